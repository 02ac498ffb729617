package hms.gui.basin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the Apply and Close buttons of the combined forecast dialog to the dialog.
 */
class EventHandler implements ActionListener {
  final CombinedForecastDialog dialog;

  EventHandler(CombinedForecastDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    dialog.actionPerformed(event);
  }
}
