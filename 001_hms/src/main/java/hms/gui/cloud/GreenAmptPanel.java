package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.GreenAmptParameterType;

/**
 * Edits the Green and Ampt loss method of a subbasin, for one plane.
 */
public class GreenAmptPanel extends RateView
{
    static final ParameterType[] PARAMETERS = { GreenAmptParameterType.INITIAL_CONTENT, GreenAmptParameterType.SATURATED_CONTENT, GreenAmptParameterType.WETTING_FRONT_SUCTION, GreenAmptParameterType.HYDRAULIC_CONDUCTIVITY, GreenAmptParameterType.PERCENT_IMPERVIOUS };

    public GreenAmptPanel(BasinModel subbasin, int plane, Basin basin)
    {
        super(subbasin, plane, basin, PARAMETERS);
    }
}
