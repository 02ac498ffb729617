/*
 * Two one-column JTables over DefaultTableModels hold the items. Each sits behind a
 * TableRowSorter, so filter text narrows what is shown while the models keep every row. Button
 * clicks reach handleAction, and the OK/Cancel panel reaches handleButtonCmd, through listener
 * classes that receive the dialog; the selection and filter-field listeners are registered the
 * same way. Moves and reordering work on model rows, translated from the view rows the user
 * picked, and Up/Down enabling is recomputed after each change. Every show resets the result to
 * canceled, so read isCanceled and getSelectedObjectsVector after the dialog hides.
 */
package hec.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Moves items between an "available" and a "selected" table, each with a filter field that
 * shows only the rows containing its text; the available rows stay sorted without case, the
 * selected rows keep the order given and can be moved up and down. OK keeps the selection,
 * Cancel or closing the window drops it.
 */
public class MoverDialog2 extends RmaJDialog
{
    /**
     * The column name is the table header; each row's single cell holds the item itself.
     */
    final JTable _availableTable = new JTable(new DefaultTableModel(new Object[] {"Available"}, 0));
    final JTable _selectedTable = new JTable(new DefaultTableModel(new Object[] {"Selected"}, 0));
    final JTextField _filterAvailableTxt = new JTextField();
    final JTextField _filterSelectedTxt = new JTextField();
    private final JButton _addButton = new JButton("Add >>");
    private final JButton _removeButton = new JButton("<< Remove");
    private final JButton _upButton = new JButton("Up");
    private final JButton _downButton = new JButton("Down");
    /**
     * Stays true unless OK hid the dialog.
     */
    private boolean _canceled = true;

    public MoverDialog2(Frame parent, boolean modal, String title)
    {
        super(parent, modal);
        setTitle(title);
        buildControls();
    }

    public MoverDialog2(JDialog parent, boolean modal, String title)
    {
        super(parent, modal);
        setTitle(title);
        buildControls();
    }

    private void buildControls()
    {
        // filterTable needs these sorters, because it casts getRowSorter to TableRowSorter and
        // sets the filter on it.
        _availableTable.setRowSorter(new TableRowSorter(_availableTable.getModel()));
        _selectedTable.setRowSorter(new TableRowSorter(_selectedTable.getModel()));
        // Removing the Object editor leaves these cells without an editor, so they cannot be
        // edited in place.
        _availableTable.setDefaultEditor(Object.class, null);
        _selectedTable.setDefaultEditor(Object.class, null);
        _availableTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        _selectedTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        JPanel tables = new JPanel(new GridLayout(1, 3, 5, 5));
        tables.add(tablePanel(_availableTable, _filterAvailableTxt));
        JPanel middle = new JPanel();
        middle.setLayout(new BoxLayout(middle, BoxLayout.Y_AXIS));
        middle.add(_addButton);
        middle.add(_removeButton);
        middle.add(_upButton);
        middle.add(_downButton);
        tables.add(middle);
        tables.add(tablePanel(_selectedTable, _filterSelectedTxt));
        getContentPane().add(tables, BorderLayout.CENTER);

        ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        cmd.addCmdPanelListener(new MoverDialog2ButtonListener(this));
        getContentPane().add(cmd, BorderLayout.SOUTH);

        MoverDialog2ActionListener action = new MoverDialog2ActionListener(this);
        _addButton.addActionListener(action);
        _removeButton.addActionListener(action);
        _upButton.addActionListener(action);
        _downButton.addActionListener(action);
        _availableTable.getSelectionModel().addListSelectionListener(new AvailableTableSelectionListener(this));
        _selectedTable.getSelectionModel().addListSelectionListener(new SelectedTableSelectionListener(this));
        _filterAvailableTxt.getDocument().addDocumentListener(new AvailableFilterDocumentListener(this));
        _filterSelectedTxt.getDocument().addDocumentListener(new SelectedFilterDocumentListener(this));
        addWindowListener(new MoverDialog2WindowListener(this));
        // Add and Remove start disabled; getAddButton and getRemoveButton give other classes in
        // the package access to these private buttons.
        _addButton.setEnabled(false);
        _removeButton.setEnabled(false);
        // The selected table is empty here, so Up and Down both come out disabled.
        updateMoverButtons();
        pack();
    }

    private static JPanel tablePanel(JTable table, JTextField filter)
    {
        JPanel p = new JPanel(new BorderLayout());
        JPanel f = new JPanel(new BorderLayout());
        f.add(new JLabel("Filter: "), BorderLayout.WEST);
        f.add(filter, BorderLayout.CENTER);
        p.add(f, BorderLayout.NORTH);
        p.add(new JScrollPane(table), BorderLayout.CENTER);
        return p;
    }

    static JButton getAddButton(MoverDialog2 dialog)
    {
        return dialog._addButton;
    }

    static JButton getRemoveButton(MoverDialog2 dialog)
    {
        return dialog._removeButton;
    }

    static void handleAction(MoverDialog2 dialog, ActionEvent e)
    {
        Object src = e.getSource();
        if (src == dialog._addButton)
        {
            // Rows are appended to the other table in model order, and the available table is
            // sorted after either move.
            dialog.move(dialog._availableTable, dialog._selectedTable);
            dialog.sortAvailable();
        }
        else if (src == dialog._removeButton)
        {
            dialog.move(dialog._selectedTable, dialog._availableTable);
            // Returned rows land at the end of the available table, and sortAvailable puts them
            // back in order.
            dialog.sortAvailable();
        }
        else if (src == dialog._upButton)
        {
            dialog.shift(-1);
        }
        else if (src == dialog._downButton)
        {
            dialog.shift(1);
        }
    }

    static void handleButtonCmd(MoverDialog2 dialog, ActionEvent e)
    {
        // Any command other than OK counts as cancel. The flag is set before the dialog hides, so
        // a modal caller sees it.
        dialog._canceled = e.getID() != ButtonCmdPanel.OK_BUTTON;
        dialog.closeDialog();
    }

    /** Shows only the rows of the table that contain the text, without case; all when it is empty. */
    void filterTable(JTable table, String text)
    {
        TableRowSorter sorter = (TableRowSorter)table.getRowSorter();
        if (text == null || text.length() == 0)
            sorter.setRowFilter(null);
        else
            sorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
    }

    /** Moves the chosen rows from one table to the end of the other. */
    private void move(JTable from, JTable to)
    {
        // These are view indices, which differ from model indices when the filter hides rows or
        // the sorter reorders them.
        int[] rows = from.getSelectedRows();
        DefaultTableModel fromModel = (DefaultTableModel)from.getModel();
        DefaultTableModel toModel = (DefaultTableModel)to.getModel();
        int[] modelRows = new int[rows.length];
        for (int i = 0; i < rows.length; i++)
            modelRows[i] = from.convertRowIndexToModel(rows[i]);
        // Sorting the model indices keeps the moved items in model order and lets the removal loop
        // run from highest to lowest.
        java.util.Arrays.sort(modelRows);
        for (int i = 0; i < modelRows.length; i++)
            toModel.addRow(new Object[] {fromModel.getValueAt(modelRows[i], 0)});
        // Removing from the end first keeps the lower indices valid; removing row 2 before row 5
        // would turn row 5 into row 4.
        for (int i = modelRows.length - 1; i >= 0; i--)
            fromModel.removeRow(modelRows[i]);
        // Up and Down are refreshed after every move.
        updateMoverButtons();
    }

    private void sortAvailable()
    {
        DefaultTableModel m = (DefaultTableModel)_availableTable.getModel();
        Vector rows = new Vector();
        for (int i = 0; i < m.getRowCount(); i++)
            rows.add(m.getValueAt(i, 0));
        // The order comes from MoverDialog2Comparator; the model is then emptied and refilled in
        // that order.
        Collections.sort(rows, new MoverDialog2Comparator(this));
        m.setRowCount(0);
        for (int i = 0; i < rows.size(); i++)
            m.addRow(new Object[] {rows.get(i)});
    }

    /** Moves the chosen selected row up (by -1) or down (by 1). */
    private void shift(int by)
    {
        // This is a view index, which must be turned into a model index before the row is moved.
        int row = _selectedTable.getSelectedRow();
        if (row < 0)
            return;
        int model = _selectedTable.convertRowIndexToModel(row);
        DefaultTableModel m = (DefaultTableModel)_selectedTable.getModel();
        int to = model + by;
        // Nothing happens at either end of the model: Up on model row 0 gives -1.
        if (to < 0 || to >= m.getRowCount())
            return;
        // The step is one place in model order. With a filter on, the neighbour it passes may be
        // hidden, so the row may look unmoved.
        m.moveRow(model, model, to);
        int view = _selectedTable.convertRowIndexToView(to);
        // If the filter hides the moved row, its view index is -1 and no selection is set.
        if (view >= 0)
            _selectedTable.getSelectionModel().setSelectionInterval(view, view);
        updateMoverButtons();
    }

    /** Up and down follow the selected row's place in the selected table. */
    void updateMoverButtons()
    {
        // Uses the view row and the view row count, so with a filter on they follow the visible
        // rows. Example: with 3 visible rows and row 2 selected, Up is enabled and Down is
        // disabled.
        int row = _selectedTable.getSelectedRow();
        int count = _selectedTable.getRowCount();
        _upButton.setEnabled(row > 0);
        _downButton.setEnabled(row >= 0 && row < count - 1);
    }

    public void setData(List available, List selected)
    {
        DefaultTableModel a = (DefaultTableModel)_availableTable.getModel();
        DefaultTableModel s = (DefaultTableModel)_selectedTable.getModel();
        a.setRowCount(0);
        s.setRowCount(0);
        // Null lists count as empty; available items that are also in selected (equals, through
        // contains) are skipped.
        for (int i = 0; available != null && i < available.size(); i++)
            if (selected == null || !selected.contains(available.get(i)))
                a.addRow(new Object[] {available.get(i)});
        for (int i = 0; selected != null && i < selected.size(); i++)
            s.addRow(new Object[] {selected.get(i)});
        // Only the available table is sorted; the selected table keeps the caller's order.
        sortAvailable();
        updateMoverButtons();
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    public Vector getSelectedObjectsVector()
    {
        // Reads the model, so rows hidden by the filter are still returned, in model order.
        DefaultTableModel m = (DefaultTableModel)_selectedTable.getModel();
        Vector v = new Vector();
        for (int i = 0; i < m.getRowCount(); i++)
            v.add(m.getValueAt(i, 0));
        return v;
    }

    void closeDialog()
    {
        // Closing only hides the dialog; the result is already in _canceled.
        setVisible(false);
    }

    @Override
    public void setVisible(boolean visible)
    {
        // Resetting the flag on each show stops an earlier OK from carrying over to a later
        // Cancel.
        if (visible)
            _canceled = true;
        super.setVisible(visible);
    }
}
