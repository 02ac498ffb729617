/*
 * Draws several data sources in one graph. createContent casts each list entry to DataSource,
 * reads its series, and passes the collected names and series to the inherited seriesGraph under
 * the view's title.
 */
package app.gui;

import hms.ResourceLoader;
import hms.model.data.DataSource;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * A graph of several time-series items.
 */
public class SeriesListGraphView extends DataView {

    private final List seriesList;

    SeriesListGraphView(List seriesList, Point location) {
        super(ResourceLoader.getString("DataView_ListTitle"), location);
        this.seriesList = seriesList;
    }

    protected JComponent createContent() {
        List names = new ArrayList();
        List series = new ArrayList();
        // Both lists grow together, so position i in each describes the same source.
        for (int i = 0; i < seriesList.size(); i++) {
            DataSource source = (DataSource) seriesList.get(i);
            names.add(source.getName());
            series.add(readSeries(source));
        }
        return seriesGraph(getTitle(), names, series);
    }
}
