/*
 * Passes the WebEditTableEditor given at construction to the static showTextLocalDssSourceOf on
 * every action event; the event's contents are ignored.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebEditTableEditorSecondActionListener implements ActionListener {
  final WebEditTableEditor webEditTableEditor;

  WebEditTableEditorSecondActionListener(final WebEditTableEditor webEditTableEditor) {
    this.webEditTableEditor = webEditTableEditor;
  }

  @Override
  public void actionPerformed(final ActionEvent anActionEvent) {
    WebEditTableEditor.showTextLocalDssSourceOf(this.webEditTableEditor);
  }
}
