package WELVONEX.core;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;

public class ComputationalEngine {

    private static void adp_PermSharedMvmt(Facility facility, Intersection currInt, int j, int mMvmt, float laneVolume,
                                           float grnFlowRate, float redFlowRate, float laneSatFlow,
                                           float sDiff, float sIn, float grnF, float grnDiff, float grnU,
                                           float que0, float queR, float queF, float queQ) {
        // Sneakers are scaled by the spillback and mid-segment capacity factors, then released as
        // a rate over the last 0.1 s of the cycle; 1.5 sneakers give 1.5 / 0.1 = 15 veh/s.
        float effSneakers = (currInt.getTimerPortionLeftsInsideLane()[j] + 1.0F) *
                currInt.getIntSpillbackFactorN()[mMvmt] * currInt.getIntMidSegCapFactorN()[mMvmt];
        // Red is whatever remains of the cycle after the three green parts; cycle 100, grnF 20,
        // grnDiff 10, grnU 30 give effRed 40.
        float effRed = currInt.getCycleLength() - grnF - grnDiff - grnU;
        float largestQue = 0.0F;
        float nbrStops = 0.0F;

        // The intervals run back to back from 0 to the cycle length, and each saturation flow is
        // turned from veh/h into veh/s by dividing by 3600.
        float[] ret = adp_Analysis(facility, currInt, j, mMvmt, laneVolume, redFlowRate,
                0, effRed, grnFlowRate,
                effRed, currInt.getCycleLength(), 0,
                0, 0,
                0, effRed, laneSatFlow / 3600.0F,
                effRed, effRed + grnF, sDiff / 3600.0F,
                effRed + grnF, effRed + grnF + grnDiff, sIn / 3600.0F,
                effRed + grnF + grnDiff, currInt.getCycleLength() - 0.1F, effSneakers / 0.1F + sIn / 3600.0F,
                currInt.getCycleLength() - 0.1F, currInt.getCycleLength(), 0,
                0, 0, que0,
                largestQue, nbrStops);

        // Floats are passed by value, so the peak queue and stop count only come back through the
        // returned array.
        largestQue = ret[0];
        nbrStops = ret[1];

        //  Calculate the average number of stops
        float departures = laneVolume / 3600.0F * currInt.getCycleLength() + 0.0001F;
        currInt.getTimerGroupUniformStops()[j][1] = nbrStops / departures;

        currInt.getTimerGroupUniformQueue()[j][1] = largestQue;
    }

    /**
     * adp_ProtPermShared
     * permissive OR protected phase of a mixed phasing protected-permisive shared left-turn movement
     */
    private static void adp_ProtPermShared(Facility facility, Intersection currInt, int j, int mMvmt,
                                           String phaseSequence, float laneVolume,
                                           float grnFlowRate, float redFlowRate, float laneSatFlow,
                                           float sDiff, float sIn, float sInProt,
                                           float grnF, float grnDiff, float grnU, float grnL,
                                           float que0, float queR, float queF, float queQ, float quePp) {
        //  Initialization
        float largestQue = 0.0F;
        float nbrStops = 0.0F;
        float effSneakers = currInt.getTimerPortionLeftsInsideLane()[j] + 1.0F;
        // The protected green grnL also comes out of the cycle, so the red here is shorter than in
        // the permissive-only case.
        float effRed = currInt.getCycleLength() - grnF - grnDiff - grnU - grnL;
        float grnP = grnF + grnDiff + grnU;

        //  Either:
        //  protected phase leads permissive or permissive leads protected
        if (phaseSequence.equals("Lead")) {
            //  Protected phase leads
            float[] ret = adp_Analysis(facility, currInt, j, mMvmt, laneVolume, redFlowRate,
                    grnP, grnP + effRed, grnFlowRate,
                    grnP + effRed, currInt.getCycleLength(), 0, grnP, laneSatFlow / 3600.0F,
                    0, grnF, sDiff / 3600.0F,
                    grnF, grnF + grnDiff, sIn / 3600.0F,
                    grnF + grnDiff, grnF + grnDiff + grnU, effSneakers / 0.1F + 0,
                    grnP, grnP + 0.1F, 0,
                    grnP + 0.1F, grnP + effRed, sInProt / 3600.0F,
                    grnP + effRed, currInt.getCycleLength(), que0,
                    largestQue, nbrStops);
            largestQue = ret[0];
            nbrStops = ret[1];

        } else if (phaseSequence.equals("Lag")) {
            //  permissive phase leads
            float[] ret = adp_Analysis(facility, currInt, j, mMvmt, laneVolume, redFlowRate,
                    0, effRed, grnFlowRate,
                    effRed, currInt.getCycleLength(), 0,
                    0, 0,
                    0, effRed, laneSatFlow / 3600.0F,
                    effRed, effRed + grnF, sDiff / 3600.0F,
                    effRed + grnF, effRed + grnF + grnDiff, sIn / 3600.0F,
                    effRed + grnF + grnDiff, effRed + grnP, effSneakers / 0.1F + sInProt / 3600.0F,
                    effRed + grnP, effRed + grnP + 0.1F, sInProt / 3600.0F,
                    grnP + effRed + 0.1F, currInt.getCycleLength(), que0,
                    largestQue, nbrStops);
            largestQue = ret[0];
            nbrStops = ret[1];
        }

        //  Calculate the average number of stops
        float departures = laneVolume / 3600.0F * currInt.getCycleLength() + 0.0001F;
        currInt.getTimerGroupUniformStops()[j][1] = nbrStops / departures;

        currInt.getTimerGroupUniformQueue()[j][1] = largestQue;
    }
}
