/*
 * Closes the frame that a ShowSubSummaryTask filled, by calling closeResults on that task's owner
 * when Close is pressed.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for the sub summary close button
 */
class SubSummaryCloseListener implements ActionListener
{
  final ShowSubSummaryTask task;
  SubSummaryCloseListener(ShowSubSummaryTask task)
  {
	  this.task = task;
  }
  
  public void actionPerformed(ActionEvent e)
  {
	  task.owner.closeResults();
  }
}
