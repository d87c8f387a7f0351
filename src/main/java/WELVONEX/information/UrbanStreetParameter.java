/*
 * Lays out 28 labelled text fields for the facility-wide parameters, two to a row, and fills them
 * with a new facility's defaults. storeData parses every field as a float before it writes
 * anything to the active facility, so one bad entry leaves the facility untouched and shows an
 * error dialog. setValuesFromFacility copies a facility's values back into the fields. The order
 * of LABELS, the values array and the setter calls must agree index for index.
 * getCalibarationPanel must run first, because it creates the fields the other two methods use.
 */
package WELVONEX.information;

import WELVONEX.coreEngine.Facility;
import WELVONEX.gui.MainWindow;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Second part of the setup wizard: the facility-wide urban street parameters, each shown with the
 * value the facility holds.
 */
public class UrbanStreetParameter {

    /**
     * The position in this array is the field index used everywhere else: 0 is the analysis
     * period, 1 the cycle length, and so on up to 27, the maximum platoon headway.
     */
    private static final String[] LABELS = {
        "Analysis Period (h)", "Cycle Length (s)",
        "Saturation Flow Rate (pc/h/ln)", "Heavy Vehicle Equivalency",
        "Left Turn Equivalency", "Right Turn Equivalency",
        "Access Point Right Turn Equivalency", "Sneakers (veh/cycle)",
        "Maximum Iterations", "Critical Left Turn Gap (s)",
        "Follow-up Gap, Exclusive Lane (s)", "Critical Gap, Major Left (s)",
        "Follow-up Time, Major Left (s)", "Critical Merge Gap (s)",
        "Deceleration Rate (ft/s2)", "Acceleration Rate (ft/s2)",
        "Access Point Deceleration Rate (ft/s2)", "Stop Speed (mi/h)",
        "Right Turn Speed (mi/h)", "Queue Length Percent (%)",
        "Portion Pushing the Button", "Stored Car Length (ft)",
        "Stored Truck Length (ft)", "Stored Vehicle Length (ft)",
        "Distance Between Stored Vehicles (ft)", "Maximum Bay Length (ft)",
        "Minimum Platoon Headway (s)", "Maximum Platoon Headway (s)"
    };

    private JPanel calibarationPanel;

    private JPanel urbanParaPanel;

    /**
     * One field per label, all null until getCalibarationPanel runs.
     */
    private JTextField[] fields = new JTextField[LABELS.length];

    /**
     * Builds the panel, filled with the defaults of a new facility.
     */
    public JPanel getCalibarationPanel() {

        // One constraints object serves every add, because GridBagLayout copies the constraints
        // when a component is added, so later changes to gridx and gridy leave earlier cells where
        // they were.
        GridBagConstraints c = new GridBagConstraints();

        c.fill = GridBagConstraints.HORIZONTAL;

        urbanParaPanel = new JPanel();

        urbanParaPanel.setLayout(new GridBagLayout());

        for (int i = 0; i < LABELS.length; i++) {

            // two parameters a row, each a label and its field
            c.gridx = (i % 2) * 2;

            // For example, i = 5 lands on row 2 with its label in column 2 and its field in column
            // 3, while i = 4 takes columns 0 and 1 of the same row.
            c.gridy = i / 2;

            urbanParaPanel.add(new JLabel("   " + LABELS[i]), c);

            // Each call makes new fields, and later reads and writes go to the newest panel's
            // fields only.
            fields[i] = new JTextField(8);

            ++c.gridx;

            urbanParaPanel.add(fields[i], c);
        }

        // Starts from a freshly built facility's defaults, not from the active facility.
        setValuesFromFacility(new Facility());

        calibarationPanel = new JPanel();

        calibarationPanel.setBorder(BorderFactory.createTitledBorder("Urban Street Parameters"));

        calibarationPanel.add(urbanParaPanel);

        return calibarationPanel;
    }

    /**
     * Null until getCalibarationPanel has built the panel.
     */
    public JPanel getUrbanParaPanel() {

        return urbanParaPanel;

    }

    /**
     * Reads every field into the active facility; a value that is not a number changes nothing.
     */
    public boolean storeData() {

        // Values are gathered here first so that nothing reaches the facility unless every field
        // parses.
        float[] v = new float[fields.length];

        try {
            for (int i = 0; i < fields.length; i++) {
                // Surrounding spaces are trimmed, and empty text also throws
                // NumberFormatException.
                v[i] = Float.parseFloat(fields[i].getText().trim());
            }
        } catch (NumberFormatException e) {

            // The first field that fails to parse ends the loop and brings up this dialog;
            // returning false tells the caller that nothing was stored.
            JOptionPane.showMessageDialog(calibarationPanel,
                    "Please enter proper values",
                    "Incorrect Data",
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Assumes a project is active; its facility receives every value.
        Facility facility = MainWindow.getActiveFacility();

        // The analysis period is stored twice, as the typed text and as the parsed number, so
        // "0.25" gives the text "0.25" and the time 0.25f.
        facility.setAnalysisPeriod(fields[0].getText().trim());

        facility.setAnalysisTime(v[0]);

        // The cycle length and the maximum iterations are truncated, so 90.7 is stored as 90.
        facility.setCycleLength((int) v[1]);

        facility.setSatFlowRate(v[2]);

        facility.setHeavyVehEquivalency(v[3]);

        facility.setLeftTurnEquivalency(v[4]);

        facility.setRightTurnEquivalency(v[5]);

        facility.setAcPtRightTurnEquivalency(v[6]);

        facility.setSneakers(v[7]);

        facility.setMaxIterations((int) v[8]);

        facility.setCriticalLeftTurnGap(v[9]);

        facility.setFollowUpLeftTurnGap_excl(v[10]);

        facility.setCriticalGapMajorLeft(v[11]);

        facility.setFollowUpTimeMajorLeft(v[12]);

        facility.setCriticalMergeGap(v[13]);

        facility.setDecelRate(v[14]);

        facility.setAccelRate(v[15]);

        facility.setAcPtDecelRate(v[16]);

        facility.setStopSpeed(v[17]);

        facility.setRightTurnSpeed(v[18]);

        facility.setQueLengthPercent(v[19]);

        facility.setPortionPushingButton(v[20]);

        facility.setStoredCarLength(v[21]);

        facility.setStoredTruckLength(v[22]);

        facility.setStoredVehLength(v[23]);

        facility.setDistBetweenStoredVeh(v[24]);

        facility.setMaxBayLength(v[25]);

        facility.setMinPlatoonHdwy(v[26]);

        facility.setMaxPlatoonHdwy(v[27]);

        return true;
    }

    public void setValuesFromFacility(Facility facility) {

        // a facility not stored yet has no analysis period text, only its analysis time
        String analysisPeriod = facility.getAnalysisPeriod() != null
                ? facility.getAnalysisPeriod() : Float.toString(facility.getAnalysisTime());

        // The entries must follow the LABELS order, since each is written into the field with the
        // same index.
        Object[] values = {
            analysisPeriod, facility.getCycleLength(),
            facility.getSatFlowRate(), facility.getHeavyVehEquivalency(),
            facility.getLeftTurnEquivalency(), facility.getRightTurnEquivalency(),
            facility.getAcPtRightTurnEquivalency(), facility.getSneakers(),
            facility.getMaxIterations(), facility.getCriticalLeftTurnGap(),
            facility.getFollowUpLeftTurnGap_excl(), facility.getCriticalGapMajorLeft(),
            facility.getFollowUpTimeMajorLeft(), facility.getCriticalMergeGap(),
            facility.getDecelRate(), facility.getAccelRate(),
            facility.getAcPtDecelRate(), facility.getStopSpeed(),
            facility.getRightTurnSpeed(), facility.getQueLengthPercent(),
            facility.getPortionPushingButton(), facility.getStoredCarLength(),
            facility.getStoredTruckLength(), facility.getStoredVehLength(),
            facility.getDistBetweenStoredVeh(), facility.getMaxBayLength(),
            facility.getMinPlatoonHdwy(), facility.getMaxPlatoonHdwy()
        };

        for (int i = 0; i < fields.length; i++) {
            // String.valueOf prints each boxed value as Java formats that type, so a float always
            // shows with a decimal point.
            fields[i].setText(String.valueOf(values[i]));
        }
    }
}
