/*
 * Modal login dialog that either lets the program work alone or logs the user in over RMI. In
 * networked mode, Login looks up the login server on the given host and sends it the user name and
 * password. Both are encrypted with the server's public key unless the server asks for clear text.
 * The returned profile is kept, and the application server's URL is built from the same host.
 * Callers read isCanceled, isStandalone, getUserProfile and getAppServerUrl after the dialog
 * hides.
 */
package hec.client;

import hec.csinterface.RmiLogin;
import hec.rmi.RmiLookup;
import hec.security.CryptoUtil;
import hec.security.UserProfile;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import rma.swing.RmaJDialog;

/**
 * The short login dialog: works alone, or logs the user in at the login server of a host
 * ("host:port") and works with that host's application server.
 */
public class LoginDlg extends RmaJDialog
{
    final JCheckBox standaloneCB = new JCheckBox("Standalone");
    final JCheckBox networkedCB = new JCheckBox("Networked");
    final JButton loginBtn = new JButton("Login");
    final JButton cancelBtn = new JButton("Cancel");
    /**
     * Pre-filled with the operating-system user name from the user.name property.
     */
    private final JTextField _userField = new JTextField(System.getProperty("user.name"), 20);
    private final JPasswordField _passwordField = new JPasswordField(20);
    /**
     * Expects host:port; it becomes the RMI base "//host:port/".
     */
    private final JTextField _hostField = new JTextField("localhost", 20);
    /**
     * Passed to the login server with the credentials, which decides whether this user may run it.
     */
    private final String _appName;
    private UserProfile _userProfile;
    private String _appServerUrl;
    /**
     * Starts true, so any close other than a completed login reads as canceled.
     */
    private boolean _canceled = true;

    /**
     * @param appName the program the user must be allowed to run
     */
    public LoginDlg(Frame parent, String appName)
    {
        super(parent, "Login", true);
        _appName = appName;
        JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
        fields.add(new JLabel("User:"));
        fields.add(_userField);
        fields.add(new JLabel("Password:"));
        fields.add(_passwordField);
        fields.add(new JLabel("Server (host:port):"));
        fields.add(_hostField);
        JPanel modes = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ButtonGroup group = new ButtonGroup();
        group.add(standaloneCB);
        group.add(networkedCB);
        modes.add(standaloneCB);
        modes.add(networkedCB);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(loginBtn);
        buttons.add(cancelBtn);
        getContentPane().add(modes, BorderLayout.NORTH);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        LoginDlgItemListener items = new LoginDlgItemListener(this);
        standaloneCB.addItemListener(items);
        networkedCB.addItemListener(items);
        LoginDlgActionListener actions = new LoginDlgActionListener(this);
        loginBtn.addActionListener(actions);
        cancelBtn.addActionListener(actions);
        addWindowListener(new LoginWindowCloseListener(this));
        // Selecting Networked fires the item listener, which enables the password and host fields.
        networkedCB.setSelected(true);
        pack();
        setLocationRelativeTo(parent);
    }

    /** working alone needs no password nor server */
    void standaloneCB_Action()
    {
        boolean alone = standaloneCB.isSelected();
        // Both check boxes are in one ButtonGroup, so this method and networkedCB_ItemStateChanged
        // set the same fields the same way.
        _passwordField.setEnabled(!alone);
        _hostField.setEnabled(!alone);
    }

    void networkedCB_ItemStateChanged()
    {
        boolean networked = networkedCB.isSelected();
        _passwordField.setEnabled(networked);
        _hostField.setEnabled(networked);
    }

    void loginBtn_Action(ActionEvent e)
    {
        if (standaloneCB.isSelected())
        {
            // Standalone clears any profile and URL left from an earlier attempt.
            _appServerUrl = null;
            _userProfile = null;
            _canceled = false;
            setVisible(false);
            return;
        }
        // A host field of "srv:1099" gives "//srv:1099/", which is used for the login server and,
        // on success, for the application server.
        String base = "//" + _hostField.getText().trim() + "/";
        try
        {
            RmiLogin login = (RmiLogin)RmiLookup.lookup(base + RmiLogin.LOGINSERVER_NAME);
            // User name and password are sent as UTF-8 bytes.
            byte[] user = _userField.getText().trim().getBytes(StandardCharsets.UTF_8);
            byte[] password = new String(_passwordField.getPassword()).getBytes(StandardCharsets.UTF_8);
            // Unless the server asks for clear text, both byte arrays are encrypted with the
            // server's public key before they are sent.
            if (login.getAuthorizationType() != RmiLogin.CLEAR_TEXT_AUTH_TYPE)
            {
                PublicKey key = login.getPublicKey();
                user = CryptoUtil.encrypt(user, key);
                password = CryptoUtil.encrypt(password, key);
            }
            UserProfile profile = login.login(user, password, _appName);
            // A null profile means the server refused the user; the dialog stays open for another
            // try.
            if (profile == null)
            {
                JOptionPane.showMessageDialog(this, "Wrong user name or password.", "Login", JOptionPane.ERROR_MESSAGE);
                return;
            }
            _userProfile = profile;
            // The application server is taken to be on the same host as the login server, under
            // the name RmiApp.
            _appServerUrl = base + "RmiApp";
            _canceled = false;
            setVisible(false);
        }
        catch (Exception ex)
        {
            // Lookup, key or login failures show their message and keep the dialog open.
            JOptionPane.showMessageDialog(this, "Can't log in at " + base + ": " + ex.getMessage(), "Login",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    void cancelBtn_Action(ActionEvent e)
    {
        _canceled = true;
        setVisible(false);
    }

    void dialogWindowClosing(WindowEvent e)
    {
        cancelBtn_Action(null);
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    public boolean isStandalone()
    {
        return standaloneCB.isSelected();
    }

    /** the user's profile after a networked login, else null */
    public UserProfile getUserProfile()
    {
        return _userProfile;
    }

    /** the application server to work with ("//host:port/RmiApp"), or null to work alone */
    public String getAppServerUrl()
    {
        return _appServerUrl;
    }
}
