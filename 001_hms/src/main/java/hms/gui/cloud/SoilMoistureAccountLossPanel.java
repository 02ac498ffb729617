package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The explorer's name for the {@link SoilMoisturePanel}.
 */
public class SoilMoistureAccountLossPanel extends SoilMoisturePanel
{
    public SoilMoistureAccountLossPanel(BasinModel subbasin, int plane, Basin basin)
    {
        super(subbasin, plane, basin);
    }
}
