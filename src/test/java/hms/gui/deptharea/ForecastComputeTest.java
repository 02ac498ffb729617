package hms.gui.deptharea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.util.HecTime;

import hms.async.SimulationEvent;
import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.forecast.ForecastAlternative;

import java.io.File;
import java.util.Arrays;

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
    assertTrue(pathnames != null && Arrays.toString(pathnames).contains("//SUB 1/FLOW//1HOUR/FOR:SPRING/"),
        Arrays.toString(pathnames));
    manager.closeProject();
  }
}
