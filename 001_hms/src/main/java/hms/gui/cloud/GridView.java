package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * The element tab of a reach as the explorer holds it.
 */
public class GridView extends ReachPanel
{
    public GridView(BasinElement3 component, Basin basin)
    {
        super(component, basin);
    }
}
