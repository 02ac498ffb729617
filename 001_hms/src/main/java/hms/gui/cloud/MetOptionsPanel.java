package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The meteorologic options tab of a meteorologic model.
 */
public class MetOptionsPanel extends MetModelTab
{
    public MetOptionsPanel(MeteorologyManager met)
    {
        super(met, NodeType.MET_PARAMETERS);
    }
}
