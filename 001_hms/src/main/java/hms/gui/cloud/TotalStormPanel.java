package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The gage weights total storm tab of a meteorologic model.
 */
public class TotalStormPanel extends MetModelTab
{
    public TotalStormPanel(MeteorologyManager met)
    {
        super(met, NodeType.PRECIPITATION);
    }
}
