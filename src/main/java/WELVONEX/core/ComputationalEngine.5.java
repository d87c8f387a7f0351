package WELVONEX.core;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;
import WELVONEX.coreEngine.helper.Constants;

import java.util.Arrays;

public class ComputationalEngine {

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
} // End of computational engine class
