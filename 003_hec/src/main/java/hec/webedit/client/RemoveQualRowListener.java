package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the qualifier table row through the table editor.
 */
class RemoveQualRowListener implements ActionListener
{
  final WebEditTableEditor editor;
  RemoveQualRowListener(WebEditTableEditor editor) {
    this.editor = editor;
  }
  public void actionPerformed(ActionEvent e) {
      editor.removeQualTableRow();
  }
}
