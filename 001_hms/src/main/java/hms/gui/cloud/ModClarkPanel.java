package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.transform.ModClarkParameterType;

/**
 * Edits the ModClark method of a subbasin, which has one plane.
 */
public class ModClarkPanel extends TransformPanel
{
    static final ParameterType[] PARAMETERS = { ModClarkParameterType.TC, ModClarkParameterType.R };

    public ModClarkPanel(BasinModel subbasin, Basin basin)
    {
        super(subbasin, 1, basin, PARAMETERS);
    }
}
