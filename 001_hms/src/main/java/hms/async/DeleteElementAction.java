package hms.async;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Task that deletes an element from a basin model: the named basin model of the project, or
 * the open one when no name is given.
 */
public class DeleteElementAction implements Callable {
    private String name;
    private String title = "";
    private Project project;
    private String basinName;

    public DeleteElementAction(String name) {
        this.name = name;
    }

    /** The name of the action, used in its messages. */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public void setBasinName(String basinName) {
        this.basinName = basinName;
    }

    /**
     * Deletes the element.
     *
     * @return the basin's response, or -1 when there is no such basin
     */
    public Integer execute() {
        try {
            Project p = project != null ? project : DataManager.getProject();
            Basin basin = (basinName == null) ? p.basin() : p.openBasin(basinName);
            if (basin == null) {
                ErrorProcessor.notifyError(title + ": no basin model for " + name,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return new Integer(-1);
            }
            return new Integer(basin.removeComponent(name));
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
