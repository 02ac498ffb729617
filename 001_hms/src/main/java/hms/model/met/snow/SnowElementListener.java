package hms.model.met.snow;

import hms.model.ModelParameter;
import hms.model.met.MetListener;

/**
 * Listener for component notifications.
 */
public class SnowElementListener extends MetListener {
    /**
     * The element is handed to MetListener's constructor.
     */
    public SnowElementListener(SnowElement element) {
        super(element);
    }

    /**
     * A parameter value was changed.
     *
     * @param parameter The parameter that changed.
     */
    public void onParameterChanged(ModelParameter parameter) { }

    /**
     * Simply changed.
     */
    public void onChange() { }

    /**
     * Computed values have changed.
     */
    public void onUpdate() { }

    /**
     * The element's values should be shown again.
     */
    public void refresh() { }
}
