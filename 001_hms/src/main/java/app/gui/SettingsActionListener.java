/*
 * Defers the work to a SettingsTask through SwingUtilities.invokeLater, so openSrdFile runs on the
 * event dispatch thread after the current event has been handled.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class SettingsActionListener
implements ActionListener
{
	final MainFrame2	owner;

	SettingsActionListener( MainFrame2 frame2 )
	{
		this.owner = frame2;
	}

	@Override
	public void actionPerformed( ActionEvent event )
	{
		SwingUtilities.invokeLater( new SettingsTask( this ) );
	}
}
