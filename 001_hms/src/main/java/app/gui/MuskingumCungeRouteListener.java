package app.gui;

import hms.model.basin.RouteMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receives {@link ActionEvent}s from "MuskingumCunge" menu item.
 */
class MuskingumCungeRouteListener implements ActionListener {
  final MainFrame2 owner;

  MuskingumCungeRouteListener(MainFrame2 owner) {
    this.owner = owner;
  }

  /**
   * Makes "Muskingum Cunge" the current routing method.
   */
  public void actionPerformed(ActionEvent e) {
    // Each click sets the same method, so repeated clicks are harmless.
    owner.setRouteMethod(RouteMethod.MUSKINGUM_CUNGE);
  }
}
