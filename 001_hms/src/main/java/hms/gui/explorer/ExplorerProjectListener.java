package hms.gui.explorer;

import hms.model.project.compute.Analysis;
import hms.model.project.compute.AnalysisManager;
import hms.model.project.compute.AnalysisType;
import hms.model.project.compute.ElementListener;

/**
 * An observer of the analyses of a project: a depth-area analysis added gets its nodes in the
 * compute and results trees and its own listener, one removed loses them, one renamed renames them.
 * The manager announces an addition as elementChanged and a removal as elementMoved.
 */
public class ExplorerProjectListener extends ElementListener {
	/**
	 * Cleared by detach(). The handlers catch the resulting NullPointerException, so events
	 * after detach are dropped.
	 */
	private ExplorerPanel explorer;

	public ExplorerProjectListener(AnalysisManager manager, ExplorerPanel explorer) {
		super(manager);
		this.explorer = explorer;
	}

	@Override
	public void detach() {
		super.detach();
		this.explorer = null;
	}

	@Override
	public void elementChanged(Analysis analysis) {
		try {
			if (AnalysisType.DEPTH_AREA.equals(analysis.getAnalysisType())) {
				String name = analysis.getKey();
				this.explorer.scheduleChildrenExpand(name);
				this.explorer.scheduleChildrenUpdate(name);
				this.explorer.addAnalysisEntry(name);
			}
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	/** Told before the analysis takes the new name, so its key is still the old one. */
	@Override
	public void elementRenamed(Analysis analysis, String newName) {
		try {
			if (AnalysisType.DEPTH_AREA.equals(analysis.getAnalysisType())) {
				this.explorer.scheduleNodePairCollapse(analysis.getKey(), newName);
				this.explorer.updateProjectSelection(analysis.getKey(), newName);
			}
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void elementMoved(Analysis analysis) {
		try {
			if (AnalysisType.DEPTH_AREA.equals(analysis.getAnalysisType())) {
				String name = analysis.getKey();
				this.explorer.scheduleBasinSelect(name);
				this.explorer.scheduleChildrenReset(name);
				this.explorer.removeAnalysisEntry(name);
			}
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}
}
