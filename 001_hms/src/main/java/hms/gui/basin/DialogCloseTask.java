/*
 * Closes the listener's ForecastWindow without prompting; once detach has set that reference to
 * null, the resulting NullPointerException is ignored.
 */
package hms.gui.basin;

class DialogCloseTask implements Runnable {
   final ProjectManagerListener owner;
   DialogCloseTask (ProjectManagerListener owner) {
      super();
      this.owner = owner;
   }
   @Override
   public void run() {
      try {
         owner.dialog.closeDialog(false);
      } catch (NullPointerException e) {}
   }
}
