/*
 * Runs the frame's save-all action on each action event, leaving all saving work to actionSaveAll.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebEditFrameSaveAllListener
	implements ActionListener
{
	WebEditFrameSaveAllListener(WebEditFrame frame)
	{
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		frame.actionSaveAll();
	}

	final WebEditFrame frame;
}
