package hms.gui.cloud;

import hms.NodeType;
import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * Base of the channel loss tabs of a reach.
 */
public abstract class ChannelLossPanel extends ReachMethodPanel
{
    protected ChannelLossPanel(ReachComponent reach, Basin basin, ParameterType[] parameters)
    {
        super(reach, basin, NodeType.CHANNEL_LOSS, parameters);
    }
}
