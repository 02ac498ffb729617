/*
 * Holds the load workspace dialog but does nothing when an action fires.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WorkspaceDialogNoOpListener
  implements ActionListener
{
  WorkspaceDialogNoOpListener(JDialogLoadWorkspace dialog) {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent e) {}

  final JDialogLoadWorkspace dialog;
}
