package hms.model;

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

/**
 * Saves a project of one subbasin under a standard project storm, with the run "Run 1", for the
 * tests that hand it to the program's compute entry points.
 */
public class OneSubbasinProject
{
  /** Creates and saves the project name in folder/name and closes it; returns its run's DSS file. */
  public static String save(ProjectManager manager, String folder, String name)
  {
    Project project = manager.createProject(name, folder, "");
    manager.addProject();
    addRun(project);
    String dssFile = project.runLog().findRun("Run 1").getDssFileName();
    project.saveAll();
    manager.closeProject();
    return dssFile;
  }

  /** Adds the basin, met model, control and run "Run 1" to the project. */
  public static void addRun(Project project)
  {
    Basin basin = project.createNewBasin("Basin 1", "", false);
    BasinElement subbasin = basin.addComponent("Sub 1", ComponentType.SUB_BASIN);
    subbasin.setAreaValue(new HecDouble(10.0));
    BasinModel model = (BasinModel) subbasin;
    InitialConstantLoss loss = (InitialConstantLoss) model.setLoss1Method(LossRateMethod.INITIAL_CONSTANT);
    loss.setInitialLoss(new HecDouble(0.5));
    loss.setConstantRate(new HecDouble(0.1));
    ((ScsTransform) model.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setTlag(new HecDouble(60.0));
    MeteorologyManager met = project.createNewMet("Met 1", "", false);
    met.setBasinModelIncluded("Basin 1", true);
    met.setPrecipMethod(PrecipMethod.STANDARD_STORM);
    StandardProjectStormMethod storm = (StandardProjectStormMethod) met.getPrecipController();
    storm.setIndexPrecip(new HecDouble(10.0));
    storm.setStormSize(new HecDouble(10.0));
    ((ThiessenPrecip) met.findElement("Sub 1").getPrecipitation()).setFactor(new HecDouble(1.0));
    ControlModel control = project.createNewControl("Day 1", "", false);
    control.setStartDate("01Jan2000");
    control.setStartTimeOfDay("00:00");
    control.setEndDate("06Jan2000");
    control.setEndTimeOfDay("00:00");
    control.setInterval(60);
    project.addRun("Run 1", "", "Basin 1", "Met 1", "Day 1");
  }
}
