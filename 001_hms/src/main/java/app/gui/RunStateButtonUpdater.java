/*
 * Sets the enabled state of one compute kind's results item, toolbar button and menu, plus the
 * shared element graph, summary and table items, according to the mode given at construction.
 * Modes 1, 2, 4 and 3 handle a simulation run, an optimization trial, a forecast alternative and
 * an analysis alternative. Any other value clears the simulation items and looks only at the tree
 * selection. Each numbered branch first disables its six items. It then enables them when
 * DataManager holds locations and the current compute has stored results at one of them. With no
 * locations, the explorer tree selection decides instead, and only element items can turn on.
 */
package app.gui;

import hms.NodeData;
import hms.NodeType;
import hms.gui.explorer.ExplorerNode;
import hms.model.Project;
import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;
import hms.model.forecast.ForecastAlternative;
import hms.model.project.Run;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.BasinRunner;
import hms.model.project.optimizer.OptimizerTrial;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * A class to enable/disable the Run State related buttons.
 */
class RunStateButtonUpdater implements Runnable {

    /**
     * Frame whose items are toggled and whose project, explorer, selectedElementName and readiness
     * are read.
     */
    final MainFrame2 frame;
    /**
     * Chooses the branch in run: 1, 2, 3 or 4; any other value, such as 0 or 5, takes the final
     * else branch.
     */
    private int mode;

    RunStateButtonUpdater (MainFrame2 frame, int mode) {
        this.frame = frame;
        this.mode = mode;
    }

    public void run () {
        // Simulation mode. All six items are disabled first, so any path that does not reach the
        // enabling block, including a caught exception, leaves them off.
        if (mode == 1) {
            frame.simulationResultsItem.setEnabled (false);
            frame.simulationResultsButton.setEnabled (false);
            frame.simulationResultsMenu.setEnabled (false);
            frame.elementGraphItem.setEnabled (false);
            frame.elementSummaryItem.setEnabled (false);
            frame.elementTableItem.setEnabled (false);
            Project project = frame.getProject ();
            // With locations present, results are checked against the run named by runData's
            // current run name.
            if (DataManager.getLocationCount () > 0) {
                // The try covers a null project, a missing run or a missing results store. Any
                // NullPointerException inside is caught, so the items stay disabled.
                try {
                    if (frame.isReady ()) {
                        Run run = project.runLog ().getRun (project.runData ().getCurrentRunName ());
                        // Only a run that reports results is scanned location by location.
                        if (run.hasResults ()) {
                            boolean oktoSave = false;
                            String comps[] = DataManager.getLocations ();
                            // The loop stops at the first location with results. With locations A,
                            // B and C and results only at B, A fails, B sets oktoSave, and the
                            // loop breaks before C.
                            for (int c=0; c < comps.length; c++) {
                                String theComp = comps[c];
                                if (DataManager.getSimulationResults ().find (run.getRunName (), theComp, true) != null) {
                                    oktoSave = true;
                                    break;
                                }
                            }
                            // One location with stored results is enough to enable all six items
                            // together.
                            if (oktoSave) {
                                frame.simulationResultsItem.setEnabled (true);
                                frame.simulationResultsButton.setEnabled (true);
                                frame.simulationResultsMenu.setEnabled (true);
                                frame.elementGraphItem.setEnabled (true);
                                frame.elementSummaryItem.setEnabled (true);
                                frame.elementTableItem.setEnabled (true);
                            }
                        }
                    }
                }
                catch (NullPointerException e) {
                }
            }
            else {
                // A selected element results node enables the graph and table items; an element
                // of a run on the Results tab enables the summary item too.
                if (frame.explorer != null && project != null) {
                    // getSelectionPaths returns null when nothing is selected in this tree, which
                    // the check below handles.
                    JTree tree = frame.explorer.getTree (2);
                    TreePath treePaths[] = tree.getSelectionModel ().getSelectionPaths ();
                    if (treePaths != null) {
                        for (int i = 0; i < treePaths.length; i++) {
                            // The casts require every selected node to be an ExplorerNode holding
                            // NodeData; another node type throws ClassCastException, which this
                            // branch does not catch.
                            ExplorerNode exnode = (ExplorerNode) treePaths[i].getLastPathComponent ();
                            NodeData nodeData = (NodeData) exnode.getUserObject ();
                            // Element, time series and outflow results nodes count here; forecast
                            // results nodes do not in this mode.
                            if (nodeData.getType ().matches (NodeType.ELEMENT_RESULTS) || nodeData.getType ().matches (NodeType.TIME_SERIES_RESULTS) || nodeData.getType ().matches (NodeType.OUTFLOW_RESULTS)) {
                                frame.elementGraphItem.setEnabled (true);
                                frame.elementTableItem.setEnabled (true);
                                break;
                            }
                        }
                    }
                    // An element of a run selected on the Results tab (or a node under it) has
                    // all three element result items.
                    if (frame.resultElement () != null) {
                        frame.elementGraphItem.setEnabled (true);
                        frame.elementSummaryItem.setEnabled (true);
                        frame.elementTableItem.setEnabled (true);
                    }
                }
            }
        }
        else if (mode == 2) {
            // Optimization mode uses the same reset-then-check pattern, tied to the project's
            // current optimizer trial.
            frame.optimizationResultsItem.setEnabled (false);
            frame.optimizationResultsButton.setEnabled (false);
            frame.optimizationResultsMenu.setEnabled (false);
            frame.elementGraphItem.setEnabled (false);
            frame.elementSummaryItem.setEnabled (false);
            frame.elementTableItem.setEnabled (false);
            Project project = frame.getProject ();
            if (DataManager.getLocationCount () > 0) {
                try {
                    if (frame.isReady ()) {
                        // The trial's runner, obtained with getRunner(true), supplies the basin
                        // network used to filter the locations.
                        OptimizerTrial trial = frame.getProject ().basinOptimizerManager ().getCurrentTrial ();
                        BasinElement3 basin = trial.getRunner (true).getBasinNetwork ();
                        if (trial.needsRecompute (false)) {
                            boolean oktoSave = false;
                            String comps[] = DataManager.getLocations ();
                            for (int c=0; c < comps.length; c++) {
                                String theComp = comps[c];
                                // A location counts only if the trial's basin network contains it
                                // and results exist under the trial name; both must hold for the
                                // same location.
                                if (basin.containsLocation (theComp) &&
                                        (DataManager.getOptimizationResults ().find (trial.getTrialName (), theComp, true) != null)) {
                                    oktoSave = true;
                                    break;
                                }
                            }
                            if (oktoSave) {
                                frame.optimizationResultsItem.setEnabled (true);
                                frame.optimizationResultsButton.setEnabled (true);
                                frame.optimizationResultsMenu.setEnabled (true);
                                frame.elementGraphItem.setEnabled (true);
                                frame.elementSummaryItem.setEnabled (true);
                                frame.elementTableItem.setEnabled (true);
                            }
                        }
                    }
                }
                catch (NullPointerException e) {
                }
            }
            else {
                // Without locations, the tree selection can turn on only the graph and table
                // items. Unlike mode 1 there is no resultElement check, so the summary item stays
                // off.
                if (frame.explorer != null && project != null) {
                    JTree tree = frame.explorer.getTree (2);
                    TreePath treePaths[] = tree.getSelectionModel ().getSelectionPaths ();
                    if (treePaths != null) {
                        for (int i = 0; i < treePaths.length; i++) {
                            ExplorerNode exnode = (ExplorerNode) treePaths[i].getLastPathComponent ();
                            NodeData nodeData = (NodeData) exnode.getUserObject ();
                            if (nodeData.getType ().matches (NodeType.ELEMENT_RESULTS) ||
                                    nodeData.getType ().matches (NodeType.TIME_SERIES_RESULTS) || nodeData.getType ().matches (NodeType.OUTFLOW_RESULTS)) {
                                frame.elementGraphItem.setEnabled (true);
                                frame.elementTableItem.setEnabled (true);
                                break;
                            }
                        }
                    }
                }
            }
        }
        else if (mode == 4) {
            // Forecast mode: results are looked up by the selected forecast alternative's key
            // rather than by a name.
            frame.forecastResultsItem.setEnabled (false);
            frame.forecastResultsButton.setEnabled (false);
            frame.forecastResultsMenu.setEnabled (false);
            frame.elementGraphItem.setEnabled (false);
            frame.elementSummaryItem.setEnabled (false);
            frame.elementTableItem.setEnabled (false);
            Project project = frame.getProject ();
            if (DataManager.getLocationCount () > 0) {
                try {
                    if (frame.isReady ()) {
                        ForecastAlternative forecastAlternative = frame.getProject ().getForecastManager ().getSelected ();
                        // The locations are scanned only when hasResults(false) is true for the
                        // selected alternative; otherwise the items stay off.
                        if (forecastAlternative.hasResults (false)) {
                            boolean oktoSave = false;
                            String comps[] = DataManager.getLocations ();
                            for (int c=0; c < comps.length; c++) {
                                String theComp = comps[c];
                                if (DataManager.getForecastResults ().find
                                        (forecastAlternative.getKey (), theComp, true) != null) {
                                    oktoSave = true;
                                    break;
                                }
                            }
                            if (oktoSave) {
                                frame.forecastResultsItem.setEnabled (true);
                                frame.forecastResultsButton.setEnabled (true);
                                frame.forecastResultsMenu.setEnabled (true);
                                frame.elementGraphItem.setEnabled (true);
                                frame.elementSummaryItem.setEnabled (true);
                                frame.elementTableItem.setEnabled (true);
                            }
                        }
                    }
                }
                catch (NullPointerException e) {
                }
            }
            else {
                if (frame.explorer != null && project != null) {
                    JTree tree = frame.explorer.getTree (2);
                    TreePath treePaths[] = tree.getSelectionModel ().getSelectionPaths ();
                    if (treePaths != null) {
                        for (int i = 0; i < treePaths.length; i++) {
                            ExplorerNode exnode = (ExplorerNode) treePaths[i].getLastPathComponent ();
                            NodeData nodeData = (NodeData) exnode.getUserObject ();
                            // This mode also accepts forecast results nodes, alongside element,
                            // time series and outflow results.
                            if (nodeData.getType ().matches (NodeType.ELEMENT_RESULTS) ||
                                    nodeData.getType ().matches (NodeType.TIME_SERIES_RESULTS) || nodeData.getType ().matches (NodeType.FORECAST_RESULTS) ||
                                    nodeData.getType ().matches (NodeType.OUTFLOW_RESULTS)) {
                                frame.elementGraphItem.setEnabled (true);
                                frame.elementTableItem.setEnabled (true);
                                break;
                            }
                        }
                    }
                }
            }
        }
        else if (mode == 3) {
            // Analysis mode: results are looked up by analysis name, selected element name and
            // location, so a selected element is required.
            frame.analysisResultsItem.setEnabled (false);
            frame.analysisResultsButton.setEnabled (false);
            frame.analysisResultsMenu.setEnabled (false);
            frame.elementGraphItem.setEnabled (false);
            frame.elementSummaryItem.setEnabled (false);
            frame.elementTableItem.setEnabled (false);
            Project project = frame.getProject ();
            if (DataManager.getLocationCount () > 0) {
                try {
                    if (frame.isReady ()) {
                        // The cast requires the project's selected alternative to be an
                        // AlternativeElement.
                        AlternativeElement alt = (AlternativeElement) frame.getProject ().getAnalysisManager ().getSelectedAlternative ();
                        // With no selected element name, nothing is enabled in this mode, even
                        // when results exist.
                        if (frame.selectedElementName != null && frame.selectedElementName.length () > 0) {
                            // The element's runner gives the root component whose locations filter
                            // the scan.
                            BasinRunner bRunner = alt.getElement (frame.selectedElementName);
                            BasinElement3 basin = bRunner.getRootComponent ();
                            if (alt.isComputed (false)) {
                                boolean oktoSave = false;
                                String comps[] = DataManager.getLocations ();
                                for (int c=0; c < comps.length; c++) {
                                    String theComp = comps[c];
                                    // The location must lie in that root component and have
                                    // results for this analysis and element. For example, a
                                    // location outside the component is skipped even when results
                                    // exist for it.
                                    if (basin.containsLocation (theComp) &&
                                            (DataManager.getAnalysisResults ().find (alt.getAnalysisName (), frame.selectedElementName, theComp, true) != null)) {
                                        oktoSave = true;
                                        break;
                                    }
                                }
                                if (oktoSave) {
                                    frame.analysisResultsItem.setEnabled (true);
                                    frame.analysisResultsButton.setEnabled (true);
                                    frame.analysisResultsMenu.setEnabled (true);
                                    frame.elementGraphItem.setEnabled (true);
                                    frame.elementSummaryItem.setEnabled (true);
                                    frame.elementTableItem.setEnabled (true);
                                }
                            }
                        }
                    }
                }
                catch (NullPointerException e) {
                }
            }
            else {
                // As in modes 2 and 4, only the graph and table items can be enabled from the tree
                // selection here.
                if (frame.explorer != null && project != null) {
                    JTree tree = frame.explorer.getTree (2);
                    TreePath treePaths[] = tree.getSelectionModel ().getSelectionPaths ();
                    if (treePaths != null) {
                        for (int i = 0; i < treePaths.length; i++) {
                            ExplorerNode exnode = (ExplorerNode) treePaths[i].getLastPathComponent ();
                            NodeData nodeData = (NodeData) exnode.getUserObject ();
                            if (nodeData.getType ().matches (NodeType.ELEMENT_RESULTS) ||
                                    nodeData.getType ().matches (NodeType.TIME_SERIES_RESULTS) || nodeData.getType ().matches (NodeType.OUTFLOW_RESULTS)) {
                                frame.elementGraphItem.setEnabled (true);
                                frame.elementTableItem.setEnabled (true);
                                break;
                            }
                        }
                    }
                }
            }
        }
        else {
            // Fallback mode: it clears the simulation items and the element items, then relies
            // only on the tree selection, whatever the location count.
            frame.simulationResultsItem.setEnabled (false);
            frame.simulationResultsButton.setEnabled (false);
            frame.simulationResultsMenu.setEnabled (false);
            frame.elementGraphItem.setEnabled (false);
            frame.elementSummaryItem.setEnabled (false);
            frame.elementTableItem.setEnabled (false);
            Project project = frame.getProject ();
            if (frame.explorer != null && project != null) {
                JTree tree = frame.explorer.getTree (2);
                TreePath treePaths[] = tree.getSelectionModel ().getSelectionPaths ();
                if (treePaths != null) {
                    for (int i = 0; i < treePaths.length; i++) {
                        ExplorerNode exnode = (ExplorerNode) treePaths[i].getLastPathComponent ();
                        NodeData nodeData = (NodeData) exnode.getUserObject ();
                        // All four results node types are accepted here, including forecast
                        // results.
                        if (nodeData.getType ().matches (NodeType.ELEMENT_RESULTS) ||
                                nodeData.getType ().matches (NodeType.TIME_SERIES_RESULTS) || nodeData.getType ().matches (NodeType.FORECAST_RESULTS) ||
                                nodeData.getType ().matches (NodeType.OUTFLOW_RESULTS)) {
                            frame.elementGraphItem.setEnabled (true);
                            frame.elementTableItem.setEnabled (true);
                            break;
                        }
                    }
                }
            }
        }
    }
}
