package hms.model.project.optimizer;

import hms.model.basin.ComponentSet;
import hms.model.basin.ComponentSetListener;

import java.util.List;

/**
 A helper class for modifying optimizer settings in response to structural changes in the
 basin model.
 */
class BasinChangeForwarder extends ComponentSetListener {
    private Optimizer target;

    public BasinChangeForwarder(Optimizer owner, ComponentSet model, Optimizer target) {
        super(model);
        // parent is final and is never cleared; release clears only target.
        this.parent = owner;
        this.target = target;
    }
    
    @Override
    public void release() {
        super.release();
        target = null;
    }

    @Override
    public void onComponentsMoved(List list, String her) {
        // Moves are applied to target, not to parent.
        target.moveComponentsBefore(list, her);
    }

    final Optimizer parent;
}
