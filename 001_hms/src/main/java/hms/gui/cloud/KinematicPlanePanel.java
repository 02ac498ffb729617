/*
 * Edits one overland plane of a kinematic wave transform. The plane number chooses which of two
 * five-parameter sets is edited: length, slope, roughness, area and steps, with no width or side
 * slope.
 */
package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.transform.PlaneChannelParameterType;

/**
 * Edits one of the two overland flow planes of a subbasin's kinematic wave transform.
 */
public class KinematicPlanePanel extends BasinTabPanel
{
    static final ParameterType[] PLANE1 = { PlaneChannelParameterType.PLANE1_LENGTH, PlaneChannelParameterType.PLANE1_SLOPE, PlaneChannelParameterType.PLANE1_ROUGHNESS, PlaneChannelParameterType.PLANE1_AREA, PlaneChannelParameterType.PLANE1_STEPS };
    static final ParameterType[] PLANE2 = { PlaneChannelParameterType.PLANE2_LENGTH, PlaneChannelParameterType.PLANE2_SLOPE, PlaneChannelParameterType.PLANE2_ROUGHNESS, PlaneChannelParameterType.PLANE2_AREA, PlaneChannelParameterType.PLANE2_STEPS };

    public KinematicPlanePanel(BasinModel subbasin, int plane, Basin basin)
    {
        // Only 2 selects PLANE2; 1 or any other number, such as 0 or 3, selects PLANE1.
        super(subbasin, plane, basin, plane == 2 ? PLANE2 : PLANE1);
    }
}
