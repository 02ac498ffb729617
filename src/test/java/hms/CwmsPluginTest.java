package hms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.csinterface.RMIComputeCanceledCallback;
import hec.csinterface.RmiProgress;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;
import hec.lang.HtmlAttributes;

import hms.model.OneSubbasinProject;
import hms.model.ProjectManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wcds.hfp.HfpAlternativeChanges;

class CwmsPluginTest
{
  @TempDir
  static File dir;

  @BeforeAll
  static void settingsInTheTestFolder()
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
  }

  @Test
  void theForecastHostComputesAnAlternativeAndReceivesItsResults()
  {
    String projectDss = OneSubbasinProject.save(new ProjectManager(false), dir.getPath(), "Forecast");
    File projectFile = new File(new File(dir, "Forecast"), "Forecast.hms");
    File hostDss = new File(dir, "host.dss");
    // The host hands the project its own DSS file, away from the project's folder.
    File hostProjectDss = new File(dir, "forecast.dss");
    new HecDataManager(hostProjectDss.getPath()).close();
    CwmsPlugin plugin = new CwmsPlugin();
    HfpAlternativeChanges changes = new HfpAlternativeChanges();
    plugin.setChangeListener(changes);
    assertEquals(0, plugin.openProject(projectFile.getPath(), hostProjectDss.getPath(), ""));

    assertEquals(0, plugin.setCurrentForecast("Fc 1", "Basin 1", "Met 1"));
    // The new alternative's models are told to the host.
    assertFalse(changes.getReceived().isEmpty());
    assertEquals(0, plugin.setForecastTimeWindow(new HecTime("01Jan2000", "0000"), new HecTime("06Jan2000", "0000"),
        new HecTime("02Jan2000", "0000"), 60));
    assertEquals(1, plugin.getForecastAlternatives().size());
    // The new alternative has no zone configuration and no result yet: its baseflow is undefined.
    assertTrue(plugin.getAdjustedParameterData("Fc 1", "Sub 1", 1).containsKey("BaseflowTOF"));
    Progress progress = new Progress();
    assertEquals(0, plugin.computeCurrentForecast(progress, hostDss.getPath(), "HOST"));

    assertTrue(progress.messages.size() > 0);
    // The forecast is computed into the host's project DSS file, not the one the project file
    // names, and its records are copied into the host's file under the host's F part.
    assertTrue(hasFlow(hostProjectDss, "//SUB 1/FLOW/.*"));
    assertFalse(hasFlow(new File(projectDss), "//SUB 1/FLOW/.*"));
    assertTrue(hasFlow(hostDss, "//SUB 1/FLOW/.*/HOST/"));
    // A forecast the host makes and does not compute is kept at its close (the host's shutdown).
    assertEquals(0, plugin.setCurrentForecast("Fc 2", "Basin 1", "Met 1"));
    plugin.close();
    assertTrue(new File(projectFile.getParentFile(), "forecast/Fc 2.forecast").isFile());
  }

  private static boolean hasFlow(File file, String pattern)
  {
    HecDSSUtilities dss = new HecDSSUtilities();
    dss.setDSSFileName(file.getPath());
    String[] pathnames = dss.getPathnameList(false);
    boolean found = false;
    for (int i = 0; pathnames != null && i < pathnames.length; i++)
      found |= pathnames[i].toUpperCase().matches(pattern);
    dss.done();
    return found;
  }

  /** The host's progress receiver: keeps the messages it is sent. */
  static class Progress implements RmiProgress
  {
    final List<String> messages = new ArrayList<String>();

    public void printMessage(String message) { messages.add(message); }
    public void printErrorMessage(String message) { messages.add(message); }
    public void printWarningMessage(String message) { messages.add(message); }
    public void printLogMessage(String message) { messages.add(message); }
    public void printStatus(String status) { }
    public void printSeparator() { }
    public void printTableRow(boolean header, String row) { }
    public void setLineAttributes(HtmlAttributes attributes) { }
    public void setProgress(int progress) { }
    public void setProgressFactor(int factor) { }
    public void setNumberTasks(int numberTasks) { }
    public void setTaskNumber(int taskNumber) { }
    public void runComplete(Object result) { }
    public void setCanceledComputeFinished(boolean finished) { }
    public void setComputeCanceledCallback(RMIComputeCanceledCallback callback) { }
  }
}
