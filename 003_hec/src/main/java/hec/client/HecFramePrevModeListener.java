/*
 * Action listener that moves the client frame to its previous mode on every action event.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HecFramePrevModeListener implements ActionListener
{

	final HecClientFrame frame;
	
	HecFramePrevModeListener(HecClientFrame frame)
	{
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		frame.prevMode();
	}

}
