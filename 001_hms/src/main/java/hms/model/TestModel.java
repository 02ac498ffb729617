package hms.model;

import java.util.HashMap;

/**
 * Main for testing Model.
 */
public class TestModel {
    /**
     * @param args command-line arguments (unused)
     */
    public static void main(String[] args) {
        
        ProjectManager m = new ProjectManager(false);
        String projectLocation = "c:/hmsproj/Castro";
        String projectName = "Castro";
        // A null result means the project did not open, and nothing is computed.
        Project p1 =  m.openProject(projectName, projectLocation, "", new HashMap());
        if (p1 != null) {
            p1.setRun("Run 1", false);
            p1.compute(true);
        }

    }

}
