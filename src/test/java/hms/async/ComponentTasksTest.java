/*
 * Runs the async component tasks directly through call() on the test thread. It creates, copies,
 * deletes and renames project parts, saves, closes and reopens the project, and checks that each
 * change survived. Every task must return 0, as the assertions require. The last steps check that
 * deleting a met model removes the runs that use it.
 */
package hms.async;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import hms.Hms;
import hms.NodeType;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.data.DataManager;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.RunLogEntry;
import hms.model.project.compute.AnalysisType;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ComponentTasksTest
{
  @TempDir
  File dir;

  @Test
  void createdCopiedAndRenamedComponentsComeBackWhenTheProjectIsReopened()
  {
    // Set before the engine is built, so its settings are written under the temporary folder.
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    // The tasks below reach the engine through Hms.hmsEngine, so it is built first.
    new Hms(true, true);
    ProjectManager manager = Hms.hmsEngine();
    assertEquals(0, new CreateProjectTask("Parts", dir.getPath(), "", 0).call());
    Project project = manager.project();
    assertEquals(0, new CreateDataTask(NodeType.BASIN_NODE, "Basin 1", "").call());
    assertEquals(0, new CreateDataTask(NodeType.MET_NODE, "Met 1", "").call());
    assertEquals(0, new CreateDataTask(NodeType.CONTROL_NODE, "Control 1", "").call());
    assertEquals(0, new CreateDataTask(NodeType.PRECIP_GAGE_NODE, "Gage 1", "").call());
    assertEquals(0, new CopyDataTask(NodeType.CONTROL_NODE, "Control 1", "Control 2", "copy").call());
    assertEquals(0, new CopyDataTask(NodeType.PRECIP_GAGE_NODE, "Gage 1", "Gage 2", "copy").call());
    assertEquals(0, new CreateDataTask(NodeType.STORAGE_OUTFLOW_NODE, "Table 1", "").call());
    assertEquals(0, new CopyDataTask(NodeType.STORAGE_OUTFLOW_NODE, "Table 1", "Table 2", "copy").call());
    // Deleting Table 1 leaves only its copy, Table 2; the reopened project expects exactly one
    // storage-outflow table.
    assertEquals(0, new DeleteGageCommand(NodeType.STORAGE_DIVERSION, "Table 1").call());
    AddRunTask addRun = new AddRunTask("Run 1", "Basin 1");
    addRun.setMeteorologyName("Met 1");
    addRun.setControlName("Control 1");
    assertEquals(0, addRun.call());
    // Run 1 becomes Run 2, and the reopened run log is searched under the new name.
    RenameRunTask renameRun = new RenameRunTask("Run 1");
    renameRun.setNewName("Run 2");
    renameRun.setComment("");
    assertEquals(0, renameRun.call());
    // A renamed met model and control stay the run's.
    assertEquals(0, project.renameMet("Met 1", "Met 2"));
    assertEquals(0, project.renameControl("Control 1", "Control 3"));
    // The trial refers to Met 2, the met model's name after the rename.
    assertNotNull(project.basinOptimizerManager().createTrial("Trial 1", "Basin 1", "Met 2", "Sub 1"));
    ForecastUpdateTask forecast = new ForecastUpdateTask("Forecast 1");
    forecast.setStartDate("Basin 1");
    forecast.setEndDate("Met 2");
    assertEquals(0, forecast.call());
    // The Compute tab's editor renames an analysis with this task.
    project.getAnalysisManager().createAnalysis("Storm 0", AnalysisType.DEPTH_AREA);
    // Renames the existing analysis "Storm 0" to "Storm 1"; the reopened project looks for Storm
    // 1.
    AnalysisCreateTask analysis = new AnalysisCreateTask("Storm 0", "Storm 1", AnalysisType.DEPTH_AREA);
    analysis.setDescription("");
    assertEquals(0, analysis.call());
    // Saving before the close writes the changes into the files that the reopen reads.
    assertEquals(0, new SaveProjectTask(project).call());
    manager.closeProject();

    Project reopened = manager.openProject("Parts", new File(dir, "Parts").getPath(), null, null);
    assertEquals(0, manager.addProject());
    // Control 3 is the renamed Control 1 and Control 2 is its copy, listed in that order.
    assertEquals("[Control 3, Control 2]", reopened.controlList().toString());
    // Gage 1 and its copy Gage 2.
    assertEquals(2, reopened.getGages(TimeSeriesGageType.PRECIP_GAGE).size());
    assertNotNull(DataManager.findPairedDataTable("Table 2", PairedDataType.STORAGE_OUTFLOW));
    assertEquals(1, DataManager.listPairedData(PairedDataType.STORAGE_OUTFLOW).size());
    RunLogEntry run = reopened.runLog().findRun("Run 2");
    assertEquals("Met 2", run.getMetName());
    assertEquals("Control 3", run.getControlName());
    assertNotNull(reopened.basinOptimizerManager().findTrialByName("Trial 1"));
    assertNotNull(reopened.getForecastManager().findAlternative("Forecast 1"));
    assertNotNull(reopened.getAnalysisManager().findAnalysis("Storm 1", AnalysisType.DEPTH_AREA, false));
    // Deleting a met model deletes the runs that use it.
    assertEquals(0, new CopyDataTask(NodeType.MET_NODE, "Met 2", "Met 3", "copy").call());
    // Run 2 uses Met 2 after the rename, so deleting Met 2 takes Run 2 with it.
    assertEquals(0, new DeleteGageCommand(NodeType.MET, "Met 2").call());
    assertNull(reopened.runLog().findRun("Run 2"));
    manager.close();
  }
}
