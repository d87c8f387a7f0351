package WELVONEX.core;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;
import WELVONEX.coreEngine.Segment;

public class ComputationalEngine {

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
