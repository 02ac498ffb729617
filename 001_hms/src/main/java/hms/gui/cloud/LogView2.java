package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The specified longwave radiation tab of a meteorologic model.
 */
public class LogView2 extends MetModelTab
{
    public LogView2(MeteorologyManager met)
    {
        super(met, NodeType.LONGWAVE);
    }
}
