/*
 * Closes the frame that a ShowDivSummaryTask filled, by calling closeResults on that task's owner
 * when the Close button is pressed.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for the diversion summary close button
 */
class DivSummaryCloseListener implements ActionListener
{
  final ShowDivSummaryTask task;
  DivSummaryCloseListener(ShowDivSummaryTask task)
  {
	  this.task = task;
  }
  
  public void actionPerformed(ActionEvent e)
  {
	  task.owner.closeResults();
  }
}
