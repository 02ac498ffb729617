package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The gridded Bristow-Campbell subbasin tab of one subbasin of a meteorologic model.
 */
public class ConfigView extends MetModelTab
{
    public ConfigView(MeteorologyManager met, String subbasinName)
    {
        super(met, NodeType.SHORTWAVE, subbasinName);
    }
}
