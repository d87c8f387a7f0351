/*
 * Shows per-segment and facility-wide performance values of the active facility in two stacked
 * tables, one for each travel direction, with a strip of radio buttons below that picks which
 * parameter is shown. The constructor sizes the outer panel from the screen, then builds the
 * tables and the buttons. Each button calls refreshContourTable with one of the selection
 * constants. refreshContourTable rebuilds both table models from MainWindow's active facility,
 * taking index 1 of each segment's value arrays for the first table and index 2 for the second.
 * The tables have no visible Swing header, so row 0 of each model carries the column titles, while
 * setNewWidth and enableComponents let the enclosing window resize the panel and switch its
 * controls on or off.
 */
package WELVONEX.gui;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.helper.Constants;
import WELVONEX.coreEngine.helper.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class ContourPanel extends JPanel
{
    private static final long serialVersionUID = -2557984235911619518L;
    /**
     * Outer vertical box that stacks tablePanel above selectionPanel. Its preferred size, set in
     * the constructor, is the base from which tablePanel's height is derived, so it must be set
     * before the tables are built.
     */
    private JPanel contourPanel = new JPanel();
    /**
     * Vertical box holding the two scroll panes, with the first-direction table above the second.
     */
    JPanel tablePanel = new JPanel();
    private JPanel selectionPanel = null;
    /**
     * Table for the first direction (EB or NB), filled from value index 1 of each segment array.
     * Its rows are rebuilt from scratch on every refreshContourTable call.
     */
    private JTable systemEBTable = null;
    /**
     * Table for the second direction (WB or SB), filled from value index 2 of each segment array.
     */
    private JTable systemWBTable = null;
    /**
     * Selection codes passed to refreshContourTable, one for each radio button. A code outside 0
     * to 6 matches no case, so a refresh with it leaves only the title row in each table.
     */
    public static final  int RUNNING_TIME = 0;
    public static final  int RUNNING_SPEED = 1;
    public static final  int TRAVEL_SPEED = 2;
    public static final  int FREEFLOW_SPEED = 3;
    public static final  int THRU_DELAY = 4;
    public static final  int ALL = 5;
    public static final  int TTI = 6;
    
    public ContourPanel(){
        
    	Toolkit toolkit = Toolkit.getDefaultToolkit ();
        Dimension screenSize = toolkit.getScreenSize();
    	// Example: on a 1920 by 1080 screen the outer panel prefers 1645 by 900, and
    	// initializeTablePanel later derives the table height from this.
    	contourPanel.setPreferredSize(new Dimension(screenSize.width - 275, screenSize.height - 180));
    	contourPanel.setLayout(new BoxLayout(contourPanel, BoxLayout.Y_AXIS));
    	
    	// Must run after the preferred size above is set, because initializeTablePanel reads it.
    	initializeSystemTable();    	
        add(contourPanel);
    }
    
    /**
     * Changes only the preferred width, to the screen width minus 25 minus the divider location.
     * For example, a 1920-pixel screen and a divider at 300 give 1595. The height is taken from
     * the panel's current laid-out size, which is zero before the panel is first laid out.
     */
    public void setNewWidth(int dividerLocation){
    	Toolkit toolkit = Toolkit.getDefaultToolkit ();
    	Dimension screenSize = toolkit.getScreenSize();
    	Dimension currDimension = contourPanel.getSize();
    	currDimension.width = screenSize.width - 25 - dividerLocation;
    	contourPanel.setPreferredSize(currDimension);
    	
    }
       
    /**
     * Adds the outer panel's two children in this order, which fixes their vertical stacking:
     * tables on top, selection buttons beneath.
     */
    private void initializeSystemTable(){
    	
    	tablePanel.setLayout(new BoxLayout(tablePanel, BoxLayout.Y_AXIS));
    	initializeTablePanel();
        contourPanel.add(tablePanel);
        initializeSelectionTable();
        contourPanel.add(selectionPanel);

    }
       
    /**
     * Builds both direction tables with matching models and renderers that differ only in their
     * resize settings, and wraps each one in its own scroll pane.
     */
    private void initializeTablePanel(){

    	Dimension preferredSize = contourPanel.getPreferredSize();
    	// Reserves 50 for the selection strip and halves the rest. From a height of 900 this gives
    	// (900 - 50) / 2 = 425 for the whole table panel.
    	preferredSize.height -= 50;
    	preferredSize.height /= 2;
        tablePanel.setPreferredSize(preferredSize);
    	
        JPanel ebPanel = new JPanel();
        ebPanel.setLayout(new BoxLayout(ebPanel, BoxLayout.Y_AXIS));

        String[] SystemCols = {"Input"};
       
        // A single empty row. The model pads it to the column count, so before the first refresh
        // the table shows one blank cell.
        Object[][] sysData = {
                {}
        };
        // Column 0 holds parameter names and is read-only. All other cells, including those of the
        // title row, report as editable.
        DefaultTableModel systemModel = new DefaultTableModel(sysData, SystemCols){
            // the first (label) column is read-only
            @Override  
            public boolean isCellEditable(int row, int column) {       

                if(column == 0)
                    return false;
                else
                    return true; 
            }

            // Column names are just their indices, because the visible titles are written into row
            // 0 by refreshContourTable.
            @Override
            public String getColumnName(int index){
                return Integer.toString(index);
            }
        };
        DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer()
        {
            @Override
            public Component getTableCellRendererComponent(JTable table,
                    Object value,
                    boolean isSelected,
                    boolean hasFocus,
                    int row,
                    int column)
            {
                Component rendererComp =
                        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // The same renderer component is returned for every cell, so the background is
                // cleared first. Without this, the shade from a label or title cell would stay on
                // the next editable cell painted.
                rendererComp.setBackground(null);
                rendererComp.setForeground(Color.black);
                // Shades the label column and the title row with Constants.nonEditablecolor. For
                // example, cells (0, 3) and (2, 0) are shaded, while (2, 3) keeps the cleared
                // background.
                if(column < 1 || row==0)
                    rendererComp.setBackground(Constants.nonEditablecolor);
                return rendererComp;
            }
        };
        leftRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        systemEBTable = new JTable(systemModel);
        // With auto-resize off, columns keep their own widths and the table can grow wider than
        // its panel, which the surrounding scroll pane then scrolls sideways.
        systemEBTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        systemEBTable.setRowHeight(20);
        systemEBTable.getColumnModel().getColumn(0).setCellRenderer(leftRenderer);
        systemEBTable.setRowSelectionAllowed(false);
        systemEBTable.setCellSelectionEnabled(false);
        systemEBTable.getTableHeader().setResizingAllowed(false);
        systemEBTable.setGridColor(Constants.gridColor);
        // This renderer applies to every column because the model reports Object as each column's
        // class. Column 0 was also given it explicitly above.
        systemEBTable.setDefaultRenderer(Object.class, leftRenderer);
        systemEBTable.setShowGrid(true);
        // The table sits in a plain panel rather than directly in the scroll pane's viewport, so
        // Swing installs no column header for it, and row 0 stands in as the header.
        ebPanel.add(systemEBTable);
        
        JPanel wbPanel = new JPanel();
        wbPanel.setLayout(new BoxLayout(wbPanel, BoxLayout.Y_AXIS));
        
        String[] SystemColswb = {"Input"};
        
        Object[][] sysDatawb = {
                {}
        };
        // Same behaviour as systemModel: read-only label column and index-number column names.
        DefaultTableModel systemModelwb = new DefaultTableModel(sysDatawb, SystemColswb){
            // the first (label) column is read-only
            @Override  
            public boolean isCellEditable(int row, int column) {       

                if(column == 0)
                    return false;
                else
                    return true; 
            }

            @Override
            public String getColumnName(int index){
                return Integer.toString(index);
            }
        };
        // Same shading rules as leftRenderer, used for the second table.
        DefaultTableCellRenderer leftRendererwb = new DefaultTableCellRenderer()
        {
            @Override
            public Component getTableCellRendererComponent(JTable table,
                    Object value,
                    boolean isSelected,
                    boolean hasFocus,
                    int row,
                    int column)
            {
                Component rendererComp =
                        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                rendererComp.setBackground(null);
                rendererComp.setForeground(Color.black);
                if(column < 1 || row==0)
                    rendererComp.setBackground(Constants.nonEditablecolor);
                return rendererComp;
            }
        };
        leftRendererwb.setHorizontalAlignment(SwingConstants.LEFT);
        systemWBTable = new JTable(systemModelwb);
        // Unlike the first table, columns here are squeezed to fit the available width, and the
        // user may drag their borders.
        systemWBTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        systemWBTable.setRowHeight(20);
        systemWBTable.getColumnModel().getColumn(0).setCellRenderer(leftRendererwb);
        systemWBTable.setRowSelectionAllowed(false);
        systemWBTable.setCellSelectionEnabled(false);
        systemWBTable.getTableHeader().setResizingAllowed(true);
        systemWBTable.setGridColor(Constants.gridColor);
        systemWBTable.setDefaultRenderer(Object.class, leftRendererwb);
        systemWBTable.setShowGrid(true);
        wbPanel.add(systemWBTable);
        
        // Each table scrolls on its own. The scroll step is set to 16 pixels for each arrow or
        // wheel step.
        JScrollPane ebScrollPane = new JScrollPane(ebPanel);
        ebScrollPane.getVerticalScrollBar().setUnitIncrement(16);
        tablePanel.add(ebScrollPane);
        JScrollPane wbPane = new JScrollPane(wbPanel);
        wbPane.getVerticalScrollBar().setUnitIncrement(16);
        tablePanel.add(wbPane);
        
    }
    
    /**
     * Rebuilds both tables for the chosen parameter. This requires an active facility whose
     * segment list has entries for keys 1 to its size. Each segment value array must have at least
     * three entries, because index 1 feeds the first table and index 2 feeds the second.
     */
    public void refreshContourTable(int selection){		
    	// The segment count below re-reads MainWindow.getActiveFacility(), so that call and this
    	// one must return the same facility during the refresh.
    	Facility facility = MainWindow.getActiveFacility();
    	int bound = facility.getDirectionForMovement2();
		// A direction code of 2 labels the tables EB and WB. Any other value labels them NB and
		// SB.
		String eDirection = (bound == 2)?"EB":"NB";
		DefaultTableModel model = (DefaultTableModel)systemEBTable.getModel();
        model.setColumnCount(1);

        //add columns
        int noOfLinks = MainWindow.getActiveFacility().getSegmentList().size();
        // Columns are the label column, one column per segment and a final facility column. For 3
        // segments that is 5.
        model.setColumnCount(noOfLinks + 2);

        //remove all rows
        int rowCount = model.getRowCount();
        // Removes rows from the end, once for each row present at the start, leaving the model
        // empty before the title row is added.
        for (int i=0;i<rowCount;i++)
        {
            model.removeRow(model.getRowCount()-1);
        }

        //add header title
        String[] header = new String[noOfLinks+2];
        // Row 0 is the title row, bolded with HTML because there is no real header. With 2
        // segments going EB it reads PARAMETER, Seg 1 - EB, Seg 2 - EB, Facility - EB.
        header[0] = "<html><b>PARAMETER</b></html>";
        for (int i =1; i<=noOfLinks;i++)
        {
            header[i] = "<html><b>Seg "+Integer.toString(i)+" - "+ eDirection +"</b></html>";
        }
        header[noOfLinks+1] = "<html><b>Facility - " + eDirection + "</b></html>";
        model.addRow(header);

        //add rows
        String[] rowVal = new String[noOfLinks + 2];
        // Accumulators for the facility column. They are shared by every case below and are zeroed
        // again before the second table.
        float ave_freeflow_speed = 0;
        float total_running_time = 0;
        float avg_running_speed = 0;
        float total_delay = 0;
        float avg_travel_speed = 0;
        // Each case fills one row: the label in column 0, each segment's index-1 value in columns
        // 1 to noOfLinks, and a facility figure in the last column.
        switch (selection)
        {
            case RUNNING_TIME:
                rowVal[0] = "RUNNING TIME, s";
                for (int i = 1; i<=noOfLinks;i++){
                    // The segment list is a map keyed by segment number, from 1 to noOfLinks.
                    float[] getRunningTime = facility.getSegmentList().get(i).getRunningTime();
                    // Running times add up, so the facility column shows their total. For example,
                    // 12.5 and 20 seconds give 32.5.
                    total_running_time+= getRunningTime[1];
                    String val = ""+Util.precision(2, getRunningTime[1]);
                    rowVal[i] = val;
                }
                rowVal[noOfLinks + 1] = ""+Util.precision(2, total_running_time);
                model.addRow(rowVal);
                break;

            case RUNNING_SPEED:
                rowVal[0] = "RUNNING SPEED, mph";
                for (int i = 1; i<=noOfLinks;i++){
                    float[] getRunningSpeed = facility.getSegmentList().get(i).getRunningSpeed();
                    avg_running_speed+= getRunningSpeed[1];
                    String val = ""+Util.precision(2, getRunningSpeed[1]);
                    rowVal[i] = val;
                }
                // Speeds use a plain mean over segments with no weighting, so 30 and 40 mph give
                // 35. With no segments this is 0 divided by 0, which gives NaN for floats.
                avg_running_speed/=noOfLinks;
                rowVal[noOfLinks + 1] = ""+Util.precision(2, avg_running_speed);
                model.addRow(rowVal);
                break;

            case TRAVEL_SPEED:
                rowVal[0] = "TRAVEL SPEED, mph";
                for (int i = 1; i<=noOfLinks;i++){
                    float[] getTravelSpeed = facility.getSegmentList().get(i).getTravelSpeed();
                    avg_travel_speed+= getTravelSpeed[1];
                    String val = ""+Util.precision(2, getTravelSpeed[1]);
                    rowVal[i] = val;
                }
                avg_travel_speed/=noOfLinks;
                rowVal[noOfLinks + 1] = ""+Util.precision(2, avg_travel_speed);
                model.addRow(rowVal);
                break;

            case FREEFLOW_SPEED:
                rowVal[0] = "BASE FREEFLOW SPEED, mph";
                for (int i = 1; i<=noOfLinks;i++){
                    float[] getBaseFreeFlowSpeed = facility.getSegmentList().get(i).getBaseFreeFlowSpeed();
                    ave_freeflow_speed+= getBaseFreeFlowSpeed[1];
                    String val = ""+Util.precision(2, getBaseFreeFlowSpeed[1]);
                    rowVal[i] = val;
                }
                ave_freeflow_speed/=noOfLinks;
                rowVal[noOfLinks + 1] = ""+Util.precision(2, ave_freeflow_speed);
                model.addRow(rowVal);
                break;


            case THRU_DELAY:
                rowVal[0] = "THRU DELAY, s";
                for (int i = 1; i<=noOfLinks;i++){
                    float[] getThruDelay = facility.getSegmentList().get(i).getThruDelay();
                    // Delay is summed across segments, like running time.
                    total_delay+= getThruDelay[1];
                    String val = ""+Util.precision(2, getThruDelay[1]);
                    rowVal[i] = val;
                }
                rowVal[noOfLinks + 1] = ""+Util.precision(2, total_delay);
                model.addRow(rowVal);
                break;

            // Fills six rows in one pass over the segments, added in the fixed order free-flow
            // speed, running time, running speed, delay, travel speed, TTI.
            case ALL:
                String[] rowVal1 = new String[noOfLinks + 2];
                String[] rowVal2 = new String[noOfLinks + 2];
                String[] rowVal3 = new String[noOfLinks + 2];
                String[] rowVal4 = new String[noOfLinks + 2];
                String[] rowVal5 = new String[noOfLinks + 2];
                String[] rowVal6 = new String[noOfLinks + 2];

                rowVal1[0] = "BASE FREEFLOW SPEED, mph";
                rowVal2[0] = "RUNNING TIME, s";
                rowVal3[0] = "RUNNING SPEED, mph";
                rowVal4[0] = "THRU DELAY, s";
                rowVal5[0] = "TRAVEL SPEED, mph";
                rowVal6[0] = "TTI";

                for (int i = 1; i<=noOfLinks;i++)
                {
                    float[] getBaseFreeFlowSpeed = facility.getSegmentList().get(i).getBaseFreeFlowSpeed();
                    ave_freeflow_speed+= getBaseFreeFlowSpeed[1];
                    String val = ""+Util.precision(2, getBaseFreeFlowSpeed[1]);
                    float baseffSpd = getBaseFreeFlowSpeed[1];
                    rowVal1[i] = val;

                    float[] getRunningTime = facility.getSegmentList().get(i).getRunningTime();
                    total_running_time+= getRunningTime[1];
                    val = ""+Util.precision(2, getRunningTime[1]);
                    rowVal2[i] = val;

                    float[] getRunningSpeed = facility.getSegmentList().get(i).getRunningSpeed();
                    avg_running_speed+= getRunningSpeed[1];
                    val = ""+Util.precision(2, getRunningSpeed[1]);
                    rowVal3[i] = val;

                    float[] getThruDelay = facility.getSegmentList().get(i).getThruDelay();
                    total_delay+= getThruDelay[1];
                    val = ""+Util.precision(2, getThruDelay[1]);
                    rowVal4[i] = val;

                    float[] getTravelSpeed = facility.getSegmentList().get(i).getTravelSpeed();
                    avg_travel_speed+= getTravelSpeed[1];
                    val = ""+Util.precision(2, getTravelSpeed[1]);
                    rowVal5[i] = val;
                    // Segment TTI is base free-flow speed divided by travel speed, so 45 over 30
                    // gives 1.5. Float division by a zero travel speed gives Infinity instead of
                    // throwing.
                    rowVal6[i] = ""+Util.precision(2, baseffSpd/getTravelSpeed[1]);
                }
                ave_freeflow_speed/=noOfLinks;
                rowVal1[noOfLinks + 1] = ""+Util.precision(2, ave_freeflow_speed);
                rowVal2[noOfLinks + 1] = ""+Util.precision(2, total_running_time);
                avg_running_speed/=noOfLinks;
                rowVal3[noOfLinks + 1] = ""+Util.precision(2, avg_running_speed);
                rowVal4[noOfLinks + 1] = ""+Util.precision(2, total_delay);
                avg_travel_speed/=noOfLinks;
                rowVal5[noOfLinks + 1] = ""+Util.precision(2, avg_travel_speed);
                // Facility TTI here is mean free-flow speed over mean travel speed. For two
                // segments at 40/20 and 40/40 this gives 40 / 30 = 1.33, while the TTI case
                // averages the ratios 2.0 and 1.0 to 1.5.
                rowVal6[noOfLinks + 1] = ""+Util.precision(2, ave_freeflow_speed/avg_travel_speed);
                model.addRow(rowVal1);
                model.addRow(rowVal2);
                model.addRow(rowVal3);
                model.addRow(rowVal4);
                model.addRow(rowVal5);
                model.addRow(rowVal6);
                break;

            case TTI:
                rowVal[0] = "TTI";
                float avg_tti = 0;
                for (int i = 1; i<=noOfLinks;i++){
                    float[] getTravelSpeed = facility.getSegmentList().get(i).getTravelSpeed();
                    float[] getBaseFreeFlowSpeed = facility.getSegmentList().get(i).getBaseFreeFlowSpeed();
                    // Each segment's ratio goes through Util.precision before it is summed, so the
                    // facility figure averages the returned values rather than the raw ratios.
                    float tti = Util.precision(2, getBaseFreeFlowSpeed[1]/getTravelSpeed[1]);
                    avg_tti+= tti;
                    rowVal[i] = ""+tti;
                }
                avg_tti/=noOfLinks;
                rowVal[noOfLinks + 1] = ""+Util.precision(2, avg_tti);
                model.addRow(rowVal);
                break;
        }
        
        // The second table repeats the same steps, reading index 2 of each segment's arrays.
        String wDirection = (bound == 2)?"WB":"SB";
        DefaultTableModel wbmodel = (DefaultTableModel)systemWBTable.getModel();
        wbmodel.setColumnCount(1);

        //add columns
        int wbnoOfLinks = MainWindow.getActiveFacility().getSegmentList().size();
        wbmodel.setColumnCount(wbnoOfLinks + 2);

        //remove all rows
        int wbrowCount = wbmodel.getRowCount();
        for (int i=0;i<wbrowCount;i++)
        {
            wbmodel.removeRow(wbmodel.getRowCount()-1);
        }

        //add header title
        String[] wbheader = new String[wbnoOfLinks+2];
        wbheader[0] = "<html><b>PARAMETER</b></html>";
        for (int i =1; i<=wbnoOfLinks;i++)
        {
            wbheader[i] = "<html><b>Seg "+Integer.toString(i)+" - "+ wDirection +"</b></html>";
        }
        wbheader[wbnoOfLinks+1] = "<html><b>Facility - " + wDirection + "</b></html>";
        wbmodel.addRow(wbheader);

        //add rows
        String[] wbrowVal = new String[wbnoOfLinks + 2];
        // This reset is needed because the first switch left its sums here. Without zeroing them,
        // the second table's facility column would include the first direction's values.
        ave_freeflow_speed = 0;
        total_running_time = 0;
        avg_running_speed = 0;
        total_delay = 0;
        avg_travel_speed = 0;
        // Same cases, labels and facility rules as the first switch.
        switch (selection)
        {
            case RUNNING_TIME:
                wbrowVal[0] = "RUNNING TIME, s";
                for (int i = 1; i<=wbnoOfLinks;i++){
                    float[] getRunningTime = facility.getSegmentList().get(i).getRunningTime();
                    total_running_time+= getRunningTime[2];
                    String val = ""+Util.precision(2, getRunningTime[2]);
                    wbrowVal[i] = val;
                }
                // noOfLinks equals wbnoOfLinks, so this index is the facility column.
                wbrowVal[noOfLinks + 1] = ""+Util.precision(2, total_running_time);
                wbmodel.addRow(wbrowVal);
                break;

            case RUNNING_SPEED:
                wbrowVal[0] = "RUNNING SPEED, mph";
                for (int i = 1; i<=wbnoOfLinks;i++){
                    float[] getRunningSpeed = facility.getSegmentList().get(i).getRunningSpeed();
                    avg_running_speed+= getRunningSpeed[2];
                    String val = ""+Util.precision(2, getRunningSpeed[2]);
                    wbrowVal[i] = val;
                }
                avg_running_speed/=noOfLinks;
                wbrowVal[noOfLinks + 1] = ""+Util.precision(2, avg_running_speed);
                wbmodel.addRow(wbrowVal);
                break;

            case TRAVEL_SPEED:
                wbrowVal[0] = "TRAVEL SPEED, mph";
                for (int i = 1; i<=wbnoOfLinks;i++){
                    float[] getTravelSpeed = facility.getSegmentList().get(i).getTravelSpeed();
                    avg_travel_speed+= getTravelSpeed[2];
                    String val = ""+Util.precision(2, getTravelSpeed[2]);
                    wbrowVal[i] = val;
                }
                avg_travel_speed/=noOfLinks;
                wbrowVal[noOfLinks + 1] = ""+Util.precision(2, avg_travel_speed);
                wbmodel.addRow(wbrowVal);
                break;

            case FREEFLOW_SPEED:
                wbrowVal[0] = "BASE FREEFLOW SPEED, mph";
                for (int i = 1; i<=wbnoOfLinks;i++){
                    float[] getBaseFreeFlowSpeed = facility.getSegmentList().get(i).getBaseFreeFlowSpeed();
                    ave_freeflow_speed+= getBaseFreeFlowSpeed[2];
                    String val = ""+Util.precision(2, getBaseFreeFlowSpeed[2]);
                    wbrowVal[i] = val;
                }
                ave_freeflow_speed/=noOfLinks;
                wbrowVal[noOfLinks + 1] = ""+Util.precision(2, ave_freeflow_speed);
                wbmodel.addRow(wbrowVal);
                break;


            case THRU_DELAY:
                wbrowVal[0] = "THRU DELAY, s";
                for (int i = 1; i<=wbnoOfLinks;i++){
                    float[] getThruDelay = facility.getSegmentList().get(i).getThruDelay();
                    total_delay+= getThruDelay[2];
                    String val = ""+Util.precision(2, getThruDelay[2]);
                    wbrowVal[i] = val;
                }
                wbrowVal[noOfLinks + 1] = ""+Util.precision(2, total_delay);
                wbmodel.addRow(wbrowVal);
                break;

            case ALL:
                String[] wbrowVal1 = new String[noOfLinks + 2];
                String[] wbrowVal2 = new String[noOfLinks + 2];
                String[] wbrowVal3 = new String[noOfLinks + 2];
                String[] wbrowVal4 = new String[noOfLinks + 2];
                String[] wbrowVal5 = new String[noOfLinks + 2];
                String[] wbrowVal6 = new String[noOfLinks + 2];

                wbrowVal1[0] = "BASE FREEFLOW SPEED, mph";
                wbrowVal2[0] = "RUNNING TIME, s";
                wbrowVal3[0] = "RUNNING SPEED, mph";
                wbrowVal4[0] = "THRU DELAY, s";
                wbrowVal5[0] = "TRAVEL SPEED, mph";
                wbrowVal6[0] = "TTI";

                for (int i = 1; i<=noOfLinks;i++)
                {
                    float[] getBaseFreeFlowSpeed = facility.getSegmentList().get(i).getBaseFreeFlowSpeed();
                    ave_freeflow_speed+= getBaseFreeFlowSpeed[2];
                    String val = ""+Util.precision(2, getBaseFreeFlowSpeed[2]);
                    wbrowVal1[i] = val;

                    float[] getRunningTime = facility.getSegmentList().get(i).getRunningTime();
                    total_running_time+= getRunningTime[2];
                    val = ""+Util.precision(2, getRunningTime[2]);
                    wbrowVal2[i] = val;

                    float[] getRunningSpeed = facility.getSegmentList().get(i).getRunningSpeed();
                    avg_running_speed+= getRunningSpeed[2];
                    val = ""+Util.precision(2, getRunningSpeed[2]);
                    wbrowVal3[i] = val;

                    float[] getThruDelay = facility.getSegmentList().get(i).getThruDelay();
                    total_delay+= getThruDelay[2];
                    val = ""+Util.precision(2, getThruDelay[2]);
                    wbrowVal4[i] = val;

                    float[] getTravelSpeed = facility.getSegmentList().get(i).getTravelSpeed();
                    avg_travel_speed+= getTravelSpeed[2];
                    val = ""+Util.precision(2, getTravelSpeed[2]);
                    wbrowVal5[i] = val;
                    // Same free-flow over travel-speed ratio as in the first table, computed from
                    // index 2.
                    wbrowVal6[i] = ""+Util.precision(2, getBaseFreeFlowSpeed[2]/getTravelSpeed[2]);
                }
                ave_freeflow_speed/=noOfLinks;
                wbrowVal1[noOfLinks + 1] = ""+Util.precision(2, ave_freeflow_speed);
                wbrowVal2[noOfLinks + 1] = ""+Util.precision(2, total_running_time);
                avg_running_speed/=noOfLinks;
                wbrowVal3[noOfLinks + 1] = ""+Util.precision(2, avg_running_speed);
                wbrowVal4[noOfLinks + 1] = ""+Util.precision(2, total_delay);
                avg_travel_speed/=noOfLinks;
                wbrowVal5[noOfLinks + 1] = ""+Util.precision(2, avg_travel_speed);
                // As in the first table, the facility TTI divides the two means rather than
                // averaging the segment ratios.
                wbrowVal6[noOfLinks + 1] = ""+Util.precision(2, ave_freeflow_speed/avg_travel_speed);
                wbmodel.addRow(wbrowVal1);
                wbmodel.addRow(wbrowVal2);
                wbmodel.addRow(wbrowVal3);
                wbmodel.addRow(wbrowVal4);
                wbmodel.addRow(wbrowVal5);
                wbmodel.addRow(wbrowVal6);
                break;

            case TTI:
                wbrowVal[0] = "TTI";
                float avg_tti = 0;
                for (int i = 1; i<=noOfLinks;i++){
                    float[] getTravelSpeed = facility.getSegmentList().get(i).getTravelSpeed();
                    float[] getBaseFreeFlowSpeed = facility.getSegmentList().get(i).getBaseFreeFlowSpeed();
                    float tti = Util.precision(2, getBaseFreeFlowSpeed[2]/getTravelSpeed[2]);
                    avg_tti+= tti;
                    wbrowVal[i] = ""+tti;
                }
                // Mean of the segment values returned by Util.precision, as in the first table's
                // TTI case.
                avg_tti/=noOfLinks;
                wbrowVal[noOfLinks + 1] = ""+Util.precision(2, avg_tti);
                wbmodel.addRow(wbrowVal);
                break;
        }
        
        // Asks Swing to lay out and redraw both tables after their columns and rows change.
        systemEBTable .revalidate();
        systemEBTable .repaint();
        systemWBTable .revalidate();
        systemWBTable .repaint();
    }
     
    /**
     * Builds the strip of radio buttons. Each button's listener calls refreshContourTable with its
     * own selection code.
     */
    private void initializeSelectionTable(){
        //selection panel for each contour parameter
        selectionPanel = new JPanel();
        selectionPanel.setBorder(BorderFactory.createTitledBorder("Select contour paramter"));
        // A no-argument GridLayout places all buttons in a single row of equal-width cells.
        selectionPanel.setLayout(new GridLayout());
        Dimension preferredSize = selectionPanel.getPreferredSize();
        // Only the height is fixed. Its 50 matches the 50 reserved in initializeTablePanel.
        preferredSize.height = 50;
        selectionPanel.setPreferredSize(preferredSize);
        JRadioButton runningTime = new JRadioButton("Running Time");
        JRadioButton runningSpeed = new JRadioButton("Running Speed");
        JRadioButton travelSpeed = new JRadioButton("Travel Speed");
        JRadioButton thruDelay = new JRadioButton("Thru Delay");
        JRadioButton freeFlowSpd = new JRadioButton("FreeFlow Speed");
        JRadioButton tti = new JRadioButton("TTI");
        JRadioButton allData = new JRadioButton("All");
        // All starts selected, but its listener is attached further down, so this selection runs
        // no refresh. The tables fill only when refreshContourTable is first called.
        allData.setSelected(true);
        // The group keeps exactly one button selected at a time.
        ButtonGroup btnGroup = new ButtonGroup();
        btnGroup.add(runningTime);
        btnGroup.add(runningSpeed);
        btnGroup.add(travelSpeed);
        btnGroup.add(thruDelay);
        btnGroup.add(freeFlowSpd);
        btnGroup.add(tti);
        btnGroup.add(allData);
        // A listener fires on every click, including a click on the button that is already
        // selected, so a repeat click also rebuilds both tables.
        runningTime.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                refreshContourTable(RUNNING_TIME);
            }
        });
        runningSpeed.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                refreshContourTable(RUNNING_SPEED);
            }
        });
        travelSpeed.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                refreshContourTable(TRAVEL_SPEED);
            }
        });
        thruDelay.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                refreshContourTable(THRU_DELAY);
            }
        });
        freeFlowSpd.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                refreshContourTable(FREEFLOW_SPEED);
            }
        });
        tti.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                refreshContourTable(TTI);
            }
        });
        allData.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                refreshContourTable(ALL);
            }
        });
        // The middle argument is a constraint that GridLayout ignores. The index equals the number
        // of buttons already added, so they appear left to right in this order.
        selectionPanel.add(runningTime,0,0);
        selectionPanel.add(runningSpeed,0,1);
        selectionPanel.add(travelSpeed,0,2);
        selectionPanel.add(thruDelay,0,3);
        selectionPanel.add(freeFlowSpd,0,4);
        selectionPanel.add(tti,0,5);
        selectionPanel.add(allData,0,6);

    }
    
    /**
     * Sets the enabled flag on every descendant of container, depth first, but not on container
     * itself. The recursion reaches nested panels because every Swing component is also a
     * Container.
     */
    public void enableComponents(final Container container, final boolean enable) {
	     final Component[] components = container.getComponents();
	     for (final Component component : components) {
	         component.setEnabled(enable);
	         if (component instanceof Container) {
	             enableComponents((Container) component, enable);
	         }
	     }
	}
}
