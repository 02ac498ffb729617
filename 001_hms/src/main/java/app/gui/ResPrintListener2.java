/*
 * On each action, passes the owner frame's current results panel to FeatureAccess.print with the
 * flag true, looking the panel up at click time.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import hms.util.FeatureAccess;

class ResPrintListener2 implements ActionListener {
  final ResGraphOpener owner;

  ResPrintListener2(ResGraphOpener owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    FeatureAccess.print(this.owner.window.resultsPanel, true);
  }
}
