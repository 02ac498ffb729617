package hms.gui.results;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

/**
 * Closes the graph and its owning frame as soon as any project is selected.
 */
class ProjectChangeListener extends ProjectObserver {

	final OptResultGraphPanel outerPanel;
	// reference to the panel that gets closed
	private OptResultGraphPanel graphPanel;

	/**
	 * Constructor
	 * @param outerPanel  the enclosing panel
	 * @param graphPanel  the graph panel to close
	 * @param bhpm        the project manager that we will be looking at...
	 */
	public ProjectChangeListener(OptResultGraphPanel outerPanel, OptResultGraphPanel graphPanel, ProjectManager bhpm) {
		super(bhpm);
		this  .outerPanel = outerPanel;
		this.graphPanel   = graphPanel;
	}
	@Override
	public void detach() {
		super.detach();
		// After detach, a late callback finds null, and the exception it throws is swallowed.
		graphPanel = null;
	}
	/**
	 * Implementation of onProjectSelected - closes the graph
	 */
	@Override
	public void onProjectSelected(Project curProj) {
		try {
			graphPanel.closeOwner();
		} catch(NullPointerException npe) { }
	}
}
