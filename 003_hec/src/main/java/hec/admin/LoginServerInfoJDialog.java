/*
 * Shows the login server's state in an administrator dialog and opens child dialogs for more
 * detail. The caller sets the remote server and start time, then calls fillForm, which reads the
 * logged-in users and their clients into a two-column table. Refresh reruns fillForm. History and
 * Unknown Logins each build a new child dialog, load it and show it. The child dialogs read this
 * dialog's start-time label and remote server through the two static accessors. Every remote read
 * returns early when no server has been set.
 */
package hec.admin;

import hec.csinterface.RmiLogin;
import hec.server.LoginHistory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.RmaJTable;

/**
 * The login server's state for the administrator: when it started, who is logged in (a
 * double click shows where from), the login history and the attempts by unknown users.
 */
public class LoginServerInfoJDialog extends InfoJDialog
{
    /**
     * Stays null until setLoginServer is called; while it is null, fillForm, showSelectedDetails
     * and both child dialogs load nothing.
     */
    private RmiLogin _loginServer;
    private JLabel _startTime;
    private JLabel _unknownCount;
    private RmaJTable _usersTable;
    private List _unknownUsers;

    public LoginServerInfoJDialog(Frame parent)
    {
        // InfoJDialog's constructor calls buildControls, which this class overrides, so every
        // control here is built before this constructor body runs, and any field initializer added
        // to this class would run afterwards and overwrite it.
        super(parent);
        pack();
        // The fixed 500 by 400 size replaces the size that pack chose.
        setSize(500, 400);
        setLocationRelativeTo(parent);
    }

    @Override
    protected void buildControls()
    {
        // This must run first because it creates okButton, which is added to the button row and
        // given a listener below; the GridBagLayout it sets is then replaced by a BorderLayout.
        super.buildControls();
        setTitle("Login Server Information");
        getContentPane().setLayout(new BorderLayout());
        // A two-by-two grid that pairs each caption with its value label: start time, then
        // unknown-attempt count.
        JPanel labels = new JPanel(new GridLayout(2, 2, 5, 2));
        labels.add(new JLabel("Start Time:"));
        _startTime = new JLabel("Unknown");
        labels.add(_startTime);
        labels.add(new JLabel("Unknown login attempts:"));
        _unknownCount = new JLabel("0");
        labels.add(_unknownCount);
        getContentPane().add(labels, BorderLayout.NORTH);
        _usersTable = new RmaJTable(this, new String[] {"Logged in User", "Client"});
        _usersTable.setEditable(false);
        _usersTable.addMouseListener(new LoginServerDoubleClickListener(this));
        getContentPane().add(_usersTable.getScrollPane(), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton history = new JButton("History");
        JButton unknown = new JButton("Unknown Logins");
        JButton refresh = new JButton("Refresh");
        buttons.add(history);
        buttons.add(unknown);
        buttons.add(refresh);
        buttons.add(okButton);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        history.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showHistory();
            }
        });
        unknown.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showUnknownLogins();
            }
        });
        refresh.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                fillForm();
            }
        });
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
                dispose();
            }
        });
    }

    /**
     * The static accessors give HistoryDialog and UnknownLoginsDialog the start-time label for
     * their headings and the server they load from.
     */
    static JLabel getStartTimeField(LoginServerInfoJDialog dialog)
    {
        return dialog._startTime;
    }

    static RmiLogin getLoginServer(LoginServerInfoJDialog dialog)
    {
        return dialog._loginServer;
    }

    public void setLoginServer(RmiLogin loginServer)
    {
        _loginServer = loginServer;
    }

    public void setStartTime(String startTime)
    {
        // A null start time shows "Unknown", the same text the label starts with.
        _startTime.setText(startTime == null ? "Unknown" : startTime);
    }

    public void setUnknownUserCnt(int count)
    {
        _unknownCount.setText(Integer.toString(count));
    }

    public void setUnknownUserList(List unknownUsers)
    {
        _unknownUsers = unknownUsers;
    }

    /** lists the users logged in now, with the client each came from */
    public void fillForm()
    {
        // Rows are cleared first, so a refresh never duplicates them, and with no server the table
        // is left empty.
        _usersTable.deleteCells();
        if (_loginServer == null)
            return;
        try
        {
            String[] ids = _loginServer.getLoggedInUsers();
            String[] urls = _loginServer.getLoggedInURLs();
            // Ids and URLs are paired by index, and a null ids array adds no rows; for example,
            // with three ids and two URLs the third row gets an empty client.
            for (int i = 0; ids != null && i < ids.length; i++)
            {
                Vector row = new Vector(2);
                row.add(ids[i]);
                row.add(urls != null && i < urls.length ? urls[i] : "");
                _usersTable.appendRow(row);
            }
        }
        catch (RemoteException e)
        {
            // Both arrays are fetched before the loop, so a remote failure here leaves the table
            // empty rather than partly filled.
            JOptionPane.showMessageDialog(this, "Login server not reachable: " + e.getMessage(),
                    "Login Server", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** shows the sessions of the selected user */
    void showSelectedDetails()
    {
        int row = _usersTable.getSelectedRow();
        if (row < 0 || _loginServer == null)
            return;
        // Column 0 holds the user id; String.valueOf turns a null cell into the text "null", which
        // then fails the lookup.
        String userId = String.valueOf(_usersTable.getCell(row, 0));
        StringBuffer sb = new StringBuffer(userId).append('\n');
        try
        {
            Hashtable history = _loginServer.getLoginHistory();
            // The history table is looked up by user id; with no entry, the message shows only the
            // id line.
            LoginHistory h = history == null ? null : (LoginHistory)history.get(userId);
            if (h != null)
                sb.append("User: ").append(h.userName).append("\nClient: ").append(h.application)
                        .append("\nLogged in: ").append(new Date(h.loginTime));
        }
        catch (RemoteException e)
        {
            // A failure is added to the same text, so exactly one message dialog appears whether
            // the lookup succeeds or fails.
            sb.append("Login server not reachable: ").append(e.getMessage());
        }
        JOptionPane.showMessageDialog(this, sb.toString(), "User", JOptionPane.INFORMATION_MESSAGE);
    }

    private void showHistory()
    {
        // Each press builds a fresh non-modal dialog and loads it before showing it, so several
        // history windows can be open at once.
        HistoryDialog d = new HistoryDialog(this);
        d.loadHistory();
        d.setVisible(true);
    }

    private void showUnknownLogins()
    {
        // Follows the same steps as showHistory: a new non-modal dialog is built each time and
        // filled before it is shown.
        UnknownLoginsDialog d = new UnknownLoginsDialog(this);
        d.loadUnknownLogins();
        d.setVisible(true);
    }
}
