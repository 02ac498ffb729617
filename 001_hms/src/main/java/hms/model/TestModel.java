package hms.model;

import java.util.HashMap;

/**
 * Main for testing Model.
 */
public class TestModel {
    /**
     * @param args the project name and the project folder (both optional)
     */
    public static void main(String[] args) {
        
        ProjectManager m = new ProjectManager(false);
        String projectLocation = args.length > 1 ? args[1] : "c:/hmsproj/Castro";
        String projectName = args.length > 0 ? args[0] : "Castro";
        // A null result means the project did not open, and nothing is computed.
        Project p1 =  m.openProject(projectName, projectLocation, "", new HashMap());
        if (p1 != null) {
            p1.setCompute("Run 1", 1);
            p1.compute(true);
        }

    }

}
