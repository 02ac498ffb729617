/*
 * Prompts for the stored password of the entry being edited and reports whether it was typed
 * correctly. The constructor builds the form and shows it modally as its last step. It therefore
 * returns only once the dialog is hidden, and the caller then reads isPasswordsMatched. OK
 * compares the typed text with the parent dialog's entry and closes on a match or on the third
 * miss. Cancel closes with the flag left false. Static helpers read and write the private count,
 * flag and field of a given instance.
 */
package hec.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

class EnterOriginalPasswordDialog extends JDialog{

	private JPasswordField _passwordFld;
	/**
	 * Counts failed OK presses and is compared against _maxTryCnt.
	 */
	private int _cnt = 0;
	private int _maxTryCnt = 3;
	/**
	 * Set true only by a match on OK or by the static setters, and stays false after Cancel or the
	 * last miss.
	 */
	private boolean _passwordsMatched = false;
	final EnterPasswordDialog parentDialog;
	
	/**
	 * Construct, lay out and show the modal dialog asking for the existing password.
	 */
	EnterOriginalPasswordDialog(EnterPasswordDialog dialog){
		// Modal and owned by the same editor as the password dialog, so showing it blocks the
		// caller.
		super(dialog.editor, true);
		parentDialog = dialog;
		buildLayout();
	}
	
	/**
	 * Construct and layout display.
	 */
	private void buildLayout(){
		getContentPane().setLayout(new GridBagLayout());
		// Requires the parent dialog's entry to be non-null; in edit mode the parent opens this
		// prompt only after filling its form, which needs an entry.
		setTitle("Enter Password for " + parentDialog.getPasswordFileEntry().getId());
		
		JLabel oldPassLbl = new JLabel("Enter Existing Password:");
		oldPassLbl.setDisplayedMnemonic('E');
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(oldPassLbl, gbc);

		_passwordFld = new JPasswordField();
		_passwordFld.setColumns(20);
		oldPassLbl.setLabelFor(_passwordFld);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(_passwordFld, gbc);

		JPanel bottomPane = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		gbc.weighty = 1;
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
		
		okBtn.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e) {				

				// A null stored password never equals the typed text, so every try fails.
				boolean bl = new String(_passwordFld.getPassword()).equals(parentDialog.getPasswordFileEntry().getPassword());
				if(bl){
						_passwordsMatched = true;
						setVisible(false);
				}
				else{
					_cnt++;
					// Example: three wrong tries bring _cnt to 3 and hide the dialog with the flag
					// still false, while a right answer on the second try hides it with the flag
					// true.
					if(_cnt == _maxTryCnt){
						setVisible(false);
					}
				}
			}
		});
		cancelBtn.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e) {				
				setVisible(false);
			}
		});
		// Pressing Enter in the password field presses OK.
		getRootPane().setDefaultButton(okBtn);
		pack();
		setLocationRelativeTo(getParent());
		// Blocks here until OK or Cancel hides the dialog, so the constructor's caller can read
		// the result at once.
		setVisible(true);
	}
	boolean isPasswordsMatched(){return _passwordsMatched;}

	/**
	 * Setting both setAccepted and setPasswordsMatched writes the same flag.
	 */
	static int getAttempts(EnterOriginalPasswordDialog d){return d._cnt;}
	static int getMaxAttempts(EnterOriginalPasswordDialog d){return d._maxTryCnt;}
	static void setAccepted(EnterOriginalPasswordDialog d, boolean accepted){d._passwordsMatched = accepted;}
	static void setPasswordsMatched(EnterOriginalPasswordDialog d, boolean matched){d._passwordsMatched = matched;}
	static JPasswordField getPasswordField(EnterOriginalPasswordDialog d){return d._passwordFld;}
	static EnterPasswordDialog getEnclosingDialog(EnterOriginalPasswordDialog d){return d.parentDialog;}
	/** Counts a failed try. */
	static void handleInvalidPassword(EnterOriginalPasswordDialog d){d._cnt++;}
}
