/*
 * Passes the URLOpenDialog given at construction to the static URLOpenDialog.performSecondAction
 * on each action event; the event is unused.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class URLOpenDialogSecondActionListener implements ActionListener {
  final URLOpenDialog dialog;

  URLOpenDialogSecondActionListener(final URLOpenDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(final ActionEvent anActionEvent) {
    hec.webedit.client.URLOpenDialog.performSecondAction(this.dialog);
  }
}
