package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.BoundedRecessionParameterType;

/**
 * Edits the bounded recession baseflow method of a subbasin, which has one plane.
 */
public class BoundedRecessionPanel extends BaseflowEditor
{
    static final ParameterType[] PARAMETERS = { BoundedRecessionParameterType.INITIAL_BASEFLOW, BoundedRecessionParameterType.INITIAL_FLOW_RATIO, BoundedRecessionParameterType.RECESSION_FACTOR };

    public BoundedRecessionPanel(BasinModel subbasin, Basin basin)
    {
        super(subbasin, 1, basin, PARAMETERS);
    }
}
