package hms.model;

/**
 * Interface defining basic functions for any ModelObject.
 */
public interface ModelObject {
    /**
     * Return a unique identifier for this object.
     * @return String
     */
    public abstract String getKey();

    /**
     * Return index of this object.
     * @return int
     */
    public abstract int getIndex();

    /**
     * The project's compute type of the object, as the compute selector, map tooltips and result
     * views test it: 1 run, 2 optimization trial, 3 depth-area analysis, 4 forecast alternative,
     * 5 frequency analysis.
     */
    public abstract int getType();

    /** The name the object is shown and selected by; its key unless it names itself. */
    public default String getName() {
        return getKey();
    }
}
