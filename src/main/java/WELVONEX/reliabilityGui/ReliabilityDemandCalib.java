/*
 * Builds a Swing panel of three demand-multiplier tables stacked top to bottom: weekday
 * multipliers with rain and snow volume adjustments, monthly multipliers, and hourly
 * weekday/weekend multipliers, each followed by a "Reset to Defaults" button. In every table,
 * model row 0 repeats the column names in bold HTML as a visible header, and column 0 is a
 * read-only label column. The reset buttons read defaults from ReliabilityDefaultValues for the
 * index selected in the static ReliabilitySetup.functionalClass and write them back through the
 * public set methods. The public string setters instead fill the data cells from
 * semicolon-separated text.
 */
package WELVONEX.reliabilityGui;

import WELVONEX.coreEngine.helper.Constants;
import WELVONEX.gui.WelvonexTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

public class ReliabilityDemandCalib extends JPanel {
	/**
	 * Holds the monthly multiplier table, a header row plus one data row of twelve months, even
	 * though its name says general info.
	 */
	private JTable generalInfoTable = new JTable();
	/**
	 * Holds the hourly table, whose columns are hour, weekday multiplier and weekend multiplier;
	 * its row count changes when setHourRang runs.
	 */
	private JTable weekendClassTable = new JTable();
	private JTable dayCalibTable = new JTable();


	/**
	 * Each button is created inside its panel builder, so all three are null until
	 * initializeReliabilityDemandCalib has built the panels.
	 */
	private JButton reset1, reset2, reset3;

	public ReliabilityDemandCalib() {
		initializeReliabilityDemandCalib();
	}

	private void initializeReliabilityDemandCalib() {

		// The panels are added in the order weekday, monthly, hourly, so the panel that holds the
		// hourly table (getweekcalibPanel) ends up at the bottom.
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(Box.createVerticalStrut(20));
		this.add(getdaycalibPanel());
		this.add(Box.createVerticalStrut(10));
		this.add(getMonthlyCalibPanel());
		this.add(Box.createVerticalStrut(10));
		this.add(getweekcalibPanel());

		// These clicks must come after the builders run, because the builders create the buttons.
		// They load the defaults for the selected functional class, so
		// ReliabilitySetup.functionalClass must already be non-null at this point. reset2 is never
		// clicked, so the hourly table keeps its literal rows until the user resets it.
		reset1.doClick();
		reset3.doClick();

	}

	private JPanel getdaycalibPanel() {
		JPanel dayCalibPanel = new JPanel();
		dayCalibPanel.setLayout(new BoxLayout(dayCalibPanel, BoxLayout.Y_AXIS));
		dayCalibPanel.setBorder(BorderFactory
				.createTitledBorder("Weekday demand multipliers"));

		// The real table header is removed later, so these names only show through the bold copies
		// in row 0.
		String[] columnNames = { "CLASS", "SUN", "MON", "TUE", "WED",
				"THU", "FRI", "SAT", "VOLUME ADJ. (RAIN)",
				"VOLUME ADJ. (SNOW)" };

		// The "URBAN" label and these numbers are overwritten when reset1 is clicked in the
		// constructor.
		Object[][] data = {
				{
						"<html><b>" + columnNames[0] + "</b></html>",
						"<html><b>" + columnNames[1] + "</b></html>",
						"<html><b>" + columnNames[2] + "</b></html>",
						"<html><b>" + columnNames[3] + "</b></html>",
						"<html><b>" + columnNames[4] + "</b></html>",
						"<html><b>" + columnNames[5] + "</b></html>",
						"<html><b>" + columnNames[6] + "</b></html>",
						"<html><b>" + columnNames[7] + "</b></html>",
						"<html><b>" + columnNames[8] + "</b></html>",
						"<html><b>" + columnNames[9] + "</b></html>" },
				{ "URBAN", new Float(0.87), new Float(0.98), new Float(0.98),
						new Float(1.0), new Float(1.03), new Float(1.15),
						new Float(0.99), new Float(1.0), new Float(0.8) }

		};

		// Shades row 0, column 0 and any cell the model reports as read-only with
		// nonEditablecolor. Every other cell gets plainColor, and the text is always black.
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {

			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				Component rendererComp = super.getTableCellRendererComponent(
						table, value, isSelected, hasFocus, row, column);

				boolean cellEditable = table.getModel().isCellEditable(row,
						column);
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(Constants.plainColor);
				if (row == 0 || column < 1 || !cellEditable)
					rendererComp.setBackground(Constants.nonEditablecolor);
				return rendererComp;
			}
		};

		renderer.setHorizontalAlignment(SwingConstants.CENTER);

		DefaultTableModel model = new DefaultTableModel(data, columnNames) {

			// Only column 0 is locked. Row 0 header cells still count as editable here; the shared
			// renderer shades them only through its row check.
			public boolean isCellEditable(int row, int column) {
				if (column < 1)
					return false;

				return true;
			}
		};

		// Column 0 always uses the read-only colour, whatever the model reports. With top
		// alignment, the wrapped class name in the 50-pixel row 1 starts at the top of its cell.
		DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				Component rendererComp = super.getTableCellRendererComponent(
						table, value, isSelected, hasFocus, row, column);
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(Constants.nonEditablecolor);
				return rendererComp;
			}
		};

		leftRenderer.setBackground(Constants.nonEditablecolor);
		leftRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		leftRenderer.setVerticalAlignment(SwingConstants.TOP);

		// The getCellEditor override only defers to WelvonexTable and changes no behaviour.
		dayCalibTable = new WelvonexTable(model) {

			public TableCellEditor getCellEditor(int row, int col) {
				return super.getCellEditor(row, col);
			}
		};

		dayCalibTable
				.getColumnModel().getColumn(0)
				.setCellRenderer(leftRenderer);

		// Columns 8 and 9 carry the long rain and snow labels, so they get a wider minimum.
		dayCalibTable
				.getColumnModel().getColumn(8)
				.setMinWidth(150);
		dayCalibTable
				.getColumnModel().getColumn(9)
				.setMinWidth(150);

		dayCalibTable
				.setRowHeight(20);
		// Row 1 is made taller so the HTML class name set by setDayMulValues, such as "Urban
		// Principal Arterial", has room to wrap.
		dayCalibTable
				.setRowHeight(1, 50);
		dayCalibTable
				.setRowSelectionAllowed(false);
		dayCalibTable
				.setCellSelectionEnabled(false);
		dayCalibTable.getTableHeader()
				.setResizingAllowed(false);
		dayCalibTable
				.setDefaultRenderer(Object.class, renderer);
		dayCalibTable
				.setGridColor(Constants.gridColor);
		dayCalibTable
				.setShowGrid(true);
		dayCalibTable
				.setTableHeader(null);
		// These repeat the literal row values, but autoboxing stores them as Double, replacing the
		// Float objects from the data array.
		dayCalibTable.setValueAt(
				0.87, 1, 1);
		dayCalibTable.setValueAt(
				0.98, 1, 2);
		dayCalibTable.setValueAt(
				0.98, 1, 3);
		dayCalibTable.setValueAt(
				1.0, 1, 4);
		dayCalibTable.setValueAt(
				1.03, 1, 5);
		dayCalibTable.setValueAt(
				1.15, 1, 6);
		dayCalibTable.setValueAt(
				0.99, 1, 7);
		dayCalibTable.setValueAt(
				1.0, 1, 8);
		dayCalibTable.setValueAt(
				0.8, 1, 9);

		reset1 = new JButton("Reset to Defaults");

		reset1.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// setDayMulValues writes each entry into the next column from 1 on. The array may
				// hold at most nine values, for SUN through the snow adjustment, or a write lands
				// past the last column.
				float[] defaultDayMultiplier = ReliabilityDefaultValues
						.getDefaultDayMultiplier();
				setDayMulValues(defaultDayMultiplier,
				ReliabilitySetup.functionalClass.getSelectedIndex());

			}
		});

		dayCalibPanel.add(dayCalibTable);
		dayCalibPanel.add(Box.createVerticalStrut(8));

		JPanel resetPanel = new JPanel();
		resetPanel.setLayout(new BoxLayout(resetPanel, BoxLayout.LINE_AXIS));
		resetPanel.add(reset1);
		resetPanel.add(Box.createHorizontalStrut(600));

		dayCalibPanel.add(resetPanel);
		dayCalibPanel.add(Box.createVerticalStrut(8));

		return dayCalibPanel;
	}

	private JPanel getweekcalibPanel() {
		JPanel weeklyPanel = new JPanel();
		weeklyPanel.setLayout(new BoxLayout(weeklyPanel, BoxLayout.Y_AXIS));
		weeklyPanel.setBorder(BorderFactory
				.createTitledBorder("Hourly demand multipliers"));

		String[] columnNames = { "HOUR", "Weekday", "Weekend" };
		// Starts with hours 17 to 23 under the header, so getRowCount is 8 when the row count is
		// printed below.
		Object[][] data = {
				{ "<html><b>Hour</b></html>", "<html><b>Weekday</b></html>",
						"<html><b>Weekend</b></html>" },

				{ new Integer(17), new Float(0.92), new Float(0.83) },

				{ new Integer(18), new Float(0.92), new Float(0.83) },

				{ new Integer(19), new Float(0.92), new Float(0.83) },
				{ new Integer(20), new Float(0.92), new Float(0.83) },
				{ new Integer(21), new Float(0.92), new Float(0.83) },
				{ new Integer(22), new Float(0.92), new Float(0.83) },
				{ new Integer(23), new Float(0.92), new Float(0.83) } };

		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {

			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				Component rendererComp = super.getTableCellRendererComponent(
						table, value, isSelected, hasFocus, row, column);

				boolean cellEditable = table.getModel().isCellEditable(row,
						column);
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(Constants.plainColor);
				if (row == 0 || column < 1 || !cellEditable)
					rendererComp.setBackground(Constants.nonEditablecolor);
				return rendererComp;
			}
		};

		renderer.setHorizontalAlignment(SwingConstants.CENTER);

		DefaultTableModel model = new DefaultTableModel(data, columnNames) {

			public boolean isCellEditable(int row, int column) {
				if (column < 1)
					return false;

				return true;
			}
		};

		DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				Component rendererComp = super.getTableCellRendererComponent(
						table, value, isSelected, hasFocus, row, column);
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(Constants.nonEditablecolor);
				return rendererComp;
			}
		};

		leftRenderer.setBackground(Constants.nonEditablecolor);
		leftRenderer.setHorizontalAlignment(SwingConstants.CENTER);

		weekendClassTable = new WelvonexTable(model) {

			public TableCellEditor getCellEditor(int row, int col) {
				return super.getCellEditor(row, col);
			}
		};

		weekendClassTable
				.getColumnModel().getColumn(0)
				.setCellRenderer(leftRenderer);

		weekendClassTable
				.setRowHeight(25);
		weekendClassTable
				.setRowSelectionAllowed(false);
		weekendClassTable
				.setCellSelectionEnabled(false);
		weekendClassTable.getTableHeader()
				.setResizingAllowed(false);
		weekendClassTable
				.setDefaultRenderer(Object.class, renderer);
		weekendClassTable
				.setGridColor(Constants.gridColor);
		weekendClassTable
				.setShowGrid(true);
		weekendClassTable
				.setTableHeader(null);

		System.out.println(weekendClassTable.getRowCount() + " rows");

		reset2 = new JButton("Reset to Defaults");

		reset2.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// Asks for defaults covering the whole 0 to 23 range. setWeeklyTableValus then
				// reads from index 0 onward, one entry per table row.
				int fromHour = 0;
				int toHour = 23;

				float[][] defaultWeeklyMultiplier = ReliabilityDefaultValues
						.getDefaultWeeklyMultiplier(fromHour, toHour,
								ReliabilitySetup.functionalClass
										.getSelectedIndex());

				setWeeklyTableValus(fromHour, toHour,
						defaultWeeklyMultiplier);
			}
		});

		// Only this table is placed in a scroll pane, because its row count can grow through
		// setHourRang, up to 24 hour rows.
		weeklyPanel.add(new JScrollPane(weekendClassTable));
		weeklyPanel.add(Box.createVerticalStrut(8));

		JPanel resetPanel = new JPanel();
		resetPanel.setLayout(new BoxLayout(resetPanel, BoxLayout.LINE_AXIS));
		resetPanel.add(reset2);
		resetPanel.add(Box.createHorizontalStrut(600));

		weeklyPanel.add(resetPanel);
		weeklyPanel.add(Box.createVerticalStrut(8));

		return weeklyPanel;
	}

	private JPanel getMonthlyCalibPanel() {
		JPanel monthlyPanel = new JPanel();
		monthlyPanel.setLayout(new BoxLayout(monthlyPanel,
				BoxLayout.PAGE_AXIS));
		monthlyPanel.setBorder(BorderFactory
				.createTitledBorder("Monthly demand multipliers"));

		// Row 0 puts MONTH in place of the first column name. Row 1's label is replaced by the
		// functional class name when the table resets.
		String[] columnNames = { "FUNCTIONAL CLASS NO", "JAN", "FEB",
				"MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT",
				"NOV", "DEC" };

		Object[][] data = {
				{
						"<html><b>MONTH</b></html>",
						"<html><b>" + columnNames[1] + "</b></html>",
						"<html><b>" + columnNames[2] + "</b></html>",
						"<html><b>" + columnNames[3] + "</b></html>",
						"<html><b>" + columnNames[4] + "</b></html>",
						"<html><b>" + columnNames[5] + "</b></html>",
						"<html><b>" + columnNames[6] + "</b></html>",
						"<html><b>" + columnNames[7] + "</b></html>",
						"<html><b>" + columnNames[8] + "</b></html>",
						"<html><b>" + columnNames[9] + "</b></html>",
						"<html><b>" + columnNames[10] + "</b></html>",
						"<html><b>" + columnNames[11] + "</b></html>",
						"<html><b>" + columnNames[12] + "</b></html>" },
				{ "Monthly calib", new Float(0.87), new Float(0.87),
						new Float(0.87), new Float(0.87), new Float(0.87),
						new Float(0.87), new Float(0.87), new Float(0.87),
						new Float(0.87), new Float(0.87), new Float(0.87),
						new Float(0.87) }

		};

		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {

			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				Component rendererComp = super.getTableCellRendererComponent(
						table, value, isSelected, hasFocus, row, column);

				boolean cellEditable = table.getModel().isCellEditable(row,
						column);
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(Constants.plainColor);
				if (row == 0 || column < 1 || !cellEditable)
					rendererComp.setBackground(Constants.nonEditablecolor);
				return rendererComp;
			}
		};

		renderer.setHorizontalAlignment(SwingConstants.CENTER);

		DefaultTableModel model = new DefaultTableModel(data, columnNames) {

			public boolean isCellEditable(int row, int column) {
				if (column < 1)
					return false;

				return true;
			}
		};

		DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				Component rendererComp = super.getTableCellRendererComponent(
						table, value, isSelected, hasFocus, row, column);
				rendererComp.setForeground(Color.black);
				rendererComp.setBackground(Constants.nonEditablecolor);
				return rendererComp;
			}
		};

		leftRenderer.setBackground(Constants.nonEditablecolor);
		leftRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		leftRenderer.setVerticalAlignment(SwingConstants.TOP);

		generalInfoTable = new WelvonexTable(model) {

			public TableCellEditor getCellEditor(int row, int col) {
				return super.getCellEditor(row, col);
			}
		};


		// Auto-resize is off, so column widths are not stretched to fit the panel, and column 0
		// keeps at least 50 pixels.
		generalInfoTable
				.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		generalInfoTable
				.getColumnModel().getColumn(0)
				.setCellRenderer(leftRenderer);

		generalInfoTable
				.getColumnModel().getColumn(0)
				.setMinWidth(50);
		generalInfoTable
				.setRowHeight(20);
		generalInfoTable
				.setRowHeight(1, 50);
		generalInfoTable
				.setRowSelectionAllowed(false);
		generalInfoTable
				.setCellSelectionEnabled(false);
		generalInfoTable.getTableHeader()
				.setResizingAllowed(false);
		generalInfoTable
				.setDefaultRenderer(Object.class, renderer);
		generalInfoTable
				.setGridColor(Constants.gridColor);
		generalInfoTable
				.setShowGrid(true);

		reset3 = new JButton("Reset to Defaults");

		reset3.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// The same selected index both picks the default array and names the row label. It
				// must be 0, 1 or 2, because setMonthlyMulValues indexes a three-entry name array.
				float[] defaultMonthlyMultiplier = ReliabilityDefaultValues.
						getDefaultMonthlyMultiplier(ReliabilitySetup.functionalClass
								.getSelectedIndex());
				setMonthlyMulValues(defaultMonthlyMultiplier,
						ReliabilitySetup.functionalClass.getSelectedIndex());

			}
		});

		monthlyPanel.add(generalInfoTable, 1.0f);
		monthlyPanel.add(Box.createVerticalStrut(8));

		JPanel resetPanel = new JPanel();
		resetPanel.setLayout(new BoxLayout(resetPanel, BoxLayout.LINE_AXIS));
		resetPanel.add(reset3);
		resetPanel.add(Box.createHorizontalStrut(600));

		monthlyPanel.add(resetPanel);
		monthlyPanel.add(Box.createVerticalStrut(8));

		return monthlyPanel;
	}

	// adjust hours range for the table
	public void setHourRang(int fromHour, int toHour) {

		// Removing row 1 a total of rowCount - 1 times clears every data row but keeps the bold
		// header at row 0. For example, with 8 rows, row 1 is removed 7 times.
		DefaultTableModel weekendmodel = (DefaultTableModel) weekendClassTable
				.getModel();
		int rowCount = weekendmodel.getRowCount();

		for (int i = 0; i < rowCount - 1; i++) {
			weekendmodel.removeRow(1);
		}

		// Appends one row per hour, inclusive at both ends. From 6 to 9 this gives four rows, 6,
		// 7, 8 and 9, with zero multipliers; if fromHour is greater than toHour, only the header
		// remains.
		for (int i = fromHour; i <= toHour; i++) {

			weekendmodel.addRow(new Object[] { new Integer(i),
					new Float(0.0), new Float(0.0), new Float(0.0),
					new Float(0.0), new Float(0.0), new Float(0.0),
					new Float(0.0), new Float(0.0), new Float(0.0) });

		}
	}

	/**
	 * Expects classVal to be 0 to 2 and the array to hold at least twelve values. Entry i goes to
	 * row 1, column i + 1, so January comes from index 0.
	 */
	public void setMonthlyMulValues(float[] defaultMonthlyMultiplier, int classVal) {
		String[] funcClass = { "Urban Expwy", "Urban Principal Arterial",
				"Urban Minor Arterial" };

		generalInfoTable.setValueAt("<html> " + funcClass[classVal]
				+ "</html>", 1, 0);

		for (int i = 0; i < 12; i++) {

			generalInfoTable
					.setValueAt(defaultMonthlyMultiplier[i], 1,
							i + 1);

		}
	}

	// fills weekday/weekend columns row by row, starting at the fromHour entry
	public void setWeeklyTableValus(int fromHour, int toHour,
			float[][] defaultWeeklyMultiplier) {

		// Data row i + 1 reads the entry at index fromHour + i, because fromHour rises after each
		// row. For example, fromHour 17 with seven data rows reads entries 17 to 23, so the array
		// must reach that far.
		for (int i = 0; i < weekendClassTable.getRowCount() - 1; i++) {

			weekendClassTable.setValueAt(
					defaultWeeklyMultiplier[fromHour][0], i + 1,
					1);
			// The post-increment runs only after the weekend value is read, so both columns of a
			// row use the same hour entry.
			weekendClassTable.setValueAt(
					defaultWeeklyMultiplier[fromHour++][1], i + 1,
					2);

		}

	}

	/**
	 * These return the live tables, not copies, so callers see and change the same cells shown on
	 * screen.
	 */
	public JTable getGeneralInfoTable() {
		return generalInfoTable;
	}

	public JTable getWeekTable() {
		return weekendClassTable;
	}

	public JTable getDayTable() {
		return dayCalibTable;
	}

	/**
	 * Fills the data cells row by row, left to right, starting at row 1, column 1. For the monthly
	 * table, that means 12 tokens for JAN to DEC. Values are stored as Strings, and fewer tokens
	 * than cells throws ArrayIndexOutOfBoundsException.
	 */
	public void setGeneralInfoTable(String s) {
		// String.split drops trailing empty fields, so "1;2;;" yields only two tokens.
		String[] generalInfo = s.split(";");
		int counter = 0;
		for (int i = 1; i < generalInfoTable.getRowCount(); i++) {
			for (int j = 1; j < generalInfoTable.getColumnCount(); j++) {
				generalInfoTable.setValueAt(generalInfo[counter], i, j);
				counter++;
			}
		}
	}

	/**
	 * Takes two tokens per hour row, weekday then weekend. With seven data rows, the string must
	 * hold 14 tokens.
	 */
	public void setWeekTable(String s) {
		String[] generalInfo = s.split(";");

		int counter = 0;
		for (int i = 1; i < weekendClassTable.getRowCount(); i++) {
			for (int j = 1; j < weekendClassTable.getColumnCount(); j++) {
				weekendClassTable.setValueAt(generalInfo[counter], i, j);
				counter++;
			}
		}

	}

	/**
	 * Takes nine tokens for row 1: SUN to SAT, then the rain and snow adjustments.
	 */
	public void setDayTable(String s) {
		String[] generalInfo = s.split(";");

		int counter = 0;
		for (int i = 1; i < dayCalibTable.getRowCount(); i++) {
			for (int j = 1; j < dayCalibTable.getColumnCount(); j++) {
				dayCalibTable.setValueAt(generalInfo[counter], i, j);
				counter++;
			}
		}

	}

	/**
	 * classVal selects one of three HTML class labels for row 1, column 0. Any other value throws
	 * ArrayIndexOutOfBoundsException before the multipliers are written.
	 */
	public void setDayMulValues(float[] defaultDayMultiplier, int classVal) {

		String[] funcClass = { "Urban Expwy", "Urban Principal Arterial",
				"Urban Minor Arterial" };

		dayCalibTable.setValueAt("<html> " + funcClass[classVal]
				+ "</html>", 1, 0);

		// The array length decides how many columns get filled. Nine values fill columns 1 to 9; a
		// shorter array leaves the remaining cells unchanged.
		for (int i = 0; i < defaultDayMultiplier.length; i++) {

			dayCalibTable.setValueAt(defaultDayMultiplier[i], 1,
					i + 1);

		}
	}

}
