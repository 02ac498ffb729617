/*
 * Waits the dialog's closeDelay in milliseconds, then closes it; an interrupt only cuts the wait
 * short.
 */
package app.gui;

class DelayedCloseTask2 implements Runnable
{
   final OptimizationFinishedTask task;

   DelayedCloseTask2(OptimizationFinishedTask task)
   {
      this.task = task;
   }

   public void run()
   {
      try
      {
         Thread.sleep( task.dialog.closeDelay );
      }
      catch (InterruptedException e)
      {
      }

      task.dialog.closeDialog();
   }

}
