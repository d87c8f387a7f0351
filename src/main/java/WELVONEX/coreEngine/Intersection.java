/*
 * Keeps the state of one traffic intersection as plain arrays: link inputs in 19 slots, phase and
 * timer values in 9, and per-timer lane-group tables of 9 rows by 4 columns, each with a plain
 * getter and setter. The constructor allocates every array that has no field initializer and fills
 * one fixed table, timerPhaseAssign; apart from that the class computes nothing. Getters return
 * the stored array itself and setters keep the reference they are handed. Any code holding an
 * Intersection therefore reads and writes these arrays in place, and every other holder sees those
 * changes. The whole object is Serializable, so all these arrays travel together when it is
 * written out and read back.
 */
package WELVONEX.coreEngine;

import java.io.Serializable;

/**
 * No readObject or writeObject is defined, so default Java serialization writes every instance
 * field; each one is a primitive, a String or an array of these, which that mechanism handles
 * without extra code.
 */
public class Intersection implements Serializable 
{
	/**
	 * Kept constant so a stream written before a field is added still reads afterwards; the added
	 * field then comes back as null or zero, because deserialization runs neither this constructor
	 * nor the field initializers. Changing the type of an existing field makes old streams fail to
	 * read even with this id unchanged.
	 */
	private static final long serialVersionUID = 2934398790900461430L;

	/**  Intersection details
	NOTE:: To distinguis multiple NorthBound link from just one North bound link 
		   We use an (N=NorthBound, S=SouthBound, E=EastBound, W= WestBound, NE,SE,NW,SW)
		   an Underscrore followed by an interger 1,2.3 to denote the no. of such type in that direction. For e.g N_1, S_1,
		   There should not be any subsquent number without a unique direction. For e.g: N_1 then immediate next should be N_3
		   For NorthWest multiple Link: N_1_NW_1, N_2_NW_2
	It is made sure there is always one such link in incoming direction. So after West Direction should come to Central Link

	 Sequence NOrthBoundWestBoundEastBound
	 	N_1,N_2,W_1,W_2,W_3,W_4,NW_1,NE_1,CL/CE/CR,N_1_E_1,N_1_NE_1,E_1,E_2,E_3,E_4,SE_1,S_1,SE_1,SW_1,--> 19  variables insiide the interesection
	*/
	
	
	/**
	 * Intersection Details extracted from the GUI.
	 */
	
	//Link Based information 
	
	//Volume Details
	// 19 links in the network
	private float[] intVolumeN = new float[19];
	/**
	 * Indexed [count type][link], the reverse of intLaneGroupVolumeN's [link][group] order, so
	 * intMultiPeriodCountN[1][4] is the hourly count for link slot 4.
	 */
	private float[][] intMultiPeriodCountN=new float[5][19];// [0] for 15min count, [1] hourly count, [2] peak 15min,[3] 1hour peak15min,[4] Time Of The Day
	/**
	 * Each per-link array here uses slot k for the same link k as intVolumeN, and holds zeros from
	 * its initializer until a setter replaces it.
	 */
	private float [] intRTORVolumeN=new float[19];
	private float[] intUnsigVolumeN=new float[19];
	private float[] intUnsigDelayN=new float[19];
	private float[] intUnsigStopsN=new float[19];
	private float[]	intPlatoonRatioN=new float[19];
	/**
	 * Entries start as null until filled, so code comparing an entry with a flag value has to
	 * handle slots that were never set.
	 */
	private String[] IntRightLaneInfluenceN=new String[19];//Y->Left,Right Lane Influence
	/**
	 * IntInitialQueN, IntSpeedLimitN and IntSatFlowN begin with a capital while their accessors
	 * read getIntInitialQueN and so on; default serialization records the field name, not the
	 * accessor name, so renaming any of these fields makes older streams load it as null.
	 */
	private float[] IntInitialQueN=new float[19];
	private float[] IntSpeedLimitN = new float[19];
	private float[] IntSatFlowN=new float[19];
	private float[] intPctHeavyVehN=new float[19]; 
	private float[] intLaneUseFactorN=new float[19];
	private float[] intStartUpLostTimeN = new float[19];
	private float[] intEndUseN = new float[19];
	private float[] intFilterFactorN = new float[19];
	private float[] intPedVolumeN = new float[19];
	private float[] intBikeVolumeN = new float[19];
	
	/**
	 * Shares the link index with intLaneGroupVolumeN below; its entries start as null.
	 */
	private String[] intLaneGroupVolumeUseN=new String[19];
	/**
	 * Laid out [link][group], with four group columns per link, the same column count as the
	 * per-timer [9][4] tables; all 76 cells start at zero.
	 */
	private float [][] intLaneGroupVolumeN=new float[19][4];
	
	//Lanes Details
	private int[] intLanesN=new int[19];
	/**
	 * intLanesN above holds lane counts as int, while intReceivedLanesN below keeps its values as
	 * float, so copying from the float array into intLanesN needs an explicit cast per element.
	 */
	private float[] intBayLengthN=new float[19];
	private float[] intDetectorLengthN = new float [19];
	/**
	 * Entries start as null until filled.
	 */
	private String[] intLaneAssignN=new String[19];	
	private float [] intReceivedLanesN=new float[19];
	
	/**
	 * Entries start as null; intParkingManeuversN and intBusStopRateN beside it are floats that
	 * start at zero.
	 */
	private String [] intParkingPresenceN=new String[19];
	private float[] intParkingManeuversN=new float[19];
	private float[] intBusStopRateN=new float[19];
	
	/**
	 * Signal Details extracted from the Control File
	 * */	
	
	//Phase Based information
	private float [] phasePassTimeN       =new float[9];
	/**
	 * Each phase array has nine slots, matching the nine rows of timerPhaseAssign, whose row 0 the
	 * constructor leaves all zero while rows 1 to 8 carry their own number in column 0.
	 */
	private float [] phaseMinGreenN       =new float[9];
	/**
	 * These five int arrays are stored as int, not boolean, so any value a caller sets is kept as
	 * given; all start at 0.
	 */
	private int [] phaseRecall2MaxN        =new int[9];
	private int [] phaseRecallOnN          =new int[9];
	private int [] phaseDualEntryN         =new int[9];
	private int [] phaseGapOutN            =new int[9];
	private int [] phaseDallasN            =new int[9];
	/**
	 * The only instance scalar with a starting value, so an Intersection whose setter is never
	 * called works with a cycle of 100.0.
	 */
	private float cycleLength=100.0f;
	private float [] phaseMaxGreenN       =new float[9];
	private float [] phaseYellowN         =new float[9];
	private float [] phaseRedClearN       =new float[9];
	private float [] phasePedGreenN       =new float[9];
	private int [] phaseRecall2PedN        =new int[9];
	/**
	 * Named like the timer arrays but created by a field initializer with the phase inputs, so it
	 * already holds nine zeros before the constructor body runs.
	 */
	private int [] timerProtPermWithShared =new int[9];
	private float [] phaseSplitsN = new float[9];
	/**
	 * referencePhase, offset, referencePoint and forceMode have no initializer and so start at 0
	 * or 0.0 until set.
	 */
	private int referencePhase;
	private float offset;
	private int referencePoint;
	private int forceMode;
	/**
	 * The three String phase arrays start with nine null entries each; phaseProtRightN below is an
	 * int array starting at zeros.
	 */
	private String [] phaseMovementN = new String[9];
	private String [] phaseSequenceN = new String[9];
	private String [] phaseLeftModeN = new String[9];
	private int []    phaseProtRightN = new int[9]; 

	// movements assigned to each phase timer
	private int[][] timerPhaseAssign;
	
	//Intersection Data derived from Intersection Details
	private float[]        phaseIntergreenN;
	/**
	 * From here on the arrays have no initializer; the constructor allocates each one, after the
	 * field initializers above have already run.
	 */
	private float[]      intOriginalVolumeN;        //Total Volume after adjusting for right turn on red, bikes and pedestrian interference
	private float[] 		intSaturatedCapacityN; // Saturated capacity for total approaches
	private float[]           intCapacityN;       // Capacity for the total intersection
	/**
	 * The constructor gives intApproachDelay and intApproachVolume nine slots each, while
	 * intApproachStops gets 19.
	 */
	private float[]           intApproachDelay;
	private float[]           intApproachVolume;
	private float[]	        IntPortionOnGreenN;
	private float []        IntLaneGradeHVAreaFactorsN;
	private float[]	        IntMidSegCapFactorN;
	private float[]	        IntSpillbackFactorN;
	/**
	 * Public as well as reachable through its accessors, so code may read or swap this array
	 * directly without the getter; the same holds for intParkBusSatFlowAdjN, timerProtRTSatFlow
	 * and timerProtRTEffGreen.
	 */
	public float[]			intPedBikeSatFlowAdjN; // factor to account for pedestrian interference
	public float[]			intParkBusSatFlowAdjN; // factor to account for parking and bus blockages
	private float[]	        intApproachStops;
	private float[] intDischargeVolumeN;

	/**
	 * Nine timer rows by four columns, created in the constructor like the lane-group tables
	 * below.
	 */
	private float [][] timerMvmtSatFlow;

	//Signal Data derived from Phase Based Details
    private float []		timerDuration;
	/**
	 * timerDuration and the five arrays from here down hold one value per timer, nine slots each,
	 * allocated in the constructor.
	 */
	private float [] 		timerIntergreen;
	private float [] 		timerMaxGreen;
	private float [] 		timerGreenExtension;
	private float []		timerProbOfPhaseCall;
	private float []		timerProbMaxOut;

	//lane within an intersection computation
	private float [][]		timerQueServeTime;
	private float [][]		timerQueClearTime;
	
	//movement-lane based computation
	//                                 timer   [0]   [1]   [2]    [3]
	private float [][]              timerGroupInitialQue;
	private float [][]              timerGroupFilterFactor;
	private float [][]              timerGroupCapacity;
	private float [][]              timerGroupAvailCapacity;
	private float [][]              timerGroupUniformDelay;
	private float [][]              timerGroupIncDelay;
	private float [][]              timerGroupD3Delay;
	private float [][]              timerGroupSatFlow;
	private float [][]				timerGroupLanes;
	/**
	 * The only String table in the per-timer set; its 36 cells start as null.
	 */
	private String[][]				timerGroupAssignedLanes;
	private float [][]              timerGroupVolume;
	private float [][]              timerGroupSaturatedDelay;
	private float [][]              timerGroupSaturatedCapacity;
	private float [][]              timerGroupFinalQue;
	private float [][]              timerGroupQueClearTime;		
	/**
	 * Declared float with nine slots, so whatever case value is stored comes back as a float and
	 * has to be compared or cast with that in mind.
	 */
	private float [] caseNo; //for capacity equation
	
	/**
	 * Queue and stop tables share the [9][4] shape, so a cell [t][g] in one can be lined up with
	 * the same cell in any other.
	 */
	private float [][]         timerGroupUniformQueue;
	private float [][]          timerGroupIncQueue;
	private float [][]           timerGroupQ3Queue;
	private float [][]     timerGroupSaturatedQueue;
	private float [][]       timerGroupStorageRatio;
	private float [][]            timerGroupQueFactor;
	private float[][]        timerGroupUniformStops;
    private float[][]         timerGroupIncStops;
    private float[][]         timerGroupH3Stops;
    private float[][]         timerGroupSaturatedStops;

	
	
	
	/**
	 * One value per timer in each of these nine-slot arrays; none of them has a group column.
	 */
	private float [] timerPermSatFlow;
	private float [] timerGdiffSatFlow;
	private float [] timerSharedSatFlowS_in;
	private float [] timerSharedSatFlowS_out;
	private float [] timerSharedSatFlowS_in_prot;
	private float [] timerPermEffGreen;
	private float [] timerPermServeTime;
	private float []  timerPermL1_LT;
	private float []  timerPermEU_LT;
	private float [] timerPermQueServeTime;
	private float [] timerTimeToFirstBlk;
	private float [] timerQueServeTimeBeforeBlk;
	private float [] timerPortionLeftsInsideLane;//0<=p<=1.0
	private float [] timerPortionRightsOutsideLane;//0<=p<=1.0
	private float [] timerMaxAllowHdwy;
	public float [] timerProtRTSatFlow;
	public float [] timerProtRTEffGreen;
	
	//start time and end time based on CycleLength
	private float [] timerStartTime;
	private float [] timerEndTime;
	
	//history info from the previous time period
	private float [] oldIntVolumeN;        // Total volume as of the present alg. run
	/**
	 * Sized 19 like IntSpillbackFactorN, so the two can be compared or copied slot for slot.
	 */
	private float [] lastIntSpillbackFactorN; 
	
	/**
	 * Each has the [9][4] shape of the timerGroup table with the matching name, so element [t][g]
	 * lines up between the two.
	 */
	private float [][]   aggTimerGroupUniformDelay;
	private float [][]   aggTimerGroupIncDelay;
	private float [][]   aggTimerGroupD3Delay;
	private float [][]              aggTimerGroupVolume;
	private float [][]    aggTimerGroupUniformStops;
    private float [][]     aggTimerGroupIncStops;
    private float[][]      aggTimerGroupH3Stops;

	/**
	 * Class constructor.
	 */
	public Intersection()
	{
		// Built as nine row references first, then each row is created with four int columns that
		// start at zero, so only the non-zero cells need assigning.
		int[][] assign = new int[9][];
		// Row 0 is left all zero.
		assign[0] = new int[4];
		assign[1] = new int[4];
		// Odd rows 1, 3, 5 and 7 get their own number in columns 0 and 1, with columns 2 and 3
		// left at 0; row 3, for example, ends as {3, 3, 0, 0}.
		assign[1][0] = 1;
		assign[1][1] = 1;
		assign[2] = new int[4];
		// Even rows 2, 4, 6 and 8 get their own number in columns 0 and 2 and that number plus 10
		// in column 3, with column 1 left at 0; row 2 ends as {2, 0, 2, 12} and row 8 as {8, 0, 8,
		// 18}.
		assign[2][0] = 2;
		assign[2][2] = 2;
		assign[2][3] = 12;
		assign[3] = new int[4];
		assign[3][0] = 3;
		assign[3][1] = 3;
		assign[4] = new int[4];
		assign[4][0] = 4;
		assign[4][2] = 4;
		assign[4][3] = 14;
		assign[5] = new int[4];
		assign[5][0] = 5;
		assign[5][1] = 5;
		assign[6] = new int[4];
		assign[6][0] = 6;
		assign[6][2] = 6;
		assign[6][3] = 16;
		assign[7] = new int[4];
		assign[7][0] = 7;
		assign[7][1] = 7;
		assign[8] = new int[4];
		assign[8][0] = 8;
		assign[8][2] = 8;
		assign[8][3] = 18;
		// This is only the starting table; setTimerPhaseAssign can later replace it with an array
		// of any shape.
		this.timerPhaseAssign = assign;
		// Per-phase and per-timer arrays get nine slots and per-link arrays get 19, the same sizes
		// as the input arrays declared with initializers.
		this.phaseIntergreenN = new float[9];
		this.intOriginalVolumeN = new float[19];
		this.intSaturatedCapacityN = new float[19];
		this.intCapacityN = new float[19];
		this.intApproachDelay = new float[9];
		this.intApproachVolume = new float[9];
		this.IntPortionOnGreenN = new float[19];
		this.IntLaneGradeHVAreaFactorsN = new float[19];
		this.IntMidSegCapFactorN = new float[19];
		this.IntSpillbackFactorN = new float[19];
		this.intPedBikeSatFlowAdjN = new float[19];
		this.intParkBusSatFlowAdjN = new float[19];
		this.intApproachStops = new float[19];
		this.intDischargeVolumeN = new float[19];
		// Each [9][4] table is created in one step as nine rows of four, so all 36 cells exist at
		// once and start at zero, or at null in timerGroupAssignedLanes.
		this.timerMvmtSatFlow =  new float [9][4];
        this.timerDuration = new float[9];
		this.timerIntergreen = new float[9];
		this.timerMaxGreen = new float[9];
		this.timerGreenExtension = new float[9];
		this.timerProbOfPhaseCall = new float[9];
		this.timerProbMaxOut = new float[9];
		this.timerQueServeTime = new float[9][4];
		this.timerQueClearTime = new float[9][4];
		this.timerGroupInitialQue = new float[9][4];
		this.timerGroupFilterFactor = new float[9][4];
		this.timerGroupCapacity = new float[9][4];
		this.timerGroupAvailCapacity = new float[9][4];
		this.timerGroupUniformDelay = new float[9][4];
		this.timerGroupIncDelay = new float[9][4];
		this.timerGroupD3Delay = new float[9][4];
		this.timerGroupSatFlow = new float[9][4];
		this.timerGroupLanes = new float[9][4];
		this.timerGroupAssignedLanes = new String[9][4];
		this.timerGroupVolume = new float[9][4];
		this.timerGroupSaturatedDelay = new float[9][4];
		this.timerGroupSaturatedCapacity = new float[9][4];
		this.timerGroupFinalQue = new float[9][4];
		this.timerGroupQueClearTime = new float[9][4];
		this.caseNo = new float[9];
		this.timerGroupUniformQueue = new float[9][4];
		this.timerGroupIncQueue = new float[9][4];
		this.timerGroupQ3Queue = new float[9][4];
		this.timerGroupSaturatedQueue  = new float[9][4];
		this.timerGroupStorageRatio = new float[9][4];
		this.timerGroupQueFactor = new float[9][4];
		this.timerGroupUniformStops = new float[9][4];
		this.timerGroupIncStops = new float[9][4];
		this.timerGroupH3Stops = new float[9][4];
		this.timerGroupSaturatedStops = new float[9][4];
		this.timerPermSatFlow = new float[9];
         
        this.timerGdiffSatFlow = new float[9];
        this.timerSharedSatFlowS_in = new float[9];
		this.timerSharedSatFlowS_out = new float[9];
		this.timerSharedSatFlowS_in_prot = new float[9];
		this.timerPermEffGreen = new float[9];
		this.timerPermServeTime = new float[9];
    	this.timerPermL1_LT = new float[9];
        this.timerPermEU_LT = new float[9];
        this.timerPermQueServeTime = new float[9];
		this.timerTimeToFirstBlk = new float[9];
		this.timerQueServeTimeBeforeBlk = new float[9];
		this.timerPortionLeftsInsideLane = new float[9];
		this.timerPortionRightsOutsideLane = new float[9];
		this.timerMaxAllowHdwy = new float[9];
		this.timerProtRTSatFlow = new float[9];
		this.timerProtRTEffGreen = new float[9];
        // start time and end time of each phase
        this.timerStartTime = new float[9];
		this.timerEndTime = new float[9];
		// The two link arrays with earlier-period names start as 19 zeros, the same size as the
		// current link arrays.
		this.oldIntVolumeN = new float[19];
		this.lastIntSpillbackFactorN = new float[19];
		// The seven agg tables start at zero in every cell, and no method of this class adds to
		// them; they change only through their setters or through writes into the arrays their
		// getters return.
		this.aggTimerGroupUniformDelay = new float[9][4];
		this.aggTimerGroupIncDelay = new float[9][4];
		this.aggTimerGroupD3Delay = new float[9][4];
		this.aggTimerGroupVolume = new float[9][4];
		this.aggTimerGroupUniformStops = new float[9][4];
		this.aggTimerGroupIncStops = new float[9][4];
		this.aggTimerGroupH3Stops = new float[9][4];
	}
	
	/**
	 * Returns the table itself, not a copy, so editing a row through the result changes the
	 * assignment this intersection holds.
	 */
	public int[][] getTimerPhaseAssign() {
		return timerPhaseAssign;
	}

	/**
	 * Stores the given reference as is, with no check for null or for the nine-by-four shape the
	 * constructor builds; a later getTimerPhaseAssign returns exactly this array.
	 */
	public void setTimerPhaseAssign(int[][] timerPhaseAssign) {
		this.timerPhaseAssign = timerPhaseAssign;
	}
	
	public float[] getTimerMaxGreen() {
		return timerMaxGreen;
	}
	public void setTimerMaxGreen(float[] timerMaxGreen) {
		this.timerMaxGreen = timerMaxGreen;
	}
	public float[] getPhasePassTimeN() {
		return phasePassTimeN;
	}
	public void setPhasePassTimeN(float[] phasePassTimeN) {
		this.phasePassTimeN = phasePassTimeN;
	}
	public float[] getPhaseMinGreenN() {
		return phaseMinGreenN;
	}
	public void setPhaseMinGreenN(float[] phaseMinGreenN) {
		this.phaseMinGreenN = phaseMinGreenN;
	}
	public int[] getPhaseRecall2MaxN() {
		return phaseRecall2MaxN;
	}
	public void setPhaseRecall2MaxN(int[] phaseRecall2MaxN) {
		this.phaseRecall2MaxN = phaseRecall2MaxN;
	}
	public int[] getPhaseRecallOnN() {
		return phaseRecallOnN;
	}
	public void setPhaseRecallOnN(int[] phaseRecallOnN) {
		this.phaseRecallOnN = phaseRecallOnN;
	}
	public int[] getPhaseDualEntryN() {
		return phaseDualEntryN;
	}
	public void setPhaseDualEntryN(int[] phaseDualEntryN) {
		this.phaseDualEntryN = phaseDualEntryN;
	}
	public int[] getPhaseGapOutN() {
		return phaseGapOutN;
	}
	public void setPhaseGapOutN(int[] phaseGapOutN) {
		this.phaseGapOutN = phaseGapOutN;
	}
	public int[] getPhaseDallasN() {
		return phaseDallasN;
	}
	public void setPhaseDallasN(int[] phaseDallasN) {
		this.phaseDallasN = phaseDallasN;
	}
	/**
	 * Returns 100.0 until setCycleLength is called.
	 */
	public float getCycleLength() {
		return cycleLength;
	}
	/**
	 * No range check: zero or a negative value is stored as given.
	 */
	public void setCycleLength(float cycleLength) {
		this.cycleLength = cycleLength;
	}
	public float[] getPhaseMaxGreenN() {
		return phaseMaxGreenN;
	}
	public void setPhaseMaxGreenN(float[] phaseMaxGreenN) {
		this.phaseMaxGreenN = phaseMaxGreenN;
	}
	public float[] getPhaseYellowN() {
		return phaseYellowN;
	}
	public void setPhaseYellowN(float[] phaseYellowN) {
		this.phaseYellowN = phaseYellowN;
	}
	public float[] getPhaseRedClearN() {
		return phaseRedClearN;
	}
	public void setPhaseRedClearN(float[] phaseRedClearN) {
		this.phaseRedClearN = phaseRedClearN;
	}
	public float[] getPhasePedGreenN() {
		return phasePedGreenN;
	}
	public void setPhasePedGreenN(float[] phasePedGreenN) {
		this.phasePedGreenN = phasePedGreenN;
	}
	public int[] getPhaseRecall2PedN() {
		return phaseRecall2PedN;
	}
	public void setPhaseRecall2PedN(int[] phaseRecall2PedN) {
		this.phaseRecall2PedN = phaseRecall2PedN;
	}
	/**
	 * Returns the nine-slot int array made by its field initializer, so it exists even before the
	 * constructor body runs.
	 */
	public int[] getTimerProtPermWithShared() {
		return timerProtPermWithShared;
	}

	public void setTimerProtPermWithShared(int[] timerProtPermWithShared) {
		this.timerProtPermWithShared = timerProtPermWithShared;
	}
	public float[] getPhaseIntergreenN() {
		return phaseIntergreenN;
	}
	public void setPhaseIntergreenN(float[] phaseIntergreenN) {
		this.phaseIntergreenN = phaseIntergreenN;
	}
	/**
	 * Returns the live link-volume array; writing into it changes this intersection's volumes
	 * without calling the setter.
	 */
	public float[] getIntVolumeN() {
		return intVolumeN;
	}
	/**
	 * Replaces the array reference, so a caller that keeps its own reference to the passed array
	 * still shares it with this object afterwards.
	 */
	public void setIntVolumeN(float[] intVolumeN) {
		this.intVolumeN = intVolumeN;
	}
	public float[] getIntOriginalVolumeN() {
		return intOriginalVolumeN;
	}
	public void setIntOriginalVolumeN(float[] intOriginalVolumeN) {
		this.intOriginalVolumeN = intOriginalVolumeN;
	}
	/**
	 * Returns the [count type][link] table itself, so getIntMultiPeriodCountN()[1] is the live row
	 * of hourly counts.
	 */
	public float[][] getIntMultiPeriodCountN() {
		return intMultiPeriodCountN;
	}
	public void setIntMultiPeriodCountN(float[][] intMultiPeriodCountN) {
		this.intMultiPeriodCountN = intMultiPeriodCountN;
	}
	public float[] getIntSaturatedCapacityN() {
		return intSaturatedCapacityN;
	}
	public void setIntSaturatedCapacityN(float[] intSaturatedCapacityN) {
		this.intSaturatedCapacityN = intSaturatedCapacityN;
	}
	public float[] getIntCapacityN() {
		return intCapacityN;
	}
	public void setIntCapacityN(float[] intCapacityN) {
		this.intCapacityN = intCapacityN;
	}
	public float[][] getTimerQueServeTime() {
		return timerQueServeTime;
	}
	public void setTimerQueServeTime(float[][] timerQueServeTime) {
		this.timerQueServeTime = timerQueServeTime;
	}
	public float[][] getTimerQueClearTime() {
		return timerQueClearTime;
	}
	public void setTimerQueClearTime(float[][] timerQueClearTime) {
		this.timerQueClearTime = timerQueClearTime;
	}
	/**
	 * Returns the [timer][group] table; getTimerGroupInitialQue()[t] is the live four-cell row for
	 * timer t.
	 */
	public float[][] getTimerGroupInitialQue() {
		return timerGroupInitialQue;
	}
	public void setTimerGroupInitialQue(float[][] timerGroupInitialQue) {
		this.timerGroupInitialQue = timerGroupInitialQue;
	}
	public float[][] getTimerGroupFilterFactor() {
		return timerGroupFilterFactor;
	}
	public void setTimerGroupFilterFactor(float[][] timerGroupFilterFactor) {
		this.timerGroupFilterFactor = timerGroupFilterFactor;
	}
	public float[][] getTimerGroupCapacity() {
		return timerGroupCapacity;
	}
	public void setTimerGroupCapacity(float[][] timerGroupCapacity) {
		this.timerGroupCapacity = timerGroupCapacity;
	}
	public float[][] getTimerGroupAvailCapacity() {
		return timerGroupAvailCapacity;
	}
	public void setTimerGroupAvailCapacity(float[][] timerGroupAvailCapacity) {
		this.timerGroupAvailCapacity = timerGroupAvailCapacity;
	}
	public float[][] getTimerGroupUniformDelay() {
		return timerGroupUniformDelay;
	}
	public void setTimerGroupUniformDelay(float[][] timerGroupUniformDelay) {
		this.timerGroupUniformDelay = timerGroupUniformDelay;
	}
	public float[][] getTimerGroupIncDelay() {
		return timerGroupIncDelay;
	}
	public void setTimerGroupIncDelay(float[][] timerGroupIncDelay) {
		this.timerGroupIncDelay = timerGroupIncDelay;
	}
	
	public float[][] getTimerGroupD3Delay() {
		return timerGroupD3Delay;
	}
	public void setTimerGroupD3Delay(float[][] timerGroupD3Delay) {
		this.timerGroupD3Delay = timerGroupD3Delay;
	}
	
	public float[][] getTimerGroupSatFlow() {
		return timerGroupSatFlow;
	}
	public void setTimerGroupSatFlow(float[][] timerGroupSatFlow) {
		this.timerGroupSatFlow = timerGroupSatFlow;
	}
	public float[][] getTimerGroupLanes() {
		return timerGroupLanes;
	}
	public void setTimerGroupLanes(float[][] timerGroupLanes) {
		this.timerGroupLanes = timerGroupLanes;
	}
	/**
	 * Returns the String table; cells that were never filled are null.
	 */
	public String[][] getTimerGroupAssignedLanes() {
		return timerGroupAssignedLanes;
	}
	public void setTimerGroupAssignedLanes(String[][] timerGroupAssignedLanes) {
		this.timerGroupAssignedLanes = timerGroupAssignedLanes;
	}
	public float[][] getTimerGroupVolume() {
		return timerGroupVolume;
	}
	public void setTimerGroupVolume(float[][] timerGroupVolume) {
		this.timerGroupVolume = timerGroupVolume;
	}
	public float[][] getTimerGroupSaturatedDelay() {
		return timerGroupSaturatedDelay;
	}
	public void setTimerGroupSaturatedDelay(float[][] timerGroupSaturatedDelay) {
		this.timerGroupSaturatedDelay = timerGroupSaturatedDelay;
	}
	public float[][] getTimerGroupSaturatedCapacity() {
		return timerGroupSaturatedCapacity;
	}
	public void setTimerGroupSaturatedCapacity(float[][] timerGroupSaturatedCapacity) {
		this.timerGroupSaturatedCapacity = timerGroupSaturatedCapacity;
	}
	public float[][] getTimerGroupFinalQue() {
		return timerGroupFinalQue;
	}
	public void setTimerGroupFinalQue(float[][] timerGroupFinalQue) {
		this.timerGroupFinalQue = timerGroupFinalQue;
	}
	public float[][] getTimerGroupQueClearTime() {
		return timerGroupQueClearTime;
	}
	public void setTimerGroupQueClearTime(float[][] timerGroupQueClearTime) {
		this.timerGroupQueClearTime = timerGroupQueClearTime;
	}
	public float[][] getTimerGroupUniformQueue() {
		return timerGroupUniformQueue;
	}
	public void setTimerGroupUniformQueue(float[][] timerGroupUniformQueue) {
		this.timerGroupUniformQueue = timerGroupUniformQueue;
	}
	public float[][] getTimerGroupIncQueue() {
		return timerGroupIncQueue;
	}
	public void setTimerGroupIncQueue(float[][] timerGroupIncQueue) {
		this.timerGroupIncQueue = timerGroupIncQueue;
	}
	public float[][] getTimerGroupQ3Queue() {
		return timerGroupQ3Queue;
	}
	public void setTimerGroupQ3Queue(float[][] timerGroupQ3Queue) {
		this.timerGroupQ3Queue = timerGroupQ3Queue;
	}
	public float[][] getTimerGroupSaturatedQueue() {
		return timerGroupSaturatedQueue;
	}
	public void setTimerGroupSaturatedQueue(float[][] timerGroupSaturatedQueue) {
		this.timerGroupSaturatedQueue = timerGroupSaturatedQueue;
	}
	public float[][] getTimerGroupStorageRatio() {
		return timerGroupStorageRatio;
	}
	public void setTimerGroupStorageRatio(float[][] timerGroupStorageRatio) {
		this.timerGroupStorageRatio = timerGroupStorageRatio;
	}
	public float[][] getTimerGroupQueFactor() {
		return timerGroupQueFactor;
	}
	public void setTimerGroupQueFactor(float[][] timerGroupQueFactor) {
		this.timerGroupQueFactor = timerGroupQueFactor;
	}
	public float[][] getTimerGroupUniformStops() {
		return timerGroupUniformStops;
	}
	public void setTimerGroupUniformStops(float[][] timerGroupUniformStops) {
		this.timerGroupUniformStops = timerGroupUniformStops;
	}
	public float[][] getTimerGroupIncStops() {
		return timerGroupIncStops;
	}
	public void setTimerGroupIncStops(float[][] timerGroupIncStops) {
		this.timerGroupIncStops = timerGroupIncStops;
	}
	public float[][] getTimerGroupH3Stops() {
		return timerGroupH3Stops;
	}
	public void setTimerGroupH3Stops(float[][] timerGroupH3Stops) {
		this.timerGroupH3Stops = timerGroupH3Stops;
	}
	public float[][] getTimerGroupSaturatedStops() {
		return timerGroupSaturatedStops;
	}
	public void setTimerGroupSaturatedStops(float[][] timerGroupSaturatedStops) {
		this.timerGroupSaturatedStops = timerGroupSaturatedStops;
	}
	public float[] getIntApproachDelay() {
		return intApproachDelay;
	}
	public void setIntApproachDelay(float[] intApproachDelay) {
		this.intApproachDelay = intApproachDelay;
	}
	public float[] getIntApproachVolume() {
		return intApproachVolume;
	}
	public void setIntApproachVolume(float[] intApproachVolume) {
		this.intApproachVolume = intApproachVolume;
	}	
	public int[] getIntLanesN() {
		return intLanesN;
	}
	public void setIntLanesN(int[] intLanesN) {
		this.intLanesN = intLanesN;
	}
	public float[] getIntBayLengthN() {
		return intBayLengthN;
	}
	public void setIntBayLengthN(float[] intBayLengthN) {
		this.intBayLengthN = intBayLengthN;
	}
	public float[] getIntDetectorLengthN() {
		return intDetectorLengthN;
	}
	public void setIntDetectorLengthN(float[] intDetectorLengthN) {
		this.intDetectorLengthN = intDetectorLengthN;
	}
	public float[] getIntRTORVolumeN() {
		return intRTORVolumeN;
	}
	public void setIntRTORVolumeN(float[] intRTORVolumeN) {
		this.intRTORVolumeN = intRTORVolumeN;
	}
	public float[] getIntUnsigVolumeN() {
		return intUnsigVolumeN;
	}
	public void setIntUnsigVolumeN(float[] intUnsigVolumeN) {
		this.intUnsigVolumeN = intUnsigVolumeN;
	}
	public float[] getIntUnsigDelayN() {
		return intUnsigDelayN;
	}
	public void setIntUnsigDelayN(float[] intUnsigDelayN) {
		this.intUnsigDelayN = intUnsigDelayN;
	}
	public float[] getIntUnsigStopsN() {
		return intUnsigStopsN;
	}
	public void setIntUnsigStopsN(float[] intUnsigStopsN) {
		this.intUnsigStopsN = intUnsigStopsN;
	}
	public float[] getIntPlatoonRatioN() {
		return intPlatoonRatioN;
	}
	public void setIntPlatoonRatioN(float[] intPlatoonRatioN) {
		this.intPlatoonRatioN = intPlatoonRatioN;
	}
	/**
	 * The accessor names use a lower-case i while the field itself starts with a capital I; both
	 * refer to the same array.
	 */
	public String[] getIntRightLaneInfluenceN() {
		return IntRightLaneInfluenceN;
	}
	public void setIntRightLaneInfluenceN(String[] IntRightLaneInfluenceN) {
		this.IntRightLaneInfluenceN = IntRightLaneInfluenceN;
	}
	public float[] getIntInitialQueN() {
		return IntInitialQueN;
	}
	public void setIntInitialQueN(float[] IntInitialQueN) {
		this.IntInitialQueN = IntInitialQueN;
	}
	public float[] getIntSpeedLimitN() {
		return IntSpeedLimitN;
	}
	public void setIntSpeedLimitN(float[] IntSpeedLimitN) {
		this.IntSpeedLimitN = IntSpeedLimitN;
	}
	public float[] getIntSatFlowN() {
		return IntSatFlowN;
	}
	public void setIntSatFlowN(float[] IntSatFlowN) {
		this.IntSatFlowN = IntSatFlowN;
	}
	/**
	 * Returns the nine per-phase splits, all 0.0 until set; nothing in this class relates them to
	 * cycleLength.
	 */
	public float[] getPhaseSplitsN() {
		return phaseSplitsN;
	}
	public void setPhaseSplitsN(float[] phaseSplitsN) {
		this.phaseSplitsN = phaseSplitsN;
	}
	/**
	 * Returns 0 when never set, since the field has no initializer.
	 */
	public int getReferencePhase() {
		return referencePhase;
	}
	public void setReferencePhase(int referencePhase) {
		this.referencePhase = referencePhase;
	}
	public float getOffset() {
		return offset;
	}
	public void setOffset(float offset) {
		this.offset = offset;
	}
	
	public int getReferencePoint() {
		return referencePoint;
	}
	public void setReferencePoint(int referencePoint) {
		this.referencePoint = referencePoint;
	}
	/**
	 * Returns 0 until setForceMode is called.
	 */
	public int getForceMode() {
		return forceMode;
	}
	public void setForceMode(int forceMode) {
		this.forceMode = forceMode;
	}
	/**
	 * Returns the nine-slot per-timer array created in the constructor, unless setTimerDuration
	 * replaced it.
	 */
	public float[] getTimerDuration() {
		return timerDuration;
	}
	public void setTimerDuration(float[] timerDuration) {
		this.timerDuration = timerDuration;
	}
	public float[] getTimerIntergreen() {
		return timerIntergreen;
	}
	public void setTimerIntergreen(float[] timerIntergreen) {
		this.timerIntergreen = timerIntergreen;
	}
		
	public float[] getTimerGreenExtension() {
		return timerGreenExtension;
	}
	public void setTimerGreenExtension(float[] timerGreenExtension) {
		this.timerGreenExtension = timerGreenExtension;
	}
	public float[] getTimerProbOfPhaseCall() {
		return timerProbOfPhaseCall;
	}
	public void setTimerProbOfPhaseCall(float[] timerProbOfPhaseCall) {
		this.timerProbOfPhaseCall = timerProbOfPhaseCall;
	}
	public float[] getTimerProbMaxOut() {
		return timerProbMaxOut;
	}
	public void setTimerProbMaxOut(float[] timerProbMaxOut) {
		this.timerProbMaxOut = timerProbMaxOut;
	}
	
	public float[] getIntPctHeavyVehN() {
		return intPctHeavyVehN;
	}
	public void setIntPctHeavyVehN(float[] intPctHeavyVehN) {
		this.intPctHeavyVehN = intPctHeavyVehN;
	}
	public float[] getIntLaneUseFactorN() {
		return intLaneUseFactorN;
	}
	public void setIntLaneUseFactorN(float[] intLaneUseFactorN) {
		this.intLaneUseFactorN = intLaneUseFactorN;
	}
	public float[] getIntStartUpLostTimeN() {
		return intStartUpLostTimeN;
	}
	public void setIntStartUpLostTimeN(float[] intStartUpLostTimeN) {
		this.intStartUpLostTimeN = intStartUpLostTimeN;
	}
	public float[] getIntEndUseN() {
		return intEndUseN;
	}
	public void setIntEndUseN(float[] intEndUseN) {
		this.intEndUseN = intEndUseN;
	}	
	public float[] getIntFilterFactorN() {
		return intFilterFactorN;
	}
	public void setIntFilterFactorN(float[] intFilterFactorN) {
		this.intFilterFactorN = intFilterFactorN;
	}
	
	public float[] getIntPedVolumeN() {
		return intPedVolumeN;
	}	
	public void setIntPedVolumeN(float[] intPedVolumeN) {
		this.intPedVolumeN = intPedVolumeN;
	}
	public float[] getIntBikeVolumeN() {
		return intBikeVolumeN;
	}	
	public void setIntBikeVolumeN(float[] intBikeVolumeN) {
		this.intBikeVolumeN = intBikeVolumeN;
	}	
	
	public String[] getIntLaneGroupVolumeUseN() {
		return intLaneGroupVolumeUseN;
	}
	public void setIntLaneGroupVolumeUseN(String[] intLaneGroupVolumeUseN) {
		this.intLaneGroupVolumeUseN = intLaneGroupVolumeUseN;
	}
	/**
	 * Returns the [link][group] table; a row such as getIntLaneGroupVolumeN()[4] is the live
	 * four-value row for link slot 4.
	 */
	public float[][] getIntLaneGroupVolumeN() {
		return intLaneGroupVolumeN;
	}
	public void setIntLaneGroupVolumeN(float[][] intLaneGroupVolumeN) {
		this.intLaneGroupVolumeN = intLaneGroupVolumeN;
	}
	
	public float[] getTimerPermSatFlow() {
		return timerPermSatFlow;
	}
	public void setTimerPermSatFlow(float[] timerPermSatFlow) {
		this.timerPermSatFlow = timerPermSatFlow;
	}
	public float[] getTimerGdiffSatFlow() {
		return timerGdiffSatFlow;
	}
	public void setTimerGdiffSatFlow(float[] timerGdiffSatFlow) {
		this.timerGdiffSatFlow = timerGdiffSatFlow;
	}
	public float[] getTimerSharedSatFlowS_in() {
		return timerSharedSatFlowS_in;
	}
	public void setTimerSharedSatFlowS_in(float[] timerSharedSatFlowS_in) {
		this.timerSharedSatFlowS_in = timerSharedSatFlowS_in;
	}
	public float[] getTimerSharedSatFlowS_out() {
		return timerSharedSatFlowS_out;
	}
	public void setTimerSharedSatFlowS_out(float[] timerSharedSatFlowS_out) {
		this.timerSharedSatFlowS_out = timerSharedSatFlowS_out;
	}
	public float[] getTimerSharedSatFlowS_in_prot() {
		return timerSharedSatFlowS_in_prot;
	}
	public void setTimerSharedSatFlowS_in_prot(float[] timerSharedSatFlowS_in_prot) {
		this.timerSharedSatFlowS_in_prot = timerSharedSatFlowS_in_prot;
	}
	public float[] getTimerPermEffGreen() {
		return timerPermEffGreen;
	}
	public void setTimerPermEffGreen(float[] timerPermEffGreen) {
		this.timerPermEffGreen = timerPermEffGreen;
	}
	public float[] getTimerPermServeTime() {
		return timerPermServeTime;
	}
	public void setTimerPermServeTime(float[] timerPermServeTime) {
		this.timerPermServeTime = timerPermServeTime;
	}
	public float[] getTimerPermL1_LT() {
		return timerPermL1_LT;
	}
	public void setTimerPermL1_LT(float[] timerPermL1_LT) {
		this.timerPermL1_LT = timerPermL1_LT;
	}
	public float[] getTimerPermEU_LT() {
		return timerPermEU_LT;
	}
	public void setTimerPermEU_LT(float[] timerPermEU_LT) {
		this.timerPermEU_LT = timerPermEU_LT;
	}
	public float[] getTimerPermQueServeTime() {
		return timerPermQueServeTime;
	}
	public void setTimerPermQueServeTime(float[] timerPermQueServeTime) {
		this.timerPermQueServeTime = timerPermQueServeTime;
	}
	public float[] getTimerTimeToFirstBlk() {
		return timerTimeToFirstBlk;
	}
	public void setTimerTimeToFirstBlk(float[] timerTimeToFirstBlk) {
		this.timerTimeToFirstBlk = timerTimeToFirstBlk;
	}
	public float[] getTimerQueServeTimeBeforeBlk() {
		return timerQueServeTimeBeforeBlk;
	}
	public void setTimerQueServeTimeBeforeBlk(float[] timerQueServeTimeBeforeBlk) {
		this.timerQueServeTimeBeforeBlk = timerQueServeTimeBeforeBlk;
	}
	public float[] getTimerPortionLeftsInsideLane() {
		return timerPortionLeftsInsideLane;
	}
	public void setTimerPortionLeftsInsideLane(float[] timerPortionLeftsInsideLane) {
		this.timerPortionLeftsInsideLane = timerPortionLeftsInsideLane;
	}
	public float[] getTimerPortionRightsOutsideLane() {
		return timerPortionRightsOutsideLane;
	}
	public void setTimerPortionRightsOutsideLane(
			float[] timerPortionRightsOutsideLane) {
		this.timerPortionRightsOutsideLane = timerPortionRightsOutsideLane;
	}
	public float[] getTimerMaxAllowHdwy() {
		return timerMaxAllowHdwy;
	}
	public void setTimerMaxAllowHdwy(float[] timerMaxAllowHdwy) {
		this.timerMaxAllowHdwy = timerMaxAllowHdwy;
	}
			
	public float[] getIntPortionOnGreenN() {
		return IntPortionOnGreenN;
	}
	public void setIntPortionOnGreenN(float[] IntPortionOnGreenN) {
		this.IntPortionOnGreenN = IntPortionOnGreenN;
	}
	
	public float[] getIntLaneGradeHVAreaFactorsN() {
		return IntLaneGradeHVAreaFactorsN;
	}
	public void setIntLaneGradeHVAreaFactorsN(float[] IntLaneGradeHVAreaFactorsN) {
		this.IntLaneGradeHVAreaFactorsN = IntLaneGradeHVAreaFactorsN;
	}	
	
	
	public float[] getIntMidSegCapFactorN() {
		return IntMidSegCapFactorN;
	}
	public void setIntMidSegCapFactorN(float[] IntMidSegCapFactorN) {
		this.IntMidSegCapFactorN = IntMidSegCapFactorN;
	}
	
	public float[] getIntSpillbackFactorN() {
		return IntSpillbackFactorN;
	}
	public void setIntSpillbackFactorN(float[] IntSpillbackFactorN) {
		this.IntSpillbackFactorN = IntSpillbackFactorN;
	}
	
	
	
	public String[] getPhaseMovementN() {
		return phaseMovementN;
	}
	public void setPhaseMovementN(String[] phaseMovementN) {
		this.phaseMovementN = phaseMovementN;
	}
	public String[] getPhaseSequenceN() {
		return phaseSequenceN;
	}
	public void setPhaseSequenceN(String[] phaseSequenceN) {
		this.phaseSequenceN = phaseSequenceN;
	}
	
	public String[] getPhaseLeftModeN() {
		return phaseLeftModeN;
	}
	public void setPhaseLeftModeN(String[] phaseLeftModeN) {
		this.phaseLeftModeN = phaseLeftModeN;
	}
	
	/**
	 * Returns the float case array; values come back as floats even where whole numbers were
	 * stored.
	 */
	public float[] getCaseNo() {
		return caseNo;
	}
	public void setCaseNo(float[] caseNo) {
		this.caseNo = caseNo;
	}
	
	public float[][] getTimerMvmtSatFlow() {
		return timerMvmtSatFlow;
	}
	public void setTimerMvmtSatFlow(float[][] timerMvmtSatFlow) {
		this.timerMvmtSatFlow = timerMvmtSatFlow;
	}
	
	/**
	 * Returns the same array as the public intPedBikeSatFlowAdjN field, so a direct write to the
	 * field and a write through this getter act on one array.
	 */
	public float[] getIntPedBikeSatFlowAdjN() {
		return intPedBikeSatFlowAdjN;
	}
	
	/**
	 * Replaces what the public field holds too, since both name one reference.
	 */
	public void setIntPedBikeSatFlowAdjN(float[] intPedBikeSatFlowAdjN) {
		this.intPedBikeSatFlowAdjN = intPedBikeSatFlowAdjN;
	}

	/**
	 * Returns the array held in the public intParkBusSatFlowAdjN field, the same object code can
	 * reach directly.
	 */
	public float[] getIntParkBusSatFlowAdjN() {
		for (int i=0; i < this.intParkBusSatFlowAdjN.length; i++)
		{
		}
		return intParkBusSatFlowAdjN;
	}

	public void setIntParkBusSatFlowAdjN(float[] intParkBusSatFlowAdjN) {
		this.intParkBusSatFlowAdjN = intParkBusSatFlowAdjN;
	}
	
	public String[] getIntLaneAssignN() {
		return intLaneAssignN;
	}
	public void setIntLaneAssignN(String[] intLaneAssignN) {
		this.intLaneAssignN = intLaneAssignN;
	}
	public float[] getIntReceivedLanesN() {
		return intReceivedLanesN;
	}
	public void setIntReceivedLanesN(float[] intReceivedLanesN) {
		this.intReceivedLanesN = intReceivedLanesN;
	}
	
	
	
	/**
	 * Cells start as null until filled by a setter or by writing into the returned array.
	 */
	public String[] getIntParkingPresenceN() {
		return intParkingPresenceN;
	}
	public void setIntParkingPresenceN(String[] intParkingPresenceN) {
		this.intParkingPresenceN = intParkingPresenceN;
	}
	public float[] getIntParkingManeuversN() {
		return intParkingManeuversN;
	}
	public void setIntParkingManeuversN(float[] intParkingManeuversN) {
		this.intParkingManeuversN = intParkingManeuversN;
	}
	public float[] getIntBusStopRateN() {
		return intBusStopRateN;
	}
	public void setIntBusStopRateN(float[] intBusStopRateN) {
		this.intBusStopRateN = intBusStopRateN;
	}
	
	public int[] getPhaseProtRightN() {
		return phaseProtRightN;
	}
	public void setPhaseProtRightN(int[] phaseProtRightN) {
		this.phaseProtRightN = phaseProtRightN;
	}
	
	/**
	 * Same array as the public timerProtRTSatFlow field.
	 */
	public float[] getTimerProtRTSatFlow() {
		return timerProtRTSatFlow;
	}
	public void setTimerProtRTSatFlow(float[] timerProtRTSatFlow) {
		this.timerProtRTSatFlow = timerProtRTSatFlow;
	}
	
	public float[] getTimerProtRTEffGreen() {
		return timerProtRTEffGreen;
	}
	public void setTimerProtRTEffGreen(float[] timerProtRTEffGreen) {
		this.timerProtRTEffGreen = timerProtRTEffGreen;
	}
	
	/**
	 * Returns the 19-slot stops array, not the nine-slot size used by intApproachDelay and
	 * intApproachVolume.
	 */
	public float[] getIntApproachStops() {
		return intApproachStops;
	}
	public void setIntApproachStops(float[] intApproachStops) {
		this.intApproachStops = intApproachStops;
	}
	
	public float[] getIntDischargeVolumeN() {
		return intDischargeVolumeN;
	}
	public void setIntDischargeVolumeN(float[] intDischargeVolumeN) {
		this.intDischargeVolumeN = intDischargeVolumeN;
	}
	
	/**
	 * Start and end times share the nine timer slots, so getTimerStartTime()[t] and
	 * getTimerEndTime()[t] belong to the same timer t.
	 */
	public float[] getTimerStartTime() {
		return timerStartTime;
	}
	public void setTimerStartTime(float[] timerStartTime) {
		this.timerStartTime = timerStartTime;
	}
	public float[] getTimerEndTime() {
		return timerEndTime;
	}
	public void setTimerEndTime(float[] timerEndTime) {
		this.timerEndTime = timerEndTime;
	}
	
	/**
	 * Returns the 19-slot array from the constructor unless setOldIntVolumeN replaced it; passing
	 * that setter the very array returned by getIntVolumeN makes both fields one array, so later
	 * edits to either show in both.
	 */
	public float[] getOldIntVolumeN() {
		return oldIntVolumeN;
	}
	public void setOldIntVolumeN(float[] oldIntVolumeN) {
		this.oldIntVolumeN = oldIntVolumeN;
	}

	/**
	 * Like oldIntVolumeN, this keeps whatever reference it is given, so storing
	 * IntSpillbackFactorN's array here makes both fields one array.
	 */
	public float[] getLastIntSpillbackFactorN() {
		return lastIntSpillbackFactorN;
	}
	public void setLastIntSpillbackFactorN(float[] lastIntSpillbackFactorN) {
		this.lastIntSpillbackFactorN = lastIntSpillbackFactorN;
	}
	/**
	 * Returns the aggregate table itself; element [t][g] lines up with
	 * getTimerGroupUniformDelay()[t][g].
	 */
	public float[][] getAggTimerGroupUniformDelay() {
		return aggTimerGroupUniformDelay;
	}
	public void setAggTimerGroupUniformDelay(float[][] aggTimerGroupUniformDelay) {
		this.aggTimerGroupUniformDelay = aggTimerGroupUniformDelay;
	}
	public float[][] getAggTimerGroupIncDelay() {
		return aggTimerGroupIncDelay;
	}
	public void setAggTimerGroupIncDelay(float[][] aggTimerGroupIncDelay) {
		this.aggTimerGroupIncDelay = aggTimerGroupIncDelay;
	}
	public float[][] getAggTimerGroupD3Delay() {
		return aggTimerGroupD3Delay;
	}
	public void setAggTimerGroupD3Delay(float[][] aggTimerGroupD3Delay) {
		this.aggTimerGroupD3Delay = aggTimerGroupD3Delay;
	}
	/**
	 * Element [t][g] lines up with getTimerGroupVolume()[t][g], since both tables are nine by
	 * four.
	 */
	public float[][] getAggTimerGroupVolume() {
		return aggTimerGroupVolume;
	}
	public void setAggTimerGroupVolume(float[][] aggTimerGroupVolume) {
		this.aggTimerGroupVolume = aggTimerGroupVolume;
	}
	public float[][] getAggTimerGroupUniformStops() {
		return aggTimerGroupUniformStops;
	}
	public void setAggTimerGroupUniformStops(float[][] aggTimerGroupUniformStops) {
		this.aggTimerGroupUniformStops = aggTimerGroupUniformStops;
	}
	public float[][] getAggTimerGroupIncStops() {
		return aggTimerGroupIncStops;
	}
	public void setAggTimerGroupIncStops(float[][] aggTimerGroupIncStops) {
		this.aggTimerGroupIncStops = aggTimerGroupIncStops;
	}
	/**
	 * Like every other accessor pair here, it stores and returns the reference without copying.
	 */
	public float[][] getAggTimerGroupH3Stops() {
		return aggTimerGroupH3Stops;
	}
	public void setAggTimerGroupH3Stops(float[][] aggTimerGroupH3Stops) {
		this.aggTimerGroupH3Stops = aggTimerGroupH3Stops;
	}
		
	
	
}
