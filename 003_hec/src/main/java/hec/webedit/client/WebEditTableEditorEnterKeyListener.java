/*
 * Commits the editor's qual series when Enter is pressed. Because keyPressed checks the key code,
 * all other keys are ignored.
 */
package hec.webedit.client;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class WebEditTableEditorEnterKeyListener
	extends KeyAdapter
{
	WebEditTableEditorEnterKeyListener(WebEditTableEditor editor)
	{
		this.editor = editor;
	}

	public void keyPressed(KeyEvent ke)
	{
		int keyCode = ke.getKeyCode();
		if(keyCode == KeyEvent.VK_ENTER)
			WebEditTableEditor.commitQualSeriesOf(editor);
	}

	final WebEditTableEditor editor;
}
