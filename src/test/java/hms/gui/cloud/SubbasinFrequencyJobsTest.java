/*
 * Exercises per-subbasin frequency-storm depths in the running main window. Before each test, a
 * project with two subbasins under a non-uniform storm is built in code, each subbasin's depths
 * are typed into its Frequency Storm table, and the project is saved, closed and reopened. Helpers
 * select tree nodes by name and click File items, then wait for the queued task and the event
 * thread. A daemon thread answers every question dialog No and counts it, so tests can assert how
 * many questions their own steps raised.
 */
package hms.gui.cloud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.gui.MainFrame2;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.io.TimeSeriesContainer;

import hms.Hms;
import hms.async.CreateProjectTask;
import hms.async.OpenProjectTask;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.FreqBasedHypStormMethod;
import hms.model.met.freqhypstorm.HyetographPrecip;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlModel;
import hms.util.TaskExecutor;

import java.io.File;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A frequency storm whose depth-duration curve is not uniform: each subbasin's depths are typed on
 * its Frequency Storm node under the met model, in the program's main window.
 */
class SubbasinFrequencyJobsTest
{
  /**
   * One temporary directory is shared by all tests, each making a project of its own name there;
   * it also holds the settings directory.
   */
  @TempDir
  static File dir;
  static MainFrame2 frame;
  /**
   * Written only by the answering thread and read by the tests, hence volatile.
   */
  static volatile int prompts;

  @BeforeAll
  static void start() throws Exception
  {
    // Set before the interface launches so its settings go under the temporary directory.
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    // Counts the questions shown and answers No.
    Thread answer = new Thread(() -> {
      // Polls every 200 ms; any exception, an interrupt included, ends the loop and the thread.
      while (true) {
        try {
          Thread.sleep(200);
          for (java.awt.Window w : java.awt.Window.getWindows()) {
            Object pane = w instanceof javax.swing.JDialog && w.isShowing()
                ? MethodEditorJobsTest.find((java.awt.Container) w, JOptionPane.class, null) : null;
            if (pane != null) {
              prompts++;
              // Answering No and disposing the dialog on the event thread releases the code
              // waiting on the question.
              SwingUtilities.invokeAndWait(() -> { ((JOptionPane) pane).setValue(JOptionPane.NO_OPTION); w.dispose(); });
            }
          }
        } catch (Exception e) {
          return;
        }
      }
    });
    // Daemon, so the endless loop does not keep the JVM alive after the tests.
    answer.setDaemon(true);
    answer.start();
    assertTrue(Hms.launchInterface(false));
    frame = Hms.hmsFrame();
  }

  @AfterAll
  static void stop()
  {
    frame.close(false);
  }

  /** Clicks the File menu's item of that name and waits for the task it submits. */
  static void click(String item) throws Exception
  {
    // doClick runs later on the event thread; the first sync lets it, and the task the menu
    // submits, happen first.
    SwingUtilities.invokeLater(GageTableJobsTest.menuItem(frame.getContentPane(), item)::doClick);
    GageTableJobsTest.sync();
    // A no-op is queued through submitSerial after the menu's task, so waiting on it means that
    // task came first. The second sync lets its results reach the window.
    TaskExecutor.submitSerial(() -> 0).get();
    GageTableJobsTest.sync();
  }

  /** Chooses the node reached from Met 1 through the names and returns the panel of that kind it shows. */
  static <T> T node(Class<T> kind, String... names) throws Exception
  {
    // at keeps the path found so far across event-thread calls, so each name is searched only
    // below the node the previous name matched.
    JTree tree = frame.getExplorer().getTree(0);
    TreePath[] at = new TreePath[1];
    for (String name : names) {
      SwingUtilities.invokeAndWait(() -> {
        java.util.List<TreePath> paths = new java.util.ArrayList<TreePath>();
        paths.add(at[0] != null ? at[0] : new TreePath(tree.getModel().getRoot()));
        // This is a breadth-first search that starts with that node itself. If no node of that
        // name is found, the list empties and paths.get(0) throws.
        while (!paths.isEmpty() && !paths.get(0).getLastPathComponent().toString().equals(name)) {
          TreePath p = paths.remove(0);
          for (int i = 0; i < tree.getModel().getChildCount(p.getLastPathComponent()); i++)
            paths.add(p.pathByAddingChild(tree.getModel().getChild(p.getLastPathComponent(), i)));
        }
        at[0] = paths.get(0);
        // Selecting a node makes the explorer show its panel; selecting another, as
        // node(Object.class, "Met 1") does, leaves it.
        tree.setSelectionPath(at[0]);
        tree.expandPath(at[0]);
      });
      GageTableJobsTest.sync();
      assertEquals(name, at[0].getLastPathComponent().toString());
    }
    // kind.cast passes null through, which is why setup asserts the panel is not null.
    return kind.cast(MethodEditorJobsTest.find(frame.getExplorer(), kind, null));
  }

  static double precipitation(Project project, String element)
  {
    // The pathname's B part is the element name in upper case and C is incremental precipitation,
    // so the sum of the hourly values is the element's total storm depth.
    HecTimeSeries series = new HecTimeSeries(project.runLog().findRun("Run 1").getDssFileName());
    series.setPathname("//" + element + "/PRECIP-INC//1HOUR/RUN:RUN 1/");
    TimeSeriesContainer values = new TimeSeriesContainer();
    series.read(values, false);
    return MethodEditorJobsTest.sum(values.values);
  }

  @Test
  void depthsTypedForTwoSubbasinsAreSavedReadBackAndEachComputesFromItsOwn() throws Exception
  {
    Project project = typedSavedAndReopened("Storm");
    // Row 5 is the 6-hour depth: Sub2 was typed 2.2 times 2, shown back with two decimals.
    assertEquals("4.40", node(SubbasinFrequencyPanel.class, "Met 1", "Sub2", "Frequency Storm").depthTable.getValueAt(5, 1));
    // The storm's duration chosen 12, 6, then 12 and 6 hours again keeps each depth on its row.
    for (String duration : new String[] { "12 Hours", "6 Hours", "12 Hours", "6 Hours" }) {
      // Selecting Met 1 after each choice leaves the storm's node between duration changes.
      FrequencyPanel panel = node(FrequencyPanel.class, "Met 1", "Frequency Storm");
      SwingUtilities.invokeAndWait(() -> panel.durationBox.setSelectedItem(duration));
      node(Object.class, "Met 1");
    }
    assertEquals("2.20", node(SubbasinFrequencyPanel.class, "Met 1", "Sub1", "Frequency Storm").depthTable.getValueAt(5, 1));

    hms.ErrorProcessor.clearMessageList();
    // setCompute and compute return 0 on success; otherwise the message list explains the failure.
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false), hms.ErrorProcessor.messageList().toString());
    // Each storm, over the method's 5 mi2, falls as a share of its own 6-hour depth.
    double sub1 = precipitation(project, "SUB1");
    // Sub1's 6-hour depth is 2.2, so its total lands near 2.2. Sub2's depths are Sub1's doubled,
    // so its total is twice Sub1's to within 1e-6.
    assertEquals(2.2, sub1, 0.05);
    assertEquals(2.0 * sub1, precipitation(project, "SUB2"), 1e-6);
  }

  /** On a reopened project, Sub1's Frequency Storm node chosen and left asks nothing, nor does Close. */
  @Test
  void aSubbasinNodeOnlyLookedAtChangesNothing() throws Exception
  {
    Project project = typedSavedAndReopened("Looked");
    // The storm made 12 hours and 6 again keeps one depth per duration up to the storm's: saved,
    // closed and opened again.
    for (String duration : new String[] { "12 Hours", "6 Hours" }) {
      FrequencyPanel panel = node(FrequencyPanel.class, "Met 1", "Frequency Storm");
      SwingUtilities.invokeAndWait(() -> panel.durationBox.setSelectedItem(duration));
      node(Object.class, "Met 1");
    }
    click("saveProjectItem");
    click("closeProjectItem");
    // The project is reopened directly rather than through the menu, then the window is synced.
    assertEquals(Integer.valueOf(0), new OpenProjectTask(new File(project.projectFileName()), new HashMap()).compute());
    GageTableJobsTest.sync();
    File file = new File(new File(project.projectFileName()).getParentFile(), "Met 1.met");
    // The met file as saved, kept to compare after merely looking at the node and closing.
    String saved = new String(java.nio.file.Files.readAllBytes(file.toPath()));
    node(SubbasinFrequencyPanel.class, "Met 1", "Sub1", "Frequency Storm");
    node(Object.class, "Met 1");
    click("closeProjectItem");
    // Neither leaving the node nor Close raised a question, and Close ended the project.
    assertEquals(0, prompts);
    assertEquals(null, Hms.hmsEngine().project());
    // The met file is byte for byte the same, so nothing was rewritten on close.
    assertEquals(saved, new String(java.nio.file.Files.readAllBytes(file.toPath())));
  }

  /** A 3 hour depth typed with a comma is refused on Apply, and the storm keeps the depths it had. */
  @Test
  void aDepthThatIsNoNumberIsRefusedAndTheStormKeepsItsDepths() throws Exception
  {
    typedSavedAndReopened("Refused");
    FrequencyPanel panel = node(FrequencyPanel.class, "Met 1", "Frequency Storm");
    boolean[] applied = new boolean[1];
    SwingUtilities.invokeAndWait(() -> {
      // Row 4 is the 3-hour depth, which the storm holds as 2.4; the comma makes the text no
      // number.
      panel.table.setValueAt("2,4", 4, 1);
      applied[0] = panel.applyEdits();
      // Put back within the same event-thread call, after applyEdits has answered.
      panel.table.setValueAt("2.4", 4, 1);
    });
    assertFalse(applied[0]);
    assertEquals(2.4, panel.frequencyData.getDepths().element(4).value(), 1e-9);
  }

  /** Sub1's 3 hour depth pasted with a comma beside a typed 1 hour depth: leaving the node is refused with a message, and both rows are kept until mended. */
  @Test
  void aSubbasinDepthThatIsNoNumberKeepsTheNodeAndTheOtherRows() throws Exception
  {
    typedSavedAndReopened("Kept");
    SubbasinFrequencyPanel panel = node(SubbasinFrequencyPanel.class, "Met 1", "Sub1", "Frequency Storm");
    SwingUtilities.invokeAndWait(() -> {
      panel.depthTable.setValueAt("1.2", 2, 1);
      panel.depthTable.setValueAt("1,8", 4, 1);
    });
    // Taken while the node is shown, so the checks below read Sub1's own depths after the node is
    // left.
    HyetographPrecip sub1 = panel.frequencyData;
    node(Object.class, "Met 1");
    // Leaving with the comma raises exactly one question, answered No, and the selection stays on
    // the storm node.
    assertEquals(1, prompts);
    assertEquals("Frequency Storm", frame.getExplorer().getTree(0).getSelectionPath().getLastPathComponent().toString());
    assertEquals("1.2", panel.depthTable.getValueAt(2, 1));
    // Neither row reached the model: the 1-hour depth is still the 1.0 typed in setup, while the
    // table keeps the new 1.2.
    assertEquals(1.0, sub1.getDepths().element(2).value(), 1e-9);
    SwingUtilities.invokeAndWait(() -> panel.depthTable.setValueAt("1.8", 4, 1));
    node(Object.class, "Met 1");
    // Once the 3-hour text is a number, leaving commits both edited rows, and the untouched 6-hour
    // depth stays 2.2.
    assertEquals(1.2, sub1.getDepths().element(2).value(), 1e-9);
    assertEquals(1.8, sub1.getDepths().element(4).value(), 1e-9);
    assertEquals(2.2, sub1.getDepths().element(5).value(), 1e-9);
  }

  /** A project made, with each subbasin's depths typed on its node, saved, closed and opened again. */
  static Project typedSavedAndReopened(String name) throws Exception
  {
    // CreateProjectTask returns 0 on success; the project it makes is the one
    // DataManager.getProject returns next.
    assertEquals(Integer.valueOf(0), new CreateProjectTask(name, dir.getPath(), "", 0).execute());
    Project project = DataManager.getProject();
    Basin basin = project.createNewBasin("Basin 1", "", false);
    BasinElement outlet = basin.addComponent("Outlet", ComponentType.JUNCTION);
    for (int i = 1; i <= 2; i++) {
      BasinModel sub = (BasinModel) basin.addComponent("Sub" + i, ComponentType.SUB_BASIN);
      // Areas 2 and 3 for Sub1 and Sub2, each with no loss method and the same SCS lag, draining
      // to the junction.
      sub.setAreaValue(new HecDouble(i + 1.0));
      sub.setLoss1Method(LossRateMethod.LOSS_RATE_NONE);
      ((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setTlag(new HecDouble(60.0));
      sub.addDownstream(outlet, false);
    }
    MeteorologyManager met = project.createNewMet("Met 1", "", false);
    met.setBasinModelIncluded("Basin 1", true);
    met.setPrecipMethod(PrecipMethod.FREQUENCY);
    FreqBasedHypStormMethod storm = (FreqBasedHypStormMethod) met.getPrecipController();
    storm.setExceedence(new HecDouble(0.2));
    storm.setTimeInterval(new HecDouble(60.0));
    // A total duration of 360 at a 60 interval is the 6-hour storm the tests name; the 12-hour row
    // lies beyond it.
    storm.setTotalDuration(new HecDouble(360.0), true);
    // Not uniform, so each subbasin carries depths of its own.
    storm.setUniformDepthDuration(false);
    storm.setStormSize(new HecDouble(5.0));
    // Storm-wide depths for rows 0 to 5; element 4, the 3-hour depth, is the 2.4 that the refusal
    // test expects to stay.
    storm.setDepths(new HecDoubleArray(new double[] { 0.0, 0.0, 1.5, 2.0, 2.4, 3.0 }));
    ControlModel control = project.createNewControl("Control 1", "", false);
    control.setStartDate("01Jan2000");
    control.setStartTimeOfDay("00:00");
    control.setEndDate("03Jan2000");
    control.setEndTimeOfDay("00:00");
    control.setInterval(60);
    project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1");
    project.saveAll();

    // The 1, 2, 3 and 6 hour depths of each subbasin, typed on its node.
    for (int i = 1; i <= 2; i++) {
      SubbasinFrequencyPanel panel = node(SubbasinFrequencyPanel.class, "Met 1", "Sub" + i, "Frequency Storm");
      assertNotNull(panel, "Sub" + i + "'s Frequency Storm node shows its editor");
      // The table has 12 duration rows. Row 6, 12 hours, is longer than the storm and so
      // read-only.
      assertEquals(12, panel.depthTable.getRowCount());
      assertFalse(panel.depthTable.isCellEditable(6, 1), "the 12 hour row is past the storm");
      // Sub2 gets each Sub1 depth doubled: 2.0, 2.8, 3.4 and 4.4 against 1.0, 1.4, 1.7 and 2.2.
      double scale = i;
      SwingUtilities.invokeAndWait(() -> {
        panel.depthTable.setValueAt(String.valueOf(1.0 * scale), 2, 1);
        panel.depthTable.setValueAt(String.valueOf(1.4 * scale), 3, 1);
        panel.depthTable.setValueAt(String.valueOf(1.7 * scale), 4, 1);
        panel.depthTable.setValueAt(String.valueOf(2.2 * scale), 5, 1);
      });
    }

    // File > Save Project, Close Project and Open.
    click("saveProjectItem");
    click("closeProjectItem");
    // Close ended the project before it is reopened.
    assertEquals(null, Hms.hmsEngine().project());
    assertEquals(Integer.valueOf(0), new OpenProjectTask(new File(project.projectFileName()), new HashMap()).compute());
    GageTableJobsTest.sync();
    // Reset after reopening so each test counts only the questions its own steps raise.
    prompts = 0;
    return DataManager.getProject();
  }
}
