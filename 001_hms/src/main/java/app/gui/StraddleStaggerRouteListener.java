package app.gui;

import hms.model.basin.RouteMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receives {@link ActionEvent}s from "Straddle_Stagger" menu item.
 */
class StraddleStaggerRouteListener implements ActionListener {
  final MainFrame2 owner;

  StraddleStaggerRouteListener(MainFrame2 owner) {
    this.owner = owner;
  }

  /**
   * Makes "Straddle Stagger" the current routing method.
   */
  public void actionPerformed(ActionEvent e) {
    // Each click sets the same method, so repeated clicks are harmless.
    owner.setRouteMethod(RouteMethod.STRADDLE_STAGGER);
  }
}
