package hms.model.project.compute;

import hms.model.ModelComponent;

/**
 * Receive component sync changed notifications and update the corresponding
 * run flag depending on whether the component is synced or not.
 *
 */
class ComponentWrapper extends hms.model.ModelListener {
    /**
     * Cleared by detach.
     */
    private BasinRunner target;
    final BasinRunner owner;

    public ComponentWrapper(BasinRunner owner, ModelComponent comp, BasinRunner target) {
        super(comp);
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void detach() {
        super.detach();
        target=null;
    }

    @Override
    public void onSyncChanged(boolean sync) {
        // A synced component needs no rerun, so its run flag is cleared; an unsynced one is
        // flagged to run again.
        if(sync) {
            target.setRunFlag(component.getName(), false);
        } else {
            target.setRunFlag(component.getName(), true);
        }
    }
}
