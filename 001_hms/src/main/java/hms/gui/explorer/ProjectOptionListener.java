package hms.gui.explorer;

import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisObserver;

/**
 * An observer of one depth-area analysis; a rename moves its node in the explorer, and a change
 * of its results marks the node of the point and element.
 */
public class ProjectOptionListener extends AnalysisObserver {
	/**
	 * Cleared by release(). The handlers catch the resulting NullPointerException, so events
	 * after release are dropped.
	 */
	private ExplorerPanel explorer;

	public ProjectOptionListener(AlternativeElement analysis, ExplorerPanel explorer) {
		super(analysis);
		this.explorer = explorer;
	}

	public String getName() {
		return getElementName();
	}

	/**
	 * Stops listening to the analysis and drops the explorer.
	 */
	public void release() {
		detach();
		this.explorer = null;
	}

	@Override
	public void notifyRenamed(String oldName) {
		try {
			this.explorer.scheduleNodePairCollapse(oldName, getElementName());
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void notifyUpdated(String pointName, String elementName, boolean flag) {
		try {
			this.explorer.showDataLater(getElementName(), pointName, elementName, flag);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}
}
