package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.RunLogEntry;

import java.util.concurrent.Callable;

/**
 * Renames an existing run.
 *
 */
public class RenameRunTask implements Callable {
    private String oldName;
    private String newName;
    private String comment;

    /**
     * Creates an instance of a task to rename a run.
     *
     * @param oldName the old name associated with the run
     */
    public RenameRunTask(String oldName) {
        this.oldName = oldName;
        // Empty defaults keep the fields non-null if the setters are never called before
        // execute().
        this.newName = "";
        this.comment = "";
    }

    /**
     * Sets the new (replacement) name for the run.
     *
     * @param newName the replacement name
     */
    public void setNewName(String newName) {
        this.newName = newName;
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
     * Renames the run and sets its comment.
     *
     * @return an Integer with a value of 0 on success, or -1 on failure
     */
    public Integer execute() {
        try {
            // The entry is not checked for null here; what renameEntry does with a missing run
            // decides the result.
            RunLogEntry rle = DataManager.getProject().runLog().getEntry(oldName);
            Integer response = null;

            // Only a response of 0 counts as success; any other value from renameEntry becomes -1.
            if (DataManager.getProject().runLog().renameEntry(rle, newName) == 0) {
                // The comment, even the empty default, is applied to the entry under its new name,
                // replacing any earlier comment.
                DataManager.getProject().runLog().getEntry(newName).setComment(comment);
                response = new Integer(0);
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
     * @return an Integer with a value of 0 on success, or -1 on failure
     */
    @Override
    public Object call() {
        return execute();
    }
}
