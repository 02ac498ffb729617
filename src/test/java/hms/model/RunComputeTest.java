/*
 * Builds small projects and drives Project.setCompute and compute, then checks either the DSS
 * output or that two threads working on one project both finish. A run is chosen with setCompute
 * and then computed; both return 0 on success. Each lock test parks one thread inside an observer
 * callback with a CountDownLatch, starts a second call on another thread, then releases the first
 * and gives each thread ten seconds. The threads are daemons, so a hang fails the assertion
 * without keeping the JVM alive.
 */
package hms.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.util.HecDouble;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.InitialConstantLoss;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.freqhypstorm.StandardProjectStormMethod;
import hms.model.met.freqhypstorm.ThiessenPrecip;
import hms.model.project.ComponentType;
import hms.model.project.ControlModel;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RunComputeTest
{
  @TempDir
  static File dir;

  @BeforeAll
  static void settingsInTheTestFolder()
  {
    // Set before any manager exists, so the program's settings go into the temporary folder.
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
  }

  @Test
  void aComputedRunWritesTheSubbasinOutflow()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Tenk", dir.getPath(), "");
    assertNotNull(project);
    assertEquals(0, manager.addProject());
    Basin basin = project.createNewBasin("Tenk 1", "", false);
    BasinElement subbasin = basin.addComponent("Sub 1", ComponentType.SUB_BASIN);
    assertNotNull(subbasin);
    subbasin.setAreaValue(new HecDouble(10.0));
    // The element returned by addComponent is cast to BasinModel to reach the loss and transform
    // setters.
    BasinModel model = (BasinModel) subbasin;
    // setLoss1Method returns the new method object, which the cast assumes has the requested type;
    // the transform on the next line is set the same way.
    InitialConstantLoss loss = (InitialConstantLoss) model.setLoss1Method(LossRateMethod.INITIAL_CONSTANT);
    loss.setInitialLoss(new HecDouble(0.5));
    loss.setConstantRate(new HecDouble(0.1));
    ((ScsTransform) model.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setTlag(new HecDouble(60.0));
    MeteorologyManager met = project.createNewMet("Met 1", "", false);
    assertNotNull(met);
    // A met model computes for the basin models it includes.
    met.setBasinModelIncluded("Tenk 1", true);
    met.setPrecipMethod(PrecipMethod.STANDARD_STORM);
    StandardProjectStormMethod storm = (StandardProjectStormMethod) met.getPrecipController();
    storm.setIndexPrecip(new HecDouble(10.0));
    storm.setStormSize(new HecDouble(10.0));
    ((ThiessenPrecip) met.findElement("Sub 1").getPrecipitation()).setFactor(new HecDouble(1.0));
    ControlModel control = project.createNewControl("Day 1", "", false);
    control.setStartDate("01Jan2000");
    control.setStartTimeOfDay("00:00");
    // A standard project storm lasts four days.
    control.setEndDate("06Jan2000");
    control.setEndTimeOfDay("00:00");
    control.setInterval(60);
    project.addRun("Run 1", "", "Tenk 1", "Met 1", "Day 1");

    // Chooses "Run 1" with a flag of 1; compute then works on the chosen run.
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));

    HecDSSUtilities dss = new HecDSSUtilities();
    dss.setDSSFileName(project.runLog().findRun("Run 1").getDssFileName());
    String[] pathnames = dss.getPathnameList(false);
    boolean outflow = false;
    // DSS pathnames have the parts /A/B/C/D/E/F/, so an empty A part, "SUB 1" as B and "FLOW" as C
    // pick the subbasin's outflow. Upper-casing makes the match ignore case, and a null list
    // leaves outflow false.
    for (int i = 0; pathnames != null && i < pathnames.length; i++)
      outflow |= pathnames[i].toUpperCase().startsWith("//SUB 1/FLOW/");
    assertTrue(outflow);
    manager.closeProject();
  }

  @Test
  void aSourcesAnnualLoadKeepsTheRunsIntervalForItsSediment()
  {
    ProjectManager manager = oneRunProject("Source Load");
    Project project = manager.project();
    hms.model.basin.Source source = (hms.model.basin.Source) project.basin().addComponent("Src", ComponentType.SOURCE);
    // Sediment is switched on for the basin before the source's sediment method is chosen and the
    // run is computed.
    project.basin().setSedimentEnabled(true);
    // The source's method as a Sediment Method record of its basin file gives it.
    ((hms.model.basin.method.AnnualLoadSediment) source.setSedimentMethod(hms.model.basin.SourceSedimentMethod.ANNUAL_LOAD)).setAnnualLoad(525960.0);
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));
    // The hour of the run, in minutes (the English unit system's 1 without the mend).
    assertEquals(60, source.getSedimentData().getInterval());
    manager.closeProject();
  }

  /** A manager whose project, made as New Project does, has one subbasin and a run. */
  private static ProjectManager oneRunProject(String name)
  {
    // Follows OneSubbasinProject.save up to adding the run, but leaves the project open and
    // unsaved so the caller can change it.
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject(name, dir.getPath(), "");
    manager.addProject();
    OneSubbasinProject.addRun(project);
    return manager;
  }

  @Test
  void aMetModelMadeByATaskWhileARunIsChosenLetsBothFinish() throws Exception
  {
    // A task makes a met model (createNewMet) while the event thread chooses a run whose met model
    // is not open (setCompute): each held the lock the other one asked for next.
    ProjectManager manager = oneRunProject("Locks");
    Project project = manager.project();
    project.saveAll();
    // Making Met 2 leaves Met 1, the met model of Run 1, closed, so the later setCompute has to
    // open it.
    project.createNewMet("Met 2", "", false);
    CountDownLatch closing = new CountDownLatch(1);
    CountDownLatch chosen = new CountDownLatch(1);
    // The callback runs inside the task's createNewMet when the current met model is closed. It
    // signals closing, then blocks until chosen is released, holding the task inside that call.
    new BasinObserver(project) {
      public void metClosed(MeteorologyManager met) {
        closing.countDown();
        try { chosen.await(); } catch (InterruptedException e) { }
      }
    };
    Thread task = new Thread(() -> project.createNewMet("Met 3", "", false));
    Thread choice = new Thread(() -> project.setCompute("Run 1", 1));
    task.setDaemon(true);
    choice.setDaemon(true);
    task.start();
    // Waits until the task is parked in the callback, so choice starts while the task is still
    // inside createNewMet.
    closing.await();
    choice.start();
    // Polls up to 500 times at 10 ms, about five seconds, for choice to block; if it never blocks,
    // the test goes on anyway.
    for (int i = 0; i < 500 && choice.getState() != Thread.State.WAITING; i++)
      Thread.sleep(10);
    // Releases the task; each thread should then be able to complete.
    chosen.countDown();
    task.join(10000);
    choice.join(10000);
    assertTrue(!task.isAlive() && !choice.isAlive(), "the task and the choice wait for each other");
    // After both finish, Run 1 is chosen and its own met model, Met 1, is the open one.
    assertEquals("Run 1", project.runData().getName());
    assertEquals("Met 1", project.met().name());
    manager.closeProject();
  }

  @Test
  void aTrialMadeByATaskWhileARunIsChosenLetsBothFinish() throws Exception
  {
    // A task makes a trial (createTrial, which selects it and reads the open basin) while the event
    // thread chooses a run (setCompute, which deselects the trial): each held the lock the other
    // one asked for next.
    ProjectManager manager = oneRunProject("TrialLocks");
    Project project = manager.project();
    project.setCompute("", 0);
    CountDownLatch adding = new CountDownLatch(1);
    CountDownLatch chosen = new CountDownLatch(1);
    // onModelAdded fires inside createTrial, so blocking there holds the task inside that call
    // while choice starts.
    new hms.model.project.optimizer.OptimizationModelListener(project.basinOptimizerManager()) {
      public void onModelAdded(hms.model.project.optimizer.OptimizerTrial trial) {
        adding.countDown();
        try { chosen.await(); } catch (InterruptedException e) { }
      }
    };
    Thread task = new Thread(() -> project.basinOptimizerManager().createTrial("Trial 1", "Basin 1", "Met 1", "Sub 1"));
    Thread choice = new Thread(() -> project.setCompute("Run 1", 1));
    task.setDaemon(true);
    choice.setDaemon(true);
    task.start();
    adding.await();
    choice.start();
    // Unlike the met test, this loop stops as soon as choice leaves RUNNABLE, so either BLOCKED or
    // WAITING counts.
    for (int i = 0; i < 500 && choice.getState() == Thread.State.RUNNABLE; i++)
      Thread.sleep(10);
    chosen.countDown();
    task.join(10000);
    choice.join(10000);
    assertTrue(!task.isAlive() && !choice.isAlive(), "the task and the choice wait for each other");
    assertEquals("Run 1", project.runData().getName());
    manager.closeProject();
  }

  @Test
  void theForecastManagerMadeWhileATaskHoldsTheModelsLetsBothFinish() throws Exception
  {
    // The window makes the reopened project's forecast manager on the event thread (its
    // alternatives read the open basin) while a task holding the models asks for the analysis
    // manager, as File > Open does: each held the lock the other one asked for next.
    ProjectManager manager = oneRunProject("Forecasts");
    Project saved = manager.project();
    // The saved alternative names Basin 1, so building the forecast manager after reopening has to
    // read that basin.
    hms.model.forecast.ForecastAlternative dusk = saved.getForecastManager().createAlternative("Dusk");
    dusk.setBasinModelName("Basin 1");
    saved.getForecastManager().addAlternative(dusk);
    saved.saveAll();
    manager.closeProject();
    // Reopened with an empty map rather than null; addProject then makes it the current project.
    Project project = manager.openProject(new File(saved.projectFileName()), new java.util.HashMap());
    manager.addProject();
    project.createNewMet("Met 2", "", false);
    Thread[] window = new Thread[1];
    CountDownLatch closing = new CountDownLatch(1);
    new BasinObserver(project) {
      public void metClosed(MeteorologyManager met) {
        closing.countDown();
        // Still inside the task's createNewMet, the callback waits up to about five seconds for
        // the window thread to block, then asks for the analysis manager, so the two calls overlap
        // as the comment above describes.
        for (int i = 0; i < 500 && window[0].getState() != Thread.State.WAITING; i++)
          try { Thread.sleep(10); } catch (InterruptedException e) { }
        project.getAnalysisManager();
      }
    };
    window[0] = new Thread(() -> project.getForecastManager());
    Thread task = new Thread(() -> project.createNewMet("Met 3", "", false));
    task.setDaemon(true);
    window[0].setDaemon(true);
    task.start();
    closing.await();
    window[0].start();
    task.join(10000);
    window[0].join(10000);
    assertTrue(!task.isAlive() && !window[0].isAlive(), "the window and the task wait for each other");
    // The alternative keeps its basin name through the save, the reopen and the concurrent
    // construction.
    assertEquals("Basin 1", project.getForecastManager().findAlternative("Dusk").getBasinModelName());
    manager.closeProject();
  }
}
