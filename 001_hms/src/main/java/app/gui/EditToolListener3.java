/*
 * On click, calls editGraph on the panel that DivGraphWindowInit.run last stored in its window's
 * panel field.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditToolListener3 implements ActionListener
{
  final DivGraphWindowInit owner;
  
  EditToolListener3(DivGraphWindowInit owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    this.owner.window.panel.editGraph();
  }
}
