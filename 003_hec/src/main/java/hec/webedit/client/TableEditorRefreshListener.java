/*
 * Calls WebEditTableEditor's static applyDateFormatOf for the captured editor whenever an action
 * fires; the event is not read.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableEditorRefreshListener implements ActionListener
{
  final WebEditTableEditor editor;
  TableEditorRefreshListener(WebEditTableEditor editor) {
    this.editor = editor;
  }
  public void actionPerformed(ActionEvent e) {
      WebEditTableEditor.applyDateFormatOf(editor);
  }
}
