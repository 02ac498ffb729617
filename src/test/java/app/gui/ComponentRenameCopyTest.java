package app.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hms.Hms;
import hms.async.CreateProjectTask;
import hms.async.SaveProjectTask;
import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.ReservoirElement;
import hms.model.basin.reservoir.AbstractReservoirRoute;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.basin.reservoir.ReservoirTableType;
import hms.model.data.DataManager;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ComponentType;
import hms.model.project.RunLogEntry;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Renames and copies made in the component dialogs reach the project, its files and the explorer,
 * and come back when the project is reopened.
 */
class ComponentRenameCopyTest
{
  @TempDir
  File dir;

  private static void waitForEvents() throws Exception
  {
    for (int i = 0; i < 3; i++) {
      Thread.sleep(200);
      SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
    }
  }

  /** The names of the nodes of the project tree, depth first. */
  private static List names(TreeModel model, Object node, List into)
  {
    into.add(node.toString());
    for (int i = 0; i < model.getChildCount(node); i++)
      names(model, model.getChild(node, i), into);
    return into;
  }

  private static JTree projectTree()
  {
    return Hms.hmsFrame().getExplorer().getTree(0);
  }

  /** Types the name into the showing rename dialog and presses its rename button. */
  private static void renameInDialog(final RenameGageDialog dialog, String newName) throws Exception
  {
    SwingUtilities.invokeLater(new Runnable() { public void run() { dialog.showDialog(); } });
    waitForEvents();
    JTextField field = (JTextField) find(dialog, JTextField.class);
    field.setText(newName);
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { dialog.getRootPane().getDefaultButton().doClick(); } });
  }

  private static Object find(java.awt.Container container, Class kind)
  {
    for (int i = 0; i < container.getComponentCount(); i++) {
      java.awt.Component c = container.getComponent(i);
      if (kind.isInstance(c))
        return c;
      if (c instanceof java.awt.Container) {
        Object found = find((java.awt.Container) c, kind);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  /** Starts the program with its main window and makes the project of the name in the test folder. */
  private Project launch(String name) throws Exception
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    new Hms(true, true);
    assertTrue(Hms.launchInterface(false));
    waitForEvents();
    assertEquals(Integer.valueOf(0), new CreateProjectTask(name, dir.getPath(), "", 0).execute());
    // The main window takes the new project on the event thread.
    waitForEvents();
    return Hms.hmsEngine().project();
  }

  /** Closes the main window and every window left. */
  private static void closeAll() throws Exception
  {
    Hms.hmsFrame().close(false);
    waitForEvents();
    for (Window w : Window.getWindows())
      w.dispose();
  }

  @Test
  void renamedAndCopiedComponentsReachTheTreeAndTheFiles() throws Exception
  {
    Project project = launch("Parts");
    ProjectManager manager = Hms.hmsEngine();
    project.createNewBasin("Basin 1", "", false);
    project.createNewMet("Met 1", "", false);
    project.createNewControl("Control 1", "", false);
    project.addRun("Run 1", "first", "Basin 1", "Met 1", "Control 1");
    DataManager.getTimeSeriesGageManager().createGage("Gage 1", "", TimeSeriesGageType.PRECIP_GAGE);
    // Components > Paired Data Manager > New (ChartDialog.newItem).
    DataManager.getPairedDataManager().create("Table 1", "", PairedDataType.STORAGE_OUTFLOW);
    waitForEvents();

    // Components > Meteorologic Model Manager > Rename.
    renameInDialog(new RenameGageDialog((Dialog) null, project.openMet("Met 1")), "Met 2");
    // Components > Control Specifications Manager > Rename (ParameterDialog.renameComponent).
    assertEquals(0, project.renameControl("Control 1", "Control 2"));
    // Components > Time-Series Data Manager > Rename.
    TimeSeriesGage gage = DataManager.getTimeSeriesGage("Gage 1", TimeSeriesGageType.PRECIP_GAGE);
    renameInDialog(new RenameGageDialog((Dialog) null, gage), "Gage 2");
    // Components > Simulation Run Manager > Copy.
    final CopyGageDialog copy = new CopyGageDialog((Dialog) null, project.runLog().findRun("Run 1"));
    copy.showDialog();
    waitForEvents();
    copy.nameField.setText("Run 2");
    copy.descriptionField.setText("second");
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { copy.copyButton.doClick(); } });
    waitForEvents();

    List tree = names(projectTree().getModel(), projectTree().getModel().getRoot(), new ArrayList());
    assertEquals("Parts", tree.get(0));
    assertTrue(tree.contains("Met 2") && tree.contains("Control 2") && tree.contains("Gage 2") && tree.contains("Table 1"),
        tree.toString());
    assertTrue(!tree.contains("Met 1") && !tree.contains("Control 1") && !tree.contains("Gage 1"), tree.toString());
    assertEquals(0, new SaveProjectTask(project).call());
    String gageFile = new String(Files.readAllBytes(new File(dir, "Parts/Parts.gage").toPath()));
    assertTrue(gageFile.contains("Gage: Gage 2") && gageFile.contains("/GAGE 2/"), gageFile);
    manager.closeProject();

    project = manager.openProject("Parts", new File(dir, "Parts").getPath(), null, null);
    assertEquals(0, manager.addProject());
    assertEquals("[Met 2]", project.getMetNameList().toString());
    assertEquals("[Control 2]", project.controlList().toString());
    assertNotNull(DataManager.getTimeSeriesGage("Gage 2", TimeSeriesGageType.PRECIP_GAGE));
    assertNotNull(DataManager.findPairedDataTable("Table 1", PairedDataType.STORAGE_OUTFLOW));
    RunLogEntry first = project.runLog().findRun("Run 1");
    RunLogEntry second = project.runLog().findRun("Run 2");
    assertEquals("first", first.getDescription());
    assertEquals("second", second.getDescription());
    assertEquals("Control 2", second.getControlName());
    assertNull(project.runLog().findRun("Run 3"));
    closeAll();
  }

  /** Presses the button of the option pane that the action opens, typing the text first when it asks for one. */
  private static void answer(Runnable action, String text, String button) throws Exception
  {
    SwingUtilities.invokeLater(action);
    javax.swing.JOptionPane pane = null;
    for (int wait = 0; wait < 50 && pane == null; wait++) {
      Thread.sleep(100);
      for (Window w : Window.getWindows())
        if (w.isShowing() && w instanceof javax.swing.JDialog && find((javax.swing.JDialog) w, javax.swing.JOptionPane.class) != null)
          pane = (javax.swing.JOptionPane) find((javax.swing.JDialog) w, javax.swing.JOptionPane.class);
    }
    final javax.swing.JOptionPane shown = pane;
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      if (text != null)
        ((JTextField) find(shown, JTextField.class)).setText(text);
      for (AbstractButton b : buttons(shown, new ArrayList<AbstractButton>()))
        if (button.equals(b.getText()))
          b.doClick();
    } });
    waitForEvents();
  }

  private static List<AbstractButton> buttons(java.awt.Container container, List<AbstractButton> into)
  {
    for (java.awt.Component c : container.getComponents()) {
      if (c instanceof AbstractButton)
        into.add((AbstractButton) c);
      if (c instanceof java.awt.Container)
        buttons((java.awt.Container) c, into);
    }
    return into;
  }

  /** Presses the button of the window whose text is the resource's. */
  private static void press(Window window, String key)
  {
    for (AbstractButton b : buttons(window, new ArrayList<AbstractButton>()))
      if (hms.ResourceLoader.getString(key).equals(b.getText()))
        b.doClick();
  }

  /** Clicks the main window's menu item and lets its task end. */
  private static void click(final AbstractButton item) throws Exception
  {
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { item.doClick(); } });
    hms.util.TaskExecutor.submitSerial((java.util.concurrent.Callable) () -> null).get();
    waitForEvents();
  }

  @Test
  void aPairedDataTableRenamedAndDeletedInItsManagerIsRenamedAndRemovedInTheReservoirThatUsesIt() throws Exception
  {
    final Project project = launch("Tables");
    OneSubbasinProject.addRun(project);
    ReservoirElement pond = (ReservoirElement) project.basin().addComponent("Pond", ComponentType.RESERVOIR);
    hms.model.data.PairedDataTable curve = (hms.model.data.PairedDataTable) DataManager.getPairedDataManager().create("Curve", "", PairedDataType.STORAGE_OUTFLOW);
    curve.setValues(new hec.heclib.util.HecDoubleArray(new double[] { 0.0, 1.0e6 }), new hec.heclib.util.HecDoubleArray(new double[] { 0.0, 1.0e6 }));
    AbstractReservoirRoute route = pond.setRouteMethod(ReservoirRouteMethod.MODIFIED_PULS);
    route.setTableType(ReservoirTableType.STORAGE_OUTFLOW);
    route.setStorageOutflowTable("Curve");
    route.setInitialOutflowEqualsInflow(true);
    assertEquals(0, project.basin().findElement("Sub 1").addDownstream(pond, false));
    // A Modified Puls reach reads the same table.
    hms.model.basin.ReachComponent channel = (hms.model.basin.ReachComponent) project.basin().addComponent("Channel", ComponentType.REACH);
    hms.model.basin.routing.ModifiedPulsParameters puls = (hms.model.basin.routing.ModifiedPulsParameters) channel.setRouteMethod(hms.model.basin.RouteMethod.MODIFIED_PULS);
    puls.setStorageOutflowTable("Curve");
    puls.setSubreachCount("1");
    assertEquals(0, pond.addDownstream(channel, false));
    File basinFile = new File(project.projectDirectory(), "Basin 1.basin");
    click(Hms.hmsFrame().saveProjectItem);
    // Components > Paired Data Manager, its storage-outflow tables; Curve renamed, then deleted
    // (each threw NullPointerException on the project's run and left the reservoir's name).
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { Hms.hmsFrame().componentItem4.doClick(); } });
    waitForEvents();
    final Window manager = Hms.hmsDialogManager().chartWindow;
    final javax.swing.JList list = (javax.swing.JList) find((java.awt.Container) manager, javax.swing.JList.class);
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      ((javax.swing.JComboBox) find((java.awt.Container) manager, javax.swing.JComboBox.class)).setSelectedItem(PairedDataType.STORAGE_OUTFLOW);
      list.setSelectedValue("Curve", true);
    } });
    answer(new Runnable() { public void run() { press(manager, "PairedManager_Rename"); } }, "Pond Curve", "OK");
    assertEquals("Pond Curve", route.getStorageOutflowTableName());
    assertEquals("Pond Curve", puls.getStorageOutflowTable());
    assertEquals("Pond Curve", list.getSelectedValue());
    // File > Save Project writes the new name, and the run computes with it.
    click(Hms.hmsFrame().saveProjectItem);
    String saved = new String(Files.readAllBytes(basinFile.toPath()));
    assertTrue(saved.contains("Storage-Outflow Table: Pond Curve") && !saved.contains(": Curve"), saved);
    final int[] status = new int[2];
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      status[0] = project.setCompute("Run 1", 1);
      status[1] = project.compute(false);
    } });
    assertEquals(0, status[0] + status[1], hms.ErrorProcessor.messageList().toString());
    answer(new Runnable() { public void run() { press(manager, "PairedManager_Delete"); } }, null, "Yes");
    assertEquals("", route.getStorageOutflowTableName());
    assertEquals("", puls.getStorageOutflowTable());
    assertEquals(0, list.getModel().getSize());
    // Saved, the elements name the deleted table no more.
    click(Hms.hmsFrame().saveProjectItem);
    saved = new String(Files.readAllBytes(basinFile.toPath()));
    assertTrue(!saved.contains("Pond Curve"), saved);
    closeAll();
  }

  /** Opens the manager from its Components item and renames the model through its Rename button and dialog. */
  private static void renameInManager(final AbstractButton item, Class kind, final String key, final String name, final String newName) throws Exception
  {
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { item.doClick(); } });
    waitForEvents();
    for (final Window manager : Window.getWindows())
      if (manager.isShowing() && kind.isInstance(manager)) {
        final javax.swing.JList list = (javax.swing.JList) find((java.awt.Container) manager, javax.swing.JList.class);
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { list.setSelectedValue(name, true); } });
        SwingUtilities.invokeLater(new Runnable() { public void run() { press(manager, key); } });
      }
    waitForEvents();
    for (final Window w : Window.getWindows())
      if (w.isShowing() && w instanceof RenameGageDialog)
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
          ((JTextField) find((RenameGageDialog) w, JTextField.class)).setText(newName);
          ((RenameGageDialog) w).getRootPane().getDefaultButton().doClick();
        } });
    waitForEvents();
  }

  @Test
  void modelsRenamedInTheirManagersStayInTheProjectAfterNoAtClose() throws Exception
  {
    Project project = launch("Renamed");
    OneSubbasinProject.addRun(project);
    project.basinOptimizerManager().createTrial("Trial 1", "Basin 1", "Met 1", "Sub 1");
    click(Hms.hmsFrame().saveProjectItem);
    // The renames move the model files at once (the met model's threw NullPointerException with
    // the trial current), and No at File > Close Project (the open met model names the renamed
    // basin unsaved) wrote no list naming the new files.
    renameInManager(Hms.hmsFrame().componentItem2, hms.gui.deptharea.MetListDialog.class, "MMMD_Rename", "Met 1", "Met 2");
    renameInManager(Hms.hmsFrame().componentItem1, hms.gui.deptharea.BasinManagerDialog.class, "BMMD_Rename", "Basin 1", "Basin 2");
    answer(new Runnable() { public void run() { Hms.hmsFrame().closeProjectItem.doClick(); } }, null, "No");
    project = Hms.hmsEngine().openProject("Renamed", new File(dir, "Renamed").getPath(), null, null);
    assertEquals(0, Hms.hmsEngine().addProject());
    assertEquals("[Basin 2]", project.basinList().toString());
    assertEquals("[Met 2]", project.getMetNameList().toString());
    RunLogEntry run = project.runLog().findRun("Run 1");
    assertEquals("Basin 2 Met 2", run.getBasinName() + " " + run.getMetName());
    hms.model.project.optimizer.OptimizerTrial trial = project.basinOptimizerManager().getTrial("Trial 1");
    assertEquals("Basin 2 Met 2", trial.getBasinName() + " " + trial.getMetName());
    closeAll();
  }

  @Test
  void aRunRenamedInTheRunManagerKeepsItsDescription() throws Exception
  {
    Project project = launch("Described");
    OneSubbasinProject.addRun(project);
    project.runLog().findRun("Run 1").setDescription("kept for the rename check");
    click(Hms.hmsFrame().saveProjectItem);
    // The rename's task gave the run its comment, empty when none is given, as its description.
    renameInManager(Hms.hmsFrame().componentItem10, hms.gui.deptharea.RunLogDialog.class, "RunMD_Rename", "Run 1", "Run 2");
    click(Hms.hmsFrame().saveProjectItem);
    String runs = new String(Files.readAllBytes(new File(dir, "Described/Described.run").toPath()));
    assertTrue(runs.contains("Run: Run 2") && runs.contains("Description: kept for the rename check"), runs);
    closeAll();
  }

  @Test
  void aBasinModelRenamedInItsManagerKeepsTheObservedFlowGageOfItsElements() throws Exception
  {
    Project project = launch("Gaged");
    OneSubbasinProject.addRun(project);
    DataManager.getTimeSeriesGageManager().createGage("Obs", "", TimeSeriesGageType.FLOW_GAGE);
    assertEquals(0, ((hms.model.basin.BasinElement3) project.basin().getElement("Sub 1")).setFlowGage("Obs"));
    click(Hms.hmsFrame().saveProjectItem);
    // Components > Basin Model Manager, Basin 1 renamed Basin 2 (each element's observed flow gage
    // took the basin's new name).
    renameInManager(Hms.hmsFrame().componentItem1, hms.gui.deptharea.BasinManagerDialog.class, "BMMD_Rename", "Basin 1", "Basin 2");
    click(Hms.hmsFrame().saveProjectItem);
    String saved = new String(Files.readAllBytes(new File(project.projectDirectory(), "Basin 2.basin").toPath()));
    assertTrue(saved.contains("Observed Hydrograph Gage: Obs"), saved);
    Hms.hmsEngine().closeProject();
    project = Hms.hmsEngine().openProject("Gaged", new File(dir, "Gaged").getPath(), null, null);
    assertEquals(0, Hms.hmsEngine().addProject());
    assertEquals("Obs", ((hms.model.basin.BasinElement3) project.openBasin("Basin 2").getElement("Sub 1")).getFlowGage());
    closeAll();
  }

  /** Selects the visible node whose name starts with name; waits for the explorer's work. */
  private static javax.swing.tree.TreePath select(final JTree tree, final String name) throws Exception
  {
    final javax.swing.tree.TreePath[] path = new javax.swing.tree.TreePath[1];
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      tree.expandRow(1);
      path[0] = tree.getNextMatch(name, 0, javax.swing.text.Position.Bias.Forward);
      tree.setSelectionPath(path[0]);
    } });
    waitForEvents();
    return path[0];
  }

  @Test
  void aNameTypedInTheTreeIsAskedAboutAtCloseProjectAndKeptByYes() throws Exception
  {
    Project project = launch("Typed");
    OneSubbasinProject.addRun(project);
    click(Hms.hmsFrame().saveProjectItem);
    final JTree tree = projectTree();
    select(tree, "Basin 1");
    // Sub 1's popup Rename (the popup of a right click on its node), SubZ typed in the tree's
    // editor and no Enter: File > Close Project asked nothing, and the editor, stopped after the
    // close, renamed against the closed project (NullPointerException in RenameProjectCommand).
    final java.awt.Rectangle row = tree.getPathBounds(select(tree, "Sub 1"));
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      tree.dispatchEvent(new java.awt.event.MouseEvent(tree, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0,
          row.x + 5, row.y + 5, 1, true, java.awt.event.MouseEvent.BUTTON3));
      press(Hms.hmsFrame(), "PE1_Popup_Subbasin_Rename");
    } });
    waitForEvents();
    // The File menu, opened by a click, takes the focus for a while (the edit is not ended).
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      JTextField field = (JTextField) find(tree, JTextField.class);
      field.setText("SubZ");
      field.dispatchEvent(new java.awt.event.FocusEvent(field, java.awt.event.FocusEvent.FOCUS_LOST, true));
    } });
    answer(new Runnable() { public void run() { Hms.hmsFrame().closeProjectItem.doClick(); } }, null, "Yes");
    project = Hms.hmsEngine().openProject("Typed", new File(dir, "Typed").getPath(), null, null);
    assertEquals(0, Hms.hmsEngine().addProject());
    assertNotNull(project.openBasin("Basin 1").findElement("SubZ"));
    assertNull(project.basin().findElement("Sub 1"));
    closeAll();
  }
}
