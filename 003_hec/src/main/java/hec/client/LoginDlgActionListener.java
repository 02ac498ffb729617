/*
 * Dispatches action events from the login dialog's login and cancel buttons to their handlers by
 * comparing the event source. Any other source is ignored.
 */
package hec.client;

import java.awt.event.ActionEvent;

class LoginDlgActionListener implements java.awt.event.ActionListener {
  
  final LoginDlg loginDialog;
  
  LoginDlgActionListener( LoginDlg dlg )
  {
    loginDialog = dlg;
  }
  
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == loginDialog.loginBtn) {
      loginDialog.loginBtn_Action(e);
    }
    else if (source == loginDialog.cancelBtn) {
      loginDialog.cancelBtn_Action(e);
    }
  }
}
