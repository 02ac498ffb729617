package hms.model.basin.reservoir;

/**
 * Fired when an element requires notification from a forwarding element.
 * @see SedimentMethod#addListener(SedimentListener)
 */
public class SedimentListener {

    /**
     * Element that produces change notification.
     */
    SedimentMethod owner;

    /**
     * Construct this listener as bound to the given owner.
     * @param anOwner
     */
    public SedimentListener( SedimentMethod anOwner ) {
        owner = anOwner;
        owner.addListener( this );
    }

    /**
     * Removes event generating sources.
     */
    public void detach() {
        // Safe to call more than once: after the first call the owner is null and later calls do
        // nothing.
        if ( owner != null ) {
            try {

                this.owner.removeListener( this );
                this.owner = null;

            } catch ( NullPointerException e ) {
            }
        }
    }

    /**
     * Processes owner change.
     * @param anOwner
     */
    public void onOwnerUpdate( SedimentMethod anOwner ) {
    }
}
