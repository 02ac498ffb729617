package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The explorer's name for the {@link SGraphPanel}.
 */
public class SGraphTransformEditor extends SGraphPanel
{
    public SGraphTransformEditor(BasinModel subbasin, Basin basin)
    {
        super(subbasin, basin);
    }
}
