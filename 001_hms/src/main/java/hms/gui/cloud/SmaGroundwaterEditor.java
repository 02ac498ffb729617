package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The explorer's name for the {@link SmaGroundwaterPanel}.
 */
public class SmaGroundwaterEditor extends SmaGroundwaterPanel
{
    public SmaGroundwaterEditor(BasinModel subbasin, Basin basin)
    {
        super(subbasin, basin);
    }
}
