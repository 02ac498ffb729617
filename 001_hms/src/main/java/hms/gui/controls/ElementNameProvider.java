package hms.gui.controls;

import java.util.Vector;

/**
 * Gives the names of the elements an ElementCombo offers.
 */
public interface ElementNameProvider {
  /** The element names, in the order they are offered. */
  Vector getElementNames();
}
