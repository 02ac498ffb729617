package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The specified shortwave radiation tab of a meteorologic model.
 */
public class MapView extends MetModelTab
{
    public MapView(MeteorologyManager met)
    {
        super(met, NodeType.SHORTWAVE);
    }
}
