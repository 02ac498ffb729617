package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The standard project storm subbasins tab of a meteorologic model.
 */
public class SpsSubbasinsPanel extends MetModelTab
{
    public SpsSubbasinsPanel(MeteorologyManager met)
    {
        super(met, NodeType.PRECIPITATION);
    }
}
