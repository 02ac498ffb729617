/*
 * Runnable that WatPlugin.openSimRunEditor queues; it shows the simulation run editor by the
 * alternative's name, with no run lookup.
 */
package hms;

class SimRunEditorUpdater implements Runnable {
	final WatPlugin plugin;
	private final String alternativeName;
	
	SimRunEditorUpdater(WatPlugin component1, String altName) {
		plugin = component1;
		alternativeName = altName;
	}

	@Override
	public void run() {
		Hms.hmsFrame().getResultSet().showSimRun(alternativeName);
	}
}
