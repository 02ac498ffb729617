/*
 * On click, puts the panel held by DivGraphWindowInit's window into pointer mode, reading
 * window.panel anew each time.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ArrowToolListener4 implements ActionListener
{
  final DivGraphWindowInit owner;
  
  ArrowToolListener4(DivGraphWindowInit owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    this.owner.window.panel.selectPointerTool();
  }
}
