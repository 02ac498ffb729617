package app.gui;

import hms.Hms;

/**
 * Closes the element selection dialog on the event thread: it is hidden, stops watching the
 * project and engine, leaves the dialog manager's slot and is disposed.
 */
class SelectCloseTask implements Runnable
{
   final ElementSelectionDialog dialog;

   SelectCloseTask(ElementSelectionDialog dialog)
   {
      this.dialog = dialog;
   }

   public void run()
   {
      dialog.setVisible(false);
      dialog.disposeTasks();
      Hms.hmsDialogManager().clearBasinDialog();
      dialog.dispose();
   }
}
