package hms.async;

import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.Simulation;
import hms.util.async.ComputeDepthAreaTask;

import java.util.concurrent.Callable;

/**
 * Computes the simulation currently selected in the project (the compute toolbar's choice).
 */
public class SimulationEvent implements Callable {
    private Project project;

    /**
     * @param project the project whose selected simulation is computed
     */
    public SimulationEvent(Project project) {
        this.project = project;
    }

    /**
     * @return an Integer with the project's response, or -1 on error or without a project
     */
    public Integer execute() {
        try {
            if (project == null) {
                return new Integer(-1);
            }
            // a trial, an analysis or a forecast computes through the task its explorer node submits
            Simulation current = project.getCurrentSimulation();
            if (current != null && project.getComputeType() == 2) {
                return (Integer) new ComputeOptimizerTask(current.getKey(), false).call();
            }
            if (current != null && project.getComputeType() == 3) {
                return (Integer) new ComputeDepthAreaTask(current.getKey(), false).call();
            }
            if (current != null && project.getComputeType() == 4) {
                return (Integer) new ComputeRunTask2(current.getKey(), false).call();
            }
            return new Integer(project.compute(false));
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
}
