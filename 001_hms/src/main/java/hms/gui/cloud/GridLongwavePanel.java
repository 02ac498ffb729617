package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The gridded longwave radiation tab of a meteorologic model.
 */
public class GridLongwavePanel extends MetModelTab
{
    public GridLongwavePanel(MeteorologyManager met)
    {
        super(met, NodeType.LONGWAVE);
    }
}
