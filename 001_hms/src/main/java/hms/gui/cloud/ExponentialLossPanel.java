/*
 * Hands RateView the five exponential loss parameters of a subbasin for the given plane; RateView
 * does the showing and editing.
 */
package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.ExponentialLossParameterType;

/**
 * Edits the exponential loss method of a subbasin, for one plane.
 */
public class ExponentialLossPanel extends RateView
{
    /**
     * Parameter order as passed to RateView: initial loss first and percent impervious last.
     */
    static final ParameterType[] PARAMETERS = { ExponentialLossParameterType.INITIAL_LOSS, ExponentialLossParameterType.START_LOSS_COEFF, ExponentialLossParameterType.LOSS_COEFF_RATIO, ExponentialLossParameterType.PRECIP_EXPONENT, ExponentialLossParameterType.PERCENT_IMPERVIOUS };

    public ExponentialLossPanel(BasinModel subbasin, int plane, Basin basin)
    {
        super(subbasin, plane, basin, PARAMETERS);
    }
}
