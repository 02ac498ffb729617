package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * The tab shown when the reach has no channel loss: the basin's and the reach's names, nothing to edit.
 */
public class NoChannelLossPanel extends LegendView
{
    static final ParameterType[] PARAMETERS = {};

    public NoChannelLossPanel(ReachComponent reach, Basin basin)
    {
        super(reach, basin, PARAMETERS);
        layoutFields();
    }
}
