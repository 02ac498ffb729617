/*
 * Lists a named set of items in a one-column table with one row per item. The window title is the
 * DataView_SetTitle pattern filled with the set name.
 */
package app.gui;

import hms.ResourceLoader;

import java.awt.Point;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JComponent;

/**
 * A named set of data items: the items selected when it was opened, one a row.
 */
public class DataSetView extends DataView {

    private final String dataName;
    private final List items;

    DataSetView(String dataName, Point location, List items) {
        super(MessageFormat.format(ResourceLoader.getString("DataView_SetTitle"), new Object[] { dataName }), location);
        this.dataName = dataName;
        this.items = items;
    }

    public String getDataName() {
        return dataName;
    }

    protected JComponent createContent() {
        Object[][] rows = new Object[items.size()][1];
        for (int i = 0; i < items.size(); i++) {
            // String.valueOf turns a null item into the text "null" rather than throwing, so every
            // row gets some text.
            rows[i][0] = String.valueOf(items.get(i));
        }
        return table(new String[] { ResourceLoader.getString("DataView_Name") }, rows);
    }
}
