/*
 * A run manager is filled with runs 1 to 100, and the next proposed name is checked to be Run 101,
 * past the three-digit boundary. A run named Grid is checked to be refused with -1 and absent
 * afterwards.
 */
package hms.model.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RunManagerTest
{
  @TempDir
  File dir;

  /**
   * Every entry gets the same basin, met and control names, each passed with false, so addRun sees
   * complete entries that differ only by name.
   */
  private static RunLogEntry entry(String name)
  {
    RunLogEntry run = new RunLogEntry(name);
    run.setBasin("Basin 1", false);
    run.setPrecip("Met 1", false);
    run.setControl("Day 1", false);
    return run;
  }

  @Test
  void newRunNamesCountOnPastRun100AndAReservedNameIsRefused()
  {
    RunManager runs = new RunManager(null, new File(dir, "Castro.run").getPath());
    for (int i = 1; i <= 100; i++)
      assertEquals(0, runs.addRun(entry("Run " + i)));
    assertEquals("Run 101", runs.nextRunName());

    // "grid" names the gridded data, as "gage" and "table" name theirs.
    assertEquals(-1, runs.addRun(entry("Grid")));
    assertNull(runs.findRun("Grid"));
  }
}
