/*
 * Manages a login server's users through an RmiLogin. The left side lists user types, with an All
 * Users entry first, and the users of the selected type; the right side shows the selected user on
 * tabbed pages. The user table is filled by filtering _entries, the last password list read by
 * refresh, so a group change refills the table and a user change fills or clears the pages. Add,
 * Delete and Save each call the login server and report refusals or exceptions in a message box;
 * Add and Delete then refresh from the server, while Save leaves the lists as they are.
 */
package hec.client;

import hec.csinterface.RmiLogin;
import hec.security.PasswordEncryptor;
import hec.security.PasswordEntry;
import hec.security.UserTypeEntry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * The users of a login server's password file: listed by user type (the group), each shown on
 * the user pages, where it is edited and saved; users are added, deleted and given a new
 * password here.
 */
public class UsersPanel extends JPanel
{
    /**
     * Pseudo-group placed first in the group list by refresh; selecting it, or having no
     * selection, lists every user.
     */
    static final String ALL_USERS = "All Users";

    private final RmiLogin _login;
    private final String _appType;
    private final DefaultListModel _groups = new DefaultListModel();
    private final JList _groupList = new JList(_groups);
    private final UsersPanelTable _userTable;
    private final AbstractUserPanel[] _pages;
    /**
     * The password entries from the last refresh; fillUsers filters these rather than asking the
     * server again.
     */
    private Vector _entries = new Vector();

    /**
     * @param appType the user type a new user gets where no group is selected
     */
    public UsersPanel(RmiLogin login, String appType)
    {
        super(new BorderLayout());
        _login = login;
        _appType = appType;
        _groupList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _groupList.addListSelectionListener(new UsersPanelSelectionUpdateListener(this));
        _userTable = new UsersPanelTable(this, this, new String[] {"User", "Full Name"});
        _userTable.setModel(new HeaderTableModel(this, new String[] {"User", "Full Name"}, new Object[0][0], null));
        _userTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _userTable.getSelectionModel().addListSelectionListener(new UsersPanelSelectionListener(this));
        // The pages each receive the same user to show, clear, make editable or save into; there
        // is one page here.
        _pages = new AbstractUserPanel[] {new UserInfoPanel(this)};
        JTabbedPane tabs = new JTabbedPane();
        for (int i = 0; i < _pages.length; i++)
            tabs.addTab(_pages[i].getTitle(), _pages[i]);
        JPanel lists = new JPanel(new GridLayout(2, 1));
        lists.add(new JScrollPane(_groupList));
        lists.add(new JScrollPane(_userTable));
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, lists, tabs), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        String[] names = {"Add...", "Delete", "Save"};
        for (int i = 0; i < names.length; i++)
        {
            JButton b = new JButton(names[i]);
            // The index follows the names array: 0 adds, 1 deletes, and any other index saves.
            b.addActionListener(new ButtonListener(this, i));
            buttons.add(b);
        }
        JButton close = new JButton("Close");
        close.addActionListener(new UsersPanelCloseListener(this));
        buttons.add(close);
        add(buttons, BorderLayout.SOUTH);
        // If the server can't report its authorization type, the pages fall back to the
        // application type.
        int authType = RmiLogin.APP_AUTH_TYPE;
        try
        {
            authType = login.getAuthorizationType();
        }
        catch (Exception e)
        {
            System.out.println("UsersPanel: " + e);
        }
        for (int i = 0; i < _pages.length; i++)
            _pages[i].setAuthType(authType);
        // Fills the lists once at construction, so the login server is contacted while the panel
        // is built.
        refresh();
    }

    /** reads the groups and users from the login server again */
    public void refresh()
    {
        try
        {
            // If either server call throws, the group list keeps its old contents; fillUsers below
            // still runs over the entries held, which are the new ones if only the type list
            // failed.
            _entries = _login.getPaswordFileList();
            Vector types = _login.getUserTypeFileList();
            _groups.clear();
            _groups.addElement(ALL_USERS);
            for (int i = 0; types != null && i < types.size(); i++)
            {
                Object t = types.get(i);
                // Entries that aren't UserTypeEntry objects are listed by their string form.
                _groups.addElement(t instanceof UserTypeEntry ? ((UserTypeEntry)t).getName() : String.valueOf(t));
            }
            // Selecting All Users on every refresh means the user table starts unfiltered.
            _groupList.setSelectedIndex(0);
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(this, "Can't read the users: " + e.getMessage(), "Users", JOptionPane.ERROR_MESSAGE);
        }
        fillUsers();
    }

    /** the users of the selected group */
    private void fillUsers()
    {
        Object group = _groupList.getSelectedValue();
        _userTable.deleteCells();
        for (int i = 0; _entries != null && i < _entries.size(); i++)
        {
            PasswordEntry pe = (PasswordEntry)_entries.get(i);
            // A user is listed when its user type equals the group's name; with "Admins" selected,
            // only entries whose getUserType() equals "Admins" are appended.
            if (group == null || ALL_USERS.equals(group) || group.equals(pe.getUserType()))
                _userTable.appendRow(new Object[] {pe});
        }
        // Refilling loses the table selection, so the pages are cleared and made read-only until a
        // user is picked.
        showEntry(null);
    }

    /** the user selected, or null */
    PasswordEntry getSelectedEntry()
    {
        int row = _userTable.getSelectedRow();
        // Column 0 holds the PasswordEntry object itself, as appended by fillUsers.
        return row < 0 ? null : (PasswordEntry)_userTable.getModel().getValueAt(row, 0);
    }

    private void showEntry(PasswordEntry pe)
    {
        for (int i = 0; i < _pages.length; i++)
        {
            if (pe == null)
                _pages[i].clear();
            else
                _pages[i].fillPanel(pe);
            _pages[i].setEditable(pe != null);
        }
    }

    static JTable getUserList(UsersPanel panel)
    {
        return panel._userTable;
    }

    static JList getGroupList(UsersPanel panel)
    {
        return panel._groupList;
    }

    /** a group picked lists its users; a user picked is shown on the pages */
    static void selectionChanged(UsersPanel panel, Object source)
    {
        // The source tells the two lists apart, so one method serves both selection listeners.
        if (source == panel._groupList)
            panel.fillUsers();
        else
            panel.showEntry(panel.getSelectedEntry());
    }

    /** gives the selected user a new password, typed twice */
    public void resetPasswd()
    {
        PasswordEntry pe = getSelectedEntry();
        if (pe == null)
            return;
        JPasswordField first = new JPasswordField(15);
        JPasswordField second = new JPasswordField(15);
        JPanel fields = new JPanel(new GridLayout(2, 1));
        fields.add(first);
        fields.add(second);
        if (JOptionPane.showConfirmDialog(this, fields, "New password for " + pe.getUserName(),
                JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
            return;
        String pw = new String(first.getPassword());
        // An empty password or a mismatch between the two fields is refused before anything is
        // sent.
        if (pw.length() == 0 || !pw.equals(new String(second.getPassword())))
        {
            JOptionPane.showMessageDialog(this, "The passwords are empty or differ.", "Password", JOptionPane.WARNING_MESSAGE);
            return;
        }
        try
        {
            // The password is encrypted with the user name before it is sent; a false reply from
            // the server is shown as a refusal.
            if (!_login.changePassword(pe.getUserName(), PasswordEncryptor.getEncryptedPassword(pe.getUserName(), pw)))
                JOptionPane.showMessageDialog(this, "The login server refused the password.", "Password", JOptionPane.ERROR_MESSAGE);
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(this, e.getMessage(), "Password", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** adds a user picked or named, of the selected group, and asks for its password */
    void addUser()
    {
        Vector logins = new Vector();
        try
        {
            // If the logins can't be read, the list stays empty and the dialog is still shown.
            logins = _login.getAvailableOSLogins();
        }
        catch (Exception e)
        {
            System.out.println("UsersPanel: " + e);
        }
        AddUserJDialog dialog = new AddUserJDialog(SwingUtilities.getWindowAncestor(this), logins);
        dialog.setVisible(true);
        // The dialog's result is read after setVisible returns; a cancel adds nothing.
        if (dialog.isCanceled())
            return;
        Object group = _groupList.getSelectedValue();
        // The new user's type is the selected group's name, or _appType under All Users or no
        // selection; with "Admins" selected the entry gets type "Admins".
        String type = group == null || ALL_USERS.equals(group) ? _appType : group.toString();
        PasswordEntry pe = new PasswordEntry(dialog.getUserName(), dialog.getUserName(), null, type);
        try
        {
            // DUPLICATE_USER gets its own message; any other code but SUCCESS is shown as a
            // number, and nothing is refreshed.
            int result = _login.addPasswordEntry(pe, _appType);
            if (result != RmiLogin.SUCCESS)
            {
                JOptionPane.showMessageDialog(this, result == RmiLogin.DUPLICATE_USER ? pe.getUserName() + " is a user already."
                        : "The login server refused the user (" + result + ").", "Add User", JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(this, e.getMessage(), "Add User", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // refresh reselects All Users, so the new user is in the table; the loop then selects any
        // row whose entry equals it, and resetPasswd asks for its password, returning without
        // asking if no row was selected.
        refresh();
        for (int i = 0; i < _userTable.getRowCount(); i++)
        {
            if (pe.equals(_userTable.getModel().getValueAt(i, 0)))
                _userTable.setRowSelectionInterval(i, i);
        }
        resetPasswd();
    }

    void deleteUser()
    {
        PasswordEntry pe = getSelectedEntry();
        // Nothing happens without a selected user and a Yes answer.
        if (pe == null || JOptionPane.showConfirmDialog(this, "Delete the user " + pe.getUserName() + "?", "Delete User",
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        try
        {
            int result = _login.deletePasswordEntry(pe);
            if (result != RmiLogin.SUCCESS)
                JOptionPane.showMessageDialog(this, "The login server refused to delete the user (" + result + ").",
                        "Delete User", JOptionPane.WARNING_MESSAGE);
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(this, e.getMessage(), "Delete User", JOptionPane.ERROR_MESSAGE);
        }
        // The lists are reread from the server whatever the outcome, refusal and exception
        // included.
        refresh();
    }

    /** the pages' changes to the selected user go to the login server */
    void saveUser()
    {
        PasswordEntry pe = getSelectedEntry();
        if (pe == null)
            return;
        for (int i = 0; i < _pages.length; i++)
            _pages[i].savePanel(pe);
        try
        {
            // The lists are not refreshed after saving, so the table keeps the edited entry
            // object.
            int result = _login.updatePasswordEntry(pe);
            if (result != RmiLogin.SUCCESS)
                JOptionPane.showMessageDialog(this, "The login server refused the change (" + result + ").", "Save User",
                        JOptionPane.WARNING_MESSAGE);
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(this, e.getMessage(), "Save User", JOptionPane.ERROR_MESSAGE);
        }
    }

    private static class ButtonListener implements ActionListener
    {
        private final UsersPanel _panel;
        private final int _index;

        ButtonListener(UsersPanel panel, int index)
        {
            _panel = panel;
            _index = index;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            if (_index == 0)
                _panel.addUser();
            else if (_index == 1)
                _panel.deleteUser();
            else
                _panel.saveUser();
        }
    }
}
