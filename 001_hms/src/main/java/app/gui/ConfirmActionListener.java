/*
 * Button action that calls close(true) on the editor, the only close call in these files that
 * passes true.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionListener
  implements ActionListener
{
  final ComponentEditor editor;
  
  ConfirmActionListener(ComponentEditor editor)
  {
    this.editor = editor;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    this.editor.close(true);
  }
}
