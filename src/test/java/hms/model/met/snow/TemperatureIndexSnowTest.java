/*
 * Temperature index snow is checked on a fresh one-subbasin project for each test. The tests check
 * which gage's elevation the air temperature series carries, how a gridded cell's state loads
 * saved records and initializes, and whether the subbasin reports data for a series by name. The
 * settings folder is set once before all tests. A project is created before each test and closed
 * after it, so every test starts with Sub 1 and one run.
 */
package hms.model.met.snow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.BasinCell;
import hms.model.data.DataManager;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetSubbasin;
import hms.util.ParameterRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Temperature index snow of a subbasin: its gage and the starting states of its cells. */
class TemperatureIndexSnowTest
{
  @TempDir
  static File dir;

  ProjectManager manager;
  Project project;

  @BeforeAll
  static void settingsInTheTestFolder()
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
  }

  @BeforeEach
  void openProject()
  {
    manager = new ProjectManager(false);
    // The nanoTime suffix keeps project names apart, because all tests share one static temporary
    // directory and each creates a new project in it.
    project = manager.createProject("Snow " + System.nanoTime(), dir.getPath(), "");
    assertEquals(0, manager.addProject());
    OneSubbasinProject.addRun(project);
  }

  @AfterEach
  void closeProject()
  {
    manager.closeProject();
  }

  @Test
  void anotherTemperatureGageGivesItsOwnElevationToTheLapse()
  {
    // Two temperature gages with elevations of 100 and 900 make the switch visible: after each
    // setTemperatureGage, the series value equals the chosen gage's elevation.
    DataManager.getTimeSeriesGageManager().createGage("Low", "", TimeSeriesGageType.TEMPERATURE_GAGE)
      .setElevationValue(new HecDouble(100.0));
    DataManager.getTimeSeriesGageManager().createGage("High", "", TimeSeriesGageType.TEMPERATURE_GAGE)
      .setElevationValue(new HecDouble(900.0));
    project.met().setSnowMethod(SnowMethod.TEMPERATURE_INDEX);
    TemperatureIndexSnow snow = (TemperatureIndexSnow) project.met().getSubbasin("Sub 1").getSnow();
    snow.setTemperatureGage("Low");
    assertEquals(100.0, snow.getAirTemperatureAverSeries().value(), 1.0e-9);
    snow.setTemperatureGage("High");
    assertEquals(900.0, snow.getAirTemperatureAverSeries().value(), 1.0e-9);
  }

  @Test
  void aGridCellStartsFromTheStatesOfItsSavedState()
  {
    project.met().setSnowMethod(SnowMethod.GRIDDED_TEMPERATURE_INDEX);
    GriddedComputation snow = (GriddedComputation) project.met().getSubbasin("Sub 1").getSnow();
    BasinCell cell = new BasinCell(0, 0, 1.0, 1.0);
    // bindSnowMethod must return 0. It leaves the cell with a snow state that is cast next to the
    // gridded temperature index type.
    assertEquals(0, cell.bindSnowMethod(snow));
    GridCellTemperatureIndex state = (GridCellTemperatureIndex) cell.getSnowState();
    // Each pair is a record name and its value. The list ends with EndGridCellSnow and an empty
    // value, and the raw List is filled with ParameterRecord objects for loadValues.
    String[][] saved = {{"Interception", "1"}, {"ColdContent", "2"}, {"ColdContentATI", "-3"}, {"LiquidWater", "4"},
      {"MeltRateATI", "5"}, {"SWE", "6"}, {"EndGridCellSnow", ""}};
    List records = new ArrayList();
    for (String[] record : saved)
      records.add(new ParameterRecord(record[0], record[1]));
    state.loadValues(records);
    // initializeState(true) runs after loading. With interception saved as 1, the other depths of
    // 2, 4 and 6 must come out at 2, 4 and 6 times the resulting interception. ColdContentATI and
    // MeltRateATI are loaded but not checked.
    assertEquals(0, state.initializeState(true));
    // The four depths keep their proportions, whatever units the pack holds them in.
    double interception = state.getInterception();
    assertTrue(interception > 0.0);
    assertEquals(2.0 * interception, state.getColdContent(), 1.0e-9);
    assertEquals(4.0 * interception, state.getLiquidWater(), 1.0e-9);
    assertEquals(6.0 * interception, state.getSwe(), 1.0e-9);
  }

  @Test
  void aSubbasinHasNoDataAtATimeForASeriesItDoesNotHold()
  {
    project.met().setSnowMethod(SnowMethod.TEMPERATURE_INDEX);
    MetSubbasin subbasin = project.met().getSubbasin("Sub 1");
    // The F part of the first series from getAllSeries gives a name that the subbasin's snow
    // holds. It is set against a name no series has.
    String series = ((HmsTimeSeries) subbasin.getSnow().getAllSeries().get(0)).fPart();
    HecTime time = new HecTime("01Jan2000 0000");
    assertTrue(subbasin.hasDataAt(time, series));
    assertFalse(subbasin.hasDataAt(time, "No Such Series"));
  }
}
