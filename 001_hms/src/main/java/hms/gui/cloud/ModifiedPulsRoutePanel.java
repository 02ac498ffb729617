package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * The explorer's name for the {@link ModifiedPulsPanel}.
 */
public class ModifiedPulsRoutePanel extends ModifiedPulsPanel
{
    public ModifiedPulsRoutePanel(ReachComponent reach, Basin basin)
    {
        super(reach, basin);
    }
}
