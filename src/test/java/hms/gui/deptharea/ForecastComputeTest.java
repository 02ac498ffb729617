package hms.gui.deptharea;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.Hms;
import hms.ResourceLoader;
import hms.async.CreateProjectTask;
import hms.async.SimulationEvent;
import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.BasinElement3;
import hms.model.basin.ReachComponent;
import hms.model.basin.RouteMethod;
import hms.model.basin.routing.LagParameters;
import hms.model.basin.blend.BlendMethod;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.forecast.ForecastAlternative;
import hms.model.met.freqhypstorm.StandardProjectStormMethod;
import hms.model.project.ComponentType;
import hms.util.TaskExecutor;

import java.io.File;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ForecastComputeTest
{
  @TempDir
  File dir;

  @Test
  void anAlternativeCreatedInTheManagerComputesFromTheComputeToolBarAndWritesItsResults()
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Forecasts", dir.getPath(), "");
    assertEquals(0, manager.addProject());
    OneSubbasinProject.addRun(project);
    InputDialog dialog = new InputDialog(project);
    assertTrue(dialog.createAlternative("Spring", "Basin 1", "Met 1"));
    dialog.close();
    ForecastAlternative alternative = project.getForecastManager().findAlternative("Spring");
    alternative.setStartTime(new HecTime("01Jan2000", "00:00"));
    alternative.setForecastTime(new HecTime("02Jan2000", "00:00"));
    alternative.setEndTime(new HecTime("05Jan2000", "00:00"));
    // An interval other than the 60-minute default is read back without deleting the results.
    alternative.setTimeInterval(30);
    assertEquals(0, project.saveAll());
    manager.closeProject();

    project = manager.openProject("Forecasts", new File(dir, "Forecasts").getPath(), null, null);
    assertEquals(0, manager.addProject());
    // The explorer's node selects the alternative; the compute tool bar submits SimulationEvent.
    assertEquals(0, project.setCompute("Spring", 4));
    assertEquals(Integer.valueOf(0), new SimulationEvent(project).call());
    HecDSSUtilities dss = new HecDSSUtilities();
    dss.setDSSFileName(project.getForecastManager().findAlternative("Spring").getDssFileName());
    String[] pathnames = dss.getPathnameList(false);
    assertTrue(pathnames != null && Arrays.toString(pathnames).contains("//SUB 1/FLOW//30MIN/FOR:SPRING/"),
        Arrays.toString(pathnames));
    // The compute writes the alternative's own file and its named DSS file, nothing else.
    assertEquals("[Spring.forecast]", Arrays.toString(new File(dir, "Forecasts/forecast").list()));
    // Reopened, the subbasin's summary reads the loss the compute wrote (it read 0.00).
    String loss = summaryLoss();
    manager.closeProject();
    project = manager.openProject("Forecasts", new File(dir, "Forecasts").getPath(), null, null);
    assertEquals(0, manager.addProject());
    assertEquals(loss, summaryLoss());
    manager.closeProject();
  }

  /** The loss depth of Sub 1 that the alternative's subbasin summary shows. */
  private static String summaryLoss()
  {
    return String.valueOf(((hms.run.LinearFlowResult) DataManager.getBasinStore().getSummaryResultSet("Spring", "Sub 1", false).createResult()).lossDepth);
  }

  @Test
  void theForecastParametersMenuListsTheMethodsOfTheForecastChosenInTheExplorer() throws Exception
  {
    launchWithSpring("Menus").setLossRateZoneName("Zones");
    // The explorer's forecast node makes it the compute target; the menu is enabled and filled.
    assertEquals(0, Hms.hmsEngine().project().setCompute("Spring", 4));
    JMenu menu = menu("MainFrame_computeQueueMenu");
    for (int wait = 0; (!menu.isEnabled() || menu.getItemCount() == 0) && wait < 50; wait++)
      Thread.sleep(100);
    assertTrue(menu.isEnabled());
    assertTrue(menu.getItem(0).getText().startsWith(ResourceLoader.getString("CO_ForecastSetParameters_Loss")));
    Hms.hmsFrame().close(false);
  }

  @Test
  void theForecastEditorSetsATypedDateOrTimeOnTheDayShownBesideA2400Time() throws Exception
  {
    ForecastAlternative alternative = launchWithSpring("Editor");
    alternative.setStartTime(new HecTime("01Jan2000", "2400"));
    alternative.setForecastTime(new HecTime("02Jan2000", "0600"));
    alternative.setEndTime(new HecTime("05Jan2000", "2400"));
    // Compute > Forecast Alternative Editor opens on the forecast chosen in the compute selector.
    assertEquals(0, Hms.hmsEngine().project().setCompute("Spring", 4));
    JMenu menu = menu("MainFrame_computeMenu");
    JMenuItem item = null;
    for (int i = 0; i < menu.getItemCount(); i++)
      if (menu.getItem(i) != null && ResourceLoader.getString("MainFrame_forecastEditorItem").equals(menu.getItem(i).getText()))
        item = menu.getItem(i);
    SwingUtilities.invokeAndWait(item::doClick);
    java.awt.Window editor = null;
    for (int wait = 0; editor == null && wait < 50; wait++, Thread.sleep(100))
      for (java.awt.Window w : java.awt.Window.getWindows())
        editor = w.isShowing() && w instanceof app.gui.MainFrame ? w : editor;
    java.awt.Window window = editor;
    SwingUtilities.invokeAndWait(() -> {
      field(window, "Start Time").setText("06:00");
      field(window, "Forecast Date").setText("03Jan2000");
      field(window, "Forecast Time").setText("0000");
      field(window, "End Date").setText("06Jan2000");
      ((JButton) DepthAreaAnalysisTest.find(window, JButton.class, ResourceLoader.getString("ForecastEditor_Apply_L"))).doClick();
    });
    // Each is read with the date or time beside it, 2400 ending the day shown (the start became
    // 02Jan2000 0600, the end 05Jan2000 2400).
    assertEquals("01Jan2000 0600", alternative.getStartTime().dateAndTime(4));
    assertEquals("02Jan2000 2400", alternative.getForecastTime().dateAndTime(4));
    assertEquals("06Jan2000 2400", alternative.getEndTime().dateAndTime(4));
    SwingUtilities.invokeAndWait(((JButton) DepthAreaAnalysisTest.find(window, JButton.class, ResourceLoader.getString("ForecastEditor_Close_L")))::doClick);
    Hms.hmsEngine().closeProject();
    Hms.hmsFrame().close(false);
  }

  /** Starts the program on a new project of the name with Run 1 and a forecast Spring made in the manager. */
  private ForecastAlternative launchWithSpring(String name) throws Exception
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    assertTrue(Hms.launchInterface(false));
    assertEquals(0, new CreateProjectTask(name, dir.getPath(), "", 0).call());
    Project project = Hms.hmsEngine().project();
    OneSubbasinProject.addRun(project);
    InputDialog dialog = new InputDialog(project);
    assertTrue(dialog.createAlternative("Spring", "Basin 1", "Met 1"));
    dialog.close();
    return project.getForecastManager().findAlternative("Spring");
  }

  /** The main window's menu of the text key. */
  private static JMenu menu(String key)
  {
    JMenuBar bar = menuBar(Hms.hmsFrame().getContentPane());
    for (int i = 0; i < bar.getMenuCount(); i++)
      if (ResourceLoader.getString(key).equals(bar.getMenu(i).getText()))
        return bar.getMenu(i);
    return null;
  }

  /** The text field a label of the container names. */
  private static JTextField field(java.awt.Container container, String label)
  {
    for (java.awt.Component child : container.getComponents()) {
      JTextField found = child instanceof JLabel && label.equals(((JLabel) child).getText()) ? (JTextField) ((JLabel) child).getLabelFor()
          : child instanceof java.awt.Container ? field((java.awt.Container) child, label) : null;
      if (found != null)
        return found;
    }
    return null;
  }

  @Test
  void aForecastAndItsElementNodesAreDrawnStaleOnTheResultsTabUntilItComputesAgain() throws Exception
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    assertTrue(Hms.launchInterface(false));
    // The window is built before the project is made, and has loaded it before its models are
    // added, as a user makes them (else the explorer loads a forecast both from the project and
    // from its added notice: two Spring nodes, the compute's refresh reaching only the first).
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(0, new CreateProjectTask("Stale", dir.getPath(), "", 0).call());
    SwingUtilities.invokeAndWait(() -> { });
    Project project = Hms.hmsEngine().project();
    OneSubbasinProject.addRun(project);
    InputDialog dialog = new InputDialog(project);
    assertTrue(dialog.createAlternative("Spring", "Basin 1", "Met 1"));
    dialog.close();
    ForecastAlternative alternative = project.getForecastManager().findAlternative("Spring");
    alternative.setStartTime(new HecTime("01Jan2000", "00:00"));
    alternative.setForecastTime(new HecTime("02Jan2000", "00:00"));
    alternative.setEndTime(new HecTime("05Jan2000", "00:00"));
    assertEquals(0, project.saveAll());
    computeSpring();
    DepthAreaAnalysisTest.open(2, "Forecasts", "Spring", "Sub 1");
    assertTrue(drawnEnabled("Sub 1"));
    DepthAreaAnalysisTest.open(2, "Forecasts", "Spring", "Sub 1", "Forecast Element Summary");
    java.awt.Window summary = null;
    for (int wait = 0; summary == null && wait < 50; wait++, Thread.sleep(100))
      for (java.awt.Window w : java.awt.Window.getWindows())
        summary = w.isShowing() && w instanceof app.gui.SummaryFrame ? w : summary;
    // The met model changes after the compute: the Results tab, shown again, draws the forecast
    // and Sub 1 greyed before either is selected (both stayed current until the forecast was
    // selected), and selecting the forecast leaves them so.
    Thread.sleep(1100);
    ((StandardProjectStormMethod) project.met().getPrecipController()).setIndexPrecip(new HecDouble(12.0));
    project.met().setModelDirty(true);
    assertEquals(0, project.saveAll());
    JTabbedPane tabs = DepthAreaAnalysisTest.treeTabs(Hms.hmsFrame().getExplorer());
    SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(0));
    SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(2));
    assertTrue(!drawnEnabled("Spring") && !drawnEnabled("Sub 1"));
    DepthAreaAnalysisTest.open(2, "Forecasts", "Spring");
    assertTrue(!drawnEnabled("Spring") && !drawnEnabled("Sub 1"));
    // Computed again, both are drawn current before either is selected (they stayed greyed).
    computeSpring();
    SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(2));
    assertTrue(drawnEnabled("Spring") && drawnEnabled("Sub 1"));
    // Sub 1's summary, open since the first compute, shows the second (it kept 10.00 (IN)).
    java.util.List<String> labels = new java.util.ArrayList<String>();
    SwingUtilities.invokeAndWait(() -> { });
    labels((java.awt.Container) summary, labels);
    assertEquals("12.00 (IN)", labels.get(labels.indexOf("Total Precipitation") + 1), labels.toString());
    Hms.hmsEngine().closeProject();
    Hms.hmsFrame().close(false);
  }

  /** Adds the text of each component of the container, depth first ("" for one not a label). */
  private static void labels(java.awt.Container container, java.util.List<String> texts)
  {
    for (java.awt.Component child : container.getComponents()) {
      texts.add(child instanceof javax.swing.JLabel ? ((javax.swing.JLabel) child).getText() : "");
      if (child instanceof java.awt.Container)
        labels((java.awt.Container) child, texts);
    }
  }

  @Test
  void aForecastsTimesTypedOnItsTabAndNotLeftAreComputedByTheToolBarsCompute() throws Exception
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    assertTrue(Hms.launchInterface(false));
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(0, new CreateProjectTask("Typed", dir.getPath(), "", 0).call());
    SwingUtilities.invokeAndWait(() -> { });
    Project project = Hms.hmsEngine().project();
    OneSubbasinProject.addRun(project);
    InputDialog dialog = new InputDialog(project);
    assertTrue(dialog.createAlternative("Spring", "Basin 1", "Met 1"));
    dialog.close();
    assertEquals(0, project.saveAll());
    DepthAreaAnalysisTest.open(1, "Forecasts", "Spring");
    // Typed on the forecast's tab, which stays selected: the compute stopped with ERROR 15020
    // (start missing), the tab's edits reaching the forecast only when its node was left.
    java.awt.Container explorer = Hms.hmsFrame().getExplorer();
    String[][] typed = {{"Start Date", "01Jan2000"}, {"Start Time", "00:00"}, {"Forecast Date", "02Jan2000"},
        {"Forecast Time", "00:00"}, {"End Date", "05Jan2000"}, {"End Time", "00:00"}};
    SwingUtilities.invokeAndWait(() -> { for (String[] t : typed) field(explorer, t[0]).setText(t[1]); });
    pressCompute();
    HecDSSUtilities dss = new HecDSSUtilities();
    dss.setDSSFileName(project.getForecastManager().findAlternative("Spring").getDssFileName());
    assertTrue(Arrays.toString(dss.getPathnameList(false)).contains("//SUB 1/FLOW//1HOUR/FOR:SPRING/"));
    Hms.hmsFrame().close(false);
  }

  /** Computes Spring as a user does: selected on the Compute tab, the tool bar's Compute, then the progress window's Close. */
  private static void computeSpring() throws Exception
  {
    DepthAreaAnalysisTest.open(1, "Forecasts", "Spring");
    pressCompute();
  }

  /** The tool bar's Compute, then the progress window's Close. */
  private static void pressCompute() throws Exception
  {
    JButton compute = (JButton) DepthAreaAnalysisTest.find(Hms.hmsFrame().getRootPane(), JButton.class, ResourceLoader.getString("MainFrame_computeButton"));
    for (int wait = 0; wait < 50 && !compute.isEnabled(); wait++)
      Thread.sleep(100);
    SwingUtilities.invokeAndWait(compute::doClick);
    TaskExecutor.submitSerial(() -> 0).get();
    JButton close = null;
    for (int wait = 0; wait < 50 && close == null; wait++) {
      Thread.sleep(100);
      for (java.awt.Window window : java.awt.Window.getWindows())
        if (window instanceof app.gui.ForecastProgressDialog && window.isShowing())
          close = (JButton) DepthAreaAnalysisTest.find(window, JButton.class, ResourceLoader.getString("FP_Close_L"));
    }
    SwingUtilities.invokeAndWait(close::doClick);
  }

  /** Whether the Results tree draws its node of the name enabled (current) or greyed. */
  private static boolean drawnEnabled(String name) throws Exception
  {
    JTabbedPane tabs = DepthAreaAnalysisTest.treeTabs(Hms.hmsFrame().getExplorer());
    JTree tree = (JTree) DepthAreaAnalysisTest.find((java.awt.Container) tabs.getComponentAt(2), JTree.class, null);
    boolean[] enabled = new boolean[1];
    SwingUtilities.invokeAndWait(() -> {
      for (int row = 0; row < tree.getRowCount(); row++) {
        Object node = tree.getPathForRow(row).getLastPathComponent();
        if (name.equals(node.toString()))
          enabled[0] = tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, false, true, row, false).isEnabled();
      }
    });
    return enabled[0];
  }

  private static JMenuBar menuBar(java.awt.Container container)
  {
    for (java.awt.Component child : container.getComponents()) {
      JMenuBar found = child instanceof JMenuBar ? (JMenuBar) child
          : child instanceof java.awt.Container ? menuBar((java.awt.Container) child) : null;
      if (found != null)
        return found;
    }
    return null;
  }

  private static double[] series(String file, String pathname)
  {
    HecTimeSeries series = new HecTimeSeries(file);
    series.setPathname(pathname);
    TimeSeriesContainer values = new TimeSeriesContainer();
    series.read(values, false);
    return values.values;
  }

  @Test
  void aForecastComputeThatThrowsLeavesTheRunComputingAsARun()
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Thrown", dir.getPath(), "");
    assertEquals(0, manager.addProject());
    OneSubbasinProject.addRun(project);
    InputDialog dialog = new InputDialog(project);
    assertTrue(dialog.createAlternative("Spring", "Basin 1", "Met 1"));
    dialog.close();
    ForecastAlternative alternative = project.getForecastManager().findAlternative("Spring");
    alternative.setStartTime(new HecTime("01Jan2000", "00:00"));
    alternative.setForecastTime(new HecTime("02Jan2000", "00:00"));
    alternative.setEndTime(new HecTime("05Jan2000", "00:00"));
    // A blend method no compute makes (as an unknown one read from the file) throws in the compute.
    TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().createGage("Obs", "", TimeSeriesGageType.FLOW_GAGE);
    assertEquals(0, ((BasinElement3) project.basin().getElement("Sub 1")).setFlowGage("Obs"));
    alternative.getBlendingElement("Sub 1").setMethod(BlendMethod.UNSPECIFIED_BLEND);
    assertEquals(0, project.setCompute("Spring", 4));
    assertEquals(Integer.valueOf(-1), new SimulationEvent(project).call());
    // The project no longer computes as a forecast: the run writes its own results.
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(Integer.valueOf(0), new SimulationEvent(project).call());
    HecDSSUtilities dss = new HecDSSUtilities();
    dss.setDSSFileName(project.runLog().findRun("Run 1").getDssFileName());
    assertTrue(Arrays.toString(dss.getPathnameList(false)).contains("//SUB 1/FLOW//1HOUR/RUN:RUN 1/"));
    manager.closeProject();
  }

  @Test
  void anElementWithAnObservedGageBlendsItsForecastTowardTheObservedFlow()
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Blend", dir.getPath(), "");
    assertEquals(0, manager.addProject());
    OneSubbasinProject.addRun(project);
    InputDialog dialog = new InputDialog(project);
    assertTrue(dialog.createAlternative("Spring", "Basin 1", "Met 1"));
    dialog.close();
    ForecastAlternative alternative = project.getForecastManager().findAlternative("Spring");
    alternative.setStartTime(new HecTime("01Jan2000", "00:00"));
    alternative.setForecastTime(new HecTime("02Jan2000", "00:00"));
    alternative.setEndTime(new HecTime("05Jan2000", "00:00"));
    // Observed flow up to the forecast time, given to the subbasin after the alternative was made.
    TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().createGage("Obs", "", TimeSeriesGageType.FLOW_GAGE);
    HecDoubleArray flows = new HecDoubleArray();
    flows.resize(25, 0);
    for (int i = 0; i < 25; i++)
      flows.set(i, 10.0 + i);
    assertEquals(0, gage.setValues(new HecTime("01Jan2000 0000"), new HecTime("02Jan2000 0000"), 60, flows));
    assertEquals(0, ((BasinElement3) project.basin().getElement("Sub 1")).setFlowGage("Obs"));
    alternative.getBlendingElement("Sub 1").setMethod(BlendMethod.STEP_BLEND);
    assertEquals(0, project.saveAll());
    manager.closeProject();

    project = manager.openProject("Blend", new File(dir, "Blend").getPath(), null, null);
    assertEquals(0, manager.addProject());
    assertEquals(0, project.setCompute("Spring", 4));
    assertEquals(Integer.valueOf(0), new SimulationEvent(project).call());
    String file = project.getForecastManager().findAlternative("Spring").getDssFileName();
    double[] observed = series(file, "//SUB 1/FLOW-OBSERVED//1HOUR/FOR:SPRING/");
    double[] computed = series(file, "//SUB 1/FLOW//1HOUR/FOR:SPRING/");
    double[] blended = series(file, "//SUB 1/OUTFLOW//1HOUR/FOR:SPRING/");
    // The observed flow up to the forecast time, then the computed flow shifted by its miss there.
    for (int i = 0; i < 25; i++)
      assertEquals(observed[i], blended[i], 1e-6, "hour " + i);
    double miss = computed[24] - observed[24];
    assertTrue(Math.abs(miss) > 1.0);
    for (int i = 25; i < blended.length; i++)
      assertEquals(Math.max(0.0, computed[i] - miss), blended[i], 1e-6, "hour " + i);
    // The unblended flow is the simulated flow, not a record with an empty C part.
    HecDSSUtilities dss = new HecDSSUtilities();
    dss.setDSSFileName(file);
    assertTrue(!Arrays.toString(dss.getPathnameList(false)).contains("///1HOUR/"));
    // The element's results are current for the Results tree.
    assertTrue(DataManager.getBasinStore().findElement("Spring", "Sub 1", true) != null);
    manager.closeProject();
  }

  @Test
  void aReachWithAnObservedGageHasItsUpstreamFlowAsInflowAndItsObservedFlowAfterReopening()
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Reach", dir.getPath(), "");
    assertEquals(0, manager.addProject());
    OneSubbasinProject.addRun(project);
    ReachComponent reach = (ReachComponent) project.basin().addComponent("Reach 1", ComponentType.REACH);
    ((LagParameters) reach.setRouteMethod(RouteMethod.LAG)).applyValue(new HecDouble(120.0, 0));
    assertEquals(0, ((BasinElement3) project.basin().getElement("Sub 1")).addDownstream(reach, false));
    TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().createGage("Obs", "", TimeSeriesGageType.FLOW_GAGE);
    HecDoubleArray flows = new HecDoubleArray();
    flows.resize(97, 0);
    for (int i = 0; i < 97; i++)
      flows.set(i, 10.0 + i);
    assertEquals(0, gage.setValues(new HecTime("01Jan2000 0000"), new HecTime("05Jan2000 0000"), 60, flows));
    assertEquals(0, reach.setFlowGage("Obs"));
    InputDialog dialog = new InputDialog(project);
    assertTrue(dialog.createAlternative("Spring", "Basin 1", "Met 1"));
    dialog.close();
    ForecastAlternative alternative = project.getForecastManager().findAlternative("Spring");
    alternative.setStartTime(new HecTime("01Jan2000", "00:00"));
    alternative.setForecastTime(new HecTime("02Jan2000", "00:00"));
    alternative.setEndTime(new HecTime("05Jan2000", "00:00"));
    assertEquals(0, project.saveAll());
    assertEquals(0, project.setCompute("Spring", 4));
    assertEquals(Integer.valueOf(0), new SimulationEvent(project).call());
    // The reach's inflow is Sub 1's flow (the blend wrote the reach's outflow over it).
    String file = alternative.getDssFileName();
    assertArrayEquals(series(file, "//SUB 1/OUTFLOW//1HOUR/FOR:SPRING/"), series(file, "//REACH 1/FLOW//1HOUR/FOR:SPRING/"), 1e-6);
    String observed = String.valueOf(DataManager.getBasinStore().findResult("Spring", "Reach 1", true).getObserved().peakFlow);
    assertEquals("106.0", observed);
    assertEquals(0, project.saveAll());
    manager.closeProject();

    // Reopened, the reach's results are current with their observed flow (they read as out of date).
    manager.openProject("Reach", new File(dir, "Reach").getPath(), null, null);
    assertEquals(0, manager.addProject());
    assertEquals(observed, String.valueOf(DataManager.getBasinStore().findResult("Spring", "Reach 1", true).getObserved().peakFlow));
    manager.closeProject();
  }
}
