package hms.gui.cloud;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.gui.MainFrame2;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;

import hms.Hms;
import hms.NodeType;
import hms.ResourceLoader;
import hms.async.CreateDataTask;
import hms.async.CreateProjectTask;
import hms.model.data.DataManager;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.util.TaskExecutor;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A precipitation gage's Table tab as a user works it in the main window: a gage made at 15
 * minutes, its window node chosen on the Project tab, values typed in the table's cells, File >
 * Save Project, another tab of the node and back, and the interval changed on its Gage tab.
 */
class GageTableJobsTest
{
  @TempDir
  static File dir;
  static MainFrame2 frame;
  static JTabbedPane tabs;

  @BeforeAll
  static void start() throws Exception
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    assertTrue(Hms.launchInterface(false));
    frame = Hms.hmsFrame();
    // The window is up before the project comes, as a user sees it.
    sync();
    // The task File > New Project submits once the project's name and folder are given.
    TaskExecutor.submitSerial(new CreateProjectTask("Gages", dir.getPath(), "", 0)).get();
    sync();
    tabs = (JTabbedPane) find(frame, "component_editor");
  }

  @AfterAll
  static void stop() throws Exception
  {
    frame.close(false);
    sync();
  }

  @Test
  void aGagesTableTakesValuesTypedAfterSaveProjectAndAfterAnotherTab() throws Exception
  {
    JTable table = chooseTable("Gage 1");
    type(table, 1, "0.5");
    JMenuItem save = menuItem(frame.getContentPane(), "saveProjectItem");
    SwingUtilities.invokeLater(save::doClick);
    sync();
    TaskExecutor.submitSerial(() -> 0).get();
    sync();
    type(table, 2, "0.25");
    show(ResourceLoader.getString("GageTable_GraphTab"));
    show(ResourceLoader.getString("GageTable_TableTab"));
    type(table, 3, "0.75");
    SwingUtilities.invokeLater(save::doClick);
    sync();
    TaskExecutor.submitSerial(() -> 0).get();
    HmsTimeSeries series = new HmsTimeSeries(DataManager.getGage("Gage 1", TimeSeriesGageType.PRECIP_GAGE).getDssSeries());
    series.setStartTime(new HecTime("01Jan2000", "00:15"));
    series.setEndTime(new HecTime("01Jan2000", "00:45"));
    HecDoubleArray values = new HecDoubleArray();
    series.read(new HecTimeArray(), values);
    assertArrayEquals(new double[] {0.5, 0.25, 0.75}, values.getDoubleArray(), 1e-9);
  }

  @Test
  void afterTheIntervalChangesTheTableShowsTheWindowsRows() throws Exception
  {
    JTable table = chooseTable("Gage 2");
    assertEquals(97, table.getRowCount());
    show(ResourceLoader.getString("Gage_NN"));
    JComboBox interval = (JComboBox) find((Container) tabs.getSelectedComponent(), ResourceLoader.getString("Gage_15min"));
    SwingUtilities.invokeAndWait(() -> interval.setSelectedItem(ResourceLoader.getString("Gage_1hr")));
    show(ResourceLoader.getString("GageTable_TableTab"));
    // The window's 97 values, none typed, now stand an hour apart: it reaches 97 hours past its start.
    TimeSeriesGage gage = DataManager.getGage("Gage 2", TimeSeriesGageType.PRECIP_GAGE);
    assertEquals(60, gage.getInterval());
    assertEquals(98, table.getRowCount());
    assertEquals("05Jan2000, 01:00", table.getValueAt(97, 0));
    type(table, 97, "1.5");
  }

  /** Makes the gage as the Time-Series Data Manager's New does, chooses its window node and its Table tab. */
  static JTable chooseTable(String name) throws Exception
  {
    TaskExecutor.submitSerial(new CreateDataTask(NodeType.PRECIP_GAGE_NODE, name, "")).get();
    sync();
    JTree tree = frame.getExplorer().getTree(0);
    TreePath[] window = new TreePath[1];
    SwingUtilities.invokeAndWait(() -> {
      for (int row = 0; row < tree.getRowCount(); row++)
        tree.expandRow(row);
      for (int row = 0; row < tree.getRowCount(); row++)
        if (row > 0 && tree.getPathForRow(row).getParentPath().getLastPathComponent().toString().equals(name))
          window[0] = tree.getPathForRow(row);
      tree.setSelectionPath(window[0]);
    });
    sync();
    show(ResourceLoader.getString("GageTable_TableTab"));
    return ((GageTablePanel) tabs.getSelectedComponent()).table;
  }

  static void show(String title) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(tabs.indexOfTab(title)));
    sync();
  }

  /** Starts an edit of the row's value cell, as a double-click does, types the text and ends it. */
  static void type(JTable table, int row, String text) throws Exception
  {
    boolean[] editing = new boolean[1];
    SwingUtilities.invokeAndWait(() -> {
      editing[0] = table.editCellAt(row, 1);
      if (editing[0]) {
        ((JTextField) table.getEditorComponent()).setText(text);
        table.getCellEditor().stopCellEditing();
      }
    });
    assertTrue(editing[0], "row " + row + " takes no edit");
    assertEquals(text, table.getValueAt(row, 1));
  }

  /** The component named so, or the combo box showing that item. */
  static Component find(Container container, String key)
  {
    for (Component child : container.getComponents()) {
      if (key.equals(child.getName()) || child instanceof JComboBox && key.equals(((JComboBox) child).getSelectedItem()))
        return child;
      if (child instanceof Container) {
        Component found = find((Container) child, key);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  static JMenuItem menuItem(Component c, String name)
  {
    if (c instanceof JMenuItem && name.equals(c.getName()))
      return (JMenuItem) c;
    Component[] children = c instanceof javax.swing.JMenu ? ((javax.swing.JMenu) c).getMenuComponents()
        : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
    for (Component child : children) {
      JMenuItem found = menuItem(child, name);
      if (found != null)
        return found;
    }
    return null;
  }

  static void sync() throws Exception
  {
    for (int i = 0; i < 4; i++) {
      SwingUtilities.invokeAndWait(() -> { });
      Thread.sleep(100);
    }
  }
}
