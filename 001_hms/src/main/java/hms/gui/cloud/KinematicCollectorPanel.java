/*
 * Edits one collector channel of a kinematic wave transform, choosing between two parallel
 * seven-parameter sets. The base gets the chosen set together with the same index.
 */
package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.transform.PlaneChannelParameterType;

/**
 * Edits the collector channel (2) or the subcollector channel (1) of a subbasin's kinematic wave
 * transform.
 */
public class KinematicCollectorPanel extends BasinTabPanel
{
    static final ParameterType[] COLLECTOR = { PlaneChannelParameterType.COLLECTOR_LENGTH, PlaneChannelParameterType.COLLECTOR_SLOPE, PlaneChannelParameterType.COLLECTOR_MANNINGS_N, PlaneChannelParameterType.COLLECTOR_AREA, PlaneChannelParameterType.COLLECTOR_WIDTH, PlaneChannelParameterType.COLLECTOR_SIDE_SLOPE, PlaneChannelParameterType.COLLECTOR_STEPS };
    static final ParameterType[] SUBCOLLECTOR = { PlaneChannelParameterType.SUBCOLLECTOR_LENGTH, PlaneChannelParameterType.SUBCOLLECTOR_SLOPE, PlaneChannelParameterType.SUBCOLLECTOR_MANNINGS_N, PlaneChannelParameterType.SUBCOLLECTOR_AREA, PlaneChannelParameterType.SUBCOLLECTOR_WIDTH, PlaneChannelParameterType.SUBCOLLECTOR_SIDE_SLOPE, PlaneChannelParameterType.SUBCOLLECTOR_STEPS };

    public KinematicCollectorPanel(BasinModel subbasin, int channel, Basin basin)
    {
        // Only 2 selects the collector set; every other value, such as 1, 0 or 3, selects the
        // subcollector set.
        super(subbasin, channel, basin, channel == 2 ? COLLECTOR : SUBCOLLECTOR);
    }
}
