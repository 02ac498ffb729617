package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.GriddedScsLossParameterType;

/**
 * Edits the gridded SCS curve number loss method of a subbasin; gridded methods have one plane.
 */
public class GriddedScsLossPanel extends RateView
{
    static final ParameterType[] PARAMETERS = { GriddedScsLossParameterType.INITIAL_ABSTRACTION_RATIO, GriddedScsLossParameterType.POTENTIAL_RETENTION_SCALE_FACTOR };

    public GriddedScsLossPanel(BasinModel subbasin, Basin basin)
    {
        super(subbasin, 1, basin, PARAMETERS);
    }
}
