/*
 * On any action, switches the border editor to the card keyed by EtchedBorder's fully qualified
 * class name, so only a card stored under that exact string matches.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.border.EtchedBorder;

class BorderEditorEtchedListener implements ActionListener
{
  final BorderEditor editor;
  BorderEditorEtchedListener(BorderEditor editor) {
    this.editor = editor;
  }
  public void actionPerformed(ActionEvent e) {
    editor.changeCard(EtchedBorder.class.getName());
  }
}
