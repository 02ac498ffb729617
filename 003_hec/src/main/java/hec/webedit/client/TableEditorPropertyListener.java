/*
 * Commits the quality series on every property change heard, through WebEditTableEditor's static
 * commitQualSeriesOf; event contents are ignored.
 */
package hec.webedit.client;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TableEditorPropertyListener implements PropertyChangeListener
{
  final WebEditTableEditor editor;
  TableEditorPropertyListener(WebEditTableEditor editor) {
    this.editor = editor;
  }
  public void propertyChange(PropertyChangeEvent e) {
      WebEditTableEditor.commitQualSeriesOf(editor);
  }
}
