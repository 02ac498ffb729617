/*
 * Tests the two component managers against a real project in a temporary folder: each test creates
 * a project, runs the dialog through create, copy, rename and delete, then checks which names
 * remain. The finally blocks close the dialog before the project, so a failed assertion still
 * releases both.
 */
package hms.gui.deptharea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hms.model.Project;
import hms.model.ProjectManager;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ComponentManagerDialogTest
{
  @TempDir
  static File dir;

  @BeforeAll
  static void settingsInTheTestFolder()
  {
    // Keeps the program's settings inside the temporary folder; this has to happen before any
    // ProjectManager is built.
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
  }

  @Test
  void theControlManagerCreatesCopiesRenamesAndDeletesControlSpecifications()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Managers", dir.getPath(), "");
    assertNotNull(project);
    assertEquals(0, manager.addProject());
    ParameterDialog dialog = new ParameterDialog(project);
    try {
      assertTrue(dialog.createComponent("Jan73"));
      assertTrue(dialog.hasComponent("Jan73"));
      assertTrue(dialog.copyComponent("Jan73", "Feb73"));
      assertTrue(dialog.renameComponent("Feb73", "Mar73"));
      dialog.setDescription("Mar73", "three days");
      assertEquals("three days", dialog.getDescription("Mar73"));
      dialog.deleteComponent("Jan73");
      // Jan73 was copied to Feb73, Feb73 was renamed to Mar73, and Jan73 was deleted, so only
      // Mar73 is left.
      assertEquals(Arrays.asList("Mar73"), dialog.componentNames());
      assertFalse(dialog.hasComponent("Jan73"));
    } finally {
      dialog.close();
      manager.closeProject();
    }
  }

  @Test
  void theForecastManagerCreatesCopiesRenamesAndDeletesAlternatives()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Forecasts", dir.getPath(), "");
    assertNotNull(project);
    assertEquals(0, manager.addProject());
    // The alternative created below names this basin and met model, so both must exist first.
    assertNotNull(project.createNewBasin("Castro 1", "", false));
    assertNotNull(project.createNewMet("Gage Weights", "", false));
    InputDialog dialog = new InputDialog(project);
    try {
      assertTrue(dialog.createAlternative("Spring", "Castro 1", "Gage Weights"));
      assertTrue(dialog.copyComponent("Spring", "Summer"));
      assertTrue(dialog.renameComponent("Summer", "Fall"));
      dialog.deleteComponent("Spring");
      assertEquals(Arrays.asList("Fall"), dialog.componentNames());
      // The lowercase "fall" still matches "Fall", so the test expects name lookup to ignore case.
      assertTrue(dialog.hasComponent("fall"));
    } finally {
      dialog.close();
      manager.closeProject();
    }
  }
}
