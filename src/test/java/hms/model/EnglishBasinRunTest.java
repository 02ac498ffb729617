package hms.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.gfx2d.G2dPanel;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.io.TimeSeriesContainer;

import app.gui.GraphWindow;
import app.gui.WindowOpener;

import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.async.HecImportTask;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.MonthlyConstantBaseflow;
import hms.model.basin.baseflow.NonlinearBoussinesqBaseflow;
import hms.model.basin.baseflow.RecessionBaseflow;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.diversion.LateralWeirDiversion;
import hms.model.basin.diversion.PumpDiverter;
import hms.model.basin.hydraulics.HydraulicType;
import hms.model.basin.hydraulics.PumpElement;
import hms.model.basin.lossrate.InitialConstantLoss;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.data.DataManager;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.project.ComponentType;
import hms.run.ElementResult;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The loss and baseflow values of a U.S. customary basin are computed in the basin's units. */
class EnglishBasinRunTest
{
  @TempDir
  static File dir;

  @BeforeAll
  static void settingsInTheTestFolder()
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
  }

  private static final ProjectManager manager = new ProjectManager(false);

  /**
   * Saves an English project of one subbasin whose methods are then set, reopens it and computes
   * its run, leaving it open; returns the run's DSS file.
   */
  private static String computeSaved(String name, Consumer<BasinModel> methods)
  {
    File file = new File(new File(dir, name), name + ".hms");
    String dssFile = OneSubbasinProject.save(manager, dir.getPath(), name);
    Project project = manager.openProject(file, null);
    assertEquals(1, project.unitSystem());
    methods.accept((BasinModel) project.openBasin("Basin 1").findElement("Sub 1"));
    project.saveAll();
    manager.closeProject();

    project = manager.openProject(file, null);
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));
    return dssFile;
  }

  /** The run's series of the data type (the one record of that type in the file). */
  private static double[] series(String dssFile, String type)
  {
    HecTimeSeries series = new HecTimeSeries(dssFile);
    for (String pathname : series.getPathnameList(true))
      if (pathname.contains("/" + type + "/"))
        series.setPathname(pathname);
    TimeSeriesContainer values = new TimeSeriesContainer();
    series.read(values, false);
    assertNotNull(values.values, type);
    assertTrue(values.values.length >= 120, type);
    return values.values;
  }

  @Test
  void inchesAndCfsOfASavedBasinComputeAsInchesAndCfs()
  {
    String dssFile = computeSaved("English", subbasin -> {
      InitialConstantLoss loss = (InitialConstantLoss) subbasin.setLoss1Method(LossRateMethod.INITIAL_CONSTANT);
      loss.setInitialLoss("0.2");
      loss.setConstantRate("0.1");
      MonthlyConstantBaseflow monthly = (MonthlyConstantBaseflow) subbasin.setBaseflowMethod(BaseflowMethod.MONTHLY_CONSTANT);
      for (int month = 0; month < 12; month++)
        monthly.setValue(month, new HecDouble(5.0, 1));
    });

    // Each hour the rain first fills what is left of the 0.2 in, then loses 0.1 in/hr over the
    // part of the hour left.
    double[] precip = series(dssFile, "PRECIP-INC");
    double[] infiltration = series(dssFile, "INFILTRATION");
    double remaining = 0.2;
    for (int i = 0; i < precip.length; i++)
    {
      double initial = Math.min(precip[i], remaining);
      double expected = precip[i] <= 0.0 ? 0.0
          : initial + Math.min(precip[i] - initial, 0.1 * (1.0 - initial / precip[i]));
      remaining -= initial;
      assertEquals(expected, infiltration[i], 1e-6, "hour " + i);
    }
    for (double flow : series(dssFile, "BASEFLOW"))
      assertEquals(5.0, flow, 1e-6);
    // The subbasin's summary table labels its values in the units of the records: IN and CFS.
    ElementResult result = DataManager.getTimeSeriesStore().getResultRecord("Run 1", "Sub 1", false);
    assertEquals(1, result.getSummary().unitSystem);
    manager.closeProject();
  }

  @Test
  void aCurveNumberAbstractionInInchesAndARecessionInCfs()
  {
    String dssFile = computeSaved("Curve", subbasin -> {
      ScsLoss loss = (ScsLoss) subbasin.setLoss1Method(LossRateMethod.SCS_LOSS);
      loss.setCurveNumber(new HecDouble(80.0));
      loss.setInitialAbstraction(new HecDouble(0.5));
      RecessionBaseflow recession = (RecessionBaseflow) subbasin.setBaseflowMethod(BaseflowMethod.RECESSION);
      recession.setRecessionConstant("5");
      recession.setRatio(new HecDouble(1.0));
      recession.setThreshold("1000");
    });

    // The excess of P in of rain is (P - 0.5)^2 / (P - 0.5 + 2.5) in; the rest infiltrates.
    double rain = 0.0;
    double lost = 0.0;
    double[] infiltration = series(dssFile, "INFILTRATION");
    double[] precip = series(dssFile, "PRECIP-INC");
    for (int i = 0; i < precip.length; i++)
    {
      rain += precip[i];
      lost += infiltration[i];
    }
    double excess = Math.pow(rain - 0.5, 2) / (rain - 0.5 + 2.5);
    assertEquals(rain - excess, lost, 1e-4);
    assertEquals(5.0, series(dssFile, "BASEFLOW")[0], 1e-6);
    manager.closeProject();
  }

  @Test
  void aBoussinesqBaseflowStartsAtItsCfsAndRecedesOverSquareMiles()
  {
    String dssFile = computeSaved("Boussinesq", subbasin -> {
      NonlinearBoussinesqBaseflow baseflow = (NonlinearBoussinesqBaseflow) subbasin.setBaseflowMethod(BaseflowMethod.NL_BOUSSINESQ);
      baseflow.setInitialBaseflow(new HecDouble(5.0));
      baseflow.setCharacteristicLength(new HecDouble(50000.0));
      baseflow.setHydraulicConductivity(new HecDouble(5.0));
      baseflow.setPorosity(new HecDouble(0.001));
      baseflow.setThresholdFlow(new HecDouble(0.0));
    });

    // The first hour recedes Q = 5 cfs by 4.8038 sqrt(K) L / (n A^1.5) Q^1.5 dt, in metres and seconds.
    double[] baseflow = series(dssFile, "BASEFLOW");
    double q = 5.0 / 35.31466672;
    double coefficient = 4.8038 * Math.sqrt(5.0 * 25.4 / 3600000) * 50000.0 * 0.3048
        / (0.001 * Math.pow(10.0 * 2.589988110336e6, 1.5));
    assertEquals(5.0, baseflow[0], 1e-6);
    double expected = (q - coefficient * Math.pow(q, 1.5) * 3600.0) * 35.31466672;
    assertTrue(expected < 4.99);
    assertEquals(expected, baseflow[1], 1e-5);
    manager.closeProject();
  }

  /** The graph panels in the container. */
  private static int viewports(Container container)
  {
    int count = 0;
    for (Component child : container.getComponents())
      count += child instanceof G2dPanel ? ((G2dPanel) child).getViewports().length
          : child instanceof Container ? viewports((Container) child) : 0;
    return count;
  }

  @Test
  void theSubbasinGraphShowsThePrecipitationAboveTheFlow() throws Exception
  {
    computeSaved("Graph", subbasin -> { });
    GraphWindow[] window = new GraphWindow[1];
    SwingUtilities.invokeAndWait(() -> window[0] = WindowOpener.openGraphWindow("Run 1", "Sub 1", null, true));
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(2, viewports(window[0]), "a precipitation viewport above the flow's");
    SwingUtilities.invokeAndWait(window[0]::dispose);
    manager.closeProject();
  }

  @Test
  void aProjectTurnedToSiConvertsItsSubbasinOnce()
  {
    File file = new File(new File(dir, "Turned"), "Turned.hms");
    OneSubbasinProject.save(manager, dir.getPath(), "Turned");
    Project project = manager.openProject(file, null);
    project.openBasin("Basin 1");
    project.setUnitSystem(ParameterValue.SI);
    project.saveAll();
    manager.closeProject();

    project = manager.openProject(file, null);
    BasinModel subbasin = (BasinModel) project.openBasin("Basin 1").findElement("Sub 1");
    InitialConstantLoss loss = (InitialConstantLoss) subbasin.getLossSpec();
    assertEquals("MM", loss.getInitialLoss().getUnits());
    assertEquals(0.5 * 25.4, loss.getInitialLoss().getDoubleValue(), 1e-9);
    assertEquals(0.1 * 25.4, loss.getConstantRate().getDoubleValue(), 1e-9);
    assertEquals(10.0 * 2.589988, subbasin.getArea().getDoubleValue(), 0.005);
    manager.closeProject();
  }

  /**
   * Imports a card deck of a reservoir with an outlet at 100 ft (100 ft2, 0.6) and a spillway 50 ft long (3.0) with its
   * crest at the elevation given, and the records given after it, on a pool of 100 to 120 ft, into a new project with
   * the run "Run 1" of its models.
   */
  private static Project importedReservoir(String name, String crest, String... more) throws Exception
  {
    Project project = manager.createProject(name, dir.getPath(), "");
    manager.addProject();
    File deck = new File(new File(dir, name), "deck.ihc");
    List<String> records = new ArrayList<>(Arrays.asList("ID  RESERVOIR SL SS", "IT    60 01JAN00    0000      48", "KK  SUB1",
        "BA    10", "PI   0.5     1.0     1.5     1.0     0.5     0.2", "LU     0       0", "UC     2       3", "KK   RES",
        "RS     1    ELEV     100", "SV     0     200     600    1200    2000", "SE   100     105     110     115     120",
        "SL   100     100     0.6", "SS" + String.format("%6s", crest) + "      50     3.0"));
    records.addAll(Arrays.asList(more));
    records.add("ZZ");
    Files.write(deck.toPath(), records);
    assertEquals(Integer.valueOf(0), new HecImportTask(deck.getPath(), "", "", "", "").compute());
    project.addRun("Run 1", "", "deck", "deck", "deck");
    ErrorProcessor.clearMessageList();
    return project;
  }

  @Test
  void aSpillwayCrestInFeetBelowTheReservoirsLowestElevationIsRefused() throws Exception
  {
    Project project = importedReservoir("Crest", "95");
    assertEquals(0, project.setCompute("Run 1", 1));
    project.compute(false);
    // The crest, 95 ft, is below the pool's lowest elevation, 100 ft, not above its highest, 120 ft.
    String messages = ErrorProcessor.messageList().toString();
    assertTrue(messages.contains("ERROR 42206") && !messages.contains("ERROR 42205"), messages);
    manager.closeProject();
  }

  @Test
  void aSpillwayAndOutletUnderAFixedTailwaterInFeetFlowAsTheyDoByHand() throws Exception
  {
    // No editor offers a tailwater: it is written in the basin file, 104 ft, above the outlet and below the crest.
    Project project = rewritten(importedReservoir("Tail", "108"), "     End Spillway:\n",
        "     End Spillway:\n     Main Tailwater Condition: FIXED_STAGE\n     Main Fixed Tailwater Stage: 104\n");
    double[][] read = computedReservoir(project);
    assertTrue(read[1][7] > 112.0, "the pool rises over the crest: " + read[1][7]);
    // The outlet's head is the pool over the tailwater, C A sqrt(2 g H) with g 32.174 ft/s2; the spillway flows free,
    // C L H^1.5.
    for (int t = 0; t < read[0].length; t++)
    {
      double pool = read[1][t];
      double byHand = (pool > 104 ? 0.6 * 100 * Math.sqrt(2 * 32.174 * (pool - 104)) : 0)
          + (pool > 108 ? 3.0 * 50 * Math.pow(pool - 108, 1.5) : 0);
      assertEquals(byHand, read[0][t], byHand * 1e-4 + 1e-6, "outflow at hour " + t + ", pool " + pool);
    }
    manager.closeProject();
  }

  @Test
  void aNonLevelDamTopInFeetFromItsSwAndSeRecordsFlowsAsItDoesByHand() throws Exception
  {
    // The top, given over two SW and two SE records: 140 ft level at 111 ft, rising 3 ft over 30 ft at each end.
    Project project = importedReservoir("Top", "108", "ST                   2.6", "SW     0      30      60      90     110",
        "SW   140     170     200", "SE   114     111     111     111", "SE   111     111     111     114");
    for (int pass = 0; pass < 2; pass++)
    {
      assertEquals(0, project.setCompute("Run 1", 1));
      assertEquals(0, project.compute(false));
      String messages = ErrorProcessor.messageList().toString();
      assertTrue(!messages.contains("ERROR"), messages);
      double[] outflow = runSeries(project, "RES", "OUTFLOW");
      double[] pool = runSeries(project, "RES", "ELEVATION");
      assertTrue(pool[7] > 112.0, "the pool rises over the top: " + pool[7]);
      // The level part flows at the whole head over it, C L H^1.5; the wet part of the ends at half of it.
      for (int t = 0; t < outflow.length; t++)
      {
        double h = Math.max(0.0, pool[t] - 111);
        double byHand = 0.6 * 100 * Math.sqrt(2 * 32.174 * (pool[t] - 100)) + (pool[t] > 108 ? 3.0 * 50 * Math.pow(pool[t] - 108, 1.5) : 0)
            + 2.6 * (140 * Math.pow(h, 1.5) + 60 * h / 3 * Math.pow(h / 2, 1.5));
        assertEquals(byHand, outflow[t], byHand * 1e-4 + 1e-3, "outflow at hour " + t + ", pool " + pool[t]);
      }
      project.saveAll();
      manager.closeProject();
      project = manager.openProject(new File(new File(dir, "Top"), "Top.hms"), null);
    }
    manager.closeProject();
  }

  /** The outlet's, spillway's and dam top's flow (cfs) at the pool (ft) of the reservoir of importedReservoir with ST 111 200 2.6. */
  private static double structures(double pool)
  {
    return 0.6 * 100 * Math.sqrt(2 * 32.174 * (pool - 100)) + (pool > 108 ? 3.0 * 50 * Math.pow(pool - 108, 1.5) : 0)
        + (pool > 111 ? 2.6 * 200 * Math.pow(pool - 111, 1.5) : 0);
  }

  @Test
  void anOvertopBreachInFeetOpensAtItsTriggerAndFlowsByHand() throws Exception
  {
    // Bottom 100 ft, 20 ft wide, side slopes 1, opening over 2 hours once the pool passes 110 ft; its top is the dam's, 111 ft.
    // The breach's top and bottom in feet were compared with the curve's limits in metres: ERROR 40291, 40293.
    double[][] read = computedReservoir(
        importedReservoir("Overtop", "108", "ST   111     200     2.6", "SB   100      20       1       2     110"));
    double[] outflow = read[0];
    double[] pool = read[1];
    // Each step the breach looks at the pool of the step before; it opens linearly from the step it passes the trigger,
    // its base falling from the top to the bottom as its width grows: 1.7 b H^1.5 + 1.35 z H^2.5 in metres, as cfs.
    int opened = -1;
    double most = 0.0;
    for (int t = 1; t < outflow.length; t++)
    {
      if (opened < 0 && pool[t - 1] > 110)
        opened = t;
      double open = opened < 0 ? 0 : Math.min(1.0, (t - opened) / 2.0);
      double head = (pool[t] - (111 - 11 * open)) * 0.3048;
      double breach = open > 0 && head > 0
          ? (1.7 * 20 * 0.3048 * open * Math.pow(head, 1.5) + 1.35 * Math.pow(head, 2.5)) * 35.3146667 : 0;
      most = Math.max(most, breach);
      double byHand = structures(pool[t]) + breach;
      assertEquals(byHand, outflow[t], byHand * 1e-4 + 1e-3, "outflow at hour " + t + ", pool " + pool[t]);
    }
    assertTrue(opened > 0 && most > 2000.0, "the breach opened at hour " + opened + ", passing at most " + most);
    manager.closeProject();
  }

  @Test
  void aPipingBreachInFeetFromTheBasinFileFlowsByHand() throws Exception
  {
    pipingFlowsByHand("Piping", 102);
  }

  @Test
  void aPipingBreachNearTheDamTopGrowsDownwardsWhatItCannotGrowUp() throws Exception
  {
    // Piping at 109 ft, 2 ft below the top: the half of the pipe's growth past the top went nowhere.
    pipingFlowsByHand("Piping Top", 109);
  }

  /**
   * No deck record makes a piping breach: it is written in the basin file as the breach's writer writes it, piping at
   * the elevation given (ft), and its flow checked by hand.
   */
  private static void pipingFlowsByHand(String name, double piping) throws Exception
  {
    Project project = rewritten(importedReservoir(name, "108", "ST   111     200     2.6", "SB   100      20       1       2     110"),
        "Dam Breach: Overtop Breach", "Dam Breach: Piping Breach",
        "     End Dam Breach:", "     Piping Coefficient: 0.60\n     Initial Piping Elevation: " + piping + "\n     End Dam Breach:");
    double[][] read = computedReservoir(project);
    double[] outflow = read[0];
    double[] pool = read[1];
    // The pipe grows about its elevation, half up and half down, the part past the bottom (100 ft) going up and the
    // part past the top (111 ft) going down, and passes 0.6 A sqrt(2 g (pool - piping)); once the pool of the step
    // before is at or below its top it flows as the open breach.
    int opened = -1;
    double switched = -1;
    for (int t = 1; t < outflow.length; t++)
    {
      if (opened < 0 && pool[t - 1] > 110)
        opened = t;
      double open = opened < 0 ? 0 : Math.min(1.0, (t - opened) / 2.0);
      double half = 11 * open / 2;
      double base = piping - Math.min(half + Math.max(0, half - (111 - piping)), piping - 100);
      double top = piping + Math.min(half + Math.max(0, half - (piping - 100)), 111 - piping);
      if (opened > 0 && switched < 0 && (1.25 * (pool[t - 1] - base) <= top - base || pool[t - 1] <= top))
        switched = open;
      double breach = 0;
      if (open > 0 && switched < 0 && pool[t] > piping)
        breach = 0.6 * 20 * open * (top - base) * 0.3048 * 0.3048 * Math.sqrt(2 * 9.80665 * (pool[t] - piping) * 0.3048) * 35.3146667;
      else if (open > 0 && pool[t] > base)
        breach = (1.7 * 20 * 0.3048 * open * Math.pow((pool[t] - base) * 0.3048, 1.5)
            + 1.35 * (switched == 1 ? 0 : (open - switched) / (1 - switched)) * Math.pow((pool[t] - base) * 0.3048, 2.5)) * 35.3146667;
      double byHand = structures(pool[t]) + breach;
      assertEquals(byHand, outflow[t], byHand * 1e-4 + 1e-3, "outflow at hour " + t + ", pool " + pool[t]);
    }
    assertTrue(opened > 0 && switched > 0, "the pipe opened at hour " + opened + " and became a breach at " + switched);
    manager.closeProject();
  }

  @Test
  void aBreachBottomBelowTheReservoirsLowestElevationIsRefusedSayingSo() throws Exception
  {
    Project project = importedReservoir("Bottom", "108", "ST   111     200     2.6", "SB    95      20       1       2     110");
    assertEquals(0, project.setCompute("Run 1", 1));
    project.compute(false);
    // The bottom, 95 ft, is below the pool's lowest elevation, 100 ft: it said "l value is too large".
    String messages = ErrorProcessor.messageList().toString();
    assertTrue(messages.contains("ERROR 40292:  The breach bottom elevation of the dam breach of reservoir \"RES\" is below the lowest")
        && !messages.contains("ERROR 40293") && !messages.contains("ERROR 40290"), messages);
    manager.closeProject();
  }

  /** The series of the element and data type that the run "Run 1" of the project wrote. */
  private static double[] runSeries(Project project, String element, String type)
  {
    HecTimeSeries series = new HecTimeSeries(project.runLog().findRun("Run 1").getDssFileName());
    series.setPathname("//" + element + "/" + type + "//1HOUR/RUN:RUN 1/");
    TimeSeriesContainer values = new TimeSeriesContainer();
    series.read(values, false);
    assertNotNull(values.values, element + " " + type);
    return values.values;
  }

  /** Saves the project, replaces each pair of texts in its basin file, closes it and opens it again. */
  private static Project rewritten(Project project, String... pairs) throws Exception
  {
    project.saveAll();
    File basinFile = new File(new File(dir, project.name()), "deck.basin");
    String text = new String(Files.readAllBytes(basinFile.toPath()));
    for (int i = 0; i < pairs.length; i += 2)
      text = text.replace(pairs[i], pairs[i + 1]);
    Files.write(basinFile.toPath(), text.getBytes());
    manager.closeProject();
    return manager.openProject(new File(new File(dir, project.name()), project.name() + ".hms"), null);
  }

  /** Computes the run "Run 1" of the project, with no ERROR; the reservoir's outflow and pool. */
  private static double[][] computedReservoir(Project project)
  {
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));
    String messages = ErrorProcessor.messageList().toString();
    assertTrue(!messages.contains("ERROR"), messages);
    return new double[][] { runSeries(project, "RES", "OUTFLOW"), runSeries(project, "RES", "ELEVATION") };
  }

  @Test
  void aGatedSpillwayInFeetOpenAboveThePoolPassesWhatItsCrestDoesByHand() throws Exception
  {
    // The gate (SG) of the 50 ft crest at 108 ft stands open 8 ft, above the highest pool.
    // Neither the SG record nor an editor gives the gate's coefficients and count: they are written in the basin file.
    Project project = rewritten(importedReservoir("Gate", "108", "SG    10                               0       8     106      50     108      10"),
        "Gate Coefficient: \n", "Gate Coefficient: 1.0\n", "     Orifice Coefficient: \n", "     Orifice Coefficient: 0.7\n",
        "Number Gates: \n", "Number Gates: 1\n");
    double[][] read = computedReservoir(project);
    double[] outflow = read[0];
    double[] pool = read[1];
    assertTrue(pool[7] > 112.0, "the pool rises over the crest: " + pool[7]);
    // Below its opening the gate passes the crest's free flow, C L H^1.5, beside the outlet's C A sqrt(2 g H).
    for (int t = 0; t < outflow.length; t++)
    {
      double byHand = 0.6 * 100 * Math.sqrt(2 * 32.174 * (pool[t] - 100)) + (pool[t] > 108 ? 3.0 * 50 * Math.pow(pool[t] - 108, 1.5) : 0);
      assertEquals(byHand, outflow[t], byHand * 1e-4 + 1e-3, "outflow at hour " + t + ", pool " + pool[t]);
    }
    manager.closeProject();
  }

  @Test
  void aLateralWeirInFeetDivertsWhatItsCrestPassesByHandAtTheChannelsStage() throws Exception
  {
    Project project = manager.createProject("Weir", dir.getPath(), "");
    manager.addProject();
    OneSubbasinProject.addRun(project);
    Basin basin = project.basin();
    basin.addComponent("Div", ComponentType.DIVERSION);
    basin.connectComponents("Sub 1", "Div", false);
    // The channel's rating: 400 cfs a foot.
    PairedDataTable table = DataManager.getPairedDataManager().createTable("Channel", PairedDataType.STAGE_FLOW);
    table.setUnits("FT", "CFS", false);
    table.writeData(new HecDoubleArray(new double[] {0.0, 10.0}), new HecDoubleArray(new double[] {0.0, 4000.0}));
    PairedDataStore.saveTable(table);
    LateralWeirDiversion weir =
        (LateralWeirDiversion) ((Diversion) basin.findComponent("Div")).setDiverter(DiversionMethod.LATERAL_WEIR);
    weir.setWeirCoefficient("3.0");
    weir.setWeirLength("20");
    weir.setWeirElevation("5");
    weir.setRatingTableName("Channel");
    project.saveAll();
    manager.closeProject();
    project = manager.openProject(new File(new File(dir, "Weir"), "Weir.hms"), null);
    ErrorProcessor.clearMessageList();
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));
    String messages = ErrorProcessor.messageList().toString();
    assertTrue(!messages.contains("ERROR"), messages);
    double[] inflow = runSeries(project, "DIV", "FLOW");
    double[] diverted = runSeries(project, "DIV", "DIVERTED-FLOW");
    double[] outflow = runSeries(project, "DIV", "OUTFLOW");
    // The channel stands at its rating's stage of the flow that goes on; the weir takes C L (stage - 5 ft)^1.5 of the
    // inflow.
    double most = 0.0;
    for (int t = 0; t < inflow.length; t++)
    {
      double byHand = 3.0 * 20 * Math.pow(Math.max(0.0, outflow[t] / 400.0 - 5.0), 1.5);
      assertEquals(byHand, diverted[t], byHand * 1e-4 + 1e-3, "diverted at hour " + t + ", inflow " + inflow[t]);
      assertEquals(inflow[t], outflow[t] + diverted[t], 1e-3, "hour " + t);
      most = Math.max(most, diverted[t]);
    }
    assertTrue(most > 50.0, "the channel rises over the weir: " + most);
    manager.closeProject();
  }

  @Test
  void aPumpStationInFeetPumpsWhatItsTableGivesAtTheChannelsStageOnARatingOfElevations() throws Exception
  {
    Project project = manager.createProject("Pump Station", dir.getPath(), "");
    manager.addProject();
    OneSubbasinProject.addRun(project);
    Basin basin = project.basin();
    basin.addComponent("Div", ComponentType.DIVERSION);
    basin.connectComponents("Sub 1", "Div", false);
    // The channel's rating, in elevations: 400 cfs a foot above 1000 ft. The pump's table: 100 cfs at no head, 50 at 20 ft.
    PairedDataTable rating = DataManager.getPairedDataManager().createTable("Channel", PairedDataType.STAGE_FLOW);
    rating.setUnits("FT", "CFS", false);
    rating.writeData(new HecDoubleArray(new double[] {1000.0, 1020.0}), new HecDoubleArray(new double[] {0.0, 8000.0}));
    PairedDataStore.saveTable(rating);
    PairedDataTable curve = DataManager.getPairedDataManager().createTable("Pump", PairedDataType.STAGE_FLOW);
    curve.setUnits("FT", "CFS", false);
    curve.writeData(new HecDoubleArray(new double[] {0.0, 20.0}), new HecDoubleArray(new double[] {100.0, 50.0}));
    PairedDataStore.saveTable(curve);
    PumpDiverter station = (PumpDiverter) ((Diversion) basin.findComponent("Div")).setDiverter(DiversionMethod.PUMP);
    station.setDiverterRatingTableName("Channel");
    PumpElement pump = (PumpElement) station.setHydraulicsType(HydraulicType.HEAD_DISCHARGE_PUMP);
    pump.setIntakeElevation(new HecDouble(1002.0, 2));
    pump.setLineElevation(new HecDouble(1015.0, 2));
    pump.setTableName("Pump");
    pump.setHeadLoss("2");
    ErrorProcessor.clearMessageList();
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));
    // Its stages (over 305 m) were checked against the rating's flows (up to 227 m3/s): ERROR 42875 at the first step.
    String messages = ErrorProcessor.messageList().toString();
    assertTrue(!messages.contains("ERROR"), messages);
    double[] inflow = runSeries(project, "DIV", "FLOW");
    double[] diverted = runSeries(project, "DIV", "DIVERTED-FLOW");
    double[] outflow = runSeries(project, "DIV", "OUTFLOW");
    // The channel stands at the rating's stage of the flow that goes on; from the intake up the pump lifts to the line
    // against the head loss and the lift, and takes what its table gives at that head.
    double most = 0.0;
    for (int t = 0; t < inflow.length; t++)
    {
      double stage = 1000.0 + outflow[t] / 400.0;
      double byHand = stage < 1002.0 ? 0.0 : 100.0 - 2.5 * (2.0 + Math.max(0.0, 1015.0 - stage));
      assertEquals(byHand, diverted[t], 1e-3, "diverted at hour " + t + ", inflow " + inflow[t]);
      assertEquals(inflow[t], outflow[t] + diverted[t], 1e-3, "hour " + t);
      most = Math.max(most, diverted[t]);
    }
    assertTrue(most > 0.0, "the channel rises over the intake");
    manager.closeProject();
  }
}
