/*
 * Runs the headless main entry point on a one-subbasin project saved into a temporary folder, then
 * checks that the run's DSS file holds a flow record for the subbasin.
 */
package hms.model;

import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecDSSUtilities;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TestModelTest
{
  @TempDir
  static File dir;

  @BeforeAll
  static void settingsInTheTestFolder()
  {
    // Points the settings directory property at the temporary folder before any test in the class
    // runs.
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
  }

  @Test
  void theHeadlessMainComputesTheRunOfTheProjectItIsGiven()
  {
    String dssFile = OneSubbasinProject.save(new ProjectManager(false), dir.getPath(), "Headless");

    // The arguments are the project name and the project folder that save created under the
    // temporary directory.
    TestModel.main(new String[] { "Headless", new File(dir, "Headless").getPath() });

    HecDSSUtilities dss = new HecDSSUtilities();
    dss.setDSSFileName(dssFile);
    String[] pathnames = dss.getPathnameList(false);
    boolean outflow = false;
    // The null check covers an empty listing; a match needs an empty A part, SUB 1 as the B part
    // and FLOW as the C part.
    for (int i = 0; pathnames != null && i < pathnames.length; i++)
      outflow |= pathnames[i].toUpperCase().startsWith("//SUB 1/FLOW/");
    assertTrue(outflow);
  }
}
