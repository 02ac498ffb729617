package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The explorer's name for the {@link ModClarkPanel}.
 */
public class ModClarkTransformEditor extends ModClarkPanel
{
    public ModClarkTransformEditor(BasinModel subbasin, Basin basin)
    {
        super(subbasin, basin);
    }
}
