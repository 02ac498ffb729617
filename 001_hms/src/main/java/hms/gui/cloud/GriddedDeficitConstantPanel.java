package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.GriddedDeficitConstantParameterType;

/**
 * Edits the gridded deficit and constant loss method of a subbasin; gridded methods have one plane.
 */
public class GriddedDeficitConstantPanel extends RateView
{
    static final ParameterType[] PARAMETERS = { GriddedDeficitConstantParameterType.INITIAL_DEFICIT_SCALE, GriddedDeficitConstantParameterType.MAXIMUM_DEFICIT_SCALE, GriddedDeficitConstantParameterType.PERCOLATION_RATE_SCALE, GriddedDeficitConstantParameterType.IMPERVIOUS_AREA_SCALE };

    public GriddedDeficitConstantPanel(BasinModel subbasin, Basin basin)
    {
        super(subbasin, 1, basin, PARAMETERS);
    }
}
