/*
 * Starts the application's main window and checks that a second launch reuses it. It then creates
 * a project in a temporary folder through the create-project task and checks that the watershed
 * explorer tab pane shows three tabs before the window is closed. Empty invokeAndWait calls drain
 * the event queue, so that work posted by the launch, the project creation and the close has run
 * before each check.
 */
package hms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.gui.MainFrame2;
import hms.async.CreateProjectTask;

class HmsStartTest
{
  /**
   * Depth-first search for a JTabbedPane whose component name equals the given one; returns the
   * first found, or null.
   */
  private static JTabbedPane find(Container container, String name)
  {
    Component[] children = container.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof JTabbedPane && name.equals(children[i].getName())) {
        return (JTabbedPane) children[i];
      }
      if (children[i] instanceof Container) {
        JTabbedPane found = find((Container) children[i], name);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  void startOpensTheMainWindowWithTheExplorerTabs() throws Exception
  {
    assertTrue(Hms.launchInterface(false));
    MainFrame2 frame = Hms.hmsFrame();
    assertNotNull(frame);
    // A second launch keeps the window that is open.
    assertTrue(Hms.launchInterface(false));
    assertSame(frame, Hms.hmsFrame());
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
    assertTrue(frame.isVisible());
    assertNotNull(frame.getExplorer());

    // The folder's own name is used as the project name.
    File dir = Files.createTempDirectory("hmsstart").toFile();
    // The new-project dialog's task creates the project and makes it the current one.
    assertEquals(Integer.valueOf(0), new CreateProjectTask(dir.getName(), dir.getPath(), "", 0).execute());
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
    JTabbedPane tabs = find(frame.getContentPane(), "watershed_explorer");
    assertNotNull(tabs);
    // Three tabs are expected once a project is current.
    assertEquals(3, tabs.getTabCount());

    // The queue is drained after close(false) so disposal has happened before isDisplayable is
    // checked.
    frame.close(false);
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
    assertTrue(!frame.isDisplayable());
  }
}
