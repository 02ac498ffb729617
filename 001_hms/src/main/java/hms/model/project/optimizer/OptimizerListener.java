package hms.model.project.optimizer;

/**
 * Listener responding to changes in the optimizer model; subclasses override the callbacks they need.
 */
public class OptimizerListener {

    /** the optimizer this listener is attached to */
    protected Optimizer2 optimizer;

    /**
     * constructor attaches to an optimizer to listen to
     * 
     * @param newOptimizer
     *            optimizer to listen to
     */
    public OptimizerListener(Optimizer2 newOptimizer) {
        super();
        this.optimizer = newOptimizer;
        // Registers during construction, so the optimizer must be non-null. From then on this
        // listener receives every event the optimizer sends.
        this.optimizer.addListener(this);
    }

    /**
     * detaches from the optimizer
     */
    public void dispose() {
        // After the first call optimizer is null. A repeated dispose throws NullPointerException
        // inside the try, which is ignored, so disposing twice is harmless.
        try {
            optimizer.removeListener(this);
            optimizer = null;
        } catch (NullPointerException e) {
        }

    }

    /**
     * Callback notifying listener of an objective function change
     * 
     * @param objectiveType
     *            type of the new objective function
     */
    public void objectiveFunctionChanged(ObjectiveFunctionType objectiveType) {
    }

    /**
     * Callback notifying listener that the optimizer model has been reset
     */
    public void reset() {
    }

    /**
     * Callback notifying listener of a change in search method
     * 
     * @param searchType
     *            type of the new search method
     */
    public void searchMethodChanged(SearchMethodType searchType) {
    }

    /**
     * Callback notifying listener of a change of parameters
     */
    public void parameterListChanged() {
    }

    /**
     * Callback notifying listener that the optimizer model has been initialized
     */
    public void initialize() {
    }

    /**
     * Callback notifying listener that a parameter has changed
     * 
     * @param parameter
     *            parameter that has changed
     */
    public void parameterChanged(OptimizerParameter2 parameter) {
    }

    /**
     * Callback notifying listener that the iteration values have changed
     */
    public void valuesChanged() {
    }

}
