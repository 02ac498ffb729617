/*
 * Lists an application server's watershed locations in a three-column table of name, directory and
 * active flag, and sends the edited list back. fillForm reads the list over RMI and remembers the
 * server. savePanel rebuilds WatershedLocation objects from the rows through getLocations and
 * sends them. Add opens the modal AddLocationDialog, which shares the panel's _canceled flag to
 * report whether it was accepted. Remove rebuilds the table without the selected rows.
 */
package hec.client;

import hec.csinterface.RmiApp;
import hec.model.WatershedLocation;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * The watershed locations of an application server: name, directory and whether users are
 * offered it; locations are added through a small dialog and removed by selection.
 */
public class OptionsDirectoryPanel extends JPanel
{
    private static final String[] COLUMNS = {"Name", "Directory", "Active"};

    /**
     * Written by AddLocationDialog: set true when the dialog is built and false only when its form
     * is accepted. addLocation reads it after the modal dialog returns.
     */
    boolean _canceled;
    private RmiApp _rmiApp;
    private final RmaJTable _table;

    public OptionsDirectoryPanel()
    {
        super(new BorderLayout());
        _table = new RmaJTable(this, COLUMNS);
        add(_table.getScrollPane(), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton addButton = new JButton("Add...");
        JButton removeButton = new JButton("Remove");
        buttons.add(addButton);
        buttons.add(removeButton);
        add(buttons, BorderLayout.SOUTH);
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addLocation();
            }
        });
        removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                removeSelected();
            }
        });
    }

    /** shows the server's locations */
    public void fillForm(RmiApp rmiApp)
    {
        _rmiApp = rmiApp;
        // The table is cleared even when rmiApp is null, so a null server leaves an empty table
        // and savePanel returns false.
        _table.deleteCells();
        if (rmiApp == null)
            return;
        try
        {
            Vector locations = rmiApp.getWatershedLocations(false);
            for (int i = 0; locations != null && i < locations.size(); i++)
                appendLocation((WatershedLocation)locations.get(i));
        }
        catch (RemoteException e)
        {
            System.out.println("OptionsDirectoryPanel: can't read the watershed locations " + e);
            // Dropping the server makes savePanel return false instead of sending the table, which
            // was never filled from it.
            _rmiApp = null;
        }
    }

    private void appendLocation(WatershedLocation loc)
    {
        Vector row = new Vector(3);
        row.add(loc.getName());
        row.add(loc.getDirectory());
        row.add(Boolean.valueOf(loc.isActive()));
        _table.appendRow(row);
    }

    /** the locations as the table shows them */
    public Vector getLocations()
    {
        Vector locations = new Vector();
        for (int i = 0; i < _table.getRowCount(); i++)
        {
            Object dir = _table.getCell(i, 1);
            // Rows with a blank directory are skipped, and a null name becomes an empty string.
            if (dir == null || dir.toString().trim().length() == 0)
                continue;
            Object name = _table.getCell(i, 0);
            WatershedLocation loc = new WatershedLocation(name == null ? "" : name.toString(), dir.toString().trim());
            Object active = _table.getCell(i, 2);
            // Only a Boolean false marks a location inactive; a null or any other value counts as
            // active.
            loc.setActive(!(active instanceof Boolean) || ((Boolean)active).booleanValue());
            locations.add(loc);
        }
        return locations;
    }

    /** sends the locations to the server; false if it refused them or can't be reached */
    public boolean savePanel()
    {
        if (_rmiApp == null)
            return false;
        try
        {
            return _rmiApp.setWatershedLocations(getLocations());
        }
        catch (RemoteException e)
        {
            System.out.println("OptionsDirectoryPanel: can't save the watershed locations " + e);
            return false;
        }
    }

    private void removeSelected()
    {
        int[] rows = _table.getSelectedRows();
        Vector keep = new Vector();
        Vector all = getLocations();
        // k indexes all, which has no entry for blank-directory rows, so k advances only on rows
        // getLocations kept. Example: rows A, blank, B with row 2 selected. Row 0 keeps all[0],
        // row 1 is skipped and row 2 is dropped, leaving A alone.
        int k = 0;
        for (int i = 0; i < _table.getRowCount(); i++)
        {
            Object dir = _table.getCell(i, 1);
            if (dir == null || dir.toString().trim().length() == 0)
                continue;
            boolean selected = false;
            for (int j = 0; j < rows.length; j++)
                selected |= rows[j] == i;
            if (!selected)
                keep.add(all.get(k));
            k++;
        }
        // Rebuilding from keep also drops every blank-directory row from the table.
        _table.deleteCells();
        for (int i = 0; i < keep.size(); i++)
            appendLocation((WatershedLocation)keep.get(i));
    }

    private void addLocation()
    {
        Window w = SwingUtilities.getWindowAncestor(this);
        // The dialog is owned by the enclosing Dialog when there is one; otherwise it has no
        // owner.
        AddLocationDialog dialog = new AddLocationDialog(w instanceof Dialog ? (Dialog)w : null);
        dialog.setVisible(true);
        // _canceled was set by the dialog during the modal setVisible call above.
        if (!_canceled)
        {
            // Name and directory are trimmed here, while getLocations later trims only the
            // directory.
            WatershedLocation loc = new WatershedLocation(dialog._name.getText().trim(), dialog._directory.getText().trim());
            loc.setActive(dialog._active.isSelected());
            appendLocation(loc);
        }
    }

    /**
     * Asks for one location's name and directory.
     */
    public class AddLocationDialog extends RmaJDialog
    {
        final OptionsDirectoryPanel outer = OptionsDirectoryPanel.this;
        final JTextField _name = new JTextField(20);
        final JTextField _directory = new JTextField(30);
        final JCheckBox _active = new JCheckBox("Active", true);

        AddLocationDialog(Dialog parent)
        {
            super(parent, "Add Watershed Location", true);
            // Reset on every new dialog, so a previous accept can't carry over; only an accepted
            // form clears it.
            _canceled = true;
            JPanel form = new JPanel(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.insets = new Insets(5, 5, 0, 5);
            c.anchor = GridBagConstraints.WEST;
            c.gridx = 0;
            c.gridy = 0;
            form.add(new JLabel("Name:"), c);
            c.gridx = 1;
            form.add(_name, c);
            c.gridx = 0;
            c.gridy = 1;
            form.add(new JLabel("Directory:"), c);
            c.gridx = 1;
            form.add(_directory, c);
            c.gridy = 2;
            form.add(_active, c);
            getContentPane().add(form, BorderLayout.CENTER);
            ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
            cmd.addCmdPanelListener(new AddLocationButtonListener(this, OptionsDirectoryPanel.this));
            getContentPane().add(cmd, BorderLayout.SOUTH);
            _directory.addActionListener(new AddLocationActionListener(this, OptionsDirectoryPanel.this));
            addWindowListener(new AddLocationWindowListener(this, OptionsDirectoryPanel.this));
            pack();
            setLocationRelativeTo(parent);
        }

        /** Enter in the directory field accepts the form when it is valid */
        void locationActionPerformed()
        {
            // Invalid input keeps the dialog open with _canceled still true.
            if (validForm())
            {
                _canceled = false;
                setVisible(false);
            }
        }

        /** a directory is required; a missing name takes the directory's */
        boolean validForm()
        {
            String dir = _directory.getText().trim();
            if (dir.length() == 0)
            {
                JOptionPane.showMessageDialog(this, "Enter the watershed location's directory.",
                        "Watershed Location", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // Example: a blank name with directory /data/basins/ohio becomes ohio, the last part
            // of the path.
            if (_name.getText().trim().length() == 0)
                _name.setText(new File(dir).getName());
            return true;
        }
    }
}
