package WELVONEX.gui;

import WELVONEX.coreEngine.helper.Constants;
import WELVONEX.coreEngine.helper.Util;
import WELVONEX.reliabilityGui.ReliabilityAdjFacotrs;
import java.io.FileWriter;
import java.io.IOException;
import javax.swing.JPanel;
import javax.swing.JTable;

public class SegmentPanel extends JPanel{

	private JTable segmentTable;
	private JTable accessTable;
	private JTable intersectionTable;
	private JTable phaseSettingTable;
	private JTable selectionTable;
	private JTable coordTable;
	private JTable interWidthTable;

	private boolean isIntersection = false;
	private int segmentNumber = 0;
	private int intersectionNumber = 0;
	private int intersectionWidth = 0;
	private boolean isDebug = false; 
	
	private String streetName = "";
	private JTable adjustmentTable;
	
	/**
	 * Table columns 1 to 12 are placed through Constants.H2N into a 19-slot array. Slots it never
	 * yields stay null.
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
	 * Columns 1 to 8 go through Constants.C2N, offset by one because C2N starts at index 0.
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
	 * Blank or non-numeric strings throw NumberFormatException. A null or non-Integer cell fails
	 * on the cast.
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
	
	private float[] getRowValueinFloat(final JTable table, final int i){
		final float[] temp = new float[19];

		for(int j = 1; j <= 12; j++ ){
			temp[Constants.H2N[j]] = returnFloat(table.getModel().getValueAt(i, j));
		}
		return temp;
	}
	
	/**
	 * Reads row i-1 as well, so i must be at least 1. Detector type "Pulse" forces the length to
	 * 1.0 and "No det." forces it to 0.0, whatever the length cell holds.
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
	 * Blank, zero or negative cells become 1, so every slot this method fills holds a positive
	 * factor.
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
	
	private float[] getRowValueinFloat_Size9(final JTable table, final int i){
		final float[] temp = new float[9];
		for(int j = 1; j <= 8; j++ ){
			temp[Constants.C2N[j-1]] = returnFloat(table.getModel().getValueAt(i, j));
		}
		return temp;
	}
	
	/**
	 * Takes the length from row 4, column 1, and writes the shortened value to row 7. Bound 2 uses
	 * column 1 and any other bound uses column 2. For example, 500 minus 40 is written as "460.0".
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
	 * Blank strings, null and any other type give 0. A non-numeric string throws
	 * NumberFormatException.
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
	 * Adds the intersection width before writing to row 7. Bound 2 uses column 2 and any other
	 * bound uses column 5. For example, 200 plus a width of 30 is written as "230.0".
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
	 * Writes the same value into three adjacent cells of row 22. Bound 3 fills columns 4 to 6 and
	 * any other bound fills columns 1 to 3.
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
	
	public void setSegmentValue(final Object _input, final int row, final int col){
		segmentTable.getModel().setValueAt(_input, row, col);
	}
	
	public void setAccessTableValue(final Object _input, final int row, final int col){
		accessTable.getModel().setValueAt(_input, row, col);
	}
	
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
	
	public void setStreetName(final String name){
		this.streetName = name;
	}
	
	public void setAdjustmentTableVisible(final boolean input){
		if(adjustmentTable != null){
			adjustmentTable.setVisible(input);
		}
	}
	
	/**
	 * Each factor array needs at least 12 entries, one per table column 1 to 12. Rows 1 to 5
	 * receive the factors in the order of the calls below, and column 0 is left untouched.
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
	 * Writes only when isDebug is set. Intersections write both the intersection and phase tables,
	 * and segments write only the segment table.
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
