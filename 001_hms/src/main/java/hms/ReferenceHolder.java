package hms;

/**
 * Hands the messages of a compute on to the WAT plug-in's listener while the compute runs:
 * errors, warnings and notes each to the plug-in's report of that kind.
 */
class ReferenceHolder extends ErrorObserver {
	final WatPlugin owner;
	private WatPlugin plugin;

	public ReferenceHolder(WatPlugin owner, WatPlugin listener) {
		super();
		this.owner = owner;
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
