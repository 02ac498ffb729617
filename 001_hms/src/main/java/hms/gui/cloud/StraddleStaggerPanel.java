/*
 * Hands CodeView the reach, the basin and the lag and span parameters, then lays out the fields.
 */
package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;
import hms.model.basin.routing.StraddleStaggerParameterType;

/**
 * Edits the straddle stagger routing of a reach.
 */
public class StraddleStaggerPanel extends CodeView
{
    static final ParameterType[] PARAMETERS = { StraddleStaggerParameterType.LAG, StraddleStaggerParameterType.SPAN };

    public StraddleStaggerPanel(ReachComponent reach, Basin basin)
    {
        super(reach, basin, PARAMETERS);
        // Fields are laid out only after the parameters reach the base class.
        layoutFields();
    }
}
