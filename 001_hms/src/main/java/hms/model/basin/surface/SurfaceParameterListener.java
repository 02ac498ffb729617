package hms.model.basin.surface;

import hms.ParameterValue;

/**
 * Listener of a gridded simple surface that hears of changes to its initial storage and to the
 * name of its storage grid. Each notification does nothing unless overridden.
 */
public class SurfaceParameterListener extends SurfaceListener {

	public SurfaceParameterListener(SurfaceBase surface) {
		super(surface);
	}

	public void onStorageChanged(ParameterValue value) {}

	public void onGridNameChanged(String gridName) {}
}
