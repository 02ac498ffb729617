/*
 * Lists the users logged in at an RMI login server and sends messages to them. Each time the login
 * URL is set, the server is looked up and the user list is rebuilt from it. Sending goes to the
 * list's selected entries through each entry's login callback. Every message sent or received, and
 * every failure to reach a server or user, is added to a shared history area. A received message
 * selects its sender, so a reply needs only the text.
 */
package hec.client;

import hec.csinterface.ClientLoginCallback;
import hec.csinterface.RmiLogin;
import hec.model.UserLoginInfo;
import hec.rmi.RmiLookup;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import rma.swing.RmaJDialog;

/**
 * The message window: lists the users logged in at a login server (the client's, or another
 * host's), sends the typed message to those selected through their login callbacks, and shows
 * the messages sent and received.
 */
public class SendMessageWindow extends RmaJDialog
{
    private final HecClientFrame _frame;
    /**
     * One SendMessageLoginEntry for each user on the current server; refreshUsers replaces the
     * whole list.
     */
    private final DefaultListModel _users = new DefaultListModel();
    private final JList _userList = new JList(_users);
    private final JTextArea _history = new JTextArea(12, 40);
    private final JTextField _messageField = new JTextField(40);
    private final JLabel _hostLabel = new JLabel();
    /**
     * Null when no server is known, and then no lookup is tried.
     */
    private String _loginUrl;
    /**
     * Stamps each history line with the hour, minute and second it was added.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("HH:mm:ss");

    public SendMessageWindow(HecClientFrame frame)
    {
        super(frame, "Messages", false);
        _frame = frame;
        _history.setEditable(false);
        _history.setLineWrap(true);
        JPanel users = new JPanel(new BorderLayout());
        users.add(_hostLabel, BorderLayout.NORTH);
        users.add(new JScrollPane(_userList), BorderLayout.CENTER);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, users, new JScrollPane(_history));
        split.setDividerLocation(180);
        getContentPane().add(split, BorderLayout.CENTER);

        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(_messageField, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton send = new JButton("Send");
        JButton altHost = new JButton("Other Host...");
        JButton close = new JButton("Close");
        buttons.add(send);
        buttons.add(altHost);
        buttons.add(close);
        bottom.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(bottom, BorderLayout.SOUTH);

        _messageField.addActionListener(new SendMessageActionListener(this));
        send.addActionListener(new SendMessageSendListener(this));
        altHost.addActionListener(new AltHostListener(this));
        close.addActionListener(new SendMessageCloseListener(this));

        ClientApp app = ClientApp.app();
        // With no running ClientApp the URL is null, so the window opens showing "No server" and
        // an empty list.
        setLoginUrl(app != null ? app.getLoginServerUrl() : null);
        pack();
        setLocationRelativeTo(frame);
    }

    /** lists the users logged in at the given login server ("//host:port/LoginServer") */
    void setLoginUrl(String loginUrl)
    {
        _loginUrl = loginUrl;
        _hostLabel.setText(loginUrl == null ? "No server" : loginUrl);
        // Each change of server rebuilds the user list at once, from a remote call.
        refreshUsers();
    }

    /** the login server's logged-in users, one entry each */
    void refreshUsers()
    {
        // Cleared before the lookup, so an unreachable server leaves an empty list.
        _users.clear();
        RmiLogin login = getLoginServer();
        if (login == null)
            return;
        try
        {
            Vector infos = login.getLoggedInUsersInfo();
            // Keeps everything up to the last slash: "//host:1099/LoginServer" gives
            // "//host:1099/", which each entry is given as its host.
            String host = _loginUrl.substring(0, _loginUrl.lastIndexOf('/') + 1);
            for (int i = 0; i < infos.size(); i++)
            {
                UserLoginInfo info = (UserLoginInfo)infos.get(i);
                SendMessageLoginEntry entry = new SendMessageLoginEntry(this, host, info.getUserName(), info.getCallback());
                // a later login of the user on that host is the one that answers
                int at = _users.indexOf(entry);
                // Replacing in place keeps the user's first position in the list.
                if (at >= 0)
                    _users.setElementAt(entry, at);
                else
                    _users.addElement(entry);
            }
        }
        catch (Exception e)
        {
            // A failure part way through leaves the entries added before it in the list.
            _history.append("Can't list the users of " + _loginUrl + ": " + e.getMessage() + "\n");
        }
    }

    private RmiLogin getLoginServer()
    {
        if (_loginUrl == null)
            return null;
        try
        {
            // A failed lookup, or a bound object that is not an RmiLogin, lands in the catch and
            // gives null.
            return (RmiLogin)RmiLookup.lookup(_loginUrl);
        }
        catch (Exception e)
        {
            _history.append("Can't reach " + _loginUrl + ": " + e.getMessage() + "\n");
            return null;
        }
    }

    /** selects the entry of the named user, so a reply goes to the sender */
    public void setRecipient(String userName)
    {
        if (userName == null)
            return;
        for (int i = 0; i < _users.size(); i++)
        {
            // Only the first entry whose display name equals the name exactly is selected; with no
            // match the selection stays as it was.
            if (userName.equals(((SendMessageLoginEntry)_users.get(i)).displayName))
            {
                _userList.setSelectedIndex(i);
                return;
            }
        }
    }

    /** shows a message received */
    public void postMessage(String sender, String message)
    {
        _history.append("[" + TIME.format(new Date()) + "] " + sender + ": " + message + "\n");
        // Selecting the sender here means that pressing Send next replies to that sender.
        setRecipient(sender);
        if (!isVisible())
            setVisible(true);
    }

    /** asks for another host and lists the users logged in there */
    void altHost()
    {
        String host = JOptionPane.showInputDialog(this, "Host (host:port):", "Other Host", JOptionPane.QUESTION_MESSAGE);
        if (host == null || host.trim().length() == 0)
            return;
        // "server:1099" becomes "//server:1099/" followed by the login server's bound name.
        setLoginUrl("//" + host.trim() + "/" + RmiLogin.LOGINSERVER_NAME);
    }

    void closeDialog()
    {
        setVisible(false);
    }

    static void sendMessage(SendMessageWindow window)
    {
        // Sends to the current selection, without naming a user and without a warning when nobody
        // is reached.
        sendMessage(window, false, null);
    }

    /**
     * Sends the typed message to the users selected, or to the one named.
     * @param report whether a message that reaches nobody is reported in a dialog
     * @return the number of users the message reached
     */
    static int sendMessage(SendMessageWindow window, boolean report, String toUser)
    {
        String text = window._messageField.getText().trim();
        // Blank text sends nothing and leaves the field as it is.
        if (text.length() == 0)
            return 0;
        if (toUser != null)
            window.setRecipient(toUser);
        Object[] selected = window._userList.getSelectedValues();
        ClientApp app = ClientApp.app();
        String sender = app != null ? app.getUserName() : System.getProperty("user.name");
        int sent = 0;
        for (int i = 0; i < selected.length; i++)
        {
            SendMessageLoginEntry entry = (SendMessageLoginEntry)selected[i];
            try
            {
                // Client callbacks get a titled message with the sender given apart. Other
                // callbacks get one system message prefixed with the sender. An entry with no
                // callback is skipped, without a history line or a count.
                if (entry.loginCallback instanceof ClientLoginCallback)
                    ((ClientLoginCallback)entry.loginCallback).postMessage("Message", text, sender, JOptionPane.INFORMATION_MESSAGE);
                else if (entry.loginCallback != null)
                    entry.loginCallback.postSystemMessage(sender + ": " + text, JOptionPane.INFORMATION_MESSAGE);
                else
                    continue;
                window._history.append("[" + TIME.format(new Date()) + "] to " + entry.displayName + ": " + text + "\n");
                // Counted only when the remote call returned without throwing.
                sent++;
            }
            catch (Exception e)
            {
                // A user that can't be reached is noted, and the loop goes on to the rest.
                window._history.append("Can't reach " + entry + ": " + e.getMessage() + "\n");
            }
        }
        // The text is kept when nobody was reached, so it can be sent again after choosing users.
        if (sent > 0)
            window._messageField.setText("");
        else if (report)
            JOptionPane.showMessageDialog(window, "Select the users to send the message to.", "Messages", JOptionPane.WARNING_MESSAGE);
        return sent;
    }
}
