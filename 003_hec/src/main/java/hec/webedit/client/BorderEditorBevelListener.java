/*
 * On any action, switches the border editor to the card keyed by BevelBorder's fully qualified
 * class name, so only a card stored under that exact string matches.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.border.BevelBorder;

class BorderEditorBevelListener implements ActionListener
{
  final BorderEditor editor;
  BorderEditorBevelListener(BorderEditor editor) {
    this.editor = editor;
  }
  public void actionPerformed(ActionEvent e) {
    editor.changeCard(BevelBorder.class.getName());
  }
}
