package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * A channel loss tab of a reach as the explorer holds it. Built without parameters, the subclass
 * lays out its own fields.
 */
public abstract class LegendView extends ChannelLossPanel
{
    static final ParameterType[] NONE = {};

    protected LegendView(ReachComponent reach, Basin basin)
    {
        this(reach, basin, NONE);
    }

    protected LegendView(ReachComponent reach, Basin basin, ParameterType[] parameters)
    {
        super(reach, basin, parameters);
    }
}
