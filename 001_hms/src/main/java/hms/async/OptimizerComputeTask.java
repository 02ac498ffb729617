package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.optimizer.TrialManager;

import java.util.concurrent.Callable;

/**
 * Callable that marks a name for computing and then reads one result from the optimizer
 * simulation.
 */
public class OptimizerComputeTask implements Callable {

    private String forecastName;
    private int index;


    /** backend constructor
     * @param s String name to set to compute
     * @param i int index passed to the simulation
     */
    public OptimizerComputeTask (String s, int i) {
        forecastName = s;
        index = i;
    }

    /** set the name to compute, then get the result of the optimizer simulation
     *  @return Integer result of the simulation, -1 means exception
     */
    public Integer compute () {
        try {
            TrialManager tm = DataManager.getProject().basinOptimizerManager();
            // The code returned by setCompute is not checked here.
            DataManager.getProject().setCompute(forecastName,2);
            // The returned value comes only from getResult, with the index passed in unchanged.
            int result = tm.openSimulation().getResult(index);
            return new Integer(result);
        } catch (Throwable e) {
            ErrorProcessor.notifyError(e);
            return new Integer(-1);
        }
    }

    @Override
    public Object call () {return compute(); }
}
