package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Creates a task to add a new run to the project.
 *
 */
public class AddRunTask implements Callable {
    private String runName;
    private String basinName;
    private String meteorologyName;
    private String controlName;
    private String initialConditionsName;

    /**
     * Creates an instance of a task to add a new run to project.
     *
     * @param runName the run name
     * @param basinName the linked basin name
     */
    public AddRunTask(String runName, String basinName) {
        this.runName = runName;
        this.basinName = basinName;
        // Empty strings stand for unset links so the project always receives non-null names.
        this.meteorologyName = "";
        this.controlName = "";
        this.initialConditionsName = "";
    }

    /**
     * Left unset, an empty name is passed to addRun.
     */
    public void setMeteorologyName(String meteorologyName) {
        this.meteorologyName = meteorologyName;
    }

    public void setControlName(String controlName) {
        this.controlName = controlName;
    }

    public void setInitialConditionsName(String initialConditionsName) {
        this.initialConditionsName = initialConditionsName;
    }

    /**
     * Adds the new run to the project.
     *
     * @return an Integer with the project's response, or -1 on error
     */
    public Integer execute() {
        try {
            // The project's response passes through unchanged; only thrown failures become -1.
            // The run starts with no description of its own; the initial conditions, when
            // named, are the state it starts from.
            int response = DataManager.getProject().addRun(runName, "", basinName, meteorologyName, controlName);
            if (response >= 0 && initialConditionsName.length() > 0)
                DataManager.getProject().runLog().findRun(runName).setStartStateName(initialConditionsName);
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
