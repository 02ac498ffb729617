package hms.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.util.HecDouble;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.InitialConstantLoss;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.freqhypstorm.StandardProjectStormMethod;
import hms.model.met.freqhypstorm.ThiessenPrecip;
import hms.model.project.ComponentType;
import hms.model.project.ControlModel;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RunComputeTest
{
  @TempDir
  static File dir;

  @BeforeAll
  static void settingsInTheTestFolder()
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
  }

  @Test
  void aComputedRunWritesTheSubbasinOutflow()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Tenk", dir.getPath(), "");
    assertNotNull(project);
    assertEquals(0, manager.addProject());
    Basin basin = project.createNewBasin("Tenk 1", "", false);
    BasinElement subbasin = basin.addComponent("Sub 1", ComponentType.SUB_BASIN);
    assertNotNull(subbasin);
    subbasin.setAreaValue(new HecDouble(10.0));
    BasinModel model = (BasinModel) subbasin;
    InitialConstantLoss loss = (InitialConstantLoss) model.setLoss1Method(LossRateMethod.INITIAL_CONSTANT);
    loss.setInitialLoss(new HecDouble(0.5));
    loss.setConstantRate(new HecDouble(0.1));
    ((ScsTransform) model.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setTlag(new HecDouble(60.0));
    MeteorologyManager met = project.createNewMet("Met 1", "", false);
    assertNotNull(met);
    // A met model computes for the basin models it includes.
    met.setBasinModelIncluded("Tenk 1", true);
    met.setPrecipMethod(PrecipMethod.STANDARD_STORM);
    StandardProjectStormMethod storm = (StandardProjectStormMethod) met.getPrecipController();
    storm.setIndexPrecip(new HecDouble(10.0));
    storm.setStormSize(new HecDouble(10.0));
    ((ThiessenPrecip) met.findElement("Sub 1").getPrecipitation()).setFactor(new HecDouble(1.0));
    ControlModel control = project.createNewControl("Day 1", "", false);
    control.setStartDate("01Jan2000");
    control.setStartTimeOfDay("00:00");
    // A standard project storm lasts four days.
    control.setEndDate("06Jan2000");
    control.setEndTimeOfDay("00:00");
    control.setInterval(60);
    project.addRun("Run 1", "", "Tenk 1", "Met 1", "Day 1");

    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));

    HecDSSUtilities dss = new HecDSSUtilities();
    dss.setDSSFileName(project.runLog().findRun("Run 1").getDssFileName());
    String[] pathnames = dss.getPathnameList(false);
    boolean outflow = false;
    for (int i = 0; pathnames != null && i < pathnames.length; i++)
      outflow |= pathnames[i].toUpperCase().startsWith("//SUB 1/FLOW/");
    assertTrue(outflow);
    manager.closeProject();
  }
}
