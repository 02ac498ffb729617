package hms.async;

import hms.ErrorProcessor;
import hms.Hms;

import java.util.concurrent.Callable;

/**
 * Creates a task to restore the project.
 *
 */
public class RestoreProjectTask implements Callable {

    /**
     * Restores the project (seen as a task).
     *
     * @return an Integer with the engine's response, or -1 on error
     */
    public Integer execute() {
        try {
            // The engine's own response is passed through unchanged; only a thrown failure is
            // turned into -1.
            int response = Hms.hmsEngine().restoreProject();
            return new Integer(response);
        }
        catch(Throwable e) {
            // Every Throwable is caught so the task always completes with a value.
            ErrorProcessor.notifyError(e);
            return new Integer(-1);
        }
    }

    /**
     * Calls execute().
     *
     * @return an Integer with the engine's response, or -1 on error
     */
    @Override
    public Object call() {
        return execute();
    }
}
