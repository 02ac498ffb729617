package app.gui;

import hms.model.data.DataSource;

import java.awt.Point;

import javax.swing.JComponent;

/**
 * A grid data item: a grid has no graph of values, so its record is described.
 */
public class GridDataGraphView extends DataItemView {

    GridDataGraphView(String groupName, String subGroupName, String dataName, DataSource source, Point location) {
        super("DataView_GraphTitle", groupName, subGroupName, dataName, source, location);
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
