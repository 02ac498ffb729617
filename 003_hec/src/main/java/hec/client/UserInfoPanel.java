/*
 * Shows one PasswordEntry's login name, full name and locked state, and writes edits back into an
 * entry. fillPanel copies an entry into the fields and savePanel copies the full name and lock
 * state back, so a caller loads, lets the user edit, then saves. setEditable turns on the full
 * name field, the state combo and the reset button, while clear empties the fields and turns these
 * controls off again. The login name field stays read-only throughout. Programmatic combo changes
 * are wrapped in the inherited _clearing flag, which is reset in finally blocks so it never stays
 * raised after an exception.
 */
package hec.client;

import hec.security.PasswordEntry;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJTextField;
import rma.swing.event.ReflectMultiListener;

public class UserInfoPanel extends AbstractUserPanel
{
	/**
	 * These labels are also the stored values: isAccountDisabled compares the selected item's text
	 * with YES, so renaming one changes what counts as locked.
	 */
	private final static String NO = "Unlocked";
	private final static String YES = "Locked";

	private RmaJTextField loginNameTxt;
	private JButton resetPasswdButton;

	private RmaJTextField userFullNameTxt;
	private JLabel accountDisabledLabel;
	private RmaJComboBox accountDisabledCombo;

	public UserInfoPanel(UsersPanel usersPanel)
	{
		super(usersPanel);

		// buildLayout must run first because it creates resetPasswdButton; binding before it would
		// dereference a null button.
		buildLayout();
		bindResetPasswordListener();
	}

	private void bindResetPasswordListener()
	{
		UsersPanel up = getUsersPanel();

		ReflectMultiListener listener = new ReflectMultiListener();
		// The target method is given only as the string "resetPasswd" on the UsersPanel, so the
		// compiler cannot check that the method exists.
		resetPasswdButton.addActionListener(listener.add(up, resetPasswdButton,
				"resetPasswd"));
	}

	/**
	 * Lays out three rows: username label, read-only field and reset button in row 0; full name in
	 * row 1; lock state in row 2, where weighty 1 takes the spare height and NORTHWEST anchoring
	 * keeps the rows at the top.
	 */
	private void buildLayout()
	{
		setLayout(new GridBagLayout());

		// label for CAVI username
		JLabel loginNameLbl = new JLabel("Username:", SwingConstants.RIGHT);
		loginNameLbl.setDisplayedMnemonic('L');
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.insets = RmaInsets.insets(5, 5, 0, 0);
		add(loginNameLbl, cons);

		// textfield for CAVI username
		loginNameTxt = new RmaJTextField();
		loginNameTxt.setEditable(false);
		loginNameLbl.setLabelFor(loginNameTxt);
		cons = new GridBagConstraints();
		cons.gridx = 1;
		cons.gridy = 0;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.insets = RmaInsets.insets(5, 5, 0, 0);
		cons.weightx = 1;
		add(loginNameTxt, cons);

		// reset password button
		resetPasswdButton = new JButton("Reset Password");
		// Starts disabled; only setEditable(true) enables it, and clear disables it again.
		resetPasswdButton.setEnabled(false);
		resetPasswdButton.setMnemonic('R');
		cons = new GridBagConstraints();
		cons.gridx = 2;
		cons.gridy = 0;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.NONE;
		cons.insets = RmaInsets.insets(5, 5, 0, 0);
		add(resetPasswdButton, cons);

		cons = new GridBagConstraints();
		cons.gridx = 3;
		cons.gridy = 0;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.NONE;
		cons.insets = RmaInsets.insets(5, 5, 0, 0);

		// label for User Full name
		JLabel userFullNameLbl = new JLabel("Full Name:", SwingConstants.RIGHT);
		userFullNameLbl.setDisplayedMnemonic('F');
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 1;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.insets = RmaInsets.insets(5, 5, 0, 0);
		add(userFullNameLbl, cons);

		// textfield for User Full Name
		userFullNameTxt = new RmaJTextField();
		userFullNameTxt.setEditable(false);
		userFullNameLbl.setLabelFor(userFullNameTxt);
		cons = new GridBagConstraints();
		cons.gridx = 1;
		cons.gridy = 1;
		// Spanning three columns lets the full name field run under the reset button column as
		// well.
		cons.gridwidth = 3;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.insets = RmaInsets.insets(5, 5, 0, 0);
		cons.weightx = 1;
		add(userFullNameTxt, cons);

		// label for CAVI account state
		accountDisabledLabel = new JLabel("CAVI Account State:", SwingConstants.RIGHT);
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 2;
		cons.weighty = 1;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.insets = RmaInsets.insets(5, 5, 0, 0);
		add(accountDisabledLabel, cons);

		// combobox for CAVI account state
		Vector items = new Vector(2);
		items.add(NO);
		items.add(YES);

		accountDisabledCombo = new RmaJComboBox(items);
		accountDisabledCombo.setModifiable(true);
		// Kept disabled until setEditable(true), so a freshly built panel shows the state without
		// letting it change.
		accountDisabledCombo.setEnabled(false);

		accountDisabledLabel.setLabelFor(accountDisabledCombo);
		cons = new GridBagConstraints();
		cons.gridx = 1;
		cons.gridy = 2;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.insets = RmaInsets.insets(5, 5, 0, 0);
		cons.weightx = 1;
		cons.weighty = 1;
		add(accountDisabledCombo, cons);

	}

	/**
	 * Resets the combo to Unlocked, so a cleared panel reads as not disabled, and turns the
	 * editable controls off.
	 */
	public void clear()
	{
		try
		{
			_clearing = true;
			loginNameTxt.setText("");
			userFullNameTxt.setText("");
			accountDisabledCombo.setSelectedItem(NO);

			accountDisabledCombo.setEnabled(false);
			resetPasswdButton.setEnabled(false);
		}
		finally
		{
			_clearing = false;
		}
	}

	public void setAuthType(int authType)
	{
		boolean visible = true;
		resetPasswdButton.setVisible(visible);

		accountDisabledLabel.setVisible(visible);
		accountDisabledCombo.setVisible(visible);
	}

	public String getUserFullName()
	{
		return userFullNameTxt.getText();
	}

	/**
	 * Returns true only when the selected item's text is exactly "Locked"; a null selection or any
	 * other text gives false.
	 */
	public boolean isAccountDisabled()
	{
		Object obj = accountDisabledCombo.getSelectedItem();
		if (obj != null && obj.toString().equals(YES))
		{
			return true;
		}
		return false;
	}

	public String getLoginName()
	{
		return loginNameTxt.getText();
	}

	public void setAccountDisabled(boolean disabled)
	{
		if (disabled)
		{
			accountDisabledCombo.setSelectedItem(YES);
		}
		else
		{
			accountDisabledCombo.setSelectedItem(NO);
		}
	}

	public void setEditable(boolean editable)
	{
		// The login name is the entry's key and stays read-only whatever the flag.
		loginNameTxt.setEditable(false);
		accountDisabledCombo.setEnabled(editable);
		userFullNameTxt.setEditable(editable);
		resetPasswdButton.setEnabled(editable);
	}

	/**
	 * The entry must not be null. Only the combo selection is made under _clearing; the two text
	 * fields are set outside the flag.
	 */
	public void fillPanel(PasswordEntry entry)
	{
		// set the CAVI username
		loginNameTxt.setText(entry.getUserName());
		// set the CAVI Full Name
		userFullNameTxt.setText(entry.getUserFullName());

		try
		{
			// set the CAVI Account State
			_clearing = true;
			if (entry.isLocked())
			{
				accountDisabledCombo.setSelectedItem(YES);
			}
			else
			{
				accountDisabledCombo.setSelectedItem(NO);
			}
		}
		finally
		{
			_clearing = false;
		}

		Serializable obj;

		obj = (Serializable) entry.getPluginData().get("upass-account-state");

	}

	/**
	 * Writes back only the full name and lock state; the login name in the entry is left
	 * unchanged.
	 */
	public void savePanel(PasswordEntry entry)
	{
		entry.setUserFullName(getUserFullName());
		entry.setLocked(isAccountDisabled());
	}

	public String getTitle()
	{
		return "CAVI Server";
	}

	/**
	 * Reloads the fields only when the displayed login name equals the entry's user name, e.g.
	 * field "user1" and entry "user1" restores the saved values, while entry "user2" leaves the
	 * panel unchanged.
	 */
	public void undo(PasswordEntry entry)
	{
		String orig = entry.getUserName();
		String mod = loginNameTxt.getText();

		if (orig != null && mod != null && orig.equals(mod))
		{
			fillPanel(entry);
		}

	}
}
