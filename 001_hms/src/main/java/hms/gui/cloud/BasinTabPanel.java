package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * Base of the five tabs of a kinematic wave transform (two planes, subcollector, collector and
 * main channel); the component editor removes them together when the transform changes.
 */
public abstract class BasinTabPanel extends TransformPanel
{
    protected BasinTabPanel(BasinModel subbasin, int plane, Basin basin, ParameterType[] parameters)
    {
        super(subbasin, plane, basin, parameters);
    }
}
