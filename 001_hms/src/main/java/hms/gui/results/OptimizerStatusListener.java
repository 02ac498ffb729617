package hms.gui.results;

import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.TrialListener;

/**
 * Keeps the panel in step with its trial. Expiry relabels the legend, and a new run rebuilds the
 * graph.
 */
class OptimizerStatusListener extends TrialListener {

	final OptResultGraphPanel outerPanel;
	// reference to the panel that gets updated
	private OptResultGraphPanel graphPanel;

	/**
	 * Constructor
	 * 
	 * @param outerPanel
	 *            the enclosing panel
	 * @param graphPanel
	 *            the graph panel to update
	 * @param object
	 *            the trial to listen to
	 */
	public OptimizerStatusListener(OptResultGraphPanel outerPanel, OptResultGraphPanel graphPanel,
			OptimizerTrial object) {
		super(object);
		this.outerPanel = outerPanel;
		this.graphPanel = graphPanel;
	}
	
	@Override
	public void release() {
		super.release();
		graphPanel = null;
	}
	/**
	 * onOptionChanged: updates the graph when an option of the trial changes.
	 * 
	 * @param optionName
	 *            name of the modified option; a zero length string rebuilds
	 *            the graph.
	 * @param hasExpired
	 *            true if the computed values have expired.
	 */
	@Override
	public void onOptionChanged(String optionName, boolean hasExpired) {
		// Expiry takes priority over the option name and never rebuilds.
		if (hasExpired) {
			// don't notify user.  Just change graph label
			try {
				graphPanel.onExecutionExpired();
			} catch(NullPointerException npe) { }
		} else if // only interested in zero length option names
		((optionName != null) && (optionName.length() == 0)) {
			// Only an empty option name triggers a rebuild; null and named options are ignored.
			try {
				graphPanel.onExecutionStarted();
			} catch(NullPointerException npe) { }
		}
	}
}
