/*
 * Action listener that asks the owner frame to add its initial conditions frame each time the
 * action fires.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InitialConditionsActionListener
implements ActionListener
{
	final MainFrame2	owner;

	InitialConditionsActionListener( MainFrame2 frame2 )
	{
		this.owner = frame2;
	}

	@Override
	public void actionPerformed( ActionEvent event )
	{
		this.owner.addInitialConditionsFrame();
	}
}
