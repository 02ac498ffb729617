/*
 * Commits the numeric series on every property change heard, through WebEditTableEditor's static
 * commitNumericSeriesOf; the event contents are ignored.
 */
package hec.webedit.client;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TableEditorChangeListener implements PropertyChangeListener
{
  final WebEditTableEditor editor;
  TableEditorChangeListener(WebEditTableEditor editor) {
    this.editor = editor;
  }
  public void propertyChange(PropertyChangeEvent e) {
    WebEditTableEditor.commitNumericSeriesOf(editor);
  }
}
