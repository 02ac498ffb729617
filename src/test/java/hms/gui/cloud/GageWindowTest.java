/*
 * Checks a precipitation gage's time window through its editing panels. The test builds a project
 * with one gage windowed from 00:00 to 02:00, types values into the window's table, moves the
 * window's end to 03:00, saves and reopens the project, and finally deletes the window from the
 * ErosionModel dialog. The gage and window objects carry the state from step to step, so the steps
 * must run in this order.
 */
package hms.gui.cloud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;

import hms.Hms;
import hms.NodeType;
import hms.async.CreateDataTask;
import hms.async.CreateProjectTask;
import hms.async.SaveProjectTask;
import hms.async.TimeSeriesRangeTask;
import hms.gui.deptharea.ErosionModel;
import hms.model.ProjectManager;
import hms.model.data.DataManager;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeWindow;
import hms.gui.widgets.table.DurationTableModel;

import java.awt.Dialog;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GageWindowTest
{
  @TempDir
  File dir;

  /**
   * Reads the gage's stored record from 00:00 to the given end time on 01Jan2020 and fails unless
   * at least one value comes back. The values fall 15 minutes apart, so index 8 is 02:00 and index
   * 12 is 03:00.
   */
  private static double[] read(TimeSeriesGage gage, String end)
  {
    HmsTimeSeries series = new HmsTimeSeries(gage.getDssSeries());
    series.setStartTime(new HecTime("01Jan2020", "00:00"));
    series.setEndTime(new HecTime("01Jan2020", end));
    HecDoubleArray values = new HecDoubleArray();
    assertTrue(series.read(new HecTimeArray(), values) > 0);
    return values.getDoubleArray();
  }

  @Test
  void aNewGagesWindowTakesTypedValuesKeepsThemWhenItsEndMovesAndIsDeleted() throws Exception
  {
    // Set before Hms is constructed so the settings are written under the temporary folder.
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    new Hms(true, true);
    ProjectManager manager = Hms.hmsEngine();
    assertEquals(0, new CreateProjectTask("Gages", dir.getPath(), "", 0).call());
    assertEquals(0, new CreateDataTask(NodeType.PRECIP_GAGE_NODE, "Gage 1", "").call());
    TimeSeriesRangeTask range = new TimeSeriesRangeTask("Gage 1", TimeSeriesGageType.PRECIP_GAGE);
    range.setStartTime("01Jan2020", "00:00");
    range.setEndTime("01Jan2020", "02:00");
    range.call();
    TimeSeriesGage gage = DataManager.getGage("Gage 1", TimeSeriesGageType.PRECIP_GAGE);
    TimeWindow window = gage.findInterval(new HecTime("01Jan2020", "00:00"), new HecTime("01Jan2020", "02:00"));

    // The Table tab of a window with no record yet has a row per 15 minutes; typed values are written.
    GageTablePanel table = new GageTablePanel(gage, window, DataManager.getTimeSeriesGageManager());
    DurationTableModel rows = (DurationTableModel) table.table.getModel();
    // From 00:00 to 02:00 at 15 minutes there are 8 steps, which gives 9 rows. The loop fills rows
    // 1 to 8 with 0.25 times the row, so row 8 holds 2.0 and row 0 keeps its default.
    assertEquals(9, rows.getRowCount());
    for (int i = 1; i < 9; i++) {
      rows.setValueAt(String.valueOf(0.25 * i), i, 1);
    }
    // Closing the panel commits the typed values; the read that follows confirms they reached the
    // stored series.
    assertTrue(table.canClose(NodeType.GAGE_TABLE));
    assertEquals(2.0, read(gage, "02:00")[8], 1e-9);

    // The window's end moved in the Time Window tab: the table grows and the 15MIN record reads back.
    TimeSeriesData times = new TimeSeriesData(DataManager.getTimeSeriesGageManager(), gage, window);
    times.endTimeField.setText("03:00");
    assertTrue(times.canClose(NodeType.TIME_WINDOW));
    table = new GageTablePanel(gage, window, DataManager.getTimeSeriesGageManager());
    rows = (DurationTableModel) table.table.getModel();
    // Extending the end to 03:00 adds four 15-minute rows (9 + 4 = 13), and the values already
    // stored, such as 0.25 in row 1, are kept.
    assertEquals(13, rows.getRowCount());
    assertEquals("0.25", rows.getValueAt(1, 1));
    rows.setValueAt("3.5", 12, 1);
    assertTrue(table.canClose(NodeType.GAGE_TABLE));
    // The project is saved and closed, so the checks after reopening read from disk rather than
    // from memory.
    assertEquals(0, new SaveProjectTask(manager.project()).call());
    manager.closeProject();

    manager.openProject("Gages", new File(dir, "Gages").getPath(), null, null);
    assertEquals(0, manager.addProject());
    gage = DataManager.getGage("Gage 1", TimeSeriesGageType.PRECIP_GAGE);
    assertEquals(3.5, read(gage, "03:00")[12], 1e-9);
    // Moving the end changed the existing window instead of adding a second one.
    assertEquals(1, gage.getIntervals().size());

    // Delete Window removes the selected window.
    ErosionModel delete = new ErosionModel((Dialog) null, gage);
    ((JList) find(delete.getContentPane(), JList.class, null)).setSelectedIndex(0);
    ((AbstractButton) find(delete.getContentPane(), AbstractButton.class, "Delete")).doClick();
    assertEquals(0, gage.getIntervals().size());
    assertEquals(null, gage.findInterval(new HecTime("01Jan2020", "00:00"), new HecTime("01Jan2020", "03:00")));
    delete.close();
    manager.close();
  }

  /**
   * Depth-first search that returns the first matching descendant, or null. The text filter casts
   * to AbstractButton, so pass a non-null text only when the type is a button type.
   */
  private static java.awt.Component find(java.awt.Container container, Class type, String text)
  {
    for (java.awt.Component child : container.getComponents()) {
      if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
        return child;
      }
      if (child instanceof java.awt.Container) {
        java.awt.Component found = find((java.awt.Container) child, type, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
