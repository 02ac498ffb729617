package hms.gui.cloud;

import hms.NodeType;
import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * Base of the loss rate tabs of a subbasin: the parameters of its loss method for one plane.
 */
public abstract class LossRatePanel extends SubbasinMethodPanel
{
    protected LossRatePanel(BasinModel subbasin, int plane, Basin basin, ParameterType[] parameters)
    {
        super(subbasin, plane, basin, NodeType.LOSS_RATE, parameters);
    }
}
