/*
 * Drives the HMS plugin as a host program would: each test creates a project through the plugin,
 * adds a one-subbasin run, computes it over a time window carried by a model alternative, then
 * checks the results through the plugin's queries or its result windows. All tests share one
 * static temporary folder, so each names its project differently. The window tests wait on the
 * serial task executor and the Swing event queue through settle before searching the open windows.
 * They dispose the windows they checked, and every test closes its project at its end.
 */
package hms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.gfx2d.G2dGlyph;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.Viewport;
import hec.heclib.util.HecTime;
import hec.model.RunTimeWindow;

import hec2.wat.model.ComputeProgressLog;
import hec2.wat.model.ModelAlternative;

import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement;
import hms.model.data.ResultSeriesDataSet;
import hms.model.project.ComponentType;
import hms.util.TaskExecutor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class WatPluginTest
{
  @TempDir
  static File dir;

  @BeforeAll
  static void settingsInTheTestFolder()
  {
    // Set before any plugin or engine is made, so the settings files the engine writes land under
    // the test folder.
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
  }

  @Test
  void theHostComputesARunOverTheAlternativesTimeWindow()
  {
    WatPlugin plugin = new WatPlugin();
    assertTrue(plugin.createProject("Wat", dir.getPath(), Integer.valueOf(1)));
    // The plugin works on the engine's current project, which createProject has just made.
    Project project = Hms.hmsEngine().project();
    OneSubbasinProject.addRun(project);
    RunTimeWindow window = new RunTimeWindow();
    window.setStartTime(new HecTime("01Jan2000", "0000"));
    window.setEndTime(new HecTime("07Jan2000", "0000"));
    String dssFile = project.runLog().findRun("Run 1").getDssFileName();
    // The last argument names the run as "RUN:" plus its name in upper case; alternative() below
    // builds it the same way.
    ModelAlternative alternative = new ModelAlternative("Run 1", "HMS", window, dssFile, "RUN:RUN 1");
    ComputeProgressLog log = new ComputeProgressLog();

    assertTrue(plugin.computeRun(alternative, log));
    // The compute sets the project's control end time to the alternative's window end, here
    // 07Jan2000 0000.
    assertEquals(window.getEndTime().toString(), project.control().getEndTime().toString());
    // A finished compute leaves the log with no errors and its model position at 100.
    assertEquals(0, log.getErrors().size());
    assertEquals(100, log.getModelPosition());
    // The computed run is current through the window's end; a run that does not exist has no locations.
    assertFalse(plugin.needToCompute(alternative, window.getEndTime()));
    assertFalse(plugin.getDataLocations(alternative, Integer.valueOf(1)).isEmpty());
    // "Run X" is not in the run log, so its data locations come back empty.
    assertTrue(plugin.getDataLocations(new ModelAlternative("Run X", "HMS", window, dssFile, "RUN:RUN X"),
        Integer.valueOf(1)).isEmpty());
    plugin.closeProject();
  }

  /** The host's multi-graph and multi-table of a computed run show each named element's flow. */
  @Test
  void theMultiGraphAndTableShowTheComputedFlowsOfTwoElements() throws Exception
  {
    WatPlugin plugin = new WatPlugin();
    Project project = projectWithRun1(plugin, "Multi");
    Basin basin = project.openBasin("Basin 1");
    BasinElement outlet = basin.addComponent("Outlet", ComponentType.JUNCTION);
    // addDownstream returns 0 once Sub 1 drains into the new outlet junction, which gives the
    // outlet a flow to show.
    assertEquals(0, ((BasinElement) basin.findElement("Sub 1")).addDownstream(outlet, false));
    assertTrue(plugin.computeRun(alternative(project, "Run 1"), new ComputeProgressLog()));
    List<String> elements = Arrays.asList("Sub 1", "Outlet");

    assertTrue(plugin.multiGraph("Run 1", elements, null));
    assertTrue(plugin.multiTimeSeriesTable("Run 1", elements, null));
    settle();
    TreeMap<String, Double> plotted = new TreeMap<String, Double>();
    // Searches the first showing GraphFrame2 for its G2dPanel. Each glyph of each viewport is
    // taken to hold one element's result series, stored under its element name with the sum of its
    // values.
    for (Viewport viewport : component(showing(app.gui.GraphFrame2.class), G2dPanel.class).getViewports())
      for (Object glyph : viewport.getGlyphVector())
      {
        ResultSeriesDataSet data = (ResultSeriesDataSet) ((G2dGlyph) glyph).getG2dObject();
        plotted.put(data.getDisplayInfo().getElementName(), Arrays.stream(data.getData().values).sum());
      }
    // TreeMap keeps its keys sorted, so "Outlet" comes before "Sub 1".
    assertEquals("[Outlet, Sub 1]", plotted.keySet().toString());
    assertTrue(plotted.get("Sub 1") > 0);
    // The table's two columns hold the same flows, to their shown precision (one junction below one subbasin).
    JTable table = null;
    // The last table with exactly two columns is taken as the one holding the two elements' flows;
    // any other table in the window is skipped.
    for (JTable t : tables(showing(app.gui.ResultsTableWindow.class), new java.util.ArrayList<JTable>()))
      if (t.getColumnCount() == 2)
        table = t;
    for (int column = 0; column < 2; column++)
    {
      double sum = 0;
      for (int row = 0; row < table.getRowCount(); row++)
        sum += Double.parseDouble(table.getValueAt(row, column).toString().replace(",", ""));
      // The tolerance grows with the row count, because every cell is rounded for display; 121
      // rows allow the sums to differ by 12.1. Column order is taken to follow the elements list.
      assertEquals(plotted.get(elements.get(column)), sum, 0.1 * table.getRowCount(), elements.get(column));
    }
    showing(app.gui.GraphFrame2.class).dispose();
    showing(app.gui.ResultsTableWindow.class).dispose();
    plugin.closeProject();
  }

  /** A run's graph and summary stay open while the host opens another run's editor. */
  @Test
  @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
  void resultWindowsStayOpenWhileAnotherRunsEditorOpens() throws Exception
  {
    // Runs under a 60-second timeout on its own thread, so a hang while the editor opens fails the
    // test instead of stalling the run.
    WatPlugin plugin = new WatPlugin();
    Project project = projectWithRun1(plugin, "Windows");
    project.saveAll();
    project.createNewBasin("Basin 2", "", false).addComponent("Sub 2", ComponentType.SUB_BASIN);
    project.addRun("Run 2", "", "Basin 2", "Met 1", "Day 1");
    project.saveAll();
    assertTrue(plugin.computeRun(alternative(project, "Run 1"), new ComputeProgressLog()));

    assertTrue(plugin.openGraph("Run 1", "Sub 1", new Point(0, 0)));
    assertTrue(plugin.openSummary("Run 1", "Sub 1", new Point(500, 0)));
    plugin.openSimRunEditor(alternative(project, "Run 2"));
    // openSimRunEditor returns before the editor has loaded Run 2, so this loop polls up to 100
    // times at 50 ms, about 5 seconds, until the project's run data is Run 2.
    for (int i = 0; i < 100 && (project.runData() == null || !"Run 2".equals(project.runData().getName())); i++)
      Thread.sleep(50);
    settle();
    // The pause and the second settle let late work from the editor run. The graph and summary
    // opened above must still be showing afterwards, since showing throws AssertionError for a
    // window that is gone.
    Thread.sleep(500);
    settle();
    showing(app.gui.GraphWindow.class).dispose();
    showing(app.gui.ComponentSummaryFrame.class).dispose();
    plugin.closeProject();
  }

  /**
   * Creates a project called name in the shared folder and adds OneSubbasinProject's run, which
   * the tests use as "Run 1".
   */
  private static Project projectWithRun1(WatPlugin plugin, String name)
  {
    assertTrue(plugin.createProject(name, dir.getPath(), Integer.valueOf(1)));
    Project project = Hms.hmsEngine().project();
    OneSubbasinProject.addRun(project);
    return project;
  }

  /**
   * Builds an alternative for run over 01Jan2000 to 06Jan2000, with the run's own DSS file and
   * "RUN:" plus the upper-cased run name, so "Run 2" gives "RUN:RUN 2".
   */
  private static ModelAlternative alternative(Project project, String run)
  {
    RunTimeWindow window = new RunTimeWindow();
    window.setStartTime(new HecTime("01Jan2000", "0000"));
    window.setEndTime(new HecTime("06Jan2000", "0000"));
    return new ModelAlternative(run, "HMS", window, project.runLog().findRun(run).getDssFileName(),
        "RUN:" + run.toUpperCase());
  }

  /**
   * A no-op submitted to the serial executor completes only after the tasks queued before it. The
   * two empty invokeAndWait calls then let events those tasks posted run, along with the events
   * those events post in turn.
   */
  private static void settle() throws Exception
  {
    TaskExecutor.submitSerial((Callable) () -> null).get();
    SwingUtilities.invokeAndWait(() -> { });
    SwingUtilities.invokeAndWait(() -> { });
  }

  /**
   * Returns the first showing window of that class in Window.getWindows order, and fails the test
   * if none shows; it does not wait.
   */
  private static <T extends Window> T showing(Class<T> kind)
  {
    for (Window w : Window.getWindows())
      if (kind.isInstance(w) && w.isShowing())
        return kind.cast(w);
    throw new AssertionError(kind.getSimpleName() + " is not showing");
  }

  /**
   * Searches depth first and returns the first component of the kind, or null; a nested container
   * is searched before its later siblings.
   */
  private static <T> T component(Container container, Class<T> kind)
  {
    for (Component c : container.getComponents())
    {
      T found = kind.isInstance(c) ? kind.cast(c) : c instanceof Container ? component((Container) c, kind) : null;
      if (found != null)
        return found;
    }
    return null;
  }

  /**
   * Adds every JTable under the container to found, depth first, and returns that same list; a
   * table's own children are not searched.
   */
  private static List<JTable> tables(Container container, List<JTable> found)
  {
    for (Component c : container.getComponents())
      if (c instanceof JTable)
        found.add((JTable) c);
      else if (c instanceof Container)
        tables((Container) c, found);
    return found;
  }
}
