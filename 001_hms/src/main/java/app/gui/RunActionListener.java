/*
 * Action listener that has the owner frame refresh its active results each time the action fires.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionListener
implements ActionListener
{
	final MainFrame2	owner;

	RunActionListener( MainFrame2 frame2 )
	{
		this.owner = frame2;
	}

	@Override
	public void actionPerformed( ActionEvent event )
	{
		this.owner.refreshActiveResults();
	}
}
