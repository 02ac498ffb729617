/*
 * ProgressObserver that passes each first-stage percentage to CwmsPlugin.setProgress together with
 * the plugin it was built with; detach also clears that plugin reference.
 */
package hms;

import hms.model.project.OptimizerConfig;
import hms.model.project.ProgressObserver;

class CwmsProgressForwarder extends ProgressObserver {
	private CwmsPlugin plugin;
	
	public CwmsProgressForwarder(CwmsPlugin listener, OptimizerConfig conditions) {
		super(conditions);
		plugin = listener;
	}
	
	@Override
	public void detach() { super.detach(); plugin = null; }
	
	@Override
	public void firstStagePercent(int i) {
		CwmsPlugin.setProgress(plugin, i);
	}
	
}
