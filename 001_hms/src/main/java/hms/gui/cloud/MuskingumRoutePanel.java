package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * The explorer's name for the {@link MuskingumPanel}.
 */
public class MuskingumRoutePanel extends MuskingumPanel
{
    public MuskingumRoutePanel(ReachComponent reach, Basin basin)
    {
        super(reach, basin);
    }
}
