/*
 * Calls actionSave on the stored form builder frame whenever its source fires, so the frame does
 * the saving.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormBuilderSaveListener
	implements ActionListener
{
	FormBuilderSaveListener(FormBuilderFrame frame)
	{
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		frame.actionSave();
	}
	final FormBuilderFrame frame;
}
