/*
 * Closes the frame that a ShowResSummaryTask filled, by calling closeResults on that task's owner
 * when the Close button is pressed.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for the reservoir summary close button
 */
class ResSummaryCloseListener implements ActionListener
{
  final ShowResSummaryTask task;
  ResSummaryCloseListener(ShowResSummaryTask task)
  {
	  this.task = task;
  }
  
  public void actionPerformed(ActionEvent e)
  {
	  task.owner.closeResults();
  }
}
