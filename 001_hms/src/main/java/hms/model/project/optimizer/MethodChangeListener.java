/*
 * Listens to a basin model on behalf of an optimizer. There are two kinds of reaction. Property
 * and basin changes make the target optimizer select its next component. Every other handler calls
 * Optimizer.refreshComponent with the target and the watched component cast to BasinElement3;
 * these cover parameter values, the canopy, surface, loss rate, transform, baseflow and sediment
 * components and their methods, and the flow, sediment, paired and stage adjusted flags. The
 * target is stored in parent and set to null by release.
 */
package hms.model.project.optimizer;

import hms.ParameterValue;
import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinModel;
import hms.model.basin.ComponentElement;
import hms.model.basin.baseflow.Baseflow;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRate;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.SedimentComponent;
import hms.model.basin.sediment.SedimentMethod;
import hms.model.basin.surface.SurfaceBase;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.Transform;
import hms.model.basin.transform.TransformMethod;

import java.util.List;

/**
 A helper class for optimizer parameters which notifies their owner when
 the basin model for which they represent properties has been changed.
 */
class MethodChangeListener extends ComponentElement {
    /**
     * The optimizer every handler notifies; it comes from the constructor's third argument, while
     * the first goes to the final owner field.
     */
    protected Optimizer parent;

    public MethodChangeListener(Optimizer owner, BasinModel model, Optimizer target) {
        super(model);
        this.owner = owner;
        parent = target;
    }
    
    @Override
    public void release() {
        super.release();
        // Only parent is cleared; owner is final and keeps its reference.
        parent = null;
    }

    @Override
    public void onPropertiesChanged(List list) {
        // Property and basin events lead to reselection rather than a refresh of the current
        // component.
        parent.selectNextComponent();
    }

    @Override
    public void onBasinChanged(BasinChangeEvent changeevent) {
        parent.selectNextComponent();
    }

    @Override
    public void onParameterChanged(ParameterValue value) {
        // The inherited component is cast to BasinElement3 here and in each refresh handler below,
        // so a watched object of another type makes these calls fail with ClassCastException.
        Optimizer.refreshComponent(parent, (BasinElement3)component);
    }

    @Override
    public void onCanopyChanged(Canopy model) {
        Optimizer.refreshComponent(parent, (BasinElement3)component);
    }

    @Override
    public void onSurfaceChanged(SurfaceBase model) {
        Optimizer.refreshComponent(parent, (BasinElement3)component);
    }

    @Override
    public void onLossRateChanged(LossRate model) {
        Optimizer.refreshComponent(parent, (BasinElement3)component);
    }

    @Override
    public void onTransformChanged(Transform model) {
        Optimizer.refreshComponent(parent, (BasinElement3)component);
    }

    @Override
    public void onBaseflowChanged(Baseflow model) {
        Optimizer.refreshComponent(parent, (BasinElement3)component);
    }

    @Override
    public void onSedimentChanged(SedimentComponent model) {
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
    public void onPairedAdjustedChanged(boolean flag) {
        // Among the listeners here, only this one handles paired adjustment, and like the other
        // flag changes it refreshes.
        Optimizer.refreshComponent(parent, (BasinElement3)component);
    }

    @Override
    public void onStageAdjustedChanged(boolean flag) {
        Optimizer.refreshComponent(parent, (BasinElement3)component);
    }

    @Override
    public void onCanopyMethodChanged(CanopyMethod model) {
        // Method changes refresh the component just as changes to the component objects above do.
        Optimizer.refreshComponent(parent, (BasinElement3)component);
    }

    @Override
    public void onSurfaceMethodChanged(SurfaceMethod model) {
        Optimizer.refreshComponent(parent, (BasinElement3)component);
    }

    @Override
    public void onLossRateMethodChanged(LossRateMethod model) {
        Optimizer.refreshComponent(parent, (BasinElement3)component);
    }

    @Override
    public void onTransformMethodChanged(TransformMethod model) {
        Optimizer.refreshComponent(parent, (BasinElement3)component);
    }

    @Override
    public void onBaseflowMethodChanged(BaseflowMethod model) {
        Optimizer.refreshComponent(parent, (BasinElement3)component);
    }

    @Override
    public void onSedimentMethodChanged(SedimentMethod oldmodel) {
        Optimizer.refreshComponent(parent, (BasinElement3)component);
    }

    final Optimizer owner;
}
