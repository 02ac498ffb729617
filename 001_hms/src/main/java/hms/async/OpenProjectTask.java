package hms.async;

import hms.ErrorProcessor;
import hms.Hms;
import hms.model.Project;
import hms.model.ProjectManager;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Callable that opens a project, either from a saved file or from a path, name and location, and
 * then adds it to the project manager.
 */
public class OpenProjectTask implements Callable {

    private String path;
    private String name;
    private String location;
    private File file = null;
    private HashMap options;

    /** constructor constructor
     * @param s String project (directory) file path
     * @param s2 String project name
     * @param s3 String project location
     * @param h HashMap options passed on to the project manager
     */
    public OpenProjectTask (String s, String s2, String s3, HashMap h) {
        path = s;
        name = s2;
        location = s3;
        options = h;
    }

    /** constructor constructor
     * @param f File previously saved
     * @param h HashMap options passed on to the project manager
     */
    public OpenProjectTask (File f, HashMap h) {
        // This constructor leaves path, name and location null, so only the file form of
        // openProject is used.
        file = f;
        options = h;
    }

    /** open the project and add it to the project manager,
     *  @return Integer return value 0 means OK, -1 means error or couldn't be opened
     */
    public Integer compute () {
        try{
            ProjectManager pm = Hms.hmsEngine();
            Project p = null;
            // A non-null file takes precedence over the path, name and location.
            if (file != null) p = pm.openProject(file, options);
            else p = pm.openProject(path, name, location, options);
            if (p != null) {
                // The project is added only after openProject returns a project.
                pm.addProject();
                return new Integer(0);
            } else return new Integer(-1);
        } catch (Throwable e) {
            ErrorProcessor.notifyError(e);
            return new Integer(-1);
        }
    }

    @Override
    public Object call () {return compute(); }
}
