/*
 * Drives the import wizard on small CSV files: it opens a file into a table, tags rows and columns
 * through text instructions, and collects time-series containers. GUI steps run on the event
 * thread. The pathname dialog is modal, so the test finds it by polling open windows and completes
 * it from the test thread. The second test detaches the importer from the table so that no dialog
 * opens, and calls the import directly.
 */
package hec.importExport.general;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.Window;
import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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
            // The quoted date on this line must still parse, so quotes around a field are removed.
            out.println("\"01Jan2000 0300\",30");
        }
        ImportWizard wizard = new ImportWizard();
        SwingUtilities.invokeAndWait(() -> wizard.startWizard(file));
        ImportTableEditor editor = wizard._importTableEditor;
        ImportTable table = (ImportTable) editor.getTable();
        try {
            // a row per line, the row-number column and one per field
            assertEquals(4, table.getRowCount());
            assertEquals(3, table.getColumnCount());

            // skip the heading row, the first field is the date and time, the others are data
            Vector<String> steps = new Vector<String>();
            steps.add("setrow 0 " + ImportTableModel.SKIP);
            steps.add("setcolumn 1 " + ImportTableModel.DATE_TIME);
            SwingUtilities.invokeAndWait(() -> table.runInstructions(steps));
            // the pathname dialog is modal: it is filled in and closed from here
            SwingUtilities.invokeLater(() -> table.setAllColumns());
            ImportPathDialog dialog = null;
            // Polls up to 100 times at 50 ms, about five seconds, for a visible pathname dialog.
            for (int i = 0; i < 100 && dialog == null; i++) {
                Thread.sleep(50);
                for (Window w : Window.getWindows()) {
                    if (w instanceof ImportPathDialog && w.isVisible()) {
                        dialog = (ImportPathDialog) w;
                    }
                }
            }
            assertNotNull(dialog);
            ImportPathDialog pathDialog = dialog;
            SwingUtilities.invokeAndWait(() -> {
                pathDialog._pathDialog.setBPart("OUTLET");
                pathDialog._pathDialog.setCPart("FLOW");
                pathDialog.importNow_ActionPerformed();
            });
            // An empty task queued last runs only after the events posted by the import, so the
            // data is complete before it is read.
            SwingUtilities.invokeAndWait(() -> { });

            Vector data = editor.getData();
            assertEquals(1, data.size());
            TimeSeriesContainer tsc = (TimeSeriesContainer) data.get(0);
            // B and C come from the dialog, the hourly spacing of the dates gives the 1HOUR E
            // part, and the other parts stay empty.
            assertEquals("//OUTLET/FLOW//1HOUR//", tsc.fullName);
            assertArrayEquals(new double[] {10, 20, 30}, tsc.values, 0.0);
            HecTime first = new HecTime();
            first.set("01Jan2000 0100");
            // Times are in minutes, one hour apart from the first date.
            assertArrayEquals(new int[] {first.value(), first.value() + 60, first.value() + 120}, tsc.times);
        }
        finally {
            // The editor is disposed on the event thread even when an assertion fails.
            SwingUtilities.invokeAndWait(() -> editor.dispose());
        }
    }

    @Test
    void aCellThatIsNoNumberImportsAsMissing() throws Exception {
        File file = dir.resolve("gaps.csv").toFile();
        try (PrintWriter out = new PrintWriter(file)) {
            out.println("01Jan2000 0100,10");
            // "none" is not a number.
            out.println("01Jan2000 0200,none");
        }
        ImportWizard wizard = new ImportWizard();
        SwingUtilities.invokeAndWait(() -> wizard.startWizard(file));
        ImportTableEditor editor = wizard._importTableEditor;
        ImportTable table = (ImportTable) editor.getTable();
        DataImporter importer = editor._importControl;
        try {
            // the values are read without the pathname dialog
            table.removeObserver(importer);
            Vector<String> steps = new Vector<String>();
            steps.add("setcolumn 1 " + ImportTableModel.DATE_TIME);
            steps.add("setallcolumns");
            // This file has no heading row, so no row is skipped, and setallcolumns marks the
            // remaining column as data.
            SwingUtilities.invokeAndWait(() -> table.runInstructions(steps));
            // One data column gives one imported series.
            assertEquals(1, importer.runImport());
            // A cell that does not parse is stored as the missing value −Float.MAX_VALUE.
            assertArrayEquals(new double[] {10, -Float.MAX_VALUE}, importer.getValues(0), 0.0);
        }
        finally {
            SwingUtilities.invokeAndWait(() -> editor.dispose());
        }
    }
}
