package WELVONEX.core;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;
import WELVONEX.coreEngine.Segment;
import WELVONEX.coreEngine.helper.Constants;

/**
 * Computes signal timer start and end times and the volume-weighted delay, stop and speed measures
 * for the facility. All arrays are read from index 1 upward, and index 0 is never a real movement,
 * timer or segment.
 */
public class ComputationalEngine {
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
			currInt = (Intersection) facility.getIntersectionList().get(i);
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
			currInt = (Intersection) facility.getIntersectionList().get(i);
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
					Intersection curInt = (Intersection) facility.getIntersectionList().get(intNo);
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
						
					seg = (Segment) facility.getSegmentList().get(segNo);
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
				seg = (Segment) facility.getSegmentList().get(i);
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
			Intersection curInt = (Intersection) facility.getIntersectionList().get(i);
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
			curInt = (Intersection) facility.getIntersectionList().get(i);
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
}
