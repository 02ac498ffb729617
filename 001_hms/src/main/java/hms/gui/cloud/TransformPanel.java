package hms.gui.cloud;

import hms.NodeType;
import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * Base of the transform tabs of a subbasin: the parameters of its transform method for one plane.
 */
public abstract class TransformPanel extends SubbasinMethodPanel
{
    protected TransformPanel(BasinModel subbasin, int plane, Basin basin, ParameterType[] parameters)
    {
        super(subbasin, plane, basin, NodeType.TRANSFORM, parameters);
    }
}
