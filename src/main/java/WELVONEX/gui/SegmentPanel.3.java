package WELVONEX.gui;
import WELVONEX.information.CustomCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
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

/**
 * Panel of editable input tables for one intersection. Cell colours show editability, and several
 * edits propagate to related cells or re-enable and disable other rows.
 */
public class SegmentPanel extends JPanel {
	private JTable intersectionTable;
	private JTable selectionTable;
	private JTable coordTable;
	private JTable workzoneTable;
	private JTable interWidthTable;
	private JTable phaseSettingTable;
	private JPanel innerPanel = new JPanel();
	/**
	 * Holds the last width accepted by the width table; it is 0 until the first accepted edit,
	 * while the width cell itself starts at 80.
	 */
	private int intersectionWidth = 0;
	private int intersectionNumber = 0;
	private String intersectionName = "";
	
	//These are the colors being used for the table cells.
	private Color nonEditablecolor = new Color(222, 222, 222);
	private Color gridColor = new Color(200, 200, 200);
	/**
	 * Background for locked protected right turn cells in the phase setting table.
	 */
	private Color unmodifiableCell = new Color(255, 255, 100);
	private Color highlightColor = new Color(210, 255, 255);
	private Color plainColor = new Color(255, 255, 255);
	

	/**
	 * Intersection table columns 1-3 and 7-9, the first and third approach groups, drawn in
	 * highlightColor.
	 */
	private ArrayList<Integer> highlightInterCols = 
			new ArrayList<Integer>(Arrays.asList(1, 2, 3, 7, 8, 9));
	//Columns listed as disabled for each row of the intersection table
	private HashMap<Integer, ArrayList<Integer>> disabledCells = new HashMap<>();
	//Table row 6
	private ArrayList<Integer> noOfReceivingLanes = 
			new ArrayList<Integer>(Arrays.asList(1, 3, 4, 6, 7, 9, 10, 12));
	//Table row 5
	private ArrayList<Integer> avgLaneWidth = new ArrayList<Integer>();
	//Table row 14
	private ArrayList<Integer> startupLostTime = new ArrayList<Integer>();
	/**
	 * Table row 15
	 */
	private ArrayList<Integer> extEffGreenTime = new ArrayList<Integer>();
	//Table row 10
	private ArrayList<Integer> rightTurnOnRed = 
			new ArrayList<Integer>(Arrays.asList(1, 2, 4, 5, 7, 8, 10, 11));
	//Table row 16
	private ArrayList<Integer> platoonRatio =
			new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4, 5, 6));
	//Table row 22
	private ArrayList<Integer> speedLimit = new ArrayList<Integer>();
	//Table row 17
	private ArrayList<Integer> upstreamFiltering = 
			new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4, 5, 6));
	//Table row 18
	private ArrayList<Integer> pedestrian = 
			new ArrayList<Integer>(Arrays.asList(1, 3, 4, 6, 7, 9, 10, 12));
	//Table row 19
	private ArrayList<Integer> bicycleVolume = 
			new ArrayList<Integer>(Arrays.asList(1, 3, 4, 6, 7, 9, 10, 12));
	//Table row 21
	private ArrayList<Integer> initialQueue = new ArrayList<Integer>();
	//Table row 27
	private ArrayList<Integer> parkingPresent = 
			new ArrayList<Integer>(Arrays.asList(2, 5, 8, 11));
	//Table row 28
	private ArrayList<Integer> parkingManeuvar = 
			new ArrayList<Integer>(Arrays.asList(2, 5, 8, 11)); 
	//Table row 29
	private ArrayList<Integer> busStoppingRt = 
			new ArrayList<Integer>(Arrays.asList(1, 2, 4, 5, 7, 8, 10, 11));
	//Table row 30
	private ArrayList<Integer> approachGrade = 
			new ArrayList<Integer>(Arrays.asList(1, 3, 4, 6, 7, 9, 10, 12));
	//Table row 32
	private ArrayList<Integer> stopDetPresent = 
			new ArrayList<Integer>(Arrays.asList(2, 3, 5, 6));
	//Table row 33
	private ArrayList<Integer> stopDetlength = 
			new ArrayList<Integer>(Arrays.asList(2, 3, 5, 6));

	/**
	 * Builds the segment's input tables and stacks them vertically in this order: name and width,
	 * approach header, the 34-row intersection table, the adjustment table, work zone, ring
	 * barrier, phase settings, gap-out and Dallas selections, coordination. disabledCells is
	 * filled here before the intersection model that reads it is created.
	 */
	public void addIntersectionTable() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		//highlights the editable cells
		DefaultTableCellRenderer centerRender = 
				new DefaultTableCellRenderer() {
					// The renderer returns one shared component for every cell, so foreground and
					// background are set on every call; otherwise the last cell's colour would
					// carry over. Column 0 always gets the grey background, even where the model
					// reports it editable.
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
		// With no name entered yet, the name cell shows "Intersection " followed by
		// intersectionNumber.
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
			public void setValueAt(Object aValue, int row, int column) {
				if (row == 1 && column == 1) { 
					int value = 0;
					value = Integer.parseInt((String)aValue);
					// Only widths from 25 to 150 ft are accepted. Anything else returns before the
					// cell, the field or the turn bay length change, so the cell keeps its old
					// width. Text that is not an integer makes parseInt throw
					// NumberFormatException.
					if(value <= 24 || value >= 151) 
						return;
					// The through length in row 7, column 2 includes the intersection width, so
					// the old width is taken out and the new one added. For example, 1880 with a
					// width of 80 changed to 100 gives 1880 - 80 + 100 = 1900. The old width is
					// whatever intersectionWidth held, starting from its initial 0.
					float prevInterWidth = new Float(intersectionWidth);
					intersectionWidth = value;
					super.setValueAt(aValue, row, 1);
					MainWindow.getMainPanel().refreshPanel();
					//update the turn bay or segment length once the intersection 
					//width is changed.
					float newTurnBay = 
							returnFloat(intersectionTable.getValueAt(7, 2)) 
							- prevInterWidth + intersectionWidth;
					// This goes through the intersection model's setValueAt and so also fires its
					// model listener.
					intersectionTable.setValueAt(newTurnBay, 7, 2);
				}
				else if(row == 0 && column == 1) { 
					// The name is kept in the field so a rebuilt table shows it, and is pushed to
					// the graphic panel at once.
					intersectionName = (String)aValue;
					InternalPanel.getGraphicPanel().
					setIntersectiontName(intersectionName);
				}
				// Stores the name, or for a width edit stores the accepted width a second time.
				super.setValueAt(aValue, row, column);
			}
			public boolean isCellEditable(int row, int column) {  
				if(column == 0)
					return false;
				return true;
			}
		};
		interWidthTable = new WelvonexTable(interWidthModel);
		// AUTO_RESIZE_OFF keeps columns at their preferred widths instead of stretching them to
		// the panel width.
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

					@Override
					public void focusLost(FocusEvent arg0) {
						// Commits a half-typed edit when the table loses focus, so the value still
						// reaches setValueAt and its range check.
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
		approachRenderer.setHorizontalAlignment(SwingConstants.LEFT);
		// This centering takes effect wherever centerRender is used, including the width table set
		// up above, because renderers are consulted at paint time.
		centerRender.setHorizontalAlignment(SwingConstants.CENTER);
		//Table1.5 Approach direction table

		String[] approachCols = {"Input", "Val1", "Val2", "Val3", "Val4"};

		Object approachData[][] = { 
				{"<html><b>APPROACH</b></html>", "<html><b>EastBound</b></html>",
					"<html><b>WestBound</b></html>", "<html><b>NorthBound</b></html>",
					"<html><b>SouthBound</b></html>"}
		};
		approachRenderer.setBackground(nonEditablecolor);
		DefaultTableModel tablemodel = 
				new DefaultTableModel(approachData, approachCols) {
			public boolean isCellEditable(int row, int column) {  
				return false;
			}
		};
		JTable appraochTable = new WelvonexTable(tablemodel);
		appraochTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Setting max, min and preferred width to 258 pins the label column so it cannot change
		// size.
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
		
		// Travel direction 1 relabels the headers only: the first two groups become NB and SB, the
		// last two WB and EB. Column order, data and phase numbers stay as given below.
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
		String laneNo[] = {"0", "1", "2", "3", "4", "5", "6"};
		//Combo box for stop detection for Table 1
		String parkingVals[] = {"YES", "NO"};
		String stopDetection[] = {"Presence", "Pulse", "No det."};
		// Column 0 holds the row labels. Columns 1-3, 4-6, 7-9 and 10-12 are the four approach
		// groups, each ordered L, T, R. Row indexes are hard-wired below, e.g. 3 lanes, 7 turn
		// bay, 13 peak hour factor, 22 speed limit, 27 parking, 32 and 33 detection. Rows with
		// fewer than 13 entries, the section headings and the opposing right-turn row, are padded
		// with null by DefaultTableModel.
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

			public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			
				Component rendererComp =
				super.getTableCellRendererComponent(table,
					value, isSelected, hasFocus, row, column);
				boolean cellEditable =
				table.getModel().isCellEditable(row, column);
				
				rendererComp.setForeground(Color.black);
				
				// Editable cells alternate by approach group: highlightInterCols (1-3 and 7-9) are
				// shaded, 4-6 and 10-12 are white, and everything not editable is grey.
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
			intrenderer.setHorizontalAlignment(SwingConstants.CENTER);

			//Left aligns the text
			DefaultTableCellRenderer intRender = new DefaultTableCellRenderer();
			intRender.setBackground(nonEditablecolor);
			intRender.setHorizontalAlignment(SwingConstants.LEFT);
			// The section heading rows (geometry, traffic, approach data and detection headings)
			// are never editable.
			ArrayList interDisabledRows = new ArrayList(Arrays.asList(2, 8, 26, 31));
			DefaultTableModel intermodel = new DefaultTableModel(intersectionData, intcolumnNames) {
				public boolean isCellEditable(int row, int column) {  
					// The label column and rows 0-2 (movement, phase number, first heading) are
					// never editable.
					if(column == 0 || row < 3)
						return false;
					else if(interDisabledRows.contains(row))
						return false;
					else
					{
						//each row and disabled cells
						ArrayList<Integer> disabledColumns = disabledCells.get(row);
						if(disabledColumns != null)
							disabledColumns.contains(column);
					}
					return true;
				}
				public void setValueAt(Object aValue, int row, int column) {
					// The peak hour factor is one value for the whole intersection. The edited
					// value is written to columns 1-12, and the return skips the single-cell write
					// at the end.
					if(row == 13)
					{
						// Writes columns 1 to 12, every column after the label column.
						for(int i=1; i<13; i++)
							super.setValueAt(aValue, row, i);
						return;
					}
					//Turning on or off start up lost time, extension of effective
					//green time and initial queue when the number of lanes are changed
					if(row == 3)
					{
						// The count is stored before it is parsed, so the new value is in the cell
						// when the table repaints.
						super.setValueAt(aValue, row, column);
						
						//get the number of lanes, 0 for N.A.
						int val = 0;
						// Values arrive as String from the laneNo combo and from the initial data,
						// and as Integer otherwise. Any other type throws ClassCastException, and
						// non-numeric text throws NumberFormatException.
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
						// Speed limit copying applies only to columns 7-12, and writes the
						// neighbours on each side of the edited column. For example, an edit in
						// column 8 writes 7, 8 and 9; an edit in column 12 writes 11 and 12, since
						// 12 is the last column. For columns 1-6 only the edited cell changes,
						// through the write at the end.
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
						super.setValueAt(aValue, row, column);
						String val = "NO";
						// Only String values update the row 28 disabled list. "NO" disables this
						// column's parking maneuvers cell; any other text removes one entry for
						// it. A non-String value is stored and nothing else happens.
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
						super.setValueAt(aValue, row, column);
						String val = "Presence";
						if(aValue instanceof String){
							val = (String)aValue;
							// "Presence" re-enables the stop line detector length (row 33) in this
							// column. "Pulse" or "No det." disables it, at most once per column.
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
					super.setValueAt(aValue, row, column);
				}
				
				//Removes the disabled status of the selected cell
				private void removeDisabledCells(int column) {
					removeCells(avgLaneWidth, column, 5);
					removeCells(laneAdjustmentFactor, column, 12);
					removeCells(startupLostTime, column, 14);
					removeCells(extEffGreenTime, column, 15);
					removeCells(initialQueue, column, 21);
					removeCells(speedLimit, column, 22);
					// Stop line detection rows 32 and 33 are re-enabled only for columns 7-12,
					// while addDisabledCell disables them for every column.
					if(column>6)
					{
						removeCells(stopDetPresent, column, 32);
						removeCells(stopDetlength, column, 33);
					}
				}
				
				// Drops columnVal from a disabled-column list and stores the list again under
				// rowVal. getIndex returns a 1-based position, so index-1 is the list position,
				// and because it is an int, ArrayList.remove(int) removes by position, not by
				// Integer value. For example, with [2, 5, 8, 11] and column 8, getIndex gives 3
				// and remove(2) drops the 8. A column not in the list gives -1 and nothing
				// changes.
				void removeCells(ArrayList list, int columnVal, int rowVal) {
					int index = getIndex(list, columnVal);
					if(index > 0)
					{
						list.remove(index-1);
						disabledCells.put(rowVal, list);
					}
				}
				
				// Returns the 1-based position of the first element equal to column, or -1 when it
				// is absent or the list is empty. It never returns 0, so a caller's index > 0 test
				// means "found".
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
					// Needs lists stored under rows 5, 12, 14, 15, 21, 22, 32 and 33, which are
					// put into disabledCells before this model is built; a missing key would make
					// get return null and throw NullPointerException. Each add is guarded by
					// contains, so a column appears at most once and a single removeCells call
					// re-enables it.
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

			intersectionTable = new WelvonexTable(intermodel) {
				
				//Provides environment for a dropdown menu
				public TableCellEditor getCellEditor(int row, int column) {

					// Each call builds a new combo from the String arrays, so edits in rows 3, 4,
					// 27 and 32 store Strings even where the initial data held Integers. This is
					// why the row 3 handling accepts both types.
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
			intersectionTable.setDefaultRenderer(Object.class, intrenderer);

			intersectionTable.setGridColor(gridColor);
			intersectionTable.setShowGrid(true);
			intersectionTable.getModel().addTableModelListener( new TableModelListener() {
				// Runs after every change to the intersection model, including the resets made
				// here. Each setValueAt(0, ...) fires this listener again. That nested call finds
				// nothing to fix because 0 is never greater than a non-negative through length, so
				// the recursion stops and only the outer call shows the dialog. Cells are read
				// through toString and parseInt, so non-numeric text in these cells throws
				// NumberFormatException.
				public void tableChanged(TableModelEvent e)
				{
					boolean error = false;
					// Only the turn bay or segment length row is checked. Within an approach, the
					// left length (columns 1, 4, 7, 10) and the right length (3, 6, 9, 12) may not
					// exceed the through length (2, 5, 8, 11), and an offending turn length is set
					// to 0. For example, left 300 against through 250 makes column 1 become 0. The
					// cell checked is the one stored in row and column by the selection listener,
					// not the cell named by the event.
					if(row == 7){
						if(column == 1){
							if(Integer.parseInt(intersectionTable.getValueAt(row, column).toString()) >
							Integer.parseInt(intersectionTable.getValueAt(row, column + 1).toString())){
								error = true;
								intersectionTable.setValueAt(0, row, column);
							}	
						}
						if(column == 2){
							if(Integer.parseInt(intersectionTable.getValueAt(row, column - 1).toString()) >
							Integer.parseInt(intersectionTable.getValueAt(row, column).toString())){
								error = true;
								intersectionTable.setValueAt(0, row, column - 1);
							}
							if(Integer.parseInt(intersectionTable.getValueAt(row, column + 1).toString()) >
							Integer.parseInt(intersectionTable.getValueAt(row, column).toString())){
								error = true;
								intersectionTable.setValueAt(0, row, column + 1);
							}						
						}
						if(column == 3){
							if(Integer.parseInt(intersectionTable.getValueAt(row, column).toString()) >
							Integer.parseInt(intersectionTable.getValueAt(row, column - 1).toString())){
								error = true;
								intersectionTable.setValueAt(0, row, column);
							}						
						}
						if(column == 4){
							if(Integer.parseInt(intersectionTable.getValueAt(row, column).toString()) >
							Integer.parseInt(intersectionTable.getValueAt(row, column + 1).toString())){
								error = true;
								intersectionTable.setValueAt(0, row, column);
							}						
						}
						if(column == 5){
							if(Integer.parseInt(intersectionTable.getValueAt(row, column - 1).toString()) >
							Integer.parseInt(intersectionTable.getValueAt(row, column).toString())){
								error = true;
								intersectionTable.setValueAt(0, row, column - 1);
							}
							if(Integer.parseInt(intersectionTable.getValueAt(row, column + 1).toString()) >
							Integer.parseInt(intersectionTable.getValueAt(row, column).toString())){
								error = true;
								intersectionTable.setValueAt(0, row, column + 1);
							}						
						}
						// This is the same rule with the comparison written the other way round:
						// column 6, the right length, is reset when it exceeds column 5, the
						// through length. Columns 9 and 12 below follow the same pattern.
						if(column == 6){
							if(Integer.parseInt(intersectionTable.getValueAt(row, column - 1).toString()) <
							Integer.parseInt(intersectionTable.getValueAt(row, column).toString())){
								error = true;
								intersectionTable.setValueAt(0, row, column);
							}						
						}
						if(column == 7){
							if(Integer.parseInt(intersectionTable.getValueAt(row, column).toString()) >
							Integer.parseInt(intersectionTable.getValueAt(row, column + 1).toString())){
								error = true;
								intersectionTable.setValueAt(0, row, column);
							}						
						}
						if(column == 8){
							if(Integer.parseInt(intersectionTable.getValueAt(row, column - 1).toString()) >
							Integer.parseInt(intersectionTable.getValueAt(row, column).toString())){
								error = true;
								intersectionTable.setValueAt(0, row, column - 1);
							}
							if(Integer.parseInt(intersectionTable.getValueAt(row, column + 1).toString()) >
							Integer.parseInt(intersectionTable.getValueAt(row, column).toString())){
								error = true;
								intersectionTable.setValueAt(0, row, column + 1);
							}						
						}
						if(column == 9){
							if(Integer.parseInt(intersectionTable.getValueAt(row, column - 1).toString()) <
							Integer.parseInt(intersectionTable.getValueAt(row, column).toString())){
								error = true;
								intersectionTable.setValueAt(0, row, column);
							}						
						}
						if(column == 10){
							if(Integer.parseInt(intersectionTable.getValueAt(row, column).toString()) >
							Integer.parseInt(intersectionTable.getValueAt(row, column + 1).toString())){
								error = true;
								intersectionTable.setValueAt(0, row, column);
							}						
						}
						if(column == 11){
							if(Integer.parseInt(intersectionTable.getValueAt(row, column - 1).toString()) >
							Integer.parseInt(intersectionTable.getValueAt(row, column).toString())){
								error = true;
								intersectionTable.setValueAt(0, row, column - 1);
							}
							if(Integer.parseInt(intersectionTable.getValueAt(row, column + 1).toString()) >
							Integer.parseInt(intersectionTable.getValueAt(row, column).toString())){
								error = true;
								intersectionTable.setValueAt(0, row, column + 1);
							}						
						}
						if(column == 12){
							if(Integer.parseInt(intersectionTable.getValueAt(row, column - 1).toString()) <
							Integer.parseInt(intersectionTable.getValueAt(row, column).toString())){
								error = true;
								intersectionTable.setValueAt(0, row, column);
							}						
						}
					}
					if(error){
						JOptionPane.showMessageDialog(intersectionTable,
							    "Please make sure the turn lane is not greater than the through lane",
							    "Input Error",
							    JOptionPane.ERROR_MESSAGE);
					}
				}
			}
			);

			// Cell selection is turned back on after being disabled above, so the selection
			// listener below receives events and records the selected row and column for the model
			// listener.
			intersectionTable.setCellSelectionEnabled(true);
			ListSelectionModel cellSelectionModel = intersectionTable.getSelectionModel();
			cellSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			//Remembers the selected cell
			cellSelectionModel.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e){

					// These assignments are what the model listener reads as the cell to validate.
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

			DefaultTableCellRenderer workzoneRenderer = new DefaultTableCellRenderer();
			workzoneRenderer.setBackground(nonEditablecolor);
			workzoneRenderer.setHorizontalAlignment(SwingConstants.LEFT);
			String workzoneColNames[] = {"Input", "Val1", "Val2", "Val3", "Val4", 
					"Val5", "Val6", "Val7", "Val8", "Val9", "Val10", "Val11", "Val12"};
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
						public void setValueAt(Object aValue, int row, int column) {
							// Work zone flag and total approach lane width are one value per
							// approach. An edit anywhere in a group writes all three of its
							// columns, e.g. column 5 writes 4, 5 and 6. Row 2, lanes open, stays
							// per cell.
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
							// Writes the edited cell again; for rows 0 and 1 it was already
							// written by the group copy above.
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

			// innerPanel receives the scroll pane only at the end of this method.
			ring1Panel = new RingPanel(innerPanel, this); 
			panel.add(ring1Panel);
			panel.add(new JSeparator());

			//Intersection 4
			panel.add(Box.createVerticalStrut(20));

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
			// Columns 1-8 are two per approach, left turn then through plus right, with default
			// phases 5, 2, 1, 6, 3, 8, 7, 4. Rows 12 and 13 are the protected right turn rows that
			// isCellEditable can lock.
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
						// Columns 1, 2, 5 and 6 (first and third approach) are shaded to separate
						// approaches. Locked cells fall to the grey branch, because editability is
						// tested first.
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
						public boolean isCellEditable(int row, int column) {  
							// Rows 12 and 13 are locked in the columns listed in protTurnCells;
							// every other cell except the label column is editable.
							if(	column == 0 || 
									(protTurnCells.contains(column) && 
											(row == 12 || row == 13)))
								return false;
							else
								return true;
						}
			};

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
			phaseSettingTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter(){
				@Override
				public void mouseMoved(MouseEvent evt) {
					JTableHeader header = (JTableHeader)evt.getSource();
					TableColumnModel colModel = phaseSettingTable.getColumnModel();

					int vColIndex = colModel.getColumnIndexAtX(evt.getX());

					// getColumnIndexAtX returns -1 when the pointer is past the last column, so no
					// tooltip is set there. Otherwise the tooltip repeats the header label, which
					// may not fit in a 50 px column.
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
			// Reuses the phase table renderer. Columns 1 and 2 are both in intHighlight, so both
			// value cells show highlighted while editable.
			selectionTable.setDefaultRenderer(Object.class, intRend);

			selectionTable.setGridColor(gridColor);
			selectionTable.setShowGrid(true);

			// One combo instance serves both value columns. JTable edits one cell at a time, and
			// DefaultCellEditor sets the combo to the cell's value when editing starts.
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
			Object coordData[][] = {
					{"Coordination settings","Offset, s:", new Integer(0), "Offset Ref.:",
						offsetRef[0], "Force Mode:", forceMode[0]},
						{"","","","","","Reference Phase", RefPhase[0]}
			};

			approachRend.setBackground(nonEditablecolor);
			approachRend.setHorizontalAlignment(SwingConstants.LEFT);
			DefaultTableModel coordModel = 
					new DefaultTableModel(coordData, coordColNames) {
						public boolean isCellEditable(int row, int column) {  
							// Column 0 and the odd columns hold labels ("Offset, s:", "Offset
							// Ref.:", "Force Mode:") and are locked. On row 1 only column 6, the
							// reference phase, is editable.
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

			// The whole stack of tables is added to innerPanel inside a single scroll pane.
			innerPanel.add(new JScrollPane(panel)); //adds prev designed panel to the inner panel created
		}
}
