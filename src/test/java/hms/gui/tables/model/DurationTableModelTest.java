/*
 * Exercises two DurationTableModel classes. The one in hms.gui.widgets.table is tested for saved
 * versus current cell values, rows appended on load, and per-cell and per-column editability. The
 * one in this package is tested for when its data counts as valid. Each test builds a small model
 * from rows and column names and asserts the flags after each call.
 */
package hms.gui.tables.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DurationTableModelTest {

    @Test
    void savedValuesStayApartFromTheValuesShown() {
        // Fully qualified because a class of the same simple name lives in this package and is
        // used by the second test.
        hms.gui.widgets.table.DurationTableModel model = new hms.gui.widgets.table.DurationTableModel(
                new Object[][] {{"5 min", ""}, {"15 min", ""}}, new Object[] {"Duration", "Depth"});
        assertFalse(model.isModified());
        // Loads saved values without marking the model as modified or holding user data.
        model.setInitialValue("1.2", 0, 1);
        model.setInitialValue("2.0", 1, 1);
        assertFalse(model.hasUserData());

        // Changes only the current value: row 1 reads "2.5" now but "2.0" among the saved values.
        model.setValueAt("2.5", 1, 1);
        assertTrue(model.isDirty());
        assertArrayEquals(new Object[] {"15 min", "2.0"}, model.getSavedValues()[1]);
        assertArrayEquals(new Object[] {"15 min", "2.5"}, model.getCurrentValues()[1]);
        // Once the shown text equals the edited value, the model no longer reports itself
        // modified.
        model.setDisplayText("2.5", 1, 1);
        assertFalse(model.isModified());

        // rows appended by setInitialValue are saved with their value
        model.setInitialValue("3.1", 2, 1);
        // Row index 2 on a two-row model adds a third row instead of failing.
        assertEquals(3, model.getRowCount());
        assertFalse(model.isModified());
    }

    @Test
    void validDataNeedsSomeNumberAndNothingElse() {
        DurationTableModel model = new DurationTableModel(
                new Object[][] {{"1 hr", ""}, {"2 hr", ""}}, new Object[] {"Duration", "Depth"});
        // Cells that are all empty are not valid data.
        assertFalse(model.hasValidData());
        model.setValueAt("0.5", 0, 1);
        assertTrue(model.hasValidData());
        // One non-numeric cell makes the whole model invalid, even with a number in the other row.
        model.setValueAt("lots", 1, 1);
        assertFalse(model.hasValidData());
    }

    @Test
    void cellsAndColumnsAreSwitchedForEditing() {
        hms.gui.widgets.table.DurationTableModel model = new hms.gui.widgets.table.DurationTableModel(
                new Object[][] {{"01Jan2000 00:00", "1"}}, new Object[] {"Time", "Flow"});
        // Column 0 starts read-only and column 1 editable. Disabling the cell, enabling the column
        // and checking the cell then switch each one separately.
        assertFalse(model.isCellEditable(0, 0));
        assertTrue(model.isCellEditable(0, 1));
        model.setCellState(false, 0, 1);
        assertFalse(model.isCellEditable(0, 1));
        model.setColumnEnabled(true, 0);
        assertTrue(model.isCellEditable(0, 0));
        model.setChecked(true, 0, 1);
        assertTrue(model.isCellEditable(0, 1));
    }
}
