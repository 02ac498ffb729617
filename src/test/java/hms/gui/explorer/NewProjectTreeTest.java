/*
 * Drives the running HMS interface through its own Swing menus, dialogs and map tools, then checks
 * that the explorer's Project tree lists gage time windows and basin elements in the expected
 * order after additions and deletions. A single setup launches the interface with settings under a
 * temporary folder and routes every uncaught exception into a shared list, which each test asserts
 * empty at its end. The helpers find showing components by class, click them later on the event
 * thread, and then flush pending events with sync. All tests share the static frame, explorer and
 * temporary folder.
 */
package hms.gui.explorer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.gui.MainFrame2;
import app.gui.NewGageDialog;
import hec.map.MapMouseAdapter;
import hms.Hms;
import hms.ResourceLoader;
import hms.async.CreateProjectTask;
import hms.gui.deptharea.GageManagerDialog;
import hms.gui.deptharea.TimeWindowDialog;
import hms.map.BasinMapFrame;
import hms.map.ComponentDialog;
import hms.map.JunctionMouseAdapter;
import hms.map.SelectionMouseAdapter;
import hms.model.basin.Basin;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ComponentType;
import hms.util.TaskExecutor;

/** New items of a project take their place in the Project tree. */
class NewProjectTreeTest
{
  /**
   * Static, so JUnit creates it once for the class; it holds the settings folder and is where
   * every test creates its project.
   */
  @TempDir
  static File dir;
  static MainFrame2 frame;
  static ExplorerPanel explorer;
  /**
   * Fills from the default uncaught-exception handler, so a failure on a thread the test does not
   * join still fails the test through its final assertion.
   */
  static List<Throwable> failures = new ArrayList<Throwable>();

  @BeforeAll
  static void start() throws Exception
  {
    // Set before launchInterface so the interface reads the hms.settings.dir property already
    // pointing into the temporary folder.
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> failures.add(e));
    assertTrue(Hms.launchInterface(false));
    frame = Hms.hmsFrame();
    sync();
    explorer = frame.getExplorer();
  }

  /**
   * Each invokeAndWait returns only after the events queued ahead of it have run, and each sleep
   * lets other threads post follow-up events, so five rounds take about half a second.
   */
  static void sync() throws Exception
  {
    for (int i = 0; i < 5; i++) {
      SwingUtilities.invokeAndWait(() -> { });
      Thread.sleep(100);
    }
  }

  /**
   * Depth-first and appends to found, which it also returns so callers can pass a fresh list
   * inline; a matching component is still searched for matches inside it.
   */
  static <T extends Component> List<T> all(Container c, Class<T> kind, List<T> found)
  {
    for (Component child : c.getComponents()) {
      if (kind.isInstance(child) && child.isShowing()) {
        found.add(kind.cast(child));
      }
      if (child instanceof Container) {
        all((Container) child, kind, found);
      }
    }
    return found;
  }

  /** The showing window that is of the kind or holds a component of it. */
  static Window showing(Class kind) throws Exception
  {
    // Polls about five seconds, 50 tries of 100 ms, and returns the first match in getWindows
    // order; the assertion message is the class name.
    for (int wait = 0; wait < 50; wait++) {
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && (kind.isInstance(w) || !all(w, kind, new ArrayList()).isEmpty())) {
          return w;
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError(kind.getName());
  }

  static void press(Container c, String text) throws Exception
  {
    // Matches the exact button text; only the first showing match is clicked.
    for (AbstractButton b : all(c, AbstractButton.class, new ArrayList<AbstractButton>())) {
      if (text.equals(b.getText())) {
        // invokeLater rather than invokeAndWait: a click that opens a modal dialog would otherwise
        // keep the test thread waiting until that dialog closed.
        SwingUtilities.invokeLater(() -> b.doClick());
        sync();
        return;
      }
    }
    throw new AssertionError(text);
  }

  /** Picks the main window's menu item of the name. */
  static void menu(String name) throws Exception
  {
    // Items are matched by component name, not label, and only among each menu's direct
    // components, so items inside submenus are not found.
    JMenuBar bar = all(frame.getRootPane(), JMenuBar.class, new ArrayList<JMenuBar>()).get(0);
    for (int m = 0; m < bar.getMenuCount(); m++) {
      for (Component item : bar.getMenu(m).getMenuComponents()) {
        if (name.equals(item.getName())) {
          SwingUtilities.invokeLater(() -> ((JMenuItem) item).doClick());
          sync();
          return;
        }
      }
    }
    throw new AssertionError(name);
  }

  /** Types into the fields of the window in order, as the user does: their key listeners hear it. */
  static void type(Window w, String... texts) throws Exception
  {
    // Texts go to fields in the depth-first order that all finds them; more texts than fields
    // throws IndexOutOfBoundsException.
    List<JTextField> fields = all(w, JTextField.class, new ArrayList<JTextField>());
    SwingUtilities.invokeAndWait(() -> {
      for (int i = 0; i < texts.length; i++) {
        fields.get(i).setText(texts[i]);
        for (KeyListener k : fields.get(i).getKeyListeners()) {
          // setText fires no key events, so each listener is called directly with one synthetic
          // KEY_TYPED event after the text is set.
          k.keyTyped(new KeyEvent(fields.get(i), KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '0'));
        }
      }
    });
  }

  static List<String> children(TreeNode node)
  {
    List<String> names = new ArrayList<String>();
    // A null node yields an empty list, so the polling loops can wait for a node that does not
    // exist yet.
    for (int i = 0; node != null && i < node.getChildCount(); i++) {
      names.add(node.getChildAt(i).toString());
    }
    return names;
  }

  @Test
  void gageWindowsAddedWhileTheTaskThreadIsBusyShowInTimeOrder() throws Exception
  {
    // New Project below expects no open project.
    if (DataManager.getProject() != null) {
      Hms.hmsEngine().closeProject();
      sync();
    }
    // File > New Project: the name, then the folder.
    menu("newProjectItem");
    Window ask = showing(JOptionPane.class);
    type(ask, "Windows");
    // The OK button is found by the look and feel's own label, so the test does not depend on one
    // language.
    press(ask, UIManager.getString("OptionPane.okButtonText"));
    JFileChooser chooser = all(showing(JFileChooser.class), JFileChooser.class, new ArrayList<JFileChooser>()).get(0);
    SwingUtilities.invokeAndWait(() -> { chooser.setSelectedFile(dir); chooser.approveSelection(); });
    // Polls about five seconds for the project to become current; on timeout it goes on, and a
    // later step fails instead.
    for (int i = 0; i < 50 && (DataManager.getProject() == null || !"Windows".equals(DataManager.getProject().name())); i++) {
      Thread.sleep(100);
    }
    sync();
    // Components > Time-Series Data Manager..., New: the gage shows its first window.
    menu("componentItem3");
    Window manager = showing(GageManagerDialog.class);
    press(manager, ResourceLoader.getString("GAMD_New"));
    Window create = showing(NewGageDialog.class);
    type(create, "Gage 1");
    press(create, ResourceLoader.getString("NewComp_Create"));
    // Waits until the gage node has children, that is, the one window the new gage starts with,
    // 01Jan2000 to 02Jan2000 in the expected list.
    for (int i = 0; i < 50 && children(explorer.findGageNode("Gage 1", TimeSeriesGageType.PRECIP_GAGE)).isEmpty(); i++) {
      Thread.sleep(100);
    }
    // New Window: March, then February, added while a long task holds the task thread, so both
    // are in the gage before the explorer hears of either.
    SwingUtilities.invokeAndWait(() -> all(manager, JList.class, new ArrayList<JList>()).get(0).setSelectedValue("Gage 1", true));
    press(manager, ResourceLoader.getString("GAMD_New_Window"));
    Window windows = showing(TimeWindowDialog.class);
    CountDownLatch busy = new CountDownLatch(1);
    // Until the latch opens, this task occupies the task thread, so work queued by the two Add
    // presses below waits behind it.
    TaskExecutor.submitSerial(() -> { busy.await(); return null; });
    for (String month : new String[] {"Mar", "Feb"}) {
      // For March the four fields get 01Mar2000, 00:00, 03Mar2000, 00:00; March goes in before
      // February, so the expected Feb-then-Mar order shows the tree sorts by time, not by arrival.
      type(windows, "01" + month + "2000", "00:00", "03" + month + "2000", "00:00");
      press(windows, ResourceLoader.getString("GAMD_TimeWindow_Add"));
    }
    // Run on the event thread, which stays blocked until the no-op task finishes; by then every
    // task queued before it has run, and the event-thread updates they posted run afterwards,
    // within sync.
    SwingUtilities.invokeAndWait(() -> {
      busy.countDown();
      try {
        TaskExecutor.submitSerial(() -> null).get();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    sync();
    assertEquals(Arrays.asList("01Jan2000, 00:00 - 02Jan2000, 00:00", "01Feb2000, 00:00 - 03Feb2000, 00:00", "01Mar2000, 00:00 - 03Mar2000, 00:00"),
        children(explorer.findGageNode("Gage 1", TimeSeriesGageType.PRECIP_GAGE)));
    assertTrue(failures.isEmpty(), failures.toString());
    // Closes the dialogs so a later showing call cannot find them.
    SwingUtilities.invokeAndWait(() -> { windows.dispose(); manager.dispose(); });
  }

  @Test
  void anElementAddedAfterOneDeletedTakesItsPlaceInTheBasinNode() throws Exception
  {
    // Creates the project directly on the test thread; the task must return 0.
    assertEquals(Integer.valueOf(0), new CreateProjectTask("Elements", dir.getPath(), "", 0).execute());
    sync();
    Basin basin = DataManager.getProject().createNewBasin("Basin 1", "", false);
    basin.addComponent("Sub 1", ComponentType.SUB_BASIN);
    basin.addComponent("J1", ComponentType.JUNCTION);
    sync();
    TreeNode basinNode = explorer.findBasinNode("Basin 1");
    // The path comes from the tree model's getPathToRoot; selecting the basin node is what fills
    // its children.
    SwingUtilities.invokeAndWait(() -> explorer.projectTree.setSelectionPath(new javax.swing.tree.TreePath(((ProjectTreeModel) explorer.projectTree.getModel()).getPathToRoot(basinNode))));
    sync();
    assertEquals(Arrays.asList("Sub 1", "J1"), children(basinNode));
    // The first element is deleted and a sink added while the basin stays selected; selecting
    // the basin again shows the sink after the junction, as the basin lists them.
    basin.removeComponent("Sub 1");
    basin.addComponent("Sink1", ComponentType.SINK);
    // Clearing first makes the next setSelectionPath a real selection change, so the node is
    // filled again.
    SwingUtilities.invokeAndWait(() -> explorer.projectTree.clearSelection());
    SwingUtilities.invokeAndWait(() -> explorer.projectTree.setSelectionPath(new javax.swing.tree.TreePath(((ProjectTreeModel) explorer.projectTree.getModel()).getPathToRoot(basinNode))));
    sync();
    // Sub 1 is gone, and Sink1 follows J1, the order the basin holds them in.
    assertEquals(Arrays.asList("J1", "Sink1"), children(basinNode));
    assertTrue(failures.isEmpty(), failures.toString());
  }

  @Test
  void elementsPlacedAndDeletedOnTheMapFollowInTheBasinNodeAtOnce() throws Exception
  {
    assertEquals(Integer.valueOf(0), new CreateProjectTask("Placed", dir.getPath(), "", 0).execute());
    sync();
    DataManager.getProject().createNewBasin("Basin 1", "", false);
    sync();
    TreeNode basinNode = explorer.findBasinNode("Basin 1");
    SwingUtilities.invokeAndWait(() -> explorer.projectTree.setSelectionPath(new javax.swing.tree.TreePath(((ProjectTreeModel) explorer.projectTree.getModel()).getPathToRoot(basinNode))));
    sync();
    // The junction tool places a junction on the map the selected basin opened.
    BasinMapFrame map = all(frame.getRootPane(), BasinMapFrame.class, new ArrayList<BasinMapFrame>()).get(0);
    Component view = map.getMapPanel().viewport();
    SwingUtilities.invokeAndWait(() -> map.getMapPanel().setMouseAdapter(JunctionMouseAdapter.class.getName()));
    MapMouseAdapter tool = map.getMapPanel().getMapMouseAdapter();
    // invokeLater, because the release opens the ComponentDialog that press then finds and
    // confirms; the point 100,100 is in viewport coordinates.
    SwingUtilities.invokeLater(() -> tool.mouseReleased(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, 100, 100, 1, false, MouseEvent.BUTTON1)));
    press(showing(ComponentDialog.class), ResourceLoader.getString("NewComp_Create"));
    // Checked straight after the press's sync with no polling, so the node must update at once.
    assertEquals(Arrays.asList("Junction-1"), children(basinNode));
    // The element's popup deletes it, and its node goes with it.
    SwingUtilities.invokeAndWait(() -> map.getMapPanel().setMouseAdapter(SelectionMouseAdapter.class.getName()));
    MapMouseAdapter selection = map.getMapPanel().getMapMouseAdapter();
    // A right-button press flagged as a popup trigger at the junction's point, so the selection
    // tool opens that element's popup menu.
    SwingUtilities.invokeAndWait(() -> selection.mousePressed(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, 100, 100, 1, true, MouseEvent.BUTTON3)));
    sync();
    press(showing(JPopupMenu.class), ResourceLoader.getString("BasinMap_PopupElement_DeleteSingle"));
    // The node was removed along with the junction, leaving the basin node empty.
    assertEquals(Arrays.asList(), children(basinNode));
    assertTrue(failures.isEmpty(), failures.toString());
  }
}
