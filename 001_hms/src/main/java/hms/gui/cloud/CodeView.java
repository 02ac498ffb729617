package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * A routing tab of a reach as the explorer holds it.
 */
public abstract class CodeView extends RoutePanel
{
    protected CodeView(ReachComponent reach, Basin basin, ParameterType[] parameters)
    {
        super(reach, basin, parameters);
    }
}
