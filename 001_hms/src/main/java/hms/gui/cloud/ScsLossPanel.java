package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.ScsLossParameterType;

/**
 * Edits the SCS curve number loss method of a subbasin, for one plane.
 */
public class ScsLossPanel extends RateView
{
    static final ParameterType[] PARAMETERS = { ScsLossParameterType.INITIAL_ABSTRACTION, ScsLossParameterType.CURVE_NUMBER, ScsLossParameterType.PERCENT_IMPERVIOUS };

    public ScsLossPanel(BasinModel subbasin, int plane, Basin basin)
    {
        super(subbasin, plane, basin, PARAMETERS);
    }
}
