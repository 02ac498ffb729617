package hms.gui.explorer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.gui.MainFrame2;
import hms.Hms;
import hms.ResourceLoader;
import hms.async.CreateProjectTask;
import hms.async.SaveProjectTask;
import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;
import hms.model.basin.RouteMethod;
import hms.model.basin.routing.MuskingumCungeParameters;
import hms.model.basin.routing.PriShapeState;
import hms.model.basin.sediment.FallVelocityMethod;
import hms.model.basin.sediment.SedimentRouter;
import hms.model.basin.sediment.TransportPotentialMethod;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;

/**
 * Reach sediment routing as a user sets it: Compute Sediment on the Basin Model tab, Modified USLE
 * erosion on the subbasin, the reach given Fischer dispersion, linear reservoir or SWAT routing in
 * the change dialog, its parameters typed on its Sediment tab or in the global editor that
 * Parameters > Sediment opens, then saved, computed and reopened.
 */
class ReachSedimentRouteTest
{
  @TempDir
  static File dir;
  static MainFrame2 frame;
  static ExplorerPanel explorer;
  static List<Throwable> failures = new ArrayList<Throwable>();

  @BeforeAll
  static void start() throws Exception
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> failures.add(e));
    assertTrue(Hms.launchInterface(false));
    frame = Hms.hmsFrame();
    ExplorerJobsTest.sync();
    explorer = frame.getExplorer();
  }

  @AfterAll
  static void stop() throws Exception
  {
    frame.close(false);
    ExplorerJobsTest.sync();
  }

  /**
   * A project whose subbasin erodes by the modified USLE into reach R1, a 30,000 ft channel 30 ft
   * wide routed by Muskingum-Cunge, given the sediment route method named.
   */
  static Project project(String name, String method) throws Exception
  {
    assertEquals(Integer.valueOf(0), new CreateProjectTask(name, dir.getPath(), "", 0).execute());
    ExplorerJobsTest.sync();
    Project project = DataManager.getProject();
    OneSubbasinProject.addRun(project);
    Basin basin = project.basin();
    ReachComponent reach = (ReachComponent) basin.addComponent("R1", ComponentType.REACH);
    MuskingumCungeParameters cunge = (MuskingumCungeParameters) reach.setRouteMethod(RouteMethod.MUSKINGUM_CUNGE);
    PriShapeState channel = (PriShapeState) cunge.getRouteState();
    channel.setChannelLength("30000");
    channel.setChannelSlope("0.0005");
    channel.setChannelN("0.04");
    channel.setBottomWidth("30");
    channel.setSideSlope("2");
    assertEquals(0, basin.findComponent("Sub 1").addDownstream(reach, false));
    ExplorerJobsTest.sync();
    ExplorerJobsTest.select(explorer.projectTree, "Basin 1");
    JCheckBox box = ExplorerJobsTest.find(explorer.tabs, JCheckBox.class, "Compute Sediment");
    SwingUtilities.invokeAndWait(() -> box.setSelected(true));
    ExplorerJobsTest.select(explorer.projectTree, "Sub 1");
    SwingUtilities.invokeAndWait(() -> new app.gui.SedimentMethodDialog(frame, basin, java.util.Arrays.asList("Sub 1")).showDialog());
    ExplorerJobsTest.sync();
    ExplorerJobsTest.change(app.gui.SedimentMethodDialog.class, ResourceLoader.getString("EMU_Name"));
    ExplorerJobsTest.select(explorer.projectTree, "R1");
    ExplorerJobsTest.select(explorer.projectTree, "Sub 1");
    type(ResourceLoader.getString("ElementSubbasin_Erosion_Tab"), "0.3", "1", "0.5", "1", "1.5", "0.1", "0.4", "0.4", "0.1");
    route(basin, method);
    return project;
  }

  /** Gives R1 the sediment route method named in Parameters > Change Reach Sediment Routing Method. */
  static void route(Basin basin, String method) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> new app.gui.SedimentRouteMethodDialog(frame, basin, java.util.Arrays.asList("R1")).showDialog());
    ExplorerJobsTest.sync();
    ExplorerJobsTest.change(app.gui.SedimentRouteMethodDialog.class, ResourceLoader.getString(method));
  }

  /** Types the texts into the fields of the explorer's tab of the title, in order. */
  static void type(String tab, String... texts) throws Exception
  {
    List<JTextField> fields = fields(tab);
    assertEquals(texts.length, fields.size());
    SwingUtilities.invokeAndWait(() -> { for (int i = 0; i < texts.length; i++) fields.get(i).setText(texts[i]); });
  }

  static List<JTextField> fields(String tab)
  {
    int index = explorer.tabs.indexOfTab(tab);
    assertTrue(index > 0, tab);
    List<JTextField> fields = new ArrayList<JTextField>();
    ExplorerJobsTest.collect((Container) explorer.tabs.getComponentAt(index), fields);
    return fields;
  }

  /** Saves and computes Run 1; the reach's sediment entering, leaving and deposited, per hour. */
  static double[][] compute(Project project) throws Exception
  {
    ExplorerJobsTest.select(explorer.projectTree, "Basin 1");
    assertEquals(Integer.valueOf(0), new SaveProjectTask(project).execute());
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));
    return new double[][] { EditorJobsTest.series(project, "SUB 1", "SEDIMENT-LOAD"), EditorJobsTest.series(project, "R1", "SEDIMENT-LOAD"),
        EditorJobsTest.series(project, "R1", "RETAINED-SEDIMENT") };
  }

  static double sum(double[] values)
  {
    double total = 0.0;
    for (double v : values) {
      total += v;
    }
    return total;
  }

  @Test
  void aLinearReservoirReachReleasesItsStoreOverTheStorageCoefficient() throws Exception
  {
    Project project = project("Linear", "HLR_Name");
    // The basin's Sediment tab: Toffaleti's transport potential (its gravel capacity was NaN at a depth of a few mm).
    ExplorerJobsTest.select(explorer.projectTree, "Basin 1");
    type(ResourceLoader.getString("BasinSed_NN"), "", "Toffaleti", "Report 12");
    ExplorerJobsTest.select(explorer.projectTree, "R1");
    type(ResourceLoader.getString("ElementReach_Sediment_Tab"), "6", "15");
    double[][] loads = compute(project);
    assertTrue(Double.isFinite(sum(EditorJobsTest.series(project, "R1", "SEDIMENT-LOAD-GRAVEL"))), "the gravel leaving");
    double in = sum(loads[0]);
    assertTrue(in > 0.0);
    assertTrue(sum(loads[2]) > 0.01 * in, "the sand deposits");
    assertEquals(in, sum(loads[1]) + sum(loads[2]), 1e-3 * in);
    // Each hour the clay leaving and laid down is what a 6-hour linear reservoir releases.
    double[] clayIn = EditorJobsTest.series(project, "SUB 1", "SEDIMENT-LOAD-CLAY");
    double[] clayOut = EditorJobsTest.series(project, "R1", "SEDIMENT-LOAD-CLAY");
    double[] clayLaid = EditorJobsTest.series(project, "R1", "RETAINED-SEDIMENT-CLAY");
    double decay = Math.exp(-1.0 / 6.0);
    double store = 0.0;
    for (int i = 0; i < clayIn.length; i++) {
      double held = store * decay + clayIn[i] * 6.0 * (1.0 - decay);
      assertEquals(store + clayIn[i] - held, clayOut[i] + clayLaid[i], 1e-6 * in, "hour " + i);
      store = held;
    }
    // The deposition opens from the Results tab.
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(2));
    ExplorerJobsTest.select(explorer.basinTree, "Run 1");
    ExplorerJobsTest.select(explorer.basinTree, "R1");
    ExplorerJobsTest.select(explorer.basinTree, ResourceLoader.getString("PE3_D_RetainedSediment"));
    assertEquals(1, explorer.resultPanel.getSelectedCount());
    assertTrue(failures.isEmpty(), failures.toString());
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(0));
    project = ExplorerJobsTest.reopen(project);
    ExplorerJobsTest.select(explorer.projectTree, "Basin 1");
    ExplorerJobsTest.select(explorer.projectTree, "R1");
    List<JTextField> fields = fields(ResourceLoader.getString("ElementReach_Sediment_Tab"));
    assertEquals("6.0", fields.get(0).getText());
    assertEquals("15.0", fields.get(1).getText());
  }

  @Test
  void aSwatReachSetInTheGlobalEditorDepositsTheExcessAndTakesUpAShareOfTheShortfall() throws Exception
  {
    Project project = project("Swat", "HVR_Name");
    // A method changed while the reach's Sediment tab shows takes that tab's place (the old one stayed beside it).
    ExplorerJobsTest.select(explorer.projectTree, "R1");
    route(project.basin(), "HLR_Name");
    route(project.basin(), "HVR_Name");
    String sediment = ResourceLoader.getString("ElementReach_Sediment_Tab");
    int sedimentTabs = 0;
    for (int i = 0; i < explorer.tabs.getTabCount(); i++) {
      sedimentTabs += explorer.tabs.getTitleAt(i).equals(sediment) ? 1 : 0;
    }
    assertEquals(1, sedimentTabs);
    assertEquals(3, fields(sediment).size());
    // With the reach selected, Parameters > Sediment > SWAT opens the table of the reaches routing by it.
    javax.swing.JMenuItem item = ExplorerJobsTest.menuItem(frame.getContentPane(), "swatItem");
    SwingUtilities.invokeLater(() -> item.doClick());
    ExplorerJobsTest.sync();
    Window window = ExplorerJobsTest.showing(hms.gui.global.GlobalEditorFrame.class);
    assertNotNull(window);
    JTable table = ExplorerJobsTest.find((Container) window, JTable.class, null);
    assertEquals(4, table.getColumnCount());
    SwingUtilities.invokeAndWait(() -> { table.setValueAt("0.5", 0, 1); table.setValueAt("0.2", 0, 2); });
    AbstractButton ok = ExplorerJobsTest.find((Container) window, AbstractButton.class, ResourceLoader.getString("Global_OK"));
    SwingUtilities.invokeAndWait(() -> ok.doClick());
    ExplorerJobsTest.sync();
    double[][] loads = compute(project);
    boolean eroded = false;
    for (int i = 0; i < loads[0].length; i++) {
      // Nothing is held: each hour's load leaves or is laid down (or taken up) in the hour.
      assertEquals(loads[0][i], loads[1][i] + loads[2][i], 1e-9 * sum(loads[0]), "hour " + i);
      eroded |= loads[2][i] < 0.0;
    }
    assertTrue(sum(loads[2]) > 0.0 && eroded);
    project = ExplorerJobsTest.reopen(project);
    SedimentRouter router = ((ReachComponent) project.openBasin("Basin 1").findComponent("R1")).getSedimentRouter();
    assertEquals("0.5", router.getParameterText(0));
    assertEquals("0.2", router.getParameterText(1));
  }

  @Test
  void aFischerReachSpreadsTheLoadAlongTheReachAndDepositsIt() throws Exception
  {
    Project project = project("Fischer", "HFD_Name");
    // The basin's Sediment tab: Yang's transport potential, Rubey's fall velocity.
    ExplorerJobsTest.select(explorer.projectTree, "Basin 1");
    type(ResourceLoader.getString("BasinSed_NN"), "", "Yang", "Rubey");
    ExplorerJobsTest.select(explorer.projectTree, "R1");
    type(ResourceLoader.getString("ElementReach_Sediment_Tab"), "10");
    double[][] loads = compute(project);
    double in = sum(loads[0]);
    assertTrue(sum(loads[2]) > 0.01 * in, "the sand deposits");
    // The flow stops before the run's end: in still water the cells lay down what they hold, so each
    // class that came in has left or been laid down.
    double[] outflow = EditorJobsTest.series(project, "R1", "OUTFLOW");
    assertEquals(0.0, outflow[outflow.length - 1]);
    for (String grain : new String[] {"CLAY", "SILT", "SAND", "GRAVEL"}) {
      double grainIn = sum(EditorJobsTest.series(project, "SUB 1", "SEDIMENT-LOAD-" + grain));
      assertEquals(grainIn, sum(EditorJobsTest.series(project, "R1", "SEDIMENT-LOAD-" + grain))
          + sum(EditorJobsTest.series(project, "R1", "RETAINED-SEDIMENT-" + grain)), 1e-6 * in, grain);
    }
    // The load spreads as it passes: its peak leaves later and lower than it came.
    assertTrue(peak(loads[1]) > peak(loads[0]));
    assertTrue(loads[1][peak(loads[1])] < loads[0][peak(loads[0])]);
    project = ExplorerJobsTest.reopen(project);
    ExplorerJobsTest.select(explorer.projectTree, "Basin 1");
    ExplorerJobsTest.select(explorer.projectTree, "R1");
    assertEquals("10.0", fields(ResourceLoader.getString("ElementReach_Sediment_Tab")).get(0).getText());
    assertEquals(TransportPotentialMethod.YANG, project.basin().getTransportPotentialMethod());
    assertEquals(FallVelocityMethod.RUBEY, project.basin().getFallVelocityMethod());
  }

  static int peak(double[] values)
  {
    int peak = 0;
    for (int i = 1; i < values.length; i++) {
      if (values[i] > values[peak]) {
        peak = i;
      }
    }
    return peak;
  }
}
