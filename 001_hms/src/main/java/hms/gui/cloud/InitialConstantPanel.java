package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.InitialConstantParameterType;

/**
 * Edits the initial and constant loss method of a subbasin, for one plane.
 */
public class InitialConstantPanel extends RateView
{
    static final ParameterType[] PARAMETERS = { InitialConstantParameterType.INITIAL_LOSS, InitialConstantParameterType.CONSTANT_LOSS_RATE, InitialConstantParameterType.PERCENT_IMPERVIOUS };

    public InitialConstantPanel(BasinModel subbasin, int plane, Basin basin)
    {
        super(subbasin, plane, basin, PARAMETERS);
    }
}
