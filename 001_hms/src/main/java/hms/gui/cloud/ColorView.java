package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * Base of the method tabs that are replaced when their element's method changes: the diversion
 * method of a diversion and the sediment routing of a reach.
 */
public abstract class ColorView extends ElementMethodPanel
{
    protected ColorView(BasinElement3 element, Basin basin, NodeType kind, String[] settings)
    {
        super(element, basin, kind, NO_PARAMETERS, settings);
    }
}
