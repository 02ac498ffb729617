package hms.gui.basin;

/** Closes the dialog after a project event.*/
class ProjectCloseTask implements Runnable
{
   final ProjectManagerListener2 listener;

   ProjectCloseTask(ProjectManagerListener2 l)
   {
    listener=l;
   }
  public void run() {
    try {
      // The dialog is read at run time; it is null once the listener has been detached.
      listener.dialog.closeDialog(false);
    } catch (NullPointerException e) {
    }
  }
}
