/*
 * Cancels the insert-time editor on any action unless its error pane flag is set, in which case
 * the action does nothing.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertTimeAutoListener implements ActionListener
{
  final InsertTimeEditor editor;
  InsertTimeAutoListener(InsertTimeEditor editor) {
    this.editor = editor;
  }
  public void actionPerformed(ActionEvent e) {
     // if the error pane is visible, don't process
     if (! editor._errorPaneVisible) InsertTimeEditor.cancel(editor);
  }
}
