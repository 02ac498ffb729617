package hms.async;

import hms.ErrorProcessor;
import hms.Hms;

import java.util.concurrent.Callable;

/**
 * Creates a task to rename a project.
 *
 */
public class RenameProjectTask implements Callable {
    private String projectName;
    private String newName;
    private String location;

    /**
     * Creates an instance of a task to rename a project.
     *
     * @param projectName the current project name
     * @param newName the new name for the project
     * @param location the location passed to the engine with the rename
     */
    public RenameProjectTask(String projectName, String newName, String location) {
        this.projectName = projectName;
        this.newName = newName;
        this.location = location;
    }

    /**
     * Renames the project (seen as a task).
     *
     * @return an Integer with the engine's response, or -1 on error
     */
    public Integer execute() {
        try {
            // Any failure from the engine call, including an Error, is caught so the caller only
            // ever sees an Integer, never a thrown exception.
            int response = Hms.hmsEngine().renameProject(projectName, newName, location);
            return new Integer(response);
        }
        catch(Throwable e) {
            ErrorProcessor.notifyError(e);
            // The -1 is also what a failed call returns, so callers cannot tell an engine response
            // of -1 from a caught failure.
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
        // Running through call() gives the same result as execute(), so the task can be handed to
        // an executor or run directly.
        return execute();
    }
}
