package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the frame held by the owning GlobalSumDisplayTask.
 */
class DelegatingActionListener
implements ActionListener
{
	final GlobalSumDisplayTask	owner;

	DelegatingActionListener( GlobalSumDisplayTask task )
	{
		this.owner = task;
	}

	@Override
	public void actionPerformed( ActionEvent event )
	{
		this.owner.frame.closeWindow();
	}
}
