package hms.gui.cloud;

import hms.NodeType;
import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;
import hms.model.basin.routing.EightPointChannelParameterType;
import hms.model.basin.routing.KWaveChannelParameterType;
import hms.model.basin.routing.KinematicState;
import hms.model.basin.routing.MuskingumCungeParameterType;
import hms.model.basin.routing.MuskingumCungeParameters;
import hms.model.basin.routing.RouteType;
import hms.model.basin.routing.RoutingSegment;
import hms.model.data.DataManager;
import hms.model.data.PairedDataType;

/**
 * Edits the Muskingum-Cunge routing of a reach: the shape of its channel (prismatic, that is a
 * trapezoid, rectangle or triangle; circular; or an eight-point cross section), the channel's
 * parameters for that shape, the index flow and the invert elevation. A new shape brings its own
 * fields once it is set.
 */
public class MuskingumCungePanel extends CodeView
{
    static final ParameterType[] PARAMETERS = { MuskingumCungeParameterType.INDEX_FLOW, MuskingumCungeParameterType.INVERT_ELEV };
    static final ParameterType[] PRISMATIC = { KWaveChannelParameterType.LENGTH, KWaveChannelParameterType.ENERGY_SLOPE, KWaveChannelParameterType.MANNINGS_N, KWaveChannelParameterType.WIDTH, KWaveChannelParameterType.SIDE_SLOPE, MuskingumCungeParameterType.INDEX_FLOW, MuskingumCungeParameterType.INVERT_ELEV };
    static final ParameterType[] CIRCULAR = { KWaveChannelParameterType.LENGTH, KWaveChannelParameterType.ENERGY_SLOPE, KWaveChannelParameterType.MANNINGS_N, KWaveChannelParameterType.WIDTH, MuskingumCungeParameterType.INDEX_FLOW, MuskingumCungeParameterType.INVERT_ELEV };
    static final ParameterType[] EIGHT_POINT = { KWaveChannelParameterType.LENGTH, KWaveChannelParameterType.ENERGY_SLOPE, EightPointChannelParameterType.LEFT_OVERBANK_N, EightPointChannelParameterType.MAIN_CHANNEL_N, EightPointChannelParameterType.RIGHT_OVERBANK_N, MuskingumCungeParameterType.INDEX_FLOW, MuskingumCungeParameterType.INVERT_ELEV };
    static final String[] SHAPE = { "Shape (Prismatic, Circular, Eight Point)" };
    static final String[] SECTION = { SHAPE[0], "Cross Section" };

    public MuskingumCungePanel(ReachComponent reach, Basin basin)
    {
        super(reach, basin, PARAMETERS);
        parameters = parametersOf(shape());
        layoutFields();
    }

    /** The route edited; null when the reach routes otherwise or after dispose. */
    private MuskingumCungeParameters route()
    {
        RoutingSegment route = component == null ? null : component.getRouting();
        return route instanceof MuskingumCungeParameters ? (MuskingumCungeParameters) route : null;
    }

    private RouteType shape()
    {
        MuskingumCungeParameters route = route();
        return route == null || route.getRouteState() == null ? null : route.getRouteState().getRouteType();
    }

    private static ParameterType[] parametersOf(RouteType shape)
    {
        return shape == RouteType.CIRCULAR ? CIRCULAR : shape == RouteType.EIGHT_POINT ? EIGHT_POINT : PRISMATIC;
    }

    @Override
    protected String[] propertyLabels()
    {
        return shape() == RouteType.EIGHT_POINT ? SECTION : SHAPE;
    }

    @Override
    public String readProperty(int index)
    {
        MuskingumCungeParameters route = route();
        if (route == null || route.getRouteState() == null)
            return "";
        if (index == 0)
            return route.getRouteState().getRouteType().toString();
        return route.getRouteState() instanceof KinematicState ? ((KinematicState) route.getRouteState()).getOutputName() : "";
    }

    /** A shape other than the three, or a cross section that is no distance-elevation table, is refused. */
    @Override
    public int writeProperty(int index, String text)
    {
        MuskingumCungeParameters route = route();
        if (route == null)
            return 1;
        if (index == 0)
        {
            RouteType shape = RouteType.fromString(text);
            if (shape != RouteType.PRISMATIC && shape != RouteType.CIRCULAR && shape != RouteType.EIGHT_POINT)
                return 1;
            route.setRouteType(shape);
            return 0;
        }
        if (!(route.getRouteState() instanceof KinematicState)
                || (text.length() > 0 && DataManager.getPairedData(text, PairedDataType.DISTANCE_ELEVATION) == null))
            return 1;
        ((KinematicState) route.getRouteState()).setOutputName(text);
        return 0;
    }

    /** The values are set first, then the shape; a new shape's fields are laid out at once. */
    @Override
    public boolean canClose(NodeType type)
    {
        RouteType before = shape();
        if (!super.canClose(type))
            return false;
        if (type == kind && shape() != before && component != null)
        {
            fields.release();
            properties.release();
            removeAll();
            parameters = parametersOf(shape());
            layoutFields();
            revalidate();
            repaint();
        }
        return true;
    }
}
