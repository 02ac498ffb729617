package app.gui;

import hms.model.basin.RouteMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receives {@link ActionEvent}s from "Modified_Puls" menu item.
 */
class ModifiedPulsRouteListener implements ActionListener {
  final MainFrame2 owner;

  ModifiedPulsRouteListener(MainFrame2 owner) {
    this.owner = owner;
  }

  /**
   * Makes "Modified Puls" the current routing method.
   */
  public void actionPerformed(ActionEvent e) {
    // Each click sets the same method, so repeated clicks are harmless.
    owner.setRouteMethod(RouteMethod.MODIFIED_PULS);
  }
}
