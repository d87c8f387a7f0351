/*
 * Builds a Swing form that writes one typed value into many cells of the facility's input panels
 * at once, in either segment or intersection mode. A pair of radio buttons flips the static
 * isSegment flag and disables the form of the other mode. getFillSelectionPanel builds the form
 * once per active facility. fillData then reads the combo boxes and text fields kept in static
 * fields and passes the value to fillSegmentData or fillInterData. Both fill methods pick input
 * panels by position in MainWindow's list, intersections at even slots and segments at odd slots,
 * and turn each selection into a row and column through lookup arrays and fixed column arithmetic.
 * fillData relies on the panel having been built first, since every widget it reads is created
 * there.
 */
package WELVONEX.gui;

import WELVONEX.coreEngine.Facility;
import WELVONEX.information.GeneralInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Keeps all state in static fields; the private constructor is called only from
 * getFillSelectionPanel, and each new instance replaces the widgets the fill methods read.
 */
public class FillPanel {

	/**
	 * Root panel handed to callers; it stacks topPanel, the segment form and the intersection form
	 * vertically.
	 */
	private static JPanel fillPanel;
	private static JPanel topPanel;
	/**
	 * Both forms stay on screen together; refreshBottomPanel only switches which one is enabled.
	 */
	private static JPanel segmentPanel;
	private static JPanel interPanel;
	private static JPanel outputType;

	// Type of output is Segment = true, Intersection = false
	private static boolean isSegment = true;

	/**
	 * The text is passed on as a string, with no parsing here.
	 */
	private static JTextField segValue;
	private static JTextField interValue;

	/**
	 * The last entry is All, so its index equals the segment count, and the one-based number
	 * fillSegmentData derives from it exceeds the count.
	 */
	private static JComboBox noOfSegments;
	private static JComboBox noOfInter;
	/**
	 * Index 0 and 1 map to segment columns 1 and 2, and index 2 is Both.
	 */
	private static JComboBox segBounds;
	private static JComboBox interBound;
	/**
	 * The order Left, Thru, Right, All matches moveIndex 1 to 3 in fillInterData, with 4 meaning
	 * all three.
	 */
	private static JComboBox interMovement;
	private static JComboBox segInputVal;
	private static JComboBox interInputValue;

	// Map the selected input index to the row of the input table
	private static int[] segRowConversion = { 1, 2, 4, 5, 6, 10, 11, 12, 14 };
	/**
	 * The array holds one entry per interInputValue choice (28), and segRowConversion holds one
	 * per segInputVal choice (9). For example, intersection choice 5, Volume, veh/h, gives row 9,
	 * and segment choice 2, Length of link, ft, gives row 4.
	 */
	private static int[] interConversion = { 3, 4, 5, 6, 7, 9, 10, 11, 12, 13,
			14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 27, 28, 29, 30, 32,
			33 };

	private FillPanel() {
		initFillPanel();
	}

	/**
	 * Builds the top selector, then the segment form, then the intersection form, and only then
	 * calls refreshBottomPanel, which touches both forms.
	 */
	private void initFillPanel() {
		fillPanel = new JPanel();

		// fillPanel uses a vertical BoxLayout; the GridBagConstraints below place items only
		// inside topPanel.
		fillPanel.setLayout(new BoxLayout(fillPanel, BoxLayout.Y_AXIS));
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		c.gridy = 0;

		// Add top panel
		topPanel = new JPanel();
		topPanel.setLayout(new GridBagLayout());
		JLabel segOrInter = new JLabel("Select Link or Intersection");
		// The label spans two grid columns, so the radio panel added later at gridx 2 sits to its
		// right.
		c.gridwidth = 2;
		topPanel.add(segOrInter, c);
		c.gridx = 0;
		c.gridy = 1;
		topPanel.add(Box.createVerticalStrut(15), c);

		outputType = new JPanel();
		final JRadioButton seg = new JRadioButton("Segment");
		final JRadioButton inter = new JRadioButton("Intersection");
		seg.setSelected(true);
		// Resets the static flag to match the default button, since a rebuild can follow an
		// earlier choice of Intersection.
		isSegment = true;
		// The ButtonGroup lets only one of the two buttons be selected at a time.
		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(seg);
		btnGroup.add(inter);
		seg.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				isSegment = true;
				refreshBottomPanel();
			}
		});

		inter.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				isSegment = false;
				refreshBottomPanel();
			}
		});

		outputType.add(seg);
		outputType.add(inter);
		c.gridx = 2;
		c.gridy = 0;
		topPanel.add(outputType, c);

		fillPanel.add(topPanel);
		fillPanel.add(getSegmentPanel());
		fillPanel.add(getInterPanel());
		// Sets the starting state: segment form enabled, intersection form disabled.
		refreshBottomPanel();
	}

	private JPanel getInterPanel() {
		interPanel = new JPanel();
		interPanel.setPreferredSize(new Dimension(750, 180));
		interPanel.setBorder(BorderFactory.createEtchedBorder());
		populateWithInterData();
		return interPanel;
	}

	private JPanel getSegmentPanel() {
		segmentPanel = new JPanel();
		segmentPanel.setPreferredSize(new Dimension(750, 130));
		segmentPanel.setBorder(BorderFactory.createEtchedBorder());
		populateWithSegmentData();
		return segmentPanel;
	}

	/**
	 * Enables the form for the current mode and disables the other, including nested components;
	 * repaint and revalidate make the change show.
	 */
	private void refreshBottomPanel() {
		if (isSegment) {
			enableComponents(segmentPanel, true);
			enableComponents(interPanel, false);
		} else {
			enableComponents(segmentPanel, false);
			enableComponents(interPanel, true);
		}
		segmentPanel.repaint();
		segmentPanel.revalidate();
		interPanel.repaint();
		interPanel.revalidate();
	}

	private void populateWithInterData() {
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		interPanel.setLayout(new GridBagLayout());

		// Intersection number selection
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		JLabel selectInterno = new JLabel("Select Intersection number");
		interPanel.add(selectInterno, c);

		// Builds labels 1 to n from the active facility's intersection count, plus a final All.
		// For example, three intersections give 1, 2, 3, All, with All at index 3.
		int size = MainWindow.getActiveFacility().getIntersectionList().size();
		String[] interNo = new String[size + 1];
		for (int i = 0; i < size; i++) {
			interNo[i] = String.valueOf(i + 1);
		}
		interNo[size] = "All         ";
		c.gridx = 2;
		c.gridwidth = 1;
		interPanel.add(Box.createHorizontalStrut(10), c);
		c.gridx = 3;
		c.gridwidth = 2;
		noOfInter = new JComboBox<String>(interNo);
		interPanel.add(noOfInter, c);
		c.gridx = 5;
		c.gridwidth = 1;
		interPanel.add(Box.createHorizontalStrut(30), c);

		// Add Movement section
		c.gridx = 6;
		c.gridwidth = 2;
		JLabel selectMovement = new JLabel("Select Intersection Movement");
		interPanel.add(selectMovement, c);
		String[] movementVal = { "Left", "Thru", "Right", "All" };
		c.gridx = 8;
		c.gridwidth = 1;
		interPanel.add(Box.createHorizontalStrut(10), c);
		c.gridx = 9;
		c.gridwidth = 2;
		interMovement = new JComboBox<String>(movementVal);
		interPanel.add(interMovement, c);

		// Adding aproach bound selection
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 11;
		interPanel.add(Box.createVerticalStrut(10), c);
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 2;
		JLabel Approach = new JLabel("Select Intersection Approach");
		interPanel.add(Approach, c);
		c.gridx = 2;
		c.gridwidth = 1;
		interPanel.add(Box.createHorizontalStrut(10), c);
		String[] appraochVal = { "East Bound", "West Bound", "North Bound",
				"South Bound", "All" };
		c.gridx = 3;
		c.gridwidth = 2;
		interBound = new JComboBox<String>(appraochVal);
		interPanel.add(interBound, c);
		c.gridx = 5;
		c.gridwidth = 1;
		interPanel.add(Box.createHorizontalStrut(30), c);

		// Adding other input selecitions
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 11;
		interPanel.add(Box.createVerticalStrut(10), c);
		JLabel segInput = new JLabel("Select the intersection input to fill    :");
		c.gridx = 0;
		c.gridy = 4;
		c.gridwidth = 5;
		interPanel.add(segInput, c);
		c.gridx = 5;
		c.gridwidth = 1;
		interPanel.add(Box.createHorizontalStrut(10), c);
		String[] segValues = { "Number of lanes", "Lane assignment",
				"Average lane width", "Number of receiving lanes",
				"Turn bay or segment length", "Volume, veh/h",
				"Right-turn-on-red volume, veh/h",
				"Percent heavy vehicles, %",
				"Lane utilization adjustment factor", "Peak hour factor",
				"Start-up lost time, s", "Extension of eff. green time, s",
				"Platoon ratio", "Upstream filtering factor",
				"Pedestrian volume, p/h", "Bicycle volume, bicycles/h",
				"Opposing right-turn lane influence", "Initial queue, veh",
				"Speed limit, mi/h", "Unsignalized movement volume, veh/h",
				"Unsignalized movement delay, s/veh",
				"Unsignalized mvmt. stop rate, stops/veh", "Parking present?",
				"Parking maneuvers, maneuvers/h", "Bus stopping rate, buses/h",
				"Approach grade, %", "Stop line detector presence",
				"Stop line detector length, ft" };
		c.gridx = 6;
		c.gridwidth = 5;
		interInputValue = new JComboBox<String>(segValues);
		interPanel.add(interInputValue, c);

		// Add Input field
		c.gridx = 0;
		c.gridy = 5;
		c.gridwidth = 11;
		interPanel.add(Box.createVerticalStrut(10), c);
		JLabel enterValue = new JLabel("Enter the value   :");
		c.gridx = 0;
		c.gridy = 6;
		c.gridwidth = 5;
		interPanel.add(enterValue, c);
		c.gridx = 5;
		c.gridwidth = 1;
		interPanel.add(Box.createHorizontalStrut(10), c);
		c.gridx = 6;
		c.gridwidth = 5;
		interValue = new JTextField();
		interPanel.add(interValue, c);

	}

	private void populateWithSegmentData() {
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		segmentPanel.setLayout(new GridBagLayout());
		// Replaces the etched border that getSegmentPanel set before calling this method.
		segmentPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		c.ipadx = 5;

		// Add Segments no selection
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		JLabel selectSegmentNo = new JLabel("Select segment number");
		segmentPanel.add(selectSegmentNo, c);

		int size = MainWindow.getActiveFacility().getSegmentList().size();
		String[] segmentNos = new String[size + 1];
		for (int i = 0; i < size; i++) {
			segmentNos[i] = String.valueOf(i + 1);
		}
		segmentNos[size] = "All         ";
		c.gridx = 2;
		c.gridwidth = 1;
		segmentPanel.add(Box.createHorizontalStrut(10), c);
		c.gridx = 3;
		c.gridwidth = 2;
		noOfSegments = new JComboBox<String>(segmentNos);
		segmentPanel.add(noOfSegments, c);
		c.gridx = 5;
		c.gridwidth = 1;
		segmentPanel.add(Box.createHorizontalStrut(30), c);

		// Add approach bound selection
		c.gridx = 6;
		c.gridwidth = 2;
		JLabel Selectbound = new JLabel("Select Bound");
		segmentPanel.add(Selectbound, c);
		String[] bounds = { "North Bound", "West Bound", "Both" };
		// Travel direction 2 gives East/West/Both and 1 gives North/South/Both; in both cases the
		// third entry is Both, which fillSegmentData reads as index 2.
		GeneralInfo gi = new GeneralInfo();
		if (gi.getTravelDiretion() == 2) {
			bounds = new String[] { "East Bound", "West Bound", "Both" };
			segBounds = new JComboBox<String>(bounds);
		} else if (gi.getTravelDiretion() == 1) {
			bounds = new String[] { "North Bound", "South Bound", "Both" };
			segBounds = new JComboBox<String>(bounds);
		}
		c.gridx = 8;
		c.gridwidth = 1;
		segmentPanel.add(Box.createHorizontalStrut(10), c);
		c.gridx = 9;
		c.gridwidth = 2;
		segmentPanel.add(segBounds, c);

		// Add Segment Input value selection
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 11;
		segmentPanel.add(Box.createVerticalStrut(10), c);
		JLabel segInput = new JLabel("Select the segment input to fill    :");
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 4;
		segmentPanel.add(segInput, c);

		c.gridx = 5;
		c.gridwidth = 1;
		segmentPanel.add(Box.createHorizontalStrut(10), c);
		String[] segValues = { "Number of through lanes",
				"Speed limit, mph", "Length of link, ft",
				"Link length (restrictive median)",
				"Link length (non-restrictive median)",
				"% of street with curb", "Number of access points",
				"% of street with on-street parking", "Mid-segment delay, s/veh" };
		c.gridx = 6;
		c.gridwidth = 5;
		segInputVal = new JComboBox<String>(segValues);
		segmentPanel.add(segInputVal, c);

		// Add Input value
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 11;
		segmentPanel.add(Box.createVerticalStrut(10), c);
		c.gridy = 4;
		JLabel enterValue = new JLabel("Enter the value   :");
		c.gridx = 0;
		c.gridwidth = 4;
		segmentPanel.add(enterValue, c);
		c.gridx = 5;
		c.gridwidth = 1;
		segmentPanel.add(Box.createHorizontalStrut(10), c);

		c.gridx = 6;
		c.gridwidth = 5;
		segValue = new JTextField();
		segmentPanel.add(segValue, c);
	}

	/**
	 * Recurses because Swing components are Containers, so children of nested panels, and of the
	 * combo boxes and text fields themselves, get the same enabled state.
	 */
	private void enableComponents(Container container, boolean enable) {
		Component[] components = container.getComponents();
		for (Component component : components) {
			component.setEnabled(enable);
			if (component instanceof Container) {
				enableComponents((Container) component, enable);
			}
		}
	}

	/**
	 * The facility the panel was built for.
	 */
	private static Facility builtFor;

	/**
	 * Lazily builds the panel, and builds it again for another active facility, so the combo
	 * boxes offer the active project's intersections and segments.
	 */
	public static JPanel getFillSelectionPanel() {
		// Facilities are compared by reference, so a switch of project rebuilds the number lists,
		// while the same facility reuses the existing panel and its selections.
		if (fillPanel == null || builtFor != MainWindow.getActiveFacility()) {
			builtFor = MainWindow.getActiveFacility();
			new FillPanel();
		}
		return fillPanel;
	}

	/**
	 * Dispatches on the mode last chosen with the radio buttons and returns true in every case.
	 */
	public static boolean fillData() {
		if (isSegment) {
			fillSegmentData();
		} else {
			fillInterData();
		}

		return true;
	}

	private static void fillInterData() {
		// A panel's position in this list encodes its kind and number: intersection n sits at
		// index 2n-2.
		ArrayList<SegmentPanel> allInputPanels = MainWindow.getMainPanel().getAllInputPanels();
		String value = interValue.getText();
		// The selections are shifted to one-based values: intNo of count+1 means All
		// intersections, bound 5 means All approaches, and movement 4 means All movements.
		int intNo = noOfInter.getSelectedIndex() + 1;
		int bound = interBound.getSelectedIndex() + 1;
		int movement = interMovement.getSelectedIndex() + 1;
		int row = interConversion[interInputValue.getSelectedIndex()];
		for (int i = 0; i < allInputPanels.size(); i++) {
			if (i % 2 == 0) { // check if intersection
				// Choosing All in the intersection combo puts intNo one past the count, so every
				// even-indexed panel is filled.
				if (intNo > MainWindow.getActiveFacility().getIntersectionList().size()) { // All
																							// intersection
																							// no(s)
					if (bound < 5) { // Apply to a particular approach
						// Each approach spans three movement columns
						int columnStart = bound * 2 + (bound - 2);
						// columnStart above works out to 3*bound-2, so East (1) starts at column
						// 1, West at 4, North at 7 and South at 10. moveIndex counts 1 to 3 across
						// those columns to match Left, Thru and Right, and movement 4 writes all
						// three.
						int moveIndex = 1;
						for (int j = columnStart; j < columnStart + 3; j++) {
							if (movement == 4 || moveIndex == movement) {
								allInputPanels.get(i).setIntersectionValue(value, row, j);
							}
							moveIndex++;
						}
					} else { // All approach for the intersection no
						for (int k = 0; k < 4; k++) {
							// Same arithmetic for approaches 1 to 4, covering columns 1-3, 4-6,
							// 7-9 and 10-12.
							int columnStart = (k + 1) * 2 + (k + 1 - 2);
							int moveIndex = 1;
							for (int j = columnStart; j < columnStart + 3; j++) {
								if (movement == 4 || moveIndex == movement) {
									allInputPanels.get(i).setIntersectionValue(value, row, j);
								}
								moveIndex++;
							}
						}
					}
				} else if (i == intNo * 2 - 2) {
					if (bound < 5) { // Apply to a particular approach
						int columnStart = bound * 2 + (bound - 2);
						int moveIndex = 1;
						for (int j = columnStart; j < columnStart + 3; j++) {
							if (movement == 4 || moveIndex == movement) {
								allInputPanels.get(i).setIntersectionValue(value, row, j);
							}
							moveIndex++;
						}
					} else { // All approach for the intersection no
						for (int k = 0; k < 4; k++) {
							int columnStart = (k + 1) * 2 + (k + 1 - 2);
							int moveIndex = 1;
							for (int j = columnStart; j < columnStart + 3; j++) {
								if (movement == 4 || moveIndex == movement) {
									allInputPanels.get(i).setIntersectionValue(value, row, j);
								}
								moveIndex++;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Unlike the intersection side, bound stays zero-based: 0 and 1 map to columns 1 and 2, and 2
	 * (Both) fills both.
	 */
	private static void fillSegmentData() {
		String value = segValue.getText();
		int segNo = noOfSegments.getSelectedIndex() + 1;
		int bound = segBounds.getSelectedIndex();
		int row = segRowConversion[segInputVal.getSelectedIndex()];

		ArrayList<SegmentPanel> allInputPanels = MainWindow.getMainPanel().getAllInputPanels();
		SegmentPanel segmentegPanel;

		// All is the last combo entry, so its one-based number exceeds the segment count.
		if (segNo > MainWindow.getActiveFacility().getSegmentList().size()) { // all
																				// segments
			for (int i = 0; i < allInputPanels.size(); i++) {
				if (i % 2 != 0) { // segment panels are at odd indices
					if (bound == 2) { // both

						allInputPanels.get(i).setSegmentValue(value, row, 1);
						allInputPanels.get(i).setSegmentValue(value, row, 2);
					} else {
						allInputPanels.get(i).setSegmentValue(value, row, bound + 1);
					}
				}
			}
		} else {
			// Segment n sits at odd index 2n-1; for example, segment 3 is at index 5.
			segmentegPanel = allInputPanels.get(segNo * 2 - 1);
			if (bound == 2) {
				segmentegPanel.setSegmentValue(value, row, 1);
				segmentegPanel.setSegmentValue(value, row, 2);
			} else {
				segmentegPanel.setSegmentValue(value, row, bound + 1);
			}
		}
	}
}
