package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The gridded shortwave radiation tab of a meteorologic model.
 */
public class GridShortwavePanel extends MetModelTab
{
    public GridShortwavePanel(MeteorologyManager met)
    {
        super(met, NodeType.SHORTWAVE);
    }
}
