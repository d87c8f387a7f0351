/*
 * Builds the main work area: a left split with the project tree above an HTML log, and a right
 * tabbed pane whose first tab puts the facility display above a scrollable table area. For each
 * project it keeps input and output panel lists that alternate intersection and segment panels.
 * The display's selected link index picks which panel refreshPanel shows. setShowInput pushes
 * input panel data into the active facility, runs ComputationalEngine, fills the output panels,
 * adds a summary tab and writes both panel sets to CSV files. The log, display and main tab are
 * static, so addLog works only after an instance has been constructed.
 */
package WELVONEX.gui;

import WELVONEX.core.ComputationalEngine;
import WELVONEX.reliabilityGui.ReliabilityAdjFacotrs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Main panel holding the project tree, the log, the facility display and the
 * input/output tables.
 */
public class InternalPanel extends JPanel {

	/**
	 * Eclipse default ID
	 */
	private static final long serialVersionUID = -9213220677840030822L;

	/**
	 * tab pane containing the segment panels
	 */

	JTabbedPane segmentPanels;

	/**
	 * tab pane used in generating the output gui.
	 */

	JTabbedPane outputTab;

	/**
	 * an arraylist containing segment panels
	 * 
	 * @see SegmentPanel
	 */
	ArrayList<SegmentPanel> SegmentPanelObj = new ArrayList<SegmentPanel>();
	
	

	/**
	 * an arraylist containing output panels
	 * 
	 * @see OutputPanel
	 */

	ArrayList<OutputPanel> outputPanelObj = new ArrayList<OutputPanel>();

	/**
	 * input segment panels of each project, keyed by project name.
	 */

	private HashMap<String, ArrayList<SegmentPanel>> inputSegmentPanelData = new HashMap<String, ArrayList<SegmentPanel>>();

	/**
	 * Output panels of each project, keyed by project name, in the same alternating order as the
	 * input lists.
	 */
	private HashMap<String, ArrayList<OutputPanel>> outputSegmentPanelData = new HashMap<String, ArrayList<OutputPanel>>();

	/**
	 * Summary tab content, created late in initComponents and disabled until setShowInput computes
	 * outputs.
	 */
	private ContourPanel contourPanel = null;

	/**
	 * panel 1 contains the project tree
	 */

	private javax.swing.JPanel jPanel1;

	/**
	 * panel 2 contains the log
	 */

	private javax.swing.JPanel jPanel2;

	/**
	 * the facility display
	 */

	private static DisplayPanel graphicPanel;
	
	/**
	 * Holds the scroll pane around graphicPanel and is the top half of jSplitPane3.
	 */
	private static JPanel graphicContainer;

	/**
	 * Table area: refreshPanel empties it and adds exactly one input or output panel at its WEST
	 * edge.
	 */
	private javax.swing.JPanel jPanel4;

	private javax.swing.JScrollPane jScrollPane2;

	/**
	 * Scrolls the tree returned by TreeComponent.getTree.
	 */
	private JScrollPane treePane;
	
	/**
	 * Outer horizontal split whose divider location also sets the width of the shown input or
	 * output panel and of the summary tab.
	 */
	private javax.swing.JSplitPane jSplitPane1;

	private javax.swing.JSplitPane jSplitPane2;

	/**
	 * Splits display from tables; resizeDisplayPanel toggles its divider between collapsed and
	 * restored.
	 */
	private javax.swing.JSplitPane jSplitPane3;
	
	/**
	 * Chooses input versus output panel in addTable; changed only at the end of setShowInput.
	 */
	private boolean isShowingInput = true;
	
	/**
	 * When true, even-index input panels receive scenario adjustment factors and initial queues,
	 * and CSV writing and the timing log are skipped.
	 */
	private boolean isShowingReliability = false;

	private static JEditorPane logPane;

	/**
	 * Whole accumulated log as HTML; each addLog appends to it and resets the pane text, so it
	 * only grows.
	 */
	private static String logMessage = "";

	/**
	 * Tab 0 is the I/O split; setShowInput adds the summary tab at index 1 when outputs are shown.
	 */
	private static JTabbedPane mainTab = new JTabbedPane();
	
	/**
	 * Largest divider location of jSplitPane3 seen by resizeDisplayPanel, used to restore the
	 * display after collapsing.
	 */
	private static int graphDividerLocation = 0;

	/**
	 * Creates the panel and its components
	 */
	public InternalPanel() {
		initComponents();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		// Nests jSplitPane1 (left: jSplitPane2 with tree over log; right: mainTab holding
		// jSplitPane3 with display over tables).
		jSplitPane1 = new javax.swing.JSplitPane();
		jSplitPane2 = new javax.swing.JSplitPane();
		jPanel1 = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		jSplitPane3 = new javax.swing.JSplitPane();
		graphicPanel = new DisplayPanel();
		graphicContainer = new JPanel();
		JScrollPane graphicScroll = new JScrollPane();
		graphicScroll.setViewportView(graphicPanel);
		graphicScroll.getVerticalScrollBar().setUnitIncrement(16);
		jPanel4 = new javax.swing.JPanel();
		jScrollPane2 = new javax.swing.JScrollPane();
		jScrollPane2.getVerticalScrollBar().setUnitIncrement(16);
		logPane = new JEditorPane();
		// The content type must be HTML before addLog runs, because log entries carry bold and
		// font tags.
		logPane.setContentType("text/html");
		jScrollPane2.setViewportView(logPane);
		treePane = new JScrollPane();
		treePane.setViewportView(TreeComponent.getTree());
		logPane.setEditable(false);
		// First log entry; logPane was created above, which addLog needs.
		addLog("LOGS", "BOLD");
		jSplitPane1.setDividerLocation(250);
		jSplitPane2.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
				Alignment.LEADING).addComponent(treePane,
				GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
				Alignment.LEADING).addComponent(treePane,
				GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE));

		jSplitPane2.setTopComponent(jPanel1);

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(
				Alignment.LEADING).addComponent(jScrollPane2,
				GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(
				Alignment.LEADING).addComponent(jScrollPane2,
				GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE));

		jSplitPane2.setRightComponent(jPanel2);
		jSplitPane2.setDividerLocation(500);
		logPane.setPreferredSize(new Dimension(100, 50));
		logPane.setBackground(new Color(220, 220, 220));
		jSplitPane1.setLeftComponent(jSplitPane2);
		// Each divider move resizes the summary tab and rebuilds the table area with the new
		// width.
		jSplitPane1.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent pce) {
				// Keeps the summary tab width in step with the left divider. contourPanel is
				// assigned later in initComponents, so this listener relies on no divider event
				// firing before then.
				contourPanel.setNewWidth(jSplitPane1.getDividerLocation());
				refreshPanel();	
			}
		});

			
		jSplitPane3.setDividerLocation(175);
		jSplitPane3.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

		
		GroupLayout jPanel3Layout = new GroupLayout(graphicContainer);
		graphicContainer.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(
				Alignment.LEADING).addComponent(graphicScroll,
				GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE).addGap(0, 523, Short.MAX_VALUE));
		jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(
				Alignment.LEADING).addComponent(graphicScroll,
				GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE).addGap(0, 100, Short.MAX_VALUE));
		jSplitPane3.setTopComponent(graphicContainer);

		jPanel1.setBackground(new Color(250, 250, 250));
		jPanel2.setBackground(new Color(250, 250, 250));
		jPanel4.setBackground(Color.white);
		jPanel4.setLayout(new BorderLayout());

		JScrollPane tableScroll = new JScrollPane();
		tableScroll.getVerticalScrollBar().setUnitIncrement(16);
		tableScroll.setViewportView(jPanel4);
		jSplitPane3.setBottomComponent(tableScroll);
		// Moving the display/table divider rebuilds the table area.
		jSplitPane3.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent pce) {
				refreshPanel();	
			}
		});

		// Created after both divider listeners are added; the outer listener dereferences it, so
		// it depends on no divider event arriving before this line.
		contourPanel = new ContourPanel();
		contourPanel.enableComponents(contourPanel, false);

		mainTab.addTab("Single Seed/Scenario I/O", jSplitPane3);
		// Index 1 is the summary tab, so selecting it syncs its width to the outer divider.
		mainTab.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				int index = mainTab.getSelectedIndex();
				if (index == 1) {
					contourPanel.setNewWidth(jSplitPane1.getDividerLocation());
				}

			}
		});
		jSplitPane1.setRightComponent(mainTab);
			
		jSplitPane1.setUI(new BasicSplitPaneUI());
		jSplitPane1.setDividerSize(7);
		jSplitPane2.setDividerSize(7);
		jSplitPane3.setDividerSize(2);
		
		jSplitPane2.setUI(new BasicSplitPaneUI());
		jSplitPane3.setUI(new BasicSplitPaneUI());
		
		GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jSplitPane1)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jSplitPane1)
        );
	}

	/**
	 * Rebuilds the table area for the current selection and mode, then revalidates so the new
	 * child is laid out.
	 */
	public void refreshPanel() {
		jPanel4.removeAll();
		addTable();
		jPanel4.repaint();
		jPanel4.revalidate();
		graphicPanel.repaint();
		graphicPanel.revalidate();
	}

	/**
	 * Adds nothing when getActiveInput returns null (no active facility). Width is the outer
	 * divider plus 22, e.g. divider 250 gives 272; heights are fixed at 1475 for input and 2620
	 * for output. The output branch has no null check, so it needs an active facility with output
	 * panels.
	 */
	private void addTable() {
		JPanel inputTab = null;
		if(isShowingInput){
			inputTab = getActiveInput();
			if(inputTab==null)
				return;
			((SegmentPanel) inputTab).setNewHeight(1475);
			((SegmentPanel) inputTab).setNewWidth(jSplitPane1.getDividerLocation() + 22);
		} else {
			inputTab = getActiveOutput();
			((OutputPanel) inputTab).setNewHeight(2620);
			((OutputPanel) inputTab).setNewWidth(jSplitPane1.getDividerLocation() + 22);
			contourPanel.refreshContourTable(5);
		}
		jPanel4.add(inputTab, BorderLayout.WEST);
	}

	/**
	 * Builds panels in the order intersection 1, segment 1, intersection 2, …, segment n,
	 * intersection n+1. With 3 segments this gives 7 panels: even indexes 0, 2, 4, 6 are
	 * intersections and odd indexes 1, 3, 5 are segments. Any existing entry with the same name is
	 * replaced, and the display highlights segment 1.
	 */
	public void createNewProject(String projName) {

		ArrayList<SegmentPanel> inputSegments = new ArrayList<>();

		SegmentPanel intersec = new SegmentPanel(true, 1);
		inputSegments.add(intersec);

		for (int i = 1; i <= MainWindow.getActiveFacility().getSegmentList().size(); i++) {
			SegmentPanel seg = new SegmentPanel(false, i);
			inputSegments.add(seg);
			SegmentPanel inter = new SegmentPanel(true, i + 1);
			inputSegments.add(inter);
		}

		inputSegmentPanelData.put(projName, inputSegments);

		ArrayList<OutputPanel> outputSegments = new ArrayList<>();

		OutputPanel opintersec = new OutputPanel(true, 1);
		outputSegments.add(opintersec);

		for (int i = 1; i <= MainWindow.getActiveFacility().getSegmentList().size(); i++) {
			OutputPanel seg = new OutputPanel(false, i);
			outputSegments.add(seg);
			OutputPanel inter = new OutputPanel(true, i + 1);
			outputSegments.add(inter);
		}

		outputSegmentPanelData.put(projName, outputSegments);
		graphicPanel.setHighLightedSegment(1);

	}

	/**
	 * Drops both panel lists of the project; other panel maps stay untouched.
	 */
	public void removeProject(String projName) {

		inputSegmentPanelData.remove(projName);
		outputSegmentPanelData.remove(projName);

	}

	/**
	 * The display's selected link is used directly as a list index, so an even link is an
	 * intersection. In reliability mode on an intersection, the scenario number is the text
	 * between the first and second space of the tree selection, e.g. "A 3 B" gives 3. The
	 * intersection key is selectedlink/2, so link 4 reads entry 2. Twelve initial queue values go
	 * into row 21, columns 1 to 12.
	 */
	private JPanel getActiveInput() {
		if(MainWindow.getActiveFacility()==null) return null;
		String projectName = MainWindow.getActiveFacility().getProjectName();
		ArrayList<SegmentPanel> segmentList = inputSegmentPanelData.get(projectName);
		int selectedlink = graphicPanel.getSelectedlink();
		SegmentPanel segmentPanel = segmentList.get(selectedlink);
		segmentPanel.setAdjustmentTableVisible(isShowingReliability);
		if(isShowingReliability && selectedlink % 2 == 0) {
			// the scenario number is the second word of the tree selection
			String activeSelection = TreeComponent.getActiveSelection();
			if (activeSelection != null) {
				int first = activeSelection.indexOf(" ");
				int second = activeSelection.indexOf(" ", first+1);
				int Scenario_no = Integer.parseInt(activeSelection.substring(first+1, second));
				HashMap<Integer, ReliabilityAdjFacotrs> scenarioMap = MainWindow.getActiveReliabilityDialog().getscenarioMap(Scenario_no);
				ReliabilityAdjFacotrs reliabilityAdjFacotrs = scenarioMap.get(selectedlink/2);
				segmentPanel.setAdjustmentFactors(reliabilityAdjFacotrs);
				
				float fs[][] = MainWindow.getActiveReliabilityDialog().getReliabilityScenarioData().getInitialQueueList().get(Scenario_no);
				
				for(int j=0;j<12;j++)
					segmentPanel.setIntersectionValue(fs[selectedlink/2][j], 21, j+1);
			}else{
				// Without a tree selection no scenario is known, so the adjustment table is hidden
				// again.
				segmentPanel.setAdjustmentTableVisible(false);
			}		
		}
		return segmentPanel;
	}

	/**
	 * Returns the output panel at the display's selected link, using the same alternating layout
	 * as the inputs.
	 */
	private JPanel getActiveOutput() {

		String projectName = MainWindow.getActiveFacility().getProjectName();
		ArrayList<OutputPanel> outputList = outputSegmentPanelData.get(projectName);

		int selectedlink = graphicPanel.getSelectedlink();
		return outputList.get(selectedlink);
	}

	public static DisplayPanel getGraphicPanel() {
		return graphicPanel;
	}

	/**
	 * Returns an instance of the JTabbedPane which contains the segment panel
	 *
	 * @return an instance of the JTabbedPane which contains the segment panels
	 */
	public JTabbedPane getSegmentPanelTabs() {
		return segmentPanels;
	}

	/**
	 * Returns null if no panels were registered under the active project's name.
	 */
	public ArrayList<SegmentPanel> getAllInputPanels() {
		return inputSegmentPanelData.get(MainWindow.getActiveFacility().getProjectName());
	}

	public ArrayList<OutputPanel> getAllOutputPanels() {
		return outputSegmentPanelData.get(MainWindow.getActiveFacility().getProjectName());
	}

	/**
	 * Used to set the input segment panels of a project.
	 *
	 * @param panels
	 *            the arraylist containing the input segment panels.
	 * @param projectName
	 *            the name of the project the panels belong to.
	 */
	public void setAllInputPanels(ArrayList<SegmentPanel> panels, String projectName) {
		if (inputSegmentPanelData.containsKey(projectName)) {
			inputSegmentPanelData.remove(projectName);
		}
		inputSegmentPanelData.put(projectName, panels);
	}

	/**
	 * The type picks the wrapping: bold, red, green, or plain for any other value. A bold HH:mm:ss
	 * stamp is prefixed, the whole text is set again, and the caret moves to the end so the pane
	 * scrolls to the newest line.
	 */
	public static void addLog(String message, String type) {
		switch (type) {
		case "BOLD":
			message = "<b>" + message + "</b>";
			break;
		case "ERROR":
			message = " <font color=\"red\">" + message + "</font>";
			break;
		case "SUCCESS":
			message = " <font color=\"green\">" + message + "</font>";
			break;
		default:
			break;
		}
		String time = getCurrentTimestamp();
		message = "<b>" + time + "</b> " + message;
		logMessage = logMessage + message + "<br>";
		logPane.setText(logMessage);
		logPane.setCaretPosition(logPane.getDocument().getLength());
	}

	public static String getCurrentTimestamp() {
		// A new formatter is built on each call; the stamp uses the default time zone.
		DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		return dateFormat.format(new Date());
	}

	public static void addLog(String message) {
		addLog(message, "");
	}

	public void isShowinReliability(boolean isReliability) {
		this.isShowingReliability = isReliability;
	}

	/**
	 * Opens inputEcho.csv and outputEcho.csv in the working directory, truncating them on every
	 * call, including when switching to input. In output mode, each input panel stores its data
	 * into the active facility and input CSV, then the engine runs and the outputs fill. sc_no is
	 * used as the scenario only when the tree has no selection.
	 */
	public void setShowInput(boolean showInput, int sc_no) throws IOException {
		long timestamp = System.currentTimeMillis();
		File csvinputFile = new File("inputEcho" + ".csv");
		File csvoutputFile = new File("outputEcho.csv");
		FileWriter inputCsv = new FileWriter(csvinputFile);
		FileWriter outputCsv = new FileWriter(csvoutputFile);
		
		// Removes the summary tab so it is present only after outputs have been computed in this
		// call.
		if(mainTab.getTabCount()>1)
			mainTab.removeTabAt(1);
		long startTime = System.currentTimeMillis();
		if (!showInput) {
			
			String projectName = MainWindow.getActiveFacility().getProjectName();
			ArrayList<SegmentPanel> segmentList = inputSegmentPanelData.get(projectName);
			for (int i = 0; i < segmentList.size(); i++){
				// the factors apply only while a scenario is shown
				segmentList.get(i).setAdjustmentTableVisible(isShowingReliability);
				// Even indexes are intersections; i/2 is the intersection key in the scenario map
				// and the row in the initial queue array.
				if(isShowingReliability && i % 2 == 0) {
					String activeSelection = TreeComponent.getActiveSelection();
					int Scenario_no = sc_no;
					if (activeSelection != null) {
						int first = activeSelection.indexOf(" ");
						int second = activeSelection.indexOf(" ", first+1);
						Scenario_no = Integer.parseInt(activeSelection.substring(first+1, second));
					}
					HashMap<Integer, ReliabilityAdjFacotrs> scenarioMap = MainWindow.getActiveReliabilityDialog().getscenarioMap(Scenario_no);
					ReliabilityAdjFacotrs reliabilityAdjFacotrs = scenarioMap.get(i/2);
					segmentList.get(i).setAdjustmentFactors(reliabilityAdjFacotrs);
					float[][] initial_que = MainWindow.getActiveReliabilityDialog().getScenarioInitialQueue(Scenario_no);
					for(int col=1;col<=12;col++){ 
						if(i%2 == 0) {
							int j = i / 2;
							segmentList.get(i).setIntersectionValue(initial_que[j][col-1], 21, col);
						}
					}
				}
				segmentList.get(i).storeData(MainWindow.getActiveFacility(), inputCsv);
			}
			
			// Runs after every panel has stored its data, so evaluation sees current inputs;
			// chapter 18 facilities are evaluated as a single intersection, others as street with
			// spillback.
			ComputationalEngine.clearVariables(MainWindow.getActiveFacility());
			if (MainWindow.getActiveFacility().getiChap() == 18)
				ComputationalEngine.evaluateIntersection(MainWindow.getActiveFacility());
			else
				ComputationalEngine.evaluateStreetAndSpillback(MainWindow.getActiveFacility());

			// Output panels are created here for a project whose inputs were registered without
			// createNewProject, using the same layout.
			if (!outputSegmentPanelData.containsKey(projectName)) {
				ArrayList<OutputPanel> outputSegments = new ArrayList<>();

				OutputPanel opintersec = new OutputPanel(true, 1);
				outputSegments.add(opintersec);

				for (int i = 1; i <= MainWindow.getActiveFacility().getSegmentList().size(); i++) {
					OutputPanel seg = new OutputPanel(false, i);
					outputSegments.add(seg);
					OutputPanel inter = new OutputPanel(true, i + 1);
					outputSegments.add(inter);
				}

				outputSegmentPanelData.put(projectName, outputSegments);
			}

			ArrayList<OutputPanel> outputSegmentList = outputSegmentPanelData.get(projectName);
			for (int i = 0; i < outputSegmentList.size(); i++) {
				outputSegmentList.get(i).setData(MainWindow.getActiveFacility());
				}
			contourPanel.enableComponents(contourPanel, true);
			mainTab.addTab("Segment & Facility Summary", contourPanel);
			contourPanel.refreshContourTable(5);
		}
		// Both lists are read through MainWindow's main panel for the active project; in
		// reliability mode nothing is written, so the files stay empty.
		ArrayList<OutputPanel> allOutputPanels = MainWindow.getMainPanel().getAllOutputPanels();
		for (OutputPanel panel : allOutputPanels) {
			if(isShowingReliability == false)
				panel.writeDataToExcel(outputCsv);
			}

		ArrayList<SegmentPanel> allPanels = MainWindow.getMainPanel().getAllInputPanels();
		for (SegmentPanel panel : allPanels) {
			if(isShowingReliability == false)
				panel.writeDataToExcel(inputCsv);
			}
		// Elapsed time counts from after the files are opened.
		long endTime = System.currentTimeMillis() - startTime;
		if (isShowingReliability == false)
			addLog("Time for computaion : " + endTime + "ms");
		// The new mode takes effect on the next refreshPanel.
		isShowingInput = showInput;
		inputCsv.close();
		outputCsv.close();
	}

	/**
	 * Intersection k (1-based) sits at index 2(k-1); its neighbouring segments are at 2k-3 and
	 * 2k-1. Intersection 1 has only segment index 1, on side 2. The last intersection is
	 * (size+1)/2, e.g. 4 of 7 panels, and has only index size-2 = 5, on side 3.
	 */
	public void setAdjustedSegmentWidth(int intersectionWidth, int intersectionNo) {
		ArrayList<SegmentPanel> segList = inputSegmentPanelData.get(MainWindow.getActiveFacility().getProjectName());
		if (intersectionNo == 1) {
			segList.get(1).setAdjustedLength(intersectionWidth, 2);
		} else if (intersectionNo == (segList.size() + 1) / 2) {
			segList.get(segList.size() - 2).setAdjustedLength(intersectionWidth, 3);
		} else {

			// For k = 2: k becomes 1, giving prevSeg 1 and nextSeg 3, the segments around index 2.
			intersectionNo -= 1;
			int prevSeg = (intersectionNo) * 2 - 1;
			int nextSeg = (intersectionNo) * 2 + 1;

			segList.get(prevSeg).setAdjustedLength(intersectionWidth, 3);
			segList.get(nextSeg).setAdjustedLength(intersectionWidth, 2);

		}
	}

	/**
	 * Segment n sits at index 2n-1, with its intersections at 2n-2 and 2n; e.g. segment 2 gives 3,
	 * with 2 and 4. The preceding intersection gets side 3 and the following one side 2.
	 */
	public void fireLinkLengthChanged(int segmentNumber, float linkLength) {
		ArrayList<SegmentPanel> segList = inputSegmentPanelData.get(MainWindow.getActiveFacility().getProjectName());
		int actualIndex = segmentNumber * 2 - 1;
		int prevSeg = actualIndex - 1;
		int nextSeg = actualIndex + 1;

		segList.get(prevSeg).setTurnBayLength(linkLength, 3);
		segList.get(nextSeg).setTurnBayLength(linkLength, 2);
	}

	/**
	 * Bound 2 updates the following intersection on side 2; any other bound updates the preceding
	 * one on side 3.
	 */
	public void fireSpeedLimitChange(int segmentNumber, float speedLimit, int bound) {
		ArrayList<SegmentPanel> segList = inputSegmentPanelData.get(MainWindow.getActiveFacility().getProjectName());
		int actualIndex = segmentNumber * 2 - 1;
		int prevSeg = actualIndex - 1;
		int nextSeg = actualIndex + 1;
		if (bound == 2) {
			segList.get(nextSeg).setSpeedLimit(speedLimit, 2);
		} else {
			segList.get(prevSeg).setSpeedLimit(speedLimit, 3);
		}
	}

	/**
	 * Uses the same index mapping as fireSpeedLimitChange: bound 2 reads the following
	 * intersection, others the preceding one.
	 */
	public int getIntersectionWidth(int segmentNumber, int Bound) {
		ArrayList<SegmentPanel> segList = inputSegmentPanelData.get(MainWindow.getActiveFacility().getProjectName());
		int actualIndex = segmentNumber * 2 - 1;
		int prevSeg = actualIndex - 1;
		int nextSeg = actualIndex + 1;
		if (Bound == 2) {
			return segList.get(nextSeg).getIntersectionWidth();
		} else {
			return segList.get(prevSeg).getIntersectionWidth();
		}
	}

	public boolean isShowingInput() {
		return isShowingInput;
	}
	
	/**
	 * Toggles the display: above 35 it records the largest location seen and collapses to 35;
	 * otherwise it restores that largest value. From the initial 175, the first call collapses to
	 * 35 and the next restores 175.
	 */
	public void resizeDisplayPanel(){
		graphDividerLocation = Math.max(jSplitPane3.getDividerLocation(), graphDividerLocation);
		if(jSplitPane3.getDividerLocation()> 35){
			jSplitPane3.setDividerLocation(35);
		}
		else
			jSplitPane3.setDividerLocation(graphDividerLocation);
	}

	public boolean isReliabilityVisible() {
		return isShowingReliability;
	}



}
