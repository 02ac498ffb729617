package hms.async;

import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Creates a task to import a run into the current project.
 *
 */
public class ImportRunTask implements Callable {
    private Project project;
    private String filePath;
    private String runName;
    private String runDescription;

    /**
     * Creates an instance of a task to import a run.
     *
     * @param filePath the file path of the run to import
     */
    public ImportRunTask(String filePath) {
        this.project = null;
        this.filePath = filePath;
        this.runName = "";
        this.runDescription = "";
    }

    /**
     * Sets the run of the file to import, whose basin, met and control it imports too, and the
     * description of the run it adds.
     *
     * @param runName the run name
     * @param runDescription the new run's description
     */
    public void setRunNameAndDescription(String runName, String runDescription) {
        this.runName = runName;
        this.runDescription = runDescription;
    }

    /**
     * Sets the project to apply the import run.
     *
     * @param project the project object
     */
    public void setProject(Project project) {
        this.project = project;
    }

    /**
     * Saves the project, then imports the run into it.
     *
     * @return an Integer with the project's response, or -1 on error
     */
    public Integer execute() {
        try {
            // A project given by setProject is used as is; otherwise the current one is fetched
            // when the task runs.
            if (project == null) {
                project = DataManager.getProject();
            }

            // The project is saved before the import, and the save's own result is not checked.
            project.saveAll();

            // An empty run name is passed if setRunNameAndDescription was not called.
            int response = project.importRun(filePath, runName, runDescription);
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
