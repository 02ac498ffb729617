package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * Shows the SWAT sediment routing of a reach; the method keeps no setting that the element edits.
 */
public class SwatSedimentPanel extends ReachSedimentPanel
{
    public SwatSedimentPanel(ReachComponent element, Basin basin)
    {
        super(element, basin, NO_PROPERTIES);
        layoutFields();
    }
}
