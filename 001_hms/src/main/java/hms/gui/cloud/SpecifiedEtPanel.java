package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The specified evapotranspiration tab of a meteorologic model.
 */
public class SpecifiedEtPanel extends MetModelTab
{
    public SpecifiedEtPanel(MeteorologyManager met)
    {
        super(met, NodeType.EVAPOTRANSPIRATION);
    }
}
