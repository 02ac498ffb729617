package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * Base of the sediment routing of a reach tabs. The subclass names the settings of its method and reads and sets
 * them on the method.
 */
public abstract class ReachSedimentPanel extends ElementMethodPanel
{
    protected ReachSedimentPanel(ReachComponent element, Basin basin, String[] settings)
    {
        super(element, basin, NodeType.REACH_SEDIMENT, NO_PARAMETERS, settings);
    }
}
