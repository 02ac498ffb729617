package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * The explorer's name for the {@link ConstantLossPanel}.
 */
public class ConstantChannelLossPanel extends ConstantLossPanel
{
    public ConstantChannelLossPanel(ReachComponent reach, Basin basin)
    {
        super(reach, basin);
    }
}
