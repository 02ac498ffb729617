/*
 * Edits the main channel values of a kinematic wave transform: length, slope, Manning's n, area,
 * width, side slope and steps.
 */
package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.transform.PlaneChannelParameterType;

/**
 * Edits the main channel of a subbasin's kinematic wave transform.
 */
public class KinematicChannelPanel extends BasinTabPanel
{
    static final ParameterType[] PARAMETERS = { PlaneChannelParameterType.CHANNEL_LENGTH, PlaneChannelParameterType.CHANNEL_SLOPE, PlaneChannelParameterType.CHANNEL_MANNINGS_N, PlaneChannelParameterType.CHANNEL_AREA, PlaneChannelParameterType.CHANNEL_WIDTH, PlaneChannelParameterType.CHANNEL_SIDE_SLOPE, PlaneChannelParameterType.CHANNEL_STEPS };

    public KinematicChannelPanel(BasinModel subbasin, int channel, Basin basin)
    {
        // The channel index goes to the base unchanged; here, unlike the collector panel, it does
        // not choose the parameter set.
        super(subbasin, channel, basin, PARAMETERS);
    }
}
