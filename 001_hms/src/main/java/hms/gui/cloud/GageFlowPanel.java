package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.Source;
import hms.model.basin.method.GageFlowMethod;

/**
 * Edits the gage inflow method of a source: the discharge gage it reads.
 */
public class GageFlowPanel extends SourceFlowPanel
{
    static final String[] SETTINGS = { "Discharge Gage" };

    public GageFlowPanel(Source element, Basin basin)
    {
        super(element, basin, SETTINGS);
        layoutFields();
    }

    /** The element's method when it is this kind; null otherwise or after dispose. */
    private GageFlowMethod method()
    {
        Object method = component == null ? null : ((Source) component).attachComputationSet();
        return method instanceof GageFlowMethod ? (GageFlowMethod) method : null;
    }

    @Override
    public String readProperty(int index)
    {
        GageFlowMethod method = method();
        if (method == null)
            return "";
        switch (index)
        {
            case 0:
                return method.getGageName();
            default:
                return "";
        }
    }

    @Override
    public int writeProperty(int index, String text)
    {
        GageFlowMethod method = method();
        if (method == null)
            return 1;
        switch (index)
        {
            case 0:
                return method.setGageName(text);
            default:
                return 1;
        }
    }
}
