/*
 * Watches one diversion node for an optimizer. Property, basin and connection changes call the
 * target optimizer's selectNextComponent. A change of the diversion itself, of its diverter
 * method, or of the flow, sediment or stage adjusted flags passes the node to the static
 * Optimizer.refreshComponent along with the target. The target is kept in parent and dropped by
 * release.
 */
package hms.model.project.optimizer;

import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinElementListener;
import hms.model.basin.ConnectionEvent;
import hms.model.basin.Diversion;
import hms.model.basin.diversion.DiversionMethod;

import java.util.List;

/**
 A helper class for optimizer parameters which notifies their owner when
 the diversion node for which they represent properties has been changed.
 */
class DiversionChangeListener extends BasinElementListener {
    protected Optimizer parent;

    public DiversionChangeListener(Optimizer owner, Diversion model, Optimizer target) {
        super(model);
        this.owner = owner;
        this.parent = target;
    }
    
    @Override
    public void release() {
        super.release();
        // Cleared after the superclass release; owner keeps its reference because it is final.
        parent = null;
    }

    @Override
    public void onPropertiesChanged(List list) {
        parent.selectNextComponent();
    }

    @Override
    public void onBasinChanged(BasinChangeEvent changeevent) {
        parent.selectNextComponent();
    }

    @Override
    public void onConnectionChanged(ConnectionEvent event) {
        // A connection change is handled like a structural change, so the optimizer reselects
        // rather than refreshes.
        parent.selectNextComponent();
    }

    @Override
    public void onDiversionChanged(Diversion model) {
        Optimizer.refreshComponent(parent, (BasinElement3)component);
    }

    @Override
    public void onDiverterChanged(DiversionMethod oldmodel) {
        Optimizer.refreshComponent(parent, (BasinElement3)component);
    }

    @Override
    public void onFlowAdjustedChanged(boolean flag) {
        Optimizer.refreshComponent(parent, (BasinElement3)component);
    }

    @Override
    public void onSedimentAdjustedChanged(boolean flag) {
        Optimizer.refreshComponent(parent, (BasinElement3)component);
    }

    @Override
    public void onStageAdjustedChanged(boolean flag) {
        Optimizer.refreshComponent(parent, (BasinElement3)component);
    }

    final Optimizer owner;
}
