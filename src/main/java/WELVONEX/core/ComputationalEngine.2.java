package WELVONEX.core;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;

/**
 * Static capacity routines over a Facility's intersections. Indexing is 1-based throughout:
 * intersections 1..count, timers 1..8, and movement slots 1, 2 and 3 for left, thru and right.
 * Slot 0 of a timer's phase assignment holds its phase, and a movement index of 0 means none.
 */
public class ComputationalEngine {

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
			currInt = (Intersection)facility.getIntersectionList().get(i);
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
					currInt.getPhaseIntergreenN()[j] = currInt.getPhaseIntergreenN()[n];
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
			currInt = (Intersection)facility.getIntersectionList().get(i);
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
			currInt = (Intersection)facility.getIntersectionList().get(i);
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
			currInt = (Intersection)facility.getIntersectionList().get(i);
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
					vo = (float)ret[7];
					totalVo = (float)ret[8];
					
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
							currInt.getTimerGroupSatFlow()[j][3] = (currInt.getIntSatFlowN()[mRight]) / (facility.getRightTurnEquivalency()) * (currInt.getIntParkBusSatFlowAdjN()[mRight]);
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
									currInt.getIntParkBusSatFlowAdjN()[mLeft] = getParkBusSatFlowAdj(currInt, 1, mRight, 0);
								} 
								else 
								{
									currInt.getIntParkBusSatFlowAdjN()[mLeft] = getParkBusSatFlowAdj(currInt, (currInt.getIntLanesN()[mThru]), mRight, 0);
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
								
								if (currInt.getIntLanesN()[mThru] > 1) 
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
								if (currInt.getIntLanesN()[mThru] > 1) 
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
			currInt = (Intersection)facility.getIntersectionList().get(i);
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
	
} // end of class
