package hms.model.basin.surface;

import hms.ParameterValue;

/**
 * Listener of a simple surface that hears of changes to its parameters. Each notification does
 * nothing unless overridden.
 */
public class SimpleSurfaceListener extends SurfaceListener {

	public SimpleSurfaceListener(SurfaceBase surface) {
		super(surface);
	}

	public void initialStorageChanged(ParameterValue value) {}

	public void storageCapacityChanged(ParameterValue value) {}

	public void surfaceAlbedoChanged(ParameterValue value) {}
}
