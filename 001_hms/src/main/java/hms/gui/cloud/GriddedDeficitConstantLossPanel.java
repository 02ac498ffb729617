package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The explorer's name for the {@link GriddedDeficitConstantPanel}.
 */
public class GriddedDeficitConstantLossPanel extends GriddedDeficitConstantPanel
{
    public GriddedDeficitConstantLossPanel(BasinModel subbasin, Basin basin)
    {
        super(subbasin, basin);
    }
}
