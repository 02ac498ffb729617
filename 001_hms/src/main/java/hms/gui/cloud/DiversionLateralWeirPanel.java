package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.Diversion;

/**
 * The lateral weir diversion tab as the explorer holds it.
 */
public class DiversionLateralWeirPanel extends LateralWeirPanel
{
    public DiversionLateralWeirPanel(Diversion element, Basin basin)
    {
        super(element, basin);
    }
}
