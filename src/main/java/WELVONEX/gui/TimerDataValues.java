/*
 * Builds a fixed, ordered list of 108 row labels for signal timer output: phase timing values,
 * then left-turn, through and right-turn movement data, then left, middle and right lane group
 * results. The constructor fills the array once by walking a single index forward.
 * getTimerOpValeus hands the array out in that order, so each position stands for one output row.
 * Header rows are wrapped in HTML bold markup, and value rows are indented with leading spaces.
 */
package WELVONEX.gui;

/**
 * Holds no logic beyond the constructor's fill, so adding, removing or reordering a label shifts
 * the position of every label after it.
 */
public class TimerDataValues {
   /**
    * Sized to match the constructor exactly: the last assignment writes index 107. One more label
    * without a larger array would throw ArrayIndexOutOfBoundsException.
    */
   String[] timerOpVals = new String[108];

   public TimerDataValues() {
      // Each label is written at i and then i advances, so the order of the assignments below is
      // the row order. Writing the label's position out would make the ordering explicit.
      int i = 0;
      // Indices 0 to 11 are the twelve phase-level rows, from assigned phase through the max-out
      // probability.
      timerOpVals[i] = "   Assigned Phase";
      ++i;
      timerOpVals[i] = "   Case No";
      ++i;
      timerOpVals[i] = "   Phase Duration (G+Y+Rc), s";
      ++i;
      timerOpVals[i] = "   Change Period (Y+Rc), s";
      ++i;
      timerOpVals[i] = "   Phase Start Time, s";
      ++i;
      timerOpVals[i] = "   Phase End Time, s";
      ++i;
      timerOpVals[i] = "   Max. Allowable Headway (MAH), s";
      ++i;
      timerOpVals[i] = "   Equivalent Maximum Green (Gmax), s";
      ++i;
      timerOpVals[i] = "   Max. Queue Clearance Time (g_c+l1), s";
      ++i;
      timerOpVals[i] = "   Green Extension Time (g_e), s";
      ++i;
      timerOpVals[i] = "   Probability of Phase Call (p_c)";
      ++i;
      timerOpVals[i] = "   Probability of Max Out (p_x)";
      ++i;
      // Index 12 is the first section header. Each movement section holds a header, an assigned
      // movement and a saturation flow, three rows each, at 12 to 14, 15 to 17 and 18 to 20.
      timerOpVals[i] = "<html><b>Left-Turn Movement Data</b></html>";
      ++i;
      timerOpVals[i] = "   Assigned Movement";
      ++i;
      timerOpVals[i] = "   Mvmt. Sat Flow, veh/h";
      ++i;

      // The through section occupies 15 to 17, and the right-turn section below it occupies 18 to
      // 20.
      timerOpVals[i] = "<html><b>Through Movement Data</b></html>";
      ++i;
      timerOpVals[i] = "   Assigned Movement";
      ++i;
      timerOpVals[i] = "   Mvmt. Sat Flow, veh/h";
      ++i;

      timerOpVals[i] = "<html><b>Right-Turn Movement Data</b></html>";
      ++i;
      timerOpVals[i] = "   Assigned Movement";
      ++i;
      timerOpVals[i] = "   Mvmt. Sat Flow, veh/h";
      ++i;

      // The left lane group spans indices 21 to 54, 34 rows in all. That is the 26 rows every lane
      // group shares plus the eight starred permitted left-turn rows.
      timerOpVals[i] = "<html><b>Left Lane Group Data</b></html>";
      ++i;
      timerOpVals[i] = "   Assigned Movement";
      ++i;
      timerOpVals[i] = "<html>Lane Assignment</html>";
      ++i;
      timerOpVals[i] = "   Lanes in Group\t";
      ++i;
      timerOpVals[i] = "   Group Volume (v), veh/h";
      ++i;
      timerOpVals[i] = "   Group Sat. Flow (s), veh/h/ln";
      ++i;
      timerOpVals[i] = "   Queue Serve Time (g_s), s";
      ++i;
      timerOpVals[i] = "   Cycle Queue Clear Time (g_c), s";
      ++i;
      // The starred rows, 29 to 36, appear only in the left lane group and sit between cycle queue
      // clear time and lane group capacity.
      timerOpVals[i] = "     *Perm LT Sat Flow Rate (s_l), veh/h/ln";
      ++i;
      timerOpVals[i] = "     *Perm LT Sat Flow in g_diff (s_sh), veh/h/ln";
      ++i;
      timerOpVals[i] = "     *Perm LT Eff. green (g_p), s";
      ++i;
      timerOpVals[i] = "     *Perm LT Serve Time (g_u), s";
      ++i;
      timerOpVals[i] = "     *Perm LT Que Serve Time (g_ps), s";
      ++i;
      timerOpVals[i] = "     *Time to first Blk (g_f), s";
      ++i;
      timerOpVals[i] = "     *Serve Time pre Blk (g_fs), s";
      ++i;
      timerOpVals[i] = "     *Proportion LT inside lane (P_L)";
      ++i;
      timerOpVals[i] = "   Lane Group Capacity (c), veh/h";
      ++i;
      timerOpVals[i] = "   Volume-to-Capacity Ratio (X)";
      ++i;
      timerOpVals[i] = "   Available Capacity (c_a), veh/h";
      ++i;
      timerOpVals[i] = "   Upstream Filter Factor (I)";
      ++i;
      timerOpVals[i] = "   Uniform Delay (d1), s/veh";
      ++i;
      timerOpVals[i] = "   Incremental Delay (d2), s/veh";
      ++i;
      timerOpVals[i] = "   Initial Queue Delay (d3), s/veh";
      ++i;
      timerOpVals[i] = "   Control Delay (d), s/veh";
      ++i;
      timerOpVals[i] = "   Deterministic Stop Rate (h1), stops/veh";
      ++i;
      timerOpVals[i] = "   Incremental Stop Rate (h2), stops/veh";
      ++i;
      timerOpVals[i] = "   Third-Term Stop Rate (h3), stops/veh";
      ++i;
      timerOpVals[i] = "   Stop Rate (h), stops/veh";
      ++i;
      timerOpVals[i] = "   Initial Queue (Qb), veh";
      ++i;
      timerOpVals[i] = "   Final Queue (Qe), veh";
      ++i;
      timerOpVals[i] = "   Saturated Delay (ds), s/veh";
      ++i;
      timerOpVals[i] = "   Saturated Stops (hs), veh";
      ++i;
      timerOpVals[i] = "  Saturated Capacity (cs), veh/h";
      ++i;
      timerOpVals[i] = "  Initial Queue Clear Time (tc), h";
      ++i;

      // The middle lane group spans 55 to 80, 26 rows, with no starred rows. Its capacity row
      // therefore sits at 63, directly after cycle queue clear time at 62.
      timerOpVals[i] = "<html><b>Middle Lane Group Data</b></html>";
      ++i;
      timerOpVals[i] = "   Assigned Movement";
      ++i;
      timerOpVals[i] = "<html>Lane Assignment</html>";
      ++i;
      timerOpVals[i] = "   Lanes in Group\t";
      ++i;
      timerOpVals[i] = "\t   Group Volume (v), veh/h";
      ++i;
      timerOpVals[i] = "   Group Sat. Flow (s), veh/h/ln";
      ++i;
      timerOpVals[i] = "   Queue Serve Time (g_s), s";
      ++i;
      timerOpVals[i] = "   Cycle Queue Clear Time (g_c), s";
      ++i;
      timerOpVals[i] = "\t   Lane Group Capacity (c), veh/h";
      ++i;
      timerOpVals[i] = "   Volume-to-Capacity Ratio (X)";
      ++i;
      timerOpVals[i] = "   Available Capacity (c_a), veh/h";
      ++i;
      timerOpVals[i] = "   Upstream Filter Factor (I)";
      ++i;
      timerOpVals[i] = "   Uniform Delay (d1), s/veh";
      ++i;
      timerOpVals[i] = "   Incremental Delay (d2), s/veh";
      ++i;
      timerOpVals[i] = "   Initial Queue Delay (d3), s/veh";
      ++i;
      timerOpVals[i] = "   Control Delay (d), s/veh";
      ++i;
      timerOpVals[i] = "   Deterministic Stop Rate (h1), stops/veh";
      ++i;
      timerOpVals[i] = "   Incremental Stop Rate (h2), stops/veh";
      ++i;
      timerOpVals[i] = "   Third-Term Stop Rate (h3), stops/veh";
      ++i;
      timerOpVals[i] = "   Stop Rate (h), stops/veh";
      ++i;
      timerOpVals[i] = "   Initial Queue (Qb), veh";
      ++i;
      timerOpVals[i] = "   Final Queue (Qe), veh";
      ++i;
      timerOpVals[i] = "   Saturated Delay (ds), s/veh";
      ++i;
      timerOpVals[i] = "   Saturated Stops (hs), veh";
      ++i;
      timerOpVals[i] = "   Saturated Capacity (cs), veh/h";
      ++i;
      timerOpVals[i] = "   Initial Queue Clear Time (tc), h";
      ++i;

      // The right lane group spans 81 to 107, 27 rows: the 26 shared rows plus one starred row.
      timerOpVals[i] = "<html><b>Right Lane Group Data</b></html>";
      ++i;
      timerOpVals[i] = "   Assigned Movement";
      ++i;
      timerOpVals[i] = "<html>Lane Assignment</html>";
      ++i;
      timerOpVals[i] = "   Lanes in Group\t";
      ++i;
      timerOpVals[i] = "   Group Volume (v), veh/h";
      ++i;
      timerOpVals[i] = "   Group Sat. Flow (s), veh/h/ln\t";
      ++i;
      timerOpVals[i] = "   Queue Serve Time (g_s), s";
      ++i;
      timerOpVals[i] = "   Cycle Queue Clear Time (g_c), s";
      ++i;
      // Index 89 is the right group's single starred row, placed where the left group's starred
      // block sits.
      timerOpVals[i] = "     *Proportion RT outside lane (P_R)";
      ++i;
      timerOpVals[i] = "   Lane Group Capacity (c), veh/h";
      ++i;
      timerOpVals[i] = "   Volume-to-Capacity Ratio (X)";
      ++i;
      timerOpVals[i] = "   Available Capacity (c_a), veh/h";
      ++i;
      timerOpVals[i] = "   Upstream Filter Factor (I)";
      ++i;
      timerOpVals[i] = "   Uniform Delay (d1), s/veh";
      ++i;
      timerOpVals[i] = "   Incremental Delay (d2), s/veh";
      ++i;
      timerOpVals[i] = "   Initial Queue Delay (d3), s/veh";
      ++i;
      timerOpVals[i] = "   Control Delay (d), s/veh";
      ++i;
      timerOpVals[i] = "   Deterministic Stop Rate (h1), stops/veh";
      ++i;
      timerOpVals[i] = "   Incremental Stop Rate (h2), stops/veh";
      ++i;
      timerOpVals[i] = "   Third-Term Stop Rate (h3), stops/veh";
      ++i;
      timerOpVals[i] = "   Stop Rate (h), stops/veh";
      ++i;
      timerOpVals[i] = "   Initial Queue (Qb), veh";
      ++i;
      timerOpVals[i] = "   Final Queue (Qe), veh";
      ++i;
      timerOpVals[i] = "   Saturated Delay (ds), s/veh";
      ++i;
      timerOpVals[i] = "   Saturated Stops (hs), veh";
      ++i;
      timerOpVals[i] = "   Saturated Capacity (cs), veh/h";
      ++i;
      // The last label lands at index 107 with no increment after it, which fills all 108 slots
      // exactly.
      timerOpVals[i] = "   Initial Queue Clear Time (tc), h";
   }

   /**
    * Returns the field itself rather than a copy, so a caller that changes an entry changes the
    * labels this instance hands out afterwards.
    */
   public String[] getTimerOpValeus() {
      return timerOpVals;
   }

}
