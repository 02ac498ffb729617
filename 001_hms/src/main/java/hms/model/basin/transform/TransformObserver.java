package hms.model.basin.transform;

/**
 * Observer of a transform, registered with the transform when made; the transform tells it when
 * it is disposed.
 */
public class TransformObserver {

	protected Transform source;

	public TransformObserver(Transform source) {
		this.source = source;
		if (source != null)
			source.addListener(this);
	}

	public Transform getSource() {
		return source;
	}

	/** Stops observing the transform. */
	public void detach() {
		if (source != null)
			source.removeListener(this);
		source = null;
	}

	/** The transform's parameters changed. */
	public void transformChanged() {}

	/** The transform was disposed; it is no longer observed. */
	public void transformDisposed() {
		source = null;
	}
}
