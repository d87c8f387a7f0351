/*
 * Tests project lifecycle actions of the main window, driven through its menu actions and project
 * tree: saving and reopening, closing, cancelled setup wizards, switching projects and closing by
 * name. One window is built once for the whole class, and GuiFixture.closeAll runs after each
 * test. GUI state is read and changed inside GuiFixture.edt calls. File choices are placed in
 * GuiFixture.chosenFile before the menu action that uses them.
 */
package WELVONEX.gui;

import static org.junit.Assert.*;

import WELVONEX.coreEngine.Facility;

import java.io.File;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class ProjectJobsTest {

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
	 * Selects the tree row whose label equals the project name exactly. If several rows match, the
	 * last one stays selected; if none match, the selection is left as it was.
	 */
	private static void select(String project) throws Exception {
		GuiFixture.edt(() -> {
			JTree tree = TreeComponent.getTree();
			for (int row = 0; row < tree.getRowCount(); row++) {
				TreePath path = tree.getPathForRow(row);
				if (project.equals(path.getLastPathComponent().toString())) {
					tree.setSelectionPath(path);
				}
			}
			return null;
		});
		// the tree defers its refresh to a later event
		GuiFixture.edt(() -> null);
	}

	/**
	 * Reads row 9, column 2 of the given input panel's intersection table, the cell that the
	 * round-trip test writes.
	 */
	private static Object volume(int intersectionPanel) throws Exception {
		return GuiFixture.edt(() -> MainWindow.getMainPanel().getAllInputPanels().get(intersectionPanel)
				.getIntersectionTable().getValueAt(9, 2));
	}

	@Test
	public void saveOpenRoundTripKeepsInputAndOutput() throws Exception {
		GuiFixture.newProject("Saved", 2);
		GuiFixture.edt(() -> {
			MainWindow.getMainPanel().getAllInputPanels().get(2).setIntersectionValue("1234", 9, 2);
			return null;
		});
		GuiFixture.show("OUTPUT");
		// The capacity is read while the output view is shown and kept as the value that the
		// reopened project must reproduce.
		float capacity = MainWindow.getActiveFacility().getIntersectionList().get(2).getIntCapacityN()[2];
		GuiFixture.show("INPUT");

		File file = File.createTempFile("saved", "");
		// The test expects the save to write to the chosen path with .welvonex appended.
		File saved = new File(file.getPath() + ".welvonex");
		GuiFixture.chosenFile = file;
		GuiFixture.edt(() -> {
			MainMenu.saveProjectAction();
			MainMenu.closeProjectAction();
			return null;
		});
		assertTrue(saved.length() > 0);
		assertNull(MainWindow.getFacilityByName("Saved"));

		GuiFixture.chosenFile = saved;
		GuiFixture.edt(() -> {
			MainMenu.openProjectAction();
			return null;
		});
		Facility opened = MainWindow.getFacilityByName("Saved");
		assertSame(opened, MainWindow.getActiveFacility());
		assertEquals("1234", String.valueOf(volume(2)));
		select("Saved");
		// Selecting the reopened project in the tree must leave the same facility object active.
		assertSame(opened, MainWindow.getActiveFacility());
		GuiFixture.show("OUTPUT");
		assertEquals(capacity, opened.getIntersectionList().get(2).getIntCapacityN()[2], 0.001f);
		assertNotNull(MainWindow.getSetupWizard());
		GuiFixture.show("INPUT");

		// saving over the project file writes that file
		GuiFixture.edt(() -> {
			MainMenu.saveProjectAction();
			return null;
		});
		// The chosen file already ends in .welvonex, so saving over it must not append a second
		// extension.
		assertFalse(new File(saved.getPath() + ".welvonex").exists());

		// a save that fails says so
		GuiFixture.chosenFile = new File(file.getParent(), "missing" + file.getName() + "/project");
		GuiFixture.edt(() -> {
			MainMenu.saveProjectAction();
			return null;
		});
		assertTrue(GuiFixture.closedDialogs.contains("Save Failed"));

		// a file that holds other classes than a project's is not opened
		GuiFixture.closeAll();
		// Writes a facility followed by a list of File objects, a stream whose contents are not a
		// project's, which opening must reject.
		try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(new java.io.FileOutputStream(saved))) {
			out.writeObject(opened);
			out.writeObject(new java.util.ArrayList<>(java.util.List.of(file)));
		}
		GuiFixture.chosenFile = saved;
		GuiFixture.edt(() -> {
			MainMenu.openProjectAction();
			return null;
		});
		assertNull(MainWindow.getFacilityByName("Saved"));
		saved.delete();
		file.delete();
	}

	@Test
	public void closingTheLastProjectDisablesTheToolbox() throws Exception {
		GuiFixture.newProject("Last", 1);
		// Creates the project's reliability dialog so that closing has one to drop.
		GuiFixture.edt(() -> MainWindow.getActiveReliabilityDialog());
		GuiFixture.closeAll();
		assertFalse(GuiFixture.button(MainWindow.getToolBox(), "Global Input").isEnabled());
		assertFalse(GuiFixture.button(MainWindow.getToolBox(), "OUTPUT").isEnabled());

		// a new project of the same name gets a reliability dialog of its own
		GuiFixture.newProject("Last", 3);
		// The new project shares the closed one's name but must not reuse its dialog.
		assertNull(MainWindow.getCurrentProjectReliabilityDialog());
	}

	@Test
	public void cancelledWizardKeepsTheActiveProject() throws Exception {
		GuiFixture.newProject("Kept", 1);
		Facility kept = MainWindow.getActiveFacility();
		// While the wizard is open, a different facility is active.
		SetupWizard wizard = GuiFixture.wizard("Cancelled", 2);
		assertNotSame(kept, MainWindow.getActiveFacility());
		GuiFixture.click(wizard, "CANCEL");
		assertSame(kept, MainWindow.getActiveFacility());
		assertNull(MainWindow.getFacilityByName("Cancelled"));

		// closed with the title bar's close
		SetupWizard closed = GuiFixture.wizard("Closed", 2);
		GuiFixture.edt(() -> {
			// Sends WINDOW_CLOSING, as the title bar's close button does.
			closed.dispatchEvent(new java.awt.event.WindowEvent(closed, java.awt.event.WindowEvent.WINDOW_CLOSING));
			return null;
		});
		assertSame(kept, MainWindow.getActiveFacility());
	}

	@Test
	public void switchingProjectsOfDifferentSizes() throws Exception {
		GuiFixture.newProject("Three", 3);
		GuiFixture.newProject("Two", 2);
		select("Three");
		GuiFixture.edt(() -> {
			// Highlights segment 7 in the three-intersection project. After switching to "Two",
			// the selected link must be back at 0.
			InternalPanel.getGraphicPanel().setHighLightedSegment(7);
			MainWindow.getMainPanel().refreshPanel();
			return null;
		});
		select("Two");
		assertEquals("Two", MainWindow.getActiveFacility().getProjectName());
		assertEquals(0, InternalPanel.getGraphicPanel().getSelectedlink());
	}

	@Test
	public void closingAProjectWhoseNameStartsAnother() throws Exception {
		GuiFixture.newProject("Main St", 1);
		// "Main" is created last, so it is the active project that closeProjectAction closes.
		GuiFixture.newProject("Main", 2);
		GuiFixture.edt(() -> {
			MainMenu.closeProjectAction();
			return null;
		});
		// Row 1 holds the first remaining project. "Main St" surviving shows that the close
		// matched the whole name, not a prefix.
		assertEquals("Main St", TreeComponent.getTree().getPathForRow(1).getLastPathComponent().toString());
		assertEquals("Main St", MainWindow.getActiveFacility().getProjectName());
	}
}
