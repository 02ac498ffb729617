/*
 * Queues a ShowOptimizerDetailTask with SwingUtilities.invokeLater, so the detail view is shown on
 * the event dispatch thread after the click has been handled.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ShowOptimizerDetailActionListener
implements ActionListener
{
	final MainFrame2	owner;

	ShowOptimizerDetailActionListener( MainFrame2 frame2 )
	{
		this.owner = frame2;
	}

	@Override
	public void actionPerformed( ActionEvent event )
	{
		SwingUtilities.invokeLater( new ShowOptimizerDetailTask( this ) );
	}
}
