/*
 * On any action, queues a LockerFormLoader built from this listener on the Swing event thread with
 * invokeLater. The load therefore runs after the current event has finished.
 */
package hec.client;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

class FileLockInfoRefreshListener implements java.awt.event.ActionListener {
  
  final FileLockInfoJDialog dialog;
  
  FileLockInfoRefreshListener( FileLockInfoJDialog lockDialog )
  {
    dialog = lockDialog;
  }
  
  public void actionPerformed(ActionEvent e) {
    SwingUtilities.invokeLater( new LockerFormLoader(this) );
  }
  
}
