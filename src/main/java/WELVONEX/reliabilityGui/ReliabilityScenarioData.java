package WELVONEX.reliabilityGui;

import WELVONEX.coreEngine.helper.Constants;
import WELVONEX.coreEngine.helper.Util;
import WELVONEX.gui.MainWindow;
import WELVONEX.gui.SegmentPanel;
import WELVONEX.gui.TreeComponent;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.apache.commons.math3.distribution.GammaDistribution;

/**
 * Data structure to store Adjustment factors for each segment and
 * intersection for a particular reliability SCENARIO
 * 
 */
public class ReliabilityScenarioData{

	/**
	 * STORES ADJUSTMENT FACTORS FOR EACH SCENARIO
	 * SCENARIO_NO--> MAP<INT=INTERSECTION_NO( 0 BASED ), ADJUSTMENT FACTOR>
	 */
	private HashMap<Integer, HashMap<Integer, ReliabilityAdjFacotrs>> scenarioMap = new HashMap<Integer, HashMap<Integer,ReliabilityAdjFacotrs>>();
	
	private ArrayList<float[][]> initialQueue = new ArrayList<float[][]>();
	
	private ArrayList<float[][]> finalQueue = new ArrayList<float[][]>();
	
	/**
	 * Frequency distributions for Total Delay, Travel Delay, Stop Rate, Travel Speed, Running Time-No. of iterations*2. 
	 * One for EB and one for WB
	 */
	private ArrayList<Float[]> TravelTime = new ArrayList<Float[]>();
	
	private ArrayList<Float[]> RunningTime = new ArrayList<Float[]>();
	
	private ArrayList<Float[]> ThroughDelay = new ArrayList<Float[]>();
	
	private ArrayList<Float[]> TravelSpeed = new ArrayList<Float[]>();
	
	private ArrayList<Float[]> StopRate = new ArrayList<Float[]>();
	
	private ArrayList<Float[]> TotalDelay = new ArrayList<Float[]>();
	
	private float[] baseFreeFlowSpeed = new float[2];
	
	public static Random randomGenerator = new Random();
	/**
	 * Shared by all instances and reseeded in every constructor, so each new object resets the
	 * sequence to the dialog seed.
	 */
	public static float randomNo = randomGenerator.nextInt(100);
	
	private ArrayList<Float> EB_TTI = new ArrayList<Float>();
	private ArrayList<Float> WB_TTI = new ArrayList<Float>();

	private Format formatter = new SimpleDateFormat("MMM");
	

	/**
	 * Constructor
	 */
	public ReliabilityScenarioData(){
		// Reseeding here makes randomNo repeatable for a given seed. Every instance built with the
		// same seed gets the same quantile.
		randomGenerator.setSeed(ReliabilityInputDialog.seed);
		randomNo = randomGenerator.nextInt(100);
		ArrayList<SegmentPanel> allInputPanels = MainWindow.getMainPanel().getAllInputPanels();
		// Input panels alternate intersection, segment, intersection, so n intersections give 2n-1
		// panels. Example: 5 panels give 3 intersections at even indices 0, 2 and 4.
		int noOfInter = (allInputPanels.size()+1)/2;
		float[][] initQueue = new float[noOfInter][12];
		for(int i=0; i<noOfInter; i++){
			for(int j=0; j<12; j++){
				// Row 21, columns 1..12 of each intersection table hold the initial queue for the
				// twelve movements. Column 0 is skipped.
				initQueue[i][j] = Util.returnFloat(allInputPanels.get(i*2).getIntersectionTable().getValueAt(21, j+1));
			}
		}
		initialQueue.add(initQueue);
	}
	
	/**
	 * Get initial queue list
	 */
	public ArrayList<float[][]> getInitialQueueList(){
		return this.initialQueue;
	}
	
	/**
	 * Get final queue list
	 */
	public ArrayList<float[][]> getFinalQueueList(){
		return this.finalQueue;
	}
	
	/**
	 * Get Travel time
	 */
	public ArrayList<Float[]> getTravelTime(){
		return this.TravelTime;
	}
	
	/**
	 * Add travel time
	 */
	public void addTravelTime(Float[] travelTime){
		this.TravelTime.add(travelTime);
	}
	
	/**
	 * Get running time
	 */
	public ArrayList<Float[]> getRunningTime(){
		return this.RunningTime;
	}
	
	/**
	 * Add Running time
	 */
	public void addRunningTime(Float[] runningTime){
		this.RunningTime.add(runningTime);
	}
	
	/**
	 * Get Through Delay
	 */
	public ArrayList<Float[]> getThroughDelay(){
		return this.ThroughDelay;
	}
	
	/**
	 * Add Through Delay
	 */
	public void addThroughDelay(Float[] throughDelay){
		this.ThroughDelay.add(throughDelay);
	}
	
	/**
	 * Get Travel Speed
	 */
	public ArrayList<Float[]> getTravelSpeed(){
		return this.TravelSpeed;
	}
	
	/**
	 * Add Travel speed
	 */
	public void addTravelSpeed(Float[] travelSpeed){
		this.TravelSpeed.add(travelSpeed);
	}
	
	/**
	 * Get Stop rate
	 */
	public ArrayList<Float[]> getStopRate(){
		return this.StopRate;
	}
	
	/**
	 * Add Stop rate
	 */
	public void addStopRate(Float[] stopRate){
		this.StopRate.add(stopRate);
	}
	
	/**
	 * Get Total Delay
	 */
	public ArrayList<Float[]> getTotalDelay(){
		return this.TotalDelay;
	}
	
	/**
	 * Add Total Delay
	 */
	public void addTotalDelay(Float[] totalDelay){
		this.TotalDelay.add(totalDelay);
	}
	
	/**
	 * Add base free flow speed
	 */
	public void addbaseFreeFlowSpeed(Float[] baseFlowSpeed){
		// This is a running half-average, not a true mean. The stored value starts at 0, so after
		// one call it equals half the input, and later inputs weigh more than earlier ones.
		this.baseFreeFlowSpeed[0] = (this.baseFreeFlowSpeed[0]+baseFlowSpeed[0])/2;
		this.baseFreeFlowSpeed[1] = (this.baseFreeFlowSpeed[1]+baseFlowSpeed[1])/2;
	}
	
	/**
	 * Get base free flow speed
	 */
	public float[] getBaseFreeFlowSpeed(){
		return this.baseFreeFlowSpeed;
	}

	/**
	 * Create map for each scenario
	 * @param isIncidencePresent Matrix with 1/0 values, given N_ic_n_ap_d as incident present or not, for each intersection/time period/direction
	 * @param determineIncidentLocation Matrix to determine incident location with H2N[m] values for incident df at time period/intersection/index 
	 * @param determineIncidentDuration Matrix with duration of incidents for incidents occuring at time period/intersection/direction 
	 */
	public void generateScenario(int sc_no, Date trafficDt, int trafficHour, Calendar c, int hour,
			ReliabilityInputDialog reliabilityDialog, int[][][] isIncidencePresent, int[][][] determineIncidentDuration, 
			int[][][] determineIncidentLocation, int[][][] isIncidenceOverflow, int min, int analysisPeriod) throws ParseException {
		HashMap<Integer, ReliabilityAdjFacotrs> segmentAdjMap = new HashMap<Integer, ReliabilityAdjFacotrs>();
		
		String scenarioDetails = "<html>";
		
		//This is number of intersections for which we are performing the reliability analysis
		//Note that in input files, next to each intersection, which is 0 based, the corresponding segment which is 1 based is also indexed at H.
		//Hence the 2*noOfInter+1 formulation
		int nbrInter = (MainWindow.getMainPanel().getAllInputPanels().size()+1)/2;
		// Segments sit at the odd panel indices, so n intersections have n-1 segments. Example: 5
		// panels give 2 segments at indices 1 and 3.
		int nbrSeg = (MainWindow.getMainPanel().getAllInputPanels().size()-1)/2;
		
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-YY");
		String currDay = sdf.format(c.getTime());
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		// The "MM" field of the pattern gives a 1-based month, which getDemadCalib turns into a
		// 0-based array index.
		int month = Integer.parseInt(currDay.split("-")[0]);
		
		String trafficDate = sdf.format(trafficDt);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(trafficDt);
		int trafficDayOfWeek = c2.get(Calendar.DAY_OF_WEEK);
		int trafficMonth = Integer.parseInt(trafficDate.split("-")[0]);

		/**
		 * Initialize weather calibrating factor to 1
		 */
		float weatherCalib = 1;
		
		// A type missing from the table or "NO" leaves weatherCalib at 1. Only the exact strings
		// "RAIN" and "SNOW" pick day-multiplier entries 7 and 8.
		String precipipType = getPrecipipType(reliabilityDialog, c);
		if(precipipType.equals("RAIN"))
			weatherCalib = reliabilityDialog.getDayMultiplier()[7];
		else if(precipipType.equals("SNOW"))
			weatherCalib = reliabilityDialog.getDayMultiplier()[8];
		
		int weatherType = reliabilityDialog.getWeatherType(c, hour);
		scenarioDetails += "Weather type : " + getWeatherType(weatherType) + "<br>";
		float weatherSatFlowAdjInt = computeWeatherAdjFactor(reliabilityDialog, weatherType, c);
		float weatherSatFlowAdjSeg = computeWeatherAdjFactorSeg(reliabilityDialog, weatherType, c);
		float criticalLeftTurnHeadway = getCriticalLeftTurnHeadWay(weatherType);
		float DM = getDemadCalib(month, trafficMonth, hour, trafficHour, dayOfWeek, trafficDayOfWeek, reliabilityDialog, c);
		
		// Segment delays are written back into the segment tables before the intersection factors
		// are built.
		for(int seg=0; seg<nbrSeg; seg++){
			computeAdditionalDelay(reliabilityDialog, weatherType, c, seg, weatherSatFlowAdjSeg, hour,
				isIncidencePresent, determineIncidentLocation, determineIncidentDuration, min, analysisPeriod);
		}
		
		for(int inter=0; inter<nbrInter; inter++){
			float[] demandAdj = new float[12];
			float[] satFlowAdj = new float[12];
			float[] freeflowAdj = new float[12];
			float[] leftTurnGapAdj = new float[12];
			int[] laneAdj = new int[12];
			float[] initialQueue = new float[12];
			
			for(int idx=0; idx<12; idx++){
				float volumeAtMvmt = Util.returnFloat(MainWindow.getMainPanel().getAllInputPanels().get(2*inter).getIntersectionTable().getValueAt(9, idx+1));
				// The demand is scaled by weather and the date/hour calibration first, and only
				// then randomized. The gamma draw is therefore centred on the calibrated volume.
				demandAdj[idx] = volumeAtMvmt * weatherCalib * DM;
				demandAdj[idx] = getRandomizedVolume(demandAdj[idx], idx, inter);				
				satFlowAdj[idx] = new Float(1);
				freeflowAdj[idx] = new Float(1);
				leftTurnGapAdj[idx] = criticalLeftTurnHeadway;
				laneAdj[idx] = 0;
				initialQueue[idx] = Util.returnFloat(MainWindow.getMainPanel().getAllInputPanels().get(2*inter).getIntersectionTable().getValueAt(21, idx+1));
				satFlowAdj[idx] *= weatherSatFlowAdjInt;
				freeflowAdj[idx] *= weatherSatFlowAdjSeg;
				float satFlowDueToIncident = getSatFlowDueToIncident(hour, inter, idx, isIncidencePresent, determineIncidentDuration, determineIncidentLocation, min, analysisPeriod);
				satFlowAdj[idx] *= satFlowDueToIncident;
			}
			
			// scenarioDetails builds up across the loop. Each intersection's text includes the
			// details and closing tag from earlier intersections, and the incident list is the
			// same whole-facility list on every pass.
			scenarioDetails +=getIncidentDetails(hour, isIncidencePresent, determineIncidentDuration, determineIncidentLocation, isIncidenceOverflow, min, analysisPeriod);
			
			scenarioDetails += "</html >";
			ReliabilityAdjFacotrs adjFactors = new ReliabilityAdjFacotrs();
			adjFactors.setAdjustmentFactors(demandAdj, satFlowAdj, freeflowAdj, leftTurnGapAdj, laneAdj, initialQueue, scenarioDetails);
			segmentAdjMap.put(inter, adjFactors);
		}
		this.scenarioMap.put(sc_no, segmentAdjMap);
		String monthVal = this.formatter.format(c.getTime());
		String wType = "";
		String WZ = "";
		String I = "";
		if(weatherType!=0)
			wType = "W, ";
		int noOfIncidents = getIncidentDetailsInTitle(hour, isIncidencePresent, determineIncidentDuration, determineIncidentLocation, min);
		// The first check passes true and the second false. The label gets "WZ" only when the
		// second check does not return 1.
		float dateInWZ = MainWindow.getActiveReliabilityDialog().getReliabilitySetup().isDateInWZ(c, true);
		if(dateInWZ==1)
			dateInWZ = MainWindow.getActiveReliabilityDialog().getReliabilitySetup().isDateInWZ(c, false);
		if(dateInWZ!=1)
			WZ = "WZ, ";
		if(noOfIncidents!=0)
			I = ", I=";
		// min counts 15-minute steps, so min 2 shows as ":30". Minutes are not zero-padded, so min
		// 0 shows as ":0".
		String scenarioNo = "Scen# "+sc_no+" ("+monthVal+" "+c.get(Calendar.DATE)+"/"+Integer.toString(hour)+":"+Integer.toString(min*15)+") [ "+wType+WZ+"DM="+DM+I+noOfIncidents+"]";
		TreeComponent.addScenarioTo(MainWindow.getActiveFacility().getProjectName(), scenarioNo);
	}
	
	

	/**
	 * This method gets the weather based on the weatherType value
	 * 0->Dry, 1->Rain, 2->Snow, 3-> With no rain, wet pavement scenario, 4-> above for snow
	 */
	private String getWeatherType(int weatherType) {
		switch (weatherType) {
		case 0:
			return "DRY";
		case 1:
			return "RAIN";
		case 2:
			return "SNOW";
		case 3:
			return "NO RAIN, WET PAVEMENT";
		case 4:
			return "NO SNOW, WET PAVEMENT";
		default:
			return "DRY";
		}
	}

	/**
	 * This method is to get the incidence details
	 */
	private String getIncidentDetails(int hour, int[][][] isIncidencePresent, int[][][] determineIncidentDuration, int[][][] determineIncidentLocation, int[][][] isIncidentOverflow, int min, int analysisPeriod) {
		String incidentInfo = "";
		int size = MainWindow.getMainPanel().getAllInputPanels().size();
		for(int k=0; k<size; k++){//do for every intersection and every approach
			for(int j=0; j<12; j++){
				// With a one-hour analysis period the remaining duration is ignored. Otherwise an
				// incident counts only while its duration in 15-minute steps is still greater than
				// min.
				if(isIncidencePresent[hour][j][k]==1 && (analysisPeriod==1 ||determineIncidentDuration[hour][j][k]>min)){
					String link = "Intersection ";
					// Even k is an intersection and odd k is a segment, both numbered from 1 here.
					// Example: k=3 is Segment 2 and k=4 is Intersection 3.
					int linkNo = (k/2)+1;
					if(k%2!=0){
						link = "Segment ";
						linkNo = (k+1)/2;
					}
					int duration = determineIncidentDuration[hour][j][k];
					// A positive overflow value replaces the plain duration in the displayed text.
					if(isIncidentOverflow[hour][j][k]>0)
						duration = isIncidentOverflow[hour][j][k];
					if(analysisPeriod==1)
						incidentInfo+= "Incident at "+link+linkNo+", of type "+ j + ", duration: "+duration+"hour.<br>";
					else
						incidentInfo+= "Incident at "+link+linkNo+", of type "+ j + ", duration: "+duration*15+"min.<br>";
				}
			}
		}
		return incidentInfo;
	}

	/**
	 * This method is to get the incidence details in title
	 * @return number of incidents still active at the given time
	 */
	private int getIncidentDetailsInTitle(int hour, int[][][] isIncidencePresent, int[][][] determineIncidentDuration, int[][][] determineIncidentLocation, int min) {
		int incidentInfo = 0;
		int size = MainWindow.getMainPanel().getAllInputPanels().size();
		for(int k=0; k<size; k++){//do for every intersection and every approach
			for(int j=0; j<12; j++){
				// Unlike the detail text, this count always applies the duration check, even when
				// the analysis period is one hour.
				if(isIncidencePresent[hour][j][k]==1 && determineIncidentDuration[hour][j][k]>min){
					incidentInfo++;
				}
			}
		}
		return incidentInfo;
	}

	/**
	 * Declare a factor for turning left in case of adverse weather conditions
	 * On snow, the headway increases by a factor of 1.2, i.e.,
	 * approaching drivers take longer to decide when to turn left in adverse weather
	 */
	private float getCriticalLeftTurnHeadWay(int weatherType) {
		if(weatherType==4)
			return (float) 0.9;
		else if(weatherType==3)
			return (float) 0.7;
		else if(weatherType==1)
			return (float) 0.7;
		else if(weatherType==2)
			return (float) 1.2;
		else
			return 1;
	}

	/**
	 * Compute additional delay based on segment
	 */
	private void computeAdditionalDelay(ReliabilityInputDialog reliabilityDialog, int weatherType, Calendar c,
			int segNo, float weatherSatFlowAdjSeg, int hour, int[][][] isIncidencePresent, int[][][] determineIncidentLocation, int[][][] determineIncidentDuration, int min, int analysisPeriod) {
		float d_other_seg_n_ap_d = 0f;
		float lenOfSeg_EB = Util.returnFloat(MainWindow.getMainPanel().getAllInputPanels().get(segNo * 2 + 1).getSegmentTable().getModel().getValueAt(4, 1));
		float speed_EB = Util.returnFloat(MainWindow.getMainPanel().getAllInputPanels().get(segNo * 2 + 1).getSegmentTable().getModel().getValueAt(2, 1));
		float No_seg_n_EB = Util.returnFloat(MainWindow.getMainPanel().getAllInputPanels().get(segNo * 2 + 1).getSegmentTable().getModel().getValueAt(1, 1));
		float b_ic_seg_n_ap_d = getCalibrationCoefficient(segNo, hour, isIncidencePresent, determineIncidentLocation, determineIncidentDuration, min, 2, analysisPeriod);
		// The speed drops by the incident coefficient spread over the segment's lanes. If row 1 is
		// 0 the division yields NaN or infinity, which is only printed and then still stored.
		float adjSpeed_EB = speed_EB * weatherSatFlowAdjSeg * (1 - (b_ic_seg_n_ap_d  / No_seg_n_EB));
		// Extra travel time is the length divided by the adjusted speed minus the length divided
		// by the base speed, from ft and mi/h to s/veh. Example: 5280 ft at 30 adjusted to 27
		// gives 3600 * (1/27 - 1/30), about 13.3 s.
		d_other_seg_n_ap_d = lenOfSeg_EB * ((1 / adjSpeed_EB) - (1 / speed_EB)) * 3600 / 5280;
		if(Float.isNaN(d_other_seg_n_ap_d)){
			System.out.println("NaN");
		}
		MainWindow.getMainPanel().getAllInputPanels().get(segNo*2+1).setSegmentValue(Float.toString(d_other_seg_n_ap_d), 14, 1);		
		//getting values from WB direction
		float lenOfSeg_WB = Util.returnFloat(MainWindow.getMainPanel().getAllInputPanels().get(segNo * 2 + 1).getSegmentTable().getModel().getValueAt(4, 2));
		float speed_WB = Util.returnFloat(MainWindow.getMainPanel().getAllInputPanels().get(segNo * 2 + 1).getSegmentTable().getModel().getValueAt(2, 2));
		float No_seg_n_WB = Util.returnFloat(MainWindow.getMainPanel().getAllInputPanels().get(segNo * 2 + 1).getSegmentTable().getModel().getValueAt(1, 2));
		b_ic_seg_n_ap_d = getCalibrationCoefficient(segNo, hour, isIncidencePresent, determineIncidentLocation, determineIncidentDuration, min, 6, analysisPeriod);
		float adjSpeed_WB = speed_WB * weatherSatFlowAdjSeg * (1 - (b_ic_seg_n_ap_d  / No_seg_n_WB));
		d_other_seg_n_ap_d = lenOfSeg_WB * ((1 / adjSpeed_WB) - (1 / speed_WB)) * 3600 / 5280;
		if(Float.isNaN(d_other_seg_n_ap_d)){
			System.out.println("NaN");
		}
		MainWindow.getMainPanel().getAllInputPanels().get(segNo*2+1).setSegmentValue(Float.toString(d_other_seg_n_ap_d), 14, 2);		
	}

	/**
	 * Compute calibration coefficient for the segment based on incidence information with regression
	 * @param bound 2 for EB, 6 for WB
	 */
	private float getCalibrationCoefficient(int segNo, int hour, int[][][] isIncidencePresent,
			int[][][] determineIncidentLocation, int[][][] determineIncidentDuration, int min, int bound, int analysisPeriod) {
		float b_ic_seg_n_ap_d = 0f;
		
		int typeOfCrash = 0;
		for(typeOfCrash=0; typeOfCrash<12; typeOfCrash++){
			// Only the first incident type, in index order, that matches this direction is used.
			// Later matches on the same segment are ignored.
			if ( isIncidencePresent[hour][typeOfCrash][segNo * 2 + 1] == 1 && 
					determineIncidentLocation[hour][typeOfCrash][segNo * 2 + 1] == bound &&
					(analysisPeriod==1 ||determineIncidentDuration[hour][typeOfCrash][segNo * 2 + 1] > min)) {
				float noOfLanesClosed = 0f;
				//Multiplier to get number of lanes closed, can use determineIncidentLocation[hour][j][k] AND ASSUME that if incident present, then it is on approaching all segment approaches
				if (typeOfCrash / 2 % 3 == 0) {
					noOfLanesClosed = 1;
				} else if (typeOfCrash / 2 % 3 == 1) {
					noOfLanesClosed = 2;
				}
				int colNo = 1;
				//The number of lanes closed is not used in the coefficient below.
				if(bound==6)
					colNo = 2;
				float Lanes = Util.returnFloat(MainWindow.getMainPanel().
						getAllInputPanels().get(segNo * 2 + 1).getSegmentTable().getValueAt(2, colNo));
				noOfLanesClosed = Math.min(Lanes, noOfLanesClosed);
				int isNonCrash = 1;
				// Types come in pairs per lane location (one lane, 2+ lanes, shoulder): even types
				// below 6 count as fatal or injury (0.58), odd ones as PDO (0.42) and 6-11 as
				// non-crash (0.17). Exactly one flag is set.
				if (typeOfCrash < 6)
					isNonCrash = 0;
				int isPDO = 0;
				int isFatal = 1;
				if (typeOfCrash < 6 && typeOfCrash % 2 == 1) {
					isPDO = 1;
					isFatal = 0;
				}
				if (typeOfCrash > 5){
					isFatal = 0;
				}
				//The coefficient is not multiplied by the number of lanes closed.
				b_ic_seg_n_ap_d = (float)( 0.58*isFatal + 0.42*isPDO + 0.17*isNonCrash);
				break;
			}
		}
		return b_ic_seg_n_ap_d;
	}

	/**
	 * Depending on PHF, mean estimate and its standard deviation are adjusted. 
	 * Lower the PHF, more variable is the projected demand.
	 * @return adjusted traffic volume
	 */
	private float getRandomizedVolume(float vol, int mvmt, int inter) {
		float phf = Util.returnFloat(MainWindow.getMainPanel().getAllInputPanels().get(inter*2).getIntersectionTable().getModel().getValueAt(13, mvmt+1));
		if(phf==1)
			return vol;
		float f_int_h_d = 1;
		// The dispersion factor shrinks as PHF rises and is zero at PHF 1, which is handled above.
		// Example: phf 0.9 and vol 400 give (0.1/0.9)*sqrt(100)*~0.993, about 1.10.
		f_int_h_d = (float) ((1-phf)/phf * Math.sqrt(0.25*vol) * Math.exp(-0.00679 + 0.004*phf/10000)); //NOTE: 0.25 is the flow rate based on 15minutes
		// A zero factor would make sd zero and Alpha infinite, so it is floored at 0.01 before
		// building the distribution.
		if(f_int_h_d==0)
			f_int_h_d=(float) 0.01;
		
		double mean = 0.25*vol;
		double sd = f_int_h_d * Math.sqrt(0.25*vol);
		
		// Shape and scale are matched to the mean and sd: Alpha = mean^2/sd^2 and Beta =
		// sd^2/mean, so Alpha*Beta equals the mean. Example: mean 100 and sd 11 give Alpha about
		// 82.6 and Beta 1.21.
		double Alpha = Math.pow((mean/sd), 2);
		double Beta= (sd *sd)/mean;
				
		GammaDistribution gammaDistribution = new GammaDistribution(Alpha, Beta);
		//Sample the 15-minute volume and scale back to an hourly volume
		float adjVol = 4*((float) gammaDistribution.inverseCumulativeProbability(randomNo/100));
		return adjVol;
		
	}
	
	/**
	 * [1-N_ic_n_m_ap_d/N_n_m][1-(b_ic_n_ap_d/Tot_N_n_m)]
	 * H=MATRIX FOR INCIDENCE PRESENCE/ N_ic_n_m_ap_d -> number of lanes closed by the incident
	 * N_n_m -> number of lanes of the movement
	 * b_ic_n_ap_d --> CALIBRATION COEFF.
	 * Tot_N_n_m --> total number of lanes on the approach of the movement
	 */
	private float getSatFlowDueToIncident(int hour, int inter, int idx, int[][][] isIncidencePresent, int[][][] determineIncidentDuration,
			int[][][] determineIncidentLocation, int min, int analysisPeriod){
		float F_ic_n_m_ap_d = 1;
		
		for(int typeOfCrash=0; typeOfCrash<12; typeOfCrash++){
			//Only the first matching incident on the approach lowers F_ic_n_m_ap_d.
			if( isIncidencePresent[hour][typeOfCrash][inter*2] == 1 && (analysisPeriod==1 ||determineIncidentDuration[hour][typeOfCrash][inter*2]>min) &&
				determineIncidentLocation[hour][typeOfCrash][inter*2] == Constants.H2N[idx+1]){
				
				int isNonCrash = 1;
				if(typeOfCrash<6)
					isNonCrash=0;
				int isPDO = 0;
				int isFatal = 1;
				if(typeOfCrash<6 && typeOfCrash%2==1){
					isPDO = 1;
					isFatal=0;
				}
				if(typeOfCrash>5)
					isFatal = 0;
				
				ArrayList<SegmentPanel> allInputPanels = MainWindow.getMainPanel().getAllInputPanels();
				int[] lanes = new int[12];
				for(int laneIndex=0; laneIndex<12; laneIndex++)
					lanes[laneIndex] = (int) Util.returnFloat(allInputPanels.get(inter*2).getIntersectionTable().getModel().getValueAt(3, laneIndex+1));
				float Tot_N_n_m = 0f;
				float b_ic_n_ap_d = 0f;
				float N_n_m = lanes[idx];
				float N_ic_n_m_ap_d = 0f;
				//Multiplier to get number of lanes closed, can use determineIncidentLocation[hour][j][k] AND ASSUME that if incident present, then it is on approaching all segment approaches
				if (typeOfCrash / 2 % 3 == 0) {
					N_ic_n_m_ap_d = 1;
				} else if (typeOfCrash / 2 % 3 == 1) {
					N_ic_n_m_ap_d = 2;
				}
				N_ic_n_m_ap_d = Math.min(N_ic_n_m_ap_d, N_n_m); //If all lanes are closed, then just block the F_ic_n_m_ap_d to 0.1
				b_ic_n_ap_d = (float)( 0.58*isFatal + 0.42*isPDO + 0.17*isNonCrash);
				// The movements come in groups of three per approach, so the total lanes are the
				// sum of that approach's three entries.
				if(idx<3)
					Tot_N_n_m = lanes[0]+lanes[1]+lanes[2];
				else if(idx<6)
					Tot_N_n_m = lanes[3]+lanes[4]+lanes[5];
				else if(idx<9)
					Tot_N_n_m = lanes[6]+lanes[7]+lanes[8];
				else
					Tot_N_n_m = lanes[9]+lanes[10]+lanes[11];
				// Example: 1 of 2 lanes closed, PDO, and 6 approach lanes give (1-0.5)*(1-0.42/6),
				// about 0.465. Zero lanes for the movement close no lanes of its own, so only the
				// approach term applies.
				F_ic_n_m_ap_d = ( N_n_m==0 ? 1 : 1-N_ic_n_m_ap_d/N_n_m) * (1-(b_ic_n_ap_d/Tot_N_n_m));
				break;
			}
		}
		// If all the movement's lanes are closed the product is 0, and this floor lifts it to 0.1.
		if(F_ic_n_m_ap_d<0.1) //Lower bound of the factor
			F_ic_n_m_ap_d = (float) 0.1;
		return F_ic_n_m_ap_d;
	}

	/**
	 * Compute weather adjustment for segments
	 * weatherType: 0->Dry, 1->Rain, 2->Snow, 3->No rain, wet pavement, 4->No snow, wet pavement
	 */
	private float computeWeatherAdjFactorSeg(ReliabilityInputDialog reliabilityDialog, int weatherType, Calendar c) {
		JTable weatherSummaryTable = reliabilityDialog.getReliabilityWeatherSummaryObj().getWeatherSummaryTable();
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		String currDay = sdf.format(c.getTime());
		float F_rs_ap_d = 1;
		float Rs_ap_d = 0f ;
		float Rr_ap_d = 0f ;
		// Wet pavement without precipitation uses fixed factors. Only rain and snow look up the
		// day's precipitation rate in column 6.
		if (weatherType == 0)
			return 1f;
		if (weatherType == 3)
			return 0.95f;
		if (weatherType == 4)
			return 0.9f;
		float precipRate = 0f;
		for(int i=0; i<weatherSummaryTable.getModel().getRowCount(); i++){
			String tableDate = (String) weatherSummaryTable.getModel().getValueAt(i, 1);
			if(currDay.equals(tableDate)){
				precipRate = Util.returnFloat(weatherSummaryTable.getModel().getValueAt(i, 6));
				break;
			}
		}
		if(weatherType==1)
			Rr_ap_d = precipRate;
		if(weatherType==2)
			Rs_ap_d=precipRate;
		// Snow weighs 1.4 per unit rate for segments against 0.39 for intersections. Example: a
		// rain rate of 0.5 gives 1/1.24, about 0.806.
		F_rs_ap_d = (float) (1/(1+0.48*Rr_ap_d+1.4*Rs_ap_d)) ;
		return F_rs_ap_d;
	}
	
	/**
	 * Compute weather adjustment for  intersections
	 * weatherType: 0->Dry, 1->Rain, 2->Snow, 3->No rain, wet pavement, 4->No snow, wet pavement
	 */
	private float computeWeatherAdjFactor(ReliabilityInputDialog reliabilityDialog, int weatherType, Calendar c) {
		JTable weatherSummaryTable = reliabilityDialog.getReliabilityWeatherSummaryObj().getWeatherSummaryTable();
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		String currDay = sdf.format(c.getTime());
		float F_rs_ap_d = 1;
		float Rs_ap_d = 0f ;
		float Rr_ap_d = 0f ;
		if (weatherType == 0)
			return 1f;
		if (weatherType == 3)
			return 0.95f;
		if (weatherType == 4)
			return 0.9f;
		float precipRate = 0f;
		for(int i=0; i<weatherSummaryTable.getModel().getRowCount(); i++){
			String tableDate = (String) weatherSummaryTable.getModel().getValueAt(i, 1);
			if(currDay.equals(tableDate)){
				precipRate = Util.returnFloat(weatherSummaryTable.getModel().getValueAt(i, 6));
				break;
			}
		}
		if(weatherType==1)
			Rr_ap_d = precipRate;
		if(weatherType==2)
			Rs_ap_d=precipRate;
		// The intersection version uses the same rain weight as segments but a much smaller snow
		// weight.
		F_rs_ap_d = (float) (1/(1+0.48*Rr_ap_d+0.39*Rs_ap_d)) ;//F_int_m_ap_d calculation
		return F_rs_ap_d;
	}

	public static float getDemadCalib(int month, int trafficMonth, int hour, int trafficHour, int dayOfWeek, int trafficDayOfWeek, ReliabilityInputDialog reliabilityDialog, Calendar c) {
		// Each factor is the ratio of the scenario's multiplier to the one for the date the
		// traffic was counted. Counts taken on a matching date give 1.
		float monthCalib = reliabilityDialog.getMonthlyMultiplier()[month-1]/reliabilityDialog.getMonthlyMultiplier()[trafficMonth-1];
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so Monday to Friday count as
		// weekdays.
		boolean isWeekDay = dayOfWeek>1 && dayOfWeek<7;
		int weekIndex = isWeekDay? 0:1;
		boolean isTrafficWeekDay = trafficDayOfWeek>1 && trafficDayOfWeek<7;
		int trafficWeekIndex = isTrafficWeekDay? 0:1;
		float weekCalib = reliabilityDialog.getWeeklyMultiplier()[hour][weekIndex]/reliabilityDialog.getWeeklyMultiplier()[trafficHour][trafficWeekIndex];
		float dayCalib = reliabilityDialog.getDayMultiplier()[dayOfWeek-1]/reliabilityDialog.getDayMultiplier()[trafficDayOfWeek-1];
		// The result is rounded to 2 decimals and also shown in the scenario title.
		return Util.precision(2, monthCalib*weekCalib*dayCalib);
	}
	
	/**
	 * Get the precipitation type of the given date from the weather summary table
	 * @return "NO" if there is no precipitation, otherwise the precipitation type
	 */
	private String getPrecipipType(ReliabilityInputDialog reliabilityDialog, Calendar c) {
		JTable weatherSummaryTable = reliabilityDialog.getReliabilityWeatherSummaryObj().getWeatherSummaryTable();
		TableModel model = weatherSummaryTable.getModel();
		for(int i=0; i<model.getRowCount(); i++){
			//Date in ith row
			String dateString = (model.getValueAt(i, 1)!=null)? model.getValueAt(i, 1).toString(): "";
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
			// The date must match column 1 in exactly the MM/dd/yyyy text form. If no row matches,
			// "NO" is returned.
			if(sdf.format(c.getTime()).equals(dateString)){
				String isPrecip = (model.getValueAt(i, 4)!=null)? model.getValueAt(i, 4).toString() : "";
				if(isPrecip.equals("NO"))
					return isPrecip;
				// For days with precipitation, column 5 gives the type. A null cell gives "" and
				// leaves the weather calibration at 1.
				return (model.getValueAt(i, 5)!=null)? model.getValueAt(i, 5).toString():"";
			}
		}
		return "NO";
	}
	
	/**
	 * Get Map data for the corresponding scenario no
	 */
	public HashMap<Integer, ReliabilityAdjFacotrs> getScenarioMapData(int sc_no) {
		return this.scenarioMap.get(sc_no);
	}

	/**
	 * Get scenario Map
	 */
	public HashMap<Integer, HashMap<Integer, ReliabilityAdjFacotrs>> getScenarioMap() {
		return this.scenarioMap;
	}

	public void addFinalQueue(float[][] inQueue) {
		finalQueue.add(inQueue);		
	}

	/**
	 * Appends to the initial-queue list. The constructor's entry stays at index 0.
	 */
	public void addInitialQueue(float[][] inQueue) {
		initialQueue.add(inQueue);		
	}

	public void addTTI(Float[] baseFreeFlowSpeed, Float[] travelSpeed) {
		// The TTI is the base free-flow speed divided by the travel speed. A zero travel speed
		// gives infinity.
		EB_TTI.add(baseFreeFlowSpeed[0]/travelSpeed[0]);
		WB_TTI.add(baseFreeFlowSpeed[1]/travelSpeed[1]);	
	}

	public ArrayList<Float> getEB_TTI() {
		return EB_TTI;
	}

	public ArrayList<Float> getWB_TTI() {
		return WB_TTI;
	}
}
