/*
 * Tells the editor that its text data changed, through textDataChanged, when Enter is pressed.
 * Every other key code has no effect.
 */
package hec.webedit.client;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class WebEditTableEditorEnterKeyTextListener
	extends KeyAdapter
{
	WebEditTableEditorEnterKeyTextListener(WebEditTableEditor editor)
	{
		this.editor = editor;
	}

	public void keyPressed(KeyEvent ke)
	{
		int keyCode = ke.getKeyCode();
		if(keyCode == KeyEvent.VK_ENTER)
		{
			editor.textDataChanged();
		}
	}

	final WebEditTableEditor editor;
}
