package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the action to the dialog's static performSecondAction handler.
 */
class URLOpenDialogSecondActionListener implements ActionListener {
  final URLOpenDialog _this;

  URLOpenDialogSecondActionListener(final URLOpenDialog _this) {
    this._this = _this;
  }

  @Override
  public void actionPerformed(final ActionEvent anActionEvent) {
    hec.webedit.client.URLOpenDialog.performSecondAction(this._this);
  }
}
