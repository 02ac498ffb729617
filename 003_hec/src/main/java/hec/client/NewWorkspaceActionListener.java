/*
 * Sends each action event to the dialog's static handleAction, which receives the dialog and not
 * the event.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewWorkspaceActionListener
  implements ActionListener
{
  NewWorkspaceActionListener(NewWorkspaceDlg dialog) {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent event) { NewWorkspaceDlg.handleAction(dialog); }

  final NewWorkspaceDlg dialog;
}
