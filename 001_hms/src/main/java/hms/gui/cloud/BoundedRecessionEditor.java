package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The explorer's name for the {@link BoundedRecessionPanel}.
 */
public class BoundedRecessionEditor extends BoundedRecessionPanel
{
    public BoundedRecessionEditor(BasinModel subbasin, Basin basin)
    {
        super(subbasin, basin);
    }
}
