/*
 * Watches one NodeGroup. When a node's value is set or changed, it passes the group to the
 * method's package-private addPoint(NodeGroup). That method copies the observer list under its
 * lock and calls pointChanged on each MetListener, skipping other observers.
 */
package hms.model.met.freqhypstorm;

class PointListener extends NodeGroupObserver {
    private InverseDistanceMethod target;

    public PointListener(
        InverseDistanceMethod fr,
        NodeGroup to,
        InverseDistanceMethod target) {
        super(to);
        this.target = target;
    }

    @Override
    public void dispose() {
        super.dispose();
        target = null;
    }

    /* (non-Javadoc)
     * @see hms.model.met.freqhypstorm.NodeGroupObserver#onValueChanged(hms.model.met.freqhypstorm.Node)
     */
    @Override
    public void onValueChanged(Node point) {
        target.addPoint(getElement());
    }

    /* (non-Javadoc)
     * @see hms.model.met.freqhypstorm.NodeGroupObserver#onValueSet(hms.model.met.freqhypstorm.Node)
     */
    @Override
    public void onValueSet(Node point) {
        target.addPoint(getElement());
    }

}
