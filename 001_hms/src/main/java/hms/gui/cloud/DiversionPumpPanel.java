package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.Diversion;

/**
 * The pump diversion tab as the explorer holds it.
 */
public class DiversionPumpPanel extends PumpDiversionPanel
{
    public DiversionPumpPanel(Diversion element, Basin basin)
    {
        super(element, basin);
    }
}
