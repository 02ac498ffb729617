package hms.model.met.evapotrans;

import hms.model.met.MetListener;

/**
 * A <code>MetListener</code> for ET elements
 */
public class ChangeListener extends MetListener {
    /** Creates a new change listener */
    public ChangeListener(EvapElement e) {
        super(e);
    }

    /** returns the parent element */
    public EvapElement getComponent() {
        // The constructor accepts only an EvapElement, so the cast holds for the owner it was
        // given.
        return (EvapElement) owner;
    }

    /** Called before the element is changed */
    public void onBegin() {}

    /** Called when changes to the element are complete */
    public void onEnd() {}
}
