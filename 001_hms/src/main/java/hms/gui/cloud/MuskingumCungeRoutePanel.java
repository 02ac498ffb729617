package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * The explorer's name for the {@link MuskingumCungePanel}.
 */
public class MuskingumCungeRoutePanel extends MuskingumCungePanel
{
    public MuskingumCungeRoutePanel(ReachComponent reach, Basin basin)
    {
        super(reach, basin);
    }
}
