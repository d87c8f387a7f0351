package WELVONEX.core;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;
import WELVONEX.coreEngine.Segment;
import WELVONEX.coreEngine.helper.Constants;

import java.util.Arrays;

public class ComputationalEngine {

	public static void evaluateIntersection(Facility facility) {
		/*
		 * This is the top level calculation routine for a single intersection.
		 * It calls separately the actual calculation routines.
		 * @param facility Reference to the currently loaded facility object
		 */
		boolean done=false;
		boolean calcMOEs=false;
		boolean analysisFlag=false;
		int iterationNbr;

		// Periods run from 1 to getMultiPeriod inclusive. With zero periods, only the final volume
		// reset runs.
		for (int j = 1; j <= facility.getMultiPeriod(); j++) {	// loop through time slices of the multi-period facility---------

			// every intersection, keyed 1..N
			for (int i = 1; i <= facility.getNbrIntersections(); i++)
				initialSetupRoutine(facility.getIntersectionList().get(i));  // this prep is done for each period in a multi-period analysis
	
			periodVolumeSetup(1, j, facility);  // do major volume set for period----------------------
			
			analysisFlag = analysisSetup(facility, j, analysisFlag);
			
			initialCapacityEstimate(facility);
			
			initialQueueSetup(facility, j);
						
			// The preliminary pass runs only when analysisSetup returns true. It differs from the
			// full pass by not calling updateIntCapacity.
			if(analysisFlag){
				// preliminary pass before the full cycle analysis
				iterationNbr = 1;  	// reset this in any case

				done = false;

				calcMOEs = false;
				
				while (!done) {		
					// MOEs are computed on the last iteration
					if (iterationNbr == facility.getMaxIterations()) {
						calcMOEs=true;
						done = true;
					}
					
					initialPortionOnGreen(facility);
					
					pedBikeEffectOnSatFLow(facility);
					
					signalizedIntersectionModule(facility, calcMOEs);
					
					iterationNbr++;
				}            
				// volume reset for the full cycle analysis
				for (int i = 1; i <= facility.getNbrIntersections(); i++)
					initialSetupRoutine(facility.getIntersectionList().get(i));
				
				// Volumes are set again with mode 2 after the preliminary pass, so the full pass
				// starts from its own volumes and capacities.
				periodVolumeSetup(2, j, facility);
				
				initialCapacityEstimate(facility);
				
			}
			
			// always come here and do full cycle analysis
			
			iterationNbr = 1; // reset this in any case
			done = false;
			calcMOEs = false;
			
			while (!done) {		
				// MOEs are computed on the last iteration
				if (iterationNbr == facility.getMaxIterations()) {
					calcMOEs = true;
					done = true;
				} 
				
				initialPortionOnGreen(facility);
				
				pedBikeEffectOnSatFLow(facility);
				
				signalizedIntersectionModule(facility, calcMOEs);
				
				updateIntCapacity(facility);
				
				iterationNbr++;
			}
																			
			//  all capacity updated for current period, initial queue for next period
			initialQueueDelayModule(facility);
			performanceMeasuresModule(facility);	
			
		}  // end multiperiod loop
						
		periodVolumeSetup(3,0,facility);  // final volume reset after all periods
	}  // end intersection calculation routine

	public static void evaluateStreetSystem(Facility facility) {
		/*
		 * This is the top level calculation routine for the street system. It runs
		 * an optional preliminary pass and then iterates the system analysis up to
		 * the maximum number of iterations, computing the MOEs on the last one.
		 * 
		 * @param facility Reference to the (currently selected) facility object
		 */

		boolean done=false;
		boolean calcMOEs=false;
		boolean analysisFlag=false;

		// Free-flow speed is computed once, before volumes are set and before any iteration.
		computeFreeFlowSpeed(facility);

		int j = 1;  // single period
		periodVolumeSetup(1, j, facility);
		
		analysisFlag = analysisSetup(facility, j, analysisFlag);
		
		initialCapacityEstimate(facility);
		
		initialQueueSetup(facility, j);
				
		int iterationNbr;
		
		if (analysisFlag) {  // preliminary pass precedes the main loop
			iterationNbr = 1; // reset this in any case
			done = false;
			calcMOEs = false;

			while (!done) {		
				// MOEs are computed on the last iteration
				if (iterationNbr == facility.getMaxIterations()) {
					calcMOEs = true;
					done = true;
				} 
				
				setSystemCycleTime(facility);
				
				initialPortionOnGreen(facility);
				
				pedBikeEffectOnSatFLow(facility);
				
				signalizedIntersectionModule(facility, calcMOEs);
				
				iterationNbr++;
			}
			
			
			periodVolumeSetup(2, j, facility);
			
			initialCapacityEstimate(facility);
						
		}
		
		iterationNbr = 1; // reset this in any case
		done = false;
		calcMOEs = false;

		while (!done) {		
			// MOEs are computed on the last iteration
			if (iterationNbr == facility.getMaxIterations()) {
				calcMOEs = true;
				done = true;
			} 
			// The system cycle time is set first in every iteration, before any step that depends
			// on it.
			setSystemCycleTime(facility);
			
			volumeCheck(facility);
			
			defineODmatrix(facility); 
			
			spillbackCheck(facility);
			
			segmentAnalysisModule(facility);
			
			pedBikeEffectOnSatFLow(facility);

			signalizedIntersectionModule(facility, calcMOEs);   // placed after ped/bike
				
			computeMidSegmentCapacity(facility);
			updateIntCapacity(facility);			
			delayDueToTurnsModule(facility);
			
			iterationNbr++;
		}
		
		//  all capacity updated, initial queue and performance measures
		initialQueueDelayModule(facility);
		performanceMeasuresModule(facility);				

	}  //  end of street network calculation routine
	

	/**
	 * Static capacity routines over a Facility's intersections. Indexing is 1-based throughout:
	 * intersections 1..count, timers 1..8, and movement slots 1, 2 and 3 for left, thru and right.
	 * Slot 0 of a timer's phase assignment holds its phase, and a movement index of 0 means none.
	 */

	/** Initial estimate of the lane-group saturation flows, capacities and queue serve times. */
	private static void initialCapacityEstimate(Facility facility) {
		// Initialize local variables
		int n = 1, m = 1;
		int j = 1, k = 1;
		Intersection currInt = null;
		
		// Queue discharge and opposing volume variables
		float dischargeRate = 0.0f;
		float effRed = 0.0f;
		float vo = 0.0f, totalVo = 0.0f;
		
		// Movement indices of the left, thru and right mvmts
		int mLeft = 0, mThru = 0, mRight = 0, adjThru = 0;
		
		// Opposing movements
		int oppThru = 0, oppLeft = 0;
		
		// Permitted phasing left turn data
		int leftTimer = 0, permTimer = 0;
		int concurLeftTimer = 0, concurThruTimer = 0;

		// Compute the timer durations and intergreens from the phase settings,
		// and clear the assignments of unused timers
		for (int i = 1; i <= facility.getNbrIntersections(); i++) {
			// Intersections are read at list indices 1 through getNbrIntersections(), so the list
			// must hold one more entry than that count. Index 0 is never read here.
			currInt = facility.getIntersectionList().get(i);
			for (j=1; j<=8; j++) 
			{
				n = currInt.getTimerPhaseAssign()[j][0];
				// The chapter flag picks the timing source. Flag 18 takes the phase maximum green
				// plus its intergreen. Flag 17 takes the phase split, which already includes the
				// intergreen. Any other flag value, or a phase with no positive green or split,
				// falls to the else branch and unassigns the timer.
				if (currInt.getPhaseMaxGreenN()[n] > 0 && facility.getiChap()==18) 
				{
					currInt.getTimerDuration()[j] = currInt.getPhaseMaxGreenN()[n] + currInt.getPhaseIntergreenN()[n];
					currInt.getTimerIntergreen()[j] = currInt.getPhaseIntergreenN()[n];
				}
				else if (currInt.getPhaseSplitsN()[n] > 0 && facility.getiChap()==17) 
				{
					currInt.getTimerDuration()[j] = currInt.getPhaseSplitsN()[n];
					currInt.getTimerIntergreen()[j] = currInt.getPhaseIntergreenN()[n];
				} 
				else 
				{
					// Zeroing the phase and all three movement slots makes every later loop skip
					// this timer. The queue loops test m > 0, and the capacity loop sees only
					// index 0 lanes.
					currInt.getTimerPhaseAssign()[j][0] = 0;
					currInt.getTimerPhaseAssign()[j][1] = 0;
					currInt.getTimerPhaseAssign()[j][2] = 0;
					currInt.getTimerPhaseAssign()[j][3] = 0;
				} 
			} 
		} 
		
		// Review intergreen periods input by the user
		// Use the larger intergreen of timers j and j+4 for both timers
		for (int i = 1; i <= facility.getNbrIntersections(); i++) 
		{
			currInt = facility.getIntersectionList().get(i);
			// Only the pairs (2,6) and (4,8) are equalized. Both timers of a pair get the larger
			// intergreen, so 4.0 and 5.5 become 5.5 and 5.5. If either value is at or below 0.001,
			// the pair is left alone, so an idle timer is never raised.
			for (j=2; j<=4; j+=2) 
			{
				if ((currInt.getTimerIntergreen()[j]) > 0.001f && (currInt.getTimerIntergreen()[j + 4]) > 0.001f) 
				{
					if ((currInt.getTimerIntergreen()[j]) > (currInt.getTimerIntergreen()[j + 4])) 
					{
						(currInt.getTimerIntergreen()[j + 4]) = (currInt.getTimerIntergreen()[j]);
					} 
					else 
					{
						(currInt.getTimerIntergreen()[j]) = (currInt.getTimerIntergreen()[j + 4]);
					} 
				} 
			} 
		} 
		
		//  dischargeRate is the saturated flow rate minus the demand
		for (int i = 1; i <= facility.getNbrIntersections(); i++) 
		{
			currInt = facility.getIntersectionList().get(i);
			for (j=1; j<=8; j++) 
			{
				// Movement slots k = 1, 2 and 3 are left, thru and right, the same slots the
				// saturation flow and group arrays use.
				for (k=1; k<=3; k++) 
				{
					m = currInt.getTimerPhaseAssign()[j][k];
					if (m > 0) 
					{
						if (currInt.getIntLanesN()[m] > 0) 
						{
							// Supply for a movement with lanes of its own is lanes times per-lane
							// saturation flow.
							dischargeRate = (currInt.getIntLanesN()[m])*(currInt.getIntSatFlowN()[m]) - currInt.getIntVolumeN()[m];
						} 
						else 
						{
							// A movement without lanes of its own is charged one lane at the
							// facility base rate.
							dischargeRate = facility.getSatFlowRate() - currInt.getIntVolumeN()[m];
						} 
						
						// The floor of 1 keeps the division below finite and positive when demand
						// meets or exceeds supply. Such a movement then gets a very long serve
						// time.
						if (dischargeRate<1.0) dischargeRate=1.0f; 
						
						// Effective green is timer duration minus intergreen minus start-up lost
						// time plus end use, for example 30 − 4 − 2 + 2 = 26 s. With a 100 s cycle
						// the effective red is then 74 s.
						float temp = (currInt.getTimerDuration()[j]) - (currInt.getTimerIntergreen()[j]) - currInt.getIntStartUpLostTimeN()[m] + currInt.getIntEndUseN()[m] ;
						effRed = (currInt.getCycleLength()) - temp;
						// Queue serve time is v·r/(s − v). With 2 lanes at 1800, a volume of 600
						// and r = 74, this is 600 × 74 / 3000 = 14.8 s. This first pass has no
						// cap; the recompute after the capacity loop caps it at the cycle length.
						currInt.getTimerQueServeTime()[j][k] = (currInt.getIntVolumeN()[m] * effRed / dischargeRate);
						
						// Clear time starts equal to serve time, and nothing in this method makes
						// them differ.
						currInt.getTimerQueClearTime()[j][k] = (currInt.getTimerQueServeTime()[j][k]);
					} 
				} 
			} 
		} 
		
		// Compute lane-group saturation flows and capacities for each timer
		for (int i = 1; i <= facility.getNbrIntersections(); i++) 
		{
			currInt = facility.getIntersectionList().get(i);
			for (j=1; j<=8; j++) 
			{
				n = currInt.getTimerPhaseAssign()[j][0];
				mLeft = currInt.getTimerPhaseAssign()[j][1];
				mThru = currInt.getTimerPhaseAssign()[j][2];
				mRight = currInt.getTimerPhaseAssign()[j][3];
				int[] intLanesN = currInt.getIntLanesN();
				// Unused movement slots hold 0, so index 0 of the lane array is read for them and
				// must exist. A timer with no lanes at all is skipped. It keeps whatever case
				// number, group data and capacities it already had.
				int totalLanes = intLanesN[mLeft] + intLanesN[mThru] + intLanesN[mRight];
				
				// All working values are reset for each timer so nothing from the previous timer
				// leaks into this one.
				float pl = 0.0f;
				float pt = 0.0f;
				float pr = 0.0f;
				float flt = 0.0f;
				float frt = 0.0f;
				float el = 0.0f;
				float el1 = 0.0f;
				float slt = 0.0f;
				float glt = 0.0f;
				float gth = 0.0f;
				float grt = 0.0f;
				float grnu = 0.0f;
				float grnp = 0.0f;
				float approachVo = 0.0f;
				vo = 0.0f;
				totalVo = 0.0f;
				oppThru = 0;
				oppLeft = 0;
				adjThru = 0;
				leftTimer = 0;
				permTimer = 0;
				concurLeftTimer = 0;
				concurThruTimer = 0;
				
				if (totalLanes > 0) 
				{
					// The helper receives the freshly reset zero values. It returns nine floats in
					// a fixed order: opposing thru, opposing left, adjacent thru, left timer,
					// permitted timer, concurrent left timer, concurrent thru timer, opposing
					// volume and total opposing volume. Indices come back as floats and are cast
					// to int, so this unpacking order must match the helper's.
					float[] ret = computePhaseAndTimerSettings(currInt, j, n, mLeft, oppThru, oppLeft, adjThru,
							leftTimer, permTimer, concurLeftTimer, concurThruTimer, vo, totalVo);
					oppThru = (int)ret[0];
					oppLeft = (int)ret[1];
					adjThru = (int)ret[2];
					leftTimer = (int)ret[3];
					permTimer = (int)ret[4];
					concurLeftTimer = (int)ret[5];
					concurThruTimer = (int)ret[6];
					vo = ret[7];
					totalVo = ret[8];
					
					// Calculate green times and effective use of the green (g+e) for each mvmt
					glt = (currInt.getTimerDuration()[j]) - (currInt.getTimerIntergreen()[j]) - (currInt.getIntStartUpLostTimeN()[mLeft]) + (currInt.getIntEndUseN()[mLeft]);
					// Each movement gets its own effective green from the same timer duration,
					// differing only in its start-up lost time and end use.
					gth = (currInt.getTimerDuration()[j]) - (currInt.getTimerIntergreen()[j]) - (currInt.getIntStartUpLostTimeN()[mThru]) + (currInt.getIntEndUseN()[mThru]);
					grt = (currInt.getTimerDuration()[j]) - (currInt.getTimerIntergreen()[j]) - (currInt.getIntStartUpLostTimeN()[mRight]) + (currInt.getIntEndUseN()[mRight]);
					// The permitted effective green is stored before the mode branches. Cases 13
					// and 14 later replace it with this value minus the protected left green.
					grnp = getPermissiveLeftEffGreen(currInt, concurThruTimer, permTimer, 0, (currInt.getIntStartUpLostTimeN()[mLeft]), (currInt.getIntEndUseN()[mLeft]));
					(currInt.getTimerPermEffGreen()[j]) = grnp;
					
					// grnu is the permitted time that the capacity formulas below multiply by the
					// permitted saturation flow.
					grnu = getPermisssiveLeftServeTime(currInt, j, concurThruTimer, permTimer, 0, (currInt.getIntStartUpLostTimeN()[mLeft]), (currInt.getIntEndUseN()[mLeft]));
					currInt.getTimerPermL1_LT()[j] = (currInt.getIntStartUpLostTimeN()[mLeft]);
					currInt.getTimerPermEU_LT()[j] = (currInt.getIntEndUseN()[mLeft]);
					
					// The GradeHVArea factor of the left movement is backed out as its saturation
					// flow over the facility base rate, for example 1710 / 1900 = 0.9. It then
					// scales the permitted left saturation flow below.
					currInt.getIntLaneGradeHVAreaFactorsN()[mLeft] = (currInt.getIntSatFlowN()[mLeft])  / (facility.getSatFlowRate());
					
					// Calculate capacities for each mvmt
					if ((currInt.getPhaseLeftModeN()[n]).equalsIgnoreCase("Pr/Pm")) 
					{ // Protected-permitted left turns
						// Mode strings are matched without regard to case. A mode matching none of
						// the branches sets no case number and no capacities for this timer.
						if (currInt.getIntLanesN()[mLeft] > 0) 
						{
							currInt.getCaseNo()[j] = 1;
							(currInt.getTimerPermServeTime()[j]) = grnu;
							(currInt.getTimerPermEffGreen()[j]) = grnp;
							(currInt.getTimerPermQueServeTime()[j]) = 0.0f;
							pl = 1.0f;
							(currInt.getTimerPortionLeftsInsideLane()[j]) = pl;
							
							// slt comes from the critical and follow-up gaps against the opposing
							// volume vo. It is then scaled by the left lane's GradeHVArea and
							// lane-use factors.
							slt = permittedSatFlow(facility.getCriticalLeftTurnGap(), facility.getFollowUpLeftTurnGap_excl(), vo, slt);
							(currInt.getTimerPermSatFlow()[j]) = slt * (currInt.getIntLaneGradeHVAreaFactorsN()[mLeft]) * (currInt.getIntLaneUseFactorN()[mLeft]);
							(currInt.getTimerMvmtSatFlow()[j][1]) = (currInt.getIntSatFlowN()[mLeft]) / (facility.getLeftTurnEquivalency()) * (currInt.getIntLanesN()[mLeft]) * (currInt.getIntLaneUseFactorN()[mLeft]);
							currInt.getTimerGroupAssignedLanes()[j][1] = "L (Pr/Pm)";
							// Group saturation flow is per lane, unlike the movement saturation
							// flow above, which is multiplied by the lane count. Protected lefts
							// divide the base flow by the left-turn equivalency, for example 1800
							// / 1.05 ≈ 1714 per lane.
							currInt.getTimerGroupSatFlow()[j][1] = (currInt.getIntSatFlowN()[mLeft]) / (facility.getLeftTurnEquivalency()) * (currInt.getIntLaneUseFactorN()[mLeft]);
							currInt.getTimerGroupLanes()[j][1] = (currInt.getIntLanesN()[mLeft]);
							// Left capacity below adds three terms: protected green at the group
							// rate, permitted serve time at the permitted rate, and the sneakers.
							// The sum is scaled by lane count and divided by the cycle. For glt 10
							// at 1714, grnu 15 at 600, 2 sneakers, 1 lane and a 100 s cycle, that
							// is (17140 + 9000 + 7200) / 100 ≈ 333 per hour. With the cycle in
							// seconds, sneakers × 3600 / cycle turns a per-cycle count into an
							// hourly rate: 2 per cycle at 100 s adds 72.
							currInt.getTimerGroupVolume()[j][1] = (currInt.getIntVolumeN()[mLeft]);
							(currInt.getIntCapacityN()[mLeft]) = (glt * (currInt.getTimerGroupSatFlow()[j][1]) + grnu * (currInt.getTimerPermSatFlow()[j]) + facility.getSneakers() * 3600.0f) * (currInt.getIntLanesN()[mLeft]) / (currInt.getCycleLength());
						} 
					} 
					else if ((currInt.getPhaseLeftModeN()[n]).equalsIgnoreCase("Prot.")) 
					{
						// Protected left turns
						if (currInt.getIntLanesN()[mLeft] > 0) 
						{
							currInt.getCaseNo()[j] = 2;
							// Capacity below is glt over the cycle times the movement saturation
							// flow, for example 20 / 100 × 1714 ≈ 343.
							pl = 1.0f;
							(currInt.getTimerPortionLeftsInsideLane()[j]) = pl;
							(currInt.getTimerMvmtSatFlow()[j][1]) = (currInt.getIntSatFlowN()[mLeft]) / (facility.getLeftTurnEquivalency()) * (currInt.getIntLanesN()[mLeft]) * (currInt.getIntLaneUseFactorN()[mLeft]);
							(currInt.getIntCapacityN()[mLeft]) = (glt / currInt.getCycleLength()) * (currInt.getTimerMvmtSatFlow()[j][1]);
							currInt.getTimerGroupAssignedLanes()[j][1] = "L (Prot)";
							currInt.getTimerGroupSatFlow()[j][1] = (currInt.getIntSatFlowN()[mLeft]) / (facility.getLeftTurnEquivalency()) * (currInt.getIntLaneUseFactorN()[mLeft]);
							currInt.getTimerGroupLanes()[j][1] = (currInt.getIntLanesN()[mLeft]);
							currInt.getTimerGroupVolume()[j][1] = (currInt.getIntVolumeN()[mLeft]);
						} 
					} 
					else if ((currInt.getPhaseLeftModeN()[n]).equalsIgnoreCase("--") && ((currInt.getTimerProtPermWithShared()[j])==0)) 
					{
						// No left-turn mode, thru and right movements only
						if (currInt.getIntLanesN()[mRight] > 0) 
						{
							// Case 3: the right turn has lanes of its own. pr = 1 marks the right
							// lane as carrying only rights.
							currInt.getCaseNo()[j] = 3;
							pr = 1.0f;
							currInt.getIntParkBusSatFlowAdjN()[mRight] = getParkBusSatFlowAdj(currInt, (currInt.getIntLanesN()[mRight]), mRight, 0);
							(currInt.getTimerPortionRightsOutsideLane()[j]) = pr;
							(currInt.getTimerMvmtSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntLanesN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
							(currInt.getTimerMvmtSatFlow()[j][3]) = (currInt.getIntSatFlowN()[mRight]) / (facility.getRightTurnEquivalency()) * (currInt.getIntLanesN()[mRight]) * (currInt.getIntParkBusSatFlowAdjN()[mRight]) * (currInt.getIntLaneUseFactorN()[mRight]);
							if (currInt.getIntLanesN()[mThru] > 0) 
							{
								currInt.getTimerGroupAssignedLanes()[j][2] = "T";
								currInt.getTimerGroupSatFlow()[j][2] = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
								currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]);
								currInt.getTimerGroupVolume()[j][2] = (currInt.getIntVolumeN()[mThru]);
							} 
							currInt.getTimerGroupAssignedLanes()[j][3] = "R";
							currInt.getTimerGroupSatFlow()[j][3] = (currInt.getIntSatFlowN()[mRight]) / (facility.getRightTurnEquivalency()) * (currInt.getIntParkBusSatFlowAdjN()[mRight]) * (currInt.getIntLaneUseFactorN()[mRight]);
							currInt.getTimerGroupLanes()[j][3] = (currInt.getIntLanesN()[mRight]);
							currInt.getTimerGroupVolume()[j][3] = (currInt.getIntVolumeN()[mRight]);
						} 
						else 
						{
							if (currInt.getIntLanesN()[mRight] == 0) 
							{
								currInt.getCaseNo()[j] = 4;
								approachVo = (currInt.getIntVolumeN()[mRight]) + (currInt.getIntVolumeN()[mThru]);
								// With no right-turn lane, the rights share the outside thru lane.
								// pr is the right-turn share of that lane, assuming thru and right
								// volume spreads evenly over the thru lanes. For example, 100
								// rights and 500 thrus on 2 lanes give 100 / 600 × 2 ≈ 0.333. The
								// 0.0001 keeps an empty approach from dividing by zero and yields
								// pr = 0. The cap at 1 treats the shared lane as all rights.
								pr = (currInt.getIntVolumeN()[mRight]) / (approachVo + 0.0001f) * (currInt.getIntLanesN()[mThru]);
								if (pr > 1.0) pr = 1.0f; 
								
								// The ParkBus adjustment is taken for the single shared lane when
								// rights are present, and for the whole thru group otherwise.
								if (pr > 0.0) 
								{
									currInt.getIntParkBusSatFlowAdjN()[mRight] = getParkBusSatFlowAdj(currInt, 1, mRight, 0);
								} 
								else 
								{
									currInt.getIntParkBusSatFlowAdjN()[mThru] = getParkBusSatFlowAdj(currInt, (currInt.getIntLanesN()[mThru]), mRight, 0);
								} 
								
								(currInt.getTimerPortionRightsOutsideLane()[j]) = pr;
								pt = 1.0f - pr;
								// frt is the shared-lane right-turn factor times its ParkBus
								// adjustment. With pr 0.333 and an equivalency of 1.18, it is 1 /
								// 1.06 ≈ 0.943. The thru movement then gets pt·frt of the shared
								// lane plus the remaining lanes at their lane-use factor. The
								// right movement gets the pr·frt share.
								frt = 1.0f / (1.0f + pr * ((facility.getRightTurnEquivalency()) - 1.0f)) * (currInt.getIntParkBusSatFlowAdjN()[mRight]);
								(currInt.getTimerMvmtSatFlow()[j][2]) = (pt * frt + ((currInt.getIntLanesN()[mThru]) - 1) * (currInt.getIntLaneUseFactorN()[mThru])) * (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]);
								(currInt.getTimerMvmtSatFlow()[j][3]) = (pr) * frt * (currInt.getIntSatFlowN()[mThru]);
								if (currInt.getIntLanesN()[mThru] > 1) 
								{
									if (pr > 0.0) 
									{
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										currInt.getTimerGroupAssignedLanes()[j][3] = "T+R";
										currInt.getTimerGroupSatFlow()[j][2] = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
										currInt.getTimerGroupSatFlow()[j][3] = (frt) * (currInt.getIntSatFlowN()[mThru]);
										currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]) - 1;
										currInt.getTimerGroupLanes()[j][3] = 1.0f;
										// Dividing the right volume by pr gives the flow in the
										// shared lane: 100 / 0.333 = 300. That leaves 600 − 300 =
										// 300 for the other thru lanes.
										currInt.getTimerGroupVolume()[j][2] = approachVo - (currInt.getIntVolumeN()[mRight]) / pr;
										currInt.getTimerGroupVolume()[j][3] = (currInt.getIntVolumeN()[mRight]) / pr;
									} 
									else 
									{
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										currInt.getTimerGroupSatFlow()[j][2] = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
										currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]);
										currInt.getTimerGroupVolume()[j][2] = approachVo;
									} 
								} 
								else 
								{
									// With one thru lane, the whole approach volume sits in a
									// single group.
									if (pr > 0.0) 
									{
										currInt.getTimerGroupAssignedLanes()[j][3] = "T+R";
										currInt.getTimerGroupSatFlow()[j][3] = (frt) * (currInt.getIntSatFlowN()[mThru]);
										currInt.getTimerGroupLanes()[j][3] = (currInt.getIntLanesN()[mThru]);
										currInt.getTimerGroupVolume()[j][3] = approachVo;
									} 
									else 
									{
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										currInt.getTimerGroupSatFlow()[j][2] = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]);
										currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]);
										currInt.getTimerGroupVolume()[j][2] = approachVo;
									} 
								} 
							} 
						} 
						(currInt.getIntCapacityN()[mThru]) = (gth / currInt.getCycleLength()) * (currInt.getTimerMvmtSatFlow()[j][2]);
						(currInt.getIntCapacityN()[mRight]) = (grt / currInt.getCycleLength()) * (currInt.getTimerMvmtSatFlow()[j][3]);
					} 
					else if ((currInt.getPhaseLeftModeN()[n]).equalsIgnoreCase("Perm.")) 
					{
						// Permissive left turns w/separate lanes
						if (currInt.getIntLanesN()[mLeft] > 0 && currInt.getIntLanesN()[mRight] > 0) 
						{
							// Case 5: the left and right have lanes of their own. The left
							// capacity uses only the permitted time grnu plus sneakers, with no
							// protected term.
							currInt.getCaseNo()[j] = 5;
							(currInt.getTimerPermServeTime()[j]) = grnu;
							(currInt.getTimerPermEffGreen()[j]) = grnp;
							pl = 1.0f;
							pr = 1.0f;
							currInt.getIntParkBusSatFlowAdjN()[mRight] = getParkBusSatFlowAdj(currInt, (currInt.getIntLanesN()[mRight]), mRight, 0);
							(currInt.getTimerPortionRightsOutsideLane()[j]) = pr;
							(currInt.getTimerPortionLeftsInsideLane()[j]) = pl;
							
							slt = permittedSatFlow(facility.getCriticalLeftTurnGap(), facility.getFollowUpLeftTurnGap_excl(), vo, slt);
							(currInt.getTimerPermSatFlow()[j]) = slt * (currInt.getIntLaneGradeHVAreaFactorsN()[mLeft]) * (currInt.getIntLaneUseFactorN()[mLeft]);
							(currInt.getTimerMvmtSatFlow()[j][1]) = (currInt.getTimerPermSatFlow()[j]) * (currInt.getIntLanesN()[mLeft]);
							(currInt.getTimerMvmtSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntLanesN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
							(currInt.getTimerMvmtSatFlow()[j][3]) = (currInt.getIntSatFlowN()[mRight]) / (facility.getRightTurnEquivalency()) * (currInt.getIntLanesN()[mRight]) * (currInt.getIntParkBusSatFlowAdjN()[mRight]) * (currInt.getIntLaneUseFactorN()[mRight]);
							
							currInt.getTimerGroupAssignedLanes()[j][1] = "L";
							currInt.getTimerGroupSatFlow()[j][1] = (currInt.getTimerPermSatFlow()[j]);
							currInt.getTimerGroupLanes()[j][1] = (currInt.getIntLanesN()[mLeft]);
							currInt.getTimerGroupVolume()[j][1] = (currInt.getIntVolumeN()[mLeft]);
							(currInt.getIntCapacityN()[mLeft]) = (grnu * (currInt.getTimerPermSatFlow()[j]) + facility.getSneakers()*3600.0f) * (currInt.getIntLanesN()[mLeft]) / (currInt.getCycleLength());
							if (currInt.getIntLanesN()[mThru] > 0) 
							{
								currInt.getTimerGroupAssignedLanes()[j][2] = "T";
								currInt.getTimerGroupSatFlow()[j][2] = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
								currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]);
								currInt.getTimerGroupVolume()[j][2] = (currInt.getIntVolumeN()[mThru]);
							} 
							currInt.getTimerGroupAssignedLanes()[j][3] = "R";
							(currInt.getTimerGroupSatFlow()[j][3]) = (currInt.getIntSatFlowN()[mRight]) / (facility.getRightTurnEquivalency()) * (currInt.getIntParkBusSatFlowAdjN()[mRight]) * (currInt.getIntLaneUseFactorN()[mRight]);
							currInt.getTimerGroupLanes()[j][3] = (currInt.getIntLanesN()[mRight]);
							currInt.getTimerGroupVolume()[j][3] = (currInt.getIntVolumeN()[mRight]);
						} 
						else 
						{
							// Case 6: a permissive left in its own lane and no right-turn lane, so
							// rights share the outside thru lane as in case 4.
							if (currInt.getIntLanesN()[mLeft] > 0 && currInt.getIntLanesN()[mRight] == 0 && currInt.getIntLanesN()[mThru] > 0) 
							{
								// permissive left + thru
								currInt.getCaseNo()[j] = 6;
								(currInt.getTimerPermServeTime()[j]) = grnu;
								(currInt.getTimerPermEffGreen()[j]) = grnp;
								
								pl = 1.0f;
								(currInt.getTimerPortionLeftsInsideLane()[j]) = pl;
								approachVo = (currInt.getIntVolumeN()[mRight]) + (currInt.getIntVolumeN()[mThru]);
								pr = (currInt.getIntVolumeN()[mRight]) / (approachVo + 0.0001f) * (currInt.getIntLanesN()[mThru]);
								if (pr > 1.0) pr = 1.0f; 
								
								if (pr > 0.0) 
								{
									currInt.getIntParkBusSatFlowAdjN()[mRight] = getParkBusSatFlowAdj(currInt, 1, mRight, 0);
								} 
								else 
								{
									currInt.getIntParkBusSatFlowAdjN()[mThru] = getParkBusSatFlowAdj(currInt, (currInt.getIntLanesN()[mThru]), mRight, 0);
								} 
								
								(currInt.getTimerPortionRightsOutsideLane()[j]) = pr;
								pt = 1.0f - pr;
								frt = 1.0f / (1.0f + pr * ((facility.getRightTurnEquivalency()) - 1.0f)) * (currInt.getIntParkBusSatFlowAdjN()[mRight]);
								slt = permittedSatFlow(facility.getCriticalLeftTurnGap(), facility.getFollowUpLeftTurnGap_excl(), vo, slt);
								(currInt.getTimerPermSatFlow()[j]) = slt * (currInt.getIntLaneGradeHVAreaFactorsN()[mLeft]) * (currInt.getIntLaneUseFactorN()[mLeft]);
								(currInt.getTimerMvmtSatFlow()[j][1]) = (currInt.getTimerPermSatFlow()[j]) * (currInt.getIntLanesN()[mLeft]);
								(currInt.getTimerMvmtSatFlow()[j][2]) = (pt * frt + ((currInt.getIntLanesN()[mThru]) - 1) * (currInt.getIntLaneUseFactorN()[mThru])) * (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]);
								(currInt.getTimerMvmtSatFlow()[j][3]) = (pr) * frt * (currInt.getIntSatFlowN()[mThru]);
								
								currInt.getTimerGroupAssignedLanes()[j][1] = "L";
								(currInt.getTimerGroupSatFlow()[j][1]) = (currInt.getTimerPermSatFlow()[j]);
								currInt.getTimerGroupLanes()[j][1] = (currInt.getIntLanesN()[mLeft]);
								currInt.getTimerGroupVolume()[j][1] = (currInt.getIntVolumeN()[mLeft]);
								(currInt.getIntCapacityN()[mLeft]) = (grnu * (currInt.getTimerPermSatFlow()[j]) + facility.getSneakers()*3600.0f) * (currInt.getIntLanesN()[mLeft]) / (currInt.getCycleLength());
								if (currInt.getIntLanesN()[mThru] > 1) 
								{
									if (pr > 0.0) 
									{
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										currInt.getTimerGroupAssignedLanes()[j][3] = "T+R";
										currInt.getTimerGroupSatFlow()[j][2] = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
										currInt.getTimerGroupSatFlow()[j][3] = (frt) * (currInt.getIntSatFlowN()[mThru]);
										currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]) - 1;
										currInt.getTimerGroupLanes()[j][3] = 1.0f;
										currInt.getTimerGroupVolume()[j][2] = approachVo - (currInt.getIntVolumeN()[mRight]) / pr;
										currInt.getTimerGroupVolume()[j][3] = (currInt.getIntVolumeN()[mRight]) / pr;
									} 
									else 
									{
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										currInt.getTimerGroupSatFlow()[j][2] = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
										currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]);
										currInt.getTimerGroupVolume()[j][2] = approachVo;
									} 
								} 
								else 
								{
									if (pr > 0.0) 
									{
										currInt.getTimerGroupAssignedLanes()[j][3] = "T+R";
										(currInt.getTimerGroupSatFlow()[j][3]) = (frt) * (currInt.getIntSatFlowN()[mThru]);
										currInt.getTimerGroupLanes()[j][3] = (currInt.getIntLanesN()[mThru]);
										currInt.getTimerGroupVolume()[j][3] = approachVo;
									} 
									else 
									{
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]);
										currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]);
										currInt.getTimerGroupVolume()[j][2] = approachVo;
									} 
								} 
							} 
							else if (currInt.getIntLanesN()[mLeft] == 0 && currInt.getIntLanesN()[mRight] > 0 && currInt.getIntLanesN()[mThru] > 0) 
							{
								currInt.getCaseNo()[j] = 7;
								pr = 1.0f;
								currInt.getIntParkBusSatFlowAdjN()[mRight] = getParkBusSatFlowAdj(currInt, (currInt.getIntLanesN()[mRight]), mRight, 0);
								(currInt.getTimerPortionRightsOutsideLane()[j]) = pr;
								// The blockage timing fields are zeroed in cases 7, 8, 13 and 14,
								// where lefts share the thru lanes.
								currInt.getTimerTimeToFirstBlk()[j] = 0.0f;
								currInt.getTimerQueServeTimeBeforeBlk()[j] = 0.0f;
								approachVo = (currInt.getIntVolumeN()[mLeft]) + (currInt.getIntVolumeN()[mThru]);
								pl = (currInt.getIntVolumeN()[mLeft]) / (approachVo + 0.0001f) * (currInt.getIntLanesN()[mThru]);
								pl = (pl > 1.0) ? 1.0f : pl;
								(currInt.getTimerPortionLeftsInsideLane()[j]) = pl;
								pt = 1.0f - pl;
								slt = permittedSatFlow(facility.getCriticalLeftTurnGap(), facility.getFollowUpLeftTurnGap_excl(), vo, slt);
								// el1 expresses the permitted left as an equivalency against the
								// base rate, for example 1900 / 633 ≈ 3.0. With pl = 0.2, flt = 1
								// / (1 + 0.2 × 2.0) ≈ 0.714. pl is the left share of the inside
								// shared lane, built the same way as pr.
								el1 = (facility.getSatFlowRate()) / slt;
								flt = 1.0f / (1 + pl * (el1 - 1.0f));
								(currInt.getTimerPermSatFlow()[j]) = (slt);
								(currInt.getTimerMvmtSatFlow()[j][1]) = pl * flt * (currInt.getIntSatFlowN()[mThru]);
								(currInt.getTimerMvmtSatFlow()[j][2]) = (pt * flt + ((currInt.getIntLanesN()[mThru]) - 1) * (currInt.getIntLaneUseFactorN()[mThru])) * (currInt.getIntSatFlowN()[mThru]);
								(currInt.getTimerMvmtSatFlow()[j][3]) = (currInt.getIntSatFlowN()[mRight]) / (facility.getRightTurnEquivalency()) * (currInt.getIntLaneUseFactorN()[mRight]) * (currInt.getIntParkBusSatFlowAdjN()[mRight]) * (currInt.getIntLanesN()[mRight]);
								if (pl > 0.0) 
								{
									// Shared-lane left capacity counts 1 + pl sneakers per cycle
									// instead of the facility sneaker setting. It is written only
									// when some lefts exist; with pl = 0 the left capacity is not
									// written on this pass.
									currInt.getIntCapacityN()[mLeft] = (grnu * (currInt.getTimerMvmtSatFlow()[j][1]) + (1.0f + pl) * 3600.0f) / (currInt.getCycleLength());
								} 
								if (currInt.getIntLanesN()[mThru] > 1) 
								{
									if (pl > 0.0) 
									{
										(currInt.getTimerPermServeTime()[j]) = grnu;
										(currInt.getTimerPermEffGreen()[j]) = grnp;
										currInt.getTimerGroupAssignedLanes()[j][1] = "L+T";
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										currInt.getTimerGroupSatFlow()[j][1] = (flt) * (currInt.getIntSatFlowN()[mThru]);
										currInt.getTimerGroupSatFlow()[j][2] = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
										currInt.getTimerGroupLanes()[j][1] = 1.0f;
										currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]) - 1;
										currInt.getTimerGroupVolume()[j][1] = (currInt.getIntVolumeN()[mLeft]) / pl;
										currInt.getTimerGroupVolume()[j][2] = approachVo - (currInt.getIntVolumeN()[mLeft]) / pl;
									} 
									else 
									{
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										currInt.getTimerGroupSatFlow()[j][2] = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
										currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]);
										currInt.getTimerGroupVolume()[j][2] = approachVo;
									} 
								} 
								else 
								{
									if (pl > 0.0) 
									{
										(currInt.getTimerPermServeTime()[j]) = grnu;
										(currInt.getTimerPermEffGreen()[j]) = grnp;
										currInt.getTimerGroupAssignedLanes()[j][1]  = "L+T";
										(currInt.getTimerGroupSatFlow()[j][1]) = (flt) * (currInt.getIntSatFlowN()[mThru]);
										currInt.getTimerGroupLanes()[j][1] = (currInt.getIntLanesN()[mThru]);
										currInt.getTimerGroupVolume()[j][1] = approachVo;
									} 
									else 
									{
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										currInt.getTimerGroupSatFlow()[j][2] = (currInt.getIntSatFlowN()[mThru]);
										currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]);
										currInt.getTimerGroupVolume()[j][2] = approachVo;
									} 
								} 
								currInt.getTimerGroupAssignedLanes()[j][3] = "R";
								(currInt.getTimerGroupSatFlow()[j][3]) = (currInt.getIntSatFlowN()[mRight]) / (facility.getRightTurnEquivalency()) * (currInt.getIntParkBusSatFlowAdjN()[mRight]) * (currInt.getIntLaneUseFactorN()[mRight]);
								currInt.getTimerGroupLanes()[j][3] = (currInt.getIntLanesN()[mRight]);
								currInt.getTimerGroupVolume()[j][3] = (currInt.getIntVolumeN()[mRight]);
							} 
							else if (currInt.getIntLanesN()[mLeft] == 0 && currInt.getIntLanesN()[mRight] == 0 && currInt.getIntLanesN()[mThru] > 0) 
							{
								// Case 8: no turn lanes. Lefts, thrus and rights share the thru
								// lanes, with pl and pr computed from the full approach volume.
								currInt.getCaseNo()[j] = 8;
								currInt.getTimerTimeToFirstBlk()[j] = 0.0f;
								currInt.getTimerQueServeTimeBeforeBlk()[j] = 0.0f;
								approachVo = (currInt.getIntVolumeN()[mLeft]) + (currInt.getIntVolumeN()[mThru]) + (currInt.getIntVolumeN()[mRight]);
								pr = (currInt.getIntVolumeN()[mRight]) / (approachVo + 0.0001f) * (currInt.getIntLanesN()[mThru]);
								pr = (pr > 1.0) ? 1.0f : pr;
								(currInt.getTimerPortionRightsOutsideLane()[j]) = pr;
								pl = (currInt.getIntVolumeN()[mLeft]) / (approachVo + 0.0001f) * (currInt.getIntLanesN()[mThru]);
								pl = pl > 1.0 ? 1.0f : pl;
								// Only one ParkBus adjustment is refreshed. It is the right-side
								// value when rights exist; otherwise it is the thru value, over
								// the lanes not shared with lefts when lefts are present on two or
								// more lanes.
								if (pr > 0.0) 
								{
									currInt.getIntParkBusSatFlowAdjN()[mRight] = getParkBusSatFlowAdj(currInt, 1, mRight, 0);
								} 
								else if (pl > 0.0 && currInt.getIntLanesN()[mThru] > 1) 
								{
									currInt.getIntParkBusSatFlowAdjN()[mThru] = getParkBusSatFlowAdj(currInt, (currInt.getIntLanesN()[mThru]) - 1, mRight, 0);
								} 
								else 
								{
									currInt.getIntParkBusSatFlowAdjN()[mThru] = getParkBusSatFlowAdj(currInt, (currInt.getIntLanesN()[mThru]), mRight, 0);
								} 
								(currInt.getTimerPortionLeftsInsideLane()[j]) = pl;
								slt = permittedSatFlow(facility.getCriticalLeftTurnGap(), facility.getFollowUpLeftTurnGap_excl(), vo, slt);
								el1 = (facility.getSatFlowRate()) / slt;
								(currInt.getTimerPermSatFlow()[j]) = (slt);
								if (currInt.getIntLanesN()[mThru] == 1) 
								{
									// A single lane carries lefts, thrus and rights, so one
									// combined factor serves both turns. With pl 0.1, pr 0.2, el1
									// 3.0 and a right equivalency of 1.18, it is 1 / (1 + 0.2 +
									// 0.036) ≈ 0.809. The thru flow is then the remaining 1 − pr −
									// pl share.
									flt = 1.0f / (1 + pl * (el1 - 1.0f) + pr * ((facility.getRightTurnEquivalency()) - 1.0f)) * (currInt.getIntParkBusSatFlowAdjN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mRight]);
									frt = flt;
									(currInt.getTimerMvmtSatFlow()[j][2]) = (1.0f-pr-pl)*flt*(currInt.getIntSatFlowN()[mThru]);
								} 
								else 
								{
									// With two or more lanes, lefts and rights occupy different
									// lanes, so each gets its own factor. The inside and outside
									// lanes add their thru shares, and any lanes beyond two count
									// at the lane-use factor.
									flt = 1.0f / (1 + pl * (el1 - 1.0f));
									frt = 1.0f / (1.0f + pr * ((facility.getRightTurnEquivalency()) - 1.0f)) * (currInt.getIntParkBusSatFlowAdjN()[mRight]);
									(currInt.getTimerMvmtSatFlow()[j][2]) = ((1.0f-pr) * frt + (1.0f-pl) * flt + ((currInt.getIntLanesN()[mThru]) - 2) * (currInt.getIntLaneUseFactorN()[mThru])) * (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]);
								}
								
								(currInt.getTimerMvmtSatFlow()[j][1]) = pl * flt * (currInt.getIntSatFlowN()[mThru]);
								(currInt.getTimerMvmtSatFlow()[j][3]) = (pr) * frt * (currInt.getIntSatFlowN()[mThru]);
								if (pl > 0.0) 
								{
									currInt.getIntCapacityN()[mLeft] = (grnu * (currInt.getTimerMvmtSatFlow()[j][1]) + (1.0f + pl) * 3600.0f) / (currInt.getCycleLength());
								} 
								
								if (currInt.getIntLanesN()[mThru] > 1) 
								{
									// Group layout follows which turns are present. A left-only
									// share makes an "L+T" lane and a right-only share a "T+R"
									// lane. When both are present, a middle "T" group exists only
									// with three or more lanes.
									if (pr == 0.0 && pl > 0.0) 
									{
										(currInt.getTimerPermServeTime()[j]) = grnu;
										(currInt.getTimerPermEffGreen()[j]) = grnp;
										currInt.getTimerGroupAssignedLanes()[j][1] = "L+T";
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										(currInt.getTimerGroupSatFlow()[j][1]) = (flt) * (currInt.getIntSatFlowN()[mThru]);
										(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
										currInt.getTimerGroupLanes()[j][1] = 1.0f;
										currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]) - 1;
										currInt.getTimerGroupVolume()[j][1] = (currInt.getIntVolumeN()[mLeft]) / pl;
										currInt.getTimerGroupVolume()[j][2] = approachVo - (currInt.getIntVolumeN()[mLeft]) / pl;
									} 
									else if (pr > 0.0 && pl == 0.0) 
									{
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										currInt.getTimerGroupAssignedLanes()[j][3] = "T+R";
										(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
										(currInt.getTimerGroupSatFlow()[j][3]) = (frt) * (currInt.getIntSatFlowN()[mThru]);
										currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]) - 1;
										currInt.getTimerGroupLanes()[j][3] = 1.0f;
										currInt.getTimerGroupVolume()[j][2] = approachVo - (currInt.getIntVolumeN()[mRight]) / pr;
										currInt.getTimerGroupVolume()[j][3] = (currInt.getIntVolumeN()[mRight]) / pr;
									} 
									else if (pr == 0.0 && pl == 0.0) 
									{
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
										currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]);
										currInt.getTimerGroupVolume()[j][2] = approachVo;
									} 
									else if (pr > 0.0 && pl > 0.0) 
									{
										(currInt.getTimerPermServeTime()[j]) = grnu;
										(currInt.getTimerPermEffGreen()[j]) = grnp;
										currInt.getTimerGroupAssignedLanes()[j][1]  = "L+T";
										currInt.getTimerGroupAssignedLanes()[j][3] = "T+R";
										(currInt.getTimerGroupSatFlow()[j][1]) = (flt) * (currInt.getIntSatFlowN()[mThru]);
										(currInt.getTimerGroupSatFlow()[j][3]) = (frt) * (currInt.getIntSatFlowN()[mThru]);
										currInt.getTimerGroupLanes()[j][1] = 1.0f;
										currInt.getTimerGroupLanes()[j][3] = 1.0f;
										currInt.getTimerGroupVolume()[j][1] = (currInt.getIntVolumeN()[mLeft]) / pl;
										currInt.getTimerGroupVolume()[j][3] = (currInt.getIntVolumeN()[mRight]) / pr;
										// With exactly two lanes and both turns present, every
										// lane is shared and no plain thru group is written.
										if (currInt.getIntLanesN()[mThru] > 2) 
										{
											currInt.getTimerGroupAssignedLanes()[j][2] = "T";
											(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
											currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]) - 2;
											// Middle lanes get what is left after both shared
											// lanes, for example 900 − 300 − 250 = 350.
											currInt.getTimerGroupVolume()[j][2] = approachVo - (currInt.getIntVolumeN()[mLeft]) / pl - (currInt.getIntVolumeN()[mRight]) / pr;
										} 
									} 
								} 
								else 
								{
									if (pr == 0.0 && pl > 0.0) 
									{
										(currInt.getTimerPermServeTime()[j]) = grnu;
										(currInt.getTimerPermEffGreen()[j]) = grnp;
										currInt.getTimerGroupAssignedLanes()[j][1]  = "L+T";
										(currInt.getTimerGroupSatFlow()[j][1]) = (flt) * (currInt.getIntSatFlowN()[mThru]);
										currInt.getTimerGroupLanes()[j][1] = 1.0f;
										currInt.getTimerGroupVolume()[j][1] = approachVo;
									} 
									else if (pr > 0.0 && pl == 0.0) 
									{
										currInt.getTimerGroupAssignedLanes()[j][3] = "T+R";
										(currInt.getTimerGroupSatFlow()[j][3]) = (frt) * (currInt.getIntSatFlowN()[mThru]);
										currInt.getTimerGroupLanes()[j][3] = 1.0f;
										currInt.getTimerGroupVolume()[j][3] = approachVo;
									} 
									else if (pr == 0.0 && pl == 0.0) 
									{
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]);
										currInt.getTimerGroupLanes()[j][2] = 1.0f;
										currInt.getTimerGroupVolume()[j][2] = approachVo;
									} 
									else if (pr > 0.0 && pl > 0.0) 
									{
										(currInt.getTimerPermServeTime()[j]) = grnu;
										(currInt.getTimerPermEffGreen()[j]) = grnp;
										currInt.getTimerGroupAssignedLanes()[j][1]  = "L+T+R";
										(currInt.getTimerGroupSatFlow()[j][1]) = (flt) * (currInt.getIntSatFlowN()[mThru]);
										currInt.getTimerGroupLanes()[j][1] = 1.0f;
										currInt.getTimerGroupVolume()[j][1] = approachVo;
									} 
								} 
							} 
						} 
						(currInt.getIntCapacityN()[mThru]) = (gth / currInt.getCycleLength()) * (currInt.getTimerMvmtSatFlow()[j][2]);
						(currInt.getIntCapacityN()[mRight]) = (grt / currInt.getCycleLength()) * (currInt.getTimerMvmtSatFlow()[j][3]);
					} 
					else if ((currInt.getPhaseLeftModeN()[n]).equalsIgnoreCase("Split")) 
					{
						if (currInt.getIntLanesN()[mLeft] > 0 && currInt.getIntLanesN()[mRight] > 0) 
						{
							currInt.getCaseNo()[j] = 9;
							pl = 1.0f;
							// Under split phasing, the left ParkBus adjustment is refreshed only
							// when total opposing volume is effectively zero. Otherwise the
							// earlier value is kept.
							if (totalVo < 0.001f) 
							{
								currInt.getIntParkBusSatFlowAdjN()[mLeft] = getParkBusSatFlowAdj(currInt, (currInt.getIntLanesN()[mLeft]), mLeft, 0);
							} 
							pr = 1.0f;
							currInt.getIntParkBusSatFlowAdjN()[mRight] = getParkBusSatFlowAdj(currInt, (currInt.getIntLanesN()[mRight]), mRight, 0);
							(currInt.getTimerPortionLeftsInsideLane()[j]) = pl;
							(currInt.getTimerPortionRightsOutsideLane()[j]) = pr;
							(currInt.getTimerMvmtSatFlow()[j][1]) = (currInt.getIntSatFlowN()[mLeft]) / (facility.getLeftTurnEquivalency()) * (currInt.getIntLanesN()[mLeft]) * (currInt.getIntParkBusSatFlowAdjN()[mLeft]) * (currInt.getIntLaneUseFactorN()[mLeft]);
							(currInt.getTimerMvmtSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntLanesN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
							(currInt.getTimerMvmtSatFlow()[j][3]) = (currInt.getIntSatFlowN()[mRight]) / (facility.getRightTurnEquivalency()) * (currInt.getIntLanesN()[mRight]) * (currInt.getIntParkBusSatFlowAdjN()[mRight]) * (currInt.getIntLaneUseFactorN()[mRight]);
							currInt.getTimerGroupAssignedLanes()[j][1] = "L";
							(currInt.getTimerGroupSatFlow()[j][1]) = (currInt.getIntSatFlowN()[mLeft]) / (facility.getLeftTurnEquivalency()) * (currInt.getIntParkBusSatFlowAdjN()[mLeft]) * (currInt.getIntLaneUseFactorN()[mLeft]);
							currInt.getTimerGroupLanes()[j][1] = (currInt.getIntLanesN()[mLeft]);
							currInt.getTimerGroupVolume()[j][1] = (currInt.getIntVolumeN()[mLeft]);
							if (currInt.getIntLanesN()[mThru] > 0) 
							{
								currInt.getTimerGroupAssignedLanes()[j][2] = "T";
								(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
								currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]);
								currInt.getTimerGroupVolume()[j][2] = (currInt.getIntVolumeN()[mThru]);
							} 
							currInt.getTimerGroupAssignedLanes()[j][3] = "R";
							(currInt.getTimerGroupSatFlow()[j][3]) = (currInt.getIntSatFlowN()[mRight]) / (facility.getRightTurnEquivalency()) * (currInt.getIntParkBusSatFlowAdjN()[mRight]) * (currInt.getIntLaneUseFactorN()[mRight]);
							currInt.getTimerGroupLanes()[j][3] = (currInt.getIntLanesN()[mRight]);
							currInt.getTimerGroupVolume()[j][3] = (currInt.getIntVolumeN()[mRight]);
						} 
						else 
						{
							if (currInt.getIntLanesN()[mLeft] > 0 && currInt.getIntLanesN()[mRight] == 0 && currInt.getIntLanesN()[mThru] > 0) 
							{
								currInt.getCaseNo()[j] = 10;
								pl = 1.0f;
								if (totalVo < 0.001f) 
								{
									currInt.getIntParkBusSatFlowAdjN()[mLeft] = getParkBusSatFlowAdj(currInt, (currInt.getIntLanesN()[mLeft]), mLeft, 0);
								} 
								(currInt.getTimerPortionLeftsInsideLane()[j]) = pl;
								
								approachVo = (currInt.getIntVolumeN()[mRight]) + (currInt.getIntVolumeN()[mThru]);
								pr = (currInt.getIntVolumeN()[mRight]) / (approachVo + 0.0001f) * (currInt.getIntLanesN()[mThru]);
								pr = pr > 1.0 ? 1.0f : pr;
								if (pr > 0.0) 
								{
									currInt.getIntParkBusSatFlowAdjN()[mRight] = getParkBusSatFlowAdj(currInt, 1, mRight, 0);
								} 
								else 
								{
									currInt.getIntParkBusSatFlowAdjN()[mThru] = getParkBusSatFlowAdj(currInt, (currInt.getIntLanesN()[mThru]), mRight, 0);
								} 
								(currInt.getTimerPortionRightsOutsideLane()[j]) = pr;
								pt = 1.0f - pr;
								frt = 1.0f / (1.0f + pr * ((facility.getRightTurnEquivalency()) - 1.0f)) * (currInt.getIntParkBusSatFlowAdjN()[mRight]);
								(currInt.getTimerMvmtSatFlow()[j][1]) = (currInt.getIntSatFlowN()[mLeft]) / (facility.getLeftTurnEquivalency()) * (currInt.getIntLanesN()[mLeft]) * (currInt.getIntParkBusSatFlowAdjN()[mLeft]) * (currInt.getIntLaneUseFactorN()[mLeft]);
								(currInt.getTimerMvmtSatFlow()[j][2]) = (pt * frt + ((currInt.getIntLanesN()[mThru]) - 1) * (currInt.getIntLaneUseFactorN()[mThru])) * (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]);
								(currInt.getTimerMvmtSatFlow()[j][3]) = (pr) * frt * (currInt.getIntSatFlowN()[mThru]);
								
								currInt.getTimerGroupAssignedLanes()[j][1] = "L";
								(currInt.getTimerGroupSatFlow()[j][1]) = (currInt.getIntSatFlowN()[mLeft]) / (facility.getLeftTurnEquivalency()) * (currInt.getIntParkBusSatFlowAdjN()[mLeft]) * (currInt.getIntLaneUseFactorN()[mLeft]);
								currInt.getTimerGroupLanes()[j][1] = (currInt.getIntLanesN()[mLeft]);
								currInt.getTimerGroupVolume()[j][1] = (currInt.getIntVolumeN()[mLeft]);
								
								if (currInt.getIntLanesN()[mThru] > 1) 
								{
									if (pr > 0.0) 
									{
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										currInt.getTimerGroupAssignedLanes()[j][3] = "T+R";
										(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
										(currInt.getTimerGroupSatFlow()[j][3]) = (frt) * (currInt.getIntSatFlowN()[mThru]);
										currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]) - 1;
										currInt.getTimerGroupLanes()[j][3] = 1.0f;
										currInt.getTimerGroupVolume()[j][2] = approachVo - (currInt.getIntVolumeN()[mRight]) / pr;
										currInt.getTimerGroupVolume()[j][3] = (currInt.getIntVolumeN()[mRight]) / pr;
									} 
									else 
									{
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]);
										currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]);
										currInt.getTimerGroupVolume()[j][2] = approachVo;
									} 
								} 
								else 
								{	
									if (pr > 0.0) 
									{
										currInt.getTimerGroupAssignedLanes()[j][3] = "T+R";
										(currInt.getTimerGroupSatFlow()[j][3]) = (frt) * (currInt.getIntSatFlowN()[mThru]);
										currInt.getTimerGroupLanes()[j][3] = (currInt.getIntLanesN()[mThru]);
										currInt.getTimerGroupVolume()[j][3] = approachVo;
									} 
									else 
									{
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]);
										currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]);
										currInt.getTimerGroupVolume()[j][2] = approachVo;
									} 
								} 
							} 
							else if (currInt.getIntLanesN()[mLeft] == 0 && currInt.getIntLanesN()[mRight] > 0 && currInt.getIntLanesN()[mThru] > 0) 
							{
								currInt.getCaseNo()[j] = 11;
								pr = 1.0f;
								currInt.getIntParkBusSatFlowAdjN()[mRight] = getParkBusSatFlowAdj(currInt, (currInt.getIntLanesN()[mRight]), mRight, 0);
								(currInt.getTimerPortionRightsOutsideLane()[j]) = pr;
								approachVo = (currInt.getIntVolumeN()[mLeft]) + (currInt.getIntVolumeN()[mThru]);
								pl = (currInt.getIntVolumeN()[mLeft]) / (approachVo + 0.0001f) * (currInt.getIntLanesN()[mThru]);
								pl = (pl > 1.0) ? 1.0f : pl;
								if (totalVo < 0.001f) 
								{
									if (pl > 0.0) 
									{
										currInt.getIntParkBusSatFlowAdjN()[mLeft] = getParkBusSatFlowAdj(currInt, 1, mLeft, 0);
									} 
									else 
									{
										currInt.getIntParkBusSatFlowAdjN()[mThru] = getParkBusSatFlowAdj(currInt, (currInt.getIntLanesN()[mThru]), mLeft, 0);
									} 
								} 
								(currInt.getTimerPortionLeftsInsideLane()[j]) = pl;
								pt = 1.0f - pl;
								// Case 11 uses the protected left-turn equivalency for the shared
								// left, not the gap-based el1 of the permissive cases.
								el = facility.getLeftTurnEquivalency();
								flt = 1.0f / (1 + pl * (el - 1.0f)) * (currInt.getIntParkBusSatFlowAdjN()[mLeft]);
								(currInt.getTimerMvmtSatFlow()[j][1]) = pl * flt * (currInt.getIntSatFlowN()[mThru]);
								(currInt.getTimerMvmtSatFlow()[j][2]) = (pt * flt + ((currInt.getIntLanesN()[mThru]) - 1) * (currInt.getIntLaneUseFactorN()[mThru])) * (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]);
								(currInt.getTimerMvmtSatFlow()[j][3]) = (currInt.getIntSatFlowN()[mRight]) / (facility.getRightTurnEquivalency()) * (currInt.getIntLanesN()[mRight]) * (currInt.getIntParkBusSatFlowAdjN()[mRight]) * (currInt.getIntLaneUseFactorN()[mRight]);
								if (currInt.getIntLanesN()[mThru] > 1) 
								{
									if (pl > 0.0) 
									{
										currInt.getTimerGroupAssignedLanes()[j][1] = "L+T";
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										(currInt.getTimerGroupSatFlow()[j][1]) = (flt) * (currInt.getIntSatFlowN()[mThru]);
										(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
										currInt.getTimerGroupLanes()[j][1] = 1.0f;
										currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]) - 1;
										currInt.getTimerGroupVolume()[j][1] = (currInt.getIntVolumeN()[mLeft]) / pl;
										currInt.getTimerGroupVolume()[j][2] = approachVo - (currInt.getIntVolumeN()[mLeft]) / pl;
									} 
									else 
									{
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]);
										currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]);
										currInt.getTimerGroupVolume()[j][2] = approachVo;
									} 
								} 
								else 
								{
									if (pl > 0.0) 
									{
										currInt.getTimerGroupAssignedLanes()[j][1] = "L+T";
										(currInt.getTimerGroupSatFlow()[j][1]) = (flt) * (currInt.getIntSatFlowN()[mThru]);
										currInt.getTimerGroupLanes()[j][1] = (currInt.getIntLanesN()[mThru]);
										currInt.getTimerGroupVolume()[j][1] = approachVo;
									} 
									else 
									{
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]);
										currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]);
										currInt.getTimerGroupVolume()[j][2] = approachVo;
									} 
								} 
								currInt.getTimerGroupAssignedLanes()[j][3] = "R";
								(currInt.getTimerGroupSatFlow()[j][3]) = (currInt.getIntSatFlowN()[mRight]) / (facility.getRightTurnEquivalency()) * (currInt.getIntParkBusSatFlowAdjN()[mRight]) * (currInt.getIntLaneUseFactorN()[mRight]);
								currInt.getTimerGroupLanes()[j][3] = (currInt.getIntLanesN()[mRight]);
								currInt.getTimerGroupVolume()[j][3] = (currInt.getIntVolumeN()[mRight]);
							} 
							else if (currInt.getIntLanesN()[mLeft] == 0 && currInt.getIntLanesN()[mRight] == 0 && currInt.getIntLanesN()[mThru] > 0) 
							{
								currInt.getCaseNo()[j] = 12;
								approachVo = (currInt.getIntVolumeN()[mThru]) + (currInt.getIntVolumeN()[mRight]) + (currInt.getIntVolumeN()[mLeft]);
								pr = (currInt.getIntVolumeN()[mRight]) / (approachVo + 0.0001f) * (currInt.getIntLanesN()[mThru]);
								pr = (pr > 1.0) ? 1.0f : pr;
								(currInt.getTimerPortionRightsOutsideLane()[j]) = pr;
								pl = (currInt.getIntVolumeN()[mLeft]) / (approachVo + 0.0001f) * (currInt.getIntLanesN()[mThru]);
								pl = pl > 1.0 ? 1.0f : pl;
								if (totalVo < 0.001f) 
								{
									if ((pr > 0.0 || pl > 0.0) && currInt.getIntLanesN()[mThru] > 1) 
									{
										if (pr == 0.0 && pl > 0.0) 
										{
											currInt.getIntParkBusSatFlowAdjN()[mLeft] = getParkBusSatFlowAdj(currInt, 1, mLeft, 0);
											currInt.getIntParkBusSatFlowAdjN()[mThru] = getParkBusSatFlowAdj(currInt, (currInt.getIntLanesN()[mThru]) - 1, mRight, 0);
										} 
										else if (pr > 0.0 && pl == 0.0) 
										{
											currInt.getIntParkBusSatFlowAdjN()[mThru] = getParkBusSatFlowAdj(currInt, (currInt.getIntLanesN()[mThru]) - 1, mRight, 0);
											currInt.getIntParkBusSatFlowAdjN()[mRight] = getParkBusSatFlowAdj(currInt, 1, mRight, 0);
										} 
										else if (pr > 0.0 && pl > 0.0) 
										{
											currInt.getIntParkBusSatFlowAdjN()[mLeft] = getParkBusSatFlowAdj(currInt, 1, mLeft, 0);
											currInt.getIntParkBusSatFlowAdjN()[mRight] = getParkBusSatFlowAdj(currInt, 1, mRight, 0);
										} 
									} 
									else 
									{
										currInt.getIntParkBusSatFlowAdjN()[mThru] = getParkBusSatFlowAdj(currInt, (currInt.getIntLanesN()[mThru]), mRight, mLeft);
									} 
								} 
								else 
								{
									if (pr > 0.0) 
									{
										currInt.getIntParkBusSatFlowAdjN()[mRight] = getParkBusSatFlowAdj(currInt, 1, mRight, 0);
									} 
									else if (pl > 0.0 && currInt.getIntLanesN()[mThru] > 1) 
									{
										currInt.getIntParkBusSatFlowAdjN()[mThru] = getParkBusSatFlowAdj(currInt, (currInt.getIntLanesN()[mThru]) - 1, mRight, 0);
									} 
									else 
									{
										currInt.getIntParkBusSatFlowAdjN()[mThru] = getParkBusSatFlowAdj(currInt, (currInt.getIntLanesN()[mThru]), mRight, 0);
									} 
								} 
								(currInt.getTimerPortionLeftsInsideLane()[j]) = pl;
								el = facility.getLeftTurnEquivalency();
								
								if (currInt.getIntLanesN()[mThru] == 1) 
								{
									flt = 1.0f / (1 + pl * (el - 1.0f) + pr * ((facility.getRightTurnEquivalency()) - 1.0f)) * (currInt.getIntParkBusSatFlowAdjN()[mLeft]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mRight]);
									frt = flt;
									(currInt.getTimerMvmtSatFlow()[j][2]) = (1.0f-pr-pl) * flt * (currInt.getIntSatFlowN()[mThru]);
								} 
								else 
								{
									flt = 1.0f / (1 + pl * (el - 1.0f)) * (currInt.getIntParkBusSatFlowAdjN()[mLeft]);
									frt = 1.0f / (1.0f + pr * ((facility.getRightTurnEquivalency()) - 1.0f)) * (currInt.getIntParkBusSatFlowAdjN()[mRight]);
									(currInt.getTimerMvmtSatFlow()[j][2]) = ((1.0f-pr) * frt + (1.0f-pl) * flt + ((currInt.getIntLanesN()[mThru]) - 2) * (currInt.getIntLaneUseFactorN()[mThru])) * (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]);
								}
								
								(currInt.getTimerMvmtSatFlow()[j][1]) = pl * flt * (currInt.getIntSatFlowN()[mThru]);
								(currInt.getTimerMvmtSatFlow()[j][3]) = (pr) * frt * (currInt.getIntSatFlowN()[mThru]);
								if (currInt.getIntLanesN()[mThru] > 1) 
								{
									if (pr == 0.0 && pl > 0.0) 
									{
										currInt.getTimerGroupAssignedLanes()[j][1] = "L+T";
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										(currInt.getTimerGroupSatFlow()[j][1]) = (flt) * (currInt.getIntSatFlowN()[mThru]);
										(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
										currInt.getTimerGroupLanes()[j][1] = 1.0f;
										currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]) - 1;
										currInt.getTimerGroupVolume()[j][1] = (currInt.getIntVolumeN()[mLeft]) / pl;
										currInt.getTimerGroupVolume()[j][2] = approachVo - (currInt.getIntVolumeN()[mLeft]) / pl;
									} 
									else if (pr > 0.0 && pl == 0.0) 
									{
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										currInt.getTimerGroupAssignedLanes()[j][3] = "T+R";
										(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
										(currInt.getTimerGroupSatFlow()[j][3]) = (frt) * (currInt.getIntSatFlowN()[mThru]);
										currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]) - 1;
										currInt.getTimerGroupLanes()[j][3] = 1.0f;
										currInt.getTimerGroupVolume()[j][2] = approachVo - (currInt.getIntVolumeN()[mRight]) / pr;
										currInt.getTimerGroupVolume()[j][3] = (currInt.getIntVolumeN()[mRight]) / pr;
									} 
									else if (pr == 0.0 && pl == 0.0) 
									{
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
										currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]);
										currInt.getTimerGroupVolume()[j][2] = approachVo;
									} 
									else if (pr > 0.0 && pl > 0.0) 
									{
										currInt.getTimerGroupAssignedLanes()[j][1] = "L+T";
										currInt.getTimerGroupAssignedLanes()[j][3] = "T+R";
										(currInt.getTimerGroupSatFlow()[j][1]) = (flt) * (currInt.getIntSatFlowN()[mThru]);
										(currInt.getTimerGroupSatFlow()[j][3]) = (frt) * (currInt.getIntSatFlowN()[mThru]);
										currInt.getTimerGroupLanes()[j][1] = 1.0f;
										currInt.getTimerGroupLanes()[j][3] = 1.0f;
										currInt.getTimerGroupVolume()[j][1] = (currInt.getIntVolumeN()[mLeft]) / pl;
										currInt.getTimerGroupVolume()[j][3] = (currInt.getIntVolumeN()[mRight]) / pr;
										if (currInt.getIntLanesN()[mThru] > 2) 
										{
											currInt.getTimerGroupAssignedLanes()[j][2] = "T";
											(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
											currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]) - 2;
											currInt.getTimerGroupVolume()[j][2] = approachVo - (currInt.getIntVolumeN()[mLeft]) / pl - (currInt.getIntVolumeN()[mRight]) / pr;
										} 
									} 
								} 
								else 
								{ 
									if (pr == 0.0 && pl > 0.0) 
									{
										currInt.getTimerGroupAssignedLanes()[j][1] = "L+T";
										(currInt.getTimerGroupSatFlow()[j][1]) = (flt) * (currInt.getIntSatFlowN()[mThru]);
										currInt.getTimerGroupLanes()[j][1] = 1.0f;
										currInt.getTimerGroupVolume()[j][1] = approachVo;
									} 
									else if (pr > 0.0 && pl == 0.0) 
									{
										currInt.getTimerGroupAssignedLanes()[j][3] = "T+R";
										(currInt.getTimerGroupSatFlow()[j][3]) = (frt) * (currInt.getIntSatFlowN()[mThru]);
										currInt.getTimerGroupLanes()[j][3] = 1.0f;
										currInt.getTimerGroupVolume()[j][3] = approachVo;
									} 
									else if (pr == 0.0 && pl == 0.0) 
									{
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]);
										currInt.getTimerGroupLanes()[j][2] = 1.0f;
										currInt.getTimerGroupVolume()[j][2] = approachVo;
									} 
									else if (pr > 0.0 && pl > 0.0) 
									{
										currInt.getTimerGroupAssignedLanes()[j][1] = "L+T+R";
										(currInt.getTimerGroupSatFlow()[j][1]) = (flt) * (currInt.getIntSatFlowN()[mThru]);
										currInt.getTimerGroupLanes()[j][1] = 1.0f;
										currInt.getTimerGroupVolume()[j][1] = approachVo;
									} 
								} 
							} 
						} 
						// Split capacities use each movement's own green over the cycle, with no
						// permitted or sneaker terms.
						currInt.getIntCapacityN()[mLeft] = (glt / currInt.getCycleLength()) * (currInt.getTimerMvmtSatFlow()[j][1]);
						currInt.getIntCapacityN()[mThru] = (gth / currInt.getCycleLength()) * (currInt.getTimerMvmtSatFlow()[j][2]);
						currInt.getIntCapacityN()[mRight] = (grt / currInt.getCycleLength()) * (currInt.getTimerMvmtSatFlow()[j][3]);
					} 
					else if ((currInt.getPhaseLeftModeN()[n]).equalsIgnoreCase("--") && (currInt.getTimerProtPermWithShared()[j]) > 0) 
					{
						// Green of the associated left-turn timer, served at the phase minimum green
						n = currInt.getTimerPhaseAssign()[leftTimer][0];
						(currInt.getTimerDuration()[leftTimer]) = currInt.getPhaseMinGreenN()[n] + (currInt.getTimerIntergreen()[leftTimer]);
						// The left timer's duration was just reset to its phase minimum green plus
						// intergreen, and glt is the protected green on that timer. This write
						// changes another timer's data. If leftTimer is greater than j, its own
						// pass reads the shortened duration. If it is smaller, it was already
						// processed with the old one.
						glt = (currInt.getTimerDuration()[leftTimer]) - (currInt.getTimerIntergreen()[leftTimer]) - (currInt.getIntStartUpLostTimeN()[mLeft]) + (currInt.getIntEndUseN()[mLeft]);
						
						// No exclusive left-turn lane, lefts share the thru lanes
						if (currInt.getIntLanesN()[mLeft] == 0 && currInt.getIntLanesN()[mRight] > 0 && currInt.getIntLanesN()[mThru] > 0) 
						{
							currInt.getCaseNo()[j] = 13;
							pr = 1.0f;
							
							currInt.getIntParkBusSatFlowAdjN()[mRight] = getParkBusSatFlowAdj(currInt, (currInt.getIntLanesN()[mRight]), mRight, 0);
							(currInt.getTimerPortionRightsOutsideLane()[j]) = pr;
							currInt.getTimerTimeToFirstBlk()[j] = 0.0f;
							currInt.getTimerQueServeTimeBeforeBlk()[j] = 0.0f;
							approachVo = (currInt.getIntVolumeN()[mLeft]) + (currInt.getIntVolumeN()[mThru]);
							pl = (currInt.getIntVolumeN()[mLeft]) / (approachVo + 0.0001f) * (currInt.getIntLanesN()[mThru]);
							pl = (pl > 1.0) ? 1.0f : pl;
							(currInt.getTimerPortionLeftsInsideLane()[j]) = pl;
							pt = 1.0f - pl;
							slt = permittedSatFlow(facility.getCriticalLeftTurnGap(), facility.getFollowUpLeftTurnGap_excl(), vo, slt);
							el1 = (facility.getSatFlowRate()) / slt;
							
							// flt blends the permitted and protected left factors by time:
							// (grnu·fperm + glt·fprot) / (grnu + glt). Take grnu 20, glt 10, pl
							// 0.2, el1 3.0 and a left equivalency of 1.05. Then fperm ≈ 0.714,
							// fprot ≈ 0.990 and flt ≈ (14.29 + 9.90) / 30 ≈ 0.806. The 0.0001
							// keeps zero green from dividing by zero, and flt is then 0.
							flt = (grnu / (1 + pl * (el1 - 1.0f)) + glt / (1.0f + pl * ((facility.getLeftTurnEquivalency()) - 1.0f))) / (grnu + glt + 0.0001f);
							(currInt.getTimerPermSatFlow()[j]) = (slt);
							(currInt.getTimerMvmtSatFlow()[j][1]) = pl * flt * (currInt.getIntSatFlowN()[mThru]);
							(currInt.getTimerMvmtSatFlow()[j][2]) = (pt * flt + ((currInt.getIntLanesN()[mThru]) - 1) * (currInt.getIntLaneUseFactorN()[mThru])) * (currInt.getIntSatFlowN()[mThru]);
							(currInt.getTimerMvmtSatFlow()[j][3]) = (currInt.getIntSatFlowN()[mRight]) / (facility.getRightTurnEquivalency()) * (currInt.getIntLanesN()[mRight]) * (currInt.getIntParkBusSatFlowAdjN()[mRight]) * (currInt.getIntLaneUseFactorN()[mRight]);
							// Left capacity counts both protected and permitted time, plus 1 + pl
							// sneakers per cycle.
							currInt.getIntCapacityN()[mLeft] = ((grnu + glt) * (currInt.getTimerMvmtSatFlow()[j][1]) + (1.0f + pl) * 3600.0f) / (currInt.getCycleLength());
							if (currInt.getIntLanesN()[mThru] > 1) 
							{
								if (pl > 0.0) 
								{
									(currInt.getTimerPermServeTime()[j]) = grnu;
									(currInt.getTimerPermEffGreen()[j]) = grnp - glt;
									// The permitted effective green excludes the protected part,
									// grnp − glt. It is floored at zero when the protected time
									// exceeds it.
									if((currInt.getTimerPermEffGreen()[j]) < 0){
										(currInt.getTimerPermEffGreen()[j]) = 0.0f;
									}
									currInt.getTimerGroupAssignedLanes()[j][1] = "L+T";
									currInt.getTimerGroupAssignedLanes()[j][2] = "T";
									(currInt.getTimerGroupSatFlow()[j][1]) = (flt) * (currInt.getIntSatFlowN()[mThru]);
									(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
									currInt.getTimerGroupLanes()[j][1] = 1.0f;
									currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]) - 1;
									currInt.getTimerGroupVolume()[j][1] = (currInt.getIntVolumeN()[mLeft]) / pl;
									currInt.getTimerGroupVolume()[j][2] = approachVo - (currInt.getIntVolumeN()[mLeft]) / pl;
								} 
								else 
								{
									currInt.getTimerGroupAssignedLanes()[j][2] = "T";
									(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
									currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]);
									currInt.getTimerGroupVolume()[j][2] = approachVo;
								} 
							} 
							else 
							{
								if (pl > 0.0) 
								{
									(currInt.getTimerPermServeTime()[j]) = grnu;
									(currInt.getTimerPermEffGreen()[j]) = grnp - glt;
									if((currInt.getTimerPermEffGreen()[j]) < 0){
										(currInt.getTimerPermEffGreen()[j]) = 0.0f;
									}
									currInt.getTimerGroupAssignedLanes()[j][1] = "L+T";
									(currInt.getTimerGroupSatFlow()[j][1]) = (flt) * (currInt.getIntSatFlowN()[mThru]);
									currInt.getTimerGroupLanes()[j][1] = (currInt.getIntLanesN()[mThru]);
									currInt.getTimerGroupVolume()[j][1] = approachVo;
								} 
								else 
								{
									currInt.getTimerGroupAssignedLanes()[j][2] = "T";
									(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]);
									currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]);
									currInt.getTimerGroupVolume()[j][2] = approachVo;
								} 
							} 
							currInt.getTimerGroupAssignedLanes()[j][3] = "R";
							(currInt.getTimerGroupSatFlow()[j][3]) = (currInt.getIntSatFlowN()[mRight]) / (facility.getRightTurnEquivalency()) * (currInt.getIntParkBusSatFlowAdjN()[mRight]) * (currInt.getIntLaneUseFactorN()[mRight]);
							currInt.getTimerGroupLanes()[j][3] = (currInt.getIntLanesN()[mRight]);
							currInt.getTimerGroupVolume()[j][3] = (currInt.getIntVolumeN()[mRight]);
						} 
						else 
						{
							if (currInt.getIntLanesN()[mLeft] == 0 && currInt.getIntLanesN()[mRight] == 0 && currInt.getIntLanesN()[mThru] > 0) 
							{
								currInt.getCaseNo()[j] = 14;
								currInt.getTimerTimeToFirstBlk()[j] = 0.0f;
								currInt.getTimerQueServeTimeBeforeBlk()[j] = 0.0f;
								approachVo = (currInt.getIntVolumeN()[mLeft]) + (currInt.getIntVolumeN()[mThru]) + (currInt.getIntVolumeN()[mRight]);
								pr = (currInt.getIntVolumeN()[mRight]) / (approachVo + 0.0001f) * (currInt.getIntLanesN()[mThru]);
								pr = pr > 1.0 ? 1.0f : pr;
								(currInt.getTimerPortionRightsOutsideLane()[j]) = pr;
								pl = (currInt.getIntVolumeN()[mLeft]) / (approachVo + 0.0001f) * (currInt.getIntLanesN()[mThru]);
								pl = pl > 1.0 ? 1.0f : pl;
								
								if (pr > 0.0) 
								{
									currInt.getIntParkBusSatFlowAdjN()[mRight] = getParkBusSatFlowAdj(currInt, 1, mRight, 0);
								} 
								else if (pl > 0.0 && currInt.getIntLanesN()[mThru] > 1) 
								{
									currInt.getIntParkBusSatFlowAdjN()[mThru] = getParkBusSatFlowAdj(currInt, (currInt.getIntLanesN()[mThru]) - 1, mRight, 0);
								} 
								else 
								{
									currInt.getIntParkBusSatFlowAdjN()[mThru] = getParkBusSatFlowAdj(currInt, (currInt.getIntLanesN()[mThru]), mRight, 0);
								} 
								
								(currInt.getTimerPortionLeftsInsideLane()[j]) = pl;
								slt = permittedSatFlow(facility.getCriticalLeftTurnGap(), facility.getFollowUpLeftTurnGap_excl(), vo, slt);
								el1 = (facility.getSatFlowRate()) / slt;
								(currInt.getTimerPermSatFlow()[j]) = slt;
								if (currInt.getIntLanesN()[mThru] == 1) 
								{
									flt = (grnu / (1 + pl * (el1 - 1.0f) + pr * ((facility.getRightTurnEquivalency()) - 1.0f)) + glt / (1 + pl * ((facility.getLeftTurnEquivalency()) - 1.0f) + pr * ((facility.getRightTurnEquivalency()) - 1.0f))) / (grnu + glt + 0.0001f) * (currInt.getIntParkBusSatFlowAdjN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mRight]);
									frt = flt;
									(currInt.getTimerMvmtSatFlow()[j][2]) = (1.0f - pr - pl) * flt * (currInt.getIntSatFlowN()[mThru]);
								} 
								else 
								{
									flt = (grnu / (1 + pl * (el1 - 1.0f)) + glt / (1 + pl * ((facility.getLeftTurnEquivalency()) - 1.0f))) / (grnu + glt + 0.0001f);
									frt = 1.0f / (1.0f + pr * ((facility.getRightTurnEquivalency()) - 1.0f)) * (currInt.getIntParkBusSatFlowAdjN()[mRight]);
									(currInt.getTimerMvmtSatFlow()[j][2]) = ((1.0f - pr) * frt + (1.0f - pl) * flt + ((currInt.getIntLanesN()[mThru]) - 2) * (currInt.getIntLaneUseFactorN()[mThru])) * (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]);
								}
								
								(currInt.getTimerMvmtSatFlow()[j][1]) = pl * flt * (currInt.getIntSatFlowN()[mThru]);
								(currInt.getTimerMvmtSatFlow()[j][3]) = (pr) * frt * (currInt.getIntSatFlowN()[mThru]);
								(currInt.getIntCapacityN()[mLeft]) = ((grnu + glt) * (currInt.getTimerMvmtSatFlow()[j][1]) + (1.0f + pl) * 3600.0f) / (currInt.getCycleLength());
								if (currInt.getIntLanesN()[mThru] > 1) 
								{
									if (pr == 0.0 && pl > 0.0) 
									{
										(currInt.getTimerPermServeTime()[j]) = grnu;
										(currInt.getTimerPermEffGreen()[j]) = grnp - glt;
										if((currInt.getTimerPermEffGreen()[j]) < 0){
											(currInt.getTimerPermEffGreen()[j]) = 0.0f;
										}
										currInt.getTimerGroupAssignedLanes()[j][1] = "L+T";
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										(currInt.getTimerGroupSatFlow()[j][1]) = (flt) * (currInt.getIntSatFlowN()[mThru]);
										(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
										currInt.getTimerGroupLanes()[j][1] = 1.0f;
										currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]) - 1;
										currInt.getTimerGroupVolume()[j][1] = (currInt.getIntVolumeN()[mLeft]) / pl;
										currInt.getTimerGroupVolume()[j][2] = approachVo - (currInt.getIntVolumeN()[mLeft]) / pl;
									} 
									else if (pr > 0.0 && pl == 0.0) 
									{
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										currInt.getTimerGroupAssignedLanes()[j][3] = "T+R";
										(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
										(currInt.getTimerGroupSatFlow()[j][3]) = (frt) * (currInt.getIntSatFlowN()[mThru]);
										currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]) - 1;
										currInt.getTimerGroupLanes()[j][3] = 1.0f;
										currInt.getTimerGroupVolume()[j][2] = approachVo - (currInt.getIntVolumeN()[mRight]) / pr;
										currInt.getTimerGroupVolume()[j][3] = (currInt.getIntVolumeN()[mRight]) / pr;
									} 
									else if (pr == 0.0 && pl == 0.0) 
									{
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
										currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]);
										currInt.getTimerGroupVolume()[j][2] = approachVo;
									} 
									else if (pr > 0.0 && pl > 0.0) 
									{
										(currInt.getTimerPermServeTime()[j]) = grnu;
										(currInt.getTimerPermEffGreen()[j]) = grnp - glt;
										if((currInt.getTimerPermEffGreen()[j]) < 0){
											(currInt.getTimerPermEffGreen()[j]) = 0.0f;
										}
										currInt.getTimerGroupAssignedLanes()[j][1]  = "L+T";
										currInt.getTimerGroupAssignedLanes()[j][3] = "T+R";
										(currInt.getTimerGroupSatFlow()[j][1]) = (flt) * (currInt.getIntSatFlowN()[mThru]);
										(currInt.getTimerGroupSatFlow()[j][3]) = (frt) * (currInt.getIntSatFlowN()[mThru]);
										currInt.getTimerGroupLanes()[j][1] = 1.0f;
										currInt.getTimerGroupLanes()[j][3] = 1.0f;
										currInt.getTimerGroupVolume()[j][1] = (currInt.getIntVolumeN()[mLeft]) / pl;
										currInt.getTimerGroupVolume()[j][3] = (currInt.getIntVolumeN()[mRight]) / pr;
										if (currInt.getIntLanesN()[mThru] > 2) 
										{
											currInt.getTimerGroupAssignedLanes()[j][2] = "T";
											(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntLaneUseFactorN()[mThru]);
											currInt.getTimerGroupLanes()[j][2] = (currInt.getIntLanesN()[mThru]) - 2;
											currInt.getTimerGroupVolume()[j][2] = approachVo - (currInt.getIntVolumeN()[mLeft]) / pl - (currInt.getIntVolumeN()[mRight]) / pr;
										} 
									}
								} 
								else 
								{	
									if (pr == 0.0 && pl > 0.0)
									{
										(currInt.getTimerPermServeTime()[j]) = grnu;
										(currInt.getTimerPermEffGreen()[j]) = grnp - glt;
										if((currInt.getTimerPermEffGreen()[j]) < 0){
											(currInt.getTimerPermEffGreen()[j]) = 0.0f;
										}
										currInt.getTimerGroupAssignedLanes()[j][1] = "L+T";
										(currInt.getTimerGroupSatFlow()[j][1]) = (flt) * (currInt.getIntSatFlowN()[mThru]);
										currInt.getTimerGroupLanes()[j][1] = 1.0f;
										currInt.getTimerGroupVolume()[j][1] = approachVo;
									} 
									else if (pr > 0.0 && pl == 0.0) 
									{
										currInt.getTimerGroupAssignedLanes()[j][3] = "T+R";
										(currInt.getTimerGroupSatFlow()[j][3]) = (frt) * (currInt.getIntSatFlowN()[mThru]);
										currInt.getTimerGroupLanes()[j][3] = 1.0f;
										currInt.getTimerGroupVolume()[j][3] = approachVo;
									} 
									else if (pr == 0.0 && pl == 0.0) 
									{
										currInt.getTimerGroupAssignedLanes()[j][2] = "T";
										(currInt.getTimerGroupSatFlow()[j][2]) = (currInt.getIntSatFlowN()[mThru]) * (currInt.getIntParkBusSatFlowAdjN()[mThru]);
										currInt.getTimerGroupLanes()[j][2] = 1.0f;
										currInt.getTimerGroupVolume()[j][2] = approachVo;
									} 
									else if (pr > 0.0 && pl > 0.0) 
									{
										(currInt.getTimerPermServeTime()[j]) = grnu;
										(currInt.getTimerPermEffGreen()[j]) = grnp - glt;
										if((currInt.getTimerPermEffGreen()[j]) < 0){
											(currInt.getTimerPermEffGreen()[j]) = 0.0f;
										}
										currInt.getTimerGroupAssignedLanes()[j][1]  = "L+T+R";
										(currInt.getTimerGroupSatFlow()[j][1]) = (flt) * (currInt.getIntSatFlowN()[mThru]);
										currInt.getTimerGroupLanes()[j][1] = 1.0f;
										currInt.getTimerGroupVolume()[j][1] = approachVo;
									}
								} 
							} 
						} 
						currInt.getIntCapacityN()[mThru] = (gth / currInt.getCycleLength()) * (currInt.getTimerMvmtSatFlow()[j][2]);
						currInt.getIntCapacityN()[mRight] = (grt / currInt.getCycleLength()) * (currInt.getTimerMvmtSatFlow()[j][3]);
					} // end of cases 13 and 14
				} // end of totalLanes > 0
			} // end of timer loop
		} // end of intersection loop
		
		// Special calculations for protected right turns
		computeProtRightTurn(facility);
		
		// Recompute the queue serve times with the lane-group saturation flows
		for (int i = 1; i <= facility.getNbrIntersections(); i++) 
		{
			// This recompute runs after computeProtRightTurn, so it reads the movement saturation
			// flows as they stand after that call.
			currInt = facility.getIntersectionList().get(i);
			for (j=1; j<=8; j++) 
			{
				for (k=1; k<=3; k++) 
				{
					m = currInt.getTimerPhaseAssign()[j][k];
					// The test uses the group volume in slot k, while the formula uses movement
					// m's own volume. Slots without group volume get zero serve and clear times.
					if (m > 0 && currInt.getTimerGroupVolume()[j][k] > 0.0f) 
					{
						// This pass uses the movement saturation flow from the capacity loop,
						// which is already summed over lanes. For example, 3400 − 600 = 2800, so
						// with r = 74 the serve time is 600 × 74 / 2800 ≈ 15.9 s.
						dischargeRate = currInt.getTimerMvmtSatFlow()[j][k] - currInt.getIntVolumeN()[m];
						dischargeRate = dischargeRate < 1.0f ? 1.0f : dischargeRate;
						effRed = (currInt.getCycleLength()) - ((currInt.getTimerDuration()[j]) - (currInt.getTimerIntergreen()[j]) - currInt.getIntStartUpLostTimeN()[m] + currInt.getIntEndUseN()[m]);
						currInt.getTimerQueServeTime()[j][k] = (currInt.getIntVolumeN()[m] * effRed / dischargeRate);
						// The cap bounds the serve time when the floored discharge rate is tiny.
						// For example, 600 × 74 / 1 would give 44400 s, which is cut to a 100 s
						// cycle.
						if (currInt.getTimerQueServeTime()[j][k] > currInt.getCycleLength()) currInt.getTimerQueServeTime()[j][k] = currInt.getCycleLength();
						currInt.getTimerQueClearTime()[j][k] = currInt.getTimerQueServeTime()[j][k];
					} 
					else 
					{
						currInt.getTimerQueServeTime()[j][k] = (0.0f);
						currInt.getTimerQueClearTime()[j][k] = (0.0f);
					}  
				} 
			} 
		} 

	} // end of initialCapacityEstimate
	

	/**
	 * Static helpers for signalized intersection analysis. Movement arrays are indexed 1 to 18 and
	 * timer rows 1 to 8, with slot 0 unused. Each timer row holds a phase number in column 0 and its
	 * left, through and right movements in columns 1 to 3.
	 */
   
    /*
     * Replaces the volumes of queued lane groups with their saturated capacity.
     * Returns true when any volume was replaced.
     */
    
    private static boolean analysisSetup(Facility theFacility, int nbrPeriod, boolean analysisFlag) {
        
        Intersection currInt;
        int mThru;
        int mLeft;
        int mRight;
        float capacity = 0.0F;
        float thruQue = 0.0F;
        float sharedVolume = 0.0F;
        int sharedLanes = 0;
        
        // The incoming flag is ignored; the result only reports replacements made in this call.
        analysisFlag = false;
        for (int i = 1; i <= theFacility.getNbrIntersections(); i++) {
            currInt = theFacility.getIntersectionList().get(i);
            // The first period is tested against each movement's initial queue; later periods use
            // the final queue recorded for each timer group.
            if (nbrPeriod == 1) {
                for (int j = 1; j <= 8; j++) {
                    capacity = 1800.0F;
                    mLeft = currInt.getTimerPhaseAssign()[j][1];
                    mThru = currInt.getTimerPhaseAssign()[j][2];
                    mRight = currInt.getTimerPhaseAssign()[j][3];
                    int[] intLanesN = currInt.getIntLanesN();
                    int totalLanes = intLanesN[mLeft] + intLanesN[mThru] + intLanesN[mRight];

                    // Timers with no lanes on any of their three movements are skipped.
                    if (totalLanes > 0) {
                        // A movement with zero lanes but positive volume shares the through lanes.
                        // Its volume is pooled with the through volume, and each such movement
                        // counts one shared lane.
                        sharedVolume = currInt.getIntVolumeN()[mThru];
                        sharedLanes = 0;
                        if (intLanesN[mLeft] == 0 && currInt.getIntVolumeN()[mLeft] > 0.0F) {
                            sharedVolume += currInt.getIntVolumeN()[mLeft];
                            sharedLanes++;
                        }
                        if (intLanesN[mRight] == 0 && currInt.getIntVolumeN()[mRight] > 0.0F) {
                            sharedVolume += currInt.getIntVolumeN()[mRight];
                            sharedLanes++;
                        }
                        // Shared lanes cannot exceed the through lanes. For example, a shared left
                        // and a shared right on a one-lane through give one shared lane.
                        if (sharedLanes > intLanesN[mThru]) {
                            sharedLanes = intLanesN[mThru];
                        }
                        for (int k = 1; k <= 3; k++) {
                            int m = currInt.getTimerPhaseAssign()[j][k];
                            if (currInt.getIntVolumeN()[m] > 0.0F
                                    && currInt.getIntInitialQueN()[m] > 0.0F) {
                                analysisFlag = true;
                                if (intLanesN[m] > 0) {
                                    currInt.getIntVolumeN()[m] = capacity * intLanesN[m];
                                } else {
                                    // A shared movement gets its volume share of the shared lanes
                                    // at 1800 per lane. With left 200 and through 400 on one
                                    // shared lane, 1800 * 200 / 600 * 1 = 600.
                                    currInt.getIntVolumeN()[m] = (capacity * currInt.getIntVolumeN()[m]) / sharedVolume * sharedLanes;
                                }
                            }
                        }
                    }
                }
            } else {
                for (int j = 1; j <= 8; j++) {
                    capacity = 1800.0F;
                    mLeft = currInt.getTimerPhaseAssign()[j][1];
                    mThru = currInt.getTimerPhaseAssign()[j][2];
                    mRight = currInt.getTimerPhaseAssign()[j][3];
                    int[] intLanesN = currInt.getIntLanesN();
                    int totalLanes = intLanesN[mLeft] + intLanesN[mThru] + intLanesN[mRight];

                    if (totalLanes > 0) {
                        sharedLanes = 0;
                        sharedVolume = currInt.getIntVolumeN()[mThru];
                        if (intLanesN[mLeft] == 0
                                && currInt.getIntVolumeN()[mLeft] > 0.0F) {
                            sharedVolume += currInt.getIntVolumeN()[mLeft];
                            sharedLanes++;
                        }
                        if (intLanesN[mRight] == 0
                                && currInt.getIntVolumeN()[mRight] > 0.0F) {
                            sharedVolume += currInt.getIntVolumeN()[mRight];
                            sharedLanes++;
                        }
                        if (sharedLanes > intLanesN[mThru]) {
                            sharedLanes = intLanesN[mThru];
                        }
                        // Queues of shared movements are added to the through queue, so a queue on
                        // any of them reclassifies the whole shared group.
                        thruQue = currInt.getTimerGroupFinalQue()[j][2];
                        if (intLanesN[mLeft] == 0) {
                            thruQue += currInt.getTimerGroupFinalQue()[j][1];
                        }
                        if (intLanesN[mRight] == 0) {
                            thruQue += currInt.getTimerGroupFinalQue()[j][3];
                        }
                        // sharedVolume was computed before any replacement, so all three movements
                        // below are split from the same unmodified volumes.
                        if (intLanesN[mLeft] > 0) {
                            if (currInt.getTimerGroupFinalQue()[j][1] > 0.0F
                                    && currInt.getIntVolumeN()[mLeft] > 0.0F) {
                                analysisFlag = true;
                                currInt.getIntVolumeN()[mLeft] = capacity * intLanesN[mLeft];
                            }
                        } else if (intLanesN[mThru] > 0 && thruQue > 0.0F && currInt.getIntVolumeN()[mLeft] > 0.0F) {
                            analysisFlag = true;
                            currInt.getIntVolumeN()[mLeft] = (capacity * currInt.getIntVolumeN()[mLeft]) / sharedVolume * sharedLanes;
                        }
                        if (intLanesN[mThru] > 0
                                && thruQue > 0.0F
                                && currInt.getIntVolumeN()[mThru] > 0.0F) {
                            analysisFlag = true;
                            // Exclusive through lanes run at full capacity, and shared lanes are
                            // split by volume. With 2 through lanes, 1 shared lane, through 400
                            // and shared total 600: 1800 * (2 - 1 + 400/600) = 3000.
                            currInt.getIntVolumeN()[mThru] = capacity * (intLanesN[mThru] - sharedLanes + (currInt.getIntVolumeN()[mThru] / sharedVolume) * sharedLanes);
                        }
                        if (intLanesN[mRight] > 0) {
                            if (currInt.getTimerGroupFinalQue()[j][3] > 0.0F
                                    && currInt.getIntVolumeN()[mRight] > 0.0F) {
                                analysisFlag = true;
                                currInt.getIntVolumeN()[mRight] = capacity * intLanesN[mRight];
                            }
                        } else if (intLanesN[mThru] > 0 && thruQue > 0.0F && currInt.getIntVolumeN()[mRight] > 0.0F) {
                            analysisFlag = true;
                            currInt.getIntVolumeN()[mRight] = (capacity * currInt.getIntVolumeN()[mRight]) / sharedVolume * sharedLanes;
                        }
                    }
                }
            }
        }
        return analysisFlag;
    }
    // End of AnalysisSetup

    private static void initialSetupRoutine(final Intersection iRef) {
        // A null intersection is left untouched.
        if (iRef == null) return;
        int n;
        float cycleLength;

        /**********************************************************
         * Initialize the maximum green times for each timer
         *********************************************************/

        for (int j = 1; j <= 8; j++) {
            n = iRef.getTimerPhaseAssign()[j][0];
            float[] timerMaxGreen = iRef.getTimerMaxGreen();
            timerMaxGreen[j] = iRef.getPhaseMaxGreenN()[n];
            iRef.setTimerMaxGreen(timerMaxGreen);
        }
        
        /**********************************************************
         * Calculate the cycle length
        *********************************************************/
        
        iRef.setCycleLength(0);
        // Timers 1 to 4 and 5 to 8 are summed separately, and the cycle is the longer total. For
        // example, 30+4+20+4 = 58 against 62 gives 62.
        for (int j = 1; j <= 4; j++) {
            n = iRef.getTimerPhaseAssign()[j][0];
            cycleLength = iRef.getCycleLength() + 
                    iRef.getPhaseMaxGreenN()[n] + iRef.getPhaseIntergreenN()[n];
            iRef.setCycleLength(cycleLength);
        }
        float temp1;
        temp1 = 0.0F;
        for (int j = 5; j <= 8; j++) {
            n = iRef.getTimerPhaseAssign()[j][0];
            temp1 = temp1 + iRef.getPhaseMaxGreenN()[n] + iRef.getPhaseIntergreenN()[n];
        }
        if (temp1 > iRef.getCycleLength()) {
            iRef.setCycleLength(temp1);
        }
    }
    // End of initialSetupRoutine

    /* @param stageNo
     * 
     * @param nbrPeriod
     */
    
    private static void periodVolumeSetup(int stageNo, int nbrPeriod, Facility theFacility) {
        Intersection currInt;
     
        /**********************************************************
         * Initialize the approaches' turning movements volumes
         *********************************************************/

        for (int i = 1; i <= theFacility.getNbrIntersections(); i++) {
            currInt = theFacility.getIntersectionList().get(i);
            // Stage 1 must run before stage 2 or 3 in single-period mode, because those stages
            // restore the volumes saved here. Any other stage number does nothing.
            if (stageNo == 1) {
                if (theFacility.getMultiPeriod() > 1) {
                    multiplePeriodAnalysis(currInt, nbrPeriod, theFacility);
                } else {
                    saveInitialVolume(currInt);
                }
                // The array has 19 slots so movements 1 to 18 can be indexed directly.
                float[] intSaturatedCapacityN = new float[19];
                Arrays.fill(intSaturatedCapacityN, 0.0F);
                currInt.setIntSaturatedCapacityN(intSaturatedCapacityN);
                for (int j = 1; j <= 8; j++) {
                    currInt.getIntApproachDelay()[j] = 0.0F;
                    currInt.getIntApproachVolume()[j] = 0.0F;
                    for (int k = 1; k <= 3; k++) {
                        currInt.getTimerGroupSaturatedCapacity()[j][k] = 0.0F;
                        currInt.getTimerGroupSaturatedDelay()[j][k] = 0.0F;
                        currInt.getTimerGroupSaturatedQueue()[j][k] = 0.0F;
                        currInt.getTimerGroupSaturatedStops()[j][k] = 0.0F;
                        currInt.getTimerGroupFilterFactor()[j][k] = 0.0F;
                        currInt.getTimerGroupIncDelay()[j][k] = 0.0F;
                        currInt.getTimerGroupIncQueue()[j][k] = 0.0F;
                        currInt.getTimerGroupIncStops()[j][k] = 0.0F;
                        currInt.getTimerGroupStorageRatio()[j][k] = 0.0F;
                        currInt.getTimerGroupQueFactor()[j][k] = 0.0F;
                        currInt.getTimerGroupH3Stops()[j][k] = 0.0F;
                        currInt.getTimerGroupQ3Queue()[j][k] = 0.0F;
                        currInt.getTimerGroupD3Delay()[j][k] = 0.0F;
                        currInt.getTimerGroupQueClearTime()[j][k] = 0.0F;
                    }
                }
            } else if (stageNo == 2) {
                if (theFacility.getMultiPeriod() > 1) {
                    multiplePeriodAnalysis(currInt, nbrPeriod, theFacility);
                } else {
                    restoreInitialVolume(currInt);
                }
                // The saturated arrays are overwritten in place with this stage's capacities and
                // uniform delay, stops and queue, then set back.
                float[] intSaturatedCapacityN = currInt.getIntSaturatedCapacityN();
                for (int m = 1; m <= 18; m++) {
                    intSaturatedCapacityN[m] = currInt.getIntCapacityN()[m];
                }
                currInt.setIntSaturatedCapacityN(intSaturatedCapacityN);
                float[][] saturatedDelay = currInt.getTimerGroupSaturatedDelay();
                float[][] saturatedStops = currInt.getTimerGroupSaturatedStops();
                float[][] saturatedQueue = currInt.getTimerGroupSaturatedQueue();
                float[][] saturatedCapacity = currInt.getTimerGroupSaturatedCapacity();
                for (int j = 1; j <= 8; j++) {
                    for (int k = 1; k <= 3; k++) {
                        saturatedDelay[j][k] = currInt.getTimerGroupUniformDelay()[j][k];
                        saturatedStops[j][k] = currInt.getTimerGroupUniformStops()[j][k];
                        saturatedQueue[j][k] = currInt.getTimerGroupUniformQueue()[j][k];
                        saturatedCapacity[j][k] = currInt.getTimerGroupCapacity()[j][k];
                    }
                }
                currInt.setTimerGroupSaturatedDelay(saturatedDelay);
                currInt.setTimerGroupSaturatedStops(saturatedStops);
                currInt.setTimerGroupSaturatedQueue(saturatedQueue);
                currInt.setTimerGroupSaturatedCapacity(saturatedCapacity);
            } else if (stageNo == 3 && theFacility.getMultiPeriod() <= 1
                    ) {
                restoreInitialVolume(currInt);
            }
        }
    }
    // End of periodVolumeSetup
    
    /**********************************************************
     * Computes the saturation flow and effective green of
     * protected right turns.
     *********************************************************/
    
    private static void computeProtRightTurn(Facility theFacility) {
        int i, j, mRight, n, m;
        int leftTimer;
        Intersection currInt = null;
        for (i = 1; i <= theFacility.getNbrIntersections(); i++) {
            currInt = theFacility.getIntersectionList().get(i);
            for (j = 1; j <= 8; j++) {
                mRight = currInt.getTimerPhaseAssign()[j][3];
                // Only right turns with their own lanes are updated; shared right turns keep their
                // earlier values.
                if (currInt.getIntLanesN()[mRight] > 0) {
                    n = Constants.getComplementaryLeft(mRight);
                    // A protected right runs with the complementary left's timer, or with that
                    // timer's shared protected-permitted timer when one is set.
                    if (currInt.getPhaseProtRightN()[n] == 1) {
                        m = getTimerNo(currInt, n);
                        leftTimer = currInt.getTimerProtPermWithShared()[m];
                        if (leftTimer > 0)
                            m = leftTimer;
                        // Right-turn saturation flow is divided by the facility's right-turn
                        // equivalency, then scaled by the parking/bus and lane-use factors.
                        currInt.getTimerProtRTSatFlow()[j] = (currInt.getIntSatFlowN()[mRight] /
                                theFacility.getRightTurnEquivalency() *
                                currInt.getIntParkBusSatFlowAdjN()[mRight] *
                                currInt.getIntLaneUseFactorN()[mRight]);
                        // The effective green is timer green minus intergreen and start-up loss,
                        // plus end use. For example, 30 - 4 - 2 + 2 = 26.
                        currInt.getTimerProtRTEffGreen()[j] = (currInt.getTimerDuration()[m] -
                                currInt.getTimerIntergreen()[m] -
                                currInt.getIntStartUpLostTimeN()[mRight] +
                                currInt.getIntEndUseN()[mRight]);
                    } else {
                        currInt.getTimerProtRTSatFlow()[j] = 0;
                        currInt.getTimerProtRTEffGreen()[j] = 0;
                    }
                }
            }
        }
    }
    // End of ComputeProtRightTurn()
    
    /**
     * Copies the saved original volumes back into the current volumes.
     */
    
    private static void restoreInitialVolume(Intersection anIntersection) {
        float[] intVolumeN = anIntersection.getIntVolumeN();
        float[] intOriginalVolumeN = anIntersection.getIntOriginalVolumeN();
        // Slot 0 is never copied.
        for (int m = 1; m <= 18; m++) {
            intVolumeN[m] = intOriginalVolumeN[m];
        }
        anIntersection.setIntVolumeN(intVolumeN);
    }
    // End of restoreInitialVolume
    
    /**
     * Saves the current volumes as the original volumes.
     */
    
    private static void saveInitialVolume(Intersection anIntersection) {
        float[] intVolumeN = anIntersection.getIntVolumeN();
        float[] intOriginalVolumeN = anIntersection.getIntOriginalVolumeN();
         for (int m = 1; m <= 18; m++) {
            intOriginalVolumeN[m] = intVolumeN[m] ;
        }
        anIntersection.setIntOriginalVolumeN(intOriginalVolumeN);
    }
    // End of saveInitialVolume
    
    /**
     * Sets the current volumes from the counts of the given period.
     */
    
    private static void multiplePeriodAnalysis(final Intersection anIntersection,
                                               final int nbrPeriod,
                                               final Facility theFacility) {
        float[] intVolumeN = anIntersection.getIntVolumeN();
        float[] intMultiPeriodCountN = anIntersection.getIntMultiPeriodCountN()[nbrPeriod];
        for (int m = 1; m <= 18; m++) {
            // Period counts are turned into rates by dividing by the analysis time. For example,
            // 150 / 0.25 = 600.
            intVolumeN[m] = intMultiPeriodCountN[m] / theFacility.getAnalysisTime();
        }
        anIntersection.setIntVolumeN(intVolumeN);
    }
    // End of multiplePeriodAnalysis
    
    private static float[] computePhaseAndTimerSettings(final Intersection i, final int j, 
    		final int n, final int mLeft, int oppThru, int OppLeft, int adjThru, int leftTimer, 
    		int permTimer, int concurLeftTimer, int concurThruTimer, float oppVolume, float totalOppVolume) {
    	if (mLeft > 0) {
    		oppThru = Constants.getOpposingMvmt(mLeft);
    		permTimer = getTimerNo(i, oppThru);
    		OppLeft = Constants.getAdjacentMvmt(oppThru);
    		concurLeftTimer = getTimerNo(i,OppLeft);
    		// When the opposing left's timer has a shared protected-permitted timer, that timer is
    		// used, and OppLeft becomes column 0 of its row.
    		if (i.getTimerProtPermWithShared()[concurLeftTimer] > 0) {
    			concurLeftTimer = i.getTimerProtPermWithShared()[concurLeftTimer];
    			OppLeft = i.getTimerPhaseAssign()[concurLeftTimer][0] ;    		
    		}
    		leftTimer = j;
    		if (i.getTimerProtPermWithShared()[j] > 0) {
    			leftTimer = i.getTimerProtPermWithShared()[j] ;
    		}
    		adjThru = Constants.getAdjacentMvmt(mLeft);
    		concurThruTimer = getTimerNo(i,adjThru) ;    		
    		// The opposing right (oppThru + 10) is left out of the opposing volume only when
    		// right-lane influence is "No" and that right has its own lane. The total opposing
    		// volume always includes it.
    		if ("No".equalsIgnoreCase(i.getIntRightLaneInfluenceN()[mLeft]) && i.getIntLanesN()[oppThru + 10] > 0) {
    			oppVolume = i.getIntVolumeN()[oppThru];
    		} else {
    			oppVolume = i.getIntVolumeN()[oppThru] + i.getIntVolumeN()[oppThru + 10];
    		}
    		totalOppVolume = i.getIntVolumeN()[OppLeft] + i.getIntVolumeN()[oppThru] + i.getIntVolumeN()[oppThru + 10];
    	}
    	float [] ret = new float[9];
    	ret[0] = oppThru;
    	ret[1] = OppLeft;
    	ret[2] = adjThru;
    	ret[3]= leftTimer;
    	ret[4]= permTimer;
    	ret[5] = concurLeftTimer;
    	ret[6] = concurThruTimer;
    	ret[7] =oppVolume;
    	ret[8] = totalOppVolume;
    	return ret;
    }
    
    /**
     * Returns the highest timer that lists the movement in columns 1 to 3, or 0 when none does.
     */
    private static int getTimerNo(final Intersection currInt, final int mvmt) {
        int timerNo = 0;
        for (int j = 1; j <= 8; j++) {
            for (int k = 1; k <= 3; k++) {
                if (currInt.getTimerPhaseAssign()[j][k] == mvmt) {
                    timerNo = j;
                }
            }
        }
        return timerNo;
    }
    // End of getTimerNo
    
    private static float getPermissiveLeftEffGreen(final Intersection currInt, final int concurThruTimer, final int permTimer,
                                     final int dallasPhasing,
                                     final float permLeftStrtUpLoss, final float permLeftEndUse) {
        float gp = 0;
        // Dallas phasing times the permitted left from the opposing timer; otherwise it uses the
        // concurrent through timer.
        if (dallasPhasing == 1) {
            gp = currInt.getTimerDuration()[permTimer] - currInt.getTimerIntergreen()[permTimer] - permLeftStrtUpLoss + permLeftEndUse;
        } else {
            gp = currInt.getTimerDuration()[concurThruTimer] - currInt.getTimerIntergreen()[concurThruTimer] - permLeftStrtUpLoss + permLeftEndUse;
        }
        // The result never drops below 0.1. For example, 40 - 5 - 2 + 2 = 35.
        if (gp < 0.1) {
        	gp = (float).1;
        }
        return gp;
    }
    
    private static float getPermisssiveLeftServeTime(final Intersection currInt, final int j, final int concurThruTimer, final int permTimer,
                                       final int dallasPhasing,
                                       final float permLeftStrtUpLoss, final float permLeftEndUse) {
        float gu = 0;
        // The usable permitted time starts after the critical opposing group's start-up loss and
        // queue clearance. For example, 40 - 2 - 12 - 5 - 2 + 2 = 21.
        int gCrit = getLongerLTTHRT(currInt, permTimer);
        int mCrit = currInt.getTimerPhaseAssign()[permTimer][gCrit];
        if (dallasPhasing == 1) {
            gu = currInt.getTimerDuration()[permTimer] - currInt.getIntStartUpLostTimeN()[mCrit] -
                    currInt.getTimerQueClearTime()[permTimer][gCrit] -
                    currInt.getTimerIntergreen()[permTimer] - permLeftStrtUpLoss + permLeftEndUse;
        } else {
            gu = currInt.getTimerDuration()[concurThruTimer] - currInt.getIntStartUpLostTimeN()[mCrit] -
                    currInt.getTimerQueClearTime()[permTimer][gCrit] -
                    currInt.getTimerIntergreen()[concurThruTimer] - permLeftStrtUpLoss + permLeftEndUse;
        }
        // The result is clamped between 0 and the timer's permitted effective green.
        if (gu < 0) gu = 0;
        if (gu > currInt.getTimerPermEffGreen()[j]) {
        	gu = currInt.getTimerPermEffGreen()[j];
        }
        return gu;
    }
    
    /**
     * Picks the column (1 to 3) whose queue clearance plus start-up loss is longest, defaulting to
     * the through column 2. Ties keep the earlier choice.
     */
    private static int getLongerLTTHRT(final Intersection currInt, final int j) {
        int gCrit = 2;
        int left = currInt.getTimerPhaseAssign()[j][1];
        int thru = currInt.getTimerPhaseAssign()[j][2];
        int right = currInt.getTimerPhaseAssign()[j][3];
        
        float maxClearTime = currInt.getTimerQueClearTime()[j][2] + currInt.getIntStartUpLostTimeN()[thru];
        // A right turn counts only when it shares the through lanes.
        if (currInt.getTimerQueClearTime()[j][3] + currInt.getIntStartUpLostTimeN()[right]
                > maxClearTime &&
                currInt.getIntLanesN()[right] == 0 &&
                right > 0) {
            gCrit = 3;
            maxClearTime = currInt.getTimerQueClearTime()[j][3] + currInt.getIntStartUpLostTimeN()[right];
        }
        // A left turn counts only when it shares a single through lane, and it must beat the
        // current maximum, including a right already chosen.
        if (currInt.getTimerQueClearTime()[j][1] +
                currInt.getIntStartUpLostTimeN()[left]
                > maxClearTime &&
                currInt.getIntLanesN()[left] == 0 && left > 0 && currInt.getIntLanesN()[thru] == 1) {
            gCrit = 1;
            maxClearTime = currInt.getTimerQueClearTime()[j][1] + currInt.getIntStartUpLostTimeN()[left];
        }
        return (gCrit);
    }
    	
    private static float permittedSatFlow(float criticalLeftTurnGap, float followUpLeftTurnGap, float vo, float slt) {
    	float tc = criticalLeftTurnGap;
		float tf = followUpLeftTurnGap;
		// The incoming slt is overwritten. For vo = 600, tc = 4.5 and tf = 2.5: 600 * e^-0.75 / (1
		// - e^-0.4167) ≈ 283.4 / 0.3408 ≈ 832. The result is floored at 1.
		slt = (float) (vo * Math.exp(-vo * tc / 3600.0F) / (1.0 - Math.exp(-vo * tf / 3600.0F)));
		if (slt < 1.0F) {
			slt = 1.0F;
		}
		return slt;
    }
    
    private static float getParkBusSatFlowAdj(final Intersection currInt, final int lanes, final int mMvmt1, final int mMvmt2) {
        float fp = (float) 1.0;
        float fbb = (float) 1.0;
        // With no lanes, both factors stay 1.0. A second movement counts only when its index is
        // positive.
        if (lanes > 0) {
            float busStops = currInt.getIntBusStopRateN()[mMvmt1];
            if (mMvmt2 > 0)
                busStops +=  currInt.getIntBusStopRateN()[mMvmt2];
            // For example, 2 lanes with 20 bus stops give (2 - 14.4*20/3600) / 2 = 0.96. Each
            // factor is floored at 0.05.
            fbb = (lanes - 14.4F * busStops / 3600) / lanes;
            if (fbb < 0.05)
                fbb = (float) .05;
            float maneuvers = currInt.getIntParkingManeuversN()[mMvmt1];
            if (mMvmt2 > 0)
                maneuvers +=  currInt.getIntParkingManeuversN()[mMvmt2];
            // Only the first movement's parking presence decides whether parking applies. For
            // example, 2 lanes with 20 maneuvers give (2 - 0.1 - 0.1) / 2 = 0.9, and 0.9 * 0.96 =
            // 0.864.
            if ((currInt.getIntParkingPresenceN()[mMvmt1]).equalsIgnoreCase("Yes")) {
                fp = (lanes - (float).1 - 18.0F * maneuvers / 3600) / lanes;
                if (fp < 0.05) { fp = (float).05; }
            }
        }
        fp = fp * fbb;

        return fp;
    }
    	



	/**
	 * Period 1 seeds initial queues from the movement input; each later period carries the
	 * previous period's final queue forward. Timers run 1..8, and index 0 of the group arrays is
	 * not used.
	 */
	private static void initialQueueSetup(Facility facility, int nbrPeriod) {
		int i, j, mLeft, mThru, mRight;
		float thruQue;
		Intersection currInt;
		
		// initialQue
		if (nbrPeriod==1) {
			for (i=1; i<=facility.getNbrIntersections(); i++) {
				currInt = facility.getIntersectionList().get(i);

				for (j=1; j<=8; j++) {
					mLeft = currInt.getTimerPhaseAssign()[j][1];
					mThru = currInt.getTimerPhaseAssign()[j][2];
					mRight = currInt.getTimerPhaseAssign()[j][3];
					
					// Timers with no lanes on any movement keep whatever initial queue they
					// already held; nothing is reset to zero for them.
					if (currInt.getIntLanesN()[mLeft]+currInt.getIntLanesN()[mThru]+currInt.getIntLanesN()[mRight]>0) {
						if (currInt.getIntLanesN()[mLeft]>0) {
							currInt.getTimerGroupInitialQue()[j][1] = currInt.getIntInitialQueN()[mLeft];
						} else {
							if (currInt.getIntLanesN()[mThru]>0) {
								// With no exclusive left lane, the group takes a lane-proportional
								// share of the through queue, e.g. a through queue of 9 over 3
								// through lanes with 1 group lane gives 3.
								currInt.getTimerGroupInitialQue()[j][1] = currInt.getIntInitialQueN()[mThru]*currInt.getTimerGroupLanes()[j][1]/currInt.getIntLanesN()[mThru];
							} else {
								currInt.getTimerGroupInitialQue()[j][1] = 0f;
							}
						}
						if (currInt.getIntLanesN()[mThru]>0) {
							currInt.getTimerGroupInitialQue()[j][2] = currInt.getIntInitialQueN()[mThru]*currInt.getTimerGroupLanes()[j][2]/currInt.getIntLanesN()[mThru];
						}
						if (currInt.getIntLanesN()[mRight]>0) {
							currInt.getTimerGroupInitialQue()[j][3] = currInt.getIntInitialQueN()[mRight];
						} else {
							if (currInt.getIntLanesN()[mThru]>0) {
								currInt.getTimerGroupInitialQue()[j][3] = currInt.getIntInitialQueN()[mThru]*currInt.getTimerGroupLanes()[j][3]/currInt.getIntLanesN()[mThru];
							} else {
								currInt.getTimerGroupInitialQue()[j][3] = 0f;
							}
						}
					}
				}
			}
		} else {
			for (i=1; i<=facility.getNbrIntersections(); i++) {
				currInt = facility.getIntersectionList().get(i);

				for (j=1; j<=8; j++) {
					mLeft = currInt.getTimerPhaseAssign()[j][1];
					mThru = currInt.getTimerPhaseAssign()[j][2];
					mRight = currInt.getTimerPhaseAssign()[j][3];
					
					if (currInt.getIntLanesN()[mLeft]+currInt.getIntLanesN()[mThru]+currInt.getIntLanesN()[mRight]>0) {
						thruQue = currInt.getTimerGroupFinalQue()[j][2];
						// A left or right group with no exclusive lanes shares the through lanes,
						// so its leftover queue is pooled with the through queue before being
						// shared out again.
						if (currInt.getIntLanesN()[mLeft]==0) thruQue = thruQue+currInt.getTimerGroupFinalQue()[j][1];
						if (currInt.getIntLanesN()[mRight]==0) thruQue = thruQue+currInt.getTimerGroupFinalQue()[j][3];
						if (currInt.getIntLanesN()[mLeft]>0) {
							currInt.getTimerGroupInitialQue()[j][1] = currInt.getTimerGroupFinalQue()[j][1];
						} else {
							if (currInt.getIntLanesN()[mThru]>0) {
								currInt.getTimerGroupInitialQue()[j][1] = thruQue*currInt.getTimerGroupLanes()[j][1]/currInt.getIntLanesN()[mThru];
							} else {
								currInt.getTimerGroupInitialQue()[j][1] = 0f;
							}
						}
						if (currInt.getIntLanesN()[mThru]>0) {
							currInt.getTimerGroupInitialQue()[j][2] = thruQue*currInt.getTimerGroupLanes()[j][2]/currInt.getIntLanesN()[mThru];
						}
						if (currInt.getIntLanesN()[mRight]>0) {
							currInt.getTimerGroupInitialQue()[j][3] = currInt.getTimerGroupFinalQue()[j][3];
						} else {
							if (currInt.getIntLanesN()[mThru]>0) {
								currInt.getTimerGroupInitialQue()[j][3] = thruQue*currInt.getTimerGroupLanes()[j][3]/currInt.getIntLanesN()[mThru];
							} else {
								currInt.getTimerGroupInitialQue()[j][3] = 0f;
							}
						}
					}
				}
			}
		}
	}

	private static void initialPortionOnGreen(Facility facility) {
		int i, j, m;
		float g, rp, portionOnGreen;
		Intersection currInt;

		for (i=1; i<=facility.getNbrIntersections(); i++) {
			currInt = facility.getIntersectionList().get(i);

			for (m=1; m<=18; m++) {
				if (currInt.getIntVolumeN()[m]>0) {
					j = getTimerNo(currInt, m);
					
					// Effective green is duration minus intergreen and start-up lost time plus end
					// use. It is floored at 0 so the proportion is never negative.
					g = currInt.getTimerDuration()[j]-currInt.getTimerIntergreen()[j]-currInt.getIntStartUpLostTimeN()[m]+currInt.getIntEndUseN()[m];
					g = (g<0) ? 0 : g;
					// HCM6, Chapter 17 
					rp = currInt.getIntPlatoonRatioN()[m];
					// Under chapter 17 a zero platoon ratio is treated as 1, so arrival on green
					// equals g/C. For example, rp 1, g 30 and C 90 give 0.333.
					if ((rp==0) && (facility.getiChap()==17)) rp=1;
					portionOnGreen = rp*g/currInt.getCycleLength();
					// Capped at 1 so a high platoon ratio cannot report more than all arrivals on
					// green.
					portionOnGreen = (portionOnGreen>1) ? 1 : portionOnGreen;
					currInt.getIntPortionOnGreenN()[m] = portionOnGreen;
				} else {
					currInt.getIntPortionOnGreenN()[m] = 0f;
				}
			}
		}
	}
	
	private static void pedBikeEffectOnSatFLow(Facility facility) {
		// ped and bike effect on sat flow for protected phases is considered within sat flow rate function 
		int i, j, n, mLeft, mThru, mRight, oppThru, oppLeft, concurThruTimer, concurLeftTimer,
			adjThru, leftTimer, permTimer;
		float fLpb, fRpb, oppVolume, totalOppVolume;
		
		Intersection currInt;
		
		for (i=1; i<=facility.getNbrIntersections(); i++) {
			currInt = facility.getIntersectionList().get(i);
			
			for (j=1; j<=8; j++) {
				if (currInt.getIntLanesN()[currInt.getTimerPhaseAssign()[j][1]]
						+ currInt.getIntLanesN()[currInt.getTimerPhaseAssign()[j][2]]
						+ currInt.getIntLanesN()[currInt.getTimerPhaseAssign()[j][3]]>0) {
					n = currInt.getTimerPhaseAssign()[j][0];
					mLeft = currInt.getTimerPhaseAssign()[j][1];
					mThru = currInt.getTimerPhaseAssign()[j][2];
					mRight = currInt.getTimerPhaseAssign()[j][3];
					oppThru = 0;
					oppLeft = 0;
					adjThru = 0;
					oppVolume = 0;
					totalOppVolume = 0;
					leftTimer = 0;
					permTimer = 0;
					concurLeftTimer = 0;
					concurThruTimer = 0;
					fLpb = 0;
					fRpb = 0;

					// The ret layout must match the unpacking order below. The zeros passed in are
					// only starting values and are replaced by the returned ones.
					float[] ret = computePhaseAndTimerSettings(currInt, j, n, mLeft, oppThru, oppLeft, adjThru, leftTimer, permTimer, concurLeftTimer, concurThruTimer,
							oppVolume, totalOppVolume);
					oppThru = (int) ret[0];
					oppLeft = (int) ret[1];
					adjThru = (int) ret[2];
					leftTimer = (int) ret[3];					
					permTimer = (int) ret[4];
					concurLeftTimer = (int) ret[5];
					concurThruTimer = (int) ret[6];
					oppVolume = ret[7];
					totalOppVolume = ret[8];
					
					// ped and bike effect on left-turn movement
					if (currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("Pr/Pm")) {
						// protected-permitted left turns - compute ped and bike effects for left turns only
						if (currInt.getIntLanesN()[mLeft] > 0) {
							fLpb = pedBikeEffectOnLefts(currInt, j, n, mLeft, oppThru, permTimer, oppVolume, fLpb);
							currInt.getIntPedBikeSatFlowAdjN()[mLeft] = fLpb;
						}
					} else if (currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("Prot.")) {
						// protected left turns need no adjustment
						if (currInt.getIntLanesN()[mLeft] > 0) currInt.getIntPedBikeSatFlowAdjN()[mLeft] = 1;

					} else if ((currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("--")) && (currInt.getTimerProtPermWithShared()[j] == 0)) {
						// compute right turn adjustment factor
						fRpb = pedBikeEffectOnRights(currInt, j, n, mThru, mRight, fRpb);
						currInt.getIntPedBikeSatFlowAdjN()[mRight] = fRpb;

					} else if (currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("Perm.")) {
						// compute right turn adjustment factor
						fRpb = pedBikeEffectOnRights(currInt, j, n, mThru, mRight, fRpb);
						
						// compute left turn adjustment factor
						fLpb = pedBikeEffectOnLefts(currInt, j, n, mLeft, oppThru, permTimer, oppVolume, fLpb);

						// set ped and bike adjustments
						currInt.getIntPedBikeSatFlowAdjN()[mRight] = fRpb;
						currInt.getIntPedBikeSatFlowAdjN()[mLeft] = fLpb;
						
					} else if (currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("Split")) {
						// compute right turn adjustment factor
						fRpb = pedBikeEffectOnRights(currInt, j, n, mThru, mRight, fRpb);
						// compute left turn adjustment factor 
						fLpb = pedBikeEffectOnLeftsUnopposed(currInt, j, n, mLeft, mThru, oppThru, totalOppVolume, fLpb);
						// set ped and bike adjustments
						currInt.getIntPedBikeSatFlowAdjN()[mRight] = fRpb;
						currInt.getIntPedBikeSatFlowAdjN()[mLeft] = fLpb;
						
					} else if ((currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("--")) && (currInt.getTimerProtPermWithShared()[j] > 0)) {
						// compute right turn adjustment factor
						fRpb = pedBikeEffectOnRights(currInt, j, n, mThru, mRight, fRpb);
						// compute left turn adjustment factor
						fLpb = pedBikeEffectOnLefts(currInt, j, n, mLeft, oppThru, permTimer, oppVolume, fLpb);
						// set ped and bike adjustments
						currInt.getIntPedBikeSatFlowAdjN()[mRight] = fRpb;
						currInt.getIntPedBikeSatFlowAdjN()[mLeft] = fLpb;
					} 
				}
			}
		}
	}

	private static float pedBikeEffectOnRights(Intersection currInt, int j, int n, int mThru, int mRight, float fRpb) {
		float c, g, gped, vped, vpedg, occpedg, vbic, vbicg, occbicg, occr, nRec, apbt; 
		int nTurn;
		
		if ((currInt.getIntVolumeN()[mRight]>0) && (currInt.getPhaseMinGreenN()[n]>0)) {
			c = currInt.getCycleLength();
			
			g = currInt.getTimerDuration()[j]-currInt.getTimerIntergreen()[j]-currInt.getIntStartUpLostTimeN()[mRight]+currInt.getIntEndUseN()[mRight];
			// g is raised to at least the minimum green, which is positive here, so g and gped are
			// never zero in the divisions below.
			if (g<currInt.getPhaseMinGreenN()[n]) g = currInt.getPhaseMinGreenN()[n];
			//gped = pedestrian green time for conflicting ped movement
			//If no ped time is coded, assume g as the relevant ped time
			if (currInt.getPhasePedGreenN()[n]>0) {
				gped = currInt.getPhasePedGreenN()[n];
				// gped is capped at g, so pedestrians are assumed to cross only while the turn has
				// green.
				if (gped>g) gped = g;
			} else {
				gped = g;
			}
			// pedestrian flow rate during ped green = vped*c/gped (#peds/hr)
			vped = currInt.getIntPedVolumeN()[mThru];
			// For example, 200 peds/h with C 100 and gped 25 gives 800 peds/h during ped green,
			// and an occupancy of 0.4.
			vpedg = vped*c/gped;
			// The cap of 5000 limits pedestrian occupancy to 0.9.
			vpedg = (vpedg>5000) ? 5000 : vpedg;
			// HCM6, Chapter 19, Eq. 19-2
			if (vpedg<=1000) {
				occpedg = vpedg/2000;
			} else {
				occpedg = 0.4F+vpedg/10000;
			}
			// occupancy and effective number of peds during the right-turn green phase (# peds/hr/ln)
			occpedg = occpedg*gped/g;
			// bicycle flow rate during green = vbic*c/g (#bicycles/hr)
			vbic = currInt.getIntBikeVolumeN()[mThru];
			vbicg = vbic*c/g;
			// The cap of 1900 limits bicycle occupancy to about 0.72.
			vbicg = (vbicg>1900) ? 1900 : vbicg;
			// HCM6, Chapter 19, Eq. 19-3
			if (vbicg<1) {
				occbicg = 0;
			} else {
				occbicg = 0.02F+vbicg/2700;
			}
			// combined ped and bicycle occupancy in the conflict zone
			occr = occpedg + occbicg - occpedg * occbicg;
			
			// adjust for blockage by turning vehicles
			nTurn = currInt.getIntLanesN()[mRight];
			nTurn = (nTurn<1) ? 1 : nTurn;
			nRec = 0;
			// Each right-turn movement maps to the receiving approach it turns into. Any other
			// movement keeps nRec at 0, and the floor below lifts it to nTurn.
			switch (mRight) {
			case 12: 
				nRec = currInt.getIntReceivedLanesN()[4];
				break;
			case 14:
				nRec = currInt.getIntReceivedLanesN()[6];
				break;
			case 16: 
				nRec = currInt.getIntReceivedLanesN()[8];
				break;
			case 18:
				nRec = currInt.getIntReceivedLanesN()[2];
				break;
			}
			// Extra receiving lanes let turning vehicles go around a blocked lane, so only 60
			// percent of the occupancy blocks them.
			nRec = (nRec<nTurn) ? nTurn : nRec;
			if (nRec==nTurn) {
				apbt = 1-occr; // adjustable permissive blocking state - HCM6, Chapter 19, Exhibit 19-20
			} else {
				apbt = 1-(float) 0.6*occr;
			}
			
			// adjustment to saturation flow based on ped and bicycle interference - HCM6, Chapter 26, eq. 26-14/15
			fRpb = apbt;
			// The floor of 0.01 keeps the saturation flow from reaching zero.
			fRpb = (fRpb<0.01F) ? (float) 0.01 : fRpb;
		} else {// no right-turn volume or no minimum green
			fRpb = 1;
		}
		// The incoming fRpb is always overwritten and never read.
		return fRpb;
	}

	private static float pedBikeEffectOnLefts(Intersection currInt, int j, int n, int mLeft, int oppThru, int permTimer,
			float oppVolume, float fLpb) {
		float c, gp, gped, vped, vpedg, occpedg, occR, nRec, apbt;
		float gq, occPedu;
		int nTurn;
		
		if ((currInt.getIntVolumeN()[mLeft]>0) && (currInt.getPhaseMinGreenN()[oppThru]>0)) {
			c = currInt.getCycleLength();
			
			// computing pedestrian occ for opposing ped phase/crosswalk
			// gp = permissive green time
			// gped = opposing ped green time
			// gq = portion of time to serve queue
			
			gp = currInt.getTimerPermEffGreen()[j];
			// The floor of 0.1 keeps gped positive for the divisions below.
			gp = (gp<0.1F) ? (float) 0.1 : gp;
			// gped = pedestrian green time for conflicting ped movement
			// If no ped time is coded, assume gp as the relevant ped time
			if (currInt.getPhasePedGreenN()[oppThru]>0) {
				gped = currInt.getPhasePedGreenN()[oppThru];
				if (gped>gp) gped = gp;
			} else {
				gped = gp;
			}
			// pedestrian flow rate during ped green = vped*c/gped (#peds/hr)
			vped = currInt.getIntPedVolumeN()[oppThru];
			vpedg = vped*c/gped;
			vpedg = (vpedg>5000) ? 5000 : vpedg;
			// HCM6, Chapter 19, Eq. 19-2
			if (vpedg<=1000) {
				occpedg = vpedg/2000;
			} else {
				occpedg = 0.4F+vpedg/10000;
			}
			
			// gq is the permissive green left after the serve time, floored at 0.
			gq = gp-currInt.getTimerPermServeTime()[j];
			gq = (gq<0) ? 0 : gq;
			if (gq<gped) {
				occPedu = occpedg*(1.0F-0.5F*gq/gped);
			} else {
				occPedu = 0;
			}
			if (gq<gp) {
				// When gq is at least gp it is also at least gped, since gped never exceeds gp, so
				// occPedu is already 0 here and this branch yields 0.
				occR = (gped-gq)/(gp-gq)*occPedu*(float) Math.exp(-1.0F/720*oppVolume);
			} else {
				occR = occPedu*(float) Math.exp(0*oppVolume);
			}

			// bicycle occupancy during opposing green time is ignored
			
			// adjust for blockage by turning vehicles
			nTurn = currInt.getIntLanesN()[mLeft];
			nTurn = (nTurn<1) ? 1 : nTurn;
			nRec = 0;
			switch (mLeft) {
			case 1:
				nRec = currInt.getIntReceivedLanesN()[4];
				break;
			case 3:
				nRec = currInt.getIntReceivedLanesN()[6];
				break;
			case 5:
				nRec = currInt.getIntReceivedLanesN()[8];
				break;
			case 7:
				nRec = currInt.getIntReceivedLanesN()[2];
				break;
			}
			nRec = (nRec<nTurn) ? nTurn : nRec;
			if (nRec==nTurn) {
				apbt = 1-occR; // adjustable permissive blocking state - HCM6, Chapter 19, Exhibit 19-20
			} else {
				apbt = 1-0.6F*occR;
			}
			
			// adjustment to saturation flow based on ped and bicycle interference - HCM6, Chapter 26, eq. 26-14/15
			// if the queue clears before the ped green ends, no adjustment is needed
			
			fLpb = apbt;
			fLpb = (fLpb<0.01F) ? (float) 0.01 : fLpb;
			// This override runs after the 0.01 floor, so any computed blockage is discarded once
			// gq reaches gped.
			if (gq>=gped) fLpb = 1;
		}
		else {// no left-turn volume or no opposing minimum green
			fLpb = 1;
		}
		return fLpb;
	}

	private static float pedBikeEffectOnLeftsUnopposed(Intersection currInt, int j, int n, int mLeft, int mThru,
			int oppThru, float totalOppVolume, float fLpb) {
		// compute left turn ped and bike adjustment factor for an unopposed movement on split phasing
		float c, gped, vped, vpedg, occR, nRec, apbt;
		float g, occBicg, occpedg;
		int nTurn;

		// This applies only when opposing volume is effectively zero; otherwise the factor is 1.
		if ((currInt.getIntVolumeN()[mLeft]>0) && (currInt.getPhaseMinGreenN()[n]>0) && (totalOppVolume<.001)) {		
			c = currInt.getCycleLength();
			g = currInt.getTimerDuration()[j]-currInt.getTimerIntergreen()[j]-currInt.getIntStartUpLostTimeN()[mLeft]+currInt.getIntEndUseN()[mLeft];
			if (g<currInt.getPhaseMinGreenN()[n]) g = currInt.getPhaseMinGreenN()[n];
			// gped = opposing pedestrian green time
			// if no ped time is coded then assume g as the relevant ped time
			if (currInt.getPhasePedGreenN()[n]>0) {
				gped = currInt.getPhasePedGreenN()[n];
				if (gped>g) gped = g;
			} else {
				gped = g;
			}
			// pedestrian flow rate during ped green = vped*c/gped (#peds/hr)
			vped = currInt.getIntPedVolumeN()[oppThru];
			vpedg = vped*c/gped;
			vpedg = (vpedg>5000) ? 5000 : vpedg;
			// HCM6, Chapter 19, Eq. 19-2
			if (vpedg<=1000) {
				occpedg = vpedg/2000;
			} else {
				occpedg = 0.4F+vpedg/10000;
			}
			
			// occupancy and effective number of peds during the left-turn green phase (# peds/hr/ln)
			occpedg = occpedg*gped/g;
			// bicyclists are ignored
			occBicg = 0;
			// combined ped and bicycle occupancy in the conflict zone
			occR = occpedg + occBicg - occpedg * occBicg;
			
			// adjust for blockage by turning vehicles
			nTurn = currInt.getIntLanesN()[mLeft];
			nTurn = (nTurn<1) ? 1 : nTurn;
			nRec = 0;
			switch (mLeft) {
			case 1:
				nRec = currInt.getIntReceivedLanesN()[4];
				break;
			case 3:
				nRec = currInt.getIntReceivedLanesN()[6];
				break;
			case 5:
				nRec = currInt.getIntReceivedLanesN()[8];
				break;
			case 7:
				nRec = currInt.getIntReceivedLanesN()[2];
				break;
			}
			nRec = (nRec<nTurn) ? nTurn : nRec;
			if (nRec==nTurn) {
				apbt = 1-occR; // adjustable permissive blocking state - HCM6, Chapter 19, Exhibit 19-20
			} else {
				apbt = 1-0.6F*occR;
			}
			
			// adjustment to saturation flow based on ped and bicycle interference - HCM6, Chapter 26, eq. 26-14/15
			fLpb = apbt;
			fLpb = (fLpb<0.01F) ? (float) 0.01 : fLpb;
		}
		else {// no left-turn volume, no minimum green or opposing volume present
			fLpb = 1;
		}
		return fLpb;
	}
	
	private static void signalizedIntersectionModule(Facility facility, boolean calcMOEs) {
		float[][] portionFree;
		float[][] unbunchedFlow;
		float[][] delta;
		float[] callingFlow;
		float[][] phaseFlowRate;

		Intersection curInt;
		
		// These arrays are sized 9 by 4 to match timer index 1..8 and group index 1..3. They are
		// allocated once and shared by every intersection, and nothing here clears them between
		// iterations.
		portionFree = new float[9][4];
		unbunchedFlow = new float[9][4];
		delta = new float[9][4];     
		callingFlow = new float[9];
		phaseFlowRate = new float[9][4];
		
		for (int i=1; i<=facility.getNbrIntersections(); i++) {
			curInt = facility.getIntersectionList().get(i);
			
			// The steps run in a fixed order per intersection. The queue polygon comes first, then
			// the volume arrays are filled before the headway and phase-duration steps read them.
			queueAccumulationPolygon(curInt, calcMOEs, facility);
			
			volumeComputations(curInt, portionFree, unbunchedFlow, delta, callingFlow, phaseFlowRate);
			
			maximumAllowableHeadway(facility, curInt, unbunchedFlow);
			
			// compute Equivalent MaxGreen
			if (facility.getiChap()==17) computeEquivalentMaxGreen(curInt);
			
			computeAveragePhaseDuration(facility, curInt, portionFree, unbunchedFlow, delta, callingFlow, phaseFlowRate);
			
		}
	}


	// Works out the average duration of each signal timer at an intersection from flows, headways,
	// queue clearance and recall settings, then updates the timer durations and cycle length.
	private static void computeAveragePhaseDuration(Facility facility, Intersection curInt, float[][] portionFree,
			float[][] unbunchedFlow, float[][] delta, float[] callingFlow, float[][] phaseFlowRate) {
		float durationMajorStreet, durationCrossStreet, durationUnbalanced[] = new float[9],
				newTimerDuration[] = new float[9];
		float avgHdwyGivenLessThanMAH = 0, maxQueClearTime = 0, queClearTime = 0,
				probOfGreenExtension = 0, equilibGreenExtension = 0, grnIfExt, grnCall, grnCallPed,
				grnUnbalanced = 0, pPedCall, pVehCall, v, v1;
		float nbrArrivalsToMaxOut = 0, nbrExtensionsToMaxOut = 0, extensionByOnePhase, volumeRatio;
		float pvec, tempDBL, temp1 = 0, temp2 = 0; // these are temporary variables used only in intermediate steps of formulas
		int j, k, l, n, mMvmt, conflictingTimer, concurrentMvmt, concurrentTimer = 0;
		boolean sharedPP;

		Arrays.fill(newTimerDuration, 0);
		Arrays.fill(durationUnbalanced, 0);

		for (j = 1; j <= 8; j++) {
			n = curInt.getTimerPhaseAssign()[j][0]; // assigned phase for each timer
			sharedPP = false;
			for (l = 1; l <= 8; l++) { // see if timer j is listed as shared protected/permitted
				if (j == curInt.getTimerProtPermWithShared()[l]) {
					sharedPP = true;
				}
			}

			// In chapter 17, phases 2 and 6 are skipped here. They later receive whatever remains
			// of the fixed cycle.
			if (facility.getiChap() == 18
					|| (facility.getiChap() == 17 && n != 2 && n != 6)) {
				if (curInt.getTimerMaxAllowHdwy()[j] > 0 && unbunchedFlow[j][0] > 0 && !sharedPP) {
					temp1 = (-1) * unbunchedFlow[j][0] * (curInt.getTimerMaxAllowHdwy()[j] - delta[j][0]);
					// Capping the exponent at zero keeps exp() at or below 1, so temp2 never
					// exceeds portionFree.
					if (temp1 > 0)
						temp1 = 0; // set upper limit of exponentiation
					temp2 = portionFree[j][0] * (float) Math.exp(temp1); // probability that a headway exceeds the MAH
					probOfGreenExtension = 1 - temp2;
					// Keeping the probability strictly inside (0, 1) protects the division by 1 -
					// p below and the powers taken of it.
					if (probOfGreenExtension < 0.0001F)
						probOfGreenExtension = 0.0001F; // set lower limit of prob
					if (probOfGreenExtension > 0.9999F)
						probOfGreenExtension = 0.9999F; // set upper limit of prob

					// average headway given that it is shorter than the MAH
					if (temp2 <= portionFree[j][0]) {
						temp1 = delta[j][0] + portionFree[j][0] / unbunchedFlow[j][0];
						temp1 = temp1 - (curInt.getTimerMaxAllowHdwy()[j] + 1 / unbunchedFlow[j][0]) * temp2;
						avgHdwyGivenLessThanMAH = temp1 / (1 - temp2);
					} else
						avgHdwyGivenLessThanMAH = delta[j][0];

					// Determination of max queue clearance time by phase
					maxQueClearTime = 0;
					for (k = 1; k <= 3; k++) {
						mMvmt = curInt.getTimerPhaseAssign()[j][k];
						// A movement with no detector length contributes no queue clearance.
						if (mMvmt > 0 && curInt.getIntDetectorLengthN()[mMvmt] > 0) {
							queClearTime = curInt.getTimerQueClearTime()[j][k] + curInt.getIntStartUpLostTimeN()[mMvmt];
						} else {
							queClearTime = 0;
						}
						if (queClearTime > maxQueClearTime)
							maxQueClearTime = queClearTime;
					}
					// Column 0 of the timer's row stores the largest clearance over movements 1 to
					// 3.
					curInt.getTimerQueClearTime()[j][0] = maxQueClearTime;

					// timer-specific parameters
					temp1 = curInt.getTimerMaxGreen()[j] - curInt.getTimerMaxAllowHdwy()[j] - maxQueClearTime;
					// The small constant avoids division by zero when the average headway is zero.
					nbrArrivalsToMaxOut = temp1 / (avgHdwyGivenLessThanMAH + 1e-05F);
					if (nbrArrivalsToMaxOut < 0)
						nbrArrivalsToMaxOut = 0;
					// Probability of max-out is p raised to the arrival count. Example: p = 0.9
					// and 10 arrivals give about 0.35. Results below 1e-20 are stored as zero.
					tempDBL = (float) Math.pow(probOfGreenExtension, nbrArrivalsToMaxOut);
					if (tempDBL > 1e-20)
						curInt.getTimerProbMaxOut()[j] = tempDBL;
					else
						curInt.getTimerProbMaxOut()[j] = 0;

					nbrExtensionsToMaxOut = (curInt.getTimerMaxGreen()[j] - maxQueClearTime) * phaseFlowRate[j][0];
					if (nbrExtensionsToMaxOut < 0)
						nbrExtensionsToMaxOut = 0;
					tempDBL = (float) Math.pow(probOfGreenExtension, nbrExtensionsToMaxOut);
					if (tempDBL > 1e-20)
						temp1 = tempDBL;
					else
						temp1 = 0;

					// Mean count of consecutive extensions, p/(1-p), divided by flow gives the
					// time. Example: p = 0.5 and flow 0.2 give 1 / 0.2 = 5. The probability clamp
					// keeps 1 - p from reaching zero.
					equilibGreenExtension = (probOfGreenExtension / (1 - probOfGreenExtension))
							/ phaseFlowRate[j][0];

					// Scaled by 1 - temp1 so that the share cut off by reaching max green is
					// removed.
					curInt.getTimerGreenExtension()[j] = equilibGreenExtension * probOfGreenExtension * (1 - temp1); // expected green extension

					if (n == 2 || n == 4 || n == 6 || n == 8) { // pedestrian calls on through phases
						mMvmt = curInt.getTimerPhaseAssign()[j][2];
						concurrentMvmt = 0;
						if (j == 1)
							concurrentMvmt = curInt.getTimerPhaseAssign()[5][2] + curInt.getTimerPhaseAssign()[6][2];
						if (j == 2)
							concurrentMvmt = curInt.getTimerPhaseAssign()[5][2] + curInt.getTimerPhaseAssign()[6][2];
						if (j == 3)
							concurrentMvmt = curInt.getTimerPhaseAssign()[7][2] + curInt.getTimerPhaseAssign()[8][2];
						if (j == 4)
							concurrentMvmt = curInt.getTimerPhaseAssign()[7][2] + curInt.getTimerPhaseAssign()[8][2];
						if (j == 5)
							concurrentMvmt = curInt.getTimerPhaseAssign()[1][2] + curInt.getTimerPhaseAssign()[2][2];
						if (j == 6)
							concurrentMvmt = curInt.getTimerPhaseAssign()[1][2] + curInt.getTimerPhaseAssign()[2][2];
						if (j == 7)
							concurrentMvmt = curInt.getTimerPhaseAssign()[3][2] + curInt.getTimerPhaseAssign()[4][2];
						if (j == 8)
							concurrentMvmt = curInt.getTimerPhaseAssign()[3][2] + curInt.getTimerPhaseAssign()[4][2];

						if (curInt.getPhaseDualEntryN()[n] == 1) {
							v1 = curInt.getIntPedVolumeN()[mMvmt] + curInt.getIntPedVolumeN()[concurrentMvmt];
							v = v1 / 3600;
						} else {
							v1 = curInt.getIntPedVolumeN()[mMvmt];
							v = v1 / 3600;
						}
						// Chance of at least one call in a cycle is 1 - exp(-rate * cycle).
						// Example: rate 0.01/s, cycle 100 gives 1 - e^-1, about 0.63.
						pPedCall = 1 - (float) Math.exp(-1 * facility.getPortionPushingButton() * v
								* curInt.getCycleLength()); // probability that a ped call was placed
					} else
						pPedCall = 0;

					pvec = -1 * callingFlow[j] * curInt.getCycleLength();
					pVehCall = 1 - (float) Math.exp(pvec); // probability that a veh call was placed

					// unbalanced green
					grnCall = maxQueClearTime + curInt.getTimerGreenExtension()[j];
					if (grnCall < curInt.getPhaseMinGreenN()[n])
						grnCall = curInt.getPhaseMinGreenN()[n];

					if (n == 2 || n == 4 || n == 6 || n == 8) { // pedestrian green on through phases
						grnCallPed = curInt.getPhasePedGreenN()[n];
					} else
						grnCallPed = 0;

					grnIfExt = grnCall;
					if (grnCallPed > grnCall)
						grnIfExt = grnCallPed;

					if (curInt.getPhaseRecallOnN()[n] == 1) { // recall on
						curInt.getTimerProbOfPhaseCall()[j] = 1; // no phase omits when recall on
						// Inside this branch the recall flag is 1. The sum therefore reduces to
						// grnCall * (1 - pPedCall) + grnIfExt * pPedCall.
						grnUnbalanced = grnCall * curInt.getPhaseRecallOnN()[n] * (1 - pPedCall)
								+ grnCallPed * pPedCall * (1 - curInt.getPhaseRecallOnN()[n])
								+ grnIfExt * curInt.getPhaseRecallOnN()[n] * pPedCall;
					} else if (curInt.getPhaseRecall2PedN()[n] == 1) { // pedestrian recall
						curInt.getTimerProbOfPhaseCall()[j] = 1; // overwrite phase call prob
						// The flag is 1 here as well, so only grnCallPed * (1 - pVehCall) +
						// grnIfExt * pVehCall remains.
						grnUnbalanced = grnCall * (1 - curInt.getPhaseRecall2PedN()[n]) * pVehCall
								+ grnCallPed * (1 - pVehCall) * curInt.getPhaseRecall2PedN()[n]
								+ grnIfExt * curInt.getPhaseRecall2PedN()[n] * pVehCall;
					} else if (curInt.getPhaseRecall2MaxN()[n] == 1) { // max rec
						curInt.getTimerProbOfPhaseCall()[j] = 1; // overwrite phase call prob when phase has max rec
						grnUnbalanced = curInt.getTimerMaxGreen()[j];
						curInt.getTimerProbMaxOut()[j] = 0;
					} else { // no recall
						// Expanded form of 1 - (1 - pVehCall)(1 - pPedCall), the chance of a
						// vehicle or pedestrian call.
						curInt.getTimerProbOfPhaseCall()[j] = pVehCall * (1 - pPedCall) + pPedCall * (1 - pVehCall)
								+ pVehCall * pPedCall;
						grnUnbalanced = grnCall * pVehCall * (1 - pPedCall) + grnCallPed * pPedCall * (1 - pVehCall)
								+ grnIfExt * pVehCall * pPedCall;

					}

					// prevent green being greater than maximum green time
					if (grnUnbalanced > curInt.getTimerMaxGreen()[j])
						grnUnbalanced = curInt.getTimerMaxGreen()[j];

					// Intergreen is added after the max-green cap, so the cap applies to green
					// time only.
					durationUnbalanced[j] = grnUnbalanced + curInt.getTimerIntergreen()[j];
				}

				else {
					// A shared timer without recall keeps a duration of zero.
					if (sharedPP) { // shared timer receives min green when recall is on
						if (curInt.getPhaseRecallOnN()[n] == 1)
							durationUnbalanced[j] = curInt.getPhaseMinGreenN()[n] + curInt.getTimerIntergreen()[j];
					} else if (curInt.getTimerMaxAllowHdwy()[j] == 0 && unbunchedFlow[j][0] > 0 && !sharedPP
							&& curInt.getPhaseRecall2MaxN()[n] == 1) { // no MAH with max recall: timer runs max green
						curInt.getTimerProbOfPhaseCall()[j] = 1;
						durationUnbalanced[j] = curInt.getTimerMaxGreen()[j] + curInt.getTimerIntergreen()[j];
						curInt.getTimerProbMaxOut()[j] = 0;
					}
				}
			}
		} // end of phase j loop

		// gap-out adjustment of the even timers against their concurrent timer
		for (j = 2; j <= 8; j = j + 2) {
			n = curInt.getTimerPhaseAssign()[j][0]; // assigned phase for each timer
			if (curInt.getTimerMaxAllowHdwy()[j] > 0 && unbunchedFlow[j][0] > 0
					&& (facility.getiChap() == 18
							|| (facility.getiChap() == 17 && n != 2 && n != 6))) {
				if (j == 2)
					concurrentTimer = 6;
				if (j == 4)
					concurrentTimer = 8;
				if (j == 6)
					concurrentTimer = 2;
				if (j == 8)
					concurrentTimer = 4;

				if (curInt.getPhaseGapOutN()[n] == 1 && (j == 2 || j == 4 || j == 6 || j == 8)
						&& curInt.getPhaseRecall2MaxN()[n] == 0) {
					// Compares ring timings in this barrier group: temp1 is the concurrent ring's
					// preceding timer plus its max green, temp2 is this ring's preceding timer
					// plus timer j's green without intergreen. Only an excess in this ring
					// triggers the rescaling.
					temp1 = durationUnbalanced[concurrentTimer - 1] + curInt.getTimerMaxGreen()[concurrentTimer];
					temp2 = durationUnbalanced[j - 1] + durationUnbalanced[j] - curInt.getTimerIntergreen()[j];

					if (temp2 > temp1) {
						// The extension is taken out before it is rescaled and added back
						// afterwards, so the duration reflects the new extension. Reversing the
						// order would subtract the wrong amount.
						durationUnbalanced[j] = durationUnbalanced[j] - curInt.getTimerGreenExtension()[j]; // temporarily deduct green extension
						// unbunchedFlow[j][0] is known to be positive from the enclosing test, so
						// this division cannot be by zero.
						volumeRatio = (unbunchedFlow[j][1] + unbunchedFlow[j][2] + unbunchedFlow[j][3]) / unbunchedFlow[j][0];
						extensionByOnePhase = temp2 - temp1;

						if (extensionByOnePhase > curInt.getTimerGreenExtension()[j])
							curInt.getTimerGreenExtension()[j] = curInt.getTimerGreenExtension()[j] * volumeRatio;
						else
							curInt.getTimerGreenExtension()[j] = (curInt.getTimerGreenExtension()[j] - extensionByOnePhase)
									+ extensionByOnePhase * volumeRatio;

						durationUnbalanced[j] = durationUnbalanced[j] + curInt.getTimerGreenExtension()[j]; // and add it back
					}
					if (durationUnbalanced[j] < 0)
						durationUnbalanced[j] = 0;
				} // end gapOut cases
			}
		}

		// Calculate balanced signal timing and update current values
		durationCrossStreet = durationUnbalanced[3] + durationUnbalanced[4]; // cross street
		temp1 = durationUnbalanced[7] + durationUnbalanced[8];
		if (durationCrossStreet < temp1)
			durationCrossStreet = temp1; // set cross street to maximum of two cross street estimates
		durationMajorStreet = durationUnbalanced[1] + durationUnbalanced[2]; // major street
		temp1 = durationUnbalanced[5] + durationUnbalanced[6];
		if (durationMajorStreet < temp1)
			durationMajorStreet = temp1; // set major street to maximum of two major street estimates

		for (j = 1; j <= 8; j++) {
			n = curInt.getTimerPhaseAssign()[j][0]; // assigned phase for each timer
			conflictingTimer = Constants.getOpposingMvmt(j); // for timer j
			if (n == 1 || n == 2 || n == 5 || n == 6) {

				// Leading timers 1 and 5 keep their own duration. The other timer takes the
				// remainder of the major-street side, so each pair sums to durationMajorStreet.
				if (facility.getiChap() == 18) {
					if (j == 1 || j == 5) { // the first timer in a phase pair
						newTimerDuration[j] = durationUnbalanced[j];
					} else {
						newTimerDuration[j] = durationMajorStreet
								- durationUnbalanced[conflictingTimer];
					}
				} else {
					// With a fixed cycle, phases 2 and 6 absorb the time left after the cross
					// street and the conflicting timer.
					if (n == 2 || n == 6) {
						newTimerDuration[j] = curInt.getCycleLength() - durationCrossStreet
								- durationUnbalanced[conflictingTimer];
					} else {
						newTimerDuration[j] = durationUnbalanced[j];
					}
				}
			}

			if (n == 3 || n == 4 || n == 7 || n == 8) {
				if (j == 3 || j == 7)
					newTimerDuration[j] = durationUnbalanced[j];
				else
					newTimerDuration[j] = durationCrossStreet - durationUnbalanced[conflictingTimer];
			}

		}

		// update current duration for timer j as the average of its previous and new value
		for (j = 1; j <= 8; j++) {
			// Each call moves the duration halfway from its old value to the new one. Values below
			// 1e-20 count as zero. Example: old 40, new 30 gives 35; old 0, new 30 gives 15.
			if (curInt.getTimerDuration()[j] >= 1e-20 && newTimerDuration[j] >= 1e-20) {
				curInt.getTimerDuration()[j] = (curInt.getTimerDuration()[j] + newTimerDuration[j]) / 2.0F;
			} else if (curInt.getTimerDuration()[j] < 1e-20 && newTimerDuration[j] >= 1e-20) {
				curInt.getTimerDuration()[j] = (0.0F + newTimerDuration[j]) / 2.0F;
			} else if (curInt.getTimerDuration()[j] >= 1e-20 && newTimerDuration[j] < 1e-20) {
				curInt.getTimerDuration()[j] = (curInt.getTimerDuration()[j] + 0.0F) / 2.0F;
			} else {
				curInt.getTimerDuration()[j] = 0;
			}
		}
		// Only chapter 18 recomputes the cycle length from the averaged durations. Chapter 17
		// keeps the existing cycle.
		if (facility.getiChap() == 18) {
			durationCrossStreet = curInt.getTimerDuration()[3] + curInt.getTimerDuration()[4];
			temp1 = curInt.getTimerDuration()[7] + curInt.getTimerDuration()[8];
			if (durationCrossStreet < temp1)
				durationCrossStreet = temp1;
			durationMajorStreet = curInt.getTimerDuration()[1] + curInt.getTimerDuration()[2];
			temp1 = curInt.getTimerDuration()[5] + curInt.getTimerDuration()[6];
			if (durationMajorStreet < temp1)
				durationMajorStreet = temp1;
			curInt.setCycleLength(durationCrossStreet + durationMajorStreet);
		}

	} // End of computeAveragePhaseDuration method


	/**
	 * Lays out a start and end window in the cycle for timers 1 to 8, then writes each timer's max
	 * green into curInt. All times wrap to the range 0 to cycle length.
	 */
	private static void computeEquivalentMaxGreen(Intersection curInt) {
		// Working timer windows, indexed by timer number 1 to 8
		float[] timerStartWindow = new float[9];
		float[] timerEndWindow = new float[9];
		int refTimer = 0;
		float sumSplits = 0;
		float greenTime = 0;
		int k = 0, j = 0, n = 0;
		int previousTimer = 0;
		float splitTime = 0;

		Arrays.fill(timerStartWindow, 0);
		Arrays.fill(timerEndWindow, 0);

		// Determine sequence of phases to determine endtimes

		// Get timer no of reference phase
		refTimer = getTimerNo(curInt, curInt.getReferencePhase());
		// Set start time for reference phase from the offset:
		if (curInt.getReferencePoint() == 1) {
			// With the reference point at the beginning (1), the offset itself is the start and greenTime stays 0.
			sumSplits = Constants.getModulo(curInt.getOffset(), curInt.getCycleLength());
		} else {
			// Get green time of reference phase

			greenTime = curInt.getPhaseSplitsN()[curInt.getReferencePhase()]
					- curInt.getTimerIntergreen()[refTimer];
			if (greenTime < 0) {
				greenTime = 0;
			}

			// Shift the offset back by the green time of the reference phase:
			sumSplits = curInt.getOffset() - greenTime;
			// Adding the cycle length first keeps the sum positive when the offset is smaller than
			// the green. Example: offset 10, green 25, cycle 100 gives 10 - 25 + 100 = 85.
			sumSplits = Constants.getModulo(sumSplits + curInt.getCycleLength(), curInt.getCycleLength());
		}

		// Calculate phase end times and start times for other timers.
		// Start sequence shown below for reference phase 2:
		if (curInt.getReferencePhase() == 2) {
			// start endtime calculation using ph1
			if (refTimer == 1) {
				// Calculate end times for timers 1 to 4
				for (k = 1; k <= 3; k++) {
					float[] ret = getPhaseTimes(curInt, k, greenTime, splitTime);
					greenTime = ret[0];
					splitTime = ret[1];

					timerStartWindow[k] = sumSplits;
					sumSplits = sumSplits + splitTime;
					sumSplits = Constants.getModulo(sumSplits, curInt.getCycleLength());
					timerEndWindow[k] = Constants.getModulo(timerStartWindow[k] + greenTime,
							curInt.getCycleLength());

				}
				k = 4;
				sumSplits = timerStartWindow[refTimer]; // Timer 4 precedes timer 1

				float[] ret = getPhaseTimes(curInt, k, greenTime, splitTime);
				greenTime = ret[0];
				splitTime = ret[1];

				// Walking backward: timer 4 starts one split before timer 1, so its split ends
				// exactly where timer 1 starts.
				sumSplits = sumSplits - splitTime;
				sumSplits = Constants.getModulo(sumSplits + curInt.getCycleLength(), curInt.getCycleLength());
				timerStartWindow[k] = sumSplits;
				timerEndWindow[k] = Constants.getModulo(timerStartWindow[k] + greenTime, curInt.getCycleLength());
			} else {
				// Start timer ph2
				// Calculate end times for timers 2 to 3
				for (k = 2; k <= 3; k++) {
					float[] ret = getPhaseTimes(curInt, k, greenTime, splitTime);
					greenTime = ret[0];
					splitTime = ret[1];

					timerStartWindow[k] = sumSplits;
					sumSplits = sumSplits + splitTime;
					sumSplits = Constants.getModulo(sumSplits, curInt.getCycleLength());
					timerEndWindow[k] = Constants.getModulo(timerStartWindow[k] + greenTime,
							curInt.getCycleLength());
				}
				sumSplits = timerStartWindow[refTimer]; // Timers 1 and 4 precede timer 2
				// k takes only the values 1 and 4. Each one steps back from the start found just
				// before it, so timer 1 ends where timer 2 starts and timer 4 ends where timer 1
				// starts.
				for (k = 1; k <= 4; k = k + 3) {
					float[] ret = getPhaseTimes(curInt, k, greenTime, splitTime);
					greenTime = ret[0];
					splitTime = ret[1];

					sumSplits = sumSplits - splitTime;
					sumSplits = Constants.getModulo(sumSplits + curInt.getCycleLength(), curInt.getCycleLength());
					timerStartWindow[k] = sumSplits;
					timerEndWindow[k] = Constants.getModulo(timerStartWindow[k] + greenTime, curInt.getCycleLength());
				}
			}
			if (refTimer == 1) {
				// Calculate endtimes for ph 5 to 7
				sumSplits = timerStartWindow[refTimer]; // Start timer ph5
				for (k = 5; k <= 7; k++) {
					float[] ret = getPhaseTimes(curInt, k, greenTime, splitTime);
					greenTime = ret[0];
					splitTime = ret[1];
					timerStartWindow[k] = sumSplits;
					sumSplits = sumSplits + splitTime;
					sumSplits = Constants.getModulo(sumSplits, curInt.getCycleLength());
					timerEndWindow[k] = Constants.getModulo(timerStartWindow[k] + greenTime,
							curInt.getCycleLength());
				}

				k = 8;
				sumSplits = timerStartWindow[refTimer]; // Timer 8 precedes timer 5
				float[] ret = getPhaseTimes(curInt, k, greenTime, splitTime);
				greenTime = ret[0];
				splitTime = ret[1];

				sumSplits = sumSplits - splitTime;
				sumSplits = Constants.getModulo((sumSplits + curInt.getCycleLength()), curInt.getCycleLength());
				timerStartWindow[k] = sumSplits;
				timerEndWindow[k] = Constants.getModulo(timerStartWindow[k] + greenTime, curInt.getCycleLength());
			} else {
				// n is the phase on timer 6. Example: reference start 20, reference split 40,
				// timer 6 split 30, cycle 100 gives (20 + 40 - 30 + 100) mod 100 = 30.
				n = curInt.getTimerPhaseAssign()[6][0];
				// Timer 6 starts so that its split ends with the split of the reference phase
				sumSplits = Constants.getModulo(timerStartWindow[refTimer]
						+ curInt.getPhaseSplitsN()[curInt.getReferencePhase()] - curInt.getPhaseSplitsN()[n]
						+ curInt.getCycleLength(), curInt.getCycleLength());

				// Calculate endtimes for timers 6 to 7
				for (k = 6; k <= 7; k++) {
					float[] ret = getPhaseTimes(curInt, k, greenTime, splitTime);
					greenTime = ret[0];
					splitTime = ret[1];

					timerStartWindow[k] = sumSplits;
					sumSplits = sumSplits + splitTime;
					sumSplits = Constants.getModulo(sumSplits, curInt.getCycleLength());
					timerEndWindow[k] = Constants.getModulo(timerStartWindow[k] + greenTime,
							curInt.getCycleLength());
				}

				sumSplits = timerStartWindow[6]; // Timers 5 and 8 precede timer 6
				for (k = 5; k <= 8; k = k + 3) {
					float[] ret = getPhaseTimes(curInt, k, greenTime, splitTime);
					greenTime = ret[0];
					splitTime = ret[1];

					sumSplits = sumSplits - splitTime;
					sumSplits = Constants.getModulo(sumSplits + curInt.getCycleLength(), curInt.getCycleLength());
					timerStartWindow[k] = sumSplits;
					timerEndWindow[k] = Constants.getModulo(timerStartWindow[k] + greenTime, curInt.getCycleLength());
				}
			}
		} else {
			// Not starting with ph2

			if (refTimer == 5) {
				// Calculate endtimes for ph 5 to 7
				for (k = 5; k <= 7; k++) {
					float[] ret = getPhaseTimes(curInt, k, greenTime, splitTime);
					greenTime = ret[0];
					splitTime = ret[1];

					timerStartWindow[k] = sumSplits;
					sumSplits = sumSplits + splitTime;
					sumSplits = Constants.getModulo(sumSplits, curInt.getCycleLength());
					timerEndWindow[k] = Constants.getModulo(timerStartWindow[k] + greenTime,
							curInt.getCycleLength());
				}

				k = 8;
				sumSplits = timerStartWindow[refTimer]; // Timer 8 precedes timer 5
				float[] ret = getPhaseTimes(curInt, k, greenTime, splitTime);
				greenTime = ret[0];
				splitTime = ret[1];

				sumSplits = sumSplits - splitTime;
				sumSplits = Constants.getModulo((sumSplits + curInt.getCycleLength()), curInt.getCycleLength());
				timerStartWindow[k] = sumSplits;
				timerEndWindow[k] = Constants.getModulo(timerStartWindow[k] + greenTime, curInt.getCycleLength());
			} else {
				// Not starting with ph5
				for (k = 6; k <= 7; k++) {
					float[] ret = getPhaseTimes(curInt, k, greenTime, splitTime);
					greenTime = ret[0];
					splitTime = ret[1];

					timerStartWindow[k] = sumSplits;
					sumSplits = sumSplits + splitTime;
					sumSplits = Constants.getModulo(sumSplits, curInt.getCycleLength());
					timerEndWindow[k] = Constants.getModulo(timerStartWindow[k] + greenTime,
							curInt.getCycleLength());
				}
				// Here the backward walk is anchored at the reference timer's start, not at timer
				// 6's start as in the phase 2 branch.
				sumSplits = timerStartWindow[refTimer]; // Timers 5 and 8 precede timer 6
				for (k = 5; k <= 8; k = k + 3) {
					float[] ret = getPhaseTimes(curInt, k, greenTime, splitTime);
					greenTime = ret[0];
					splitTime = ret[1];

					sumSplits = sumSplits - splitTime;
					sumSplits = Constants.getModulo(sumSplits + curInt.getCycleLength(), curInt.getCycleLength());
					timerStartWindow[k] = sumSplits;
					timerEndWindow[k] = Constants.getModulo(timerStartWindow[k] + greenTime, curInt.getCycleLength());
				}
			}

			if (refTimer == 5) {
				// Calculate endtimes for ph 1 to 3
				sumSplits = timerStartWindow[refTimer]; // Start timer ph1
				for (k = 1; k <= 3; k++) {
					float[] ret = getPhaseTimes(curInt, k, greenTime, splitTime);
					greenTime = ret[0];
					splitTime = ret[1];

					timerStartWindow[k] = sumSplits;
					sumSplits = sumSplits + splitTime;
					sumSplits = Constants.getModulo(sumSplits, curInt.getCycleLength());
					timerEndWindow[k] = Constants.getModulo(timerStartWindow[k] + greenTime,
							curInt.getCycleLength());

				}
				k = 4;
				sumSplits = timerStartWindow[refTimer]; // Timer 4 precedes timer 1

				float[] ret = getPhaseTimes(curInt, k, greenTime, splitTime);
				greenTime = ret[0];
				splitTime = ret[1];

				sumSplits = sumSplits - splitTime;
				sumSplits = Constants.getModulo(sumSplits + curInt.getCycleLength(), curInt.getCycleLength());
				timerStartWindow[k] = sumSplits;
				timerEndWindow[k] = Constants.getModulo(timerStartWindow[k] + greenTime, curInt.getCycleLength());
			} else {
				n = curInt.getTimerPhaseAssign()[2][0];
				// Timer 2 starts so that its split ends with the split of the reference phase
				sumSplits = Constants.getModulo(timerStartWindow[refTimer]
						+ curInt.getPhaseSplitsN()[curInt.getReferencePhase()] - curInt.getPhaseSplitsN()[n]
						+ curInt.getCycleLength(), curInt.getCycleLength());

				// Calculate endtimes for timers 2 to 3

				for (k = 2; k <= 3; k++) {
					float[] ret = getPhaseTimes(curInt, k, greenTime, splitTime);
					greenTime = ret[0];
					splitTime = ret[1];

					timerStartWindow[k] = sumSplits;
					sumSplits = sumSplits + splitTime;
					sumSplits = Constants.getModulo(sumSplits, curInt.getCycleLength());
					timerEndWindow[k] = Constants.getModulo(timerStartWindow[k] + greenTime,
							curInt.getCycleLength());
				}

				// The backward walk is anchored at timer 2's start, which was aligned to the
				// reference split above.
				sumSplits = timerStartWindow[2]; // Timers 1 and 4 precede timer 2
				for (k = 1; k <= 4; k = k + 3) {
					float[] ret = getPhaseTimes(curInt, k, greenTime, splitTime);
					greenTime = ret[0];
					splitTime = ret[1];

					sumSplits = sumSplits - splitTime;
					sumSplits = Constants.getModulo(sumSplits + curInt.getCycleLength(), curInt.getCycleLength());
					timerStartWindow[k] = sumSplits;
					timerEndWindow[k] = Constants.getModulo(timerStartWindow[k] + greenTime, curInt.getCycleLength());
				}
			}
		}

		// Each timer's predecessor is the previous timer in its ring of four, wrapping 1 to 4 and
		// 5 to 8.
		for (j = 1; j <= 8; j++) {
			// Calculate timer max green

			// Get phase assigned to timer
			n = curInt.getTimerPhaseAssign()[j][0];

			// j:current timer being calculated
			if (j == 1)
				previousTimer = 4;
			if (j == 2)
				previousTimer = 1;
			if (j == 3)
				previousTimer = 2;
			if (j == 4)
				previousTimer = 3;
			if (j == 5)
				previousTimer = 8;
			if (j == 6)
				previousTimer = 5;
			if (j == 7)
				previousTimer = 6;
			if (j == 8)
				previousTimer = 7;
			// Timers on phases 2, 6 or 0 keep their existing max green here, but the min green
			// clamp below still applies to them.
			if ((n == 2) || (n == 6) || (n == 0)) {
				// Max green is not computed for phases 2 and 6 or for unassigned timers.
			} else {
				if (curInt.getForceMode() == 1) {
					// For static fixed force off points, timerMaxGreen will vary for each
					// stage as endtimes are computed based on timers.

					curInt.getTimerMaxGreen()[j] = Constants.getModulo(timerEndWindow[j] - curInt.getTimerEndTime()[previousTimer] + curInt.getCycleLength(), curInt.getCycleLength());
				} else {
					// For VA, ensure timerMaxGreen is based on phase setting only
					curInt.getTimerMaxGreen()[j] = curInt.getPhaseSplitsN()[n] - curInt.getTimerIntergreen()[j];
				}
			}

			// Phases with a split below 1 are not raised to min green.
			if (curInt.getTimerMaxGreen()[j] < curInt.getPhaseMinGreenN()[n]
					&& curInt.getPhaseSplitsN()[n] >= 1) {
				curInt.getTimerMaxGreen()[j] = curInt.getPhaseMinGreenN()[n];
			}
		}
	}

	/**
	 * The greenTime and splitTime arguments are ignored and overwritten. Returns {green, split}.
	 * Example: split 30, intergreen 5 gives {25, 30}; split 3, intergreen 5 gives {0, 5}.
	 */
	private static float[] getPhaseTimes(Intersection curInt, int k, float greenTime, float splitTime) {

		int n = curInt.getTimerPhaseAssign()[k][0];
		// Initialize split value
		splitTime = curInt.getPhaseSplitsN()[n]; // Max Green + Intergreen
		// The split is never shorter than the timer's intergreen.
		if (splitTime < curInt.getTimerIntergreen()[k]) {
			splitTime = curInt.getTimerIntergreen()[k];
		}
		// Initialize green time
		greenTime = curInt.getPhaseSplitsN()[n]
				- curInt.getTimerIntergreen()[k];
		if (greenTime < 0) {
			greenTime = 0;
		}

		float[] ret = new float[2];
		ret[0] = greenTime;
		ret[1] = splitTime;
		return ret;
	}


	/**
	 * Static routines over a Facility and one Intersection. maximumAllowableHeadway stores its result
	 * through intN.getTimerMaxAllowHdwy().
	 */
    // calibratedUnbunchedFlow[i][x]:  [x] = 1 = left, 2 = through, 3 = right
    private static void maximumAllowableHeadway(Facility facilityN, 
            Intersection intN, float[][] calibratedUnbunchedFlow)
    {        
        // Computes a flow-weighted maximum allowable headway for each of timers 1 to 8, then
        // merges concurrent timers 2/6 and 4/8 when their phase gaps out. Arrays have 9 slots so
        // that index j equals the timer number; slot 0 stays 0.
        float[] timerFlowXMAH = new float[9];             // flow x max allowable headway for SA                                                                  
        float[] timerFlow = new float[9];                 // unbunched flow for current SA
        
        float MAH_Right = 0;
        float MAH_Left = 0;
        float MAH_Thru = 0;                                               // maximum allowed headways, Right, Left & Through turns
        float MAH_Left_Adj = 0;
        float MAH_Right_Adj = 0;
        // Set only in the second loop, to the partner timer of j.
        int concurrentTimer = 0;

        float estUnbunchedFlowThru = 0;
        float estUnbunchedFlowRight = 0;
        float estUnbunchedFlowLeft = 0;
        
        float totalUnbunchedFlow = 0;                     // total unbunched flow for a concurrent phase
        
        for (int j = 0; j <= 8; j++) 
        {
            timerFlowXMAH[j] = 0;                         // flow x maximum allowed headway for SA (exc. conc. SA's)
            timerFlow[j] = 0;                             // unbunched flow for a timer phase and sum of flows for conc SA's (vph)                                                            
        }

        for (int j = 1; j <= 8; j++) 
        {
            // Each row holds the phase, then the left, through and right movement indexes,
            // matching columns 1, 2 and 3 of calibratedUnbunchedFlow.
            int n = intN.getTimerPhaseAssign()[j][0];    // active phase assigned to current timer phase                                                         
            int mLeft = intN.getTimerPhaseAssign()[j][1];// movement assigned to current phase (left)                                                            
            int mThru = intN.getTimerPhaseAssign()[j][2];// movement assigned to current phase (through)                                                           
            int mRight = intN.getTimerPhaseAssign()[j][3];// movement assigned to current phase (right)

            // With no lanes on any of the three movements the timer is skipped, timerFlow stays 0
            // and its headway is set to 0 below.
            int totalLanes = intN.getIntLanesN()[mLeft] + intN.getIntLanesN()[mThru] + intN.getIntLanesN()[mRight];
            if (totalLanes > 0) 
            {
                // if Chapter 18, or Chapter 17 and phase not 2 or 6         
                if (facilityN.getiChap() == 18 || 
                        (facilityN.getiChap() == 17 && n != 2) && n != 6) 
                {
                    // Reached for Chapter 18 on any phase, and for Chapter 17 only when the phase
                    // is neither 2 nor 6, since && binds tighter than ||.
                    MAH_Left = getMaxAllowedHdwy(facilityN, intN, n, mLeft);
                    MAH_Thru = getMaxAllowedHdwy(facilityN, intN, n, mThru);
                    MAH_Right = getMaxAllowedHdwy(facilityN, intN, n, mRight);

                    // right-turn max allowed hdwy adjustment per turning vehicle
                    MAH_Right_Adj = (facilityN.getRightTurnEquivalency() 
                            / intN.getIntPedBikeSatFlowAdjN()[mRight] - 1) * 3600 / facilityN.getSatFlowRate();
                    // Example: equivalency 1.18, ped-bike factor 1.0 and saturation flow 1900 give
                    // (1.18 - 1) * 3600 / 1900 = 0.34 s. The result is clamped to 0..30 s, so a
                    // ped-bike factor above the equivalency yields 0.
                    if (MAH_Right_Adj > 30) 
                    {
                        MAH_Right_Adj = 30;
                    }                                     // limit on additional max allowable headway  
                    if (MAH_Right_Adj < 0) 
                    {
                        MAH_Right_Adj = 0;                                                                                                                           
                    }
                    
                    // left-turn max allowed hdwy adjustment per turning vehicle                       
                    // varies with type of control                              
                    if (("Perm.".equals(intN.getPhaseLeftModeN()[n]))                       
                        || ("--".equals(intN.getPhaseLeftModeN()[n]))
                            && intN.getTimerProtPermWithShared()[j] > 0) 
                    {  // left-turns permitted, or left & thru share a lane
                        // Entered for any "Perm." left mode, but for "--" only when the timer has
                        // a shared left/through lane, because && binds before ||.
                        if (intN.getIntLanesN()[mLeft] > 0) 
                        {
                            if (intN.getTimerPermSatFlow()[j] > 0) 
                            {
                                // Example: a permitted saturation flow of 600 veh/h gives 3600 /
                                // 600 = 6.0 s per vehicle, less the follow-up gap. A saturation
                                // flow of 0 leaves the adjustment at 0 instead of dividing by
                                // zero.
                                MAH_Left_Adj=(3600/intN.getTimerPermSatFlow()[j]) 
                                        - facilityN.getFollowUpLeftTurnGap_excl();               
                            } 
                            else 
                            {
                                MAH_Left_Adj = 0;
                            }
                        } 
                        else              // no left-turn lanes
                        {
                            if (intN.getTimerPermSatFlow()[j] > 0) 
                            {
                                MAH_Left_Adj = 3600 / intN.getTimerPermSatFlow()[j] - facilityN.getFollowUpLeftTurnGap_excl();
                            } 
                            else 
                            {
                                MAH_Left_Adj = 0;
                            }
                        }
                    }
                    else        // split or protected left-turn movements                       
                    {
                        if ("Split".equals(intN.getPhaseLeftModeN()[n])) 
                        {
                            // Split left uses the left movement's ped-bike factor, in the same way
                            // the right-turn adjustment uses the right movement's factor.
                            MAH_Left_Adj = (facilityN.getLeftTurnEquivalency() / intN.getIntPedBikeSatFlowAdjN()[mLeft] - 1) * 3600
                                    / facilityN.getSatFlowRate();
                        } 
                        else                      //  protected left-turn movement                         
                        {
                            // Protected left uses the equivalency alone, e.g. (1.05 - 1) * 3600 /
                            // 1900 = 0.09 s.
                            MAH_Left_Adj = (facilityN.getLeftTurnEquivalency() - 1) 
                                    * 3600 / facilityN.getSatFlowRate();
                        }
                    }
                    
                    // Same 0..30 s clamp as the right-turn adjustment.
                    if (MAH_Left_Adj > 30) 
                    {
                        MAH_Left_Adj = 30;
                    }              //limit on additional max allowable headway     
                    if (MAH_Left_Adj < 0) 
                    {
                        MAH_Left_Adj = 0;                                                                                                                           
                    }
                    
                    if ("Pr/Pm".equals(intN.getPhaseLeftModeN()[n])) 
                    {   // phase co: Pr/Pm                              
                        // A detector length of 1 or less drops the per-vehicle adjustment. In that
                        // case getMaxAllowedHdwy also falls back to the passage time alone, or to
                        // 0.
                        if (intN.getIntDetectorLengthN()[mLeft] <= 1) 
                        {
                            MAH_Left_Adj = 0;
                        }
                        // Protected-left timers carry only the left movement, so column 1 alone is
                        // both the weight and the denominator.
                        timerFlowXMAH[j] = (MAH_Left + MAH_Left_Adj) * calibratedUnbunchedFlow[j][1];
                        timerFlow[j] = calibratedUnbunchedFlow[j][1];
                    } 
                    else if ("Prot.".equals(intN.getPhaseLeftModeN()[n])) 
                    {
                        if (intN.getIntDetectorLengthN()[mLeft] <= 1) 
                        {
                            MAH_Left_Adj = 0;
                        }
                        timerFlowXMAH[j] = (MAH_Left + MAH_Left_Adj) * calibratedUnbunchedFlow[j][1];
                        timerFlow[j] = calibratedUnbunchedFlow[j][1];
                    } 
                    else if ("--".equals(intN.getPhaseLeftModeN()[n]) && intN.getTimerProtPermWithShared()[j] == 0)
                    {
                        // no left-turn phase and right-turn lanes > 0                  
                        if (intN.getIntLanesN()[mRight] > 0) 
                        {
                            // Right turns in their own lane use the right-turn headway plus the
                            // adjustment, and through vehicles use the through headway.
                            if (intN.getIntDetectorLengthN()[mRight] <= 1) 
                            {
                                MAH_Right_Adj = 0;
                            }
                            timerFlowXMAH[j] = (MAH_Thru * calibratedUnbunchedFlow[j][2]) + ((MAH_Right + MAH_Right_Adj) 
                                    * calibratedUnbunchedFlow[j][3]);
                            timerFlow[j] = calibratedUnbunchedFlow[j][2] + calibratedUnbunchedFlow[j][3];
                        } 
                        else if (intN.getIntLanesN()[mRight] == 0)       // no right-turn lanes                                                                                       
                        {
                            // Without a right-turn lane, the share of right turns in the outside
                            // lane is weighted at the through headway plus the right-turn
                            // adjustment, and the rest count as through. Example: share 0.4 of 100
                            // rights gives 40 as right and adds 60 to through.
                            estUnbunchedFlowThru = ((1 - intN.getTimerPortionRightsOutsideLane()
                                    [j]) * calibratedUnbunchedFlow[j][3]) + calibratedUnbunchedFlow[j][2];
                            estUnbunchedFlowRight = intN.getTimerPortionRightsOutsideLane()
                                    [j] * calibratedUnbunchedFlow[j][3];
                            // Rights share the through lanes here, so the through detector decides
                            // whether the right-turn adjustment applies.
                            if (intN.getIntDetectorLengthN()[mThru] <= 1) 
                            {
                                MAH_Right_Adj = 0;
                            }
                            timerFlowXMAH[j] = (MAH_Thru * estUnbunchedFlowThru) + ((MAH_Thru + MAH_Right_Adj) 
                                    * estUnbunchedFlowRight);
                            timerFlow[j] = calibratedUnbunchedFlow[j][2] + calibratedUnbunchedFlow[j][3];
                        }
                    } 
                    else if ("--".equals(intN.getPhaseLeftModeN()[n]) && intN.getTimerProtPermWithShared()[j] > 0)
                    {
                        // no left-turn phase, left & thru share a lane
                        if ((intN.getIntLanesN()[mLeft] == 0) && (intN.getIntLanesN()[mRight] > 0) 
                                && (intN.getIntLanesN()[mThru] > 0)) 
                        {
                            // Left turns share the inside through lane, so they use the through
                            // headway plus the left adjustment, gated by the through detector.
                            estUnbunchedFlowLeft = intN.getTimerPortionLeftsInsideLane()[j] * calibratedUnbunchedFlow[j][1];
                            estUnbunchedFlowThru = ((1 - intN.getTimerPortionLeftsInsideLane()[j]) 
                                    * calibratedUnbunchedFlow[j][1]) + calibratedUnbunchedFlow[j][2];
                            if (intN.getIntDetectorLengthN()[mThru] <= 1) 
                            {
                                MAH_Left_Adj = 0;
                            }
                            if (intN.getIntDetectorLengthN()[mRight] <= 1) 
                            {
                                MAH_Right_Adj = 0;
                            }
                            timerFlowXMAH[j] = (MAH_Thru + MAH_Left_Adj) * estUnbunchedFlowLeft 
                                    + MAH_Thru * estUnbunchedFlowThru 
                                    + (MAH_Right + MAH_Right_Adj) * calibratedUnbunchedFlow[j][3];
                            timerFlow[j] = calibratedUnbunchedFlow[j][1] + calibratedUnbunchedFlow[j][2] + calibratedUnbunchedFlow[j][3];
                        }   //  left = 0, right = 0, thru > 0                 
                        else if ((intN.getIntLanesN()[mLeft] == 0) && (intN.getIntLanesN()[mRight] == 0) 
                                && (intN.getIntLanesN()[mThru] > 0)) 
                        {
                            // For a single lane carrying left, through and right, column 1 alone
                            // is split by the left and right portions, and it is the only flow in
                            // the denominator.
                            if ((intN.getIntLanesN()[mThru] == 1) && (intN.getIntVolumeN()[mLeft] > 0)
                                    && (intN.getIntVolumeN()[mRight] > 0)) 
                            {
                                estUnbunchedFlowLeft = intN.getTimerPortionLeftsInsideLane()[j] * calibratedUnbunchedFlow[j][1];
                                estUnbunchedFlowThru = (1 - intN.getTimerPortionLeftsInsideLane()[j] 
                                        - intN.getTimerPortionRightsOutsideLane()[j]) * calibratedUnbunchedFlow[j][1];
                                estUnbunchedFlowRight = intN.getTimerPortionRightsOutsideLane()[j] 
                                        * calibratedUnbunchedFlow[j][1];
                                if (intN.getIntDetectorLengthN()[mThru] <= 1) 
                                {
                                    MAH_Left_Adj = 0;
                                }
                                if (intN.getIntDetectorLengthN()[mThru] <= 1) 
                                {
                                    MAH_Right_Adj = 0;
                                }
                                timerFlowXMAH[j] = (MAH_Thru + MAH_Left_Adj) * estUnbunchedFlowLeft 
                                        + MAH_Thru * estUnbunchedFlowThru + (MAH_Thru + MAH_Right_Adj) * estUnbunchedFlowRight;
                                timerFlow[j] = calibratedUnbunchedFlow[j][1];
                            } 
                            else 
                            {
                                // Lefts in the inside lane and rights in the outside lane take the
                                // through headway plus their adjustments. The remaining lefts, all
                                // through vehicles and the remaining rights count as through.
                                estUnbunchedFlowLeft = intN.getTimerPortionLeftsInsideLane()[j] * calibratedUnbunchedFlow[j][1];
                                estUnbunchedFlowThru = ((1 - intN.getTimerPortionLeftsInsideLane()[j]) * calibratedUnbunchedFlow[j][1]) 
                                        + calibratedUnbunchedFlow[j][2] + ((1 - intN.getTimerPortionRightsOutsideLane()[j]) * 
                                        calibratedUnbunchedFlow[j][3]);
                                estUnbunchedFlowRight = intN.getTimerPortionRightsOutsideLane()[j] * calibratedUnbunchedFlow[j][3];
                                if (intN.getIntDetectorLengthN()[mThru] <= 1) 
                                {
                                    MAH_Left_Adj = 0;
                                }
                                if (intN.getIntDetectorLengthN()[mThru] <= 1) 
                                {
                                    MAH_Right_Adj = 0;
                                }
                                timerFlowXMAH[j] = (MAH_Thru + MAH_Left_Adj) * estUnbunchedFlowLeft + MAH_Thru * estUnbunchedFlowThru
                                        + (MAH_Thru + MAH_Right_Adj) * estUnbunchedFlowRight;
                                timerFlow[j] = calibratedUnbunchedFlow[j][1] + calibratedUnbunchedFlow[j][2] + calibratedUnbunchedFlow[j][3];
                            }
                        }
                    }
                    else if ("Perm.".equals(intN.getPhaseLeftModeN()[n]) 
                            || "Split".equals(intN.getPhaseLeftModeN()[n])) 
                    {
                        // phase co: Perm or Split                              
                        if ((intN.getIntLanesN()[mLeft] > 0) 
                                && (intN.getIntLanesN()[mRight] > 0)) 
                        {
                            // Exclusive left and right lanes: each movement uses its own headway,
                            // and its own detector gates its adjustment.
                            if (intN.getIntDetectorLengthN()[mLeft] <= 1) 
                            {
                                MAH_Left_Adj = 0;
                            }
                            if (intN.getIntDetectorLengthN()[mRight] <= 1) 
                            {
                                MAH_Right_Adj = 0;
                            }
                            timerFlowXMAH[j] = ((MAH_Left + MAH_Left_Adj) * calibratedUnbunchedFlow[j][1]
                                + (MAH_Thru * calibratedUnbunchedFlow[j][2]) 
                                + ((MAH_Right + MAH_Right_Adj) * calibratedUnbunchedFlow[j][3]));
                            timerFlow[j] = calibratedUnbunchedFlow[j][1] + calibratedUnbunchedFlow[j][2] + calibratedUnbunchedFlow[j][3];
                        }   // left-turn lane and no right-turn lanes                                                                 
                        else if ((intN.getIntLanesN()[mLeft] > 0) 
                                && (intN.getIntLanesN()[mRight] == 0) 
                                && (intN.getIntLanesN()[mThru] > 0)) 
                        {
                            // Same outside-lane right-turn split as the no-left-phase case, with
                            // the left movement keeping its own lane and headway.
                            estUnbunchedFlowThru = ((1 - intN.getTimerPortionRightsOutsideLane()[j]) 
                                    * calibratedUnbunchedFlow[j][3]) + calibratedUnbunchedFlow[j][2];
                            estUnbunchedFlowRight = intN.getTimerPortionRightsOutsideLane()[j] 
                                    * calibratedUnbunchedFlow[j][3];
                            if (intN.getIntDetectorLengthN()[mLeft] <= 1) 
                            {
                                MAH_Left_Adj = 0;
                            }
                            if (intN.getIntDetectorLengthN()[mThru] <= 1) 
                            {
                                MAH_Right_Adj = 0;
                            }
                            timerFlowXMAH[j] = ((MAH_Left + MAH_Left_Adj) * calibratedUnbunchedFlow[j][1]) 
                                    + (MAH_Thru * estUnbunchedFlowThru) + ((MAH_Thru + MAH_Right_Adj) 
                                    * estUnbunchedFlowRight);
                            timerFlow[j] = calibratedUnbunchedFlow[j][1] + calibratedUnbunchedFlow[j][2] 
                                    + calibratedUnbunchedFlow[j][3];
                        }   // left-turn = 0 & right-turn lane > 0;  thru-turn lane > 0                
                        else if ((intN.getIntLanesN()[mLeft] == 0) && (intN.getIntLanesN()[mRight] > 0) 
                                && (intN.getIntLanesN()[mThru] > 0)) 
                        {
                            estUnbunchedFlowLeft = intN.getTimerPortionLeftsInsideLane()[j] * calibratedUnbunchedFlow[j][1];
                            estUnbunchedFlowThru = ((1 - intN.getTimerPortionLeftsInsideLane()[j]) 
                                    * calibratedUnbunchedFlow[j][1]) + calibratedUnbunchedFlow[j][2];
                            if (intN.getIntDetectorLengthN()[mThru] <= 1) 
                            {
                                MAH_Left_Adj = 0;
                            }
                            if (intN.getIntDetectorLengthN()[mRight] <= 1) 
                            {
                                MAH_Right_Adj = 0;
                            }
                            timerFlowXMAH[j] = (MAH_Thru + MAH_Left_Adj) * estUnbunchedFlowLeft 
                                    + MAH_Thru * estUnbunchedFlowThru 
                                    + (MAH_Right + MAH_Right_Adj) * calibratedUnbunchedFlow[j][3];
                            timerFlow[j] = calibratedUnbunchedFlow[j][1] + calibratedUnbunchedFlow[j][2] + calibratedUnbunchedFlow[j][3];
                        }   //  left = 0, right = 0, thru > 0                 
                        else if ((intN.getIntLanesN()[mLeft] == 0) && (intN.getIntLanesN()[mRight] == 0) 
                                && (intN.getIntLanesN()[mThru] > 0)) 
                        {
                            if ((intN.getIntLanesN()[mThru] == 1) && (intN.getIntVolumeN()[mLeft] > 0)
                                    && (intN.getIntVolumeN()[mRight] > 0)) 
                            {
                                estUnbunchedFlowLeft = intN.getTimerPortionLeftsInsideLane()[j] * calibratedUnbunchedFlow[j][1];
                                estUnbunchedFlowThru = (1 - intN.getTimerPortionLeftsInsideLane()[j] 
                                        - intN.getTimerPortionRightsOutsideLane()[j]) * calibratedUnbunchedFlow[j][1];
                                estUnbunchedFlowRight = intN.getTimerPortionRightsOutsideLane()[j] 
                                        * calibratedUnbunchedFlow[j][1];
                                if (intN.getIntDetectorLengthN()[mThru] <= 1) 
                                {
                                    MAH_Left_Adj = 0;
                                }
                                if (intN.getIntDetectorLengthN()[mThru] <= 1) 
                                {
                                    MAH_Right_Adj = 0;
                                }
                                timerFlowXMAH[j] = (MAH_Thru + MAH_Left_Adj) * estUnbunchedFlowLeft 
                                        + MAH_Thru * estUnbunchedFlowThru + (MAH_Thru + MAH_Right_Adj) * estUnbunchedFlowRight;
                                timerFlow[j] = calibratedUnbunchedFlow[j][1];
                            } 
                            else 
                            {
                                estUnbunchedFlowLeft = intN.getTimerPortionLeftsInsideLane()[j] * calibratedUnbunchedFlow[j][1];
                                estUnbunchedFlowThru = ((1 - intN.getTimerPortionLeftsInsideLane()[j]) * calibratedUnbunchedFlow[j][1]) 
                                        + calibratedUnbunchedFlow[j][2] + ((1 - intN.getTimerPortionRightsOutsideLane()[j]) * 
                                        calibratedUnbunchedFlow[j][3]);
                                estUnbunchedFlowRight = intN.getTimerPortionRightsOutsideLane()[j] * calibratedUnbunchedFlow[j][3];
                                if (intN.getIntDetectorLengthN()[mThru] <= 1) 
                                {
                                    MAH_Left_Adj = 0;
                                }
                                if (intN.getIntDetectorLengthN()[mThru] <= 1) 
                                {
                                    MAH_Right_Adj = 0;
                                }
                                timerFlowXMAH[j] = (MAH_Thru + MAH_Left_Adj) * estUnbunchedFlowLeft + MAH_Thru * estUnbunchedFlowThru
                                        + (MAH_Thru + MAH_Right_Adj) * estUnbunchedFlowRight;
                                timerFlow[j] = calibratedUnbunchedFlow[j][1] + calibratedUnbunchedFlow[j][2] + calibratedUnbunchedFlow[j][3];
                            }
                        }
                    }                   // phase co = Perm or Split
                }
            }
            
            // Flow-weighted mean: 100 veh/h at 3.0 s and 300 veh/h at 4.0 s give (300 + 1200) /
            // 400 = 3.75 s. Zero flow, including skipped timers, stores 0.
            if (timerFlow[j] > 0) 
            {
                intN.getTimerMaxAllowHdwy()[j] = timerFlowXMAH[j] / timerFlow[j];
            } 
            else 
            {
                intN.getTimerMaxAllowHdwy()[j] = 0;
            }
        }
        // for j = 2, 4, 6, or 8, if associated phase gap-out = 1, then concurrent timer phases are draw 
        // from the same pool of vehicles, i.e. affected time is total effective green time for both timers
        for (int j = 2; j <= 8; j += 2) 
        {                                        // for each timer phase    
            int n = intN.getTimerPhaseAssign()[j][0];       // active phase assigned to current timer phase                                                                  
            // Pairs timers 2 and 6, and 4 and 8, in both directions.
            if (j == 2) 
            {
                concurrentTimer = 6;               // j for the concurrent timer phase                                                               
            }  
            else
            {
                if (j == 4) 
                {
                    concurrentTimer = 8;
                }
                else
                {
                    if (j == 6) 
                    {
                        concurrentTimer = 2;
                    }  
                    else
                    {
                        if (j == 8) 
                        {
                            concurrentTimer = 4;
                        }
                    }
                }
            }

            if (intN.getPhaseGapOutN()[n] == 1 && (j == 2 || j == 4 || j == 6 || j == 8)) 
            { // for j = 2, 4, 6, or 8    
                // Both sums come from timerFlowXMAH and timerFlow, not from the values overwritten
                // here, so updating timer 2 does not change the result for timer 6, whichever is
                // processed first.
                totalUnbunchedFlow = timerFlow[j] + timerFlow[concurrentTimer];
                // Only phases with a gap-out flag of 1 reach this point; other timers keep their
                // value from the first loop. The chapter and phase rule is the same as in the
                // first loop. When that rule fails, or this timer has no flow, the timer's headway
                // becomes 0 even if the first loop set one.
                if ((totalUnbunchedFlow > 0) && (timerFlow[j] > 0) 
                        && ((facilityN.getiChap() == 18) || (facilityN.getiChap() == 17 
                        && n != 2) && n != 6))
                {
                    intN.getTimerMaxAllowHdwy()[j] = (timerFlowXMAH[j] + timerFlowXMAH[concurrentTimer]) / totalUnbunchedFlow;
                } 
                else 
                {
                    intN.getTimerMaxAllowHdwy()[j] = 0;
                }
            }
        }
    }

    /**
     * Maximum allowable headway in seconds for one movement: the passage time plus the time to
     * travel the detected vehicle length and the detector length at average speed. It returns the
     * passage time alone for a detector length of exactly 1, and 0 when the detector is shorter
     * than 1 or the speed limit is 0 or less.
     */
    private static float getMaxAllowedHdwy(Facility facilityN, Intersection intN, int n, int mMvmt) 
    {
        float averageSpeedMPH = 0;
        float detectedVehLength = 0;
        float lh = 0;
        float getMaxAllowHdwy = 0;

        // Example: a 40 mph limit gives 0.90 * (25.6 + 18.8) = 39.96 mph, about 58.6 ft/s after
        // the 5280/3600 conversion.
        averageSpeedMPH = (0.90f * (25.6f + 0.47f * intN.getIntSpeedLimitN()[mMvmt] ));
        
        lh = getStoredVehLength(facilityN, intN, mMvmt);
        // Stored length minus the gap between stored vehicles, e.g. 25 - 8 = 17 ft.
        detectedVehLength = lh - facilityN.getDistBetweenStoredVeh();
        
        if (intN.getIntDetectorLengthN()[mMvmt] > 1 && intN.getIntSpeedLimitN()[mMvmt] > 0) 
        {
            // Example: passage time 2.0 s and a 40 ft detector give 2.0 + (17 + 40) / 58.6 ≈ 2.97
            // s.
            getMaxAllowHdwy = intN.getPhasePassTimeN()[n] + (detectedVehLength + intN.getIntDetectorLengthN()[mMvmt]) 
                    / (averageSpeedMPH * 5280 / 3600);
        } 
        else if (intN.getIntDetectorLengthN()[mMvmt] == 1 && intN.getIntSpeedLimitN()[mMvmt] > 0) 
        {
            getMaxAllowHdwy = intN.getPhasePassTimeN()[n];
        } 
        else 
        {
            getMaxAllowHdwy = 0;    // no usable detector length or speed limit

        }
        return getMaxAllowHdwy;

    }                                                                                                   

	/**
	 * Static routines for timer phases 1 to 8 and lane groups 1 to 3, with index 0 of each array kept
	 * for totals.
	 */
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
			Intersection currInt = facility.getIntersectionList().get(i);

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
	
	
	

	/**
	 * Static signal-timing computations performed on an Intersection.
	 */

    // Computes the permissive left-turn effective green and serve time of each timer,
    // then blends the new serve times with the previous ones.
    private static void computePermServeTime(Intersection currInt){
        int i, j;
        int t_leftTurn,t_thruTurn,t_rightTurn;
        int opposingThru, opposingLeft,
                adjacentThru, leftTurnTimer, permLeftTimer,
                concurThruTimer, concurLeftTimer;
        int G_crit, M_crit;
        float L1_LT, EU_LT;
        int numLanes;
        float queClearTimeInGreen = 0;
        float temp1,temp2;
        float opposingThruv = 0;
        float totalOpposingVolume = 0;
        float []n_PermServeTime= new float[9];

        // Index 0 is never used; timers run 1 to 8.
        for (j=1;j<=8;j++){
            n_PermServeTime[j]=0;
        }

        for(j = 1; j <= 8; j++){
            // Row j of timerPhaseAssign holds the phase in column 0 and the left, through and
            // right movement indices in columns 1 to 3.
            i = currInt.getTimerPhaseAssign()[j][0];
            t_leftTurn = currInt.getTimerPhaseAssign()[j][1];
            t_thruTurn = currInt.getTimerPhaseAssign()[j][2];
            t_rightTurn = currInt.getTimerPhaseAssign()[j][3];
            // A timer with no lanes on any of its three movements skips all computation. Its new
            // serve time stays 0 and its stored effective green keeps its old value.
            numLanes = currInt.getIntLanesN()[t_leftTurn]+ currInt.getIntLanesN()[t_thruTurn]+ currInt.getIntLanesN()[t_rightTurn];
            // These are reset for every timer because they are passed into the settings call,
            // which would otherwise receive the previous timer's values.
            queClearTimeInGreen = 0;
            temp1 = 0.0f;temp2 = 0.0f;
            opposingThru = 0;opposingLeft =  0;adjacentThru =  0;
            opposingThruv = 0.0f;
            totalOpposingVolume = 0;
            leftTurnTimer = 0;
            permLeftTimer = 0;
            concurThruTimer= 0;
            concurLeftTimer= 0;
            if(numLanes > 0){
                // The returned array holds 0 opposingThru, 1 opposingLeft, 2 adjacentThru, 3
                // leftTurnTimer, 4 permLeftTimer, 5 concurLeftTimer, 6 concurThruTimer, 7
                // opposingThruv and 8 totalOpposingVolume. The int arguments are passed by value,
                // so only this array carries results back. The timer and movement indices travel
                // as floats and are cast back to int below.
                float [] ret=computePhaseAndTimerSettings( currInt,  j, i,  t_leftTurn,  opposingThru,  opposingLeft,  adjacentThru,
                        leftTurnTimer,  permLeftTimer,  concurLeftTimer,  concurThruTimer,  opposingThruv,  totalOpposingVolume);

                opposingThru=(int)ret[0];
                opposingLeft=(int)ret[1];
                adjacentThru =(int)ret[2];
                leftTurnTimer=(int)ret[3];
                permLeftTimer=(int)ret[4];
                concurLeftTimer=(int)ret[5];
                concurThruTimer=(int)ret[6];
                opposingThruv=ret[7];
                totalOpposingVolume=ret[8];

                // G_crit is a column, 1 to 3, of permLeftTimer's row in timerPhaseAssign. The same
                // column indexes timerQueClearTime, and the movement in that column supplies the
                // start-up lost time added to the queue clearance.
                G_crit = getLongerLTTHRT(currInt, permLeftTimer);
                M_crit = currInt.getTimerPhaseAssign()[permLeftTimer][G_crit];
                queClearTimeInGreen = currInt.getTimerQueClearTime()[permLeftTimer][G_crit] + currInt.getIntStartUpLostTimeN()[M_crit];
                EU_LT = currInt.getIntEndUseN()[t_leftTurn];
                L1_LT = currInt.getIntStartUpLostTimeN()[t_leftTurn];
                if(currInt.getPhaseLeftModeN()[i].equalsIgnoreCase("Pr/Pm")){ // Protected/permissive phases
                    // With no left-turn lanes, or a sequence matching none of the cases, nothing
                    // is written for this timer apart from its zero new serve time.
                    if(currInt.getIntLanesN()[t_leftTurn] > 0){
                        if(currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lead")
                                && currInt.getPhaseSequenceN()[opposingLeft].equalsIgnoreCase("Lead")){ //case 1
                            currInt.getCaseNo()[j] = 1.1f;
                            float l1_LT_star = 0;
                            // temp1 is timer j's green, its duration minus its intergreen.
                            temp1 = (currInt.getTimerDuration()[j] - currInt.getTimerIntergreen()[j]);
                            //Adjust L1
                            if(currInt.getTimerDuration()[concurLeftTimer] > temp1) {
                                // L1 will be truncated by concurrent opposing leading left-turn phase
                                l1_LT_star = (currInt.getTimerDuration()[concurLeftTimer]- temp1 + L1_LT - EU_LT);
                                // l1_LT_star stays 0 unless the opposing leading left timer
                                // outlasts this timer's green, and is then held within [0, L1_LT].
                                // Example: concurrent left 20 s, green 15 s, L1_LT 2 and EU_LT 2
                                // give 20 - 15 + 2 - 2 = 5, capped to 2.
                                l1_LT_star = (l1_LT_star < 0)? 0.0f:l1_LT_star;
                                l1_LT_star = l1_LT_star > L1_LT? L1_LT:l1_LT_star;
                            }
                            // The adjusted l1_LT_star is stored here, while the Dallas branch
                            // below still passes the unadjusted L1_LT.
                            currInt.getTimerPermL1_LT()[j]  = l1_LT_star;
                            currInt.getTimerPermEU_LT()[j] = EU_LT;
                            if(currInt.getPhaseDallasN()[i]==1){ //Dallas phasing
                                currInt.getTimerPermEffGreen()[j] = getPermissiveLeftEffGreen(currInt, concurThruTimer,
                                        permLeftTimer, 1, L1_LT,  EU_LT);
                                n_PermServeTime[j] =  getPermisssiveLeftServeTime(currInt, j, concurThruTimer,
                                        permLeftTimer, 1, 0, EU_LT);
                            }else{ //common phasing
                                // The < and >= tests cover every value between them, so one of the
                                // two branches always sets both outputs.
                                if(currInt.getTimerDuration()[concurLeftTimer] < currInt.getTimerDuration()[j]){
                                    //Calculate Eff. and serve time
                                    temp1 = currInt.getTimerDuration()[permLeftTimer] - currInt.getTimerIntergreen()[concurThruTimer]
                                            - l1_LT_star + EU_LT;
                                    // Effective green is floored at 0.1, while serve time is
                                    // floored at 0 and capped at that effective green. The same
                                    // pattern keeps serve time within [0, effective green]
                                    // wherever it appears below.
                                    temp1 = temp1 < 0.1f? 0.1f:temp1;
                                    currInt.getTimerPermEffGreen()[j] = temp1;
                                    temp1 = currInt.getTimerDuration()[permLeftTimer] - queClearTimeInGreen -
                                            currInt.getTimerIntergreen()[concurThruTimer] - 0 + EU_LT;
                                    temp1 = temp1 < 0? 0:temp1;
                                    temp1 = temp1 > currInt.getTimerPermEffGreen()[j]? currInt.getTimerPermEffGreen()[j]:temp1;
                                    n_PermServeTime[j] = temp1;
                                }else if(currInt.getTimerDuration()[concurLeftTimer] >= currInt.getTimerDuration()[j]){
                                    //Calculate Eff. and serve time
                                    currInt.getTimerPermEffGreen()[j] = getPermissiveLeftEffGreen(currInt,concurThruTimer,
                                            permLeftTimer,0, l1_LT_star, EU_LT);
                                    // Example: timer j 30 s, permLeftTimer 40 s, concurLeftTimer
                                    // 35 s, intergreen 5 s and EU_LT 2 give 30 + 40 - 35 - 5 + 2 =
                                    // 32. temp2 is the queue-clearance bound, and the smaller of
                                    // the two is kept.
                                    temp1 = (currInt.getTimerDuration()[j] + currInt.getTimerDuration()[permLeftTimer] - currInt.getTimerDuration()[concurLeftTimer]
                                            - currInt.getTimerIntergreen()[concurThruTimer] - 0 + EU_LT);

                                    temp2 = currInt.getTimerDuration()[permLeftTimer] - queClearTimeInGreen - currInt.getTimerIntergreen()[concurThruTimer] - 0 + EU_LT;
                                    temp1 = temp2 < temp1? temp2:temp1;
                                    temp1 = temp1 < 0? 0:temp1;
                                    temp1 = temp1 > currInt.getTimerPermEffGreen()[j]? currInt.getTimerPermEffGreen()[j]:temp1;
                                    n_PermServeTime[j] = temp1 ;
                                }
                            }
                        }else if((currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lead")
                                && currInt.getPhaseSequenceN()[opposingLeft].equalsIgnoreCase("Lag"))
                                || (currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lead")
                                && currInt.getPhaseLeftModeN()[opposingLeft].equalsIgnoreCase("Perm."))
                                || (currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lead")
                                && currInt.getPhaseLeftModeN()[opposingThru].equalsIgnoreCase("Perm.")) ){ //case 2
                            currInt.getCaseNo()[j] = 1.2f;
                            currInt.getTimerPermL1_LT()[j] = 0.0f;
                            currInt.getTimerPermEU_LT()[j] = EU_LT;

                            if(currInt.getPhaseDallasN()[i]==1){ //Dallas phasing
                                currInt.getTimerPermEffGreen()[j]= getPermissiveLeftEffGreen(currInt, concurThruTimer, permLeftTimer, 1,
                                        L1_LT,  EU_LT);
                                n_PermServeTime[j] = getPermisssiveLeftServeTime(currInt, j, concurThruTimer, permLeftTimer, 1, 0, EU_LT);
                            }else{ //common phasing
                                //Calculate Eff. and serve time
                                temp1 = currInt.getTimerDuration()[concurThruTimer] - currInt.getTimerIntergreen()[concurThruTimer] - currInt.getTimerDuration()[leftTurnTimer] - 0 + EU_LT;
                                // temp1 is the concurrent through green left after the leading
                                // left timer, extended by EU_LT. Example: 40 - 5 - 10 + 2 = 27.
                                temp1 = (temp1 < 0.1f)? 0.1f:temp1;
                                currInt.getTimerPermEffGreen()[j] = temp1;
                                temp1 = (currInt.getTimerDuration()[concurThruTimer]
                                        - queClearTimeInGreen - currInt.getTimerDuration()[leftTurnTimer]
                                        - currInt.getTimerIntergreen()[concurThruTimer] - 0 + EU_LT);
                                temp1 = temp1 < 0? 0:temp1;
                                temp1 = temp1 > currInt.getTimerPermEffGreen()[j]? currInt.getTimerPermEffGreen()[j] : temp1;
                                n_PermServeTime[j] = temp1;
                            }
                        }else if(currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lag")
                                && currInt.getPhaseSequenceN()[opposingLeft].equalsIgnoreCase("Lead")){ //case 3
                            currInt.getCaseNo()[j] = 1.3f;
                            currInt.getTimerPermL1_LT()[j] = L1_LT;
                            currInt.getTimerPermEU_LT()[j] = 0.0f;
                            if(currInt.getPhaseDallasN()[i]==1){ //Dallas phasing
                                currInt.getTimerPermEffGreen()[j] = getPermissiveLeftEffGreen(currInt, concurThruTimer, permLeftTimer, 1,
                                        L1_LT,  EU_LT);
                                n_PermServeTime[j] = getPermisssiveLeftServeTime(currInt, j, concurThruTimer, permLeftTimer, 1, 0, EU_LT);
                            }else{ //common phasing
                                //Calculate Eff. and serve time
                                temp2 = currInt.getTimerDuration()[permLeftTimer] - currInt.getTimerDuration()[concurLeftTimer]
                                        - currInt.getTimerIntergreen()[permLeftTimer] - L1_LT + 0;
                                temp2 = temp2 < 0.1f?0.1f:temp2;
                                currInt.getTimerPermEffGreen()[j] = temp2;
                                temp1 = currInt.getTimerDuration()[concurLeftTimer];
                                // Permissive service starts after the later of the opposing
                                // leading left timer and the queue clearance. Example: a
                                // concurrent left of 12 s and a queue clearance of 8 s give 12.
                                temp1 = queClearTimeInGreen > temp1? queClearTimeInGreen:temp1;
                                temp2 = currInt.getTimerDuration()[permLeftTimer]
                                        - currInt.getTimerIntergreen()[permLeftTimer]
                                        - temp1 - 0 + 0;
                                temp2 = (temp2 < 0)? 0:temp2;
                                temp2 = (temp2 > currInt.getTimerPermEffGreen()[j])? currInt.getTimerPermEffGreen()[j]:temp2;
                                n_PermServeTime[j] = temp2;
                            }
                        }else if((currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lag")
                                && currInt.getPhaseSequenceN()[opposingLeft].equalsIgnoreCase("Lag"))
                                || (currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lag")
                                && currInt.getPhaseLeftModeN()[opposingLeft].equalsIgnoreCase("Perm."))
                                || (currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lag")
                                && currInt.getPhaseLeftModeN()[opposingThru].equalsIgnoreCase("Perm.")) ){ //case 4
                            currInt.getCaseNo()[j] = 1.4f;
                            // temp2 holds the concurrent through green and is reused below as the
                            // cap on this timer's green.
                            temp2 = currInt.getTimerDuration()[concurThruTimer] - currInt.getTimerIntergreen()[concurThruTimer];
                            // eu_LT_star is the part of permLeftTimer that runs past the through
                            // green, held within [0, EU_LT]. Example: 35 - 30 = 5 with EU_LT 2
                            // gives 2.
                            float eu_LT_star = currInt.getTimerDuration()[permLeftTimer] - temp2;
                            eu_LT_star = eu_LT_star < 0? 0:eu_LT_star;
                            eu_LT_star = eu_LT_star > EU_LT ? EU_LT:eu_LT_star;
                            currInt.getTimerPermL1_LT()[j] = L1_LT;
                            currInt.getTimerPermEU_LT()[j] = eu_LT_star;
                            if(currInt.getPhaseDallasN()[i]==1){ //Dallas phasing
                                // The Dallas branch passes EU_LT, not eu_LT_star, although
                                // eu_LT_star is what gets stored.
                                currInt.getTimerPermEffGreen()[j] = getPermissiveLeftEffGreen(currInt,concurThruTimer,permLeftTimer, 1, L1_LT , EU_LT);
                                n_PermServeTime[j] = getPermisssiveLeftServeTime(currInt, j, concurThruTimer, permLeftTimer, 1, 0, EU_LT);
                            }else{ //common phasing
                                //Calculate Eff. and serve time
                                temp1 = currInt.getTimerDuration()[permLeftTimer] - currInt.getTimerIntergreen()[permLeftTimer];
                                // The green used is the shorter of the permissive-left timer's
                                // green and the concurrent through green.
                                temp1 = (temp1 > temp2)?temp2 : temp1;
                                currInt.getTimerPermEffGreen()[j] = (temp1) - L1_LT + eu_LT_star;
                                temp2 = temp1 - queClearTimeInGreen - 0 + eu_LT_star;
                                temp2 = (temp2 < 0)? 0: temp2;
                                temp2 = (temp2 > currInt.getTimerPermEffGreen()[j])? currInt.getTimerPermEffGreen()[j]:temp2;
                                n_PermServeTime[j] = temp2;
                            }
                        }
                    }
                }else if(currInt.getPhaseLeftModeN()[i].equalsIgnoreCase("Prot.")){ //Pro. phase
                    n_PermServeTime[j]  = 0.0f;
                    currInt.getTimerPermEffGreen()[j] = 0.0f;
                }else if(currInt.getPhaseLeftModeN()[i].equalsIgnoreCase("--") && currInt.getTimerProtPermWithShared()[j] == 0){ // No left turn phase
                    n_PermServeTime[j]  = 0.0f;
                    currInt.getTimerPermEffGreen()[j] = 0.0f;
                }else if(currInt.getPhaseLeftModeN()[i].equalsIgnoreCase("Perm.")){ //Permissive left-turn phase
                    if(currInt.getIntVolumeN()[t_leftTurn] > 0){ //if volume of left-turn > 0
                        if(currInt.getPhaseSequenceN()[opposingLeft].equalsIgnoreCase("Lead"))//case 3
                        {
                            // These branches add to the stored case number instead of assigning
                            // it, unlike the Pr/Pm branches. The result depends on whatever
                            // getCaseNo()[j] already held before this call.
                            currInt.getCaseNo()[j] += 0.3f;
                            currInt.getTimerPermL1_LT()[j] = L1_LT;
                            currInt.getTimerPermEU_LT()[j] = EU_LT;
                            if(currInt.getPhaseDallasN()[i]==1){ //Dallas phasing
                                currInt.getTimerPermEffGreen()[j] = getPermissiveLeftEffGreen(currInt, concurThruTimer,
                                        permLeftTimer, 1, L1_LT, EU_LT);
                                n_PermServeTime[j] = getPermisssiveLeftServeTime(currInt, j, concurThruTimer,
                                        permLeftTimer,1, 0, EU_LT);
                            }else{ //common phasing
                                //Calculate Eff. and serve time
                                temp2 = currInt.getTimerDuration()[permLeftTimer] - currInt.getTimerDuration()[concurLeftTimer]
                                        - currInt.getTimerIntergreen()[permLeftTimer] - L1_LT + EU_LT;
                                temp2 = temp2 < 0.1f?0.1f:temp2;
                                currInt.getTimerPermEffGreen()[j] = temp2;
                                temp1 = currInt.getTimerDuration()[concurLeftTimer];
                                temp1 = queClearTimeInGreen > temp1? queClearTimeInGreen:temp1;
                                temp2 = currInt.getTimerDuration()[permLeftTimer]
                                        - currInt.getTimerIntergreen()[permLeftTimer]
                                        - temp1 - 0 + EU_LT;
                                temp2 = (temp2 < 0)? 0:temp2;
                                temp2 = (temp2 > currInt.getTimerPermEffGreen()[j])? currInt.getTimerPermEffGreen()[j]:temp2;
                                n_PermServeTime[j] = temp2;
                            }
                        }else if(currInt.getPhaseSequenceN()[opposingLeft].equalsIgnoreCase("Lag"))//case 4
                        {
                            currInt.getCaseNo()[j] += 0.4f;
                            currInt.getTimerPermL1_LT()[j] = L1_LT;
                            currInt.getTimerPermEU_LT()[j] = EU_LT;
                            if(currInt.getPhaseDallasN()[i]==1){ //Dallas phasing
                                currInt.getTimerPermEffGreen()[j] = getPermissiveLeftEffGreen(currInt, concurThruTimer,
                                        permLeftTimer, 1, L1_LT, EU_LT);
                                n_PermServeTime[j] = getPermisssiveLeftServeTime(currInt, j, concurThruTimer,
                                        permLeftTimer, 1, 0, EU_LT);
                            }else{ //common phasing
                                //Calculate Eff. and serve time
                                temp2 = currInt.getTimerDuration()[concurThruTimer] - currInt.getTimerIntergreen()[concurThruTimer];
                                temp1 = currInt.getTimerDuration()[permLeftTimer] - currInt.getTimerIntergreen()[permLeftTimer];
                                temp1 = (temp1 > temp2)?temp2 : temp1;
                                currInt.getTimerPermEffGreen()[j] = (temp1) - L1_LT + EU_LT;
                                temp2 = temp1 - queClearTimeInGreen - 0 + EU_LT;
                                temp2 = (temp2 < 0)? 0:temp2;
                                temp2 = (temp2 > currInt.getTimerPermEffGreen()[j])? currInt.getTimerPermEffGreen()[j]:temp2;
                                n_PermServeTime[j] = temp2;
                            }
                        }
                        else{ //EU_LT and L1_LT not adjusted case
                            // This branch is reached when the opposing left sequence is neither
                            // Lead nor Lag. The case number is left unchanged, and flag 0 is
                            // passed whatever phaseDallasN holds.
                            currInt.getTimerPermL1_LT()[j] = L1_LT;
                            currInt.getTimerPermEU_LT()[j] = EU_LT;
                            currInt.getTimerPermEffGreen()[j] = getPermissiveLeftEffGreen(currInt,
                                    concurThruTimer, permLeftTimer, 0, L1_LT ,  EU_LT);
                            n_PermServeTime[j] = getPermisssiveLeftServeTime(currInt, j, concurThruTimer,
                                    permLeftTimer, 0, 0, EU_LT);
                        }
                    }else{ //if volume of left-turn = 0
                        n_PermServeTime[j]  = 0.0f;
                        currInt.getTimerPermEffGreen()[j] = 0.0f;
                    }
                }
                else if(currInt.getPhaseLeftModeN()[i].equalsIgnoreCase("Split")){
                    n_PermServeTime[j]  = 0.0f;
                    currInt.getTimerPermEffGreen()[j] = 0.0f;
                }else if(currInt.getPhaseLeftModeN()[i].equalsIgnoreCase("--") && currInt.getTimerProtPermWithShared()[j] > 0){
                    // i is rebound here to the phase served by leftTurnTimer, so the sequence and
                    // Dallas checks below follow that phase and not timer j's own. The next pass
                    // re-reads i from timerPhaseAssign, so the change does not carry into later
                    // timers.
                    i = currInt.getTimerPhaseAssign()[leftTurnTimer][0];
                    // Only the zero-left-lane case is handled here. With left-turn lanes, nothing
                    // is written beyond the zero new serve time.
                    if(currInt.getIntLanesN()[t_leftTurn]== 0) //Left turn lanes = 0
                    {
                        if((currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lead") && currInt.getPhaseSequenceN()[opposingLeft].equalsIgnoreCase("Lag"))
                                || (currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lead") && currInt.getPhaseLeftModeN()[opposingLeft].equalsIgnoreCase("Perm."))
                                || (currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lead") && currInt.getPhaseLeftModeN()[opposingThru].equalsIgnoreCase("Perm."))
                                ){
                            currInt.getCaseNo()[j] += 0.2f;
                            currInt.getTimerPermL1_LT()[j] = 0.0f;
                            currInt.getTimerPermEU_LT()[j] = EU_LT;
                            if(currInt.getPhaseDallasN()[i]==1){ //Dallas phasing
                                currInt.getTimerPermEffGreen()[j] = getPermissiveLeftEffGreen(currInt, concurThruTimer,
                                        permLeftTimer, 1, L1_LT, EU_LT);
                                n_PermServeTime[j] = getPermisssiveLeftServeTime(currInt, j, concurThruTimer,
                                        permLeftTimer, 1, 0, EU_LT);
                            }else{ //common phasing
                                temp1 = currInt.getTimerDuration()[concurThruTimer] - currInt.getTimerIntergreen()[concurThruTimer]
                                        - currInt.getTimerDuration()[leftTurnTimer] - 0 + EU_LT;
                                temp1 = temp1 < 0.1f?0.1f:temp1;
                                currInt.getTimerPermEffGreen()[j] = temp1;
                                temp1 = currInt.getTimerDuration()[concurThruTimer]
                                        - queClearTimeInGreen
                                        - currInt.getTimerDuration()[leftTurnTimer]
                                        - currInt.getTimerIntergreen()[concurThruTimer] - 0 + EU_LT;
                                temp1 = temp1 < 0? 0:temp1;
                                temp1 = temp1 > currInt.getTimerPermEffGreen()[j]? currInt.getTimerPermEffGreen()[j]:temp1;
                                n_PermServeTime[j] = temp1;
                            }
                        }else if((currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lag")
                                        && currInt.getPhaseSequenceN()[opposingLeft].equalsIgnoreCase("Lead"))
                        ) //case 3
                        {
                            currInt.getCaseNo()[j] += 0.3f;
                            currInt.getTimerPermL1_LT()[j] = L1_LT;
                            currInt.getTimerPermEU_LT()[j] = 0.0f;
                            if(currInt.getPhaseDallasN()[i]==1){ //Dallas phasing
                                currInt.getTimerPermEffGreen()[j] = getPermissiveLeftEffGreen(currInt, concurThruTimer,
                                        permLeftTimer, 1, L1_LT, EU_LT);
                                n_PermServeTime[j] = getPermisssiveLeftServeTime(currInt, j, concurThruTimer,
                                        permLeftTimer, 1, 0, EU_LT);
                            }else{ //common phasing
                                //Calculate Eff. and serve time
                                temp2 = currInt.getTimerDuration()[permLeftTimer] - currInt.getTimerDuration()[concurLeftTimer]
                                        - currInt.getTimerIntergreen()[permLeftTimer] - L1_LT + 0;
                                temp2 = temp2 < 0.1f?0.1f:temp2;
                                currInt.getTimerPermEffGreen()[j] = temp2;
                                temp1 = currInt.getTimerDuration()[concurLeftTimer];
                                temp1 = queClearTimeInGreen > temp1? queClearTimeInGreen:temp1;
                                temp2 = currInt.getTimerDuration()[permLeftTimer]
                                        - currInt.getTimerIntergreen()[permLeftTimer]
                                        - temp1 - 0 + 0;
                                temp2 = (temp2 < 0)? 0:temp2;
                                temp2 = (temp2 > currInt.getTimerPermEffGreen()[j])? currInt.getTimerPermEffGreen()[j]:temp2;
                                n_PermServeTime[j] = temp2;
                            }
                        }else if( (currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lag")
                                && currInt.getPhaseSequenceN()[opposingLeft].equalsIgnoreCase("Lag"))
                                || (currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lag")
                                && currInt.getPhaseLeftModeN()[opposingLeft].equalsIgnoreCase("Perm."))
                                || (currInt.getPhaseSequenceN()[i].equalsIgnoreCase("Lag")
                                && currInt.getPhaseLeftModeN()[opposingThru].equalsIgnoreCase("Perm."))
                        ) //case 4
                        {
                            currInt.getCaseNo()[j] += 0.4f;
                            temp2 = currInt.getTimerDuration()[concurThruTimer] - currInt.getTimerIntergreen()[concurThruTimer];
                            float eu_LT_star = currInt.getTimerDuration()[permLeftTimer] - temp2;
                            eu_LT_star = eu_LT_star < 0? 0:eu_LT_star;
                            eu_LT_star = eu_LT_star > EU_LT ? EU_LT:eu_LT_star;
                            currInt.getTimerPermL1_LT()[j] = L1_LT;
                            currInt.getTimerPermEU_LT()[j] = eu_LT_star;
                            if(currInt.getPhaseDallasN()[i]==1){ //Dallas phasing
                                currInt.getTimerPermEffGreen()[j] = getPermissiveLeftEffGreen(currInt, concurThruTimer,
                                        permLeftTimer, 1, L1_LT, EU_LT);
                                n_PermServeTime[j] = getPermisssiveLeftServeTime(currInt, j, concurThruTimer,
                                        permLeftTimer, 1, 0, EU_LT);
                            }else{ //common phasing
                                //Calculate Eff. and serve time
                                temp1 = currInt.getTimerDuration()[permLeftTimer] - currInt.getTimerIntergreen()[permLeftTimer];
                                temp1 = (temp1 > temp2)?temp2 : temp1;
                                currInt.getTimerPermEffGreen()[j] = (temp1) - L1_LT + eu_LT_star;
                                temp2 = temp1 - queClearTimeInGreen - 0 + eu_LT_star;
                                temp2 = (temp2 < 0)? 0: temp2;
                                temp2 = (temp2 > currInt.getTimerPermEffGreen()[j])? currInt.getTimerPermEffGreen()[j]:temp2;
                                n_PermServeTime[j] = temp2;
                            }
                        }
                    }
                }
            }
        }

        // Each stored serve time becomes the plain average of old and new. Any value below 1e-20,
        // negatives included, counts as 0, so all four branches reduce to (old + new) / 2.
        // Example: old 10 and new 6 give 8, old 0 and new 6 give 3, old 10 and new 0 give 5. Each
        // call moves the stored value only halfway toward the new one.
        for (j=1;j<=8;j++){ ///timerPermServeTime, old value   n_PermServeTime, new value
            if(currInt.getTimerPermServeTime()[j]>=1e-20 && n_PermServeTime[j]>=1e-20){ ///old value and new value
                currInt.getTimerPermServeTime()[j]=(currInt.getTimerPermServeTime()[j]+n_PermServeTime[j])/2;
            }else if(currInt.getTimerPermServeTime()[j]<1e-20 && n_PermServeTime[j]>=1e-20){ ///old value==0 and new value!=0
                currInt.getTimerPermServeTime()[j]=(0+n_PermServeTime[j])/2;
            }else if(currInt.getTimerPermServeTime()[j]>=1e-20 && n_PermServeTime[j]<1e-20){///old value!=0 and new value==0
                currInt.getTimerPermServeTime()[j]=(currInt.getTimerPermServeTime()[j]+0)/2;
            }else{// old value==0 and new value==0
                currInt.getTimerPermServeTime()[j]=0 ;
            }
        }

    }

	/**
	 * Public class ComputationalEngine has the methods for all core computations
	 * performed by WELVONEX tool
	 * 
	 */

	/**
	 * Sets the time to first blockage for timers 1 to 8. Only permitted left turns without an
	 * exclusive left lane get a computed value; protected, protected/permitted, split and
	 * no-signal cases get zero. The value is left unchanged for a timer with no lanes, or for a
	 * Perm. layout that matches none of the branches.
	 */
	private static void computeTimeToFirstBlk(Intersection currInt) {

		int n, mLeft, mThru, mRight, totalLanes;

		for (int j = 1; j <= 8; j++) {
			// Row j holds the phase number in column 0 and the left, through and right movement
			// indices in columns 1 to 3. Index 0 of the timer arrays is unused.
			n = currInt.getTimerPhaseAssign()[j][0];
			mLeft = currInt.getTimerPhaseAssign()[j][1];
			mThru = currInt.getTimerPhaseAssign()[j][2];
			mRight = currInt.getTimerPhaseAssign()[j][3];
			totalLanes = currInt.getIntLanesN()[mLeft]
					+ currInt.getIntLanesN()[mThru]
					+ currInt.getIntLanesN()[mRight];

			// Compute for left-turns
			if (totalLanes > 0) {
				if (currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("Pr/Pm")) // Protected/Perm leftturn
				{
					currInt.getTimerTimeToFirstBlk()[j] = 0.0f;
				} else if (currInt.getPhaseLeftModeN()[n]
						.equalsIgnoreCase("Prot.")) // Protected leftturn
				{
					currInt.getTimerTimeToFirstBlk()[j] = 0.0f;
				} else if (currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("--")
						&& currInt.getTimerProtPermWithShared()[j] == 0) // no
																			// lanes
																			// or
																			// left
																			// turn
																			// signal
																			// avail.
				{
					currInt.getTimerTimeToFirstBlk()[j] = 0.0f;
				} else if (currInt.getPhaseLeftModeN()[n]
						.equalsIgnoreCase("Perm.")) // Permitted left-turn
				{
					if (currInt.getIntLanesN()[mLeft] > 0
							&& currInt.getIntLanesN()[mRight] > 0) // dedicated
																	// left-turn
																	// lane
					{
						currInt.getTimerTimeToFirstBlk()[j] = 0.0f;
					} else if (currInt.getIntLanesN()[mLeft] > 0
							&& currInt.getIntLanesN()[mRight] == 0
							&& currInt.getIntLanesN()[mThru] > 0) // dedicated left-turn lane,
																	// shared through/right lane
					{
						currInt.getTimerTimeToFirstBlk()[j] = 0.0f;
					} else if (currInt.getIntLanesN()[mLeft] == 0
							&& currInt.getIntLanesN()[mRight] > 0
							&& currInt.getIntLanesN()[mThru] > 0) // shared
																	// lane with
																	// right-turns
					{
						// With no left lane of its own, a waiting left turn can block the shared
						// lane, so the blockage time must be computed.
						currInt.getTimerTimeToFirstBlk()[j] = getTimeToFirstBlk(
								currInt, j, mLeft, mThru, totalLanes);
					} else if (currInt.getIntLanesN()[mLeft] == 0
							&& currInt.getIntLanesN()[mRight] == 0
							&& currInt.getIntLanesN()[mThru] > 0) // shared
																	// lane with
																	// through
																	// movement
					{
						currInt.getTimerTimeToFirstBlk()[j] = getTimeToFirstBlk(
								currInt, j, mLeft, mThru, totalLanes);
					}
				} else if (currInt.getPhaseLeftModeN()[n]
						.equalsIgnoreCase("Split")) // Split-phase lefts
				{
					currInt.getTimerTimeToFirstBlk()[j] = 0.0f;
				} else if (currInt.getPhaseLeftModeN()[n]
						.equalsIgnoreCase("--")
						&& currInt.getTimerProtPermWithShared()[j] > 0) // left-turn
																		// signal
																		// available
				{
					if (currInt.getIntLanesN()[mLeft] == 0
							&& currInt.getIntLanesN()[mRight] > 0
							&& currInt.getIntLanesN()[mThru] > 0) // left-turns
																	// are
																	// shared
																	// with
																	// right-turns
					{
						currInt.getTimerTimeToFirstBlk()[j] = getTimeToFirstBlk(
								currInt, j, mLeft, mThru, totalLanes);
					} else if (currInt.getIntLanesN()[mLeft] == 0
							&& currInt.getIntLanesN()[mRight] == 0
							&& currInt.getIntLanesN()[mThru] > 0) // shared
																	// lane with
																	// through
																	// movement
					{
						currInt.getTimerTimeToFirstBlk()[j] = getTimeToFirstBlk(
								currInt, j, mLeft, mThru, totalLanes);
					}
				}
			}
		}

	}

	/**
	 * Returns the green time before a left turn first blocks the shared lane. When left-turn
	 * arrivals are positive, the result is bounded below by zero and above by maxgf.
	 */
	private static float getTimeToFirstBlk(Intersection currInt, int j,
			int mLeft, int mThru, int totalLanes) {
		float pl, pt, sth, maxgf, grn, ltc, gf;

		// Portion of left-turns in the inside lane (pl) and the remaining
		// through portion (pt)
		pl = currInt.getTimerPortionLeftsInsideLane()[j];
		pt = 1.0f - pl;
		sth = 0.5f;

		// Compute the maximum allowable green extension time
		if (pl > 0.001f) {
			// The pl guard keeps pt / pl defined. Example: pl 0.2, pt 0.8 and permitted green 20
			// give 0.8^10 ≈ 0.107, so maxgf = 4 × 0.893 / 0.5 ≈ 7.1.
			maxgf = (pt / pl)
					* (1 - (float) Math.pow(pt, sth
							* currInt.getTimerPermEffGreen()[j]))
					/ sth;
		} else {
			// With no left turns in the inside lane, the extension is limited only by the
			// permitted green.
			maxgf = currInt.getTimerPermEffGreen()[j];
		}

		// Adjust effective green time for effective red at beginning, and
		// additional allotted
		// queue service time
		grn = currInt.getTimerPermEffGreen()[j]
				+ currInt.getTimerPermL1_LT()[j]
				- currInt.getTimerPermEU_LT()[j];

		// Compute the left-turn arrivals per cycle
		ltc = currInt.getIntVolumeN()[mLeft] * currInt.getCycleLength()
				/ 3600.0f;

		// Compute the green time before the first blockage by a left-turn
		if (ltc > 0.0f) {
			// ltc is arrivals per cycle; for example, 180 veh/h with a 100 s cycle gives 5.
			// Multilane and single-lane approaches use different decay coefficients.
			if (totalLanes > 1) {
				gf = grn * (float) (Math.exp(-0.86 * Math.pow(ltc, 0.629)))
						- currInt.getTimerPermL1_LT()[j];
			} else {
				gf = grn * (float) (Math.exp(-0.882 * Math.pow(ltc, 0.717)))
						- currInt.getTimerPermL1_LT()[j];
			}

			// The cap is applied after the floor, so if maxgf were below zero it would win and gf
			// would end negative.
			gf = (gf < 0.0f) ? 0.0f : gf; // non-negative condition
			gf = (gf > maxgf) ? maxgf : gf; // maximum extension condition
		}

		// Special condition for no left -turn volume
		else {
			// With no left-turn volume nothing blocks the lane, so the whole effective through
			// green is returned, without the clamps used above.
			gf = currInt.getTimerDuration()[j]
					- currInt.getTimerIntergreen()[j]
					- currInt.getIntStartUpLostTimeN()[mThru]
					+ currInt.getIntEndUseN()[mThru];
		}
		return gf;

	}

	/**
	 * Estimates, for each lane group, the duration during which unmet demand
	 * is expected to occur and returns the average of the positive durations
	 */
	private static float getUnmetDemandDuration(Intersection currInt,
			float[][] unmetDemandDuration,
			float averageUnmetDemandDuration, float analysisTime) {
		// unmetDemandDuration is filled in place and must be at least 9 by 4. The
		// averageUnmetDemandDuration argument is never read, so callers must use the return value.
		int j, k, n;
		float temp1;

		// Initialize variables
		for (j = 0; j <= 8; j++) {
			for (k = 0; k <= 3; k++) {
				unmetDemandDuration[j][k] = 0.0f;
			}
		}

		for (j = 1; j <= 8; j++) {
			for (k = 1; k <= 3; k++) {
				// Groups lacking capacity, volume or lanes get zero and are left out of the
				// average.
				if (currInt.getTimerGroupSaturatedCapacity()[j][k] > 0
						&& currInt.getTimerGroupVolume()[j][k] > 0
						&& currInt.getTimerGroupLanes()[j][k] > 0) // compute only
															// if capacity, volume
															// and lanes are
															// positive
				{
					if (currInt.getTimerGroupSaturatedCapacity()[j][k] > currInt
							.getTimerGroupVolume()[j][k]) {
						// This is the time to clear the initial queue at the spare capacity. For
						// example, a queue of 20 with capacity 900 and volume 600 gives 20 / 300 ≈
						// 0.067. Capacity above volume guarantees a positive divisor.
						temp1 = (currInt.getTimerGroupInitialQue()[j][k])
								/ ((currInt.getTimerGroupSaturatedCapacity()[j][k]) - (currInt
										.getTimerGroupVolume()[j][k]));
						if (temp1 > analysisTime) {
							temp1 = analysisTime;
						}
					} else {
						// When demand is at or above capacity the queue never clears, so the whole
						// analysis time counts.
						temp1 = analysisTime;
					}
					unmetDemandDuration[j][k] = temp1;
				} else {
					unmetDemandDuration[j][k] = 0.0f;
				}

			}
		}

		n = 0;
		temp1 = 0.0f;
		for (j = 1; j <= 8; j++) {
			for (k = 1; k <= 3; k++) {
				// Only positive durations are averaged; if there are none, the result is zero.
				if (unmetDemandDuration[j][k] > 0) {
					n += 1;
					temp1 += unmetDemandDuration[j][k];
				}
			}
		}

		// Compute the average unmet demand duration
		if (n > 0) {
			averageUnmetDemandDuration = temp1 / n;
		} else {
			averageUnmetDemandDuration = 0.0f;
		}

		return averageUnmetDemandDuration;
	}

	/**
	 * Method name: {@code computeVolumePortionsAndSatFlow}
	 * 
	 * Method to portion the shared lane volumes and to compute the saturation
	 * flows for each phase movement
	 * 
	 * @param currInt
	 * @param facility
	 */
	private static void computeVolumePortionsAndSatFlow(Intersection currInt,
			Facility facility) {
		// oppThru through totalOppVolume are declared outside the loop. Each timer passes the
		// values left by the previous timer into computePhaseAndTimerSettings, then replaces them
		// with the returned ones.
		int j, mLeft, mThru, mRight, totalLanes, oppThru = 0, oppLeft = 0, n;
		int adjThru = 0, leftTimer = 0, permTimer = 0, concurThruTimer = 0, concurLeftTimer = 0;
		float sLeft, sThru, sRight, sDiff, slt, gnrp, gth, glt, grnDiff, eL2, oppVolume = 0.0f, totalOppVolume = 0.0f;

		// Compute the left and thru saturation flow rates for shared lanes
		for (j = 1; j <= 8; j++) {

			n = currInt.getTimerPhaseAssign()[j][0];
			mLeft = currInt.getTimerPhaseAssign()[j][1];
			mThru = currInt.getTimerPhaseAssign()[j][2];
			mRight = currInt.getTimerPhaseAssign()[j][3];
			totalLanes = currInt.getIntLanesN()[mLeft]
					+ currInt.getIntLanesN()[mThru]
					+ currInt.getIntLanesN()[mRight];

			// Compute volume portions and saturation flows for the phase
			if (totalLanes > 0)// lanes exist
			{
				// essential phase computation variables
				float[] ret = computePhaseAndTimerSettings(currInt, j, n, mLeft,
						oppThru, oppLeft, adjThru, leftTimer, permTimer,
						concurLeftTimer, concurThruTimer, oppVolume,
						totalOppVolume);

				// The return layout is fixed. Indices 0 to 6 are integer fields carried as floats
				// and truncated here; 7 and 8 are the opposing volumes.
				oppThru = (int) ret[0];
				oppLeft = (int) ret[1];
				adjThru = (int) ret[2];
				leftTimer = (int) ret[3];
				permTimer = (int) ret[4];
				concurLeftTimer = (int) ret[5];
				concurThruTimer = (int) ret[6];
				oppVolume = ret[7];
				totalOppVolume = ret[8];
				// End essential phase computation variables

				// Permitted effective green time (gnrp) of the phase
				gnrp = currInt.getTimerPermEffGreen()[j];
				// Effective green time for the through movement of the phase
				gth = currInt.getTimerDuration()[j]
						- currInt.getTimerIntergreen()[j]
						- currInt.getIntStartUpLostTimeN()[mThru]
						+ currInt.getIntEndUseN()[mThru];
				// The 0.1 floor keeps gth positive when intergreen and lost time exceed the timer
				// duration.
				gth = (gth < 0.1f) ? 0.1f : gth; // minimum green time of 0.1
													// sec

				// Store lane-use-factor adjusted saturation flow rates
				sLeft = currInt.getIntSatFlowN()[mLeft]
						* currInt.getIntLaneUseFactorN()[mLeft]
						* currInt.getIntSpillbackFactorN()[mLeft]
						* currInt.getIntMidSegCapFactorN()[mLeft];
				sThru = currInt.getIntSatFlowN()[mThru]
						* currInt.getIntLaneUseFactorN()[mThru]
						* currInt.getIntSpillbackFactorN()[mThru]
						* currInt.getIntMidSegCapFactorN()[mThru];
				// Only the right-turn rate includes the parking/bus and pedestrian/bicycle
				// adjustments.
				sRight = currInt.getIntSatFlowN()[mRight]
						* currInt.getIntParkBusSatFlowAdjN()[mRight]
						* currInt.getIntPedBikeSatFlowAdjN()[mRight]
						* currInt.getIntLaneUseFactorN()[mRight]
						* currInt.getIntSpillbackFactorN()[mRight]
						* currInt.getIntMidSegCapFactorN()[mRight];

				// Compute for left-turns
				// Determine left turn mode and compute saturation flow rate
				if (currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("Pr/Pm")) // protected
																				// and
																				// permitted
																				// left-turns
				{
					if (currInt.getIntLanesN()[mLeft] > 0) {
						// Compute the flow in gdiff cases
						sDiff = 0;
						grnDiff = 0;
						eL2 = 0;
						// pLestimate is 1.0 and grnf is 0. Only sDiff (ret[1]) is kept from the
						// result.
						ret = computeFlowInGdiff(
								currInt,
								j,
								mLeft,
								mThru,
								mRight,
								sLeft,
								1.0f,
								gnrp,
								currInt.getTimerPermServeTime()[j],
								0,
								facility.getLeftTurnEquivalency(),
								grnDiff,
								sDiff,
								eL2);
						sDiff = ret[1];
						currInt.getTimerGdiffSatFlow()[j] = sDiff;

						// Compute permitted left-turn saturation flow rate
						slt = 0;
						// slt is replaced by the value the call returns.
						slt = permittedSatFlow(
								facility.getCriticalLeftTurnGap(),
								facility.getFollowUpLeftTurnGap_excl(),
								oppVolume, slt);

						// Group-specific saturation flows for movements
						currInt.getTimerPermSatFlow()[j] = slt
								* currInt.getIntLaneGradeHVAreaFactorsN()[mLeft]
								* currInt.getIntPedBikeSatFlowAdjN()[mLeft]
								* currInt.getIntLaneUseFactorN()[mLeft]
								* currInt.getIntSpillbackFactorN()[mLeft]
								* currInt.getIntMidSegCapFactorN()[mLeft];
						// Lane-group saturation flow of the protected phase
						currInt.getTimerGroupSatFlow()[j][1] = sLeft
								/ facility.getLeftTurnEquivalency();
						// Lane-group volume
						currInt.getTimerGroupVolume()[j][1] = currInt
								.getIntVolumeN()[mLeft];
						// Movement saturation flow for all lanes
						currInt.getTimerMvmtSatFlow()[j][1] = currInt
								.getTimerGroupSatFlow()[j][1]
								* currInt.getIntLanesN()[mLeft];

					}

				} else if (currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("Prot.")) // Protected
																						// left-turns
				{
					if (currInt.getIntLanesN()[mLeft] > 0) {
						// Group-specific saturation flows for movements

						// Lane-group saturation flow of the protected phase
						currInt.getTimerGroupSatFlow()[j][1] = sLeft
								/ facility.getLeftTurnEquivalency();
						// Lane-group volume
						currInt.getTimerGroupVolume()[j][1] = currInt
								.getIntVolumeN()[mLeft];
						// Movement saturation flow for all lanes
						currInt.getTimerMvmtSatFlow()[j][1] = currInt
								.getTimerGroupSatFlow()[j][1]
								* currInt.getIntLanesN()[mLeft];
					}

				} else if (currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("--")
						&& currInt.getTimerProtPermWithShared()[j] == 0) // no
																			// lanes
																			// or
																			// left
																			// turn
																			// signal
																			// avail.
				{
					// If there is no through lane, the [j][2] group values keep whatever they held
					// before. The [j][2] movement flow below still comes out zero because it is
					// multiplied by zero lanes.
					if (currInt.getIntLanesN()[mRight] > 0) {
						if (currInt.getIntLanesN()[mThru] > 0) // through lane
						{
							// Group-specific saturation flows for movements

							// Lane-group saturation flow
							currInt.getTimerGroupSatFlow()[j][2] = sThru;
							// Lane-group volume
							currInt.getTimerGroupVolume()[j][2] = currInt
									.getIntVolumeN()[mThru];
						}

						// Right-turn lane
						// Group-specific saturation flows for movements

						// Lane-group saturation flow
						currInt.getTimerGroupSatFlow()[j][3] = sRight
								/ facility.getRightTurnEquivalency();
						// Lane-group volume
						currInt.getTimerGroupVolume()[j][3] = currInt
								.getIntVolumeN()[mRight];

						// Movement saturation flows for all lanes
						currInt.getTimerMvmtSatFlow()[j][2] = currInt
								.getTimerGroupSatFlow()[j][2]
								* currInt.getIntLanesN()[mThru];
						currInt.getTimerMvmtSatFlow()[j][3] = currInt
								.getTimerGroupSatFlow()[j][3]
								* currInt.getIntLanesN()[mRight];
					}

					// Right-turns share a lane with the through movement
					else if (currInt.getIntLanesN()[mRight] == 0) {
						// Portion the volumes and compute sature flow rates
						portionTurnsInSharedTRlane(currInt, j, mThru, mRight,
								facility);
					}
				} else if (currInt.getPhaseLeftModeN()[n]
						.equalsIgnoreCase("Perm.")) // Permitted left-turns
				{
					if (currInt.getIntLanesN()[mLeft] > 0
							&& currInt.getIntLanesN()[mRight] > 0) // dedicated
																	// left-turn
																	// and
																	// right-turn
																	// lanes
					{
						// Compute the flow in gdiff cases
						sDiff = 0;
						grnDiff = 0;
						eL2 = 0;
						ret = computeFlowInGdiff(
								currInt,
								j,
								mLeft,
								mThru,
								mRight,
								sLeft,
								1.0f,
								gnrp,
								currInt.getTimerPermServeTime()[j],
								0,
								facility.getLeftTurnEquivalency(),
								grnDiff,
								sDiff,
								eL2);
						sDiff = ret[1];
						currInt.getTimerGdiffSatFlow()[j] = sDiff;
						// Compute permitted left-turn saturation flow rate
						satFlowForPermExclLefts(currInt, j, mLeft, oppVolume,
								totalOppVolume, facility);

						if (currInt.getIntLanesN()[mThru] > 0) {
							// Thru lane
							// Group-specific saturation flows for movements

							// Lane-group saturation flow
							currInt.getTimerGroupSatFlow()[j][2] = sThru;
							// Lane-group volume
							currInt.getTimerGroupVolume()[j][2] = currInt
									.getIntVolumeN()[mThru];
						}

						// Right-turn lane
						// Group-specific saturation flows for movements

						// Lane-group saturation flow
						currInt.getTimerGroupSatFlow()[j][3] = sRight
								/ facility.getRightTurnEquivalency();
						// Lane-group volume
						currInt.getTimerGroupVolume()[j][3] = currInt
								.getIntVolumeN()[mRight];

						// Movement saturation flows for all lanes
						currInt.getTimerMvmtSatFlow()[j][2] = currInt
								.getTimerGroupSatFlow()[j][2]
								* currInt.getIntLanesN()[mThru];
						currInt.getTimerMvmtSatFlow()[j][3] = currInt
								.getTimerGroupSatFlow()[j][3]
								* currInt.getIntLanesN()[mRight];

					}
					// Dedicated left-turn lane, right-turns share the through lane
					else if (currInt.getIntLanesN()[mLeft] > 0
							&& currInt.getIntLanesN()[mRight] == 0
							&& currInt.getIntLanesN()[mThru] > 0)
					{
						// Compute the flow in gdiff cases
						sDiff = 0;
						grnDiff = 0;
						eL2 = 0;
						ret = computeFlowInGdiff(
								currInt,
								j,
								mLeft,
								mThru,
								mRight,
								sLeft,
								1.0f,
								gnrp,
								currInt.getTimerPermServeTime()[j],
								0,
								facility.getLeftTurnEquivalency(),
								grnDiff,
								sDiff,
								eL2);
						sDiff = ret[1];
						currInt.getTimerGdiffSatFlow()[j] = sDiff;
						// Compute permitted left-turn saturation flow rate
						satFlowForPermExclLefts(currInt, j, mLeft, oppVolume,
								totalOppVolume, facility);

						// Portion the volumes and compute sature flow rates
						portionTurnsInSharedTRlane(currInt, j, mThru, mRight,
								facility);

					} else if (currInt.getIntLanesN()[mLeft] == 0
							&& currInt.getIntLanesN()[mRight] > 0
							&& currInt.getIntLanesN()[mThru] > 0) // shared lane
																	// with
																	// right-turns:
																	// case 7
					{
						// The trailing case number (7, 8, 11, 12, 13 or 14) tells
						// portionTurnsInSharedLTRlane which lane layout and left-turn mode apply.
						portionTurnsInSharedLTRlane(facility, currInt, j, mLeft,
								mThru, mRight, gnrp, gth, oppVolume,
								totalOppVolume, 7);

					} else if (currInt.getIntLanesN()[mLeft] == 0
							&& currInt.getIntLanesN()[mRight] == 0
							&& currInt.getIntLanesN()[mThru] > 0) // shared lane
																	// with
																	// through
																	// movement:
																	// case 8
					{
						portionTurnsInSharedLTRlane(facility, currInt, j, mLeft,
								mThru, mRight, gnrp, gth, oppVolume,
								totalOppVolume, 8);

					}

				} else if (currInt.getPhaseLeftModeN()[n]
						.equalsIgnoreCase("Split")) // Split phase -- same as
													// Permitted phasing without
													// opposing volume and gdiff
				{
					if (currInt.getIntLanesN()[mLeft] > 0
							&& currInt.getIntLanesN()[mRight] > 0) // dedicated
																	// left-turn
																	// and
																	// right-turn
																	// lanes
					{
						// Split phases face no opposing flow, so both opposing volumes are passed
						// as zero and the gdiff step is skipped.
						satFlowForPermExclLefts(currInt, j, mLeft, 0.0f, 0.0f,
								facility);

						if (currInt.getIntLanesN()[mThru] > 0) {
							// Thru lane
							// Group-specific saturation flows for movements

							// Lane-group saturation flow
							currInt.getTimerGroupSatFlow()[j][2] = sThru;
							// Lane-group volume
							currInt.getTimerGroupVolume()[j][2] = currInt
									.getIntVolumeN()[mThru];
						}

						// Right-turn lane
						// Group-specific saturation flows for movements

						// Lane-group saturation flow
						currInt.getTimerGroupSatFlow()[j][3] = sRight
								/ facility.getRightTurnEquivalency();
						// Lane-group volume
						currInt.getTimerGroupVolume()[j][3] = currInt
								.getIntVolumeN()[mRight];

						// Movement saturation flows for all lanes
						currInt.getTimerMvmtSatFlow()[j][2] = currInt
								.getTimerGroupSatFlow()[j][2]
								* currInt.getIntLanesN()[mThru];
						currInt.getTimerMvmtSatFlow()[j][3] = currInt
								.getTimerGroupSatFlow()[j][3]
								* currInt.getIntLanesN()[mRight];

					} else if (currInt.getIntLanesN()[mLeft] > 0
							&& currInt.getIntLanesN()[mRight] == 0
							&& currInt.getIntLanesN()[mThru] > 0) // dedicated left-turn lane,
																	// shared through/right lane
					{
						satFlowForPermExclLefts(currInt, j, mLeft, 0.0f, 0.0f,
								facility);

						// Portion the volumes and compute sature flow rates
						portionTurnsInSharedTRlane(currInt, j, mThru, mRight,
								facility);

					} else if (currInt.getIntLanesN()[mLeft] == 0
							&& currInt.getIntLanesN()[mRight] > 0
							&& currInt.getIntLanesN()[mThru] > 0) // shared lane
																	// with
																	// right-turns:
																	// case 11
					{
						portionTurnsInSharedLTRlane(facility, currInt, j, mLeft,
								mThru, mRight, gnrp, gth, 0.0f, 0.0f, 11);

					} else if (currInt.getIntLanesN()[mLeft] == 0
							&& currInt.getIntLanesN()[mRight] == 0
							&& currInt.getIntLanesN()[mThru] > 0) // shared lane
																	// with
																	// through
																	// movement:
																	// case 12
					{
						portionTurnsInSharedLTRlane(facility, currInt, j, mLeft,
								mThru, mRight, gnrp, gth, 0.0f, 0.0f, 12);

					}

				} else if (currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("--")
						&& currInt.getTimerProtPermWithShared()[j] > 0) // left
																			// turn
																			// signal
																			// available
																			// but
																			// no
																			// dedicated
																			// left
																			// lane
				{
					// Compute left-turn green time
					glt = currInt.getTimerDuration()[leftTimer]
							- currInt.getTimerIntergreen()[leftTimer]
							- currInt.getIntStartUpLostTimeN()[mLeft]
							+ currInt.getIntEndUseN()[mLeft];
					// glt uses the left-turn timer returned by computePhaseAndTimerSettings rather
					// than timer j. It must be set before cases 13 and 14 use it.
					glt = (glt < 0.1f) ? 0.1f : glt; // minimum green time

					if (currInt.getIntLanesN()[mLeft] == 0
							&& currInt.getIntLanesN()[mRight] > 0
							&& currInt.getIntLanesN()[mThru] > 0) // shared lane
																	// with
																	// right-turns:
																	// case 13
					{
						// The argument order differs from cases 7 and 8. The permitted-green slot
						// receives gth - glt and the through-green slot receives glt. Nothing
						// floors gth - glt, so it is negative when glt exceeds gth.
						portionTurnsInSharedLTRlane(facility, currInt, j, mLeft,
								mThru, mRight, gth - glt, glt, oppVolume,
								totalOppVolume, 13);

					} else if (currInt.getIntLanesN()[mLeft] == 0
							&& currInt.getIntLanesN()[mRight] == 0
							&& currInt.getIntLanesN()[mThru] > 0) // shared lane
																	// with
																	// through
																	// movement:
																	// case 14
					{
						portionTurnsInSharedLTRlane(facility, currInt, j, mLeft,
								mThru, mRight, gth - glt, glt, oppVolume,
								totalOppVolume, 14);
					}
				}

			}
		}
		// -----------Update protected right-turn considerations-------------------------
		computeProtRightTurn(facility);

	}

	/**
	 * Method name: {@code computeFlowInGdiff}
	 * 
	 * Method to compute leftturn movement flow in the gdiff cases
	 * 
	 * @return array holding grnDiff, sDiff and eL2
	 */
	private static float[] computeFlowInGdiff(Intersection currInt, int j,
			int mLeft, int mThru, int mRight, float sLeft, float pLestimate,
			float grnp, float grnu, float grnf, float leftTurnEquivalency,
			float grnDiff, float sDiff, float eL2) {

		// Returns {grnDiff, sDiff, eL2} in that order. The grnDiff, sDiff and eL2 arguments serve
		// only as working storage, and their incoming values are never read.
		int oppThru, oppLeft;
		float oppPLT;

		// The opposing through and its adjacent left movement come from the Constants index
		// mappings.
		oppThru = Constants.getOpposingMvmt(mLeft);
		oppLeft = Constants.getAdjacentMvmt(oppThru);

		// Example: 30 - 12 - 0 = 18. Any negative difference becomes 0.
		grnDiff = grnp - grnu - grnf;
		grnDiff = (grnDiff < 0.0f) ? 0.0f : grnDiff;

		// Compute the flow in gdiff only if the opposing left-turns share the
		// single opposing lane
		if (currInt.getIntLanesN()[oppThru] == 1
				&& currInt.getIntLanesN()[oppLeft] == 0
				&& currInt.getIntVolumeN()[oppLeft] > 0
				&& ((currInt.getIntRightLaneInfluenceN()[mLeft]
						.equalsIgnoreCase("No") && currInt
						.getIntLanesN()[oppThru + 10] > 0) // independent,
															// opposing
															// right lane exists
						|| (currInt.getIntVolumeN()[oppThru + 10] > 0 && currInt
								.getIntLanesN()[oppThru + 10] == 0) // opposing
																	// right-turns
																	// in shared
																	// lane
						|| (currInt.getIntVolumeN()[oppThru + 10] < 0.001f))) // no
																				// opposing
																				// right-turn
																				// volume
		{

			// Determine portion of opposing leftturn movement
			if (currInt.getIntRightLaneInfluenceN()[mLeft]
					.equalsIgnoreCase("No")
					&& currInt.getIntLanesN()[oppThru + 10] > 0) {
				// The 0.0001 keeps the division defined when both volumes are zero. The movement
				// at oppThru + 10 is left out here because the condition above treats it as having
				// its own lane.
				oppPLT = currInt.getIntVolumeN()[oppLeft]
						/ (currInt.getIntVolumeN()[oppLeft]
								+ currInt.getIntVolumeN()[oppThru] + 0.0001f);
			} else {
				// In this branch the volume at oppThru + 10 counts as part of the opposing lane's
				// mix.
				oppPLT = currInt.getIntVolumeN()[oppLeft]
						/ (currInt.getIntVolumeN()[oppLeft]
								+ currInt.getIntVolumeN()[oppThru]
								+ currInt.getIntVolumeN()[oppThru + 10] + 0.0001f);
			}

			if (oppPLT > 0) {
				// Example: oppPLT 0.2 and grnDiff 18 give 0.8^5 ≈ 0.328, so eL2 = 0.672 / 0.2 ≈
				// 3.36. With pLestimate 1 and all factors 1, sDiff = sLeft / eL2, so 1800 gives
				// about 536.
				eL2 = (1 - (float) Math.pow(1 - oppPLT, grnDiff / 3.6f))
						/ oppPLT;
			} else {
				eL2 = grnDiff / 3.6f; // limit of the expression above as
										// oppPLT approaches 0
			}

			// constraint check that lowest possible value is the leftturn
			// equivalency
			if (eL2 < leftTurnEquivalency) {
				eL2 = leftTurnEquivalency;
			}

			// Adjust eL2 for the left-turn adjustment factors
			// Pedestrian and bicycle adjustment
			eL2 = eL2
					/ currInt.getIntPedBikeSatFlowAdjN()[mLeft]
					// Spillback factor
					/ currInt.getIntSpillbackFactorN()[mLeft]
					// Approach segment/mid-segment functional condition factor
					/ currInt.getIntMidSegCapFactorN()[mLeft];

			// Compute lane-group grouped shared saturation flow rate
			sDiff = sLeft / (1 + pLestimate * (eL2 - 1));
		} else {
			// When the opposing-lane condition fails, sDiff and eL2 are zero, but grnDiff is still
			// returned with its clamped value.
			sDiff = 0;
			eL2 = 0;
		}

		final float[] ret = new float[3];

		ret[0] = grnDiff;
		ret[1] = sDiff;
		ret[2] = eL2;

		return ret;

	}


	/******************************************************************* 
	*  Intersection Computational Engine (used for SVAL analyses)
	********************************************************************/
    
  /**
   *  Portion turns in shared thru-right lane
   * @param currInt
   * @param j
   * @param mThru
   * @param mRight
   * @param facility
   */
  private static void portionTurnsInSharedTRlane(Intersection currInt, int j, int mThru, int mRight, Facility facility){
	  
	// Portion the right-turn flow out of the thru lane
	int    sharedLanes = currInt.getIntLanesN()[mThru]; 
	float stRightOnly = currInt.getIntSatFlowN()[mThru] * 		// shr thru sat flow
						currInt.getIntSpillbackFactorN()[mThru] * // shared thru spillback
						currInt.getIntMidSegCapFactorN()[mThru];
		  
    float sThru = stRightOnly; // beginning sat flow before any parking & bus adjustments
    float pl = 0.0F; // portion of lefts out of shared L lane - always 0 in this situation
    float pr = 0.0F; // portion of rights out of shared R lane 
    
    //	Estimate the portion of right turns out of the shared lane
    float[] ret = computeSharedLaneDistribution
			(facility, currInt,
			0, mThru, mRight, 0, 0, // no lefts in this lane
			sharedLanes-1, 1, 0,
			0.0F, 10.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, // no opposing flow
			pl,pr);
    // Only ret[1], the right-turn portion, is used. pl stays 0 because this lane carries no lefts.
    pr = ret[1];
	float approachVolume = currInt.getIntVolumeN()[mThru] + currInt.getIntVolumeN()[mRight];

	// Apply extra R equivalency to the right-turn portion of the thru lane 
	float er = facility.getRightTurnEquivalency() / 
				   currInt.getIntPedBikeSatFlowAdjN()[mRight] / 
				   currInt.getIntSpillbackFactorN()[mRight] / 
				   currInt.getIntMidSegCapFactorN()[mRight];
	// This is the right-turn factor for the shared lane. With pr = 0.5 and er = 1.2 it is 1 / (1 +
	// 0.5*0.2), about 0.91, before the right-lane parking and bus factor. Because er is divided by
	// the right-turn ped-bike, spillback and mid-segment factors, lower values of those factors
	// lower frt further.
	float frt = 1.0F / (1.0F + pr*(er-1.0F)) * currInt.getIntParkBusSatFlowAdjN()[mRight];

	// Separate the thru and right-turn flow and apply parking and bus adjustments
	currInt.getTimerMvmtSatFlow()[j][2] = ((1.0F - pr) * frt + 
		(sharedLanes-1) * currInt.getIntLaneUseFactorN()[mThru]) * sThru * 
		currInt.getIntParkBusSatFlowAdjN()[mThru];
	// The shared lane's sat flow frt*sThru is split between the movements in proportion to pr. The
	// thru figure above gets the other (1 - pr) share plus the remaining sharedLanes-1 lanes in
	// full.
	currInt.getTimerMvmtSatFlow()[j][3] = pr * frt * sThru;

	// Apply portions to volumes and saturation flows by lanes and dual turns adjustments
	currInt.getTimerPortionRightsOutsideLane()[j] = pr;
	// Group 2 holds the thru-only lanes and group 3 the shared thru-right lane. With a single thru
	// lane, all volume goes to just one of them.
	if(sharedLanes > 1){
		if(pr > 0.0F){
		  currInt.getTimerGroupSatFlow()[j][2] = sThru * currInt.getIntLaneUseFactorN()[mThru];
		  currInt.getTimerGroupSatFlow()[j][3] = frt * sThru;
		  // Shared-lane volume is the right-turn volume divided by its portion. For example, 100
		  // rights at pr = 0.25 give 400 in the shared lane, and the rest of the approach goes to
		  // group 2. The pr > 0 test keeps this from dividing by zero.
		  currInt.getTimerGroupVolume()[j][2] = approachVolume -
			  currInt.getIntVolumeN()[mRight] / pr;
		  currInt.getTimerGroupVolume()[j][3] = currInt.getIntVolumeN()[mRight] / pr;
		}
		else{
		  currInt.getTimerGroupSatFlow()[j][2] = sThru*currInt.getIntParkBusSatFlowAdjN()[mThru] *
			  currInt.getIntLaneUseFactorN()[mThru];
		  currInt.getTimerGroupVolume()[j][2] = approachVolume;
		}
	}
	else{
		// With a single lane, the shared lane carries the whole approach volume. If pr is 0, that
		// volume is booked as a thru group instead.
		if(pr > 0.0F){
		  currInt.getTimerGroupSatFlow()[j][3] = frt * sThru;
		  currInt.getTimerGroupVolume()[j][3] = approachVolume;
		}
		else{
		  currInt.getTimerGroupSatFlow()[j][2] =sThru*currInt.getIntParkBusSatFlowAdjN()[mThru] *
			  currInt.getIntLaneUseFactorN()[mThru];
		  currInt.getTimerGroupVolume()[j][2] = approachVolume;
		}
	}
  }
  
  //------------------------------------------------------------------------------------
   /**
    * Apply sat flow adjustments to an exclusive permitted lane
    * @param currInt
    * @param j
    * @param mLeft
    * @param oppVolume
    * @param totalOppVolume
    * @param facility
    */
  private static void satFlowForPermExclLefts(Intersection  currInt,
  		int j, int mLeft, float oppVolume, float totalOppVolume, Facility facility){

	  float pl = 1.0F; //assume that all permitted lefts will be in this lane
	  float slt = 0.0F;

	// Opposing volume below 0.001 counts as none. The left-turn sat flow then falls back to the
	// base rate divided by the left-turn equivalency instead of the gap-based estimate.
	if(totalOppVolume >= 0.001F){
		slt = permittedSatFlow(facility.getCriticalLeftTurnGap(), facility.getFollowUpLeftTurnGap_excl(), 
	    		oppVolume, slt);
	    slt *= currInt.getIntLaneGradeHVAreaFactorsN()[mLeft] * currInt.getIntLaneUseFactorN()[mLeft];
	}
	else{
		slt = currInt.getIntSatFlowN()[mLeft] / facility.getLeftTurnEquivalency() *
			  currInt.getIntParkBusSatFlowAdjN()[mLeft] * currInt.getIntLaneUseFactorN()[mLeft];
	}
	currInt.getTimerPermSatFlow()[j] = slt * currInt.getIntPedBikeSatFlowAdjN()[mLeft] * 
			currInt.getIntSpillbackFactorN()[mLeft] * 
			currInt.getIntMidSegCapFactorN()[mLeft];

    // Apply portions to volumes and saturation flows by lanes and dual turns adjustments
	currInt.getTimerPortionLeftsInsideLane()[j] = pl;
	// Group values are per lane and cover the whole left volume, since pl is 1.
	currInt.getTimerGroupSatFlow()[j][1] = currInt.getTimerPermSatFlow()[j]; // not scaled by the portion
	currInt.getTimerGroupVolume()[j][1] = currInt.getIntVolumeN()[mLeft]; // not scaled by the portion
	// Movement sat flow is the per-lane rate times the number of left lanes, e.g. 600 per lane in
	// 2 lanes gives 1200.
	currInt.getTimerMvmtSatFlow()[j][1] = currInt.getTimerGroupSatFlow()[j][1] * currInt.getIntLanesN()[mLeft];
			  
  }

  //------------------------------------------------------------------------------------------
  // Do the detailed QAP computations
  //------------------------------------------------------------------------------------------

  private static void computeQAPolygon(boolean calcMOEs, Intersection currInt, Facility facility){
	  // Timers are numbered 1 to 8; index 0 of the timer arrays is not visited here.
	  for(int j=1; j<=8; j++){
		  // Phase-assignment columns hold the phase, then the left, thru and right movement
		  // indices.
		  int    n = currInt.getTimerPhaseAssign()[j][0];
		  int    mLeft = currInt.getTimerPhaseAssign()[j][1];
		  int    mThru = currInt.getTimerPhaseAssign()[j][2];
		  int    mRight = currInt.getTimerPhaseAssign()[j][3];

		  int totalLanes = currInt.getIntLanesN()[mLeft] + currInt.getIntLanesN()[mThru] + currInt.getIntLanesN()[mRight];
		  int oppThru=0, oppLeft=0, adjThru = 0;
		  float oppVolume=0.0F, totalOppVolume=0.0F;
		  int leftTimer=0, permTimer=0, concurLeftTimer=0, concurThruTimer=0;
		  // Timers with no lanes on any of their movements are skipped and keep whatever values
		  // they already held.
		  if(totalLanes > 0){
			  // Get the timer settings from the shared computations
			  float[] ret = computePhaseAndTimerSettings(currInt, j, n, mLeft,
					  oppThru, oppLeft, adjThru,leftTimer, permTimer, 
					  concurLeftTimer, concurThruTimer,oppVolume, totalOppVolume);
			  		// The values passed in are all zero; the results come back in one float array.
			  		// Indices 0 to 6 are cast back to integers, and 7 and 8 are the opposing
			  		// volumes.
			  		oppThru=(int) ret[0];
					oppLeft=(int) ret[1];
					adjThru=(int) ret[2];
			  		leftTimer=(int) ret[3];
			  		permTimer=(int) ret[4];
			  		concurLeftTimer=(int) ret[5];
			  		concurThruTimer=(int) ret[6];
			  		oppVolume=ret[7];
			  		totalOppVolume=ret[8];

			  // Get the movement times
			  float grnp = currInt.getTimerPermEffGreen()[j];
			  // Effective green is timer duration minus intergreen and start-up lost time, plus
			  // end use. It is floored at 0.1 so later steps never get zero or negative green.
			  float glt = currInt.getTimerDuration()[j] - currInt.getTimerIntergreen()[j] - 
			  	currInt.getIntStartUpLostTimeN()[mLeft] + currInt.getIntEndUseN()[mLeft];
			  if(glt < 0.1F) glt = 0.1F;
			  float gth = currInt.getTimerDuration()[j] - currInt.getTimerIntergreen()[j] -
				currInt.getIntStartUpLostTimeN()[mThru] + currInt.getIntEndUseN()[mThru];
			  if(gth < 0.1F) gth = 0.1F;
			  float grt = currInt.getTimerDuration()[j] - currInt.getTimerIntergreen()[j] - 
				currInt.getIntStartUpLostTimeN()[mRight] + currInt.getIntEndUseN()[mRight];
			  if(grt < 0.1F) grt = 0.1F;

		    // Based on phasing, determine the best staging of flow
			if( currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("Pr/Pm")){  // Prot-Perm left
			  qap_ProtPermExclLane(calcMOEs, currInt, j, n, mLeft, grnp, glt, facility);
			}
			else if( currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("Prot.")){ // Prot left
			  qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mLeft, glt, "Left");
			}
			else if ( currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("--") && 
					currInt.getTimerProtPermWithShared()[j] == 0){     // No left

			  // With no left phase, the left is not served on its own. An exclusive right lane
			  // lets thru and right be handled separately; otherwise rights with volume share the
			  // thru lane.
			  if(currInt.getIntLanesN()[mRight] > 0){
			  	qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mThru, gth,"Thru");
			  	qap_RightTurnExclLane(facility, calcMOEs, currInt, j, n, mRight, grt);
			  }
			  else if ( currInt.getIntLanesN()[mRight] == 0 ){
			  	if ( currInt.getIntVolumeN()[mRight] > 0.0){
			  		qap_ProtSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, gth, 4);
			  	}
			  	else {
			  		qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mThru, gth, "Thru");
			  	}
			  }
			}
			else if ( currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("Perm.")){     // Permitted left 
			  if(currInt.getIntLanesN()[mLeft] > 0 && currInt.getIntLanesN()[mRight] > 0){	    	  	
			  	qap_PermLeftExclLane(facility, calcMOEs, currInt, j, n, mLeft, grnp);
			  	qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mThru, gth, "Thru");
			  	qap_RightTurnExclLane(facility, calcMOEs, currInt, j, n, mRight, grt); 
			  }
			  else if(currInt.getIntLanesN()[mLeft] > 0 && currInt.getIntLanesN()[mRight] == 0 && 
			      currInt.getIntLanesN()[mThru] > 0){ 
					qap_PermLeftExclLane(facility, calcMOEs, currInt, j, n, mLeft, grnp);
					if(currInt.getIntVolumeN()[mRight] > 0.0F){
						qap_ProtSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, gth, 6);
					}
					else{
						qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mThru, gth, "Thru");
					}
			  }
			  else if(currInt.getIntLanesN()[mLeft] == 0 && currInt.getIntLanesN()[mRight] > 0 && 
			  	  currInt.getIntLanesN()[mThru] > 0){  
					if(currInt.getIntVolumeN()[mLeft] > 0.0F){
						qap_PermSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, 
							grnp, gth, oppVolume, 7);
					}
					else{ 
						qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mThru, gth, "Thru");
					} 
					qap_RightTurnExclLane(facility, calcMOEs, currInt, j, n, mRight, grt);
			  }
			  else if(currInt.getIntLanesN()[mLeft] == 0 && currInt.getIntLanesN()[mRight] == 0 && 
			  	  currInt.getIntLanesN()[mThru] > 0){ 
					if(currInt.getIntVolumeN()[mLeft] > 0.0F && currInt.getIntVolumeN()[mRight] == 0.0F){
						qap_PermSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, 
							grnp, gth, oppVolume, 7);
					}
					else if(currInt.getIntVolumeN()[mLeft] == 0.0F && currInt.getIntVolumeN()[mRight] > 0.0F){
						qap_ProtSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, gth, 6);    				
					}
				    else if (currInt.getIntVolumeN()[mLeft] == 0.0F && currInt.getIntVolumeN()[mRight] == 0.0F){
						qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mThru, gth, "Thru");
					}
					else if (currInt.getIntVolumeN()[mLeft] > 0.0F && currInt.getIntVolumeN()[mRight] > 0.0F){
						qap_PermSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, 
							grnp, gth, oppVolume, 8);
					}
			  }		    		  		    		  
			}
		    else if ( currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("Split")){     // Split left and thru
		    	
		    	// Split phasing serves left and thru in the same timer, so the left uses its own
		    	// protected green glt.
		    	if(currInt.getIntLanesN()[mLeft] > 0 && currInt.getIntLanesN()[mRight] > 0){
		    	  qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mLeft, glt, "Left");
		    	  qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mThru, gth, "Thru");
		    	  qap_RightTurnExclLane(facility, calcMOEs, currInt, j, n, mRight, grt);  		
		    	}
		    	else if(currInt.getIntLanesN()[mLeft] > 0 && currInt.getIntLanesN()[mRight] == 0 && 
		    	      currInt.getIntLanesN()[mThru] > 0){    		  
		    		 
		    		 qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mLeft, glt,"Left");
		    		 if(currInt.getIntVolumeN()[mRight] > 0.0F){
		    	      qap_ProtSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, gth, 10);    				    				
		    		 }
		    		 else{
		  	          qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mThru, gth,"Thru");
		    		 }
		    	  }
		    	  else if(currInt.getIntLanesN()[mLeft] == 0 && currInt.getIntLanesN()[mRight]> 0 &&
		    		  currInt.getIntLanesN()[mThru] > 0){  			  
		    		if(currInt.getIntVolumeN()[mLeft] > 0.0F){
		    			qap_ProtSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, gth, 11);    				    				  				    	    	
		    		}
		    		else{
			  	      qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mThru, gth, "Thru");
		    		}
			  		qap_RightTurnExclLane(facility, calcMOEs, currInt, j, n, mRight, grt); 
	    	  }
	    	  else if(currInt.getIntLanesN()[mLeft] == 0 && currInt.getIntLanesN()[mRight] == 0 && 
	    	      currInt.getIntLanesN()[mThru] > 0){ 
	    		 if(currInt.getIntVolumeN()[mLeft] > 0.0F && currInt.getIntVolumeN()[mRight] == 0.0F){   				 
	    		 	qap_ProtSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, gth, 11);
	    		 }
	    		 else if(currInt.getIntVolumeN()[mLeft] == 0.0F && currInt.getIntVolumeN()[mRight] > 0.0F){
	    			qap_ProtSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, gth, 10);    				
	    		 }
	    		 else if (currInt.getIntVolumeN()[mLeft] == 0.0F && currInt.getIntVolumeN()[mRight] == 0.0F){
	    			qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mThru, gth, "Thru");
	    		 }
	    		 else if (currInt.getIntVolumeN()[mLeft] > 0.0F && currInt.getIntVolumeN()[mRight] > 0.0F){
	    			qap_ProtSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, gth, 12);
	    		 }
	    	  }
		    }
			else if ( currInt.getPhaseLeftModeN()[n].equalsIgnoreCase("--") && 
				currInt.getTimerProtPermWithShared()[j] > 0){     // No left
		    	
		    	// 'zero' left shares all the time with adjacent thru lane
		    	n = currInt.getTimerPhaseAssign()[leftTimer][0]; // phase uses the left lane prot-perm settings
		        // From here n is the phase of leftTimer, so the shared lane uses that phase's
		        // settings while j stays the current timer.
		        if(currInt.getIntLanesN()[mLeft] == 0 && currInt.getIntLanesN()[mRight] > 0 &&
		           currInt.getIntLanesN()[mThru] > 0){
		    		// Left green is taken from leftTimer rather than this timer. The permitted
		    		// part passed on is this timer's thru green minus that left green, e.g. 30 -
		    		// 12 = 18.
		    		glt = currInt.getTimerDuration()[leftTimer] - 
			  			  currInt.getTimerIntergreen()[leftTimer] - 
			  			  currInt.getIntStartUpLostTimeN()[mLeft] + 
			  			  currInt.getIntEndUseN()[mLeft];
		    	    if(glt < 0.1F) glt = 0.1F;
		    	    if(currInt.getIntVolumeN()[mLeft] > 0.0F){
		    	      qap_PermSharedLane(facility,calcMOEs,currInt,j,n,mLeft,mThru,mRight,gth-glt,glt,oppVolume, 13);
		    	    }
		    	    else{
				  		qap_ProtMvmtExclLane(facility, calcMOEs, currInt, j, n, mThru, gth, "Thru");
		    	    }
		    	    qap_RightTurnExclLane(facility, calcMOEs, currInt, j, n, mRight, grt);   	
		    	    	
		        }
		        else if(currInt.getIntLanesN()[mLeft] == 0 && currInt.getIntLanesN()[mRight] == 0 &&
			      	  		  currInt.getIntLanesN()[mThru] > 0){ 
		    		glt = currInt.getTimerDuration()[leftTimer] - 
		    			  currInt.getTimerIntergreen()[leftTimer] - 
		    			  currInt.getIntStartUpLostTimeN()[mLeft] + 
		    			  currInt.getIntEndUseN()[mLeft];
		    	    if(glt < 0.1F) glt = 0.1F;
		    		if(currInt.getIntVolumeN()[mLeft] > 0.0F && currInt.getIntVolumeN()[mRight] == 0.0F){    				    		    		
		    		   qap_PermSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, 
		    			gth - glt, glt, oppVolume, 13);     			    		    	
		    		  }
		    		  else if(currInt.getIntVolumeN()[mLeft] > 0.0F && currInt.getIntVolumeN()[mRight] > 0.0F){
		    		  	qap_PermSharedLane(facility, calcMOEs, currInt, j, n, mLeft, mThru, mRight, 
		    			  gth - glt, glt, oppVolume, 14);
		    		  }
		    	  }	    	  	  		    		  
			  }    
		 
			// Replace any negative capacity estimates with zero
		    if(currInt.getIntCapacityN()[mLeft] < 0) currInt.getIntCapacityN()[mLeft] = 0.0F;
		    if(currInt.getIntCapacityN()[mThru] < 0) currInt.getIntCapacityN()[mThru] = 0.0F;
		    if(currInt.getIntCapacityN()[mRight] < 0) currInt.getIntCapacityN()[mRight] = 0.0F;
		  }    	    
	  }
  }


	/**
	 * Calculations for protected-permissive and protected lane and movement delay,
	 * queue and stop estimates.
	 */

    /**
     * Queue, capacity and delay for a protected-permissive exclusive lane. Nothing is computed or
     * written unless the movement has at least one lane. The queue profile and MOEs are only built
     * when the phase sequence is "Lead" (the case of the letters is ignored).
     */
    private static void qap_ProtPermExclLane(boolean calcMOEs, Intersection currInt, int j, int n, int mLeft, float grnp, float grnl, Facility facility) {
                // This procedure performs the queue, capacity and delay calculations
                // for a protected-permissive lane group.  This model uses FIFO
                // queuing procedures.

                float effSneakers = facility.getSneakers() * currInt.getIntSpillbackFactorN()[mLeft] * currInt.getIntMidSegCapFactorN()[mLeft];

                //.......Note:
                //.......The variables (effRed, grnu) are for calculation of delay, queue
                //.......and stops.
                if (currInt.getIntLanesN()[mLeft] > 0) {
                    float effRed = currInt.getCycleLength() - grnl - grnp;
                    if (effRed < 0) {
                        effRed = 0;
                    }
                    // Limiting grnu to grnp keeps the saturated part grnp - grnu from going
                    // negative.
                    float grnu = currInt.getTimerPermServeTime()[j];
                    if (grnu > grnp) {
                        grnu = grnp;
                    }
                    int nbrLanes = currInt.getIntLanesN()[mLeft];
                    float laneSatFlow = currInt.getTimerGroupSatFlow()[j][1];
                    float laneVolume = currInt.getTimerGroupVolume()[j][1] / nbrLanes;
                    float slt = currInt.getTimerPermSatFlow()[j];

                    // Permissive capacity is the saturated part at the gdiff rate, plus the
                    // unsaturated part at slt, plus the sneakers, all spread over the cycle. For
                    // example, (30*200 + 10*600 + 2*3600) / 100 = 192 veh/h per lane.
                    float permCapacity = ((grnp - grnu) * currInt.getTimerGdiffSatFlow()[j] + grnu * slt + (effSneakers * 3600)) / currInt.getCycleLength();
                    // The protected share g/C * s is added. For example, 15/100 * 1800 = 270, so
                    // the total is 462 veh/h.
                    float phaseCapacity = (permCapacity + ((grnl / currInt.getCycleLength()) * laneSatFlow));

                    currInt.getIntCapacityN()[mLeft] = phaseCapacity * nbrLanes;

                    // adjust lane flow (v) for analysis of one lane
                    if (laneVolume > phaseCapacity) {
                        laneVolume = phaseCapacity;
                    }

                    float redFlowRate;
                    if ((effRed + grnp) > 0) {
                        // The share of arrivals not on green is spread over the red plus
                        // permissive time, in veh/s. For example, 360 veh/h, P = 0.3 and C = 100
                        // give 7 vehicles over 85 s, about 0.082 veh/s.
                        redFlowRate = (1 - currInt.getIntPortionOnGreenN()[mLeft]) * laneVolume / (float) 3600 * currInt.getCycleLength() / (effRed + grnp);
                    } else {
                        redFlowRate = 0;
                    }

                    float grnFlowRate;
                    if (grnl > 0) {
                        // For example, 3 vehicles arriving over a 15 s protected green give 0.2
                        // veh/s.
                        grnFlowRate = currInt.getIntPortionOnGreenN()[mLeft] * laneVolume / (float) 3600 * currInt.getCycleLength() / grnl;
                    } else {
                        grnFlowRate = 0;
                    }

                    // The max green replaces the available green only under the listed iChap and
                    // phase conditions. Lost time and end use are applied afterwards in either
                    // case.
                    float availGreen = currInt.getTimerDuration()[j] - currInt.getTimerIntergreen()[j];
                    if (currInt.getTimerMaxGreen()[j] > availGreen && (facility.getiChap() == 18 || (facility.getiChap() == 17 && n != 2 && n != 6))) {
                        availGreen = currInt.getTimerMaxGreen()[j];
                    }
                    availGreen = availGreen - currInt.getIntStartUpLostTimeN()[mLeft] + currInt.getIntEndUseN()[mLeft];

                    if (currInt.getPhaseSequenceN()[n].equalsIgnoreCase("Lead")) {  // lead phase sequence
                        float que0 = 0;
                        float tQueQ = 0;
                        float tQueP = 0;
                        float queR = 0;
                        float queP = 0;
                        float quePP = 0;
                        float timeToClear = 0;
                        float queQ = 0;
                        // The cycle is evaluated twice. A positive queue left at the end of the
                        // first pass becomes que0 for the second, so the second pass includes the
                        // carried-over queue.
                        for (int m = 1; m <= 2; m++) {

                            // queueStatusChange computes the change in queue length
                            // and the time to clear the queue.  It handles each segment of
                            // the phase.
                            float dischargeRate = currInt.getTimerGdiffSatFlow()[j] / (float) 3600 - redFlowRate;
                            float[] ret = queueStatusChange(que0, dischargeRate, grnp - grnu, queQ, timeToClear);
                            queQ = ret[0];
                            timeToClear = ret[1];
                            tQueQ = timeToClear;
                            dischargeRate = slt / (float) 3600 - redFlowRate;
                            ret = queueStatusChange(queQ, dischargeRate, grnu, queP, timeToClear);
                            queP = ret[0];
                            timeToClear = ret[1];
                            currInt.getTimerPermQueServeTime()[j] = timeToClear;
                            tQueP = timeToClear;
                            // This is the queue left after the permissive green: arrivals over
                            // grnp minus the permissive capacity per cycle, floored at 0.
                            quePP = redFlowRate * grnp - permCapacity / (float) 3600 * currInt.getCycleLength();
                            if (quePP < 0) {
                                quePP = 0;
                            }

                            // During effective red there are only arrivals, so the queue grows at
                            // redFlowRate.
                            ret = queueStatusChange(quePP, 0 - redFlowRate, effRed, queR, timeToClear);
                            queR = ret[0];
                            timeToClear = ret[1];

                            // protected movement effective green
                            dischargeRate = laneSatFlow / (float) 3600 - grnFlowRate;
                            float queAtEnd = 0;
                            ret = queueStatusChange(queR, dischargeRate, grnl, queAtEnd, timeToClear);
                            queAtEnd = ret[0];
                            timeToClear = ret[1];
                            currInt.getTimerQueServeTime()[j][1] = timeToClear;
                            currInt.getTimerQueClearTime()[j][1] = timeToClear;
                            if (queAtEnd > 0) {
                                que0 = queAtEnd;
                            }
                        }
                        if (calcMOEs) {
                            currInt.getTimerGroupUniformDelay()[j][1] = getUniformDelay(currInt, laneVolume, phaseCapacity, que0, tQueQ, queQ, tQueP, queP, 0, quePP, effRed, queR, timeToClear, que0, 0, 0);
                            currInt.getTimerGroupAvailCapacity()[j][1] = (availGreen * currInt.getTimerGroupSatFlow()[j][1] / currInt.getCycleLength() + permCapacity) * nbrLanes;
                            currInt.getTimerGroupCapacity()[j][1] = phaseCapacity * nbrLanes;
                            adp_ProtPermExcl(facility, currInt, j, mLeft, "Lead", laneVolume, grnFlowRate, redFlowRate, slt, laneSatFlow, grnu, grnp, grnl, que0, queR, queQ, quePP);
                        }
                    }
                }
    }


    /**
     * The area under the queue profile is summed as six trapezoids. Each duration is paired with
     * the queue at its start and its end, and the total in vehicle-seconds is divided by the
     * vehicles that depart per cycle. For example, a queue growing from 0 to 4.5 over a 45 s red
     * gives 0.5 * 4.5 * 45 = 101.25 veh-s. With 10 departures that is about 10.1 s/veh.
     */
    private static float getUniformDelay(Intersection currInt, float laneVolume, float phaseCapacity, float que0, float dur1, float que1, float dur2, float que2, float dur3, float que3, float dur4, float que4, float dur5, float que5, float dur6, float que6) {
                // This subprogram calculates the uniform control delay for the
                // movement being analyzed.  The calculation is performed in terms of
                // vehicle-seconds.
                float temp1 = laneVolume;
                if (phaseCapacity < laneVolume) {
                    temp1 = phaseCapacity;
                }
                // Departures per cycle use the volume capped at capacity. For example, 360 veh/h
                // with a 100 s cycle gives 10 vehicles. A zero volume or zero cycle yields no
                // departures, and the method then returns 0.
                float departures = temp1 / 3600 * currInt.getCycleLength();

                temp1 = 0.5F * ((que0 + que1) * dur1 + (que1 + que2) * dur2 + (que2
                        + que3) * dur3 + (que3 + que4) * dur4 + (que4 + que5) * dur5 + (que5
                        + que6) * dur6);
                if (departures > 0) {
                    return temp1 / departures;
                } else {
                    return 0;
                }

    }

    /**
     * Lays out the arrival and departure windows for one cycle. "Lead" runs permissive green, then
     * red, then protected green. "Lag" runs red, then permissive, then protected. The match is
     * case-sensitive, and any other string leaves stops and queue at 0.
     */
    private static void adp_ProtPermExcl(Facility facility, Intersection currInt, int j, int mMvmt, String phaseSequence, float laneVolume, float grnFlowRate, float redFlowRate, float slt, float laneSatFlow, float grnu, float grnp, float grnl, float que0, float queR, float queQ, float quePP) {
                //.......This procedure calculates the uniform stops and the largest queue
                //.......for the protected-permissive phasing.
                float nbrStops = 0;
                float largestQue = 0;
                float effSneakers = facility.getSneakers() * currInt.getIntSpillbackFactorN()[mMvmt] * currInt.getIntMidSegCapFactorN()[mMvmt];
                float effRed = currInt.getCycleLength() - grnp - grnl;

                if (phaseSequence.equals("Lead")) {
                    float tQrs = 0;
                    float tQre = grnp + effRed;
                    float tQgls = grnp + effRed;
                    float tQgle = currInt.getCycleLength();
                    float tQg2s = 0;
                    float tQg2e = 0;
                    float s1 = currInt.getTimerGdiffSatFlow()[j] / (float) 3600;
                    float tS1s = 0;
                    float tS1e = grnp - grnu;
                    float s2 = slt / (float) 3600;
                    float tS2s = grnp - grnu;
                    float tS2e = grnp;
                    // Sneakers are released as a burst over one 0.1 s step. The rate is count /
                    // 0.1, so 2 sneakers give 20 veh/s for one step.
                    float s3 = effSneakers / (float) 0.1;
                    float tS3s = grnp;
                    float tS3e = grnp + (float) 0.1;
                    float s4 = 0;
                    float tS4s = grnp + (float) 0.1;
                    float tS4e = grnp + effRed;
                    float s5 = laneSatFlow / (float) 3600;
                    float tS5s = grnp + effRed;
                    float tS5e = currInt.getCycleLength();
                    float s6 = 0;
                    float tS6s = 0;
                    float tS6e = 0;
                    float[] retAnalysis = adp_Analysis(facility, currInt, j, mMvmt, laneVolume, redFlowRate, tQrs, tQre, grnFlowRate, tQgls, tQgle, tQg2s, tQg2e, s1, tS1s, tS1e, s2, tS2s, tS2e, s3, tS3s, tS3e, s4, tS4s, tS4e, s5, tS5s, tS5e, s6, tS6s, tS6e, que0, largestQue, nbrStops);
                    largestQue = retAnalysis[0];
                    nbrStops = retAnalysis[1];
                } else {
                    if (phaseSequence.equals("Lag")) {
                        float tQrs = 0;
                        float tQre = grnp + effRed;
                        float tQgls = grnp + effRed;
                        float tQgle = currInt.getCycleLength();
                        float tQg2s = 0;
                        float tQg2e = 0;
                        float s1 = 0;
                        float tS1s = 0;
                        float tS1e = effRed;
                        float s2 = currInt.getTimerGdiffSatFlow()[j] / (float) 3600;
                        float tS2s = effRed;
                        float tS2e = effRed + grnp - grnu;
                        float s3 = slt / (float) 3600;
                        float tS3s = effRed + grnp - grnu;
                        float tS3e = effRed + grnp;
                        // Here the sneaker burst coincides with the start of protected green, so
                        // both rates are added.
                        float s4 = effSneakers / (float) 0.1 + laneSatFlow / (float) 3600;
                        float tS4s = effRed + grnp;
                        float tS4e = effRed + grnp + (float) 0.1;
                        float s5 = laneSatFlow / (float) 3600;
                        float tS5s = effRed + grnp + (float) 0.1;
                        float tS5e = currInt.getCycleLength();
                        float s6 = 0;
                        float tS6s = 0;
                        float tS6e = 0;
                        float[] ret = adp_Analysis(facility, currInt, j, mMvmt, laneVolume, redFlowRate, tQrs, tQre, grnFlowRate, tQgls, tQgle, tQg2s, tQg2e, s1, tS1s, tS1e, s2, tS2s, tS2e, s3, tS3s, tS3e, s4, tS4s, tS4e, s5, tS5s, tS5e, s6, tS6s, tS6e, que0, largestQue, nbrStops);
                        largestQue = ret[0];
                        nbrStops = ret[1];
                    }
                }
                // The 0.0001 keeps the division defined at zero volume, giving 0 stops.
                float departures = laneVolume / (float) 3600 * currInt.getCycleLength() + (float) 0.0001;
                currInt.getTimerGroupUniformStops()[j][1] = nbrStops / departures;
                currInt.getTimerGroupUniformQueue()[j][1] = largestQue;
            
    }

    /**
     * Builds cumulative arrival and departure curves in 0.1 s steps and counts stops and the
     * largest queue from them. Up to six departure windows and three arrival windows are given as
     * start/end times within the cycle. The arrays hold 5000 steps and index endTime + 1 is
     * written, so the cycle length must stay under about 499.8 s.
     */
    private static float[] adp_Analysis(Facility facility, Intersection currInt, int j, int mMvmt, float laneVolume, float redFlowRate, float tQrs, float tQre, float grnFlowRate, float tQgls, float tQgle, float tQg2s, float tQg2e, float s1, float tS1s, float tS1e, float s2, float tS2s, float tS2e, float s3, float tS3s, float tS3e, float s4, float tS4s, float tS4e, float s5, float tS5s, float tS5e, float s6, float tS6s, float tS6e, float que0, float largestQue, float nbrStops) {
                //.......This procedure calculates the parameters for the uniform delay
                //.......analysis of variable-flow-rate phases.
                //.......laneVolume       = adjusted lane flow
                //.......redFlowRate      = change per second of queue over effec red u
                //.......tQrs                 = start time of effective red u
                //.......tQre                 = end time of effective red u
                //.......grnFlowRate       = change per second of queue over effective green l
                //.......tQgls               = start time of effective green url
                //.......tQgle               = end time of effective green leftover l
                //.......tQg2s               = start time of second effective green u
                //.......tQg2e               = end time of second effective green u
                //.......s1            = departure for first interval
                //.......tS1s            = start of first departure interval
                //.......tS1e            = end of first departure interval
                //.......s2             = departure for second interval
                //.......tS2s          = start of second departure interval
                //.......tS2e            = end of second departure interval
                //.......s3             = departure for third interval
                //.......tS3s           = start of third departure interval
                //.......tS3e            = end of third departure interval
                //.......s4             = departure for fourth interval
                //.......tS4s            = start of fourth departure interval
                //.......tS4e            = end of fourth departure interval
                //.......s5             = departure for fifth interval
                //.......tS5s            = start of fifth departure interval
                //.......tS5e            = end of fifth departure interval
                //.......s6             = departure for sixth interval
                //.......tS6s            = start of sixth departure interval
                //.......tS6e            = end of sixth departure interval
                //.......que0          = queue carried into the cycle
                //.......largestQue         = largest queue length for uniform delay curve
                //.......nbrStops         = number of stopped vehicles
                // Time is stepped in tenths of a second, so array indexes are
                // the elapsed time multiplied by 10.
                float aDDelay = getAccelDecelDecay(facility, currInt, j, mMvmt);
                float departures = laneVolume / (float) 3600 * currInt.getCycleLength();

                // Times are rounded to the nearest tenth of a second. For example, a 100 s cycle
                // gives endTime = 1000.
                int startTime = (int) (tS1s * 10 + 0.499);
                int endTime = (int) (currInt.getCycleLength() * 10 + 0.499);
                float[] arr = new float[5000];
                arr[startTime] = que0;
                float[] dep = new float[5000];
                dep[startTime] = 0;
                for (int k = startTime; k <= endTime; k++) {
                    float elapsedTime = k / (float) 10;
                    float arrivalRate = 0;
                    // When arrival windows overlap, the one tested later wins. A green window
                    // therefore overrides a red one at the same instant.
                    if (elapsedTime >= tQrs && elapsedTime < tQre) {
                        arrivalRate = redFlowRate;
                    }
                    if (elapsedTime >= tQgls && elapsedTime < tQgle) {
                        arrivalRate = grnFlowRate;
                    }
                    if (elapsedTime >= tQg2s && elapsedTime < tQg2e) {
                        arrivalRate = grnFlowRate;
                    }
                    arr[k + 1] = arr[k] + arrivalRate * (float) 0.1;

                    float departRate = 0;
                    // Departure windows are tested in order, and the last matching one sets the
                    // rate. Time outside every window departs nothing.
                    if (elapsedTime >= tS1s && elapsedTime < tS1e) {
                        departRate = s1;
                    }
                    if (elapsedTime >= tS2s && elapsedTime < tS2e) {
                        departRate = s2;
                    }
                    if (elapsedTime >= tS3s && elapsedTime < tS3e) {
                        departRate = s3;
                    }
                    if (elapsedTime >= tS4s && elapsedTime < tS4e) {
                        departRate = s4;
                    }
                    if (elapsedTime >= tS5s && elapsedTime < tS5e) {
                        departRate = s5;
                    }
                    if (elapsedTime >= tS6s && elapsedTime < tS6e) {
                        departRate = s6;
                    }
                    dep[k + 1] = dep[k] + departRate * (float) 0.1;
                    // Cumulative departures are never allowed above cumulative arrivals, because
                    // vehicles that have not arrived cannot be served.
                    if (dep[k + 1] > arr[k + 1]) {
                        dep[k + 1] = arr[k + 1];
                    }
                }
                float[] ae = new float[5000];
                float[] de = new float[5000];
                for (int k = startTime; k <= endTime; k++) {
                    float elapsedTime = k / (float) 10;
                    // Arrivals are read half the acceleration/deceleration delay earlier and
                    // departures half of it later, with times wrapped modulo the cycle. A read
                    // that wraps before time 0 loses one cycle of departures, and one that wraps
                    // past the cycle end gains one. For example, with a delay of 4 s, a cycle of
                    // 100 s and time 1 s, the read is at 99 s and 10 vehicles are subtracted.
                    float lookBack = Constants.getModulo(elapsedTime - aDDelay / (float) 2, currInt.getCycleLength());
                    int l = (int) (lookBack * 10 + 0.499);
                    ae[k] = arr[l];
                    if (elapsedTime - aDDelay / (float) 2 < 0) {
                        ae[k] = ae[k] - departures;
                    }
                    float lookAhead = Constants.getModulo(elapsedTime + aDDelay / (float) 2, currInt.getCycleLength());
                    l = (int) (lookAhead * 10 + 0.499);
                    de[k] = dep[l];
                    if (elapsedTime + aDDelay / (float) 2 >= currInt.getCycleLength()) {
                        de[k] = de[k] + departures;
                    }
                }
                // Counts the vehicles that join each queue between the shifted
                // arrival and departure curves and keeps the length of the largest queue.
                float stopCount = ae[0];
                nbrStops = 0;
                largestQue = 0;
                // While shifted arrivals stay at or above shifted departures, with a 0.0001
                // tolerance, the vehicles joining the queue accumulate. When the queue ends at the
                // next step, that count is added to the stops and checked against the largest
                // queue so far.
                for (int k = startTime + 1; k <= endTime; k++) {
                    if (ae[k] - de[k] > -0.0001F && ae[k - 1] - de[k - 1] >= 0) {
                        stopCount = stopCount + ae[k] - ae[k - 1];
                        if (!(ae[k + 1] - de[k + 1] > -0.0001F) || !(ae[k] - de[k] >= 0)) {
                            nbrStops = nbrStops + stopCount;
                            if (stopCount > largestQue) {
                                largestQue = stopCount;
                            }
                        }
                    } else {
                        stopCount = 0;
                    }
                }
                // Results go out as [largest queue, stops]. The largestQue and nbrStops argument
                // values are overwritten before use.
                float[] ret = new float[2];
                ret[0] = largestQue;
                ret[1] = nbrStops;
                return ret;
    }


    /**
     * The incoming queAtEnd and timerToClear values are not read. The method returns [queue at end
     * of the segment, time the queue takes to clear within it]. A negative change rate means the
     * queue grows.
     */
    private static float[] queueStatusChange(float queAtStart, float queChangeRate, float queChangeDuration, float queAtEnd, float timerToClear) {
                // When the queue is not shrinking it never clears inside the segment, so the time
                // is capped at the segment duration. For example, 6 vehicles at 0.4 veh/s clear in
                // 15 s; with a 10 s segment the result is 10.
                float temp1 = 999;
                if (queChangeRate > 0) {
                    temp1 = queAtStart / queChangeRate;
                }
                if (temp1 > queChangeDuration) {
                    temp1 = queChangeDuration;
                }
                // Tiny float residues are snapped to 0 so they do not count as a queue or as
                // clearing time.
                if (temp1 < (float) 0.00001) {
                    temp1 = 0;
                }
                float[] ret = new float[2];
                ret[1] = temp1;


                // For example, a change rate of -0.2 veh/s over 30 s from an empty queue leaves 6
                // vehicles. An over-discharged segment is floored at 0 just below, because a queue
                // cannot be negative.
                queAtEnd = queAtStart - queChangeRate * queChangeDuration;

                if (queAtEnd < (float) 0.00001) {
                    queAtEnd = 0;
                }
                ret[0] = queAtEnd;
                return ret;
    }

    /**
     * Delay = 0.7333 * (v - vstop)^2 / v * (1/decel + 1/accel), where v is derived from the speed
     * limit. For example, a 30 mph limit gives v = 25.6 + 0.47 * 27 = 38.29. With stop speed 5,
     * decel 10 and accel 5, the result is about 6.37.
     */
    private static float getAccelDecelDecay(Facility facility, Intersection currInt, int j, int mMvmt) {
                // Procedure getAccelDecelDecay determines the loss in arrivals caused by
                // vehicle response distance delay.  This delay is a function of the
                // deceleration rate, the acceleration rate, the average speed, and the
                // stop speed.
                // This procedure is called by adp_Analysis.

                // This function returns zero when the speed limit, the deceleration
                // rate or the acceleration rate is zero.

                // half of the miles per hour to feet per second factor
                float halfMphToFPS = 0.73333335F;
                float averageSpeedMPH = 0.9F * (25.6F + 0.47F * currInt.getIntSpeedLimitN()[mMvmt]);
                if (currInt.getIntSpeedLimitN()[mMvmt] > 0 && facility.getDecelRate() > 0 && facility.getAccelRate() > 0) {
                    float temp = halfMphToFPS * (float) Math.pow((averageSpeedMPH - facility.getStopSpeed()), 2) / averageSpeedMPH * (1 / facility.getDecelRate() + 1 / facility.getAccelRate());
                    return temp;
                } else {
                    return 0;
                }

    }


    /**
     * k maps Left, Thru and Right to 1, 2 and 3; any other string leaves k at 0.
     */
    private static void qap_ProtMvmtExclLane(Facility facility, boolean calcMOEs, Intersection currInt, int j, int n, int mMvmt, float effGrn, String mvmt) {
                // This procedure performs the queue, capacity and delay calculations
                // for a protected movement lane group.  This model uses fixed queuing
                // procedures.

                int k = 0;

                // k is 1 for left, 2 for thru, 3 for right, or else 0
                switch (mvmt){
                case "Left":
                    k=1;
                    break;
                case "Thru": 
                    k=2;
                    break;
                case "Right":
                    k=3;
                    break;
                }
                    

                float effRed = currInt.getCycleLength() - effGrn;
                if (effRed < 0) {
                    effRed = 0;
                }
                // Returning here, before anything is written, also prevents division by a zero
                // lane count.
                if (currInt.getTimerGroupLanes()[j][k] == 0) {
                    return;
                }
                float nbrLanes = currInt.getTimerGroupLanes()[j][k];
                float laneSatFlow = currInt.getTimerGroupSatFlow()[j][k];
                float laneVolume = currInt.getTimerGroupVolume()[j][k] / nbrLanes;
                // For example, 40/100 * 1800 = 720 veh/h per lane.
                float phaseCapacity = effGrn / currInt.getCycleLength() * laneSatFlow;
                currInt.getIntCapacityN()[mMvmt] = phaseCapacity * nbrLanes;
                if (laneVolume > phaseCapacity) {
                    laneVolume = phaseCapacity;
                }

                float redFlowRate;
                float grnFlowRate;

                if (effRed > 0) {
                    redFlowRate = (1 - currInt.getIntPortionOnGreenN()[mMvmt]) * laneVolume / (float) 3600 * currInt.getCycleLength() / effRed;
                } else {
                    redFlowRate = 0;
                }
                if (effGrn > 0) {
                    grnFlowRate = currInt.getIntPortionOnGreenN()[mMvmt] * laneVolume / (float) 3600 * currInt.getCycleLength() / effGrn;
                } else {
                    grnFlowRate = 0;
                }

                float queR = 0;
                float timeToClear = 0;
                // The queue starts empty at the start of red and grows over effRed.
                float[] ret = queueStatusChange(0, 0 - redFlowRate, effRed, queR, timeToClear);
                        queR = ret[0];
                        timeToClear = ret[1];

                        float dischargeRate = laneSatFlow / (float) 3600 - grnFlowRate;
                        float queAtEnd = 0;
                        ret = queueStatusChange(queR, dischargeRate, effGrn, queAtEnd, timeToClear);
                        queAtEnd = ret[0];
                        timeToClear = ret[1];

                        currInt.getTimerQueServeTime()[j][k] = timeToClear;
                        currInt.getTimerQueClearTime()[j][k] = timeToClear;

                        if (calcMOEs) {
                            // Delay uses two segments: red (0 up to queR) and clearing (queR down
                            // to 0).
                            currInt.getTimerGroupUniformDelay()[j][k] = getUniformDelay(currInt, laneVolume, phaseCapacity, 0, effRed, queR, timeToClear, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                            
                            float availGreen = currInt.getTimerDuration()[j] - currInt.getTimerIntergreen()[j];
                            if (currInt.getTimerMaxGreen()[j] > availGreen && (facility.getiChap() == 18 || (facility.getiChap() == 17 && n != 2 && n != 6))) {
                               availGreen = currInt.getTimerMaxGreen()[j];
                            }
                            availGreen = availGreen - currInt.getIntStartUpLostTimeN()[mMvmt] + currInt.getIntEndUseN()[mMvmt];

                            currInt.getTimerGroupAvailCapacity()[j][k] = availGreen * currInt.getTimerGroupSatFlow()[j][k] / currInt.getCycleLength() * nbrLanes;
                            currInt.getTimerGroupCapacity()[j][k] = phaseCapacity * nbrLanes;
                            adp_ProtMvmt(facility, currInt, j, k, mMvmt, laneVolume, grnFlowRate, redFlowRate, laneSatFlow, effGrn, queR);
                        }
    }

    /**
     * Red comes first, then saturated discharge to the end of the cycle. No queue is carried in.
     */
    private static void adp_ProtMvmt(Facility facility, Intersection currInt, int j, int k, int mMvmt, float laneVolume, float grnFlowRate, float redFlowRate, float laneSatFlow, float effGrn, float queR) {
                float effREd = currInt.getCycleLength() - effGrn;
                float largestQue = 0;
                float nbrStops = 0;

                float tQrs = 0; 
                float tQre = effREd;
                float tQgls = effREd; 
                float tQgle = currInt.getCycleLength(); 
                float tQg2s = 0;
                float tQg2e = 0;
                float s1 = 0;
                float tS1s = 0;
                float tS1e = effREd;
                float s2 = laneSatFlow / (float) 3600;
                float tS2s = effREd;
                float tS2e = currInt.getCycleLength();
                float s3 = 0;
                float tS3s = 0; 
                float tS3e = 0; 
                float s4 = 0;
                float tS4s = 0; 
                float tS4e = 0; 
                float s5 = 0;
                float tS5s = 0;
                float tS5e = 0;
                float s6 = 0;
                float tS6s = 0;
                float tS6e = 0;
                float que0 = 0;
                
                float[] ret = adp_Analysis(facility, currInt, j, mMvmt, laneVolume, redFlowRate, tQrs, tQre, grnFlowRate, tQgls, tQgle, tQg2s, tQg2e, s1, tS1s, tS1e, s2, tS2s, tS2e, s3, tS3s, tS3e, s4, tS4s, tS4e, s5, tS5s, tS5e, s6, tS6s, tS6e, que0, largestQue, nbrStops);
                largestQue = ret[0];
                nbrStops = ret[1];

                // The 0.0001 keeps the division defined at zero volume.
                float departures = laneVolume / (float) 3600 * currInt.getCycleLength() + (float) 0.0001;
                currInt.getTimerGroupUniformStops()[j][k] = nbrStops / departures;
                currInt.getTimerGroupUniformQueue()[j][k] = largestQue;
    }


	/**
	 * Core computational engine.
	 */

  /**
   * This method determines the operational impacts of a protected right-turn movement that is
   * serviced in an exclusive lane. It includes delay, stops, queue formation and capacity.
   * @param facility
   * @param n
   * @param int mRight = Right-turn movement number
   */
  private static void qap_RightTurnExclLane(Facility facility, boolean calcMOEs, Intersection currInt, int j, int n, int mRight,
      float effGrn) {

    int nc = Constants.getComplementaryLeft(mRight);

    // new effGrn
    float effRed = currInt.getCycleLength() - effGrn - currInt.getTimerProtRTEffGreen()[j];
    // Main green plus protected right-turn green can exceed the cycle; a negative red would give
    // the red segments a negative duration.
    if (effRed < 0){
      effRed = 0;
    }
    
    // No right-turn lanes in this timer group
    if ((currInt.getTimerGroupLanes()[j][3] == 0)) {
      // Returning here leaves the capacity and timer outputs for this group untouched. It also
      // keeps nbrLanes below from being a zero divisor.
      return;
    }
    
    float nbrLanes = currInt.getTimerGroupLanes()[j][3];
    float laneSatFlow = currInt.getTimerGroupSatFlow()[j][3];
    float laneVolume = currInt.getTimerGroupVolume()[j][3] / nbrLanes;

    // Calculate phase capacity
    float phaseCapacity = (effGrn * laneSatFlow + (currInt.getTimerProtRTEffGreen()[j] * currInt
        .getTimerProtRTSatFlow()[j]))
        / currInt.getCycleLength();
    // Stored before the volume cap below, so it does not depend on demand.
    currInt.getIntCapacityN()[mRight] = phaseCapacity * nbrLanes;

    // Demand above capacity is clipped here; all later rates, delay and stops use the clipped
    // volume.
    if (laneVolume > phaseCapacity){
      laneVolume = phaseCapacity;
    }

    // Calculate flow rates in vehicles per second during red and green
    float redFlowRate;
    // Arrivals not on the main green are spread over the red and the protected right-turn green
    // together. That is why the protected segments below discharge at the protected rate minus
    // redFlowRate. With 600 vphpl, C = 100 s and 40% on green, 10 vehicles arrive over 60 s of red
    // plus 10 s of protected green, about 0.143 veh/s. The guard avoids dividing by zero when both
    // are zero.
    if ((effRed + currInt.getTimerProtRTEffGreen()[j]) > 0) {
      redFlowRate = (1 - currInt.getIntPortionOnGreenN()[mRight]) * laneVolume / 3600 * currInt.getCycleLength()
          / (effRed + currInt.getTimerProtRTEffGreen()[j]);
    } else {
      redFlowRate = 0;
    }

    float grnFlowRate;
    // Same example with 30 s of effective green: 6.67 vehicles over 30 s, about 0.222 veh/s.
    if (effGrn > 0) {
      grnFlowRate = currInt.getIntPortionOnGreenN()[mRight] * laneVolume / 3600 * currInt.getCycleLength()
          / effGrn;
    } else {
      grnFlowRate = 0;
    }

    // Determine queue status conditions
    float que1 = 0;
    float tQue1 = 0;
    float quePm = 0;
    float tQuePm = 0;
    float queAtEnd = 0; // Queue at end of last protected green period
    float queR = 0; // Queue at beginning of red for fully-overlapped phase and on first red for partially-overlapped 
                                        // phase
    float timeToClear = 0;
    // comboNo records which segment order ran; it later selects the delay arguments and the stop
    // model. A blank sequence for this movement with a leading complementary left counts as combo
    // 1.
    int comboNo = 0;
    float effRedPt = 0;
    float effRedPm = 0;
    float que0 = 0;
    float quePt = 0;
    float tQuePt = 0; // que0 = initial queue at first red for partial cycle overlap, quePt = queue at end of pretiming phase

    // Queue evolution depends on the lead/lag sequence of this movement and its complementary left turn

    if (((currInt.getPhaseSequenceN()[n - 1].equals("Lead")) && (currInt.getPhaseSequenceN()[nc].equals("Lead"))) ||
          ((currInt.getPhaseSequenceN()[n - 1].equals("")) && (currInt.getPhaseSequenceN()[nc].equals("Lead")))) { // Lead-lead
      // combination- combo #1
      
      comboNo = 1;
      quePt = 0; // initialize queue at end of prior protected 'green" phase
      for (int m = 1; m <= 2; m++) { // iterate twice to fine-tune answer due to unequal partially-
                                                           // overlapped pretiming phases
        // Intree segment 
        float dischargeRate = (currInt.getTimerProtRTSatFlow()[j] / 3600) - redFlowRate;
        float[] ret = queueStatusChange(quePt, dischargeRate, currInt.getTimerProtRTEffGreen()[j],
            que1, tQue1);
        que1 = ret[0];
        tQue1 = ret[1];

        // Intree segment 
        ret = queueStatusChange(que1, 0 - redFlowRate, effRed, quePm, tQuePm);
        quePm = ret[0];
        tQuePm = ret[1];

        // Inter segment 
        dischargeRate = (laneSatFlow / 3600) - grnFlowRate;
        ret = queueStatusChange(quePm, dischargeRate, effGrn, queAtEnd, timeToClear);
        queAtEnd = ret[0];
        timeToClear = ret[1];

        // Serve and clear times are equal for this lane group and are overwritten on each pass, so
        // only the last pass's values remain.
        currInt.getTimerQueServeTime()[j][3] = timeToClear;
        currInt.getTimerQueClearTime()[j][3] = timeToClear;
        // The queue is carried forward only when positive; otherwise the next pass starts from the
        // same queue as this one.
        if (queAtEnd > 0) { quePt = queAtEnd; } // Update queue at end of prior protected 
                                                               // 'green" for second iteration
      }

    } else if (((currInt.getPhaseSequenceN()[n - 1].equals("Lead")) && (currInt.getPhaseSequenceN()[nc]
        .equals("Lag")))) { // Lead-lag combination to be treated as partial cycle overlap
      // combo #2 
      comboNo = 2;

      int l = getTimerNo(currInt, nc + 1);
      // Each effective red is the timer duration plus start-up lost time minus end use; a 20 s
      // timer with 2 s lost and 3 s end use gives 19 s.
      effRedPt = currInt.getTimerDuration()[l] + currInt.getIntStartUpLostTimeN()[mRight]
          - currInt.getIntEndUseN()[mRight];
      l = getTimerNo(currInt, n - 1);
      effRedPm = currInt.getTimerDuration()[l] + currInt.getIntStartUpLostTimeN()[mRight]
          - currInt.getIntEndUseN()[mRight];
      que0 = 0; // initialize queue at end of prior protected "green" phase
      for (int m = 1; m <= 2; m++) { // iterate twice to fine-tune answer due to partially-overlapped 
                                              // phasing 

        // Inter segment at beginning 
        float[] ret = queueStatusChange(que0, 0 - redFlowRate, effRedPt, quePt, tQuePt);
        quePt = ret[0];
        tQuePt = ret[1];

        // Intree segment 
        float dischargeRate = (currInt.getTimerProtRTSatFlow()[j] / 3600) - redFlowRate;
        ret = queueStatusChange(quePt, dischargeRate, currInt.getTimerProtRTEffGreen()[j],
            que1, tQue1);
        que1 = ret[0];
        tQue1 = ret[1];

        // Intree segment
        ret = queueStatusChange(que1, 0 - redFlowRate, effRedPm, quePm, tQuePm);
        quePm = ret[0];
        tQuePm = ret[1];

        // Inter segment 
        dischargeRate = (laneSatFlow / 3600) - grnFlowRate;
        ret = queueStatusChange(quePm, dischargeRate, effGrn, queAtEnd, timeToClear);
        queAtEnd = ret[0];
        timeToClear = ret[1];

        currInt.getTimerQueServeTime()[j][3] = timeToClear;
        currInt.getTimerQueClearTime()[j][3] = timeToClear;
        if (queAtEnd > 0) { que0 = queAtEnd; } // Update queue at end of prior protected "green" for 
                                                             //second iteration
      }
    } else if (((currInt.getPhaseSequenceN()[n - 1].equals("Lag")) && 
          (currInt.getPhaseSequenceN()[nc].equals("Lead")))) { 

          // Lag-lead combination 
          comboNo = 3;

          int l = getTimerNo(currInt, nc + 1);
          effRedPm = currInt.getTimerDuration()[l] + currInt.getIntStartUpLostTimeN()[mRight]
              - currInt.getIntEndUseN()[mRight];
          l = getTimerNo(currInt, n - 1);
          effRedPt = currInt.getTimerDuration()[l] + currInt.getIntStartUpLostTimeN()[mRight]
              - currInt.getIntEndUseN()[mRight];
          que0 = 0; // initialize queue at end of prior protected "green" phase
      for (int m = 1; m <= 2; m++) { // iterate twice to fine-tune answer due to partially-overlapped 
                                              // phasing 

        // Inter segment at beginning 
        float[] ret = queueStatusChange(que0, 0 - redFlowRate, effRedPt, quePt, tQuePt);
        quePt = ret[0];
        tQuePt = ret[1];

        // Intree segment 
        float dischargeRate = (currInt.getTimerProtRTSatFlow()[j] / 3600) - redFlowRate;
        ret = queueStatusChange(quePt, dischargeRate, currInt.getTimerProtRTEffGreen()[j],
            que1, tQue1);
        que1 = ret[0];
        tQue1 = ret[1];

        // Intree segment 
        ret = queueStatusChange(que1, 0 - redFlowRate, effRedPm, quePm, tQuePm);
        quePm = ret[0];
        tQuePm = ret[1];

        // Inter segment 
        dischargeRate = (laneSatFlow / 3600) - grnFlowRate;
        ret = queueStatusChange(quePm, dischargeRate, effGrn, queAtEnd, timeToClear);
        queAtEnd = ret[0];
        timeToClear = ret[1];

        currInt.getTimerQueServeTime()[j][3] = timeToClear;
        currInt.getTimerQueClearTime()[j][3] = timeToClear;
        if (queAtEnd > 0) { que0 = queAtEnd; } // Update queue at end of prior protected "green" for 
                                                             // second iteration
      }
        
    } else if ((currInt.getPhaseSequenceN()[n - 1].equals("Lag")) && (currInt.getPhaseSequenceN()[nc].equals("Lag"))) {
      // Lag-lag combination 
      comboNo = 4;

      que0 = 0; // initialize queue at end of prior protected "green" phase
      for (int m = 1; m <= 2; m++) { // iterate twice to fine-tune answer due to partially-overlapped phasing 

        // Inter segment at beginning 
        float[] ret = queueStatusChange(que0, 0 - redFlowRate, effRed, quePt, tQuePt);
        quePt = ret[0];
        tQuePt = ret[1];
        
        // intree 
        float dischargeRate = (currInt.getTimerProtRTSatFlow()[j] / 3600) - redFlowRate;
        // In the lag-lag case the protected interval's end queue lands in quePm, and the main
        // green starts from it with no red between them.
        ret = queueStatusChange(quePt, dischargeRate, currInt.getTimerProtRTEffGreen()[j],
            quePm, tQuePm);
        quePm = ret[0];
        tQuePm = ret[1];

        // inter 
        dischargeRate = (laneSatFlow / 3600) - grnFlowRate;
        ret = queueStatusChange(quePm, dischargeRate, effGrn, queAtEnd, timeToClear);
        queAtEnd = ret[0];
        timeToClear = ret[1];

        currInt.getTimerQueServeTime()[j][3] = timeToClear;
        currInt.getTimerQueClearTime()[j][3] = timeToClear;
        if (queAtEnd > 0) { que0 = queAtEnd; } // Update queue at end of prior protected "green" for 
                                                             // second iteration
      }
    } else {
      // No lead/lag combination
      comboNo = 5;

      // intree
      float[] ret = queueStatusChange(0, 0 - redFlowRate, effRed, queR, timeToClear);
      // With no lead/lag pairing the red starts from an empty queue, and only one pass is run.
      queR = ret[0];
      timeToClear = ret[1];

      // inter
      float dischargeRate = (laneSatFlow / 3600) - grnFlowRate;
      ret = queueStatusChange(queR, dischargeRate, effGrn, queAtEnd, timeToClear);
      queAtEnd = ret[0];
      timeToClear = ret[1];

      currInt.getTimerQueServeTime()[j][3] = timeToClear;
      currInt.getTimerQueClearTime()[j][3] = timeToClear;
    }

    // Calculate delay

    if (calcMOEs) {
      // Each call passes the starting queue, then alternating segment-end time and queue, and
      // closes on the starting queue again. The argument order must follow the segment order used
      // above for that combination.
      switch (comboNo) {
        case 1:
          // Leading leading left-turn then right-turn
          currInt.getTimerGroupUniformDelay()[j][3] = getUniformDelay(currInt, laneVolume, phaseCapacity, quePt,
              tQue1, que1, tQuePm, quePm, timeToClear, quePt, 0, 0, 0, 0, 0, 0);
          break;
        case 2:
          // Leading lagging left-turn then right-turn
          currInt.getTimerGroupUniformDelay()[j][3] = getUniformDelay(currInt, laneVolume, phaseCapacity, que0,
              tQuePt, quePt, tQue1, que1, tQuePm, quePm, timeToClear, que0, 0, 0, 0, 0);
          break;
        case 3:
          // Lagging leading left-turn then right-turn
          currInt.getTimerGroupUniformDelay()[j][3] = getUniformDelay(currInt, laneVolume, phaseCapacity, que0,
              tQuePt, quePt, tQue1, que1, tQuePm, quePm, timeToClear, que0, 0, 0, 0, 0);
          break;
        case 4:
          // Lagging lagging left-turn then right-turn
          // delay as thru
          currInt.getTimerGroupUniformDelay()[j][3] = getUniformDelay(currInt, laneVolume, phaseCapacity, que0,
              tQuePt, quePt, tQuePm, quePm, timeToClear, que0, 0, 0, 0, 0, 0, 0);
          break;
        default:
          // No lead/lag combination
          currInt.getTimerGroupUniformDelay()[j][3] = getUniformDelay(currInt, laneVolume, phaseCapacity, 0, effRed,
              queR, timeToClear, 0, 0, 0, 0, 0, 0, 0, 0, 0);
          break;
      }

      // Calculate available capacity
      float availGreen = currInt.getTimerDuration()[j] - currInt.getTimerIntergreen()[j];
      // Maximum green replaces the available green only when it is larger and the chapter is 18,
      // or 17 for movements other than n = 2 and 6.
      if ((currInt.getTimerMaxGreen()[j] > availGreen)
          && ((facility.getiChap() == 18) || 
                ((facility.getiChap() == 17) && (n != 2) && (n != 6)))) {
        availGreen = currInt.getTimerMaxGreen()[j];

      }
      // Converts the available green to an effective green; 40 s with 2 s lost and 2 s end use
      // stays 40 s.
      availGreen = availGreen - currInt.getIntStartUpLostTimeN()[mRight]
          + currInt.getIntEndUseN()[mRight];
      // Same form as phaseCapacity, with availGreen in place of effGrn.
      currInt.getTimerGroupAvailCapacity()[j][3] = ((availGreen * currInt.getTimerGroupSatFlow()[j][3]) + 
          (currInt.getTimerProtRTEffGreen()[j] * currInt.getTimerProtRTSatFlow()[j]))
          / currInt.getCycleLength() * nbrLanes;
      currInt.getTimerGroupCapacity()[j][3] = phaseCapacity * nbrLanes;

      // Calculate stops and queues and Add to queue array
      if ((comboNo == 1) || (comboNo == 2) || (comboNo == 3) || (comboNo == 4)) {
        // Combos 1 to 4 use the multi-segment stop model; the unpaired case uses the
        // protected-movement one for lane group index 3.
        adp_RightTurnExclLane(facility, currInt, j, comboNo, laneVolume, grnFlowRate, redFlowRate, laneSatFlow,
            effGrn, effRedPm, effRedPt, quePm, quePt);
      } else {

        // Treated as a protected movement
        adp_ProtMvmt(facility, currInt, j, 3, mRight, laneVolume, grnFlowRate, redFlowRate, laneSatFlow, effGrn, queR);
      }
    }
  }

  /**
   * This method determines the queue and stops for a right-turn movement that is serviced in an 
   * exclusive lane.
   * @param facility
   * @param int comboNo = Right-turn movement phasing type, as described in the "rightturnexcllane" method
   * @param float laneVolume = Adjusted volume for right-turn movement (vphpl)
   * @param float grnFlowRate = Right-turn movement flow rate during green (veh/s)
   * @param float redFlowRate = Right-turn movement flow rate during red (veh/s)
   * @param float laneSatFlow = Adjusted saturation flow rate for right turn movement (vphpl)
   * @param float effGrn = Effective green for right-turn movement
   * @param float effRedPm = Effective red time preceding main protected phase
   * @param float effRedPt = Effective red time preceding secondary protected phase
   * @param float quePm = Queue at end of main protected phase
   * @param float quePt = Queue at end of secondary protected phase
   */
  private static void adp_RightTurnExclLane(Facility facility, Intersection currInt, int j, int comboNo,
      float laneVolume, float grnFlowRate, float redFlowRate, float laneSatFlow, float effGrn, float effRedPm,
      float effRedPt, float quePm, float quePt) {

    float grnR = currInt.getTimerProtRTEffGreen()[j];
    float sPt = currInt.getTimerProtRTSatFlow()[j];
    int mRight = currInt.getTimerPhaseAssign()[j][3];

    // get the red
    float effRed = currInt.getCycleLength() - grnR - effGrn;

    float largestQue = 0;
    float nbrStops = 0;

    if (comboNo == 1) {
      // Timed from the start of the main green, the schedule is laneSatFlow over the main green,
      // the protected right-turn rate over the next grnR seconds, then zero until cycle end.
      // Combos 2 and 3 put effRedPt of zero discharge between the two greens. Combo 4 puts the
      // zero-discharge red first and the protected interval last.
      float[] ret = adp_Analysis(facility, currInt, j, mRight, laneVolume, redFlowRate, effGrn,
          currInt.getCycleLength(), grnFlowRate, 0, effGrn, 0, 0, laneSatFlow / 3600, 0, effGrn,
          sPt / 3600, effGrn, effGrn + grnR, 0, effGrn + grnR, currInt.getCycleLength(), 0, 0, 0, 0, 0,
          0, 0, 0, 0, quePm, largestQue, nbrStops);
      largestQue = ret[0];
      nbrStops = ret[1];
    } else if (comboNo == 2) {
      float[] ret = adp_Analysis(facility, currInt, j, mRight, laneVolume, redFlowRate, effGrn,
          currInt.getCycleLength(), grnFlowRate, 0, effGrn, 0, 0, laneSatFlow / 3600, 0, effGrn, 0,
          effGrn, effGrn + effRedPt, sPt / 3600, effGrn + effRedPt, effGrn + effRedPt + grnR, 0,
          effGrn + effRedPt + grnR, currInt.getCycleLength(), 0, 0, 0, 0, 0, 0, quePm, largestQue, nbrStops);
      largestQue = ret[0];
      nbrStops = ret[1];
    } else if (comboNo == 3) {
      float[] ret = adp_Analysis(facility, currInt, j, mRight, laneVolume, redFlowRate, effGrn,
          currInt.getCycleLength(), grnFlowRate, 0, effGrn, 0, 0, laneSatFlow / 3600, 0, effGrn, 0,
          effGrn, effGrn + effRedPt, sPt / 3600, effGrn + effRedPt, effGrn + effRedPt + grnR, 0,
          effGrn + effRedPt + grnR, currInt.getCycleLength(), 0, 0, 0, 0, 0, 0, quePm, largestQue, nbrStops);
      largestQue = ret[0];
      nbrStops = ret[1];
    } else if (comboNo == 4) {
      float[] ret = adp_Analysis(facility, currInt, j, mRight, laneVolume, redFlowRate, effGrn,
          currInt.getCycleLength(), grnFlowRate, 0, effGrn, 0, 0, laneSatFlow / 3600, 0, effGrn, 0,
          effGrn, effGrn + effRed, sPt / 3600, effGrn + effRed, currInt.getCycleLength(), 0, 0, 0, 0, 0,
          0, 0, 0, 0, quePm, largestQue, nbrStops);
      largestQue = ret[0];
      nbrStops = ret[1];
    }

    // Departures per cycle: 600 vphpl over 100 s is 16.67. The 0.0001 keeps the stops ratio
    // defined when volume is zero.
    float departures = laneVolume / 3600 * currInt.getCycleLength() + 0.0001f;
    currInt.getTimerGroupUniformStops()[j][3] = nbrStops / departures;
    currInt.getTimerGroupUniformQueue()[j][3] = largestQue;
  }

  /**
   * This method determines the operational impacts of a permitted left-turn movement that is 
   * serviced in an exclusive lane. It includes delay, stops, queue formation and capacity.
   * @param Facility
   * @param n
   * @param int mLeft = Permitted left-turn movement number
   * @param float grnP = Effective green time for permitted left-turn 
   * movement
   */
  private static void qap_PermLeftExclLane(Facility facility, boolean calcMOEs, Intersection currInt, int j, int n, int mLeft,
      float grnP) {

    // Adjust sneaker capacity for left-turn type and opposing through lanes if needed
    float effSneakers = facility.getSneakers() * currInt.getIntSpillbackFactorN()[mLeft]
        * currInt.getIntMidSegCapFactorN()[mLeft];

    // Calculate effective green and red for permitted left-turn movement
    float effGrn = grnP;
    float effRed = currInt.getCycleLength() - effGrn;
    // A permitted green longer than the cycle leaves no red rather than a negative one.
    if (effRed < 0){
      effRed = 0;
    }

    // Portion of the permitted green served at the permitted saturation flow, limited to grnP
    float grnU = currInt.getTimerPermServeTime()[j];
    // Capping keeps grnP - grnU non-negative.
    if (grnU > grnP){
      grnU = grnP;
    }

    // Calculate capacity
    float nbrLanes = currInt.getIntLanesN()[mLeft];
    float sLt = currInt.getTimerPermSatFlow()[j];
    float laneSatFlow = currInt.getTimerGroupSatFlow()[j][1];
    float laneVolume = currInt.getTimerGroupVolume()[j][1] / nbrLanes;
    // Capacity is the gdiff portion plus the grnU portion plus sneakers converted from per-cycle
    // to hourly. 2 sneakers in a 90 s cycle add 80 vph.
    float permCapacity = (((grnP - grnU) * currInt.getTimerGdiffSatFlow()[j]) + 
        (grnU * laneSatFlow) + (effSneakers * 3600)) / currInt.getCycleLength();
    float phaseCapacity = permCapacity;
    currInt.getIntCapacityN()[mLeft] = phaseCapacity * nbrLanes;

    if (laneVolume > phaseCapacity){
      laneVolume = phaseCapacity;
    }
      
    // Calculate flow rates in vehicles per second during red and green
    float redFlowRate;
    // There is no protected interval here, so red arrivals are spread over effRed alone.
    if (effRed > 0) {
      redFlowRate = (1 - currInt.getIntPortionOnGreenN()[mLeft]) * laneVolume / 3600 * currInt.getCycleLength() / effRed;
    } else {
      redFlowRate = 0;
    }
    
    float grnFlowRate;
    if (effGrn > 0) {
      grnFlowRate = currInt.getIntPortionOnGreenN()[mLeft] * laneVolume / 3600 * currInt.getCycleLength() / effGrn;
    } else {
      grnFlowRate = 0;
    }

    // Initialize queue parameters
    float queR = 0;
    float timeToClear = 0;

    // calculate queue at the end of the red
    float[] ret = queueStatusChange(0, 0 - redFlowRate, effRed, queR, timeToClear);
    queR = ret[0];
    timeToClear = ret[1];

    // discharge rate during the first (grnP - grnU) portion of green
    float dischargeRate = (currInt.getTimerGdiffSatFlow()[j] / 3600) - grnFlowRate;

    // Calculate queue at end of the first green portion
    float queQ = 0;
    // The gdiff-rate portion is run first, then grnU at sLt; swapping them changes the queue at
    // each boundary.
    ret = queueStatusChange(queR, dischargeRate, (grnP - grnU), queQ, timeToClear);
    queQ = ret[0];
    timeToClear = ret[1];

    // Saved before the next call overwrites timeToClear.
    float tQueQ = timeToClear;

    // Calculate queue at end of green
    dischargeRate = (sLt / 3600) - grnFlowRate;
    float queP = 0;
    ret = queueStatusChange(queQ, dischargeRate, grnU, queP, timeToClear);
    queP = ret[0];
    timeToClear = ret[1];

    currInt.getTimerPermQueServeTime()[j] = timeToClear;
    currInt.getTimerQueServeTime()[j][1] = timeToClear;

    // Set queue clear time
    if ((queQ == 0) && (queP == 0)) {
      currInt.getTimerQueClearTime()[j][1] = tQueQ;
    } else {
      currInt.getTimerQueClearTime()[j][1] = timeToClear + (grnP - grnU);
    }

    // Limit the remaining queue to the sneaker capacity
    if (queP > effSneakers){
      // The cap comes after the clear times are stored, so those reflect the uncapped queue; only
      // the delay sees the capped value.
      queP = effSneakers;
    }

    float tQueP = timeToClear;

    if (calcMOEs) {

      // Calculate uniform delay asssuming no initial queue
      currInt.getTimerGroupUniformDelay()[j][1] = getUniformDelay(currInt, laneVolume, phaseCapacity, 0,
          effRed, queR, tQueQ, queQ, tQueP, queP, 0, 0, 0, 0, 0, 0);

      // Calculate available capacity
      float availGreen = currInt.getTimerDuration()[j] - currInt.getTimerIntergreen()[j];
      if ((currInt.getTimerMaxGreen()[j] > availGreen)
          && ((facility.getiChap() == 18) || 
            ((facility.getiChap() == 17) && (n != 2) && (n != 6)))) {
        // The extra green is the amount by which max green exceeds the available green, added to
        // effGrn; max 35, available 25 and effGrn 20 give 30 s.
        availGreen = currInt.getTimerMaxGreen()[j] - availGreen + effGrn;
      } else {
        availGreen = effGrn;
      }
      // Only the green beyond effGrn is added, at sLt; 10 s at 1600 in a 100 s cycle adds 160
      // vphpl.
      currInt.getTimerGroupAvailCapacity()[j][1] = (phaseCapacity + (((availGreen - effGrn) * sLt) / currInt
          .getCycleLength()))
          * nbrLanes;

      // no combo for capacity
      currInt.getTimerGroupCapacity()[j][1] = phaseCapacity * nbrLanes;

      // Calculate stops and queues and Add to queue array
      adp_PermLeftExclLane(facility, currInt, j, mLeft, laneVolume, grnFlowRate, redFlowRate, sLt, grnU, grnP, queR, queQ);

    }

  }

  /**
   * This method determines the queue and stops for a permitted left-turn movement that is 
   * serviced in an exclusive lane.
   * @param Facility
   * @param int mMvmt = Permitted left-turn movement number
   * @param float laneVolume = Adjusted volume for permitted left-turn movement (vphpl)
   * @param float grnFlowRate =Permitted left-turn movement flow rate during green (veh/s)
   * @param float redFlowRate =Permitted left-turn movement flow rate during red (veh/s)
   * @param float sLt =Adjusted left-turn saturation flow rate for 
   * permitted left-turn movement (vphgpl)
   * @param float grnU =  Portion of the permitted left-turn green served at sLt (s)
   * @param float grnP =Effective green time for permitted left-turn movement (s)              
   * @param float queR = Queue at end of red (veh)
   * @param float queQ = Queue at end of the first (grnP - grnU) green portion (veh)
   */
  private static void adp_PermLeftExclLane(Facility facility, Intersection currInt, int j, int mMvmt, float laneVolume,
      float grnFlowRate, float redFlowRate, float sLt, float grnU, float grnP, float queR, float queQ) {

    // Adjust sneaker capacity for left-turn type and opposing through lanes if needed

    float effSneakers = facility.getSneakers() * currInt.getIntSpillbackFactorN()[mMvmt]
        * currInt.getIntMidSegCapFactorN()[mMvmt];

    float effRed = currInt.getCycleLength() - grnP;

    float largestQue = 0;
    float nbrStops = 0;

    // Read as rate, start, end triples timed from the start of red, the discharge schedule is zero
    // over the red, the gdiff rate over the first grnP - grnU seconds of green, and sLt until 0.1
    // s before cycle end. Over the last 0.1 s the rate is sLt plus effSneakers / 0.1, so all
    // sneakers leave at cycle end; 2 sneakers add a burst of 20 veh/s.
    float[] ret = adp_Analysis(facility, currInt, j, mMvmt, laneVolume, redFlowRate, 0, effRed,
        grnFlowRate, effRed, currInt.getCycleLength(), 0, 0, 0, 0, effRed
        ,
        (currInt.getTimerGdiffSatFlow()[j] / 3600), effRed, effRed + grnP - grnU, sLt / 3600,
        effRed + grnP - grnU, currInt.getCycleLength() - 0.1f, (effSneakers / 0.1f) + (sLt / 3600),
     currInt.getCycleLength() - 0.1f, currInt.getCycleLength(), 0, 0, 0, 0, 0, 0, 0, largestQue,
        nbrStops);
    largestQue = ret[0];
    nbrStops = ret[1];

    float departures = laneVolume / 3600 * currInt.getCycleLength() + 0.0001f;
    currInt.getTimerGroupUniformStops()[j][1] = nbrStops / departures;
    currInt.getTimerGroupUniformQueue()[j][1] = largestQue;

  }



    // Protected-phase handling for shared lanes: queue, green and red flow rates, clearance times,
    // delays and capacities for each lane group of the approach.
    private static void qap_ProtSharedLane(Facility facility, boolean calcMOEs, Intersection currInt, int j, int n, int mLeft, int mThru, int mRight, float effGrn, int caseNbr) {

        float dischargeRate, effRed, queAtEnd,
                portionOnGreen, availGreen, redFlowRate, grnFlowRate,
                groupSatFlow, groupVolume, laneVolume, phaseCapacity;

        float nbrLanes, queR;
        String group1, group2, group3;

        // If effGrn exceeds the cycle, red becomes zero, and the red-rate branches below then skip
        // their division.
        effRed = currInt.getCycleLength() - effGrn;
        if (effRed < 0.0f) effRed = 0.0f;

        availGreen = currInt.getTimerDuration()[j] - currInt.getTimerIntergreen()[j];
        // Max green replaces the timer green only when it is larger, and only for chapter 18, or
        // for chapter 17 on phases other than 2 and 6.
        if (currInt.getTimerMaxGreen()[j] > availGreen && (facility.getiChap() == 18 || (facility.getiChap() == 17 && n != 2 && n != 6))) {
            availGreen = currInt.getTimerMaxGreen()[j];
        }
        // Start-up lost time and end use are taken from the through movement for every lane group
        // on this approach.
        availGreen = availGreen - currInt.getIntStartUpLostTimeN()[mThru] + currInt.getIntEndUseN()[mThru];
        float thruLanes = currInt.getIntLanesN()[mThru];
        group1 = currInt.getTimerGroupAssignedLanes()[j][1];
        group2 = currInt.getTimerGroupAssignedLanes()[j][2];
        group3 = currInt.getTimerGroupAssignedLanes()[j][3];

        // L+T : LT sharing left-most lane
        if ((caseNbr == 11 && group1.equals("L+T")) || (caseNbr == 12 && group1.equals("L+T"))) {

            groupSatFlow = currInt.getTimerGroupSatFlow()[j][1];
            groupVolume = currInt.getTimerGroupVolume()[j][1];
            phaseCapacity = (effGrn / currInt.getCycleLength()) * groupSatFlow;
            laneVolume = groupVolume;
            // Volume is capped at the phase capacity, so an oversaturated lane is queued and
            // delayed at capacity rather than beyond it.
            if (laneVolume > phaseCapacity) laneVolume = phaseCapacity;
            // This is a volume-weighted portion on green for the left and through shares of the
            // lane. The 0.001 keeps a zero group volume from dividing by zero. Example: group 400,
            // left 100, P_left 0.2, P_thru 0.5 gives (300*0.5 + 100*0.2)/400.001 ≈ 0.425.
            portionOnGreen = ((groupVolume - currInt.getIntVolumeN()[mLeft]) * currInt.getIntPortionOnGreenN()[mThru] + currInt.getIntVolumeN()[mLeft] * currInt.getIntPortionOnGreenN()[mLeft]) / (groupVolume + 0.001f);

            redFlowRate = 0.0f;
            if (effRed > 0.0f) {
                // Arrivals on red, in veh/s, are spread over the red interval only. Example: 360
                // veh/h, P 0.4, C 100, r 60 gives 0.6*0.1*100/60 = 0.1 veh/s. The matching green
                // rate with g 40 is also 0.1 veh/s.
                redFlowRate = (1.0f - portionOnGreen) * laneVolume / 3600.0f * currInt.getCycleLength() / effRed;
            } else {
                redFlowRate = 0.0f;
            }

            grnFlowRate = 0.0f;
            if (effGrn > 0.0f) {
                grnFlowRate = portionOnGreen * laneVolume / 3600.0f * currInt.getCycleLength() / effGrn;
            } else {
                grnFlowRate = 0.0f;
            }

            float timeToClear = 0.0f;
            queR = 0.0f;
            // The red interval is passed to queueStatusChange as the negative of the red arrival
            // rate, starting from an empty queue. That makes the queue build over effRed. The
            // result then seeds the green-interval call.
            float[] ret = queueStatusChange(0.0f, (0.0f - redFlowRate), effRed, queR, timeToClear);
            queR = ret[0];
            timeToClear = ret[1];

            // Net queue discharge is saturation flow in veh/s minus green arrivals. For example,
            // 1800 veh/h is 0.5 veh/s, less 0.1 gives 0.4 veh/s.
            dischargeRate = groupSatFlow / 3600.0f - grnFlowRate;
            queAtEnd = 0.0f;
            ret = queueStatusChange(queR, dischargeRate, effGrn, queAtEnd, timeToClear);
            queAtEnd = ret[0];
            timeToClear = ret[1];
            // Serve time and clear time are both set to the same time-to-clear value.
            currInt.getTimerQueServeTime()[j][1] = timeToClear;
            currInt.getTimerQueClearTime()[j][1] = timeToClear;

            if (calcMOEs) {
                currInt.getTimerGroupUniformDelay()[j][1] = getUniformDelay(currInt, laneVolume, phaseCapacity, 0.0f, effRed, queR, timeToClear, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
                // Available capacity uses availGreen, which may include max green, while capacity
                // uses effGrn.
                currInt.getTimerGroupAvailCapacity()[j][1] = (availGreen / currInt.getCycleLength()) * groupSatFlow;
                currInt.getTimerGroupCapacity()[j][1] = phaseCapacity;
                adp_ProtMvmt(facility, currInt, j, 1, mThru, laneVolume, grnFlowRate, redFlowRate, groupSatFlow, effGrn, queR);
            }
        }

        // T+R cases: 4, 6, 10, 12
        if ((caseNbr == 4 || caseNbr == 6 || caseNbr == 10 || caseNbr == 12) && group3.equals("T+R")) {
            groupSatFlow = currInt.getTimerGroupSatFlow()[j][3];
            groupVolume = currInt.getTimerGroupVolume()[j][3];
            phaseCapacity = (effGrn / currInt.getCycleLength()) * groupSatFlow;
            laneVolume = groupVolume;
            if (laneVolume > phaseCapacity) laneVolume = phaseCapacity;
            portionOnGreen = ((groupVolume - currInt.getIntVolumeN()[mRight]) * currInt.getIntPortionOnGreenN()[mThru] + currInt.getIntVolumeN()[mRight] * currInt.getIntPortionOnGreenN()[mRight]) / (groupVolume + 0.001f);
            redFlowRate = 0.0f;
            if (effRed > 0.0f) {
                redFlowRate = (1.0f - portionOnGreen) * laneVolume / 3600.0f * currInt.getCycleLength() / effRed;
            } else {
                redFlowRate = 0.0f;
            }

            grnFlowRate = 0.0f;
            if (effGrn > 0.0f) {
                grnFlowRate = portionOnGreen * laneVolume / 3600.0f * currInt.getCycleLength() / effGrn;
            } else {
                grnFlowRate = 0.0f;
            }

            float timeToClear = 0.0f;
            queR = 0.0f;
            float[] ret = queueStatusChange(0.0f, (0.0f - redFlowRate), effRed, queR, timeToClear);
            queR = ret[0];
            timeToClear = ret[1];

            dischargeRate = groupSatFlow / 3600.0f - grnFlowRate;
            queAtEnd = 0.0f;
            ret = queueStatusChange(queR, dischargeRate, effGrn, queAtEnd, timeToClear);
            queAtEnd = ret[0];
            timeToClear = ret[1];
            currInt.getTimerQueServeTime()[j][3] = timeToClear;
            currInt.getTimerQueClearTime()[j][3] = timeToClear;

            if (calcMOEs) {
                currInt.getTimerGroupUniformDelay()[j][3] = getUniformDelay(currInt, laneVolume, phaseCapacity, 0.0f, effRed, queR, timeToClear, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
                currInt.getTimerGroupAvailCapacity()[j][3] = (availGreen / currInt.getCycleLength()) * groupSatFlow;
                currInt.getTimerGroupCapacity()[j][3] = phaseCapacity;
                adp_ProtMvmt(facility, currInt, j, 3, mThru, laneVolume, grnFlowRate, redFlowRate, groupSatFlow, effGrn, queR);
            }
        }

        // Through Case
        if ((caseNbr == 4 || caseNbr == 6 || caseNbr == 10 || caseNbr == 12) && group2.equalsIgnoreCase("T")) {
            nbrLanes = currInt.getTimerGroupLanes()[j][2];
            groupSatFlow = currInt.getTimerGroupSatFlow()[j][2];
            groupVolume = currInt.getTimerGroupVolume()[j][2];
            phaseCapacity = (effGrn / currInt.getCycleLength()) * groupSatFlow;
            // Here the group saturation flow is per lane, so volume is split per lane and
            // capacities are scaled back up by nbrLanes. In float a zero lane count gives infinity
            // or NaN, not an exception.
            laneVolume = groupVolume / nbrLanes;
            if (laneVolume > phaseCapacity) laneVolume = phaseCapacity;
            portionOnGreen = currInt.getIntPortionOnGreenN()[mThru];
            redFlowRate = 0.0f;
            if (effRed > 0.0f) {
                redFlowRate = (1.0f - portionOnGreen) * laneVolume / 3600.0f * currInt.getCycleLength() / effRed;
            } else {
                redFlowRate = 0.0f;
            }

            grnFlowRate = 0.0f;
            if (effGrn > 0.0f) {
                grnFlowRate = portionOnGreen * laneVolume / 3600.0f * currInt.getCycleLength() / effGrn;
            } else {
                grnFlowRate = 0.0f;
            }

            float timeToClear = 0.0f;
            queR = 0.0f;
            float[] ret = queueStatusChange(0.0f, (0.0f - redFlowRate), effRed, queR, timeToClear);
            queR = ret[0];
            timeToClear = ret[1];

            dischargeRate = groupSatFlow / 3600.0f - grnFlowRate;
            queAtEnd = 0.0f;
            ret = queueStatusChange(queR, dischargeRate, effGrn, queAtEnd, timeToClear);
            queAtEnd = ret[0];
            timeToClear = ret[1];
            currInt.getTimerQueServeTime()[j][2] = timeToClear;
            currInt.getTimerQueClearTime()[j][2] = timeToClear;

            if (calcMOEs) {
                currInt.getTimerGroupUniformDelay()[j][2] = getUniformDelay(currInt, laneVolume, phaseCapacity, 0.0f, effRed, queR, timeToClear, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
                currInt.getTimerGroupAvailCapacity()[j][2] = (availGreen / currInt.getCycleLength()) * groupSatFlow * nbrLanes;
                currInt.getTimerGroupCapacity()[j][2] = phaseCapacity * nbrLanes;
                adp_ProtMvmt(facility, currInt, j, 2, mThru, laneVolume, grnFlowRate, redFlowRate, groupSatFlow, effGrn, queR);
            }
        }

        // L+T+R: one shared lane for all three movements (Case 12)
        if (caseNbr == 12 && group1.equals("L+T+R")) {
            groupSatFlow = currInt.getTimerGroupSatFlow()[j][1];
            groupVolume = currInt.getTimerGroupVolume()[j][1];
            phaseCapacity = effGrn * groupSatFlow / currInt.getCycleLength();
            laneVolume = groupVolume;
            if (laneVolume > phaseCapacity) laneVolume = phaseCapacity;

            // With one lane carrying all three movements, portion on green is weighted over left,
            // through and right volumes.
            portionOnGreen = (currInt.getIntVolumeN()[mLeft] * currInt.getIntPortionOnGreenN()[mLeft] + currInt.getIntVolumeN()[mRight] * currInt.getIntPortionOnGreenN()[mRight] + currInt.getIntVolumeN()[mThru] * currInt.getIntPortionOnGreenN()[mThru]) / (groupVolume + 0.001f);
            redFlowRate = 0.0f;
            if (effRed > 0.0f) {
                redFlowRate = (1.0f - portionOnGreen) * laneVolume / 3600.0f * currInt.getCycleLength() / effRed;
            } else {
                redFlowRate = 0.0f;
            }

            grnFlowRate = 0.0f;
            if (effGrn > 0.0f) {
                grnFlowRate = portionOnGreen * laneVolume / 3600.0f * currInt.getCycleLength() / effGrn;
            } else {
                grnFlowRate = 0.0f;
            }

            float timeToClear = 0.0f;
            queR = 0.0f;
            float[] ret = queueStatusChange(0.0f, (0.0f - redFlowRate), effRed, queR, timeToClear);
            queR = ret[0];
            timeToClear = ret[1];

            dischargeRate = groupSatFlow / 3600.0f - grnFlowRate;
            queAtEnd = 0.0f;
            ret = queueStatusChange(queR, dischargeRate, effGrn, queAtEnd, timeToClear);
            queAtEnd = ret[0];
            timeToClear = ret[1];
            currInt.getTimerQueServeTime()[j][1] = timeToClear;
            currInt.getTimerQueClearTime()[j][1] = timeToClear;

            if (calcMOEs) {
                currInt.getTimerGroupUniformDelay()[j][1] = getUniformDelay(currInt, laneVolume, phaseCapacity, 0.0f, effRed, queR, timeToClear, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
                currInt.getTimerGroupAvailCapacity()[j][1] = (availGreen / currInt.getCycleLength()) * groupSatFlow;
                currInt.getTimerGroupCapacity()[j][1] = phaseCapacity;
                adp_ProtMvmt(facility, currInt, j, 1, mThru, laneVolume, grnFlowRate, redFlowRate, groupSatFlow, effGrn, queR);
            }
        }

        // Movement capacities: right turn and through for cases 4, 6, 10; left, right and through for 11, 12
        if (caseNbr == 4 || caseNbr == 6 || caseNbr == 10) {
            currInt.getIntCapacityN()[mRight] = (effGrn * currInt.getTimerMvmtSatFlow()[j][3] / currInt.getCycleLength());
            if (thruLanes > 1.0f) {
                // Approach capacity is the shared T+R lane plus (thruLanes - 1) exclusive through
                // lanes, and through gets what right does not use. Example: g 40, C 100, sat 1500
                // and 1800, 3 lanes gives 40*(1500+3600)/100 = 2040.
                float approachCapacity = effGrn * (currInt.getTimerGroupSatFlow()[j][3] + currInt.getTimerGroupSatFlow()[j][2] * (thruLanes - 1.0f)) / currInt.getCycleLength();
                currInt.getIntCapacityN()[mThru] = approachCapacity - currInt.getIntCapacityN()[mRight];
            } else {
                float approachCapacity = effGrn * currInt.getTimerGroupSatFlow()[j][3] / currInt.getCycleLength();
                currInt.getIntCapacityN()[mThru] = approachCapacity - currInt.getIntCapacityN()[mRight];
            }

        } else if ((caseNbr == 11 || caseNbr == 12)) {

            currInt.getIntCapacityN()[mLeft] = (effGrn * currInt.getTimerMvmtSatFlow()[j][1] / currInt.getCycleLength());
            currInt.getIntCapacityN()[mRight] = (effGrn * currInt.getTimerMvmtSatFlow()[j][3] / currInt.getCycleLength());

            if ((thruLanes + currInt.getIntLanesN()[mRight]) > 1.0f) {
                if (caseNbr == 11) {
                    float approachCapacity = effGrn * (currInt.getTimerGroupSatFlow()[j][1] + currInt.getTimerGroupSatFlow()[j][2] * (thruLanes - 1.0f)) / currInt.getCycleLength();
                    currInt.getIntCapacityN()[mThru] = approachCapacity - currInt.getIntCapacityN()[mLeft];
                } else if (caseNbr == 12) {
                    // Case 12 has both an L+T and a T+R lane counted among the through lanes, so
                    // only (thruLanes - 2) are exclusive.
                    float approachCapacity = effGrn * (currInt.getTimerGroupSatFlow()[j][1] + currInt.getTimerGroupSatFlow()[j][2] * (thruLanes - 2.0f) + currInt.getTimerGroupSatFlow()[j][3]) / currInt.getCycleLength();
                    currInt.getIntCapacityN()[mThru] = approachCapacity - currInt.getIntCapacityN()[mLeft] - currInt.getIntCapacityN()[mRight];
                }
            } else if ((thruLanes + currInt.getIntLanesN()[mRight]) == 1.0f) {
                float approachCapacity = effGrn * (currInt.getTimerGroupSatFlow()[j][1]) / currInt.getCycleLength();
                currInt.getIntCapacityN()[mThru] = approachCapacity - currInt.getIntCapacityN()[mLeft] - currInt.getIntCapacityN()[mRight];
            }
        }

    }


	/**
	 * Holds the signal-timing computations for one intersection; the method shown writes its results
	 * into the per-timer and per-movement arrays of the Intersection.
	 */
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
				laneVolume = phaseCapacity;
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
				laneVolume = phaseCapacity;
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
				laneVolume = phaseCapacity;
			}
			portionOnGreen = currInt.getIntPortionOnGreenN()[mThru];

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
				laneVolume = phaseCapacity;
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
				laneVolume = phaseCapacity;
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

					dischargeRate = sInProt / 3600 - grnFlowRate;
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
					
					dischargeRate = sInProt / 3600 - grnFlowRate;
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
				laneVolume = phaseCapacity;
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

					dischargeRate = sLTRProt / 3600 - grnFlowRate;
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
					
					dischargeRate = sLTRProt / 3600 - grnFlowRate;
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



    private static void adp_PermSharedMvmt(Facility facility, Intersection currInt, int j, int mMvmt, float laneVolume,
                                           float grnFlowRate, float redFlowRate, float laneSatFlow,
                                           float sDiff, float sIn, float grnF, float grnDiff, float grnU,
                                           float que0, float queR, float queF, float queQ) {
        // Sneakers are scaled by the spillback and mid-segment capacity factors, then released as
        // a rate over the last 0.1 s of the cycle; 1.5 sneakers give 1.5 / 0.1 = 15 veh/s.
        float effSneakers = (currInt.getTimerPortionLeftsInsideLane()[j] + 1.0F) *
                currInt.getIntSpillbackFactorN()[mMvmt] * currInt.getIntMidSegCapFactorN()[mMvmt];
        // Red is whatever remains of the cycle after the three green parts; cycle 100, grnF 20,
        // grnDiff 10, grnU 30 give effRed 40.
        float effRed = currInt.getCycleLength() - grnF - grnDiff - grnU;
        float largestQue = 0.0F;
        float nbrStops = 0.0F;

        // The intervals run back to back from 0 to the cycle length, and each saturation flow is
        // turned from veh/h into veh/s by dividing by 3600.
        float[] ret = adp_Analysis(facility, currInt, j, mMvmt, laneVolume, redFlowRate,
                0, effRed, grnFlowRate,
                effRed, currInt.getCycleLength(), 0,
                0, 0,
                0, effRed, laneSatFlow / 3600.0F,
                effRed, effRed + grnF, sDiff / 3600.0F,
                effRed + grnF, effRed + grnF + grnDiff, sIn / 3600.0F,
                effRed + grnF + grnDiff, currInt.getCycleLength() - 0.1F, effSneakers / 0.1F + sIn / 3600.0F,
                currInt.getCycleLength() - 0.1F, currInt.getCycleLength(), 0,
                0, 0, que0,
                largestQue, nbrStops);

        // Floats are passed by value, so the peak queue and stop count only come back through the
        // returned array.
        largestQue = ret[0];
        nbrStops = ret[1];

        //  Calculate the average number of stops
        float departures = laneVolume / 3600.0F * currInt.getCycleLength() + 0.0001F;
        currInt.getTimerGroupUniformStops()[j][1] = nbrStops / departures;

        currInt.getTimerGroupUniformQueue()[j][1] = largestQue;
    }

    /**
     * adp_ProtPermShared
     * permissive OR protected phase of a mixed phasing protected-permisive shared left-turn movement
     */
    private static void adp_ProtPermShared(Facility facility, Intersection currInt, int j, int mMvmt,
                                           String phaseSequence, float laneVolume,
                                           float grnFlowRate, float redFlowRate, float laneSatFlow,
                                           float sDiff, float sIn, float sInProt,
                                           float grnF, float grnDiff, float grnU, float grnL,
                                           float que0, float queR, float queF, float queQ, float quePp) {
        //  Initialization
        float largestQue = 0.0F;
        float nbrStops = 0.0F;
        float effSneakers = currInt.getTimerPortionLeftsInsideLane()[j] + 1.0F;
        // The protected green grnL also comes out of the cycle, so the red here is shorter than in
        // the permissive-only case.
        float effRed = currInt.getCycleLength() - grnF - grnDiff - grnU - grnL;
        float grnP = grnF + grnDiff + grnU;

        //  Either:
        //  protected phase leads permissive or permissive leads protected
        if (phaseSequence.equals("Lead")) {
            //  Protected phase leads
            float[] ret = adp_Analysis(facility, currInt, j, mMvmt, laneVolume, redFlowRate,
                    grnP, grnP + effRed, grnFlowRate,
                    grnP + effRed, currInt.getCycleLength(), 0, grnP, laneSatFlow / 3600.0F,
                    0, grnF, sDiff / 3600.0F,
                    grnF, grnF + grnDiff, sIn / 3600.0F,
                    grnF + grnDiff, grnF + grnDiff + grnU, effSneakers / 0.1F + 0,
                    grnP, grnP + 0.1F, 0,
                    grnP + 0.1F, grnP + effRed, sInProt / 3600.0F,
                    grnP + effRed, currInt.getCycleLength(), que0,
                    largestQue, nbrStops);
            largestQue = ret[0];
            nbrStops = ret[1];

        } else if (phaseSequence.equals("Lag")) {
            //  permissive phase leads
            float[] ret = adp_Analysis(facility, currInt, j, mMvmt, laneVolume, redFlowRate,
                    0, effRed, grnFlowRate,
                    effRed, currInt.getCycleLength(), 0,
                    0, 0,
                    0, effRed, laneSatFlow / 3600.0F,
                    effRed, effRed + grnF, sDiff / 3600.0F,
                    effRed + grnF, effRed + grnF + grnDiff, sIn / 3600.0F,
                    effRed + grnF + grnDiff, effRed + grnP, effSneakers / 0.1F + sInProt / 3600.0F,
                    effRed + grnP, effRed + grnP + 0.1F, sInProt / 3600.0F,
                    grnP + effRed + 0.1F, currInt.getCycleLength(), que0,
                    largestQue, nbrStops);
            largestQue = ret[0];
            nbrStops = ret[1];
        }

        //  Calculate the average number of stops
        float departures = laneVolume / 3600.0F * currInt.getCycleLength() + 0.0001F;
        currInt.getTimerGroupUniformStops()[j][1] = nbrStops / departures;

        currInt.getTimerGroupUniformQueue()[j][1] = largestQue;
    }

	/**
	 * The method here returns nothing; it writes its results into the timer arrays of the Intersection
	 * it is given.
	 */

	/**
	 * Distributes the left, through and right turns of an approach over its shared lanes and sets the
	 * movement and lane group saturation flows and volumes. In the per-movement arrays index 1 holds the
	 * left turns, 2 the through movement and 3 the right turns.
	 */
	private static void portionTurnsInSharedLTRlane(Facility facility, Intersection currInt, int j, int approachLeftIdx, int approachThroughIdx, int approachRightIdx, float permissiveGreenTime, float effectiveGreen, float opposingFlow, float totalOpposingFlow, int intCaseNumber)
	{
		// Only case numbers 7, 8, 11, 12, 13 and 14 are handled, and any other number leaves
		// currInt unchanged. Results go into currInt's timer arrays at row j, and only the entries
		// a branch writes are replaced.
		int sharedLaneCount = currInt.getIntLanesN()[approachThroughIdx];
		float throughSatAdj = currInt.getIntSatFlowN()[approachThroughIdx]*currInt.getIntSpillbackFactorN()[approachThroughIdx]*currInt.getIntMidSegCapFactorN()[approachThroughIdx];
		float rightSatAdj = currInt.getIntSatFlowN()[approachRightIdx]*currInt.getIntParkBusSatFlowAdjN()[approachRightIdx]*currInt.getIntPedBikeSatFlowAdjN()[approachRightIdx]*currInt.getIntLaneUseFactorN()[approachRightIdx];

		if(intCaseNumber == 13 || intCaseNumber == 14) //protected and permitted green
		{
			float protectedGreenTime = effectiveGreen;
			// For these cases the effectiveGreen passed in holds the protected green, so it is
			// saved first. From here on it holds protected plus permissive green, but the formulas
			// below use the two parts directly.
			effectiveGreen = permissiveGreenTime + protectedGreenTime;
			
			float adjSharedLaneServiceTime = currInt.getTimerPermServeTime()[j];
			
			if(adjSharedLaneServiceTime > permissiveGreenTime)
			{
				adjSharedLaneServiceTime = permissiveGreenTime;
			}
			float adjfirstLeftBlockageTime = currInt.getTimerTimeToFirstBlk()[j];
			if(adjfirstLeftBlockageTime > permissiveGreenTime)
			{
				adjfirstLeftBlockageTime = permissiveGreenTime;
			}
			// Clamping each time to the permissive green is not enough on its own. After this
			// step, time to first blockage plus shared-lane service never exceeds the permissive
			// green. With 20 s permissive, 8 s to first blockage and 15 s service, service drops
			// to 12 s.
			if(adjfirstLeftBlockageTime > permissiveGreenTime - adjSharedLaneServiceTime)
			{
				adjSharedLaneServiceTime = permissiveGreenTime - adjfirstLeftBlockageTime;
			}

			float estimatedPortionLeftsInsideLane = 0;
			float throughLaneFactor = 0;
			float updatedEL_proh = 0;
			float permSatFlow = 0;
			// The result of permittedSatFlow replaces the 0 passed as its last argument. The
			// stored flow also carries the ped-bike, spillback and mid-segment factors of the
			// lefts.
			if(currInt.getIntVolumeN()[approachLeftIdx]>0)
			{
				estimatedPortionLeftsInsideLane = currInt.getTimerPortionLeftsInsideLane()[j];
				permSatFlow = permittedSatFlow(facility.getCriticalLeftTurnGap(), facility.getFollowUpLeftTurnGap_excl(), opposingFlow, permSatFlow);
				currInt.getTimerPermSatFlow()[j] = permSatFlow*currInt.getIntPedBikeSatFlowAdjN()[approachLeftIdx]*currInt.getIntSpillbackFactorN()[approachLeftIdx]*currInt.getIntMidSegCapFactorN()[approachLeftIdx];
			
				// Time-weighted lane factor: 0.91 over the permissive part and 1 over the
				// protected part. With 20 s permissive and 10 s protected it is (18.2 + 10) / 30,
				// about 0.94. With no protected green it reduces to the 0.91 used in cases 7 and
				// 8.
				throughLaneFactor = (0.91f*permissiveGreenTime + protectedGreenTime)/(permissiveGreenTime + protectedGreenTime);
				
				// This is the base saturation flow over the ped-bike adjusted permitted flow. The
				// floor of 1 applies to that ratio only; dividing out spillback and mid-segment
				// factors below 1 then raises it further. Example: 1900 / 500 = 3.8, then 3.8 /
				// 0.95 = 4.0.
				updatedEL_proh = facility.getSatFlowRate()/(permSatFlow*currInt.getIntPedBikeSatFlowAdjN()[approachLeftIdx]);
				if(updatedEL_proh < 1) updatedEL_proh = 1;
				updatedEL_proh /= currInt.getIntSpillbackFactorN()[approachLeftIdx]*currInt.getIntMidSegCapFactorN()[approachLeftIdx];
			}
			else//mvmt left does not exist in the lane
			{
				estimatedPortionLeftsInsideLane = 0;
				currInt.getTimerPermSatFlow()[j] = 0;
				throughLaneFactor = 1;
				updatedEL_proh = 1;
			}

			float gronly_gdiff1 = 0;
			float sharedlane_gdiff2 = 0;
			float gshared2_gdiff5 = 0;

			// Java passes these three floats by value, so computeFlowInGdiff cannot change them.
			// Its results come back only through the array, in the order gronly_gdiff1,
			// sharedlane_gdiff2, gshared2_gdiff5, and this order must match the three reads below.
			float[] returnedVals_gdiff = computeFlowInGdiff(currInt, j, approachLeftIdx, approachThroughIdx, approachRightIdx, throughSatAdj, estimatedPortionLeftsInsideLane, permissiveGreenTime, adjSharedLaneServiceTime, adjfirstLeftBlockageTime,facility.getLeftTurnEquivalency(), gronly_gdiff1, sharedlane_gdiff2, gshared2_gdiff5);
			gronly_gdiff1 = returnedVals_gdiff[0];
			sharedlane_gdiff2 = returnedVals_gdiff[1];
			gshared2_gdiff5 = returnedVals_gdiff[2];
			

			if(intCaseNumber == 13)
			{
				float totalLeftRightVolume = (currInt.getIntVolumeN()[approachLeftIdx]+currInt.getIntVolumeN()[approachThroughIdx]);
				// The 0.0001 keeps the division defined when both volumes are zero; the ratio is
				// then 0 and no lane is set aside for lefts. With 100 lefts and 400 throughs the
				// ratio is about 0.2.
				float leftTurnRatio = (currInt.getIntVolumeN()[approachLeftIdx])/(totalLeftRightVolume+0.0001f);//portion of lefts used a shared lane
				int hasLeftInSharedLane = 0;
				if(leftTurnRatio > 0) {hasLeftInSharedLane = 1;}
				float portionLeftsInsideLane = 0; 
				float portionRightsOutsideLane = 0; //portion of rights using a shared lane
				// With more than one lane, the split between shared and through-only lanes comes
				// from computeSharedLaneDistribution. With a single lane every left uses it, so
				// the portion is just the volume ratio.
				if(sharedLaneCount > 1)
				{
					// One lane is set aside for the lefts when there are any, and the rest are
					// passed as through-only lanes. In this case the right turns are counted on
					// their own lanes.
					float[] returnedVals = computeSharedLaneDistribution(facility, currInt, approachLeftIdx, approachThroughIdx, approachRightIdx, 0, hasLeftInSharedLane, sharedLaneCount - hasLeftInSharedLane, 0, currInt.getIntLanesN()[approachRightIdx], protectedGreenTime, permissiveGreenTime, adjfirstLeftBlockageTime, adjSharedLaneServiceTime, updatedEL_proh, gshared2_gdiff5, facility.getSneakers(), portionLeftsInsideLane, portionRightsOutsideLane);

					portionLeftsInsideLane = returnedVals[0];
					portionRightsOutsideLane = returnedVals[1];
				}

				else portionLeftsInsideLane = leftTurnRatio;


				// This overwrites the estimate read at the top of the branch, so a later call for
				// the same j starts from the portion found here.
				currInt.getTimerPortionLeftsInsideLane()[j] = portionLeftsInsideLane;
				float equivFactor_gshare_st = 1/(1+portionLeftsInsideLane*(facility.getLeftTurnEquivalency()-1));
				float equivFactor_gfirst_st = 1;
				// A portion of 0 gives a factor of 1. With a portion of 0.5 and updatedEL_proh 4.0
				// it is 1 / 2.5 = 0.4.
				float equivFactor_shareLane_st = 1/(1+portionLeftsInsideLane*(updatedEL_proh-1));//if zero lefts enter the lane no eq factor is needed.
				float equivFactor_gdiff = sharedlane_gdiff2/throughSatAdj;

				// Average of the per-period equivalency factors, each weighted by its period's
				// length, over the whole green. Take 10 s protected at 0.98, 5 s to first blockage
				// at 1, 10 s service at 0.5, 5 s of gdiff at 0.8 and 20 s permissive. The result
				// is (9.8 + 5 + 5 + 4) / 30, about 0.79.
				float equivFactor = (protectedGreenTime*equivFactor_gshare_st + adjfirstLeftBlockageTime*equivFactor_gfirst_st + adjSharedLaneServiceTime*equivFactor_shareLane_st + gronly_gdiff1*equivFactor_gdiff)/(protectedGreenTime+permissiveGreenTime);

				
				// The left turns take their portion of each period except the time to first
				// blockage. That term is multiplied by 0 and counts only for the through movement
				// below.
				currInt.getTimerMvmtSatFlow()[j][1] = (portionLeftsInsideLane*protectedGreenTime*equivFactor_gshare_st + 0*adjfirstLeftBlockageTime*equivFactor_gfirst_st + portionLeftsInsideLane*adjSharedLaneServiceTime*equivFactor_shareLane_st + portionLeftsInsideLane*gronly_gdiff1*equivFactor_gdiff)/(protectedGreenTime+permissiveGreenTime)*throughSatAdj;

				// The through movement takes the rest of each shared-lane period and all of the
				// time to first blockage. It then adds each of the other sharedLaneCount - 1 lanes
				// at throughLaneFactor times the lane-use factor.
				currInt.getTimerMvmtSatFlow()[j][2] = ((1-portionLeftsInsideLane)*protectedGreenTime*equivFactor_gshare_st + 1*adjfirstLeftBlockageTime*equivFactor_gfirst_st + (1-portionLeftsInsideLane)*adjSharedLaneServiceTime*equivFactor_shareLane_st + (1-portionLeftsInsideLane)*gronly_gdiff1*equivFactor_gdiff)/(protectedGreenTime+permissiveGreenTime)*throughSatAdj + (sharedLaneCount - 1)*throughLaneFactor*currInt.getIntLaneUseFactorN()[approachThroughIdx]*throughSatAdj;
				
				// Dividing the right-turn equivalency by the spillback and mid-segment factors
				// raises it as those factors fall below 1, which lowers the right-turn flow. With
				// 1.18 and 0.95 it becomes about 1.24.
				float equivFactorR = facility.getRightTurnEquivalency()/(currInt.getIntSpillbackFactorN()[approachRightIdx]*currInt.getIntMidSegCapFactorN()[approachRightIdx]); //equivalent factor for total right turn flows that need to turn right exclusively
				// Per-lane right-turn flow times the number of right-turn lanes; the group entry
				// below keeps the per-lane value.
				currInt.getTimerMvmtSatFlow()[j][3] = rightSatAdj/equivFactorR*currInt.getIntLanesN()[approachRightIdx];
				
				
				if(sharedLaneCount > 1)
				{
					if(portionLeftsInsideLane>0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = equivFactor*throughSatAdj; //throughSatAdj is full saturation flow
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*throughLaneFactor*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						// portionLeftsInsideLane is the left share of the shared lane's volume, so
						// the shared lane carries left volume divided by it and the through-only
						// lanes carry the rest. With 100 lefts, a portion of 0.25 and 900 in
						// total, the shared lane gets 400 and the other lanes 500. The portion > 0
						// test keeps this division defined.
						currInt.getTimerGroupVolume()[j][1] = currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume - currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						 
						// These three shared-lane flows are written only when lefts use the shared
						// lane; in the other branches they keep whatever they held before.
						currInt.getTimerSharedSatFlowS_in_prot()[j] = throughSatAdj*equivFactor_gshare_st;
						currInt.getTimerGdiffSatFlow()[j] = throughSatAdj*equivFactor_gdiff;
						currInt.getTimerSharedSatFlowS_in()[j] = throughSatAdj*equivFactor_shareLane_st;
					}
					else{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume;
					}
					
				}
				else{
					// With a single lane, one group carries all left and through volume: group 1
					// when lefts are present, group 2 otherwise.
					if(portionLeftsInsideLane>0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = equivFactor*throughSatAdj;
						currInt.getTimerGroupVolume()[j][1] =totalLeftRightVolume;
						currInt.getTimerSharedSatFlowS_in_prot()[j] = throughSatAdj*equivFactor_gshare_st;
						currInt.getTimerGdiffSatFlow()[j] = throughSatAdj*equivFactor_gdiff;
						currInt.getTimerSharedSatFlowS_in()[j] = throughSatAdj*equivFactor_shareLane_st;
					}
					else{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj; 
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume;
					}
				}
				currInt.getTimerGroupSatFlow()[j][3] = rightSatAdj/equivFactorR;
				currInt.getTimerGroupVolume()[j][3] = currInt.getIntVolumeN()[approachRightIdx];
		 		
			}	
			else if(intCaseNumber == 14)
			{	
				// Case 14 adds the right turns to the shared volume, so left, through and right
				// traffic can all use the shared lanes.
				float totalLeftRightVolume = (currInt.getIntVolumeN()[approachLeftIdx]+currInt.getIntVolumeN()[approachThroughIdx] + currInt.getIntVolumeN()[approachRightIdx]);
				float rightTurnRatio = (currInt.getIntVolumeN()[approachRightIdx])/(totalLeftRightVolume+0.0001f);
				int hasRightInSharedLane = 0;
				if(rightTurnRatio > 0) {hasRightInSharedLane = 1;}

				float leftTurnRatio = (currInt.getIntVolumeN()[approachLeftIdx])/(totalLeftRightVolume+0.0001f);//portion of lefts used a shared lane
				int hasLeftInSharedLane = 0;
				if(leftTurnRatio > 0) {hasLeftInSharedLane = 1;}

				// rightSatAdj is not used in this case; the ped-bike adjustment of the right turns
				// is folded into this equivalency instead.
				float equivFactorR = facility.getRightTurnEquivalency()/currInt.getIntPedBikeSatFlowAdjN()[approachRightIdx]/(currInt.getIntSpillbackFactorN()[approachRightIdx]*currInt.getIntMidSegCapFactorN()[approachRightIdx]);
				
				float portionLeftsInsideLane = 0; 
				float portionRightsOutsideLane = 0; //portion of rights using a shared lane
				float equivFactor_shareLane_st = 0;
				float equivFactor_gfirst_st = 0;
				float equivFactor_gshare_st;
				float equivFactor_gdiff;
				float equivFactor;
				float equivFactor_right;

				if(sharedLaneCount > 1)
				{	
					// Up to one lane each is set aside for lefts and for rights, the rest are
					// passed as through-only lanes, and no exclusive right-turn lanes are counted.
					float[] returnedVals = computeSharedLaneDistribution(facility, currInt, approachLeftIdx, approachThroughIdx, approachRightIdx, 0, hasLeftInSharedLane, sharedLaneCount - hasLeftInSharedLane - hasRightInSharedLane, hasRightInSharedLane, 0, protectedGreenTime, permissiveGreenTime, adjfirstLeftBlockageTime, adjSharedLaneServiceTime, updatedEL_proh, gshared2_gdiff5, facility.getSneakers(), portionLeftsInsideLane, portionRightsOutsideLane);
					portionLeftsInsideLane = returnedVals[0];
					portionRightsOutsideLane = returnedVals[1];

					equivFactor_gshare_st = 1/(1+portionLeftsInsideLane*(facility.getLeftTurnEquivalency()-1));
					equivFactor_gfirst_st = 1;
					equivFactor_shareLane_st = 1/(1+portionLeftsInsideLane*(updatedEL_proh-1));//if zero lefts enter the lane no eq factor is needed.
					equivFactor_gdiff = sharedlane_gdiff2/throughSatAdj;

					equivFactor = (protectedGreenTime*equivFactor_gshare_st + adjfirstLeftBlockageTime*equivFactor_gfirst_st + adjSharedLaneServiceTime*equivFactor_shareLane_st + gronly_gdiff1*equivFactor_gdiff)/(protectedGreenTime+permissiveGreenTime);

					// Flow factor of the outside lane that the rights share. With
					// throughLaneFactor 0.94, a right portion of 0.3 and an equivalency of 1.18,
					// it is 0.94 / 1.054, about 0.89, before the parking-bus factor.
					equivFactor_right = throughLaneFactor/(1+portionRightsOutsideLane*(equivFactorR-1))*currInt.getIntParkBusSatFlowAdjN()[approachRightIdx];
				
					currInt.getTimerMvmtSatFlow()[j][1] = (portionLeftsInsideLane*protectedGreenTime*equivFactor_gshare_st + 0*adjfirstLeftBlockageTime + portionLeftsInsideLane*adjSharedLaneServiceTime*equivFactor_shareLane_st + portionLeftsInsideLane*gronly_gdiff1*equivFactor_gdiff)/(protectedGreenTime+permissiveGreenTime)*throughSatAdj;

					// Through flow is the rest of the inside lane, plus the rest of the outside
					// lane, plus sharedLaneCount - 2 middle lanes. With two lanes the last term is
					// zero.
					currInt.getTimerMvmtSatFlow()[j][2] = ((1-portionLeftsInsideLane)*protectedGreenTime*equivFactor_gshare_st + 1*adjfirstLeftBlockageTime + (1-portionLeftsInsideLane)*adjSharedLaneServiceTime*equivFactor_shareLane_st + (1-portionLeftsInsideLane)*gronly_gdiff1*equivFactor_gdiff)/(protectedGreenTime+permissiveGreenTime)*throughSatAdj + (1-portionRightsOutsideLane)*equivFactor_right*throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx] + (sharedLaneCount - 2)*throughLaneFactor*throughSatAdj*currInt.getIntLaneUseFactorN()[approachThroughIdx]*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx];
			   		
					currInt.getTimerMvmtSatFlow()[j][3] = portionRightsOutsideLane*equivFactor_right*throughSatAdj;
				   
				}
				else{
					// With one lane all three movements share it, so the portions are plain volume
					// ratios and each period's factor carries both turn penalties.
					portionLeftsInsideLane = leftTurnRatio;
					portionRightsOutsideLane = rightTurnRatio;
					
					equivFactor_gshare_st = 1/(1+portionLeftsInsideLane*(facility.getLeftTurnEquivalency()-1)+portionRightsOutsideLane*(equivFactorR-1))*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntParkBusSatFlowAdjN()[approachRightIdx];
					// The time to first blockage carries only the right-turn term, matching the
					// zero left share in that period below.
					equivFactor_gfirst_st = 1/(1+portionRightsOutsideLane*(equivFactorR-1))*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntParkBusSatFlowAdjN()[approachRightIdx];
					equivFactor_shareLane_st = 1/(1+portionLeftsInsideLane*(updatedEL_proh-1)+portionRightsOutsideLane*(equivFactorR-1))*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntParkBusSatFlowAdjN()[approachRightIdx];
					equivFactor_gdiff = sharedlane_gdiff2/throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntParkBusSatFlowAdjN()[approachRightIdx];
					equivFactor = (protectedGreenTime*equivFactor_gshare_st + adjfirstLeftBlockageTime*equivFactor_gfirst_st + adjSharedLaneServiceTime*equivFactor_shareLane_st + gronly_gdiff1*equivFactor_gdiff)/(protectedGreenTime+permissiveGreenTime);
					// Left and right turns share the single lane, so both use the same factor.
					equivFactor_right = equivFactor;
					currInt.getTimerMvmtSatFlow()[j][1] = (portionLeftsInsideLane*protectedGreenTime*equivFactor_gshare_st + 0*adjfirstLeftBlockageTime*equivFactor_gfirst_st + portionLeftsInsideLane*adjSharedLaneServiceTime*equivFactor_shareLane_st + portionLeftsInsideLane*gronly_gdiff1*equivFactor_gdiff)/(protectedGreenTime+permissiveGreenTime)*throughSatAdj;

					// Through traffic takes what lefts and rights leave: 1 - pL - pR of each
					// period, and 1 - pR of the time to first blockage.
					currInt.getTimerMvmtSatFlow()[j][2] = ((1-portionLeftsInsideLane-portionRightsOutsideLane)*protectedGreenTime*equivFactor_gshare_st + (1-portionRightsOutsideLane)*adjfirstLeftBlockageTime*equivFactor_gfirst_st + (1-portionLeftsInsideLane-portionRightsOutsideLane)*adjSharedLaneServiceTime*equivFactor_shareLane_st + (1-portionLeftsInsideLane-portionRightsOutsideLane)*gronly_gdiff1*equivFactor_gdiff)/(protectedGreenTime+permissiveGreenTime)*throughSatAdj;
			   						 
					currInt.getTimerMvmtSatFlow()[j][3] = (portionRightsOutsideLane*protectedGreenTime*equivFactor_gshare_st + portionRightsOutsideLane*adjfirstLeftBlockageTime*equivFactor_gfirst_st + portionRightsOutsideLane*adjSharedLaneServiceTime*equivFactor_shareLane_st + portionRightsOutsideLane*gronly_gdiff1*equivFactor_gdiff)/(protectedGreenTime+permissiveGreenTime)*throughSatAdj;
			   			
				} 

				currInt.getTimerPortionLeftsInsideLane()[j] = portionLeftsInsideLane;
				currInt.getTimerPortionRightsOutsideLane()[j] = portionRightsOutsideLane;

				// The group layout follows which turns use the shared lanes. A group whose portion
				// is zero is not written, which keeps the divisions by portion defined.
				if(sharedLaneCount > 1)
				{
					if(portionRightsOutsideLane == 0 && portionLeftsInsideLane>0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = equivFactor*throughSatAdj;
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*throughLaneFactor*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][1] = currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume - currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						currInt.getTimerSharedSatFlowS_in_prot()[j] = throughSatAdj*equivFactor_gshare_st;
						currInt.getTimerGdiffSatFlow()[j] = throughSatAdj*equivFactor_gdiff;
						currInt.getTimerSharedSatFlowS_in()[j] = throughSatAdj*equivFactor_shareLane_st;
					}
					else if(portionRightsOutsideLane > 0 && portionLeftsInsideLane == 0)
					{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupSatFlow()[j][3] = equivFactor_right*throughSatAdj;
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume - currInt.getIntVolumeN()[approachRightIdx]/portionRightsOutsideLane;
						currInt.getTimerGroupVolume()[j][3] = currInt.getIntVolumeN()[approachRightIdx]/portionRightsOutsideLane;
						currInt.getTimerSharedSatFlowS_out()[j] = throughSatAdj*equivFactor_right;
					}
					else if(portionRightsOutsideLane == 0 && portionLeftsInsideLane==0)
					{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume;
					}
					else if(portionRightsOutsideLane >0 && portionLeftsInsideLane >0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = equivFactor*throughSatAdj;
						currInt.getTimerGroupSatFlow()[j][3] = equivFactor_right*throughSatAdj;
						currInt.getTimerGroupVolume()[j][1] = currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						currInt.getTimerGroupVolume()[j][3] = currInt.getIntVolumeN()[approachRightIdx]/portionRightsOutsideLane;
						// With exactly two lanes both are shared, so there is no through-only lane
						// and group 2 is not written here.
						if(currInt.getIntLanesN()[approachThroughIdx]>2) 
						{
							currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*throughLaneFactor*currInt.getIntLaneUseFactorN()[approachThroughIdx];
							currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume - currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane - currInt.getIntVolumeN()[approachRightIdx]/portionRightsOutsideLane;
						}
						currInt.getTimerSharedSatFlowS_in_prot()[j] = throughSatAdj*equivFactor_gshare_st;
						currInt.getTimerGdiffSatFlow()[j] = throughSatAdj*equivFactor_gdiff;
						currInt.getTimerSharedSatFlowS_in()[j] = throughSatAdj*equivFactor_shareLane_st;
						currInt.getTimerSharedSatFlowS_out()[j] = throughSatAdj*equivFactor_right;

					}
				}
				else{
					if(portionRightsOutsideLane == 0 && portionLeftsInsideLane>0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = equivFactor*throughSatAdj;
						currInt.getTimerGroupVolume()[j][1] =totalLeftRightVolume;
						currInt.getTimerSharedSatFlowS_in_prot()[j] = throughSatAdj*equivFactor_gshare_st;
						currInt.getTimerGdiffSatFlow()[j] = throughSatAdj*equivFactor_gdiff;
						currInt.getTimerSharedSatFlowS_in()[j] = throughSatAdj*equivFactor_shareLane_st;
					}
					else if(portionRightsOutsideLane > 0 && portionLeftsInsideLane == 0)
					{	currInt.getTimerGroupSatFlow()[j][3] = equivFactor_right*throughSatAdj;
						currInt.getTimerGroupVolume()[j][3] = totalLeftRightVolume;	
						currInt.getTimerSharedSatFlowS_out()[j] = throughSatAdj*equivFactor_gfirst_st;
					}
					else if(portionRightsOutsideLane == 0 && portionLeftsInsideLane==0)
					{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume;
					}
					else if(portionRightsOutsideLane >0 && portionLeftsInsideLane >0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = equivFactor*throughSatAdj;
						currInt.getTimerGroupVolume()[j][1] =totalLeftRightVolume;
						currInt.getTimerGdiffSatFlow()[j] = throughSatAdj*equivFactor_gdiff;
						currInt.getTimerSharedSatFlowS_in()[j] = throughSatAdj*equivFactor_shareLane_st;
						currInt.getTimerSharedSatFlowS_out()[j] = throughSatAdj*equivFactor_gfirst_st;
						currInt.getTimerSharedSatFlowS_in_prot()[j] = throughSatAdj*equivFactor_gshare_st;
					}
				}
 				
			}
			
		}
		else if(intCaseNumber == 11 || intCaseNumber == 12)
		{
			float approachLeftMvmtFactor = 1;
			// The ped-bike adjustment of the lefts applies here only when there is no opposing
			// flow; otherwise the factor stays 1.
			if(totalOpposingFlow < 0.001f /* no opposing flow */) approachLeftMvmtFactor = currInt.getIntPedBikeSatFlowAdjN()[approachLeftIdx];

			// These cases have no time to first blockage, so the whole effective green counts as
			// shared-lane service.
			float adjSharedLaneServiceTime = effectiveGreen;
			float adjfirstLeftBlockageTime = 0;	
		
			// Example: an equivalency of 1.05 with ped-bike 1, spillback 0.95 and mid-segment 1
			// gives about 1.105.
			float equivFactor_gfirst = facility.getLeftTurnEquivalency()/approachLeftMvmtFactor/currInt.getIntSpillbackFactorN()[approachLeftIdx]/currInt.getIntMidSegCapFactorN()[approachLeftIdx];
	
			if(intCaseNumber == 11)
			{
				float eligibleLeftInVolume = (currInt.getIntVolumeN()[approachLeftIdx]+currInt.getIntVolumeN()[approachThroughIdx]);
				float leftTurnRatio = (currInt.getIntVolumeN()[approachLeftIdx])/(eligibleLeftInVolume+0.0001f);
				int hasLeftInSharedLane = 0;
				if(leftTurnRatio > 0) hasLeftInSharedLane = 1;
				float portionLeftsInsideLane = 0; 
				float portionRightsOutsideLane = 0; 

				if(sharedLaneCount > 1)
				{
					// No protected green, gdiff flow or sneakers are passed, and
					// equivFactor_gfirst takes the place where the other cases pass
					// updatedEL_proh.
					float[] returnedVals = computeSharedLaneDistribution(facility, currInt, approachLeftIdx, approachThroughIdx, approachRightIdx, 0, hasLeftInSharedLane, sharedLaneCount - hasLeftInSharedLane, 0, currInt.getIntLanesN()[approachRightIdx], 0, effectiveGreen, adjfirstLeftBlockageTime, adjSharedLaneServiceTime, equivFactor_gfirst, 0, 0, portionLeftsInsideLane, portionRightsOutsideLane);

					portionLeftsInsideLane = returnedVals[0];
					portionRightsOutsideLane = returnedVals[1];
				}

				else portionLeftsInsideLane = leftTurnRatio;
			 
				currInt.getTimerPortionLeftsInsideLane()[j] = portionLeftsInsideLane;
				// Example: a left portion of 0.2 and equivFactor_gfirst 1.105 give 1 / 1.021,
				// about 0.98, before the parking-bus factor.
				float permSatFlow_leftMvmt = 1/(1+portionLeftsInsideLane*(equivFactor_gfirst-1))*currInt.getIntParkBusSatFlowAdjN()[approachLeftIdx];

				currInt.getTimerMvmtSatFlow()[j][1] = portionLeftsInsideLane*permSatFlow_leftMvmt*throughSatAdj;
				// The through movement gets the rest of the shared lane plus each other lane at
				// the lane-use factor.
				currInt.getTimerMvmtSatFlow()[j][2] = ((1-portionLeftsInsideLane)*permSatFlow_leftMvmt+(sharedLaneCount - 1)*currInt.getIntLaneUseFactorN()[approachThroughIdx])*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*throughSatAdj;
   
			  	float equivFactorR = facility.getRightTurnEquivalency()/(currInt.getIntSpillbackFactorN()[approachRightIdx]*currInt.getIntMidSegCapFactorN()[approachRightIdx]);
			
				currInt.getTimerMvmtSatFlow()[j][3] = rightSatAdj/equivFactorR*currInt.getIntLanesN()[approachRightIdx];

				if(sharedLaneCount > 1)
				{
					if(portionLeftsInsideLane>0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = permSatFlow_leftMvmt*throughSatAdj;
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][1] = currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						currInt.getTimerGroupVolume()[j][2] = eligibleLeftInVolume - currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						 
					}
					else{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][2] = eligibleLeftInVolume;
					}
					
				}
				else{
					if(portionLeftsInsideLane>0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = permSatFlow_leftMvmt*throughSatAdj;
						currInt.getTimerGroupVolume()[j][1] =eligibleLeftInVolume;
					}
					else{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][2] = eligibleLeftInVolume;
					}	
				}
				currInt.getTimerGroupSatFlow()[j][3] = rightSatAdj/equivFactorR;
				currInt.getTimerGroupVolume()[j][3] = currInt.getIntVolumeN()[approachRightIdx];
		 		
			}	
			else if(intCaseNumber == 12)
			{		
				float eligibleLeftRightInVolume = (currInt.getIntVolumeN()[approachLeftIdx]+currInt.getIntVolumeN()[approachThroughIdx] + currInt.getIntVolumeN()[approachRightIdx]);
				float rightTurnRatio = (currInt.getIntVolumeN()[approachRightIdx])/(eligibleLeftRightInVolume+0.0001f);
				int hasRightInSharedLane = 0;
				if(rightTurnRatio > 0) hasRightInSharedLane = 1;

				float equivFactorR = facility.getRightTurnEquivalency()/currInt.getIntPedBikeSatFlowAdjN()[approachRightIdx]/(currInt.getIntSpillbackFactorN()[approachRightIdx]*currInt.getIntMidSegCapFactorN()[approachRightIdx]);
				
				float leftTurnRatio = (currInt.getIntVolumeN()[approachLeftIdx])/(eligibleLeftRightInVolume+0.0001f);
				int hasLeftInSharedLane = 0;
				if(leftTurnRatio > 0) hasLeftInSharedLane = 1;

				float portionLeftsInsideLane = 0; 
				float portionRightsOutsideLane = 0; 
				float permSatFlow_leftMvmt;
				float permSatFlow_rightMvmt;

				if(sharedLaneCount > 1)
				{	
					float[] returnedVals = computeSharedLaneDistribution(facility, currInt, approachLeftIdx, approachThroughIdx, approachRightIdx, 0, hasLeftInSharedLane, sharedLaneCount - hasLeftInSharedLane - hasRightInSharedLane, hasRightInSharedLane, 0, 0, effectiveGreen, adjfirstLeftBlockageTime, adjSharedLaneServiceTime, equivFactor_gfirst, 0, 0, portionLeftsInsideLane, portionRightsOutsideLane);
					
					portionLeftsInsideLane = returnedVals[0];
					portionRightsOutsideLane = returnedVals[1];
					permSatFlow_leftMvmt = 1/(1+portionLeftsInsideLane*(equivFactor_gfirst-1))*currInt.getIntParkBusSatFlowAdjN()[approachLeftIdx];
					
					permSatFlow_rightMvmt = 1/(1+portionRightsOutsideLane*(equivFactorR-1))*currInt.getIntParkBusSatFlowAdjN()[approachRightIdx];
					// Through flow is the rest of the outside lane, the rest of the inside lane
					// and the sharedLaneCount - 2 middle lanes.
					currInt.getTimerMvmtSatFlow()[j][2] = ((1-portionRightsOutsideLane)*permSatFlow_rightMvmt + (1-portionLeftsInsideLane)*permSatFlow_leftMvmt + (sharedLaneCount - 2)*currInt.getIntLaneUseFactorN()[approachThroughIdx])*throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx];

				}
				else{
					portionLeftsInsideLane = leftTurnRatio;
					portionRightsOutsideLane = rightTurnRatio;

					// In a single lane one factor carries both turn penalties and serves left and
					// right turns alike.
					permSatFlow_leftMvmt = 1/(1+portionLeftsInsideLane*(equivFactor_gfirst-1)+(portionRightsOutsideLane)*(equivFactorR-1))*currInt.getIntParkBusSatFlowAdjN()[approachLeftIdx]*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntParkBusSatFlowAdjN()[approachRightIdx];
					permSatFlow_rightMvmt = permSatFlow_leftMvmt;
					currInt.getTimerMvmtSatFlow()[j][2] = (1-portionLeftsInsideLane-portionRightsOutsideLane)*permSatFlow_leftMvmt*throughSatAdj;
				}
			
				// These are set after the branch because both lane layouts fill
				// permSatFlow_leftMvmt and permSatFlow_rightMvmt.
				currInt.getTimerMvmtSatFlow()[j][1] = portionLeftsInsideLane*permSatFlow_leftMvmt*throughSatAdj;
				currInt.getTimerPortionLeftsInsideLane()[j] = portionLeftsInsideLane;

				currInt.getTimerMvmtSatFlow()[j][3] = portionRightsOutsideLane*permSatFlow_rightMvmt*throughSatAdj;
				currInt.getTimerPortionRightsOutsideLane()[j] = portionRightsOutsideLane;

				if(sharedLaneCount > 1)
				{
					if(portionRightsOutsideLane == 0 && portionLeftsInsideLane>0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = permSatFlow_leftMvmt*throughSatAdj;
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][1] = currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						currInt.getTimerGroupVolume()[j][2] = eligibleLeftRightInVolume - currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						
					}
					else if(portionRightsOutsideLane > 0 && portionLeftsInsideLane == 0)
					{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupSatFlow()[j][3] = permSatFlow_rightMvmt*throughSatAdj;
						currInt.getTimerGroupVolume()[j][2] = eligibleLeftRightInVolume - currInt.getIntVolumeN()[approachRightIdx]/portionRightsOutsideLane;
						
						currInt.getTimerGroupVolume()[j][3] = currInt.getIntVolumeN()[approachRightIdx]/portionRightsOutsideLane;
						
					}
					else if(portionRightsOutsideLane == 0 && portionLeftsInsideLane==0)
					{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][2] = eligibleLeftRightInVolume;
					}
					else if(portionRightsOutsideLane >0 && portionLeftsInsideLane >0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = permSatFlow_leftMvmt*throughSatAdj ;
						currInt.getTimerGroupSatFlow()[j][3] = permSatFlow_rightMvmt*throughSatAdj;
						currInt.getTimerGroupVolume()[j][1] = currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						currInt.getTimerGroupVolume()[j][3] = currInt.getIntVolumeN()[approachRightIdx]/portionRightsOutsideLane;
						// With exactly two lanes both are shared, so group 2 is not written.
						if(currInt.getIntLanesN()[approachThroughIdx]>2) 
						{
							currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntLaneUseFactorN()[approachThroughIdx];
							currInt.getTimerGroupVolume()[j][2] = eligibleLeftRightInVolume - currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane - currInt.getIntVolumeN()[approachRightIdx]/portionRightsOutsideLane;
						}
					}
				}
				else{
					if(portionRightsOutsideLane == 0 && portionLeftsInsideLane>0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = permSatFlow_leftMvmt*throughSatAdj;
						currInt.getTimerGroupVolume()[j][1] =eligibleLeftRightInVolume;
					}
					else if(portionRightsOutsideLane > 0 && portionLeftsInsideLane == 0)
					{	currInt.getTimerGroupSatFlow()[j][3] = permSatFlow_rightMvmt*throughSatAdj;
						currInt.getTimerGroupVolume()[j][3] = eligibleLeftRightInVolume;	
					}
					else if(portionRightsOutsideLane == 0 && portionLeftsInsideLane==0)
					{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][2] = eligibleLeftRightInVolume;
					}
					else if(portionRightsOutsideLane >0 && portionLeftsInsideLane >0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = permSatFlow_leftMvmt*throughSatAdj;
						currInt.getTimerGroupVolume()[j][1] =eligibleLeftRightInVolume;
					}
				}
 				
			}
			
		}
		else if(intCaseNumber == 7 || intCaseNumber == 8) //no protection (computing the permitted saturation flow rate)
		{
			// A negative permissive green is treated as none.
			if(permissiveGreenTime < 0)
				permissiveGreenTime = 0;
			
			// With left turns present, only the permissive green counts. Without them, the
			// permissive green is widened to the whole effective green so the periods below cover
			// all of it.
			if(currInt.getIntVolumeN()[approachLeftIdx] > 0)
				effectiveGreen = permissiveGreenTime;
			else permissiveGreenTime = effectiveGreen;
			
			
			float adjSharedLaneServiceTime = currInt.getTimerPermServeTime()[j];
			
			if(adjSharedLaneServiceTime > permissiveGreenTime)
			{
				adjSharedLaneServiceTime = permissiveGreenTime;
			}
			float adjfirstLeftBlockageTime = currInt.getTimerTimeToFirstBlk()[j];
			if(adjfirstLeftBlockageTime > permissiveGreenTime)
			{
				adjfirstLeftBlockageTime = permissiveGreenTime;
			}
			if(adjfirstLeftBlockageTime > permissiveGreenTime - adjSharedLaneServiceTime)
			{
				adjSharedLaneServiceTime = permissiveGreenTime - adjfirstLeftBlockageTime;
			}
				
			float estimatedPortionLeftsInsideLane = 0;
			float throughLaneFactor = 0;
			float updatedEL_proh = 0;
			float permSatFlow = 0;
			if(currInt.getIntVolumeN()[approachLeftIdx]>0)
			{
				estimatedPortionLeftsInsideLane = currInt.getTimerPortionLeftsInsideLane()[j];
				permSatFlow = permittedSatFlow(facility.getCriticalLeftTurnGap(), facility.getFollowUpLeftTurnGap_excl(), opposingFlow, permSatFlow);
				currInt.getTimerPermSatFlow()[j] = permSatFlow*currInt.getIntPedBikeSatFlowAdjN()[approachLeftIdx]*currInt.getIntSpillbackFactorN()[approachLeftIdx]*currInt.getIntMidSegCapFactorN()[approachLeftIdx];
				 
				// This matches the formula used for cases 13 and 14 with zero protected green.
				throughLaneFactor = 0.91f;

				updatedEL_proh = facility.getSatFlowRate()/(permSatFlow*currInt.getIntPedBikeSatFlowAdjN()[approachLeftIdx]);
				if(updatedEL_proh < 1) updatedEL_proh = 1;
				updatedEL_proh /= currInt.getIntSpillbackFactorN()[approachLeftIdx]*currInt.getIntMidSegCapFactorN()[approachLeftIdx];
			}
			else//mvmt left does not exist in the lane
			{
				estimatedPortionLeftsInsideLane = 0;
				currInt.getTimerPermSatFlow()[j] = 0;
				throughLaneFactor = 1;
				updatedEL_proh = 1;
			}
			
			float gronly_gdiff1 = 0;
			float sharedlane_gdiff2 = 0;
			float gshared2_gdiff5 = 0;

			float[] returnedVals_gdiff = computeFlowInGdiff(currInt, j, approachLeftIdx, approachThroughIdx, approachRightIdx, throughSatAdj, estimatedPortionLeftsInsideLane, permissiveGreenTime, adjSharedLaneServiceTime, adjfirstLeftBlockageTime,facility.getLeftTurnEquivalency(), gronly_gdiff1, sharedlane_gdiff2, gshared2_gdiff5);
			gronly_gdiff1 = returnedVals_gdiff[0];
			sharedlane_gdiff2 = returnedVals_gdiff[1];
			gshared2_gdiff5 = returnedVals_gdiff[2];

			if(intCaseNumber == 7)
			{
				float totalLeftRightVolume = (currInt.getIntVolumeN()[approachLeftIdx]+currInt.getIntVolumeN()[approachThroughIdx]);
				float leftTurnRatio = (currInt.getIntVolumeN()[approachLeftIdx])/(totalLeftRightVolume+0.0001f);//portion of lefts used a shared lane
				int hasLeftInSharedLane = 0;
				if(leftTurnRatio > 0) {hasLeftInSharedLane = 1;}
				float portionLeftsInsideLane = 0; 
				float portionRightsOutsideLane = 0; //portion of rights using a shared lane
				if(sharedLaneCount > 1)
				{
					float[] returnedVals = computeSharedLaneDistribution(facility, currInt, approachLeftIdx, approachThroughIdx, approachRightIdx, 0, hasLeftInSharedLane, sharedLaneCount - hasLeftInSharedLane, 0, currInt.getIntLanesN()[approachRightIdx], 0, effectiveGreen, adjfirstLeftBlockageTime, adjSharedLaneServiceTime, updatedEL_proh, gshared2_gdiff5, facility.getSneakers(), portionLeftsInsideLane, portionRightsOutsideLane);

					portionLeftsInsideLane = returnedVals[0];
					portionRightsOutsideLane = returnedVals[1];
				}

				else portionLeftsInsideLane = leftTurnRatio;

				currInt.getTimerPortionLeftsInsideLane()[j] = portionLeftsInsideLane;

				float equivFactor_shareLane = 1/(1+portionLeftsInsideLane*(updatedEL_proh-1));//if zero lefts enter the lane no eq factor is needed.
				float equivFactor_gdiff = sharedlane_gdiff2/throughSatAdj;

				// The average is taken over effectiveGreen, which equals the permissive green
				// whenever there are left turns.
				float equivFactor = (adjfirstLeftBlockageTime + adjSharedLaneServiceTime*equivFactor_shareLane + gronly_gdiff1*equivFactor_gdiff)/effectiveGreen;
			
				currInt.getTimerMvmtSatFlow()[j][1] = (0*adjfirstLeftBlockageTime + portionLeftsInsideLane*adjSharedLaneServiceTime*equivFactor_shareLane + portionLeftsInsideLane*gronly_gdiff1*equivFactor_gdiff)/effectiveGreen*throughSatAdj;

				currInt.getTimerMvmtSatFlow()[j][2] = (1*adjfirstLeftBlockageTime + (1-portionLeftsInsideLane)*adjSharedLaneServiceTime*equivFactor_shareLane + (1-portionLeftsInsideLane)*gronly_gdiff1*equivFactor_gdiff)/effectiveGreen*throughSatAdj + (sharedLaneCount - 1)*throughLaneFactor*currInt.getIntLaneUseFactorN()[approachThroughIdx]*throughSatAdj;
				
				float equivFactorR = facility.getRightTurnEquivalency()/(currInt.getIntSpillbackFactorN()[approachRightIdx]*currInt.getIntMidSegCapFactorN()[approachRightIdx]); //equivalent factor for total right turn flows that need to turn right exclusively
				currInt.getTimerMvmtSatFlow()[j][3] = rightSatAdj/equivFactorR*currInt.getIntLanesN()[approachRightIdx];
				
				if(sharedLaneCount > 1)
				{
					if(portionLeftsInsideLane>0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = equivFactor*throughSatAdj; //throughSatAdj is full saturation flow
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*throughLaneFactor*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][1] = currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume - currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						 
						currInt.getTimerGdiffSatFlow()[j] = throughSatAdj*equivFactor_gdiff;
						currInt.getTimerSharedSatFlowS_in()[j] = throughSatAdj*equivFactor_shareLane;
					}
					else{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume;
					}
					
				}
				else{
					if(portionLeftsInsideLane>0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = equivFactor*throughSatAdj;
						currInt.getTimerGroupVolume()[j][1] =totalLeftRightVolume;
						currInt.getTimerGdiffSatFlow()[j] = throughSatAdj*equivFactor_gdiff;
						currInt.getTimerSharedSatFlowS_in()[j] = throughSatAdj*equivFactor_shareLane;
					}
					else{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj; 
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume;
					}
				}
				currInt.getTimerGroupSatFlow()[j][3] = rightSatAdj/equivFactorR;
				currInt.getTimerGroupVolume()[j][3] = currInt.getIntVolumeN()[approachRightIdx];
		 		
			}	
			else if(intCaseNumber == 8)
			{		
				float totalLeftRightVolume = (currInt.getIntVolumeN()[approachLeftIdx]+currInt.getIntVolumeN()[approachThroughIdx] + currInt.getIntVolumeN()[approachRightIdx]);
				float rightTurnRatio = (currInt.getIntVolumeN()[approachRightIdx])/(totalLeftRightVolume+0.0001f);
				int hasRightInSharedLane = 0;
				if(rightTurnRatio > 0) hasRightInSharedLane = 1;

				float leftTurnRatio = (currInt.getIntVolumeN()[approachLeftIdx])/(totalLeftRightVolume+0.0001f);//portion of lefts used a shared lane
				int hasLeftInSharedLane = 0;
				if(leftTurnRatio > 0) hasLeftInSharedLane = 1;

				float equivFactorR = facility.getRightTurnEquivalency()/currInt.getIntPedBikeSatFlowAdjN()[approachRightIdx]/(currInt.getIntSpillbackFactorN()[approachRightIdx]*currInt.getIntMidSegCapFactorN()[approachRightIdx]);

				float portionLeftsInsideLane = 0; 
				float portionRightsOutsideLane = 0; //portion of rights using a shared lane
				float equivFactor_shareLane = 0;//if zero lefts enter the lane no eq factor is needed.
				float equivFactor_gshare_nonprot = 0;
				float equivFactor_gdiff;
				float equivFactor;
				float equivFactor_right;

				if(sharedLaneCount > 1)
				{	
					float[] returnedVals = computeSharedLaneDistribution(facility, currInt, approachLeftIdx, approachThroughIdx, approachRightIdx, 0, hasLeftInSharedLane, sharedLaneCount - hasLeftInSharedLane - hasRightInSharedLane, hasRightInSharedLane, 0, 0, effectiveGreen, adjfirstLeftBlockageTime, adjSharedLaneServiceTime, updatedEL_proh, gshared2_gdiff5, facility.getSneakers(), portionLeftsInsideLane, portionRightsOutsideLane);
					portionLeftsInsideLane = returnedVals[0];
					portionRightsOutsideLane = returnedVals[1];
					equivFactor_shareLane = 1/(1+portionLeftsInsideLane*(updatedEL_proh-1));//if zero lefts enter the lane no eq factor is needed.
					equivFactor_gdiff = sharedlane_gdiff2/throughSatAdj;

					equivFactor = (adjfirstLeftBlockageTime + adjSharedLaneServiceTime*equivFactor_shareLane + gronly_gdiff1*equivFactor_gdiff)/effectiveGreen;

					equivFactor_right = throughLaneFactor/(1+portionRightsOutsideLane*(equivFactorR-1))*currInt.getIntParkBusSatFlowAdjN()[approachRightIdx];

					currInt.getTimerMvmtSatFlow()[j][1] = (0*adjfirstLeftBlockageTime + portionLeftsInsideLane*adjSharedLaneServiceTime*equivFactor_shareLane + portionLeftsInsideLane*gronly_gdiff1*equivFactor_gdiff)/effectiveGreen*throughSatAdj;
				 
					currInt.getTimerMvmtSatFlow()[j][2] = (1*adjfirstLeftBlockageTime + (1-portionLeftsInsideLane)*adjSharedLaneServiceTime*equivFactor_shareLane + (1-portionLeftsInsideLane)*gronly_gdiff1*equivFactor_gdiff)/effectiveGreen*throughSatAdj + (1-portionRightsOutsideLane)*equivFactor_right*throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx] + (sharedLaneCount - 2)*throughLaneFactor*throughSatAdj*currInt.getIntLaneUseFactorN()[approachThroughIdx]*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx];
			   
					currInt.getTimerMvmtSatFlow()[j][3] = portionRightsOutsideLane*equivFactor_right*throughSatAdj;
				   
				}
				else{
					portionLeftsInsideLane = leftTurnRatio;
					portionRightsOutsideLane = rightTurnRatio;

					// The time to first blockage carries only the right-turn penalty; lefts take
					// no share of it below.
					equivFactor_gshare_nonprot = 1/(1+portionRightsOutsideLane*(equivFactorR-1))*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntParkBusSatFlowAdjN()[approachRightIdx];
					equivFactor_shareLane = 1/(1+portionLeftsInsideLane*(updatedEL_proh-1)+portionRightsOutsideLane*(equivFactorR-1))*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntParkBusSatFlowAdjN()[approachRightIdx];
					equivFactor_gdiff = sharedlane_gdiff2/throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntParkBusSatFlowAdjN()[approachRightIdx];
					equivFactor = (adjfirstLeftBlockageTime*equivFactor_gshare_nonprot + adjSharedLaneServiceTime*equivFactor_shareLane + gronly_gdiff1*equivFactor_gdiff)/effectiveGreen;
					equivFactor_right = equivFactor;

					currInt.getTimerMvmtSatFlow()[j][1] = (0*adjfirstLeftBlockageTime*equivFactor_gshare_nonprot + portionLeftsInsideLane*adjSharedLaneServiceTime*equivFactor_shareLane + portionLeftsInsideLane*gronly_gdiff1*equivFactor_gdiff)/effectiveGreen*throughSatAdj;

					currInt.getTimerMvmtSatFlow()[j][2] = ((1-portionRightsOutsideLane)*adjfirstLeftBlockageTime*equivFactor_gshare_nonprot + (1-portionLeftsInsideLane-portionRightsOutsideLane)*adjSharedLaneServiceTime*equivFactor_shareLane + (1-portionLeftsInsideLane-portionRightsOutsideLane)*gronly_gdiff1*equivFactor_gdiff)/effectiveGreen*throughSatAdj;

					currInt.getTimerMvmtSatFlow()[j][3] = (portionRightsOutsideLane*adjfirstLeftBlockageTime*equivFactor_gshare_nonprot + portionRightsOutsideLane*adjSharedLaneServiceTime*equivFactor_shareLane + portionRightsOutsideLane*gronly_gdiff1*equivFactor_gdiff)/effectiveGreen*throughSatAdj;
				} 
				currInt.getTimerPortionLeftsInsideLane()[j] = portionLeftsInsideLane;
				currInt.getTimerPortionRightsOutsideLane()[j] = portionRightsOutsideLane;

				if(sharedLaneCount > 1)
				{
					if(portionRightsOutsideLane == 0 && portionLeftsInsideLane>0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = equivFactor*throughSatAdj;
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*throughLaneFactor*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][1] = currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume - currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						currInt.getTimerGdiffSatFlow()[j] = throughSatAdj*equivFactor_gdiff;
						currInt.getTimerSharedSatFlowS_in()[j] = throughSatAdj*equivFactor_shareLane;
					}
					else if(portionRightsOutsideLane > 0 && portionLeftsInsideLane == 0)
					{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupSatFlow()[j][3] = equivFactor_right*throughSatAdj;
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume - currInt.getIntVolumeN()[approachRightIdx]/portionRightsOutsideLane;
						currInt.getTimerGroupVolume()[j][3] = currInt.getIntVolumeN()[approachRightIdx]/portionRightsOutsideLane;
						currInt.getTimerSharedSatFlowS_out()[j] = throughSatAdj*equivFactor_right;
					}
					else if(portionRightsOutsideLane == 0 && portionLeftsInsideLane==0)
					{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx]*currInt.getIntLaneUseFactorN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume;
					}
					else if(portionRightsOutsideLane >0 && portionLeftsInsideLane >0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = equivFactor*throughSatAdj;
						currInt.getTimerGroupSatFlow()[j][3] = equivFactor_right*throughSatAdj;
						currInt.getTimerGroupVolume()[j][1] = currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane;
						currInt.getTimerGroupVolume()[j][3] = currInt.getIntVolumeN()[approachRightIdx]/portionRightsOutsideLane;
						if(currInt.getIntLanesN()[approachThroughIdx]>2) 
						{
							currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*throughLaneFactor*currInt.getIntLaneUseFactorN()[approachThroughIdx];
							currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume -  currInt.getIntVolumeN()[approachLeftIdx]/portionLeftsInsideLane -  currInt.getIntVolumeN()[approachRightIdx]/portionRightsOutsideLane;
						}
						currInt.getTimerGdiffSatFlow()[j] = throughSatAdj*equivFactor_gdiff;
						currInt.getTimerSharedSatFlowS_in()[j] = throughSatAdj*equivFactor_shareLane;
						currInt.getTimerSharedSatFlowS_out()[j] = throughSatAdj*equivFactor_right;   
					}
				}
				else{
					if(portionRightsOutsideLane == 0 && portionLeftsInsideLane>0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = equivFactor*throughSatAdj;
						currInt.getTimerGroupVolume()[j][1] =totalLeftRightVolume;
						currInt.getTimerGdiffSatFlow()[j] = throughSatAdj*equivFactor_gdiff;
						currInt.getTimerSharedSatFlowS_in()[j] = throughSatAdj*equivFactor_shareLane;
					}
					else if(portionRightsOutsideLane > 0 && portionLeftsInsideLane == 0)
					{	
						currInt.getTimerGroupSatFlow()[j][3] = equivFactor_right*throughSatAdj;
						currInt.getTimerGroupVolume()[j][3] = totalLeftRightVolume;
						currInt.getTimerSharedSatFlowS_out()[j] = throughSatAdj*equivFactor_gshare_nonprot;
					}
					else if(portionRightsOutsideLane == 0 && portionLeftsInsideLane==0)
					{
						currInt.getTimerGroupSatFlow()[j][2] = throughSatAdj*currInt.getIntParkBusSatFlowAdjN()[approachThroughIdx];
						currInt.getTimerGroupVolume()[j][2] = totalLeftRightVolume;
					}
					else if(portionRightsOutsideLane >0 && portionLeftsInsideLane >0)
					{
						currInt.getTimerGroupSatFlow()[j][1] = equivFactor*throughSatAdj;
						currInt.getTimerGroupVolume()[j][1] =totalLeftRightVolume;
						currInt.getTimerGdiffSatFlow()[j] = throughSatAdj*equivFactor_gdiff;
						currInt.getTimerSharedSatFlowS_in()[j] = throughSatAdj*equivFactor_shareLane;
						currInt.getTimerSharedSatFlowS_out()[j] = throughSatAdj*equivFactor_gshare_nonprot;
					}
				}
			}
		}
	}


    /******************************************************************
     * This procedure distributes volume to movements in a shared lane
     ******************************************************************/
    static private float[] computeSharedLaneDistribution(Facility facility, Intersection currInt, int mLeft,
            int mThru, int mRight, int nL, int nSl, int nT, int nSr, int nR, float grnL, float grnP, float grnF,
            float grnU, float eL1, float eL2, float nbrSneakers, float pL, float pR) {
        float vL = 0.0F;
        float vSl = 0.0F;//s means in share lane
        float vT = 0.0F;
        float vSr = 0.0F;
        float vR = 0.0F;
        float vSlLt = 0.0F;
        float vSrRt = 0.0F;
        /******************************************************************************************************/
        /* identify the nonshared lane volume */
        if ("Yes".equals(currInt.getIntLaneGroupVolumeUseN()[mThru])) {
            // recompute using user input lane volume
            vL = currInt.getIntLaneGroupVolumeN()[mLeft][2] / (nL + 0.0001F);// left-turn volume per non-sharedlane left-turn lane, vphpl
            vSl = currInt.getIntLaneGroupVolumeN()[mThru][1];//shared lane volume
            vT = currInt.getIntLaneGroupVolumeN()[mThru][2] / (nT + 0.0001F);// through-only volume per non-sharedlane, vphpl. added 1e-4 to ensure vt>0
            vSr = currInt.getIntLaneGroupVolumeN()[mThru][3];//shared lane volume
            vR = currInt.getIntLaneGroupVolumeN()[mRight][2] / (nR + 0.0001F);// right-turn volume per non-sharedlane right-turn lane, vphpl
            // Left turns not carried by exclusive lanes are assigned to the shared lane, floored
            // at zero. pL is capped at 1 because this remainder can exceed the shared-lane volume.
            vSlLt = currInt.getIntVolumeN()[mLeft] - vL * nL;//left-turn in share lane
            if (vSlLt < 0.0F) {
                vSlLt = 0.0F;
            }
            if (vSl > 0.0F) {
                pL = vSlLt / vSl;//percentage in share lane
            } else {
                pL = 0.0F;
            }
            if (pL > 1.0F) {
                pL = 1.0F;
            }
            vSrRt = currInt.getIntVolumeN()[mRight] - vR * nR;//right-turn in share lane
            if (vSrRt < 0.0F) {
                vSrRt = 0.0F;
            }
            if (vSr > 0.0F) {
                pR = vSrRt / vSr;//percentage in share lane
            } else {
                pR = 0.0F;
            }
            if (pR > 1.0F) {
                pR = 1.0F;
            }
        }
        /* if only one movement use shared lane: direct assignment */
        // protected shared left-turn lanes
        if (mLeft > 0 && nL == 0 && nSl == 0 && currInt.getIntVolumeN()[mLeft] > 0.0F) {
            float[] ret = new float[2];
            ret[0] = pL;
            ret[1] = pR;
            return ret;
        }
        // protected shared through lanes
        if (mThru > 0 && nT == 0 && nSl == 0 && nSr == 0 && currInt.getIntVolumeN()[mThru] > 0.0F) {
            float[] ret = new float[2];
            ret[0] = pL;
            ret[1] = pR;
            return ret;
        }
        // protected shared right-turn lanes
        if (mRight > 0 && nR == 0 && nSr == 0 && currInt.getIntVolumeN()[mRight] > 0.0F) {
            float[] ret = new float[2];
            ret[0] = pL;
            ret[1] = pR;
            return ret;
        }
        // no lanes
        if (nL + nSl + nT + nSr + nR == 0) {
            float[] ret = new float[2];
            ret[0] = pL;
            ret[1] = pR;
            return ret;
        }
        /******************************************************************************************************/
        /********************************
         * calculate characteristics
         ********************************/
        /* constrain nSl to be binary */
        if (nSl > 0) {
            nSl = 1;
        }
        if (nSl <= 0) {
            nSl = 0;
        }
        /* constrain nSr to be binary */
        if (nSr > 0) {
            nSr = 1;
        }
        if (nSr <= 0) {
            nSr = 0;
        }
        /* find saturation flow for all movements */
        float sLeft = currInt.getIntSatFlowN()[mLeft];
        float sThru = currInt.getIntSatFlowN()[mThru] * currInt.getIntSpillbackFactorN()[mThru] *
                currInt.getIntMidSegCapFactorN()[mThru];
        float sRight = currInt.getIntSatFlowN()[mRight];//base right-turn flow
        /* calculate saturation flow adjustment due to shared left-turn lane */
        float thruSatAdj;
        if (nSl == 1) {
            // The through flow in a shared left lane is weighted 0.91 over permitted green and 1
            // over protected green. With grnP=20 and grnL=10, (18.2+10)/30 gives about 0.94.
            thruSatAdj = (0.91F * grnP + grnL) / (grnP + grnL);
        } else {
            thruSatAdj = 1.0F;
        }
        /* calculate equivalency: passenger car per right-turn vehicle for right turning segment*/
        float eR = facility.getRightTurnEquivalency() / currInt.getIntPedBikeSatFlowAdjN()[mRight] /
                currInt.getIntSpillbackFactorN()[mRight] / currInt.getIntMidSegCapFactorN()[mRight];
        /* calculate parking and bus signal groups capacity adjustments */
        float fPkbbL = 0.0F;
        float fPkbbSl = 0.0F;
        float fPkbbR = 0.0F;
        float fPkbbSr = 0.0F;
        // The parking and bus adjustment goes to the exclusive turn lanes if they exist, otherwise
        // to the shared lane, never to both.
        if (nSl == 1 && nL == 0) {
            fPkbbL = 1.0F;
            fPkbbSl = currInt.getIntParkBusSatFlowAdjN()[mLeft];
        } else if (nL > 0) {
            fPkbbL = currInt.getIntParkBusSatFlowAdjN()[mLeft];
            fPkbbSl = 1.0F;
        } else {
            fPkbbL = 1.0F;
            fPkbbSl = 1.0F;
        }
        float fPkkbT = currInt.getIntParkBusSatFlowAdjN()[mThru]; // for through
        if (nSr == 1 && nR == 0) {
            fPkbbR = 1.0F;
            fPkbbSr = currInt.getIntParkBusSatFlowAdjN()[mRight];
        } else if (nR > 0) {
            fPkbbR = currInt.getIntParkBusSatFlowAdjN()[mRight];
            fPkbbSr = 1.0F;
        } else {
            fPkbbR = 1.0F;
            fPkbbSr = 1.0F;
        }
        /* use global lane use adjustment */
        float fLuL = currInt.getIntLaneUseFactorN()[mLeft];
        float fLuT = currInt.getIntLaneUseFactorN()[mThru];
        float fLuR = currInt.getIntLaneUseFactorN()[mRight];
        /******************************************************************************************************/
        /**********************************************************
         * calculate left-turn saturation flow adjustment factor
         **********************************************************/
        /* calculate probability lane changing gap is available */
        float sLc;
        if (facility.getCriticalMergeGap() > 0.0F) {
            // Lane-change capacity is 3600 divided by the critical merge gap; the default 3.7 s
            // gives 972.97 veh/h.
            sLc = 3600.0F / facility.getCriticalMergeGap();
        } else sLc = 972.97296F;    // default = 3600 sec/hr / 3.7 sec per veh
        float vApp = (currInt.getIntVolumeN()[mLeft] + currInt.getIntVolumeN()[mThru] +
                currInt.getIntVolumeN()[mRight]) / (nSl + nT + nSr);
        float pLc;
        if (vApp < sLc) {
            // Parabola in vApp/sLc: it is 1 at half of sLc and 0 at zero or full sLc. With
            // vApp=243 and sLc=973 the result is 1-(0.5-1)^2=0.75.
            pLc = 1.0F - (float) Math.pow(2.0F * vApp / sLc - 1.0F, 2.0D);
        } else {
            pLc = 0.0F;
        }
        /* calculate modified equivalency */
        float eLStar = (facility.getLeftTurnEquivalency() /
                (currInt.getIntSpillbackFactorN()[mLeft] * currInt.getIntMidSegCapFactorN()[mLeft]) - 1.0F) * pLc + 1.0F;
        float eL1Star = (eL1 - 1.0F) * pLc + 1.0F;
        float eRStar = (eR - 1.0F) * pLc + 1.0F;
        float grnDiff = grnP - grnU - grnF;
        if (grnDiff < 0.0F) {
            grnDiff = 0.0F;
        }
        float eL2Star;
        // Without a positive eL2, the grnDiff interval is dropped. On a two-lane approach with one
        // shared left lane, the pLc share of that interval moves into grnU.
        if (eL2 > 0.0F) {
            eL2Star = (eL2 - 1.0F) * pLc + 1.0F;
        } else {
            if (nL + nSl + nT + nSr + nR == 2 && nSl == 1) {
                grnU += grnDiff * pLc;
            }
            grnDiff = 0.0F;
            eL2Star = 1.0F;
        }
        /******************************************************************************************************/
        /********************************************
         * Successive iterations to distribute volumes among shared and non-shared lanes
         ********************************************/
        float totalError = 9999.0F;
        int iterations = 1;
        /* initialize shared left-turn lane volume from static traffic volume demand*/
        vSlLt = 0.0F;//left-turn demand in share through/lt lanes
        if (nSl > 0) {
            // Both shared lanes start with the approach volume spread evenly over nSl+nT+nSr;
            // exclusive turn lanes are left out of the divisor.
            vSl = (currInt.getIntVolumeN()[mLeft] + currInt.getIntVolumeN()[mThru] + currInt.getIntVolumeN()[mRight]) / (nSl + nT + nSr);//shared lane vol
        } else {
            vSl = 0.0F;//shared lane vol
        }
        /* initialize shared right-turn lane volume from static traffic volume demand*/
        vSrRt = 0.0F;
        if (nSr > 0) {
            vSr = (currInt.getIntVolumeN()[mLeft] + currInt.getIntVolumeN()[mThru] + currInt.getIntVolumeN()[mRight]) / (nSl + nT + nSr);//shared lane vol
        } else {
            vSr = 0.0F;//shared lane vol
        }
        int nLEff = 0;//number of left-turn in use
        int nSlEff = 0;//number of shared lt in use
        int nTEff = 0;//number of through-only in use
        int nSrEff = 0;//number of shared rt in use
        int nREff = 0;//number of right-turn only in use
        while (totalError > 0.001 && iterations <= 20) {
            /* saving current state of calculation */
            float vSlLtOld = vSlLt;
            float vSlOld = vSl;
            float vSrRtOld = vSrRt;
            float vSrOld = vSr;
            /* calculate unshared direct movements demand */
            if (nL > 0) {
                vL = (currInt.getIntVolumeN()[mLeft] - vSlLt) / nL;//left-turn demand in non-shared group
            } else {
                vL = 0.0F;
            }
            if (vL < 0.0F) {
                vL = 0.0F;
            }
            if (nR > 0) {
                vR = (currInt.getIntVolumeN()[mRight] - vSrRt) / nR;//right-turn demand in non-shared group
            } else {
                vR = 0.0F;
            }
            if (vR < 0.0F) {
                vR = 0.0F;
            }
            if (nT > 0) {
                // Through-only lanes carry the through volume minus the through part of both
                // shared lanes.
                vT = (currInt.getIntVolumeN()[mThru] - (vSl - vSlLt) - (vSr - vSrRt)) / nT;//through-only demand
            } else {
                vT = 0.0F;
            }
            if (vT < 0.0F) {
                vT = 0.0F;    // negative v/c
            }
            /* calculate shared lane direct movement percentage */
            if (vSl > 0.0F) {
                pL = vSlLt / vSl;
            } else {
                pL = 0.0F;
            }
            /* calculate shared lane right-turn percentage */
            if (vSr > 0.0F) {
                pR = vSrRt / vSr;
            } else {
                pR = 0.0F;
            }
            /* calculate unshared movement saturation flow rates */
            float sL = 0.0F;
            if (nL > 0) {
                sL = fPkbbL * sLeft * (grnL / eLStar + grnU / eL1Star) /
                        (grnP + grnL) * fLuL;
            }
            float sSl = 0.0F;
            if (nSl > 0 && sThru > 0.0F) {
                float expectedSneakers = 0.0F;
                // Expected sneakers is the geometric sum pL/(1-pL)*(1-pL^n); for pL=0.5 and n=2
                // that gives 1*0.75=0.75. At pL=0 or pL>=0.999 the linear n*pL is used instead,
                // which keeps the divisor away from zero.
                if (pL < 0.999F && pL > 0.0F) {
                    expectedSneakers = pL / (1.0F - pL) * (1.0F - (float)Math.pow((double)pL, (double)nbrSneakers));
                } else {
                    expectedSneakers = nbrSneakers * pL; //additional
                }
                // Time-weighted shared-lane flow. Each green interval is divided by the
                // shared-lane equivalency 1+pL*(E-1). Sneakers are converted into seconds of green
                // at sThru. The sum is averaged over grnP+grnL.
                sSl = fPkbbSl * sThru * (grnL / (1.0F + pL * (eLStar - 1.0F)) + grnF +
                        grnDiff / (1.0F + pL * (eL2Star - 1.0F)) + grnU /
                        (1.0F + pL * (eL1Star - 1.0F)) +
                        expectedSneakers * 3600.0F / sThru) / (grnP + grnL);
            } else {
                sSl = 0.0F;
            }
            /* calculate unshared movement saturation flow rates */
            float sT = 0.0F;
            float sSr = 0.0F;
            float sR = 0.0F;
            if (nT > 0) {
                sT = fPkkbT * sThru * thruSatAdj * fLuT;
            }
            if (nSr > 0) {
                sSr = fPkbbSr * sThru * thruSatAdj / (1.0F + pR * (eRStar - 1.0F));
            }
            if (nR > 0) {
                sR = fPkbbR * sRight / eRStar * fLuR;
            }
            /* remove shared and unshared movements involved in calculations after iteration 2 */
            if (iterations <= 2) {
                nLEff = nL;//left-turn in non-shared lanes
                nSlEff = nSl;//left-turn in shared lt lanes
                nTEff = nT;//only through in non-shared
                nSrEff = nSr;//right-turn in shared lane
                nREff = nR;//right-turn in non-shared
            } else {
                /* remove shared and unshared lt movement if all volume is shared or nonshared */
                if (pL != 0.0F && !(pL >= 1.0F) && nSlEff != 0) {
                    nLEff = nL;
                } else {
                    nLEff = 0;
                }
                /* remove shared lt movement if no shared lt lanes or no shared lt volume */
                if (!(pL >= 1.0F)) {
                    nSlEff = nSl;
                } else {
                    nSlEff = 0;
                }
                /* always include through-only group */
                nTEff = nT;
                /* remove shared and unshared rt movement if all volume is shared or nonshared */
                if (pR != 0.0F && !(pR >= 1.0F) && nSrEff != 0) {
                    nREff = nR;
                } else {
                    nREff = 0;
                }
                /* remove shared rt movement if pL reaches 1 */
                if (!(pR >= 1.0F)) {
                    nSrEff = nSr;
                } else {
                    nSrEff = 0;
                }
            }
            /* assign flows proportional to saturation flow rates */
            vApp = vL * nLEff + vSl * nSlEff + vT * nTEff + vSr * nSrEff + vR * nREff; //approach volume
            float sApp = sL * nLEff + sSl * nSlEff + sT * nTEff + sSr * nSrEff + sR * nREff;
            if (sApp > 0.0F) {
                if (nLEff > 0) {
                    vL = sL * vApp / sApp;
                }
                if (nSlEff > 0) {
                    vSl = sSl * vApp / sApp;
                }
                if (nTEff > 0) {
                    vT = sT * vApp / sApp;
                }
                if (nSrEff > 0) {
                    vSr = sSr * vApp / sApp;
                }
                if (nREff > 0) {
                    vR = sR * vApp / sApp;
                }
            }
            /* insure unshared movements are feasible */
            if (vL * nL >= currInt.getIntVolumeN()[mLeft]) {
                // all left-turn demand is assigned to nonshared left-turn lanes
                vL = currInt.getIntVolumeN()[mLeft] / (nL + 0.00001F);
                vSlLt = 0.0F;
            } else if (nSl > 0) {
                vSlLt = currInt.getIntVolumeN()[mLeft] - vL * nL;// reassign lt volume to shared lt lanes
            }
            if (vT * nT >= currInt.getIntVolumeN()[mThru]) {
                vT = currInt.getIntVolumeN()[mThru] / (nT + 0.00001F);
            }
            if (vR * nR >= currInt.getIntVolumeN()[mRight]) {
                vR = currInt.getIntVolumeN()[mRight] / (nR + 0.00001F);
                vSrRt = 0.0F;
            } else if (nSr > 0) {
                vSrRt = currInt.getIntVolumeN()[mRight] - vR * nR; // reassign rt volume to shared rt lanes
            }
            /* correct convergence to remain between minimum and maximum
             * as well as insure movement volumes are nonnegative
             */
            if (nSr > 0) {
                // adjust right-turn in left shared right-turn and through-shared right-turn lanes
                if (vSr < vSrRt) {
                    vSr = vSrRt;
                }
                if (vSr > vSrRt + currInt.getIntVolumeN()[mThru]) {
                    vSr = vSrRt + currInt.getIntVolumeN()[mThru];
                }
            } else {
                vSr = 0.0F;
            }
            /******************************************************************************************************/
            /* check convergence  */
            totalError = (float)Math.sqrt(Math.pow((vSlLt - vSlLtOld), 2) + Math.pow((vSl - vSlOld), 2) +
                    Math.pow((vSrRt - vSrRtOld), 2) + Math.pow((vSr - vSrOld), 2));
            iterations++;
        }
        /******************************************************************************************************/
        if (pL >= 1.0F && nL > 0) {
            vL = currInt.getIntVolumeN()[mLeft] / (nL + nSl);
            vSl = vL;
        }
        if (pR >= 1.0F && nR > 0) {
            vR = currInt.getIntVolumeN()[mRight] / (nR + nSr);
            vSr = vR;
        }
        /**************************************************************************************************/
        /* return with output values  */
        float[] ret = new float[2];
        ret[0] = pL;
        ret[1] = pR;
        return ret;
    }

    /**********************************************************************
     * Purpose: Compute Free Flow Speed for each segment direction
     **********************************************************************/
    static private void computeFreeFlowSpeed(Facility facility){
        float acPtDensity;      // number of access point/places per mile
        float baseFreeFlowSpeed;// base free-flow speed
        float fL;               // speed adjustment factor for roadway curvature
        float lengthOfSegmentWithNoMedian;
        float pcOfSegmentWithREstrictiveMedian;// percentage length of segment with restrictive median, %

        /* compute free flow speed for each segment */
        for (int i=1; i<=facility.getSegmentList().size(); i++) {
            Segment seg = facility.getSegmentList().get(i);
            // the [j] is direction index/
            for(int j= 1; j <= 2; j++) {
                // Only directions with through lanes and a length beyond the intersection width
                // get a speed; the others are set to zero.
                if( (seg.getLength() > seg.getWidthOfIntersection()[j]) && (seg.getThruLanes()[j] > 0)){  /*execute only for direction with thru lanes*/
                    /* Step 1: Adjusted segment length for basic free flow speed calculation */
                    seg.getAdjustedLength()[j] = seg.getLength() - seg.getWidthOfIntersection()[j]; //length within street section

                    /* Step 2: get the segment length not influenced by median effect, difference between total segment length and total part of median */
                    lengthOfSegmentWithNoMedian = seg.getAdjustedLength()[j] - seg.getLenWithRestrictiveMedian()[j] - seg.getLenWithNonRestrictiveMedian()[j];
                    if( lengthOfSegmentWithNoMedian < 0) {
                        lengthOfSegmentWithNoMedian = 0;
                    }
                    /* Step 3: get the percentage length of segment with median effect, default is 0 */
                    pcOfSegmentWithREstrictiveMedian = (seg.getLenWithRestrictiveMedian()[j]/seg.getAdjustedLength()[j])* 100;
                    /* Step 4: get the total density of access points (driveway) per mile (for including corner) */
                    acPtDensity = ((seg.getNbrAcPtOnRight()[1] + seg.getNbrAcPtOnRight()[2])/seg.getAdjustedLength()[j])*5280;

                    /* Step 5: compute base free-flow speed */  // for arterial
                    baseFreeFlowSpeed = 25.6f + 0.47f*seg.getSpeedLimit()[j] +0.015f*pcOfSegmentWithREstrictiveMedian -0.078f*acPtDensity/seg.getThruLanes()[j] -
                            0.47f*seg.getPercentWithCurb()[j]/100 - 0.037f*seg.getPercentWithCurb()[j]/100*pcOfSegmentWithREstrictiveMedian -3.0f*seg.getPercentWithPark()[j]/100;
                    seg.getBaseFreeFlowSpeed()[j] = baseFreeFlowSpeed;
                    /* Step 6: adjust for segment length, at least 400 ft */
                    float segmentLength = seg.getLength();
                    if(segmentLength < 400){
                        segmentLength = 400;
                    }
                    fL = 1.02f - 4.7f*(baseFreeFlowSpeed - 19.5f)/segmentLength;
                    if( fL > 1.0f){
                        fL = 1.0f;
                    }
                    seg.getFreeFlowSpeed()[j] = baseFreeFlowSpeed*fL;
                    // Free-flow speed is never left below the speed limit, so 31.7 becomes 35
                    // there.
                    if( seg.getFreeFlowSpeed()[j] < seg.getSpeedLimit()[j]){
                        seg.getFreeFlowSpeed()[j] = seg.getSpeedLimit()[j];
                    }

                }
                else{
                    seg.getAdjustedLength()[j] = 0;
                    seg.getFreeFlowSpeed()[j] = 0;
                }
            }
        }
    }

    static private void initialQueueDelayModule(Facility facility) {
        int mLeft, mThru, mRight;   // ID's of left, through, and right turn movements assgined to timer
        int nEntryLanes;			// total entry lanes of all lane groups in timer group
        float qeo;				    // residual queue
        float temp;				    // intermediate value
        float totalDelay,
                adjustedUnmetDemandDuration,
                averageUnmetDemandDuration;
        float[][] unmetDemandDuration;
        Intersection currInt;

        /* perform module for all intersections */
        for (int i=1; i<=facility.getNbrIntersections(); i++){
            currInt = facility.getIntersectionList().get(i);
            // Sized 9 by 4 so that phases 1..8 and timer groups 1..3 index directly; row and
            // column 0 stay unused.
            unmetDemandDuration = new float[9][4];// indexed by phase and timer group
            averageUnmetDemandDuration = 0;
            /* compute unmet demand duration */
            averageUnmetDemandDuration = getUnmetDemandDuration(currInt, unmetDemandDuration, averageUnmetDemandDuration, facility.getAnalysisTime());

            /* adjust phase timing elements depending upon unmet demand */
            qeo = 0;
            temp = 0;
            // temp is the share of analysis time with unmet demand; groups without their own value
            // use the intersection average. Capacity, delay, stops and queue are blended in place
            // between saturated and unsaturated values, so a second call blends them again.
            for(int j=1; j<=8; j++){ // phase index
                for(int k=1; k<=3; k++){ //timer group index
                    if (unmetDemandDuration[j][k] > 0){
                        temp = unmetDemandDuration[j][k]/facility.getAnalysisTime();
                    } else {
                        temp = averageUnmetDemandDuration / facility.getAnalysisTime();
                    }
                    currInt.getTimerGroupCapacity()[j][k] = currInt.getTimerGroupSaturatedCapacity()[j][k]*temp + currInt.getTimerGroupCapacity()[j][k]*(1.0f-temp);
                    currInt.getTimerGroupUniformDelay()[j][k] = currInt.getTimerGroupSaturatedDelay()[j][k]*temp + currInt.getTimerGroupUniformDelay()[j][k]*(1.0f-temp);
                    currInt.getTimerGroupUniformStops()[j][k] = currInt.getTimerGroupSaturatedStops()[j][k]*temp + currInt.getTimerGroupUniformStops()[j][k]*(1.0f-temp);
                    currInt.getTimerGroupUniformQueue()[j][k] = currInt.getTimerGroupSaturatedQueue()[j][k]*temp + currInt.getTimerGroupUniformQueue()[j][k]*(1.0f-temp);
                }
            }
            /* calculate delay and related values for each timer group / phase */
            for(int j=1; j<=8; j++){ // phase index
                mLeft = currInt.getTimerPhaseAssign()[j][1];
                mThru = currInt.getTimerPhaseAssign()[j][2];
                mRight = currInt.getTimerPhaseAssign()[j][3];
                nEntryLanes = currInt.getIntLanesN()[mLeft] + currInt.getIntLanesN()[mThru] + currInt.getIntLanesN()[mRight];
                // Phases without entry lanes are skipped and keep their earlier output values.
                if (nEntryLanes > 0){
                    for(int k=1; k<=3; k++){ //timer group index
                        if( (currInt.getTimerGroupCapacity()[j][k] > 0) && (currInt.getTimerGroupVolume()[j][k] > 0) && (currInt.getTimerGroupLanes()[j][k] > 0)){	// if capacity > 0 and volume > 0 and lanes > 0
                            /* compute queue parameters */
                            if ( currInt.getTimerGroupCapacity()[j][k] > currInt.getTimerGroupVolume()[j][k]){
                                temp = currInt.getTimerGroupInitialQue()[j][k]/(currInt.getTimerGroupCapacity()[j][k] - currInt.getTimerGroupVolume()[j][k]);
                                if (temp > facility.getAnalysisTime()){
                                    temp = facility.getAnalysisTime();
                                }
                                qeo = 0;
                            } else {
                                temp = facility.getAnalysisTime();
                                qeo = temp*(currInt.getTimerGroupVolume()[j][k] - currInt.getTimerGroupCapacity()[j][k]);
                            }

                            adjustedUnmetDemandDuration = 0.0f;
                            adjustedUnmetDemandDuration = temp;

                            // With the clearing time from above, Qb+t*(v-c) comes to zero unless
                            // the time was capped.
                            currInt.getTimerGroupFinalQue()[j][k] = currInt.getTimerGroupInitialQue()[j][k] +
                                    adjustedUnmetDemandDuration*(currInt.getTimerGroupVolume()[j][k] - currInt.getTimerGroupCapacity()[j][k]);
                            // temp now holds the queue area over the unmet-demand time, which is
                            // later reused for stops and queue.
                            temp = adjustedUnmetDemandDuration*(currInt.getTimerGroupInitialQue()[j][k] + currInt.getTimerGroupFinalQue()[j][k] - qeo)/2.0f;
                            totalDelay = temp + (float) (Math.pow(currInt.getTimerGroupFinalQue()[j][k], 2.0D) -
                                    Math.pow(qeo, 2.0D))/2.0f/currInt.getTimerGroupCapacity()[j][k] -
                                    (float) Math.pow(currInt.getTimerGroupInitialQue()[j][k], 2.0D)/2.0f/currInt.getTimerGroupCapacity()[j][k];

                            // The 3600 turns the hour-based queue area into seconds of delay per
                            // vehicle.
                            currInt.getTimerGroupD3Delay()[j][k] = 3600.0f*totalDelay/currInt.getTimerGroupVolume()[j][k]/facility.getAnalysisTime();
                            currInt.getTimerGroupH3Stops()[j][k] = (temp/facility.getAnalysisTime())/(currInt.getTimerGroupVolume()[j][k]/3600.0f*currInt.getCycleLength());
                            currInt.getTimerGroupQ3Queue()[j][k] = temp/facility.getAnalysisTime()/currInt.getTimerGroupLanes()[j][k];
                            // Clear time is the unmet-demand duration plus the time to serve the
                            // final queue at capacity.
                            currInt.getTimerGroupQueClearTime()[j][k] = adjustedUnmetDemandDuration + currInt.getTimerGroupFinalQue()[j][k]/currInt.getTimerGroupCapacity()[j][k];

                        } else{
                            currInt.getTimerGroupFinalQue()[j][k] = 0;
                            currInt.getTimerGroupD3Delay()[j][k] = 0;
                            currInt.getTimerGroupH3Stops()[j][k] = 0;
                            currInt.getTimerGroupQ3Queue()[j][k] = 0;
                            currInt.getTimerGroupQueClearTime()[j][k] = 0;
                        }
                    }
                } //end if nEntryLanes > 0
            }
        } //end loop over intersections
    }


	/**
	 * Computes signal timer start and end times and the volume-weighted delay, stop and speed measures
	 * for the facility. All arrays are read from index 1 upward, and index 0 is never a real movement,
	 * timer or segment.
	 */
	/**
	 * Order matters here: filter factors are assigned first, then per-intersection delay and queue
	 * figures, then segment measures, then system measures, then approach averages.
	 */
	private static void performanceMeasuresModule(Facility facility) {
		int m, i, j, k, n, mLeft, mThru, mRight, l, segNo, dirNo, intNo, mMvmt;
		float pL, pR;
		Intersection currInt;
		int totalLanes;
		float iFactor, iEBNB, iWBSB;
		float thruDelay, thruVolume, thruVolumeSum, thruStops;
		float systemLength;
		Segment seg;
		float travelTime;
		// The system totals are summed with += further down, so they are cleared here first.
		// Without this, repeated runs would keep adding to the old totals.
		facility.getSystemTravelTime()[1]= 0;
		facility.getSystemTravelTime()[2]= 0;
		facility.getSystemStopRate()[1]= 0;
		facility.getSystemStopRate()[2]= 0;

		for (i = 1; i <= facility.getNbrIntersections(); i++) { // Set filter factors for each timer group
			currInt = facility.getIntersectionList().get(i);
			iEBNB = 0;
			iWBSB = 0;
			// Both factors come back in the returned array, ret[0] for EBNB and ret[1] for WBSB.
			// The zeros passed in do not receive the results.
			float ret[] = computeI_Factor(facility, i, iEBNB, iWBSB);
			iEBNB = ret[0];
			iWBSB = ret[1];
			for (j = 1; j <= 8; j++) { // For each phase
				// Column 0 holds the phase number, and columns 1 to 3 hold the left, through and
				// right movement numbers of timer j.
				n = currInt.getTimerPhaseAssign()[j][0];
				mLeft = currInt.getTimerPhaseAssign()[j][1];
				mThru = currInt.getTimerPhaseAssign()[j][2];
				mRight = currInt.getTimerPhaseAssign()[j][3];
				totalLanes = currInt.getIntLanesN()[mLeft]
						+ currInt.getIntLanesN()[mThru]
						+ currInt.getIntLanesN()[mRight];
				if (totalLanes > 0) { // Phase has lanes
					iFactor = 1;
					// Phases 2 and 5 take the EBNB factor and phases 6 and 1 take the WBSB factor.
					// Every other phase keeps 1.
					if (n == 2 || n == 5)
						iFactor = iEBNB;
					if (n == 6 || n == 1)
						iFactor = iWBSB;
					// Loop for left, through, and right movement
					for (k = 1; k <= 3; k++) { 
						mMvmt = currInt.getTimerPhaseAssign()[j][k];
						// In chapter 18 mode, each movement's own filter factor replaces the phase
						// value, and it is reassigned for every k.
						if (facility.getiChap() == 18)
							iFactor = currInt.getIntFilterFactorN()[mMvmt];
						// Timer groups with zero volume keep whatever filter factor they already
						// had.
						if (currInt.getTimerGroupVolume()[j][k] > 0) 
							currInt.getTimerGroupFilterFactor()[j][k] = iFactor;
					}
				}
			}
		}

		// This loop starts only after every intersection's filter factors have been assigned
		// above.
		for (i = 1; i <= facility.getNbrIntersections(); i++) {
			currInt = facility.getIntersectionList().get(i);
			estimateIncrementalDelay(facility, currInt);
			queueStorageRatio(facility, currInt);
			
		}
		
		if (facility.getNbrSegments() > 0) { // For only Segments
			for (m = 1; m <= facility.getNbrSegments(); m++) {
				for (dirNo = 1; dirNo <= 2; dirNo++) { // For both
																					// directions
					mThru = 0;
					// determine mThru and intNo:
					if (dirNo == 1) {
						// Segment m lies between intersections m and m+1. Direction 1 is measured
						// by through movement 2 at intersection m+1, and direction 2 by movement 6
						// at intersection m. So the intersection list must hold at least one more
						// entry than there are segments.
						mThru = 2; 
						intNo = m + 1;
						segNo = m;
					} else {
						mThru = 6; 
						intNo = m;
						segNo = m;
					}
					Intersection curInt = facility.getIntersectionList().get(intNo);
					j = getTimerNo(curInt, mThru);
					thruVolumeSum = 0;
					thruDelay = 0;
					thruStops = 0;
					thruVolume = 0;
					for (k = 1; k <= 3; k++) {
						// Only lane groups that carry through traffic count toward the segment's
						// through delay and stops.
						if ("L+T".equals(curInt.getTimerGroupAssignedLanes()[j][k]) ||
								"T".equals(curInt.getTimerGroupAssignedLanes()[j][k]) ||
								"T+R".equals(curInt.getTimerGroupAssignedLanes()[j][k]) ||
								"L+T+R".equals(curInt.getTimerGroupAssignedLanes()[j][k])) { // LTR Traffic
							if (k == 1) { // Left-turn Traffic
								// A single L+T+R lane group takes the full through volume of the
								// movement. A shared left lane counts only its through share, for
								// example 400 veh with pL 0.25 gives 300.
								if ((curInt.getTimerGroupAssignedLanes()[j][k]).equals("L+T+R")) { // L+T+R
									thruVolume = curInt.getIntVolumeN()[mThru]; 
								} else { 
									// Portion of Volume in Through Lane
									pL = curInt.getTimerPortionLeftsInsideLane()[j]; 
									thruVolume = curInt.getTimerGroupVolume()[j][k] * (1 - pL); 
								}
							} else if (k == 2) { // Through Traffic
								thruVolume = curInt.getTimerGroupVolume()[j][k];
							} else if (k == 3) { // Right-turn Traffic
								// Portion of Volume in Through Lane
								pR = curInt.getTimerPortionRightsOutsideLane()[j];
								thruVolume = curInt.getTimerGroupVolume()[j][k] * (1 - pR);
							}
							thruVolumeSum = thruVolumeSum + thruVolume;
							thruDelay = thruDelay
									+ (curInt.getTimerGroupUniformDelay()[j][k]
											+ curInt.getTimerGroupIncDelay()[j][k] + curInt.getTimerGroupD3Delay()[j][k])
									* thruVolume;
							thruStops = thruStops
									+ (curInt.getTimerGroupUniformStops()[j][k]
											+ curInt.getTimerGroupIncStops()[j][k] + curInt.getTimerGroupH3Stops()[j][k])
									* thruVolume;
						}
					}
					
					// Unsignalized through traffic is added in, so delay and stops are averaged
					// over both signalized and unsignalized vehicles.
					thruVolumeSum = thruVolumeSum + curInt.getIntUnsigVolumeN()[mThru];
					thruDelay = thruDelay + curInt.getIntUnsigDelayN()[mThru]
							* curInt.getIntUnsigVolumeN()[mThru];
					thruStops = thruStops + curInt.getIntUnsigStopsN()[mThru]
							* curInt.getIntUnsigVolumeN()[mThru];
						
					seg = facility.getSegmentList().get(segNo);
					// Compute average running speed
					if (seg.getRunningTime()[dirNo] > 0 && seg.getLength() > 0)
						// 5280 ft / mile * 3600 sec / hr = 19008000
						seg.getRunningSpeed()[dirNo] = (seg.getLength() / seg.getRunningTime()[dirNo])
								* 3600 / 5280; 
					else seg.getRunningSpeed()[dirNo] = 0;

					// Compute average through traffic delay, average
					// through-traffic total stops
					if (thruVolumeSum > 0) { 
						// These are volume-weighted averages. Zero volume gives 0 instead of the
						// NaN that a float division by zero would produce.
						seg.getThruDelay()[dirNo] = thruDelay / thruVolumeSum;
						seg.getThruStops()[dirNo] = thruStops / thruVolumeSum;
					} else {
						seg.getThruDelay()[dirNo] = 0f;
						seg.getThruStops()[dirNo] = 0f;
					}

					// Compute average travel speed, and average travel time
					travelTime = seg.getRunningTime()[dirNo]
							+ seg.getThruDelay()[dirNo];
					// Travel time is running time plus average through delay.
					if (travelTime > 0 && seg.getLength() > 0) {
						seg.getTravelSpeed()[dirNo] = (seg.getLength() / travelTime)
								* 3600 / 5280; // 5280ft/mile X 3600sec/hr = 19008000
						// Compute avg thru stops per mile
						seg.getSpatialStops()[dirNo] = (5280 * seg.getThruStops()[dirNo] / seg.getLength());
					} else {
						seg.getTravelSpeed()[dirNo] = 0;
						seg.getSpatialStops()[dirNo] = 0;
					}
					
					// The system totals are plain sums over segments, and they are only turned
					// into rates after the segment loop ends.
					facility.getSystemTravelTime()[dirNo] += travelTime;
					facility.getSystemStopRate()[dirNo] += seg.getThruStops()[dirNo];
				}
			}
		}	
		
		if (facility.getNbrSegments() > 0) {
			// Compute system-wide performance measures
			systemLength = 0;
			for (i = 1; i <= facility.getNbrSegments(); i++) {
				seg = facility.getSegmentList().get(i);
				// Segment lengths are in feet, so the system length is accumulated in miles.
				systemLength += seg.getLength() / 5280;
			}

			for (dirNo = 1; dirNo <= 2; dirNo++) { // For both directions
				if (facility.getSystemTravelTime()[dirNo] > 0 && systemLength > 0) {
					// Miles over seconds times 3600 gives mph. For example, 2 miles in 240 s gives
					// 30 mph.
					facility.getSystemTravelSpeed()[dirNo] = (systemLength / facility
												.getSystemTravelTime()[dirNo])
												* 3600; //3600 sec/hr
					facility.getSystemSpatialStops()[dirNo] = facility
										.getSystemStopRate()[dirNo]
										/ systemLength;
				} else {
					facility.getSystemTravelSpeed()[dirNo] = 0;
					facility.getSystemSpatialStops()[dirNo] = 0;
				}
			}
		}
		
		// For both directions, compute average
		for (i = 1; i <= facility.getNbrIntersections(); i++) { // delay per vehicle for
														// each approach
			Intersection curInt = facility.getIntersectionList().get(i);
			// Approach totals are kept at the index of the even through movement, 2, 4, 6 or 8.
			for (mThru = 2; mThru <= 8; mThru = mThru + 2) { // Through movements
				curInt.getIntApproachDelay()[mThru] = 0;
				curInt.getIntApproachVolume()[mThru] = 0;
				curInt.getIntApproachStops()[mThru] = 0;
			}
			// Movements that are not listed below leave mThru at 0, so they accumulate into index
			// 0, which the averaging loop never reads.
			for (mMvmt = 1; mMvmt <= 18; mMvmt++) {
				j = getTimerNo(curInt, mMvmt);
				mThru = 0;
				if (mMvmt == 5 || mMvmt == 2 || mMvmt == 12)
					mThru = 2;
				if (mMvmt == 7 || mMvmt == 4 || mMvmt == 14)
					mThru = 4; 
				if (mMvmt == 1 || mMvmt == 6 || mMvmt == 16)
					mThru = 6; 
				if (mMvmt == 3 || mMvmt == 8 || mMvmt == 18)
					mThru = 8;
				for (k = 1; k <= 3; k++) { // Loop for left, through, and right
											// movement
					l = curInt.getTimerPhaseAssign()[j][k];
					// Only the slot holding this exact movement contributes, so each movement is
					// counted once.
					if (l == mMvmt) {
						curInt.getIntApproachDelay()[mThru] = curInt
								.getIntApproachDelay()[mThru]
								+ curInt.getTimerGroupVolume()[j][k]
								* (curInt.getTimerGroupUniformDelay()[j][k]
										+ curInt.getTimerGroupIncDelay()[j][k] + curInt
										.getTimerGroupD3Delay()[j][k]);
						curInt.getIntApproachStops()[mThru] = curInt
								.getIntApproachStops()[mThru]
								+ curInt.getTimerGroupVolume()[j][k]
								* (curInt.getTimerGroupUniformStops()[j][k]
										+ curInt.getTimerGroupIncStops()[j][k] + curInt
										.getTimerGroupH3Stops()[j][k]);
						curInt.getIntApproachVolume()[mThru] = curInt
								.getIntApproachVolume()[mThru]
								+ curInt.getTimerGroupVolume()[j][k];
					}
				}
				// Add unsignalized movement delay, stops and volume
				curInt.getIntApproachDelay()[mThru] = curInt
						.getIntApproachDelay()[mThru]
						+ curInt.getIntUnsigDelayN()[mMvmt]
						* curInt.getIntUnsigVolumeN()[mMvmt];
				curInt.getIntApproachStops()[mThru] = curInt
						.getIntApproachStops()[mThru]
						+ curInt.getIntUnsigStopsN()[mMvmt]
						* curInt.getIntUnsigVolumeN()[mMvmt];
				curInt.getIntApproachVolume()[mThru] = curInt
						.getIntApproachVolume()[mThru]
						+ curInt.getIntUnsigVolumeN()[mMvmt];
			}
			for (mThru = 2; mThru <= 8; mThru = mThru + 2) {
				// The sums become per-vehicle averages, and an approach with no volume reports 0.
				if (curInt.getIntApproachVolume()[mThru] > 0) {
					curInt.getIntApproachDelay()[mThru] = curInt
							.getIntApproachDelay()[mThru]
							/ curInt.getIntApproachVolume()[mThru];
					curInt.getIntApproachStops()[mThru] = curInt
							.getIntApproachStops()[mThru]
							/ curInt.getIntApproachVolume()[mThru];
				} else {
					curInt.getIntApproachDelay()[mThru] = 0f;
					curInt.getIntApproachStops()[mThru] = 0f;
				}
			}
		}	
	}

	/**
	 * Places each timer within the cycle. Adding the cycle length before each modulo keeps the
	 * subtractions from going negative when they differ by up to one cycle.
	 */
	private static void setSystemCycleTime(Facility facility) {
		int i, k, j;
		float sumSplits = 0;
		int refTimer = 0;
		Intersection curInt;
		float equivalentOffsetToEnd;
		for (i = 1; i <= facility.getNbrIntersections(); i++) {
			curInt = facility.getIntersectionList().get(i);
			refTimer = getTimerNo(curInt, curInt.getReferencePhase());

			// With reference point 1, the offset marks the start of the reference green. For
			// example, with C 100, offset 10, split 30, intergreen 4 and duration 30, the green
			// ends at 36 and the timer starts at 36 - 26 = 10. Otherwise the offset marks the end
			// of the green.
			if (curInt.getReferencePoint() == 1) {
				equivalentOffsetToEnd = Constants.getModulo(
										curInt.getOffset()
										+ (curInt.getPhaseSplitsN()[curInt.getReferencePhase()] - curInt
											.getTimerIntergreen()[refTimer]) + curInt.getCycleLength(), 
										curInt.getCycleLength());
				sumSplits = Constants.getModulo(
											equivalentOffsetToEnd
											- (curInt.getTimerDuration()[refTimer] - curInt
													.getTimerIntergreen()[refTimer])
											+ curInt.getCycleLength(), 
										curInt.getCycleLength());
			} else {
				sumSplits = Constants.getModulo(
									curInt.getOffset()
									- (curInt.getTimerDuration()[refTimer] - curInt
											.getTimerIntergreen()[refTimer])
									+ curInt.getCycleLength(),
									curInt.getCycleLength());
			}
			// Reference phase 2 lays out timers 1 to 4 first and takes 5 to 8 from them. Any other
			// reference phase does the reverse.
			if (curInt.getReferencePhase() == 2) {
				// Set start and end times of timers 1 to 4
				if (refTimer == 1) {
					for (k = 1; k <= 3; k++) {
						curInt.getTimerStartTime()[k] = sumSplits;
						sumSplits = Constants.getModulo(
												sumSplits + curInt.getTimerDuration()[k],
												curInt.getCycleLength());
						curInt.getTimerEndTime()[k] = Constants.getModulo(
								curInt.getTimerStartTime()[k]
										+ curInt.getTimerDuration()[k],
								curInt.getCycleLength());
					}
					sumSplits = curInt.getTimerStartTime()[refTimer];
					k = 4;
					sumSplits = Constants.getModulo(
								sumSplits - curInt.getTimerDuration()[k]
										+ curInt.getCycleLength(),curInt.getCycleLength());
					curInt.getTimerStartTime()[k] = sumSplits;
					curInt.getTimerEndTime()[k] = Constants.getModulo(
							curInt.getTimerStartTime()[k]
									+ curInt.getTimerDuration()[k],
							curInt.getCycleLength());
				} else {
					// The reference is timer 2 here. Timers 2 and 3 run forward, then timer 1 ends
					// at timer 2's start and timer 4 ends at timer 1's start.
					for (k = 2; k <= 3; k++) {
						curInt.getTimerStartTime()[k] = sumSplits;
						sumSplits = Constants.getModulo(
									sumSplits + curInt.getTimerDuration()[k],
									curInt.getCycleLength());
						curInt.getTimerEndTime()[k] = Constants.getModulo(
								curInt.getTimerStartTime()[k]
										+ curInt.getTimerDuration()[k],
								curInt.getCycleLength());
					}
					sumSplits = curInt.getTimerStartTime()[refTimer];
					for (k = 1; k <= 4; k = k + 3) {
						sumSplits = Constants.getModulo(sumSplits
								- curInt.getTimerDuration()[k]
								+ curInt.getCycleLength(),curInt.getCycleLength());
						curInt.getTimerStartTime()[k] = sumSplits;
						curInt.getTimerEndTime()[k] = Constants.getModulo(
								curInt.getTimerStartTime()[k]
										+ curInt.getTimerDuration()[k],
								curInt.getCycleLength());
					}
				}

				// Set start and end times of timers 5 to 8 from timers 1 to 4
				for (j = 1; j <= 4; j = j + 2) {
					// Timer j+4 starts with timer j
					curInt.getTimerStartTime()[j + 4] = curInt
							.getTimerStartTime()[j];
					// Timer j+5 ends with timer j+1
					curInt.getTimerEndTime()[j + 5] = curInt.getTimerEndTime()[j + 1];
					
					// End time of timer j+4
					curInt.getTimerEndTime()[j + 4] = Constants.getModulo(
												curInt.getTimerStartTime()[j + 4]
												+ curInt.getTimerDuration()[j + 4],
												curInt.getCycleLength());
					
					// Start time of timer j+5
					curInt.getTimerStartTime()[j + 5] = Constants.getModulo(
												curInt.getTimerEndTime()[j + 5]
												- curInt.getTimerDuration()[j + 5]
												+ curInt.getCycleLength(),curInt.getCycleLength());
				}
			} else {
				// Set start and end times of timers 5 to 8
				if (refTimer == 5) {
					// This mirrors the layout for timers 1 to 4, with timer 8 ending where timer 5
					// starts.
					for (k = 5; k <= 7; k++) {
						curInt.getTimerStartTime()[k] = sumSplits;
						sumSplits = Constants.getModulo(
												sumSplits + curInt.getTimerDuration()[k],
												curInt.getCycleLength());
						curInt.getTimerEndTime()[k] = Constants.getModulo(
								curInt.getTimerStartTime()[k]
										+ curInt.getTimerDuration()[k],
								curInt.getCycleLength());
					}
					sumSplits = curInt.getTimerStartTime()[refTimer];
					k = 8;
					sumSplits = Constants.getModulo(
									sumSplits - curInt.getTimerDuration()[k]
										+ curInt.getCycleLength(),curInt.getCycleLength());
					curInt.getTimerStartTime()[k] = sumSplits;
					curInt.getTimerEndTime()[k] = Constants.getModulo(
							curInt.getTimerStartTime()[k]
									+ curInt.getTimerDuration()[k],
							curInt.getCycleLength());
				} else {
					// Timers 6 and 7 run forward, then timer 5 ends at timer 6's start and timer 8
					// ends at timer 5's start.
					for (k = 6; k <= 7; k++) {
						curInt.getTimerStartTime()[k] = sumSplits;
						sumSplits = Constants.getModulo(
												sumSplits + curInt.getTimerDuration()[k],
												curInt.getCycleLength());
						curInt.getTimerEndTime()[k] = Constants.getModulo(
								curInt.getTimerStartTime()[k]
										+ curInt.getTimerDuration()[k],
								curInt.getCycleLength());
					}
					sumSplits = curInt.getTimerStartTime()[refTimer];
					for (k = 5; k <= 8; k = k + 3) {
						sumSplits = Constants.getModulo(
											sumSplits - curInt.getTimerDuration()[k]
										+ curInt.getCycleLength(),curInt.getCycleLength());
						curInt.getTimerStartTime()[k] = sumSplits;
						curInt.getTimerEndTime()[k] = Constants.getModulo(
								curInt.getTimerStartTime()[k]
										+ curInt.getTimerDuration()[k],
								curInt.getCycleLength());
					}
				}

				// Set start and end times of timers 1 to 4 from timers 5 to 8
				for (j = 1; j <= 4; j = j + 2) {
					// Timer j starts with timer j+4
					curInt.getTimerStartTime()[j] = curInt
							.getTimerStartTime()[j + 4];
					
					// Timer j+1 ends with timer j+5
					curInt.getTimerEndTime()[j + 1] = curInt.getTimerEndTime()[j + 5];
					
					// End time of timer j
					curInt.getTimerEndTime()[j] = Constants.getModulo(
							curInt.getTimerStartTime()[j]
									+ curInt.getTimerDuration()[j],
							curInt.getCycleLength());
					
					// Start time of timer j+1
					curInt.getTimerStartTime()[j + 1] = 
							Constants.getModulo(curInt.getTimerEndTime()[j + 1]
												- curInt.getTimerDuration()[j + 1]
												+ curInt.getCycleLength(),curInt.getCycleLength());
				}
			}
		}
	}


/*
*  balance discharged and exit volumes
*/
   private static void volumeCheck( Facility facility )
   {
   float discV, exitV, volRatio, temp;
   Segment seg;
   Intersection curInt, nextInt;
   int   i, j, k, m;


   discV = 0.0F;   exitV = 0.0F;
   volRatio = 0.0F;
   
   // Proceed south and west  :

   if ( facility.getNbrSegments() == 0 )  return;

   for ( i = 1; i <= facility.getNbrSegments(); i++ )
     {
       seg = facility.getSegmentList().get(i);
       // Lists are 1-based, and the intersection list needs entries 1 to segments + 1.
       curInt  = facility.getIntersectionList().get(i);      //upstream intersection of seg
       nextInt = facility.getIntersectionList().get(i+1);    //downstream intersection of seg

       // Intersection discharge volumes

       discV = 0.0F;
       for ( j = 1; j <= 3; j++ )
         {

		 m = 0;

         if ( j == 1 ) m = 2;
         if ( j == 2 ) m = 7;
         if ( j == 3 ) m = 18;

         // Discharge is the volume capped at capacity, for movements 2, 7 and 18 of the segment's
         // upstream intersection.
         curInt.getIntDischargeVolumeN()[m] = curInt.getIntVolumeN()[m];
         // Check for capacity
         if ( curInt.getIntCapacityN()[m] < curInt.getIntVolumeN()[m] )
            {
              curInt.getIntDischargeVolumeN()[m] =  curInt.getIntCapacityN()[m];

            }

         discV += curInt.getIntDischargeVolumeN()[m] + curInt.getIntUnsigVolumeN()[m];
         }

        discV += curInt.getIntRTORVolumeN()[18] ;


        //Adjust exiting volumes

        for ( j = 1; j <= 6; j++ )
        {
            k = j ;
            exitV  = seg.getAcPtVolumeH()[k][1] + seg.getAcPtVolumeH()[k][2] + seg.getAcPtVolumeH()[k][3];
            // When the column sum is zero, the columns stay unchanged and no ratio is taken.
            if ( exitV > 0.0 )
            {
                // Scales this access point's columns 1 to 3 so they add up to the volume arriving
                // there; for example, 1000 arriving against a sum of 800 gives a ratio of 1.25.
                volRatio = discV / exitV;
                seg.getAcPtVolumeH()[k][1] = seg.getAcPtVolumeH()[k][1] * volRatio;
                seg.getAcPtVolumeH()[k][2] = seg.getAcPtVolumeH()[k][2] * volRatio;
                seg.getAcPtVolumeH()[k][3] = seg.getAcPtVolumeH()[k][3] * volRatio;
            }
            // The arriving flow less columns 1 and 3, floored at zero, plus columns 10 and 9
            // becomes the flow arriving at the next access point.
            temp = discV - seg.getAcPtVolumeH()[k][1] - seg.getAcPtVolumeH()[k][3];

            if (temp < 0.0F ) temp = 0.0F;


            discV = temp +  seg.getAcPtVolumeH()[k][10] + seg.getAcPtVolumeH()[k][9];
         }


        // Scaling the downstream intersection's entering movements changes movement 2 there, and
        // that intersection is the next segment's upstream intersection, so segments must be
        // processed from first to last for the balanced volume to carry forward.
        exitV = nextInt.getIntVolumeN()[ 5] + nextInt.getIntVolumeN()[2] + nextInt.getIntVolumeN()[12];
        exitV += nextInt.getIntUnsigVolumeN()[5]  + nextInt.getIntUnsigVolumeN()[2] + nextInt.getIntUnsigVolumeN()[12];
        exitV += nextInt.getIntRTORVolumeN()[12] ;
        if ( exitV > 0.0F )
          {
         volRatio = discV / exitV;
         nextInt.getIntVolumeN()[5] = nextInt.getIntVolumeN()[5]  * volRatio;
         nextInt.getIntVolumeN()[2] = nextInt.getIntVolumeN()[2]  * volRatio;
         nextInt.getIntVolumeN()[12] = nextInt.getIntVolumeN()[12]  * volRatio;
         nextInt.getIntUnsigVolumeN()[5] = nextInt.getIntUnsigVolumeN()[5]  * volRatio;
         nextInt.getIntUnsigVolumeN()[2] = nextInt.getIntUnsigVolumeN()[2]  * volRatio;
         nextInt.getIntUnsigVolumeN()[12] = nextInt.getIntUnsigVolumeN()[12]  * volRatio;
         nextInt.getIntRTORVolumeN()[12]  = nextInt.getIntRTORVolumeN()[12]  * volRatio;
          }

         }

   // Proceed north and east  :

      for ( i = facility.getNbrSegments(); i >= 1; i-- )
      {

         discV = 0.0F;
         seg = facility.getSegmentList().get(i);
         curInt  = facility.getIntersectionList().get(i+1);    //downstream intersection of seg
         nextInt = facility.getIntersectionList().get(i);      //upstream intersection of seg


       for(j=1; j<=3; j++ )
       {

		 m = 0;
         if ( j == 1 ) m = 3;
         if ( j == 2 ) m = 6;
         if ( j == 3 ) m = 14;
         curInt.getIntDischargeVolumeN()[m] = curInt.getIntVolumeN()[m];
         // Check for capacity
         if ( curInt.getIntCapacityN()[m] < curInt.getIntVolumeN()[m] )
            {
              curInt.getIntDischargeVolumeN()[m] =  curInt.getIntCapacityN()[m];

            }

         discV += curInt.getIntDischargeVolumeN()[m] + curInt.getIntUnsigVolumeN()[m];
            }

         discV += curInt.getIntRTORVolumeN()[14];

         //Adjust exiting volumes

         for ( j = 6; j >= 1; j-- )
         {
            k = j ;
            exitV  = seg.getAcPtVolumeH()[k][4] + seg.getAcPtVolumeH()[k][5] + seg.getAcPtVolumeH()[k][6];
            if ( exitV > 0.0 )
            {
               volRatio = discV / exitV;
               seg.getAcPtVolumeH()[k][4] = seg.getAcPtVolumeH()[k][4] * volRatio;
               seg.getAcPtVolumeH()[k][5] = seg.getAcPtVolumeH()[k][5] * volRatio;
               seg.getAcPtVolumeH()[k][6] = seg.getAcPtVolumeH()[k][6] * volRatio;
            }

            temp = discV - seg.getAcPtVolumeH()[k][4] - seg.getAcPtVolumeH()[k][6];

            if (temp < 0.0F ) temp = 0.0F;
            discV = temp +  seg.getAcPtVolumeH()[k][12] + seg.getAcPtVolumeH()[k][7];

         }

       // Mirror of the first pass: movement 6 scaled here is read as an upstream discharge on the
       // next iteration, so segments must be walked from last to first.
       exitV = nextInt.getIntVolumeN()[ 1] + nextInt.getIntVolumeN()[6] + nextInt.getIntVolumeN()[16];
        exitV += nextInt.getIntUnsigVolumeN()[1]  + nextInt.getIntUnsigVolumeN()[6] + nextInt.getIntUnsigVolumeN()[16];
        exitV += nextInt.getIntRTORVolumeN()[16] ;
        if ( exitV > 0.0 )
        {
           volRatio = discV / exitV;
           nextInt.getIntVolumeN()[1]  = nextInt.getIntVolumeN()[1]  * volRatio;
           nextInt.getIntVolumeN()[6]  = nextInt.getIntVolumeN()[6]  * volRatio;
           nextInt.getIntVolumeN()[16] = nextInt.getIntVolumeN()[16] * volRatio;
           nextInt.getIntUnsigVolumeN()[1]  = nextInt.getIntUnsigVolumeN()[1]  * volRatio;
           nextInt.getIntUnsigVolumeN()[6]  = nextInt.getIntUnsigVolumeN()[6]  * volRatio;
           nextInt.getIntUnsigVolumeN()[16] = nextInt.getIntUnsigVolumeN()[16] * volRatio;
           nextInt.getIntRTORVolumeN()[16]  = nextInt.getIntRTORVolumeN()[16]  * volRatio;
        }


     }

 }

/*
* spillback check
*/

 private static void spillbackCheck( Facility facility )
   {

   float spillbackTime;
   int    k;
   spillbackTime = 0.0F;

   // With no segments, controlling time is left as it was, not reset.
   if ( facility.getNbrSegments() == 0 )  return;

   // check spillback between intersections for proceeding south and west

      facility.setControllingTime(999.0F);

      // Controlling time starts at 999, so it ends as the smallest spillback time over both
      // directions.
      for ( k = 1; k <= facility.getNbrSegments(); k++ )
      {
      spillbackTime = computeSpillbackTime( facility, k, k, k+1, 5, 2, 12, spillbackTime );

          if ( spillbackTime < facility.getControllingTime()) facility.setControllingTime(spillbackTime);
      }

   // check spillback between intersections for proceeding north and east

      for ( k = facility.getNbrSegments(); k >= 1; k-- )
      {
      spillbackTime = computeSpillbackTime( facility, k, k+1, k, 1, 6, 16, spillbackTime );

          if ( spillbackTime < facility.getControllingTime()) facility.setControllingTime(spillbackTime);
      }

   }

/*
 * Reduce the mid-segment capacity factor of the movements entering each segment when the
 * mid-segment capacity limits them; movements with a spillback factor below 1 are skipped
*/

private static void computeMidSegmentCapacity( Facility facility )
   {
   Segment seg;
   Intersection curInt;
   float midCap, midSegCapFactor, temp;
   int no, dir, intNo, i, m;

   for ( no = 1; no <= facility.getNbrSegments(); no++ ){

      seg = facility.getSegmentList().get(no);

      for ( dir = 1; dir <= 2; dir++ ){

        midCap = seg.getThruLanes()[dir];

        //adjust for free flow speed

        temp = 52.8F * seg.getFreeFlowSpeed()[dir];

        // Per-lane capacity is the smaller of 52.8 times free-flow speed and 1800; for example, 2
        // lanes at speed 30 give 2 × 1584 = 3168.
        if ( temp < 1800.0F )
          midCap *= temp;
        else
          midCap *= 1800.0F;

        intNo = no;
         m = 0;
        for (i = 1; i <= 3;i++ ){

          if (  dir == 1 ) {
            intNo = no;

            if ( i == 1 ) m = 7;
            if ( i == 2 ) m = 2;
            if ( i == 3 ) m = 18;
            }
          else {
           intNo = no + 1;

              if ( i == 1 ) m = 3;
              if ( i == 2 ) m = 6;
              if ( i == 3 ) m = 14;

           }

           curInt = facility.getIntersectionList().get(intNo);

           // A factor already below 1 is rescaled even when mid-segment capacity exceeds
           // intersection capacity. The factor is multiplied, not replaced, so repeated calls
           // compound before the 0.1 to 1.0 clamp.
           if ( midCap < curInt.getIntCapacityN()[m] || curInt.getIntMidSegCapFactorN()[m] < 0.9999F ){

                // Zero capacity is skipped to avoid dividing by it, and so is any movement whose
                // spillback factor is below 1.
                if (  curInt.getIntCapacityN()[m] > 0.0F && curInt.getIntSpillbackFactorN()[m] > 0.99999F ){
                        // For example, a mid-segment capacity of 1600 against a capacity of 2000
                        // gives 0.8.
                        midSegCapFactor = midCap / curInt.getIntCapacityN()[m];
                        curInt.getIntMidSegCapFactorN()[m] *= midSegCapFactor;

                                // keep the factor between 0.1 and 1.0
                                if ( curInt.getIntMidSegCapFactorN()[m] < 0.1 ) curInt.getIntMidSegCapFactorN()[m] = 0.1F;
                                else if ( curInt.getIntMidSegCapFactorN()[m] > 1.0F ) curInt.getIntMidSegCapFactorN()[m] = 1.0F;

                }
           }


      }

   }

   }
  }

/*
* compute interruption factors for adjacent intersections
*/

   private static float[] computeI_Factor( Facility facility, int intNo, float iEBNB, float iWBSB  )
     {
     float temp1, temp2, volToCapRatio, weightedVolToCapRatio;
     int i, m, j;
     Intersection curInt;
     // Returns {EB/NB, WB/SB}. Each stays 1.0 when there is no intersection on that side (the
     // first or last intersection) or no segments.
     iEBNB = 1.0F;
     iWBSB = 1.0F;
     if ( facility.getNbrSegments() == 0 ) {
        float ret[] = new float[2] ;
        ret[0] = iEBNB;
        ret[1] = iWBSB;
        return ret;
     }
      // EB/NB interruption factor

      if ( intNo > 1 ) {

         i = intNo - 1  ;

         curInt = facility.getIntersectionList().get(i);
         temp1 = 0.0F;
         temp2 = 0.0F;
         for ( j = 1; j <= 3; j++ )
            {

	    m = 0;
            if ( j == 1 )  m = 7;
            if ( j == 2 )  m = 2;
            if ( j == 3 )  m = 18;
            if ( curInt.getIntCapacityN()[m] > 0.0F)  {
               volToCapRatio = curInt.getIntVolumeN()[m] / curInt.getIntCapacityN()[m] ;
            } else  {
               volToCapRatio = 0.0F;  }

            temp1 += ( curInt.getIntVolumeN()[m] * volToCapRatio );
            temp2 += curInt.getIntVolumeN()[m];
            }

         if ( temp2 > 0.0F )
            weightedVolToCapRatio = temp1 / temp2;
         else
            weightedVolToCapRatio = 0.0F;

         if ( weightedVolToCapRatio > 1.0F ) weightedVolToCapRatio = 1.0F;

         // Weighted v/c is the sum of v·(v/c) over the sum of v, capped at 1, so the factor never
         // drops below 0.09. For example, 0.5 gives about 0.858.
         iEBNB = 1.0F - 0.91F * ( (float) Math.pow( weightedVolToCapRatio, 2.68F ));

      }

      // WB/SB interruption factor

      if ( intNo < facility.getNbrIntersections() ) {

         i = intNo + 1;

         curInt = facility.getIntersectionList().get(i);

         temp1 = 0.0F;
         temp2 = 0.0F;

         for ( j = 1; j <= 3; j++ )
            {

   	    m = 0;
	            if ( j == 1 )  m = 3;
            if ( j == 2 )  m = 6;
            if ( j == 3 )  m = 14;
            if ( curInt.getIntCapacityN()[m] > 0.0F ) {
               volToCapRatio = curInt.getIntVolumeN()[m] / curInt.getIntCapacityN()[m];
            } else   {
               volToCapRatio = 0.0F;
	    }

            temp1 += ( curInt.getIntVolumeN()[m] * volToCapRatio );

            temp2 += curInt.getIntVolumeN()[m];
            }
         if ( temp2 > 0.0F )
            weightedVolToCapRatio = temp1 / temp2;
         else
            weightedVolToCapRatio = 0.0F;

         if ( weightedVolToCapRatio > 1.0F ) weightedVolToCapRatio = 1.0F;


         iWBSB = 1.0F - 0.91F * ( (float) Math.pow( weightedVolToCapRatio, 2.68F ));

      }
        float ret[] = new float[2] ;
        ret[0] = iEBNB;
        ret[1] = iWBSB;
        return ret;
    }

/*
* through delay at access points due to turning vehicles
*/

private static void delayDueToTurnsModule( Facility facility ){

   Segment seg;

   int j, k;

   if ( facility.getNbrSegments() == 0 )  return;

   //  Direction 1

  for ( k = 1; k <= facility.getNbrSegments(); k++ ) {

      // Direction 1 runs segments and access points in ascending order, and direction 2 in
      // descending order, following travel.
      seg = facility.getSegmentList().get(k);

      for (  j = 1; j <= seg.getNbrAccessPoints(); j++ )
           computeThruDelayAtAcPt( facility ,k, j, 1, 5, 6, 1, 2, 3);


         }

   //  Direction 2

   for ( k = facility.getNbrSegments(); k >= 1;  k-- )
     {

      seg = facility.getSegmentList().get(k);

      for ( j = seg.getNbrAccessPoints(); j >= 1; j-- )
         computeThruDelayAtAcPt(facility,  k, j,  2, 2, 3, 4, 5, 6 );



      }


     }

/*
*    incremental delay, stops and queue for each timer group
*/

   private static void estimateIncrementalDelay( Facility facility , Intersection currInt )
   {
      int j, k;
      float volToCapRatio, volToAvailCapRatio, kFactor, iFactor, capacity, availCapacity;

      for ( j = 1; j <= 8; j++ ) {

         for ( k = 1; k <= 3; k++ ) {

           // A group with no volume or no lanes gets zero delay, stops and queue, which also keeps
           // the stops and per-lane divisions off zero.
           if ( currInt.getTimerGroupVolume()[j][k] > 0.0F && currInt.getTimerGroupLanes()[j][k] > 0.0F ) {
             iFactor = currInt.getTimerGroupFilterFactor()[j][k];
             availCapacity = currInt.getTimerGroupAvailCapacity()[j][k];
             // The 0.0001 keeps zero capacity from dividing by zero. k uses v over available
             // capacity, while delay uses v over full capacity.
             volToAvailCapRatio = currInt.getTimerGroupVolume()[j][k] / (availCapacity + 0.0001F );

             kFactor = getK_Factor( facility, currInt, j, volToAvailCapRatio );

             capacity = currInt.getTimerGroupCapacity()[j][k];
             volToCapRatio = currInt.getTimerGroupVolume()[j][k] / (capacity + 0.0001F );

             currInt.getTimerGroupIncDelay()[j][k] = getIncrementalDelay( facility, capacity, volToCapRatio, kFactor, iFactor );


             // For example, capacity 1800 with a delay of 10 gives a queue of 5. With volume 900
             // and cycle 100, stops are 5 / 25 = 0.2, and with 2 lanes the queue is 2.5 per lane.
             float queueLen = ( capacity / 3600.0F ) * currInt.getTimerGroupIncDelay()[j][k];   //inc queue
             currInt.getTimerGroupIncStops()[j][k] = queueLen / (( currInt.getTimerGroupVolume()[j][k] / 3600.0F ) * currInt.getCycleLength() );
             currInt.getTimerGroupIncQueue()[j][k] = queueLen / currInt.getTimerGroupLanes()[j][k];

            }
         else {
            currInt.getTimerGroupIncDelay()[j][k] = 0.0F;
            currInt.getTimerGroupIncStops()[j][k] = 0.0F;
            currInt.getTimerGroupIncQueue()[j][k] = 0.0F;

         }
      }
      }
    }
   /*  Calculate the k-factor for incremental delay from the passage time of the
    *  phase assigned to the timer group.
    */

private static float  getK_Factor( Facility facility, Intersection currInt, int j, float volToCapRatio )
     {
     float kMin, kFactor;
     int   n;
     float temp, passageTime;

           n = currInt.getTimerPhaseAssign()[j][0];


               // This shortcut is taken before the phase's passage time is read.
               if ((n == 2 || n == 6) && facility.getiChap() == 17 ) {
                 kFactor = 0.5F;
                 return kFactor;
                }

                    passageTime = currInt.getPhasePassTimeN()[n];

                    // For example, a passage time of 3.0 gives about 0.108, and 2.0 gives about
                    // 0.040. The floor at 0.04 keeps k positive.
                    kMin = -0.375F + 0.354F * passageTime - 0.091F * ( (float) Math.pow(passageTime,  2.0) ) +
                           0.00889F * ( (float) Math.pow(passageTime,  3.0) );

                       if ( kMin < 0.04F ) kMin = 0.04F;

               // Rises linearly from kMin at v/c 0.5 to 0.5 at v/c 1, then is clamped to the range
               // [kMin, 0.5]; recall to max forces 0.5.
               temp = ( 1.0F - 2.0F * kMin ) * ( volToCapRatio - 0.5F ) + kMin;

               if ( temp < kMin ) temp = kMin;

               if ( temp > 0.5F ) temp = 0.5F;

               if ( currInt.getPhaseRecall2MaxN()[n] == 1 ) temp  = 0.5F;

               return temp;

      }



/*
* get incremental delay
*/

private static float getIncrementalDelay( Facility facility, float capacity, float volToCapRatio,
                              float kFactor, float iFactor)
   {
   float temp1, temp2, delayTime;

      if ( capacity > 0.0F ) {

         // For example, T 0.25, v/c 1, k 0.5, I 1 and capacity 1800 give a radicand of 0.00889 and
         // a delay of about 21.2.
         temp1 = 8.0F * kFactor * iFactor * volToCapRatio / facility.getAnalysisTime() / capacity;

         temp2 = (float) Math.sqrt( ( volToCapRatio - 1.0F ) * ( volToCapRatio - 1.0F ) + temp1 );

         delayTime = 900.0F * facility.getAnalysisTime() * ( volToCapRatio - 1.0F + temp2 );

      } else     delayTime = 0.0F;

      return ( delayTime );

      }


/*
* segment analysis: flow profiles, conflicting flow rates and portion arriving on green
*/

private static void segmentAnalysisModule( Facility facility )
   {
   Segment seg;

   // Only indices 1 to 4 and 1 to 300 are used; index 0 is left unused.
   float[][] dischargeFlowProfileT = new float[5][301];
   float[][] projectedFlowProfileT = new float[5][301];

   int k,  j;
   float t_r;
   t_r = 0.0F;

   // Runs before the zero-segment return, so portion on green is initialised even for a facility
   // with no segments.
   initialPortionOnGreen( facility );

   if ( facility.getNbrSegments() == 0 )  return;

   //  First pass - upstream intersection of each segment is segNo.

   for ( k = 1; k <= facility.getNbrSegments(); k++ ) {

        seg = facility.getSegmentList().get(k);

        computeDischargeProfile( facility, k, k, dischargeFlowProfileT ); 
        // Access points are handled in travel order. The through segment, with access point 0,
        // follows them and feeds portion on green.
        for ( j = 1; j <= seg.getNbrAccessPoints(); j++ ) {
 
              t_r = getRunningTime( facility, k, k, j );
             
              computeProjectedProfile( facility, k, k, j, t_r, dischargeFlowProfileT, projectedFlowProfileT );
              
              computeConflictFlowRate( facility, k, k, j, projectedFlowProfileT );

              }

        //  Thru segment

              t_r = getRunningTime( facility, k, k, 0 );
              // Running time index 1 holds the first direction and index 2 the second, matching
              // the pass order.
              seg.getRunningTime()[1] = t_r;
              computeProjectedProfile( facility, k, k, 0, t_r, dischargeFlowProfileT, projectedFlowProfileT );
              computePortionOnGreen( facility, k, k, projectedFlowProfileT );
              }

   //  Second pass - upstream intersection of each segment is segNo + 1.

   for ( k = 1; k <= 4; k++ ) {

       for ( j = 1; j <= 300; j++ )  {

           // The opposite direction reuses the arrays, so they are cleared here. The first pass
           // relies on freshly allocated zeros.
           dischargeFlowProfileT[k][j] = 0.0F;
           projectedFlowProfileT[k][j]  = 0.0F;
           }
        }


   for ( k = facility.getNbrSegments(); k >= 1; k-- ) {
        seg = facility.getSegmentList().get(k);

        computeDischargeProfile( facility, k, k + 1, dischargeFlowProfileT );

        for ( j = seg.getNbrAccessPoints(); j >= 1; j-- ) {

              t_r = getRunningTime( facility, k, k + 1, j );

              computeProjectedProfile( facility, k, k + 1, j, t_r, dischargeFlowProfileT, projectedFlowProfileT );
              computeConflictFlowRate( facility, k, k + 1, j, projectedFlowProfileT );

              }

        //  Thru segment

              t_r = getRunningTime( facility, k, k + 1, 0 );
              seg.getRunningTime()[2] = t_r;

              computeProjectedProfile( facility, k, k + 1, 0, t_r, dischargeFlowProfileT, projectedFlowProfileT );
              computePortionOnGreen( facility, k, k + 1, projectedFlowProfileT );

         }

   //  Block times

   computeBlockTime( facility );

   }

	/*
	 * Helper routines that build origin-destination volumes for a facility, compute
	 * queue storage ratios at an intersection, and estimate spillback times between
	 * intersections.
	 */

    private static void defineODmatrix(Facility mainStreet)
    {
        // Slots 1 to 4 are used and slot 0 is not; slot 4 holds the estimated remainder. These
        // arrays are reused across calls, and originVol slots 1 to 3 are set once per segment for
        // both the access-point and mainline calls.
        float[] originVol = new float[5];
        float[] destinationVol = new float[5];
        // With no segments there is nothing to fill, and the segment OD arrays are left untouched.
        if(mainStreet.getNbrSegments()==0) return;
        // Loop thru segments for Northbound flows
        for (int j = 1; j <= mainStreet.getNbrSegments(); j++)    //loop thru all the segments at given J
        {
            // Lists are indexed from 1. Northbound segment j runs from intersection j to
            // intersection j+1.
            Segment seg = mainStreet.getSegmentList().get(j);
            Intersection curInt = mainStreet.getIntersectionList().get(j);
            // Establish origin volumes for the through movement on major street, minor street left and right
            originVol[1] = curInt.getIntDischargeVolumeN()[7];      // a=major
            originVol[2] = curInt.getIntDischargeVolumeN()[2];      // b=left
            originVol[3] = curInt.getIntDischargeVolumeN()[18];     // c=right
            // First af the n access points of segment j (NB), establish destination volumes for the through movement
            for (int n = 1; n <= seg.getNbrAccessPoints(); n++)  // Loop thru all integers at segment j
            {
                // Set specified destination volumes for the through movement, left turn and right turn
                destinationVol[1] = seg.getAcPtVolumeH()[n][1];
                destinationVol[2] = seg.getAcPtVolumeH()[n][2];
                destinationVol[3] = seg.getAcPtVolumeH()[n][3];
                // Estimate unspecified through movement destination volume by summing headway-split volumes for side street access points
                destinationVol[4] = 0.0f;
                originVol[4] = 0.0f;
                // Sums only the access points upstream of n. The remainder origin then adds the
                // upstream intersection's unsignalized and RTOR entries.
                for (int m = 1; m <= n - 1; m++)
                {   // Loop thru all integers on segment J in NB
                    originVol[4] = originVol[4] + seg.getAcPtVolumeH()[m][10] + seg.getAcPtVolumeH()[m][9];     // last term is driveway volume
                    destinationVol[4] = destinationVol[4] + seg.getAcPtVolumeH()[m][1] + seg.getAcPtVolumeH()[m][3];     // sum of intersection volumes
                }   // End access-point m loop
                // Call subroutine to define local OD matrices for the segment, beginning with mainline flow and proceeding to the side streets
                originVol[4] = originVol[4] + curInt.getIntUnsigVolumeN()[7] + curInt.getIntUnsigVolumeN()[2] + curInt.getIntUnsigVolumeN()[18] + curInt.getIntRTORVolumeN()[18];
                int dir = 1;
                computeODs(mainStreet, j, n, dir, originVol, destinationVol);
            }       // End access-point n loop for local flows

            // At last intersection of the facility, define mainline to downstream destination volumes for northbound flow
            Intersection nextInt = mainStreet.getIntersectionList().get(j+1);;
            // The mainline destinations are the downstream intersection's movements.
            destinationVol[1] = nextInt.getIntVolumeN()[5];      // a = downstream major street (nb-sb) to nb
            destinationVol[2] = nextInt.getIntVolumeN()[2];      // b = downstream minor street (ne-nw) to nb
            destinationVol[3] = nextInt.getIntVolumeN()[12];     // c = downstream minor street (mne-nwb) to nb
            // Estimate unspecified mainline destination volume by summing back the headway-split volumes at side-street access points
            destinationVol[4] = 0.0f;
            originVol[4] = 0.0f;
            for (int n = 1; n <= seg.getNbrAccessPoints(); n++)
            {
                originVol[4] = originVol[4] + seg.getAcPtVolumeH()[n][10] + seg.getAcPtVolumeH()[n][9];     // last term is driveway volume
                destinationVol[4] = destinationVol[4] + seg.getAcPtVolumeH()[n][1] + seg.getAcPtVolumeH()[n][3];
            }
            originVol[4] = originVol[4] + curInt.getIntUnsigVolumeN()[7] + curInt.getIntUnsigVolumeN()[2] + curInt.getIntUnsigVolumeN()[18] + curInt.getIntRTORVolumeN()[18];
            destinationVol[4] = destinationVol[4] + nextInt.getIntUnsigVolumeN()[5] + nextInt.getIntUnsigVolumeN()[2] + nextInt.getIntUnsigVolumeN()[12] + nextInt.getIntRTORVolumeN()[12];
            int dir = 1;
            // Junction 0 stores the mainline pair from the upstream to the downstream
            // intersection, while access points use 1 and up.
            int n = 0;
            computeODs(mainStreet, j, n, dir, originVol, destinationVol);
        }       // End segment loop at intersection j in NB
        // Loop thru segments for Southbound flows
        for (int j = mainStreet.getNbrSegments(); j >= 1; j--)
        {       // Loop thru all segments for configuration flows - SB
            Segment seg = mainStreet.getSegmentList().get(j);
            // Southbound segment j starts at intersection j+1 and ends at intersection j, so
            // access points are walked from the highest index down.
            Intersection curInt = mainStreet.getIntersectionList().get(j+1);
        // Establish origin volumes for right turn, through movement on major street, and minor street left
            originVol[1] = curInt.getIntDischargeVolumeN()[3];  // a=major minorR b=major minorL c=thru
            originVol[2] = curInt.getIntDischargeVolumeN()[6];
            originVol[3] = curInt.getIntDischargeVolumeN()[14];
            // Set specified destination volumes for the through movement, left turn and right turn on side streets at each access point
            for (int n = seg.getNbrAccessPoints(); n >= 1; n--)
            {
                destinationVol[1] = seg.getAcPtVolumeH()[n][4];      // a=major minorR b=major minorL c=thru
                destinationVol[2] = seg.getAcPtVolumeH()[n][5];      
                destinationVol[3] = seg.getAcPtVolumeH()[n][6];     
                // ** New Routine ** Estimate unspecified destination volumes for the through movement and left turn by summing back intersection and headway-split front volumes at access points
                destinationVol[4] = 0.0f;
                originVol[4] = 0.0f;
                // Access points with index above n precede n when travelling southbound.
                for (int m = seg.getNbrAccessPoints(); m >= n + 1; m--)
                {
                    originVol[4] = originVol[4] + seg.getAcPtVolumeH()[m][12] + seg.getAcPtVolumeH()[m][7];     // last term is driveway volume
                    destinationVol[4] = destinationVol[4] + seg.getAcPtVolumeH()[m][4] + seg.getAcPtVolumeH()[m][6] ;
                }
                //     Set origins equal to computed discharge Count plus unsignalized entering volume
                originVol[4] = originVol[4] + curInt.getIntUnsigVolumeN()[3] + curInt.getIntUnsigVolumeN()[6] + curInt.getIntUnsigVolumeN()[14] + curInt.getIntRTORVolumeN()[14];
                int dir = 2;
                computeODs(mainStreet, j, n, dir, originVol, destinationVol);
            }       // End loop for side-street access points n
         // At last intersection of the facility, define mainline to downstream destination volumes for southbound flow
            Intersection nextInt = mainStreet.getIntersectionList().get(j);;
            destinationVol[1] = nextInt.getIntVolumeN()[1];      // a = downstream major street (nb-sb) to ne
            destinationVol[2] = nextInt.getIntVolumeN()[6];      // b = downstream minor street (ne-nw) to ne
            destinationVol[3] = nextInt.getIntVolumeN()[16];     // c = downstream minor street (mne-nwb) to ne
            originVol[4] = 0.0f;
            destinationVol[4] = 0.0f;
            for (int n = seg.getNbrAccessPoints(); n >= 1; n--)
            {
                originVol[4] = originVol[4] + seg.getAcPtVolumeH()[n][12] + seg.getAcPtVolumeH()[n][7];
                destinationVol[4] = destinationVol[4] + seg.getAcPtVolumeH()[n][4] + seg.getAcPtVolumeH()[n][6];
            }
            originVol[4] = originVol[4] + curInt.getIntUnsigVolumeN()[3] + curInt.getIntUnsigVolumeN()[6] + curInt.getIntUnsigVolumeN()[14] + curInt.getIntRTORVolumeN()[14];
            destinationVol[4] = destinationVol[4] + nextInt.getIntUnsigVolumeN()[1] + nextInt.getIntUnsigVolumeN()[6] + nextInt.getIntUnsigVolumeN()[16] + nextInt.getIntRTORVolumeN()[16];
            int n = 0;
            int dir = 2;
            computeODs(mainStreet, j, n, dir, originVol, destinationVol);
        }          // End loop for Southbound segments j

    }       // End subroutine defineODmatrix


    private static void queueStorageRatio(Facility mainStreet, Intersection currInt)
    {
       // Loop thru all timers to get back queue lengths

        float zFactor = 0.00f;    // Factor for unmet demand flows
        // Only these exact percentiles set a factor. Any other value leaves zFactor at 0, so fB is
        // 1 and the oversaturation term vanishes.
        if (mainStreet.getQueLengthPercent() == 85.0f) zFactor = 1.04f;
        if (mainStreet.getQueLengthPercent() == 90.0f) zFactor = 1.28f;
        if (mainStreet.getQueLengthPercent() == 95.0f) zFactor = 1.64f;
        for (int j = 1; j <= 8; j++)        // Loop thru all timers
        {
            for (int k = 1; k <= 3; k++)    // Loop thru all groups for each timer
            {
                float fB = 0.0f;                 // Actited queue factor for group k
                int mMvmt = currInt.getTimerPhaseAssign()[j][k];     // Get movement associated with group k
                if (mMvmt > 0)
                {
                    // Effective green is the timer duration less intergreen and start-up lost
                    // time, plus end use.
                    float grn = currInt.getTimerDuration()[j] - currInt.getTimerIntergreen()[j] - currInt.getIntStartUpLostTimeN()[mMvmt] + currInt.getIntEndUseN()[mMvmt];
                    // Clipped at zero so the 0.33 power of green over cycle stays a real number.
                    if (grn < 0) grn = 0.0f;
                    float iFactor = currInt.getTimerGroupFilterFactor()[j][k];               // Filter factor
                    float temp1 = 0.0f;
                    // A negative filter factor or an empty queue leaves temp1 at 0, giving fB = 1
                    // before the oversaturation term.
                    if (iFactor >= 0.0f && currInt.getTimerGroupIncQueue()[j][k] + currInt.getTimerGroupUniformQueue()[j][k] > 0.0f)
                    {
                        temp1 = iFactor / (currInt.getTimerGroupIncQueue()[j][k] + currInt.getTimerGroupUniformQueue()[j][k]);
                    }
                    fB = 1.0f + zFactor * (float)Math.sqrt(temp1);
                    float capacity = currInt.getTimerGroupCapacity()[j][k];                // Capacity of group k
                    // The 0.0001 keeps a zero capacity from dividing by zero; such a group with
                    // any volume counts as oversaturated.
                    float volToCapRatio = currInt.getTimerGroupVolume()[j][k]/(capacity + 0.0001f);
                    // Applied only at v/c of 1 or more. The term 1-exp(2-2X) is 0 at X=1 and rises
                    // toward 1; at X=1.2 it is about 0.33.
                    if (volToCapRatio >= 1.0f) fB = (float)(fB + 0.6 * (float)Math.pow(zFactor, 0.24) * (float)Math.pow(grn/currInt.getCycleLength(),0.33) * (1.0f-Math.exp(2.0f - 2.0f * volToCapRatio)));
                    // The queue factor is capped at 1.8.
                    if (fB > 1.8f) fB = 1.8f;
                   // Update queue factor in timer group
                    currInt.getTimerGroupQueFactor()[j][k] = fB;
                }
                // Check if this movement has inside storage lanes
                if (currInt.getIntLanesN()[mMvmt] > 0)
                {   // Check if this movement has inside storage lanes
                    float lA = currInt.getIntBayLengthN()[mMvmt];
                    // Get average vehicle length
                    float lH = getStoredVehLength(mainStreet, currInt, mMvmt);

                // Update storage ratio for inside storage lanes
                    float q = (currInt.getTimerGroupIncQueue()[j][k] + currInt.getTimerGroupUniformQueue()[j][k]) * fB + currInt.getTimerGroupQ3Queue()[j][k];
                    // Ratio of queue length in feet to bay length; 8 vehicles of 25 ft in a 200 ft
                    // bay gives 1.0. The 0.001 avoids dividing by zero when there is no bay, which
                    // yields a very large ratio.
                    currInt.getTimerGroupStorageRatio()[j][k] = lH * q / (lA + 0.001f);
                } else if (currInt.getTimerGroupLanes()[j][k] > 0.0f)
                {
                    // Match lane group with adjacent protected storage lane (only adjustment)
                    int mThru = Constants.getAdjacentMvmt(mMvmt);

                    // A group with no bay of its own is measured against the bay and vehicle mix
                    // of the adjacent movement.
                    float lA = currInt.getIntBayLengthN()[mThru];
                    float lH = getStoredVehLength(mainStreet, currInt, mThru);
                    float q = (currInt.getTimerGroupIncQueue()[j][k] + currInt.getTimerGroupUniformQueue()[j][k]) * fB + currInt.getTimerGroupQ3Queue()[j][k];
                    currInt.getTimerGroupStorageRatio()[j][k] = lH * q / (lA + 0.001f);
                } else
                {   // No adjacent storage lane
                    currInt.getTimerGroupStorageRatio()[j][k] = 0.0f;
                }
            }       // *** End loop for group k
        }    // *** Endddd loop for timer j ***
    }       // *** End of Intersection Queue calculations ***

    // This subroutine estimates the time (within the time delay and queue accumulation period) at which an intersection will experience spillback
     private static float computeSpillbackTime(Facility mainStreet, int segNo, int upInt, int dwnInt, int mLeft, int mThru, int mRight, float spillbackTime)
    {
        Segment seg = mainStreet.getSegmentList().get(segNo);
        Intersection curInt = mainStreet.getIntersectionList().get(dwnInt);
        // Get direction of travel down the segment
        int segDir;
        // The segment numbered like its upstream intersection is travelled in direction 1;
        // otherwise it is travelled in direction 2.
        if (segNo == upInt)
            segDir = 1;
        else
            segDir = 2;
        // Get thru lanes on this segment
        float thruLanes = seg.getThruLanes()[segDir];
        // Get storage length path
        float effStoredVehLength = getEffStoredVehLength(mainStreet,segNo, segDir, dwnInt,  mThru);


        // Get portion of left turns that storage in the main facility
        float pL = 0.0f;
        // Left turns take through storage only when there is no exclusive left lane; pL is then
        // the timer's share of lefts held in the inside lane.
        if (curInt.getIntLanesN()[mLeft] == 0)
        {
            int j = getTimerNo(curInt,mLeft);
            pL = curInt.getTimerPortionLeftsInsideLane()[j];
        }
        // Get portion of right turns that occupy outside lanes
        float pR = 0.0f;
        // Likewise, right turns share through storage only with no exclusive right lane.
        if (curInt.getIntLanesN()[mRight] == 0)
        {
            int j = getTimerNo(curInt,mRight);
            pR = curInt.getTimerPortionRightsOutsideLane()[j];
        }
        // The value passed in is discarded. 999 means no spillback, and any smaller time found
        // below replaces it.
        spillbackTime = 999.0f;
        // Sized for segment numbers up to 8 and movement numbers up to 18.
        float[][] initialQueueN = new float[9][19];      // Vehicles
        float[][] storeLengthN = new float[9][19];   // Feet
        float[][] maxStoreLenN = new float[9][19];   // Feet
        float[][] availStoreLengthN = new float[9][19];
        float[][] queueGrowthRateN = new float[9][19];

        // Part One - Evaluate spillback from through movement
        for (int j=1; j<=3; j++)
        {   // Loop thru all movements
            // The through movement must be handled first. The left and right branches read
            // storeLengthN[segNo][mThru], and Part Two reads the through initial queue.
            int m = 0;     // Movement number
            if (j==1) m = mThru;
            if (j==2) m = mLeft;
            if (j==3) m = mRight;
            initialQueueN[segNo][m] = curInt.getIntInitialQueN()[m];     // queued vehicles
            // Get link storage length
            if(m==mThru)
               storeLengthN[segNo][m] = seg.getAdjustedLength()[segDir];
            else
               storeLengthN[segNo][m] = curInt.getIntBayLengthN()[m];
            // Get average vehicle length
            float lH = getStoredVehLength( mainStreet,  curInt,  m);
            // Get maximum storage length for this movement
            if (m == mThru)
                maxStoreLenN[segNo][m] = storeLengthN[segNo][m] * (thruLanes-pL-pR)/effStoredVehLength;
            else if (m == mLeft)
                maxStoreLenN[segNo][m] = (storeLengthN[segNo][m] * curInt.getIntLanesN()[m] + storeLengthN[segNo][mThru] * pL) / lH;
            else
                maxStoreLenN[segNo][m] = (storeLengthN[segNo][m] * curInt.getIntLanesN()[m] + storeLengthN[segNo][mThru] * pR) / lH;

            //  Get remaining available storage
            availStoreLengthN[segNo][m] = maxStoreLenN[segNo][m] - initialQueueN[segNo][m];
            // Clamped so an initial queue beyond storage gives zero time to spillback once the
            // queue grows, not a negative time.
            if (availStoreLengthN[segNo][m] < 0.0f) availStoreLengthN[segNo][m] = 0.0f;
                //  Check for queue growth
            queueGrowthRateN[segNo][m] = curInt.getIntVolumeN()[m] - curInt.getIntCapacityN()[m];
            // Compute spillback time
            if (queueGrowthRateN[segNo][m] > 1.0f) seg.getSpillbackTimeN()[m] = availStoreLengthN[segNo][m] / queueGrowthRateN[segNo][m];
            else seg.getSpillbackTimeN()[m] = 999.0f;
            // record possible spill-back time for through movement
            if (m == mThru && seg.getSpillbackTimeN()[m] < spillbackTime) spillbackTime = seg.getSpillbackTimeN()[m];
        }
        // Part Two - Evaluate possible queue blockage by shared left and/or right turns
        for (int j = 1; j <= 2; j++)
        {   // Loop for movements with shared lanes
            int m = 0;
            if (j == 1) m = mLeft;
            if (j == 2) m = mRight;
            // Only movements with a bay are checked for blocking the through storage upstream of
            // the bay.
            if(curInt.getIntBayLengthN()[m]>0.0f)
            {
            //     Get available storage for shared lane and possible blockage of spillover storage for the through movement
                float temp1 = initialQueueN[segNo][m] - storeLengthN[segNo][m] / effStoredVehLength * curInt.getIntLanesN()[m];
                float temp2 = initialQueueN[segNo][mThru] - storeLengthN[segNo][m] / effStoredVehLength * curInt.getIntLanesN()[mThru];
                float initialQueue = 0.0f;
                if (temp1 > initialQueue)
                    initialQueue = temp1;
                if (temp2 > initialQueue)
                    initialQueue = temp2;
                // Through storage left after the bay: link length minus bay length.
                float storeLength = storeLengthN[segNo][mThru] - storeLengthN[segNo][m];
                float maxStoreLen = storeLength / effStoredVehLength * thruLanes;
                float availStoreLength = maxStoreLen - initialQueue;
                if (availStoreLength < 0.0f) availStoreLength = 0.0f;
            //    Check for queue growth
            // Estimate saturation flow rate for shared lane (assume cap thru = cap shared left/right)
                float vone = (curInt.getIntVolumeN()[m] + curInt.getIntVolumeN()[mThru]) / (thruLanes + 0.001f);
                // Shared-lane volume is the larger of the turning volume and the per-lane average
                // of turn plus through.
                if (curInt.getIntVolumeN()[m] > vone) vone = curInt.getIntVolumeN()[m];
                float xone = curInt.getIntVolumeN()[m] / (curInt.getIntCapacityN()[m] + 0.001f) + (vone - curInt.getIntVolumeN()[m]) * thruLanes / (curInt.getIntCapacityN()[mThru] + 0.001f);
                float capacity = 0.0f;
                // With no through lanes or zero saturation, capacity stays 0, so the whole
                // combined volume counts as queue growth.
                if (xone > 0.0f && thruLanes > 0.0f)
                    capacity = vone / xone + curInt.getIntCapacityN()[mThru] * (thruLanes - 1.0f) / thruLanes;
                // Growth must exceed 1 for a finite time. The shared time adds this movement's own
                // Part One spillback time.
                float queueGrowthRate = curInt.getIntVolumeN()[m] + curInt.getIntVolumeN()[mThru] - capacity;
                // Compute additional spillback time
                if (queueGrowthRate > 1.0f)
                    seg.getSpillbackTimeSharedN()[m] = availStoreLength / queueGrowthRate + seg.getSpillbackTimeN()[m];
                else
                    seg.getSpillbackTimeSharedN()[m] = 999.0f;
                // Record possible spill-back time
                if (seg.getSpillbackTimeSharedN()[m] < spillbackTime) spillbackTime = seg.getSpillbackTimeSharedN()[m];
            }
        }
        return spillbackTime;
    }

   // Subroutine to get vehicle length for storage calculations
    private static float getStoredVehLength(Facility mainStreet, Intersection currInt,  int  mMvmt)
    {
        // Heavy-vehicle percent weights car and truck lengths. At 10% with 25 ft cars and 45 ft
        // trucks: 0.9*25 + 0.1*45 = 27 ft.
        float pT = currInt.getIntPctHeavyVehN()[mMvmt]/100.00f;     // Proportion of trucks
        float storedVehLength = (1.0f-pT)*mainStreet.getStoredCarLength() + pT*mainStreet.getStoredTruckLength();
        return storedVehLength;
    }

    // Compute average vehicle length based on queue sizes and the duration of the queue
    private static float getEffStoredVehLength(Facility mainStreet, int segNo, int segDir,int i,  int mThru)
    {
        Intersection curInt = mainStreet.getIntersectionList().get(i);
        Segment seg = mainStreet.getSegmentList().get(segNo);
    // Use storage space estimates to increase vehicle length
        float storedLength = getStoredVehLength(mainStreet,curInt,mThru);
        // tMax, compared with effective red and the cycle length, selects one of the three regimes
        // below.
        float tMax = (seg.getAdjustedLength()[segDir] * 1.3f)/storedLength;
        float effGrn = curInt.getPhaseSplitsN()[mThru] - curInt.getPhaseIntergreenN()[mThru];
        float effRed = curInt.getCycleLength() - effGrn;
        if (tMax < effRed)
            return storedLength;
        else  if (effRed <= tMax && tMax < curInt.getCycleLength())
        {
            float temp1 = 1.3f;
            // vQue is storedLength/0.7. The blend below is floored at storedLength, so it never
            // shortens the vehicle.
            float vQue = storedLength / (2.0f - temp1);
            temp1 = 2.0f / (1.0f / vQue + effRed / seg.getAdjustedLength()[segDir]);
            if (temp1 < storedLength) temp1 = storedLength;
            return temp1;
        }
        else
        {
            // With effGrn 30 and cycle 90: 1 - 30/90*1.3*0.5 = 0.783, so 25 ft becomes about 31.9
            // ft.
            float temp1 = 1.0f - effGrn / curInt.getCycleLength() * 1.3f * 1800.0f/3600.0f;
            // The floor limits the result to at most 1/0.3, about 3.3 times the stored length.
            if (temp1 < .3) temp1 = .3f;  // Lower bound on the length divisor
            return storedLength / temp1;
        }

    }

    // Subroutine to compute potential OD pairs
    private static void computeODs(Facility mainStreet, int segNo, int junctionNo, int segDir, float []originVol, float []destinationVol)
    {
        float sumac = 0.00f;
        float sumbc = 0.00f;
        float[] ac = new float[5];
        float[] bc = new float[5];
        float[] denI = new float[5];
        float[] denJ = new float[5];
        float[] an = new float[5];
        float[] revDestinationVol = new float[5];
        // Copy initial origin and destination volumes and sum them
        for(int i = 1; i <= 4; i++)
        {
            ac[i] = originVol[i];
            sumac = sumac + ac[i];
           bc[i] = destinationVol[i];
            sumbc = sumbc + bc[i];
        }
        // When either total is zero nothing is written, so the segment keeps whatever OD values it
        // already held for this direction and junction.
        if (sumbc != 0.00f && sumac != 0.00f)
        {
            //    Rebalance destination volumes and compute OD flows
            for(int i = 1; i <= 4; i++)
                revDestinationVol[i] = destinationVol[i] * sumac / sumbc;
            float convergeErr = 999.0f;
        //   Alternately scale towards producing column sums
            int n = 0;
            // Biproportional balancing against the seed matrix: column factors bc, then row
            // factors an, are refit until the row factors move by less than 0.01 in total, with at
            // most 21 passes.
            while(convergeErr >= 0.01f && n <= 20)
            {
                for(int j = 1; j <= 4; j++)
                {
                    denJ[j] = 0.0f;
                    for(int i = 1; i <= 4; i++)
                       denJ[j] = denJ[j] + mainStreet.getoDSeeds()[i][j] * ac[i];
                    // The 0.00001 keeps a destination column with no seed weight from dividing by
                    // zero; that column then gets a very large factor.
                    bc[j] = revDestinationVol[j] / (denJ[j] + 0.00001f);
                }
                for(int i = 1; i <= 4; i++)
                {
                    denI[i] = 0.0f;
                    for(int j = 1; j <= 4; j++)
                        denI[i] = denI[i] + mainStreet.getoDSeeds()[i][j] * bc[j];
                    an[i] = originVol[i] / (denI[i] + 0.00001f);
                }
                convergeErr = 0.00f;
                for (int i = 1; i <= 4; i++)
                {
                    convergeErr = convergeErr + Math.abs(an[i] - ac[i]);
                }
                for (int i = 1; i <= 4; i++)
                {
                    ac[i] = an[i];
                }
                n = n+1;
            }       // End scaling iterations n
            Segment seg = mainStreet.getSegmentList().get(segNo);
        // Compute first cut steady state OD flows
            for(int i = 1; i <= 4; i++)
            {
                seg.getOriginVol()[segDir][junctionNo][i] = originVol[i];
                seg.getDestinationVol()[segDir][junctionNo][i] = destinationVol[i];
                for (int j = 1; j <= 4; j++)
                {
                    // Since ac[i] ends as originVol[i]/denI[i], each entry reduces to
                    // seed*bc[j]/denI[i], so row i holds the shares of origin i across the four
                    // destinations and sums to 1. A zero origin yields a zero row.
                    seg.getoDMatrix()[segDir][junctionNo][i][j] = (mainStreet.getoDSeeds()[i][j] * ac[i] * bc[j] / (originVol[i]+0.00001f));
                }
            }
        }       // End routine if volumes non-zero

    }       // End subroutine computeODs


    // Thru delay at an access point caused by left turns overflowing the bay and by unbayed right turns.
    private static void computeThruDelayAtAcPt(Facility facility, int segNo, int acPtNo, int segDir, int oppThru, int oppRight, int mLeft, int mThru, int mRight) {
        Segment currSeg = facility.getSegmentList().get(segNo);
        // This converts mi/h to ft/s, so 45 mi/h becomes 66 ft/s. The 30 floor is therefore in
        // ft/s, about 20.5 mi/h.
        float approachFreeFlowSpeed = currSeg.getFreeFlowSpeed()[segDir] * 5280.0F / 3600.0F;
        if (approachFreeFlowSpeed < 30.0F) {
            approachFreeFlowSpeed = 30.0F;
        }

        // Turning speed is held between 5 ft/s and the approach speed so that the deceleration
        // time below is not negative.
        float turningSpeed = facility.getRightTurnSpeed();
        if (turningSpeed > approachFreeFlowSpeed) {
            turningSpeed = approachFreeFlowSpeed;
        }

        if (turningSpeed < 5.0F) {
            turningSpeed = 5.0F;
        }

        float volToLT = currSeg.getAcPtVolumeH()[acPtNo][mLeft];
        float volToRT = currSeg.getAcPtVolumeH()[acPtNo][mRight];
        float volToTH = currSeg.getAcPtVolumeH()[acPtNo][mThru];
        // A turn with no lane of its own travels in the through lanes, so its volume counts as
        // through volume.
        if (currSeg.getAcPtLaneH()[acPtNo][mRight] == 0.0F) {
            volToTH += currSeg.getAcPtVolumeH()[acPtNo][mRight];
        }

        if (currSeg.getAcPtLaneH()[acPtNo][mLeft] == 0.0F) {
            volToTH += currSeg.getAcPtVolumeH()[acPtNo][mLeft];
        }

        float numThruLanes = currSeg.getAcPtLaneH()[acPtNo][mThru];
        // With no through lane or no through volume, neither the blocking probability nor the
        // through delay is written.
        if (numThruLanes != 0.0F && volToTH != 0.0F) {
            float tpas = currSeg.getAcPtVolumeH()[acPtNo][oppThru] + currSeg.getAcPtVolumeH()[acPtNo][oppRight];
            // An opposing flow near zero would drive c2 to 1 and divide by zero in g.
            if (tpas < 1.0F) {
                tpas = 1.0F;
            }

            float c1 = (float)Math.exp(-1.0F * tpas / 3600.0F * facility.getCriticalGapMajorLeft());
            float c2 = (float)Math.exp(-1.0F * tpas / 3600.0F * facility.getFollowUpTimeMajorLeft());
            float g = tpas * c1 / (1.0F - c2);
            // Flooring g at 1 keeps ef and rL finite.
            if (g < 1.0F) {
                g = 1.0F;
            }

            // For example, g = 600 veh/h gives ef = 3.
            float ef = 1800.0F / g;
            float Lb = 0.0F;
            if (currSeg.getAcPtLaneH()[acPtNo][mLeft] > 0.0F) {
                Lb = facility.getMaxBayLength();
            }

            // The stored length is floored at 15 ft. For example, a 150 ft bay with 25 ft vehicles
            // holds Nb = 6.
            float Nb;
            if (facility.getStoredVehLength() > 15.0F) {
                Nb = Lb / facility.getStoredVehLength();
            } else {
                Nb = Lb / 15.0F;
            }

            float rL;
            if (currSeg.getAcPtLaneH()[acPtNo][mLeft] > 0.0F) {
                rL = volToLT / currSeg.getAcPtLaneH()[acPtNo][mLeft] / g;
            } else {
                rL = volToLT / g;
            }

            // With rL above 1 the bay always overflows. For example, rL 0.5 and Nb 6 give 0.5^7 ≈
            // 0.0078. With no bay, Nb = 0 and the probability equals rL.
            float probBayOverflow = 1.0F;
            if (rL <= 1.0F) {
                probBayOverflow = (float)Math.pow(rL, Nb + 1.0F);
            }

            currSeg.getAcPtProbInsideLaneBlocked()[acPtNo][mThru] = probBayOverflow;
            float totalDelayInsideLane = 0.0F;
            // Below 0.005 the inside-lane delay stays zero, though the probability is still
            // stored.
            if (probBayOverflow > 0.005F) {
                float volIn = 0.0F;
                float volOther = 0.0F;
                float volOut = 0.0F;
                // Java passes the three floats by value, so the zeros only fill the parameter list
                // and the split comes back in the returned array as [in, other, out].
                float[] retAcPt = computeAcPtApproachVolumeDist(facility, segNo, acPtNo, mLeft, mThru, mRight, ef, true, volIn, volOther, volOut);
                volIn = retAcPt[0];
                volOther = retAcPt[1];
                volOut = retAcPt[2];
                float pvThruInIn = volIn;
                if (currSeg.getAcPtLaneH()[acPtNo][mLeft] == 0.0F) {
                    pvThruInIn = volIn - volToLT;
                }

                if (currSeg.getAcPtLaneH()[acPtNo][mRight] == 0.0F && numThruLanes == 1.0F) {
                    pvThruInIn -= volToRT;
                }

                if (pvThruInIn < 0.0F) {
                    pvThruInIn = 0.0F;
                }

                // The large value means the stay-in option always wins when there is only one
                // through lane.
                float delayInsideLaneToMiddleLane = 99999.0F;
                if (numThruLanes > 1.0F) {
                    float tpv2 = volOut;
                    // With exactly two lanes the merge gaps come from the outside lane. With more
                    // lanes they come from the average middle lane.
                    if (numThruLanes > 2.0F) {
                        tpv2 = volOther / (numThruLanes - 2.0F);
                    }

                    if (tpv2 < 1.0F) {
                        tpv2 = 1.0F;
                    }

                    c1 = (float)Math.exp(-1.0F * tpv2 / 3600.0F * facility.getCriticalMergeGap());
                    float sstar = tpv2 * c1 / (1.0F - c1);
                    delayInsideLaneToMiddleLane = getAcPtDelay(facility, pvThruInIn, sstar);
                }

                float delayInsideLaneStayIn = 0.0F;
                if (volToLT > 0.0F && volIn > 0.0F) {
                    // rL is reused here as the left-turn share of the inside lane, since the bay
                    // probability is already computed.
                    rL = volToLT / volIn;
                    float sstar = 1800.0F * (1.0F + rL) / (1.0F + rL * (ef - 1.0F) + rL * ef);
                    delayInsideLaneStayIn = getAcPtDelay(facility, pvThruInIn, sstar);
                }

                float totalDelayMerge = delayInsideLaneToMiddleLane;
                if (delayInsideLaneToMiddleLane > delayInsideLaneStayIn) {
                    totalDelayMerge = delayInsideLaneStayIn;
                }

                // The 1e-4 term avoids division by zero when the through movement's own volume is
                // 0 but unbayed turns made volToTH nonzero.
                totalDelayInsideLane = totalDelayMerge * probBayOverflow * pvThruInIn / (currSeg.getAcPtVolumeH()[acPtNo][mThru] + 1.0E-4F);
            }

            float totalDelayOutsideLane = 0.0F;
            if (currSeg.getAcPtLaneH()[acPtNo][mRight] == 0.0F && volToRT > 0.0F) {
                float volIn = 0.0F;
                float volOther = 0.0F;
                float volOut = 0.0F;
                float[] retAcPt = computeAcPtApproachVolumeDist(facility, segNo, acPtNo, mLeft, mThru, mRight, ef, false, volIn, volOther, volOut);
                volIn = retAcPt[0];
                volOther = retAcPt[1];
                volOut = retAcPt[2];
                // On a single lane, all approach volume is treated as outside-lane volume.
                if (numThruLanes == 1.0F) {
                    volOut = volIn;
                    volIn = 0.0F;
                    volOther = 0.0F;
                }

                float pvThruInOut = volOut;
                if (currSeg.getAcPtLaneH()[acPtNo][mRight] == 0.0F) {
                    pvThruInOut = volOut - volToRT;
                }

                if (currSeg.getAcPtLaneH()[acPtNo][mLeft] == 0.0F && numThruLanes == 1.0F) {
                    pvThruInOut -= volToLT;
                }

                if (pvThruInOut < 0.0F) {
                    pvThruInOut = 0.0F;
                }

                // 3600 / volOut is the mean headway in seconds. For example, 900 veh/h and a 1 s
                // minimum give λ = 1/3.
                float lambdaPlatoon = 1.0F / (3600.0F / volOut - facility.getMinPlatoonHdwy());
                if (lambdaPlatoon < 0.001F) {
                    lambdaPlatoon = 0.001F;
                }

                float pTurnRight = volToRT / volOut;
                float pPassThru = 1.0F - pTurnRight;
                // These clamps keep the division in d_t_bar finite.
                if (pPassThru < 1.0E-4) {
                    pPassThru = 1.0E-4F;
                }

                if (pPassThru > 0.9999F) {
                    pPassThru = 0.9999F;
                }

                float Tdprime;
                if (facility.getAcPtDecelRate() > 0.0F) {
                    Tdprime = (approachFreeFlowSpeed - turningSpeed) / facility.getAcPtDecelRate();
                } else {
                    // A nonpositive deceleration rate falls back to 3 ft/s². For example, 66 → 20
                    // ft/s gives 15.3 s, plus 0.6 s and 25/66 s of storage travel.
                    Tdprime = (approachFreeFlowSpeed - turningSpeed) / 3.0F;
                }

                if (Tdprime < 0.0F) {
                    Tdprime = 0.0F;
                }

                Tdprime += 0.6F + facility.getStoredVehLength() / approachFreeFlowSpeed;
                // Keeping Tdprime above the minimum headway keeps 1 − c1 away from zero.
                if (Tdprime < facility.getMinPlatoonHdwy() + 0.001) {
                    Tdprime = facility.getMinPlatoonHdwy() + 0.001F;
                }

                c1 = (float)Math.exp(-1.0F * lambdaPlatoon * (Tdprime - facility.getMinPlatoonHdwy()));
                // This is the mean of a shifted-exponential headway given that it is shorter than
                // Tdprime: hmin + 1/λ − (Tdprime − hmin)·c1/(1 − c1).
                float hD = 1.0F / lambdaPlatoon + (facility.getMinPlatoonHdwy() - Tdprime * c1) / (1.0F - c1);
                float vt = approachFreeFlowSpeed - facility.getAcPtDecelRate() * (Tdprime - hD);
                if (vt < turningSpeed) {
                    vt = turningSpeed;
                }

                float rateTerm;
                if (facility.getAcPtDecelRate() > 0.0F && facility.getAccelRate() > 0.0F) {
                    rateTerm = 1.0F / facility.getAcPtDecelRate() + 1.0F / facility.getAccelRate();
                } else {
                    rateTerm = 0.0F;
                }

                // This is the time lost slowing from the approach speed to vt and regaining it: (v
                // − vt)² / (2v) · (1/decel + 1/accel).
                float d1 = (float)Math.pow(approachFreeFlowSpeed - vt, 2.0) / (2.0F * approachFreeFlowSpeed) * rateTerm;
                float Wi = 1.0F - (float)Math.exp(-1.0F * lambdaPlatoon * (Tdprime - facility.getMinPlatoonHdwy()));
                int i = 1;
                float Di = d1 * Wi;
                float sigDi = Di * (1.0F - pTurnRight);
                float d_i_minus_1 = d1;
                // When nearly every vehicle turns right, no following through vehicle is delayed.
                if (pTurnRight < 0.999F) {
                    // Sum the delays of successive following vehicles until they become negligible.
                    while(Wi >= 0.001F && Di >= 0.005F && i <= 99) {
                        ++i;
                        // The next vehicle is affected if it arrives within the previous vehicle's
                        // delay plus the minimum headway.
                        float Thi = d_i_minus_1 + facility.getMinPlatoonHdwy();
                        if (Thi < facility.getMinPlatoonHdwy() + 0.001F) {
                            Thi = facility.getMinPlatoonHdwy() + 0.001F;
                        }

                        c1 = (float)Math.exp(-1.0F * lambdaPlatoon * (Thi - facility.getMinPlatoonHdwy()));
                        hD = 1.0F / lambdaPlatoon + (facility.getMinPlatoonHdwy() - Thi * c1) / (1.0F - c1);
                        d1 = d_i_minus_1 - (hD - facility.getMinPlatoonHdwy());
                        if (d1 < 0.0F) {
                            d1 = 0.0F;
                        }

                        // Wi becomes the chance that every headway in the chain so far is short
                        // enough for the delay to pass back to vehicle i.
                        Wi *= 1.0F - c1;
                        Di = d1 * Wi;
                        // Vehicle i only counts when it and all vehicles ahead of it go through,
                        // which has probability (1 − pTurnRight)^i.
                        sigDi += Di * (float)Math.pow(1.0F - pTurnRight, i);
                        d_i_minus_1 = d1;
                    }
                } else {
                    sigDi = 0.0F;
                }

                float d_not_r = 0.67F * sigDi;
                // The multiplier is the right-turn odds. For example, pTurnRight 0.2 gives 0.2 /
                // 0.8 = 0.25.
                float d_t_bar = d_not_r * (1.0F - pPassThru) / pPassThru;
                totalDelayOutsideLane = d_t_bar * pvThruInOut / (currSeg.getAcPtVolumeH()[acPtNo][mThru] + 1.0E-4F);
            }

            currSeg.getAcPtThruDelayH()[acPtNo][mThru] = totalDelayInsideLane + totalDelayOutsideLane;
        }

    }

    // Queue delay for the given demand and capacity over the analysis period.
    private static float getAcPtDelay(Facility facility, float dmdFlow, float capFlow) {
        float d = 0.0F;
        if (capFlow > 0.0F) {
            // Flows are in veh/h, so the result is in seconds per vehicle with the analysis time
            // in hours.
            float rgm = dmdFlow / capFlow;
            float c = 8.0F * rgm / facility.getAnalysisTime() / capFlow;
            float f1 = (float)Math.sqrt(Math.pow(rgm - 1.0F, 2.0) + c);
            // This is the service time 3600/cap minus 2 s, floored at zero. For example, cap 600
            // gives 4 s, and zero demand returns just that.
            float f2 = 3600.0F * (1.0F / capFlow - 0.0005555555F);
            if (f2 < 0.0F) {
                f2 = 0.0F;
            }

            d = 900.0F * facility.getAnalysisTime() * (rgm - 1.0F + f1) + f2;
        }

        return d;
    }

    // Fills the per-second discharge flow over one cycle for each movement of the upstream intersection.
    private static void computeDischargeProfile(Facility facility, int segNo, int upInt, float[][] qi) {
        Intersection currInt = facility.getIntersectionList().get(upInt);
        // The cycle is rounded to whole seconds because qi holds one slot per second.
        int cycleLengthT = (int)(currInt.getCycleLength() / 1.0F + 0.5F);
        int mvmtLT = 3;
        int mvmtTH = 6;
        int mvmtRT = 14;
        // The movement set depends on whether the segment index equals the intersection index.
        if (segNo == upInt) {
            mvmtLT = 7;
            mvmtTH = 2;
            mvmtRT = 18;
        }

        for(int j = 1; j <= 8; ++j) {
            int p = currInt.getTimerPhaseAssign()[j][0];

            for(int k = 1; k <= 3; ++k) {
                // Each match rewrites the whole row qi[k]. If several timers carry a matching
                // movement in slot k, the highest-numbered timer's profile remains.
                int mvmt = currInt.getTimerPhaseAssign()[j][k];
                if (mvmt == mvmtLT || mvmt == mvmtTH || mvmt == mvmtRT) {
                    int mvmtOP = Constants.getOpposingMvmt(mvmt);
                    int oppPhase = getTimerNo(currInt, mvmtOP);
                    int mvmtPer = getLongerLTTHRT(currInt, oppPhase);
                    int mvmtLTadj = 0;
                    if (mvmt == mvmtRT) {
                        // The adjacent left of a right turn is looked up from mvmt − 10. For a
                        // left turn, mvmtLTadj stays 0.
                        mvmtLTadj = Constants.getAdjacentMvmt(mvmt - 10);
                    } else if (mvmt == mvmtTH) {
                        mvmtLTadj = Constants.getAdjacentMvmt(mvmt);
                    }

                    float timerGreen = currInt.getTimerDuration()[j] - currInt.getTimerIntergreen()[j] - currInt.getIntStartUpLostTimeN()[mvmt] + currInt.getIntEndUseN()[mvmt];
                    if (timerGreen < 0.0F) {
                        timerGreen = 0.0F;
                    }

                    float discFlowMax;
                    float saturFlow;
                    if (currInt.getIntLanesN()[mvmt] > 0) {
                        discFlowMax = currInt.getIntDischargeVolumeN()[mvmt] / currInt.getIntLanesN()[mvmt] / 3600.0F;
                        saturFlow = currInt.getTimerMvmtSatFlow()[j][k] / currInt.getIntLanesN()[mvmt] / 3600.0F * 1.0F;
                    } else {
                        discFlowMax = currInt.getIntDischargeVolumeN()[mvmt] / 3600.0F;
                        saturFlow = currInt.getTimerMvmtSatFlow()[j][k] / 3600.0F * 1.0F;
                    }

                    float r = currInt.getIntPortionOnGreenN()[mvmt];
                    float qgreen = 0.0F;
                    float qred = discFlowMax * 1.0F;
                    if (timerGreen > 0.0F) {
                        // Green and red rates are set so that share r of the cycle volume passes
                        // in green. For example, q 0.2, C 100, g 40, r 0.6 give qgreen 0.3 and
                        // qred ≈ 0.133.
                        qgreen = r * discFlowMax * currInt.getCycleLength() / timerGreen * 1.0F;
                        qred = (1.0F - r) * discFlowMax * currInt.getCycleLength() / (currInt.getCycleLength() - timerGreen) * 1.0F;
                    }

                    int tb = (int)(currInt.getTimerStartTime()[j] / 1.0F + 0.5F);
                    int tens = (int)((currInt.getTimerStartTime()[j] + currInt.getIntStartUpLostTimeN()[mvmt]) / 1.0F + 0.5F);
                    int teps = (int)((currInt.getTimerStartTime()[j] + currInt.getIntStartUpLostTimeN()[mvmt] + currInt.getTimerQueClearTime()[j][k]) / 1.0F + 0.5F);
                    int te = (int)((currInt.getTimerStartTime()[j] + currInt.getTimerDuration()[j] - currInt.getTimerIntergreen()[j] + currInt.getIntEndUseN()[mvmt]) / 1.0F + 0.5F);
                    // Saturated service cannot outlast effective green.
                    if (teps > te) {
                        teps = te;
                    }

                    float pdpMax = 0.0F;
                    float adpMax = 0.0F;
                    int pens = 0;
                    int peps = 0;
                    int pe = 0;
                    float tpl;
                    int perm;
                    if (mvmt == mvmtLT && currInt.getPhaseLeftModeN()[p].equals("Pr/Pm")) {
                        tpl = 0.0F;
                        // The permitted period starts after the own timer when leading, or a cycle
                        // minus the opposing duration when lagging. Any other sequence gives 0.
                        if (currInt.getPhaseSequenceN()[p].equals("Lead")) {
                            tpl = currInt.getTimerDuration()[j];
                        } else if (currInt.getPhaseSequenceN()[p].equals("Lag")) {
                            tpl = currInt.getCycleLength() - currInt.getTimerDuration()[oppPhase];
                        }

                        pdpMax = currInt.getTimerPermSatFlow()[j] / 3600.0F * 1.0F;
                        pens = (int)((currInt.getTimerStartTime()[j] + tpl + currInt.getIntStartUpLostTimeN()[mvmt] + currInt.getTimerQueClearTime()[oppPhase][mvmtPer]) / 1.0F + 0.5F);
                        peps = (int)((currInt.getTimerStartTime()[j] + tpl + currInt.getIntStartUpLostTimeN()[mvmt] + currInt.getTimerQueClearTime()[oppPhase][mvmtPer] + currInt.getTimerPermQueServeTime()[j]) / 1.0F + 0.5F);
                        pe = (int)((currInt.getTimerStartTime()[j] + tpl + currInt.getTimerDuration()[oppPhase] - currInt.getTimerIntergreen()[oppPhase] + currInt.getIntEndUseN()[mvmt]) / 1.0F + 0.5F);
                        if (pens > pe) {
                            pens = pe;
                        }

                        if (peps > pe) {
                            peps = pe;
                        }

                        for(int h = 0; h <= cycleLengthT - 1; ++h) {
                            perm = h + tb;
                            // Slots run from the timer start and wrap modulo the cycle, while the
                            // window bounds are compared against the unwrapped perm.
                            int i = perm % cycleLengthT;
                            if (perm >= tens && perm < teps) {
                                qi[k][i] = saturFlow;
                            } else if (perm >= teps && perm < te) {
                                qi[k][i] = qgreen;
                            } else if (perm >= pens && perm < peps) {
                                qi[k][i] = pdpMax;
                            } else if (perm >= peps && perm < pe) {
                                qi[k][i] = qred;
                            } else {
                                qi[k][i] = 0.0F;
                            }
                        }
                    } else if (mvmt == mvmtLT && currInt.getPhaseLeftModeN()[p].equals("Perm.")) {
                        if (currInt.getIntLanesN()[mvmt] > 0) {
                            pdpMax = currInt.getTimerMvmtSatFlow()[j][k] / currInt.getIntLanesN()[mvmt] / 3600.0F * 1.0F;
                        } else {
                            pdpMax = currInt.getTimerMvmtSatFlow()[j][k] / 3600.0F * 1.0F;
                        }

                        tpl = currInt.getTimerQueClearTime()[oppPhase][mvmtPer];
                        // A permitted left cannot discharge before the opposing queue clears or
                        // first blocking occurs, whichever is later.
                        if (currInt.getTimerTimeToFirstBlk()[j] > tpl) {
                            tpl = currInt.getTimerTimeToFirstBlk()[j];
                        }

                        tens = (int)((currInt.getTimerStartTime()[j] + currInt.getIntStartUpLostTimeN()[mvmt] + tpl) / 1.0F + 0.5F);
                        teps = (int)((currInt.getTimerStartTime()[j] + currInt.getIntStartUpLostTimeN()[mvmt] + currInt.getTimerQueClearTime()[oppPhase][mvmtPer] + currInt.getTimerQueServeTime()[j][k]) / 1.0F + 0.5F);
                        te = (int)((currInt.getTimerStartTime()[j] + currInt.getTimerDuration()[j] - currInt.getTimerIntergreen()[j] + currInt.getIntEndUseN()[mvmt]) / 1.0F + 0.5F);
                        if (tens > te) {
                            tens = te;
                        }

                        if (teps > te) {
                            teps = te;
                        }

                        for(int h = 0; h <= cycleLengthT - 1; ++h) {
                            perm = h + tb;
                            int i = perm % cycleLengthT;
                            if (perm >= tens && perm < teps) {
                                qi[k][i] = pdpMax;
                            } else if (perm >= teps && perm < te) {
                                qi[k][i] = qgreen;
                            } else {
                                qi[k][i] = 0.0F;
                            }
                        }
                    } else if (mvmt != mvmtLT && currInt.getPhaseLeftModeN()[p].equals("Perm.") && currInt.getIntLanesN()[mvmtLTadj] == 0) {
                        if (mvmt == mvmtTH) {
                            if (currInt.getIntLanesN()[mvmt] > 0) {
                                // After blocking, the shared lane is lost, so two through lanes
                                // discharge at half saturation.
                                adpMax = saturFlow * (currInt.getIntLanesN()[mvmt] - 1) / currInt.getIntLanesN()[mvmt];
                            } else {
                                adpMax = 0.0F;
                            }
                        } else {
                            adpMax = saturFlow;
                        }

                        tens = (int)((currInt.getTimerStartTime()[j] + currInt.getIntStartUpLostTimeN()[mvmt]) / 1.0F + 0.5F);
                        teps = (int)((currInt.getTimerStartTime()[j] + currInt.getIntStartUpLostTimeN()[mvmt] + currInt.getTimerQueServeTimeBeforeBlk()[j]) / 1.0F + 0.5F);
                        te = (int)((currInt.getTimerStartTime()[j] + currInt.getIntStartUpLostTimeN()[mvmt] + currInt.getTimerTimeToFirstBlk()[j]) / 1.0F + 0.5F);
                        float pqca = currInt.getTimerQueClearTime()[oppPhase][mvmtPer];
                        if (currInt.getTimerTimeToFirstBlk()[j] > pqca) {
                            pqca = currInt.getTimerTimeToFirstBlk()[j];
                        }

                        pens = (int)((currInt.getTimerStartTime()[j] + currInt.getIntStartUpLostTimeN()[mvmt] + pqca) / 1.0F + 0.5F);
                        peps = (int)((currInt.getTimerStartTime()[j] + currInt.getIntStartUpLostTimeN()[mvmt] + currInt.getTimerQueClearTime()[oppPhase][mvmtPer] + currInt.getTimerQueServeTime()[j][k]) / 1.0F + 0.5F);
                        pe = (int)((currInt.getTimerStartTime()[j] + currInt.getTimerDuration()[j] - currInt.getTimerIntergreen()[j] + currInt.getIntEndUseN()[mvmt]) / 1.0F + 0.5F);
                        // These clamps keep the windows ordered: te ≤ pens and teps ≤ te, with
                        // pens and peps capped at pe.
                        if (te > pens) {
                            te = pens;
                        }

                        if (teps > te) {
                            teps = te;
                        }

                        if (pens > pe) {
                            pens = pe;
                        }

                        if (peps > pe) {
                            peps = pe;
                        }

                        for(int h = 0; h <= cycleLengthT - 1; ++h) {
                            perm = h + tb;
                            int i = perm % cycleLengthT;
                            if (perm >= tens && perm < teps) {
                                qi[k][i] = saturFlow;
                            } else if (perm >= teps && perm < te) {
                                qi[k][i] = qgreen;
                            } else if (perm >= te && perm < pens) {
                                qi[k][i] = adpMax;
                            } else if (perm >= pens && perm < peps) {
                                qi[k][i] = saturFlow;
                            } else if (perm >= peps && perm < pe) {
                                qi[k][i] = qgreen;
                            } else {
                                qi[k][i] = 0.0F;
                            }
                        }
                    } else {
                        for(int h = 0; h <= cycleLengthT - 1; ++h) {
                            perm = h + tb;
                            int i = perm % cycleLengthT;
                            if (perm >= tens && perm < teps) {
                                qi[k][i] = saturFlow;
                            } else if (perm >= teps && perm < te) {
                                qi[k][i] = qgreen;
                            } else {
                                qi[k][i] = 0.0F;
                            }
                        }
                    }
                }
            }
        }

    }

	
	private static float getRunningTime(Facility facility, int segNo, int upInt, int junctionNo) {
		int segDir = 2;
		int mThru = 5;
		int m = 6;
		// Direction 1 applies when the segment shares its index with the upstream intersection;
		// otherwise direction 2 with its movement indices.
		if (segNo == upInt) {
			segDir = 1;
			mThru = 2;
			m = 2;
		}

		float dap = 0;
		Intersection curInt = facility.getIntersectionList().get(upInt);
		Segment seg = facility.getSegmentList().get(segNo);
		float lengthInMiles = 0;
		float dother = 0;
		int noAP = 0 ;

		if (junctionNo == 0) {
			lengthInMiles = seg.getLength()/5280;
			dother = seg.getOtherDelay()[segDir];
			if (segDir==1)
			{
				for (int i = 1; i <= seg.getNbrAccessPoints(); i++) {
					dap += seg.getAcPtThruDelayH()[i][mThru];
				}				
			}
			else
			{
				for (int i = seg.getNbrAccessPoints(); i>=1; i--) {
					dap += seg.getAcPtThruDelayH()[i][mThru];
				}	
			}
		} else {
			if (segDir == 1) {
				lengthInMiles = seg.getAcPtLocation()[junctionNo]/5280;

				// compute dap
				for (int i = 1; i <= seg.getNbrAccessPoints(); i++) {
					dap += seg.getAcPtThruDelayH()[i][mThru];
				}
				noAP = junctionNo;
				// Other delay is prorated by access points passed. For example, junction 2 of 3
				// access points gives 2/4 of it.
				dother = seg.getOtherDelay()[segDir]*noAP/(seg.getNbrAccessPoints()+1);
			} else {
				lengthInMiles = (seg.getLength()-seg.getAcPtLocation()[junctionNo])/5280;

				// compute dap
				for (int i = seg.getNbrAccessPoints(); i >= 1; i--) {
					dap += seg.getAcPtThruDelayH()[i][mThru];
				}
				noAP = seg.getNbrAccessPoints()-junctionNo+1;
				dother = seg.getOtherDelay()[segDir]*noAP/(seg.getNbrAccessPoints()+1);
			}
		}
		float dischargeFlow = 0;
		for (int i = 1; i <=4; i++) {
			dischargeFlow += seg.getOriginVol()[segDir][0][i];
		}
		float sf = seg.getFreeFlowSpeed()[segDir];
		float thruLanes = seg.getThruLanes()[segDir];
		// The tiny addend avoids division by zero when there are no through lanes.
		float laneFlowRate = dischargeFlow/(thruLanes+0.00001F);  // not include shared lanes, and onstreet parkings
		// Capping lane flow at 52.8*sf keeps the base of the power term at zero or above. fv then
		// runs from 1 at zero flow to 2 at the cap.
		if (laneFlowRate > 52.8*sf) laneFlowRate = 52.8F*sf;
		float fv = 0;
		float tff=0;
		float startupTime =0;
		if(sf>0 && lengthInMiles>0){
			if (laneFlowRate < 52.8*sf){
				fv = 2/(1+(float)Math.pow((1-laneFlowRate/(52.8*sf)),.21F));
			}
			else{
				fv = 2;
			}

			tff = 3600*lengthInMiles/sf;
			// Start-up time shrinks with segment length and is floored at zero when the start-up
			// lost time exceeds 6.
			startupTime = (6-curInt.getIntStartUpLostTimeN()[m])/(13.2F*lengthInMiles);
			if (startupTime < 0) startupTime = 0;
		}
		else{
			tff = 0;
			fv = 0;
			dap = 0;
			dother = 0;
			startupTime = 0;
		}
		return (startupTime + tff*fv+dap+dother);

	}
	
	private static void computeProjectedProfile(Facility facility, int segNo, int upInt, int junctionNo, float runTime,
			float[][] dischargeFlowProfileT, float[][] projectedFlowProfileT) {
		Intersection curInt = facility.getIntersectionList().get(upInt);
		Segment seg = facility.getSegmentList().get(segNo);
		int cycleLengthT = (int) (curInt.getCycleLength() / 1.0F + 0.5F);
		int segDir = 2;

		if (segNo==upInt) segDir = 1;

		for (int i = 0; i <= cycleLengthT - 1; i++) {
			// Only row 4 is filled here, as a per-second rate. Rows 1 to 3 of the discharge
			// profile must already hold values.
			dischargeFlowProfileT[4][i] = seg.getOriginVol()[segDir][junctionNo][4]/3600*1.0F;
		}
		float trt = runTime/1.0F;
		// Smoothing factor for the projected profile; it shrinks as running time grows. For
		// example, runTime 30 gives 1/(1 + 4.14 + 0.315) ≈ 0.183.
		float f = 1/(1+2*(float) 0.069*trt+0.3150F);
		// Shift of the projected profile in whole seconds, rounded. For example, runTime 30 gives
		// f ≈ 0.183 and 30 - 5.455 + 1.25 = 25.795, which rounds to 26.
		int tt = (int) (trt-1/f+1+0.25F+0.5F);
		// The profile is cyclic and each step reads the previous second, which wraps to the cycle
		// end. The four repeated passes let the wrapped values settle.
		for (int n = 0; n < 4; n++) {
			for (int k = 1; k <= 4; k++) {
				for (int i = 0; i <= cycleLengthT - 1; i++) {
					int l = i+tt;
					int p = l%cycleLengthT;
					int pm1 = p -1;
					if (pm1 < 0) pm1 = cycleLengthT-1;
					projectedFlowProfileT[k][p] = dischargeFlowProfileT[k][i]*f + projectedFlowProfileT[k][pm1]*(1-f);
				}
			}
		}

	}

	/*
	 * Compute conflicting flow rate arriving at the access point, for the current movement
	 */
	private static void computeConflictFlowRate(Facility facility, int segNo, int upInt, int junctionNo, float[][] projectedFlowProbileT) {
		Intersection curInt = facility.getIntersectionList().get(upInt);
		Segment seg = facility.getSegmentList().get(segNo);
		// Row 0 is unused and rows 1 to 3 are predecessor, current and successor. A rounded cycle
		// over 301 seconds overruns the array.
		float[][] arrivalFlowProfileT = new float[4][300+1];
		int cycleLengthT = (int) (curInt.getCycleLength() / 1.0F + 0.5F);
		int segDir = 2;
		int dnLt=4, dnRt=6, upLt=3, upTh=6, upRt = 14;
		if (segNo==upInt){
			segDir = 1;
			dnLt = 1;
			dnRt = 3;
			upLt=7;
			upTh=2;
			upRt = 18;
		}
		
		// for predecessor(1), current(2) and successor(3)
		for (int j =1; j<=3;j++){
			for (int i=0; i<= cycleLengthT - 1; i++){
				arrivalFlowProfileT[j][i] = 0;
				int n = 0;
				for (int k=1; k<=4;k++){
					if (k==1) n = upLt;
					if (k==2) n = upTh;
					if (k==3) n = upRt;
					if (k==4) n = 0; 
					float arrivalFlow;
					// Flow is scaled by the lane count of movement n only when that count is
					// positive.
					if(curInt.getIntLanesN()[n]>0) arrivalFlow = projectedFlowProbileT[k][i]*seg.getoDMatrix()[segDir][junctionNo][k][j]*curInt.getIntLanesN()[n];
					else arrivalFlow = projectedFlowProbileT[k][i]*seg.getoDMatrix()[segDir][junctionNo][k][j];
					arrivalFlowProfileT[j][i] = arrivalFlowProfileT[j][i] + arrivalFlow;
				}
			}
		}
		
		for (int i=0; i<= cycleLengthT - 1; i++){
			float conflictingFlow = arrivalFlowProfileT[2][i];
			// Predecessor and successor flows conflict only when the access point has no lane for
			// dnLt or dnRt respectively.
			if (seg.getAcPtLaneH()[junctionNo][dnLt]==0) conflictingFlow = conflictingFlow + arrivalFlowProfileT[1][i];
			if (seg.getAcPtLaneH()[junctionNo][dnRt]==0) conflictingFlow = conflictingFlow + arrivalFlowProfileT[3][i];
			seg.getAcPtArrivalFlowRateT()[segDir][junctionNo][i]=conflictingFlow; 
		}
	}

	/*
	 * Compute portion of arriving vehicles at the next intersection, arriving on a green time
	 */
	private static void computePortionOnGreen(Facility facility, int segNo, int upInt, float[][] projectedFlowProbileT ) {
		Intersection curInt = facility.getIntersectionList().get(upInt);
		Segment seg = facility.getSegmentList().get(segNo);
		float[][] arrivalFlowProfileT = new float[4][300+1];
		int cycleLengthT = (int) (curInt.getCycleLength() / 1.0F + 0.5F);
		int segDir = 2;
		int dnLt=1, dnTh=6, dnRt=16, upLt=3, upTh=6, upRt = 14;
		// The downstream intersection is upInt-1 for direction 2 and upInt+1 for direction 1.
		int dnInt = upInt-1;
		if (segNo==upInt){
			segDir = 1;
			dnLt = 5;
			dnTh = 2;
			dnRt = 12;
			upLt=7;
			upTh=2;
			upRt = 18;
			dnInt = upInt + 1;
		}

		// for predecessor(1), current(2) and successor(3)
		for (int j =1; j<=3;j++){
			for (int i=0; i<= cycleLengthT - 1; i++){
				arrivalFlowProfileT[j][i] = 0;
				int n = 0;
				for (int k=1; k<=4;k++){
					if (k==1) n = upLt;
					if (k==2) n = upTh;
					if (k==3) n = upRt;
					if (k==4) n = 0; 
					float arrivalFlow;
					if(curInt.getIntLanesN()[n]>0) arrivalFlow = projectedFlowProbileT[k][i]*seg.getoDMatrix()[segDir][0][k][j]*curInt.getIntLanesN()[n];
					else arrivalFlow = projectedFlowProbileT[k][i]*seg.getoDMatrix()[segDir][0][k][j];
					arrivalFlowProfileT[j][i] = arrivalFlowProfileT[j][i] + arrivalFlow;
				}

			}
		}

		for (int j=1; j<=3; j++){
			int m = 0;
			if (j==1) m = dnLt;
			if (j==2) m = dnTh;
			if (j==3) m = dnRt;

			Intersection nextInt = facility.getIntersectionList().get(dnInt);
			int k = getTimerNo(nextInt, m);
			int tbt = (int) (nextInt.getTimerStartTime()[k]/1.0F+0.5F);
			// Green starts after start-up lost time and ends at the timer end minus intergreen
			// plus end use. All times are rounded to whole seconds.
			int tst = (int) ((nextInt.getTimerStartTime()[k]+nextInt.getIntStartUpLostTimeN()[m])/1.0F+0.5F);
			int tet = (int) ((nextInt.getTimerStartTime()[k]+nextInt.getTimerDuration()[k]-nextInt.getTimerIntergreen()[k]+nextInt.getIntEndUseN()[m])/1.0F+0.5F);

			float arrivalFlow = 0;
			float arrivalOnGreen = 0;

			for (int i=0; i<= cycleLengthT - 1; i++){
				// l is counted from the timer start so the green window test needs no wrap. p
				// wraps into the profile.
				int l = i+tbt;
				int p = l % cycleLengthT;
				arrivalFlow = arrivalFlow + arrivalFlowProfileT[j][p];
				if (l>=tst && l<tet) arrivalOnGreen = arrivalOnGreen + arrivalFlowProfileT[j][p];
			}
			
			// With zero arrivals, the portion is set to 0 instead of dividing.
			if (arrivalFlow >0) nextInt.getIntPortionOnGreenN()[m] = arrivalOnGreen/arrivalFlow;
			else nextInt.getIntPortionOnGreenN()[m] = 0;
			
		}
	}

	private static void computeBlockTime(Facility facility) {
		// The counts are indexed by segment (up to 8), direction (0 for either) and access point
		// (up to 6). More than that overruns.
		int[][][] acPtblockTime = new int[9][3][7];  
		// [][1] eb, [][2] wb, [][0] for both wb and eb 
		float qEBNB = 0, qWBSB = 0;

		// Per-lane arrival rate above which a second counts as blocked, the reciprocal of the
		// maximum platoon headway.
		float minBlockingFlowRateT = 1/facility.getMaxPlatoonHdwy(); 	

		for (int k = 1; k <= facility.getNbrSegments(); k++) {
			Intersection curInt = facility.getIntersectionList().get(k);
			Segment seg = facility.getSegmentList().get(k);
			int cycleLengthT = (int) (curInt.getCycleLength() / 1.0F + 0.5F);

			for (int j = 1; j <= seg.getNbrAccessPoints(); j++) {
				for (int i = 0; i <= cycleLengthT - 1; i++) {
					if (seg.getAcPtArrivalFlowRateT()[1][j][i]>0 && seg.getAcPtLaneH()[j][2]>0)
						qEBNB = seg.getAcPtArrivalFlowRateT()[1][j][i]/seg.getAcPtLaneH()[j][2];
					else qEBNB = 0;

					if (seg.getAcPtArrivalFlowRateT()[2][j][i]>0 && seg.getAcPtLaneH()[j][5]>0)
						qWBSB = seg.getAcPtArrivalFlowRateT()[2][j][i]/seg.getAcPtLaneH()[j][5];
					else qWBSB = 0;

					if (qEBNB > minBlockingFlowRateT) acPtblockTime[k][1][j]++;
					if (qWBSB > minBlockingFlowRateT) acPtblockTime[k][2][j]++;
					if (qEBNB > minBlockingFlowRateT || qWBSB > minBlockingFlowRateT) acPtblockTime[k][0][j]++;
				}
				// west bound blocking, need to use the outside lane(mRight4, Timeo)
				seg.getAcPtPortionTimeBlockedH()[j][1] = acPtblockTime[k][2][j]/1/curInt.getCycleLength();
				seg.getAcPtPortionTimeBlockedH()[j][2] = 0;
				seg.getAcPtPortionTimeBlockedH()[j][3] = 0;

				// east bound blocking, need to use the inside lane (mLeft4, timei)
				seg.getAcPtPortionTimeBlockedH()[j][4] = acPtblockTime[k][1][j]/1/curInt.getCycleLength();
				seg.getAcPtPortionTimeBlockedH()[j][5] = 0;
				seg.getAcPtPortionTimeBlockedH()[j][6] = 0;

				// blocking by either eb or wb
				seg.getAcPtPortionTimeBlockedH()[j][7] = acPtblockTime[k][0][j]/1/curInt.getCycleLength();
				seg.getAcPtPortionTimeBlockedH()[j][8] = acPtblockTime[k][0][j]/1/curInt.getCycleLength();

				seg.getAcPtPortionTimeBlockedH()[j][9] = acPtblockTime[k][1][j]/1/curInt.getCycleLength();

				seg.getAcPtPortionTimeBlockedH()[j][10] = acPtblockTime[k][0][j]/1/curInt.getCycleLength();
				seg.getAcPtPortionTimeBlockedH()[j][11] = acPtblockTime[k][0][j]/1/curInt.getCycleLength();
				seg.getAcPtPortionTimeBlockedH()[j][12] = acPtblockTime[k][2][j]/1/curInt.getCycleLength();
			}
		}
	}
	
	/*
	 * Compute approach volume distribution factors in the presence of lane changes between lanes
	 */
	private static float[] computeAcPtApproachVolumeDist(Facility facility, int segNo, int acPtNo, int mLeft, int mThru, int mRight, float eL, boolean leftLaneBlocked, float volInsideLane, float volMiddleLane, float volOutsideLane) {
		Segment seg = facility.getSegmentList().get(segNo);
		float approachVolume = seg.getAcPtVolumeH()[acPtNo][mThru];	
		float approachLanes = seg.getAcPtLaneH()[acPtNo][mThru];
		float s1 = 0;		

		float[] ret = new float[3];
		// With no through lanes, the input lane volumes are returned unchanged.
		if (approachLanes==0){ 
			ret[0] = volInsideLane;
			ret[1] = volMiddleLane;
			ret[2] = volOutsideLane;	
			return ret;
		}

		// Turns without an exclusive lane share the through lanes, so they join the approach
		// volume.
		if (seg.getAcPtLaneH()[acPtNo][mRight]==0) approachVolume = approachVolume+seg.getAcPtVolumeH()[acPtNo][mRight];
		if (seg.getAcPtLaneH()[acPtNo][mLeft]==0) approachVolume = approachVolume+seg.getAcPtVolumeH()[acPtNo][mLeft];

		float pR = 0, pL = 0, eR = facility.getAcPtRightTurnEquivalency();
		float pRt = seg.getAcPtVolumeH()[acPtNo][mRight]/approachVolume;

		if (seg.getAcPtLaneH()[acPtNo][mRight]>0){
			// this exclusive turn lane
			eR = 1; 
			pRt=0;
		}

		float pLt = seg.getAcPtVolumeH()[acPtNo][mLeft]/approachVolume;
		if (seg.getAcPtLaneH()[acPtNo][mLeft]>0){
			eL = 1; 
			pLt=0;
		}

		// A tiny value rather than zero keeps aa nonzero for the division at the quadratic root.
		float it = 0.00001F;
		if (leftLaneBlocked) it = 1;

		float slc = 972.97296F; // critical passing gap = 3.7 seconds, (3600/3.7 = 973)

		if (facility.getCriticalMergeGap() > 0)	slc = 3600/facility.getCriticalMergeGap();

		float volToSat = (seg.getAcPtVolumeH()[acPtNo][mLeft]+seg.getAcPtVolumeH()[acPtNo][mThru]+seg.getAcPtVolumeH()[acPtNo][mRight])/approachLanes/slc;
		if (volToSat>1) volToSat = 1;

		// This is 0 when volToSat is 0 or 1 and peaks at 1 when volToSat is 0.5. For example, 0.25
		// gives 0.75, which pulls the equivalencies toward 1.
		float probLaneChange = 1-(float) Math.pow((2*volToSat-1),2);
		eL = (eL-1)*probLaneChange+1;
		eR = (eR-1)*probLaneChange+1;

		if (approachLanes==1) {
			volInsideLane = approachVolume;
			volMiddleLane = 0;
			volOutsideLane = 0;					
		}else{

			float rr = 1+pRt * (eR - 1);
			float aa = rr * it;
			float bb = rr - pLt * (it + (approachLanes-1) * (eL*(1+it)-1));
			float cc = (-1)*pLt*approachLanes;
			
			// Positive root of aa*pL^2 + bb*pL + cc = 0.
			pL = (-1*bb+(float)Math.sqrt(bb*bb - 4*aa*cc))/(2*aa);

			if (pL>=1){ // residual capacity exists on the right outside lane
				pL = 1; 
				if (seg.getAcPtLaneH()[acPtNo][mRight]==0){ 
					pRt = seg.getAcPtVolumeH()[acPtNo][mRight]/(seg.getAcPtVolumeH()[acPtNo][mThru]+seg.getAcPtVolumeH()[acPtNo][mRight]+0.0001F);
				}else{ 
					pRt = 0;
				}
				pR = pRt*(approachLanes-1)/(1+pRt*(approachLanes-2)*(eR-1));
			}else{
				s1= 1800*(1+pL*it)/(1+pL*(eL-1)+pL*eL*it);

				float denom = (1-pRt*(s1/1800+approachLanes-2)*(eR-1));
				// A non-positive denominator puts all right turns in the outside lane.
				if (denom>0){
					pR = pRt*(s1/1800+approachLanes-1)/denom;
				}else{ 
					pR = 1;
				}
			}

			if (pR>1) pR = 1; 
			if (pL>0 && pR>0){
				volInsideLane = seg.getAcPtVolumeH()[acPtNo][mLeft]/pL;
				volOutsideLane = seg.getAcPtVolumeH()[acPtNo][mRight]/pR;
			}else if (pL>0 && pR==0){ 	
				volInsideLane = seg.getAcPtVolumeH()[acPtNo][mLeft]/pL;
				volOutsideLane = (approachVolume-volInsideLane)/(approachLanes-1);
			}else if (pL==0 && pR>0){ 	
				volOutsideLane = seg.getAcPtVolumeH()[acPtNo][mRight]/pR;
				volInsideLane = (approachVolume-volOutsideLane)/(approachLanes-1);
			}else if (pL==0 && pR==0){
				volInsideLane = approachVolume/approachLanes; 
				volOutsideLane = approachVolume/approachLanes;
			}
			// A lane fully given to turns carries only that turn volume.
			if (pR==1) volOutsideLane = seg.getAcPtVolumeH()[acPtNo][mRight];
			if (pL==1) volInsideLane = seg.getAcPtVolumeH()[acPtNo][mLeft];

			if (approachLanes > 2){
				// The middle lanes take the remainder, floored at zero.
				volMiddleLane = approachVolume - volInsideLane - volOutsideLane;
				if (volMiddleLane<0) volMiddleLane = 0;
			}else{
				volMiddleLane = 0;										
			}
		}
		ret[0] = volInsideLane;
		ret[1] = volMiddleLane;
		ret[2] = volOutsideLane;		
		return ret;
	}
	
	public static void evaluateStreetAndSpillback(Facility facility) {
		// initialize variables
		initialization(facility);
		int timeNbr = 0;
		// The full analysis time is kept, while each pass analyses only the time still remaining.
		facility.setOldAnalysisTime(facility.getAnalysisTime());
		float totalControllingTime = 0;
		boolean done = false;
		// Passes are bounded by twice the segment count.
		while (totalControllingTime<facility.getOldAnalysisTime() && timeNbr <= (2*facility.getNbrSegments()) && done==false)
		{
			timeNbr++;
			boolean spillbackBeforeEndOfAnalysisTime = false;
			float newControllingTime;
			facility.setAnalysisTime(facility.getOldAnalysisTime()-totalControllingTime);
			restoreVolumes(facility);
			evaluateStreetSystem(facility);
			// ret[0] equal to 1 flags spillback before the end; ret[1] is the time period that
			// controls this pass.
			float[] ret =  setupToSecondRun(facility, spillbackBeforeEndOfAnalysisTime);
			if (ret[0]==1) spillbackBeforeEndOfAnalysisTime = true;
			else spillbackBeforeEndOfAnalysisTime = false;
			newControllingTime = ret[1];
			totalControllingTime = totalControllingTime+newControllingTime;
			// check spillback or not
			if (spillbackBeforeEndOfAnalysisTime){
				facility.setAnalysisTime(newControllingTime);
				restoreVolumes(facility);
				evaluateStreetSystem(facility);
				savePerformanceMeasures(facility,timeNbr);
				adjustResidualQueue(facility);
				// find capacity reduction factor so that queue error is within the tolerance (1 vehicle per lane)
				int k = 0;
				float sumQueueError = 9998;
				facility.setAnalysisTime(facility.getOldAnalysisTime()-totalControllingTime);
				// The remaining time is floored at 0.01 so the next evaluation has a positive
				// period.
				if (facility.getAnalysisTime() < 0.01F) facility.setAnalysisTime(0.01F);
				// At most 16 capacity adjustments are made. The loop stops once the queue error is
				// under 1, or restores the previous solution when the error grows.
				while(k<=15){ 
					float oldSumQueueError = sumQueueError;
					sumQueueError = 0;
					k++;
					computeAdjustedCapacity(facility);
					restoreVolumes(facility);
					evaluateStreetSystem(facility);
					sumQueueError = computeQueueError(facility, sumQueueError);
					if (sumQueueError<1) break;
					if (sumQueueError>oldSumQueueError && k>1){
						restoreLastSolution(facility);
						break;
					}
					else saveLastSolution(facility);
				}
			}else{
				savePerformanceMeasures(facility, timeNbr);
			}
		}
		// generate final performance measure summary report
		performanceMeasureSummary(facility);
	}

	// Routines that reset and restore intersection and segment state between runs, save performance
	// measures, and adjust residual queues against storage limits.
  /**
   * Saves current volumes as the baseline and resets spillback factors to 1 with "last" factors at
   * 0. All accumulators are zeroed so later periods sum from nothing.
   */
  private static void initialization(Facility facility)
  {

    Intersection curInt = null;
    Segment seg = null;
    for (int i = 1; i <= facility.getNbrIntersections(); i++)
    {
      curInt = facility.getIntersectionList().get(i);
      for (int j = 0; j <= 18; j++)
      {
        curInt.getOldIntVolumeN()[j] = curInt.getIntVolumeN()[j];
        curInt.getIntSpillbackFactorN()[j] = 1.0F;
        curInt.getLastIntSpillbackFactorN()[j] = 0.0F;
      }
      for (int j = 1; j <= 8; j++)
      {
        for (int k = 1; k <= 3; k++)
        {
          curInt.getAggTimerGroupUniformDelay()[j][k] = 0.0F;
          curInt.getAggTimerGroupIncDelay()[j][k] = 0.0F;
          curInt.getAggTimerGroupD3Delay()[j][k] = 0.0F;
          curInt.getAggTimerGroupVolume()[j][k] = 0.0F;
          curInt.getAggTimerGroupUniformStops()[j][k] = 0.0F;
          curInt.getAggTimerGroupIncStops()[j][k] = 0.0F;
          curInt.getAggTimerGroupH3Stops()[j][k] = 0.0F;
        }
      }
    }
    for (int i = 1; i <= facility.getNbrSegments(); i++)
    {
      seg = facility.getSegmentList().get(i);
      for (int j = 1; j <= 6; j++)
      {
        for (int k = 1; k <= 12; k++)
        {
          seg.getOldAcPtVolumeH()[j][k] = seg.getAcPtVolumeH()[j][k];
          seg.getAcPtSpillbackFactorH()[j][k] = 1.0F;
          seg.getLastAcPtSpillbackFactorH()[j][k] = 0.0F;
        }
      }
      for (int j = 1; j <= 2; j++)
      {
        seg.getSpillbackStateN()[j] = 0;
        seg.getAggSegRunningTime()[j] = 0.0F;
        seg.getAggSegRunningTime()[j] = 0.0F;
        seg.getAggSegThruDelay()[j] = 0.0F;
        seg.getAggSegThruStops()[j] = 0.0F;
        seg.getAggSegTravelSpeed()[j] = 0.0F;
        seg.getAggSegSpatialStops()[j] = 0.0F;
        seg.getAggSegBaseFreeFlowSpeed()[j] = 0.0F;
        seg.getAggSegFreeFlowSpeed()[j] = 0.0F;
        seg.getAggSegBaseFreeFlowTravelTime()[j] = 0.0F;
        
        seg.getAggSegFreeFlowTravelTime()[j] = 0.0F;
        seg.getAggSegThruVolume()[j] = 0.0F;
      }
    }
    for (int j = 1; j <= 2; j++)
    {
      facility.getAggSystemTravelTime()[j] = 0.0F;
      facility.getAggSystemStopRate()[j] = 0.0F;
      facility.getAggSystemTravelSpeed()[j] = 0.0F;
      
      facility.getAggSystemSpatialStops()[j] = 0.0F;
      facility.getAggSystemBaseFreeFlowSpeed()[j] = 0.0F;
      facility.getAggSystemFreeFlowSpeed()[j] = 0.0F;
      facility.getAggSystemBaseFreeFlowTravelTime()[j] = 0.0F;
      
      facility.getAggSystemFreeFlowTravelTime()[j] = 0.0F;
    }
  }
  
  /**
   * Rebuilds segment volumes from the saved baseline times the spillback factor, so this depends
   * on initialization having filled the old arrays. Spillback times return to the 999 no-spillback
   * value.
   */
  private static void restoreVolumes(Facility facility)
  {
    Intersection curInt = null;
    Segment seg = null;
    for (int i = 1; i <= facility.getNbrIntersections(); i++)
    {
      curInt = facility.getIntersectionList().get(i);
      for (int j = 0; j <= 18; j++)
      {
        curInt.getIntVolumeN()[j] = curInt.getOldIntVolumeN()[j];
        curInt.getIntMidSegCapFactorN()[j] = 1.0F;
        curInt.getIntLaneGradeHVAreaFactorsN()[j] = 1.0F;
      }
    }
    for (int i = 1; i <= facility.getNbrSegments(); i++)
    {
      seg = facility.getSegmentList().get(i);
      for (int j = 1; j <= 6; j++)
      {
        for (int k = 1; k <= 12; k++) {
          seg.getAcPtVolumeH()[j][k] = (seg.getOldAcPtVolumeH()[j][k] * seg.getAcPtSpillbackFactorH()[j][k]);
        }
      }
      for (int j = 1; j <= 18; j++) {
        seg.getSpillbackTimeN()[j] = 999.0F;
        seg.getSpillbackTimeSharedN()[j] = 999.0F;
      }
    }
  }
  
  /**
   * Finds the earliest spillback time among segment directions still in state 0, checking both
   * thru and shared indices. If it falls before the analysis time, every direction tied with it is
   * set to state 2. Returns {1 or 0, controlling time}; the flag reaches the caller only through
   * ret[0], since a boolean parameter is passed by value.
   */
  private static float[] setupToSecondRun(Facility facility, boolean spillbackBeforeEndOfAnalysisTime)
  {
    // 999 matches the value restoreVolumes gives to directions without spillback, so they win only
    // if the analysis time exceeds 999.
    float newControllingTime = 999.0F;
    Segment seg = null;
    for (int i = 1; i <= facility.getNbrSegments(); i++)
    {
      seg = facility.getSegmentList().get(i);
      for (int j = 1; j <= 2; j++)
      {
        int m = 0;
        if (j == 1) {
          m = 2;
        }
        if (j == 2) {
          m = 6;
        }
        // The 1e-6 tolerance makes times that differ only by rounding count as ties; the same
        // tolerance is used when marking, so all tied directions change state together.
        if ((seg.getSpillbackTimeN()[m] <= newControllingTime + 1.0E-006F) && (seg.getSpillbackStateN()[j] == 0)) {
          newControllingTime = seg.getSpillbackTimeN()[m];
        }
        // State 2 from the previous call is lowered to 1. Both exclude the direction from the
        // search, so each spillback is marked only once.
        if (seg.getSpillbackStateN()[j] == 2) {
          seg.getSpillbackStateN()[j] = 1;
        }
      }
    }
    int m;
    for (int i = 1; i <= facility.getNbrSegments(); i++)
    {
      seg = facility.getSegmentList().get(i);
      for (int j = 1; j <= 2; j++) {
        for (int k = 1; k <= 2; k++)
        {
          m = 0;
          if ((j == 1) && (k == 1)) {
            m = 5;
          }
          if ((j == 1) && (k == 2)) {
            m = 12;
          }
          if ((j == 2) && (k == 1)) {
            m = 1;
          }
          if ((j == 2) && (k == 2)) {
            m = 16;
          }
          if ((seg.getSpillbackTimeSharedN()[m] <= newControllingTime + 1.0E-006F) && (seg.getSpillbackStateN()[j] == 0)) {
            newControllingTime = seg.getSpillbackTimeSharedN()[m];
          }
          if (seg.getSpillbackStateN()[j] == 2) {
            seg.getSpillbackStateN()[j] = 1;
          }
        }
      }
    }
    // Keeps the controlling time positive, e.g. 0.0 becomes 0.01.
    if (newControllingTime <= 0.01F) {
      newControllingTime = 1.0E-002F;
    }
    if (newControllingTime < facility.getAnalysisTime())
    {
      spillbackBeforeEndOfAnalysisTime = true;
      for (int i = 1; i <= facility.getNbrSegments(); i++)
      {
        seg = facility.getSegmentList().get(i);
        for (int j = 1; j <= 2; j++)
        {
          m = 0;
          if (j == 1) {
            m = 2;
          }
          if (j == 2) {
            m = 6;
          }
          if ((seg.getSpillbackTimeN()[m] <= newControllingTime + 1.0E-006F) && (seg.getSpillbackStateN()[j] == 0)) {
            seg.getSpillbackStateN()[j] = 2;
          }
        }
      }
      for (int i = 1; i <= facility.getNbrSegments(); i++)
      {
        seg = facility.getSegmentList().get(i);
        for (int j = 1; j <= 2; j++) {
          for (int k = 1; k <= 2; k++)
          {
            m = 0;
            if ((j == 1) && (k == 1)) {
              m = 5;
            }
            if ((j == 1) && (k == 2)) {
              m = 12;
            }
            if ((j == 2) && (k == 1)) {
              m = 1;
            }
            if ((j == 2) && (k == 2)) {
              m = 16;
            }
            if ((seg.getSpillbackTimeSharedN()[m] <= newControllingTime + 1.0E-006F) && (seg.getSpillbackStateN()[j] == 0)) {
              seg.getSpillbackStateN()[j] = 2;
            }
          }
        }
      }
    }
    float[] ret = new float[2];
    if (spillbackBeforeEndOfAnalysisTime) {
      ret[0] = 1.0F;
    } else {
      ret[0] = 0.0F;
    }
    ret[1] = newControllingTime;
    return ret;
  }
  
  /**
   * Weights each rate by vehicles in the period, e.g. time 0.25 * volume 800 = 200. A delay of 30
   * then adds 6000, so the sum divided by the summed volume is a volume-weighted mean.
   */
  private static void savePerformanceMeasures(Facility facility, int timeNbr)
  {
    facility.getListAnalysisTimes()[timeNbr] = facility.getAnalysisTime();
    for (int i = 1; i <= facility.getNbrIntersections(); i++)
    {
      Intersection curInt = facility.getIntersectionList().get(i);
      for (int j = 1; j <= 8; j++) {
        for (int k = 1; k <= 3; k++)
        {
          float vehiclesPerPeriod = facility.getAnalysisTime() * curInt.getTimerGroupVolume()[j][k];
          curInt.getAggTimerGroupUniformDelay()[j][k] += curInt.getTimerGroupUniformDelay()[j][k] * vehiclesPerPeriod;
          curInt.getAggTimerGroupIncDelay()[j][k] += curInt.getTimerGroupIncDelay()[j][k] * vehiclesPerPeriod;
          curInt.getAggTimerGroupD3Delay()[j][k] += curInt.getTimerGroupD3Delay()[j][k] * vehiclesPerPeriod;
          curInt.getAggTimerGroupVolume()[j][k] += vehiclesPerPeriod;
          curInt.getAggTimerGroupUniformStops()[j][k] += curInt.getTimerGroupUniformStops()[j][k] * vehiclesPerPeriod;
          curInt.getAggTimerGroupIncStops()[j][k] += curInt.getTimerGroupIncStops()[j][k] * vehiclesPerPeriod;
          curInt.getAggTimerGroupH3Stops()[j][k] += curInt.getTimerGroupH3Stops()[j][k] * vehiclesPerPeriod;
        }
      }
    }
    for (int m = 1; m <= facility.getNbrSegments(); m++) {
      for (int dirNo = 1; dirNo <= 2; dirNo++)
      {
        // Direction 1 is read at intersection m + 1 and direction 2 at intersection m.
        int mThru = 6;
        int intNo = m;
        int segNo = m;
        if (dirNo == 1)
        {
          mThru = 2;
          intNo = m + 1;
        }
        Intersection curInt = facility.getIntersectionList().get(intNo);
        int j = getTimerNo(curInt, mThru);
        Segment seg = facility.getSegmentList().get(segNo);
        float thruVolumeSum = 0.0F;
        for (int k = 1; k <= 3; k++)
        {
          float thruVolume = 0.0F;
          // Only lane groups that carry a thru movement add to the segment volume. A shared left
          // lane loses its left share, e.g. 600 * (1 - 0.25) = 450. An all-movement group takes
          // the whole thru volume.
          if ("L+T".equals(curInt.getTimerGroupAssignedLanes()[j][k]) || "T".equals(curInt.getTimerGroupAssignedLanes()[j][k]) || "T+R".equals(curInt.getTimerGroupAssignedLanes()[j][k]) || "L+T+R".equals(curInt.getTimerGroupAssignedLanes()[j][k]))
          {
            if (k == 1)
            {
              if (curInt.getTimerGroupAssignedLanes()[j][k].equals("L+T+R")) {
                thruVolume = curInt.getIntVolumeN()[mThru];
              } else {
                float pL = curInt.getTimerPortionLeftsInsideLane()[j];
                thruVolume = curInt.getTimerGroupVolume()[j][k] * (1.0F - pL);
              }
            }
            else if (k == 2) {
              thruVolume = curInt.getTimerGroupVolume()[j][k];
            } else if (k == 3)
            {
              float pR = curInt.getTimerPortionRightsOutsideLane()[j];
              thruVolume = curInt.getTimerGroupVolume()[j][k] * (1.0F - pR);
            }
            thruVolumeSum += thruVolume;
          }
        }
        float vehiclesPerPeriod = thruVolumeSum * facility.getAnalysisTime();
        seg.getAggSegRunningTime()[dirNo] += seg.getRunningTime()[dirNo] * vehiclesPerPeriod;
        seg.getAggSegThruDelay()[dirNo] += seg.getThruDelay()[dirNo] * vehiclesPerPeriod;
        seg.getAggSegThruStops()[dirNo] += seg.getThruStops()[dirNo] * vehiclesPerPeriod;
        if ((seg.getFreeFlowSpeed()[dirNo] > 0.0F) && (seg.getBaseFreeFlowSpeed()[dirNo] > 0.0F))
        {
          // Treats length as feet and speed as mph, giving seconds: 1320 / 30 * 3600 / 5280 = 30.
          // The guard skips zero speeds.
          seg.getAggSegBaseFreeFlowTravelTime()[dirNo] += seg.getLength() / seg.getBaseFreeFlowSpeed()[dirNo] * 3600.0F / 5280.0F * vehiclesPerPeriod;
          
          seg.getAggSegFreeFlowTravelTime()[dirNo] += (seg.getLength() / seg.getFreeFlowSpeed()[dirNo] * 3600.0F / 5280.0F * vehiclesPerPeriod);
        }
        seg.getAggSegThruVolume()[dirNo] += vehiclesPerPeriod;
      }
    }
  }
  
  /**
   * Carries each timer group's final queue into next period's initial queue. A turn with no lanes
   * adds its queue to the thru movement, so thru is zeroed first and then accumulated. Turns are
   * overwritten. If thru has no lanes either, that queue is dropped. Groups with no lanes keep
   * their old values.
   */
  private static void adjustResidualQueue(Facility facility)
  {
    for (int i = 1; i <= facility.getNbrIntersections(); i++)
    {
      Intersection curInt = facility.getIntersectionList().get(i);
      for (int j = 1; j <= 8; j++)
      {
        int mLeft = curInt.getTimerPhaseAssign()[j][1];
        int mThru = curInt.getTimerPhaseAssign()[j][2];
        int mRight = curInt.getTimerPhaseAssign()[j][3];
        int totalLanes = curInt.getIntLanesN()[mLeft] + curInt.getIntLanesN()[mThru] + curInt.getIntLanesN()[mRight];
        if (totalLanes > 0)
        {
          curInt.getIntInitialQueN()[mLeft] = 0.0F;
          curInt.getIntInitialQueN()[mThru] = 0.0F;
          curInt.getIntInitialQueN()[mRight] = 0.0F;
          if (curInt.getIntLanesN()[mLeft] > 0) {
            curInt.getIntInitialQueN()[mLeft] = curInt.getTimerGroupFinalQue()[j][1];
          } else if (curInt.getIntLanesN()[mThru] > 0) {
            curInt.getIntInitialQueN()[mThru] += curInt.getTimerGroupFinalQue()[j][1];
          }
          if (curInt.getIntLanesN()[mThru] > 0) {
            curInt.getIntInitialQueN()[mThru] += curInt.getTimerGroupFinalQue()[j][2];
          }
          if (curInt.getIntLanesN()[mRight] > 0) {
            curInt.getIntInitialQueN()[mRight] = curInt.getTimerGroupFinalQue()[j][3];
          } else if (curInt.getIntLanesN()[mThru] > 0) {
            curInt.getIntInitialQueN()[mThru] += curInt.getTimerGroupFinalQue()[j][3];
          }
        }
      }
    }
    int k;
    // The first pass uses downstream intersection k + 1 and the second uses intersection k, so the
    // intersection list needs entries 1 to NbrSegments + 1.
    for (k = 1; k <= facility.getNbrSegments(); k++) {
      checkInitialQueue(facility, k, k, k + 1, 5, 2, 12);
    }
    for (k = facility.getNbrSegments(); k >= 1; k--) {
      checkInitialQueue(facility, k, k + 1, k, 1, 6, 16);
    }
  }
  
  /**
   * Caps each carried queue at what the segment can store. The thru cap is adjusted length /
   * effective vehicle length * thru lanes, e.g. 1000 / 25 * 2 = 80. segDir is 1 only when the
   * segment number equals the upstream intersection number.
   */
  private static void checkInitialQueue(Facility facility, int segNo, int upInt, int dwnInt, int mLeft, int mThru, int mRight)
  {
    Segment seg = facility.getSegmentList().get(segNo);
    Intersection prevInt = facility.getIntersectionList().get(dwnInt);
    // Sized for indices 0 to 18; slot 0 is reused for the shared total.
    float[] maxStoreLenN = new float[19];
    float[] bayStorageN = new float[19];
    int segDir = 2;
    if (segNo == upInt) {
      segDir = 1;
    }
    float thruLanes = seg.getThruLanes()[segDir];
    float effStoredVehLength = getEffStoredVehLength(facility, segNo, segDir, dwnInt, mThru);
    maxStoreLenN[mThru] = (seg.getAdjustedLength()[segDir] / effStoredVehLength * thruLanes);
    for (int j = 1; j <= 2; j++)
    {
      int m = 0;
      if (j == 1) {
        m = mLeft;
      }
      if (j == 2) {
        m = mRight;
      }
      if (prevInt.getIntBayLengthN()[m] > 0.0F)
      {
        bayStorageN[m] = (prevInt.getIntBayLengthN()[m] / effStoredVehLength * prevInt.getIntLanesN()[m]);
        float storeLength = seg.getAdjustedLength()[segDir] - prevInt.getIntBayLengthN()[m];
        if (storeLength < 0.0F) {
          storeLength = 0.0F;
        }
        // A turn with a bay stores its bay lanes plus one lane of the segment beyond the bay, e.g.
        // length 1000, bay 200, length 25, one lane: 8 + 800 / 25 = 40. A bay longer than the
        // segment gives only the bay storage.
        maxStoreLenN[m] = (storeLength / effStoredVehLength + bayStorageN[m]);
      }
      else
      {
        // No bay means no turn storage, so that movement's initial queue is clamped to zero.
        maxStoreLenN[m] = 0.0F;
      }
    }
    // Slot 0 holds the shared cap: thru storage plus both bays, so upstream space is not counted
    // twice.
    maxStoreLenN[0] = (maxStoreLenN[mThru] + bayStorageN[mLeft] + bayStorageN[mRight]);
    if (prevInt.getIntInitialQueN()[mLeft] > maxStoreLenN[mLeft]) {
      prevInt.getIntInitialQueN()[mLeft] = maxStoreLenN[mLeft];
    }
    if (prevInt.getIntInitialQueN()[mThru] > maxStoreLenN[mThru]) {
      prevInt.getIntInitialQueN()[mThru] = maxStoreLenN[mThru];
    }
    if (prevInt.getIntInitialQueN()[mRight] > maxStoreLenN[mRight]) {
      prevInt.getIntInitialQueN()[mRight] = maxStoreLenN[mRight];
    }
    float totalResidualQue = prevInt.getIntInitialQueN()[mLeft] + prevInt.getIntInitialQueN()[mThru] + prevInt.getIntInitialQueN()[mRight];
    // Clamping each movement alone can still exceed the shared cap, so all three are scaled by the
    // same ratio. Queues 10/90/10 with caps 40/80/40 and total cap 96: thru clamps to 80, the sum
    // 100 scales by 0.96 to 9.6/76.8/9.6.
    if (totalResidualQue > maxStoreLenN[0])
    {
      prevInt.getIntInitialQueN()[mLeft] = (prevInt.getIntInitialQueN()[mLeft] * maxStoreLenN[0] / totalResidualQue);
      prevInt.getIntInitialQueN()[mThru] = (prevInt.getIntInitialQueN()[mThru] * maxStoreLenN[0] / totalResidualQue);
      prevInt.getIntInitialQueN()[mRight] = (prevInt.getIntInitialQueN()[mRight] * maxStoreLenN[0] / totalResidualQue);
    }
  }


	/**
	 * Description: This method computes an adjusted vehicular capacity for
	 * turning movements with relatively low traffic volumes. In general, this
	 * occurs with the introduction of spillback effects.
	 * @param facility
	 */
	private static void computeAdjustedCapacity(Facility facility) {
		int segNo;
		int segDir;
		int junction;
		int intNo;
		int i;
		int j;
		int m = 0;
		int k;
		float temp1;
		float temp2;
		float ratioF;
		float mvmtCapacity;
		float[] udv = new float[5];
		float[] ucap = new float[5];
		Intersection curInt;
		Segment seg;

		for (segNo = 1; segNo <= facility.getNbrSegments(); segNo++) {
			seg = facility.getSegmentList().get(segNo);

			for (segDir = 1; segDir <= 2; segDir++) {
				// Only segment directions in spillback state 2 are adjusted, and only junction 0
				// of each.
				if (seg.getSpillbackStateN()[segDir] == 2) {
					junction = 0;
					//*****STEP 1*****
					// Compute As matrix
					for (j = 1; j <= 4; j++) { // column index
						udv[j] = 0.0f;
						for (i = 1; i <= 4; i++) { // row index
							// Sum the flow arriving at destination j
							udv[j] += seg.getoDMatrix()[segDir][junction][i][j]
									* seg.getOriginVol()[segDir][junction][i];
						}
					}
					for (j = 1; j <= 4; j++) {
						for (i = 1; i <= 4; i++) {
							// This is the share of the flow arriving at destination j that comes
							// from origin i. Origins sending 300 and 100 into j give about 0.75
							// and 0.25. The 0.00001 keeps an unused destination at 0 instead of
							// dividing by zero.
							seg.getAsMatrix()[segDir][junction][i][j] = seg
									.getoDMatrix()[segDir][junction][i][j]
									* seg.getOriginVol()[segDir][junction][i]
									/ (udv[j] + 0.00001f);
						}
					}
					//compute unadjusted capacity trips

					ratioF = 0.0f;
					for (i = 1; i <= 4; i++) {
						// STEP 2: Distribute downstream link capacity to
						// origin-destination matrix
						ucap[i] = 0.0f;
						mvmtCapacity = 0.0f;
						intNo = segNo;
						ratioF = 1.0f;
						m=0;
						// Destinations are visited in the order 2, 1, 3, 4 so that ratioF, taken
						// from destination 2, is set before destinations 1, 3 and 4 use it. If
						// origin i sends nothing to destination 2, ratioF stays 1.
						for (k = 1; k <= 4; k++) {
							j = 0;
							if (k == 1)
								j = 2;
							if (k == 2)
								j = 1;
							if (k == 3)
								j = 3;
							if (k == 4)
								j = 4;
							// Destination 4 has no intersection movement, so its capacity is the
							// destination volume itself.
							if (j == 4)
								mvmtCapacity = seg.getDestinationVol()[segDir][junction][j];
							else {
								// Direction 1 reads movements 5, 2 and 12 at intersection segNo +
								// 1, and direction 2 reads 1, 6 and 16 at intersection segNo.
								// These are the same triples computeQueueError passes to sumError.
								if (segDir == 1) {
                                  intNo = segNo + 1;
                                  if(j == 1) m = 5;
                                  if(j == 2) m = 2;
                                  if(j == 3) m = 12;
								} else {
                                  intNo = segNo;
                                  if(j == 1) m = 1;
                                  if(j == 2) m = 6;
                                  if(j == 3) m = 16;
                                    }
								curInt = facility.getIntersectionList().get(intNo);
								mvmtCapacity = curInt.getIntCapacityN()[m];
							}
							temp1 = seg.getAsMatrix()[segDir][junction][i][j]
									* mvmtCapacity;
							temp2 = seg.getoDMatrix()[segDir][junction][i][j]
                                      * seg.getOriginVol()[segDir][junction][i];
							// ratioF is capacity share over demand for destination 2; for example,
							// 600 against 800 gives 0.75. Each movement of this origin then adds
							// the smaller of demand times ratioF and its own capacity share.
							if (j == 2 && temp2 > 0) {
								ratioF = temp1 / temp2;
							}

							//STEP 5: Ignore movements that have capacity greater
							//than demand
							if (temp2 * ratioF < temp1)
								ucap[i] += temp2 * ratioF;
							else
								ucap[i] += temp1;
						}
					}
					//Compute unadjusted capacity & FINAL RESPILL
					for (j = 1; j <= 3; j++) {
						// Origins 1 to 3 map to the upstream movements: 7, 2 and 18 at
						// intersection segNo for direction 1, and 3, 6 and 14 at segNo + 1 for
						// direction 2.
						m=0;
						intNo = segNo;
						if(segDir == 1){
						  if(j == 1) m = 7;
						  if(j == 2) m = 2;
						  if(j == 3) m = 18;
						} else {
						  intNo = segNo + 1;
						  if(j == 1) m = 3;
						  if(j == 2) m = 6;
						  if(j == 3) m = 14;
						}
						curInt = facility.getIntersectionList().get(intNo);
						if (curInt.getIntCapacityN()[m] > 0.0) {
							// The factor is multiplied into its current value and the mid-segment
							// factor, so repeated calls compound until clearVariables resets it to
							// 1 or restoreLastSolution rolls it back. A ucap of 400 against a
							// capacity of 1600 gives sqrt(0.25) = 0.5. Zero capacity is skipped,
							// and 0.1 is the floor.
							curInt.getIntSpillbackFactorN()[m] = (float) Math
									.pow(ucap[j] / curInt.getIntCapacityN()[m],
											0.5)
									* curInt.getIntMidSegCapFactorN()[m]
									* curInt.getIntSpillbackFactorN()[m];
							if (curInt.getIntSpillbackFactorN()[m] < 0.1)
								curInt.getIntSpillbackFactorN()[m] = 0.1f;
						}
					}
					//Access point spillback factors
					for (j = 1; j <= seg.getNbrAccessPoints(); j++) {
						for (k = 1; k <= 2; k++) {
							m = 0;
							if(segDir == 1){
							  if(k ==1) m = 10;
							  if(k ==2) m = 9;
							} else {
							  if(k ==1) m = 7;
							  if(k ==2) m = 12;
							}


							// ratioF here is the value left by the last origin of the loop above
							// (i = 4). A ratioF of 0.64 scales the factor by 0.8, and the result
							// never drops below 0.1.
							if (seg.getDestinationVol()[segDir][junction][4] > 0.0) {
								seg.getAcPtSpillbackFactorH()[j][m] = (float) Math
										.pow(ratioF, 0.5)
										* seg.getAcPtSpillbackFactorH()[j][m];
								if (seg.getAcPtSpillbackFactorH()[j][m] < 0.1)
									seg.getAcPtSpillbackFactorH()[j][m] = 0.1f;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Description: This method computes an error value based on the difference
	 * between the predicted queue length during the final signal timing phase
	 * and the storage available on the approach of interest (up to but not
	 * including the mid-link stop bar).
	 * @param facility
	 * @return
	 */
	private static float computeQueueError(Facility facility, float sumQueueError) {
		int segNo;
		int j;
		int mLeft;
		int mThru;
		int mRight;
		int i;

		int jCount;
		// The array is sized for intersections 1 to 9 and movements 1 to 18; more intersections
		// run past its end.
		float[][] finalQueN = new float[10][19];
		Intersection curInt;

		//*****STEP 5-1******
		//First, find final queue lengths for all lane groups
		for (i = 1; i <= facility.getNbrIntersections(); i++) {
			//loop on intersections
			curInt = facility.getIntersectionList().get(i);
			for (j = 1; j <= 8; j++) {
				//loop on individual timer phase
				mLeft = curInt.getTimerPhaseAssign()[j][1];
				mThru = curInt.getTimerPhaseAssign()[j][2];
				mRight = curInt.getTimerPhaseAssign()[j][3];
				jCount = curInt.getIntLanesN()[mLeft]
						+ curInt.getIntLanesN()[mThru]
						+ curInt.getIntLanesN()[mRight];
				if (jCount > 0) {
					// A left or right queue with no lane of its own joins the through queue, which
					// is why through accumulates with += after this reset.
					finalQueN[i][mLeft] = 0.0f;
					finalQueN[i][mThru] = 0.0f;
					finalQueN[i][mRight] = 0.0f;
					//left-turn lane assignment
					if (curInt.getIntLanesN()[mLeft] > 0)
						finalQueN[i][mLeft] = curInt.getTimerGroupFinalQue()[j][1];
					else if (curInt.getIntLanesN()[mThru] > 0)
						finalQueN[i][mThru] += curInt.getTimerGroupFinalQue()[j][1];
					//through lane assignment
					if (curInt.getIntLanesN()[mThru] > 0)
						finalQueN[i][mThru] += curInt.getTimerGroupFinalQue()[j][2];
					//right-turn assignment
					if (curInt.getIntLanesN()[mRight] > 0)
						finalQueN[i][mRight] = curInt.getTimerGroupFinalQue()[j][3];
					else if (curInt.getIntLanesN()[mThru] > 0)
						finalQueN[i][mThru] += curInt.getTimerGroupFinalQue()[j][3];
				}
			}
		}

		//*****STEP 5-2******
		//Second, compare final queue lengths for all and available storage for eastbound movements
		//Now compare final queue lengthed for all movements to available storage queue error
		float nbrSegmentsWithSpillback = 0.0f;
		// Eastbound runs from intersection segNo to segNo + 1, and westbound the other way. Both
		// totals are threaded through the returned pair.
		for (segNo = 1; segNo <= facility.getNbrSegments(); segNo++) {
			float[] ret = sumError(facility, segNo, segNo, segNo + 1, 5, 2, 12,
					finalQueN, sumQueueError, nbrSegmentsWithSpillback);
			sumQueueError = ret[0];
			nbrSegmentsWithSpillback = ret[1];
		}

		//westbound movements
		for (segNo = 1; segNo <= facility.getNbrSegments(); segNo++) {
			float[] ret = sumError(facility, segNo, segNo + 1, segNo, 1, 6, 16,
					finalQueN, sumQueueError, nbrSegmentsWithSpillback);
            sumQueueError = ret[0];
            nbrSegmentsWithSpillback = ret[1];
		}
		// This averages over segment directions in spillback. With none, the sum passed in is
		// returned unchanged.
		if (nbrSegmentsWithSpillback > 0.0)
			sumQueueError = sumQueueError / nbrSegmentsWithSpillback;
		return sumQueueError;
	}

	/**
	 * Description: This method computes the system and segment-level aggregate
	 * performance measures.
	 * @param facility
	 */
	private static void performanceMeasureSummary(Facility facility) {
		int segNo;
		int k;
		int j;
		int m;

		float weightFactor;
		float baseFFTravelTime;
		float ffTravelTime;
		Intersection curInt;
		Segment seg;
		float travelTime;

		//first divide the intersection timer group aggregates by their volume weight
		for (int i = 1; i <= facility.getNbrIntersections(); i++) {
			curInt = facility.getIntersectionList().get(i);
			for (j = 1; j <= 8; j++) {
				for (k = 1; k <= 3; k++) {
					// The volume is read into weightFactor before being divided by the analysis
					// time, so every average uses the raw volume. Values are divided in place, so
					// a second call would divide them again.
					weightFactor = curInt.getAggTimerGroupVolume()[j][k];
					if (weightFactor > 0.0) {
						curInt.getAggTimerGroupUniformDelay()[j][k] = curInt
								.getAggTimerGroupUniformDelay()[j][k]
								/ weightFactor;
						curInt.getAggTimerGroupIncDelay()[j][k] = curInt
								.getAggTimerGroupIncDelay()[j][k]
								/ weightFactor;
						curInt.getAggTimerGroupD3Delay()[j][k] = curInt
								.getAggTimerGroupD3Delay()[j][k]
								/ weightFactor;
						curInt.getAggTimerGroupVolume()[j][k] = curInt
								.getAggTimerGroupVolume()[j][k]
								/ facility.getOldAnalysisTime();
						curInt.getAggTimerGroupUniformStops()[j][k] = curInt
								.getAggTimerGroupUniformStops()[j][k]
								/ weightFactor;
						curInt.getAggTimerGroupIncStops()[j][k] = curInt
								.getAggTimerGroupIncStops()[j][k]
								/ weightFactor;
						curInt.getAggTimerGroupH3Stops()[j][k] = curInt
								.getAggTimerGroupH3Stops()[j][k]
								/ weightFactor;
					}
				}
			}
		}

		//loop on segments and directions
		for (m = 1; m <= facility.getNbrSegments(); m++) {
			for (k = 1; k <= 2; k++) {
				segNo = m;
				seg = facility.getSegmentList().get(segNo);
				weightFactor = seg.getAggSegThruVolume()[k];
				//the aggregate through volume serves as the weight factor
				if (weightFactor > 0.0) {
					seg.getAggSegRunningTime()[k] = seg
							.getAggSegRunningTime()[k]
							/ weightFactor;
					if (seg.getAggSegRunningTime()[k] > 0
							&& seg.getLength() > 0)
						seg.getAggSegRunningSpeed()[k] = seg.getLength()
								/ seg.getAggSegRunningTime()[k] * 3600 / 5280;
					else
						seg.getAggSegRunningSpeed()[k] = 0.0f;

					seg.getAggSegThruDelay()[k] = seg
							.getAggSegThruDelay()[k] / weightFactor;
					seg.getAggSegThruStops()[k] = seg
							.getAggSegThruStops()[k] / weightFactor;
					travelTime = seg.getAggSegRunningTime()[k]
							+ seg.getAggSegThruDelay()[k];

					if (travelTime > 0 && seg.getLength() > 0) {
						seg.getAggSegTravelSpeed()[k] = seg.getLength()
								/ travelTime * 3600 / 5280;
						// This gives stops per mile: 2 stops on 2640 ft gives 4.
						seg.getAggSegSpatialStops()[k] = 5280
								* seg.getAggSegThruStops()[k] / seg.getLength();
					} else {
						seg.getAggSegTravelSpeed()[k] = 0.0f;
						seg.getAggSegSpatialStops()[k] = 0.0f;
					}

					seg.getAggSegBaseFreeFlowTravelTime()[k] = seg
							.getAggSegBaseFreeFlowTravelTime()[k]
							/ weightFactor;
					seg.getAggSegFreeFlowTravelTime()[k] = seg
							.getAggSegFreeFlowTravelTime()[k]
							/ weightFactor;
					baseFFTravelTime = seg
							.getAggSegBaseFreeFlowTravelTime()[k];
					ffTravelTime = seg.getAggSegFreeFlowTravelTime()[k];
					if (ffTravelTime > 0 && baseFFTravelTime > 0
							&& seg.getLength() > 0) {
						seg.getAggSegBaseFreeFlowSpeed()[k] = seg.getLength()
								/ baseFFTravelTime * 3600 / 5280;
						seg.getAggSegFreeFlowSpeed()[k] = seg.getLength()
								/ ffTravelTime * 3600 / 5280;
					} else {
						seg.getAggSegBaseFreeFlowSpeed()[k] = 0.0f;
						seg.getAggSegFreeFlowSpeed()[k] = 0.0f;
					}
					// The volume is divided last because it is the weight for everything above.
					seg.getAggSegThruVolume()[k] = seg
							.getAggSegThruVolume()[k]
							/ facility.getOldAnalysisTime();

					//aggregate to system performance measures (just summing)
					facility.getAggSystemTravelTime()[k] = facility
							.getAggSystemTravelTime()[k]
							+ travelTime;
					facility.getAggSystemStopRate()[k] += seg
							.getAggSegThruStops()[k];
					facility.getAggSystemBaseFreeFlowTravelTime()[k] += baseFFTravelTime;
					facility.getAggSystemFreeFlowTravelTime()[k] += ffTravelTime;
				}
			}
		}

		//system measures
		if (facility.getNbrSegments() > 0) {
			float systemLength = 0.0f;
			Segment segPtr;
			for (int i = 1; i <= facility.getNbrSegments(); i++) {
				segPtr = facility.getSegmentList().get(i);
				systemLength = systemLength + (segPtr.getLength() / 5280);
			}

			for (k = 1; k <= 2; k++) {
				if (facility.getAggSystemTravelTime()[k] > 0 && systemLength > 0) {
					// systemLength is in miles, so miles per second times 3600 gives miles per
					// hour.
					facility.getAggSystemTravelSpeed()[k] = systemLength
							/ facility.getAggSystemTravelTime()[k] * 3600;
					facility.getAggSystemSpatialStops()[k] = facility
							.getAggSystemStopRate()[k]
							/ systemLength;
				} else {
					facility.getAggSystemTravelSpeed()[k] = 0.0f;
					facility.getAggSystemSpatialStops()[k] = 0.0f;
				}
				if (facility.getAggSystemFreeFlowTravelTime()[k] > 0
						&& facility.getAggSystemBaseFreeFlowTravelTime()[k] > 0) {
					facility.getAggSystemBaseFreeFlowSpeed()[k] = systemLength
							/ facility.getAggSystemBaseFreeFlowTravelTime()[k] * 3600;
					facility.getAggSystemFreeFlowSpeed()[k] = systemLength
							/ facility.getAggSystemFreeFlowTravelTime()[k] * 3600;
				} else {
					facility.getAggSystemBaseFreeFlowSpeed()[k] = 0.0f;
					facility.getAggSystemFreeFlowSpeed()[k] = 0.0f;
				}
			}
		}
	}

	/**
	 * Description: This method restores the last solution saved on a spillback
	 * iteration for all intersections and segments.
	 * @param facility
	 */
	private static void restoreLastSolution(Facility facility) {
		Intersection curInt;
		Segment seg;
		int k;
		int j;

		for (int i = 1; i <= facility.getNbrIntersections(); i++) {
			curInt = facility.getIntersectionList().get(i);
			// Only movements 1 to 18 are copied; index 0 is left as it is.
			for (j = 1; j <= 18; j++)
				curInt.getIntSpillbackFactorN()[j] = curInt
						.getLastIntSpillbackFactorN()[j];
		}
		for (int i = 1; i <= facility.getNbrSegments(); i++) {
			seg = facility.getSegmentList().get(i);
			for (j = 1; j <= seg.getNbrAccessPoints(); j++) {
				for (k = 1; k <= 12; k++) {
					seg.getAcPtSpillbackFactorH()[j][k] = seg
							.getLastAcPtSpillbackFactorH()[j][k];
				}
			}
		}
	}

	/**
	 * Description: This method saves the current spillback factors for use in
	 * future iterations.
	 * @param facility
	 */
	private static void saveLastSolution(Facility facility) {

		Intersection curInt;
		Segment seg;
		int k;
		int j;

		for (int i = 1; i <= facility.getNbrIntersections(); i++) {
			curInt = facility.getIntersectionList().get(i);

			for (j = 1; j <= 18; j++)
				curInt.getLastIntSpillbackFactorN()[j] = curInt.getIntSpillbackFactorN()[j];
		}
		for (int i = 1; i <= facility.getNbrSegments(); i++) {
			seg = facility.getSegmentList().get(i);
			for (j = 1; j <= seg.getNbrAccessPoints(); j++) {
				for (k = 1; k <= 12; k++) {
					seg.getLastAcPtSpillbackFactorH()[j][k] = seg
							.getAcPtSpillbackFactorH()[j][k];
				}
			}
		}

	}

	/**
	 * Description: This method sums differences between predicted queue and
	 * maximum queue length over all segments.
	 * @param facility
	 * @param segNo
	 * @param upInt
	 * @param dwnInt
	 * @param mLeft
	 * @param mThru
	 * @param mRight
	 * @param finalQueN
	 * @param sumQueueError
	 * @param nbrSegmentsWithSpillback
	 * @return
	 */
	private static float[] sumError(Facility facility, int segNo, int upInt, int dwnInt,
			int mLeft, int mThru, int mRight, float[][] finalQueN,
			float sumQueueError, float nbrSegmentsWithSpillback) {

		// Direction 1 applies when the segment starts at its own numbered intersection, that is,
		// eastbound.
		int segDir = 2;

		if (segNo == upInt)
			segDir = 1;

		Segment seg = facility.getSegmentList().get(segNo);
		float thruLanes = seg.getThruLanes()[segDir];

		float effStoredVehLength = getEffStoredVehLength(facility, segNo, segDir,
				dwnInt, mThru);
		//get maxStoreLenN for through movements
		float[] maxStoreLenN = new float[19];
		// Through storage in vehicles: adjusted length 500, vehicle length 25 and 2 lanes give 40.
		maxStoreLenN[mThru] = seg.getAdjustedLength()[segDir]
				/ effStoredVehLength
				* thruLanes;

		//get maxStoreLenN for turn lane movements at downstream int
		float[] bayStorageN = new float[19];
		Intersection prevInt = facility.getIntersectionList().get(dwnInt);
		int m;
		for (int j = 1; j <= 2; j++) {
			switch(j){
			  case 1: m = mLeft; break;
			  case 2: m = mRight; break;
			  default:m=0;
			}
			// With a bay, storage is the bay in all its lanes plus the rest of the segment in one
			// lane. Length 500, bay 200, vehicle 25 and 2 lanes give 16 + 12 = 28. A bay longer
			// than the segment leaves only the bay.
			if (prevInt.getIntBayLengthN()[m] > 0.0) {
				bayStorageN[m] = prevInt.getIntBayLengthN()[m]
						/ effStoredVehLength * prevInt.getIntLanesN()[m];
				float storeLength = seg.getAdjustedLength()[segDir]
						- prevInt.getIntBayLengthN()[m];
				if (storeLength < 0)
					storeLength = 0;
				maxStoreLenN[m] = storeLength / effStoredVehLength
						+ bayStorageN[m];
			} else
				maxStoreLenN[m] = 0.0f;
		}
		//compute queue errors
		float temp1;
		// temp1 ends as the smallest gap between storage and final queue among movements with
		// positive storage. If none has storage, 9999 is added. Every segment direction with a
		// spillback state above 0 counts toward the average.
		if (seg.getSpillbackStateN()[segDir] > 0) {
			temp1 = 9999.0f;

			if (Math.abs(maxStoreLenN[mLeft] - finalQueN[dwnInt][mLeft]) < temp1 && maxStoreLenN[mLeft] > 0)
				temp1 = Math.abs(maxStoreLenN[mLeft] - finalQueN[dwnInt][mLeft]);
			if (Math.abs(maxStoreLenN[mThru] - finalQueN[dwnInt][mThru]) < temp1 && maxStoreLenN[mThru] > 0)
				temp1 = Math.abs(maxStoreLenN[mThru] - finalQueN[dwnInt][mThru]);

			if ((Math.abs(maxStoreLenN[mRight] - finalQueN[dwnInt][mRight])) < temp1 && maxStoreLenN[mRight] > 0)
				temp1 = Math.abs(maxStoreLenN[mRight] - finalQueN[dwnInt][mRight]);
			sumQueueError = sumQueueError + temp1;
			nbrSegmentsWithSpillback = nbrSegmentsWithSpillback + 1;
		}
        // Element 0 is the running queue error and element 1 the segment count.
        float[] ret = new float[2];
        ret[0] = sumQueueError;
        ret[1] = nbrSegmentsWithSpillback;
        return ret;
	}

	/**
	 * Description: This method resets the mid-segment capacity, spillback and
	 * saturation flow adjustment factors of every intersection to 1.
	 * @param facility
	 */
	public static void clearVariables(Facility facility) {
		Intersection curInt;
		for (int i = 1; i <= facility.getNbrIntersections(); i++) {
			curInt = facility.getIntersectionList().get(i);
			// Index 0 is reset too, unlike save and restore, which copy only 1 to 18.
			for (int j = 0; j <= 18; j++) {
				curInt.getIntMidSegCapFactorN()[j] = 1;
				curInt.getIntSpillbackFactorN()[j] = 1;
				curInt.getIntLaneGradeHVAreaFactorsN()[j] = 1;
				curInt.getIntPedBikeSatFlowAdjN()[j] = 1;
				curInt.getIntParkBusSatFlowAdjN()[j] = 1;
			}
		}
	}
}
