package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;
import hms.model.basin.routing.MuskingumCungeParameterType;

/**
 * Edits the Muskingum-Cunge routing of a reach.
 */
public class MuskingumCungePanel extends CodeView
{
    static final ParameterType[] PARAMETERS = { MuskingumCungeParameterType.INDEX_FLOW, MuskingumCungeParameterType.INVERT_ELEV };

    public MuskingumCungePanel(ReachComponent reach, Basin basin)
    {
        super(reach, basin, PARAMETERS);
        layoutFields();
    }
}
