package app.gui;

import hms.model.basin.RouteMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receives {@link ActionEvent}s from "Muskingum" menu item.
 */
class MuskingumRouteListener implements ActionListener {
  final MainFrame2 owner;

  MuskingumRouteListener(MainFrame2 owner) {
    this.owner = owner;
  }

  /**
   * Makes "Muskingum" the current routing method.
   */
  public void actionPerformed(ActionEvent e) {
    // Each click sets the same method, so repeated clicks are harmless.
    owner.setRouteMethod(RouteMethod.MUSKINGUM);
  }
}
