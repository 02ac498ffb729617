package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.surface.GriddedSimpleSurfaceParameterType;

/**
 * Edits the gridded simple surface method of a subbasin, for one plane.
 */
public class GriddedSurfacePanel extends ProfileView
{
    static final ParameterType[] PARAMETERS = { GriddedSimpleSurfaceParameterType.INITIAL_STORAGE };

    public GriddedSurfacePanel(BasinModel subbasin, int plane, Basin basin)
    {
        super(subbasin, plane, basin, PARAMETERS);
    }
}
