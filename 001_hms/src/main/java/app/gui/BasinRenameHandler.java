/*
 * Closes the forecast editor frame, without offering to apply changes, when the given basin name
 * matches the forecast's basin model name under DataSettings.current().equals.
 */
package app.gui;

import hms.model.data.DataSettings;

class BasinRenameHandler implements Runnable {
   final MainFrame frame;
   private final String name;

   BasinRenameHandler(MainFrame frame, String name) {
      this.frame = frame;
      this.name = name;
   }

   @Override
   public void run() {
      if(DataSettings.current().equals(this.frame.forecast.getBasinModelName(), this.name)) {
         this.frame.closeWindow(false);
      }

   }
}
