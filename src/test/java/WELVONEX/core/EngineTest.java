package WELVONEX.core;

import static org.junit.Assert.*;

import WELVONEX.coreEngine.Facility;
import WELVONEX.coreEngine.Intersection;
import WELVONEX.coreEngine.helper.Constants;
import WELVONEX.gui.GuiFixture;
import WELVONEX.gui.MainWindow;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The engine as the program runs it: the input panels of a new project, then OUTPUT. */
public class EngineTest {

	/**
	 * One window for the whole class; any modal message a step raises is answered with OK.
	 */
	@BeforeClass
	public static void start() throws Exception {
		GuiFixture.window();
		GuiFixture.closeDialogs("OK");
	}

	/**
	 * Closing after each test keeps the next test from starting with this one's project active.
	 */
	@After
	public void closeProjects() throws Exception {
		GuiFixture.closeAll();
	}

	@Test
	public void defaultStreetMeasures() throws Exception {
		GuiFixture.newProject("Street", 2);
		GuiFixture.show("OUTPUT");
		Facility facility = MainWindow.getActiveFacility();
		// origin 4 gets its OD seeds, and the speed uses the average-to-free-flow ratio whole
		assertEquals(164.2586f, facility.getSystemTravelTime()[1], 0.001f);
		assertEquals(2.04794f, facility.getSystemStopRate()[1], 0.0001f);
		// a single pass: the aggregate is that pass's travel time, found for the through timer
		assertEquals(facility.getSystemTravelTime()[1], facility.getAggSystemTravelTime()[1], 0.001f);
	}

	@Test
	public void protectedPermissiveLeadLeftTurn() throws Exception {
		GuiFixture.newProject("Lead", 2);
		GuiFixture.edt(() -> {
			// Pr/Pm goes into row 3, column 1 of input panel 2 before anything is computed.
			MainWindow.getMainPanel().getAllInputPanels().get(2).setPhaseSettingValue("Pr/Pm", 3, 1);
			return null;
		});
		GuiFixture.show("OUTPUT");
		Intersection second = MainWindow.getActiveFacility().getIntersectionList().get(2);
		// the queue at the end of the gdiff period is carried into the permissive green
		assertTrue(second.getTimerPermQueServeTime()[5] > 0);
		assertEquals(44.7963f, second.getIntApproachDelay()[2], 0.001f);
		// the lead layout of the queue polygon gives the stops
		assertEquals(0.99065f, second.getIntApproachStops()[2], 0.0001f);
	}

	@Test
	public void nodeAndLinkMappingsAreInverse() {
		// Index 0 is skipped; for every other k, N2H undoes H2N.
		for (int k = 1; k < Constants.H2N.length; k++) {
			assertEquals(k, Constants.N2H[Constants.H2N[k]]);
		}
	}
}
