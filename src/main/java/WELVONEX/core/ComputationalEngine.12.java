package WELVONEX.core;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;
import WELVONEX.coreEngine.helper.Constants;

/**
 * Calculations for protected-permissive and protected lane and movement delay,
 * queue and stop estimates.
 */
public class ComputationalEngine {

    /**
     * Queue, capacity and delay for a protected-permissive exclusive lane. Nothing is computed or
     * written unless the movement has at least one lane. The queue profile and MOEs are only built
     * when the phase sequence is "Lead" (the case of the letters is ignored).
     */
    private static void qap_ProtPermExclLane(boolean calcMOEs, Intersection currInt, int j, int n, int mLeft, float grnp, float grnl, Facility facility) {
                // This procedure performs the queue, capacity and delay calculations
                // for a protected-permissive lane group.  This model uses FIFO
                // queuing procedures.

                float effSneakers = facility.getSneakers() * currInt.getIntSpillbackFactorN()[mLeft] * currInt.getIntMidSegCapFactorN()[mLeft];

                //.......Note:
                //.......The variables (effRed, grnu) are for calculation of delay, queue
                //.......and stops.
                if (currInt.getIntLanesN()[mLeft] > 0) {
                    float effRed = currInt.getCycleLength() - grnl - grnp;
                    if (effRed < 0) {
                        effRed = 0;
                    }
                    // Limiting grnu to grnp keeps the saturated part grnp - grnu from going
                    // negative.
                    float grnu = currInt.getTimerPermServeTime()[j];
                    if (grnu > grnp) {
                        grnu = grnp;
                    }
                    int nbrLanes = currInt.getIntLanesN()[mLeft];
                    float laneSatFlow = currInt.getTimerGroupSatFlow()[j][1];
                    float laneVolume = currInt.getTimerGroupVolume()[j][1] / nbrLanes;
                    float slt = currInt.getTimerPermSatFlow()[j];

                    // Permissive capacity is the saturated part at the gdiff rate, plus the
                    // unsaturated part at slt, plus the sneakers, all spread over the cycle. For
                    // example, (30*200 + 10*600 + 2*3600) / 100 = 192 veh/h per lane.
                    float permCapacity = ((grnp - grnu) * currInt.getTimerGdiffSatFlow()[j] + grnu * slt + (effSneakers * 3600)) / currInt.getCycleLength();
                    // The protected share g/C * s is added. For example, 15/100 * 1800 = 270, so
                    // the total is 462 veh/h.
                    float phaseCapacity = (permCapacity + ((grnl / currInt.getCycleLength()) * laneSatFlow));

                    currInt.getIntCapacityN()[mLeft] = phaseCapacity * nbrLanes;

                    // adjust lane flow (v) for analysis of one lane
                    if (laneVolume > phaseCapacity) {
                        laneVolume = phaseCapacity;
                    }

                    float redFlowRate;
                    if ((effRed + grnp) > 0) {
                        // The share of arrivals not on green is spread over the red plus
                        // permissive time, in veh/s. For example, 360 veh/h, P = 0.3 and C = 100
                        // give 7 vehicles over 85 s, about 0.082 veh/s.
                        redFlowRate = (1 - currInt.getIntPortionOnGreenN()[mLeft]) * laneVolume / (float) 3600 * currInt.getCycleLength() / (effRed + grnp);
                    } else {
                        redFlowRate = 0;
                    }

                    float grnFlowRate;
                    if (grnl > 0) {
                        // For example, 3 vehicles arriving over a 15 s protected green give 0.2
                        // veh/s.
                        grnFlowRate = currInt.getIntPortionOnGreenN()[mLeft] * laneVolume / (float) 3600 * currInt.getCycleLength() / grnl;
                    } else {
                        grnFlowRate = 0;
                    }

                    // The max green replaces the available green only under the listed iChap and
                    // phase conditions. Lost time and end use are applied afterwards in either
                    // case.
                    float availGreen = currInt.getTimerDuration()[j] - currInt.getTimerIntergreen()[j];
                    if (currInt.getTimerMaxGreen()[j] > availGreen && (facility.getiChap() == 18 || (facility.getiChap() == 17 && n != 2 && n != 6))) {
                        availGreen = currInt.getTimerMaxGreen()[j];
                    }
                    availGreen = availGreen - currInt.getIntStartUpLostTimeN()[mLeft] + currInt.getIntEndUseN()[mLeft];

                    if (currInt.getPhaseSequenceN()[n].equalsIgnoreCase("Lead")) {  // lead phase sequence
                        float que0 = 0;
                        float tQueQ = 0;
                        float tQueP = 0;
                        float queR = 0;
                        float queP = 0;
                        float quePP = 0;
                        float timeToClear = 0;
                        float queQ = 0;
                        // The cycle is evaluated twice. A positive queue left at the end of the
                        // first pass becomes que0 for the second, so the second pass includes the
                        // carried-over queue.
                        for (int m = 1; m <= 2; m++) {

                            // queueStatusChange computes the change in queue length
                            // and the time to clear the queue.  It handles each segment of
                            // the phase.
                            float dischargeRate = currInt.getTimerGdiffSatFlow()[j] / (float) 3600 - redFlowRate;
                            float[] ret = queueStatusChange(que0, dischargeRate, grnp - grnu, queR, timeToClear);
                            queR = ret[0];
                            timeToClear = ret[1];
                            tQueQ = timeToClear;
                            dischargeRate = slt / (float) 3600 - redFlowRate;
                            ret = queueStatusChange(queR, dischargeRate, grnu, queP, timeToClear);
                            queP = ret[0];
                            timeToClear = ret[1];
                            currInt.getTimerPermQueServeTime()[j] = timeToClear;
                            tQueP = timeToClear;
                            // This is the queue left after the permissive green: arrivals over
                            // grnp minus the permissive capacity per cycle, floored at 0.
                            quePP = redFlowRate * grnp - permCapacity / (float) 3600 * currInt.getCycleLength();
                            if (quePP < 0) {
                                quePP = 0;
                            }

                            // During effective red there are only arrivals, so the queue grows at
                            // redFlowRate.
                            ret = queueStatusChange(quePP, 0 - redFlowRate, effRed, queR, timeToClear);
                            queR = ret[0];
                            timeToClear = ret[1];

                            // protected movement effective green
                            dischargeRate = laneSatFlow / (float) 3600 - grnFlowRate;
                            float queAtEnd = 0;
                            ret = queueStatusChange(queR, dischargeRate, grnl, queAtEnd, timeToClear);
                            queAtEnd = ret[0];
                            timeToClear = ret[1];
                            currInt.getTimerQueServeTime()[j][1] = timeToClear;
                            currInt.getTimerQueClearTime()[j][1] = timeToClear;
                            if (queAtEnd > 0) {
                                que0 = queAtEnd;
                            }
                        }
                        if (calcMOEs) {
                            currInt.getTimerGroupUniformDelay()[j][1] = getUniformDelay(currInt, laneVolume, phaseCapacity, que0, tQueQ, queQ, tQueP, queP, 0, quePP, effRed, queR, timeToClear, que0, 0, 0);
                            currInt.getTimerGroupAvailCapacity()[j][1] = (availGreen * currInt.getTimerGroupSatFlow()[j][1] / currInt.getCycleLength() + permCapacity) * nbrLanes;
                            currInt.getTimerGroupCapacity()[j][1] = phaseCapacity * nbrLanes;
                            adp_ProtPermExcl(facility, currInt, j, mLeft, "Lag", laneVolume, grnFlowRate, redFlowRate, slt, laneSatFlow, grnu, grnp, grnl, que0, queR, queQ, quePP);
                        }
                    }
                }
    }


    /**
     * The area under the queue profile is summed as six trapezoids. Each duration is paired with
     * the queue at its start and its end, and the total in vehicle-seconds is divided by the
     * vehicles that depart per cycle. For example, a queue growing from 0 to 4.5 over a 45 s red
     * gives 0.5 * 4.5 * 45 = 101.25 veh-s. With 10 departures that is about 10.1 s/veh.
     */
    private static float getUniformDelay(Intersection currInt, float laneVolume, float phaseCapacity, float que0, float dur1, float que1, float dur2, float que2, float dur3, float que3, float dur4, float que4, float dur5, float que5, float dur6, float que6) {
                // This subprogram calculates the uniform control delay for the
                // movement being analyzed.  The calculation is performed in terms of
                // vehicle-seconds.
                float temp1 = laneVolume;
                if (phaseCapacity < laneVolume) {
                    temp1 = phaseCapacity;
                }
                // Departures per cycle use the volume capped at capacity. For example, 360 veh/h
                // with a 100 s cycle gives 10 vehicles. A zero volume or zero cycle yields no
                // departures, and the method then returns 0.
                float departures = temp1 / 3600 * currInt.getCycleLength();

                temp1 = 0.5F * ((que0 + que1) * dur1 + (que1 + que2) * dur2 + (que2
                        + que3) * dur3 + (que3 + que4) * dur4 + (que4 + que5) * dur5 + (que5
                        + que6) * dur6);
                if (departures > 0) {
                    return temp1 / departures;
                } else {
                    return 0;
                }

    }

    /**
     * Lays out the arrival and departure windows for one cycle. "Lead" runs permissive green, then
     * red, then protected green. "Lag" runs red, then permissive, then protected. The match is
     * case-sensitive, and any other string leaves stops and queue at 0.
     */
    private static void adp_ProtPermExcl(Facility facility, Intersection currInt, int j, int mMvmt, String phaseSequence, float laneVolume, float grnFlowRate, float redFlowRate, float slt, float laneSatFlow, float grnu, float grnp, float grnl, float que0, float queR, float queQ, float quePP) {
                //.......This procedure calculates the uniform stops and the largest queue
                //.......for the protected-permissive phasing.
                float nbrStops = 0;
                float largestQue = 0;
                float effSneakers = facility.getSneakers() * currInt.getIntSpillbackFactorN()[mMvmt] * currInt.getIntMidSegCapFactorN()[mMvmt];
                float effRed = currInt.getCycleLength() - grnp - grnl;

                if (phaseSequence.equals("Lead")) {
                    float tQrs = 0;
                    float tQre = grnp + effRed;
                    float tQgls = grnp + effRed;
                    float tQgle = currInt.getCycleLength();
                    float tQg2s = 0;
                    float tQg2e = 0;
                    float s1 = currInt.getTimerGdiffSatFlow()[j] / (float) 3600;
                    float tS1s = 0;
                    float tS1e = grnp - grnu;
                    float s2 = slt / (float) 3600;
                    float tS2s = grnp - grnu;
                    float tS2e = grnp;
                    // Sneakers are released as a burst over one 0.1 s step. The rate is count /
                    // 0.1, so 2 sneakers give 20 veh/s for one step.
                    float s3 = effSneakers / (float) 0.1;
                    float tS3s = grnp;
                    float tS3e = grnp + (float) 0.1;
                    float s4 = 0;
                    float tS4s = grnp + (float) 0.1;
                    float tS4e = grnp + effRed;
                    float s5 = laneSatFlow / (float) 3600;
                    float tS5s = grnp + effRed;
                    float tS5e = currInt.getCycleLength();
                    float s6 = 0;
                    float tS6s = 0;
                    float tS6e = 0;
                    float[] retAnalysis = adp_Analysis(facility, currInt, j, mMvmt, laneVolume, redFlowRate, tQrs, tQre, grnFlowRate, tQgls, tQgle, tQg2s, tQg2e, s1, tS1s, tS1e, s2, tS2s, tS2e, s3, tS3s, tS3e, s4, tS4s, tS4e, s5, tS5s, tS5e, s6, tS6s, tS6e, que0, largestQue, nbrStops);
                    largestQue = retAnalysis[0];
                    nbrStops = retAnalysis[1];
                } else {
                    if (phaseSequence.equals("Lag")) {
                        float tQrs = 0;
                        float tQre = grnp + effRed;
                        float tQgls = grnp + effRed;
                        float tQgle = currInt.getCycleLength();
                        float tQg2s = 0;
                        float tQg2e = 0;
                        float s1 = 0;
                        float tS1s = 0;
                        float tS1e = effRed;
                        float s2 = currInt.getTimerGdiffSatFlow()[j] / (float) 3600;
                        float tS2s = effRed;
                        float tS2e = effRed + grnp - grnu;
                        float s3 = slt / (float) 3600;
                        float tS3s = effRed + grnp - grnu;
                        float tS3e = effRed + grnp;
                        // Here the sneaker burst coincides with the start of protected green, so
                        // both rates are added.
                        float s4 = effSneakers / (float) 0.1 + laneSatFlow / (float) 3600;
                        float tS4s = effRed + grnp;
                        float tS4e = effRed + grnp + (float) 0.1;
                        float s5 = laneSatFlow / (float) 3600;
                        float tS5s = effRed + grnp + (float) 0.1;
                        float tS5e = currInt.getCycleLength();
                        float s6 = 0;
                        float tS6s = 0;
                        float tS6e = 0;
                        float[] ret = adp_Analysis(facility, currInt, j, mMvmt, laneVolume, redFlowRate, tQrs, tQre, grnFlowRate, tQgls, tQgle, tQg2s, tQg2e, s1, tS1s, tS1e, s2, tS2s, tS2e, s3, tS3s, tS3e, s4, tS4s, tS4e, s5, tS5s, tS5e, s6, tS6s, tS6e, que0, largestQue, nbrStops);
                        largestQue = ret[0];
                        nbrStops = ret[1];
                    }
                }
                // The 0.0001 keeps the division defined at zero volume, giving 0 stops.
                float departures = laneVolume / (float) 3600 * currInt.getCycleLength() + (float) 0.0001;
                currInt.getTimerGroupUniformStops()[j][1] = nbrStops / departures;
                currInt.getTimerGroupUniformQueue()[j][1] = largestQue;
            
    }

    /**
     * Builds cumulative arrival and departure curves in 0.1 s steps and counts stops and the
     * largest queue from them. Up to six departure windows and three arrival windows are given as
     * start/end times within the cycle. The arrays hold 5000 steps and index endTime + 1 is
     * written, so the cycle length must stay under about 499.8 s.
     */
    private static float[] adp_Analysis(Facility facility, Intersection currInt, int j, int mMvmt, float laneVolume, float redFlowRate, float tQrs, float tQre, float grnFlowRate, float tQgls, float tQgle, float tQg2s, float tQg2e, float s1, float tS1s, float tS1e, float s2, float tS2s, float tS2e, float s3, float tS3s, float tS3e, float s4, float tS4s, float tS4e, float s5, float tS5s, float tS5e, float s6, float tS6s, float tS6e, float que0, float largestQue, float nbrStops) {
                //.......This procedure calculates the parameters for the uniform delay
                //.......analysis of variable-flow-rate phases.
                //.......laneVolume       = adjusted lane flow
                //.......redFlowRate      = change per second of queue over effec red u
                //.......tQrs                 = start time of effective red u
                //.......tQre                 = end time of effective red u
                //.......grnFlowRate       = change per second of queue over effective green l
                //.......tQgls               = start time of effective green url
                //.......tQgle               = end time of effective green leftover l
                //.......tQg2s               = start time of second effective green u
                //.......tQg2e               = end time of second effective green u
                //.......s1            = departure for first interval
                //.......tS1s            = start of first departure interval
                //.......tS1e            = end of first departure interval
                //.......s2             = departure for second interval
                //.......tS2s          = start of second departure interval
                //.......tS2e            = end of second departure interval
                //.......s3             = departure for third interval
                //.......tS3s           = start of third departure interval
                //.......tS3e            = end of third departure interval
                //.......s4             = departure for fourth interval
                //.......tS4s            = start of fourth departure interval
                //.......tS4e            = end of fourth departure interval
                //.......s5             = departure for fifth interval
                //.......tS5s            = start of fifth departure interval
                //.......tS5e            = end of fifth departure interval
                //.......s6             = departure for sixth interval
                //.......tS6s            = start of sixth departure interval
                //.......tS6e            = end of sixth departure interval
                //.......que0          = queue carried into the cycle
                //.......largestQue         = largest queue length for uniform delay curve
                //.......nbrStops         = number of stopped vehicles
                // Time is stepped in tenths of a second, so array indexes are
                // the elapsed time multiplied by 10.
                float aDDelay = getAccelDecelDecay(facility, currInt, j, mMvmt);
                float departures = laneVolume / (float) 3600 * currInt.getCycleLength();

                // Times are rounded to the nearest tenth of a second. For example, a 100 s cycle
                // gives endTime = 1000.
                int startTime = (int) (tS1s * 10 + 0.499);
                int endTime = (int) (currInt.getCycleLength() * 10 + 0.499);
                float[] arr = new float[5000];
                arr[startTime] = que0;
                float[] dep = new float[5000];
                dep[startTime] = 0;
                for (int k = startTime; k <= endTime; k++) {
                    float elapsedTime = k / (float) 10;
                    float arrivalRate = 0;
                    // When arrival windows overlap, the one tested later wins. A green window
                    // therefore overrides a red one at the same instant.
                    if (elapsedTime >= tQrs && elapsedTime < tQre) {
                        arrivalRate = redFlowRate;
                    }
                    if (elapsedTime >= tQgls && elapsedTime < tQgle) {
                        arrivalRate = grnFlowRate;
                    }
                    if (elapsedTime >= tQg2s && elapsedTime < tQg2e) {
                        arrivalRate = grnFlowRate;
                    }
                    arr[k + 1] = arr[k] + arrivalRate * (float) 0.1;

                    float departRate = 0;
                    // Departure windows are tested in order, and the last matching one sets the
                    // rate. Time outside every window departs nothing.
                    if (elapsedTime >= tS1s && elapsedTime < tS1e) {
                        departRate = s1;
                    }
                    if (elapsedTime >= tS2s && elapsedTime < tS2e) {
                        departRate = s2;
                    }
                    if (elapsedTime >= tS3s && elapsedTime < tS3e) {
                        departRate = s3;
                    }
                    if (elapsedTime >= tS4s && elapsedTime < tS4e) {
                        departRate = s4;
                    }
                    if (elapsedTime >= tS5s && elapsedTime < tS5e) {
                        departRate = s5;
                    }
                    if (elapsedTime >= tS6s && elapsedTime < tS6e) {
                        departRate = s6;
                    }
                    dep[k + 1] = dep[k] + departRate * (float) 0.1;
                    // Cumulative departures are never allowed above cumulative arrivals, because
                    // vehicles that have not arrived cannot be served.
                    if (dep[k + 1] > arr[k + 1]) {
                        dep[k + 1] = arr[k + 1];
                    }
                }
                float[] ae = new float[5000];
                float[] de = new float[5000];
                for (int k = startTime; k <= endTime; k++) {
                    float elapsedTime = k / (float) 10;
                    // Arrivals are read half the acceleration/deceleration delay earlier and
                    // departures half of it later, with times wrapped modulo the cycle. A read
                    // that wraps before time 0 loses one cycle of departures, and one that wraps
                    // past the cycle end gains one. For example, with a delay of 4 s, a cycle of
                    // 100 s and time 1 s, the read is at 99 s and 10 vehicles are subtracted.
                    float lookBack = Constants.getModulo(elapsedTime - aDDelay / (float) 2, currInt.getCycleLength());
                    int l = (int) (lookBack * 10 + 0.499);
                    ae[k] = arr[l];
                    if (elapsedTime - aDDelay / (float) 2 < 0) {
                        ae[k] = ae[k] - departures;
                    }
                    float lookAhead = Constants.getModulo(elapsedTime + aDDelay / (float) 2, currInt.getCycleLength());
                    l = (int) (lookAhead * 10 + 0.499);
                    de[k] = dep[l];
                    if (elapsedTime + aDDelay / (float) 2 >= currInt.getCycleLength()) {
                        de[k] = de[k] + departures;
                    }
                }
                // Counts the vehicles that join each queue between the shifted
                // arrival and departure curves and keeps the length of the largest queue.
                float stopCount = ae[0];
                nbrStops = 0;
                largestQue = 0;
                // While shifted arrivals stay at or above shifted departures, with a 0.0001
                // tolerance, the vehicles joining the queue accumulate. When the queue ends at the
                // next step, that count is added to the stops and checked against the largest
                // queue so far.
                for (int k = startTime + 1; k <= endTime; k++) {
                    if (ae[k] - de[k] > -0.0001F && ae[k - 1] - de[k - 1] >= 0) {
                        stopCount = stopCount + ae[k] - ae[k - 1];
                        if (!(ae[k + 1] - de[k + 1] > -0.0001F) || !(ae[k] - de[k] >= 0)) {
                            nbrStops = nbrStops + stopCount;
                            if (stopCount > largestQue) {
                                largestQue = stopCount;
                            }
                        }
                    } else {
                        stopCount = 0;
                    }
                }
                // Results go out as [largest queue, stops]. The largestQue and nbrStops argument
                // values are overwritten before use.
                float[] ret = new float[2];
                ret[0] = largestQue;
                ret[1] = nbrStops;
                return ret;
    }


    /**
     * The incoming queAtEnd and timerToClear values are not read. The method returns [queue at end
     * of the segment, time the queue takes to clear within it]. A negative change rate means the
     * queue grows.
     */
    private static float[] queueStatusChange(float queAtStart, float queChangeRate, float queChangeDuration, float queAtEnd, float timerToClear) {
                // When the queue is not shrinking it never clears inside the segment, so the time
                // is capped at the segment duration. For example, 6 vehicles at 0.4 veh/s clear in
                // 15 s; with a 10 s segment the result is 10.
                float temp1 = 999;
                if (queChangeRate > 0) {
                    temp1 = queAtStart / queChangeRate;
                }
                if (temp1 > queChangeDuration) {
                    temp1 = queChangeDuration;
                }
                // Tiny float residues are snapped to 0 so they do not count as a queue or as
                // clearing time.
                if (temp1 < (float) 0.00001) {
                    temp1 = 0;
                }
                float[] ret = new float[2];
                ret[1] = temp1;


                // For example, a change rate of -0.2 veh/s over 30 s from an empty queue leaves 6
                // vehicles. An over-discharged segment is floored at 0 just below, because a queue
                // cannot be negative.
                queAtEnd = queAtStart - queChangeRate * queChangeDuration;

                if (queAtEnd < (float) 0.00001) {
                    queAtEnd = 0;
                }
                ret[0] = queAtEnd;
                return ret;
    }

    /**
     * Delay = 0.7333 * (v - vstop)^2 / v * (1/decel + 1/accel), where v is derived from the speed
     * limit. For example, a 30 mph limit gives v = 25.6 + 0.47 * 27 = 38.29. With stop speed 5,
     * decel 10 and accel 5, the result is about 6.37.
     */
    private static float getAccelDecelDecay(Facility facility, Intersection currInt, int j, int mMvmt) {
                // Procedure getAccelDecelDecay determines the loss in arrivals caused by
                // vehicle response distance delay.  This delay is a function of the
                // deceleration rate, the acceleration rate, the average speed, and the
                // stop speed.
                // This procedure is called by adp_Analysis.

                // This function returns zero when the speed limit, the deceleration
                // rate or the acceleration rate is zero.

                // half of the miles per hour to feet per second factor
                float halfMphToFPS = 0.73333335F;
                float averageSpeedMPH = 25.6F + 0.47F * currInt.getIntSpeedLimitN()[mMvmt] * 0.9F;
                if (currInt.getIntSpeedLimitN()[mMvmt] > 0 && facility.getDecelRate() > 0 && facility.getAccelRate() > 0) {
                    float temp = halfMphToFPS * (float) Math.pow((averageSpeedMPH - facility.getStopSpeed()), 2) / averageSpeedMPH * (1 / facility.getDecelRate() + 1 / facility.getAccelRate());
                    return temp;
                } else {
                    return 0;
                }

    }


    /**
     * k maps Left, Thru and Right to 1, 2 and 3; any other string leaves k at 0.
     */
    private static void qap_ProtMvmtExclLane(Facility facility, boolean calcMOEs, Intersection currInt, int j, int n, int mMvmt, float effGrn, String mvmt) {
                // This procedure performs the queue, capacity and delay calculations
                // for a protected movement lane group.  This model uses fixed queuing
                // procedures.

                int k = 0;

                // k is 1 for left, 2 for thru, 3 for right, or else 0
                switch (mvmt){
                case "Left":
                    k=1;
                    break;
                case "Thru": 
                    k=2;
                    break;
                case "Right":
                    k=3;
                    break;
                }
                    

                float effRed = currInt.getCycleLength() - effGrn;
                if (effRed < 0) {
                    effRed = 0;
                }
                // Returning here, before anything is written, also prevents division by a zero
                // lane count.
                if (currInt.getTimerGroupLanes()[j][k] == 0) {
                    return;
                }
                float nbrLanes = currInt.getTimerGroupLanes()[j][k];
                float laneSatFlow = currInt.getTimerGroupSatFlow()[j][k];
                float laneVolume = currInt.getTimerGroupVolume()[j][k] / nbrLanes;
                // For example, 40/100 * 1800 = 720 veh/h per lane.
                float phaseCapacity = effGrn / currInt.getCycleLength() * laneSatFlow;
                currInt.getIntCapacityN()[mMvmt] = phaseCapacity * nbrLanes;
                if (laneVolume > phaseCapacity) {
                    laneVolume = phaseCapacity;
                }

                float redFlowRate;
                float grnFlowRate;

                if (effRed > 0) {
                    redFlowRate = (1 - currInt.getIntPortionOnGreenN()[mMvmt]) * laneVolume / (float) 3600 * currInt.getCycleLength() / effRed;
                } else {
                    redFlowRate = 0;
                }
                if (effGrn > 0) {
                    grnFlowRate = currInt.getIntPortionOnGreenN()[mMvmt] * laneVolume / (float) 3600 * currInt.getCycleLength() / effGrn;
                } else {
                    grnFlowRate = 0;
                }

                float queR = 0;
                float timeToClear = 0;
                // The queue starts empty at the start of red and grows over effRed.
                float[] ret = queueStatusChange(0, 0 - redFlowRate, effRed, queR, timeToClear);
                        queR = ret[0];
                        timeToClear = ret[1];

                        float dischargeRate = laneSatFlow / (float) 3600 - grnFlowRate;
                        float queAtEnd = 0;
                        ret = queueStatusChange(queR, dischargeRate, effGrn, queAtEnd, timeToClear);
                        queAtEnd = ret[0];
                        timeToClear = ret[1];

                        currInt.getTimerQueServeTime()[j][k] = timeToClear;
                        currInt.getTimerQueClearTime()[j][k] = timeToClear;

                        if (calcMOEs) {
                            // Delay uses two segments: red (0 up to queR) and clearing (queR down
                            // to 0).
                            currInt.getTimerGroupUniformDelay()[j][k] = getUniformDelay(currInt, laneVolume, phaseCapacity, 0, effRed, queR, timeToClear, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                            
                            float availGreen = currInt.getTimerDuration()[j] - currInt.getTimerIntergreen()[j];
                            if (currInt.getTimerMaxGreen()[j] > availGreen && (facility.getiChap() == 18 || (facility.getiChap() == 17 && n != 2 && n != 6))) {
                               availGreen = currInt.getTimerMaxGreen()[j];
                            }
                            availGreen = availGreen - currInt.getIntStartUpLostTimeN()[mMvmt] + currInt.getIntEndUseN()[mMvmt];

                            currInt.getTimerGroupAvailCapacity()[j][k] = availGreen * currInt.getTimerGroupSatFlow()[j][k] / currInt.getCycleLength() * nbrLanes;
                            currInt.getTimerGroupCapacity()[j][k] = phaseCapacity * nbrLanes;
                            adp_ProtMvmt(facility, currInt, j, k, mMvmt, laneVolume, grnFlowRate, redFlowRate, laneSatFlow, effGrn, queR);
                        }
    }

    /**
     * Red comes first, then saturated discharge to the end of the cycle. No queue is carried in.
     */
    private static void adp_ProtMvmt(Facility facility, Intersection currInt, int j, int k, int mMvmt, float laneVolume, float grnFlowRate, float redFlowRate, float laneSatFlow, float effGrn, float queR) {
                float effREd = currInt.getCycleLength() - effGrn;
                float largestQue = 0;
                float nbrStops = 0;

                float tQrs = 0; 
                float tQre = effREd;
                float tQgls = effREd; 
                float tQgle = currInt.getCycleLength(); 
                float tQg2s = 0;
                float tQg2e = 0;
                float s1 = 0;
                float tS1s = 0;
                float tS1e = effREd;
                float s2 = laneSatFlow / (float) 3600;
                float tS2s = effREd;
                float tS2e = currInt.getCycleLength();
                float s3 = 0;
                float tS3s = 0; 
                float tS3e = 0; 
                float s4 = 0;
                float tS4s = 0; 
                float tS4e = 0; 
                float s5 = 0;
                float tS5s = 0;
                float tS5e = 0;
                float s6 = 0;
                float tS6s = 0;
                float tS6e = 0;
                float que0 = 0;
                
                float[] ret = adp_Analysis(facility, currInt, j, mMvmt, laneVolume, redFlowRate, tQrs, tQre, grnFlowRate, tQgls, tQgle, tQg2s, tQg2e, s1, tS1s, tS1e, s2, tS2s, tS2e, s3, tS3s, tS3e, s4, tS4s, tS4e, s5, tS5s, tS5e, s6, tS6s, tS6e, que0, largestQue, nbrStops);
                largestQue = ret[0];
                nbrStops = ret[1];

                // The 0.0001 keeps the division defined at zero volume.
                float departures = laneVolume / (float) 3600 * currInt.getCycleLength() + (float) 0.0001;
                currInt.getTimerGroupUniformStops()[j][k] = nbrStops / departures;
                currInt.getTimerGroupUniformQueue()[j][k] = largestQue;
    }

}
