package hms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.util.HecTime;
import hec.model.RunTimeWindow;

import hec2.wat.model.ComputeProgressLog;
import hec2.wat.model.ModelAlternative;

import hms.model.OneSubbasinProject;
import hms.model.Project;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WatPluginTest
{
  @TempDir
  static File dir;

  @BeforeAll
  static void settingsInTheTestFolder()
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
  }

  @Test
  void theHostComputesARunOverTheAlternativesTimeWindow()
  {
    WatPlugin plugin = new WatPlugin();
    assertTrue(plugin.createProject("Wat", dir.getPath(), Integer.valueOf(1)));
    Project project = Hms.hmsEngine().project();
    OneSubbasinProject.addRun(project);
    RunTimeWindow window = new RunTimeWindow();
    window.setStartTime(new HecTime("01Jan2000", "0000"));
    window.setEndTime(new HecTime("07Jan2000", "0000"));
    String dssFile = project.runLog().findRun("Run 1").getDssFileName();
    ModelAlternative alternative = new ModelAlternative("Run 1", "HMS", window, dssFile, "RUN:RUN 1");
    ComputeProgressLog log = new ComputeProgressLog();

    assertTrue(plugin.computeRun(alternative, log));
    assertEquals(window.getEndTime().toString(), project.control().getEndTime().toString());
    assertEquals(0, log.getErrors().size());
    assertEquals(100, log.getModelPosition());
    // The computed run is current through the window's end; a run that does not exist has no locations.
    assertFalse(plugin.needToCompute(alternative, window.getEndTime()));
    assertFalse(plugin.getDataLocations(alternative, Integer.valueOf(1)).isEmpty());
    assertTrue(plugin.getDataLocations(new ModelAlternative("Run X", "HMS", window, dssFile, "RUN:RUN X"),
        Integer.valueOf(1)).isEmpty());
    plugin.closeProject();
  }
}
