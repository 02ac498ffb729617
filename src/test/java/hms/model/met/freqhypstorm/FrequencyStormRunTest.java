/*
 * Builds a one-subbasin project whose met model uses a frequency-based hypothetical storm,
 * computes the run, and reads the incremental precipitation record from the run's DSS file. The
 * defined values are summed and their maximum is taken. One test gives the depths as
 * partial-duration values. The other gives them as annual-series values to be converted and
 * expects each depth divided by 0.88.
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
import hms.model.met.MeteorologyManager;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FrequencyStormRunTest
{
  @TempDir
  static File dir;

  @BeforeAll
  static void settingsInTheTestFolder()
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
  }

  /** A one-day storm of the given exceedence over a tiny area, computed; its total and peak. */
  private static double[] computeStorm(String name, double exceedence, boolean fromAnnual)
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject(name, dir.getPath(), "");
    assertEquals(0, manager.addProject());
    OneSubbasinProject.addRun(project);
    MeteorologyManager met = project.openMet("Met 1");
    met.setPrecipMethod(PrecipMethod.FREQUENCY);
    // The controller is fetched only after the method is set to frequency, because it is cast to
    // the frequency storm type.
    FreqBasedHypStormMethod storm = (FreqBasedHypStormMethod) met.getPrecipController();
    storm.setExceedence(new HecDouble(exceedence));
    storm.setConvertFromAnnual(fromAnnual);
    // A storm area near zero leaves the point depths all but unreduced.
    storm.setStormSize(new HecDouble(0.01));
    // 1440 minutes is one day, so with 60-minute steps the storm spans 24 hourly values.
    storm.setTotalDuration(new HecDouble(1440.0), true);
    storm.setTimeInterval(new HecDouble(60.0));
    storm.setPeakPercent(new HecDouble(50.0));
    // Eight cumulative depths for increasing durations: the test takes the last, 3.8, as the
    // one-day depth and the third, 1.5, as the one-hour depth.
    double[] depths = {0.4, 0.8, 1.5, 1.9, 2.2, 2.7, 3.2, 3.8};
    HecDoubleArray array = new HecDoubleArray();
    array.resize(depths.length, 0);
    for (int i = 0; i < depths.length; i++)
      array.set(i, depths[i]);
    storm.setDepths(array);

    // Run 1 is marked for compute, and compute(false) must then return 0.
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));

    String dssFile = project.runLog().findRun("Run 1").getDssFileName();
    HecDSSUtilities dss = new HecDSSUtilities();
    dss.setDSSFileName(dssFile);
    String[] pathnames = dss.getPathnameList(false);
    String precip = null;
    for (int i = 0; pathnames != null && i < pathnames.length; i++)
      if (pathnames[i].toUpperCase().split("/")[3].equals("PRECIP-INC"))
        precip = pathnames[i];
    // If no record matches, the failure message lists every pathname in the file.
    assertNotNull(precip, String.join(" ", pathnames == null ? new String[0] : pathnames));
    HecTimeSeries series = new HecTimeSeries(dssFile);
    series.setPathname(precip);
    // The window runs five days from 01Jan2000, so the sum takes in every value stored within that
    // span.
    series.setTimeWindow(new HecTime("01Jan2000 0000"), new HecTime("06Jan2000 0000"));
    TimeSeriesContainer values = new TimeSeriesContainer();
    series.read(values, false);
    double total = 0.0;
    double peak = 0.0;
    for (int i = 0; i < values.numberValues; i++)
    {
      // Undefined values are skipped so that missing markers never enter the total or the peak.
      if (Heclib.isDefined(values.values[i]))
      {
        total += values.values[i];
        // peak starts at 0, so a series with no defined values returns 0 for both the total and
        // the peak.
        peak = Math.max(peak, values.values[i]);
      }
    }
    manager.closeProject();
    // The result holds the total first and the peak second.
    return new double[] {total, peak};
  }

  @Test
  void aOneDayStormOverATinyAreaHoldsTheOneDayDepth()
  {
    double[] storm = computeStorm("Freq", 1.0, false);
    // The whole storm falls within the one-day duration and its volume is the one-day depth;
    // the most intense hour is the one-hour depth.
    assertEquals(3.8, storm[0], 0.01);
    assertEquals(1.5, storm[1], 0.01);
  }

  @Test
  void annualDepthsOfAHalfExceedenceStormAreRaisedToPartialDuration()
  {
    // The eight depths of a one-day storm, given as annual series, are each divided by 0.88.
    double[] storm = computeStorm("Annual", 50.0, true);
    // Under conversion the 3.8 one-day depth becomes 3.8 / 0.88, about 4.32.
    assertEquals(3.8 / 0.88, storm[0], 0.01);
    // The one-hour depth of 1.5 becomes 1.5 / 0.88, about 1.70.
    assertEquals(1.5 / 0.88, storm[1], 0.01);
  }
}
