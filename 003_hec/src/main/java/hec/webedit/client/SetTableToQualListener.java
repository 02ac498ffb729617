/*
 * Calls the static helper WebEditTableEditor.setTableToQualOf on the editor given at construction,
 * on every action event.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetTableToQualListener implements ActionListener {
    final WebEditTableEditor editor;
    SetTableToQualListener(WebEditTableEditor editor)
    {
    	this.editor = editor;
    }

	public void actionPerformed(ActionEvent e)
	{
		WebEditTableEditor.setTableToQualOf(editor);
	}
}
