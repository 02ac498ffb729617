/*
 * Stores two hourly precipitation gages and sets the met model of a one-subbasin run to weighted
 * gages. The subbasin gets volume and timing weights of 0.25 and 0.75 for the two gages. After the
 * run is computed, the first four hourly values of the run's incremental precipitation must equal
 * the weighted sum of the two gages' values. The gages must exist in the data manager before the
 * met model lists them by name.
 */
package hms.model.met.freqhypstorm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.io.TimeSeriesContainer;

import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MeteorologyManager;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WeightedGagesRunTest
{
  @TempDir
  static File dir;

  @BeforeAll
  static void settingsInTheTestFolder()
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
  }

  /**
   * Creates a precipitation gage of hourly incremental values from 01Jan2000 01:00, given values
   * first and zero after them to the end of the run.
   */
  private static void gage(String name, double[] values)
  {
    TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().createGage(name, "", TimeSeriesGageType.PRECIP_GAGE);
    assertNotNull(gage);
    // Five days of hourly values, 120 in all, cover the whole run.
    int count = 5 * 24;
    HecDoubleArray data = new HecDoubleArray();
    data.resize(count, 0);
    for (int i = 0; i < count; i++)
      data.set(i, i < values.length ? values[i] : 0.0);
    HecTime start = new HecTime("01Jan2000 0100");
    HecTime end = new HecTime(start);
    // The end is 119 hours after 01:00 on 01Jan2000, which puts the last value at 00:00 on
    // 06Jan2000.
    end.addMinutes(60 * (count - 1));
    assertEquals(0, gage.setValues(start, end, 60, data));
  }

  @Test
  void theSubbasinPrecipitationIsTheWeightedGageValues()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Gages", dir.getPath(), "");
    assertEquals(0, manager.addProject());
    OneSubbasinProject.addRun(project);
    double[] north = {0.2, 0.4, 0.0, 0.8};
    double[] south = {0.6, 0.0, 0.4, 0.4};
    gage("North", north);
    gage("South", south);
    MeteorologyManager met = project.openMet("Met 1");
    met.setPrecipMethod(PrecipMethod.WEIGHTED_GAGES);
    // Both gages are added to the met model's precipitation gage list before the subbasin weights
    // refer to them.
    met.getPrecipGages().createGage("North");
    met.getPrecipGages().createGage("South");
    // The cast relies on the weighted-gages method set two lines above.
    GriddedPrecip weights = (GriddedPrecip) met.findElement("Sub 1").getPrecipitation();
    GageWeight northWeight = weights.getOrAddGage("North");
    // Each gage gets the same volume and timing weight, and the two weights add up to 1, so the
    // subbasin depth is a plain weighted average.
    assertEquals(0, northWeight.setVolumeWeight(new HecDouble(0.25)));
    assertEquals(0, northWeight.setTimingWeight(new HecDouble(0.25)));
    GageWeight southWeight = weights.getOrAddGage("South");
    assertEquals(0, southWeight.setVolumeWeight(new HecDouble(0.75)));
    assertEquals(0, southWeight.setTimingWeight(new HecDouble(0.75)));

    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));

    String dssFile = project.runLog().findRun("Run 1").getDssFileName();
    HecDSSUtilities dss = new HecDSSUtilities();
    dss.setDSSFileName(dssFile);
    String[] pathnames = dss.getPathnameList(false);
    String precip = null;
    for (int i = 0; pathnames != null && i < pathnames.length; i++)
      if (pathnames[i].toUpperCase().split("/")[3].equals("PRECIP-INC") && pathnames[i].toUpperCase().contains("RUN 1"))
        precip = pathnames[i];
    assertNotNull(precip, String.join(" ", pathnames == null ? new String[0] : pathnames));
    HecTimeSeries series = new HecTimeSeries(dssFile);
    series.setPathname(precip);
    // 01:00 through 04:00 inclusive gives exactly the four hours that carry nonzero gage values.
    series.setTimeWindow(new HecTime("01Jan2000 0100"), new HecTime("01Jan2000 0400"));
    TimeSeriesContainer values = new TimeSeriesContainer();
    series.read(values, false);
    assertEquals(4, values.numberValues);
    for (int i = 0; i < north.length; i++)
      assertEquals(0.25 * north[i] + 0.75 * south[i], values.values[i], 1e-6, "hour " + (i + 1));
    manager.closeProject();
  }
}
