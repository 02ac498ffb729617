/*
 * Calls WebEditFrame.openDbiEditor with the stored frame for every action event. The event's
 * details are not read.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebEditFrameActionListener
	implements ActionListener
{
	WebEditFrameActionListener(WebEditFrame frame)
	{
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		WebEditFrame.openDbiEditor(frame);
	}

	final WebEditFrame frame;
}
