package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.Source;
import hms.model.basin.method.GageSedimentMethod;

/**
 * Edits the gage sediment method of a source: the sediment load gage it reads.
 */
public class GageSedimentPanel extends SourceSedimentPanel
{
    static final String[] SETTINGS = { "Sediment Load Gage" };

    public GageSedimentPanel(Source element, Basin basin)
    {
        super(element, basin, SETTINGS);
        layoutFields();
    }

    /** The element's method when it is this kind; null otherwise or after dispose. */
    private GageSedimentMethod method()
    {
        Object method = component == null ? null : ((Source) component).detachComputationSet();
        return method instanceof GageSedimentMethod ? (GageSedimentMethod) method : null;
    }

    @Override
    public String readProperty(int index)
    {
        GageSedimentMethod method = method();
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
        GageSedimentMethod method = method();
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
