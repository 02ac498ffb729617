/*
 * Relays every latitude/longitude, precipitation index and weight change of one Node to a
 * NodeGroup's notifyNodeUpdated(), which marks the group and its model dirty and tells its
 * observers; the superclass constructor registers this listener on the node.
 */
package hms.model.met.freqhypstorm;

import hms.ParameterValue;

/**
 * A NodeListener implementation that forwards every notification to the owning
 * NodeGroup through notifyNodeUpdated().
 */
class GroupNodeListener extends NodeListener {
  final NodeGroup outerGroup;

  private NodeGroup group;

  public GroupNodeListener(NodeGroup outerGroup, Node node, NodeGroup group) {
    super(node);
    this.outerGroup = outerGroup;
    this.group = group;
  }

  @Override
  public void detach() {
    // Unregisters from the node before the group reference is dropped.
    super.detach();
    this.group = null;
  }

  @Override
  public void onLatLonChanged(hms.model.data.Coordinate latitude,
      hms.model.data.Coordinate longitude) {
    this.group.notifyNodeUpdated(this.node);
  }

  @Override
  public void onPrecipIndexChanged(ParameterValue index) {
    this.group.notifyNodeUpdated(this.node);
  }

  @Override
  public void onWeightChanged(ParameterValue weight) {
    this.group.notifyNodeUpdated(this.node);
  }
}
