/*
 * Dispatches actions from the progress dialog: the close button, a second button that saves
 * messages, and popup menu items. Menu items are matched by their exact label text, so renaming an
 * item's text silently disconnects its action. Sources that match none of these are ignored.
 */
package hec.client;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

class RMIProgressDialogActionListener implements java.awt.event.ActionListener {
  
  final RMIProgressDialog progressDialog;
  
  RMIProgressDialogActionListener( RMIProgressDialog dialog )
  {
    progressDialog = dialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    Object obj = e.getSource();
    if(obj == progressDialog._closeButton)
    {
      progressDialog.closeButtonAction();
    }
    else if(obj == progressDialog._button2)
    {
      progressDialog.saveMessages(e);
    }
    else if(obj instanceof JMenuItem)
    {
      JMenuItem menuItem = (JMenuItem)obj;
      // Select All and Copy both act on the message text area. Copy places the text area's current
      // selection on the clipboard.
      if("Select All".equals(menuItem.getText()))
      {
        progressDialog._textAreaMessage.selectAll();
      }
      else if("Copy".equals(menuItem.getText()))
      {
        progressDialog._textAreaMessage.copy();
      }
      else if("Save Compute Messages".equals(menuItem.getText()))
      {
        progressDialog.saveMessages(e);
      }
    }
  }
  
}
