/*
 * Shows a modal form for adding (mode 0) or editing (mode 1) a password entry of the owning
 * editor. Construction builds the fields, wires OK and Cancel, and fills the form; in edit mode it
 * copies the ID and user from the entry. Showing is gated by setVisible: nothing appears unless
 * the form was filled, and in edit mode the existing password must first be confirmed in a nested
 * prompt. OK validates the fields, builds a new entry, and adds or replaces it in editor._pwf. It
 * closes only if that call returns true, and the caller reads the outcome through isFormSaved and
 * getPasswordFileEntry.
 */
package hec.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import hec.lang.PasswordFileEntry;
import rma.swing.RmaJPasswordField;
import rma.swing.RmaJTextField;

/**
 * Dialog to add or edit a password file entry.
 */
class EnterPasswordDialog extends JDialog 
{
	private JTextField _idFld;
	private JTextField _userName;
	private JPasswordField _password1;
	private JPasswordField _password2;
	/**
	 * Set by fillForm; while it is false, setVisible(true) returns without showing anything.
	 */
	private boolean _formFilled = false;
	/**
	 * Holds the entry's password in edit mode and is not shown in the form.
	 */
	private String _originalPassword = null;
	/**
	 * Starts as the entry passed in and is replaced by a new one on each validateAndSave that gets
	 * past the field checks.
	 */
	private PasswordFileEntry _pwe;
	/**
	 * 0 adds and 1 edits; any other value shows an empty form whose OK never saves.
	 */
	private int _mode; 
	/**
	 * True only after an OK whose save succeeded; Cancel resets it.
	 */
	private boolean _formSaved = false;
	final PasswordFileEditor editor;
	
	/**
	 * Construct the dialog based on mode (0 = add, 1 = edit) and 
	 * center it on the parent component.
	 * @param parent owning editor
	 * @param pwe entry to edit, may be null
	 * @param mode 0 to add, 1 to edit
	 */
	EnterPasswordDialog(PasswordFileEditor parent, PasswordFileEntry pwe, int mode){
		super(parent, true);
		editor = parent;
		_mode = mode;
		_pwe = pwe;
		buildLayout();
	}
	
	/**
	 * build layout of display
	 */
	private void buildLayout(){
		getContentPane().setLayout(new GridBagLayout());
		
		JLabel idLbl = new JLabel("ID:");
		GridBagConstraints gbc = new GridBagConstraints();
		
		try
		{
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(5, 5, 0, 5);
			getContentPane().add(idLbl, gbc);

			
			_idFld = new RmaJTextField("", 20);
			// the ID can only be entered when adding
			_idFld.setEditable(_mode==0?true:false);
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.weightx = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 5, 0, 5);
			getContentPane().add(_idFld, gbc);
		
			JLabel userNameLbl = new JLabel("User:");
			userNameLbl.setDisplayedMnemonic('U');
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(5, 5, 0, 5);
			getContentPane().add(userNameLbl, gbc);
		
			_userName = new RmaJTextField();
			userNameLbl.setLabelFor(_userName);
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.gridwidth = 1;
			gbc.weightx = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 5, 0, 5);
			getContentPane().add(_userName, gbc);

			JLabel password1Lbl = new JLabel("Password:");
			password1Lbl.setDisplayedMnemonic('P');
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(5, 5, 0, 5);
			getContentPane().add(password1Lbl, gbc);

			_password1 = new RmaJPasswordField();
			password1Lbl.setLabelFor(_password1);
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 2;
			gbc.gridwidth = 1;
			gbc.weightx = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 5, 0, 5);
			getContentPane().add(_password1, gbc);

			JLabel passwordLbl = new JLabel("Re-Enter Password:");
			passwordLbl.setDisplayedMnemonic('R');
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 3;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(5, 5, 0, 5);
			getContentPane().add(passwordLbl, gbc);

			_password2 = new RmaJPasswordField();
			passwordLbl.setLabelFor(_password2);
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 3;
			gbc.gridwidth = 1;
			gbc.weightx = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 5, 0, 5);
			getContentPane().add(_password2, gbc);

			// Row 4, below the four label and field rows, holds the OK and Cancel buttons.
			JPanel bottomPane = new JPanel(new GridBagLayout());
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 4;
			gbc.gridwidth = 2;
			gbc.weightx = 1;
			gbc.anchor = GridBagConstraints.SOUTH;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 5, 0, 5);
			getContentPane().add(bottomPane, gbc);

			JButton okBtn = new JButton("OK");
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.SOUTHEAST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(0, 5, 0, 5);
			bottomPane.add(okBtn, gbc);

			JButton cancelBtn = new JButton("Cancel");
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.SOUTHEAST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(0, 5, 0, 5);
			bottomPane.add(cancelBtn, gbc);
			
			okBtn.addActionListener(new EnterPasswordOkListener(this));
			cancelBtn.addActionListener(new EnterPasswordCancelListener(this));
			// Must run after every field exists, because clearForm writes to all four. It returns
			// false only in edit mode with no entry, so such a dialog fails in its constructor.
			boolean bl = fillForm();
			if(!bl) throw new RuntimeException("Failed to fill Connection Information Dialog");
		}
		catch(RuntimeException re){
			throw re;
		}
		pack();
		// Only centers the dialog; the caller must call setVisible(true) to show it.
		setLocationRelativeTo(getParent());
	}
	boolean isFormSaved(){return _formSaved;}
	
	private void clearForm(){
		_formFilled = false;
		_userName.setText("");
		_password1.setText("");
		_password2.setText("");
		_idFld.setText("");
	}
	
	private boolean fillForm()
	{
		try
		{
			clearForm();
			// Edit mode without an entry disables the inputs and leaves _formFilled false.
			if(_mode == 1 && _pwe == null){
				_userName.setEnabled(false);
				_password1.setEnabled(false);
				_password2.setEnabled(false);
				return _formFilled;
			}else if(_mode == 1 && _pwe != null){
				_idFld.setText(_pwe.getId());
				_userName.setText(_pwe.getUserName());
				// Only the ID and user are copied and both password fields stay empty, so the user
				// must type the password twice again to save.
				_originalPassword = _pwe.getPassword();
			}
			_formFilled = true;
			return _formFilled;
		}
		catch(RuntimeException re){
			throw re;
		}
	}
	
	private boolean validateAndSave()
	{
		String msg = null;
		JComponent focusComp = null;
		
		try
		{
			if(_mode==0 &&_idFld.getText().length()==0){
				msg = "Please enter an ID";
				focusComp = _idFld;
			}
			// The user, the non-blank password and the matching re-entry are checked in that
			// order, and only the first of them that fails sets the message.
			if(_userName.getText().length()==0) {
				msg = "Please enter a User Name";
				focusComp = _userName;
			}else if(_password1.getText().trim().length()==0){
				msg = "The Password can not be empty";
				focusComp = _password1;
			}else if(!_password1.getText().equals(_password2.getText())){
				msg = "The Passwords don't match. Please Re-Enter.";
				focusComp = _password1;
			}
			if(msg != null) {
				JOptionPane.showMessageDialog(this, msg);
				focusComp.requestFocus();
				return false;
			}
			// Example: " abc" typed in both fields passes the untrimmed equality check and is
			// stored as "abc". The new entry replaces _pwe before the add or replace result is
			// known.
			_pwe = new PasswordFileEntry(_userName.getText(), _password1.getText().trim());
			_pwe.setId(_idFld.getText());
			
			if(_mode == 0){
				// Returns the result of the password file's add; false keeps the dialog open
				// without a message.
				return editor._pwf.add(_pwe.getId(), _pwe.getUserName(), _pwe.getPassword());
				
			}else if(_mode == 1){
				return editor._pwf.replace(_pwe.getId(), _pwe.getUserName(), _pwe.getPassword());
			}
			return false;
		}
		catch(RuntimeException re){
			throw re;
		}
	}
	
	/**
	 * Get password file entry created.
	 * @return the current entry
	 */
	public PasswordFileEntry getPasswordFileEntry(){
		return _pwe;
	}

	/**
	 * The stored password of the entry the dialog edits, that the existing-password prompt checks.
	 */
	static String getPassword(EnterPasswordDialog dialog){
		return dialog._pwe == null ? null : dialog._pwe.getPassword();
	}

	/**
	 * Validates the form and, when it is valid (the two passwords match), saves the entry.
	 */
	static boolean isPasswordCorrect(EnterPasswordDialog dialog){
		return dialog.validateAndSave();
	}

	/**
	 * Records whether the form was saved, as isFormSaved() reports it.
	 */
	static void setPasswordCorrect(EnterPasswordDialog dialog, boolean saved){
		dialog._formSaved = saved;
	}

	@Override
	public void setVisible(boolean bl){
		try{
			if(bl){
				if(!_formFilled) return;
				if(_mode == 1){
					// editing requires the existing password first
					EnterOriginalPasswordDialog eopd = new EnterOriginalPasswordDialog(this);
					// Cancel or three wrong tries leave this dialog hidden, and isFormSaved stays
					// false.
					if(!eopd.isPasswordsMatched()) return;
				}
			}
		}
		catch(RuntimeException re){
			throw re;
		}
		super.setVisible(bl);
	}

	/**
	 * Validate the form and save the PasswordFileEntry when OK is pressed.
	 */
	private static class EnterPasswordOkListener implements ActionListener
	{
		private final EnterPasswordDialog _dialog;

		EnterPasswordOkListener(EnterPasswordDialog dialog) { _dialog = dialog; } 

		public void actionPerformed(ActionEvent e)
		{
			// A failed validation or save leaves the dialog open for correction.
			if(_dialog.validateAndSave()){
				_dialog._formSaved = true;
				_dialog.setVisible(false);
			}
		}
	}
	
	/**
	 * Close the dialog without saving.
	 */
	private static class EnterPasswordCancelListener implements ActionListener
	{
		private final EnterPasswordDialog _dialog;

		EnterPasswordCancelListener(EnterPasswordDialog dialog) { _dialog = dialog; }
		
		public void actionPerformed(ActionEvent e)
		{
			// Clears any earlier saved state so the caller sees the dialog as not saved.
			_dialog._formSaved = false;
			_dialog.setVisible(false);
		}
	}
}
