package app.gui;

import hms.model.data.DataSource;

import java.awt.Point;

import javax.swing.JComponent;

/**
 * The properties of a grid data item.
 */
public class GridDataSummaryView extends DataItemView {

    GridDataSummaryView(String groupName, String subGroupName, String dataName, DataSource source, Point location) {
        super("DataView_SummaryTitle", groupName, subGroupName, dataName, source, location);
    }

    /**
     * @return 3, the data kind of gridded data
     */
    public int getDataKind() {
        return 3;
    }

    protected JComponent createContent() {
        return summary(getGroupName() + " / " + getSubGroupName(), source, null);
    }
}
