package WELVONEX.core;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;
import WELVONEX.coreEngine.Segment;
import WELVONEX.coreEngine.helper.Constants;

public class ComputationalEngine {
    // Thru delay at an access point caused by left turns overflowing the bay and by unbayed right turns.
    private static void computeThruDelayAtAcPt(Facility facility, int segNo, int acPtNo, int segDir, int oppThru, int oppRight, int mLeft, int mThru, int mRight) {
        Segment currSeg = (Segment)facility.getSegmentList().get(segNo);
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
                float d1 = (float)Math.pow(approachFreeFlowSpeed - vt, 2.0) / (2.0F * approachFreeFlowSpeed * rateTerm);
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
        Intersection currInt = (Intersection)facility.getIntersectionList().get(upInt);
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
}
