package hms.model.met.evapotrans;

import hms.model.data.DataListener;
import hms.model.data.TimeSeriesGage;
import hms.model.met.freqhypstorm.MetEvent;

/**
 * A gage listener.  Propagates changes in the Gage to the SpecifiedEt
 */
class SpecifiedEtGageListener extends DataListener {
    /**
     * Set to null by detach, so callbacks must not arrive after detaching.
     */
    private SpecifiedEt owner;

    /** Creates a new listener */
    public SpecifiedEtGageListener(SpecifiedEt me, TimeSeriesGage parent) {
        super(parent);
        owner = me;
    }

    /** Detaches this listener */
    public void detach() {
        super.detach();
        owner = null;
    }

    /** Notifies the owner of change */
    public void onNameChanged(String name) {
        // Every kind of gage change is forwarded the same way, as endUpdate, which marks the owner
        // active and calls onEnd on its listeners.
        owner.endUpdate();
    }

    /** Notifies the owner of change */
    public void onDescriptionChanged(String description) {
        owner.endUpdate();
    }

    /** Notifies the owner of change */
    public void onPairChanged(String A, String B) {
        owner.endUpdate();
    }

    /** Notifies the owner of change */
    public void onUpdate() {
        owner.endUpdate();
    }

    /** Notifies the owner of change */
    public void onMetEvent(MetEvent e) {
        owner.endUpdate();
    }

    /** Notifies the owner of change */
    public void onIndexChanged(int c) {
        owner.endUpdate();
    }

    /** Notifies the owner of change */
    public void onCountChanged(int c) {
        owner.endUpdate();
    }
}
