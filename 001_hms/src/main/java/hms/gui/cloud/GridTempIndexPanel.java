package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The gridded temperature index snow tab of a meteorologic model.
 */
public class GridTempIndexPanel extends MetModelTab
{
    public GridTempIndexPanel(MeteorologyManager met)
    {
        super(met, NodeType.SNOW);
    }
}
