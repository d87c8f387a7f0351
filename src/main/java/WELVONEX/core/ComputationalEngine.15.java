package WELVONEX.core;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;

/**
 * Holds the signal-timing computations for one intersection; the method shown writes its results
 * into the per-timer and per-movement arrays of the Intersection.
 */
public class ComputationalEngine {
	// Computes queue service and clear times, capacities and uniform delays of the
	// permissive and shared lane groups of one timer, depending on the case number.
	private static void qap_PermSharedLane(Facility facility, boolean calcMOEs,
			Intersection currInt, int j, int n, int mLeft, int mThru, int mRight, float grnP, float effGrn,
			float oppVolume, int caseNbr) {

		float queQ;

		float grnDiff;
		float grnU;
		float availGreen;
		float effSneakers;
		float effRed, grnL;
		float grnF;
		float laneSatFlow, phaseCapacity, groupSatFlow, permCapacity, groupVolume, nbrLanes;
		float sDiff, sIn, sLTR, sOut, sLTRProt, sInProt;
		float redFlowRate, grnFlowRate, portionOnGreen;
		float laneVolume;
		float timeToClear;
		float dischargeRate;

		float que0, queF, queR, queP, queAtEnd, quePp;
		float tQueF, tQueQ, tQueP;
		float pL;

		queAtEnd = 0.0f;
		quePp = 0.0f;
		queQ = 0.0f;
		queR = 0.0f;
		que0 = 0.0f;
		float[] ret ={0,0};
		effRed = 0;
		grnL = 0;
		// effRed is only set for case numbers 7, 8, 13 and 14; for any other case it stays 0, so
		// red-interval steps add no queue.
		if (caseNbr == 7 || caseNbr == 8) {
			effRed = currInt.getCycleLength() - effGrn;
		}
		
		// From here on effGrn means protected plus permissive green. For example, grnL 10, grnP 30
		// and cycle 90 give effGrn 40 and effRed 50.
		if (caseNbr == 13 || caseNbr == 14) {
			// the given green is the protected left green here
			grnL = effGrn;
			effGrn = grnP + grnL;
			effRed = currInt.getCycleLength() - grnL - grnP;
			
		}

		// Keeps effRed from going negative when the greens add up to more than the cycle.
		if (effRed < 0) {
			effRed = 0;
		}
		// grnP is split into grnF, then grnDiff, then grnU. After the clamps below, grnF <= grnP
		// and grnU <= grnP - grnF, so the three parts sum to grnP. For example, grnP 30, grnF 8
		// and a serve time of 25 give grnU 22 and grnDiff 0.
		grnU = currInt.getTimerPermServeTime()[j];
		if (grnU > grnP)
			grnU = grnP;

		pL = currInt.getTimerPortionLeftsInsideLane()[j];

		// Sneakers are counted in vehicles per cycle and scaled by the left movement's spillback
		// and mid-segment factors. For example, pL 0.5 with both factors at 1 gives 1.5.
		effSneakers = (1 + pL) * (currInt.getIntSpillbackFactorN()[mLeft])
              *    (currInt.getIntMidSegCapFactorN()[mLeft]);

		grnF = currInt.getTimerTimeToFirstBlk()[j];
    	if (grnF > grnP) {
    		grnF = grnP;
    	}
    	if (grnF > (grnP - grnU)) {
    		grnU = grnP - grnF;
    	}
		grnDiff = grnP - grnU - grnF;
		if (grnDiff < 0) {
			grnDiff = 0;
		}

		// This value is overwritten by a group's capacity whenever that group's volume exceeds it.
		// Because it is one local, the overwrite carries into every later block of the same call.
		laneSatFlow = currInt.getIntSatFlowN()[mThru];
	    laneSatFlow = laneSatFlow 
	    		* (currInt.getIntSpillbackFactorN()[mThru])
	    		* (currInt.getIntMidSegCapFactorN()[mThru]);

		availGreen = currInt.getTimerDuration()[j]
				- currInt.getTimerIntergreen()[j];

		// Available green is normally effGrn. It grows by the unused max-green extension only for
		// chapter 18, or for chapter 17 outside phases 2 and 6. For example, max 40, duration 35
		// and intergreen 5 give effGrn + 10. It feeds only the available-capacity outputs.
		if (currInt.getTimerMaxGreen()[j] > availGreen && 
			 (facility.getiChap() == 18 ||					
		     (facility.getiChap() == 17 &&
			   n != 2 && n != 6) ) ) {
			availGreen = currInt.getTimerMaxGreen()[j] - availGreen + effGrn;
		} else {
			availGreen = effGrn;
		}

		int thruLanes = currInt.getIntLanesN()[mThru];
		// Index 1 is the shared left group, 2 the through group and 3 the right group. Each string
		// whose equals is reached for the given case number must be non-null.
		String group1 = currInt.getTimerGroupAssignedLanes()[j][1];
		String group2 = currInt.getTimerGroupAssignedLanes()[j][2];
		String group3 = currInt.getTimerGroupAssignedLanes()[j][3];
 
		if ((caseNbr == 7 && group1.equals("L+T"))
				|| (caseNbr == 8 && group1.equals("L+T"))) {
			groupSatFlow = currInt.getTimerGroupSatFlow()[j][1];
			groupVolume = currInt.getTimerGroupVolume()[j][1];
			sDiff = currInt.getTimerGdiffSatFlow()[j];
			sIn = currInt.getTimerSharedSatFlowS_in()[j];
			// Permissive capacity in veh/h is permissive green at group saturation flow plus
			// sneakers converted to veh/h. For example, (30*600 + 2*3600)/90 = 280.
			permCapacity = (grnP * groupSatFlow + effSneakers * 3600.0f)
					/ currInt.getCycleLength();
			phaseCapacity = permCapacity;

			laneVolume = groupVolume;

			if (laneVolume > phaseCapacity) {
				laneSatFlow = phaseCapacity;
			}

			// This is the volume-weighted share of arrivals on green. The added 0.001 keeps the
			// division finite when the group volume is zero. For example, a left of 100 at 0.2 in
			// a group of 400 whose other 300 arrive at 0.5 gives about 0.425.
			portionOnGreen = (currInt.getIntVolumeN()[mLeft]
					* currInt.getIntPortionOnGreenN()[mLeft] + (groupVolume - currInt
					.getIntVolumeN()[mLeft])
					* currInt.getIntPortionOnGreenN()[mThru])
					/ (groupVolume + 0.001f);

			redFlowRate = 0;
			if (effRed > 0) {
				// Arrivals per second during red: the red share of hourly volume is spread over
				// one cycle's red. For example, 0.575*400/3600*90/60 is about 0.096 veh/s.
				redFlowRate = (1 - portionOnGreen) * laneVolume / 3600
						* currInt.getCycleLength() / effRed;
			}

			grnFlowRate = 0;
			if (grnP > 0) {
				grnFlowRate = portionOnGreen * laneVolume / 3600
						* currInt.getCycleLength() / grnP;
			}

			que0 = 0;
			queR = 0;
			timeToClear = 0;
			queF = 0;
			tQueF = 0;
			queQ = 0;
			tQueQ = 0;
			queP = 0;
			tQueP = 0;
			// This loop makes two passes. The first starts with an empty queue. The second starts
			// with whatever exceeded the sneakers at the end of the first, so the stored times
			// describe a cycle that begins with carried-over queue.
			for (int m = 1; m <= 2; m++) {
				// Arrivals during red are passed as a negative discharge rate. ret[0] becomes the
				// queue at the end of the interval and ret[1] the running time.
				ret = queueStatusChange(que0, 0 - redFlowRate, effRed, queR,
						timeToClear);
				queR = ret[0];
				timeToClear = ret[1];

				// The permissive subintervals must run in time order: grnF at lane saturation
				// flow, grnDiff at sDiff, then grnU at sIn. Each one starts from the previous
				// queue and extends the same timeToClear.
				dischargeRate = laneSatFlow / 3600 - grnFlowRate;
				ret = queueStatusChange(queR, dischargeRate, grnF, queF,
						timeToClear);
				queF = ret[0];
				timeToClear = ret[1];
				currInt.getTimerQueServeTimeBeforeBlk()[j] = timeToClear;
				tQueF = timeToClear;

				dischargeRate = sDiff / 3600 - grnFlowRate;

				ret = queueStatusChange(queF, dischargeRate, grnDiff, queQ,
						timeToClear);
				queQ = ret[0];
				timeToClear = ret[1];
				tQueQ = timeToClear;

				dischargeRate = sIn / 3600 - grnFlowRate;

				ret = queueStatusChange(queQ, dischargeRate, grnU, queP,
						timeToClear);
				queP = ret[0];
				timeToClear = ret[1];
				tQueP = timeToClear;
				currInt.getTimerQueServeTime()[j][1] = timeToClear;
				currInt.getTimerPermQueServeTime()[j] = timeToClear;

				// Clear time depends on which permissive subinterval still held queue at its end.
				if (queF == 0 && queQ == 0 && queP == 0) {
					currInt.getTimerQueClearTime()[j][1] = tQueF;
				} else if (queF > 0 && queQ == 0 && queP == 0) {
					currInt.getTimerQueClearTime()[j][1] = grnF + tQueQ;
				} else {
					currInt.getTimerQueClearTime()[j][1] = grnF + grnDiff
							+ timeToClear;
				}

				// Up to effSneakers vehicles leave as sneakers at the end of green. Only the
				// excess is carried into the next pass.
				if (queP > effSneakers) {
					que0 = queP - effSneakers;
					queP = effSneakers;
				}
			}

			if (calcMOEs) {
				currInt.getTimerGroupUniformDelay()[j][1] = getUniformDelay(currInt,
						laneVolume, phaseCapacity, que0, effRed, queR, tQueF,
						queF, tQueQ, queQ, tQueP, queP, 0, que0, 0, 0);

				// Extra available green is added at the shared inner saturation flow.
				currInt.getTimerGroupAvailCapacity()[j][1] = phaseCapacity
				+ (availGreen - effGrn) * sIn
				/ currInt.getCycleLength();
							
				currInt.getTimerGroupCapacity()[j][1] = phaseCapacity;
	
		        adp_PermSharedMvmt(
		        		facility,  currInt, j, mThru,  laneVolume, grnFlowRate, redFlowRate, 
		        		laneSatFlow, sDiff, sIn, grnF,  grnDiff, grnU, que0, queR, queF, queQ);
			}
		}

		if ((caseNbr == 8 && group3.equals("T+R"))
				|| (caseNbr == 14 && group3.equals("T+R"))) {
			groupSatFlow = currInt.getTimerGroupSatFlow()[j][3];
			groupVolume = currInt.getTimerGroupVolume()[j][3];
			sOut = currInt.getTimerSharedSatFlowS_out()[j];
			// The shared right group uses the full effective green with no sneaker term.
			phaseCapacity = effGrn / currInt.getCycleLength() * groupSatFlow;

			laneVolume = groupVolume;

			if (laneVolume > phaseCapacity) {
				laneSatFlow = phaseCapacity;
			}
			portionOnGreen = (currInt.getIntVolumeN()[mRight]
					* currInt.getIntPortionOnGreenN()[mRight] + (groupVolume - currInt
					.getIntVolumeN()[mRight])
					* currInt.getIntPortionOnGreenN()[mThru])
					/ (groupVolume + 0.001f);

			redFlowRate = 0;
			if (effRed > 0) {
				redFlowRate = (1 - portionOnGreen) * laneVolume / 3600
						* currInt.getCycleLength() / effRed;
			}

			grnFlowRate = 0;
			if (effGrn > 0) {
				grnFlowRate = portionOnGreen * laneVolume / 3600
						* currInt.getCycleLength() / effGrn;
			}

			queR = 0;
			timeToClear = 0;
			queAtEnd = 0;
			// A single pass starting from an empty queue; leftover queue is not carried over.
			ret = queueStatusChange(0, 0 - redFlowRate, effRed, queR, timeToClear);
			queR = ret[0];
			timeToClear = ret[1];

			dischargeRate = sOut / 3600 - grnFlowRate;
			ret = queueStatusChange(queR, dischargeRate, effGrn, queAtEnd,
					timeToClear);
			queAtEnd = ret[0];
			timeToClear = ret[1];
			currInt.getTimerQueServeTime()[j][3] = timeToClear;
			currInt.getTimerQueClearTime()[j][3] = timeToClear;

			if (calcMOEs) {
				currInt.getTimerGroupUniformDelay()[j][3] = getUniformDelay(currInt,
						laneVolume, phaseCapacity, 0, effRed, queR,
						timeToClear, 0, 0, 0, 0, 0, 0, 0, 0, 0);
				
				currInt.getTimerGroupAvailCapacity()[j][3] = phaseCapacity
				+ (availGreen - effGrn) * sOut / currInt.getCycleLength();
						 
				currInt.getTimerGroupCapacity()[j][3] = phaseCapacity;
				adp_ProtMvmt(facility,
						currInt, j, 3, mThru, laneVolume, grnFlowRate,
						redFlowRate, groupSatFlow, effGrn, queR);
			}
	
		}

		if ((caseNbr == 7 && group2.equals("T"))
				|| (caseNbr == 8 && group2.equals("T"))
				|| (caseNbr == 13 && group2.equals("T"))
				|| (caseNbr == 14 && group2.equals("T"))  ) {
			nbrLanes = currInt.getTimerGroupLanes()[j][2];
			groupSatFlow = currInt.getTimerGroupSatFlow()[j][2];
			groupVolume = currInt.getTimerGroupVolume()[j][2];
			phaseCapacity = effGrn / currInt.getCycleLength()
					* groupSatFlow;

			// Capacity and volume are per lane here, so nbrLanes must be non-zero. Group capacity
			// is scaled back up by nbrLanes below.
			laneVolume = groupVolume / nbrLanes;

			if (laneVolume > phaseCapacity) {
				laneSatFlow = phaseCapacity;
			}
			portionOnGreen = (currInt.getIntVolumeN()[mRight]
					* currInt.getIntPortionOnGreenN()[mRight] + (groupVolume - currInt
					.getIntVolumeN()[mRight])
					* currInt.getIntPortionOnGreenN()[mThru])
					/ (groupVolume + 0.001f);

			redFlowRate = 0;
			if (effRed > 0) {
				redFlowRate = (1 - portionOnGreen) * laneVolume / 3600
						* currInt.getCycleLength() / effRed;
			}

			grnFlowRate = 0;
			if (effGrn > 0) {
				grnFlowRate = portionOnGreen * laneVolume / 3600
						* currInt.getCycleLength() / effGrn;
			}

			queR = 0;
			timeToClear = 0;
			queAtEnd = 0;
			ret = queueStatusChange(0, 0 - redFlowRate, effRed, queR, timeToClear);
			queR = ret[0];
			timeToClear = ret[1];
			dischargeRate = groupSatFlow / 3600 - grnFlowRate;
			ret = queueStatusChange(queR, dischargeRate, effGrn, queAtEnd,
					timeToClear);
			queAtEnd = ret[0];
			timeToClear = ret[1];
			currInt.getTimerQueServeTime()[j][2] = timeToClear;
			currInt.getTimerQueClearTime()[j][2] = timeToClear;
			
			if (calcMOEs) {
				currInt.getTimerGroupUniformDelay()[j][2] = getUniformDelay(currInt,
						laneVolume, phaseCapacity, 0, effRed, queR,
						timeToClear, 0, 0, 0, 0, 0, 0, 0, 0, 0);
	
				// Uses the whole available green rather than the extra over effGrn, times all
				// lanes.
				currInt.getTimerGroupAvailCapacity()[j][2] = 
					availGreen / currInt.getCycleLength() * groupSatFlow * nbrLanes;

				currInt.getTimerGroupCapacity()[j][2] = phaseCapacity * nbrLanes;
				adp_ProtMvmt(facility,
						currInt, j, 2, mThru, laneVolume, grnFlowRate,
						redFlowRate, groupSatFlow, effGrn, queR);
			}
		}

		if (caseNbr == 8 && group1.equals("L+T+R")) {
			groupSatFlow = currInt.getTimerGroupSatFlow()[j][1];
			groupVolume = currInt.getTimerGroupVolume()[j][1];
			sOut = currInt.getTimerSharedSatFlowS_out()[j];
			sDiff = currInt.getTimerGdiffSatFlow()[j];
			sLTR = currInt.getTimerSharedSatFlowS_in()[j];
			permCapacity = (grnP * groupSatFlow + effSneakers * 3600.0f)
					/ currInt.getCycleLength();
			phaseCapacity = permCapacity;

			laneVolume = groupVolume;

			if (laneVolume > phaseCapacity) {
				laneSatFlow = phaseCapacity;
			}

			// Arrivals on green are weighted by the left, through and right volumes of the single
			// shared lane.
			portionOnGreen = (currInt.getIntVolumeN()[mLeft]
					* currInt.getIntPortionOnGreenN()[mLeft] + (currInt
					.getIntVolumeN()[mThru])
					* currInt.getIntPortionOnGreenN()[mThru] + (currInt
					.getIntVolumeN()[mRight])
					* currInt.getIntPortionOnGreenN()[mRight])
					/ (groupVolume + 0.001f);

			redFlowRate = 0;
			if (effRed > 0) {
				redFlowRate = (1 - portionOnGreen) * laneVolume / 3600
						* currInt.getCycleLength() / effRed;
			}

			grnFlowRate = 0;
			if (grnP > 0) {
				grnFlowRate = portionOnGreen * laneVolume / 3600
						* currInt.getCycleLength() / grnP;
			}

			que0 = 0;
			queR = 0;
			timeToClear = 0;
			queF = 0;
			tQueF = 0;
			queQ = 0;
			tQueQ = 0;
			queP = 0;
			tQueP = 0;
			for (int m = 1; m <= 2; m++) {
				ret = queueStatusChange(que0, 0 - redFlowRate, effRed, queR,
						timeToClear);
				queR = ret[0];
				timeToClear = ret[1];

				dischargeRate = sOut / 3600 - grnFlowRate;
				ret = queueStatusChange(queR, dischargeRate, grnF, queF,
						timeToClear);
				queF = ret[0];
				timeToClear = ret[1];
				currInt.getTimerQueServeTimeBeforeBlk()[j] = timeToClear;
				tQueF = timeToClear;

				dischargeRate = sDiff / 3600 - grnFlowRate;
				ret = queueStatusChange(queF, dischargeRate, grnDiff, queQ,
						timeToClear);
				queQ = ret[0];
				timeToClear = ret[1];
				tQueQ = timeToClear;

				dischargeRate = sLTR / 3600 - grnFlowRate;				
				
				ret = queueStatusChange(queQ, dischargeRate, grnU, queP,
						timeToClear);
				queP = ret[0];
				timeToClear = ret[1];
				tQueP = timeToClear;
				currInt.getTimerQueServeTime()[j][1] = timeToClear;
				currInt.getTimerPermQueServeTime()[j] = timeToClear;

				if (queF == 0 && queQ == 0 && queP == 0) {
					currInt.getTimerQueClearTime()[j][1] = tQueF;
				} else if (queF > 0 && queQ == 0 && queP == 0) {
					currInt.getTimerQueClearTime()[j][1] = grnF + tQueQ;
				} else {
					currInt.getTimerQueClearTime()[j][1] = grnF + grnDiff
							+ timeToClear;
				}

				if (queP > effSneakers) {
					que0 = queP - effSneakers;
					queP = effSneakers;
				}
			}

			if (calcMOEs) {
				currInt.getTimerGroupUniformDelay()[j][1] = getUniformDelay(currInt,
						laneVolume, phaseCapacity, que0, effRed, queR, tQueF,
						queF, tQueQ, queQ, tQueP, queP, 0, que0, 0, 0);
	
				currInt.getTimerGroupAvailCapacity()[j][1] = phaseCapacity
						+ (availGreen - effGrn) * sLTR
						/ currInt.getCycleLength();
	
				currInt.getTimerGroupCapacity()[j][1] = phaseCapacity;
	
			
		        adp_PermSharedMvmt(facility,  
		        		currInt,  j,  mThru, laneVolume, grnFlowRate, redFlowRate, sOut, 
		        		sDiff, sLTR, grnF,  grnDiff,  grnU,  que0,  queR,  queF,  queQ); 
			}
		}

		if (   (caseNbr == 13 && group1.equals("L+T"))
			 ||(caseNbr == 14 && group1.equals("L+T")) ) {
			groupVolume = currInt.getTimerGroupVolume()[j][1];
			sInProt = currInt.getTimerSharedSatFlowS_in_prot()[j];
			sDiff = currInt.getTimerGdiffSatFlow()[j];
			sIn = currInt.getTimerSharedSatFlowS_in()[j];
			// Each permissive subinterval contributes at its own saturation flow. Protected left
			// green is then added at sInProt to give the phase capacity.
			permCapacity = (   grnF * laneSatFlow  + grnDiff * sDiff
					         + grnU * sIn          + effSneakers * 3600.0f)
					/ currInt.getCycleLength();
			
			phaseCapacity = permCapacity + (sInProt * grnL)
					             /currInt.getCycleLength();

			laneVolume = groupVolume;

			if (laneVolume > phaseCapacity) {
				laneSatFlow = phaseCapacity;
			}
			portionOnGreen = (currInt.getIntVolumeN()[mLeft]
					* currInt.getIntPortionOnGreenN()[mLeft] + (groupVolume - currInt
					.getIntVolumeN()[mLeft])
					* currInt.getIntPortionOnGreenN()[mThru])
					/ (groupVolume + 0.001f);

			redFlowRate = 0;
			if (effRed > 0) {
				redFlowRate = (1 - portionOnGreen) * laneVolume / 3600
						* currInt.getCycleLength() / effRed;
			}

			grnFlowRate = 0;
			if (effGrn > 0) {
				grnFlowRate = portionOnGreen * laneVolume / 3600
						* currInt.getCycleLength() / effGrn;
			}

			que0 = 0;
			queR = 0;
			timeToClear = 0;
			queF = 0;
			tQueF = 0;
			queQ = 0;
			tQueQ = 0;
			queP = 0;
			tQueP = 0;
			queAtEnd = 0;
			quePp = 0;
			// With a leading left, the permissive subintervals run first, then red, then protected
			// left green. With a lagging left, red comes first and protected green last. A
			// sequence value other than "Lead" or "Lag" leaves these outputs unwritten.
			if (currInt.getPhaseSequenceN()[n].equals("Lead")) {
				for (int m = 1; m <= 2; m++) {
					
					dischargeRate = laneSatFlow / 3600 - grnFlowRate;
					ret = queueStatusChange(que0, dischargeRate, grnF, queF,
							timeToClear);
					queF = ret[0];
					timeToClear = ret[1];
					currInt.getTimerQueServeTimeBeforeBlk()[j] = timeToClear;
					tQueF = timeToClear;

					dischargeRate = sDiff / 3600 - grnFlowRate;
					ret = queueStatusChange(queF, dischargeRate, grnDiff, queQ,
							timeToClear);
					queQ = ret[0];
					timeToClear = ret[1];
					tQueQ = timeToClear;

					dischargeRate = sIn / 3600 - grnFlowRate;				
					ret = queueStatusChange(queQ, dischargeRate, grnU, queP,
							timeToClear);
					queP = ret[0];
					timeToClear = ret[1];
					tQueP = timeToClear;
					
					currInt.getTimerPermQueServeTime()[j] = timeToClear;

					// Vehicles left after permissive green are permissive arrivals minus
					// permissive capacity per cycle, floored at 0. For example, 0.1*30 -
					// 280/3600*90 = 3 - 7, which becomes 0.
					quePp = (grnFlowRate * grnP) - (permCapacity / 3600) *
					        currInt.getCycleLength();
					
					if (quePp < 0) {quePp = 0;}
					
					ret = queueStatusChange(quePp, 0 - redFlowRate, effRed, queR,
							timeToClear);
					queR = ret[0];
					timeToClear = ret[1];

					dischargeRate = (sInProt / 3600) * grnFlowRate;
					ret = queueStatusChange(queR, dischargeRate, grnL, queAtEnd,
							timeToClear);
					queAtEnd = ret[0];
					timeToClear = ret[1];
					
					currInt.getTimerQueServeTime()[j][1] = timeToClear;

					// When protected green clears the queue, the running time is used directly.
					// Otherwise the protected green is added in front of the permissive time at
					// which the queue cleared.
					if (queAtEnd == 0) {
						currInt.getTimerQueClearTime()[j][1] = timeToClear;
					} else if ( (queF == 0) && (queQ == 0) && (quePp == 0) ) {
						currInt.getTimerQueClearTime()[j][1] = grnL + tQueF;
					} else if ( (queF > 0) && (queQ == 0) && (quePp == 0) ) {
						currInt.getTimerQueClearTime()[j][1] = grnL + grnF + tQueQ;
					} else {
						currInt.getTimerQueClearTime()[j][1] = grnL + grnF + grnDiff
								+ tQueP;
					}

					// Queue left at the end of protected green starts the second pass.
					if (queAtEnd > 0) {
						que0 = queAtEnd;
					}
				}
				if (calcMOEs) {
					currInt.getTimerGroupUniformDelay()[j][1] = getUniformDelay(currInt,
							laneVolume, phaseCapacity, que0, tQueF, queF, tQueQ, queQ, tQueP,
							queP, 0,    quePp, effRed, queR, timeToClear, que0);
		
					currInt.getTimerGroupAvailCapacity()[j][1] = phaseCapacity
							+ (availGreen - grnP - grnL) * sIn
							/ currInt.getCycleLength();

					currInt.getTimerGroupCapacity()[j][1] = phaseCapacity;

            		adp_ProtPermShared(facility,
            				currInt,  j,  mLeft, "Lead", laneVolume, grnFlowRate, redFlowRate, 
            					laneSatFlow, sDiff,  sIn,  sInProt, grnF, grnDiff, grnU, 
            					  grnL, que0,   queR,   queF,  queQ, quePp);
				}
			}
			
			if (currInt.getPhaseSequenceN()[n].equals("Lag")) {
				queQ = 0;
				for (int m = 1; m <= 2; m++) {
					
					ret = queueStatusChange(que0, 0 - redFlowRate, effRed, queR,
							timeToClear);
					queR = ret[0];
					timeToClear = ret[1];

					dischargeRate = laneSatFlow / 3600 - grnFlowRate;
					ret = queueStatusChange(queR, dischargeRate, grnF, queF,
							timeToClear);
					queF = ret[0];
					timeToClear = ret[1];
					currInt.getTimerQueServeTimeBeforeBlk()[j] = timeToClear;
					tQueF = timeToClear;

					dischargeRate = sDiff / 3600 - grnFlowRate;
					ret = queueStatusChange(queF, dischargeRate, grnDiff, queQ,
							timeToClear);
					queQ = ret[0];
					timeToClear = ret[1];
					tQueQ = timeToClear;

					dischargeRate = sIn / 3600 - grnFlowRate;				
					ret = queueStatusChange(queQ, dischargeRate, grnU, queP,
							timeToClear);
					queP = ret[0];
					timeToClear = ret[1];
					tQueP = timeToClear;
					
					currInt.getTimerPermQueServeTime()[j] = timeToClear;

					// With a lagging left, red arrivals also wait for the protected green, so they
					// count toward the leftover queue.
					quePp = (grnFlowRate * grnP + redFlowRate * effRed)
					      - (permCapacity / 3600) * currInt.getCycleLength();
					
					if (quePp < 0) {quePp = 0;}
					
					dischargeRate = (sInProt / 3600) * grnFlowRate;
					ret = queueStatusChange(quePp, dischargeRate, grnL, queAtEnd,
							timeToClear);
					queAtEnd = ret[0];
					timeToClear = ret[1];
					
					currInt.getTimerQueServeTime()[j][1] = timeToClear;

					if ( (queF == 0) && (queQ == 0) && (quePp == 0) ) {
						currInt.getTimerQueClearTime()[j][1] = tQueF;
					} else if ( (queF > 0) && (queQ == 0) && (quePp == 0) ) {
						currInt.getTimerQueClearTime()[j][1] = grnF + tQueQ;
					} else if ( (queF > 0) && (queQ > 0) && (quePp == 0) ) {
						currInt.getTimerQueClearTime()[j][1] = grnF + grnDiff
								+ tQueP;
					} else {
						currInt.getTimerQueClearTime()[j][1] = grnF + grnDiff + grnU
								+ timeToClear;
					}

					if (queAtEnd > 0) {
						que0 = queAtEnd;
					}
				}
				if (calcMOEs) {
					currInt.getTimerGroupUniformDelay()[j][1] = getUniformDelay(currInt,
							laneVolume, phaseCapacity, que0, effRed, queR, tQueF,
							queF, tQueQ, queQ, tQueP, queP, 0,    quePp, timeToClear, que0);
					
					currInt.getTimerGroupAvailCapacity()[j][1] = phaseCapacity
					+ (availGreen - grnP - grnL) * sInProt
					/ currInt.getCycleLength();

					currInt.getTimerGroupCapacity()[j][1] = phaseCapacity;
     		
            		adp_ProtPermShared(facility,
            				currInt,  j,  mLeft, "Lag", laneVolume, grnFlowRate, redFlowRate, 
            					laneSatFlow, sDiff,  sIn,  sInProt, grnF, grnDiff, grnU, 
            					  grnL, que0,   queR,   queF,  queQ, quePp);
				}				
			}
		}
		
		// Same as the shared left-through case, but a single lane carries left, through and right.
		// sOut serves grnF and sLTR serves grnU.
		if (caseNbr == 14 && group1.equals("L+T+R")) {
			groupVolume = currInt.getTimerGroupVolume()[j][1];
			sOut = currInt.getTimerSharedSatFlowS_out()[j];
			sLTRProt = currInt.getTimerSharedSatFlowS_in_prot()[j];
			sDiff = currInt.getTimerGdiffSatFlow()[j];
			sLTR = currInt.getTimerSharedSatFlowS_in()[j];
			permCapacity = (   grnF * laneSatFlow  + grnDiff * sDiff
			                 + grnU * sLTR         + effSneakers * 3600.0f)
					/ currInt.getCycleLength();
			
			phaseCapacity = permCapacity + (sLTRProt * grnL)
					             /currInt.getCycleLength();

			laneVolume = groupVolume;

			if (laneVolume > phaseCapacity) {
				laneSatFlow = phaseCapacity;
			}
			portionOnGreen = (currInt.getIntVolumeN()[mLeft]
					* currInt.getIntPortionOnGreenN()[mLeft] + (currInt
					.getIntVolumeN()[mThru])
					* currInt.getIntPortionOnGreenN()[mThru] + (currInt
					.getIntVolumeN()[mRight])
					* currInt.getIntPortionOnGreenN()[mRight])
					/ (groupVolume + 0.001f);

			redFlowRate = 0;
			if (effRed > 0) {
				redFlowRate = (1 - portionOnGreen) * laneVolume / 3600
						* currInt.getCycleLength() / effRed;
			}

			grnFlowRate = 0;
			if (effGrn > 0) {
				grnFlowRate = portionOnGreen * laneVolume / 3600
						* currInt.getCycleLength() / effGrn;
			}

			que0 = 0;
			queR = 0;
			timeToClear = 0;
			queF = 0;
			tQueF = 0;
			queQ = 0;
			tQueQ = 0;
			queP = 0;
			tQueP = 0;
			queAtEnd = 0;
			quePp = 0;
			if (currInt.getPhaseSequenceN()[n].equals("Lead")) {
				for (int m = 1; m <= 2; m++) {
					
					dischargeRate = sOut / 3600 - grnFlowRate;
					ret = queueStatusChange(que0, dischargeRate, grnF, queF,
							timeToClear);
					queF = ret[0];
					timeToClear = ret[1];
					currInt.getTimerQueServeTimeBeforeBlk()[j] = timeToClear;
					tQueF = timeToClear;

					dischargeRate = sDiff / 3600 - grnFlowRate;
					ret = queueStatusChange(queF, dischargeRate, grnDiff, queQ,
							timeToClear);
					queQ = ret[0];
					timeToClear = ret[1];
					tQueQ = timeToClear;

					dischargeRate = sLTR / 3600 - grnFlowRate;				
					ret = queueStatusChange(queQ, dischargeRate, grnU, queP,
							timeToClear);
					queP = ret[0];
					timeToClear = ret[1];
					tQueP = timeToClear;
					
					currInt.getTimerPermQueServeTime()[j] = timeToClear;

					quePp = (grnFlowRate * grnP) - (permCapacity / 3600) *
					        currInt.getCycleLength();
					
					if (quePp < 0) {quePp = 0;}
					
					ret = queueStatusChange(quePp, 0 - redFlowRate, effRed, queR,
							timeToClear);
					queR = ret[0];
					timeToClear = ret[1];

					dischargeRate = (sLTRProt / 3600) * grnFlowRate;
					ret = queueStatusChange(queR, dischargeRate, grnL, queAtEnd,
							timeToClear);
					queAtEnd = ret[0];
					timeToClear = ret[1];
					
					currInt.getTimerQueServeTime()[j][1] = timeToClear;

					if (queAtEnd == 0) {
						currInt.getTimerQueClearTime()[j][1] = timeToClear;
					} else if ( (queF == 0) && (queQ == 0) && (quePp == 0) ) {
						currInt.getTimerQueClearTime()[j][1] = grnL + tQueF;
					} else if ( (queF > 0) && (queQ == 0) && (quePp == 0) ) {
						currInt.getTimerQueClearTime()[j][1] = grnL + grnF + tQueQ;
					} else {
						currInt.getTimerQueClearTime()[j][1] = grnL + grnF + grnDiff
								+ tQueP;
					}

					if (queAtEnd > 0) {
						que0 = queAtEnd;
					}
				}
				if (calcMOEs) {
					currInt.getTimerGroupUniformDelay()[j][1] = getUniformDelay(currInt,
							laneVolume, phaseCapacity, que0, tQueF, queF, tQueQ, queQ, tQueP,
							queP, 0,    quePp, effRed, queR, timeToClear, que0);
		
					currInt.getTimerGroupAvailCapacity()[j][1] = phaseCapacity
							+ (availGreen - grnP - grnL) * sLTR
							/ currInt.getCycleLength();

					currInt.getTimerGroupCapacity()[j][1] = phaseCapacity;

            		adp_ProtPermShared(facility,
            				currInt,  j,  mLeft, "Lead", laneVolume, grnFlowRate, redFlowRate, 
            					sOut, sDiff,  sLTR,  sLTRProt, grnF, grnDiff, grnU, 
            					  grnL, que0,   queR,   queF,  queQ, quePp);
				}
			}
			
			if (currInt.getPhaseSequenceN()[n].equals("Lag")) {
				queQ = 0;
				for (int m = 1; m <= 2; m++) {
					
					ret = queueStatusChange(que0, 0 - redFlowRate, effRed, queR,
							timeToClear);
					queR = ret[0];
					timeToClear = ret[1];

					dischargeRate = sOut / 3600 - grnFlowRate;
					ret = queueStatusChange(queR, dischargeRate, grnF, queF,
							timeToClear);
					queF = ret[0];
					timeToClear = ret[1];
					currInt.getTimerQueServeTimeBeforeBlk()[j] = timeToClear;
					tQueF = timeToClear;

					dischargeRate = sDiff / 3600 - grnFlowRate;
					ret = queueStatusChange(queF, dischargeRate, grnDiff, queQ,
							timeToClear);
					queQ = ret[0];
					timeToClear = ret[1];
					tQueQ = timeToClear;

					dischargeRate = sLTR / 3600 - grnFlowRate;				
					ret = queueStatusChange(queQ, dischargeRate, grnU, queP,
							timeToClear);
					queP = ret[0];
					timeToClear = ret[1];
					tQueP = timeToClear;
					
					currInt.getTimerPermQueServeTime()[j] = timeToClear;

					quePp = (grnFlowRate * grnP + redFlowRate * effRed)
					      - (permCapacity / 3600) * currInt.getCycleLength();
					
					if (quePp < 0) {quePp = 0;}
					
					dischargeRate = (sLTRProt / 3600) * grnFlowRate;
					ret = queueStatusChange(quePp, dischargeRate, grnL, queAtEnd,
							timeToClear);
					queAtEnd = ret[0];
					timeToClear = ret[1];
					
					currInt.getTimerQueServeTime()[j][1] = timeToClear;

					if ( (queF == 0) && (queQ == 0) && (quePp == 0) ) {
						currInt.getTimerQueClearTime()[j][1] = tQueF;
					} else if ( (queF > 0) && (queQ == 0) && (quePp == 0) ) {
						currInt.getTimerQueClearTime()[j][1] = grnF + tQueQ;
					} else if ( (queF > 0) && (queQ > 0) && (quePp == 0) ) {
						currInt.getTimerQueClearTime()[j][1] = grnF + grnDiff
								+ tQueP;
					} else {
						currInt.getTimerQueClearTime()[j][1] = grnF + grnDiff + grnU
								+ timeToClear;
					}

					if (queAtEnd > 0) {
						que0 = queAtEnd;
					}
				}
				if (calcMOEs) {
					currInt.getTimerGroupUniformDelay()[j][1] = getUniformDelay(currInt,
							laneVolume, phaseCapacity, que0, effRed, queR, tQueF,
							queF, tQueQ, queQ, tQueP, queP, 0,    quePp, timeToClear, que0);
					
					currInt.getTimerGroupAvailCapacity()[j][1] = phaseCapacity
					+ (availGreen - grnP - grnL) * sLTRProt
					/ currInt.getCycleLength();

					currInt.getTimerGroupCapacity()[j][1] = phaseCapacity;
     		
            		adp_ProtPermShared(facility,
            				currInt,  j,  mLeft, "Lag", laneVolume, grnFlowRate, redFlowRate, 
            					sOut, sDiff,  sLTR,  sLTRProt, grnF, grnDiff, grnU, 
            					  grnL, que0,   queR,   queF,  queQ, quePp);
				}				
			}
		}
		
		// Movement capacities: left gets effective green at its movement saturation flow plus
		// sneakers, and right gets its own share. Through gets the remainder of the approach
		// capacity.
		if ((caseNbr == 7) || (caseNbr == 8)) {
			permCapacity = effGrn * currInt.getTimerMvmtSatFlow()[j][1]
					/ currInt.getCycleLength();
			currInt.getIntCapacityN()[mLeft] = permCapacity + effSneakers * 3600 / currInt.getCycleLength();

			currInt.getIntCapacityN()[mRight] = effGrn
					* currInt.getTimerMvmtSatFlow()[j][3]
					/ currInt.getCycleLength();

			// Case 7 counts one shared lane plus thruLanes - 1 through lanes. Case 8 also counts
			// the shared right lane and subtracts the right capacity. When thruLanes plus right
			// lanes is below 1, the through capacity is left as it was.
			if (thruLanes + (currInt.getIntLanesN()[mRight]) > 1) {
				if (caseNbr == 7) {
					// For example, effGrn 40, group flows 600 and 1800, thruLanes 2 and cycle 90
					// give (40*2400)/90, about 1067 veh/h, before the left share is removed.
					phaseCapacity = effGrn
							* (currInt.getTimerGroupSatFlow()[j][1] + currInt
									.getTimerGroupSatFlow()[j][2]
									* (thruLanes - 1)) / currInt.getCycleLength();
					currInt.getIntCapacityN()[mThru] = phaseCapacity - permCapacity;
				} else if (caseNbr == 8) {
					phaseCapacity = effGrn
							* (currInt.getTimerGroupSatFlow()[j][1] + currInt
									.getTimerGroupSatFlow()[j][2]
									* (thruLanes - 2) + currInt
									.getTimerGroupSatFlow()[j][3]) / currInt.getCycleLength();
					currInt.getIntCapacityN()[mThru] = phaseCapacity - permCapacity
							- currInt.getIntCapacityN()[mRight];
				}
			} else if (thruLanes + (currInt.getIntLanesN()[mRight]) == 1) {
				phaseCapacity = effGrn * currInt.getTimerGroupSatFlow()[j][1]
						/ currInt.getCycleLength();
				currInt.getIntCapacityN()[mThru] = phaseCapacity - permCapacity
						- currInt.getIntCapacityN()[mRight];
			}		
		}
        
		// As above, but green is protected plus permissive, and the left share excludes sneakers
		// when it is subtracted.
		if ((caseNbr == 13) || (caseNbr == 14)) {
			phaseCapacity = (grnL + grnP) * currInt.getTimerMvmtSatFlow()[j][1]
					/ currInt.getCycleLength();

			currInt.getIntCapacityN()[mLeft] = phaseCapacity + effSneakers * 3600 / currInt.getCycleLength();
			
			currInt.getIntCapacityN()[mRight] = (grnL + grnP)
					* currInt.getTimerMvmtSatFlow()[j][3]
					/ currInt.getCycleLength();

			if (thruLanes + (currInt.getIntLanesN()[mRight]) > 1) {
				if (caseNbr == 13) {
					float approachCapacity = (grnL + grnP)
							* (currInt.getTimerGroupSatFlow()[j][1] + currInt
									.getTimerGroupSatFlow()[j][2]
									* (thruLanes - 1)) / currInt.getCycleLength();
					currInt.getIntCapacityN()[mThru] = approachCapacity - phaseCapacity;
				} else if (caseNbr == 14) {
					float approachCapacity = (grnL + grnP)
							* (currInt.getTimerGroupSatFlow()[j][1] + currInt
									.getTimerGroupSatFlow()[j][2]
									* (thruLanes - 2) + currInt
									.getTimerGroupSatFlow()[j][3]) / currInt.getCycleLength();
					currInt.getIntCapacityN()[mThru] = approachCapacity - phaseCapacity
							- currInt.getIntCapacityN()[mRight];
				}
			} else if (thruLanes + (currInt.getIntLanesN()[mRight]) == 1) {
				float approachCapacity = (grnL + grnP) * currInt.getTimerGroupSatFlow()[j][1]
						/ currInt.getCycleLength();
				currInt.getIntCapacityN()[mThru] = approachCapacity - phaseCapacity
						- currInt.getIntCapacityN()[mRight];
			}
		}		
	}

}
