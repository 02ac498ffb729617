/*
 * Passes changes on one basin component to an optimizer. Property and basin changes call
 * selectNextComponent on the target optimizer, and a change to any of the flow, sediment or stage
 * adjusted flags calls Optimizer.refreshComponent with that optimizer and the watched component.
 */
package hms.model.project.optimizer;

import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement3;

import java.util.List;

/**
 A helper class for optimizer parameters which notifies their owner when
 the component for which they represent properties has been changed.
 */
class ComponentChangeListener extends BasinComponent {
    protected Optimizer parent;

    public ComponentChangeListener(Optimizer owner, BasinElement3 cm, Optimizer target) {
        super(cm);
        this.owner = owner;
        // The target, not owner, is the optimizer the handlers below notify; the constructor's
        // first argument only fills the final owner field.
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
    public void onBasinChanged(BasinChangeEvent event) {
        parent.selectNextComponent();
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
