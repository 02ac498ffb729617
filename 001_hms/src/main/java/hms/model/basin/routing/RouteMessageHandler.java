package hms.model.basin.routing;

/**
 * Collects the messages of one kinematic wave route for its reach.
 */
public class RouteMessageHandler {
	private final KinematicWaveRouter router;
	private final StringBuffer messages = new StringBuffer();

	public RouteMessageHandler(KinematicWaveRouter router) {
		this.router = router;
	}

	public void report(String message) {
		if (messages.length() > 0)
			messages.append('\n');
		messages.append(message);
	}

	public String getMessages() {
		return messages.toString();
	}

	public KinematicWaveRouter getRouter() {
		return router;
	}
}
