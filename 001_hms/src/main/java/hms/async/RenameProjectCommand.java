package hms.async;

import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Callable that renames a component within a basin. The result is the code from renameComponent,
 * or -1 when no basin is found or an exception is thrown.
 */
public class RenameProjectCommand implements Callable {
    private String basinName;
    private String inputName;
    private String basinFile;
    private Project project;

    /** constructor constructor
     * @param s String name of input basin to rename
     * @param s2 String new name of basin
     */
    public RenameProjectCommand (String s, String s2) {
        basinName = s;
        inputName = s2;
        basinFile = null;
        project = null;
    }

    /** set the project that contains the basin to be renamed
     *  @param p Project object, or null
     */
    public void setProject(Project p) {project = p; }

    /** set the optional basin file to be opened before renaming
     *  @param s String name of input file, or null
     */
     public void setBasinFile(String s) {basinFile = s; }

    /** rename selected basin
     *  @return Integer 0 means OK, -1 means error, other means couldn't rename
     */
    public Integer compute () {
        try {
            // A null project falls back to the current project. The fallback is stored in the
            // field, so later calls reuse it.
            if (project == null) project = DataManager.getProject();
            Basin b = null;
            // Without a basin file, the project's current basin is used.
            if (basinFile == null) b = project.basin();
            else b = project.openBasin(basinFile);
            if (b != null) {
                int result = b.renameComponent(basinName, inputName);
                return new Integer(result);
            } else return new Integer(-1);
        } catch (Throwable e) {
            // Every failure is reported and then mapped to -1, so callers cannot tell it apart
            // from a -1 returned by renameComponent.
            ErrorProcessor.notifyError(e);
            return new Integer(-1);
        }
    }

    @Override
    public Object call () {return compute(); }
}
