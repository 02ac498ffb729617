package hms.model.basin.diversion;

import hms.model.basin.Diversion;

/**
 * Observer class for the <code>InflowDiversion</code> class.
 */
public class InflowDiversionObserver extends DiverterObserver
{
    public InflowDiversionObserver(Diverter parent) {
        super(parent);
    }
    /**
     * Observers are notified when the table name changes.
     */
    public void onTableNameChanged(String name) {

    }
}
