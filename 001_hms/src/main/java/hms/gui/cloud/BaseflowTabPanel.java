package hms.gui.cloud;

import hms.NodeType;
import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The baseflow tabs of a subbasin as the component editor replaces them when the baseflow
 * method changes.
 */
public abstract class BaseflowTabPanel extends SubbasinMethodPanel
{
    protected BaseflowTabPanel(BasinModel subbasin, int plane, Basin basin, ParameterType[] parameters)
    {
        super(subbasin, plane, basin, NodeType.BASEFLOW, parameters);
    }
}
