/*
 * Calls WebEditTableEditor.setTableToNumericOf on the stored editor for every action, without
 * reading the event.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebEditTableEditorNumericListener
	implements ActionListener
{
	WebEditTableEditorNumericListener(WebEditTableEditor editor)
	{
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent ae)
	{
		WebEditTableEditor.setTableToNumericOf(editor);
	}

	final WebEditTableEditor editor;
}
