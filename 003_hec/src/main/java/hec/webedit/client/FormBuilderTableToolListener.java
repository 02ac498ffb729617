/*
 * Reports a table tool selection to the frame's desktop pane each time an action event arrives.
 * The event's contents are unused.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormBuilderTableToolListener
	implements ActionListener
{
	FormBuilderTableToolListener(FormBuilderFrame frame)
	{
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		frame.m_desktopPane.tableToolSelected();
	}

	final FormBuilderFrame frame;
}
