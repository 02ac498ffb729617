/*
 * Tables one data source's paired data, read through the inherited readPairedData; unlike the
 * graph view, no title is passed to pairedTable.
 */
package app.gui;

import hms.model.data.DataSource;

import java.awt.Point;

import javax.swing.JComponent;

/**
 * The ordinates of a terrain data item's record.
 */
public class TerrainDataTableView extends DataItemView {

    TerrainDataTableView(String groupName, String dataName, DataSource source, Point location) {
        super("DataView_TableTitle", groupName, null, dataName, source, location);
    }

    protected JComponent createContent() {
        return pairedTable(readPairedData(source));
    }
}
