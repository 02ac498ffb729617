package app.gui;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BeepMouseAdapter extends MouseAdapter
{
	final MainFrame2 owner;
	
	BeepMouseAdapter ( MainFrame2 owner )
	{
		super();
		this.owner = owner;
	}
	/**
	 * Every click beeps, and the event is consumed so later listeners can see it as already
	 * handled.
	 */
	public void mouseClicked ( MouseEvent mouseEvent )
	{
		//  System notification noise to warn the user.
		Toolkit.getDefaultToolkit( ).beep( );
		//  Stops event propagation
		mouseEvent.consume( );
	}
}
