package hms.gui.explorer;
import hms.gui.cloud.GridPanel;
import hms.gui.cloud.RuleTab;
import hms.gui.cloud.RuleSelector;
import hms.gui.cloud.RatioEditorPanel;
import hms.gui.cloud.SaveEditorPanel;
import hms.gui.cloud.StartEditorPanel;
import hms.gui.cloud.AlarmView;
import hms.gui.cloud.CodeView;
import hms.gui.cloud.RunNnEditorPanel;
import hms.gui.cloud.LogView;
import hms.gui.cloud.ColorView;
import hms.gui.cloud.ReportView;
import hms.gui.cloud.HistogramView;
import hms.gui.cloud.HistoryView;
import hms.gui.cloud.FilterPanel;
import hms.gui.cloud.TempIndexPanel;
import hms.gui.cloud.LegendView;
import hms.gui.panels.LosslessPanel;
import hms.gui.cloud.TableView2;
import hms.gui.cloud.ScheduleView;
import hms.gui.panels.MetTabPanel;
import hms.gui.panels.AnalysisPanel;
import hms.gui.cloud.ComponentPanel;
import hms.gui.cloud.EnergyBudgetPanel;
import hms.gui.cloud.SnowPanel;
import hms.gui.cloud.ForecastEditorPanel;
import hms.gui.cloud.GridPanel2;
import hms.gui.cloud.GageEditor;
import hms.gui.cloud.GageTablePanel;
import hms.gui.cloud.TimeSeriesData;
import hms.gui.panels.FlowPanel;
import hms.gui.panels.GridTabPanel;
import hms.gui.panels.MassPanel;
import hms.gui.panels.InverseGagePanel;
import hms.gui.cloud.OverviewView;
import hms.gui.cloud.ChartView2;
import hms.gui.panels.ObjectivePanel;
import hms.gui.panels.ParameterPanel;
import hms.gui.cloud.OptimizerEditor;
import hms.gui.cloud.RunResultPanel;
import hms.gui.cloud.GraphView;
import hms.gui.cloud.TableView;
import hms.gui.cloud.GridView;
import hms.gui.cloud.ExplorerPanelA;
import hms.gui.cloud.CompareView2;
import hms.gui.cloud.ScenarioView;
import hms.gui.panels.AuxPanel;
import hms.gui.panels.BasinDataEditor;
import hms.gui.panels.NitrogenPanel;
import hms.gui.cloud.BasinPane;
import hms.gui.cloud.BasinEditor;
import hms.gui.cloud.SummaryPanel;
import hms.gui.panels.SummaryChartPanel;
import app.gui.MainFrame2;
import hms.NodeData;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.ReachComponent;
import hms.model.basin.Source;
import hms.model.data.DataSettings;
import hms.model.met.MeteorologyManager;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class ExplorerPanel extends JSplitPane implements ActionListener,
    MouseListener,
    ChangeListener, TreeSelectionListener {
    protected MainFrame2 host;
    protected Project project;

    protected JTabbedPane tabbedPane;

    protected DraggableProjectTree projectTree;

    protected ProjectTree runTree;

    protected int selectedTabIndex;

    protected int selectedIndex = -1;

    protected boolean updating = false;

    protected ExplorerPanelA editorPanel2;

    protected JScrollPane treeScrollPane;

    protected JTabbedPane tabs;

    /**
     * Closes each station-bound tab only if it currently belongs to stationName, matched with the
     * project's name comparator. The same pattern runs four times. The scroll pane finds the tab,
     * the panel inside it is disposed, and then both fields are set to null so the next show
     * builds a new pair. A tab showing another station is left open.
     */
    protected void removeProjectTabs2(String stationName) {
        // indexOfComponent gives -1 when the tab is not shown. In that case the panel is not asked
        // for its station name.
        int snowTempIndexPanel = this.tabs.indexOfComponent(this.snowTempIndexScrollPane);
        if(snowTempIndexPanel != -1) {
            if(DataSettings.nameComparator().equals(this.snowTempIndexPanel.getStationName(), stationName)) {
                // The tab is removed before the panel is disposed and its fields are cleared, so
                // the tabbed pane never keeps a disposed component.
                this.tabs.removeTabAt(snowTempIndexPanel);
                this.snowTempIndexPanel.dispose();
                this.snowTempIndexPanel = null;
                this.snowTempIndexScrollPane = null;
            }
        }

        int tbl = this.tabs.indexOfComponent(peakScroll);
        if(tbl != -1) {
            if(DataSettings.nameComparator().equals(this.peakPanel.getStationName(), stationName)) {
                this.tabs.removeTabAt(tbl);
                this.peakPanel.dispose();
                this.peakPanel = null;
                this.peakScroll = null;
            }
        }

        int fs = this.tabs.indexOfComponent(lagScroll);

        if(fs != -1) {
            String s = lagPanel.getStationName();

            if(DataSettings.nameComparator().equals(s, (stationName))) {
                this.tabs.removeTabAt(fs);
                this.lagPanel.dispose();
                this.lagPanel = null;
                this.lagScroll = null;
            }
        }

        int lf = this.tabs.indexOfComponent(snowEnergyBudgetGageScrollPane);

        if(lf != -1) {
            String s = this.snowEnergyBudgetGagePanel.getStationName();

            if(DataSettings.nameComparator().equals(s, stationName)) {
                this.tabs.removeTabAt(lf);
                this.snowEnergyBudgetGagePanel.dispose();
                this.snowEnergyBudgetGagePanel = null;
                this.snowEnergyBudgetGageScrollPane = null;
            }
        }
    }

    /**
     * Closes the inverse gage, flow and mass result tabs whatever run they show.
     * removeResultTabsFor closes them only for one run.
     */
    protected void removeResultTabs() {
        int ii = this.tabs.indexOfComponent(this.inverseGageScrollPane);

        if(ii != -1) {
            this.tabs.removeTabAt(ii);
            this.inverseGagePanel.dispose();
            this.inverseGagePanel = null;
            this.inverseGageScrollPane = null;
        }

        int i = this.tabs.indexOfComponent(flowScroll);

        if(i != -1) {
            this.tabs.removeTabAt(i);
            this.flowPanel2.dispose();
            this.flowPanel2 = null;
            this.flowScroll = null;
        }

        int hh = this.tabs.indexOfComponent(massScroll);

        if(hh != -1) {
            this.tabs.removeTabAt(hh);
            this.massPanel.dispose();
            this.massPanel = null;
            this.massScroll = null;
        }
    }

    /**
     * Closes a result tab only when its panel reports the given run name. Tabs for other runs stay
     * open, and each of the three is checked on its own.
     */
    protected void removeResultTabsFor(String runName) {
        int ii = this.tabs.indexOfComponent(this.inverseGageScrollPane);

        if(ii != -1) {
            if(DataSettings.nameComparator().equals(this.inverseGagePanel.getRunName(), runName)) {
                this.tabs.removeTabAt(ii);
                this.inverseGagePanel.dispose();
                this.inverseGagePanel = null;
                this.inverseGageScrollPane = null;
            }
        }

        int i = this.tabs.indexOfComponent(flowScroll);

        if(i != -1) {
            if(DataSettings.nameComparator().equals(this.flowPanel2.getRunName(), runName)) {
                this.tabs.removeTabAt(i);
                this.flowPanel2.dispose();
                this.flowPanel2 = null;
                this.flowScroll = null;
            }
        }

        int hh = this.tabs.indexOfComponent(massScroll);

        if(hh != -1) {
            if(DataSettings.nameComparator().equals(this.massPanel.getRunName(), runName)) {
                this.tabs.removeTabAt(hh);
                this.massPanel.dispose();
                this.massPanel = null;
                this.massScroll = null;
            }
        }
    }

    protected void clearSelectionTabs() {
    }

    protected void clearSelectionTabsFor(String stationId) {
    }

    /**
     * Unlike removeMetTabFor, this closes the meteorology tab whatever station it shows and does
     * not take adjustLock.
     */
    protected void removeMetTab() {
        int controlIndex = this.tabs.indexOfComponent(this.controlScroll3);

        if(controlIndex != -1) {
            this.tabs.removeTabAt(controlIndex);
            this.controlTab.dispose();
            this.controlTab = null;
            this.controlScroll3 = null;
        }
    }

    /**
     * Removes the meteorology tab only when it shows stationName. From any other thread the same
     * work is queued through CloseTabForRecordTask, so the tab is still open when this method
     * returns.
     */
    protected void removeMetTabFor(String stationName) {
        if(SwingUtilities.isEventDispatchThread()) {
            // adjustLock(true) is set before the tab is removed and cleared afterwards, so the tab
            // change runs with the lock held.
            this.adjustLock(true);

            int controlIndex = this.tabs.indexOfComponent(this.controlScroll3);

            if(controlIndex != -1) {
                if(DataSettings.nameComparator().equals(this.controlTab.getStationName(), stationName)) {
                    this.tabs.removeTabAt(controlIndex);
                    this.controlTab.dispose();
                    this.controlTab = null;
                    this.controlScroll3 = null;
                }
            }

            adjustLock(false);
        } else {
            // tabs may only be changed on the event dispatch thread
            SwingUtilities.invokeLater(new CloseTabForRecordTask(this, stationName));
        }
    }

    /**
     * The bridge tab is closed here, and the dam, optimizer and breach tabs in
     * removeBasinTabsExtra, so one call clears every basin tab.
     */
    protected void removeBasinTabs() {
        int bridgeIndex = this.tabs.indexOfComponent(this.bridgeScroll);

        if(bridgeIndex != -1) {
            this.tabs.removeTabAt(bridgeIndex);
            this.bridgePanel.dispose();
            this.bridgePanel = null;
            this.bridgeScroll = null;
        }

        removeBasinTabsExtra();
    }

    protected void removeBasinTabsExtra() {
        int damIndex = this.tabs.indexOfComponent(this.damScroll);

        if(damIndex != -1) {
            this.tabs.removeTabAt(damIndex);
            this.damPanel.dispose();
            this.damPanel = null;
            this.damScroll = null;
        }

        // The optimizer editor and breach handler are added to the tabs without a scroll pane, so
        // the panel itself is looked up and only that one field is cleared.
        int basinCdodIndex = this.tabs.indexOfComponent(this.basinOptimizerEditor);

        if(basinCdodIndex != -1) {
            this.tabs.removeTabAt(basinCdodIndex);
            this.basinOptimizerEditor.dispose();
            this.basinOptimizerEditor = null;
        }

        int breachHandlerIndex = this.tabs.indexOfComponent(this.breachHandler);

        if(breachHandlerIndex != -1) {
            this.tabs.removeTabAt(breachHandlerIndex);
            this.breachHandler.dispose();
            this.breachHandler = null;
        }
    }

    /**
     * The aux panel sits in browserScroll. The basin table and graph views are looked up directly
     * because they are tabs on their own.
     */
    protected void removeModelTabs() {
        int auxIndex = this.tabs.indexOfComponent(this.browserScroll);

        if(auxIndex != -1) {
            this.tabs.removeTabAt(auxIndex);
            this.auxPanel.dispose();
            this.auxPanel = null;
            this.browserScroll = null;
        }

        int basinIndex = this.tabs.indexOfComponent(this.basinPanel2);

        if(basinIndex != -1) {
            this.tabs.removeTabAt(basinIndex);
            this.basinPanel2.dispose();
            this.basinPanel2 = null;
        }

        int controlIndex = this.tabs.indexOfComponent(this.controlDataPanel);

        if(controlIndex != -1) {
            this.tabs.removeTabAt(controlIndex);
            this.controlDataPanel.dispose();
            this.controlDataPanel = null;
        }
    }

    protected void removeGraphTab() {
        int ii = this.tabs.indexOfComponent(gridScroll2);

        if(ii != -1) {
            this.tabs.removeTabAt(ii);
            this.gridTab.dispose();
            this.gridTab = null;
            this.gridScroll2 = null;
        }

    }

    /**
     * Clears the simulation, gage, data and report tabs in that order. Basin, model, graph,
     * result, station and meteorology tabs are not touched here.
     */
    protected void removeAllTabs() {
        removeSimulationTabs();
        removeGageTabs();
        removeDataTabs();
        removeReportTab();
    }

    protected void removeSimulationTabs() {
        int channelSectionIndex = this.tabs.indexOfComponent(this.channelSectionScroll);

        if(channelSectionIndex != -1) {
            this.tabs.removeTabAt(channelSectionIndex);
            this.channelSectionPanel.dispose();
            this.channelSectionPanel = null;
            this.channelSectionScroll = null;
        }

        int basinDataIndex = this.tabs.indexOfComponent(this.bookmarkScroll);

        if(basinDataIndex != -1) {
            this.tabs.removeTabAt(basinDataIndex);
            this.basinDataPanel.dispose();
            this.basinDataPanel = null;
            this.bookmarkScroll = null;
        }

        int outflowIndex = this.tabs.indexOfComponent(this.outflowScroll);

        if(outflowIndex != -1) {
            this.tabs.removeTabAt(outflowIndex);
            this.outflowEditor.dispose();
            this.outflowEditor = null;
            this.outflowScroll = null;
        }

        int lossIndex = this.tabs.indexOfComponent(this.lossScroll);

        if(lossIndex != -1) {
            this.tabs.removeTabAt(lossIndex);
            this.lossEditor.dispose();
            this.lossEditor = null;
            this.lossScroll = null;
        }
    }

    protected void removeReportTab() {
        int analysisIndex = this.tabs.indexOfComponent(this.forecastScroll);
        if(analysisIndex != -1) {
            this.tabs.removeTabAt(analysisIndex);
            this.forecastTab.dispose();
            this.forecastTab = null;
            this.forecastScroll = null;
        }

    }

    protected void removeGageTabs() {
        int dischargeIndex = this.tabs.indexOfComponent(this.dischargeScroll);

        if(dischargeIndex != -1) {
            this.tabs.removeTabAt(dischargeIndex);
            this.dischargePanel.dispose();
            this.dischargePanel = null;
            this.dischargeScroll = null;
        }

        int objectiveIndex = this.tabs.indexOfComponent(this.objectiveScroll);

        if(objectiveIndex != -1) {
            this.tabs.removeTabAt(objectiveIndex);
            this.objectiveTab.dispose();
            this.objectiveTab = null;
            this.objectiveScroll = null;
        }

        int paramIndex = this.tabs.indexOfComponent(this.paramScroll);

        if(paramIndex != -1) {
            this.tabs.removeTabAt(paramIndex);
            this.paramTab.dispose();
            this.paramTab = null;
            this.paramScroll = null;
        }
    }

    protected void removeDataTabs() {
        int analysisIndex = this.tabs.indexOfComponent(this.analysisScroll2);

        if(analysisIndex != -1) {
            this.tabs.removeTabAt(analysisIndex);
            this.analysisTab.dispose();
            this.analysisTab = null;
            this.analysisScroll2 = null;
        }

        int losslessIndex = this.tabs.indexOfComponent(this.losslessScroll);

        if(losslessIndex != -1) {
            this.tabs.removeTabAt(losslessIndex);
            this.losslessPanel.dispose();
            this.losslessPanel = null;
            this.losslessScroll = null;
        }
    }

    /**
     * The result panel is its own tab, so there is no scroll pane to clear. Here only the field is
     * set to null after removal, and no dispose call is made.
     */
    protected void removeTableTab() {
        int resultIndex = this.tabs.indexOfComponent(this.resultPanel);

        if(resultIndex != -1) {
            this.tabs.removeTabAt(resultIndex);
            this.resultPanel = null;
        }
    }

    /**
     * The station node is rebuilt later on the event dispatch thread, so this can be called from a
     * worker thread. The tree has not changed yet when it returns.
     */
    protected void showMetDataLater(MeteorologyManager station) {
        SwingUtilities.invokeLater(new RebuildStationNodeTask(this, station));
    }

    /**
     * A null or empty name2 turns this into a one-name toggle. Otherwise the node reached through
     * name1 and name2 is toggled.
     */
    protected void showTimeSeriesLater(String name1, String name2, boolean visible) {
        if((name2 != null) && (name2.length() >= 1)) {
            SwingUtilities.invokeLater(new TogglePairNameTask(this, visible, name1, name2));
        } else {
            SwingUtilities.invokeLater(new ToggleSingleNameTask(this, visible, name1));
        }
    }

    /**
     * Same two-way choice as showTimeSeriesLater. An empty or null graphName toggles only the
     * result node.
     */
    protected void showPairedLater(String resultName, String graphName, boolean visible) {
        if((graphName != null) && (graphName.length() >= 1)) {
            SwingUtilities.invokeLater(new TogglePairSubTask(this, visible, resultName, graphName));
        } else {
            SwingUtilities.invokeLater(new ToggleSingleGageTask(this, visible, resultName));
        }
    }

    protected void showTextLater(String stationName, String name, boolean visible) {
        if((name != null) && (name.length() >= 1)) {
            SwingUtilities.invokeLater(new TogglePairSeriesTask(this, visible, stationName, name));
        } else {
            SwingUtilities.invokeLater(new ToggleSingleSeriesTask(this, visible, stationName));
        }
    }

    protected void showNodeLater(String name, boolean visible) {
        SwingUtilities.invokeLater(new ToggleSingleTask(this, visible, name));
    }

    /**
     * Only the first child of the found node is unchecked. Other children stay as they are, and
     * nothing happens when the node is missing or has no children.
     */
    protected void collapseNodeChildren(String text) {
        ExplorerNode en = this.findDepthAreaAlias(text);

        if((en != null) && (en.getChildCount() > 0)) {
            ExplorerNode node = (ExplorerNode) en.getChildAt(0);
            node.setChecked(false);
        }
    }

    /**
     * Chooses the task by how many names are given. No limb toggles the tree node alone. A limb
     * without a leaf toggles the pair. Both toggle the three-level path. The two length tests
     * differ only in form: each means at least one character.
     */
    protected void showDataLater(String treeName, String limbName, String leafName,
                                 boolean visible) {
        if((limbName != null) && (limbName.length() >= 1)) {
            if((leafName != null) && (leafName.length() > 0)) {
                SwingUtilities.invokeLater(new ToggleTripleNameTask(this, visible, treeName, limbName, leafName));
            } else {
                SwingUtilities.invokeLater(new TogglePairSeriesRemoveTask(this, visible, treeName, limbName));
            }
        } else {
            showNodeLater(treeName, visible);
        }
    }

    protected void showNameLater(String newName) {
        SwingUtilities.invokeLater(new RenameProjectNodesTask(this, newName));
    }

    /**
     * The showBasinElement methods are all the same except for the refresher task they queue. A
     * null element returns without queuing anything. An element of any other type fails the
     * BasinModel cast on the calling thread. The basin is read now, at call time, not when the
     * task runs.
     */
    protected void showBasinElementA(BasinElement3 basinModel) {
        if(basinModel == null) {
            return;
        }

        BasinModel bm = (BasinModel) basinModel;
        Basin b = this.project.basin();
        SwingUtilities.invokeLater(new UpdateBasinNodeTask(this, bm, b));
    }

    protected void showBasinElementB(BasinElement3 basinModel) {
        if(basinModel == null) {
            return;
        }

        BasinModel bm = (BasinModel) basinModel;
        Basin b = this.project.basin();
        SwingUtilities.invokeLater(new SubbasinNodeRefresher(this, bm, b));
    }

    protected void showBasinElementC(BasinElement3 basinModel) {
        if(basinModel == null) {
            return;
        }

        BasinModel bm = (BasinModel) basinModel;
        Basin b = this.project.basin();
        SwingUtilities.invokeLater(new ReservoirNodeRefresher(this, bm, b));
    }

    protected void showBasinElementD(BasinElement3 basinModel) {
        if(basinModel == null) {
            return;
        }

        BasinModel bm = (BasinModel) basinModel;
        Basin b = this.project.basin();
        SwingUtilities.invokeLater(new ReachNodeRefresher(this, bm, b));
    }

    protected void showBasinElementE(BasinElement3 basinModel) {
        if(basinModel == null) {
            return;
        }

        BasinModel bm = (BasinModel) basinModel;
        Basin b = this.project.basin();
        SwingUtilities.invokeLater(new DiversionNodeRefresher(this, bm, b));
    }

    protected void showBasinElementF(BasinElement3 basinModel) {
        if(basinModel == null) {
            return;
        }

        BasinModel bm = (BasinModel) basinModel;
        Basin b = this.project.basin();
        SwingUtilities.invokeLater(new PumpNodeRefresher(this, bm, b));
    }

    protected void showBasinElementG(BasinElement3 basinModel) {
        if(basinModel == null) {
            return;
        }

        BasinModel bm = (BasinModel) basinModel;
        Basin b = this.project.basin();
        SwingUtilities.invokeLater(new SinkNodeRefresher(this, bm, b));
    }

    /**
     * The element is cast on the calling thread, so a wrong subtype throws here and not inside the
     * queued task. The show methods below follow this too, each with the cast type that its task
     * needs.
     */
    protected void showSubbasinLater(BasinElement3 model) {
        if(model == null) {
            return;
        }

        BasinElement2 subModel = (BasinElement2) model;
        Basin b = this.project.basin();
        SwingUtilities.invokeLater(new SubbasinUpdateTask(this, b, subModel));
    }

    protected void showReachLater(BasinElement3 model) {
        if(model == null) {
            return;
        }

        ReachComponent reachModel = (ReachComponent) model;
        Basin b = this.project.basin();
        SwingUtilities.invokeLater(new ReachUpdateTask(this, reachModel, b));
    }

    protected void showJunctionLater(BasinElement3 model) {
        if(model == null) {
            return;
        }

        ReachComponent reachModel = (ReachComponent) model;
        Basin b = this.project.basin();
        SwingUtilities.invokeLater(new JunctionUpdateTask(this, reachModel, b));
    }

    protected void showReservoirLater(BasinElement3 model) {
        if(model == null) {
            return;
        }

        ReachComponent reachModel = (ReachComponent) model;
        Basin b = this.project.basin();
        SwingUtilities.invokeLater(new ReservoirUpdateTask(this, reachModel, b));
    }

    protected void showDiversionLater(BasinElement3 model) {
        if(model == null) {
            return;
        }

        ReachComponent reachModel = (ReachComponent) model;
        Basin b = this.project.basin();
        SwingUtilities.invokeLater(new DiversionUpdateTask(this, reachModel, b));
    }

    protected void setMapVisibleLater(boolean visible) {
        SwingUtilities.invokeLater(new MapVisibilityTask(this, visible));
    }

    protected void setLegendVisibleLater(boolean visible) {
        SwingUtilities.invokeLater(new LegendVisibilityTask(this, visible));
    }

    protected void showSinkLater(BasinElement3 model) {
        if(model == null) {
            return;
        }

        // Sinks and sources are cast to Diversion, and gages, precipitation and meteorology
        // elements to Source. The element must be of that type.
        Diversion reachModel = (Diversion) model;
        Basin b = this.project.basin();
        SwingUtilities.invokeLater(new SinkUpdateTask(this, reachModel, b));
    }

    protected void showSourceLater(BasinElement3 model) {
        if(model == null) {
            return;
        }

        Diversion reachModel = (Diversion) model;
        Basin b = this.project.basin();
        SwingUtilities.invokeLater(new SourceUpdateTask(this, reachModel, b));
    }

    protected void showGageLater(BasinElement3 model) {
        if(model == null) {
            return;
        }

        Source gageModel = (Source) model;
        Basin b = this.project.basin();
        SwingUtilities.invokeLater(new GageUpdateTask(this, gageModel, b));
    }

    protected void showPrecipLater(BasinElement3 model) {
        if(model == null) {
            return;
        }

        Source precipModel = (Source) model;
        Basin b = this.project.basin();
        SwingUtilities.invokeLater(new PrecipUpdateTask(this, precipModel, b));
    }

    protected void showMetLater(BasinElement3 model) {
        if(model == null) {
            return;
        }

        Source metModel = (Source) model;
        Basin b = this.project.basin();
        SwingUtilities.invokeLater(new MetUpdateTask(this, metModel, b));
    }

    /**
     * This takes a BasinElement2 directly, so unlike the methods above no cast can fail here.
     */
    protected void showOutletLater(BasinElement2 model) {
        if(model == null) {
            return;
        }

        BasinElement2 metModel = model;
        Basin b = this.project.basin();
        SwingUtilities.invokeLater(new OutletUpdateTask(this, metModel, b));
    }

    /**
     * Run nodes live in the second tab's run tree, so that tab is selected first. It stays
     * selected even when no run node has this name, and then the tree selection is left unchanged.
     */
    public void selectProjectNode(String name) {
        this.selectSecondTab();

        Pe2RunNode runNode = findPe2RunNode(name);

        if(runNode != null) {
            ExplorerTreeModel2 m2 = (ExplorerTreeModel2) this.runTree.getModel();
            TreePath tp = new TreePath(m2.getPathToRoot(runNode));
            this.runTree.setSelectionPath(tp);
        }
    }

    /**
     * Looks the name up among basin nodes of the project tree in the first tab. With no match,
     * only the tab changes.
     */
    public void selectNode(String name) {
        this.selectFirstTab();

        ProjectListTreeNode node = findBasinNode(name);

        if(node != null) {
            ProjectTreeModel m = (ProjectTreeModel) this.projectTree.getModel();
            TreePath tp = new TreePath(m.getPathToRoot(node));
            this.projectTree.setSelectionPath(tp);
        }
    }

    /**
     * Same as selectNode, but the name is looked up among meteorology nodes.
     */
    public void selectNodeByName(String name) {
        this.selectFirstTab();

        ProjectListTreeNode node = findMetNode(name);

        if(node != null) {
            ProjectTreeModel m = (ProjectTreeModel) this.projectTree.getModel();
            TreePath tp = new TreePath(m.getPathToRoot(node));
            this.projectTree.setSelectionPath(tp);
        }
    }

    /**
     * Returns null when nothing is selected in the project tree. The selected node must hold a
     * NodeData user object.
     */
    private String getSelectedName() {
        TreePath selectedPath = this.projectTree.getSelectionPath();
        ProjectListTreeNode node = null;

        if(selectedPath != null) {
            node = (ProjectListTreeNode) selectedPath.getLastPathComponent();
        }

        String currentName = null;

        if(node != null) {
            NodeData nodeData = (NodeData) node.getUserObject();
            currentName = nodeData.getElement().getName();
        }

        return currentName;
    }

    /**
     * Needs a selection in the project tree. With none, getSelectionPath returns null and this
     * throws a NullPointerException.
     */
    private ProjectListTreeNode getSelectedNode() {
        TreePath selectedPath = this.projectTree.getSelectionPath();
        ProjectListTreeNode node = (ProjectListTreeNode) selectedPath.getLastPathComponent();

        return node;
    }

    /**
     * Run-tree version of getSelectedName. Returns null when no run node is selected.
     */
    private String getSelectedResultName() {
        TreePath selectedPath = this.runTree.getSelectionPath();
        Pe2RunNode node = null;

        if(selectedPath != null) {
            node = (Pe2RunNode) selectedPath.getLastPathComponent();
        }

        String currentName = null;

        if(node != null) {
            NodeData nodeData = (NodeData) node.getUserObject();
            currentName = nodeData.getElement().getName();
        }

        return currentName;
    }

    /**
     * Searches only the root's direct children and returns the first one whose element name
     * compares equal under the project's name comparator. Returns null when no child matches.
     * Every child must hold a NodeData user object.
     */
    final ProjectListTreeNode findRootChild(String nodeId) {
        ProjectTreeModel m = (ProjectTreeModel) this.projectTree.getModel();
        ProjectListTreeNode root = (ProjectListTreeNode) m.getRoot();
        int len = root.getChildCount();
        ProjectListTreeNode findNode = null;

        for(int i = 0; i < len; i++) {
            ProjectListTreeNode thisNode = (ProjectListTreeNode) root.getChildAt(i);
            NodeData nodeData = (NodeData) thisNode.getUserObject();

            if(DataSettings.nameComparator().compare(nodeData.getElement().getName(), nodeId) == 0) {
                findNode = thisNode;

                break;
            }
        }

        return findNode;
    }

    protected JScrollPane basinScroll3;

    protected BasinDataEditor basinEditor;

    protected NitrogenPanel basinNitrogenPanel;

    protected JScrollPane reachScroll;

    protected BasinPane basinModelPanel;

    protected JScrollPane basinDoScroll;

    protected BasinEditor basinCbodPanel;

    protected SummaryPanel summaryPanel;

    protected JScrollPane summaryScroll;

    protected SummaryChartPanel summaryChartPanel;

    protected ChartView2 chartView;

    protected JScrollPane graphScroll2;

    protected TableView2 controlPanel;

    protected JScrollPane depthScroll;

    protected ComponentPanel diversionOptions;

    protected JScrollPane diversionOptionsScroll;

    protected ScheduleView divertEditor;

    protected JScrollPane controlScroll2;

    protected LogView diversionSedimentEditor;

    protected JScrollPane diversionSedimentScroll;

    protected ReportView altPanel;

    protected JScrollPane altScroll;

    protected OverviewView graphPanel;

    protected HistoryView basinPanel;

    protected JScrollPane basinTreeScrollPane;

    protected HistogramView leadingTabComponentG;

    protected JScrollPane exportListScroll;

    protected ScenarioView conduitPanel;

    protected JScrollPane conduitScroll;

    protected RuleSelector hydrologyPanel;

    protected JScrollPane hydrologyScroll;

    protected RuleTab[] gageEditors;

    protected JScrollPane[] gateScrolls;

    protected CompareView2 compareView;

    protected JScrollPane compareScroll;

    protected JScrollPane gridScrollPane;

    protected GridPanel basinPanel3;

    protected AlarmView alarmView;

    protected GridView gridEditorPanel;

    protected JScrollPane basinScroll2;

    protected ComponentPanel basinPanel4;

    protected JScrollPane gagePanelScroll;

    protected CodeView codeView;

    protected JScrollPane codeScroll;

    protected LegendView channelLossPanel;

    protected JScrollPane channelLossScroll;

    protected ColorView colorView;

    protected JScrollPane analysisScroll;

    protected JScrollPane thumbScroll;

    /**
     * Most tab panels below come with the scroll pane that wraps them. The remove methods find the
     * tab by that scroll pane, so a panel field and its scroll field must be set and cleared
     * together.
     */
    protected MetTabPanel controlTab;

    protected JScrollPane controlScroll3;

    protected GageEditor bridgePanel;

    protected JScrollPane bridgeScroll;

    protected TimeSeriesData damPanel;

    protected JScrollPane damScroll;

    protected GageTablePanel basinOptimizerEditor;

    protected GridPanel2 breachHandler;

    protected AuxPanel auxPanel;

    protected JScrollPane browserScroll;

    protected TableView basinPanel2;

    protected GraphView controlDataPanel;

    protected GridTabPanel gridTab;

    protected JScrollPane gridScroll2;

    protected RunNnEditorPanel channelSectionPanel;

    protected JScrollPane channelSectionScroll;

    protected RatioEditorPanel basinDataPanel;

    protected JScrollPane bookmarkScroll;

    protected StartEditorPanel outflowEditor;

    protected JScrollPane outflowScroll;

    protected SaveEditorPanel lossEditor;

    protected JScrollPane lossScroll;

    protected JScrollPane channelScroll3;

    protected InverseGagePanel inverseGagePanel;

    protected JScrollPane inverseGageScrollPane;

    protected FlowPanel flowPanel2;

    protected JScrollPane flowScroll;

    protected MassPanel massPanel;

    protected JScrollPane massScroll;

    protected TempIndexPanel snowTempIndexPanel;

    protected JScrollPane snowTempIndexScrollPane;

    protected FilterPanel peakPanel;

    protected JScrollPane peakScroll;

    protected EnergyBudgetPanel lagPanel;

    protected JScrollPane lagScroll;

    protected SnowPanel snowEnergyBudgetGagePanel;

    protected JScrollPane snowEnergyBudgetGageScrollPane;

    protected OptimizerEditor dischargePanel;

    protected JScrollPane dischargeScroll;

    protected ObjectivePanel objectiveTab;

    protected JScrollPane objectiveScroll;

    protected ParameterPanel paramTab;

    protected JScrollPane paramScroll;

    protected ForecastEditorPanel forecastTab;

    protected JScrollPane forecastScroll;

    protected AnalysisPanel analysisTab;

    protected JScrollPane analysisScroll2;

    protected LosslessPanel losslessPanel;

    protected JScrollPane losslessScroll;

    protected RunResultPanel resultPanel;
}
