/*
 * Triggers the frame's data reload through actionReloadData whenever an action fires. The event
 * object is unused.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebEditFrameReloadListener
	implements ActionListener
{
	WebEditFrameReloadListener(WebEditFrame frame)
	{
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		frame.actionReloadData();
	}

	final WebEditFrame frame;
}
