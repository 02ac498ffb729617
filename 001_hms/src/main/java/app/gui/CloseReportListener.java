/*
 * Closes the owning ReportPanel's window through closeWindow whenever this listener receives an
 * action event.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseReportListener implements ActionListener {
  final ReportPanel owner;

  CloseReportListener(ReportPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    owner.window.closeWindow();
  }
}
