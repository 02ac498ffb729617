package hms.model.data;

import hms.ParameterValue;

/**
 * Base listener for a ParameterGrid; every callback is empty, so subclasses override only the
 * events they need.
 */
public class DataSeriesListener {
    protected ParameterGrid source;

    /**
     * The listener registers itself with the grid as it is built, so source must not be null.
     */
    public DataSeriesListener(ParameterGrid source) {
        this.source = source;
        this.source.addListener(this); //todo: verify that the class gets gced at some point
    }

    /**
     * Unregisters and clears the source; a second call does nothing because source is then null.
     */
    public void detach() {
        if (source != null) {
            source.removeListener(this);
            source = null;
        }
    }


    //todo: these could just be onEvent
    public void onAdded(String data) {
    }

    public void onRemoved(String data) {
    }

    public void onUpdated(String data) {
    }

    public void onCleared(String data) {
    }

    public void onReplaced(String data, String newData) {
    }

    public void onEvent(ParameterValue data) {
    }

}
