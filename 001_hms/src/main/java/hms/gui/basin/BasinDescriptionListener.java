/*
 * Forwards each action event to the owning chart dialog's showDescription and ignores the event's
 * source and command.
 */
package hms.gui.basin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BasinDescriptionListener
  implements ActionListener
{
  BasinDescriptionListener(BasinChartDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    this.owner.showDescription();
  }
  
  final BasinChartDialog owner;
}
