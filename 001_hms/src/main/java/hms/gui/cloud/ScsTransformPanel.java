package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.transform.ScsTransformParameterType;

/**
 * Edits the SCS unit hydrograph method of a subbasin, which has one plane.
 */
public class ScsTransformPanel extends TransformPanel
{
    static final ParameterType[] PARAMETERS = { ScsTransformParameterType.LAG };

    public ScsTransformPanel(BasinModel subbasin, Basin basin)
    {
        super(subbasin, 1, basin, PARAMETERS);
    }
}
