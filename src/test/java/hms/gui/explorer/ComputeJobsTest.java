package hms.gui.explorer;

import static hms.gui.explorer.EditorJobsTest.choose;
import static hms.gui.explorer.ExplorerJobsTest.allIn;
import static hms.gui.explorer.ExplorerJobsTest.explorer;
import static hms.gui.explorer.ExplorerJobsTest.explorerFailures;
import static hms.gui.explorer.ExplorerJobsTest.find;
import static hms.gui.explorer.ExplorerJobsTest.frame;
import static hms.gui.explorer.ExplorerJobsTest.newProject;
import static hms.gui.explorer.ExplorerJobsTest.reopen;
import static hms.gui.explorer.ExplorerJobsTest.select;
import static hms.gui.explorer.ExplorerJobsTest.showing;
import static hms.gui.explorer.ExplorerJobsTest.sync;
import static hms.gui.explorer.ExplorerJobsTest.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import hec.heclib.util.HecDoubleArray;

import hms.ResourceLoader;
import hms.gui.deptharea.MessageViewDialog;
import hms.gui.deptharea.RunLogDialog;
import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.basin.ReservoirElement;
import hms.model.basin.SourceFlowMethod;
import hms.model.basin.hydraulics.CulvertHydraulics;
import hms.model.basin.hydraulics.HydraulicType;
import hms.model.basin.hydraulics.Orifice;
import hms.model.basin.reservoir.ReservoirModel;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.basin.reservoir.ReservoirTableType;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.project.ComponentType;
import hms.model.project.ControlModel;
import hms.util.TaskExecutor;

/** Runs computed from the tool bar with the methods and run options typed in the explorer, checked by hand. */
class ComputeJobsTest
{
  @TempDir
  static File dir;

  @BeforeAll
  static void start() throws Exception
  {
    ExplorerJobsTest.dir = dir;
    ExplorerJobsTest.start();
  }

  @AfterAll
  static void stop() throws Exception
  {
    ExplorerJobsTest.stop();
  }

  /** Chooses the run on the Compute tab, presses the tool bar's Compute and closes the progress window. */
  static void compute(String run) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(1));
    select(explorer.runTree, run);
    JButton compute = find(frame.getRootPane(), JButton.class, ResourceLoader.getString("MainFrame_computeButton"));
    SwingUtilities.invokeAndWait(compute::doClick);
    TaskExecutor.submitSerial(() -> 0).get();
    sync();
    for (int wait = 0; wait < 100 && showing(app.gui.ComputeProgressDialog.class) == null; wait++)
      Thread.sleep(100);
    JButton close = find(showing(app.gui.ComputeProgressDialog.class), JButton.class, ResourceLoader.getString("CP_Close_L"));
    SwingUtilities.invokeAndWait(close::doClick);
    sync();
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(0));
  }

  /** The run's series of the element and data type. */
  static double[] readRun(Project project, String run, String element, String type)
  {
    hec.heclib.dss.HecTimeSeries dss = new hec.heclib.dss.HecTimeSeries(project.runLog().findRun(run).getDssFileName());
    dss.setPathname("//" + element + "/" + type + "//1HOUR/RUN:" + run.toUpperCase() + "/");
    hec.io.TimeSeriesContainer values = new hec.io.TimeSeriesContainer();
    dss.read(values, false);
    assertNotNull(values.values, run + " " + element + " " + type);
    return values.values;
  }

  @Test
  void afterTheRunsMetModelClosesAndOpensAgainTheToolBarComputesTheRunItShows() throws Exception
  {
    Project project = newProject("Shown Run");
    OneSubbasinProject.addRun(project);
    project.saveAll();
    project.createNewMet("Met 2", "", false);
    project = reopen(project);
    // Met 2, then Met 1 on the Components tab: the project let its run go with Met 1, while the
    // tool bar still showed Run 1 and its Compute did nothing.
    select(explorer.projectTree, "Met 2");
    select(explorer.projectTree, "Met 1");
    JButton compute = find(frame.getRootPane(), JButton.class, ResourceLoader.getString("MainFrame_computeButton"));
    SwingUtilities.invokeAndWait(compute::doClick);
    TaskExecutor.submitSerial(() -> 0).get();
    sync();
    assertTrue(project.runLog().findRun("Run 1").getLastExecuted().isDefined());
    SwingUtilities.invokeAndWait(find(showing(app.gui.ComputeProgressDialog.class), JButton.class, ResourceLoader.getString("CP_Close_L"))::doClick);
  }

  @Test
  void anotherBasinModelChosenWhileARunOnTheOpenOneIsCurrentStaysOpenWithItsMapAndTools() throws Exception
  {
    Project project = newProject("Chosen Basin");
    OneSubbasinProject.addRun(project);
    project.saveAll();
    project.createNewBasin("Basin 2", "", false);
    project = reopen(project);
    // Run 1 on the Compute tab, Basin 1's map, then Basin 2: the project let Run 1 go, and the
    // selector's refill gave it back, which opened Basin 1 again and left no map.
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(1));
    select(explorer.runTree, "Run 1");
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(0));
    select(explorer.projectTree, "Basin 1");
    select(explorer.projectTree, "Basin 2");
    assertEquals("Basin 2", project.basin().name());
    assertEquals("Basin 2", frame.getMapControl().getActiveMap().getBasinName());
    assertTrue(find(frame.getRootPane(), JButton.class, ResourceLoader.getString("MainFrame_elementButton1")).isEnabled());
    // The tool bar's Compute still computes the run the selector shows.
    SwingUtilities.invokeAndWait(find(frame.getRootPane(), JButton.class, ResourceLoader.getString("MainFrame_computeButton"))::doClick);
    TaskExecutor.submitSerial(() -> 0).get();
    sync();
    assertTrue(project.runLog().findRun("Run 1").getLastExecuted().isDefined());
    SwingUtilities.invokeAndWait(find(showing(app.gui.ComputeProgressDialog.class), JButton.class, ResourceLoader.getString("CP_Close_L"))::doClick);
  }

  @Test
  void aConstantFlowSourceGivesItsFlowAtEveryComputeAndAfterASave() throws Exception
  {
    Project project = newProject("Source Job");
    OneSubbasinProject.addRun(project);
    project.basin().addComponent("Spring", ComponentType.SOURCE);
    sync();
    select(explorer.projectTree, "Basin 1");
    select(explorer.projectTree, "Spring");
    choose(ResourceLoader.getString("ElementSource_Inflow_Tab"), SourceFlowMethod.CONSTANT_FLOW);
    select(explorer.projectTree, "Sub 1");
    select(explorer.projectTree, "Spring");
    type("Flow", "100");
    select(explorer.projectTree, "Sub 1");
    for (int pass = 0; pass < 3; pass++) {
      if (pass == 2)
        project = reopen(project);
      compute("Run 1");
      double[] flows = readRun(project, "Run 1", "SPRING", "OUTFLOW");
      assertEquals(121, flows.length, "pass " + pass);
      for (double flow : flows)
        assertEquals(100.0, flow, 1e-9, "pass " + pass);
    }
    assertTrue(explorerFailures().isEmpty(), explorerFailures().toString());
  }

  @Test
  void aNoTransformSubbasinGivesItsExcessOverItsAreaWithinTheStep() throws Exception
  {
    Project project = newProject("No Transform Job");
    OneSubbasinProject.addRun(project);
    sync();
    select(explorer.projectTree, "Basin 1");
    select(explorer.projectTree, "Sub 1");
    choose(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), TransformMethod.TRANSFORM_NONE);
    select(explorer.projectTree, "Basin 1");
    compute("Run 1");
    // The excess of the hour ending at a step leaves the 10 mi2 within it: an inch an hour over a
    // square mile is 5280^2 / 12 / 3600 = 645.33 cfs.
    double[] excess = readRun(project, "Run 1", "SUB 1", "PER-CUM");
    double[] flow = readRun(project, "Run 1", "SUB 1", "FLOW");
    assertEquals(excess.length + 1, flow.length);
    assertEquals(0.42 * 10.0 * 645.3333333, flow[61], 1e-4);
    for (int i = 0; i < excess.length; i++)
      assertEquals(excess[i] * 10.0 * 5280.0 * 5280.0 / 12.0 / 3600.0, flow[i + 1], 1e-9, "hour " + (i + 1));
    assertTrue(explorerFailures().isEmpty(), explorerFailures().toString());
  }

  @Test
  void aLinearReservoirBaseflowKeepsBothLayersTypedThroughAReopenAndRoutesThePercolation() throws Exception
  {
    Project project = newProject("Linear Reservoir Job");
    OneSubbasinProject.addRun(project);
    sync();
    select(explorer.projectTree, "Basin 1");
    select(explorer.projectTree, "Sub 1");
    choose(ResourceLoader.getString("ElementSubbasin_Base_Tab"), BaseflowMethod.SMA_GROUNDWATER);
    select(explorer.projectTree, "Basin 1");
    select(explorer.projectTree, "Sub 1");
    String[][] typed = {{"GW-1 Initial Baseflow", "5"}, {"GW-1 Routing Coefficient", "10"}, {"GW-1 Number Reservoirs", "1"},
      {"GW-2 Initial Baseflow", "2"}, {"GW-2 Routing Coefficient", "50"}, {"GW-2 Number Reservoirs", "1"}};
    for (String[] field : typed)
      type(field[0], field[1]);
    select(explorer.projectTree, "Basin 1");
    project = reopen(project);
    select(explorer.projectTree, "Basin 1");
    select(explorer.projectTree, "Sub 1");
    for (String[] field : typed)
      assertEquals(field[1] + ".0", EditorJobsTest.shown(field[0]), field[0]);
    int failures = ExplorerJobsTest.failures.size();
    compute("Run 1");
    select(explorer.projectTree, "Sub 1");
    assertEquals(failures, ExplorerJobsTest.failures.size(), ExplorerJobsTest.failures.toString());
    double[] percolation = readRun(project, "Run 1", "SUB 1", "PERCOLATION");
    double[] baseflow = readRun(project, "Run 1", "SUB 1", "BASEFLOW");
    // Each layer takes half the first hour's percolation over the 10 mi2 and routes it, from its
    // initial baseflow, through one linear reservoir: O1 = 2 V / (2k + dt) + (2k - dt) / (2k + dt) O0.
    double cfs = 35.31466672;
    double volume = percolation[0] * 25.4 * 10.0 * 2.589988110336e3 / 2.0;
    double expected = 0.0;
    for (double[] layer : new double[][] {{10.0, 5.0}, {50.0, 2.0}}) {
      double k = layer[0] * 3600.0;
      expected += (2.0 * volume + (2.0 * k - 3600.0) * layer[1] / cfs) / (2.0 * k + 3600.0);
    }
    assertTrue(percolation[0] > 0.0);
    assertEquals(7.0, baseflow[0], 1e-6);
    assertEquals(expected * cfs, baseflow[1], 1e-6);
    assertTrue(explorerFailures().isEmpty(), explorerFailures().toString());
  }

  /** The check box after the label reading label in the explorer's editor tabs, set. */
  static void check(String label, boolean selected) throws Exception
  {
    JCheckBox[] box = new JCheckBox[1];
    SwingUtilities.invokeAndWait(() -> {
      for (Component c : allIn(explorer.tabs)) {
        if (c instanceof JLabel && label.equals(((JLabel) c).getText())) {
          Component[] row = c.getParent().getComponents();
          box[0] = (JCheckBox) row[java.util.Arrays.asList(row).indexOf(c) + 1];
          box[0].setSelected(selected);
        }
      }
    });
    assertNotNull(box[0], label);
  }

  /** On the Compute tab, the state S3 that the saving run saves at its end and the starting run starts from. */
  static void saveAndStart(String saving, String starting) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(1));
    select(explorer.runTree, saving);
    type(ResourceLoader.getString("RunEditor_SaveState_L"), "S3");
    check(ResourceLoader.getString("RunEditor_SaveAtEnd_L"), true);
    select(explorer.runTree, starting);
    type(ResourceLoader.getString("RunEditor_StartState_L"), "S3");
  }

  @Test
  void aRunStartedFromASavedStateTakesItsLossWhereTheSavingRunLeftIt() throws Exception
  {
    Project project = newProject("State Job");
    OneSubbasinProject.addRun(project);
    sync();
    // An initial loss half an inch more than Run 1's 10 in storm, and a small constant rate, so a loss
    // that starts over takes the whole of the light first hours.
    hms.model.basin.lossrate.InitialConstantLoss loss = (hms.model.basin.lossrate.InitialConstantLoss)
        ((hms.model.basin.BasinModel) project.basin().findComponent("Sub 1")).getLossSpec();
    loss.setInitialLoss(new hec.heclib.util.HecDouble(10.5));
    loss.setConstantRate(new hec.heclib.util.HecDouble(0.01));
    project.saveAll();
    sync();
    ControlModel later = project.createNewControl("Day 6", "", false);
    later.setStartDate("06Jan2000");
    later.setStartTimeOfDay("00:00");
    later.setEndDate("08Jan2000");
    later.setEndTimeOfDay("00:00");
    later.setInterval(60);
    project.saveAll();
    sync();
    project.addRun("Run 2", "", "Basin 1", "Met 1", "Day 6");
    sync();
    // Run 1 saves its states as S3 at its end; Run 2 starts from them.
    saveAndStart("Run 1", "Run 2");
    select(explorer.runTree, "Run 1");
    compute("Run 1");
    project = reopen(project);
    // A rate typed after the state was saved is the one Run 2 takes: the state holds where the loss
    // stood, not the parameters.
    select(explorer.projectTree, "Basin 1");
    select(explorer.projectTree, "Sub 1");
    type("Constant Loss Rate", "0.02");
    select(explorer.projectTree, "Basin 1");
    compute("Run 2");
    // Run 1 loses the whole of its storm to the initial loss; Run 2 starts where Run 1 ended, with
    // 0.5 in of the initial loss still to fill, then loses 0.02 in/hr.
    double[] rain1 = readRun(project, "Run 1", "SUB1", "PRECIP-INC");
    double[] loss1 = readRun(project, "Run 1", "SUB 1", "INFILTRATION");
    double[] rain2 = readRun(project, "Run 2", "SUB1", "PRECIP-INC");
    double[] loss2 = readRun(project, "Run 2", "SUB 1", "INFILTRATION");
    assertEquals(10.0, java.util.Arrays.stream(rain1).sum(), 1e-9);
    assertEquals(10.0, java.util.Arrays.stream(loss1).sum(), 1e-6);
    assertTrue(rain1[0] > 0.01 && rain1[0] < 0.5);
    assertEquals(rain1[0], rain2[0], 1e-9);
    assertTrue(java.util.Arrays.stream(rain2).sum() > 1.0);
    double remaining = 0.5;
    for (int i = 0; i < rain2.length; i++) {
      double initial = Math.min(rain2[i], remaining);
      remaining -= initial;
      double expected = initial >= rain2[i] ? rain2[i] : initial + Math.min(rain2[i] - initial, 0.02 * (1.0 - initial / rain2[i]));
      assertEquals(expected, loss2[i], 1e-6, "hour " + (i + 1));
    }
    loss = (hms.model.basin.lossrate.InitialConstantLoss) ((hms.model.basin.BasinModel) project.basin().findComponent("Sub 1")).getLossSpec();
    assertEquals(0.02, loss.getConstantRate().toHecDouble().value(), 1e-9);
    // A start state never saved is warned of, and the run starts from its initial conditions.
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(1));
    select(explorer.runTree, "Run 2");
    type(ResourceLoader.getString("RunEditor_StartState_L"), "S4");
    select(explorer.runTree, "Run 1");
    compute("Run 2");
    assertEquals(rain1[0], readRun(project, "Run 2", "SUB 1", "INFILTRATION")[0], 1e-9);
    assertTrue(project.runLog().findRun("Run 2").getLogLines().toString().contains("WARNING 10211:  No start state \"S4\""));
    assertTrue(explorerFailures().isEmpty(), explorerFailures().toString());
  }

  /**
   * Sub North (12.5 mi2, Initial+Constant 0.2 in and 0.1 in/hr, SCS lag 60 min) and Sub South (7 mi2,
   * 0.7 in, a 0.3 in simple canopy and linear reservoir layers of 10 cfs and 5 h, 5 cfs and 20 h typed
   * in its editor) under an hourly gage of 0.1, 0.5, 1.0, 0.4, 0.2 and 0.05 in; the control Day runs
   * 01Jan2000 hourly, and each other control named runs from the first time to the second.
   */
  static Project hyetograph(String name, String... controls) throws Exception
  {
    Project project = newProject(name);
    hms.model.basin.Basin basin = project.createNewBasin("Basin 1", "", false);
    for (Object[] sub : new Object[][] {{"Sub North", 12.5, 0.2}, {"Sub South", 7.0, 0.7}}) {
      hms.model.basin.BasinModel model = (hms.model.basin.BasinModel) basin.addComponent((String) sub[0], ComponentType.SUB_BASIN);
      model.setAreaValue(new hec.heclib.util.HecDouble((Double) sub[1]));
      hms.model.basin.lossrate.InitialConstantLoss loss = (hms.model.basin.lossrate.InitialConstantLoss)
          model.setLoss1Method(hms.model.basin.lossrate.LossRateMethod.INITIAL_CONSTANT);
      loss.setInitialLoss(new hec.heclib.util.HecDouble((Double) sub[2]));
      loss.setConstantRate(new hec.heclib.util.HecDouble(0.1));
      ((hms.model.basin.transform.ScsTransform) model.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setTlag(new hec.heclib.util.HecDouble(60.0));
    }
    hec.heclib.util.HecDoubleArray rain = new hec.heclib.util.HecDoubleArray();
    rain.resize(24, 0);
    double[] hourly = {0.1, 0.5, 1.0, 0.4, 0.2, 0.05};
    for (int i = 0; i < 24; i++)
      rain.set(i, i < hourly.length ? hourly[i] : 0.0);
    hms.model.data.TimeSeriesGage gage = hms.model.data.DataManager.getTimeSeriesGageManager().createGage("Gage 1", "",
        hms.model.data.TimeSeriesGageType.PRECIP_GAGE);
    // The explorer gives a new gage its first time window in a queued task, which sets the gage's
    // series window: values written before it ends, as no user types them, could land an hour early.
    sync();
    TaskExecutor.submitSerial(() -> 0).get();
    gage.setValues(new hec.heclib.util.HecTime("01Jan2000 0100"), new hec.heclib.util.HecTime("02Jan2000 0000"), 60, rain);
    hms.model.met.MeteorologyManager met = project.createNewMet("Met 1", "", false);
    met.setBasinModelIncluded("Basin 1", true);
    met.setPrecipMethod(hms.model.met.freqhypstorm.PrecipMethod.SPECIFIED_AVERAGE);
    for (String sub : new String[] {"Sub North", "Sub South"})
      ((hms.model.met.freqhypstorm.GagePrecip) met.findElement(sub).getPrecipitation()).setGageName("Gage 1");
    String[] all = new String[controls.length + 3];
    System.arraycopy(new String[] {"Day", "00:00", "24:00"}, 0, all, 0, 3);
    System.arraycopy(controls, 0, all, 3, controls.length);
    for (int c = 0; c < all.length; c += 3) {
      ControlModel control = project.createNewControl(all[c], "", false);
      control.setStartDate("01Jan2000");
      control.setStartTimeOfDay(all[c + 1]);
      control.setEndDate(all[c + 2].equals("24:00") ? "02Jan2000" : "01Jan2000");
      control.setEndTimeOfDay(all[c + 2].equals("24:00") ? "00:00" : all[c + 2]);
      control.setInterval(60);
      sync();
      project.saveAll();
    }
    sync();
    select(explorer.projectTree, "Basin 1");
    select(explorer.projectTree, "Sub South");
    choose(ResourceLoader.getString("ElementSubbasin_Canopy_Tab"), hms.model.basin.canopy.CanopyMethod.SIMPLE);
    select(explorer.projectTree, "Basin 1");
    select(explorer.projectTree, "Sub South");
    choose(ResourceLoader.getString("ElementSubbasin_Base_Tab"), BaseflowMethod.SMA_GROUNDWATER);
    select(explorer.projectTree, "Basin 1");
    select(explorer.projectTree, "Sub South");
    String[][] typed = {{"Canopy Storage Capacity", "0.3"}, {"Initial Canopy Storage Percent", "0"},
      {"GW-1 Initial Baseflow", "10"}, {"GW-1 Routing Coefficient", "5"}, {"GW-1 Number Reservoirs", "1"},
      {"GW-2 Initial Baseflow", "5"}, {"GW-2 Routing Coefficient", "20"}, {"GW-2 Number Reservoirs", "1"}};
    for (String[] field : typed)
      assertNotNull(EditorJobsTest.shown(field[0]), field[0] + ": " + ExplorerJobsTest.tabs());
    for (String[] field : typed)
      type(field[0], field[1]);
    select(explorer.projectTree, "Basin 1");
    return project;
  }

  /** Adds the run of Basin 1, Met 1 and the control, and saves. */
  static void addRun(Project project, String run, String control) throws Exception
  {
    project.addRun(run, "", "Basin 1", "Met 1", control);
    sync();
    project.saveAll();
    sync();
  }

  /** On the Compute tab, Run 2 saves the state S3 mid-run at the time of 01Jan2000. */
  static void saveMidRun(String time) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(1));
    select(explorer.runTree, "Run 2");
    type(ResourceLoader.getString("RunEditor_SaveState_L"), "S3");
    type(ResourceLoader.getString("RunEditor_SaveDate_L"), "01Jan2000");
    type(ResourceLoader.getString("RunEditor_SaveTime_L"), time);
  }

  /** The outflow of both subbasins, and Sub South's baseflow and canopy storage. */
  static final String[][] STATE_SERIES = {{"SUB NORTH", "OUTFLOW"}, {"SUB SOUTH", "OUTFLOW"}, {"SUB SOUTH", "BASEFLOW"}, {"SUB SOUTH", "CANOPY-STORAGE"}};

  @Test
  void aRunSavingAStateMidRunGivesTheFlowsOfTheRunWithoutTheSplit() throws Exception
  {
    Project project = hyetograph("Split Job");
    addRun(project, "Run 1", "Day");
    addRun(project, "Run 2", "Day");
    // Run 2 saves S3 at 03:00, in the storm: it computes to 03:00, saves, then computes the rest.
    saveMidRun("03:00");
    select(explorer.runTree, "Run 1");
    compute("Run 1");
    compute("Run 2");
    // Sub North by hand: 0.32 in of excess in hour 2 and 0.9 in in hour 3 on the SCS unit
    // hydrograph of 12.5 mi2 and a 60 min lag (3055.56 and 3321.25 cfs an inch one and two hours on).
    double[] north = readRun(project, "Run 1", "SUB NORTH", "OUTFLOW");
    assertEquals(977.78, north[2], 0.005);
    assertEquals(3812.80, north[3], 0.005);
    for (String[] series : STATE_SERIES)
      org.junit.jupiter.api.Assertions.assertArrayEquals(readRun(project, "Run 1", series[0], series[1]),
          readRun(project, "Run 2", series[0], series[1]), 1e-6, series[0] + " " + series[1]);
    assertTrue(explorerFailures().isEmpty(), explorerFailures().toString());
  }

  @Test
  void aSaveDateTypedOverA2400SaveTimeIsKeptAlsoAfterReopening() throws Exception
  {
    Project project = newProject("Save Time Job");
    OneSubbasinProject.addRun(project);
    sync();
    addRun(project, "Run 2", "Day 1");
    // 2400 is held as 00:00 of the next day: its time of day alone read as no change, so the 2400
    // typed, the 2400 beside a date typed and the file's 2400 all stayed on the day before.
    saveMidRun("2400");
    select(explorer.runTree, "Run 1");
    select(explorer.runTree, "Run 2");
    type(ResourceLoader.getString("RunEditor_SaveDate_L"), "02Jan2000");
    select(explorer.runTree, "Run 1");
    assertEquals("02Jan2000 2400", project.runLog().findRun("Run 2").getSaveStateTime().dateAndTime(4));
    assertEquals("02Jan2000 2400", reopen(project).runLog().findRun("Run 2").getSaveStateTime().dateAndTime(4));
  }

  @Test
  void aRunStartedFromAStateGoesOnWithTheUnitHydrographTheLayersAndTheCanopyOfTheSavingRun() throws Exception
  {
    Project project = hyetograph("Start Job", "To 3", "00:00", "03:00", "From 3", "03:00", "24:00");
    addRun(project, "Run 1", "Day");
    addRun(project, "Run 2", "To 3");
    addRun(project, "Run 3", "From 3");
    // Run 2 computes to 03:00 and saves S3 at its end; Run 3 starts from S3 after a reopen.
    saveAndStart("Run 2", "Run 3");
    select(explorer.runTree, "Run 1");
    compute("Run 1");
    compute("Run 2");
    project = reopen(project);
    compute("Run 3");
    // At 03:00 the unit hydrograph still has runoff to give, the layers flow and the canopy is full.
    double[] day = readRun(project, "Run 1", "SUB SOUTH", "CANOPY-STORAGE");
    assertEquals(0.3, day[3], 1e-9);
    for (String[] series : STATE_SERIES) {
      double[] whole = readRun(project, "Run 1", series[0], series[1]);
      double[] after = readRun(project, "Run 3", series[0], series[1]);
      assertEquals(whole.length - 3, after.length);
      for (int i = 0; i < after.length; i++)
        assertEquals(whole[i + 3], after[i], 1e-6, series[0] + " " + series[1] + " at hour " + (i + 3));
    }
    assertTrue(explorerFailures().isEmpty(), explorerFailures().toString());
  }

  @Test
  void aRecessionBaseflowGoesOnAcrossAStateSavedMidRunAndFromItAsInTheRunWithoutTheSplit() throws Exception
  {
    Project project = hyetograph("Recession Job", "From 12", "12:00", "24:00");
    // Sub North recedes from 10 cfs by 0.8 a day, its total once it falls to a tenth of its peak;
    // Sub South's bounded recession from 10 cfs is held at 9.5 cfs in December and January.
    select(explorer.projectTree, "Sub North");
    choose(ResourceLoader.getString("ElementSubbasin_Base_Tab"), BaseflowMethod.RECESSION);
    select(explorer.projectTree, "Basin 1");
    select(explorer.projectTree, "Sub North");
    type("Initial Baseflow", "10");
    type("Recession Factor", "0.8");
    type("Threshold Flow to Peak Ratio", "0.1");
    select(explorer.projectTree, "Sub South");
    choose(ResourceLoader.getString("ElementSubbasin_Base_Tab"), BaseflowMethod.BOUNDED_RECESSION);
    select(explorer.projectTree, "Basin 1");
    select(explorer.projectTree, "Sub South");
    type("Initial Baseflow", "10");
    type("Recession Factor", "0.8");
    type("December", "9.5");
    type("January", "9.5");
    select(explorer.projectTree, "Basin 1");
    addRun(project, "Run 1", "Day");
    addRun(project, "Run 2", "Day");
    addRun(project, "Run 3", "From 12");
    // Run 2 saves S3 at 12:00, in the recession: it computes to 12:00, saves, then computes the
    // rest; Run 3 starts from S3 after a reopen.
    saveMidRun("12:00");
    select(explorer.runTree, "Run 3");
    type(ResourceLoader.getString("RunEditor_StartState_L"), "S3");
    select(explorer.runTree, "Run 1");
    compute("Run 1");
    compute("Run 2");
    project = reopen(project);
    compute("Run 3");
    String[][] series = {{"SUB NORTH", "OUTFLOW"}, {"SUB NORTH", "BASEFLOW"}, {"SUB SOUTH", "OUTFLOW"}, {"SUB SOUTH", "BASEFLOW"}};
    // By hand: Sub North's baseflow is 10 cfs by 0.8 to the 3/24 at 03:00, and its total recedes
    // from 07:00 (368.15 cfs, under a tenth of its peak) by 0.8 to the 5/24 to 12:00; Sub South's
    // is 10 by 0.8 to the 1/2, under the limit, at 12:00.
    double[] north = readRun(project, "Run 1", "SUB NORTH", "OUTFLOW");
    assertEquals(10.0 * Math.pow(0.8, 3.0 / 24.0), readRun(project, "Run 1", "SUB NORTH", "BASEFLOW")[3], 1e-6);
    assertEquals(north[7] * Math.pow(0.8, 5.0 / 24.0), north[12], 1e-6);
    assertEquals(10.0 * Math.pow(0.8, 0.5), readRun(project, "Run 1", "SUB SOUTH", "BASEFLOW")[12], 1e-6);
    for (String[] s : series) {
      double[] whole = readRun(project, "Run 1", s[0], s[1]);
      org.junit.jupiter.api.Assertions.assertArrayEquals(whole, readRun(project, "Run 2", s[0], s[1]), 1e-6, s[0] + " " + s[1]);
      double[] after = readRun(project, "Run 3", s[0], s[1]);
      assertEquals(whole.length - 12, after.length);
      for (int i = 0; i < after.length; i++)
        assertEquals(whole[i + 12], after[i], 1e-6, s[0] + " " + s[1] + " at hour " + (i + 12));
    }
    assertTrue(explorerFailures().isEmpty(), explorerFailures().toString());
  }

  @Test
  void theRunManagersMessagesShowTheComputedRunsMessagesAlsoAfterAReopen() throws Exception
  {
    Project project = newProject("Messages Job");
    OneSubbasinProject.addRun(project);
    sync();
    compute("Run 1");
    reopen(project);
    int failures = ExplorerJobsTest.failures.size();
    SwingUtilities.invokeLater(ExplorerJobsTest.menuItem(frame.getContentPane(), "componentItem10")::doClick);
    sync();
    Container manager = (Container) showing(RunLogDialog.class);
    assertNotNull(manager, "Simulation Run Manager...");
    JList runs = find(manager, JList.class, null);
    SwingUtilities.invokeAndWait(() -> runs.setSelectedValue("Run 1", true));
    JButton messages = find(manager, JButton.class, ResourceLoader.getString("RunMD_Messages"));
    assertTrue(messages.isEnabled());
    SwingUtilities.invokeLater(messages::doClick);
    sync();
    Container viewer = (Container) showing(MessageViewDialog.class);
    assertNotNull(viewer, "Messages");
    String[] text = new String[1];
    SwingUtilities.invokeAndWait(() -> text[0] = find(viewer, JTextPane.class, null).getText());
    assertTrue(text[0].contains("NOTE 10185:  Finished computing simulation run \"Run 1\""), text[0]);
    SwingUtilities.invokeAndWait(() -> { ((java.awt.Window) viewer).dispose(); ((java.awt.Window) manager).dispose(); });
    assertEquals(failures, ExplorerJobsTest.failures.size(), ExplorerJobsTest.failures.toString());
  }

  @Test
  void anInitialLossOutOfRangeIsNamedInTheRunsMessages() throws Exception
  {
    Project project = newProject("Range Job");
    OneSubbasinProject.addRun(project);
    sync();
    select(explorer.projectTree, "Basin 1");
    select(explorer.projectTree, "Sub 1");
    type("Initial Loss", "20");
    select(explorer.projectTree, "Basin 1");
    compute("Run 1");
    // 20 in is past the 500 mm the loss takes; the message said "Channel route: out count is not valid".
    String log = project.runLog().findRun("Run 1").getLogLines().toString();
    assertTrue(log.contains("ERROR 41704:  Initial constant loss: initial loss is out of range (basin \"Sub 1\")"), log);
  }

  @Test
  void aJunctionsStageFlowTableIsReadBackAfterSaveCloseAndOpenAndGivesTheStageOfItsFlow() throws Exception
  {
    Project project = newProject("Stage Job");
    OneSubbasinProject.addRun(project);
    hms.model.basin.Basin basin = project.basin();
    basin.addComponent("J1", ComponentType.JUNCTION);
    basin.connectComponents("Sub 1", "J1", false);
    // A table in ft and cfs given to the junction as the card-deck import gives it (HQ, HE).
    double[] stages = {0.0, 5.0, 10.0};
    double[] flows = {0.0, 2000.0, 10000.0};
    table("Rating 1", PairedDataType.STAGE_FLOW, "FT", "CFS", stages, flows);
    basin.findComponent("J1").setPaired("Rating 1");
    sync();
    // Its "Rating Table Name" was written and not read; the English basin's outflow, in cfs, was
    // looked up in the table held in m3/s, where 352 cfs was "above maximum table value" 283.17.
    project = EditorJobsTest.saveCloseAndOpen(project);
    compute("Run 1");
    double[] flow = readRun(project, "Run 1", "J1", "FLOW");
    double[] stage = readRun(project, "Run 1", "J1", "STAGE");
    assertEquals(flow.length, stage.length);
    for (int i = 0; i < flow.length; i++) {
      int k = flow[i] < flows[1] ? 0 : 1;
      assertEquals(stages[k] + (flow[i] - flows[k]) * (stages[k + 1] - stages[k]) / (flows[k + 1] - flows[k]), stage[i], 1e-6, "hour " + i);
    }
    assertTrue(explorerFailures().isEmpty(), explorerFailures().toString());
  }

  @Test
  void aReservoirsTailwaterOfTheTotalDownstreamFlowIsTheStageOfItsOutflowAndTheOtherFlowsThere() throws Exception
  {
    int failed = explorerFailures().size();
    Project project = newProject("Tailwater Job");
    OneSubbasinProject.addRun(project);
    hms.model.basin.Basin basin = project.basin();
    // The spring is computed before the reservoir, which reads its flow.
    basin.addComponent("Spring", ComponentType.SOURCE);
    ReservoirElement res = (ReservoirElement) basin.addComponent("Res", ComponentType.RESERVOIR);
    basin.addComponent("J1", ComponentType.JUNCTION);
    basin.connectComponents("Spring", "J1", false);
    basin.connectComponents("Sub 1", "Res", false);
    basin.connectComponents("Res", "J1", false);
    table("Pool", PairedDataType.ELEVATION_STORAGE, "FT", "ACRE-FT", new double[] {0.0, 10.0, 20.0, 40.0}, new double[] {0.0, 1000.0, 3000.0, 9000.0});
    double[] stages = {0.0, 5.0, 30.0};
    double[] flows = {0.0, 1000.0, 100000.0};
    table("Tail", PairedDataType.STAGE_FLOW, "FT", "CFS", stages, flows);
    ReservoirModel model = (ReservoirModel) res.setRouteMethod(ReservoirRouteMethod.CONTROLLED_OUTFLOW);
    model.setTableType(ReservoirTableType.ELEVATION_STORAGE);
    model.setElevationStorageTable("Pool");
    model.setInitialOutflowEqualsInflow(true);
    Orifice orifice = (Orifice) model.addHydraulicElement(HydraulicType.ORIFICE, -1);
    orifice.setCoefficient("0.6");
    orifice.setArea("50");
    orifice.setElevation("2");
    orifice.setBarrels("1");
    sync();
    select(explorer.projectTree, "Basin 1");
    select(explorer.projectTree, "Spring");
    choose(ResourceLoader.getString("ElementSource_Inflow_Tab"), SourceFlowMethod.CONSTANT_FLOW);
    select(explorer.projectTree, "Sub 1");
    select(explorer.projectTree, "Spring");
    type("Flow", "1000");
    select(explorer.projectTree, "Sub 1");
    // The reservoir editor has no tailwater: the user writes it in the basin file.
    project = openWith(project, "     Main Tailwater Condition: TOTAL_DS_FLOW", "     Main Tailwater Rating Table Name: Tail");
    compute("Run 1");
    // The stage is the table's at the reservoir's outflow plus the spring's 1000 cfs; the spring's
    // cfs were added to the reservoir's m3/s.
    double[] outflow = readRun(project, "Run 1", "RES", "OUTFLOW");
    double[] stage = readRun(project, "Run 1", "RES", "MAIN-TAILWATER");
    assertEquals(outflow.length, stage.length);
    assertTrue(java.util.Arrays.stream(outflow).max().getAsDouble() > 25.0, "the orifice read back releases");
    for (int i = 0; i < outflow.length; i++) {
      double total = outflow[i] + 1000.0;
      int k = total < flows[1] ? 0 : 1;
      assertEquals(stages[k] + (total - flows[k]) * (stages[k + 1] - stages[k]) / (flows[k + 1] - flows[k]), stage[i], 1e-4, "hour " + i);
    }
    assertEquals(failed, explorerFailures().size(), explorerFailures().toString());
  }

  @Test
  void aMetricReservoirsOutletSpillwayAndDamTopReleaseWhatEachGivesByHandAtThePool() throws Exception
  {
    Project project = deckProject("Dam Top Job", "dam", "ID  DAM TOP", "IT    60 01JAN00    0000      24", "IM",
        "KK  SUB1", "BA    30", "PI  12.7    25.4    38.1    25.4    12.7", "LU     0       0", "UC     2       3",
        "KK   RES", "RS     1    ELEV      30", "SV     0     250     740    1480    2470", "SE    30    31.5      33    34.5      36",
        "SL    30      10     0.6", "SS  32.5      15     1.7", "ST  33.5      60    1.45", "ZZ");
    // The dam top was refused: "check value failed" (40841, 40843), its index taken as the place of its values.
    double[][] run = outflowAndPool(project, new double[] {0.0, 250.0, 740.0, 1480.0, 2470.0}, 30.0, 1.5);
    double[] outflow = run[0];
    double topFlow = 0.0;
    for (int i = 0; i < outflow.length; i++) {
      double pool = run[1][i];
      double top = 1.45 * 60.0 * Math.pow(Math.max(0.0, pool - 33.5), 1.5);
      topFlow = Math.max(topFlow, top);
      assertEquals(0.6 * 10.0 * Math.sqrt(2.0 * 9.80665 * Math.max(0.0, pool - 30.0))
          + 1.7 * 15.0 * Math.pow(Math.max(0.0, pool - 32.5), 1.5) + top, outflow[i], 1e-3, "hour " + i);
    }
    assertTrue(topFlow > 5.0, "the pool rose over the dam top");
  }

  /** An import deck in English units: a subbasin into a reservoir with one orifice at the bottom of its curve. */
  static final String[] ENGLISH_POOL = {"ID  POOL", "IT    60 01JAN00    0000      24", "KK  SUB1", "BA    10",
      "PI   0.5     1.0     1.5     1.0     0.5     0.2", "LU     0       0", "UC     2       3", "KK   RES",
      "RS     1    ELEV     100", "SV     0     200     600    1200    2000", "SE   100     105     110     115     120",
      "SL   100     100     0.6", "ZZ"};

  @Test
  void anEnglishReservoirsPumpReadFromItsBasinFilePumpsWhatItsTableGivesAtTheHeadOverThePool() throws Exception
  {
    Project project = deckProject("Pump Job", "pump", ENGLISH_POOL);
    double[] heads = {0.0, 10.0, 20.0, 30.0, 40.0};
    double[] pumped = {300.0, 250.0, 150.0, 50.0, 0.0};
    table("PUMP1", PairedDataType.STAGE_FLOW, "FT", "CFS", heads, pumped);
    // No editor makes a pump: the user writes it in the basin file as the pump writes itself.
    project = openWith(project, "", "     Pump: Head-Discharge Pump", "     Intake Elevation: 100.00", "     Line Elevation: 125.00",
        "     Number Of Pumps: 1", "     Head-Discharge Table Name: PUMP1", "     Equipment Head Loss: 2.00", "     End Pump:");
    // Its number took a value slot ("check value failed", 42601); then it never pumped, a reservoir's
    // pump not being active, and took its feet as metres.
    double[][] run = outflowAndPool(project, new double[] {0.0, 200.0, 600.0, 1200.0, 2000.0}, 100.0, 5.0);
    double[] outflow = run[0], pool = run[1];
    double most = 0.0;
    for (int i = 0; i < outflow.length; i++) {
      if (pool[i] <= 100.0 + 1e-9)
        continue;
      // The head is the loss plus the lift from the pool to the line.
      double head = 2.0 + 125.0 - pool[i];
      int k = (int) (head / 10.0);
      double pump = pumped[k] + (head - heads[k]) / 10.0 * (pumped[k + 1] - pumped[k]);
      most = Math.max(most, pump);
      assertEquals(0.6 * 100.0 * Math.sqrt(2.0 * 9.80665 / 0.3048 * (pool[i] - 100.0)) + pump, outflow[i], 1e-3, "hour " + i);
    }
    assertTrue(most > 200.0, "the pool rose and the pump took more");
  }

  @Test
  void aMetricReservoirsBoxCulvertReadFromItsBasinFilePassesWhatItsOutletControlGivesAtThePool() throws Exception
  {
    Project project = deckProject("Culvert Job", "culvert", "ID  CULVERT", "IT    60 01JAN00    0000      24", "IM",
        "KK  SUB1", "BA    25", "PI    12      25      38      25      12       5", "LU     0       0", "UC     2       3",
        "KK   RES", "RS     1    ELEV      30", "SV     0     250     750    1500    2500", "SE    30    31.5      33    34.5      36",
        "SL    30      10     0.6", "ZZ");
    project = openWith(project, "", "     Conduit: Culvert", "     Conduit Outlet: Main", "     Culvert Shape: Box",
        "     Chart Number: 8", "     Scale Number: 1", "     Solution Control: Outlet Control", "     Rise: 1.50", "     Span: 1.50",
        "     Number Barrels: 1.00", "     Culvert Length: 30.00", "     Entrance Loss Coefficient: 0.50",
        "     Exit Loss Coefficient: 1.00", "     Top Manning's n: 0.0130", "     Bottom Manning's n: 0.0130", "     Bottom Depth: 0.00",
        "     Fill Depth: 0.00", "     Inlet Invert Elevation: 30.00", "     Outlet Invert Elevation: 29.70", "     End Conduit:");
    double[][] run = outflowAndPool(project, new double[] {0.0, 250.0, 750.0, 1500.0, 2500.0}, 30.0, 1.5);
    double[] outflow = run[0], pool = run[1];
    // The culvert works in feet and cfs: its headwater, by the outlet control formula of the barrel
    // flowing full with no water below, is the outlet invert + (critical depth + rise) / 2 + (1 + ke
    // + kx + 29 n^2 L / R^1.33) V^2 / 2g; below invert + rise / 2 it passes nothing. It passed 2996
    // m3/s at every hour (its cfs times the m3/s-to-cfs factor, its metres taken as feet).
    double ft = 0.3048, rise = 1.5 / ft, outlet = 29.7 / ft, g = 9.80665 / ft, most = 0.0;
    double loss = 1.0 + 0.5 + 1.0 + 29.0 * 0.013 * 0.013 * (30.0 / ft) / Math.pow(rise / 4.0, 1.33);
    for (int i = 0; i < outflow.length; i++) {
      double q = (outflow[i] - 0.6 * 10.0 * Math.sqrt(2.0 * 9.80665 * Math.max(0.0, pool[i] - 30.0))) / (ft * ft * ft);
      if (pool[i] / ft <= outlet + rise / 2.0) {
        assertEquals(0.0, q, 1e-6, "hour " + i);
        continue;
      }
      double critical = Math.min(Math.cbrt(q * q / g / (rise * rise)), rise);
      double velocity = q / (rise * rise);
      assertEquals(pool[i] / ft, outlet + (critical + rise) / 2.0 + loss * velocity * velocity / (2.0 * g), 2e-3, "hour " + i);
      most = Math.max(most, q);
    }
    assertTrue(most > 250.0, "the culvert ran full at the peak");
    // Its tab shows n as its writer writes it.
    ExplorerJobsTest.expand(explorer.projectTree, "culvert", "RES", "Outlets");
    select(explorer.projectTree, "Outlet 2");
    assertEquals("0.0130", ExplorerJobsTest.shown("Top Manning's n"));
  }

  @Test
  void anEnglishCulvertsTopIsCheckedAgainstTheTopOfThePoolsCurveInTheSameUnits() throws Exception
  {
    Project project = deckProject("Culvert Top", "top", ENGLISH_POOL);
    ReservoirModel model = (ReservoirModel) ((ReservoirElement) project.basin().findComponent("RES")).getRouteElement();
    CulvertHydraulics culvert = (CulvertHydraulics) model.addHydraulicElement(HydraulicType.CULVERT, -1);
    culvert.setCulvertShape("Box");
    culvert.setChartNumber("8");
    culvert.setScaleNumber("1");
    culvert.setSolutionControl("Outlet Control");
    culvert.setRise("5");
    culvert.setSpan("5");
    culvert.setCulvertLength("100");
    culvert.setInletInvertElevation("100");
    culvert.setOutletInvertElevation("99");
    culvert.setEntranceLossCoefficient("0.5");
    culvert.setExitLossCoefficient("1");
    culvert.setTopManningN("0.02");
    // Its top, 105 ft, was compared with the curve's top in metres, 36.58: "top of dam storage is not valid".
    hms.ErrorProcessor.clearMessageList();
    assertEquals(0, culvert.validate(), hms.ErrorProcessor.messageList().toString());
    culvert.setInletInvertElevation("116");
    assertEquals(1, culvert.validate());
    assertTrue(hms.ErrorProcessor.messageList().toString().contains("ERROR 42656"), hms.ErrorProcessor.messageList().toString());
  }

  @Test
  void aMetricDecksOvertopBreachOpensOnceThePoolPassesItsTriggerAndFlowsByHand() throws Exception
  {
    // The breach: bottom 30.5 m, 6 m wide, side slopes 1, opening over 2 hours once the pool passes 32.8 m; its top is
    // the dam's, 33.5 m.
    Project project = deckProject("Breach", "breach", "ID  DAM BREACH", "IT    60 01JAN00    0000      24", "IM", "KK  SUB1", "BA    25",
        "PI    12      25      38      25      12       5", "LU     0       0", "UC     2       3", "KK   RES", "RS     1    ELEV      30",
        "SV     0     250     750    1500    2500", "SE    30    31.5      33    34.5      36", "SL    30      10     0.6",
        "SS  32.5      15     1.7", "ST  33.5      60    1.45", "SB  30.5       6       1       2    32.8", "ZZ");
    for (int pass = 0; pass < 2; pass++)
    {
      compute("Run 1");
      String log = project.runLog().findRun("Run 1").getLogLines().toString();
      assertTrue(log.contains("10185") && !log.contains("ERROR"), log);
      double[] outflow = readRun(project, "Run 1", "RES", "OUTFLOW");
      double[] pool = readRun(project, "Run 1", "RES", "ELEVATION");
      // Each step the breach looks at the pool of the step before; from the step it passes the trigger it opens linearly,
      // its base falling from the top to the bottom as its width grows, and passes 1.7 b H^1.5 + 1.35 z H^2.5.
      int opened = -1;
      for (int t = 1; t < outflow.length; t++)
      {
        if (opened < 0 && pool[t - 1] > 32.8)
          opened = t;
        double open = opened < 0 ? 0 : Math.min(1.0, (t - opened) / 2.0);
        double head = pool[t] - (33.5 - 3 * open);
        double breach = open > 0 && head > 0 ? 1.7 * 6 * open * Math.pow(head, 1.5) + 1.35 * Math.pow(head, 2.5) : 0;
        double byHand = 0.6 * 10 * Math.sqrt(2 * 9.80665 * (pool[t] - 30)) + (pool[t] > 32.5 ? 1.7 * 15 * Math.pow(pool[t] - 32.5, 1.5) : 0)
            + (pool[t] > 33.5 ? 1.45 * 60 * Math.pow(pool[t] - 33.5, 1.5) : 0) + breach;
        assertEquals(byHand, outflow[t], byHand * 1e-4 + 1e-3, "outflow at hour " + t + ", pool " + pool[t]);
      }
      // Without the breach the outflow was 81.66 m3/s at hour 8.
      assertEquals(92.415, outflow[8], 1e-3);
      assertEquals(124.765, outflow[9], 1e-3);
      project = reopen(project);
    }
  }

  @Test
  void aMetricDecksSurfaceAreasInHectaresComputeTheEnglishDecksAreaPoolAndOutflow() throws Exception
  {
    // The same reservoir twice: SA in acres, and in hectares (1 ha is 10 thousand m2) with the rest in metres.
    double[][] english = areaPoolAndOutflow(deckProject("SA Acres", "resA", "ID  RESERVOIR SL ELEVATION-AREA",
        "IT    60 01JAN00    0000      25", "IO     5", "KK  SUB1", "BA    10", "PI   0.5     1.0     1.5     1.0     0.5     0.2",
        "LU     0       0", "UC     2       3", "KK   RES", "RS     1    ELEV     100", "SA    20      60     100     140     180",
        "SE   100     105     110     115     120", "SL   100     100     0.6", "ZZ"));
    double[][] metric = areaPoolAndOutflow(deckProject("SA Hectares", "resAmH", "ID  RESERVOIR SL ELEVATION-AREA",
        "IT    60 01JAN00    0000      25", "IO     5", "IM", "KK  SUB1", "BA  25.9", "PI  12.7    25.4    38.1    25.4    12.7    5.08",
        "LU     0       0", "UC     2       3", "KK   RES", "RS     1    ELEV   30.48", "SA8.0937 24.2811 40.4686  56.656 72.8434",
        "SE 30.48  32.004  33.528  35.052  36.576", "SL 30.48  9.2903     0.6", "ZZ"));
    // They were 0.80937 .. 7.28434 THOU M2 and the compute stopped with ERROR 41346.
    double[] factors = {4.0468564224, 0.3048, 0.028316846592};
    for (int k = 0; k < 3; k++)
      for (int t = 0; t < english[k].length; t++)
        assertEquals(english[k][t] * factors[k], metric[k][t], 1e-3 * english[k][t] * factors[k] + 1e-6, "series " + k + " hour " + t);
    assertEquals(80.937, metric[0][0], 1e-3);
    assertEquals(1860.8, java.util.Arrays.stream(english[2]).max().getAsDouble(), 0.1);
  }

  /** Computes Run 1 from the tool bar with no ERROR; RES's area, pool and outflow. */
  static double[][] areaPoolAndOutflow(Project project) throws Exception
  {
    compute("Run 1");
    String log = project.runLog().findRun("Run 1").getLogLines().toString();
    assertTrue(log.contains("10185") && !log.contains("ERROR"), log);
    return new double[][] {readRun(project, "Run 1", "RES", "AREA"), readRun(project, "Run 1", "RES", "ELEVATION"),
        readRun(project, "Run 1", "RES", "OUTFLOW")};
  }

  @Test
  void aGatesWidthExponentBlankedInItsTabIsRefusedAndTheGateKeepsItAndItsSluiceFlow() throws Exception
  {
    // An import deck in English units with a gate (SG) 50 ft wide on the 50 ft crest at 108 ft, open 2 ft; its coefficients
    // and count, which the deck does not give, typed in its Gates 1 tab.
    Project project = deckProject("Gate", "gate", "ID  RESERVOIR SS SG", "IT    60 01JAN00    0000      48", "KK  SUB1",
        "BA    10", "PI   0.5     1.0     1.5     1.0     0.5     0.2", "LU     0       0", "UC     2       3", "KK   RES",
        "RS     1    ELEV     100", "SV     0     200     600    1200    2000", "SE   100     105     110     115     120",
        "SL   100     100     0.6", "SS   108      50     3.0", "SG    10                               0       2     106      50     108      10", "ZZ");
    ExplorerJobsTest.expand(explorer.projectTree, "gate", "RES", "Spillways", "Spillway 1", "Gate Tree 1");
    type("Gate Coefficient", "1.0");
    type("Orifice Coefficient", "0.7");
    type("Number of Gates", "1");
    select(explorer.projectTree, "RES");
    compute("Run 1");
    double[] before = readRun(project, "Run 1", "RES", "OUTFLOW");
    double[] pool = readRun(project, "Run 1", "RES", "ELEVATION");
    // Above 1.25 openings over the crest the gate's sluice flow Cg w h (2 g H)^0.5, its width exponent, and the
    // outlet's C A sqrt(2 g H).
    double byHand = 0.6 * 100 * Math.sqrt(2 * 32.174 * (pool[7] - 100)) + 1.0 * 50 * 2 * Math.pow(2 * 32.174 * (pool[7] - 108), 0.5);
    assertTrue(pool[7] > 108 + 1.25 * 2, "the pool " + pool[7]);
    assertEquals(byHand, before[7], byHand * 1e-4);
    // A blank width exponent is refused and the gate keeps its 0.5: the tab shows it again, Save writes it and the
    // next compute gives the same flows.
    select(explorer.projectTree, "Gate Tree 1");
    ExplorerJobsTest.prompts = 0;
    type("Width Exponent", "");
    select(explorer.projectTree, "RES");
    assertEquals(1, ExplorerJobsTest.prompts);
    assertEquals("Width Exponent: ", ExplorerJobsTest.asked);
    assertEquals("0.50", ExplorerJobsTest.shown("Width Exponent"));
    select(explorer.projectTree, "RES");
    project = reopen(project);
    compute("Run 1");
    org.junit.jupiter.api.Assertions.assertArrayEquals(before, readRun(project, "Run 1", "RES", "OUTFLOW"), 1e-6);
  }

  /** A new project with the card deck imported through File > Import Card-Deck File... and a run of its models. */
  static Project deckProject(String project, String name, String... lines) throws Exception
  {
    Project made = newProject(project);
    File deck = new File(made.projectDirectory(), name + ".ihc");
    java.nio.file.Files.write(deck.toPath(), java.util.Arrays.asList(lines));
    ExplorerJobsTest.importDeck(deck);
    made.addRun("Run 1", "", name, name, name);
    sync();
    return made;
  }

  /** Saves the project, writes the lines after the reservoir's first conduit in its basin file, closes and opens it. */
  static Project openWith(Project project, String... lines) throws Exception
  {
    project.saveAll();
    File file = new File(project.projectFileName());
    File basinFile = new File(file.getParentFile(), project.basin().getFileName());
    String text = new String(java.nio.file.Files.readAllBytes(basinFile.toPath()));
    text = text.replaceFirst("     End Conduit:\n", "     End Conduit:\n" + String.join("\n", lines) + "\n");
    java.nio.file.Files.write(basinFile.toPath(), text.getBytes());
    hms.Hms.hmsEngine().closeProject();
    sync();
    assertEquals(Integer.valueOf(0), new hms.async.OpenProjectTask(file, new java.util.HashMap()).compute());
    Thread.sleep(500);
    sync();
    return DataManager.getProject();
  }

  /**
   * Computes Run 1 from the tool bar with no ERROR; RES's outflow, and its pool at each storage on
   * a curve of the storages given at elevations from the lowest by equal steps.
   */
  static double[][] outflowAndPool(Project project, double[] sv, double lowest, double step) throws Exception
  {
    compute("Run 1");
    String log = project.runLog().findRun("Run 1").getLogLines().toString();
    assertTrue(log.contains("10185") && !log.contains("ERROR"), log);
    double[] storage = readRun(project, "Run 1", "RES", "STORAGE");
    double[] pool = new double[storage.length];
    for (int i = 0; i < storage.length; i++) {
      int k = 0;
      while (k < sv.length - 2 && storage[i] >= sv[k + 1])
        k++;
      pool[i] = lowest + step * (k + (storage[i] - sv[k]) / (sv[k + 1] - sv[k]));
    }
    return new double[][] {readRun(project, "Run 1", "RES", "OUTFLOW"), pool};
  }

  /** A paired data table of the type in the units given, saved. */
  static void table(String name, PairedDataType type, String xUnits, String yUnits, double[] x, double[] y)
  {
    PairedDataTable table = DataManager.getPairedDataManager().createTable(name, type);
    table.setUnits(xUnits, yUnits, false);
    table.writeData(new HecDoubleArray(x), new HecDoubleArray(y));
    PairedDataStore.saveTable(table);
  }

  /** The text the basin map's tooltip gives for the element under the pointer, in the render mode the settings hold. */
  static String tooltip(String element, int mode) throws Exception
  {
    hms.map.MapView view = frame.getMapControl().getActiveMap().getMapPanel();
    hms.model.basin.BasinExtent at = DataManager.getProject().basin().findComponent(element).getExtent();
    String[] tip = new String[1];
    SwingUtilities.invokeAndWait(() -> {
      DataManager.getViewSettings().setInt("Render Mode", mode);
      tip[0] = ((javax.swing.JComponent) view.viewport()).getToolTipText(new java.awt.event.MouseEvent(view.viewport(),
          java.awt.event.MouseEvent.MOUSE_MOVED, 0, 0, view.scale().e2x(at.getCanvasX()), view.scale().n2y(at.getCanvasY()), 0, false));
    });
    return tip[0];
  }

  @Test
  void theMapsTooltipsAfterAComputeNameTheVolumeAndTheDischargeDepthOfTheElementInTheirUnits() throws Exception
  {
    Project project = newProject("Tooltip Job");
    OneSubbasinProject.addRun(project);
    sync();
    select(explorer.projectTree, "Basin 1");
    compute("Run 1");
    select(explorer.projectTree, "Basin 1");
    // Swing asks the map for its tooltips: the select tool taken off at the start unregistered it.
    java.awt.Component canvas = frame.getMapControl().getActiveMap().getMapPanel().viewport();
    assertTrue(java.util.Arrays.asList(canvas.getMouseListeners()).contains(javax.swing.ToolTipManager.sharedInstance()));
    String volume = tooltip("Sub 1", 8);
    String depth = tooltip("Sub 1", 7);
    SwingUtilities.invokeAndWait(() -> DataManager.getViewSettings().setInt("Render Mode", 0));
    // The volume tooltip said Discharge before its acre-feet.
    java.util.regex.Matcher v = java.util.regex.Pattern.compile("<html><b>Sub 1</b><br>Volume ([0-9.]+) \\(AC-FT\\)</html>").matcher(volume);
    java.util.regex.Matcher d = java.util.regex.Pattern.compile("<html><b>Sub 1</b><br>Discharge ([0-9.]+) \\(IN\\)</html>").matcher(depth);
    assertTrue(v.matches(), volume);
    assertTrue(d.matches(), depth);
    // The discharge is the depth of the volume over the 10 mi2, 6400 acres.
    assertEquals(Double.parseDouble(v.group(1)) * 12.0 / 6400.0, Double.parseDouble(d.group(1)), 0.01);
    assertTrue(explorerFailures().isEmpty(), explorerFailures().toString());
  }
}
