package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The explorer's name for the {@link RecessionPanel}.
 */
public class RecessionBaseflowEditor extends RecessionPanel
{
    public RecessionBaseflowEditor(BasinModel subbasin, Basin basin)
    {
        super(subbasin, basin);
    }
}
