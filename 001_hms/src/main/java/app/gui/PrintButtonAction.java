/*
 * Print button listener that passes the Printable given at construction to FeatureAccess.print,
 * with the flag set to true.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.print.Printable;

/**
 * Action handler that prints the given printable.
 */
class PrintButtonAction implements java.awt.event.ActionListener {
  final LicenseInfoInit owner;
  /**
   * Fixed at construction, so each click prints the same object.
   */
  private final Printable printable;

  PrintButtonAction(LicenseInfoInit owner, Printable printable) {
    this.owner = owner;
    this.printable = printable;
  }

  @Override
  public void actionPerformed(java.awt.event.ActionEvent e) {
    FeatureAccess.print(printable, true);
  }
}
