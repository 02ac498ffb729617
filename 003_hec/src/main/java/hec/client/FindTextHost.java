/*
 * Handles the find dialog's window events. Closing turns the search off and resets the search
 * position to -1, and opening or activating the window queues a focus task on the event thread.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

class FindTextHost extends WindowAdapter {
   final FindTextJDialog dialog;

   FindTextHost(FindTextJDialog findDialog) {
      this.dialog = findDialog;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      FindTextJDialog.setSearchActive(this.dialog, false);
      FindTextJDialog.setSearchPosition(this.dialog, -1);
   }

   @Override
   public void windowOpened(WindowEvent event) {
      SwingUtilities.invokeLater(new FindTextFocusRunnable(this));
   }

   @Override
   public void windowActivated(WindowEvent event) {
      SwingUtilities.invokeLater(new FindTextFocusRunnable2(this));
   }
}
