/*
 * Shows the computed results for one intersection or one street segment of a Facility in Swing
 * tables, and can export them. The constructor fixes the mode and the list index, then builds that
 * mode's tables filled with placeholder zeros. It stacks them in a panel inside a scroll pane and
 * puts that into an inner panel sized from the screen. setData later copies engine arrays from the
 * Facility's intersection or segment at that index into hard-coded row and column positions, so
 * the row order built at construction and the indices used when filling must stay in step.
 * setNewWidth and setNewHeight resize the inner panel, and the export method appends the filled
 * tables to a FileWriter.
 */
package WELVONEX.gui;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;
import WELVONEX.coreEngine.Segment;
import WELVONEX.coreEngine.helper.Constants;
import WELVONEX.coreEngine.helper.Util;
import WELVONEX.information.CustomCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * One instance serves one intersection or one segment, and the constructor fixes which. Only that
 * mode's tables are ever created: segmentTable in segment mode, intersectionTable1 and timerTable
 * in intersection mode. The other fields stay null, so getters, setData and the export must be
 * used on a panel of the matching mode.
 */
public class OutputPanel extends JPanel {

    /**
     * A single panel shared by every instance because it is static. getOutputPanel empties it on
     * each call, so anything one caller placed there is gone when another caller asks for it.
     */
    private static JPanel outputPanel = new   JPanel();
    /**
     * Set once in the constructor. setData and the export branch on it, and it decides which of
     * the table fields were built.
     */
    private boolean isIntersection;

    /**
     * Holds the one scroll pane built by the initializer. Its preferred size is what setNewWidth
     * and setNewHeight adjust, starting at screen width less 275 by screen height less 360.
     */
    private JPanel innerPanel = new JPanel();
    /**
     * Last divider location given to setNewWidth. Zero means none has been given yet, which makes
     * setNewHeight fall back to the constructor's default width.
     */
    private int currentWidth=0;
    /**
     * Last height given to setNewHeight. Zero means none yet, which makes setNewWidth fall back to
     * screen height less 360.
     */
    private int currentHeight=0;

    /**
     * Index passed to facility.getIntersectionList().get by both intersection fillers. It is also
     * printed in the export heading.
     */
    private int intersectionNo=0;
    /**
     * Index passed to facility.getSegmentList().get. It must be assigned before initializeSegPanel
     * runs, because that method copies it into column 0 of every data row it adds.
     */
    private int segmentNo=0;

    /**
     * Built only in segment mode. setSegmentData writes rows 2 to 11, columns 2 and 3.
     */
    private JTable segmentTable;
    /**
     * Built only in intersection mode. setIntersectionData writes its rows 3 to 17 across movement
     * columns 1 to 12.
     */
    private JTable intersectionTable1;
    /**
     * Built by getTimerTable in intersection mode and filled by setTimerOutputData.
     * getTimerOutputTable hands it out, so that getter yields null on a segment panel.
     */
    private JTable timerTable;
    /**
     * Passed to Util.precision only in the debug branch of setIntersectionData. setTimerOutputData
     * and setSegmentData each declare a local of the same name set to 1, and that local hides this
     * field.
     */
    private static int precisionPoints=4;
    /**
     * While false, the rounded branch of setIntersectionData runs. When true, the other branch
     * shows sat flow, capacity and discharge volume unrounded and uses precisionPoints for the
     * factor rows.
     */
    private static boolean isDebug=false;

    /**
     * Sizes innerPanel, stacks it vertically, then builds the tables of the chosen mode. The index
     * is stored before the initializer is called because initializeSegPanel copies segmentNo into
     * its rows; assigning it afterwards would stamp 0 into every row instead. On a 1920 by 1080
     * screen the starting preferred size is 1920 - 275 = 1645 wide and 1080 - 360 = 720 high.
     */
    public OutputPanel(boolean isInter,int linkVal){
        isIntersection  = isInter;

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();

        innerPanel.setPreferredSize(new Dimension(screenSize.width-275,screenSize.height-360));
        innerPanel.setLayout(new BoxLayout(innerPanel,BoxLayout.Y_AXIS));
        if(isIntersection){
            intersectionNo = linkVal;
            initializeIntersection();
        } else {
            segmentNo = linkVal;
            initializeSegPanel();
        }

        // innerPanel is the one child this constructor adds; every table sits inside it, one
        // scroll pane deep.
        add(innerPanel);
    }

    /**
     * Sets the inner panel's preferred height straight to the given location and recomputes the
     * width from the last stored divider: screen width less 25 less currentWidth. Before any
     * setNewWidth call, currentWidth is 0 and the width falls back to screen width less 275, the
     * constructor default. On a 1920-wide screen that gives 1645 rather than 1895.
     */
    public void setNewHeight(int location){
        this.currentHeight = location;

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        // getSize returns a new Dimension. Both of its fields are overwritten below, so the
        // current size itself does not carry into the result.
        Dimension currDimension = innerPanel.getSize();
        currDimension.height = location;
        currDimension.width = screenSize.width-25-this.currentWidth;

        if(currentWidth ==0){
            currDimension.width = screenSize.width-275;
        }

        innerPanel.setPreferredSize(currDimension);
    }

    /**
     * Mirror of setNewHeight. The width becomes screen width less 25 less the divider location.
     * The height is taken from the stored currentHeight, or from screen height less 360 while that
     * is still 0. Example: on a 1920 by 1080 screen with divider 300 and no height yet, the result
     * is 1920 - 25 - 300 = 1595 wide and 1080 - 360 = 720 high.
     */
    public void setNewWidth(int dividerLocation){
        this.currentWidth = dividerLocation;

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        Dimension currDimension = innerPanel.getSize();
        currDimension.width = screenSize.width-25-dividerLocation;
        currDimension.height = this.currentHeight;

        if(this.currentHeight ==0){
            currDimension.height = screenSize.height-360;
        }

        innerPanel.setPreferredSize(currDimension);
    }

    /**
     * Stacks three tables vertically in one panel: a one-row approach heading table, the 13-column
     * movement table, and the timer table from getTimerTable. The panel is then wrapped in a
     * scroll pane and added to innerPanel. Column 0 of each of the three tables is fixed at 250
     * pixels, so their label columns line up when stacked.
     */
    private void initializeIntersection(){
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));

        //-- NO EDITING SUCH TABLE COLOR REDENDERING.
        CustomCellRenderer centerRender = new CustomCellRenderer(1);
        // CustomCellRenderer(1) is used as given. Here it is centred and greyed and then assigned
        // to every column of the approach heading table.
        centerRender.setHorizontalAlignment(SwingConstants.CENTER);
        centerRender.setBackground(new Color(220,220,220));

        //-- SETTING COLOR FORM THIS LIST
        final java.util.List interHighlight = new   ArrayList (Arrays.asList(1,2,3,7,8,9));
        // Colour comes from the model's editability and the column, never from the value. Column 0
        // and any cell the model reports as not editable get nonEditablecolor. Editable cells in
        // columns 1 to 3 and 7 to 9 get highlightColor, and all other editable cells get
        // plainColor, so alternate three-column direction groups are shaded. The list holds boxed
        // Integers, so contains(column) matches by value after autoboxing.
        DefaultTableCellRenderer intrenderer = new  DefaultTableCellRenderer(){

            public Component getTableCellRendererComponent(JTable table,  Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
                Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);


                // Editability comes from the isCellEditable override of the movement model.
                // Changing that override therefore also changes which cells are shaded.
                boolean cellEditable = table.getModel().isCellEditable(row,column);

                // Foreground and background are set on every call because one renderer component
                // is reused for every cell it paints. Without this, a colour set for one cell
                // would carry over to the next.
                rendererComp.setForeground(Color.black);
                if(column<1  || !cellEditable){
                    rendererComp.setBackground(Constants.nonEditablecolor);
                }else {
                    if(interHighlight.contains(column)){
                        rendererComp.setBackground(Constants.highlightColor);
                    } else {
                        rendererComp.setBackground(Constants.plainColor);
                    }
                }

                return rendererComp;
            }

        };

        // These defaults are replaced per cell by the background chosen in
        // getTableCellRendererComponent. The centre alignment is not replaced, so every cell this
        // renderer paints is centred.
        intrenderer.setHorizontalAlignment(SwingConstants.CENTER);
        intrenderer.setBackground(Constants.nonEditablecolor);

        // Left-aligned grey renderer that is assigned to label column 0 of the movement table
        // below.
        DefaultTableCellRenderer intRender = new DefaultTableCellRenderer();
        intRender.setBackground(Constants.nonEditablecolor);
        intRender.setHorizontalAlignment(SwingConstants.LEFT);

        CustomCellRenderer approachRenderer = new CustomCellRenderer(1);
        approachRenderer.setHorizontalAlignment(SwingConstants.LEFT);

        // A single heading row naming the four approaches. Nothing in this class writes to this
        // table after construction.
        final String[] approachCols = {"Input","Val1","Val2","Val3","Val4"};
        Object[][] approachData = {{ "<html><b>APPROACH</b></html>", "<html><b>EastBound</b></html>","<html><b>WestBound</b></html>","<html><b>NorthBound</b></html>","<html><b>SouthBound</b></html>"}};
        approachRenderer.setBackground(Constants.nonEditablecolor);
        // Every cell refuses editing, so the heading row cannot be changed from the table UI.
        DefaultTableModel tablemodel = new DefaultTableModel(approachData, approachCols){
            public boolean isCellEditable(int row,int column) {
                return false;
            }};

        final JTable appraochTable = new JTable(tablemodel);
        // With auto-resize off, columns keep the widths set below instead of being stretched or
        // shrunk to the table's width.
        appraochTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        appraochTable.getColumnModel().getColumn(0).setMaxWidth(250);
        appraochTable.getColumnModel().getColumn(0).setMinWidth(250);

        // All five columns use the centred grey renderer, so the heading text is centred in each
        // approach cell.
        appraochTable.getColumnModel().getColumn(0).setCellRenderer(centerRender);
        appraochTable.getColumnModel().getColumn(1).setCellRenderer(centerRender);
        appraochTable.getColumnModel().getColumn(2).setCellRenderer(centerRender);
        appraochTable.getColumnModel().getColumn(3).setCellRenderer(centerRender);
        appraochTable.getColumnModel().getColumn(4).setCellRenderer(centerRender);
        appraochTable.setRowHeight(20);
        appraochTable.setRowSelectionAllowed(false);
        appraochTable.setCellSelectionEnabled(false);
        appraochTable.getTableHeader().setResizingAllowed(false);
        appraochTable.setDefaultRenderer(Object.class, approachRenderer);
        appraochTable.setGridColor(Constants.gridColor);
        appraochTable.setShowGrid(true);
        // setRowHeight(20) above applies to every row, and this call then raises row 0 alone to 50
        // pixels. Calling the two in the other order would lose the 50, because setRowHeight with
        // one argument discards per-row heights.
        appraochTable.setRowHeight(0,50);
        panel.add(appraochTable);

        // One header name per model column. Column 0 is the label column, followed by three
        // columns for each of four directions, in the L, T, R order that row 0 of intdata shows.
        String[] intcolumnNames = {"APPROACH","EB","EB","EB","WB","WB","WB","NB","NB","NB","SB","SB","SB"};
        // When the setup wizard reports travel direction 1, the four three-column groups are
        // relabelled in place: EB becomes NB, WB becomes SB, NB becomes WB, and SB becomes EB.
        // Because the array itself is changed, the tooltip listener below also reports the new
        // names.
        if(MainWindow.getSetupWizard().getTravelDiretion() == 1 ){
            intcolumnNames[1] ="NB";
            intcolumnNames[2] ="NB";
            intcolumnNames[3] ="NB";
            intcolumnNames[4] ="SB";
            intcolumnNames[5] ="SB";
            intcolumnNames[6] ="SB";
            intcolumnNames[7] ="WB";
            intcolumnNames[8] ="WB";
            intcolumnNames[9] ="WB";
            intcolumnNames[10]="EB";
            intcolumnNames[11]="EB";
            intcolumnNames[12]="EB";
        }

        // Fixed row layout that setIntersectionData relies on. Row 0 holds movements, row 1 phase
        // numbers, and row 2 is blank. Rows 3 to 17 each hold one output in the order listed, and
        // row 18 is blank. DefaultTableModel pads the empty Object arrays with nulls to all 13
        // columns. Inserting or moving a row here shifts every hard-coded row index in
        // setIntersectionData.
        Object[][] intdata = {{ "<html><b>MOVEMENT</b></html>","L","T","R","L","T","R","L","T","R","L","T","R"},
                { "<html><b>PHASE NUMBER</b></html>",new Integer(5),new Integer(2),new Integer(12),new Integer(1),new Integer(6),new Integer(16),new Integer(3),new Integer(8),new Integer(18),new Integer(7),new Integer(4),new Integer(14)},
                new Object[]{},
                { "Volume, veh/h",new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0)},
                { "Initial Queue, veh",new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0)},
                { "Ped-Bike Adj. Factor (A_pbT)",new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0)},
                { "Parking, Bus Adj. Factors (f_bb x f_p)",new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0)},
                { "Downstream Lane Blockage Factor (f_ms)",new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0)},
                { "Spillback Factor (f_sp)",new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0)},
                { "Adjusted Sat. Flow Rate, veh/h/ln",new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0)},
                { "Lanes",new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0)},
                { "Lane Assignment",new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0)},
                { "Capacity, veh/h",new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0)},
                { "Discharge Volume, veh/h",new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0)},
                { "Proportion Arriving On Green",new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0)},
                { "Approach Volume, veh/h",new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0)},
                { "Approach Delay, s/veh",new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0)},
                { "Approach Stop Rate, stops/veh",new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0),new Integer(0)},
                new Object[]{}};

        intRender.setBackground(Constants.nonEditablecolor);
        intRender.setHorizontalAlignment(SwingConstants.LEFT);

        // Column 0 and rows 0 to 2 are locked, and every other cell is editable. The renderer uses
        // this same test to pick colours, so this one override decides both UI editing and
        // shading. setValueAt calls made from setIntersectionData do not consult it.
        DefaultTableModel intmodel = new DefaultTableModel(intdata, intcolumnNames){
            public boolean isCellEditable(int row,int column) {
                if(column != 0 && row >=3)
                    return true;
                else
                    return false;
            }};

        intersectionTable1 = new JTable(intmodel);
        intersectionTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // The label column is fixed at 250 pixels to match the approach table above. The twelve
        // movement columns prefer 60 pixels each.
        intersectionTable1.getColumnModel().getColumn(0).setMaxWidth(250);
        intersectionTable1.getColumnModel().getColumn(0).setMinWidth(250);

        intersectionTable1.getColumnModel().getColumn(0).setCellRenderer(intRender);
        intersectionTable1.getColumnModel().getColumn(1).setPreferredWidth(60);
        intersectionTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
        intersectionTable1.getColumnModel().getColumn(3).setPreferredWidth(60);
        intersectionTable1.getColumnModel().getColumn(4).setPreferredWidth(60);
        intersectionTable1.getColumnModel().getColumn(5).setPreferredWidth(60);
        intersectionTable1.getColumnModel().getColumn(6).setPreferredWidth(60);
        intersectionTable1.getColumnModel().getColumn(7).setPreferredWidth(60);
        intersectionTable1.getColumnModel().getColumn(8).setPreferredWidth(60);
        intersectionTable1.getColumnModel().getColumn(9).setPreferredWidth(60);
        intersectionTable1.getColumnModel().getColumn(10).setPreferredWidth(60);
        intersectionTable1.getColumnModel().getColumn(11).setPreferredWidth(60);
        intersectionTable1.getColumnModel().getColumn(12).setPreferredWidth(60);

        intersectionTable1.setRowHeight(20);

        intersectionTable1.setRowSelectionAllowed(false);
        intersectionTable1.setCellSelectionEnabled(false);
        intersectionTable1.getTableHeader().setResizingAllowed(false);
        // As the mouse moves across the header, the column under the pointer is found by its x
        // position, and its name from intcolumnNames becomes the tooltip. getColumnIndexAtX
        // returns -1 to the right of the last column, which the check skips, so the tooltip keeps
        // its previous text there.
        intersectionTable1.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                JTableHeader header = (JTableHeader)evt.getSource();
                TableColumnModel colModel = intersectionTable1.getColumnModel();
                int vColIndex = colModel.getColumnIndexAtX(evt.getX());

                if (vColIndex >= 0)
                    header.setToolTipText(intcolumnNames[vColIndex]);
            }
        });

        intersectionTable1.setDefaultRenderer(Object.class, intrenderer);
        intersectionTable1.setGridColor(Constants.gridColor);
        intersectionTable1.setShowGrid(true);
        panel.add(intersectionTable1);

        // A 5-pixel gap separates the movement table from the timer table.
        panel.add(Box.createVerticalStrut(5));

        //-- TIMER TABLE AS WELL..
        panel.add(getTimerTable());

        // One scroll pane wraps the whole stack, so all three tables scroll together.
        innerPanel.add(new JScrollPane(panel));
    }

    /**
     * Builds the timer table: a 9-column model with a TIMER heading row, then one row per string
     * from TimerDataValues.getTimerOpValeus(), so the string at position k lands in row k + 1.
     * setTimerOutputData writes rows up to 108 by fixed index, so that string array must keep its
     * order and supply at least 108 entries. This method also assigns the timerTable field that
     * the getter and the export read.
     */
    private JTable getTimerTable(){
        String[] timerColumn = {"TimerData","1","2","3","4","5","6","7","8"};

        Object[][] timerData = {{ "<html><b>TIMER</b></html>","1","2","3","4","5","6","7","8"}};
        final java.util.List interHighlight = new   ArrayList (Arrays.asList(1,2,5,6));
        // Same colouring rule as the movement renderer, but the shaded columns are 1, 2, 5 and 6,
        // giving alternating pairs of timer columns. The label column and any locked row use
        // nonEditablecolor.
        DefaultTableCellRenderer intrenderer = new  DefaultTableCellRenderer(){

            public Component getTableCellRendererComponent(JTable table,  Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
                Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                boolean cellEditable = table.getModel().isCellEditable(row,column);

                rendererComp.setForeground(Color.black);
                if(column<1 || !cellEditable){
                    rendererComp.setBackground(Constants.nonEditablecolor);
                }else {
                    if(interHighlight.contains(column)){
                        rendererComp.setBackground(Constants.highlightColor);
                    } else {
                        rendererComp.setBackground(Constants.plainColor);
                    }
                }

                return rendererComp;
            }

        };

        intrenderer.setHorizontalAlignment(SwingConstants.CENTER);

        // Left-aligned grey renderer for label column 0 of the timer table.
        DefaultTableCellRenderer intRender = new DefaultTableCellRenderer();
        intRender.setBackground(Constants.nonEditablecolor);
        intRender.setHorizontalAlignment(SwingConstants.LEFT);
        // These are row indices, not columns. Row 0 is the TIMER heading. Rows 13, 16, 19, 22, 56
        // and 82 are never written by setTimerOutputData. Rows 58 and 84 are locked yet still
        // receive lane-assignment strings. The renderer paints all of these rows nonEditablecolor.
        final java.util.List disabledCells = new   ArrayList (Arrays.asList(0,13,16,19,22,56,58,82,84));
        // Column 0 is never editable. Any other cell is editable unless its row appears in
        // disabledCells; row is autoboxed, so contains compares Integer values.
        DefaultTableModel timerModel = new DefaultTableModel(timerData, timerColumn){
            public boolean isCellEditable(int row,int column) {
                if(column == 0 || disabledCells.contains(row))                    return false;
                return true;
            }};

        // The strings from TimerDataValues become column 0 of each added row, so they decide both
        // the labels and the number of rows.
        TimerDataValues timerDataValues = new TimerDataValues();
        String[] timerOpValeus =timerDataValues.getTimerOpValeus();

        // Each string makes one of three row kinds. A blank string gives an empty spacer row. A
        // string containing the closing html tag gives a label-only heading row. Any other string
        // gives a label followed by eight Float zeros, which setTimerOutputData later replaces.
        // addRow pads the shorter rows with nulls out to nine columns.
        for (int i = 0; i < timerOpValeus.length; i++) {
            String val = timerOpValeus[i];
            if(val.trim().length()==0)
                timerModel.addRow(new Object[]{""});
            else if(val.contains("</html>"))
            {
                timerModel.addRow(new Object[]{val});
            } else
                timerModel.addRow(new Object[]{val,new Float(0),new Float(0),new Float(0),new Float(0),new Float(0),new Float(0),new Float(0),new Float(0)});
        }

        // Same fixed 250-pixel label column and 60-pixel preferred value columns as the movement
        // table, so the two grids line up vertically.
        timerTable = new JTable(timerModel);
        timerTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        timerTable.getColumnModel().getColumn(0).setMaxWidth(250);
        timerTable.getColumnModel().getColumn(0).setMinWidth(250);

        timerTable.getColumnModel().getColumn(0).setCellRenderer(intRender);
        timerTable.getColumnModel().getColumn(1).setPreferredWidth(60);
        timerTable.getColumnModel().getColumn(2).setPreferredWidth(60);
        timerTable.getColumnModel().getColumn(3).setPreferredWidth(60);
        timerTable.getColumnModel().getColumn(4).setPreferredWidth(60);
        timerTable.getColumnModel().getColumn(5).setPreferredWidth(60);
        timerTable.getColumnModel().getColumn(6).setPreferredWidth(60);
        timerTable.getColumnModel().getColumn(7).setPreferredWidth(60);
        timerTable.getColumnModel().getColumn(8).setPreferredWidth(60);

        timerTable.setRowHeight(20);

        timerTable.setRowSelectionAllowed(false);
        timerTable.setCellSelectionEnabled(false);

        timerTable.setDefaultRenderer(Object.class, intrenderer);
        timerTable.setGridColor(Constants.gridColor);
        timerTable.setShowGrid(true);

        // Returns the same object just stored in the timerTable field.
        return timerTable;
    }

    /**
     * Builds the segment view: a one-row approach heading table over the segment table, both
     * wrapped in one scroll pane. The heading table fixes its first two columns at 50 and 200
     * pixels to match the segment table's segment-number and label columns, so the stacked tables
     * line up.
     */
    private void initializeSegPanel(){

        JPanel  panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        //-- TABLE THE SAME RENDERER AS ABOVE
        CustomCellRenderer centerRender = new CustomCellRenderer(1);
        centerRender.setHorizontalAlignment(SwingConstants.CENTER);
        // Centred grey renderer, reused below for all four columns of the heading table.
        centerRender.setBackground(new Color(220,220,220));


        // One heading row. Columns 2 and 3 name the two travel directions whose values appear in
        // columns 2 and 3 of the segment table.
        final String[] segApproachCols = {"Input","Val0","Val1","Val2"};
        Object[][] segApproachData = {
                { "<html><b></b></html>", "<html><b>APPROACH</b></html>","<html><b>EastBound</b></html>","<html><b>WestBound</b></html>"}};

        // -- CHECK WHEATHER TRAVEL DIRECTION IS EAST-WEST OR NORTH-SOUTH
        if(MainWindow.getSetupWizard().getTravelDiretion() == 1){
            // For travel direction 1, the two direction headings read NorthBound and SouthBound
            // instead of EastBound and WestBound.
            segApproachData[0][2] = "<html><b>NorthBound</b></html>";
            segApproachData[0][3] = "<html><b>SouthBound</b></html>";
        }

        // Rows below 3 are locked, and the model holds a single row, so no cell of this heading
        // table can be edited.
        DefaultTableModel segTablemodel = new DefaultTableModel(segApproachData, segApproachCols){
            public boolean isCellEditable(int row,int column) {
                if(row<3)return false;
                return true;}};

        JTable segApproachTable = new JTable(segTablemodel);
        segApproachTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Row 0 is made 50 pixels tall. No later setRowHeight(int) call follows, which would reset
        // it to the common height.
        segApproachTable.setRowHeight(0,50);
        segApproachTable.getColumnModel().getColumn(0).setMaxWidth(50);
        segApproachTable.getColumnModel().getColumn(0).setMinWidth(50);
        segApproachTable.getColumnModel().getColumn(1).setMinWidth(200);
        segApproachTable.getColumnModel().getColumn(1).setMaxWidth(200);

        segApproachTable.getColumnModel().getColumn(0).setCellRenderer(centerRender);
        segApproachTable.getColumnModel().getColumn(1).setCellRenderer(centerRender);
        segApproachTable.getColumnModel().getColumn(2).setCellRenderer(centerRender);
        segApproachTable.getColumnModel().getColumn(3).setCellRenderer(centerRender);// MIDDEL ALLIGNED

        segApproachTable.setRowSelectionAllowed(false);
        segApproachTable.setCellSelectionEnabled(false);
        segApproachTable.getTableHeader().setResizingAllowed(false);
        segApproachTable.setGridColor(Constants.gridColor);
        segApproachTable.setShowGrid(true);
        panel.add(segApproachTable);

        // Column 0 holds the segment number, column 1 the labels, and columns 2 and 3 the two
        // direction values. In segData, rows 0 and 1 are fixed headings (movement T over phases 2
        // and 6), and setSegmentData writes only from row 2 down.
        String[] segColumns =  {"SEGMENTNO","MOVEMENT","EB","WB"};

        //-- APPORACH AND MOVEMENTS
        Object[][] segData = {
                { "Seg. No", "<html><b>Movement</b></html>","<html><b>T</b></html>","<html><b>T</b></html>"},
                { "", "<html><b>Phase</b></html>",new Integer(2),  new Integer(6)}};

        final java.util.List interHighlight = new   ArrayList (Arrays.asList(3,6));
        // A simpler rule than the intersection renderers. The label column and locked cells get
        // nonEditablecolor, and every other cell gets plainColor, with no highlighted columns.
        DefaultTableCellRenderer intrenderer = new  DefaultTableCellRenderer(){

            public Component getTableCellRendererComponent(JTable table,  Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
                Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                boolean cellEditable = table.getModel().isCellEditable(row,column);

                rendererComp.setForeground(Color.black);
                if(column<1 || !cellEditable){
                    rendererComp.setBackground(Constants.nonEditablecolor);
                }else {
                    rendererComp.setBackground(Constants.plainColor);
                }

                return rendererComp;
            }

        };

        intrenderer.setHorizontalAlignment(SwingConstants.CENTER);
        intrenderer.setBackground(Constants.nonEditablecolor);

        DefaultTableCellRenderer intRender = new DefaultTableCellRenderer();
        intRender.setBackground(Constants.nonEditablecolor);
        intRender.setHorizontalAlignment(SwingConstants.LEFT);

        // Columns 0 and 1 (segment number and label) and the two heading rows are locked. Cells in
        // columns 2 and 3 from row 2 down are editable and are therefore painted plainColor.
        DefaultTableModel segmodel = new DefaultTableModel(segData, segColumns){
            public boolean isCellEditable(int row,int column) {
                if(column<2 || row<2)
                    return false;
                else
                    return true;}};

        // Ten data rows in a fixed order occupy rows 2 to 11. Each starts with segmentNo in column
        // 0 and holds Float zeros as placeholders. setSegmentData writes to these row indices
        // directly, so reordering them changes which value lands under which label. The model pads
        // the trailing empty row 12 with four nulls.
        segmodel.addRow(new Object[]{segmentNo,"Bay/Lane Spillback Time, h",new Float(0),new Float(0)});
        segmodel.addRow(new Object[]{segmentNo,"ShrdLane Spillback Time, h",new Float(0),new Float(0)});
        segmodel.addRow(new Object[]{segmentNo,"Base Free-Flow Speed, mph",new Float(0),new Float(0)});
        segmodel.addRow(new Object[]{segmentNo,"Running Time, s",new Float(0),new Float(0)});
        segmodel.addRow(new Object[]{segmentNo,"Running Speed, mph",new Float(0),new Float(0)});
        segmodel.addRow(new Object[]{segmentNo,"Through Delay, s/veh",new Float(0),new Float(0)});
        segmodel.addRow(new Object[]{segmentNo,"Travel Time, s/veh",new Float(0),new Float(0)});
        segmodel.addRow(new Object[]{segmentNo,"Travel Speed, mph",new Float(0),new Float(0)});
        segmodel.addRow(new Object[]{segmentNo,"Stop Rate, stops/veh",new Float(0),new Float(0)});
        segmodel.addRow(new Object[]{segmentNo,"Spatial Stop Rate, stops/mi",new Float(0),new Float(0)});
        segmodel.addRow(new Object[]{});

        segmentTable = new JTable(segmodel);
        segmentTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // The segment-number column is fixed at 50 pixels and the label column at 200, matching
        // the heading table above. The two value columns prefer 150 each.
        segmentTable.getColumnModel().getColumn(0).setMaxWidth(50);
        segmentTable.getColumnModel().getColumn(0).setMinWidth(50);

        segmentTable.getColumnModel().getColumn(1).setMinWidth(200);
        segmentTable.getColumnModel().getColumn(1).setMaxWidth(200);
        segmentTable.getColumnModel().getColumn(2).setPreferredWidth(150);
        segmentTable.getColumnModel().getColumn(3).setPreferredWidth(150);
        segmentTable.setRowHeight(20);
        segmentTable.setRowSelectionAllowed(false);
        segmentTable.setCellSelectionEnabled(false);
        // Only the default renderer is set, so it paints every column, including segment-number
        // column 0.
        segmentTable.setDefaultRenderer(Object.class, intrenderer);
        segmentTable.setGridColor(Constants.gridColor);
        segmentTable.setShowGrid(true);

        panel.add(segmentTable);

        panel.add(Box.createVerticalStrut(30));

        final String[] SystemCols = {"Input","Val0"};
        Object[][] sysData = {{ "System Travel Time, s:",""},{ "System Travel Speed, mph:",""},{ "System Spatial Stop Rate, veh/mi:",""}};
        DefaultTableModel systemModel = new DefaultTableModel(sysData, SystemCols){
            public boolean isCellEditable(int row,int column) {
                if(column == 0)                    return false;
                return true;}};

        JTable systemTable = new JTable(systemModel);
        systemTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        systemTable.setRowHeight(20);

        systemTable.getColumnModel().getColumn(0).setCellRenderer(centerRender);
        systemTable.getColumnModel().getColumn(1).setCellRenderer(centerRender);

        systemTable.setRowSelectionAllowed(false);
        systemTable.setCellSelectionEnabled(false);
        systemTable.getTableHeader().setResizingAllowed(false);
        systemTable.setGridColor(Constants.gridColor);
        systemTable.setShowGrid(true);

        // As in the intersection path, one scroll pane wraps the stacked tables inside innerPanel.
        innerPanel.add(new JScrollPane(panel));

    }

    /**
     * Returns the shared static panel after removing all its children and colouring it blue.
     * Repeated calls hand back the same object, freshly emptied; nothing in this class adds
     * children to it.
     */
    public static JPanel getOutputPanel(){
        outputPanel.removeAll();
        outputPanel.setBackground(Color.blue);
        return outputPanel;
    }

    /**
     * Refreshes the built tables from a Facility, choosing the intersection or segment filler by
     * the mode fixed at construction. The facility's list must hold an entry at the stored index.
     * Values written here overwrite anything a user typed into editable cells.
     */
    public void setData(Facility activeFacility){
        if(isIntersection){
            setIntersectionData(activeFacility);
        } else {
            setSegmentData(activeFacility);
        }
    }

    /**
     * Copies fifteen per-movement arrays of the chosen Intersection into rows 3 to 17, columns 1
     * to 12, then fills the timer table. Column i reads array index Constants.H2N[i], so the order
     * of the engine arrays and the order of the table columns are linked only through that map.
     * The two branches write the same cells and differ in how values are rounded or passed to
     * Util.precision.
     */
    private void setIntersectionData(Facility facility){
        if (isDebug){
            // In the debug branch, precisionPoints (4) is passed to Util.precision where the other
            // branch passes 2. Sat flow, capacity and discharge volume are stored as raw floats
            // instead of being rounded.
            Intersection intersectionObj = facility.getIntersectionList().get(intersectionNo);


            float[] getIntVolumeN = intersectionObj.getIntVolumeN();
            for (int i = 1; i <= 12; i++) {
                // Math.round on a float returns an int, so volume cells hold Integers; 312.6
                // becomes 313.
                intersectionTable1.setValueAt(Math.round(getIntVolumeN[Constants.H2N[i]]),3,i);
            }

            float[] getIntInitialQueN = intersectionObj.getIntInitialQueN();
            for (int i = 1; i <= 12; i++) {
                intersectionTable1.setValueAt(Math.round(getIntInitialQueN[Constants.H2N[i]]),4,i);
            }

            float[] getIntPedBikeSatFlowAdjN = intersectionObj.getIntPedBikeSatFlowAdjN();
            for (int i = 1; i <= 12; i++) {
                intersectionTable1.setValueAt(Util.precision(precisionPoints,getIntPedBikeSatFlowAdjN[Constants.H2N[i]]),5,i);
            }

            float[] getIntParkBusSatFlowAdjN = intersectionObj.getIntParkBusSatFlowAdjN();
            for (int i = 1; i <= 12; i++) {
                intersectionTable1.setValueAt(Util.precision(precisionPoints,getIntParkBusSatFlowAdjN[Constants.H2N[i]]),6,i);
            }

            float[] getIntMidSegCapFactorN = intersectionObj.getIntMidSegCapFactorN();
            for (int i = 1; i <= 12; i++) {
                intersectionTable1.setValueAt(Util.precision(precisionPoints,getIntMidSegCapFactorN[Constants.H2N[i]]),7,i);
            }

            float[] getIntSpillbackFactorN = intersectionObj.getIntSpillbackFactorN();
            for (int i = 1; i <= 12; i++) {
                intersectionTable1.setValueAt(Util.precision(precisionPoints,getIntSpillbackFactorN[Constants.H2N[i]]),8,i);
            }

           float[] getIntSatFlowN = intersectionObj.getIntSatFlowN();
            for (int i = 1; i <= 12; i++) {
                // Stored as the raw Float, for example 1710.4 rather than 1710.
                intersectionTable1.setValueAt(getIntSatFlowN[Constants.H2N[i]],9,i);
            }

            int[] getIntLanesN = intersectionObj.getIntLanesN();
            for (int i = 1; i <= 12; i++) {
                intersectionTable1.setValueAt(getIntLanesN[Constants.H2N[i]],10,i);
            }
            String[] getIntLaneAssignN = intersectionObj.getIntLaneAssignN();
            for (int i = 1; i <= 12; i++) {
                intersectionTable1.setValueAt(getIntLaneAssignN[Constants.H2N[i]],11,i);
            }

            float[] getIntCapacityN = intersectionObj.getIntCapacityN();
            for (int i = 1; i <= 12; i++) {
                intersectionTable1.setValueAt(getIntCapacityN[Constants.H2N[i]],12,i);
            }

            float[] getIntDischargeVolumeN = intersectionObj.getIntDischargeVolumeN();
            for (int i = 1; i <= 12; i++) {
                intersectionTable1.setValueAt(getIntDischargeVolumeN[Constants.H2N[i]],13,i);
            }

            float[] getIntPortionOnGreenN = intersectionObj.getIntPortionOnGreenN();
            for (int i = 1; i <= 12; i++) {
                // A literal 4 is used here, so changing precisionPoints does not affect this row.
                intersectionTable1.setValueAt(Util.precision(4,getIntPortionOnGreenN[Constants.H2N[i]]),14,i);
            }

            float[] getIntApproachVolume = intersectionObj.getIntApproachVolume();
            for (int i = 1; i <= 12; i++) {
                // The approach rows fill only those columns whose mapped index is even and at most
                // 8; the other columns of rows 15 to 17 are left untouched. In this branch the
                // (int) cast truncates, so 1234.7 becomes 1234, whereas the other branch rounds it
                // to 1235.
                if(Constants.H2N[i] % 2 ==0 && Constants.H2N[i] <=8)
                intersectionTable1.setValueAt((int) getIntApproachVolume[Constants.H2N[i]],15,i);
            }

            float[] getIntApproachDelay = intersectionObj.getIntApproachDelay();
            for (int i = 1; i <= 12; i++) {
                if(Constants.H2N[i] % 2 ==0 && Constants.H2N[i] <=8)
                intersectionTable1.setValueAt(Util.precision(1,getIntApproachDelay[Constants.H2N[i]]),16,i);
            }

            float[] getIntApproachStops = intersectionObj.getIntApproachStops();
            for (int i = 1; i <= 12; i++) {
                if(Constants.H2N[i] % 2 ==0 && Constants.H2N[i] <=8)
                intersectionTable1.setValueAt(Util.precision(precisionPoints,getIntApproachStops[Constants.H2N[i]]),17,i);
            }

        } else {
            // In the normal branch, counts are rounded to whole numbers with Math.round, and the
            // factor rows go through Util.precision with 2.
            Intersection intersectionObj = facility.getIntersectionList().get(intersectionNo);


            float[] getIntVolumeN = intersectionObj.getIntVolumeN();
            for (int i = 1; i <= 12; i++) {
                intersectionTable1.setValueAt(Math.round(getIntVolumeN[Constants.H2N[i]]),3,i);
            }

            float[] getIntInitialQueN = intersectionObj.getIntInitialQueN();
            for (int i = 1; i <= 12; i++) {
                intersectionTable1.setValueAt(Math.round(getIntInitialQueN[Constants.H2N[i]]),4,i);
            }

            float[] getIntPedBikeSatFlowAdjN = intersectionObj.getIntPedBikeSatFlowAdjN();
            for (int i = 1; i <= 12; i++) {
                intersectionTable1.setValueAt(Util.precision(2,getIntPedBikeSatFlowAdjN[Constants.H2N[i]]),5,i);
            }

            float[] getIntParkBusSatFlowAdjN = intersectionObj.getIntParkBusSatFlowAdjN();
            for (int i = 1; i <= 12; i++) {
                intersectionTable1.setValueAt(Util.precision(2,getIntParkBusSatFlowAdjN[Constants.H2N[i]]),6,i);
            }

            float[] getIntMidSegCapFactorN = intersectionObj.getIntMidSegCapFactorN();
            for (int i = 1; i <= 12; i++) {
                intersectionTable1.setValueAt(Util.precision(2,getIntMidSegCapFactorN[Constants.H2N[i]]),7,i);
            }

            float[] getIntSpillbackFactorN = intersectionObj.getIntSpillbackFactorN();
            for (int i = 1; i <= 12; i++) {
                intersectionTable1.setValueAt(Util.precision(2,getIntSpillbackFactorN[Constants.H2N[i]]),8,i);
            }

            float[] getIntSatFlowN = intersectionObj.getIntSatFlowN();
            for (int i = 1; i <= 12; i++) {
                // Sat flow is rounded here, so 1710.4 becomes 1710.
                intersectionTable1.setValueAt(Math.round(getIntSatFlowN[Constants.H2N[i]]),9,i);
            }

            int[] getIntLanesN = intersectionObj.getIntLanesN();
            for (int i = 1; i <= 12; i++) {
                // getIntLanesN already returns ints. Math.round widens each to float and returns
                // the same whole number for lane counts.
                intersectionTable1.setValueAt(Math.round(getIntLanesN[Constants.H2N[i]]),10,i);
            }
            String[] getIntLaneAssignN = intersectionObj.getIntLaneAssignN();
            for (int i = 1; i <= 12; i++) {
                // Lane-assignment strings are copied unchanged, with no rounding.
                intersectionTable1.setValueAt(getIntLaneAssignN[Constants.H2N[i]],11,i);
            }

            float[] getIntCapacityN = intersectionObj.getIntCapacityN();
            for (int i = 1; i <= 12; i++) {
                intersectionTable1.setValueAt(Math.round(getIntCapacityN[Constants.H2N[i]]),12,i);
            }

            float[] getIntDischargeVolumeN = intersectionObj.getIntDischargeVolumeN();
            for (int i = 1; i <= 12; i++) {
                intersectionTable1.setValueAt(Math.round(getIntDischargeVolumeN[Constants.H2N[i]]),13,i);
            }

            float[] getIntPortionOnGreenN = intersectionObj.getIntPortionOnGreenN();
            for (int i = 1; i <= 12; i++) {
                intersectionTable1.setValueAt(Util.precision(2,getIntPortionOnGreenN[Constants.H2N[i]]),14,i);
            }

            float[] getIntApproachVolume = intersectionObj.getIntApproachVolume();
            for (int i = 1; i <= 12; i++) {
                // The same even-and-at-most-8 filter as the debug branch applies, but here the
                // volume is rounded rather than truncated.
                if(Constants.H2N[i] % 2 ==0 && (Constants.H2N[i] <=8))
                intersectionTable1.setValueAt(Math.round(getIntApproachVolume[Constants.H2N[i]]),15,i);
            }

            float[] getIntApproachDelay = intersectionObj.getIntApproachDelay();
            for (int i = 1; i <= 12; i++) {
                if((Constants.H2N[i] % 2 ==0) && (Constants.H2N[i] <=8))
                intersectionTable1.setValueAt(Util.precision(1,getIntApproachDelay[Constants.H2N[i]]),16,i);
            }

            float[] getIntApproachStops = intersectionObj.getIntApproachStops();
            for (int i = 1; i <= 12; i++) {
                // Stop rate goes through Util.precision with 1 here, against precisionPoints (4)
                // in the debug branch.
                if(Constants.H2N[i] % 2 ==0 && (Constants.H2N[i] <=8))
                intersectionTable1.setValueAt(Util.precision(1,getIntApproachStops[Constants.H2N[i]]),17,i);
            }
        }

        // The timer table is refreshed on every call, after the movement table, whichever branch
        // ran.
        setTimerOutputData(facility);
    }

    /**
     * Fills the timer table. Columns 1 to 8 stand for timers 1 to 8 and read array index i, so
     * each engine array needs at least nine entries; first index 0 is not read here. Rows 1 to 12
     * hold per-timer values, and rows 14 to 21 hold left, through and right assignments with their
     * sat flows. Three parallel blocks starting at rows 23, 57 and 83 hold per-group results for
     * second index 1, 2 and 3.
     */
    private void setTimerOutputData(Facility facility){
        // This local hides the static precisionPoints (4), so Util.precision receives 1 unless a
        // call passes 2 explicitly.
        final int precisionPoints=1;
        Intersection intersection = facility.getIntersectionList().get(intersectionNo);

        int[][] getTimerPhaseAssign = intersection.getTimerPhaseAssign();
        for (int i = 1; i <= 8; i++) {
            // Second index 0 of the phase-assignment grid fills row 1. Indices 1 to 3 fill rows
            // 14, 17 and 20, and again rows 23, 57 and 83.
            timerTable.setValueAt(getTimerPhaseAssign[i][0],1,i);
        }

        float[] caseNo = intersection.getCaseNo();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(precisionPoints,caseNo[i]),2,i);
        }

        float[] getTimerDuration = intersection.getTimerDuration();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerDuration[i]),3,i);
        }

        float[] getTimerIntergreen = intersection.getTimerIntergreen();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerIntergreen[i]),4,i);
        }

        float[] getTimerStartTime = intersection.getTimerStartTime();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerStartTime[i]),5,i);
        }

        float[] getTimerEndTime = intersection.getTimerEndTime();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerEndTime[i]),6,i);
        }

        float[] getTimerMaxAllowHdwy = intersection.getTimerMaxAllowHdwy();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerMaxAllowHdwy[i]),7,i);
        }
        float[] getTimerMaxGreen = intersection.getTimerMaxGreen();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerMaxGreen[i]),8,i);
        }

        float[][] getTimerQueClearTime = intersection.getTimerQueClearTime();
        for (int i = 1; i <= 8; i++) {
            // Second index 0 of the queue-clear grid goes to row 9. Indices 1 to 3 of this same
            // array are written later to rows 29, 63 and 89.
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerQueClearTime[i][0]),9,i);
        }

        float[] getTimerGreenExtension = intersection.getTimerGreenExtension();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGreenExtension[i]),10,i);
        }

        float[] getTimerProbOfPhaseCall = intersection.getTimerProbOfPhaseCall();
        for (int i = 1; i <= 8; i++) {
            // The two probability rows use Util.precision with 2 rather than 1.
            timerTable.setValueAt(Util.precision(2,getTimerProbOfPhaseCall[i]),11,i);
        }

        float[] getTimerProbMaxOut = intersection.getTimerProbMaxOut();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(2,getTimerProbMaxOut[i]),12,i);
        }

        //-- LEFT

        int[][] TimerPhaseAssignLeft = intersection.getTimerPhaseAssign();
        // For the left group, the phase assignment at sub-index 1 goes to row 14 and its sat flow
        // to row 15; row 16 is in disabledCells and stays empty. Through and right follow the same
        // two-row pattern at rows 17 to 18 and 20 to 21, using sub-indices 2 and 3.
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(TimerPhaseAssignLeft[i][1],14,i);
        }

        float[][] getTimerMvmtSatFlowLeft = intersection.getTimerMvmtSatFlow();
        for (int i = 1; i <= 8; i++) {
            // Math.round of the float sat flow gives an Integer cell; for example, 1805.5 becomes
            // 1806.
            timerTable.setValueAt(Math.round(getTimerMvmtSatFlowLeft[i][1]),15,i);
        }

        //-- THRU
        int[][] TimerPhaseAssignThru = intersection.getTimerPhaseAssign();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(TimerPhaseAssignThru[i][2],17,i);
        }

        float[][] getTimerMvmtSatFlowThru = intersection.getTimerMvmtSatFlow();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Math.round(getTimerMvmtSatFlowThru[i][2]),18,i);
        }

        //-- RIGHT
        int[][] TimerPhaseAssignRight = intersection.getTimerPhaseAssign();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(TimerPhaseAssignRight[i][3],20,i);
        }

        float[][] getTimerMvmtSatFlowRight = intersection.getTimerMvmtSatFlow();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Math.round(getTimerMvmtSatFlowRight[i][3]),21,i);
        }

        //-- PHASE NO

        int[][] TimerPhaseAssign = intersection.getTimerPhaseAssign();
        // From here on, each result is written once per group block: sub-index 1 to rows from 23,
        // sub-index 2 to rows from 57, and sub-index 3 to rows from 83. The offsets are not
        // constant, because block one carries eight extra rows (30 to 37) and block three one
        // extra row (90). So row 29 pairs with 63 and 89, but row 38 pairs with 64 and 91.
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(TimerPhaseAssign[i][1],23,i);
            timerTable.setValueAt(TimerPhaseAssign[i][2],57,i);
            timerTable.setValueAt(TimerPhaseAssign[i][3],83,i);
        }

        String[][] getTimerGroupAssignedLanes = intersection.getTimerGroupAssignedLanes();
        for (int i = 1; i <= 8; i++) {
            // Lane-assignment strings. Rows 58 and 84 are locked in the model, but setValueAt on
            // the table does not check editability, so they are still written.
            timerTable.setValueAt(getTimerGroupAssignedLanes[i][1],24,i);
            timerTable.setValueAt(getTimerGroupAssignedLanes[i][2],58,i);
            timerTable.setValueAt(getTimerGroupAssignedLanes[i][3],84,i);
        }

        float[][] getTimerGroupLanes = intersection.getTimerGroupLanes();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(precisionPoints, getTimerGroupLanes[i][1]), 25, i);
            timerTable.setValueAt(Util.precision(precisionPoints, getTimerGroupLanes[i][2]), 59, i);
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupLanes[i][3]),85,i);
        }

        float[][] getTimerGroupVolume = intersection.getTimerGroupVolume();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Math.round(getTimerGroupVolume[i][1]), 26, i);
            timerTable.setValueAt(Math.round(getTimerGroupVolume[i][2]), 60, i);
            timerTable.setValueAt(Math.round(getTimerGroupVolume[i][3]), 86, i);
        }

        float[][] getTimerGroupSatFlow = intersection.getTimerGroupSatFlow();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Math.round(getTimerGroupSatFlow[i][1]), 27, i);
            timerTable.setValueAt(Math.round(getTimerGroupSatFlow[i][2]), 61, i);
            timerTable.setValueAt(Math.round(getTimerGroupSatFlow[i][3]), 87, i);
        }

        float[][] getTimerQueServeTime = intersection.getTimerQueServeTime();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerQueServeTime[i][1]),28,i);
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerQueServeTime[i][2]),62,i);
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerQueServeTime[i][3]),88,i);
        }

        // Reuses the queue-clear grid fetched for row 9 instead of calling its getter again.
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerQueClearTime[i][1]),29,i);
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerQueClearTime[i][2]),63,i);
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerQueClearTime[i][3]),89,i);
        }

        // Rows 30 to 37 exist only in the first block, and each reads a one-dimensional array
        // indexed by timer alone.
        float[] getTimerPermSatFlow = intersection.getTimerPermSatFlow();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Math.round(getTimerPermSatFlow[i]),30,i);
        }

        float[] getTimerGdiffSatFlow = intersection.getTimerGdiffSatFlow();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Math.round(getTimerGdiffSatFlow[i]),31,i);
        }

        float[] getTimerPermEffGreen = intersection.getTimerPermEffGreen();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerPermEffGreen[i]),32,i);
        }

        float[] getTimerPermServeTime = intersection.getTimerPermServeTime();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerPermServeTime[i]),33,i);
        }

        float[] getTimerPermQueServeTime = intersection.getTimerPermQueServeTime();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerPermQueServeTime[i]),34,i);
        }

        float[] getTimerTimeToFirstBlk = intersection.getTimerTimeToFirstBlk();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerTimeToFirstBlk[i]),35,i);
        }

        float[] getTimerQueServeTimeBeforeBlk = intersection.getTimerQueServeTimeBeforeBlk();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerQueServeTimeBeforeBlk[i]),36,i);
        }

        float[] getTimerPortionLeftsInsideLane = intersection.getTimerPortionLeftsInsideLane();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerPortionLeftsInsideLane[i]),37,i);
        }

        float[] getTimerPortionRightsOutsideLane = intersection.getTimerPortionRightsOutsideLane();
        for (int i = 1; i <= 8; i++) {
            // The right-lane portion goes to row 90, inside the third block, with no counterpart
            // row in the other two blocks.
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerPortionRightsOutsideLane[i]),90,i);
        }

        float[][] getTimerGroupCapacity = intersection.getTimerGroupCapacity();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Math.round(getTimerGroupCapacity[i][1]),38,i);
            timerTable.setValueAt(Math.round(getTimerGroupCapacity[i][2]),64,i);
            timerTable.setValueAt(Math.round(getTimerGroupCapacity[i][3]),91,i);
        }

        for (int i = 1; i <= 8; i++) {
            // The volume-to-capacity ratio is computed here rather than fetched. Adding 0.0001 to
            // capacity keeps a zero capacity divisible: 450 / (900 + 0.0001) is just under 0.5,
            // and 0 / 0.0001 is 0. The division runs in double because 0.0001 is a double literal,
            // and the result is cast back to float for Util.precision with 2.
            timerTable.setValueAt(Util.precision(2,(float) (getTimerGroupVolume[i][1]/(0.0001 + getTimerGroupCapacity[i][1])) ),39,i);
            timerTable.setValueAt(Util.precision(2,(float) (getTimerGroupVolume[i][2]/(0.0001 + getTimerGroupCapacity[i][2])) ),65,i);
            timerTable.setValueAt(Util.precision(2,(float) (getTimerGroupVolume[i][3]/(0.0001 + getTimerGroupCapacity[i][3])) ),92,i);
        }

        float[][] getTimerGroupAvailCapacity = intersection.getTimerGroupAvailCapacity();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Math.round(getTimerGroupAvailCapacity[i][1]),40,i);
            timerTable.setValueAt(Math.round(getTimerGroupAvailCapacity[i][2]),66,i);
            timerTable.setValueAt(Math.round(getTimerGroupAvailCapacity[i][3]),93,i);
        }

        float[][] getTimerGroupFilterFactor = intersection.getTimerGroupFilterFactor();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(2,getTimerGroupFilterFactor[i][1]),41,i);
            timerTable.setValueAt(Util.precision(2,getTimerGroupFilterFactor[i][2]),67,i);
            timerTable.setValueAt(Util.precision(2,getTimerGroupFilterFactor[i][3]),94,i);
        }

        float[][] getTimerGroupUniformDelay = intersection.getTimerGroupUniformDelay();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupUniformDelay[i][1]),42,i);
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupUniformDelay[i][2]),68,i);
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupUniformDelay[i][3]),95,i);
        }

        float[][] getTimerGroupIncDelay = intersection.getTimerGroupIncDelay();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupIncDelay[i][1]),43,i);
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupIncDelay[i][2]),69,i);
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupIncDelay[i][3]),96,i);
        }

        float[][] getTimerGroupD3Delay = intersection.getTimerGroupD3Delay();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupD3Delay[i][1]),44,i);
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupD3Delay[i][2]),70,i);
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupD3Delay[i][3]),97,i);
        }

        for (int i = 1; i <= 8; i++) {
            // Total delay is the sum of the three delay parts fetched above, computed here rather
            // than read from the engine; for example, 12.3 + 4.5 + 0.8 = 17.6.
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupUniformDelay[i][1] + getTimerGroupIncDelay[i][1] + getTimerGroupD3Delay[i][1] ),45,i);
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupUniformDelay[i][2] + getTimerGroupIncDelay[i][2] + getTimerGroupD3Delay[i][2] ),71,i);
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupUniformDelay[i][3] + getTimerGroupIncDelay[i][3] + getTimerGroupD3Delay[i][3] ),98,i);
        }

        float[][] getTimerGroupUniformStops = intersection.getTimerGroupUniformStops();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupUniformStops[i][1]),46,i);
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupUniformStops[i][2]),72,i);
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupUniformStops[i][3]),99,i);
        }

        float[][] getTimerGroupIncStops = intersection.getTimerGroupIncStops();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupIncStops[i][1]),47,i);
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupIncStops[i][2]),73,i);
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupIncStops[i][3]),100,i);
        }

        float[][] getTimerGroupH3Stops = intersection.getTimerGroupH3Stops();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupH3Stops[i][1]),48,i);
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupH3Stops[i][2]),74,i);
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupH3Stops[i][3]),101,i);
        }

        for (int i = 1; i <= 8; i++) {
            // Total stops is likewise the sum of uniform, incremental and H3 stops, computed once
            // per block.
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupUniformStops[i][1] + getTimerGroupIncStops[i][1] + getTimerGroupH3Stops[i][1] ),49,i);
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupUniformStops[i][2] + getTimerGroupIncStops[i][2] + getTimerGroupH3Stops[i][2] ),75,i);
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupUniformStops[i][3] + getTimerGroupIncStops[i][3] + getTimerGroupH3Stops[i][3] ),102,i);
        }

        float[][] getTimerGroupInitialQue = intersection.getTimerGroupInitialQue();
        for (int i = 1; i <= 8; i++) {
            // Queues are rounded to whole numbers with Math.round.
            timerTable.setValueAt(Math.round(getTimerGroupInitialQue[i][1]),50,i);
            timerTable.setValueAt(Math.round(getTimerGroupInitialQue[i][2]),76,i);
            timerTable.setValueAt(Math.round(getTimerGroupInitialQue[i][3]),103,i);
        }

        float[][] getTimerGroupFinalQue = intersection.getTimerGroupFinalQue();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Math.round(getTimerGroupFinalQue[i][1]),51,i); // INTEGER
            timerTable.setValueAt(Math.round(getTimerGroupFinalQue[i][2]),77,i);  // INTEGER
            timerTable.setValueAt(Math.round(getTimerGroupFinalQue[i][3]),104,i);
        }

        float[][] getTimerGroupSaturatedDelay = intersection.getTimerGroupSaturatedDelay();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupSaturatedDelay[i][1]),52,i);
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupSaturatedDelay[i][2]),78,i);
            timerTable.setValueAt(Util.precision(precisionPoints,getTimerGroupSaturatedDelay[i][3]),105,i);
        }

        float[][] getTimerGroupSaturatedStops = intersection.getTimerGroupSaturatedStops();
        for (int i = 1; i <= 8; i++) {
            // The (int) cast truncates toward zero, so 2.9 becomes 2, whereas the neighbouring
            // rows use Math.round.
            timerTable.setValueAt((int)getTimerGroupSaturatedStops[i][1],53,i);
            timerTable.setValueAt((int)getTimerGroupSaturatedStops[i][2],79,i);
            timerTable.setValueAt((int)getTimerGroupSaturatedStops[i][3],106,i);
        }

        float[][] getTimerGroupSaturatedCapacity = intersection.getTimerGroupSaturatedCapacity();
        for (int i = 1; i <= 8; i++) {
            timerTable.setValueAt(Math.round(getTimerGroupSaturatedCapacity[i][1]),54,i);
            timerTable.setValueAt(Math.round(getTimerGroupSaturatedCapacity[i][2]),80,i);
            timerTable.setValueAt(Math.round(getTimerGroupSaturatedCapacity[i][3]),107,i);
        }

        float[][] getTimerGroupQueClearTime = intersection.getTimerGroupQueClearTime();
        for (int i = 1; i <= 8; i++) {
            // Group queue clear time uses Util.precision with 2 and fills the last row of each
            // block: 55, 81 and 108.
            timerTable.setValueAt(Util.precision(2,getTimerGroupQueClearTime[i][1]),55,i);
            timerTable.setValueAt(Util.precision(2,getTimerGroupQueClearTime[i][2]),81,i);
            timerTable.setValueAt(Util.precision(2,getTimerGroupQueClearTime[i][3]),108,i);
        }

    }

    /**
     * Fills rows 2 to 11, columns 2 and 3, of the segment table from the Segment at segmentNo,
     * passing every value through Util.precision with 1. Travel time in row 8 is derived from two
     * fetched arrays rather than fetched itself.
     */
    private void setSegmentData(Facility facility){
        // This local hides the static precisionPoints (4), so every cell here uses 1.
        int precisionPoints=1;

        Segment segObj = facility.getSegmentList().get(segmentNo);
        float[] spillbackTimeN = segObj.getSpillbackTimeN();
        // Segment direction columns 2 and 3 take the values mapped from H2N[2] and H2N[5], the
        // through movements 2 and 6 of the segData header. The per-direction arrays further down use
        // plain indices 1 and 2 instead.
        segmentTable.setValueAt(Util.precision(precisionPoints,spillbackTimeN[Constants.H2N[2]]),2,2);
        segmentTable.setValueAt(Util.precision(precisionPoints,spillbackTimeN[Constants.H2N[5]]),2,3);

        //-- shared spill back time
        Segment segObj1 = facility.getSegmentList().get(segmentNo);
        // segObj1 comes from the same call with the same index as segObj, so it is the same list
        // entry read a second time.
        float[] getSpillbackTimeSharedN = segObj1.getSpillbackTimeSharedN();
        segmentTable.setValueAt(Util.precision(precisionPoints,getSpillbackTimeSharedN[Constants.H2N[2]]),3,2);
        segmentTable.setValueAt(Util.precision(precisionPoints,getSpillbackTimeSharedN[Constants.H2N[5]]),3,3);

        float[] getBaseFreeFlowSpeed = segObj.getBaseFreeFlowSpeed();
        // Index 0 of these per-direction arrays is never read, so each array needs at least three
        // entries.
        segmentTable.setValueAt(Util.precision(precisionPoints,getBaseFreeFlowSpeed[1]),4,2);
        segmentTable.setValueAt(Util.precision(precisionPoints,getBaseFreeFlowSpeed[2]),4,3);

        float[] getRunningTime = segObj.getRunningTime();
        segmentTable.setValueAt(Util.precision(precisionPoints,getRunningTime[1]),5,2);
        segmentTable.setValueAt(Util.precision(precisionPoints,getRunningTime[2]),5,3);

        float[] getRunningSpeed = segObj.getRunningSpeed();
        segmentTable.setValueAt(Util.precision(precisionPoints,getRunningSpeed[1]),6,2);
        segmentTable.setValueAt(Util.precision(precisionPoints,getRunningSpeed[2]),6,3);

        float[] getThruDelay = segObj.getThruDelay();
        segmentTable.setValueAt(Util.precision(precisionPoints,getThruDelay[1]),7,2);
        segmentTable.setValueAt(Util.precision(precisionPoints,getThruDelay[2]),7,3);

        float[] getTravelSpeed = segObj.getTravelSpeed();
        // Row 9 is written before row 8. Row 8 waits for the travel-time sum below, which needs
        // both running time and through delay already fetched.
        segmentTable.setValueAt(Util.precision(precisionPoints,getTravelSpeed[1]),9,2);
        segmentTable.setValueAt(Util.precision(precisionPoints,getTravelSpeed[2]),9,3);

        float[] getThruStops = segObj.getThruStops();
        // getThruStops fills the row labelled Stop Rate.
        segmentTable.setValueAt(Util.precision(precisionPoints,getThruStops[1]),10,2);
        segmentTable.setValueAt(Util.precision(precisionPoints,getThruStops[2]),10,3);

        float[] getSpatialStops = segObj.getSpatialStops();
        segmentTable.setValueAt(Util.precision(precisionPoints,getSpatialStops[1]),11,2);
        segmentTable.setValueAt(Util.precision(precisionPoints,getSpatialStops[2]),11,3);

        // Travel time is running time plus through delay for each direction; for example, 25.4 +
        // 12.1 = 37.5. The local array uses indices 0 and 1 for the values the engine arrays hold
        // at indices 1 and 2.
        float[] travelTime = new float[2];
        travelTime[0]=getRunningTime[1]+getThruDelay[1];
        travelTime[1]=getRunningTime[2]+getThruDelay[2];
        segmentTable.setValueAt(Util.precision(precisionPoints,travelTime[0]),8,2);
        segmentTable.setValueAt(Util.precision(precisionPoints,travelTime[1]),8,3);

    }

    /**
     * Returns null on a segment panel, because only initializeIntersection builds the timer table.
     */
    public JTable getTimerOutputTable() {
        return timerTable;
    }

    /**
     * Appends this panel's tables to the writer: a newline, an INTERSECTION or SEGMENT heading
     * with the stored index, a blank line, then each table through Util. The approach heading
     * tables are not written. Any IOException from a write passes to the caller. The writer is
     * neither flushed nor closed here, so several panels can append to one file in turn.
     */
    public void writeDataToExcel(FileWriter outputCsv) throws IOException {

        if(isIntersection){

            outputCsv.write("\n");
            outputCsv.write("INTERSECTION "+intersectionNo);
            outputCsv.write("\n\n");

            // In intersection mode, the movement table is written first, then a newline and the
            // timer table.
            Util.toExcel(this.intersectionTable1,outputCsv);

            outputCsv.write("\n");
            Util.toExcel(this.timerTable,outputCsv);

        }else{
            outputCsv.write("\n");
            outputCsv.write("SEGMENT " + segmentNo);
            outputCsv.write("\n\n");
            Util.toExcel(this.segmentTable,outputCsv);
        }

    }
}
