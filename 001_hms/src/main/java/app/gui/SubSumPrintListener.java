/*
 * Print-button handler that passes the summary frame's current resultPanel, with a true flag, to
 * FeatureAccess.print.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubSumPrintListener implements ActionListener {
  final SubSumDisplayTask task;

  SubSumPrintListener(SubSumDisplayTask task) {
    this.task = task;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    FeatureAccess.print(task.frame.resultPanel, true);
  }
}
