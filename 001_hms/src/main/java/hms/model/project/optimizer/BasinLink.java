/*
 * Forwards basin events to an OptimizerTrial. A time change lets the trial decide through
 * invalidateIfNewer, and an element change resets the optimizer by that element's name. A rename
 * passes the old and new names to notifyLocation.
 */
package hms.model.project.optimizer;

import hec.heclib.util.HecTime;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinListenerAdapter;

class BasinLink extends BasinListenerAdapter {

    private OptimizerTrial target;
    final OptimizerTrial owner;

    /**
     * Creates a new BasinLink object.
     */
    public BasinLink(OptimizerTrial owner, Basin observed, OptimizerTrial target) {
        super(observed);
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void detach() {
        super.detach();
        // Cleared only after the superclass has detached.
        target = null;
    }

    @Override
    public void onTimeChanged(HecTime t) {
        target.invalidateIfNewer(t);
    }


    @Override
    public void onElementChanged(BasinElement3 e3) {
        target.resetOptimizer(e3.getElementName());
    }


    @Override
    public void onElementRenamed(String nameOnEntry, String nameOnExit) {
        target.notifyLocation(nameOnEntry, nameOnExit);
    }
}
