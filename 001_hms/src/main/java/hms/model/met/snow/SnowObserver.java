package hms.model.met.snow;

public class SnowObserver {
    private SnowComputation computation;

    /**
     * The observer registers itself with the computation on construction.
     */
    public SnowObserver(SnowComputation snowComputation) {
        computation = snowComputation;
        computation.addObserver(this);
    }

    /**
     * A second dispose finds computation null; the resulting exception is swallowed, so repeated
     * calls are harmless.
     */
    public void dispose() {
        try {
            computation.removeObserver(this);
            computation = null;
        } catch (NullPointerException npe) { }
    }

    /** called whenever the component is changed (elements added or removed) */
    public void onUpdate() { }

    /** called whenever the component values are changed */
    public void onChange() { }


}
