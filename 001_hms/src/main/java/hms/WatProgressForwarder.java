/*
 * ProgressObserver that relays each first-stage percentage to WatPlugin.setModelPosition while
 * computeRun runs; computeRun passes the same plugin as both owner and listener, and detach clears
 * only the listener.
 */
package hms;

import hms.model.project.OptimizerConfig;
import hms.model.project.ProgressObserver;

class WatProgressForwarder extends ProgressObserver {
	final WatPlugin owner;
	private WatPlugin plugin;
	
	public WatProgressForwarder(WatPlugin owner, WatPlugin listener, OptimizerConfig conditions) {
		super(conditions);
		this.owner = owner;
		plugin = listener;
	}
	
	@Override
	public void detach() {
		super.detach();
		plugin = null;
	}
	
	@Override
	public void firstStagePercent(int i) {
		plugin.setModelPosition(i);
	}
}
