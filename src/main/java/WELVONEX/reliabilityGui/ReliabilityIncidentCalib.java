/*
 * Builds a tabbed Swing panel of incident calibration inputs. A general tab holds crash-frequency
 * adjustment factors and per-segment and per-intersection crash frequencies, and five weather tabs
 * each hold a 25-row table of event, lane and severity proportions with response, clearance and
 * total times. Every write to a weather model keeps linked cells consistent: complementary
 * proportions, paired lane values, recomputed joint proportions, and totals that add the incident
 * detection time read from row 5 of the factor table. Changing that detection time re-enters every
 * response time in all five weather tables. Callers read results through getJointProportion and
 * getIncidentDurationTime, and load saved values through the set...Table methods.
 */
package WELVONEX.reliabilityGui;

import WELVONEX.coreEngine.helper.Constants;
import WELVONEX.coreEngine.helper.Util;
import WELVONEX.gui.MainWindow;
import WELVONEX.gui.WelvonexTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

/**
 * 
 *Provides the GUI for probability inputs of incident impact
 */
public class ReliabilityIncidentCalib extends JPanel{

	/**
	 * Receives the six tabs in getTabbedPane; tab positions are not the weatherType codes used by
	 * getJointProportion.
	 */
	private JTabbedPane tabs = new JTabbedPane();
	/**
	 * The panels are fields so that each weather tab's reset listener can clear and refill the
	 * same instance the tab already shows.
	 */
	private JPanel generalInfoPanel = new JPanel();
	private JPanel noPrepDryPanel = new JPanel();
	private JPanel RainWetPanel = new JPanel();
	private JPanel SnowFallSnowPavPanel = new JPanel();
	private JPanel NoSnowFallSnowPavPanel = new JPanel();
	private JPanel NoRainWetPanel = new JPanel();
	/**
	 * Placeholder that getCrashFreqTable replaces. Every weather model reads the detection time
	 * from its model at row 5, column 1 on each write, so the replacement must exist before any
	 * weather cell is written.
	 */
	private JTable crashFreqTable = new JTable();
	/**
	 * Placeholder that getnoPrepDryTable replaces; each reset of the dry tab assigns a new table
	 * here again.
	 */
	private JTable noPrepDryTable = new JTable();
	/**
	 * Null until their builders run. The factor table's row-5 handler and the getters dereference
	 * all of them, and each reset button reassigns its field to a freshly built table.
	 */
	private JTable rainWetTable,SnowFallSnowPavTable,NoSnowFallSnowPavTable,NoRainWetTable;
	/**
	 * Light gray used for locked data cells and as the weather tables' background.
	 */
	private Color tableBGColor = new Color(240,240,240);
	/**
	 * Dark gray for the one-pixel top borders that open a new group of rows; cells without that
	 * line look merged with the cell above.
	 */
	private Color tableMerge = new Color(100,100,100);
	/**
	 * Replaced by segCrashPanel and interCrashPanel during construction; the getters return
	 * whichever instance was built last.
	 */
	private JTable segmentCrastTable=new JTable();
	private JTable interCrasTable=new JTable();
	
	/**
	 * Builds everything in one pass: the factor table first, then the five weather tables, so
	 * every cross-table reference is set before the panel is shown.
	 */
	public ReliabilityIncidentCalib(){
		initializeReliabilityIncidentCalib();
	}
	
	/**
	 * A vertical BoxLayout lets the tabbed pane fill this panel's width.
	 */
	private void initializeReliabilityIncidentCalib(){
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		add(getTabbedPane());
	}
	
	/**
	 * Tab order matters. The general tab builds crashFreqTable before any weather table, and the
	 * factor table's row-5 handler needs all five weather tables, which exist only after the last
	 * tab is added.
	 */
	private JTabbedPane getTabbedPane(){
		//General Information
		tabs.addTab("General info ",getGeneralInfoTab());
		//No precipitation, dry
		tabs.addTab("No Precipitation, Dry ",noPrepDry());
		//Rain fall, pavement wet
		tabs.addTab("Rain Fall, Pavement wet ",RainWet());
		//no rain and paved wet
		tabs.addTab("No Rain Fall,Pavement Wet ",NoRainWet());
		//snow fall and snow on-pavement
		tabs.addTab("Snow Fall,Pavement snow",SnowFallSnowPav());
		//no snow fall and snow on pavement
		tabs.addTab("No snow fall,Pavement snow",NoSnowFallSnowPav());
		return tabs;
	}
	
	/**
	 * Stacks the no-rain, wet-pavement table above a reset row. The 600-pixel strut after the
	 * button keeps the button at the left of the row.
	 */
	private JPanel NoRainWet(){
		NoRainWetPanel.setLayout(new BoxLayout(NoRainWetPanel, BoxLayout.Y_AXIS));
		
		NoRainWetPanel.add(getNoRainWetTable());
		
		// One button serves for the life of the panel; the reset handler re-adds this same
		// instance, so its listener stays attached.
		JButton refresh = new JButton("Reset to Default");
		JPanel resetPanel = new JPanel();
		resetPanel.setLayout(new BoxLayout(resetPanel, BoxLayout.LINE_AXIS));
		resetPanel.add(refresh);
		resetPanel.add(Box.createHorizontalStrut(600));
		NoRainWetPanel.add(resetPanel);
		
		// Reset discards the current table and builds one with the hard-coded defaults.
		// getNoRainWetTable also reassigns NoRainWetTable, so the getters and the factor table's
		// handler then reach the new table.
		refresh.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// removeAll also drops the reset row, which is rebuilt below so the button shows
				// under the new table.
				NoRainWetPanel.removeAll();
				// The default totals assume a detection time of 2 minutes (row 1: 15 + 43.5 + 2 =
				// 60.5). The re-entry that follows rebuilds them from the current factor value, so
				// with 5 minutes row 1 becomes 63.5.
				NoRainWetPanel.add(getNoRainWetTable());
				// re-entering the detection time recomputes the total times
				crashFreqTable.setValueAt(crashFreqTable.getValueAt(5, 1), 5, 1);
				JPanel resetPanel = new JPanel();
				resetPanel.setLayout(new BoxLayout(resetPanel, BoxLayout.LINE_AXIS));
				resetPanel.add(refresh);
				resetPanel.add(Box.createHorizontalStrut(600));
				NoRainWetPanel.add(resetPanel);
				// revalidate lays out the swapped children again, and repaint clears the area the
				// old table covered.
				NoRainWetPanel.revalidate();
				NoRainWetPanel.repaint();
			}
			
		});
		return NoRainWetPanel;
	}

	/**
	 * Builds the no-rain, wet-pavement table and stores it in NoRainWetTable. From the row ranges
	 * the model uses, rows 1–6 and 7–12 are the two event-type blocks for segments and rows 13–18
	 * and 19–24 those for intersections. Within each block, rows pair by lane location (one lane,
	 * 2+ lanes, shoulder), and the two rows of a pair hold the two severities.
	 */
	private JTable getNoRainWetTable(){
		// These are only model identifiers. Row 0 of the data repeats the titles as bold HTML
		// labels, and the renderer and the linked updates treat that row as a header.
		String[] columnNames = new String[11];
		columnNames[0] = "Location";
		columnNames[1] = "Type";
		columnNames[2] = "Proportion";
		columnNames[3] = "Lane Location";
		columnNames[4] = "Lane Proportion";
		columnNames[5] = "Severity";
		columnNames[6] = "Sev Proportion";
		columnNames[7] = "Joint Proportion";
		columnNames[8] = "resp time";
		columnNames[9] = "clear time";
		columnNames[10] = "total time";
		
		// Column 2 is the event-type share of a six-row block, column 4 the lane share of a pair,
		// column 6 the severity share, and column 7 their rounded product (0.358 × 0.335 × 0.304 ≈
		// 0.036). Column 10 is response plus clearance plus a detection time of 2 (15 + 29.7 + 2 =
		// 46.7).
		Object[][] data = new Object[][]{
				{"<html><b>Street Loc.</b></html>","<html><b>Event Type</b></html>","<html><b>Proportion</b></html>","<html><b>Lane Location</b></html>","<html><b>Proportion</b></html>","<html><b>Severity</b></html>","<html><b>Proportion</b></html>","<html><b>Joint Prop.</b></html>","<html><b>Resp. time</b></html>","<html><b>Clear. time</b></html>","<html><b>Total time</b></html>"},
				{"","",new Float(0.358), "One lane",new Float(0.335),"Fatal or Inj",new Float(0.304),new Float(0.036), new Float(15), new Float(43.5), new Float(60.5)},
				{"","",new Float(0.358),"",new Float(0.335), "PDO",new Float(0.696),new Float(0.083), new Float(15), new Float(29.7),new Float(46.7)},
				{"","Crash",new Float(0.358),"2+ lanes",new Float(0.163),"Fatal or Inj",new Float(0.478),new Float(0.028),new Float(15), new Float(43.5), new Float(60.5)},
	            {"","",new Float(0.358),"", new Float(0.163),"PDO",new Float(0.522),new Float(0.030),new Float(15), new Float(29.7), new Float(46.7)},
				{"","",new Float(0.358),"Shoulder",new Float(0.502), "Fatal or Inj",new Float(0.111), new Float(0.020), new Float(15), new Float(43.5), new Float(60.5)},	
				{"","",new Float(0.358), "", new Float(0.502), "PDO",new Float(0.889), new Float(0.160),new Float(15), new Float(29.7), new Float(46.7)},
				{"Segment","",new Float(0.642), "One lane", new Float(0.849), "Breakdown",new Float(0.836),new Float(0.456),new Float(15), new Float(5.7), new Float(22.7)},
	            {"","",new Float(0.642), "", new Float(0.849),"Other",new Float(0.164), new Float(0.089),new Float(15) ,new Float(2.8), new Float(19.8)},
				{"","Non Crash",new Float(0.642), "2+ lanes",new Float(0.119),"Breakdown",new Float(0.773),new Float(0.059),new Float(15),new Float(5.7),new Float(22.7)},				
				{"","",new Float(0.642),"",new Float(0.119), "Other",new Float(0.227),new Float(0.017),new Float(15), new Float(2.8), new Float(19.8)},
				{"","",new Float(0.642), "Shoulder",new Float(0.032), "Breakdown",new Float(0.667),new Float(0.014),new Float(15),new Float(5.7),new Float(22.7)},
				{"","",new Float(0.642), "",new Float(0.032),"Other",new Float(0.333),new Float(0.007),new Float(15),new Float(2.8), new Float(19.8)},
				{"","",new Float(0.310),"One lane",new Float(0.314),"Fatal or Inj",new Float(0.378),new Float(0.037),new Float(15), new Float(43.5), new Float(60.5)},
				{"","",new Float(0.310),"",new Float(0.314),"PDO",new Float(0.622),new Float(0.061),new Float(15), new Float(29.7), new Float(46.7)},
				{"","Crash",new Float(0.310),"2+ lanes",new Float(0.144),"Fatal or Inj", new Float(0.412),new Float(0.018),new Float(15), new Float(43.5), new Float(60.5)},	
				{"","",new Float(0.310), "", new Float(0.144), "PDO", new Float(0.588), new Float(0.026),new Float(15), new Float(29.7), new Float(46.7)},	
			    {"","",new Float(0.310),"Shoulder",new Float(0.542),"Fatal or Inj",new Float(0.109),new Float(0.018),new Float(15), new Float(43.5), new Float(60.5)},
			    {"","",new Float(0.310), "",new Float(0.542),"PDO",new Float(0.891),new Float(0.150),new Float(15), new Float(29.7), new Float(46.7)},
				{"Intersection" , "", new Float(0.690),"One lane", new Float(0.829),"Breakdown", new Float(0.849), new Float(0.486), new Float(15), new Float(5.7), new Float(22.7)},
				{"","",new Float(0.690), "",new Float(0.829),"Other",new Float(0.151),new Float(0.086),new Float(15), new Float(2.8), new Float(19.8)},
				{"","Non Crash",new Float(0.690), "2+ lanes",new Float(0.141), "Breakdown",new Float(0.865),new Float(0.084),new Float(15), new Float(5.7), new Float(22.7)},				
				{"","",new Float(0.690),"",new Float(0.141), "Other",new Float(0.135),new Float(0.013),new Float(15), new Float(2.8), new Float(19.8)},
				{"","",new Float(0.690), "Shoulder",new Float(0.030), "Breakdown", new Float(0.875),new Float(0.018),new Float(15),new Float(5.7),new Float(22.7)},
				{"","",new Float(0.690),"", new Float(0.030), "Other",new Float(0.125),new Float(0.003),new Float(15),new Float(2.8), new Float(19.8)},						
						};
		
		
		// Sets the colors for the header row, the locked cells and the editable cells. It then
		// draws a top line only where a new group starts, so repeated values in columns 1–4 read
		// as merged cells.
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer(){
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
				// The superclass returns this renderer and resets its border on every call, so a
				// border set below applies only to the cell being drawn.
				Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				boolean cellEditable = table.getModel().isCellEditable(row, column);
				//set table text and background color
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(Constants.plainColor);
				if(row==0)
					rendererComp.setBackground(Constants.nonEditablecolor);
				// Locked data cells get the gray background and lose the focus border.
				if(row>0 && !cellEditable){
					rendererComp.setBackground(tableBGColor);
					setBorder(BorderFactory.createEmptyBorder());
				}
						
				// Row 0 starts the header, row 1 the data and row 13 the intersection half, so
				// every column gets a line there.
				if(row==13 ||row==0 ||row ==1){
					setBorder(BorderFactory.createMatteBorder(1,0,0,0,tableMerge));
				}
				// Rows 7 and 19 open the second event-type block, where the type and
				// event-proportion columns start a new group.
				if((column==1 || column==2) && (row==7 || row==19)){
					setBorder(BorderFactory.createMatteBorder(1,0,0,0,tableMerge));
				}
				// Severity and later columns change on every row, so each of their cells gets its
				// own line.
				if(column>4){
					setBorder(BorderFactory.createMatteBorder(1,0,0,0,tableMerge));
				}
				// Lane columns change every second row; a line on odd rows opens each pair.
				if((column==3 || column==4) && row%2==1){
					setBorder(BorderFactory.createMatteBorder(1,0,0,0,tableMerge));
				}
				
				return rendererComp;
			}
		};
		// Alignment is set on the single renderer instance, so it applies to every cell that
		// renderer draws.
		renderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		
		DefaultTableModel model = new DefaultTableModel(data, columnNames){
			// Columns 0, 1, 3 and 5 hold labels, and 7 and 10 are derived, so all of them are
			// locked. Severity shares are editable only on odd rows, because the even row of each
			// pair is written as its complement.
			public boolean isCellEditable(int row, int column){
				if(column<2 || column==3 ||column==5 || column ==7 || column==10)
					return false;
				else if(column==6 && row>0 &&row%2==0)
					return false;
				else
					return true;
			}
			
			// Every write passes through here, whether it comes from the editor, from
			// setNoRainWetTable or from the detection-time re-entry. Linked cells are written with
			// super.setValueAt so they do not re-enter this method. Then the edited value is
			// stored and all joint proportions are recomputed.
			public void setValueAt(Object aValue,int row,int column){
				 // Read on each write, so totals use the detection time current at that moment
				 // rather than the one in force when the table was built.
				 float incidentDetectTime=Util.returnFloat(crashFreqTable.getModel().getValueAt(5,1));
				//provide the defaultMergin functionality in first Level
				if(row>=1){
					switch(column){
					// An event-type share applies to a whole block. The edited block's six rows
					// get the value, and the paired block of the same location gets 1 minus it,
					// rounded to three places. For example, 0.4 typed into row 3 sets rows 1–6 to
					// 0.4 and rows 7–12 to 0.6; typed into row 20 it sets rows 19–24 to 0.4 and
					// rows 13–18 to 0.6.
					case 2://condition proportion of specific location
						if(row<7){//segment crash
							for(int i=1;i<7;i++){
								super.setValueAt(aValue,i,column);
								super.setValueAt(Util.precision(3, (1-Util.returnFloat(aValue))),i+6,column);
							}
						}else if(row<13){
							for(int i=7;i<13;i++){
								super.setValueAt(aValue,i,column);
								super.setValueAt(Util.precision(3, (1-Util.returnFloat(aValue))),i-6,column);
							}
						}else if(row<19){
							for(int i=13;i<19;i++){
								super.setValueAt(aValue,i,column);
								super.setValueAt(Util.precision(3, (1-Util.returnFloat(aValue))),i+6,column);
							}
						}else{
							for(int i=19;i<25;i++){
								super.setValueAt(aValue,i,column);
								super.setValueAt(Util.precision(3, (1-Util.returnFloat(aValue))),i-6,column);
							}
						}
						
						break;
						
					// Both severity rows of a pair share one lane share. An odd row copies the
					// value to the row below and an even row to the row above, so a write to row 4
					// also sets row 3.
					case 4://lane proportion
						if(row%2==0)
							super.setValueAt(aValue,row-1,column);
						else
							super.setValueAt(aValue,row+1,column);
						
						break;
					// Writes 1 minus the value to the next row, so a pair's severities sum to one:
					// 0.3 on row 1 puts 0.7 on row 2. The editor allows this only on odd rows, so
					// the complement lands inside the same pair.
					case 6://severity proportion
						super.setValueAt(Util.precision(3,(1-Util.returnFloat(aValue))),row+1,column);
						
						break;
					// Rebuilds the total from the new response, the stored clearance and the
					// detection time; 20 entered on row 1 with defaults gives 20 + 43.5 + 2 =
					// 65.5.
					case 8://response period
						super.setValueAt(Util.returnFloat(aValue)+Util.returnFloat(super.getValueAt(row, column+1))+incidentDetectTime,row,column+2);
						break;
					// The same sum with the roles swapped: new clearance plus stored response plus
					// detection time; 30 on row 2 gives 30 + 15 + 2 = 47.
					case 9: //clearance period
						super.setValueAt(Util.returnFloat(aValue)+Util.returnFloat(super.getValueAt(row, column-1))+incidentDetectTime,row,column+1);
						break;
					}
					
				
				}
				// The edited value is stored last; for event-type shares the loop above has
				// already written it.
				super.setValueAt(aValue,row,column);
				 
				//calculate joint table whenever an item changed
				 float jointProp;
				 // The joint share is the product of columns 2, 4 and 6, rounded to three places.
				 // It is recomputed for all 24 data rows because a single edit can change a whole
				 // block; row 7 gives 0.642 × 0.849 × 0.836 ≈ 0.456.
				 for(int i=1;i<25;i++){
					 jointProp = Util.returnFloat(getValueAt(i,2))*Util.returnFloat(getValueAt(i,4))*Util.returnFloat(getValueAt(i,6));
					 super.setValueAt(Util.precision(3,jointProp),i,7);
				 }
			}
		};
		
		// Assigning the field here is what lets the factor table's handler, the getters and the
		// load method reach this table.
		NoRainWetTable = new WelvonexTable(model) {
			//implement cell Editor
			public TableCellEditor getCellEditor(int row, int column){
				return super.getCellEditor(row, column);
			}
			
		};
		
		NoRainWetTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // no auto resize
		NoRainWetTable.setRowHeight(20);
		// With selection off, the cells show only the renderer's colors.
		NoRainWetTable.setRowSelectionAllowed(false);
		NoRainWetTable.setCellSelectionEnabled(false);
		
		NoRainWetTable.getTableHeader().setResizingAllowed(false);
		
		// DefaultTableModel reports Object as the class of every column, so this one renderer
		// draws both the String labels and the Float values.
		NoRainWetTable.setDefaultRenderer(Object.class,renderer);
		// Horizontal grid lines are hidden so that the renderer's top borders alone mark group
		// boundaries.
		NoRainWetTable.setShowHorizontalLines(false);
		
		NoRainWetTable.setBackground(tableBGColor);
		NoRainWetTable.setBorder(BorderFactory.createLineBorder(Color.black));
			
		
		
		return NoRainWetTable;
	}

	/**
	 * Same layout and reset behaviour as NoRainWet, for the no-snow-falling, snow-on-pavement
	 * table.
	 */
	private JPanel NoSnowFallSnowPav(){
		NoSnowFallSnowPavPanel.setLayout(new BoxLayout(NoSnowFallSnowPavPanel, BoxLayout.Y_AXIS));
		
		NoSnowFallSnowPavPanel.add(getNoSnowFallSnowPavTable());
		
		JButton refresh = new JButton("Reset to Default");
		JPanel resetPanel = new JPanel();
		resetPanel.setLayout(new BoxLayout(resetPanel, BoxLayout.LINE_AXIS));
		resetPanel.add(refresh);
		resetPanel.add(Box.createHorizontalStrut(600));
		NoSnowFallSnowPavPanel.add(resetPanel);
		
		// Reset rebuilds the table, which reassigns NoSnowFallSnowPavTable. The detection time is
		// then re-entered so the default totals, which assume 2 minutes (20.4 + 76.7 + 2 = 99.1),
		// follow the current value.
		refresh.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				NoSnowFallSnowPavPanel.removeAll();
				
				
				
				NoSnowFallSnowPavPanel.add(getNoSnowFallSnowPavTable());
				// re-entering the detection time recomputes the total times
				crashFreqTable.setValueAt(crashFreqTable.getValueAt(5, 1), 5, 1);
				JPanel resetPanel = new JPanel();
				resetPanel.setLayout(new BoxLayout(resetPanel, BoxLayout.LINE_AXIS));
				resetPanel.add(refresh);
				resetPanel.add(Box.createHorizontalStrut(600));
				NoSnowFallSnowPavPanel.add(resetPanel);
				// The panel's layout is invalid after the children are swapped, so it is validated
				// and repainted here.
				NoSnowFallSnowPavPanel.revalidate();
				NoSnowFallSnowPavPanel.repaint();
			}
			
		});
		
		return NoSnowFallSnowPavPanel;
	}
	
	
		/**
		 * Builds the no-snow-falling, snow-on-pavement table with the same 25-row layout, renderer
		 * and linked model as getNoRainWetTable. Only the default response and clearance times
		 * differ.
		 */
		private JTable getNoSnowFallSnowPavTable(){
			String[] columnNames = new String[11];
			columnNames[0] = "Location";
			columnNames[1] = "Type";
			columnNames[2] = "Proportion";
			columnNames[3] = "Lane Location";
			columnNames[4] = "Lane Proportion";
			columnNames[5] = "Severity";
			columnNames[6] = "Sev Proportion";
			columnNames[7] = "Joint Proportion";
			columnNames[8] = "resp time";
			columnNames[9] = "clear time";
			columnNames[10] = "total time";
			
			// Proportions match the no-rain table. The totals assume a detection time of 2: 20.4 +
			// 53.7 + 2 = 76.1 for crash rows and 20.4 + 9.1 + 2 = 31.5 for the second non-crash
			// severity.
			Object[][] data = new Object[][]{
					{"<html><b>Street Loc.</b></html>","<html><b>Event Type</b></html>","<html><b>Proportion</b></html>","<html><b>Lane Location</b></html>","<html><b>Proportion</b></html>","<html><b>Severity</b></html>","<html><b>Proportion</b></html>","<html><b>Joint Prop.</b></html>","<html><b>Resp. time</b></html>","<html><b>Clear. time</b></html>","<html><b>Total time</b></html>"},
					{"","",new Float(0.358), "One lane",new Float(0.335),"Fatal or Inj",new Float(0.304),new Float(0.036), new Float(20.4), new Float(76.7), new Float(99.1)},
					{"","",new Float(0.358),"",new Float(0.335), "PDO",new Float(0.696),new Float(0.083), new Float(20.4), new Float(53.7),new Float(76.1)},
					{"","Crash",new Float(0.358),"2+ lanes",new Float(0.163),"Fatal or Inj",new Float(0.478),new Float(0.028),new Float(20.4),new Float(76.7), new Float(99.1)},
		            {"","",new Float(0.358),"", new Float(0.163),"PDO",new Float(0.522),new Float(0.030),new Float(20.4),new Float(53.7), new Float(76.1)},
					{"","",new Float(0.358),"Shoulder",new Float(0.502), "Fatal or Inj",new Float(0.111), new Float(0.020), new Float(20.4),new Float(76.7), new Float(99.1)},	
					{"","",new Float(0.358), "", new Float(0.502), "PDO",new Float(0.889), new Float(0.160), new Float(20.4),new Float(53.7), new Float(76.1)},
					{"Segment","",new Float(0.642), "One lane", new Float(0.849), "Breakdown",new Float(0.836),new Float(0.456),new Float(20.4),new Float(14.7), new Float(37.1)},
		            {"","",new Float(0.642), "", new Float(0.849),"Other",new Float(0.164), new Float(0.089),new Float(20.4),new Float(9.1), new Float(31.5)},
					{"","Non Crash",new Float(0.642), "2+ lanes",new Float(0.119),"Breakdown",new Float(0.773),new Float(0.059),new Float(20.4),new Float(14.7),new Float(37.1)},				
					{"","",new Float(0.642),"",new Float(0.119), "Other",new Float(0.227),new Float(0.017),new Float(20.4), new Float(9.1), new Float(31.5)},
					{"","",new Float(0.642), "Shoulder",new Float(0.032), "Breakdown",new Float(0.667),new Float(0.014),new Float(20.4),new Float(14.7),new Float(37.1)},
					{"","",new Float(0.642), "",new Float(0.032),"Other",new Float(0.333),new Float(0.007),new Float(20.4),new Float(9.1), new Float(31.5)},
					{"","",new Float(0.310),"One lane",new Float(0.314),"Fatal or Inj",new Float(0.378),new Float(0.037),new Float(20.4),  new Float(76.7), new Float(99.1)},
					{"","",new Float(0.310),"",new Float(0.314),"PDO",new Float(0.622),new Float(0.061),new Float(20.4), new Float(53.7), new Float(76.1)},
					{"","Crash",new Float(0.310),"2+ lanes",new Float(0.144),"Fatal or Inj", new Float(0.412),new Float(0.018),new Float(20.4), new Float(76.7), new Float(99.1)},	
					{"","",new Float(0.310), "", new Float(0.144), "PDO", new Float(0.588),new Float(0.026),new Float(20.4),  new Float(53.7), new Float(76.1)},	
				    {"","",new Float(0.310),"Shoulder",new Float(0.542),"Fatal or Inj",new Float(0.109),new Float(0.018),new Float(20.4), new Float(76.7), new Float(99.1)},
				    {"","",new Float(0.310), "",new Float(0.542),"PDO",new Float(0.891),new Float(0.150),new Float(20.4), new Float(53.7), new Float(76.1)},
					{"Intersection" , "", new Float(0.690),"One lane", new Float(0.829),"Breakdown", new Float(0.849), new Float(0.486), new Float(20.4), new Float(14.7), new Float(37.1)},
					{"","",new Float(0.690), "",new Float(0.829),"Other",new Float(0.151),new Float(0.086),new Float(20.4),  new Float(9.1), new Float(31.5)},
					{"","Non Crash",new Float(0.690), "2+ lanes",new Float(0.141), "Breakdown",new Float(0.865),new Float(0.084),new Float(20.4), new Float(14.7), new Float(37.1)},				
					{"","",new Float(0.690),"",new Float(0.141), "Other",new Float(0.135),new Float(0.013),new Float(20.4), new Float(9.1), new Float(31.5)},
					{"","",new Float(0.690), "Shoulder",new Float(0.030), "Breakdown", new Float(0.875),new Float(0.018),new Float(20.4),new Float(14.7),new Float(37.1)},
					{"","",new Float(0.690),"", new Float(0.030), "Other",new Float(0.125),new Float(0.003),new Float(20.4),new Float(9.1), new Float(31.5)},						
							};
			
			
			// Same grouping lines as in the other weather tables: on rows 0, 1 and 13, in columns
			// 1–2 at rows 7 and 19, on every row past column 4, and on odd rows in columns 3–4.
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer(){
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
					Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					boolean cellEditable = table.getModel().isCellEditable(row, column);
					//set table text and background color
					rendererComp.setForeground(Color.black);
					rendererComp.setBackground(Constants.plainColor);
					if(row==0)
						rendererComp.setBackground(Constants.nonEditablecolor);
					if(row>0 && !cellEditable){
						rendererComp.setBackground(tableBGColor);
						setBorder(BorderFactory.createEmptyBorder());
					}
							
					if(row==13 ||row==0 ||row ==1){
						setBorder(BorderFactory.createMatteBorder(1,0,0,0,tableMerge));
					}
					if((column==1 || column==2) && (row==7 || row==19)){
						setBorder(BorderFactory.createMatteBorder(1,0,0,0,tableMerge));
					}
					if(column>4){
						setBorder(BorderFactory.createMatteBorder(1,0,0,0,tableMerge));
					}
					if((column==3 || column==4) && row%2==1){
						setBorder(BorderFactory.createMatteBorder(1,0,0,0,tableMerge));
					}
					
					return rendererComp;
				}
			};
			renderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
			
			DefaultTableModel model = new DefaultTableModel(data, columnNames){
				// Labels and the derived joint and total columns are locked, as is the second
				// severity row of each pair, which the model fills as a complement.
				public boolean isCellEditable(int row, int column){
					if(column<2 || column==3 ||column==5 || column ==7 || column==10)	
						return false;
					else if(column==6 && row>0 &&row%2==0)
						return false;
					else
						return true;
				}
				
				// Same linked updates as the other weather models: block complements in column 2,
				// pair copies in column 4, severity complements in column 6, totals on response or
				// clearance edits, then a full joint recompute.
				public void setValueAt(Object aValue,int row,int column){
					 // The detection time comes from the factor table at the moment of each write;
					 // the factor table must already be built.
					 float incidentDetectTime=Util.returnFloat(crashFreqTable.getModel().getValueAt(5,1));
					//provide the defaultMergin functionality in first Level
					if(row>=1){
						switch(column){
						// Example: 0.5 typed into row 14 sets rows 13–18 to 0.5 and rows 19–24 to
						// 0.5, because the complement of 0.5 is 0.5.
						case 2://condition proportion of specific location
							if(row<7){//segment crash
								for(int i=1;i<7;i++){
									super.setValueAt(aValue,i,column);
									super.setValueAt(Util.precision(3, (1-Util.returnFloat(aValue))),i+6,column);
								}
							}else if(row<13){
								for(int i=7;i<13;i++){
									super.setValueAt(aValue,i,column);
									super.setValueAt(Util.precision(3, (1-Util.returnFloat(aValue))),i-6,column);
								}
							}else if(row<19){
								for(int i=13;i<19;i++){
									super.setValueAt(aValue,i,column);
									super.setValueAt(Util.precision(3, (1-Util.returnFloat(aValue))),i+6,column);
								}
							}else{
								for(int i=19;i<25;i++){
									super.setValueAt(aValue,i,column);
									super.setValueAt(Util.precision(3, (1-Util.returnFloat(aValue))),i-6,column);
								}
							}
							
							break;
							
						// A lane share edited on row 5 is copied to row 6, and one edited on row 6
						// is copied to row 5.
						case 4://lane proportion
							if(row%2==0)
								super.setValueAt(aValue,row-1,column);
							else
								super.setValueAt(aValue,row+1,column);
							
							break;
						// A severity of 0.25 on row 13 writes 0.75 to row 14.
						case 6://severity proportion
							super.setValueAt(Util.precision(3,(1-Util.returnFloat(aValue))),row+1,column);
							
							break;
						// With defaults, 25 entered as the response on row 1 gives 25 + 76.7 + 2 =
						// 103.7 in column 10.
						case 8://response period
							super.setValueAt(Util.returnFloat(aValue)+Util.returnFloat(super.getValueAt(row, column+1))+incidentDetectTime,row,column+2);
							break;
						case 9: //clearance period
							super.setValueAt(Util.returnFloat(aValue)+Util.returnFloat(super.getValueAt(row, column-1))+incidentDetectTime,row,column+1);
							break;
						}
						
					
					}
					// Stored after the linked cells, so the edited cell keeps exactly the value
					// passed in.
					super.setValueAt(aValue,row,column);
					 
					//calculate joint table whenever an item changed
					 float jointProp;
					 // With defaults, row 19 gives 0.690 × 0.829 × 0.849 ≈ 0.486.
					 for(int i=1;i<25;i++){
						 jointProp = Util.returnFloat(getValueAt(i,2))*Util.returnFloat(getValueAt(i,4))*Util.returnFloat(getValueAt(i,6));
						 super.setValueAt(Util.precision(3,jointProp),i,7);
					 }
				}
			};
			
			// The field now points to this table, so getJointProportion and the factor table's
			// handler use it.
			NoSnowFallSnowPavTable = new WelvonexTable(model) {
				//implement cell Editor
				public TableCellEditor getCellEditor(int row, int column){
					return super.getCellEditor(row, column);
				}
			};
			
			
			NoSnowFallSnowPavTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // no auto resize
			NoSnowFallSnowPavTable.setRowHeight(20);
			NoSnowFallSnowPavTable.setRowSelectionAllowed(false);
			NoSnowFallSnowPavTable.setCellSelectionEnabled(false);
			
			NoSnowFallSnowPavTable.getTableHeader().setResizingAllowed(false);
			
			// One renderer draws every column, because the model reports Object as every column's
			// class.
			NoSnowFallSnowPavTable.setDefaultRenderer(Object.class,renderer);
			NoSnowFallSnowPavTable.setShowHorizontalLines(false);
			
			NoSnowFallSnowPavTable.setBackground(tableBGColor);
			NoSnowFallSnowPavTable.setBorder(BorderFactory.createLineBorder(Color.black));
				
			return NoSnowFallSnowPavTable;
		}

	
	
	/**
	 * Same layout and reset behaviour as the other weather tabs, for the snow-falling,
	 * snow-on-pavement table.
	 */
	private JPanel SnowFallSnowPav(){
		SnowFallSnowPavPanel.setLayout(new BoxLayout(SnowFallSnowPavPanel, BoxLayout.Y_AXIS));

        SnowFallSnowPavPanel.add(getSnowFallSnowPavTable());
			
		
		JButton refresh = new JButton("Reset to Default");
		JPanel resetPanel = new JPanel();
		resetPanel.setLayout(new BoxLayout(resetPanel, BoxLayout.LINE_AXIS));
		resetPanel.add(refresh);
		resetPanel.add(Box.createHorizontalStrut(600));
		SnowFallSnowPavPanel.add(resetPanel);
		
		// Reset rebuilds the table, which reassigns SnowFallSnowPavTable. The button is then
		// re-added under it, because removeAll took the reset row away.
		refresh.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				SnowFallSnowPavPanel.removeAll();
				
				
				
				// The re-entry that follows makes the default totals (20.4 + 14.7 + 2 = 37.1 for
				// breakdown rows) follow the current detection time; with 4 minutes they become
				// 39.1.
				SnowFallSnowPavPanel.add(getSnowFallSnowPavTable());
				// re-entering the detection time recomputes the total times
				crashFreqTable.setValueAt(crashFreqTable.getValueAt(5, 1), 5, 1);
				JPanel resetPanel = new JPanel();
				resetPanel.setLayout(new BoxLayout(resetPanel, BoxLayout.LINE_AXIS));
				resetPanel.add(refresh);
				resetPanel.add(Box.createHorizontalStrut(600));
				SnowFallSnowPavPanel.add(resetPanel);
				SnowFallSnowPavPanel.revalidate();
				SnowFallSnowPavPanel.repaint();
			}
			
		});
		return SnowFallSnowPavPanel;
	}
	
	
		/**
		 * Builds the snow-falling, snow-on-pavement table. Its defaults equal those of the
		 * no-snow-falling table, and the model and renderer follow getNoRainWetTable.
		 */
		private JTable getSnowFallSnowPavTable(){
			String[] columnNames = new String[11];
			columnNames[0] = "Location";
			columnNames[1] = "Type";
			columnNames[2] = "Proportion";
			columnNames[3] = "Lane Location";
			columnNames[4] = "Lane Proportion";
			columnNames[5] = "Severity";
			columnNames[6] = "Sev Proportion";
			columnNames[7] = "Joint Proportion";
			columnNames[8] = "resp time";
			columnNames[9] = "clear time";
			columnNames[10] = "total time";
			
			// Totals assume a detection time of 2: 20.4 + 76.7 + 2 = 99.1 and 20.4 + 53.7 + 2 =
			// 76.1 for the two crash severities.
			Object[][] data = new Object[][]{
					{"<html><b>Street Loc.</b></html>","<html><b>Event Type</b></html>","<html><b>Proportion</b></html>","<html><b>Lane Location</b></html>","<html><b>Proportion</b></html>","<html><b>Severity</b></html>","<html><b>Proportion</b></html>","<html><b>Joint Prop.</b></html>","<html><b>Resp. time</b></html>","<html><b>Clear. time</b></html>","<html><b>Total time</b></html>"},
					{"","",new Float(0.358), "One lane",new Float(0.335),"Fatal or Inj",new Float(0.304),new Float(0.036), new Float(20.4), new Float(76.7), new Float(99.1)},
					{"","",new Float(0.358),"",new Float(0.335), "PDO",new Float(0.696),new Float(0.083), new Float(20.4), new Float(53.7),new Float(76.1)},
					{"","Crash",new Float(0.358),"2+ lanes",new Float(0.163),"Fatal or Inj",new Float(0.478),new Float(0.028),new Float(20.4),new Float(76.7), new Float(99.1)},
		            {"","",new Float(0.358),"", new Float(0.163),"PDO",new Float(0.522),new Float(0.030),new Float(20.4),new Float(53.7), new Float(76.1)},
					{"","",new Float(0.358),"Shoulder",new Float(0.502), "Fatal or Inj",new Float(0.111), new Float(0.020), new Float(20.4),new Float(76.7), new Float(99.1)},	
					{"","",new Float(0.358), "", new Float(0.502), "PDO",new Float(0.889), new Float(0.160), new Float(20.4),new Float(53.7), new Float(76.1)},
					{"Segment","",new Float(0.642), "One lane", new Float(0.849), "Breakdown",new Float(0.836),new Float(0.456),new Float(20.4),new Float(14.7), new Float(37.1)},
		            {"","",new Float(0.642), "", new Float(0.849),"Other",new Float(0.164), new Float(0.089),new Float(20.4),new Float(9.1), new Float(31.5)},
					{"","Non Crash",new Float(0.642), "2+ lanes",new Float(0.119),"Breakdown",new Float(0.773),new Float(0.059),new Float(20.4),new Float(14.7),new Float(37.1)},				
					{"","",new Float(0.642),"",new Float(0.119), "Other",new Float(0.227),new Float(0.017),new Float(20.4), new Float(9.1), new Float(31.5)},
					{"","",new Float(0.642), "Shoulder",new Float(0.032), "Breakdown",new Float(0.667),new Float(0.014),new Float(20.4),new Float(14.7),new Float(37.1)},
					{"","",new Float(0.642), "",new Float(0.032),"Other",new Float(0.333),new Float(0.007),new Float(20.4),new Float(9.1), new Float(31.5)},
					{"","",new Float(0.310),"One lane",new Float(0.314),"Fatal or Inj",new Float(0.378),new Float(0.037),new Float(20.4),  new Float(76.7), new Float(99.1)},
					{"","",new Float(0.310),"",new Float(0.314),"PDO",new Float(0.622),new Float(0.061),new Float(20.4), new Float(53.7), new Float(76.1)},
					{"","Crash",new Float(0.310),"2+ lanes",new Float(0.144),"Fatal or Inj", new Float(0.412),new Float(0.018),new Float(20.4), new Float(76.7), new Float(99.1)},	
					{"","",new Float(0.310), "", new Float(0.144), "PDO", new Float(0.588),new Float(0.026),new Float(20.4),  new Float(53.7), new Float(76.1)},	
				    {"","",new Float(0.310),"Shoulder",new Float(0.542),"Fatal or Inj",new Float(0.109),new Float(0.018),new Float(20.4), new Float(76.7), new Float(99.1)},
				    {"","",new Float(0.310), "",new Float(0.542),"PDO",new Float(0.891),new Float(0.150),new Float(20.4), new Float(53.7), new Float(76.1)},
					{"Intersection" , "", new Float(0.690),"One lane", new Float(0.829),"Breakdown", new Float(0.849), new Float(0.486), new Float(20.4), new Float(14.7), new Float(37.1)},
					{"","",new Float(0.690), "",new Float(0.829),"Other",new Float(0.151),new Float(0.086),new Float(20.4),  new Float(9.1), new Float(31.5)},
					{"","Non Crash",new Float(0.690), "2+ lanes",new Float(0.141), "Breakdown",new Float(0.865),new Float(0.084),new Float(20.4), new Float(14.7), new Float(37.1)},				
					{"","",new Float(0.690),"",new Float(0.141), "Other",new Float(0.135),new Float(0.013),new Float(20.4), new Float(9.1), new Float(31.5)},
					{"","",new Float(0.690), "Shoulder",new Float(0.030), "Breakdown", new Float(0.875),new Float(0.018),new Float(20.4),new Float(14.7),new Float(37.1)},
					{"","",new Float(0.690),"", new Float(0.030), "Other",new Float(0.125),new Float(0.003),new Float(20.4),new Float(9.1), new Float(31.5)},						
							};
			
			
			// The top lines mark where rows open a new group of six, a pair, or a new severity.
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer(){
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
					Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					boolean cellEditable = table.getModel().isCellEditable(row, column);
					//set table text and background color
					rendererComp.setForeground(Color.black);
					rendererComp.setBackground(Constants.plainColor);
					if(row==0)
						rendererComp.setBackground(Constants.nonEditablecolor);
					if(row>0 && !cellEditable){
						rendererComp.setBackground(tableBGColor);
						setBorder(BorderFactory.createEmptyBorder());
					}
							
					if(row==13 ||row==0 ||row ==1){
						setBorder(BorderFactory.createMatteBorder(1,0,0,0,tableMerge));
					}
					if((column==1 || column==2) && (row==7 || row==19)){
						setBorder(BorderFactory.createMatteBorder(1,0,0,0,tableMerge));
					}
					if(column>4){
						setBorder(BorderFactory.createMatteBorder(1,0,0,0,tableMerge));
					}
					if((column==3 || column==4) && row%2==1){
						setBorder(BorderFactory.createMatteBorder(1,0,0,0,tableMerge));
					}
					
					return rendererComp;
				}
			};
			renderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
			
			// Only editable cells reach the editor, but programmatic writes through
			// setSnowFallSnowPavTable pass through setValueAt whatever isCellEditable returns.
			DefaultTableModel model = new DefaultTableModel(data, columnNames){
				public boolean isCellEditable(int row, int column){
					if(column<2 || column==3 ||column==5 || column ==7 || column==10)	
						return false;
					else if(column==6 && row>0 &&row%2==0)
						return false;
					else
						return true;
				}
				
				// Follows the same write path as the other weather models: linked cells are
				// written first through super, then the edited cell, then every joint share.
				public void setValueAt(Object aValue,int row,int column){
					 float incidentDetectTime=Util.returnFloat(crashFreqTable.getModel().getValueAt(5,1));
					//provide the defaultMergin functionality in first Level
					if(row>=1){
						switch(column){
						// An event-type share edited in rows 1–6 or 13–18 writes the complement
						// six rows below; one edited in rows 7–12 or 19–24 writes it six rows
						// above.
						case 2://condition proportion of specific location
							if(row<7){//segment crash
								for(int i=1;i<7;i++){
									super.setValueAt(aValue,i,column);
									super.setValueAt(Util.precision(3, (1-Util.returnFloat(aValue))),i+6,column);
								}
							}else if(row<13){
								for(int i=7;i<13;i++){
									super.setValueAt(aValue,i,column);
									super.setValueAt(Util.precision(3, (1-Util.returnFloat(aValue))),i-6,column);
								}
							}else if(row<19){
								for(int i=13;i<19;i++){
									super.setValueAt(aValue,i,column);
									super.setValueAt(Util.precision(3, (1-Util.returnFloat(aValue))),i+6,column);
								}
							}else{
								for(int i=19;i<25;i++){
									super.setValueAt(aValue,i,column);
									super.setValueAt(Util.precision(3, (1-Util.returnFloat(aValue))),i-6,column);
								}
							}
							
							break;
							
						// Keeps both rows of a lane pair equal.
						case 4://lane proportion
							if(row%2==0)
								super.setValueAt(aValue,row-1,column);
							else
								super.setValueAt(aValue,row+1,column);
							
							break;
						// The complement lands on the following row; a write on an odd row keeps
						// the pair inside its own lane group.
						case 6://severity proportion
							super.setValueAt(Util.precision(3,(1-Util.returnFloat(aValue))),row+1,column);
							
							break;
						// The total is response plus stored clearance plus detection time.
						case 8://response period
							super.setValueAt(Util.returnFloat(aValue)+Util.returnFloat(super.getValueAt(row, column+1))+incidentDetectTime,row,column+2);
							break;
						case 9: //clearance period
							super.setValueAt(Util.returnFloat(aValue)+Util.returnFloat(super.getValueAt(row, column-1))+incidentDetectTime,row,column+1);
							break;
						}
						
					
					}
					super.setValueAt(aValue,row,column);
					 
					//calculate joint table whenever an item changed
					 float jointProp;
					 // Recomputes column 7 for rows 1–24; row 0 is left alone.
					 for(int i=1;i<25;i++){
						 jointProp = Util.returnFloat(getValueAt(i,2))*Util.returnFloat(getValueAt(i,4))*Util.returnFloat(getValueAt(i,6));
						 super.setValueAt(Util.precision(3,jointProp),i,7);
					 }
				}
			};
			
			// From here on, getJointProportion and getIncidentDurationTime with weatherType 2 read
			// this table.
			SnowFallSnowPavTable = new WelvonexTable(model) {
				//implement cell Editor
				public TableCellEditor getCellEditor(int row, int column){
					return super.getCellEditor(row, column);
				}
			};
			
			
			SnowFallSnowPavTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // no auto resize
			SnowFallSnowPavTable.setRowHeight(20);
			SnowFallSnowPavTable.setRowSelectionAllowed(false);
			SnowFallSnowPavTable.setCellSelectionEnabled(false);
			
			SnowFallSnowPavTable.getTableHeader().setResizingAllowed(false);
			
			// The renderer is registered for Object, which covers every column of this model.
			SnowFallSnowPavTable.setDefaultRenderer(Object.class,renderer);
			SnowFallSnowPavTable.setShowHorizontalLines(false);
			
			SnowFallSnowPavTable.setBackground(tableBGColor);
			SnowFallSnowPavTable.setBorder(BorderFactory.createLineBorder(Color.black));
				
			return SnowFallSnowPavTable;
		}
	
	
	/**
	 * Same layout and reset behaviour as the other weather tabs, for the rain-falling,
	 * wet-pavement table.
	 */
	private JPanel RainWet(){
		
		RainWetPanel.setLayout(new BoxLayout(RainWetPanel, BoxLayout.Y_AXIS));
		
        RainWetPanel.add(getRainWetPanelTable());
        	
		JButton refresh = new JButton("Reset to Default");
		JPanel resetPanel = new JPanel();
		resetPanel.setLayout(new BoxLayout(resetPanel, BoxLayout.LINE_AXIS));
		resetPanel.add(refresh);
		resetPanel.add(Box.createHorizontalStrut(600));
		RainWetPanel.add(resetPanel);
		
		// Reset rebuilds the table, which reassigns rainWetTable, and re-adds the same button in a
		// new reset row.
		refresh.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				RainWetPanel.removeAll();
				
				
				// The defaults assume a detection time of 2 (15 + 42.1 + 2 = 59.1); the re-entry
				// that follows rebuilds the totals from the current value.
				RainWetPanel.add(getRainWetPanelTable());
				// re-entering the detection time recomputes the total times
				crashFreqTable.setValueAt(crashFreqTable.getValueAt(5, 1), 5, 1);
				JPanel resetPanel = new JPanel();
				resetPanel.setLayout(new BoxLayout(resetPanel, BoxLayout.LINE_AXIS));
				resetPanel.add(refresh);
				resetPanel.add(Box.createHorizontalStrut(600));
				RainWetPanel.add(resetPanel);
				RainWetPanel.revalidate();
				RainWetPanel.repaint();
			}
			
		});
		
		return RainWetPanel;
	}
	
	
	/**
	 * Builds the rain-falling, wet-pavement table with the shared 25-row layout, renderer and
	 * linked model; only the clearance defaults differ from the no-rain table.
	 */
	private JTable getRainWetPanelTable(){
		String[] columnNames = new String[11];
		columnNames[0] = "Location";
		columnNames[1] = "Type";
		columnNames[2] = "Proportion";
		columnNames[3] = "Lane Location";
		columnNames[4] = "Lane Proportion";
		columnNames[5] = "Severity";
		columnNames[6] = "Sev Proportion";
		columnNames[7] = "Joint Proportion";
		columnNames[8] = "resp time";
		columnNames[9] = "clear time";
		columnNames[10] = "total time";
		
		// Totals assume a detection time of 2: 15 + 42.1 + 2 = 59.1, 15 + 28.6 + 2 = 45.6, 15 +
		// 5.6 + 2 = 22.6 and 15 + 2.4 + 2 = 19.4.
		Object[][] data = new Object[][]{
				{"<html><b>Street Loc.</b></html>","<html><b>Event Type</b></html>","<html><b>Proportion</b></html>","<html><b>Lane Location</b></html>","<html><b>Proportion</b></html>","<html><b>Severity</b></html>","<html><b>Proportion</b></html>","<html><b>Joint Prop.</b></html>","<html><b>Resp. time</b></html>","<html><b>Clear. time</b></html>","<html><b>Total time</b></html>"},
				{"","",new Float(0.358), "One lane",new Float(0.335),"Fatal or Inj",new Float(0.304),new Float(0.036), new Float(15), new Float(42.1), new Float(59.1)},
				{"","",new Float(0.358),"",new Float(0.335), "PDO",new Float(0.696),new Float(0.083), new Float(15), new Float(28.6),new Float(45.6)},
				{"","Crash",new Float(0.358),"2+ lanes",new Float(0.163),"Fatal or Inj",new Float(0.478),new Float(0.028),new Float(15), new Float(42.1), new Float(59.1)},
	            {"","",new Float(0.358),"", new Float(0.163),"PDO",new Float(0.522),new Float(0.030),new Float(15), new Float(28.6), new Float(45.6)},
				{"","",new Float(0.358),"Shoulder",new Float(0.502), "Fatal or Inj",new Float(0.111), new Float(0.020), new Float(15), new Float(42.1), new Float(59.1)},	
				{"","",new Float(0.358), "", new Float(0.502), "PDO",new Float(0.889), new Float(0.160),new Float(15), new Float(28.6), new Float(45.6)},
				{"Segment","",new Float(0.642), "One lane", new Float(0.849), "Breakdown",new Float(0.836),new Float(0.456),new Float(15), new Float(5.6), new Float(22.6)},
	            {"","",new Float(0.642), "", new Float(0.849),"Other",new Float(0.164), new Float(0.089),new Float(15) ,new Float(2.4), new Float(19.4)},
				{"","Non Crash",new Float(0.642), "2+ lanes",new Float(0.119),"Breakdown",new Float(0.773),new Float(0.059),new Float(15),new Float(5.6),new Float(22.6)},				
				{"","",new Float(0.642),"",new Float(0.119), "Other",new Float(0.227),new Float(0.017),new Float(15), new Float(2.4), new Float(19.4)},
				{"","",new Float(0.642), "Shoulder",new Float(0.032), "Breakdown",new Float(0.667),new Float(0.014),new Float(15),new Float(5.6),new Float(22.6)},
				{"","",new Float(0.642), "",new Float(0.032),"Other",new Float(0.333),new Float(0.007),new Float(15),new Float(2.4), new Float(19.4)},
				{"","",new Float(0.310),"One lane",new Float(0.314),"Fatal or Inj",new Float(0.378),new Float(0.037),new Float(15), new Float(42.1), new Float(59.1)},
				{"","",new Float(0.310),"",new Float(0.314),"PDO",new Float(0.622),new Float(0.061),new Float(15), new Float(28.6), new Float(45.6)},
				{"","Crash",new Float(0.310),"2+ lanes",new Float(0.144),"Fatal or Inj", new Float(0.412),new Float(0.018),new Float(15), new Float(42.1), new Float(59.1)},	
				{"","",new Float(0.310), "", new Float(0.144), "PDO", new Float(0.588), new Float(0.026),new Float(15), new Float(28.6), new Float(45.6)},	
			    {"","",new Float(0.310),"Shoulder",new Float(0.542),"Fatal or Inj",new Float(0.109),new Float(0.018),new Float(15), new Float(42.1), new Float(59.1)},
			    {"","",new Float(0.310), "",new Float(0.542),"PDO",new Float(0.891),new Float(0.150),new Float(15), new Float(28.6), new Float(45.6)},
				{"Intersection" , "", new Float(0.690),"One lane", new Float(0.829),"Breakdown", new Float(0.849), new Float(0.486), new Float(15), new Float(5.6), new Float(22.6)},
				{"","",new Float(0.690), "",new Float(0.829),"Other",new Float(0.151),new Float(0.086),new Float(15), new Float(2.4), new Float(19.4)},
				{"","Non Crash",new Float(0.690), "2+ lanes",new Float(0.141), "Breakdown",new Float(0.865),new Float(0.084),new Float(15), new Float(5.6), new Float(22.6)},				
				{"","",new Float(0.690),"",new Float(0.141), "Other",new Float(0.135),new Float(0.013),new Float(15), new Float(2.4), new Float(19.4)},
				{"","",new Float(0.690), "Shoulder",new Float(0.030), "Breakdown", new Float(0.875),new Float(0.018),new Float(15),new Float(5.6),new Float(22.6)},
				{"","",new Float(0.690),"", new Float(0.030), "Other",new Float(0.125),new Float(0.003),new Float(15),new Float(2.4), new Float(19.4)},						
						};
		
		
		// Header row 0 gets the non-editable color. The top lines split the table into blocks of
		// six rows, lane pairs and single severity rows.
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer(){
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
				Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				boolean cellEditable = table.getModel().isCellEditable(row, column);
				//set table text and background color
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(Constants.plainColor);
				if(row==0)
					rendererComp.setBackground(Constants.nonEditablecolor);
				if(row>0 && !cellEditable){
					rendererComp.setBackground(tableBGColor);
					setBorder(BorderFactory.createEmptyBorder());
				}
						
				if(row==13 ||row==0 ||row ==1){
					setBorder(BorderFactory.createMatteBorder(1,0,0,0,tableMerge));
				}
				if((column==1 || column==2) && (row==7 || row==19)){
					setBorder(BorderFactory.createMatteBorder(1,0,0,0,tableMerge));
				}
				if(column>4){
					setBorder(BorderFactory.createMatteBorder(1,0,0,0,tableMerge));
				}
				if((column==3 || column==4) && row%2==1){
					setBorder(BorderFactory.createMatteBorder(1,0,0,0,tableMerge));
				}
				
				return rendererComp;
			}
		};
		renderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		
		DefaultTableModel model = new DefaultTableModel(data, columnNames){
			// Labels and the derived joint and total columns are locked, and column 6 is locked on
			// the even row of each severity pair.
			public boolean isCellEditable(int row, int column){
				if(column<2 || column==3 ||column==5 || column ==7 || column==10)
					return false;
				else if(column==6 && row>0 &&row%2==0)
					return false;
				else
					return true;
			}
			
			// Every write, including the re-entry triggered by the factor table, passes through
			// here and ends with a full joint recompute.
			public void setValueAt(Object aValue,int row,int column){
				 float incidentDetectTime=Util.returnFloat(crashFreqTable.getModel().getValueAt(5,1));
				//provide the defaultMergin functionality in first Level
				if(row>=1){
					switch(column){
					// 0.3 typed into row 9 sets rows 7–12 to 0.3 and rows 1–6 to 0.7.
					case 2://condition proportion of specific location
						if(row<7){//segment crash
							for(int i=1;i<7;i++){
								super.setValueAt(aValue,i,column);
								super.setValueAt(Util.precision(3, (1-Util.returnFloat(aValue))),i+6,column);
							}
						}else if(row<13){
							for(int i=7;i<13;i++){
								super.setValueAt(aValue,i,column);
								super.setValueAt(Util.precision(3, (1-Util.returnFloat(aValue))),i-6,column);
							}
						}else if(row<19){
							for(int i=13;i<19;i++){
								super.setValueAt(aValue,i,column);
								super.setValueAt(Util.precision(3, (1-Util.returnFloat(aValue))),i+6,column);
							}
						}else{
							for(int i=19;i<25;i++){
								super.setValueAt(aValue,i,column);
								super.setValueAt(Util.precision(3, (1-Util.returnFloat(aValue))),i-6,column);
							}
						}
						
						break;
						
					// Writing 0.2 to row 3 also sets row 4 to 0.2.
					case 4://lane proportion
						if(row%2==0)
							super.setValueAt(aValue,row-1,column);
						else
							super.setValueAt(aValue,row+1,column);
						
						break;
					// 0.6 on row 7 puts 0.4 on row 8.
					case 6://severity proportion
						super.setValueAt(Util.precision(3,(1-Util.returnFloat(aValue))),row+1,column);
						
						break;
					// Re-entering an unchanged response is how a new detection time reaches column
					// 10: 15 + 42.1 + 3 = 60.1 with a detection time of 3.
					case 8://response period
						super.setValueAt(Util.returnFloat(aValue)+Util.returnFloat(super.getValueAt(row, column+1))+incidentDetectTime,row,column+2);
						break;
					// The stored response is read from column 8, so a clearance edit alone also
					// refreshes the total.
					case 9: //clearance period
						super.setValueAt(Util.returnFloat(aValue)+Util.returnFloat(super.getValueAt(row, column-1))+incidentDetectTime,row,column+1);
						break;
					}
					
				
				}
				super.setValueAt(aValue,row,column);
				 
				//calculate joint table whenever an item changed
				 float jointProp;
				 // Joint shares for all rows follow the latest shares in columns 2, 4 and 6.
				 for(int i=1;i<25;i++){
					 jointProp = Util.returnFloat(getValueAt(i,2))*Util.returnFloat(getValueAt(i,4))*Util.returnFloat(getValueAt(i,6));
					 super.setValueAt(Util.precision(3,jointProp),i,7);
				 }
			}
		};
		
		// The field now refers to this table for the getters, the load method and the factor
		// table's handler.
		rainWetTable = new WelvonexTable(model) {
			//implement cell Editor
			public TableCellEditor getCellEditor(int row, int column){
				return super.getCellEditor(row, column);
			}
			
		};
		
		rainWetTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // no auto resize
		rainWetTable.setRowHeight(20);
		rainWetTable.setRowSelectionAllowed(false);
		rainWetTable.setCellSelectionEnabled(false);
		
		rainWetTable.getTableHeader().setResizingAllowed(false);
		// The model reports Object for every column, so this renderer draws all cells.
		rainWetTable.setDefaultRenderer(Object.class,renderer);
		rainWetTable.setShowHorizontalLines(false);
		rainWetTable.setBackground(tableBGColor);
		rainWetTable.setBorder(BorderFactory.createLineBorder(Color.black));
			
		
		
		return rainWetTable;
	}

	/**
	 * Same layout and reset behaviour as the other weather tabs, for the no-precipitation, dry
	 * table.
	 */
	private JPanel noPrepDry(){
		noPrepDryPanel.setLayout(new BoxLayout(noPrepDryPanel,BoxLayout.Y_AXIS));
		
		//Reset to Defult Button
		JButton refresh = new JButton("Reset to Default");
		// The table goes above the reset row, matching the order the reset handler rebuilds.
		noPrepDryPanel.add(getnoPrepDryTable());
		JPanel resetPanel = new JPanel();
		resetPanel.setLayout(new BoxLayout(resetPanel, BoxLayout.LINE_AXIS));
		resetPanel.add(refresh);
		resetPanel.add(Box.createHorizontalStrut(600));
		noPrepDryPanel.add(resetPanel);
		
		// Reset rebuilds the table, which reassigns noPrepDryTable, then re-adds the same button.
		refresh.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				noPrepDryPanel.removeAll();
				// The defaults assume a detection time of 2 (15 + 56.4 + 2 = 73.4); the re-entry
				// that follows brings the totals in line with the current value.
				noPrepDryPanel.add(getnoPrepDryTable());
				// re-entering the detection time recomputes the total times
				crashFreqTable.setValueAt(crashFreqTable.getValueAt(5, 1), 5, 1);
				JPanel resetPanel = new JPanel();
				resetPanel.setLayout(new BoxLayout(resetPanel, BoxLayout.LINE_AXIS));
				resetPanel.add(refresh);
				resetPanel.add(Box.createHorizontalStrut(600));
				noPrepDryPanel.add(resetPanel);
				noPrepDryPanel.revalidate();
				noPrepDryPanel.repaint();
			}
			
		});
		
		return noPrepDryPanel;
	}

	/**
	 * Builds the no-precipitation, dry table with the shared 25-row layout, renderer and linked
	 * model. Its rows are those returned for weatherType 0.
	 */
	private JTable getnoPrepDryTable(){
		String[] columnNames = new String[11];
		columnNames[0] = "Location";
		columnNames[1] = "Type";
		columnNames[2] = "Proportion";
		columnNames[3] = "Lane Location";
		columnNames[4] = "Lane Proportion";
		columnNames[5] = "Severity";
		columnNames[6] = "Sev Proportion";
		columnNames[7] = "Joint Proportion";
		columnNames[8] = "resp time";
		columnNames[9] = "clear time";
		columnNames[10] = "total time";
		
		// Totals assume a detection time of 2: 15 + 56.4 + 2 = 73.4, 15 + 39.5 + 2 = 56.5, 15 +
		// 10.8 + 2 = 27.8 and 15 + 6.7 + 2 = 23.7.
		Object[][] data = new Object[][]{
				{"<html><b>Street Loc.</b></html>","<html><b>Event Type</b></html>","<html><b>Proportion</b></html>","<html><b>Lane Location</b></html>","<html><b>Proportion</b></html>","<html><b>Severity</b></html>","<html><b>Proportion</b></html>","<html><b>Joint Prop.</b></html>","<html><b>Resp. time</b></html>","<html><b>Clear. time</b></html>","<html><b>Total time</b></html>"},
				{"","",new Float(0.358), "One lane",new Float(0.335),"Fatal or Inj",new Float(0.304),new Float(0.036), new Float(15), new Float(56.4), new Float(73.4)},
				{"","",new Float(0.358),"",new Float(0.335), "PDO",new Float(0.696),new Float(0.083), new Float(15), new Float(39.5),new Float(56.5)},
				{"","Crash",new Float(0.358),"2+ lanes",new Float(0.163),"Fatal or Inj",new Float(0.478),new Float(0.028),new Float(15), new Float(56.4), new Float(73.4)},
	            {"","",new Float(0.358),"", new Float(0.163),"PDO",new Float(0.522),new Float(0.030),new Float(15), new Float(39.5), new Float(56.5)},
				{"","",new Float(0.358),"Shoulder",new Float(0.502), "Fatal or Inj",new Float(0.111), new Float(0.020), new Float(15), new Float(56.4), new Float(73.4)},	
				{"","",new Float(0.358), "", new Float(0.502), "PDO",new Float(0.889), new Float(0.160),new Float(15), new Float(39.5), new Float(56.5)},
				{"Segment","",new Float(0.642), "One lane", new Float(0.849), "Breakdown",new Float(0.836),new Float(0.456),new Float(15), new Float(10.8), new Float(27.8)},
	            {"","",new Float(0.642), "", new Float(0.849),"Other",new Float(0.164), new Float(0.089),new Float(15) ,new Float(6.7), new Float(23.7)},
				{"","Non Crash",new Float(0.642), "2+ lanes",new Float(0.119),"Breakdown",new Float(0.773),new Float(0.059),new Float(15),new Float(10.8),new Float(27.8)},				
				{"","",new Float(0.642),"",new Float(0.119), "Other",new Float(0.227),new Float(0.017),new Float(15), new Float(6.7), new Float(23.7)},
				{"","",new Float(0.642), "Shoulder",new Float(0.032), "Breakdown",new Float(0.667),new Float(0.014),new Float(15),new Float(10.8),new Float(27.8)},
				{"","",new Float(0.642), "",new Float(0.032),"Other",new Float(0.333),new Float(0.007),new Float(15),new Float(6.7), new Float(23.7)},
				{"","",new Float(0.310),"One lane",new Float(0.314),"Fatal or Inj",new Float(0.378),new Float(0.037),new Float(15), new Float(56.4), new Float(73.4)},
				{"","",new Float(0.310),"",new Float(0.314),"PDO",new Float(0.622),new Float(0.061),new Float(15), new Float(39.5), new Float(56.5)},
				{"","Crash",new Float(0.310),"2+ lanes",new Float(0.144),"Fatal or Inj", new Float(0.412),new Float(0.018),new Float(15), new Float(56.4), new Float(73.4)},	
				{"","",new Float(0.310), "", new Float(0.144), "PDO", new Float(0.588), new Float(0.026),new Float(15), new Float(39.5), new Float(56.5)},	
			    {"","",new Float(0.310),"Shoulder",new Float(0.542),"Fatal or Inj",new Float(0.109),new Float(0.018),new Float(15), new Float(56.4), new Float(73.4)},
			    {"","",new Float(0.310), "",new Float(0.542),"PDO",new Float(0.891),new Float(0.150),new Float(15), new Float(39.5), new Float(56.5)},
				{"Intersection" , "", new Float(0.690),"One lane", new Float(0.829),"Breakdown", new Float(0.849), new Float(0.486), new Float(15), new Float(10.8), new Float(27.8)},
				{"","",new Float(0.690), "",new Float(0.829),"Other",new Float(0.151),new Float(0.086),new Float(15), new Float(6.7), new Float(23.7)},
				{"","Non Crash",new Float(0.690), "2+ lanes",new Float(0.141), "Breakdown",new Float(0.865),new Float(0.084),new Float(15), new Float(10.8), new Float(27.8)},				
				{"","",new Float(0.690),"",new Float(0.141), "Other",new Float(0.135),new Float(0.013),new Float(15), new Float(6.7), new Float(23.7)},
				{"","",new Float(0.690), "Shoulder",new Float(0.030), "Breakdown", new Float(0.875),new Float(0.018),new Float(15),new Float(10.8),new Float(27.8)},
				{"","",new Float(0.690),"", new Float(0.030), "Other",new Float(0.125),new Float(0.003),new Float(15),new Float(6.7), new Float(23.7)},						
						};
		
		
		// The top lines split rows into blocks of six, lane pairs and severity rows, as in the
		// other weather tables.
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer(){
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
				Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				boolean cellEditable = table.getModel().isCellEditable(row, column);
				//set table text and background color
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(Constants.plainColor);
				if(row==0)
					rendererComp.setBackground(Constants.nonEditablecolor);
				if(row>0 && !cellEditable){
					rendererComp.setBackground(tableBGColor);
					setBorder(BorderFactory.createEmptyBorder());
				}
						
				if(row==13 ||row==0 ||row ==1){
					setBorder(BorderFactory.createMatteBorder(1,0,0,0,tableMerge));
				}
				if((column==1 || column==2) && (row==7 || row==19)){
					setBorder(BorderFactory.createMatteBorder(1,0,0,0,tableMerge));
				}
				
				if(column>4){
					setBorder(BorderFactory.createMatteBorder(1,0,0,0,tableMerge));
				}
				if((column==3 || column==4) && row%2==1){
					setBorder(BorderFactory.createMatteBorder(1,0,0,0,tableMerge));
				}
				
				return rendererComp;
			}
		};
		renderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		
		DefaultTableModel model = new DefaultTableModel(data, columnNames){
			public boolean isCellEditable(int row, int column){
				// In this model the label row 0 is locked as well, besides the label columns, the
				// derived columns and the second severity row of each pair.
				if(row==0 || column<2 || column==3 ||column==5 || column ==7 || column==10)
					return false;
				else if(column==6 && row>0 &&row%2==0)
					return false;
				else
					return true;
			}
			
			// Linked updates, the stored value and a full joint recompute follow every write, as
			// in the other weather models.
			public void setValueAt(Object aValue,int row,int column){
				 float incidentDetectTime=Util.returnFloat(crashFreqTable.getModel().getValueAt(5,1));
				//provide the defaultMergin functionality in first Level
				if(row>=1){
					switch(column){
					// 0.35 typed into row 2 sets rows 1–6 to 0.35 and rows 7–12 to 0.65.
					case 2://condition proportion of specific location
						if(row<7){//segment crash
							for(int i=1;i<7;i++){
								super.setValueAt(aValue,i,column);
								super.setValueAt(Util.precision(3, (1-Util.returnFloat(aValue))),i+6,column);
							}
						}else if(row<13){
							for(int i=7;i<13;i++){
								super.setValueAt(aValue,i,column);
								super.setValueAt(Util.precision(3, (1-Util.returnFloat(aValue))),i-6,column);
							}
						}else if(row<19){
							for(int i=13;i<19;i++){
								super.setValueAt(aValue,i,column);
								super.setValueAt(Util.precision(3, (1-Util.returnFloat(aValue))),i+6,column);
							}
						}else{
							for(int i=19;i<25;i++){
								super.setValueAt(aValue,i,column);
								super.setValueAt(Util.precision(3, (1-Util.returnFloat(aValue))),i-6,column);
							}
						}
						
						break;
						
					// Copies the lane share to the other row of the pair.
					case 4://lane proportion
						if(row%2==0)
							super.setValueAt(aValue,row-1,column);
						else
							super.setValueAt(aValue,row+1,column);
						
						break;
					// Writes the complement to the following row: 0.2 on row 19 gives 0.8 on row
					// 20.
					case 6://severity proportion
						super.setValueAt(Util.precision(3,(1-Util.returnFloat(aValue))),row+1,column);
						
						break;
					// New response plus stored clearance plus detection time; 10 on row 1 with
					// defaults gives 10 + 56.4 + 2 = 68.4.
					case 8://response period
						super.setValueAt(Util.returnFloat(aValue)+Util.returnFloat(super.getValueAt(row, column+1))+incidentDetectTime,row,column+2);
						break;
					// New clearance plus stored response plus detection time; 50 on row 1 gives 50
					// + 15 + 2 = 67.
					case 9: //clearance period
						super.setValueAt(Util.returnFloat(aValue)+Util.returnFloat(super.getValueAt(row, column-1))+incidentDetectTime,row,column+1);
						break;
					}
					
				
				}
				// Stored after the linked cells so the edited cell holds the value passed in.
				super.setValueAt(aValue,row,column);
				 
				//calculate joint table whenever an item changed
				 float jointProp;
				 // With defaults, row 13 gives 0.310 × 0.314 × 0.378 ≈ 0.037.
				 for(int i=1;i<25;i++){
					 jointProp = Util.returnFloat(getValueAt(i,2))*Util.returnFloat(getValueAt(i,4))*Util.returnFloat(getValueAt(i,6));
					 super.setValueAt(Util.precision(3,jointProp),i,7);
				 }
			}
		};
		
		// getJointProportion and getIncidentDurationTime with weatherType 0 read this table.
		noPrepDryTable = new WelvonexTable(model) {
			//implement cell Editor
			public TableCellEditor getCellEditor(int row, int column){
				return super.getCellEditor(row, column);
			}
		};
		
		
		noPrepDryTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // no auto resize
		noPrepDryTable.setRowHeight(20);
		noPrepDryTable.setRowSelectionAllowed(false);
		noPrepDryTable.setCellSelectionEnabled(false);
		
		noPrepDryTable.getTableHeader().setResizingAllowed(false);
		
		// A single renderer registered for Object draws every column of this model.
		noPrepDryTable.setDefaultRenderer(Object.class,renderer);
		noPrepDryTable.setShowHorizontalLines(false);
		
		noPrepDryTable.setBackground(tableBGColor);
		noPrepDryTable.setBorder(BorderFactory.createLineBorder(Color.black));
			
		
		
		return noPrepDryTable;
	}
	
		
	
	
	/**
	 * The factor panel goes first; the 50-pixel struts space it from the top and from the crash
	 * data panel.
	 */
	private JPanel getGeneralInfoTab(){
		generalInfoPanel.setLayout(new BoxLayout(generalInfoPanel, BoxLayout.Y_AXIS));
		generalInfoPanel.add(Box.createVerticalStrut(50));
		generalInfoPanel.add(getCrashFreqPanel());
		generalInfoPanel.add(Box.createVerticalStrut(50));
		generalInfoPanel.add(getcrashPanel());
		return generalInfoPanel;
	}
	
	
	/**
	 * Places the segment and intersection crash tables side by side, separated by a blank label.
	 */
	private JPanel getcrashPanel(){
		
		JPanel crashPanel=new JPanel();
		crashPanel.setBorder(BorderFactory.createTitledBorder("Crash Data under dry weather"));
		crashPanel.setLayout(new BoxLayout(crashPanel,BoxLayout.X_AXIS));
		crashPanel.add(segCrashPanel());
		crashPanel.add(new JLabel("    "));
		crashPanel.add(interCrashPanel());
		
		
		
		return crashPanel;
	}
	
	/**
	 * Builds one crash-frequency row per intersection of the active facility below a label row,
	 * each starting at the String "50". With 3 intersections the model has 4 rows, numbered "1" to
	 * "3" after the labels.
	 */
	private JTable interCrashPanel(){
		String[] columnNames=new String[2];
		columnNames[0]="INTERSECTION NO";
		columnNames[1]="CRASH FREQ";
		
		// Read once; the model's row count is fixed by this value when the table is built.
		int nbrIntersection=MainWindow.getActiveFacility().getNbrIntersections();
		Object[][] data=new Object[nbrIntersection+1][2];
		
		data[0][0]="<html><b>Intersection No</b></html>";
		data[0][1]="<html><b>Crash Frequency, cr/yr</b></html>";
		// Row 0 holds the labels, so data rows start at index 1 and run up to nbrIntersection.
		for (int i=1; i<=nbrIntersection; i++){
			data[i][0]=i+"";
			data[i][1]="50";
		}
		
		DefaultTableCellRenderer renderer=new DefaultTableCellRenderer(){
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
				
				Component rendererComp=super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				boolean cellEditable = table.getModel().isCellEditable(row, column);
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(Constants.plainColor);
				// Row 0, column 0 and locked cells all get the non-editable color.
				if(row==0 || column<1 || !cellEditable)
					rendererComp.setBackground(Constants.nonEditablecolor);
				return rendererComp;
				
			}
		};
		renderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		DefaultTableModel model=new DefaultTableModel(data, columnNames){
			// Only the numbering column is locked.
			public boolean isCellEditable(int row, int column){
				if(column==0)
					return false;
				else
					return true;
			}
			
		};
		// Renderer for the numbering column: always the non-editable color, centered.
		DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer(){
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
				Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(Constants.nonEditablecolor);
				
								
				return rendererComp;
			}
		};
		leftRenderer.setBackground(Constants.nonEditablecolor);
		leftRenderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		
		interCrasTable= new WelvonexTable(model){
			public TableCellEditor getCellEditor(int row, int column){
				return super.getCellEditor(row, column);
				
			}
		};
		
		interCrasTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// The column-0 renderer overrides the default renderer for that column only.
		interCrasTable.getColumnModel().getColumn(0).setCellRenderer(leftRenderer);
		interCrasTable.getColumnModel().getColumn(0).setPreferredWidth(50);
		interCrasTable.setRowHeight(20);
		interCrasTable.setRowSelectionAllowed(false);
		interCrasTable.setCellSelectionEnabled(false);
		interCrasTable.getTableHeader().setResizingAllowed(false);
		interCrasTable.setDefaultRenderer(Object.class, renderer);
		// Unlike the weather tables, the crash tables draw a full grid.
		interCrasTable.setGridColor(Constants.gridColor);		
		interCrasTable.setShowGrid(true);
		return interCrasTable;
		
	}
	
	
	/**
	 * Builds the segment table the same way: number, boundary text and a default frequency of
	 * "10". Segment 2 shows "2 to 3".
	 */
	private JTable segCrashPanel(){
		String[] columnNames=new String[3];
		columnNames[0]="SEG NO";
		columnNames[1]="SEG BOUNDARY";
		columnNames[2]="CRASH FREQ";
		
		// Read once from the active facility; it fixes the number of data rows.
		int nbrSegments=MainWindow.getActiveFacility().getNbrSegments();
		Object[][] data=new Object[nbrSegments+1][3];
		
		data[0][0]="<html><b>Segment No</b></html>";
		data[0][1]="<html><b>Seg Boundary Intersections</b></html>";
		data[0][2]="<html><b>Crash Frequency, cr/yr</b></html>";
		
		// Data rows run from 1 to nbrSegments below the label row.
		for (int i=1; i<=nbrSegments; i++){
			data[i][0]=i+"";
			// Segment i lies between intersections i and i + 1.
			data[i][1]=i+" to "+(i+1);
			data[i][2]="10";
		}
		
		DefaultTableCellRenderer renderer=new DefaultTableCellRenderer(){
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
				
				Component rendererComp=super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				boolean cellEditable = table.getModel().isCellEditable(row, column);
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(Constants.plainColor);
				if(row==0 || column<1 || !cellEditable)
					rendererComp.setBackground(Constants.nonEditablecolor);
				return rendererComp;
				
			}
		};
		renderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		// Only the numbering column is locked; the boundary text and the frequency can be edited.
		DefaultTableModel model=new DefaultTableModel(data, columnNames){
			public boolean isCellEditable(int row, int column){
				if(column==0)
					return false;
				else
					return true;
			}
			
		};
		DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer(){
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
				Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(Constants.nonEditablecolor);
				
								
				return rendererComp;
			}
		};
		leftRenderer.setBackground(Constants.nonEditablecolor);
		leftRenderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		
		// Assigned to the field that getSegCrashTable returns.
		segmentCrastTable= new WelvonexTable(model){
			public TableCellEditor getCellEditor(int row, int column){
				return super.getCellEditor(row, column);
				
			}
		};
		segmentCrastTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		segmentCrastTable.getColumnModel().getColumn(0).setCellRenderer(leftRenderer);
		segmentCrastTable.getColumnModel().getColumn(0).setPreferredWidth(50);
		segmentCrastTable.setRowHeight(20);
		segmentCrastTable.setRowSelectionAllowed(false);
		segmentCrastTable.setCellSelectionEnabled(false);
		segmentCrastTable.getTableHeader().setResizingAllowed(false);
		segmentCrastTable.setDefaultRenderer(Object.class, renderer);
		segmentCrastTable.setGridColor(Constants.gridColor);
		segmentCrastTable.setShowGrid(true);
		return segmentCrastTable;
		
		
	}
	
	/**
	 * Wraps the factor table with a reset button.
	 */
	private JPanel getCrashFreqPanel(){
		JPanel crashFreqPanel = new JPanel();
		crashFreqPanel.setBorder(BorderFactory.createTitledBorder("Crash Frequency Adjustment Factors"));
		crashFreqPanel.setLayout(new BoxLayout(crashFreqPanel, BoxLayout.Y_AXIS));
		crashFreqPanel.add(getCrashFreqTable());
		JButton reset = new JButton("Reset to Defaults");
		
		// Writes the defaults as Double values row by row. Only the last write, the detection time
		// at row 5, has side effects: it re-enters the response times of all five weather tables,
		// so their totals follow.
		reset.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
					crashFreqTable.setValueAt(2.0, 0, 1);
				    crashFreqTable.setValueAt(3.0, 1, 1);
				    crashFreqTable.setValueAt(1.5, 2, 1);
				    crashFreqTable.setValueAt(2.75, 3, 1);
					crashFreqTable.setValueAt(0.8, 4, 1);
					// Coming after rows 0–4, this write triggers the recompute of every weather
					// total with 2 minutes.
					crashFreqTable.setValueAt(2.0, 5, 1);
			}
		});
		crashFreqPanel.add(Box.createVerticalStrut(8));
		crashFreqPanel.add(reset);
		crashFreqPanel.add(Box.createVerticalStrut(8));
		return crashFreqPanel;
	}
	
	/**
	 * Builds the six-row factor table: four weather-condition factors, a ratio of total-time
	 * standard deviation to mean, and the incident detection time in minutes at row 5, column 1.
	 * The weather models read that last cell on every write.
	 */
	private JTable getCrashFreqTable(){
		String[] columnNames = new String[2];
		columnNames[0] = "INPUT DATA";
		columnNames[0] = "STREET NAME";
		
		// Values start as Strings and become Doubles after a reset; readers convert them with
		// Util.returnFloat.
		Object[][] data = {{"Rain falling, wet pavement:","2.0"},
                           {"No rain falling, wet pavement:","3.0"},
                           {"Snow falling, snow on pavement:","1.5"},
                           {"No snow falling, snow on pvmt.:","2.75"},
                           {"Standard deviation of total time divided by average total time:","0.8"},
                           {"Incident detection time, min:","2"}};

		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer(){
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
				//calls the default renderer, the drawing actually happens in another "implementation"
				Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					
				//sets boolean value for it being non-interactive or interactive
				boolean cellEditable = table.getModel().isCellEditable(row, column);
				//set table text and background color
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(Constants.plainColor);
				if(column<1 || !cellEditable)
					rendererComp.setBackground(Constants.nonEditablecolor);
				return rendererComp;
			}
		};
		renderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		DefaultTableModel model = new DefaultTableModel(data, columnNames){
			// Only the value column is editable.
			public boolean isCellEditable(int row, int column){
				if(column==0)
					return false;
				else
					return true;
			}
			// Stores the value first, so the weather models, which read row 5 from this model, see
			// the new detection time during the re-entry below.
			public void setValueAt(Object aValue, int row, int column){
				super.setValueAt(aValue,row,column);
			
			//incident detection time changed: re-enter response times so total times are recalculated
			if(row==5){
				// All weather tables have 25 rows, so the count from one drives the loop over all
				// five. Writing each column 8 value back unchanged runs the response case, which
				// rebuilds column 10: with detection 3, dry row 1 becomes 15 + 56.4 + 3 = 74.4.
				// Row 0 is rewritten as it was.
				int rowCount=noPrepDryTable.getModel().getRowCount();
				for (int i=0;i<rowCount;i++){
					Object valueAt=noPrepDryTable.getModel().getValueAt(i,8);
					Object valueAt2=rainWetTable.getModel().getValueAt(i,8);
					Object valueAt3=SnowFallSnowPavTable.getModel().getValueAt(i,8);
					Object valueAt4=NoSnowFallSnowPavTable.getModel().getValueAt(i,8);
					Object valueAt5=NoRainWetTable.getModel().getValueAt(i,8);
					
					noPrepDryTable.getModel().setValueAt(valueAt, i, 8);
					rainWetTable.getModel().setValueAt(valueAt2, i, 8);
					SnowFallSnowPavTable.getModel().setValueAt(valueAt3, i, 8);
					NoSnowFallSnowPavTable.getModel().setValueAt(valueAt4,i,8);
					NoRainWetTable.getModel().setValueAt(valueAt5,i,8);
					
				}
				// The model writes already fire update events for each table; this repaint covers
				// only the dry table.
				noPrepDryTable.repaint();
				
			}
			}	
			
		};
		// The label column is left-aligned, always in the non-editable color.
		DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer(){
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
				Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(Constants.nonEditablecolor);
				
								
				return rendererComp;
			}
		};
		leftRenderer.setBackground(Constants.nonEditablecolor);
		leftRenderer.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);

		// A plain JTable, unlike the weather tables. Assigning the field here replaces the empty
		// placeholder that the weather models would otherwise read.
		crashFreqTable = new JTable(model);
		crashFreqTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // no auto resize
		crashFreqTable.getColumnModel().getColumn(0).setCellRenderer(leftRenderer);
		// 250 pixels leaves room for the longer row labels.
		crashFreqTable.getColumnModel().getColumn(0).setPreferredWidth(250);
		crashFreqTable.setRowHeight(20);
		crashFreqTable.setRowSelectionAllowed(false);
		crashFreqTable.setCellSelectionEnabled(false);
		crashFreqTable.getTableHeader().setResizingAllowed(false);
		crashFreqTable.setDefaultRenderer(Object.class, renderer);
		crashFreqTable.setGridColor(Constants.gridColor);
		crashFreqTable.setShowGrid(true);		
		
		return crashFreqTable;
	}
	
	/**
	 * Returns the table built by interCrashPanel during construction.
	 */
	public JTable getInterCrashTable(){
		return interCrasTable;
		
	}
	
	/**
	 * Returns the table built by segCrashPanel during construction.
	 */
	public JTable getSegCrashTable(){
		return segmentCrastTable;
		
	}
	
	/**
	 * Returns the factor table, whose row 5 holds the detection time.
	 */
	public JTable getCFAFTable(){
		return crashFreqTable;
		
	}
	/**
	 * The weather getters return the table currently shown; after a reset this is the rebuilt
	 * instance.
	 */
	public JTable returnNoPrepDryTable() {
		return noPrepDryTable;
	}

	public JTable returnRainWetTable() {
		return rainWetTable;
	}	
	public JTable returnSnowFallSnowPavTable() {
		return SnowFallSnowPavTable;
	}	
	public JTable returnNoSnowFallSnowPavTable() {
		return NoSnowFallSnowPavTable;
	}
	public JTable returnNoRainWetTable() {
		return NoRainWetTable;
	}	
	
	/**
	 * Loads a serialized table. Rows are separated by "##" and cells by ";"; part i−1 fills table
	 * row i and field j−1 fills column j, so column 0 is never written. Each number passes through
	 * the model's linked setValueAt, so later cells can overwrite values derived from earlier
	 * ones. The string needs at least 24 parts, because the part lookup sits outside the try.
	 */
	public void setNoRainWetTable(String rainWetValues) {
		String[] weather=rainWetValues.split("##");
		for (int i=1;i<NoRainWetTable.getRowCount();i++){
			// For the part "x;y;0.4", x and y fail to parse for columns 1 and 2, and 0.4 goes to
			// column 3; columns 4–10 index past the end and are skipped.
			String[] weatherInfo=weather[i-1].split(";");
			for (int j=1;j<NoRainWetTable.getColumnCount();j++){
				try{
				   // A joint share read here is replaced at once by the recompute in the model.
				   // Column 10 is written after columns 8 and 9 of the same row, so the loaded
				   // total replaces the computed one. Column 2 ends up following whichever block's
				   // share was written last.
				   NoRainWetTable.setValueAt(Double.parseDouble(weatherInfo[j-1]), i, j);
				}
				catch (Exception e){
				}
			}
		}
	}
	
	/**
	 * Same format and write order as setNoRainWetTable, applied to the no-snow-falling table;
	 * failed cells are skipped.
	 */
	public void setNoSnowFallSnowPavTable(String rainWetValues) {
		String[] weather=rainWetValues.split("##");
		for (int i=1;i<NoSnowFallSnowPavTable.getRowCount();i++){
			String[] weatherInfo=weather[i-1].split(";");
			for (int j=1;j<NoSnowFallSnowPavTable.getColumnCount();j++){
				try{
				NoSnowFallSnowPavTable.setValueAt(Double.parseDouble(weatherInfo[j-1]), i, j);
				}
				catch (Exception e){
				}
			}
		}
	}
	
/**
 * Same format and write order as setNoRainWetTable, applied to the snow-falling table.
 */
public void setSnowFallSnowPavTable(String rainWetValues) {
		String[] weather=rainWetValues.split("##");
		for (int i=1;i<SnowFallSnowPavTable.getRowCount();i++){
			String[] weatherInfo=weather[i-1].split(";");
			for (int j=1;j<SnowFallSnowPavTable.getColumnCount();j++){
				try{
				   SnowFallSnowPavTable.setValueAt(Double.parseDouble(weatherInfo[j-1]), i, j);
				}
				catch (Exception e){
				}
			}
		}
	}

	/**
	 * Same format and write order as setNoRainWetTable, applied to the dry table.
	 */
	public void setNoPrepDryTable(String rainWetValues) {
		String[] weather=rainWetValues.split("##");
		for (int i=1;i<noPrepDryTable.getRowCount();i++){
			String[] weatherInfo=weather[i-1].split(";");
			for (int j=1;j<noPrepDryTable.getColumnCount();j++){
				try{
				   noPrepDryTable.setValueAt(Double.parseDouble(weatherInfo[j-1]), i, j);
				}
				catch (Exception e){
				}
			}
		}
	}

	/**
	 * Same format and write order as setNoRainWetTable, applied to the rain-falling table.
	 */
	public void setRainWetTable(String rainWetValues) {
		String[] weather=rainWetValues.split("##");
		for (int i=1;i<rainWetTable.getRowCount();i++){
			String[] weatherInfo=weather[i-1].split(";");
			for (int j=1;j<rainWetTable.getColumnCount();j++){
				try{
				   rainWetTable.setValueAt(Double.parseDouble(weatherInfo[j-1]), i, j);
				}
				catch (Exception e){
				}
			}
		}
	}		
	
	/**
	 * Returns column 7 of the table for a weather code (0 dry, 1 rain falling, 2 snow falling, 3
	 * no rain with wet pavement, 4 no snow falling with snow on pavement). By the table layout,
	 * con_lan_sev is 6 × event type + 2 × lane + severity, from 0 to 11. For example, code 0,
	 * isInter true and con_lan_sev 6 read row 19, which is 0.486 with defaults.
	 */
	public float getJointProportion(int weatherType, boolean isInter,int con_lan_sev) {
		JTable weatherTable=null;
		// Row 1 is the first data row, after the label row.
		int row=1;
		if (isInter){//intersection rows start 12 rows further down
			row+=12;
		}
		// With isInter false, offsets 0–11 reach rows 1–12; with isInter true they reach rows
		// 13–24.
		row+=con_lan_sev;
		// Any code outside 0–4 leaves weatherTable null, and the final lookup then throws.
		switch(weatherType){
		case 0: 
			weatherTable=noPrepDryTable;
			break;
		case 1:
			weatherTable=rainWetTable;
			break;
		case 2:
			weatherTable=SnowFallSnowPavTable;
			break;
		case 3:
			weatherTable=NoRainWetTable;
			break;
		case 4:
			weatherTable=NoSnowFallSnowPavTable;
			break;
		}
		// Reads through the model, which may hold Float defaults or Double values from loads.
		return Util.returnFloat(weatherTable.getModel().getValueAt(row, 7));
	}
	/**
	 * Selects the row and table as getJointProportion does, but returns column 10, the total of
	 * response, clearance and detection times. Code 2, isInter false and offset 0 give 99.1 with
	 * defaults.
	 */
	public float getIncidentDurationTime(int weatherType, boolean isInter,
			int con_lan_sev) {
		JTable weatherTable=null;
		int row=1;
		if (isInter){//intersection rows start 12 rows further down
			row+=12;
		}
		row+=con_lan_sev;
		switch(weatherType){
		case 0: 
			weatherTable=noPrepDryTable;
			break;
		case 1:
			weatherTable=rainWetTable;
			break;
		case 2:
			weatherTable=SnowFallSnowPavTable;
			break;
		case 3:
			weatherTable=NoRainWetTable;
			break;
		case 4:
			weatherTable=NoSnowFallSnowPavTable;
			break;
		}
		// The total reflects the detection time in force at the last write to that row, including
		// re-entries from the factor table.
		return Util.returnFloat(weatherTable.getModel().getValueAt(row, 10));
	}
	
}
