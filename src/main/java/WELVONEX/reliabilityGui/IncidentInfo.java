/*
 * Shows a modal dialog with two incident tables, one for intersections and one for segments,
 * stacked top to bottom. Each table is built from an int[][] returned by
 * MainWindow.getCurrentProjectReliabilityDialog(). The outer index of that array picks an
 * intersection or segment, and the inner index picks one of five weather conditions. Each table is
 * filled transposed: weather conditions become rows, and each intersection or segment becomes a
 * column after the fixed WEATHER label column.
 */
package WELVONEX.reliabilityGui;

import WELVONEX.gui.MainWindow;
import WELVONEX.gui.WelvonexTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class IncidentInfo extends JDialog{
	
	/**
	 * Container for both table panels, laid out vertically along the Y axis.
	 */
	private JPanel topPanel = null;
	
	public IncidentInfo(Frame parent) {
		super(parent);
		setTitle ("INCIDENT SUMMARY");
		// Because the dialog is modal, setVisible(true) blocks the caller until the dialog is
		// closed, and DISPOSE_ON_CLOSE then releases it.
		setModal (true);
		initComponents();
	}
	
	private void initComponents(){
		Toolkit toolkit =  Toolkit.getDefaultToolkit ();
		Dimension scrnsize = toolkit.getScreenSize();
		setPreferredSize(new Dimension(800,400));
		// Subtracts half of the 800x400 preferred size from the screen centre. For example, a
		// 1920x1080 screen puts the top-left corner at (560, 340).
		setLocation(scrnsize.width/2 -400, scrnsize.height/2 - 200);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
		topPanel.add(Box.createVerticalStrut(5));
		// The intersection table sits above the segment table, with 5-pixel struts above, between
		// and below them.
		topPanel.add(getIntersectionTable());
		topPanel.add(Box.createVerticalStrut(5));
		topPanel.add(getSegmentTable());
		topPanel.add(Box.createVerticalStrut(5));
		getContentPane().add(topPanel, BorderLayout.NORTH);
		
		
		// Sizes the window from the 800x400 preferred size set above.
		pack();
	}
	
	private JPanel getSummaryIncidentTable() {
		MainWindow.getCurrentProjectReliabilityDialog().getIncidentInterSummary();
		JPanel incidentSummaryPanel = new JPanel();
		incidentSummaryPanel.setBorder(BorderFactory.createTitledBorder("Incident summary"));
			
		String[] colNames = new String[4];
		colNames[0] = "SC_NO";
    	colNames[1] = "WEATHER";
    	colNames[2] = "INCIDENTS";
    	colNames[3] = "DURATION";
    	
    	Object[][] selectionData = new Object[0][];
        
        DefaultTableModel selectionmodel = new DefaultTableModel(selectionData, colNames) {
            @Override
            public boolean isCellEditable(int row, int column) {
               
            	if(column == 0 ){
                	return false;
                }
            	else {
            		return true;
            	}
            }
        };
        
        JTable incidentSummaryTable = new WelvonexTable(selectionmodel);
        
        incidentSummaryTable.setRowHeight(20); 
        incidentSummaryTable.getColumnModel().getColumn(0).setMaxWidth(40);
		incidentSummaryTable.setRowSelectionAllowed(false);
		incidentSummaryTable.setCellSelectionEnabled(false);
		incidentSummaryTable.getTableHeader().setResizingAllowed(true);
		incidentSummaryTable.setShowGrid(true);
		
		 JScrollPane  scrollPane = new JScrollPane(incidentSummaryTable);
		 scrollPane.setPreferredSize(new Dimension(753,275));
		
        incidentSummaryPanel.add(scrollPane);
		
		
		for(int i = 0; i <MainWindow.getActiveReliabilityDialog().getReliabilityScenarioData().getScenarioMap().size();i++) {
			HashMap<Integer,ReliabilityAdjFacotrs> scenarioMap = MainWindow.getActiveReliabilityDialog().getscenarioMap(i);
			ReliabilityAdjFacotrs reliabilityAdjFacotrs = scenarioMap.get(0);
			String[] split = null;
			String scDetails = reliabilityAdjFacotrs.getScDetails();	
			scDetails = scDetails.replaceAll("<br>", " : ");
			
			split = scDetails.split("</html>");
			
			Object[] obj = new Object[4];
			selectionmodel.addRow(obj);
			incidentSummaryTable.getModel().setValueAt(i, i , 0);
			incidentSummaryTable.getModel().setValueAt(split[0], i , 1);
			if(split.length >= 2) {
				incidentSummaryTable.getModel().setValueAt(split[1], i , 2);
			}
		}
		
		return incidentSummaryPanel;
		
	}
	
	private JPanel getIntersectionTable() {
		// The returned array must not be null, and each inner array needs at least five entries,
		// because the fill loop reads indices 0 to 4.
		int[][] interincidentSummary = MainWindow.getCurrentProjectReliabilityDialog().getIncidentInterSummary();
		JPanel interPanel = new JPanel();
		interPanel.setBorder(BorderFactory.createTitledBorder("Incident summary for Intersection"));
		// Column 0 holds the weather label, so there is one more column than there are
		// intersections. For example, three intersections give WEATHER, Inter 1, Inter 2 and Inter
		// 3.
		String[] colNames = new String[interincidentSummary.length+1];
		
		colNames[0] = "WEATHER";
		for(int i = 1; i<colNames.length; i++) {
			colNames[i] = "Inter " + i;
		}
		
		// Must match the five weather rows below, since it bounds the inner fill loop.
		final int weather = 5;
		Object[][] selectionData = new Object[][] { 
        		{ "DRY" },
                { "RAIN" },
                { "RAIN, WET" },
                { "SNOW" },
                { "SNOW, WET" }
        };
        
        // Only the weather label column is locked. Count cells stay editable, but edits change
        // only this model's stored values and not the source array.
        DefaultTableModel selectionmodel = new DefaultTableModel(selectionData, colNames) {
            @Override
            public boolean isCellEditable(int row, int column) {
              
            	if(column == 0 ){
                	return false;
                }
            	else {
            		return true;
            	}
            }
        };
        
        for(int i = 0; i < interincidentSummary.length; i++) {
        	for(int j= 0 ; j < weather ; j++) {
        		// Transposes the array: entry [i][j] goes to weather row j, column i+1. For
        		// example, [1][3] lands in the SNOW row under Inter 2.
        		selectionmodel.setValueAt(interincidentSummary[i][j], j, i+1);
        	}
        }
        
        JTable interIncidentTable = new WelvonexTable(selectionmodel);
        // With auto-resize off, columns keep their width, so many intersections make the table
        // wider than the 753-pixel scroll pane and it scrolls horizontally.
        interIncidentTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        interIncidentTable.setRowHeight(20); 
      
		interIncidentTable.setRowSelectionAllowed(false);
		interIncidentTable.setCellSelectionEnabled(false);
		// Column widths are fixed; the header cannot be dragged to resize them.
		interIncidentTable.getTableHeader().setResizingAllowed(false);
		interIncidentTable.setShowGrid(true);
		
		 JScrollPane  scrollPane = new JScrollPane(interIncidentTable);
		 scrollPane.setPreferredSize(new Dimension(753,130));
		
        interPanel.add(scrollPane);
		return interPanel;
	}
	
	private JPanel getSegmentTable() {
		// Builds the segment table the same way as the intersection table, labelling columns
		// Segment 1 to N, using the segment summary array.
		int[][] incidentSegSummary = MainWindow.getCurrentProjectReliabilityDialog().getIncidentSegSummary();
		JPanel segPanel = new JPanel();
		segPanel.setBorder(BorderFactory.createTitledBorder("Incident summary for Segment"));
		String[] colNames = new String[incidentSegSummary.length+1];
		
		colNames[0] = "WEATHER";
		for(int i = 1; i<colNames.length; i++) {
			colNames[i] = "Segment " + i;
		}
		
		final int weather = 5;
		Object[][] selectionData = new Object[][] { 
        		{ "DRY" },
                { "RAIN" },
                { "RAIN, WET" },
                { "SNOW" },
                { "SNOW, WET" }
        };
        
        DefaultTableModel selectionmodel = new DefaultTableModel(selectionData, colNames) {
            @Override
            public boolean isCellEditable(int row, int column) {
              
            	if(column == 0 ){
                	return false;
                }
            	else {
            		return true;
            	}
            }
        };
        
        for(int i = 0; i < incidentSegSummary.length; i++) {
        	for(int j= 0 ; j < weather ; j++) {
        		// Same transpose as the intersection table: segment i fills column i+1 across the
        		// five weather rows.
        		selectionmodel.setValueAt(incidentSegSummary[i][j], j, i+1);
        	}
        }
        
        JTable interIncidentTable = new WelvonexTable(selectionmodel);
        interIncidentTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        interIncidentTable.setRowHeight(20); 
      
		interIncidentTable.setRowSelectionAllowed(false);
		interIncidentTable.setCellSelectionEnabled(false);
		interIncidentTable.getTableHeader().setResizingAllowed(false);
		interIncidentTable.setShowGrid(true);
		
		 JScrollPane  scrollPane = new JScrollPane(interIncidentTable);
		 scrollPane.setPreferredSize(new Dimension(753,130));
		
		segPanel.add(scrollPane);
		return segPanel;
	}

	
}
