package hms.model.basin.routing;

/**
 * The hydraulics of a reach's channel at one discharge, as the sediment transport methods read
 * them: the normal depth from the route state, and the wetted area, top width, mean velocity and
 * energy slope at that depth, and the channel's length (SI units).
 */
public class RoutingFlow {
	private RouteState state;
	private double discharge;
	private double depth;

	public RoutingFlow(RouteState state) {
		this.state = state;
	}

	/** Sets the discharge (m3/s) and finds its depth. */
	public void setDischarge(double discharge) {
		this.discharge = discharge;
		this.depth = this.state == null ? 0.0 : Math.max(0.0, this.state.depthForFlow(discharge));
	}

	public double getDischarge() {
		return this.discharge;
	}

	public double getDepth() {
		return this.depth;
	}

	public double getArea() {
		return this.state == null ? 0.0 : this.state.wettedArea(this.depth);
	}

	public double getWidth() {
		return this.state == null ? 0.0 : this.state.topWidth(this.depth);
	}

	/** Discharge over area; 0 when the channel is dry. */
	public double getVelocity() {
		double area = getArea();
		return area > 0.0 ? this.discharge / area : 0.0;
	}

	public double getSlope() {
		return this.state == null ? 0.0 : this.state.slope();
	}

	/** The length of the reach's channel (m). */
	public double getLength() {
		return this.state == null ? 0.0 : RouteState.siValue(this.state.getLengthParameter());
	}
}
