/*
 * On click, switches the current panel of DivGraphWindowInit's window to its zoom tool, read at
 * click time.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomToolListener4 implements ActionListener
{
  final DivGraphWindowInit owner;
  
  ZoomToolListener4(DivGraphWindowInit owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    this.owner.window.panel.selectZoomTool();
  }
}
