package hms.model.basin.canopy;

/**
 * The data a dynamic canopy reads (its gage or grids) changed.
 */
public class CanopyUpdateEvent {
	private final CanopyObserver source;

	public CanopyUpdateEvent(CanopyObserver source) {
		this.source = source;
	}

	public CanopyObserver getSource() {
		return source;
	}
}
