/*
 * Drives the program's main window from a test thread: each test creates or opens a project in the
 * temporary folder, clicks menu items, buttons and tree nodes on the event thread, and then checks
 * the project model, the files on disk and the windows that show. The tests share one static main
 * window and one folder. start opens the window once and stop closes it. Most tests close their
 * project at the end so the next one starts with none open. After each action, settle waits first
 * for the serial task queue and then for the event queue. The window helpers poll
 * Window.getWindows until the dialog they want shows, so that modal dialogs opened with
 * invokeLater can be answered from the test thread.
 */
package app.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecDSSUtilities;

import hms.Hms;
import hms.async.CreateProjectTask;
import hms.async.OpenProjectTask;
import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;
import hms.model.project.ControlModel;
import hms.util.TaskExecutor;

import java.awt.Window;
import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main window's own items: New, Save, Close, Delete and Exit, the project tree's rename, the recent list, the
 * compute selector, Options, the element result items, Reservoirs and Diversions.
 */
class MainWindowItemsTest
{
  @TempDir
  static File dir;

  /**
   * The main window every test clicks through. start sets it, and the Exit test sets it again
   * after the old window closes, so any test that runs after that one drives the newer window.
   */
  static MainFrame2 frame;

  @BeforeAll
  static void start() throws Exception
  {
    // The property is set before launchInterface so that the program reads and writes its settings
    // in the test folder. The Options test checks that the hms.settings file appears there.
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    // A window another test closed is gone once its closer has run; then a new one opens.
    SwingUtilities.invokeAndWait(() -> { });
    // launchInterface must report success before the frame is read. Hms.hmsFrame is only asked for
    // afterwards, so frame holds the window this launch opened.
    assertTrue(Hms.launchInterface(false));
    frame = Hms.hmsFrame();
    // Lets the window's startup tasks and events finish before the first test clicks anything.
    settle();
  }

  @AfterAll
  static void stop() throws Exception
  {
    // closeProject is only called when a project is still open, which covers a test that failed
    // before reaching its own close.
    if (Hms.hmsEngine().project() != null)
      Hms.hmsEngine().closeProject();
    // The window is closed last, and settle lets whatever its closing submits run before the class
    // ends.
    frame.close(false);
    settle();
  }

  /** Waits for the serial tasks the items submit, then for the event thread. */
  private static void settle() throws Exception
  {
    // The no-op goes onto the serial executor, and get returns once it has run. A queue that runs
    // tasks in turn has finished every task submitted before it by then.
    TaskExecutor.submitSerial((Callable) () -> null).get();
    // The first empty invokeAndWait drains the events those tasks posted. The second catches the
    // events that the first batch's handlers posted in their turn.
    SwingUtilities.invokeAndWait(() -> { });
    SwingUtilities.invokeAndWait(() -> { });
  }

  private static void click(javax.swing.AbstractButton item) throws Exception
  {
    // doClick runs on the event thread, as Swing requires, and settle then waits for any task the
    // item submitted.
    SwingUtilities.invokeAndWait(item::doClick);
    settle();
  }

  /** The progress window the last compute opened, once it shows. */
  private static ComputeProgressDialog progress() throws Exception
  {
    // Polls up to 100 times with 50 ms pauses. Each pass first lets queued events run, so that a
    // show request the compute posted has been handled before the windows are scanned.
    for (int i = 0; i < 100; i++)
    {
      SwingUtilities.invokeAndWait(() -> { });
      for (Window w : Window.getWindows())
        if (w instanceof ComputeProgressDialog && w.isShowing())
          return (ComputeProgressDialog) w;
      Thread.sleep(50);
    }
    // Returns null rather than throwing, so the callers' assertNotNull gives the failure message.
    return null;
  }

  /** Closes the progress window of a compute that has ended, as the user does. */
  private static void closeProgress() throws Exception
  {
    ComputeProgressDialog dialog = progress();
    assertNotNull(dialog, "a compute shows its progress window");
    // On a compute that has ended, this same button closes the window. The cancel test below
    // presses it while a compute still runs, which stops the compute instead.
    SwingUtilities.invokeAndWait(dialog.cancelButton::doClick);
    settle();
  }

  /** A project with one subbasin and a run of a standard project storm over it, created as New Project does. */
  private static Project createProject(String name) throws Exception
  {
    // The task runs on the test thread and returns 0 on success. It makes the new project the
    // engine's current one, which the next line reads back.
    assertEquals(Integer.valueOf(0), new CreateProjectTask(name, dir.getPath(), "", 0).execute());
    settle();
    Project project = Hms.hmsEngine().project();
    // The tests below depend on the names this adds: basin model Basin 1 with subbasin Sub 1, met
    // model Met 1, control Day 1 and simulation run Run 1.
    OneSubbasinProject.addRun(project);
    settle();
    return project;
  }

  @Test
  void saveProjectWritesTheModelFilesAndCloseAndReopenKeepTheWindowInStep() throws Exception
  {
    Project project = createProject("Saved");
    File basinFile = new File(project.projectDirectory(), "Basin 1.basin");
    // A changed subbasin marks the basin model; Save Project writes it with the others.
    ((BasinModel) project.basin().findElement("Sub 1")).setDescription("changed");
    // A depth-area analysis and a forecast are saved with them and leave nothing unsaved, so Close asks nothing.
    project.getAnalysisManager().createAnalysis("Depth", hms.model.project.compute.AnalysisType.DEPTH_AREA);
    hms.model.forecast.ForecastAlternative dusk = project.getForecastManager().createAlternative("Dusk");
    dusk.setBasinModelName("Basin 1");
    project.getForecastManager().addAlternative(dusk);
    // The basin file is deleted first, so finding it after Save proves that Save wrote it and that
    // it is not the file left from creating the project.
    basinFile.delete();
    click(frame.saveProjectItem);
    assertTrue(basinFile.isFile(), "Save Project writes the basin model file");
    // After Save, nothing counts as unsaved, which is why the Close below asks no question and
    // click does not block.
    assertFalse(project.modelDirty());

    click(frame.closeProjectItem);
    // After Close Project, the engine has no project, the title drops its name, Save As is
    // disabled and the compute selector is empty.
    assertEquals(null, Hms.hmsEngine().project());
    assertFalse(frame.getTitle().contains("Saved"), frame.getTitle());
    assertFalse(frame.saveAsItem.isEnabled());
    assertEquals(0, frame.computeCombo.getItemCount());

    // Opened again, the compute selector lists the project's run.
    assertEquals(Integer.valueOf(0),
        new OpenProjectTask(new File(project.projectFileName()), new HashMap()).call());
    settle();
    assertEquals("Run 1", frame.computeCombo.getSelectedItem());
    assertTrue(frame.computeMultipleItem.isEnabled(), "Compute Multiple... offers the opened project's run");
    assertTrue(frame.getTitle().contains("Saved"), frame.getTitle());
    // The project is closed directly so that the next test starts with none open.
    Hms.hmsEngine().closeProject();
    settle();
  }

  @Test
  void optionsOpensTheProgramOptionsAndOkAppliesThem() throws Exception
  {
    // The current value is read and flipped, so the check holds whichever value the settings start
    // with.
    boolean confirm = Hms.hmsEngine().programSettings().isConfirmBeforeDelete();
    // invokeLater leaves the test thread free while the item's handling shows the dialog. The loop
    // then polls up to 200 times, 50 ms apart, for the dialog to show.
    SwingUtilities.invokeLater(frame.optionsItem::doClick);
    ProgramOptionsDialog dialog = null;
    for (int i = 0; i < 200 && dialog == null; i++)
    {
      Thread.sleep(50);
      for (Window w : Window.getWindows())
        if (w instanceof ProgramOptionsDialog && w.isShowing())
          dialog = (ProgramOptionsDialog) w;
    }
    assertNotNull(dialog, "Options opens the program options");
    // An effectively final copy of dialog, which the lambda needs.
    ProgramOptionsDialog shown = dialog;
    SwingUtilities.invokeAndWait(() -> {
      shown.confirmDeleteBox.setSelected(!confirm);
      shown.okButton.doClick();
    });
    settle();
    assertEquals(!confirm, Hms.hmsEngine().programSettings().isConfirmBeforeDelete());
    // Pressing OK saved the settings, and the file lands in the folder set in start.
    assertTrue(new File(System.getProperty("hms.settings.dir"), "hms.settings").isFile());
  }

  @Test
  void elementGraphAndTableShowTheSelectedElementOfTheComputedRun() throws Exception
  {
    createProject("Graphs");
    assertEquals("Run 1", frame.computeCombo.getSelectedItem());
    click(frame.computeButton);
    closeProgress();
    // Opens the run's result file and lists its record pathnames. Finding a Sub 1 FLOW record
    // shows that the Compute button computed Run 1, the selector's only choice.
    HecDSSUtilities dss = new HecDSSUtilities();
    dss.setDSSFileName(Hms.hmsEngine().project().runLog().findRun("Run 1").getDssFileName());
    assertTrue(java.util.Arrays.toString(dss.getPathnameList(false)).toUpperCase().contains("//SUB 1/FLOW/"),
        "the Compute button computes the run chosen in the selector");
    // After the compute, Compute names the run and stays enabled.
    assertTrue(frame.computeNoneItem.isEnabled());
    assertEquals(hms.ResourceLoader.getString("CO_ComputeRun_L") + " [Run 1]", frame.computeNoneItem.getText());
    // Selects Sub 1 the way the explorer would; the test class is passed as the selection's
    // source.
    DataManager.setSelection(Collections.singletonList(Hms.hmsEngine().project().basin().findElement("Sub 1")),
        MainWindowItemsTest.class);
    // The graph window may show only after several rounds of tasks and events. Each pass of the
    // loop runs settle before scanning the windows, up to 100 passes.
    click(frame.elementGraphItem);
    GraphWindow graph = null;
    for (int i = 0; i < 100 && graph == null; i++)
    {
      settle();
      for (Window w : Window.getWindows())
        if (w instanceof GraphWindow && w.isShowing())
          graph = (GraphWindow) w;
    }
    assertNotNull(graph, "Element Graph opens a graph window");
    assertTrue(graph.getTitle().contains("Sub 1"), graph.getTitle());
    graph.dispose();
    // The subbasin has no baseflow method: its time-series table leaves that column blank.
    click(frame.elementTableItem);
    ComponentEditorFrame table = null;
    for (int i = 0; i < 100 && table == null; i++)
    {
      settle();
      // The element table is told apart from other editor frames by "Time-Series" in its title.
      for (Window w : Window.getWindows())
        if (w instanceof ComponentEditorFrame && w.isShowing() && ((ComponentEditorFrame) w).getTitle().contains("Time-Series"))
          table = (ComponentEditorFrame) w;
    }
    assertNotNull(table, "Element Time-Series Table opens the subbasin's table");
    table.dispose();
    // With nothing selected the element result items have no element to show.
    DataManager.setSelection(null, MainWindowItemsTest.class);
    settle();
    assertFalse(frame.elementGraphItem.isEnabled());
    // An element selected on the Results tab is the one the element result items and buttons show.
    javax.swing.JTree results = frame.explorer.getTree(2);
    // The loop reads getRowCount on each pass, so rows added by expanding an earlier row are
    // expanded too, and the whole tree ends up open before Sub 1 is searched for.
    SwingUtilities.invokeAndWait(() -> { for (int i = 0; i < results.getRowCount(); i++) results.expandRow(i); });
    selectNode(results, "Sub 1");
    assertTrue(frame.elementSummaryItem.isEnabled());
    // The first result button opens the graph of the element selected on the Results tab.
    click(frame.resultButton1);
    graph = (GraphWindow) showing(GraphWindow.class);
    assertTrue(graph.getTitle().contains("Sub 1"), graph.getTitle());
    graph.dispose();
    Hms.hmsEngine().closeProject();
    settle();
  }

  @Test
  void editorsStayOpenThroughAComputeAndNewProjectClosesThemAndTheResultWindows() throws Exception
  {
    createProject("Old");
    SwingUtilities.invokeAndWait(() -> {
      // A method editor and Sub 1's component editor are opened before the compute, so the check
      // below can see whether they survive it.
      Hms.hmsDialogManager().openMethodEditor(hms.model.basin.lossrate.LossRateMethod.INITIAL_CONSTANT);
      Hms.hmsDialogManager().openComponentEditor("Basin 1", "Sub 1", null);
    });
    click(frame.computeButton);
    closeProgress();
    // The first run result item opens the run's global summary, one of the five windows checked
    // below.
    click(frame.runResultItem1);
    DataManager.setSelection(Collections.singletonList(Hms.hmsEngine().project().basin().findElement("Sub 1")),
        MainWindowItemsTest.class);
    click(frame.elementGraphItem);
    click(frame.elementSummaryItem);
    // The editors stay open through the compute (its end, refreshing the dialogs, closed them).
    for (Class kind : new Class[] {GlobalSummaryFrame.class, GraphWindow.class, ComponentSummaryFrame.class,
        hms.gui.global.GlobalEditorFrame.class, ComponentEditor.class})
      showing(kind);
    // The task New Project submits once its name and folder are given; closing the editors waited
    // for the event thread while holding the lock the event thread's own closing waited for.
    assertEquals(Integer.valueOf(0), TaskExecutor.submitSerial(new CreateProjectTask("New", dir.getPath(), "", 0))
        .get(60, java.util.concurrent.TimeUnit.SECONDS));
    settle();
    // After New Project, no window other than the main one may still be showing.
    for (Window w : Window.getWindows())
      assertFalse(w.isShowing() && w != frame, w.getClass().getSimpleName() + " of the old project stays open");
    Hms.hmsEngine().closeProject();
    settle();
  }

  @Test
  void theResultsTabsElementGraphZoomsEditsItsPropertiesAndCopies() throws Exception
  {
    createProject("Tools");
    click(frame.computeButton);
    closeProgress();
    javax.swing.JTree results = frame.explorer.getTree(2);
    selectNode(results, "Sub 1");
    // Choosing the graph node under Sub 1 on the Results tab opens the element graph.
    selectNode(results, hms.ResourceLoader.getString("PE3_RunElementGraph"));
    GraphWindow graph = (GraphWindow) showing(GraphWindow.class);
    settle();
    // The graph's tool buttons are keyed by tooltip text, so each tool can be looked up by its
    // resource string. Buttons with no tooltip share the null key.
    java.util.Map<String, javax.swing.AbstractButton> tools = new HashMap<>();
    for (javax.swing.AbstractButton b : components(graph, javax.swing.AbstractButton.class))
      tools.put(b.getToolTipText(), b);
    // Zoom: a drag over the flow viewport shows the dragged hours and flows; a click shows all again.
    click(tools.get(hms.ResourceLoader.getString("ElemGraph_Zoom_TT")));
    // The last viewport of the plot is the flow viewport; its X1 axis is time and its Y1 axis is
    // flow.
    hec.gfx2d.G2dPanel plot = component(graph, hec.gfx2d.G2dPanel.class);
    hec.gfx2d.Viewport flow = plot.getViewports()[plot.getViewports().length - 1];
    hec.geometry.Axis time = flow.getAxis("X1");
    // The full time span and the top flow are recorded before zooming, as the baseline for both
    // checks.
    double span = time.getActMax() - time.getActMin();
    double top = flow.getAxis("Y1").getActMax();
    java.awt.Rectangle r = flow.getPlotRect();
    // The drag runs from the centre of the plot area to just inside its lower right corner. That
    // covers about half the hours, which is below the 0.75 bound, and only the lower half of the
    // flows, so the top of Y1 must fall.
    drag(flow, r.x + r.width / 2, r.y + r.height / 2, r.x + r.width - 2, r.y + r.height - 2);
    assertTrue(time.getActMax() - time.getActMin() < span * 0.75, "the zoom shows the dragged hours");
    assertTrue(flow.getAxis("Y1").getActMax() < top, "the zoom shows the dragged flows");
    // Pressing and releasing at the same point is a click. It must restore the full span to within
    // 1e-6.
    drag(flow, r.x + 5, r.y + 5, r.x + 5, r.y + 5);
    assertEquals(span, time.getActMax() - time.getActMin(), 1e-6);
    // Edit: the plot's properties dialog retitles the graph and moves its first curve down.
    SwingUtilities.invokeLater(tools.get(hms.ResourceLoader.getString("ElemGraph_Edit_TT"))::doClick);
    hec.gfx2d.PlotPropertiesDialog dialog = (hec.gfx2d.PlotPropertiesDialog) showing(hec.gfx2d.PlotPropertiesDialog.class);
    // The first viewport's glyph list and its first curve are taken before the edit, so moving
    // that curve down should put it at index 1, or leave it at 0 when there is only one curve.
    java.util.List glyphs = plot.getViewports()[0].getGlyphVector();
    Object first = glyphs.get(0);
    SwingUtilities.invokeAndWait(() -> component(dialog, javax.swing.JTextField.class).setText("Sub 1 flows"));
    // The outer loop fixes the order of the presses: first the button named curve_down, then the
    // one labelled OK. A button is matched by its component name or its text.
    for (String name : new String[] {"curve_down", "OK"})
      for (javax.swing.AbstractButton b : components(dialog, javax.swing.AbstractButton.class))
        if (name.equals(b.getName()) || name.equals(b.getText()))
          SwingUtilities.invokeAndWait(b::doClick);
    settle();
    assertEquals("Sub 1 flows", plot.getTitle());
    assertEquals(first, glyphs.get(glyphs.size() > 1 ? 1 : 0));
    // Ctrl+C puts the graph on the clipboard as a placeable metafile.
    javax.swing.KeyStroke copy = javax.swing.KeyStroke.getKeyStroke("ctrl C");
    // The action bound to Ctrl+C in the panel's focused-window input map is fetched and run
    // directly, so no key event or keyboard focus is needed.
    SwingUtilities.invokeAndWait(() -> graph.panel.getActionMap()
        .get(graph.panel.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).get(copy)).actionPerformed(null));
    java.awt.datatransfer.Transferable copied = java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
    // The clipboard contents are read as a stream under the WMF flavor.
    byte[] wmf = ((java.io.InputStream) copied.getTransferData(rma.util.wmf.WMF.WMF_FLAVOR)).readAllBytes();
    // The first four bytes are combined low byte first into an int and compared with the constant
    // that the comment above names.
    assertEquals(0x9AC6CDD7, (wmf[0] & 0xff) | (wmf[1] & 0xff) << 8 | (wmf[2] & 0xff) << 16 | (wmf[3] & 0xff) << 24);
    graph.dispose();
    Hms.hmsEngine().closeProject();
    settle();
  }

  /** Presses the first mouse button at one point of the component and lets it go at another. */
  private static void drag(javax.swing.JComponent c, int x0, int y0, int x1, int y1) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      // The press and drag events carry BUTTON1_DOWN_MASK, as real dragging does; the release
      // carries no modifiers. All three are dispatched in one event-thread run.
      c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_PRESSED, 0,
          java.awt.event.InputEvent.BUTTON1_DOWN_MASK, x0, y0, 1, false, java.awt.event.MouseEvent.BUTTON1));
      c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_DRAGGED, 0,
          java.awt.event.InputEvent.BUTTON1_DOWN_MASK, x1, y1, 1, false, 0));
      c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0, x1, y1, 1,
          false, java.awt.event.MouseEvent.BUTTON1));
    });
    // Paints the component at once, so whatever the plot does when it repaints is done before the
    // caller reads its axes.
    SwingUtilities.invokeAndWait(() -> c.paintImmediately(0, 0, c.getWidth(), c.getHeight()));
  }

  /** The components of the kind in the container, searched in depth. */
  private static <T> java.util.List<T> components(java.awt.Container container, Class<T> kind)
  {
    java.util.List<T> found = new java.util.ArrayList<>();
    for (java.awt.Component c : container.getComponents())
    {
      // A match is collected and then, if it is a container, searched as well, so nested matches
      // inside a matching component are also returned.
      if (kind.isInstance(c))
        found.add(kind.cast(c));
      if (c instanceof java.awt.Container)
        found.addAll(components((java.awt.Container) c, kind));
    }
    return found;
  }

  @Test
  void reservoirsAndDiversionsOpenTheEditorsOfThoseElements() throws Exception
  {
    Project project = createProject("Editors");
    // The reservoir and the diversion are the elements whose editors the two items below must
    // open.
    project.basin().addComponent("Reservoir 1", ComponentType.RESERVOIR);
    project.basin().addComponent("Diversion 1", ComponentType.DIVERSION);
    DataManager.setSelection(Collections.singletonList(project.basin().findElement("Sub 1")), MainWindowItemsTest.class);
    settle();
    // The selected subbasin uses the SCS transform: of the Transform items, SCS is the one enabled.
    assertTrue(frame.scsTransformItem.isEnabled());
    assertFalse(frame.clarkTransformItem.isEnabled());
    // The gain/loss item is expected to open Reservoir 1's editor, and the diversion item
    // Diversion 1's. The element name in each editor's title tells them apart.
    for (javax.swing.JMenuItem item : new javax.swing.JMenuItem[] {frame.gainLossGlobalEditorItem, diversionItem()})
    {
      click(item);
      String element = item == frame.gainLossGlobalEditorItem ? "Reservoir 1" : "Diversion 1";
      ComponentEditor editor = null;
      for (Window w : Window.getWindows())
        if (w instanceof ComponentEditor && w.isShowing() && ((ComponentEditor) w).getTitle().contains(element))
          editor = (ComponentEditor) w;
      assertNotNull(editor, item.getText() + " opens the editor of " + element);
      editor.dispose();
    }
    Hms.hmsEngine().closeProject();
    settle();
  }

  @Test
  void theEditorOfASmithParlangeSubbasinOpensCentredWithItsLossTab() throws Exception
  {
    Project project = createProject("Smith");
    ((BasinModel) project.basin().findElement("Sub 1")).setLoss1Method(hms.model.basin.lossrate.LossRateMethod.SMITH_PARLANGE);
    SwingUtilities.invokeAndWait(() -> Hms.hmsDialogManager().openComponentEditor("Basin 1", "Sub 1", null));
    ComponentEditor editor = (ComponentEditor) showing(ComponentEditor.class);
    settle();
    // The subbasin's SCS transform is not kinematic wave; its loss method still gets a tab.
    boolean lossTab = false;
    // The cast treats each tab as a JScrollPane; a tab of any other kind fails the test with
    // ClassCastException.
    for (int i = 0; i < editor.tabs.getTabCount(); i++)
      lossTab |= ((javax.swing.JScrollPane) editor.tabs.getComponentAt(i)).getViewport().getView()
          instanceof hms.gui.cloud.SmithParlangePanel;
    assertTrue(lossTab, "the Smith Parlange loss parameters get a tab");
    // With no stored location the middle of the editor, not its corner, is at the screen centre.
    java.awt.Point centre = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
    // Halving an odd width or height rounds down, so the centres are compared within one pixel.
    assertEquals(centre.x, editor.getX() + editor.getWidth() / 2, 1);
    assertEquals(centre.y, editor.getY() + editor.getHeight() / 2, 1);
    editor.dispose();
    Hms.hmsEngine().closeProject();
    settle();
  }

  @Test
  void theReportOfARunWithATwoLetterNameIsWritten() throws Exception
  {
    Project project = createProject("Report");
    // A two-character name is shorter than the three characters that the comment below says a
    // temporary file name needs.
    project.runLog().renameRun(project.runLog().findRun("Run 1"), "R1");
    settle();
    File style = new File(dir, "plain.xsl");
    // A minimal stylesheet that ignores its input and writes a fixed page, so the test depends
    // only on the report being written, not on its content.
    java.nio.file.Files.write(style.toPath(), ("<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
        + "<xsl:template match=\"/\"><html><body>Report</body></html></xsl:template></xsl:stylesheet>").getBytes());
    QueryDialog query = new QueryDialog(frame, frame.projectManager, 1);
    // The dialog's style field is replaced with one holding the stylesheet path; ReportTask reads
    // it from there.
    query.styleField = new javax.swing.JTextField(style.getPath());
    // The run's name is shorter than the three characters a temporary file's name needs.
    SwingUtilities.invokeAndWait(new ReportTask(query, "R1"));
    settle();
    // Exactly one HTML file starting with the run's name must be in the project folder.
    String[] html = new File(project.projectDirectory()).list((d, n) -> n.startsWith("R1") && n.endsWith(".html"));
    assertEquals(1, html.length, "the report's HTML file is written");
    // Closes whatever windows the report opened, other than the main window.
    for (Window w : Window.getWindows())
      if (w != frame && w.isShowing())
        w.dispose();
    Hms.hmsEngine().closeProject();
    settle();
  }

  @Test
  void theTargetTheExplorerChoosesIsTheOneTheToolBarComputes() throws Exception
  {
    Project project = createProject("Targets");
    project.addRun("Run 2", "", "Basin 1", "Met 1", "Day 1");
    settle();
    // The explorer's Compute tab makes a run the project's compute through EnableComputeTask.
    for (String run : new String[] {"Run 1", "Run 2"})
    {
      // Makes each run the project's compute in turn through the task the explorer uses. The
      // task's 0 result means success.
      assertEquals(Integer.valueOf(0), TaskExecutor.submitSerial(new hms.async.EnableComputeTask(run)).get());
      settle();
      // On a busy machine the selector's refills may still be queued: they come to rest on the run.
      for (int i = 0; i < 50 && !run.equals(frame.computeCombo.getSelectedItem()); i++) {
        Thread.sleep(100);
        settle();
      }
      // The failure message carries the project's run and the error messages, to show which side
      // disagrees.
      assertEquals(run, frame.computeCombo.getSelectedItem(), project.runData() + " " + hms.ErrorProcessor.messageList());
      assertEquals(run, project.runData().getName());
    }
    // The run manager's Rename puts the new name in the old one's place, still chosen.
    hms.async.RenameRunTask rename = new hms.async.RenameRunTask("Run 2");
    rename.setNewName("Run B");
    TaskExecutor.submitSerial(rename).get();
    settle();
    // The renamed run keeps its second place, so the list reads Run 1, then Run B.
    assertEquals("[Run 1, Run B]", java.util.Arrays.toString(new Object[] {frame.computeCombo.getItemAt(0), frame.computeCombo.getItemAt(1)}));
    assertEquals(2, frame.computeCombo.getItemCount());
    assertEquals("Run B", frame.computeCombo.getSelectedItem());
    // The refills the rename queued come to rest: the selector and the project no longer undo each other.
    Thread.sleep(500);
    settle();
    // After the pause, the selector's choice and the project's current run must both be Run B, so
    // neither is resetting the other.
    assertEquals("[Run B, Run B]", java.util.Arrays.toString(new Object[] {frame.computeCombo.getSelectedItem(), project.runData().getName()}));
    // The run manager's Delete takes each run out of the selector, with no exception on the event thread.
    java.util.List<Throwable> thrown = new java.util.ArrayList<>();
    // The default handler is swapped for one that records throwables, so an exception on any
    // thread without its own handler, the event thread included, is caught. finally restores the
    // old handler for the tests that follow.
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
    try
    {
      // Deleting the chosen Run B leaves Run 1 chosen; deleting that run as well leaves the
      // selector empty.
      assertEquals(Integer.valueOf(0), TaskExecutor.submitSerial(new hms.async.DeleteRunTask("Run B")).get());
      settle();
      assertEquals("Run 1", frame.computeCombo.getSelectedItem());
      assertEquals(Integer.valueOf(0), TaskExecutor.submitSerial(new hms.async.DeleteRunTask("Run 1")).get());
      settle();
    }
    finally
    {
      Thread.setDefaultUncaughtExceptionHandler(handler);
    }
    assertEquals(0, frame.computeCombo.getItemCount());
    assertEquals("[]", thrown.toString());
    Hms.hmsEngine().closeProject();
    settle();
  }

  @Test
  void theComputeMenuItemNamesTheRunChosenInTheSelectorAndComputesIt() throws Exception
  {
    Project project = createProject("Named");
    project.addRun("Run 2", "", "Basin 1", "Met 1", "Day 1");
    settle();
    // Chosen in the selector, a run was computed while the item went on naming the run before it.
    for (String run : new String[] {"Run 1", "Run 2"})
    {
      // Two settles follow each choice, giving the tasks and events the choice starts a second
      // round before the item's text is read.
      SwingUtilities.invokeAndWait(() -> frame.computeCombo.setSelectedItem(run));
      settle();
      settle();
      assertEquals(hms.ResourceLoader.getString("CO_ComputeRun_L") + " [" + run + "]", frame.computeNoneItem.getText());
    }
    // Run 2 was chosen last, so the item computes it, and only Run 2 gets a last-executed time.
    click(frame.computeNoneItem);
    closeProgress();
    assertTrue(project.runLog().findRun("Run 2").getLastExecuted().isDefined());
    assertFalse(project.runLog().findRun("Run 1").getLastExecuted().isDefined());
    // Closed, the project leaves the item naming no run.
    Hms.hmsEngine().closeProject();
    settle();
    settle();
    // With no project open, the item shows the no-run label.
    assertEquals(hms.ResourceLoader.getString("CO_ComputeNone_L"), frame.computeNoneItem.getText());
  }

  @Test
  void theGlobalSummaryOfARunNotComputedYetListsItsElementsWithoutValues() throws Exception
  {
    createProject("Summary");
    click(frame.runResultItem1);
    GlobalSummaryFrame summary = null;
    for (int i = 0; i < 100 && summary == null; i++)
    {
      settle();
      for (Window w : Window.getWindows())
        if (w instanceof GlobalSummaryFrame && w.isShowing())
          summary = (GlobalSummaryFrame) w;
    }
    assertNotNull(summary, "Results > Global Summary opens the run's summary");
    settle();
    // The subbasin has no results: its row gives its area and leaves the peak blank.
    javax.swing.JTable table = table(summary.getContentPane());
    assertEquals("Sub 1", table.getValueAt(0, 0));
    assertEquals("10.00", table.getValueAt(0, 1));
    assertEquals("", String.valueOf(table.getValueAt(0, 2)).trim());
    summary.close();
    Hms.hmsEngine().closeProject();
    settle();
  }

  @Test
  void theElementSummaryOfARunNotChosenReadsThatRunsOwnTotals() throws Exception
  {
    Project project = createProject("Totals");
    project.saveAll();
    // Run 2 computes the same storm every half hour.
    ControlModel control = project.createNewControl("Half Hour", "", false);
    control.setStartDate("01Jan2000");
    control.setStartTimeOfDay("00:00");
    control.setEndDate("06Jan2000");
    control.setEndTimeOfDay("00:00");
    control.setInterval(30);
    project.saveAll();
    project.addRun("Run 2", "", "Basin 1", "Met 1", "Half Hour");
    settle();
    // Run 2 is computed first and Run 1 last, so Run 1 is the selector's choice when Run 2's
    // summary opens.
    computeEach("Run 2", "Run 1");
    // Run 1 is chosen; the Results tab opens Run 2's subbasin summary.
    selectPath(frame.explorer.getTree(2), "Run 2", "Sub 1", hms.ResourceLoader.getString("PE3_RunElementSummary"));
    Window summary = showing(ComponentSummaryFrame.class);
    // The labels are read in layout order, where each value follows its caption, so indexOf plus 1
    // gives the value.
    java.util.List<String> labels = labels(summary);
    assertTrue(labels.contains("Run 2"), labels.toString());
    // 10 in of storm: the loss and excess series were read from records the run never wrote.
    assertEquals("5.90 (IN)", labels.get(labels.indexOf("Total Loss") + 1), labels.toString());
    assertEquals("4.10 (IN)", labels.get(labels.indexOf("Total Excess") + 1), labels.toString());
    summary.dispose();
    Hms.hmsEngine().closeProject();
    settle();
  }

  @Test
  void theGlobalSummaryOfARunNotChosenOpensAfterTheChosenRunClosedItsMetModel() throws Exception
  {
    Project project = createProject("Storms");
    project.saveAll();
    // Run 2 computes twice the storm of Run 1 through its own met model.
    project.copyMet("Met 2");
    ((hms.model.met.freqhypstorm.StandardProjectStormMethod) project.met().getPrecipController()).setIndexPrecip(new hec.heclib.util.HecDouble(20.0));
    project.saveAll();
    project.addRun("Run 2", "", "Basin 1", "Met 2", "Day 1");
    settle();
    computeEach("Run 2", "Run 1");
    // Choosing Run 1 closed Met 2; the Results tab opens Run 2's global summary.
    selectPath(frame.explorer.getTree(2), "Run 2", hms.ResourceLoader.getString("PE3_RunSummary_Table"));
    GlobalSummaryFrame summary = (GlobalSummaryFrame) showing(GlobalSummaryFrame.class);
    settle();
    javax.swing.JTable table = table(summary.getContentPane());
    assertEquals("Sub 1", table.getValueAt(0, 0));
    // Its own peak (Run 1 peaks at 2706.95 cfs); the summary listed the subbasin blank.
    assertEquals("6059.23", String.valueOf(table.getValueAt(0, 2)).trim());
    summary.close();
    Hms.hmsEngine().closeProject();
    settle();
  }

  /** Selects the first node, then each next one among the children of the last, as clicks on them do. */
  private static void selectPath(javax.swing.JTree tree, String first, String... children) throws Exception
  {
    // The first node is found anywhere in the tree. Each later name must be a direct child of the
    // node before it, matched on its string form.
    javax.swing.tree.DefaultMutableTreeNode n = (javax.swing.tree.DefaultMutableTreeNode) selectNode(tree, first);
    for (String name : children)
    {
      javax.swing.tree.DefaultMutableTreeNode child = null;
      for (int i = 0; i < n.getChildCount(); i++)
        if (name.equals(String.valueOf(n.getChildAt(i))))
          child = (javax.swing.tree.DefaultMutableTreeNode) n.getChildAt(i);
      assertNotNull(child, first + " lists " + name);
      javax.swing.tree.TreePath path = new javax.swing.tree.TreePath(child.getPath());
      // The selection is set on the node's full path, and settle runs after each one, so a node a
      // selection loads has its children before the next name is looked for.
      SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(path));
      settle();
      n = child;
    }
  }

  /** Chooses each run in the selector and computes it with the Compute button, in turn. */
  private static void computeEach(String... runs) throws Exception
  {
    for (String run : runs)
    {
      // The choice is made on the event thread and settled before the click, so the Compute button
      // sees the new run.
      SwingUtilities.invokeAndWait(() -> frame.computeCombo.setSelectedItem(run));
      settle();
      click(frame.computeButton);
      closeProgress();
    }
  }

  /** The texts of the window's labels, in the order they are laid out in. */
  private static java.util.List<String> labels(java.awt.Container container)
  {
    // A JLabel is itself a Container; the else keeps the search from descending into labels, and
    // only other containers are searched. Texts are trimmed.
    java.util.List<String> texts = new java.util.ArrayList<String>();
    for (java.awt.Component c : container.getComponents())
      if (c instanceof javax.swing.JLabel)
        texts.add(((javax.swing.JLabel) c).getText().trim());
      else if (c instanceof java.awt.Container)
        texts.addAll(labels((java.awt.Container) c));
    return texts;
  }

  @Test
  void cancelInTheProgressWindowStopsALongComputeFromTheToolBarAndTheComputeMenu() throws Exception
  {
    Project project = createProject("Long");
    // Six years at two minutes: some 1.6 million steps, far more than a few seconds' work.
    ControlModel control = project.control();
    control.setEndDate("01Jan2006");
    control.setInterval(2);
    settle();
    for (javax.swing.AbstractButton compute : new javax.swing.AbstractButton[] {frame.computeButton, frame.computeNoneItem})
    {
      // The same check runs twice, once from the toolbar button and once from the Compute menu
      // item.
      SwingUtilities.invokeAndWait(compute::doClick);
      ComputeProgressDialog dialog = progress();
      assertNotNull(dialog, compute.getText() + " shows the progress window");
      // One second lets the compute get under way before Cancel is pressed.
      Thread.sleep(1000);
      long cancelled = System.currentTimeMillis();
      SwingUtilities.invokeAndWait(dialog.cancelButton::doClick);
      settle();
      // The time is measured from the press, so the compute must stop within ten seconds of
      // Cancel.
      assertTrue(System.currentTimeMillis() - cancelled < 10000, compute.getText() + ": the compute stops within seconds");
      assertTrue(dialog.getTitle().startsWith(hms.ResourceLoader.getString("CP_ComputingStop_L")), dialog.getTitle());
      // The stopped run wrote no outflow of its subbasin.
      HecDSSUtilities dss = new HecDSSUtilities();
      dss.setDSSFileName(project.runLog().findRun("Run 1").getDssFileName());
      // A Sub 1 FLOW record of Run 1 in the result file would mean the stopped run wrote its
      // outflow.
      for (Object path : dss.getPathnameList(false))
        assertFalse(path.toString().toUpperCase().matches("//SUB 1/FLOW/.*RUN:RUN 1/"), path.toString());
      // The window stays open after the stop; this second press closes it.
      closeProgress();
      assertTrue(frame.computeButton.isEnabled(), "the window takes a new compute");
    }
    Hms.hmsEngine().closeProject();
    settle();
  }

  @Test
  void exitClosesTheWindowAndTheNextStartListsTheRecentProjectsNewestFirst() throws Exception
  {
    // Older is created before Newer, so Newer is the most recent and must come first in the recent
    // list.
    createProject("Older");
    Project project = createProject("Newer");
    hms.model.forecast.ForecastManager forecasts = project.getForecastManager();
    hms.model.forecast.ForecastAlternative kept = forecasts.createAlternative("Saved");
    kept.setBasinModelName("Basin 1");
    forecasts.addAlternative(kept);
    click(frame.saveProjectItem);
    File hmsFile = new File(project.projectFileName());
    File runs = new File(project.projectDirectory(), "Newer.run");
    // The project and run files are read right after the save, as the baseline that the files
    // after Exit must match.
    String saved = new String(java.nio.file.Files.readAllBytes(hmsFile.toPath()));
    String savedRuns = new String(java.nio.file.Files.readAllBytes(runs.toPath()));
    // Project Properties: Metric, Apply; then File > Exit (the item named exitItem; the field
    // exitItem is Delete Project) asks to save, and No closes the window writing nothing.
    ProjectDialog properties = new ProjectDialog(frame, project);
    properties.display();
    // The combo's index 1 is the Metric choice the comment above names; Apply sets it on the
    // project, leaving it unsaved.
    component(properties.getContentPane(), javax.swing.JComboBox.class).setSelectedIndex(1);
    properties.apply();
    properties.closeDialog();
    // A depth-area analysis made and not kept.
    assertNotNull(project.getAnalysisManager().createAnalysis("Kept Not", hms.model.project.compute.AnalysisType.DEPTH_AREA));
    // A forecast made, and a description typed for the saved one.
    hms.model.forecast.ForecastAlternative made = forecasts.createAlternative("Made");
    made.setBasinModelName("Basin 1");
    forecasts.addAlternative(made);
    kept.setDescription("typed");
    javax.swing.JMenuItem exit = null;
    // The Exit item is found by its component name, because the field of that name holds a
    // different item.
    for (java.awt.Component c : frame.fileMenu.getMenuComponents())
      if ("exitItem".equals(c.getName()))
        exit = (javax.swing.JMenuItem) c;
    // invokeLater is used because the save question opens inside the click; the test answers it
    // from this thread.
    SwingUtilities.invokeLater(exit::doClick);
    javax.swing.JOptionPane question = optionPane();
    assertEquals(hms.ResourceLoader.getString("MainFrame_SaveChanges"), question.getMessage());
    // Setting NO_OPTION on the pane closes it as pressing No does.
    SwingUtilities.invokeAndWait(() -> question.setValue(Integer.valueOf(javax.swing.JOptionPane.NO_OPTION)));
    settle();
    assertFalse(frame.isShowing());
    // The next start reads the project list again: its recent items stand newest first.
    Hms.hmsEngine().closeProject();
    String written = new String(java.nio.file.Files.readAllBytes(hmsFile.toPath()));
    String runsWritten = new String(java.nio.file.Files.readAllBytes(runs.toPath()));
    // A new program instance and window are started; frame is reassigned, so every later test
    // drives this window.
    new Hms(false, true);
    assertTrue(Hms.launchInterface(false));
    frame = Hms.hmsFrame();
    settle();
    java.util.List<String> recent = new java.util.ArrayList<>();
    // Recent-project items are told apart from the other File items by their action command.
    for (java.awt.Component c : frame.fileMenu.getMenuComponents())
      if (c instanceof javax.swing.JMenuItem && "recent_project".equals(((javax.swing.JMenuItem) c).getActionCommand()))
        recent.add(((javax.swing.JMenuItem) c).getText());
    assertEquals(java.util.Arrays.asList("Newer", "Older"), recent.subList(0, 2));
    // No at Exit must leave both files byte for byte as they were saved.
    assertEquals(saved, written);
    assertEquals(savedRuns, runsWritten);
    assertFalse(new File(project.projectDirectory(), "Newer.nals").exists(), "the analyses are not saved");
    File forecastDir = new File(project.projectDirectory(), "forecast");
    assertEquals("[Saved.forecast]", java.util.Arrays.toString(forecastDir.list()), "the forecasts are not saved");
    assertFalse(new String(java.nio.file.Files.readAllBytes(new File(forecastDir, "Saved.forecast").toPath())).contains("typed"));
  }

  @Test
  void deleteProjectDeletesTheOpenProjectsFilesAndEmptiesTheExplorer() throws Exception
  {
    Project project = createProject("Doomed");
    File file = new File(project.projectFileName());
    // The field exitItem is the Delete Project item, as the comment in the Exit test says.
    SwingUtilities.invokeLater(frame.exitItem::doClick);
    ProjectManagerDialog dialog = (ProjectManagerDialog) showing(ProjectManagerDialog.class);
    assertEquals(hms.ResourceLoader.getString("PrjMgr_Title"), dialog.getTitle());
    // It names the open project it deletes: the name is not typed.
    assertEquals("Doomed", dialog.nameField.getText());
    assertFalse(dialog.nameField.isEditable());
    SwingUtilities.invokeAndWait(() -> {
      // The first option is chosen and OK pressed in one event-thread run.
      dialog.optionFirstRadio.setSelected(true);
      dialog.okButton.doClick();
    });
    // The deletion runs in the background.
    for (int i = 0; i < 200 && Hms.hmsEngine().project() != null; i++)
      Thread.sleep(50);
    settle();
    assertEquals(null, Hms.hmsEngine().project());
    assertFalse(file.exists(), "the project file is deleted");
    assertEquals(null, Hms.hmsEngine().findProject("Doomed"));
    // With the project gone, the explorer's tabbed pane has no tabs left.
    assertEquals(0, explorerTabs().getTabCount());
  }

  @Test
  void closeProjectEmptiesTheExplorerAndTheReopenedBasinNodeFollowsNewElements() throws Exception
  {
    Project project = createProject("Closed");
    javax.swing.JTree tree = frame.explorer.getTree(0);
    // Basin 1's node is selected in the first session, so the node has been in use before Close
    // and Open.
    selectNode(tree, "Basin 1");
    click(frame.saveProjectItem);
    click(frame.closeProjectItem);
    assertEquals(0, explorerTabs().getTabCount(), "Close Project takes the project's trees away");
    assertEquals(Integer.valueOf(0),
        new OpenProjectTask(new File(project.projectFileName()), new HashMap()).call());
    settle();
    // The reopened basin's node hears the elements added to it, as in a fresh session.
    javax.swing.tree.TreeNode basinNode = selectNode(tree, "Basin 1");
    // The junction is added through the model, not the tree; the basin node must still gain its
    // child.
    Hms.hmsEngine().project().basin().addComponent("Junction 9", ComponentType.JUNCTION);
    settle();
    boolean listed = false;
    for (int i = 0; i < basinNode.getChildCount(); i++)
      listed |= "Junction 9".equals(String.valueOf(basinNode.getChildAt(i)));
    assertTrue(listed, "the element added after Close and Open has its node");
    Hms.hmsEngine().closeProject();
    settle();
  }

  @Test
  void closeProjectAsksAboutAnAreaTypedInTheOpenEditorAndYesKeepsIt() throws Exception
  {
    Project project = savedWithSub1Chosen("Typed");
    // The area typed over and the node not left: the editor has not handed it on yet.
    SwingUtilities.invokeAndWait(() -> fieldAfter(frame.explorer, hms.ResourceLoader.getString("Element_Area_L")).setText("5"));
    closeAnsweringYesAndOpen(project);
    // Yes saved the typed 5, which reads back with two decimals.
    assertEquals("5.00", Hms.hmsEngine().project().basin().findElement("Sub 1").getArea().toString());
    Hms.hmsEngine().closeProject();
    settle();
  }

  @Test
  void closeProjectAsksAboutALagBeingTypedInAParametersMenuTableAndYesKeepsIt() throws Exception
  {
    Project project = savedWithSub1Chosen("Cell");
    // Parameters > Transform > SCS Unit Hydrograph, Sub 1's lag of 60 edited and 45 typed, no Enter.
    click(frame.scsTransformItem);
    javax.swing.JTable lags = table(showing(hms.gui.global.GlobalEditorFrame.class));
    SwingUtilities.invokeAndWait(() -> {
      // editCellAt must start an editor on row 0, column 1. The text is put into the editor
      // component, and editing is left running.
      assertTrue(lags.editCellAt(0, 1));
      ((javax.swing.text.JTextComponent) lags.getEditorComponent()).setText("45");
    });
    closeAnsweringYesAndOpen(project);
    BasinModel sub = (BasinModel) Hms.hmsEngine().project().basin().findElement("Sub 1");
    // The reopened project must hold 45 as Sub 1's lag.
    assertEquals("45", String.valueOf(sub.getParameterValue(
        ((hms.model.basin.transform.ScsTransform) sub.getTransform()).getLagParameter())));
    Hms.hmsEngine().closeProject();
    settle();
  }

  /** A project made and saved, Sub 1 chosen on the Project tab. */
  private static Project savedWithSub1Chosen(String name) throws Exception
  {
    // The project is saved first so that only the edit the caller makes counts as unsaved.
    Project project = createProject(name);
    click(frame.saveProjectItem);
    // Basin 1 is selected before Sub 1, as a user clicks down the tree; node only finds nodes
    // already in the tree model.
    selectNode(frame.explorer.getTree(0), "Basin 1");
    selectNode(frame.explorer.getTree(0), "Sub 1");
    return project;
  }

  /** File > Close Project, asked about unsaved changes, Yes; then the project opened again. */
  private static void closeAnsweringYesAndOpen(Project project) throws Exception
  {
    // invokeLater is used because the save question opens inside the click.
    SwingUtilities.invokeLater(frame.closeProjectItem::doClick);
    javax.swing.JOptionPane question = optionPane();
    assertEquals(hms.ResourceLoader.getString("MainFrame_SaveChanges"), question.getMessage());
    // YES_OPTION saves the pending edit before the project closes.
    SwingUtilities.invokeAndWait(() -> question.setValue(Integer.valueOf(javax.swing.JOptionPane.YES_OPTION)));
    settle();
    assertEquals(null, Hms.hmsEngine().project());
    assertEquals(Integer.valueOf(0),
        new OpenProjectTask(new File(project.projectFileName()), new HashMap()).call());
    settle();
  }

  @Test
  void closeProjectWithTheBasinMapOpenAndATrialOrAnAnalysisCurrentClosesItAndTheTrialStays() throws Exception
  {
    Project project = createProject("Mapped");
    project.basinOptimizerManager().createTrial("Trial 1", "Basin 1", "Met 1", "Sub 1");
    project.getAnalysisManager().createAnalysis("Depth", hms.model.project.compute.AnalysisType.DEPTH_AREA);
    click(frame.saveProjectItem);
    // Each round starts from a freshly opened project, so the second round opens the map and
    // chooses the analysis again.
    for (String current : new String[] {"Trial 1", "Depth"})
    {
      // The basin's map opened from its node, the trial or analysis chosen on the Compute tab.
      selectNode(frame.explorer.getTree(0), "Basin 1");
      assertNotNull(frame.getMapControl().getActiveMap());
      // Tree 1 is the Compute tab.
      selectNode(frame.explorer.getTree(1), current);
      click(frame.closeProjectItem);
      assertEquals(null, Hms.hmsEngine().project());
      assertEquals(null, frame.getMapControl().getActiveMap());
      assertEquals(Integer.valueOf(0),
          new OpenProjectTask(new File(project.projectFileName()), new HashMap()).call());
      settle();
      assertNotNull(Hms.hmsEngine().project().basinOptimizerManager().findByName("Trial 1"), current);
    }
    Hms.hmsEngine().closeProject();
    settle();
  }

  @Test
  void newProjectRefusesABlankOrKnownNameAndOffersTheDefaultProjectFolder() throws Exception
  {
    createProject("Known");
    Hms.hmsEngine().closeProject();
    settle();
    File folder = new File(dir, "default");
    folder.mkdirs();
    // The default project folder is set in the program settings before New Project runs.
    Hms.hmsEngine().programSettings().setString("Default Directory", folder.getPath());
    // " " checks the blank name. "known" differs from the existing "Known" only in case and must
    // still be refused, with a message naming "Known".
    for (String name : new String[] {" ", "known"})
    {
      SwingUtilities.invokeLater(frame.newProjectItem::doClick);
      answer(name);
      javax.swing.JOptionPane refusal = optionPane();
      // The expected text is either the blank-name message or the used-name message filled with
      // the existing project's name and file.
      String expected = name.trim().isEmpty() ? hms.ResourceLoader.getString("NewPrj_NameBlank")
          : java.text.MessageFormat.format(hms.ResourceLoader.getString("NewPrj_NameUsed"), "Known",
              Hms.hmsEngine().findProject("Known").getFileName());
      assertEquals(expected, refusal.getMessage());
      // The refusal is closed through its window, so the loop can start the next attempt.
      SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(refusal).dispose());
    }
    SwingUtilities.invokeLater(frame.newProjectItem::doClick);
    answer("Fresh");
    javax.swing.JFileChooser chooser = null;
    // The loop's update sleeps 50 ms, so the chooser is awaited for up to ten seconds.
    for (int i = 0; i < 200 && chooser == null; i++, Thread.sleep(50))
      for (Window w : Window.getWindows())
        if (w.isShowing() && find(w, javax.swing.JFileChooser.class) != null)
          chooser = (javax.swing.JFileChooser) find(w, javax.swing.JFileChooser.class);
    assertNotNull(chooser, "New Project asks for the project's folder");
    javax.swing.JFileChooser folderChooser = chooser;
    // Both sides are canonical files, so relative paths or symbolic links do not make equal
    // folders differ.
    assertEquals(folder.getCanonicalFile(), chooser.getCurrentDirectory().getCanonicalFile());
    SwingUtilities.invokeAndWait(() -> {
      folderChooser.setSelectedFile(folder);
      folderChooser.approveSelection();
    });
    // Creation runs in the background; the poll waits up to ten seconds for the project to open.
    for (int i = 0; i < 200 && Hms.hmsEngine().project() == null; i++)
      Thread.sleep(50);
    settle();
    assertTrue(new File(folder, "Fresh/Fresh.hms").isFile());
    Hms.hmsEngine().closeProject();
    settle();
  }

  @Test
  void editingTheProjectTreesRootRenamesTheProject() throws Exception
  {
    // Taken is created first, so its name is known when Before's root is renamed to it.
    createProject("Taken");
    Project project = createProject("Before");
    File old = new File(project.projectFileName());
    javax.swing.JTree tree = frame.explorer.getTree(0);
    // A known name is refused with one message, though the message takes the edited name's focus.
    SwingUtilities.invokeAndWait(() -> tree.startEditingAtPath(tree.getPathForRow(0)));
    javax.swing.JTextField taken = (javax.swing.JTextField) find(tree, javax.swing.JTextField.class);
    // Focus is requested again and again, up to 100 times, 20 ms apart, until the editor's field
    // owns it; the message then takes that focus away, which is the case under test.
    for (int i = 0; i < 100 && !taken.isFocusOwner(); i++, Thread.sleep(20))
      SwingUtilities.invokeAndWait(taken::requestFocusInWindow);
    assertTrue(taken.isFocusOwner());
    // invokeLater is used because the refusal message blocks inside the action event.
    // postActionEvent commits the edit as Enter would.
    SwingUtilities.invokeLater(() -> {
      taken.setText("Taken");
      taken.postActionEvent();
    });
    javax.swing.JOptionPane refusal = optionPane();
    SwingUtilities.invokeAndWait(() -> refusal.setValue(Integer.valueOf(javax.swing.JOptionPane.OK_OPTION)));
    // Half a second gives any second message time to show before the check that none does.
    Thread.sleep(500);
    for (Window w : Window.getWindows())
      assertFalse(w.isShowing() && find(w, javax.swing.JOptionPane.class) != null, "a second message shows");
    assertEquals("Before", Hms.hmsEngine().project().name());
    SwingUtilities.invokeAndWait(() -> tree.startEditingAtPath(tree.getPathForRow(0)));
    javax.swing.JTextField field = (javax.swing.JTextField) find(tree, javax.swing.JTextField.class);
    SwingUtilities.invokeAndWait(() -> {
      field.setText("After");
      // Committing After renames the project, creates After/After.hms, removes the old file and
      // relabels the root.
      field.postActionEvent();
    });
    settle();
    settle();
    assertEquals("After", Hms.hmsEngine().project().name());
    assertTrue(new File(dir, "After/After.hms").isFile());
    assertFalse(old.exists());
    assertEquals("After", String.valueOf(tree.getModel().getRoot()));
    Hms.hmsEngine().closeProject();
    settle();
  }

  @Test
  void theDescriptionOfABasinModelNotOpenReachesTheProjectFile() throws Exception
  {
    Project project = createProject("Described");
    click(frame.saveProjectItem);
    // Basin 2 is made after the first save and then saved too, so that Basin 1 is a basin the
    // project does not have open.
    project.createNewBasin("Basin 2", "", false);
    click(frame.saveProjectItem);
    // The basin manager's Description on a basin that is not open: the dialog writes its file.
    String file = new File(project.projectDirectory(), "Basin 1.basin").getPath();
    // Basin 1 is loaded straight from its file with the model's settings, apart from the project's
    // own copy.
    hms.model.basin.Basin basin = hms.model.basin.Basin.loadBasin(file, project.projectDirectory(),
        DataManager.getModel().getSettings(), true, false);
    GageDescriptionDialog dialog = new GageDescriptionDialog((java.awt.Dialog) null, basin);
    // Standalone, with the file name set, the dialog writes the description to that file itself.
    dialog.setStandalone(true);
    dialog.setFileName(file);
    SwingUtilities.invokeLater(dialog::showDialog);
    showing(GageDescriptionDialog.class);
    SwingUtilities.invokeAndWait(() -> {
      ((javax.swing.JTextArea) find(dialog.getContentPane(), javax.swing.JTextArea.class)).setText("the upper valley");
      // The OK button is looked for among the children of child 1 of the content pane's first
      // component; each child there is cast to JButton.
      for (java.awt.Component c : ((java.awt.Container) ((java.awt.Container) dialog.getContentPane().getComponent(0)).getComponent(1)).getComponents())
        if (hms.ResourceLoader.getString("DescEditor_OK").equals(((javax.swing.JButton) c).getText()))
          ((javax.swing.JButton) c).doClick();
    });
    settle();
    String hms = new String(java.nio.file.Files.readAllBytes(new File(project.projectFileName()).toPath()));
    // The project file must list Basin 1 with its file name and description on the next two lines,
    // indented five spaces and separated by \n.
    assertTrue(hms.contains("Basin: Basin 1\n     FileName: Basin 1.basin\n     Description: the upper valley"), hms);
    Hms.hmsEngine().closeProject();
    settle();
  }

  private static javax.swing.JTabbedPane explorerTabs()
  {
    // The first tabbed pane inside the explorer holds its tabs.
    return (javax.swing.JTabbedPane) find(frame.explorer, javax.swing.JTabbedPane.class);
  }

  /** The node of the name in the tree, or null. */
  private static javax.swing.tree.TreeNode node(javax.swing.JTree tree, String name)
  {
    // The search is breadth first, so when two nodes share a name, for example an element under
    // more than one run, the shallower or earlier one is returned.
    java.util.Enumeration e = ((javax.swing.tree.DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
    while (e.hasMoreElements())
    {
      javax.swing.tree.DefaultMutableTreeNode n = (javax.swing.tree.DefaultMutableTreeNode) e.nextElement();
      if (name.equals(String.valueOf(n)))
        return n;
    }
    return null;
  }

  /** Selects the node of the name, as a click on it does. */
  private static javax.swing.tree.TreeNode selectNode(javax.swing.JTree tree, String name) throws Exception
  {
    // Fails the test when no node has the name.
    javax.swing.tree.DefaultMutableTreeNode n = (javax.swing.tree.DefaultMutableTreeNode) node(tree, name);
    assertNotNull(n, name);
    SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new javax.swing.tree.TreePath(n.getPath())));
    // Two settles: a selection can start tasks whose results post further events.
    settle();
    settle();
    return n;
  }

  private static Window showing(Class kind) throws Exception
  {
    // Polls up to 200 times, 50 ms apart. The main window is skipped, so a kind it belongs to does
    // not match it.
    for (int i = 0; i < 200; i++)
    {
      for (Window w : Window.getWindows())
        if (kind.isInstance(w) && w.isShowing() && w != frame)
          return w;
      Thread.sleep(50);
    }
    // Throws instead of returning null, so callers can use the window at once.
    throw new AssertionError("no " + kind.getSimpleName() + " shows");
  }

  private static javax.swing.JOptionPane optionPane() throws Exception
  {
    for (int i = 0; i < 200; i++)
    {
      // Returns the option pane of the first showing JDialog that holds one.
      for (Window w : Window.getWindows())
        if (w.isShowing() && w instanceof javax.swing.JDialog && find((java.awt.Container) w, javax.swing.JOptionPane.class) != null)
          return (javax.swing.JOptionPane) find((java.awt.Container) w, javax.swing.JOptionPane.class);
      Thread.sleep(50);
    }
    throw new AssertionError("no message shows");
  }

  /** Types the answer into the showing input dialog and presses its OK. */
  private static void answer(String text) throws Exception
  {
    // Input dialogs have a text field and plain messages have none; the input value is set in
    // either case, so both kinds return the text.
    javax.swing.JOptionPane pane = optionPane();
    SwingUtilities.invokeLater(() -> {
      javax.swing.JTextField field = (javax.swing.JTextField) find(pane, javax.swing.JTextField.class);
      if (field != null)
        field.setText(text);
      pane.setInputValue(text);
      // Setting OK_OPTION closes the pane as pressing OK does; this runs later on the event
      // thread, outside the modal call.
      pane.setValue(Integer.valueOf(javax.swing.JOptionPane.OK_OPTION));
    });
    // Waits up to four seconds for the pane to hide.
    for (int i = 0; i < 200 && pane.isShowing(); i++)
      Thread.sleep(20);
    // The item's action goes on once the dialog is gone: it submits its task then.
    SwingUtilities.invokeAndWait(() -> { });
  }

  /** The showing field beside the label. */
  private static javax.swing.JTextField fieldAfter(java.awt.Container container, String label)
  {
    java.awt.Component[] row = container.getComponents();
    for (int i = 0; i < row.length; i++)
    {
      // The label must be showing, so the editor on screen wins over hidden panels with the same
      // label. The field is taken to be the label's next sibling; anything else there fails the
      // cast.
      if (row[i] instanceof javax.swing.JLabel && row[i].isShowing() && label.equals(((javax.swing.JLabel) row[i]).getText()))
        return (javax.swing.JTextField) row[i + 1];
      javax.swing.JTextField found = row[i] instanceof java.awt.Container ? fieldAfter((java.awt.Container) row[i], label) : null;
      if (found != null)
        return found;
    }
    return null;
  }

  private static java.awt.Component find(java.awt.Container container, Class kind)
  {
    for (java.awt.Component c : container.getComponents())
    {
      // Depth first: a matching component is returned before its children are looked at.
      java.awt.Component found = kind.isInstance(c) ? c : c instanceof java.awt.Container ? find((java.awt.Container) c, kind) : null;
      if (found != null)
        return found;
    }
    return null;
  }

  @Test
  void fileImportAddsABasinMetAndControlFileUnderTheNameGivenAndARunWithItsModels() throws Exception
  {
    // Source's saved folder supplies the files imported below.
    File from = new File(createProject("Source").projectDirectory());
    click(frame.saveProjectItem);
    assertEquals(Integer.valueOf(0), new CreateProjectTask("Target", dir.getPath(), "", 0).execute());
    settle();
    Project project = Hms.hmsEngine().project();
    // The three arrays are parallel. The fourth entry imports Basin 1 again as "upper", which
    // differs from Upper only in case and must be refused.
    String[] files = { "Basin 1.basin", "Met 1.met", "Day 1.control", "Basin 1.basin" };
    String[] items = { "importBasinFileItem", "importMetFileItem", "importControlFileItem", "importBasinFileItem" };
    String[] names = { "Upper", "Storm", "Five Days", "upper" };
    for (int kind = 0; kind < 4; kind++)
    {
      // invokeLater is used because the chooser and the name question both open inside the click;
      // choose and answer work them from this thread.
      SwingUtilities.invokeLater(importItem(items[kind])::doClick);
      choose(new File(from, files[kind]));
      answer(names[kind]);
      settle();
    }
    // The last name is the project's already: it is refused with a message.
    javax.swing.JOptionPane refusal = optionPane();
    assertEquals(java.text.MessageFormat.format(hms.ResourceLoader.getString("MainFrame_ImportNameUsed"), "upper"), refusal.getMessage());
    SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(refusal).dispose());
    // So is a blank name.
    SwingUtilities.invokeLater(importItem("importBasinFileItem")::doClick);
    choose(new File(from, "Basin 1.basin"));
    answer(" ");
    javax.swing.JOptionPane blank = optionPane();
    assertEquals(hms.ResourceLoader.getString("MainFrame_ImportNameBlank"), blank.getMessage());
    SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(blank).dispose());
    // Only the first three imports were accepted.
    assertEquals("[Upper]", project.basinList().toString());
    assertEquals("[Storm]", project.metList().toString());
    assertEquals("[Five Days]", project.controlList().toString());
    // Each file names its model as given at once, so no save is needed for it to open again.
    assertTrue(read(new File(project.projectDirectory(), "Upper.basin")).startsWith("Basin: Upper\n"));
    assertTrue(read(new File(project.projectDirectory(), "Storm.met")).startsWith("Meteorology: Storm\n"));
    assertTrue(read(new File(project.projectDirectory(), "Five Days.control")).startsWith("Control: Five Days\n"));
    // A run of the other project comes with the models it names.
    SwingUtilities.invokeLater(importItem("importRunItem")::doClick);
    choose(new File(from, "Source.run"));
    answer("Run 1");
    settle();
    hms.model.project.RunLogEntry run = project.runLog().findRun("Run 1");
    assertEquals("Basin 1", run.getBasinName());
    assertEquals("[Upper, Basin 1]", project.basinList().toString());
    // Saved, closed and opened again, each model imported under a new name opens.
    click(frame.saveProjectItem);
    click(frame.closeProjectItem);
    assertEquals(Integer.valueOf(0), new OpenProjectTask(new File(project.projectFileName()), new HashMap()).call());
    settle();
    project = Hms.hmsEngine().project();
    // Selecting each node opens its model, which the project then reports as current.
    selectNode(frame.explorer.getTree(0), "Upper");
    assertNotNull(project.basin(), "the basin model imported as Upper opens");
    selectNode(frame.explorer.getTree(0), "Storm");
    assertNotNull(project.met(), "the met model imported as Storm opens");
    selectNode(frame.explorer.getTree(0), "Five Days");
    assertNotNull(project.control(), "the control imported as Five Days opens");
    Hms.hmsEngine().closeProject();
    settle();
  }

  @Test
  void fileImportOfARunWhoseBasinModelFileIsMissingWarnsAndAddsNoRun() throws Exception
  {
    File from = new File(createProject("Partial").projectDirectory());
    click(frame.saveProjectItem);
    // The source basin file is removed, so the run's import finds its met model and control but
    // not its basin model.
    assertTrue(new File(from, "Basin 1.basin").delete());
    assertEquals(Integer.valueOf(0), new CreateProjectTask("Receiver", dir.getPath(), "", 0).execute());
    settle();
    Project project = Hms.hmsEngine().project();
    SwingUtilities.invokeLater(importItem("importRunItem")::doClick);
    choose(new File(from, "Partial.run"));
    answer("Run 1");
    settle();
    // The met model and control come whole and the basin model's absence is told; no run is added without it.
    assertEquals("[Met 1]", project.metList().toString());
    assertEquals("[Day 1]", project.controlList().toString());
    assertEquals(null, project.runLog().findRun("Run 1"));
    assertTrue(hms.ErrorProcessor.messageList().toString().contains("\"Basin 1\" of the run could not be imported"),
        hms.ErrorProcessor.messageList().toString());
    Hms.hmsEngine().closeProject();
    settle();
  }

  private static String read(File file) throws Exception
  {
    return new String(java.nio.file.Files.readAllBytes(file.toPath()));
  }

  @Test
  void aMetModelImportedBeforeItsBasinModelKeepsItsSubbasinsAndItsRunComputes() throws Exception
  {
    File from = new File(createProject("Lender").projectDirectory());
    click(frame.saveProjectItem);
    assertEquals(Integer.valueOf(0), new CreateProjectTask("Borrower", dir.getPath(), "", 0).execute());
    settle();
    Project project = Hms.hmsEngine().project();
    // Each row gives the import item, the source file and the name. The met model comes first,
    // while the project has no basin model yet.
    String[][] imports = { { "importMetFileItem", "Met 1.met", "Lone Met" }, { "importBasinFileItem", "Basin 1.basin", "Basin 1" },
        { "importControlFileItem", "Day 1.control", "Day 1" } };
    for (int i = 0; i < imports.length; i++)
    {
      SwingUtilities.invokeLater(importItem(imports[i][0])::doClick);
      choose(new File(from, imports[i][1]));
      answer(imports[i][2]);
      settle();
      // Only after the first import is the project saved and the met file read back.
      if (i > 0)
        continue;
      // Saved with no basin model in the project, the met model keeps what its file said of its basin's subbasins.
      click(frame.saveProjectItem);
      String met = read(new File(project.projectDirectory(), "Lone Met.met"));
      assertTrue(met.contains("Use Basin Model: Basin 1") && met.contains("Subbasin: Sub 1"), met);
    }
    project.addRun("Run 1", "", "Basin 1", "Lone Met", "Day 1");
    click(frame.saveProjectItem);
    click(frame.closeProjectItem);
    assertEquals(Integer.valueOf(0), new OpenProjectTask(new File(project.projectFileName()), new HashMap()).call());
    settle();
    // Messages are cleared after the reopen, so only the compute's messages are checked.
    hms.ErrorProcessor.clearMessageList();
    computeEach("Run 1");
    String messages = hms.ErrorProcessor.messageList().toString();
    assertTrue(messages.contains("Finished computing simulation run \"Run 1\"") && !messages.contains("ERROR"), messages);
    Hms.hmsEngine().closeProject();
    settle();
  }

  @Test
  void aComputeStoppedByASubbasinWithNoAreaOrAMetModelNotListingTheBasinModelSaysSo() throws Exception
  {
    Project project = createProject("Told");
    // A HecDouble made with no value leaves Sub 1 without an area; the first compute has to stop
    // on that.
    project.basin().findElement("Sub 1").setAreaValue(new hec.heclib.util.HecDouble());
    computeEach("Run 1");
    // The area is put back, so the second compute stops only on the met model's basin list.
    project.basin().findElement("Sub 1").setAreaValue(new hec.heclib.util.HecDouble(10.0));
    // No for the basin model on the met model's Meteorologic Basins tab.
    project.met().setBasinModelIncluded("Basin 1", false);
    computeEach("Run 1");
    // Messages are not cleared between the two computes, so both reasons are in the list.
    String messages = hms.ErrorProcessor.messageList().toString();
    assertTrue(messages.contains("The subbasin \"Sub 1\" has no area"), messages);
    assertTrue(messages.contains("The meteorologic model \"Met 1\" does not list the basin model \"Basin 1\""), messages);
    Hms.hmsEngine().closeProject();
    settle();
  }

  @Test
  void fileImportBringsTheChosenFileOverOneOfItsNameLeftInTheProjectFolder() throws Exception
  {
    File from = new File(createProject("Giver").projectDirectory());
    click(frame.saveProjectItem);
    assertEquals(Integer.valueOf(0), new CreateProjectTask("Taker", dir.getPath(), "", 0).execute());
    settle();
    // Basin, met and control models made and not kept leave their files, which the project does not list.
    Project taker = Hms.hmsEngine().project();
    // The three models are made and the project is closed without a save, so their files stay on
    // disk while the project file lists none of them.
    taker.createNewBasin("Upper", "", false);
    taker.createNewMet("Storm", "", false);
    taker.createNewControl("Days", "", false);
    Hms.hmsEngine().closeProject();
    File file = new File(new File(dir, "Taker"), "Taker.hms");
    assertEquals(Integer.valueOf(0), new OpenProjectTask(file, new HashMap()).compute());
    settle();
    Project project = Hms.hmsEngine().project();
    String[] files = { "Basin 1.basin", "Met 1.met", "Day 1.control" };
    String[] names = { "Upper", "Storm", "Days" };
    for (int kind = 0; kind < 3; kind++)
    {
      // IMPORT_ITEMS 0, 1 and 2 must name the basin, met and control items, in the order of files.
      SwingUtilities.invokeLater(importItem(MainFrame2.IMPORT_ITEMS[kind])::doClick);
      choose(new File(from, files[kind]));
      answer(names[kind]);
      settle();
    }
    // Each check reads content that only the chosen source file has, so a leftover file kept in
    // its place fails.
    assertNotNull(project.basin().findElement("Sub 1"), "the chosen basin model is imported");
    assertEquals(hms.model.met.freqhypstorm.PrecipMethod.STANDARD_STORM, project.met().getPrecipMethod(), "the chosen met model is imported");
    assertEquals(ControlModel.load(new File(from, "Day 1.control").getPath()).getEndTime().value(),
        project.control().getEndTime().value(), "the chosen control specifications are imported");
    Hms.hmsEngine().closeProject();
    settle();
  }

  /** File > Import's item of the name. */
  private static javax.swing.JMenuItem importItem(String name)
  {
    // Finds the Import submenu by its component name, then the item by its own name. Returns null
    // when either is missing.
    for (java.awt.Component menu : frame.fileMenu.getMenuComponents())
      if ("importMenu".equals(menu.getName()))
        for (java.awt.Component c : ((javax.swing.JMenu) menu).getMenuComponents())
          if (name.equals(c.getName()))
            return (javax.swing.JMenuItem) c;
    return null;
  }

  /** Chooses the file in the file chooser that shows. */
  private static void choose(File file) throws Exception
  {
    javax.swing.JFileChooser chooser = null;
    // Polls up to ten seconds; the 50 ms sleep is in the loop's update.
    for (int i = 0; i < 200 && chooser == null; i++, Thread.sleep(50))
      for (Window w : Window.getWindows())
        if (w.isShowing() && find(w, javax.swing.JFileChooser.class) != null)
          chooser = (javax.swing.JFileChooser) find(w, javax.swing.JFileChooser.class);
    assertNotNull(chooser, "a file is asked for");
    javax.swing.JFileChooser shown = chooser;
    // Selecting and approving on the event thread closes the chooser as Open would.
    SwingUtilities.invokeAndWait(() -> {
      shown.setSelectedFile(file);
      shown.approveSelection();
    });
  }

  @Test
  void exportWritesTheMetModelChosenWhereAnImportedBasinAndMetModelShareTheirName() throws Exception
  {
    assertEquals(Integer.valueOf(0), new CreateProjectTask("Export", dir.getPath(), "", 0).execute());
    settle();
    File deck = new File(dir, "Export/storm.ihc");
    java.nio.file.Files.write(deck.toPath(), java.util.Arrays.asList("ID  STORM", "IT    60 01JAN00    0000      24",
        "KK  SUB1", "BA    10", "PI   0.5     1.0", "LU     0       0", "UC     2       3", "ZZ"));
    // File > Import submits the deck's import; the basin and met model are both named "storm".
    TaskExecutor.submitSerial(new hms.async.HecImportTask(deck.getPath(), "", "", "", ""));
    settle();
    SwingUtilities.invokeLater(frame.dataExportItem::doClick);
    ExportDialog dialog = null;
    for (int i = 0; i < 100 && dialog == null; i++)
    {
      settle();
      for (Window w : Window.getWindows())
        if (w instanceof ExportDialog && w.isShowing())
          dialog = (ExportDialog) w;
    }
    assertNotNull(dialog, "File > Export opens the export dialog");
    ExportDialog export = dialog;
    // The first combo lists the deck's two models, both named storm. Index 1 is taken as the met
    // model, which the written file's first line checks.
    javax.swing.JComboBox models = component(export, javax.swing.JComboBox.class);
    assertEquals(2, models.getItemCount());
    File met = new File(dir, "exported.met");
    SwingUtilities.invokeAndWait(() -> models.setSelectedIndex(1));
    SwingUtilities.invokeAndWait(() -> component(export, javax.swing.JTextField.class).setText(met.getPath()));
    // The default button runs the export with the path typed in the dialog's first text field.
    SwingUtilities.invokeAndWait(() -> export.getRootPane().getDefaultButton().doClick());
    settle();
    String text = new String(java.nio.file.Files.readAllBytes(met.toPath()));
    assertTrue(text.startsWith("Meteorology: storm"), text);
    Hms.hmsEngine().closeProject();
    settle();
  }

  @Test
  void importCardDeckFileMakesTheTablesItsElementsNameAndTheReservoirFollowsItsStorageOutflowTable() throws Exception
  {
    assertEquals(Integer.valueOf(0), new CreateProjectTask("Deck", dir.getPath(), "", 0).execute());
    settle();
    Project project = Hms.hmsEngine().project();
    File deck = new File(dir, "Deck/tables.ihc");
    // A reach with a stage-flow table, a reservoir with a storage-outflow table, a pond whose elevation-area
    // and elevation-outflow tables come after the reach's stage-flow table, and a lake with storage, outflow and
    // elevation at the same points.
    java.nio.file.Files.write(deck.toPath(), java.util.Arrays.asList("ID  TABLES", "IT    60 01JAN00    0000      48",
        "KK  SUB1", "BA     1", "PI   0.5     1.0     0.5     0.2", "LU     0       0", "UC     2       3",
        "KK   RCH", "RM     1       1     0.2", "HQ     0   20000   40000", "HE     0      10      20",
        "KK   RES", "RS     1    STOR       0", "SV     0     100     200     400", "SQ     0     500    1000    2000",
        "KK  POND", "RS     1    ELEV     100", "SA     0      50     100     150", "SQ     0     500    1000    2000",
        "SE   100     102     104     108", "KK  LAKE", "RS     1    STOR       0", "SV     0     100     200     400",
        "SQ     0     500    1000    2000", "SE   100     102     104     108", "KK   DIV", "DT  DIVA",
        "DI     0     100    1000   10000", "DQ     0      50     500    5000", "ZZ"));
    hms.ErrorProcessor.clearMessageList();
    // Imported through the basin item, the deck's basin model takes the deck file's name, tables,
    // which the poll below waits for.
    SwingUtilities.invokeLater(frame.importBasinItem::doClick);
    choose(deck);
    // The chooser's item submits the import once the chooser is gone: the basin model it makes tells it has begun.
    for (int i = 0; i < 200 && !project.basinList().contains("tables"); i++)
      Thread.sleep(20);
    settle();
    hms.model.data.PairedDataStore store = DataManager.getPairedDataManager();
    // The reach's HE stages become the table's x values and its HQ flows the y values: stage 10 ft
    // goes with 20000 cfs.
    String stage = ((hms.model.basin.BasinElement3) project.basin().findElement("RCH")).getPairedDataName();
    assertEquals("FT CFS [0.0, 10.0, 20.0] [0.0, 20000.0, 40000.0]",
        values(store.findTable(stage, hms.model.data.PairedDataType.STAGE_FLOW)));
    // SV storages and SQ outflows pair by position: 100 acre-ft goes with 500 cfs.
    String storage = ((hms.model.basin.BasinElement2) project.basin().findElement("RES")).getRouteElement().getStorageOutflowTableName();
    assertEquals("ACRE-FT CFS [0.0, 100.0, 200.0, 400.0] [0.0, 500.0, 1000.0, 2000.0]",
        values(store.findTable(storage, hms.model.data.PairedDataType.STORAGE_OUTFLOW)));
    // The diversion's DI/DQ values make its inflow-diversion table.
    String diverted = ((hms.model.basin.diversion.InflowDiversion) ((hms.model.basin.Diversion) project.basin().findElement("DIVA"))
        .detachComputationSet()).getTableName();
    assertEquals("CFS CFS [0.0, 100.0, 1000.0, 10000.0] [0.0, 50.0, 500.0, 5000.0]",
        values(store.findTable(diverted, hms.model.data.PairedDataType.INFLOW_DIVERSION)));
    // The deck made basin, met and control models all named tables, which the run names.
    project.addRun("Run 1", "", "tables", "tables", "tables");
    computeEach("Run 1");
    String messages = hms.ErrorProcessor.messageList().toString();
    assertTrue(messages.contains("Finished computing simulation run \"Run 1\"") && !messages.contains("ERROR"), messages);
    // Each subbasin's PI values make a gage under the subbasin's name.
    assertFalse(messages.contains("10401"), messages);
    assertNotNull(DataManager.getGage("SUB1", hms.model.data.TimeSeriesGageType.PRECIP_GAGE));
    // Each reservoir's outflow follows its tables, a line of 5 cfs for each acre-foot, and the lake's elevation
    // rises 1 ft for each 50 acre-feet.
    String run = project.runLog().findRun("Run 1").getDssFileName();
    // Reads each reservoir's hourly outflow, storage and elevation records of Run 1.
    hec.heclib.dss.HecTimeSeries series = new hec.heclib.dss.HecTimeSeries(run);
    String[] types = { "OUTFLOW", "STORAGE", "ELEVATION" };
    for (String reservoir : new String[] { "RES", "LAKE" })
    {
      double[][] read = new double[3][];
      for (int i = 0; i < 3; i++)
      {
        series.setPathname("//" + reservoir + "/" + types[i] + "//1HOUR/RUN:RUN 1/");
        hec.io.TimeSeriesContainer container = new hec.io.TimeSeriesContainer();
        series.read(container, false);
        read[i] = container.values;
      }
      // A peak above 50 cfs keeps the ratio check from passing on all-zero series.
      assertTrue(java.util.Arrays.stream(read[0]).max().getAsDouble() > 50, reservoir + java.util.Arrays.toString(read[0]));
      for (int t = 0; t < read[0].length; t++)
      {
        // Outflow is 5 × storage at every step: SQ over SV is 500 / 100 = 5. For LAKE, storage 200
        // gives elevation 100 + 200 / 50 = 104, matching SE.
        assertEquals(5 * read[1][t], read[0][t], 0.01, reservoir + " outflow at step " + t);
        if (reservoir.equals("LAKE"))
          assertEquals(100 + read[1][t] / 50, read[2][t], 0.001, "elevation at step " + t);
      }
    }
    Hms.hmsEngine().closeProject();
    settle();
  }

  @Test
  void importCardDeckFileGivesEachDiversionItsOwnTableAndALaterDeckLeavesItAlone() throws Exception
  {
    assertEquals(Integer.valueOf(0), new CreateProjectTask("Diversions", dir.getPath(), "", 0).execute());
    settle();
    Project project = Hms.hmsEngine().project();
    // SUB1 flows through DIVC, which diverts half its inflow, then DIVD, which diverts none below 100 cfs and
    // 100 cfs more for each 1000 cfs above; a later deck's DIVE diverts a fifth.
    String[][] decks = { { "two", "KK  SUB1", "BA    10", "PI   0.5     1.0     1.5     1.0     0.5     0.2", "LU     0       0",
        "UC     2       3", "KK  DIVC", "DT  DIVC", "DI     0     100    1000   10000", "DQ     0      50     500    5000",
        "KK  DIVD", "DT  DIVD", "DI     0     100    1100   10000", "DQ     0       0     100    1000" },
        { "later", "KK  SUB2", "BA     5", "PI   0.5     1.0", "LU     0       0", "UC     2       3", "KK  DIVE", "DT  DIVE",
        "DI     0   10000", "DQ     0    2000" } };
    // Maps each diversion to its table name.
    java.util.Map<String, String> tables = new java.util.HashMap<String, String>();
    for (String[] records : decks)
    {
      File deck = new File(dir, "Diversions/" + records[0] + ".ihc");
      // The first entry of each row is both the file name and the basin model's name. It is
      // replaced by the ID record, the IT record goes in after it and ZZ ends the deck.
      java.util.List<String> lines = new java.util.ArrayList<String>(java.util.Arrays.asList(records));
      lines.set(0, "ID  DIVERSIONS");
      lines.add(1, "IT    60 01JAN00    0000      48");
      lines.add("ZZ");
      java.nio.file.Files.write(deck.toPath(), lines);
      hms.ErrorProcessor.clearMessageList();
      SwingUtilities.invokeLater(frame.importBasinItem::doClick);
      choose(deck);
      for (int i = 0; i < 200 && !project.basinList().contains(records[0]); i++)
        Thread.sleep(20);
      settle();
      // Only the diversions found in the basin just imported are recorded, so DIVE's table comes
      // from the later deck.
      for (String name : new String[] { "DIVC", "DIVD", "DIVE" })
        if (project.basin().findElement(name) != null)
          tables.put(name, ((hms.model.basin.diversion.InflowDiversion) ((hms.model.basin.Diversion) project.basin()
              .findElement(name)).detachComputationSet()).getTableName());
    }
    hms.model.data.PairedDataStore store = DataManager.getPairedDataManager();
    // Three distinct names mean that no diversion shares another's table.
    assertEquals(3, new java.util.HashSet<String>(tables.values()).size(), tables.toString());
    assertEquals("CFS CFS [0.0, 100.0, 1000.0, 10000.0] [0.0, 50.0, 500.0, 5000.0]",
        values(store.findTable(tables.get("DIVC"), hms.model.data.PairedDataType.INFLOW_DIVERSION)));
    assertEquals("CFS CFS [0.0, 100.0, 1100.0, 10000.0] [0.0, 0.0, 100.0, 1000.0]",
        values(store.findTable(tables.get("DIVD"), hms.model.data.PairedDataType.INFLOW_DIVERSION)));
    assertEquals("CFS CFS [0.0, 10000.0] [0.0, 2000.0]",
        values(store.findTable(tables.get("DIVE"), hms.model.data.PairedDataType.INFLOW_DIVERSION)));
    project.addRun("Run 1", "", "two", "two", "two");
    computeEach("Run 1");
    String messages = hms.ErrorProcessor.messageList().toString();
    assertTrue(messages.contains("Finished computing simulation run \"Run 1\"") && !messages.contains("ERROR"), messages);
    hec.heclib.dss.HecTimeSeries series = new hec.heclib.dss.HecTimeSeries(project.runLog().findRun("Run 1").getDssFileName());
    double[][] read = new double[4][];
    String[] paths = { "SUB1/OUTFLOW", "DIVC/DIVERTED-FLOW", "DIVC/OUTFLOW", "DIVD/DIVERTED-FLOW" };
    for (int i = 0; i < 4; i++)
    {
      series.setPathname("//" + paths[i] + "//1HOUR/RUN:RUN 1/");
      hec.io.TimeSeriesContainer container = new hec.io.TimeSeriesContainer();
      series.read(container, false);
      read[i] = container.values;
    }
    // DIVC's outflow at hour 3 exceeds 1100, so DIVD's last segment is tested too.
    assertTrue(read[2][3] > 1100, java.util.Arrays.toString(read[2]));
    // Each diverts by its own DI/DQ: DIVC half of SUB1's outflow, DIVD from DIVC's outflow.
    for (int t = 0; t < read[0].length; t++)
    {
      assertEquals(read[0][t] / 2, read[1][t], 0.001, "DIVC at step " + t);
      double in = read[2][t];
      // DIVD's piecewise line: inflow 600 gives (600 − 100) / 10 = 50; inflow 5550 gives 100 +
      // 4450 × 900 / 8900 = 550.
      assertEquals(in <= 100 ? 0 : in <= 1100 ? (in - 100) / 10 : 100 + (in - 1100) * 900 / 8900, read[3][t], 0.001, "DIVD at step " + t);
    }
    Hms.hmsEngine().closeProject();
    settle();
  }

  @Test
  void importCardDeckFileOfAnEnglishReservoirWithAnOutletSpillwayAndDamTopFlowsAsTheyDoByHand() throws Exception
  {
    assertEquals(Integer.valueOf(0), new CreateProjectTask("Dam", dir.getPath(), "", 0).execute());
    settle();
    Project project = Hms.hmsEngine().project();
    File deck = new File(dir, "Dam/reservoir.ihc");
    // An outlet at 100 ft of 100 ft2 (coefficient 0.6), a spillway crest at 108 ft 50 ft long (3.0) and a dam top at
    // 111 ft 200 ft long (2.6), in feet.
    java.nio.file.Files.write(deck.toPath(), java.util.Arrays.asList("ID  RESERVOIR SL SS ST",
        "IT    60 01JAN00    0000      48", "IO     5", "KK  SUB1", "BA    10",
        "PI   0.5     1.0     1.5     1.0     0.5     0.2", "LU     0       0", "UC     2       3", "KK   RES",
        "RS     1    ELEV     100", "SV     0     200     600    1200    2000", "SE   100     105     110     115     120",
        "SL   100     100     0.6", "SS   108      50     3.0", "ST   111     200     2.6", "ZZ"));
    hms.ErrorProcessor.clearMessageList();
    SwingUtilities.invokeLater(frame.importBasinItem::doClick);
    choose(deck);
    // The basin model takes the deck file's name, reservoir, and the poll waits for it.
    for (int i = 0; i < 200 && !project.basinList().contains("reservoir"); i++)
      Thread.sleep(20);
    settle();
    project.addRun("Run 1", "", "reservoir", "reservoir", "reservoir");
    computeEach("Run 1");
    String messages = hms.ErrorProcessor.messageList().toString();
    assertTrue(messages.contains("Finished computing simulation run \"Run 1\"") && !messages.contains("ERROR"), messages);
    hec.heclib.dss.HecTimeSeries series = new hec.heclib.dss.HecTimeSeries(project.runLog().findRun("Run 1").getDssFileName());
    double[][] read = new double[2][];
    for (int i = 0; i < 2; i++)
    {
      series.setPathname("//RES/" + (i == 0 ? "OUTFLOW" : "ELEVATION") + "//1HOUR/RUN:RUN 1/");
      hec.io.TimeSeriesContainer container = new hec.io.TimeSeriesContainer();
      series.read(container, false);
      read[i] = container.values;
    }
    // At hour 7 the pool is over the dam top: C A sqrt(2 g H) with g 32.174 ft/s2, and C L H^1.5 for each weir.
    double pool = read[1][7];
    // At hour 7 the pool is 112.08 ft, within 0.05, above the 111 ft dam top.
    assertEquals(112.08, pool, 0.05);
    // At 112.08 the outlet gives 0.6 × 100 × √(64.348 × 12.08) ≈ 1672.8, the spillway 150 ×
    // 4.08^1.5 ≈ 1236.2, and the dam top 520 × 1.08^1.5 ≈ 583.6: about 3492.6 cfs, checked to 0.1
    // %.
    double byHand = 0.6 * 100 * Math.sqrt(2 * 32.174 * (pool - 100)) + 3.0 * 50 * Math.pow(pool - 108, 1.5)
        + 2.6 * 200 * Math.pow(pool - 111, 1.5);
    assertEquals(byHand, read[0][7], byHand * 0.001, "outflow at hour 7, pool " + pool);
    Hms.hmsEngine().closeProject();
    settle();
  }

  /** The table's units and values. */
  private static String values(hms.model.data.PairedDataTable table)
  {
    hec.heclib.util.HecDoubleArray x = new hec.heclib.util.HecDoubleArray();
    hec.heclib.util.HecDoubleArray y = new hec.heclib.util.HecDoubleArray();
    // Fills x and y from the table, which formats as x units, y units, x values, y values; for
    // example, "FT CFS [0.0, 10.0] [0.0, 20000.0]".
    table.getValues(x, y);
    return table.getXUnits() + " " + table.getYUnits() + " " + java.util.Arrays.toString(x.getDoubleArray()) + " "
        + java.util.Arrays.toString(y.getDoubleArray());
  }

  private static javax.swing.JTable table(java.awt.Container container)
  {
    // The first JTable in the container, searched depth first.
    return component(container, javax.swing.JTable.class);
  }

  /** The first component of the kind in the container, searched in depth. */
  private static <T> T component(java.awt.Container container, Class<T> kind)
  {
    for (java.awt.Component c : container.getComponents())
    {
      // Returns the first match depth first; a matching container is returned before its children
      // are searched.
      T found = kind.isInstance(c) ? kind.cast(c) : c instanceof java.awt.Container ? component((java.awt.Container) c, kind) : null;
      if (found != null)
        return found;
    }
    return null;
  }

  private static javax.swing.JMenuItem diversionItem()
  {
    // The diversion item is found by its component name in the global editors menu; the result is
    // null when absent.
    for (java.awt.Component c : frame.globalEditorsMenu.getMenuComponents())
      if ("diversionGlobalEditorItem".equals(c.getName()))
        return (javax.swing.JMenuItem) c;
    return null;
  }
}
