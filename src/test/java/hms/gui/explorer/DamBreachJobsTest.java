package hms.gui.explorer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hms.model.Project;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A reservoir's dam breach given by a card deck, imported, computed, saved and opened as a user does it. */
class DamBreachJobsTest
{
  @TempDir
  static File dir;

  @BeforeAll
  static void start() throws Exception
  {
    ExplorerJobsTest.dir = dir;
    ExplorerJobsTest.start();
  }

  @AfterAll
  static void stop() throws Exception
  {
    ExplorerJobsTest.stop();
  }

  @Test
  void aMetricDecksOvertopBreachOpensOnceThePoolPassesItsTriggerAndFlowsByHand() throws Exception
  {
    Project project = ExplorerJobsTest.newProject("Breach");
    File deck = new File(project.projectDirectory(), "breach.ihc");
    // The breach: bottom 30.5 m, 6 m wide, side slopes 1, opening over 2 hours once the pool passes 32.8 m; its top is
    // the dam's, 33.5 m.
    Files.write(deck.toPath(), Arrays.asList("ID  DAM BREACH", "IT    60 01JAN00    0000      24", "IM", "KK  SUB1", "BA    25",
        "PI    12      25      38      25      12       5", "LU     0       0", "UC     2       3", "KK   RES", "RS     1    ELEV      30",
        "SV     0     250     750    1500    2500", "SE    30    31.5      33    34.5      36", "SL    30      10     0.6",
        "SS  32.5      15     1.7", "ST  33.5      60    1.45", "SB  30.5       6       1       2    32.8", "ZZ"));
    ExplorerJobsTest.importDeck(deck);
    project.addRun("Run 1", "", "breach", "breach", "breach");
    for (int pass = 0; pass < 2; pass++)
    {
      ComputeJobsTest.compute("Run 1");
      String log = project.runLog().findRun("Run 1").getLogLines().toString();
      assertTrue(log.contains("10185") && !log.contains("ERROR"), log);
      double[] outflow = ComputeJobsTest.readRun(project, "Run 1", "RES", "OUTFLOW");
      double[] pool = ComputeJobsTest.readRun(project, "Run 1", "RES", "ELEVATION");
      // Each step the breach looks at the pool of the step before; from the step it passes the trigger it opens linearly,
      // its base falling from the top to the bottom as its width grows, and passes 1.7 b H^1.5 + 1.35 z H^2.5.
      int opened = -1;
      for (int t = 1; t < outflow.length; t++)
      {
        if (opened < 0 && pool[t - 1] > 32.8)
          opened = t;
        double open = opened < 0 ? 0 : Math.min(1.0, (t - opened) / 2.0);
        double head = pool[t] - (33.5 - 3 * open);
        double breach = open > 0 && head > 0 ? 1.7 * 6 * open * Math.pow(head, 1.5) + 1.35 * Math.pow(head, 2.5) : 0;
        double byHand = 0.6 * 10 * Math.sqrt(2 * 9.80665 * (pool[t] - 30)) + (pool[t] > 32.5 ? 1.7 * 15 * Math.pow(pool[t] - 32.5, 1.5) : 0)
            + (pool[t] > 33.5 ? 1.45 * 60 * Math.pow(pool[t] - 33.5, 1.5) : 0) + breach;
        assertEquals(byHand, outflow[t], byHand * 1e-4 + 1e-3, "outflow at hour " + t + ", pool " + pool[t]);
      }
      // Without the breach the outflow was 81.66 m3/s at hour 8.
      assertEquals(92.415, outflow[8], 1e-3);
      assertEquals(124.765, outflow[9], 1e-3);
      project = ExplorerJobsTest.reopen(project);
    }
  }
}
