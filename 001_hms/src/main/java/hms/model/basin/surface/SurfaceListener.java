package hms.model.basin.surface;

/**
 * Listener of a surface method, with the callbacks the surface sends; subclasses override the
 * changes they need.
 */
public class SurfaceListener {

	protected SurfaceBase surface;

	public SurfaceListener(SurfaceBase surface) {
		this.surface = surface;
		if (surface != null)
			surface.addListener(this);
	}

	/** The surface's settings changed. */
	public void notifyChanged() {}

	/** The surface is released; it is no longer observed. */
	public void release() {
		surface = null;
	}
}
