package hms.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.ErrorProcessor;
import hms.NodeType;
import hms.async.CopyDataTask;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.ReachComponent;
import hms.model.basin.RouteMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.routing.KinematicWaveParameters;
import hms.model.basin.routing.LagParameters;
import hms.model.basin.routing.MuskingumParameters;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MeteorologyManager;
import hms.model.met.evapotrans.EvapotransMethod;
import hms.model.met.evapotrans.SpecifiedEt;
import hms.model.met.freqhypstorm.GagePrecip;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.snow.SnowMethod;
import hms.model.met.snow.SnowMethodBase;
import hms.model.project.ComponentType;
import hms.model.project.ControlModel;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The messages a run's compute gives say in words what happened, with their arguments filled, and
 * only when their check fails.
 */
class ComputeMessagesTest
{
  @TempDir
  static File dir;

  ProjectManager manager;
  Project project;

  @BeforeAll
  static void settingsInTheTestFolder()
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
  }

  /**
   * A project of two curve-number subbasins under 2 in and 1 in of hourly rain on 01Jan2000, one
   * routed by a kinematic wave reach and one by a Muskingum reach, beside two reaches with no
   * inflow, and Run 1 of its basin, met model and day.
   */
  @BeforeEach
  void project()
  {
    manager = new ProjectManager(false);
    project = manager.createProject("Messages" + System.nanoTime(), dir.getPath(), "");
    assertEquals(0, manager.addProject());
    Basin basin = project.createNewBasin("Basin 1", "", false);
    BasinModel[] subbasins = { subbasin(basin, "Sub 1", 0.5), subbasin(basin, "Sub 2", 0.05) };
    ReachComponent wave = (ReachComponent) basin.addComponent("Wave", ComponentType.REACH);
    assertEquals(0, subbasins[0].addDownstream(wave, false));
    KinematicWaveParameters channel = (KinematicWaveParameters) wave.setRouteMethod(RouteMethod.KINEMATIC_WAVE_ROUTE);
    channel.setLength("16000");
    channel.setSlope("0.001");
    channel.setRoughness("0.04");
    channel.setBottomWidth("60");
    channel.setSideSlope("1");
    channel.setMinimumSubreaches("4");
    ReachComponent musk = (ReachComponent) basin.addComponent("Musk", ComponentType.REACH);
    assertEquals(0, subbasins[1].addDownstream(musk, false));
    MuskingumParameters muskingum = (MuskingumParameters) musk.setRouteMethod(RouteMethod.MUSKINGUM);
    muskingum.setMuskingumK("0.1");
    muskingum.setMuskingumX("0.5");
    muskingum.setStepCount("1");
    ReachComponent lag = (ReachComponent) basin.addComponent("Dry Lag", ComponentType.REACH);
    ((LagParameters) lag.setRouteMethod(RouteMethod.LAG)).applyValue(new HecDouble(60.0, 0));
    ((ReachComponent) basin.addComponent("Dry None", ComponentType.REACH)).setRouteMethod(RouteMethod.ROUTE_NONE);
    gage("Rain", TimeSeriesGageType.PRECIP_GAGE, 2.0, 1.0);
    MeteorologyManager met = project.createNewMet("Met 1", "", false);
    met.setBasinModelIncluded("Basin 1", true);
    met.setPrecipMethod(PrecipMethod.SPECIFIED_AVERAGE);
    for (String name : new String[] { "Sub 1", "Sub 2" })
      ((GagePrecip) met.findElement(name).getPrecipitation()).setGageName("Rain");
    ControlModel control = project.createNewControl("Day 1", "", false);
    control.setStartDate("01Jan2000");
    control.setStartTimeOfDay("00:00");
    control.setEndDate("02Jan2000");
    control.setEndTimeOfDay("00:00");
    control.setInterval(60);
    project.addRun("Run 1", "", "Basin 1", "Met 1", "Day 1");
  }

  @AfterEach
  void close()
  {
    manager.closeProject();
  }

  /** A subbasin of 4 mi2, curve number 80 (a potential retention of 2.5 in) and the initial abstraction. */
  private static BasinModel subbasin(Basin basin, String name, double initialAbstraction)
  {
    BasinModel model = (BasinModel) basin.addComponent(name, ComponentType.SUB_BASIN);
    model.setAreaValue(new HecDouble(4.0));
    ScsLoss loss = (ScsLoss) model.setLoss1Method(LossRateMethod.SCS_LOSS);
    loss.setCurveNumber(new HecDouble(80.0));
    loss.setInitialAbstraction(new HecDouble(initialAbstraction));
    ((ScsTransform) model.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setTlag(new HecDouble(60.0));
    return model;
  }

  /** A gage of the kind with the first hours' values and none after, hourly over 01Jan2000. */
  private static void gage(String name, TimeSeriesGageType kind, double... first)
  {
    TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().createGage(name, "", kind);
    HecDoubleArray values = new HecDoubleArray();
    values.resize(24, 0);
    for (int i = 0; i < 24; i++)
      values.set(i, i < first.length ? first[i] : 0.0);
    assertEquals(0, gage.setValues(new HecTime("01Jan2000 0100"), new HecTime("02Jan2000 0000"), 60, values));
  }

  /** Computes Run 1 and gives its status, each message of the compute on a line of its own. */
  private String compute(int[] status)
  {
    ErrorProcessor.clearMessageList();
    assertEquals(0, project.setCompute("Run 1", 1));
    status[0] = project.compute(false);
    String messages = String.join("\n", ErrorProcessor.messageList());
    assertFalse(messages.contains("{") || messages.contains("\"null\""), messages);
    return messages;
  }

  @Test
  void aRunOfValidInputSaysInWordsWhatItsLossesAndRoutesDid()
  {
    int[] status = new int[1];
    String messages = compute(status);
    assertEquals(0, status[0], messages);
    assertFalse(messages.contains("ERROR"), messages);
    // Initial abstractions of 0.5 in and 0.05 in against a retention of 2.5 in: the usual ratio is
    // noted, the low one warned.
    assertTrue(messages.contains("NOTE 41743:  SCS curve number loss: the initial abstraction of subbasin \"Sub 1\" is 0.2 times"
        + " its potential retention (0.095 to 0.38 is usual)."), messages);
    assertTrue(messages.contains("WARNING 41743:  SCS curve number loss: the initial abstraction of subbasin \"Sub 2\" is 0.02"
        + " times"), messages);
    assertTrue(messages.contains("NOTE 40755:  Kinematic wave volume check of reach \"Wave\": starting storage 0 cu ft, inflow "),
        messages);
    assertTrue(messages.matches("(?s).*; the volume error is [0-4]\\.\\d+ percent\\..*"), messages);
    // A Muskingum reach of an x of 0.5 and a K of a tenth of its step dips below zero after the peak.
    assertTrue(messages.matches("(?s).*WARNING 41660:  Reach \"Musk\": \\d+ negative flows were set to zero; together they held "
        + "-[\\d,.]+ cu ft\\..*"), messages);
    assertTrue(messages.contains("WARNING 40802:  Reach \"Dry Lag\" has no inflow during the run, so it routes no flow."), messages);
    assertTrue(messages.contains("WARNING 41700:  Reach \"Dry None\" has no inflow during the run, so it routes no flow."), messages);
  }

  @Test
  void aRunStopsSayingWhichGageTableOrGridCellFileItLacks()
  {
    // A specified evapotranspiration from a gage that is there computes; one naming no gage of the
    // project stops the run, naming the gage and the subbasin.
    gage("ET", TimeSeriesGageType.ET_GAGE, 0.01, 0.01);
    MeteorologyManager met = project.openMet("Met 1");
    met.setEvapMethod(EvapotransMethod.SPECIFIED_ET);
    for (Object element : met.getEvapElements())
      ((SpecifiedEt) element).setGageName("ET");
    int[] status = new int[1];
    String messages = compute(status);
    assertEquals(0, status[0], messages);
    assertFalse(messages.contains("ERROR"), messages);
    for (Object element : met.getEvapElements())
      ((SpecifiedEt) element).setGageName("Pan");
    messages = compute(status);
    assertEquals(-1, status[0], messages);
    assertTrue(messages.contains("ERROR 22553:  Specified evapotranspiration of subbasin \"Sub 1\": there is no evapotranspiration"
        + " gage \"Pan\"."), messages);

    // A gridded evapotranspiration in a basin model with no grid cell file.
    met.setEvapMethod(EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR);
    messages = compute(status);
    assertEquals(-1, status[0], messages);
    assertTrue(messages.contains("ERROR 40045:  Basin model \"Basin 1\" has no grid cell file; its gridded subbasins and the"
        + " gridded meteorologic methods need one."), messages);

    // A temperature index snowmelt naming an ATI-melt rate function that is not in the project.
    met.setEvapMethod(EvapotransMethod.NONE_EVAPOTRANS);
    ((SnowMethodBase) met.setSnowMethod(SnowMethod.TEMPERATURE_INDEX)).setMrAtiMeltRateTableName("Melt");
    messages = compute(status);
    assertEquals(-1, status[0], messages);
    assertTrue(messages.contains("ERROR 21020:  Temperature index snowmelt: there is no ATI-melt rate function \"Melt\"."),
        messages);
  }

  @Test
  void aBasinModelCopiedUnderATakenNameSaysWhatTheCopyIsNamed()
  {
    // Copy Basin Model's task, as its dialog gives it the name typed.
    project.saveAll();
    ErrorProcessor.clearMessageList();
    assertEquals(Integer.valueOf(0), new CopyDataTask(NodeType.BASIN, "Basin 1", "Basin 2", "").execute());
    assertFalse(ErrorProcessor.messageList().toString().contains("10135"), ErrorProcessor.messageList().toString());
    assertEquals(Integer.valueOf(0), new CopyDataTask(NodeType.BASIN, "Basin 1", "Basin 2", "").execute());
    String messages = ErrorProcessor.messageList().toString();
    assertTrue(messages.contains("WARNING 10135:  A basin model named \"Basin 2\" is in the project already; the copy is named \""
        + project.basin().getName() + "\"."), messages);
    assertTrue(project.isBasinInList(project.basin().getName()));
    assertFalse("Basin 2".equals(project.basin().getName()));
  }
}
