package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The explorer's name for the {@link ClarkPanel}.
 */
public class ClarkTransformEditor extends ClarkPanel
{
    public ClarkTransformEditor(BasinModel subbasin, Basin basin)
    {
        super(subbasin, basin);
    }
}
