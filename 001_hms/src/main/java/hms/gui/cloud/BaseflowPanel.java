package hms.gui.cloud;

import hms.NodeType;
import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * Base of the baseflow tabs of a subbasin: the parameters of its baseflow method for one plane.
 */
public abstract class BaseflowPanel extends SubbasinMethodPanel
{
    protected BaseflowPanel(BasinModel subbasin, int plane, Basin basin, ParameterType[] parameters)
    {
        super(subbasin, plane, basin, NodeType.BASEFLOW, parameters);
    }
}
