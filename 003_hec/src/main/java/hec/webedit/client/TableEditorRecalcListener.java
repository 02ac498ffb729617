/*
 * Calls WebEditTableEditor's static removeQualMapOf for the captured editor whenever an action
 * fires; the event is not read.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableEditorRecalcListener implements ActionListener
{
  final WebEditTableEditor editor;
  TableEditorRecalcListener(WebEditTableEditor editor) {
    this.editor = editor;
  }
  public void actionPerformed(ActionEvent e) {
      WebEditTableEditor.removeQualMapOf(editor);
  }
}
