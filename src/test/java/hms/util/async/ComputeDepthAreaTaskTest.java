/*
 * Builds a project holding one run, creates the depth-area analysis "Storm 1" tied to "Run 1",
 * computes it, and checks that the run's DSS file now holds a flow record for SUB 1.
 */
package hms.util.async;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecDSSUtilities;

import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.ProjectManager;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ComputeDepthAreaTaskTest
{
  /**
   * This is an instance field, so each test gets its own new folder.
   */
  @TempDir
  File dir;

  @Test
  void aDepthAreaAnalysisComputesItsRun()
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Storms", dir.getPath(), "");
    assertEquals(0, manager.addProject());
    // The later lookups of "Run 1" and the SUB 1 pathname depend on the run this call adds.
    OneSubbasinProject.addRun(project);
    CreateDepthAreaCommand create = new CreateDepthAreaCommand("Storm 1");
    create.setRunName("Run 1");
    // The analysis must exist and be bound to its run before ComputeDepthAreaTask can compute it
    // by name.
    assertEquals(0, create.call());

    assertEquals(0, new ComputeDepthAreaTask("Storm 1", false).call());
    HecDSSUtilities dss = new HecDSSUtilities();
    dss.setDSSFileName(project.runLog().findRun("Run 1").getDssFileName());
    String[] pathnames = dss.getPathnameList(false);
    // The pathname list is upper-cased so the match on the B part SUB 1 and the C part FLOW does
    // not depend on letter case.
    assertTrue(pathnames != null && Arrays.toString(pathnames).toUpperCase().contains("//SUB 1/FLOW/"));
    manager.closeProject();
  }
}
