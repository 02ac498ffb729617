/*
 * Passes the URLOpenDialog given at construction to the static URLOpenDialog.performAction on each
 * action event; the event is unused.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class URLOpenDialogActionListener implements ActionListener {
  final URLOpenDialog dialog;

  URLOpenDialogActionListener(final URLOpenDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(final ActionEvent anActionEvent) {
    hec.webedit.client.URLOpenDialog.performAction(this.dialog);
  }
}
