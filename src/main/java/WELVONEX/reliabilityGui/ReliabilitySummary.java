package WELVONEX.reliabilityGui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Reliability output summary: the travel time index distribution of the generated scenarios, as a
 * table of travel time index against cumulative frequency.
 */
public class ReliabilitySummary extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * @param frequency the cumulative frequency of each row
	 * @param travelTimeIndex the sorted eastbound travel time indices, one a scenario
	 */
	public ReliabilitySummary(Frame owner, ArrayList<Double> frequency, ArrayList<Float> travelTimeIndex) {
		// Modal, so setVisible(true) blocks the caller until the summary is closed.
		super(owner, "RELIABILITY OUTPUT SUMMARY", true);
		DefaultTableModel model = new DefaultTableModel(
				new String[] {"Travel Time Index", "Cumulative Frequency"}, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		// Rows follow travelTimeIndex; frequency must be at least as long, or get throws.
		for (int i = 0; i < travelTimeIndex.size(); i++) {
			model.addRow(new Object[] {travelTimeIndex.get(i), frequency.get(i)});
		}
		JScrollPane scroll = new JScrollPane(new JTable(model));
		// The scroll pane's 400 by 400, not the table, sets the dialog size that pack uses.
		scroll.setPreferredSize(new Dimension(400, 400));
		getContentPane().add(scroll, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(owner);
	}
}
