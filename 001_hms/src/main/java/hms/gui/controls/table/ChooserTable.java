package hms.gui.controls.table;

import hms.gui.components.table.ChooserListener;
import hms.gui.components.table.GridTableModel;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * The table of the editors, results and chooser dialogs. Its popup menu copies the rows and,
 * where allowed, inserts, deletes, moves and fills rows of a DefaultTableModel; a click on a
 * header sorts the rows by that column when sorting is on. A choosable table tells its
 * ChooserListeners of the row double clicked.
 */
public class ChooserTable extends JTable {
  private boolean insertEnabled = true;
  private boolean deleteEnabled = true;
  private boolean moveEnabled = true;
  private boolean fillEnabled = true;
  private boolean popupMenuEnabled = true;
  private boolean columnChooserEnabled = true;
  private boolean sortable = false;
  private boolean readOnly = false;
  private boolean choosable = false;
  private int keyColumn = 0;
  private boolean pasteEnabled = true;
  private boolean updating = false;
  private boolean rowHeaderVisible = false;
  private java.awt.Window owner;
  private final List<ChooserListener> chooserListeners = new ArrayList<ChooserListener>();

  public ChooserTable() {
    this(new hms.gui.controls.table.GridTableModel());
  }

  public ChooserTable(TableModel model) {
    super(model);
    getTableHeader().setReorderingAllowed(false);
    addMouseListener(new TableMouseListener(this));
    getTableHeader().addMouseListener(new HeaderMouseListener(this));
  }

  /** A table of the rows whose cells can all be edited, as a JTable built on rows is. */
  public ChooserTable(Vector rows, Vector columnNames) {
    this(editable(new GridTableModel(rows, columnNames)));
  }

  public ChooserTable(Object[][] rows, Object[] columnNames) {
    this(editable(new GridTableModel(rows, columnNames)));
  }

  private static GridTableModel editable(GridTableModel model) {
    for (int c = 0; c < model.getColumnCount(); c++) {
      model.setColumnEditable(true, c);
    }
    return model;
  }

  // settings

  public void setInsertEnabled(boolean on) {
    insertEnabled = on;
  }

  public void setInsertRowsEnabled(boolean on) {
    setInsertEnabled(on);
  }

  public void setAddEnabled(boolean on) {
    setInsertEnabled(on);
  }

  public void setDeleteEnabled(boolean on) {
    deleteEnabled = on;
  }

  public void setDeleteRowsEnabled(boolean on) {
    setDeleteEnabled(on);
  }

  public void setRemoveEnabled(boolean on) {
    setDeleteEnabled(on);
  }

  public void setMoveEnabled(boolean on) {
    moveEnabled = on;
  }

  public void setFillEnabled(boolean on) {
    fillEnabled = on;
  }

  public void setPopupMenuEnabled(boolean on) {
    popupMenuEnabled = on;
  }

  /** Whether the popup menu offers to hide and show columns. */
  public void setColumnChooserEnabled(boolean on) {
    columnChooserEnabled = on;
  }

  public void setPopupEnabled(boolean on) {
    setPopupMenuEnabled(on);
  }

  public void setInsertRowsAllowed(boolean on) {
    setInsertEnabled(on);
  }

  public void setDeleteRowsAllowed(boolean on) {
    setDeleteEnabled(on);
  }

  /** Whether the popup menu offers to paste the clipboard's lines into the cells. */
  public void setPasteEnabled(boolean on) {
    pasteEnabled = on;
  }

  public void setFilteringEnabled(boolean on) {
    setColumnChooserEnabled(on);
  }

  public void setEditingEnabled(boolean on) {
    setReadOnly(!on);
  }

  public void setEditAllowed(boolean on) {
    setEditingEnabled(on);
  }

  public void setColumnSelection(boolean on) {
    setColumnSelectionAllowed(on);
  }

  /** Whether rows (and cells) can be selected at all. */
  public void setSelectable(boolean on) {
    setRowSelectionAllowed(on);
    if (!on) {
      setColumnSelectionAllowed(false);
      clearSelection();
    }
  }

  public void setSelectionEnabled(boolean on) {
    setSelectable(on);
  }

  /** Whether rows can be dragged out of the table. */
  public void setDraggingEnabled(boolean on) {
    setDragEnabled(on);
  }

  /** Whether the columns can be resized from the header. */
  public void setResizable(boolean on) {
    if (getTableHeader() != null) {
      getTableHeader().setResizingAllowed(on);
    }
  }

  /** The window the table belongs to. */
  public void setOwner(java.awt.Window owner) {
    this.owner = owner;
  }

  public java.awt.Window getOwner() {
    return owner;
  }

  /** While updating, an edit in progress is dropped so that it does not write over the update. */
  public void setUpdating(boolean on) {
    updating = on;
    if (on && isEditing()) {
      getCellEditor().cancelCellEditing();
    }
  }

  public boolean isUpdating() {
    return updating;
  }

  /** Shows the row numbers beside the rows when the table is in a scroll pane. */
  public void setRowHeaderVisible(boolean on) {
    rowHeaderVisible = on;
    installRowHeader();
  }

  public void addNotify() {
    super.addNotify();
    installRowHeader();
  }

  private void installRowHeader() {
    java.awt.Container viewport = getParent();
    if (!(viewport instanceof javax.swing.JViewport)
        || !(viewport.getParent() instanceof javax.swing.JScrollPane)) {
      return;
    }
    javax.swing.JScrollPane scroll = (javax.swing.JScrollPane) viewport.getParent();
    if (!rowHeaderVisible) {
      scroll.setRowHeader(null);
      return;
    }
    javax.swing.JList numbers = new javax.swing.JList(new RowNumbers(this));
    numbers.setFixedCellHeight(getRowHeight());
    numbers.setFixedCellWidth(40);
    numbers.setBackground(scroll.getBackground());
    numbers.setEnabled(false);
    scroll.setRowHeaderView(numbers);
  }

  /** The row numbers, from 1, as a list model that follows the table's rows. */
  static class RowNumbers extends javax.swing.AbstractListModel {
    final JTable table;

    RowNumbers(JTable table) {
      this.table = table;
    }

    public int getSize() {
      return table.getRowCount();
    }

    public Object getElementAt(int index) {
      return Integer.toString(index + 1);
    }
  }

  /** Renames the columns, keeping them (and their renderers) where the count stays the same. */
  public void setColumnNames(String[] names) {
    if (getModel() instanceof GridTableModel) {
      ((GridTableModel) getModel()).setColumnNames(names);
    } else if (getModel() instanceof DefaultTableModel) {
      ((DefaultTableModel) getModel()).setColumnIdentifiers(names);
    }
    for (int c = 0; c < getColumnCount() && c < names.length; c++) {
      getColumnModel().getColumn(c).setHeaderValue(names[convertColumnIndexToModel(c)]);
    }
    if (getTableHeader() != null) {
      getTableHeader().repaint();
    }
  }

  public void setColumnHeaders(String[] names) {
    setColumnNames(names);
  }

  /** Tells the table that all of its model's cells may have changed. */
  public void fireDataChanged() {
    if (getModel() instanceof javax.swing.table.AbstractTableModel) {
      ((javax.swing.table.AbstractTableModel) getModel()).fireTableDataChanged();
    }
    repaint();
  }

  /** Pastes the clipboard's tab separated lines into the editable cells from the selected one. */
  public void paste() {
    String text;
    try {
      text = (String) getToolkit().getSystemClipboard().getData(java.awt.datatransfer.DataFlavor.stringFlavor);
    } catch (Exception e) {
      return;
    }
    int row0 = Math.max(0, getSelectedRow());
    int col0 = Math.max(0, getSelectedColumn());
    String[] lines = text.split("\r?\n");
    for (int i = 0; i < lines.length && row0 + i < getRowCount(); i++) {
      String[] cells = lines[i].split("\t", -1);
      for (int j = 0; j < cells.length && col0 + j < getColumnCount(); j++) {
        if (isCellEditable(row0 + i, col0 + j)) {
          setValueAt(cells[j], row0 + i, col0 + j);
        }
      }
    }
  }

  public void setSortable(boolean on) {
    sortable = on;
  }

  public void setSortingEnabled(boolean on) {
    setSortable(on);
  }

  /** A read-only table edits no cell and changes no row. */
  public void setReadOnly(boolean on) {
    readOnly = on;
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  /** The column whose values name the rows: a fill leaves it alone. */
  public void setKeyColumn(int col) {
    keyColumn = col;
  }

  public int getKeyColumn() {
    return keyColumn;
  }

  /** Whether a double click chooses a row for the ChooserListeners. */
  public void setChoosable(boolean on) {
    choosable = on;
  }

  public void setSelectOnDoubleClick(boolean on) {
    setChoosable(on);
  }

  /** JTable's auto resize mode. */
  public void setTableMode(int mode) {
    setAutoResizeMode(mode);
  }

  public void addChooserListener(ChooserListener listener) {
    if (!chooserListeners.contains(listener)) {
      chooserListeners.add(listener);
    }
  }

  public void removeChooserListener(ChooserListener listener) {
    chooserListeners.remove(listener);
  }

  public boolean isCellEditable(int row, int col) {
    return !readOnly && super.isCellEditable(row, col);
  }

  // selection and editing

  public void setSelectedRow(int row) {
    if (row >= 0 && row < getRowCount()) {
      setRowSelectionInterval(row, row);
      scrollRectToVisible(getCellRect(row, 0, true));
    }
  }

  /**
   * Sets every Boolean cell to the value, and selects all rows (or none).
   */
  public void setAllSelected(boolean selected) {
    TableModel model = getModel();
    for (int r = 0; r < model.getRowCount(); r++) {
      for (int c = 0; c < model.getColumnCount(); c++) {
        if (model.getValueAt(r, c) instanceof Boolean) {
          model.setValueAt(Boolean.valueOf(selected), r, c);
        }
      }
    }
    if (selected) {
      selectAll();
    } else {
      clearSelection();
    }
  }

  /** Ends the edit in progress, keeping its value when commit is true. */
  public void stopEditing(boolean commit) {
    if (isEditing()) {
      TableCellEditor editor = getCellEditor();
      if (!commit || !editor.stopCellEditing()) {
        editor.cancelCellEditing();
      }
    }
  }

  // rows

  private DefaultTableModel rowModel() {
    return getModel() instanceof DefaultTableModel ? (DefaultTableModel) getModel() : null;
  }

  /** Appends empty rows. */
  public void addRows(int count) {
    DefaultTableModel model = rowModel();
    for (int i = 0; model != null && i < count; i++) {
      model.addRow(new Vector());
    }
  }

  /** Removes rows from the end. */
  public void removeRows(int count) {
    DefaultTableModel model = rowModel();
    for (int i = 0; model != null && i < count && model.getRowCount() > 0; i++) {
      model.removeRow(model.getRowCount() - 1);
    }
  }

  public void insertRow(int row) {
    DefaultTableModel model = rowModel();
    if (model != null) {
      model.insertRow(Math.max(0, Math.min(row, model.getRowCount())), new Vector());
    }
  }

  public void deleteRows(int[] rows) {
    DefaultTableModel model = rowModel();
    for (int i = rows.length - 1; model != null && i >= 0; i--) {
      model.removeRow(convertRowIndexToModel(rows[i]));
    }
  }

  /** Moves the row one place up (by -1) or down (by 1). */
  public void moveRow(int row, int by) {
    DefaultTableModel model = rowModel();
    int to = row + by;
    if (model != null && row >= 0 && to >= 0 && to < model.getRowCount()) {
      model.moveRow(row, row, to);
      setSelectedRow(to);
    }
  }

  /** Copies the first selected row's editable cells into the other selected rows. */
  public void fillSelection() {
    int[] rows = getSelectedRows();
    if (rows.length < 2) {
      return;
    }
    for (int c = 0; c < getColumnCount(); c++) {
      if (convertColumnIndexToModel(c) == keyColumn) {
        continue;
      }
      Object value = getValueAt(rows[0], c);
      for (int i = 1; i < rows.length; i++) {
        if (isCellEditable(rows[i], c)) {
          setValueAt(value, rows[i], c);
        }
      }
    }
  }

  /** Sorts the rows by the column, as numbers where both cells read as numbers. */
  public void sortByColumn(final int col, final boolean ascending) {
    DefaultTableModel model = rowModel();
    if (model == null) {
      return;
    }
    stopEditing(true);
    Vector data = model.getDataVector();
    Collections.sort(data, new Comparator() {
      public int compare(Object a, Object b) {
        Object x = ((Vector) a).size() > col ? ((Vector) a).get(col) : null;
        Object y = ((Vector) b).size() > col ? ((Vector) b).get(col) : null;
        int result = compareCells(x, y);
        return ascending ? result : -result;
      }
    });
    model.fireTableDataChanged();
  }

  static int compareCells(Object x, Object y) {
    if (x == null || y == null) {
      return x == null ? (y == null ? 0 : -1) : 1;
    }
    try {
      return Double.compare(Double.parseDouble(x.toString().trim()),
          Double.parseDouble(y.toString().trim()));
    } catch (NumberFormatException e) {
      return x.toString().compareToIgnoreCase(y.toString());
    }
  }

  // copy

  /** The selected rows (all rows when none is selected) as tab separated lines, titles first. */
  public String getText() {
    int[] rows = getSelectedRows();
    if (rows.length == 0) {
      rows = new int[getRowCount()];
      for (int i = 0; i < rows.length; i++) {
        rows[i] = i;
      }
    }
    StringBuffer sb = new StringBuffer();
    for (int c = 0; c < getColumnCount(); c++) {
      sb.append(c > 0 ? "\t" : "").append(getColumnName(c));
    }
    sb.append('\n');
    for (int i = 0; i < rows.length; i++) {
      for (int c = 0; c < getColumnCount(); c++) {
        Object o = getValueAt(rows[i], c);
        sb.append(c > 0 ? "\t" : "").append(o == null ? "" : o.toString());
      }
      sb.append('\n');
    }
    return sb.toString();
  }

  public void copy(Clipboard output) {
    StringSelection selection = new StringSelection(getText());
    output.setContents(selection, selection);
  }

  public void copy() {
    copy(getToolkit().getSystemClipboard());
  }

  /** Tells the listeners of the chosen row. */
  protected void fireRowChosen(int row) {
    List values = new ArrayList();
    int modelRow = convertRowIndexToModel(row);
    for (int c = 0; c < getModel().getColumnCount(); c++) {
      values.add(getModel().getValueAt(modelRow, c));
    }
    List<ChooserListener> listeners = new ArrayList<ChooserListener>(chooserListeners);
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onRowSelected(values, modelRow);
    }
  }

  /** The popup menu for a press on the row. */
  protected JPopupMenu createPopupMenu(int row) {
    JPopupMenu menu = new JPopupMenu();
    PopupAction action = new PopupAction(this, row);
    // rows of a grid whose cells are all fixed stay as they are
    boolean rowsChange = !readOnly && rowModel() != null
        && (!(getModel() instanceof GridTableModel) || ((GridTableModel) getModel()).isEditable());
    addItem(menu, "Copy", action);
    if (rowsChange && insertEnabled) {
      addItem(menu, "Insert Row", action);
    }
    if (rowsChange && deleteEnabled && row >= 0) {
      addItem(menu, "Delete Rows", action);
    }
    if (rowsChange && moveEnabled && row >= 0) {
      addItem(menu, "Move Up", action);
      addItem(menu, "Move Down", action);
    }
    if (!readOnly && pasteEnabled) {
      addItem(menu, "Paste", action);
    }
    if (!readOnly && fillEnabled && getSelectedRowCount() > 1) {
      addItem(menu, "Fill", action);
    }
    if (columnChooserEnabled) {
      menu.addSeparator();
      for (int c = 0; c < getModel().getColumnCount(); c++) {
        if (c == keyColumn) {
          continue;
        }
        javax.swing.JCheckBoxMenuItem item = new javax.swing.JCheckBoxMenuItem(getModel().getColumnName(c),
            getColumnModel().getColumn(convertColumnIndexToView(c)).getWidth() > 0);
        item.setActionCommand("Column " + c);
        item.addActionListener(action);
        menu.add(item);
      }
    }
    return menu;
  }

  private static void addItem(JPopupMenu menu, String command, ActionListener action) {
    JMenuItem item = new JMenuItem(command);
    item.addActionListener(action);
    menu.add(item);
  }

  /** Shows the column at its preferred width, or hides it at no width. */
  void setColumnShown(int col, boolean shown) {
    javax.swing.table.TableColumn column = getColumnModel().getColumn(convertColumnIndexToView(col));
    if (shown) {
      column.setMaxWidth(Integer.MAX_VALUE);
      column.setMinWidth(15);
      column.setPreferredWidth(75);
    } else {
      column.setMinWidth(0);
      column.setMaxWidth(0);
      column.setPreferredWidth(0);
    }
  }

  /** Carries out the popup menu's commands. */
  static class PopupAction implements ActionListener {
    final ChooserTable table;
    final int row;

    PopupAction(ChooserTable table, int row) {
      this.table = table;
      this.row = row;
    }

    public void actionPerformed(ActionEvent e) {
      String cmd = e.getActionCommand();
      table.stopEditing(true);
      if ("Copy".equals(cmd)) {
        table.copy();
      } else if ("Paste".equals(cmd)) {
        table.paste();
      } else if ("Insert Row".equals(cmd)) {
        table.insertRow(row < 0 ? table.getRowCount() : row);
      } else if ("Delete Rows".equals(cmd)) {
        int[] rows = table.getSelectedRows();
        table.deleteRows(rows.length > 0 ? rows : new int[] {row});
      } else if ("Move Up".equals(cmd)) {
        table.moveRow(row, -1);
      } else if ("Move Down".equals(cmd)) {
        table.moveRow(row, 1);
      } else if ("Fill".equals(cmd)) {
        table.fillSelection();
      } else if (cmd.startsWith("Column ")) {
        table.setColumnShown(Integer.parseInt(cmd.substring(7)),
            ((javax.swing.JCheckBoxMenuItem) e.getSource()).isSelected());
      }
    }
  }

  /** Opens the popup menu and chooses rows on a double click. */
  static class TableMouseListener extends MouseAdapter {
    final ChooserTable table;

    TableMouseListener(ChooserTable table) {
      this.table = table;
    }

    public void mousePressed(MouseEvent e) {
      maybeShowPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
      maybeShowPopup(e);
    }

    public void mouseClicked(MouseEvent e) {
      int row = table.rowAtPoint(e.getPoint());
      if (table.choosable && e.getClickCount() == 2 && row >= 0) {
        table.fireRowChosen(row);
      }
    }

    private void maybeShowPopup(MouseEvent e) {
      if (e.isPopupTrigger() && table.popupMenuEnabled) {
        table.createPopupMenu(table.rowAtPoint(e.getPoint())).show(table, e.getX(), e.getY());
      }
    }
  }

  /** Sorts by the clicked column, turning the order on each click. */
  static class HeaderMouseListener extends MouseAdapter {
    final ChooserTable table;
    int lastColumn = -1;
    boolean ascending = true;

    HeaderMouseListener(ChooserTable table) {
      this.table = table;
    }

    public void mouseClicked(MouseEvent e) {
      if (!table.sortable || e.getClickCount() != 1) {
        return;
      }
      int col = table.convertColumnIndexToModel(table.columnAtPoint(e.getPoint()));
      if (col < 0) {
        return;
      }
      ascending = col == lastColumn ? !ascending : true;
      lastColumn = col;
      table.sortByColumn(col, ascending);
    }
  }
}
