/*
 * Keeps a BasinRunner in step with edits to one basin model. Structural changes (the component
 * list, or the basin itself) make the runner rebuild its components through refreshComponents.
 * Each parameter, method, state, option, setting or status change instead hands the model's
 * current element to syncComponent. All callbacks share the target field, which detach clears;
 * every callback catches NullPointerException, so events that arrive after detach do nothing
 * instead of throwing.
 */
package hms.model.project.compute;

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

class BasinChangeHandler extends ComponentElement {

    /**
     * Runner that receives the refresh and sync calls. It is protected and non-final so that
     * detach can set it to null.
     */
    protected BasinRunner target;
    final BasinRunner owner;

    /**
     * Creates a new BasinChangeHandler object.
     */
    public BasinChangeHandler(BasinRunner owner, BasinModel model, BasinRunner target) {
        // The model passed to super is the one whose change events reach the callbacks below.
        super(model);
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void detach() {
        // The superclass detaches first, and only then is the target dropped, so later events find
        // it null.
        super.detach();
        target = null;
    }

    @Override
    public void onComponentListChanged(List events) {
        try {
            // Rebuilds the whole component set rather than syncing one element, because the list
            // itself has changed. Any NullPointerException is swallowed here, including one raised
            // inside the runner.
            target.refreshComponents();
        } catch (NullPointerException e) {;}
    }

    @Override
    public void onBasinChange(BasinChangeEvent bce) {
        try {
            // A basin-wide event is handled like a list change and triggers a full refresh.
            target.refreshComponents();
        } catch (NullPointerException e) {;}
    }

    @Override
    public void onParameterChanged(ParameterValue parameterValue) {
        try {
            // The element is fetched again at each event, so the runner is synced with whatever
            // element the model holds now. The changed parameter value itself is not passed on.
            BasinElement3 e3 = getElement();
            target.syncComponent(e3);
        } catch (NullPointerException e) {;}
    }

    @Override
    public void onCanopyChanged(Canopy canopy) {
        try {
            // From here on, each per-component callback ignores its argument and syncs only the
            // current element.
            BasinElement3 e3 = getElement();
            target.syncComponent(e3);
        } catch (NullPointerException e) {;}
    }

    @Override
    public void onSurfaceChanged(SurfaceBase surface) {
        try {
            BasinElement3 e3 = getElement();
            target.syncComponent(e3);
        } catch (NullPointerException e) {;}
    }

    @Override
    public void onLossRateChanged(LossRate lr) {
        try {
            BasinElement3 e3 = getElement();
            target.syncComponent(e3);
        } catch (NullPointerException e) {;}
    }

    @Override
    public void onTransformChanged(Transform transform) {
        try {
            BasinElement3 e3 = getElement();
            target.syncComponent(e3);
        } catch (NullPointerException e) {;}
    }

    @Override
    public void onBaseflowChanged(Baseflow base) {
        try {
            BasinElement3 e3 = getElement();
            target.syncComponent(e3);
        } catch (NullPointerException e) {;}
    }

    @Override
    public void onSedimentChanged(SedimentComponent sed) {
        try {
            BasinElement3 e3 = getElement();
            target.syncComponent(e3);
        } catch (NullPointerException e) {;}
    }

    /**
     * The boolean flag is not examined, so a change in either direction leads to the same sync.
     */
    @Override
    public void onStateChanged(boolean b) {
        try {
            BasinElement3 e3 = getElement();
            target.syncComponent(e3);
        } catch (NullPointerException e) {;}
    }

    @Override
    public void onOptionChanged(boolean b) {
        try {
            BasinElement3 e3 = getElement();
            target.syncComponent(e3);
        } catch (NullPointerException e) {;}
    }

    @Override
    public void onSettingChanged(boolean b) {
        try {
            BasinElement3 e3 = getElement();
            target.syncComponent(e3);
        } catch (NullPointerException e) {;}
    }

    @Override
    public void onStatusChanged(boolean b) {
        try {
            BasinElement3 e3 = getElement();
            target.syncComponent(e3);
        } catch (NullPointerException e) {;}
    }

    /**
     * A change of method takes the same path as a change of value. Swapping a method and editing
     * one of its parameters both end in a single syncComponent call.
     */
    @Override
    public void onCanopyMethodChanged(CanopyMethod m) {
        try {
            BasinElement3 e3 = getElement();
            target.syncComponent(e3);
        } catch (NullPointerException e) {;}
    }

    @Override
    public void onSurfaceMethodChanged(SurfaceMethod sm) {
        try {
            BasinElement3 e3 = getElement();
            target.syncComponent(e3);
        } catch (NullPointerException e) {;}
    }

    @Override
    public void onLossRateMethodChanged(LossRateMethod lm) {
        try {
            BasinElement3 e3 = getElement();
            target.syncComponent(e3);
        } catch (NullPointerException e) {;}
    }

    @Override
    public void onTransformMethodChanged(TransformMethod tm) {
        try {
            BasinElement3 e3 = getElement();
            target.syncComponent(e3);
        } catch (NullPointerException e) {;}
    }

    @Override
    public void onBaseflowMethodChanged(BaseflowMethod bm) {
        try {
            BasinElement3 e3 = getElement();
            target.syncComponent(e3);
        } catch (NullPointerException e) {;}
    }

    @Override
    public void onSedimentMethodChanged(SedimentMethod sm) {
        try {
            BasinElement3 e3 = getElement();
            target.syncComponent(e3);
        } catch (NullPointerException e) {;}
    }
}
