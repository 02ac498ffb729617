/*
 * Hides the lock-info dialog on any action. It uses setVisible(false) rather than disposing, so
 * the same dialog instance can be shown again.
 */
package hec.client;

import java.awt.event.ActionEvent;

class FileLockInfoCloseListener implements java.awt.event.ActionListener {
  
  final FileLockInfoJDialog dialog;
  
  FileLockInfoCloseListener( FileLockInfoJDialog lockDialog )
  {
    dialog = lockDialog;
  }
  
  public void actionPerformed(ActionEvent e) {
    dialog.setVisible(false);
  }
  
}
