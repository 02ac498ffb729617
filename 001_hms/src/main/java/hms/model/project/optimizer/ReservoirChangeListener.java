/*
 * Ties one reservoir element to an optimizer. Property and basin changes make the target optimizer
 * call selectNextComponent. Routing being set or reset, a hydraulics change, a generic onChanged,
 * and changes to the flow, sediment or stage adjusted flags all call Optimizer.refreshComponent
 * with the target and the watched component. The constructor takes a BasinElement2, while the
 * refresh handlers cast the inherited component to BasinElement3.
 */
package hms.model.project.optimizer;

import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinElement3;
import hms.model.basin.ReservoirElement2;
import hms.model.basin.hydraulics.HydraulicComponent;
import hms.model.basin.reservoir.AbstractReservoirRoute;

import java.util.List;

/**
 A helper class for optimizer parameters which notifies their owner when
 the reservoir node for which they represent properties has been changed.
 */
class ReservoirChangeListener extends ReservoirElement2 {
    /**
     * The optimizer all handlers notify; it is filled from the third constructor argument and
     * cleared by release.
     */
    protected Optimizer parent;

    public ReservoirChangeListener(Optimizer owner, BasinElement2 model, Optimizer target) {
        super(model);
        this.owner = owner;
        this.parent = target;
    }
    
    @Override
    public void release() {
        super.release();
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
    public void setRouting(AbstractReservoirRoute model) {
        // setRouting and resetRouting act alike here: either one refreshes the component.
        Optimizer.refreshComponent(parent, (BasinElement3)component);
    }

    @Override
    public void resetRouting(AbstractReservoirRoute model) {
        Optimizer.refreshComponent(parent, (BasinElement3)component);
    }

    @Override
    public void onHydraulicsChanged(HydraulicComponent model) {
        Optimizer.refreshComponent(parent, (BasinElement3)component);
    }

    @Override
    public void onChanged() {
        // The generic change event also refreshes.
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
