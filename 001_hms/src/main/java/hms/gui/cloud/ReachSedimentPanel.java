package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * Base of the tabs that edit the sediment routing of a reach. The subclass names the settings of its
 * method and reads and sets them on the method.
 */
public abstract class ReachSedimentPanel extends ColorView
{
    protected ReachSedimentPanel(ReachComponent element, Basin basin, String[] settings)
    {
        super(element, basin, NodeType.REACH_SEDIMENT, settings);
    }
}
