/*
 * Drives the basin map in two ways. Tests built on openProject place a BasinMapFrame in a plain
 * JFrame desktop and hand synthetic MouseEvents straight to the map's mouse adapters on the event
 * thread. Tests built on openFromExplorer launch the main window, open the map by selecting the
 * basin in the explorer tree, and use java.awt.Robot for real clicks, keys and screen captures.
 * The window and frame fields carry the open map between helpers, and close() branches on whether
 * window was set. Results are checked in the basin's element list, in canvas coordinates converted
 * through the map's scale, in the saved basin file and in painted pixels.
 */
package hms.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.map.MapMouseAdapter;

import hms.Hms;
import hms.async.CreateProjectTask;
import hms.async.SaveProjectTask;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinExtent;
import hms.model.data.DataManager;

import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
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
    // Set once before any engine or main window is built, so all of them read the settings folder
    // inside the temporary directory.
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
  }

  /**
   * The event is never posted. It is passed directly to adapter methods, with no modifiers, one
   * click and button 1, in viewport pixel coordinates.
   */
  private static MouseEvent click(BasinMapFrame frame, int id, int x, int y)
  {
    return new MouseEvent(frame.getMapPanel().viewport(), id, System.currentTimeMillis(), 0, x, y, 1,
        false, MouseEvent.BUTTON1);
  }

  /** Releases the junction (or reach) tool at (x, y) and presses Create in the dialog it opens. */
  private static void placeJunction(MapMouseAdapter tool, BasinMapFrame frame, int x, int y) throws Exception
  {
    // Queued rather than waited on, so the test thread stays free to find and press the dialog
    // that the release opens.
    SwingUtilities.invokeLater(() -> tool.mouseReleased(click(frame, MouseEvent.MOUSE_RELEASED, x, y)));
    ComponentDialog dialog = null;
    // Polls up to 200 times 50 ms, about ten seconds, keeping the last showing ComponentDialog it
    // sees.
    for (int i = 0; i < 200 && dialog == null; i++)
    {
      Thread.sleep(50);
      for (Window w : Window.getWindows())
        if (w instanceof ComponentDialog && w.isShowing())
          dialog = (ComponentDialog) w;
    }
    assertNotNull(dialog, "the junction tool opens its dialog");
    ComponentDialog shown = dialog;
    // The dialog's default button is clicked on the event thread.
    SwingUtilities.invokeAndWait(() -> shown.getRootPane().getDefaultButton().doClick());
    // An empty task waits out everything queued before it, so the new element is in the basin
    // before the caller counts elements.
    SwingUtilities.invokeAndWait(() -> { });
  }

  /** Whether the map shows a dark pixel near the middle of the line between two points. */
  private static boolean lineBetween(BasinMapFrame frame, int x1, int y1, int x2, int y2) throws Exception
  {
    java.awt.Component view = frame.getMapPanel().viewport();
    // The map is painted into an off-screen RGB image of the viewport's size, so this check works
    // without reading the screen.
    java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(view.getWidth(), view.getHeight(),
        java.awt.image.BufferedImage.TYPE_INT_RGB);
    SwingUtilities.invokeAndWait(() -> view.paint(image.getGraphics()));
    // Scans a 5 by 5 block around the midpoint and tests the blue byte below 100. For (100,100) to
    // (250,220) the block spans x 173 to 177 and y 158 to 162.
    for (int dx = -2; dx <= 2; dx++)
      for (int dy = -2; dy <= 2; dy++)
        if ((image.getRGB((x1 + x2) / 2 + dx, (y1 + y2) / 2 + dy) & 0xFF) < 100)
          return true;
    return false;
  }

  /**
   * Set only by openMap; it stays null in tests that use the main window, and close() relies on
   * that.
   */
  private JFrame window;
  /**
   * Set by openMap or openFromExplorer and read by every helper that converts pixels or clicks the
   * map.
   */
  private BasinMapFrame frame;

  /** A project with one open basin model, in the engine a host program builds. */
  private static Project openProject(String name)
  {
    // The engine the map canvas reads its settings from, as a host program builds it.
    new Hms(true, true);
    // The manager comes from Hms.hmsEngine after construction, the same one close() later closes
    // the project on.
    ProjectManager manager = Hms.hmsEngine();
    Project project = manager.createProject(name, dir.getPath(), "");
    assertNotNull(project);
    assertEquals(0, manager.addProject());
    assertNotNull(project.createNewBasin("Castro 1", "", false));
    Basin basin = project.openBasin("Castro 1");
    assertNotNull(basin);
    // Opening the basin must make it the project's current basin, which mapWithTwoJunctions reads
    // back.
    assertSame(basin, project.basin());
    return project;
  }

  /** Shows the basin's map frame in a desktop window and hands its mouse to the tool. */
  private MapMouseAdapter openMap(Basin basin, Class tool) throws Exception
  {
    // All frame construction happens on the event thread; the window and frame fields are assigned
    // inside the task.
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
    // Shown, the frame sizes its map in an event of its own. Laid out after that, as the program's main window does,
    // so the map's scale holds still under the tools' clicks.
    SwingUtilities.invokeAndWait(() -> window.validate());
    return useTool(tool);
  }

  private MapMouseAdapter useTool(Class tool) throws Exception
  {
    // A one-element array lets the lambda hand the adapter back out of invokeAndWait.
    MapMouseAdapter[] adapter = new MapMouseAdapter[1];
    SwingUtilities.invokeAndWait(() -> {
      // The tool is chosen by class name, and a false return means the map panel did not accept
      // it.
      assertTrue(frame.getMapPanel().setMouseAdapter(tool.getName()));
      adapter[0] = frame.getMapPanel().getMapMouseAdapter();
    });
    // Confirms that the adapter now installed is of the class requested, so the caller's cast
    // holds.
    assertTrue(tool.isInstance(adapter[0]));
    return adapter[0];
  }

  /** Right-clicks the map at (x, y) with the selection tool and picks the popup's item of that command. */
  private void popupItem(int x, int y, String command) throws Exception
  {
    // Switches the map to the selection tool, replacing whichever tool was active.
    MapMouseAdapter selection = useTool(SelectionMouseAdapter.class);
    // A button-3 press with the popup-trigger flag set, delivered straight to the adapter so that
    // it shows its popup.
    SwingUtilities.invokeAndWait(() -> selection.mousePressed(new MouseEvent(frame.getMapPanel().viewport(),
        MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1, true, MouseEvent.BUTTON3)));
    JMenuItem[] item = new JMenuItem[1];
    SwingUtilities.invokeAndWait(() -> {
      // Searches the popups on the current menu selection path for an item with the given action
      // command, then clears the path so the popup is gone before the item is clicked.
      for (javax.swing.MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath())
        if (e instanceof JPopupMenu)
          for (java.awt.Component c : ((JPopupMenu) e).getComponents())
            if (c instanceof JMenuItem && command.equals(((JMenuItem) c).getActionCommand()))
              item[0] = (JMenuItem) c;
      MenuSelectionManager.defaultManager().clearSelectedPath();
    });
    // Fails naming the command when the popup lacks the item, and again when the item is disabled.
    assertNotNull(item[0], command);
    assertTrue(item[0].isEnabled(), command);
    SwingUtilities.invokeAndWait(() -> item[0].doClick());
  }

  private static void waitFor(java.util.function.BooleanSupplier condition) throws Exception
  {
    // Polls up to 100 times 50 ms, about five seconds, and then asserts once more, so a condition
    // still false fails the test.
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
      Thread.sleep(50);
    assertTrue(condition.getAsBoolean());
  }

  private void close() throws Exception
  {
    // With no window, the test used the main window, so that is closed. Otherwise the map frame's
    // resources are released before its desktop window is disposed.
    SwingUtilities.invokeAndWait(() -> {
      if (window == null)
        Hms.hmsFrame().close(false);
      else if (frame != null)
        frame.disposeResources();
      if (window != null)
        window.dispose();
    });
    // Lets events raised by the closing run before the project is closed.
    SwingUtilities.invokeAndWait(() -> { });
    // Closes the engine's project in both cases, so the next test can open its own.
    Hms.hmsEngine().closeProject();
  }

  /** The program's main window with a new project; its basin's map is opened from the explorer's basin node. */
  private Project openFromExplorer(String name) throws Exception
  {
    // The main window is launched and the project created through CreateProjectTask run directly
    // on this thread, with result 0.
    assertTrue(Hms.launchInterface(false));
    waitFor(() -> Hms.hmsFrame().isShowing());
    assertEquals(Integer.valueOf(0), new CreateProjectTask(name, dir.getPath(), "", 0).execute());
    Project project = DataManager.getProject();
    assertNotNull(project.createNewBasin("Castro 1", "", false));
    JTree tree = Hms.hmsFrame().getExplorer().getTree(0);
    SwingUtilities.invokeAndWait(() -> {
      // getRowCount is read on each pass, so rows revealed by expanding are expanded in turn and
      // the basin node becomes reachable.
      for (int i = 0; i < tree.getRowCount(); i++)
        tree.expandRow(i);
      // Selecting the basin node is what opens its map. The next line waits until the map control
      // reports it as active.
      tree.setSelectionPath(tree.getNextMatch("Castro 1", 0, javax.swing.text.Position.Bias.Forward));
    });
    waitFor(() -> Hms.hmsFrame().getMapControl().getActiveMap() != null);
    frame = Hms.hmsFrame().getMapControl().getActiveMap();
    // Brings the main window forward so Robot clicks and screen captures land on it.
    SwingUtilities.invokeAndWait(() -> Hms.hmsFrame().toFront());
    return project;
  }

  /** A real click of the mouse button at (x, y) of the map. */
  private void robotClick(java.awt.Component c, int x, int y, int button) throws Exception
  {
    // Converts the component's pixel (x, y) into screen coordinates for the Robot.
    Point p = c.getLocationOnScreen();
    Robot robot = new Robot();
    robot.mouseMove(p.x + x, p.y + y);
    // getMaskForButton turns BUTTON1 or BUTTON3 into the mask the Robot presses.
    robot.mousePress(InputEvent.getMaskForButton(button));
    robot.mouseRelease(InputEvent.getMaskForButton(button));
    // Until the click, and the focus it gives, have come through the display and the event queue.
    robot.waitForIdle();
  }

  /** A real press of the key, as the focused window takes it. */
  private static void press(int key) throws Exception
  {
    Robot robot = new Robot();
    robot.keyPress(key);
    robot.keyRelease(key);
    // Gives the key time to pass through the display, then drains the event queue, so its effects
    // are in place when the caller checks.
    Thread.sleep(300);
    SwingUtilities.invokeAndWait(() -> { });
  }

  /** Right-clicks the map at (x, y) and clicks the item of that command in the popup shown. */
  private void robotPopupItem(int x, int y, String command) throws Exception
  {
    // A real right-click, so the popup appears through the normal event path, which the explorer
    // sees too.
    robotClick(frame.getMapPanel().viewport(), x, y, MouseEvent.BUTTON3);
    JMenuItem[] item = new JMenuItem[1];
    // The real popup appears asynchronously, so the search repeats until the item is found and on
    // screen.
    waitFor(() -> {
      for (javax.swing.MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath())
        if (e instanceof JPopupMenu)
          for (java.awt.Component c : ((JPopupMenu) e).getComponents())
            if (c instanceof JMenuItem && command.equals(((JMenuItem) c).getActionCommand()))
              item[0] = (JMenuItem) c;
      return item[0] != null && item[0].isShowing();
    });
    // Clicks 10 pixels in from the item's left edge, at half its height, so the click lands inside
    // it.
    robotClick(item[0], 10, item[0].getHeight() / 2, MouseEvent.BUTTON1);
  }

  /** Whether the screen shows anything but the map's white background around (x, y) of the map. */
  private boolean shown(int x, int y)
  {
    // Reads the screen itself, not a painted image, so the map must be visible and on top.
    Point p = frame.getMapPanel().viewport().getLocationOnScreen();
    try
    {
      java.awt.image.BufferedImage image = new Robot().createScreenCapture(new java.awt.Rectangle(p.x + x - 2, p.y + y - 2, 5, 5));
      // Walks the 25 captured pixels of a 5 by 5 square; any pixel not pure white counts as drawn.
      for (int i = 0; i < 25; i++)
        if ((image.getRGB(i % 5, i / 5) & 0xFFFFFF) != 0xFFFFFF)
          return true;
      return false;
    }
    catch (java.awt.AWTException e)
    {
      // Wraps the checked AWTException so the method can serve inside a BooleanSupplier.
      throw new IllegalStateException(e);
    }
  }

  /** Saves the basin, opens it again and finds each element in its place, linked as before. */
  private static void assertComesBackWhenReopened(Project project)
  {
    // Records each element before saving; after the basin is closed and reopened by name, the
    // lists are compared in order.
    java.util.List<String> before = new java.util.ArrayList<>();
    for (Object each : project.basin().getElementList())
      before.add(describe((BasinElement3) each));
    // saveBasin must return 0; the basin is then closed and read back from what was saved.
    assertEquals(0, project.saveBasin());
    project.closeBasin(false, false);
    java.util.List<String> after = new java.util.ArrayList<>();
    for (Object each : project.openBasin("Castro 1").getElementList())
      after.add(describe((BasinElement3) each));
    // Compares strings, so the element order, names, exact canvas coordinates and downstream names
    // must all match.
    assertEquals(before, after);
  }

  private static String describe(BasinElement3 e)
  {
    // Name, canvas X, canvas Y and the downstream element's name, or nothing when unlinked.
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
    // Each placement adds exactly one element, in placement order, which later tests rely on when
    // indexing the list.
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
      // Index 0 is the junction placed at (100, 100), and index 1 the one at (250, 220).
      BasinElement3 upstream = (BasinElement3) basin.getElementList().get(0);
      BasinElement3 downstream = (BasinElement3) basin.getElementList().get(1);

      DownstreamConnectionMouseAdapter connect =
          (DownstreamConnectionMouseAdapter) useTool(DownstreamConnectionMouseAdapter.class);
      SwingUtilities.invokeAndWait(() -> {
        // Selecting the upstream element and clicking the second junction's pixel run in one
        // event-thread task, so nothing can intervene between them.
        connect.setSelectedElement(upstream);
        connect.mouseClicked(click(frame, MouseEvent.MOUSE_CLICKED, 250, 220));
      });
      assertNotNull(upstream.getDownstreamLink());
      assertSame(downstream, upstream.getDownstreamLink().getDownstream());
      // The midpoint checked is (175, 160), halfway along the new link.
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
      // Each mouse event is its own event, queued at once as a quick hand gives them.
      SwingUtilities.invokeLater(() -> selection.mousePressed(drag(MouseEvent.MOUSE_PRESSED, 100, 100)));
      SwingUtilities.invokeLater(() -> selection.mouseDragged(drag(MouseEvent.MOUSE_DRAGGED, 120, 80)));
      SwingUtilities.invokeLater(() -> selection.mouseDragged(drag(MouseEvent.MOUSE_DRAGGED, 140, 60)));
      SwingUtilities.invokeLater(() -> selection.mouseReleased(drag(MouseEvent.MOUSE_RELEASED, 140, 60)));
      // Waits until the element's canvas X is within 2 of the scale's x2e of pixel 140, where the
      // drag ended.
      waitFor(() -> Math.abs(one.getExtent().getCanvasX() - frame.getMapPanel().scale().x2e(140)) < 2);
      assertEquals(frame.getMapPanel().scale().y2n(60), one.getExtent().getCanvasY(), 2);
      // Both boxed and dragged by one grabbed off its centre move together: none jumps to the cursor.
      BasinElement3 two = (BasinElement3) basin.getElementList().get(1);
      // The world distance between the two elements, which must survive the group drag.
      double apart = two.getExtent().getCanvasX() - one.getExtent().getCanvasX();
      // The box from (120, 40) to (270, 240) encloses both junctions, now at pixels (140, 60) and
      // (250, 220).
      SwingUtilities.invokeLater(() -> selection.mousePressed(drag(MouseEvent.MOUSE_PRESSED, 120, 40)));
      SwingUtilities.invokeLater(() -> selection.mouseDragged(drag(MouseEvent.MOUSE_DRAGGED, 270, 240)));
      SwingUtilities.invokeLater(() -> selection.mouseReleased(drag(MouseEvent.MOUSE_RELEASED, 270, 240)));
      // Shift with button 1 at (146, 66), 6 pixels off the first junction's centre, so the drag
      // starts from a grab point off the element.
      MouseEvent shiftPress = new MouseEvent(frame.getMapPanel().viewport(), MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
          MouseEvent.BUTTON1_DOWN_MASK | MouseEvent.SHIFT_DOWN_MASK, 146, 66, 1, false, MouseEvent.BUTTON1);
      SwingUtilities.invokeLater(() -> selection.mousePressed(shiftPress));
      SwingUtilities.invokeLater(() -> selection.mouseDragged(drag(MouseEvent.MOUSE_DRAGGED, 166, 46)));
      // Waited on, so the event thread has also handled every event queued before it by the time
      // the checks run.
      SwingUtilities.invokeAndWait(() -> selection.mouseReleased(drag(MouseEvent.MOUSE_RELEASED, 166, 46)));
      // The world width of one pixel, used as the tolerance below.
      double pixel = frame.getMapPanel().scale().x2e(1) - frame.getMapPanel().scale().x2e(0);
      // The drag was +20 pixels in x from the grab point, so the first junction's centre goes from
      // pixel 140 to 160 and not to the cursor at 166.
      assertEquals(frame.getMapPanel().scale().x2e(160), one.getExtent().getCanvasX(), pixel);
      assertEquals(apart, two.getExtent().getCanvasX() - one.getExtent().getCanvasX(), 2);
      assertComesBackWhenReopened(project);
    }
    finally
    {
      close();
    }
  }

  private MouseEvent drag(int id, int x, int y)
  {
    // Press and drag carry the button-1-down modifier and the release carries none, as a real
    // mouse gives them.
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
      // Copying puts exactly one element on the project's clipboard.
      waitFor(() -> project.countElementClipboard() == 1);
      // The element's own menu pastes the copy where it was opened.
      double x = frame.getMapPanel().scale().x2e(250);
      popupItem(250, 220, "paste_elements");
      assertEquals(3, basin.getElementList().size());
      BasinElement3 pasted = (BasinElement3) basin.getElementList().get(2);
      assertEquals(x, pasted.getExtent().getCanvasX(), 1e-6);

      popupItem(100, 100, "cut_elements");
      // Cutting removes the element from the basin; the wait ends when the name can no longer be
      // found.
      waitFor(() -> basin.findComponent(one.getName()) == null);
      // The map's own menu pastes the cut element on an empty spot.
      popupItem(400, 300, "paste_elements");
      assertEquals(3, basin.getElementList().size());
      // The re-pasted element is the third again, and is recorded so the delete below can be
      // checked not to remove it.
      BasinElement3 moved = (BasinElement3) basin.getElementList().get(2);
      popupItem(250, 220, "delete_elements");
      // Deleting at (250, 220) brings the count back to two, and the element pasted on the empty
      // spot must remain among them.
      waitFor(() -> basin.getElementList().size() == 2);

      assertTrue(basin.getElementList().contains(moved));
      assertComesBackWhenReopened(project);
    }
    finally
    {
      close();
    }
  }

  /** Two junctions placed with the junction tool on the map opened from the explorer. */
  private Basin twoJunctionsFromExplorer(Project project) throws Exception
  {
    MapMouseAdapter tool = useTool(JunctionMouseAdapter.class);
    placeJunction(tool, frame, 60, 60);
    placeJunction(tool, frame, 180, 150);
    // Switches back to the selection tool, so later real clicks select elements instead of placing
    // new ones.
    useTool(SelectionMouseAdapter.class);
    assertEquals(2, project.basin().getElementList().size());
    return project.basin();
  }

  private static String saved(Project project) throws Exception
  {
    // SaveProjectTask runs directly on this thread; the basin file is then read as text from the
    // project directory.
    assertEquals(Integer.valueOf(0), new SaveProjectTask(project).execute());
    return new String(Files.readAllBytes(new File(project.projectDirectory(), "Castro 1.basin").toPath()));
  }

  @Test
  void anUnselectedElementsPopupConnectsItDownstreamAndDeletesTheConnectionWithTheExplorerOpen() throws Exception
  {
    Project project = openFromExplorer("Connect");
    try
    {
      Basin basin = twoJunctionsFromExplorer(project);
      BasinElement3 upstream = (BasinElement3) basin.getElementList().get(0);
      BasinElement3 downstream = (BasinElement3) basin.getElementList().get(1);
      // The right click selects the element, and the explorer takes that selection while the popup is open.
      robotPopupItem(60, 60, "connect_downstream");
      // The left click on the second junction completes the connection started from the popup.
      robotClick(frame.getMapPanel().viewport(), 180, 150, MouseEvent.BUTTON1);
      assertSame(downstream, upstream.getDownstreamElement(), "Connect Downstream links the popup's element");
      // (120, 105) is the midpoint of the line from (60, 60) to (180, 150).
      waitFor(() -> shown(120, 105));
      assertTrue(saved(project).contains("Downstream: " + downstream.getName()));

      // Waits until the explorer's tab shows the downstream name, so the later check sees the
      // label change from it to the none text.
      waitFor(() -> downstream.getName().equals(downstreamShown(Hms.hmsFrame())));
      robotPopupItem(60, 60, "delete_connection");
      assertNull(upstream.getDownstreamElement(), "Delete Connection removes the link");
      // The explorer's tab of the element says so at once.
      waitFor(() -> hms.ResourceLoader.getString("Element_Downstream_None").equals(downstreamShown(Hms.hmsFrame())));
      // Absence cannot be polled for, since a map not yet repainted would pass, so a fixed pause
      // comes before the single check.
      Thread.sleep(500);
      assertFalse(shown(120, 105), "the map no longer shows it");
    }
    finally
    {
      close();
    }
  }

  /** The text beside the Downstream label of the element tab the explorer shows, or null. */
  private static String downstreamShown(java.awt.Container c)
  {
    // A depth-first search of the component tree. It looks for a label with the Downstream label's
    // resource text directly followed by another label, and returns that second label's text; it
    // returns null if no such pair exists.
    java.awt.Component[] row = c.getComponents();
    for (int i = 0; i < row.length; i++)
    {
      if (row[i] instanceof javax.swing.JLabel && i + 1 < row.length && row[i + 1] instanceof javax.swing.JLabel
          && hms.ResourceLoader.getString("Element_Downstream_L").equals(((javax.swing.JLabel) row[i]).getText()))
        return ((javax.swing.JLabel) row[i + 1]).getText();
      String shown = row[i] instanceof java.awt.Container ? downstreamShown((java.awt.Container) row[i]) : null;
      if (shown != null)
        return shown;
    }
    return null;
  }

  /** Presses Add... in the background layers dialog and picks a DXF file of one line from (x, 40) to (x, 200) of the map. */
  private File addLayer(Window dialog, String name, int x) throws Exception
  {
    // Uses the scale as it stands now, so the line's world coordinates land on the intended pixels
    // of the current view.
    hec.map.MapScale scale = frame.getMapPanel().scale();
    File file = new File(dir, name + ".dxf");
    // A minimal DXF ENTITIES section with one LINE on layer "0". Group codes 10 and 20 hold its
    // start and 11 and 21 its end.
    Files.write(file.toPath(), String.join("\n", "0", "SECTION", "2", "ENTITIES", "0", "LINE", "8", "0", "10", "" + scale.x2e(x),
        "20", "" + scale.y2n(40), "11", "" + scale.x2e(x), "21", "" + scale.y2n(200), "0", "ENDSEC", "0", "EOF", "").getBytes());
    // Expects component 2 of the dialog's content pane to hold containers of buttons. The one with
    // action command "add" is clicked through a queued task, so the test thread stays free to find
    // the chooser it opens.
    for (java.awt.Component c : ((java.awt.Container) ((javax.swing.JDialog) dialog).getContentPane().getComponent(2)).getComponents())
      for (java.awt.Component b : ((java.awt.Container) c).getComponents())
        if ("add".equals(((javax.swing.AbstractButton) b).getActionCommand()))
          SwingUtilities.invokeLater(() -> ((javax.swing.AbstractButton) b).doClick());
    javax.swing.JFileChooser[] chooser = new javax.swing.JFileChooser[1];
    waitFor(() -> {
      // Finds the showing dialog whose content pane starts with a JFileChooser.
      for (Window w : Window.getWindows())
        if (w.isShowing() && w instanceof javax.swing.JDialog && ((javax.swing.JDialog) w).getContentPane().getComponentCount() > 0
            && ((javax.swing.JDialog) w).getContentPane().getComponent(0) instanceof javax.swing.JFileChooser)
          chooser[0] = (javax.swing.JFileChooser) ((javax.swing.JDialog) w).getContentPane().getComponent(0);
      return chooser[0] != null;
    });
    // Selects the written file and approves it as a user's Open would.
    SwingUtilities.invokeAndWait(() -> { chooser[0].setSelectedFile(file); chooser[0].approveSelection(); });
    Thread.sleep(500);
    return file;
  }

  @Test
  void backgroundLayersAddedFromTheMapsPopupDrawAtOnceSideBySideAndAreSaved() throws Exception
  {
    Project project = openFromExplorer("Layers");
    try
    {
      // Opens the map's own popup on an empty spot, where the background layers item is offered.
      robotPopupItem(300, 300, "background_layers");
      Window[] dialog = new Window[1];
      waitFor(() -> {
        for (Window w : Window.getWindows())
          if (w.isShowing() && w instanceof MapOverlayDialog)
            dialog[0] = w;
        return dialog[0] != null;
      });
      File roads = addLayer(dialog[0], "roads", 40);
      // The roads line runs from (40, 40) to (40, 200), so (40, 120) lies on it.
      waitFor(() -> shown(40, 120));
      File rivers = addLayer(dialog[0], "rivers", 200);
      // Both lines must show together: adding the second layer must leave the first drawn.
      waitFor(() -> shown(40, 120) && shown(200, 120));
      SwingUtilities.invokeAndWait(() -> dialog[0].dispose());
      String saved = saved(project);
      // The saved text is included in the failure message for inspection.
      assertTrue(saved.contains("Map File Name: " + roads.getPath()) && saved.contains("Map File Name: " + rivers.getPath()), saved);
    }
    finally
    {
      close();
    }
  }

  @Test
  void aClickGivesTheMapTheKeysSoDeleteRemovesAndTheArrowsMoveAReachInItsDirection() throws Exception
  {
    Project project = openFromExplorer("Keys");
    try
    {
      Basin basin = twoJunctionsFromExplorer(project);
      BasinElement3 junction = (BasinElement3) basin.getElementList().get(0);
      MapMouseAdapter reachTool = useTool(ReachMouseAdapter.class);
      // The reach tool is pressed at (40, 200) and released at (160, 200) through placeJunction,
      // whose dialog creates the reach as the third element.
      SwingUtilities.invokeAndWait(() -> reachTool.mousePressed(click(frame, MouseEvent.MOUSE_PRESSED, 40, 200)));
      placeJunction(reachTool, frame, 160, 200);
      BasinExtent reach = ((BasinElement3) basin.getElementList().get(2)).getExtent();
      useTool(SelectionMouseAdapter.class);

      // The junction clicked takes Delete; its confirmation takes Enter.
      robotClick(frame.getMapPanel().viewport(), 60, 60, MouseEvent.BUTTON1);
      // The click must leave the map panel owning the keyboard focus, or the keys below would go
      // elsewhere.
      assertSame(frame.getMapPanel(), java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
      press(KeyEvent.VK_DELETE);
      // Delete opens a confirmation dialog; the wait ends when that dialog has the focus, so Enter
      // goes to it.
      waitFor(() -> java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow() instanceof javax.swing.JDialog);
      press(KeyEvent.VK_ENTER);
      waitFor(() -> basin.findComponent(junction.getName()) == null);

      // The reach clicked moves right by its arrow key, its upstream end still upstream, and the map shows it there.
      robotClick(frame.getMapPanel().viewport(), 100, 200, MouseEvent.BUTTON1);
      double from = reach.getFromCanvasX();
      double length = reach.getCanvasX() - from;
      // Each arrow press is expected to move the reach by one fiftieth of the view's world width.
      double step = frame.getMapPanel().scale().getWorldRect().width() / 50;
      for (int i = 0; i < 3; i++)
        press(KeyEvent.VK_RIGHT);
      // Three presses move the upstream end by 3 steps; the downstream end must follow by the same
      // amount.
      waitFor(() -> Math.abs(reach.getFromCanvasX() - from - 3 * step) < 1e-6);
      assertEquals(length, reach.getCanvasX() - reach.getFromCanvasX(), 1e-6, "the reach keeps its direction");
      // The pixel halfway between the old downstream end at 160 and the new one. For example, an
      // end moved to pixel 213 gives 186, which only a reach drawn in its new place covers.
      int end = (160 + frame.getMapPanel().scale().e2x(reach.getCanvasX())) / 2;
      waitFor(() -> shown(end, 200));
    }
    finally
    {
      close();
    }
  }

  /** The basin map frames on the main window's desktop. */
  private static java.util.List<BasinMapFrame> mapFrames()
  {
    java.util.List<BasinMapFrame> frames = new java.util.ArrayList<>();
    // Collects only the desktop's basin map frames; other internal frames are skipped.
    for (javax.swing.JInternalFrame f : Hms.hmsFrame().getMapControl().getDesktopPane().getAllFrames())
      if (f instanceof BasinMapFrame)
        frames.add((BasinMapFrame) f);
    return frames;
  }

  @Test
  void aBasinsMapClosesWithItsBasinWhenAnotherIsSelectedAndItsCloseButtonClosesTheMapShown() throws Exception
  {
    Project project = openFromExplorer("Frames");
    try
    {
      assertNotNull(project.createNewBasin("Castro 2", "", false));
      // Castro 1 is open first, so the first selection below finds its map already matching.
      project.openBasin("Castro 1");
      JTree tree = Hms.hmsFrame().getExplorer().getTree(0);
      for (String name : new String[] {"Castro 1", "Castro 2", "Castro 1"})
      {
        // The tree is read on the event thread, where the explorer rebuilds it.
        boolean[] shown = new boolean[1];
        // The explorer rebuilds the tree as basins change, so the node is looked for repeatedly.
        // An exception while waiting on the event thread counts as not found yet.
        waitFor(() -> {
          try {
            SwingUtilities.invokeAndWait(() -> {
              for (int i = 0; i < tree.getRowCount(); i++)
                tree.expandRow(i);
              shown[0] = tree.getNextMatch(name, 0, javax.swing.text.Position.Bias.Forward) != null;
            });
          } catch (Exception e) {
            return false;
          }
          return shown[0];
        });
        SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(tree.getNextMatch(name, 0, javax.swing.text.Position.Bias.Forward)));
        // Selecting the node must make that basin the project's open basin.
        waitFor(() -> project.basin() != null && name.equals(project.basin().name()));
        // Exactly one map frame may remain, and it must hold the basin just opened, so the
        // previous basin's map closed with it.
        waitFor(() -> mapFrames().size() == 1 && mapFrames().get(0).getBasin() == project.basin());
      }
      // The map of the basin selected again holds the open basin; its close button closes it.
      SwingUtilities.invokeAndWait(() -> mapFrames().get(0).doDefaultCloseAction());
      // After closing, no map frame remains and the map control reports no active map.
      waitFor(() -> mapFrames().isEmpty() && Hms.hmsFrame().getMapControl().getActiveMap() == null);
    }
    finally
    {
      close();
    }
  }

  @Test
  void extentsTypedInTheZoomToExtentsDialogMoveTheMapView() throws Exception
  {
    openFromExplorer("Extents");
    try
    {
      // Synthetic events reach the explorer's map just as the plain desktop's, so the popup is
      // opened without the Robot here.
      popupItem(300, 300, "view_extents");
      ExtentDialog[] dialog = new ExtentDialog[1];
      waitFor(() -> {
        for (Window w : Window.getWindows())
          if (w.isShowing() && w instanceof ExtentDialog)
            dialog[0] = (ExtentDialog) w;
        return dialog[0] != null;
      });
      SwingUtilities.invokeAndWait(() -> {
        // The first method is chosen before the north, south, west and east fields are typed, and
        // Apply is then pressed.
        dialog[0].methodCombo.setSelectedIndex(0);
        dialog[0].northField.setText("2000");
        dialog[0].southField.setText("1000");
        dialog[0].westField.setText("5000");
        dialog[0].eastField.setText("6000");
        dialog[0].applyButton.doClick();
      });
      // The pause and the drain let the apply and the map's redraw finish before the view is read.
      Thread.sleep(500);
      SwingUtilities.invokeAndWait(() -> { });
      hec.map.WorldRect view = frame.getMapPanel().getCurrentExtents();
      // The view shows the typed extent, widened only to the window's shape.
      assertTrue(view.w <= 5000 && view.e >= 6000 && view.s <= 1000 && view.n >= 2000, view.toString());
      // A typed 1000 by 1000 square in a wider or taller window may widen one way, but each side
      // must stay within 1000 of its typed value.
      assertTrue(view.w > 4000 && view.e < 7000 && view.s > 0 && view.n < 3000, view.toString());
    }
    finally
    {
      close();
    }
  }
}
