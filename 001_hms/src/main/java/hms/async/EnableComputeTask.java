package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Creates a task to enable compute status for a run.
 *
 */
public class EnableComputeTask implements Callable {
    private String runName;

    /**
     * Creates an instance of a task to set status to enable for compute.
     *
     * @param runName the name of the run
     */
    public EnableComputeTask(String runName) {
        this.runName = runName;
    }

    /**
     * Enables compute status for this run.
     *
     * @return an Integer with the project's response, or -1 on error
     */
    public Integer execute() {
        try {
            // The value 1 is passed as the compute status for the named run; the project's
            // response is returned unchanged.
            int response = DataManager.getProject().setCompute(this.runName, 1);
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
