package WELVONEX.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/*
 * Panel that shows either a segment layout or an intersection layout,
 * depending on the flag given to the constructor.
 */
public class SegmentPanel extends JPanel {
	JScrollPane scroller;
	private JTable intersectionTable;
	private JTable selectionTable;
	private JTable coordTable;
	private JTable workzoneTable;
	private JTable segmentTable;
	private JTable interWidthTable;
	private JTable phaseSettingTable;
	private JTable adjustmentTable;
	private String streetName = "";
	private JTable streetTable;
	private boolean isIntersection = false;
	private JPanel innerPanel = new JPanel();
	private int currentWidth = 0;
	private int currentHeight = 0;

	private float segmentWidth = 0f;

	private int intersectionWidth = 0;

	private int ebLanes = 2;
	private int wbLanes = 2;

	private int intersectionNumber = 0;
	private String intersectionName = "";
	private int segmentNumber = 0;

	private int totalAccessPts = 6;
	private JTable accessTable;
        
        private Color nonEditablecolor = new Color(222, 222, 222);
	private Color gridColor = new Color(200,200,200);

        
	private Color unmodifiableCell = new Color(255, 255, 100);
	private Color modifiableCell = new Color(160, 220, 150);
	private Color highlightColor = new Color(210, 255, 255);
	private Color plainColor = new Color(255, 255, 255);
        private Color disabledColor = new Color(128,128,128);

	
	private ArrayList<Integer> highlightInterCols =
		new ArrayList<Integer>(Arrays.asList(1,2,3,7,8,9));

        private HashMap<Integer, ArrayList<Integer>> disabledCells = new HashMap<Integer,ArrayList<Integer>>();
        
        private ArrayList<Integer> noOfReceivingLanes = new ArrayList<Integer>(Arrays.asList(1,3,4,6,7,9,10,12));
        private ArrayList<Integer> avgLaneWidth = new ArrayList<Integer>();
        private ArrayList<Integer> laneAdjustmentFactor = new ArrayList<Integer>(Arrays.asList(1,3,4,6,7,8,9,10,11,12));
        private ArrayList<Integer> startupLostTime = new ArrayList<Integer>();
        private ArrayList<Integer> extEffGreenTime = new ArrayList<Integer>();
        private ArrayList<Integer> rightTurnOnRed = new ArrayList<Integer>(Arrays.asList(1,2,4,5,7,8,10,11));
        private ArrayList<Integer> platoonRatio = new ArrayList<Integer>(Arrays.asList(1,2,3,4,5,6));
        private ArrayList<Integer> speedLimit = new ArrayList<Integer>();
        private ArrayList<Integer> upstreamFiltering = new ArrayList<Integer>(Arrays.asList(1,2,3,4,5,6));
        private ArrayList<Integer> pedestrian = new ArrayList<Integer>(Arrays.asList(1,3,4,6,7,9,10,12));
        private ArrayList<Integer> bicycleVolume = new ArrayList<Integer>(Arrays.asList(1,3,4,6,7,9,10,12));
        private ArrayList<Integer> initialQueue = new ArrayList<Integer>();
        private ArrayList<Integer> parkingPresent = new ArrayList<Integer>(Arrays.asList(2,5,8,11));
        private ArrayList<Integer> parkingManeuvar = new ArrayList<Integer>(Arrays.asList(2,5,8,11));
        private ArrayList<Integer> busStoppingRt = new ArrayList<Integer>(Arrays.asList(1,2,4,5,7,8,10,11));
        private ArrayList<Integer> approachGrade = new ArrayList<Integer>(Arrays.asList(1,3,4,6,7,9,10,12));
        private ArrayList<Integer> stopDetPresent = new ArrayList<Integer>(Arrays.asList(2,3,5,6));
        private ArrayList<Integer> stopDetlength = new ArrayList<Integer>(Arrays.asList(2,3,5,6));
        private ArrayList<Integer> protTurnCells = new ArrayList<Integer>(Arrays.asList(2,4,6,8));

        
	public RingPanel ring1Panel;
	private boolean isDebug = false;
        
        public DefaultTableModel interWidthModel;
        public int row;
        public int column;

	/**
	 * linkVal is stored as the intersection number when isInter is true, and as the segment number
	 * otherwise.
	 */
	public SegmentPanel(boolean isInter, int linkVal){
		isIntersection = isInter;
		
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		// The initial size is taken from the screen, not the parent. For example, a 1920x1080
		// screen gives 1645x720.
		innerPanel.setPreferredSize(new Dimension(screenSize.width-275, screenSize.height - 360));

		initializePanel(linkVal);
		add(innerPanel);
	}
	/**
	 * Remembers the new height so that later calls to setNewWidth keep it.
	 */
	public void setNewHeight(int location)
	{
		currentHeight = location;
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		// getSize returns a copy, so the changes below reach the panel only through
		// setPreferredSize.
		Dimension currDimension = innerPanel.getSize();
		currDimension.height = location;
		currDimension.width = screenSize.width-25 - currentWidth;
		// Until setNewWidth has run, currentWidth is 0, so the width falls back to the same screen
		// width minus 275 that the constructor uses.
		if(currentWidth == 0)
			currDimension.width = screenSize.width-275;
		innerPanel.setPreferredSize(currDimension);
	}
	
	public void setNewWidth(int dividerLocation) {
		currentWidth = dividerLocation;

		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		Dimension currDimension = innerPanel.getSize();
		// Width is what remains of the screen after the divider and a 25 pixel margin. For
		// example, a 1920 pixel screen with the divider at 250 gives 1645, the same as the
		// default.
		currDimension.width = screenSize.width - 25- dividerLocation;
		currDimension.height = currentHeight;
		// Until setNewHeight has run, currentHeight is 0, so the default height is used instead.
		if (currentHeight == 0)
			currDimension.height = screenSize.height - 360;
		innerPanel.setPreferredSize(currDimension);		
	}
	
	
	private void initializePanel(int linkVal) {
		// The layout is set before the tables are added, so they stack vertically.
		innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.Y_AXIS));
		if (isIntersection) {
			intersectionNumber = linkVal;
			addIntersectionTable();
			intersectionWidth = 80;
		} else {
			
			segmentNumber = linkVal;
		
			addSegmentTable();
			segmentWidth = 1500;
		}
		
	}
        
	
}
