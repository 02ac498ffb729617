package hms.model.project.optimizer;

import hms.ParameterValue;

/**
 * Listens to changes in the SearchMethod of the optimizer.
 *
 */
public class SearchMethodListener {
    private SearchModel searchMethod;

    /**
     * Detaches from an observee.
     */
    public void detach() {
        // After the first call searchMethod is null, so a repeated detach throws and is swallowed,
        // making detach safe to repeat.
        try {
            searchMethod.removeListener(this);
            searchMethod = null;
        } catch (NullPointerException ex){;} //do nothing;
    }

    /**
     * Called when the maximum iterations value of an observee changes.
     */
    public void maxIterationsChanged(ParameterValue h) {
    }

    /**
     * Called when the tolerance value of an observee changes.
     */
    public void toleranceChanged(ParameterValue h) {
    }
}
