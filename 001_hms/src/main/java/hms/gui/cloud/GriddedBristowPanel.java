package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The gridded Bristow-Campbell shortwave radiation tab of a meteorologic model.
 */
public class GriddedBristowPanel extends MetModelTab
{
    public GriddedBristowPanel(MeteorologyManager met)
    {
        super(met, NodeType.SHORTWAVE);
    }
}
