package hms.model.met.snow;

import hms.ParameterValue;

/**
 * Listener of an energy budget parameter set (SnowParameters): it registers on construction, and
 * each handler is empty, so a subclass overrides only the parameters it follows. The value passed
 * is the parameter's display format.
 */
public class SnowListener2 {
    protected SnowParameters parameters;

    public SnowListener2(SnowParameters parameters) {
        this.parameters = parameters;
        parameters.addListener(this);
    }

    /** Stops listening; a second call does nothing. */
    public void dispose() {
        if (parameters != null) {
            parameters.removeListener(this);
            parameters = null;
        }
    }

    public void rainThresholdChanged(ParameterValue value) { }

    public void snowThresholdChanged(ParameterValue value) { }

    public void albedoChanged(ParameterValue value) { }

    public void conductivityChanged(ParameterValue value) { }

    public void capillaryChanged(ParameterValue value) { }

    public void groundChanged(ParameterValue value) { }
}
