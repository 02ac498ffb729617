/*
 * OK/Cancel dialog showing a single description line, centered over its parent whenever it is
 * shown. Callers set the description, show the dialog, then read getCanceled once it closes. The
 * OK button disposes with _canceled false and Cancel disposes with it true; the private flag
 * changes only in acceptAndClose and cancelAndClose, so it stays false otherwise. Window events go
 * to a WarningWindowListener built on this dialog, and hideWindow only hides without touching the
 * flag.
 */
package hec.client;

import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import rma.swing.RmaJDialog;

public class WarningDlg extends RmaJDialog implements ActionListener
{

	private String _name = new String();
	private boolean _canceled = false;
	Label _descriptionLbl;
	Button _okCmd;
	Button _cancelCmd;

	public WarningDlg(Frame parent, boolean modal)
	{
		super(parent, modal);

		GridBagLayout gridBagLayout1 = new GridBagLayout();
		getContentPane().setLayout(gridBagLayout1);

		// Runs through the overridden setVisible; with false it skips the centering step.
		setVisible(false);
		setSize(318,145);
		setBackground(new Color(0xc0c0c0));
		_descriptionLbl = new Label("Description");
		// GridBagLayout places the components itself, so these setBounds values are replaced when
		// the dialog is laid out.
		_descriptionLbl.setBounds(120,47,77,23);
		GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0; gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.fill = GridBagConstraints.NONE;
		gridBagConstraints1.insets = new Insets(20,0,0,0);
		((GridBagLayout)getContentPane().getLayout()).setConstraints(_descriptionLbl, gridBagConstraints1);		
		getContentPane().add(_descriptionLbl);
		_okCmd = new Button();
		_okCmd.setLabel("OK");
		_okCmd.setBounds(72,85,81,23);
		_okCmd.setBackground(new Color(0xc0c0c0));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0; gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.NONE;
		// The large left inset and ipadx widen the OK button and push it in from the left edge;
		// Cancel's right inset of 75 balances it.
		gridBagConstraints1.insets = new Insets(15,72,10,0);
		gridBagConstraints1.ipadx = 50;
		((GridBagLayout)getContentPane().getLayout()).setConstraints(_okCmd, gridBagConstraints1);		
		getContentPane().add(_okCmd);

		_cancelCmd = new Button();
		_cancelCmd.setLabel("Cancel");
		_cancelCmd.setBounds(168,85,75,23);
		_cancelCmd.setBackground(new Color(0xc0c0c0));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1; gridBagConstraints1.gridy = 1;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(15,15,10,75);
		gridBagConstraints1.ipadx = 31;
		((GridBagLayout)getContentPane().getLayout()).setConstraints(_cancelCmd, gridBagConstraints1);		
		getContentPane().add(_cancelCmd);
		
		setTitle("Warning!");
		setResizable(false);

		WarningWindowListener warningWindowListener = new WarningWindowListener(this);
		this.addWindowListener(warningWindowListener);
		
		_cancelCmd.addActionListener(this);
		_okCmd.addActionListener(this);

		registerEnterKey(true);
		registerEscapeKey(true);
	}

	public WarningDlg(Frame parent, String title, boolean modal)
	{
		this(parent, modal);
		this.setTitle(title);
	}

	/**
	 * Each time the dialog is shown it is centered on the parent's bounds, e.g. a parent at
	 * (100,100) sized 800x600 and this 318x145 dialog give (100+241, 100+227) = (341, 327).
	 */
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			Rectangle bounds = getParent().getBounds();
			Rectangle abounds = getBounds();

			setLocation(bounds.x + (bounds.width - abounds.width)/ 2,
			bounds.y + (bounds.height - abounds.height)/2);
		}

		super.setVisible(visible);
	}

	public void actionPerformed(ActionEvent event)
	{

		// Sources are compared by identity against the two buttons; events from any other source
		// are ignored.
		Object object = event.getSource();
		if (object == _cancelCmd)
			cancelAndClose(event);
		else if (object == _okCmd)
			acceptAndClose(event);
	}

	void hideWindow(WindowEvent event)
	{
		setVisible(false);
	}

	void acceptAndClose(ActionEvent event)
	{
		// The flag is set before dispose so getCanceled returns the right answer after the dialog
		// closes.
		_canceled = false;
		this.dispose();
	}

	void cancelAndClose(ActionEvent event)
	{
		_canceled = true;
		this.dispose();
	}

	public void setDescription(String text_)
	{
		// A null argument leaves the previous text in place rather than blanking the label.
		if(text_!=null)
			_descriptionLbl.setText(text_);
	}

	public boolean getCanceled()
	{
		return _canceled;
	}
}
