/*
 * Holds one segment's inputs, per-access-point working arrays and aggregated results as a single
 * serializable bean, with no computation of its own. The constructor allocates every array field
 * with a fixed shape, and other code then reads and writes elements in place through the getters
 * or replaces whole arrays through the setters. Getters return the live arrays, not copies, so
 * anyone holding a returned array sees later writes made through any other reference. The scalars
 * length and nbrAccessPoints are not set by the constructor and start at zero.
 */
package WELVONEX.coreEngine;

import java.io.Serializable;

/**
 * Java serialization writes the whole array graph, so the field names, types and shapes below are
 * part of the stored form.
 */
public class Segment implements Serializable {
	/**
	 * Keep this value unchanged while older serialized Segment objects must still load; a
	 * different value makes deserialization fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1123056340208146894L;
	/**
	 * Package-private like the next fields up to otherDelay, so classes in this package can read
	 * or replace these arrays without the accessors.
	 */
	float[] speedLimit;
	float[] thruLanes;
	/**
	 * The only float scalar here; it stays 0 until setLength is called.
	 */
	float length;

	float[] widthOfIntersection;
	float[] lenWithRestrictiveMedian;
	float[] lenWithNonRestrictiveMedian;
	float[] percentWithCurb;
	float[] nbrAcPtOnRight;
	
	float[] percentWithPark;
    	
	float[] otherDelay;
	/**
	 * The access-point arrays acPtVolumeH, acPtLaneH and the other [7][13] arrays share their
	 * first dimension with acPtLocation, so one first index picks the same slot in each.
	 */
	private float[][] acPtVolumeH;
	private float[][] acPtLaneH;
	private float[] acPtLocation;
	/**
	 * Kept apart from the array lengths: nothing in this class ties it to the 7 slots allocated
	 * per access-point array, so callers must keep it in range themselves.
	 */
	private int nbrAccessPoints; 
    /**
     * Shaped [3][7][301] by the constructor, so the last index runs from 0 to 300.
     */
    private float[][][] acPtArrivalFlowRateT;
    private float[][] acPtPortionTimeBlockedH;
    private float[][] acPtProbInsideLaneBlocked; 
    private float[][] acPtThruDelayH;
    private float[] runningTime;
    private float[] runningSpeed;
    private float[] thruDelay;
    private float[] thruStops;
    private float[] travelSpeed;
    private float[] spatialStops;
    
    /**
     * Both spillback-time arrays have 19 entries, indexes 0 to 18, unlike the length-3 arrays
     * around them.
     */
    private float[] spillbackTimeN;
    private float[] spillbackTimeSharedN;
    private float[] adjustedLength;
    private float[] baseFreeFlowSpeed;
    private float[] FreeFlowSpeed;
    
    /**
     * oDMatrix and asMatrix are both [3][7][5][5], and originVol and destinationVol are [3][7][5],
     * so for given first two indexes a and b, originVol[a][b][i] lines up by index with row i of
     * oDMatrix[a][b].
     */
    private float[][][][] oDMatrix;
    private float[][][][] asMatrix;
    private float[][][] originVol;
    private float[][][] destinationVol;
    /**
     * The only int array; it has 3 entries, while the spillback-time arrays have 19.
     */
    private int[] spillbackStateN;
    
    /**
     * Same [7][13] shape as acPtVolumeH, so the two can be compared element by element with one
     * pair of indexes; the same holds for lastAcPtSpillbackFactorH and acPtSpillbackFactorH.
     */
    private float[][] oldAcPtVolumeH;
    private float[][] acPtSpillbackFactorH;
    private float[][] lastAcPtSpillbackFactorH;
    
    /**
     * The aggSeg arrays all get length 3 in the constructor, matching runningTime, thruDelay and
     * the other length-3 per-segment arrays by index.
     */
    private float[] aggSegRunningTime;
    private float[] aggSegRunningSpeed;
    private float[] aggSegThruDelay;
    private float[] aggSegThruStops;
    private float[] aggSegTravelSpeed;
    private float[] aggSegSpatialStops;
    private float[] aggSegBaseFreeFlowSpeed;
    private float[] aggSegFreeFlowSpeed;
    private float[] aggSegBaseFreeFlowTravelTime;
    private float[] aggSegFreeFlowTravelTime;
    private float[] aggSegThruVolume;
	
    /**
     * Allocates every array field with zeroed contents; without this step each getter would return
     * null and an element write through it would throw NullPointerException.
     */
    public Segment() {
    	speedLimit = new float[3];
    	thruLanes = new float[3];
    	widthOfIntersection = new float[3];
    	lenWithRestrictiveMedian = new float[3];
    	lenWithNonRestrictiveMedian = new float[3];
    	percentWithCurb = new float[3];
    	nbrAcPtOnRight = new float[3];
    	percentWithPark = new float[3];
    	otherDelay = new float[3];
    	// 12+1 gives 13 entries, so index 12 is valid; for example acPtVolumeH[6][12] is the last
    	// element.
    	acPtVolumeH = new float[7][12+1];
    	acPtLaneH = new float[7][12+1];
		acPtLocation = new float[7];
    	// 5*60+1 evaluates to 301, so index 300 is the last valid position in the innermost
    	// dimension.
    	acPtArrivalFlowRateT = new float[3][7][5*60+1];
    	acPtPortionTimeBlockedH = new float[7][12+1];
    	acPtProbInsideLaneBlocked = new float[7][12+1];
    	acPtThruDelayH = new float[7][12+1];
    	runningTime = new float[3];
    	runningSpeed = new float[3];
    	thruDelay = new float[3];
    	thruStops = new float[3];
    	travelSpeed = new float[3];
    	spatialStops = new float[3];
    	// 18+1 gives 19 entries, so index 18 is the highest valid one.
    	spillbackTimeN = new float[18+1];
    	spillbackTimeSharedN = new float[18+1];
    	adjustedLength = new float[3];
    	baseFreeFlowSpeed = new float[3];
    	FreeFlowSpeed = new float[3];
    	// Four-level array created in one expression, so every inner 5-by-5 block exists at once
    	// and no row is null.
    	oDMatrix = new float[3][7][5][5];
    	asMatrix = new float[3][7][5][5];
    	originVol = new float[3][7][5];
    	destinationVol = new float[3][7][5];
    	// int elements start at 0, just as the float arrays start at 0.0f.
    	spillbackStateN = new int[3];
    	oldAcPtVolumeH = new float[7][12+1];
    	acPtSpillbackFactorH = new float[7][12+1];
    	lastAcPtSpillbackFactorH = new float[7][12+1];
    	
    	aggSegRunningTime = new float[3];
    	aggSegRunningSpeed = new float[3];
    	aggSegThruDelay = new float[3];
    	aggSegThruStops = new float[3];
    	aggSegTravelSpeed = new float[3];
    	aggSegSpatialStops = new float[3];
    	aggSegBaseFreeFlowSpeed = new float[3];
    	aggSegFreeFlowSpeed = new float[3];
    	aggSegBaseFreeFlowTravelTime = new float[3];
    	aggSegFreeFlowTravelTime = new float[3];
    	aggSegThruVolume = new float[3];
	}

	/**
	 * Returns the stored array itself, so writing speedLimit[0] on the result changes this
	 * segment; the other array getters behave the same way.
	 */
	public float[] getSpeedLimit() {
		return speedLimit;
	}

	/**
	 * Stores the caller's reference without copying or a length check; code that indexes up to 2,
	 * as the constructor's sizes allow, needs any replacement to have at least 3 entries.
	 */
	public void setSpeedLimit(float[] speedLimit) {
		this.speedLimit = speedLimit;
	}

	public float[] getThruLanes() {
		return thruLanes;
	}

	public void setThruLanes(float[] thruLanes) {
		this.thruLanes = thruLanes;
	}

	/**
	 * Returns 0 on a freshly built segment, because the constructor does not assign length.
	 */
	public float getLength() {
		return length;
	}

	public void setLength(float length) {
		this.length = length;
	}

	public float[] getWidthOfIntersection() {
		return widthOfIntersection;
	}

	public void setWidthOfIntersection(float[] widthOfIntersection) {
		this.widthOfIntersection = widthOfIntersection;
	}

	public float[] getLenWithRestrictiveMedian() {
		return lenWithRestrictiveMedian;
	}

	public void setLenWithRestrictiveMedian(
			float[] lenWithRestrictiveMedian) {
		this.lenWithRestrictiveMedian = lenWithRestrictiveMedian;
	}

	public float[] getLenWithNonRestrictiveMedian() {
		return lenWithNonRestrictiveMedian;
	}

	public void setLenWithNonRestrictiveMedian(
			float[] lenWithNonRestrictiveMedian) {
		this.lenWithNonRestrictiveMedian = lenWithNonRestrictiveMedian;
	}

	public float[] getPercentWithCurb() {
		return percentWithCurb;
	}

	public void setPercentWithCurb(float[] percentWithCurb) {
		this.percentWithCurb = percentWithCurb;
	}

	public float[] getNbrAcPtOnRight() {
		return nbrAcPtOnRight;
	}

	public void setNbrAcPtOnRight(float[] nbrAcPtOnRight) {
		this.nbrAcPtOnRight = nbrAcPtOnRight;
	}

	public float[] getPercentWithPark() {
		return percentWithPark;
	}

	public void setPercentWithPark(float[] percentWithPark) {
		this.percentWithPark = percentWithPark;
	}

	public float[] getOtherDelay() {
		return otherDelay;
	}

	public void setOtherDelay(float[] otherDelay) {
		this.otherDelay = otherDelay;
	}

	public float[][] getAcPtVolumeH() {
		return acPtVolumeH;
	}

	public void setAcPtVolumeH(float[][] acPtVolumeH) {
		this.acPtVolumeH = acPtVolumeH;
	}

	public float[][] getAcPtLaneH() {
		return acPtLaneH;
	}

	public void setAcPtLaneH(float[][] acPtLaneH) {
		this.acPtLaneH = acPtLaneH;
	}
	/**
	 * acPtLocation has 7 entries from the constructor, one per access-point slot.
	 */
	public float[] getAcPtLocation() {
		return acPtLocation;
	}
	/**
	 * A replacement shorter than the other access-point arrays' first dimension leaves shared
	 * indexes pointing past its end.
	 */
	public void setAcPtLocation(float[] acPtLocation) {
		this.acPtLocation = acPtLocation;
	}
	/**
	 * Reports only the last value stored by setNbrAccessPoints, or 0 if it was never called.
	 */
	public int getNbrAccessPoints() {
		return nbrAccessPoints;
	}

	public void setNbrAccessPoints(int nbrAccessPoints) {
		this.nbrAccessPoints = nbrAccessPoints;
	}

	public float[] getRunningTime() {
		return runningTime;
	}

	public void setRunningTime(float[] runningTime) {
		this.runningTime = runningTime;
	}

	public float[] getRunningSpeed() {
		return runningSpeed;
	}

	public void setRunningSpeed(float[] runningSpeed) {
		this.runningSpeed = runningSpeed;
	}

	public float[] getThruDelay() {
		return thruDelay;
	}

	public void setThruDelay(float[] thruDelay) {
		this.thruDelay = thruDelay;
	}

	public float[] getThruStops() {
		return thruStops;
	}

	public void setThruStops(float[] thruStops) {
		this.thruStops = thruStops;
	}

	
	public float[] getTravelSpeed() {
		return travelSpeed;
	}

	public void setTravelSpeed(float[] travelSpeed) {
		this.travelSpeed = travelSpeed;
	}

	public float[] getSpatialStops() {
		return spatialStops;
	}

	public void setSpatialStops(float[] spatialStops) {
		this.spatialStops = spatialStops;
	}

	public float[] getSpillbackTimeN() {
		return spillbackTimeN;
	}

	public void setSpillbackTimeN(float[] spillbackTimeN) {
		this.spillbackTimeN = spillbackTimeN;
	}

	public float[] getSpillbackTimeSharedN() {
		return spillbackTimeSharedN;
	}

	public void setSpillbackTimeSharedN(float[] spillbackTimeSharedN) {
		this.spillbackTimeSharedN = spillbackTimeSharedN;
	}

	public float[] getAdjustedLength() {
		return adjustedLength;
	}

	public void setAdjustedLength(float[] adjustedLength) {
		this.adjustedLength = adjustedLength;
	}

	public float[] getBaseFreeFlowSpeed() {
		return baseFreeFlowSpeed;
	}

	public void setBaseFreeFlowSpeed(float[] baseFreeFlowSpeed) {
		this.baseFreeFlowSpeed = baseFreeFlowSpeed;
	}

	

	/**
	 * Reads the field spelled FreeFlowSpeed with a capital F, which is distinct from
	 * baseFreeFlowSpeed.
	 */
	public float[] getFreeFlowSpeed() {
		return FreeFlowSpeed;
	}

	/**
	 * The parameter name differs in case from the field, so the plain assignment writes the field
	 * without needing this.
	 */
	public void setFreeFlowSpeed(float[] freeFlowSpeed) {
		FreeFlowSpeed = freeFlowSpeed;
	}
	
	
	/**
	 * Lower-case o after get matches the field name oDMatrix; callers must use exactly this
	 * spelling.
	 */
	public float[][][][] getoDMatrix() {
		return oDMatrix;
	}

	public void setoDMatrix(float[][][][] oDMatrix) {
		this.oDMatrix = oDMatrix;
	}

	public float[][][][] getAsMatrix() {
		return asMatrix;
	}

	public void setAsMatrix(float[][][][] asMatrix) {
		this.asMatrix = asMatrix;
	}

	public float[][][] getOriginVol() {
		return originVol;
	}

	public void setOriginVol(float[][][] originVol) {
		this.originVol = originVol;
	}

	public float[][][] getDestinationVol() {
		return destinationVol;
	}

	public void setDestinationVol(float[][][] destinationVol) {
		this.destinationVol = destinationVol;
	}
	/**
	 * The returned [3][7][301] array is the same one other holders see, so in-place updates of
	 * flow rates are shared.
	 */
	public float[][][] getAcPtArrivalFlowRateT() {
		return acPtArrivalFlowRateT;
	}

	public void setAcPtArrivalFlowRateT(float[][][] acPtArrivalFlowRateT) {
		this.acPtArrivalFlowRateT = acPtArrivalFlowRateT;
	}

	public float[][] getAcPtPortionTimeBlockedH() {
		return acPtPortionTimeBlockedH;
	}
	public void setAcPtPortionTimeBlockedH(float[][] acPtPortionTimeBlockedH) {
		this.acPtPortionTimeBlockedH = acPtPortionTimeBlockedH;
	}
	public float[][] getAcPtProbInsideLaneBlocked() {
		return acPtProbInsideLaneBlocked;
	}
	public void setAcPtProbInsideLaneBlocked(float[][] acPtProbInsideLaneBlocked) {
		this.acPtProbInsideLaneBlocked = acPtProbInsideLaneBlocked;
	}

	public float[][] getAcPtThruDelayH() {
		return acPtThruDelayH;
	}

	public void setAcPtThruDelayH(float[][] acPtThruDelayH) {
		this.acPtThruDelayH = acPtThruDelayH;
	}
	/**
	 * Elements are int, so fractional states cannot be stored here.
	 */
	public int[] getSpillbackStateN() {
		return spillbackStateN;
	}

	public void setSpillbackStateN(int[] spillbackStateN) {
		this.spillbackStateN = spillbackStateN;
	}
	/**
	 * Returns the array stored separately from acPtVolumeH; the two stay distinct unless a setter
	 * is given the same reference for both.
	 */
	public float[][] getOldAcPtVolumeH() {
		return oldAcPtVolumeH;
	}

	public void setOldAcPtVolumeH(float[][] oldAcPtVolumeH) {
		this.oldAcPtVolumeH = oldAcPtVolumeH;
	}

	public float[][] getAcPtSpillbackFactorH() {
		return acPtSpillbackFactorH;
	}

	public void setAcPtSpillbackFactorH(float[][] acPtSpillbackFactorH) {
		this.acPtSpillbackFactorH = acPtSpillbackFactorH;
	}

	/**
	 * Distinct from acPtSpillbackFactorH after construction, so writing one does not change the
	 * other unless both setters receive one array.
	 */
	public float[][] getLastAcPtSpillbackFactorH() {
		return lastAcPtSpillbackFactorH;
	}

	public void setLastAcPtSpillbackFactorH(float[][] lastAcPtSpillbackFactorH) {
		this.lastAcPtSpillbackFactorH = lastAcPtSpillbackFactorH;
	}

	public float[] getAggSegRunningTime() {
		return aggSegRunningTime;
	}

	public void setAggSegRunningTime(float[] aggSegRunningTime) {
		this.aggSegRunningTime = aggSegRunningTime;
	}

	public float[] getAggSegRunningSpeed() {
		return aggSegRunningSpeed;
	}

	public void setAggSegRunningSpeed(float[] aggSegRunningSpeed) {
		this.aggSegRunningSpeed = aggSegRunningSpeed;
	}

	public float[] getAggSegThruDelay() {
		return aggSegThruDelay;
	}

	public void setAggSegThruDelay(float[] aggSegThruDelay) {
		this.aggSegThruDelay = aggSegThruDelay;
	}

	public float[] getAggSegThruStops() {
		return aggSegThruStops;
	}

	public void setAggSegThruStops(float[] aggSegThruStops) {
		this.aggSegThruStops = aggSegThruStops;
	}

	public float[] getAggSegTravelSpeed() {
		return aggSegTravelSpeed;
	}

	public void setAggSegTravelSpeed(float[] aggSegTravelSpeed) {
		this.aggSegTravelSpeed = aggSegTravelSpeed;
	}

	public float[] getAggSegSpatialStops() {
		return aggSegSpatialStops;
	}

	public void setAggSegSpatialStops(float[] aggSegSpatialStops) {
		this.aggSegSpatialStops = aggSegSpatialStops;
	}

	public float[] getAggSegBaseFreeFlowSpeed() {
		return aggSegBaseFreeFlowSpeed;
	}

	public void setAggSegBaseFreeFlowSpeed(float[] aggSegBaseFreeFlowSpeed) {
		this.aggSegBaseFreeFlowSpeed = aggSegBaseFreeFlowSpeed;
	}

	public float[] getAggSegFreeFlowSpeed() {
		return aggSegFreeFlowSpeed;
	}

	public void setAggSegFreeFlowSpeed(float[] aggSegFreeFlowSpeed) {
		this.aggSegFreeFlowSpeed = aggSegFreeFlowSpeed;
	}

	public float[] getAggSegBaseFreeFlowTravelTime() {
		return aggSegBaseFreeFlowTravelTime;
	}

	public void setAggSegBaseFreeFlowTravelTime(float[] aggSegBaseFreeFlowTravelTime) {
		this.aggSegBaseFreeFlowTravelTime = aggSegBaseFreeFlowTravelTime;
	}

	public float[] getAggSegFreeFlowTravelTime() {
		return aggSegFreeFlowTravelTime;
	}

	public void setAggSegFreeFlowTravelTime(float[] aggSegFreeFlowTravelTime) {
		this.aggSegFreeFlowTravelTime = aggSegFreeFlowTravelTime;
	}

	/**
	 * Length 3 after construction, like the other aggSeg result arrays.
	 */
	public float[] getAggSegThruVolume() {
		return aggSegThruVolume;
	}

	/**
	 * Replacing this array leaves references handed out earlier by getAggSegThruVolume pointing at
	 * the old array.
	 */
	public void setAggSegThruVolume(float[] aggSegThruVolume) {
		this.aggSegThruVolume = aggSegThruVolume;
	}
}
