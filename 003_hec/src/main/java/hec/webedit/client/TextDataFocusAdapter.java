/*
 * Calls the table editor's textDataChanged each time the watched component loses focus.
 */
package hec.webedit.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TextDataFocusAdapter extends FocusAdapter
{
  final WebEditTableEditor editor;
  TextDataFocusAdapter(WebEditTableEditor editor) {
    this.editor = editor;
  }
  public void focusLost(FocusEvent e) {
	editor.textDataChanged();
  }
}
