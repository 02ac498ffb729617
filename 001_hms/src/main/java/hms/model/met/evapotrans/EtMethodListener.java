package hms.model.met.evapotrans;

/**
 * Listens to changes in the evapotrans method/monthly values.
 */
public class EtMethodListener {

    /** Keeps track of sources of events */
    private EvapController method;

    /** Creates a new listener to monitor an evapotrans method's transformations */
    public EtMethodListener(EvapController method) {
        this.method = method;
        // Registers itself on construction, so method must not be null.
        method.addListener(this);
    }

    /** Detaches this listener from the ET method */
    public void detach() {
        // A second detach finds method null, and the resulting NullPointerException is swallowed,
        // so detaching twice is harmless.
        try {
            method.removeListener(this);
            method = null;
        } catch (NullPointerException npe) {}
    }

    /** Base implementation is a no-op */
    public void onBegin() { }

    /** Base implementation is a no-op */
    public void onEnd() { }
}
