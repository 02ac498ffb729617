package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * The explorer's name for the {@link LagPanel}.
 */
public class LagRoutePanel extends LagPanel
{
    public LagRoutePanel(ReachComponent reach, Basin basin)
    {
        super(reach, basin);
    }
}
