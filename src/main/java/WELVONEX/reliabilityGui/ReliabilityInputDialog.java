/*
 * Hosts a modal wizard whose Setup, Weather, Demand and Incident tabs collect reliability inputs,
 * then turns them into per-period scenarios and, in the run action, replays them through the main
 * analysis. Generation works day by day over the setup date range: it builds an annual weather
 * summary, derives crash frequencies per weather type and panel, then draws incident occurrence,
 * duration and location for every hour, each of twelve categories and every input panel, from one
 * shared seeded random generator. Those arrays go to ReliabilityScenarioData once for each
 * study-period slot of an active weekday. The run step executes the stored scenarios in order on a
 * background thread, chaining each scenario's final intersection queues into the next one's
 * initial queues and collecting system-wide travel time, speed, stop, delay and vehicle-mile
 * figures. Input panels alternate intersection (even index) and segment (odd index), which fixes
 * most of the index arithmetic below.
 */
package WELVONEX.reliabilityGui;

import WELVONEX.coreEngine.Segment;
import WELVONEX.coreEngine.helper.Util;
import WELVONEX.gui.InternalPanel;
import WELVONEX.gui.MainWindow;
import WELVONEX.gui.OutputPanel;
import WELVONEX.gui.SegmentPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ProgressMonitor;

import org.apache.commons.math3.distribution.GammaDistribution;

/**
 * Creates a dialog box for entering reliability environments
 *
 */
public class ReliabilityInputDialog extends JDialog{

	private static final long serialVersionUID = 1L;
	/**
	 * Control buttons
	 */
	private JButton nextButton, genAndRun, cancelButton,refreshButton;
	private JTabbedPane reliabilityTab;
	/**
	 * Refers to this instance once the constructor has run; the inner listeners and the incident
	 * methods reach the weather summary and the scenario generator through it.
	 */
	private ReliabilityInputDialog reliabilityDialog = null;
	private ReliabilitySetup reliabilitySetup;
	private ReliabilityWeatherCalib reliabilityWeatherCalib;
	private ReliabilityDemandCalib reliabilityDemandCalib;
	private ReliabilityIncidentCalib reliabilityIncidentCalib;
	private ReliabilityScenarioData reliabilityScenario;
	private ReliabilityWeatherSummary reliabilityWeatherSummary;
	/**
	 * Default demand multipliers that the refresh action loads for the setup tab's functional
	 * class and pushes into the demand tab; the weekly set covers hours 0 to 23.
	 */
	private float[][] defaultWeeklyMultiplier;
	private float[] defaultMonthlyMultiplier;
	private float[] defaultDayMultiplier;
	/**
	 * Number of active weekdays seen by generation; the run step divides the scenario count by it
	 * to find where each day's scenarios start. It is reset only in initComponents.
	 */
	private int noOfDays = 0;
	/**
	 * Shared by every incident draw in this class and reseeded from seed in initComponents, so the
	 * same inputs drawn in the same order give the same scenarios.
	 */
	public static Random randomGenerator =new Random();
	/**
	 * Annual crash frequency indexed [weather type 0-4][input panel index], recomputed at the
	 * start of each generation.
	 */
	private float[][] CrashFrequency;
	/**
	 * One row per intersection and five columns, one per weather type 0 to 4;
	 * determineIncidentOccurence increments a cell for each incident drawn inside the study hours.
	 */
	private int[][] incidentSummaryInter; // counts for summary table in reliability screen
	/**
	 * Same layout with one row per segment, which is one fewer than the number of intersections.
	 */
	private int[][] incidentSummarySeg; // counts for summary table in reliability screen 
	/**
	 * Running vehicle-mile sums that addToVMT fills across all scenarios of a run; getVMT reports
	 * them divided by 1000.
	 */
	private float EB_VMT = 0;
	private float WB_VMT = 0;
	/**
	 * Seed applied to randomGenerator each time initComponents runs.
	 */
	public static int seed = 0;
	/**
	 * Creates the reliability dialog
	 */
	public ReliabilityInputDialog(Frame newFrame) {
		super(newFrame);
		reliabilityDialog = this;
		setTitle("RELIABILITY WIZARD");
		setModal(true);

		// Intersections sit at even panel indexes, so n panels hold (n+1)/2 intersections: 5
		// panels give 3 intersections and 2 segments. initComponents sizes the summaries the same
		// way again.
		int noOfInter = (MainWindow.getMainPanel().getAllInputPanels().size()+1)/2;
		incidentSummaryInter  = new int[noOfInter][5];
		incidentSummarySeg  = new int[noOfInter-1][5];
		initComponents();
		populateReliabilityTab();
	}
	/**
	 * Initializes interface components
	 */
	public void initComponents() {
		
		// Reseeding here restarts the random stream, so every draw in the incident methods repeats
		// for a given seed and input order.
		randomGenerator.setSeed(seed);
		noOfDays =0;
		EB_VMT =0;
		WB_VMT =0;
		int noOfInter = (MainWindow.getMainPanel().getAllInputPanels().size()+1)/2;
		incidentSummaryInter  = new int[noOfInter][5];
		incidentSummarySeg  = new int[noOfInter-1][5];
		Toolkit tool = Toolkit.getDefaultToolkit();
		Dimension dimScreenSize = tool.getScreenSize();
		// Fixed 950 by 680 size, placed roughly at the centre of the screen.
		setPreferredSize(new Dimension(950, 680));
		setLocation(dimScreenSize.width/2 - 475, dimScreenSize.height/2 - 315);
        
        setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
		
        // A fresh scenario store, so scenarios and queues from any earlier initialisation are
        // dropped.
        reliabilityScenario = new ReliabilityScenarioData();
        
		reliabilityTab = new JTabbedPane();
		reliabilityTab.setPreferredSize(new Dimension(950, 605));


		JPanel buttonPanel = new JPanel();
	    buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
	    
	    
	    refreshButton = new JButton("REFRESH");
	    refreshButton.addActionListener(new SetupRefreshAction());
	    
	    
	    cancelButton = new JButton("CANCEL");
	    cancelButton.addActionListener(new SetupCancelAction());
	    
	    nextButton = new JButton("GENERATE");
	    nextButton.addActionListener(new SetupNextAction());
	    
	    
	    genAndRun = new JButton("GENERATE AND RUN");
	    genAndRun.addActionListener(new SetupRunAction());

	    buttonPanel.add(Box.createHorizontalStrut (15));
	    buttonPanel.add(cancelButton);
	    buttonPanel.add(Box.createHorizontalStrut (15));
	    buttonPanel.add(genAndRun);

	    // Only the tab pane and the button panel are placed; the button panel carries the cancel
	    // and generate-and-run buttons.
	    getContentPane().add(reliabilityTab, BorderLayout.NORTH);
	    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

	    pack();
	}
	/**
	 * Populates the interface panel with values for initial setup of reliability panel
	 */
	private void populateReliabilityTab() {
		// The setup tab must exist before the refresh click below, because the refresh action
		// reads its functional class. The weather summary is built but kept off the tab pane;
		// generation reads its table.
		reliabilitySetup = new ReliabilitySetup();
		reliabilityWeatherCalib = new ReliabilityWeatherCalib();
		reliabilityDemandCalib = new ReliabilityDemandCalib();
		reliabilityIncidentCalib = new ReliabilityIncidentCalib();
		reliabilityWeatherSummary = new ReliabilityWeatherSummary();
		reliabilityTab.add("Setup", reliabilitySetup);
		reliabilityTab.add("Weather", reliabilityWeatherCalib);
		reliabilityTab.add("Demand", reliabilityDemandCalib);
		reliabilityTab.add("Incident", reliabilityIncidentCalib);	
		// doClick runs SetupRefreshAction at once, loading the default monthly, daily and hourly
		// multipliers into the demand tab.
		refreshButton.doClick();
	}
	
	@Override 
	public JRootPane createRootPane() { 
	  // JDialog builds its root pane during its own construction, so this override runs before the
	  // constructor body; the Escape action only touches the dialog when the key is pressed.
	  // Escape hides and disposes the dialog without the error log that the cancel button writes.
	  JRootPane rootPane = new JRootPane(); 
	  KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE"); 
	  Action action = new AbstractAction() { 
		private static final long serialVersionUID = 1L;
		public void actionPerformed(ActionEvent e) { 
	    	ReliabilityInputDialog.this.setVisible(false); 
	    	ReliabilityInputDialog.this.dispose();
	    } 
	  }; 
	  InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW); 
	  inputMap.put(stroke, "ESCAPE"); 
	  rootPane.getActionMap().put("ESCAPE", action); 
	  return rootPane; 
	}

	/**
	 * Action class for cancel button
	 */
	class SetupCancelAction implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			// Logged as an error because leaving here produces no scenarios.
			InternalPanel.addLog("Reliability incomplete","ERROR");
			setVisible(false);
			dispose();
		}
	}
	/**
	 * Action class for Refresh button
	 */
	class SetupRefreshAction implements ActionListener{
		public void actionPerformed(ActionEvent e) {
				
				
				// Resets to the full day, hours 0 through 23, whatever study period the setup tab
				// holds.
				int fromHour =0,toHour = 23;
				reliabilityDemandCalib.setHourRang(fromHour,toHour);
				defaultMonthlyMultiplier=ReliabilityDefaultValues.getDefaultMonthlyMultiplier(reliabilitySetup.getFunctionalClass());
				defaultWeeklyMultiplier=ReliabilityDefaultValues.getDefaultWeeklyMultiplier(0,23,reliabilitySetup.getFunctionalClass());
				defaultDayMultiplier=ReliabilityDefaultValues.getDefaultDayMultiplier();
				reliabilityDemandCalib.setMonthlyMulValues(defaultMonthlyMultiplier,reliabilitySetup.getFunctionalClass());
				reliabilityDemandCalib.setDayMulValues(defaultDayMultiplier,reliabilitySetup.getFunctionalClass());
				reliabilityDemandCalib.setWeeklyTableValus(fromHour,toHour,defaultWeeklyMultiplier);
		}
	}
	/**
	 * Reset values for Demand Calibration Tab
	 */
	public void refreshValues(){
		// Same steps as SetupRefreshAction, callable without a button click.
		int fromHour =0,toHour = 23;
		reliabilityDemandCalib.setHourRang(fromHour,toHour);
		defaultMonthlyMultiplier=ReliabilityDefaultValues.getDefaultMonthlyMultiplier(reliabilitySetup.getFunctionalClass());
		defaultWeeklyMultiplier=ReliabilityDefaultValues.getDefaultWeeklyMultiplier(0,23,reliabilitySetup.getFunctionalClass());
		defaultDayMultiplier=ReliabilityDefaultValues.getDefaultDayMultiplier();
		reliabilityDemandCalib.setMonthlyMulValues(defaultMonthlyMultiplier,reliabilitySetup.getFunctionalClass());
		reliabilityDemandCalib.setDayMulValues(defaultDayMultiplier,reliabilitySetup.getFunctionalClass());
		reliabilityDemandCalib.setWeeklyTableValus(fromHour,toHour,defaultWeeklyMultiplier);
	}
	

	/**
	 * Action class for next button
	 */
	class SetupNextAction implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			//Clear earlier generated scenarios
			MainWindow.getToolBox().performReliabilityDelete();
			
			// The dialog is hidden and disposed before generation, but its tab components keep
			// their table models, so the reads below still work.
			setVisible(false);
			dispose();
			
            
            String fromDate = reliabilitySetup.getFromDate();//startDate scenario
            String toDate = reliabilitySetup.getToDate();//endDate scenario
            int fromHour = reliabilitySetup.getFromHour(); //startTime scenario
            int toHour = reliabilitySetup.gettoHour();//endTime scenario
            int fromMinIndex = reliabilitySetup.getFromMin();//from min
            int toMinIndex = reliabilitySetup.gettoMin();//to min
            String trafficDate = reliabilitySetup.gettrafficDate(); //input Date
            int trafficHour = reliabilitySetup.gettrafficHour();// input period
            
            
            // Active days to know which days we need to run scenarios
            ArrayList<Integer> activeDays = reliabilitySetup.getActiveDays();
            // Scenario ids carry on across days, so the first scenario of day two follows straight
            // on from the last one of day one.
            int sc_no = 0;
            
            
            //get study period
            int hoursPerDay = toHour-fromHour+1;
            
            //get analysis period
            int analysisPeriod = (int) Float.parseFloat(MainWindow.getActiveFacility().getAnalysisPeriod());
            // Any analysis period other than 1 is treated as four periods per hour; the minute
            // indexes below count in those periods.
            if(analysisPeriod != 1){
            	analysisPeriod = 4;
            }
            
            // Drops the last hour when the study period ends on the hour or the period is hourly.
            // Example: 7 to 9 with toMinIndex 0 gives 3, then 2, covering hours 7 and 8.
            if(toMinIndex==0 || analysisPeriod == 1) hoursPerDay--;
            // A range that starts and ends at the same midnight slot on different dates is a full
            // day. For example, 0 to 0 first yields 1, the line above lowers it to 0 when
            // toMinIndex is 0, and this block sets it to 24.
            if(toHour == fromHour && !fromDate.equals(toDate)){
            if(toMinIndex == fromMinIndex && toHour ==0) // if the range is in minute
            	hoursPerDay= 24;
            }
            try {
				 
				
				
				// Date.getYear returns the calendar year minus 1900, and that value is what the
				// annual weather summary receives.
				Date trafficDt=new SimpleDateFormat("MM/dd/yyyy").parse(trafficDate);
				int year = trafficDt.getYear();
				//compute annual weather summary table
				reliabilityWeatherSummary.computeAnnualWeatherSummary(year);			
				// The weather summary has to be built first: computeCrashFrequency and the per-day
				// incident methods all read its table.
				CrashFrequency = computeCrashFrequency();
				Date from=new SimpleDateFormat("MM/dd/yyyy").parse(fromDate);
				Date to=new SimpleDateFormat("MM/dd/yyyy").parse(toDate);
				// 8.64E07 is the number of milliseconds in a day, and rounding absorbs a
				// daylight-saving hour. Example: 03/01 to 03/15 gives 14, plus one for an
				// inclusive count of 15 days.
				int days = (int) Math.round((to.getTime() - from.getTime())/8.64E07);
				days=days+1;
				
				//Create scenarios
				ProgressMonitor progressMonitor = new ProgressMonitor(MainWindow.getMainFrame(),
	                       "Generating scenarios",
	                       "Running", 0, days);
				
				
				int[][][] isIncidenceOverflow; //indicates if the incident has carried over from a previous hour
				Calendar c = Calendar.getInstance();
		        c.setTime(from);
		        int i = 0;
		        // A negative study period means the from hour is after the to hour, so nothing is
		        // generated.
		        if (hoursPerDay < 0) {
		        	InternalPanel.addLog(" No Reliability Scenarios not generated","ERROR");
		        	InternalPanel.addLog("From study period should be less than to study period","ERROR");
		        	return;
		        }
		        
		        
		        // Incident arrays are drawn for every calendar day, active or not, so the random
		        // stream and the incident summaries cover the whole range; scenarios are stored
		        // only for active weekdays.
		        while(i<days){
		        	
		        	int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		        	// A fresh array each day, so carried-over incidents never cross midnight. The
		        	// three calls below must keep their order: duration marks carried-over cells
		        	// in isIncidencePresent and in this array, and location relies on those marks.
		        	isIncidenceOverflow = new int[24][12][MainWindow.getMainPanel().getAllInputPanels().size()];
		        	//compute incidence occurrences
		        	int[][][] isIncidencePresent = determineIncidentOccurence(c,CrashFrequency, trafficDt,fromHour, toHour, hoursPerDay);
		        	//compute incident duration
		        	int[][][] determineIncidentDuration = determineIncidentDuration(isIncidencePresent,isIncidenceOverflow, c, analysisPeriod);
		        	//compute incident location
		        	int[][][] determineIncidentLocation = determineIncidentLocation(isIncidencePresent, determineIncidentDuration, isIncidenceOverflow, c);
		        	// activeDays holds Calendar.DAY_OF_WEEK values, compared here against the
		        	// current day.
		        	if(activeDays.contains(dayOfWeek)){
						noOfDays++;
						SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-YY");
						String incidentDate = sdf.format(c.getTime());
						// One scenario per analysis period. Example with 4 periods from 7:15
						// (fromMinIndex 1) to 9:30 (toMinIndex 2): hoursPerDay is 3, hour 0 yields
						// periods 1-3, hour 1 yields 0-3, and hour 2 yields 0-1 then breaks,
						// giving 9 scenarios, 7:15 through 9:15.
						for(int hrIndex = 0; hrIndex < hoursPerDay; hrIndex++){
		        			for(int minIndex = 0; minIndex < analysisPeriod; minIndex++){
		        				// Only the first hour starts partway in, at fromMinIndex.
		        				if(hrIndex == 0 && minIndex == 0) minIndex = fromMinIndex;
		        				// With hourly periods the inner loop runs once, at fromMinIndex.
		        				if(analysisPeriod == 1) minIndex = fromMinIndex;
			        			reliabilityScenario.generateScenario(sc_no,trafficDt,trafficHour, c, hrIndex+fromHour,reliabilityDialog,isIncidencePresent,determineIncidentDuration,determineIncidentLocation,isIncidenceOverflow,minIndex,analysisPeriod);
			        		    
			        			sc_no++;
			        			// Stops after the period just before toMinIndex in the last hour;
			        			// with toMinIndex 0 the test never holds and the last hour runs in
			        			// full.
			        			if(hrIndex == hoursPerDay-1 && minIndex == toMinIndex-1) break;
		        			}
		        			}
		        		
		        	}
		        	
		        	// Adding by DAY_OF_MONTH rolls over month and year ends.
		        	c.add(Calendar.DAY_OF_MONTH, 1);
		        	final int tempProgress=i;
			      	 
		             progressMonitor.setProgress(tempProgress);
		             
		        	i++;
		        }
		       progressMonitor.close();
				
			} catch (ParseException e1) {
				
				// A bad date string is printed, and the log line below is still written.
				e1.printStackTrace();
			}
            
        	
			InternalPanel.addLog("Data generated. Reliability scenarios starting to run");
		}

		/**
		 * Determines number of incidents in the given hour
		 * @param isIncidencePresent boolean value showing incident presence
		 * @param fromHour index of the hour
		 * @return number of incidents
		 */
		private int getNoOfIncidents(int[][][] isIncidencePresent,
				int fromHour) {
			// Counts the cells set to 1 for one hour across all twelve categories and every input
			// panel.
			int noOfInc =0;
			ArrayList<SegmentPanel> allInputPanels = MainWindow.getMainPanel().getAllInputPanels();
			for(int i = 0; i < 12; i++){
				for(int j = 0; j < allInputPanels.size(); j++){
					if(isIncidencePresent[fromHour][i][j]==1) noOfInc++;
				}
			}
			return noOfInc;
		}
	}
	/**
	 * Allows to run and generate scenarios at the same step
	 */
	class SetupRunAction implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			// doClick runs generation synchronously, so the scenario map is full before the thread
			// below reads its size.
			nextButton.doClick();
			MyRunnable myRunnable = new MyRunnable();
			Thread myThread = new Thread(myRunnable);
			myThread.start();
		}
	}  

	class MyRunnable implements Runnable
	{  
		@Override
		public void run()
		{
			MainWindow.getMainPanel().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
			
			long startTime = System.currentTimeMillis();
			
			// size counts the generated scenarios; when noOfDays is 0 the whole batch is treated
			// as one day.
			int size = reliabilityScenario.getScenarioMap().size();
			
			ProgressMonitor progressMonitor = new ProgressMonitor(MainWindow.getMainFrame(),
                    "Running reliability Scenarios",
                    "Running", 0, size);
			int scPerDay = size;
			if(noOfDays>0)
			scPerDay = size/noOfDays;
			
			for(int scNo = 0; scNo<size; scNo++){
				// At each day boundary, every scPerDay-th scenario restarts from a copy of the
				// first stored initial queue. Example: 27 scenarios over 3 active days give 9 per
				// day, so scenarios 9 and 18 reset. clone copies only the outer array, so its rows
				// stay shared with the first entry.
				if(scNo%scPerDay==0 && scNo >0){
					float[][] fs = reliabilityScenario.getInitialQueueList().get(0).clone();
					reliabilityScenario.addInitialQueue(fs);
					setInitialQueue(fs); //reset intial queues for each day
				}else if(scNo>0){
					// Inside a day each scenario starts with the queues the previous scenario
					// ended with, and that queue is also recorded as this scenario's initial
					// queue.
					setInitialQueue(reliabilityScenario.getFinalQueueList().get(reliabilityScenario.getFinalQueueList().size()-1)); //set initial queue to last scenario queue
					reliabilityScenario.addInitialQueue(reliabilityScenario.getFinalQueueList().get(reliabilityScenario.getFinalQueueList().size()-1));
				}
				
				//run scenario
				try {
					// Runs scenario scNo through the main panel. The segment results and output
					// tables read below belong to that run, so the reads must follow it.
					MainWindow.getMainPanel().isShowinReliability(true);
					MainWindow.getMainPanel().setShowInput(false,scNo);
				} catch (IOException e) {
					e.printStackTrace();
				} 
				Float[] travelTime = getSystemTravelTime();
				Float[] TravelSpeed = getSystemTravelSpeed();
				Float[] stopRate = getSystemStopRate();
				Float[] RunningTime = getSystemRunningTime();
				Float[] ThroughDelay = getSystemThroughDelay();
				Float[] TotalDelay = getSystemTotalDelay();
				Float[] baseFreeFlowSpeed = getBaseFreeFlowSpeed();
				// VMT uses the demand adjustments stored for this scenario, not the run outputs.
				addToVMT(scNo);
				reliabilityScenario.addTravelTime(travelTime);
				reliabilityScenario.addTravelSpeed(TravelSpeed);
				reliabilityScenario.addStopRate(stopRate);
				reliabilityScenario.addRunningTime(RunningTime);
				reliabilityScenario.addThroughDelay(ThroughDelay);
				reliabilityScenario.addTotalDelay(TotalDelay);
				reliabilityScenario.addbaseFreeFlowSpeed(baseFreeFlowSpeed);
				// Read after the run so it can seed the next scenario's initial queue.
				float[][] finQueue = getFinalQueue();
				reliabilityScenario.addFinalQueue(finQueue);
				// The travel time index pairs the base free-flow speed, which scenarios do not
				// adjust, with this scenario's speed.
				reliabilityScenario.addTTI(baseFreeFlowSpeed, TravelSpeed);
				progressMonitor.setNote("Scenario "+ (scNo+1)+"/"+size+" complete");
				final int tempProgress = scNo;
		        progressMonitor.setProgress(tempProgress);
				}
			
			// The refresh and the progress close run once, after all scenarios.
			MainWindow.getMainPanel().refreshPanel();
			progressMonitor.close();
			
			long endTime = System.currentTimeMillis() - startTime;
			endTime=endTime/1000;
			InternalPanel.addLog("Time for batch run: "+endTime+"s");
			MainWindow.getToolBox().setShowingOutput(true);
			InternalPanel.addLog("Reliability scenarios run complete", "SUCCESS");
			MainWindow.getMainPanel().setCursor( Cursor.getDefaultCursor() );
		}

		/**
		 * Computes vehicle miles traveled in the system
		 * @param scenarioNo Scenario number
		 */
		private void addToVMT(int scenarioNo) {
			ArrayList<OutputPanel> alloutputPanels = MainWindow.getMainPanel().getAllOutputPanels();
			HashMap<Integer, ReliabilityAdjFacotrs> scMap = reliabilityScenario.getScenarioMap().get(scenarioNo);
			// Output panels alternate like input panels, so (n-1)/2 gives the segment count;
			// segment list indexes 1 to that count are read.
			int noOfSegs = (alloutputPanels.size()-1)/2;
			for(int i = 1; i<=noOfSegs; i++){
				// Length is divided by 5280 to turn feet into miles. Example: 2640 ft is 0.5 mi,
				// so a demand adjustment of 800 adds 400 to the sum.
				float segLen = MainWindow.getActiveFacility().getSegmentList().get(i).getLength()/5280.0F;
				EB_VMT += scMap.get(i).getDemandAdj()[1]*segLen;
				WB_VMT += scMap.get(i).getDemandAdj()[4]*segLen;
			}
		}

		/**
		 * Computes system wide through delay time for the scenario
		 * @return System wide through delay
		 */
		private Float[] getSystemThroughDelay() {
			ArrayList<OutputPanel> alloutputPanels = MainWindow.getMainPanel().getAllOutputPanels();
			int noOfSegs = (alloutputPanels.size()-1)/2;
			Float[] thruDelaySys = new Float[]{Float.valueOf(0),Float.valueOf(0)};
			// Entries 1 and 2 of each segment's array go to result slots 0 and 1, with NaN counted
			// as zero.
			for(int i = 1; i<=noOfSegs; i++){
				float[] thruDelay = MainWindow.getActiveFacility().getSegmentList().get(i).getThruDelay();
				if(Float.isNaN(thruDelay[1])) thruDelay[1] = 0;
				if(Float.isNaN(thruDelay[2])) thruDelay[2] = 0;
				thruDelaySys[0] += thruDelay[1];
				thruDelaySys[1] += thruDelay[2];
			}
			return thruDelaySys;
		}

		/**
		 * Computes system wide travel time for the scenario
		 * @return System wide travel time
		 */
		private Float[] getSystemTravelTime() {
			ArrayList<OutputPanel> alloutputPanels = MainWindow.getMainPanel().getAllOutputPanels();
			int noOfSegs = (alloutputPanels.size()-1)/2;
			Float[] travelTime = new Float[]{Float.valueOf(0),Float.valueOf(0)};
			for(int i = 1; i<=noOfSegs; i++){
				float[] runningTime = MainWindow.getActiveFacility().getSegmentList().get(i).getRunningTime();
				if(Float.isNaN(runningTime[1])) runningTime[1] = 0;
				if(Float.isNaN(runningTime[2])) runningTime[2] = 0;
				float[] thruDelay = MainWindow.getActiveFacility().getSegmentList().get(i).getThruDelay();
				if(Float.isNaN(thruDelay[1])) thruDelay[1] = 0;
				if(Float.isNaN(thruDelay[2])) thruDelay[2] = 0;
				// Travel time per segment is running time plus through delay, summed over all
				// segments.
				travelTime[0] += (runningTime[1]+thruDelay[1]);
				travelTime[1] += (runningTime[2]+thruDelay[2]);
			}
			return travelTime;
		}
		/**
		 * Computes system wide travel speed for the scenario
		 * @return System wide travel speed
		 */
		private Float[] getSystemTravelSpeed() {
			ArrayList<OutputPanel> alloutputPanels = MainWindow.getMainPanel().getAllOutputPanels();
			int noOfSegs = (alloutputPanels.size()-1)/2;
			Float[] travelSpeedSys = new Float[]{Float.valueOf(0),Float.valueOf(0)};
			for(int i = 1; i<=noOfSegs; i++){
				float[] travelSpeed = MainWindow.getActiveFacility().getSegmentList().get(i).getTravelSpeed();
				if(Float.isNaN(travelSpeed[1])) travelSpeed[1] = 0;
				if(Float.isNaN(travelSpeed[2])) travelSpeed[2] = 0;
				travelSpeedSys[0] += travelSpeed[1];
				travelSpeedSys[1] += travelSpeed[2];
			}
			// Speeds are averaged over every segment, with NaN counted as zero. Example: 30, NaN
			// and 40 give 70/3, about 23.3. With no segments the result is 0/0, which is NaN.
			travelSpeedSys[0] = travelSpeedSys[0]/noOfSegs;
			
			travelSpeedSys[1] = travelSpeedSys[1]/noOfSegs;
			
			return travelSpeedSys;
		}

		/**
		 * Computes system wide stop rate for the scenario
		 * @return System wide stop rate
		 */
		private Float[] getSystemStopRate() {
			ArrayList<OutputPanel> alloutputPanels = MainWindow.getMainPanel().getAllOutputPanels();
			int noOfSegs = (alloutputPanels.size()-1)/2;
			Float[] stopRateSys = new Float[]{Float.valueOf(0),Float.valueOf(0)};
			for(int i = 1; i<=noOfSegs; i++){
				float[] thryStops = MainWindow.getActiveFacility().getSegmentList().get(i).getThruStops();
				if(Float.isNaN(thryStops[1])) thryStops[1] = 0;
				if(Float.isNaN(thryStops[2])) thryStops[2] = 0;
				// Stops are summed, not averaged.
				stopRateSys[0] += thryStops[1];
				stopRateSys[1] += thryStops[2];
			}
			return stopRateSys;
		}
		/**
		 * Computes system wide running time for the scenario
		 * @return System wide running time
		 */
		private Float[] getSystemRunningTime() {
			ArrayList<OutputPanel> alloutputPanels = MainWindow.getMainPanel().getAllOutputPanels();
			int noOfSegs = (alloutputPanels.size()-1)/2;
			Float[] runningTimesys = new Float[]{Float.valueOf(0),Float.valueOf(0)};
			for(int i = 1; i<=noOfSegs; i++){
				float[] runningTime = MainWindow.getActiveFacility().getSegmentList().get(i).getRunningTime();
				if(Float.isNaN(runningTime[1])) runningTime[1] = 0;
				if(Float.isNaN(runningTime[2])) runningTime[2] = 0;
				// Summed like travel time, but without the delay part.
				runningTimesys[0] += runningTime[1];
				runningTimesys[1] += runningTime[2];
			}
			return runningTimesys;
		}
		/**
		 * Computes system wide total delay for the scenario
		 * @return System wide total delay
		 */
		private Float[] getSystemTotalDelay() {
			ArrayList<OutputPanel> alloutputPanels = MainWindow.getMainPanel().getAllOutputPanels();
			
			int noOfSegs = (alloutputPanels.size()-1)/2;
			Float[] totalDelaySys= new Float[]{Float.valueOf(0),Float.valueOf(0)};
			for(int i = 1; i<=noOfSegs; i++){
				float[] thruDelay = MainWindow.getActiveFacility().getSegmentList().get(i).getThruDelay();
				if(Float.isNaN(thruDelay[1])) thruDelay[1] = 0;
				if(Float.isNaN(thruDelay[2])) thruDelay[2] = 0;
				// Built from through delay alone, so it matches getSystemThroughDelay.
				totalDelaySys[0] += thruDelay[1];
				totalDelaySys[1] += thruDelay[2];
				
			}
			return totalDelaySys;
		}
		
		/**
		 * Computes system wide base free flow speed for Travel time index
		 * The base free flow speed is not adjusted for scenarios
		 * @return System wide BFFS
		 */
		private Float[] getBaseFreeFlowSpeed() {
			ArrayList<OutputPanel> alloutputPanels = MainWindow.getMainPanel().getAllOutputPanels();
			
			int noOfSegs = (alloutputPanels.size()-1)/2;
			Float[] baseSpeed= new Float[]{Float.valueOf(0),Float.valueOf(0)};
			for(int i = 1; i<=noOfSegs; i++){
				float[] baseFreeFlow = MainWindow.getActiveFacility().getSegmentList().get(i).getBaseFreeFlowSpeed();
				if(Float.isNaN(baseFreeFlow[1])) baseFreeFlow[1] = 0;
				if(Float.isNaN(baseFreeFlow[2])) baseFreeFlow[2] = 0;
				baseSpeed[0] += baseFreeFlow[1];
				baseSpeed[1] += baseFreeFlow[2];
				
			}
			// Averaged like getSystemTravelSpeed, so the travel time index compares two averages
			// over the same segments.
			baseSpeed[0] = baseSpeed[0]/noOfSegs;
			baseSpeed[1] = baseSpeed[1]/noOfSegs;
			return baseSpeed;
		}
		
		/**
		 * Computes system wide base free flow travel time for Travel time index
		 * The base free flow speed is not adjusted for scenarios 
		 * The travel times are based on the free flow speed and length of segment
		 * @return System wide BFFTT
		 */
		private Float[] getBaseFreeFlowTravelTime() {
			ArrayList<OutputPanel> alloutputPanels = MainWindow.getMainPanel().getAllOutputPanels();
			
			int noOfSegs = (alloutputPanels.size()-1)/2;
			Float[] baseTT= new Float[]{Float.valueOf(0),Float.valueOf(0)};
			for(int i = 1; i<=noOfSegs; i++){
				float[] baseFreeFlowTT = MainWindow.getActiveFacility().getSegmentList().get(i).getAggSegBaseFreeFlowTravelTime();
				if(Float.isNaN(baseFreeFlowTT[1])) baseFreeFlowTT[1] = 0;
				if(Float.isNaN(baseFreeFlowTT[2])) baseFreeFlowTT[2] = 0;
				baseTT[0] += baseFreeFlowTT[1];
				baseTT[1] += baseFreeFlowTT[2];
				
			}
			// Averages each segment's aggregate base free-flow travel time the same way.
			baseTT[0] = baseTT[0]/noOfSegs;
			baseTT[1] = baseTT[1]/noOfSegs;
			return baseTT;
		}
		/**
		 * Sets the initial queue length for the scenario
		 * @param fs Array containing initial queue
		 */
		private void setInitialQueue(float[][] fs) {
			ArrayList<SegmentPanel> allInputPanels = MainWindow.getMainPanel().getAllInputPanels();
			int noOfInter = (allInputPanels.size()+1)/2;
			for(int i = 0; i < noOfInter; i++){
				for(int j = 0; j < 12; j++){
					// Intersections are at even input indexes; value j goes to row 21, column j+1,
					// and column 0 is skipped. These twelve values match the twelve that
					// getFinalQueue reads.
					allInputPanels.get(i*2).setIntersectionValue(fs[i][j], 21, j+1);
				}
			}
		}

		/**
		 * Gets the queue at the end of the scneario
		 * @return 2D array of queue
		 */
		private float[][] getFinalQueue() {
			ArrayList<OutputPanel> alloutputPanels = MainWindow.getMainPanel().getAllOutputPanels();
			
			// Counts intersections from the output panels the same way setInitialQueue counts them
			// from the input panels; both lists need the same size for the queues to line up.
			int noOfInter = (alloutputPanels.size()+1)/2;
			float[][] finalQueue = new float[noOfInter][12];
			for(int i = 0; i < noOfInter; i++){
				JTable timerOutputTable = alloutputPanels.get(i*2).getTimerOutputTable();
				// The end queues are read from fixed cells of the timer output table: rows 51, 77
				// and 104, in the timer (phase) columns of each approach's left and through
				// movements: EB 5/2, WB 1/6, NB 3/8, SB 7/4, giving 12 values per intersection.
				finalQueue[i][0] = Util.returnFloat(timerOutputTable.getValueAt(51, 5));
				finalQueue[i][1] = Util.returnFloat(timerOutputTable.getValueAt(77, 2));
				finalQueue[i][2] = Util.returnFloat(timerOutputTable.getValueAt(104, 2));
				finalQueue[i][3] = Util.returnFloat(timerOutputTable.getValueAt(51, 1));
				finalQueue[i][4] = Util.returnFloat(timerOutputTable.getValueAt(77, 6));
				finalQueue[i][5] = Util.returnFloat(timerOutputTable.getValueAt(104, 6));
				finalQueue[i][6] = Util.returnFloat(timerOutputTable.getValueAt(51, 3));
				finalQueue[i][7] = Util.returnFloat(timerOutputTable.getValueAt(77, 8));
				finalQueue[i][8] = Util.returnFloat(timerOutputTable.getValueAt(104, 8));
				finalQueue[i][9] = Util.returnFloat(timerOutputTable.getValueAt(51, 7));
				finalQueue[i][10] = Util.returnFloat(timerOutputTable.getValueAt(77, 4));
				finalQueue[i][11] = Util.returnFloat(timerOutputTable.getValueAt(104, 4));
			}
			return finalQueue;
		}
	}
	/**
	 * Opens the Reliability dialog
	 */
	public void showReliabilityInput() {
		// The constructor sets reliabilityDialog to this, so the call shows this same dialog.
		if(reliabilityDialog == null){
	          reliabilityDialog = new ReliabilityInputDialog(MainWindow.getMainFrame ());
		  } 
		// Refreshed before setVisible, because the modal dialog blocks there until it is closed.
		reliabilitySetup.refreshAnalysisPeriod();
		reliabilityDialog.setVisible (true);
	   }
	/**
	 * Determines incident location for the period. Incident location is determined for each hour
	 * @param isIncidencePresent 3D boolean integer giving the presence of incident base on weather condition interlinkID and time period
	 * @param determineIncidentDuration answers available from determineIncidenceDuration function
	 * @param isIncidentOverflow boolean value showing overflow
	 * @param c Calendar object
	 * @return Incident location for each hour
	 */
	public int[][][] determineIncidentLocation(int[][][] isIncidencePresent,
			int[][][] determineIncidentDuration, int[][][] isIncidentOverflow, Calendar c) {
		
		ArrayList<SegmentPanel> allInputPanels = MainWindow.getMainPanel().getAllInputPanels();
		
		int[][][] incidentLocation = new int[24][12][allInputPanels.size()];
		for(int i = 0; i < 24; i++){
			for(int j = 0; j < 12; j++){
				for(int k = 0; k < allInputPanels.size(); k++){
					// Only cells where an incident starts get a new draw. Cells carried over from
					// an earlier hour are skipped here and filled by the copy step at the end.
					if(isIncidencePresent[i][j][k] == 1 && isIncidentOverflow[i][j][k] == 0 ){
						boolean isInter = false;
						// Even indexes are intersections and odd ones are segments.
						if(k%2==0) isInter = true;
						//compute incident location here. This is for for time indicator hours
		    			if(isInter){

		    				SegmentPanel segmentPanel = allInputPanels.get(k);
		    				// A single uniform draw in [0,1) picks location code 2, 4, 6 or 8 by
		    				// walking cumulative shares.
		    				float Rv_int_con_lan_sev = ReliabilityInputDialog.randomGenerator.nextFloat();
		    				// Row 9 of the intersection table supplies twelve volumes in columns 1
		    				// to 12. tot_vol is an int, so each compound add truncates the running
		    				// sum.
		    				int tot_vol =0;
		    				float[] volArray = new float[12];
		    				for(int volIndex = 0; volIndex < 12; volIndex++){
		    					volArray[volIndex] = Util.returnFloat(segmentPanel.getIntersectionTable().getModel().getValueAt(9, volIndex+1)); 
		    				tot_vol +=volArray[volIndex];
		    				}
		    				// Each share sums six volumes and is divided by twice the total, and
		    				// code 8 takes whatever remains. Example: twelve volumes of 100 give a
		    				// total of 1200 and shares of 0.25 each, so the cut points are 0.25,
		    				// 0.5, 0.75 and 1.
		    				float lv_2 = volArray[0]+volArray[1]+volArray[2]+volArray[11]+volArray[4]+volArray[6];
		    				float lv_4 = volArray[9]+volArray[10]+volArray[11]+volArray[5]+volArray[7]+volArray[0];
		    				float lv_6 = volArray[3]+volArray[4]+volArray[5]+volArray[8]+volArray[1]+volArray[9];
		    				// With all volumes zero the cut points are NaN, so every test fails
		    				// until pv_8 and the code is 8.
		    				float pv_2 = lv_2/(2*tot_vol);
		    				float pv_4 = pv_2 + lv_4/(2*tot_vol);
		    				float pv_6 = pv_4 +lv_6/(2*tot_vol);
		    				float pv_8 = 1;
		    				if (Rv_int_con_lan_sev <= pv_2) {
		    					incidentLocation[i][j][k] =2;
		    	            }
		    				else if (Rv_int_con_lan_sev <= pv_4) {
		    					incidentLocation[i][j][k] = 4;
		    	            }
		    				else if (Rv_int_con_lan_sev <= pv_6) {
		    					incidentLocation[i][j][k] = 6;
		    	            }
		    				else if (Rv_int_con_lan_sev <= pv_8) {
		    					incidentLocation[i][j][k] = 8;
		    	            }
		    			}
		    			else{
		    				// A segment sits between intersections k-1 and k+1, and the split
		    				// weighs three volumes from each neighbour.
		    				SegmentPanel prevPanel = allInputPanels.get(k-1);
		    				SegmentPanel nextPanel = allInputPanels.get(k+1);
		    				float Rv_int_con_lan_sev = ReliabilityInputDialog.randomGenerator.nextFloat();
		    				float[] prevInterVol = new float[12], nextInterVol =new float[12];
		    				for(int volIndex = 0; volIndex < 12; volIndex++){
		    					prevInterVol[volIndex] = Util.returnFloat(prevPanel.getIntersectionTable().getModel().getValueAt(9, volIndex+1)); 
		    					nextInterVol[volIndex] = Util.returnFloat(nextPanel.getIntersectionTable().getModel().getValueAt(9, volIndex+1)); 
		    				}
		    				float dv_2 = prevInterVol[1] + prevInterVol[9] + prevInterVol[8];
		    				float dv_6 = nextInterVol[4] + nextInterVol[6] + nextInterVol[11];
		    				// Example: dv_2 of 300 and dv_6 of 100 give pv_2 of 0.75, so a draw up
		    				// to 0.75 gives code 2 and anything higher gives 6. If both are zero
		    				// the share is NaN and the code is 6.
		    				float pv_2 = dv_2/(dv_2+dv_6);
		    				float pv_6 = 1;
		    				if (Rv_int_con_lan_sev <= pv_2) {
		    					incidentLocation[i][j][k] =2;
		    	            }
		    				else if (Rv_int_con_lan_sev <= pv_6) {
		    					incidentLocation[i][j][k] = 6;
		    	            }
		    			}
		    			
		    			//repeat the same for next hour
		    			
		    			if(i+1 < 24 && isIncidentOverflow[i+1][j][k] == determineIncidentDuration[i][j][k]){
		    				int prevConMin = incidentLocation[i][j][k];
		    				for(int z = i+1; z< 24 && isIncidentOverflow[z][j][k] == determineIncidentDuration[i][j][k]; z++){
		    					incidentLocation[z][j][k] = prevConMin; 
		    				}
		    			
		    			}
					}
				}
				
			}
		}

		
		return incidentLocation;
	}
	
	/**
	 * Determine incident duration for current period from each hour
	 * @param arr 3D boolean integer giving the presence of incident base on weather condition interlinkID and time period
	 * @param isIncidentOverflow Values showing if the incident has carried over from an earlier hour
	 * @param c Calendar object 
	 * @param analysisPeriod Analysis period
	 * @return Duration of incident in each hour
	 */
	private int[][][] determineIncidentDuration(int[][][] arr,
			int[][][] isIncidentOverflow, Calendar c, int analysisPeriod) {
		ArrayList<SegmentPanel> allInputPanels = MainWindow.getMainPanel().getAllInputPanels();
		
		int[][][] incidentDuration = new int[24][12][allInputPanels.size()];
		for(int i = 0; i < 24; i++){
			
			// Weather is looked up once per hour and shared by every category and panel in that
			// hour.
			int weatherType = getWeatherType(c,i);
			for(int j = 0; j < 12; j++){
			for(int k = 0; k < allInputPanels.size(); k++){
				// Only cells where an incident starts are drawn; carried-over cells already hold
				// their remaining duration.
				if(arr[i][j][k] == 1 && isIncidentOverflow[i][j][k] == 0){
					
					boolean isInter = false;
					if(k%2==0) isInter = true;
					//compute incident duration here.
					
    				float di_str_wea_hd_con_lan_sev = reliabilityIncidentCalib.getIncidentDurationTime(weatherType, isInter, j)/60.0F;
    				// The mean duration from the incident tab is in minutes and is converted to
    				// hours here. The standard deviation is that mean times the value in row 4,
    				// column 1 of the CFAF table.
    				float sd = di_str_wea_hd_con_lan_sev * Util.returnFloat(reliabilityIncidentCalib.getCFAFTable().getModel().getValueAt(4, 1));
    				float Rd_str_con_lan_sev_h_d = ReliabilityInputDialog.randomGenerator.nextFloat(); //get a number between 0 and 1
    				
    				
    				// A gamma shape of (mean/sd)^2 and a scale of sd^2/mean give that mean and
    				// standard deviation. Example: a mean of 0.5 h and sd of 0.25 h give shape 4
    				// and scale 0.125.
    				double Alpha = Math.pow((di_str_wea_hd_con_lan_sev/sd),2);
    				double Beta = (sd*sd)/(di_str_wea_hd_con_lan_sev);
    				
    				GammaDistribution gammaDistribution = new GammaDistribution(Alpha, Beta);
    				// Inverse transform: the uniform draw becomes a gamma quantile, in hours.
    				float duration = (float) gammaDistribution.inverseCumulativeProbability(Rd_str_con_lan_sev_h_d);
    				// Hours become analysis periods, truncated, plus one, so every incident lasts
    				// at least one period. Example: 0.6 h with 4 periods per hour is 2.4, stored
    				// as 3.
    				incidentDuration[i][j][k] = (int) (duration*analysisPeriod)+1;
    				// An incident longer than one hour spills into the following hours, each
    				// marked present and tagged in the overflow array with the full duration.
    				if(incidentDuration[i][j][k] >analysisPeriod){
    					int prevConMin = incidentDuration[i][j][k]-analysisPeriod;
	    				// Each later hour holds what remains at its start. Example: a duration of
	    				// 10 with 4 periods per hour stores 6 in hour i+1 and 2 in hour i+2;
	    				// nothing past hour 23 is kept.
	    				for(int z = i+1; prevConMin>0 && z< 24; z++, prevConMin-=analysisPeriod){
	    					incidentDuration[z][j][k] = prevConMin; //remaining duration carried into the next hour
	    					arr[z][j][k] = 1;
	    					isIncidentOverflow[z][j][k] = incidentDuration[i][j][k];
	    				}
    				}
				}
				
			}
			}
		}
		
		return incidentDuration;
	}

	/**
	 * Returns 0 for dry, 1 while rain falls, 2 while other precipitation falls, 3 for wet-pavement
	 * time after rain and 4 for wet-pavement time after other precipitation, for hour i of the
	 * calendar's day.
	 */
	public int getWeatherType(Calendar c, int i){
		
		
		int weatherType = 0;
		
		
    	// Weather rows are matched by the date text in column 1, which must use the same
    	// MM/dd/yyyy form; with no match the hour counts as dry.
    	SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
    	String currDay = sdf.format(c.getTime());
			JTable weatherSummaryTable = reliabilityDialog.getReliabilityWeatherSummaryObj().getWeatherSummaryTable();
			for(int l = 0; l < weatherSummaryTable.getModel().getRowCount(); l++){
				String tableDate = (String) weatherSummaryTable.getModel().getValueAt(l, 1);

				if(currDay.equals(tableDate)){
					String isPrecip = (String) weatherSummaryTable.getModel().getValueAt(l, 4);
					// Column 4 holding "NO" marks a day without precipitation; column 5 holding
					// "RAIN" separates rain from other precipitation.
					if("NO".equals(isPrecip)){
						weatherType = 0;
						break;
					}
					else{

						String isRain = (String) weatherSummaryTable.getModel().getValueAt(l, 5);
						String startTime = (String) weatherSummaryTable.getModel().getValueAt(l, 9);
						// Only the part of the column 9 start time before the colon, the hour, is
						// used.
						String[] split = startTime.split(":");
						int startHour = Integer.parseInt(split[0]);
						if(startHour>i){
							weatherType = 0;
							break;
							}
						else{
							float precipDuration = Util.returnFloat( weatherSummaryTable.getModel().getValueAt(l, 8));
							int precipDur = Math.round(precipDuration);
							// Precipitation and wet-pavement durations are rounded hours counted
							// from the same start hour, so the wet-pavement span includes the
							// precipitation span. Example: start 14:30, precipitation 2 and wet
							// pavement 5 give 0 before 14, falling at 14 and 15, wet at 16 to 18,
							// and 0 from 19.
							if(startHour+precipDur>i){
								if("RAIN".equals(isRain)){
									weatherType = 1;
									break;
									}else{
										weatherType = 2;
										break;
									}
								
								}
							else{
								float wetPaveDuration = Util.returnFloat(weatherSummaryTable.getModel().getValueAt(l, 10));
								int wetPaveDur = Math.round(wetPaveDuration);
								if(startHour+wetPaveDur>i){
									if("RAIN".equals(isRain)){
										weatherType = 3;
										break;
										}else{
											weatherType = 4;
											break;
										}
									}
								else{
									weatherType = 0;
									break;
								}
							}
							
							
						}
					}
				}
			
			}
		return weatherType;
	}
	
	

	/**
	 * Determine incident occurrence from each hour
	 * @param c Calendar object
	 * @param crashFrequency Crash frequency value
	 * @param trafficDt Starting date
	 * @param fromHour Start time
	 * @param toHour End time
	 * @param hoursPerDay Study period
	 * @return Incident occurrence for each hour
	 * @throws ParseException Exception for input
	 */
	private int[][][] determineIncidentOccurence(Calendar c,
			float[][] crashFrequency, Date trafficDt , int fromHour, int toHour, int hoursPerDay) throws ParseException {
		
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
    	String currDay = sdf.format(c.getTime());
		
			JTable CFAFTable = reliabilityIncidentCalib.getCFAFTable();
			float[] CFAF_str = new float[5];
			CFAF_str[0] =1;
			CFAF_str[1] = Util.returnFloat(CFAFTable.getModel().getValueAt(0, 1));
			CFAF_str[3] = Util.returnFloat(CFAFTable.getModel().getValueAt(1, 1));
			CFAF_str[2] = Util.returnFloat(CFAFTable.getModel().getValueAt(2, 1));
			CFAF_str[4] = Util.returnFloat(CFAFTable.getModel().getValueAt(3, 1));
			
			
			// The loop below repeats the classification from getWeatherType inline for each cell.
			JTable weatherSummaryTable = reliabilityDialog.getReliabilityWeatherSummaryObj().getWeatherSummaryTable();
			
			
			ArrayList<SegmentPanel> allInputPanels = MainWindow.getMainPanel().getAllInputPanels();
			// Indexed [hour 0-23][category 0-11][input panel]; a 1 marks an incident starting in
			// that cell.
			int[][][] IsIncidentArray = new int[24][12][allInputPanels.size()];
			
			for(int i = 0; i < 24; i++){
				for(int j = 0; j < 12; j++){
					for(int k = 0;  k < allInputPanels.size(); k++){	
						
						boolean isInter = false;
						int linkNo =0;
						// Segments use 0.358 and intersections 0.31; the panel's annual frequency
						// is divided by this share.
						float pc_Str_wea = (float) 0.358; //percentage of crashes that occur at segment
						if(k%2==0){
							// linkNo indexes the summary rows: intersection k/2 and segment
							// (k-1)/2.
							linkNo = k/2;
							pc_Str_wea = (float) 0.31;
							isInter = true;
						}else{
							linkNo = (k-1)/2;
						}
						// Only the first row whose date matches is used, because of the break at
						// the end. A day with no matching row draws nothing and stays
						// incident-free.
						for(int l = 0; l < weatherSummaryTable.getModel().getRowCount(); l++){
							String tableDate = (String) weatherSummaryTable.getModel().getValueAt(l, 1);
							if(currDay.equals(tableDate)){
								int weatherType = 0;
								String isPrecip = (String) weatherSummaryTable.getModel().getValueAt(l, 4);
								if("NO".equals(isPrecip)){
									weatherType = 0;
								}else{
									String isRain = (String) weatherSummaryTable.getModel().getValueAt(l, 5);
									String startTime = (String) weatherSummaryTable.getModel().getValueAt(l, 9);
									String[] split = startTime.split(":");
									int startHour = Integer.parseInt(split[0]);
									if(startHour>i){
										weatherType = 0;
									}
									else{
										float precipDuration = Util.returnFloat( weatherSummaryTable.getModel().getValueAt(l, 8));
										int precipDur = Math.round(precipDuration);
										if(startHour+precipDur>i){
											if("RAIN".equals(isRain))
												weatherType = 1;
											else
												weatherType = 2;
											
										}
										else{
											float wetPaveDuration = Util.returnFloat(weatherSummaryTable.getModel().getValueAt(l, 10));
											int wetPaveDur = Math.round(wetPaveDuration);
											if(startHour+wetPaveDur>i){
												if("RAIN".equals(isRain)){
													weatherType = 3;
													}else{
														weatherType = 4;
													}
												}
											else{
												weatherType = 0;
											}
										}
										
										
									}
								}

								float Fi_str_wea_hd =0;
								// The work-zone factor for this day from the setup tab scales the
								// annual frequency.
								float WZCalib = reliabilitySetup.isDateInWZ(c,isInter);
								Fi_str_wea_hd = crashFrequency[weatherType][k]*WZCalib/pc_Str_wea;	
								float Fi_str_wea_hd_hd = 1;
								
								SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd-YY");
								String currDay1 = sdf1.format(c.getTime());
								int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
								int month = Integer.parseInt(currDay1.split("-")[0]);
								
								
								String trafficDate = sdf1.format(trafficDt); //get traffic date
								
								Calendar c2 = Calendar.getInstance();
								c2.setTime(trafficDt);
								int trafficDayOfWeek = c2.get(Calendar.DAY_OF_WEEK);
								int trafficMonth = Integer.parseInt(trafficDate.split("-")[0]);
								
								float demadCalib = ReliabilityScenarioData.getDemadCalib(month, trafficMonth, i,reliabilitySetup.gettrafficHour(), dayOfWeek, trafficDayOfWeek, reliabilityDialog,c);
								// The annual frequency over 8760 hours gives an hourly rate,
								// scaled by the demand factor for this month, hour and weekday
								// relative to the traffic date.
								Fi_str_wea_hd_hd = (Fi_str_wea_hd/ 8760) * demadCalib;
								
								double p0_str_wea_con_lan_sev_hd = 1;
								
								float pi_str_wea_hd_con_lan_sev = reliabilityIncidentCalib.getJointProportion(weatherType, isInter,j);
								// This is the Poisson chance of no incident, exp(-rate x joint
								// proportion), and a draw above it marks an incident. Example: a
								// rate of 0.01 and a proportion of 0.5 give about 0.995, so
								// roughly one such cell in 200 fires.
								p0_str_wea_con_lan_sev_hd = Math.exp(-1 * Fi_str_wea_hd_hd * pi_str_wea_hd_con_lan_sev);
				    			double Ri_str_wea_hd_con_lan_sev = ReliabilityInputDialog.randomGenerator.nextFloat(); //get a number between 0 and 1
				    			if(Ri_str_wea_hd_con_lan_sev > p0_str_wea_con_lan_sev_hd){
				    				IsIncidentArray[i][j][k] = 1;
				    				if(isInter){
				    					// Summaries count only hours from fromHour to toHour, or
				    					// every hour for a 24-hour study.
				    					if(hoursPerDay == 24 || (i >= fromHour && i <= toHour))
				    					incidentSummaryInter[linkNo][weatherType]++;
				    				}else{
				    					if(hoursPerDay == 24 || (i >= fromHour && i <= toHour))
				    					incidentSummarySeg[linkNo][weatherType]++;
				    				}
									}
				    			break;
								}
							}
						
						}
					}
				}
			
			
			
		
		return IsIncidentArray;
	}

	/**
	 * Computes crash frequency
	 * @return 2D array for crash frequency for each link and weather
	 */
	public float[][] computeCrashFrequency() {
		ArrayList<SegmentPanel> allInputPanels = MainWindow.getMainPanel().getAllInputPanels();
		
		// Indexed [weather type 0-4][input panel].
		float[][] crashFreqArray = new float[5][allInputPanels.size()];
		
		float Fc_str_dry = 1;
		float Ny = 2;
			JTable weatherSummaryTable = reliabilityDialog.getReliabilityWeatherSummaryObj().getWeatherSummaryTable();
			float Nh_dry=0,Nh_rf=0,Nh_wp=0,Nh_sf=0,Nh_sp=0;
			float CFAF_rf = 2,CFAF_wp=3,CFAF_sf=(float) 1.5, CFAF_sp=(float) 2.75;
			// Each weather row is one day. A dry day adds 24 dry hours; a wet day adds its
			// precipitation and wet-pavement hours to the rain or other totals and no dry hours.
			for(int i = 0; i < weatherSummaryTable.getModel().getRowCount(); i++){
				String isPrecip = (String) weatherSummaryTable.getModel().getValueAt(i, 4);
				if("NO".equals(isPrecip)){
					Nh_dry += 24;
				}else{
					String isRain = (String) weatherSummaryTable.getModel().getValueAt(i, 5);
					float precipDuration = Util.returnFloat( weatherSummaryTable.getModel().getValueAt(i, 8));
					
					float wetPaveDuration = Util.returnFloat(weatherSummaryTable.getModel().getValueAt(i, 10));
					if("RAIN".equals(isRain)){
						Nh_rf += precipDuration;
						Nh_wp += wetPaveDuration;
					}else{
						Nh_sf += precipDuration;
						Nh_sp += wetPaveDuration;
					}
				}
			}
			//get parameters from crash table
			JTable interCrashTable = reliabilityIncidentCalib.getInterCrashTable();
			JTable segCrashTable =  reliabilityIncidentCalib.getSegCrashTable();
			JTable CFAFTable = reliabilityIncidentCalib.getCFAFTable();
			// CFAF rows 0 to 3 feed weather types 1, 3, 2 and 4, which matches how getWeatherType
			// numbers rain, wet after rain, other precipitation and wet after other precipitation.
			float CFAF_rain_wet = Util.returnFloat(CFAFTable.getModel().getValueAt(0, 1));
			float CFAF_norain_wet = Util.returnFloat(CFAFTable.getModel().getValueAt(1, 1));
			float CFAF_snow_wet = Util.returnFloat(CFAFTable.getModel().getValueAt(2, 1));
			float CFAF_nosnow_wet = Util.returnFloat(CFAFTable.getModel().getValueAt(3, 1));
			CFAF_rf = CFAF_rain_wet;
			CFAF_wp= CFAF_norain_wet;
			CFAF_sf=CFAF_snow_wet;
			CFAF_sp=CFAF_nosnow_wet;
			// The dry-weather base weights each kind of hour by its factor. Example: 8520 dry
			// hours, 30 rain hours at factor 2 and 60 wet hours at factor 3 give 8520+60+180 =
			// 8760, so the base is 8760x2/8760 = 2.
			Fc_str_dry = 8760*Ny/(Nh_dry+(CFAF_rf*Nh_rf)+(CFAF_wp*Nh_wp)+(CFAF_sf*Nh_sf)+(CFAF_sp*Nh_sp));
			//for dry
			for(int i = 0; i < allInputPanels.size(); i++){
				float FC_str = 1;
				// Intersection values come from column 1 of the intersection crash table and
				// segment values from column 2 of the segment table, both starting at row 1.
				if(i%2 == 0){
					int interNo = i/2;
					FC_str = Util.returnFloat(interCrashTable.getModel().getValueAt(interNo+1, 1));
				}else{
					int segNo = (i-1)/2;
					FC_str = Util.returnFloat(segCrashTable.getModel().getValueAt(segNo+1, 2));
				}
				float CFAF_dry = 1;
				
				
				// Dry weather uses a factor of 1. Example: a base of 2 and a panel value of 5 give
				// 10 here and, with a rain factor of 2, 20 in row 1.
				crashFreqArray[0][i] = Fc_str_dry*FC_str*CFAF_dry;
			}
			//for rain_wet
			for(int i = 0; i < allInputPanels.size(); i++){
				float FC_str = 1;
				if(i%2 == 0){
					int interNo = i/2;
					FC_str = Util.returnFloat(interCrashTable.getModel().getValueAt(interNo+1, 1));
				}else{
					int segNo = (i-1)/2;
					FC_str = Util.returnFloat(segCrashTable.getModel().getValueAt(segNo+1, 2));
				}
				
				crashFreqArray[1][i] = Fc_str_dry*FC_str*CFAF_rain_wet;
			}
			//for rain_dry
			for(int i = 0; i < allInputPanels.size(); i++){
				float FC_str = 1;
				if(i%2 == 0){
					int interNo = i/2;
					FC_str = Util.returnFloat(interCrashTable.getModel().getValueAt(interNo+1, 1));
				}else{
					int segNo = (i-1)/2;
					FC_str = Util.returnFloat(segCrashTable.getModel().getValueAt(segNo+1, 2));
				}
				
				// Row 3 takes CFAF row 1, the factor getWeatherType's type 3, wet pavement after
				// rain, is charged with.
				crashFreqArray[3][i] = Fc_str_dry*FC_str*CFAF_norain_wet;
			}
			//for snow_wet
			for(int i = 0; i < allInputPanels.size(); i++){
				float FC_str = 1;
				if(i%2 == 0){
					int interNo = i/2;
					FC_str = Util.returnFloat(interCrashTable.getModel().getValueAt(interNo+1, 1));
				}else{
					int segNo = (i-1)/2;
					FC_str = Util.returnFloat(segCrashTable.getModel().getValueAt(segNo+1, 2));
				}
				
				// Row 2 takes CFAF row 2, used while other precipitation falls.
				crashFreqArray[2][i] = Fc_str_dry*FC_str*CFAF_snow_wet;
			}
			//for snow_dry
			for(int i = 0; i < allInputPanels.size(); i++){
				float FC_str = 1;
				if(i%2 == 0){
					int interNo = i/2;
					FC_str = Util.returnFloat(interCrashTable.getModel().getValueAt(interNo+1, 1));
				}else{
					int segNo = (i-1)/2;
					FC_str = Util.returnFloat(segCrashTable.getModel().getValueAt(segNo+1, 2));
				}
				
				crashFreqArray[4][i] = Fc_str_dry*FC_str*CFAF_nosnow_wet;
			}
		
		return crashFreqArray;
	}
	
	/**
	 * Gets the adjustment factors for the scenario specified in the arguement
	 * @param sc_no Scenario number
	 * @return Scenario details as a Hash map
	 */
	public HashMap<Integer, ReliabilityAdjFacotrs> getscenarioMap(int sc_no){
		return reliabilityScenario.getScenarioMapData(sc_no);
	}
	
	/**
	 * Gets the initial queue length for the scneario
	 * @param sc_no Scenario number
	 * @return Array containing initial queue length
	 */
	public float[][] getScenarioInitialQueue(int sc_no){
		// The index is the scenario number, in the order the run step stored initial queues.
		return reliabilityScenario.getInitialQueueList().get(sc_no);
	}
	


	/**
	 * Gets "Demand calibration" tab 
	 * @return Demand calibration tab
	 */
	public ReliabilityDemandCalib getReliabilityDemandObj() {
		
		return reliabilityDemandCalib;
	}

	/**
	 * Get "Weather calibration tab"
	 * @return Weather calibration tab
	 */
	
	public ReliabilityWeatherCalib getReliabilityWeatherObj() {
		return reliabilityWeatherCalib;
	}

	/**
	 * Gets "Incident calibration tab"
	 * @return Incident calibration tab
	 */
	public ReliabilityIncidentCalib getReliabilityIncidentObj() {
		return reliabilityIncidentCalib;
	}

	/**
	 * Gets "Setup tab" used to initialize reliability environment
	 * @return Setup tab
	 */
	public ReliabilitySetup getReliabilitySetup() {
		return reliabilitySetup;
	}
	
	/**
	 * Gets the monthly multipliers for entire year from demand tab
	 * @return Monthly demand multiplies
	 */
	public float[] getMonthlyMultiplier(){
		JTable generalTable = reliabilityDemandCalib.getGeneralInfoTable();
		float[] monthlyMultiplier = new float[12];
		// Row 1, columns 1 onward, fills twelve months; a table wider than 13 columns would run
		// past the array.
		for(int i = 1 ; i < generalTable.getModel().getColumnCount(); i++){
			monthlyMultiplier[i-1] = Util.returnFloat(generalTable.getModel().getValueAt(1, i));
		}
		
		return monthlyMultiplier;
	}
	/**
	 * Gets multiplies for hour of the day from demand tab
	 * @return Array of weekly multipliers
	 */
	public float[][] getWeeklyMultiplier() {
		float[][] weeklyMultiplier = new float[24][2];
		JTable weeklyTable = reliabilityDemandCalib.getWeekTable();
		// Rows 1 onward fill hours 0 to 23, with column 1 as the weight and column 2 as the
		// uncertainty.
		for(int i = 1 ; i < weeklyTable.getModel().getRowCount(); i++){
			weeklyMultiplier[i-1][0] = Util.returnFloat(weeklyTable.getModel().getValueAt(i, 1)); //weeklyweight
			weeklyMultiplier[i-1][1] = Util.returnFloat(weeklyTable.getModel().getValueAt(i, 2)); //uncertainity
		}
		
		return weeklyMultiplier;
	}

	/**
	 * Gets multipliers for each day from demand tab
	 * @return Adjustment factors for each day
	 */
	public float[] getDayMultiplier() {
		JTable daytable = reliabilityDemandCalib.getDayTable();
		// Sized from the table, so any number of day columns is taken.
		float[] dailyMultiplier = new float[daytable.getModel().getColumnCount()-1];
		for(int i = 1; i < daytable.getModel().getColumnCount(); i++){
			dailyMultiplier[i-1] = Util.returnFloat(daytable.getModel().getValueAt(1, i));
		}
		return dailyMultiplier;
	}

	/**
	 * Gets the scenario data
	 * @return ReliabilityScenarioData
	 * 
	 */
	public ReliabilityScenarioData getReliabilityScenarioData() {
		return reliabilityScenario;
	}
	/**
	 * Gets the Object for Weather Summary
	 * @return Weather Summary object
	 */
	public ReliabilityWeatherSummary getReliabilityWeatherSummaryObj(){
		return reliabilityWeatherSummary;
	}
	/**
	 * Returns the incidents summary (intersection)
	 * @return Incidents summary (Intersection)
	 */
	public int[][] getIncidentInterSummary(){
		// Returns the field's own array, which later generations keep incrementing.
		return incidentSummaryInter;
	}
	/**
	 * Returns the incidents summary (segment)
	 * @return Incidents summary (Segment)
	 */
	public int[][] getIncidentSegSummary(){
		return incidentSummarySeg;
	}
	/**
	 * Gets vehicle miles traveled in EBL and WBL
	 * @return Returns the VMT in Mi veh/1000
	 */
	public float[] getVMT(){
		// Example: an EB_VMT of 400000 vehicle-miles reads as 400.
		float[] vmt = new float[2];
		vmt[0] = EB_VMT/1000;
		vmt[1] = WB_VMT/1000;
		return vmt;
	}
}
