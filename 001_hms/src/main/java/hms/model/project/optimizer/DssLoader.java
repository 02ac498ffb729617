package hms.model.project.optimizer;

import hms.model.BasinObserver;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.data.DataSettings;

/**
 * Listens to changes in the basins and refreshes the trial's links and
 * optimizer when the trial's basin changes state or is added.
 *
 */
class DssLoader extends BasinObserver {

    private OptimizerTrial target;
    final OptimizerTrial owner;

    /**
     * Creates a new DssLoader object.
     */
    public DssLoader(OptimizerTrial owner, Project observed, OptimizerTrial target) {
        super(observed);
        this.owner = owner;
        this.target = target;
    }


    @Override
    public void detach() {
        super.detach();
        target = null;
    }

    //===========================================================================
    //
    //    Basin Observer
    //
    //===========================================================================

    @Override
    public void onBasinStateChanged(Basin newBasin, boolean isActivating) {
        // Only events for the trial's own basin matter; names are compared through DataSettings
        // rather than String.equals. target is not null-checked, so this relies on no events after
        // detach.
        if(DataSettings.getInstance().equals(newBasin.name(), target.getBasinName())) {
            //this is the applicable basin; activating and deactivating are handled alike.
            target.clearLinks();
            // Both the links and the optimizer state are dropped on any state change.
            target.clearOptimizer();
        }
    }

    @Override
    public void onBasinAdded(Basin basin) {
        if(DataSettings.getInstance().equals(basin.name(), target.getBasinName())) {
            // Adding the basin restores what a state change cleared: links first, then the loaded
            // optimizer.
            target.refreshLinks();
            target.ensureLoaded();
        }
    }
}
