/*
 * Routes item-state changes from the login dialog's standalone and networked controls to their
 * handlers by source. Both selection and deselection events are passed on, and other sources are
 * ignored.
 */
package hec.client;

import java.awt.event.ItemEvent;

class LoginDlgItemListener implements java.awt.event.ItemListener {
  
  final LoginDlg loginDialog;
  
  LoginDlgItemListener( LoginDlg dlg )
  {
    loginDialog = dlg;
  }
  
  public void itemStateChanged(ItemEvent e)
  {
    Object source = e.getSource();
    if (source == loginDialog.standaloneCB)
    {
      loginDialog.standaloneCB_Action();
    }
    else if (source == loginDialog.networkedCB)
    {
      loginDialog.networkedCB_ItemStateChanged();
    }
  }
  
}
