package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The gridded Penman-Monteith evapotranspiration tab of a meteorologic model.
 */
public class GridPenmanEtPanel extends MetModelTab
{
    public GridPenmanEtPanel(MeteorologyManager met)
    {
        super(met, NodeType.EVAPOTRANSPIRATION);
    }
}
