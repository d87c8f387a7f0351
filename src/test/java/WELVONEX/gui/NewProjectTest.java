/*
 * Creates projects through the wizard, computes one of them, and checks the facility, the panels,
 * the output tabs and the echo files. It also checks that the wizard refuses a non-numeric value
 * and then accepts a corrected one.
 */
package WELVONEX.gui;

import static org.junit.Assert.*;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;

import java.io.File;

import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class NewProjectTest {

	@BeforeClass
	public static void start() throws Exception {
		GuiFixture.window();
		GuiFixture.closeDialogs("OK");
	}

	@Test
	public void newProjectComputesOutputs() throws Exception {
		GuiFixture.newProject("Compute", 2);
		Facility facility = MainWindow.getActiveFacility();
		assertEquals(2, facility.getNbrSegments());
		// Two segments give 5 input panels, and the same count of output panels appears after
		// computing.
		assertEquals(5, MainWindow.getMainPanel().getAllInputPanels().size());

		GuiFixture.show("OUTPUT");

		Intersection first = facility.getIntersectionList().get(1);
		assertTrue(first.getIntCapacityN()[2] > 0);
		assertEquals(5, MainWindow.getMainPanel().getAllOutputPanels().size());
		JTabbedPane tabs = GuiFixture.find(MainWindow.getMainPanel(), JTabbedPane.class, t -> true);
		assertEquals("Segment & Facility Summary", tabs.getTitleAt(1));
		// Computing writes both echo files to the working directory, and they must not be empty.
		assertTrue(new File("inputEcho.csv").length() > 0);
		assertTrue(new File("outputEcho.csv").length() > 0);
		GuiFixture.show("INPUT");
	}

	@Test
	public void wizardRejectsNonNumberAndGlobalInputKeepsValues() throws Exception {
		SetupWizard wizard = GuiFixture.wizard("Rejected", 1);
		// The cycle-length field is found by its default text "100", so this lookup must run
		// before anything edits that field.
		JTextField cycle = GuiFixture.find(wizard, JTextField.class, f -> "100".equals(f.getText()));
		cycle.setText("ten");
		GuiFixture.closedDialogs.clear();
		GuiFixture.click(wizard, "NEXT   >>");
		// The closer thread records the title of each dialog it answers, which is how the test
		// sees the error, and no facility is created.
		assertTrue(GuiFixture.closedDialogs.contains("Incorrect Data"));
		assertNull(MainWindow.getFacilityByName("Rejected"));

		cycle.setText("90");
		GuiFixture.click(wizard, "NEXT   >>");
		Facility facility = MainWindow.getFacilityByName("Rejected");
		assertEquals(90, facility.getCycleLength());
		// The analysis period keeps the wizard's default text of "0.25".
		assertEquals("0.25", facility.getAnalysisPeriod());
		// The same wizard stays registered, and its field keeps the corrected text.
		assertSame(wizard, MainWindow.getSetupWizard());
		assertEquals("90", cycle.getText());
	}
}
