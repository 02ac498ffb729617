/*
 * Runs the form builder frame's save-as action for every action event it receives, without reading
 * the event.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormBuilderSaveAsListener
	implements ActionListener
{
	FormBuilderSaveAsListener(FormBuilderFrame frame)
	{
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		frame.actionSaveAs();
	}
	final FormBuilderFrame frame;
}
