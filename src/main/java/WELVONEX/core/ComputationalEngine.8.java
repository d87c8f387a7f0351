package WELVONEX.core;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;

/**
 * Static routines for timer phases 1 to 8 and lane groups 1 to 3, with index 0 of each array kept
 * for totals.
 */
public class ComputationalEngine {
	/** This method computes the portion free, unbunched flow, delta and flow rate by timer lane group and
		by timer phase, and the calling flow rate by timer phase for a particular intersection.
		Totals by timer phase are kept in array index 0 of the second dimension.
	 */
	private static void volumeComputations(Intersection curInt, float[][] portionFree, float[][] unbunchedFlow, float[][] delta, float[] callingFlow, float[][] phaseFlowRate) {
		

		float[][] bFactor = new float[9][4]; //adjustment factor for lane blockage. Key in second parameter has range of 1 to 3.
		float[] phaseVolume =new float[9]; //volume for each of 8 timer phases. Key has range of 1 to 8.
		float[][] laneGroupVolume = new float[9][4]; //lane group volume in vehicles/hour for lane groups 1 through 3 of timer phases 1 to 8
		float[][] laneGroupLanes = new float[9][4]; //number of lanes in each timer group
		float denom = 0; // local denominator used for the unbunched flow
		int concurrentTimer = 0;
		
		for (int j = 0; j <= 8; j++) {
			for (int k = 0; k<=3; k++) { //initialize all entries
				portionFree[j][k]=0;
				unbunchedFlow[j][k]=0;
				delta[j][k]=0;
			}
			callingFlow[j] = 0; //initialize calling flow rate for the timer phase
			phaseVolume[j]=0;
		}
		// fill local volume and lanes arrays
		for (int j = 1; j <= 8; j++)
			for (int k = 1; k<=3; k++) {
				laneGroupVolume[j][k] = curInt.getTimerGroupVolume()[j][k];
				laneGroupLanes[j][k] = curInt.getTimerGroupLanes()[j][k];
			}
		//compute portion free, unbunched flow and flow rate for each lane group
		for (int j = 1; j <= 8; j++)
			for (int k = 1; k<=3; k++) {
				if (laneGroupVolume[j][k] > 0) { //only lane groups with volume
					//one lane
					if (laneGroupLanes[j][k] == 1) {
						delta[j][k] = (float) 1.5;
						bFactor[j][k] = (float) 0.6;
					//two lanes
					} else if (laneGroupLanes[j][k] == 2) {
							delta[j][k] = (float) 0.5;
							bFactor[j][k] = (float) 0.5;
					//more than two lanes
					} else if (laneGroupLanes[j][k] > 2) {
						delta[j][k] = (float) 0.5;
						bFactor[j][k] = (float) 0.8;
					} else { // any other number of lanes, assume delta and bFactor are 0
						delta[j][k] = 0;
						bFactor[j][k] = 0;
					}
					// Portion free is exp(-bFactor * delta * flow in veh/s). For one lane at 720
					// veh/h that is exp(-0.6 * 1.5 * 0.2) = exp(-0.18), about 0.84.
					portionFree[j][k] = (float) Math.exp(-1 * bFactor[j][k] * delta[j][k] * laneGroupVolume[j][k] / 3600);
					// With one lane this reaches 0 at 2400 veh/h (1.5 * 2400 / 3600 = 1), so
					// heavier volumes take the fixed value 99 below.
					denom = 1 - delta[j][k] * laneGroupVolume[j][k] / 3600;
					if (denom >0) {
						unbunchedFlow[j][k] = portionFree[j][k] * laneGroupVolume[j][k] / 3600 / denom;
					} else { //residual denominator for unbunched flow too small so set unbunchedFlow to a big number to avoid divide by zero errors
						unbunchedFlow[j][k] = 99;
					}
					//lane group flow rate in vehicles per second
					phaseFlowRate[j][k] = laneGroupVolume[j][k] / 3600;
				}
			}
		//compute totals for all lane groups of a timer phase in array index 0

		for (int j = 1; j <= 8; j++) {
			int n=curInt.getTimerPhaseAssign()[j][0]; //signal phase for each timer phase, look up from timer phase assignment matrix
			if (j==2) {
				concurrentTimer=6;
			} else if (j==4) {
				concurrentTimer=8;
			} else if (j==6) {
				concurrentTimer=2;
			} else if (j==8) {
				concurrentTimer=4;
			}
			delta[j][0] = 0; //initialize totals in array index 0
			// Starts at 1 because the lane group portions are multiplied together.
			portionFree[j][0] = 1;
			unbunchedFlow[j][0] = 0;
			phaseFlowRate[j][0] = 0;
			for (int k = 1; k<=3; k++) {
				if (laneGroupVolume[j][k] > 0) {
					// Delta is summed here as a total weighted by unbunched flow and only becomes
					// an average after the division below.
					delta[j][0] += delta[j][k] * unbunchedFlow[j][k];
					portionFree[j][0] *= portionFree[j][k];
					unbunchedFlow[j][0] += unbunchedFlow[j][k];
					phaseFlowRate[j][0] += phaseFlowRate[j][k];
				}
			}

			// concurrentTimer is only set for even timer phases, so the even-phase test keeps odd
			// phases out of this block.
			if (curInt.getPhaseGapOutN()[n]==1 && (j == 2 || j == 4 || j == 6 || j == 8)) { //add the lane groups of the concurrent timer phase when the signal phase gap out value is 1
				for (int k = 1; k<=3; k++) {
					if (laneGroupVolume[concurrentTimer][k] > 0) {
						delta[j][0] += delta[concurrentTimer][k] * unbunchedFlow[concurrentTimer][k];
						portionFree[j][0] *= portionFree[concurrentTimer][k];
						unbunchedFlow[j][0] += unbunchedFlow[concurrentTimer][k];
						phaseFlowRate[j][0] += phaseFlowRate[concurrentTimer][k];
					}
				}
			}
			//delta total weighted by unbunched flow
			if (unbunchedFlow[j][0] > 0) {
				// When no lane group has unbunched flow, the total delta stays 0.
				delta[j][0] /= unbunchedFlow[j][0];
			}
		}
		// *** Get phase volume by timer phase***
		for (int j = 1; j <= 8; j++) {
			int mLeft=curInt.getTimerPhaseAssign()[j][1];
			int mThru=curInt.getTimerPhaseAssign()[j][2];
			int mRight=curInt.getTimerPhaseAssign()[j][3];
			// Any other mix of movements leaves the phase volume at 0.
			if (mLeft>0 && mThru==0 && mRight==0) {
				phaseVolume[j]=curInt.getIntVolumeN()[mLeft];
			} else if (mLeft==0 && mThru>0 && mRight>0) {
				phaseVolume[j]=curInt.getIntVolumeN()[mThru] + curInt.getIntVolumeN()[mRight];
			} else if (mLeft>0 && mThru>0 && mRight>0) {
				phaseVolume[j]=curInt.getIntVolumeN()[mLeft] + curInt.getIntVolumeN()[mThru]+curInt.getIntVolumeN()[mRight];
			}
		}
		//on dual entry add the volumes of the concurrent timer phases, and convert to vehicles per second
		for (int j = 1; j <= 8; j++) {
			int n=curInt.getTimerPhaseAssign()[j][0]; //signal phase for each timer phase, look up from timer phase assignment matrix
			if (j==1) {
				concurrentTimer=6;
			} else if (j==2) {
				concurrentTimer=6;
			} else if (j==3) {
				concurrentTimer=8;
			} else if (j==4) {
				concurrentTimer=8;
			} else if (j==5) {
				concurrentTimer=2;
			} else if (j==6) {
				concurrentTimer=2;
			} else if (j==7) {
				concurrentTimer=4;
			} else if (j==8) {
				concurrentTimer=4;
			}
			if (curInt.getPhaseDualEntryN()[n]==1) {
				// Adds both timer phases of the concurrent pair, so timer 1 or 2 adds phases 6 and
				// 5.
				callingFlow[j] = phaseVolume[j] + phaseVolume[concurrentTimer] + phaseVolume[concurrentTimer-1];
			} else {
				callingFlow[j] = phaseVolume[j];
			}
			callingFlow[j] = callingFlow[j] / 3600;
		}

	}

	
	//obtain calculated intersection capacity by using the unmetdemand duration and saturated capacity from queue polygons
	private static void updateIntCapacity(Facility facility) {
		
		for (int i = 1; i <= facility.getNbrIntersections(); i++)
		{
			Intersection currInt = (Intersection)facility.getIntersectionList().get(i);

			float[][] unmetDemandDuration = new float[9][4];
		
			float averageUnmetDemandDuration = 0;
			averageUnmetDemandDuration = getUnmetDemandDuration(currInt, unmetDemandDuration, averageUnmetDemandDuration, facility.getAnalysisTime());

			for (int j = 1; j <= 8; j++) {
					for (int k = 1; k <= 3; k++) {

						int mMvmt=currInt.getTimerPhaseAssign()[j][k];
						float temp1 = 0;

						// averaging by using the unmetdemand of each movement when it is greater than zero and averageunmetdemand when unmetdemand is equal to 0
						if (unmetDemandDuration[j][k] > 0) {
							// Movements without their own unmet demand use the intersection
							// average instead.
							temp1 = unmetDemandDuration[j][k] / facility.getAnalysisTime();
						} 
						else {
							temp1 = averageUnmetDemandDuration / facility.getAnalysisTime();
						}
								// Blends the two capacities by the share of analysis time with
								// unmet demand. 300 s of a 900 s period gives one third saturated
								// capacity and two thirds current capacity.
								currInt.getIntCapacityN()[mMvmt] = currInt.getIntSaturatedCapacityN()[mMvmt] * temp1 + currInt.getIntCapacityN()[mMvmt] * (1 - temp1);
						}
			}
		}
		
	}
	
	/** Builds the queue accumulation polygon for an intersection. This method combines
		multiple intermediate methods and uses them together in sequence.
	 *
	 * @param currInt the intersection to be analyzed
	 */
	private static void queueAccumulationPolygon(Intersection currInt, boolean calcMOEs, Facility facility) {
		computePermServeTime(currInt);
		computeTimeToFirstBlk(currInt);
		computeVolumePortionsAndSatFlow(currInt, facility);
		computeQAPolygon(calcMOEs, currInt, facility);
	}
	
	
	
}
