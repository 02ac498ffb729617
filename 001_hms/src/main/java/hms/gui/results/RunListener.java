package hms.gui.results;

import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisObserver;

class RunListener extends AnalysisObserver
{
    protected DepthAreaSumPanel panel;

    final DepthAreaSumPanel outer;

    /**
     * Initialize the run listener with the analysis it is going to be
     * interested in.
     *
     * @param run The single analysis for which we are hoping to receive
     * updates.
     * @param p The panel it will be updating if the model values change.
     */
    public RunListener(DepthAreaSumPanel outer, DepthAreaSumPanel p, AlternativeElement run)
    {
        super(run);
        this.outer = outer;
        panel = p;
    }

    @Override
    public void detach()
    {
        super.detach();
        // Once detached, late notifications find panel null. The handlers below swallow the
        // resulting NullPointerException, so those events do nothing.
        panel = null;
    }

    /**
     * Refresh the panel when any part of the run is modified in the
     * model.
     */
    @Override
    public void notifyUpdated(String entity, String eventType,
                              boolean isInvalid)
    {
        // An invalid change marks the shown results as expired, while any other change rebuilds
        // the whole panel from the model.
        if(isInvalid)
            try {
            panel.showExpired();
        } catch (NullPointerException ex) {
        }
        else
            try {
            panel.refreshLater();
        } catch (NullPointerException ex) {
        }
    }

    @Override
    public void notifyStateChanged(String entity, boolean isInvalid)
    {
        if(isInvalid)
            try {
            panel.showExpired();
        } catch (NullPointerException ex) {
        }
        else
            try {
            panel.refreshLater();
        } catch (NullPointerException ex) {
        }
    }
}
