/*
 * Builds the Swing panel where a reliability study is set up, and exposes its values as combo
 * indices, epoch-millisecond dates and ';'-joined flag strings for saving and restoring.
 * Construction reads the active facility's analysis period and HH:MM start time from MainWindow,
 * so a facility must be active before the panel is built. Seven work zones are kept as parallel
 * checkbox, start-date and end-date fields plus rows of a factor table, and isDateInWZ turns them
 * into a crash factor for a given date. Editing the shared seed field reseeds the random
 * generators of four other reliability classes. Changing the functional class turns the Refresh
 * button red until it is pressed, and pressing it asks the project's reliability dialog to refresh
 * its values.
 */
package WELVONEX.reliabilityGui;

import WELVONEX.coreEngine.helper.Util;
import WELVONEX.gui.MainWindow;
import WELVONEX.gui.WelvonexTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Panel for the reliability study settings: analysis period, nearest city, functional class,
 * shoulders, study dates and times, active days, up to seven work zones with their crash factors,
 * and the random seed. The seed field is static, so every instance shares and rebuilds it.
 */
public class ReliabilitySetup extends JPanel {
    /**
     * Read-only text that holds the facility's analysis period as read at construction;
     * refreshAnalysisPeriod does not update it.
     */
    private JTextField analPeriodVal = new JTextField("");
    private JComboBox nearestCity;
    /**
     * Static, so each new panel replaces the combo box that every reference to
     * ReliabilitySetup.functionalClass sees; getFunctionalClass and setFunctionClass also go
     * through this shared field.
     */
    public static JComboBox functionalClass;
    private JComboBox shouldersPresent;
    /**
     * Day checkboxes. getActiveDays numbers them Sunday=1 to Saturday=7, while getDays and setDays
     * order them Monday first and Sunday last.
     */
    private JCheckBox Sunday;
    private JCheckBox Monday;
    private JCheckBox Tuesday;
    private JCheckBox Wednesday;
    private JCheckBox Thursday;
    private JCheckBox Friday;
    private JCheckBox Saturday;
    private DateTextField RRPFromDate;
    private DateTextField trafficDate;
    private DateTextField RRPToDate;
    /**
     * Each WZn checkbox enables one work zone; n matches WZStartn, WZEndn and row n-1 of
     * workzoneTable, and isDateInWZ checks them from 1 to 7.
     */
    private JCheckBox WZ1 = new JCheckBox();
    private JCheckBox WZ2 = new JCheckBox();
    private JCheckBox WZ3 = new JCheckBox();
    private JCheckBox WZ4 = new JCheckBox();
    private JCheckBox WZ5 = new JCheckBox();
    private JCheckBox WZ6 = new JCheckBox();
    private JCheckBox WZ7 = new JCheckBox();

    /**
     * Start dates of the seven zones; they start disabled and follow their checkbox once the
     * listeners are attached.
     */
    private DateTextField WZStart1 = new DateTextField();
    private DateTextField WZStart2 = new DateTextField();
    private DateTextField WZStart3 = new DateTextField();
    private DateTextField WZStart4 = new DateTextField();
    private DateTextField WZStart5 = new DateTextField();
    private DateTextField WZStart6 = new DateTextField();
    private DateTextField WZStart7 = new DateTextField();

    /**
     * End dates of the seven zones, paired by number with the start dates above.
     */
    private DateTextField WZEnd1 = new DateTextField();
    private DateTextField WZEnd2 = new DateTextField();
    private DateTextField WZEnd3 = new DateTextField();
    private DateTextField WZEnd4 = new DateTextField();
    private DateTextField WZEnd5 = new DateTextField();
    private DateTextField WZEnd6 = new DateTextField();
    private DateTextField WZEnd7 = new DateTextField();
    /**
     * Kept as fields so that getstartWZPanel and getEndWZPanel refill the same containers when
     * setDates calls them again.
     */
    private JPanel startWZPanel = new JPanel();
    private JPanel endWZPanel = new JPanel();
    /**
     * Minute combos hold indices 0–3 for 00, 15, 30 and 45; the hour combos hold 0–23, so the
     * index equals the hour.
     */
    private JComboBox minList;
    private JComboBox hourList;
    private JComboBox toMinList;
    private JComboBox toHourList;
    private JComboBox trafficHour;

    private JLabel lblRandom =new JLabel("Random Number");
    /**
     * Shared by all instances; each construction sets it to ReliabilityInputDialog.seed and
     * attaches one more DocumentListener to it.
     */
    public static JTextField txtRandomSeed = new JTextField();
    /**
     * Package-private; a red foreground marks settings changed since the last refresh.
     */
    JButton refresh = new JButton("Refresh");

    /**
     * Set by wzTable to the seven-row factor table that isDateInWZ reads; it is not the local
     * header table built in getWZInfoPanel.
     */
    private JTable workzoneTable;
    private Color nonEditablecolor = new Color(222, 222, 222);


    public ReliabilitySetup() {
    	initializeRelaibilitySetup();
    }

    /**
     * Stacks the sections top to bottom. getRelGeneralInfo runs first and needs the active
     * facility to supply a float-parsable analysis period and an HH:MM time.
     */
    private void initializeRelaibilitySetup(){
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
        topPanel.add(getRelGeneralInfo());
        topPanel.add(getRRP());
        topPanel.add(Box.createVerticalStrut(10));
        topPanel.add(getWZInfoPanel());
        topPanel.add(Box.createVerticalStrut(10));
        topPanel.add(getRefreshPanel());
        topPanel.add(getRandomSeedPanel());
        add(topPanel);
        // Leaves 250 pixels of empty space below the sections.
        add(Box.createVerticalStrut(250));
    }
    private JPanel getRandomSeedPanel() {
		JPanel randPanel=new JPanel();
		// Four columns with rows added as needed; the three components fill the first three cells
		// of one row.
		GridLayout gridPane=new GridLayout(0,4);
		JLabel lblRand=new JLabel("Random Seed Number: ");
		JLabel fill = new JLabel("");
		randPanel.setBorder(BorderFactory.createTitledBorder("Random Seed"));
		 randPanel.setLayout(gridPane);
		// The text is set before this instance's listener is attached, so filling the field here
		// does not reseed through this listener.
		txtRandomSeed.setText(""+ReliabilityInputDialog.seed);
		// randPanel was just created, so getWidth() returns 0 here and the requested width is 0;
		// GridLayout stretches the field to its cell anyway.
		txtRandomSeed.setSize(randPanel.getWidth()/5, 50);
		txtRandomSeed.setPreferredSize(new Dimension((randPanel.getWidth()/5),50));
		// All three callbacks do the same work: they parse the field, store a valid seed in
		// ReliabilityInputDialog.seed and rebuild four generators from it. As a result each
		// keystroke restarts those random sequences.
		txtRandomSeed.getDocument().addDocumentListener(new DocumentListener() {
			
			@Override
			public void removeUpdate(DocumentEvent event) {
				// seed stays 0 when the field is empty or not an integer, so the generators are
				// then rebuilt with new Random(0) while ReliabilityInputDialog.seed keeps its last
				// valid value. For example, clearing '42' reseeds all four with 0.
				int seed=0;
				try {
					if(!txtRandomSeed.getText().equals("")) {
						seed=Integer.parseInt(txtRandomSeed.getText());
						ReliabilityInputDialog.seed=seed;
					}
				}catch (Exception ex) {
					// Text such as '4a', or a number beyond int range, shows this message on every
					// edit and then falls through to reseeding with 0.
					JOptionPane.showMessageDialog(null, "Please enter in a valid integer");
				}
				// Each class gets its own Random built from the same seed, so each draws an
				// identical sequence that does not depend on the draws of the others.
				ReliabilityInputDialog.randomGenerator=new Random(seed);
				ReliabilityScenarioData.randomGenerator= new Random(seed);
				ReliabilityTrafficIncident.randomGenerator = new Random(seed);
				ReliabilityWeatherSummary.randomGenerator = new Random(seed);
			}
			
			@Override
			public void insertUpdate(DocumentEvent event) {
				// Runs when characters are typed or pasted, with the same steps as removeUpdate.
				int seed=0;
				try {
					if(!txtRandomSeed.getText().equals("")) {
						seed=Integer.parseInt(txtRandomSeed.getText());
						ReliabilityInputDialog.seed=seed;
					}
				}catch (Exception ex) {
					JOptionPane.showMessageDialog(null, "Please enter in a valid integer");
				}
				ReliabilityInputDialog.randomGenerator=new Random(seed);
				ReliabilityScenarioData.randomGenerator= new Random(seed);
				ReliabilityTrafficIncident.randomGenerator = new Random(seed);
				ReliabilityWeatherSummary.randomGenerator = new Random(seed);
			}
			
			@Override
			public void changedUpdate(DocumentEvent event) {
				// Runs on attribute changes; the body is the same as in the other two callbacks.
				int seed=0;
				try {
					if(!txtRandomSeed.getText().equals("")) {
						seed=Integer.parseInt(txtRandomSeed.getText());
						ReliabilityInputDialog.seed=seed;
					}
				}catch (Exception ex) {
					JOptionPane.showMessageDialog(null, "Please enter in a valid integer");
				}
				ReliabilityInputDialog.randomGenerator=new Random(seed);
				ReliabilityScenarioData.randomGenerator= new Random(seed);
				ReliabilityTrafficIncident.randomGenerator = new Random(seed);
				ReliabilityWeatherSummary.randomGenerator = new Random(seed);
			}
		});
		// The blank label fills the first grid cell, which shifts the label and field one column
		// to the right.
		randPanel.add(fill);
		randPanel.add(lblRand);
		randPanel.add(txtRandomSeed);
		return randPanel;
	}

	/**
	 * Builds the titled work-zone section: a one-row table that acts as a column header, with the
	 * row of checkboxes, date fields and factor table below it.
	 */
	private JPanel getWZInfoPanel(){
        JPanel wzpanel = new JPanel();
        wzpanel.setLayout(new BoxLayout(wzpanel, BoxLayout.Y_AXIS));
        wzpanel.setBorder(BorderFactory.createTitledBorder("Workzone Information"));

        String[] workzoneColNames = {"ENABLE", "START", "END", "SEGMENT", "INTERSECTION"};
        // The single data row repeats the headings. The table is added without a scroll pane, and
        // a JTable shows its own header only inside one, so this row serves as the visible header.
        Object[][] workzoneData = {
            {"ENABLE", "START", "END", "SEGMENT CRASH AF", "INTERSECTION CRASH AF"}
        };

        DefaultTableModel workzoneModel = new DefaultTableModel(workzoneData, workzoneColNames);
        // Paints every cell black on grey, so the header row looks like fixed labels rather than
        // data.
        DefaultTableCellRenderer wzRenderer = new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                rendererComp.setForeground(Color.black);
                rendererComp.setBackground(nonEditablecolor);
                return rendererComp;
            }
        };
        wzRenderer.setHorizontalAlignment( JLabel.CENTER );

        // A local table, separate from the workzoneTable field that wzTable fills.
        JTable workzoneTable = new WelvonexTable(workzoneModel);
        // Auto-resize is off so these pixel widths hold; the last two match the 150-pixel columns
        // of wzTable.
        workzoneTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        workzoneTable.getColumnModel().getColumn(0).setPreferredWidth(30);
        workzoneTable.getColumnModel().getColumn(1).setPreferredWidth(139);
        workzoneTable.getColumnModel().getColumn(2).setPreferredWidth(139);
        workzoneTable.getColumnModel().getColumn(3).setPreferredWidth(150);
        workzoneTable.getColumnModel().getColumn(4).setPreferredWidth(150);
        workzoneTable.setRowHeight(22);
        workzoneTable.setRowSelectionAllowed(false);
        workzoneTable.setCellSelectionEnabled(false);
        workzoneTable.getTableHeader().setResizingAllowed(false);

        workzoneTable.setDefaultRenderer(Object.class, wzRenderer);
        workzoneTable.setShowGrid(true);

        wzpanel.add(workzoneTable);

        wzpanel.add(getWZPanel());

        return wzpanel;
    }
    /**
     * Lays out, left to right, the checkboxes, start dates, end dates and the factor table, so the
     * nth entry in each column belongs to work zone n.
     */
    private JPanel getWZPanel(){
        JPanel wzpanel = new JPanel();
        wzpanel.setLayout(new BoxLayout(wzpanel, BoxLayout.X_AXIS));
        wzpanel.add(Box.createHorizontalStrut(40));
        wzpanel.add(enableDisablePanel());
        wzpanel.add(Box.createHorizontalStrut(10));
        wzpanel.add(getstartWZPanel());
        wzpanel.add(Box.createHorizontalStrut(10));
        wzpanel.add(getEndWZPanel());
        wzpanel.add(Box.createHorizontalStrut(10));
        wzpanel.add(wzTable());
        return wzpanel;
    }
    /**
     * Adds the seven start fields in order and disables them. setDates calls this again, and
     * adding a component already in the container moves it, so the order is kept, but every start
     * field is disabled whatever its checkbox shows.
     */
    private JPanel getstartWZPanel(){
        startWZPanel.setLayout(new BoxLayout(startWZPanel, BoxLayout.Y_AXIS));
        startWZPanel.add(WZStart1);
        startWZPanel.add(WZStart2);
        startWZPanel.add(WZStart3);
        startWZPanel.add(WZStart4);
        startWZPanel.add(WZStart5);
        startWZPanel.add(WZStart6);
        startWZPanel.add(WZStart7);
        WZStart1.setEnabled(false);
        WZStart2.setEnabled(false);
        WZStart3.setEnabled(false);
        WZStart4.setEnabled(false);
        WZStart5.setEnabled(false);
        WZStart6.setEnabled(false);
        WZStart7.setEnabled(false);
        return startWZPanel;
    }
    /**
     * Same as getstartWZPanel for the end fields, and also passes the whole panel to
     * Util.enableComponents with false.
     */
    private JPanel getEndWZPanel(){
        endWZPanel.setLayout(new BoxLayout(endWZPanel, BoxLayout.Y_AXIS));
        endWZPanel.add(WZEnd1);
        endWZPanel.add(WZEnd2);
        endWZPanel.add(WZEnd3);
        endWZPanel.add(WZEnd4);
        endWZPanel.add(WZEnd5);
        endWZPanel.add(WZEnd6);
        endWZPanel.add(WZEnd7);
        WZEnd1.setEnabled(false);
        WZEnd2.setEnabled(false);
        WZEnd3.setEnabled(false);
        WZEnd4.setEnabled(false);
        WZEnd5.setEnabled(false);
        WZEnd6.setEnabled(false);
        WZEnd7.setEnabled(false);
        Util.enableComponents(endWZPanel, false);
        return endWZPanel;
    }
    /**
     * Ties each checkbox to its two date fields: selecting the box enables both fields and
     * clearing it disables both. Each call adds seven more listeners.
     */
    private void WZListeners(){
        WZ1.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e) {
            // isSelected is read after the click has toggled the box, so the fields follow the
            // box's new state.
            if(WZ1.isSelected()){
                WZStart1.setEnabled(true);
                WZEnd1.setEnabled(true);
            }
            else{
                WZStart1.setEnabled(false);
                WZEnd1.setEnabled(false);
            }
        }});
        WZ2.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e) {
            if(WZ2.isSelected()){
                WZStart2.setEnabled(true);
                WZEnd2.setEnabled(true);
            }
            else{
                WZStart2.setEnabled(false);
                WZEnd2.setEnabled(false);
            }
        }});
        WZ3.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e) {
            if(WZ3.isSelected()){
                WZStart3.setEnabled(true);
                WZEnd3.setEnabled(true);
            }
            else{
                WZStart3.setEnabled(false);
                WZEnd3.setEnabled(false);
            }
        }});
        WZ4.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e) {
            if(WZ4.isSelected()){
                WZStart4.setEnabled(true);
                WZEnd4.setEnabled(true);
            }
            else{
                WZStart4.setEnabled(false);
                WZEnd4.setEnabled(false);
            }
        }});
        WZ5.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e) {
            if(WZ5.isSelected()){
                WZStart5.setEnabled(true);
                WZEnd5.setEnabled(true);
            }
            else{
                WZStart5.setEnabled(false);
                WZEnd5.setEnabled(false);
            }
        }});
        WZ6.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e) {
            if(WZ6.isSelected()){
                WZStart6.setEnabled(true);
                WZEnd6.setEnabled(true);
            }
            else{
                WZStart6.setEnabled(false);
                WZEnd6.setEnabled(false);
            }
        }});
        WZ7.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e) {
            if(WZ7.isSelected()){
                WZStart7.setEnabled(true);
                WZEnd7.setEnabled(true);
            }
            else{
                WZStart7.setEnabled(false);
                WZEnd7.setEnabled(false);
            }
        }});

    }
    /**
     * A fixed 50 by 200 pixel column that holds WZ1–WZ7 in order. The checkbox listeners are
     * registered here, so they exist as soon as the section is built.
     */
    private JPanel enableDisablePanel(){
        JPanel enablePanel = new JPanel();
        enablePanel.setPreferredSize(new Dimension(50, 200));
        enablePanel.setLayout(new BoxLayout(enablePanel, BoxLayout.Y_AXIS));
        enablePanel.add(WZ1);
        enablePanel.add(WZ2);
        enablePanel.add(WZ3);
        enablePanel.add(WZ4);
        enablePanel.add(WZ5);
        enablePanel.add(WZ6);
        enablePanel.add(WZ7);
        WZListeners();
        return enablePanel;
    }
    /**
     * Re-reads the active facility and applies the same minute rule as getRelGeneralInfo, so it
     * must run after that method has created the minute combos. The period is parsed as a float
     * and truncated, so '1.0' counts as 1.
     */
    public void refreshAnalysisPeriod(){
        String analysisPeriodVal = MainWindow.getActiveFacility().getAnalysisPeriod();
        int analysisPeriodInt = (int)Float.parseFloat(analysisPeriodVal);
        String analysisTime=MainWindow.getActiveFacility().getAnalysisPeriodTime();
        // Takes the text after the first ':'. For example, ' 16:45 ' gives '45', and 45/15 = 3
        // selects '45'. A minute that is not a multiple of 15 rounds down, so 20 gives index 1
        // ('15'). A time without ':' throws ArrayIndexOutOfBoundsException.
        String minutes=analysisTime.trim().split(":")[1];
        int time = Integer.parseInt(minutes);
        int min = time / 15;
        // With a one-period analysis, both ends of the study period are locked to the facility's
        // start minute. Otherwise both reset to ':30' (index 2) and become editable again, which
        // drops any earlier choice.
        if (analysisPeriodInt == 1) {
            toMinList.setSelectedIndex(min);
            toMinList.setEnabled(false);
            minList.setSelectedIndex(min);
            minList.setEnabled(false);
        } else {
            toMinList.setSelectedIndex(2);
            toMinList.setEnabled(true);
            minList.setSelectedIndex(2);
            minList.setEnabled(true);
        }
    }
    /**
     * Builds the seven-row factor table kept in workzoneTable. Column 0 holds the segment crash
     * factor and column 1 the intersection factor, and every row defaults to 1.2 and 1.5.
     */
    private JTable wzTable(){

        String[] workzoneColNames = {"SEGMENT", "INTERSECTION"};
        Object[][] workzoneData = {
            {new Float(1.2), new Float(1.5)},
            {new Float(1.2), new Float(1.5)},
            {new Float(1.2), new Float(1.5)},
            {new Float(1.2), new Float(1.5)},
            {new Float(1.2), new Float(1.5)},
            {new Float(1.2), new Float(1.5)},
            {new Float(1.2), new Float(1.5)}
        };

        DefaultTableModel workzoneModel = new DefaultTableModel(workzoneData, workzoneColNames);
        DefaultTableCellRenderer wzRenderer = new DefaultTableCellRenderer();
        wzRenderer.setHorizontalAlignment( JLabel.CENTER );

        workzoneTable = new WelvonexTable(workzoneModel);
        workzoneTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        workzoneTable.getColumnModel().getColumn(0).setPreferredWidth(150);
        workzoneTable.getColumnModel().getColumn(1).setPreferredWidth(150);
        workzoneTable.setRowHeight(22);
        workzoneTable.setRowSelectionAllowed(false);
        workzoneTable.setCellSelectionEnabled(false);
        workzoneTable.getTableHeader().setResizingAllowed(false);

        workzoneTable.setDefaultRenderer(Object.class, wzRenderer);
        workzoneTable.setShowGrid(true);
        Util.enableComponents(workzoneTable, false);
        return workzoneTable;
    }
    /**
     * Wraps the weekday checkboxes in a titled 'Days' panel.
     */
    private JPanel getRRP(){
        JPanel reliabilityReport = new JPanel();
        reliabilityReport.setBorder(BorderFactory.createTitledBorder("Days"));
        reliabilityReport.add(daysOfWeek());
        return reliabilityReport;
    }
    private JPanel getRefreshPanel(){
        JPanel refreshPanel = new JPanel();
        refreshPanel.setLayout(new BoxLayout(refreshPanel, BoxLayout.X_AXIS));
        refresh.setForeground(Color.black);
        // Pressing Refresh clears the red mark first and then asks the project's reliability
        // dialog to refresh its values.
        refresh.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				refresh.setForeground(Color.black);
				MainWindow
						.getCurrentProjectReliabilityDialog()
						.refreshValues();

			}
		});
        // A 480-pixel strut pushes the button to the right.
        refreshPanel.add(Box.createHorizontalStrut(480));
        refreshPanel.add(refresh);
        return refreshPanel;
    }
    /**
     * Only ever turns the button red. Passing false keeps the current colour, and only the
     * button's own handler sets it back to black.
     */
    public void isNeedRefresh(boolean isRefresh){
        if(isRefresh){
            refresh.setForeground(Color.red);
        }
    }
    /**
     * Creates the seven checkboxes with Monday to Friday selected and the weekend cleared. The day
     * fields exist only after this runs, so the day getters and setters need the panel built
     * first.
     */
    private JPanel daysOfWeek(){
        JPanel days = new JPanel();
        days.setLayout(new BoxLayout(days, BoxLayout.X_AXIS));
        Sunday = new JCheckBox("Sunday");
        days.add(Sunday);
        days.add(Box.createHorizontalStrut(20));
        Monday = new JCheckBox("Monday");
        Monday.setSelected(true);
        days.add(Monday);
        days.add(Box.createHorizontalStrut(20));
        Tuesday = new JCheckBox("Tuesday");
        Tuesday.setSelected(true);
        days.add(Tuesday);
        days.add(Box.createHorizontalStrut(20));
        Wednesday = new JCheckBox("Wednesday");
        Wednesday.setSelected(true);
        days.add(Wednesday);
        days.add(Box.createHorizontalStrut(20));
        Thursday = new JCheckBox("Thursday");
        Thursday.setSelected(true);
        days.add(Thursday);
        days.add(Box.createHorizontalStrut(20));
        Friday = new JCheckBox("Friday");
        Friday.setSelected(true);
        days.add(Friday);
        days.add(Box.createHorizontalStrut(20));
        Saturday = new JCheckBox("Saturday");
        days.add(Saturday);
        return days;
    }
    /**
     * Fills a five-column GridBag grid: columns 0 and 3 hold labels, columns 1 and 4 hold inputs,
     * and column 2 holds a 50-pixel spacer. Rows 2, 4, 6 and 8 hold content, with 20-pixel gaps in
     * rows 3, 5 and 7. One GridBagConstraints is reused, since add copies its values on each call.
     */
    private JPanel getRelGeneralInfo(){
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        final JPanel generalInfo = new JPanel();
        generalInfo.setLayout(new GridBagLayout());
        generalInfo.setBorder(BorderFactory.createTitledBorder("General Information"));
        // analysis period
        c.gridx = 0;
        c.gridy = 0;
        JLabel analysisPeriodLabel = new JLabel("Analysis Period");
        c.gridx = 1;
        c.gridy = 0;

        // For example, period '1.0' and time '16:30' give analysisPeriodInt 1 and min 2 (30/15),
        // the index of '30' in the minute lists.
        String analysisPeriodVal = MainWindow.getActiveFacility().getAnalysisPeriod();
        int analysisPeriodInt = (int)Float.parseFloat(analysisPeriodVal);
        String analysisTime=MainWindow.getActiveFacility().getAnalysisPeriodTime();
        String minutes=analysisTime.trim().split(":")[1];
        int time = Integer.parseInt(minutes);
        int min = time / 15;
        this.analPeriodVal.setEditable(false);
        this.analPeriodVal.setText(analysisPeriodVal);
        c.gridx = 2;
        c.gridy = 0;
        c.gridx = 3;
        c.gridy = 0;
        JLabel nearestCityLabel = new JLabel("Nearest City");
        c.gridx = 4;
        c.gridy = 0;
        nearestCity = new JComboBox(CityNames.getCityNames());
        //analysis period row ends
        c.gridx = 0;
        c.gridy = 1;

        //Functional Class
        c.gridx = 0;
        c.gridy = 2;
        JLabel functionalClassLabel = new JLabel("Functional Class");
        generalInfo.add(functionalClassLabel, c);
        // The array order is the index that getFunctionalClass returns and setFunctionClass
        // expects.
        String[] funcClass = new String[3];
        funcClass[0] = "Urban Expwy";
        funcClass[1] = "Urban Principal Arterial";
        funcClass[2] = "Urban Minor Arterial";
        functionalClass = new JComboBox(funcClass);
        // Any selection change marks the settings as needing a refresh, including one made through
        // setFunctionClass. A change fires both a deselect and a select event, so isNeedRefresh
        // runs twice.
        functionalClass.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				isNeedRefresh(true);
			}
		});
        c.gridx = 1;
        c.gridy = 2;
        generalInfo.add(functionalClass, c);


        c.gridx = 2;
        c.gridy = 2;
        generalInfo.add(Box.createHorizontalStrut(50), c);

        //drop-down list for Shoulders Present
        c.gridx = 3;
        c.gridy = 2;
        JLabel shoulders = new JLabel("Shoulders Present?");
        generalInfo.add(shoulders, c);
        // The trailing spaces widen the combo box. getShoulderPresent returns 0 for Yes and 1 for
        // No.
        String[] yesNo = new String[2];
        yesNo[0] = "Yes                    ";
        yesNo[1] = "No                     ";
        c.gridx = 4;
        c.gridy = 2;
        shouldersPresent= new JComboBox(yesNo);
        generalInfo.add(shouldersPresent, c);
        c.gridx = 0;
        c.gridy = 3;
        generalInfo.add(Box.createVerticalStrut(20), c);

        //RRP from date
        c.gridx = 0;
        c.gridy = 4;
        JLabel facilityLabel = new JLabel("RRP From Date");
        generalInfo.add(facilityLabel, c);
        c.gridx = 1;
        c.gridy = 4;
        // Takes the field's own date and moves it to January 1 of that year with Date's deprecated
        // setters. The same Date object is then moved to the 7th for RRP To Date, which gives a
        // default range of January 1 to 7.
        RRPFromDate = new DateTextField();
        Date date = RRPFromDate.getDate();
        date.setMonth(0);
        date.setDate(1);
        RRPFromDate.setDate(date);
        generalInfo.add(RRPFromDate, c);
        c.gridx = 2;
        c.gridy = 4;
        generalInfo.add(Box.createHorizontalStrut(50), c);
        //RRP to date
        c.gridx = 3;
        c.gridy = 4;
        JLabel analystLabel = new JLabel("RRP To Date");
        generalInfo.add(analystLabel, c);
        c.gridx = 4;
        c.gridy = 4;
        RRPToDate = new DateTextField();
        date.setDate(7);
        RRPToDate.setDate(date);
        generalInfo.add(RRPToDate, c);
        c.gridx = 0;
        c.gridy = 5;
        generalInfo.add(Box.createVerticalStrut(20), c);

        //Time

        JPanel timePanel = new JPanel();
        timePanel.setLayout(new BoxLayout(timePanel, BoxLayout.X_AXIS));
        String hours[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
                          "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21",
                          "22", "23"};
        String mins[] = {"00", "15", "30", "45"};
        hourList = new JComboBox(hours);
        minList = new JComboBox(mins);
        // The study period starts at 16:30 by default (hour index 16, minute index 2).
        hourList.setSelectedIndex(16);
        minList.setSelectedIndex(2);
        // A one-period analysis locks the start minute to the facility's own start minute.
        if (analysisPeriodInt == 1) {
            minList.setSelectedIndex(min);
            minList.setEnabled(false);
        }
        timePanel.add(hourList);
        timePanel.add(minList);
        c.gridx = 0;
        c.gridy = 6;
        JLabel fromTime = new JLabel("Study Period, from  ");
        generalInfo.add(fromTime, c);
        c.gridx = 1;
        c.gridy = 6;
        generalInfo.add(timePanel, c);
        c.gridx = 2;
        c.gridy = 6;
        generalInfo.add(Box.createHorizontalStrut(50), c);
        //toTime list
        JPanel timePanelto = new JPanel();
        timePanelto.setLayout(new BoxLayout(timePanelto, BoxLayout.X_AXIS));
        String toHours[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
                            "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21",
                            "22", "23"};
        String toMins[] = {"00", "15", "30", "45"};

        toHourList = new JComboBox(toHours);
        toMinList = new JComboBox(toMins);
        // The study period ends at 18:30 by default, and the same one-period lock applies below.
        toHourList.setSelectedIndex(18);
        toMinList.setSelectedIndex(2);
        if (analysisPeriodInt == 1) {
            toMinList.setSelectedIndex(min);
            toMinList.setEnabled(false);
        }
        timePanelto.add(toHourList);
        timePanelto.add(toMinList);

        c.gridx = 3;
        c.gridy = 6;
        JLabel toTime = new JLabel("Study Period, to");
        generalInfo.add(toTime, c);
        c.gridx = 4;
        c.gridy = 6;
        generalInfo.add(timePanelto, c);

        c.gridx = 0;
        c.gridy = 7;
        generalInfo.add(Box.createVerticalStrut(20), c);


        //Traffic Count Date
        c.gridx = 0;
        c.gridy = 8;
        JLabel trafficCount = new JLabel("Traffic Count Date");
        generalInfo.add(trafficCount, c);
        c.gridx = 1;
        c.gridy = 8;
        trafficDate = new DateTextField();
        generalInfo.add(trafficDate, c);
        c.gridx = 2;
        c.gridy = 8;
        generalInfo.add(Box.createHorizontalStrut(50), c);
        //Traffic Count Time list
        c.gridx = 3;
        c.gridy = 8;
        JLabel trafficTime = new JLabel("Traffic Hour");
        generalInfo.add(trafficTime, c);
        c.gridx = 4;
        c.gridy = 8;
        // Reuses the 0–23 labels, so the selected index is the hour.
        trafficHour = new JComboBox(toHours);
        // The hour part of the facility's start time becomes the index; for example, '07:15' gives
        // Integer.parseInt('07') = 7.
        trafficHour.setSelectedIndex(Integer.parseInt(MainWindow.getActiveFacility().getAnalysisPeriodTime().split(":")[0]));
        generalInfo.add(trafficHour, c);

        return generalInfo;
    }
    /**
     * Returns the index, which equals the hour from 0 to 23.
     */
    public int getFromHour(){
        return hourList.getSelectedIndex();
    }
    public void setFromHour(int selectedIndex){
        hourList.setSelectedIndex(selectedIndex);;
    }
    /**
     * Returns an index into CityNames.getCityNames(), not the city text.
     */
    public int getSelectedCity(){
        return nearestCity.getSelectedIndex();
    }
    public int gettoHour(){
        return toHourList.getSelectedIndex();
    }
    public void settoHour(int selectedIndex){
        toHourList.setSelectedIndex(selectedIndex);;
    }
    /**
     * Returns an index from 0 to 3; multiply by 15 for the minutes, so 3 means :45.
     */
    public int getFromMin(){
        return minList.getSelectedIndex();
    }
    public void setFromMin(int selectedIndex){
        minList.setSelectedIndex(selectedIndex);;
    }
    public int gettoMin(){
        return toMinList.getSelectedIndex();
    }
    public void settoMin(int selectedIndex){
        toMinList.setSelectedIndex(selectedIndex);;
    }
    /**
     * Returns the text as DateTextField formats it.
     */
    public String getFromDate(){
        return RRPFromDate.getText();
    }
    /**
     * Returns the epoch milliseconds of the field's date, the same form that setFromDate accepts.
     */
    public long getFromDateInLong(){
        Date date = RRPFromDate.getDate();
        return date.getTime();
    }
    /**
     * Turns epoch milliseconds back into a Date for the field.
     */
    public void setFromDate(long time){
        RRPFromDate.setText(new Date(time));
    }
    public String getToDate(){
        return RRPToDate.getText();
    }
    public long getToDateInLong(){
        Date date = RRPToDate.getDate();
        return date.getTime();
    }
    public void setToDate(long time){
        RRPToDate.setText(new Date(time));
    }
    public int getFunctionalClass(){
        return functionalClass.getSelectedIndex();
    }
    public void setFunctionClass(int selectedIndex){
        functionalClass.setSelectedIndex(selectedIndex);
    }
    public int getShoulderPresent(){
        return shouldersPresent.getSelectedIndex();
    }

    public void setShoulderPresent(int selectedIndex){
        shouldersPresent.setSelectedIndex(selectedIndex);
    }
    /**
     * gettrafficDate returns the text and getTrafficDate the epoch milliseconds; the two names
     * differ only in case.
     */
    public String gettrafficDate(){
        return trafficDate.getText();
    }
    public long getTrafficDate(){
        Date date = trafficDate.getDate();
        return date.getTime();
    }
    public void setTrafficDate(long time){
        trafficDate.setText(new Date(time));
    }
    /**
     * Returns the index, which equals the hour.
     */
    public int gettrafficHour(){
        return trafficHour.getSelectedIndex();
    }
    public void setTrafficHour(int index){
        trafficHour.setSelectedIndex(index);
    }
    /**
     * Numbers follow Calendar.DAY_OF_WEEK, from Sunday=1 to Saturday=7, and are listed in that
     * order. The default weekdays give [2, 3, 4, 5, 6], and no selection gives an empty list.
     */
    public ArrayList<Integer> getActiveDays(){
        ArrayList<Integer> activeDays = new ArrayList<Integer>();
        if(Sunday.isSelected()){
            activeDays.add(1);
        }
        if(Monday.isSelected()){
            activeDays.add(2);
        }
        if(Tuesday.isSelected()){
            activeDays.add(3);
        }
        if(Wednesday.isSelected()){
            activeDays.add(4);
        }
        if(Thursday.isSelected()){
            activeDays.add(5);
        }
        if(Friday.isSelected()){
            activeDays.add(6);
        }
        if(Saturday.isSelected()){
            activeDays.add(7);
        }
        return activeDays;
    }
    /**
     * Clears all seven boxes, then selects each day whose number appears as a string, using the
     * same numbering as getActiveDays. Unknown values and duplicates change nothing more, an empty
     * array leaves every day cleared, and a null array throws at .length.
     */
    public void setActiveDays(String[] activeDays){
        Sunday.setSelected(false);
        Monday.setSelected(false);
        Tuesday.setSelected(false);
        Wednesday.setSelected(false);
        Thursday.setSelected(false);
        Friday.setSelected(false);
        Saturday.setSelected(false);
        if (activeDays.length > 0) {
            for (String day : activeDays) {
                if ("1".equals(day)) {
                    Sunday.setSelected(true);
                }
                if ("2".equals(day)) {
                    Monday.setSelected(true);
                }
                if ("3".equals(day)) {
                    Tuesday.setSelected(true);
                }
                if ("4".equals(day)) {
                    Wednesday.setSelected(true);
                }
                if ("5".equals(day)) {
                    Thursday.setSelected(true);
                }
                if ("6".equals(day)) {
                    Friday.setSelected(true);
                }
                if ("7".equals(day)) {
                    Saturday.setSelected(true);
                }
            }
        }
    }
    /**
     * Checks zones 1 to 7 in order and returns the factor of the first selected zone whose dates
     * cover the day, so an earlier zone wins where ranges overlap. isInter picks column 1
     * (intersection) over column 0 (segment). With default factors, a date inside zone 2 gives 1.2
     * for a segment and 1.5 for an intersection; a date in no selected zone gives 1.
     */
    public float isDateInWZ(Calendar c, boolean isInter) throws ParseException{
        if(WZ1.isSelected() && isDateInRange(WZStart1.getDate(), WZEnd1.getDate(), c.getTime())){
            return Util.returnFloat(workzoneTable.getModel().getValueAt(0, isInter? 1: 0));
        }
        if(WZ2.isSelected() && isDateInRange(WZStart2.getDate(), WZEnd2.getDate(), c.getTime())){
            return Util.returnFloat(workzoneTable.getModel().getValueAt(1, isInter? 1: 0));
        }
        if(WZ3.isSelected() && isDateInRange(WZStart3.getDate(), WZEnd3.getDate(), c.getTime())){
            return Util.returnFloat(workzoneTable.getModel().getValueAt(2, isInter? 1: 0));
        }
        if(WZ4.isSelected() && isDateInRange(WZStart4.getDate(), WZEnd4.getDate(), c.getTime())){
            return Util.returnFloat(workzoneTable.getModel().getValueAt(3, isInter? 1: 0));
        }
        if(WZ5.isSelected() && isDateInRange(WZStart5.getDate(), WZEnd5.getDate(), c.getTime())){
            return Util.returnFloat(workzoneTable.getModel().getValueAt(4, isInter? 1: 0));
        }
        if(WZ6.isSelected() && isDateInRange(WZStart6.getDate(), WZEnd6.getDate(), c.getTime())){
            return Util.returnFloat(workzoneTable.getModel().getValueAt(5, isInter? 1: 0));
        }
        if(WZ7.isSelected() && isDateInRange(WZStart7.getDate(), WZEnd7.getDate(), c.getTime())){
            return Util.returnFloat(workzoneTable.getModel().getValueAt(6, isInter? 1: 0));
        }
        return 1;
    }
    /**
     * Widens the range by one day on each side and then compares strictly, so both end days count
     * even past the stored time of day. For example, a start of Jan 5 10:00 and an end of Jan 10
     * 10:00 accept anything after Jan 4 10:00 and before Jan 11 10:00, so Jan 10 18:00 is inside.
     */
    private boolean isDateInRange(Date min, Date max, Date actDate){
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(min);
        cal1.add(Calendar.DATE, -1);
        min = cal1.getTime();
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(max);
        cal2.add(Calendar.DATE, 1);
        max = cal2.getTime();
        if(actDate.after(min) && actDate.before(max)){
            return true;
        }
        return false;
    }
    /**
     * Gives callers the factor table whose cells isDateInWZ reads.
     */
    public JTable getWorkZoneTable(){
        return workzoneTable;
    }
    /**
     * Writes all fourteen dates as epoch milliseconds, starts 1–7 then ends 1–7, each followed by
     * ';'. Dates of disabled zones are written too.
     */
    public String getDates(){
        String s = "";
        s = s + WZStart1.getDate().getTime() + ";";
        s = s+ WZStart2.getDate().getTime() + ";";
        s = s+ WZStart3.getDate().getTime() + ";";
        s = s+ WZStart4.getDate().getTime() + ";";
        s = s+ WZStart5.getDate().getTime() + ";";
        s = s+ WZStart6.getDate().getTime() + ";";
        s = s+ WZStart7.getDate().getTime() + ";";
        s = s+ WZEnd1.getDate().getTime() + ";";
        s = s+ WZEnd2.getDate().getTime() + ";";
        s = s+ WZEnd3.getDate().getTime() + ";";
        s = s+ WZEnd4.getDate().getTime() + ";";
        s = s+ WZEnd5.getDate().getTime() + ";";
        s = s+ WZEnd6.getDate().getTime() + ";";
        s = s+ WZEnd7.getDate().getTime() + ";";
        return s;
    }
    /**
     * Expects at least fourteen numeric entries in getDates' order. Fewer entries throw
     * ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException after the
     * earlier fields have already been set.
     */
    public void setDates(String s){
        String[] dates = s.split(";");
        WZStart1.setDate(new Date(Long.parseLong(dates[0])));
        WZStart2.setDate(new Date(Long.parseLong(dates[1])));
        WZStart3.setDate(new Date(Long.parseLong(dates[2])));
        WZStart4.setDate(new Date(Long.parseLong(dates[3])));
        WZStart5.setDate(new Date(Long.parseLong(dates[4])));
        WZStart6.setDate(new Date(Long.parseLong(dates[5])));
        WZStart7.setDate(new Date(Long.parseLong(dates[6])));
        // Re-adding the fields disables every start field regardless of its checkbox, so setBoxes
        // must run after this to re-enable the selected zones.
        getstartWZPanel();
        WZEnd1.setDate(new Date(Long.parseLong(dates[7])));
        WZEnd2.setDate(new Date(Long.parseLong(dates[8])));
        WZEnd3.setDate(new Date(Long.parseLong(dates[9])));
        WZEnd4.setDate(new Date(Long.parseLong(dates[10])));
        WZEnd5.setDate(new Date(Long.parseLong(dates[11])));
        WZEnd6.setDate(new Date(Long.parseLong(dates[12])));
        WZEnd7.setDate(new Date(Long.parseLong(dates[13])));
        // Does the same for the end fields, which are disabled until setBoxes runs.
        getEndWZPanel();
    }
    /**
     * Writes seven '1'/'0' flags for WZ1–WZ7 joined by ';' with no trailing separator; for
     * example, '1;0;0;0;0;0;1' when zones 1 and 7 are on.
     */
    public String getBoxes(){
        String s = "";
        if(WZ1.isSelected()){
            s = s+ "1;";
        }
        else{
            s = s+ "0;";
        }
        if(WZ2.isSelected()){
            s = s+ "1;";
        }
        else{
            s =s+ "0;";
        }
        if(WZ3.isSelected()) {
            s = s + "1;";
        }
        else {
            s = s + "0;";
        }
        if(WZ4.isSelected()){
            s =s+ "1;";
        }else{
            s = s+ "0;";
        }
        if(WZ5.isSelected()) {
            s = s+"1;";
        }else {
            s = s+"0;";
        }
        if (WZ6.isSelected()) {
            s = s+"1;";
        }else{
            s = s + "0;";
        }
        if(WZ7.isSelected()) {
            s = s+"1";
        }else {
            s = s+"0";
        }
        return s;
    }
    /**
     * Reads the flags that getBoxes writes and sets each box and both of its date fields to match.
     * Any value other than '0' or '1' leaves that zone as it was, and fewer than seven entries
     * throw ArrayIndexOutOfBoundsException.
     */
    public void setBoxes(String s){
        String[] boxes = s.split(";");
        if(boxes[0].equals("0")) {
            WZ1.setSelected(false);
            WZStart1.setEnabled(false);
            WZEnd1.setEnabled(false);
        } else if (boxes[0].equals("1")){
            WZ1.setSelected(true);
            WZStart1.setEnabled(true);
            WZEnd1.setEnabled(true);
        }
        if(boxes[1].equals("0")){
            WZ2.setSelected(false);
            WZStart2.setEnabled(false);
            WZEnd2.setEnabled(false);
        } else if (boxes[1].equals("1")){
            WZ2.setSelected(true);
            WZStart2.setEnabled(true);
            WZEnd2.setEnabled(true);
        }
        if(boxes[2].equals("0")){
            WZ3.setSelected(false);
            WZStart3.setEnabled(false);
            WZEnd3.setEnabled(false);
        } else if (boxes[2].equals("1")){
            WZ3.setSelected(true);
            WZStart3.setEnabled(true);
            WZEnd3.setEnabled(true);
        }
        if(boxes[3].equals("0")){
           WZ4.setSelected(false);
            WZStart4.setEnabled(false);
            WZEnd4.setEnabled(false);
        } else if (boxes[3].equals("1")){
            WZ4.setSelected(true);
            WZStart4.setEnabled(true);
            WZEnd4.setEnabled(true);
        }
        if(boxes[4].equals("0")){
            WZ5.setSelected(false);
            WZStart5.setEnabled(false);
            WZEnd5.setEnabled(false);
        } else if (boxes[4].equals("1")){
            WZ5.setSelected(true);
            WZStart5.setEnabled(true);
            WZEnd5.setEnabled(true);
        }
        if(boxes[5].equals("0")){
            WZ6.setSelected(false);
            WZStart6.setEnabled(false);
            WZEnd6.setEnabled(false);
        } else if (boxes[5].equals("1")){
            WZ6.setSelected(true);
            WZStart6.setEnabled(true);
            WZEnd6.setEnabled(true);
        }
        if(boxes[6].equals("0")){
            WZ7.setSelected(false);
            WZStart7.setEnabled(false);
            WZEnd7.setEnabled(false);
        } else if (boxes[6].equals("1")){
            WZ7.setSelected(true);
            WZStart7.setEnabled(true);
            WZEnd7.setEnabled(true);
        }
        // Adds another set of checkbox listeners. Each one sets the date fields from the box's own
        // state, so the stacked listeners leave the same fields after each click.
        WZListeners();
    }
    /**
     * The order is Monday first and Sunday last, matching getDays but not the Sunday-first
     * numbering of getActiveDays. For example, '1;1;1;1;1;0;0' selects Monday to Friday. Values
     * other than '0' or '1' leave that day unchanged.
     */
    public void setDays(String s){
        String[] boxes= s.split(";");
        if(boxes[0].equals("0")) {
            Monday.setSelected(false);
        } else if (boxes[0].equals("1")){
            Monday.setSelected(true);
        }
        if(boxes[1].equals("0")) {
            Tuesday.setSelected(false);
        } else if (boxes[1].equals("1")){
            Tuesday.setSelected(true);
        }
        if(boxes[2].equals("0")) {
            Wednesday.setSelected(false);
        } else if (boxes[2].equals("1")){
            Wednesday.setSelected(true);
        }
        if(boxes[3].equals("0")) {
            Thursday.setSelected(false);
        } else if (boxes[3].equals("1")){
            Thursday.setSelected(true);
        }
        if(boxes[4].equals("0")) {
            Friday.setSelected(false);
        } else if (boxes[4].equals("1")){
            Friday.setSelected(true);
        }
        if(boxes[5].equals("0")) {
            Saturday.setSelected(false);
        } else if (boxes[5].equals("1")){
            Saturday.setSelected(true);
        }
        if(boxes[6].equals("0")) {
            Sunday.setSelected(false);
        } else if (boxes[6].equals("1")){
            Sunday.setSelected(true);
        }
    }
    /**
     * Writes seven flags, Monday to Sunday, joined by ';' without a trailing ';', in the form that
     * setDays reads back.
     */
    public String getDays(){
        String s="";
        if(Monday.isSelected()){
            s = s+ "1;";
        }else{
            s = s+"0;";
        }
        if(Tuesday.isSelected()){
            s = s+"1;";
        }else{
            s = s+"0;";
        }
        if(Wednesday.isSelected()){
            s = s+ "1;";
        }else{
            s = s+ "0;";
        }
        if(Thursday.isSelected()){
            s = s+ "1;";
        }else{
            s = s+ "0;";
        }
        if(Friday.isSelected()){
             s = s+ "1;";
        }else{
            s = s+ "0;";
        }
        if(Saturday.isSelected()){
            s = s+ "1;";
        }else{
            s = s+ "0;";
        }
        if(Sunday.isSelected()){
            s = s+ "1";
        }else{
            s = s+ "0";
        }
        return s;
    }

}
