package WELVONEX.core;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;
import WELVONEX.coreEngine.helper.Constants;

import java.util.Arrays;

/**
 * Static helpers for signalized intersection analysis. Movement arrays are indexed 1 to 18 and
 * timer rows 1 to 8, with slot 0 unused. Each timer row holds a phase number in column 0 and its
 * left, through and right movements in columns 1 to 3.
 */
public class ComputationalEngine {
   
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
            currInt = (Intersection) theFacility.getIntersectionList().get(i);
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
            currInt = (Intersection) theFacility.getIntersectionList().get(i);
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
            currInt = (Intersection) theFacility.getIntersectionList().get(i);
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
    	

}
// End of ComputationEngine
