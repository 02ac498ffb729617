/*
 * Calls WebEditTableEditor.setTableToDateOf on the stored editor for each action event, ignoring
 * the event's contents.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebEditTableEditorDateListener
	implements ActionListener
{
	WebEditTableEditorDateListener(WebEditTableEditor editor)
	{
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent ae)
	{
		WebEditTableEditor.setTableToDateOf(editor);
	}

	final WebEditTableEditor editor;
}
