/*
 * Sends each action event on to the frame's desktop pane as a grid-cell tool selection, without
 * reading the event's contents.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormBuilderGridCellToolListener
	implements ActionListener
{
	FormBuilderGridCellToolListener(FormBuilderFrame frame)
	{
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		frame.m_desktopPane.gridCellToolSelected();
	}

	final FormBuilderFrame frame;
}
