package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * Shows the water quality of a reach; the reach keeps no quality setting that it edits here.
 */
public class ReachQualityPanel extends ElementMethodPanel
{
    public ReachQualityPanel(ReachComponent reach, Basin basin)
    {
        super(reach, basin, NodeType.REACH_QUALITY, NO_PARAMETERS, NO_PROPERTIES);
        layoutFields();
    }
}
