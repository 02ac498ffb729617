/*
 * Optimization trials run end to end on small projects, and their results are checked. Cases are
 * observed flow taken from the project's own run, a gap in the observed record under a volume
 * objective, the sample project's reach against a typed gage, a bounded recession baseflow
 * parameter, and a trial reopened after its basin changed unit system. Each test creates or unzips
 * a project under the shared temporary folder, sets a flow gage on the element, creates Trial 1
 * with a time window, adds parameters and calls ComputeOptimizerTask, which must return 0.
 */
package hms.model.project.optimizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecPairedData;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.io.TimeSeriesContainer;

import hms.async.ComputeOptimizerTask;
import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.BoundedRecessionBaseflow;
import hms.model.basin.transform.ScsTransform;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.util.NameUtil;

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
    // The settings folder is set in a static method run before all tests, ahead of every
    // ProjectManager constructed here.
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
  }

  @Test
  void aComputedTrialMovesTheParameterTowardTheObservedFlow()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Trials", dir.getPath(), "");
    manager.addProject();
    OneSubbasinProject.addRun(project);

    // The observed hydrograph is the run's outflow with a lag of 30 minutes, hourly over the
    // control window, in the gage's units (those of the project).
    BasinModel subbasin = (BasinModel) project.basin().getElement("Sub 1");
    ((ScsTransform) subbasin.getTransform()).setTlag(new HecDouble(30.0));
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));
    // The outflow of Sub 1 is read from the run's DSS file under the OUTFLOW 1HOUR path for Run 1;
    // the path parts are in upper case.
    HecTimeSeries outflow = new HecTimeSeries(project.runLog().findRun("Run 1").getDssFileName());
    outflow.setPathname("//SUB 1/OUTFLOW//1HOUR/RUN:RUN 1/");
    TimeSeriesContainer computed = new TimeSeriesContainer();
    outflow.read(computed, false);
    ((ScsTransform) subbasin.getTransform()).setTlag(new HecDouble(60.0));
    TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().createGage("Obs", "", TimeSeriesGageType.FLOW_GAGE);
    assertNotNull(gage);
    HecDoubleArray data = new HecDoubleArray();
    // The gage array is sized to the computed series and copied value by value, so the observed
    // flow has the same hourly values as the run.
    data.resize(computed.numberValues, 0);
    for (int i = 0; i < computed.numberValues; i++)
      data.set(i, computed.values[i]);
    HecTime start = new HecTime("01Jan2000 0000");
    HecTime end = new HecTime("06Jan2000 0000");
    assertEquals(0, gage.setValues(start, end, 60, data));
    subbasin.setFlowGage("Obs");

    TrialManager trials = project.basinOptimizerManager();
    OptimizerTrial trial = trials.createTrial("Trial 1", "Basin 1", "Met 1", "Sub 1");
    assertNotNull(trial);
    trial.setSimStart(start);
    trial.setSimEnd(end);
    trial.setSimInterval(60);
    // loadOptimizer(true) returns the trial's optimizer. The initial lag is read before the
    // compute so the optimized value can be compared with it afterwards.
    Optimizer optimizer = trial.loadOptimizer(true);
    assertNotNull(optimizer);
    OptimizerParameter lag = optimizer.addParameter("Sub 1", "Lag", false);
    assertNotNull(lag);
    double initial = lag.getInitialValue().value();

    assertEquals(0, new ComputeOptimizerTask("Trial 1", false).call());

    // The search shortens the lag from its initial value toward the observed flow's.
    assertTrue(lag.getOptimizedValue().isDefined());
    assertTrue(lag.getOptimizedValue().value() < initial);
    manager.closeProject();
  }

  @Test
  void aVolumeErrorTrialComputesWhenTheObservedFlowMissesAnHour()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Volume", dir.getPath(), "");
    manager.addProject();
    OneSubbasinProject.addRun(project);
    TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().createGage("Gap", "", TimeSeriesGageType.FLOW_GAGE);
    HecDoubleArray data = new HecDoubleArray();
    // 121 hourly values span 01Jan 0000 to 06Jan 0000 inclusive (5 x 24 + 1). They form a peak of
    // 200 over a base of 1 at hour 24 with width 8: i = 24 gives 201, and i = 32 gives 1 + 200/e,
    // about 74.6.
    data.resize(121, 0);
    for (int i = 0; i < 121; i++)
      data.set(i, 1 + 200 * Math.exp(-Math.pow((i - 24) / 8.0, 2)));
    // Index 30 becomes UNDEFINED_DOUBLE, one missing hour six hours after the peak, on the falling
    // limb.
    data.set(30, Heclib.UNDEFINED_DOUBLE);
    HecTime start = new HecTime("01Jan2000 0000");
    HecTime end = new HecTime("06Jan2000 0000");
    assertEquals(0, gage.setValues(start, end, 60, data));
    ((BasinModel) project.basin().getElement("Sub 1")).setFlowGage("Gap");
    OptimizerTrial trial = project.basinOptimizerManager().createTrial("Trial 1", "Basin 1", "Met 1", "Sub 1");
    trial.setSimStart(start);
    trial.setSimEnd(end);
    trial.setSimInterval(60);
    Optimizer optimizer = trial.loadOptimizer(true);
    // The volume objective is chosen before the lag parameter is added, and the compute must still
    // return 0 with the gap in place.
    optimizer.setObjectiveFunction(ObjectiveFunctionType.PERCENT_ERROR_VOLUME);
    OptimizerParameter lag = optimizer.addParameter("Sub 1", "Lag", false);
    assertNotNull(lag);

    // The hour after the missing one is skipped too, so the objective stays a percent error.
    assertEquals(0, new ComputeOptimizerTask("Trial 1", false).call());
    assertTrue(lag.getOptimizedValue().isDefined());
    manager.closeProject();
  }

  @Test
  void theSamplesTrialComparesItsReachWithAGageTypedInCfsInTheGagesUnitsAndLowersTheObjective() throws Exception
  {
    NameUtil.unzip(NameUtil.findProgramFile("samples.zip"), dir);
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.openProject("Sample", new File(dir, "Sample").getPath(), null, null);
    assertEquals(0, manager.addProject());

    // A discharge gage of the English sample, typed in CFS: 73 hourly values, peak 4293.2.
    TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().createGage("Outlet Gage", "", TimeSeriesGageType.FLOW_GAGE);
    HecDoubleArray flows = new HecDoubleArray();
    flows.resize(73, 0);
    // Indices 0 to 50 stay 0, and a rise follows. At i = 67, (67 - 50) / 17 = 1, so the value is
    // round(42932 x 1 x e^0) / 10 = 4293.2, the peak, at 03Jan 1900. The 73 values cover three
    // days hourly (3 x 24 + 1).
    for (int i = 51; i < 73; i++)
      flows.set(i, Math.round(42932.0 * Math.pow((i - 50) / 17.0, 3) * Math.exp(3 * (1 - (i - 50) / 17.0))) / 10.0);
    HecTime start = new HecTime("01Jan2000 0000");
    HecTime end = new HecTime("04Jan2000 0000");
    assertEquals(0, gage.setValues(start, end, 60, flows));
    // setFlowGage must return 0 when Reach 1 of the unzipped sample's Basin 1 takes the gage.
    assertEquals(0, ((BasinElement3) project.openBasin("Basin 1").getElement("Reach 1")).setFlowGage("Outlet Gage"));
    OptimizerTrial trial = project.basinOptimizerManager().createTrial("Trial 1", "Basin 1", "Met 1", "Reach 1");
    trial.setSimStart(start);
    trial.setSimEnd(end);
    Optimizer optimizer = trial.loadOptimizer(true);
    // Lag parameters are added on the elements Upper and Lower, and the observed flow is compared
    // at Reach 1.
    assertNotNull(optimizer.addParameter("Upper", "Lag", false));
    assertNotNull(optimizer.addParameter("Lower", "Lag", false));

    assertEquals(0, new ComputeOptimizerTask("Trial 1", false).call());

    // The observed record holds the gage's values as typed (it read them 35.31 times too large).
    HecTimeSeries observed = new HecTimeSeries(trial.getDssFileName());
    observed.setPathname("//REACH 1/FLOW-OBSERVED//1HOUR/OPT:TRIAL 1/");
    TimeSeriesContainer values = new TimeSeriesContainer();
    observed.read(values, false);
    // Index 67 holds the typed peak. A match within 1e-6 shows the gage value written as typed,
    // with no unit factor applied.
    assertEquals(4293.2, values.values[67], 1e-6);
    // The search's objective by iteration, written for the Objective Function Graph, goes down.
    HecDoubleArray iterations = new HecDoubleArray();
    HecDoubleArray objective = new HecDoubleArray();
    // The paired data record is read into iteration numbers and objective values. At least two
    // points are required, and the last objective must be below the first.
    HecPairedData history = optimizer.createObjectiveDataPair();
    history.read(iterations, objective);
    assertTrue(objective.numberElements() > 1);
    assertTrue(objective.element(objective.numberElements() - 1).value() < objective.element(0).value());
    manager.closeProject();
  }

  @Test
  void aBoundedRecessionTrialOffersItsRecessionFactorOnceAndOptimizesIt()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Bounded", dir.getPath(), "");
    manager.addProject();
    OneSubbasinProject.addRun(project);
    BasinModel subbasin = (BasinModel) project.basin().getElement("Sub 1");
    // setBaseflowMethod returns the new method, cast here. The initial baseflow of 2 equals the
    // base of the observed series, and 0.9 is the recession factor the search starts from.
    BoundedRecessionBaseflow baseflow = (BoundedRecessionBaseflow) subbasin.setBaseflowMethod(BaseflowMethod.BOUNDED_RECESSION);
    baseflow.setInitialBaseflowValue(new HecDouble(2.0));
    baseflow.setRecessionFactorValue(new HecDouble(0.9));
    for (int month = 0; month < 12; month++)
      baseflow.setValue(new HecDouble(100.0), month);
    TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().createGage("Recess", "", TimeSeriesGageType.FLOW_GAGE);
    HecDoubleArray data = new HecDoubleArray();
    data.resize(121, 0);
    // The observed flow has a base of 2 with a peak of 200 at hour 24, over the same 121 hourly
    // steps as the volume test.
    for (int i = 0; i < 121; i++)
      data.set(i, 2 + 200 * Math.exp(-Math.pow((i - 24) / 8.0, 2)));
    HecTime start = new HecTime("01Jan2000 0000");
    HecTime end = new HecTime("06Jan2000 0000");
    assertEquals(0, gage.setValues(start, end, 60, data));
    subbasin.setFlowGage("Recess");
    OptimizerTrial trial = project.basinOptimizerManager().createTrial("Trial 1", "Basin 1", "Met 1", "Sub 1");
    trial.setSimStart(start);
    trial.setSimEnd(end);
    Optimizer optimizer = trial.loadOptimizer(true);

    // The trial's editor offers the initial baseflow and the recession factor (the initial baseflow
    // twice, and no recession factor, before) and takes the one chosen as it offers it.
    assertEquals(1, java.util.Collections.frequency(optimizer.getParameterElements("Sub 1"), "Bounded Recession - Initial Baseflow"));
    // addParameter(null, null, true) makes a blank parameter, and setParameterElement then gives
    // it the element and the label. The label comes back shortened to Recession Factor, and its
    // initial value is the 0.9 set on the baseflow.
    OptimizerParameter factor = optimizer.addParameter(null, null, true);
    optimizer.setParameterElement(factor, "Sub 1", "Bounded Recession - Recession Factor", true);
    assertEquals("Recession Factor", factor.getParameterLabel());
    assertEquals(0.9, factor.getInitialValue().value(), 1e-9);

    assertEquals(0, new ComputeOptimizerTask("Trial 1", false).call());
    assertTrue(factor.getOptimizedValue().value() < 0.9);
    manager.closeProject();
  }

  @Test
  void aTrialSavedInTheOtherUnitSystemConvertsItsSubbasinAndKeepsItsTimeStep()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Units", dir.getPath(), "");
    manager.addProject();
    OneSubbasinProject.addRun(project);
    // The trial is created and its optimizer loaded before the first save, while the basin still
    // has its starting unit system.
    project.basinOptimizerManager().createTrial("Trial 1", "Basin 1", "Met 1", "Sub 1").loadOptimizer(true);
    project.saveAll();
    // The basin model goes to SI after the trial was saved in English.
    project.basin().setUnitSystem(2);
    project.saveAll();
    manager.closeProject();
    Project reopened = manager.openProject(new File(new File(dir, "Units"), "Units.hms"), null);
    manager.addProject();
    // After reopening, the trial's first component is its subbasin. It must report unit system 1,
    // an area of 10 within 1e-3 and a time step of 0.
    Optimizer optimizer = reopened.basinOptimizerManager().findTrial("Trial 1").loadOptimizer(true);
    BasinElement3 subbasin = (BasinElement3) optimizer.getComponents().get(0);
    assertEquals(1, subbasin.getUnitSystem());
    assertEquals(10.0, subbasin.getArea().getValue().value(), 1e-3);
    assertEquals(0, subbasin.getTimeStep());
    manager.closeProject();
  }
}
