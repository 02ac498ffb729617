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

import hms.ResourceLoader;
import hms.gui.deptharea.MessageViewDialog;
import hms.gui.deptharea.RunLogDialog;
import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.basin.SourceFlowMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.transform.TransformMethod;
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
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(1));
    select(explorer.runTree, "Run 1");
    type(ResourceLoader.getString("RunEditor_SaveState_L"), "S3");
    check(ResourceLoader.getString("RunEditor_SaveAtEnd_L"), true);
    select(explorer.runTree, "Run 2");
    type(ResourceLoader.getString("RunEditor_StartState_L"), "S3");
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
}
