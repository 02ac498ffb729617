/*
 * Edits a reach's lag routing, which has a single lag value.
 */
package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;
import hms.model.basin.routing.LagParameterType;

/**
 * Edits the lag routing of a reach.
 */
public class LagPanel extends CodeView
{
    static final ParameterType[] PARAMETERS = { LagParameterType.LAG };

    public LagPanel(ReachComponent reach, Basin basin)
    {
        super(reach, basin, PARAMETERS);
        // Lays out the lag field once the base holds the reach.
        layoutFields();
    }
}
