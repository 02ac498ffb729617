package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * Shows that the sediment routing of a reach is not chosen yet; the method keeps no setting that the element edits.
 */
public class UnspecifiedSedimentRoutePanel extends ReachSedimentPanel
{
    public UnspecifiedSedimentRoutePanel(ReachComponent element, Basin basin)
    {
        super(element, basin, NO_PROPERTIES);
        layoutFields();
    }
}
