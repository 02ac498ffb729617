package hms.model.basin.sediment;

/**
 * Listener of a sediment gradation (SedimentComponent2): run is called on every change of the
 * gradation, onDisposed when it is released. Both do nothing unless overridden.
 */
public class SedimentTask implements Runnable {
	protected SedimentComponent2 source;

	public SedimentTask(SedimentComponent2 source) {
		this.source = source;
		if (source != null)
			source.addListener(this);
	}

	public void run() {
	}

	public void onDisposed() {
	}

	/** Stops listening. */
	public void detach() {
		if (source != null)
			source.removeListener(this);
		source = null;
	}
}
