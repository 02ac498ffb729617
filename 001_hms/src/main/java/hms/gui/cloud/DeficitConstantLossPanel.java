package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The explorer's name for the {@link DeficitConstantPanel}.
 */
public class DeficitConstantLossPanel extends DeficitConstantPanel
{
    public DeficitConstantLossPanel(BasinModel subbasin, int plane, Basin basin)
    {
        super(subbasin, plane, basin);
    }
}
