package hms.gui.cloud;

import hms.NodeType;
import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * Base of the surface tabs of a subbasin: the parameters of its surface method for one plane.
 */
public abstract class SurfacePanel extends SubbasinMethodPanel
{
    protected SurfacePanel(BasinModel subbasin, int plane, Basin basin, ParameterType[] parameters)
    {
        super(subbasin, plane, basin, NodeType.SURFACE, parameters);
    }
}
