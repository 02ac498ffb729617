package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Task that makes a depth-area analysis the project's current compute target.
 */
public class SetDepthAreaCommand implements Callable, Runnable {
    /** Compute target kind of a depth-area analysis, as Project.setCompute takes it. */
    static final int ANALYSIS = 3;

    private String analysisName;

    public SetDepthAreaCommand(String analysisName) {
        this.analysisName = analysisName;
    }

    /**
     * @return an Integer with the project's response, or -1 on error
     */
    public Integer execute() {
        try {
            return new Integer(DataManager.getProject().setCompute(analysisName, ANALYSIS));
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

    @Override
    public void run() {
        execute();
    }
}
