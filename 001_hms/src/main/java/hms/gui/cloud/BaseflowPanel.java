package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * Base of the baseflow tabs of a subbasin: the parameters of its baseflow method.
 */
public abstract class BaseflowPanel extends BaseflowTabPanel
{
    protected BaseflowPanel(BasinModel subbasin, int plane, Basin basin, ParameterType[] parameters)
    {
        super(subbasin, plane, basin, parameters);
    }
}
