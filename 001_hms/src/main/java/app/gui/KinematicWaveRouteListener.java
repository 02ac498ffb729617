package app.gui;

import hms.model.basin.RouteMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receives {@link ActionEvent}s from "Kinematic_Wave_Route" menu item.
 */
class KinematicWaveRouteListener implements ActionListener {
  final MainFrame2 owner;

  KinematicWaveRouteListener(MainFrame2 owner) {
    this.owner = owner;
  }

  /**
   * Makes "Kinematic Wave" the current routing method.
   */
  public void actionPerformed(ActionEvent e) {
    // Each click sets the same method, so repeated clicks are harmless.
    owner.setRouteMethod(RouteMethod.KINEMATIC_WAVE_ROUTE);
  }
}
