/*
 * Tests how MeteorologyManager.loadFromFile reads meteorologic model files into a project. The
 * cases are a frequency-based hypothetical storm with per-subbasin depth blocks, subbasin blocks
 * whose ET or snow section follows the depths, and a snow method taken from the snow parameter
 * block. Each test writes its file into the shared static temporary folder, then gets a fresh open
 * project from project(). File and project names differ per test, so tests share only the folder.
 */
package hms.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import hec.heclib.util.HecDoubleArray;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.met.MeteorologyManager;
import hms.model.met.evapotrans.MonthlyEvapotrans;
import hms.model.met.freqhypstorm.HyetographPrecip;
import hms.model.met.snow.TemperatureIndexSnow;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A met model file read as the project opens it. */
class MetControlReaderTest
{
  /**
   * This is static and shared by every test in the class, so each test writes its .met file under
   * its own name.
   */
  @TempDir
  static File dir;

  /** A new project of the name, open as the met model files are read into it. */
  private static Project project(String name)
  {
    // This class has no @BeforeAll, so the settings property is set here on every call, before the
    // ProjectManager is built.
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject(name, dir.getPath(), "");
    // createProject makes the project, and addProject opens it in the manager so loadFromFile can
    // read into it.
    manager.addProject();
    return project;
  }

  /** A frequency storm whose curve is not uniform: each subbasin block gives its own depths. */
  @Test
  void eachSubbasinOfAFrequencyStormTakesTheDepthsOfItsBlock() throws Exception
  {
    Project project = project("Depths");
    File file = new File(dir, "Met 1.met");
    // Each block lists six Depth lines with the first two left blank. The storm block holds the
    // common curve, and each Subbasin block holds its own six values.
    Files.write(file.toPath(), ("Meteorology: Met 1\n     Version: 4.0\n     Unit System: English\n"
        + "     Precipitation Method: Frequency Based Hypothetical\n     Snowmelt Method: None\n"
        + "     Evapotranspiration Method: No Evapotranspiration\nEnd:\n\n"
        + "Precip Method Parameters: Frequency Based Hypothetical\n     Exceedence Frequency: 0.20\n"
        + "     Uniform Depth Duration Curve: No\n     Storm Size: 5.00\n     Total Duration: 360.00\n"
        + "     Time Interval: 60.00\n     Depth: \n     Depth: \n     Depth: 1.5\n     Depth: 2\n"
        + "     Depth: 2.4\n     Depth: 3\nEnd:\n\n"
        + "Subbasin: Sub1\n     Depth: \n     Depth: \n     Depth: 1\n     Depth: 1.4\n"
        + "     Depth: 1.7\n     Depth: 2.2\nEnd:\n\n"
        + "Subbasin: Sub2\n     Depth: \n     Depth: \n     Depth: 2\n     Depth: 2.8\n"
        + "     Depth: 3.4\n     Depth: 4.4\nEnd:\n").getBytes());

    MeteorologyManager met = MeteorologyManager.loadFromFile(file.getPath(), project, false);
    assertNotNull(met);
    HecDoubleArray sub1 = ((HyetographPrecip) met.findElement("Sub1").getPrecipitation()).getDepths();
    HecDoubleArray sub2 = ((HyetographPrecip) met.findElement("Sub2").getPrecipitation()).getDepths();
    // The two blank entries still count, so index 2 is the first typed depth and index 5 the last:
    // 1 and 2.2 for Sub1.
    assertEquals(6, sub1.numberElements());
    assertEquals(1.0, sub1.get(2), 1e-9);
    assertEquals(2.2, sub1.get(5), 1e-9);
    // Sub2's 2 and 4.4 differ from both Sub1's values and the storm's 1.5 and 3, which shows each
    // subbasin reads its own block.
    assertEquals(2.0, sub2.get(2), 1e-9);
    assertEquals(4.4, sub2.get(5), 1e-9);
  }

  /** With Monthly ET or Temperature Index snowmelt, a subbasin block gives its depths before its ET or snow section. */
  @Test
  void aSubbasinBlockWithAnEtOrSnowSectionKeepsItsDepths() throws Exception
  {
    Project project = project("Sections");
    // Index m pairs a method line with the matching section below: 0 is Monthly Average ET with a
    // Begin Et section, and 1 is Temperature Index snowmelt with a Begin Snow section.
    String[] methods = { "Snowmelt Method: None\n     Evapotranspiration Method: Monthly Average",
        "Snowmelt Method: Temperature Index\n     Evapotranspiration Method: No Evapotranspiration" };
    // Twelve Pan Evaporation lines and twelve coefficient lines, one per month; the test later
    // reads month 12, the last of each.
    String[] sections = { "     Begin Et:\n" + "     Pan Evaporation: 0.1\n".repeat(12)
        + "     Evapotranspiration Coefficient: 0.7\n".repeat(12) + "     End Et:\n",
        "     Begin Snow:\n     Lapse Rate: -3.6\n     End Snow:\n" };
    MeteorologyManager[] met = new MeteorologyManager[2];
    for (int m = 0; m < 2; m++) {
      File file = new File(dir, "Met " + m + ".met");
      // In this file the storm block's six Depth lines are all blank. The Subbasin block leaves a
      // blank line between its depths and its ET or snow section.
      Files.write(file.toPath(), ("Meteorology: Met " + m + "\n     Version: 4.0\n     Unit System: English\n"
          + "     Precipitation Method: Frequency Based Hypothetical\n     " + methods[m] + "\nEnd:\n\n"
          + "Precip Method Parameters: Frequency Based Hypothetical\n     Uniform Depth Duration Curve: No\n"
          + "     Total Duration: 360.00\n     Time Interval: 60.00\n" + "     Depth: \n".repeat(6) + "End:\n\n"
          + "Subbasin: Sub1\n     Depth: \n     Depth: \n     Depth: 1\n     Depth: 1.4\n"
          + "     Depth: 1.7\n     Depth: 2.2\n\n" + sections[m] + "End:\n").getBytes());
      // Both models load into the same project under the different names "Met 0" and "Met 1".
      met[m] = MeteorologyManager.loadFromFile(file.getPath(), project, false);
      HecDoubleArray depths = ((HyetographPrecip) met[m].findElement("Sub1").getPrecipitation()).getDepths();
      assertEquals(6, depths.numberElements(), "Met " + m);
      assertEquals(2.2, depths.get(5), 1e-9);
      // The storm's own depths, never typed, keep their six blank slots (an empty list made the
      // compute's check throw IndexOutOfBoundsException).
      assertEquals(6, ((hms.model.met.freqhypstorm.FreqBasedHypStormMethod) met[m].getPrecipController()).getDepths().numberElements());
    }
    MonthlyEvapotrans et = (MonthlyEvapotrans) met[0].findElement("Sub1").getEvapotranspiration();
    assertEquals(0.1, et.getPanEvaporation(12).getValue().value(), 1e-9);
    assertEquals(0.7, et.getEtCoefficient(12).getValue().value(), 1e-9);
    TemperatureIndexSnow snow = (TemperatureIndexSnow) met[1].findElement("Sub1").getSnow();
    // The -3.6 comes from the Lapse Rate line inside the Begin Snow section.
    assertEquals(-3.6, snow.getLapseRateParameterValue().getValue().value(), 1e-9);
  }

  /** Without a Snowmelt Method key, the snow block's method is taken. */
  @Test
  void aSnowBlockGivesTheMethodTheGlobalBlockLacks() throws Exception
  {
    Project project = project("Snow");
    File file = new File(dir, "Met snow.met");
    // The global block has no Snowmelt Method or Precipitation Method key; only the Snow Method
    // Parameters header names Temperature Index.
    Files.write(file.toPath(), ("Meteorology: Met snow\n     Version: 4.0\n     Unit System: English\n"
        + "     Evapotranspiration Method: No Evapotranspiration\nEnd:\n\n"
        + "Snow Method Parameters: Temperature Index\nEnd:\n").getBytes());
    MeteorologyManager met = MeteorologyManager.loadFromFile(file.getPath(), project, false);
    assertEquals(hms.model.met.snow.SnowMethod.TEMPERATURE_INDEX, met.getSnowMethod());
  }
}
