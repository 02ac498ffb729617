package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The Satterlund longwave radiation tab of a meteorologic model.
 */
public class ReportTable extends MetModelTab
{
    public ReportTable(MeteorologyManager met)
    {
        super(met, NodeType.LONGWAVE);
    }
}
