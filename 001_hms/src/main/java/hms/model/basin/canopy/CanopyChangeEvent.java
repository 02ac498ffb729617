package hms.model.basin.canopy;

/**
 * A dynamic canopy changed its methods or settings.
 */
public class CanopyChangeEvent {
	private final CanopyObserver source;

	public CanopyChangeEvent(CanopyObserver source) {
		this.source = source;
	}

	public CanopyObserver getSource() {
		return source;
	}
}
