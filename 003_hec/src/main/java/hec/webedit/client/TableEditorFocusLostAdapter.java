/*
 * Commits the quality series through WebEditTableEditor's static commitQualSeriesOf whenever the
 * watched component loses focus.
 */
package hec.webedit.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TableEditorFocusLostAdapter extends FocusAdapter
{
  final WebEditTableEditor editor;
  TableEditorFocusLostAdapter(WebEditTableEditor editor) {
    this.editor = editor;
  }
  public void focusLost(FocusEvent e) {
      WebEditTableEditor.commitQualSeriesOf(editor);
  }
}
