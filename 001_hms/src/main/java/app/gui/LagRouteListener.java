package app.gui;

import hms.model.basin.RouteMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receives {@link ActionEvent}s from "Lag" menu item.
 */
class LagRouteListener implements ActionListener {
  final MainFrame2 owner;

  LagRouteListener(MainFrame2 owner) {
    this.owner = owner;
  }

  /**
   * Makes "Lag" the current routing method.
   */
  public void actionPerformed(ActionEvent e) {
    // Each click sets the same method, so repeated clicks are harmless.
    owner.setRouteMethod(RouteMethod.LAG);
  }
}
