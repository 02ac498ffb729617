/*
 * Prints whatever panel the ShowResSummaryTask's owner holds in resultPanel at click time, by
 * passing it with true to FeatureAccess.print.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import hms.util.FeatureAccess;

/**
 * ActionListener for the reservoir summary print button
 */
class ResSummaryPrintListener implements ActionListener
{
  final ShowResSummaryTask task;
  ResSummaryPrintListener(ShowResSummaryTask task)
  {
	  this.task = task;
  }
  
  public void actionPerformed(ActionEvent e)
  {
	  FeatureAccess.print(task.owner.resultPanel, true);
  }
}
