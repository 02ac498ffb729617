package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.Diversion;
import hms.model.basin.diversion.SpecifiedFlowDiversion;

/**
 * Edits the specified flow diversion of a diversion: the discharge gage of the diverted flow.
 */
public class DiversionSpecifiedPanel extends DivertPanel
{
    static final String[] SETTINGS = { "Discharge Gage" };

    public DiversionSpecifiedPanel(Diversion element, Basin basin)
    {
        super(element, basin, SETTINGS);
        layoutFields();
    }

    /** The element's method when it is this kind; null otherwise or after dispose. */
    private SpecifiedFlowDiversion method()
    {
        Object method = component == null ? null : ((Diversion) component).detachComputationSet();
        return method instanceof SpecifiedFlowDiversion ? (SpecifiedFlowDiversion) method : null;
    }

    @Override
    public String readProperty(int index)
    {
        SpecifiedFlowDiversion method = method();
        if (method == null)
            return "";
        switch (index)
        {
            case 0:
                return method.getFlowGage();
            default:
                return "";
        }
    }

    @Override
    public int writeProperty(int index, String text)
    {
        SpecifiedFlowDiversion method = method();
        if (method == null)
            return 1;
        switch (index)
        {
            case 0:
                return method.setFlowGage(text);
            default:
                return 1;
        }
    }
}
