/*
 * A dialog that lets the user pick one object from a table of names and descriptions, with a name
 * field kept in step with the selection. _objects runs parallel to the table rows, so the selected
 * row indexes the chosen object. The _settingText flag stops the selection handler and the text
 * handler from setting each other off. The OK button is enabled only after a row has been
 * selected. ButtonListener records whether OK was pressed with an object chosen, then hides the
 * dialog for the caller to read ok() and getSelectedObject().
 */
package hec.client;

import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import rma.swing.RmaJDialog;

/**
 * Lets the user pick one object of a list, shown by name and description; typing a name selects
 * the first object whose name starts with it. The mode names the OK button (0 OK, 1 Open,
 * 2 Delete, 3 Save, 4 Select).
 */
public class ObjectChooser extends RmaJDialog
{
    /**
     * The index is the mode value, so setMode(2) labels the button "Delete".
     */
    private static final String[] MODE_LABELS = {"OK", "Open", "Delete", "Save", "Select"};

    JTable _idTable;
    TextField textFieldSelectManager = new TextField(30);
    private final DefaultTableModel _model = new DefaultTableModel(new Object[] {"Name", "Description"}, 0)
    {
        @Override
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
    };
    private final JButton _okButton = new JButton("OK");
    /**
     * Parallel to the model rows, one row per element in the same order.
     */
    private Vector _objects = new Vector();
    /**
     * Set only by ButtonListener.
     */
    private boolean _ok;
    /**
     * True while the chooser changes the selection or the text itself, so the handler that change
     * wakes returns without acting.
     */
    private boolean _settingText;

    public ObjectChooser(Frame parent, boolean modal)
    {
        super(parent, "Select", modal);
        _idTable = new JTable(_model);
        _idTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _idTable.getSelectionModel().addListSelectionListener(new ObjectChooserSelectionListener(this));
        textFieldSelectManager.addTextListener(new ObjectChooserTextListener(this));

        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Name:"));
        top.add(textFieldSelectManager);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(_idTable), BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton cancel = new JButton("Cancel");
        buttons.add(_okButton);
        buttons.add(cancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        _okButton.addActionListener(new ButtonListener(this, true));
        cancel.addActionListener(new ButtonListener(this, false));
        // Disabled until a row is selected, so OK cannot be pressed on an empty choice.
        _okButton.setEnabled(false);
        setSize(420, 320);
        setLocationRelativeTo(parent);
    }

    /** the objects offered; NamedTypes show their name and description */
    public void setObjectList(Vector objects)
    {
        // A null list is treated as empty. The vector is kept, not copied.
        _objects = objects == null ? new Vector() : objects;
        _model.setRowCount(0);
        for (int i = 0; i < _objects.size(); i++)
        {
            Object obj = _objects.get(i);
            // Any object that is not a NamedType shows as String.valueOf with an empty
            // description, so a null element shows as "null".
            if (obj instanceof NamedType)
                _model.addRow(new Object[] {((NamedType)obj).getName(), ((NamedType)obj).getDescription()});
            else
                _model.addRow(new Object[] {String.valueOf(obj), ""});
        }
        // A new list turns OK off again until a row is chosen.
        _okButton.setEnabled(false);
    }

    public void setMode(int mode)
    {
        // Modes outside 0 to 4, such as -1 or 7, fall back to "OK".
        _okButton.setText(mode >= 0 && mode < MODE_LABELS.length ? MODE_LABELS[mode] : MODE_LABELS[0]);
    }

    /** true when the user closed the chooser with its OK button and an object selected */
    public boolean ok()
    {
        return _ok;
    }

    public Object getSelectedObject()
    {
        // Returns null when no row is selected or the row has no matching element.
        int row = _idTable.getSelectedRow();
        if (row < 0 || row >= _objects.size())
            return null;
        return _objects.get(row);
    }

    /** the selected row's name goes into the name field */
    void refreshSelection()
    {
        int row = _idTable.getSelectedRow();
        // This runs even while the flag is set, so a selection made by typing still updates the
        // button.
        _okButton.setEnabled(row >= 0);
        // A selection made by typing leaves the field alone, so the user's partial text is not
        // replaced by the full name.
        if (row >= 0 && !_settingText)
        {
            _settingText = true;
            textFieldSelectManager.setText(String.valueOf(_model.getValueAt(row, 0)));
            _settingText = false;
        }
    }

    /** selects the first object whose name starts with the typed text */
    void handleTextChanged(TextEvent e)
    {
        if (_settingText)
            return;
        String text = textFieldSelectManager.getText().trim().toLowerCase();
        // Empty or all-space text clears the selection and stops.
        if (text.length() == 0)
        {
            _idTable.clearSelection();
            return;
        }
        for (int i = 0; i < _model.getRowCount(); i++)
        {
            if (String.valueOf(_model.getValueAt(i, 0)).toLowerCase().startsWith(text))
            {
                // The flag keeps refreshSelection from replacing the typed text with the matched
                // name.
                _settingText = true;
                _idTable.setRowSelectionInterval(i, i);
                // Scrolls the matched row into view in the scroll pane.
                _idTable.scrollRectToVisible(_idTable.getCellRect(i, 0, true));
                _settingText = false;
                _okButton.setEnabled(true);
                return;
            }
        }
        // No name starts with the text, so nothing stays selected.
        _idTable.clearSelection();
    }

    /** OK keeps the selection, Cancel drops it; both close the chooser */
    private static class ButtonListener implements ActionListener
    {
        private final ObjectChooser _chooser;
        private final boolean _okButton;

        ButtonListener(ObjectChooser chooser, boolean okButton)
        {
            _chooser = chooser;
            _okButton = okButton;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Cancel always gives false. OK gives true only when a row with a matching object is
            // selected.
            _chooser._ok = _okButton && _chooser.getSelectedObject() != null;
            // Hiding a modal chooser returns control to the caller waiting in setVisible(true).
            _chooser.setVisible(false);
        }
    }
}
