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

    /** The name the object is shown and selected by; its key unless it names itself. */
    public default String getName() {
        return getKey();
    }
}
