/*
 * Observer of an InverseDistanceMethod whose three callbacks do nothing, so a subclass overrides
 * only the events it needs.
 */
package hms.model.met.freqhypstorm;

import hms.ParameterValue;

public class MetListener extends MetListener2 {
    public MetListener(InverseDistanceMethod method) {
        super( method );
    }
    /**
         * @param nodeGroup
         */
    public void pointChanged(NodeGroup nodeGroup) {
    }

    public void indexingChanged(boolean useIndexing) {
    }

    public void distanceChanged(ParameterValue distance) {
    }

}
