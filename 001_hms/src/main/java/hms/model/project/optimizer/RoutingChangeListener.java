/*
 * Connects one reach component to an optimizer. Property and basin changes make the target
 * optimizer select its next component. Changes to routing, gain and loss, the route method, the
 * channel loss method, or the flow, sediment and stage adjusted flags call
 * Optimizer.refreshComponent with the target and the inherited component cast to BasinElement3.
 */
package hms.model.project.optimizer;

import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinElement3;
import hms.model.basin.ReachComponent;
import hms.model.basin.ReachElement2;
import hms.model.basin.RouteMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.gainloss.LossMethodBase;
import hms.model.basin.routing.RoutingSegment;

import java.util.List;

/**
 A helper class for optimizer parameters which notifies their owner when
 the reach component for which they represent properties has been changed.
 */
class RoutingChangeListener extends ReachElement2 {
    /**
     * The target optimizer, taken from the third constructor argument; release nulls it, leaving
     * the final owner field set.
     */
    protected Optimizer parent;

    public RoutingChangeListener(Optimizer owner, ReachComponent model, Optimizer target) {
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
        // Property and basin changes take the reselection path instead of refreshing.
        parent.selectNextComponent();
    }

    @Override
    public void onBasinChanged(BasinChangeEvent changeevent) {
        parent.selectNextComponent();
    }

    @Override
    public void onRoutingChanged(RoutingSegment model) {
        // Routing segment and gain-loss changes, like the route and channel loss method changes
        // below, all take this refresh path.
        Optimizer.refreshComponent(parent, (BasinElement3)component);
    }

    @Override
    public void onGainLossChanged(LossMethodBase model) {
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

    @Override
    public void onRouteMethodChanged(RouteMethod method) {
        Optimizer.refreshComponent(parent, (BasinElement3)component);
    }

    @Override
    public void onChannelLossChanged(ChannelLossMethod method) {
    	Optimizer.refreshComponent(parent, (BasinElement3)component);
    }
    
    final Optimizer owner;
}
