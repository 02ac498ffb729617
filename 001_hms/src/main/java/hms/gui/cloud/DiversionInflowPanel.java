package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.Diversion;

/**
 * The inflow function diversion tab as the explorer holds it.
 */
public class DiversionInflowPanel extends InflowDiversionPanel
{
    public DiversionInflowPanel(Diversion element, Basin basin)
    {
        super(element, basin);
    }
}
