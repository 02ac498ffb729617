package hms.service.async;

import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisType;

/**
 * Task that makes an analysis (a frequency or a depth-area analysis) the project's current compute
 * target and computes it.
 */
public class ComputeAnalysisTask implements Runnable {
    /** Compute target kinds of the analyses, as Project.setCompute takes them. */
    private static final int DEPTH_AREA = 3;
    private static final int FREQUENCY = 5;

    private String analysisName;
    private boolean computeFlag;

    /**
     * @param analysisName the analysis
     * @param computeFlag  the flag passed to the compute call
     */
    public ComputeAnalysisTask(String analysisName, boolean computeFlag) {
        this.analysisName = analysisName;
        this.computeFlag = computeFlag;
    }

    @Override
    public void run() {
        try {
            Project project = DataManager.getProject();
            int kind = project.getAnalysisManager().getAnalysis(analysisName, AnalysisType.FREQUENCY, false) != null
                ? FREQUENCY : DEPTH_AREA;
            if (project.setCompute(analysisName, kind) == 0) {
                // A depth-area analysis computes its run and then its points.
                if (kind == DEPTH_AREA)
                    ((AlternativeElement) project.getAnalysisManager().getCurrentAnalysis()).compute3(computeFlag);
                else
                    project.compute(computeFlag);
            }
        }
        catch(Throwable e) {
            ErrorProcessor.notifyError(e);
        }
    }
}
