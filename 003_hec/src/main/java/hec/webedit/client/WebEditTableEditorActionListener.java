/*
 * Passes the WebEditTableEditor given at construction to the static showQualLocalDssSourceOf on
 * every action event; the event itself is unused.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebEditTableEditorActionListener implements ActionListener
{
  final WebEditTableEditor webEditTableEditor;

  WebEditTableEditorActionListener(WebEditTableEditor webEditTableEditor) {
    this.webEditTableEditor = webEditTableEditor;
  }

  @Override
  public void actionPerformed(ActionEvent anActionEvent) {
    WebEditTableEditor.showQualLocalDssSourceOf(this.webEditTableEditor);
  }
}
