package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * The explorer's name for the {@link KinematicRoutePanel}.
 */
public class KinematicWaveRoutePanel extends KinematicRoutePanel
{
    public KinematicWaveRoutePanel(ReachComponent reach, Basin basin)
    {
        super(reach, basin);
    }
}
