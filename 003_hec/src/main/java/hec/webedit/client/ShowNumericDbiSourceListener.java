/*
 * Calls the static helper WebEditTableEditor.showNumericDbiSourceOf on its stored editor each time
 * an action event arrives.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowNumericDbiSourceListener implements ActionListener {
    final WebEditTableEditor editor;
    ShowNumericDbiSourceListener(WebEditTableEditor editor)
    {
    	this.editor = editor;
    }

	public void actionPerformed(ActionEvent e)
	{
		WebEditTableEditor.showNumericDbiSourceOf(editor);
	}
}
