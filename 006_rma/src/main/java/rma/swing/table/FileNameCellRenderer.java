package rma.swing.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import rma.util.RMAIO;

/**
 * Shows a file path cell by its file name, with the full path as tool tip.
 */
public class FileNameCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        String path = value == null ? "" : value.toString();
        super.getTableCellRendererComponent(table, RMAIO.getFileFromPath(path), isSelected, hasFocus, row, column);
        setToolTipText(path.length() == 0 ? null : path);
        return this;
    }
}
