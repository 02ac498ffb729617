package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * The straddle stagger routing tab of a reach as the explorer holds it.
 */
public class StraddleStaggerRoutePanel extends StraddleStaggerPanel
{
    public StraddleStaggerRoutePanel(ReachComponent element, Basin basin)
    {
        super(element, basin);
    }
}
