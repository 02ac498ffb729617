package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The explorer's name for the {@link InitialConstantPanel}.
 */
public class InitialConstantLossPanel extends InitialConstantPanel
{
    public InitialConstantLossPanel(BasinModel subbasin, int plane, Basin basin)
    {
        super(subbasin, plane, basin);
    }
}
