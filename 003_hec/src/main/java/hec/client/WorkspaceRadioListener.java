/*
 * Routes item changes from the local and remote radio buttons to their matching dialog handlers.
 * Both selecting and deselecting a button call its handler, and other sources are ignored.
 */
package hec.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class WorkspaceRadioListener implements ItemListener
{
  WorkspaceRadioListener(JDialogLoadWorkspace dialog) {
    this.dialog = dialog;
  }

  public void itemStateChanged(ItemEvent event) {
    Object obj = event.getSource();
    if (obj == dialog.jRadioButtonLocal)
      dialog.jRadioButtonLocal_itemStateChanged();
    else
    if (obj == dialog.jRadioButtonRemote)
      dialog.jRadioButtonRemote_itemStateChanged();
  }

  final JDialogLoadWorkspace dialog;
}
