package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * The element tab of a subbasin as the explorer holds it.
 */
public class GraphView2 extends SubbasinPanel
{
    public GraphView2(BasinElement3 component, Basin basin)
    {
        super(component, basin);
    }
}
