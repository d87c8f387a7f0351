package WELVONEX.core;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;
import WELVONEX.coreEngine.Segment;

public class ComputationalEngine {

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
        if (currInt.getIntLaneGroupVolumeUseN().equals("Yes")) {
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
                if (!(pL >= 1.0F)) {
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
            Segment seg = (Segment) facility.getSegmentList().get(i);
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
            currInt = (Intersection) facility.getIntersectionList().get(i);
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

}
