package hms.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.gfx2d.G2dPanel;
import hec.heclib.util.HecDouble;
import hec.io.TimeSeriesContainer;

import app.gui.GraphWindow;
import app.gui.WindowOpener;

import hms.ParameterValue;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.MonthlyConstantBaseflow;
import hms.model.basin.baseflow.NonlinearBoussinesqBaseflow;
import hms.model.basin.baseflow.RecessionBaseflow;
import hms.model.basin.lossrate.InitialConstantLoss;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.data.DataManager;
import hms.run.ElementResult;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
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
}
