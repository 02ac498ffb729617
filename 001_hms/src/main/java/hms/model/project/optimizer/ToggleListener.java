package hms.model.project.optimizer;

import hms.model.ModelComponent;
import hms.model.ModelListener;

/**
 A helper class allowing an optimizer to receive notification when a component's
 synchronization property has been changed.
 */
class ToggleListener extends ModelListener {
    private Optimizer owner;

    public ToggleListener(ModelComponent model, Optimizer target) {
        super(model);
        owner = target;
    }
    
    @Override
    public void detach() {
        // owner is cleared after super.detach().
        super.detach();
        owner = null;
    }

    @Override
    public void onSyncChanged(boolean flag) {
        // The run request is the negation of flag: turning sync on passes false and turning it
        // off passes true.
        if (flag) {
            owner.setRunRequestedFor(component.getName(), false);
        } else {
            owner.setRunRequestedFor(component.getName(), true);
        }
    }
}
