package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The explorer's name for the {@link SnyderPanel}.
 */
public class SnyderTransformEditor extends SnyderPanel
{
    public SnyderTransformEditor(BasinModel subbasin, Basin basin)
    {
        super(subbasin, basin);
    }
}
