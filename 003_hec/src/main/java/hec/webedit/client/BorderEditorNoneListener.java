/*
 * On any action, switches the border editor to the card keyed by the literal "None", the one key
 * here that is not a class name.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BorderEditorNoneListener implements ActionListener
{
  final BorderEditor editor;
  BorderEditorNoneListener(BorderEditor editor) {
    this.editor = editor;
  }
  public void actionPerformed(ActionEvent e) {
      editor.changeCard("None");
  }
}
