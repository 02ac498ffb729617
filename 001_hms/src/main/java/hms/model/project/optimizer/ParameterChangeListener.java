/*
 * Forwards events from one source to an optimizer. Property and basin changes call
 * selectNextComponent on the target, while a change to the window parameter or to the flow,
 * sediment or stage adjusted flags calls Optimizer.refreshComponent with the target and the
 * watched component cast to BasinElement3.
 */
package hms.model.project.optimizer;

import hms.ParameterValue;
import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinElement3;
import hms.model.basin.DefaultMethodListener;
import hms.model.basin.Source;

import java.util.List;

/**
 A helper class for optimizer parameters which notifies their owner when
 the source for which they represent properties has been changed.
 */
class ParameterChangeListener extends DefaultMethodListener {
    /**
     * The target optimizer, taken from the third constructor argument; every handler uses it, and
     * release sets it to null.
     */
    protected Optimizer parent;

    public ParameterChangeListener(Optimizer owner, Source source, Optimizer target) {
        super(source);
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
    public void onWindowChanged(ParameterValue value) {
        // A window change refreshes the component, the same as a flag change.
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
