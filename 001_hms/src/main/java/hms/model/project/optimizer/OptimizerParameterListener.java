package hms.model.project.optimizer;

import hms.ParameterValue;

/**
 * Listener of an optimizer parameter; subclasses override the callbacks they need.
 */
public class OptimizerParameterListener {

    /** the parameter this listener is attached to */
    protected OptimizerParameter2 parameter;

    /**
     * detaches from the parameter
     */
    public void dispose() {
        // After the first call parameter is null. A repeated dispose, or one made before any
        // parameter was set, throws NullPointerException inside the try, which is ignored.
        try {
            parameter.removeListener(this);
            parameter = null;
        } catch (NullPointerException e) {
        }
    }

    /**
     * Callback notifying listener that the parameter value has changed
     * 
     * @param pv
     *            new value
     */
    public void valueChanged(ParameterValue pv) {
    }

    /**
     * Callback notifying listener that the lower bound has changed
     * 
     * @param pv
     *            new lower bound
     */
    public void lowerBoundChanged(ParameterValue pv) {
    }

    /**
     * Callback notifying listener that the upper bound has changed
     * 
     * @param pv
     *            new upper bound
     */
    public void upperBoundChanged(ParameterValue pv) {
    }

    /**
     * Callback notifying listener that the optimized value has changed
     * 
     * @param pv
     *            new optimized value
     */
    public void lowerValueChanged(ParameterValue pv) {
    }

    /**
     * Callback notifying listener that the sensitivity has changed
     * 
     * @param pv
     *            new sensitivity
     */
    public void sensitivityChanged(ParameterValue pv) {
    }

    /**
     * Callback notifying listener that the active flag has changed
     * 
     * @param flag
     *            new active flag
     */
    public void activeChanged(boolean flag) {
    }
}
