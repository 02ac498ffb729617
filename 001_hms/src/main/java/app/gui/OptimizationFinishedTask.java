/*
 * Runs on the Swing event thread once ProcessView.showFinished queues it. It turns the cancel
 * button into a close button, titles the dialog by outcome, optionally beeps and clears running.
 * It then releases the dialog's tasks and either leaves the dialog open, closes it at once or
 * schedules a delayed close.
 */
package app.gui;

import hms.ResourceLoader;
import hms.model.data.DataManager;

import java.awt.Toolkit;

import javax.swing.SwingUtilities;

/**
 * This task is used in to notify the user that the optimizer dialog is finished.
 */
class OptimizationFinishedTask implements Runnable
{
   final ProcessView dialog;

   OptimizationFinishedTask(ProcessView dialog)
   {
      this.dialog = dialog;
   }

   public void run()
   {
      dialog.cancelButton.setActionCommand("close");
      dialog.cancelButton.setText( ResourceLoader.getString("OP_Close_L"));
      dialog.cancelButton.setEnabled( true );

      if ( dialog.cancelled )
         dialog.setTitle(ResourceLoader.getString("OP_OptimizingStop_L") + " \"" + dialog.scenarioName + "\"");
      else if ( !dialog.failed )
      {
         dialog.setTitle(ResourceLoader.getString("OP_OptimizingDone_L") + " \"" + dialog.scenarioName + "\"");
         // A completed run shows a full bar, which also keeps the close listeners from asking to
         // stop a computation.
         dialog.progressBar.setValue(100);
      }

      if ( dialog.beepOnFinish )
         Toolkit.getDefaultToolkit().beep();

      dialog.running = false;

      // Auto-close only follows a run that was neither cancelled nor failed; a closeDelay above
      // zero queues DelayedCloseTask2, otherwise closeDialog runs now.
      if ( !dialog.cancelled && !dialog.failed && DataManager.getModel().isAutoClose() && dialog.closeDelay > 0 )
      {
         // Remove update handler
         dialog.releaseTasks();
         // Close dialog after delay
         Runnable closeTask = new DelayedCloseTask2(this);
         SwingUtilities.invokeLater(closeTask);
      }
      else if ( !dialog.cancelled && !dialog.failed && DataManager.getModel().isAutoClose() )
      {
         dialog.closeDialog();
      }
      else
      {
         // Remove update handler
         dialog.releaseTasks();
      }
   }
}
