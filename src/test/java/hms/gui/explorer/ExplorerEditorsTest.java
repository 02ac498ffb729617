/*
 * GUI tests that drive the project explorer's editors through Swing and check what the model and
 * editors hold before and after a project is reopened. Each test builds a project with one
 * subbasin and a run using newProject and OneSubbasinProject.addRun. It then selects tree nodes
 * and types or chooses values in the editor tabs. Leaving the node lets the editor keep the
 * values, and the test reopens the project and reads the model and the editors again. Setup, the
 * window (explorer, frame) and the helpers come statically from ExplorerJobsTest, and most tests
 * end by asserting that explorerFailures is empty.
 */
package hms.gui.explorer;

import static hms.gui.explorer.EditorJobsTest.choose;
import static hms.gui.explorer.EditorJobsTest.selectInMet;
import static hms.gui.explorer.EditorJobsTest.shown;
import static hms.gui.explorer.ExplorerJobsTest.allIn;
import static hms.gui.explorer.ExplorerJobsTest.explorer;
import static hms.gui.explorer.ExplorerJobsTest.explorerFailures;
import static hms.gui.explorer.ExplorerJobsTest.find;
import static hms.gui.explorer.ExplorerJobsTest.newProject;
import static hms.gui.explorer.ExplorerJobsTest.path;
import static hms.gui.explorer.ExplorerJobsTest.reopen;
import static hms.gui.explorer.ExplorerJobsTest.select;
import static hms.gui.explorer.ExplorerJobsTest.sync;
import static hms.gui.explorer.ExplorerJobsTest.tabs;
import static hms.gui.explorer.ExplorerJobsTest.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import hms.Hms;
import hms.ResourceLoader;
import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.ReservoirElement;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.CanopyObserver;
import hms.model.basin.canopy.FixedStorageCanopy;
import hms.model.basin.diversion.ConstantDiversion;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.reservoir.ReservoirInitialVariable;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.data.DataManager;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.freqhypstorm.FreqBasedHypStormMethod;
import hms.model.met.freqhypstorm.GageWeight;
import hms.model.met.freqhypstorm.GriddedPrecip;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.project.ComponentType;

/** What the explorer's editors show at once, keep, refuse and show again after the project is reopened. */
class ExplorerEditorsTest
{
  /**
   * Static, so JUnit makes one directory for the whole class; it is shared by ExplorerJobsTest and
   * by the DLG file written in the background-layer test.
   */
  @TempDir
  static File dir;

  @BeforeAll
  static void start() throws Exception
  {
    // Assigned before start is called, so ExplorerJobsTest works in this class's directory.
    ExplorerJobsTest.dir = dir;
    ExplorerJobsTest.start();
  }

  @AfterAll
  static void stop() throws Exception
  {
    ExplorerJobsTest.stop();
  }

  /** Brings the editor tab of that title to the front, as a click on it does. */
  static void showTab(String title) throws Exception
  {
    // indexOfTab gives -1 when no tab has that title; the assertion then fails and shows the
    // current titles from tabs().
    int index = explorer.tabs.indexOfTab(title);
    assertTrue(index >= 0, title + ": " + tabs());
    // invokeAndWait changes the selection on the event dispatch thread and blocks until it is
    // done; sync follows so later reads see the new tab's editor.
    SwingUtilities.invokeAndWait(() -> explorer.tabs.setSelectedIndex(index));
    sync();
  }

  /** The item chosen in the chooser after the label reading label in the explorer's editor tabs. */
  static Object chosen(String label)
  {
    // Walks the components in the order allIn gives and takes the one right after the matching
    // label, so that component must be a JComboBox or the cast throws; the bound i + 1 < size
    // keeps a final label from reading past the end, and no match gives null.
    java.util.List<Component> all = allIn(explorer.tabs);
    for (int i = 0; i + 1 < all.size(); i++)
      if (all.get(i) instanceof JLabel && label.equals(((JLabel) all.get(i)).getText()))
        return ((JComboBox) all.get(i + 1)).getSelectedItem();
    return null;
  }

  @Test
  void theWeightsTabListsTheGagesChosenOnTheSelectionTabAtOnceAndKeepsTheirWeights() throws Exception
  {
    Project project = newProject("Weights");
    OneSubbasinProject.addRun(project);
    project.met().setPrecipMethod(PrecipMethod.WEIGHTED_GAGES);
    // The gage is created before sync so the Selection tab can list North when the editor opens.
    DataManager.getTimeSeriesGageManager().createGage("North", "", TimeSeriesGageType.PRECIP_GAGE);
    sync();
    JTree tree = explorer.projectTree;
    select(tree, "Basin 1");
    selectInMet(tree, "Sub 1", ResourceLoader.getString("Gages_Name"));
    // Answering Yes on the Selection tab adds North to the subbasin, which is what makes its
    // weight fields appear on the Weights tab.
    type("North", "Yes");
    showTab(ResourceLoader.getString("Gages_WeightsTab_L"));
    type("North Depth Weight", "1");
    type("North Time Weight", "0.5");
    // Selecting another node leaves the gage editor, which keeps the typed weights before the
    // project is reopened.
    select(tree, "Basin 1");
    project = reopen(project);
    // North is the only gage chosen, so it is the first entry of the reopened subbasin's gage
    // list.
    GageWeight weight = (GageWeight) ((GriddedPrecip) project.met().findElement("Sub 1").getPrecipitation()).getGages().get(0);
    assertEquals(1.0, weight.copyVolumeWeight().doubleValue(), 1e-9);
    assertEquals(0.5, weight.copyTimingWeight().doubleValue(), 1e-9);
    selectInMet(explorer.projectTree, "Sub 1", ResourceLoader.getString("Gages_Name"));
    showTab(ResourceLoader.getString("Gages_WeightsTab_L"));
    // The time weight 0.5 is shown with two decimals, as "0.50".
    assertEquals("0.50", shown("North Time Weight"));
    // A gage chosen No on the Selection tab leaves the subbasin and its Weights tab.
    showTab(ResourceLoader.getString("Gages_SelectionTab_L"));
    type("North", "No");
    showTab(ResourceLoader.getString("Gages_WeightsTab_L"));
    // Null is expected once North is no longer listed on the Weights tab.
    assertNull(shown("North Time Weight"));
    // Read without leaving the node, so the No reaches the model at once.
    assertTrue(((GriddedPrecip) project.met().findElement("Sub 1").getPrecipitation()).getGages().isEmpty());
    assertTrue(explorerFailures().isEmpty(), explorerFailures().toString());
  }

  @Test
  void aSixHourFrequencyStormAtOneHourIntensityKeepsBothAfterLeavingEditingAndReopeningAndRainsSixHours() throws Exception
  {
    Project project = newProject("Storm Hours");
    OneSubbasinProject.addRun(project);
    project.met().setPrecipMethod(PrecipMethod.FREQUENCY);
    sync();
    JTree tree = explorer.projectTree;
    String storm = ResourceLoader.getString("Frequency_Name");
    select(tree, "Basin 1");
    selectInMet(tree, storm);
    // Intensity 1 hour with duration 6 hours; both must survive leaving the editor and reopening.
    choose("Intensity", "1 Hour");
    choose("Duration", "6 Hours");
    type("Area (MI2)", "1");
    JTable table = find(explorer.tabs, JTable.class, null);
    // The depths of 1, 2, 3 and 6 hours.
    SwingUtilities.invokeAndWait(() -> {
      // On the event dispatch thread, writes text "1" to "4" into column 1 of rows 2 to 5: row 2
      // gets "1" and row 5 gets "4".
      for (int row = 2; row <= 5; row++)
        table.setValueAt(String.valueOf(row - 1), row, 1);
    });
    // Leaving and selecting the storm again checks that the two choices are read back, not just
    // still on screen.
    select(tree, "Basin 1");
    selectInMet(tree, storm);
    assertEquals("1 Hour", chosen("Intensity"));
    assertEquals("6 Hours", chosen("Duration"));
    // Only the area changed, then saved and reopened.
    type("Area (MI2)", "2");
    select(tree, "Basin 1");
    project = reopen(project);
    FreqBasedHypStormMethod method = (FreqBasedHypStormMethod) project.met().getPrecipController();
    // 360 and 60 are 6 hours and 1 hour in minutes, matching the Duration and Intensity chosen.
    assertEquals(360, method.getTotalDuration().getIntValue());
    assertEquals(60, method.getTimeInterval().getIntValue());
    selectInMet(explorer.projectTree, storm);
    assertEquals("1 Hour", chosen("Intensity"));
    assertEquals("6 Hours", chosen("Duration"));
    // Cleared first so a failing compute shows only this run's messages.
    hms.ErrorProcessor.clearMessageList();
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false), hms.ErrorProcessor.messageList().toString());
    double[] rain = EditorJobsTest.series(project, "SUB1", "PRECIP-INC");
    // A 6-hour storm at a 1-hour interval should give exactly six steps with rain above zero.
    assertEquals(6, java.util.Arrays.stream(rain).filter(r -> r > 0).count(), java.util.Arrays.toString(rain));
    assertTrue(explorerFailures().isEmpty(), explorerFailures().toString());
  }

  @Test
  void aDiversionsMethodChosenOnItsTabShowsItsDivertTabAtOnceAndKeepsTheFlowTyped() throws Exception
  {
    Project project = newProject("Divert Tab");
    OneSubbasinProject.addRun(project);
    project.basin().addComponent("Split", ComponentType.DIVERSION);
    sync();
    JTree tree = explorer.projectTree;
    String divert = ResourceLoader.getString("ElementDiversion_Divert_Tab");
    select(tree, "Basin 1");
    select(tree, "Split");
    // Choosing the constant method is what adds the divert tab, checked right after sync.
    choose(divert, DiversionMethod.CONSTANT);
    sync();
    // tabs() joins the titles with "|", so the title followed by "|" means the tab is present.
    assertTrue(tabs().contains(divert + "|"), tabs());
    assertEquals("", shown("Diverted Flow"));
    type("Diverted Flow", "10");
    // Moving to Sub 1 leaves the diversion editor so the typed flow is kept before reopening.
    select(tree, "Sub 1");
    project = reopen(project);
    Diversion split = (Diversion) project.basin().findComponent("Split");
    // The reopened diversion's computation set must be the constant kind, with the 10 typed.
    assertEquals(10.0, ((ConstantDiversion) split.detachComputationSet()).getConstantFlow(), 1e-9);
    assertTrue(explorerFailures().isEmpty(), explorerFailures().toString());
  }

  @Test
  void aRefusedReservoirOrCanopyValueKeepsItsNodeAndWhatWasTypedWithOneMessage() throws Exception
  {
    Project project = newProject("Refused");
    OneSubbasinProject.addRun(project);
    Basin basin = project.basin();
    basin.addComponent("Pond", ComponentType.RESERVOIR);
    ((BasinModel) basin.findComponent("Sub 1")).setCanopy1Method(CanopyMethod.DYNAMIC);
    // The storage-outflow table must exist before the reservoir editor can offer "Pond Curve".
    EditorJobsTest.table("Pond Curve", PairedDataType.STORAGE_OUTFLOW, 100000.0, 10000.0);
    sync();
    JTree tree = explorer.projectTree;
    select(tree, "Basin 1");
    select(tree, "Pond");
    choose(ResourceLoader.getString("ElementReservoir_Method_L"), ReservoirRouteMethod.MODIFIED_PULS);
    choose(PairedDataType.STORAGE_OUTFLOW.toString(), "Pond Curve");
    choose(ResourceLoader.getString("ElementReservoir_Initial_L"), ReservoirInitialVariable.STORAGE);
    // The label carries its unit suffix, so the full text is built to match the field.
    String initial = ResourceLoader.getString("ElementReservoir_InitialValue_L") + " (AC-FT)";
    // An empty initial storage is refused: the reservoir stays selected with its choices, and the
    // refusal is the one message.
    type(initial, "");
    // Reset just before the leaving attempt, so only messages from that attempt are counted.
    ExplorerJobsTest.prompts = 0;
    select(tree, "Sub 1");
    // The refusal keeps Pond selected even though Sub 1 was clicked.
    assertEquals("Pond", tree.getSelectionPath().getLastPathComponent().toString());
    assertEquals(1, ExplorerJobsTest.prompts);
    assertEquals(ReservoirRouteMethod.MODIFIED_PULS, chosen(ResourceLoader.getString("ElementReservoir_Method_L")));
    // A valid value lets the next selection leave Pond, so the canopy test starts on Sub 1.
    type(initial, "1000");
    select(tree, "Sub 1");
    // A canopy storage that is no number keeps the subbasin with the text typed.
    String storage = null;
    // The storage label is matched by its start because its full text has more after the resource
    // string; the last match is kept.
    for (Component c : allIn(explorer.tabs))
      if (c instanceof JLabel && ((JLabel) c).getText().startsWith(ResourceLoader.getString("CDY_FixedStorage_L")))
        storage = ((JLabel) c).getText();
    // type returns the field it typed into, so the text left in it can be checked after the
    // refused move.
    JTextField field = type(storage, "abc");
    ExplorerJobsTest.prompts = 0;
    select(tree, "Pond");
    assertEquals("Sub 1", tree.getSelectionPath().getLastPathComponent().toString());
    assertEquals("abc", field.getText());
    assertEquals(1, ExplorerJobsTest.prompts);
    type(storage, "0.3");
    // With "0.3" accepted, leaving keeps both values before reopening.
    select(tree, "Pond");
    project = reopen(project);
    ReservoirElement pond = (ReservoirElement) project.basin().findComponent("Pond");
    assertEquals(1000.0, pond.getRouteElement().getInitialValue().doubleValue(), 1e-9);
    CanopyObserver canopy = (CanopyObserver) ((BasinModel) project.basin().findComponent("Sub 1")).getCanopy();
    assertEquals(0.3, ((FixedStorageCanopy) canopy.getStorage()).getStorageParameter().doubleValue(), 1e-9);
    assertTrue(explorerFailures().isEmpty(), explorerFailures().toString());
  }

  @Test
  void aDlgBackgroundLayerIsReadAgainAfterTheProjectIsReopened() throws Exception
  {
    Project project = newProject("Dlg Kept");
    OneSubbasinProject.addRun(project);
    // A creek from node 1 at (260, 300) to node 2 at (740, 500).
    String creek = ExplorerJobsTest.DLG.replace("ROADS                              0               0               1\n"
        + "L          1     1     1     1 ", "ROADS                              2               0               1\n"
        + "N    1      260.00      300.00           1           0\n     1\n"
        + "N    2      740.00      500.00           1           0\n    -1\n"
        + "L    1     1     2     1     1 ");
    File dlg = new File(dir, "creeks.dlg");
    java.nio.file.Files.write(dlg.toPath(), creek.getBytes());
    select(explorer.projectTree, "Basin 1");
    SwingUtilities.invokeAndWait(() -> Hms.hmsDialogManager().showBackgroundLayers());
    sync();
    java.awt.Window dialog = ExplorerJobsTest.showing(hms.map.MapOverlayDialog.class);
    ExplorerJobsTest.addMap(dialog, dlg);
    // Disposed on the event dispatch thread; the map object must already be in the schematic, as
    // checked next.
    SwingUtilities.invokeAndWait(() -> dialog.dispose());
    assertEquals(1, project.basin().getSchematic().getMapObjects().size());
    project = reopen(project);
    select(explorer.projectTree, "Basin 1");
    java.util.List maps = project.basin().getSchematic().getMapObjects();
    assertEquals(1, maps.size());
    // The east edge of the extent is 740, the larger x of the two nodes, so the layer was read
    // again with its coordinates.
    assertEquals(740.0, ((hec.map.MapObject) maps.get(0)).getExtent().e, 1e-9);
    // The basin's map draws it.
    hms.map.MapView view = ExplorerJobsTest.frame.getMapPanel();
    // A 400 by 400 image serves only as something to draw on.
    java.awt.Graphics image = new java.awt.image.BufferedImage(400, 400, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics();
    int drawn = 0;
    // Only DlgGlyph entries are drawn and counted; exactly one is expected, for the one layer.
    for (Object glyph : view.cloneCombinedGlyphList())
      if (glyph instanceof hec.map.dlg.DlgGlyph) {
        ((hec.map.dlg.DlgGlyph) glyph).draw(image, view.scale());
        drawn++;
      }
    assertEquals(1, drawn);
  }

  @Test
  void theRadiationNodesOfAMetModelAreNamedByTheirOwnMethods() throws Exception
  {
    Project project = newProject("Radiation");
    OneSubbasinProject.addRun(project);
    sync();
    JTree tree = explorer.projectTree;
    select(tree, "Basin 1");
    select(tree, "Met 1");
    // Only the shortwave method is chosen here; the longwave method stays as it was.
    choose(ResourceLoader.getString("Met_Shortwave_Method_L"), ResourceLoader.getString("SpecShortwave_Name"));
    select(tree, "Basin 1");
    project = reopen(project);
    select(explorer.projectTree, "Met 1");
    assertNotNull(path(explorer.projectTree, ResourceLoader.getString("SpecShortwave_Name")));
    // No node is named after the SpecLongwave method, since that method was never chosen.
    assertNull(path(explorer.projectTree, ResourceLoader.getString("SpecLongwave_Name")));
    // After the reopen, choosing a longwave method must add its node without losing the shortwave
    // one.
    choose(ResourceLoader.getString("Met_Longwave_Method_L"), ResourceLoader.getString("SatterlundLongwave_Name"));
    select(explorer.projectTree, "Basin 1");
    project = reopen(project);
    select(explorer.projectTree, "Met 1");
    assertNotNull(path(explorer.projectTree, ResourceLoader.getString("SatterlundLongwave_Name")));
    assertNotNull(path(explorer.projectTree, ResourceLoader.getString("SpecShortwave_Name")));
    assertTrue(explorerFailures().isEmpty(), explorerFailures().toString());
  }

  @Test
  void leavingAStandardProjectStormNodeClosesItsTabsAndThrowsNothing() throws Exception
  {
    Project project = newProject("Standard Storm");
    OneSubbasinProject.addRun(project);
    project.met().setPrecipMethod(PrecipMethod.STANDARD_STORM);
    sync();
    JTree tree = explorer.projectTree;
    select(tree, "Basin 1");
    selectInMet(tree, ResourceLoader.getString("SPS_Name"));
    // The precipitation tab is open while the storm node is selected.
    assertTrue(explorer.tabs.indexOfTab(ResourceLoader.getString("SPS_PrecipTab_L")) >= 0, tabs());
    select(tree, "Basin 1");
    // After leaving the node, indexOfTab gives -1: the tab is closed.
    assertEquals(-1, explorer.tabs.indexOfTab(ResourceLoader.getString("SPS_PrecipTab_L")), tabs());
    assertTrue(explorerFailures().isEmpty(), explorerFailures().toString());
  }
}
