/*
 * Calls WebEditTableEditor's static addQualMapOf for the captured editor whenever an action fires;
 * the event is not read.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableEditorCommandListener implements ActionListener
{
  final WebEditTableEditor editor;
  TableEditorCommandListener(WebEditTableEditor editor) {
    this.editor = editor;
  }
  public void actionPerformed(ActionEvent e) {
      WebEditTableEditor.addQualMapOf(editor);
  }
}
