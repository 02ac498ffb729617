/*
 * Calls showBrowseDssDialogOf on the stored editor, just as the first browse listener does, so a
 * second control can open the same dialog.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebEditTableEditorBrowseDssSecondListener
	implements ActionListener
{
	WebEditTableEditorBrowseDssSecondListener(WebEditTableEditor editor)
	{
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent ae)
	{
		WebEditTableEditor.showBrowseDssDialogOf(editor);
	}

	final WebEditTableEditor editor;
}
