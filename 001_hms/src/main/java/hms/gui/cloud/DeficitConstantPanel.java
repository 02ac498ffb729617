package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.DeficitConstantParameterType;

/**
 * Edits the deficit and constant loss method of a subbasin, for one plane.
 */
public class DeficitConstantPanel extends RateView
{
    static final ParameterType[] PARAMETERS = { DeficitConstantParameterType.INITIAL_DEFICIT, DeficitConstantParameterType.MAXIMUM_DEFICIT, DeficitConstantParameterType.PERCOLATION_RATE, DeficitConstantParameterType.PERCENT_IMPERVIOUS };

    public DeficitConstantPanel(BasinModel subbasin, int plane, Basin basin)
    {
        super(subbasin, plane, basin, PARAMETERS);
    }
}
