package hec.importExport.general;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Hands clicks on the table header to the table (a right click opens its column popup).
 */
class TableHeaderListener extends MouseAdapter {
    final ImportTable table;

    TableHeaderListener(ImportTable thetable) {
        table = thetable;
    }

    public void mouseClicked(MouseEvent e) {
        table.headerClicked(e);
    }
}
