package WELVONEX.core;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;
import WELVONEX.coreEngine.helper.Constants;

/**
 * Core computational engine.
 */

public class ComputationalEngine {

  /**
   * This method determines the operational impacts of a protected right-turn movement that is
   * serviced in an exclusive lane. It includes delay, stops, queue formation and capacity.
   * @param facility
   * @param n
   * @param int mRight = Right-turn movement number
   */
  private static void qap_RightTurnExclLane(Facility facility, boolean calcMOEs, Intersection currInt, int j, int n, int mRight,
      float effGrn) {

    int nc = Constants.getComplementaryLeft(mRight);

    // new effGrn
    float effRed = currInt.getCycleLength() - effGrn - currInt.getTimerProtRTEffGreen()[j];
    // Main green plus protected right-turn green can exceed the cycle; a negative red would give
    // the red segments a negative duration.
    if (effRed < 0){
      effRed = 0;
    }
    
    // No right-turn lanes in this timer group
    if ((currInt.getTimerGroupLanes()[j][3] == 0)) {
      // Returning here leaves the capacity and timer outputs for this group untouched. It also
      // keeps nbrLanes below from being a zero divisor.
      return;
    }
    
    float nbrLanes = currInt.getTimerGroupLanes()[j][3];
    float laneSatFlow = currInt.getTimerGroupSatFlow()[j][3];
    float laneVolume = currInt.getTimerGroupVolume()[j][3] / nbrLanes;

    // Calculate phase capacity
    float phaseCapacity = (effGrn * laneSatFlow + (currInt.getTimerProtRTEffGreen()[j] * currInt
        .getTimerProtRTSatFlow()[j]))
        / (float) currInt.getCycleLength();
    // Stored before the volume cap below, so it does not depend on demand.
    currInt.getIntCapacityN()[mRight] = phaseCapacity * nbrLanes;

    // Demand above capacity is clipped here; all later rates, delay and stops use the clipped
    // volume.
    if (laneVolume > phaseCapacity){
      laneVolume = phaseCapacity;
    }

    // Calculate flow rates in vehicles per second during red and green
    float redFlowRate;
    // Arrivals not on the main green are spread over the red and the protected right-turn green
    // together. That is why the protected segments below discharge at the protected rate minus
    // redFlowRate. With 600 vphpl, C = 100 s and 40% on green, 10 vehicles arrive over 60 s of red
    // plus 10 s of protected green, about 0.143 veh/s. The guard avoids dividing by zero when both
    // are zero.
    if ((effRed + currInt.getTimerProtRTEffGreen()[j]) > 0) {
      redFlowRate = (1 - currInt.getIntPortionOnGreenN()[mRight]) * laneVolume / 3600 * currInt.getCycleLength()
          / (effRed + currInt.getTimerProtRTEffGreen()[j]);
    } else {
      redFlowRate = 0;
    }

    float grnFlowRate;
    // Same example with 30 s of effective green: 6.67 vehicles over 30 s, about 0.222 veh/s.
    if (effGrn > 0) {
      grnFlowRate = currInt.getIntPortionOnGreenN()[mRight] * laneVolume / 3600 * currInt.getCycleLength()
          / effGrn;
    } else {
      grnFlowRate = 0;
    }

    // Determine queue status conditions
    float que1 = 0;
    float tQue1 = 0;
    float quePm = 0;
    float tQuePm = 0;
    float queAtEnd = 0; // Queue at end of last protected green period
    float queR = 0; // Queue at beginning of red for fully-overlapped phase and on first red for partially-overlapped 
                                        // phase
    float timeToClear = 0;
    // comboNo records which segment order ran; it later selects the delay arguments and the stop
    // model. A blank sequence for this movement with a leading complementary left counts as combo
    // 1.
    int comboNo = 0;
    float effRedPt = 0;
    float effRedPm = 0;
    float que0 = 0;
    float quePt = 0;
    float tQuePt = 0; // que0 = initial queue at first red for partial cycle overlap, quePt = queue at end of pretiming phase

    // Queue evolution depends on the lead/lag sequence of this movement and its complementary left turn

    if (((currInt.getPhaseSequenceN()[n - 1].equals("Lead")) && (currInt.getPhaseSequenceN()[nc].equals("Lead"))) ||
          ((currInt.getPhaseSequenceN()[n - 1].equals("")) && (currInt.getPhaseSequenceN()[nc].equals("Lead")))) { // Lead-lead
      // combination- combo #1
      
      comboNo = 1;
      quePt = 0; // initialize queue at end of prior protected 'green" phase
      for (int m = 1; m <= 2; m++) { // iterate twice to fine-tune answer due to unequal partially-
                                                           // overlapped pretiming phases
        // Intree segment 
        float dischargeRate = (currInt.getTimerProtRTSatFlow()[j] / 3600) - redFlowRate;
        float[] ret = queueStatusChange(quePt, dischargeRate, currInt.getTimerProtRTEffGreen()[j],
            que1, tQue1);
        que1 = ret[0];
        tQue1 = ret[1];

        // Intree segment 
        ret = queueStatusChange(que1, 0 - redFlowRate, effRed, quePm, tQuePm);
        quePm = ret[0];
        tQuePm = ret[1];

        // Inter segment 
        dischargeRate = (laneSatFlow / 3600) - grnFlowRate;
        ret = queueStatusChange(quePm, dischargeRate, effGrn, queAtEnd, timeToClear);
        queAtEnd = ret[0];
        timeToClear = ret[1];

        // Serve and clear times are equal for this lane group and are overwritten on each pass, so
        // only the last pass's values remain.
        currInt.getTimerQueServeTime()[j][3] = timeToClear;
        currInt.getTimerQueClearTime()[j][3] = timeToClear;
        // The queue is carried forward only when positive; otherwise the next pass starts from the
        // same queue as this one.
        if (queAtEnd > 0) { quePt = queAtEnd; } // Update queue at end of prior protected 
                                                               // 'green" for second iteration
      }

    } else if (((currInt.getPhaseSequenceN()[n - 1].equals("Lead")) && (currInt.getPhaseSequenceN()[nc]
        .equals("Lag")))) { // Lead-lag combination to be treated as partial cycle overlap
      // combo #2 
      comboNo = 2;

      int l = getTimerNo(currInt, nc + 1);
      // Each effective red is the timer duration plus start-up lost time minus end use; a 20 s
      // timer with 2 s lost and 3 s end use gives 19 s.
      effRedPt = currInt.getTimerDuration()[l] + currInt.getIntStartUpLostTimeN()[mRight]
          - currInt.getIntEndUseN()[mRight];
      l = getTimerNo(currInt, n - 1);
      effRedPm = currInt.getTimerDuration()[l] + currInt.getIntStartUpLostTimeN()[mRight]
          - currInt.getIntEndUseN()[mRight];
      que0 = 0; // initialize queue at end of prior protected "green" phase
      for (int m = 1; m <= 2; m++) { // iterate twice to fine-tune answer due to partially-overlapped 
                                              // phasing 

        // Inter segment at beginning 
        float[] ret = queueStatusChange(que0, 0 - redFlowRate, effRed, quePt, tQuePt);
        quePt = ret[0];
        tQuePt = ret[1];

        // Intree segment 
        float dischargeRate = (currInt.getTimerProtRTSatFlow()[j] / 3600) - redFlowRate;
        ret = queueStatusChange(quePt, dischargeRate, currInt.getTimerProtRTEffGreen()[j],
            que1, tQue1);
        que1 = ret[0];
        tQue1 = ret[1];

        // Intree segment
        ret = queueStatusChange(que1, 0 - redFlowRate, effRedPm, quePm, tQuePm);
        quePm = ret[0];
        tQuePm = ret[1];

        // Inter segment 
        dischargeRate = (laneSatFlow / 3600) - grnFlowRate;
        ret = queueStatusChange(quePm, dischargeRate, effGrn, queAtEnd, timeToClear);
        queAtEnd = ret[0];
        timeToClear = ret[1];

        currInt.getTimerQueServeTime()[j][3] = timeToClear;
        currInt.getTimerQueClearTime()[j][3] = timeToClear;
        if (queAtEnd > 0) { que0 = queAtEnd; } // Update queue at end of prior protected "green" for 
                                                             //second iteration
      }
    } else if (((currInt.getPhaseSequenceN()[n - 1].equals("Lag")) && 
          (currInt.getPhaseSequenceN()[nc].equals("Lead")))) { 

          // Lag-lead combination 
          comboNo = 3;

          int l = getTimerNo(currInt, nc + 1);
          effRedPm = currInt.getTimerDuration()[l] + currInt.getIntStartUpLostTimeN()[mRight]
              - currInt.getIntEndUseN()[mRight];
          l = getTimerNo(currInt, n - 1);
          effRedPt = currInt.getTimerDuration()[l] + currInt.getIntStartUpLostTimeN()[mRight]
              - currInt.getIntEndUseN()[mRight];
          que0 = 0; // initialize queue at end of prior protected "green" phase
      for (int m = 1; m <= 2; m++) { // iterate twice to fine-tune answer due to partially-overlapped 
                                              // phasing 

        // Inter segment at beginning 
        float[] ret = queueStatusChange(que0, 0 - redFlowRate, effRedPt, quePt, tQuePt);
        quePt = ret[0];
        tQuePt = ret[1];

        // Intree segment 
        float dischargeRate = (currInt.getTimerProtRTSatFlow()[j] / 3600) - redFlowRate;
        ret = queueStatusChange(quePt, dischargeRate, currInt.getTimerProtRTEffGreen()[j],
            que1, tQue1);
        que1 = ret[0];
        tQue1 = ret[1];

        // Intree segment 
        ret = queueStatusChange(que1, 0 - redFlowRate, effRedPm, quePm, tQuePm);
        quePm = ret[0];
        tQuePm = ret[1];

        // Inter segment 
        dischargeRate = (laneSatFlow / 3600) - grnFlowRate;
        ret = queueStatusChange(quePm, dischargeRate, effGrn, queAtEnd, timeToClear);
        queAtEnd = ret[0];
        timeToClear = ret[1];

        currInt.getTimerQueServeTime()[j][3] = timeToClear;
        currInt.getTimerQueClearTime()[j][3] = timeToClear;
        if (queAtEnd > 0) { que0 = queAtEnd; } // Update queue at end of prior protected "green" for 
                                                             // second iteration
      }
        
    } else if ((currInt.getPhaseSequenceN()[n - 1].equals("Lag")) && (currInt.getPhaseSequenceN()[nc].equals("Lag"))) {
      // Lag-lag combination 
      comboNo = 4;

      que0 = 0; // initialize queue at end of prior protected "green" phase
      for (int m = 1; m <= 2; m++) { // iterate twice to fine-tune answer due to partially-overlapped phasing 

        // Inter segment at beginning 
        float[] ret = queueStatusChange(que0, 0 - redFlowRate, effRedPt, quePt, tQuePt);
        quePt = ret[0];
        tQuePt = ret[1];
        
        // intree 
        float dischargeRate = (currInt.getTimerProtRTSatFlow()[j] / 3600) - redFlowRate;
        // In the lag-lag case the protected interval's end queue lands in quePm, and the main
        // green starts from it with no red between them.
        ret = queueStatusChange(quePt, dischargeRate, currInt.getTimerProtRTEffGreen()[j],
            quePm, tQuePm);
        quePm = ret[0];
        tQuePm = ret[1];

        // inter 
        dischargeRate = (laneSatFlow / 3600) - grnFlowRate;
        ret = queueStatusChange(quePm, dischargeRate, effGrn, queAtEnd, timeToClear);
        queAtEnd = ret[0];
        timeToClear = ret[1];

        currInt.getTimerQueServeTime()[j][3] = timeToClear;
        currInt.getTimerQueClearTime()[j][3] = timeToClear;
        if (queAtEnd > 0) { que0 = queAtEnd; } // Update queue at end of prior protected "green" for 
                                                             // second iteration
      }
    } else {
      // No lead/lag combination
      comboNo = 5;

      // intree
      float[] ret = queueStatusChange(0, 0 - redFlowRate, effRed, queR, timeToClear);
      // With no lead/lag pairing the red starts from an empty queue, and only one pass is run.
      queR = ret[0];
      timeToClear = ret[1];

      // inter
      float dischargeRate = (laneSatFlow / 3600) - grnFlowRate;
      ret = queueStatusChange(queR, dischargeRate, effGrn, queAtEnd, timeToClear);
      queAtEnd = ret[0];
      timeToClear = ret[1];

      currInt.getTimerQueServeTime()[j][3] = timeToClear;
      currInt.getTimerQueClearTime()[j][3] = timeToClear;
    }

    // Calculate delay

    if (calcMOEs) {
      // Each call passes the starting queue, then alternating segment-end time and queue, and
      // closes on the starting queue again. The argument order must follow the segment order used
      // above for that combination.
      switch (comboNo) {
        case 1:
          // Leading leading left-turn then right-turn
          currInt.getTimerGroupUniformDelay()[j][3] = getUniformDelay(currInt, laneVolume, phaseCapacity, quePt,
              tQue1, que1, tQuePm, quePm, timeToClear, quePt, 0, 0, 0, 0, 0, 0);
          break;
        case 2:
          // Leading lagging left-turn then right-turn
          currInt.getTimerGroupUniformDelay()[j][3] = getUniformDelay(currInt, laneVolume, phaseCapacity, que0,
              tQuePt, quePt, tQue1, que1, tQuePm, quePm, timeToClear, que0, 0, 0, 0, 0);
          break;
        case 3:
          // Lagging leading left-turn then right-turn
          currInt.getTimerGroupUniformDelay()[j][3] = getUniformDelay(currInt, laneVolume, phaseCapacity, que0,
              tQuePt, quePt, tQue1, que1, tQuePm, quePm, timeToClear, que0, 0, 0, 0, 0);
          break;
        case 4:
          // Lagging lagging left-turn then right-turn
          // delay as thru
          currInt.getTimerGroupUniformDelay()[j][3] = getUniformDelay(currInt, laneVolume, phaseCapacity, que0,
              tQuePt, quePt, tQuePm, quePm, timeToClear, que0, 0, 0, 0, 0, 0, 0);
          break;
        default:
          // No lead/lag combination
          currInt.getTimerGroupUniformDelay()[j][3] = getUniformDelay(currInt, laneVolume, phaseCapacity, 0, effRed,
              queR, timeToClear, 0, 0, 0, 0, 0, 0, 0, 0, 0);
          break;
      }

      // Calculate available capacity
      float availGreen = currInt.getTimerDuration()[j] - currInt.getTimerIntergreen()[j];
      // Maximum green replaces the available green only when it is larger and the chapter is 18,
      // or 17 for movements other than n = 2 and 6.
      if ((currInt.getTimerMaxGreen()[j] > availGreen)
          && ((facility.getiChap() == 18) || 
                ((facility.getiChap() == 17) && (n != 2) && (n != 6)))) {
        availGreen = currInt.getTimerMaxGreen()[j];

      }
      // Converts the available green to an effective green; 40 s with 2 s lost and 2 s end use
      // stays 40 s.
      availGreen = availGreen - currInt.getIntStartUpLostTimeN()[mRight]
          + currInt.getIntEndUseN()[mRight];
      // Same form as phaseCapacity, with availGreen in place of effGrn.
      currInt.getTimerGroupAvailCapacity()[j][3] = ((availGreen * currInt.getTimerGroupSatFlow()[j][3]) + 
          (currInt.getTimerProtRTEffGreen()[j] * currInt.getTimerProtRTSatFlow()[j]))
          / (float) currInt.getCycleLength() * nbrLanes;
      currInt.getTimerGroupCapacity()[j][3] = phaseCapacity * nbrLanes;

      // Calculate stops and queues and Add to queue array
      if ((comboNo == 1) || (comboNo == 2) || (comboNo == 3) || (comboNo == 4)) {
        // Combos 1 to 4 use the multi-segment stop model; the unpaired case uses the
        // protected-movement one for lane group index 3.
        adp_RightTurnExclLane(facility, currInt, j, comboNo, laneVolume, grnFlowRate, redFlowRate, laneSatFlow,
            effGrn, effRedPm, effRedPt, quePm, quePt);
      } else {

        // Treated as a protected movement
        adp_ProtMvmt(facility, currInt, j, 3, mRight, laneVolume, grnFlowRate, redFlowRate, laneSatFlow, effGrn, queR);
      }
    }
  }

  /**
   * This method determines the queue and stops for a right-turn movement that is serviced in an 
   * exclusive lane.
   * @param facility
   * @param int comboNo = Right-turn movement phasing type, as described in the "rightturnexcllane" method
   * @param float laneVolume = Adjusted volume for right-turn movement (vphpl)
   * @param float grnFlowRate = Right-turn movement flow rate during green (veh/s)
   * @param float redFlowRate = Right-turn movement flow rate during red (veh/s)
   * @param float laneSatFlow = Adjusted saturation flow rate for right turn movement (vphpl)
   * @param float effGrn = Effective green for right-turn movement
   * @param float effRedPm = Effective red time preceding main protected phase
   * @param float effRedPt = Effective red time preceding secondary protected phase
   * @param float quePm = Queue at end of main protected phase
   * @param float quePt = Queue at end of secondary protected phase
   */
  private static void adp_RightTurnExclLane(Facility facility, Intersection currInt, int j, int comboNo,
      float laneVolume, float grnFlowRate, float redFlowRate, float laneSatFlow, float effGrn, float effRedPm,
      float effRedPt, float quePm, float quePt) {

    float grnR = currInt.getTimerProtRTEffGreen()[j];
    float sPt = currInt.getTimerProtRTSatFlow()[j];

    // get the red
    float effRed = currInt.getCycleLength() - grnR - effGrn;

    float largestQue = 0;
    float nbrStops = 0;

    if (comboNo == 1) {
      // Timed from the start of the main green, the schedule is laneSatFlow over the main green,
      // the protected right-turn rate over the next grnR seconds, then zero until cycle end.
      // Combos 2 and 3 put effRedPt of zero discharge between the two greens. Combo 4 puts the
      // zero-discharge red first and the protected interval last.
      float[] ret = adp_Analysis(facility, currInt, j, 3, laneVolume, redFlowRate, effGrn,
          currInt.getCycleLength(), grnFlowRate, 0, effGrn, 0, 0, laneSatFlow / 3600, 0, effGrn,
          sPt / 3600, effGrn, effGrn + grnR, 0, effGrn + grnR, currInt.getCycleLength(), 0, 0, 0, 0, 0,
          0, 0, 0, 0, quePm, largestQue, nbrStops);
      largestQue = ret[0];
      nbrStops = ret[1];
    } else if (comboNo == 2) {
      float[] ret = adp_Analysis(facility, currInt, j, 3, laneVolume, redFlowRate, effGrn,
          currInt.getCycleLength(), grnFlowRate, 0, effGrn, 0, 0, laneSatFlow / 3600, 0, effGrn, 0,
          effGrn, effGrn + effRedPt, sPt / 3600, effGrn + effRedPt, effGrn + effRedPt + grnR, 0,
          effGrn + effRedPt + grnR, currInt.getCycleLength(), 0, 0, 0, 0, 0, 0, quePm, largestQue, nbrStops);
      largestQue = ret[0];
      nbrStops = ret[1];
    } else if (comboNo == 3) {
      float[] ret = adp_Analysis(facility, currInt, j, 3, laneVolume, redFlowRate, effGrn,
          currInt.getCycleLength(), grnFlowRate, 0, effGrn, 0, 0, laneSatFlow / 3600, 0, effGrn, 0,
          effGrn, effGrn + effRedPt, sPt / 3600, effGrn + effRedPt, effGrn + effRedPt + grnR, 0,
          effGrn + effRedPt + grnR, currInt.getCycleLength(), 0, 0, 0, 0, 0, 0, quePm, largestQue, nbrStops);
      largestQue = ret[0];
      nbrStops = ret[1];
    } else if (comboNo == 4) {
      float[] ret = adp_Analysis(facility, currInt, j, 3, laneVolume, redFlowRate, effGrn,
          currInt.getCycleLength(), grnFlowRate, 0, effGrn, 0, 0, laneSatFlow / 3600, 0, effGrn, 0,
          effGrn, effGrn + effRed, sPt / 3600, effGrn + effRed, currInt.getCycleLength(), 0, 0, 0, 0, 0,
          0, 0, 0, 0, quePm, largestQue, nbrStops);
      largestQue = ret[0];
      nbrStops = ret[1];
    }

    // Departures per cycle: 600 vphpl over 100 s is 16.67. The 0.0001 keeps the stops ratio
    // defined when volume is zero.
    float departures = laneVolume / 3600 * currInt.getCycleLength() + 0.0001f;
    currInt.getTimerGroupUniformStops()[j][3] = nbrStops / departures;
    currInt.getTimerGroupUniformQueue()[j][3] = largestQue;
  }

  /**
   * This method determines the operational impacts of a permitted left-turn movement that is 
   * serviced in an exclusive lane. It includes delay, stops, queue formation and capacity.
   * @param Facility
   * @param n
   * @param int mLeft = Permitted left-turn movement number
   * @param float grnP = Effective green time for permitted left-turn 
   * movement
   */
  private static void qap_PermLeftExclLane(Facility facility, boolean calcMOEs, Intersection currInt, int j, int n, int mLeft,
      float grnP) {

    // Adjust sneaker capacity for left-turn type and opposing through lanes if needed
    float effSneakers = facility.getSneakers() * currInt.getIntSpillbackFactorN()[mLeft]
        * currInt.getIntMidSegCapFactorN()[mLeft];

    // Calculate effective green and red for permitted left-turn movement
    float effGrn = grnP;
    float effRed = currInt.getCycleLength() - effGrn;
    // A permitted green longer than the cycle leaves no red rather than a negative one.
    if (effRed < 0){
      effRed = 0;
    }

    // Portion of the permitted green served at the permitted saturation flow, limited to grnP
    float grnU = currInt.getTimerPermServeTime()[j];
    // Capping keeps grnP - grnU non-negative.
    if (grnU > grnP){
      grnU = grnP;
    }

    // Calculate capacity
    float nbrLanes = currInt.getIntLanesN()[mLeft];
    float sLt = currInt.getTimerPermSatFlow()[j];
    float laneSatFlow = currInt.getTimerGroupSatFlow()[j][1];
    float laneVolume = currInt.getTimerGroupVolume()[j][1] / nbrLanes;
    // Capacity is the gdiff portion plus the grnU portion plus sneakers converted from per-cycle
    // to hourly. 2 sneakers in a 90 s cycle add 80 vph.
    float permCapacity = (((grnP - grnU) * currInt.getTimerGdiffSatFlow()[j]) + 
        (grnU * laneSatFlow) + (effSneakers * 3600)) / (float) currInt.getCycleLength();
    float phaseCapacity = permCapacity;
    currInt.getIntCapacityN()[mLeft] = phaseCapacity * nbrLanes;

    if (laneVolume > phaseCapacity){
      laneVolume = phaseCapacity;
    }
      
    // Calculate flow rates in vehicles per second during red and green
    float redFlowRate;
    // There is no protected interval here, so red arrivals are spread over effRed alone.
    if (effRed > 0) {
      redFlowRate = (1 - currInt.getIntPortionOnGreenN()[mLeft]) * laneVolume / 3600 * currInt.getCycleLength() / effRed;
    } else {
      redFlowRate = 0;
    }
    
    float grnFlowRate;
    if (effGrn > 0) {
      grnFlowRate = currInt.getIntPortionOnGreenN()[mLeft] * laneVolume / 3600 * currInt.getCycleLength() / effGrn;
    } else {
      grnFlowRate = 0;
    }

    // Initialize queue parameters
    float queR = 0;
    float timeToClear = 0;

    // calculate queue at the end of the red
    float[] ret = queueStatusChange(0, 0 - redFlowRate, effRed, queR, timeToClear);
    queR = ret[0];
    timeToClear = ret[1];

    // discharge rate during the first (grnP - grnU) portion of green
    float dischargeRate = (currInt.getTimerGdiffSatFlow()[j] / 3600) - grnFlowRate;

    // Calculate queue at end of the first green portion
    float queQ = 0;
    // The gdiff-rate portion is run first, then grnU at sLt; swapping them changes the queue at
    // each boundary.
    ret = queueStatusChange(queR, dischargeRate, (grnP - grnU), queQ, timeToClear);
    queQ = ret[0];
    timeToClear = ret[1];

    // Saved before the next call overwrites timeToClear.
    float tQueQ = timeToClear;

    // Calculate queue at end of green
    dischargeRate = (sLt / 3600) - grnFlowRate;
    float queP = 0;
    ret = queueStatusChange(queQ, dischargeRate, grnU, queP, timeToClear);
    queP = ret[0];
    timeToClear = ret[1];

    currInt.getTimerPermQueServeTime()[j] = timeToClear;
    currInt.getTimerQueServeTime()[j][1] = timeToClear;

    // Set queue clear time
    if ((queQ == 0) && (queP == 0)) {
      currInt.getTimerQueClearTime()[j][1] = tQueQ;
    } else {
      currInt.getTimerQueClearTime()[j][1] = timeToClear + (grnP - grnU);
    }

    // Limit the remaining queue to the sneaker capacity
    if (queP > effSneakers){
      // The cap comes after the clear times are stored, so those reflect the uncapped queue; only
      // the delay sees the capped value.
      queP = effSneakers;
    }

    float tQueP = timeToClear;

    if (calcMOEs) {

      // Calculate uniform delay asssuming no initial queue
      currInt.getTimerGroupUniformDelay()[j][1] = getUniformDelay(currInt, laneVolume, phaseCapacity, 0,
          effRed, queR, tQueQ, queQ, tQueP, queP, 0, 0, 0, 0, 0, 0);

      // Calculate available capacity
      float availGreen = currInt.getTimerDuration()[j] - currInt.getTimerIntergreen()[j];
      if ((currInt.getTimerMaxGreen()[j] > availGreen)
          && ((facility.getiChap() == 18) || 
            ((facility.getiChap() == 17) && (n != 2) && (n != 6)))) {
        // The extra green is the amount by which max green exceeds the available green, added to
        // effGrn; max 35, available 25 and effGrn 20 give 30 s.
        availGreen = currInt.getTimerMaxGreen()[j] - availGreen + effGrn;
      } else {
        availGreen = effGrn;
      }
      // Only the green beyond effGrn is added, at sLt; 10 s at 1600 in a 100 s cycle adds 160
      // vphpl.
      currInt.getTimerGroupAvailCapacity()[j][1] = (phaseCapacity + (((availGreen - effGrn) * sLt) / (float) currInt
          .getCycleLength()))
          * nbrLanes;

      // no combo for capacity
      currInt.getTimerGroupCapacity()[j][1] = phaseCapacity * nbrLanes;

      // Calculate stops and queues and Add to queue array
      adp_PermLeftExclLane(facility, currInt, j, mLeft, laneVolume, grnFlowRate, redFlowRate, sLt, grnU, grnP, queR, queQ);

    }

  }

  /**
   * This method determines the queue and stops for a permitted left-turn movement that is 
   * serviced in an exclusive lane.
   * @param Facility
   * @param int mMvmt = Permitted left-turn movement number
   * @param float laneVolume = Adjusted volume for permitted left-turn movement (vphpl)
   * @param float grnFlowRate =Permitted left-turn movement flow rate during green (veh/s)
   * @param float redFlowRate =Permitted left-turn movement flow rate during red (veh/s)
   * @param float sLt =Adjusted left-turn saturation flow rate for 
   * permitted left-turn movement (vphgpl)
   * @param float grnU =  Portion of the permitted left-turn green served at sLt (s)
   * @param float grnP =Effective green time for permitted left-turn movement (s)              
   * @param float queR = Queue at end of red (veh)
   * @param float queQ = Queue at end of the first (grnP - grnU) green portion (veh)
   */
  private static void adp_PermLeftExclLane(Facility facility, Intersection currInt, int j, int mMvmt, float laneVolume,
      float grnFlowRate, float redFlowRate, float sLt, float grnU, float grnP, float queR, float queQ) {

    // Adjust sneaker capacity for left-turn type and opposing through lanes if needed

    float effSneakers = facility.getSneakers() * currInt.getIntSpillbackFactorN()[mMvmt]
        * currInt.getIntMidSegCapFactorN()[mMvmt];

    float effRed = currInt.getCycleLength() - grnP;

    float largestQue = 0;
    float nbrStops = 0;

    // Read as rate, start, end triples timed from the start of red, the discharge schedule is zero
    // over the red, the gdiff rate over the first grnP - grnU seconds of green, and sLt until 0.1
    // s before cycle end. Over the last 0.1 s the rate is sLt plus effSneakers / 0.1, so all
    // sneakers leave at cycle end; 2 sneakers add a burst of 20 veh/s.
    float[] ret = adp_Analysis(facility, currInt, j, mMvmt, laneVolume, redFlowRate, 0, effRed,
        grnFlowRate, effRed, currInt.getCycleLength(), 0, 0, 0, 0, effRed
        ,
        (currInt.getTimerGdiffSatFlow()[j] / 3600), effRed, effRed + grnP - grnU, sLt / 3600,
        effRed + grnP - grnU, currInt.getCycleLength() - 0.1f, (effSneakers / 0.1f) + (sLt / 3600),
     currInt.getCycleLength() - 0.1f, currInt.getCycleLength(), 0, 0, 0, 0, 0, 0, 0, largestQue,
        nbrStops);
    largestQue = ret[0];
    nbrStops = ret[1];

    float departures = laneVolume / 3600 * currInt.getCycleLength() + 0.0001f;
    currInt.getTimerGroupUniformStops()[j][1] = nbrStops / departures;
    currInt.getTimerGroupUniformQueue()[j][1] = largestQue;

  }

}
