/*
 * A panel that shows identifiers in a read-only two-column table beneath a name field, and keeps
 * the table selection and the field in step in both directions. Choosing a row writes that row's
 * name into the field. Typing into the field selects the first row whose name starts with the
 * text, ignoring case, or clears the selection when nothing matches. The _settingText flag stops
 * each of the two updates from setting off the other. Row i of the table always stands for element
 * i of _ids.
 */
package hec.client;

import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * The managers (by their files' Identifiers) of a class of the workspace, by name and
 * description; typing a name selects the first manager whose name starts with it.
 */
public class ManagerChooserPanel extends JPanel
{
    JTable _idTable;
    final TextField textFieldSelectManager = new TextField(30);
    private final DefaultTableModel _model = new DefaultTableModel(new Object[] {"Name", "Description"}, 0)
    {
        @Override
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
    };
    /**
     * Parallel to the model rows: setIdentifiers adds one row per element, in the same order, so a
     * table row index is also an index into this vector.
     */
    private Vector _ids = new Vector();
    /**
     * True while this panel changes the selection or the text itself, so the handler woken by that
     * change returns without acting.
     */
    private boolean _settingText;

    public ManagerChooserPanel()
    {
        super(new BorderLayout());
        _idTable = new JTable(_model);
        _idTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _idTable.getSelectionModel().addListSelectionListener(new ManagerChooserSelectionListener2(this));
        textFieldSelectManager.addTextListener(new ManagerChooserTextListener2(this));
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Name:"));
        top.add(textFieldSelectManager);
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(_idTable), BorderLayout.CENTER);
    }

    /** the managers of the class in the open workspace */
    public void setManagerClass(String className)
    {
        ClientWorkspace ws = ClientApp.Workspace();
        // With no workspace open, an empty list is set and the table ends up with no rows.
        setIdentifiers(ws == null ? new Vector() : ws.getManagerIDList(className));
    }

    public void setIdentifiers(Vector ids)
    {
        // A null list is treated as empty. The vector is kept, not copied, so its order decides
        // the row order.
        _ids = ids == null ? new Vector() : ids;
        // Old rows are dropped first, so calling this again replaces the list instead of adding to
        // it.
        _model.setRowCount(0);
        for (int i = 0; i < _ids.size(); i++)
        {
            // Every element must be an Identifier, or this cast fails.
            Identifier id = (Identifier)_ids.get(i);
            _model.addRow(new Object[] {id.getName(), id.getDescription()});
        }
    }

    /** the manager selected, or null */
    public Identifier getSelectedIdentifier()
    {
        int row = _idTable.getSelectedRow();
        // The bounds check returns null if the selected row has no matching element in _ids.
        return row < 0 || row >= _ids.size() ? null : (Identifier)_ids.get(row);
    }

    /** the selected manager's name goes into the name field */
    void idSelectionChanged()
    {
        Identifier id = getSelectedIdentifier();
        // When typing caused the selection, the flag is set and the field is left alone. Otherwise
        // typing "ri" would select "River" and at once replace the typed "ri" with "River".
        if (id != null && !_settingText)
        {
            _settingText = true;
            textFieldSelectManager.setText(id.getName());
            _settingText = false;
        }
    }

    void selectManagerTextChanged(TextEvent e)
    {
        if (_settingText)
            return;
        // For example, " Ri " becomes "ri", which matches both "River" and "rim". The first of
        // them in table order wins.
        String text = textFieldSelectManager.getText().trim().toLowerCase();
        // The length test ends the loop before it starts when the text is empty, so empty text
        // falls through to clearSelection.
        for (int i = 0; text.length() > 0 && i < _model.getRowCount(); i++)
        {
            if (String.valueOf(_model.getValueAt(i, 0)).toLowerCase().startsWith(text))
            {
                _settingText = true;
                _idTable.setRowSelectionInterval(i, i);
                _settingText = false;
                return;
            }
        }
        // Reached for empty text or when no name matches. The field keeps whatever the user typed.
        _idTable.clearSelection();
    }
}
