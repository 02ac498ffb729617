package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;
import hms.model.basin.routing.ModifiedPulsParameterType;

/**
 * Edits the modified Puls routing of a reach.
 */
public class ModifiedPulsPanel extends CodeView
{
    static final ParameterType[] PARAMETERS = { ModifiedPulsParameterType.NUMBER_STEPS, ModifiedPulsParameterType.INITIAL_FLOW, ModifiedPulsParameterType.INVERT_ELEV };

    public ModifiedPulsPanel(ReachComponent reach, Basin basin)
    {
        super(reach, basin, PARAMETERS);
        layoutFields();
    }
}
