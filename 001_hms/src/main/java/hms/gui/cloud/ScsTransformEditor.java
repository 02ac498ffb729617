package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The explorer's name for the {@link ScsTransformPanel}.
 */
public class ScsTransformEditor extends ScsTransformPanel
{
    public ScsTransformEditor(BasinModel subbasin, Basin basin)
    {
        super(subbasin, basin);
    }
}
