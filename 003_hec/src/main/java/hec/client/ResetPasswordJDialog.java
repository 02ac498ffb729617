/*
 * Shows a password-reset dialog for one user, which may be modal or modeless. It asks for the new
 * password twice, encrypts it and sends it to a login server. initDialog builds a two-column grid:
 * a caption row, two label-and-field rows, and an OK/Cancel panel in the last row. Button presses
 * go to a command listener that holds this dialog. saveForm checks the entries, makes the server
 * call and reports the result through message boxes. Afterwards, callers can read
 * getPasswordUpdated and getEncryptedPassword to learn the outcome.
 */
package hec.client;

import hec.csinterface.RmiLogin;
import hec.security.PasswordEncryptor;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.rmi.RemoteException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJPasswordField;

public class ResetPasswordJDialog extends RmaJDialog {

	private String _userName;
	/**
	 * Holds the result of the last changePassword call. It is false until a call returns, and a
	 * call that throws RemoteException leaves it unchanged.
	 */
	private boolean _passwordUpdated;
	/**
	 * Assigned before the server call, so it keeps the encrypted value even when the server
	 * refuses it or the call throws.
	 */
	private String _epasswd;
	private RmiLogin _login;
	private JLabel userLabel;
	private RmaJPasswordField firstPasswd;
	private RmaJPasswordField secondPasswd;
	private ButtonCmdPanel cmdPanel;

	/**
	 * The two constructors differ only in the owner type, and each hands all setup to initDialog.
	 */
	public ResetPasswordJDialog(Frame parent, boolean modal, String userName,
			RmiLogin login) {
		super(parent, modal);
		initDialog(userName, login);
	}

	public ResetPasswordJDialog(Dialog parent, boolean modal, String userName,
			RmiLogin login) {
		super(parent, modal);
		initDialog(userName, login);
	}

	private void initDialog(String userName, RmiLogin login) {
		_login = login;
		_userName = userName;

		// Grid layout: row 0 is the caption spanning both columns, rows 1 and 2 have a label in
		// column 0 and a field in column 1, and row 3 is the button panel spanning both columns.
		getContentPane().setLayout(new GridBagLayout());
		setSize(100, 50);
		setLocation();
		setTitle("Reset Password");

		userLabel = new JLabel("Changing password for " + userName);
		GridBagConstraints gc_userLabel = new GridBagConstraints();
		gc_userLabel.gridx = 0;
		gc_userLabel.gridy = 0;
		gc_userLabel.gridwidth = 2;
		gc_userLabel.anchor = GridBagConstraints.NORTHWEST;
		gc_userLabel.fill = GridBagConstraints.NONE;
		gc_userLabel.insets = RmaInsets.insets(5, 5, 10, 5);
		getContentPane().add(userLabel, gc_userLabel);

		JLabel firstLabel = new JLabel("Enter Password:", SwingConstants.RIGHT);
		firstLabel.setDisplayedMnemonic('e');
		GridBagConstraints gc_firstLabel = new GridBagConstraints();
		gc_firstLabel.gridx = 0;
		gc_firstLabel.gridy = 1;
		gc_firstLabel.anchor = GridBagConstraints.NORTHWEST;
		gc_firstLabel.fill = GridBagConstraints.NONE;
		gc_firstLabel.insets = RmaInsets.insets(5, 5, 0, 0);
		getContentPane().add(firstLabel, gc_firstLabel);

		firstPasswd = new RmaJPasswordField(12);
		// Linking the label to the field means the displayed mnemonic moves focus to this field.
		firstLabel.setLabelFor(firstPasswd);
		GridBagConstraints gc_firstPasswd = new GridBagConstraints();
		gc_firstPasswd.gridx = 1;
		gc_firstPasswd.gridy = 1;
		gc_firstPasswd.anchor = GridBagConstraints.NORTHWEST;
		gc_firstPasswd.fill = GridBagConstraints.HORIZONTAL;
		gc_firstPasswd.insets = RmaInsets.insets(5, 5, 0, 0);
		// weightx 1.0 on the fields and the button panel lets them take any extra width, while the
		// labels stay at their preferred size.
		gc_firstPasswd.weightx = 1.0;
		getContentPane().add(firstPasswd, gc_firstPasswd);

		JLabel secondLabel = new JLabel("Re-Enter Password:",
				SwingConstants.RIGHT);
		secondLabel.setDisplayedMnemonic('r');
		GridBagConstraints gc_secondLabel = new GridBagConstraints();
		gc_secondLabel.gridx = 0;
		gc_secondLabel.gridy = 2;
		gc_secondLabel.anchor = GridBagConstraints.NORTHWEST;
		gc_secondLabel.fill = GridBagConstraints.NONE;
		gc_secondLabel.insets = RmaInsets.insets(5, 5, 0, 0);
		getContentPane().add(secondLabel, gc_secondLabel);

		secondPasswd = new RmaJPasswordField(12);
		secondLabel.setLabelFor(secondPasswd);
		GridBagConstraints gc_secondPasswd = new GridBagConstraints();
		gc_secondPasswd.gridx = 1;
		gc_secondPasswd.gridy = 2;
		gc_secondPasswd.anchor = GridBagConstraints.NORTHWEST;
		gc_secondPasswd.fill = GridBagConstraints.HORIZONTAL;
		gc_secondPasswd.insets = RmaInsets.insets(5, 5, 0, 0);
		gc_secondPasswd.weightx = 1.0;
		getContentPane().add(secondPasswd, gc_secondPasswd);

		cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		GridBagConstraints gc_cmdPanel = new GridBagConstraints();
		gc_cmdPanel.gridx = 0;
		gc_cmdPanel.gridy = 3;
		gc_cmdPanel.gridwidth = 2;
		gc_cmdPanel.anchor = GridBagConstraints.SOUTHWEST;
		gc_cmdPanel.fill = GridBagConstraints.HORIZONTAL;
		gc_cmdPanel.insets = RmaInsets.insets(5, 5, 5, 5);
		gc_cmdPanel.weightx = 1.0;
		gc_cmdPanel.weighty = 0.0;
		getContentPane().add(cmdPanel, gc_cmdPanel);
		cmdPanel.addCmdPanelListener(new ResetPasswordCmdListener(this));

		this.addWindowListener(new DialogWindowListener(this));
	}

	/**
	 * Empty, so closing the window adds no handling of its own here.
	 */
	protected void windowClosing() {
	}

	/**
	 * Returns true only when the server accepts the new password. The checks run in this order:
	 * the entries match, the length is at least 4, a server is present, and the user name is not
	 * empty. The first check that fails shows one error box and returns false without contacting
	 * the server. For example, "abc" typed in both fields passes the match check but fails the
	 * length check.
	 */
	protected boolean saveForm() {
		String passwd = firstPasswd.getText();
		if (!passwd.equals(secondPasswd.getText())) {
			JOptionPane.showMessageDialog(this,
					"Passwords don't match.\nPlease re-enter",
					"Password Mismatch", JOptionPane.ERROR_MESSAGE);
		} else if (passwd.length() < 4) {
			JOptionPane.showMessageDialog(this,
					"Passwords must be a least 4 charaters long.",
					"Password Length Error", JOptionPane.ERROR_MESSAGE);
		} else if (_login == null) {
			JOptionPane.showMessageDialog(this,
					"Failed to find login server", "Server Error",
					JOptionPane.ERROR_MESSAGE);
		} else if (_userName == null || _userName.length() < 1) {
			JOptionPane.showMessageDialog(this, "Invalid username '"
					+ _userName + ".", "User Name Error",
					JOptionPane.ERROR_MESSAGE);
		} else {
			try {
				// The wait cursor is reset on every exit from this block: before the early return
				// on success, and at the end after a refusal or a RemoteException.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				_epasswd = PasswordEncryptor.getEncryptedPassword(_userName,
						passwd);
				_passwordUpdated = _login.changePassword(_userName, _epasswd);
				if (_passwordUpdated) {
					JOptionPane.showMessageDialog(this,
							"Password successfully updated");
					setCursor(Cursor.getDefaultCursor());
					return true;
				} else {
					JOptionPane.showMessageDialog(this,
							"Password update failed");
				}
			} catch (RemoteException e) {
				// Communication errors are printed to standard output and also shown to the user.
				System.out.println("RMI Error updating password. Error " + e);
				JOptionPane.showMessageDialog(this, "Password update failed\n"
						+ "Error in communication with login server");
			}
			setCursor(Cursor.getDefaultCursor());
		}
		return false;
	}

	/**
	 * Null until saveForm reaches the encryption step.
	 */
	public String getEncryptedPassword() {
		return _epasswd;
	}

	public boolean getPasswordUpdated() {
		return _passwordUpdated;
	}

}
