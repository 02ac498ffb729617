/*
 * Calls the static helper WebEditTableEditor.showNumericLocalDssSourceOf on its stored editor each
 * time an action event arrives.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowNumericLocalDssSourceListener implements ActionListener {
    final WebEditTableEditor editor;
    ShowNumericLocalDssSourceListener(WebEditTableEditor editor)
    {
    	this.editor = editor;
    }

	public void actionPerformed(ActionEvent e)
	{
		WebEditTableEditor.showNumericLocalDssSourceOf(editor);
	}
}
