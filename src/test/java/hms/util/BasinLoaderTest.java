/*
 * Tests that a hand-written basin file is read back when the basin opens: element positions,
 * downstream, divert-to and auxiliary-flow links, and the schematic view and extent. It then
 * checks that a rename writes the same links back out. It also checks that deleting the shared
 * target sink removes both links without errors. A second test saves a source's sediment method
 * and reopens the basin. Both tests share one class-wide temporary folder and the settings
 * property set before either runs, and they use different project names so their files do not
 * collide.
 */
package hms.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hms.ErrorProcessor;
import hms.async.DeleteElementAction;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinElement2;
import hms.model.basin.Diversion;
import hms.model.basin.Source;
import hms.model.basin.SourceSedimentMethod;
import hms.model.project.ComponentType;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A basin file's element positions, links and map settings are read when the basin opens. */
class BasinLoaderTest
{
  @TempDir
  static File dir;

  @BeforeAll
  static void settingsInTheTestFolder()
  {
    // The system property is set once, before any ProjectManager is built, and it stays set for
    // the rest of the JVM run.
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
  }

  /**
   * Builds one element block in the file's keyword format: a header, indented Canvas X and Y
   * lines, an optional Downstream line, then End and a blank line. For example, ("Sink", "Sink 1",
   * 200, 800, null) gives "Sink: Sink 1", the two canvas lines, and "End:", with no Downstream
   * line.
   */
  private static String element(String kind, String name, int x, int y, String downstream)
  {
    return kind + ": " + name + "\n     Canvas X: " + x + "\n     Canvas Y: " + y + "\n"
        + (downstream == null ? "" : "     Downstream: " + downstream + "\n") + "End:\n\n";
  }

  @Test
  void positionsLinksAndTheSchematicComeBackWhenTheBasinOpens() throws Exception
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Placed", dir.getPath(), "");
    manager.addProject();
    assertNotNull(project.createNewBasin("Basin 1", "", false));
    // The basin is closed first so the file on disk can be overwritten and then read fresh by
    // openBasin.
    project.closeBasin(false, false);
    File file = new File(project.projectDirectory(), project.getBasinInfo("Basin 1").getFileName());
    assertTrue(file.isFile(), file.getPath());
    // The writer replaces the whole file the project created. The reservoir and diversion blocks
    // are written out in full because they carry the extra Auxiliary Flow To and Divert To keys
    // that element() cannot produce.
    try (FileWriter out = new FileWriter(file))
    {
      out.write("Basin: Basin 1\n     Unit System: English\nEnd:\n\n"
          + element("Subbasin", "Sub 1", 40, 30, "Junction 1")
          + element("Subbasin", "Sub 2", 400, 30, "Junction 1")
          + element("Junction", "Junction 1", 200, 200, "Reach 1")
          + element("Reach", "Reach 1", 200, 400, "Reservoir 1")
          + "Reservoir: Reservoir 1\n     Canvas X: 200\n     Canvas Y: 500\n"
          + "     Auxiliary Flow To: Sink 2\n     Downstream: Diversion 1\nEnd:\n\n"
          + "Diversion: Diversion 1\n     Canvas X: 200\n     Canvas Y: 600\n"
          + "     Divert To: Sink 2\n     Downstream: Sink 1\nEnd:\n\n"
          + element("Source", "Source 1", 500, 500, "Sink 1")
          + element("Sink", "Sink 1", 200, 800, null)
          + element("Sink", "Sink 2", 500, 800, null)
          + "Basin Schematic Properties:\n     Last View N: 900.0\n     Last View S: -100.0\n"
          + "     Last View W: -100.0\n     Last View E: 600.0\n     Extent Method: elements\n"
          + "     Map: Photo\n     Map File Name: maps/photo.xyz\n     Map Shown: Yes\nEnd:\n");
    }

    Basin basin = project.openBasin("Basin 1");
    assertNotNull(basin);
    // Nine is the number of element blocks written: two subbasins, a junction, a reach, a
    // reservoir, a diversion, a source and two sinks.
    assertEquals(9, basin.getElementList().size());
    BasinElement sub = basin.findComponent("Sub 1");
    // The integer 40 in the file comes back as the double 40.0.
    assertEquals(40.0, sub.getExtent().getCanvasX(), 1e-9);
    assertEquals(30.0, sub.getExtent().getCanvasY(), 1e-9);
    assertEquals(500.0, basin.findComponent("Source 1").getExtent().getCanvasY(), 1e-9);
    assertSame(basin.findComponent("Junction 1"), sub.getDownstreamElement());
    assertSame(basin.findComponent("Sink 1"), basin.findComponent("Source 1").getDownstreamElement());
    assertSame(basin.findComponent("Sink 2"), ((Diversion) basin.findComponent("Diversion 1")).getDivertTo());
    // The reservoir's Auxiliary Flow To target is reached through the BasinElement2 cast and
    // getLinkedElement.
    assertSame(basin.findComponent("Sink 2"), ((BasinElement2) basin.findComponent("Reservoir 1")).getLinkedElement());
    // The map's extent holds the elements, and the view is the one the file keeps.
    hms.model.data.ExtentBox box = basin.getExtent();
    // The elements span x from 40 to 500 and y from 30 to 800, so the box must reach at least that
    // far on every side.
    assertTrue(box.left <= 40.0 && box.right >= 500.0 && box.bottom <= 30.0 && box.top >= 800.0);
    // 900.0 is the Last View N value from the Basin Schematic Properties block.
    assertEquals(900.0, basin.getSchematic().getLastView().n, 1e-9);
    // A background file that is no map is left out, and the basin opens all the same.
    assertTrue(basin.getSchematic().getMapObjects().isEmpty());

    // Renaming writes the basin again with the positions it read.
    assertEquals(0, project.renameBasin("Basin 1", "Basin 2"));
    project.closeBasin(false, false);
    // The new file name is taken from the project's basin info for "Basin 2" rather than built by
    // hand.
    File renamed = new File(project.projectDirectory(), project.getBasinInfo("Basin 2").getFileName());
    String text = new String(Files.readAllBytes(renamed.toPath()));
    // Positions are written back as doubles, "40.0", not as the "40" typed into the original file.
    assertTrue(text.contains("Canvas X: 40.0") && text.contains("Canvas Y: 30.0"), text);
    assertTrue(text.contains("Divert To: Sink 2") && text.contains("Auxiliary Flow To: Sink 2"), text);

    // Deleting the element they link to, as the map's Delete does, drops both links to it.
    assertNotNull(project.openBasin("Basin 2"));
    // The message list is cleared so the check below sees only messages from the delete and the
    // save.
    ErrorProcessor.clearMessageList();
    // Sink 2 is the target of both Divert To and Auxiliary Flow To, so deleting it must clear both
    // links.
    DeleteElementAction delete = new DeleteElementAction("Sink 2");
    delete.setProject(project);
    // A return value of 0 from call() and from saveBasin() is taken as success.
    assertEquals(0, delete.call());
    assertEquals(0, project.saveBasin());
    text = new String(Files.readAllBytes(renamed.toPath()));
    assertFalse(text.contains("Divert To") || text.contains("Auxiliary Flow To"), text);
    assertFalse(ErrorProcessor.messageList().toString().contains("ERROR"), ErrorProcessor.messageList().toString());

    // A basin with a reservoir closes with its project.
    manager.closeProject();
  }

  @Test
  void aSourceWithASedimentMethodOpensAgainAfterItsBasinIsSaved()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Sourced", dir.getPath(), "");
    manager.addProject();
    Basin basin = project.createNewBasin("Basin 1", "", false);
    // Sediment is switched on for the basin before the source is given its sediment method.
    basin.setSedimentEnabled(true);
    ((Source) basin.addComponent("Source 1", ComponentType.SOURCE)).setSedimentMethod(SourceSedimentMethod.ANNUAL_LOAD);
    assertEquals(0, project.saveBasin());
    project.closeBasin(false, false);

    // The method is saved by its label ("Annual Load"), and read back by it.
    assertNotNull(project.openBasin("Basin 1").findComponent("Source 1"));
    manager.closeProject();
  }
}
