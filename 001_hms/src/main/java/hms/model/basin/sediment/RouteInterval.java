package hms.model.basin.sediment;

/**
 * The sediment fluxes entering and leaving a reach over one interval of the given length.
 */
public class RouteInterval {
	public final RouteState upstream;
	public final RouteState downstream;
	public final double seconds;

	public RouteInterval(RouteState upstream, RouteState downstream, double seconds) {
		this.upstream = upstream;
		this.downstream = downstream;
		this.seconds = seconds;
	}
}
