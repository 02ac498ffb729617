package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * The tab shown when the reach's routing method is none: the basin's and the reach's names, nothing to edit.
 */
public class NoRoutePanel extends CodeView
{
    static final ParameterType[] PARAMETERS = {};

    public NoRoutePanel(ReachComponent reach, Basin basin)
    {
        super(reach, basin, PARAMETERS);
        layoutFields();
    }
}
