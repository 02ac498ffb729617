package hec.login.gui;

import hec.login.data.ServerInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import rma.swing.RmaJDialog;
import rma.swing.list.RmaListModel;

/**
 * <p>Title: AbstractLoginDialog</p>
 *
 * <p>Description: This form can be used for stand-alone password authentication.</p>
 */
public abstract class AbstractLoginDialog extends RmaJDialog implements ServerInfoDelegate {

    protected JPanel jPanel3;
    protected JLabel jLabelHec;
    protected JPanel jPanel1;
    protected JLabel jLabelUsername;
    protected JTextField jTextFieldUsername;
    protected JButton jButtonLogin;
    protected JLabel jLabelPassword;
    protected JPasswordField jPasswordField;
    protected JButton jButtonCancel;
    protected JPanel jPanel2;
    protected JLabel jLabelServer;
    protected JComboBox jComboBoxServer;
    private JTextPane jTextStatus;
    protected JButton jButtonLoginSetup;
    protected List<ServerInfo> _serverInfoList = new ArrayList<>();
    protected boolean _errorDialogOpen = false;
    protected DefaultLoginSetup _loginSetup = null;
    protected boolean _canceled;
    private JButton textMessagesButton;
    private JPanel jPanelStatus;

    /**
     * Constructs an instance of AbstractLoginDialog.
     */
    public AbstractLoginDialog()
    {
        super();

        Insets tightInsets = new Insets(4, 4, 4, 4);
        // The large right inset, 82 pixels, narrows the server combo box compared with the fields
        // above it.
        Insets jComboBoxServerInsets = new Insets(4, 4, 4, 82);
        Insets textMessagesButtonInsets = new Insets(2, 2, 2, 2);

        Color md = new Color(0x666699);


        // The dialog is modal, so setVisible(true) blocks the caller until the dialog is hidden or
        // disposed.
        setModal(true);

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        getContentPane().setLayout(new GridBagLayout());

        this.setVisible(false);

        this.setSize(420, 298);

        jPanel3 = new JPanel(new GridBagLayout());
        jPanel3.setBackground(this.getContentPane().getBackground());

        GridBagConstraints c = new GridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = tightInsets;
        getContentPane().add(jPanel3, c);

        jLabelHec = new JLabel("CWMS Login");
        jLabelHec.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelHec.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabelHec.setFont(new Font("Dialog", Font.BOLD, 48));
        jLabelHec.setForeground(md);
        c = new GridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = tightInsets;
        jPanel3.add(jLabelHec, c);

        // the following panel holds the username and password fields and the OK/Cancel buttons
        jPanel1 = new JPanel(new GridBagLayout());
        jPanel1.setBackground(this.getContentPane().getBackground());

        c = new GridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = tightInsets;
        getContentPane().add(jPanel1, c);

        jLabelUsername = new JLabel("Username:    ");
        jLabelUsername.setDisplayedMnemonic('U');
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = tightInsets;
        jPanel1.add(jLabelUsername, c);

        jTextFieldUsername = new JTextField(15);
        jLabelUsername.setLabelFor(jTextFieldUsername);
        jTextFieldUsername.setMargin(new Insets(0, 0, 0, 0));
        jTextFieldUsername.setMinimumSize(new Dimension(100, 20));
        c = new GridBagConstraints();
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = tightInsets;
        jPanel1.add(jTextFieldUsername, c);

        jButtonLogin = new JButton("OK");
        jButtonLogin.setName("jButtonLogin");
        jButtonLogin.setActionCommand("Ok");
        jButtonLogin.setBackground(this.getContentPane().getBackground());

        c = new GridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = tightInsets;
        jPanel1.add(jButtonLogin, c);

        jLabelPassword = new JLabel("Password:    ");
        jLabelPassword.setDisplayedMnemonic('P');
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = tightInsets;
        jPanel1.add(jLabelPassword, c);

        jPasswordField = new JPasswordField(15) {
            /**
             * Enables or disables the field and sets the matching background color.
             *
             * @param enabled boolean
             */
            @Override
            public void setEnabled(boolean enabled)
            {
                super.setEnabled(enabled);

                if (enabled) {
                    // The field is referenced through jPasswordField, which is assigned only after
                    // this constructor returns, so a setEnabled call made during construction
                    // would see it still null.
                    jPasswordField.setBackground(
                            UIManager.getColor("PasswordField.background"));
                } else {
                    jPasswordField.setBackground((Color) UIManager.get(
                            "TextField.disabledBackground"));
                }
            }
        };
        jLabelPassword.setLabelFor(jPasswordField);
        jPasswordField.setMinimumSize(new Dimension(100, 20));
        jPasswordField.setEchoChar('*');
        jTextFieldUsername.setNextFocusableComponent(jPasswordField);
        c = new GridBagConstraints();
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = tightInsets;
        jPanel1.add(jPasswordField, c);

        jButtonCancel = new JButton("Cancel");
        jButtonCancel.setActionCommand("Cancel");
        jButtonCancel.setBackground(this.getContentPane().getBackground());

        c = new GridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = tightInsets;
        jPanel1.add(jButtonCancel, c);

        jPanel2 = new JPanel(new GridBagLayout());
        jPanel2.setBackground(this.getContentPane().getBackground());

        c = new GridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = tightInsets;
        getContentPane().add(jPanel2, c);

        jLabelServer = new JLabel("Server:           ");
        jLabelServer.setDisplayedMnemonic('S');
        jLabelServer.setHorizontalAlignment(SwingConstants.RIGHT);
        c = new GridBagConstraints();
        // Both the label and the combo box use gridy 5 so they share a row; the setup button uses
        // row 7, below them.
        c.gridy = 5;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = tightInsets;
        jPanel2.add(jLabelServer, c);

        jComboBoxServer = new JComboBox<>();
        jLabelServer.setLabelFor(jComboBoxServer);
        jComboBoxServer.setEditable(false);
        jComboBoxServer.setRenderer(new ToolTipComboBoxRenderer());

        c = new GridBagConstraints();
        c.gridy = 5;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = jComboBoxServerInsets;
        jPanel2.add(jComboBoxServer, c);

        jButtonLoginSetup = new JButton("Login Server Setup ...");
        jButtonLoginSetup.setMnemonic('L');
        jButtonLoginSetup.setActionCommand("LoginSetup");
        jButtonLoginSetup.setBackground(this.getContentPane().getBackground());

        c = new GridBagConstraints();
        c.gridy = 7;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        c.insets = new Insets(8, 10, 4, 10);
        jPanel2.add(jButtonLoginSetup, c);

        jTextStatus = new JTextPane();
        jTextStatus.setEditable(false);
        jTextStatus.setBackground(this.getContentPane().getBackground());

        jPanelStatus = new JPanel(new GridBagLayout());

        c = new GridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        c.gridheight = 1;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = textMessagesButtonInsets;

        // Only the status panel has a nonzero weighty, so it takes all extra vertical space when
        // the dialog grows.
        getContentPane().add(jPanelStatus, c);

        JScrollPane pane = new JScrollPane(jTextStatus);

        c = new GridBagConstraints();
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = textMessagesButtonInsets;

        jPanelStatus.add(pane, c);

        textMessagesButton = new JButton("...")
        {
            @Override
            public Dimension getPreferredSize()
            {
                // The button keeps its preferred width but takes the scroll pane's minimum height
                // so the two line up in the status row.
                Dimension d1 = super.getPreferredSize();
                Dimension d2 = pane.getMinimumSize();
                d1.height = d2.height;

                return d1;
            }
        };
        textMessagesButton.addActionListener(new TextMessagesActionListener(this));

        c = new GridBagConstraints();
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = textMessagesButtonInsets;

        jPanelStatus.add(textMessagesButton, c);

        // The Enter and Escape bindings fire on key release and apply while any part of the window
        // has focus; each panel installs its own listener, so a key can trigger both panels'
        // actions.
        jPanel1.registerKeyboardAction
                (new EnterActionListener(this),
                        KeyStroke.getKeyStroke
                        (KeyEvent.VK_ENTER, 0, true),
                        JPanel.WHEN_IN_FOCUSED_WINDOW);

        jPanel2.registerKeyboardAction
                (new EnterKeyListener(this),
                        KeyStroke.getKeyStroke
                        (KeyEvent.VK_ENTER, 0, true),
                        JPanel.WHEN_IN_FOCUSED_WINDOW);

        jPanel1.registerKeyboardAction
                (new CancelKeyListener(this),
                        KeyStroke.getKeyStroke
                        (KeyEvent.VK_ESCAPE, 0, true),
                        JPanel.WHEN_IN_FOCUSED_WINDOW);

        jPanel2.registerKeyboardAction
                (new EscapePanelTwoAction(this),
                        KeyStroke.getKeyStroke
                        (KeyEvent.VK_ESCAPE, 0, true),
                        JPanel.WHEN_IN_FOCUSED_WINDOW);

        jPasswordField.addFocusListener(new PasswordFocusListener(this));

        // The default button also reacts to Enter, in addition to the Enter bindings registered
        // above.
        this.getRootPane().setDefaultButton(jButtonLogin);

        addFocusListener(new UsernameFocusListener(this));

        jComboBoxServer.addItemListener(new ServerItemListener(this));

        addWindowListener(new DialogWindowListener(this));

        jButtonLogin.addActionListener(new LoginActionListener(this));
        jButtonCancel.addActionListener(new CancelActionListener(this));
        jButtonLoginSetup.addActionListener(new SetupActionListener(this));
        jComboBoxServer.addActionListener(new ToolTipActionListener(this));
    }


    /**
     * Creates a logging handler which dumps all logging output to the status field.
     *
     * @return the handler added to the root logger
     */
    private Handler createLogHandler()
    {
        //Gets a reference to the root logger for the client..
        Logger rootLogger = Logger.getLogger("");

        //Creates a handler which dumps the logging output to this status field..
        Handler logHandler = new StatusLogHandler(this);

        //Adds the handler..
        rootLogger.addHandler(logHandler);

        //Sets the level to report all logging output..
        logHandler.setLevel(Level.ALL);

        // The handler is registered on the root logger, so it stays attached for the whole
        // application until removeHandler is called with this same instance.
        return logHandler;
    }


    /** hands the login action a status log handler of its own, removed when the login ends */
    static Handler accessLogHandler(AbstractLoginDialog dialog)
    {
        return dialog.createLogHandler();
    }

    /**
     * Turns off text log handling.
     *
     * @param handler  Calling component's handler which will be removed from the logger..
     */
    protected void removeHandler(Handler handler)
    {
        //Gets a reference to the root logger for the client..
        Logger rootLogger = Logger.getLogger("");

        // Only the exact handler instance returned by createLogHandler is removed; any other
        // instance leaves the status handler attached.
        rootLogger.removeHandler(handler);
    }


    /**
     * Returns true if the password field should be disabled.
     *
     * @return boolean
     */
    protected abstract boolean isPasswordFieldDisabled();


    /**
     * Called when the cancel button is pressed or the ESC key is pushed.
     *
     * @param e java.awt.event.ActionEvent
     */
    protected abstract void actionPerformedCancel(ActionEvent e);


    /**
     * Called when the cancel button on the login setup dialog is pressed.
     */
    protected void loginSetupCanceled()
    {
        // Assumes a setup dialog is open; with _loginSetup null this throws a
        // NullPointerException.
        _loginSetup.setVisible(false);
        _loginSetup = null;
        _errorDialogOpen = false;
    }


    /**
     * Called when the enter button is pushed.
     */
    protected abstract void enterPressed();


    /**
     * Called when the login button is pressed.
     *
     * @param e java.awt.event.ActionEvent
     */
    protected abstract void actionPerformedLogin(ActionEvent e);


    /**
     * Called when the setup button is pressed.
     *
     * @param e java.awt.event.ActionEvent
     */
    protected abstract void actionPerformedSetup(ActionEvent e);


    /**
     * Invoked when a window is in the process of being closed.
     *
     * @param e java.awt.event.WindowEvent
     */
    protected void windowClosing(WindowEvent e)
    {
    }


    /**
     * Hides the dialog.
     */
    protected void cancelDialog()
    {
        setVisible(false);

        // The flag is set after hiding; because the dialog is modal, the caller blocked in
        // setVisible(true) resumes on hiding and should read isCanceled only after that.
        _canceled = true;
    }


    /**
     * Returns true if the dialog was canceled.
     *
     * @return boolean
     */
    public boolean isCanceled()
    {
        return _canceled;
    }


    /**
     * Invoked when a window has been closed.
     *
     * @param e java.awt.event.WindowEvent
     */
    protected void windowClosed(WindowEvent e)
    {
    }


    /**
     * Shows the dialog.
     *
     * @param b boolean
     */
    @Override
    public void setVisible(boolean b) {
        if (b) {

            // Center the dialog on the screen, then size it to its preferred size.

            Toolkit toolkit = Toolkit.getDefaultToolkit();

            Dimension screenSize = toolkit.getScreenSize();
            Dimension compSize = getPreferredSize();

            // Centering uses the preferred size that the dialog is given below; for example a
            // 1920x1080 screen and a 420x298 size give a location of (750, 391).
            int x = (screenSize.width - compSize.width) / 2;
            int y = (screenSize.height - compSize.height) / 2;

            this.setLocation(x, y);

            // The dialog is then resized to its preferred size, the same size the centering used.
            this.setSize(getPreferredSize());

            Dimension prefSize = getPreferredSize();

            // The default size is the preferred size plus 10 pixels in width and 30 in height.
            setDefaultSize(prefSize.width + 10, prefSize.height + 30);
        }

        super.setVisible(b);
    }


    /**
     * Returns the username from the username field.
     *
     * @return String
     */
    public String getUsername()
    {
        return jTextFieldUsername.getText();
    }


    /**
     * Sets the heading label and frame title.
     *
     * @param label String
     */
    public void setLabel(String label)
    {
        jLabelHec.setText(label);
        setTitle(label);
    }


    /**
     * Sets the username in the username field.
     *
     * @param username String
     */
    public void setUsername(String username)
    {
        jTextFieldUsername.setText(username);
    }


    /**
     * Returns the password from the password field.
     *
     * @return String
     */
    public String getPassword()
    {
        // The characters are copied into a String, which stays in memory until collected and
        // cannot be cleared like the char array.
        return new String(jPasswordField.getPassword());
    }


    /**
     * Sets the password in the password field.
     *
     * @param password String
     */
    public void setPassword(String password)
    {
        jPasswordField.setText(password);
    }


    /**
     * Gets the ServerInfo object that represents the user's server selection.
     *
     * @return ServerInfo
     */
    public ServerInfo getSelectedServer()
    {
        return (ServerInfo) jComboBoxServer.getSelectedItem();
    }


    /**
     * Selects the given server in the combobox if it is one of the listed servers.
     *
     * @param info ServerInfo
     */
    @Override
    public void setSelectedServer(ServerInfo info)
    {
        // Servers not in the current list are ignored so the combo box never shows an item its
        // model does not hold.
        if (_serverInfoList.contains(info)) {
            jComboBoxServer.setSelectedItem(info);
        }
    }


    /**
     * Returns ServerInfo objects for each combobox entry.
     *
     * @return java.util.List
     */
    public List<ServerInfo> getServers()
    {
        // A copy is returned so callers cannot change the list the renderer and fillForm depend
        // on.
        List<ServerInfo> list = new ArrayList<>();
        list.addAll(_serverInfoList);

        return list;
    }


    /**
     * Appends the specified string to the text status panel, adding a newline character if it has none.
     *
     * @param status String
     */
    public void addStatus(String status)
    {
        addStatus(status, new SimpleAttributeSet());
    }


    /**
     * Appends the specified string to the text status panel, adding a newline character if it has none.
     *
     * @param status  String
     * @param attributes  javax.swing.text.SimpleAttributeSet
     */
    public void addStatus(String status, SimpleAttributeSet attributes)
    {
        // Null or empty input still appends a blank line, so every call adds exactly one line; for
        // example "ok" becomes "ok\n" and "ok\n" stays as is.
        if ((status == null) || (status.length() == 0)) {
            status = "\n";
        } else if (status.charAt(status.length() - 1) != '\n') {
            status += "\n";
        }

        // The text is inserted on the event dispatch thread.
        SwingUtilities.invokeLater(new StatusInsertRunnable(this, status, attributes));
    }


    /**
     * Clears the text status panel.
     */
    public void clearStatus()
    {
        jTextStatus.setText("");
    }


    /**
     * Returns the status text panel's text.
     *
     * @return String
     */
    public String getStatus()
    {
        return jTextStatus.getText();
    }


    /**
     * Sets the tool tip of the combo box.
     */
    protected void setCurrentServerToolTip()
    {
        ServerInfo info = (ServerInfo) jComboBoxServer.getSelectedItem();

        if (info != null) {
            jComboBoxServer.setToolTipText(info.getTooltip());
        }
    }


    /**
     * Fills the server combo box, keeping the current selection if it is still listed and
     * otherwise selecting the first server.
     *
     * @param serverList the servers to list
     */
    @Override
    public void fillForm(List<ServerInfo> serverList) {
        _serverInfoList.clear();
        _serverInfoList.addAll(serverList);

        // The selection is read before the model is replaced, because the new model drops it; it
        // is restored below only if an equal server is still listed.
        Object selectedServer = jComboBoxServer.getSelectedItem();

        // The list is copied into _serverInfoList before the model is replaced, so the renderer's
        // index lookups and setSelectedServer both see the new servers.
        jComboBoxServer.setModel(new RmaListModel(false, _serverInfoList));

        if (_serverInfoList.contains(selectedServer)) {
            jComboBoxServer.setSelectedItem(selectedServer);
        } else {
            // With an empty list nothing is selected, since setSelectedIndex(0) would throw on an
            // empty model.
            if (!_serverInfoList.isEmpty()) {

                jComboBoxServer.setSelectedIndex(0);
            }
        }
    }


    /**
     * Opens a message dialog box.
     *
     * @param message String
     * @param title   String
     * @param messageType JOptionPane message type
     */
    protected void displayMsgDialog(String message, String title, int messageType)
    {
        // The flag stays set while the modal message box blocks, so other handlers can tell an
        // error dialog is showing; it is cleared once the box is closed.
        _errorDialogOpen = true;

        // Error messages are also written to the status pane in bold red; other types are written
        // in the default style.
        if (messageType == JOptionPane.ERROR_MESSAGE) {
            SimpleAttributeSet attributes = new SimpleAttributeSet();
            StyleConstants.setForeground(attributes, Color.RED);
            StyleConstants.setBold(attributes, true);
            addStatus(message, attributes);
        } else {
            addStatus(message);
        }

        // This call blocks until the user closes the box, because message dialogs are modal.
        JOptionPane.showMessageDialog(this, message, title, messageType);
        _errorDialogOpen = false;
    }


    /**
     * Shows/hides the cancel button.
     *
     * @param isVisible boolean
     */
    public void setCancelButtonVisible(boolean isVisible)
    {
        jButtonCancel.setVisible(isVisible);
    }


    /**
     * Shows/hides the login button.
     *
     * @param isVisible boolean
     */
    public void setLoginButtonVisible(boolean isVisible)
    {
        jButtonLogin.setVisible(isVisible);
    }


    /**
     * Sets the text of the login button.
     *
     * @param text String
     */
    public void setLoginButtonText(String text)
    {
        jButtonLogin.setText(text);
    }


    /**
     * Shows/hides the login setup button.
     *
     * @param isVisible boolean
     */
    public void setLoginSetupButtonVisible(boolean isVisible)
    {
        jButtonLoginSetup.setVisible(isVisible);
    }


    /**
     * Sets the text of the login setup button.
     *
     * @param text String
     */
    public void setLoginSetupButtonText(String text)
    {
        jButtonLoginSetup.setText(text);
    }


    /**
     * Creates and installs the status log handler of the given dialog; used by the listener classes of this package.
     *
     * @param dialog the dialog
     * @return the handler added to the root logger
     */
    static Handler installLogHandler(AbstractLoginDialog dialog)
    {
        return dialog.createLogHandler();
    }


    /**
     * Returns the status text pane of the given dialog; used by the helper classes of this package.
     *
     * @param dialog the dialog
     * @return JTextPane
     */
    static JTextPane getStatusPane(AbstractLoginDialog dialog)
    {
        return dialog.jTextStatus;
    }


    /**
     * <p>Title: LoginDialog</p>
     *
     * <p>Description: This class is required so that the tool tip associated with the selected entry in the combo box
     * can be displayed.</p>
     */
    public class ToolTipComboBoxRenderer extends BasicComboBoxRenderer
    {
        protected ToolTipComboBoxRenderer()
        {
            super();
        }


        /**
         * Return a component that has been configured to display the specified value. That component's <code>paint</code>
         * method is then called to "render" the cell. If it is necessary to compute the dimensions of a list because
         * the list cells do not have a fixed size, this method is called to generate a component on which <code>getPreferredSize</code>
         * can be invoked.
         *
         * @param list         The JList we're painting.
         * @param value        The value returned by list.getModel().getElementAt(index).
         * @param index        The cells index.
         * @param isSelected   True if the specified cell was selected.
         * @param cellHasFocus True if the specified cell has the focus.
         * @return A component whose paint() method will render the specified value.
         * @see javax.swing.DefaultListCellRenderer
         * @see javax.swing.ListSelectionModel
         * @see javax.swing.ListModel
         */
        @Override
        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus)
        {
            if (isSelected) {
                // The list can be asked to render a cell with index -1 (the closed combo box's own
                // display) or an index past the stored list, so only indexes inside
                // _serverInfoList get a tooltip; any other selected cell clears it rather than
                // showing a stale one.
                if ((!_serverInfoList.isEmpty()) && (index >= 0) && (index < _serverInfoList.size())) {
                    // The tooltip is taken from _serverInfoList by position, which matches the
                    // rows only while the combo box model is built from that same list, as
                    // fillForm does.
                    ServerInfo info = _serverInfoList.get(
                            index);
                    list.setToolTipText(info.getTooltip());
                } else {
                    list.setToolTipText(null);
                }
            }
            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }
}
