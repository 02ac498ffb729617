package app.gui;

import hms.model.data.DataSource;

import java.awt.Point;

import javax.swing.JComponent;

/**
 * The properties of a time-series gage and the count, period and extremes of its record.
 */
public class TimeSeriesSummaryView extends DataItemView {

    TimeSeriesSummaryView(String groupName, String dataName, DataSource source, Point location) {
        super("DataView_SummaryTitle", groupName, null, dataName, source, location);
    }

    protected JComponent createContent() {
        return summary(getGroupName(), source, readSeries(source));
    }
}
