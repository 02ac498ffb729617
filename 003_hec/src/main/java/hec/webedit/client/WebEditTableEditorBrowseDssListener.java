/*
 * Opens the editor's DSS browse dialog through WebEditTableEditor.showBrowseDssDialogOf for every
 * action event it receives.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebEditTableEditorBrowseDssListener
	implements ActionListener
{
	WebEditTableEditorBrowseDssListener(WebEditTableEditor editor)
	{
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent ae)
	{
		WebEditTableEditor.showBrowseDssDialogOf(editor);
	}

	final WebEditTableEditor editor;
}
