package hms.model.met.freqhypstorm;

import hms.ParameterValue;

/**
 * Provides a callback class for node updates. Registers itself with the node
 * on construction; subclasses override the notifications they need.
 */
public class NodeListener {
  protected Node node;

  /**
   * Registration happens in the constructor, so a listener receives events as soon as it is
   * created.
   */
  public NodeListener(Node node) {
    this.node = node;
    this.node.addListener(this);
  }

  /**
   * A second detach() finds node null; the resulting NullPointerException is caught, so detaching
   * twice is harmless.
   */
  public void detach() {
    try {
      this.node.removeListener(this);
      this.node = null;
    } catch (NullPointerException e) {
      // already detached, move on
    }
  }

  /** This gets called when the Node's Latitude/Longitude is updated. */
  public void onLatLonChanged(hms.model.data.Coordinate latitude,
      hms.model.data.Coordinate longitude) {
  }

  /** This gets called when the Node's Precipitation Index is updated. */
  public void onPrecipIndexChanged(ParameterValue index) {
  }

  /** This gets called when the Node's Weight is updated. */
  public void onWeightChanged(ParameterValue weight) {
  }
}
