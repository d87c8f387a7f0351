package WELVONEX.core;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;
import WELVONEX.coreEngine.Segment;

// Routines that reset and restore intersection and segment state between runs, save performance
// measures, and adjust residual queues against storage limits.
public class ComputationalEngine 
{
  /**
   * Saves current volumes as the baseline and resets spillback factors to 1 with "last" factors at
   * 0. All accumulators are zeroed so later periods sum from nothing.
   */
  private static void initialization(Facility facility)
  {

    Intersection curInt = null;
    Segment seg = null;
    for (int i = 1; i <= facility.getNbrIntersections(); i++)
    {
      curInt = (Intersection)facility.getIntersectionList().get(i);
      for (int j = 0; j <= 18; j++)
      {
        curInt.getOldIntVolumeN()[j] = curInt.getIntVolumeN()[j];
        curInt.getIntSpillbackFactorN()[j] = 1.0F;
        curInt.getLastIntSpillbackFactorN()[j] = 0.0F;
      }
      for (int j = 1; j <= 8; j++)
      {
        for (int k = 1; k <= 3; k++)
        {
          curInt.getAggTimerGroupUniformDelay()[j][k] = 0.0F;
          curInt.getAggTimerGroupIncDelay()[j][k] = 0.0F;
          curInt.getAggTimerGroupD3Delay()[j][k] = 0.0F;
          curInt.getAggTimerGroupVolume()[j][k] = 0.0F;
          curInt.getAggTimerGroupUniformStops()[j][k] = 0.0F;
          curInt.getAggTimerGroupIncStops()[j][k] = 0.0F;
          curInt.getAggTimerGroupH3Stops()[j][k] = 0.0F;
        }
      }
    }
    for (int i = 1; i <= facility.getNbrSegments(); i++)
    {
      seg = (Segment)facility.getSegmentList().get(i);
      for (int j = 1; j <= 6; j++)
      {
        for (int k = 1; k <= 12; k++)
        {
          seg.getOldAcPtVolumeH()[j][k] = seg.getAcPtVolumeH()[j][k];
          seg.getAcPtSpillbackFactorH()[j][k] = 1.0F;
          seg.getLastAcPtSpillbackFactorH()[j][k] = 0.0F;
        }
      }
      for (int j = 1; j <= 2; j++)
      {
        seg.getSpillbackStateN()[j] = 0;
        seg.getAggSegRunningTime()[j] = 0.0F;
        seg.getAggSegRunningTime()[j] = 0.0F;
        seg.getAggSegThruDelay()[j] = 0.0F;
        seg.getAggSegThruStops()[j] = 0.0F;
        seg.getAggSegTravelSpeed()[j] = 0.0F;
        seg.getAggSegSpatialStops()[j] = 0.0F;
        seg.getAggSegBaseFreeFlowSpeed()[j] = 0.0F;
        seg.getAggSegFreeFlowSpeed()[j] = 0.0F;
        seg.getAggSegBaseFreeFlowTravelTime()[j] = 0.0F;
        
        seg.getAggSegFreeFlowTravelTime()[j] = 0.0F;
        seg.getAggSegThruVolume()[j] = 0.0F;
      }
    }
    for (int j = 1; j <= 2; j++)
    {
      facility.getAggSystemTravelTime()[j] = 0.0F;
      facility.getAggSystemStopRate()[j] = 0.0F;
      facility.getAggSystemTravelSpeed()[j] = 0.0F;
      
      facility.getAggSystemSpatialStops()[j] = 0.0F;
      facility.getAggSystemBaseFreeFlowSpeed()[j] = 0.0F;
      facility.getAggSystemFreeFlowSpeed()[j] = 0.0F;
      facility.getAggSystemBaseFreeFlowTravelTime()[j] = 0.0F;
      
      facility.getAggSystemFreeFlowTravelTime()[j] = 0.0F;
    }
  }
  
  /**
   * Rebuilds segment volumes from the saved baseline times the spillback factor, so this depends
   * on initialization having filled the old arrays. Spillback times return to the 999 no-spillback
   * value.
   */
  private static void restoreVolumes(Facility facility)
  {
    Intersection curInt = null;
    Segment seg = null;
    for (int i = 1; i <= facility.getNbrIntersections(); i++)
    {
      curInt = (Intersection)facility.getIntersectionList().get(i);
      for (int j = 0; j <= 18; j++)
      {
        curInt.getIntVolumeN()[j] = curInt.getOldIntVolumeN()[j];
        curInt.getIntMidSegCapFactorN()[j] = 1.0F;
        curInt.getIntLaneGradeHVAreaFactorsN()[j] = 1.0F;
      }
    }
    for (int i = 1; i <= facility.getNbrSegments(); i++)
    {
      seg = (Segment)facility.getSegmentList().get(i);
      for (int j = 1; j <= 6; j++)
      {
        for (int k = 1; k <= 12; k++) {
          seg.getAcPtVolumeH()[j][k] = (seg.getOldAcPtVolumeH()[j][k] * seg.getAcPtSpillbackFactorH()[j][k]);
        }
      }
      for (int j = 1; j <= 18; j++) {
        seg.getSpillbackTimeN()[j] = 999.0F;
        seg.getSpillbackTimeSharedN()[j] = 999.0F;
      }
    }
  }
  
  /**
   * Finds the earliest spillback time among segment directions still in state 0, checking both
   * thru and shared indices. If it falls before the analysis time, every direction tied with it is
   * set to state 2. Returns {1 or 0, controlling time}; the flag reaches the caller only through
   * ret[0], since a boolean parameter is passed by value.
   */
  private static float[] setupToSecondRun(Facility facility, boolean spillbackBeforeEndOfAnalysisTime)
  {
    // 999 matches the value restoreVolumes gives to directions without spillback, so they win only
    // if the analysis time exceeds 999.
    float newControllingTime = 999.0F;
    Segment seg = null;
    for (int i = 1; i <= facility.getNbrSegments(); i++)
    {
      seg = (Segment)facility.getSegmentList().get(i);
      for (int j = 1; j <= 2; j++)
      {
        int m = 0;
        if (j == 1) {
          m = 2;
        }
        if (j == 2) {
          m = 6;
        }
        // The 1e-6 tolerance makes times that differ only by rounding count as ties; the same
        // tolerance is used when marking, so all tied directions change state together.
        if ((seg.getSpillbackTimeN()[m] <= newControllingTime + 1.0E-006F) && (seg.getSpillbackStateN()[j] == 0)) {
          newControllingTime = seg.getSpillbackTimeN()[m];
        }
        // State 2 from the previous call is lowered to 1. Both exclude the direction from the
        // search, so each spillback is marked only once.
        if (seg.getSpillbackStateN()[j] == 2) {
          seg.getSpillbackStateN()[j] = 1;
        }
      }
    }
    int m;
    for (int i = 1; i <= facility.getNbrSegments(); i++)
    {
      seg = (Segment)facility.getSegmentList().get(i);
      for (int j = 1; j <= 2; j++) {
        for (int k = 1; k <= 2; k++)
        {
          m = 0;
          if ((j == 1) && (k == 1)) {
            m = 5;
          }
          if ((j == 1) && (k == 2)) {
            m = 12;
          }
          if ((j == 2) && (k == 1)) {
            m = 1;
          }
          if ((j == 2) && (k == 2)) {
            m = 16;
          }
          if ((seg.getSpillbackTimeSharedN()[m] <= newControllingTime + 1.0E-006F) && (seg.getSpillbackStateN()[j] == 0)) {
            newControllingTime = seg.getSpillbackTimeSharedN()[m];
          }
          if (seg.getSpillbackStateN()[j] == 2) {
            seg.getSpillbackStateN()[j] = 1;
          }
        }
      }
    }
    // Keeps the controlling time positive, e.g. 0.0 becomes 0.01.
    if (newControllingTime <= 0.01F) {
      newControllingTime = 1.0E-002F;
    }
    if (newControllingTime < facility.getAnalysisTime())
    {
      spillbackBeforeEndOfAnalysisTime = true;
      for (int i = 1; i <= facility.getNbrSegments(); i++)
      {
        seg = (Segment)facility.getSegmentList().get(i);
        for (int j = 1; j <= 2; j++)
        {
          m = 0;
          if (j == 1) {
            m = 2;
          }
          if (j == 2) {
            m = 6;
          }
          if ((seg.getSpillbackTimeN()[m] <= newControllingTime + 1.0E-006F) && (seg.getSpillbackStateN()[j] == 0)) {
            seg.getSpillbackStateN()[j] = 2;
          }
        }
      }
      for (int i = 1; i <= facility.getNbrSegments(); i++)
      {
        seg = (Segment)facility.getSegmentList().get(i);
        for (int j = 1; j <= 2; j++) {
          for (int k = 1; k <= 2; k++)
          {
            m = 0;
            if ((j == 1) && (k == 1)) {
              m = 5;
            }
            if ((j == 1) && (k == 2)) {
              m = 12;
            }
            if ((j == 2) && (k == 1)) {
              m = 1;
            }
            if ((j == 2) && (k == 2)) {
              m = 16;
            }
            if ((seg.getSpillbackTimeSharedN()[m] <= newControllingTime + 1.0E-006F) && (seg.getSpillbackStateN()[j] == 0)) {
              seg.getSpillbackStateN()[j] = 2;
            }
          }
        }
      }
    }
    float[] ret = new float[2];
    if (spillbackBeforeEndOfAnalysisTime) {
      ret[0] = 1.0F;
    } else {
      ret[0] = 0.0F;
    }
    ret[1] = newControllingTime;
    return ret;
  }
  
  /**
   * Weights each rate by vehicles in the period, e.g. time 0.25 * volume 800 = 200. A delay of 30
   * then adds 6000, so the sum divided by the summed volume is a volume-weighted mean.
   */
  private static void savePerformanceMeasures(Facility facility, int timeNbr)
  {
    facility.getListAnalysisTimes()[timeNbr] = facility.getAnalysisTime();
    for (int i = 1; i <= facility.getNbrIntersections(); i++)
    {
      Intersection curInt = (Intersection)facility.getIntersectionList().get(i);
      for (int j = 1; j <= 8; j++) {
        for (int k = 1; k <= 3; k++)
        {
          float vehiclesPerPeriod = facility.getAnalysisTime() * curInt.getTimerGroupVolume()[j][k];
          curInt.getAggTimerGroupUniformDelay()[j][k] += curInt.getTimerGroupUniformDelay()[j][k] * vehiclesPerPeriod;
          curInt.getAggTimerGroupIncDelay()[j][k] += curInt.getTimerGroupIncDelay()[j][k] * vehiclesPerPeriod;
          curInt.getAggTimerGroupD3Delay()[j][k] += curInt.getTimerGroupD3Delay()[j][k] * vehiclesPerPeriod;
          curInt.getAggTimerGroupVolume()[j][k] += vehiclesPerPeriod;
          curInt.getAggTimerGroupUniformStops()[j][k] += curInt.getTimerGroupUniformStops()[j][k] * vehiclesPerPeriod;
          curInt.getAggTimerGroupIncStops()[j][k] += curInt.getTimerGroupIncStops()[j][k] * vehiclesPerPeriod;
          curInt.getAggTimerGroupH3Stops()[j][k] += curInt.getTimerGroupH3Stops()[j][k] * vehiclesPerPeriod;
        }
      }
    }
    for (int m = 1; m <= facility.getNbrSegments(); m++) {
      for (int dirNo = 1; dirNo <= 2; dirNo++)
      {
        // Direction 1 is read at intersection m + 1 and direction 2 at intersection m.
        int mThru = 6;
        int intNo = m;
        int segNo = m;
        if (dirNo == 1)
        {
          mThru = 2;
          intNo = m + 1;
        }
        Intersection curInt = (Intersection)facility.getIntersectionList().get(intNo);
        int j = getTimerNo(curInt, m);
        Segment seg = (Segment)facility.getSegmentList().get(segNo);
        float thruVolumeSum = 0.0F;
        for (int k = 1; k <= 3; k++)
        {
          float thruVolume = 0.0F;
          // Only lane groups that carry a thru movement add to the segment volume. A shared left
          // lane loses its left share, e.g. 600 * (1 - 0.25) = 450. An all-movement group takes
          // the whole thru volume.
          if ("L+T".equals(curInt.getTimerGroupAssignedLanes()[j][k]) || "T".equals(curInt.getTimerGroupAssignedLanes()[j][k]) || "T+R".equals(curInt.getTimerGroupAssignedLanes()[j][k]) || "L+T+R".equals(curInt.getTimerGroupAssignedLanes()[j][k]))
          {
            if (k == 1)
            {
              if (curInt.getTimerGroupAssignedLanes()[j][k].equals("L+T+R")) {
                thruVolume = curInt.getIntVolumeN()[mThru];
              } else {
                float pL = curInt.getTimerPortionLeftsInsideLane()[j];
                thruVolume = curInt.getTimerGroupVolume()[j][k] * (1.0F - pL);
              }
            }
            else if (k == 2) {
              thruVolume = curInt.getTimerGroupVolume()[j][k];
            } else if (k == 3)
            {
              float pR = curInt.getTimerPortionRightsOutsideLane()[j];
              thruVolume = curInt.getTimerGroupVolume()[j][k] * (1.0F - pR);
            }
            thruVolumeSum += thruVolume;
          }
        }
        float vehiclesPerPeriod = thruVolumeSum * facility.getAnalysisTime();
        seg.getAggSegRunningTime()[dirNo] += seg.getRunningTime()[dirNo] * vehiclesPerPeriod;
        seg.getAggSegThruDelay()[dirNo] += seg.getThruDelay()[dirNo] * vehiclesPerPeriod;
        seg.getAggSegThruStops()[dirNo] += seg.getThruStops()[dirNo] * vehiclesPerPeriod;
        if ((seg.getFreeFlowSpeed()[dirNo] > 0.0F) && (seg.getBaseFreeFlowSpeed()[dirNo] > 0.0F))
        {
          // Treats length as feet and speed as mph, giving seconds: 1320 / 30 * 3600 / 5280 = 30.
          // The guard skips zero speeds.
          seg.getAggSegBaseFreeFlowTravelTime()[dirNo] += seg.getLength() / seg.getBaseFreeFlowSpeed()[dirNo] * 3600.0F / 5280.0F * vehiclesPerPeriod;
          
          seg.getAggSegFreeFlowTravelTime()[dirNo] += (seg.getLength() / seg.getFreeFlowSpeed()[dirNo] * 3600.0F / 5280.0F * vehiclesPerPeriod);
        }
        seg.getAggSegThruVolume()[dirNo] += vehiclesPerPeriod;
      }
    }
  }
  
  /**
   * Carries each timer group's final queue into next period's initial queue. A turn with no lanes
   * adds its queue to the thru movement, so thru is zeroed first and then accumulated. Turns are
   * overwritten. If thru has no lanes either, that queue is dropped. Groups with no lanes keep
   * their old values.
   */
  private static void adjustResidualQueue(Facility facility)
  {
    for (int i = 1; i <= facility.getNbrIntersections(); i++)
    {
      Intersection curInt = (Intersection)facility.getIntersectionList().get(i);
      for (int j = 1; j <= 8; j++)
      {
        int mLeft = curInt.getTimerPhaseAssign()[j][1];
        int mThru = curInt.getTimerPhaseAssign()[j][2];
        int mRight = curInt.getTimerPhaseAssign()[j][3];
        int totalLanes = curInt.getIntLanesN()[mLeft] + curInt.getIntLanesN()[mThru] + curInt.getIntLanesN()[mRight];
        if (totalLanes > 0)
        {
          curInt.getIntInitialQueN()[mLeft] = 0.0F;
          curInt.getIntInitialQueN()[mThru] = 0.0F;
          curInt.getIntInitialQueN()[mRight] = 0.0F;
          if (curInt.getIntLanesN()[mLeft] > 0) {
            curInt.getIntInitialQueN()[mLeft] = curInt.getTimerGroupFinalQue()[j][1];
          } else if (curInt.getIntLanesN()[mThru] > 0) {
            curInt.getIntInitialQueN()[mThru] += curInt.getTimerGroupFinalQue()[j][1];
          }
          if (curInt.getIntLanesN()[mThru] > 0) {
            curInt.getIntInitialQueN()[mThru] += curInt.getTimerGroupFinalQue()[j][2];
          }
          if (curInt.getIntLanesN()[mRight] > 0) {
            curInt.getIntInitialQueN()[mRight] = curInt.getTimerGroupFinalQue()[j][3];
          } else if (curInt.getIntLanesN()[mThru] > 0) {
            curInt.getIntInitialQueN()[mThru] += curInt.getTimerGroupFinalQue()[j][3];
          }
        }
      }
    }
    int k;
    // The first pass uses downstream intersection k + 1 and the second uses intersection k, so the
    // intersection list needs entries 1 to NbrSegments + 1.
    for (k = 1; k <= facility.getNbrSegments(); k++) {
      checkInitialQueue(facility, k, k, k + 1, 5, 2, 12);
    }
    for (k = facility.getNbrSegments(); k >= 1; k--) {
      checkInitialQueue(facility, k, k + 1, k, 1, 6, 16);
    }
  }
  
  /**
   * Caps each carried queue at what the segment can store. The thru cap is adjusted length /
   * effective vehicle length * thru lanes, e.g. 1000 / 25 * 2 = 80. segDir is 1 only when the
   * segment number equals the upstream intersection number.
   */
  private static void checkInitialQueue(Facility facility, int segNo, int upInt, int dwnInt, int mLeft, int mThru, int mRight)
  {
    Segment seg = (Segment)facility.getSegmentList().get(segNo);
    Intersection prevInt = (Intersection)facility.getIntersectionList().get(dwnInt);
    // Sized for indices 0 to 18; slot 0 is reused for the shared total.
    float[] maxStoreLenN = new float[19];
    float[] bayStorageN = new float[19];
    int segDir = 2;
    if (segNo == upInt) {
      segDir = 1;
    }
    float thruLanes = seg.getThruLanes()[segDir];
    float effStoredVehLength = getEffStoredVehLength(facility, segNo, segDir, dwnInt, mThru);
    maxStoreLenN[mThru] = (seg.getAdjustedLength()[segDir] / effStoredVehLength * thruLanes);
    for (int j = 1; j <= 2; j++)
    {
      int m = 0;
      if (j == 1) {
        m = mLeft;
      }
      if (j == 2) {
        m = mRight;
      }
      if (prevInt.getIntBayLengthN()[m] > 0.0F)
      {
        bayStorageN[m] = (prevInt.getIntBayLengthN()[m] / effStoredVehLength * prevInt.getIntLanesN()[m]);
        float storeLength = seg.getAdjustedLength()[segDir] - prevInt.getIntBayLengthN()[m];
        if (storeLength < 0.0F) {
          storeLength = 0.0F;
        }
        // A turn with a bay stores its bay lanes plus one lane of the segment beyond the bay, e.g.
        // length 1000, bay 200, length 25, one lane: 8 + 800 / 25 = 40. A bay longer than the
        // segment gives only the bay storage.
        maxStoreLenN[m] = (storeLength / effStoredVehLength + bayStorageN[m]);
      }
      else
      {
        // No bay means no turn storage, so that movement's initial queue is clamped to zero.
        maxStoreLenN[m] = 0.0F;
      }
    }
    // Slot 0 holds the shared cap: thru storage plus both bays, so upstream space is not counted
    // twice.
    maxStoreLenN[0] = (maxStoreLenN[mThru] + bayStorageN[mLeft] + bayStorageN[mRight]);
    if (prevInt.getIntInitialQueN()[mLeft] > maxStoreLenN[mLeft]) {
      prevInt.getIntInitialQueN()[mLeft] = maxStoreLenN[mLeft];
    }
    if (prevInt.getIntInitialQueN()[mThru] > maxStoreLenN[mThru]) {
      prevInt.getIntInitialQueN()[mThru] = maxStoreLenN[mThru];
    }
    if (prevInt.getIntInitialQueN()[mRight] > maxStoreLenN[mRight]) {
      prevInt.getIntInitialQueN()[mRight] = maxStoreLenN[mRight];
    }
    float totalResidualQue = prevInt.getIntInitialQueN()[mLeft] + prevInt.getIntInitialQueN()[mThru] + prevInt.getIntInitialQueN()[mRight];
    // Clamping each movement alone can still exceed the shared cap, so all three are scaled by the
    // same ratio. Queues 10/90/10 with caps 40/80/40 and total cap 96: thru clamps to 80, the sum
    // 100 scales by 0.96 to 9.6/76.8/9.6.
    if (totalResidualQue > maxStoreLenN[0])
    {
      prevInt.getIntInitialQueN()[mLeft] = (prevInt.getIntInitialQueN()[mLeft] * maxStoreLenN[0] / totalResidualQue);
      prevInt.getIntInitialQueN()[mThru] = (prevInt.getIntInitialQueN()[mThru] * maxStoreLenN[0] / totalResidualQue);
      prevInt.getIntInitialQueN()[mRight] = (prevInt.getIntInitialQueN()[mRight] * maxStoreLenN[0] / totalResidualQue);
    }
  }
}
