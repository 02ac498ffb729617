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
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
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

  /** Whether the map shows a dark pixel near the middle of the line between two points. */
  private static boolean lineBetween(BasinMapFrame frame, int x1, int y1, int x2, int y2) throws Exception
  {
    java.awt.Component view = frame.getMapPanel().viewport();
    java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(view.getWidth(), view.getHeight(),
        java.awt.image.BufferedImage.TYPE_INT_RGB);
    SwingUtilities.invokeAndWait(() -> view.paint(image.getGraphics()));
    for (int dx = -2; dx <= 2; dx++)
      for (int dy = -2; dy <= 2; dy++)
        if ((image.getRGB((x1 + x2) / 2 + dx, (y1 + y2) / 2 + dy) & 0xFF) < 100)
          return true;
    return false;
  }

  private JFrame window;
  private BasinMapFrame frame;

  /** A project with one open basin model, in the engine a host program builds. */
  private static Project openProject(String name)
  {
    // The engine the map canvas reads its settings from, as a host program builds it.
    new Hms(true, true);
    ProjectManager manager = Hms.hmsEngine();
    Project project = manager.createProject(name, dir.getPath(), "");
    assertNotNull(project);
    assertEquals(0, manager.addProject());
    assertNotNull(project.createNewBasin("Castro 1", "", false));
    Basin basin = project.openBasin("Castro 1");
    assertNotNull(basin);
    assertSame(basin, project.basin());
    return project;
  }

  /** Shows the basin's map frame in a desktop window and hands its mouse to the tool. */
  private MapMouseAdapter openMap(Basin basin, Class tool) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      window = new JFrame("desktop");
      JDesktopPane desktop = new JDesktopPane();
      window.setContentPane(desktop);
      window.setSize(900, 700);
      window.setVisible(true);
      frame = new BasinMapFrame(desktop, basin);
      desktop.add(frame);
      frame.setVisible(true);
    });
    return useTool(tool);
  }

  private MapMouseAdapter useTool(Class tool) throws Exception
  {
    MapMouseAdapter[] adapter = new MapMouseAdapter[1];
    SwingUtilities.invokeAndWait(() -> {
      assertTrue(frame.getMapPanel().setMouseAdapter(tool.getName()));
      adapter[0] = frame.getMapPanel().getMapMouseAdapter();
    });
    assertTrue(tool.isInstance(adapter[0]));
    return adapter[0];
  }

  /** Right-clicks the map at (x, y) with the selection tool and picks the popup's item of that command. */
  private void popupItem(int x, int y, String command) throws Exception
  {
    MapMouseAdapter selection = useTool(SelectionMouseAdapter.class);
    SwingUtilities.invokeAndWait(() -> selection.mousePressed(new MouseEvent(frame.getMapPanel().viewport(),
        MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1, true, MouseEvent.BUTTON3)));
    JMenuItem[] item = new JMenuItem[1];
    SwingUtilities.invokeAndWait(() -> {
      for (javax.swing.MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath())
        if (e instanceof JPopupMenu)
          for (java.awt.Component c : ((JPopupMenu) e).getComponents())
            if (c instanceof JMenuItem && command.equals(((JMenuItem) c).getActionCommand()))
              item[0] = (JMenuItem) c;
      MenuSelectionManager.defaultManager().clearSelectedPath();
    });
    assertNotNull(item[0], command);
    assertTrue(item[0].isEnabled(), command);
    SwingUtilities.invokeAndWait(() -> item[0].doClick());
  }

  private static void waitFor(java.util.function.BooleanSupplier condition) throws Exception
  {
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
      Thread.sleep(50);
    assertTrue(condition.getAsBoolean());
  }

  private void close() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      if (frame != null)
        frame.disposeResources();
      if (window != null)
        window.dispose();
    });
    Hms.hmsEngine().closeProject();
  }

  /** Saves the basin, opens it again and finds each element in its place, linked as before. */
  private static void assertComesBackWhenReopened(Project project)
  {
    java.util.List<String> before = new java.util.ArrayList<>();
    for (Object each : project.basin().getElementList())
      before.add(describe((BasinElement3) each));
    assertEquals(0, project.saveBasin());
    project.closeBasin(false, false);
    java.util.List<String> after = new java.util.ArrayList<>();
    for (Object each : project.openBasin("Castro 1").getElementList())
      after.add(describe((BasinElement3) each));
    assertEquals(before, after);
  }

  private static String describe(BasinElement3 e)
  {
    return e.getName() + " " + e.getExtent().getCanvasX() + " " + e.getExtent().getCanvasY() + " "
        + (e.getDownstreamElement() == null ? "" : e.getDownstreamElement().getName());
  }

  /** Opens the basin's map and places two junctions with the junction tool. */
  private Basin mapWithTwoJunctions(Project project) throws Exception
  {
    Basin basin = project.basin();
    MapMouseAdapter tool = openMap(basin, JunctionMouseAdapter.class);
    placeJunction(tool, frame, 100, 100);
    placeJunction(tool, frame, 250, 220);
    assertEquals(2, basin.getElementList().size());
    return basin;
  }

  @Test
  void junctionsPlacedWithTheMapToolAreLinkedWithTheConnectionTool() throws Exception
  {
    Project project = openProject("Maps");
    try
    {
      Basin basin = mapWithTwoJunctions(project);
      BasinElement3 upstream = (BasinElement3) basin.getElementList().get(0);
      BasinElement3 downstream = (BasinElement3) basin.getElementList().get(1);

      DownstreamConnectionMouseAdapter connect =
          (DownstreamConnectionMouseAdapter) useTool(DownstreamConnectionMouseAdapter.class);
      SwingUtilities.invokeAndWait(() -> {
        connect.setSelectedElement(upstream);
        connect.mouseClicked(click(frame, MouseEvent.MOUSE_CLICKED, 250, 220));
      });
      assertNotNull(upstream.getDownstreamLink());
      assertSame(downstream, upstream.getDownstreamLink().getDownstream());
      assertTrue(lineBetween(frame, 100, 100, 250, 220), "the map draws the connection");

      // Saved, the junctions come back where they were placed, still linked.
      assertComesBackWhenReopened(project);
    }
    finally
    {
      close();
    }
  }

  @Test
  void anElementDraggedWithTheSelectionToolIsSavedWhereItWasDropped() throws Exception
  {
    Project project = openProject("Drag");
    try
    {
      Basin basin = mapWithTwoJunctions(project);
      BasinElement3 one = (BasinElement3) basin.getElementList().get(0);
      MapMouseAdapter selection = useTool(SelectionMouseAdapter.class);
      // Each mouse event is its own event, as the user's hand gives them.
      SwingUtilities.invokeAndWait(() -> selection.mousePressed(drag(MouseEvent.MOUSE_PRESSED, 100, 100)));
      SwingUtilities.invokeAndWait(() -> selection.mouseDragged(drag(MouseEvent.MOUSE_DRAGGED, 120, 80)));
      SwingUtilities.invokeAndWait(() -> selection.mouseDragged(drag(MouseEvent.MOUSE_DRAGGED, 140, 60)));
      SwingUtilities.invokeAndWait(() -> selection.mouseReleased(drag(MouseEvent.MOUSE_RELEASED, 140, 60)));
      waitFor(() -> Math.abs(one.getExtent().getCanvasX() - frame.getMapPanel().scale().x2e(140)) < 2);
      assertEquals(frame.getMapPanel().scale().y2n(60), one.getExtent().getCanvasY(), 2);
      assertComesBackWhenReopened(project);
    }
    finally
    {
      close();
    }
  }

  private MouseEvent drag(int id, int x, int y)
  {
    return new MouseEvent(frame.getMapPanel().viewport(), id, System.currentTimeMillis(),
        id == MouseEvent.MOUSE_RELEASED ? 0 : MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
  }

  @Test
  void elementsCutCopiedPastedAndDeletedWithThePopupAreSavedInTheirPlaces() throws Exception
  {
    Project project = openProject("Popup");
    try
    {
      Basin basin = mapWithTwoJunctions(project);
      BasinElement3 one = (BasinElement3) basin.getElementList().get(0);

      popupItem(100, 100, "copy_elements");
      waitFor(() -> project.countElementClipboard() == 1);
      // The element's own menu pastes the copy where it was opened.
      double x = frame.getMapPanel().scale().x2e(250);
      popupItem(250, 220, "paste_elements");
      assertEquals(3, basin.getElementList().size());
      BasinElement3 pasted = (BasinElement3) basin.getElementList().get(2);
      assertEquals(x, pasted.getExtent().getCanvasX(), 1e-6);

      popupItem(100, 100, "cut_elements");
      waitFor(() -> basin.findComponent(one.getName()) == null);
      // The map's own menu pastes the cut element on an empty spot.
      popupItem(400, 300, "paste_elements");
      assertEquals(3, basin.getElementList().size());
      BasinElement3 moved = (BasinElement3) basin.getElementList().get(2);
      popupItem(250, 220, "delete_elements");
      waitFor(() -> basin.getElementList().size() == 2);

      assertTrue(basin.getElementList().contains(moved));
      assertComesBackWhenReopened(project);
    }
    finally
    {
      close();
    }
  }
}
