package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Creates a task to enable compute status for a run and then compute.
 *
 */
public class ComputeRunTask implements Callable {
    private String runName;
    private boolean computeOnSuccess;

    /**
     * Creates an instance of a task to enable compute status and compute a run.
     *
     * @param runName the name of the run
     * @param computeOnSuccess the flag passed to the compute call
     */
    public ComputeRunTask(String runName, boolean computeOnSuccess) {
        this.runName = runName;
        this.computeOnSuccess = computeOnSuccess;
    }

    /**
     * Enables compute status for the run and, if that succeeds, computes.
     *
     * @return an Integer with the project's response, or -1 on error
     */
    public Integer execute() {
        try {
            int response = DataManager.getProject().setCompute(this.runName, 1);
            // If the response is good then try to compute

            if (response == 0) {
                // The compute response replaces the earlier 0, so the result reflects the compute
                // step.
                response = DataManager.getProject().compute(this.computeOnSuccess);
            }

            return new Integer(response);
        }
        catch(Throwable e) {
            ErrorProcessor.notifyError(e);
            return new Integer(-1);
        }
    }

    /**
     * Calls execute().
     *
     * @return an Integer with the project's response, or -1 on error
     */
    @Override
    public Object call() {
        return execute();
    }
}
