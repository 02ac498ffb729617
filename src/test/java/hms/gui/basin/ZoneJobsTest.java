/*
 * Drives the main window as a user would to manage a zone configuration's zones. It opens Zone
 * Configurations from the Parameters menu, then the Zones dialog, and creates, renames, describes
 * and deletes zones by pressing buttons found by their resource text. Clicks go through
 * invokeLater so a modal dialog can open without blocking the test thread, which then polls for
 * the window with showing and waits with sync. Saved basin files and a reopened project show what
 * was kept. The finally block restores the confirm setting and disposes every window.
 */
package hms.gui.basin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import hms.Hms;
import hms.ResourceLoader;
import hms.async.CreateProjectTask;
import hms.async.OpenProjectTask;
import hms.async.SaveProjectTask;
import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.ViewSettings;
import hms.model.basin.Basin;
import hms.model.basin.Zone;
import hms.model.basin.ZoneSet;
import hms.model.project.ComponentType;

/** A zone configuration's zones as a user adds, renames and deletes them: Parameters > Zone Configurations > Zones... */
class ZoneJobsTest
{
  @TempDir
  File dir;

  /**
   * Four rounds of a 150 ms sleep followed by an empty invokeAndWait, about 600 ms in all, so that
   * work posted from background threads reaches the event queue and runs.
   */
  private static void sync() throws Exception
  {
    for (int i = 0; i < 4; i++) {
      Thread.sleep(150);
      SwingUtilities.invokeAndWait(() -> { });
    }
  }

  /** The first component of the kind under c (menus included) that the test accepts. */
  private static <T> T find(Component c, Class<T> kind, java.util.function.Predicate<T> test)
  {
    if (kind.isInstance(c) && test.test(kind.cast(c))) {
      return kind.cast(c);
    }
    // A menu keeps its items in a popup rather than as children, so a JMenu is searched through
    // getMenuComponents; a plain component has no children.
    Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
        : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
    for (Component child : children) {
      T found = find(child, kind, test);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  private static void press(Container c, String text)
  {
    // The button is matched by its shown text, so the resource strings passed in must equal the
    // labels exactly.
    AbstractButton button = find(c, AbstractButton.class, b -> text.equals(b.getText()));
    // Clicked later on the event thread, so a modal dialog the click opens does not block the
    // caller.
    SwingUtilities.invokeLater(() -> button.doClick());
  }

  private static <T extends Window> T showing(Class<T> kind) throws Exception
  {
    // Polls up to 30 times at 100 ms, about 3 seconds, and returns null if no such window shows. A
    // JDialog counts only if it holds a JOptionPane, so other showing dialogs are not taken for a
    // question.
    for (int i = 0; i < 30; i++) {
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && kind.isInstance(w) && (kind != JDialog.class || find(w, JOptionPane.class, p -> true) != null)) {
          return kind.cast(w);
        }
      }
      Thread.sleep(100);
    }
    return null;
  }

  /** Selects the zone and presses Delete; answers the question, if one shows, by the button and returns it. */
  private static String delete(JList zones, String zone, String answer) throws Exception
  {
    // The selection is made on the event thread and finished before Delete is pressed.
    SwingUtilities.invokeAndWait(() -> zones.setSelectedValue(zone, true));
    press(SwingUtilities.getWindowAncestor(zones), ResourceLoader.getString("ZoneConfigZonesMD_Delete"));
    // When no question shows, this wait runs its full 3 seconds and the method returns null.
    JDialog question = showing(JDialog.class);
    if (question == null) {
      return null;
    }
    String asked = String.valueOf(find(question, JOptionPane.class, p -> true).getMessage());
    // answer is a UIManager key such as "OptionPane.okButtonText"; the button showing that key's
    // text is pressed.
    press(question, UIManager.getString(answer));
    sync();
    return asked;
  }

  private static String zoneNames(ZoneSet regions) throws Exception
  {
    // The pause lets a deletion from a pressed button reach the model before the names are read;
    // sorting makes the result independent of zone order.
    Thread.sleep(500);
    List<String> names = new ArrayList<String>();
    for (Object zone : regions.getZones()) {
      names.add(((Zone) zone).getName());
    }
    java.util.Collections.sort(names);
    return names.toString();
  }

  @Test
  void aZoneAddedRenamedOrDescribedIsSavedAndItsDeleteAsksOnlyWhenConfirmBeforeDeleteIsOn() throws Exception
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    new Hms(true, true);
    assertTrue(Hms.launchInterface(false));
    sync();
    assertEquals(Integer.valueOf(0), new CreateProjectTask("Zones", dir.getPath(), "", 0).execute());
    sync();
    Project project = Hms.hmsEngine().project();
    OneSubbasinProject.addRun(project);
    Basin basin = project.basin();
    // North, South and East are made in the model and saved before any dialog opens.
    assertTrue(basin.addConfiguration("Regions", "", ComponentType.SUB_BASIN));
    ZoneSet regions = basin.getConfiguration("Regions");
    regions.createZone("North", "");
    regions.createZone("South", "");
    regions.createZone("East", "");
    project.saveAll();
    ViewSettings settings = Hms.hmsEngine().programSettings();
    try {
      // Parameters > Zone Configurations..., Regions > Zones...
      AbstractButton item = find(Hms.hmsFrame().getRootPane(), AbstractButton.class, i -> "zoneConfigItem".equals(i.getName()));
      SwingUtilities.invokeLater(() -> item.doClick());
      // showing gives null if the dialog never opens, which assertNotNull then reports.
      BasinChartDialog configurations = showing(BasinChartDialog.class);
      assertNotNull(configurations);
      press(configurations, ResourceLoader.getString("ZoneConfigMD_Zones"));
      ZoneListDialog dialog = showing(ZoneListDialog.class);
      assertNotNull(dialog);
      sync();
      JList zones = find(dialog, JList.class, l -> true);

      // New West and East renamed Eastern through their dialogs: the basin is written with them.
      press(dialog, ResourceLoader.getString("ZoneConfigZonesMD_New"));
      app.gui.NewZoneDialog create = showing(app.gui.NewZoneDialog.class);
      sync();
      // The new zone dialog proposes "Zone 1", so its field is found by that text and set to West.
      SwingUtilities.invokeAndWait(() -> find(create, javax.swing.JTextField.class, f -> "Zone 1".equals(f.getText())).setText("West"));
      press(create, ResourceLoader.getString("NewZone_Create"));
      sync();
      SwingUtilities.invokeAndWait(() -> zones.setSelectedValue("East", true));
      press(dialog, ResourceLoader.getString("ZoneConfigZonesMD_Rename"));
      Window rename = showing(app.gui.RenameZoneDialog.class);
      sync();
      // The rename dialog's field starts with the selected zone's name, East.
      SwingUtilities.invokeAndWait(() -> find(rename, javax.swing.JTextField.class, f -> "East".equals(f.getText())).setText("Eastern"));
      press(rename, ResourceLoader.getString("RenameZone_Rename"));
      sync();
      assertEquals(Integer.valueOf(0), new SaveProjectTask(project).call());
      // Reads back the basin file the save wrote in the project folder.
      String written = new String(java.nio.file.Files.readAllBytes(new File(project.projectDirectory(), basin.getFileName()).toPath()));
      assertTrue(written.contains("West") && written.contains("Eastern"), written);
      // Then West's description typed in its Description dialog, OK, and saved.
      SwingUtilities.invokeAndWait(() -> zones.setSelectedValue("West", true));
      press(dialog, ResourceLoader.getString("ZoneConfigZonesMD_Description"));
      Window describe = showing(app.gui.GageDescriptionDialog.class);
      sync();
      SwingUtilities.invokeAndWait(() -> find(describe, javax.swing.JTextArea.class, a -> true).setText("the western hills"));
      press(describe, ResourceLoader.getString("DescEditor_OK"));
      sync();
      assertEquals(Integer.valueOf(0), new SaveProjectTask(project).call());
      written = new String(java.nio.file.Files.readAllBytes(new File(project.projectDirectory(), basin.getFileName()).toPath()));
      assertTrue(written.contains("the western hills"), written);

      // Confirm before delete on (the default): asked; Cancel keeps South, OK deletes it.
      assertTrue(settings.isConfirmBeforeDelete());
      // Cancel keeps South, as the names that follow show.
      assertEquals("Delete the zone \"South\"?", delete(zones, "South", "OptionPane.cancelButtonText"));
      assertEquals("[Eastern, North, South, West]", zoneNames(regions));
      assertEquals("Delete the zone \"South\"?", delete(zones, "South", "OptionPane.okButtonText"));
      assertEquals("[Eastern, North, West]", zoneNames(regions));

      // Off, as Tools > Options sets it: nothing asked.
      settings.setBoolean("Confirm Delete", false);
      assertNull(delete(zones, "North", null));
      assertEquals("[Eastern, West]", zoneNames(regions));

      // File > Save Project, Close Project and Open: both stay gone.
      assertEquals(Integer.valueOf(0), new SaveProjectTask(project).call());
      File file = new File(project.projectFileName());
      // The project is closed and opened again from its file, so the names below come from the
      // reopened basin.
      Hms.hmsEngine().closeProject();
      sync();
      assertEquals(Integer.valueOf(0), new OpenProjectTask(file, new HashMap()).compute());
      sync();
      assertEquals("[Eastern, West]", zoneNames(Hms.hmsEngine().project().basin().getConfiguration("Regions")));

      // Still off: the configuration's own Delete, in Zone Configurations..., asks nothing either.
      SwingUtilities.invokeAndWait(() -> { configurations.dispose(); dialog.dispose(); });
      SwingUtilities.invokeLater(() -> item.doClick());
      BasinChartDialog reopened = showing(BasinChartDialog.class);
      sync();
      SwingUtilities.invokeAndWait(() -> find(reopened, JList.class, l -> true).setSelectedValue("Regions", true));
      press(reopened, ResourceLoader.getString("ZoneConfigZonesMD_Delete"));
      // The null from showing means no question appeared within its 3 seconds, and the
      // configuration is gone at once.
      assertNull(showing(JDialog.class));
      assertNull(Hms.hmsEngine().project().basin().getConfiguration("Regions"));
    } finally {
      // Puts the default back even when an assertion fails, so later tests find confirm before
      // delete on.
      settings.setBoolean("Confirm Delete", true);
      Hms.hmsFrame().close(false);
      sync();
      // Disposes any window still open.
      for (Window w : Window.getWindows()) {
        w.dispose();
      }
    }
  }
}
