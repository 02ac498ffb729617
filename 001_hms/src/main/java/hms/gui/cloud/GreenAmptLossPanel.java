package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The explorer's name for the {@link GreenAmptPanel}.
 */
public class GreenAmptLossPanel extends GreenAmptPanel
{
    public GreenAmptLossPanel(BasinModel subbasin, int plane, Basin basin)
    {
        super(subbasin, plane, basin);
    }
}
