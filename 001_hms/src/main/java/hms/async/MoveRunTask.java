package hms.async;

import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.project.RunLogEntry;

import java.util.concurrent.Callable;

/**
 * Creates a task to move a run to another name.
 *
 */
public class MoveRunTask implements Callable {
    private String oldName;
    private String newName;
    private String comment;

    /**
     * Creates an instance of a task to move a run.
     *
     * @param oldName the old name associated with the run
     * @param newName the replacement name
     */
    public MoveRunTask(String oldName, String newName) {
        this.oldName = oldName;
        this.newName = newName;
        // Null here means no comment is set, unlike RenameRunTask which always writes one.
        this.comment = null;
    }

    /**
     * Sets the run log comment.
     *
     * @param comment the new run log entry comment
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Moves the run and, on success, sets its comment if one was given.
     *
     * @return an Integer with the run log's response, or -1 if the run is missing or on error
     */
    public Integer execute() {
        try {
            RunLogEntry rle = DataManager.getProject().runLog().getEntry(oldName);
            Integer response = null;

            // A missing run is reported as -1 without calling the run log.
            if (rle != null) {
                Project p = DataManager.getProject();
                int i = p.runLog().moveEntry(rle, newName);

                // The comment is written only after a successful move, under the new name.
                if ((i == 0) && (comment != null)) {
                    p.runLog().getEntry(newName).setComment(comment);
                }

                // The run log's own response is returned even when it is not 0.
                response = new Integer(i);
            }
            else {
                response = new Integer(-1);
            }

            return response;
        }
        catch(Throwable e) {
            ErrorProcessor.notifyError(e);
            return new Integer(-1);
        }
    }

    /**
     * Calls execute().
     *
     * @return an Integer with the run log's response, or -1 if the run is missing or on error
     */
    @Override
    public Object call() {
        return execute();
    }
}
