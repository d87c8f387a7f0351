package WELVONEX.gui;
import WELVONEX.information.CustomCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Panel of input tables for one street segment: link, access and delay data, the street name, and
 * the access point movements per approach.
 */
public class SegmentPanel extends JPanel {

	// general
	private JTable										segmentTable;
	private String										streetName		= "";
	private JTable										streetTable;
	private JPanel										innerPanel		= new JPanel();
	/**
	 * Holds the last accepted link length, not a width; it stays 0 until row 4 of the segment
	 * table is edited.
	 */
	private float										segmentWidth	= 0;
	/**
	 * Both lane counts start at 2, matching the default through lanes in row 1 of the segment
	 * table.
	 */
	private int											ebLanes			= 2;
	private int											wbLanes			= 2;
	private int											segmentNumber	= 0;
	private JTable										accessTable;

	// color used in the gui

	private Color										nonEditablecolor	= new Color(222, 222, 222);
	private Color										gridColor			= new Color(200, 200, 200);
	private Color										unmodifiableCell	= new Color(255, 255, 100);
	private Color										modifiableCell		= new Color(160, 220, 150);
	private Color										highlightColor		= new Color(210, 255, 255);
	private Color										plainColor			= new Color(255, 255, 255);
	private Color										disabledColor		= new Color(128, 128, 128);

	public int											row;
	public int											column;

	/*
	 * Builds the tables relative to a specific street segment: its link,
	 * access and delay data, the street name and the access point data.
	 */
	private void addSegmentTable() {
		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BoxLayout(tablePanel, BoxLayout.Y_AXIS));

		// Filled before the data array is built because the bold labels in row 0 reuse entries 1
		// and 2; the header tooltips read this array too.
		final String columnNames[] = new String[3];
		columnNames[0] = "INPUT DATA";

		if (MainWindow.getSetupWizard().getTravelDiretion() == 1) {
			columnNames[1] = "NB";
			columnNames[2] = "SB";
		} else {

			columnNames[1] = "EB";
			columnNames[2] = "WB";
		}

		// Rows 0, 3, 9 and 13 are section headers. Rows 7 and 8 are always recomputed from rows 4,
		// 5 and 6 when any of those changes.
		final Object data[][] = { { "<html><b>Basic Link Data</b></html>", "<html><b>" + columnNames[1] + "</b></html>",
				"<html><b>" + columnNames[2] + "</b></html>" },
				{ "Number of through lanes that extend the length of the link", new Integer(2), new Integer(2) },
				{ "Speed limit, mph", new Integer(35), new Integer(35) },
				{ "<html><b>Link Length Data</b></html>", "", "" }, { "Length of link, ft", new Integer(1800), new Integer(1800) },
				{ "Length of link with a restrictive median, ft", new Integer(0), new Integer(0) },
				{ "Length of link with a non-restrictive median, ft", new Integer(0), new Integer(0) },
				{ "Length of link with no median, ft", new Integer(1800), new Integer(1800) },
				{ "Percentage of link length with restrictive median, %", new Integer(0), new Integer(0) },
				{ "<html><b>Access Data</b></html>", "", "" },
				{ "Percentage of street with curb on right-hand side (in direction of travel), %", new Float(70), new Float(70) },
				{ "Number of access points on right-hand side of street (in direction of travel)", new Integer(0), new Integer(0) },
				{ "Percentage of street with on-street parking on right-hand side (in direction of travel),%", new Float(0),
						new Float(0) }, { "<html><b>Other Delay Data</b></html>", "", "" },
				{ "Mid-segment delay, s/veh", new Float(0), new Float(0) } };

		DefaultTableCellRenderer render = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				boolean cellEditable = table.getModel().isCellEditable(row, column);
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(plainColor);
				// The label column and any cell the model reports as not editable are drawn in the
				// non-editable gray.
				if (column < 1 || !cellEditable) {
					rendererComp.setBackground(nonEditablecolor);
				}
				// Rows 7 and 8 hold derived values (length with no median and median percentage),
				// so their value cells are drawn darker.
				if (((row == 7) || (row == 8)) && column > 0) {
					rendererComp.setBackground(disabledColor);
				}
				return rendererComp;
			}
		};
		render.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);

		// Indices of the section header rows.
		final ArrayList disabledCells = new ArrayList(Arrays
				.asList(new Integer[] { new Integer(0), new Integer(3), new Integer(9), new Integer(13) }));

		DefaultTableModel model = new DefaultTableModel(data, columnNames) {

			public void setValueAt(Object aValue, int row, int column) {
				// The editor passes a String. Anything else throws ClassCastException, and
				// non-numeric text throws NumberFormatException before any cell changes.
				float value = Float.parseFloat((String) aValue);

				// A length edit in either direction is written to both directions, so the two
				// columns always share one link length.
				if (row == 4 && (column == 1 || column == 2)) {
					// link lengths of 400 ft or less are not accepted
					if (!(value > 400)) {
						return;
					}
					segmentWidth = value;
					// The length is stored before the percentage is computed, because the
					// computation reads row 4 back.
					super.setValueAt(value, row, 1);
					super.setValueAt(value, row, 2);
					// Example: length 1800, restrictive 300, non-restrictive 150 gives 450 / 1800
					// = 0.25. Row 8 becomes 25 and row 7 becomes 1800 * 0.75 = 1350.
					float percentage = returnFloat(super.getValueAt(5, 1)) + returnFloat(super.getValueAt(6, 1));
					percentage = percentage / returnFloat(super.getValueAt(4, 1));
					super.setValueAt(percentage * 100, 8, 1);
					super.setValueAt(percentage * 100, 8, 2);
					// no median = (1-percentage)*value;
					float noMedian = returnFloat(super.getValueAt(4, 1)) * (1 - percentage);
					super.setValueAt(noMedian, 7, 1);
					super.setValueAt(noMedian, 7, 2);

					/* fire an event for changing link length */
					MainWindow.getMainPanel().fireLinkLengthChanged(segmentNumber, value);
					MainWindow.getMainPanel().refreshPanel();
				}
				if ((row == 5 || row == 6) && (column == 1 || column == 2)) {
					// Keeps the previous value from column 1 so the edit can be rolled back in
					// both columns.
					float temp = returnFloat(super.getValueAt(row, 1));
					super.setValueAt(value, row, 1);
					super.setValueAt(value, row, 2);
					float percentage = returnFloat(super.getValueAt(5, 1)) + returnFloat(super.getValueAt(6, 1));
					// do not allow to change value if the length of
					// restricted and nonrestricted
					// median is bigger than link length
					if (percentage > returnFloat(super.getValueAt(4, 1))) {
						super.setValueAt(temp, row, 1);
						super.setValueAt(temp, row, 2);
						return;
					}
					// no median = (1-percentage)*value;
					percentage = percentage / returnFloat(super.getValueAt(4, 1));
					super.setValueAt(percentage * 100, 8, 1);
					super.setValueAt(percentage * 100, 8, 2);
					float noMedian = returnFloat(super.getValueAt(4, 1)) * (1 - percentage);
					super.setValueAt(noMedian, 7, 1);
					super.setValueAt(noMedian, 7, 2);
					// Returning here skips the final raw store below, so both columns keep the
					// parsed Float.
					return;
				}
				if (row == 1) {
					if (column == 1) {
						wbLanes = (int) value;
					} else {
						ebLanes = (int) value;
					}
					MainWindow.getMainPanel().refreshPanel();
				}
				if (row == 2) {
					if (column == 1) {
						MainWindow.getMainPanel().fireSpeedLimitChange(segmentNumber, value, 2);
					} else {
						MainWindow.getMainPanel().fireSpeedLimitChange(segmentNumber, value, 3);
					}
				}
				// For rows other than 5 and 6, the edited cell ends up holding the raw String,
				// even where a Float was just written. Cells can therefore hold either type.
				super.setValueAt(aValue, row, column);
			}

			public boolean isCellEditable(int row, int column) {
				if ((column != 0) && !disabledCells.contains(new Integer(row)) && row != 7) {
				}

				return true;
			}
		};

		// Row 4 (link length) gets the yellow label background.
		final ArrayList unmodifiableField = new ArrayList(Arrays.asList(new Integer[] { new Integer(4) }));

		// Labels of input rows drawn green. Header rows 0, 3, 9 and 13 are absent and stay gray.
		final ArrayList modifiableField = new ArrayList(Arrays.asList(new Integer[] { new Integer(1), new Integer(2), new Integer(5),
				new Integer(6), new Integer(7), new Integer(8), new Integer(10), new Integer(11), new Integer(12), new Integer(14) }));

		DefaultTableCellRenderer render2 = new DefaultTableCellRenderer() {

			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(nonEditablecolor);
				if (unmodifiableField.contains(new Integer(row))) {
					rendererComp.setBackground(unmodifiableCell);
				}
				if (modifiableField.contains(new Integer(row))) {
					rendererComp.setBackground(modifiableCell);
				}
				return rendererComp;
			}
		};
		render2.setBackground(nonEditablecolor);
		render2.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);

		segmentTable = new WelvonexTable(model);
		// With auto-resize off, the preferred widths below are kept rather than stretched to the
		// panel.
		segmentTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		segmentTable.getColumnModel().getColumn(0).setCellRenderer(render2);
		segmentTable.getColumnModel().getColumn(0).setPreferredWidth(500);
		segmentTable.getColumnModel().getColumn(1).setPreferredWidth(100);
		segmentTable.getColumnModel().getColumn(2).setPreferredWidth(100);

		segmentTable.setRowHeight(20);
		segmentTable.setRowSelectionAllowed(false);
		segmentTable.setCellSelectionEnabled(false);
		segmentTable.getTableHeader().setResizingAllowed(false);

		segmentTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {
				JTableHeader header = (JTableHeader) evt.getSource();
				TableColumnModel colModel = segmentTable.getColumnModel();
				// getColumnIndexAtX returns -1 past the last column, so the check stops an
				// out-of-range index into columnNames.
				int vColIndex = colModel.getColumnIndexAtX(evt.getX());
				if (vColIndex >= 0) {
					header.setToolTipText(columnNames[vColIndex]);
				}
			}
		});

		segmentTable.setDefaultRenderer(Object.class, render);
		segmentTable.setGridColor(gridColor);
		segmentTable.setShowGrid(true);

		tablePanel.add(segmentTable);
		tablePanel.add(Box.createVerticalStrut(20));
		// Must run before streetTable is added, because this call creates streetTable.
		addStreetNameTable();
		tablePanel.add(streetTable);
		tablePanel.add(Box.createVerticalStrut(20));

		CustomCellRenderer centerRender = new CustomCellRenderer(1);
		centerRender.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		centerRender.setBackground(gridColor);

		String[] approachCols = { "Input", "Val0", "Val1", "Val2", "Val3", "Val4" };
		Object[][] approachData = { { "<html><b>Access point location,ft</b></html>", "<html><b>APPROACH</b></html>",
				"<html><b>EastBound</b></html>", "<html><b>WestBound</b></html>", "<html><b>NorthBound</b></html>",
				"<html><b>SouthBound</b></html>" } };
		// The approach header table is display-only; every cell refuses editing.
		DefaultTableModel tablemodel = new DefaultTableModel(approachData, approachCols) {

			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		final JTable appraochTable = new WelvonexTable(tablemodel);
		// The Cell rendering is done here with custom renderer
		appraochTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		appraochTable.getColumnModel().getColumn(0).setMaxWidth(130);
		appraochTable.getColumnModel().getColumn(0).setMinWidth(130);
		appraochTable.getColumnModel().getColumn(1).setMinWidth(80);
		appraochTable.getColumnModel().getColumn(1).setMaxWidth(80);
		appraochTable.getColumnModel().getColumn(0).setCellRenderer(centerRender);
		appraochTable.getColumnModel().getColumn(1).setCellRenderer(centerRender);
		appraochTable.getColumnModel().getColumn(2).setCellRenderer(centerRender);
		appraochTable.getColumnModel().getColumn(3).setCellRenderer(centerRender);
		appraochTable.getColumnModel().getColumn(4).setCellRenderer(centerRender);
		appraochTable.getColumnModel().getColumn(5).setCellRenderer(centerRender);
		appraochTable.setRowSelectionAllowed(false);
		appraochTable.setCellSelectionEnabled(false);
		appraochTable.getTableHeader().setResizingAllowed(false);
		appraochTable.setGridColor(gridColor);
		appraochTable.setShowGrid(true);

		tablePanel.add(new JLabel("Access point detailed data"));
		tablePanel.add(Box.createVerticalStrut(10));
		tablePanel.add(appraochTable);

		// The columns are three groups of L, T, R movements per approach. The repeated names are
		// only header text.
		String[] accessColumns = { "APPROACH", "MOVEMENT", "EB", "EB", "EB", "WB", "WB", "WB", "NB", "NB", "NB", "SB", "SB", "SB" };
		// Rows 0 and 1 label the movements. Rows 2 to 13 are six Volume/Lanes pairs, with 2
		// through lanes by default for EB and WB.
		Object[][] accessData = {
				{ "", "<html><b>Movement</b></html>", "<html><b>L</b></html>", "<html><b>T</b></html>", "<html><b>R</b></html>",
						"<html><b>L</b></html>", "<html><b>T</b></html>", "<html><b>R</b></html>", "<html><b>L</b></html>",
						"<html><b>T</b></html>", "<html><b>R</b></html>", "<html><b>L</b></html>", "<html><b>T</b></html>",
						"<html><b>R</b></html>" },
				{ "", "<html><b>Movement No</b></html>", new Integer(1), new Integer(2), new Integer(3), new Integer(4), new Integer(5),
						new Integer(6), new Integer(7), new Integer(8), new Integer(9), new Integer(10), new Integer(11), new Integer(12) },
				{ "", "Volume, veh/h", new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0),
						new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0) },
				{ "", "Lanes ", new Integer(0), new Integer(2), new Integer(0), new Integer(0), new Integer(2), new Integer(0),
						new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0) },
				{ "", "Volume, veh/h", new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0),
						new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0) },
				{ "", "Lanes ", new Integer(0), new Integer(2), new Integer(0), new Integer(0), new Integer(2), new Integer(0),
						new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0) },
				{ "", "Volume, veh/h", new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0),
						new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0) },
				{ "", "Lanes ", new Integer(0), new Integer(2), new Integer(0), new Integer(0), new Integer(2), new Integer(0),
						new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0) },
				{ "", "Volume, veh/h", new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0),
						new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0) },
				{ "", "Lanes ", new Integer(0), new Integer(2), new Integer(0), new Integer(0), new Integer(2), new Integer(0),
						new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0) },
				{ "", "Volume, veh/h", new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0),
						new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0) },
				{ "", "Lanes ", new Integer(0), new Integer(2), new Integer(0), new Integer(0), new Integer(2), new Integer(0),
						new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0) },
				{ "", "Volume, veh/h", new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0),
						new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0) },
				{ "", "Lanes ", new Integer(0), new Integer(2), new Integer(0), new Integer(0), new Integer(2), new Integer(0),
						new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0), new Integer(0) } };

		// Column indices of the EB and NB L, T, R movements in the access table.
		final ArrayList approachHighlights = new ArrayList(Arrays.asList(new Integer[] { new Integer(2), new Integer(3),
				new Integer(4), new Integer(8), new Integer(9), new Integer(10) }));
		DefaultTableCellRenderer intrenderer = new DefaultTableCellRenderer() {

			/*
			 * apply highlight color to the editable cells of the EB and NB
			 * columns
			 */
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				boolean cellEditable = table.getModel().isCellEditable(row, column);
				rendererComp.setForeground(Color.black);
				// The Movement column and any cell the model reports as not editable are drawn
				// gray.
				if (column != 1 && cellEditable) {
					if (approachHighlights.contains(new Integer(column))) {
						rendererComp.setBackground(highlightColor);
					} else {
						rendererComp.setBackground(plainColor);
					}
				} else {
					rendererComp.setBackground(nonEditablecolor);
				}
				return rendererComp;
			}
		};
		intrenderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		intrenderer.setBackground(nonEditablecolor);
		DefaultTableCellRenderer intRender = new DefaultTableCellRenderer();
		intRender.setBackground(nonEditablecolor);
		intRender.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
		DefaultTableModel accessModel = new DefaultTableModel(accessData, accessColumns) {

			public boolean isCellEditable(int row, int column) {
				// The movement labels and numbers (rows 0 and 1) and the Movement column cannot be
				// edited. Column 0 can.
				if (column == 1 || (row < 2)) {
					return false;
				}
				return true;
			}
		};

		accessTable = new WelvonexTable(accessModel);
		accessTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		accessTable.getColumnModel().getColumn(0).setMaxWidth(130);
		accessTable.getColumnModel().getColumn(0).setMinWidth(130);
		accessTable.getColumnModel().getColumn(1).setMinWidth(80);
		accessTable.getColumnModel().getColumn(1).setMaxWidth(80);
		accessTable.getColumnModel().getColumn(2).setPreferredWidth(50);
		accessTable.getColumnModel().getColumn(3).setPreferredWidth(50);
		accessTable.getColumnModel().getColumn(4).setPreferredWidth(50);
		accessTable.getColumnModel().getColumn(5).setPreferredWidth(50);
		accessTable.getColumnModel().getColumn(6).setPreferredWidth(50);
		accessTable.getColumnModel().getColumn(7).setPreferredWidth(50);
		accessTable.getColumnModel().getColumn(8).setPreferredWidth(50);
		accessTable.getColumnModel().getColumn(9).setPreferredWidth(50);
		accessTable.getColumnModel().getColumn(10).setPreferredWidth(50);
		accessTable.getColumnModel().getColumn(11).setPreferredWidth(50);
		accessTable.getColumnModel().getColumn(12).setPreferredWidth(50);
		accessTable.getColumnModel().getColumn(13).setPreferredWidth(50);
		accessTable.setRowHeight(20);
		accessTable.setRowSelectionAllowed(false);
		accessTable.setCellSelectionEnabled(false);

		accessTable.setDefaultRenderer(Object.class, intrenderer);
		accessTable.setGridColor(gridColor);
		accessTable.setShowGrid(true);

		tablePanel.add(accessTable);
		innerPanel.add(new JScrollPane(tablePanel));
	}

	/**
	 * Builds streetTable, a one-row table whose editable cell sets the street name shown in the
	 * graphic panel.
	 */
	private void addStreetNameTable() {

		final String[] columnNames = new String[2];
		columnNames[0] = "INPUT DATA";
		columnNames[1] = "STREET NAME";

		// The default name uses segmentNumber as it is at the moment this method runs.
		final Object data[][] = { { "<html><b>Street Name</b></html>", "Street " + segmentNumber } };

		DefaultTableCellRenderer render = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				boolean cellEditable = table.getModel().isCellEditable(row, column);
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(plainColor);
				if (column < 1 || !cellEditable) {
					rendererComp.setBackground(nonEditablecolor);
				}
				return rendererComp;
			}
		};
		render.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);

		DefaultTableModel model = new DefaultTableModel(data, columnNames) {

			public void setValueAt(Object aValue, int row, int column) {
				// this data is passed to the graphic container
				if (aValue instanceof String) {
					streetName = (String) aValue;
					InternalPanel.getGraphicPanel().setStreetName(streetName);
				}
				super.setValueAt(aValue, row, column);
			}

			public boolean isCellEditable(int row, int column) {
				if ((column == 0)) {
					return false;
				}
				return true;
			}
		};

		DefaultTableCellRenderer render2 = new DefaultTableCellRenderer() {

			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				Component rendererComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(nonEditablecolor);
				return rendererComp;
			}
		};
		render2.setBackground(nonEditablecolor);
		render2.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);

		streetTable = new WelvonexTable(model);
		streetTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		streetTable.getColumnModel().getColumn(0).setCellRenderer(render2);
		streetTable.getColumnModel().getColumn(0).setPreferredWidth(250);

		streetTable.setRowHeight(20);
		streetTable.setRowSelectionAllowed(false);
		streetTable.setCellSelectionEnabled(false);
		streetTable.getTableHeader().setResizingAllowed(false);

		streetTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {
				JTableHeader header = (JTableHeader) evt.getSource();
				TableColumnModel colModel = streetTable.getColumnModel();
				int vColIndex = colModel.getColumnIndexAtX(evt.getX());
				if (vColIndex >= 0) {
					header.setToolTipText(columnNames[vColIndex]);
				}
			}
		});

		streetTable.setDefaultRenderer(Object.class, render);
		streetTable.setGridColor(gridColor);
		streetTable.setShowGrid(true);

	}

}
