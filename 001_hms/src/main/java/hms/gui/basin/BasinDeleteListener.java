package hms.gui.basin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that deletes the chart dialog's basin.
 */
class BasinDeleteListener
  implements ActionListener
{
  BasinDeleteListener(BasinChartDialog paramBasinChartDialog)
  {
    this.owner = paramBasinChartDialog;
  }
  
  @Override
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    this.owner.deleteBasin();
  }
  
  final BasinChartDialog owner;
}
