/*
 * Close-button handler for an SnkSum window; it ignores the event and calls closeWithResults on
 * the task's frame.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnkSumCloseListener2 implements ActionListener {
  final SnkSumDisplayTask task;

  SnkSumCloseListener2(SnkSumDisplayTask task) {
    this.task = task;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    task.frame.closeWithResults();
  }
}
