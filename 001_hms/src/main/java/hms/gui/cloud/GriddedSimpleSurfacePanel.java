package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The explorer's name for the {@link GriddedSurfacePanel}.
 */
public class GriddedSimpleSurfacePanel extends GriddedSurfacePanel
{
    public GriddedSimpleSurfacePanel(BasinModel subbasin, int plane, Basin basin)
    {
        super(subbasin, plane, basin);
    }
}
