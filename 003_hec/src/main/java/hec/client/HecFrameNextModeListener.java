/*
 * Action listener that moves the client frame to its next mode on every action event.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HecFrameNextModeListener implements ActionListener
{

	final HecClientFrame frame;
	
	HecFrameNextModeListener(HecClientFrame frame)
	{
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		frame.nextMode();
	}

}
