package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The gridded energy budget snow tab of a meteorologic model.
 */
public class ErrorView extends MetModelTab
{
    public ErrorView(MeteorologyManager met)
    {
        super(met, NodeType.SNOW);
    }
}
