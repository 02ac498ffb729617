/*
 * Two checks of shortwave radiation. In the first, a one-subbasin project set to the grid method
 * reports the area-weighted mean of its cells after one step. In the second, a solar model at 40
 * degrees north with empty cloud layers gives a total that falls through the hour after noon. The
 * settings folder is pointed into the shared temporary directory once, before either test builds a
 * project manager.
 */
package hms.model.met.radiation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.util.HecTime;

import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.BasinCell;
import hms.model.basin.Cell;
import hms.model.met.CloudLayers;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Radiation a subbasin's met model computes, checked by hand. */
class RadiationRunTest
{
  @TempDir
  static File dir;

  @BeforeAll
  static void settingsInTheTestFolder()
  {
    // The property is set in a static method run before all tests, so it is in place before any
    // ProjectManager is constructed.
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
  }

  @Test
  void gridRadiationOfASubbasinIsItsCellsMeanByArea()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Grid Radiation", dir.getPath(), "");
    assertEquals(0, manager.addProject());
    OneSubbasinProject.addRun(project);
    MeteorologyManager met = project.met();
    met.setShortWaveMethod(RadiationMethod.GRID);
    MetSubbasin subbasin = met.getSubbasin("Sub 1");
    // Two cells of 1 and 3 km2 (the cell file's total area is the group's length).
    Cell cells = new Cell("Sub 1");
    BasinCell small = new BasinCell(0, 0, 1.0, 2.0);
    BasinCell large = new BasinCell(1, 0, 3.0, 1.0);
    cells.addEntry(small);
    cells.addEntry(large);
    // The length of 4 is the sum of the two cell areas, 1 + 3, and the expected mean divides by
    // it; the area of 2 set next plays no part in that divisor.
    cells.setLength(4.0);
    cells.setArea(2.0);
    subbasin.prepareFromBasin(cells);
    subbasin.setTimeWindow(new HecTime("01Jan2000", "0000"), new HecTime("01Jan2000", "0200"), 60);
    // Radiation is applied to each cell only after prepareFromBasin and setTimeWindow. Advance
    // then reads it for step 1 at 01:00 with a 60-minute interval.
    small.applyRadiation(100.0, RadiationType.SHORT_WAVE);
    large.applyRadiation(200.0, RadiationType.SHORT_WAVE);
    Radiation radiation = subbasin.getShortWaveRadiation();
    // Advance must return 0 for the step to count; getLastRadiation then holds the subbasin value
    // of that step.
    assertEquals(0, radiation.advance(1, new HecTime("01Jan2000", "0100"), 60));
    // (100 x 1 + 200 x 3) / 4
    assertEquals(175.0, radiation.getLastRadiation(), 1.0e-9);
    manager.closeProject();
  }

  @Test
  void theSunOfAHalfHourStepIsTheSunOfItsOwnTime()
  {
    SolarModel sun = new SolarModel(40.0, 0.0);
    sun.setCloudLayers(new CloudLayers());
    double[] total = new double[3];
    String[] times = {"1200", "1230", "1300"};
    for (int i = 0; i < 3; i++) {
      // Each update is made at its own clock time, and getTotal is read right after it, before the
      // next update overwrites the model's state.
      sun.updateForTime(new HecTime("21Jun2020", times[i]), 0);
      total[i] = sun.getTotal();
    }
    // Past noon the sun sinks: half past twelve lies between twelve and one.
    assertTrue(total[0] > total[1] && total[1] > total[2], java.util.Arrays.toString(total));
  }
}
