package WELVONEX.gui;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Segment;

import java.awt.Color;
import java.awt.Component;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Panel holding the input tables of one segment or one intersection.
 */
public class SegmentPanel extends JPanel
{

    private JTable intersectionTable;
    private JTable selectionTable;
    private JTable coordTable;
    private JTable segmentTable;
    private JTable interWidthTable;
    private JTable phaseSettingTable;
    private JTable adjustmentTable;
    private boolean isIntersection = false;
    private float segmentWidth = 0.0f;
    private int intersectionWidth = 0;
    private int ebLanes = 2;
    private int wbLanes = 2;
    private String intersectionName = "";
    private int segmentNumber = 0;
    private JTable accessTable;
    private Color nonEditablecolor = new Color(222, 222, 222);
    private Color gridColor = new Color(200, 200, 200);
    private Color highlightColor = new Color(210, 255, 255);
    private Color plainColor = new Color(255, 255, 255);
    public RingPanel ring1Panel;
    public DefaultTableModel interWidthModel;
    public int row;
    public int column;

    /**
     * Passes the phase setting table data to the ring panel.
     */
    public void setTimerTableRingData() 
    {
        // ring1Panel must be assigned before this is called.
        this.ring1Panel.setPhaseData(this.phaseSettingTable);
    }
    private JTable addAdjustmentTable()
    {
        // The column names are all null. Row 0 holds the bold L/T/R labels as data, after the
        // label column, in four groups of three.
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
        // Columns 1-3 and 7-9 are shaded so that neighbouring L/T/R groups can be told apart.
        final ArrayList highlightCols = new ArrayList(Arrays.asList(1, 2, 3, 7, 8, 9));
        DefaultTableCellRenderer phaseRenderer = new DefaultTableCellRenderer() 
        {
        	@Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
        	{
                Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                boolean cellEditable = table.getModel().isCellEditable(row, column);
                // The renderer component is reused for every cell, so both colours are set on each
                // call. Otherwise the last cell's colours would carry over.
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
                    // Column 0 and any non-editable cell are drawn grey.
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
                // Only the label column is locked. The row 0 header cells can still be edited.
                if (column == 0) 
                {
                    return false;
                }
                return true;
            }
        };
        this.adjustmentTable = new WelvonexTable(adjModel);
        // Resizing is turned off so that the fixed widths below take effect.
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
        // The table starts hidden. The caller decides when to show it.
        this.adjustmentTable.setVisible(false);
        return this.adjustmentTable;
    }

    public int getEntityWidth()
    {
        // A positive segment width takes precedence over the intersection width. The result is
        // truncated to an int.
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

    public void storeData(final Facility facility, FileWriter inputCsv)
    {
        // Only the intersection path writes to the CSV. An IOException there is printed and not
        // rethrown, so the caller cannot tell that storing failed.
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

    private void setSegmentData(final Facility facility)
    {
        final float[] setThruLanes = getSegmentArray(1);
        ((Segment) facility.getSegmentList().get(this.segmentNumber)).setThruLanes(setThruLanes);
        final float[] setSpeedLimit = getSegmentArray(2);
        ((Segment) facility.getSegmentList().get(this.segmentNumber)).setSpeedLimit(setSpeedLimit);
        final float[] setsegLength = getSegmentLength();
        ((Segment) facility.getSegmentList().get(this.segmentNumber)).setLength(setsegLength[1]);
        final float[] upstreamInterWidth = getSegmentArray(4);
        // Each call to getSegmentArray builds a new array, so this subtraction leaves row 4
        // untouched. The result is just the intersection width that getSegmentLength added. For
        // example, row 4 = 500 and width 60 give length 560, so the stored width is 560 - 500 =
        // 60.
        upstreamInterWidth[1] = setsegLength[1] - upstreamInterWidth[1];
        upstreamInterWidth[2] = setsegLength[2] - upstreamInterWidth[2];
        ((Segment) facility.getSegmentList().get(this.segmentNumber)).setWidthOfIntersection(upstreamInterWidth);
        // This reads row 4 again on purpose, so the adjusted length gets the table value and not
        // the widths computed above.
        final float[] setLength = getSegmentArray(4);
        ((Segment) facility.getSegmentList().get(this.segmentNumber)).setAdjustedLength(setLength);
        final float[] setLenWithRestrictiveMedian = getSegmentArray(5);
        ((Segment) facility.getSegmentList().get(this.segmentNumber)).setLenWithRestrictiveMedian(setLenWithRestrictiveMedian);
        final float[] setLenWithNonRestrictiveMedian = getSegmentArray(6);
        ((Segment) facility.getSegmentList().get(this.segmentNumber)).setLenWithNonRestrictiveMedian(setLenWithNonRestrictiveMedian);
        final float[] setPercentWithCurb = getSegmentArray(10);
        ((Segment) facility.getSegmentList().get(this.segmentNumber)).setPercentWithCurb(setPercentWithCurb);
        final float[] setNbrAcPtOnRight = getSegmentArray(11);
        ((Segment) facility.getSegmentList().get(this.segmentNumber)).setNbrAcPtOnRight(setNbrAcPtOnRight);
        final float[] setPercentWithPark = getSegmentArray(12);
        ((Segment) facility.getSegmentList().get(this.segmentNumber)).setPercentWithPark(setPercentWithPark);
        final float[] setOtherDelay = getSegmentArray(14);
        ((Segment) facility.getSegmentList().get(this.segmentNumber)).setOtherDelay(setOtherDelay);
        setAccessPointdata(facility);
    }

    private void setAccessPointdata(final Facility facility)
    {
        int temp2 = 0;
        int temp1 = 0;
        final int startIndex = 2;
        // Index 0 of both dimensions is left unused, so at most six access points and twelve
        // movements fit. A seventh access point would index past the end.
        final float[][] acPtVolumeH = new float[7][13];
        final float[][] acPtLaneH = new float[7][13];
        final float[] acPtLocation = new float[7];
        // Each access point uses two rows starting at row 2. The volume row is 2+2i and the lane
        // row below it is 3+2i, and movements 1..12 sit in columns 2..13.
        int currAccessPts = (this.accessTable.getModel().getRowCount() - 1) / 2;
        for (int i = 0; i < currAccessPts; ++i)
        {
            acPtLocation[i + 1] = returnFloat(this.accessTable.getModel().getValueAt(i * 2 + startIndex, 0));
            temp2 = 0;
            for (int j = 1; j <= 12; ++j)
            {
                acPtVolumeH[i + 1][j] = returnFloat(this.accessTable.getModel().getValueAt(i * 2 + startIndex, j + 1));
                acPtLaneH[i + 1][j] = returnFloat(this.accessTable.getModel().getValueAt(i * 2 + startIndex + 1, j + 1));
                // Movements 2 and 5 do not mark an access point as having volume.
                if (j != 2 && j != 5 && acPtVolumeH[i + 1][j] > 0.0)
                {
                    ++temp2;
                }
            }
            // An access point is counted only if its location is at least 25 and it has a positive
            // volume in at least one counted movement. The arrays still hold every row that was
            // read.
            if (acPtLocation[i + 1] >= 25.0f)
            {
                if (temp2 > 0)
                {
                    ++temp1;
                }
            }
        }
        ((Segment) facility.getSegmentList().get(this.segmentNumber)).setAcPtVolumeH(acPtVolumeH);
        ((Segment) facility.getSegmentList().get(this.segmentNumber)).setAcPtLaneH(acPtLaneH);
        ((Segment) facility.getSegmentList().get(this.segmentNumber)).setAcPtLocation(acPtLocation);
        ((Segment) facility.getSegmentList().get(this.segmentNumber)).setNbrAccessPoints(temp1);
    }

    private float[] getSegmentLength()
    {
        final float[] adjLen = getSegmentArray(4);
        // Adds the intersection width from the main panel to the row 4 values. Index 1 gets the
        // width for argument 2 and index 2 gets the width for argument 3.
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

    public void setIntersectionName(final String newName)
    {
        // Keeps the field and cell (0,1) of the width model in step.
        this.interWidthModel.setValueAt(this.intersectionName = newName, 0, 1);
    }

    /**
     * Returns the values in columns 1 and 2 of the given segment table row at indices 1 and 2,
     * with index 0 left at zero. A cell may hold a String, an Integer, or a Float. Any other type
     * makes the cast throw, and text that is not a number makes parseFloat throw.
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

}
