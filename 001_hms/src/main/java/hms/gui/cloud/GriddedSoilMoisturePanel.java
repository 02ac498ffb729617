package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.GriddedSoilMoistureAccountParameterType;

/**
 * Edits the gridded soil moisture accounting loss method of a subbasin; gridded methods have one plane.
 */
public class GriddedSoilMoisturePanel extends RateView
{
    static final ParameterType[] PARAMETERS = { GriddedSoilMoistureAccountParameterType.SOIL_INITIAL_STORAGE, GriddedSoilMoistureAccountParameterType.GW1_INITIAL_STORAGE, GriddedSoilMoistureAccountParameterType.GW2_INITIAL_STORAGE };

    public GriddedSoilMoisturePanel(BasinModel subbasin, Basin basin)
    {
        super(subbasin, 1, basin, PARAMETERS);
    }
}
