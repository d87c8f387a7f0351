/*
 * Generates and runs reliability scenarios through the toolbar, and calls private scenario helpers
 * by reflection with small hand-built arrays. A daemon thread answers the reliability dialog with
 * GENERATE AND RUN and any message with OK. Projects are closed after each test.
 */
package WELVONEX.reliabilityGui;

import static org.junit.Assert.*;

import WELVONEX.gui.GuiFixture;
import WELVONEX.gui.MainWindow;
import WELVONEX.gui.SegmentPanel;

import java.lang.reflect.Method;
import java.util.Calendar;


import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Reliability scenarios generated and run as the toolbar's Generate Scenario does. */
public class ReliabilityTest {

	@BeforeClass
	public static void start() throws Exception {
		GuiFixture.window();
		// GENERATE AND RUN is tried first, so the scenario dialog is confirmed rather than merely
		// dismissed.
		GuiFixture.closeDialogs("GENERATE AND RUN", "OK");
	}

	@After
	public void closeProjects() throws Exception {
		GuiFixture.closeAll();
	}

	private static SegmentPanel panel(int index) {
		return MainWindow.getMainPanel().getAllInputPanels().get(index);
	}

	private static ReliabilityScenarioData generateAndRun() throws Exception {
		GuiFixture.click(MainWindow.getToolBox(), "Generate Scenario");
		// the scenarios run on a thread of their own
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!thread.isDaemon() && thread.getName().startsWith("Thread-")) {
				thread.join(120000);
			}
		}
		// An empty event-thread step lets events the scenario thread posted run before the results
		// are read.
		GuiFixture.edt(() -> null);
		return MainWindow.getActiveReliabilityDialog().getReliabilityScenarioData();
	}

	@Test
	public void generateRunAndDeleteScenarios() throws Exception {
		GuiFixture.newProject("Reliable", 2);
		GuiFixture.edt(() -> {
			panel(0).setIntersectionValue("1500", 9, 1);
			return null;
		});
		GuiFixture.show("OUTPUT");
		// The base-case volume is read before any scenario changes the inputs.
		float baseVolume = MainWindow.getActiveFacility().getIntersectionList().get(2).getIntVolumeN()[2];
		GuiFixture.show("INPUT");
		ReliabilityScenarioData data = generateAndRun();
		int scenarios = data.getEB_TTI().size();
		assertTrue(scenarios > 0);
		assertTrue(MainWindow.getActiveReliabilityDialog().getscenarioMap(0).get(1).getDemandAdj()[1] > 0);
		// the final queue of the heavy eastbound left stays with that movement, not northbound's
		float[][] finalQueue = data.getFinalQueueList().get(0);
		// Entry 0 of the first final-queue row must exceed entries 6 and 3.
		assertTrue(finalQueue[0][0] > finalQueue[0][6]);
		assertTrue(finalQueue[0][0] > finalQueue[0][3]);

		// Deleting the scenarios must restore the base case, so the next OUTPUT matches the volume
		// read earlier and has no initial queue.
		GuiFixture.click(MainWindow.getToolBox(), "Delete Scenario");
		GuiFixture.show("OUTPUT");
		// the base case: the typed volumes and no initial queue
		assertEquals(baseVolume, MainWindow.getActiveFacility().getIntersectionList().get(2).getIntVolumeN()[2], 0.01f);
		assertEquals(0f, MainWindow.getActiveFacility().getIntersectionList().get(1).getIntInitialQueN()[2], 0.001f);
		GuiFixture.show("INPUT");
	}

	@Test
	public void incidentTypesClosePairsOfLanesBySeverity() throws Exception {
		GuiFixture.newProject("Incidents", 1);
		// The private method is reached by reflection, and setAccessible lets the test call it.
		Method method = ReliabilityScenarioData.class.getDeclaredMethod("getSatFlowDueToIncident", int.class,
				int.class, int.class, int[][][].class, int[][][].class, int[][][].class, int.class, int.class);
		method.setAccessible(true);
		ReliabilityScenarioData data = new ReliabilityScenarioData();
		float[] factor = new float[12];
		// Each of the 12 incident types is set alone at location 2 of segment 0, and its
		// saturation-flow factor is kept.
		for (int type = 0; type < 12; type++) {
			int[][][] present = new int[1][12][3];
			int[][][] location = new int[1][12][3];
			present[0][type][0] = 1;
			// the eastbound through movement: 2 of the approach's 4 lanes
			location[0][type][0] = 2;
			factor[type] = (Float) method.invoke(data, 0, 0, 1, present, new int[1][12][3], location, 0, 1);
		}
		// one lane closed, fatal or injury
		assertEquals(0.5f * (1 - 0.58f / 4), factor[0], 0.001f);
		// both lanes closed
		assertEquals(0.1f, factor[2], 0.001f);
		// shoulder, fatal or injury / PDO
		assertEquals(1 - 0.58f / 4, factor[4], 0.001f);
		assertEquals(1 - 0.42f / 4, factor[5], 0.001f);
		// shoulder, non-crash
		assertEquals(1 - 0.17f / 4, factor[10], 0.001f);

		// a movement with no lanes of its own: only the approach's share
		GuiFixture.edt(() -> {
			panel(0).setIntersectionValue("0", 3, 2);
			return null;
		});
		int[][][] present = new int[1][12][3];
		int[][][] location = new int[1][12][3];
		present[0][0][0] = 1;
		location[0][0][0] = 2;
		// With the through lanes set to 0, the share is spread over 2 lanes instead of 4, so the
		// factor falls from 0.855 to 0.71.
		assertEquals(1 - 0.58f / 2, (Float) method.invoke(data, 0, 0, 1, present, new int[1][12][3], location, 0, 1), 0.001f);
	}

	@Test
	public void midSegmentDelayIsInSecondsPerVehicle() throws Exception {
		GuiFixture.newProject("Delay", 1);
		Method method = ReliabilityScenarioData.class.getDeclaredMethod("computeAdditionalDelay",
				ReliabilityInputDialog.class, int.class, Calendar.class, int.class, float.class, int.class,
				int[][][].class, int[][][].class, int[][][].class, int.class, int.class);
		method.setAccessible(true);
		// Runs with no dialog and a factor of 0.9, and writes its result into row 14 of segment
		// panel 1.
		GuiFixture.edt(() -> method.invoke(new ReliabilityScenarioData(), null, 0, Calendar.getInstance(), 0,
				0.9f, 0, new int[1][12][3], new int[1][12][3], new int[1][12][3], 0, 1));
		// 1800 ft at 35 mi/h slowed to 31.5 mi/h
		float expected = 1800f * (1 / 31.5f - 1 / 35f) * 3600 / 5280;
		// Worked through: 1800 × (1/31.5 − 1/35) h/mi × 3600 / 5280 ≈ 3.9 s per vehicle.
		assertEquals(expected, Float.parseFloat(String.valueOf(panel(1).getSegmentTable().getValueAt(14, 1))), 0.01f);
	}

	@Test
	public void weekendDemandFromWeekdayCounts() throws Exception {
		GuiFixture.newProject("Weekend", 1);
		ReliabilityInputDialog dialog = GuiFixture.edt(() -> MainWindow.getActiveReliabilityDialog());
		float[][] hourly = dialog.getWeeklyMultiplier();
		float[] daily = dialog.getDayMultiplier();
		// a Saturday scenario from counts taken on a Wednesday, both at 17:00 in January
		float expected = hourly[17][1] / hourly[17][0] * daily[6] / daily[3];
		// The expected value is the ratio of the hour-17 multipliers for the two day types times
		// the ratio of the day multipliers for days 6 and 3.
		assertEquals(expected, ReliabilityScenarioData.getDemadCalib(1, 1, 17, 17, 7, 4, dialog, null), 0.01f);
	}

	@Test
	public void eachProjectKeepsItsStudyPeriod() throws Exception {
		GuiFixture.newProject("First", 1);
		// Each project has its own setup object, so setting the second project's hour must leave
		// the first at 7.
		ReliabilitySetup first = GuiFixture.edt(() -> MainWindow.getActiveReliabilityDialog().getReliabilitySetup());
		GuiFixture.newProject("Second", 1);
		ReliabilitySetup second = GuiFixture.edt(() -> MainWindow.getActiveReliabilityDialog().getReliabilitySetup());
		GuiFixture.edt(() -> {
			first.setFromHour(7);
			second.setFromHour(15);
			return null;
		});
		assertEquals(7, first.getFromHour());
	}
}
