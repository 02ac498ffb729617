package hms.model.basin.diversion;

/**
 * Observer which is notified when the sediment gage changes.
 *
 */
public class SedimentGageListener extends DiverterObserver
{
    /**
     * The default onGageChanged does nothing. notifySedimentGageChanged calls only instances of
     * this type.
     */
    public SedimentGageListener(DiverterBase diverter) {
        super(diverter);
    }

    /**
     * Called when the sediment gage changes.
     * @param newSedimentGageName new sediment gage name
     */
    public void onGageChanged(String newSedimentGageName) {
    }
}
