/*
 * Property change listener that calls the editor's textDataChanged on every property change,
 * whatever the property name.
 */
package hec.webedit.client;

class TableTextChangeListener implements java.beans.PropertyChangeListener
{
	final WebEditTableEditor editor;
	TableTextChangeListener(WebEditTableEditor editor)
	{
		this.editor = editor;
	}
	
	public void propertyChange(java.beans.PropertyChangeEvent pce)
	{
		editor.textDataChanged();
	}
}
