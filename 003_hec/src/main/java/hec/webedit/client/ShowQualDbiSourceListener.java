/*
 * Calls the static helper WebEditTableEditor.showQualDbiSourceOf on its stored editor each time an
 * action event arrives.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowQualDbiSourceListener implements ActionListener {
    final WebEditTableEditor editor;
    ShowQualDbiSourceListener(WebEditTableEditor editor)
    {
    	this.editor = editor;
    }

	public void actionPerformed(ActionEvent e)
	{
		WebEditTableEditor.showQualDbiSourceOf(editor);
	}
}
