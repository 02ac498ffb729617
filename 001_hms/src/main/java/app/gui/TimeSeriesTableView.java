/*
 * Tables one data source's series by giving the multi-series seriesTable two one-element lists:
 * the data name and the series read from the source.
 */
package app.gui;

import hms.model.data.DataSource;

import java.awt.Point;

import javax.swing.JComponent;

/**
 * The times and values of a time-series gage's record.
 */
public class TimeSeriesTableView extends DataItemView {

    TimeSeriesTableView(String groupName, String dataName, DataSource source, Point location) {
        super("DataView_TableTitle", groupName, null, dataName, source, location);
    }

    protected JComponent createContent() {
        return seriesTable(java.util.Collections.singletonList(getDataName()), java.util.Collections.singletonList(readSeries(source)));
    }
}
