package hms.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.map.MapMouseAdapter;

import hms.Hms;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinElement3;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The basin map's junction and downstream-connection tools add and link elements in the basin model. */
class BasinMapToolsTest
{
  @TempDir
  static File dir;

  @BeforeAll
  static void settingsInTheTestFolder()
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
  }

  private static MouseEvent click(BasinMapFrame frame, int id, int x, int y)
  {
    return new MouseEvent(frame.getMapPanel().viewport(), id, System.currentTimeMillis(), 0, x, y, 1,
        false, MouseEvent.BUTTON1);
  }

  /** Releases the junction tool at (x, y) and presses Create in the dialog it opens. */
  private static void placeJunction(MapMouseAdapter tool, BasinMapFrame frame, int x, int y) throws Exception
  {
    SwingUtilities.invokeLater(() -> tool.mouseReleased(click(frame, MouseEvent.MOUSE_RELEASED, x, y)));
    ComponentDialog dialog = null;
    for (int i = 0; i < 200 && dialog == null; i++)
    {
      Thread.sleep(50);
      for (Window w : Window.getWindows())
        if (w instanceof ComponentDialog && w.isShowing())
          dialog = (ComponentDialog) w;
    }
    assertNotNull(dialog, "the junction tool opens its dialog");
    ComponentDialog shown = dialog;
    SwingUtilities.invokeAndWait(() -> shown.getRootPane().getDefaultButton().doClick());
    SwingUtilities.invokeAndWait(() -> { });
  }

  @Test
  void junctionsPlacedWithTheMapToolAreLinkedWithTheConnectionTool() throws Exception
  {
    // The engine the map canvas reads its settings from, as a host program builds it.
    new Hms(true, true);
    ProjectManager manager = Hms.hmsEngine();
    Project project = manager.createProject("Maps", dir.getPath(), "");
    assertNotNull(project);
    assertEquals(0, manager.addProject());
    assertNotNull(project.createNewBasin("Castro 1", "", false));
    Basin basin = project.openBasin("Castro 1");
    assertNotNull(basin);
    assertSame(basin, project.basin());
    JFrame[] window = new JFrame[1];
    BasinMapFrame[] map = new BasinMapFrame[1];
    try
    {
      SwingUtilities.invokeAndWait(() -> {
        window[0] = new JFrame("desktop");
        JDesktopPane desktop = new JDesktopPane();
        window[0].setContentPane(desktop);
        window[0].setSize(900, 700);
        window[0].setVisible(true);
        map[0] = new BasinMapFrame(desktop, basin);
        desktop.add(map[0]);
        map[0].setVisible(true);
      });
      BasinMapFrame frame = map[0];
      MapMouseAdapter[] tool = new MapMouseAdapter[1];
      SwingUtilities.invokeAndWait(() -> {
        assertTrue(frame.getMapPanel().setMouseAdapter(JunctionMouseAdapter.class.getName()));
        tool[0] = frame.getMapPanel().getMapMouseAdapter();
      });
      assertTrue(tool[0] instanceof JunctionMouseAdapter);
      placeJunction(tool[0], frame, 100, 100);
      placeJunction(tool[0], frame, 250, 220);
      assertEquals(2, basin.getElementList().size());
      BasinElement3 upstream = (BasinElement3) basin.getElementList().get(0);
      BasinElement3 downstream = (BasinElement3) basin.getElementList().get(1);

      SwingUtilities.invokeAndWait(() -> {
        assertTrue(frame.getMapPanel().setMouseAdapter(DownstreamConnectionMouseAdapter.class.getName()));
        DownstreamConnectionMouseAdapter connect =
            (DownstreamConnectionMouseAdapter) frame.getMapPanel().getMapMouseAdapter();
        connect.setSelectedElement(upstream);
        connect.mouseClicked(click(frame, MouseEvent.MOUSE_CLICKED, 250, 220));
      });
      assertNotNull(upstream.getDownstreamLink());
      assertSame(downstream, upstream.getDownstreamLink().getDownstream());
    }
    finally
    {
      SwingUtilities.invokeAndWait(() -> {
        if (map[0] != null)
          map[0].disposeResources();
        if (window[0] != null)
          window[0].dispose();
      });
      manager.closeProject();
    }
  }
}
