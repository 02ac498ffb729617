/*
 * Gives the reach's Muskingum K, X and number of steps to its CodeView base as the parameters to
 * edit.
 */
package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;
import hms.model.basin.routing.MuskingumParameterType;

/**
 * Edits the Muskingum routing of a reach.
 */
public class MuskingumPanel extends CodeView
{
    static final ParameterType[] PARAMETERS = { MuskingumParameterType.MUSK_K, MuskingumParameterType.MUSK_X, MuskingumParameterType.NUMBER_STEPS };

    public MuskingumPanel(ReachComponent reach, Basin basin)
    {
        super(reach, basin, PARAMETERS);
        // Fields are laid out only after the base constructor has taken the parameters.
        layoutFields();
    }
}
