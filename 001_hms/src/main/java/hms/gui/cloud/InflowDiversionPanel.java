/*
 * Shows and sets the one table-name setting of a diversion whose method is an inflow-diversion
 * function. Every read and write fetches the method again through method(), so the panel follows
 * the element's current method rather than one kept when it was built.
 */
package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.Diversion;
import hms.model.basin.diversion.InflowDiversion;

/**
 * Edits the inflow function diversion of a diversion: its inflow-diversion table.
 */
public class InflowDiversionPanel extends DivertPanel
{
    /**
     * The single label lines up with case 0 in readProperty and writeProperty.
     */
    static final String[] SETTINGS = { "Inflow-Diversion Function" };

    public InflowDiversionPanel(Diversion element, Basin basin)
    {
        super(element, basin, SETTINGS);
        // Lays the fields out only once the base constructor has the element and the labels.
        layoutFields();
    }

    /** The element's method when it is this kind; null otherwise or after dispose. */
    private InflowDiversion method()
    {
        // A null component gives null here instead of failing on the cast.
        Object method = component == null ? null : ((Diversion) component).detachComputationSet();
        return method instanceof InflowDiversion ? (InflowDiversion) method : null;
    }

    @Override
    public String readProperty(int index)
    {
        InflowDiversion method = method();
        // A different method kind or a disposed panel shows an empty field.
        if (method == null)
            return "";
        switch (index)
        {
            case 0:
                return method.getTableName();
            default:
                return "";
        }
    }

    @Override
    public int writeProperty(int index, String text)
    {
        InflowDiversion method = method();
        // Returns 1 when there is no method of this kind or the index is unknown; otherwise it
        // returns whatever the setter returns.
        if (method == null)
            return 1;
        switch (index)
        {
            case 0:
                return method.setTableName(text);
            default:
                return 1;
        }
    }
}
