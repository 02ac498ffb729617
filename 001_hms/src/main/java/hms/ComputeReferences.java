package hms;

/**
 * Hands the messages of a forecast compute on to the host's progress window while the compute
 * runs: errors, warnings and notes each to the plug-in's report of that kind.
 */
class ComputeReferences extends ErrorObserver {
	private CwmsPlugin plugin;

	public ComputeReferences(CwmsPlugin listener) {
		super();
		plugin = listener;
	}

	@Override
	public void releaseReferences() {
		super.releaseReferences();
		plugin = null;
	}

	@Override
	public void observeError(String error) {
		plugin.reportError(error);
	}

	@Override
	public void observeWarning(String warning) {
		plugin.reportWarning(warning);
	}

	@Override
	public void observeNote(String message) {
		plugin.reportMessage(message);
	}
}
