/*
 * Forwards each action event to the new workspace dialog's selectWatershedDirectory method.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WatershedDirectoryListener
  implements ActionListener
{
  WatershedDirectoryListener(NewWorkspaceDlg dialog) {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent e) { dialog.selectWatershedDirectory(); }

  final NewWorkspaceDlg dialog;
}
