package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * Shows the Fischer dispersion sediment routing of a reach; the tab edits the water temperature, as the
 * channel of the reach's routing gives the rest.
 */
public class FischerPanel extends ReachSedimentPanel
{
    public FischerPanel(ReachComponent element, Basin basin)
    {
        super(element, basin);
        layoutFields();
    }
}
