/*
 * Shows the state of one remote workspace in a non-modal dialog. Labels for name, path,
 * description and lock holder sit above two lists: users and open child workspaces. setWorkspace
 * stores the workspace and calls refresh, which reads every field over RMI again. The four buttons
 * and the Enter and Escape keys each get their own listener object, built with this dialog.
 * handleAction sums up the refreshed users and lock holder in a message box. viewConfigFile reads
 * a workspace's config file from this machine's disk.
 */
package hec.admin;

import hec.csinterface.RmiWorkspace;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * One workspace open on an application server: its name, path, description, who holds its
 * lock, its users and open child workspaces; opens the manager list and its config file.
 */
public class WorkspaceInfoJDialog extends JDialog
{
    /**
     * Stays null until setWorkspace is called; while null, refresh and viewConfigFile return at
     * once.
     */
    RmiWorkspace _wksp;
    /**
     * Each label starts as a single blank, so its grid row keeps a text line's height before the
     * first refresh.
     */
    private final JLabel _name = new JLabel(" ");
    private final JLabel _path = new JLabel(" ");
    private final JLabel _description = new JLabel(" ");
    private final JLabel _lockedBy = new JLabel(" ");
    private final JList _users = new JList();
    private final JList _children = new JList();

    public WorkspaceInfoJDialog(Frame parent)
    {
        super(parent, "Watershed Information", false);
        // Four label/value rows in two columns, with 5-pixel horizontal and 2-pixel vertical gaps.
        JPanel labels = new JPanel(new GridLayout(4, 2, 5, 2));
        labels.add(new JLabel("Name:"));
        labels.add(_name);
        labels.add(new JLabel("Path:"));
        labels.add(_path);
        labels.add(new JLabel("Description:"));
        labels.add(_description);
        labels.add(new JLabel("Locked by:"));
        labels.add(_lockedBy);
        getContentPane().add(labels, BorderLayout.NORTH);
        JPanel lists = new JPanel(new GridLayout(1, 2, 5, 5));
        JPanel users = new JPanel(new BorderLayout());
        users.add(new JLabel("Users"), BorderLayout.NORTH);
        users.add(new JScrollPane(_users), BorderLayout.CENTER);
        JPanel children = new JPanel(new BorderLayout());
        children.add(new JLabel("Open child watersheds"), BorderLayout.NORTH);
        children.add(new JScrollPane(_children), BorderLayout.CENTER);
        lists.add(users);
        lists.add(children);
        getContentPane().add(lists, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton managers = new JButton("Managers...");
        JButton userInfo = new JButton("User Info");
        JButton refresh = new JButton("Refresh");
        JButton close = new JButton("Close");
        buttons.add(managers);
        buttons.add(userInfo);
        buttons.add(refresh);
        buttons.add(close);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        managers.addActionListener(new ManagerInfoListener(this));
        userInfo.addActionListener(new WorkspaceInfoActionListener(this));
        refresh.addActionListener(new WorkspaceInfoRefreshListener(this));
        close.addActionListener(new WorkspaceInfoCloseListener(this));
        // WHEN_IN_FOCUSED_WINDOW lets Enter and Escape fire while any component of this dialog has
        // focus.
        getRootPane().registerKeyboardAction(new WorkspaceEnterListener(this),
                javax.swing.KeyStroke.getKeyStroke("ENTER"), JPanel.WHEN_IN_FOCUSED_WINDOW);
        getRootPane().registerKeyboardAction(new WorkspaceCloseListener(this),
                javax.swing.KeyStroke.getKeyStroke("ESCAPE"), JPanel.WHEN_IN_FOCUSED_WINDOW);
        setSize(500, 350);
        setLocationRelativeTo(parent);
    }

    public void setWorkspace(RmiWorkspace wksp)
    {
        _wksp = wksp;
        refresh();
    }

    /** reads the workspace's state again */
    void refresh()
    {
        // Without a workspace, every field keeps whatever it showed before.
        if (_wksp == null)
            return;
        try
        {
            _name.setText(_wksp.getName());
            _path.setText(_wksp.getWorkspacePath());
            _description.setText(_wksp.getDescription());
            String locker = _wksp.getLockedBy();
            // A null lock holder or list from the server becomes empty text or an empty list, so
            // old values are cleared rather than set to null.
            _lockedBy.setText(locker == null ? "" : locker);
            Vector users = _wksp.getUsers();
            _users.setListData(users == null ? new Vector() : users);
            Vector children = _wksp.getOpenChildWorkspaces();
            _children.setListData(children == null ? new Vector() : children);
        }
        catch (RemoteException e)
        {
            // A remote failure partway through keeps the fields already read, leaves the later
            // ones unchanged, and puts the error in the name label only.
            _name.setText("Watershed not reachable: " + e.getMessage());
        }
    }

    void managerInfo()
    {
        ManagerInfoDialog d = new ManagerInfoDialog(this, _name.getText());
        d.setVisible(true);
    }

    /** shows the users of the workspace and who holds its lock */
    static void handleAction(WorkspaceInfoJDialog dialog)
    {
        // Refreshes first so the summary uses the server's current values. Users are read back
        // from the list model one per line, then the lock holder. Example: users a and b with lock
        // holder a give "a", "b", "Locked by: a" on three lines.
        dialog.refresh();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < dialog._users.getModel().getSize(); i++)
            sb.append(dialog._users.getModel().getElementAt(i)).append('\n');
        sb.append("Locked by: ").append(dialog._lockedBy.getText());
        JOptionPane.showMessageDialog(dialog, sb.toString(), "Users of " + dialog._name.getText(),
                JOptionPane.INFORMATION_MESSAGE);
    }

    void enterPressed()
    {
        // Enter only closes the dialog; nothing is applied.
        closeDialog();
    }

    void closeDialog()
    {
        setVisible(false);
        dispose();
    }

    /** shows the config file of the named workspace (this one or a child) */
    void viewConfigFile(String wkspName)
    {
        if (_wksp == null)
            return;
        String text;
        try
        {
            // A null name or "Main" in any letter case means this workspace. Any other name is
            // looked up as a child, which can come back null when no such child is open.
            RmiWorkspace w = wkspName == null || wkspName.equalsIgnoreCase("Main") ? _wksp : _wksp.getChildWorkspace(wkspName);
            if (w == null)
            {
                text = "No " + wkspName + " watershed is open.";
            }
            else
            {
                // The path comes from the server but is checked on this machine's disk. A path
                // that exists only on the server gives the "not on this machine" text.
                File f = new File(w.getWorkspaceFile());
                // The file's bytes are decoded with the platform's default charset.
                text = f.exists() ? new String(Files.readAllBytes(f.toPath())) : f.getPath() + " is not on this machine.";
            }
        }
        catch (RemoteException e)
        {
            text = "Watershed not reachable: " + e.getMessage();
        }
        catch (IOException e)
        {
            text = "Can't read the config file: " + e.getMessage();
        }
        // Every outcome, errors included, appears in the same read-only scrolled text area of 20
        // rows by 60 columns.
        JTextArea area = new JTextArea(text, 20, 60);
        area.setEditable(false);
        JOptionPane.showMessageDialog(this, new JScrollPane(area), "Config file", JOptionPane.PLAIN_MESSAGE);
    }
}
