package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.GreenAmptParameterType;

/**
 * Edits the gridded Green and Ampt loss method of a subbasin: the factors that scale each grid
 * cell's values, and the impervious area; gridded methods have one plane.
 */
public class GriddedGreenAmptLossPanel extends RateView
{
    static final ParameterType[] PARAMETERS = { GreenAmptParameterType.INITIAL_LOSS_SF, GreenAmptParameterType.MOISTURE_DEFICIT_SF, GreenAmptParameterType.INITIAL_CONTENT_SF, GreenAmptParameterType.SATURATED_CONTENT_SF, GreenAmptParameterType.WETTING_FRONT_SUCTION_SF, GreenAmptParameterType.HYDRAULIC_CONDUCTIVITY_SF, GreenAmptParameterType.PERCENT_IMPERVIOUS };

    public GriddedGreenAmptLossPanel(BasinModel subbasin, Basin basin)
    {
        super(subbasin, 1, basin, PARAMETERS);
    }
}
