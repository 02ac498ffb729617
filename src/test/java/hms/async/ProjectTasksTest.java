/*
 * Exercises the project-level tasks end to end. The first test imports a card deck written into
 * the project folder as a basin, then backs up, deletes, restores, copies and renames the project
 * and imports a basin file under a new name. The second deletes the current project and its files
 * through DisplayOptions. Each test builds its own engine and closes it at the end.
 */
package hms.async;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hms.Hms;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.Basin;
import hms.model.project.ComponentType;

import java.io.File;
import java.io.PrintWriter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectTasksTest
{
  @TempDir
  File dir;

  @Test
  void aCardDeckIsImportedThenTheProjectIsBackedUpRestoredCopiedAndRenamed() throws Exception
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    new Hms(true, true);
    ProjectManager manager = Hms.hmsEngine();
    assertEquals(0, new CreateProjectTask("Deck", dir.getPath(), "card deck", 0).call());
    // The deck goes into the project's folder, and the basin it imports takes its name, creek,
    // from the file.
    File deck = new File(dir, "Deck/creek.ihc");
    PrintWriter out = new PrintWriter(deck);
    // The cards describe one subbasin, SUB; after import it must be the basin's only subbasin.
    for (String card : new String[] { "ID  TEST", "IT    60 01JAN00    0000     120", "IO     5", "KK   SUB",
        "BA    10", "PB     5", "PC     0     0.5       1", "LU   0.5     0.1", "UC     2       3", "ZZ" })
      out.println(card);
    out.close();
    assertEquals(0, new HecImportTask(deck.getPath(), "", "", "", "").call());
    Project project = manager.project();
    assertEquals("[creek]", project.basinList().toString());
    Basin basin = project.basin();
    assertNotNull(basin.findElement("SUB"));
    assertEquals(1, basin.getElements(ComponentType.SUB_BASIN).size());

    assertEquals(0, new BackupProjectTask().call());
    // With the basin deleted the list is empty, so the restore below must be what brings creek
    // back.
    assertTrue(project.deleteBasin("creek", true) == 0 && project.basinList().isEmpty());
    assertEquals(0, new RestoreProjectTask().call());
    assertEquals("[creek]", manager.project().basinList().toString());

    ProjectCopyTask copy = new ProjectCopyTask("Deck", "Copy", dir.getPath());
    copy.setCopyOptions(true, false);
    assertEquals(0, copy.call());
    // The copy becomes the manager's current project.
    assertEquals("Copy", manager.project().name());
    assertEquals(0, new RenameProjectTask("Copy", "Renamed", "").call());
    assertEquals("Renamed", manager.project().name());
    assertEquals("[creek]", manager.project().basinList().toString());
    // After the rename, no project file under the old name is left in the Copy folder.
    assertFalse(new File(dir, "Copy/Copy.hms").exists());
    // A basin model file imports under the name given.
    assertEquals(0, new ImportTask(0, new File(dir, "Deck/creek.basin").getPath(), "Imported").call());
    assertEquals("[creek, Imported]", manager.project().basinList().toString());
    // The original Deck project stays known to the manager after the copy and the rename.
    assertNotNull(manager.findProject("Deck"));
    manager.close();
  }

  @Test
  void theProjectManagerDialogsOptionDeletesTheCurrentProjectAndItsFiles() throws Exception
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    new Hms(true, true);
    ProjectManager manager = Hms.hmsEngine();
    assertEquals(0, new CreateProjectTask("Gone", dir.getPath(), "to delete", 0).call());
    assertTrue(new File(dir, "Gone/Gone.hms").exists());
    // With these arguments DisplayOptions deletes the current project: afterwards the manager has
    // no project and the .hms file is gone.
    new DisplayOptions(true, false).run();
    assertEquals(null, manager.project());
    assertEquals(null, manager.findProject("Gone"));
    assertFalse(new File(dir, "Gone/Gone.hms").exists());
    manager.close();
  }
}
