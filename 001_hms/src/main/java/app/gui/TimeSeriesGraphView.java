/*
 * Graphs one data source's series under the view title by giving the multi-series seriesGraph two
 * one-element lists: the data name and the series read from the source.
 */
package app.gui;

import hms.model.data.DataSource;

import java.awt.Point;

import javax.swing.JComponent;

/**
 * A graph of a time-series gage's record.
 */
public class TimeSeriesGraphView extends DataItemView {

    TimeSeriesGraphView(String groupName, String dataName, DataSource source, Point location) {
        super("DataView_GraphTitle", groupName, null, dataName, source, location);
    }

    protected JComponent createContent() {
        return seriesGraph(getTitle(), java.util.Collections.singletonList(getDataName()), java.util.Collections.singletonList(readSeries(source)));
    }
}
