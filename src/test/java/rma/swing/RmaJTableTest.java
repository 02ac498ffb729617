/*
 * JUnit tests for the Swing table class. Each test builds a fresh two-column table with no data,
 * so it starts with zero rows. The tests drive it through its own methods (append, set, paste,
 * sort, color, delete) and read results back with getCell and getNumRows. They cover editing, text
 * export, clipboard paste, sorting and cell coloring.
 */
package rma.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.table.TableRowSorter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.swing.table.RmaTableModelInterface;

class RmaJTableTest {

    /**
     * Builds one two-cell row as a raw Vector, the form appendRow is given here.
     */
    private static Vector row(Object a, Object b) {
        Vector v = new Vector();
        v.add(a);
        v.add(b);
        return v;
    }

    @Test
    void tableEditsAndReturnsItsCells(@TempDir File dir) throws Exception {
        RmaJTable table = new RmaJTable(null, new String[] {"Name", "Value"});
        table.appendRow(row("a", Double.valueOf(1.5)));
        // Row 2 does not exist yet (only row 0 does), so setting it adds rows 1 and 2 and the
        // count becomes 3.
        table.setCell("c", 2, 0);
        assertEquals(3, table.getNumRows());
        assertEquals(Double.valueOf(1.5), table.getCell(0, 1));
        assertEquals("c", table.getCell(2, 0));
        // A row past the end gives null instead of throwing.
        assertNull(table.getCell(5, 0));
        assertTrue(table.isCellEditable(0, 1));
        // Disabling column 1 makes it read-only while the table is still editable;
        // setEditable(false) then makes column 0 read-only as well.
        table.setColumnEnabled(false, 1);
        assertFalse(table.isCellEditable(0, 1));
        table.setEditable(false);
        assertFalse(table.isCellEditable(0, 0));

        File out = new File(dir, "table.txt");
        assertTrue(table.exportData(out));
        // The export is tab-separated: the header first, then one line per row, with empty cells
        // written as nothing, so the padded row 1 is a lone tab and row 2 is "c" and a tab.
        // Carriage returns are stripped so the check holds whatever line separator the platform
        // uses.
        assertEquals("Name\tValue\na\t1.5\n\t\nc\t\n", new String(Files.readAllBytes(out.toPath())).replace("\r", ""));

        table.deleteCells();
        assertEquals(0, table.getNumRows());
    }

    @Test
    void pastedLinesAndCellsWrittenPastTheEndBecomeRows() {
        RmaJTable table = new RmaJTable(null, new String[] {"Name", "Value"});
        // The blank middle line still becomes an empty row, so three lines give 3 rows, and pasted
        // values stay strings ("1", not a number).
        StringSelection text = new StringSelection("a\t1\r\n\r\nc\t3\r\n");
        // Uses the real system clipboard, so this test needs a display; in a headless JVM AWT
        // throws HeadlessException here.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(text, text);
        table.paste();
        assertEquals(3, table.getNumRows());
        assertEquals("1", table.getCell(0, 1));
        assertEquals("c", table.getCell(2, 0));
        assertEquals("3", table.getCell(2, 1));

        // With a standard row sorter installed, writing to model row 3 (one past the last) still
        // adds a row, and the view reads it back at row 3.
        table.setRowSorter(new TableRowSorter(table.getModel()));
        table.getModel().setValueAt("d", 3, 0);
        assertEquals("d", table.getValueAt(3, 0));
    }

    @Test
    void sorterOrdersRowsByColumnAndWritesThroughToModel() {
        RmaJTable table = new RmaJTable(null, new String[] {"Name", "Count"});
        table.appendRow(row("b", Integer.valueOf(2)));
        table.appendRow(row("a", Integer.valueOf(3)));
        table.appendRow(row("c", Integer.valueOf(1)));
        RmaJTableSorter sorter = new RmaJTableSorter((RmaTableModelInterface) table.getModel());
        // The first sort on a column is ascending, so "a" comes first; sorting the same column
        // again reverses it, so "c" comes first.
        sorter.sortByColumn(0);
        assertEquals("a", sorter.getValueAt(0, 0));
        sorter.sortByColumn(0);
        assertEquals("c", sorter.getValueAt(0, 0));
        // Sorted by Count, view row 0 holds the count 1, which is model row 2 ("c"), so the write
        // lands in model row 2.
        sorter.sortByColumn(1);
        sorter.setValueAt("z", 0, 0);
        assertEquals("z", table.getCell(2, 0));
        sorter.deleteRow(0);
        assertEquals(2, table.getNumRows());
    }

    @Test
    void cellBackgroundGoesBeforeRowBackgroundAndDeleteRowRemovesSelectedRows() {
        RmaJTable table = new RmaJTable(null, new String[] {"Name", "Value"});
        table.appendRow(row("a", "1"));
        table.appendRow(row("b", "2"));
        table.appendRow(row("c", "3"));
        // The row color and a cell color are both set on row 0: the cell color wins for (0,1), and
        // the rest of the row keeps the row color.
        table.setRowBackground(0, Color.YELLOW);
        table.setCellBackground(0, 1, Color.GREEN);
        assertEquals(Color.GREEN, table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1).getBackground());
        assertEquals(Color.YELLOW, table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0).getBackground());
        table.clearColors();
        assertEquals(table.getBackground(), table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1).getBackground());

        // Selects rows 0 and 1, which deleteRow then removes together, leaving only "c".
        table.setRowSelectionInterval(0, 1, true);
        table.deleteRow();
        assertEquals(1, table.getNumRows());
        assertEquals("c", table.getCell(0, 0));
    }
}
