package hms.util.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.compute.AlternativeElement;

import java.util.concurrent.Callable;

/**
 * Task that makes a depth-area analysis the current compute target and computes it.
 */
public class ComputeDepthAreaTask implements Callable {
    /** Compute target kind of a depth-area analysis, as Project.setCompute takes it. */
    private static final int ANALYSIS = 3;

    private String analysisName;
    private boolean computeFlag;

    /**
     * @param analysisName the analysis
     * @param computeFlag  the flag passed to the compute call
     */
    public ComputeDepthAreaTask(String analysisName, boolean computeFlag) {
        this.analysisName = analysisName;
        this.computeFlag = computeFlag;
    }

    /**
     * @return an Integer with the project's response, or -1 on error
     */
    public Integer execute() {
        try {
            int response = DataManager.getProject().setCompute(analysisName, ANALYSIS);
            if (response == 0) {
                response = ((AlternativeElement) DataManager.getProject().getAnalysisManager().getCurrentAnalysis()).compute3(computeFlag);
            }
            return new Integer(response);
        }
        catch(Throwable e) {
            ErrorProcessor.notifyError(e);
            return new Integer(-1);
        }
    }

    @Override
    public Object call() {
        return execute();
    }
}
