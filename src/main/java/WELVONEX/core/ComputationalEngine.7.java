package WELVONEX.core;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;

/**
 * Static routines over a Facility and one Intersection. maximumAllowableHeadway stores its result
 * through intN.getTimerMaxAllowHdwy().
 */
public class ComputationalEngine
{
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
 }
