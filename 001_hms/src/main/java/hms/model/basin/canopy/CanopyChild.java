package hms.model.basin.canopy;

/**
 * A child of an interception capacity method (an editor or listener): it is told of the method's
 * changes once attached.
 */
public class CanopyChild {
	protected CanopyMethodSource source;

	public CanopyChild() {
	}

	public CanopyChild(CanopyMethodSource source) {
		attach(source);
	}

	public void attach(CanopyMethodSource source) {
		detach();
		this.source = source;
		if (source != null)
			source.addChild(this);
	}

	public void detach() {
		if (source != null)
			source.removeChild(this);
		source = null;
	}
}
