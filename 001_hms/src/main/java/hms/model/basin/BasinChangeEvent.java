package hms.model.basin;

import java.util.Objects;

/**
 * This class resembles a directional link.
 *
 */
public class BasinChangeEvent {

    protected BasinElement3 start = null;
    protected BasinElement3 end = null;
    protected boolean disconnecting = false;

    protected BasinChangeEvent() { }

    /**
     * Connects the two elements during construction.
     */
    public BasinChangeEvent( BasinElement3 end, BasinElement3 start ) {
        connect( end, start );
    }

    public void disconnect() {
        clearLinks();
    }

    /**
     *  Tells objects on either end of this link that it no longer exists.
     */
    private void clearLinks() {
        // Guards re-entry: if removing this link from an element leads back into disconnect, the
        // nested call returns at once.
        if ( disconnecting ) {
            return;
        }
        disconnecting = true;

        // Remove me from start element
        if ( start != null ) {
            start.removeOutgoingLink( this );
        }

        // Remove me from end element
        if ( end != null ) {
            end.removeIncomingLink( this );
        }
        start = null;
        end = null;
        disconnecting = false;
    }

    /**
     * Returns -3 when either element is null. The fields are still set in that case. If the start
     * element refuses the link, its status is returned and the end element is never asked.
     */
    protected int connect ( BasinElement3 end, BasinElement3 start ) {
        this.start = start;
        this.end = end;
        int status = -3;
        if ( this.start != null && this.end != null ) {
            status = this.start.addOutgoingLink( this );
            if ( status != 0 ) {
                return status;
            }
            return this.end.addIncomingLink( this );
        }
        return status;
    }

    public BasinElement3 getStart() {
        return start;
    }

    public BasinElement3 getEnd() {
        return end;
    }

    public String getStartName() {
        return ( start != null ) ? start.getName() : "";
    }

    public String getEndName() {
        return ( end != null ) ? end.getName() : "";
    }

    /**
     * Hook for subclasses; does nothing here.
     *
     * @param toRemove BasinElement3 being removed
     */
    public void refresh(BasinElement3 toRemove) { }

    /**
     * The element flow comes from: the end of the link. Elements make their links with the
     * upstream element as the end and the downstream one as the start (addChild, addDownstream).
     */
    public BasinElement getUpstream() {
        return (BasinElement) end;
    }

    /** The element flow goes to: the start of the link. */
    public BasinElement getDownstream() {
        return (BasinElement) start;
    }

    public String getDownstreamName() {
        return getStartName();
    }

    public void release() {
        disconnect();
    }

    /** True for the link of a diversion to the element it diverts to. */
    public boolean isDiversion() {
        return false;
    }

    /** True for the auxiliary outflow link of a reservoir. */
    public boolean isAuxiliaryOutflow() {
        return false;
    }

    public void onLinkRemoved ( BasinElement3 toRemove ) {
    }

    /**
     * Always false in this class.
     */
    public boolean isValid() {
        return false;
    }

    /**
     * Two links are equal when both of their endpoints are equal.
     */
    @Override
    public boolean equals( Object obj ) {
        if( obj == null ) {
            return false;
        }
        try {
            // determine if the object isn't even in this hierarchy
            BasinChangeEvent be = ( BasinChangeEvent )obj;
            if( Objects.equals( end, be.getEnd() ) &&
                    Objects.equals( start, be.getStart() ) )
            {
                return true;
            }
        } catch ( java.lang.ClassCastException cce ) {
            // An object outside this hierarchy is compared by identity.
            return super.equals( obj );
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash( start, end );
    }
}
