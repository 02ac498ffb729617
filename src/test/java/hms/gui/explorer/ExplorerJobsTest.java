/*
 * Drives the program's main window through Swing the way a user does, and checks the project
 * model, the explorer's three trees and tabs, the saved files and the computed DSS records.
 * start() launches the interface once for the whole class. It installs a handler that collects
 * uncaught exceptions into failures, and a daemon thread that answers every option pane with Yes
 * and records it in prompts and asked. Each test makes its own project with newProject, then acts
 * through helpers (select, popup, popupItem, press, type, pick, computeRun, reopen). These helpers
 * put Swing work on the event thread and then call sync so that queued events and tasks can settle
 * before the test asserts. Because frame, explorer, failures and prompts are static and shared,
 * tests reset prompts or record failures.size() before the step they check.
 */
package hms.gui.explorer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.gui.MainFrame2;
import hec.heclib.dss.HecTimeSeries;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.NodeType;
import hms.ResourceLoader;
import hms.async.CreateProjectTask;
import hms.async.OpenProjectTask;
import hms.async.SaveProjectTask;
import hms.gui.deptharea.BasinManagerDialog;
import hms.gui.deptharea.GageManagerDialog;
import hms.gui.deptharea.MetListDialog;
import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.GagePrecip;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.snow.SnowMethod;
import hms.model.met.snow.TemperatureIndexSnow;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ComponentType;

/** The explorer's jobs as a user does them: select nodes, right click, the managers' New and Copy. */
class ExplorerJobsTest
{
  /**
   * JUnit makes one temporary directory for this static field and shares it across all tests of
   * the class, so every project, settings folder, map file and picture the tests write lands under
   * it.
   */
  @TempDir
  static File dir;
  /**
   * The main window, read from Hms.hmsFrame once launchInterface has returned; stop() closes it
   * after the last test.
   */
  static MainFrame2 frame;
  /**
   * The panel whose trees (projectTree, runTree, basinTree), tabs, tabbedPane, menuBuilder and
   * resultPanel the tests read and drive directly.
   */
  static ExplorerPanel explorer;
  /**
   * Filled by the default uncaught exception handler from any thread, the event thread included.
   * Nothing here clears it, so a test that wants only its own exceptions compares sizes before and
   * after, or filters the list with explorerFailures.
   */
  static List<Throwable> failures = new ArrayList<Throwable>();
  /**
   * Count of option panes answered by the daemon thread; a test sets it to 0 right before the
   * action it checks and then asserts how many questions came.
   */
  static int prompts;
  /**
   * Message of the last option pane answered, turned into text with String.valueOf;
   * askedOnceToSaveAll and the evaporation check compare it with the expected question.
   */
  static String asked;
  /** Off while a test answers a dialog itself. */
  static volatile boolean answering = true;

  /**
   * Runs once before all tests: settings folder, exception handler and answering thread first,
   * then the launch, so that prompts raised during startup are already answered.
   */
  @BeforeAll
  static void start() throws Exception
  {
    // The system property is set before launchInterface is called, so it is already in place when
    // the program starts up.
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    // Exceptions thrown on Swing's event thread or a background task's thread would otherwise only
    // be printed; recorded here, they make the tests' failures.isEmpty() and size checks fail.
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> failures.add(e));
    // Answers the save prompts that selecting a run brings up.
    Thread answer = new Thread(() -> {
      // Polls every 200 ms without end; the only way out is an exception caught below, such as an
      // interrupt during the sleep.
      while (true) {
        try {
          Thread.sleep(200);
          for (Window w : Window.getWindows()) {
            // Only showing JDialogs are searched, and find with a null text returns the first
            // JOptionPane at any depth of the dialog.
            JOptionPane pane = w instanceof JDialog && w.isShowing() ? find((Container) w, JOptionPane.class, null) : null;
            if (pane != null && answering) {
              prompts++;
              asked = String.valueOf(pane.getMessage());
              // The value is set to YES before the dialog is disposed, so the call that showed the
              // pane returns YES. Both steps run on the event thread, as Swing requires.
              SwingUtilities.invokeLater(() -> { pane.setValue(JOptionPane.YES_OPTION); w.dispose(); });
            }
          }
        } catch (Exception e) {
          return;
        }
      }
    });
    // A daemon thread does not keep the JVM alive after the last test, since its loop never ends
    // by itself.
    answer.setDaemon(true);
    answer.start();
    // launchInterface(false) has to report success; the frame and its explorer are fetched only
    // after sync has let the window's queued startup events run.
    assertTrue(Hms.launchInterface(false));
    frame = Hms.hmsFrame();
    sync();
    explorer = frame.getExplorer();
  }

  /**
   * Closes the main window once every test has run, then drains the event queue so the close's
   * queued events finish before JUnit ends.
   */
  @AfterAll
  static void stop() throws Exception
  {
    frame.close(false);
    sync();
  }

  /**
   * Each invokeAndWait of an empty task returns only after every event queued before it has run;
   * four rounds with 100 ms pauses also give events posted by those events, and by background
   * tasks, time to run. A call takes at least 400 ms. It must not be called on the event thread,
   * where invokeAndWait throws.
   */
  static void sync() throws Exception
  {
    for (int i = 0; i < 4; i++) {
      SwingUtilities.invokeAndWait(() -> { });
      Thread.sleep(100);
    }
  }

  /**
   * Depth-first search of the component tree in child order, returning the first match. When text
   * is given, the match is cast to AbstractButton and its text compared, so kind must then be a
   * button class; for example find(w, JTextField.class, null) returns the first text field of w.
   */
  static <T extends Component> T find(Container c, Class<T> kind, String text)
  {
    for (Component child : c.getComponents()) {
      if (kind.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
        return kind.cast(child);
      }
      if (child instanceof Container) {
        T found = find((Container) child, kind, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Returns the first showing window of the kind in the order of Window.getWindows, or null; with
   * two such windows showing, either may be returned.
   */
  static Window showing(Class kind)
  {
    for (Window w : Window.getWindows()) {
      if (w.isShowing() && kind.isInstance(w)) {
        return w;
      }
    }
    return null;
  }

  /** The path of the node named name in the tree, or null. */
  static TreePath path(JTree tree, String name)
  {
    // A list used as a queue (remove(0)) makes this a breadth-first search over the tree's model,
    // so nodes in collapsed branches are found and the shallowest node whose toString equals name
    // wins over a deeper one of the same name.
    List<Object> stack = new ArrayList<Object>();
    stack.add(new TreePath(tree.getModel().getRoot()));
    while (!stack.isEmpty()) {
      TreePath p = (TreePath) stack.remove(0);
      if (p.getLastPathComponent().toString().equals(name)) {
        return p;
      }
      // Every child of the dequeued node is queued as a longer path, so the returned TreePath runs
      // from the root and can be passed straight to setSelectionPath or expandPath.
      for (int i = 0; i < tree.getModel().getChildCount(p.getLastPathComponent()); i++) {
        stack.add(p.pathByAddingChild(tree.getModel().getChild(p.getLastPathComponent(), i)));
      }
    }
    return null;
  }

  /**
   * All names are resolved before anything is selected, so several names become one selection made
   * in a single call, as a control-click selection does.
   */
  static void select(JTree tree, String... names) throws Exception
  {
    TreePath[] paths = new TreePath[names.length];
    for (int i = 0; i < names.length; i++) {
      paths[i] = path(tree, names[i]);
      // a node added through the event queue (the project's listeners) may not be there yet, nor one the
      // explorer is still building (on a busy machine for longer than 20 waits)
      for (int wait = 0; paths[i] == null && (wait < 20 || wait < 300 && explorer != null && explorer.isBusy()); wait++) {
        // Each retry costs at least one sync, so the plain 20 retries wait about 8 s and the busy
        // case up to 300 retries, about 2 minutes.
        sync();
        paths[i] = path(tree, names[i]);
      }
      // The name is the assertion message, so a node that never appeared is reported by name.
      assertNotNull(paths[i], names[i]);
    }
    // a selection made while the explorer is busy (a basin opening) opens nothing, as a click does
    for (int wait = 0; wait < 300 && explorer != null && explorer.isBusy(); wait++)
      Thread.sleep(100);
    // setSelectionPaths replaces the whole selection; the sync after it lets the explorer's
    // selection listeners open the editor tabs before the caller reads them.
    SwingUtilities.invokeAndWait(() -> tree.setSelectionPaths(paths));
    sync();
  }

  /** Selects and expands each node in turn, as a user opens the tree down to a structure. */
  static void expand(JTree tree, String... names) throws Exception
  {
    // Names must be given from the top down: each node is found and selected only after the one
    // above it was selected and expanded.
    for (String name : names) {
      select(tree, name);
      TreePath node = path(tree, name);
      SwingUtilities.invokeAndWait(() -> tree.expandPath(node));
    }
  }

  /**
   * Each title is followed by '|', for example "Subbasin|Options|". Callers split on "\\|", or
   * count a title with split(title, -1).length - 1; the -1 keeps trailing empty parts, so
   * "A|Options|".split("Options", -1) has 2 parts and gives 1.
   */
  static String tabs()
  {
    StringBuilder titles = new StringBuilder();
    for (int i = 0; i < explorer.tabs.getTabCount(); i++) {
      titles.append(explorer.tabs.getTitleAt(i)).append('|');
    }
    return titles.toString();
  }

  /**
   * Builds the popup the explorer would show for the node without a right click; treeKind is 0 for
   * the project tree and 1 for the compute tree, as the callers pass it. The node must exist, or
   * path returns null and this throws.
   */
  static JPopupMenu popup(JTree tree, String name, int treeKind)
  {
    return explorer.menuBuilder.buildMenu((DefaultMutableTreeNode) path(tree, name).getLastPathComponent(), treeKind);
  }

  /**
   * The task is run on the calling thread, with the temporary directory as the project's location;
   * 0 is its success code. The project is then read back from DataManager as the one now open.
   */
  static Project newProject(String name) throws Exception
  {
    // The explorer's queued tasks for the project before (the node of a run added from this
    // thread) run first, as they do while a user goes through the menus and dialogs.
    sync();
    assertEquals(Integer.valueOf(0), new CreateProjectTask(name, dir.getPath(), "", 0).execute());
    sync();
    return DataManager.getProject();
  }

  /** Presses the button of the dialog, types name into the dialog it opens and presses key there. */
  static void press(Window manager, String button, Class dialog, String name, String key) throws Exception
  {
    // The button is found by the text of its resource key, so the text must match the button's
    // label exactly.
    AbstractButton b = find((Container) manager, AbstractButton.class, ResourceLoader.getString(button));
    // invokeLater, not invokeAndWait: the button opens a dialog, and waiting for the click would
    // block the test until the dialog closed.
    SwingUtilities.invokeLater(() -> b.doClick());
    sync();
    Window w = showing(dialog);
    assertNotNull(w, button);
    // The name goes into the first text field of the dialog that opened, the one find reaches
    // first.
    SwingUtilities.invokeAndWait(() -> find((Container) w, JTextField.class, null).setText(name));
    AbstractButton ok = find((Container) w, AbstractButton.class, ResourceLoader.getString(key));
    SwingUtilities.invokeAndWait(() -> ok.doClick());
    // The pause and sync give the model changes and explorer updates triggered by the create, copy
    // or rename time to finish before the caller asserts.
    Thread.sleep(500);
    sync();
  }

  @Test
  void eachElementNodeShowsJustItsTabsAndPopupAndBecomesTheSelection() throws Exception
  {
    Project project = newProject("Elements");
    Basin basin = project.createNewBasin("Basin 1", "", false);
    // Each row holds the element name, the ComponentType constant name and the resource key of the
    // tab its editor must show first.
    String[][] elements = {{"Sub 1", "SUB_BASIN", "ElementSubbasin_Tab"}, {"Sub 2", "SUB_BASIN", "ElementSubbasin_Tab"},
      {"J1", "JUNCTION", "ElementJunction_Tab"}, {"R1", "REACH", "ElementReach_Tab"}, {"Res1", "RESERVOIR", "ElementReservoir_Tab"},
      {"D1", "DIVERSION", "ElementDiversion_Tab"}, {"Src1", "SOURCE", "ElementSource_Tab"}, {"Sink1", "SINK", "ElementSink_Tab"}};
    for (String[] e : elements) {
      basin.addComponent(e[0], ComponentType.valueOf(e[1]));
    }
    project.createNewMet("Met 1", "", false);
    project.createNewControl("Control 1", "", false);
    DataManager.getTimeSeriesGageManager().createGage("Gage 1", "", TimeSeriesGageType.PRECIP_GAGE);
    sync();
    JTree tree = explorer.projectTree;
    select(tree, "Basin 1");
    // Each element after another, a junction and a reservoir after a reach among them.
    for (String[] e : new String[][] {elements[3], elements[2], elements[3], elements[4], elements[5], elements[0], elements[6], elements[7], elements[1]}) {
      select(tree, e[0]);
      String[] titles = tabs().split("\\|");
      // The first tab must belong to the element's own kind, proving no tab of the previous
      // element was left in front.
      assertEquals(ResourceLoader.getString(e[2]), titles[0], e[0] + ": " + tabs());
      // The Options tab must occur exactly once, counted by splitting the titles on it; two copies
      // would mean the previous element's tab stayed.
      assertEquals(1, tabs().split(ResourceLoader.getString("ElementOptions_Tab"), -1).length - 1, e[0] + ": " + tabs());
      assertFalse(explorer.isBusy());
      // The popup is built for each kind while that element is selected, with treeKind 0 for the
      // project tree.
      JPopupMenu menu = popup(tree, e[0], 0);
      // Each kind's popup begins Cut, Copy, Paste (it read "Subbasin Cut" for every kind).
      assertEquals("Cut", ((JMenuItem) menu.getComponent(0)).getText(), e[0]);
    }
    assertTrue(failures.isEmpty(), failures.toString());
    // The met model, control and gage open their editors and popups.
    for (String[] n : new String[][] {{"Met 1", "MetModel_Tab"}, {"Control 1", "Control_Tab"}, {"Gage 1", "Gage_Tab"}}) {
      select(tree, n[0]);
      // Only that some tab opened is checked for these nodes, not which tabs.
      assertTrue(explorer.tabs.getTabCount() > 0, n[0]);
      assertNotNull(popup(tree, n[0], 0), n[0]);
    }
    // Elements selected in the tree are the selection the menus act on.
    select(tree, "Sub 1", "Sub 2");
    // Two elements selected together in the tree must be the two elements DataManager counts as
    // selected.
    assertEquals(2, DataManager.getSelectedCount());
    assertTrue(failures.isEmpty(), failures.toString());
  }

  @Test
  void aReachRouteChosenOnItsTabTakesThePlaceOfTheOldRouteTab() throws Exception
  {
    Project project = newProject("Routes");
    project.createNewBasin("Basin 1", "", false).addComponent("R1", ComponentType.REACH);
    sync();
    select(explorer.projectTree, "Basin 1");
    select(explorer.projectTree, "R1");
    // The route method box is taken as the first combo box inside the reach's panel on the
    // explorer's tabs.
    javax.swing.JComboBox route = find(find(explorer.tabs, hms.gui.cloud.ReachPanel.class, null), javax.swing.JComboBox.class, null);
    // Muskingum, then Lag, then Muskingum again, so each pass replaces the tab of a different
    // method, and the last pass returns to one already shown once.
    for (String method : new String[] {"Muskingum", "Lag", "Muskingum"}) {
      SwingUtilities.invokeAndWait(() -> {
        // Items are matched by toString, since the box holds method objects and not plain strings.
        for (int i = 0; i < route.getItemCount(); i++)
          if (route.getItemAt(i).toString().equals(method))
            route.setSelectedIndex(i);
      });
      sync();
      // After each change exactly one tab may carry the route tab's title.
      int routeTabs = 0;
      for (int i = 0; i < explorer.tabs.getTabCount(); i++)
        if (explorer.tabs.getTitleAt(i).equals(ResourceLoader.getString("ElementReach_Route_Tab")))
          routeTabs++;
      assertEquals(1, routeTabs, method + ": " + tabs());
    }
    assertTrue(failures.isEmpty(), failures.toString());
  }

  @Test
  void aDiversionsSedimentMethodChangedTakesThePlaceOfItsSedimentTabAndLeavesAnotherElementsTabs() throws Exception
  {
    Project project = newProject("Diverted");
    Basin basin = project.createNewBasin("Basin 1", "", false);
    hms.model.basin.Diversion diversion = (hms.model.basin.Diversion) basin.addComponent("D1", ComponentType.DIVERSION);
    basin.addComponent("Src1", ComponentType.SOURCE);
    // Sediment is enabled on the basin and a method set before D1 is selected, so its editor opens
    // with a sediment tab to be replaced.
    basin.setSedimentEnabled(true);
    diversion.setSedimentMethod(hms.model.basin.diversion.DiversionSedimentMethod.EFFICIENCY);
    sync();
    select(explorer.projectTree, "Basin 1");
    select(explorer.projectTree, "D1");
    // No menu item of this program chooses a diversion's sediment method: the model's change reaches the
    // explorer as it does when the basin changes it.
    String sediment = ResourceLoader.getString("ElementDiversion_Sediment_Tab");
    // The change is made on the model outside the explorer, while D1's tabs are showing.
    diversion.setSedimentMethod(hms.model.basin.diversion.DiversionSedimentMethod.SPECIFIED_LOAD);
    sync();
    // The sediment tab's title must occur exactly once, counted by splitting the joined titles on
    // it.
    assertEquals(1, tabs().split(sediment, -1).length - 1, tabs());
    // With a source's tabs open, its Source tab stays.
    select(explorer.projectTree, "Src1");
    // The same model change now happens while Src1's tabs are open, and must not put D1's tabs in
    // their place.
    diversion.setSedimentMethod(hms.model.basin.diversion.DiversionSedimentMethod.EFFICIENCY);
    sync();
    // The source's own tab must still come first, followed by the '|' separator.
    assertTrue(tabs().startsWith(ResourceLoader.getString("ElementSource_Tab") + "|"), tabs());
    assertTrue(explorerFailures().isEmpty(), failures.toString());
  }

  @Test
  void theManagersCreateAndCopyBasinMetAndEachKindOfGage() throws Exception
  {
    Project project = newProject("Managers");
    // A one-element array lets the lambdas below store and replace the dialog, since a lambda can
    // only read effectively final locals.
    Window[] dialog = new Window[1];
    // The dialog is built and shown on the event thread, as Swing requires.
    SwingUtilities.invokeAndWait(() -> { dialog[0] = new BasinManagerDialog(frame, project); dialog[0].setVisible(true); });
    press(dialog[0], "BMMD_New", app.gui.NewGageDialog.class, "Basin A", "NewComp_Create");
    // The new basin is selected in the manager's list so that Copy acts on it.
    SwingUtilities.invokeAndWait(() -> find((Container) dialog[0], JList.class, null).setSelectedValue("Basin A", true));
    press(dialog[0], "BMMD_Copy", app.gui.CopyGageDialog.class, "Basin B", "CopyComp_Copy");
    // Both the created and the copied basin must be in the project's list.
    assertTrue(project.isBasinInList("Basin A") && project.isBasinInList("Basin B"));
    assertNotNull(path(explorer.projectTree, "Basin B"));
    SwingUtilities.invokeAndWait(() -> find((Container) dialog[0], JList.class, null).setSelectedValue("Basin B", true));
    // Basin B is renamed to Basin C through the manager's Rename button, so the tree must drop the
    // old name and show the new one.
    press(dialog[0], "BMMD_Rename", app.gui.RenameGageDialog.class, "Basin C", "RenameComp_Rename");
    assertTrue(project.isBasinInList("Basin C"));
    assertNotNull(path(explorer.projectTree, "Basin C"));
    assertNull(path(explorer.projectTree, "Basin B"));
    SwingUtilities.invokeAndWait(() -> { dialog[0].dispose(); dialog[0] = new MetListDialog(frame, project); dialog[0].setVisible(true); });
    press(dialog[0], "MMMD_New", app.gui.NewGageDialog.class, "Met A", "NewComp_Create");
    SwingUtilities.invokeAndWait(() -> find((Container) dialog[0], JList.class, null).setSelectedValue("Met A", true));
    press(dialog[0], "MMMD_Copy", app.gui.CopyGageDialog.class, "Met B", "CopyComp_Copy");
    assertEquals(2, project.metList().size());
    SwingUtilities.invokeAndWait(() -> { dialog[0].dispose(); dialog[0] = new GageManagerDialog(frame, DataManager.getTimeSeriesGageManager()); dialog[0].setVisible(true); });
    // The manager's first combo box chooses the gage type; one gage and one copy are made for each
    // of its entries.
    javax.swing.JComboBox types = find((Container) dialog[0], javax.swing.JComboBox.class, null);
    for (int i = 0; i < types.getItemCount(); i++) {
      final int type = i;
      SwingUtilities.invokeAndWait(() -> types.setSelectedIndex(type));
      // Gages are named G0, G1 and so on after the type index, and each copy adds "c", so G0's
      // copy is G0c.
      press(dialog[0], "GAMD_New", app.gui.NewGageDialog.class, "G" + i, "NewComp_Create");
      SwingUtilities.invokeAndWait(() -> find((Container) dialog[0], JList.class, null).setSelectedValue("G" + type, true));
      press(dialog[0], "GAMD_Copy", app.gui.CopyGageDialog.class, "G" + i + "c", "CopyComp_Copy");
    }
    int gages = 0;
    // A type whose list is null counts 0, so the sum covers every gage of every type.
    for (TimeSeriesGageType t : TimeSeriesGageType.values()) {
      List list = DataManager.getTimeSeriesGageManager().listTimeSeriesGages(t);
      gages += list == null ? 0 : list.size();
    }
    // Two gages per entry of the type box, for example 16 for 8 types.
    assertEquals(2 * types.getItemCount(), gages);
    SwingUtilities.invokeAndWait(() -> dialog[0].dispose());
  }

  @Test
  void theResultsTreeOpensTheGlobalSummaryAndTheElementResultsAndASecondOpenKeepsOneTabSet() throws Exception
  {
    Project project = newProject("Results");
    // addRun supplies the Basin 1, Met 1, Sub 1 and Run 1 names the rest of the test selects.
    OneSubbasinProject.addRun(project);
    // The trial, forecast and depth-area analysis give the compute tree one node of each compute
    // kind besides the run.
    project.basinOptimizerManager().createTrial("Trial 1", "Basin 1", "Met 1", "Sub 1");
    hms.model.forecast.ForecastAlternative spring = project.getForecastManager().createAlternative("Spring");
    spring.setBasinModelName("Basin 1");
    spring.setMetModelName("Met 1");
    project.getForecastManager().addAlternative(spring);
    project.getAnalysisManager().createAnalysis("Area 1", hms.model.project.compute.AnalysisType.DEPTH_AREA);
    // The project is saved before the nodes are selected, so the selections have no unsaved change
    // to ask about.
    project.saveAll();
    sync();
    // Each compute node opens its editor tabs and its popup.
    for (String name : new String[] {"Trial 1", "Spring", "Area 1", "Run 1"}) {
      // The compute nodes live on the runTree, and their popups are built with treeKind 1.
      select(explorer.runTree, name);
      assertTrue(explorer.tabs.getTabCount() > 0, name);
      assertNotNull(popup(explorer.runTree, name, 1), name);
    }
    assertTrue(failures.isEmpty(), failures.toString());
    // The run's popup Compute item, as the user picks it on the Compute tab.
    JPopupMenu menu = popup(explorer.runTree, "Run 1", 1);
    // The Compute item is found by its action command, which does not depend on the language of
    // the labels.
    for (Component item : menu.getComponents()) {
      if (item instanceof JMenuItem && "compute_run".equals(((JMenuItem) item).getActionCommand())) {
        SwingUtilities.invokeLater(() -> ((JMenuItem) item).doClick());
      }
    }
    // Waits up to 10 s while the run is stale, then 1 s more and a sync, for the results the
    // compute writes.
    for (int i = 0; i < 100 && project.runLog().findRun("Run 1").isStale(); i++) {
      Thread.sleep(100);
    }
    Thread.sleep(1000);
    sync();
    // Index 2 is the third tab of the explorer, the one holding the results tree.
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(2));
    select(explorer.basinTree, "Run 1");
    // Selecting the run's summary node must open a GlobalSummaryFrame window.
    select(explorer.basinTree, "Run Summary Table");
    assertNotNull(showing(app.gui.GlobalSummaryFrame.class));
    select(explorer.basinTree, "Sub 1");
    TreePath sub = path(explorer.basinTree, "Sub 1");
    // More than three children show that the element's result nodes were added under it.
    assertTrue(explorer.basinTree.getModel().getChildCount(sub.getLastPathComponent()) > 3);
    select(explorer.basinTree, ResourceLoader.getString("PE3_RunElementSummary"));
    assertNotNull(showing(app.gui.ComponentSummaryFrame.class));
    select(explorer.basinTree, ResourceLoader.getString("PE3_RunElementGraph"));
    assertNotNull(showing(app.gui.GraphWindow.class));
    // Two series selected together stay the selection and are shown together.
    select(explorer.basinTree, "Outflow", "Direct Runoff");
    // Both the tree and the result panel must keep the two series selected together.
    assertEquals(2, explorer.basinTree.getSelectionCount());
    assertEquals(2, explorer.resultPanel.getSelectedCount());
    // A second project open leaves one set of explorer tabs and a full tree.
    File file = new File(project.projectFileName());
    // The project is closed and opened again from its file to check that a second open does not
    // add a second set of explorer tabs.
    Hms.hmsEngine().closeProject();
    sync();
    assertEquals(Integer.valueOf(0), new OpenProjectTask(file, new HashMap()).compute());
    Thread.sleep(500);
    sync();
    // Three explorer tabs are expected after the reopen, the same as after launch.
    assertEquals(3, explorer.tabbedPane.getTabCount());
    assertNotNull(path(explorer.projectTree, "Basin 1"));
    assertNotNull(path(explorer.projectTree, "Met 1"));
    // assertNull with the list as the value makes the failure message show the recorded
    // exceptions.
    assertNull(failures.isEmpty() ? null : failures);
  }

  @Test
  void theComputeTreeStillAsksForTooltipsAfterThePointerRestsOnANodeWithoutOne() throws Exception
  {
    newProject("Tips");
    // The pointer rests on the project node of the Compute tab, which has no tooltip of its own.
    SwingUtilities.invokeAndWait(() -> {
      // Row 0 of the compute tree is the project node; the event points 2 pixels inside its row
      // bounds.
      java.awt.Rectangle row = explorer.runTree.getRowBounds(0);
      explorer.runTree.getToolTipText(new java.awt.event.MouseEvent(explorer.runTree, java.awt.event.MouseEvent.MOUSE_MOVED, 0, 0, row.x + 2, row.y + 2, 0, false));
    });
    // ToolTipManager registers itself as a mouse listener on each component it shows tips for, so
    // finding it among the tree's listeners shows the tree is still registered for tooltips.
    assertTrue(java.util.Arrays.asList(explorer.runTree.getMouseListeners()).contains(javax.swing.ToolTipManager.sharedInstance()));
  }

  @Test
  void anElementSummaryOpenFromTheResultsTabShowsTheResultsOfItsRunsNextCompute() throws Exception
  {
    Project project = newProject("Again");
    OneSubbasinProject.addRun(project);
    project.saveAll();
    ComputeJobsTest.compute("Run 1");
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(2));
    select(explorer.basinTree, "Run 1");
    select(explorer.basinTree, "Sub 1");
    select(explorer.basinTree, ResourceLoader.getString("PE3_RunElementSummary"));
    Window summary = showing(app.gui.ComponentSummaryFrame.class);
    // changeStorm(12.0) sets the storm total used for the second compute; the summary window stays
    // open across that compute.
    TrialJobsTest.changeStorm(12.0);
    project.saveAll();
    // The second compute runs while the summary window opened for the first one is still showing.
    ComputeJobsTest.compute("Run 1");
    // It kept the 10 in of the first compute under "Execution Expired".
    List<String> labels = new ArrayList<String>();
    // A component that is not a label adds "" so the list stays aligned with the components, and
    // indexOf(label) + 1 is the component right after that label.
    for (Component c : allIn((Container) summary)) {
      labels.add(c instanceof javax.swing.JLabel ? ((javax.swing.JLabel) c).getText() : "");
    }
    // The value after "Total Precipitation" must be the new 12.00 in, not the first compute's
    // value.
    assertEquals("12.00 (IN)", labels.get(labels.indexOf("Total Precipitation") + 1), labels.toString());
    assertFalse(labels.contains(ResourceLoader.getString("ElementSum_ExecutionExpired")), labels.toString());
    // The summary window is closed through its own method on the event thread, so later tests do
    // not find it still showing.
    SwingUtilities.invokeAndWait(((app.gui.ComponentSummaryFrame) summary)::closeWindow);
  }

  @Test
  void aComputedRunSavedAndReopenedShowsItsElementTimeSeries() throws Exception
  {
    Project project = newProject("Reopened");
    OneSubbasinProject.addRun(project);
    // Run 1 is set to compute and computed directly on the model, without the explorer; 0 is
    // success for both calls.
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));
    // Saved through the task the program uses, so the run's results and models are on disk before
    // the reopen.
    assertEquals(Integer.valueOf(0), new SaveProjectTask(project).execute());
    File file = new File(project.projectFileName());
    Hms.hmsEngine().closeProject();
    // Reopened seconds after the compute: models dated by their reading would be newer than it.
    Thread.sleep(1100);
    // Opened with an empty settings map; the pause and sync let the explorer build its trees.
    assertEquals(Integer.valueOf(0), new OpenProjectTask(file, new HashMap()).compute());
    Thread.sleep(500);
    sync();
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(2));
    select(explorer.basinTree, "Run 1");
    select(explorer.basinTree, "Sub 1");
    select(explorer.basinTree, ResourceLoader.getString("PE3_RunElementTimeSeries"));
    Window window = showing(app.gui.ComponentEditorFrame.class);
    assertNotNull(window);
    // The element's time-series window shows one table; its first two columns are skipped and the
    // rest read as numbers.
    JTable table = find((Container) window, JTable.class, null);
    double most = 0;
    for (int row = 0; row < table.getRowCount(); row++) {
      for (int col = 2; col < table.getColumnCount(); col++) {
        // Commas are removed from the cell text, and only texts of digits and dots count, so blank
        // or text cells are ignored.
        String value = String.valueOf(table.getValueAt(row, col)).replace(",", "").trim();
        most = value.matches("[0-9.]+") ? Math.max(most, Double.parseDouble(value)) : most;
      }
    }
    // Some value above 0 shows the table is filled from the reopened run's results.
    assertTrue(most > 0);
    SwingUtilities.invokeAndWait(() -> window.dispose());
  }

  @Test
  void aComputedRunIsSelectedWithoutPromptAfterSavingAndReopensWithItsElementResults() throws Exception
  {
    Project project = newProject("Saved");
    OneSubbasinProject.addRun(project);
    project.saveAll();
    sync();
    // Counting starts only after the save, so the questions counted come from the selections
    // below.
    prompts = 0;
    // The met model's editor applies its unchanged fields when the Compute tab is chosen.
    select(explorer.projectTree, "Met 1");
    // Index 1 is the Compute tab; leaving the met model's editor for it must not leave anything
    // that needs saving.
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(1));
    select(explorer.runTree, "Run 1");
    // Selecting the run after leaving the met editor must raise no save question.
    assertEquals(0, prompts);
    // The Compute item is found by its action command and clicked with invokeLater, so the compute
    // can raise questions without blocking this thread.
    for (Component item : popup(explorer.runTree, "Run 1", 1).getComponents()) {
      if (item instanceof JMenuItem && "compute_run".equals(((JMenuItem) item).getActionCommand())) {
        SwingUtilities.invokeLater(() -> ((JMenuItem) item).doClick());
      }
    }
    // Waits up to 10 s while the run is stale, then 1 s and a sync for the compute to finish.
    for (int i = 0; i < 100 && project.runLog().findRun("Run 1").isStale(); i++) {
      Thread.sleep(100);
    }
    Thread.sleep(1000);
    sync();
    // A compute changes nothing to save; nor does the save that follows leave anything.
    SwingUtilities.invokeAndWait(() -> explorer.runTree.clearSelection());
    // Selecting a node that is already selected fires no change, so the selection is cleared first
    // and the run selected again to raise the check anew.
    select(explorer.runTree, "Run 1");
    project.saveAll();
    SwingUtilities.invokeAndWait(() -> explorer.runTree.clearSelection());
    // The same clear and reselect after saveAll must also raise no question.
    select(explorer.runTree, "Run 1");
    assertEquals(0, prompts);
    // The first compute's elements have their results and their result nodes.
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(2));
    select(explorer.basinTree, "Run 1");
    select(explorer.basinTree, "Sub 1");
    // More than three children under Sub 1 show that its result nodes are listed for the computed
    // run.
    assertTrue(explorer.basinTree.getModel().getChildCount(path(explorer.basinTree, "Sub 1").getLastPathComponent()) > 3);
    // Reopened, the models keep the times their files give, so the run's results are current.
    File file = new File(project.projectFileName());
    Hms.hmsEngine().closeProject();
    sync();
    assertEquals(Integer.valueOf(0), new OpenProjectTask(file, new HashMap()).compute());
    Thread.sleep(500);
    sync();
    // After the reopen, the run must count as up to date with its models.
    assertTrue(DataManager.getProject().runLog().getRun("Run 1").isUpToDate());
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(2));
    select(explorer.basinTree, "Run 1");
    // The element's node is marked checked, as it is when its results are current.
    assertTrue(((ExplorerNode) path(explorer.basinTree, "Sub 1").getLastPathComponent()).getChecked());
    assertEquals(0, prompts);
  }

  @Test
  void aGagesTableTypedInItsWindowIsKeptWhenTheUserMovesOnAndARunTakesItsRain() throws Exception
  {
    Project project = newProject("Typed");
    OneSubbasinProject.addRun(project);
    // The run now covers the two days from the start to 02Jan2000.
    project.control().setEndDate("02Jan2000");
    MeteorologyManager met = project.met();
    // Specified average precipitation uses a gage per subbasin; Sub 1 is pointed at Gage 1 before
    // the gage exists.
    met.setPrecipMethod(PrecipMethod.SPECIFIED_AVERAGE);
    ((GagePrecip) met.findElement("Sub 1").getPrecipitation()).setGageName("Gage 1");
    DataManager.getTimeSeriesGageManager().createGage("Gage 1", "", TimeSeriesGageType.PRECIP_GAGE);
    // The pause and sync give the explorer time to add the new gage's node.
    Thread.sleep(500);
    sync();
    // The new gage's window, 15 minutes a row: 0.5 in in each quarter of the first hour.
    JTree tree = explorer.projectTree;
    select(tree, "Gage 1");
    TreePath gage = path(tree, "Gage 1");
    // Child 0 of the gage's node is the gage's time window, whose editor holds the table.
    Object window = tree.getModel().getChild(gage.getLastPathComponent(), 0);
    SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(gage.pathByAddingChild(window)));
    sync();
    JTable table = find(explorer.tabs, JTable.class, null);
    // 97 rows is 24 hours at 15 minutes a row, 96 intervals, plus row 0.
    assertEquals(97, table.getRowCount());
    SwingUtilities.invokeAndWait(() -> {
      // Row 0 is left as it is; rows 1 to 4 get 0.5 each and rows 5 to 96 get 0.
      for (int row = 1; row < 97; row++) {
        table.setValueAt(row <= 4 ? "0.5" : "0", row, 1);
      }
    });
    // Selecting another node is what applies the typed table to the gage.
    select(tree, "Basin 1");
    // call() runs the save task on this thread and returns its code.
    assertEquals(Integer.valueOf(0), new SaveProjectTask(project).call());
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));
    HecTimeSeries series = new HecTimeSeries(project.runLog().findRun("Run 1").getDssFileName());
    // The pathname names Sub 1's hourly incremental precipitation in Run 1's DSS file.
    series.setPathname("//SUB1/PRECIP-INC//1HOUR/RUN:RUN 1/");
    TimeSeriesContainer precip = new TimeSeriesContainer();
    series.read(precip, false);
    // 24 hourly values are expected for the run's period.
    assertEquals(24, precip.numberValues);
    // The first hour holds the four quarter-hour values 4 × 0.5 = 2.0, and the second hour holds
    // 0.
    assertEquals(2.0, precip.values[0], 1e-9);
    assertEquals(0.0, precip.values[1], 1e-9);
  }

  @Test
  void aRunSelectedInTheResultsTreeShowsItsCurrentElementResultsWhenItsComputeEnds() throws Exception
  {
    Project project = newProject("Selected");
    OneSubbasinProject.addRun(project);
    project.saveAll();
    sync();
    // Chosen on the Compute tab, then selected on the Results tab before it has results.
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(1));
    // The run is chosen on the Compute tab and then selected on the Results tab before it has
    // results.
    select(explorer.runTree, "Run 1");
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(2));
    select(explorer.basinTree, "Run 1");
    // The tool bar's compute button is found by its label text anywhere in the root pane.
    javax.swing.JButton compute = find(frame.getRootPane(), javax.swing.JButton.class, ResourceLoader.getString("MainFrame_computeButton"));
    for (int pass = 0; pass < 2; pass++) {
      // Each pass computes the chosen run with the tool bar button; the result nodes must update
      // without a new selection.
      SwingUtilities.invokeAndWait(() -> compute.doClick());
      // get() blocks until the no-op task submitted through submitSerial has run; the compute the
      // click queued is taken to be done at that point.
      hms.util.TaskExecutor.submitSerial(() -> 0).get();
      sync();
      // The compute's progress window is closed, as the user does before the next one.
      javax.swing.JButton close = find(showing(app.gui.ComputeProgressDialog.class), javax.swing.JButton.class, ResourceLoader.getString("CP_Close_L"));
      // The progress window's Close button is clicked on the event thread before the asserts.
      SwingUtilities.invokeAndWait(() -> close.doClick());
      sync();
      // Without selecting anything again, the element and its result nodes are current.
      TreePath sub = path(explorer.basinTree, "Sub 1");
      // The pass number in the message shows which compute left the node missing or unchecked.
      assertNotNull(sub, "pass " + pass);
      assertTrue(((ExplorerNode) sub.getLastPathComponent()).getChecked(), "pass " + pass);
      // After the first pass Sub 1 is selected, so the second pass checks the node while it is the
      // selection.
      if (pass == 0) {
        select(explorer.basinTree, "Sub 1");
      }
    }
    // The element's graph node must open a GraphWindow, disposed afterwards so later tests do not
    // find it.
    select(explorer.basinTree, ResourceLoader.getString("PE3_RunElementGraph"));
    Window graph = showing(app.gui.GraphWindow.class);
    assertNotNull(graph);
    SwingUtilities.invokeAndWait(() -> graph.dispose());
    assertTrue(failures.isEmpty(), failures.toString());
  }

  /** Clicks the item of the node's popup that carries the command. */
  static void popupItem(String name, String command) throws Exception
  {
    // Every item carrying the command is clicked, on the event thread with invokeAndWait; the sync
    // after lets the model and tree catch up.
    for (Component item : popup(explorer.projectTree, name, 0).getComponents()) {
      if (item instanceof JMenuItem && command.equals(((JMenuItem) item).getActionCommand())) {
        SwingUtilities.invokeAndWait(() -> ((JMenuItem) item).doClick());
      }
    }
    sync();
  }

  @Test
  void anElementMovedUpOrDownOrSortedMovesInTheBasinAndTheTree() throws Exception
  {
    Project project = newProject("Order");
    Basin basin = project.createNewBasin("Basin 1", "", false);
    // Three subbasins in this order: Sub 1, Sub 2, Sub 3.
    for (String name : new String[] {"Sub 1", "Sub 2", "Sub 3"}) {
      basin.addComponent(name, ComponentType.SUB_BASIN);
    }
    sync();
    select(explorer.projectTree, "Basin 1");
    select(explorer.projectTree, "Sub 3");
    // Sub 3 moved up gives [Sub 1, Sub 3, Sub 2]; Sub 1 moved down then gives [Sub 3, Sub 1, Sub
    // 2].
    popupItem("Sub 3", "basin_element_move_up");
    select(explorer.projectTree, "Sub 1");
    popupItem("Sub 1", "basin_element_move_dn");
    TreePath parent = path(explorer.projectTree, "Basin 1");
    List<String> tree = new ArrayList<String>();
    List<String> order = new ArrayList<String>();
    // The first three children under the basin's node and the basin's own element list are read
    // side by side.
    for (int i = 0; i < 3; i++) {
      tree.add(explorer.projectTree.getModel().getChild(parent.getLastPathComponent(), i).toString());
      // The element list holds BasinElement3 objects, read by name.
      order.add(((hms.model.basin.BasinElement3) basin.getComponents().getElementList().get(i)).getName());
    }
    assertEquals("[Sub 3, Sub 1, Sub 2]", order.toString());
    // The tree's order must match the basin's order.
    assertEquals(order, tree);
    // The moved element must stay selected after its move.
    assertEquals("Sub 1", explorer.projectTree.getSelectionPath().getLastPathComponent().toString());
    // Sorting puts Sub 1 first and Sub 3 third in the tree.
    popupItem("Basin 1", "basin_sort_elements");
    parent = path(explorer.projectTree, "Basin 1");
    assertEquals("Sub 1", explorer.projectTree.getModel().getChild(parent.getLastPathComponent(), 0).toString());
    assertEquals("Sub 3", explorer.projectTree.getModel().getChild(parent.getLastPathComponent(), 2).toString());
  }

  /** The field after the label reading label in the explorer's editor tabs, typed into unless text is null. */
  static JTextField type(String label, String text) throws Exception
  {
    // A one-element array carries the field out of the event-thread lambda.
    JTextField[] field = new JTextField[1];
    SwingUtilities.invokeAndWait(() -> {
      for (Component c : allIn(explorer.tabs)) {
        // Labels are matched on their exact text; when several match, the last one found sets the
        // field.
        if (c instanceof javax.swing.JLabel && label.equals(((javax.swing.JLabel) c).getText())) {
          Component[] row = c.getParent().getComponents();
          // The field is the component right after the label in the label's parent; if that
          // component is not a JTextField, the cast throws.
          field[0] = (JTextField) row[java.util.Arrays.asList(row).indexOf(c) + 1];
          // With text null the field is only found, as shown() uses it.
          if (text != null)
            field[0].setText(text);
        }
      }
    });
    // The label is the message, so a missing label is reported by its text.
    assertNotNull(field[0], label);
    return field[0];
  }

  static List<Component> allIn(Container c)
  {
    // Pre-order list of every component below c, c itself excluded; each parent comes before its
    // children.
    List<Component> all = new ArrayList<Component>();
    for (Component child : c.getComponents()) {
      all.add(child);
      if (child instanceof Container) {
        all.addAll(allIn((Container) child));
      }
    }
    return all;
  }

  /** The failures thrown through the explorer (results windows of earlier tests may fail on their own). */
  static List<Throwable> explorerFailures()
  {
    // An exception counts when its stack trace mentions a class of the explorer's package.
    // Exceptions added from this class's own threads count too, since this class is in that
    // package.
    List<Throwable> thrown = new ArrayList<Throwable>();
    for (Throwable t : failures) {
      if (java.util.Arrays.toString(t.getStackTrace()).contains("hms.gui.explorer.")) {
        thrown.add(t);
      }
    }
    return thrown;
  }

  /** Saves the project as File > Save Project does, closes it and opens it again. */
  static Project reopen(Project project) throws Exception
  {
    // sync first, so the explorer's pending updates finish before the save.
    sync();
    // call() runs the save on this thread; 0 is success.
    assertEquals(Integer.valueOf(0), new SaveProjectTask(project).call());
    File file = new File(project.projectFileName());
    Hms.hmsEngine().closeProject();
    sync();
    // compute() opens the project on this thread with an empty settings map; the pause and sync
    // let the explorer rebuild.
    assertEquals(Integer.valueOf(0), new OpenProjectTask(file, new HashMap()).compute());
    Thread.sleep(500);
    sync();
    // The project is read back from DataManager, and callers assign it to their own variable and
    // use that from then on.
    return DataManager.getProject();
  }

  @Test
  void valuesTypedInTheControlAndTheHyetographAreKeptOnMovingOnAndSavedAndARefusedValueKeepsItsNode() throws Exception
  {
    Project project = newProject("Kept");
    OneSubbasinProject.addRun(project);
    project.met().setPrecipMethod(PrecipMethod.SPECIFIED_AVERAGE);
    DataManager.getTimeSeriesGageManager().createGage("Gage 1", "", TimeSeriesGageType.PRECIP_GAGE);
    project.saveAll();
    sync();
    JTree tree = explorer.projectTree;
    // The start date field is found through its label's resource text.
    String startDate = ResourceLoader.getString("Control_StartDate_L");
    select(tree, "Day 1");
    type(startDate, "02Jan2000");
    // Moving to Met 1 applies the typed date to the control.
    select(tree, "Met 1");
    // date(4) is the form of the date the assertion compares with, here "02Jan2000".
    assertEquals("02Jan2000", project.control().getStartTime().date(4));
    // A date the editor refuses keeps the control selected with the text typed.
    select(tree, "Day 1");
    // "abc" is no date; the refusal's message pane is answered by the daemon thread.
    JTextField field = type(startDate, "abc");
    select(tree, "Basin 1");
    // The refused value keeps Day 1 selected rather than Basin 1.
    assertEquals("Day 1", tree.getSelectionPath().getLastPathComponent().toString());
    // The typed text stays in the field for the user to change.
    assertEquals("abc", field.getText());
    // The hyetograph's gage is kept when a gage node is selected after the precipitation tab.
    type(startDate, "03Jan2000");
    // A valid date typed again, then Met 1 is selected, so the control can be left before the
    // hyetograph's editor is opened.
    select(tree, "Met 1");
    select(tree, ResourceLoader.getString("Hyeto_Name"));
    // In the hyetograph's tab, the field after the "Sub 1" label holds Sub 1's gage name.
    type("Sub 1", "Gage 1");
    select(tree, "Gage 1");
    assertTrue(explorerFailures().isEmpty(), failures.toString());
    // A start typed and not left yet is saved by File > Save Project.
    select(tree, "Day 1");
    // Typed without leaving the control: reopen's save must still take it.
    type(startDate, "04Jan2000");
    project = reopen(project);
    assertEquals("04Jan2000", project.control().getStartTime().date(4));
    assertEquals("Gage 1", ((GagePrecip) project.met().findElement("Sub 1").getPrecipitation()).getGageName());
    // After the reopen, the met model must hold nothing unsaved.
    assertFalse(project.met().modelDirty());
  }

  @Test
  void aNewControlAndGridShowAtOnceAndStayAndAMetRenamedShowsInItsManager() throws Exception
  {
    Project project = newProject("Nodes");
    OneSubbasinProject.addRun(project);
    project.saveAll();
    sync();
    // What the managers' New, Rename and Delete do.
    project.createNewControl("Control 2", "", false);
    // The grid manager is read again after the reopen, since the reopened project has its own.
    hms.model.data.ParameterGridObserver grids = DataManager.getParameterGridManager();
    // A new precipitation grid must show in the tree at once, without a reopen.
    grids.createGrid("Grid A", hms.model.data.ParameterGridType.PRECIPITATION);
    sync();
    assertNotNull(path(explorer.projectTree, "Grid A"));
    project = reopen(project);
    // Day 1 and then Control 2 are selected after the reopen, so Control 2's node must stay next
    // to Day 1's.
    select(explorer.projectTree, "Day 1");
    select(explorer.projectTree, "Control 2");
    assertNotNull(path(explorer.projectTree, "Day 1"));
    grids = DataManager.getParameterGridManager();
    // Rename, delete and remove act on the models directly, as the managers' buttons do.
    grids.rename("Grid A", "Grid B", hms.model.data.ParameterGridType.PRECIPITATION);
    // Day 1 is deleted with true passed as the second argument.
    project.deleteControl("Day 1", true);
    sync();
    assertNotNull(path(explorer.projectTree, "Grid B"));
    assertNull(path(explorer.projectTree, "Day 1"));
    assertNotNull(path(explorer.projectTree, "Control 2"));
    grids.removeGrid("Grid B", hms.model.data.ParameterGridType.PRECIPITATION);
    Window[] dialog = new Window[1];
    // project was reassigned above, so this copy is what the lambda can capture.
    Project open = project;
    SwingUtilities.invokeAndWait(() -> { dialog[0] = new MetListDialog(frame, open); dialog[0].setVisible(true); });
    // Met 1 is renamed while the met manager is showing, so its list must follow.
    project.renameMet("Met 1", "Met 2");
    sync();
    assertNull(path(explorer.projectTree, "Grid B"));
    // The manager's list must show the new name as its first entry.
    assertEquals("Met 2", find((Container) dialog[0], JList.class, null).getModel().getElementAt(0));
    SwingUtilities.invokeAndWait(() -> dialog[0].dispose());
    assertTrue(explorerFailures().isEmpty(), failures.toString());
  }

  @Test
  void aTrialSelectedWhileAnotherMetModelIsChangedAsksToSaveAndOpensItsEditor() throws Exception
  {
    Project project = newProject("Trials");
    OneSubbasinProject.addRun(project);
    project.basinOptimizerManager().createTrial("Trial 1", "Basin 1", "Met 1", "Sub 1");
    project.saveAll();
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(1));
    sync();
    // A second met model marked changed, while Met 1 is the one the trial uses.
    project.createNewMet("Met 2", "", false).setModelDirty(true);
    // Its met model is opened by a task the explorer waits on: the save prompt comes first.
    prompts = 0;
    // select runs on its own thread so the test cannot hang: if the selection never returns, the
    // thread is still alive after 20 s and assertFalse fails.
    Thread selecting = new Thread(() -> { try { select(explorer.runTree, "Trial 1"); } catch (Exception e) { failures.add(e); } });
    selecting.start();
    selecting.join(20000);
    assertFalse(selecting.isAlive());
    // Exactly one save question, answered Yes by the daemon thread.
    assertEquals(1, prompts);
    // After the question, the trial's own met model, Met 1, is the open one.
    assertEquals("Met 1", project.met().name());
    // The trial's editor tab must be among the tabs.
    assertTrue(tabs().contains(ResourceLoader.getString("OPT_NN")), tabs());
    assertTrue(explorerFailures().isEmpty(), failures.toString());
  }

  /** The sum of the run's series of the element and C part. */
  static double sum(Project project, String element, String part)
  {
    // Reads Run 1's record for the element and part at one hour; for example element "SUB 1" and
    // part "SEDIMENT-LOAD" give "//SUB 1/SEDIMENT-LOAD//1HOUR/RUN:RUN 1/".
    HecTimeSeries series = new HecTimeSeries(project.runLog().findRun("Run 1").getDssFileName());
    series.setPathname("//" + element + "/" + part + "//1HOUR/RUN:RUN 1/");
    TimeSeriesContainer values = new TimeSeriesContainer();
    series.read(values, false);
    double total = 0.0;
    // All values of the record are added up, so a longer series gives a larger total.
    for (double v : values.values) {
      total += v;
    }
    return total;
  }

  /** Presses Change in the change methods dialog of the kind shown, with the method named chosen. */
  static void change(Class dialog, String method) throws Exception
  {
    // The first combo box of the showing dialog chooses the method, by the method's displayed
    // name.
    Window w = showing(dialog);
    javax.swing.JComboBox box = find((Container) w, javax.swing.JComboBox.class, null);
    SwingUtilities.invokeAndWait(() -> box.setSelectedItem(method));
    AbstractButton ok = find((Container) w, AbstractButton.class, ResourceLoader.getString("Change_Methods_Change"));
    // Change is clicked on the event thread; the sync after it lets the method change reach the
    // basin and explorer.
    SwingUtilities.invokeAndWait(() -> ok.doClick());
    sync();
  }

  @Test
  void sedimentTurnedOnInTheBasinTabIsComputedSavedAndItsResultsOpen() throws Exception
  {
    Project project = newProject("Sediment");
    // A window another test left open may fail on the new project; only this test's count.
    int errors = failures.size();
    // The record of failures.size() comes before any of this test's steps, so only the failures
    // this test adds are compared at the end.
    OneSubbasinProject.addRun(project);
    Basin basin = project.basin();
    hms.model.basin.ReachComponent reach = (hms.model.basin.ReachComponent) basin.addComponent("R1", ComponentType.REACH);
    // No routing, so whatever load the reach receives passes through unchanged.
    reach.setRouteMethod(hms.model.basin.RouteMethod.ROUTE_NONE);
    // Sub 1 drains into R1; 0 is the success code.
    assertEquals(0, basin.findComponent("Sub 1").addDownstream(reach, false));
    sync();
    JTree tree = explorer.projectTree;
    select(tree, "Basin 1");
    // The checkbox is found by its label; find casts to AbstractButton, which JCheckBox is.
    javax.swing.JCheckBox box = find(explorer.tabs, javax.swing.JCheckBox.class, "Compute Sediment");
    SwingUtilities.invokeAndWait(() -> box.setSelected(true));
    // Moving to Sub 1 applies the checkbox to the basin.
    select(tree, "Sub 1");
    assertTrue(basin.isSedimentEnabled());
    // Parameters > Change Subbasin Erosion Method and Change Reach Sediment Routing Method.
    SwingUtilities.invokeAndWait(() -> new app.gui.SedimentMethodDialog(frame, basin, java.util.Arrays.asList("Sub 1")).showDialog());
    // sync lets the method dialog show before change() looks for it.
    sync();
    change(app.gui.SedimentMethodDialog.class, ResourceLoader.getString("EMU_Name"));
    SwingUtilities.invokeAndWait(() -> new app.gui.SedimentRouteMethodDialog(frame, basin, java.util.Arrays.asList("R1")).showDialog());
    sync();
    change(app.gui.SedimentRouteMethodDialog.class, ResourceLoader.getString("HUE_Name"));
    // The erosion tab: K, LS, C, P, the concentration exponent and the four class fractions.
    select(tree, "R1");
    select(tree, "Sub 1");
    // The erosion tab must exist and not be the first tab.
    int index = explorer.tabs.indexOfTab(ResourceLoader.getString("ElementSubbasin_Erosion_Tab"));
    assertTrue(index > 0, tabs());
    java.util.List<JTextField> fields = new ArrayList<JTextField>();
    collect((Container) explorer.tabs.getComponentAt(index), fields);
    // The nine values in field order: K 0.3, LS 1, C 0.5, P 1, exponent 1.5, then class fractions
    // 0.1, 0.4, 0.4, 0.1, which add up to 1.
    String[] values = {"0.3", "1", "0.5", "1", "1.5", "0.1", "0.4", "0.4", "0.1"};
    // The tab must hold exactly nine text fields, so the values land in the right ones.
    assertEquals(values.length, fields.size());
    SwingUtilities.invokeAndWait(() -> { for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]); });
    // Moving to R1 applies the typed erosion values before the save.
    select(tree, "R1");
    assertEquals(Integer.valueOf(0), new SaveProjectTask(project).execute());
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));
    // The subbasin's load, split 10/40/40/10 into its classes, passes the reach unrouted.
    double load = sum(project, "SUB 1", "SEDIMENT-LOAD");
    assertTrue(load > 0.0);
    // The silt record is the second class at 0.4 of the load, within a tolerance of 1e-6 of the
    // load.
    assertEquals(0.4 * load, sum(project, "SUB 1", "SEDIMENT-LOAD-SILT"), 1e-6 * load);
    // Unrouted, R1 carries the same load as Sub 1.
    assertEquals(load, sum(project, "R1", "SEDIMENT-LOAD"), 1e-6 * load);
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(2));
    select(explorer.basinTree, "Run 1");
    select(explorer.basinTree, "Sub 1");
    // The node's label is the sediment load and silt texts joined by a space.
    select(explorer.basinTree, ResourceLoader.getString("PE3_D_SedimentLoad") + " " + ResourceLoader.getString("PE3_D_Silt"));
    // Selecting that node must give the result panel one series.
    assertEquals(1, explorer.resultPanel.getSelectedCount());
    // Reopened, the basin computes sediment with the same erosion.
    File file = new File(project.projectFileName());
    Hms.hmsEngine().closeProject();
    // The project is opened again straight after the close.
    assertEquals(Integer.valueOf(0), new OpenProjectTask(file, new HashMap()).compute());
    sync();
    Basin reopened = DataManager.getProject().openBasin("Basin 1");
    assertTrue(reopened.isSedimentEnabled());
    // The fifth value typed, 1.5, is read back as the concentration exponent after the reopen.
    assertEquals(1.5, ((hms.model.basin.BasinModel) reopened.findComponent("Sub 1")).getErosion().copyConcentration().getExponent(), 1e-9);
    assertEquals(errors, failures.size(), failures.toString());
  }

  /** The menu item of the main window that has the name, in whichever menu it stands. */
  static JMenuItem menuItem(java.awt.Component c, String name)
  {
    // Items are matched by component name, not by label text, so language does not matter.
    if (c instanceof JMenuItem && name.equals(c.getName())) {
      return (JMenuItem) c;
    }
    // A JMenu's items are reached through getMenuComponents, since they sit in its popup rather
    // than among its own children.
    java.awt.Component[] children = c instanceof javax.swing.JMenu ? ((javax.swing.JMenu) c).getMenuComponents()
        : c instanceof Container ? ((Container) c).getComponents() : new java.awt.Component[0];
    for (java.awt.Component child : children) {
      JMenuItem found = menuItem(child, name);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** Presses the button of the key in the window, then picks the entry in the list dialog it opens. */
  static void pick(Window owner, String button, Class dialog, String entry) throws Exception
  {
    // The button is clicked with invokeLater, since it opens a dialog that would block an
    // invokeAndWait until closed.
    AbstractButton b = find((Container) owner, AbstractButton.class, ResourceLoader.getString(button));
    SwingUtilities.invokeLater(() -> b.doClick());
    sync();
    Window w = showing(dialog);
    JList list = find((Container) w, JList.class, null);
    // A null entry picks the first row; an entry not in the list gives index -1, which clears the
    // selection.
    SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(entry == null ? 0 : indexOf(list, entry)));
    AbstractButton select = find((Container) w, AbstractButton.class, ResourceLoader.getString("CPSub_Select"));
    // The select button is clicked and the list dialog disposed in one event-thread step.
    SwingUtilities.invokeAndWait(() -> { select.doClick(); w.dispose(); });
    sync();
  }

  static int indexOf(JList list, String entry)
  {
    // Entries are compared through String.valueOf, so list items that are not strings match by
    // their text.
    for (int i = 0; i < list.getModel().getSize(); i++) {
      if (entry.equals(String.valueOf(list.getModel().getElementAt(i)))) {
        return i;
      }
    }
    // -1 when nothing matches, which pick passes on to setSelectedIndex.
    return -1;
  }

  @Test
  void aParameterChosenForAComputationPointShowsInTheCalibrationAids() throws Exception
  {
    Project project = newProject("Points");
    // A window another test left open may fail on the new project; only this test's count.
    int errors = failures.size();
    // addRun supplies Basin 1 with Sub 1, which becomes the computation point.
    OneSubbasinProject.addRun(project);
    sync();
    select(explorer.projectTree, "Basin 1");
    select(explorer.projectTree, "Sub 1");
    // Parameters > Computation Points...: Sub 1 becomes a point, its first parameter a calibrated one.
    JMenuItem item = menuItem(frame.getContentPane(), "computationPointsItem");
    // invokeLater, since the item opens the computation points dialog.
    SwingUtilities.invokeLater(() -> item.doClick());
    sync();
    Window points = showing(hms.gui.basin.ComputationPointDialog.class);
    assertNotNull(points);
    // The element selection dialog's class is looked up by name, and Sub 1 is picked from it.
    pick(points, "CompPtMD_SelectElement", Class.forName("hms.gui.basin.SelectElementDialog"), "Sub 1");
    JList list = find((Container) points, JList.class, null);
    // The points list must now hold just Sub 1.
    assertEquals(1, list.getModel().getSize());
    SwingUtilities.invokeAndWait(() -> list.setSelectedValue("Sub 1", true));
    sync();
    // A null entry picks the first parameter offered.
    pick(points, "CompPtMD_SelectParameter", Class.forName("hms.gui.basin.SelectParameterDialog"), null);
    // Sub 1's computation set must hold one variable, read with getVariables(1).
    assertEquals(1, project.basin().findComponent("Sub 1").getComputationSet().getVariables(1).size());
    // The element popup's Calibration Aids shows the parameter's row.
    SwingUtilities.invokeAndWait(() -> frame.openCalibrationAids());
    sync();
    Window aids = showing(hms.gui.basin.ElementSettingsDialog.class);
    assertNotNull(aids);
    java.util.List<JTextField> fields = new ArrayList<JTextField>();
    collect((Container) aids, fields);
    // One text field in Calibration Aids, the row of the one chosen parameter.
    assertEquals(1, fields.size());
    // Both dialogs are disposed on the event thread before the asserts.
    SwingUtilities.invokeAndWait(() -> { aids.dispose(); points.dispose(); });
    // Choosing the point and its parameter must mark the basin for saving.
    assertTrue(project.basin().modelDirty());
    assertEquals(errors, failures.size(), failures.toString());

    // Reopened, the point keeps its parameter: the row names it and Apply sets the typed value
    // on Sub 1 (it read "Method", and Apply threw NullPointerException).
    project = reopen(project);
    // After the reopen, Sub 1 is selected again before Calibration Aids is opened.
    select(explorer.projectTree, "Basin 1");
    select(explorer.projectTree, "Sub 1");
    SwingUtilities.invokeAndWait(() -> frame.openCalibrationAids());
    sync();
    Window reopened = showing(hms.gui.basin.ElementSettingsDialog.class);
    // The first text field is the parameter's value; its label sits in the same parent.
    JTextField value = find((Container) reopened, JTextField.class, null);
    javax.swing.JLabel name = find((Container) value.getParent(), javax.swing.JLabel.class, null);
    // The label must start with the initial-loss parameter's name.
    assertTrue(name.getText().startsWith(ResourceLoader.getString("ICInitialLossKey")), name.getText());
    SwingUtilities.invokeAndWait(() -> value.setText("0.7"));
    // Apply is found by its literal label.
    SwingUtilities.invokeAndWait(find((Container) reopened, AbstractButton.class, "Apply")::doClick);
    SwingUtilities.invokeAndWait(reopened::dispose);
    // The first parameter item of Sub 1 must now read 0.7.
    assertEquals("0.7", String.valueOf(((hms.model.basin.BasinModel) project.basin().findComponent("Sub 1")).getParameterItems().get(0)));
    assertEquals(errors, failures.size(), failures.toString());
  }

  @Test
  void elementsScaledFromTheEditMenuAreMarkedForSavingAndShownByFullExtent() throws Exception
  {
    Project project = newProject("Scaled");
    // A window another test left open may fail on the new project; only this test's count.
    int errors = failures.size();
    // Upper is placed at (300, 300) and Lower at (700, 300) on the canvas.
    Basin basin = project.createNewBasin("Basin 1", "", false);
    ((hms.model.basin.BasinElement3) basin.addComponent("Upper", ComponentType.SUB_BASIN)).getExtent().setCanvas(300, 300);
    hms.model.basin.BasinElement3 lower = (hms.model.basin.BasinElement3) basin.addComponent("Lower", ComponentType.SUB_BASIN);
    lower.getExtent().setCanvas(700, 300);
    sync();
    select(explorer.projectTree, "Basin 1");
    // Both subbasins are selected together, so the scale item acts on the two of them.
    select(explorer.projectTree, "Upper", "Lower");
    // Edit > Scale Selected Elements > Double, from Upper's corner.
    JMenuItem item = menuItem(frame.getContentPane(), "scaleDoubleItem");
    // The item is found by its component name and clicked on the event thread.
    SwingUtilities.invokeAndWait(() -> item.doClick());
    sync();
    // Doubling from Upper's corner: 300 + 2 × (700 − 300) = 1100.
    assertEquals(1100.0, lower.getExtent().getCanvasX(), 1e-9);
    // Scaling must mark the basin as changed.
    assertTrue(basin.modelDirty());
    // The tool bar's Full Extent shows both.
    AbstractButton full = find(frame.getContentPane(), AbstractButton.class, ResourceLoader.getString("MainFrame_toolButton3"));
    // Full Extent is found by its tool button's label text.
    SwingUtilities.invokeAndWait(() -> full.doClick());
    sync();
    hec.map.WorldRect view = frame.getMapPanel().scale().getWorldRect();
    // The view must reach at least from 300 on the west to 1100 on the east.
    assertTrue(view.w <= 300 && view.e >= 1100, view.toString());
    assertEquals(Integer.valueOf(0), new SaveProjectTask(project).execute());
    // The saved basin file is read as text.
    String saved = new String(java.nio.file.Files.readAllBytes(new File(project.projectDirectory(), "Basin 1.basin").toPath()));
    // The saved file must hold the scaled X value 1100.0.
    assertTrue(saved.contains("Canvas X: 1100.0"), saved);
    assertEquals(errors, failures.size(), failures.toString());
  }

  /** A map file of the DLG optional format: one line from (260, 300) to (740, 500). */
  static final String DLG = "USGS-NMD  DLG DATA - CHARACTER FORMAT\nROADS\n\n\n\n\n\n\n\n"
      + "      1.0000000000      0.0000000000      0.0000000000      0.0000000000\n"
      + "SW        250.0000    250.0000            250.00      250.00\n"
      + "NW        550.0000    250.0000            250.00      550.00\n"
      + "NE        550.0000    750.0000            750.00      550.00\n"
      + "SE        250.0000    750.0000            750.00      250.00\n"
      + "ROADS                              0               0               1\n"
      + "L          1     1     1     1                 2     0\n"
      + "      260.00      300.00      740.00      500.00\n";

  /** Presses Add... in the background maps dialog and picks the file in its chooser. */
  static void addMap(Window dialog, File file) throws Exception
  {
    // Add... is clicked with invokeLater, since it opens a file chooser.
    AbstractButton add = find((Container) dialog, AbstractButton.class, ResourceLoader.getString("MapOverlay_Add"));
    SwingUtilities.invokeLater(() -> add.doClick());
    sync();
    javax.swing.JFileChooser chooser = null;
    // The chooser is searched in every showing window; with several found, the last one is used.
    for (Window w : Window.getWindows()) {
      if (w.isShowing() && find((Container) w, javax.swing.JFileChooser.class, null) != null) {
        chooser = find((Container) w, javax.swing.JFileChooser.class, null);
      }
    }
    // An effectively final copy of the chooser for the lambda.
    javax.swing.JFileChooser picked = chooser;
    // Setting the file and approving it does what a double click on the file would.
    SwingUtilities.invokeAndWait(() -> { picked.setSelectedFile(file); picked.approveSelection(); });
    // The pause and sync give the map load time to finish.
    Thread.sleep(500);
    sync();
  }

  @Test
  void aDlgBackgroundMapIsAddedAndAPictureWithoutAMapFileIsRefusedWithAMessage() throws Exception
  {
    Project project = newProject("Layers");
    OneSubbasinProject.addRun(project);
    // Failures are counted from here, once the project and run exist.
    int errors = failures.size();
    File dlg = new File(dir, "roads.dlg");
    // The map text is written as the .dlg file.
    java.nio.file.Files.write(dlg.toPath(), DLG.getBytes());
    File picture = new File(dir, "photo.png");
    // A 4 × 4 PNG picture with no map file next to it.
    javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
    // The basin is selected so the dialog acts on Basin 1.
    select(explorer.projectTree, "Basin 1");
    // The map's Background Layers item.
    SwingUtilities.invokeAndWait(() -> Hms.hmsDialogManager().showBackgroundLayers());
    sync();
    Window dialog = showing(hms.map.MapOverlayDialog.class);
    addMap(dialog, dlg);
    // The basin schematic's map objects; the same list is read again after the picture.
    java.util.List maps = project.basin().getSchematic().getMapObjects();
    assertEquals(1, maps.size());
    // The map's east edge is 740.
    assertEquals(740.0, ((hec.map.MapObject) maps.get(0)).getExtent().e, 1e-9);
    // Counting starts before the picture, so the prompt below is the refusal.
    prompts = 0;
    addMap(dialog, picture);
    // The refusal must be one message pane.
    assertEquals(1, prompts, "the picture is refused with a message");
    // The picture must not be added as a second map.
    assertEquals(1, maps.size());
    SwingUtilities.invokeAndWait(() -> dialog.dispose());
    assertEquals(errors, failures.size(), failures.toString());
  }

  static void collect(Container c, java.util.List<JTextField> fields)
  {
    // Text fields are collected in pre-order without searching inside them; callers rely on this
    // order to pair fields with values.
    for (Component child : c.getComponents()) {
      if (child instanceof JTextField) {
        fields.add((JTextField) child);
      } else if (child instanceof Container) {
        // Only containers that are not text fields are searched.
        collect((Container) child, fields);
      }
    }
  }

  @Test
  void aValueTypedInTheGlobalLossTableIsAppliedWithoutAWarning() throws Exception
  {
    Project project = newProject("Global");
    OneSubbasinProject.addRun(project);
    sync();
    select(explorer.projectTree, "Basin 1");
    // Parameters > Loss > Initial and Constant, a new initial loss and Apply.
    SwingUtilities.invokeAndWait(() -> Hms.hmsDialogManager().openMethodEditor(hms.model.basin.lossrate.LossRateMethod.INITIAL_CONSTANT));
    sync();
    // The global editor window for the loss method must be showing.
    Window window = showing(hms.gui.global.GlobalEditorFrame.class);
    assertNotNull(window);
    JTable table = find((Container) window, JTable.class, null);
    // prompts is reset after the window opened, so only questions from the edit and Apply are
    // counted.
    prompts = 0;
    // Row 0, column 1 is taken as the initial loss of the first subbasin.
    SwingUtilities.invokeAndWait(() -> table.setValueAt("0.8", 0, 1));
    AbstractButton apply = find((Container) window, AbstractButton.class, ResourceLoader.getString("Global_Apply"));
    SwingUtilities.invokeAndWait(() -> apply.doClick());
    sync();
    // Apply must raise no question.
    assertEquals(0, prompts);
    Object loss = ((hms.model.basin.BasinModel) project.basin().getElement("Sub 1")).getLossSpec();
    // The typed 0.8 must now be Sub 1's initial loss.
    assertEquals(0.8, ((hms.model.basin.lossrate.InitialConstantLoss) loss).getInitialLoss().getHecDouble().value(), 1e-9);
    // Nothing is left to apply: Cancel closes the table without asking.
    AbstractButton cancel = find((Container) window, AbstractButton.class, ResourceLoader.getString("Global_Cancel"));
    SwingUtilities.invokeAndWait(() -> cancel.doClick());
    // Cancel must close the window without a question.
    assertFalse(window.isShowing());
    assertEquals(0, prompts);
  }

  @Test
  void aSubbasinsDescriptionCanopyAndMonthlyBaseflowAreSavedWithItsBasin() throws Exception
  {
    Project project = newProject("Marked");
    OneSubbasinProject.addRun(project);
    hms.model.basin.BasinModel sub = (hms.model.basin.BasinModel) project.basin().getElement("Sub 1");
    // Monthly constant baseflow is set and saved first, so its monthly fields are on Sub 1's tabs.
    sub.setBaseflowMethod(hms.model.basin.baseflow.BaseflowMethod.MONTHLY_CONSTANT);
    project.saveAll();
    sync();
    select(explorer.projectTree, "Basin 1");
    select(explorer.projectTree, "Sub 1");
    // The description is typed through its resource label.
    type(ResourceLoader.getString("Element_Description_L"), "North slope");
    // The label is the fourth month name in the default locale, matched below by
    // getMonthlyRate(3).
    type(new java.text.DateFormatSymbols().getMonths()[3], "2.5");
    // Moving to the basin applies the typed values.
    select(explorer.projectTree, "Basin 1");
    // The canopy chosen for the subbasin, as its Canopy choice sets it.
    sub.setCanopy1Method(hms.model.basin.canopy.CanopyMethod.SIMPLE);
    // reopen saves all three changes, closes the project and opens it again.
    project = reopen(project);
    sub = (hms.model.basin.BasinModel) project.basin().getElement("Sub 1");
    assertEquals("North slope", sub.getDescription());
    assertEquals(hms.model.basin.canopy.CanopyMethod.SIMPLE, sub.getCanopyMethod());
    assertEquals(2.5, ((hms.model.basin.baseflow.MonthlyConstantBaseflow) sub.getBaseflow()).getMonthlyRate(3).getHecDouble().value(), 1e-9);
    // Reopened, the basin holds nothing unsaved.
    assertFalse(project.basin().modelDirty());
  }

  /**
   * Runs "Run 1", the run that addRun adds.
   */
  static void computeRun(Project project) throws Exception
  {
    computeRun(project, "Run 1");
  }

  /** Computes the run with its popup's Compute item on the Compute tab and waits for the results. */
  static void computeRun(Project project, String run) throws Exception
  {
    // The run is computed on the Compute tab (index 1) with its popup's Compute item.
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(1));
    select(explorer.runTree, run);
    for (Component item : popup(explorer.runTree, run, 1).getComponents()) {
      if (item instanceof JMenuItem && "compute_run".equals(((JMenuItem) item).getActionCommand())) {
        // invokeLater, so the compute can raise questions without blocking this thread.
        SwingUtilities.invokeLater(() -> ((JMenuItem) item).doClick());
      }
    }
    // Waits up to 10 s while the run is stale, then 1 s and a sync.
    for (int i = 0; i < 100 && project.runLog().findRun(run).isStale(); i++) {
      Thread.sleep(100);
    }
    Thread.sleep(1000);
    sync();
  }

  @Test
  void anElementAddedAfterARunsComputeShowsInTheResultsTreeOnceTheRunIsComputedAgain() throws Exception
  {
    Project project = newProject("Added");
    OneSubbasinProject.addRun(project);
    project.saveAll();
    computeRun(project);
    // A junction added below the subbasin, as the map's junction tool adds it, then a new compute.
    Basin basin = project.basin();
    // The new junction is linked below Sub 1; 0 is the success code.
    assertEquals(0, basin.findComponent("Sub 1").addDownstream((hms.model.basin.BasinElement3) basin.addComponent("J1", ComponentType.JUNCTION), false));
    // A second compute, now with the junction in the basin.
    computeRun(project);
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(2));
    select(explorer.basinTree, "Run 1");
    // The run's node lists the junction (it kept the elements of its first compute).
    select(explorer.basinTree, "J1");
    // J1's node must have its result nodes under it.
    assertTrue(explorer.basinTree.getModel().getChildCount(path(explorer.basinTree, "J1").getLastPathComponent()) > 3);
    assertTrue(explorerFailures().isEmpty(), failures.toString());
  }

  /** A new project with Run 1 and the forecast Spring on Basin 1 and Met 1, saved. */
  static Project withSpring(String name) throws Exception
  {
    // The project, saved with its forecast, so later steps start with nothing unsaved.
    Project project = newProject(name);
    OneSubbasinProject.addRun(project);
    hms.model.forecast.ForecastAlternative spring = project.getForecastManager().createAlternative("Spring");
    spring.setBasinModelName("Basin 1");
    spring.setMetModelName("Met 1");
    project.getForecastManager().addAlternative(spring);
    // saveAll and sync leave the explorer showing the saved project.
    project.saveAll();
    sync();
    return project;
  }

  @Test
  void aForecastsFieldsAndAnScsStormTypedInTheExplorerAreSavedByFileSaveProjectAndShownAfterReopening() throws Exception
  {
    Project project = withSpring("Storm Kept");
    // The forecast's tab on the Compute tab, left for the run.
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(1));
    // The forecast's editor on the Compute tab.
    select(explorer.runTree, "Spring");
    // Each row is a field label and the text typed into it.
    String[][] forecast = {{"Description", "Snowmelt"}, {"Forecast Date", "02Jan2000"}, {"Forecast Time", "1200"}, {"Time Interval (minutes)", "30"}};
    for (String[] field : forecast) {
      type(field[0], field[1]);
    }
    // Selecting the run leaves the forecast's editor, so its typed fields are applied.
    select(explorer.runTree, "Run 1");
    // The saved met model turned to an SCS storm of type IA and 3 in, left for the basin.
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(0));
    JTree tree = explorer.projectTree;
    select(tree, "Met 1");
    // The met model's precipitation method is changed to SCS through its choice box.
    EditorJobsTest.choose(ResourceLoader.getString("Met_Precip_Method_L"), PrecipMethod.SCS.toString());
    EditorJobsTest.selectInMet(tree, ResourceLoader.getString("SCS_Name"));
    // "Type IA" is typed; the file and the editor read it back as "Type Ia".
    type("Storm Type", "Type IA");
    type("Storm Depth", "3");
    // Moving to the basin applies the storm's values.
    select(tree, "Basin 1");
    // File > Save Project writes the storm (a method chosen and the storm's values marked nothing).
    JMenuItem save = menuItem(frame.getContentPane(), "saveProjectItem");
    // The Save Project item, clicked with invokeLater.
    SwingUtilities.invokeLater(() -> save.doClick());
    sync();
    // Waiting for the no-op on the serial executor lets the save finish before the file is read.
    hms.util.TaskExecutor.submitSerial(() -> 0).get();
    String met = new String(java.nio.file.Files.readAllBytes(new File(project.projectDirectory(), "Met 1.met").toPath()));
    // The met file must hold both the depth and the storm type.
    assertTrue(met.contains("Storm Depth: 3") && met.contains("Storm Type: Type Ia"), met);
    project = reopen(project);
    // After the reopen, the storm's node is selected so its editor shows.
    EditorJobsTest.selectInMet(explorer.projectTree, ResourceLoader.getString("SCS_Name"));
    assertEquals("Type Ia", EditorJobsTest.shown("Storm Type"));
    assertEquals("3.0", EditorJobsTest.shown("Storm Depth"));
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(1));
    select(explorer.runTree, "Spring");
    // The forecast fields must show the typed values after the reopen.
    for (String[] field : forecast) {
      assertEquals(field[1], EditorJobsTest.shown(field[0]), field[0]);
    }
    assertTrue(explorerFailures().isEmpty(), failures.toString());
  }

  /** Simulation Run Manager > New..., the met model chosen and Create; waits for the run's task. */
  static void newRun(String met) throws Exception
  {
    // The item named componentItem10 opens the run manager.
    JMenuItem item = menuItem(frame.getContentPane(), "componentItem10");
    SwingUtilities.invokeLater(() -> item.doClick());
    sync();
    Window manager = showing(hms.gui.deptharea.RunLogDialog.class);
    AbstractButton b = find((Container) manager, AbstractButton.class, ResourceLoader.getString("RunMD_New"));
    // invokeLater, since New opens a dialog.
    SwingUtilities.invokeLater(() -> b.doClick());
    sync();
    Window dialog = showing(app.gui.NewRunDialog.class);
    SwingUtilities.invokeAndWait(() -> {
      ((javax.swing.JComboBox) allIn((Container) dialog).stream().filter(c -> c instanceof javax.swing.JComboBox).skip(1).findFirst().get()).setSelectedItem(met);
      find((Container) dialog, AbstractButton.class, ResourceLoader.getString("NewRun_Create")).doClick();
    });
    // A no-op submitted after the run's task; waiting up to 20 s for it shows whether the run task
    // has ended.
    java.util.concurrent.Future done = hms.util.TaskExecutor.submitSerial(() -> 0);
    try {
      done.get(20, java.util.concurrent.TimeUnit.SECONDS);
    } finally {
      // A question the task asked under the models' lock is never drawn while the event thread waits for that
      // lock: the task's waits for the event thread are broken off, so that the next tests can run.
      while (!done.isDone()) {
        // Any thread whose stack mentions AddRunTask is interrupted, every 100 ms until the no-op
        // has run.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
          if (java.util.Arrays.toString(t.getStackTrace()).contains("AddRunTask")) {
            t.interrupt();
          }
        }
        Thread.sleep(100);
      }
      // The manager is disposed whether or not the wait succeeded.
      SwingUtilities.invokeAndWait(() -> manager.dispose());
      sync();
    }
  }

  /** A new project with a run on Met 1 and a second met model, Met 2, saved and opened again. */
  static Project withSecondMet(String name) throws Exception
  {
    // A project with Run 1 on Met 1, saved, then a second met model, Met 2, added.
    Project project = newProject(name);
    OneSubbasinProject.addRun(project);
    project.saveAll();
    project.createNewMet("Met 2", "", false);
    // The reopen saves Met 2 and leaves the project freshly opened.
    return reopen(project);
  }

  @Test
  void aRunMadeInTheRunManagerOverUnsavedEditsOfTheOpenMetModelAsksOnceAndIsMade() throws Exception
  {
    Project project = withSecondMet("New Run");
    // Met 1 gets an unsaved change while it is open.
    project.openMet("Met 1").setDescription("typed");
    prompts = 0;
    newRun("Met 2");
    // One question, answered Yes by the daemon thread.
    assertEquals(1, prompts);
    // The new run is Run 2, and its met model, Met 2, is now open.
    assertEquals("Run 2", project.runData().getName());
    assertEquals("Met 2", project.met().name());
    // The Yes answer saved Met 1's change to its file.
    assertTrue(new String(java.nio.file.Files.readAllBytes(new File(project.projectDirectory(), "Met 1.met").toPath())).contains("typed"));
  }

  @Test
  void aMetModelsEditorClosesWithItsModelAndSaveProjectThenWritesTheNewRun() throws Exception
  {
    // A project reopened with Met 1 and Met 2.
    Project project = withSecondMet("Met Editor");
    select(explorer.projectTree, "Met 1");
    // Selecting Met 1 opens its edit panel among the tabs.
    assertNotNull(find(explorer.tabs, hms.gui.cloud.MetEditPanel.class, null));
    // The new run on Met 2 closes Met 1, and its editor with it.
    newRun("Met 2");
    // Met 2 is now the open met model.
    assertEquals("Met 2", project.met().name());
    // Met 1's edit panel must be gone from the tabs.
    assertNull(find(explorer.tabs, hms.gui.cloud.MetEditPanel.class, null), tabs());
    JMenuItem save = menuItem(frame.getContentPane(), "saveProjectItem");
    // The Save Project item, clicked with invokeLater.
    SwingUtilities.invokeLater(() -> save.doClick());
    sync();
    // Waiting for the no-op on the serial executor lets the save finish first.
    hms.util.TaskExecutor.submitSerial(() -> 0).get();
    // The run file, named after the project, must list Run 2.
    assertTrue(new String(java.nio.file.Files.readAllBytes(new File(project.projectDirectory(), "Met Editor.run").toPath())).contains("Run 2"));
    assertTrue(explorerFailures().isEmpty(), failures.toString());
  }

  /** The node's popup Rename, the new name typed into the tree's editor and Enter; waits for the node. */
  static void renameInTree(JTree tree, int treeKind, String name, String newName) throws Exception
  {
    // The node is selected first, as a user's right click selects it.
    select(tree, name);
    for (Component item : popup(tree, name, treeKind).getComponents()) {
      // Any item whose command ends in _rename, whatever the node's kind.
      if (item instanceof JMenuItem && ((JMenuItem) item).getActionCommand().endsWith("_rename")) {
        SwingUtilities.invokeAndWait(() -> ((JMenuItem) item).doClick());
      }
    }
    // The tree's cell editor is a text field inside the tree while editing.
    JTextField field = find(tree, JTextField.class, null);
    assertNotNull(field, name);
    // postActionEvent does what Enter does in the field and commits the edit.
    SwingUtilities.invokeAndWait(() -> { field.setText(newName); field.postActionEvent(); });
    // Waits up to 5 s for the new name to show, then the old name must be gone.
    for (int wait = 0; wait < 50 && path(tree, newName) == null; wait++) {
      Thread.sleep(100);
    }
    sync();
    assertNull(path(tree, name), name);
    assertNotNull(path(tree, newName), newName);
  }

  @Test
  void eachComponentRenamedInTheTreeFromItsPopupIsRenamedWithItsFileAndKeepsItsNewNameAfterReopening() throws Exception
  {
    Project project = newProject("Tree Renames");
    OneSubbasinProject.addRun(project);
    project.basin().setDescription("Lake study");
    DataManager.getTimeSeriesGageManager().createGage("Gage 1", "", TimeSeriesGageType.FLOW_GAGE);
    DataManager.getPairedDataManager().create("Melt 1", "", hms.model.data.PairedDataType.PERCENT_PATTERN);
    project.saveAll();
    sync();
    // The basin's node shows its elements once selected.
    select(explorer.projectTree, "Basin 1");
    // Each row is an old name and a new name: element, basin, gage and paired data on the project
    // tree.
    String[][] renames = {{"Sub 1", "North"}, {"Basin 1", "Lake Basin"}, {"Gage 1", "Outlet Q"}, {"Melt 1", "Melt 2"}};
    for (String[] rename : renames) {
      renameInTree(explorer.projectTree, 0, rename[0], rename[1]);
    }
    // The trial, forecast and analysis are made with the new names, then renamed on the compute
    // tree.
    project.basinOptimizerManager().createTrial("Trial 1", "Lake Basin", "Met 1", "North");
    hms.model.forecast.ForecastAlternative spring = project.getForecastManager().createAlternative("Spring");
    spring.setBasinModelName("Lake Basin");
    spring.setMetModelName("Met 1");
    project.getForecastManager().addAlternative(spring);
    project.getAnalysisManager().createAnalysis("Area 1", hms.model.project.compute.AnalysisType.DEPTH_AREA);
    project.saveAll();
    sync();
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(1));
    // The three compute kinds, renamed on the compute tree with treeKind 1.
    String[][] computes = {{"Trial 1", "Trial 2"}, {"Spring", "Autumn"}, {"Area 1", "Area 2"}};
    for (String[] rename : computes) {
      renameInTree(explorer.runTree, 1, rename[0], rename[1]);
    }
    // The reopen checks that the renames also reached the files.
    project = reopen(project);
    // Only the renamed basin is listed.
    assertEquals("[Lake Basin]", project.basinList().toString());
    assertEquals("Lake study", project.basin().description());
    assertNotNull(project.basin().findComponent("North"));
    assertNotNull(DataManager.getTimeSeriesGage("Outlet Q", TimeSeriesGageType.FLOW_GAGE));
    assertNotNull(DataManager.getPairedDataManager().findByName("Melt 2", hms.model.data.PairedDataType.PERCENT_PATTERN));
    assertNotNull(project.basinOptimizerManager().findByName("Trial 2"));
    // One forecast alternative, under its new name.
    assertEquals(1, project.getForecastManager().getAlternatives().size());
    assertNotNull(project.getForecastManager().findAlternative("Autumn"));
    assertNotNull(project.getAnalysisManager().findAnalysis("Area 2", hms.model.project.compute.AnalysisType.DEPTH_AREA, false));
    assertTrue(explorerFailures().isEmpty(), failures.toString());
  }

  @Test
  void aSnowDepthGridCopiedFromItsPopupIsCopiedUnderTheTypedName() throws Exception
  {
    newProject("Grid Copy");
    hms.model.data.ParameterGridObserver grids = DataManager.getParameterGridManager();
    // A snow depth grid; its copy must be made as a snow depth grid too.
    grids.createGrid("Depth A", hms.model.data.ParameterGridType.SNOW_DEPTH);
    sync();
    select(explorer.projectTree, "Depth A");
    // The popup's Copy looked the grid up as a water potential grid, and the dialog took any grid
    // for paired data: no dialog opened.
    popupItem("Depth A", "griddata_copy");
    // Copy must open the copy dialog.
    Container copy = (Container) showing(app.gui.CopyGageDialog.class);
    assertNotNull(copy);
    List<JTextField> fields = new ArrayList<JTextField>();
    collect(copy, fields);
    // The first text field takes the new name, then the Copy button is clicked.
    SwingUtilities.invokeAndWait(() -> { fields.get(0).setText("Depth B"); find(copy, javax.swing.JButton.class, ResourceLoader.getString("CopyComp_Copy")).doClick(); });
    // Waiting for the no-op on the serial executor lets the copy task finish.
    hms.util.TaskExecutor.submitSerial(() -> 0).get();
    sync();
    // The copy exists as a snow depth grid and has a tree node.
    assertNotNull(grids.getGrid("Depth B", hms.model.data.ParameterGridType.SNOW_DEPTH));
    assertNotNull(path(explorer.projectTree, "Depth B"));
  }

  @Test
  void aNameTypedInTheTreeIsKeptWhenTheUserMovesToAnotherFieldAndAfterReopening() throws Exception
  {
    Project project = newProject("Moved On");
    OneSubbasinProject.addRun(project);
    project.saveAll();
    sync();
    JTree tree = explorer.projectTree;
    select(tree, "Basin 1");
    select(tree, "Sub 1");
    // The rename item opens the tree's cell editor on Sub 1.
    popupItem("Sub 1", "basin_element_rename");
    JTextField field = find(tree, JTextField.class, null);
    assertNotNull(field);
    // The description field is found, not typed into.
    JTextField description = type(ResourceLoader.getString("Element_Description_L"), null);
    // The name typed without Enter, then the focus moves to the description field, as a click there moves it.
    SwingUtilities.invokeAndWait(() -> {
      field.setText("North");
      // A focus-lost event for the name field, permanent (false), with the description field as
      // the component that gains focus.
      field.dispatchEvent(new java.awt.event.FocusEvent(field, java.awt.event.FocusEvent.FOCUS_LOST, false, description));
    });
    sync();
    // The tree must have stopped editing and taken the new name.
    assertFalse(tree.isEditing());
    assertNotNull(path(tree, "North"));
    project = reopen(project);
    // After the reopen the basin has North and no Sub 1.
    assertNotNull(project.basin().findComponent("North"));
    assertNull(project.basin().findComponent("Sub 1"));
    assertTrue(explorerFailures().isEmpty(), failures.toString());
  }

  /**
   * Waits up to 20 s for done, which takes no model's lock. A question a task asks under the models' lock is never
   * drawn while the event thread waits for that lock: the waits of the threads asking are then broken off, so that
   * the next tests can run, and the wait fails.
   */
  static void await(java.util.function.BooleanSupplier done) throws Exception
  {
    boolean ended = false;
    // The assignment in the condition keeps the last check's result; 200 checks 100 ms apart make
    // up to 20 s.
    for (int i = 0; i < 200 && !(ended = done.getAsBoolean()); i++) {
      Thread.sleep(100);
    }
    // The update step sleeps after each pass; the loop ends only once no thread outside the event
    // thread is inside JOptionPane.show.
    for (boolean asking = true; asking; Thread.sleep(100)) {
      asking = false;
      for (Thread t : Thread.getAllStackTraces().keySet()) {
        // Threads named AWT-EventQueue are skipped, so only questions asked from other threads are
        // interrupted.
        if (!t.getName().startsWith("AWT-EventQueue") && java.util.Arrays.toString(t.getStackTrace()).contains("JOptionPane.show")) {
          t.interrupt();
          asking = true;
        }
      }
    }
    // sync before the assert, so the next steps start from a settled queue.
    sync();
    assertTrue(ended, "the task never ended: its question was never drawn");
  }

  /** Closes the compute progress windows left showing, as their Close buttons do. */
  static void closeProgress() throws Exception
  {
    // Run on the event thread; each showing compute or forecast progress window is closed through
    // its own method.
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && w instanceof app.gui.ComputeProgressDialog) {
          ((app.gui.ComputeProgressDialog) w).closeDialog();
        } else if (w.isShowing() && w instanceof app.gui.ForecastProgressDialog) {
          ((app.gui.ForecastProgressDialog) w).closeDialog();
        }
      }
    });
  }

  /** One question was asked, on the event thread: whether to save all open components. */
  static void askedOnceToSaveAll(Project project, String typed) throws Exception
  {
    // The single question must be the save-all one.
    assertEquals(1, prompts);
    assertEquals(ResourceLoader.getString("HandleAll"), asked);
    // The compute opened Met 2 in place of Met 1.
    assertEquals("Met 2", project.met().name());
    // Met 1's file holds the edit the Yes answer saved.
    assertTrue(new String(java.nio.file.Files.readAllBytes(new File(project.projectDirectory(), "Met 1.met").toPath())).contains(typed));
  }

  @Test
  void aRunComputedWithComputeMultipleOverUnsavedEditsOfTheOpenMetModelAsksOnceAndComputes() throws Exception
  {
    Project project = newProject("Multiple");
    OneSubbasinProject.addRun(project);
    project.saveAll();
    // the explorer shows Run 1 (its runs folder first) before Run 2 is made, as after a user's first run
    sync();
    // A copy of the open met model as Met 2, used by Run 2 with Basin 1 and Day 1.
    project.copyMet("Met 2");
    project.addRun("Run 2", "", "Basin 1", "Met 2", "Day 1");
    // The reopen saves Run 2 and Met 2 and opens the project afresh.
    project = reopen(project);
    // Run 1 is set to compute, so Met 1 is the open met model before the edit.
    project.setCompute("Run 1", 1);
    // Met 1 gets an unsaved edit; computing Run 2 must ask once to save it.
    project.openMet("Met 1").setDescription("typed");
    prompts = 0;
    // Compute > Compute Multiple..., Run 2 ticked and Compute.
    JMenuItem item = menuItem(frame.getContentPane(), "computeMultipleItem");
    // invokeLater, since the item opens the compute multiple dialog.
    SwingUtilities.invokeLater(() -> item.doClick());
    sync();
    Window dialog = showing(app.gui.MultiComputeDialog.class);
    JTable table = find((Container) dialog, JTable.class, null);
    SwingUtilities.invokeAndWait(() -> {
      // Each row's state is marked dirty only for Run 2, the tick that chooses it for computing.
      for (int row = 0; row < table.getRowCount(); row++) {
        ((app.gui.GraphElementState) table.getValueAt(row, 0)).setDirty("Run 2".equals(((app.gui.GraphElementState) table.getValueAt(row, 0)).getTitle()));
      }
    });
    // The dialog's Compute button, found by its label.
    AbstractButton compute = find((Container) dialog, AbstractButton.class, ResourceLoader.getString("MltCpt_ComputeButton_L"));
    SwingUtilities.invokeAndWait(() -> compute.doClick());
    Project open = project;
    // Waits until Run 2 no longer needs a compute.
    await(() -> !open.runLog().findRun("Run 2").needsCompute());
    askedOnceToSaveAll(project, "typed");
    // Closing the progress window keeps it from being found by later tests.
    closeProgress();
  }

  @Test
  void aForecastComputedFromItsPopupOrTheToolBarOverUnsavedEditsOfTheOpenMetModelAsksOnceOnTheEventThread() throws Exception
  {
    Project project = withSecondMet("Forecast Compute");
    hms.model.forecast.ForecastAlternative spring = project.getForecastManager().createAlternative("Spring");
    spring.setBasinModelName("Basin 1");
    spring.setMetModelName("Met 2");
    project.getForecastManager().addAlternative(spring);
    sync();
    SwingUtilities.invokeAndWait(() -> explorer.tabbedPane.setSelectedIndex(1));
    // The forecast's popup Compute, then the tool bar's, each with Spring chosen after Run 1 and Met 1 changed: the
    // forecast's compute opens Met 2 in place of Met 1.
    AbstractButton toolBar = find(frame.getRootPane(), javax.swing.JButton.class, ResourceLoader.getString("MainFrame_computeButton"));
    // Two passes: the first computes Spring from its popup, the second from the tool bar, each
    // after a new edit to Met 1.
    for (String typed : new String[] {"typed", "typed again"}) {
      select(explorer.runTree, "Run 1");
      select(explorer.runTree, "Spring");
      // Run 1's met model, Met 1, gets an unsaved edit before each compute.
      project.met().setDescription(typed);
      prompts = 0;
      for (Component item : popup(explorer.runTree, "Spring", 1).getComponents()) {
        // The popup item is clicked only in the first pass.
        if (typed.equals("typed") && item instanceof JMenuItem && "compute_forecast_alt".equals(((JMenuItem) item).getActionCommand())) {
          SwingUtilities.invokeLater(() -> ((JMenuItem) item).doClick());
        }
      }
      // Waits up to 5 s for the tool bar button to be enabled.
      for (int i = 0; i < 50 && !toolBar.isEnabled(); i++) {
        Thread.sleep(100);
      }
      if (typed.equals("typed again")) {
        // The tool bar button is clicked only in the second pass.
        SwingUtilities.invokeLater(() -> toolBar.doClick());
      }
      // The forecast compute counts as done once its progress window shows and no thread is inside
      // ComputeRunTask2.
      await(() -> showing(app.gui.ForecastProgressDialog.class) != null
          && !Thread.getAllStackTraces().values().stream().anyMatch(t -> java.util.Arrays.toString(t).contains("ComputeRunTask2")));
      askedOnceToSaveAll(project, typed);
      closeProgress();
    }
  }

  @Test
  void theOpenModelsDeletedFromTheirPopupsOverUnsavedEditsAreDeletedWithoutASaveQuestion() throws Exception
  {
    Project project = withSecondMet("Delete Open");
    project.createNewControl("Day 2", "", false);
    // Each row is the model's name, its popup command prefix and its file extension.
    String[][] models = {{"Met 1", "met", ".met"}, {"Day 1", "control", ".control"}, {"Basin 1", "basin", ".basin"}};
    for (String[] model : models) {
      File file = new File(project.projectDirectory(), model[0] + model[2]);
      select(explorer.projectTree, model[0]);
      if (model[1].equals("met")) {
        // The model is selected first, so it is the open one when it gets the edit.
        project.met().setDescription("typed");
      } else if (model[1].equals("control")) {
        project.control().setDescription("typed");
      } else {
        project.basin().setDescription("typed");
      }
      prompts = 0;
      // Delete is found by the command prefix plus "_delete" and clicked with invokeLater.
      for (Component item : popup(explorer.projectTree, model[0], 0).getComponents()) {
        if (item instanceof JMenuItem && (model[1] + "_delete").equals(((JMenuItem) item).getActionCommand())) {
          SwingUtilities.invokeLater(() -> ((JMenuItem) item).doClick());
        }
      }
      // Waits for the model's file to be gone.
      await(() -> !file.exists());
      // only the delete question, when the settings ask it
      assertEquals(Hms.hmsEngine().programSettings().isConfirmBeforeDelete() ? 1 : 0, prompts, model[0]);
    }
    // Met 1 is no longer in the project's list.
    assertFalse(project.isMetInList("Met 1"));
  }

  /** The model's popup Delete on the Project tab, answered Yes; waits for its file to go. */
  static void deleteFromPopup(Project project, String name, String kind, String extension) throws Exception
  {
    // The model's file, whose disappearance marks the delete as done.
    File file = new File(project.projectDirectory(), name + extension);
    select(explorer.projectTree, name);
    for (Component item : popup(explorer.projectTree, name, 0).getComponents()) {
      if (item instanceof JMenuItem && (kind + "_delete").equals(((JMenuItem) item).getActionCommand())) {
        SwingUtilities.invokeLater(() -> ((JMenuItem) item).doClick());
      }
    }
    // Waits up to 20 s for the file to go.
    await(() -> !file.exists());
  }

  @Test
  void anElevationBandDeletedOrAddedAloneFromItsPopupMarksTheMetModelAndIsSavedAndReadBack() throws Exception
  {
    Project project = newProject("Bands");
    OneSubbasinProject.addRun(project);
    // Temperature index snow with two bands on Sub 1, then saved by the reopen.
    project.met().setSnowMethod(SnowMethod.TEMPERATURE_INDEX);
    TemperatureIndexSnow snow = (TemperatureIndexSnow) project.met().getSubbasin("Sub 1").getSnow();
    snow.findOrAddBand("Band 1");
    snow.findOrAddBand("Band 2");
    project = reopen(project);
    // Each row is the popup command, the band to select and the band list expected after the
    // reopen: Delete on Band 2 leaves [Band 1], then Add on Band 1 gives [Band 1, Band 2].
    String[][] steps = {{"snow_band_delete", "Band 2", "[Band 1]"}, {"snow_band_add", "Band 1", "[Band 1, Band 2]"}};
    for (String[] step : steps) {
      EditorJobsTest.selectInMet(explorer.projectTree, "Sub 1", ResourceLoader.getString("TempIndex_Name"), step[1]);
      // opening the project and selecting the band mark nothing
      assertFalse(project.met().modelDirty(), step[0]);
      // The met model and its bands are read again in each pass, since each reopen gives a new
      // project.
      MeteorologyManager met = project.met();
      TemperatureIndexSnow bands = (TemperatureIndexSnow) met.getSubbasin("Sub 1").getSnow();
      // The band count before the popup item, so the wait can see it change.
      int before = bands.getBandNames().size();
      // the popup's Delete (answered OK) or Add Elevation Band
      for (Component item : popup(explorer.projectTree, step[1], 0).getComponents()) {
        if (item instanceof JMenuItem && step[0].equals(((JMenuItem) item).getActionCommand())) {
          SwingUtilities.invokeLater(() -> ((JMenuItem) item).doClick());
        }
      }
      // Waits until the band count differs.
      await(() -> bands.getBandNames().size() != before);
      // The change must mark the met model as changed.
      assertTrue(met.modelDirty(), step[0]);
      project = reopen(project);
      // After the reopen, the bands listed must match the expected list.
      assertEquals(step[2], String.valueOf(((TemperatureIndexSnow) project.met().getSubbasin("Sub 1").getSnow()).getBandNames()));
    }
  }

  @Test
  void theLastControlSpecificationsDeletedFromTheirPopupLeaveWithTheirFolder() throws Exception
  {
    Project project = newProject("Delete Last Control");
    OneSubbasinProject.addRun(project);
    project.saveAll();
    // Failures are counted from here.
    int thrown = failures.size();
    deleteFromPopup(project, "Day 1", "control", ".control");
    // The control folder's node must be gone from the tree's root.
    assertNull(explorer.findRootChild(ResourceLoader.getString("PE1_Control")));
    assertEquals(thrown, failures.size(), failures.toString());
  }

  @Test
  void theOnlyBasinModelDeletedFromItsPopupWithAForecastOnItThrowsNothingAndSaveProjectLeavesNothingUnsaved() throws Exception
  {
    Project project = withSpring("Delete Only Basin");
    // Failures are counted from here.
    int thrown = failures.size();
    deleteFromPopup(project, "Basin 1", "basin", ".basin");
    assertEquals(thrown, failures.size(), failures.toString());
    // File > Save Project: Close Project then has nothing to ask (the emptied run list stayed changed)
    JMenuItem save = menuItem(frame.getContentPane(), "saveProjectItem");
    // The Save Project item, clicked with invokeLater.
    SwingUtilities.invokeLater(() -> save.doClick());
    sync();
    // Waiting for the no-op on the serial executor lets the save finish.
    hms.util.TaskExecutor.submitSerial(() -> 0).get();
    // After the save, the project must hold nothing unsaved.
    assertFalse(project.modelDirty());
  }

  /** File > Import Card-Deck File... of the deck, chosen in its file chooser; the import ends with no error. */
  static void importDeck(File deck) throws Exception
  {
    // The message list is cleared so only this import's messages are read.
    hms.ErrorProcessor.clearMessageList();
    // invokeLater, since the item opens a file chooser.
    SwingUtilities.invokeLater(() -> menuItem(frame.getContentPane(), "importBasinItem").doClick());
    javax.swing.JFileChooser[] chooser = { null };
    // The chooser found is kept in a one-element array so it can be used after the lambda.
    await(() -> java.util.Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && (chooser[0] = find(w, javax.swing.JFileChooser.class, null)) != null));
    SwingUtilities.invokeAndWait(() -> { chooser[0].setSelectedFile(deck); chooser[0].approveSelection(); });
    // Waits for message 10183 in the message list as the end of the import.
    await(() -> hms.ErrorProcessor.messageList().toString().contains("10183"));
    // No message of the import may contain "ERROR".
    assertFalse(hms.ErrorProcessor.messageList().toString().contains("ERROR"), hms.ErrorProcessor.messageList().toString());
  }

  @Test
  void aCardDecksZrRecordsReadTheirGagesRecordsFromTheDecksDssFile() throws Exception
  {
    Project project = newProject("Zr Deck");
    File deck = new File(project.projectDirectory(), "zr.ihc");
    // The deck's DSS file, beside it under its name, holds a subbasin's precipitation and a source's flow.
    HecTimeSeries dss = new HecTimeSeries(new File(project.projectDirectory(), "zr.dss").getPath());
    // Each row is the record's pathname, its units and its data type.
    String[][] records = { { "/BASIN/SUB1/PRECIP-INC//1HOUR/OBS/", "IN", "PER-CUM" }, { "/BASIN/SRC/FLOW//1HOUR/OBS/", "CFS", "INST-VAL" } };
    for (String[] record : records) {
      TimeSeriesContainer written = new TimeSeriesContainer();
      written.fullName = record[0];
      hec.heclib.util.HecTime start = new hec.heclib.util.HecTime();
      // The precipitation starts at 0100 and the flow at 0000, both with a 60-minute interval.
      start.set(record[1].equals("IN") ? "01JAN2000 0100" : "01JAN2000 0000");
      written.startTime = start.value();
      written.interval = 60;
      written.units = record[1];
      written.type = record[2];
      // Three precipitation values and four flow values.
      written.values = record[1].equals("IN") ? new double[] { 0.5, 1.0, 0.25 } : new double[] { 90.0, 100.0, 110.0, 120.0 };
      assertEquals(0, dss.write(written));
    }
    dss.close();
    // The deck file is written beside the DSS file, in the project's folder.
    java.nio.file.Files.write(deck.toPath(), java.util.Arrays.asList("ID  ZR", "IT    60 01JAN00    0000       4", "KK  SUB1",
        "BA     1", "ZR=PI A=BASIN B=SUB1 C=PRECIP-INC F=OBS", "LU     0       0", "UC     2       3", "KK   SRC",
        "ZR=QI A=BASIN B=SRC C=FLOW F=OBS", "ZZ"));
    importDeck(deck);
    // The import must give no message 10601.
    assertFalse(hms.ErrorProcessor.messageList().toString().contains("10601"), hms.ErrorProcessor.messageList().toString());
    // The deck's models take the deck's name, zr, for the basin, met and control.
    project.addRun("Run 1", "", "zr", "zr", "zr");
    sync();
    computeRun(project);
    HecTimeSeries results = new HecTimeSeries(project.runLog().findRun("Run 1").getDssFileName());
    // Sub 1's precipitation and the source's outflow, read from Run 1's DSS file.
    String[] paths = { "//SUB1/PRECIP-INC//1HOUR/RUN:RUN 1/", "//SRC/OUTFLOW//1HOUR/RUN:RUN 1/" };
    // The last three values of each: all three precipitation values, and the last three of the
    // four flows written (90, 100, 110, 120).
    double[][] expected = { { 0.5, 1.0, 0.25 }, { 100.0, 110.0, 120.0 } };
    for (int i = 0; i < 2; i++) {
      results.setPathname(paths[i]);
      TimeSeriesContainer read = new TimeSeriesContainer();
      results.read(read, false);
      // Only the last three values of each record are compared, so a record that starts earlier
      // still matches.
      org.junit.jupiter.api.Assertions.assertArrayEquals(expected[i], java.util.Arrays.copyOfRange(read.values, read.values.length - 3, read.values.length), 1e-9, paths[i]);
    }
  }

  @Test
  void theGateNodeOfAnImportedReservoirsSpillwayShowsItsGateTab() throws Exception
  {
    Project project = newProject("Gate Node");
    File deck = new File(project.projectDirectory(), "gate.ihc");
    java.nio.file.Files.write(deck.toPath(), java.util.Arrays.asList("ID  GATE", "IT    60 01JAN00    0000      24", "KK  SUB1",
        "BA    10", "PI   0.5     1.0", "LU     0       0", "UC     2       3", "KK   RES", "RS     1    ELEV     100",
        "SV     0     200     600", "SE   100     105     110", "SS   108      50     3.0",
        "SG    10                               0       8     106      50     108      10", "ZZ"));
    importDeck(deck);
    // The gate's node, "Gate Tree 1", stands under the reservoir's spillway; its tab is "Gates 1".
    expand(explorer.projectTree, "gate", "RES", "Spillways", "Spillway 1");
    // The gate's node, found under the expanded spillway.
    select(explorer.projectTree, "Gate Tree 1");
    sync();
    // The tab selected must be the gate's tab.
    assertEquals("Gates 1", explorer.tabs.getTitleAt(explorer.tabs.getSelectedIndex()));
    assertTrue(explorerFailures().isEmpty(), failures.toString());
  }

  @Test
  void aCardDeckImportedWhereItsSubbasinNamesAGageAlreadyKeepsEachDecksValuesAndTheirRunsCompute() throws Exception
  {
    Project project = newProject("Decks");
    File[] decks = { new File(project.projectDirectory(), "first.ihc"), new File(project.projectDirectory(), "second.ihc") };
    // Each row is the first two precipitation values of one deck.
    double[][] values = { { 0.5, 1.0 }, { 0.2, 0.9 } };
    for (int i = 0; i < 2; i++) {
      // String.format("PI%6s%8s", 0.5, 1.0) gives "PI   0.5     1.0".
      java.nio.file.Files.write(decks[i].toPath(), java.util.Arrays.asList("ID  DECK", "IT    60 01JAN00    0000      24", "KK  SUB1",
          "BA     1", String.format("PI%6s%8s", values[i][0], values[i][1]), "LU     0       0", "UC     2       3", "ZZ"));
    }
    // Gage SUB1 keeps the first deck's values: the later decks' gages take free names.
    importDeck(decks[0]);
    // The first deck, then the second, then the first again.
    importDeck(decks[1]);
    importDeck(decks[0]);
    for (int i = 0; i < 2; i++) {
      // The deck's name without ".ihc" names its basin, met and control.
      String deck = decks[i].getName().replace(".ihc", "");
      project.addRun("Run " + (i + 1), "", deck, deck, deck);
      sync();
      computeRun(project, "Run " + (i + 1));
      HecTimeSeries series = new HecTimeSeries(project.runLog().findRun("Run " + (i + 1)).getDssFileName());
      series.setPathname("//SUB1/PRECIP-INC//1HOUR/RUN:RUN " + (i + 1) + "/");
      TimeSeriesContainer precip = new TimeSeriesContainer();
      series.read(precip, false);
      // Each run's first two precipitation values must be its own deck's.
      org.junit.jupiter.api.Assertions.assertArrayEquals(values[i], java.util.Arrays.copyOf(precip.values, 2), 1e-9);
    }
    assertTrue(explorerFailures().isEmpty(), failures.toString());
  }

  /** The text of the field after the label reading label in the explorer's editor tabs. */
  static String shown(String label) throws Exception
  {
    // Reads the field without typing into it.
    return type(label, null).getText();
  }

  @Test
  void thePumpAndDamBreakNodesOpenTheirOwnTabsWithTheirValuesAndAnEvaporationRateTypedIsSaved() throws Exception
  {
    Project project = newProject("Structures");
    File deck = new File(project.projectDirectory(), "res.ihc");
    java.nio.file.Files.write(deck.toPath(), java.util.Arrays.asList("ID  RES", "IT    60 01JAN00    0000      24", "KK  SUB1",
        "BA    10", "PI   0.5     1.0     1.5     1.0     0.5     0.2", "LU     0       0", "UC     2       3", "KK   RES",
        "RS     1    ELEV     100", "SV     0     200     600    1200    2000", "SE   100     105     110     115     120",
        "SL   100     100     0.6", "ST   111     200     2.6", "SB   100      20       1       2     112", "ZZ"));
    importDeck(deck);
    // No editor or deck record makes a pump or evaporation: the project holds them in its basin file.
    assertEquals(Integer.valueOf(0), new SaveProjectTask(project).call());
    // The basin file is named after the deck, res.
    File basin = new File(project.projectDirectory(), "res.basin");
    // The saved lines of the basin file.
    List<String> lines = new ArrayList<String>(java.nio.file.Files.readAllLines(basin.toPath()));
    // A pump block and a monthly evaporation block, to be written into the reservoir's section.
    List<String> added = new ArrayList<String>(java.util.Arrays.asList("", "     Pump: Head-Discharge Pump",
        "     Intake Elevation: 101.00", "     Line Elevation: 115.00", "     Number Of Pumps: 2",
        "     Head-Discharge Table Name: Pump Curve", "     Equipment Head Loss: 1.50", "     End Pump:", "",
        "     Evaporation Method: Monthly Evaporation"));
    // Twelve monthly rates of 0.10.
    for (int month = 0; month < 12; month++)
      added.add("     Evaporation Rate: 0.10");
    added.add("     End Evaporation:");
    // Inserted right after the dam breach's end line.
    lines.addAll(lines.indexOf("     End Dam Breach:") + 1, added);
    java.nio.file.Files.write(basin.toPath(), lines);
    // Closed without saving, then opened straight from the edited file.
    Hms.hmsEngine().closeProject();
    sync();
    assertEquals(Integer.valueOf(0), new OpenProjectTask(new File(project.projectFileName()), new HashMap()).compute());
    sync();
    project = DataManager.getProject();
    // The project tree is opened down to the reservoir's pumps folder.
    expand(explorer.projectTree, "res", "RES", "Pumps");
    select(explorer.projectTree, "Pump 1");
    assertEquals("Pump 1", explorer.tabs.getTitleAt(explorer.tabs.getSelectedIndex()));
    // The pump's fields show the values written into the file.
    assertEquals("101.00", shown("Intake Elevation (FT)"));
    assertEquals("1.50", shown("Equipment Head Loss (FT)"));
    assertEquals("2", shown("Number Of Pumps"));
    assertEquals("Pump Curve", shown("Head-Discharge Table Name"));
    select(explorer.projectTree, "Dam Break");
    assertEquals("Dam Break", explorer.tabs.getTitleAt(explorer.tabs.getSelectedIndex()));
    assertEquals("20.00", shown("Breach Bottom Width (FT)"));
    assertEquals("112.00", shown("Trigger Elevation (FT)"));
    // A rate that is no number is refused with a message and keeps the node; a number is saved.
    select(explorer.projectTree, "Evaporation");
    // January's label, with its unit.
    String january = new java.text.DateFormatSymbols().getMonths()[0] + " (IN)";
    assertEquals("0.10", shown(january));
    type(january, "abc");
    select(explorer.projectTree, "Dam Break");
    assertEquals("Evaporation", explorer.projectTree.getSelectionPath().getLastPathComponent().toString());
    // The refusal's message names the field and the text typed.
    assertEquals(january + ": abc", asked);
    // A valid rate typed into the still open field.
    type(january, "0.25");
    select(explorer.projectTree, "RES");
    // The edit must mark the basin as changed.
    assertTrue(project.basin().modelDirty());
    project = reopen(project);
    hms.model.basin.reservoir.ReservoirModel route = (hms.model.basin.reservoir.ReservoirModel)
        ((hms.model.basin.BasinElement2) project.openBasin("res").getElement("RES")).getRouteElement();
    // January's rate after the reopen: 0.25.
    assertEquals(0.25, ((hms.model.basin.reservoir.ReservoirMonthlyEvaporation) route.getEvaporation()).getEvapSeries()[0].value(), 1e-9);
    assertTrue(explorerFailures().isEmpty(), failures.toString());
  }

  @Test
  void aSubbasinShowsItsQualityTabWhenTheBasinComputesWaterQualityAndNotForSnowmelt() throws Exception
  {
    Project project = newProject("Quality");
    Basin basin = project.createNewBasin("Basin 1", "", false);
    ((hms.model.basin.BasinModel) basin.addComponent("Sub 1", ComponentType.SUB_BASIN))
        .selectWaterQualityMethod(hms.model.basin.SubbasinQualityMethod.UNIFORM);
    // Water quality is turned on for the basin before Sub 1 is selected.
    basin.getComputationOptions().setWaterQualityEnabled(true);
    select(explorer.projectTree, "Basin 1");
    select(explorer.projectTree, "Sub 1");
    String quality = ResourceLoader.getString("ElementSubbasin_Quality_Tab") + "|";
    assertTrue(tabs().contains(quality), tabs());
    // Water quality off and snowmelt on; Sub 1's tabs must then have no quality tab.
    basin.getComputationOptions().setWaterQualityEnabled(false);
    basin.setSnowmeltEnabled(true);
    select(explorer.projectTree, "Basin 1");
    select(explorer.projectTree, "Sub 1");
    assertFalse(tabs().contains(quality), tabs());
  }

  @Test
  void aGagesWindowDeletedWhileASubbasinIsOpenLeavesTheSubbasinsTabs() throws Exception
  {
    Project project = newProject("Windows");
    project.createNewBasin("Basin 1", "", false).addComponent("Sub 1", ComponentType.SUB_BASIN);
    hms.model.data.DataStore store = DataManager.getTimeSeriesGageManager();
    store.createGage("Gage 1", "", TimeSeriesGageType.PRECIP_GAGE);
    sync();
    // A second time window is added to Gage 1.
    store.setTimeWindow("Gage 1", TimeSeriesGageType.PRECIP_GAGE, new hec.heclib.util.HecTime("05Jan2000", "0000"), new hec.heclib.util.HecTime("06Jan2000", "0000"));
    select(explorer.projectTree, "Basin 1");
    select(explorer.projectTree, "Sub 1");
    String open = tabs();
    // the Time-Series Data Manager's Delete Window, for the gage's second window
    hms.model.data.TimeWindow second = (hms.model.data.TimeWindow) DataManager.getTimeSeriesGage("Gage 1", TimeSeriesGageType.PRECIP_GAGE).getIntervals().get(1);
    // The second window is removed by its own start and end times.
    store.removeTimeWindow("Gage 1", TimeSeriesGageType.PRECIP_GAGE, new hec.heclib.util.HecTime(second.getStartTime()), new hec.heclib.util.HecTime(second.getEndTime()));
    sync();
    // One window left under the gage's node.
    assertEquals(1, explorer.projectTree.getModel().getChildCount(path(explorer.projectTree, "Gage 1").getLastPathComponent()));
    // Sub 1 must still be selected.
    assertEquals("Sub 1", explorer.projectTree.getSelectionPath().getLastPathComponent().toString());
    // Sub 1's tabs must be the same as before the delete.
    assertEquals(open, tabs());
  }

  @Test
  void oneKindMatchesUnderEachOfItsNames()
  {
    // SUB_BASIN and SUBBASIN match each other.
    assertTrue(NodeType.SUB_BASIN.matches(NodeType.SUBBASIN));
    assertTrue(NodeType.PRECIP_GAGE_NODE.matches(NodeType.PRECIP_GAGE));
    assertTrue(NodeType.TIME_WINDOW.matches(NodeType.GAGE_WINDOW));
    // Different kinds do not match.
    assertFalse(NodeType.SUBBASIN.matches(NodeType.REACH));
    assertFalse(NodeType.MET_CATEGORY.matches(NodeType.MET));
    // matches(null) returns false.
    assertFalse(NodeType.BASIN.matches(null));
  }
}
