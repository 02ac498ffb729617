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
            // The trial's optimizer gets a blank parameter (no element or parameter chosen yet),
            // as the trial popup's Add Parameter asks; no trial of that name gives -1.
            Object parameter = DataManager.getProject().basinOptimizerManager().getOptimizer(basinName).loadOptimizer(true).addParameter(null, null, true);

            return (parameter == null) ? new Integer(-1) : new Integer(0);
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
