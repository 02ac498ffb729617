/*
 * Draws a table header whose column headers sit under rows of group cells. ColumnGroup trees are
 * registered with addColumnGroup, and getColumnGroups finds the chain of groups above a column.
 * The nested UI uses that chain in two ways. To size the header, it adds group heights to each
 * column's own header height. To paint, it works left to right, drawing each group once across its
 * columns and each column's header in the height left below.
 */
package rma.swing.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table header whose columns can be grouped under shared header cells
 * (ColumnGroups), drawn above the column headers.
 */
public class GroupableTableHeader extends JTableHeader {

    protected final Vector _groups = new Vector();

    public GroupableTableHeader(TableColumnModel model) {
        super(model);
        // Also reinstalled in updateUI, which replaces the inherited look and feel lookup, so a
        // look and feel change keeps the grouped UI.
        setUI(new GroupableTableHeaderUI());
        // Columns stay in model order. paint draws each group cell from the x of the first of its
        // columns it reaches, spanning the group's total width.
        setReorderingAllowed(false);
    }

    public void updateUI() {
        setUI(new GroupableTableHeaderUI());
    }

    public void addColumnGroup(ColumnGroup group) {
        _groups.addElement(group);
    }

    /** the groups over the column, outermost first */
    public Enumeration getColumnGroups(TableColumn column) {
        // The first registered top-level group containing the column decides the path. The result
        // is null when no group holds the column, and callers check for that.
        for (Enumeration e = _groups.elements(); e.hasMoreElements();) {
            Vector path = new Vector();
            if (((ColumnGroup) e.nextElement()).findPath(column, path)) {
                return path.elements();
            }
        }
        return null;
    }

    /**
     * Paints the column headers below the group cells over them.
     */
    static class GroupableTableHeaderUI extends BasicTableHeaderUI {

        private int headerHeight(TableColumn c, GroupableTableHeader h) {
            TableCellRenderer r = c.getHeaderRenderer() != null ? c.getHeaderRenderer() : h.getDefaultRenderer();
            return r.getTableCellRendererComponent(h.getTable(), c.getHeaderValue(), false, false, -1, 0)
                    .getPreferredSize().height;
        }

        /**
         * Returns the tallest stack over all columns. A column header of 20 under two groups of 18
         * each needs 56, and that becomes the header's height.
         */
        private int height(GroupableTableHeader h) {
            int max = 0;
            TableColumnModel cm = h.getColumnModel();
            for (int i = 0; i < cm.getColumnCount(); i++) {
                TableColumn c = cm.getColumn(i);
                int height = headerHeight(c, h);
                Enumeration e = h.getColumnGroups(c);
                while (e != null && e.hasMoreElements()) {
                    height += ((ColumnGroup) e.nextElement()).getSize(h.getTable()).height;
                }
                max = Math.max(max, height);
            }
            return max;
        }

        public Dimension getPreferredSize(JComponent c) {
            GroupableTableHeader h = (GroupableTableHeader) c;
            long width = 0;
            for (Enumeration e = h.getColumnModel().getColumns(); e.hasMoreElements();) {
                width += ((TableColumn) e.nextElement()).getPreferredWidth();
            }
            return new Dimension((int) width, height(h));
        }

        public void paint(Graphics g, JComponent c) {
            GroupableTableHeader h = (GroupableTableHeader) c;
            TableColumnModel cm = h.getColumnModel();
            if (cm.getColumnCount() == 0) {
                return;
            }
            int total = h.getHeight();
            // Maps each group already drawn to its rectangle, so a group spanning several columns
            // is painted once, at the first column reached.
            Hashtable painted = new Hashtable();
            int x = 0;
            for (int i = 0; i < cm.getColumnCount(); i++) {
                TableColumn col = cm.getColumn(i);
                int y = 0;
                Enumeration e = h.getColumnGroups(col);
                while (e != null && e.hasMoreElements()) {
                    ColumnGroup grp = (ColumnGroup) e.nextElement();
                    Dimension d = grp.getSize(h.getTable());
                    Rectangle r = (Rectangle) painted.get(grp);
                    if (r == null) {
                        // The group cell starts at this column's x and spans the group's full
                        // width from getSize.
                        r = new Rectangle(x, y, d.width, d.height);
                        painted.put(grp, r);
                        paintCell(g, r, grp.getHeaderRenderer().getTableCellRendererComponent(h.getTable(),
                                grp.getHeaderValue(), false, false, -1, i));
                    }
                    // y advances even for groups drawn earlier, so this column's header always
                    // starts below all of its groups.
                    y += d.height;
                }
                // The column header fills the rest of the header height, so a column under fewer
                // groups gets a taller cell.
                Rectangle cell = new Rectangle(x, y, col.getWidth(), total - y);
                TableCellRenderer r = col.getHeaderRenderer() != null ? col.getHeaderRenderer() : h.getDefaultRenderer();
                paintCell(g, cell, r.getTableCellRendererComponent(h.getTable(), col.getHeaderValue(), false, false,
                        -1, i));
                x += col.getWidth();
            }
        }

        private void paintCell(Graphics g, Rectangle r, Component comp) {
            // Stamps the renderer component into the rectangle through the UI's shared
            // rendererPane, with the header as parent.
            rendererPane.paintComponent(g, comp, header, r.x, r.y, r.width, r.height, true);
        }
    }
}
