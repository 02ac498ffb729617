/*
 * Keeps track of the application's editor windows and dialogs for the open project, so that each
 * is opened once, brought forward when asked for again and closed when its basin, forecast or
 * project goes away. Each single dialog has a slot field with its own ReentrantLock and up to
 * three methods: show reuses the dialog or creates it, clear empties the slot when the dialog has
 * closed itself, and close closes it and then empties the slot. Editors that can be open several
 * at once are held in four Vectors (basin, route, method and data views). The open methods of
 * these lists first look for a matching view and bring it to the front, and only create a new one
 * when none matches. Project-wide calls such as runEngine, onEvent, closeAll and refresh commit
 * pending edits, pass change notices to the open views, or close whole groups of windows in a set
 * order.
 */
package app.gui;

import hec.map.MapPanel;

import hms.Hms;
import hms.NodeType;
import hms.util.TaskExecutor;
import hms.async.SaveProjectTask;
import hms.gui.basin.BasinChartDialog;
import hms.gui.basin.CombinedForecastDialog;
import hms.gui.basin.ComputationPointDialog;
import hms.gui.basin.ElementSettingsDialog;
import hms.gui.basin.ForecastParamDialog;
import hms.gui.basin.ForecastWindow;
import hms.gui.deptharea.BasinManagerDialog;
import hms.gui.deptharea.ChartDialog;
import hms.gui.deptharea.ReportDialog;
import hms.gui.deptharea.DataTableDialog;
import hms.gui.deptharea.DialogController;
import hms.gui.deptharea.GageManagerDialog;
import hms.gui.deptharea.InputDialog;
import hms.gui.deptharea.MetListDialog;
import hms.gui.deptharea.DepthAreaDialog;
import hms.gui.deptharea.ParameterDialog;
import hms.gui.deptharea.RunLogDialog;
import hms.gui.results.GridFrame;
import hms.gui.results.LinkFrame;
import hms.gui.results.NodeFrame;
import hms.gui.results.ProfileFrame;
import hms.gui.results.ReportFrame;
import hms.map.ExtentDialog;
import hms.map.MapOverlayDialog;
import hms.map.MapView;
import hms.model.ComputationMethod;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.ModelComponent;
import hms.model.basin.RouteMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.SedimentMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.forecast.ForecastAlternative;
import hms.model.project.RunLogEntry;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisType;
import hms.model.project.optimizer.OptimizerTrial;

import hms.gui.global.AbstractTableEditor;
import hms.gui.global.GlobalEditorFrame;
import hms.gui.global.ChannelLossConstantEditor;
import hms.gui.global.ChannelLossPercolationEditor;
import hms.gui.global.ClarkTransformEditor;
import hms.gui.global.ModClarkTransformEditor;
import hms.gui.global.ScsTransformEditor;
import hms.gui.global.SnyderTransformEditor;
import hms.gui.global.TabularTransformEditor;
import hms.gui.global.SGraphTransformEditor;
import hms.gui.global.KinematicWaveTransformEditor;
import hms.gui.global.SimpleCanopyEditor;
import hms.gui.global.GriddedSimpleCanopyEditor;
import hms.gui.global.DynamicCanopyEditor;
import hms.gui.global.SimpleSurfaceEditor;
import hms.gui.global.GriddedSimpleSurfaceEditor;
import hms.gui.global.InitialConstantLossEditor;
import hms.gui.global.GriddedDeficitConstantLossEditor;
import hms.gui.global.GriddedScsLossEditor;
import hms.gui.global.GriddedSoilMoistureLossEditor;
import hms.gui.global.GriddedGreenAmptLossEditor;
import hms.gui.global.ScsLossEditor;
import hms.gui.global.DeficitConstantLossEditor;
import hms.gui.global.GreenAmptLossEditor;
import hms.gui.global.SoilMoistureLossEditor;
import hms.gui.global.ExponentialLossEditor;
import hms.gui.global.SmithParlangeLossEditor;
import hms.gui.global.DefaultGlobalEditor;
import hms.gui.global.MuskingumRouteEditor;
import hms.gui.global.LagRouteEditor;
import hms.gui.global.StraddleStaggerRouteEditor;
import hms.gui.global.ModifiedPulsRouteEditor;
import hms.gui.global.KinematicWaveRouteEditor;
import hms.gui.global.MuskingumCungeRouteEditor;
import hms.gui.global.SwatSedimentEditor;
import hms.gui.global.NoSedimentEditor;
import hms.gui.global.LinearReservoirSedimentEditor;
import hms.gui.global.FischerSedimentEditor;
import hms.gui.global.BuildupWashoffSedimentEditor;
import hms.gui.global.MusleSedimentEditor;
import hms.gui.global.MonthlyConstantBaseflowEditor;
import hms.gui.global.RecessionBaseflowEditor;
import hms.gui.global.NlBoussinesqBaseflowEditor;
import hms.gui.global.SmaGroundwaterBaseflowEditor;
import hms.gui.global.BoundedRecessionBaseflowEditor;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

public class WindowManager {
    /**
     * Slot for the element selection dialog. Every slot in this class follows the same rule: null
     * means no dialog is held, and only code that holds the slot's own lock reads or writes the
     * slot, except setAllVisible, closeBasinViews and notifyViews, which call through the slot
     * without taking the lock.
     */
    private ElementSelectionDialog basinDialog = null;
    private ReentrantLock basinDialogLock = new ReentrantLock();
    
    private MapOverlayDialog mapOverlay = null;
    private ReentrantLock mapOverlayLock = new ReentrantLock();
    
    private ExtentDialog mapWindow = null;
    private ReentrantLock mapWindowLock = new ReentrantLock();
    
    /**
     * Unlike most slots, this one and the other package-visible slots are filled by deferred
     * tasks. Their show methods hand those tasks this manager instead of building the dialog
     * directly.
     */
    BasinChartDialog summaryWindow = null;
    private ReentrantLock summaryWindowLock = new ReentrantLock();
    
    ComputationPointDialog detailWindow = null;
    private ReentrantLock detailWindowLock = new ReentrantLock();
    
    private ElementSettingsDialog basinSettingsWindow = null;
    private ReentrantLock basinSettingsWindowLock = new ReentrantLock();
    
    BasinManagerDialog reportWindow = null;
    private ReentrantLock reportWindowLock = new ReentrantLock();

    MetListDialog optionsWindow = null;
    private ReentrantLock optionsWindowLock = new ReentrantLock();
    
    ParameterDialog graphWindow = null;
    private ReentrantLock graphWindowLock = new ReentrantLock();
    
    GageManagerDialog tableWindow = null;
    private ReentrantLock tableWindowLock = new ReentrantLock();
    
    ChartDialog chartWindow = null;
    private ReentrantLock chartWindowLock = new ReentrantLock();
    
    DialogController seriesWindow = null;
    private ReentrantLock seriesWindowLock = new ReentrantLock();
    
    DepthAreaDialog optimizerWindow = null;
    private ReentrantLock optimizerWindowLock = new ReentrantLock();
    
    private ProjectDialog projectWindow = null;
    private ReentrantLock projectWindowLock = new ReentrantLock();
    
    private DepthAreaEditorFrame linkWindow = null;
    private ReentrantLock linkWindowLock = new ReentrantLock();
    
    ReportDialog dataWindow = null;
    private ReentrantLock dataWindowLock = new ReentrantLock();
    
    private RuleDialog ruleWindow = null;
    private ReentrantLock ruleWindowLock = new ReentrantLock();
    
    private MainFrame routeWindow = null;
    private ReentrantLock routeWindowLock = new ReentrantLock();
    
    InputDialog inputWindow = null;
    private ReentrantLock inputWindowLock = new ReentrantLock();
    
    private RunLogDialog simulationWindow = null;
    private ReentrantLock simulationWindowLock = new ReentrantLock();
    
    private RunEditorFrame metricsWindow = null;
    private ReentrantLock metricsWindowLock = new ReentrantLock();
    
    DataTableDialog compareWindow = null;
    private ReentrantLock compareWindowLock = new ReentrantLock();
    
    private CalibrationDialog calibrationWindow = null;
    private ReentrantLock calibrationWindowLock = new ReentrantLock();
    
    private TrialEditorFrame optimizeWindow = null;
    private ReentrantLock optimizeWindowLock = new ReentrantLock();
    
    private ForecastWindow forecastWindow = null;
    private ReentrantLock forecastWindowLock = new ReentrantLock();
    
    /**
     * ForecastParamDialog instances, one per computation method, as openRouteView keeps them. The
     * raw Vector is cast back to that type wherever it is read.
     */
    private Vector routeViews = new Vector();
    private ReentrantLock routeViewsLock = new ReentrantLock();
    
    private CombinedForecastDialog lossWindow = null;
    private ReentrantLock lossWindowLock = new ReentrantLock();
    
    /**
     * GlobalEditorFrame instances opened by the openMethodEditor overloads and openDefaultEditor.
     * They are found again by the method they edit or by their default-editor flag.
     */
    private Vector methodViews = new Vector();
    private ReentrantLock methodViewsLock = new ReentrantLock();
    
    /**
     * ComponentEditor instances keyed by basin name and element name. They stay listed until
     * removeBasinView takes them out.
     */
    private Vector basinViews = new Vector();
    private ReentrantLock basinViewsLock = new ReentrantLock();
    
    /**
     * Holds several unrelated view classes side by side. Each focus method casts every entry to
     * the class it wants and uses the ClassCastException to skip entries of other classes.
     */
    private Vector dataViews = new Vector();
    private ReentrantLock dataViewsLock = new ReentrantLock();
    
    /**
     * Created along with this manager and given this manager and the engine. The field keeps that
     * handler referenced for as long as the manager lives.
     */
    private ProjectChangeHandler hmsEngineHolder = new ProjectChangeHandler(this, Hms.hmsEngine());

    /**
     * Results windows that close themselves through DialogCloseListener and leave this list when
     * they do.
     */
    private Vector openDialogs = new Vector();
    /**
     * Guards openDialogs in register and unregister. closeResultWindows does not read this list:
     * it finds result windows through Window.getWindows instead.
     */
    private ReentrantLock openDialogsLock = new ReentrantLock();

    /**
     * Set while a host program computes, so that no dialog opens in its way.
     */
    private boolean suppressDialogs = false;

    /**
     * Adds a results window to those this manager knows of.
     */
    public void register(DialogCloseListener dialog) {
        // The contains check means a dialog registered twice appears only once, so a single
        // unregister removes it. Vector.contains compares entries with equals.
        this.openDialogsLock.lock();
        try {
            if (!this.openDialogs.contains(dialog)) {
                this.openDialogs.add(dialog);
            }
        } finally {
            this.openDialogsLock.unlock();
        }
    }

    /**
     * A results window closed: it leaves the list.
     */
    public void unregister(DialogCloseListener dialog) {
        this.openDialogsLock.lock();
        try {
            // Removing a dialog that is not listed leaves the list unchanged, so calling this
            // twice for one closing dialog is harmless.
            this.openDialogs.remove(dialog);
        } finally {
            this.openDialogsLock.unlock();
        }
    }

    /**
     * This method and the two below give callers other names for unregister, so the list handling
     * stays in one place.
     */
    public void removeDialog(DialogCloseListener dialog) {
        unregister(dialog);
    }

    public void remove(DialogCloseListener dialog) {
        unregister(dialog);
    }

    public void removeListener(DialogCloseListener dialog) {
        unregister(dialog);
    }

    /**
     * This overload takes a ComponentEditor and goes to the basin view list, not to openDialogs.
     * Which overload runs is decided by the static type of the argument.
     */
    public void removeDialog(ComponentEditor editor) {
        removeBasinView(editor);
    }

    /**
     * Marks the main window and every open dialog busy or idle.
     */
    public void setBusy(boolean busy) {
        // setAllVisible passes the flag to every slot and view as a busy flag. The main window is
        // then marked too, if it exists.
        setAllVisible(busy);
        if (Hms.hmsFrame() != null) {
            Hms.hmsFrame().setBusy(busy);
        }
    }

    public void setSuppressDialogs(boolean suppress) {
        this.suppressDialogs = suppress;
    }

    /**
     * Opens the graph of an element of a simulation run (kind 1), an optimization trial (2), a
     * depth-area analysis point (3, the point as analysisName) or a forecast (4) in its own window.
     */
    public void showElementGraph(int kind, String sourceName, String analysisName, String elementName) {
        // Kind 1 goes through WindowOpener and kinds 2 to 4 go through EditorFactory. Any other
        // kind opens nothing. analysisName is passed on only for kind 3; for example,
        // showElementGraph(3, "Run A", "Point 1", "J1") opens the graph of J1 at that analysis
        // point.
        if (kind == 1) {
            WindowOpener.openGraphWindow(sourceName, elementName, null, true);
        } else if (kind == 2) {
            EditorFactory.openOptimizerGraph(sourceName, elementName, null, true);
        } else if (kind == 3) {
            EditorFactory.openAlternativeGraph(sourceName, analysisName, elementName, null, true);
        } else if (kind == 4) {
            EditorFactory.openForecastJunctionGraph(sourceName, elementName, null, true);
        }
    }

    /**
     * Opens the summary table of an element of a run, trial, analysis point or forecast (kinds as
     * showElementGraph) in its own window.
     */
    public void showElementSummary(int kind, String sourceName, String analysisName, String elementName) {
        // Same kind mapping as showElementGraph: 1 run, 2 optimization trial, 3 depth-area point
        // (which uses analysisName), 4 forecast. Other values do nothing.
        if (kind == 1) {
            WindowOpener.openSummaryWindow(sourceName, elementName, null, true);
        } else if (kind == 2) {
            EditorFactory.openOptimizerComponentResults(sourceName, elementName, null, true);
        } else if (kind == 3) {
            EditorFactory.openAlternativeSummary(sourceName, analysisName, elementName, null, true);
        } else if (kind == 4) {
            EditorFactory.openForecastSummary(sourceName, elementName, null, true);
        }
    }

    /**
     * Opens the time-series table of an element of a run, trial, analysis point or forecast (kinds
     * as showElementGraph) in its own window.
     */
    public void showElementTimeSeries(int kind, String sourceName, String analysisName, String elementName) {
        // Same kind mapping again, here for time-series tables. The trailing null and true are
        // passed unchanged to every opener.
        if (kind == 1) {
            WindowOpener.openTimeSeriesWindow(sourceName, elementName, null, true);
        } else if (kind == 2) {
            EditorFactory.openOptimizerTimeSeries(sourceName, elementName, null, true);
        } else if (kind == 3) {
            EditorFactory.openAlternativeTimeSeries(sourceName, analysisName, elementName, null, true);
        } else if (kind == 4) {
            EditorFactory.openForecastTimeSeries(sourceName, elementName, null, true);
        }
    }

    /**
     * Called back when the dialog closes itself. Only the slot is emptied here; the dialog is
     * already closing, so it is not closed a second time.
     */
    public void basinManagerClosed() {
        clearReportWindow();
    }

    public void gageManagerClosed() {
        clearTableWindow();
    }

    public void metListClosed() {
        clearOptionsWindow();
    }

    /**
     * Empties the computation point dialog's slot after that dialog has closed, so the next
     * showDetailWindow builds a fresh one.
     */
    public void notifyComputationPointDialog() {
        clearDetailWindow();
    }

    /**
     * Empties the basin settings slot without applying or closing anything. Compare
     * closeBasinSettings, which only applies values, and disposeBasinSettings, which closes the
     * dialog.
     */
    public void notifyElementSettingsDialog() {
        clearBasinSettings();
    }

    /**
     * The engine switched project: the editors and views of the old project close.
     */
    public void refresh() {
        // Each refresh call closes every view in its list rather than updating it. Basin views go
        // first, then route, method and data views; the single-dialog slots are left alone.
        refreshBasinViews();
        refreshRouteViews();
        refreshMethodViews();
        refreshDataViews();
    }

    /**
     * The open dialogs show the current state: each is repainted. They close with their basin
     * (closeBasinWindows) or their project (refresh, closeAll), not when the compute changes.
     */
    public void refreshDialogs() {
        // Window.getWindows returns every window the application has made, including ones this
        // manager does not hold. Only the showing windows get a repaint request, and repaint only
        // queues a paint rather than painting now.
        java.awt.Window[] windows = java.awt.Window.getWindows();
        for (int wIndex = 0; wIndex < windows.length; wIndex++) {
            if (windows[wIndex].isShowing()) {
                windows[wIndex].repaint();
            }
        }
    }

    /**
     * The result windows (graphs, summaries, tables) close as their close boxes close them: they
     * show the results of a project no longer open.
     */
    public void closeResultWindows() {
        // Sending WINDOW_CLOSING makes each window run its own close handling, just as a click on
        // its close box would. isDisplayable skips windows that have already been disposed. A
        // NullPointerException from one window is swallowed so that the loop goes on to the rest.
        java.awt.Window[] windows = java.awt.Window.getWindows();
        for (int wIndex = 0; wIndex < windows.length; wIndex++) {
            if (windows[wIndex] instanceof DialogCloseListener && windows[wIndex].isDisplayable()) {
                try {
                    windows[wIndex].dispatchEvent(new java.awt.event.WindowEvent(windows[wIndex],
                        java.awt.event.WindowEvent.WINDOW_CLOSING));
                } catch (NullPointerException npe) {
                }
            }
        }
    }

    /**
     * Reads DataManager on each call rather than caching, so after a project switch it returns the
     * new project, or null when none is open.
     */
    final Project getProject() {
        return DataManager.getProject();
    }
    
    final boolean hasProject() {
        return getProject() != null;
    }

    /**
     * With no project open, getProject() is null and the call on it throws. The catch turns that
     * case into false, the same answer as a project without a basin.
     */
    protected boolean hasBasin() {
        boolean hasElement = false;
        try {
            if (getProject().basin() != null) {
                hasElement = true;
            }
        } catch (NullPointerException npe) {
            hasElement = false;
        }
        return hasElement;
    }

    protected boolean hasHmsFrame() {
        boolean hasFrame = false;
        try {
            if (Hms.hmsFrame() != null) {
                hasFrame = true;
            }
        } catch (NullPointerException npe) {
            hasFrame = false;
        }
        return hasFrame;
    }
    
    /**
     * Returns false both when there is no main window and when the main window reports no map
     * frame. The map overlay, extent and element selection dialogs all depend on this check.
     */
    protected boolean hasHmsFrameWithFlag() {
        boolean hasFrame = false;
        try {
            if (Hms.hmsFrame().hasMapFrame()) {
                hasFrame = true;
            }
        } catch (NullPointerException npe) {
            hasFrame = false;
        }
        return hasFrame;
    }
    
    public int runEngine(boolean replaceOldSim) {
        // The steps run in order: pending edits are committed from table editors, basin views, the
        // explorer, the basin settings dialog and the forecast windows before any save. None of
        // these windows is closed here despite the method names.
        AbstractTableEditor.commitAll();
        this.closeBasinViews();
        if (this.hasHmsFrame()) {
            Hms.hmsFrame().getExplorer().commitEdits();
        }
        this.closeBasinSettings();
        this.closeViewsForRefresh();
        
        //Save the project file
        int saveStatus = 0;
        if (replaceOldSim) {
            if (replaceOldSim) {
                Project tempProject = DataManager.getProject();
                if (tempProject != null) {
                    // The save is submitted to the serial executor, and get() blocks the caller
                    // until that task finishes.
                    SaveProjectTask sTask = new SaveProjectTask(tempProject);
                    Future sFuture = TaskExecutor.submitSerial(sTask);
                    try {
                        saveStatus = (Integer) sFuture.get();
                    } catch (InterruptedException ie) {
                    } catch (ExecutionException ee) {
                    }
                }
            }
        }
        return saveStatus;
    }

    /**
     * Editors first update their tables, then the open views get the node, then the explorer
     * refreshes. After that, element notices apply the basin settings dialog's values and forecast
     * notices apply the forecast windows' edits.
     */
    public void onEvent(NodeType hmsN) {
        AbstractTableEditor.updateAll(hmsN);
        this.notifyViews(hmsN);
        
        //Update the explorer
        if (this.hasHmsFrame()) {
            Hms.hmsFrame().getExplorer().refreshEditors();
        }
        
        if (hmsN.isA(NodeType.ELEMENT)) {
            this.closeBasinSettings();
        }

        if (hmsN.isA(NodeType.FORECAST)) {
            this.closeViewsForRefresh();
        }
    }
    
    /**
     * An empty slot throws a NullPointerException, and the catch skips it, so only the dialogs
     * that exist are marked. Despite the name, each window gets a busy flag rather than a
     * visibility change. The calls go through the slots without taking their locks.
     */
    public void setAllVisible(boolean visible) {
        //Mark every open window busy or idle
        try {
            this.basinDialog.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        try {
            this.mapOverlay.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        try {
            this.mapWindow.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        try {
            this.summaryWindow.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        try {
            this.detailWindow.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        try {
            this.basinSettingsWindow.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        try {
            this.reportWindow.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        try {
            this.optionsWindow.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        try {
            this.graphWindow.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        try {
            this.tableWindow.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        try {
            this.chartWindow.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        try {
            this.seriesWindow.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        try {
            this.metricsWindow.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        try {
            this.optimizeWindow.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        try {
            this.linkWindow.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        try {
            this.dataWindow.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        try {
            this.ruleWindow.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        try {
            this.optimizerWindow.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        try {
            this.projectWindow.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        try {
            this.compareWindow.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        try {
            this.calibrationWindow.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        try {
            this.inputWindow.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        try {
            this.simulationWindow.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        try {
            this.forecastWindow.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        // Route views are told through adjustBusyCount rather than setBusy. The casts in this loop
        // and the two loops below have no ClassCastException guard, so these lists must hold only
        // their own type.
        if (this.routeViews.size() > 0) {
            for (int aIndex = 0; aIndex < this.routeViews.size(); aIndex++) {
                ((ForecastParamDialog)this.routeViews.get(aIndex)).adjustBusyCount(visible);
            }
        }
        try {
            this.lossWindow.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        try {
            this.routeWindow.setBusy(visible);
        } catch (NullPointerException npe) {
        }
        if (this.methodViews.size() > 0) {
            for (int aIndex = 0; aIndex < this.methodViews.size(); aIndex++) {
                ((GlobalEditorFrame)this.methodViews.get(aIndex)).setBusy(visible);
            }
        }
        if (this.basinViews.size() > 0) {
            for (int aIndex = 0; aIndex < this.basinViews.size(); aIndex++) {
                ((ComponentEditor)this.basinViews.get(aIndex)).setBusy(visible);
            }
        }
    }    
    
    /**
     * Closes or disposes every single dialog and leaves all 26 slots null. The refresh calls close
     * every view in the basin, route, method and data lists; the result windows close too. Basin
     * settings are disposed here, not merely applied as in closeBasinSettings.
     */
    public void closeAll() {
        // The editors, views and result windows close on the event thread, before the new
        // project's notices reach their panels, and one closing at a time: closed from this thread
        // too, a view the event thread's closeBasinWindows had just closed was closed again, and a
        // dialog that closed itself on the event thread as its project closed waited for the slot
        // lock this thread held while it waited for the event thread to dispose that dialog.
        if (!SwingUtilities.isEventDispatchThread()) {
            // Called off the event thread, the method runs itself again on the event thread and
            // waits for it to finish. Any exception from invokeAndWait, whether an interruption or
            // a throw inside closeAll, is swallowed, and the return stops the closing from running
            // a second time on this thread.
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        closeAll();
                    }
                });
            } catch (Exception e) {
            }
            return;
        }
        // The single dialogs close first, each emptying its slot. refresh then closes the four
        // view lists, and the result windows are closed last through their own close events.
        this.closeOptimizerDialog();
        this.closeProjectWindow();
        this.closeReportWindow();
        this.closeMapOverlay();
        this.closeMapWindow();
        this.closeBasinDialog();
        this.disposeBasinSettings();
        this.closeGraphWindow();
        this.closeForecastWindow();
        this.closeLossWindow();
        this.closeDataWindow();
        this.closeRuleWindow();
        this.closeRouteWindow();
        this.closeTableWindow();
        this.closeSeriesWindow();
        this.closeOptionsWindow();
        this.closeChartWindow();
        this.closeDetailWindow();
        this.closeInputWindow();
        this.closeSimulationWindow();
        this.closeCompareWindow();
        this.closeCalibrationWindow();
        this.closeSummaryWindow();
        this.closeMetricsWindow();
        this.closeOptimizerWindow();
        this.closeLinkWindow();
        this.refresh();
        this.closeResultWindows();
    }
    
    /**
     * The forecast and combined forecast dialogs and every route view close before the forecast
     * editor frame. Their slots are already empty when that frame starts closing its dialogs.
     */
    public void closeForecastViews() {
        this.closeForecastWindow();
        this.closeLossWindow();
        this.refreshRouteViews();
        this.closeRouteWindow();
    }
    
    /**
     * Closes only what depends on the basin: the selection, overlay and extent dialogs, the
     * summary and computation point dialogs, the basin settings dialog, and the method and basin
     * view lists. Project-level dialogs stay open.
     */
    public void closeBasinWindows() {
        this.closeBasinDialog();
        this.closeMapOverlay();
        this.closeMapWindow();
        this.closeSummaryWindow();
        this.closeDetailWindow();
        this.disposeBasinSettings();
        this.refreshMethodViews();
        this.refreshBasinViews();
    }
    
    /**
     * Stops at the first basin view with a tab for the node. With no basin views open the answer
     * is false. The list is read without its lock.
     */
    public boolean isNodeOpen(NodeType hNode) {
        boolean isOpen = false;
        for (int cIndex = 0; cIndex < this.basinViews.size(); cIndex++) {
            if (((ComponentEditor)this.basinViews.get(cIndex)).hasTabFor(hNode)) {
                isOpen = true;
                break;
            }
        }
        return isOpen;
    }

    /**
     * Commit changes in all basin views.
     */
    private void closeBasinViews() {
        // Commits rather than closes, despite the name. Each basin view commits its tabs, the
        // three frames apply their changes, and the depth-area editor refreshes its panels. Empty
        // slots are skipped through the NullPointerException catch.
        for (int rIndex = 0; rIndex < this.basinViews.size(); rIndex++) {
            ((ComponentEditor)this.basinViews.get(rIndex)).commitTabs();
        }
        //Commit views not associated with basins
        try {
            this.routeWindow.applyChanges();
        } catch (NullPointerException npe) {
        }
        try {
            this.metricsWindow.applyChanges();
        } catch (NullPointerException npe) {
        }
        try {
            this.optimizeWindow.applyChanges();
        } catch (NullPointerException npe) {
        }
        try {
            this.linkWindow.refreshPanels();
        } catch (NullPointerException npe) {
        }
    }
    
    /**
     * Each basin view refreshes its tabs for the node. The forecast editor, run editor and trial
     * editor are then told of the change, each through its own method, skipping whichever slots
     * are empty.
     */
    private void notifyViews(NodeType hNode) {
        //Update basin views
        for (int iIndex = 0; iIndex < this.basinViews.size(); iIndex++) {
            ((ComponentEditor)this.basinViews.get(iIndex)).refreshTabs(hNode);
        }
        //Update non-basin views
        try {
            this.routeWindow.showElement(hNode);
        } catch (NullPointerException npe) {
        }
        try {
            this.metricsWindow.notifyChange(hNode);
        } catch (NullPointerException npe) {
        }
        try {
            this.optimizeWindow.notifyChange(hNode);
        } catch (NullPointerException npe) {
        }
        try {
            this.linkWindow.updateVariable(hNode);
        } catch (NullPointerException npe) {
        }
    }
    
    public ComponentEditor openBasinView(String basinName, String elementName, Point toPoint) {
        // A null or empty basin or element name returns null before any lookup or locking.
        if ((basinName == null) || (basinName.length() < 1)) {
            return null;
        }
        if ((elementName == null) || (elementName.length() < 1)) {
            return null;
        }
        Basin newBasin = null;
        BasinElement3 newElement = null;
        try {
            // The project's current basin is used when there is one; otherwise the basin is opened
            // by name. If the basin found has a different name under DataSettings.comparator(), or
            // lacks the element, the result is null. A NullPointerException during the lookup is
            // swallowed.
            newBasin = this.getProject().basin();
            if (newBasin == null) {
                newBasin = this.getProject().openBasin(basinName);
            }
            if ((newBasin != null) && (DataSettings.comparator().equals(basinName, newBasin.name()))) {
                newElement = newBasin.findComponent(elementName);
                if (newElement == null) {
                    return null;
                }
            } else {
                return null;
            }
        } catch (NullPointerException npe) {
        }
        
        // The lock is held across both the search and the creation, so two callers cannot both
        // create a view for the same pair. The lock is reentrant, so focusBasinView can lock it
        // again on the same thread.
        this.basinViewsLock.lock();
        try {
            ComponentEditor newView = null;
            boolean foundView = this.focusBasinView(basinName, elementName);
            if (foundView) {
                // focusBasinView returns only a boolean, so the list is searched a second time
                // with the same test to get the view it raised. A view's getElementName is
                // compared with the basin name and its getComponentName with the element name.
                for (int sIndex = 0; sIndex < this.basinViews.size(); sIndex++) {
                    try {
                        ComponentEditor testView = (ComponentEditor)this.basinViews.get(sIndex);
                        if ((DataSettings.comparator().equals(testView.getElementName(), basinName)) &&
                                (DataSettings.comparator().equals(testView.getComponentName(), elementName))) {
                            newView = testView;
                            break;
                        }
                    } catch (ClassCastException cce) {
                    }
                }
            } else {
                // The view is added to the list before buildLayout runs, so a later focus call can
                // find it.
                newView = new ComponentEditor(newBasin, newElement, toPoint);
                this.basinViews.add(newView);
                newView.buildLayout();
            }
            return newView;
        } finally {
            this.basinViewsLock.unlock();
        }
    }
    
    /**
     * Brings forward the first view whose names match under DataSettings.comparator() and returns
     * true. Entries that are not ComponentEditor are skipped through the cast catch.
     */
    public boolean focusBasinView(String basinName, String elementName) {
        boolean foundView = false;
        this.basinViewsLock.lock();
        try {
            if (this.basinViews.size() > 0) {
                for (int sIndex = 0; sIndex < this.basinViews.size(); sIndex++) {
                    try {
                        ComponentEditor newView = (ComponentEditor)this.basinViews.get(sIndex);
                        if ((DataSettings.comparator().equals(newView.getElementName(), basinName)) &&
                                (DataSettings.comparator().equals(newView.getComponentName(), elementName))) {
                            newView.toFront();
                            foundView = true;
                            break;
                        }
                    } catch (ClassCastException cce) {
                    }
                }
            }
        } finally {
            this.basinViewsLock.unlock();
        }
        return foundView;
    }
    
    /**
     * Only takes the view out of the list; the view closes itself elsewhere, and removing a view
     * that is not listed changes nothing.
     */
    public void removeBasinView(ComponentEditor oldView) {
        this.basinViewsLock.lock();
        try {
            this.basinViews.remove(oldView);
        } finally {
            this.basinViewsLock.unlock();
        }
    }
    
    public void refreshBasinViews() {
        // Despite the name, every basin view is closed, not refreshed. A copy is walked so that
        // removals from basinViews while a view closes cannot shift the indices of the loop. The
        // views close outside the lock: a closing view waits on the event thread, which may be
        // waiting for this lock.
        Vector refreshViews;
        this.basinViewsLock.lock();
        try {
            refreshViews = new Vector(this.basinViews);
        } finally {
            this.basinViewsLock.unlock();
        }
        for (int rIndex = 0; rIndex < refreshViews.size(); rIndex++) {
            try {
                ((ComponentEditor)refreshViews.get(rIndex)).close(false);
            } catch (ClassCastException cce) {
            }
        }
    }
    
    /**
     * A null slot makes setVisible throw a NullPointerException, and that catch is where the
     * dialog gets created. On the first call the catch builds it; on a later call the existing
     * dialog is just shown. Creation needs a main window with a map frame; without one the method
     * returns, the slot stays null, and the finally block still releases the lock.
     */
    public void showBasinDialog() {
        this.basinDialogLock.lock();
        try {
            this.basinDialog.setVisible(true);
        } catch (NullPointerException npe) {
            if (!this.hasHmsFrameWithFlag()) {
                return;
            }
            MainFrame2 tempFrame = Hms.hmsFrame();
            // The dialog is built with the project's current basin, read as it is created, and
            // refreshLater then fills it in.
            this.basinDialog = new ElementSelectionDialog(tempFrame, this.getProject().basin(), this.getProject());
            this.basinDialog.refreshLater();
        } finally {
            this.basinDialogLock.unlock();
        }
    }
    
    /**
     * Meant for a dialog that is closing itself: the slot is dropped without calling back into the
     * dialog.
     */
    public void clearBasinDialog() {
        this.basinDialogLock.lock();
        try {
            this.basinDialog = null;
        } finally {
            this.basinDialogLock.unlock();
        }
    }
    
    public void closeBasinDialog() {
        this.basinDialogLock.lock();
        try {
            // If the slot is null the call throws and is ignored. The finally block empties the
            // slot even if closeLater throws something other than a NullPointerException.
            this.basinDialog.closeLater();
        } catch (NullPointerException npe) {
        } finally {
            this.basinDialog = null;
            this.basinDialogLock.unlock();
        }
    }
    
    /**
     * Uses the same null-slot-triggers-creation rule as showBasinDialog. The map panel is cast to
     * MapView, so the overlay can only be built over a MapView panel.
     */
    public void showMapOverlay() {
        this.mapOverlayLock.lock();
        try {
            this.mapOverlay.setVisible(true);
        } catch (NullPointerException npe) {
            if (!this.hasHmsFrameWithFlag()) {
                return;
            }
            MapPanel tempHmsMap = Hms.hmsFrame().getMapPanel();
            MapView tempGisMap = (MapView)tempHmsMap;
            this.mapOverlay = new MapOverlayDialog(tempGisMap);
            this.mapOverlay.display();
        } finally {
            this.mapOverlayLock.unlock();
        }
    }
    
    public void clearMapOverlay() {
        this.mapOverlayLock.lock();
        try {
            this.mapOverlay = null;
        } finally {
            this.mapOverlayLock.unlock();
        }
    }
    
    /**
     * The slot is emptied in the finally block, so after this call showMapOverlay builds a new
     * overlay.
     */
    public void closeMapOverlay() {
        this.mapOverlayLock.lock();
        try {
            this.mapOverlay.closeDialog();
        } catch (NullPointerException npe) {
        } finally {
            this.mapOverlay = null;
            this.mapOverlayLock.unlock();
        }
    }
    
    /**
     * Uses the same creation path as the overlay, but this dialog starts with refreshLater rather
     * than display.
     */
    public void showMapWindow() {
        this.mapWindowLock.lock();
        try {
            this.mapWindow.setVisible(true);
        } catch (NullPointerException npe) {
            if (!this.hasHmsFrameWithFlag()) {
                return;
            }
            MapPanel tempHmsMap = Hms.hmsFrame().getMapPanel();
            MapView tempGisMap = (MapView)tempHmsMap;
            this.mapWindow = new ExtentDialog(tempGisMap);
            this.mapWindow.refreshLater();
        } finally {
            this.mapWindowLock.unlock();
        }
    }
    
    public void clearMapWindow() {
        this.mapWindowLock.lock();
        try {
            this.mapWindow = null;
        } finally {
            this.mapWindowLock.unlock();
        }
    }
    
    public void closeMapWindow() {
        this.mapWindowLock.lock();
        try {
            this.mapWindow.closeDialog();
        } catch (NullPointerException npe) {
        } finally {
            this.mapWindow = null;
            this.mapWindowLock.unlock();
        }
    }
    
    /**
     * When the slot is empty, creation is queued on the event thread with this manager and the
     * parent window, and the lock is released once the task is queued, before it runs. Until the
     * slot is filled, a repeat call queues another task.
     */
    public void showSummaryWindow(Window parent) {
        this.summaryWindowLock.lock();
        try {
            this.summaryWindow.setVisible(true);
        } catch (NullPointerException npe) {
            SwingUtilities.invokeLater(new OpenBasinChartDialogTask(this, parent));
        } finally {
            this.summaryWindowLock.unlock();
        }
    }
    
    public void clearSummaryWindow() {
        this.summaryWindowLock.lock();
        try {
            this.summaryWindow = null;
        } finally {
            this.summaryWindowLock.unlock();
        }
    }
    
    /**
     * Closes the dialog and empties its slot. Kept separate from clearSummaryWindow, which only
     * empties the slot.
     */
    public void closeSummaryWindow() {
        this.summaryWindowLock.lock();
        try {
            this.summaryWindow.closeDialog();
        } catch (NullPointerException npe) {
        } finally {
            this.summaryWindow = null;
            this.summaryWindowLock.unlock();
        }
    }
    
    /**
     * Uses the same deferred creation as showSummaryWindow, here for the computation point dialog.
     */
    public void showDetailWindow(Window parent) {
        this.detailWindowLock.lock();
        try {
            this.detailWindow.setVisible(true);
        } catch (NullPointerException npe) {
            SwingUtilities.invokeLater(new OpenComputationPointDialogTask(this, parent));
        } finally {
            this.detailWindowLock.unlock();
        }
    }
    
    public void clearDetailWindow() {
        this.detailWindowLock.lock();
        try {
            this.detailWindow = null;
        } finally {
            this.detailWindowLock.unlock();
        }
    }
    
    public void closeDetailWindow() {
        this.detailWindowLock.lock();
        try {
            this.detailWindow.closeDialog();
        } catch (NullPointerException npe) {
        } finally {
            this.detailWindow = null;
            this.detailWindowLock.unlock();
        }
    }
    
    /**
     * The basin and element are used only when a new dialog is built; an existing dialog is simply
     * shown again with whatever element it already holds. No dialog is built without a project
     * basin or with a null basin or element.
     */
    public void showBasinSettings(Window originWindow, Basin tempBasin, BasinElement3 tempEl) {
        this.basinSettingsWindowLock.lock();
        try {
            this.basinSettingsWindow.setVisible(true);
        } catch (NullPointerException npe) {
            if (!this.hasBasin()) {
                return;
            }
            if ((tempBasin == null) || (tempEl == null)) {
                return;
            }
            // The owner depends on the origin: a Frame or Dialog origin owns the dialog, while a
            // null or any other Window gives the owner-less constructor.
            if (originWindow == null) {
                this.basinSettingsWindow = new ElementSettingsDialog(tempBasin, tempEl);
            } else if (originWindow instanceof Frame){
                this.basinSettingsWindow = new ElementSettingsDialog((Frame)originWindow, tempBasin, tempEl);
            } else if (originWindow instanceof Dialog){
                this.basinSettingsWindow = new ElementSettingsDialog((Dialog)originWindow, tempBasin, tempEl);
            } else {
                this.basinSettingsWindow = new ElementSettingsDialog(tempBasin, tempEl);
            }
            this.basinSettingsWindow.updateView();
        } finally {
            this.basinSettingsWindowLock.unlock();
        }
    }

    /**
     * Applies the dialog's values but keeps it open and in its slot. runEngine and onEvent call
     * this to commit settings without closing the dialog.
     */
    private void closeBasinSettings() {
        this.basinSettingsWindowLock.lock();
        try {
            this.basinSettingsWindow.applyValues();
        } catch (NullPointerException npe) {
        } finally {
            this.basinSettingsWindowLock.unlock();
        }
    }
    
    public void clearBasinSettings() {
        this.basinSettingsWindowLock.lock();
        try {
            this.basinSettingsWindow = null;
        } finally {
            this.basinSettingsWindowLock.unlock();
        }
    }
    
    /**
     * Closes the dialog and empties the slot. closeAll and closeBasinWindows use this rather than
     * closeBasinSettings.
     */
    public void disposeBasinSettings() {
        this.basinSettingsWindowLock.lock();
        try {
            this.basinSettingsWindow.closeDialog();
        } catch (NullPointerException npe) {
        } finally {
            this.basinSettingsWindow = null;
            this.basinSettingsWindowLock.unlock();
        }
    }
    
    /**
     * Needs an open project. The alternative is used only when the window is built, so showing an
     * already open forecast window ignores tempAlt.
     */
    public void showForecastWindow(Window originWindow, ForecastAlternative tempAlt) {
        this.forecastWindowLock.lock();
        try {
            this.forecastWindow.setVisible(true);
        } catch (NullPointerException npe) {
            if (!this.hasProject()) {
                return;
            }
            if (originWindow == null) {
                this.forecastWindow = new ForecastWindow(this.getProject(), tempAlt);
            } else if (originWindow instanceof Frame){
                this.forecastWindow = new ForecastWindow((Frame)originWindow, this.getProject(), tempAlt);
            } else if (originWindow instanceof Dialog){
                this.forecastWindow = new ForecastWindow((Dialog)originWindow, this.getProject(), tempAlt);
            } else {
                this.forecastWindow = new ForecastWindow(this.getProject(), tempAlt);
            }
            this.forecastWindow.display();
        } finally {
            this.forecastWindowLock.unlock();
        }
    }
    
    public void clearForecastWindow() {
        this.forecastWindowLock.lock();
        try {
            this.forecastWindow = null;
        } finally {
            this.forecastWindowLock.unlock();
        }
    }
    
    /**
     * Closes with false, then empties the slot in the finally block.
     */
    public void closeForecastWindow() {
        this.forecastWindowLock.lock();
        try {
            this.forecastWindow.close(false);
        } catch (NullPointerException npe) {
        } finally {
            this.forecastWindow = null;
            this.forecastWindowLock.unlock();
        }
    }
    
    /**
     * This slot, optimizeWindow, holds the trial editor frame. It is separate from
     * optimizerWindow, which holds the depth-area dialog shown by showOptimizerDialog.
     */
    public void showOptimizerWindow(OptimizerTrial tempTrial, Point toPoint) {
        this.optimizeWindowLock.lock();
        try {
            this.optimizeWindow.setVisible(true);
        } catch (NullPointerException npe) {
            if (!this.hasProject()) {
                return;
            }
            this.optimizeWindow = new TrialEditorFrame(tempTrial, toPoint);
            this.optimizeWindow.scheduleLayout();
        } finally {
            this.optimizeWindowLock.unlock();
        }
    }
    
    public void clearOptimizerWindow() {
        this.optimizeWindowLock.lock();
        try {
            this.optimizeWindow = null;
        } finally {
            this.optimizeWindowLock.unlock();
        }
    }
    
    /**
     * Closes the trial editor and empties its slot. The optimizerWindow slot is left untouched.
     */
    public void closeOptimizerWindow() {
        this.optimizeWindowLock.lock();
        try {
            this.optimizeWindow.closeWindow(false);
        } catch (NullPointerException npe) {
        } finally {
            this.optimizeWindow = null;
            this.optimizeWindowLock.unlock();
        }
    }
    
    /**
     * Needs an open project. The analysis element and position apply only when the frame is built;
     * reloadPanels then fills it.
     */
    public void showLinkWindow(AlternativeElement tempElem, Point toPoint) {
        this.linkWindowLock.lock();
        try {
            this.linkWindow.setVisible(true);
        } catch (NullPointerException npe) {
            if (!this.hasProject()) {
                return;
            }
            this.linkWindow = new DepthAreaEditorFrame(tempElem, toPoint);
            this.linkWindow.reloadPanels();
        } finally {
            this.linkWindowLock.unlock();
        }
    }
    
    public void clearLinkWindow() {
        this.linkWindowLock.lock();
        try {
            this.linkWindow = null;
        } finally {
            this.linkWindowLock.unlock();
        }
    }
    
    public void closeLinkWindow() {
        this.linkWindowLock.lock();
        try {
            this.linkWindow.close(false);
        } catch (NullPointerException npe) {
        } finally {
            this.linkWindow = null;
            this.linkWindowLock.unlock();
        }
    }
    
    /**
     * The run log entry and position are used only for a new frame. An existing run editor is
     * shown as it is.
     */
    public void showMetricsWindow(RunLogEntry tempLog, Point toPoint) {
        this.metricsWindowLock.lock();
        try {
            this.metricsWindow.setVisible(true);
        } catch (NullPointerException npe) {
            if (!this.hasProject()) {
                return;
            }
            this.metricsWindow = new RunEditorFrame(tempLog, toPoint);
            this.metricsWindow.scheduleLayout();
        } finally {
            this.metricsWindowLock.unlock();
        }
    }
    
    public void clearMetricsWindow() {
        this.metricsWindowLock.lock();
        try {
            this.metricsWindow = null;
        } finally {
            this.metricsWindowLock.unlock();
        }
    }
    
    public void closeMetricsWindow() {
        this.metricsWindowLock.lock();
        try {
            this.metricsWindow.closeWindow(false);
        } catch (NullPointerException npe) {
        } finally {
            this.metricsWindow = null;
            this.metricsWindowLock.unlock();
        }
    }
    
    /**
     * Uses the same owner choice as showForecastWindow; the new dialog is filled by refreshAll.
     */
    public void showLossWindow(Window originWindow, ForecastAlternative tempAlt) {
        this.lossWindowLock.lock();
        try {
            this.lossWindow.setVisible(true);
        } catch (NullPointerException npe) {
            if (!this.hasProject()) {
                return;
            }
            if (originWindow == null) {
                this.lossWindow = new CombinedForecastDialog(this.getProject(), tempAlt);
            } else if (originWindow instanceof Frame){
                this.lossWindow = new CombinedForecastDialog((Frame)originWindow, this.getProject(), tempAlt);
            } else if (originWindow instanceof Dialog){
                this.lossWindow = new CombinedForecastDialog((Dialog)originWindow, this.getProject(), tempAlt);
            } else {
                this.lossWindow = new CombinedForecastDialog(this.getProject(), tempAlt);
            }
            this.lossWindow.refreshAll();
        } finally {
            this.lossWindowLock.unlock();
        }
    }
    
    public void clearLossWindow() {
        this.lossWindowLock.lock();
        try {
            this.lossWindow = null;
        } finally {
            this.lossWindowLock.unlock();
        }
    }
    
    public void closeLossWindow() {
        this.lossWindowLock.lock();
        try {
            this.lossWindow.close(false);
        } catch (NullPointerException npe) {
        } finally {
            this.lossWindow = null;
            this.lossWindowLock.unlock();
        }
    }
    
    public void removeRouteView(ForecastParamDialog oldView) {
        this.routeViewsLock.lock();
        try {
            this.routeViews.remove(oldView);
        } finally {
            this.routeViewsLock.unlock();
        }
    }
    
    /**
     * Closes every route view, not just refreshing them. Each view is expected to leave the list
     * through removeRouteView as it closes, which is why the loop walks a copy.
     */
    public void refreshRouteViews() {
        // The views close outside the lock: a closing view waits on the event thread, which may
        // be waiting for this lock.
        Vector refreshViews;
        this.routeViewsLock.lock();
        try {
            refreshViews = new Vector(this.routeViews);
        } finally {
            this.routeViewsLock.unlock();
        }
        for (int rIndex = 0; rIndex < refreshViews.size(); rIndex++) {
            try {
                ((ForecastParamDialog)refreshViews.get(rIndex)).close(false);
            } catch (ClassCastException cce) {
            }
        }
    }
    
    /**
     * Route views are keyed by computation method only. A method that already has a view is
     * brought forward even when a different alternative is passed in.
     */
    public void openRouteView(ForecastAlternative tempAlt, ComputationMethod tempMethod) {
        this.routeViewsLock.lock();
        try {
            if (!this.hasProject()) {
                return;
            }
            // focusRouteView takes the same lock again, which the reentrant lock allows, so the
            // search and the add happen under one hold.
            if (!this.focusRouteView(tempMethod)) {
                ForecastParamDialog newView = new ForecastParamDialog(this.getProject(), tempAlt, tempMethod);
                this.routeViews.add(newView);
                newView.display();
            }
        } finally {
            this.routeViewsLock.unlock();
        }
    }
    
    /**
     * The loop walks a copy of the list. It returns false when the copy runs out, and otherwise
     * stops at the first view whose method equals tempMethod and brings it to the front.
     */
    public boolean focusRouteView(ComputationMethod tempMethod) {
        boolean foundView = false;
        this.routeViewsLock.lock();
        try {
            if (this.routeViews.size() > 0) {
                Iterator rIter = new Vector(this.routeViews).iterator();
                ForecastParamDialog testView;
                do {
                    if (!rIter.hasNext()) {
                        return foundView;
                    }
                    testView = (ForecastParamDialog)rIter.next();
                } while (!testView.getMethod().equals(tempMethod));
                testView.toFront();
                foundView = true;
            }
            return foundView;
        } finally {
            this.routeViewsLock.unlock();
        }
    }
    
    /**
     * Apply pending edits in the forecast windows.
     */
    private void closeViewsForRefresh() {
        // Applies pending edits but closes nothing, despite the name. The three locks are taken
        // one after another, never nested. Unlike the refresh methods, route views apply their
        // changes while the list lock is held.
        this.forecastWindowLock.lock();
        try {
            this.forecastWindow.applyChanges();
        } catch (NullPointerException npe) {
        } finally {
            this.forecastWindowLock.unlock();
        }
        this.routeViewsLock.lock();
        try {
            if (this.routeViews.size() > 0) {
                Vector refreshViews = new Vector(this.routeViews);
                for (Iterator rIter = refreshViews.iterator(); rIter.hasNext();) {
                    ForecastParamDialog tempView = (ForecastParamDialog)rIter.next();
                    tempView.applyChanges();
                }
            }
        } finally {
            this.routeViewsLock.unlock();
        }
        this.lossWindowLock.lock();
        try {
            this.lossWindow.applyChanges();
        } catch (NullPointerException npe) {
        } finally {
            this.lossWindowLock.unlock();
        }
    }

    /**
     * Needs an open project. The forecast editor frame is built with the alternative and position,
     * and buildContent then fills it.
     */
    public void showRouteWindow(ForecastAlternative tempAlt, Point toPoint) {
        this.routeWindowLock.lock();
        try {
            this.routeWindow.setVisible(true);
        } catch (NullPointerException npe) {
            if (!this.hasProject()) {
                return;
            }
            this.routeWindow = new MainFrame(tempAlt, toPoint);
            this.routeWindow.buildContent();
        } finally {
            this.routeWindowLock.unlock();
        }
    }
    
    public void clearRouteWindow() {
        this.routeWindowLock.lock();
        try {
            this.routeWindow = null;
        } finally {
            this.routeWindowLock.unlock();
        }
    }
    
    /**
     * If the slot is empty, window.closeWindow throws a NullPointerException, which is caught. The
     * lock is reentrant, so calls this frame makes back into the manager on the same thread can
     * take it again.
     */
    public void closeRouteWindow() {
        this.routeWindowLock.lock();
        try {
            // The forecast editor closes every dialog as it closes, so its slot is emptied first.
            MainFrame window = this.routeWindow;
            this.routeWindow = null;
            window.closeWindow(false);
        } catch (NullPointerException npe) {
        } finally {
            this.routeWindow = null;
            this.routeWindowLock.unlock();
        }
    }
    
    /**
     * Unlike the other deferred dialogs, the report window needs an open project before its
     * creation task is queued.
     */
    public void showReportWindow(Window parent) {
        this.reportWindowLock.lock();
        try {
            this.reportWindow.setVisible(true);
        } catch (NullPointerException npe) {
            if (!this.hasProject()) {
                return;
            }
            SwingUtilities.invokeLater(new OpenBasinManagerDialogTask(this, parent));
        } finally {
            this.reportWindowLock.unlock();
        }
    }
    
    public void clearReportWindow() {
        this.reportWindowLock.lock();
        try {
            this.reportWindow = null;
        } finally {
            this.reportWindowLock.unlock();
        }
    }
    
    public void closeReportWindow() {
        this.reportWindowLock.lock();
        try {
            this.reportWindow.closeDialog();
        } catch (NullPointerException npe) {
        } finally {
            this.reportWindow = null;
            this.reportWindowLock.unlock();
        }
    }
    
    /**
     * Uses deferred creation with no project check, as do the graph, table, chart, series, input,
     * comparison and depth-area dialogs.
     */
    public void showOptionsWindow(Window parent) {
        this.optionsWindowLock.lock();
        try {
            this.optionsWindow.setVisible(true);
        } catch (NullPointerException npe) {
            SwingUtilities.invokeLater(new OpenMetListDialogTask(this, parent));
        } finally {
            this.optionsWindowLock.unlock();
        }
    }
    
    public void clearOptionsWindow() {
        this.optionsWindowLock.lock();
        try {
            this.optionsWindow = null;
        } finally {
            this.optionsWindowLock.unlock();
        }
    }
    
    public void closeOptionsWindow() {
        this.optionsWindowLock.lock();
        try {
            this.optionsWindow.closeDialog();
        } catch (NullPointerException npe) {
        } finally {
            this.optionsWindow = null;
            this.optionsWindowLock.unlock();
        }
    }
    
    public void showGraphWindow(Window parent) {
        this.graphWindowLock.lock();
        try {
            this.graphWindow.setVisible(true);
        } catch (NullPointerException npe) {
            SwingUtilities.invokeLater(new OpenParameterDialogTask(this, parent));
        } finally {
            this.graphWindowLock.unlock();
        }
    }
    
    public void clearGraphWindow() {
        this.graphWindowLock.lock();
        try {
            this.graphWindow = null;
        } finally {
            this.graphWindowLock.unlock();
        }
    }
    
    public void closeGraphWindow() {
        this.graphWindowLock.lock();
        try {
            this.graphWindow.closeDialog();
        } catch (NullPointerException npe) {
        } finally {
            this.graphWindow = null;
            this.graphWindowLock.unlock();
        }
    }
    
    public void showTableWindow(Window parent) {
        this.tableWindowLock.lock();
        try {
            this.tableWindow.setVisible(true);
        } catch (NullPointerException npe) {
            SwingUtilities.invokeLater(new OpenGageManagerDialogTask(this, parent));
        } finally {
            this.tableWindowLock.unlock();
        }
    }
    
    public void clearTableWindow() {
        this.tableWindowLock.lock();
        try {
            this.tableWindow = null;
        } finally {
            this.tableWindowLock.unlock();
        }
    }
    
    public void closeTableWindow() {
        this.tableWindowLock.lock();
        try {
            this.tableWindow.closeDialog();
        } catch (NullPointerException npe) {
        } finally {
            this.tableWindow = null;
            this.tableWindowLock.unlock();
        }
    }
    
    public void showChartWindow(Window parent) {
        this.chartWindowLock.lock();
        try {
            this.chartWindow.setVisible(true);
        } catch (NullPointerException npe) {
            SwingUtilities.invokeLater(new ShowChartWindowTask(this, parent));
        } finally {
            this.chartWindowLock.unlock();
        }
    }
    
    public void clearChartWindow() {
        this.chartWindowLock.lock();
        try {
            this.chartWindow = null;
        } finally {
            this.chartWindowLock.unlock();
        }
    }
    
    public void closeChartWindow() {
        this.chartWindowLock.lock();
        try {
            this.chartWindow.closeDialog();
        } catch (NullPointerException npe) {
        } finally {
            this.chartWindow = null;
            this.chartWindowLock.unlock();
        }
    }
    
    public void showSeriesWindow(Window parent) {
        this.seriesWindowLock.lock();
        try {
            this.seriesWindow.setVisible(true);
        } catch (NullPointerException npe) {
            SwingUtilities.invokeLater(new ShowSeriesWindowTask(this, parent));
        } finally {
            this.seriesWindowLock.unlock();
        }
    }
    
    public void clearSeriesWindow() {
        this.seriesWindowLock.lock();
        try {
            this.seriesWindow = null;
        } finally {
            this.seriesWindowLock.unlock();
        }
    }
    
    public void closeSeriesWindow() {
        this.seriesWindowLock.lock();
        try {
            this.seriesWindow.closeDialog();
        } catch (NullPointerException npe) {
        } finally {
            this.seriesWindow = null;
            this.seriesWindowLock.unlock();
        }
    }
    
    public void showInputWindow(Window parent) {
        this.inputWindowLock.lock();
        try {
            this.inputWindow.setVisible(true);
        } catch (NullPointerException npe) {
            SwingUtilities.invokeLater(new ShowInputWindowTask(this, parent));
        } finally {
            this.inputWindowLock.unlock();
        }
    }
    
    public void clearInputWindow() {
        this.inputWindowLock.lock();
        try {
            this.inputWindow = null;
        } finally {
            this.inputWindowLock.unlock();
        }
    }
    
    public void closeInputWindow() {
        this.inputWindowLock.lock();
        try {
            this.inputWindow.closeDialog();
        } catch (NullPointerException npe) {
        } finally {
            this.inputWindow = null;
            this.inputWindowLock.unlock();
        }
    }
    
    /**
     * Needs an open project. With a null or unusual origin window, the main window becomes the
     * owner. The new dialog is shown through setVisible(true) rather than display.
     */
    public void showSimulationWindow(Window originWindow) {
        this.simulationWindowLock.lock();
        try {
            this.simulationWindow.setVisible(true);
        } catch (NullPointerException npe) {
            if (!this.hasProject()) {
                return;
            }
            if (originWindow == null) {
                this.simulationWindow = new RunLogDialog(Hms.hmsFrame(), DataManager.getProject());
            } else if (originWindow instanceof Frame){
                this.simulationWindow = new RunLogDialog((Frame)originWindow, DataManager.getProject());
            } else if (originWindow instanceof Dialog){
                this.simulationWindow = new RunLogDialog((Dialog)originWindow, DataManager.getProject());
            } else {
                this.simulationWindow = new RunLogDialog(Hms.hmsFrame(), DataManager.getProject());
            }
            this.simulationWindow.setVisible(true);
        } finally {
            this.simulationWindowLock.unlock();
        }
    }
    
    public void clearSimulationWindow() {
        this.simulationWindowLock.lock();
        try {
            this.simulationWindow = null;
        } finally {
            this.simulationWindowLock.unlock();
        }
    }
    
    public void closeSimulationWindow() {
        this.simulationWindowLock.lock();
        try {
            this.simulationWindow.closeDialog();
        } catch (NullPointerException npe) {
        } finally {
            this.simulationWindow = null;
            this.simulationWindowLock.unlock();
        }
    }
    
    public void showCompareWindow(Window parent) {
        this.compareWindowLock.lock();
        try {
            this.compareWindow.setVisible(true);
        } catch (NullPointerException npe) {
            SwingUtilities.invokeLater(new OpenDataTableDialogTask(this, parent));
        } finally {
            this.compareWindowLock.unlock();
        }
    }
    
    public void clearCompareWindow() {
        this.compareWindowLock.lock();
        try {
            this.compareWindow = null;
        } finally {
            this.compareWindowLock.unlock();
        }
    }
    
    public void closeCompareWindow() {
        this.compareWindowLock.lock();
        try {
            this.compareWindow.closeDialog();
        } catch (NullPointerException npe) {
        } finally {
            this.compareWindow = null;
            this.compareWindowLock.unlock();
        }
    }
    
    /**
     * Uses the same owner choice as the run log dialog, with the main window as the fallback
     * owner; the new dialog opens through display.
     */
    public void showCalibrationWindow(Window originWindow) {
        this.calibrationWindowLock.lock();
        try {
            this.calibrationWindow.setVisible(true);
        } catch (NullPointerException npe) {
            if (!this.hasProject()) {
                return;
            }
            if (originWindow == null) {
                this.calibrationWindow = new CalibrationDialog(Hms.hmsFrame(), DataManager.getProject());
            } else if (originWindow instanceof Frame){
                this.calibrationWindow = new CalibrationDialog((Frame)originWindow, DataManager.getProject());
            } else if (originWindow instanceof Dialog){
                this.calibrationWindow = new CalibrationDialog((Dialog)originWindow, DataManager.getProject());
            } else {
                this.calibrationWindow = new CalibrationDialog(Hms.hmsFrame(), DataManager.getProject());
            }
            this.calibrationWindow.display();
        } finally {
            this.calibrationWindowLock.unlock();
        }
    }
    
    public void clearCalibrationWindow() {
        this.calibrationWindowLock.lock();
        try {
            this.calibrationWindow = null;
        } finally {
            this.calibrationWindowLock.unlock();
        }
    }
    
    public void closeCalibrationWindow() {
        this.calibrationWindowLock.lock();
        try {
            this.calibrationWindow.closeDialog();
        } catch (NullPointerException npe) {
        } finally {
            this.calibrationWindow = null;
            this.calibrationWindowLock.unlock();
        }
    }
    
    /**
     * Shows or queues the depth-area dialog, which lives in optimizerWindow, not in
     * optimizeWindow.
     */
    public void showOptimizerDialog(Window parent) {
        this.optimizerWindowLock.lock();
        try {
            this.optimizerWindow.setVisible(true);
        } catch (NullPointerException npe) {
            SwingUtilities.invokeLater(new OpenDepthAreaDialogTask(this, parent));
        } finally {
            this.optimizerWindowLock.unlock();
        }
    }
    
    public void clearOptimizerDialog() {
        this.optimizerWindowLock.lock();
        try {
            this.optimizerWindow = null;
        } finally {
            this.optimizerWindowLock.unlock();
        }
    }
    
    public void closeOptimizerDialog() {
        this.optimizerWindowLock.lock();
        try {
            this.optimizerWindow.closeDialog();
        } catch (NullPointerException npe) {
        } finally {
            this.optimizerWindow = null;
            this.optimizerWindowLock.unlock();
        }
    }
    
    /**
     * Uses the same owner choice as the calibration dialog, and is given the project read from
     * DataManager at that moment.
     */
    public void showProjectWindow(Window originWindow) {
        this.projectWindowLock.lock();
        try {
            this.projectWindow.setVisible(true);
        } catch (NullPointerException npe) {
            if (!this.hasProject()) {
                return;
            }
            if (originWindow == null) {
                this.projectWindow = new ProjectDialog(Hms.hmsFrame(), DataManager.getProject());
            } else if (originWindow instanceof Frame){
                this.projectWindow = new ProjectDialog((Frame)originWindow, DataManager.getProject());
            } else if (originWindow instanceof Dialog){
                this.projectWindow = new ProjectDialog((Dialog)originWindow, DataManager.getProject());
            } else {
                this.projectWindow = new ProjectDialog(Hms.hmsFrame(), DataManager.getProject());
            }
            this.projectWindow.display();
        } finally {
            this.projectWindowLock.unlock();
        }
    }
    
    public void clearProjectWindow() {
        this.projectWindowLock.lock();
        try {
            this.projectWindow = null;
        } finally {
            this.projectWindowLock.unlock();
        }
    }
    
    public void closeProjectWindow() {
        this.projectWindowLock.lock();
        try {
            this.projectWindow.closeDialog();
        } catch (NullPointerException npe) {
        } finally {
            this.projectWindow = null;
            this.projectWindowLock.unlock();
        }
    }
    
    public void showDataWindow(Window parent) {
        this.dataWindowLock.lock();
        try {
            this.dataWindow.setVisible(true);
        } catch (NullPointerException npe) {
            SwingUtilities.invokeLater(new OpenReportDialogTask(this, parent));
        } finally {
            this.dataWindowLock.unlock();
        }
    }
    
    public void clearDataWindow() {
        this.dataWindowLock.lock();
        try {
            this.dataWindow = null;
        } finally {
            this.dataWindowLock.unlock();
        }
    }
    
    public void closeDataWindow() {
        this.dataWindowLock.lock();
        try {
            this.dataWindow.closeDialog();
        } catch (NullPointerException npe) {
        } finally {
            this.dataWindow = null;
            this.dataWindowLock.unlock();
        }
    }
    
    /**
     * Uses the same pattern for the rule dialog: the slot is filled only when a project is open.
     */
    public void showRuleWindow(Window originWindow) {
        this.ruleWindowLock.lock();
        try {
            this.ruleWindow.setVisible(true);
        } catch (NullPointerException npe) {
            if (!this.hasProject()) {
                return;
            }
            if (originWindow == null) {
                this.ruleWindow = new RuleDialog(Hms.hmsFrame(), DataManager.getProject());
            } else if (originWindow instanceof Frame){
                this.ruleWindow = new RuleDialog((Frame)originWindow, DataManager.getProject());
            } else if (originWindow instanceof Dialog){
                this.ruleWindow = new RuleDialog((Dialog)originWindow, DataManager.getProject());
            } else {
                this.ruleWindow = new RuleDialog(Hms.hmsFrame(), DataManager.getProject());
            }
            this.ruleWindow.display();
        } finally {
            this.ruleWindowLock.unlock();
        }
    }
    
    public void clearRuleWindow() {
        this.ruleWindowLock.lock();
        try {
            this.ruleWindow = null;
        } finally {
            this.ruleWindowLock.unlock();
        }
    }
    
    public void closeRuleWindow() {
        this.ruleWindowLock.lock();
        try {
            this.ruleWindow.closeDialog();
        } catch (NullPointerException npe) {
        } finally {
            this.ruleWindow = null;
            this.ruleWindowLock.unlock();
        }
    }
    
    /**
     * Brings forward the first method editor whose route method equals the given one and returns
     * true. The nine focusMethodEditor overloads have the same shape and differ only in which
     * getter of GlobalEditorFrame they compare.
     */
    public boolean focusMethodEditor(RouteMethod method) {
        boolean foundView = false;
        this.methodViewsLock.lock();
        try {
            if (this.methodViews.size() > 0) {
                for (int mIndex = 0; mIndex < this.methodViews.size(); mIndex++) {
                    try {
                        GlobalEditorFrame editorFrame = (GlobalEditorFrame)this.methodViews.get(mIndex);
                        if (editorFrame.getRouteMethod().equals(method)) {
                            editorFrame.toFront();
                            foundView = true;
                            break;
                        }
                    } catch (ClassCastException cce) {
                    }
                }
            }
        } finally {
            this.methodViewsLock.unlock();
        }
        return foundView;
    }
    
    /**
     * Channel-loss version: it compares each frame's getChannelLossMethod with the argument.
     */
    public boolean focusMethodEditor(ChannelLossMethod method) {
        boolean foundView = false;
        this.methodViewsLock.lock();
        try {
            if (this.methodViews.size() > 0) {
                for (int mIndex = 0; mIndex < this.methodViews.size(); mIndex++) {
                    try {
                        GlobalEditorFrame editorFrame = (GlobalEditorFrame)this.methodViews.get(mIndex);
                        if (editorFrame.getChannelLossMethod().equals(method)) {
                            editorFrame.toFront();
                            foundView = true;
                            break;
                        }
                    } catch (ClassCastException cce) {
                    }
                }
            }
        } finally {
            this.methodViewsLock.unlock();
        }
        return foundView;
    }
    
    /**
     * Sediment-routing version, matched on getSedimentRouteMethod.
     */
    public boolean focusMethodEditor(SedimentRouteMethod method) {
        boolean foundView = false;
        this.methodViewsLock.lock();
        try {
            if (this.methodViews.size() > 0) {
                for (int mIndex = 0; mIndex < this.methodViews.size(); mIndex++) {
                    try {
                        GlobalEditorFrame editorFrame = (GlobalEditorFrame)this.methodViews.get(mIndex);
                        if (editorFrame.getSedimentRouteMethod().equals(method)) {
                            editorFrame.toFront();
                            foundView = true;
                            break;
                        }
                    } catch (ClassCastException cce) {
                    }
                }
            }
        } finally {
            this.methodViewsLock.unlock();
        }
        return foundView;
    }
    
    /**
     * Canopy version, matched on getCanopyMethod.
     */
    public boolean focusMethodEditor(CanopyMethod method) {
        boolean foundView = false;
        this.methodViewsLock.lock();
        try {
            if (this.methodViews.size() > 0) {
                for (int mIndex = 0; mIndex < this.methodViews.size(); mIndex++) {
                    try {
                        GlobalEditorFrame editorFrame = (GlobalEditorFrame)this.methodViews.get(mIndex);
                        if (editorFrame.getCanopyMethod().equals(method)) {
                            editorFrame.toFront();
                            foundView = true;
                            break;
                        }
                    } catch (ClassCastException cce) {
                    }
                }
            }
        } finally {
            this.methodViewsLock.unlock();
        }
        return foundView;
    }
    
    /**
     * Surface version, matched on getSurfaceMethod.
     */
    public boolean focusMethodEditor(SurfaceMethod method) {
        boolean foundView = false;
        this.methodViewsLock.lock();
        try {
            if (this.methodViews.size() > 0) {
                for (int mIndex = 0; mIndex < this.methodViews.size(); mIndex++) {
                    try {
                        GlobalEditorFrame editorFrame = (GlobalEditorFrame)this.methodViews.get(mIndex);
                        if (editorFrame.getSurfaceMethod().equals(method)) {
                            editorFrame.toFront();
                            foundView = true;
                            break;
                        }
                    } catch (ClassCastException cce) {
                    }
                }
            }
        } finally {
            this.methodViewsLock.unlock();
        }
        return foundView;
    }
    
    /**
     * Loss-rate version, matched on getLossRateMethod.
     */
    public boolean focusMethodEditor(LossRateMethod method) {
        boolean foundView = false;
        this.methodViewsLock.lock();
        try {
            if (this.methodViews.size() > 0) {
                for (int mIndex = 0; mIndex < this.methodViews.size(); mIndex++) {
                    try {
                        GlobalEditorFrame editorFrame = (GlobalEditorFrame)this.methodViews.get(mIndex);
                        if (editorFrame.getLossRateMethod().equals(method)) {
                            editorFrame.toFront();
                            foundView = true;
                            break;
                        }
                    } catch (ClassCastException cce) {
                    }
                }
            }
        } finally {
            this.methodViewsLock.unlock();
        }
        return foundView;
    }
    
    /**
     * Transform version, matched on getTransformMethod.
     */
    public boolean focusMethodEditor(TransformMethod method) {
        boolean foundView = false;
        this.methodViewsLock.lock();
        try {
            if (this.methodViews.size() > 0) {
                for (int mIndex = 0; mIndex < this.methodViews.size(); mIndex++) {
                    try {
                        GlobalEditorFrame editorFrame = (GlobalEditorFrame)this.methodViews.get(mIndex);
                        if (editorFrame.getTransformMethod().equals(method)) {
                            editorFrame.toFront();
                            foundView = true;
                            break;
                        }
                    } catch (ClassCastException cce) {
                    }
                }
            }
        } finally {
            this.methodViewsLock.unlock();
        }
        return foundView;
    }
    
    /**
     * Baseflow version, matched on getBaseflowMethod.
     */
    public boolean focusMethodEditor(BaseflowMethod method) {
        boolean foundView = false;
        this.methodViewsLock.lock();
        try {
            if (this.methodViews.size() > 0) {
                for (int mIndex = 0; mIndex < this.methodViews.size(); mIndex++) {
                    try {
                        GlobalEditorFrame editorFrame = (GlobalEditorFrame)this.methodViews.get(mIndex);
                        if (editorFrame.getBaseflowMethod().equals(method)) {
                            editorFrame.toFront();
                            foundView = true;
                            break;
                        }
                    } catch (ClassCastException cce) {
                    }
                }
            }
        } finally {
            this.methodViewsLock.unlock();
        }
        return foundView;
    }
    
    /**
     * Sediment version, matched on getSedimentMethod.
     */
    public boolean focusMethodEditor(SedimentMethod method) {
        boolean foundView = false;
        this.methodViewsLock.lock();
        try {
            if (this.methodViews.size() > 0) {
                for (int mIndex = 0; mIndex < this.methodViews.size(); mIndex++) {
                    try {
                        GlobalEditorFrame editorFrame = (GlobalEditorFrame)this.methodViews.get(mIndex);
                        if (editorFrame.getSedimentMethod().equals(method)) {
                            editorFrame.toFront();
                            foundView = true;
                            break;
                        }
                    } catch (ClassCastException cce) {
                    }
                }
            }
        } finally {
            this.methodViewsLock.unlock();
        }
        return foundView;
    }
    
    /**
     * The default editor carries no method, so it is found by its isDefaultEditor flag instead.
     */
    public boolean focusDefaultEditor() {
        boolean foundView = false;
        this.methodViewsLock.lock();
        try {
            if (this.methodViews.size() > 0) {
                for (int mIndex = 0; mIndex < this.methodViews.size(); mIndex++) {
                    try {
                        GlobalEditorFrame editorFrame = (GlobalEditorFrame)this.methodViews.get(mIndex);
                        if (editorFrame.isDefaultEditor()) {
                            editorFrame.toFront();
                            foundView = true;
                            break;
                        }
                    } catch (ClassCastException cce) {
                    }
                }
            }
        } finally {
            this.methodViewsLock.unlock();
        }
        return foundView;
    }
    
    public void removeMethodView(GlobalEditorFrame oldView) {
        this.methodViewsLock.lock();
        try {
            this.methodViews.remove(oldView);
        } finally {
            this.methodViewsLock.unlock();
        }
    }
    
    /**
     * Each method editor is closed through ManagedWindow.closeWindow. An entry that is not a
     * ManagedWindow is skipped by the cast catch and stays open.
     */
    public void refreshMethodViews() {
        // The views close outside the lock: a closing view waits on the event thread, which may
        // be waiting for this lock.
        Vector refreshViews;
        this.methodViewsLock.lock();
        try {
            refreshViews = new Vector(this.methodViews);
        } finally {
            this.methodViewsLock.unlock();
        }
        for (int rIndex = 0; rIndex < refreshViews.size(); rIndex++) {
            try {
                ((ManagedWindow)refreshViews.get(rIndex)).closeWindow();
            } catch (ClassCastException cce) {
            }
        }
    }
    
    /**
     * An existing editor for the method is brought forward first; focusMethodEditor takes and
     * releases the lock on its own before this method locks. A new editor needs a basin and is
     * built over the items currently selected in DataManager. For example, LAG builds a
     * LagRouteEditor, while a route method with no branch here leaves editor null and nothing
     * opens.
     */
    public void openMethodEditor(RouteMethod method) {
        if (this.focusMethodEditor(method)) {
            return;
        }
        this.methodViewsLock.lock();
        try {
            if (!this.hasBasin()) {
                return;
            }
            AbstractTableEditor editor = null;
            List selection = Arrays.asList(DataManager.getSelectedItems());
            if (method.equals(RouteMethod.MUSKINGUM)) {
                editor = new MuskingumRouteEditor(this.getProject(), selection, true);
            } else if (method.equals(RouteMethod.LAG)) {
                editor = new LagRouteEditor(this.getProject(), selection, true);
            } else if (method.equals(RouteMethod.STRADDLE_STAGGER)) {
                editor = new StraddleStaggerRouteEditor(this.getProject(), selection, true);
            } else if (method.equals(RouteMethod.MODIFIED_PULS)) {
                editor = new ModifiedPulsRouteEditor(this.getProject(), selection, true);
            } else if (method.equals(RouteMethod.KINEMATIC_WAVE_ROUTE)) {
                editor = new KinematicWaveRouteEditor(this.getProject(), selection, true);
            } else if (method.equals(RouteMethod.MUSKINGUM_CUNGE)) {
                editor = new MuskingumCungeRouteEditor(this.getProject(), selection, true);
            }
            if (editor != null) {
                // The editor and its frame are linked both ways before the frame is listed and
                // displayed, so the frame can find its editor as soon as it shows.
                GlobalEditorFrame editorFrame = new GlobalEditorFrame(editor);
                editor.setEditorFrame(editorFrame);
                this.methodViews.add(editorFrame);
                editorFrame.display();
            }
        } finally {
            this.methodViewsLock.unlock();
        }
    }
    
    /**
     * Only CONSTANT and PERCOLATION have editors; any other channel-loss method opens nothing.
     */
    public void openMethodEditor(ChannelLossMethod method) {
        if (this.focusMethodEditor(method)) {
            return;
        }
        this.methodViewsLock.lock();
        try {
            if (!this.hasBasin()) {
                return;
            }
            AbstractTableEditor editor = null;
            List selection = Arrays.asList(DataManager.getSelectedItems());
            if (method.equals(ChannelLossMethod.CONSTANT)) {
                editor = new ChannelLossConstantEditor(this.getProject(), selection, true);
            } else if (method.equals(ChannelLossMethod.PERCOLATION)) {
                editor = new ChannelLossPercolationEditor(this.getProject(), selection, true);
            }
            if (editor != null) {
                GlobalEditorFrame editorFrame = new GlobalEditorFrame(editor);
                editor.setEditorFrame(editorFrame);
                this.methodViews.add(editorFrame);
                editorFrame.display();
            }
        } finally {
            this.methodViewsLock.unlock();
        }
    }
    
    /**
     * SWAT, NONE, LINEAR_RESERVOIR and FISCHER each have their own editor, built over the current
     * selection.
     */
    public void openMethodEditor(SedimentRouteMethod method) {
        if (this.focusMethodEditor(method)) {
            return;
        }
        this.methodViewsLock.lock();
        try {
            if (!this.hasBasin()) {
                return;
            }
            AbstractTableEditor editor = null;
            List selection = Arrays.asList(DataManager.getSelectedItems());
            if (method.equals(SedimentRouteMethod.SWAT)) {
                editor = new SwatSedimentEditor(this.getProject(), selection, true);
            } else if (method.equals(SedimentRouteMethod.NONE)) {
                editor = new NoSedimentEditor(this.getProject(), selection, true);
            } else if (method.equals(SedimentRouteMethod.LINEAR_RESERVOIR)) {
                editor = new LinearReservoirSedimentEditor(this.getProject(), selection, true);
            } else if (method.equals(SedimentRouteMethod.FISCHER)) {
                editor = new FischerSedimentEditor(this.getProject(), selection, true);
            }
            if (editor != null) {
                GlobalEditorFrame editorFrame = new GlobalEditorFrame(editor);
                editor.setEditorFrame(editorFrame);
                this.methodViews.add(editorFrame);
                editorFrame.display();
            }
        } finally {
            this.methodViewsLock.unlock();
        }
    }
    
    /**
     * Only one default editor is kept: an open one is raised rather than a second one built. It
     * needs a basin like the method editors.
     */
    public void openDefaultEditor() {
        if (this.focusDefaultEditor()) {
            return;
        }
        this.methodViewsLock.lock();
        try {
            if (!this.hasBasin()) {
                return;
            }
            List selection = Arrays.asList(DataManager.getSelectedItems());
            AbstractTableEditor editor = new DefaultGlobalEditor(this.getProject(), selection, true);
            if (editor != null) {
                GlobalEditorFrame editorFrame = new GlobalEditorFrame(editor);
                editor.setEditorFrame(editorFrame);
                this.methodViews.add(editorFrame);
                editorFrame.display();
            }
        } finally {
            this.methodViewsLock.unlock();
        }
    }
    
    /**
     * Simple, gridded simple and dynamic canopy methods map to their own editors; any other value
     * opens nothing.
     */
    public void openMethodEditor(CanopyMethod method) {
        if (this.focusMethodEditor(method)) {
            return;
        }
        this.methodViewsLock.lock();
        try {
            if (!this.hasBasin()) {
                return;
            }
            AbstractTableEditor editor = null;
            List selection = Arrays.asList(DataManager.getSelectedItems());
            if (method.equals(CanopyMethod.SIMPLE)) {
                editor = new SimpleCanopyEditor(this.getProject(), selection, true);
            } else if (method.equals(CanopyMethod.GRIDDED_SIMPLE)) {
                editor = new GriddedSimpleCanopyEditor(this.getProject(), selection, true);
            } else if (method.equals(CanopyMethod.DYNAMIC)) {
                editor = new DynamicCanopyEditor(this.getProject(), selection, true);
            }
            if (editor != null) {
                GlobalEditorFrame editorFrame = new GlobalEditorFrame(editor);
                editor.setEditorFrame(editorFrame);
                this.methodViews.add(editorFrame);
                editorFrame.display();
            }
        } finally {
            this.methodViewsLock.unlock();
        }
    }
    
    /**
     * Only the simple and gridded simple surface methods open an editor.
     */
    public void openMethodEditor(SurfaceMethod method) {
        if (this.focusMethodEditor(method)) {
            return;
        }
        this.methodViewsLock.lock();
        try {
            if (!this.hasBasin()) {
                return;
            }
            AbstractTableEditor editor = null;
            List selection = Arrays.asList(DataManager.getSelectedItems());
            if (method.equals(SurfaceMethod.SIMPLE)) {
                editor = new SimpleSurfaceEditor(this.getProject(), selection, true);
            } else if (method.equals(SurfaceMethod.GRIDDED_SIMPLE)) {
                editor = new GriddedSimpleSurfaceEditor(this.getProject(), selection, true);
            }
            if (editor != null) {
                GlobalEditorFrame editorFrame = new GlobalEditorFrame(editor);
                editor.setEditorFrame(editorFrame);
                this.methodViews.add(editorFrame);
                editorFrame.display();
            }
        } finally {
            this.methodViewsLock.unlock();
        }
    }
    
    /**
     * Gridded and non-gridded versions of a loss method get separate editors. For example,
     * SCS_LOSS gives ScsLossEditor and GRIDDED_SCS_LOSS gives GriddedScsLossEditor.
     */
    public void openMethodEditor(LossRateMethod method) {
        if (this.focusMethodEditor(method)) {
            return;
        }
        this.methodViewsLock.lock();
        try {
            if (!this.hasBasin()) {
                return;
            }
            AbstractTableEditor editor = null;
            List selection = Arrays.asList(DataManager.getSelectedItems());
            if (method.equals(LossRateMethod.INITIAL_CONSTANT)) {
                editor = new InitialConstantLossEditor(this.getProject(), selection, true);
            } else if (method.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT)) {
                editor = new GriddedDeficitConstantLossEditor(this.getProject(), selection, true);
            } else if (method.equals(LossRateMethod.GRIDDED_SCS_LOSS)) {
                editor = new GriddedScsLossEditor(this.getProject(), selection, true);
            } else if (method.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
                editor = new GriddedSoilMoistureLossEditor(this.getProject(), selection, true);
            } else if (method.equals(LossRateMethod.GRIDDED_GREEN_AMPT)) {
                editor = new GriddedGreenAmptLossEditor(this.getProject(), selection, true);
            } else if (method.equals(LossRateMethod.SCS_LOSS)) {
                editor = new ScsLossEditor(this.getProject(), selection, true);
            } else if (method.equals(LossRateMethod.DEFICIT_CONSTANT)) {
                editor = new DeficitConstantLossEditor(this.getProject(), selection, true);
            } else if (method.equals(LossRateMethod.GREEN_AMPT)) {
                editor = new GreenAmptLossEditor(this.getProject(), selection, true);
            } else if (method.equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT)) {
                editor = new SoilMoistureLossEditor(this.getProject(), selection, true);
            } else if (method.equals(LossRateMethod.EXPONENTIAL)) {
                editor = new ExponentialLossEditor(this.getProject(), selection, true);
            } else if (method.equals(LossRateMethod.SMITH_PARLANGE)) {
                editor = new SmithParlangeLossEditor(this.getProject(), selection, true);
            }
            if (editor != null) {
                GlobalEditorFrame editorFrame = new GlobalEditorFrame(editor);
                editor.setEditorFrame(editorFrame);
                this.methodViews.add(editorFrame);
                editorFrame.display();
            }
        } finally {
            this.methodViewsLock.unlock();
        }
    }
    
    /**
     * Each of the seven transform methods listed has its own editor class; any other value leaves
     * editor null.
     */
    public void openMethodEditor(TransformMethod method) {
        if (this.focusMethodEditor(method)) {
            return;
        }
        this.methodViewsLock.lock();
        try {
            if (!this.hasBasin()) {
                return;
            }
            AbstractTableEditor editor = null;
            List selection = Arrays.asList(DataManager.getSelectedItems());
            if (method.equals(TransformMethod.CLARK)) {
                editor = new ClarkTransformEditor(this.getProject(), selection, true);
            } else if (method.equals(TransformMethod.KINEMATIC_WAVE)) {
                editor = new KinematicWaveTransformEditor(this.getProject(), selection, true);
            } else if (method.equals(TransformMethod.MOD_CLARK)) {
                editor = new ModClarkTransformEditor(this.getProject(), selection, true);
            } else if (method.equals(TransformMethod.SCS_TRANSFORM)) {
                editor = new ScsTransformEditor(this.getProject(), selection, true);
            } else if (method.equals(TransformMethod.SNYDER)) {
                editor = new SnyderTransformEditor(this.getProject(), selection, true);
            } else if (method.equals(TransformMethod.TABULAR_TRANSFORM)) {
                editor = new TabularTransformEditor(this.getProject(), selection, true);
            } else if (method.equals(TransformMethod.S_GRAPH_TRANSFORM)) {
                editor = new SGraphTransformEditor(this.getProject(), selection, true);
            }
            if (editor != null) {
                GlobalEditorFrame editorFrame = new GlobalEditorFrame(editor);
                editor.setEditorFrame(editorFrame);
                this.methodViews.add(editorFrame);
                editorFrame.display();
            }
        } finally {
            this.methodViewsLock.unlock();
        }
    }
    
    /**
     * The five baseflow methods listed each map to one editor, built over the current selection.
     */
    public void openMethodEditor(BaseflowMethod method) {
        if (this.focusMethodEditor(method)) {
            return;
        }
        this.methodViewsLock.lock();
        try {
            if (!this.hasBasin()) {
                return;
            }
            AbstractTableEditor editor = null;
            List selection = Arrays.asList(DataManager.getSelectedItems());
            if (method.equals(BaseflowMethod.MONTHLY_CONSTANT)) {
                editor = new MonthlyConstantBaseflowEditor(this.getProject(), selection, true);
            } else if (method.equals(BaseflowMethod.RECESSION)) {
                editor = new RecessionBaseflowEditor(this.getProject(), selection, true);
            } else if (method.equals(BaseflowMethod.NL_BOUSSINESQ)) {
                editor = new NlBoussinesqBaseflowEditor(this.getProject(), selection, true);
            } else if (method.equals(BaseflowMethod.SMA_GROUNDWATER)) {
                editor = new SmaGroundwaterBaseflowEditor(this.getProject(), selection, true);
            } else if (method.equals(BaseflowMethod.BOUNDED_RECESSION)) {
                editor = new BoundedRecessionBaseflowEditor(this.getProject(), selection, true);
            }
            if (editor != null) {
                GlobalEditorFrame editorFrame = new GlobalEditorFrame(editor);
                editor.setEditorFrame(editorFrame);
                this.methodViews.add(editorFrame);
                editorFrame.display();
            }
        } finally {
            this.methodViewsLock.unlock();
        }
    }
    
    /**
     * Only BUILDUP_WASHOFF and MUSLE open an editor here.
     */
    public void openMethodEditor(SedimentMethod method) {
        if (this.focusMethodEditor(method)) {
            return;
        }
        this.methodViewsLock.lock();
        try {
            if (!this.hasBasin()) {
                return;
            }
            AbstractTableEditor editor = null;
            List selection = Arrays.asList(DataManager.getSelectedItems());
            if (method.equals(SedimentMethod.BUILDUP_WASHOFF)) {
                editor = new BuildupWashoffSedimentEditor(this.getProject(), selection, true);
            } else if (method.equals(SedimentMethod.MUSLE)) {
                editor = new MusleSedimentEditor(this.getProject(), selection, true);
            }
            if (editor != null) {
                GlobalEditorFrame editorFrame = new GlobalEditorFrame(editor);
                editor.setEditorFrame(editorFrame);
                this.methodViews.add(editorFrame);
                editorFrame.display();
            }
        } finally {
            this.methodViewsLock.unlock();
        }
    }
    
    public void removeDataView(DataView oldView) {
        this.dataViewsLock.lock();
        try {
            this.dataViews.remove(oldView);
        } finally {
            this.dataViewsLock.unlock();
        }
    }
    
    /**
     * Closes every data view, including tables, graphs, summaries, result views and element info,
     * through ManagedWindow.closeWindow. Each close may remove its entry from dataViews, which is
     * why a copy is walked.
     */
    public void refreshDataViews() {
        // The views close outside the lock: a closing view waits on the event thread, which may
        // be waiting for this lock.
        Vector refreshViews;
        this.dataViewsLock.lock();
        try {
            refreshViews = new Vector(this.dataViews);
        } finally {
            this.dataViewsLock.unlock();
        }
        for (int rIndex = 0; rIndex < refreshViews.size(); rIndex++) {
            try {
                ((ManagedWindow)refreshViews.get(rIndex)).closeWindow();
            } catch (ClassCastException cce) {
            }
        }
    }
    
    /**
     * Matches data set views by name under DataSettings.comparator(). Entries of other view
     * classes are skipped by the cast catch.
     */
    public boolean focusDataSetView(String dataName) {
        boolean foundView = false;
        this.dataViewsLock.lock();
        try {
            if (this.dataViews.size() > 0) {
                for (int vIndex = 0; vIndex < this.dataViews.size(); vIndex++) {
                    try {
                        DataSetView testView = (DataSetView)this.dataViews.get(vIndex);
                        if (DataSettings.comparator().equals(testView.getDataName(), dataName)) {
                            testView.toFront();
                            foundView = true;
                            break;
                        }
                    } catch (ClassCastException cce) {
                    }
                }
            }
        } finally {
            this.dataViewsLock.unlock();
        }
        return foundView;
    }
    
    // Kind 3 data is additionally keyed by a sub-group name
    public boolean focusDataTable(int dataKind, String groupName, String subGroupName, String dataName) {
        // The checks run inside the lock and answer false: an empty group or data name, or an
        // empty sub-group for kind 3, ends the search. For example, focusDataTable(3, "g", "",
        // "d") returns false before any view is examined.
        boolean foundView = false;
        this.dataViewsLock.lock();
        try {
            if ((groupName == null) || (groupName.length() < 1)) {
                return foundView;
            }
            if ((dataKind == 3) && ((subGroupName == null) || (subGroupName.length() < 1))) {
                return foundView;
            }
            if ((dataName == null) || (dataName.length() < 1)) {
                return foundView;
            }
            if (this.dataViews.size() > 0) {
                // The kind picks the view class: 1 time-series table, 2 paired-data table, 4
                // terrain table, 3 grid table, where the sub-group must match too. Any other kind
                // finds nothing.
                if (dataKind == 1) {
                    for (int vIndex = 0; vIndex < this.dataViews.size(); vIndex++) {
                        try {
                            TimeSeriesTableView testView = (TimeSeriesTableView)this.dataViews.get(vIndex);
                            if ((DataSettings.comparator().equals(testView.getGroupName(), groupName)) &&
                                    (DataSettings.comparator().equals(testView.getDataName(), dataName))) {
                                testView.toFront();
                                foundView = true;
                                break;
                            }
                        } catch (ClassCastException cce) {
                        }
                    }
                } else if (dataKind == 2) {
                    for (int vIndex = 0; vIndex < this.dataViews.size(); vIndex++) {
                        try {
                            PairedDataTableView testView = (PairedDataTableView)this.dataViews.get(vIndex);
                            if ((DataSettings.comparator().equals(testView.getGroupName(), groupName)) &&
                                    (DataSettings.comparator().equals(testView.getDataName(), dataName))) {
                                testView.toFront();
                                foundView = true;
                                break;
                            }
                        } catch (ClassCastException cce) {
                        }
                    }
                } else if (dataKind == 4) {
                    for (int vIndex = 0; vIndex < this.dataViews.size(); vIndex++) {
                        try {
                            TerrainDataTableView testView = (TerrainDataTableView)this.dataViews.get(vIndex);
                            if ((DataSettings.comparator().equals(testView.getGroupName(), groupName)) &&
                                    (DataSettings.comparator().equals(testView.getDataName(), dataName))) {
                                testView.toFront();
                                foundView = true;
                                break;
                            }
                        } catch (ClassCastException cce) {
                        }
                    }
                } else if (dataKind == 3) {
                    for (int vIndex = 0; vIndex < this.dataViews.size(); vIndex++) {
                        try {
                            GridDataTableView testView = (GridDataTableView)this.dataViews.get(vIndex);
                            if ((DataSettings.comparator().equals(testView.getGroupName(), groupName)) &&
                                    (DataSettings.comparator().equals(testView.getSubGroupName(), subGroupName)) &&
                                    (DataSettings.comparator().equals(testView.getDataName(), dataName))) {
                                testView.toFront();
                                foundView = true;
                                break;
                            }
                        } catch (ClassCastException cce) {
                        }
                    }
                }
            }
            return foundView;
        } finally {
            this.dataViewsLock.unlock();
        }
    }
    
    /**
     * Same keys as focusDataTable. The grid graph view must additionally report the same data kind
     * before it counts as a match.
     */
    public boolean focusDataGraph(int dataKind, String groupName, String subGroupName, String dataName) {
        boolean foundView = false;
        this.dataViewsLock.lock();
        try {
            if ((groupName == null) || (groupName.length() < 1)) {
                return foundView;
            }
            if ((dataKind == 3) && ((subGroupName == null) || (subGroupName.length() < 1))) {
                return foundView;
            }
            if ((dataName == null) || (dataName.length() < 1)) {
                return foundView;
            }
            if (this.dataViews.size() > 0) {
                if (dataKind == 1) {
                    for (int vIndex = 0; vIndex < this.dataViews.size(); vIndex++) {
                        try {
                            TimeSeriesGraphView testView = (TimeSeriesGraphView)this.dataViews.get(vIndex);
                            if ((DataSettings.comparator().equals(testView.getGroupName(), groupName)) &&
                                    (DataSettings.comparator().equals(testView.getDataName(), dataName))) {
                                testView.toFront();
                                foundView = true;
                                break;
                            }
                        } catch (ClassCastException cce) {
                        }
                    }
                } else if (dataKind == 2) {
                    for (int vIndex = 0; vIndex < this.dataViews.size(); vIndex++) {
                        try {
                            PairedDataGraphView testView = (PairedDataGraphView)this.dataViews.get(vIndex);
                            if ((DataSettings.comparator().equals(testView.getGroupName(), groupName)) &&
                                    (DataSettings.comparator().equals(testView.getDataName(), dataName))) {
                                testView.toFront();
                                foundView = true;
                                break;
                            }
                        } catch (ClassCastException cce) {
                        }
                    }
                } else if (dataKind == 4) {
                    for (int vIndex = 0; vIndex < this.dataViews.size(); vIndex++) {
                        try {
                            TerrainDataGraphView testView = (TerrainDataGraphView)this.dataViews.get(vIndex);
                            if ((DataSettings.comparator().equals(testView.getGroupName(), groupName)) &&
                                    (DataSettings.comparator().equals(testView.getDataName(), dataName))) {
                                testView.toFront();
                                foundView = true;
                                break;
                            }
                        } catch (ClassCastException cce) {
                        }
                    }
                } else if (dataKind == 3) {
                    for (int vIndex = 0; vIndex < this.dataViews.size(); vIndex++) {
                        try {
                            GridDataGraphView testView = (GridDataGraphView)this.dataViews.get(vIndex);
                            if ((testView.getDataKind() == dataKind) &&
                                    (DataSettings.comparator().equals(testView.getGroupName(), groupName)) &&
                                    (DataSettings.comparator().equals(testView.getSubGroupName(), subGroupName)) &&
                                    (DataSettings.comparator().equals(testView.getDataName(), dataName))) {
                                testView.toFront();
                                foundView = true;
                                break;
                            }
                        } catch (ClassCastException cce) {
                        }
                    }
                }
            }
            return foundView;
        } finally {
            this.dataViewsLock.unlock();
        }
    }
    
    /**
     * Same kind-to-class mapping for summary views. The grid summary also checks getDataKind.
     */
    public boolean focusDataSummary(int dataKind, String groupName, String subGroupName, String dataName) {
        boolean foundView = false;
        this.dataViewsLock.lock();
        try {
            if ((groupName == null) || (groupName.length() < 1)) {
                return foundView;
            }
            if ((dataKind == 3) && ((subGroupName == null) || (subGroupName.length() < 1))) {
                return foundView;
            }
            if ((dataName == null) || (dataName.length() < 1)) {
                return foundView;
            }
            if (this.dataViews.size() > 0) {
                if (dataKind == 1) {
                    for (int vIndex = 0; vIndex < this.dataViews.size(); vIndex++) {
                        try {
                            TimeSeriesSummaryView testView = (TimeSeriesSummaryView)this.dataViews.get(vIndex);
                            if ((DataSettings.comparator().equals(testView.getGroupName(), groupName)) &&
                                    (DataSettings.comparator().equals(testView.getDataName(), dataName))) {
                                testView.toFront();
                                foundView = true;
                                break;
                            }
                        } catch (ClassCastException cce) {
                        }
                    }
                } else if (dataKind == 2) {
                    for (int vIndex = 0; vIndex < this.dataViews.size(); vIndex++) {
                        try {
                            PairedDataSummaryView testView = (PairedDataSummaryView)this.dataViews.get(vIndex);
                            if ((DataSettings.comparator().equals(testView.getGroupName(), groupName)) &&
                                    (DataSettings.comparator().equals(testView.getDataName(), dataName))) {
                                testView.toFront();
                                foundView = true;
                                break;
                            }
                        } catch (ClassCastException cce) {
                        }
                    }
                } else if (dataKind == 4) {
                    for (int vIndex = 0; vIndex < this.dataViews.size(); vIndex++) {
                        try {
                            TerrainDataSummaryView testView = (TerrainDataSummaryView)this.dataViews.get(vIndex);
                            if ((DataSettings.comparator().equals(testView.getGroupName(), groupName)) &&
                                    (DataSettings.comparator().equals(testView.getDataName(), dataName))) {
                                testView.toFront();
                                foundView = true;
                                break;
                            }
                        } catch (ClassCastException cce) {
                        }
                    }
                } else if (dataKind == 3) {
                    for (int vIndex = 0; vIndex < this.dataViews.size(); vIndex++) {
                        try {
                            GridDataSummaryView testView = (GridDataSummaryView)this.dataViews.get(vIndex);
                            if ((testView.getDataKind() == dataKind) &&
                                    (DataSettings.comparator().equals(testView.getGroupName(), groupName)) &&
                                    (DataSettings.comparator().equals(testView.getSubGroupName(), subGroupName)) &&
                                    (DataSettings.comparator().equals(testView.getDataName(), dataName))) {
                                testView.toFront();
                                foundView = true;
                                break;
                            }
                        } catch (ClassCastException cce) {
                        }
                    }
                }
            }
            return foundView;
        } finally {
            this.dataViewsLock.unlock();
        }
    }
    
    /**
     * The search and the creation share one hold of the lock, which the reentrant lock allows even
     * though focusDataSetView locks it again. The current selection is passed to the factory.
     */
    public void openDataSetView(String dataName) {
        this.dataViewsLock.lock();
        try {
            if (this.focusDataSetView(dataName)) {
                return;
            }
            DataSetView newView = DataViewFactory.createDataSetView(dataName, null, Arrays.asList(DataManager.getSelectedItems()), true);
            this.dataViews.add(newView);
        } finally {
            this.dataViewsLock.unlock();
        }
    }
    
    public void openDataTable(int dataKind, String groupName, String subGroupName, String dataName) {
        // The argument checks repeat those in focusDataTable so that a request that cannot match
        // returns before taking the lock.
        if ((groupName == null) || (groupName.length() < 1)) {
            return;
        }
        if ((dataKind == 3) && ((subGroupName == null) || (subGroupName.length() < 1))) {
            return;
        }
        if ((dataName == null) || (dataName.length() < 1)) {
            return;
        }
        this.dataViewsLock.lock();
        try {
            if (!this.focusDataTable(dataKind, groupName, subGroupName, dataName)) {
                // The component is looked up by kind and nothing opens if none is found. A kind 1
                // table is built from the component's source, while the other kinds are built from
                // their names.
                ModelComponent component = null;
                if (dataKind == 1) {
                    component = DataManager.timeSeriesManager().getComponent(groupName, dataName, true);
                } else if (dataKind == 2) {
                    component = DataManager.pairedDataManager().getComponent(groupName, dataName, true);
                } else if (dataKind == 4) {
                    component = DataManager.terrainDataManager().getComponent(groupName, dataName, true);
                } else if (dataKind == 3) {
                    component = DataManager.gridDataManager().getComponent(groupName, subGroupName, dataName, true);
                }
                if (component != null) {
                    if (dataKind == 1) {
                        TimeSeriesTableView newView = DataViewFactory.createTimeSeriesTable(groupName, component.getSource(), null, true);
                        this.dataViews.add(newView);
                    } else if (dataKind == 2) {
                        PairedDataTableView newView = DataViewFactory.createPairedDataTable(groupName, dataName, null, true);
                        this.dataViews.add(newView);
                    } else if (dataKind == 4) {
                        TerrainDataTableView newView = DataViewFactory.createTerrainDataTable(groupName, dataName, null, true);
                        this.dataViews.add(newView);
                    } else if (dataKind == 3) {
                        GridDataTableView newView = DataViewFactory.createGridDataTable(groupName, subGroupName, dataName, null, true);
                        this.dataViews.add(newView);
                    }
                }
            }
        } finally {
            this.dataViewsLock.unlock();
        }
    }
    
    /**
     * Follows the same path as openDataTable, but builds summary views. Here a kind 1 summary is
     * built from the data name rather than the component's source.
     */
    public void openDataSummary(int dataKind, String groupName, String subGroupName, String dataName) {
        if ((groupName == null) || (groupName.length() < 1)) {
            return;
        }
        if ((dataKind == 3) && ((subGroupName == null) || (subGroupName.length() < 1))) {
            return;
        }
        if ((dataName == null) || (dataName.length() < 1)) {
            return;
        }
        this.dataViewsLock.lock();
        try {
            if (!this.focusDataSummary(dataKind, groupName, subGroupName, dataName)) {
                ModelComponent component = null;
                if (dataKind == 1) {
                    component = DataManager.timeSeriesManager().getComponent(groupName, dataName, true);
                } else if (dataKind == 2) {
                    component = DataManager.pairedDataManager().getComponent(groupName, dataName, true);
                } else if (dataKind == 4) {
                    component = DataManager.terrainDataManager().getComponent(groupName, dataName, true);
                } else if (dataKind == 3) {
                    component = DataManager.gridDataManager().getComponent(groupName, subGroupName, dataName, true);
                }
                if (component != null) {
                    if (dataKind == 1) {
                        TimeSeriesSummaryView newView = DataViewFactory.createTimeSeriesSummary(groupName, dataName, null, true);
                        this.dataViews.add(newView);
                    } else if (dataKind == 2) {
                        PairedDataSummaryView newView = DataViewFactory.createPairedDataSummary(groupName, dataName, null, true);
                        this.dataViews.add(newView);
                    } else if (dataKind == 4) {
                        TerrainDataSummaryView newView = DataViewFactory.createTerrainDataSummary(groupName, dataName, null, true);
                        this.dataViews.add(newView);
                    } else if (dataKind == 3) {
                        GridDataSummaryView newView = DataViewFactory.createGridDataSummary(groupName, subGroupName, dataName, null, true);
                        this.dataViews.add(newView);
                    }
                }
            }
        } finally {
            this.dataViewsLock.unlock();
        }
    }
    
    /**
     * A null or empty list opens nothing. There is no search for an existing view, so each call
     * adds a new table.
     */
    public void openSeriesListTable(ArrayList seriesList) {
        if ((seriesList == null) || (seriesList.size() < 1)) {
            return;
        }
        this.dataViewsLock.lock();
        try {
            SeriesListTableView newView = DataViewFactory.createSeriesListTable(seriesList, null, true);
            this.dataViews.add(newView);
        } finally {
            this.dataViewsLock.unlock();
        }
    }
    
    /**
     * Follows the same lookup as openDataTable, with graph views. A kind 1 graph, like the kind 1
     * table, is built from the component's source.
     */
    public void openDataGraph(int dataKind, String groupName, String subGroupName, String dataName) {
        if ((groupName == null) || (groupName.length() < 1)) {
            return;
        }
        if ((dataKind == 3) && ((subGroupName == null) || (subGroupName.length() < 1))) {
            return;
        }
        if ((dataName == null) || (dataName.length() < 1)) {
            return;
        }
        this.dataViewsLock.lock();
        try {
            if (!this.focusDataGraph(dataKind, groupName, subGroupName, dataName)) {
                ModelComponent component = null;
                if (dataKind == 1) {
                    component = DataManager.timeSeriesManager().getComponent(groupName, dataName, true);
                } else if (dataKind == 2) {
                    component = DataManager.pairedDataManager().getComponent(groupName, dataName, true);
                } else if (dataKind == 4) {
                    component = DataManager.terrainDataManager().getComponent(groupName, dataName, true);
                } else if (dataKind == 3) {
                    component = DataManager.gridDataManager().getComponent(groupName, subGroupName, dataName, true);
                }
                if (component != null) {
                    if (dataKind == 1) {
                        TimeSeriesGraphView newView = DataViewFactory.createTimeSeriesGraph(groupName, component.getSource(), null, true);
                        this.dataViews.add(newView);
                    } else if (dataKind == 2) {
                        PairedDataGraphView newView = DataViewFactory.createPairedDataGraph(groupName, dataName, null, true);
                        this.dataViews.add(newView);
                    } else if (dataKind == 4) {
                        TerrainDataGraphView newView = DataViewFactory.createTerrainDataGraph(groupName, dataName, null, true);
                        this.dataViews.add(newView);
                    } else if (dataKind == 3) {
                        GridDataGraphView newView = DataViewFactory.createGridDataGraph(groupName, subGroupName, dataName, null, true);
                        this.dataViews.add(newView);
                    }
                }
            }
        } finally {
            this.dataViewsLock.unlock();
        }
    }
    
    /**
     * As with the series list table, each non-empty list opens a new graph view.
     */
    public void openSeriesListGraph(ArrayList seriesList) {
        if ((seriesList == null) || (seriesList.size() < 1)) {
            return;
        }
        this.dataViewsLock.lock();
        try {
            SeriesListGraphView newView = DataViewFactory.createSeriesListGraph(seriesList, null, true);
            this.dataViews.add(newView);
        } finally {
            this.dataViewsLock.unlock();
        }
    }
    
    /**
     * Matches element info views by element name under DataSettings.comparator().
     */
    public boolean focusElementInfo(String elementName) {
        boolean foundView = false;
        this.dataViewsLock.lock();
        try {
            if (this.dataViews.size() > 0) {
                for (int vIndex = 0; vIndex < this.dataViews.size(); vIndex++) {
                    try {
                        ElementInfoView testView = (ElementInfoView)this.dataViews.get(vIndex);
                        if (DataSettings.comparator().equals(testView.getElementName(), elementName)) {
                            testView.toFront();
                            foundView = true;
                            break;
                        }
                    } catch (ClassCastException cce) {
                    }
                }
            }
        } finally {
            this.dataViewsLock.unlock();
        }
        return foundView;
    }
    
    /**
     * Matches results table views by element name; other view classes are skipped by the cast
     * catch.
     */
    public boolean focusResultsTable(String elementName) {
        boolean foundView = false;
        this.dataViewsLock.lock();
        try {
            if (this.dataViews.size() > 0) {
                for (int vIndex = 0; vIndex < this.dataViews.size(); vIndex++) {
                    try {
                        ResultsTableView testView = (ResultsTableView)this.dataViews.get(vIndex);
                        if (DataSettings.comparator().equals(testView.getElementName(), elementName)) {
                            testView.toFront();
                            foundView = true;
                            break;
                        }
                    } catch (ClassCastException cce) {
                    }
                }
            }
        } finally {
            this.dataViewsLock.unlock();
        }
        return foundView;
    }
    
    /**
     * Matches results graph views by element name, in the same way as focusResultsTable.
     */
    public boolean focusResultsGraph(String elementName) {
        boolean foundView = false;
        this.dataViewsLock.lock();
        try {
            if (this.dataViews.size() > 0) {
                for (int vIndex = 0; vIndex < this.dataViews.size(); vIndex++) {
                    try {
                        ResultsGraphView testView = (ResultsGraphView)this.dataViews.get(vIndex);
                        if (DataSettings.comparator().equals(testView.getElementName(), elementName)) {
                            testView.toFront();
                            foundView = true;
                            break;
                        }
                    } catch (ClassCastException cce) {
                    }
                }
            }
        } finally {
            this.dataViewsLock.unlock();
        }
        return foundView;
    }
    
    /**
     * Matches a report view only when both the element name and the report mode agree, so one
     * element can have four reports open, one per mode.
     */
    public boolean focusResultsReport(String elementName, int reportMode) {
        boolean foundView = false;
        this.dataViewsLock.lock();
        try {
            if (this.dataViews.size() > 0) {
                for (int vIndex = 0; vIndex < this.dataViews.size(); vIndex++) {
                    try {
                        ResultsReportView testView = (ResultsReportView)this.dataViews.get(vIndex);
                        if (DataSettings.comparator().equals(testView.getElementName(), elementName) &&
                                testView.getMode() == reportMode) {
                            testView.toFront();
                            foundView = true;
                            break;
                        }
                    } catch (ClassCastException cce) {
                    }
                }
            }
        } finally {
            this.dataViewsLock.unlock();
        }
        return foundView;
    }
    
    /**
     * Does not search for an existing view; each call with a non-empty name adds a new table to
     * dataViews.
     */
    public void openResultsTable(String elementName) {
        if ((elementName == null) || (elementName.length() < 1)) {
            return;
        }
        this.dataViewsLock.lock();
        try {
            ResultsTableView newView = DataViewFactory.createResultsTable(elementName, null, true);
            this.dataViews.add(newView);
        } finally {
            this.dataViewsLock.unlock();
        }
    }
    
    public void openResultsGraph(String elementName) {
        if ((elementName == null) || (elementName.length() < 1)) {
            return;
        }
        this.dataViewsLock.lock();
        try {
            ResultsGraphView newView = DataViewFactory.createResultsGraph(elementName, null, true);
            this.dataViews.add(newView);
        } finally {
            this.dataViewsLock.unlock();
        }
    }
    
    /**
     * The report modes used here are 2 for time series, 0 for summary, 1 for detailed and 3 for
     * statistics. For example, openSummaryReport("J1") adds a mode 0 view that
     * focusResultsReport("J1", 0) will later find.
     */
    public void openTimeSeriesReport(String elementName) {
        if ((elementName == null) || (elementName.length() < 1)) {
            return;
        }
        this.dataViewsLock.lock();
        try {
            ResultsReportView newView = DataViewFactory.createResultsReport(elementName, 2, null, true);
            this.dataViews.add(newView);
        } finally {
            this.dataViewsLock.unlock();
        }
    }
    
    /**
     * Mode 0 report, the one focusResultsReport matches with reportMode 0.
     */
    public void openSummaryReport(String elementName) {
        if ((elementName == null) || (elementName.length() < 1)) {
            return;
        }
        this.dataViewsLock.lock();
        try {
            ResultsReportView newView = DataViewFactory.createResultsReport(elementName, 0, null, true);
            this.dataViews.add(newView);
        } finally {
            this.dataViewsLock.unlock();
        }
    }
    
    /**
     * Mode 1 report for the element.
     */
    public void openDetailedReport(String elementName) {
        if ((elementName == null) || (elementName.length() < 1)) {
            return;
        }
        this.dataViewsLock.lock();
        try {
            ResultsReportView newView = DataViewFactory.createResultsReport(elementName, 1, null, true);
            this.dataViews.add(newView);
        } finally {
            this.dataViewsLock.unlock();
        }
    }
    
    /**
     * Mode 3 report for the element.
     */
    public void openStatisticsReport(String elementName) {
        if ((elementName == null) || (elementName.length() < 1)) {
            return;
        }
        this.dataViewsLock.lock();
        try {
            ResultsReportView newView = DataViewFactory.createResultsReport(elementName, 3, null, true);
            this.dataViews.add(newView);
        } finally {
            this.dataViewsLock.unlock();
        }
    }
    
    /**
     * Adds a new element info view with no search first; focusElementInfo is the way to find one
     * already open.
     */
    public void openElementInfo(String elementName) {
        if ((elementName == null) || (elementName.length() < 1)) {
            return;
        }
        this.dataViewsLock.lock();
        try {
            ElementInfoView newView = DataViewFactory.createElementInfo(elementName, null, true);
            this.dataViews.add(newView);
        } finally {
            this.dataViewsLock.unlock();
        }
    }

    // ------------------------------------------------------------ callers' other names

    public ComponentEditor openComponentEditor(String basinName, String elementName, Point toPoint) {
        // Another name for openBasinView, with the same null returns.
        return openBasinView(basinName, elementName, toPoint);
    }

    public ComponentEditor openEditor(String basinName, String elementName, Point toPoint) {
        return openBasinView(basinName, elementName, toPoint);
    }

    public void editAnalysis(AlternativeElement analysis, Point toPoint) {
        showLinkWindow(analysis, toPoint);
    }

    public void showRunEditor(RunLogEntry run, Point toPoint) {
        showMetricsWindow(run, toPoint);
    }

    public void openForecastDialog(Window originWindow, ForecastAlternative alternative) {
        showForecastWindow(originWindow, alternative);
    }

    public void showBackgroundLayers() {
        showMapOverlay();
    }

    public void showGraphDialog(int kind, String sourceName, String analysisName, String elementName) {
        showElementGraph(kind, sourceName, analysisName, elementName);
    }

    public void showSummaryDialog(int kind, String sourceName, String analysisName, String elementName) {
        showElementSummary(kind, sourceName, analysisName, elementName);
    }

    public void showTimeSeriesDialog(int kind, String sourceName, String analysisName, String elementName) {
        showElementTimeSeries(kind, sourceName, analysisName, elementName);
    }

    /**
     * The run manager dialog closed.
     */
    public void runLogDialogClosed() {
        // Empties the run log slot without closing anything, like the other closed-notice methods.
        clearSimulationWindow();
    }

    /**
     * A dialog closed after hiding itself: the slots of the extent, combined forecast and
     * depth-area dialogs that no longer show are emptied.
     */
    public void dialogClosed() {
        // Each of the three slots is emptied only when it holds a dialog that is no longer
        // visible. A dialog that is still showing stays in its slot, and the three locks are taken
        // one at a time.
        this.mapWindowLock.lock();
        try {
            if ((this.mapWindow != null) && !this.mapWindow.isVisible()) {
                this.mapWindow = null;
            }
        } finally {
            this.mapWindowLock.unlock();
        }
        this.lossWindowLock.lock();
        try {
            if ((this.lossWindow != null) && !this.lossWindow.isVisible()) {
                this.lossWindow = null;
            }
        } finally {
            this.lossWindowLock.unlock();
        }
        this.optimizerWindowLock.lock();
        try {
            if ((this.optimizerWindow != null) && !this.optimizerWindow.isVisible()) {
                this.optimizerWindow = null;
            }
        } finally {
            this.optimizerWindowLock.unlock();
        }
    }

    /**
     * True when a basin view edits a node of that type.
     */
    public boolean isDialogOpen(NodeType hNode) {
        return isNodeOpen(hNode);
    }

    /**
     * Commits the basin views that edit a node of that type.
     */
    public void commitDialogs(NodeType hNode) {
        // Commits only the basin views that have a tab for the node. The list is walked without
        // its lock, and the cast has no guard.
        for (int rIndex = 0; rIndex < this.basinViews.size(); rIndex++) {
            ComponentEditor view = (ComponentEditor)this.basinViews.get(rIndex);
            if (view.hasTabFor(hNode)) {
                view.commitTabs();
            }
        }
    }

    /**
     * The project's views are refreshed, as when the engine switches project.
     */
    public void refreshProjectDialogs(Project project) {
        refresh();
    }

    /**
     * The windows of the current basin close.
     */
    public void resetDialogs(Window parent) {
        closeBasinWindows();
    }

    /**
     * A manager dialog opens a modal dialog (false) or is done with it (true); while inactive,
     * the dialogs are held back as during a host program's compute.
     */
    public void setActive(boolean active) {
        // Inverts the flag: inactive means dialogs are held back, and active releases them.
        setSuppressDialogs(!active);
    }

    public void setState(boolean active) {
        setActive(active);
    }

    /**
     * A modal dialog (the depth-area wizard) closed: the dialogs are no longer held back.
     */
    public void clearModalDialog() {
        setSuppressDialogs(false);
    }

    /**
     * Shows or hides the run editor.
     */
    public void setEditorVisible(boolean visible) {
        // Hides or shows the run editor but keeps it in its slot, so a later showMetricsWindow
        // brings back the same frame. An empty slot is skipped.
        this.metricsWindowLock.lock();
        try {
            this.metricsWindow.setVisible(visible);
        } catch (NullPointerException npe) {
        } finally {
            this.metricsWindowLock.unlock();
        }
    }

    /**
     * Marks every open window busy while a compute runs, or idle again.
     */
    public void setComputing(boolean computing) {
        // Marks every held window busy while computing and idle afterwards; the main window is not
        // included, unlike setBusy.
        setAllVisible(computing);
    }

    // ------------------------------------------------------------ results in dialog mode

    public void showSummaryReport(String runName) {
        // The four report methods differ only in the mode given to ReportFrame: 0 summary, 1
        // summary block, 2 volume, 3 peak.
        addResultFrame(new ReportFrame(runName, 0));
    }

    public void showSummaryBlockReport(String runName) {
        addResultFrame(new ReportFrame(runName, 1));
    }

    public void showVolumeReport(String runName) {
        addResultFrame(new ReportFrame(runName, 2));
    }

    public void showPeakReport(String runName) {
        addResultFrame(new ReportFrame(runName, 3));
    }

    /**
     * Link and node results frames go to the desktop through the same addResultFrame path as the
     * reports.
     */
    public void showLinkResults(String name) {
        addResultFrame(new LinkFrame(name));
    }

    public void showNodeResults(String name) {
        addResultFrame(new NodeFrame(name));
    }

    public void showGridResults(String runName) {
        // The grid frame is given the names of all basins and added to the desktop directly. It is
        // filled through populate(false) rather than addResultFrame's setVisible.
        if (!this.hasHmsFrame()) {
            return;
        }
        GridFrame frame = new GridFrame(runName, Arrays.asList(DataManager.getBasinNames()));
        Hms.hmsFrame().getDesktop().getDesktopPane().add(frame);
        frame.addInternalFrameListener(Hms.hmsFrame());
        frame.populate(false);
    }

    public void showProfile(String analysisName) {
        if (!this.hasProject()) {
            return;
        }
        // Needs an open project. The depth-area analysis is looked up by name, cast to
        // AlternativeElement, and given to a new profile frame.
        AlternativeElement element = (AlternativeElement)this.getProject().getAnalysisManager()
                .getAnalysis(analysisName, AnalysisType.DEPTH_AREA, false);
        addResultFrame(new ProfileFrame(element));
    }

    /**
     * Adds a results frame to the main window's desktop, with the main window listening to it.
     */
    private void addResultFrame(JInternalFrame frame) {
        // Without a main window no frame is added. Otherwise the frame is added to the desktop
        // first, the main window listens for its internal-frame events, and only then is it shown.
        if (!this.hasHmsFrame()) {
            return;
        }
        Hms.hmsFrame().getDesktop().getDesktopPane().add(frame);
        frame.addInternalFrameListener(Hms.hmsFrame());
        frame.setVisible(true);
    }
}
