package hms.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.GriddedData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.Hms;
import hms.ParameterValue;
import hms.async.HecImportTask;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinElement3;
import hms.model.basin.Diversion;
import hms.model.basin.ReservoirElement;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.diversion.InflowDiversion;
import hms.model.basin.reservoir.AbstractReservoirRoute;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.basin.reservoir.ReservoirTableType;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.basin.ReachComponent;
import hms.model.basin.RouteMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.MonthlyConstantBaseflow;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.lossrate.SoilMoistureAccountLoss;
import hms.model.basin.baseflow.SmaGroundwaterBaseflow;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.CanopyLabelObserver;
import hms.model.basin.canopy.CanopyObserver;
import hms.model.basin.canopy.CropCoefficientMethod;
import hms.model.basin.canopy.CanopyTextObserver;
import hms.model.basin.canopy.FixedStorageCanopy;
import hms.model.basin.canopy.GridInterception;
import hms.model.basin.canopy.GridNamedCanopy;
import hms.model.basin.canopy.InterceptionCapacityMethod;
import hms.model.basin.canopy.SimpleCanopy;
import hms.model.basin.lossrate.InitialConstantLoss;
import hms.model.basin.surface.SimpleSurface;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.baseflow.SmaGroundwaterReservoirTransform;
import hms.model.basin.baseflow.SmaGroundwaterTransformMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.gainloss.ConstantChannelLoss;
import hms.model.basin.lossrate.DeficitConstantLoss;
import hms.model.basin.routing.KinematicWaveParameters;
import hms.model.basin.routing.LagParameters;
import hms.model.basin.routing.MuskingumCungeParameters;
import hms.model.basin.routing.MuskingumParameters;
import hms.model.basin.routing.PriShapeState;
import hms.model.basin.routing.RouteType;
import hms.model.basin.routing.StraddleStaggerRoute;
import hms.model.basin.transform.ModClarkTransform;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MeteorologyManager;
import hms.model.met.evapotrans.EtContext;
import hms.model.met.evapotrans.EvapotransMethod;
import hms.model.met.evapotrans.MonthlyEvapotrans;
import hms.model.met.freqhypstorm.GriddedPrecip2;
import hms.model.met.freqhypstorm.GagePrecip;
import hms.model.met.freqhypstorm.MetEvent;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlModel;

import java.io.File;
import java.io.PrintWriter;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs computed by the program, checked against the methods' rules worked by hand. */
class MethodRunsTest
{
  @TempDir
  static File dir;

  @BeforeAll
  static void settingsInTheTestFolder()
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
  }

  /** The values of the run's series of the element and data type. */
  private static double[] series(Project project, String run, String element, String type)
  {
    HecTimeSeries series = new HecTimeSeries(project.runLog().findRun(run).getDssFileName());
    series.setPathname("//" + element + "/" + type + "//1HOUR/RUN:" + run.toUpperCase() + "/");
    TimeSeriesContainer values = new TimeSeriesContainer();
    series.read(values, false);
    assertNotNull(values.values, element + " " + type);
    return values.values;
  }

  private static BasinModel subbasin(Basin basin, String name, double squareMiles, double curveNumber)
  {
    BasinModel model = (BasinModel) basin.addComponent(name, ComponentType.SUB_BASIN);
    model.setAreaValue(new HecDouble(squareMiles));
    ((ScsLoss) model.setLoss1Method(LossRateMethod.SCS_LOSS)).setCurveNumber(new HecDouble(curveNumber));
    ((ScsTransform) model.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setTlag(new HecDouble(60.0));
    return model;
  }

  /** Adds Run 1 of Basin 1 over 01Jan2000, hourly, with the gage's rain on the subbasins. */
  private static void addGageRun(Project project, String gage, String... subbasins)
  {
    MeteorologyManager met = project.createNewMet("Met 1", "", false);
    met.setBasinModelIncluded("Basin 1", true);
    met.setPrecipMethod(PrecipMethod.SPECIFIED_AVERAGE);
    for (String subbasin : subbasins)
      ((GagePrecip) met.findElement(subbasin).getPrecipitation()).setGageName(gage);
    ControlModel control = project.createNewControl("Day 1", "", false);
    control.setStartDate("01Jan2000");
    control.setStartTimeOfDay("00:00");
    control.setEndDate("02Jan2000");
    control.setEndTimeOfDay("00:00");
    control.setInterval(60);
    project.addRun("Run 1", "", "Basin 1", "Met 1", "Day 1");
  }

  /** Runoff volume (cfs hours) of the curve number's excess of 3 in of rain over the area (mi2). */
  private static double curveNumberVolume(double squareMiles, double curveNumber)
  {
    double s = 1000.0 / curveNumber - 10.0;
    double excess = Math.pow(3.0 - 0.2 * s, 2) / (3.0 - 0.2 * s + s);
    return squareMiles * 5280.0 * 5280.0 * excess / 12.0 / 3600.0;
  }

  @Test
  void savedMethodsReopenAndComputeTheirRules()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Methods", dir.getPath(), "");
    assertEquals(0, manager.addProject());
    Basin basin = project.createNewBasin("Basin 1", "", false);
    BasinModel first = subbasin(basin, "Sub 1", 1.0, 70.0);
    BasinModel second = subbasin(basin, "Sub 2", 2.0, 80.0);
    MonthlyConstantBaseflow monthly = (MonthlyConstantBaseflow) second.setBaseflowMethod(BaseflowMethod.MONTHLY_CONSTANT);
    for (int month = 0; month < 12; month++)
      monthly.setValue(month, new HecDouble(month + 1.0, 1));
    ReachComponent musk = (ReachComponent) basin.addComponent("Musk", ComponentType.REACH);
    MuskingumParameters muskingum = (MuskingumParameters) musk.setRouteMethod(RouteMethod.MUSKINGUM);
    muskingum.setMuskingumK("2.0");
    muskingum.setMuskingumX("0.2");
    muskingum.setStepCount("2");
    ReachComponent lag = (ReachComponent) basin.addComponent("Lag", ComponentType.REACH);
    ((LagParameters) lag.setRouteMethod(RouteMethod.LAG)).applyValue(new HecDouble(60.0, 0));
    BasinElement outlet = basin.addComponent("Outlet", ComponentType.JUNCTION);
    assertEquals(0, first.addDownstream(musk, false));
    assertEquals(0, second.addDownstream(lag, false));
    assertEquals(0, musk.addDownstream(outlet, false));
    assertEquals(0, lag.addDownstream(outlet, false));
    // A gage whose hourly values cover exactly the run's window: 2 in, then 1 in.
    TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().createGage("Rain", "", TimeSeriesGageType.PRECIP_GAGE);
    HecDoubleArray rain = new HecDoubleArray();
    rain.resize(24, 0);
    for (int i = 0; i < 24; i++)
      rain.set(i, i == 0 ? 2.0 : i == 1 ? 1.0 : 0.0);
    assertEquals(0, gage.setValues(new HecTime("01Jan2000 0100"), new HecTime("02Jan2000 0000"), 60, rain));
    addGageRun(project, "Rain", "Sub 1", "Sub 2");
    project.saveAll();
    manager.closeProject();

    project = manager.openProject(new File(new File(dir, "Methods"), "Methods.hms"), null);
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));

    // Volume = area x (rain - curve number loss), on the second subbasin as on the first.
    double[][] flows = { series(project, "Run 1", "SUB 1", "FLOW"), series(project, "Run 1", "SUB 2", "FLOW") };
    double[] expected = { curveNumberVolume(1.0, 70.0), curveNumberVolume(2.0, 80.0) };
    for (int s = 0; s < 2; s++)
    {
      double volume = 0.0;
      for (double flow : flows[s])
        volume += flow;
      assertEquals(expected[s], volume, 1e-6 * expected[s], "Sub " + (s + 1));
    }
    // The monthly baseflow is found under its own type and is the January rate all day.
    double[] baseflow = series(project, "Run 1", "SUB 2", "BASEFLOW");
    assertEquals(baseflow[1], baseflow[baseflow.length - 1], 1e-9);
    // The Muskingum K, x and steps came back from the file.
    double[] muskIn = series(project, "Run 1", "MUSK", "FLOW");
    double[] muskOut = series(project, "Run 1", "MUSK", "OUTFLOW");
    double[] routed = MuskingumParameters.route(muskIn, 2.0, 0.2, 2, 60);
    for (int i = 0; i < routed.length; i++)
      assertEquals(routed[i], muskOut[i], 1e-6, "Muskingum hour " + i);
    // A 60-minute lag shifts the hydrograph by one hour.
    double[] lagIn = series(project, "Run 1", "LAG", "FLOW");
    double[] lagOut = series(project, "Run 1", "LAG", "OUTFLOW");
    for (int i = 1; i < lagIn.length; i++)
      assertEquals(lagIn[i - 1], lagOut[i], 1e-6, "lag hour " + i);
    manager.closeProject();
  }

  @Test
  void aCumulativeGageCoveringExactlyTheRunsWindow()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Cumulative", dir.getPath(), "");
    assertEquals(0, manager.addProject());
    Basin basin = project.createNewBasin("Basin 1", "", false);
    subbasin(basin, "Sub 1", 1.0, 70.0);
    // Cumulative hourly values from the run's start to its end: 2 in in the first hour, 1 in the
    // second, 0.5 in the last.
    TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().createGage("Total", "", TimeSeriesGageType.PRECIP_GAGE);
    gage.setPrecipType(MetEvent.CUMULATIVE, false);
    HecDoubleArray rain = new HecDoubleArray();
    rain.resize(25, 0);
    for (int i = 0; i < 25; i++)
      rain.set(i, i == 0 ? 0.0 : i == 1 ? 2.0 : i < 24 ? 3.0 : 3.5);
    assertEquals(0, gage.setValues(new HecTime("01Jan2000 0000"), new HecTime("02Jan2000 0000"), 60, rain));
    addGageRun(project, "Total", "Sub 1");
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));
    // Each hour's rain is the rise of the gage over that hour, ending at the hour.
    double[] precip = series(project, "Run 1", "SUB1", "PRECIP-INC");
    assertEquals(24, precip.length);
    assertEquals(2.0, precip[0], 1e-9);
    assertEquals(1.0, precip[1], 1e-9);
    assertEquals(0.0, precip[2], 1e-9);
    assertEquals(0.5, precip[23], 1e-9);
    manager.closeProject();
  }

  @Test
  void aOneDayStandardProjectStormInInches()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Storm", dir.getPath(), "");
    assertEquals(0, manager.addProject());
    OneSubbasinProject.addRun(project);
    project.control().setEndDate("02Jan2000");
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));
    // 10 in index precipitation over 10 mi2: the first day takes a tenth, evenly over its hours.
    double[] precip = series(project, "Run 1", "SUB1", "PRECIP-INC");
    assertEquals(24, precip.length);
    assertEquals(10.0 * 0.10 / 24.0, precip[0], 1e-6);
    manager.closeProject();
  }

  @Test
  void reservoirsPassOnOrStoreTheirInflowAndADiversionTakesItsShare()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Storage", dir.getPath(), "");
    assertEquals(0, manager.addProject());
    Basin basin = project.createNewBasin("Basin 1", "", false);
    BasinModel sub = subbasin(basin, "Sub 1", 1.0, 70.0);
    ReservoirElement pass = (ReservoirElement) basin.addComponent("Pass", ComponentType.RESERVOIR);
    pass.setRouteMethod(ReservoirRouteMethod.NONE);
    // Storage 0 to 1000 ac-ft gives outflow 0 to 1000 cfs; the diversion takes half its inflow.
    ReservoirElement pond = (ReservoirElement) basin.addComponent("Pond", ComponentType.RESERVOIR);
    table("Pond", PairedDataType.STORAGE_OUTFLOW, 1000.0, 1000.0);
    AbstractReservoirRoute puls = pond.setRouteMethod(ReservoirRouteMethod.MODIFIED_PULS);
    puls.setTableType(ReservoirTableType.STORAGE_OUTFLOW);
    puls.setStorageOutflowTable("Pond");
    puls.setInitialOutflowEqualsInflow(true);
    Diversion split = (Diversion) basin.addComponent("Split", ComponentType.DIVERSION);
    table("Half", PairedDataType.INFLOW_DIVERSION, 1000.0, 500.0);
    ((InflowDiversion) split.setDiverter(DiversionMethod.INFLOW_DIVERSION)).setTableName("Half");
    BasinElement outlet = basin.addComponent("Outlet", ComponentType.JUNCTION);
    BasinElement taken = basin.addComponent("Taken", ComponentType.JUNCTION);
    assertEquals(0, sub.addDownstream(pass, false));
    assertEquals(0, pass.addDownstream(pond, false));
    assertEquals(0, pond.addDownstream(split, false));
    // The diverted flow rejoins at the outlet, through the junction listed there first.
    assertEquals(0, taken.addDownstream(outlet, false));
    assertEquals(0, split.addDownstream(outlet, false));
    assertEquals(0, split.connectDivertTo((BasinElement3) taken, false));
    TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().createGage("Rain", "", TimeSeriesGageType.PRECIP_GAGE);
    HecDoubleArray rain = new HecDoubleArray();
    rain.resize(24, 0);
    for (int i = 0; i < 24; i++)
      rain.set(i, i == 0 ? 3.0 : 0.0);
    assertEquals(0, gage.setValues(new HecTime("01Jan2000 0100"), new HecTime("02Jan2000 0000"), 60, rain));
    addGageRun(project, "Rain", "Sub 1");
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));

    double[] runoff = series(project, "Run 1", "SUB 1", "FLOW");
    double[] passOut = series(project, "Run 1", "PASS", "OUTFLOW");
    double[] pondOut = series(project, "Run 1", "POND", "OUTFLOW");
    double[] splitIn = series(project, "Run 1", "SPLIT", "FLOW");
    double[] storage = series(project, "Run 1", "POND", "STORAGE");
    double[] diverted = series(project, "Run 1", "SPLIT", "DIVERTED-FLOW");
    double[] below = series(project, "Run 1", "SPLIT", "OUTFLOW");
    double[] divertedTo = series(project, "Run 1", "TAKEN", "OUTFLOW");
    double[] total = series(project, "Run 1", "OUTLET", "OUTFLOW");
    // The pond's storage (ac-ft) equals its outflow (cfs), K = 43560 / 3600 hours: each hour's
    // outflow O = (I0 + I1 + O0 (2K - 1)) / (2K + 1), the storage the table gives at it.
    double k = 43560.0 / 3600.0;
    for (int i = 0; i < runoff.length; i++)
    {
      assertEquals(runoff[i], passOut[i], 1e-9, "no routing, hour " + i);
      if (i > 0)
        assertEquals((passOut[i - 1] + passOut[i] + pondOut[i - 1] * (2 * k - 1)) / (2 * k + 1), pondOut[i], 1e-6, "pond, hour " + i);
      assertEquals(pondOut[i], storage[i], 1e-6, "storage, hour " + i);
      assertEquals(pondOut[i], splitIn[i], 1e-9, "diversion inflow, hour " + i);
      assertEquals(pondOut[i] / 2.0, diverted[i], 1e-6, "diverted, hour " + i);
      assertEquals(pondOut[i] - diverted[i], below[i], 1e-6, "downstream, hour " + i);
      assertEquals(diverted[i], divertedTo[i], 1e-9, "diverted to, hour " + i);
      assertEquals(pondOut[i], total[i], 1e-6, "outlet, hour " + i);
    }
    manager.closeProject();
  }

  /** A paired data table of two rows, (0, 0) and (x, y). */
  private static void table(String name, PairedDataType type, double x, double y)
  {
    PairedDataTable table = (PairedDataTable) DataManager.getPairedDataManager().create(name, "", type);
    HecDoubleArray xs = new HecDoubleArray();
    HecDoubleArray ys = new HecDoubleArray();
    xs.resize(2, 0);
    ys.resize(2, 0);
    xs.set(0, 0.0);
    ys.set(0, 0.0);
    xs.set(1, x);
    ys.set(1, y);
    assertEquals(0, table.setValues(xs, ys));
  }

  @Test
  void anImportedCardDeckLinksItsElementsAndKeepsTheReachParameters() throws Exception
  {
    new Hms(true, true);
    ProjectManager manager = Hms.hmsEngine();
    assertEquals(0, new hms.async.CreateProjectTask("Deck", dir.getPath(), "", 0).call());
    File deck = new File(dir, "Deck/creek.ihc");
    PrintWriter out = new PrintWriter(deck);
    for (String card : new String[] { "ID  TEST", "IT    60 01JAN00    0000     120", "IO     5",
        "KK  SUB1", "BA    10", "PB     5", "PC     0     0.5       1", "LU   0.5     0.1", "UC     2       3",
        "KK   RCH", "RM     2       3     0.2", "KK  RCH2", "RM     1       2     0.2",
        "KK  SUB2", "BA     5", "LU   0.5     0.1", "UC     2       3",
        "KK    KW", "RK  1000  0.001    0.03             TRAP     10       1",
        "KK  SUB3", "BA     1", "LU   0.5     0.1", "UC     2       3",
        "KK    SS", "RT     1       2       1",
        "KK   OUT", "HC     3", "ZZ" })
      out.println(card);
    out.close();
    assertEquals(0, new HecImportTask(deck.getPath(), "", "", "", "").call());
    Project project = manager.project();
    project.saveAll();
    manager.closeProject();
    project = manager.openProject(new File(new File(dir, "Deck"), "Deck.hms"), null);
    Basin basin = project.openBasin("creek");
    assertEquals("RCH", basin.findElement("SUB1").getDownstreamElement().getName());
    // Two reaches in a row are joined through the junction the import puts between them.
    BasinElement junction = basin.findElement("RCH").getDownstreamElement();
    assertEquals(ComponentType.JUNCTION, junction.getComponentType());
    assertEquals("RCH2", junction.getDownstreamElement().getName());
    // The map draws a reach from its upstream element to its downstream one.
    hms.model.basin.BasinExtent reachEnds = basin.findElement("RCH").getLocation();
    assertEquals(basin.findElement("SUB1").getLocation().getX(), reachEnds.getX1(), 1e-9);
    assertEquals(basin.findElement("SUB1").getLocation().getY(), reachEnds.getY1(), 1e-9);
    assertEquals(junction.getLocation().getX(), reachEnds.getX2(), 1e-9);
    assertEquals(junction.getLocation().getY(), reachEnds.getY2(), 1e-9);
    assertEquals("OUT", basin.findElement("RCH2").getDownstreamElement().getName());
    assertEquals("KW", basin.findElement("SUB2").getDownstreamElement().getName());
    assertEquals("OUT", basin.findElement("KW").getDownstreamElement().getName());
    assertEquals("SS", basin.findElement("SUB3").getDownstreamElement().getName());
    assertEquals("OUT", basin.findElement("SS").getDownstreamElement().getName());
    MuskingumParameters reach = (MuskingumParameters) ((ReachComponent) basin.findElement("RCH")).getRouting();
    assertEquals(3.0, reach.getK().getDoubleValue(), 1e-9);
    assertEquals(0.2, reach.getX().getDoubleValue(), 1e-9);
    assertEquals(2.0, reach.getSteps().getDoubleValue(), 1e-9);
    StraddleStaggerRoute straddle = (StraddleStaggerRoute) ((ReachComponent) basin.findElement("SS")).getRouting();
    assertEquals(60.0, straddle.getLagRange().getDoubleValue(), 1e-9);
    assertEquals(120.0, straddle.getSpanRange().getDoubleValue(), 1e-9);
    KinematicWaveParameters wave = (KinematicWaveParameters) ((ReachComponent) basin.findElement("KW")).getRouting();
    assertEquals(1000.0, wave.getLength().getDoubleValue(), 1e-9);
    assertEquals(10.0, wave.getWidth().getDoubleValue(), 1e-9);
    assertEquals(0.03, wave.getManningsN().getDoubleValue(), 1e-9);
    manager.close();
  }

  @Test
  void aCardDeckStormShorterThanItsTimeWindowComputesAsTheDeckDescribes() throws Exception
  {
    new Hms(true, true);
    ProjectManager manager = Hms.hmsEngine();
    assertEquals(0, new hms.async.CreateProjectTask("Short Storm", dir.getPath(), "", 0).call());
    File deck = new File(dir, "Short Storm/storm.ihc");
    PrintWriter out = new PrintWriter(deck);
    // Four hours of rain (2.2 in) with no loss, in a time window of 200 hourly steps.
    for (String card : new String[] { "ID  STORM", "IT    60 01JAN00    0000     200", "IO     5",
        "KK  SUB1", "BA    10", "PI   0.5     1.0     0.5     0.2", "LU     0       0", "UC     2       3", "ZZ" })
      out.println(card);
    out.close();
    assertEquals(0, new HecImportTask(deck.getPath(), "", "", "", "").call());
    Project project = manager.project();
    project.addRun("Run 1", "", "storm", "storm", "storm");
    project.saveAll();
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));

    // The storm's four hours, then no rain to the end of the window.
    double[] precip = series(project, "Run 1", "SUB1", "PRECIP-INC");
    assertEquals(199, precip.length);
    assertEquals(1.0, precip[1], 1e-9);
    assertEquals(0.2, precip[3], 1e-9);
    assertEquals(2.2, sum(precip), 1e-9);
    assertEquals(10.0 * 5280.0 * 5280.0 * 2.2 / 12.0 / 3600.0, sum(series(project, "Run 1", "SUB1", "FLOW")), 1.0);
    manager.close();
  }

  /** Imports the cards, under the job records of a 10-hour window, into a new project of the name given. */
  private static Project importedDeck(String name, String... cards) throws Exception
  {
    new Hms(true, true);
    assertEquals(0, new hms.async.CreateProjectTask(name, dir.getPath(), "", 0).call());
    File deck = new File(dir, name + "/deck.ihc");
    java.util.List<String> records = new java.util.ArrayList<String>(java.util.Arrays.asList("ID  " + name, "IT    60 01JAN00    0000      10"));
    records.addAll(java.util.Arrays.asList(cards));
    records.add("ZZ");
    java.nio.file.Files.write(deck.toPath(), records);
    assertEquals(0, new HecImportTask(deck.getPath(), "", "", "", "").call());
    return Hms.hmsEngine().project();
  }

  @Test
  void aCardDeckDiversionRetrievedByADrRecordDivertsToTheElementThatTakesTheRetrievedFlow() throws Exception
  {
    Project project = importedDeck("Retrieved", "KK  SUB1", "BA    10", "PI   0.5     1.0", "LU     0       0", "UC     2       3",
        "KK  DIVC", "DT  DIVC", "DI     0     100    1000", "DQ     0      50     500", "KK  SUB2", "BA     5", "PI   0.5     1.0",
        "LU     0       0", "UC     2       3", "KK    J1", "HC     2", "KK   RET", "DR  DIVC", "KK    J2", "HC     2");
    Diversion diversion = (Diversion) project.basin().findComponent("DIVC");
    assertEquals("J1", diversion.getDownstreamElement().getName());
    assertEquals("J2", String.valueOf(diversion.getDivertTo() == null ? null : diversion.getDivertTo().getName()));
    Hms.hmsEngine().close();
  }

  @Test
  void aCardDeckFrequencyStormKeepsTheDepthsOfItsPhRecord() throws Exception
  {
    Project project = importedDeck("Frequency", "KK  SUB1", "BA    10", "PH     1       0     0.5     1.0     1.5     2.0     2.5     3.0",
        "LU     0       0", "UC     2       3");
    HecDoubleArray depths = ((hms.model.met.freqhypstorm.FreqBasedHypStormMethod) project.met().getPrecipController()).getDepths();
    assertEquals(6, depths.numberElements());
    assertEquals(3.0, depths.get(5), 1e-9);
    Hms.hmsEngine().close();
  }

  /** A gage "Rain" of 2 and 1 (in the project's units) in the first two hours of 01Jan2000. */
  private static void twoHoursOfRain()
  {
    TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().createGage("Rain", "", TimeSeriesGageType.PRECIP_GAGE);
    HecDoubleArray rain = new HecDoubleArray();
    rain.resize(24, 0);
    for (int i = 0; i < 24; i++)
      rain.set(i, i == 0 ? 2.0 : i == 1 ? 1.0 : 0.0);
    assertEquals(0, gage.setValues(new HecTime("01Jan2000 0100"), new HecTime("02Jan2000 0000"), 60, rain));
  }

  /** A new project in SI units. */
  private static Project siProject(ProjectManager manager, String name)
  {
    Project project = manager.createProject(name, dir.getPath(), "");
    assertEquals(0, manager.addProject());
    project.setUnitSystem(ParameterValue.SI);
    return project;
  }

  private static double sum(double[] values)
  {
    double total = 0.0;
    for (double value : values)
      total += value;
    return total;
  }

  @Test
  void channelRoutesOfAnSiBasinValidateAndRouteTheirInflow()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = siProject(manager, "Channels");
    Basin basin = project.createNewBasin("Basin 1", "", false);
    BasinElement outlet = basin.addComponent("Outlet", ComponentType.JUNCTION);
    ReachComponent[] reaches = new ReachComponent[3];
    String[] names = { "Wave", "Cunge", "Stagger" };
    for (int r = 0; r < 3; r++)
    {
      BasinModel sub = subbasin(basin, names[r] + " Sub", 10.0, 70.0);
      reaches[r] = (ReachComponent) basin.addComponent(names[r], ComponentType.REACH);
      assertEquals(0, sub.addDownstream(reaches[r], false));
      assertEquals(0, reaches[r].addDownstream(outlet, false));
    }
    // A 5 km trapezoid, 20 m wide, by the kinematic wave and by Muskingum-Cunge.
    KinematicWaveParameters wave = (KinematicWaveParameters) reaches[0].setRouteMethod(RouteMethod.KINEMATIC_WAVE_ROUTE);
    wave.setLength("5000");
    wave.setSlope("0.001");
    wave.setRoughness("0.04");
    wave.setBottomWidth("20");
    wave.setSideSlope("1");
    wave.setMinimumSubreaches("4");
    MuskingumCungeParameters cunge = (MuskingumCungeParameters) reaches[1].setRouteMethod(RouteMethod.MUSKINGUM_CUNGE);
    cunge.setRouteType(RouteType.PRISMATIC);
    PriShapeState channel = (PriShapeState) cunge.getRouteState();
    channel.setChannelLength("5000");
    channel.setChannelSlope("0.001");
    channel.setChannelN("0.04");
    channel.setBottomWidth("20");
    channel.setSideSlope("1");
    // Straddle stagger lagging 60 minutes and averaging over 120, losing 1 m3/s and then a tenth.
    StraddleStaggerRoute stagger = (StraddleStaggerRoute) reaches[2].setRouteMethod(RouteMethod.STRADDLE_STAGGER);
    stagger.setLag(new HecDouble(60.0, 0));
    stagger.setSpan(new HecDouble(120.0, 0));
    ConstantChannelLoss loss = (ConstantChannelLoss) reaches[2].setChannelLossMethod(ChannelLossMethod.CONSTANT);
    loss.setLossRate("1");
    loss.setLossFraction("0.1");
    twoHoursOfRain();
    addGageRun(project, "Rain", "Wave Sub", "Cunge Sub", "Stagger Sub");
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));

    // Both channel routes give out the volume they take in (within the 5 % of the routes' own volume
    // check), the peak no higher.
    for (int r = 0; r < 2; r++)
    {
      double[] in = series(project, "Run 1", names[r].toUpperCase(), "FLOW");
      double[] out = series(project, "Run 1", names[r].toUpperCase(), "OUTFLOW");
      assertEquals(sum(in), sum(out), 0.05 * sum(in), names[r]);
      assertTrue(java.util.Arrays.stream(out).max().getAsDouble() <= 1.001 * java.util.Arrays.stream(in).max().getAsDouble(), names[r]);
    }
    // Each hour's outflow is the mean of the inflow an hour before, give or take an hour, less the loss.
    double[] in = series(project, "Run 1", "STAGGER", "FLOW");
    double[] out = series(project, "Run 1", "STAGGER", "OUTFLOW");
    for (int t = 0; t < in.length; t++)
    {
      double mean = (in[Math.max(0, t - 2)] + in[Math.max(0, t - 1)] + in[t]) / 3.0;
      assertEquals(Math.max(0.0, mean - 1.0) * 0.9, out[t], 1e-6, "straddle stagger, hour " + t);
    }
    manager.closeProject();
  }

  @Test
  void groundwaterBaseflowUnderABlankImperviousPercentRoutesThePercolation()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = siProject(manager, "Groundwater");
    Basin basin = project.createNewBasin("Basin 1", "", false);
    BasinModel sub = subbasin(basin, "Sub 1", 10.0, 70.0);
    // Percolation of 2 mm/hr while it rains; the impervious percent is left blank.
    DeficitConstantLoss loss = (DeficitConstantLoss) sub.setLoss1Method(LossRateMethod.DEFICIT_CONSTANT);
    loss.setInitialDeficit("0");
    loss.setMaximumDeficit("10");
    loss.setPercolationRate("2");
    SmaGroundwaterBaseflow baseflow = (SmaGroundwaterBaseflow) sub.setBaseflowMethod(BaseflowMethod.SMA_GROUNDWATER);
    SmaGroundwaterReservoirTransform layer = (SmaGroundwaterReservoirTransform) baseflow.getOrAddLayer(1, SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR);
    layer.setNumberReservoirs("1");
    layer.setRouteCoefficient("10");
    layer.setInitialBaseflow("0");
    twoHoursOfRain();
    addGageRun(project, "Rain", "Sub 1");
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));

    // One linear reservoir of 10 hours takes each hour's percolation over the 10 km2 as inflow.
    double[] percolation = series(project, "Run 1", "SUB 1", "PERCOLATION");
    double[] flow = series(project, "Run 1", "SUB 1", "BASEFLOW");
    assertTrue(sum(percolation) > 0.0);
    double q = 0.0;
    for (int t = 0; t < percolation.length; t++)
    {
      q += (percolation[t] / 1000.0 * 10.0e6 / 3600.0 - q) / 10.5;
      assertEquals(q, flow[t + 1], 1e-6, "baseflow, hour " + (t + 1));
    }
    manager.closeProject();
  }

  @Test
  void aGageOfAnSiProjectIsReadInMillimetres()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = siProject(manager, "Millimetres");
    Basin basin = project.createNewBasin("Basin 1", "", false);
    subbasin(basin, "Sub 1", 10.0, 90.0);
    // A new gage takes the project's units: 20 mm in the first hour.
    TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().createGage("Rain", "", TimeSeriesGageType.PRECIP_GAGE);
    assertEquals("MM", gage.getUnits());
    HecDoubleArray rain = new HecDoubleArray();
    rain.resize(24, 0);
    for (int i = 0; i < 24; i++)
      rain.set(i, i == 0 ? 20.0 : 0.0);
    assertEquals(0, gage.setValues(new HecTime("01Jan2000 0100"), new HecTime("02Jan2000 0000"), 60, rain));
    addGageRun(project, "Rain", "Sub 1");
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));

    assertEquals(20.0, series(project, "Run 1", "SUB1", "PRECIP-INC")[0], 1e-9);
    // CN 90 in millimetres: S = 25400 / 90 - 254, Q = (20 - 0.2 S)^2 / (20 + 0.8 S) over 10 km2.
    double s = 25400.0 / 90.0 - 254.0;
    double excess = Math.pow(20.0 - 0.2 * s, 2) / (20.0 + 0.8 * s);
    assertEquals(excess / 1000.0 * 10.0e6 / 3600.0, sum(series(project, "Run 1", "SUB 1", "FLOW")), 1e-3);
    manager.closeProject();
  }

  @Test
  void soilMoistureAccountingOfAnSiBasinInfiltratesItsRate()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = siProject(manager, "Soil");
    Basin basin = project.createNewBasin("Basin 1", "", false);
    BasinModel sub = subbasin(basin, "Sub 1", 10.0, 70.0);
    // An empty soil of 50 mm taking at most 10 mm/hr, less as it fills; groundwater below it.
    SoilMoistureAccountLoss loss = (SoilMoistureAccountLoss) sub.setLoss1Method(LossRateMethod.SOIL_MOISTURE_ACCOUNT);
    loss.setSoilInitial("0");
    loss.setGw1Initial("0");
    loss.setGw2Initial("0");
    loss.setInfiltrationRate("10");
    loss.setSoilCapacity("50");
    loss.setTensionCapacity("5");
    loss.setSoilPercolation("5");
    loss.setGw1Capacity("20");
    loss.setGw1Coefficient("10");
    loss.setGw1Percolation("2");
    loss.setGw2Capacity("20");
    loss.setGw2Coefficient("20");
    loss.setGw2Percolation("1");
    TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().createGage("Rain", "", TimeSeriesGageType.PRECIP_GAGE);
    HecDoubleArray rain = new HecDoubleArray();
    rain.resize(24, 0);
    for (int i = 0; i < 24; i++)
      rain.set(i, i == 0 ? 20.0 : i == 1 ? 10.0 : 0.0);
    assertEquals(0, gage.setValues(new HecTime("01Jan2000 0100"), new HecTime("02Jan2000 0000"), 60, rain));
    addGageRun(project, "Rain", "Sub 1");
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));

    // 20 mm: 10 mm infiltrate; the soil percolates 5 mm/hr x 10 / 50 x (1 - 0 / 20) = 1 mm of the
    // 5 mm above its tension; groundwater 1 keeps 1 - 1 / 10 - 0.09 = 0.81 mm. 10 mm: 10 mm/hr x
    // (1 - 9 / 50) = 8.2 mm infiltrate, 5 x 17.2 / 50 x (1 - 0.81 / 20) percolate. 11.8 mm run off.
    double[] infiltration = series(project, "Run 1", "SUB 1", "INFILTRATION");
    assertEquals(10.0, infiltration[0], 1e-9);
    assertEquals(8.2, infiltration[1], 1e-9);
    assertEquals(0.0, infiltration[2], 1e-9);
    double[] percolation = series(project, "Run 1", "SUB 1", "PERCOLATION");
    assertEquals(1.0, percolation[0], 1e-9);
    assertEquals(5.0 * 17.2 / 50.0 * (1.0 - 0.81 / 20.0), percolation[1], 1e-9);
    assertEquals(11.8 / 1000.0 * 10.0e6 / 3600.0, sum(series(project, "Run 1", "SUB 1", "FLOW")), 1e-3);
    manager.closeProject();
  }

  @Test
  void aReachRoutedByNoneWithNoLossPassesItsInflow()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = siProject(manager, "Pass");
    Basin basin = project.createNewBasin("Basin 1", "", false);
    BasinModel sub = subbasin(basin, "Sub 1", 10.0, 98.0);
    ReachComponent reach = (ReachComponent) basin.addComponent("Pass", ComponentType.REACH);
    assertEquals(0, sub.addDownstream(reach, false));
    // A new reach has no channel loss; None routing keeps it.
    reach.setRouteMethod(RouteMethod.ROUTE_NONE);
    assertEquals(ChannelLossMethod.NONE, reach.getChannelLossMethod());
    twoHoursOfRain();
    addGageRun(project, "Rain", "Sub 1");
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));

    double[] in = series(project, "Run 1", "PASS", "FLOW");
    double[] out = series(project, "Run 1", "PASS", "OUTFLOW");
    assertTrue(sum(in) > 0.0);
    for (int t = 0; t < in.length; t++)
      assertEquals(in[t], out[t], 1e-9, "hour " + t);
    manager.closeProject();
  }

  @Test
  void aCanopyAndASimpleSurfacePassTheRainOnOnceAndKeepTheBalance()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = siProject(manager, "Canopy");
    Basin basin = project.createNewBasin("Basin 1", "", false);
    BasinModel sub = subbasin(basin, "Sub 1", 1.0, 70.0);
    // A 0.5 mm canopy over a 1 mm surface, both empty, over a loss of 0.2 mm/hr.
    SimpleCanopy canopy = (SimpleCanopy) sub.setCanopy1Method(CanopyMethod.SIMPLE);
    canopy.setMaxStorage(new HecDouble(0.5));
    canopy.setInitialStorage("0");
    SimpleSurface surface = (SimpleSurface) sub.setSurface1Method(SurfaceMethod.SIMPLE);
    surface.setInitialStorage("0");
    surface.setStorageCapacity("1");
    InitialConstantLoss loss = (InitialConstantLoss) sub.setLoss1Method(LossRateMethod.INITIAL_CONSTANT);
    loss.setInitialLoss("0");
    loss.setConstantRate("0.2");
    twoHoursOfRain();
    addGageRun(project, "Rain", "Sub 1");
    assertEquals(0, project.setCompute("Run 1", 1));
    DataManager.getSettings().setBoolean("Cumulative Output", true);
    int computed = project.compute(false);
    DataManager.getSettings().setBoolean("Cumulative Output", false);
    assertEquals(0, computed);

    // Hour 1 (2 mm): the canopy fills in its first quarter, the surface then loses 0.2 mm/hr over
    // the other three, fills, and passes on the rest; hour 2 (1 mm) passes through both, less the
    // loss; the surface's 1 mm then drains at 0.2 mm/hr in hours 3 to 7.
    double[] canopyStorage = series(project, "Run 1", "SUB 1", "CANOPY-STORAGE");
    double[] throughfall = series(project, "Run 1", "SUB 1", "CANOPY-OVERFLOW");
    double[] infiltration = series(project, "Run 1", "SUB 1", "INFILTRATION");
    double[] excess = series(project, "Run 1", "SUB 1", "PER-CUM");
    assertEquals(0.0, canopyStorage[0], 1e-9);
    assertEquals(0.5, canopyStorage[24], 1e-9);
    assertEquals(1.5, throughfall[0], 1e-9);
    assertEquals(1.0, throughfall[1], 1e-9);
    assertEquals(0.15, infiltration[0], 1e-9);
    assertEquals(0.35, excess[0], 1e-9);
    assertEquals(0.8, excess[1], 1e-9);
    for (int t = 1; t < 7; t++)
      assertEquals(0.2, infiltration[t], 1e-9, "loss, hour " + (t + 1));
    // The rain is the canopy's and the surface's storage (empty again) plus the loss and excess.
    assertEquals(3.0, canopyStorage[24] + sum(infiltration) + sum(excess), 1e-9);
    // The cumulative excess adds every hour's excess, the first included.
    double[] cumulative = series(project, "Run 1", "SUB 1", "INST-CUM");
    assertEquals(excess[0], cumulative[1], 1e-9);
    assertEquals(sum(excess), cumulative[24], 1e-9);
    assertEquals(1.15e-3 * 1.0e6 / 3600.0, sum(series(project, "Run 1", "SUB 1", "FLOW")), 1e-6);
    manager.closeProject();
  }

  /**
   * Saves an English project of a 1 mi2 subbasin whose canopy is set by the given method, over a
   * 0.2 in surface and a loss of 0.1 in/hr, under 0.25 in/hr for 4 hours and January's pan
   * evaporation of 3.1 in (coefficient 1: 0.1 in a day), reopens it and computes its run.
   */
  private static Project canopyRun(ProjectManager manager, String name, java.util.function.Consumer<BasinModel> canopy)
  {
    Project project = manager.createProject(name, dir.getPath(), "");
    assertEquals(0, manager.addProject());
    Basin basin = project.createNewBasin("Basin 1", "", false);
    BasinModel sub = subbasin(basin, "Sub 1", 1.0, 70.0);
    canopy.accept(sub);
    SimpleSurface surface = (SimpleSurface) sub.setSurface1Method(SurfaceMethod.SIMPLE);
    surface.setInitialStorage("0");
    surface.setStorageCapacity("0.2");
    InitialConstantLoss loss = (InitialConstantLoss) sub.setLoss1Method(LossRateMethod.INITIAL_CONSTANT);
    loss.setInitialLoss("0");
    loss.setConstantRate("0.1");
    TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().createGage("Rain", "", TimeSeriesGageType.PRECIP_GAGE);
    HecDoubleArray rain = new HecDoubleArray();
    rain.resize(24, 0);
    for (int i = 0; i < 24; i++)
      rain.set(i, i < 4 ? 0.25 : 0.0);
    assertEquals(0, gage.setValues(new HecTime("01Jan2000 0100"), new HecTime("02Jan2000 0000"), 60, rain));
    addGageRun(project, "Rain", "Sub 1");
    MeteorologyManager met = project.openMet("Met 1");
    met.setEvapMethod(EvapotransMethod.MONTHLY_EVAP);
    String[] pan = new String[12];
    String[] coefficient = new String[12];
    java.util.Arrays.fill(pan, "3.1");
    java.util.Arrays.fill(coefficient, "1.0");
    MonthlyEvapotrans monthly = (MonthlyEvapotrans) met.findElement("Sub 1").getEvapotranspiration();
    assertEquals(0, monthly.setPanEvaporation(pan, 12));
    assertEquals(0, monthly.setEtCoefficient(coefficient, 12));
    project.saveAll();
    manager.closeProject();

    project = manager.openProject(new File(new File(dir, name), name + ".hms"), null);
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));
    return project;
  }

  @Test
  void anEnglishCanopyAndSurfaceHoldTheirInchesAndMonthlyEtDrainsTheCanopy()
  {
    ProjectManager manager = new ProjectManager(false);
    // A 0.1 in canopy, empty.
    Project project = canopyRun(manager, "Inches", sub -> {
      SimpleCanopy canopy = (SimpleCanopy) sub.setCanopy1Method(CanopyMethod.SIMPLE);
      canopy.setMaxStorage(new HecDouble(0.1, 2));
      canopy.setInitialStorage("0");
    });
    double[] canopyStorage = series(project, "Run 1", "SUB 1", "CANOPY-STORAGE");
    double[] canopyEt = series(project, "Run 1", "SUB 1", "CANOPY-ET");
    double[] throughfall = series(project, "Run 1", "SUB 1", "CANOPY-OVERFLOW");
    double[] infiltration = series(project, "Run 1", "SUB 1", "INFILTRATION");
    double[] excess = series(project, "Run 1", "SUB 1", "PER-CUM");
    // Hour 1: the canopy fills in 0.4 hr and lets 0.15 in through, of which the surface loses
    // 0.1 in/hr over 0.6 hr and keeps 0.09 in. Hours 2 to 4: 0.25 in through, 0.1 in lost, the
    // surface's potential ET of 0.1 / 24 in taken from the surface, what is above 0.2 in is excess.
    // Then the canopy's ET drains it by 0.1 / 24 in an hour and the surface drains into the soil.
    double et = 0.1 / 24.0;
    assertEquals(0.15, throughfall[0], 1e-9);
    assertEquals(0.06, infiltration[0], 1e-9);
    assertEquals(0.25 - 0.1 - et - (0.2 - 0.09), excess[1], 1e-9);
    assertEquals(0.25 - 0.1 - et, excess[3], 1e-9);
    assertEquals(0.1, infiltration[5], 1e-9);
    assertEquals(0.0, infiltration[6], 1e-9);
    for (int t = 1; t <= 24; t++)
    {
      assertEquals(t <= 4 ? 0.0 : et, canopyEt[t - 1], 1e-9, "canopy ET, hour " + t);
      assertEquals(t <= 4 ? 0.1 : 0.1 - (t - 4) * et, canopyStorage[t], 1e-9, "canopy storage, hour " + t);
    }
    assertEquals(1.0, canopyStorage[24] + sum(canopyEt) + 3 * et + sum(infiltration) + sum(excess), 1e-9);
    manager.closeProject();
  }

  @Test
  void aDynamicCanopyKeepsItsCapacityAndCropGageThroughReopening()
  {
    ProjectManager manager = new ProjectManager(false);
    // A fixed capacity of 0.15 in and a crop coefficient of 0.5 from the gage K1.
    Project project = canopyRun(manager, "Dynamic", sub -> {
      TimeSeriesGage crop = DataManager.getTimeSeriesGageManager().createGage("K1", "", TimeSeriesGageType.CROP_COEFFICIENT);
      HecDoubleArray values = new HecDoubleArray();
      values.resize(25, 0);
      for (int i = 0; i < 25; i++)
        values.set(i, 0.5);
      assertEquals(0, crop.setValues(new HecTime("01Jan2000 0000"), new HecTime("02Jan2000 0000"), 60, values));
      CanopyObserver canopy = (CanopyObserver) sub.setCanopy1Method(CanopyMethod.DYNAMIC);
      ((FixedStorageCanopy) canopy.setCapacityMethod(InterceptionCapacityMethod.FIXED)).setCapacity(new HecDouble(0.15, 2));
      ((CanopyLabelObserver) canopy.setCropCoefficientMethod(CropCoefficientMethod.TIME_SERIES)).setCropCoefficientGageName("K1");
    });
    // The canopy fills to 0.15 in in the rain, then loses half the potential 0.1 / 24 in an hour.
    double[] storage = series(project, "Run 1", "SUB 1", "CANOPY-STORAGE");
    assertEquals(0.1, series(project, "Run 1", "SUB 1", "CANOPY-OVERFLOW")[0], 1e-9);
    for (int t = 1; t <= 24; t++)
      assertEquals(t <= 4 ? 0.15 : 0.15 - (t - 4) * 0.05 / 24.0, storage[t], 1e-9, "hour " + t);
    manager.closeProject();
  }

  @Test
  void aGriddedPriestleyTaylorMetOpenedTurnsSimpleAndGriddedCanopiesDynamicWithTheirValues()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("GridPt", dir.getPath(), "");
    assertEquals(0, manager.addProject());
    Basin basin = project.createNewBasin("Basin 1", "", false);
    SimpleCanopy simple = (SimpleCanopy) subbasin(basin, "Sub 1", 1.0, 70.0).setCanopy1Method(CanopyMethod.SIMPLE);
    simple.setMaxStorage(new HecDouble(0.42, 2));
    simple.setInitialStorage("20");
    GridNamedCanopy gridded = (GridNamedCanopy) subbasin(basin, "Sub 2", 1.0, 70.0).setCanopy1Method(CanopyMethod.GRIDDED_SIMPLE);
    gridded.setGridName("Capacity");
    gridded.setInitialStorage("10");
    MeteorologyManager met = project.createNewMet("Met 1", "", false);
    met.setBasinModelIncluded("Basin 1", true);
    met.setEvapMethod(EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR);
    ((EtContext) met.getEvapController()).setCropCoefficientGridName("Crop");
    project.createNewControl("Day 1", "", false);
    project.addRun("Run 1", "", "Basin 1", "Met 1", "Day 1");
    project.saveAll();
    manager.closeProject();
    // Opening the met model moves its crop coefficient grid onto each subbasin's canopy.
    project = manager.openProject(new File(new File(dir, "GridPt"), "GridPt.hms"), null);
    project.openMet("Met 1");
    basin = project.openBasin("Basin 1");
    CanopyObserver first = (CanopyObserver) ((BasinModel) basin.findComponent("Sub 1")).getSedimentOutSeries();
    assertEquals(0.42, ((FixedStorageCanopy) first.getStorage()).getStorageParameter().getValue().value(), 1e-9);
    assertEquals(20.0, first.getInitialStorage().getValue().value(), 1e-9);
    CanopyObserver second = (CanopyObserver) ((BasinModel) basin.findComponent("Sub 2")).getSedimentOutSeries();
    assertEquals("Capacity", ((GridInterception) second.getStorage()).getGridName());
    assertEquals("Crop", ((CanopyTextObserver) second.getCropCoefficient()).getCropCoefficientGridName());
    assertEquals(10.0, second.getInitialStorage().getValue().value(), 1e-9);
    manager.closeProject();
  }

  @Test
  void aJunctionsLocalFlowIsTheFlowOfItsSubbasinsInCfs()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Local", dir.getPath(), "");
    assertEquals(0, manager.addProject());
    Basin basin = project.createNewBasin("Basin 1", "", false);
    BasinModel first = subbasin(basin, "Sub1", 1.0, 70.0);
    BasinModel second = subbasin(basin, "Sub2", 2.0, 80.0);
    BasinElement junction = basin.addComponent("J1", ComponentType.JUNCTION);
    ReachComponent reach = (ReachComponent) basin.addComponent("R1", ComponentType.REACH);
    ((LagParameters) reach.setRouteMethod(RouteMethod.LAG)).applyValue(new HecDouble(60.0, 0));
    BasinElement outlet = basin.addComponent("Out1", ComponentType.JUNCTION);
    assertEquals(0, first.addDownstream(junction, false));
    assertEquals(0, second.addDownstream(junction, false));
    assertEquals(0, junction.addDownstream(reach, false));
    assertEquals(0, reach.addDownstream(outlet, false));
    basin.setComputeLocalFlowAtJunctions(true);
    twoHoursOfRain();
    addGageRun(project, "Rain", "Sub1", "Sub2");
    project.saveAll();
    manager.closeProject();

    project = manager.openProject(new File(new File(dir, "Local"), "Local.hms"), null);
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));
    double[] sub1 = series(project, "Run 1", "SUB1", "FLOW");
    double[] sub2 = series(project, "Run 1", "SUB2", "FLOW");
    double[] flow = series(project, "Run 1", "J1", "FLOW");
    double[] local = series(project, "Run 1", "J1", "LOCAL-FLOW");
    assertTrue(sum(flow) > 1.0);
    for (int t = 0; t < flow.length; t++)
    {
      assertEquals(sub1[t] + sub2[t], local[t], 1e-6, "J1, hour " + t);
      assertEquals(flow[t], local[t], 1e-6, "J1, hour " + t);
    }
    manager.closeProject();
  }

  @Test
  void aPrecipitationRatioSavedWithTheRunHalvesItsNextCompute()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Ratio", dir.getPath(), "");
    assertEquals(0, manager.addProject());
    Basin basin = project.createNewBasin("Basin 1", "", false);
    subbasin(basin, "Sub 1", 1.0, 70.0);
    twoHoursOfRain();
    addGageRun(project, "Rain", "Sub 1");
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));
    double[] whole = series(project, "Run 1", "SUB1", "PRECIP-INC");
    // The run's ratio, as its editor sets it, then saved and reopened.
    hms.model.project.RunLogEntry run = project.runLog().findRun("Run 1");
    run.setRatioType(hms.model.project.Units.PRECIPITATION);
    assertEquals(0, run.setRatioValue(new HecDouble(0.5, 2)));
    project.saveAll();
    manager.closeProject();

    project = manager.openProject(new File(new File(dir, "Ratio"), "Ratio.hms"), null);
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));
    double[] half = series(project, "Run 1", "SUB1", "PRECIP-INC");
    assertEquals(2.0, whole[0], 1e-9);
    for (int t = 0; t < whole.length; t++)
      assertEquals(whole[t] / 2.0, half[t], 1e-9, "hour " + t);
    manager.closeProject();
  }

  @Test
  void aBasinsGridCellFileAndAGridsFileAndPathnameAreKept()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Cells", dir.getPath(), "");
    assertEquals(0, manager.addProject());
    Basin basin = project.createNewBasin("Basin 1", "", false);
    subbasin(basin, "Upper", 1.0, 70.0);
    ParameterGrid grid = DataManager.getParameterGridManager().createGrid("Radar Jan", ParameterGridType.PRECIPITATION);
    project.saveAll();
    // The basin's grid cell file, and the grid's file and pathname as its editor sets them.
    basin.setGridCellFile("cells.mod", true);
    assertEquals(0, grid.setDssFileName("radar.dss", true));
    assertEquals(0, grid.setPathname("/SHG/BASIN/PRECIP///RADAR/"));
    project.saveAll();
    manager.closeProject();

    File folder = new File(dir, "Cells");
    project = manager.openProject(new File(folder, "Cells.hms"), null);
    assertEquals("cells.mod", project.openBasin("Basin 1").getGridCellFile());
    grid = DataManager.findGrid("Radar Jan", ParameterGridType.PRECIPITATION);
    assertEquals(new File(folder, "radar.dss").getPath(), grid.getDssFileName());
    assertEquals("/SHG/BASIN/PRECIP///RADAR/", grid.getPathname());
    manager.closeProject();
  }

  @Test
  void anOutOfDateRunReportsNoElementMissingAndAReachListsItsOutflowOnce()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = siProject(manager, "Stale");
    Basin basin = project.createNewBasin("Basin 1", "", false);
    BasinModel sub = subbasin(basin, "Sub 1", 10.0, 98.0);
    ReachComponent reach = (ReachComponent) basin.addComponent("R1", ComponentType.REACH);
    ((LagParameters) reach.setRouteMethod(RouteMethod.LAG)).applyValue(new HecDouble(60.0, 0));
    assertEquals(0, sub.addDownstream(reach, false));
    twoHoursOfRain();
    addGageRun(project, "Rain", "Sub 1");
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));
    // The reach's results name its outflow once, beside its inflow.
    java.util.List types = reach.getOutflowSeriesIds();
    assertEquals(types.indexOf(types.get(0)), types.lastIndexOf(types.get(0)), types.toString());
    assertNotNull(DataManager.getTimeSeriesStore().getResultRecord("Run 1", "R1", true));
    // An edit of the basin puts the run out of date: its elements have no current results, and
    // none is missing.
    basin.setComputeLocalFlowAtJunctions(true);
    hms.ErrorProcessor.clearMessageList();
    assertEquals(null, DataManager.getTimeSeriesStore().getResultRecord("Run 1", "Sub 1", true));
    assertEquals(null, DataManager.getTimeSeriesStore().getResultRecord("Run 1", "R1", true));
    assertTrue(!hms.ErrorProcessor.messageList().toString().contains("13000"), hms.ErrorProcessor.messageList().toString());
    manager.closeProject();
  }

  @Test
  void aRadarRunWithModClarkComputesItsCellsFromTheGridCellFile() throws Exception
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Radar", dir.getPath(), "");
    assertEquals(0, manager.addProject());
    File folder = new File(dir, "Radar");
    // Two 2 km cells of the Upper subbasin, 4 and 2 km from its outlet, of 4 km2 each.
    PrintWriter cells = new PrintWriter(new File(folder, "cells.mod"));
    cells.println("Parameter Order: Xcoord Ycoord TravelLength Area");
    cells.println("End:");
    cells.println();
    cells.println("Subbasin: Upper");
    cells.println("     GridCell: 10 20 4.0 4.0");
    cells.println("     GridCell: 11 20 2.0 4.0");
    cells.println("End:");
    cells.println("Subbasin: Lower");
    cells.println("     GridCell: 10 20 1.0 4.0");
    cells.println("End:");
    cells.close();
    // Hourly radar grids of the day on a 2 by 1 grid, 0.25 in over the first 4 hours.
    GriddedData radar = new GriddedData();
    radar.setDSSFileName(new File(folder, "radar.dss").getPath());
    radar.setGriddedPathnameParts("SHG", "BASIN", "PRECIP", "RADAR");
    for (int hour = 0; hour < 24; hour++)
    {
      HecTime start = new HecTime("01Jan2000 0000");
      start.addMinutes(60 * hour);
      HecTime end = new HecTime(start);
      end.addMinutes(60);
      radar.setGriddedTimeWindow(start, end);
      GridInfo info = new GridInfo();
      info.setCellInfo(10, 20, 2, 1, 2000.0f);
      info.setParameterInfo("IN", DssDataType.PER_CUM.value());
      info.setGridTimes(start, end);
      float rain = hour < 4 ? 0.25f : 0.0f;
      assertEquals(0, radar.storeGriddedData(info, new GridData(new float[] { rain, rain }, info)));
    }
    Basin basin = project.createNewBasin("Basin 1", "", false);
    BasinModel upper = subbasin(basin, "Upper", 8.0 / 2.589988110336, 70.0);
    ((InitialConstantLoss) upper.setLoss1Method(LossRateMethod.INITIAL_CONSTANT)).setConstantRate("0");
    ModClarkTransform clark = (ModClarkTransform) upper.setTransformMethod(TransformMethod.MOD_CLARK);
    clark.setTc("2");
    clark.setR("1");
    BasinModel lower = subbasin(basin, "Lower", 4.0 / 2.589988110336, 70.0);
    ModClarkTransform lowerClark = (ModClarkTransform) lower.setTransformMethod(TransformMethod.MOD_CLARK);
    lowerClark.setTc("1");
    lowerClark.setR("1");
    basin.setGridCellFile("cells.mod", true);
    ParameterGrid grid = DataManager.getParameterGridManager().createGrid("Radar Jan", ParameterGridType.PRECIPITATION);
    // The grid's file and pathname, as its editor sets them.
    assertEquals(0, grid.setDssFileName("radar.dss", true));
    assertEquals(0, grid.setPathname("/SHG/BASIN/PRECIP///RADAR/"));
    MeteorologyManager met = project.createNewMet("Met 1", "", false);
    met.setBasinModelIncluded("Basin 1", true);
    met.setPrecipMethod(PrecipMethod.GRIDDED);
    // The grid, as the met model's Gridded Precipitation tab sets it.
    assertEquals(0, new hms.gui.cloud.BarView(met).writeProperty(0, "Radar Jan"));
    ControlModel control = project.createNewControl("Day 1", "", false);
    control.setStartDate("01Jan2000");
    control.setStartTimeOfDay("00:00");
    control.setEndDate("02Jan2000");
    control.setEndTimeOfDay("00:00");
    control.setInterval(60);
    project.addRun("Run 1", "", "Basin 1", "Met 1", "Day 1");
    project.saveAll();
    manager.closeProject();

    project = manager.openProject(new File(folder, "Radar.hms"), null);
    String cellFile = new String(java.nio.file.Files.readAllBytes(new File(folder, "cells.mod").toPath()));
    hms.ErrorProcessor.clearMessageList();
    assertEquals(0, project.setCompute("Run 1", 1));
    project.compute(false);
    // The precipitation grid keeps its name (the basin's file name replaced it: ERROR 20136), the
    // subbasin takes its two cells from the grid cell file, which is read and left as it was.
    String messages = hms.ErrorProcessor.messageList().toString();
    assertTrue(!messages.contains("2013") && !messages.contains("ERROR"), messages);
    assertEquals("Radar Jan", ((GriddedPrecip2) project.met().getPrecipController()).getGridName());
    assertEquals(2, ((BasinModel) project.basin().findElement("Upper")).detachComputationSet().getCells().size());
    assertEquals(cellFile, new String(java.nio.file.Files.readAllBytes(new File(folder, "cells.mod").toPath())));
    // The subbasin's precipitation is the cells' 0.25 in an hour. Each cell's 6.35 mm over 4 km2
    // gives 249.16 cfs an hour, reaching the outlet after 1 h (2 km) or 2 h (4 km) of the Tc, and
    // the reservoir of R 1 h passes 2/3 of it: 166.11 cfs at 02:00, 2/3 498.32 + 1/3 166.11 at 03:00.
    double[] precipitation = series(project, "Run 1", "Upper", "PRECIP-INC");
    for (int hour = 0; hour < 4; hour++)
      assertEquals(0.25, precipitation[hour], 0.001);
    assertEquals(0.0, precipitation[4], 1e-9);
    double[] flow = series(project, "Run 1", "Upper", "FLOW");
    assertEquals(0.0, flow[1], 1e-9);
    assertEquals(166.11, flow[2], 0.1);
    assertEquals(387.59, flow[3], 0.1);
    // A deleted subbasin leaves the gridded compute (it stayed in it, and the next compute threw a
    // NullPointerException on it).
    assertEquals(0, project.basin().removeComponent("Lower"));
    assertEquals(1, project.basin().getMeteorologyManager().countComputeItems());
    assertEquals(0, project.compute(false));
    // A grid cell file that can not be read stops the compute and says so.
    project.basin().setGridCellFile("missing.mod", true);
    hms.ErrorProcessor.clearMessageList();
    assertTrue(project.compute(false) < 0);
    assertTrue(hms.ErrorProcessor.messageList().toString().contains("missing.mod"), hms.ErrorProcessor.messageList().toString());
    manager.closeProject();
  }

  /**
   * The outflow of a kinematic wave reach of 16000 ft, 60 ft wide, below 4 mi2 that takes 1 in and
   * then 0.5 in of rain, the project in SI or in U.S. customary units.
   */
  private static double[] waveOutflow(String name, boolean si)
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = si ? siProject(manager, name) : manager.createProject(name, dir.getPath(), "");
    if (!si)
      assertEquals(0, manager.addProject());
    double feet = si ? 0.3048 : 1.0;
    double inches = si ? 25.4 : 1.0;
    Basin basin = project.createNewBasin("Basin 1", "", false);
    BasinModel sub = subbasin(basin, "Sub 1", si ? 4.0 * 2.589988110336 : 4.0, 70.0);
    ReachComponent reach = (ReachComponent) basin.addComponent("Wave", ComponentType.REACH);
    assertEquals(0, sub.addDownstream(reach, false));
    KinematicWaveParameters wave = (KinematicWaveParameters) reach.setRouteMethod(RouteMethod.KINEMATIC_WAVE_ROUTE);
    wave.setLength(String.valueOf(16000.0 * feet));
    wave.setSlope("0.001");
    wave.setRoughness("0.04");
    wave.setBottomWidth(String.valueOf(60.0 * feet));
    wave.setSideSlope("1");
    wave.setMinimumSubreaches("4");
    TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().createGage("Rain", "", TimeSeriesGageType.PRECIP_GAGE);
    HecDoubleArray rain = new HecDoubleArray();
    rain.resize(24, 0);
    for (int i = 0; i < 24; i++)
      rain.set(i, i == 0 ? inches : i == 1 ? 0.5 * inches : 0.0);
    assertEquals(0, gage.setValues(new HecTime("01Jan2000 0100"), new HecTime("02Jan2000 0000"), 60, rain));
    addGageRun(project, "Rain", "Sub 1");
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));
    double[] outflow = series(project, "Run 1", "WAVE", "OUTFLOW");
    manager.closeProject();
    return outflow;
  }

  @Test
  void aKinematicWaveReachInFeetRoutesAsItsMetricTwin()
  {
    double[] metric = waveOutflow("Metres", true);
    double[] english = waveOutflow("Feet", false);
    assertEquals(metric.length, english.length);
    double peak = java.util.Arrays.stream(metric).max().getAsDouble();
    assertTrue(peak > 1.0);
    for (int t = 0; t < metric.length; t++)
      assertEquals(metric[t], english[t] * 0.3048 * 0.3048 * 0.3048, 1e-3 * peak, "hour " + t);
  }

  @Test
  void anErosionMethodIsCheckedOnlyWhileTheBasinComputesSediment()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Erosion", dir.getPath(), "");
    assertEquals(0, manager.addProject());
    OneSubbasinProject.addRun(project);
    ((BasinModel) project.basin().findComponent("Sub 1")).setErosionMethod(hms.model.basin.sediment.SedimentMethod.MUSLE);
    // Its factors are not set: without sediment the run computes all the same.
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));
    project.basin().setSedimentEnabled(true);
    assertEquals(0, project.setCompute("Run 1", 1));
    assertTrue(project.compute(false) != 0);
    manager.closeProject();
  }

  /**
   * Imports, as File > Import Card-Deck File... does, a deck of 10 mi2 above the reservoir RES, its outlet at 100 ft
   * (100 ft2, 0.6) on the pool curve's records from 100 ft, into a new project with the run "Run 1" over the hours
   * given and the data made; saves it, adds the block to the reservoir in the basin file in the form its writer writes
   * (no editor or record makes it) and opens the project again.
   */
  private static Project reservoirWith(ProjectManager manager, String name, int hours, String curve, String block,
      Runnable data) throws Exception
  {
    Project project = manager.createProject(name, dir.getPath(), "");
    assertEquals(0, manager.addProject());
    File folder = new File(dir, name);
    File deck = new File(folder, "deck.ihc");
    java.nio.file.Files.write(deck.toPath(), java.util.Arrays.asList("ID  RESERVOIR", String.format("IT    60 01JAN00    0000%8d", hours + 1),
        "KK  SUB1", "BA    10", "PI   0.5     1.0     1.5     1.0     0.5     0.2", "LU     0       0", "UC     2       3",
        "KK   RES", "RS     1    ELEV     100", curve, "SE   100     105     110     115     120", "SL   100     100     0.6", "ZZ"));
    assertEquals(Integer.valueOf(0), new HecImportTask(deck.getPath(), "", "", "", "").compute());
    project.addRun("Run 1", "", "deck", "deck", "deck");
    data.run();
    project.saveAll();
    manager.closeProject();
    File basin = new File(folder, "deck.basin");
    String text = new String(java.nio.file.Files.readAllBytes(basin.toPath()));
    java.nio.file.Files.write(basin.toPath(), text.replace("     End Conduit:\n", "     End Conduit:\n" + block).getBytes());
    project = manager.openProject(new File(folder, name + ".hms"), null);
    hms.ErrorProcessor.clearMessageList();
    assertEquals(0, project.setCompute("Run 1", 1));
    return project;
  }

  @Test
  void aPoolsMonthlyEvaporationInInchesTakesTheRateOverItsAreaAndNeedsAnAreaCurve() throws Exception
  {
    ProjectManager manager = new ProjectManager(false);
    // 31 in for January, the run's month: 1 in a day over the pool, of 40 ac at 100 ft to 200 ac at 120 ft.
    String block = "\n     Evaporation Method: Monthly Evaporation\n     Evaporation Rate: 31.00\n"
        + "     Evaporation Rate: 1.00\n".repeat(11) + "     End Evaporation:\n";
    Project project = reservoirWith(manager, "Evaporation", 47, "SA    40      80     120     160     200", block, () -> { });
    assertEquals(0, project.compute(false));
    double[] inflow = series(project, "Run 1", "RES", "FLOW");
    double[] outflow = series(project, "Run 1", "RES", "OUTFLOW");
    double[] storage = series(project, "Run 1", "RES", "STORAGE");
    double[] pool = series(project, "Run 1", "RES", "ELEVATION");
    double[] evaporation = series(project, "Run 1", "RES", "EVAPORATION");
    assertTrue(pool[9] > 113.0, "the pool rises: " + pool[9]);
    // Each hour loses what the storage balance leaves: 1/24 in over the area of the pool at the hour's start
    // while the pool holds water, then only what it had (never below 0), and nothing once it is empty; the Evaporation series,
    // a period series from hour 1, holds that loss in ac-ft.
    assertEquals(0.0, storage[storage.length - 2], "the pool empties");
    for (int t = 1; t < storage.length; t++)
    {
      double byHand = (40.0 + 8.0 * (pool[t - 1] - 100.0)) / 12.0 / 24.0;
      double lost = storage[t - 1] - storage[t] + (inflow[t - 1] + inflow[t] - outflow[t - 1] - outflow[t]) * 1800.0 / 43560.0;
      if (storage[t] > 0.0)
        assertEquals(byHand, lost, 1e-3 * byHand, "ac-ft lost at hour " + t + ", pool " + pool[t - 1]);
      assertEquals(Math.max(lost, 0.0), evaporation[t - 1], 1e-4 * byHand, "evaporation of the hour ending at " + t);
    }
    // The pool's area is the curve's at its elevation, in acres.
    double[] area = series(project, "Run 1", "RES", "AREA");
    for (int t = 0; t < pool.length; t++)
      assertEquals(40.0 + 8.0 * (pool[t] - 100.0), area[t], 1e-3, "acres at hour " + t + ", pool " + pool[t]);
    manager.closeProject();
    // A pool of an elevation-storage curve has no area to evaporate from: refused.
    project = reservoirWith(manager, "No Area", 47, "SV     0     200     600    1200    2000", block, () -> { });
    assertTrue(project.compute(false) != 0);
    assertTrue(hms.ErrorProcessor.messageList().toString().contains("ERROR 44382"), hms.ErrorProcessor.messageList().toString());
    manager.closeProject();
  }

  @Test
  void aReleaseFromAFlowGageAddsItsFlowToTheOutletsAndOneThePoolCannotGiveIsRefused() throws Exception
  {
    ProjectManager manager = new ProjectManager(false);
    String block = "\n     Release: Gage Release\n     Release Outlet: Main\n     Release Gage Name: REL1\n     End Release:\n";
    Project project = reservoirWith(manager, "Release", 12, "SV     0     200     600    1200    2000", block, () -> {
      // The flow gage REL1: 10 cfs more each hour of the day, from 0 at its start.
      TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().createGage("REL1", "", TimeSeriesGageType.FLOW_GAGE);
      HecDoubleArray flows = new HecDoubleArray();
      flows.resize(25, 0);
      for (int i = 0; i < 25; i++)
        flows.set(i, 10.0 * i);
      assertEquals(0, gage.setValues(new HecTime("01Jan2000 0000"), new HecTime("02Jan2000 0000"), 60, flows));
    });
    assertEquals(0, project.compute(false));
    double[] outflow = series(project, "Run 1", "RES", "OUTFLOW");
    double[] pool = series(project, "Run 1", "RES", "ELEVATION");
    assertEquals(13, outflow.length);
    // The outlet's C A sqrt(2 g H), g 32.174 ft/s2, and the gage's flow of the hour.
    for (int t = 0; t < outflow.length; t++)
    {
      double byHand = 0.6 * 100 * Math.sqrt(2 * 32.174 * (pool[t] - 100)) + 10.0 * t;
      assertEquals(byHand, outflow[t], byHand * 1e-4 + 1e-3, "outflow at hour " + t + ", pool " + pool[t]);
    }
    // Over the whole day the pool is empty before the gage's 230 cfs of hour 23: the compute stops and says so.
    project.control().setEndDate("02Jan2000");
    project.control().setEndTimeOfDay("00:00");
    assertTrue(project.compute(false) < 0);
    assertTrue(hms.ErrorProcessor.messageList().toString().contains("ERROR 43253"), hms.ErrorProcessor.messageList().toString());
    manager.closeProject();
  }
}
