package app.gui;

import hms.ResourceLoader;

/**
 * This task is used in to notify the user that the optimizer dialog generated
 * an unexpected error and could not complete.
 */
class OptimizationFailedTask implements Runnable
{
   final ProcessView dialog;

   OptimizationFailedTask(ProcessView dialog)
   {
      this.dialog = dialog;
   }

   public void run()
   {
      // Set first so the finished task skips the done title, the full bar and auto-close.
      dialog.failed = true;

      dialog.setTitle(ResourceLoader.getString("OP_OptimizingFail_L") + " \"" + dialog.scenarioName + "\"");

      // Repurpose Cancel as Close so a click calls closeDialog.
      dialog.cancelButton.setActionCommand("close");
      dialog.cancelButton.setText( ResourceLoader.getString("OP_Close_L"));
      dialog.cancelButton.setEnabled( true );
   }
}
