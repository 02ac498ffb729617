package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * A baseflow tab as the explorer holds it: the explorer finds it by the name of its subbasin.
 */
public abstract class BaseflowEditor extends BaseflowPanel
{
    protected BaseflowEditor(BasinModel subbasin, int plane, Basin basin, ParameterType[] parameters)
    {
        super(subbasin, plane, basin, parameters);
    }

    public String getItemName()
    {
        return getParentName();
    }
}
