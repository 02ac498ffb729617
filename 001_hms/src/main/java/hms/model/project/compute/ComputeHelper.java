/*
 * Mirrors project events into the BasinRunner's basin and meteorology names. Adding a basin or
 * renaming a meteorology manager writes the new name, while a basin state change or a meteorology
 * update clears the name to an empty string. A run-log entry change writes its name into both
 * fields. Each callback catches NullPointerException, so once detach has nulled the target, events
 * are ignored.
 */
package hms.model.project.compute;

import hms.model.BasinObserver;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.met.MeteorologyManager;
import hms.model.project.RunLogEntry;

/**
 * Receive notification of changes to the project.
 *
 */
class ComputeHelper extends BasinObserver {

    protected BasinRunner target;
    final BasinRunner owner;


    /**
     * Constructor
     */
    public ComputeHelper(BasinRunner owner, Project project, BasinRunner target) {
        super(project);
        this.owner = owner;
        this.target = target;
    }

    /**
     * Unhook target, detach from model observing.
     */
    @Override
    public void detach() {
        // The target is cleared before the superclass detaches, which is the reverse of the order
        // the other listener classes here use.
        target = null;
        super.detach();
    }

    @Override
    public void onEntryChanged(RunLogEntry newItem, boolean itemDropped) {
        try {
            // The same entry name is used for both basin and meteorology, and itemDropped is not
            // examined.
            target.setBasinName(newItem.getName());
            target.setMetName(newItem.getName());
        } catch (NullPointerException e) {;}
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    //     BasinObserver interface
    //
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onBasinStateChanged(Basin newBasin, boolean isActivating) {
        try {
            // The name is cleared on both activation and deactivation, because isActivating is not
            // checked.
            target.setBasinName("");
        } catch (NullPointerException e) {;}
    }

    @Override
    public void onBasinAdded(Basin basin) {
        try {
            target.setBasinName(basin.name());
        } catch (NullPointerException e) {;}
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    //     Met Observer interface
    //
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onMetUpdated(MeteorologyManager mgr) {
        try {
            target.setMetName("");
        } catch (NullPointerException e) {;}
    }

    @Override
    public void onMetRenamed(MeteorologyManager mgr) {
        try {
            target.setMetName(mgr.name());
        } catch (NullPointerException e) {;}
    }

}
