package hms.async;

import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Task that pastes the elements of the project's element clipboard into the open basin model
 * at a map point.
 */
public class PasteElementsCommand implements Callable {
    private double x;
    private double y;
    private Project project;

    public PasteElementsCommand(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    /**
     * @return the names of the pasted elements, by the names they were copied under; null on
     *         error
     */
    @Override
    public Object call() {
        try {
            Project p = project != null ? project : DataManager.getProject();
            return p.pasteElementClipboard(x, y);
        }
        catch(Throwable e) {
            ErrorProcessor.notifyError(e);
            return null;
        }
    }
}
