package WELVONEX.core;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;
import WELVONEX.coreEngine.helper.Constants;

/**
 * Public class ComputationalEngine has the methods for all core computations
 * performed by WELVONEX tool
 * 
 */
public class ComputationalEngine {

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
				eL2 = (1 - (float) Math.pow(1 - (float) oppPLT, grnDiff / 3.6f))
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

}
