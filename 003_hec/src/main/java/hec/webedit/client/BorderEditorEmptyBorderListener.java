/*
 * On any action, switches the border editor to the card keyed by EmptyBorder's fully qualified
 * class name, so only a card stored under that exact string matches.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.border.EmptyBorder;

class BorderEditorEmptyBorderListener implements ActionListener
{
  final BorderEditor editor;
  BorderEditorEmptyBorderListener(BorderEditor editor) {
    this.editor = editor;
  }
  public void actionPerformed(ActionEvent e) {
      editor.changeCard(EmptyBorder.class.getName());
  }
}
