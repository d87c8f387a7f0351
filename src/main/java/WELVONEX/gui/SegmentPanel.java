/*
 * Builds the Swing input form for one street segment or one signalized intersection, and turns the
 * entered values into model data. The constructor's flag decides which group of JTables
 * initializePanel builds. Each table model overrides setValueAt to keep linked cells in step:
 * mirrored link lengths, derived median percentages, and disabled-cell lists driven by lane,
 * parking and detector choices. Those overrides call back into MainWindow's main panel and
 * InternalPanel's graphic panel. Later, storeData reads the tables at fixed row and column
 * positions, copies the values into the Facility's segment or intersection at this panel's number
 * and, for intersections, writes CSV rows and computes saturation flow. Other panels push values
 * in through the set*Value, setTurnBayLength, setSpeedLimit and setAdjustedLength methods, which
 * run through the same model overrides.
 */
package WELVONEX.gui;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;
import WELVONEX.coreEngine.Segment;
import WELVONEX.coreEngine.helper.Constants;
import WELVONEX.coreEngine.helper.Util;
import WELVONEX.information.CustomCellRenderer;
import WELVONEX.reliabilityGui.ReliabilityAdjFacotrs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

/*
 * Panel that shows either a segment layout or an intersection layout,
 * depending on the flag given to the constructor.
 */
public class SegmentPanel extends JPanel {
	JScrollPane scroller;
	/*
	 * UI COMPONENTS
	 */
	private JTable intersectionTable;
	/**
	 * Two rows of YES/NO choices, simultaneous gap-out in row 0 and Dallas phasing in row 1; when
	 * data is stored, column 1 feeds phases 1 to 4 and column 2 feeds phases 5 to 8.
	 */
	private JTable selectionTable;
	/**
	 * Coordination inputs sit at fixed cells that setIntersectionData reads directly: offset at
	 * row 0 column 2, offset reference at column 4, force mode at column 6, and reference phase at
	 * row 1 column 6.
	 */
	private JTable coordTable;
	/**
	 * Work zone grid of three rows by twelve movement columns; its model keeps rows 0 and 1 equal
	 * inside each group of three columns, and only the first column of a group is read back.
	 */
	private JTable workzoneTable;
	// general
	private JTable segmentTable;
	/**
	 * Row 0 holds the intersection name and row 1 the width in feet; both are edited through
	 * interWidthModel, whose overrides update the name, intersectionWidth and the through length
	 * cell.
	 */
	private JTable interWidthTable;
	/**
	 * Eight phase columns, read back through Constants.C2N into 9-slot arrays;
	 * setTimerTableRingData also hands this table to ring1Panel.
	 */
	private JTable phaseSettingTable;
	/**
	 * Hidden when built. While it is visible, setIntersectionData takes volumes from its row 4,
	 * scales speed limits by row 3 and scales saturation flow by row 1. It stays null in segment
	 * panels, which setAdjustmentTableVisible guards against.
	 */
	private JTable adjustmentTable;
	/**
	 * Last text typed into the street name table, or the value set through setStreetName.
	 */
	private String streetName = "";
	private JTable streetTable;
	/**
	 * Set once by the constructor and fixed afterwards. It decides which tables are built, so the
	 * table fields of the other kind stay null, and storeData and writeDataToExcel branch on it.
	 */
	private boolean isIntersection = false;
	/**
	 * Root container for all tables. The setNew* methods change only its preferred size, and
	 * RingPanel also receives it.
	 */
	private JPanel innerPanel = new JPanel();
	/**
	 * Last divider location given to setNewWidth and height given to setNewHeight. Zero means not
	 * yet set, and the other method then uses a screen-based default instead.
	 */
	private int currentWidth = 0;
	private int currentHeight = 0;

	/**
	 * Link length for segment panels: 1500 after construction, then each accepted length edit
	 * above 400 ft. It stays 0 in intersection panels, which is how getEntityWidth tells the two
	 * kinds apart.
	 */
	private float segmentWidth = 0f;

	/**
	 * Intersection width in feet: 80 after construction, changed only by accepted edits of row 1
	 * of interWidthModel. setTurnBayLength adds it to link lengths.
	 */
	private int intersectionWidth = 0;

	/**
	 * Lane counts taken from row 1 of the segment table: column 1 edits set wbLanes and column 2
	 * edits set ebLanes, each truncated to an int.
	 */
	private int ebLanes = 2;
	private int wbLanes = 2;

	/*
	 * MISCELLANEOUS VARIABLES
	 */
	private int intersectionNumber = 0;
	/**
	 * Filled from row 0 of the width table. When it is non-empty, building the intersection tables
	 * again shows this name instead of the numbered default.
	 */
	private String intersectionName = "";
	/**
	 * Index used with facility.getSegmentList(); it is also passed along with link length and
	 * speed limit events and forms the default street name.
	 */
	private int segmentNumber = 0;

	private int totalAccessPts = 6;
	/**
	 * Access point grid of a segment panel; setAccessPointdata walks it in Volume/Lanes row pairs.
	 */
	private JTable accessTable;
        
        // color used in the gui
        //These are the colors being used for the table cells.
        private Color nonEditablecolor = new Color(222, 222, 222);
	/**
	 * Grid lines of every table, and the background given to the centered renderers of the
	 * approach header tables.
	 */
	private Color gridColor = new Color(200,200,200);

        
	/**
	 * Yellow background for the link length label in column 0 of the segment table.
	 */
	private Color unmodifiableCell = new Color(255, 255, 100);
	/**
	 * Green background for the column 0 labels of segment rows the user fills in.
	 */
	private Color modifiableCell = new Color(160, 220, 150);
	/**
	 * Cyan background for editable data cells in highlighted columns or tables.
	 */
	private Color highlightColor = new Color(210, 255, 255);
	private Color plainColor = new Color(255, 255, 255);
        /**
         * Grey background for the computed rows 7 and 8 of the segment table.
         */
        private Color disabledColor = new Color(128,128,128);

	
	/**
	 * Data columns painted cyan rather than white in the intersection and work zone tables: the
	 * first and third groups of three columns.
	 */
	private ArrayList<Integer> highlightInterCols =
		new ArrayList<Integer>(Arrays.asList(1,2,3,7,8,9));

        //Columns listed as disabled for each row of the intersection table
        private HashMap<Integer, ArrayList<Integer>> disabledCells = new HashMap<Integer,ArrayList<Integer>>();
        
        //Table row 6
        private ArrayList<Integer> noOfReceivingLanes = new ArrayList<Integer>(Arrays.asList(1,3,4,6,7,9,10,12));
        //Table row 5
        private ArrayList<Integer> avgLaneWidth = new ArrayList<Integer>();
        /**
         * Columns disabled from the start in the lane utilization row (12): every data column
         * except 2 and 5.
         */
        private ArrayList<Integer> laneAdjustmentFactor = new ArrayList<Integer>(Arrays.asList(1,3,4,6,7,8,9,10,11,12));
        //Table row 14
        private ArrayList<Integer> startupLostTime = new ArrayList<Integer>();
        /**
         * Starts empty, like the lists for rows 5, 14, 21 and 22. Columns are added when their
         * lane count is set to 0 and removed when it becomes non-zero again, through
         * addDisabledCell and removeDisabledCells.
         */
        private ArrayList<Integer> extEffGreenTime = new ArrayList<Integer>();
        //Table row 10
        private ArrayList<Integer> rightTurnOnRed = new ArrayList<Integer>(Arrays.asList(1,2,4,5,7,8,10,11));
        //Table row 16
        private ArrayList<Integer> platoonRatio = new ArrayList<Integer>(Arrays.asList(1,2,3,4,5,6));
        //Table row 22
        private ArrayList<Integer> speedLimit = new ArrayList<Integer>();
        //Table row 17
        private ArrayList<Integer> upstreamFiltering = new ArrayList<Integer>(Arrays.asList(1,2,3,4,5,6));
        //Table row 18
        private ArrayList<Integer> pedestrian = new ArrayList<Integer>(Arrays.asList(1,3,4,6,7,9,10,12));
        //Table row 19
        private ArrayList<Integer> bicycleVolume = new ArrayList<Integer>(Arrays.asList(1,3,4,6,7,9,10,12));
        //Table row 21
        private ArrayList<Integer> initialQueue = new ArrayList<Integer>();
        //Table row 27
        private ArrayList<Integer> parkingPresent = new ArrayList<Integer>(Arrays.asList(2,5,8,11));
        //Table row 28
        private ArrayList<Integer> parkingManeuvar = new ArrayList<Integer>(Arrays.asList(2,5,8,11));
        //Table row 29
        private ArrayList<Integer> busStoppingRt = new ArrayList<Integer>(Arrays.asList(1,2,4,5,7,8,10,11));
        //Table row 30
        private ArrayList<Integer> approachGrade = new ArrayList<Integer>(Arrays.asList(1,3,4,6,7,9,10,12));
        //Table row 32
        private ArrayList<Integer> stopDetPresent = new ArrayList<Integer>(Arrays.asList(2,3,5,6));
        //Table row 33
        private ArrayList<Integer> stopDetlength = new ArrayList<Integer>(Arrays.asList(2,3,5,6));
        /**
         * Phase table columns whose rows 12 and 13 are locked and rendered grey: the four T+R
         * columns.
         */
        private ArrayList<Integer> protTurnCells = new ArrayList<Integer>(Arrays.asList(2,4,6,8));

        
	/**
	 * Ring barrier panel, created only by addIntersectionTable, so it stays null in segment
	 * panels.
	 */
	public RingPanel ring1Panel;
	private boolean isDebug = false;
        
        /**
         * Model of the name and width table, public so that other code can reach it;
         * setIntersectionName writes through it.
         */
        public DefaultTableModel interWidthModel;
        /**
         * Last selected cell of the intersection table, written by that table's selection
         * listener.
         */
        public int row;
        public int column;

	/**
	 * The flag is stored before initializePanel runs because that call branches on it. innerPanel
	 * gets a starting size from the screen: a 1920x1080 screen gives 1645x720.
	 */
	public SegmentPanel(boolean isInter, int linkVal){
		isIntersection = isInter;
		
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		innerPanel.setPreferredSize(new Dimension(screenSize.width-275, screenSize.height - 360));

		initializePanel(linkVal);
		add(innerPanel);
	}
	/**
	 * Stores the new height and recomputes the width from the last divider position. On a
	 * 1920-wide screen with divider 300 the width is 1920 - 25 - 300 = 1595; before any divider is
	 * set it is 1920 - 275 = 1645. innerPanel.getSize() only supplies a Dimension object to fill
	 * in.
	 */
	public void setNewHeight(int location)
	{
		currentHeight = location;
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		Dimension currDimension = innerPanel.getSize();
		currDimension.height = location;
		currDimension.width = screenSize.width-25 - currentWidth;
		if(currentWidth == 0)
			currDimension.width = screenSize.width-275;
		innerPanel.setPreferredSize(currDimension);
	}
	
	/**
	 * Mirror of setNewHeight. With a 1920-wide screen and divider 300 the width is 1595, and the
	 * height is the stored value, or screen height minus 360 (720 on a 1080 screen) while none has
	 * been set.
	 */
	public void setNewWidth(int dividerLocation) {
		currentWidth = dividerLocation;

		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		Dimension currDimension = innerPanel.getSize();
		currDimension.width = screenSize.width - 25- dividerLocation;
		currDimension.height = currentHeight;
		if (currentHeight == 0)
			currDimension.height = screenSize.height - 360;
		innerPanel.setPreferredSize(currDimension);		
	}
	
	
	/**
	 * linkVal becomes the intersection or segment number before the tables are built, because the
	 * builders use it for defaults such as "Intersection 3" and "Street 3". The width fields are
	 * set after building: 80 ft for an intersection, 1500 for a segment.
	 */
	private void initializePanel(int linkVal) {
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
        
	


	/*
	 * Builds the tables relative to a specific street segment: its link,
	 * access and delay data, the street name and the access point data.
	 */
	private void addSegmentTable() {
		// Stacks four tables in one scrolling column: link data, street name, a read-only approach
		// header and the access point grid. The link table's direction headers follow the setup
		// wizard's travel direction, and direction 1 relabels them NB/SB.
		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BoxLayout(tablePanel, BoxLayout.Y_AXIS));

		// Final because the header tooltip listener reads these names after the method returns.
		final String columnNames[] = new String[3];
		columnNames[0] = "INPUT DATA";

		if (MainWindow.getSetupWizard().getTravelDiretion() == 1) {
			columnNames[1] = "NB";
			columnNames[2] = "SB";
		} else {

			columnNames[1] = "EB";
			columnNames[2] = "WB";
		}

		// Row positions are fixed and read back by getSegmentArray. Row 1 is lanes, 2 speed limit,
		// 4 link length, 5 and 6 the median lengths, 7 no-median length, 8 median percentage, 10
		// curb, 11 access points, 12 parking and 14 delay. Rows 0, 3, 9 and 13 are section
		// headers.
		final Object data[][] = { { "<html><b>Basic Link Data</b></html>", "<html><b>" + columnNames[1] + "</b></html>",
				"<html><b>" + columnNames[2] + "</b></html>" },
				{ "Number of through lanes that extend the length of the link", new Integer(2), new Integer(2) },
				{ "Speed limit, mph", new Integer(35), new Integer(35) },
				{ "<html><b>Link Length Data</b></html>", "", "" }, { "Length of link, ft", new Integer(1800), new Integer(1800) },
				{ "Length of link with a restrictive median, ft", new Integer(0), new Integer(0) },
				{ "Length of link with a non-restrictive median, ft", new Integer(0), new Integer(0) },
				{ "Length of link with no median, ft", new Integer(1800), new Integer(1800) },
				{ "Percentage of link length with restrictive median, %", new Integer(0), new Integer(0) },
				{ "<html><b>Access Data</b></html>", "", "" },
				{ "Percentage of street with curb on right-hand side (in direction of travel), %", new Float(70), new Float(70) },
				{ "Number of access points on right-hand side of street (in direction of travel)", new Integer(0), new Integer(0) },
				{ "Percentage of street with on-street parking on right-hand side (in direction of travel),%", new Float(0),
						new Float(0) }, { "<html><b>Other Delay Data</b></html>", "", "" },
				{ "Mid-segment delay, s/veh", new Float(0), new Float(0) } };

		// Greys column 0 and any cell the model refuses to edit, then paints the data cells of
		// rows 7 and 8 with disabledColor, because those values are recomputed from rows 4 to 6.
		DefaultTableCellRenderer render = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				boolean cellEditable = table.getModel().isCellEditable(row, column);
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(plainColor);
				if (column < 1 || !cellEditable) {
					rendererComp.setBackground(nonEditablecolor);
				}
				if (((row == 7) || (row == 8)) && column > 0) {
					rendererComp.setBackground(disabledColor);
				}
				return rendererComp;
			}
		};
		render.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);

		// Header rows that isCellEditable keeps read-only; the model's override reaches this raw
		// list through the enclosing scope.
		final ArrayList disabledCells = new ArrayList(Arrays
				.asList(new Integer[] { new Integer(0), new Integer(3), new Integer(9), new Integer(13) }));

		DefaultTableModel model = new DefaultTableModel(data, columnNames) {

			// Every value written here is cast to String and parsed as a float before anything
			// else happens. Callers, including setSegmentValue and setAdjustedLength, must
			// therefore pass numeric text, and a non-String or non-numeric value throws before the
			// model changes.
			public void setValueAt(Object aValue, int row, int column) {
				float value = Float.parseFloat((String) aValue);

				// Lengths of 400 ft or less are dropped. Accepted lengths are mirrored into both
				// directions. The median share is (restrictive + non-restrictive) / length: with
				// length 2000 and medians 500 and 300 the share is 0.4, so row 8 becomes 40 and
				// row 7 becomes 2000 × 0.6 = 1200. The main panel is then told the new length and
				// refreshed.
				if (row == 4 && (column == 1 || column == 2)) {
					// link lengths of 400 ft or less are not accepted
					if (!(value > 400)) {
						return;
					}
					segmentWidth = value;
					// Both columns first receive the parsed float. The final write at the end of
					// this method then puts the original text back into the edited column only.
					super.setValueAt(value, row, 1);
					super.setValueAt(value, row, 2);
					float percentage = returnFloat(super.getValueAt(5, 1)) + returnFloat(super.getValueAt(6, 1));
					percentage = percentage / returnFloat(super.getValueAt(4, 1));
					super.setValueAt(percentage * 100, 8, 1);
					super.setValueAt(percentage * 100, 8, 2);
					// no median = (1-percentage)*value;
					float noMedian = returnFloat(super.getValueAt(4, 1)) * (1 - percentage);
					super.setValueAt(noMedian, 7, 1);
					super.setValueAt(noMedian, 7, 2);

					/* fire an event for changing link length */
					MainWindow.getMainPanel().fireLinkLengthChanged(segmentNumber, value);
					MainWindow.getMainPanel().refreshPanel();
				}
				// The old value is saved so the edit can be undone. With length 1800 and a
				// restrictive median of 1000, typing 900 for the non-restrictive median gives 1900
				// > 1800, and both columns get the old value back. An accepted value recomputes
				// rows 7 and 8 as for row 4, and the method returns before the final write, so
				// these rows keep float values.
				if ((row == 5 || row == 6) && (column == 1 || column == 2)) {
					float temp = returnFloat(super.getValueAt(row, 1));
					super.setValueAt(value, row, 1);
					super.setValueAt(value, row, 2);
					float percentage = returnFloat(super.getValueAt(5, 1)) + returnFloat(super.getValueAt(6, 1));
					// do not allow to change value if the length of
					// restricted and nonrestricted
					// median is bigger than link length
					if (percentage > returnFloat(super.getValueAt(4, 1))) {
						super.setValueAt(temp, row, 1);
						super.setValueAt(temp, row, 2);
						return;
					}
					// no median = (1-percentage)*value;
					percentage = percentage / returnFloat(super.getValueAt(4, 1));
					super.setValueAt(percentage * 100, 8, 1);
					super.setValueAt(percentage * 100, 8, 2);
					float noMedian = returnFloat(super.getValueAt(4, 1)) * (1 - percentage);
					super.setValueAt(noMedian, 7, 1);
					super.setValueAt(noMedian, 7, 2);
					return;
				}
				// The float is truncated to a lane count, so "2.7" gives 2. The cell itself keeps
				// the typed text through the final write.
				if (row == 1) {
					if (column == 1) {
						wbLanes = (int) value;
					} else {
						ebLanes = (int) value;
					}
					MainWindow.getMainPanel().refreshPanel();
				}
				// Column 1 is reported with direction code 2 and column 2 with code 3. These are
				// the same codes that setSpeedLimit, setTurnBayLength and setAdjustedLength accept
				// as their bound.
				if (row == 2) {
					if (column == 1) {
						MainWindow.getMainPanel().fireSpeedLimitChange(segmentNumber, value, 2);
					} else {
						MainWindow.getMainPanel().fireSpeedLimitChange(segmentNumber, value, 3);
					}
				}
				// Reached by rows without an early return (1, 2, 4, 7, 8 and the access rows). It
				// stores the value exactly as passed, usually text.
				super.setValueAt(aValue, row, column);
			}

			// A cell is editable when it is in a data column and its row is neither one of the
			// header rows 0, 3, 9, 13 nor row 7.
			public boolean isCellEditable(int row, int column) {
				if ((column != 0) && !disabledCells.contains(new Integer(row)) && row != 7) {
					return true;
				}

				return false;
			}
		};

		// Row 4 (link length) is listed on its own so its label renders yellow; the rows listed
		// next render green, and all other labels render grey.
		final ArrayList unmodifiableField = new ArrayList(Arrays.asList(new Integer[] { new Integer(4) }));

		final ArrayList modifiableField = new ArrayList(Arrays.asList(new Integer[] { new Integer(1), new Integer(2), new Integer(5),
				new Integer(6), new Integer(7), new Integer(8), new Integer(10), new Integer(11), new Integer(12), new Integer(14) }));

		// Renderer for column 0 only; it overrides the table-wide renderer, so the labels never
		// take the editable-cell colours.
		DefaultTableCellRenderer render2 = new DefaultTableCellRenderer() {

			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(nonEditablecolor);
				if (unmodifiableField.contains(new Integer(row))) {
					rendererComp.setBackground(unmodifiableCell);
				}
				if (modifiableField.contains(new Integer(row))) {
					rendererComp.setBackground(modifiableCell);
				}
				return rendererComp;
			}
		};
		render2.setBackground(nonEditablecolor);
		render2.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);

		// Autoresize is off so the preferred widths of 500, 100 and 100 are kept instead of being
		// stretched to the viewport.
		segmentTable = new WelvonexTable(model);
		segmentTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		segmentTable.getColumnModel().getColumn(0).setCellRenderer(render2);
		segmentTable.getColumnModel().getColumn(0).setPreferredWidth(500);
		segmentTable.getColumnModel().getColumn(1).setPreferredWidth(100);
		segmentTable.getColumnModel().getColumn(2).setPreferredWidth(100);

		segmentTable.setRowHeight(20);
		segmentTable.setRowSelectionAllowed(false);
		segmentTable.setCellSelectionEnabled(false);
		segmentTable.getTableHeader().setResizingAllowed(false);

		// Shows the header name of the column under the mouse as a tooltip; getColumnIndexAtX
		// returns -1 outside all columns, which the check skips.
		segmentTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {
				JTableHeader header = (JTableHeader) evt.getSource();
				TableColumnModel colModel = segmentTable.getColumnModel();
				int vColIndex = colModel.getColumnIndexAtX(evt.getX());
				if (vColIndex >= 0) {
					header.setToolTipText(columnNames[vColIndex]);
				}
			}
		});

		segmentTable.setDefaultRenderer(Object.class, render);
		segmentTable.setGridColor(gridColor);
		segmentTable.setShowGrid(true);

		tablePanel.add(segmentTable);
		tablePanel.add(Box.createVerticalStrut(20));
		// addStreetNameTable only builds streetTable, so it has to run before streetTable is added
		// to the panel.
		addStreetNameTable();
		tablePanel.add(streetTable);
		tablePanel.add(Box.createVerticalStrut(20));

		CustomCellRenderer centerRender = new CustomCellRenderer(1);
		centerRender.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		centerRender.setBackground(gridColor);

		// One-row, read-only header that labels the four approaches above the access grid.
		String[] approachCols = { "Input", "Val0", "Val1", "Val2", "Val3", "Val4" };
		Object[][] approachData = { { "<html><b>Access point location,ft</b></html>", "<html><b>APPROACH</b></html>",
				"<html><b>EastBound</b></html>", "<html><b>WestBound</b></html>", "<html><b>NorthBound</b></html>",
				"<html><b>SouthBound</b></html>" } };
		DefaultTableModel tablemodel = new DefaultTableModel(approachData, approachCols) {

			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		final JTable appraochTable = new WelvonexTable(tablemodel);
		// The Cell rendering is done here with custom renderer
		appraochTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		appraochTable.getColumnModel().getColumn(0).setMaxWidth(130);
		appraochTable.getColumnModel().getColumn(0).setMinWidth(130);
		appraochTable.getColumnModel().getColumn(1).setMinWidth(80);
		appraochTable.getColumnModel().getColumn(1).setMaxWidth(80);
		appraochTable.getColumnModel().getColumn(0).setCellRenderer(centerRender);
		appraochTable.getColumnModel().getColumn(1).setCellRenderer(centerRender);
		appraochTable.getColumnModel().getColumn(2).setCellRenderer(centerRender);
		appraochTable.getColumnModel().getColumn(3).setCellRenderer(centerRender);
		appraochTable.getColumnModel().getColumn(4).setCellRenderer(centerRender);
		appraochTable.getColumnModel().getColumn(5).setCellRenderer(centerRender);
		appraochTable.setRowSelectionAllowed(false);
		appraochTable.setCellSelectionEnabled(false);
		appraochTable.getTableHeader().setResizingAllowed(false);
		appraochTable.setGridColor(gridColor);
		appraochTable.setShowGrid(true);

		tablePanel.add(new JLabel("Access point detailed data"));
		tablePanel.add(Box.createVerticalStrut(10));
		tablePanel.add(appraochTable);

		// Twelve movement columns after the two label columns, in groups of three per approach.
		String[] accessColumns = { "APPROACH", "MOVEMENT", "EB", "EB", "EB", "WB", "WB", "WB", "NB", "NB", "NB", "SB", "SB", "SB" };
		// Rows 0 and 1 are read-only headers. Each access point then takes a Volume row and a
		// Lanes row, giving six points in rows 2 to 13. Columns 2 to 13 hold movements 1 to 12.
		// Column 0 of each Volume row starts blank and is where setAccessPointdata reads that
		// point's location.
		Object[][] accessData = {
				{ "", "<html><b>Movement</b></html>", "<html><b>L</b></html>", "<html><b>T</b></html>", "<html><b>R</b></html>",
						"<html><b>L</b></html>", "<html><b>T</b></html>", "<html><b>R</b></html>", "<html><b>L</b></html>",
						"<html><b>T</b></html>", "<html><b>R</b></html>", "<html><b>L</b></html>", "<html><b>T</b></html>",
						"<html><b>R</b></html>" },
				{ "", "<html><b>Movement No</b></html>", new Integer(1), new Integer(2), new Integer(3), new Integer(4), new Integer(5),
						new Integer(6), new Integer(7), new Integer(8), new Integer(9), new Integer(10), new Integer(11), new Integer(12) },
				{ "", "Volume, veh/h", new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0),
						new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0) },
				{ "", "Lanes ", new Integer(0), new Integer(2), new Integer(0), new Integer(0), new Integer(2), new Integer(0),
						new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0) },
				{ "", "Volume, veh/h", new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0),
						new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0) },
				{ "", "Lanes ", new Integer(0), new Integer(2), new Integer(0), new Integer(0), new Integer(2), new Integer(0),
						new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0) },
				{ "", "Volume, veh/h", new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0),
						new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0) },
				{ "", "Lanes ", new Integer(0), new Integer(2), new Integer(0), new Integer(0), new Integer(2), new Integer(0),
						new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0) },
				{ "", "Volume, veh/h", new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0),
						new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0) },
				{ "", "Lanes ", new Integer(0), new Integer(2), new Integer(0), new Integer(0), new Integer(2), new Integer(0),
						new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0) },
				{ "", "Volume, veh/h", new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0),
						new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0) },
				{ "", "Lanes ", new Integer(0), new Integer(2), new Integer(0), new Integer(0), new Integer(2), new Integer(0),
						new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0) },
				{ "", "Volume, veh/h", new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0),
						new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0) },
				{ "", "Lanes ", new Integer(0), new Integer(2), new Integer(0), new Integer(0), new Integer(2), new Integer(0),
						new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0) } };

		// Columns painted cyan when editable: the first and third approach groups of the access
		// grid.
		final ArrayList approachHighlights = new ArrayList(Arrays.asList(new Integer[] { new Integer(2), new Integer(3),
				new Integer(4), new Integer(8), new Integer(9), new Integer(10) }));
		// The movement label column and non-editable cells are grey. Editable cells are cyan in
		// columns 2 to 4 and 8 to 10 and white elsewhere.
		DefaultTableCellRenderer intrenderer = new DefaultTableCellRenderer() {

			/*
			 * apply highlight color to the editable cells of the EB and NB
			 * columns
			 */
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				boolean cellEditable = table.getModel().isCellEditable(row, column);
				rendererComp.setForeground(Color.black);
				if (column != 1 && cellEditable) {
					if (approachHighlights.contains(new Integer(column))) {
						rendererComp.setBackground(highlightColor);
					} else {
						rendererComp.setBackground(plainColor);
					}
				} else {
					rendererComp.setBackground(nonEditablecolor);
				}
				return rendererComp;
			}
		};
		intrenderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		intrenderer.setBackground(nonEditablecolor);
		DefaultTableCellRenderer intRender = new DefaultTableCellRenderer();
		intRender.setBackground(nonEditablecolor);
		intRender.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
		// Column 0 stays editable below the headers because the access point locations are typed
		// there.
		DefaultTableModel accessModel = new DefaultTableModel(accessData, accessColumns) {

			public boolean isCellEditable(int row, int column) {
				if (column == 1 || (row < 2)) {
					return false;
				}
				return true;
			}
		};

		accessTable = new WelvonexTable(accessModel);
		accessTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		accessTable.getColumnModel().getColumn(0).setMaxWidth(130);
		accessTable.getColumnModel().getColumn(0).setMinWidth(130);
		accessTable.getColumnModel().getColumn(1).setMinWidth(80);
		accessTable.getColumnModel().getColumn(1).setMaxWidth(80);
		accessTable.getColumnModel().getColumn(2).setPreferredWidth(50);
		accessTable.getColumnModel().getColumn(3).setPreferredWidth(50);
		accessTable.getColumnModel().getColumn(4).setPreferredWidth(50);
		accessTable.getColumnModel().getColumn(5).setPreferredWidth(50);
		accessTable.getColumnModel().getColumn(6).setPreferredWidth(50);
		accessTable.getColumnModel().getColumn(7).setPreferredWidth(50);
		accessTable.getColumnModel().getColumn(8).setPreferredWidth(50);
		accessTable.getColumnModel().getColumn(9).setPreferredWidth(50);
		accessTable.getColumnModel().getColumn(10).setPreferredWidth(50);
		accessTable.getColumnModel().getColumn(11).setPreferredWidth(50);
		accessTable.getColumnModel().getColumn(12).setPreferredWidth(50);
		accessTable.getColumnModel().getColumn(13).setPreferredWidth(50);
		accessTable.setRowHeight(20);
		accessTable.setRowSelectionAllowed(false);
		accessTable.setCellSelectionEnabled(false);

		accessTable.setDefaultRenderer(Object.class, intrenderer);
		accessTable.setGridColor(gridColor);
		accessTable.setShowGrid(true);

		tablePanel.add(accessTable);
		// The whole segment layout scrolls as one unit inside innerPanel.
		innerPanel.add(new JScrollPane(tablePanel));
	}

	/**
	 * Builds streetTable without adding it to any panel; addSegmentTable places it. The only data
	 * row starts as "Street " plus the segment number, for example "Street 4".
	 */
	private void addStreetNameTable() {

		final String[] columnNames = new String[2];
		columnNames[0] = "INPUT DATA";
		columnNames[1] = "STREET NAME";

		final Object data[][] = { { "<html><b>Street Name</b></html>", "Street " + segmentNumber } };

		DefaultTableCellRenderer render = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				boolean cellEditable = table.getModel().isCellEditable(row, column);
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(plainColor);
				if (column < 1 || !cellEditable) {
					rendererComp.setBackground(nonEditablecolor);
				}
				return rendererComp;
			}
		};
		render.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);

		DefaultTableModel model = new DefaultTableModel(data, columnNames) {

			// String values also update streetName and the graphic panel's label. Values of other
			// types are stored in the cell without touching either.
			public void setValueAt(Object aValue, int row, int column) {
				// this data is passed to the graphic container
				if (aValue instanceof String) {
					streetName = (String) aValue;
					InternalPanel.getGraphicPanel().setStreetName(streetName);
				}
				super.setValueAt(aValue, row, column);
			}

			// Only the name column can be edited; column 0 is the label.
			public boolean isCellEditable(int row, int column) {
				if ((column == 0)) {
					return false;
				}
				return true;
			}
		};

		// Renders the label column grey whatever its state.
		DefaultTableCellRenderer render2 = new DefaultTableCellRenderer() {

			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(nonEditablecolor);
				return rendererComp;
			}
		};
		render2.setBackground(nonEditablecolor);
		render2.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);

		streetTable = new WelvonexTable(model);
		streetTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		streetTable.getColumnModel().getColumn(0).setCellRenderer(render2);
		streetTable.getColumnModel().getColumn(0).setPreferredWidth(250);

		streetTable.setRowHeight(20);
		streetTable.setRowSelectionAllowed(false);
		streetTable.setCellSelectionEnabled(false);
		streetTable.getTableHeader().setResizingAllowed(false);

		streetTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {
				JTableHeader header = (JTableHeader) evt.getSource();
				TableColumnModel colModel = streetTable.getColumnModel();
				int vColIndex = colModel.getColumnIndexAtX(evt.getX());
				if (vColIndex >= 0) {
					header.setToolTipText(columnNames[vColIndex]);
				}
			}
		});

		// The table-wide renderer greys column 0 and leaves the name cell white.
		streetTable.setDefaultRenderer(Object.class, render);
		streetTable.setGridColor(gridColor);
		streetTable.setShowGrid(true);

	}



	/**
	 * Builds, from top to bottom: name and width, an approach header, the 34-row movement table,
	 * the hidden adjustment table, the work zone grid, the ring barrier panel, phase settings, the
	 * selection table and the coordination table, all in one scrolling column. Cross-cell rules
	 * live in the table model overrides. disabledCells is filled here and later changed by lane
	 * count, parking and detector edits.
	 */
	public void addIntersectionTable() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		//highlights the editable cells
		DefaultTableCellRenderer centerRender = 
				new DefaultTableCellRenderer() {
					// Cyan for editable data cells and grey for labels and locked cells; it is
					// shared by the width table and the approach header.
					public Component getTableCellRendererComponent(JTable table,
							Object value, boolean isSelected, boolean hasFocus, int row,
							int column) {
						Component rendererComp =super.getTableCellRendererComponent(table,
								value, isSelected, hasFocus, row, column);
						boolean cellEditable = 
								table.getModel().isCellEditable(row, column);
						rendererComp.setForeground(Color.black);
						if(column >= 1 && cellEditable) 
							rendererComp.setBackground(highlightColor);
						else 
							rendererComp.setBackground(nonEditablecolor);
						return rendererComp;
					}
		};

		// create table and modify its renderer
		//Table1 Setting up the Table for Intersection Width
		String intersectionWidthCols[] = {"Input", "Val0"};
		Object intersectionWidthData[][];
		// A name that is already set, for example through setIntersectionName, is kept when this
		// method runs; otherwise "Intersection N" is shown. The width cell always starts at 80
		// here, whatever intersectionWidth holds.
		if(intersectionName.equals(""))
			intersectionWidthData =  new Object[][]{
				//Contents of the first columns
				{"<html><b>Intersection Name</b></html>", 
					"Intersection " + intersectionNumber},
				{"<html><b>Intersection Width, ft</b></html>", new Integer(80)}
			};
		else
			intersectionWidthData =  new Object[][]{
				//Contents of the first columns
				{"<html><b>Intersection Name</b></html>", 
					intersectionName},
				{"<html><b>Intersection Width, ft</b></html>", new Integer(80)}
			};
		interWidthModel = new DefaultTableModel(
				intersectionWidthData, intersectionWidthCols) {
			// Row 1 accepts whole-number text from 25 to 150 ft (it rejects 24 or less and 151 or
			// more); a rejected value returns with the model unchanged. Non-numeric text throws
			// from parseInt before any change, and a non-String value fails the cast.
			public void setValueAt(Object aValue, int row, int column) {
				if (row == 1 && column == 1) { 
					int value = 0;
					value = Integer.parseInt((String)aValue);
					if(value <= 24 || value >= 151) 
						return;
					// The old width is kept so the through length in row 7 column 2 can move by
					// the difference: 1880 with the width going from 80 to 100 becomes 1880 - 80 +
					// 100 = 1900. That write goes through the intersection table, so its row 7
					// listener checks it.
					float prevInterWidth = new Float(intersectionWidth);
					intersectionWidth = value;
					super.setValueAt(aValue, row, 1);
					MainWindow.getMainPanel().refreshPanel();
					//update the turn bay or segment length once the intersection 
					//width is changed.
					float newTurnBay = 
							returnFloat(intersectionTable.getValueAt(7, 2)) 
							- prevInterWidth + intersectionWidth;
					intersectionTable.setValueAt(newTurnBay, 7, 2);
				}
				else if(row == 0 && column == 1) { 
					// Name edits are passed to the graphic panel here; the final write stores the
					// text in the cell.
					intersectionName = (String)aValue;
					InternalPanel.getGraphicPanel().
					setIntersectiontName(intersectionName);
				}
				super.setValueAt(aValue, row, column);
			}
			public boolean isCellEditable(int row, int column) {  
				if(column == 0)
					return false;
				return true;
			}
		};
		interWidthTable = new WelvonexTable(interWidthModel);
		interWidthTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		interWidthTable.setRowHeight(20);
		interWidthTable.getColumnModel().getColumn(0).setCellRenderer(centerRender);
		interWidthTable.getColumnModel().getColumn(1).setCellRenderer(centerRender);
		interWidthTable.setRowSelectionAllowed(false); //Required to gain edit 
		interWidthTable.setCellSelectionEnabled(false);  //focus
		interWidthTable.getTableHeader().setResizingAllowed(false);
		interWidthTable.setGridColor(gridColor);
		interWidthTable.setShowGrid(true);//Uses color defined by the above
		//statement
		interWidthTable.addFocusListener(
				new FocusListener(){

					// Commits an edit still in progress when focus leaves the table, so a typed
					// width or name reaches setValueAt instead of being left in the editor.
					@Override
					public void focusLost(FocusEvent arg0) {
						if(interWidthTable.isEditing())
							interWidthTable.getCellEditor().stopCellEditing();
					}

					@Override
					public void focusGained(FocusEvent arg0) {
					}
			
		});

		//Add table to the panel
		panel.add(Box.createVerticalStrut(5));
		panel.add(interWidthTable);
		panel.add(Box.createVerticalStrut(5));

		//Adds the table for approach direction

		//left aligns the labels and centers the values
		CustomCellRenderer approachRenderer = new CustomCellRenderer(1);
		// Left-aligns the row labels; the same call on centerRender centers the values.
		approachRenderer.setHorizontalAlignment(SwingConstants.LEFT);
		centerRender.setHorizontalAlignment(SwingConstants.CENTER);
		//Table1.5 Approach direction table

		String[] approachCols = {"Input", "Val1", "Val2", "Val3", "Val4"};

		Object approachData[][] = { 
				{"<html><b>APPROACH</b></html>", "<html><b>EastBound</b></html>",
					"<html><b>WestBound</b></html>", "<html><b>NorthBound</b></html>",
					"<html><b>SouthBound</b></html>"}
		};
		approachRenderer.setBackground(nonEditablecolor);
		// Header row only; nothing in it can be edited.
		DefaultTableModel tablemodel = 
				new DefaultTableModel(approachData, approachCols) {
			public boolean isCellEditable(int row, int column) {  
				return false;
			}
		};
		JTable appraochTable = new WelvonexTable(tablemodel);
		appraochTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		appraochTable.getColumnModel().getColumn(0).setMaxWidth(258);
		appraochTable.getColumnModel().getColumn(0).setMinWidth(258);
		appraochTable.getColumnModel().getColumn(0).setPreferredWidth(258);
		appraochTable.getColumnModel().getColumn(0).setCellRenderer(approachRenderer);
		appraochTable.getColumnModel().getColumn(1).setCellRenderer(centerRender);
		appraochTable.getColumnModel().getColumn(2).setCellRenderer(centerRender);
		appraochTable.getColumnModel().getColumn(3).setCellRenderer(centerRender);
		appraochTable.getColumnModel().getColumn(4).setCellRenderer(centerRender);

		appraochTable.setRowHeight(20);
		appraochTable.setRowSelectionAllowed(false); //Required to gain edit 
		appraochTable.setCellSelectionEnabled(false);  //focus
		appraochTable.getTableHeader().setResizingAllowed(false);
		appraochTable.setDefaultRenderer(Object.class, approachRenderer);
		appraochTable.setGridColor(gridColor);
		appraochTable.setShowGrid(true);
		//Add table to the panel

		panel.add(appraochTable);

		//Table Intersection 3

		String intcolumnNames[] = {"APPROACH","EB","EB","EB","WB","WB","WB","NB","NB","NB","SB","SB","SB"};
		
		// When the setup wizard reports travel direction 1, the column headers are relabelled NB,
		// SB, WB, EB. The data layout and every row index stay the same.
		if(MainWindow.getSetupWizard().getTravelDiretion() == 1){
			intcolumnNames[1] = "NB";
			intcolumnNames[2] = "NB";
			intcolumnNames[3] = "NB";
			intcolumnNames[4] = "SB";
			intcolumnNames[5] = "SB";
			intcolumnNames[6] = "SB";
			intcolumnNames[7] = "WB";
			intcolumnNames[8] = "WB";
			intcolumnNames[9] = "WB";
			intcolumnNames[10] = "EB";
			intcolumnNames[11] = "EB";
			intcolumnNames[12] = "EB";
		}

		//Creates the vaues needed to be assigned to each cell of the table
		String laneCombo[] = {"L", "T", "R", "LT", "TR", "LTR", "n.a."};
		// Lane counts are Strings, so seeded values match what the combo editor stores; code that
		// reads row 3 still accepts an Integer as well.
		String laneNo[] = {"0", "1", "2", "3", "4", "5", "6"};
		//Combo box for stop detection for Table 1
		String parkingVals[] = {"YES", "NO"};
		// Choices for row 32. getRowValueinFloatforDetectorLengthN matches "Pulse" and "No det."
		// exactly, and the model's row 32 branch matches "Presence" exactly.
		String stopDetection[] = {"Presence", "Pulse", "No det."};
		// Row order is fixed and is read by index everywhere. Row 3 is lanes, 4 assignment, 5
		// width, 6 receiving lanes, 7 bay or segment length, 9 volume, 10 RTOR, 11 heavy vehicles,
		// 12 lane utilization, 13 peak hour factor, 14 to 19 timing factors plus pedestrian and
		// bicycle volumes, 20 opposing right-turn influence, 21 queue, 22 speed, 23 to 25
		// unsignalized inputs, 27 to 30 approach data, and 32 and 33 detectors. Rows 2, 8, 26 and
		// 31 are sections. DefaultTableModel pads short rows such as 20 with null.
		Object intersectionData[][] = { //Phase number in each column
				{"<html><b>MOVEMENT</b></html>", "L", "T", "R", "L", "T", "R", 
					"L", "T", "R", "L", "T", "R",},
				{"<html><b>PHASE NUMBER</b></html>", new Integer(5), new Integer(2), 
					new Integer(12), new Integer(1), new Integer(6), new Integer(16),
					new Integer(3), new Integer(8), new Integer(18), new Integer(7), 
					new Integer(4), new Integer(14),},
				{"<html><b>INTERSECTION GEOMENTRY<b></html>", "", "", "", "", "", "", "", "", "", "",
				}, 
				{"Number of lanes", laneNo[1], laneNo[2], laneNo[1], laneNo[1], 
					laneNo[2], laneNo[1], laneNo[1], laneNo[4], laneNo[0], laneNo[1], 
					laneNo[4], laneNo[0]},
				{"Lane assignment", laneCombo[0], laneCombo[1], laneCombo[2], laneCombo[0], 
					laneCombo[1], laneCombo[2], laneCombo[0], laneCombo[1], laneCombo[6],
					laneCombo[0], laneCombo[1], laneCombo[6]},
				{"Average lane width, ft", new Float(12), new Float(12), new Float(12), 
					new Float(12), new Float(12), new Float(12), new Float(12), new Float(12), 
					new Float(0), new Float(12), new Float(12), new Float(0)},
				{"Number of receiving lanes", new Integer(0), new Integer(2),
					new Integer(0), new Integer(0),
					new Integer(2), new Integer(0), 
					new Integer(0), new Integer(2),
					new Integer(0), new Integer(0), 
					new Integer(2), new Integer(0)},
				{"Turn bay or segment length, ft", new Integer(200), new Integer(1880),
					new Integer(200), new Integer(200),
					new Integer(1880), new Integer(200), 
					new Integer(200), new Integer(999),
					new Integer(0), new Integer(200), 
					new Integer(999), new Integer(0)},
				{"<html><b>TRAFFIC CHARACTERISTICS</b></html> ", "", 
					"", "", "", "", "", ""},
				{"Volume, veh/h", 
					new Integer(200), new Integer(1000), new Integer(10), 
					new Integer(200), new Integer(1000), new Integer(10), 
					new Integer(100), new Integer(500), new Integer(50),
					new Integer(100), new Integer(500), new Integer(50)},
				{"Right-turn-on-red volume, veh/h", 
					new Integer(0), new Integer(0), new Integer(10), 
					new Integer(0), new Integer(0), new Integer(0), 
					new Integer(0), new Integer(0), new Integer(0),
					new Integer(0), new Integer(0), new Integer(0)},
				{"Percent heavy vehicles, %", 
					new Float(0), new Float(0), new Float(0),
					new Float(0), new Float(0), new Float(0), 
					new Float(0), new Float(0), new Float(0), 
					new Float(0), new Float(0), new Float(0)},

				{"Lane utilization adjustment factor", 
					new Float(0.0), new Float(1.00), new Float(0.0),
					new Float(0.0), new Float(1.00), new Float(0.0),
					new Float(0.0), new Float(0), new Float(0),
					new Float(0), new Float(0), new Float(0)},
				{"Peak hour factor", 
					new Float(1), new Float(1), new Float(1),
					new Float(1), new Float(1), new Float(1),
					new Float(1), new Float(1), new Float(1), 
					new Float(1), new Float(1), new Float(1)},
				{"Start-up lost time, s", 
					new Float(2.0), new Float(2.0), new Float(2.0), 
					new Float(2.0), new Float(2.0), new Float(2.0),
					new Float(2.0), new Float(2.0), new Float(2.0),
					new Float(2.0), new Float(2.0), new Float(2.0)},
				{"Extension of eff. green time, s", 
					new Float(2.0), new Float(2.0), new Float(2.0), 
					new Float(2.0), new Float(2.0), new Float(2.0),
					new Float(2.0), new Float(2.0), new Float(2.0),
					new Float(2.0), new Float(2.0), new Float(2.0)},
				{"Platoon ratio", 
					new Float(1.0), new Float(1.0), new Float(1.0), 
					new Float(1.0), new Float(1.0), new Float(1.0),
					new Float(1.0), new Float(1.0), new Float(1.0), 
					new Float(1.0), new Float(1.0), new Float(1.0)},
				{"Upstream filtering factor", 
					new Float(1.0), new Float(1.0), new Float(1.0), 
					new Float(1.0), new Float(1.0), new Float(1.0),
					new Float(1.0), new Float(1.0), new Float(1.0),
					new Float(1.0), new Float(1.0), new Float(1.0)},
				{"Pedestrian volume, p/h", 
					new Integer(0), new Integer(0), new Integer(0), 
					new Integer(0), new Integer(0), new Integer(0),
					new Integer(0), new Integer(0), new Integer(0),
					new Integer(0), new Integer(0), new Integer(0)},
				{"Bicycle volume, bicycles/h", 
					new Integer(0), new Integer(0), new Integer(0), 
					new Integer(0), new Integer(0), new Integer(0),
					new Integer(0), new Integer(0), new Integer(0),
					new Integer(0), new Integer(0), new Integer(0)},
				{"Opposing right-turn lane influence", 
					"YES", "", "", 
					"YES"},
				{"Initial queue, veh", new Integer(0), new Integer(0),
					new Integer(0), 
					new Integer(0), new Integer(0), new Integer(0),
					new Integer(0), new Integer(0),
					new Integer(0), 
					new Integer(0), new Integer(0), new Integer(0)},
				{"Speed limit, mi/h", new Integer(35), new Integer(35),
					new Integer(35), 
					new Integer(35), new Integer(35), new Integer(35),
					new Integer(35), new Integer(35),
					new Integer(35), 
					new Integer(35), new Integer(35), new Integer(35)},
				{"Unsignalized movement volume, veh/h", new Integer(0), 
					new Integer(0), new Integer(0),
					new Integer(0), new Integer(0), new Integer(0),
					new Integer(0), new Integer(0), new Integer(0), 
					new Integer(0), new Integer(0), new Integer(0)},
				{"Unsignalized movement delay, s/veh", new Float(0.0), 
					new Float(0.0), new Float(0.0), 
					new Float(0.0), new Float(0.0), new Float(0), 
					new Float(0), new Float(0), new Float(0), 
					new Float(0), new Float(0), new Float(0)},
				{"Unsignalized mvmt. stop rate, stops/veh", new Float(0.0), 
					new Float(0.0), new Float(0.0),
					new Float(0.0), new Float(0.0), new Float(0.0),
					new Float(0.0), new Float(0.0),
					new Float(0.0), 
					new Float(0.0), new Float(0.0), new Float(0.0)},
				{"<html><b>APPROACH DATA</b></html>", 
					"Left Side", 
					"", 
					"Right Side",
					"Left Side", 
					"", 
					"Right Side",
					"Left Side", 
					"", 
					"Right Side",
					"Left Side", 
					"", 
					"Right Side"},
				{"Parking present?", 
					parkingVals[1], 
					"", 
					parkingVals[1],
					parkingVals[1], 
					"", 
					parkingVals[1],
					parkingVals[1], 
					"", 
					parkingVals[1],
					parkingVals[1], 
					"", 
					parkingVals[1]},
				{"Parking maneuvers, maneuvers/h", 
					new Float(0), new Float(0), 
					new Float(0), new Float(0),
					new Float(0), new Float(0),
					new Float(0), new Float(0),
					new Float(0), 
					new Float(0), new Float(0), new Float(0)},
				{"Bus stopping rate, buses/h", new Float(0),
					new Float(0), new Float(0),
					new Float(0), new Float(0), new Float(0),
					new Float(0),new Float(0),
					new Float(0), 
					new Float(0), new Float(0), new Float(0)},
				{"Approach grade, %", 
					new Float(0.0), 
					new Float(0.0), 
					new Float(0.0),
					new Float(0.0), 
					new Float(0.0), 
					new Float(0.0),
					new Float(0.0), 
					new Float(0.0), 
					new Float(0.0),
					new Float(0.0), 
					new Float(0.0), 
					new Float(0.0)},
				{"<html><b>DETECTION DATA</b></html>", 
					},
				{"Stop line detector presence", 
					stopDetection[0], 
					stopDetection[2], 
					stopDetection[2],
					stopDetection[0], 
					stopDetection[2], 
					stopDetection[2],
					stopDetection[0],
					stopDetection[0], 
					stopDetection[0],
					stopDetection[0], 
					stopDetection[0], 
					stopDetection[0]},
				{"Stop line detector length, ft", 
					new Integer(40), 
					new Integer(0), 
					new Integer(0),
					new Integer(40), 
					new Integer(0), 
					new Integer(0),
					new Integer(40),
					new Integer(40), 
					new Integer(40),
					new Integer(40), 
					new Integer(40), 
					new Integer(40)},    




		};
		
		//Each key is a row of the intersection table, each list holds the
		//disabled columns of that row
		//Avg. Lane width cells
		disabledCells.put(5, avgLaneWidth);
		//Number of receiving lanes
		disabledCells.put(6, noOfReceivingLanes);
		//Right turn on red
		disabledCells.put(10, rightTurnOnRed);
		//Lane adjustment cells
		disabledCells.put(12, laneAdjustmentFactor);
		//Start up lost time cells
		disabledCells.put(14, startupLostTime);
		//Extension of effective green time
		disabledCells.put(15, extEffGreenTime);
		//Platoon ratio
		disabledCells.put(16, platoonRatio);
		//Upstream filtering factor
		disabledCells.put(17, upstreamFiltering);
		//Pedestrian volume
		disabledCells.put(18, pedestrian);
		//Bicycle volume
		disabledCells.put(19, bicycleVolume);
		//Initial queue
		disabledCells.put(21, initialQueue);
		//Speed limit
		disabledCells.put(22, speedLimit);
		//Parking present
		disabledCells.put(27, parkingPresent);
		//Parking maneuvar
		disabledCells.put(28, parkingManeuvar);
		//Bus stoppping rate
		disabledCells.put(29, busStoppingRt);
		//Approach grade
		disabledCells.put(30, approachGrade);
		//Stop detection presence
		disabledCells.put(32, stopDetPresent);
		//Stop detection length
		disabledCells.put(33, stopDetlength);
		
		//colours the cells of the intersection table
		DefaultTableCellRenderer intrenderer =
		new DefaultTableCellRenderer() {

			// Editable data cells are cyan in highlightInterCols and white elsewhere. Labels,
			// section rows and cells listed in disabledCells come out grey, because isCellEditable
			// rejects them and the grey branch is taken.
			public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			
				Component rendererComp =
				super.getTableCellRendererComponent(table,
					value, isSelected, hasFocus, row, column);
				boolean cellEditable =
				table.getModel().isCellEditable(row, column);
				
				rendererComp.setForeground(Color.black);
				
				if(column >= 1 && cellEditable) {
					if(highlightInterCols.contains(column))
						rendererComp.setBackground(highlightColor);
					else
						rendererComp.setBackground(plainColor);
					
					if(row == 16) //platoon ratio
					{
						int val = 0;
						Object valueAt = table.getModel().getValueAt(3, column);
						if(valueAt instanceof String)
							val = Integer.parseInt((String)valueAt);
						else
							val = (Integer)valueAt;
						
					}
				}
				else
					rendererComp.setBackground(nonEditablecolor);
				
				ArrayList<Integer> disabledColumns = disabledCells.get(row);
				if(disabledColumns != null)
					disabledColumns.contains(column); 

				return rendererComp;
			}
			};
			// Centers the values of every data column; column 0 has its own left-aligned renderer.
			intrenderer.setHorizontalAlignment(SwingConstants.CENTER);

			//Left aligns the text
			DefaultTableCellRenderer intRender = new DefaultTableCellRenderer();
			intRender.setBackground(nonEditablecolor);
			intRender.setHorizontalAlignment(SwingConstants.LEFT);
			// Section header rows (geometry, traffic, approach, detection) that can never be
			// edited.
			ArrayList interDisabledRows = new ArrayList(Arrays.asList(2, 8, 26, 31));
			DefaultTableModel intermodel = new DefaultTableModel(intersectionData, intcolumnNames) {
				// disabledCells maps each row to the same list object held by the matching field
				// (avgLaneWidth, parkingManeuvar, stopDetlength and so on). Changing either one
				// changes what this check sees, with no copy to keep in step.
				public boolean isCellEditable(int row, int column) {  
					if(column == 0 || row < 3)
						return false;
					else if(interDisabledRows.contains(row))
						return false;
					else
					{
						//each row and disabled cells
						ArrayList<Integer> disabledColumns = disabledCells.get(row);
						if(disabledColumns != null && disabledColumns.contains(column))
							return false;
					}
					return true;
				}
				// Rows 13, 3, 27 and 32 return from their own branches. Row 22 returns only for
				// columns 7 to 12. Every other write falls through to the final super call.
				public void setValueAt(Object aValue, int row, int column) {
					// One value serves the whole row: editing any column, for example 0.92 in
					// column 5, writes 0.92 to columns 1 to 12 and returns.
					if(row == 13)
					{
						for(int i=1; i<13; i++)
							super.setValueAt(aValue, row, i);
						return;
					}
					//Turning on or off start up lost time, extension of effective
					//green time and initial queue when the number of lanes are changed
					if(row == 3)
					{
						// The count is stored first, then taken from the combo text or as an
						// Integer. Zero disables this column in rows 5, 12, 14, 15, 21, 22, 32 and
						// 33. A non-zero count re-enables rows 5, 12, 14, 15, 21 and 22, and rows
						// 32 and 33 only for columns 7 to 12. The repaint shows the new colours at
						// once.
						super.setValueAt(aValue, row, column);
						
						//get the number of lanes, 0 for N.A.
						int val = 0;
						if(aValue instanceof String)
							val = Integer.parseInt((String)aValue);
						else
							val = (Integer)aValue;
						
						//when there is no lane, other fields become disable
						if(val == 0)
							addDisabledCell(column);
						else
							removeDisabledCells(column);
						
						//repaint the table
						intersectionTable.repaint();
							
						return;
					}
					else if(row == 22) //copies the speed limit to the adjacent columns
					{
						// Columns 7 to 12 copy the value to their neighbours: column 8 writes 7, 8
						// and 9, and column 12 writes 11 and 12. Columns 1 to 6 fall through, so
						// only the edited cell changes.
						if(column > 6)
						{
							super.setValueAt(aValue, row, column-1);
							super.setValueAt(aValue, row, column);
							
							if(column < 12)
								super.setValueAt(aValue, row, column + 1);
							
							return;
						}
					}
					else if(row==27) //parking maneuvar setting
					{
						// The choice is stored first. "NO" adds the column to the row 28 list, so
						// the parking maneuver cell turns grey; "YES" removes it. A non-String
						// value is stored with no list change.
						super.setValueAt(aValue, row, column);
						String val = "NO";
						if(aValue instanceof String){
							val = (String)aValue;
							if(val.equals("NO"))
							{
								((ArrayList)disabledCells.get(28)).add(column);
							}
							else
							{
								//if there are parking lanes,
								//get the index where column information is held
								int index = getIndex(parkingManeuvar, column);
								
								//if there are, shift the index by 1
								if(index > 0)
								{
									// getIndex is 1-based, so index-1 is the list position, and
									// remove(int) removes by position, not by value. With [2, 5,
									// 8, 11] and column 8, getIndex gives 3 and position 2 is
									// removed, leaving [2, 5, 11].
									parkingManeuvar.remove(index-1);
									disabledCells.put(28, parkingManeuvar);
								}
							}
							intersectionTable.repaint();
							return;
						}
						return;
					}
					else if(row == 32)
					{
						// "Presence" re-enables the detector length cell in row 33. "Pulse" or "No
						// det." disable it, adding the column only when it is not already listed.
						super.setValueAt(aValue, row, column);
						String val = "Presence";
						if(aValue instanceof String){
							val = (String)aValue;
							if(val.equals("Presence"))
							{
								//if is presence, remove cells corresponding to
								//stop detector length
								int index = getIndex(stopDetlength, column);
								if(index > 0)
								{
									stopDetlength.remove(index-1);
									disabledCells.put(33, stopDetlength);
								}
							}
							else
							{
								//if length exists, keep it, if not, add
								if(!disabledCells.get(33).contains(column))
									disabledCells.get(33).add(column);
							}
							intersectionTable.repaint();
							return;
						}
						return;
					}
					// Plain store for all rows without special handling, including row 7, whose
					// length rules live in the table listener.
					super.setValueAt(aValue, row, column);
				}
				
				//Removes the disabled status of the selected cell
				private void removeDisabledCells(int column) {
					// Undoes addDisabledCell for one column. Row 6 and the parking rows are not
					// touched, and rows 32 and 33 only for columns 7 to 12.
					removeCells(avgLaneWidth, column, 5);
					removeCells(laneAdjustmentFactor, column, 12);
					removeCells(startupLostTime, column, 14);
					removeCells(extEffGreenTime, column, 15);
					removeCells(initialQueue, column, 21);
					removeCells(speedLimit, column, 22);
					if(column>6)
					{
						removeCells(stopDetPresent, column, 32);
						removeCells(stopDetlength, column, 33);
					}
				}
				
				// Removes one column from list and registers the same list again under rowVal. A
				// column that is not in the list (getIndex returns -1) leaves everything as it
				// was.
				void removeCells(ArrayList list, int columnVal, int rowVal) {
					int index = getIndex(list, columnVal);
					if(index > 0)
					{
						list.remove(index-1);
						disabledCells.put(rowVal, list);
					}
				}
				
				// Returns the 1-based position of column in list, or -1 when it is absent. Callers
				// test index > 0 and subtract one to get the position.
				private int getIndex(ArrayList<Integer> list, int column) {
					int index = 0;
					for (int element : list) {
					    index++;
					    //calculate the index where the number to be removed is stored
					    if(element == column)
					    	return index;
					}
					return -1;
				}
				
				//add the selected cells to the arrayList which has
				//disable status of the cell
				private void addDisabledCell(int column) {
					// Adds the column to eight row lists without creating duplicates. Each get()
					// finds a list because all of these rows were put into disabledCells before
					// the table was created.
					if(!disabledCells.get(5).contains(column))
						disabledCells.get(5).add(column);
					if(!disabledCells.get(12).contains(column))
						disabledCells.get(12).add(column);
					if(!disabledCells.get(14).contains(column))
						disabledCells.get(14).add(column);
					if(!disabledCells.get(15).contains(column))
						disabledCells.get(15).add(column);
					if(!disabledCells.get(21).contains(column))
						disabledCells.get(21).add(column);
					if(!disabledCells.get(22).contains(column))
						disabledCells.get(22).add(column);
					
					if(!disabledCells.get(32).contains(column))
						disabledCells.get(32).add(column);
					if(!disabledCells.get(33).contains(column))
						disabledCells.get(33).add(column);
				}

			};

			// A new combo editor is made on every call for rows 3, 4, 27 and 32, so those cells
			// only ever receive the listed Strings. All other rows use the editor JTable picks by
			// default.
			intersectionTable = new WelvonexTable(intermodel) {
				
				//Provides environment for a dropdown menu
				public TableCellEditor getCellEditor(int row, int column) {

					if((row == 4)) { // lane assignment dropbox
						JComboBox jComboBox = new JComboBox(laneCombo);
						return new DefaultCellEditor(jComboBox);
					}
					else if((row == 3)) { // number of lanes dropbox
						JComboBox jComboBox = new JComboBox(laneNo);
						return new DefaultCellEditor(jComboBox);
					}
					else if((row == 27)) { //parking present
						JComboBox jComboBox = new JComboBox(parkingVals);
						return new DefaultCellEditor(jComboBox);
					}
					else if((row == 32)) { // stop detection dropbox
						JComboBox jComboBox = new JComboBox(stopDetection);
						return new DefaultCellEditor(jComboBox);
					}
					else {
						//other rows use the default editor
						return super.getCellEditor(row, column);
					}
				}
			};

			
/*! Intersection properties changes in this section EXTREMELY IMPORTANT  */
			intersectionTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// The label column is 250 px and each movement column 60 px; autoresize is off so
			// these widths hold.
			intersectionTable.getColumnModel().getColumn(0).setPreferredWidth(250);
			intersectionTable.getColumnModel().getColumn(0).setCellRenderer(approachRenderer);
			
			intersectionTable.getColumnModel().getColumn(1).setPreferredWidth(60);
			intersectionTable.getColumnModel().getColumn(2).setPreferredWidth(60);
			intersectionTable.getColumnModel().getColumn(3).setPreferredWidth(60);
			intersectionTable.getColumnModel().getColumn(4).setPreferredWidth(60);
			intersectionTable.getColumnModel().getColumn(5).setPreferredWidth(60);
			intersectionTable.getColumnModel().getColumn(6).setPreferredWidth(60);
			intersectionTable.getColumnModel().getColumn(7).setPreferredWidth(60);
			intersectionTable.getColumnModel().getColumn(8).setPreferredWidth(60);
			intersectionTable.getColumnModel().getColumn(9).setPreferredWidth(60);
			intersectionTable.getColumnModel().getColumn(10).setPreferredWidth(60);
			intersectionTable.getColumnModel().getColumn(11).setPreferredWidth(60);
			intersectionTable.getColumnModel().getColumn(12).setPreferredWidth(60);
			intersectionTable.setRowHeight(20);
			intersectionTable.setRowSelectionAllowed(false); //Required to gain edit 
			intersectionTable.setCellSelectionEnabled(false);  //focus
			intersectionTable.getTableHeader().setResizingAllowed(false);
			// Set as the default renderer; column 0 keeps the left-aligned approachRenderer set
			// just above.
			intersectionTable.setDefaultRenderer(Object.class, intrenderer);

			intersectionTable.setGridColor(gridColor);
			intersectionTable.setShowGrid(true);
			// Runs after every model change, including writes from setTurnBayLength and the width
			// model, not only user edits. DefaultTableModel's setValueAt reports a single cell, so
			// each write to row 7 is checked on its own.
			intersectionTable.getModel().addTableModelListener( new TableModelListener() {
				public void tableChanged(TableModelEvent e)
				{
					boolean error = false;
					int row = e.getFirstRow();
					int column = e.getColumn();
					// Only the turn bay or segment length row is checked. Within an approach, the
					// left length (columns 1, 4, 7, 10) and the right length (3, 6, 9, 12) may not
					// exceed the through length (2, 5, 8, 11), and an offending turn length is set
					// to 0. For example, left 300 against through 250 makes column 1 become 0. The
					// cell checked is the one named by the event, and the lengths are read as the
					// numbers the table holds, such as "2080.0".
					if(row == 7){
						if(column == 1){
							if(Util.returnFloat(intersectionTable.getValueAt(row, column)) >
							Util.returnFloat(intersectionTable.getValueAt(row, column + 1))){
								error = true;
								// Setting the offending cell to 0 fires another change event for
								// the same cell. Zero is not greater than the through length, so
								// that nested check passes unless the through length is negative.
								intersectionTable.setValueAt(0, row, column);
							}	
						}
						if(column == 2){
							if(Util.returnFloat(intersectionTable.getValueAt(row, column - 1)) >
							Util.returnFloat(intersectionTable.getValueAt(row, column))){
								error = true;
								intersectionTable.setValueAt(0, row, column - 1);
							}
							if(Util.returnFloat(intersectionTable.getValueAt(row, column + 1)) >
							Util.returnFloat(intersectionTable.getValueAt(row, column))){
								error = true;
								intersectionTable.setValueAt(0, row, column + 1);
							}						
						}
						if(column == 3){
							if(Util.returnFloat(intersectionTable.getValueAt(row, column)) >
							Util.returnFloat(intersectionTable.getValueAt(row, column - 1))){
								error = true;
								intersectionTable.setValueAt(0, row, column);
							}						
						}
						if(column == 4){
							if(Util.returnFloat(intersectionTable.getValueAt(row, column)) >
							Util.returnFloat(intersectionTable.getValueAt(row, column + 1))){
								error = true;
								intersectionTable.setValueAt(0, row, column);
							}						
						}
						if(column == 5){
							if(Util.returnFloat(intersectionTable.getValueAt(row, column - 1)) >
							Util.returnFloat(intersectionTable.getValueAt(row, column))){
								error = true;
								intersectionTable.setValueAt(0, row, column - 1);
							}
							if(Util.returnFloat(intersectionTable.getValueAt(row, column + 1)) >
							Util.returnFloat(intersectionTable.getValueAt(row, column))){
								error = true;
								intersectionTable.setValueAt(0, row, column + 1);
							}						
						}
						if(column == 6){
							if(Util.returnFloat(intersectionTable.getValueAt(row, column - 1)) <
							Util.returnFloat(intersectionTable.getValueAt(row, column))){
								error = true;
								intersectionTable.setValueAt(0, row, column);
							}						
						}
						if(column == 7){
							if(Util.returnFloat(intersectionTable.getValueAt(row, column)) >
							Util.returnFloat(intersectionTable.getValueAt(row, column + 1))){
								error = true;
								intersectionTable.setValueAt(0, row, column);
							}						
						}
						if(column == 8){
							if(Util.returnFloat(intersectionTable.getValueAt(row, column - 1)) >
							Util.returnFloat(intersectionTable.getValueAt(row, column))){
								error = true;
								intersectionTable.setValueAt(0, row, column - 1);
							}
							if(Util.returnFloat(intersectionTable.getValueAt(row, column + 1)) >
							Util.returnFloat(intersectionTable.getValueAt(row, column))){
								error = true;
								intersectionTable.setValueAt(0, row, column + 1);
							}						
						}
						if(column == 9){
							if(Util.returnFloat(intersectionTable.getValueAt(row, column - 1)) <
							Util.returnFloat(intersectionTable.getValueAt(row, column))){
								error = true;
								intersectionTable.setValueAt(0, row, column);
							}						
						}
						if(column == 10){
							if(Util.returnFloat(intersectionTable.getValueAt(row, column)) >
							Util.returnFloat(intersectionTable.getValueAt(row, column + 1))){
								error = true;
								intersectionTable.setValueAt(0, row, column);
							}						
						}
						if(column == 11){
							if(Util.returnFloat(intersectionTable.getValueAt(row, column - 1)) >
							Util.returnFloat(intersectionTable.getValueAt(row, column))){
								error = true;
								intersectionTable.setValueAt(0, row, column - 1);
							}
							if(Util.returnFloat(intersectionTable.getValueAt(row, column + 1)) >
							Util.returnFloat(intersectionTable.getValueAt(row, column))){
								error = true;
								intersectionTable.setValueAt(0, row, column + 1);
							}						
						}
						if(column == 12){
							if(Util.returnFloat(intersectionTable.getValueAt(row, column - 1)) <
							Util.returnFloat(intersectionTable.getValueAt(row, column))){
								error = true;
								intersectionTable.setValueAt(0, row, column);
							}						
						}
					}
					// The dialog is shown once for each change that zeroed at least one turn
					// length.
					if(error){
						JOptionPane.showMessageDialog(intersectionTable,
							    "Please make sure the turn lane is not greater than the through lane",
							    "Input Error",
							    JOptionPane.ERROR_MESSAGE);
					}
				}
			}
			);

			// Turns cell selection back on after it was switched off above, limited to one cell at
			// a time, so the listener below sees a single row and column.
			intersectionTable.setCellSelectionEnabled(true);
			ListSelectionModel cellSelectionModel = intersectionTable.getSelectionModel();
			cellSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			//Remembers the selected cell
			cellSelectionModel.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e){

					// Stores the selected cell in the public row and column fields.
					row = intersectionTable.getSelectedRow();
					column = intersectionTable.getSelectedColumn();
					intersectionTable.getValueAt(row, column);

					if(row == 7){
						for(int idx = 1; idx < 11; idx = idx + 3){
						}
					}

				}
			}
			);

			intersectionTable.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){

				}
			});

			for (int i = 0; i < intersectionTable.getRowCount(); i++) {
				for (int j = 0; j < intersectionTable.getColumnCount(); j++) {
					System.out.print(intersectionTable.getValueAt(i, j));

				}
				System.out.println();
			}

			panel.add(intersectionTable);

			panel.add(Box.createVerticalStrut(10));
			//Table Intersection 3
			panel.add(addAdjustmentTable());

			//Table Intersection work zone
			panel.add(Box.createVerticalStrut(10));

			// Left-aligned grey renderer for the work zone labels in column 0.
			DefaultTableCellRenderer workzoneRenderer = new DefaultTableCellRenderer();
			workzoneRenderer.setBackground(nonEditablecolor);
			workzoneRenderer.setHorizontalAlignment(SwingConstants.LEFT);
			String workzoneColNames[] = {"Input", "Val1", "Val2", "Val3", "Val4", 
					"Val5", "Val6", "Val7", "Val8", "Val9", "Val10", "Val11", "Val12"};
			// Row 0 is the YES/NO work zone flag, row 1 the total approach lane width, and row 2
			// the lanes open, as the same Strings the lane combo produces.
			Object workzoneData[][] = { 
					{"<html><b>Work zone on intersection approach?</b></html>", 
						"NO", "NO", "NO", "NO", "NO", "NO", 
						"NO", "NO", "NO", "NO", "NO", "NO"},
					{"Total approach lane width, ft", 
						new Integer(12), new Integer(12), new Integer(12),
						new Integer(12), new Integer(12), new Integer(12), 
						new Integer(12), new Integer(12), new Integer(12),
						new Integer(12), new Integer(12), new Integer(12)},
					{"Number lanes open during work zone", 
						laneNo[1], laneNo[2], laneNo[1], 
						laneNo[1], laneNo[2], laneNo[1], 
						laneNo[1], laneNo[4], laneNo[0], 
						laneNo[1], laneNo[4], laneNo[0]}
			};

			DefaultTableModel workzoneModel = 
					new DefaultTableModel(workzoneData, workzoneColNames) {
						public boolean isCellEditable(int row, int column) {  
							if(column == 0)
								return false;
							return true;
						}
						// Rows 0 and 1 hold one value per approach: an edit in column 5 writes
						// columns 4, 5 and 6. Row 2 changes only the edited cell.
						public void setValueAt(Object aValue, int row, int column) {
							if(row == 0 || row == 1) //Same work zone setting and approach width for same direction
							{
								if(column < 4) //East bound
								{
									super.setValueAt(aValue, row, 1);
									super.setValueAt(aValue, row, 2);
									super.setValueAt(aValue,  row, 3);
								}
								else if(column < 7) //west bound
								{
									super.setValueAt(aValue, row, 4);
									super.setValueAt(aValue, row, 5);
									super.setValueAt(aValue,  row, 6);								
								}
								else if(column < 10) //north bound
								{
									super.setValueAt(aValue, row, 7);
									super.setValueAt(aValue, row, 8);
									super.setValueAt(aValue,  row, 9);								
								}
								else //south bound
								{
									super.setValueAt(aValue, row, 10);
									super.setValueAt(aValue, row, 11);
									super.setValueAt(aValue,  row, 12);								
								}
							}
							// For rows 0 and 1 this write repeats one of the group writes above;
							// for row 2 it is the only write.
							super.setValueAt(aValue, row, column);
						}
			};
			ArrayList rightAlignRow = 
					new ArrayList(
							Arrays.asList(1, 2, 5, 6));
			//highlights the editable cells
			DefaultTableCellRenderer anDiMotRend = new DefaultTableCellRenderer() {

				public Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus, int row,
						int column) {
					Component rendererComp =
							super.getTableCellRendererComponent(table,
									value, isSelected, hasFocus, row, column);
					boolean cellEditable =
							table.getModel().isCellEditable(row, column);
					rendererComp.setForeground(Color.black);
					if(column >= 1 && cellEditable) {
						rendererComp.setBackground(highlightColor);
					}
					else
						rendererComp.setBackground(nonEditablecolor);

					return rendererComp;
				}
			};
			intRender.setHorizontalAlignment(SwingConstants.CENTER);

			// Same colour rule as the movement table: cyan in highlightInterCols, white in other
			// editable cells, grey elsewhere.
			DefaultTableCellRenderer wzRenderer = new DefaultTableCellRenderer() {

				public Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus, int row,
						int column) {
					Component rendererComp =
							super.getTableCellRendererComponent(table,
									value, isSelected, hasFocus, row, column);
					boolean cellEditable =
							table.getModel().isCellEditable(row, column);
					rendererComp.setForeground(Color.black);
					if(column >= 1 && cellEditable) {
						if(highlightInterCols.contains(column))
							rendererComp.setBackground(highlightColor);
						else
							rendererComp.setBackground(plainColor);
					}
					else
						rendererComp.setBackground(nonEditablecolor);

					return rendererComp;
				}
			};
			wzRenderer.setHorizontalAlignment(SwingConstants.CENTER);

			//gives the pulldown menu
			String yesNo[] = {"YES", "NO"};

			// Row 0 edits with a YES/NO combo and row 2 with the lane count combo; row 1 takes
			// typed widths.
			workzoneTable = new WelvonexTable(workzoneModel) {

				//provides environment for a dropdown menu
				public TableCellEditor getCellEditor(int row, int column) {

					if((row == 0)) {  // work zone dropbox
						JComboBox jComboBox = new JComboBox(yesNo);
						return new DefaultCellEditor(jComboBox);
					}

					else if((row == 2)) { // lane box dropbox
						JComboBox jComboBox = new JComboBox(laneNo);
						return new DefaultCellEditor(jComboBox);
					}

					else{

						return super.getCellEditor(row, column);

					}
				}
			};
			workzoneTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			workzoneTable.getColumnModel().getColumn(0).setPreferredWidth(250);
			workzoneTable.getColumnModel().getColumn(0).setCellRenderer(workzoneRenderer);
			workzoneTable.getColumnModel().getColumn(1).setPreferredWidth(60);
			workzoneTable.getColumnModel().getColumn(2).setPreferredWidth(60);
			workzoneTable.getColumnModel().getColumn(3).setPreferredWidth(60);
			workzoneTable.getColumnModel().getColumn(4).setPreferredWidth(60);
			workzoneTable.getColumnModel().getColumn(5).setPreferredWidth(60);
			workzoneTable.getColumnModel().getColumn(6).setPreferredWidth(60);
			workzoneTable.getColumnModel().getColumn(7).setPreferredWidth(60);
			workzoneTable.getColumnModel().getColumn(8).setPreferredWidth(60);
			workzoneTable.getColumnModel().getColumn(9).setPreferredWidth(60);
			workzoneTable.getColumnModel().getColumn(10).setPreferredWidth(60);
			workzoneTable.getColumnModel().getColumn(11).setPreferredWidth(60);
			workzoneTable.getColumnModel().getColumn(12).setPreferredWidth(60);

			workzoneTable.setRowHeight(20);
			workzoneTable.setRowSelectionAllowed(false); //Required to gain edit 
			workzoneTable.setCellSelectionEnabled(false);  //focus
			workzoneTable.getTableHeader().setResizingAllowed(false);
			workzoneTable.setDefaultRenderer(Object.class, wzRenderer);

			workzoneTable.setGridColor(gridColor);
			workzoneTable.setShowGrid(true);

			panel.add(workzoneTable);

			//Adds the ring barrier interection
			JPanel barrierPanel = new JPanel();
			barrierPanel.setLayout (new BoxLayout (barrierPanel, BoxLayout.X_AXIS));
			JLabel barrierLabel = new JLabel("Ring Barrier");
			barrierPanel.add(Box.createHorizontalStrut(220));
			barrierPanel.add(barrierLabel);
			barrierPanel.add(Box.createHorizontalStrut(150));

			panel.add(barrierPanel);
			panel.add(new JSeparator());

			// RingPanel receives innerPanel and this panel, so it can reach both;
			// setTimerTableRingData later hands it the phase table.
			ring1Panel = new RingPanel(innerPanel, this); 
			panel.add(ring1Panel);
			panel.add(new JSeparator());

			//Intersection 4
			panel.add(Box.createVerticalStrut(20));

			// Header names for the eight phase columns, also used for the header tooltips;
			// direction 1 relabels them as in the movement table.
			String interApproachCols[] = {"APPROACH","EB","EB","WB","WB","NB","NB","SB","SB"};

			if(MainWindow.getSetupWizard().getTravelDiretion() == 1){
				interApproachCols[1] = "NB";
				interApproachCols[2] = "NB";
				interApproachCols[3] = "SB";
				interApproachCols[4] = "SB";
				interApproachCols[5] = "WB";
				interApproachCols[6] = "WB";
				interApproachCols[7] = "EB";
				interApproachCols[8] = "EB";
			}

			String phaseCombo[][] = new String[2][];
			String leadLagCombo[] = {"--", "Lead", "Lag"};
			phaseCombo[0] = leadLagCombo;
			String prPmCombo[] = {"Prot.", "Perm.", "Pr/Pm", "--"};
			phaseCombo[1] = prPmCombo;
			//Phase triage number in each column
			String recallVals[] = {"No", "Min.", "Max.", "Ped.", ""};
			String DualEntry[] = {"No", "Yes", ""};
			String protTurn[] = {"n.a.", "No", "Yes"};
			// Columns are eight phases in the order 5, 2, 1, 6, 3, 8, 7, 4, as row 0 shows. Rows
			// read back by setIntersectionData: 1 movement, 2 lead/lag, 3 left-turn mode, 4
			// passage time, 5 split, 6 minimum green, 7 yellow, 8 red, 9 walk, 10 recall, 11 dual
			// entry, 12 protected right.
			Object intdata[][] = { 
					{"<html><b>PHASE NUMBER</b></html>", new Integer(5), new Integer(2), new Integer(1),new Integer(6),
						new Integer(3),new Integer(8), new Integer(7), new Integer(4)},
						{"<html><b>MOVEMENT</b></html>", "L", "T+R", "L", "T+R", "L", "T+R", "L", "T+R"},
						{"Lead/lag left-turn phase", leadLagCombo[1], leadLagCombo[0], leadLagCombo[1], leadLagCombo[0], 
							leadLagCombo[1], leadLagCombo[0], leadLagCombo[1], leadLagCombo[0]},
							{"Left-turn mode", prPmCombo[0], prPmCombo[3], prPmCombo[0], prPmCombo[3], 
								prPmCombo[0], prPmCombo[3], prPmCombo[0], prPmCombo[3]},
							{"Passage time, s", new Float(2.0), new Float(0.0), new Float(2.0), new Float(0.0), 
								new Float(2.0), new Float(2.0), new Float(2.0), new Float(2.0)},
								{"Phase split, s", new Float(20.0), new Float(35.0), new Float(20), new Float(35), 
									new Float(20), new Float(25), new Float(20), new Float(25)},
									{"Minimum green, s", new Float(5), new Float(0), new Float(5), new Float(0), 
										new Float(5), new Float(5), new Float(5), new Float(5)},
										{"Yellow change, s", 
											new Float(3), new Float(4), new Float(3), new Float(4), new Float(3), new Float(4),
											new Float(3), new Float(4)},
											{"Red clearance, s", 
												new Float(0.0), new Float(0.0), new Float(0.0), new Float(0.0), new Float(0), new Float(0),
												new Float(0), new Float(0)},
												{"Walk+ ped. clear, s", 
													new Float(0), new Float(0), new Float(0), new Float(0), new Float(0), new Float(0),
													new Float(0), new Float(0)},
													{"Recall?", 
														recallVals[2], recallVals[2], recallVals[2], recallVals[2], 
														recallVals[2], recallVals[2], recallVals[2], recallVals[2]},
														{"Dual entry ?", 
															DualEntry[0], DualEntry[1], DualEntry[0], DualEntry[1], 
															DualEntry[0], DualEntry[1], DualEntry[0], DualEntry[1]},
															{"Protected Right turn", 
																protTurn[0], "", protTurn[0], "", 
																protTurn[0], "", protTurn[0], ""},
																{"With left turn phase", 
																	"", "", "", "", "", "", "", ""},
			};

			//colours the cells of the phase setting table
			ArrayList intHighlight = new ArrayList(Arrays.asList(1, 2, 5, 6));
			// Shared by the phase and selection tables. Editable cells are cyan in columns 1, 2, 5
			// and 6 and white elsewhere, and non-editable cells are grey.
			DefaultTableCellRenderer intRend = new DefaultTableCellRenderer() {

				public Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus, int row,
						int column) {
					Component rendererComp =
							super.getTableCellRendererComponent(table,
									value, isSelected, hasFocus, row, column);
					boolean cellEditable =
							table.getModel().isCellEditable(row, column);
					rendererComp.setForeground(Color.black);

					if(column >= 1 && cellEditable) {
						if(intHighlight.contains(column))
							rendererComp.setBackground(highlightColor);
						else if(protTurnCells.contains(column) &&
								(row == 12 || row == 13))
							rendererComp.setBackground(unmodifiableCell);
						else
							rendererComp.setBackground(plainColor);
					}
					else
						rendererComp.setBackground(nonEditablecolor);

					return rendererComp;
				}
			};
			intRend.setHorizontalAlignment(SwingConstants.CENTER);

			//left aligns the row labels
			DefaultTableCellRenderer approachRend = new DefaultTableCellRenderer();
			approachRend.setBackground(nonEditablecolor);
			approachRend.setHorizontalAlignment(SwingConstants.LEFT);

			DefaultTableModel intmodel = 
					new DefaultTableModel(intdata, interApproachCols) {
						// Column 0 is read-only, and so are rows 12 and 13 in the four T+R columns
						// listed in protTurnCells.
						public boolean isCellEditable(int row, int column) {  
							if(	column == 0 || 
									(protTurnCells.contains(column) && 
											(row == 12 || row == 13)))
								return false;
							else
								return true;
						}
			};

			// Combo editors for rows 2, 3, 10, 11, 12 and 13 in the data columns; row 13 reuses
			// the dual entry choices. Text rows such as splits and times use the default editor.
			phaseSettingTable = new WelvonexTable(intmodel) {
				//provides environment for a dropdown menu
				public TableCellEditor getCellEditor(int row, int column) {

					if((column > 0) && (row == 2)) {  // Lead/lag phase
						return new DefaultCellEditor(new JComboBox(phaseCombo[0]));
					}

					else if((column > 0) && (row == 3)) { // Left turn mode
						return new DefaultCellEditor(new JComboBox(phaseCombo[1]));
					}

					else if((column > 0) && (row == 10)) { // phase recall
						return new DefaultCellEditor(new JComboBox(recallVals));
					}

					else if((column > 0) && ((row == 11) || (row == 13))) { //Dual Entry
						return new DefaultCellEditor(new JComboBox(DualEntry));
					}

					else if((column > 0) && (row == 12)) { //Protected Right turn
						return new DefaultCellEditor(new JComboBox(protTurn));
					}

					else{

						return super.getCellEditor(row, column);

					}

				}
			};
			phaseSettingTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			phaseSettingTable.getColumnModel().getColumn(0).setPreferredWidth(200);
			phaseSettingTable.getColumnModel().getColumn(0).setCellRenderer(approachRend);
			phaseSettingTable.getColumnModel().getColumn(1).setPreferredWidth(50);
			phaseSettingTable.getColumnModel().getColumn(2).setPreferredWidth(50);
			phaseSettingTable.getColumnModel().getColumn(3).setPreferredWidth(50);
			phaseSettingTable.getColumnModel().getColumn(4).setPreferredWidth(50);
			phaseSettingTable.getColumnModel().getColumn(5).setPreferredWidth(50);
			phaseSettingTable.getColumnModel().getColumn(6).setPreferredWidth(50);
			phaseSettingTable.getColumnModel().getColumn(7).setPreferredWidth(50);
			phaseSettingTable.getColumnModel().getColumn(8).setPreferredWidth(50);
			phaseSettingTable.setRowHeight(20);
			phaseSettingTable.setRowSelectionAllowed(false); //Required to gain edit 
			phaseSettingTable.setCellSelectionEnabled(false);  //focus
			phaseSettingTable.getTableHeader().setResizingAllowed(false);
			// Shows the phase column's approach name as the header tooltip; -1 outside every
			// column is skipped.
			phaseSettingTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter(){
				@Override
				public void mouseMoved(MouseEvent evt) {
					JTableHeader header = (JTableHeader)evt.getSource();
					TableColumnModel colModel = phaseSettingTable.getColumnModel();

					int vColIndex = colModel.getColumnIndexAtX(evt.getX());

					if(vColIndex>=0)
					{
						header.setToolTipText(interApproachCols[vColIndex]);
					}
				}
			});
			phaseSettingTable.setDefaultRenderer(Object.class, intRend);

			phaseSettingTable.setGridColor(gridColor);
			phaseSettingTable.setShowGrid(true);

			panel.add(phaseSettingTable);
			panel.add(new JSeparator());

			//Table 5, Simultaneous Degap out and Dallas Left turn phasing
			String selection[] = {"YES", "NO"};
			String colNames[] = {"Input", "Val1", "Val2"};
			// Row 1 column 1 starts empty, so Dallas phasing for phases 1 to 4 reads as 0 until it
			// is chosen.
			Object selectionData[][] = { 
					{"Simultaneous gap-out?", selection[0], selection[0]},
					{"Dallas left-turn phasing?", "", selection[1]}
			};

			approachRend.setBackground(nonEditablecolor);
			approachRend.setHorizontalAlignment(SwingConstants.LEFT);
			DefaultTableModel selectionmodel = 
					new DefaultTableModel(selectionData, colNames) {
						public boolean isCellEditable(int row, int column) {  
							if(column == 0)
								return false;
							return true;
						}
			};

			selectionTable = new WelvonexTable(selectionmodel);
			selectionTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			//Setting the values of different columns and width
			selectionTable.getColumnModel().getColumn(0).setMaxWidth(253);
			selectionTable.getColumnModel().getColumn(0).setMinWidth(253);
			selectionTable.getColumnModel().getColumn(0).setPreferredWidth(253);
			selectionTable.getColumnModel().getColumn(0).setCellRenderer(approachRend);

			selectionTable.getColumnModel().getColumn(1).setPreferredWidth(200);
			selectionTable.getColumnModel().getColumn(2).setPreferredWidth(200);
			selectionTable.setRowHeight(20);
			selectionTable.setRowSelectionAllowed(false); //Required to gain edit 
			selectionTable.setCellSelectionEnabled(false);  //focus
			selectionTable.getTableHeader().setResizingAllowed(false);
			selectionTable.setDefaultRenderer(Object.class, intRend);

			selectionTable.setGridColor(gridColor);
			selectionTable.setShowGrid(true);

			// The same combo box instance backs the editors of both value columns.
			JComboBox selectionCombo = new JComboBox(selection);
			selectionTable.getColumnModel().getColumn(1).setCellEditor
			(new DefaultCellEditor(selectionCombo));
			selectionTable.getColumnModel().getColumn(2).setCellEditor
			(new DefaultCellEditor(selectionCombo));

			//Add table to the panel
			panel.add(selectionTable);

/*! COORDINATION SETTINGS DEFAULTS AND DESCRIPTION*/
			///////////////////////TABLE 6///////////////////////////
			DefaultTableCellRenderer coordRenderer = new DefaultTableCellRenderer();
			coordRenderer.setBackground(nonEditablecolor);
			coordRenderer.setHorizontalAlignment(SwingConstants.LEFT);

			//provides environment for a dropdown menu
			String forceMode[] = {"Fixed", "Floating"};
			String offsetRef[] = {"End of Green","Beginning of Green"};
			String RefPhase[] = {"2", "6"};

			String coordColNames[] = {"Input", "Val1", "Val2",
					"Val3", "Val4", "Val5", "Val6"};
			// Labels and values alternate along row 0: the offset value sits at column 2, the
			// offset reference at 4 and the force mode at 6. Row 1 holds only the reference phase
			// at column 6.
			Object coordData[][] = {
					{"Coordination settings","Offset, s:", new Integer(0), "Offset Ref.:",
						offsetRef[0], "Force Mode:", forceMode[0]},
						{"","","","","","Reference Phase", RefPhase[0]}
			};

			approachRend.setBackground(nonEditablecolor);
			approachRend.setHorizontalAlignment(SwingConstants.LEFT);
			DefaultTableModel coordModel = 
					new DefaultTableModel(coordData, coordColNames) {
						// Only even columns from 2 onward hold values, so odd columns are labels:
						// column 3 gives 3 % 2 = 1 and is read-only. In row 1, only column 6 is
						// editable.
						public boolean isCellEditable(int row, int column) {  
							if(column == 0 ||column%2 > 0)
								return false;
							else if(row == 1 && column < 6)
								return false;
							else 
								return true;
						}
			};

			ArrayList highlightRow = new ArrayList(Arrays.asList(1, 2, 5, 6));
			//highlights the editable cells
			DefaultTableCellRenderer coordDefRend = new DefaultTableCellRenderer() {

				public Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus, int row,
						int column) {
					Component rendererComp =
							super.getTableCellRendererComponent(table,
									value, isSelected, hasFocus, row, column);
					boolean cellEditable =
							table.getModel().isCellEditable(row, column);
					rendererComp.setForeground(Color.black);

					if(column >= 1 && cellEditable) {
						rendererComp.setBackground(highlightColor);
					}
					else
						rendererComp.setBackground(nonEditablecolor);

					return rendererComp;
				}
			};
			intRend.setHorizontalAlignment(SwingConstants.CENTER);

			// Combo editors for the offset reference, force mode and reference phase. The offset
			// at row 0 column 2 keeps the default text editor, so after an edit it holds text that
			// returnFloat parses.
			coordTable = new WelvonexTable(coordModel) {
				//provides environment for a dropdown menu
				public TableCellEditor getCellEditor(int row, int column) {

					if((row == 0)&& (column == 4)) {  // offset reference dropbox
						JComboBox jComboBox = new JComboBox(offsetRef);
						return new DefaultCellEditor(jComboBox);
					}

					else if((row == 0)&& (column == 6)) { // force mode dropbox
						JComboBox jComboBox = new JComboBox(forceMode);
						return new DefaultCellEditor(jComboBox);
					}

					else if(row==1) { // reference phase dropbox
						JComboBox jComboBox = new JComboBox(RefPhase);
						return new DefaultCellEditor(jComboBox);
					}

					else{

						return super.getCellEditor(row, column);

					}

				}
			};

			coordTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			coordTable.getColumnModel().getColumn(0).setMaxWidth(253);
			coordTable.getColumnModel().getColumn(0).setMinWidth(253);
			coordTable.getColumnModel().getColumn(0).setPreferredWidth(253);
			coordTable.getColumnModel().getColumn(0).setCellRenderer(coordRenderer);
			coordTable.setRowHeight(20);
			coordTable.setRowSelectionAllowed(false); //Required to gain edit 
			coordTable.setCellSelectionEnabled(false);  //focus
			coordTable.getTableHeader().setResizingAllowed(false);
			coordTable.setDefaultRenderer(Object.class, coordDefRend);

			coordTable.setGridColor(gridColor);
			coordTable.setShowGrid(true);

			//Add table to the panel
			panel.add(coordTable);

			panel.add(Box.createVerticalStrut(10));
			panel.add(new JSeparator());
			panel.add(Box.createVerticalStrut(10));

			// The whole intersection layout scrolls as one unit inside innerPanel.
			innerPanel.add(new JScrollPane(panel)); //adds prev designed panel to the inner panel created
		}

	/**
	 * Panel holding the input tables of one segment or one intersection.
	 */

    /**
     * Passes the phase setting table data to the ring panel.
     */
    public void setTimerTableRingData() 
    {
        // Needs an intersection panel, the only kind that creates ring1Panel.
        this.ring1Panel.setPhaseData(this.phaseSettingTable);
    }
    /**
     * Rows 1 to 5 hold per-movement factors in table column order 1 to 12, filled by
     * setAdjustmentFactors. The table is built hidden; setAdjustmentTableVisible shows it, and
     * only then does setIntersectionData use rows 1, 3 and 4.
     */
    private JTable addAdjustmentTable()
    {
        final String[] adjCol = new String[13];
        final Object[][] adjData =
        {
            {
                "<html><b>FACTOR</b></html>", "<html><b>L</b></html>", "<html><b>T</b></html>", "<html><b>R</b></html>",
                "<html><b>L</b></html>", "<html><b>T</b></html>", "<html><b>R</b></html>",
                "<html><b>L</b></html>", "<html><b>T</b></html>", "<html><b>R</b></html>",
                "<html><b>L</b></html>", "<html><b>T</b></html>", "<html><b>R</b></html>"
            },
            {
                "Saturation Flow Rate", new Float(1.0), new Float(1.0), new Float(1.0),
                new Float(1.0), new Float(1.0), new Float(1.0),
                new Float(1.0), new Float(1.0), new Float(1.0),
                new Float(1.0), new Float(1.0), new Float(1.0)
            },
            {
                "Lane Adjustment", new Integer(0), new Integer(0), new Integer(0),
                new Integer(0), new Integer(0), new Integer(0),
                new Integer(0), new Integer(0), new Integer(0),
                new Integer(0), new Integer(0), new Integer(0)
            },
            {
                "Free Flow Speed", new Float(1.0), new Float(1.0), new Float(1.0),
                new Float(1.0), new Float(1.0), new Float(1.0),
                new Float(1.0), new Float(1.0), new Float(1.0),
                new Float(1.0), new Float(1.0), new Float(1.0)
            },
            {
                "Adjusted Demand", new Float(0.0f), new Float(0.0f), new Float(0.0f),
                new Float(0.0f), new Float(0.0f), new Float(0.0f),
                new Float(0.0f), new Float(0.0f), new Float(0.0f),
                new Float(0.0f), new Float(0.0f), new Float(0.0f)
            },
            {
                "Left Turn Critical Gap", new Float(1.0), new Float(1.0), new Float(1.0),
                new Float(1.0), new Float(1.0), new Float(1.0),
                new Float(1.0), new Float(1.0), new Float(1.0),
                new Float(1.0), new Float(1.0), new Float(1.0)
            }
        };
        // Same highlighted columns as highlightInterCols, so this table's colours line up with the
        // movement table above it.
        final ArrayList highlightCols = new ArrayList(Arrays.asList(1, 2, 3, 7, 8, 9));
        DefaultTableCellRenderer phaseRenderer = new DefaultTableCellRenderer() 
        {
        	@Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
        	{
                Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                boolean cellEditable = table.getModel().isCellEditable(row, column);
                rendererComp.setForeground(Color.black);
                if(column>=1 && cellEditable) 
                {                    
                    if(highlightCols.contains(column)) 
                    {
                        rendererComp.setBackground(highlightColor);
                    }
                    else
                    {
                        rendererComp.setBackground(plainColor);
                    }
                }
                else
                {
                    rendererComp.setBackground(nonEditablecolor);
                }    
                return rendererComp;
            }
        };
        phaseRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        DefaultTableCellRenderer disableRenderer = new DefaultTableCellRenderer();
        disableRenderer.setBackground(this.nonEditablecolor);
        disableRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        final DefaultTableModel adjModel = new DefaultTableModel(adjData, adjCol) 
        {
            @Override
            public boolean isCellEditable(int row, int column) 
            {
                if (column == 0) 
                {
                    return false;
                }
                return true;
            }
        };
        this.adjustmentTable = new WelvonexTable(adjModel);
        // Mode 0 is JTable.AUTO_RESIZE_OFF, so the 50 px column widths set next are kept.
        this.adjustmentTable.setAutoResizeMode(0);
        this.adjustmentTable.getColumnModel().getColumn(0).setMinWidth(240);
        for (int i = 1; i < 13; ++i) 
        {
            this.adjustmentTable.getColumnModel().getColumn(i).setPreferredWidth(50);
        }
        this.adjustmentTable.getColumnModel().getColumn(0).setCellRenderer(disableRenderer);
        this.adjustmentTable.setRowHeight(20);
        this.adjustmentTable.setRowSelectionAllowed(false);
        this.adjustmentTable.setCellSelectionEnabled(false);
        this.adjustmentTable.getTableHeader().setResizingAllowed(false);
        this.adjustmentTable.setDefaultRenderer(Object.class, phaseRenderer);
        this.adjustmentTable.setGridColor(this.gridColor);
        this.adjustmentTable.setShowGrid(true);
        this.adjustmentTable.setVisible(false);
        return this.adjustmentTable;
    }

    /**
     * Segment panels have a positive segmentWidth (1500 or the last accepted length). Intersection
     * panels keep it at 0 and return intersectionWidth. The fraction is dropped: 1850.7 gives
     * 1850.
     */
    public int getEntityWidth()
    {
        return (int) ((this.segmentWidth > 0.0) ? this.segmentWidth : this.intersectionWidth);
    }

    public int getEBLanes()
    {
        return this.ebLanes;
    }

    public int getWBLanes()
    {
        return this.wbLanes;
    }

    /**
     * Intersections also write CSV rows to inputCsv; segments write none. An IOException from the
     * CSV is printed and not rethrown, so the intersection may be only partly stored, because
     * facility updates and CSV writes are interleaved.
     */
    public void storeData(final Facility facility, FileWriter inputCsv)
    {
        if (this.isIntersection)
        {
        	try 
        	{
        		setIntersectionData(facility, inputCsv);
        	} 
        	catch (IOException e) 
        	{
        		e.printStackTrace();
        	}
        }
        else
        {
            setSegmentData(facility);
        }
    }

    /**
     * Copies each link row into the segment at segmentNumber as two-direction arrays with index 0
     * unused. getSegmentLength adds the widths the main panel reports: 1800 + 80 = 1880 is stored
     * as the length, and subtracting the table value again gives 1880 - 1800 = 80 for
     * setWidthOfIntersection. The unmodified table length goes to setAdjustedLength. Access points
     * are stored last.
     */
    private void setSegmentData(final Facility facility)
    {
        final float[] setThruLanes = getSegmentArray(1);
        facility.getSegmentList().get(this.segmentNumber).setThruLanes(setThruLanes);
        final float[] setSpeedLimit = getSegmentArray(2);
        facility.getSegmentList().get(this.segmentNumber).setSpeedLimit(setSpeedLimit);
        final float[] setsegLength = getSegmentLength();
        facility.getSegmentList().get(this.segmentNumber).setLength(setsegLength[1]);
        final float[] upstreamInterWidth = getSegmentArray(4);
        upstreamInterWidth[1] = setsegLength[1] - upstreamInterWidth[1];
        upstreamInterWidth[2] = setsegLength[2] - upstreamInterWidth[2];
        facility.getSegmentList().get(this.segmentNumber).setWidthOfIntersection(upstreamInterWidth);
        final float[] setLength = getSegmentArray(4);
        facility.getSegmentList().get(this.segmentNumber).setAdjustedLength(setLength);
        final float[] setLenWithRestrictiveMedian = getSegmentArray(5);
        facility.getSegmentList().get(this.segmentNumber).setLenWithRestrictiveMedian(setLenWithRestrictiveMedian);
        final float[] setLenWithNonRestrictiveMedian = getSegmentArray(6);
        facility.getSegmentList().get(this.segmentNumber).setLenWithNonRestrictiveMedian(setLenWithNonRestrictiveMedian);
        final float[] setPercentWithCurb = getSegmentArray(10);
        facility.getSegmentList().get(this.segmentNumber).setPercentWithCurb(setPercentWithCurb);
        final float[] setNbrAcPtOnRight = getSegmentArray(11);
        facility.getSegmentList().get(this.segmentNumber).setNbrAcPtOnRight(setNbrAcPtOnRight);
        final float[] setPercentWithPark = getSegmentArray(12);
        facility.getSegmentList().get(this.segmentNumber).setPercentWithPark(setPercentWithPark);
        final float[] setOtherDelay = getSegmentArray(14);
        facility.getSegmentList().get(this.segmentNumber).setOtherDelay(setOtherDelay);
        setAccessPointdata(facility);
    }

    /**
     * Turns the access grid into the segment's volume, lane and location arrays, with row and
     * column 0 unused, and counts the points that have side-street activity.
     */
    private void setAccessPointdata(final Facility facility)
    {
        int temp2 = 0;
        int temp1 = 0;
        final int startIndex = 2;
        final float[][] acPtVolumeH = new float[7][13];
        final float[][] acPtLaneH = new float[7][13];
        final float[] acPtLocation = new float[7];
        // For the 14-row grid, (14 - 1) / 2 = 6 access points.
        int currAccessPts = (this.accessTable.getModel().getRowCount() - 1) / 2;
        for (int i = 0; i < currAccessPts; ++i)
        {
            // Point i has its Volume row at 2i + 2 and its Lanes row at 2i + 3. Movement j is read
            // from column j + 1 and stored at [i + 1][j].
            acPtLocation[i + 1] = returnFloat(this.accessTable.getModel().getValueAt(i * 2 + startIndex, 0));
            temp2 = 0;
            for (int j = 1; j <= 12; ++j)
            {
                acPtVolumeH[i + 1][j] = returnFloat(this.accessTable.getModel().getValueAt(i * 2 + startIndex, j + 1));
                acPtLaneH[i + 1][j] = returnFloat(this.accessTable.getModel().getValueAt(i * 2 + startIndex + 1, j + 1));
                // Volumes of movements 2 and 5 do not count as activity. A point counts when its
                // location is at least 25 ft and another movement has volume: location 300 with 50
                // veh/h in movement 1 counts, location 300 with volume only in movement 2 does
                // not, and a blank location reads as 0 and does not count.
                if (j != 2 && j != 5 && acPtVolumeH[i + 1][j] > 0.0)
                {
                    ++temp2;
                }
            }
            if (acPtLocation[i + 1] >= 25.0f)
            {
                if (temp2 > 0)
                {
                    ++temp1;
                }
            }
        }
        facility.getSegmentList().get(this.segmentNumber).setAcPtVolumeH(acPtVolumeH);
        facility.getSegmentList().get(this.segmentNumber).setAcPtLaneH(acPtLaneH);
        facility.getSegmentList().get(this.segmentNumber).setAcPtLocation(acPtLocation);
        facility.getSegmentList().get(this.segmentNumber).setNbrAccessPoints(temp1);
    }

    /**
     * Row 4 length per direction plus the width the main panel reports for that direction, asked
     * with the codes 2 and 3.
     */
    private float[] getSegmentLength()
    {
        final float[] adjLen = getSegmentArray(4);
        adjLen[1] += MainWindow.getMainPanel().getIntersectionWidth(this.segmentNumber, 2);
        adjLen[2] += MainWindow.getMainPanel().getIntersectionWidth(this.segmentNumber, 3);
        return adjLen;
    }

    public int getIntersectionWidth()
    {
        return this.intersectionWidth;
    }

    public JTable getIntersectionTable()
    {
        return this.intersectionTable;
    }

    public JTable getIntersectionWidthTable()
    {
        return this.interWidthTable;
    }

    public JTable getPhaseSettingTable()
    {
        return this.phaseSettingTable;
    }

    public JTable getSegmentTable()
    {
        return this.segmentTable;
    }

    public JTable getAccessTable()
    {
        return this.accessTable;
    }

    public JTable getselectionTable()
    {
        return this.selectionTable;
    }

    public JTable getcoordTable()
    {
        return this.coordTable;
    }

    public String getIntersectionName()
    {
        return this.intersectionName;
    }

    /**
     * The assignment sets the field first. The value then goes through interWidthModel's row 0
     * branch, which sets the field again and passes the name to the graphic panel.
     */
    public void setIntersectionName(final String newName)
    {
        this.interWidthModel.setValueAt(this.intersectionName = newName, 0, 1);
    }

    /**
     * Index 0 stays 0, and slots 1 and 2 hold the two direction columns. A String is parsed, an
     * Integer is converted, and any other value is cast through Float, so the model must hold only
     * these types here.
     */
    private float[] getSegmentArray(int row)
    {
        final float[] valueAt = new float[3];
        if (this.segmentTable.getModel().getValueAt(row, 1) instanceof String)
        {
            valueAt[1] = Float.parseFloat((String) this.segmentTable.getModel().getValueAt(row, 1));
        }
        else if (this.segmentTable.getModel().getValueAt(row, 1) instanceof Integer)
        {
            valueAt[1] = ((Integer) this.segmentTable.getModel().getValueAt(row, 1)).floatValue();
        }
        else
        {
            valueAt[1] = (float) this.segmentTable.getModel().getValueAt(row, 1);
        }
        if (this.segmentTable.getModel().getValueAt(row, 2) instanceof String)
        {
            valueAt[2] = Float.parseFloat((String) this.segmentTable.getModel().getValueAt(row, 2));
        }
        else if (this.segmentTable.getModel().getValueAt(row, 2) instanceof Integer)
        {
            valueAt[2] = ((Integer) this.segmentTable.getModel().getValueAt(row, 2)).floatValue();
        }
        else
        {
            valueAt[2] = (float) this.segmentTable.getModel().getValueAt(row, 2);
        }
        return valueAt;
    }



    /**
     * Each movement row follows one pattern: read twelve columns into a 19-slot array indexed
     * through Constants.H2N, store it on the intersection at intersectionNumber, read it back, and
     * write a CSV row by looking up slot H2N[i] for table column i. Phase rows do the same with
     * eight columns, Constants.C2N and 9 slots. After that transfer it derives recall, gap-out and
     * Dallas flags, coordination, intergreen, work zone inputs and saturation flow, and fills
     * lane-less movements from a sibling.
     */
    private void setIntersectionData(Facility facility, FileWriter csv)
            throws IOException { // Intersection
	    csv.write("\n");
	    csv.write("INTERSECTION " + intersectionNumber);
	    csv.write("\n");
	    // UI INTERSECTIONS--------------------------------------------------
	    // Direction
	    Object[] data = new Object[] { " ", "EB", "EB", "EB", "WB", "WB", "WB",
		    "NB", "NB", "NB", "SB", "SB", "SB" };
	    writeData(data, csv);
	    // Turn
	    data = new Object[] { " ", "L", "T", "R", "L", "T", "R", "L", "T",
		    "R", "L", "T", "R" };
	    writeData(data, csv);
	    // Movement Code
	    data = new Object[] { " ", new Integer(5), new Integer(2),
		    new Integer(12), new Integer(1), new Integer(6),
		    new Integer(16), new Integer(3), new Integer(8),
		    new Integer(18), new Integer(7), new Integer(4),
		    new Integer(14) };
	    writeData(data, csv);

	    // Intersection Geometry
	    data = new Object[] { "Intersection Geometry" };
	    writeData(data, csv);
	    // Row 3: Lanes
	    // NEMA
	    int[] intLanesN = getRowValueinInt(intersectionTable, 3);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setIntLanesN(intLanesN);
	    // Reading the array back means the CSV shows what the intersection holds after its setter
	    // has run.
	    intLanesN = facility.getIntersectionList().get(intersectionNumber)
		    .getIntLanesN();
	    data = new Object[13];
	    data[0] = "Lanes";
	    for (int i = 1; i <= 12; i++) {
		// Table column i is filled from slot H2N[i], so the CSV follows table order while the
		// facility arrays use H2N slots.
		data[i] = intLanesN[Constants.H2N[i]];
	    }
	    writeData(data, csv);
	    // Row 4: LANE ASSIGNMENT
	    String[] intLaneAssignN = getRowValueinString(intersectionTable, 4);
	    facility.getIntersectionList().get(intersectionNumber)
		    .setIntLaneAssignN(intLaneAssignN);
	    intLaneAssignN = facility.getIntersectionList().get(
		    intersectionNumber).getIntLaneAssignN();
	    data = new Object[13];
	    data[0] = "Lane Assignment";
	    for (int i = 1; i <= 12; i++) {
		data[i] = intLaneAssignN[Constants.H2N[i]];
	    }
	    writeData(data, csv);
	    // Row 5: Lane Width
	    float[] intLaneWidthN = getRowValueinFloat(intersectionTable, 5);
	    // Row 6: Receiving Lanes
	    float[] intREceivedLanesN = getRowValueinFloat(intersectionTable, 6);
	    // NEMA
	    facility.getIntersectionList().get(intersectionNumber)
		    .setIntReceivedLanesN(intREceivedLanesN);
	    intREceivedLanesN = facility.getIntersectionList().get(
		    intersectionNumber).getIntReceivedLanesN();
	    data = new Object[13];
	    data[0] = "Receiving Lanes";
	    for (int i = 1; i <= 12; i++) {
		data[i] = intREceivedLanesN[Constants.H2N[i]];
	    }
	    writeData(data, csv);
	    // Row 7: Bay Length
	    float[] intBayLengthN = getRowValueinFloat(intersectionTable, 7);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setIntBayLengthN(intBayLengthN);
	    intBayLengthN = facility.getIntersectionList()
		    .get(intersectionNumber).getIntBayLengthN();
	    data = new Object[13];
	    data[0] = "Bay/Segment Length, ft";
	    for (int i = 1; i <= 12; i++) {
		data[i] = intBayLengthN[Constants.H2N[i]];
	    }
	    writeData(data, csv);
	    csv.write("\n");
	    csv.write("Traffic Characteristics" + "\n");
	    // Row 9: Traffic Volume
	    float[] intVolumeN = getRowValueinFloat(intersectionTable, 9);
	    //HIGHWAY
	    float[] adjintVolumeN = getRowValueinFloat(adjustmentTable, 4);
	    // While the adjustment table is visible, its adjusted demand row replaces every volume
	    // before it is stored. Both arrays use the same H2N slots, so copying by index keeps
	    // movements aligned.
	    if (adjustmentTable.isVisible()) {
		for (int i = 1; i < intVolumeN.length; i++)
		    intVolumeN[i] = adjintVolumeN[i];
	    }
	    // NEMA
	    facility.getIntersectionList().get(intersectionNumber)
		    .setIntVolumeN(intVolumeN);
	    intVolumeN = facility.getIntersectionList()
		    .get(intersectionNumber).getIntVolumeN();
	    data = new Object[13];
	    data[0] = "Adjusted Flow Rate, veh/h";
	    for (int i = 1; i <= 12; i++) {
		data[i] = intVolumeN[Constants.H2N[i]];
	    }
	    writeData(data, csv);
	    // Row 10: Right Turn On Red Volume
	    float[] intRTORVolumeN = getRowValueinFloat(intersectionTable, 10);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setIntRTORVolumeN(intRTORVolumeN);
	    intRTORVolumeN = facility.getIntersectionList()
		    .get(intersectionNumber).getIntRTORVolumeN();
	    data = new Object[13];
	    data[0] = "Right-Turn-On-Red Volume, veh/h";
	    for (int i = 1; i <= 12; i++) {
		data[i] = intRTORVolumeN[Constants.H2N[i]];
	    }
	    writeData(data, csv);
	    // Row 11: Heavy Vehicle Percentage
	    float[] intPctHeavyVehN = getRowValueinFloat(intersectionTable, 11);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setIntPctHeavyVehN(intPctHeavyVehN);
	    intPctHeavyVehN = facility.getIntersectionList()
		    .get(intersectionNumber).getIntPctHeavyVehN();
	    data = new Object[13];
	    data[0] = "Heavy Vehicle Distribution, %";
	    for (int i = 1; i <= 12; i++) {
		data[i] = intPctHeavyVehN[Constants.H2N[i]];
	    }
	    writeData(data, csv);
	    // Row 12: Lane Utilization Factor
	    float[] intLaneUseFactorN = getRowValueinFloatforLaneUseFactorN(
		    intersectionTable, 12);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setIntLaneUseFactorN(intLaneUseFactorN);
	    intLaneUseFactorN = facility.getIntersectionList()
		    .get(intersectionNumber).getIntLaneUseFactorN();
	    data = new Object[13];
	    data[0] = "Lane Utilization Adj. Factor";
	    for (int i = 1; i <= 12; i++) {
		data[i] = intLaneUseFactorN[Constants.H2N[i]];
	    }
	    writeData(data, csv);
	    // Row 13: read but not used
	    getRowValueinFloat(intersectionTable, 13);

	    // Row 14: Start Up Lost Time
	    float[] intStartUpLostTimeN = getRowValueinFloat(intersectionTable,
		    14);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setIntStartUpLostTimeN(intStartUpLostTimeN);
	    intStartUpLostTimeN = facility.getIntersectionList()
		    .get(intersectionNumber).getIntStartUpLostTimeN();
	    data = new Object[13];
	    data[0] = "Start-Up Lost Time, s";
	    for (int i = 1; i <= 12; i++) {
		data[i] = intStartUpLostTimeN[Constants.H2N[i]];
	    }
	    writeData(data, csv);
	    // Row 15: Extension of Effective Green
	    float[] setIntEndUseN = getRowValueinFloat(intersectionTable, 15);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setIntEndUseN(setIntEndUseN);
	    setIntEndUseN = facility.getIntersectionList()
		    .get(intersectionNumber).getIntEndUseN();
	    data = new Object[13];
	    data[0] = "Green Extension Time, s";
	    for (int i = 1; i <= 12; i++) {
		data[i] = setIntEndUseN[Constants.H2N[i]];
	    }
	    writeData(data, csv);
	    // Row 16: Platoon Factor
	    float[] setIntPlatoonRatioN = getRowValueinFloat(intersectionTable,
		    16);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setIntPlatoonRatioN(setIntPlatoonRatioN);
	    setIntPlatoonRatioN = facility.getIntersectionList()
		    .get(intersectionNumber).getIntPlatoonRatioN();
	    data = new Object[13];
	    data[0] = "Platoon Ratio";
	    for (int i = 1; i <= 12; i++) {
		data[i] = setIntPlatoonRatioN[Constants.H2N[i]];
	    }
	    writeData(data, csv);
	    // Row 17: Filtering Factor
	    float[] setIntFilterFactorN = getRowValueinFloat(intersectionTable,
		    17);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setIntFilterFactorN(setIntFilterFactorN);
	    setIntFilterFactorN = facility.getIntersectionList()
		    .get(intersectionNumber).getIntFilterFactorN();
	    data = new Object[13];
	    data[0] = "Filtering Factor";
	    for (int i = 1; i <= 12; i++) {
		data[i] = setIntFilterFactorN[Constants.H2N[i]];
	    }
	    writeData(data, csv);
	    // Row 18: Pedestrian Volume
	    float[] setIntPedVolumeN = getRowValueinFloat(intersectionTable, 18);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setIntPedVolumeN(setIntPedVolumeN);
	    setIntPedVolumeN = facility.getIntersectionList()
		    .get(intersectionNumber).getIntPedVolumeN();
	    data = new Object[13];
	    data[0] = "Pedestrian Volume, ped/h";
	    for (int i = 1; i <= 12; i++) {
		data[i] = setIntPedVolumeN[Constants.H2N[i]];
	    }
	    writeData(data, csv);
	    // Row 19: Bike Volume
	    float[] setIntBikeVolumeN = getRowValueinFloat(intersectionTable, 19);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setIntBikeVolumeN(setIntBikeVolumeN);
	    setIntBikeVolumeN = facility.getIntersectionList()
		    .get(intersectionNumber).getIntBikeVolumeN();
	    data = new Object[13];
	    data[0] = "Bike Volume, bike/h";
	    for (int i = 1; i <= 12; i++) {
		data[i] = setIntBikeVolumeN[Constants.H2N[i]];
	    }
	    writeData(data, csv);
	    // Row 20: Right Lane Influence
	    String[] setIntRightLaneInfluenceN = getRowValueinStringforRightTurnInfluenceN(
		    intersectionTable, 20);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setIntRightLaneInfluenceN(setIntRightLaneInfluenceN);
	    setIntRightLaneInfluenceN = facility.getIntersectionList()
		    .get(intersectionNumber).getIntRightLaneInfluenceN();
	    data = new Object[13];
	    data[0] = "Opp. Right-Turn Lane Influence";
	    for (int i = 1; i <= 12; i++) {
		data[i] = setIntRightLaneInfluenceN[Constants.H2N[i]];
	    }
	    writeData(data, csv);
	    // Row 21: Initial Queue
	    float[] setIntInitialQueN = getRowValueinFloat(intersectionTable, 21);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setIntInitialQueN(setIntInitialQueN);
	    setIntInitialQueN = facility.getIntersectionList()
		    .get(intersectionNumber).getIntInitialQueN();
	    data = new Object[13];
	    data[0] = "Initial Queue, veh";
	    for (int i = 1; i <= 12; i++) {
		data[i] = setIntInitialQueN[Constants.H2N[i]];
	    }
	    writeData(data, csv);
	    // Row 22: Speed Limit
	    float[] setIntSpeedLimitN = getRowValueinFloat(intersectionTable, 22);
	    // HIGHWAY
	    float[] adjsetIntSpeedLimitN = getRowValueinFloat(adjustmentTable, 3);
	    // Visible adjustment factors scale the speed limits: 35 mi/h with a factor of 0.9 becomes
	    // 31.5.
	    if (adjustmentTable.isVisible()) {
		for (int i = 1; i < adjsetIntSpeedLimitN.length; i++)
		    setIntSpeedLimitN[i] = setIntSpeedLimitN[i]
			    * adjsetIntSpeedLimitN[i];
	    }

	    facility.getIntersectionList().get(intersectionNumber)
		    .setIntSpeedLimitN(setIntSpeedLimitN);
	    setIntSpeedLimitN = facility.getIntersectionList()
		    .get(intersectionNumber).getIntSpeedLimitN();
	    data = new Object[13];
	    data[0] = "Speed Limit, mi/h";
	    for (int i = 1; i <= 12; i++) {
		data[i] = setIntSpeedLimitN[Constants.H2N[i]];
	    }
	    writeData(data, csv);
	    // Row 23: Unsignalized Volume
	    float[] setIntUnsigVolumeN = getRowValueinFloat(intersectionTable, 23);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setIntUnsigVolumeN(setIntUnsigVolumeN);
	    setIntUnsigVolumeN = facility.getIntersectionList()
		    .get(intersectionNumber).getIntUnsigVolumeN();
	    data = new Object[13];
	    data[0] = "Unsignalized Volume, veh/h";
	    for (int i = 1; i <= 12; i++) {
		data[i] = setIntUnsigVolumeN[Constants.H2N[i]];
	    }
	    writeData(data, csv);
	    // Row 24: Unsignalized Delay
	    float[] setIntUnsigDelayN = getRowValueinFloat(intersectionTable, 24);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setIntUnsigDelayN(setIntUnsigDelayN);
	    setIntUnsigDelayN = facility.getIntersectionList()
		    .get(intersectionNumber).getIntUnsigDelayN();
	    data = new Object[13];
	    data[0] = "Unsignalized Delay, s/veh";
	    for (int i = 1; i <= 12; i++) {
		data[i] = setIntUnsigDelayN[Constants.H2N[i]];
	    }
	    writeData(data, csv);
	    // Row 25: Unsignalized Stops
	    float[] setIntUnsigStopsN = getRowValueinFloat(intersectionTable, 25);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setIntUnsigStopsN(setIntUnsigStopsN);
	    setIntUnsigStopsN = facility.getIntersectionList()
		    .get(intersectionNumber).getIntUnsigStopsN();
	    data = new Object[13];
	    data[0] = "Unsignalized Stop Rate, stops/veh";
	    for (int i = 1; i <= 12; i++) {
		data[i] = setIntUnsigStopsN[Constants.H2N[i]];
	    }
	    writeData(data, csv);
	    // Fixed label lines with no values, written as plain text, followed by the approach data
	    // heading.
	    csv.write("Adjusted Sat. Flow, veh/h/ln \n " + "Period 1 Traffic Count, veh \n "
		    + "Period 2 Traffic Count, veh \n "
		    + "Period 3 Traffic Count, veh \n "
		    + "Period 4 Traffic Count, veh \n "
		    + "Lane Volume Input? \n " + "Shared L+T lane, veh/h/ln \n "
		    + "Exclusive lanes, veh/h   \n " + "Shared T+R lane, veh/h/ln \n\n"
		    + "Approach Data" + "\n" + "\n");

	    // Parking present
	    String[] setIntParkingPresenceN = getRowValueinString(
		    intersectionTable, 27);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setIntParkingPresenceN(setIntParkingPresenceN);
	    setIntParkingPresenceN = facility.getIntersectionList()
		    .get(intersectionNumber).getIntParkingPresenceN();
	    data = new Object[13];
	    data[0] = "Parking Present?";
	    for (int i = 1; i <= 12; i++) {
		data[i] = setIntParkingPresenceN[Constants.H2N[i]];
	    }
	    writeData(data, csv);
	    // Parking Maneuvers
	    float[] setIntParkingManeuversN = getRowValueinFloat(
		    intersectionTable, 28);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setIntParkingManeuversN(setIntParkingManeuversN);
	    setIntParkingManeuversN = facility.getIntersectionList()
		    .get(intersectionNumber).getIntParkingManeuversN();
	    data = new Object[13];
	    data[0] = "Parking Maneuver Rate, m/h";
	    for (int i = 1; i <= 12; i++) {
		data[i] = setIntParkingManeuversN[Constants.H2N[i]];
	    }
	    writeData(data, csv);
	    // Bus Stop Maneuvers
	    float[] setIntBusStopRateN = getRowValueinFloat(intersectionTable, 29);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setIntBusStopRateN(setIntBusStopRateN);
	    setIntBusStopRateN = facility.getIntersectionList()
		    .get(intersectionNumber).getIntBusStopRateN();
	    data = new Object[13];
	    data[0] = "Bus Stopping Rate, busses/h";
	    for (int i = 1; i <= 12; i++) {
		data[i] = setIntBusStopRateN[Constants.H2N[i]];
	    }
	    writeData(data, csv);

	    // The grade row is read here only for the saturation flow correction below; it is neither
	    // stored on the intersection nor written to the CSV.
	    csv.write("\n" + "Detector Data" + "\n" + "\n");
	    // Row 30: Grade
	    float[] intPctGradeN = getRowValueinFloat(intersectionTable, 30);
	    // Row 32: Detector Type
	    data = new Object[13];
	    data[0] = "Detector Type";
	    for (int i = 1; i <= 12; i++) {
		data[i] = setIntBusStopRateN[Constants.H2N[i]];
	    }
	    // Row 32 holds detector type text; null cells are written as empty text.
	    for (int i = 1; i <= 12; i++) {
		String temp = (String) intersectionTable.getModel().getValueAt(
			32, i);
		if (temp == null)
		    temp = "";
		data[i] = temp;
	    }
	    writeData(data, csv);
	    // Row 33: Detector Length
	    float[] setIntDetectorLengthN = getRowValueinFloatforDetectorLengthN(
		    intersectionTable, 33);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setIntDetectorLengthN(setIntDetectorLengthN);
	    setIntDetectorLengthN = facility.getIntersectionList()
		    .get(intersectionNumber).getIntDetectorLengthN();
	    data = new Object[13];
	    data[0] = "Detector Length, ft";
	    for (int i = 1; i <= 12; i++) {
		data[i] = setIntDetectorLengthN[Constants.H2N[i]];
	    }
	    writeData(data, csv);

	    // PHASE SETTING
	    // UI PHASE-------------------------------------------------------
	    csv.write("\n");
	    csv.write("PHASE SETTING" + "\n");

	    // Direction
	    data = new Object[] { " ", "EB", "EB", "WB", "WB", "NB", "NB", "SB",
		    "SB" };
	    writeData(data, csv);

	    // Phase number
	    data = new Object[] { "Phase", "5", "2", "1", "6", "3", "8", "7", "4" };
	    writeData(data, csv);

	    // Row 1: Movement
	    String[] setPhaseMovementN = getRowValueinString_Size9(
		    phaseSettingTable, 1);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setPhaseMovementN(setPhaseMovementN);
	    setPhaseMovementN = facility.getIntersectionList()
		    .get(intersectionNumber).getPhaseMovementN();
	    data = new Object[9];
	    data[0] = "Movement";
	    for (int i = 1; i <= 8; i++) {
		data[i] = setPhaseMovementN[Constants.C2N[i - 1]];
	    }
	    writeData(data, csv);

	    // Row 2: Lead/Lag
	    String[] setPhaseSequenceN = getRowValueinString_Size9(
		    phaseSettingTable, 2);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setPhaseSequenceN(setPhaseSequenceN);
	    setPhaseSequenceN = facility.getIntersectionList()
		    .get(intersectionNumber).getPhaseSequenceN();
	    data = new Object[9];
	    data[0] = "Lead/Lag";
	    for (int i = 1; i <= 8; i++) {
		data[i] = setPhaseSequenceN[Constants.C2N[i - 1]];
	    }
	    writeData(data, csv);

	    // Row 3: Left Turn Mode
	    String[] setPhaseLeftModeN = getRowValueinString_Size9(
		    phaseSettingTable, 3);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setPhaseLeftModeN(setPhaseLeftModeN);
	    setPhaseLeftModeN = facility.getIntersectionList()
		    .get(intersectionNumber).getPhaseLeftModeN();
	    data = new Object[9];
	    data[0] = "Left Turn Mode";
	    for (int i = 1; i <= 8; i++) {
		data[i] = setPhaseLeftModeN[Constants.C2N[i - 1]];
	    }
	    writeData(data, csv);

	    // Row 4: Passage Time
	    float[] setPhasePassTimeN = getRowValueinFloat_Size9(
		    phaseSettingTable, 4);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setPhasePassTimeN(setPhasePassTimeN);
	    setPhasePassTimeN = facility.getIntersectionList()
		    .get(intersectionNumber).getPhasePassTimeN();
	    data = new Object[9];
	    data[0] = "Passage Time, s";
	    for (int i = 1; i <= 8; i++) {
		data[i] = setPhasePassTimeN[Constants.C2N[i - 1]];
	    }
	    writeData(data, csv);

	    // Row 5: Phase Splits
	    float[] setPhaseSplitsN = getRowValueinFloat_Size9(phaseSettingTable,
		    5);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setPhaseSplitsN(setPhaseSplitsN);
	    setPhaseSplitsN = facility.getIntersectionList()
		    .get(intersectionNumber).getPhaseSplitsN();
	    data = new Object[9];
	    data[0] = "Phase Splits, s";
	    for (int i = 1; i <= 8; i++) {
		data[i] = setPhaseSplitsN[Constants.C2N[i - 1]];
	    }
	    writeData(data, csv);

	    // Row 6: Minimum Green
	    float[] setPhaseMinGreenN = getRowValueinFloat_Size9(
		    phaseSettingTable, 6);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setPhaseMinGreenN(setPhaseMinGreenN);
	    setPhaseMinGreenN = facility.getIntersectionList()
		    .get(intersectionNumber).getPhaseMinGreenN();
	    data = new Object[9];
	    data[0] = "Minimum Green, s";
	    for (int i = 1; i <= 8; i++) {
		data[i] = setPhaseMinGreenN[Constants.C2N[i - 1]];
	    }
	    writeData(data, csv);

	    // Row 7: Yellow Interval
	    float[] setPhaseYellowN = getRowValueinFloat_Size9(phaseSettingTable,
		    7);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setPhaseYellowN(setPhaseYellowN);
	    setPhaseYellowN = facility.getIntersectionList()
		    .get(intersectionNumber).getPhaseYellowN();
	    data = new Object[9];
	    data[0] = "Yellow Change(Y), s";
	    for (int i = 1; i <= 8; i++) {
		data[i] = setPhaseYellowN[Constants.C2N[i - 1]];
	    }
	    writeData(data, csv);

	    // Row 8: Red Interval
	    float[] setPhaseRedClearN = getRowValueinFloat_Size9(phaseSettingTable,
		    8);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setPhaseRedClearN(setPhaseRedClearN);
	    setPhaseRedClearN = facility.getIntersectionList()
		    .get(intersectionNumber).getPhaseRedClearN();
	    data = new Object[9];
	    data[0] = "Red Clearance(Rc), s";
	    for (int i = 1; i <= 8; i++) {
		data[i] = setPhaseRedClearN[Constants.C2N[i - 1]];
	    }
	    writeData(data, csv);

	    // Row 9: Pedestrian Walk
	    float[] setPhasePedGreenN = getRowValueinFloat_Size9(
		    phaseSettingTable, 9);
	    // HIGHWAY
	    facility.getIntersectionList().get(intersectionNumber)
		    .setPhasePedGreenN(setPhasePedGreenN);
	    setPhasePedGreenN = facility.getIntersectionList()
		    .get(intersectionNumber).getPhasePedGreenN();
	    data = new Object[9];
	    data[0] = "Walk + FDW, s";
	    for (int i = 1; i <= 8; i++) {
		data[i] = setPhasePedGreenN[Constants.C2N[i - 1]];
	    }
	    writeData(data, csv);

	    // One recall choice per phase is split into three 0/1 arrays for the facility and three
	    // CSV rows.
	    String setPhaseRecall2PedN[] = getRowValueinString_Size9(
		    phaseSettingTable, 10);
	    int[] setPhaseRecall2PedNInt = new int[9];
	    int[] phaseRecall2MaxNInt = new int[9];
	    int[] phaseRecallOnN = new int[9];

	    data = new Object[9];
	    Object[] maxRecallData = new Object[9];
	    Object[] minRecallData = new Object[9];
	    data[0] = "Ped. Recall (1=On)";
	    maxRecallData[0] = "Max. Recall (1=On)";
	    minRecallData[0] = "Min. Recall (1=On)";

	    // Each phase gets 1 in at most one of the three arrays: "Ped." sets the ped flag, "Max."
	    // the max flag and "Min." the min flag, while "No" or "" leaves all three at 0. Slot 0 is
	    // skipped, so it stays 0.
	    for (int i = 1; i < setPhaseRecall2PedN.length; i++) {
		setPhaseRecall2PedNInt[i] = setPhaseRecall2PedN[i]
			.equals("Ped.") ? 1 : 0;
		if (setPhaseRecall2PedN[i].equals("Ped.")) {
		    setPhaseRecall2PedNInt[i] = 1;
		} else {
		    setPhaseRecall2PedNInt[i] = 0;
		}
		data[i] = setPhaseRecall2PedN[i].equals("Ped.") ? 1 : 0;
		if (setPhaseRecall2PedN[i].equals("Ped.")) {
		    data[i] = 1;
		} else {
		    data[i] = 0;
		}

		phaseRecall2MaxNInt[i] = setPhaseRecall2PedN[i].equals("Max.") ? 1
			: 0;
		if (setPhaseRecall2PedN[i].equals("Max.")) {
		    phaseRecall2MaxNInt[i] = 1;
		} else {
		    phaseRecall2MaxNInt[i] = 0;
		}
		maxRecallData[i] = setPhaseRecall2PedN[i].equals("Max.") ? 1 : 0;
		if (setPhaseRecall2PedN[i].equals("Max.")) {
		    maxRecallData[i] = 1;
		} else {
		    maxRecallData[i] = 0;
		}

		phaseRecallOnN[i] = setPhaseRecall2PedN[i].equals("Min.") ? 1 : 0;
		if (setPhaseRecall2PedN[i].equals("Min.")) {
		    phaseRecallOnN[i] = 1;
		} else {
		    phaseRecallOnN[i] = 0;
		}
		minRecallData[i] = setPhaseRecall2PedN[i].equals("Min.") ? 1 : 0;
		if (setPhaseRecall2PedN[i].equals("Min.")) {
		    minRecallData[i] = 1;
		} else {
		    minRecallData[i] = 0;
		}

	    }
	    writeData(data, csv);
	    writeData(maxRecallData, csv);
	    writeData(minRecallData, csv);
	    facility.getIntersectionList().get(intersectionNumber)
		    .setPhaseRecall2PedN(setPhaseRecall2PedNInt);
	    facility.getIntersectionList().get(intersectionNumber)
		    .setPhaseRecall2MaxN(phaseRecall2MaxNInt);
	    facility.getIntersectionList().get(intersectionNumber)
		    .setPhaseRecallOnN(phaseRecallOnN);

	    data = new Object[9];
	    data[0] = "Dual Entry (1=On)";
	    String[] setPhaseDualEntryN = getRowValueinString_Size9(
		    phaseSettingTable, 11);
	    int[] setPhaseDualEntryNInt = new int[9];
	    for (int i = 1; i < setPhaseDualEntryN.length; i++) {
		// The match is exact on "Yes", as for the protected right below, and the
		// selection table matches "yes" ignoring case. Table editors must produce these exact
		// strings.
		setPhaseDualEntryNInt[i] = setPhaseDualEntryN[i].equals("Yes") ? 1
			: 0;
		data[i] = setPhaseDualEntryN[i].equals("Yes") ? 1 : 0;
	    }
	    writeData(data, csv);
	    facility.getIntersectionList().get(intersectionNumber)
		    .setPhaseDualEntryN(setPhaseDualEntryNInt);

	    // ROW 12 - PROTECTED RIGHT TURN
	    String[] protTurnVal = getRowValueinString_Size9(phaseSettingTable, 12);
	    int[] setProtTurn = new int[9];
	    // Only the exact text "Yes" sets the flag, so "n.a.", "No" and the empty T+R cells give 0.
	    for (int i = 1; i < protTurnVal.length; i++)
		setProtTurn[i] = protTurnVal[i].equals("Yes") ? 1 : 0;
	    facility.getIntersectionList().get(intersectionNumber)
		    .setPhaseProtRightN(setProtTurn);

	    // SELECTION CHOICE
	    String[] simultaneousGap = new String[2];
	    simultaneousGap[0] = (String) selectionTable.getModel().getValueAt(0,
		    1);
	    simultaneousGap[1] = (String) selectionTable.getModel().getValueAt(0,
		    2);
	    int[] setPhaseGapOutN = new int[9];
	    // Column 1 sets phases 1 to 4 and column 2 sets phases 5 to 8. The match ignores case, so
	    // the seeded "YES" counts as on.
	    setPhaseGapOutN[4] = simultaneousGap[0].equalsIgnoreCase("yes") ? 1
		    : 0;
	    setPhaseGapOutN[3] = setPhaseGapOutN[4];
	    setPhaseGapOutN[2] = setPhaseGapOutN[4];
	    setPhaseGapOutN[1] = setPhaseGapOutN[4];
	    setPhaseGapOutN[8] = simultaneousGap[1].equalsIgnoreCase("yes") ? 1
		    : 0;
	    setPhaseGapOutN[7] = setPhaseGapOutN[8];
	    setPhaseGapOutN[6] = setPhaseGapOutN[8];
	    setPhaseGapOutN[5] = setPhaseGapOutN[8];
	    facility.getIntersectionList().get(intersectionNumber)
		    .setPhaseGapOutN(setPhaseGapOutN);
	    int[] phaseGapOutN = facility.getIntersectionList()
		    .get(intersectionNumber).getPhaseGapOutN();
	    data = new Object[9];
	    data[0] = "Simultaneous Gap Out (1=On)";
	    for (int movement = 1; movement <= 8; movement++) {
		data[movement] = phaseGapOutN[movement];
	    }
	    writeData(data, csv);
	    String[] dallasPhasing = new String[2];
	    dallasPhasing[0] = (String) selectionTable.getModel().getValueAt(1, 1);
	    dallasPhasing[1] = (String) selectionTable.getModel().getValueAt(1, 2);
	    int[] setPhaseDallasN = new int[9];
	    // Same split as gap-out: column 1 of the Dallas row covers phases 1 to 4 and column 2
	    // covers 5 to 8. An empty cell gives 0.
	    setPhaseDallasN[4] = dallasPhasing[0].equalsIgnoreCase("yes") ? 1 : 0;
	    setPhaseDallasN[3] = setPhaseDallasN[4];
	    setPhaseDallasN[2] = setPhaseDallasN[4];
	    setPhaseDallasN[1] = setPhaseDallasN[4];

	    setPhaseDallasN[8] = dallasPhasing[1].equalsIgnoreCase("yes") ? 1 : 0;
	    setPhaseDallasN[7] = setPhaseDallasN[8];
	    setPhaseDallasN[6] = setPhaseDallasN[8];
	    setPhaseDallasN[5] = setPhaseDallasN[8];

	    facility.getIntersectionList().get(intersectionNumber)
		    .setPhaseDallasN(setPhaseDallasN);
	    int[] phaseDallasN = facility.getIntersectionList()
		    .get(intersectionNumber).getPhaseDallasN();
	    data = new Object[9];
	    data[0] = "Dual Entry (1=On)";
	    for (int movement = 1; movement <= 8; movement++) {
		data[movement] = phaseDallasN[movement];
	    }
	    writeData(data, csv);

	    int[] phaseProtRightN = facility.getIntersectionList()
		    .get(intersectionNumber).getPhaseProtRightN();
	    data = new Object[9];
	    data[0] = "Prot. Right Turn (1=Yes)";
	    for (int movement = 1; movement <= 8; movement++) {
		data[movement] = phaseProtRightN[movement];
	    }
	    writeData(data, csv);
	    // Coordination
	    facility.getIntersectionList().get(intersectionNumber)
		    .setOffset(returnFloat(coordTable.getModel().getValueAt(0, 2)));
	    // Cycle length comes from the facility, not from any table on this panel.
	    facility.getIntersectionList().get(intersectionNumber)
		    .setCycleLength(facility.getCycleLength());
	    // "Fixed" gives 1; "Floating" or an empty cell gives 0.
	    int forceMode = 0;
	    String modeText = (String) coordTable.getModel().getValueAt(0, 6);
	    if ((modeText != null) && ("Fixed".equals(modeText))) {
		forceMode = 1;
	    }
	    facility.getIntersectionList().get(intersectionNumber)
	    	.setForceMode(forceMode);
	    // The reference phase text "2" or "6" is parsed to an int, so this cell must hold digits.
	    String refPhase = (String) coordTable.getModel().getValueAt(1, 6);
	    facility.getIntersectionList().get(intersectionNumber)
	    	.setReferencePhase(Integer.parseInt(refPhase));
	    String offset = (String) coordTable.getModel().getValueAt(0, 4);
	    // Any offset reference containing "Beg" gives reference point 1; "End of Green" or an
	    // empty cell gives 0.
	    if ((offset != null) && (offset.contains("Beg"))) {
	    facility.getIntersectionList().get(intersectionNumber).setReferencePoint(1);
	    } else {
	    facility.getIntersectionList().get(intersectionNumber).setReferencePoint(0);
	    }
	    
	    float[] phaseIntergreenN = new float[9];
	    float[] phaseYellowN = facility.getIntersectionList()
		    .get(intersectionNumber).getPhaseYellowN();
	    float[] phaseRedClearN = facility.getIntersectionList()
		    .get(intersectionNumber).getPhaseRedClearN();

	    // Intergreen is yellow plus red clearance per phase: the defaults give 3 + 0 = 3 for the
	    // left-turn phases and 4 + 0 = 4 for the others.
	    for (int i = 1; i <= 8; i++) {
		phaseIntergreenN[i] = phaseYellowN[i] + phaseRedClearN[i];
	    }

	    facility.getIntersectionList().get(intersectionNumber)
		    .setPhaseIntergreenN(phaseIntergreenN);
	    // Workzone
	    Intersection curInt = facility.getIntersectionList().get(
		    intersectionNumber);
	    float[] intAWZLaneWidthN = new float[19];
	    float[] intAWZnumberLanesN = new float[19];

	    // j = 2, 5, 8, 11 walks the four approach groups, covering columns j - 1 to j + 1. Only
	    // the group's first column is read for the flag and the width, which the work zone model
	    // keeps equal across the group.
	    for (int j = 2; j <= 11; j = j + 3) {
		int i = j;
		float temp = returnFloat(workzoneTable.getModel().getValueAt(1,
			i - 1));
		String temp2 = (String) workzoneTable.getModel().getValueAt(0,
			i - 1);
		// With "NO", the group's widths stay 0, which makes the saturation flow loop skip the work
		// zone factor for those movements.
		if (temp2.equals("NO"))
		    temp = 0;
		else {
		    intAWZLaneWidthN[Constants.H2N[j - 1]] = temp;
		    intAWZLaneWidthN[Constants.H2N[j]] = temp;
		    intAWZLaneWidthN[Constants.H2N[j + 1]] = temp;
		}
		// get number of lanes that are open
		temp = facility.getIntersectionList().get(intersectionNumber)
			.getIntLanesN()[Constants.H2N[i - 1]]
			+ facility.getIntersectionList().get(intersectionNumber)
				.getIntLanesN()[Constants.H2N[i]]
				- returnFloat(workzoneTable.getModel().getValueAt(2,
					i - 1))
				- returnFloat(workzoneTable.getModel().getValueAt(2,
					i));
		// Open lanes are the lanes of the group's first two movements minus the row 2 entries of
		// those two columns, floored at 0: lanes 1 and 2 with entries 1 and 2 give 0, and lanes 1
		// and 2 with entries 0 and 1 give 2.
		if (temp < 0)
		    temp = 0;
		intAWZnumberLanesN[Constants.H2N[j - 1]] = temp;
		intAWZnumberLanesN[Constants.H2N[j]] = temp;
		intAWZnumberLanesN[Constants.H2N[j + 1]] = temp;
	    }

	    // Only movements with lanes get a computed value here. Others keep what the intersection
	    // already held until the borrowing loop below.
	    for (int i = 1; i <= 12; i++) {
		int ii = Constants.H2N[i];
		if (curInt.getIntLanesN()[ii] > 0) {
		    float temp = 1.0f;
		    // The width factor is 0.96 below 10 ft, 1.04 above 12.9 ft and 1 otherwise, so 12 ft
		    // leaves the base rate unchanged.
		    if (intLaneWidthN[ii] < 10) {
			temp = 0.96f;
		    }
		    if (intLaneWidthN[ii] > 12.9f) {
			temp = 1.04f;
		    }
		    // Starts from the facility's base saturation flow rate times the width factor; each
		    // correction below multiplies this slot in place.
		    curInt.getIntSatFlowN()[ii] = facility.getSatFlowRate()
			    * temp;
		    // Correct for Heavy Vehicles
		    temp = 100 / (100 + curInt.getIntPctHeavyVehN()[ii]
			    * (facility.getHeavyVehEquivalency() - 1));
		    // The heavy vehicle factor is 100 / (100 + P(E - 1)), with P the percentage and E the
		    // facility's equivalency: P = 5 and E = 2 give 100 / 105 ≈ 0.952.
		    curInt.getIntSatFlowN()[ii] = curInt.getIntSatFlowN()[ii]
			    * temp;
		    // Correct for Grade
		    temp = 1 - intPctGradeN[ii] / 200;
		    // The grade factor is 1 - g/200: a grade of 4 gives 0.98 and a grade of -2 gives 1.01.
		    curInt.getIntSatFlowN()[ii] = curInt.getIntSatFlowN()[ii]
			    * temp;
		    // Correct for Area Type
		    // the area type is stored as the index of its combo box: "1" is CBD
		    if (facility.getAreaType().equals("1")) {
			temp = 0.90f;
		    } else
			temp = 1.0f;
		    curInt.getIntSatFlowN()[ii] = curInt.getIntSatFlowN()[ii]
			    * temp;
		    // Correct for Workzone
		    if (intAWZLaneWidthN[ii] > 0) {
			// The work zone factor is 0.858 · x · y, capped at 1, with x = 1 / (1 - 0.0057(w -
			// 12)) and y = 1 / (1 + 0.0402n). Width 12 with 0 open lanes gives x = y = 1 and a
			// factor of 0.858. Width 11 with 1 lane gives about 0.858 × 0.9943 × 0.9614 ≈ 0.820.
			float x = 1 / (1 - 0.0057f * (intAWZLaneWidthN[ii] - 12));
			float y = 1 / (1 + 0.0402f * intAWZnumberLanesN[ii]);
			float z = 0.858f * x * y;
			if (z > 1)
			    z = 1;
			curInt.getIntSatFlowN()[ii] = curInt.getIntSatFlowN()[ii]
				* z;
		    }
		    // Correct for Adjustment Factor
		    if (adjustmentTable.isVisible()) {
			// Adjustment row 1 is read at table column i, which belongs to the same movement as
			// slot H2N[i].
			curInt.getIntSatFlowN()[ii] = curInt.getIntSatFlowN()[ii]
				* Util.returnFloat(adjustmentTable.getModel()
					.getValueAt(1, i));
		    }
		}
	    }
	    // Movements with volume but no own lanes take their inputs from a
	    // movement of the same approach that has lanes
	    for (int i = 1; i <= 12; i++) {
		int ii = Constants.H2N[i];
		int mLeft = 0;
		int mThru = 0;
		int mRight = 0;
		// Groups each slot with its approach siblings as left, through and right slots, so the
		// fallback below stays inside one approach.
		if (ii == 1 || ii == 6 || ii == 16) {
		    mLeft = 1;
		    mThru = 6;
		    mRight = 16;
		} else if (ii == 5 || ii == 2 || ii == 12) {
		    mLeft = 5;
		    mThru = 2;
		    mRight = 12;
		} else if (ii == 3 || ii == 8 || ii == 18) {
		    mLeft = 3;
		    mThru = 8;
		    mRight = 18;
		} else if (ii == 7 || ii == 4 || ii == 14) {
		    mLeft = 7;
		    mThru = 4;
		    mRight = 14;
		}
		// Acts only on a movement that has volume but no lanes, and only when some sibling in its
		// approach has lanes.
		if (curInt.getIntLanesN()[ii] == 0
			&& curInt.getIntVolumeN()[ii] > 0) {
		    if (curInt.getIntLanesN()[mLeft] + curInt.getIntLanesN()[mThru]
			    + curInt.getIntLanesN()[mRight] > 0) {
			int mMvmt = 0;
			// Left borrows from through, otherwise from right; through from left, otherwise right;
			// right from through, otherwise left. The group's lane sum is positive and this
			// movement has none, so the fallback is reached only when the preferred sibling also
			// has none, which means the chosen sibling has lanes. For example, right 16 with 10
			// veh/h and no lanes takes its values from 6 when 6 has 2 lanes.
			if (ii == mLeft) {
			    if (curInt.getIntLanesN()[mThru] > 0) {
				mMvmt = mThru;
			    } else {
				mMvmt = mRight;
			    }
			} else if (ii == mThru) {
			    if (curInt.getIntLanesN()[mLeft] > 0) {
				mMvmt = mLeft;
			    } else {
				mMvmt = mRight;
			    }
			} else if (ii == mRight) {
			    if (curInt.getIntLanesN()[mThru] > 0) {
				mMvmt = mThru;
			    } else {
				mMvmt = mLeft;
			    }
			}
			// Writes through the arrays that the intersection's getters return, copying nine input
			// kinds, saturation flow included, from the chosen sibling.
			curInt.getIntPctHeavyVehN()[ii] = curInt
				.getIntPctHeavyVehN()[mMvmt];
			curInt.getIntStartUpLostTimeN()[ii] = curInt
				.getIntStartUpLostTimeN()[mMvmt];
			curInt.getIntEndUseN()[ii] = curInt.getIntEndUseN()[mMvmt];
			curInt.getIntPlatoonRatioN()[ii] = curInt
				.getIntPlatoonRatioN()[mMvmt];
			curInt.getIntFilterFactorN()[ii] = curInt
				.getIntFilterFactorN()[mMvmt];
			curInt.getIntInitialQueN()[ii] = curInt.getIntInitialQueN()[mMvmt];
			curInt.getIntSpeedLimitN()[ii] = curInt.getIntSpeedLimitN()[mMvmt];
			curInt.getIntSatFlowN()[ii] = curInt.getIntSatFlowN()[mMvmt];
			curInt.getIntDetectorLengthN()[ii] = curInt
				.getIntDetectorLengthN()[mMvmt];
		    }
		}
	    }

	    // CHECK FOR ERROR
	    for (int i = 1; i <= 12; i++) {
		// Reports, on standard output, movements that have lanes or volume but a saturation flow
		// below 1; nothing is changed or thrown.
		int ii = Constants.H2N[i];
		if ((curInt.getIntLanesN()[ii] > 0)
			&& (curInt.getIntSatFlowN()[ii] < 1)) {
		    System.out
			    .println("Lanes Present but no saturation flow rate at intersection: "
				    + intersectionNumber
				    + ", Movement: "
				    + ii);
		}
		if ((curInt.getIntVolumeN()[ii] > 0)
			&& (curInt.getIntSatFlowN()[ii] < 1)) {
		    System.out
			    .println("Volume Present but no saturation flow rate at intersection: "
				    + intersectionNumber
				    + ", Movement: "
				    + ii);

		}
	    }
    }


	
	/**
	 * Cells are cast to String, so only text rows such as lane assignment and parking belong here.
	 * Null cells become "", and slots that H2N never names stay null.
	 */
	private String[] getRowValueinString(final JTable table, final int i){
		final String[] returnArray = new String[19];
		String temp;
		for(int j = 1; j <= 12; j++ ){
			temp = (String) table.getModel().getValueAt(i, j);
			if(temp == null){
				temp = "";
			}
			returnArray[Constants.H2N[j]] = temp;
		}
		return returnArray;
	}
	
	/**
	 * Seeded "YES" in column 1 stays "YES". Column 7 holds null, which becomes "" and then "Yes".
	 * Column 2 holds "" and stays "", because only the four listed columns get the default.
	 */
	private String[] getRowValueinStringforRightTurnInfluenceN(final JTable table, final int i){
		final String[] returnArray = new String[19];
		String temp;
		for(int j = 1; j <= 12; j++ ){
			temp = (String) table.getModel().getValueAt(i, j);
			if(temp == null){
				temp = "";
			}
			// columns 1, 4, 7 and 10 default to "Yes" when left blank
			if((j==1 || j==4 || j==7 || j==10) && temp.trim().isEmpty()){
				temp = "Yes";
			}
			returnArray[Constants.H2N[j]] = temp;
		}
		return returnArray;
		
	}
	
	/**
	 * Eight phase columns go into slots C2N[0] to C2N[7] of a 9-slot array; null cells become ""
	 * and unnamed slots stay null.
	 */
	private String[] getRowValueinString_Size9(final JTable table, final int i){
		final String[] returnArray = new String[9];
		String temp;
		for(int j = 1; j <= 8; j++ ){
			temp = (String) table.getModel().getValueAt(i, j);
			if(temp == null){
				temp = "";
			}
			returnArray[Constants.C2N[j-1]] = temp;
		}
		return returnArray;
	}
	
	/**
	 * Lane counts come back from the combo as text and are parsed; any other value must be an
	 * Integer to pass the cast.
	 */
	private int[] getRowValueinInt(final JTable table, final int i){
		final int[] temp = new int[19];
		Object val;
		for(int j = 1; j <= 12; j++ ){
			val = table.getModel().getValueAt(i, j);
			if(val instanceof String){
				temp[Constants.H2N[j]] = Integer.parseInt((String)val);
			}else{
				temp[Constants.H2N[j]] = (int) table.getModel().getValueAt(i, j);
			}
		}
		return temp;
	}
	
	/**
	 * Uses returnFloat, so Float, Integer and numeric text all work, a blank cell gives 0, and
	 * other types also give 0.
	 */
	private float[] getRowValueinFloat(final JTable table, final int i){
		final float[] temp = new float[19];

		for(int j = 1; j <= 12; j++ ){
			temp[Constants.H2N[j]] = returnFloat(table.getModel().getValueAt(i, j));
		}
		return temp;
	}
	
	/**
	 * A "Presence" type keeps the typed length, for example 40. "Pulse" gives 1 and "No det."
	 * gives 0 whatever length the cell holds.
	 */
	private float[] getRowValueinFloatforDetectorLengthN(final JTable table, final int i){
		final float[] temp = new float[19];
		String strJ;
		for(int j = 1; j <= 12; j++ ){
			// the row above holds the detector type, which overrides the length
			strJ = (String) (table.getModel().getValueAt(i-1, j));
			temp[Constants.H2N[j]] = returnFloat(table.getModel().getValueAt(i, j));
			if(strJ != null && strJ.trim().equals("Pulse")){
				temp[Constants.H2N[j]] = (float) 1.0;
			}else if(strJ != null && strJ.trim().equals("No det.")){
				temp[Constants.H2N[j]] = (float) 0.0;
			} 
		}
		return temp;
	}
	
	/**
	 * Zero or negative factors become 1: the seeded 0.0 in the left and right columns is stored as
	 * 1, and 0.95 stays 0.95.
	 */
	private float[] getRowValueinFloatforLaneUseFactorN(final JTable table, final int i){
		final float[] temp = new float[19];
		for(int j = 1; j <= 12; j++){
			float temp2 = returnFloat(table.getModel().getValueAt(i, j));
			if (temp2 <= 0){
				temp2 = 1;
			}
			temp[Constants.H2N[j]] = temp2;
		}
		return temp;
	}
	
	/**
	 * Float counterpart of getRowValueinString_Size9, mapping the eight phase columns through C2N.
	 */
	private float[] getRowValueinFloat_Size9(final JTable table, final int i){
		final float[] temp = new float[9];
		for(int j = 1; j <= 8; j++ ){
			temp[Constants.C2N[j-1]] = returnFloat(table.getModel().getValueAt(i, j));
		}
		return temp;
	}
	
	/**
	 * A length of 1800 minus 80 gives "1720.0" in row 7 of the first direction for bound 2,
	 * otherwise of the second. The text goes through the segment model, which has no branch for
	 * row 7 and stores it as passed.
	 */
	public void setAdjustedLength(final int subtractLength, final int bound){
		float linkLength = returnFloat(segmentTable.getModel().getValueAt(4, 1));
		linkLength -= subtractLength;
		if(bound == 2){
			segmentTable.getModel().setValueAt(Float.toString(linkLength), 7, 1);
		}else{
			segmentTable.getModel().setValueAt(Float.toString(linkLength), 7, 2);
		}
	} 
	
	
	
	/**
	 * Float and Integer values are converted, blank text gives 0, and other text is parsed, which
	 * throws on non-numeric input. Any other type, null included, gives 0.
	 */
	private float returnFloat(final Object val) {
		float returnValue = 0;
		if(val instanceof Float){
			returnValue = (float) val;
		} else if(val instanceof String){
			if(((String)val).trim().length() == 0) {
				returnValue = 0;
			}else{
				returnValue = (Float.parseFloat((String) val));
			}
		}else if(val instanceof Integer){
			returnValue = (int) val;
		}
		return returnValue;
	}

	/**
	 * Adds this intersection's width to the link length, so 1800 + 80 gives "1880.0". Bound 2
	 * writes the through column 2 and any other value writes column 5. The write passes through
	 * the row 7 listener.
	 */
	public void setTurnBayLength(float linkLength, final int bound){
		linkLength += this.intersectionWidth;
		if(bound == 2){
			intersectionTable.getModel().setValueAt(Float.toString(linkLength), 7, 2);
		}else{
			intersectionTable.getModel().setValueAt(Float.toString(linkLength), 7, 5);
		}
	}
	
	/**
	 * Bound 3 writes columns 4 to 6 and any other bound writes columns 1 to 3 of the speed limit
	 * row, each as text. Those columns are at most 6, so the model's neighbour copying for columns
	 * above 6 does not apply.
	 */
	public void setSpeedLimit(final float linkLength, final int bound){
		int firstRow = 0;
		if(bound == 3){
			firstRow = 3;
		}
		for(int i = 1; i <= 3; i++){
			intersectionTable.getModel().setValueAt(Float.toString(linkLength), 22, firstRow + i);
		}
	}
	
	/**
	 * Goes through the segment model's setValueAt, so the value must be numeric text and the row
	 * 1, 2 and 4 to 6 side effects run.
	 */
	public void setSegmentValue(final Object _input, final int row, final int col){
		segmentTable.getModel().setValueAt(_input, row, col);
	}
	
	public void setAccessTableValue(final Object _input, final int row, final int col){
		accessTable.getModel().setValueAt(_input, row, col);
	}
	
	/**
	 * Goes through the intersection model, so edits to rows 3, 13, 22, 27 and 32 trigger their
	 * side effects and row 7 writes are checked by the listener.
	 */
	public void setIntersectionValue(final Object _input, final int row, final int col){
		intersectionTable.getModel().setValueAt(_input, row, col);
	}
	
	public void setInterWidthTableValue(final Object _input, final int row, final int col){
		interWidthTable.getModel().setValueAt(_input, row, col);
	}
	
	public void setPhaseSettingValue(final Object _input, final int row, final int col){
		phaseSettingTable.getModel().setValueAt(_input, row, col);
	}
	
	public void setSelectionTableValue(final Object _input, final int row, final int col){
		selectionTable.getModel().setValueAt(_input, row, col);
	}
	
	public void setCoordSettingValue(final Object _input, final int row, final int col){
		coordTable.getModel().setValueAt(_input, row, col);
	}
	
	public String getStreetName(){
		return streetName;
	}
	
	/**
	 * Only the field changes; the street table cell and the graphic panel keep their old text,
	 * unlike an edit made in the table.
	 */
	public void setStreetName(final String name){
		this.streetName = name;
	}
	
	/**
	 * Segment panels never build the adjustment table, so the null check makes this a no-op for
	 * them.
	 */
	public void setAdjustmentTableVisible(final boolean input){
		if(adjustmentTable != null){
			adjustmentTable.setVisible(input);
		}
	}
	
	/**
	 * Arrays indexed 0 to 11 fill table columns 1 to 12, so each must hold at least 12 entries.
	 * These values become the factors that setIntersectionData reads while the table is visible.
	 */
	public void setAdjustmentFactors(final ReliabilityAdjFacotrs adjustmentFactors ){
		final float[] demandAdj = adjustmentFactors.getDemandAdj(); 
		final float[] freeFlowAdj = adjustmentFactors.getFreeFlowAdj();
		final float[] satFlowRateAdj = adjustmentFactors.getSatFlowRateAdj();
		final float[] leftTurnAdj =  adjustmentFactors.getleftTurnAdj();
		final int[] laneAdj = adjustmentFactors.getLaneAdj();
		for(int i = 0; i < 12; i++){
			this.adjustmentTable.setValueAt(satFlowRateAdj[i], 1, i + 1);
			this.adjustmentTable.setValueAt(laneAdj[i], 2, i + 1);
			this.adjustmentTable.setValueAt(freeFlowAdj[i], 3, i + 1);
			this.adjustmentTable.setValueAt(demandAdj[i], 4, i + 1);
			this.adjustmentTable.setValueAt(leftTurnAdj[i], 5, i + 1);
		}
		this.adjustmentTable.repaint();
	}

	/**
	 * Writes nothing unless isDebug is true. Then it dumps the movement and phase tables, or the
	 * segment table, through Util.toExcel under a heading with the panel's number.
	 */
	public void writeDataToExcel(FileWriter inputCsv) throws IOException{
		if(isDebug == false){
			return;
		}
		if(isIntersection){
			inputCsv.write("\n");
			inputCsv.write("INTERSECTION " + intersectionNumber);
			inputCsv.write("\n\n");
			Util.toExcel(intersectionTable, inputCsv);
			inputCsv.write("\n");
			Util.toExcel(phaseSettingTable,inputCsv);
		}else{
			inputCsv.write("\n");
			inputCsv.write("SEGMENT " + segmentNumber);
			inputCsv.write("\n\n");
			Util.toExcel(segmentTable, inputCsv);
		}
		
		
	}
	
	/**
	 * Writes nothing while the main panel reports the reliability view as visible. Otherwise each
	 * element's toString is followed by a comma and the row ends with a newline, so every CSV row
	 * ends with a trailing comma. An IOException is printed and the row may be left partly
	 * written.
	 */
	private void writeData(Object objData[], FileWriter writer){
		System.out.println("1" + isDebug);
		
		
		if(MainWindow.getMainPanel().isReliabilityVisible()){
			System.out.println("12");
			return;
		}
		try{
			for(int i=0;i<objData.length;i++){
				String data = objData[i].toString();
				writer.write(data+",");
				System.out.println(objData[i].toString());
			}
			writer.write("\n");
		}
		catch(IOException e){
			System.out.println("ERROR");
			e.printStackTrace();
		}
	}
}
