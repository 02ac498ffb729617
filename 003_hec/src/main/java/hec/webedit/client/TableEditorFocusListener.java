/*
 * When focus is lost, calls WebEditTableEditor.applyNumRowsOf on the held editor to apply its row
 * count.
 */
package hec.webedit.client;

class TableEditorFocusListener extends java.awt.event.FocusAdapter
{
	final WebEditTableEditor editor;
	TableEditorFocusListener(WebEditTableEditor editor)
	{
		this.editor = editor;
	}
	
	public void focusLost(java.awt.event.FocusEvent e)
	{
		WebEditTableEditor.applyNumRowsOf(editor);
	}
}
