/*
 * Passes each action event to the frame's actionInsertRow, so the frame holds all of the row
 * insertion logic.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebEditFrameInsertRowListener
	implements ActionListener
{
	WebEditFrameInsertRowListener(WebEditFrame frame)
	{
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		frame.actionInsertRow();
	}

	final WebEditFrame frame;
}
