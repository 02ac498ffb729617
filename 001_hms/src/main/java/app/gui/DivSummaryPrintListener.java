/*
 * Prints whatever panel the ShowDivSummaryTask's owner holds in resultPanel at click time, by
 * passing it with true to FeatureAccess.print.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import hms.util.FeatureAccess;

/**
 * ActionListener for the diversion summary print button
 */
class DivSummaryPrintListener implements ActionListener
{
  final ShowDivSummaryTask task;
  DivSummaryPrintListener(ShowDivSummaryTask task)
  {
	  this.task = task;
  }
  
  public void actionPerformed(ActionEvent e)
  {
	  FeatureAccess.print(task.owner.resultPanel, true);
  }
}
