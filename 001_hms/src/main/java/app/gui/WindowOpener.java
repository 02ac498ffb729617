package app.gui;

import hms.Hms;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;
import hms.model.project.RunLogEntry;

import java.awt.Point;
import java.util.List;

/**
 * Opens the results windows of a simulation run for a host program: element graph, element
 * summary, element time-series table and the global summary. Each window is registered with the
 * dialog manager while one exists.
 */
public class WindowOpener {

    private WindowOpener() {
    }

    private static RunLogEntry findRun(String runName) {
        Project project = DataManager.getProject();
        if (project == null || project.runLog() == null) {
            return null;
        }
        return project.runLog().findRun(runName);
    }

    private static BasinElement3 findElement(RunLogEntry run, String componentName) {
        // The run's own basin: opening it in the project would close the one another run's editor shows.
        Basin basin = DataManager.getProject().runLog().getRun(run.getName()).getBasin();
        return basin == null ? null : basin.findElement(componentName);
    }

    private static void register(DialogCloseListener window) {
        if (Hms.hmsDialogManager() != null) {
            Hms.hmsDialogManager().register(window);
        }
    }

    /**
     * @return the graph window of the run's element, or null when the run or element is unknown
     */
    public static GraphWindow openGraphWindow(String runName, String componentName, Point position, boolean newTab) {
        RunLogEntry run = findRun(runName);
        BasinElement3 element = run == null ? null : findElement(run, componentName);
        if (element == null) {
            return null;
        }
        GraphWindow window = new GraphWindow(run, element, position);
        register(window);
        window.showEditorForComponent(newTab);
        return window;
    }

    /**
     * @return the summary window of the run's element, or null when the run or element is unknown
     */
    public static ComponentSummaryFrame openSummaryWindow(String runName, String componentName, Point position,
            boolean showButtons) {
        RunLogEntry run = findRun(runName);
        BasinElement3 element = run == null ? null : findElement(run, componentName);
        if (element == null) {
            return null;
        }
        ComponentSummaryFrame window = new ComponentSummaryFrame(run, element, position);
        register(window);
        window.showSummary(showButtons);
        return window;
    }

    /**
     * @return the time-series table window of the run's element, or null when the run or element
     * is unknown
     */
    public static ComponentEditorFrame openTimeSeriesWindow(String runName, String componentName, Point position,
            boolean showToolbar) {
        RunLogEntry run = findRun(runName);
        BasinElement3 element = run == null ? null : findElement(run, componentName);
        if (element == null) {
            return null;
        }
        ComponentEditorFrame window = new ComponentEditorFrame(run, element, position);
        register(window);
        window.openEditor(showToolbar);
        return window;
    }

    /**
     * @return the global summary of the run for the given display types, or null when the run is
     * unknown
     */
    public static GlobalSummaryFrame openGlobalSummaryWindow(String runName, Point position, List displayTypes,
            boolean withButtons) {
        RunLogEntry run = findRun(runName);
        if (run == null) {
            return null;
        }
        GlobalSummaryFrame window = new GlobalSummaryFrame(run, position, displayTypes);
        register(window);
        window.showResults(withButtons);
        return window;
    }

    /**
     * @return a window with one graph of the given display items of the open project
     */
    public static GraphFrame2 openMultiGraph(List items, Point position, boolean withToolbar) {
        if (DataManager.getProject() == null || items == null || items.isEmpty()) {
            return null;
        }
        GraphFrame2 window = new GraphFrame2(position);
        register(window);
        window.showGraph(items, withToolbar);
        return window;
    }

    /**
     * @return a window with one table of the given display items of the open project
     */
    public static ResultsTableWindow openMultiTimeSeriesTable(List items, Point position, boolean printable) {
        Project project = DataManager.getProject();
        if (project == null || items == null || items.isEmpty()) {
            return null;
        }
        ResultsTableWindow window = new ResultsTableWindow(position);
        register(window);
        window.showResults(project, items, printable);
        return window;
    }
}
