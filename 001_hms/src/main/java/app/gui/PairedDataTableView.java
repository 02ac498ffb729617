/*
 * Shows a paired-data item's ordinates as a table, filled from the record read from the data
 * source when the view's content is created.
 */
package app.gui;

import hms.model.data.DataSource;

import java.awt.Point;

import javax.swing.JComponent;

/**
 * The ordinates of a paired-data item's record.
 */
public class PairedDataTableView extends DataItemView {

    PairedDataTableView(String groupName, String dataName, DataSource source, Point location) {
        super("DataView_TableTitle", groupName, null, dataName, source, location);
    }

    protected JComponent createContent() {
        return pairedTable(readPairedData(source));
    }
}
