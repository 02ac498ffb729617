package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The gridded Priestley-Taylor evapotranspiration tab of a meteorologic model.
 */
public class GridPriestleyEtPanel extends MetModelTab
{
    public GridPriestleyEtPanel(MeteorologyManager met)
    {
        super(met, NodeType.EVAPOTRANSPIRATION);
    }
}
