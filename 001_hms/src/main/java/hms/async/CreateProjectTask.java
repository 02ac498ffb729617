package hms.async;

import hms.ErrorProcessor;
import hms.Hms;
import hms.model.Project;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * A class to handle project creation
 */
public class CreateProjectTask implements Callable{
    private String projectName;
    private String location;
    private String description;
    private int index;

    /**
     * Creates the task.
     * @param projectName
     * @param location
     * @param description
     * @param index
     */
    public CreateProjectTask(String projectName, String location,
                             String description, int index) {
        this.projectName = projectName;
        this.location = location;
        this.description = description;
        this.index = index;
    }

    /**
     * Handle the project creation logic
     */
    public Integer execute() {
        boolean success = true;
        try{
            // A null project counts as failure but is not passed to notifyError. Only thrown
            // errors are reported.
            Project project = Hms.hmsEngine().createProject(this.projectName,
                        this.location, this.description);
            if (project == null) {
                success = false;
            } else {
                // The created project becomes the current one, as an opened one does. It is
                // selected only after the engine returns a project, so a failed creation leaves
                // the selection as it was.
                Hms.hmsEngine().addProject();
                DataManager.getModel().selectIndex(index);
            }

        }catch(Throwable e){
            success = false;
            ErrorProcessor.notifyError(e);
        }
        // 0 for success, -1 for failure.
        return success? new Integer(0): new Integer(-1);
    }

    /**
     * Entry method for the <c>Executor</c>.
     */
    @Override
    public Object call() {
        return execute();
    }
}
