package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * A loss rate tab as the explorer holds it: the explorer finds it by the name of its subbasin.
 */
public abstract class RateView extends LossRatePanel
{
    protected RateView(BasinModel subbasin, int plane, Basin basin, ParameterType[] parameters)
    {
        super(subbasin, plane, basin, parameters);
    }

    @Override
    public String getRecordName()
    {
        return getParentName();
    }

    public String getItemName()
    {
        return getParentName();
    }
}
