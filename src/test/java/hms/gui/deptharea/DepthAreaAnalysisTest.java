package hms.gui.deptharea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.Hms;
import hms.ParameterValue;
import hms.ResourceLoader;
import hms.async.CreateProjectTask;
import hms.async.OpenProjectTask;
import hms.async.SaveProjectTask;
import hms.gui.cloud.DepthPointTablePanel;
import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.BasinElement3;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.FreqBasedHypStormMethod;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.project.ComponentType;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisType;
import hms.util.async.ComputeDepthAreaTask;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.gui.AnalysisDialog;
import app.gui.DepthAreaEditorFrame;
import app.gui.DepthAreaResultFrame;

public class DepthAreaAnalysisTest
{
  @TempDir
  File dir;

  static Component find(Container container, Class type, String text)
  {
    for (Component child : container.getComponents()) {
      if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
        return child;
      }
      if (child instanceof Container) {
        Component found = find((Container) child, type, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The explorer's Project, Compute and Results tabs. */
  static JTabbedPane treeTabs(Container container)
  {
    for (Component child : container.getComponents()) {
      if (child instanceof JTabbedPane && ((JTabbedPane) child).getTabCount() == 3) {
        return (JTabbedPane) child;
      }
      if (child instanceof Container) {
        JTabbedPane found = treeTabs((Container) child);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static void openResult(String... names) throws Exception
  {
    open(2, names);
  }

  /** Selects the nodes of the explorer tab's tree one level after another, as a user opens them. */
  static void open(int tab, String... names) throws Exception
  {
    JTabbedPane pane = treeTabs(Hms.hmsFrame().getExplorer());
    SwingUtilities.invokeAndWait(() -> pane.setSelectedIndex(tab));
    JTree tree = (JTree) find((Container) pane.getComponentAt(tab), JTree.class, null);
    TreePath path = new TreePath(tree.getModel().getRoot());
    for (String name : names) {
      TreePath next = null;
      for (int wait = 0; next == null && wait < 50; wait++) {
        TreeNode node = (TreeNode) path.getLastPathComponent();
        for (int i = 0; i < node.getChildCount(); i++) {
          if (node.getChildAt(i).toString().equals(name)) {
            next = path.pathByAddingChild(node.getChildAt(i));
          }
        }
        Thread.sleep(100);
      }
      assertTrue(next != null, name);
      TreePath selected = next;
      SwingUtilities.invokeLater(() -> { tree.setSelectionPath(selected); tree.expandPath(selected); });
      SwingUtilities.invokeAndWait(() -> { });
      path = next;
    }
  }

  /** The values of the file's record. */
  private static double[] series(String file, String pathname)
  {
    HecTimeSeries series = new HecTimeSeries(file);
    series.setPathname(pathname);
    TimeSeriesContainer values = new TimeSeriesContainer();
    series.read(values, false);
    return values.values;
  }

  /** The pathname of the file's record that ends with the given parts. */
  private static String pathname(String file, String ending)
  {
    HecDSSUtilities dss = new HecDSSUtilities();
    dss.setDSSFileName(file);
    String pathname = null;
    for (String name : dss.getPathnameList(false))
      if (name.endsWith(ending))
        pathname = name;
    return pathname;
  }

  /** The sum of the values of the file's record whose pathname ends with the given parts. */
  private static double total(String file, String ending)
  {
    double sum = 0.0;
    for (double value : series(file, pathname(file, ending)))
      sum += value;
    return sum;
  }

  /** Turns the run's met model to a 1-percent frequency storm of 3.8 in over 24 hours. */
  /** The loss depth of Sub 1 at the point Sub 1 that the point's subbasin summary shows. */
  private static String pointLoss()
  {
    return String.valueOf(((hms.run.LinearFlowResult) hms.model.data.DataManager.getPairedDataStore().loadResult("Analysis 1", "Sub 1", "Sub 1", false).createResult()).lossDepth);
  }

  public static void frequencyStorm(Project project)
  {
    MeteorologyManager met = project.openMet("Met 1");
    met.setPrecipMethod(PrecipMethod.FREQUENCY);
    FreqBasedHypStormMethod storm = (FreqBasedHypStormMethod) met.getPrecipController();
    storm.setExceedence(new HecDouble(1.0));
    storm.setStormSize(new HecDouble(0.01));
    storm.setTotalDuration(new HecDouble(1440.0), true);
    storm.setTimeInterval(new HecDouble(60.0));
    storm.setPeakPercent(new HecDouble(50.0));
    HecDoubleArray depths = new HecDoubleArray(new double[] {0.4, 0.8, 1.5, 1.9, 2.2, 2.7, 3.2, 3.8});
    storm.setDepths(depths);
  }

  /**
   * Starts the program on a new project whose run falls under the frequency storm, with a junction
   * "Outlet" below "Sub 1", and creates "Analysis 1" of the run with the points typed in its editor.
   */
  private AlternativeElement analysis(String projectName, String... points) throws Exception
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    assertTrue(Hms.launchInterface(false));
    assertEquals(0, new CreateProjectTask(projectName, dir.getPath(), "", 0).call());
    Project project = Hms.hmsEngine().project();
    OneSubbasinProject.addRun(project);
    BasinElement3 outlet = (BasinElement3) project.basin().addComponent("Outlet", ComponentType.JUNCTION);
    assertEquals(0, ((BasinElement3) project.basin().getElement("Sub 1")).addDownstream(outlet, false));
    frequencyStorm(project);
    NewAnalysisDialog dialog = new NewAnalysisDialog((Dialog) null, project);
    assertTrue(dialog.create());
    dialog.dispose();
    AlternativeElement analysis = (AlternativeElement) project.getAnalysisManager().findAnalysis("Analysis 1", AnalysisType.DEPTH_AREA, false);
    DepthAreaEditorFrame editor = new DepthAreaEditorFrame(analysis, null);
    editor.reloadPanels();
    for (String point : points) {
      SwingUtilities.invokeAndWait(() -> { });
      DepthPointTablePanel panel = (DepthPointTablePanel) find(editor.getContentPane(), DepthPointTablePanel.class, null);
      ((JTextField) find(panel, JTextField.class, null)).setText(point);
      ((AbstractButton) find(editor.getContentPane(), AbstractButton.class, "Apply")).doClick();
    }
    editor.close(false);
    assertEquals(points.length, analysis.getAnalysisPoints().size());
    assertEquals(0, project.saveAll());
    return analysis;
  }

  /** The first showing window of the class, waited for. */
  private static Window showing(Class type) throws Exception
  {
    for (int wait = 0; wait < 50; wait++) {
      for (Window w : Window.getWindows())
        if (w.isShowing() && type.isInstance(w))
          return w;
      Thread.sleep(100);
    }
    return null;
  }

  @Test
  void aComputedAnalysisOfTwoPointsOpensItsDepthAreaTableAndMessageLog() throws Exception
  {
    AlternativeElement analysis = analysis("Table", "Sub 1", "Outlet");
    assertEquals(0, new ComputeDepthAreaTask("Analysis 1", false).call());
    // The Results tree's Depth Area Table lists each point's peak outflow (nothing opened it).
    openResult("Depth Area", "Analysis 1", ResourceLoader.getText("PE3_DepthArea_Table"));
    Window table = showing(DepthAreaResultFrame.class);
    assertTrue(table != null);
    JTable rows = null;
    for (int wait = 0; (rows == null || rows.getRowCount() < 2) && wait < 50; wait++) {
      Thread.sleep(100);
      rows = (JTable) find(table, JTable.class, null);
    }
    assertEquals(2, rows.getRowCount());
    for (int row = 0; row < 2; row++) {
      String point = rows.getValueAt(row, 0).toString();
      double peak = 0.0;
      String file = analysis.getDssFileName();
      for (double value : series(file, pathname(file, "/" + point.toUpperCase() + "/OUTFLOW//1HOUR/DAA:RUN 1>" + point.toUpperCase() + "/")))
        peak = Math.max(peak, value);
      assertTrue(peak > 0.0, point);
      assertEquals(peak, Double.parseDouble(rows.getValueAt(row, 2).toString()), 0.01, point);
    }
    SwingUtilities.invokeAndWait(table::dispose);
    // The manager's Message Log shows the compute's messages (it threw ClassCastException).
    DepthAreaDialog manager = new DepthAreaDialog(Hms.hmsEngine().project());
    SwingUtilities.invokeAndWait(() -> manager.analysisList.setSelectedValue("Analysis 1", true));
    ((AbstractButton) find(manager.getContentPane(), AbstractButton.class, ResourceLoader.getString("DepthAreaMD_MessageLog"))).doClick();
    MessageViewDialog log = (MessageViewDialog) showing(MessageViewDialog.class);
    assertTrue(log != null);
    String text = log.textPane.getText();
    assertTrue(text.contains("NOTE 14002") && text.contains("NOTE 14003"), text);
    SwingUtilities.invokeAndWait(() -> { log.close(); manager.dispose(); });
    Hms.hmsEngine().closeProject();
  }

  @Test
  void aPointNamingNoElementIsRefusedByTheComputeWithItsMessage() throws Exception
  {
    analysis("Nowhere", "Sub 1", "Nowhere");
    hms.ErrorProcessor.clearMessageList();
    assertTrue(new ComputeDepthAreaTask("Analysis 1", false).execute() != 0);
    // The point's own error, and no unexpected one (NullPointerException in BasinRunner.countIssues).
    String messages = hms.ErrorProcessor.messageList().toString();
    assertTrue(messages.contains("11003") && messages.contains("\"Nowhere\"") && !messages.contains("10000"), messages);
    Hms.hmsEngine().closeProject();
  }

  @Test
  void aForcedComputeFromThePopupComputesTheRunsStormAgain() throws Exception
  {
    AlternativeElement analysis = analysis("Force", "Sub 1");
    assertEquals(0, new ComputeDepthAreaTask("Analysis 1", false).call());
    // The run's stored storm is lost; a plain compute of the current run keeps it as stored.
    String file = analysis.getDssFileName();
    String storm = "/PRECIP-INC//1HOUR/RUN:RUN 1/";
    double stored = total(file, storm);
    assertTrue(stored > 3.0);
    HecTimeSeries series = new HecTimeSeries(file);
    series.setPathname(pathname(file, storm));
    TimeSeriesContainer values = new TimeSeriesContainer();
    series.read(values, false);
    Arrays.fill(values.values, 0.0);
    assertEquals(0, new HecTimeSeries(file).write(values));
    assertEquals(0, new ComputeDepthAreaTask("Analysis 1", false).call());
    assertEquals(0.0, total(file, storm), 1e-9);
    // Compute in the analysis's popup with Ctrl held forces the run, its storm included.
    open(1, "Depth Area", "Analysis 1");
    JTree tree = (JTree) find((Container) treeTabs(Hms.hmsFrame().getExplorer()).getComponentAt(1), JTree.class, null);
    Rectangle node = tree.getPathBounds(tree.getSelectionPath());
    SwingUtilities.invokeAndWait(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED,
        System.currentTimeMillis(), 0, node.x + 5, node.y + 5, 1, true, MouseEvent.BUTTON3)));
    JMenuItem compute = null;
    for (Component item : ((Container) MenuSelectionManager.defaultManager().getSelectedPath()[0].getComponent()).getComponents())
      if (item instanceof JMenuItem && "compute_depth_area".equals(((JMenuItem) item).getActionCommand()))
        compute = (JMenuItem) item;
    ActionEvent ctrl = new ActionEvent(compute, ActionEvent.ACTION_PERFORMED,
        compute.getActionCommand(), ActionEvent.CTRL_MASK);
    for (ActionListener listener : compute.getActionListeners())
      SwingUtilities.invokeLater(() -> listener.actionPerformed(ctrl));
    for (int wait = 0; total(file, storm) == 0.0 && wait < 100; wait++)
      Thread.sleep(100);
    assertEquals(stored, total(file, storm), 1e-6);
    AnalysisDialog progress = (AnalysisDialog) showing(AnalysisDialog.class);
    // the compute has ended when the progress window's Cancel turns to Close
    for (int wait = 0; find(progress, AbstractButton.class, ResourceLoader.getString("AN_Close_L")) == null && wait < 300; wait++)
      Thread.sleep(100);
    SwingUtilities.invokeAndWait(progress::close);
    Hms.hmsEngine().closeProject();
  }

  /** The tool bar's Compute of Analysis 1, chosen on the Compute tab; waits for its end and closes its progress window. */
  private static void computeFromToolBar(AlternativeElement analysis) throws Exception
  {
    open(1, "Depth Area", "Analysis 1");
    HecTime before = new HecTime(analysis.getLastExecutionTime());
    AbstractButton compute = (AbstractButton) find(Hms.hmsFrame().getContentPane(), javax.swing.JButton.class, "Compute");
    assertEquals("computeButton", compute.getName());
    SwingUtilities.invokeLater(compute::doClick);
    for (int wait = 0; !analysis.getLastExecutionTime().greaterThan(before) && wait < 300; wait++)
      Thread.sleep(100);
    AnalysisDialog progress = (AnalysisDialog) showing(AnalysisDialog.class);
    for (int wait = 0; find(progress, AbstractButton.class, ResourceLoader.getString("AN_Close_L")) == null && wait < 300; wait++)
      Thread.sleep(100);
    SwingUtilities.invokeAndWait(progress::close);
  }

  @Test
  void aPlainComputeAfterTheStormChangedComputesThePointWithTheNewStorm() throws Exception
  {
    AlternativeElement analysis = analysis("Changed", "Sub 1");
    String file = analysis.getDssFileName();
    String outflow = "/SUB 1/OUTFLOW//1HOUR/DAA:RUN 1>SUB 1/";
    computeFromToolBar(analysis);
    double first = Arrays.stream(series(file, pathname(file, outflow))).max().getAsDouble();
    // The storm's depths made larger and saved: the tool bar's Compute kept the point's old flows.
    Thread.sleep(1100);
    Project project = Hms.hmsEngine().project();
    ((FreqBasedHypStormMethod) project.met().getPrecipController()).setDepths(new HecDoubleArray(new double[] {0.5, 1.0, 2.0, 2.5, 3.0, 3.6, 4.3, 5.0}));
    project.met().setModelDirty(true);
    assertEquals(0, new SaveProjectTask(project).call());
    computeFromToolBar(analysis);
    double plain = Arrays.stream(series(file, pathname(file, outflow))).max().getAsDouble();
    assertTrue(plain > first, plain + " " + first);
    // the forced compute gives the same flows
    assertEquals(0, new ComputeDepthAreaTask("Analysis 1", true).call());
    assertEquals(Arrays.stream(series(file, pathname(file, outflow))).max().getAsDouble(), plain, 1e-6);
    Hms.hmsEngine().closeProject();
  }

  /** File > Open of the project of the name in the test folder, waited for until the explorer shows it. */
  private void reopen(String name) throws Exception
  {
    assertEquals(0, new OpenProjectTask(new File(dir, name + "/" + name + ".hms"), new java.util.HashMap()).compute().intValue());
    for (int wait = 0; treeTabs(Hms.hmsFrame().getExplorer()) == null && wait < 50; wait++)
      Thread.sleep(100);
  }

  /** Compute tab > the analysis's popup > the item of the command, pressed on the event thread. */
  private static void popup(String analysis, String command) throws Exception
  {
    open(1, "Depth Area", analysis);
    JTree tree = (JTree) find((Container) treeTabs(Hms.hmsFrame().getExplorer()).getComponentAt(1), JTree.class, null);
    Rectangle node = tree.getPathBounds(tree.getSelectionPath());
    SwingUtilities.invokeAndWait(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED,
        System.currentTimeMillis(), 0, node.x + 5, node.y + 5, 1, true, MouseEvent.BUTTON3)));
    for (Component item : ((Container) MenuSelectionManager.defaultManager().getSelectedPath()[0].getComponent()).getComponents())
      if (item instanceof JMenuItem && command.equals(((JMenuItem) item).getActionCommand()))
        SwingUtilities.invokeLater(((JMenuItem) item)::doClick);
  }

  /** Compute tab > the analysis's popup Copy, with the name and description typed and the dialog's Copy pressed. */
  private static void copyFromPopup(String source, String name, String description) throws Exception
  {
    popup(source, "depth_area_copy");
    Window dialog = showing(app.gui.CopyGageDialog.class);
    // the name's field and then the description's
    Object[] fields = Arrays.stream(find(dialog, JTextField.class, null).getParent().getComponents())
        .filter(JTextField.class::isInstance).toArray();
    SwingUtilities.invokeAndWait(() -> {
      ((JTextField) fields[0]).setText(name);
      ((JTextField) fields[1]).setText(description);
      ((AbstractButton) find(dialog, AbstractButton.class, ResourceLoader.getString("CopyComp_Copy"))).doClick();
    });
    // the copy is made on the serial task thread
    hms.util.TaskExecutor.submitSerial(() -> null).get();
  }

  @Test
  void theAnalysisPopupsCopyMakesACopyWithTheTypedDescriptionThatStaysCurrentAfterReopening() throws Exception
  {
    AlternativeElement source = analysis("Copied", "Sub 1");
    source.setDescription("first");
    copyFromPopup("Analysis 1", "DA R", "copy of Analysis 1");
    // It set the source's description and made no copy.
    Project project = Hms.hmsEngine().project();
    AlternativeElement copy = (AlternativeElement) project.getAnalysisManager().findAnalysis("DA R", AnalysisType.DEPTH_AREA, false);
    assertTrue(copy != null);
    assertEquals("copy of Analysis 1", copy.getDescription());
    assertEquals("first", source.getDescription());
    assertEquals(1, copy.getAnalysisPoints().size());
    open(1, "Depth Area", "DA R");
    // A taken name is refused as the manager's Copy refuses it.
    hms.ErrorProcessor.clearMessageList();
    copyFromPopup("Analysis 1", "DA R", "again");
    assertTrue(hms.ErrorProcessor.messageList().toString().contains("10702"));
    assertEquals("copy of Analysis 1", copy.getDescription());
    assertEquals(2, project.getAnalysisManager().getAnalyses(AnalysisType.DEPTH_AREA).size());
    // Saved, computed and saved a second later: the copy, made with no modification time, took
    // the second save's time and read stale after reopening.
    assertEquals(0, new SaveProjectTask(project).call());
    assertEquals(0, new ComputeDepthAreaTask("DA R", false).call());
    Thread.sleep(1100);
    assertEquals(0, new SaveProjectTask(project).call());
    Hms.hmsEngine().closeProject();
    reopen("Copied");
    open(1, "Depth Area", "DA R");
    copy = (AlternativeElement) Hms.hmsEngine().project().getAnalysisManager().findAnalysis("DA R", AnalysisType.DEPTH_AREA, false);
    assertEquals(1, copy.getAnalysisPoints().size());
    assertEquals("copy of Analysis 1", copy.getDescription());
    assertTrue(!copy.isStale(false));
    Hms.hmsEngine().closeProject();
  }

  /** Presses the button of the text in the showing dialog that has it. */
  private static void press(String text) throws Exception
  {
    for (int wait = 0; wait < 50; wait++) {
      for (Window w : Window.getWindows()) {
        AbstractButton button = w.isShowing() ? (AbstractButton) find(w, AbstractButton.class, text) : null;
        if (button != null) {
          SwingUtilities.invokeAndWait(button::doClick);
          return;
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError(text);
  }

  /** The names of the analyses of the open project. */
  private static String analyses()
  {
    java.util.List<String> names = new java.util.ArrayList<>();
    for (Object analysis : Hms.hmsEngine().project().getAnalysisManager().getAnalyses(AnalysisType.DEPTH_AREA))
      names.add(((hms.model.project.compute.Analysis) analysis).getName());
    return names.toString();
  }

  @Test
  void anAnalysisDeletedFromItsPopupIsGoneWithItsFilesAndRecordsAfterSaveAndReopening() throws Exception
  {
    AlternativeElement analysis = analysis("Deleted", "Sub 1");
    assertEquals(0, new ComputeDepthAreaTask("Analysis 1", false).call());
    NewAnalysisDialog dialog = new NewAnalysisDialog((Dialog) null, Hms.hmsEngine().project());
    assertTrue(dialog.create());
    dialog.dispose();
    String file = analysis.getDssFileName();
    File log = new File(new File(dir, "Deleted"), analysis.getKey2());
    assertTrue(log.exists() && pathname(file, "DAA:RUN 1>SUB 1/") != null);
    // With confirm before delete on, the question's OK only read the analysis's status.
    popup("Analysis 1", "depth_area_delete");
    press(javax.swing.UIManager.getString("OptionPane.okButtonText"));
    for (int wait = 0; analyses().contains("Analysis 1") && wait < 50; wait++)
      Thread.sleep(100);
    assertEquals("[Analysis 2]", analyses());
    assertTrue(!log.exists());
    assertEquals(null, pathname(file, "DAA:RUN 1>SUB 1/"));
    // Saved, closed (the deleted analysis still heard the project: NullPointerException) and opened.
    assertEquals(0, new SaveProjectTask(Hms.hmsEngine().project()).call());
    Hms.hmsEngine().closeProject();
    reopen("Deleted");
    assertEquals("[Analysis 2]", analyses());
    open(1, "Depth Area", "Analysis 2");
    JTree tree = (JTree) find((Container) treeTabs(Hms.hmsFrame().getExplorer()).getComponentAt(1), JTree.class, null);
    assertEquals(1, ((TreeNode) tree.getSelectionPath().getParentPath().getLastPathComponent()).getChildCount());
    Hms.hmsEngine().closeProject();
  }

  /** The manager's Rename for the analysis, with the name its dialog shows checked and the new name typed. */
  private static void rename(DepthAreaDialog manager, String name, String newName) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> manager.analysisList.setSelectedValue(name, true));
    SwingUtilities.invokeLater(((AbstractButton) find(manager.getContentPane(), AbstractButton.class,
        ResourceLoader.getString("DepthAreaMD_Rename")))::doClick);
    Window dialog = showing(app.gui.RenameGageDialog.class);
    JTextField field = (JTextField) find(dialog, JTextField.class, null);
    assertEquals(name, field.getText());
    SwingUtilities.invokeAndWait(() -> {
      field.setText(newName);
      ((AbstractButton) find(dialog, AbstractButton.class, ResourceLoader.getString("RenameComp_Rename"))).doClick();
    });
  }

  @Test
  void theManagersRenameShowsTheAnalysisRenamesItAndRefusesATakenName() throws Exception
  {
    analysis("Renamed", "Sub 1");
    Project project = Hms.hmsEngine().project();
    NewAnalysisDialog dialog = new NewAnalysisDialog((Dialog) null, project);
    assertTrue(dialog.create());
    dialog.dispose();
    // The Rename Component dialog showed an empty name and renamed nothing.
    DepthAreaDialog manager = new DepthAreaDialog(project);
    rename(manager, "Analysis 1", "Area Z");
    hms.ErrorProcessor.clearMessageList();
    rename(manager, "Area Z", "Analysis 2");
    assertTrue(hms.ErrorProcessor.messageList().toString().contains("10702"));
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals("[Analysis 2, Area Z]", Arrays.toString(((javax.swing.DefaultListModel) manager.analysisList.getModel()).toArray()));
    // The tool bar's selector, showing analyses, kept the old name beside the new one.
    SwingUtilities.invokeAndWait(() -> Hms.hmsFrame().updateComputeView(3));
    JComboBox selector = (JComboBox) find(Hms.hmsFrame().getContentPane(), JComboBox.class, null);
    assertEquals("[Analysis 2, Area Z]", Arrays.toString(new Object[] { selector.getItemAt(0), selector.getItemAt(1), selector.getItemAt(2) }).replace(", null", ""));
    SwingUtilities.invokeAndWait(manager::dispose);
    assertEquals(0, new SaveProjectTask(project).call());
    Hms.hmsEngine().closeProject();
    reopen("Renamed");
    assertEquals("[Area Z, Analysis 2]", analyses());
    open(1, "Depth Area", "Area Z");
    Hms.hmsEngine().closeProject();
  }

  @Test
  void anAnalysisCreatedForARunKeepsItsTypedPointAndComputesIt() throws Exception
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    assertTrue(Hms.launchInterface(false));
    ProjectManager manager = Hms.hmsEngine();
    assertEquals(0, new CreateProjectTask("Storms", dir.getPath(), "", 0).call());
    Project project = manager.project();
    OneSubbasinProject.addRun(project);
    frequencyStorm(project);

    // The new-analysis dialog lists the run by its name and stores that name.
    NewAnalysisDialog dialog = new NewAnalysisDialog((Dialog) null, project);
    assertEquals("Run 1", ((JComboBox) find(dialog.getContentPane(), JComboBox.class, null)).getItemAt(0));
    assertTrue(dialog.create());
    dialog.dispose();
    AlternativeElement analysis = (AlternativeElement) project.getAnalysisManager().findAnalysis("Analysis 1", AnalysisType.DEPTH_AREA, false);
    assertEquals("Run 1", analysis.getRunName());

    // A point typed in the editor is kept by Apply.
    DepthAreaEditorFrame editor = new DepthAreaEditorFrame(analysis, null);
    editor.reloadPanels();
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
    DepthPointTablePanel points = (DepthPointTablePanel) find(editor.getContentPane(), DepthPointTablePanel.class, null);
    ((JTextField) find(points, JTextField.class, null)).setText("Sub 1");
    ((AbstractButton) find(editor.getContentPane(), AbstractButton.class, "Apply")).doClick();
    assertEquals(1, analysis.getAnalysisPoints().size());
    editor.close(false);

    assertEquals(0, new ComputeDepthAreaTask("Analysis 1", false).call());
    assertTrue(analysis.isComplete());
    // The storm at the point covers the point's area: its 24-hour 3.8 in is reduced for it.
    double miles = ((BasinElement3) project.basin().getElement("Sub 1")).getDrainageArea().convertedValue(ParameterValue.US);
    double decay = Math.exp(-1.1 * Math.pow(24.0, 0.25));
    assertEquals(3.8 * (1.0 - decay + decay * Math.exp(-0.01 * miles)),
        total(analysis.getDssFileName(), "/PRECIP-INC//1HOUR/DAA:RUN 1>SUB 1/"), 1e-3);
    // The point's window opens from the Results tree.
    openResult("Depth Area", "Analysis 1", "Sub 1", "Sub 1", ResourceLoader.getText("PE3_DaaElementGraph"));
    Window graph = null;
    for (int wait = 0; graph == null && wait < 50; wait++) {
      Thread.sleep(100);
      for (Window w : Window.getWindows())
        if (w.isShowing() && w instanceof app.gui.GraphFrame)
          graph = w;
    }
    assertTrue(graph != null);
    SwingUtilities.invokeAndWait(graph::dispose);
    // A met model opened in between closes the run's: the point computes again with it reopened.
    assertEquals(0, project.saveAll());
    project.createNewMet("Met 2", "", false);
    // With the open met model changed, selecting the analysis of a run on another met asks to
    // save on the event thread (it asked from the task the explorer waited on: a hang). No reopens
    // the changed models from their files; the analysis computes with the basin opened again.
    project.met().setModelDirty(true);
    project.basin().setModelDirty(true);
    Thread select = new Thread(() -> { try { open(1, "Depth Area", "Analysis 1"); } catch (Exception e) { } });
    select.start();
    AbstractButton no = null;
    for (int wait = 0; no == null && wait < 50; wait++) {
      Thread.sleep(100);
      for (Window w : Window.getWindows())
        if (w.isShowing() && w instanceof javax.swing.JDialog)
          no = (AbstractButton) find(w, AbstractButton.class, javax.swing.UIManager.getString("OptionPane.noButtonText"));
    }
    assertTrue(no != null);
    AbstractButton answer = no;
    SwingUtilities.invokeLater(answer::doClick);
    for (int wait = 0; project.getAnalysisManager().getCurrentAnalysis() == null && wait < 100; wait++)
      Thread.sleep(100);
    assertEquals("Analysis 1", project.getAnalysisManager().getCurrentAnalysis().getName());
    assertEquals(0, new ComputeDepthAreaTask("Analysis 1", true).call());
    assertEquals(0, new SaveProjectTask(project).call());
    String loss = pointLoss();
    manager.closeProject();
    Project reopened = manager.openProject("Storms", new File(dir, "Storms").getPath(), null, null);
    analysis = (AlternativeElement) reopened.getAnalysisManager().findAnalysis("Analysis 1", AnalysisType.DEPTH_AREA, false);
    assertEquals("Run 1", analysis.getRunName());
    assertEquals(1, analysis.getAnalysisPoints().size());
    // The point's subbasin summary reads the loss the compute wrote (it read 0.00 once reopened).
    assertEquals(loss, pointLoss());
    // the reopened run's frequency storm reads back its depths, so the analysis computes again
    assertEquals(0, new ComputeDepthAreaTask("Analysis 1", true).call());
    Hms.hmsEngine().closeProject();
  }

  @Test
  void aComputedAnalysisOpensItsDepthAreaTableAfterReopeningAndOneNeverComputedIsStale() throws Exception
  {
    analysis("Reopened", "Sub 1");
    NewAnalysisDialog dialog = new NewAnalysisDialog((Dialog) null, Hms.hmsEngine().project());
    assertTrue(dialog.create());
    dialog.dispose();
    assertEquals(0, new ComputeDepthAreaTask("Analysis 1", false).call());
    // Saved a second after the compute: the save gave the analysis, made with no modification
    // time, the save's time, later than its compute, so it read stale after reopening.
    Thread.sleep(1100);
    assertEquals(0, new SaveProjectTask(Hms.hmsEngine().project()).call());
    Hms.hmsEngine().closeProject();

    // File > Open a second later: the frequency storm's met model keeps its time (it was stamped
    // changed at each open), so the computed analysis is current and its table opens with its peak.
    Thread.sleep(1100);
    reopen("Reopened");
    AlternativeElement analysis = (AlternativeElement) Hms.hmsEngine().project().getAnalysisManager().findAnalysis("Analysis 1", AnalysisType.DEPTH_AREA, false);
    openResult("Depth Area", "Analysis 1", ResourceLoader.getText("PE3_DepthArea_Table"));
    Window table = showing(DepthAreaResultFrame.class);
    JTable rows = null;
    for (int wait = 0; (rows == null || rows.getRowCount() < 1) && wait < 50; wait++) {
      Thread.sleep(100);
      rows = (JTable) find(table, JTable.class, null);
    }
    double peak = 0.0;
    String file = analysis.getDssFileName();
    for (double value : series(file, pathname(file, "/SUB 1/OUTFLOW//1HOUR/DAA:RUN 1>SUB 1/")))
      peak = Math.max(peak, value);
    assertEquals(peak, Double.parseDouble(rows.getValueAt(0, 2).toString()), 0.01);
    SwingUtilities.invokeAndWait(table::dispose);
    // The analysis never computed is not current.
    assertTrue(((AlternativeElement) Hms.hmsEngine().project().getAnalysisManager().findAnalysis("Analysis 2", AnalysisType.DEPTH_AREA, false)).isStale(false));
    Hms.hmsEngine().closeProject();
  }
}
