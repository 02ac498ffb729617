package hms.async;

import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.data.DataManager;
import hms.model.met.MeteorologyManager;
import hms.model.project.ControlModel;

import java.util.concurrent.Callable;

/**
 * Callable that imports a basin, meteorology, or control model from a file into a project.
 */
public class ImportTask implements Callable {

    /**
     * This field is filled in during compute, so a task that ran once keeps the project it used.
     */
    private Project project = null; // null means DataManager.getProject()
    private int kind;
    private String fileName;
    private String fileName2;
    private String description;

    /** constructor constructor
     * @param k int 0 for basin, 1 for meteorology, 2 for control
     * @param s String file path
     * @param s2 String new input name
     */
    public ImportTask (int k, String s, String s2) {
        kind = k;
        fileName = s;
        fileName2 = s2;
        description = "";
    }

    /** set the project that is to receive the imported data object
     *  @param p Project object, or null to assume DataManager.getProject()
     */
    public void setProject(Project p) {project = p; }

    /** execute import task,
     *  @return Integer return value 0 means OK, -1 means error
     */
    public Integer compute () {
        try{
            if (project == null) project = DataManager.getProject();
            int result = 0;
            // A kind other than 0, 1 or 2 imports nothing and still returns 0.
            if (kind == 0) {
                Basin b = project.importBasin(fileName2,fileName);
                if (b != null) {
                    result = 0;
                    // The description is set only when it is non-empty and the import returned an
                    // object.
                    if ((description != null) && (description.length() > 0)) b.setDescription(description);
                } else result = -1;
            } else if (kind == 1) {
                MeteorologyManager m = project.importMet(fileName2,fileName);
                if (m != null) {
                    result = 0;
                    if ((description != null) && (description.length() > 0)) m.setDescription(description);
                } else result = -1;
            } else if (kind == 2) {
                ControlModel c = project.importControl(fileName2,fileName);
                if (c != null) {
                    result = 0;
                    if ((description != null) && (description.length() > 0)) c.setDescription(description);
                } else result = -1;
            }
            return new Integer(result);
        } catch (Throwable e) {
            ErrorProcessor.notifyError(e);
            return new Integer(-1);
        }
    }

    @Override
    public Object call () {return compute(); }
}
