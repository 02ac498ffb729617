package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Creates a task to delete a run.
 *
 */
public class DeleteRunTask implements Callable {
    private String runName;

    /**
     * Creates an instance of a task to delete a run.
     *
     * @param runName the run name
     */
    public DeleteRunTask(String runName) {
        this.runName = runName;
    }

    /**
     * Deletes the run.
     *
     * @return an Integer with the project's response, or -1 on error
     */
    public Integer execute() {
        try {
            // The project's response is returned as given; only a thrown failure becomes -1.
            int response = DataManager.getProject().deleteRun(runName);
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
