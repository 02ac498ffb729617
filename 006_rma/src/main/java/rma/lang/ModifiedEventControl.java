package rma.lang;

/**
 * Controls whether a component records changes and passes them on to the
 * Modifiable containers above it.
 */
public interface ModifiedEventControl {

    public void setIgnoreModifiedEvents(boolean ignore);

    public boolean getIgnoreModifiedEvents();

    public boolean forwardModifiedEvents();
}
