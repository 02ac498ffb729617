/*
 * Closes the frame that a ShowRchSummaryTask filled, by calling closeResults on that task's owner
 * when the Close button is pressed.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for the reach summary close button
 */
class RchSummaryCloseListener implements ActionListener
{
  final ShowRchSummaryTask task;
  RchSummaryCloseListener(ShowRchSummaryTask task)
  {
	  this.task = task;
  }
  
  public void actionPerformed(ActionEvent e)
  {
	  task.owner.closeResults();
  }
}
