package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.transform.SnyderParameterType;

/**
 * Edits the Snyder unit hydrograph method of a subbasin, which has one plane.
 */
public class SnyderPanel extends TransformPanel
{
    static final ParameterType[] PARAMETERS = { SnyderParameterType.TP, SnyderParameterType.CP };

    public SnyderPanel(BasinModel subbasin, Basin basin)
    {
        super(subbasin, 1, basin, PARAMETERS);
    }
}
