package app.gui;

import hms.model.basin.baseflow.BaseflowMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receives {@link ActionEvent}s from "Nonlinear Boussinesq" menu item.
 */
class BaseflowNlBoussinesqListener implements ActionListener {
  /**
   * Frame whose baseflow method is set; fixed at construction.
   */
  final MainFrame2 owner;

  BaseflowNlBoussinesqListener(MainFrame2 owner) {
    this.owner = owner;
  }

  /**
   * Makes "Nonlinear Boussinesq" the current baseflow method.
   */
  public void actionPerformed(ActionEvent e) {
    // Each click sets the same method, so repeated clicks are harmless.
    owner.setBaseflowMethod(BaseflowMethod.NL_BOUSSINESQ);
  }
}
