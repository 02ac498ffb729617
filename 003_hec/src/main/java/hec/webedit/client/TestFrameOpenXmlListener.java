/*
 * Starts the test frame's open-XML-file action for each action event, ignoring the event's
 * contents.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestFrameOpenXmlListener
	implements ActionListener
{
	TestFrameOpenXmlListener(TestFrame frame)
	{
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		frame.actionOpenXMLFile();
	}

	final TestFrame frame;
}
