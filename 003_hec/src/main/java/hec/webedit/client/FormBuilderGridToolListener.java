/*
 * Tells the frame's desktop pane that the grid tool was selected whenever an action fires,
 * ignoring the event's details.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormBuilderGridToolListener
	implements ActionListener
{
	FormBuilderGridToolListener(FormBuilderFrame frame)
	{
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		frame.m_desktopPane.gridToolSelected();
	}
	final FormBuilderFrame frame;
}
