/*
 * On click, passes the window's current panel to FeatureAccess.print with true; the button is
 * disabled when FeatureAccess.canPrint() is false.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import hms.util.FeatureAccess;

class PrintToolListener2 implements ActionListener
{
  final DivGraphWindowInit owner;
  
  PrintToolListener2(DivGraphWindowInit owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    FeatureAccess.print(this.owner.window.panel, true);
  }
}
