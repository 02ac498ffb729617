package hms.gui.cloud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.gui.ComponentEditor;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.Hms;
import hms.NodeType;
import hms.ResourceLoader;
import hms.async.OpenProjectTask;
import hms.async.SaveProjectTask;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinModel;
import hms.model.basin.ReachComponent;
import hms.model.basin.ReservoirElement;
import hms.model.basin.reservoir.AbstractReservoirRoute;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.basin.reservoir.ReservoirTableType;
import hms.model.basin.RouteMethod;
import hms.model.basin.routing.LagParameters;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataSource;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.basin.lossrate.InitialConstantLoss;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.radiation.RadiationMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.io.File;
import java.util.HashMap;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The compute methods as a user sets them in an element's editor (its Apply button) and the met
 * model's tabs, in a U.S. customary basin: each is saved, reopened and computed, and its result
 * checked against the method's rule worked by hand. Gage G1 gives 0.25 in an hour for 4 hours,
 * G2 0.5 in in hours 1 and 2; the subbasin Sub 1 (10 mi2, no loss) weights each by a half.
 */
class MethodEditorJobsTest
{
  @TempDir
  static File dir;

  static ProjectManager manager;
  static Project project;
  static File file;

  /** Cubic feet per second for an hour from an inch over a square mile. */
  static final double CFS_HOURS_PER_INCH_MI2 = 5280.0 * 5280.0 / 12.0 / 3600.0;

  @BeforeAll
  static void englishProject() throws Exception
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    new Hms(true, true);
    assertTrue(Hms.launchInterface(false));
    manager = Hms.hmsEngine();
    project = manager.createProject("Methods", dir.getPath(), "");
    manager.addProject();
    file = new File(new File(dir, "Methods"), "Methods.hms");
    Basin basin = project.createNewBasin("Basin 1", "", false);
    BasinModel sub = (BasinModel) basin.addComponent("Sub 1", ComponentType.SUB_BASIN);
    BasinElement outlet = basin.addComponent("Outlet", ComponentType.JUNCTION);
    ReachComponent reach = (ReachComponent) basin.addComponent("Reach 1", ComponentType.REACH);
    ((LagParameters) reach.setRouteMethod(RouteMethod.LAG)).applyValue(new HecDouble(60.0, 0));
    assertEquals(0, sub.addDownstream(reach, false));
    assertEquals(0, reach.addDownstream(outlet, false));
    assertEquals(0, basin.addComponent("Src 1", ComponentType.SOURCE).addDownstream(outlet, false));
    sub.setAreaValue(new HecDouble(10.0));
    InitialConstantLoss loss = (InitialConstantLoss) sub.setLoss1Method(LossRateMethod.INITIAL_CONSTANT);
    loss.setInitialLoss(new HecDouble(0.0));
    loss.setConstantRate(new HecDouble(0.0));
    ((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setTlag(new HecDouble(60.0));
    gage("G1", 0.25, 0.25, 0.25, 0.25);
    gage("G2", 0.5, 0.5);
    TimeSeriesGage flow = DataManager.getTimeSeriesGageManager().createGage("Q1", "", TimeSeriesGageType.FLOW_GAGE);
    HecDoubleArray cfs = new HecDoubleArray();
    cfs.resize(121, 0);
    for (int i = 0; i <= 120; i++)
      cfs.set(i, 100.0 + i);
    assertEquals(0, flow.setValues(new HecTime("01Jan2000 0000"), new HecTime("06Jan2000 0000"), 60, cfs));
    // A linear storage of an hour's outflow: 1 cfs for an hour is 3600/43560 acre-feet.
    PairedDataTable storage = (PairedDataTable) DataManager.getPairedDataManager().create("SO1", "", PairedDataType.STORAGE_OUTFLOW);
    assertEquals(0, storage.setValues(new HecDoubleArray(new double[] { 0.0, 20000.0 * 3600.0 / 43560.0 }),
        new HecDoubleArray(new double[] { 0.0, 20000.0 })));
    MeteorologyManager met = project.createNewMet("Met 1", "", false);
    met.setBasinModelIncluded("Basin 1", true);
    met.setPrecipMethod(PrecipMethod.WEIGHTED_GAGES);
    ControlModel control = project.createNewControl("Days", "", false);
    control.setStartDate("01Jan2000");
    control.setStartTimeOfDay("00:00");
    control.setEndDate("06Jan2000");
    control.setEndTimeOfDay("00:00");
    control.setInterval(60);
    // The gages and weights as the met model's tabs of the subbasin set them.
    CompareView selection = new CompareView(met, "Sub 1");
    selection.properties.fields[0].setText("Yes");
    selection.properties.fields[1].setText("Yes");
    assertTrue(selection.canClose(selection.kind));
    GagesWeightsPanel weights = new GagesWeightsPanel(met, "Sub 1");
    for (int i = 0; i < 4; i++)
      weights.properties.fields[i].setText("0.5");
    assertTrue(weights.canClose(weights.kind));
    project.saveAll();
    // A second met model, for inverse distance, and its run.
    MeteorologyManager inverse = project.createNewMet("Met 2", "", false);
    inverse.setBasinModelIncluded("Basin 1", true);
    inverse.setPrecipMethod(PrecipMethod.INVERSE_DISTANCE);
    project.saveAll();
    // The runs come once both met models are saved: the window's compute selector, refilled on the
    // event thread, chooses a run for a project with none, which opens its met model, and asks to save
    // a changed one, which no one answers here.
    project.addRun("Run 1", "", "Basin 1", "Met 1", "Days");
    project.addRun("Run 2", "", "Basin 1", "Met 2", "Days");
    project.saveAll();
    settle();
  }

  @AfterAll
  static void close() throws Exception
  {
    manager.closeProject();
    Hms.hmsFrame().close(false);
    settle();
  }

  /** An hourly precipitation gage over the five days from 01Jan2000 01:00: the values given, then none. */
  static void gage(String name, double... inches)
  {
    TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().createGage(name, "", TimeSeriesGageType.PRECIP_GAGE);
    HecDoubleArray values = new HecDoubleArray();
    values.resize(120, 0);
    for (int i = 0; i < 120; i++)
      values.set(i, i < inches.length ? inches[i] : 0.0);
    assertEquals(0, gage.setValues(new HecTime("01Jan2000 0100"), new HecTime("06Jan2000 0000"), 60, values));
  }

  static void settle() throws Exception
  {
    for (int i = 0; i < 3; i++)
      SwingUtilities.invokeAndWait(() -> { });
  }

  static Component find(Container container, Class type, String text)
  {
    for (Component child : container.getComponents())
    {
      if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
        return child;
      if (child instanceof Container)
      {
        Component found = find((Container) child, type, text);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  /** The editor panel of the first tab of that type, or null. */
  static <T> T tab(ComponentEditor editor, Class<T> type)
  {
    JTabbedPane tabs = (JTabbedPane) find(editor.getContentPane(), JTabbedPane.class, null);
    for (int i = 0; i < tabs.getTabCount(); i++)
    {
      Object panel = ((JScrollPane) tabs.getComponentAt(i)).getViewport().getComponent(0);
      if (type.isInstance(panel))
        return type.cast(panel);
    }
    return null;
  }

  /**
   * Opens the element's editor on the open basin, lets the edit type into it, presses Apply and
   * closes it.
   */
  static void edit(String element, Consumer<ComponentEditor> typing) throws Exception
  {
    settle();
    ComponentEditor[] editor = new ComponentEditor[1];
    SwingUtilities.invokeAndWait(() -> project.openBasin("Basin 1"));
    settle();
    SwingUtilities.invokeAndWait(() ->
        editor[0] = Hms.hmsDialogManager().openComponentEditor("Basin 1", element, new Point(50, 50)));
    assertNotNull(editor[0], element);
    AbstractButton apply = (AbstractButton) find(editor[0].getContentPane(), AbstractButton.class,
        ResourceLoader.getString("CompEditor_Apply"));
    try
    {
      SwingUtilities.invokeAndWait(() -> {
        typing.accept(editor[0]);
        apply.doClick();
      });
      settle();
    }
    finally
    {
      SwingUtilities.invokeAndWait(() -> editor[0].close(false));
    }
  }

  /** Chooses the item shown as text in the box. */
  static void choose(JComboBox box, String text)
  {
    for (int i = 0; i < box.getItemCount(); i++)
      if (text.equals(box.getItemAt(i).toString()))
        box.setSelectedIndex(i);
  }

  /** Types the values into the fields of the parameters shown under those labels. */
  static void type(ParameterFields fields, String... labelsAndValues)
  {
    for (int k = 0; k < labelsAndValues.length; k += 2)
    {
      boolean found = false;
      for (int i = 0; i < fields.parameters.length; i++)
        if (fields.parameters[i].getDisplayString(false).equals(labelsAndValues[k]))
        {
          fields.fields[i].setText(labelsAndValues[k + 1]);
          found = true;
        }
      assertTrue(found, labelsAndValues[k]);
    }
  }

  /** The run computed and read. */
  static String run = "Run 1";

  /** Saves, closes and reopens the project, then computes the run. */
  static void saveReopenCompute() throws Exception
  {
    // On the event thread, which the main window's compute selector uses too.
    settle();
    SwingUtilities.invokeAndWait(() -> {
      project.saveAll();
      manager.closeProject();
    });
    assertEquals(Integer.valueOf(0), new OpenProjectTask(file, new HashMap()).compute());
    settle();
    int[] status = new int[2];
    SwingUtilities.invokeAndWait(() -> {
      project = DataManager.getProject();
      hms.ErrorProcessor.clearMessageList();
      status[0] = project.setCompute(run, 1);
      status[1] = project.compute(false);
    });
    assertEquals(0, status[0], hms.ErrorProcessor.messageList().toString());
    assertEquals(0, status[1], hms.ErrorProcessor.messageList().toString());
  }

  /** The run's series of the element and data type. */
  static double[] series(String element, String type)
  {
    HecTimeSeries series = new HecTimeSeries(project.runLog().findRun(run).getDssFileName());
    series.setPathname("//" + element.toUpperCase() + "/" + type + "//1HOUR/RUN:" + run.toUpperCase() + "/");
    TimeSeriesContainer values = new TimeSeriesContainer();
    series.read(values, false);
    assertNotNull(values.values, element + " " + type);
    return values.values;
  }

  static double sum(double[] values)
  {
    double total = 0.0;
    for (double value : values)
      total += value;
    return total;
  }

  @Test
  void aKinematicWaveTransformTypedInItsTabsRunsOffTheWholeRain() throws Exception
  {
    edit("Sub 1", editor -> choose(tab(editor, SubbasinPanel.class).transformBox, "Kinematic Wave"));
    edit("Sub 1", editor -> {
      type(tab(editor, KinematicPlanePanel.class).fields, "Plane 1 Length", "500", "Plane 1 Slope", "0.01",
          "Plane 1 Roughness", "0.1", "Plane 1 Percent Area", "100", "Plane 1 Increments", "10");
      type(tab(editor, KinematicChannelPanel.class).fields, "Channel Length", "10000", "Channel Slope", "0.005",
          "Channel Mannings n", "0.04", "Channel Area", "10", "Channel Width", "20", "Channel Side Slope", "1", "Channel Increments", "10");
    });
    saveReopenCompute();

    // The weighted rain, 0.375 in in hours 1 and 2 and 0.125 in in hours 3 and 4, all runs off.
    double[] flow = series("Sub 1", "FLOW");
    assertEquals(0.0, flow[0], 1e-9, "no flow before the rain");
    assertEquals(1.0 * 10.0 * CFS_HOURS_PER_INCH_MI2, sum(flow), 0.005 * sum(flow));
  }

  /** Sets the subbasin's SCS transform of an hour's lag and the baseflow method named. */
  static void scsWithBaseflow(String baseflow) throws Exception
  {
    edit("Sub 1", editor -> {
      choose(tab(editor, SubbasinPanel.class).transformBox, "SCS");
      choose(tab(editor, SubbasinPanel.class).baseflowBox, baseflow);
    });
    edit("Sub 1", editor -> type(tab(editor, ScsTransformPanel.class).fields, "Lag", "60"));
  }

  @Test
  void aRecessionWhoseThresholdIsAFlowRecedesOnceTheFlowFallsToIt() throws Exception
  {
    scsWithBaseflow("Recession");
    edit("Sub 1", editor -> type(tab(editor, RecessionPanel.class).fields, "Initial Baseflow", "5",
        "Recession Factor", "0.8", "Threshold Flow", "200"));
    saveReopenCompute();

    // Each hour takes the 24th root of the daily constant; the flow recedes so from the hour after
    // it fell to 200 cfs.
    double k = Math.pow(0.8, 1.0 / 24.0);
    assertEquals(5.0, series("Sub 1", "BASEFLOW")[0], 1e-6);
    double[] flow = series("Sub 1", "OUTFLOW");
    int peak = 0;
    for (int i = 0; i < flow.length; i++)
      if (flow[i] > flow[peak])
        peak = i;
    int first = peak;
    while (flow[first] > 200.0)
      first++;
    assertTrue(flow[first - 1] > 200.0 && first > peak);
    for (int i = first + 1; i < first + 48; i++)
      assertEquals(flow[i - 1] * k, flow[i], 1e-6 * flow[i - 1], "hour " + i);
  }

  @Test
  void aBoundedRecessionStaysUnderItsJanuaryLimit() throws Exception
  {
    scsWithBaseflow("Bounded Recession");
    edit("Sub 1", editor -> {
      BoundedRecessionPanel baseflow = tab(editor, BoundedRecessionPanel.class);
      type(baseflow.fields, "Initial Baseflow", "5", "Recession Factor", "0.8");
      // The run starts at the end of 31 December: its first value takes December's limit.
      assertEquals("January", baseflow.properties.labels[0]);
      baseflow.properties.fields[0].setText("3");
      baseflow.properties.fields[11].setText("3");
    });
    saveReopenCompute();

    // The baseflow recedes from 5 cfs by the hour's share of the daily constant, held at 3 cfs.
    double k = Math.pow(0.8, 1.0 / 24.0);
    double[] baseflow = series("Sub 1", "BASEFLOW");
    for (int i = 0; i < baseflow.length; i++)
      assertEquals(Math.min(5.0 * Math.pow(k, i), 3.0), baseflow[i], 1e-6, "hour " + i);
    assertTrue(baseflow[baseflow.length - 1] < 3.0);
  }

  @Test
  void lagWithAConstantLossInCfsTakesTheRateAndShareFromTheLaggedFlow() throws Exception
  {
    edit("Reach 1", editor -> {
      choose(tab(editor, ReachPanel.class).routeBox, "Lag");
      choose(tab(editor, ReachPanel.class).lossBox, "Constant");
    });
    edit("Reach 1", editor -> {
      type(tab(editor, LagPanel.class).fields, "Lag", "60");
      type(tab(editor, ConstantLossPanel.class).fields, "Channel Loss Flow Rate", "2", "Channel Loss Fraction", "0.1");
    });
    saveReopenCompute();

    // An hour later, less 2 cfs and then a tenth of what is left.
    double[] in = series("Reach 1", "FLOW");
    double[] out = series("Reach 1", "OUTFLOW");
    for (int t = 1; t < in.length; t++)
      assertEquals(Math.max(0.0, in[t - 1] - 2.0) * 0.9, out[t], 1e-6 * Math.max(1.0, in[t - 1]), "hour " + t);
    assertTrue(out[6] > 100.0);
  }

  @Test
  void aMuskingumCungeReachOfEachShapePassesOnItsInflowVolume() throws Exception
  {
    // A four-hour lag gives the reach an inflow smooth over its hourly values, whose sum then
    // measures the volume to within the routing steps' 1 %.
    edit("Sub 1", editor -> choose(tab(editor, SubbasinPanel.class).transformBox, "SCS"));
    edit("Sub 1", editor -> type(tab(editor, ScsTransformPanel.class).fields, "Lag", "240"));
    edit("Reach 1", editor -> {
      choose(tab(editor, ReachPanel.class).routeBox, "Muskingum Cunge");
      choose(tab(editor, ReachPanel.class).lossBox, "None");
    });
    edit("Reach 1", editor -> {
      MuskingumCungePanel route = tab(editor, MuskingumCungePanel.class);
      assertEquals("Prismatic", route.properties.fields[0].getText());
      type(route.fields, "Length", "20000", "Energy Slope", "0.001", "Mannings n", "0.04", "Width", "50", "Side Slope", "1");
    });
    saveReopenCompute();
    assertEquals(sum(series("Reach 1", "FLOW")), sum(series("Reach 1", "OUTFLOW")), 0.01 * sum(series("Reach 1", "FLOW")));
    double[] prismatic = series("Reach 1", "OUTFLOW");

    // A circular conduit: its shape set, its diameter is asked for.
    edit("Reach 1", editor -> tab(editor, MuskingumCungePanel.class).properties.fields[0].setText("Circular"));
    edit("Reach 1", editor -> type(tab(editor, MuskingumCungePanel.class).fields, "Width", "30"));
    saveReopenCompute();
    double[] in = series("Reach 1", "FLOW");
    double[] out = series("Reach 1", "OUTFLOW");
    assertEquals(sum(in), sum(out), 0.01 * sum(in));
    assertTrue(java.util.Arrays.equals(prismatic, out) == false, "the conduit routes otherwise");
  }

  @Test
  void aModifiedPulsReachRoutesThroughItsStorageOutflowTable() throws Exception
  {
    edit("Reach 1", editor -> {
      choose(tab(editor, ReachPanel.class).routeBox, "Modified Puls");
      choose(tab(editor, ReachPanel.class).lossBox, "None");
    });
    edit("Reach 1", editor -> {
      ModifiedPulsPanel route = tab(editor, ModifiedPulsPanel.class);
      type(route.fields, "Number of Reaches", "1");
      route.properties.fields[0].setText("SO1");
    });
    saveReopenCompute();

    // Storage of an hour's outflow routed by the hour: 2S/dt + O = 3 O, so 3 O2 = I1 + I2 + O1.
    double[] in = series("Reach 1", "FLOW");
    double[] out = series("Reach 1", "OUTFLOW");
    for (int t = 1; t < in.length; t++)
      assertEquals((in[t - 1] + in[t] + out[t - 1]) / 3.0, out[t], 1e-3 * Math.max(1.0, out[t]), "hour " + t);
  }

  @Test
  void aTableChosenAloneOnAReservoirsTabIsSavedAndReadBack() throws Exception
  {
    PairedDataTable other = (PairedDataTable) DataManager.getPairedDataManager().create("SO2", "", PairedDataType.STORAGE_OUTFLOW);
    assertEquals(0, other.setValues(new HecDoubleArray(new double[] { 0.0, 1000.0 }), new HecDoubleArray(new double[] { 0.0, 1000.0 })));
    addPond();
    try
    {
      edit("Pond", editor -> choose(tab(editor, ReservoirPanel.class).tableBoxes[0], "SO2"));
      saveReopenCompute();
      assertEquals("SO2", ((ReservoirElement) project.basin().findElement("Pond")).getRouteElement().getStorageOutflowTableName());
    }
    finally
    {
      removePond();
    }
  }

  /** Adds the reservoir Pond routing through SO1 and saves. */
  static void addPond() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      AbstractReservoirRoute route = ((ReservoirElement) project.openBasin("Basin 1").addComponent("Pond", ComponentType.RESERVOIR))
          .setRouteMethod(ReservoirRouteMethod.MODIFIED_PULS);
      route.setTableType(ReservoirTableType.STORAGE_OUTFLOW);
      route.setStorageOutflowTable("SO1");
      route.setInitialOutflowEqualsInflow(true);
      project.saveAll();
    });
  }

  static void removePond() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      project.openBasin("Basin 1").removeComponent("Pond");
      project.saveAll();
    });
    settle();
  }

  @Test
  void anObservedPoolElevationGageChosenAloneOnTheOptionsTabIsSavedAndReadBack() throws Exception
  {
    DataManager.getTimeSeriesGageManager().createGage("Pool", "", TimeSeriesGageType.STAGE_GAGE);
    addPond();
    try
    {
      // The gage's notice, which names the reservoir changed, must leave it to be saved.
      edit("Pond", editor -> choose(tab(editor, ComponentPanel.class).reservoirField, "Pool"));
      assertTrue(project.basin().modelDirty());
      // File > Save Project, Close and reopen.
      assertEquals(Integer.valueOf(0), new SaveProjectTask(project).execute());
      assertFalse(project.modelDirty());
      SwingUtilities.invokeAndWait(() -> manager.closeProject());
      assertEquals(Integer.valueOf(0), new OpenProjectTask(file, new HashMap()).compute());
      settle();
      project = DataManager.getProject();
      SwingUtilities.invokeAndWait(() -> project.openBasin("Basin 1"));
      assertEquals("Pool", ((ReservoirElement) project.basin().findElement("Pond")).getRouteElement().getObservedGage());
      // Reading the file set the gage through the same notice: the reopened project has nothing to save.
      assertFalse(project.modelDirty());
    }
    finally
    {
      removePond();
    }
  }

  @Test
  void aSourceGivenADischargeGagePassesItsFlowOn() throws Exception
  {
    edit("Src 1", editor -> choose(tab(editor, SourcePanel.class).flowBox, "Discharge Gage"));
    edit("Src 1", editor -> tab(editor, GageFlowPanel.class).properties.fields[0].setText("Q1"));
    saveReopenCompute();

    double[] flow = series("Src 1", "OUTFLOW");
    for (int t = 0; t < flow.length; t++)
      assertEquals(100.0 + t, flow[t], 1e-6, "hour " + t);
  }

  @Test
  void aUnitHydrographTypedInItsTableIsConvolvedWithTheExcess() throws Exception
  {
    // The Paired Data Manager's new unit hydrograph and its table tab, typed as times and flows.
    PairedDataStore store = DataManager.getPairedDataManager();
    DataSource hydrograph = store.create("UH1", "", PairedDataType.UNIT_HYDROGRAPH);
    TableView table = new TableView(hydrograph, store);
    double[] ordinates = { 0.0, 3000.0, 2453.3333, 1000.0, 0.0 };
    for (int i = 0; i < ordinates.length; i++)
    {
      table.model.setValueAt(String.valueOf(60 * i), i, 0);
      table.model.setValueAt(String.valueOf(ordinates[i]), i, 1);
    }
    assertTrue(table.canClose(NodeType.PAIRED_DATA));
    assertEquals(6, table.model.getRowCount(), "the five ordinates and a row for a new one");
    edit("Sub 1", editor -> choose(tab(editor, SubbasinPanel.class).transformBox, "User-Specified UH"));
    edit("Sub 1", editor -> tab(editor, TabularTransformPanel.class).properties.fields[0].setText("UH1"));
    saveReopenCompute();

    double[] excess = { 0.375, 0.375, 0.125, 0.125 };
    double[] flow = series("Sub 1", "FLOW");
    for (int t = 0; t < 10; t++)
    {
      double expected = 0.0;
      for (int k = 0; k < excess.length; k++)
        if (t - k >= 0 && t - k < ordinates.length)
          expected += excess[k] * ordinates[t - k];
      assertEquals(expected, flow[t], 1e-3, "hour " + t);
    }
  }

  @Test
  void inverseDistanceFromTwoGagesWeightsTheNearerByTheSquareOfTheDistances() throws Exception
  {
    // G1 a tenth of a degree north of the subbasin's node, G2 two tenths south.
    double[][] places = { { 40.1, -100.0 }, { 39.8, -100.0 } };
    for (int g = 0; g < 2; g++)
    {
      TimeSeriesGage gage = DataManager.getGage("G" + (g + 1), TimeSeriesGageType.PRECIP_GAGE);
      gage.getLatitude().setValue(places[g][0]);
      gage.getLongitude().setValue(places[g][1]);
    }
    // The method's gage tab and the subbasin's node tab, on the event thread as the explorer shows
    // them (the main window's compute selector opens met models there too).
    settle();
    SwingUtilities.invokeAndWait(() -> {
      MeteorologyManager met = project.openMet("Met 2");
      InverseGagePanel gages = new InverseGagePanel(met);
      gages.properties.fields[0].setText("Yes");
      gages.properties.fields[1].setText("Yes");
      assertTrue(gages.canClose(gages.kind));
      AreaView nodes = new AreaView(met, "Sub 1");
      assertEquals("New Node", nodes.properties.labels[0]);
      nodes.properties.fields[0].setText("Center");
      nodes.properties.fields[1].setText("40.5");
      nodes.properties.fields[2].setText("-100.0");
      nodes.properties.fields[3].setText("1");
      assertTrue(nodes.canClose(nodes.kind));
      // The latitude tab, built again as the explorer does on the next visit, mends the latitude.
      InverseLatPanel latitudes = new InverseLatPanel(met, "Sub 1");
      assertEquals("Center Latitude", latitudes.properties.labels[0]);
      assertEquals("40.5", latitudes.properties.fields[0].getText());
      latitudes.properties.fields[0].setText("40.0");
      assertTrue(latitudes.canClose(latitudes.kind));
      assertEquals("-100.0", new FlowView(met, "Sub 1").properties.fields[0].getText());
      project.saveAll();
    });
    run = "Run 2";
    try
    {
      saveReopenCompute();
      // With no search distance set, the check says which distance is used, in miles.
      String messages = hms.ErrorProcessor.messageList().toString();
      assertTrue(messages.contains("WARNING 20183:  Inverse distance: no search distance is set, so gages up to 6,213.7 miles"
          + " from a node are used."), messages);
      // Weights 1/d2 of 1 and 1/4: four fifths of G1 and a fifth of G2.
      double[] precip = series("Sub1", "PRECIP-INC");
      double[] expected = { 0.3, 0.3, 0.2, 0.2, 0.0 };
      for (int t = 0; t < expected.length; t++)
        assertEquals(expected[t], precip[t], 1e-6, "hour " + (t + 1));
    }
    finally
    {
      run = "Run 1";
    }
  }

  /** A met model's Bristow-Campbell shortwave shows on its tab and stays when the tab is applied. */
  @Test
  void aBristowCampbellShortwaveShownOnTheMetModelsTabStaysOnApply() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      MeteorologyManager met = project.createNewMet("Met 4", "", false);
      met.setShortWaveMethod(RadiationMethod.BRISTOW_CAMPBELL);
      MetEditPanel panel = new MetEditPanel(met);
      assertEquals(ResourceLoader.getString("BrisCamp_Name"), panel.shortwaveBox.getSelectedItem());
      assertTrue(panel.canClose(NodeType.METEOROLOGY));
      assertEquals(RadiationMethod.BRISTOW_CAMPBELL, met.getShortWaveMethod());
      panel.dispose();
      project.saveAll();
    });
  }

  @Test
  void aSpecifiedHyetographWithNoGageStopsTheRunSayingSo() throws Exception
  {
    // No gage is chosen for the subbasin: the check says so, and not that it found no problem.
    int[] status = new int[2];
    SwingUtilities.invokeAndWait(() -> {
      MeteorologyManager met = project.createNewMet("Met 3", "", false);
      met.setBasinModelIncluded("Basin 1", true);
      met.setPrecipMethod(PrecipMethod.SPECIFIED_AVERAGE);
      project.saveAll();
      project.addRun("Run 3", "", "Basin 1", "Met 3", "Days");
      hms.ErrorProcessor.clearMessageList();
      status[0] = project.setCompute("Run 3", 1);
      status[1] = project.compute(false);
    });
    String messages = hms.ErrorProcessor.messageList().toString();
    assertEquals(0, status[0], messages);
    assertEquals(-1, status[1], messages);
    assertTrue(messages.contains("20651"), messages);
    assertFalse(messages.contains("20364"), messages);
    assertFalse(messages.contains("20652"), messages);
  }

  @Test
  void aMethodChosenInTheEditorShowsItsTabAtOnceAndTheDownstreamFollowsTheConnection() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> project.openBasin("Basin 1").addComponent("Src 2", ComponentType.SOURCE));
    settle();
    ComponentEditor[] editor = new ComponentEditor[1];
    SwingUtilities.invokeAndWait(() ->
        editor[0] = Hms.hmsDialogManager().openComponentEditor("Basin 1", "Src 2", new Point(50, 50)));
    try
    {
      SourcePanel panel = tab(editor[0], SourcePanel.class);
      assertEquals(ResourceLoader.getString("Element_Downstream_None"), panel.downstreamLabel.getText());
      // Chosen, not applied: the discharge gage's tab shows.
      SwingUtilities.invokeAndWait(() -> choose(panel.flowBox, "Discharge Gage"));
      settle();
      assertNotNull(tab(editor[0], GageFlowPanel.class));
      SwingUtilities.invokeAndWait(() -> project.basin().findComponent("Src 2").addDownstream(project.basin().findComponent("Outlet"), false));
      settle();
      assertEquals("Outlet", tab(editor[0], SourcePanel.class).downstreamLabel.getText());
    }
    finally
    {
      SwingUtilities.invokeAndWait(() -> {
        editor[0].close(false);
        project.basin().removeComponent("Src 2");
      });
      settle();
    }
  }

  /** Selects the node of that name in the explorer's Components tree and opens it, as a click does. */
  static void selectNode(String name) throws Exception
  {
    javax.swing.JTree tree = Hms.hmsFrame().getExplorer().getTree(0);
    javax.swing.tree.TreePath[] path = new javax.swing.tree.TreePath[1];
    for (int wait = 0; wait < 50 && path[0] == null; wait++)
    {
      settle();
      Thread.sleep(100);
      java.util.List<javax.swing.tree.TreePath> open = new java.util.ArrayList<>();
      open.add(new javax.swing.tree.TreePath(tree.getModel().getRoot()));
      while (path[0] == null && !open.isEmpty())
      {
        javax.swing.tree.TreePath next = open.remove(0);
        if (next.getLastPathComponent().toString().equals(name))
          path[0] = next;
        for (int i = 0; i < tree.getModel().getChildCount(next.getLastPathComponent()); i++)
          open.add(next.pathByAddingChild(tree.getModel().getChild(next.getLastPathComponent(), i)));
      }
    }
    assertNotNull(path[0], name);
    SwingUtilities.invokeAndWait(() -> {
      tree.setSelectionPath(path[0]);
      tree.expandPath(path[0]);
    });
    settle();
  }

  @Test
  void aGatesCoefficientsAndCountTypedInItsGatesTabLetAnImportedGatedSpillwayCompute() throws Exception
  {
    // An import deck in English units with a gate (SG) 50 ft wide on the 50 ft crest at 108 ft, open 8 ft: the deck gives no
    // gate coefficient, orifice coefficient or number of gates (ERROR 42900, 42904, 42906 without them).
    File deck = new File(dir, "gate.ihc");
    java.nio.file.Files.write(deck.toPath(), java.util.Arrays.asList("ID  RESERVOIR SS SG", "IT    60 01JAN00    0000      48",
        "KK  SUB1", "BA    10", "PI   0.5     1.0     1.5     1.0     0.5     0.2", "LU     0       0", "UC     2       3", "KK   RES",
        "RS     1    ELEV     100", "SV     0     200     600    1200    2000", "SE   100     105     110     115     120",
        "SL   100     100     0.6", "SS   108      50     3.0", "SG    10                               0       8     106      50     108      10", "ZZ"));
    assertEquals(Integer.valueOf(0), new hms.async.HecImportTask(deck.getPath(), "", "", "", "").compute());
    project.addRun("Gate", "", "gate", "gate", "gate");
    for (String node : new String[] { "gate", "RES", "Spillways", "Spillway 1", "Gate Tree 1" })
      selectNode(node);
    RuleTab gate = (RuleTab) find(Hms.hmsFrame().getExplorer(), RuleTab.class, null);
    assertNotNull(gate, "the Gates 1 tab");
    assertTrue(gate.isShowing());
    String[] typed = { "Gate Coefficient", "1.0", "Orifice Coefficient", "0.7", "Number of Gates", "1" };
    for (int k = 0; k < typed.length; k += 2)
      gate.properties.fields[java.util.Arrays.asList(gate.properties.labels).indexOf(typed[k])].setText(typed[k + 1]);
    // Moving to the reservoir's node commits the tab.
    selectNode("RES");
    run = "Gate";
    try
    {
      saveReopenCompute();
      String messages = hms.ErrorProcessor.messageList().toString();
      assertFalse(messages.contains("ERROR"), messages);
      double[] outflow = series("RES", "OUTFLOW");
      double[] pool = series("RES", "ELEVATION");
      int top = 0;
      for (int t = 0; t < pool.length; t++)
        top = pool[t] > pool[top] ? t : top;
      assertTrue(pool[top] > 110.0 && pool[top] < 108.0 + 1.25 * 8.0, "the pool " + pool[top]);
      // The outlet's C A sqrt(2 g H), and the gate below 1.25 openings over the crest: its width's share (50 of 50 ft)
      // of the crest's free flow C L H^1.5, for each of its 1 gates.
      double byHand = 0.6 * 100 * Math.sqrt(2 * 32.174 * (pool[top] - 100)) + 1 * 50.0 / 50.0 * 3.0 * 50 * Math.pow(pool[top] - 108, 1.5);
      assertEquals(byHand, outflow[top], byHand * 1e-4, "hour " + top);
    }
    finally
    {
      run = "Run 1";
    }
  }
}
