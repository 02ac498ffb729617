/*
 * Stores two separate three-hour windows of hourly incremental precipitation in one gage and then
 * switches the gage to cumulative. It checks that the gage's DSS series moved to the cumulative C
 * part and that each window still reads back its own hourly value. The windows are weeks apart, so
 * the conversion has to handle a gap between stored blocks.
 */
package hms.model.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.met.freqhypstorm.MetEvent;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TimeSeriesGageTest
{
  @TempDir
  static File dir;

  @BeforeAll
  static void settingsInTheTestFolder()
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
  }

  @Test
  void aPrecipGageConvertedToCumulativeKeepsEveryWindow()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Gages", dir.getPath(), "");
    // A return of 0 from addProject is taken as success before the gage manager is used.
    assertEquals(0, manager.addProject());
    TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().createGage("Rain", "", TimeSeriesGageType.PRECIP_GAGE);
    String[][] windows = { { "01Jan2000 0000", "01Jan2000 0300" }, { "05Feb2000 0000", "05Feb2000 0300" } };
    HecDoubleArray rain = new HecDoubleArray();
    rain.resize(3, 0);
    for (int w = 0; w < 2; w++)
    {
      for (int i = 0; i < 3; i++)
        rain.set(i, w + 1.0);
      HecTime first = new HecTime(windows[w][0]);
      // The data starts one hour after the window start, so the three hourly values fall at 0100,
      // 0200 and 0300 and end on the window end.
      first.addMinutes(60);
      assertEquals(0, gage.setValues(first, new HecTime(windows[w][1]), 60, rain));
    }

    gage.setPrecipType(MetEvent.CUMULATIVE, true);

    assertEquals(DataSettings.precipCumulativePart(), gage.getDssSeries().cPart());
    for (int w = 0; w < 2; w++)
    {
      doubleArrayContainer values = new doubleArrayContainer();
      gage.readValues(new HecTime(windows[w][0]), new HecTime(windows[w][1]), 60, 1, 0, values);
      // Reading 0000 to 0300 at 60 minutes gives four slots, and index 3 is the 0300 value, the
      // last hour of the window.
      assertEquals(w + 1.0, values.array[3], 1e-9, "window " + (w + 1));
    }
    manager.closeProject();
  }
}
