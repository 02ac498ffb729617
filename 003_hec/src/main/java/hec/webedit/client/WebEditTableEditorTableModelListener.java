/*
 * Commits the editor's qual series on every table model change, whatever rows, columns or event
 * type the TableModelEvent reports.
 */
package hec.webedit.client;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class WebEditTableEditorTableModelListener
	implements TableModelListener
{
	WebEditTableEditorTableModelListener(WebEditTableEditor editor)
	{
		this.editor = editor;
	}

	public void tableChanged(TableModelEvent e)
	{
		WebEditTableEditor.commitQualSeriesOf(editor);
	}

	final WebEditTableEditor editor;
}
