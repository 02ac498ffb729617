/*
 * Checks that a project's files survive a save, close and reopen through ProjectManager. Created
 * components and the run that links them come back. A project name already used in the folder is
 * refused regardless of letter case. Paired-data and gage files made read-only are still loaded,
 * but with saving turned off. All tests share one class-wide temporary folder, so each uses its
 * own project name, and the settings property is pointed into that folder before any manager is
 * built.
 */
package hms.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.heclib.util.HecDoubleArray;

import hms.model.data.DataManager;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.RunLogEntry;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectFilesTest
{
  @TempDir
  static File dir;

  @BeforeAll
  static void settingsInTheTestFolder()
  {
    // Runs before any ProjectManager is constructed, so the program's settings go under the
    // temporary folder rather than the user's own settings location.
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
  }

  @Test
  void savedComponentsComeBackWhenTheProjectIsReopened()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Castro", dir.getPath(), "Castro Valley");
    assertNotNull(project);
    // A return of 0 from addProject is taken as success; the same check follows each create or
    // open below.
    assertEquals(0, manager.addProject());
    assertNotNull(project.createNewBasin("Castro 1", "one subbasin", false));
    assertNotNull(project.createNewMet("Gage Weights", "", false));
    assertNotNull(project.createNewControl("Jan73", "", false));
    // The run refers to its basin, met and control by name, so those three are created before it
    // is added.
    project.addRun("Current", "", "Castro 1", "Gage Weights", "Jan73");
    project.saveAll();
    manager.closeProject();

    // The project file sits at folder/name/name.hms, here dir/Castro/Castro.hms.
    Project reopened = manager.openProject(new File(new File(dir, "Castro"), "Castro.hms"), null);
    assertNotNull(reopened);
    assertEquals(0, manager.addProject());
    assertEquals("Castro Valley", reopened.description());
    assertNotNull(reopened.getBasinInfo("Castro 1"));
    assertNotNull(reopened.getMetInfo("Gage Weights"));
    assertEquals(1, reopened.controlList().size());
    // Looked up as "current" though saved as "Current": the test expects run lookup to ignore
    // case.
    RunLogEntry run = reopened.runLog().findRun("current");
    assertNotNull(run);
    assertEquals("Castro 1", run.getBasinName());
    assertEquals("Gage Weights", run.getMetName());
    assertEquals("Jan73", run.getControlName());
    // The project list remembers the project by name.
    assertNotNull(manager.findProject("Castro"));
    manager.closeProject();
  }

  @Test
  void aTakenProjectNameIsRefused()
  {
    ProjectManager manager = new ProjectManager(false);
    assertNotNull(manager.createProject("Taken", dir.getPath(), ""));
    assertEquals(0, manager.addProject());
    manager.closeProject();
    // The lowercase "taken" collides with the closed project "Taken" in the same folder, so null
    // is expected even though no project is open.
    assertNull(manager.createProject("taken", dir.getPath(), ""));
  }

  @Test
  void aReadOnlyPairedDataFileIsReadWithSavingOff()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Rated", dir.getPath(), "");
    assertEquals(0, manager.addProject());
    PairedDataTable table = DataManager.getPairedDataManager().createTable("Channel", PairedDataType.STAGE_FLOW);
    table.writeData(new HecDoubleArray(new double[] {0.0, 10.0}), new HecDoubleArray(new double[] {0.0, 4000.0}));
    PairedDataStore.saveTable(table);
    DataManager.getTimeSeriesGageManager().createGage("Rain", "", TimeSeriesGageType.PRECIP_GAGE);
    project.saveAll();
    // The file paths are read before closeProject, while the data managers still belong to this
    // project.
    File file = new File(DataManager.getPairedDataManager().getFilePath());
    File gages = new File(DataManager.getTimeSeriesGageManager().getFilePath());
    manager.closeProject();
    // Both files are made read-only; the && fails the assertion if either permission change does
    // not take effect.
    assertTrue(file.setWritable(false) && gages.setWritable(false));
    // The super-user may write any file, so the case runs only for another user.
    assumeFalse(file.canWrite());
    manager.openProject(new File(new File(dir, "Rated"), "Rated.hms"), null);
    assertEquals(0, manager.addProject());
    // Finding the table after reopening shows the read-only file was still loaded; savePermitted
    // then reports false for both managers.
    assertNotNull(DataManager.getPairedDataManager().findTable("Channel", PairedDataType.STAGE_FLOW));
    assertFalse(DataManager.getPairedDataManager().savePermitted());
    assertNotNull(DataManager.getTimeSeriesGageManager().findGage("Rain", TimeSeriesGageType.PRECIP_GAGE));
    assertFalse(DataManager.getTimeSeriesGageManager().savePermitted());
    manager.closeProject();
  }
}
