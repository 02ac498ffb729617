/*
 * Shows the options dialog only after confirmSaveChanges returns true, so the dialog does not open
 * when that check fails.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsDialogActionListener
implements ActionListener
{
	final MainFrame2	owner;

	OptionsDialogActionListener( MainFrame2 frame2 )
	{
		this.owner = frame2;
	}

	@Override
	public void actionPerformed( ActionEvent event )
	{
		if ( this.owner.confirmSaveChanges() )
		{
			this.owner.showOptionsDialog();
		}
	}
}
