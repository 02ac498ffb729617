package hms.model.met.evapotrans;

/**
 * A listener for SpecifiedEt elements that is told when the gage changes.
 */
public class SpecifiedEtListener extends ChangeListener {

    /** Creates a new specified ET listener */
    public SpecifiedEtListener(EvapElement se) {
        // The base onGageChanged ignores the name; subclasses override it and may receive an empty
        // name after the gage is removed.
        super(se);
    }

    /** Notifies listeners of gage changes */
    public void onGageChanged(String name) {
        // nothing to do here
    }
}
