package WELVONEX.core;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;

public class ComputationalEngine {

    // Protected-phase handling for shared lanes: queue, green and red flow rates, clearance times,
    // delays and capacities for each lane group of the approach.
    private static void qap_ProtSharedLane(Facility facility, boolean calcMOEs, Intersection currInt, int j, int n, int mLeft, int mThru, int mRight, float effGrn, int caseNbr) {

        float dischargeRate, effRed, queAtEnd,
                portionOnGreen, availGreen, redFlowRate, grnFlowRate,
                groupSatFlow, groupVolume, laneVolume, phaseCapacity;

        float nbrLanes, queR;
        String group1, group2, group3;

        // If effGrn exceeds the cycle, red becomes zero, and the red-rate branches below then skip
        // their division.
        effRed = currInt.getCycleLength() - effGrn;
        if (effRed < 0.0f) effRed = 0.0f;

        availGreen = currInt.getTimerDuration()[j] - currInt.getTimerIntergreen()[j];
        // Max green replaces the timer green only when it is larger, and only for chapter 18, or
        // for chapter 17 on phases other than 2 and 6.
        if (currInt.getTimerMaxGreen()[j] > availGreen && (facility.getiChap() == 18 || (facility.getiChap() == 17 && n != 2 && n != 6))) {
            availGreen = currInt.getTimerMaxGreen()[j];
        }
        // Start-up lost time and end use are taken from the through movement for every lane group
        // on this approach.
        availGreen = availGreen - currInt.getIntStartUpLostTimeN()[mThru] + currInt.getIntEndUseN()[mThru];
        float thruLanes = currInt.getIntLanesN()[mThru];
        group1 = currInt.getTimerGroupAssignedLanes()[j][1];
        group2 = currInt.getTimerGroupAssignedLanes()[j][2];
        group3 = currInt.getTimerGroupAssignedLanes()[j][3];

        // L+T : LT sharing left-most lane
        if ((caseNbr == 11 && group1.equals("L+T")) || (caseNbr == 12 && group1.equals("L+T"))) {

            groupSatFlow = currInt.getTimerGroupSatFlow()[j][1];
            groupVolume = currInt.getTimerGroupVolume()[j][1];
            phaseCapacity = (effGrn / currInt.getCycleLength()) * groupSatFlow;
            laneVolume = groupVolume;
            // Volume is capped at the phase capacity, so an oversaturated lane is queued and
            // delayed at capacity rather than beyond it.
            if (laneVolume > phaseCapacity) laneVolume = phaseCapacity;
            // This is a volume-weighted portion on green for the left and through shares of the
            // lane. The 0.001 keeps a zero group volume from dividing by zero. Example: group 400,
            // left 100, P_left 0.2, P_thru 0.5 gives (300*0.5 + 100*0.2)/400.001 ≈ 0.425.
            portionOnGreen = ((groupVolume - currInt.getIntVolumeN()[mLeft]) * currInt.getIntPortionOnGreenN()[mThru] + currInt.getIntVolumeN()[mLeft] * currInt.getIntPortionOnGreenN()[mLeft]) / (groupVolume + 0.001f);

            redFlowRate = 0.0f;
            if (effRed > 0.0f) {
                // Arrivals on red, in veh/s, are spread over the red interval only. Example: 360
                // veh/h, P 0.4, C 100, r 60 gives 0.6*0.1*100/60 = 0.1 veh/s. The matching green
                // rate with g 40 is also 0.1 veh/s.
                redFlowRate = (1.0f - portionOnGreen) * laneVolume / 3600.0f * currInt.getCycleLength() / effRed;
            } else {
                redFlowRate = 0.0f;
            }

            grnFlowRate = 0.0f;
            if (effGrn > 0.0f) {
                grnFlowRate = portionOnGreen * laneVolume / 3600.0f * currInt.getCycleLength() / effGrn;
            } else {
                grnFlowRate = 0.0f;
            }

            float timeToClear = 0.0f;
            queR = 0.0f;
            // The red interval is passed to queueStatusChange as the negative of the red arrival
            // rate, starting from an empty queue. That makes the queue build over effRed. The
            // result then seeds the green-interval call.
            float[] ret = queueStatusChange(0.0f, (0.0f - redFlowRate), effRed, queR, timeToClear);
            queR = ret[0];
            timeToClear = ret[1];

            // Net queue discharge is saturation flow in veh/s minus green arrivals. For example,
            // 1800 veh/h is 0.5 veh/s, less 0.1 gives 0.4 veh/s.
            dischargeRate = groupSatFlow / 3600.0f - grnFlowRate;
            queAtEnd = 0.0f;
            ret = queueStatusChange(queR, dischargeRate, effGrn, queAtEnd, timeToClear);
            queAtEnd = ret[0];
            timeToClear = ret[1];
            // Serve time and clear time are both set to the same time-to-clear value.
            currInt.getTimerQueServeTime()[j][1] = timeToClear;
            currInt.getTimerQueClearTime()[j][1] = timeToClear;

            if (calcMOEs) {
                currInt.getTimerGroupUniformDelay()[j][1] = getUniformDelay(currInt, laneVolume, phaseCapacity, 0.0f, effRed, queR, timeToClear, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
                // Available capacity uses availGreen, which may include max green, while capacity
                // uses effGrn.
                currInt.getTimerGroupAvailCapacity()[j][1] = (availGreen / currInt.getCycleLength()) * groupSatFlow;
                currInt.getTimerGroupCapacity()[j][1] = phaseCapacity;
                adp_ProtMvmt(facility, currInt, j, 1, mThru, laneVolume, grnFlowRate, redFlowRate, groupSatFlow, effGrn, queR);
            }
        }

        // T+R cases: 4, 6, 10, 12
        if ((caseNbr == 4 || caseNbr == 6 || caseNbr == 10 || caseNbr == 12) && group3.equals("T+R")) {
            groupSatFlow = currInt.getTimerGroupSatFlow()[j][3];
            groupVolume = currInt.getTimerGroupVolume()[j][3];
            phaseCapacity = (effGrn / currInt.getCycleLength()) * groupSatFlow;
            laneVolume = groupVolume;
            if (laneVolume > phaseCapacity) laneVolume = phaseCapacity;
            portionOnGreen = ((groupVolume - currInt.getIntVolumeN()[mRight]) * currInt.getIntPortionOnGreenN()[mThru] + currInt.getIntVolumeN()[mRight] * currInt.getIntPortionOnGreenN()[mRight]) / (groupVolume + 0.001f);
            redFlowRate = 0.0f;
            if (effRed > 0.0f) {
                redFlowRate = (1.0f - portionOnGreen) * laneVolume / 3600.0f * currInt.getCycleLength() / effRed;
            } else {
                redFlowRate = 0.0f;
            }

            grnFlowRate = 0.0f;
            if (effGrn > 0.0f) {
                grnFlowRate = portionOnGreen * laneVolume / 3600.0f * currInt.getCycleLength() / effGrn;
            } else {
                grnFlowRate = 0.0f;
            }

            float timeToClear = 0.0f;
            queR = 0.0f;
            float[] ret = queueStatusChange(0.0f, (0.0f - redFlowRate), effRed, queR, timeToClear);
            queR = ret[0];
            timeToClear = ret[1];

            dischargeRate = groupSatFlow / 3600.0f - grnFlowRate;
            queAtEnd = 0.0f;
            ret = queueStatusChange(queR, dischargeRate, effGrn, queAtEnd, timeToClear);
            queAtEnd = ret[0];
            timeToClear = ret[1];
            currInt.getTimerQueServeTime()[j][3] = timeToClear;
            currInt.getTimerQueClearTime()[j][3] = timeToClear;

            if (calcMOEs) {
                currInt.getTimerGroupUniformDelay()[j][3] = getUniformDelay(currInt, laneVolume, phaseCapacity, 0.0f, effRed, queR, timeToClear, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
                currInt.getTimerGroupAvailCapacity()[j][3] = (availGreen / currInt.getCycleLength()) * groupSatFlow;
                currInt.getTimerGroupCapacity()[j][3] = phaseCapacity;
                adp_ProtMvmt(facility, currInt, j, 3, mThru, laneVolume, grnFlowRate, redFlowRate, groupSatFlow, effGrn, queR);
            }
        }

        // Through Case
        if ((caseNbr == 4 || caseNbr == 6 || caseNbr == 10 || caseNbr == 12) && group2.equalsIgnoreCase("T")) {
            nbrLanes = currInt.getTimerGroupLanes()[j][2];
            groupSatFlow = currInt.getTimerGroupSatFlow()[j][2];
            groupVolume = currInt.getTimerGroupVolume()[j][2];
            phaseCapacity = (effGrn / currInt.getCycleLength()) * groupSatFlow;
            // Here the group saturation flow is per lane, so volume is split per lane and
            // capacities are scaled back up by nbrLanes. In float a zero lane count gives infinity
            // or NaN, not an exception.
            laneVolume = groupVolume / nbrLanes;
            if (laneVolume > phaseCapacity) laneVolume = phaseCapacity;
            portionOnGreen = currInt.getIntPortionOnGreenN()[mThru];
            redFlowRate = 0.0f;
            if (effRed > 0.0f) {
                redFlowRate = (1.0f - portionOnGreen) * laneVolume / 3600.0f * currInt.getCycleLength() / effRed;
            } else {
                redFlowRate = 0.0f;
            }

            grnFlowRate = 0.0f;
            if (effGrn > 0.0f) {
                grnFlowRate = portionOnGreen * laneVolume / 3600.0f * currInt.getCycleLength() / effGrn;
            } else {
                grnFlowRate = 0.0f;
            }

            float timeToClear = 0.0f;
            queR = 0.0f;
            float[] ret = queueStatusChange(0.0f, (0.0f - redFlowRate), effRed, queR, timeToClear);
            queR = ret[0];
            timeToClear = ret[1];

            dischargeRate = groupSatFlow / 3600.0f - grnFlowRate;
            queAtEnd = 0.0f;
            ret = queueStatusChange(queR, dischargeRate, effGrn, queAtEnd, timeToClear);
            queAtEnd = ret[0];
            timeToClear = ret[1];
            currInt.getTimerQueServeTime()[j][2] = timeToClear;
            currInt.getTimerQueClearTime()[j][2] = timeToClear;

            if (calcMOEs) {
                currInt.getTimerGroupUniformDelay()[j][2] = getUniformDelay(currInt, laneVolume, phaseCapacity, 0.0f, effRed, queR, timeToClear, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
                currInt.getTimerGroupAvailCapacity()[j][2] = (availGreen / currInt.getCycleLength()) * groupSatFlow * nbrLanes;
                currInt.getTimerGroupCapacity()[j][2] = phaseCapacity * nbrLanes;
                adp_ProtMvmt(facility, currInt, j, 2, mThru, laneVolume, grnFlowRate, redFlowRate, groupSatFlow, effGrn, queR);
            }
        }

        // L+T+R: one shared lane for all three movements (Case 12)
        if (caseNbr == 12 && group1.equals("L+T+R")) {
            groupSatFlow = currInt.getTimerGroupSatFlow()[j][1];
            groupVolume = currInt.getTimerGroupVolume()[j][1];
            phaseCapacity = effGrn * groupSatFlow / currInt.getCycleLength();
            laneVolume = groupVolume;
            if (laneVolume > phaseCapacity) laneVolume = phaseCapacity;

            // With one lane carrying all three movements, portion on green is weighted over left,
            // through and right volumes.
            portionOnGreen = (currInt.getIntVolumeN()[mLeft] * currInt.getIntPortionOnGreenN()[mLeft] + currInt.getIntVolumeN()[mRight] * currInt.getIntPortionOnGreenN()[mRight] + currInt.getIntVolumeN()[mThru] * currInt.getIntPortionOnGreenN()[mThru]) / (groupVolume + 0.001f);
            redFlowRate = 0.0f;
            if (effRed > 0.0f) {
                redFlowRate = (1.0f - portionOnGreen) * laneVolume / 3600.0f * currInt.getCycleLength() / effRed;
            } else {
                redFlowRate = 0.0f;
            }

            grnFlowRate = 0.0f;
            if (effGrn > 0.0f) {
                grnFlowRate = portionOnGreen * laneVolume / 3600.0f * currInt.getCycleLength() / effGrn;
            } else {
                grnFlowRate = 0.0f;
            }

            float timeToClear = 0.0f;
            queR = 0.0f;
            float[] ret = queueStatusChange(0.0f, (0.0f - redFlowRate), effRed, queR, timeToClear);
            queR = ret[0];
            timeToClear = ret[1];

            dischargeRate = groupSatFlow / 3600.0f - grnFlowRate;
            queAtEnd = 0.0f;
            ret = queueStatusChange(queR, dischargeRate, effGrn, queAtEnd, timeToClear);
            queAtEnd = ret[0];
            timeToClear = ret[1];
            currInt.getTimerQueServeTime()[j][1] = timeToClear;
            currInt.getTimerQueClearTime()[j][1] = timeToClear;

            if (calcMOEs) {
                currInt.getTimerGroupUniformDelay()[j][1] = getUniformDelay(currInt, laneVolume, phaseCapacity, 0.0f, effRed, queR, timeToClear, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
                currInt.getTimerGroupAvailCapacity()[j][1] = (availGreen / currInt.getCycleLength()) * groupSatFlow;
                currInt.getTimerGroupCapacity()[j][1] = phaseCapacity;
                adp_ProtMvmt(facility, currInt, j, 1, mThru, laneVolume, grnFlowRate, redFlowRate, groupSatFlow, effGrn, queR);
            }
        }

        // Movement capacities: right turn and through for cases 4, 6, 10; left, right and through for 11, 12
        if (caseNbr == 4 || caseNbr == 6 || caseNbr == 10) {
            currInt.getIntCapacityN()[mRight] = (effGrn * currInt.getTimerMvmtSatFlow()[j][3] / currInt.getCycleLength());
            if (thruLanes > 1.0f) {
                // Approach capacity is the shared T+R lane plus (thruLanes - 1) exclusive through
                // lanes, and through gets what right does not use. Example: g 40, C 100, sat 1500
                // and 1800, 3 lanes gives 40*(1500+3600)/100 = 2040.
                float approachCapacity = effGrn * (currInt.getTimerGroupSatFlow()[j][3] + currInt.getTimerGroupSatFlow()[j][2] * (thruLanes - 1.0f)) / currInt.getCycleLength();
                currInt.getIntCapacityN()[mThru] = approachCapacity - currInt.getIntCapacityN()[mRight];
            } else {
                float approachCapacity = effGrn * currInt.getTimerGroupSatFlow()[j][3] / currInt.getCycleLength();
                currInt.getIntCapacityN()[mThru] = approachCapacity - currInt.getIntCapacityN()[mRight];
            }

        } else if ((caseNbr == 11 || caseNbr == 12)) {

            currInt.getIntCapacityN()[mLeft] = (effGrn * currInt.getTimerMvmtSatFlow()[j][1] / currInt.getCycleLength());
            currInt.getIntCapacityN()[mRight] = (effGrn * currInt.getTimerMvmtSatFlow()[j][3] / currInt.getCycleLength());

            if ((thruLanes + currInt.getIntLanesN()[mRight]) > 1.0f) {
                if (caseNbr == 11) {
                    float approachCapacity = effGrn * (currInt.getTimerGroupSatFlow()[j][1] + currInt.getTimerGroupSatFlow()[j][2] * (thruLanes - 1.0f)) / currInt.getCycleLength();
                    currInt.getIntCapacityN()[mThru] = approachCapacity - currInt.getIntCapacityN()[mLeft];
                } else if (caseNbr == 12) {
                    // Case 12 has both an L+T and a T+R lane counted among the through lanes, so
                    // only (thruLanes - 2) are exclusive.
                    float approachCapacity = effGrn * (currInt.getTimerGroupSatFlow()[j][1] + currInt.getTimerGroupSatFlow()[j][2] * (thruLanes - 2.0f) + currInt.getTimerGroupSatFlow()[j][3]) / currInt.getCycleLength();
                    currInt.getIntCapacityN()[mThru] = approachCapacity - currInt.getIntCapacityN()[mLeft] - currInt.getIntCapacityN()[mRight];
                }
            } else if ((thruLanes + currInt.getIntLanesN()[mRight]) == 1.0f) {
                float approachCapacity = effGrn * (currInt.getTimerGroupSatFlow()[j][1]) / currInt.getCycleLength();
                currInt.getIntCapacityN()[mThru] = approachCapacity - currInt.getIntCapacityN()[mLeft] - currInt.getIntCapacityN()[mRight];
            }
        }

    }

}
