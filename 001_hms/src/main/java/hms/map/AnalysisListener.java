package hms.map;

import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisObserver;

/**
 * Watches the analysis the map shows while analyses are computed: a renamed analysis renames the
 * frame. After release the frame is gone, so no callback may arrive after that.
 */
class AnalysisListener extends AnalysisObserver {

    final BasinMapFrame owner;
    private BasinMapFrame frame;

    AnalysisListener(BasinMapFrame owner, BasinMapFrame frame, AlternativeElement analysis) {
        super(analysis);
        this.owner = owner;
        this.frame = frame;
    }

    /** Stops watching the analysis and lets the frame go. */
    public void release() {
        detach();
        this.frame = null;
    }

    @Override
    public void notifyRenamed(String oldName) {
        frame.updateTitle();
    }
}
