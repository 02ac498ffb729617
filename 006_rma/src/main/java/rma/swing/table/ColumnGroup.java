/*
 * Models one header cell spanning TableColumns or nested ColumnGroups, used by
 * GroupableTableHeader. Members form a tree. findPath finds the chain of groups above a column,
 * and getSize totals member widths and measures the renderer's height. GroupRenderer draws the
 * header value in the group's colors, or the table header's when the group has none.
 */
package rma.swing.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A header cell over several columns (or groups) of a GroupableTableHeader.
 */
public class ColumnGroup {

    /**
     * Holds only TableColumn and ColumnGroup instances, in the order added; add ignores anything
     * else.
     */
    protected final Vector _members = new Vector();
    protected Object _headerValue;
    protected Color _background;
    protected Color _foreground;
    protected TableCellRenderer _renderer;

    public ColumnGroup(Object headerValue) {
        _headerValue = headerValue;
        _renderer = new GroupRenderer(this);
    }

    /** adds a TableColumn or a ColumnGroup under this group */
    public void add(Object member) {
        if (member instanceof TableColumn || member instanceof ColumnGroup) {
            _members.addElement(member);
        }
    }

    public Object getHeaderValue() {
        return _headerValue;
    }

    public void setHeaderValue(Object value) {
        _headerValue = value;
    }

    public void setBackground(Color c) {
        _background = c;
    }

    public void setForeground(Color c) {
        _foreground = c;
    }

    public TableCellRenderer getHeaderRenderer() {
        return _renderer;
    }

    /**
     * Adds to path the groups from this one down to the column, and returns
     * true when the column lies under this group.
     */
    public boolean findPath(TableColumn column, Vector path) {
        for (Enumeration e = _members.elements(); e.hasMoreElements();) {
            Object m = e.nextElement();
            if (m == column) {
                // Inserting at the front makes the path outermost first. If group A holds group B,
                // which holds the column, B adds itself and then A goes before it, giving [A, B].
                path.insertElementAt(this, 0);
                return true;
            }
            // A nested group adds to the path only when it finds the column, so a failed search
            // leaves path unchanged.
            if (m instanceof ColumnGroup && ((ColumnGroup) m).findPath(column, path)) {
                path.insertElementAt(this, 0);
                return true;
            }
        }
        return false;
    }

    /** the width and height of the group cell */
    public Dimension getSize(JTable table) {
        // The height is the renderer's preferred height for this header value. Row and column are
        // -1 because the cell is not tied to one column.
        Component c = _renderer.getTableCellRendererComponent(table, _headerValue, false, false, -1, -1);
        int width = 0;
        for (Enumeration e = _members.elements(); e.hasMoreElements();) {
            Object m = e.nextElement();
            // Width is the sum of member widths, recursing into subgroups. For example, columns of
            // 80 and 60 plus a 100-wide subgroup give 240.
            width += m instanceof TableColumn ? ((TableColumn) m).getWidth() : ((ColumnGroup) m).getSize(table).width;
        }
        return new Dimension(width, c.getPreferredSize().height);
    }

    /**
     * Paints the group's header value with its colors.
     */
    static class GroupRenderer extends DefaultTableCellRenderer {
        final ColumnGroup group;

        GroupRenderer(ColumnGroup g) {
            group = g;
            setHorizontalAlignment(JLabel.CENTER);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            JTableHeader header = table == null ? null : table.getTableHeader();
            // Group colors take priority, then the table header's, then null when there is no
            // table or header.
            setForeground(group._foreground != null ? group._foreground
                    : header != null ? header.getForeground() : null);
            setBackground(group._background != null ? group._background
                    : header != null ? header.getBackground() : null);
            if (header != null) {
                setFont(header.getFont());
            }
            setText(value == null ? "" : value.toString());
            // Uses the look and feel's header border so group cells match the column headers.
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            return this;
        }
    }
}
