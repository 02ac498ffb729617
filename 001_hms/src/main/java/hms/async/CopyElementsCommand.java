/*
 * Copies a list of basin elements to a project's element clipboard and returns that project's
 * response as an Integer, reporting any throwable to ErrorProcessor and returning -1 instead.
 */
package hms.async;

import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.data.DataManager;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Task that copies basin elements to the project's element clipboard.
 */
public class CopyElementsCommand implements Callable {
    private List elements;
    private Project project;

    public CopyElementsCommand(List elements) {
        this.elements = elements;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    /**
     * @return the project's response, or -1 on error
     */
    public Integer execute() {
        try {
            // The project is chosen when execute runs, so setProject must come before it; without
            // it the DataManager's current project is used.
            Project p = project != null ? project : DataManager.getProject();
            return new Integer(p.copyElementClipboard(elements));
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
