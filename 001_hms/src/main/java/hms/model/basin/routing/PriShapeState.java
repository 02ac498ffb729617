/*
 * Supplies the cross-section geometry of a prismatic channel to the base route state, which turns
 * wetted area and perimeter into Manning flow, normal depth and celerity. Bottom width and side
 * slope are read in SI units at each call, are listed after the base parameters, and are printed
 * after Manning's n; an undefined value reads as 0.
 */
package hms.model.basin.routing;

import hms.DimensionType;
import hms.ParameterValue;
import hms.model.ModelParameter;

import java.io.PrintWriter;
import java.util.List;

/**
 * A prismatic channel: a trapezoid of the given bottom width and side slope (z horizontal to one
 * vertical); a zero side slope gives a rectangle and a zero width a triangle.
 */
public class PriShapeState extends RouteState {
	/**
	 * Each state copies these templates, so edits to one state never reach the defaults or another
	 * state.
	 */
	private static final ModelParameter defaultBottomWidth = new ModelParameter(KWaveChannelParameterType.WIDTH,
			new ParameterValue(0.0d, 10000.0d, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"));
	private static final ModelParameter defaultSideSlope = new ModelParameter(KWaveChannelParameterType.SIDE_SLOPE,
			new ParameterValue(0.0d, 10000.0d, 4, DimensionType.NON_DIMENSIONAL, "xH:1V", "xH:1V"));

	private ModelParameter bottomWidth;
	private ModelParameter sideSlope;

	/**
	 * Keeps length, slope and n from any earlier state, but starts the shape at the defaults.
	 */
	public PriShapeState(RoutingSegment segment, RouteState state) {
		super(segment, state);
		this.bottomWidth = new ModelParameter(defaultBottomWidth);
		this.sideSlope = new ModelParameter(defaultSideSlope);
	}

	public PriShapeState(RoutingSegment segment, PriShapeState state) {
		super(segment, state);
		this.bottomWidth = new ModelParameter(state.bottomWidth);
		this.sideSlope = new ModelParameter(state.sideSlope);
	}

	@Override
	public RouteType getShapeType() { return RouteType.PRISMATIC; }

	public int setBottomWidth(String value) { return setParameter(this.bottomWidth, value); }
	public int setSideSlope(String value) { return setParameter(this.sideSlope, value); }

	@Override
	public double wettedArea(double depth) {
		// For example, width 10 m, slope 2 and depth 1 m give 1 * (10 + 2 * 1) = 12 m².
		return depth * (siValue(this.bottomWidth) + siValue(this.sideSlope) * depth);
	}

	@Override
	public double topWidth(double depth) {
		return siValue(this.bottomWidth) + 2.0 * siValue(this.sideSlope) * depth;
	}

	@Override
	public double wettedPerimeter(double depth) {
		double z = siValue(this.sideSlope);
		// Each sloped side is depth * sqrt(1 + z²) long; with z = 0 the perimeter is width + 2 *
		// depth.
		return siValue(this.bottomWidth) + 2.0 * depth * Math.sqrt(1.0 + z * z);
	}

	@Override
	public List getParameterList() {
		List list = super.getParameterList();
		list.add(this.bottomWidth);
		list.add(this.sideSlope);
		return list;
	}

	@Override
	public synchronized void print(PrintWriter writer) {
		super.print(writer);
		getManningsNParameter().writeValue(writer);
		this.bottomWidth.writeValue(writer);
		this.sideSlope.writeValue(writer);
	}
}
