/*
 * Action that first calls the editor's commitTabs and only then calls dispose() on its iconSource.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetAndCloseListener
  implements ActionListener
{
  final ComponentEditor editor;
  
  ResetAndCloseListener(ComponentEditor editor)
  {
    this.editor = editor;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    this.editor.commitTabs();
    this.editor.iconSource.dispose();
  }
}
