/*
 * Checks the input and output tables against one shared main window. Each test creates a project
 * through the wizard and edits cells on the event thread. It then reads the cells back, or
 * switches to OUTPUT and reads the facility the engine computed. A background thread presses OK on
 * each modal dialog, and every project is closed after each test, so each test starts with no
 * active project.
 */
package WELVONEX.gui;

import static org.junit.Assert.*;

import WELVONEX.coreEngine.Intersection;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The input and output tables as the program joins them to the engine. */
public class InputTablesTest {

	@BeforeClass
	public static void start() throws Exception {
		GuiFixture.window();
		GuiFixture.closeDialogs("OK");
	}

	@After
	public void closeProjects() throws Exception {
		GuiFixture.closeAll();
	}

	/**
	 * The tests read even indices (0, 2, 4) as intersection panels and odd indices (1, 3, 5) as
	 * segment panels.
	 */
	private static SegmentPanel panel(int index) {
		return MainWindow.getMainPanel().getAllInputPanels().get(index);
	}

	/**
	 * Switching to OUTPUT runs the computation; switching back to INPUT leaves the window in the
	 * input view for the next step.
	 */
	private static Intersection computed(int intersection) throws Exception {
		GuiFixture.show("OUTPUT");
		GuiFixture.show("INPUT");
		return MainWindow.getActiveFacility().getIntersectionList().get(intersection);
	}

	@Test
	public void turnBayCheckReadsTheEditedCell() throws Exception {
		GuiFixture.newProject("Bays", 2);
		// The segment length, both bay edits and every read happen in a single event-thread step,
		// so the values read are those the edits left.
		Object[] bays = GuiFixture.edt(() -> {
			panel(1).setSegmentValue("2000", 4, 1);
			JTable table = panel(2).getIntersectionTable();
			panel(2).setIntersectionValue("300", 7, 1);
			Object kept = table.getValueAt(7, 1);
			panel(2).setIntersectionValue("5000", 7, 3);
			return new Object[] {table.getValueAt(7, 2), kept, table.getValueAt(7, 3)};
		});
		// With a 2000 ft segment, the through column of row 7 shows a derived 2080.0.
		assertEquals("2080.0", String.valueOf(bays[0]));
		// A left bay of 300 is kept exactly as typed.
		assertEquals("300", String.valueOf(bays[1]));
		// a right bay longer than the through length is reset
		assertEquals("0", String.valueOf(bays[2]));
	}

	@Test
	public void labelsDerivedRowsAndDisabledCellsAreNotEditable() throws Exception {
		GuiFixture.newProject("Cells", 1);
		TableModel segment = panel(1).getSegmentTable().getModel();
		// Row 0, the label column 0 and the derived row 7 reject edits, while row 4 in the value
		// column accepts them.
		assertFalse(segment.isCellEditable(0, 1));
		assertFalse(segment.isCellEditable(4, 0));
		assertFalse(segment.isCellEditable(7, 1));
		assertTrue(segment.isCellEditable(4, 1));
		TableModel intersection = panel(0).getIntersectionTable().getModel();
		// receiving lanes: only the through columns
		assertFalse(intersection.isCellEditable(6, 1));
		assertTrue(intersection.isCellEditable(6, 2));
	}

	@Test
	public void cbdAreaTypeReducesSaturationFlow() throws Exception {
		SetupWizard wizard = GuiFixture.wizard("Downtown", 1);
		GuiFixture.edt(() -> {
			// The area-type combo is found as the one whose item 1 reads "CBD", and it is set
			// before confirming so the new facility is created with that type.
			GuiFixture.find(wizard, JComboBox.class, c -> "CBD".equals(c.getItemAt(1))).setSelectedIndex(1);
			return null;
		});
		GuiFixture.confirm(wizard);
		assertEquals(1710f, computed(1).getIntSatFlowN()[2], 0.5f);
	}

	@Test
	public void protectedRightTurnReachesTheEngine() throws Exception {
		GuiFixture.newProject("Rights", 1);
		GuiFixture.edt(() -> {
			// Row 12, column 1 of the phase table set to "Yes" must appear as 1 in the engine's
			// protected-right entry 5.
			panel(0).setPhaseSettingValue("Yes", 12, 1);
			return null;
		});
		assertEquals(1, computed(1).getPhaseProtRightN()[5]);
	}

	@Test
	public void northSouthLeadLagFollowsTheRing() throws Exception {
		GuiFixture.newProject("Ring", 1);
		JTable phases = panel(0).getPhaseSettingTable();
		GuiFixture.edt(() -> {
			// The ring-1 combo is found by its third item and set to it, which should swap the
			// lead and lag of the north-south lefts.
			GuiFixture.find(panel(0).ring1Panel, JComboBox.class,
					c -> "SB THRU BEFORE NB LEFT".equals(c.getItemAt(2))).setSelectedIndex(2);
			return null;
		});
		// columns 5 and 7 are phases 3 (NB left) and 7 (SB left)
		assertEquals("Lag", phases.getValueAt(2, 5));
		assertEquals("Lead", phases.getValueAt(2, 7));
	}

	@Test
	public void westboundSpillbackShowsTheThroughMovement() throws Exception {
		GuiFixture.newProject("Spill", 2);
		GuiFixture.edt(() -> {
			// With two segments, i = 0, 2, 4 covers every intersection panel, and each gets 2500
			// in row 9, column 5.
			for (int i = 0; i <= 4; i += 2) {
				panel(i).setIntersectionValue("2500", 9, 5);
			}
			return null;
		});
		GuiFixture.show("OUTPUT");
		float spillback = MainWindow.getActiveFacility().getSegmentList().get(1).getSpillbackTimeN()[6];
		// The engine's westbound spillback time must fall below 999, and the output table must
		// show the same value within 0.05.
		assertTrue(spillback < 999f);
		OutputPanel output = MainWindow.getMainPanel().getAllOutputPanels().get(1);
		JTable table = GuiFixture.find(output, JTable.class,
				t -> t.getRowCount() > 2 && "Bay/Lane Spillback Time, h".equals(t.getValueAt(2, 1)));
		assertEquals(spillback, Float.parseFloat(String.valueOf(table.getValueAt(2, 3))), 0.05f);
		GuiFixture.show("INPUT");
	}

	@Test
	public void fillDataServesTheActiveProject() throws Exception {
		GuiFixture.newProject("Small", 1);
		// The fill panel is first built for the one-segment project, so the next call has to
		// rebuild it for the three-segment project.
		GuiFixture.edt(FillPanel::getFillSelectionPanel);
		GuiFixture.newProject("Large", 3);
		GuiFixture.edt(() -> {
			JPanel fill = FillPanel.getFillSelectionPanel();
			JComboBox<?> segments = GuiFixture.find(fill, JComboBox.class,
					c -> String.valueOf(c.getItemAt(c.getItemCount() - 1)).startsWith("All"));
			// Three segments plus the "All" entry make 4 items, and index 3 picks "All".
			assertEquals(4, segments.getItemCount());
			segments.setSelectedIndex(3);
			GuiFixture.find(fill, JComboBox.class, c -> c.getItemCount() == 9).setSelectedIndex(1);
			GuiFixture.find(fill, JTextField.class, f -> true).setText("40");
			FillPanel.fillData();
			return null;
		});
		// Panel 5 is the third segment, so filling all segments must reach even the last one.
		assertEquals("40", String.valueOf(panel(5).getSegmentTable().getValueAt(2, 1)));
	}
}
