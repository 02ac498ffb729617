/*
 * Forwards the test frame's File / Save menu item to TestFrame.actionSaveFile.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The test frame's File / Save item.
 */
class SaveFileListener implements ActionListener
{
	final TestFrame frame;

	SaveFileListener(TestFrame frame)
	{
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		frame.actionSaveFile();
	}
}
