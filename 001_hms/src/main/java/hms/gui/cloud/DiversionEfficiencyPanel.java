package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.Diversion;

/**
 * Shows the efficiency sediment method of a diversion; the method keeps no setting that the element edits.
 */
public class DiversionEfficiencyPanel extends DiversionSedimentPanel
{
    public DiversionEfficiencyPanel(Diversion element, Basin basin)
    {
        super(element, basin, NO_PROPERTIES);
        layoutFields();
    }
}
