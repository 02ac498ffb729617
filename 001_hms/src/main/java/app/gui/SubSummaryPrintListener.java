/*
 * Prints whatever panel the ShowSubSummaryTask's owner holds in resultPanel at click time, by
 * passing it with true to FeatureAccess.print.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import hms.util.FeatureAccess;

/**
 * ActionListener for the sub summary print button
 */
class SubSummaryPrintListener implements ActionListener
{
  final ShowSubSummaryTask task;
  SubSummaryPrintListener(ShowSubSummaryTask task)
  {
	  this.task = task;
  }
  
  public void actionPerformed(ActionEvent e)
  {
	  FeatureAccess.print(task.owner.resultPanel, true);
  }
}
