package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * Shows the no-routing sediment method of a reach; the method keeps no setting that the element edits.
 */
public class NoRouteSedimentPanel extends ReachSedimentPanel
{
    public NoRouteSedimentPanel(ReachComponent element, Basin basin)
    {
        super(element, basin, NO_PROPERTIES);
        layoutFields();
    }
}
