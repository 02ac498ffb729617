/*
 * Close-button handler for an RchSum window; it ignores the event and calls closeWithResults on
 * the task's frame.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RchSumCloseListener implements ActionListener {
  final RchSumDisplayTask task;

  RchSumCloseListener(RchSumDisplayTask task) {
    this.task = task;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    task.frame.closeWithResults();
  }
}
