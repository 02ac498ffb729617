/*
 * Edits a subbasin plane's Smith Parlange loss values by passing the plane and these parameter
 * types to RateView, which shows them in this order.
 */
package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.SmithParlangeParameterType;

/**
 * Edits the Smith Parlange loss method of a subbasin, for one plane.
 */
public class SmithParlangePanel extends RateView
{
    /**
     * Seven soil parameters come first, then the percent impervious.
     */
    static final ParameterType[] PARAMETERS = { SmithParlangeParameterType.INITIAL_CONTENT, SmithParlangeParameterType.RESIDUAL_CONTENT, SmithParlangeParameterType.SATURATED_CONTENT, SmithParlangeParameterType.BUBBLING_PRESSURE, SmithParlangeParameterType.PORE_DISTRIBUTION, SmithParlangeParameterType.SATURATED_CONDUCTIVITY, SmithParlangeParameterType.BETA_ZERO, SmithParlangeParameterType.PERCENT_IMPERVIOUS };

    public SmithParlangePanel(BasinModel subbasin, int plane, Basin basin)
    {
        super(subbasin, plane, basin, PARAMETERS);
    }
}
