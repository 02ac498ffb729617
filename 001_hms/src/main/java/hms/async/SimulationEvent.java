package hms.async;

import hms.ErrorProcessor;
import hms.model.Project;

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
