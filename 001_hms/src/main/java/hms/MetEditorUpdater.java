/*
 * Runnable that WatPlugin.openMetModelEditor queues on the Swing event thread; it finds the run
 * named after the alternative and shows the meteorologic model editor for that run.
 */
package hms;

import hms.model.project.Run;

class MetEditorUpdater implements Runnable {
	final WatPlugin plugin;
	private final String alternativeName;
	
	MetEditorUpdater(WatPlugin component1, String altName) {
		plugin = component1;
		alternativeName = altName;
	}
	
	@Override
	public void run() {
		// Does nothing if no run has this name.
		Run theRun = Hms.hmsEngine().project().runLog().getRun(alternativeName);
		if (theRun == null) {
			return;
		}
		Hms.hmsFrame().getResultSet().showMetEditor(theRun.getMetName());
	}
}
