/*
 * Creates a project with a run and adds a forecast alternative that names a basin model, a met
 * model, three dates and an interval. It saves and closes the project, reopens it from its .hms
 * file, and checks that the alternative is found by name with the same models, interval and times.
 * Because the project is closed first, the values can only come from what the save wrote.
 */
package hms.model.forecast;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.ProjectManager;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ForecastAlternativeFileTest
{
  @TempDir
  static File dir;

  @BeforeAll
  static void settingsInTheTestFolder()
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
  }

  @Test
  void aSavedAlternativeIsReadBackWhenTheProjectOpens()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Fcst", dir.getPath(), "");
    // A return of 0 from addProject is taken as success, here and again after the reopen.
    assertEquals(0, manager.addProject());
    // The run supplies the Basin 1 and Met 1 models that the alternative names below.
    OneSubbasinProject.addRun(project);
    ForecastManager forecasts = project.getForecastManager();
    ForecastAlternative alternative = forecasts.createAlternative("Forecast 1");
    alternative.setBasinModelName("Basin 1");
    alternative.setMetModelName("Met 1");
    alternative.setStartDate("01Jan2000");
    alternative.setForecastDate("02Jan2000");
    alternative.setEndDate("03Jan2000");
    alternative.setTimeInterval(60);
    assertEquals(true, forecasts.addAlternative(alternative));
    // saveAll must return 0 before the project is closed, since the reopened project is read back
    // from its files.
    assertEquals(0, project.saveAll());
    manager.closeProject();

    // The project file sits in a folder named after the project, under the directory passed to
    // createProject.
    Project reopened = manager.openProject(new File(new File(dir, "Fcst"), "Fcst.hms"), null);
    assertNotNull(reopened);
    assertEquals(0, manager.addProject());
    ForecastAlternative read = reopened.getForecastManager().findAlternative("Forecast 1");
    assertNotNull(read);
    assertEquals("Basin 1", read.getBasinModelName());
    assertEquals("Met 1", read.getMetModelName());
    assertEquals(60, read.getTimeInterval());
    // The times are compared by numeric value, so the start, forecast and end dates set as strings
    // must give the same instants after the reopen.
    assertEquals(alternative.getStartTime().value(), read.getStartTime().value());
    assertEquals(alternative.getForecastTime().value(), read.getForecastTime().value());
    assertEquals(alternative.getEndTime().value(), read.getEndTime().value());
    manager.closeProject();
  }
}
