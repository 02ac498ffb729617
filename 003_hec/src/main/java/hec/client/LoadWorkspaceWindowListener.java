/*
 * Handles window events for the load-workspace dialog. A closing event is forwarded only when the
 * dialog itself is the source.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

class LoadWorkspaceWindowListener extends WindowAdapter {
  
  final JDialogLoadWorkspace workspaceDialog;

  LoadWorkspaceWindowListener( JDialogLoadWorkspace dialog )
  {
    workspaceDialog = dialog;
  }
  
  public void windowClosing(WindowEvent e) {
    if (e.getSource() == workspaceDialog)
      workspaceDialog.JDialogLoadWorkspace_WindowClosing(e);
  }
  
  public void windowActivated(WindowEvent windowevent) {
    // Each activation queues an AvailableLocationsFocusRunnable with invokeLater, so it runs after
    // activation handling ends.
    SwingUtilities.invokeLater( new AvailableLocationsFocusRunnable(this) );
  }
	
}
