package hms.async;

import hms.ErrorProcessor;
import hms.Hms;
import hms.model.Project;

import javax.swing.SwingUtilities;

import java.util.concurrent.Callable;

/**
 * Creates a task to save all of the project data.
 *
 */
public class SaveProjectTask implements Callable {
    private Project project;

    /**
     * Creates an instance of a task to save project data.
     *
     * @param project the Project object reference
     */
    public SaveProjectTask(Project project) {
        this.project = project;
    }

    /**
     * Saves all of the project data.
     *
     * @return an Integer with the project's response, or -1 on error
     */
    public Integer execute() {
        try {
            // The project given to the constructor is used as is; the save response is returned
            // unchanged, and any thrown failure, including a null project, gives -1.
            // What is typed in the explorer's open editors reaches the models before they are
            // written, as the editors would hand it on when their node is left.
            if (Hms.hmsFrame() != null) {
                Runnable commit = new CommitEditors();
                if (SwingUtilities.isEventDispatchThread())
                    commit.run();
                else
                    SwingUtilities.invokeAndWait(commit);
            }
            int response = project.saveAll();
            return new Integer(response);
        }
        catch(Throwable e) {
            ErrorProcessor.notifyError(e);
            return new Integer(-1);
        }
    }

    /** Commits the explorer's open editors, on the event thread. */
    private static class CommitEditors implements Runnable {
        public void run() {
            Hms.hmsFrame().getExplorer().commitEdits();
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
