package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Launches an optimizer for a basin model.
 *
 */
public class RunOptimizerTask implements Callable {
    private String basinName;

    /**
     * Creates an instance of a task to execute the optimizer on a provided basin model.
     *
     * @param basinName the name of the basin used to look up the optimizer
     */
    public RunOptimizerTask(String basinName) {
        this.basinName = basinName;
    }

    /**
     * Runs the optimizer.
     *
     * @return an Integer with a value of 0 on success, or -1 on failure
     */
    public Integer execute() {
        try {
            // Preparing and computing chain on the looked-up optimizer; if no optimizer exists for
            // the name, the resulting failure is caught and gives -1.
            Object optimizer = DataManager.getProject().basinOptimizerManager().getOptimizer(basinName).prepare(true).compute(null, null, true);

            // A null result from compute is reported as failure; any non-null result counts as
            // success.
            return (optimizer == null) ? new Integer(-1) : new Integer(0);
        }
        catch(Throwable e) {
            ErrorProcessor.notifyError(e);
            return new Integer(-1);
        }
    }

    /**
     * Calls execute().
     *
     * @return an Integer with a value of 0 on success, or -1 on failure
     */
    @Override
    public Object call() {
        return execute();
    }
}
