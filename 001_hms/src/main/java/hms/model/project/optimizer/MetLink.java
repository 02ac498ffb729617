/*
 * Tells an OptimizerTrial that its observed component set has changed. Both a contents change and
 * a range change call componentsChanged, and the range's sizes and start index are ignored. After
 * detach clears the target, the caught NullPointerException turns these calls into no-ops.
 */
package hms.model.project.optimizer;

import hms.model.basin.ComponentSet;
import hms.model.basin.ComponentSetListener;

class MetLink extends ComponentSetListener {

    private OptimizerTrial target;
    final OptimizerTrial owner;

    /**
     * Creates a new MetLink object.
     */
    public MetLink(OptimizerTrial owner, ComponentSet observed, OptimizerTrial target) {
        super(observed);
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void detach() {
        super.detach();
        target = null;
    }


    @Override
    public void onContentsChanged()
    {
        try {
            target.componentsChanged();
        } catch (NullPointerException e) {;}
    }

    @Override
    public void onRangeChanged(int oldSize, int startIndex, int newSize)
    {
        try {
            target.componentsChanged();
        } catch (NullPointerException e) {;}
    }
}
