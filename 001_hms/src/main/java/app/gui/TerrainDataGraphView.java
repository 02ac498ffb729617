/*
 * Graphs one data source's paired data under the view title, reading the pairs through the
 * inherited readPairedData and drawing them with pairedGraph.
 */
package app.gui;

import hms.model.data.DataSource;

import java.awt.Point;

import javax.swing.JComponent;

/**
 * A graph of a terrain data item's curves.
 */
public class TerrainDataGraphView extends DataItemView {

    TerrainDataGraphView(String groupName, String dataName, DataSource source, Point location) {
        super("DataView_GraphTitle", groupName, null, dataName, source, location);
    }

    protected JComponent createContent() {
        return pairedGraph(getTitle(), readPairedData(source));
    }
}
