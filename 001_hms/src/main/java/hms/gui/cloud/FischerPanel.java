package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * Shows the Fischer dispersion sediment routing of a reach; the method keeps no setting that the element edits.
 */
public class FischerPanel extends ReachSedimentPanel
{
    public FischerPanel(ReachComponent element, Basin basin)
    {
        super(element, basin, NO_PROPERTIES);
        layoutFields();
    }
}
