package hms.gui.basin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that shows the chart dialog's basin description.
 */
class BasinDescriptionListener
  implements ActionListener
{
  BasinDescriptionListener(BasinChartDialog paramBasinChartDialog)
  {
    this.owner = paramBasinChartDialog;
  }
  
  @Override
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    this.owner.showDescription();
  }
  
  final BasinChartDialog owner;
}
