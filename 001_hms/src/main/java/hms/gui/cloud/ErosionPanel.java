package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * Base of the erosion tabs of a subbasin: the parameters of its erosion method.
 */
public abstract class ErosionPanel extends ErosionTabPanel
{
    protected ErosionPanel(BasinModel subbasin, Basin basin, ParameterType[] parameters)
    {
        super(subbasin, basin, parameters);
    }
}
