package rma.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import rma.swing.table.MleHeadRenderer;
import rma.swing.table.RmaTableModel;
import rma.swing.table.RmaTableModelInterface;
import rma.util.RMAIO;

/**
 * The <b>RmaJTable</b> class is a table over an RmaTableModel: rows are
 * appended, cells read and written by row and column, columns and rows can
 * be disabled, colored and given check box, combo box and number editors,
 * and a popup menu copies, pastes, inserts and deletes rows.
 */
public class RmaJTable extends JTable {

    protected Component _parent;
    protected JScrollPane _scrollPane;
    protected boolean _editable = true;
    protected boolean _popupMenuEnabled = true;
    protected boolean _addRemoveEnabled = true;
    protected boolean _tabToEditCell = false;
    protected boolean _processKeyEvents = true;
    protected int _precision = -1;
    private final HashSet _disabledColumns = new HashSet();
    private final HashSet _disabledRows = new HashSet();
    private final HashMap _rowBackgrounds = new HashMap();
    private final HashMap _cellBackgrounds = new HashMap();
    private final HashMap _rowForegrounds = new HashMap();
    private final HashMap _alignments = new HashMap();
    private final HashSet _minMaxColumns = new HashSet();
    private int _rowHeaderColumn = -1;

    public RmaJTable() {
        this(null, new Object[0]);
    }

    public RmaJTable(Component parent) {
        this(parent, new Object[0]);
    }

    /**
     * @param parent the component that owns the table (dialogs are placed over it)
     * @param headers the column names
     */
    public RmaJTable(Component parent, Object[] headers) {
        super(new RmaTableModel(headers));
        _parent = parent;
        setSurrendersFocusOnKeystroke(true);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        addMouseListener(new PopupListener(this));
    }

    // ------------------------------------------------------------- cells

    public Object getCell(int row, int col) {
        if (row < 0 || row >= getRowCount() || col < 0 || col >= getColumnCount()) {
            return null;
        }
        return getModel().getValueAt(row, col);
    }

    /**
     * Writes the cell; rows are added as needed.
     */
    public void setCell(Object value, int row, int col) {
        while (getModel().getRowCount() <= row && getModel() instanceof RmaTableModelInterface) {
            ((RmaTableModelInterface) getModel()).addRow(new Vector());
        }
        getModel().setValueAt(value, row, col);
    }

    public void appendRow(Vector row) {
        rmaModel().addRow(row);
    }

    public void appendRow(Object[] row) {
        Vector v = new Vector();
        for (int i = 0; i < row.length; i++) {
            v.addElement(row[i]);
        }
        appendRow(v);
    }

    public void insertRow(int index, Vector row) {
        rmaModel().insertRow(index, row);
    }

    public void deleteRow(int row) {
        rmaModel().deleteRow(row);
    }

    /**
     * Removes the selected rows from the model.
     */
    public void deleteRow() {
        commitEdit(false);
        int[] rows = getSelectedRows();
        for (int i = rows.length - 1; i >= 0; i--) {
            deleteRow(rows[i]);
        }
    }

    /**
     * Returns the values of the row.
     */
    public Vector getRow(int row) {
        Vector v = new Vector();
        for (int c = 0; c < getModel().getColumnCount(); c++) {
            v.addElement(getModel().getValueAt(row, c));
        }
        return v;
    }

    /**
     * Appends each row vector of the vector.
     */
    public void setCells(Vector rows) {
        for (int i = 0; rows != null && i < rows.size(); i++) {
            Object row = rows.elementAt(i);
            if (row instanceof Vector) {
                appendRow((Vector) row);
            } else if (row instanceof Object[]) {
                appendRow((Object[]) row);
            }
        }
    }

    public void removeLastRow() {
        if (getModel().getRowCount() > 0) {
            deleteRow(getModel().getRowCount() - 1);
        }
    }

    /**
     * Removes every row.
     */
    public void deleteCells() {
        commitEdit(false);
        rmaModel().clearAll();
    }

    public int getNumRows() {
        return getModel().getRowCount();
    }

    public void setNumRows(int count) {
        commitEdit(false);
        TableModel m = getModel();
        if (m instanceof RmaTableModel) {
            ((RmaTableModel) m).setNumRows(count);
            return;
        }
        // a model of its own (a form's time-series table) keeps its own rows
        if (!(m instanceof RmaTableModelInterface)) {
            return;
        }
        while (m.getRowCount() > count) {
            rmaModel().deleteRow(m.getRowCount() - 1);
        }
        while (m.getRowCount() < count) {
            rmaModel().addRow(new Vector());
        }
    }

    private RmaTableModelInterface rmaModel() {
        return (RmaTableModelInterface) getModel();
    }

    public void setColumnLabels(Object[] labels) {
        if (getModel() instanceof RmaTableModel) {
            ((RmaTableModel) getModel()).setColumnIdentifiers(labels);
        } else {
            for (int i = 0; i < labels.length && i < getColumnModel().getColumnCount(); i++) {
                getColumnModel().getColumn(i).setHeaderValue(labels[i]);
            }
            getTableHeader().repaint();
        }
    }

    // ----------------------------------------------------------- editing

    public void setEditable(boolean editable) {
        _editable = editable;
    }

    public boolean isEditable() {
        return _editable;
    }

    public void setColumnEnabled(boolean enabled, int col) {
        if (enabled) {
            _disabledColumns.remove(new Integer(col));
        } else {
            _disabledColumns.add(new Integer(col));
        }
        repaint();
    }

    public boolean isColumnEnabled(int col) {
        return !_disabledColumns.contains(new Integer(col));
    }

    public void setRowEnabled(boolean enabled, int row) {
        if (enabled) {
            _disabledRows.remove(new Integer(row));
        } else {
            _disabledRows.add(new Integer(row));
        }
        repaint();
    }

    public boolean isRowEnabled(int row) {
        return !_disabledRows.contains(new Integer(row));
    }

    public boolean isCellEditable(int row, int col) {
        int mcol = convertColumnIndexToModel(col);
        return _editable && isColumnEnabled(mcol) && isRowEnabled(row) && super.isCellEditable(row, col);
    }

    /**
     * Ends the edit in progress: kept when commit is true, dropped otherwise.
     */
    public void commitEdit(boolean commit) {
        if (isEditing()) {
            TableCellEditor editor = getCellEditor();
            if (!commit || !editor.stopCellEditing()) {
                editor.cancelCellEditing();
            }
        }
    }

    public void setColumnEditor(int col, TableCellEditor editor) {
        column(col).setCellEditor(editor);
    }

    private TableColumn column(int modelCol) {
        return getColumnModel().getColumn(convertColumnIndexToView(modelCol));
    }

    /**
     * Shows and edits the column as check boxes holding Booleans (or their "true"/"false" text).
     */
    public void setCheckBoxCellEditor(int col) {
        JCheckBox box = new JCheckBox();
        box.setHorizontalAlignment(SwingConstants.CENTER);
        column(col).setCellEditor(new DefaultCellEditor(box));
        // the check box editor paints its cell with this renderer too, handing it the model's value
        column(col).setCellRenderer(new TableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
                    boolean focus, int row, int column) {
                return getDefaultRenderer(Boolean.class).getTableCellRendererComponent(table,
                        value instanceof String ? Boolean.valueOf((String) value) : value, selected, focus, row, column);
            }
        });
    }

    /**
     * Edits the column with a combo box of the choices and returns the box.
     */
    public JComboBox setComboBoxEditor(int col, Object[] choices) {
        return setComboBoxEditor(col, new JComboBox(choices));
    }

    public JComboBox setComboBoxEditor(int col, Vector choices) {
        return setComboBoxEditor(col, new JComboBox(choices));
    }

    public JComboBox setComboBoxEditor(int col, JComboBox box) {
        column(col).setCellEditor(new DefaultCellEditor(box));
        return box;
    }

    public void setDoubleCellEditor(int col) {
        setDoubleCellEditor(col, false);
    }

    /**
     * Edits every column as numbers (see setDoubleCellEditor(int, boolean)).
     */
    public void setDoubleCellEditor(boolean emptyOk) {
        for (int c = 0; c < getModel().getColumnCount(); c++) {
            setDoubleCellEditor(c, emptyOk);
        }
    }

    /**
     * Edits the column as numbers: the text is stored as a Double; an empty
     * cell is stored as null when emptyOk, else the edit is refused.
     */
    public void setDoubleCellEditor(int col, boolean emptyOk) {
        column(col).setCellEditor(new DoubleEditor(emptyOk));
        setHorizontalAlignment(SwingConstants.RIGHT, col);
    }

    /**
     * Keeps the running minimum and maximum of the column's numbers.
     */
    public void addTableMinMaxTracker(int col) {
        _minMaxColumns.add(new Integer(col));
    }

    public double getColumnMin(int col) {
        return columnExtreme(col, true);
    }

    public double getColumnMax(int col) {
        return columnExtreme(col, false);
    }

    private double columnExtreme(int col, boolean min) {
        double result = Double.NaN;
        for (int r = 0; r < getModel().getRowCount(); r++) {
            double d = RMAIO.parseDouble(getModel().getValueAt(r, col), Double.NaN);
            if (!Double.isNaN(d) && (Double.isNaN(result) || (min ? d < result : d > result))) {
                result = d;
            }
        }
        return result;
    }

    // ------------------------------------------------------------ layout

    public JScrollPane getScrollPane() {
        if (_scrollPane == null) {
            _scrollPane = new JScrollPane(this);
        }
        return _scrollPane;
    }

    public void setColumnWidths(int[] widths) {
        for (int i = 0; i < widths.length && i < getColumnModel().getColumnCount(); i++) {
            setColumnWidth(i, widths[i]);
        }
    }

    /**
     * Sizes each column to the widest of its header and cells.
     */
    public void columnSizes() {
        for (int c = 0; c < getColumnCount(); c++) {
            TableColumn tc = getColumnModel().getColumn(c);
            TableCellRenderer hr = tc.getHeaderRenderer() != null ? tc.getHeaderRenderer()
                    : getTableHeader().getDefaultRenderer();
            int width = hr.getTableCellRendererComponent(this, tc.getHeaderValue(), false, false, -1, c)
                    .getPreferredSize().width;
            for (int r = 0; r < getRowCount(); r++) {
                width = Math.max(width, prepareRenderer(getCellRenderer(r, c), r, c).getPreferredSize().width);
            }
            tc.setPreferredWidth(width + getIntercellSpacing().width + 4);
        }
    }

    /**
     * Puts back the table's own cell renderers, after a new model or custom
     * renderers replaced them.
     */
    public void setCellRenderer() {
        setDefaultRenderer(Object.class, new DefaultTableCellRenderer());
        for (int c = 0; c < getColumnModel().getColumnCount(); c++) {
            getColumnModel().getColumn(c).setCellRenderer(null);
        }
    }

    /**
     * Sets the preferred width of the column; a negative width leaves it.
     */
    public void setColumnWidth(int col, int width) {
        if (width >= 0 && col < getColumnModel().getColumnCount()) {
            getColumnModel().getColumn(col).setPreferredWidth(width);
        }
    }

    /**
     * Sets the alignment (SwingConstants.LEFT, CENTER, RIGHT) of the column.
     */
    public void setHorizontalAlignment(int alignment, int col) {
        _alignments.put(new Integer(col), new Integer(alignment));
        repaint();
    }

    /**
     * Gives every column header the multi-line renderer.
     */
    public void setMlHeaderRenderer() {
        MleHeadRenderer renderer = new MleHeadRenderer();
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            getColumnModel().getColumn(i).setHeaderRenderer(renderer);
        }
    }

    /**
     * Numbers doubles with this many decimals; negative shows them as they are.
     */
    public void setPrecision(int precision) {
        _precision = precision;
        repaint();
    }

    public void setRowBackground(int row, Color c) {
        _rowBackgrounds.put(new Integer(row), c);
        repaint();
    }

    public void setRowForeground(int row, Color c) {
        _rowForegrounds.put(new Integer(row), c);
        repaint();
    }

    /**
     * Sets the background of one cell (the column as in the model); it goes
     * before the row's background.
     */
    public void setCellBackground(int row, int col, Color c) {
        _cellBackgrounds.put(new java.awt.Point(col, row), c);
        repaint();
    }

    public void clearColors() {
        _rowBackgrounds.clear();
        _cellBackgrounds.clear();
        _rowForegrounds.clear();
        repaint();
    }

    /**
     * Shows the row numbers (1, 2, ...) in column 0, before the data that starts at column col, or stops.
     */
    public void setAutoRowHeaders(boolean on, int col) {
        _rowHeaderColumn = on ? 0 : -1;
        repaint();
    }

    /**
     * Shows a second table over the model as the row header of the scroll pane.
     */
    public void setViewportRowHeader(TableModel headerModel, TableCellRenderer renderer, int[][] spans, int width) {
        JTable header = new JTable(headerModel);
        header.setRowHeight(getRowHeight());
        header.setSelectionModel(getSelectionModel());
        if (renderer != null) {
            header.setDefaultRenderer(Object.class, renderer);
        }
        header.setPreferredScrollableViewportSize(new java.awt.Dimension(width, 0));
        getScrollPane().setRowHeaderView(header);
        getScrollPane().setCorner(JScrollPane.UPPER_LEFT_CORNER, header.getTableHeader());
    }

    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Object value = getValueAt(row, column);
        int mcol = convertColumnIndexToModel(column);
        if (mcol == _rowHeaderColumn) {
            value = String.valueOf(row + 1);
        } else if (_precision >= 0 && value instanceof Double) {
            value = RMAIO.setPrecision(((Double) value).doubleValue(), _precision);
        }
        if (value instanceof String && renderer == getDefaultRenderer(Boolean.class)) {
            value = Boolean.valueOf((String) value);
        }
        boolean selected = isCellSelected(row, column);
        Component c = renderer.getTableCellRendererComponent(this, value, selected,
                hasFocus() && selected && getSelectionModel().getLeadSelectionIndex() == row, row, column);
        Integer r = new Integer(row);
        if (!selected) {
            Color bg = (Color) _cellBackgrounds.get(new java.awt.Point(mcol, row));
            if (bg == null) {
                bg = (Color) _rowBackgrounds.get(r);
            }
            if (bg == null && (!isColumnEnabled(mcol) || !isRowEnabled(row))) {
                bg = UIManager.getColor("TextField.disabledBackground");
            }
            c.setBackground(bg != null ? bg : getBackground());
            Color fg = (Color) _rowForegrounds.get(r);
            c.setForeground(fg != null ? fg : getForeground());
        }
        Integer align = (Integer) _alignments.get(new Integer(mcol));
        if (c instanceof JLabel && align != null) {
            ((JLabel) c).setHorizontalAlignment(align.intValue());
        } else if (c instanceof JLabel && renderer == getDefaultRenderer(Object.class)) {
            // the shared default renderer may carry another column's alignment
            ((JLabel) c).setHorizontalAlignment(SwingConstants.LEADING);
        }
        return c;
    }

    // ---------------------------------------------------------- selection

    /**
     * Selects the cell as JTable.changeSelection does and scrolls to it.
     */
    public void updateSelection(int row, int col, boolean toggle, boolean extend) {
        if (row < 0 || row >= getRowCount()) {
            return;
        }
        changeSelection(row, col, toggle, extend);
    }

    /**
     * Selects the rows and, when scroll is true, scrolls them into view.
     */
    public void setRowSelectionInterval(int row0, int row1, boolean scroll) {
        setRowSelectionInterval(row0, row1);
        if (scroll) {
            scrollRectToVisible(getCellRect(row0, Math.max(0, getSelectedColumn()), true));
        }
    }

    /**
     * Called by the table's mouse listener for each click on a cell;
     * subclasses act on it (the popup menu opens on the press or release).
     */
    public void mouseClicked(MouseEvent e) {
    }

    public void setTabToEditCell(boolean on) {
        _tabToEditCell = on;
    }

    /**
     * When off, key strokes are not handled by the table.
     */
    public void setProcessKeyEvents(boolean on) {
        _processKeyEvents = on;
    }

    protected boolean processKeyBinding(javax.swing.KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        if (!_processKeyEvents) {
            return false;
        }
        boolean done = super.processKeyBinding(ks, e, condition, pressed);
        if (_tabToEditCell && pressed && e.getKeyCode() == KeyEvent.VK_TAB && !isEditing()) {
            int row = getSelectedRow();
            int col = getSelectedColumn();
            if (row >= 0 && col >= 0 && isCellEditable(row, col)) {
                editCellAt(row, col);
            }
        }
        return done;
    }

    // ---------------------------------------------------- copy and export

    public void setPopupMenuEnabled(boolean on) {
        _popupMenuEnabled = on;
    }

    public void setAddRemoveEnabled(boolean on) {
        _addRemoveEnabled = on;
    }

    /**
     * Returns the selected rows (or all rows when none is selected) as tab
     * separated lines.
     */
    public String getSelectedText() {
        int[] rows = getSelectedRows();
        if (rows.length == 0) {
            rows = new int[getRowCount()];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = i;
            }
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < rows.length; i++) {
            for (int c = 0; c < getColumnCount(); c++) {
                if (c > 0) {
                    sb.append('\t');
                }
                Object o = getValueAt(rows[i], c);
                sb.append(o == null ? "" : o.toString());
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    public void copy() {
        StringSelection sel = new StringSelection(getSelectedText());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
    }

    /**
     * Pastes tab separated lines from the clipboard into the editable cells,
     * starting at the selected cell.
     */
    public void paste() {
        String text;
        try {
            text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        } catch (Exception e) {
            return;
        }
        int row0 = Math.max(0, getSelectedRow());
        int col0 = Math.max(0, getSelectedColumn());
        String[] lines = text.split("\r?\n|\r");
        for (int r = row0, i = 0; i < lines.length; r++, i++) {
            String[] cells = lines[i].split("\t", -1);
            for (int c = 0; c < cells.length && col0 + c < getColumnCount(); c++) {
                if (r >= getRowCount() && _addRemoveEnabled) {
                    rmaModel().addRow(new Vector());
                }
                if (r < getRowCount() && isCellEditable(r, col0 + c)) {
                    setValueAt(cells[c], r, col0 + c);
                }
            }
        }
    }

    /**
     * Asks for a file and writes the table, headers first, as tab separated
     * text. Returns false when nothing was written.
     */
    public boolean exportData() {
        JFileChooser fc = new JFileChooser();
        if (fc.showSaveDialog(_parent != null ? _parent : this) != JFileChooser.APPROVE_OPTION) {
            return false;
        }
        return exportData(fc.getSelectedFile());
    }

    public boolean exportData(File file) {
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(file));
            StringBuffer sb = new StringBuffer();
            for (int c = 0; c < getColumnCount(); c++) {
                if (c > 0) {
                    sb.append('\t');
                }
                sb.append(getColumnName(c).replace('\n', ' '));
            }
            RMAIO.fout(out, sb.toString());
            clearSelection();
            out.write(getSelectedText());
            out.close();
            return true;
        } catch (IOException e) {
            RMAIO.postError(_parent, "Unable to write " + file + ": " + e.getMessage());
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Builds the popup menu of the table.
     */
    protected JPopupMenu createPopupMenu(int row) {
        JPopupMenu menu = new JPopupMenu();
        PopupAction action = new PopupAction(this, row);
        String[] cmds = _addRemoveEnabled && _editable ? new String[] {"Copy", "Paste", "Insert Row", "Delete Row"}
                : (_editable ? new String[] {"Copy", "Paste"} : new String[] {"Copy"});
        for (int i = 0; i < cmds.length; i++) {
            JMenuItem item = new JMenuItem(cmds[i]);
            item.addActionListener(action);
            menu.add(item);
        }
        return menu;
    }

    /**
     * Carries out the popup menu's commands.
     */
    static class PopupAction implements ActionListener {
        final RmaJTable table;
        final int row;

        PopupAction(RmaJTable t, int r) {
            table = t;
            row = r;
        }

        public void actionPerformed(ActionEvent e) {
            String cmd = e.getActionCommand();
            table.commitEdit(true);
            if ("Copy".equals(cmd)) {
                table.copy();
            } else if ("Paste".equals(cmd)) {
                table.paste();
            } else if ("Insert Row".equals(cmd)) {
                table.insertRow(Math.max(0, row), new Vector());
            } else if ("Delete Row".equals(cmd) && row >= 0 && row < table.getRowCount()) {
                table.deleteRow(row);
            }
        }
    }

    /**
     * Opens the popup menu on the platform's popup trigger and hands clicks
     * to the table.
     */
    static class PopupListener extends MouseAdapter {
        final RmaJTable table;

        PopupListener(RmaJTable t) {
            table = t;
        }

        public void mousePressed(MouseEvent e) {
            maybeShow(e);
        }

        public void mouseClicked(MouseEvent e) {
            table.mouseClicked(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShow(e);
        }

        private void maybeShow(MouseEvent e) {
            if (e.isPopupTrigger() && table._popupMenuEnabled) {
                table.createPopupMenu(table.rowAtPoint(e.getPoint())).show(table, e.getX(), e.getY());
            }
        }
    }

    /**
     * Stores the edited text as a Double.
     */
    static class DoubleEditor extends DefaultCellEditor {
        final boolean emptyOk;
        Object value;

        DoubleEditor(boolean empty) {
            super(new JTextField());
            emptyOk = empty;
            ((JTextField) getComponent()).setHorizontalAlignment(SwingConstants.RIGHT);
        }

        public boolean stopCellEditing() {
            String s = ((String) super.getCellEditorValue()).trim();
            if (s.length() == 0) {
                if (!emptyOk) {
                    return false;
                }
                value = null;
            } else {
                double d = RMAIO.parseDouble(s, Double.NaN);
                if (Double.isNaN(d)) {
                    ((JTextField) getComponent()).setBorder(javax.swing.BorderFactory.createLineBorder(Color.red));
                    return false;
                }
                value = new Double(d);
            }
            return super.stopCellEditing();
        }

        public Component getTableCellEditorComponent(JTable table, Object val, boolean isSelected, int row,
                int column) {
            ((JTextField) getComponent()).setBorder(javax.swing.BorderFactory.createLineBorder(Color.black));
            return super.getTableCellEditorComponent(table, val, isSelected, row, column);
        }

        public Object getCellEditorValue() {
            return value;
        }
    }
}
