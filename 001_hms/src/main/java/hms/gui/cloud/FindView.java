package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The gage weights subbasins tab of a meteorologic model.
 */
public class FindView extends MetModelTab
{
    public FindView(MeteorologyManager met)
    {
        super(met, NodeType.PRECIPITATION);
    }
}
