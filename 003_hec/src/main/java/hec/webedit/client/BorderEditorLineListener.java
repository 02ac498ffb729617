/*
 * On any action, switches the border editor to the card keyed by LineBorder's fully qualified
 * class name, so only a card stored under that exact string matches.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.border.LineBorder;

class BorderEditorLineListener implements ActionListener
{
  final BorderEditor editor;
  BorderEditorLineListener(BorderEditor editor) {
    this.editor = editor;
  }
  public void actionPerformed(ActionEvent e) {
    editor.changeCard(LineBorder.class.getName());
  }
}
