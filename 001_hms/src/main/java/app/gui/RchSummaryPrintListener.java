/*
 * Prints whatever panel the ShowRchSummaryTask's owner holds in resultPanel at click time, by
 * passing it with true to FeatureAccess.print.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import hms.util.FeatureAccess;

/**
 * ActionListener for the reach summary print button
 */
class RchSummaryPrintListener implements ActionListener
{
  final ShowRchSummaryTask task;
  RchSummaryPrintListener(ShowRchSummaryTask task)
  {
	  this.task = task;
  }
  
  public void actionPerformed(ActionEvent e)
  {
	  FeatureAccess.print(task.owner.resultPanel, true);
  }
}
