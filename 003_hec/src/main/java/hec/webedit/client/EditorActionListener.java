/*
 * Action listener that keeps a reference to a table editor but ignores every action event.
 */
package hec.webedit.client;

class EditorActionListener implements java.awt.event.ActionListener
{
	final WebEditTableEditor editor;
	
	EditorActionListener(WebEditTableEditor editor)
	{
		this.editor = editor;
	}
	
	public void actionPerformed(java.awt.event.ActionEvent ae)
	{
		// No action.
	}
}
