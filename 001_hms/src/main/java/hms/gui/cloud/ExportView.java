package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * The element tab of a reservoir as the explorer holds it.
 */
public class ExportView extends ReservoirPanel
{
    public ExportView(BasinElement3 component, Basin basin)
    {
        super(component, basin);
    }
}
