package hms.gui.explorer;

import static hms.gui.explorer.ExplorerJobsTest.allIn;
import static hms.gui.explorer.ExplorerJobsTest.explorer;
import static hms.gui.explorer.ExplorerJobsTest.explorerFailures;
import static hms.gui.explorer.ExplorerJobsTest.find;
import static hms.gui.explorer.ExplorerJobsTest.newProject;
import static hms.gui.explorer.ExplorerJobsTest.path;
import static hms.gui.explorer.ExplorerJobsTest.reopen;
import static hms.gui.explorer.ExplorerJobsTest.select;
import static hms.gui.explorer.ExplorerJobsTest.sync;
import static hms.gui.explorer.ExplorerJobsTest.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.io.File;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.gui.ComponentEditor;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.ResourceLoader;
import hms.gui.cloud.DiversionConstantPanel;
import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.lossrate.InitialConstantLoss;
import hms.model.basin.ReservoirElement;
import hms.model.basin.reservoir.ReservoirInitialVariable;
import hms.model.basin.reservoir.ReservoirSedimentMethod;
import hms.model.basin.reservoir.SteadyStateVariableTrap;
import hms.model.data.DataManager;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.met.MeteorologyManager;
import hms.model.met.evapotrans.EvapotransMethod;
import hms.model.met.evapotrans.MonthlyEvapotrans;
import hms.model.met.freqhypstorm.FreqBasedHypStormMethod;
import hms.model.met.freqhypstorm.HyetographPrecip;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.freqhypstorm.PrecipRadar;
import hms.model.met.snow.SnowMethod;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ComponentType;
import hms.model.project.ControlModel;

/** The element and met editors of the explorer as a user fills them, then the compute that reads them. */
class EditorJobsTest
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

  /** Chooses the item in the chooser after the label reading label in the explorer's editor tabs. */
  static void choose(String label, Object item) throws Exception
  {
    JComboBox[] box = new JComboBox[1];
    SwingUtilities.invokeAndWait(() -> {
      for (Component c : allIn(explorer.tabs)) {
        if (c instanceof JLabel && label.equals(((JLabel) c).getText())) {
          Component[] row = c.getParent().getComponents();
          box[0] = (JComboBox) row[java.util.Arrays.asList(row).indexOf(c) + 1];
          box[0].setSelectedItem(item);
        }
      }
    });
    assertNotNull(box[0], label + ": " + ExplorerJobsTest.tabs());
    assertEquals(item, box[0].getSelectedItem(), label);
  }

  /** The text of the field after the label reading label in the explorer's editor tabs. */
  static String shown(String label)
  {
    List<Component> all = allIn(explorer.tabs);
    for (int i = 0; i + 1 < all.size(); i++) {
      if (all.get(i) instanceof JLabel && label.equals(((JLabel) all.get(i)).getText())) {
        return ((javax.swing.JTextField) all.get(i + 1)).getText();
      }
    }
    return null;
  }

  /** Selects the node reached from the met model's node through the children named. */
  static void selectInMet(JTree tree, String... names) throws Exception
  {
    select(tree, "Met 1");
    TreePath at = path(tree, "Met 1");
    for (String name : names) {
      TreePath parent = at;
      SwingUtilities.invokeAndWait(() -> tree.expandPath(parent));
      String children = "";
      for (int i = 0; i < tree.getModel().getChildCount(parent.getLastPathComponent()); i++) {
        Object child = tree.getModel().getChild(parent.getLastPathComponent(), i);
        children += child + "|";
        if (child.toString().equals(name)) {
          at = parent.pathByAddingChild(child);
        }
      }
      assertNotEquals(parent, at, name + " in " + children);
    }
    TreePath node = at;
    SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(node));
    sync();
  }

  /** The values of the run's series of the element and data type. */
  static double[] series(Project project, String element, String type)
  {
    HecTimeSeries series = new HecTimeSeries(project.runLog().findRun("Run 1").getDssFileName());
    series.setPathname("//" + element + "/" + type + "//1HOUR/RUN:RUN 1/");
    TimeSeriesContainer values = new TimeSeriesContainer();
    series.read(values, false);
    assertNotNull(values.values, element + " " + type);
    return values.values;
  }

  /** A paired data table of two rows, (0, 0) and (x, y). */
  static void table(String name, PairedDataType type, double x, double y)
  {
    PairedDataTable table = (PairedDataTable) DataManager.getPairedDataManager().create(name, "", type);
    assertEquals(0, table.setValues(new HecDoubleArray(new double[] {0.0, x}), new HecDoubleArray(new double[] {0.0, y})));
  }

  @Test
  void aReservoirTakesItsStorageOutflowTableAndInitialStorageInItsTabAndRoutesByModifiedPuls() throws Exception
  {
    Project project = newProject("Reservoir Job");
    OneSubbasinProject.addRun(project);
    Basin basin = project.basin();
    BasinElement pond = basin.addComponent("Pond", ComponentType.RESERVOIR);
    assertEquals(0, basin.findComponent("Sub 1").addDownstream(pond, false));
    // 10 ac-ft a cfs: K = 43560 * 10 / 3600 hours.
    table("Pond Curve", PairedDataType.STORAGE_OUTFLOW, 100000.0, 10000.0);
    sync();
    JTree tree = explorer.projectTree;
    select(tree, "Basin 1");
    select(tree, "Pond");
    choose(ResourceLoader.getString("ElementReservoir_Method_L"), hms.model.basin.reservoir.ReservoirRouteMethod.MODIFIED_PULS);
    choose(PairedDataType.STORAGE_OUTFLOW.toString(), "Pond Curve");
    choose(ResourceLoader.getString("ElementReservoir_Initial_L"), ReservoirInitialVariable.STORAGE);
    // The initial storage is typed in the English basin's acre-feet.
    type(ResourceLoader.getString("ElementReservoir_InitialValue_L") + " (AC-FT)", "1000");
    select(tree, "Sub 1");
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));

    double[] in = series(project, "SUB 1", "FLOW");
    double[] out = series(project, "POND", "OUTFLOW");
    double k = 43560.0 * 10.0 / 3600.0;
    assertEquals(100.0, out[0], 1e-6);
    for (int i = 1; i < out.length; i++)
      assertEquals((in[i - 1] + in[i] + out[i - 1] * (2 * k - 1)) / (2 * k + 1), out[i], 1e-6, "hour " + i);
    // The Results tree takes in the compute first, as a user sees it before editing: its refresh
    // reads the run's models and marks the basin's elements computed.
    sync();
    // A basin file may link the reservoir's auxiliary outflow to a junction; Modified Puls gives
    // none, and the junction's compute says so instead of throwing.
    basin.addComponent("Spill", ComponentType.JUNCTION);
    assertEquals(0, basin.setOutflowTarget("Pond", "Spill", false));
    basin.setComputeLocalFlowAtJunctions(true);
    assertEquals(0, project.setCompute("Run 1", 1));
    assertNotEquals(0, project.compute(false));
    assertTrue(explorerFailures().isEmpty(), explorerFailures().toString());
  }

  @Test
  void aDiversionGetsItsMethodOnItsTabAndDivertsTheConstantFlowTypedInItsUnits() throws Exception
  {
    Project project = newProject("Diversion Job");
    OneSubbasinProject.addRun(project);
    Basin basin = project.basin();
    BasinElement split = basin.addComponent("Split", ComponentType.DIVERSION);
    BasinElement outlet = basin.addComponent("Outlet", ComponentType.JUNCTION);
    BasinElement taken = basin.addComponent("Taken", ComponentType.JUNCTION);
    assertEquals(0, basin.findComponent("Sub 1").addDownstream(split, false));
    assertEquals(0, split.addDownstream(outlet, false));
    assertEquals(0, ((Diversion) split).connectDivertTo((BasinElement3) taken, false));
    sync();
    JTree tree = explorer.projectTree;
    String divert = ResourceLoader.getString("ElementDiversion_Divert_Tab");
    select(tree, "Basin 1");
    // An inflow function with no table is refused by the check before the compute.
    select(tree, "Split");
    choose(divert, DiversionMethod.INFLOW_DIVERSION);
    select(tree, "Sub 1");
    assertEquals(0, project.setCompute("Run 1", 1));
    assertNotEquals(0, project.compute(false));
    select(tree, "Split");
    choose(divert, DiversionMethod.CONSTANT);
    select(tree, "Sub 1");
    select(tree, "Split");
    assertTrue(ExplorerJobsTest.tabs().contains(divert + "|"), ExplorerJobsTest.tabs());
    type("Diverted Flow", "10");
    select(tree, "Sub 1");
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));

    double[] in = series(project, "SPLIT", "FLOW");
    double[] diverted = series(project, "SPLIT", "DIVERTED-FLOW");
    double[] below = series(project, "SPLIT", "OUTFLOW");
    double[] divertedTo = series(project, "TAKEN", "OUTFLOW");
    assertTrue(java.util.Arrays.stream(in).max().getAsDouble() > 10.0);
    for (int i = 0; i < in.length; i++) {
      assertEquals(Math.min(in[i], 10.0), diverted[i], 1e-6, "hour " + i);
      assertEquals(in[i] - diverted[i], below[i], 1e-6, "hour " + i);
      assertEquals(diverted[i], divertedTo[i], 1e-9, "hour " + i);
    }
    // Parameters > Diversions... opens the same choice with the constant flow's tab.
    ComponentEditor[] editor = new ComponentEditor[1];
    SwingUtilities.invokeAndWait(() -> editor[0] = Hms.hmsDialogManager().openComponentEditor("Basin 1", "Split", new Point(50, 50)));
    JTabbedPane tabs = find(editor[0].getContentPane(), JTabbedPane.class, null);
    assertTrue(((JScrollPane) tabs.getComponentAt(1)).getViewport().getComponent(0) instanceof DiversionConstantPanel);
    SwingUtilities.invokeAndWait(() -> editor[0].close(false));
    assertTrue(explorerFailures().isEmpty(), explorerFailures().toString());
  }

  @Test
  void theMonthlyEvapotranspirationAndFrequencyStormNodesOpenAndKeepTheValuesTyped() throws Exception
  {
    Project project = newProject("Met Nodes Job");
    OneSubbasinProject.addRun(project);
    MeteorologyManager met = project.met();
    met.setEvapMethod(EvapotransMethod.MONTHLY_EVAP);
    met.setPrecipMethod(PrecipMethod.FREQUENCY);
    sync();
    JTree tree = explorer.projectTree;
    select(tree, "Basin 1");
    selectInMet(tree, "Sub 1", ResourceLoader.getString("MonthlyET_Name"));
    type("January Pan Evaporation", "3");
    type("January Pan Coefficient", "0.7");
    select(tree, "Basin 1");
    MonthlyEvapotrans et = (MonthlyEvapotrans) met.findElement("Sub 1").getEvapotranspiration();
    assertEquals(3.0, et.getPanEvaporation(1).getValue().value(), 1e-9);
    assertEquals(0.7, et.getEtCoefficient(1).getValue().value(), 1e-9);
    selectInMet(tree, "Sub 1", ResourceLoader.getString("MonthlyET_Name"));
    assertEquals("3.00", shown("January Pan Evaporation"));

    // A new frequency storm holds no depths: its table shows twelve blank ones.
    selectInMet(tree, ResourceLoader.getString("Frequency_Name"));
    JTable table = find(explorer.tabs, JTable.class, null);
    assertEquals(12, table.getRowCount());
    assertEquals("", table.getValueAt(11, 1));
    SwingUtilities.invokeAndWait(() -> {
      for (int row = 0; row < 12; row++) {
        table.setValueAt(String.valueOf(0.5 * (row + 1)), row, 1);
      }
    });
    type("Area (MI2)", "1");
    select(tree, "Basin 1");
    FreqBasedHypStormMethod storm = (FreqBasedHypStormMethod) met.getPrecipController();
    assertEquals(12, storm.getDepths().numberElements());
    assertEquals(6.0, storm.getDepths().element(11).value(), 1e-9);
    selectInMet(tree, ResourceLoader.getString("Frequency_Name"));
    assertEquals("6.00", find(explorer.tabs, JTable.class, null).getValueAt(11, 1));
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));
    assertTrue(explorerFailures().isEmpty(), explorerFailures().toString());
  }

  @Test
  void aFrequencyStormsDepthsTurnToMillimetresOnceWhenItsMetModelIsSwitchedToMetricAndBack() throws Exception
  {
    Project project = newProject("Metric Storm Job");
    OneSubbasinProject.addRun(project);
    MeteorologyManager met = project.met();
    met.setPrecipMethod(PrecipMethod.FREQUENCY);
    FreqBasedHypStormMethod storm = (FreqBasedHypStormMethod) met.getPrecipController();
    storm.setUniformDepthDuration(false);
    storm.setDepths(new HecDoubleArray(new double[] {1.0, 1.5}));
    ((HyetographPrecip) met.findElement("Sub 1").getPrecipitation()).setDepths(new HecDoubleArray(new double[] {2.0, 2.8}));
    // Read back from the file, whose whole-number depths ("Depth: 1") hold no decimals.
    project = reopen(project);
    // The met model's Units, English to Metric, applied by moving to another node; then saved and opened.
    select(explorer.projectTree, "Met 1");
    choose(ResourceLoader.getString("Met_Units_L"), ResourceLoader.getString("Met_Metric"));
    select(explorer.projectTree, "Basin 1");
    met = saveCloseAndOpen(project).openMet("Met 1");
    storm = (FreqBasedHypStormMethod) met.getPrecipController();
    HyetographPrecip sub = (HyetographPrecip) met.findElement("Sub 1").getPrecipitation();
    assertEquals(25.4, storm.getDepths().element(0).value(), 1e-9);
    assertEquals(38.1, storm.getDepths().element(1).value(), 1e-9);
    assertEquals(71.12, sub.getDepths().element(1).value(), 1e-9);
    select(explorer.projectTree, "Met 1");
    choose(ResourceLoader.getString("Met_Units_L"), ResourceLoader.getString("Met_English"));
    select(explorer.projectTree, "Basin 1");
    assertEquals(1.0, storm.getDepths().element(0).value(), 1e-9);
    assertEquals(1.5, storm.getDepths().element(1).value(), 1e-9);
    assertEquals(2.8, sub.getDepths().element(1).value(), 1e-9);
    assertTrue(explorerFailures().isEmpty(), explorerFailures().toString());
  }

  @Test
  void aBasinWhoseReservoirHasASteadyStateVariableTrapIsSavedWholeAndReadsBackItsTemperature() throws Exception
  {
    Project project = newProject("Trap Job");
    OneSubbasinProject.addRun(project);
    Basin basin = project.basin();
    ReservoirElement pond = (ReservoirElement) basin.addComponent("Res1", ComponentType.RESERVOIR);
    basin.addComponent("Res2", ComponentType.RESERVOIR);
    ((SteadyStateVariableTrap) pond.createSedimentElement(ReservoirSedimentMethod.STEADY_STATE_VARIABLE_TRAP)).setAverageTemperature("15");
    sync();
    select(explorer.projectTree, "Basin 1");
    select(explorer.projectTree, "Res1");
    type(ResourceLoader.getString("Element_Description_L"), "upper pool");
    select(explorer.projectTree, "Sub 1");
    project = saveCloseAndOpen(project);
    String file = new String(java.nio.file.Files.readAllBytes(new File(project.projectDirectory(), "Basin 1.basin").toPath()));
    assertTrue(file.contains("Reservoir: Res2"), file);
    pond = (ReservoirElement) project.openBasin("Basin 1").findComponent("Res1");
    assertEquals("upper pool", pond.getDescription());
    assertEquals(15.0, ((SteadyStateVariableTrap) pond.getSedimentElement()).getAverageTemperature().doubleValue(), 1e-9);
  }

  @Test
  void anImportedReservoirsOutletAreaAndDamTopTypedInTheirTabsAreSavedReopenedAndComputedByHand() throws Exception
  {
    Project project = newProject("Outlet Job");
    File deck = new File(project.projectDirectory(), "reservoir.ihc");
    // A reservoir import deck in English units: an outlet at 100 ft of 100 ft2 (0.6), a spillway at 108 ft 50 ft long (3.0), a dam top at 111 ft 200 ft long (2.6).
    java.nio.file.Files.write(deck.toPath(), java.util.Arrays.asList("ID  RESERVOIR SL SS ST",
        "IT    60 01JAN00    0000      48", "IO     5", "KK  SUB1", "BA    10",
        "PI   0.5     1.0     1.5     1.0     0.5     0.2", "LU     0       0", "UC     2       3", "KK   RES",
        "RS     1    ELEV     100", "SV     0     200     600    1200    2000", "SE   100     105     110     115     120",
        "SL   100     100     0.6", "SS   108      50     3.0", "ST   111     200     2.6", "ZZ"));
    ExplorerJobsTest.importDeck(deck);
    JTree tree = explorer.projectTree;
    ExplorerJobsTest.expand(tree, "reservoir", "RES", "Outlets", "Dam Tops");
    select(tree, "Outlet 1");
    assertEquals("100.00", shown("Orifice Area (FT2)"));
    type("Orifice Area (FT2)", "50");
    select(tree, "Dam Top 1");
    type("Top Elevation (FT)", "112");
    type("Coefficient (FT^0.5/S)", "3.0");
    select(tree, "RES");
    project = saveCloseAndOpen(project);
    project.addRun("Run 1", "", "reservoir", "reservoir", "reservoir");
    sync();
    ExplorerJobsTest.computeRun(project);
    double[] pool = series(project, "RES", "ELEVATION");
    double[] out = series(project, "RES", "OUTFLOW");
    boolean overTop = false;
    for (int i = 1; i < out.length; i++) {
      // C A sqrt(2 g H) with g 32.174 ft/s2, and C L H^1.5 over the spillway and the dam top, now at 112 ft with C 3.0.
      double byHand = 0.6 * 50 * Math.sqrt(2 * 32.174 * Math.max(pool[i] - 100, 0)) + 3.0 * 50 * Math.pow(Math.max(pool[i] - 108, 0), 1.5)
          + 3.0 * 200 * Math.pow(Math.max(pool[i] - 112, 0), 1.5);
      assertEquals(byHand, out[i], byHand * 0.001, "hour " + i + ", pool " + pool[i]);
      overTop |= pool[i] > 112.5;
    }
    assertTrue(overTop, "the pool rises half a foot over the new top");
    assertTrue(explorerFailures().isEmpty(), explorerFailures().toString());
  }

  /** Clicks the main window's menu item of that name and waits for the task it submits. */
  static void click(String item) throws Exception
  {
    SwingUtilities.invokeLater(ExplorerJobsTest.menuItem(ExplorerJobsTest.frame.getContentPane(), item)::doClick);
    sync();
    hms.util.TaskExecutor.submitSerial(() -> 0).get();
    sync();
  }

  /**
   * Checks that the values typed are what File > Close Project would ask about, clicks File > Save
   * Project and Close Project, which then asks nothing, and opens the project again.
   */
  static Project saveCloseAndOpen(Project project) throws Exception
  {
    assertTrue(project.modelDirty(), "the met model is marked changed");
    click("saveProjectItem");
    int prompts = ExplorerJobsTest.prompts;
    File file = new File(project.projectFileName());
    click("closeProjectItem");
    assertEquals(prompts, ExplorerJobsTest.prompts, ExplorerJobsTest.asked);
    assertNull(Hms.hmsEngine().project());
    assertEquals(Integer.valueOf(0), new hms.async.OpenProjectTask(file, new java.util.HashMap()).compute());
    Thread.sleep(500);
    sync();
    return DataManager.getProject();
  }

  /** A saved project of one subbasin whose met model computes ET by the method, with the met node reached through the names selected. */
  static Project etJob(String name, EvapotransMethod method, String... node) throws Exception
  {
    Project project = newProject(name);
    OneSubbasinProject.addRun(project);
    project.met().setEvapMethod(method);
    project.saveAll();
    sync();
    select(explorer.projectTree, "Basin 1");
    selectInMet(explorer.projectTree, node);
    return project;
  }

  @Test
  void griddedPriestleyTaylorGridNamesTypedOnTheMetNodeAreSavedByFileSaveProjectAndReadBackAfterOpen() throws Exception
  {
    Project project = etJob("Gridded ET Job", EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR, ResourceLoader.getString("GridPriestTaylorET_Name"));
    type("Temperature Grid", "TempGrid1");
    type("Crop Coefficient Grid", "CropGrid1");
    select(explorer.projectTree, "Basin 1");
    project = saveCloseAndOpen(project);
    selectInMet(explorer.projectTree, ResourceLoader.getString("GridPriestTaylorET_Name"));
    assertEquals("TempGrid1", shown("Temperature Grid"));
    // Opening the met model moves its crop coefficient grid to the canopy of the basin its run uses.
    File basin = new File(project.projectDirectory(), "Basin 1.basin");
    assertTrue(new String(java.nio.file.Files.readAllBytes(basin.toPath())).contains("Crop Coefficient Grid Name: CropGrid1"));
    assertFalse(project.modelDirty(), "opening marks nothing");
  }

  @Test
  void monthlyEvapotranspirationTypedOnASubbasinsNodeIsSavedByFileSaveProjectAndComputesAfterOpen() throws Exception
  {
    Project project = etJob("Monthly ET Job", EvapotransMethod.MONTHLY_EVAP, "Sub 1", ResourceLoader.getString("MonthlyET_Name"));
    JTree tree = explorer.projectTree;
    String[] months = new java.text.DateFormatSymbols().getMonths();
    for (int i = 0; i < 12; i++) {
      type(months[i] + " Pan Evaporation", "0.1");
      type(months[i] + " Pan Coefficient", "0.7");
    }
    select(tree, "Basin 1");
    project = saveCloseAndOpen(project);
    selectInMet(explorer.projectTree, "Sub 1", ResourceLoader.getString("MonthlyET_Name"));
    assertEquals("0.10", shown("December Pan Evaporation"));
    assertEquals("0.70", shown("December Pan Coefficient"));
    // Blank values read back fail the check before the compute (ERROR 20450 and 20451).
    hms.ErrorProcessor.clearMessageList();
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false), hms.ErrorProcessor.messageList().toString());
    assertTrue(explorerFailures().isEmpty(), explorerFailures().toString());
  }

  @Test
  void aNewControlKeepsTheIntervalChosenAndRefusesAnEndBeforeItsStart() throws Exception
  {
    Project project = newProject("Control Job");
    project.createNewBasin("Basin 1", "", false);
    project.createNewControl("Day 1", "", false);
    sync();
    JTree tree = explorer.projectTree;
    select(tree, "Day 1");
    ControlModel control = project.control();
    // No interval is shown until one is chosen, as none is written.
    assertNull(find(explorer.tabs, JComboBox.class, null).getSelectedItem());
    type(ResourceLoader.getString("Control_StartDate_L"), "01Jan2000");
    type(ResourceLoader.getString("Control_StartTime_L"), "00:00");
    type(ResourceLoader.getString("Control_EndDate_L"), "02Jan2000");
    type(ResourceLoader.getString("Control_EndTime_L"), "00:00");
    choose(ResourceLoader.getString("Control_Interval_L"), "1 Hour");
    select(tree, "Basin 1");
    assertEquals(60, control.getInterval());
    project = reopen(project);
    tree = explorer.projectTree;
    select(tree, "Day 1");
    control = project.control();
    assertEquals(60, control.getInterval());
    assertEquals(new HecTime("02Jan2000 0000").value(), control.getEndTime().value());
    type(ResourceLoader.getString("Control_EndDate_L"), "31Dec1999");
    int prompts = ExplorerJobsTest.prompts;
    select(tree, "Basin 1");
    assertTrue(ExplorerJobsTest.prompts > prompts, "the refusal is shown");
    assertEquals(new HecTime("02Jan2000 0000").value(), control.getEndTime().value());
  }

  @Test
  void anScsStormTypedInItsMetModelIsSavedReopensAndRainsItsDepth() throws Exception
  {
    Project project = newProject("Storm Job");
    OneSubbasinProject.addRun(project);
    project.control().setEndDate("02Jan2000");
    sync();
    JTree tree = explorer.projectTree;
    select(tree, "Basin 1");
    select(tree, "Met 1");
    choose(ResourceLoader.getString("Met_Precip_Method_L"), PrecipMethod.SCS.toString());
    select(tree, "Basin 1");
    selectInMet(tree, ResourceLoader.getString("SCS_Name"));
    type("Storm Depth", "3");
    select(tree, "Basin 1");
    project = reopen(project);
    project.openMet("Met 1");
    PrecipRadar storm = (PrecipRadar) project.met().getPrecipController();
    assertEquals(3.0, storm.getStormDepth().value(), 1e-9);
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));
    // The 24-hour type II storm of 3 in: 3 (0.663 - 0.235) in falls in hour 12.
    double[] rain = series(project, "SUB1", "PRECIP-INC");
    assertEquals(3.0, java.util.Arrays.stream(rain).sum(), 1e-9);
    assertEquals(3.0 * (0.663 - 0.235), rain[11], 1e-9);
    assertTrue(explorerFailures().isEmpty(), explorerFailures().toString());
  }

  @Test
  void aTemperatureIndexSnowmeltMeltsByTheParametersBandAndGageTypedInItsTabs() throws Exception
  {
    snowJob("Snow Job", false);
  }

  @Test
  void aMetricProjectsSnowmeltTakesItsParametersAndBandInMetricUnits() throws Exception
  {
    snowJob("Snow Metric", true);
  }

  /**
   * Types a temperature index snowmelt in its tabs, in the project's units (metric when si),
   * saves, reopens and computes, and checks the melt, excess and outflow by hand in inches.
   */
  static void snowJob(String name, boolean si) throws Exception
  {
    Project project = newProject(name);
    if (si)
      project.setUnitSystem(hms.ParameterValue.SI);
    OneSubbasinProject.addRun(project);
    double mm = si ? 25.4 : 1.0;
    // No initial loss and 0.01 in/hr of constant loss, so the melt beyond it runs off.
    InitialConstantLoss loss = (InitialConstantLoss) ((BasinModel) project.basin().findComponent("Sub 1")).getLossSpec();
    loss.setInitialLoss(new hec.heclib.util.HecDouble(0.0));
    loss.setConstantRate(new hec.heclib.util.HecDouble(0.01 * mm));
    // A gage of 5 degrees C at 1000 m, and an ATI-melt rate table from 0.04 to 0.08 in/degF-day
    // over 18 degF-days (10 degC-days).
    TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().createGage("Air", "", TimeSeriesGageType.TEMPERATURE_GAGE);
    gage.setUnits("DEG C", false, 0);
    HecDoubleArray air = new HecDoubleArray();
    air.resize(122, 0);
    for (int i = 0; i < 122; i++)
      air.set(i, 5.0);
    assertEquals(0, gage.setValues(new HecTime("01Jan2000 0000"), new HecTime("06Jan2000 0100"), 60, air));
    gage.setElevationValue(new hec.heclib.util.HecDouble(1000.0));
    PairedDataTable ati = (PairedDataTable) DataManager.getPairedDataManager().create("ATI", "", PairedDataType.ATI_MELT_RATE);
    double[] rates = si ? new double[] {1.8288, 3.6576} : new double[] {0.04, 0.08};
    assertEquals(0, ati.setValues(new HecDoubleArray(new double[] {0.0, si ? 10.0 : 18.0}), new HecDoubleArray(rates)));
    sync();
    JTree tree = explorer.projectTree;
    select(tree, "Basin 1");
    select(tree, "Met 1");
    choose(ResourceLoader.getString("Met_Snowmelt_Method_L"), SnowMethod.TEMPERATURE_INDEX.toString());
    select(tree, "Basin 1");
    String method = ResourceLoader.getString("TempIndex_Name");
    String degrees = si ? "DEG C" : "DEG F";
    String depth = si ? "MM" : "IN";
    selectInMet(tree, method);
    type("Snow vs Rain Temperature (" + degrees + ")", si ? "0.5" : "32.9");
    type("Base Temperature (" + degrees + ")", si ? "0" : "32");
    type("Rain Melt Rate (" + depth + "/" + degrees + "-DAY)", si ? "4.57" : "0.1");
    type("Dry Melt Rain Rate Limit (" + depth + "/DAY)", si ? "12.7" : "0.5");
    type("Melt Rate ATI-Melt Rate Table Name", "ATI");
    type("Melt Rate ATI Decay Factor", "0.98");
    type("Cold Content ATI Decay Factor", "0.5");
    type("Cold Content ATI Snow Rate Limit (" + depth + "/DAY)", si ? "5.08" : "0.2");
    type("Liquid Water Holding Capacity (%)", "1");
    select(tree, "Basin 1");
    // The subbasin's gage and lapse rate, in the model's units.
    selectInMet(tree, "Sub 1", method);
    choose(ResourceLoader.getString("TempIndex_TempGage_L") + "*", "Air");
    type(ResourceLoader.getString("TempIndex_Lapse_L") + (si ? " (DEG C/1000 M)*" : " (DEG F/1000 FT)*"), si ? "-6" : "-3");
    // The subbasin snow node's popup adds Band 1; its tab takes the band's values.
    DefaultMutableTreeNode snowNode = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
    JMenuItem add = find(explorer.menuBuilder.buildMenu(snowNode, 0), JMenuItem.class, ResourceLoader.getString("PE1_Popup_MetSnow_AddBand"));
    SwingUtilities.invokeAndWait(() -> add.doClick());
    Thread.sleep(500);
    sync();
    select(tree, "Basin 1");
    selectInMet(tree, "Sub 1", method, "Band 1");
    type(si ? "Elevation (M)" : "Elevation (FT)", si ? "609.6" : "2000");
    type("Percent of Subbasin (%)", "100");
    type("Initial Snow Water Equivalent (" + depth + ")", si ? "50.8" : "2");
    type("Initial Liquid Water (" + depth + ")", "0");
    type("Initial Cold Content (" + depth + ")", "0");
    type(si ? "Initial Cold Content ATI (C)" : "Initial Cold Content ATI (F)", si ? "0" : "32");
    type(si ? "Initial Melt Rate ATI (DEGC-DAY)" : "Initial Melt Rate ATI (DEGF-DAY)", "0");
    select(tree, "Basin 1");
    project = reopen(project);
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));

    // Hour 1: 5 C at 1000 m lapsed to the band's 609.6 m; the storm is held by the default
    // interception capacity, so the pack melts at the dry rate the table gives at the melt rate
    // ATI; the melt beyond 1 percent of the ice leaves the pack.
    double lapse = si ? -6.0 : -3.0 * 5.0 / 9.0 / 0.3048;
    double celsius = 5.0 + lapse * (609.6 - 1000.0) / 1000.0;
    double excess = celsius * 1.8 + 32.0 - 32.0;
    double rate = 0.04 + 0.04 * (excess / 24.0) / 18.0;
    double melt = rate * excess / 24.0;
    double out = melt - 0.01 * (2.0 - melt);
    double[] swe = inches(series(project, "SUB1", "SWE"), mm);
    assertEquals(2.0, swe[0], 1e-6);
    assertEquals(2.0 - out, swe[1], 1e-6);
    // The water leaving the pack each hour reaches the band's surface: the loss takes up to
    // 0.01 in of it and the rest is the subbasin's excess, which the transform routes to its
    // outflow; the whole pack melts out within the run, so the outflow's volume is the excess's.
    double[] runoff = inches(series(project, "SUB 1", "PER-CUM"), mm);
    double[] infiltration = inches(series(project, "SUB 1", "INFILTRATION"), mm);
    for (int hour = 1; hour <= 4; hour++) {
      double release = swe[hour - 1] - swe[hour];
      assertEquals(Math.max(release - 0.01, 0.0), runoff[hour - 1], 1e-6, "hour " + hour);
      assertEquals(Math.min(release, 0.01), infiltration[hour - 1], 1e-6, "hour " + hour);
    }
    assertEquals(0.0, swe[swe.length - 1], 1e-9);
    double inches = java.util.Arrays.stream(runoff).sum();
    assertEquals(2.0, inches + java.util.Arrays.stream(infiltration).sum(), 1e-5);
    // 10 square miles or 10 km2; cfs or m3/s.
    double cubicMetres = inches * 0.0254 * (si ? 10.0e6 : 10.0 * 1609.344 * 1609.344);
    double flow = java.util.Arrays.stream(series(project, "SUB 1", "OUTFLOW")).sum() * (si ? 1.0 : Math.pow(0.3048, 3));
    assertEquals(cubicMetres, flow * 3600.0, 1e-4 * cubicMetres);
    assertTrue(explorerFailures().isEmpty(), explorerFailures().toString());
  }

  /** The depths in inches: divided by 25.4 when mm is. */
  static double[] inches(double[] depths, double mm)
  {
    return java.util.Arrays.stream(depths).map(d -> d / mm).toArray();
  }
}
