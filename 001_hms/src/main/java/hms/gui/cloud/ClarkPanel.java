package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.transform.ClarkParameterType;

/**
 * Edits the Clark unit hydrograph method of a subbasin, which has one plane.
 */
public class ClarkPanel extends TransformPanel
{
    static final ParameterType[] PARAMETERS = { ClarkParameterType.TC, ClarkParameterType.R };

    public ClarkPanel(BasinModel subbasin, Basin basin)
    {
        super(subbasin, 1, basin, PARAMETERS);
    }
}
