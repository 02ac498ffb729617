package hms.model;

import hms.ParameterValue;
import hms.model.basin.BasinExtent;
import hms.model.data.Coordinate;

/**
 * Superclass for listeners to model component events.
 */
public class ModelListener {
	
    /** model component tied to this listener */
    protected ModelComponent component;

    /**
     * Registers itself at once, so the component must not be null; a subclass is already receiving
     * events before its own constructor finishes.
     */
    public ModelListener(ModelComponent component) {
        this.component = component;
        this.component.addListener(this);
    }

    /**
     * Disconnect this ModelListener from its component and other associated
     * classes.
     */
    public void detach() {
        // After the first detach the component is null, so a second detach hits the caught
        // NullPointerException and does nothing.
        try {
            component.removeListener (this);
            component = null;
        }
        catch (NullPointerException e) {}
    }

    /**
     * Disconnects this listener when its owner is disposed, as detach.
     */
    public void dispose() {
        detach();
    }

    /**
     * Returns null once detach has run.
     */
    public ModelComponent getComponent() {
        return component;
    }

    /**
     * Called when the name of an ModelComponent has changed.
     * @param oldName old name string
     * @param n name string
     */
    public void onNameChanged( String oldName, String n ) {}

    /**
     * Called when the description of an ModelComponent has changed.
     * @param description String
     */
    public void onDescriptionChanged( String description ) {}

    /**
     * Called when an event is triggered from a ModelParameter.
     * @param parameter model parameter
     */
    public void onEvent( ModelParameter parameter ) {}

    /**
     * Called when the basin extent changes for a ModelComponent.
     * @param basin BasinExtent object
     */
    public void onBasinChanged (BasinExtent basin){}

    /**
     * Called when the lat or long changes for this component.
     * @param latitude
     * @param longitude
     */
    public void onLocationChanged (Coordinate latitude, Coordinate longitude){}
    /**
     * Called by listener to indicate change in hierarchy order.
     * @param o int for new order
     */
    public void onOrderChanged (int o) {}

    /**
     * Called by listener to indicate change in 'synced' state
     * of this component.
     * @param b boolean for 'sync' state change
     */
    public void onSyncChanged (boolean b) {}

    /**
     * Notify listeners that they are being removed.
     */
    public void onCleared() {}

    /**
     * Notify listeners that the component has been computed.
     * @param success boolean with true indicating the component has been computed
     */
    public void onComputeFinished( boolean success ) {}

    /**
     * Called when the elevation of an ModelComponent has changed.
     * @param elevation ParameterValue object
     */
    public void onElevationChanged ( ParameterValue elevation ) {}

    /**
     * Called when the component has changed its values.
     */
    public void onChanged() {}

    /**
     * Called when the component has been reset and drops its listeners.
     */
    public void onReset() {}

    /**
     * Called when a parameter of the component has changed.
     * @param parameter model parameter
     */
    public void parameterChanged( ModelParameter parameter ) {}
}
