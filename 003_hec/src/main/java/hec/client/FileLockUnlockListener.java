/*
 * Forwards any action to the lock-info dialog's unlock call. The event's source and details are
 * not examined.
 */
package hec.client;

import java.awt.event.ActionEvent;

class FileLockUnlockListener implements java.awt.event.ActionListener {
  
  final FileLockInfoJDialog lockDialog;
  
  FileLockUnlockListener( FileLockInfoJDialog dialog )
  {
    lockDialog = dialog;
  }
  
  public void actionPerformed(ActionEvent e) {
    lockDialog.unlock();
  }
  
}
