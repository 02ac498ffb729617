/*
 * Runnable that WatPlugin.openBasinModelEditor queues on the Swing event thread; it finds the run
 * named after the alternative and shows that run's basin model editor.
 */
package hms;

import hms.model.project.Run;

class BasinEditorUpdater implements Runnable {
	final WatPlugin plugin;
	private final String alternativeName;
	
	BasinEditorUpdater(WatPlugin component1, String altName) {
		plugin = component1;
		alternativeName = altName;
	}
	
	@Override
	public void run() {
		Run theRun = Hms.hmsEngine().project().runLog().getRun(alternativeName);
		Hms.hmsFrame().getResultSet().showBasinEditor(theRun.getBasinName());
	}
}
