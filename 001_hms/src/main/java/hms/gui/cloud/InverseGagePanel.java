package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The inverse distance gage tab of a meteorologic model.
 */
public class InverseGagePanel extends MetModelTab
{
    public InverseGagePanel(MeteorologyManager met)
    {
        super(met, NodeType.PRECIPITATION);
    }
}
