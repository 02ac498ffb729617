package hms.gui.deptharea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.io.TimeSeriesContainer;

import hms.Hms;
import hms.ParameterValue;
import hms.ResourceLoader;
import hms.async.CreateProjectTask;
import hms.async.SaveProjectTask;
import hms.gui.cloud.DepthPointTablePanel;
import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.BasinElement3;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.FreqBasedHypStormMethod;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisType;
import hms.util.async.ComputeDepthAreaTask;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.gui.DepthAreaEditorFrame;

class DepthAreaAnalysisTest
{
  @TempDir
  File dir;

  private static Component find(Container container, Class type, String text)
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
  private static JTabbedPane treeTabs(Container container)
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
  private static void open(int tab, String... names) throws Exception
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

  /** The sum of the values of the file's record whose pathname ends with the given parts. */
  private static double total(String file, String ending)
  {
    HecDSSUtilities dss = new HecDSSUtilities();
    dss.setDSSFileName(file);
    String pathname = null;
    for (String name : dss.getPathnameList(false))
      if (name.endsWith(ending))
        pathname = name;
    HecTimeSeries series = new HecTimeSeries(file);
    series.setPathname(pathname);
    TimeSeriesContainer values = new TimeSeriesContainer();
    series.read(values, false);
    double sum = 0.0;
    for (double value : values.values)
      sum += value;
    return sum;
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
    manager.closeProject();
    Project reopened = manager.openProject("Storms", new File(dir, "Storms").getPath(), null, null);
    analysis = (AlternativeElement) reopened.getAnalysisManager().findAnalysis("Analysis 1", AnalysisType.DEPTH_AREA, false);
    assertEquals("Run 1", analysis.getRunName());
    assertEquals(1, analysis.getAnalysisPoints().size());
    // the reopened run's frequency storm reads back its depths, so the analysis computes again
    assertEquals(0, new ComputeDepthAreaTask("Analysis 1", true).call());
    Hms.hmsFrame().close(false);
  }
}
