package hms.gui.explorer;

import hec.heclib.util.intContainer;
import app.gui.MainFrame2;
import hms.gui.cloud.AlarmView;
import hms.gui.cloud.AnalysisTabPanel;
import hms.gui.cloud.AreaView;
import hms.gui.cloud.AuxPanel;
import hms.gui.cloud.BarView;
import hms.gui.cloud.BaseflowEditor;
import hms.gui.cloud.BasinEditor;
import hms.gui.cloud.BasinEditorPanel;
import hms.gui.cloud.BasinOverviewPanel;
import hms.gui.cloud.BasinPane;
import hms.gui.cloud.BasinPanel;
import hms.gui.cloud.CallView;
import hms.gui.cloud.ChartView;
import hms.gui.cloud.ChartView2;
import hms.gui.cloud.CodeView;
import hms.gui.cloud.ColorView;
import hms.gui.cloud.CompareView;
import hms.gui.cloud.CompareView2;
import hms.gui.cloud.ComponentPanel;
import hms.gui.cloud.ConfigView;
import hms.gui.cloud.ContentPanel;
import hms.gui.cloud.ControlTabPanel;
import hms.gui.cloud.DataTable;
import hms.gui.cloud.DataView;
import hms.gui.cloud.DefaultEditorPanel;
import hms.gui.cloud.DiversionPanel;
import hms.gui.cloud.DoPanel;
import hms.gui.cloud.EnergyBudgetPanel;
import hms.gui.cloud.EnergyBudgetPanel2;
import hms.gui.cloud.ErosionEditor;
import hms.gui.cloud.ErrorView;
import hms.gui.cloud.EventView;
import hms.gui.cloud.ExportView;
import hms.gui.cloud.FilterPanel;
import hms.gui.cloud.FindView;
import hms.gui.cloud.FlowChartView;
import hms.gui.cloud.FlowEditor;
import hms.gui.cloud.FlowView;
import hms.gui.cloud.FooterView;
import hms.gui.cloud.ForecastEditorPanel;
import hms.gui.cloud.FrequencyPanel;
import hms.gui.cloud.GageEditor;
import hms.gui.cloud.GageTablePanel;
import hms.gui.cloud.GagesWeightsPanel;
import hms.gui.cloud.GraphView;
import hms.gui.cloud.GraphView2;
import hms.gui.cloud.GraphView3;
import hms.gui.cloud.GridLongwavePanel;
import hms.gui.cloud.GridPanel;
import hms.gui.cloud.GridPanel2;
import hms.gui.cloud.GridPenmanEtPanel;
import hms.gui.cloud.GridPriestleyEtPanel;
import hms.gui.cloud.GridShortwavePanel;
import hms.gui.cloud.GridTab;
import hms.gui.cloud.GridTempIndexPanel;
import hms.gui.cloud.GridView;
import hms.gui.cloud.GriddedBristowPanel;
import hms.gui.cloud.HistogramView;
import hms.gui.cloud.HistoryView;
import hms.gui.cloud.InfiltrationEditor;
import hms.gui.cloud.InverseGageView;
import hms.gui.cloud.InverseLatPanel;
import hms.gui.cloud.JunctionEditorPanel;
import hms.gui.cloud.JunctionPanel;
import hms.gui.cloud.KinematicChannelEditor;
import hms.gui.cloud.KinematicCollectEditor;
import hms.gui.cloud.KinematicPlaneEditor;
import hms.gui.cloud.LegendView;
import hms.gui.cloud.LogView;
import hms.gui.cloud.LogView2;
import hms.gui.cloud.LosslessEditor;
import hms.gui.cloud.MapView;
import hms.gui.cloud.MassEditor;
import hms.gui.cloud.MetEditPanel;
import hms.gui.cloud.MetricView;
import hms.gui.cloud.NitrogenPanel;
import hms.gui.cloud.ObjectiveEditor;
import hms.gui.cloud.OptimizerEditor;
import hms.gui.cloud.OverviewView;
import hms.gui.cloud.ParamEditor;
import hms.gui.cloud.ParameterPanel;
import hms.gui.cloud.PenmanMonteithEtPanel;
import hms.gui.cloud.PriestTaylorEtEditor;
import hms.gui.cloud.ProfileView;
import hms.gui.cloud.RateView;
import hms.gui.cloud.RatioEditorPanel;
import hms.gui.cloud.ReportTable;
import hms.gui.cloud.ReportView;
import hms.gui.cloud.RuleSelector;
import hms.gui.cloud.RuleTab;
import hms.gui.cloud.RunNnEditorPanel;
import hms.gui.cloud.RunResultPanel;
import hms.gui.cloud.SaveEditorPanel;
import hms.gui.cloud.ScatterView;
import hms.gui.cloud.ScenarioView;
import hms.gui.cloud.ScheduleView;
import hms.gui.cloud.SnowPanel;
import hms.gui.cloud.SpecifiedEtPanel;
import hms.gui.cloud.SpsSubbasinsPanel;
import hms.gui.cloud.StartEditorPanel;
import hms.gui.cloud.SubbasinFrequencyPanel;
import hms.gui.cloud.SubbasinMetPanel;
import hms.gui.cloud.SummaryListView;
import hms.gui.cloud.SummaryPanel;
import hms.gui.cloud.TableView;
import hms.gui.cloud.TableView2;
import hms.gui.cloud.TempIndexPanel;
import hms.gui.cloud.ThreeLayerCloudPanel;
import hms.gui.cloud.TimeSeriesData;
import hms.model.Project;
import hms.model.ProjectManager;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;

// Split pane with the project, compute and results trees on top and the component editor tabs below.
public class ExplorerPanel extends JSplitPane implements ActionListener, MouseListener, 
ChangeListener, TreeSelectionListener 
{    
    protected MainFrame2 host;
    protected ProjectManager projectManager;
    protected Project project;
    protected JTabbedPane tabbedPane;
    protected DraggableProjectTree projectTree;
    protected ProjectTree runTree;
    protected ExplorerTree basinTree;
    protected int selectedTabIndex;
    protected int selectedIndex = -1;
    /**
     * Lock counter; the explorer counts as locked while it is above zero.
     */
    private int lockCount;
    private int pendingCount;
    protected ExplorerPopupBuilder menuBuilder = new ExplorerPopupBuilder(this);
   
    private ProjectManagerListener projectDataListener;
    private ModelListener settingsListener;
    ProjectModelListener runLogHandler;
    ExplorerProjectListener analysisHandler;
    ProjectDataListener optimizerHandler;
    OptimizerListener forecastHandler;
    ForecastSetListener dataSourceHandler;
    DataListener gageHandler;
    DataSetsListener pairedDataHandler;
    DataSetListener timeSeriesHandler;
    MetStationListener metController;
    BasinEventListener basinController;
    DataChangeListener treeRefresher;
    BasinSimulationListener basinListController;
    ExplorerSelectionHandler metAuxController;
    
    Vector basinEntries;
    Vector nodeListB;
    Vector nodeListC;
    Vector nodeListD;
    Vector analysisEntries;
    Vector forecastEntries;
    protected boolean updating = false;
    protected DefaultEditorPanel editorPanel2;
    protected JScrollPane treeScrollPane; 
    protected JTabbedPane tabs;
    private intContainer busyLock = new intContainer(0);
    protected BasinOverviewPanel basinPanel5;
    protected JScrollPane basinScroll3;
    protected BasinEditorPanel basinEditor;
    protected JScrollPane basinSedimentScroll;
    protected NitrogenPanel basinNitrogenPanel;
    protected JScrollPane reachScroll;
    protected BasinPane basinModelPanel;
    protected JScrollPane basinPhosphorusScroll;
    protected DoPanel basinDoPanel;
    protected JScrollPane basinDoScroll;
    protected BasinEditor basinCbodPanel;
    protected JScrollPane basinCbodScroll;
    protected SummaryPanel aPanel;
    protected JScrollPane bScrollPane;
    protected ContentPanel cPanel;
    protected JScrollPane centerScroll;
    protected JunctionEditorPanel junctionPanel;
    protected JScrollPane divertScroll;
    protected ComponentPanel gPanel;
    protected JScrollPane gageScroll;
    protected ParameterPanel editorPanel;
    protected JScrollPane controlScroll;
    protected ComponentPanel dataPanel;
    protected JScrollPane dataPanelScroll;
    protected GraphView2 dataPanel2;
    protected JScrollPane evapScroll;
    protected ComponentPanel evapTablePanel;
    protected JScrollPane evapTableScroll;
    protected ProfileView flowPanel;
    protected JScrollPane profileScroll;
    protected ProfileView diversionEditor;
    protected JScrollPane flowTableScroll;
    protected JunctionPanel baseflowPanel;
    protected JScrollPane baseflowScroll;
    protected JunctionPanel canopyTab2;
    protected JScrollPane canopyScroll2;
    protected RateView channelPanel;
    protected JScrollPane channelScroll;
    protected RateView exchangeTablePanel;
    protected JScrollPane exchangeTableScroll;
    protected BasinPanel sedimentPanel;
    protected JScrollPane sedimentScroll;
    protected BaseflowEditor baseflowEditor;
    protected JScrollPane baseflowScroll2;
    protected KinematicChannelEditor channelEditor;
    protected JScrollPane channelScroll2;
    protected KinematicCollectEditor collectEditor;
    protected JScrollPane collectScroll;
    protected KinematicCollectEditor leadingTabComponentB;
    protected JScrollPane leadingTabScrollB;
    protected KinematicPlaneEditor gridPanel;
    protected JScrollPane gridScroll;
    protected KinematicPlaneEditor gridEditPanel;
    protected JScrollPane gridEditScroll;
    protected ErosionEditor erosionEditor;
    protected JScrollPane chartScroll2;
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
    protected JScrollPane graphScroll;
    protected HistoryView basinPanel;
    protected JScrollPane basinTreeScrollPane;
    protected HistogramView leadingTabComponentG;
    protected JScrollPane inflowScrollPane;
    protected ComponentPanel divertPanel;
    protected JScrollPane chartScroll;
    protected ExportView exportView;
    protected JScrollPane defaultScroll;
    protected ComponentPanel exportList;
    protected JScrollPane exportListScroll;
    protected ScenarioView conduitPanel;
    protected JScrollPane conduitScroll;
    protected RuleSelector hydrologyPanel;
    protected JScrollPane hydrologyScroll;
    protected RuleTab[] gageEditors;
    protected JScrollPane[] gateScrolls;
    protected CompareView2 compareView;
    protected JScrollPane compareScroll;
    protected DataView dataView;
    protected JScrollPane pumpScroll;
    protected MetricView climatePanel;
    protected JScrollPane basinScroll;
    protected SummaryListView analysisEditor;
    protected JScrollPane aquiferScroll;
    protected EventView eventView;
    protected JScrollPane eventScroll;
    protected FlowChartView evaporationPanel;
    protected JScrollPane gridScrollPane;
    protected GridPanel basinPanel3;
    protected JScrollPane controlScrollPane;
    protected AlarmView alarmView;
    protected JScrollPane alarmScroll;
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
    protected DiversionPanel analysisPanel;
    protected JScrollPane thumbScroll;
    protected ControlTabPanel controlTab;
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
    protected GridTab gridTab;
    protected JScrollPane gridScroll2;
    protected RunNnEditorPanel channelSectionPanel;
    protected JScrollPane channelSectionScroll;
    protected RatioEditorPanel basinDataPanel;
    protected JScrollPane bookmarkScroll;
    protected StartEditorPanel outflowEditor;
    protected JScrollPane outflowScroll;
    protected SaveEditorPanel lossEditor;
    protected JScrollPane lossScroll;
    protected MetEditPanel detailView;
    protected JScrollPane detailScroll;
    protected FooterView evapEditor;
    protected JScrollPane evapScroll2;
    protected InfiltrationEditor infiltrationPanel;
    protected JScrollPane infiltrationScroll;
    protected MapView depressionPanel;
    protected JScrollPane dataScroll;
    protected GridShortwavePanel frostEditor;
    protected JScrollPane frostScroll2;
    protected SubbasinMetPanel brisCampPanel;
    protected JScrollPane brisCampScroll;
    protected ConfigView curvePanel;
    protected JScrollPane curveScroll;
    protected GriddedBristowPanel channelEditor2;
    protected JScrollPane channelScroll3;
    protected ThreeLayerCloudPanel controlEditor;
    protected JScrollPane controlScroll4;
    protected LogView2 alertEditor;
    protected JScrollPane fourthTabScroll;
    protected GridLongwavePanel fifthTabComponent;
    protected JScrollPane alertScroll;
    protected ReportTable satterlundPanel;
    protected JScrollPane satterlundScroll;
    protected DataTable scsPrecipPanel;
    protected JScrollPane reportScroll;
    protected FrequencyPanel eighthTabComponent;
    protected JScrollPane eighthTabScroll;
    protected SubbasinFrequencyPanel freqSubbasinPanel;
    protected JScrollPane exportScroll;
    protected GraphView3 ETPanel;
    protected JScrollPane ETScroll;
    protected SpsSubbasinsPanel eleventhTabComponent;
    protected JScrollPane eleventhTabScroll;
    protected ChartView frostPanel;
    protected JScrollPane frostScroll;
    protected InverseGageView inverseGagePanel;
    protected JScrollPane inverseGageScrollPane;
    protected AreaView inverseNodePanel;
    protected JScrollPane inverseNodeScroll;
    protected InverseLatPanel inverseLatPanel;
    protected JScrollPane inverseLatScroll;
    protected FlowView inverseLonPanel;
    protected JScrollPane inverseLonScroll;
    protected FlowEditor flowPanel2;
    protected JScrollPane flowScroll;
    protected FindView depthPanel;
    protected JScrollPane depthScroll2;
    protected CompareView gagesSelectionPanel;
    protected JScrollPane gagesSelectionScroll;
    protected GagesWeightsPanel gagesWeightsPanel;
    protected JScrollPane gagesWeightsScroll;
    protected MassEditor massPanel;
    protected JScrollPane massScroll;
    protected BarView energyPanel;
    protected JScrollPane energyScroll;
    protected CallView loadingPanel;
    protected JScrollPane monthlyEtScroll;
    protected PriestTaylorEtEditor erosionPanel;
    protected JScrollPane erosionScroll;
    protected PenmanMonteithEtPanel depositionPanel;
    protected JScrollPane depositionScroll;
    protected GridPriestleyEtPanel fifteenthTabComponent;
    protected JScrollPane fifteenthTabScroll;
    protected SpecifiedEtPanel damageMetricPanel;
    protected JScrollPane damageMetricScroll;
    protected GridPenmanEtPanel exceedancePanel;
    protected JScrollPane exceedanceScroll;
    protected GridTempIndexPanel eighteenthTabComponent;
    protected JScrollPane eighteenthTabScroll;
    protected ScatterView constantEditor;
    protected JScrollPane durationScroll;
    protected TempIndexPanel snowTempIndexPanel;
    protected JScrollPane snowTempIndexScrollPane;
    protected FilterPanel peakPanel;
    protected JScrollPane peakScroll;
    protected EnergyBudgetPanel2 energyBudgetPanel;
    protected JScrollPane energyBudgetScroll;
    protected EnergyBudgetPanel lagPanel;
    protected JScrollPane lagScroll;
    protected SnowPanel snowEnergyBudgetGagePanel;
    protected JScrollPane snowEnergyBudgetGageScrollPane;
    protected ErrorView balancePanel;
    protected JScrollPane balanceScroll;
    protected OptimizerEditor dischargePanel;
    protected JScrollPane dischargeScroll;
    protected ObjectiveEditor objectiveTab;
    protected JScrollPane objectiveScroll;
    protected ParamEditor paramTab;
    protected JScrollPane paramScroll;
    protected ForecastEditorPanel forecastTab;
    protected JScrollPane forecastScroll;
    protected AnalysisTabPanel analysisTab;
    protected JScrollPane analysisScroll2;
    protected LosslessEditor losslessPanel;
    protected JScrollPane losslessScroll;
    protected RunResultPanel resultPanel;
    
    /**
     * Builds the three trees and the editor tabs. The trees get models and the top pane gets its
     * tabs only in loadProject, which runs here only if the manager already holds a project.
     */
    public ExplorerPanel(ProjectManager projectManager, MainFrame2 frame)
    {
        this.projectManager = projectManager;
        host = frame;
        lockCount = 0;
        pendingCount = 0;
        // Tab placement 3 is SwingConstants.BOTTOM, so the tree tabs sit below the trees. The
        // editor pane at 442 uses 1 (TOP).
        tabbedPane = new JTabbedPane(3);
        tabbedPane.setPreferredSize(new Dimension(200, 360));
        tabbedPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabbedPane.setName("watershed_explorer");
        // Both tab panes report to this panel's one stateChanged, so the event source is what
        // tells them apart.
        tabbedPane.addChangeListener(this);
        
        projectTree = new DraggableProjectTree(this);
        projectTree.addMouseListener(this);
        // Mode 4 is DISCONTIGUOUS_TREE_SELECTION, which allows any set of nodes. The compute tree
        // at 432 uses 1 (SINGLE_TREE_SELECTION).
        projectTree.getSelectionModel().setSelectionMode(4);
        projectTree.setEditable(true);
        projectTree.addTreeSelectionListener(this);
        
        runTree = new ProjectTree();
        runTree.addMouseListener(this);
        runTree.getSelectionModel().setSelectionMode(1);
        runTree.setEditable(true);
        runTree.addTreeSelectionListener(this);
        
        basinTree = new ExplorerTree();
        basinTree.addMouseListener(this);
        basinTree.getSelectionModel().setSelectionMode(4);
        // The results tree still gets a cell editor in loadProject, but with editing off here the
        // user cannot start an edit.
        basinTree.setEditable(false);
        basinTree.addTreeSelectionListener(this);
            
        tabs = new JTabbedPane(1);
        tabs.setPreferredSize(new Dimension(200, 200));
        tabs.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs.setName("component_editor");
        tabs.addChangeListener(this);
        
        // With no project yet, the trees have no models and the top pane has no tabs until one is
        // loaded.
        if (this.projectManager.project() != null)
        {
            loadProject(this.projectManager.project());
        }
        // These two listeners are created after the initial load above, so they are not yet
        // registered while it runs.
        projectDataListener = new ProjectManagerListener(this.projectManager, this);
        settingsListener = new ModelListener(this.projectManager.programSettings(), this);
        
        // Orientation 0 is JSplitPane.VERTICAL_SPLIT, which stacks the trees on top and the
        // editors below.
        setOrientation(0);
        setTopComponent(tabbedPane);
        setBottomComponent(tabs);
        setBorder(new EmptyBorder(1, 1, 1, 1));
        setDividerSize(5);
        // A negative location resets the divider to honour the top component's preferred size,
        // which is 360 pixels high here.
        setDividerLocation(-1);
    }
    
    /**
     * Counts nested lock requests under this object's monitor. The count is not clamped, so every
     * unlock must follow a matching lock. For example, lock, unlock, unlock leaves -1, and one
     * more lock then still reads as unlocked.
     */
    public synchronized void setLocked(boolean locked)
    {
        if (locked)
        {
            lockCount += 1;
        }
        else
        {
            lockCount -= 1;
        }
    }
    
    /**
     * Locked means strictly positive. A zero or negative count reads as unlocked.
     */
    public boolean isLocked()
    {
        if (lockCount > 0)
            return true;
        return false;
    }
    
    /**
     * Queues the task on the Swing event thread and returns at once, so any thread may call it.
     * The task runs after events already queued.
     */
    public void showDeferred()
    {
        SwingUtilities.invokeLater(new DeferredShowTask(this));
    }
    
    /**
     * Same queuing as showDeferred. The project is passed to the task, so the load happens later
     * on the event thread.
     */
    public void openProjectLater(Project project)
    {
        SwingUtilities.invokeLater(new RefreshProjectTask(this, project));
    }
   
    protected Project getProject()
    {
        return project;
    }
   
    /**
     * Replaces the project, rebuilds all three trees around one root reference and adds their
     * tabs. The busy count stays raised from the first step until the tabs are added.
     */
    private void loadProject(Project newProject)
    {
        adjustLock(true);
        
        project = newProject;
        runTree.setProject(project);
        
        // Each field here is overwritten with a listener bound to the new project or store.
        // dispose is what detaches them.
        runLogHandler = new hms.gui.explorer.ProjectModelListener(project, this);
        
        optimizerHandler = new hms.gui.explorer.ProjectDataListener(project.runLog(), this);
        
        analysisHandler = new hms.gui.explorer.ExplorerProjectListener(project.getAnalysisManager(), this);
        
        forecastHandler = new hms.gui.explorer.OptimizerListener(project.basinOptimizerManager(), this);
        
        dataSourceHandler = new hms.gui.explorer.ForecastSetListener(project.getForecastManager(), this);
        
        treeRefresher = new DataChangeListener(this);
        
        // These three stores come from static DataManager accessors rather than from the project,
        // so their listeners watch stores shared beyond this project.
        hms.model.data.DataStore gageStore = hms.model.data.DataManager.getTimeSeriesGageManager();
        gageHandler = new hms.gui.explorer.DataListener(gageStore, this);
        
        hms.model.data.PairedDataStore pairedDataStore = hms.model.data.DataManager.getPairedDataManager();
        pairedDataHandler = new hms.gui.explorer.DataSetsListener(pairedDataStore, this);
        
        hms.model.data.ParameterGridObserver gridStore = hms.model.data.DataManager.getParameterGridManager();
        timeSeriesHandler = new hms.gui.explorer.DataSetListener(gridStore, this);
        
        ArrayList list = projectManager.projectList();
        hms.model.project.BasinRef matchRef = null;
        
        // look up the project list entry whose name matches the loaded project
        Iterator iterator = list.iterator(); 
		while (iterator.hasNext())
		{
            matchRef = (hms.model.project.BasinRef) iterator.next();
            // Names are compared with DataSettings.nameComparator() rather than String.equals. The
            // first match ends the search, so later entries with the same name are ignored.
            if (hms.model.data.DataSettings.nameComparator().equals(matchRef.name(), 
                project.name()))
            {
                break;
            }
            
            // Cleared on every miss, so after the loop the variable is non-null only when break
            // was reached. An empty list also leaves it null.
            matchRef = null;
        }
        
        hms.model.project.BasinRef projectRef = null;
        if (matchRef != null)
        {
            // A new BasinRef is built from the matching entry's fields, so the tree roots never
            // hold the list's own object.
            projectRef = new hms.model.project.BasinRef(matchRef.name(), matchRef.description(), matchRef.projectFileName());
        }
        else
        {
            // With no list entry, the root falls back to the loaded project's own name,
            // description and file name.
            projectRef = new hms.model.project.BasinRef(project.name(), project.description(), project.projectFileName());
        }
        
        // All three roots share projectRef, but each tree gets its own NodeData and node, so the
        // models do not share nodes.
        hms.NodeData projectRootData = new hms.NodeData(hms.NodeType.PROJECT, projectRef);
        ProjectListTreeNode projectRootNode = new ProjectListTreeNode(projectRootData);
        ProjectTreeModel projectTreeModel = new ProjectTreeModel(projectRootNode);
        projectTree.setModel(projectTreeModel);
        ProjectListCellRenderer renderer = new ProjectListCellRenderer();
        projectTree.setCellRenderer(renderer);
        ProjectTreeCellEditor projectTreeCellEditor = new ProjectTreeCellEditor(projectTree, renderer);
        projectTree.setCellEditor(projectTreeCellEditor);
        populateCategories(projectRootNode);
        JScrollPane projectScrollPane = new JScrollPane(projectTree);
        projectScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        
        hms.NodeData rootData2 = new hms.NodeData(hms.NodeType.PROJECT, projectRef);
        ComputeTreeNode rootNode2 = new ComputeTreeNode(rootData2);
        ExplorerTreeModel2 treeModel2 = new ExplorerTreeModel2(rootNode2);
        runTree.setModel(treeModel2);
        SimpleTreeCellRenderer renderer2 = new SimpleTreeCellRenderer();
        runTree.setCellRenderer(renderer2);
        CancelableCellEditor cellEditor2 = new CancelableCellEditor(runTree, renderer2);
        runTree.setCellEditor(cellEditor2);
        populateCategories(rootNode2);
        JScrollPane scrollPane2 = new JScrollPane(runTree);
        scrollPane2.setBorder(new EmptyBorder(1, 1, 1, 1));
        
        hms.NodeData rootData = new hms.NodeData(hms.NodeType.PROJECT, projectRef);
        ExplorerNode rootNode = new ExplorerNode(rootData);
        ExplorerTreeModel model = new ExplorerTreeModel(rootNode, project);
        basinTree.setModel(model);
        ProjectTreeCellRenderer renderer3 = new ProjectTreeCellRenderer(project);
        basinTree.setCellRenderer(renderer3);
        ExplorerCellEditor cellEditor = new ExplorerCellEditor(basinTree, renderer3);
        basinTree.setCellEditor(cellEditor);
        populateCategories(rootNode);
        JScrollPane scrollPane = new JScrollPane(basinTree);
        scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
                
        // These fill the trees only after all three models and roots are in place.
        loadRunLogs();
        loadOptimizers();
        loadAnalyses();
        loadForecasts();
        
        // The add order fixes the tab indices: 0 Project, 1 Compute, 2 Results.
        tabbedPane.add(hms.ResourceLoader.getString("Project_Tab"), projectScrollPane);
        tabbedPane.add(hms.ResourceLoader.getString("Compute_Tab"), scrollPane2);
        tabbedPane.add(hms.ResourceLoader.getString("Results_Tab"), scrollPane);
        // This releases the count raised at the start of the load. showProjectTab then runs with
        // the explorer no longer busy from this load.
        adjustLock(false);
        showProjectTab();
    }
    
    
     
    /**
     * Detaches each listener and nulls its field. A second call therefore skips listeners already
     * detached. The entries are cleared and the project closed only after all listeners are
     * detached.
     */
    public void dispose()
    {
        if (projectDataListener != null)
        {
            projectDataListener.detach();
            projectDataListener = null;
        }
        
        if (settingsListener != null)
        {
            settingsListener.detach();
            settingsListener = null;
        }
        
        if (runLogHandler != null)
        {
            runLogHandler.detach();
            runLogHandler = null;
        }
        
        if (optimizerHandler != null)
        {
            optimizerHandler.detach();
            optimizerHandler = null;
        }
        
        if (analysisHandler != null)
        {
            analysisHandler.detach();
            analysisHandler = null;
        }
        
        if (forecastHandler != null)
        {
            forecastHandler.detach();
            forecastHandler = null;
        }

        if (dataSourceHandler != null)
        {
            dataSourceHandler.detach();
            dataSourceHandler = null;
        }
        
        if (gageHandler != null)
        {
            gageHandler.detach();
            gageHandler = null;
        }
        
        if (pairedDataHandler != null)
        {
            pairedDataHandler.detach();
            pairedDataHandler = null;
        }
        
        if (timeSeriesHandler != null)
        {
            timeSeriesHandler.detach();
            timeSeriesHandler = null;
        }
        
        if (basinController != null)
        {
            basinController.detach();
            basinController = null;
        }
        
        if (basinListController != null)
        {
            basinListController.detach();
            basinListController = null;
        }
        
        if (metController != null)
        {
            metController.detach();
            metController = null;
        }
        
        if (metAuxController != null)
        {
            metAuxController.detach();
            metAuxController = null;
        }
        

        clearRunLogEntries();
        clearOptimizerEntries();
        clearOptimizerRuns();
        clearAnalysisEntries();
        clearForecastEntries();
        clearBasinEntries();
        closeProject();
    }

    /**
     * Used to lock and unlock the explorer.
     * @param add If true, increases the lock count. if false, decreases the lock count.
     */
    public void adjustLock(boolean add)
    {
        // The monitor is the busyLock object, not this panel, so adjustLock and setLocked never
        // wait on each other.
        synchronized(busyLock)
        {
            if (add)
            {
                // There is no upper bound, and each nested acquire needs its own release.
                busyLock.value++;
            }
            else
            {
                // The count is clamped at zero, so an extra release cannot leave a debt. For
                // example, at 0 a release keeps 0, and one later acquire gives 1, which reads as
                // busy.
                busyLock.value--;
                if (busyLock.value < 0)
                    busyLock.value = 0;
            }
        }
    }
    
    /**
     * Returns true if there are entries on the busy lock.
     */
    public boolean isBusy()
    {
        boolean busy = false;
        // Reading under the same monitor as adjustLock makes a change made on another thread
        // visible here.
        synchronized(busyLock)
        {
            if (busyLock.value > 0)
                busy = true;
        }
        return busy;
    }
}
