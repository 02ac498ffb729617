package rma.swing;

/**
 * Shows the progress of a long task.
 */
public interface ProgressIndicator {

    /** sets the progress, in percent */
    public void setProgress(int percent);

    public void printMessage(String message);

    /** tells that the task has finished */
    public void computeComplete();
}
