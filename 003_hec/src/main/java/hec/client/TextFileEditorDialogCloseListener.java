/*
 * Forwards each window-closing request on the dialog to the editor obtained from that dialog by
 * calling the editor's closeAction.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TextFileEditorDialogCloseListener extends WindowAdapter
{

  TextFileEditorDialogCloseListener(TextFileEditorDialog dialog) {
    super();
    this.dialog = dialog;
  }

  public void windowClosing(WindowEvent we) {
    TextFileEditorDialog.getEditor(dialog).closeAction();
  }

  final TextFileEditorDialog dialog;
}
