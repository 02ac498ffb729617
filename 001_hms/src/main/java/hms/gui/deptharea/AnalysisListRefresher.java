package hms.gui.deptharea;

import hms.model.project.compute.Analysis;
import hms.model.project.compute.AnalysisManager;
import hms.model.project.compute.AnalysisType;
import hms.model.project.compute.ElementListener;

/**
 * Keeps the depth-area analysis dialog's list in step with the project's analyses: an added or
 * renamed depth-area analysis lists them again with it selected, a removed one leaves the list.
 * The manager announces an addition as elementChanged and a removal as elementMoved.
 */
class AnalysisListRefresher extends ElementListener {

    final DepthAreaDialog owner;

    /** Parent dialog; null once stopped. */
    protected DepthAreaDialog dialog;

    AnalysisListRefresher(DepthAreaDialog owner, DepthAreaDialog dialog, AnalysisManager manager) {
        super(manager);
        this.owner = owner;
        this.dialog = dialog;
    }

    /** Stops listening to the analyses and lets the dialog go. */
    public void stop() {
        detach();
        dialog = null;
    }

    @Override
    public void elementChanged(Analysis analysis) {
        if (dialog != null && AnalysisType.DEPTH_AREA.equals(analysis.getAnalysisType())) {
            dialog.refreshListLater(analysis.getName());
        }
    }

    @Override
    public void elementMoved(Analysis analysis) {
        if (dialog != null && AnalysisType.DEPTH_AREA.equals(analysis.getAnalysisType())) {
            dialog.removeFromListLater(analysis.getName());
        }
    }

    @Override
    public void elementRenamed(Analysis analysis, String newName) {
        if (dialog != null && AnalysisType.DEPTH_AREA.equals(analysis.getAnalysisType())) {
            dialog.refreshListLater(newName);
        }
    }
}
