package app.gui;

import hms.model.basin.BasinElement;
import hms.model.data.DataManager;
import hms.model.forecast.ForecastAlternative;
import hms.model.project.Run;
import hms.model.project.RunLogEntry;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.optimizer.OptimizerTrial;

import java.awt.Point;
import java.util.List;

/**
 * Opens result and editor windows by name. Every method returns null and opens nothing when no
 * project is open or a looked-up item is missing, so callers must check the result for null.
 */
public class EditorFactory {

    /**
     * Only the open project is checked. The list goes straight to the new frame.
     */
    public static GraphFrame2 openListGraph(List data, Point point, boolean open) {
        if (DataManager.getProject() == null) {
            return null; // No project open
        }
        GraphFrame2 viewer = new GraphFrame2(point);
        viewer.showGraph(data, open);
        return viewer;
    }
    
    /**
     * Same guard as openListGraph. The list is not checked for null or empty here.
     */
    public static ResultsTableWindow openListEditor(List data, Point point, boolean open) {
        if (DataManager.getProject() == null) {
            return null; // No project open
        }
        
        ResultsTableWindow editor = new ResultsTableWindow(point);        
        editor.showResults(DataManager.getProject(), data, open);
        return editor;
    }
    
    /**
     * Shows a summary view of the given run.
     * 
     * @param dataType The run name to draw a summary for
     */
    public static GlobalSummaryFrame openGlobalSummary(String dataType, Point point,
            List ops, boolean open) {
        if (DataManager.getProject() == null) {
            return null; // No project open
        }
        
        // Get the run log entry for the run
        RunLogEntry info = DataManager.getProject().runLog().getEntry(dataType);
        
        // Look up the run and check its state
        Run run = DataManager.getProject().runLog().getRun(dataType);
        if ((info == null) || (run == null) || (!run.isValid())) {
            return null;
        }
        
        // Create the frame to display the report
        GlobalSummaryFrame viewer = new GlobalSummaryFrame(info, point, ops);
        viewer.showResults(open);
        return viewer;
    }
    
    public static ComponentSummaryFrame openComponentSummary(String alt, String compName, Point point, boolean open) {
        if (DataManager.getProject() == null) {
            return null; // No project open
        }
        
        // Look up the run and check its state
        Run run = DataManager.getTimeSeriesStore().getRun(alt);
        if ((run == null) || (!run.isValid())) {
            return null;
        }

        // Extract a copy of the basin element we need
        BasinElement elem = DataManager.getTimeSeriesStore().getElement(alt, compName, true);
        if (elem == null) {
            return null;
        }
        
        // The frame is given the run's own log entry rather than the name passed in.
        ComponentSummaryFrame viewer = new ComponentSummaryFrame(run.getEntry(), elem, point);
        viewer.showSummary(open);
        return viewer;
    }
    
    /**
     * Shows a graph of the given component.
     * 
     * @param alt The alternative name to view
     * @param comp The component name to use
     * @param point Where the window should start
     * @param open The initial state of the window.
     */
    public static GraphWindow openComponentGraph(String alt, String comp, Point point, boolean open) {
        if (DataManager.getProject() == null) {
            return null; // No project open
        }
        
        // Look up the run and check its state
        Run run = DataManager.getTimeSeriesStore().getRun(alt);
        if ((run == null) || (!run.isValid())) {
            return null;
        }

        // Extract a copy of the basin element we need
        BasinElement elem = DataManager.getTimeSeriesStore().getElement(alt, comp, true);
        if (elem == null) {
            return null;
        }
        
        // Create the window and show it
        GraphWindow viewer = new GraphWindow(run.getEntry(), elem, point);
        viewer.showEditorForComponent(open);
        return viewer;
    }
    
    /**
     * Shows an editor for a particular alt component.
     * 
     * @param alt The alternative name to view
     * @param comp The component name to use
     * @param point Where the window should start
     * @param open The initial state of the window.
     */
    public static ComponentEditorFrame openComponentEditor(String alt, String comp, Point point, boolean open) {
        if (DataManager.getProject() == null) {
            return null; // No project open
        }
        
        // Look up the run and check its state
        Run run = DataManager.getTimeSeriesStore().getRun(alt);
        if ((run == null) || (!run.isValid())) {
            return null;
        }

        // Extract a copy of the basin element we need
        BasinElement elem = DataManager.getTimeSeriesStore().getElement(alt, comp, true);
        if (elem == null) {
            return null;
        }
        // The editor also receives a copy of the element, so edits there are not made on the
        // stored element directly.
        ComponentEditorFrame editor = new ComponentEditorFrame(run.getEntry(), elem, point);
        editor.openEditor(open);
        return editor;
    }
    
    /**
     * Shows a summary view of the given alternative.
     * 
     * @param alt The alternative name to view
     */
    public static DepthAreaResultFrame openDepthAreaResults(String alt, 
            Point point, boolean open) {
        if (DataManager.getProject() == null) {
            return null; // No project open
        }
        
        // Look up the alternative and check its state
        AlternativeElement run = DataManager.getPairedDataStore().getAlternative(alt);
        if ((run == null) || (!run.isValid(true))) {
            return null;
        }
        
        // Create the display window
        DepthAreaResultFrame viewer = new DepthAreaResultFrame(point, alt);
        viewer.displayResults(open);
        return viewer;
    }

    public static ComponentResultFrame openOptimizerComponentResults(String alt, String comp, 
            Point point, boolean open) {
        if (DataManager.getProject() == null) {
            return null; // No project open
        }
        
        // Look up the trial
        OptimizerTrial run = DataManager.getGridStore().getTrial(alt);
        // Unlike the other optimizer views, component results open for any trial that exists;
        // isValid is not checked.
        if (run == null) {
            return null;
        }

        // Extract a copy of the basin element we need
        BasinElement elem = DataManager.getGridStore().getElement(run.getKey(), comp, true);
        if (elem == null) {
            return null;
        }
        
        ComponentResultFrame viewer = new ComponentResultFrame(alt, elem, point);
        viewer.showResults(open);
        return viewer;
    }
    
    /**
     * Shows a graph of the given component.
     * 
     * @param alt The alternative name to view
     * @param comp The component name to use
     * @param point Where the window should start
     * @param open The initial state of the window.
     */
    public static GraphWindow2 openOptimizerGraph(String alt, String comp, Point point, boolean open) {
        if (DataManager.getProject() == null) {
            return null; // No project open
        }
        
        // Look up the trial and check its state
        OptimizerTrial run = DataManager.getGridStore().getTrial(alt);
        // isValid(true) must hold for the trial before any element lookup.
        if ((run == null) || (!run.isValid(true))) {
            return null;
        }

        // Extract a copy of the basin element we need
        BasinElement elem = DataManager.getGridStore().getElement(run.getKey(), comp, true);
        if (elem == null) {
            return null;
        }
        
        // Create the window and show it
        GraphWindow2 viewer = new GraphWindow2(alt, elem, point);
        viewer.openViewer(open);
        return viewer;
    }
    
    /**
     * Shows a time series view of the given component.
     * 
     * @param alt The alternative name to view
     * @param comp The component name to use
     * @param point Where the window should start
     * @param open The initial state of the window.
     */
    public static TimeSeriesWindow openOptimizerTimeSeries(String alt, String comp, Point point, boolean open) {
        if (DataManager.getProject() == null) {
            return null; // No project open
        }
        
        // Look up the trial and check its state
        OptimizerTrial trial = DataManager.getGridStore().getTrial(alt);
        if ((trial == null) || (!trial.isValid(true))) {
            return null;
        }

        // Extract a copy of the basin element we need
        BasinElement elem = DataManager.getGridStore().getElement(trial.getKey(), comp, true);
        if (elem == null) {
            return null;
        }
        
        // Create the window and show it
        TimeSeriesWindow viewer = new TimeSeriesWindow(alt, elem, point);
        viewer.openViewer(open);
        return viewer;
    }
    
    public static SummaryFrame openForecastSummary(String alt, String comp, 
            Point point, boolean open) {
        if (DataManager.getProject() == null) {
            return null; // No project open
        }
        
        // Look up the alternative
        ForecastAlternative alternative = DataManager.getBasinStore().getAlternative(alt);
        // Like optimizer component results, the forecast summary opens without checking isValid.
        if (alternative == null) {
            return null;
        }

        // Extract a copy of the basin element we need
        BasinElement elem = DataManager.getBasinStore().getElement(alternative.getKey(), comp, true);
        if (elem == null) {
            return null;
        }
        
        SummaryFrame viewer = new SummaryFrame(alt, elem, point);
        viewer.showSummary(open);
        return viewer;
    }
    
    public static JunctionGraphFrame openForecastJunctionGraph(String alt, String comp, 
            Point point, boolean open) {
        if (DataManager.getProject() == null) {
            return null; // No project open
        }
        
        // Look up the alternative and check its state
        ForecastAlternative alternative = DataManager.getBasinStore().getAlternative(alt);
        // The graph and time series views require a valid alternative, unlike the summary.
        if ((alternative == null) || (!alternative.isValid(true))) {
            return null;
        }

        // Extract a copy of the basin element we need
        BasinElement elem = DataManager.getBasinStore().getElement(alternative.getKey(), comp, true);
        if (elem == null) {
            return null;
        }
        
        JunctionGraphFrame viewer = new JunctionGraphFrame(alt, elem, point);
        viewer.showResults(open);
        return viewer;
    }
    
    public static TimeSeriesFrame openForecastTimeSeries(String alt, String comp, 
            Point point, boolean open) {
        if (DataManager.getProject() == null) {
            return null; // No project open
        }
        
        // Look up the alternative and check its state
        ForecastAlternative alternative = DataManager.getBasinStore().getAlternative(alt);
        if ((alternative == null) || (!alternative.isValid(true))) {
            return null;
        }

        // Extract a copy of the basin element we need
        BasinElement elem = DataManager.getBasinStore().getElement(alternative.getKey(), comp, true);
        if (elem == null) {
            return null;
        }
        
        TimeSeriesFrame viewer = new TimeSeriesFrame(alt, elem, point);
        viewer.showResults(open);
        return viewer;
    }
    
    public static TimeSeriesWindow2 openAlternativeTimeSeries(String alt, String basin, 
            String comp, Point point, boolean open) {
        if (DataManager.getProject() == null) {
            return null; // No project open
        }
        
        // Look up the alternative and make sure it has the basin
        AlternativeElement run = DataManager.getPairedDataStore().getAlternative(alt);
        // Paired-data views require the alternative to contain the named basin. The element is
        // then found by alternative, basin and component together.
        if ((run == null) || (run.getBasin(basin) == null)) {
            return null;
        }

        // Extract a copy of the basin element we need
        BasinElement elem = DataManager.getPairedDataStore().getElement(alt, basin, comp, true);
        if (elem == null) {
            return null;
        }
        
        TimeSeriesWindow2 viewer = new TimeSeriesWindow2(alt, basin, elem, point);
        viewer.openResults(open);
        return viewer;
    }
    
    public static GraphFrame openAlternativeGraph(String alt, String basin, 
            String comp, Point point, boolean open) {
        if (DataManager.getProject() == null) {
            return null; // No project open
        }
        
        // Look up the alternative and make sure it has the basin
        AlternativeElement run = DataManager.getPairedDataStore().getAlternative(alt);
        if ((run == null) || (run.getBasin(basin) == null)) {
            return null;
        }

        // Extract a copy of the basin element we need
        BasinElement elem = DataManager.getPairedDataStore().getElement(alt, basin, comp, true);
        if (elem == null) {
            return null;
        }
        
        // Same checks as the time series view; only the frame type differs.
        GraphFrame viewer = new GraphFrame(alt, basin, elem, point);
        viewer.showComponentDialog(open);
        return viewer;
    }
    
    public static SummaryDialog openAlternativeSummary(String alt, String basin, 
            String comp, Point point, boolean open) {
        if (DataManager.getProject() == null) {
            return null; // No project open
        }
        
        // Look up the alternative and make sure it has the basin
        AlternativeElement run = DataManager.getPairedDataStore().getAlternative(alt);
        if ((run == null) || (run.getBasin(basin) == null)) {
            return null;
        }
        
        // Extract a copy of the basin element we need
        BasinElement elem = DataManager.getPairedDataStore().getElement(alt, basin, comp, true);
        if (elem == null) {
            return null;
        }
        
        // Same checks as the other paired-data views.
        SummaryDialog viewer = new SummaryDialog(alt, basin, elem, point);
        viewer.showSummary(open);
        return viewer;
    }
    
    /*
     * Optimizer Alternative Constructor Methods
     */
    public static ResultSummaryFrame openOptimizerResultSummary(String alt, Point point, boolean open) {
        if (DataManager.getProject() == null) {
            return null; // No project open
        }
        
        // Look up the trial and check its state
        OptimizerTrial run = DataManager.getGridStore().getTrial(alt);
        if ((run == null) || (!run.isValid(true))) {
            return null;
        }
        
        ResultSummaryFrame viewer = new ResultSummaryFrame(point, alt);
        viewer.display(open);
        return viewer;
    }
    
    public static ParmSummaryFrame openOptimizerParameterSummary(String alt, Point point, boolean open) {
        if (DataManager.getProject() == null) {
            return null; // No project open
        }
        
        // Look up the trial and check its state
        OptimizerTrial run = DataManager.getGridStore().getTrial(alt);
        if ((run == null) || (!run.isValid(true))) {
            return null;
        }

        ParmSummaryFrame viewer = new ParmSummaryFrame(point, alt);
        viewer.display(open);
        return viewer;
    }
    
    public static GraphResultFrame openOptimizerGraphResults(String alt, int type, Point point, boolean open) {
        if (DataManager.getProject() == null) {
            return null; // No project open
        }
        
        // Look up the trial and check its state
        OptimizerTrial run = DataManager.getGridStore().getTrial(alt);
        if ((run == null) || (!run.isValid(true))) {
            return null;
        }

        // type is passed to the frame unchanged and is not checked here.
        GraphResultFrame viewer = new GraphResultFrame(point, alt, type);
        viewer.display(open);
        return viewer;
    }
}
