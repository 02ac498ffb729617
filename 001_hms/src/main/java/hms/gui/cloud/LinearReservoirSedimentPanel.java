package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * Shows the linear reservoir sediment routing of a reach; the tab edits the method's parameters and the water temperature.
 */
public class LinearReservoirSedimentPanel extends ReachSedimentPanel
{
    public LinearReservoirSedimentPanel(ReachComponent element, Basin basin)
    {
        super(element, basin);
        layoutFields();
    }
}
