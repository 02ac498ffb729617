/*
 * Two trial checks on a one-subbasin project. In the first, RunOptimizerTask adds a blank
 * parameter only to the trial it names, and ComputeOptimizerTask refuses a trial with no time
 * window and leaves it unoptimized; the parameter and time window then survive a save and reopen.
 * In the second, a flow gage set on the subbasin after its trial was made is used when the trial
 * computes. Each test first sets its settings folder under its own temporary directory.
 */
package hms.model.project.optimizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.async.ComputeOptimizerTask;
import hms.async.RunOptimizerTask;
import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TrialTasksTest
{
  @TempDir
  File dir;

  @Test
  void addParameterAddsABlankParameterAndATrialWithoutATimeWindowIsRefused()
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Trials", dir.getPath(), "");
    assertEquals(0, manager.addProject());
    OneSubbasinProject.addRun(project);
    TrialManager trials = project.basinOptimizerManager();
    // Both trials share the basin, met and element, so only the parameter count of each shows
    // which trial the task acted on.
    assertNotNull(trials.createTrial("Trial 1", "Basin 1", "Met 1", "Sub 1"));
    assertNotNull(trials.createTrial("Trial 2", "Basin 1", "Met 1", "Sub 1"));

    // The trial popup's Add Parameter adds a parameter to the trial named, not the current one.
    assertEquals(Integer.valueOf(0), new RunOptimizerTask("Trial 1").call());
    assertEquals(1, trials.findByName("Trial 1").loadOptimizer(true).getParameterList().size());
    assertEquals(0, trials.findByName("Trial 2").loadOptimizer(true).getParameterList().size());

    // Without its time window the trial is refused before any storm is computed.
    assertNotEquals(Integer.valueOf(0), new ComputeOptimizerTask("Trial 1", false).call());
    OptimizerTrial trial = trials.findByName("Trial 1");
    assertEquals(false, trial.getLastOptimized().isDefined());

    trial.setSimStart(new HecTime("01Jan2000 0000"));
    trial.setSimEnd(new HecTime("06Jan2000 0000"));
    // saveAll must return 0 once the window is set. Reopening by name and folder must give back
    // the one parameter and the start time value.
    assertEquals(0, project.saveAll());
    manager.closeProject();
    project = manager.openProject("Trials", new File(dir, "Trials").getPath(), null, null);
    assertEquals(0, manager.addProject());
    trial = project.basinOptimizerManager().findByName("Trial 1");
    assertEquals(1, trial.loadOptimizer(true).getParameterList().size());
    assertEquals(new HecTime("01Jan2000 0000").value(), trial.getSimStart().value());
    manager.closeProject();
  }

  @Test
  void aGageGivenToTheElementAfterItsTrialWasMadeIsTheTrialsObservedFlow()
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Gaged", dir.getPath(), "");
    assertEquals(0, manager.addProject());
    OneSubbasinProject.addRun(project);
    OptimizerTrial trial = project.basinOptimizerManager().createTrial("Trial 1", "Basin 1", "Met 1", "Sub 1");
    trial.setSimStart(new HecTime("01Jan2000 0000"));
    trial.setSimEnd(new HecTime("03Jan2000 0000"));
    // The Initial Loss parameter is added while Sub 1 has no flow gage, so the gage arrives only
    // after the trial and its parameter exist.
    trial.loadOptimizer(true).addParameter("Sub 1", "Initial Loss", false);
    TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().createGage("Obs", "", TimeSeriesGageType.FLOW_GAGE);
    HecDoubleArray flows = new HecDoubleArray();
    flows.resize(49, 0);
    // 49 hourly values span 01Jan 0000 to 03Jan 0000 inclusive (2 x 24 + 1), rising linearly from
    // 1 to 49 to match the trial's window.
    for (int i = 0; i < 49; i++)
      flows.set(i, 1.0 + i);
    assertEquals(0, gage.setValues(new HecTime("01Jan2000 0000"), new HecTime("03Jan2000 0000"), 60, flows));
    assertEquals(0, ((BasinElement3) project.basin().getElement("Sub 1")).setFlowGage("Obs"));

    // The trial computes against the gage (it stopped with 10775 'not flow gage' before a reopen).
    assertEquals(Integer.valueOf(0), new ComputeOptimizerTask("Trial 1", false).call());
    // A defined getLastOptimized after a 0 return shows that the compute ran through and recorded
    // its time.
    assertEquals(true, trial.getLastOptimized().isDefined());
    manager.closeProject();
  }
}
