package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the action to the dialog's static performAction handler.
 */
class URLOpenDialogActionListener implements ActionListener {
  final URLOpenDialog _this;

  URLOpenDialogActionListener(final URLOpenDialog _this) {
    this._this = _this;
  }

  @Override
  public void actionPerformed(final ActionEvent anActionEvent) {
    hec.webedit.client.URLOpenDialog.performAction(this._this);
  }
}
