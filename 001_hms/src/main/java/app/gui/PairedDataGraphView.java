/*
 * Shows a paired-data item as a graph: the record read from the data source is drawn as curves,
 * headed by the view's title.
 */
package app.gui;

import hms.model.data.DataSource;

import java.awt.Point;

import javax.swing.JComponent;

/**
 * A graph of a paired-data item's curves.
 */
public class PairedDataGraphView extends DataItemView {

    PairedDataGraphView(String groupName, String dataName, DataSource source, Point location) {
        super("DataView_GraphTitle", groupName, null, dataName, source, location);
    }

    protected JComponent createContent() {
        return pairedGraph(getTitle(), readPairedData(source));
    }
}
