/*
 * Shows a modal dialog listing the given logins, with a name field and OK and Cancel buttons.
 * Helper listener objects get the dialog and reach its list, field and cancel flag through the
 * static accessors. After the dialog closes, callers read isCanceled and getUserName, which
 * returns the field's text trimmed.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Asks for the login name of a new user: typed, or picked from the logins the server's system
 * knows.
 */
public class AddUserJDialog extends RmaJDialog
{
    private final DefaultListModel _logins = new DefaultListModel();
    private final JList _userList;
    private final JTextField _userNameField = new JTextField(20);
    /**
     * Starts true, so the dialog counts as canceled unless setCanceled later clears it.
     */
    private boolean _canceled = true;

    public AddUserJDialog(Window owner, Vector logins)
    {
        super(owner, "Add User", true);
        // A null vector gives an empty list. Each element is stored as its String.valueOf text, so
        // a null element shows as "null".
        for (int i = 0; logins != null && i < logins.size(); i++)
            _logins.addElement(String.valueOf(logins.get(i)));
        _userList = new UserList(this, _logins);
        _userList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _userList.addListSelectionListener(new AddUserListSelectionListener(this));
        getContentPane().add(new JScrollPane(_userList), BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        JPanel name = new JPanel(new FlowLayout(FlowLayout.LEFT));
        name.add(new JLabel("User name:"));
        name.add(_userNameField);
        south.add(name, BorderLayout.NORTH);
        ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        buttons.addCmdPanelListener(new AddUserButtonListener(this));
        south.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(south, BorderLayout.SOUTH);
        addWindowListener(new AddUserWindowCloseListener(this));
        pack();
        setLocationRelativeTo(owner);
    }

    static JList getUserList(AddUserJDialog dialog)
    {
        return dialog._userList;
    }

    static JTextField getUserNameField(AddUserJDialog dialog)
    {
        return dialog._userNameField;
    }

    static void setCanceled(AddUserJDialog dialog, boolean canceled)
    {
        dialog._canceled = canceled;
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    public String getUserName()
    {
        return _userNameField.getText().trim();
    }

    /** a name without blanks or colons is needed */
    boolean validForm()
    {
        String name = getUserName();
        // Works on the trimmed name. "ann" and " ann " pass, the second as "ann". "ann lee",
        // "ann:x" and an empty name fail; they show the warning and return false.
        if (name.length() > 0 && name.indexOf(' ') < 0 && name.indexOf(':') < 0)
            return true;
        JOptionPane.showMessageDialog(this, "Enter a user name without blanks or colons.", "Add User",
                JOptionPane.WARNING_MESSAGE);
        return false;
    }

    /** closing the window adds no one */
    void windowClosing()
    {
        // Sets the flag back to true even if it was cleared before, so closing the window never
        // adds the typed name.
        _canceled = true;
    }
}
