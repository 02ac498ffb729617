/*
 * Unpacks the shipped sample archive into a temporary folder, opens the Sample project through a
 * ProjectManager, computes Run 1 and checks that the DSS output lies inside the project folder and
 * holds a flow record for REACH 1. Then checks that each online help key names a file that exists
 * under docs.
 */
package app.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecDSSUtilities;

import hms.ResourceLoader;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.util.NameUtil;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShippedResourcesTest
{
  @TempDir
  File dir;

  @Test
  void theSampleProjectInstallsOpensAndComputesAndEveryHelpItemFindsItsPage() throws Exception
  {
    // Help > Install Sample Projects unpacks the archive it finds into the chosen folder.
    File samples = NameUtil.findProgramFile("samples.zip");
    assertTrue(samples.isFile(), samples.getPath());
    NameUtil.unzip(samples, dir);

    // Set before the ProjectManager is created, so the settings folder it uses lies under the
    // temporary folder.
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.openProject("Sample", new File(dir, "Sample").getPath(), null, null);
    assertNotNull(project);
    // addProject registers the opened project and is expected to return 0 before the basin is
    // opened and the run computed.
    assertEquals(0, manager.addProject());
    assertEquals(3, project.openBasin("Basin 1").getElementList().size());
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));
    HecDSSUtilities dss = new HecDSSUtilities();
    dss.setDSSFileName(project.runLog().findRun("Run 1").getDssFileName());
    // The run's DSS file must sit under the unpacked Sample folder, so the compute writes beside
    // the project.
    assertTrue(dss.DSSFileName().startsWith(new File(dir, "Sample").getPath()), dss.DSSFileName());
    String[] pathnames = dss.getPathnameList(false);
    // getPathnameList(false) lists the file's record pathnames, and one of them must be a flow
    // record for REACH 1.
    assertTrue(Arrays.toString(pathnames).contains("//REACH 1/FLOW/"), Arrays.toString(pathnames));
    manager.closeProject();

    String[] keys = {"OnlineHelp_User", "OnlineHelp_Quick", "OnlineHelp_Tech", "OnlineHelp_App"};
    for (String key : keys) {
      // Each key gives a help file name relative to docs, and findProgramFile must resolve it to
      // an existing file.
      assertTrue(NameUtil.findProgramFile("docs/" + ResourceLoader.getString(key)).isFile(), key);
    }
  }
}
