/*
 * Deletes a row from the current item of the frame's desktop pane on each action, leaving all the
 * work to deleteRowFromCurrent.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebEditFrameDeleteRowListener
	implements ActionListener
{
	WebEditFrameDeleteRowListener(WebEditFrame frame)
	{
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		frame.m_desktopPane.deleteRowFromCurrent();
	}

	final WebEditFrame frame;
}
