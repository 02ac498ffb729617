/*
 * Edits one setting, the sediment load gage, of a diversion whose sediment method is a specified
 * load. The method is fetched again on every read and write. After dispose, or when the diversion
 * holds another kind of method, reads give empty text and writes return 1.
 */
package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.Diversion;
import hms.model.basin.diversion.SpecifiedSedimentDiversion;

/**
 * Edits the specified load sediment method of a diversion: the sediment load gage it reads.
 */
public class DiversionLoadPanel extends DiversionSedimentPanel
{
    static final String[] SETTINGS = { "Sediment Load Gage" };

    public DiversionLoadPanel(Diversion element, Basin basin)
    {
        super(element, basin, SETTINGS);
        layoutFields();
    }

    /** The element's method when it is this kind; null otherwise or after dispose. */
    private SpecifiedSedimentDiversion method()
    {
        Object method = component == null ? null : ((Diversion) component).attachComputationSet();
        return method instanceof SpecifiedSedimentDiversion ? (SpecifiedSedimentDiversion) method : null;
    }

    @Override
    public String readProperty(int index)
    {
        SpecifiedSedimentDiversion method = method();
        if (method == null)
            return "";
        switch (index)
        {
            case 0:
                return method.getSedimentGage();
            default:
                return "";
        }
    }

    @Override
    public int writeProperty(int index, String text)
    {
        SpecifiedSedimentDiversion method = method();
        if (method == null)
            return 1;
        switch (index)
        {
            case 0:
                // The gage name is stored as typed with no check, so index 0 always reports 0.
                method.setSedimentGage(text);
                return 0;
            // Any index other than 0 names no setting and is refused.
            default:
                return 1;
        }
    }
}
