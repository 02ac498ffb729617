package hms.model;

/**
 * Observer for compute process.
 */
public class ComputeObserver
    extends ModelListener {

    /**
     * Null after detach, which makes late compute notifications harmless.
     */
    protected GrainRecord tracker;

    /**
     * Constructor
     * @param c ModelComponent being computed
     * @param tracker GrainRecord notified when the compute ends
     */
    public ComputeObserver (ModelComponent c, GrainRecord tracker) {
        super (c);
        this.tracker = tracker;
    }

    /**
     * Disconnect this ComputeObserver from its component and local classes.
     */
    @Override
    public void detach() {
        super.detach();
        // The tracker is cleared only after the base class has unregistered this observer.
        tracker = null;
    }

    /**
     * Called when compute is finished for this
     * ComputeObserver's component
     */
    @Override
    public void onComputeFinished (boolean success) {
        // Failed computes are reported to the tracker the same way as successful ones.
        if (tracker != null) {
            tracker.endElementCompute (component.getName());
        }
    }
}
