/*
 * Calls the static helper WebEditTableEditor.setTableToTextOf on the editor given at construction,
 * on every action event.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetTableToTextListener implements ActionListener {
    final WebEditTableEditor editor;
    SetTableToTextListener(WebEditTableEditor editor)
    {
    	this.editor = editor;
    }

	public void actionPerformed(ActionEvent e)
	{
		WebEditTableEditor.setTableToTextOf(editor);
	}
}
