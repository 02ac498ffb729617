package hms.model.project.optimizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.async.ComputeOptimizerTask;
import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TrialComputeTest
{
  @TempDir
  static File dir;

  @BeforeAll
  static void settingsInTheTestFolder()
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
  }

  @Test
  void aComputedTrialMovesTheParameterTowardTheObservedFlow()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Trials", dir.getPath(), "");
    manager.addProject();
    OneSubbasinProject.addRun(project);

    // An observed hydrograph of hourly values over the control window.
    TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().createGage("Obs", "", TimeSeriesGageType.FLOW_GAGE);
    assertNotNull(gage);
    int count = 5 * 24 + 1;
    HecDoubleArray data = new HecDoubleArray();
    data.resize(count, 0);
    for (int i = 0; i < count; i++)
      data.set(i, 3.0 * Math.exp(-Math.pow((i - 60) / 12.0, 2)));
    HecTime start = new HecTime("01Jan2000 0000");
    HecTime end = new HecTime(start);
    end.addMinutes(60 * (count - 1));
    assertEquals(0, gage.setValues(start, end, 60, data));
    BasinElement3 subbasin = project.basin().getElement("Sub 1");
    subbasin.setFlowGage("Obs");

    TrialManager trials = project.basinOptimizerManager();
    OptimizerTrial trial = trials.createTrial("Trial 1", "Basin 1", "Met 1", "Sub 1");
    assertNotNull(trial);
    trial.setSimStart(start);
    trial.setSimEnd(end);
    trial.setSimInterval(60);
    Optimizer optimizer = trial.loadOptimizer(true);
    assertNotNull(optimizer);
    OptimizerParameter lag = optimizer.addParameter("Sub 1", "Lag", false);
    assertNotNull(lag);
    double initial = lag.getInitialValue().value();

    assertEquals(0, new ComputeOptimizerTask("Trial 1", false).call());

    // The search shortens the lag from its initial value, which lowers the objective function.
    assertTrue(lag.getOptimizedValue().isDefined());
    assertTrue(lag.getOptimizedValue().value() < initial);
    manager.closeProject();
  }
}
