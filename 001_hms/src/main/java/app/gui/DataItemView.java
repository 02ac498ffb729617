/*
 * Base for the views that show one stored item. It keeps the item's group, sub-group and name for
 * lookup, and the DataSource that subclasses read.
 */
package app.gui;

import hms.model.data.DataSource;

import java.awt.Point;

/**
 * A data view of one data item, found by its group, sub-group (grids only) and name.
 */
abstract class DataItemView extends DataView {

    private final String groupName;
    private final String subGroupName;
    private final String dataName;
    final DataSource source;

    DataItemView(String titleKey, String groupName, String subGroupName, String dataName, DataSource source, Point location) {
        // The item name fills argument {0} of the title pattern found under titleKey.
        super(java.text.MessageFormat.format(hms.ResourceLoader.getString(titleKey), new Object[] { dataName }), location);
        this.groupName = groupName;
        this.subGroupName = subGroupName;
        this.dataName = dataName;
        this.source = source;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getSubGroupName() {
        return subGroupName;
    }

    public String getDataName() {
        return dataName;
    }
}
