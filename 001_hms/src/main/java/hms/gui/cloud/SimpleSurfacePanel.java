package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.surface.SimpleSurfaceParameterType;

/**
 * Edits the simple surface method of a subbasin, for one plane.
 */
public class SimpleSurfacePanel extends ProfileView
{
    static final ParameterType[] PARAMETERS = { SimpleSurfaceParameterType.INITIAL_STORAGE, SimpleSurfaceParameterType.STORAGE_CAPACITY };

    public SimpleSurfacePanel(BasinModel subbasin, int plane, Basin basin)
    {
        super(subbasin, plane, basin, PARAMETERS);
    }
}
