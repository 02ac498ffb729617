package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The explorer's name for the {@link GriddedSoilMoisturePanel}.
 */
public class GriddedSoilMoistureAccountLossPanel extends GriddedSoilMoisturePanel
{
    public GriddedSoilMoistureAccountLossPanel(BasinModel subbasin, Basin basin)
    {
        super(subbasin, basin);
    }
}
