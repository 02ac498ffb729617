package hms.model.basin.diversion;

import hms.model.basin.Diversion;

/**
 * Observer which is notified when the flow gage changes.
 *
 */
public class FlowGageListener extends DiverterObserver
{
    /**
     * The default onGageChanged does nothing. notifyGageChanged calls only instances of this type.
     */
    public FlowGageListener(Diverter diversion) {
        super(diversion);
    }

    /**
     * Called when the flow gage changes.
     * @param newFlowGageName new flow gage name
     */
    public void onGageChanged(String newFlowGageName) {
    }
}
