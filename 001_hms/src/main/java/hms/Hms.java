package hms;

import app.gui.MainFrame2;
import app.gui.WindowManager;
import hms.model.ProjectManager;

import javax.swing.SwingUtilities;

/**
 * The start of the program. Holds the engine (the project manager), the dialog manager, the map
 * workspace and the main window, and hands them to the rest of the program.
 */
public class Hms {

    /**
     * The engine: the project manager that holds the open project and the program settings.
     */
    public static ProjectManager application = null;

    /**
     * The main window, or null while the interface has not been launched.
     */
    private static MainFrame2 frame = null;

    /**
     * The dialog manager of the main window.
     */
    private static WindowManager dialogManager = null;

    /**
     * The workspace the basin maps open their files through.
     */
    private static FileWorkspace workspace = null;

    /**
     * Builds a new engine for a host program that embeds this one (the forecast and plug-in
     * hosts), replacing an engine that exists already, for example one whose open timed out.
     * Callers reach it through hmsEngine().
     * @param embedded true when a host program, not main(), owns the process
     * @param replace true to drop an engine that exists already
     */
    public Hms(boolean embedded, boolean replace) {
        synchronized (Hms.class) {
            if (replace || application == null) {
                application = new ProjectManager(!embedded);
            }
            if (workspace == null) {
                workspace = new FileWorkspace();
            }
        }
    }

    /**
     * Starts the program: creates the engine and shows the main window. Closing the window ends
     * the program.
     * @param args command-line arguments (unused)
     */
    public static void main(String[] args) {
        launchInterface(true);
    }

    /**
     * Creates the engine if there is none yet, then the dialog manager and the main window, and
     * shows the window through MainFrameStarter. A window that is already open is kept; one that
     * was closed (MainFrameCloser drops its engine) is replaced by a new one.
     * @param standalone true when this program owns the process, so that closing the main window
     * exits; false when a host program launches the interface
     * @return true once the main window exists
     */
    public static synchronized boolean launchInterface(boolean standalone) {
        if (application == null) {
            application = new ProjectManager(true);
        }
        if (workspace == null) {
            workspace = new FileWorkspace();
        }
        if (frame != null && frame.getProjectManager() != null) {
            return true;
        }
        dialogManager = new WindowManager();
        frame = new MainFrame2(application, standalone);
        SwingUtilities.invokeLater(frame.createStarter());
        return true;
    }

    /**
     * @return the main window
     */
    public static MainFrame2 hmsFrame() {
        return frame;
    }

    /**
     * @return the engine
     */
    public static ProjectManager hmsEngine() {
        return application;
    }

    /**
     * @return the dialog manager
     */
    public static WindowManager hmsDialogManager() {
        return dialogManager;
    }

    /**
     * @return the workspace the basin maps use to open and create their files
     */
    public static FileWorkspace getHmsWorkspace() {
        if (workspace == null) {
            workspace = new FileWorkspace();
        }
        return workspace;
    }
}
