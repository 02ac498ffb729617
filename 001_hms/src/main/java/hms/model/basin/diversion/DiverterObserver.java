package hms.model.basin.diversion;

/**
 * Observer of a DiverterBase instance.
 * 
 * Clients of DiverterBase objects who wish to be informed when changes to the
 * object occur should subclass this class.
 */
public class DiverterObserver
{

    DiverterBase diverter;

    /**
     * Constructor for observing an diverter.  Automatically registers itself
     * with the diverter.
     * 
     * @param diverter
     *            The diverter being observed.
     */
    public DiverterObserver(DiverterBase diverter) {
        // Registers during construction, so notifications can reach the observer as soon as this
        // constructor has run.
        this.diverter = diverter;
        this.diverter.addListener(this);
    }

    public void unregister() {
        // After the first call, diverter is null, so any later call does nothing.
        if (diverter != null) {
            try {
                diverter.removeListener(this);
                diverter = null;
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Tells the observer that a change has been made to the diverter.
     * 
     * The changed diverter is passed so the observer can query it for any
     * important information.
     */
    public void onChanged(DiverterBase diverter) {
        // Default implementation does nothing.
    }

}
