package WELVONEX.gui;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;
import WELVONEX.coreEngine.helper.Constants;
import WELVONEX.coreEngine.helper.Util;
import java.io.FileWriter;
import java.io.IOException;
import javax.swing.JPanel;
import javax.swing.JTable;

public class SegmentPanel extends JPanel {

    /*
     * UI COMPONENTS
     */
    private JTable intersectionTable;
    private JTable selectionTable;
    private JTable coordTable;
    private JTable workzoneTable;
    private JTable phaseSettingTable;

    private JTable adjustmentTable;

    /*
     * MISCELLANEOUS VARIABLES
     */
    private int intersectionNumber = 0;

    /**
     * Copies one intersection's inputs from the panel tables into the facility's intersection at
     * index intersectionNumber and writes the same values as CSV rows. Each movement row is label
     * plus 12 columns in EB, WB, NB, SB order of L, T, R. The tables, the adjustment table and
     * that list index must all be valid before the call.
     */
    private void setIntersectionData(Facility facility, FileWriter csv)
            throws IOException { // Intersection
	    csv.write("\n");
	    // The number printed is the list index used below, so it counts from 0.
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
	    // The CSV row is built from the array read back from the intersection, not from the table
	    // array, so the export shows what the intersection holds. Every later block repeats this
	    // set, read back, write pattern.
	    intLanesN = facility.getIntersectionList().get(intersectionNumber)
		    .getIntLanesN();
	    // Slot 0 is the row label and slots 1 to 12 are the movement columns.
	    data = new Object[13];
	    data[0] = "Lanes";
	    for (int i = 1; i <= 12; i++) {
		// Column i (1..12) reads movement slot Constants.H2N[i]. The arrays are indexed by
		// movement code, so they must be long enough for the largest code used below, which is 18.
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
	    // When the adjustment table is shown, its row 4 replaces the volumes entirely from index 1
	    // upward. Index 0 keeps the table value. Row 4 is read even when the table is hidden.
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
	    // Here row 3 is a multiplier, not a replacement. For example, 35 mi/h times 0.9 gives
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
	    // These labels are written with no values, so the CSV keeps the same row sequence between
	    // the traffic block and the approach block.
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

	    csv.write("\n" + "Detector Data" + "\n" + "\n");
	    // Row 30: Grade
	    float[] intPctGradeN = getRowValueinFloat(intersectionTable, 30);
	    // Row 32: Detector Type
	    data = new Object[13];
	    data[0] = "Detector Type";
	    for (int i = 1; i <= 12; i++) {
		data[i] = setIntBusStopRateN[Constants.H2N[i]];
	    }
	    // A null cell in row 32 is written as an empty field. Detector type is only exported and
	    // never stored on the intersection.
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
	    // Slot 0 is the label and slots 1 to 8 are the phases.
	    data = new Object[9];
	    data[0] = "Movement";
	    for (int i = 1; i <= 8; i++) {
		// Phase rows have 8 columns in the header phase order 5, 2, 1, 6, 3, 8, 7, 4. Column i
		// reads slot Constants.C2N[i - 1] of a 9-slot array.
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

	    // Each cell sets at most one of the three flags, by exact, case-sensitive match on "Ped.",
	    // "Max." or "Min.". Any other text leaves all three at 0. Index 0 is never set.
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
		// The match is exact on "Yes". Protected right below matches "YES" exactly, and the
		// selection table matches "yes" ignoring case. Table editors must produce these exact
		// strings.
		setPhaseDualEntryNInt[i] = setPhaseDualEntryN[i].equals("Yes") ? 1
			: 0;
		data[i] = setPhaseDualEntryN[i].equals("Yes") ? 1 : 0;
	    }
	    writeData(data, csv);
	    facility.getIntersectionList().get(intersectionNumber)
		    .setPhaseDualEntryN(setPhaseDualEntryNInt);

	    // ROW 13 - PROTECTED RIGHT TURN
	    String[] protTurnVal = getRowValueinString_Size9(phaseSettingTable, 13);
	    int[] setProtTurn = new int[9];
	    for (int i = 1; i < protTurnVal.length; i++)
		setProtTurn[i] = protTurnVal[i].equals("YES") ? 1 : 0;
	    facility.getIntersectionList().get(intersectionNumber)
		    .setPhaseProtRightN(setProtTurn);

	    // SELECTION CHOICE
	    String[] simultaneousGap = new String[2];
	    simultaneousGap[0] = (String) selectionTable.getModel().getValueAt(0,
		    1);
	    simultaneousGap[1] = (String) selectionTable.getModel().getValueAt(0,
		    2);
	    // The gap-out and Dallas arrays are indexed directly by phase number, not through
	    // Constants.C2N. Column 1 of the selection table sets phases 1 to 4, and column 2 sets
	    // phases 5 to 8.
	    int[] setPhaseGapOutN = new int[9];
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
	    // The cycle length comes from the facility, not from the coordination table, so every
	    // intersection gets the same value.
	    facility.getIntersectionList().get(intersectionNumber)
		    .setCycleLength(facility.getCycleLength());
	    int forceMode = 0;
	    String modeText = (String) coordTable.getModel().getValueAt(0, 6);
	    // Force mode is 1 only for the exact text "Fixed". A null cell or any other text gives 0.
	    if ((modeText != null) && ("Fixed".equals(modeText))) {
		forceMode = 1;
	    }
	    facility.getIntersectionList().get(intersectionNumber)
	    	.setForceMode(forceMode);
	    String refPhase = (String) coordTable.getModel().getValueAt(1, 6);
	    // This throws NumberFormatException if the reference phase cell is empty or not an
	    // integer, and the intersection is left partly updated.
	    facility.getIntersectionList().get(intersectionNumber)
	    	.setReferencePhase(Integer.parseInt(refPhase));
	    String offset = (String) coordTable.getModel().getValueAt(0, 4);
	    // Any text containing "Beg" selects reference point 1. Everything else, including a null
	    // cell, selects 0.
	    if ((offset != null) && (offset.contains("Beg"))) {
	    facility.getIntersectionList().get(intersectionNumber).setReferencePoint(1);
	    } else {
	    facility.getIntersectionList().get(intersectionNumber).setReferencePoint(0);
	    }
	    
	    // This must run after the yellow and red clearance setters above, since it reads their
	    // stored values. For example, yellow 4 s plus red 1.5 s gives 5.5 s. Slot 0 stays 0.
	    float[] phaseIntergreenN = new float[9];
	    float[] phaseYellowN = facility.getIntersectionList()
		    .get(intersectionNumber).getPhaseYellowN();
	    float[] phaseRedClearN = facility.getIntersectionList()
		    .get(intersectionNumber).getPhaseRedClearN();

	    for (int i = 1; i <= 8; i++) {
		phaseIntergreenN[i] = phaseYellowN[i] + phaseRedClearN[i];
	    }

	    facility.getIntersectionList().get(intersectionNumber)
		    .setPhaseIntergreenN(phaseIntergreenN);
	    // Workzone
	    Intersection curInt = facility.getIntersectionList().get(
		    intersectionNumber);
	    // Sized 19 so slots up to movement code 18 fit; slot 0 is unused.
	    float[] intAWZLaneWidthN = new float[19];
	    float[] intAWZnumberLanesN = new float[19];

	    // j takes the values 2, 5, 8 and 11, the middle column of each approach's L, T, R triple.
	    // So j - 1, j and j + 1 cover that approach, and work zone columns i - 1 and i hold its
	    // left and through closures.
	    for (int j = 2; j <= 11; j = j + 3) {
		int i = j;
		float temp = returnFloat(workzoneTable.getModel().getValueAt(1,
			i - 1));
		String temp2 = (String) workzoneTable.getModel().getValueAt(0,
			i - 1);
		// The match against "NO" is exact. In that case the width entries stay 0, which later
		// turns off the work zone factor. Setting temp here has no lasting effect, because temp is
		// reassigned below.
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
		if (temp < 0)
		    temp = 0;
		intAWZnumberLanesN[Constants.H2N[j - 1]] = temp;
		intAWZnumberLanesN[Constants.H2N[j]] = temp;
		intAWZnumberLanesN[Constants.H2N[j + 1]] = temp;
	    }

	    // Saturation flow is built only for movements that have lanes, as base rate times a chain
	    // of factors. Movements with zero lanes keep their previous value until the fill-in pass
	    // below.
	    for (int i = 1; i <= 12; i++) {
		int ii = Constants.H2N[i];
		if (curInt.getIntLanesN()[ii] > 0) {
		    float temp = 1.0f;
		    // Lane width factor: below 10 ft gives 0.96, above 12.9 ft gives 1.04, and anything
		    // else gives 1.0. Width comes straight from table row 5 and is never stored on the
		    // intersection.
		    if (intLaneWidthN[ii] < 10) {
			temp = 0.96f;
		    }
		    if (intLaneWidthN[ii] > 12.9f) {
			temp = 1.04f;
		    }
		    // These writes go through the array returned by getIntSatFlowN, so no setter call
		    // follows.
		    curInt.getIntSatFlowN()[ii] = facility.getSatFlowRate()
			    * temp;
		    // Correct for Heavy Vehicles
		    temp = 100 / (100 + curInt.getIntPctHeavyVehN()[ii]
			    * (facility.getHeavyVehEquivalency() - 1));
		    curInt.getIntSatFlowN()[ii] = curInt.getIntSatFlowN()[ii]
			    * temp;
		    // Correct for Grade
		    temp = 1 - intPctGradeN[ii] / 200;
		    curInt.getIntSatFlowN()[ii] = curInt.getIntSatFlowN()[ii]
			    * temp;
		    // Correct for Area Type
		    if (facility.getAreaType().equals("CBD")) {
			temp = 0.90f;
		    } else
			temp = 1.0f;
		    curInt.getIntSatFlowN()[ii] = curInt.getIntSatFlowN()[ii]
			    * temp;
		    // Correct for Workzone
		    if (intAWZLaneWidthN[ii] > 0) {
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
			// The factor is read by table column i, not by movement code ii. It applies only while
			// the adjustment table is visible.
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
		// Each group is the left, through and right of one approach, matching the movement code
		// header row: 1/6/16 WB, 5/2/12 EB, 3/8/18 NB, 7/4/14 SB.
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
		if (curInt.getIntLanesN()[ii] == 0
			&& curInt.getIntVolumeN()[ii] > 0) {
		    if (curInt.getIntLanesN()[mLeft] + curInt.getIntLanesN()[mThru]
			    + curInt.getIntLanesN()[mRight] > 0) {
			// Left borrows from through, else right. Through borrows from left, else right. Right
			// borrows from through, else left. The group total is above zero and the borrowing
			// movement has no lanes, so the chosen partner always has lanes.
			int mMvmt = 0;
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

}
