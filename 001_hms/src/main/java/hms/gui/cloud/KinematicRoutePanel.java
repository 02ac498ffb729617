/*
 * Edits a reach's kinematic wave routing. The channel shape and step values come from the channel
 * parameter type and the invert elevation from the route type, all on one panel.
 */
package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;
import hms.model.basin.routing.KWaveChannelParameterType;
import hms.model.basin.routing.KinematicWaveRouteParameterType;

/**
 * Edits the kinematic wave routing of a reach.
 */
public class KinematicRoutePanel extends CodeView
{
    /**
     * Puts parameters from two parameter types in one array.
     */
    static final ParameterType[] PARAMETERS = { KWaveChannelParameterType.LENGTH, KWaveChannelParameterType.ENERGY_SLOPE, KWaveChannelParameterType.MANNINGS_N, KWaveChannelParameterType.NUMBER_STEPS, KWaveChannelParameterType.WIDTH, KWaveChannelParameterType.SIDE_SLOPE, KinematicWaveRouteParameterType.INVERT_ELEV };

    public KinematicRoutePanel(ReachComponent reach, Basin basin)
    {
        super(reach, basin, PARAMETERS);
        // Runs after super so the fields are laid out from the parameters just passed in.
        layoutFields();
    }
}
