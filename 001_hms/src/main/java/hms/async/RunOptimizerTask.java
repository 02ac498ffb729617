package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.TrialManager;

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
            // The trial is selected and optimized by the project's trial manager; if no trial
            // exists for the name, the resulting failure is caught and gives -1.
            TrialManager manager = DataManager.getProject().basinOptimizerManager();
            OptimizerTrial trial = manager.getOptimizer(basinName);
            int status = manager.runOptimizer(trial.getBasinName(), trial.getTrialName());

            // Any status but 0 from the optimize is reported as failure.
            return (status != 0) ? new Integer(-1) : new Integer(0);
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
