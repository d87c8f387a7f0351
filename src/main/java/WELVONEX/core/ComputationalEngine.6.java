package WELVONEX.core;
import WELVONEX.coreEngine.Intersection;
import WELVONEX.coreEngine.helper.Constants;

import java.util.Arrays;

public class ComputationalEngine {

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
		if (curInt.getReferencePhase() == 1) {
			// With reference phase 1, the offset itself is the start and greenTime stays 0.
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

}
