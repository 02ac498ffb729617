package hms.gui.explorer;

import hms.Hms;
import hms.NodeData;
import hms.NodeType;
import app.gui.MainFrame2;
import hms.gui.cloud.BasinEditor;
import hms.gui.cloud.BasinPane;
import hms.gui.cloud.BasinPanel;
import hms.gui.cloud.BoundingBoxPanel;
import hms.gui.cloud.ComponentPanel;
import hms.gui.cloud.ConfigView;
import hms.gui.cloud.DataView;
import hms.gui.cloud.FooterView;
import hms.gui.cloud.GageEditor;
import hms.gui.cloud.GageTablePanel;
import hms.gui.cloud.GraphView;
import hms.gui.cloud.GraphView2;
import hms.gui.cloud.GriddedBristowPanel;
import hms.gui.cloud.GridShortwavePanel;
import hms.gui.cloud.InverseLatPanel;
import hms.gui.cloud.KinematicChannelEditor;
import hms.gui.cloud.LayerPanel;
import hms.gui.cloud.LogView2;
import hms.gui.cloud.LossPanel;
import hms.gui.cloud.MapView;
import hms.gui.cloud.MetEditPanel;
import hms.gui.cloud.ParameterPanel;
import hms.gui.cloud.RateView;
import hms.gui.cloud.RatioEditorPanel;
import hms.gui.cloud.ResultsListPanel;
import hms.gui.cloud.RoutingPanel;
import hms.gui.cloud.RuleTab;
import hms.gui.cloud.SaveEditorPanel;
import hms.gui.cloud.SourcePanel;
import hms.gui.cloud.SpsSubbasinsPanel;
import hms.gui.cloud.StartEditorPanel;
import hms.gui.cloud.StatusPanel;
import hms.gui.cloud.SubbasinMetPanel;
import hms.gui.cloud.SummaryListView;
import hms.gui.cloud.TableView;
import hms.gui.cloud.ThreeLayerCloudPanel;
import hms.gui.results.DivisionTimeSeriesFrame;
import hms.gui.results.DiversionGraphFrame;
import hms.gui.results.GraphFrame;
import hms.gui.results.GraphFrame2;
import hms.gui.results.GraphFrame3;
import hms.gui.results.GridFrame;
import hms.gui.results.JunctionGraphFrame;
import hms.gui.results.JunctionTimeSeriesFrame;
import hms.gui.results.LinkFrame;
import hms.gui.results.NodeFrame;
import hms.gui.results.ProfileFrame;
import hms.gui.results.ReachSummaryFrame;
import hms.gui.results.ReachTimeSeriesFrame;
import hms.gui.results.ReportFrame;
import hms.gui.results.ResultsFrame;
import hms.gui.results.ResultsFrame2;
import hms.gui.results.ResultsGraphWindow;
import hms.gui.results.ResultsSummaryFrame;
import hms.gui.results.SourceSummaryFrame;
import hms.gui.results.SummaryDialog;
import hms.gui.results.SummaryDialog2;
import hms.gui.results.SummaryFrame;
import hms.gui.results.SummaryFrame3;
import hms.gui.results.SummaryFrame4;
import hms.gui.results.TimeSeriesFrame2;
import hms.gui.results.TimeSeriesFrame3;
import hms.model.Project;
import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;
import hms.model.project.Run;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisManager;
import hms.model.project.compute.AnalysisType;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.List;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A split pane that is also its own action, mouse, change and tree-selection listener.
 * openSelectedNodes turns explorer selections into opened result frames or dialogs, or into newly
 * filled child nodes.
 */
public class ExplorerPanel extends JSplitPane implements ActionListener, MouseListener, ChangeListener, TreeSelectionListener {

    /**
     * Every result frame opened here is added to the host's desktop with the host as its listener.
     * The host's activate methods decide whether a matching frame is already open.
     */
    protected MainFrame2 host;

    /**
     * Read without a null check by the run, optimization, analysis, forecast, grid and profile
     * branches. It must therefore be set before any of those nodes can be opened.
     */
    protected Project loadedProject;

    protected JTabbedPane contentTabbedPane;

    protected DraggableProjectTree projectTree;

    protected ProjectTree basinTree;

    protected int tabPlacement;

    protected int index1 = -1;

    protected boolean canShowTree = false;

    protected BoundingBoxPanel bbox;

    protected JScrollPane mapScroll;

    protected JTabbedPane basinModelTabs;

    protected JScrollPane basinLossScroll;

    protected LossPanel lossPanel;

    protected RoutingPanel routingPanel;

    protected BasinPane baseflowPanel;

    protected JScrollPane channelScroll;

    protected BasinEditor channelPanel;

    protected SourcePanel sourcePanel;

    protected JScrollPane basinScroll;

    protected ComponentPanel reservoirPanel;

    protected ParameterPanel metPanel;

    protected GraphView2 summaryView;

    protected JScrollPane outflowScroll;

    protected RateView outflowPanel;

    protected BasinPanel reachPanel;

    protected KinematicChannelEditor reachEditor;

    protected ComponentPanel sinkPanel;

    protected JScrollPane junctionScroll;

    protected RuleTab[] controlRulePanels;

    protected SubbasinMetPanel metGridPanel;

    protected DataView gagePanel;

    protected JScrollPane gridScroll;

    protected GageTablePanel gridPanel;

    protected TableView chartPanel;

    protected JScrollPane linkedMapScroll;

    protected GraphView folderView;

    protected SummaryListView reportPanel;

    protected ResultsListPanel resultsListPanel;

    protected JScrollPane logPanelScroll;

    protected GageEditor gagePanel2;

    protected JScrollPane resultsContainerScroll;

    protected RatioEditorPanel ratioPanel;

    protected JScrollPane controlDataScroll;

    protected LogView2 summaryView2;

    protected JScrollPane uncertaintyMapScroll;

    protected ConfigView configView;

    protected JScrollPane uncertaintyLossScroll;

    protected FooterView footerView;

    protected JScrollPane uncertaintyChannelScroll;

    protected StatusPanel statusPanel;

    protected JScrollPane uncertaintyReachScroll;

    protected GriddedBristowPanel griddedBristowPanel;

    protected JScrollPane exploreResultsScroll;

    protected GridShortwavePanel gridShortwavePanel;

    protected JScrollPane shortwaveScroll;

    protected InverseLatPanel inverseLatPanel;

    protected JScrollPane inverseLatScroll;

    protected MapView mapView;

    protected JScrollPane mapViewScroll;

    protected MetEditPanel metEditPanel;

    protected JScrollPane metEditScroll;

    protected SaveEditorPanel saveEditorPanel;

    protected JScrollPane saveEditorScroll;

    protected SpsSubbasinsPanel spsSubbasinsPanel;

    protected JScrollPane spsSubbasinsScroll;

    protected JScrollPane cloudScroll;

    protected JScrollPane startEditorScroll;

    protected StartEditorPanel startEditorPanel;

    protected LayerPanel layerPanel;

    protected ThreeLayerCloudPanel threeLayerCloudPanel;

    protected JScrollPane threeLayerScroll;

    protected JScrollPane layerScroll;

    // Opens, or expands, whatever the selected explorer nodes stand for.
    private void openSelectedNodes(TreePath[] paths) {
        // While busy, the selection is dropped before the lock is taken or anything is closed. The
        // caller gets no sign that nothing was opened.
        if (isBusy()) return;
        // Every selected path is checked before anything changes. A single node outside the root
        // type ends the whole call, so a mixed selection opens nothing, closeProject is not
        // reached and the lock is never taken.
        for (int i = 0; i < paths.length; i++) {
            // Each selected path must end in an ExplorerNode. The cast below, and the NodeData
            // casts after it, fail on any other node class.
            ExplorerNode pathNode = (ExplorerNode) paths[i].getLastPathComponent();
            if (!hasRootType((DefaultMutableTreeNode) pathNode)) return;
        }
        // This is called before the lock is taken and before any node is read. It runs for every
        // selection that gets this far, even one that only expands a node.
        closeProject();
        // The lock is released only by the final adjustLock(false), so every branch below has to
        // fall through to it. A return, or an exception thrown by any open or expand call, between
        // here and the end of the method leaves the lock held.
        adjustLock(true);
        // With more than one node selected, each one is treated only as a time-series result. Its
        // own type is never checked; only the kind of node that sits above its element decides
        // what is shown. A lone node goes through the per-type dispatch in the else part instead.
        if (paths.length > 1) {
            for (int i = 0; i < paths.length; i++) {
                // Each node's user object, and those of the nodes above it, must be NodeData; the
                // loop has no other guard.
                ExplorerNode node = (ExplorerNode) paths[i].getLastPathComponent();
                NodeData nodeData = (NodeData) node.getUserObject();
                ExplorerNode controlNode = (ExplorerNode) node.getParent();
                NodeData controlData = (NodeData) controlNode.getUserObject();
                // A result may sit inside one group or subgroup node. Stepping up once puts
                // controlNode on the element node in both layouts. Only one such level is stepped
                // over.
                if (controlData.getType().matches(NodeType.TIME_SERIES_GROUP) || controlData.getType().matches(NodeType.TIME_SERIES_SUBGROUP)) {
                    controlNode = (ExplorerNode) controlNode.getParent();
                    controlData = (NodeData) controlNode.getUserObject();
                }
                ExplorerNode parentNode = (ExplorerNode) controlNode.getParent();
                NodeData parentData = (NodeData) parentNode.getUserObject();
                // The trailing int picks the result kind and keeps the same meaning through the
                // whole method: 1 for runs, 2 for optimizations, 3 for analysis results and 4 for
                // forecasts. A node whose parent is none of these four is passed over without
                // notice.
                if (parentNode.isRunNode()) {
                    showTimeSeriesResult(nodeData, controlData, parentData, 1);
                } else if (parentNode.isOptimizationNode()) {
                    showTimeSeriesResult(nodeData, controlData, parentData, 2);
                } else if (parentNode.isForecastNode()) {
                    showTimeSeriesResult(nodeData, controlData, parentData, 4);
                } else if (parentNode.isAnalysisResultsNode()) {
                    // Analysis results need one more level. The data of the node above the
                    // analysis results node is passed as well, the same as in the single-selection
                    // ANALYSIS_TIME_SERIES branch.
                    NodeData parentParentData = (NodeData)((ExplorerNode)parentNode.getParent()).getUserObject();
                    showPairedResult(nodeData, controlData, parentData, parentParentData, 3);
                }
            }
        } else {
            // paths must hold at least one path. An empty array passes both loops above and
            // reaches this index after the lock is already taken.
            TreePath path = paths[0];

            ExplorerNode node = (ExplorerNode) path.getLastPathComponent();
            NodeData nodeData = (NodeData) node.getUserObject();

            // Single selection. The branches are tried in order and the first match wins. A type
            // with no branch, or a report, element or results node that is not checked, does
            // nothing except release the lock at the end.
            NodeType nodeType = nodeData.getType();
            if (nodeType.matches(NodeType.PROJECT)) {
                // Selecting the project node only shows its tab; nothing below it is expanded.
                showProjectTab();
            } else if (nodeType.matches(NodeType.RUN)) {
                // A run node is filled from the run's name, taken from the node's own item.
                addRunSummaryNodes(nodeData.getItem().getName(), node);
            } else if (nodeType.matches(NodeType.OPTIMIZATION)) {
                // The optimizer found by name is passed straight to addOptimizerNodes, with no
                // check on the lookup result.
                addOptimizerNodes(loadedProject.basinOptimizerManager().getOptimizer(nodeData.getItem().getName()), node);
            } else if (nodeType.matches(NodeType.ANALYSIS)) {
                // The analysis is looked up by the node's name as a DEPTH_AREA analysis with
                // false, then cast. If the returned object is not an AlternativeElement, the cast
                // throws here while the lock is held.
                AlternativeElement element = (AlternativeElement) loadedProject.getAnalysisManager().getAnalysis(nodeData.getItem().getName(), AnalysisType.DEPTH_AREA, false);
                addDepthAreaNodes(element, node);
            } else if (nodeType.matches(NodeType.FORECAST)) {
                // The forecast found by name is passed straight on, the same as for optimizers.
                addForecastComponentNodes(loadedProject.getForecastManager().getForecast(nodeData.getItem().getName()), node);
            } else if (nodeType.matches(NodeType.SUBBASIN_ELEMENT)) {
                // An element node expands according to the node above it, and the parent's name is
                // the run, optimization or forecast to load. Under a run the name goes unused,
                // because expandRunNode works from the node alone. A parent of any other type
                // leaves the node as it is.
                ExplorerNode parentNode = (ExplorerNode) node.getParent();
                NodeData parentData = (NodeData) parentNode.getUserObject();
                String name = parentData.getItem().getName();
                if (parentData.getType().matches(NodeType.RUN)) {
                    expandRunNode(node);
                } else if (parentData.getType().matches(NodeType.OPTIMIZATION)) {
                    addOptimizerResultNodes(loadedProject.basinOptimizerManager().getOptimizer(name), node);
                } else if (parentData.getType().matches(NodeType.FORECAST)) {
                    addForecastResultNodes(loadedProject.getForecastManager().getForecast(name), node);
                } else if (parentData.getType().matches(NodeType.ANALYSIS_RESULTS)) {
                    // Under analysis results, the name passed to getAnalysis comes from two levels
                    // up, not from the parent. It goes in the same DEPTH_AREA lookup used for
                    // ANALYSIS nodes.
                    NodeData grandParentData = (NodeData) ((ExplorerNode) parentNode.getParent()).getUserObject();
                    String basinName = grandParentData.getItem().getName();
                    AlternativeElement element = (AlternativeElement) loadedProject.getAnalysisManager().getAnalysis(basinName, AnalysisType.DEPTH_AREA, false);
                    addDaaResultNodes(element, node);
                }
            } else if (nodeType.matches(NodeType.REACH_ELEMENT)) {
                // This is the same dispatch as for subbasin elements. The seven element branches
                // differ only in the type they match, so a change to one belongs in all of them.
                ExplorerNode parentNode = (ExplorerNode) node.getParent();
                NodeData parentData = (NodeData) parentNode.getUserObject();
                String name = parentData.getItem().getName();
                if (parentData.getType().matches(NodeType.RUN)) {
                    expandRunNode(node);
                } else if (parentData.getType().matches(NodeType.OPTIMIZATION)) {
                    addOptimizerResultNodes(loadedProject.basinOptimizerManager().getOptimizer(name), node);
                } else if (parentData.getType().matches(NodeType.FORECAST)) {
                    addForecastResultNodes(loadedProject.getForecastManager().getForecast(name), node);
                } else if (parentData.getType().matches(NodeType.ANALYSIS_RESULTS)) {
                    NodeData grandParentData = (NodeData) ((ExplorerNode) parentNode.getParent()).getUserObject();
                    String basinName = grandParentData.getItem().getName();
                    AlternativeElement element = (AlternativeElement) loadedProject.getAnalysisManager().getAnalysis(basinName, AnalysisType.DEPTH_AREA, false);
                    addDaaResultNodes(element, node);
                }
            } else if (nodeType.matches(NodeType.JUNCTION_ELEMENT)) {
                // Junction elements expand the same way as subbasins and reaches.
                ExplorerNode parentNode = (ExplorerNode) node.getParent();
                NodeData parentData = (NodeData) parentNode.getUserObject();
                String name = parentData.getItem().getName();
                if (parentData.getType().matches(NodeType.RUN)) {
                    expandRunNode(node);
                } else if (parentData.getType().matches(NodeType.OPTIMIZATION)) {
                    addOptimizerResultNodes(loadedProject.basinOptimizerManager().getOptimizer(name), node);
                } else if (parentData.getType().matches(NodeType.FORECAST)) {
                    addForecastResultNodes(loadedProject.getForecastManager().getForecast(name), node);
                } else if (parentData.getType().matches(NodeType.ANALYSIS_RESULTS)) {
                    NodeData grandParentData = (NodeData) ((ExplorerNode) parentNode.getParent()).getUserObject();
                    String basinName = grandParentData.getItem().getName();
                    AlternativeElement element = (AlternativeElement) loadedProject.getAnalysisManager().getAnalysis(basinName, AnalysisType.DEPTH_AREA, false);
                    addDaaResultNodes(element, node);
                }
            } else if (nodeType.matches(NodeType.SINK_ELEMENT)) {
                // Sink elements expand the same way as the other element types.
                ExplorerNode parentNode = (ExplorerNode) node.getParent();
                NodeData parentData = (NodeData) parentNode.getUserObject();
                String name = parentData.getItem().getName();
                if (parentData.getType().matches(NodeType.RUN)) {
                    expandRunNode(node);
                } else if (parentData.getType().matches(NodeType.OPTIMIZATION)) {
                    addOptimizerResultNodes(loadedProject.basinOptimizerManager().getOptimizer(name), node);
                } else if (parentData.getType().matches(NodeType.FORECAST)) {
                    addForecastResultNodes(loadedProject.getForecastManager().getForecast(name), node);
                } else if (parentData.getType().matches(NodeType.ANALYSIS_RESULTS)) {
                    NodeData grandParentData = (NodeData) ((ExplorerNode) parentNode.getParent()).getUserObject();
                    String basinName = grandParentData.getItem().getName();
                    AlternativeElement element = (AlternativeElement) loadedProject.getAnalysisManager().getAnalysis(basinName, AnalysisType.DEPTH_AREA, false);
                    addDaaResultNodes(element, node);
                }
            } else if (nodeType.matches(NodeType.RESERVOIR_ELEMENT)) {
                // Reservoir elements expand the same way as the other element types.
                ExplorerNode parentNode = (ExplorerNode) node.getParent();
                NodeData parentData = (NodeData) parentNode.getUserObject();
                String name = parentData.getItem().getName();
                if (parentData.getType().matches(NodeType.RUN)) {
                    expandRunNode(node);
                } else if (parentData.getType().matches(NodeType.OPTIMIZATION)) {
                    addOptimizerResultNodes(loadedProject.basinOptimizerManager().getOptimizer(name), node);
                } else if (parentData.getType().matches(NodeType.FORECAST)) {
                    addForecastResultNodes(loadedProject.getForecastManager().getForecast(name), node);
                } else if (parentData.getType().matches(NodeType.ANALYSIS_RESULTS)) {
                    NodeData grandParentData = (NodeData) ((ExplorerNode) parentNode.getParent()).getUserObject();
                    String basinName = grandParentData.getItem().getName();
                    AlternativeElement element = (AlternativeElement) loadedProject.getAnalysisManager().getAnalysis(basinName, AnalysisType.DEPTH_AREA, false);
                    addDaaResultNodes(element, node);
                }
            } else if (nodeType.matches(NodeType.SOURCE_ELEMENT)) {
                // Source elements expand the same way as the other element types.
                ExplorerNode parentNode = (ExplorerNode) node.getParent();
                NodeData parentData = (NodeData) parentNode.getUserObject();
                String name = parentData.getItem().getName();
                if (parentData.getType().matches(NodeType.RUN)) {
                    expandRunNode(node);
                } else if (parentData.getType().matches(NodeType.OPTIMIZATION)) {
                    addOptimizerResultNodes(loadedProject.basinOptimizerManager().getOptimizer(name), node);
                } else if (parentData.getType().matches(NodeType.FORECAST)) {
                    addForecastResultNodes(loadedProject.getForecastManager().getForecast(name), node);
                } else if (parentData.getType().matches(NodeType.ANALYSIS_RESULTS)) {
                    NodeData grandParentData = (NodeData) ((ExplorerNode) parentNode.getParent()).getUserObject();
                    String basinName = grandParentData.getItem().getName();
                    AlternativeElement element = (AlternativeElement) loadedProject.getAnalysisManager().getAnalysis(basinName, AnalysisType.DEPTH_AREA, false);
                    addDaaResultNodes(element, node);
                }
            } else if (nodeType.matches(NodeType.DIVERSION_ELEMENT)) {
                // Diversion elements expand the same way as the other element types.
                ExplorerNode parentNode = (ExplorerNode) node.getParent();
                NodeData parentData = (NodeData) parentNode.getUserObject();
                String name = parentData.getItem().getName();
                if (parentData.getType().matches(NodeType.RUN)) {
                    expandRunNode(node);
                } else if (parentData.getType().matches(NodeType.OPTIMIZATION)) {
                    addOptimizerResultNodes(loadedProject.basinOptimizerManager().getOptimizer(name), node);
                } else if (parentData.getType().matches(NodeType.FORECAST)) {
                    addForecastResultNodes(loadedProject.getForecastManager().getForecast(name), node);
                } else if (parentData.getType().matches(NodeType.ANALYSIS_RESULTS)) {
                    NodeData grandParentData = (NodeData) ((ExplorerNode) parentNode.getParent()).getUserObject();
                    String basinName = grandParentData.getItem().getName();
                    AlternativeElement element = (AlternativeElement) loadedProject.getAnalysisManager().getAnalysis(basinName, AnalysisType.DEPTH_AREA, false);
                    addDaaResultNodes(element, node);
                }
            } else if (nodeType.matches(NodeType.SUMMARY_REPORT) && node.getChecked()) {
                String name = ((NodeData) ((ExplorerNode) node.getParent()).getUserObject()).getItem().getName();
                // A true result means the host already had this report open and nothing new is
                // made. The int passed here equals the one given to ReportFrame below in every
                // report branch: summary 0, summary block 1, volume 2, peak 3. Keep both values in
                // step when adding a report.
                boolean active = host.activateBiFrame(name, 0);
                if (!active) {
                    // In dialog mode the report goes to the dialog manager by name alone.
                    // Otherwise an internal frame is added to the host's desktop, with the host as
                    // its internal-frame listener, so the host receives that frame's open,
                    // activate and close events.
                    if (DataManager.getModel().isDialogMode()) {
                        Hms.hmsDialogManager().showSummaryReport(name);
                    } else {
                        ReportFrame frame = new ReportFrame(name, 0);
                        host.getDesktop().getDesktopPane().add(frame);
                        frame.addInternalFrameListener(host);
                        frame.setVisible(true);
                    }
                }
            } else if (nodeType.matches(NodeType.VOLUME_REPORT) && node.getChecked()) {
                String name = ((NodeData) ((ExplorerNode) node.getParent()).getUserObject()).getItem().getName();
                boolean active = host.activateBiFrame(name, 2);
                if (!active) {
                    if (DataManager.getModel().isDialogMode()) {
                        Hms.hmsDialogManager().showVolumeReport(name);
                    } else {
                        ReportFrame frame = new ReportFrame(name, 2);
                        host.getDesktop().getDesktopPane().add(frame);
                        frame.addInternalFrameListener(host);
                        frame.setVisible(true);
                    }
                }
            } else if (nodeType.matches(NodeType.PEAK_REPORT) && node.getChecked()) {
                String name = ((NodeData) ((ExplorerNode) node.getParent()).getUserObject()).getItem().getName();
                boolean active = host.activateBiFrame(name, 3);
                if (!active) {
                    if (DataManager.getModel().isDialogMode()) {
                        Hms.hmsDialogManager().showPeakReport(name);
                    } else {
                        ReportFrame frame = new ReportFrame(name, 3);
                        host.getDesktop().getDesktopPane().add(frame);
                        frame.addInternalFrameListener(host);
                        frame.setVisible(true);
                    }
                }
            } else if (nodeType.matches(NodeType.SUMMARY_BLOCK_REPORT) && node.getChecked()) {
                String name = ((NodeData) ((ExplorerNode) node.getParent()).getUserObject()).getItem().getName();
                boolean active = host.activateBiFrame(name, 1);
                if (!active) {
                    if (DataManager.getModel().isDialogMode()) {
                        Hms.hmsDialogManager().showSummaryBlockReport(name);
                    } else {
                        ReportFrame frame = new ReportFrame(name, 1);
                        host.getDesktop().getDesktopPane().add(frame);
                        frame.addInternalFrameListener(host);
                        frame.setVisible(true);
                    }
                }
            } else if (nodeType.matches(NodeType.FORECAST_ELEMENT_SUMMARY) && node.getChecked()) {
                // For element summaries, the checked node's parent is the element and the
                // grandparent gives the basin name. A null or empty element name skips everything,
                // including the unchecking further down.
                ExplorerNode controlNode = (ExplorerNode) node.getParent();
                String controlName = ((NodeData) controlNode.getUserObject()).getItem().getName();
                if ((controlName != null) && (controlName.length() > 0)) {
                    String basinName = ((NodeData) ((ExplorerNode) controlNode.getParent()).getUserObject()).getItem().getName();
                    // Forecast element results use kind 4 and read from the basin store.
                    // Optimization uses 2 and the grid store, runs use 1 and the time-series
                    // store, and analysis results use 3 and the paired-data store. The null middle
                    // key marks a two-name lookup; only the analysis branches fill it.
                    boolean active = host.activateFrameByKeys(4, basinName, null, controlName);
                    if (!active) {
                        BasinElement3 component = DataManager.getBasinStore().findElement(basinName, controlName, true);
                        if (component != null) {
                            if (DataManager.getModel().isDialogMode()) {
                                Hms.hmsDialogManager().showElementSummary(4, basinName, null, controlName);
                            } else {
                                // The element's component type picks the frame class. A type other
                                // than these seven opens nothing and leaves the node checked. The
                                // same type-to-class table is repeated for each kind, so a new
                                // element type must be added to every one of them.
                                if (component.getComponentType().equals(ComponentType.SUB_BASIN)) {
                                    SummaryFrame4 frame = new SummaryFrame4(4, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.REACH)) {
                                    ReachSummaryFrame frame = new ReachSummaryFrame(4, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.JUNCTION)) {
                                    SummaryFrame3 frame = new SummaryFrame3(4, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.SINK)) {
                                    SummaryFrame frame = new SummaryFrame(4, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.RESERVOIR)) {
                                    ResultsSummaryFrame frame = new ResultsSummaryFrame(4, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.SOURCE)) {
                                    SourceSummaryFrame frame = new SourceSummaryFrame(4, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.DIVERSION)) {
                                    SummaryDialog frame = new SummaryDialog(4, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                }
                            }
                        } else {
                            controlNode.setChecked(false);
                            // Forecast results hand a missing element to scheduleNodePairUpdate.
                            // This is the same scheduler used by the forecast graph and table
                            // branches.
                            scheduleNodePairUpdate(basinName, controlName);
                        }
                    }
                }
            } else if (nodeType.matches(NodeType.OPTIMIZATION_ELEMENT_SUMMARY) && node.getChecked()) {
                ExplorerNode controlNode = (ExplorerNode) node.getParent();
                String controlName = ((NodeData) controlNode.getUserObject()).getItem().getName();
                if ((controlName != null) && (controlName.length() > 0)) {
                    String basinName = ((NodeData) ((ExplorerNode) controlNode.getParent()).getUserObject()).getItem().getName();
                    boolean active = host.activateFrameByKeys(2, basinName, null, controlName);
                    // Only this summary branch checks first that the grid store has an entry for
                    // the basin. Without an entry, nothing opens and the element node stays
                    // checked. The optimization graph and table branches go straight to
                    // findElement.
                    if (!active && DataManager.getGridStore().getEntry(basinName) != null) {
                        BasinElement3 component = DataManager.getGridStore().findElement(basinName, controlName, true);
                        if (component != null) {
                            if (DataManager.getModel().isDialogMode()) {
                                Hms.hmsDialogManager().showElementSummary(2, basinName, null, controlName);
                            } else {
                                if (component.getComponentType().equals(ComponentType.SUB_BASIN)) {
                                    SummaryFrame4 frame = new SummaryFrame4(2, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.REACH)) {
                                    ReachSummaryFrame frame = new ReachSummaryFrame(2, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.JUNCTION)) {
                                    SummaryFrame3 frame = new SummaryFrame3(2, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.SINK)) {
                                    SummaryFrame frame = new SummaryFrame(2, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.RESERVOIR)) {
                                    ResultsSummaryFrame frame = new ResultsSummaryFrame(2, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.SOURCE)) {
                                    SourceSummaryFrame frame = new SourceSummaryFrame(2, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.DIVERSION)) {
                                    SummaryDialog frame = new SummaryDialog(2, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                }
                            }
                        } else {
                            controlNode.setChecked(false);
                            // Optimization results hand a missing element to scheduleGageUpdate.
                            // This is the same scheduler used by the optimization graph and table
                            // branches.
                            scheduleGageUpdate(basinName, controlName);
                        }
                    }
                }
            } else if (nodeType.matches(NodeType.RUN_ELEMENT_SUMMARY) && node.getChecked()) {
                ExplorerNode controlNode = (ExplorerNode) node.getParent();
                String controlName = ((NodeData) controlNode.getUserObject()).getItem().getName();
                if ((controlName != null) && (controlName.length() > 0)) {
                    String basinName = ((NodeData) ((ExplorerNode) controlNode.getParent()).getUserObject()).getItem().getName();
                    boolean active = host.activateFrameByKeys(1, basinName, null, controlName);
                    if (!active) {
                        BasinElement3 component = DataManager.getTimeSeriesStore().findElement(basinName, controlName, true);
                        if (component != null) {
                            if (DataManager.getModel().isDialogMode()) {
                                Hms.hmsDialogManager().showElementSummary(1, basinName, null, controlName);
                            } else {
                                if (component.getComponentType().equals(ComponentType.SUB_BASIN)) {
                                    SummaryFrame4 frame = new SummaryFrame4(1, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.REACH)) {
                                    ReachSummaryFrame frame = new ReachSummaryFrame(1, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.JUNCTION)) {
                                    SummaryFrame3 frame = new SummaryFrame3(1, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.SINK)) {
                                    SummaryFrame frame = new SummaryFrame(1, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.RESERVOIR)) {
                                    ResultsSummaryFrame frame = new ResultsSummaryFrame(1, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.SOURCE)) {
                                    SourceSummaryFrame frame = new SourceSummaryFrame(1, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.DIVERSION)) {
                                    SummaryDialog frame = new SummaryDialog(1, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                }
                            }
                        } else {
                            controlNode.setChecked(false);
                            // Run results hand a missing element to scheduleControlPairRemoval.
                            // This is the same scheduler used by the run graph and table branches.
                            scheduleControlPairRemoval(basinName, controlName);
                        }
                    }
                }
            } else if (nodeType.matches(NodeType.ANALYSIS_ELEMENT_SUMMARY) && node.getChecked()) {
                ExplorerNode controlNode = (ExplorerNode) node.getParent();
                String controlName = ((NodeData) controlNode.getUserObject()).getItem().getName();
                if ((controlName != null) && (controlName.length() > 0)) {
                    // Analysis elements sit one level deeper. The basin name comes from the
                    // element's parent, and the name one level above that becomes the first key,
                    // projectName.
                    ExplorerNode basinNode = (ExplorerNode) controlNode.getParent();
                    String basinName = ((NodeData) basinNode.getUserObject()).getItem().getName();
                    String projectName = ((NodeData) ((ExplorerNode) basinNode.getParent()).getUserObject()).getItem().getName();
                    boolean active = host.activateFrameByKeys(3, projectName, basinName, controlName);
                    if (!active) {
                        // The lookup takes all three names. The frames and the dialog manager
                        // below take them in the same order: projectName, basinName, controlName.
                        BasinElement3 component = DataManager.getPairedDataStore().findElement(projectName, basinName, controlName, true);
                        if (component != null) {
                            if (DataManager.getModel().isDialogMode()) {
                                Hms.hmsDialogManager().showElementSummary(3, projectName, basinName, controlName);
                            } else {
                                if (component.getComponentType().equals(ComponentType.SUB_BASIN)) {
                                    SummaryFrame4 frame = new SummaryFrame4(3, projectName, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.REACH)) {
                                    ReachSummaryFrame frame = new ReachSummaryFrame(3, projectName, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.JUNCTION)) {
                                    SummaryFrame3 frame = new SummaryFrame3(3, projectName, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.SINK)) {
                                    SummaryFrame frame = new SummaryFrame(3, projectName, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.RESERVOIR)) {
                                    ResultsSummaryFrame frame = new ResultsSummaryFrame(3, projectName, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.SOURCE)) {
                                    SourceSummaryFrame frame = new SourceSummaryFrame(3, projectName, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.DIVERSION)) {
                                    SummaryDialog frame = new SummaryDialog(3, projectName, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                }
                            }
                        } else {
                            controlNode.setChecked(false);
                            // Analysis results pass all three names to their scheduler. The other
                            // kinds pass only the basin and element names.
                            scheduleNodeTriple(projectName, basinName, controlName);
                        }
                    }
                }
            } else if (nodeType.matches(NodeType.RUN_ELEMENT_GRAPH) && node.getChecked()) {
                // The graph branches follow the summary branches step for step. They differ in two
                // ways: an open frame is looked for with activateSummaryFrameByKeys, and a new
                // frame is shown through showGraph rather than setVisible(true).
                ExplorerNode controlNode = (ExplorerNode) node.getParent();
                String controlName = ((NodeData) controlNode.getUserObject()).getItem().getName();
                if ((controlName != null) && (controlName.length() > 0)) {
                    String basinName = ((NodeData) ((ExplorerNode) controlNode.getParent()).getUserObject()).getItem().getName();
                    boolean active = host.activateSummaryFrameByKeys(1, basinName, null, controlName);
                    if (!active) {
                        BasinElement3 component = DataManager.getTimeSeriesStore().findElement(basinName, controlName, true);
                        if (component != null) {
                            if (DataManager.getModel().isDialogMode()) {
                                Hms.hmsDialogManager().showElementGraph(1, basinName, null, controlName);
                            } else {
                                if (component.getComponentType().equals(ComponentType.SUB_BASIN)) {
                                    GraphFrame frame = new GraphFrame(1, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    // The frame is made visible by showGraph alone. No separate
                                    // setVisible call is made in any graph branch.
                                    frame.showGraph();
                                } else if (component.getComponentType().equals(ComponentType.REACH)) {
                                    ResultsFrame frame = new ResultsFrame(1, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                } else if (component.getComponentType().equals(ComponentType.JUNCTION)) {
                                    JunctionGraphFrame frame = new JunctionGraphFrame(1, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                } else if (component.getComponentType().equals(ComponentType.SINK)) {
                                    GraphFrame2 frame = new GraphFrame2(1, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                } else if (component.getComponentType().equals(ComponentType.RESERVOIR)) {
                                    ResultsGraphWindow frame = new ResultsGraphWindow(1, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                } else if (component.getComponentType().equals(ComponentType.SOURCE)) {
                                    GraphFrame3 frame = new GraphFrame3(1, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                } else if (component.getComponentType().equals(ComponentType.DIVERSION)) {
                                    DiversionGraphFrame frame = new DiversionGraphFrame(1, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                }
                            }
                        } else {
                            controlNode.setChecked(false);
                            scheduleControlPairRemoval(basinName, controlName);
                        }
                    }
                }
            } else if (nodeType.matches(NodeType.FORECAST_ELEMENT_GRAPH) && node.getChecked()) {
                // Forecast graphs read from the basin store with kind 4, like forecast summaries
                // and tables.
                ExplorerNode controlNode = (ExplorerNode) node.getParent();
                String controlName = ((NodeData) controlNode.getUserObject()).getItem().getName();
                if ((controlName != null) && (controlName.length() > 0)) {
                    String basinName = ((NodeData) ((ExplorerNode) controlNode.getParent()).getUserObject()).getItem().getName();
                    boolean active = host.activateSummaryFrameByKeys(4, basinName, null, controlName);
                    if (!active) {
                        BasinElement3 component = DataManager.getBasinStore().findElement(basinName, controlName, true);
                        if (component != null) {
                            if (DataManager.getModel().isDialogMode()) {
                                Hms.hmsDialogManager().showElementGraph(4, basinName, null, controlName);
                            } else {
                                if (component.getComponentType().equals(ComponentType.SUB_BASIN)) {
                                    GraphFrame frame = new GraphFrame(4, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                } else if (component.getComponentType().equals(ComponentType.REACH)) {
                                    ResultsFrame frame = new ResultsFrame(4, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                } else if (component.getComponentType().equals(ComponentType.JUNCTION)) {
                                    JunctionGraphFrame frame = new JunctionGraphFrame(4, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                } else if (component.getComponentType().equals(ComponentType.SINK)) {
                                    GraphFrame2 frame = new GraphFrame2(4, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                } else if (component.getComponentType().equals(ComponentType.RESERVOIR)) {
                                    ResultsGraphWindow frame = new ResultsGraphWindow(4, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                } else if (component.getComponentType().equals(ComponentType.SOURCE)) {
                                    GraphFrame3 frame = new GraphFrame3(4, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                } else if (component.getComponentType().equals(ComponentType.DIVERSION)) {
                                    DiversionGraphFrame frame = new DiversionGraphFrame(4, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                }
                            }
                        } else {
                            controlNode.setChecked(false);
                            scheduleNodePairUpdate(basinName, controlName);
                        }
                    }
                }
            } else if (nodeType.matches(NodeType.OPTIMIZATION_ELEMENT_GRAPH) && node.getChecked()) {
                // Optimization graphs look the element up in the grid store without the entry
                // check used by the optimization summary branch.
                ExplorerNode controlNode = (ExplorerNode) node.getParent();
                String controlName = ((NodeData) controlNode.getUserObject()).getItem().getName();
                if ((controlName != null) && (controlName.length() > 0)) {
                    String basinName = ((NodeData) ((ExplorerNode) controlNode.getParent()).getUserObject()).getItem().getName();
                    boolean active = host.activateSummaryFrameByKeys(2, basinName, null, controlName);
                    if (!active) {
                        BasinElement3 component = DataManager.getGridStore().findElement(basinName, controlName, true);
                        if (component != null) {
                            if (DataManager.getModel().isDialogMode()) {
                                Hms.hmsDialogManager().showElementGraph(2, basinName, null, controlName);
                            } else {
                                if (component.getComponentType().equals(ComponentType.SUB_BASIN)) {
                                    GraphFrame frame = new GraphFrame(2, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                } else if (component.getComponentType().equals(ComponentType.REACH)) {
                                    ResultsFrame frame = new ResultsFrame(2, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                } else if (component.getComponentType().equals(ComponentType.JUNCTION)) {
                                    JunctionGraphFrame frame = new JunctionGraphFrame(2, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                } else if (component.getComponentType().equals(ComponentType.SINK)) {
                                    GraphFrame2 frame = new GraphFrame2(2, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                } else if (component.getComponentType().equals(ComponentType.RESERVOIR)) {
                                    ResultsGraphWindow frame = new ResultsGraphWindow(2, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                } else if (component.getComponentType().equals(ComponentType.SOURCE)) {
                                    GraphFrame3 frame = new GraphFrame3(2, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                } else if (component.getComponentType().equals(ComponentType.DIVERSION)) {
                                    DiversionGraphFrame frame = new DiversionGraphFrame(2, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                }
                            }
                        } else {
                            controlNode.setChecked(false);
                            scheduleGageUpdate(basinName, controlName);
                        }
                    }
                }
            } else if (nodeType.matches(NodeType.ANALYSIS_ELEMENT_GRAPH) && node.getChecked()) {
                // Analysis graphs take the same three names as analysis summaries and pass them to
                // every frame constructor.
                ExplorerNode controlNode = (ExplorerNode) node.getParent();
                String controlName = ((NodeData) controlNode.getUserObject()).getItem().getName();
                if ((controlName != null) && (controlName.length() > 0)) {
                    ExplorerNode basinNode = (ExplorerNode) controlNode.getParent();
                    String basinName = ((NodeData) basinNode.getUserObject()).getItem().getName();
                    String projectName = ((NodeData) ((ExplorerNode) basinNode.getParent()).getUserObject()).getItem().getName();
                    boolean active = host.activateSummaryFrameByKeys(3, projectName, basinName, controlName);
                    if (!active) {
                        BasinElement3 component = DataManager.getPairedDataStore().findElement(projectName, basinName, controlName, true);
                        if (component != null) {
                            if (DataManager.getModel().isDialogMode()) {
                                Hms.hmsDialogManager().showElementGraph(3, projectName, basinName, controlName);
                            } else {
                                if (component.getComponentType().equals(ComponentType.SUB_BASIN)) {
                                    GraphFrame frame = new GraphFrame(3, projectName, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                } else if (component.getComponentType().equals(ComponentType.REACH)) {
                                    ResultsFrame frame = new ResultsFrame(3, projectName, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                } else if (component.getComponentType().equals(ComponentType.JUNCTION)) {
                                    JunctionGraphFrame frame = new JunctionGraphFrame(3, projectName, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                } else if (component.getComponentType().equals(ComponentType.SINK)) {
                                    GraphFrame2 frame = new GraphFrame2(3, projectName, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                } else if (component.getComponentType().equals(ComponentType.RESERVOIR)) {
                                    ResultsGraphWindow frame = new ResultsGraphWindow(3, projectName, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                } else if (component.getComponentType().equals(ComponentType.SOURCE)) {
                                    GraphFrame3 frame = new GraphFrame3(3, projectName, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                } else if (component.getComponentType().equals(ComponentType.DIVERSION)) {
                                    DiversionGraphFrame frame = new DiversionGraphFrame(3, projectName, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.showGraph();
                                }
                            }
                        } else {
                            controlNode.setChecked(false);
                            scheduleNodeTriple(projectName, basinName, controlName);
                        }
                    }
                }
            } else if (nodeType.matches(NodeType.RUN_ELEMENT_TABLE) && node.getChecked()) {
                // The table branches follow the summary branches step for step. They look for an
                // open frame with activateTimeSeriesFrameByKeys and open the time-series frame
                // class that matches each component type.
                ExplorerNode controlNode = (ExplorerNode) node.getParent();
                String controlName = ((NodeData) controlNode.getUserObject()).getItem().getName();
                if ((controlName != null) && (controlName.length() > 0)) {
                    String basinName = ((NodeData) ((ExplorerNode) controlNode.getParent()).getUserObject()).getItem().getName();
                    boolean active = host.activateTimeSeriesFrameByKeys(1, basinName, null, controlName);
                    if (!active) {
                        BasinElement3 component = DataManager.getTimeSeriesStore().findElement(basinName, controlName, true);
                        if (component != null) {
                            if (DataManager.getModel().isDialogMode()) {
                                Hms.hmsDialogManager().showElementTimeSeries(1, basinName, null, controlName);
                            } else {
                                if (component.getComponentType().equals(ComponentType.SUB_BASIN)) {
                                    SummaryDialog2 frame = new SummaryDialog2(1, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.REACH)) {
                                    ReachTimeSeriesFrame frame = new ReachTimeSeriesFrame(1, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.JUNCTION)) {
                                    JunctionTimeSeriesFrame frame = new JunctionTimeSeriesFrame(1, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.SINK)) {
                                    TimeSeriesFrame3 frame = new TimeSeriesFrame3(1, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.RESERVOIR)) {
                                    ResultsFrame2 frame = new ResultsFrame2(1, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.SOURCE)) {
                                    TimeSeriesFrame2 frame = new TimeSeriesFrame2(1, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.DIVERSION)) {
                                    DivisionTimeSeriesFrame frame = new DivisionTimeSeriesFrame(1, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                }
                            }
                        } else {
                            controlNode.setChecked(false);
                            scheduleControlPairRemoval(basinName, controlName);
                        }
                    }
                }
            } else if (nodeType.matches(NodeType.FORECAST_ELEMENT_TABLE) && node.getChecked()) {
                // Forecast tables read from the basin store with kind 4.
                ExplorerNode controlNode = (ExplorerNode) node.getParent();
                String controlName = ((NodeData) controlNode.getUserObject()).getItem().getName();
                if ((controlName != null) && (controlName.length() > 0)) {
                    String basinName = ((NodeData) ((ExplorerNode) controlNode.getParent()).getUserObject()).getItem().getName();
                    boolean active = host.activateTimeSeriesFrameByKeys(4, basinName, null, controlName);
                    if (!active) {
                        BasinElement3 component = DataManager.getBasinStore().findElement(basinName, controlName, true);
                        if (component != null) {
                            if (DataManager.getModel().isDialogMode()) {
                                Hms.hmsDialogManager().showElementTimeSeries(4, basinName, null, controlName);
                            } else {
                                if (component.getComponentType().equals(ComponentType.SUB_BASIN)) {
                                    SummaryDialog2 frame = new SummaryDialog2(4, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.REACH)) {
                                    ReachTimeSeriesFrame frame = new ReachTimeSeriesFrame(4, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.JUNCTION)) {
                                    JunctionTimeSeriesFrame frame = new JunctionTimeSeriesFrame(4, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.SINK)) {
                                    TimeSeriesFrame3 frame = new TimeSeriesFrame3(4, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.RESERVOIR)) {
                                    ResultsFrame2 frame = new ResultsFrame2(4, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.SOURCE)) {
                                    TimeSeriesFrame2 frame = new TimeSeriesFrame2(4, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.DIVERSION)) {
                                    DivisionTimeSeriesFrame frame = new DivisionTimeSeriesFrame(4, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                }
                            }
                        } else {
                            controlNode.setChecked(false);
                            scheduleNodePairUpdate(basinName, controlName);
                        }
                    }
                }
            } else if (nodeType.matches(NodeType.OPTIMIZATION_ELEMENT_TABLE) && node.getChecked()) {
                // Optimization tables read from the grid store with kind 2 and do not check for a
                // store entry first.
                ExplorerNode controlNode = (ExplorerNode) node.getParent();
                String controlName = ((NodeData) controlNode.getUserObject()).getItem().getName();
                if ((controlName != null) && (controlName.length() > 0)) {
                    String basinName = ((NodeData) ((ExplorerNode) controlNode.getParent()).getUserObject()).getItem().getName();
                    boolean active = host.activateTimeSeriesFrameByKeys(2, basinName, null, controlName);
                    if (!active) {
                        BasinElement3 component = DataManager.getGridStore().findElement(basinName, controlName, true);
                        if (component != null) {
                            if (DataManager.getModel().isDialogMode()) {
                                Hms.hmsDialogManager().showElementTimeSeries(2, basinName, null, controlName);
                            } else {
                                if (component.getComponentType().equals(ComponentType.SUB_BASIN)) {
                                    SummaryDialog2 frame = new SummaryDialog2(2, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.REACH)) {
                                    ReachTimeSeriesFrame frame = new ReachTimeSeriesFrame(2, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.JUNCTION)) {
                                    JunctionTimeSeriesFrame frame = new JunctionTimeSeriesFrame(2, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.SINK)) {
                                    TimeSeriesFrame3 frame = new TimeSeriesFrame3(2, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.RESERVOIR)) {
                                    ResultsFrame2 frame = new ResultsFrame2(2, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.SOURCE)) {
                                    TimeSeriesFrame2 frame = new TimeSeriesFrame2(2, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.DIVERSION)) {
                                    DivisionTimeSeriesFrame frame = new DivisionTimeSeriesFrame(2, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                }
                            }
                        } else {
                            controlNode.setChecked(false);
                            scheduleGageUpdate(basinName, controlName);
                        }
                    }
                }
            } else if (nodeType.matches(NodeType.ANALYSIS_ELEMENT_TABLE) && node.getChecked()) {
                // Analysis tables take the project, basin and element names, as the other analysis
                // branches do.
                ExplorerNode controlNode = (ExplorerNode) node.getParent();
                String controlName = ((NodeData) controlNode.getUserObject()).getItem().getName();
                if ((controlName != null) && (controlName.length() > 0)) {
                    ExplorerNode basinNode = (ExplorerNode) controlNode.getParent();
                    String basinName = ((NodeData) basinNode.getUserObject()).getItem().getName();
                    String projectName = ((NodeData) ((ExplorerNode) basinNode.getParent()).getUserObject()).getItem().getName();
                    boolean active = host.activateTimeSeriesFrameByKeys(3, projectName, basinName, controlName);
                    if (!active) {
                        // The lookup result replaces the null straight away. A missing element
                        // still takes the unchecking branch below.
                        BasinElement3 component = null;
                        component = DataManager.getPairedDataStore().findElement(projectName, basinName, controlName, true);
                        if (component != null) {
                            if (DataManager.getModel().isDialogMode()) {
                                Hms.hmsDialogManager().showElementTimeSeries(3, projectName, basinName, controlName);
                            } else {
                                if (component.getComponentType().equals(ComponentType.SUB_BASIN)) {
                                    SummaryDialog2 frame = new SummaryDialog2(3, projectName, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.REACH)) {
                                    ReachTimeSeriesFrame frame = new ReachTimeSeriesFrame(3, projectName, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.JUNCTION)) {
                                    JunctionTimeSeriesFrame frame = new JunctionTimeSeriesFrame(3, projectName, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.SINK)) {
                                    TimeSeriesFrame3 frame = new TimeSeriesFrame3(3, projectName, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.RESERVOIR)) {
                                    ResultsFrame2 frame = new ResultsFrame2(3, projectName, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.SOURCE)) {
                                    TimeSeriesFrame2 frame = new TimeSeriesFrame2(3, projectName, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                } else if (component.getComponentType().equals(ComponentType.DIVERSION)) {
                                    DivisionTimeSeriesFrame frame = new DivisionTimeSeriesFrame(3, projectName, basinName, controlName);
                                    host.getDesktop().getDesktopPane().add(frame);
                                    frame.addInternalFrameListener(host);
                                    frame.setVisible(true);
                                }
                            }
                        } else {
                            controlNode.setChecked(false);
                            scheduleNodeTriple(projectName, basinName, controlName);
                        }
                    }
                }
            } else if (nodeType.matches(NodeType.LINK_RESULTS) && node.getChecked()) {
                // Link results are found by the parent's name with no store lookup, so this branch
                // never unchecks a node.
                String name = ((NodeData) ((ExplorerNode) node.getParent()).getUserObject()).getItem().getName();
                boolean active = host.activateLinkFrame(name);
                if (!active) {
                    if (DataManager.getModel().isDialogMode()) {
                        Hms.hmsDialogManager().showLinkResults(name);
                    } else {
                        LinkFrame frame = new LinkFrame(name);
                        host.getDesktop().getDesktopPane().add(frame);
                        frame.addInternalFrameListener(host);
                        frame.setVisible(true);
                    }
                }
            } else if (nodeType.matches(NodeType.NODE_RESULTS) && node.getChecked()) {
                // Node results work like link results: the parent's name is used, with one
                // activation check and no store lookup.
                String name = ((NodeData) ((ExplorerNode) node.getParent()).getUserObject()).getItem().getName();
                boolean active = host.activateNodeFrame(name);
                if (!active) {
                    if (DataManager.getModel().isDialogMode()) {
                        Hms.hmsDialogManager().showNodeResults(name);
                    } else {
                        NodeFrame frame = new NodeFrame(name);
                        host.getDesktop().getDesktopPane().add(frame);
                        frame.addInternalFrameListener(host);
                        frame.setVisible(true);
                    }
                }
            } else if (nodeType.matches(NodeType.GRID_RESULTS) && node.getChecked()) {
                // Grid results open only for a run that exists and has results. For an unknown
                // run, or one with no results, nothing happens and the node stays checked.
                String name = ((NodeData) ((ExplorerNode) node.getParent()).getUserObject()).getItem().getName();
                boolean active = host.activateGridFrame(name);
                if (!active) {
                    Run run = loadedProject.runLog().getRun(name);
                    if (run != null && run.hasResults()) {
                        // The basin name list is built before the mode check but is only used by
                        // the frame. The dialog manager receives only the run name.
                        List availableBasins = Arrays.asList(DataManager.getBasinNames());
                        if (DataManager.getModel().isDialogMode()) {
                            Hms.hmsDialogManager().showGridResults(name);
                        } else {
                            GridFrame frame = new GridFrame(name, availableBasins);
                            host.getDesktop().getDesktopPane().add(frame);
                            frame.addInternalFrameListener(host);
                            // The grid frame is shown through populate(false). This branch never
                            // calls setVisible.
                            frame.populate(false);
                        }
                    }
                }
            } else if (nodeType.matches(NodeType.RUN_TIME_SERIES)) {
                TreePath aPath = paths[0];
                ExplorerNode resultNode = (ExplorerNode) aPath.getLastPathComponent();
                NodeData resultData = (NodeData) resultNode.getUserObject();
                // A result node's parent is either its element or a group or subgroup node holding
                // it. The check below handles both layouts.
                ExplorerNode controlNode = (ExplorerNode) resultNode.getParent();
                NodeData controlData = (NodeData) controlNode.getUserObject();
                if (controlData.getType().matches(NodeType.TIME_SERIES_GROUP) || controlData.getType().matches(NodeType.TIME_SERIES_SUBGROUP)) {
                    controlNode = (ExplorerNode) controlNode.getParent();
                    controlData = (NodeData) controlNode.getUserObject();
                }
                ExplorerNode parentNode = (ExplorerNode) controlNode.getParent();
                NodeData parentData = (NodeData) parentNode.getUserObject();
                // Run time series use kind 1, as in the multi-selection loop.
                showTimeSeriesResult(resultData, controlData, parentData, 1);
            } else if (nodeType.matches(NodeType.FORECAST_TIME_SERIES)) {
                TreePath aPath = paths[0];
                ExplorerNode resultNode = (ExplorerNode) aPath.getLastPathComponent();
                NodeData resultData = (NodeData) resultNode.getUserObject();
                ExplorerNode controlNode = (ExplorerNode) resultNode.getParent();
                NodeData controlData = (NodeData) controlNode.getUserObject();
                if (controlData.getType().matches(NodeType.TIME_SERIES_GROUP) || controlData.getType().matches(NodeType.TIME_SERIES_SUBGROUP)) {
                    controlNode = (ExplorerNode) controlNode.getParent();
                    controlData = (NodeData) controlNode.getUserObject();
                }
                ExplorerNode parentNode = (ExplorerNode) controlNode.getParent();
                NodeData parentData = (NodeData) parentNode.getUserObject();
                // Forecast time series use kind 4.
                showTimeSeriesResult(resultData, controlData, parentData, 4);
            } else if (nodeType.matches(NodeType.OPTIMIZATION_TIME_SERIES)) {
                TreePath aPath = paths[0];
                ExplorerNode resultNode = (ExplorerNode) aPath.getLastPathComponent();
                NodeData resultData = (NodeData) resultNode.getUserObject();
                ExplorerNode controlNode = (ExplorerNode) resultNode.getParent();
                NodeData controlData = (NodeData) controlNode.getUserObject();
                if (controlData.getType().matches(NodeType.TIME_SERIES_GROUP) || controlData.getType().matches(NodeType.TIME_SERIES_SUBGROUP)) {
                    controlNode = (ExplorerNode) controlNode.getParent();
                    controlData = (NodeData) controlNode.getUserObject();
                }
                ExplorerNode parentNode = (ExplorerNode) controlNode.getParent();
                NodeData parentData = (NodeData) parentNode.getUserObject();
                // Optimization time series use kind 2.
                showTimeSeriesResult(resultData, controlData, parentData, 2);
            } else if (nodeType.matches(NodeType.ANALYSIS_TIME_SERIES)) {
                TreePath aPath = paths[0];
                ExplorerNode resultNode = (ExplorerNode) aPath.getLastPathComponent();
                NodeData resultData = (NodeData) resultNode.getUserObject();
                ExplorerNode controlNode = (ExplorerNode) resultNode.getParent();
                NodeData controlData = (NodeData) controlNode.getUserObject();
                if (controlData.getType().matches(NodeType.TIME_SERIES_GROUP) || controlData.getType().matches(NodeType.TIME_SERIES_SUBGROUP)) {
                    controlNode = (ExplorerNode) controlNode.getParent();
                    controlData = (NodeData) controlNode.getUserObject();
                }
                ExplorerNode parentNode = (ExplorerNode) controlNode.getParent();
                NodeData parentData = (NodeData) parentNode.getUserObject();
                ExplorerNode grandParentNode = (ExplorerNode) parentNode.getParent();
                NodeData grandParentData = (NodeData) grandParentNode.getUserObject();
                // Analysis time series also pass the data two levels above the element, matching
                // the multi-selection loop for analysis results.
                showPairedResult(resultData, controlData, parentData, grandParentData, 3);
            } else if (nodeType.matches(NodeType.PROFILE_RESULTS) && node.getChecked()) {
                String name = ((NodeData) ((ExplorerNode) node.getParent()).getUserObject()).getItem().getName();
                boolean active = host.activateProfileFrame(name);
                if (!active) {
                    // The manager is fetched before the mode check but used only to build the
                    // frame. In dialog mode only the name is passed on.
                    AnalysisManager manager = loadedProject.getAnalysisManager();
                    if (DataManager.getModel().isDialogMode()) {
                        Hms.hmsDialogManager().showProfile(name);
                    } else {
                        AlternativeElement element = (AlternativeElement) manager.getAnalysis(name, AnalysisType.DEPTH_AREA, false);
                        ProfileFrame frame = new ProfileFrame(element);
                        host.getDesktop().getDesktopPane().add(frame);
                        frame.addInternalFrameListener(host);
                        frame.setVisible(true);
                    }
                }
            }
        }
        // Every branch of both the single- and multi-selection paths reaches this line. The early
        // returns above never took the lock, so they have nothing to release.
        adjustLock(false);
    }

}
