/*
 * Creates a depth-area analysis through the project's analysis manager and, when a run name has
 * been set beforehand, passes that run to the new analysis. Submitted as a Callable it returns the
 * Integer result; as a Runnable the result is discarded.
 */
package hms.util.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.Analysis;
import hms.model.project.compute.AnalysisType;

import java.util.concurrent.Callable;

/**
 * Task that creates a depth-area analysis of a simulation run.
 */
public class CreateDepthAreaCommand implements Callable, Runnable {
    private String analysisName;
    private String runName;

    public CreateDepthAreaCommand(String analysisName) {
        this.analysisName = analysisName;
    }

    /** The run whose results the analysis uses. */
    public void setRunName(String runName) {
        // Must be set before execute; a null run leaves the analysis unlinked.
        this.runName = runName;
    }

    /**
     * @return 0 when created, -1 otherwise
     */
    public Integer execute() {
        try {
            Analysis analysis = DataManager.getProject().getAnalysisManager()
                .createAnalysis(analysisName, AnalysisType.DEPTH_AREA);
            if (analysis == null) {
                return new Integer(-1);
            }
            // Analyses that are not an AlternativeElement are still created, but they are not told
            // about the run.
            if (runName != null && analysis instanceof AlternativeElement) {
                ((AlternativeElement) analysis).notifyDssFileChanged(runName);
            }
            return new Integer(0);
        }
        catch(Throwable e) {
            // Any Throwable is reported here and becomes -1, so callers never receive an
            // exception.
            ErrorProcessor.notifyError(e);
            return new Integer(-1);
        }
    }

    @Override
    public Object call() {
        return execute();
    }

    @Override
    public void run() {
        execute();
    }
}
