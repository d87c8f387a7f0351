/*
 * Builds a Swing form for a project's general details, copies the entered values into the active
 * facility held by MainWindow, and refills the form from a saved facility. All widgets and stored
 * values are static, so getGeneraInfoPanel must run before storeData or setValueFromFacility, and
 * each new panel replaces the widgets for every instance. storeData checks the project name
 * against existing facility keys, writes the values to the facility, gives it fresh segment and
 * intersection maps, then disables the form. setValueFromFacility maps facility values back to
 * widget selections and also disables the form.
 */
package WELVONEX.information;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;
import WELVONEX.coreEngine.Segment;
import WELVONEX.coreEngine.helper.Util;
import WELVONEX.gui.MainWindow;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GeneralInfo {

    /**
     * Segment count set by storeData and read by getNoOfSegments; storeData only keeps values from
     * 1 to 8.
     */
    private static int noOfSegments = 0;

    private static String location = "";

    private static String fileName = "";

    private static String fromAnalysisPeriod = "";

    private static String analystName = "";

    private static JPanel generalInfoPanel;

    private static JTextField locationField;

    private static JTextField projectName;

    private static JTextField analyst;

    private static JTextField agencyField;

    private static JTextField analysisYearField;

    private static JComboBox areaTypeField;

    private static JComboBox travelDirField;

    private static JComboBox segmentNos;

    private static JComboBox minList;

    private static JComboBox hourList;

    private static int areaType = 0;

    private static int analysisYear;

    /**
     * Direction code written to the facility: 2 when "EB" is chosen, 1 for "NB"; it stays 2 until
     * storeData runs.
     */
    private static int travelDirection = 2;

    private static JTextField noOfAnalysis;

    private static String noOfAnalysisPeriods;

    /**
     * Lays out five GridBag rows of four cells each, label then input twice per row. It creates
     * new widgets each call and overwrites the static references that the other methods read.
     */
    public JPanel getGeneraInfoPanel() {
        
        GridBagConstraints c = new GridBagConstraints();
        
        c.fill = GridBagConstraints.HORIZONTAL;
        
        c.gridx = 0;
        
        c.gridy = 0;

        generalInfoPanel = new JPanel();

        generalInfoPanel.setLayout(new GridBagLayout());

        JLabel projName = new JLabel("   Project Name");

        generalInfoPanel.add(projName,c);

        projectName = new JTextField("Project1");

        // Moving to the next column only advances gridx; each new row resets gridx to 0 and
        // advances gridy.
        ++c.gridx;

        generalInfoPanel.add(projectName,c);

        ++c.gridx;

        JLabel startTimeLabel = new JLabel("   Analysis Period start time(HH:MM)");

        generalInfoPanel.add(startTimeLabel,c);

        ++c.gridx;

        JPanel timePanel = new JPanel();

        timePanel.setLayout(new BoxLayout(timePanel,BoxLayout.X_AXIS));

        // Each entry's index equals its hour, so setValueFromFacility can select an hour by its
        // parsed value directly.
        String[] hours = {
                          "0",
                          "1",
                          "2",
                          "3",
                          "4",
                          "5",
                          "6",
                          "7",
                          "8",
                          "9",
                          "10",
                          "11",
                          "12",
                          "13",
                          "14",
                          "15",
                          "16",
                          "17",
                          "18",
                          "19",
                          "20",
                          "21",
                          "22",
                          "23"
                        };

        // Quarter-hour steps, so a minute value maps to index minutes/15; "45" is at index 3.
        String[] mins = {"00","15","30","45"};

        hourList = new JComboBox(hours);

        minList = new JComboBox(mins);

        // Index 17 and index 1 give a default start of 17:15.
        hourList.setSelectedIndex(17);

        minList.setSelectedIndex(1);

        timePanel.add (hourList);

        timePanel.add (minList);

        generalInfoPanel.add(timePanel,c);

        c.gridx = 0;

        ++c.gridy;

        JLabel agencyLabel = new JLabel("   Agency");

        generalInfoPanel.add(agencyLabel,c);

        agencyField = new JTextField("");

        ++c.gridx;

        generalInfoPanel.add(agencyField,c);

        ++c.gridx;

        JLabel analysisYearLabel = new JLabel("   Analysis Year");

        generalInfoPanel.add(analysisYearLabel,c);

        analysisYearField = new JTextField("2014");

        ++c.gridx;

        generalInfoPanel.add(analysisYearField,c);

        c.gridx = 0;

        ++c.gridy;

        JLabel analystLabel = new JLabel("   Analyst");

        generalInfoPanel.add(analystLabel,c);

        ++c.gridx;

        analyst = new JTextField("Sample Analyst Group");

        generalInfoPanel.add(analyst,c);

        ++c.gridx;

        JLabel areaType = new JLabel("   Area Type");

        generalInfoPanel.add(areaType,c);

        String[] areaTypeVal = {"Other","CBD"};

        areaTypeField = new JComboBox(areaTypeVal);

        areaTypeField.setSelectedIndex(0);

        ++c.gridx;

        generalInfoPanel.add(areaTypeField,c);

        c.gridx = 0;

        ++c.gridy;

        String[] segmentVals = {"1","2","3","4","5","6","7","8"};

        segmentNos = new JComboBox(segmentVals);

        // Index 7 is "8"; storeData reads the count as index + 1.
        segmentNos.setSelectedIndex(7);

        JLabel segField = new JLabel("   No of Segments");

        generalInfoPanel.add(segField, c);

        ++c.gridx;

        generalInfoPanel.add(segmentNos,c);

        JLabel noOfAnal = new JLabel("   No of Analysis Periods");

        ++c.gridx;

        generalInfoPanel.add(noOfAnal,c);

        noOfAnalysis = new JTextField("1");

        // Disabled, so the analysis period count always reads "1".
        noOfAnalysis.setEnabled(false);

        ++c.gridx;

        generalInfoPanel.add(noOfAnalysis,c);

        c.gridx = 0;

        ++c.gridy;

        // The weight applies to every component added after this line, which is only the last row.
        c.weightx = 0.5;

        JLabel travelDir = new JLabel("   Travel direction movement");

        generalInfoPanel.add(travelDir,c);

        String[] travelDirVal = {"EB","NB"};

        travelDirField = new JComboBox(travelDirVal);

        travelDirField.setSelectedIndex(0);

        ++c.gridx;

        generalInfoPanel.add(travelDirField,c);

        JLabel locationLabel = new JLabel("   Location");

        ++c.gridx;

        generalInfoPanel.add(locationLabel,c);

        locationField = new JTextField("Raleigh,NC");

        ++c.gridx;

        generalInfoPanel.add(locationField,c);

        return generalInfoPanel;
    }

    /**
     * Returns false after an error dialog if the name matches an existing facility, the segment
     * count is out of range, or the year is not an integer. Project name, location, start time and
     * analyst are read, and the project name is set on the facility, before the year is parsed, so
     * a bad year still leaves the new name on the facility.
     */
    public boolean storeData(){

        String proj = projectName.getText();

        HashMap<String,Facility> facilityList = MainWindow.getFacilityList();

        Iterator iterator = facilityList.keySet().iterator();

        while(iterator.hasNext()){
            String key = (String)iterator.next();

            // The existing key is trimmed but the typed name is not, and case is ignored: key "
            // Project1 " matches "project1", but typed "Project1 " does not match key "Project1".
            if(key.trim().equalsIgnoreCase(proj)){

                JOptionPane.showMessageDialog(generalInfoPanel,"Duplicate Project Name","Incorrect Data",JOptionPane.ERROR_MESSAGE);

                return false;
            }
        }

        Facility facilityObject = MainWindow.getActiveFacility();

        location = locationField.getText();

        // Hour 17 and minute "15" give "17:15", the form setValueFromFacility splits on the colon.
        fromAnalysisPeriod = hourList.getSelectedItem()+(":")+minList.getSelectedItem();

        analystName = analyst.getText();

        facilityObject.setProjectName(proj);

        // "EB" (index 0) maps to direction 2, "NB" to direction 1
        travelDirection = travelDirField.getSelectedIndex()==0 ? 2 : 1;

        if(travelDirection == 1)
            travelDirection = 1;

        try{
            // Combo indices 0 to 7 become counts 1 to 8.
            noOfSegments = segmentNos.getSelectedIndex()+1;

            if(noOfSegments < 1 || noOfSegments>8){
                JOptionPane.showMessageDialog(generalInfoPanel,"Enter number of segments between 1 to 8",
                        "Incorrect Data",
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // Empty or non-digit year text makes parseInt throw NumberFormatException, which the
            // catch below turns into an error dialog.
            analysisYear = Integer.parseInt(analysisYearField.getText());

            areaType = areaTypeField.getSelectedIndex();

            noOfAnalysisPeriods = noOfAnalysis.getText();
        }catch(NumberFormatException e){

            JOptionPane.showMessageDialog(generalInfoPanel,
                    "Please enter proper values",
                    "Incorrect Data",
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        facilityObject.setLocation(location);

        facilityObject.setAnalysisPeriodTime(fromAnalysisPeriod);

        facilityObject.setAnalystName(analystName);

        facilityObject.setDirectionForMovement2(travelDirection);

        facilityObject.setAnalysisYear(analysisYear);

        // Area type is stored as its index in text form: "0" for Other, "1" for CBD.
        facilityObject.setAreaType(Integer.toString(areaType));

        Map<Integer,Segment> segmentList = new HashMap<Integer,Segment>();

        Map<Integer,Intersection> intersectionList = new HashMap<Integer,Intersection>();

        // Intersection 1 comes before the first segment; with 3 segments the loop adds segments 1
        // to 3 and intersections 2 to 4.
        Intersection inter = new Intersection();

        intersectionList.put(1,inter);

        // Each segment is followed by an intersection, so there is one more intersection than segments
        for(int i=1;i<=noOfSegments;i++){

            Segment segmentObject = new Segment();

            segmentList.put(i,segmentObject);

            Intersection intersec = new Intersection();

            intersectionList.put(i+1,intersec);

        }

        // The range check above ensures at least one segment here, so iChap is set to 17 on every
        // successful save.
        if (noOfSegments>=1)
        	facilityObject.setiChap(17);

        // These new, empty maps replace any segment and intersection lists the active facility
        // already had.
        MainWindow.getActiveFacility().setSegmentList(segmentList);

        MainWindow.getActiveFacility().setIntersectionList(intersectionList);

        // Locks the form once the data is written to the facility.
        Util.enableComponents(generalInfoPanel,false);

        return true;

    }

    public int getTravelDiretion(){

        return travelDirection;

    }

    public int getNoOfSegments(){

        return noOfSegments;

    }

    /**
     * A null file leaves the previous fileName in place.
     */
    public void setImportFile(File selectedFile){

        if(selectedFile!=null)

        fileName = selectedFile.toString();

    }

    /**
     * Expects the stored period as "H:MM" with a numeric hour and minute; "7:30" selects hour
     * index 7 and minute index 2. Minutes round down to a quarter hour, so 20 selects "15". Text
     * without a colon or with non-numeric parts makes parsing throw.
     */
    public void setValueFromFacility(Facility facility){

        String facilityLocation = facility.getLocation();

        String analysisPeriod = facility.getAnalysisPeriodTime();

        String facilityAnalyst = facility.getAnalystName();

        int direction = facility.getDirectionForMovement2();

        int year = facility.getAnalysisYear();

        String facilityAreaType = facility.getAreaType();

        int nbrSegments = facility.getNbrSegments();

        projectName.setText(facility.getProjectName());

        locationField.setText(facilityLocation);

        int hour = Integer.parseInt(analysisPeriod.split(":")[0]);

        int min = Integer.parseInt(analysisPeriod.split(":")[1]);


        hourList.setSelectedIndex(hour);

        minList.setSelectedIndex(min/15);

        analyst.setText(facilityAnalyst);

        // Direction 2 selects "EB" at index 0; any other code selects "NB".
        direction = direction == 2 ? 0 : 1;

        travelDirField.setSelectedIndex(direction);

        analysisYearField.setText(Integer.toString(year));

        // The area type string must be "0" or "1" to match the combo's two entries.
        areaTypeField.setSelectedIndex(Integer.parseInt(facilityAreaType));

        // A facility with 3 segments selects index 2, which shows "3".
        segmentNos.setSelectedIndex(nbrSegments-1);

        // As after storeData, the loaded values are shown read-only.
        Util.enableComponents(generalInfoPanel,false);

    }

}
