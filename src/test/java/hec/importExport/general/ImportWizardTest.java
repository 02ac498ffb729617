package hec.importExport.general;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.swing.RmaJTable;

class ImportWizardTest {

    @TempDir
    Path dir;

    @Test
    void delimitedFileImportsAsTimeSeries() throws Exception {
        File file = dir.resolve("flows.csv").toFile();
        try (PrintWriter out = new PrintWriter(file)) {
            out.println("Date,Flow");
            out.println("01Jan2000 0100,10");
            out.println("01Jan2000 0200,20");
            out.println("\"01Jan2000 0300\",30");
        }
        ImportWizard wizard = new ImportWizard();
        SwingUtilities.invokeAndWait(() -> wizard.startWizard(file));
        ImportTableEditor editor = wizard._importTableEditor;
        try {
            RmaJTable table = editor.getTable();
            // a row per line, the row-number column and one per field
            assertEquals(4, table.getRowCount());
            assertEquals(3, table.getColumnCount());

            Vector<TimeSeriesContainer> data = new Vector<TimeSeriesContainer>();
            SwingUtilities.invokeAndWait(() -> {
                table.setRowSelectionInterval(1, 3);
                table.setColumnSelectionInterval(1, 2);
                data.addAll(editor.getSelectedData());
            });

            assertEquals(1, data.size());
            TimeSeriesContainer tsc = data.get(0);
            assertArrayEquals(new double[] {10, 20, 30}, tsc.values, 0.0);
            HecTime first = new HecTime();
            first.set("01Jan2000 0100");
            assertEquals(first.value(), tsc.startTime);
            assertEquals(first.value() + 120, tsc.endTime);
            assertEquals(60, tsc.interval);
        }
        finally {
            SwingUtilities.invokeAndWait(() -> editor.dispose());
        }
    }
}
