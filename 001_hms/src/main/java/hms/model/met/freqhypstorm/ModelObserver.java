package hms.model.met.freqhypstorm;

/**
 * 
 * <p>
 * Title: ModelObserver
 * </p>
 * <p>
 * Description: Subclass of precipitation listener that ignores all node
 * notifications.
 * </p>
 */
public class ModelObserver extends PrecipListener3 {

    /**
     * 
     * Subclass constructor
     * 
     * @param model
     *            pointer to controlling model
     */
    public ModelObserver(NodeGroup model) {
        // All four node callbacks are empty, so node notifications have no effect here; only the
        // PrecipListener3 construction with the model runs code.
        super(model);
    }

    /**
     * Start notification; does nothing.
     */
    public void onStart(Node node) {
    }

    /**
     * Stop notification; does nothing.
     */
    public void onStop(Node node) {
    }

    /**
     * Reset notification; does nothing.
     */
    public void onReset(Node node) {
    }

    /**
     * Finish notification; does nothing.
     */
    public void onFinish(Node node) {
    }

}
