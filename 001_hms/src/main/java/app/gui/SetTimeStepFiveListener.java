/*
 * Action listener that calls the owner's changeMethods with 5; SetTimeStepSevenListener is the
 * same except that it passes 7.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetTimeStepFiveListener
implements ActionListener
{
	final MainFrame2	owner;

	SetTimeStepFiveListener( MainFrame2 frame2 )
	{
		this.owner = frame2;
	}

	@Override
	public void actionPerformed( ActionEvent event )
	{
		owner.changeMethods( 5 );
	}
}
