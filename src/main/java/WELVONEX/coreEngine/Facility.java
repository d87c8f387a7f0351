/*
 * Holds one corridor analysis: intersections and segments keyed by integer id, project
 * descriptors, calibration defaults, an origin-destination seed matrix and per-system result
 * arrays. The constructor builds a ready default of three intersections, two segments and a filled
 * seed matrix, so a new object can be used without any setter. Each getter returns the live map or
 * array rather than a copy, so a caller that edits it changes this facility's state directly. The
 * intersection count is held two ways: getNumOfIntersection returns a count cached at construction
 * or in setIntersectionList, while getNbrIntersections reads the current map size.
 */
package WELVONEX.coreEngine;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * Corridor object with parameters as instance variables of segments and
 * intersections
 * 
 */
public class Facility implements Serializable {
	/**
	 * Fixed so that serialized facilities can still be read after the class changes; changing this
	 * value makes Java reject older serialized objects with InvalidClassException.
	 */
	private static final long serialVersionUID = 8860114469863492766L;
	/**
	 * The constructor fills a TreeMap, so iteration runs in ascending id order; a map passed to
	 * setIntersectionList replaces it and keeps whatever ordering its own type gives.
	 */
	private Map<Integer, Intersection> intersectionList; // Integer is id of
															// intersection,
															// value is a
															// intersection
															// object
	private Map<Integer, Segment> segmentList; // Integer is id of segment,
												// value is a segment object
	private String analysisType = "iso"; // analysis type is isolated by default
	/**
	 * The descriptive String fields below stay null until their setters are called, unlike
	 * projectName, which starts as an empty string.
	 */
	private String location;
	private String agency;
	private String agencyLocation;
	/**
	 * Defaults to 2 and is only read and written through its getter and setter here.
	 */
	private int directionForMovement2 = 2;
	private String analysisPeriod;
	private String analysisPeriodTime;
	private int analysisYear;
	private String analystName;
	/**
	 * Starts as "other"; the setter accepts any string without checking it against a set of
	 * values.
	 */
	private String areaType = "other";
	private int multiPeriod = 1;
	/**
	 * Cached count kept in step only by the constructor and setIntersectionList; entries added to
	 * or removed from the map returned by getIntersectionList do not update it.
	 */
	private int numOfIntersection; // number of intersection
	private int cycleLength = 100;
	/**
	 * Calibration default used until a setter replaces it; no setter in this class checks ranges
	 * for any of these values.
	 */
	private float totalMiles = 0.68f;
	/**
	 * Defaults to 18.
	 */
	private int iChap = 18;
	private float analysisTime = 0.25f;
	private float satFlowRate = 1900f;
	/**
	 * Stored as a float although its default is the whole number 2.
	 */
	private float sneakers = 2;
	
	/**
	 * Defaults to 35; the setter accepts zero or negative values unchanged.
	 */
	private int maxIterations = 35;
	private float distBetweenStoredVeh = 8f;
	private float leftTurnEquivalency = 1.05f;
	private float rightTurnEquivalency = 1.18f;
	private float criticalLeftTurnGap = 4.5f;
	private float followUpLeftTurnGap_excl = 2.5f;
	private float decelRate = 4f;
	private float accelRate = 3.5f;
	private float stopSpeed = 5f;
	private float criticalMergeGap = 3.7f;
	private float queLengthPercent = 50f;
	private float heavyVehEquivalency = 2f;
	/**
	 * Car and truck lengths are separate defaults (25 and 45); nothing here derives one value from
	 * the other.
	 */
	private float storedCarLength = 25f;
	private float storedTruckLength = 45f;
	private float portionPushingButton = 0.51f;
	/**
	 * Has the same default as storedCarLength but is an independent field, so setting either one
	 * leaves the other unchanged.
	 */
	private float storedVehLength = 25f;
	private float rightTurnSpeed = 20f;
	/**
	 * Minimum and maximum platoon headway (1.5 and 3.6 by default) are set separately; no code
	 * here keeps the minimum below the maximum.
	 */
	private float minPlatoonHdwy = 1.5f;
	private float maxPlatoonHdwy = 3.6f;
	private float maxBayLength = 250f;
	private float criticalGapMajorLeft = 4.1f;
	private float followUpTimeMajorLeft = 2.2f;
	/**
	 * Independent of rightTurnEquivalency (1.18); each has its own getter and setter.
	 */
	private float acPtRightTurnEquivalency = 2.2f;
	private float acPtDecelRate = 6.7f;

	/**
	 * A 5 by 5 matrix, origins and destinations 1 to 4; row 0 and column 0 are unused.
	 */
	private float[][] oDSeeds;

	// Other variables
	private float controllingTime;
	/**
	 * Result arrays start with three zeroed slots; their setters store whatever array is passed,
	 * so the length of three holds only until one is replaced.
	 */
	private float[] systemTravelTime = new float[3];
	private float[] systemStopRate = new float[3];
	private float[] systemTravelSpeed = new float[3];
	private float[] systemSpatialStops = new float[3];
	/**
	 * The agg arrays mirror the system arrays above in shape and default zeros but are separate
	 * objects, so writing to one does not touch its partner.
	 */
	private float[] aggSystemTravelTime = new float[3];
	private float[] aggSystemStopRate = new float[3];
	private float[] aggSystemTravelSpeed = new float[3];
	private float[] aggSystemSpatialStops = new float[3];
	private float[] aggSystemBaseFreeFlowSpeed = new float[3];
	private float[] aggSystemFreeFlowSpeed = new float[3];
	private float[] aggSystemBaseFreeFlowTravelTime = new float[3];
	private float[] aggSystemFreeFlowTravelTime = new float[3];

	/**
	 * Starts at zero until setOldAnalysisTime is called.
	 */
	private float oldAnalysisTime;
	/**
	 * Fixed at 51 zeroed slots by default; the setter may swap in an array of any length.
	 */
	private float[] listAnalysisTimes = new float[51];

	private String projectName = "";

	/**
	 * Builds the default corridor; every map and the seed matrix exist after this runs, so the
	 * getters never return null unless a setter later stores null.
	 */
	public Facility() {
		// default 3 intersections
		intersectionList = new TreeMap<Integer, Intersection>();
		// A fresh Intersection is created before each put; reusing one object would make ids 1 to
		// 3 share and change the same intersection.
		Intersection i = new Intersection();
		intersectionList.put(1, i);
		i = new Intersection();
		intersectionList.put(2, i);
		i = new Intersection();
		intersectionList.put(3, i);
		// Set by hand to match the three entries put above, since this constructor does not go
		// through setIntersectionList.
		numOfIntersection = 3;

		// add 2 segments
		segmentList = new TreeMap<Integer, Segment>();
		// Same pattern as the intersections: ids 1 and 2, each with its own Segment object.
		Segment s = new Segment();
		segmentList.put(1, s);
		s = new Segment();
		segmentList.put(2, s);

		// Rows 1 to 4 of each column 1 to 3 sum to 1.00. Column 4 sums to 1.00 as well (0.02 +
		// 0.97 + 0.01 + 0.0). Row 0 and column 0 are unused, as in every OD array.
		oDSeeds = new float[5][5];
		oDSeeds[1][1] = 0.02f;
		oDSeeds[1][2] = 0.1f;
		oDSeeds[1][3] = 0.05f;
		oDSeeds[1][4] = 0.02f;
		// Row 2 carries most of each column (0.78 to 0.97), with rows 1, 3 and 4 sharing the
		// remainder.
		oDSeeds[2][1] = 0.91f;
		oDSeeds[2][2] = 0.78f;
		oDSeeds[2][3] = 0.92f;
		oDSeeds[2][4] = 0.97f;
		oDSeeds[3][1] = 0.05f;
		oDSeeds[3][2] = 0.1f;
		oDSeeds[3][3] = 0.02f;
		oDSeeds[3][4] = 0.01f;
		oDSeeds[4][1] = 0.02f;
		oDSeeds[4][2] = 0.02f;
		oDSeeds[4][3] = 0.01f;
		oDSeeds[4][4] = 0.0f;
	}

	/**
	 * Getters and Setters
	 */

	public Map<Integer, Intersection> getIntersectionList() {
		// Returns the stored map itself, so puts and removes through it change this facility, but
		// not the cached numOfIntersection.
		return intersectionList;
	}

	/**
	 * Stores the caller's map without copying, so later changes the caller makes to it are visible
	 * here.
	 */
	public void setIntersectionList(Map<Integer, Intersection> intersectionList) {
		this.intersectionList = intersectionList;
		// The field is assigned before size() is called, so a null argument leaves the field null
		// and throws NullPointerException.
		this.numOfIntersection = this.intersectionList.size();
	}

	public Map<Integer, Segment> getSegmentList() {
		return segmentList;
	}

	/**
	 * Unlike setIntersectionList, no count is cached here; getNbrSegments reads the size of
	 * whichever map is stored at call time.
	 */
	public void setSegmentList(Map<Integer, Segment> segmentList) {
		this.segmentList = segmentList;
	}

	public String getAnalysisType() {
		return analysisType;
	}

	public void setAnalysisType(String analysisType) {
		this.analysisType = analysisType;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getAgency() {
		return agency;
	}

	public void setAgency(String agency) {
		this.agency = agency;
	}

	public String getAgencyLocation() {
		return agencyLocation;
	}

	public void setAgencyLocation(String agencyLocation) {
		this.agencyLocation = agencyLocation;
	}

	public int getDirectionForMovement2() {
		return directionForMovement2;
	}

	public void setDirectionForMovement2(int directionForMovement2) {
		this.directionForMovement2 = directionForMovement2;
	}

	public String getAnalysisPeriod() {
		return analysisPeriod;
	}

	public void setAnalysisPeriod(String analysisPeriod) {
		this.analysisPeriod = analysisPeriod;
	}

	public String getAnalysisPeriodTime() {
		return analysisPeriodTime;
	}

	public void setAnalysisPeriodTime(String analysisPeriodTime) {
		this.analysisPeriodTime = analysisPeriodTime;
	}

	public int getAnalysisYear() {
		return analysisYear;
	}

	public void setAnalysisYear(int analysisYear) {
		this.analysisYear = analysisYear;
	}

	public String getAnalystName() {
		return analystName;
	}

	public void setAnalystName(String analystName) {
		this.analystName = analystName;
	}

	public String getAreaType() {
		return areaType;
	}

	public void setAreaType(String areaType) {
		this.areaType = areaType;
	}

	/**
	 * Returns the cached count; getNbrIntersections gives the live size of the map instead.
	 */
	public int getNumOfIntersection() {
		return numOfIntersection;
	}

	public int getCycleLength() {
		return cycleLength;
	}

	public void setCycleLength(int cycleLength) {
		this.cycleLength = cycleLength;
	}

	public float getTotalMiles() {
		return totalMiles;
	}

	public void setTotalMiles(float totalMiles) {
		this.totalMiles = totalMiles;
	}

	public float getAnalysisTime() {
		return analysisTime;
	}

	public void setAnalysisTime(float analysisTime) {
		this.analysisTime = analysisTime;
	}

	public int getMaxIterations() {
		return maxIterations;
	}

	public void setMaxIterations(int maxIterations) {
		this.maxIterations = maxIterations;
	}

	public float getSneakers() {
		return sneakers;
	}

	public void setSneakers(float sneakers) {
				this.sneakers = sneakers;
	}

	public float getRightTurnSpeed() {
		return rightTurnSpeed;
	}

	public void setRightTurnSpeed(float rightTurnSpeed) {
		this.rightTurnSpeed = rightTurnSpeed;
	}

	public float getAcPtDecelRate() {
		return acPtDecelRate;
	}

	public void setAcPtDecelRate(float acPtDecelRate) {
		this.acPtDecelRate = acPtDecelRate;
	}

	public float getDecelRate() {
		return decelRate;
	}

	public void setDecelRate(float decelRate) {
		this.decelRate = decelRate;
	}

	public float getAccelRate() {
		return accelRate;
	}

	public void setAccelRate(float accelRate) {
		this.accelRate = accelRate;
	}

	public float getStopSpeed() {
		return stopSpeed;
	}

	public void setStopSpeed(float stopSpeed) {
		this.stopSpeed = stopSpeed;
	}

	public float getQueLengthPercent() {
		return queLengthPercent;
	}

	public void setQueLengthPercent(float queLengthPercent) {
		this.queLengthPercent = queLengthPercent;
	}

	public float getPortionPushingButton() {
		return portionPushingButton;
	}

	public void setPortionPushingButton(float portionPushingButton) {
		this.portionPushingButton = portionPushingButton;
	}
	
	public float getCriticalLeftTurnGap() {
		return criticalLeftTurnGap;
	}

	public void setCriticalLeftTurnGap(float criticalLeftTurnGap) {
		this.criticalLeftTurnGap = criticalLeftTurnGap;
	}

	public float getFollowUpLeftTurnGap_excl() {
		return followUpLeftTurnGap_excl;
	}

	public void setFollowUpLeftTurnGap_excl(float followUpLeftTurnGap_excl) {
		this.followUpLeftTurnGap_excl = followUpLeftTurnGap_excl;
	}

	public float getCriticalGapMajorLeft() {
		return criticalGapMajorLeft;
	}

	public void setCriticalGapMajorLeft(float criticalGapMajorLeft) {
		this.criticalGapMajorLeft = criticalGapMajorLeft;
	}

	public float getFollowUpTimeMajorLeft() {
		return followUpTimeMajorLeft;
	}

	public void setFollowUpTimeMajorLeft(float followUpTimeMajorLeft) {
		this.followUpTimeMajorLeft = followUpTimeMajorLeft;
	}

	public float getCriticalMergeGap() {
		return criticalMergeGap;
	}

	public void setCriticalMergeGap(float criticalMergeGap) {
		this.criticalMergeGap = criticalMergeGap;
	}

	public float getMinPlatoonHdwy() {
		return minPlatoonHdwy;
	}

	public void setMinPlatoonHdwy(float minPlatoonHdwy) {
		this.minPlatoonHdwy = minPlatoonHdwy;
	}

	public float getMaxPlatoonHdwy() {
		return maxPlatoonHdwy;
	}

	public void setMaxPlatoonHdwy(float maxPlatoonHdwy) {
		this.maxPlatoonHdwy = maxPlatoonHdwy;
	}

	public float getStoredVehLength() {
		return storedVehLength;
	}

	public void setStoredVehLength(float storedVehLength) {
		this.storedVehLength = storedVehLength;
	}

	public float getStoredCarLength() {
		return storedCarLength;
	}

	public void setStoredCarLength(float storedCarLength) {
		this.storedCarLength = storedCarLength;
	}

	public float getStoredTruckLength() {
		return storedTruckLength;
	}

	public void setStoredTruckLength(float storedTruckLength) {
		this.storedTruckLength = storedTruckLength;
	}

	public float getDistBetweenStoredVeh() {
		return distBetweenStoredVeh;
	}

	public void setDistBetweenStoredVeh(float distBetweenStoredVeh) {
		this.distBetweenStoredVeh = distBetweenStoredVeh;
	}

	public float getMaxBayLength() {
		return maxBayLength;
	}

	public void setMaxBayLength(float maxBayLength) {
		this.maxBayLength = maxBayLength;
	}

	public float getSatFlowRate() {
		return satFlowRate;
	}

	public void setSatFlowRate(float satFlowRate) {
		this.satFlowRate = satFlowRate;
	}

	public float getHeavyVehEquivalency() {
		return heavyVehEquivalency;
	}

	public void setHeavyVehEquivalency(float heavyVehEquivalency) {
		this.heavyVehEquivalency = heavyVehEquivalency;
	}

	public float getLeftTurnEquivalency() {
		return leftTurnEquivalency;
	}

	public void setLeftTurnEquivalency(float leftTurnEquivalency) {
		this.leftTurnEquivalency = leftTurnEquivalency;
	}

	public float getRightTurnEquivalency() {
		return rightTurnEquivalency;
	}

	public void setRightTurnEquivalency(float rightTurnEquivalency) {
		this.rightTurnEquivalency = rightTurnEquivalency;
	}

	public float getAcPtRightTurnEquivalency() {
		return acPtRightTurnEquivalency;
	}

	public void setAcPtRightTurnEquivalency(float acPtRightTurnEquivalency) {
		this.acPtRightTurnEquivalency = acPtRightTurnEquivalency;
	}

	/**
	 * Returns the live 5 by 5 matrix; edits to it change the seeds used by any later reader.
	 */
	public float[][] getoDSeeds() {
		return oDSeeds;
	}

	/**
	 * Stores any array as given; code that indexes rows and columns 1 to 4, as the default layout
	 * does, needs at least a 5 by 5 array.
	 */
	public void setoDSeeds(float[][] oDSeeds) {
		this.oDSeeds = oDSeeds;
	}

	public int getMultiPeriod() {
		return multiPeriod;
	}

	public void setMultiPeriod(int multiPeriod) {
		this.multiPeriod = multiPeriod;
	}

	/**
	 * Reads the current map size on every call, so it reflects entries added through
	 * getIntersectionList, and throws NullPointerException if the map was set to null.
	 */
	public int getNbrIntersections() {
		return this.intersectionList.size();
	}

	/**
	 * Live size of the stored segment map; 2 for a freshly built facility.
	 */
	public int getNbrSegments() {
		return this.segmentList.size();
	}

	public int getiChap() {
		return iChap;
	}

	public void setiChap(int iChap) {
		this.iChap = iChap;
	}

	public float getControllingTime() {
		return controllingTime;
	}

	public void setControllingTime(float controllingTime) {
		this.controllingTime = controllingTime;
	}

	/**
	 * Result arrays are returned by reference, so callers may fill slots in place without calling
	 * the matching setter.
	 */
	public float[] getSystemTravelTime() {
		return systemTravelTime;
	}

	public void setSystemTravelTime(float[] systemTravelTime) {
		this.systemTravelTime = systemTravelTime;
	}

	public float[] getSystemStopRate() {
		return systemStopRate;
	}

	public void setSystemStopRate(float[] systemStopRate) {
		this.systemStopRate = systemStopRate;
	}

	public float[] getSystemTravelSpeed() {
		return systemTravelSpeed;
	}

	public void setSystemTravelSpeed(float[] systemTravelSpeed) {
		this.systemTravelSpeed = systemTravelSpeed;
	}

	public float[] getSystemSpatialStops() {
		return systemSpatialStops;
	}

	public void setSystemSpatialStops(float[] systemSpatialStops) {
		this.systemSpatialStops = systemSpatialStops;
	}

	public float[] getAggSystemTravelTime() {
		return aggSystemTravelTime;
	}

	public void setAggSystemTravelTime(float[] aggSystemTravelTime) {
		this.aggSystemTravelTime = aggSystemTravelTime;
	}

	public float[] getAggSystemStopRate() {
		return aggSystemStopRate;
	}

	public void setAggSystemStopRate(float[] aggSystemStopRate) {
		this.aggSystemStopRate = aggSystemStopRate;
	}

	public float[] getAggSystemTravelSpeed() {
		return aggSystemTravelSpeed;
	}

	public void setAggSystemTravelSpeed(float[] aggSystemTravelSpeed) {
		this.aggSystemTravelSpeed = aggSystemTravelSpeed;
	}

	public float[] getAggSystemSpatialStops() {
		return aggSystemSpatialStops;
	}

	public void setAggSystemSpatialStops(float[] aggSystemSpatialStops) {
		this.aggSystemSpatialStops = aggSystemSpatialStops;
	}

	public float[] getAggSystemBaseFreeFlowSpeed() {
		return aggSystemBaseFreeFlowSpeed;
	}

	public void setAggSystemBaseFreeFlowSpeed(float[] aggSystemBaseFreeFlowSpeed) {
		this.aggSystemBaseFreeFlowSpeed = aggSystemBaseFreeFlowSpeed;
	}

	public float[] getAggSystemFreeFlowSpeed() {
		return aggSystemFreeFlowSpeed;
	}

	public void setAggSystemFreeFlowSpeed(float[] aggSystemFreeFlowSpeed) {
		this.aggSystemFreeFlowSpeed = aggSystemFreeFlowSpeed;
	}

	public float[] getAggSystemBaseFreeFlowTravelTime() {
		return aggSystemBaseFreeFlowTravelTime;
	}

	public void setAggSystemBaseFreeFlowTravelTime(
			float[] aggSystemBaseFreeFlowTravelTime) {
		this.aggSystemBaseFreeFlowTravelTime = aggSystemBaseFreeFlowTravelTime;
	}

	public float[] getAggSystemFreeFlowTravelTime() {
		return aggSystemFreeFlowTravelTime;
	}

	public void setAggSystemFreeFlowTravelTime(
			float[] aggSystemFreeFlowTravelTime) {
		this.aggSystemFreeFlowTravelTime = aggSystemFreeFlowTravelTime;
	}

	public float getOldAnalysisTime() {
		return oldAnalysisTime;
	}

	public void setOldAnalysisTime(float oldAnalysisTime) {
		this.oldAnalysisTime = oldAnalysisTime;
	}

	/**
	 * Returns the stored array itself; writes into it persist in this facility.
	 */
	public float[] getListAnalysisTimes() {
		return listAnalysisTimes;
	}

	public void setListAnalysisTimes(float[] listAnalysisTimes) {
		this.listAnalysisTimes = listAnalysisTimes;
	}

	public String getProjectName() {
		return projectName;
	}

	/**
	 * Accepts null, in which case getProjectName returns null instead of the empty default.
	 */
	public void setProjectName(String proj) {
		projectName = proj;
	}

}
