package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * Shows the SWAT sediment routing of a reach; the tab edits the method's parameters and the water temperature.
 */
public class SwatSedimentPanel extends ReachSedimentPanel
{
    public SwatSedimentPanel(ReachComponent element, Basin basin)
    {
        super(element, basin);
        layoutFields();
    }
}
