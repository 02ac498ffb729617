/*
 * Summarises one data source under its group name. Unlike the time-series summary, it passes null
 * instead of a read series, so no series is read.
 */
package app.gui;

import hms.model.data.DataSource;

import java.awt.Point;

import javax.swing.JComponent;

/**
 * The properties of a terrain data item.
 */
public class TerrainDataSummaryView extends DataItemView {

    TerrainDataSummaryView(String groupName, String dataName, DataSource source, Point location) {
        super("DataView_SummaryTitle", groupName, null, dataName, source, location);
    }

    protected JComponent createContent() {
        return summary(getGroupName(), source, null);
    }
}
