package hms.model.basin.routing;

import hms.DimensionType;
import hms.ParameterValue;
import hms.model.ModelParameter;

import java.io.PrintWriter;
import java.util.List;

/**
 * A circular conduit of the given diameter, flowing part full: at depth y the water surface
 * subtends the angle t = 2 acos(1 - 2y/D), the area is D^2 (t - sin t) / 8, the wetted perimeter
 * D t / 2 and the top width D sin(t/2). Above the crown the conduit is full.
 */
public class CirShapeState extends RouteState {
	private static final ModelParameter defaultDiameter = new ModelParameter(KWaveChannelParameterType.WIDTH,
			new ParameterValue(0.0d, 10000.0d, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"));

	private ModelParameter diameter;

	public CirShapeState(RoutingSegment segment, RouteState state) {
		super(segment, state);
		this.diameter = new ModelParameter(defaultDiameter);
	}

	public CirShapeState(RoutingSegment segment, CirShapeState state) {
		super(segment, state);
		this.diameter = new ModelParameter(state.diameter);
	}

	@Override
	public RouteType getShapeType() { return RouteType.CIRCULAR; }

	public int setDiameter(String value) { return setParameter(this.diameter, value); }

	private double angle(double depth) {
		double d = siValue(this.diameter);
		if (d <= 0.0)
			return 0.0;
		double ratio = Math.min(Math.max(depth / d, 0.0), 1.0);
		return 2.0 * Math.acos(1.0 - 2.0 * ratio);
	}

	@Override
	public double wettedArea(double depth) {
		double d = siValue(this.diameter);
		double t = angle(depth);
		return d * d * (t - Math.sin(t)) / 8.0;
	}

	@Override
	public double topWidth(double depth) {
		return siValue(this.diameter) * Math.sin(angle(depth) / 2.0);
	}

	@Override
	public double wettedPerimeter(double depth) {
		return siValue(this.diameter) * angle(depth) / 2.0;
	}

	@Override
	public List getParameterList() {
		List list = super.getParameterList();
		list.add(this.diameter);
		return list;
	}

	@Override
	public synchronized void print(PrintWriter writer) {
		super.print(writer);
		getManningsNParameter().writeValue(writer);
		this.diameter.writeValue(writer);
	}
}
