/*
 * Checks ChooserTable over a three-row GridTableModel. A double click hands the row and its values
 * to chooser listeners, and popup commands move, insert and delete rows. Sorting compares numbers,
 * a fill copies the first selected value down, and editability resolves cell over row over column,
 * with read-only above all. It also covers a table built with no model and a cell editor that
 * refuses text that is not a number.
 */
package hms.gui.controls.table;

import hms.gui.components.table.AlignedCellRenderer;
import hms.gui.components.table.GridTableModel;
import hms.gui.components.table.ValidatingCellEditor;
import hms.gui.components.table.ValueEditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class ChooserTableTest {

    private static ChooserTable table() {
        GridTableModel model = new GridTableModel(
                new Object[][] {{"b", "10"}, {"a", "9"}, {"c", "100"}}, new Object[] {"Name", "Value"});
        model.setColumnEditable(true, 1);
        return new ChooserTable(model);
    }

    @Test
    void doubleClickedRowReachesTheChooserListeners() {
        ChooserTable table = table();
        List<Object> chosen = new ArrayList<>();
        table.addChooserListener((values, row) -> {
            chosen.add(row);
            chosen.addAll(values);
        });
        table.setSelectOnDoubleClick(true);
        table.setSize(200, 100);
        java.awt.Rectangle cell = table.getCellRect(1, 0, true);
        // Click count 2 on row 1 is delivered straight to every mouse listener, so no real window
        // is needed; the listener gets row 1 and that row's values.
        java.awt.event.MouseEvent click = new java.awt.event.MouseEvent(table,
                java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 1, cell.y + 1, 2, false);
        for (java.awt.event.MouseListener l : table.getMouseListeners()) {
            l.mouseClicked(click);
        }
        assertEquals(List.of(1, "a", "9"), chosen);
    }

    @Test
    void popupCommandsChangeTheRowsAndSortingFollowsNumbers() {
        ChooserTable table = table();
        // The int is the row the command acts on: row 0, b, moves below a.
        new ChooserTable.PopupAction(table, 0).actionPerformed(new ActionEvent(table, 0, "Move Down"));
        assertEquals("a", table.getValueAt(0, 0));
        // Insert at 3 adds a row after the last one.
        new ChooserTable.PopupAction(table, 3).actionPerformed(new ActionEvent(table, 0, "Insert Row"));
        assertEquals(4, table.getRowCount());
        table.setRowSelectionInterval(3, 3);
        // Delete Rows removes the selected row, the one just inserted.
        new ChooserTable.PopupAction(table, 3).actionPerformed(new ActionEvent(table, 0, "Delete Rows"));
        assertEquals(3, table.getRowCount());

        // Ascending by value compares numbers: 9, 10, 100.
        table.sortByColumn(1, true);
        assertEquals("9", table.getValueAt(0, 1));
        assertEquals("100", table.getValueAt(2, 1));

        table.setRowSelectionInterval(0, 2);
        table.setValueAt("7", 0, 1);
        // With rows 0 to 2 selected, the 7 in row 0 is copied down column 1.
        table.fillSelection();
        assertEquals("7", table.getValueAt(2, 1));
        // the key column is left alone by a fill
        assertEquals("c", table.getValueAt(2, 0));
    }

    @Test
    void editabilityFollowsCellThenRowThenColumnAndReadOnly() {
        ChooserTable table = table();
        GridTableModel model = (GridTableModel) table.getModel();
        // Column 0 was never made editable; column 1 was.
        assertFalse(table.isCellEditable(0, 0));
        assertTrue(table.isCellEditable(0, 1));
        // A row setting overrides its column, a cell setting overrides its row, and read-only
        // overrides all of them.
        model.setRowEditable(false, 0);
        assertFalse(table.isCellEditable(0, 1));
        model.setCellEditable(true, 0, 1);
        assertTrue(table.isCellEditable(0, 1));
        table.setReadOnly(true);
        assertFalse(table.isCellEditable(0, 1));
    }

    @Test
    void aTableBuiltWithoutModelIsReadUnderEveryModelName() {
        // Built with no model from the test; setColumnHeaders and addRows give it two named
        // columns and two empty rows.
        ChooserTable table = new hms.gui.components.table.ChooserTable();
        table.setColumnHeaders(new String[] {"Element", "Peak"});
        table.addRows(2);
        assertEquals(2, table.getRowCount());
        ((hms.gui.table.model.GridTableModel) table.getModel()).setValueAt("J1", 1, 0);
        assertEquals("J1", ((GridTableModel) table.getModel()).getValueAt(1, 0));
        assertEquals("Peak", table.getColumnName(1));

        // retitled columns keep their renderers
        AlignedCellRenderer renderer = new AlignedCellRenderer();
        table.getColumnModel().getColumn(1).setCellRenderer(renderer);
        // Only the header text changes; the column and its renderer stay.
        table.setColumnHeaders(new String[] {"Element", "Peak (cfs)"});
        assertEquals("Peak (cfs)", table.getColumnModel().getColumn(1).getHeaderValue());
        assertEquals(renderer, table.getColumnModel().getColumn(1).getCellRenderer());
    }

    @Test
    void cellEditorKeepsTheEditOpenOnTextThatIsNoNumber() {
        ValueEditor field = new ValueEditor();
        ValidatingCellEditor editor = new ValidatingCellEditor(field);
        ((JTextField) editor.getComponent()).setText("12x");
        // 12x is no number, so stopping the edit fails and the editor stays open.
        assertFalse(editor.stopCellEditing());
        field.setText(" 12.5 ");
        assertTrue(editor.stopCellEditing());
        // Spaces around a number are accepted, and the value comes back as typed, spaces included.
        assertEquals(" 12.5 ", editor.getCellEditorValue());
    }
}
