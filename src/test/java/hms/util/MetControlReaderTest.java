package hms.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import hec.heclib.util.HecDoubleArray;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.HyetographPrecip;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A met model file read as the project opens it. */
class MetControlReaderTest
{
  @TempDir
  static File dir;

  /** A frequency storm whose curve is not uniform: each subbasin block gives its own depths. */
  @Test
  void eachSubbasinOfAFrequencyStormTakesTheDepthsOfItsBlock() throws Exception
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Depths", dir.getPath(), "");
    manager.addProject();
    File file = new File(dir, "Met 1.met");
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
    assertEquals(6, sub1.numberElements());
    assertEquals(1.0, sub1.get(2), 1e-9);
    assertEquals(2.2, sub1.get(5), 1e-9);
    assertEquals(2.0, sub2.get(2), 1e-9);
    assertEquals(4.4, sub2.get(5), 1e-9);
  }
}
