package hms.gui.explorer;

import static hms.gui.explorer.ExplorerJobsTest.allIn;
import static hms.gui.explorer.ExplorerJobsTest.explorer;
import static hms.gui.explorer.ExplorerJobsTest.find;
import static hms.gui.explorer.ExplorerJobsTest.frame;
import static hms.gui.explorer.ExplorerJobsTest.menuItem;
import static hms.gui.explorer.ExplorerJobsTest.newProject;
import static hms.gui.explorer.ExplorerJobsTest.path;
import static hms.gui.explorer.ExplorerJobsTest.popup;
import static hms.gui.explorer.ExplorerJobsTest.reopen;
import static hms.gui.explorer.ExplorerJobsTest.select;
import static hms.gui.explorer.ExplorerJobsTest.showing;
import static hms.gui.explorer.ExplorerJobsTest.sync;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.gui.GraphResultFrame;
import app.gui.GraphWindow2;
import app.gui.ParmSummaryFrame;
import app.gui.ProcessView;
import app.gui.ResultSummaryFrame;
import hec.gfx2d.G2dPanel;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hms.gui.cloud.OptimizerEditor;
import hms.gui.cloud.OptimizerParameterPanel;
import hms.async.ComputeOptimizerTask;
import hms.async.SaveProjectTask;
import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.basin.BasinElement3;
import hms.model.basin.ReachComponent;
import hms.model.basin.routing.LagParameters;
import hms.model.basin.RouteMethod;
import hms.model.data.DataManager;
import hms.model.met.freqhypstorm.StandardProjectStormMethod;
import hms.model.project.ComponentType;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisType;
import hms.model.project.optimizer.OptimizerParameter;
import hms.model.project.optimizer.OptimizerTrial;
import hms.util.TaskExecutor;
import hms.util.async.ComputeDepthAreaTask;

/** An optimization trial's jobs as a user does them: its editor tabs, its compute and its views. */
class TrialJobsTest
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

  /** The components of the kind in the editor tabs, in their order. */
  static <T> List<T> all(Class<T> kind)
  {
    List<T> found = new ArrayList<T>();
    for (Component c : allIn(explorer.tabs)) {
      if (kind.isInstance(c) && c.isShowing()) {
        found.add(kind.cast(c));
      }
    }
    return found;
  }

  /** Clicks the item of the named run-tree node's popup that has the command. */
  static void popupCommand(String name, String command) throws Exception
  {
    for (Component item : popup(explorer.runTree, name, 1).getComponents()) {
      if (item instanceof JMenuItem && command.equals(((JMenuItem) item).getActionCommand())) {
        SwingUtilities.invokeLater(() -> ((JMenuItem) item).doClick());
      }
    }
    Thread.sleep(1000);
    sync();
  }

  @Test
  void aTrialsParametersAreChosenInItsEditorAndLeavingANewTrialKeepsWhatWasTyped() throws Exception
  {
    Project project = newProject("Editor");
    OneSubbasinProject.addRun(project);
    project.basinOptimizerManager().createTrial("Trial 1", "Basin 1", "Met 1", "Sub 1");
    project.saveAll();
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(1));
    select(explorer.runTree, "Trial 1");
    ExplorerJobsTest.prompts = 0;
    // The new trial has no times; its description typed, then Add Parameter twice from its popup.
    JTextField description = find(find(explorer.tabs, OptimizerEditor.class, null), JTextField.class, null);
    SwingUtilities.invokeAndWait(() -> description.setText("Lag of Sub 1"));
    popupCommand("Trial 1", "optimization_add_parameter");
    popupCommand("Trial 1", "optimization_add_parameter");
    assertEquals("Lag of Sub 1", description.getText());
    assertNotNull(path(explorer.runTree, "Objective Function"));
    assertNotNull(path(explorer.runTree, "Parameter 2"));

    // Leaving the trial for its first parameter asks nothing ("Bad Time" for the untouched times).
    select(explorer.runTree, "Parameter 1");
    assertNotNull(find(explorer.tabs, OptimizerParameterPanel.class, null));
    List<JComboBox> boxes = all(JComboBox.class);
    SwingUtilities.invokeAndWait(() -> boxes.get(0).setSelectedItem("Sub 1"));
    SwingUtilities.invokeAndWait(() -> boxes.get(1).setSelectedItem("SCS - Lag"));
    List<JTextField> fields = all(JTextField.class);
    SwingUtilities.invokeAndWait(() -> { fields.get(1).setText("20"); fields.get(2).setText("200"); });
    select(explorer.runTree, "Trial 1");
    assertEquals(0, ExplorerJobsTest.prompts);
    OptimizerTrial trial = project.basinOptimizerManager().findByName("Trial 1");
    assertEquals("Lag of Sub 1", trial.getDescription());

    project = reopen(project);
    OptimizerParameter lag = project.basinOptimizerManager().findByName("Trial 1").loadOptimizer(true).getParameterAt(0);
    assertEquals("Sub 1", lag.getComponentName());
    assertEquals("Lag", lag.getParameterName());
    assertEquals(60.0, lag.getInitialValue().value(), 1e-9);
    assertEquals(20.0, lag.getMinimum().value(), 1e-9);
    assertEquals(200.0, lag.getMaximum().value(), 1e-9);

    // Delete Parameter in the second parameter's popup takes that one out.
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(1));
    select(explorer.runTree, "Trial 1");
    select(explorer.runTree, "Parameter 2");
    popupCommand("Parameter 2", "optimization_remove_parameter");
    assertEquals(1, project.basinOptimizerManager().findByName("Trial 1").loadOptimizer(true).getParameterList().size());
    assertEquals(null, path(explorer.runTree, "Parameter 2"));
  }

  @Test
  void aTimeOrDateTypedInTheTrialEditorLandsOnTheDayShownBesideA2400Time() throws Exception
  {
    Project project = newProject("Trial Times");
    OneSubbasinProject.addRun(project);
    OptimizerTrial trial = project.basinOptimizerManager().createTrial("Trial 1", "Basin 1", "Met 1", "Sub 1");
    sync();
    TaskExecutor.submitSerial(() -> 0).get();
    trial.setSimStart(new HecTime("01Jan2000", "2400"));
    trial.setSimEnd(new HecTime("03Jan2000", "2400"));
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(1));
    select(explorer.runTree, "Trial 1");
    // A 2400 time is held as 00:00 of the next day: a time typed alone went onto that day (02Jan2000
    // 0600) and a date was compared with it (04Jan2000 2400).
    ExplorerJobsTest.type("Start Time*", "06:00");
    ExplorerJobsTest.type("End Date*", "05Jan2000");
    select(explorer.runTree, "Run 1");
    assertEquals("01Jan2000 0600", trial.getSimStart().dateAndTime(4));
    assertEquals("05Jan2000 2400", trial.getSimEnd().dateAndTime(4));
  }

  /** A new project whose trial "Trial 1" fits Sub 1's lag to a gage at Reach 1 below it. */
  static OptimizerTrial gagedTrial(String name) throws Exception
  {
    return gagedTrial(name, 1);
  }

  /** The gaged trial's project in the unit system (1 US, 2 metric) that Project Properties sets first. */
  static OptimizerTrial gagedTrial(String name, int units) throws Exception
  {
    Project project = newProject(name);
    project.setUnitSystem(units);
    OneSubbasinProject.addRun(project);
    ReachComponent reach = (ReachComponent) project.basin().addComponent("Reach 1", ComponentType.REACH);
    ((LagParameters) reach.setRouteMethod(RouteMethod.LAG)).applyValue(new HecDouble(30.0, 0));
    assertEquals(0, ((BasinElement3) project.basin().getElement("Sub 1")).addDownstream(reach, false));
    HecDoubleArray flows = new HecDoubleArray();
    flows.resize(121, 0);
    for (int i = 0; i < 121; i++) {
      flows.set(i, 4000.0 * Math.exp(-Math.pow((i - 60) / 12.0, 2)));
    }
    DataManager.getTimeSeriesGageManager().createGage("Obs", "", hms.model.data.TimeSeriesGageType.FLOW_GAGE)
        .setValues(new HecTime("01Jan2000 0000"), new HecTime("06Jan2000 0000"), 60, flows);
    assertEquals(0, reach.setFlowGage("Obs"));
    OptimizerTrial trial = project.basinOptimizerManager().createTrial("Trial 1", "Basin 1", "Met 1", "Reach 1");
    // A user adds the parameter once the new trial shows: the explorer's queued tasks for it end first.
    sync();
    TaskExecutor.submitSerial(() -> 0).get();
    trial.setSimStart(new HecTime("01Jan2000 0000"));
    trial.setSimEnd(new HecTime("06Jan2000 0000"));
    trial.loadOptimizer(true).addParameter("Sub 1", "Lag", false);
    project.saveAll();
    return trial;
  }

  @Test
  void aComputedTrialsViewsOpenFromItsResultsNodesAndTheResultsMenuWithTheFlowsAndValues() throws Exception
  {
    OptimizerTrial trial = gagedTrial("Views");
    // Compute > Compute Trial [Trial 1], the trial chosen by selecting it.
    computeTrial(trial);

    // The trial's views on the Results tab open with the parameter's values and both flows; not
    // yet selected there, its node is current with its views (it stayed greyed and empty).
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(2));
    ExplorerNode computed = (ExplorerNode) path(explorer.basinTree, "Trial 1").getLastPathComponent();
    assertTrue(computed.getChecked() && computed.getChildCount() > 0);
    select(explorer.basinTree, "Trial 1");
    select(explorer.basinTree, "Optimization Parameters Table");
    JTable parameters = find((java.awt.Container) showing(ParmSummaryFrame.class), JTable.class, null);
    assertEquals("Sub 1", parameters.getValueAt(0, 0));
    assertTrue(String.valueOf(parameters.getValueAt(0, 4)).length() > 0);
    select(explorer.basinTree, "Optimization Hydrograph Graph");
    G2dPanel hydrograph = find((java.awt.Container) showing(GraphResultFrame.class), G2dPanel.class, null);
    assertEquals(2, hydrograph.getViewports()[0].getGlyphVector().size());
    Window shown = showing(GraphResultFrame.class);
    SwingUtilities.invokeAndWait(() -> shown.dispatchEvent(new java.awt.event.WindowEvent(shown, java.awt.event.WindowEvent.WINDOW_CLOSING)));

    // Results > Objective Function Graph for the trial chosen to compute: the objective by iteration.
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(1));
    select(explorer.runTree, "Trial 1");
    JMenuItem item = menuItem(frame.getContentPane(), "trialItem5");
    SwingUtilities.invokeLater(() -> item.doClick());
    Thread.sleep(1000);
    sync();
    G2dPanel objective = find((java.awt.Container) showing(GraphResultFrame.class), G2dPanel.class, null);
    assertEquals(1, objective.getViewports()[0].getGlyphVector().size());
    Window objectiveWindow = showing(GraphResultFrame.class);
    SwingUtilities.invokeAndWait(() -> objectiveWindow.dispose());

    // Results > Residual Flow Graph: the reach's computed less observed flow, the observed peak
    // of 4000 far above the subbasin's runoff.
    JMenuItem residualItem = menuItem(frame.getContentPane(), "trialItem6");
    SwingUtilities.invokeLater(() -> residualItem.doClick());
    Thread.sleep(1000);
    sync();
    G2dPanel residual = find((java.awt.Container) showing(GraphResultFrame.class), G2dPanel.class, null);
    double lowest = 0;
    for (double value : ((hec.gfx2d.TimeSeriesDataSetBase) ((hec.gfx2d.G2dGlyph) residual.getViewports()[0]
        .getGlyphVector().get(0)).getG2dObject()).getYValues(0)) {
      lowest = Math.min(lowest, value < -1e30 ? 0 : value);
    }
    assertTrue(lowest < -1000, "lowest residual " + lowest);

    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(2));
    // The reach's graph under the trial is titled with the element and the trial.
    select(explorer.basinTree, "Reach 1");
    select(explorer.basinTree, "Optimization Element Graph");
    G2dPanel graph = find((java.awt.Container) showing(GraphWindow2.class), G2dPanel.class, null);
    assertEquals("Reach 1 - Trial 1", graph.getTitle());
    // Its summary names the average residual and the Nash-Sutcliffe efficiency in full words (they
    // read "Average Reservoir" and "Nash Sut").
    select(explorer.basinTree, "Optimization Element Summary");
    List<String> labels = new ArrayList<String>();
    for (Window w : Window.getWindows()) {
      for (Component c : w.isShowing() ? allIn(w) : new ArrayList<Component>()) {
        if (c instanceof javax.swing.JLabel) {
          labels.add(((javax.swing.JLabel) c).getText());
        }
      }
    }
    assertTrue(labels.contains("Average Residual") && labels.contains("Nash-Sutcliffe Efficiency"), labels.toString());

    // The tool bar's Compute, its compute held behind another task: the progress window's Cancel
    // stops the trial and starts no second compute; once the window closes the tool bar computes again.
    sync();
    JButton toolBarCompute = find(frame.getContentPane(), JButton.class, "Compute");
    assertEquals("computeButton", toolBarCompute.getName());
    assertTrue(toolBarCompute.isEnabled());
    CountDownLatch hold = new CountDownLatch(1);
    TaskExecutor.submitSerial(() -> { hold.await(); return null; });
    SwingUtilities.invokeAndWait(toolBarCompute::doClick);
    Window progress = showing(ProcessView.class);
    SwingUtilities.invokeAndWait(find((java.awt.Container) progress, JButton.class, "Cancel")::doClick);
    sync();
    int views = 0;
    for (Window w : Window.getWindows()) {
      views += w instanceof ProcessView && w.isShowing() ? 1 : 0;
    }
    hold.countDown();
    assertEquals(1, views, "Cancel starts no second compute");
    JButton close = find((java.awt.Container) progress, JButton.class, "Close");
    for (int wait = 0; wait < 300 && close == null; wait++) {
      Thread.sleep(100);
      close = find((java.awt.Container) progress, JButton.class, "Close");
    }
    SwingUtilities.invokeAndWait(close::doClick);
    sync();
    assertTrue(toolBarCompute.isEnabled(), "the tool bar computes the trial again");
  }

  @Test
  void aComputedTrialCopiesAndAfterReopeningShowsItsObservedFlowWhileItsNeverComputedCopyIsNotCurrent() throws Exception
  {
    gagedTrial("Observed");
    assertEquals(Integer.valueOf(0), new ComputeOptimizerTask("Trial 1", false).call());
    // Compute > Optimization Trials..., Copy... of the computed trial, OK for the name Trial 2 (it
    // threw NullPointerException in isTimeInRange).
    JMenuItem trials = menuItem(frame.getContentPane(), "optimizerManageItem");
    SwingUtilities.invokeLater(trials::doClick);
    sync();
    Window manager = showing(hms.gui.deptharea.ReportDialog.class);
    javax.swing.JList list = find((java.awt.Container) manager, javax.swing.JList.class, null);
    JButton copyButton = find((java.awt.Container) manager, JButton.class, "Copy...");
    Window name = null;
    String shown = "";
    // The prompt answerer would cancel the name dialog before its OK is clicked.
    ExplorerJobsTest.answering = false;
    try {
      for (int wait = 0; wait < 60 && name == null; wait++) {
        // The list may be refilled after the compute, dropping the selection: select, then Copy.
        if (wait % 20 == 0)
          SwingUtilities.invokeLater(() -> { list.setSelectedValue("Trial 1", true); copyButton.doClick(); });
        Thread.sleep(100);
        for (Window w : Window.getWindows()) {
          name = w.isShowing() && w instanceof javax.swing.JDialog && "Copy...".equals(((javax.swing.JDialog) w).getTitle()) ? w : name;
          shown += w.isShowing() ? w.getClass().getName() + (w instanceof java.awt.Dialog ? ((java.awt.Dialog) w).getTitle() : "") + "; " : "";
        }
      }
      assertNotNull(name, shown);
      SwingUtilities.invokeAndWait(find((java.awt.Container) name, JButton.class, "OK")::doClick);
    } finally {
      ExplorerJobsTest.answering = true;
    }
    for (int wait = 0; wait < 50 && DataManager.getProject().basinOptimizerManager().findByName("Trial 2") == null; wait++) {
      Thread.sleep(100);
    }
    SwingUtilities.invokeAndWait(manager::dispose);
    assertNotNull(DataManager.getProject().basinOptimizerManager().findByName("Trial 2"));
    // The copy's node on the Compute tab holds its parameter beside its objective function at
    // once (it held the objective function alone until the tree was built again).
    sync();
    javax.swing.tree.TreePath copied = path(explorer.runTree, "Trial 2");
    assertEquals(2, explorer.runTree.getModel().getChildCount(copied.getLastPathComponent()));
    assertEquals("Parameter 1", explorer.runTree.getModel().getChild(copied.getLastPathComponent(), 1).toString());
    String observed = observedPeak();
    assertTrue(observed.length() > 0);
    // File > Save Project leaves nothing unsaved (the computed trial's optimizer stayed changed
    // after its write, so closing asked to save again).
    JMenuItem save = menuItem(frame.getContentPane(), "saveProjectItem");
    SwingUtilities.invokeAndWait(save::doClick);
    for (int wait = 0; wait < 50 && DataManager.getProject().modelDirty(); wait++) {
      Thread.sleep(100);
    }
    assertTrue(!DataManager.getProject().modelDirty());

    reopen(DataManager.getProject());
    // The Function Table reads the observed peak as before; the copy keeps its parameter (its
    // file was not written), and, never computed, is drawn greyed (it was drawn current).
    assertEquals(observed, observedPeak());
    assertEquals(1, DataManager.getProject().basinOptimizerManager().findByName("Trial 2").loadOptimizer(true).getParameterList().size());
    javax.swing.tree.TreePath copy = path(explorer.basinTree, "Trial 2");
    assertTrue(!((ExplorerNode) copy.getLastPathComponent()).getChecked());
    SwingUtilities.invokeAndWait(() -> assertTrue(!explorer.basinTree.getCellRenderer().getTreeCellRendererComponent(explorer.basinTree,
        copy.getLastPathComponent(), false, false, true, explorer.basinTree.getRowForPath(copy), false).isEnabled()));
  }

  @Test
  void aTrialCopiedFromItsPopupIsMadeUnderTheTypedNameAndATakenNameIsRefused() throws Exception
  {
    OptimizerTrial source = gagedTrial("Popup Copy");
    source.setDescription("lag of Sub 1");
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(1));
    select(explorer.runTree, "Trial 1");
    // The trial's popup Copy, a name and a description typed, the dialog's Copy: no copy was made
    // (the task looked the name up), and with the taken name the source's description was overwritten.
    for (String name : new String[] {"Trial 2", "Trial 1"}) {
      ExplorerJobsTest.asked = null;
      popupCommand("Trial 1", "optimization_copy");
      java.awt.Container copy = (java.awt.Container) showing(app.gui.CopyGageDialog.class);
      List<JTextField> fields = new ArrayList<JTextField>();
      for (Component c : allIn(copy))
        if (c instanceof JTextField)
          fields.add((JTextField) c);
      SwingUtilities.invokeAndWait(() -> { fields.get(0).setText(name); fields.get(1).setText("copy of 1"); find(copy, JButton.class, "Copy").doClick(); });
      TaskExecutor.submitSerial(() -> 0).get();
      sync();
    }
    assertEquals(hms.ResourceLoader.getString("ManagerMD_NameUsed"), ExplorerJobsTest.asked);
    assertEquals(2, DataManager.getProject().basinOptimizerManager().trialCount());
    assertNotNull(path(explorer.runTree, "Trial 2"));
    Project project = reopen(DataManager.getProject());
    assertEquals("lag of Sub 1", project.basinOptimizerManager().findByName("Trial 1").getDescription());
    assertEquals("copy of 1", project.basinOptimizerManager().findByName("Trial 2").getDescription());
    assertEquals(Integer.valueOf(0), new ComputeOptimizerTask("Trial 2", false).call());
  }

  @Test
  void aTrialCopiedSinceTheLastSaveIsGoneAfterCloseProjectAnsweredNoAndTheSavedTrialComputes() throws Exception
  {
    gagedTrial("Close No");
    File file = new File(DataManager.getProject().projectFileName());
    // Trial 1 copied as its popup Copy does, then File > Close Project and No: the close wrote Trial 2
    // into the trial list without its .optim, and after Open its compute failed (ERROR 10783).
    assertEquals(0, DataManager.getProject().basinOptimizerManager().copyTrial("Trial 1", "Trial 2"));
    sync();
    ExplorerJobsTest.answering = false;
    try {
      SwingUtilities.invokeLater(menuItem(frame.getContentPane(), "closeProjectItem")::doClick);
      javax.swing.JOptionPane question = null;
      for (int wait = 0; wait < 100 && question == null; wait++) {
        Thread.sleep(100);
        for (Window w : Window.getWindows())
          question = w.isShowing() && w instanceof javax.swing.JDialog ? find((java.awt.Container) w, javax.swing.JOptionPane.class, null) : question;
      }
      javax.swing.JOptionPane no = question;
      SwingUtilities.invokeAndWait(() -> no.setValue(Integer.valueOf(javax.swing.JOptionPane.NO_OPTION)));
    } finally {
      ExplorerJobsTest.answering = true;
    }
    sync();
    assertEquals(null, DataManager.getProject());
    assertEquals(Integer.valueOf(0), new hms.async.OpenProjectTask(file, new java.util.HashMap()).compute());
    sync();
    assertEquals(1, DataManager.getProject().basinOptimizerManager().trialCount());
    assertEquals(Integer.valueOf(0), new ComputeOptimizerTask("Trial 1", false).call());
  }

  /** Compute > Compute Trial for Trial 1, selected on the Compute tab; waits for its end and closes its progress window. */
  static void computeTrial(OptimizerTrial trial) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(1));
    select(explorer.runTree, "Trial 1");
    HecTime before = new HecTime(trial.getLastOptimized());
    JMenuItem compute = menuItem(frame.getContentPane(), "computeNoneItem");
    // The menu item names the trial once the window has followed the selection.
    for (int wait = 0; wait < 50 && !(compute.isEnabled() && compute.getText().contains("Trial 1")); wait++) {
      Thread.sleep(100);
    }
    SwingUtilities.invokeLater(() -> compute.doClick());
    for (int wait = 0; wait < 300 && !trial.getLastOptimized().greaterThan(before); wait++) {
      Thread.sleep(100);
    }
    assertTrue(trial.getLastOptimized().greaterThan(before));
    // the trial's output is written after its time is stamped; its window then says Close
    for (int wait = 0; wait < 300 && showing(ProcessView.class) != null
        && find((java.awt.Container) showing(ProcessView.class), JButton.class, "Close") == null; wait++)
      Thread.sleep(100);
    TaskExecutor.submitSerial(() -> 0).get();
    sync();
    Window done = showing(ProcessView.class);
    if (done != null) {
      SwingUtilities.invokeAndWait(find((java.awt.Container) done, JButton.class, "Close")::doClick);
    }
  }

  /** The total of Sub 1's incremental precipitation that the trial computed. */
  static double precipitation(OptimizerTrial trial)
  {
    hec.heclib.dss.HecTimeSeries dss = new hec.heclib.dss.HecTimeSeries(trial.getDssFileName());
    dss.setPathname("//SUB1/PRECIP-INC//1HOUR/OPT:TRIAL 1/");
    hec.io.TimeSeriesContainer values = new hec.io.TimeSeriesContainer();
    dss.read(values, false);
    double total = 0;
    for (double value : values.values)
      total += value;
    return total;
  }

  /** Changes the storm of the project's met model to the index precipitation after a second, as a later edit. */
  static void changeStorm(double index) throws Exception
  {
    Thread.sleep(1100);
    hms.model.met.MeteorologyManager met = DataManager.getProject().met();
    ((StandardProjectStormMethod) met.getPrecipController()).setIndexPrecip(new HecDouble(index));
    met.setModelDirty(true);
  }

  @Test
  void aTrialAtAnElementRenamedInTheTreeFollowsItsNewNameAndComputesAfterReopening() throws Exception
  {
    gagedTrial("Renamed");
    // Reach 1 renamed from its popup: the trial stayed at Reach 1, and after reopening its optimizer
    // could not be built (Compute Trial stopped with NullPointerException).
    select(explorer.projectTree, "Basin 1");
    ExplorerJobsTest.renameInTree(explorer.projectTree, 0, "Reach 1", "Outlet");
    OptimizerTrial trial = reopen(DataManager.getProject()).basinOptimizerManager().findByName("Trial 1");
    assertEquals("Outlet", trial.getLocation());
    computeTrial(trial);
  }

  @Test
  void aTrialComputedAgainAfterItsMetModelChangedComputesWithTheNewStorm() throws Exception
  {
    OptimizerTrial trial = gagedTrial("Storm");
    computeTrial(trial);
    assertEquals(10.0, precipitation(trial), 1e-6);
    // The storm's index made 12 in, saved and the project reopened: Compute Trial took the stored
    // 10 in again.
    changeStorm(12.0);
    hms.ErrorProcessor.clearMessageList();
    trial = reopen(DataManager.getProject()).basinOptimizerManager().findByName("Trial 1");
    computeTrial(trial);
    assertEquals(12.0, precipitation(trial), 1e-6);
    // The computed trial's files were read back with no warning about their blocks' End lines.
    assertTrue(!hms.ErrorProcessor.messageList().toString().contains("13301"), hms.ErrorProcessor.messageList().toString());
  }

  @Test
  void aTrialsFunctionTableOpenFromTheResultsTabShowsTheResultsOfItsNextCompute() throws Exception
  {
    OptimizerTrial trial = gagedTrial("Again");
    computeTrial(trial);
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(2));
    select(explorer.basinTree, "Trial 1");
    select(explorer.basinTree, "Optimization Function Table");
    Window table = showing(ResultSummaryFrame.class);
    Object before = find((java.awt.Container) table, JTable.class, null).getValueAt(0, 1);
    changeStorm(12.0);
    DataManager.getProject().saveAll();
    computeTrial(trial);
    sync();
    // It kept the first compute's volume under "Execution Expired".
    List<String> labels = new ArrayList<String>();
    for (Component c : allIn((java.awt.Container) table)) {
      labels.add(c instanceof javax.swing.JLabel ? ((javax.swing.JLabel) c).getText() : "");
    }
    assertTrue(!labels.contains(hms.ResourceLoader.getString("ObjFunSum_ExecutionExpired")), labels.toString());
    assertTrue(!before.equals(find((java.awt.Container) table, JTable.class, null).getValueAt(0, 1)), before + " stayed");
    SwingUtilities.invokeAndWait(() -> ((ResultSummaryFrame) table).close());
  }

  /** Whether the Results tree draws the first node of the name current (enabled) rather than greyed. */
  static boolean drawnCurrent(String name) throws Exception
  {
    javax.swing.tree.TreePath node = path(explorer.basinTree, name);
    boolean[] enabled = new boolean[1];
    SwingUtilities.invokeAndWait(() -> enabled[0] = explorer.basinTree.getCellRenderer().getTreeCellRendererComponent(explorer.basinTree,
        node.getLastPathComponent(), false, false, true, explorer.basinTree.getRowForPath(node), false).isEnabled());
    return enabled[0];
  }

  @Test
  void aRunAndATrialWhoseMetModelChangedAreDrawnStaleUntilTheyComputeAgain() throws Exception
  {
    OptimizerTrial trial = gagedTrial("Stale");
    computeTrial(trial);
    ComputeJobsTest.compute("Run 1");
    changeStorm(12.0);
    SwingUtilities.invokeAndWait(menuItem(frame.getContentPane(), "saveProjectItem")::doClick);
    // On the Results tab each is drawn greyed with the elements below it, and the trial's table
    // opens nothing (they stayed current, their views opening the old results).
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(2));
    sync();
    assertTrue(!drawnCurrent("Run 1") && !drawnCurrent("Sub 1") && !drawnCurrent("Trial 1"));
    select(explorer.basinTree, "Optimization Function Table");
    assertEquals(null, showing(ResultSummaryFrame.class));
    // Computed again, each is drawn current before it is selected.
    ComputeJobsTest.compute("Run 1");
    computeTrial(trial);
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(2));
    sync();
    assertTrue(drawnCurrent("Run 1") && drawnCurrent("Trial 1"));
  }

  /** The Average Residual that Trial 1's Optimization Element Summary of Reach 1 shows, opened on the Results tab. */
  static double averageResidual() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(2));
    select(explorer.basinTree, "Trial 1");
    javax.swing.tree.TreePath at = explorer.basinTree.getSelectionPath();
    for (String name : new String[] {"Reach 1", "Optimization Element Summary"}) {
      Object parent = at.getLastPathComponent();
      for (int i = 0; i < explorer.basinTree.getModel().getChildCount(parent); i++)
        if (name.equals(explorer.basinTree.getModel().getChild(parent, i).toString()))
          at = at.pathByAddingChild(explorer.basinTree.getModel().getChild(parent, i));
      javax.swing.tree.TreePath shown = at;
      SwingUtilities.invokeAndWait(() -> explorer.basinTree.setSelectionPath(shown));
      sync();
    }
    for (Window w : Window.getWindows()) {
      List<Component> all = w.isShowing() ? allIn(w) : new ArrayList<Component>();
      for (int i = 0; i + 1 < all.size(); i++)
        if (all.get(i) instanceof javax.swing.JLabel && "Average Residual".equals(((javax.swing.JLabel) all.get(i)).getText()))
          return Double.parseDouble(((javax.swing.JLabel) all.get(i + 1)).getText().replace(" (CFS)", ""));
    }
    throw new AssertionError("no Average Residual shown");
  }

  /** The mean of Trial 1's outflow less observed flow at Reach 1, over the steps where both are defined. */
  static double meanResidual(OptimizerTrial trial)
  {
    double[][] flows = new double[2][];
    String[] types = {"OUTFLOW", "FLOW-OBSERVED"};
    for (int t = 0; t < 2; t++) {
      hec.heclib.dss.HecTimeSeries dss = new hec.heclib.dss.HecTimeSeries(trial.getDssFileName());
      dss.setPathname("//REACH 1/" + types[t] + "//1HOUR/OPT:TRIAL 1/");
      hec.io.TimeSeriesContainer values = new hec.io.TimeSeriesContainer();
      dss.read(values, false);
      flows[t] = values.values;
    }
    double sum = 0;
    int steps = 0;
    for (int i = 0; i < flows[0].length; i++) {
      if (flows[0][i] > -1e30 && flows[1][i] > -1e30) {
        sum += flows[0][i] - flows[1][i];
        steps++;
      }
    }
    assertEquals(22, steps);
    return sum / steps;
  }

  @Test
  void aTrialsAverageResidualIsTheMeanOfOutflowLessObservedFlowAlsoAfterReopening() throws Exception
  {
    // The sample's reach under a gage typed in CFS from 02Jan2000 03:00 on, still high at the
    // window's end (3850.4 cfs at 04Jan2000 00:00).
    hms.util.NameUtil.unzip(hms.util.NameUtil.findProgramFile("samples.zip"), dir);
    assertEquals(Integer.valueOf(0), new hms.async.OpenProjectTask(new File(new File(dir, "Sample"), "Sample.hms"), new java.util.HashMap()).compute());
    sync();
    Project project = DataManager.getProject();
    hms.model.data.TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().createGage("Outlet Gage", "", hms.model.data.TimeSeriesGageType.FLOW_GAGE);
    sync();
    TaskExecutor.submitSerial(() -> 0).get();
    HecDoubleArray flows = new HecDoubleArray();
    flows.resize(73, 0);
    for (int i = 51; i < 73; i++)
      flows.set(i, Math.round(42932.0 * Math.pow((i - 50) / 17.0, 3) * Math.exp(3 * (1 - (i - 50) / 17.0))) / 10.0);
    HecTime start = new HecTime("01Jan2000 0000");
    HecTime end = new HecTime("04Jan2000 0000");
    assertEquals(0, gage.setValues(start, end, 60, flows));
    assertEquals(0, ((BasinElement3) project.openBasin("Basin 1").getElement("Reach 1")).setFlowGage("Outlet Gage"));
    OptimizerTrial trial = project.basinOptimizerManager().createTrial("Trial 1", "Basin 1", "Met 1", "Reach 1");
    // A user adds the parameter once the new trial shows: the explorer's queued tasks for it end first.
    sync();
    TaskExecutor.submitSerial(() -> 0).get();
    trial.setSimStart(start);
    trial.setSimEnd(end);
    trial.loadOptimizer(true).addParameter("Upper", "Lag", false);
    project.saveAll();
    computeTrial(trial);
    // The summary's mean left out the last step and counted the 51 steps without an observed flow;
    // after reopening it took each outflow an hour early.
    double mean = meanResidual(trial);
    assertEquals(mean, averageResidual(), 0.05);
    trial = reopen(DataManager.getProject()).basinOptimizerManager().findByName("Trial 1");
    assertEquals(mean, meanResidual(trial), 1e-9);
    assertEquals(mean, averageResidual(), 0.05);
  }

  /** The captions of the radio buttons in the showing window of the kind. */
  static List<String> radioCaptions(Class kind)
  {
    List<String> captions = new ArrayList<String>();
    for (Component c : allIn((java.awt.Container) showing(kind)))
      if (c instanceof javax.swing.JRadioButton)
        captions.add(((javax.swing.JRadioButton) c).getText());
    return captions;
  }

  @Test
  void aMetricTrialsGraphAndSummaryAndItsRunsGlobalSummaryShowMetricUnitsWhileAnotherBasinModelIsOpen() throws Exception
  {
    OptimizerTrial trial = gagedTrial("Metric", 2);
    computeTrial(trial);
    // Basin 2 opened on the Project tab: the trial's views looked for Basin 1's file in the working
    // folder, not the project's, and fell back to "FT3/S" and "IN" / "AC-FT".
    DataManager.getProject().createNewBasin("Basin 2", "", false);
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(0));
    select(explorer.projectTree, "Basin 2");
    // the basin's opening ends before the Results tab is chosen, as a user waits for its map
    TaskExecutor.submitSerial(() -> 0).get();
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(2));
    select(explorer.basinTree, "Trial 1");
    select(explorer.basinTree, "Reach 1");
    select(explorer.basinTree, "Optimization Element Graph");
    G2dPanel graph = find((java.awt.Container) showing(GraphWindow2.class), G2dPanel.class, null);
    // The flows are drawn in the units the trial computed (they were drawn in FT3/S).
    List<String> units = new ArrayList<String>();
    for (Object curve : graph.getViewports()[0].getGlyphVector())
      units.add(((hec.gfx2d.TimeSeriesDataSetBase) ((hec.gfx2d.G2dGlyph) curve).getG2dObject()).getData().units);
    assertEquals("[M3/S, M3/S, M3/S]", units.toString());
    select(explorer.basinTree, "Optimization Element Summary");
    assertEquals("[MM, 1000 M3]", radioCaptions(app.gui.ComponentResultFrame.class).toString());
    // The run's Global Summary (it always read "IN" / "AC-FT").
    ComputeJobsTest.compute("Run 1");
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(2));
    select(explorer.basinTree, "Run 1");
    select(explorer.basinTree, "Run Summary Table");
    assertEquals("[MM, 1000 M3]", radioCaptions(app.gui.GlobalSummaryFrame.class).toString());
  }

  /** The observed peak flow of Trial 1's Optimization Function Table, opened on the Results tab. */
  static String observedPeak() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(2));
    select(explorer.basinTree, "Trial 1");
    select(explorer.basinTree, "Optimization Function Table");
    Window table = showing(ResultSummaryFrame.class);
    String peak = String.valueOf(find((java.awt.Container) table, JTable.class, null).getValueAt(1, 2));
    SwingUtilities.invokeAndWait(() -> ((ResultSummaryFrame) table).close());
    return peak;
  }

  /** The names shown in the main window's selectors: the tool bar's compute selector and the editor's. */
  static List<Object> selectorItems() throws Exception
  {
    List<Object> items = new ArrayList<Object>();
    SwingUtilities.invokeAndWait(() -> {
      for (Component c : allIn(frame.getContentPane()))
        for (int i = 0; c instanceof JComboBox && i < ((JComboBox) c).getItemCount(); i++)
          items.add(((JComboBox) c).getItemAt(i));
    });
    return items;
  }

  /** Waits up to five seconds for the project's trial count to fall to count. */
  static void waitForTrials(int count) throws Exception
  {
    for (int wait = 0; wait < 50 && DataManager.getProject().basinOptimizerManager().trialCount() > count; wait++)
      Thread.sleep(100);
    sync();
  }

  @Test
  void aTrialDeletedFromItsPopupLeavesTheTreeTheSelectorAndTheDssFileAskingOnlyWhenConfirmIsOn() throws Exception
  {
    gagedTrial("Popup Delete");
    assertEquals(0, DataManager.getProject().basinOptimizerManager().copyTrial("Trial 1", "Trial 2"));
    assertEquals(Integer.valueOf(0), new ComputeOptimizerTask("Trial 1", false).call());
    DataManager.getProject().saveAll();
    String dssFile = DataManager.getProject().basinOptimizerManager().findByName("Trial 1").getDssFileName();
    hec.heclib.dss.HecDSSUtilities dss = new hec.heclib.dss.HecDSSUtilities();
    dss.setDSSFileName(dssFile);
    assertTrue(java.util.Arrays.toString(dss.getPathnameList(false)).contains("/OPT:TRIAL 1/"));
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(1));
    select(explorer.runTree, "Trial 1");
    assertTrue(selectorItems().contains("Trial 1"));
    // Compute tab > Trial 1 > Delete, OK to its question: only the tree's selection moved (the
    // task read a basin's trial status); with confirm before delete off, Trial 2 goes unasked.
    ExplorerJobsTest.prompts = 0;
    popupCommand("Trial 1", "optimization_delete");
    waitForTrials(1);
    assertEquals(1, ExplorerJobsTest.prompts);
    hms.Hms.hmsEngine().programSettings().setBoolean("Confirm Delete", false);
    try {
      select(explorer.runTree, "Trial 2");
      popupCommand("Trial 2", "optimization_delete");
      waitForTrials(0);
    } finally {
      hms.Hms.hmsEngine().programSettings().setBoolean("Confirm Delete", true);
    }
    assertEquals(1, ExplorerJobsTest.prompts);
    assertEquals(0, DataManager.getProject().basinOptimizerManager().trialCount());
    assertEquals(null, path(explorer.runTree, "Trial 1"));
    assertTrue(!selectorItems().contains("Trial 1") && !selectorItems().contains("Trial 2"), selectorItems().toString());
    dss.setDSSFileName(dssFile);
    assertTrue(!java.util.Arrays.toString(dss.getPathnameList(false)).contains("/OPT:TRIAL 1/"));
    assertEquals(0, reopen(DataManager.getProject()).basinOptimizerManager().trialCount());
  }

  /** The names of the files of the trial's name in the folder and the folders below it. */
  static List<String> trialFiles(File folder, String trialName)
  {
    List<String> names = new ArrayList<String>();
    for (File f : folder.listFiles()) {
      if (f.isDirectory())
        names.addAll(trialFiles(f, trialName));
      else if (f.getName().startsWith(trialName + "."))
        names.add(f.getName());
    }
    return names;
  }

  @Test
  void aTrialDeletedInTheTrialManagerTakesItsFilesWithItAskingOnlyWhenConfirmIsOn() throws Exception
  {
    gagedTrial("Manager Delete");
    assertEquals(Integer.valueOf(0), new ComputeOptimizerTask("Trial 1", false).call());
    File folder = new File(DataManager.getProject().projectDirectory());
    assertTrue(trialFiles(folder, "Trial 1").containsAll(java.util.Arrays.asList("Trial 1.optim", "Trial 1.optout", "Trial 1.log")));
    assertEquals(0, DataManager.getProject().basinOptimizerManager().copyTrial("Trial 1", "Trial 2"));
    // Compute > Optimization Trials..., Trial 1, Delete, Yes: its .optim, .optout and .log stayed in
    // the project folder (NOTE 10849 for optimizer/Trial 1.optim).
    SwingUtilities.invokeLater(menuItem(frame.getContentPane(), "optimizerManageItem")::doClick);
    sync();
    Window manager = showing(hms.gui.deptharea.ReportDialog.class);
    javax.swing.JList list = find((java.awt.Container) manager, javax.swing.JList.class, null);
    JButton delete = find((java.awt.Container) manager, JButton.class, "Delete");
    ExplorerJobsTest.prompts = 0;
    SwingUtilities.invokeLater(() -> { list.setSelectedValue("Trial 1", true); delete.doClick(); });
    waitForTrials(1);
    // With confirm before delete off (Tools > Options) the manager asked all the same.
    hms.Hms.hmsEngine().programSettings().setBoolean("Confirm Delete", false);
    try {
      SwingUtilities.invokeLater(() -> { list.setSelectedValue("Trial 2", true); delete.doClick(); });
      waitForTrials(0);
    } finally {
      hms.Hms.hmsEngine().programSettings().setBoolean("Confirm Delete", true);
    }
    SwingUtilities.invokeAndWait(manager::dispose);
    assertEquals(1, ExplorerJobsTest.prompts);
    assertEquals(0, DataManager.getProject().basinOptimizerManager().trialCount());
    assertEquals("[]", trialFiles(folder, "Trial 1").toString());
  }

  @Test
  void aProjectSavedAsShowsItsComputedTrialAndDepthAreaAnalysisFromTheCopysDssFile() throws Exception
  {
    OptimizerTrial trial = gagedTrial("Saved From");
    Project project = DataManager.getProject();
    hms.gui.deptharea.DepthAreaAnalysisTest.frequencyStorm(project);
    AlternativeElement analysis = (AlternativeElement) project.getAnalysisManager().createAnalysis("Analysis 1", AnalysisType.DEPTH_AREA);
    analysis.notifyDssFileChanged("Run 1");
    analysis.addAnalysisPoint("Sub 1");
    computeTrial(trial);
    assertEquals(0, new ComputeDepthAreaTask("Analysis 1", false).call());
    String peak = observedPeak();
    assertEquals(Integer.valueOf(0), new SaveProjectTask(project).call());
    // File > Save As, Saved To: the copy's trial and analysis named Saved From.dss, so the trial's
    // tables were empty, the analysis showed nothing and an empty Saved From.dss was made in the
    // copy; its run was pointed at Saved To.dss but had to compute again.
    ExplorerJobsTest.answering = false;
    try {
      SwingUtilities.invokeLater(menuItem(frame.getContentPane(), "saveAsItem")::doClick);
      Window name = NewProjectTreeTest.showing(JOptionPane.class);
      SwingUtilities.invokeAndWait(() -> find((Container) name, JTextField.class, null).setText("Saved To"));
      SwingUtilities.invokeAndWait(find((Container) name, JButton.class, UIManager.getString("OptionPane.okButtonText"))::doClick);
      JFileChooser folder = find((Container) NewProjectTreeTest.showing(JFileChooser.class), JFileChooser.class, null);
      SwingUtilities.invokeAndWait(() -> { folder.setSelectedFile(dir); folder.approveSelection(); });
    } finally {
      ExplorerJobsTest.answering = true;
    }
    TaskExecutor.submitSerial(() -> 0).get();
    sync();
    Project copy = DataManager.getProject();
    assertEquals(peak, observedPeak());
    analysis = (AlternativeElement) copy.getAnalysisManager().findAnalysis("Analysis 1", AnalysisType.DEPTH_AREA, false);
    assertEquals(copy.projectDSSFileName(), analysis.getDssFileName());
    assertTrue(!analysis.isStale(false));
    assertTrue(!copy.runLog().findRun("Run 1").needsCompute());
    assertTrue(!new File(copy.projectDirectory(), "Saved From.dss").exists());
  }

  @Test
  void aProjectWithAForecastRenamedAtItsNodeOpensNoBasinModelOfTheOldProject() throws Exception
  {
    File old = new File(ExplorerJobsTest.withSpring("Rename From").projectDirectory());
    hms.ErrorProcessor.clearMessageList();
    // The project's node edited (F2), the new name typed, Enter: the old project's forecast manager,
    // made only to delete its files after its model files had gone, read Spring and so opened
    // Basin 1 from the old folder (NOTE 10179, then ERROR 10133 for the missing file).
    javax.swing.JTree tree = explorer.projectTree;
    SwingUtilities.invokeAndWait(() -> tree.startEditingAtPath(tree.getPathForRow(0)));
    JTextField field = find(tree, JTextField.class, null);
    SwingUtilities.invokeAndWait(() -> { field.setText("Rename To"); field.postActionEvent(); });
    for (int wait = 0; wait < 100 && (DataManager.getProject() == null || !"Rename To".equals(DataManager.getProject().name())); wait++) {
      Thread.sleep(100);
    }
    TaskExecutor.submitSerial(() -> 0).get();
    sync();
    String messages = hms.ErrorProcessor.messageList().toString();
    assertTrue(!messages.contains("ERROR") && messages.split("NOTE 10179").length == 2, messages);
    assertNotNull(DataManager.getProject().getForecastManager().findAlternative("Spring"));
    assertTrue(!new File(old, "forecast").exists(), java.util.Arrays.toString(old.list()));
  }
}
