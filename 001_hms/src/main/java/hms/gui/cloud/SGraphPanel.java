package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.transform.SGraphTransformParameterType;

/**
 * Edits the S-graph method of a subbasin, which has one plane.
 */
public class SGraphPanel extends TransformPanel
{
    static final ParameterType[] PARAMETERS = { SGraphTransformParameterType.LAG };

    public SGraphPanel(BasinModel subbasin, Basin basin)
    {
        super(subbasin, 1, basin, PARAMETERS);
    }
}
