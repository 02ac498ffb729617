/*
 * Renders a table column header as a JList with one centered row per line of the header value, in
 * the table header's colors and font.
 */
package rma.swing.table;

import java.awt.Component;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * A multi-line header renderer: each line of the column name (split at
 * '\n') is shown centered on its own row.
 */
public class MleHeadRenderer extends JList implements TableCellRenderer {

    public MleHeadRenderer() {
        setOpaque(true);
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        ListCellRenderer renderer = getCellRenderer();
        // Centering applies only when the list's cell renderer is a JLabel, as the default
        // DefaultListCellRenderer is.
        if (renderer instanceof JLabel) {
            ((JLabel) renderer).setHorizontalAlignment(JLabel.CENTER);
        }
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        if (table != null) {
            JTableHeader header = table.getTableHeader();
            if (header != null) {
                setForeground(header.getForeground());
                setBackground(header.getBackground());
                setFont(header.getFont());
            }
        }
        String str = value == null ? "" : value.toString();
        StringTokenizer st = new StringTokenizer(str, "\n");
        // StringTokenizer skips empty tokens, so "a\n\nb" gives two lines. A null or empty value,
        // or one made only of newlines, gives no tokens, and the array still holds one empty line
        // so the header keeps one row's height.
        String[] lines = new String[Math.max(1, st.countTokens())];
        lines[0] = "";
        for (int i = 0; st.hasMoreTokens(); i++) {
            lines[i] = st.nextToken();
        }
        setListData(lines);
        return this;
    }
}
