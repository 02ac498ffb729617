package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;
import hms.model.basin.routing.ModifiedPulsParameterType;
import hms.model.basin.routing.ModifiedPulsParameters;
import hms.model.data.DataManager;
import hms.model.data.PairedDataType;

/**
 * Edits the modified Puls routing of a reach: its storage-outflow table and parameters.
 */
public class ModifiedPulsPanel extends CodeView
{
    static final ParameterType[] PARAMETERS = { ModifiedPulsParameterType.NUMBER_STEPS, ModifiedPulsParameterType.INITIAL_FLOW, ModifiedPulsParameterType.INVERT_ELEV };
    static final String[] SETTINGS = { "Storage-Outflow Table" };

    public ModifiedPulsPanel(ReachComponent reach, Basin basin)
    {
        super(reach, basin, PARAMETERS);
        layoutFields();
    }

    @Override
    protected String[] propertyLabels()
    {
        return SETTINGS;
    }

    /** The route edited; null when the reach routes otherwise or after dispose. */
    private ModifiedPulsParameters route()
    {
        Object route = component == null ? null : component.getRouting();
        return route instanceof ModifiedPulsParameters ? (ModifiedPulsParameters) route : null;
    }

    @Override
    public String readProperty(int index)
    {
        ModifiedPulsParameters route = route();
        return route == null ? "" : route.getStorageOutflowTable();
    }

    /** A name that is no storage-outflow table of the project is refused. */
    @Override
    public int writeProperty(int index, String text)
    {
        ModifiedPulsParameters route = route();
        if (route == null || (text.length() > 0 && DataManager.getPairedData(text, PairedDataType.STORAGE_OUTFLOW) == null))
            return 1;
        route.setStorageOutflowTable(text);
        return 0;
    }
}
