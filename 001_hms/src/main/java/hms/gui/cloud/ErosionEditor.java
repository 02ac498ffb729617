package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * An erosion tab of a subbasin as the explorer holds it.
 */
public abstract class ErosionEditor extends ErosionPanel
{
    protected ErosionEditor(BasinModel subbasin, Basin basin, ParameterType[] parameters)
    {
        super(subbasin, basin, parameters);
    }
}
