package hms.gui.explorer;

import hec.heclib.util.intContainer;
import app.gui.MainFrame2;
import hms.gui.cloud.AlarmView;
import hms.gui.cloud.AreaView;
import hms.gui.cloud.BarView;
import hms.gui.cloud.BaseflowEditor;
import hms.gui.cloud.BasinEditor;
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
import hms.gui.cloud.DataTable;
import hms.gui.cloud.DataView;
import hms.gui.cloud.DiversionPanel;
import hms.gui.cloud.EnergyBudgetPanel;
import hms.gui.cloud.EnergyBudgetPanel2;
import hms.gui.cloud.ErosionEditor;
import hms.gui.cloud.ErrorView;
import hms.gui.cloud.EventView;
import hms.gui.cloud.ExportView;
import hms.gui.cloud.FilterPanel;
import hms.gui.cloud.FindView;
import hms.gui.cloud.FlowChartView;
import hms.gui.cloud.FlowView;
import hms.gui.cloud.FooterView;
import hms.gui.cloud.ForecastEditorPanel;
import hms.gui.cloud.FrequencyPanel;
import hms.gui.cloud.GageEditor;
import hms.gui.cloud.GageTablePanel;
import hms.gui.cloud.GagesWeightsPanel;
import hms.gui.cloud.ModelTargetTab;
import hms.gui.cloud.GraphView;
import hms.gui.cloud.GraphView2;
import hms.gui.cloud.GraphView3;
import hms.gui.cloud.GridLongwavePanel;
import hms.gui.cloud.GridPanel;
import hms.gui.cloud.GridPanel2;
import hms.gui.cloud.GridPenmanEtPanel;
import hms.gui.cloud.GridPriestleyEtPanel;
import hms.gui.cloud.GridShortwavePanel;
import hms.gui.cloud.GridTempIndexPanel;
import hms.gui.cloud.GridView;
import hms.gui.cloud.GriddedBristowPanel;
import hms.gui.cloud.HistogramView;
import hms.gui.cloud.HistoryView;
import hms.gui.cloud.InverseLatPanel;
import hms.gui.cloud.JunctionPanel;
import hms.gui.cloud.KinematicChannelEditor;
import hms.gui.cloud.KinematicCollectEditor;
import hms.gui.cloud.KinematicPlaneEditor;
import hms.gui.cloud.LegendView;
import hms.gui.cloud.LogView;
import hms.gui.cloud.LogView2;
import hms.gui.cloud.MapView;
import hms.gui.cloud.MetEditPanel;
import hms.gui.cloud.MetricView;
import hms.gui.cloud.OptimizerEditor;
import hms.gui.cloud.OverviewView;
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
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.evapotrans.EvapotransMethod;
import hms.model.met.snow.SnowMethod;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import javax.swing.tree.TreePath;
import hec.heclib.util.HecTime;
import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import app.gui.MainFrame2;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.DataSource;
import hms.model.data.DataStore;
import hms.model.data.PairedDataStore;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridObserver;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeWindow;
import hms.model.data.TimeWindowComparator;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.project.BasinRef;
import hms.gui.cloud.ExplorerPanelA;
import hms.model.met.MetSubbasin;
import hms.model.met.StationComparator;
import hms.model.met.radiation.RadiationMethod;
import hms.model.met.snow.EnergyBudgetSnow;
import hms.model.met.snow.TemperatureIndexSnow;
import hms.model.project.ComponentType;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesCategory;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.forecast.ForecastAlternative;
import hms.model.forecast.ForecastManager;
import hms.model.project.compute.Analysis;
import hms.model.project.compute.AnalysisType;
import hms.model.project.optimizer.OptimizerTrial;
import hms.run.ElementResult;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisPointComparator;
import hms.model.project.compute.BasinRunner;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.ReachComponent;
import hms.model.basin.RouteMethod;
import hms.model.basin.Source;
import hms.model.basin.SourceFlowMethod;
import hms.model.basin.SourceQualityMethod;
import hms.model.basin.SourceSedimentMethod;
import hms.model.basin.SubbasinQualityMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.diversion.DiversionSedimentMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.IconResources;
import hms.gui.cloud.BasinDoPanel;
import hms.gui.cloud.BasinNitrogenPanel;
import hms.gui.cloud.BasinSedimentPanel;
import hms.model.basin.BasinElement2;
import hms.model.basin.SinkElement;
import hms.model.basin.hydraulics.AbstractSpillway;
import hms.model.basin.reservoir.ReservoirModel;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.basin.reservoir.ReservoirSedimentMethod;
import hms.gui.cloud.ConstantChannelLossPanel;
import hms.gui.cloud.EtForcingPanel;
import hms.gui.cloud.FischerSedimentRoutePanel;
import hms.gui.cloud.KinematicWaveRoutePanel;
import hms.gui.cloud.LagRoutePanel;
import hms.gui.cloud.LinearReservoirSedimentRoutePanel;
import hms.gui.cloud.ModifiedPulsRoutePanel;
import hms.gui.cloud.MuskingumCungeRoutePanel;
import hms.gui.cloud.MuskingumRoutePanel;
import hms.gui.cloud.NoChannelLossPanel;
import hms.gui.cloud.NoReservoirSedimentPanel;
import hms.gui.cloud.NoRoutePanel;
import hms.gui.cloud.NoSedimentRoutePanel;
import hms.gui.cloud.NoWaterQualityPanel;
import hms.gui.cloud.ReservoirWaterQualityPanel;
import hms.gui.cloud.SpecifiedReleaseSedimentPanel;
import hms.gui.cloud.StraddleStaggerRoutePanel;
import hms.gui.cloud.SwatSedimentRoutePanel;
import hms.gui.cloud.UnspecifiedSedimentRoutePanel;
import hms.gui.cloud.VariableTrapSedimentPanel;
import hms.gui.cloud.WaterQualityView;
import hms.gui.cloud.DiversionEfficiencyPanel;
import hms.gui.cloud.DiversionLoadPanel;
import hms.gui.cloud.DiversionSpecifiedPanel;
import hms.gui.cloud.SourceAnnualLoadPanel;
import hms.gui.cloud.SourceGageSedimentPanel;
import hms.gui.cloud.SourceGageQualityPanel;
import hms.gui.cloud.SourceZeroFlowPanel;
import hms.gui.cloud.SourceZeroQualityPanel;
import hms.gui.cloud.SourceZeroSedimentPanel;
import hms.gui.cloud.SourceUniformQualityPanel;
import hms.gui.cloud.DiversionConstantPanel;
import hms.gui.cloud.SourceConstantFlowPanel;
import hms.gui.cloud.SourceGageFlowPanel;
import hms.gui.cloud.DiversionInflowPanel;
import hms.gui.cloud.DiversionLateralWeirPanel;
import hms.gui.cloud.MetOptionsPanel;
import hms.gui.cloud.DiversionNonePanel;
import hms.gui.cloud.DiversionSedimentNonePanel;
import hms.gui.cloud.DiversionPumpPanel;
import hms.model.basin.JunctionElement;
import hms.model.basin.diversion.DiverterBase;
import hms.model.basin.method.SedimentMethod;
import hms.model.basin.waterquality.QualityComponent;
import hms.gui.cloud.TotalStormPanel;
import hms.gui.cloud.GageWeightsPanel;
import hms.gui.cloud.InverseGagePanel;
import hms.gui.cloud.PairedDataPanel;
import hms.model.data.TimeWindowValue;
import hms.model.met.freqhypstorm.WeightedGagesMethod;
import hec.heclib.util.booleanContainer;
import hms.util.TaskExecutor;
import hms.util.UnsavedChangesPrompt;
import hms.async.ComputeFlagTask;
import hms.async.ComputeStartTask;
import hms.async.EnableComputeTask;
import hms.async.SetDepthAreaCommand;
import hms.gui.cloud.SimpleCanopyPanel;
import hms.gui.cloud.DepthPointsPanel;
import hms.gui.cloud.ControlEditorPanel;
import hms.gui.cloud.DepthAreaPanel;
import hms.gui.cloud.CanopyPanel;
import hms.gui.cloud.ParameterGridPanel;
import hms.gui.cloud.GriddedCanopyPanel;
import hms.gui.cloud.ObjectivePanel;
import hms.gui.cloud.OptimizerParameterPanel;
import hms.model.project.RunLogEntry;
import java.util.concurrent.Future;
import hms.gui.cloud.ScsLossPanel;
import hms.gui.cloud.SmithParlangeLossPanel;
import hms.gui.cloud.SimpleSurfacePanel;
import hms.gui.cloud.SoilMoistureAccountLossPanel;
import hms.gui.cloud.DeficitConstantLossPanel;
import hms.gui.cloud.ExponentialLossPanel;
import hms.gui.cloud.GreenAmptLossPanel;
import hms.gui.cloud.GriddedDeficitConstantLossPanel;
import hms.gui.cloud.GriddedGreenAmptLossPanel;
import hms.gui.cloud.GriddedSimpleSurfacePanel;
import hms.gui.cloud.GriddedSoilMoistureAccountLossPanel;
import hms.gui.cloud.GriddedScsLossPanel;
import hms.gui.cloud.InitialConstantLossPanel;
import hms.gui.cloud.ScsTransformEditor;
import hms.gui.cloud.SnyderTransformEditor;
import hms.gui.cloud.SGraphTransformEditor;
import hms.gui.cloud.GageQualityEditor;
import hms.gui.cloud.TabularTransformEditor;
import hms.gui.cloud.ClarkTransformEditor;
import hms.gui.cloud.ErosionBankWidthEditor;
import hms.gui.cloud.UniformQualityEditor;
import hms.gui.cloud.ModelEditorPanel;
import hms.gui.cloud.SmaGroundwaterEditor;
import hms.gui.cloud.ModClarkTransformEditor;
import hms.gui.cloud.MonthlyConstantEditor;
import hms.gui.cloud.ErosionMusleEditor;
import hms.gui.cloud.NlBoussinesqEditor;
import hms.gui.cloud.RecessionBaseflowEditor;
import hms.gui.results.DataDisplayInfo;
import java.awt.Component;
import hms.gui.panels.SummaryChartPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import hms.Hms;
import hms.gui.cloud.BoundingBoxPanel;
import hms.gui.cloud.LayerPanel;
import hms.gui.cloud.LossPanel;
import hms.gui.cloud.ResultsListPanel;
import hms.gui.cloud.RoutingPanel;
import hms.gui.cloud.SourcePanel;
import hms.gui.cloud.StatusPanel;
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
import hms.model.project.Run;
import hms.model.project.compute.AnalysisManager;
import java.util.Arrays;
import hms.model.project.RunManager;
import hms.model.project.optimizer.Optimizer;
import hms.model.project.optimizer.TrialManager;
import java.awt.Point;
import java.awt.event.MouseEvent;
import javax.swing.JPopupMenu;
import javax.swing.JOptionPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeSelectionModel;
import app.gui.AnalysisDialog;
import app.gui.ComputeProgressDialog;
import app.gui.CopyGageDialog;
import app.gui.ForecastProgressDialog;
import app.gui.ProcessView;
import hms.gui.deptharea.TimeWindowDialog;
import hms.model.basin.BasinElement;
import hms.async.AnalysisStatusTask;
import hms.async.BasinOptimizerStatusTask;
import hms.util.async.ComputeDepthAreaTask;
import hms.async.ComputeOptimizerTask;
import hms.async.ComputeRunTask;
import hms.async.ComputeRunTask2;
import hms.async.CopyElementsCommand;
import hms.async.DeleteElementAction;
import hms.async.DeleteGageCommand;
import hms.async.DeleteRunTask;
import hms.async.ForecastQueryTask;
import hms.async.OptimizerComputeTask;
import hms.async.PasteElementsCommand;
import hms.async.RunOptimizerTask;
import hms.async.SnowResultCheckTask;
import hms.async.SnowResultSetTask;
import hms.async.TimeSeriesLabelTask;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.concurrent.ExecutionException;
import javax.swing.SingleSelectionModel;
import javax.swing.event.ChangeEvent;

// Split pane with the project, compute and results trees on top and the component editor tabs below.
public class ExplorerPanel extends JSplitPane implements ActionListener, MouseListener, 
ChangeListener, TreeSelectionListener 
{

	// Class level declarations and initializations
    protected MainFrame2 host;

    protected ProjectManager projectManager;

/** The project. */
  protected Project project;

    /** The tabs present in the ExplorerPanel */
    protected JTabbedPane tabbedPane;
	
	/** The tree view of the currently loaded project */
	protected DraggableProjectTree projectTree;
    /**
     * Holds runs, forecast alternatives, optimization trials and depth-area analyses. Its delete
     * handlers reset the selection only when selectedTabIndex is 1.
     */
        protected ProjectTree runTree;

        protected ExplorerTree basinTree;
    /**
     * setSelectedBasin adjusts the tree selection directly only while this is 0.
     */
    protected int selectedTabIndex;

	/**
	 * -1 means no selection, which is the value closeProject restores.
	 */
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
	/**
	 * Created on first use by ensureBasinControllers.
	 */
	Vector basinEntries;

    Vector nodeListB;

    Vector nodeListC;

    Vector nodeListD;

    Vector analysisEntries;

    Vector forecastEntries;

    protected boolean updating = false;

	// Tabs
    protected ExplorerPanelA editorPanel2;

        protected JScrollPane treeScrollPane;


    /**
     * Editor tab area. Each element type's first tab doubles as a marker. If it is present, an
     * element of the same type is showing and only its sub-tabs are cleared. If it is absent, the
     * whole project view is closed first.
     */
    protected JTabbedPane tabs;

    private intContainer busyLock = new intContainer(0);

	protected BasinPanel basinPanel5;

    protected JScrollPane basinScroll3;

	protected BasinSedimentPanel basinEditor;

    protected JScrollPane basinSedimentScroll;

	protected BasinNitrogenPanel basinNitrogenPanel;

    protected JScrollPane reachScroll;

    /**
     * Each editor is held together with the scroll pane that wraps it. Every builder call
     * overwrites both references, so a field refers only to the most recently built instance.
     */
    protected BasinPane basinModelPanel;

    protected JScrollPane basinPhosphorusScroll;

	protected BasinDoPanel basinDoPanel;

    protected JScrollPane basinDoScroll;

    protected BasinEditor basinCbodPanel;

    protected JScrollPane basinCbodScroll;

    protected SummaryPanel aPanel;

    protected JScrollPane bScrollPane;

    protected ContentPanel cPanel;

    protected JScrollPane centerScroll;


//******************************** JUNCTION TABS ***********************************************

    protected JunctionPanel junctionPanel;
    /**
     * First tab of a junction; its presence in tabs decides between closeProject and
     * removeStationTabs.
     */
    protected JScrollPane divertScroll;

    protected ComponentPanel gPanel;

    protected JScrollPane gageScroll;

    protected ParameterPanel editorPanel;

    protected JScrollPane controlScroll;

    protected ComponentPanel dataPanel;

    protected JScrollPane dataPanelScroll;


//******************************* SUBBASIN TABS ***********************************************

    protected GraphView2 dataPanel2;

    /**
     * Each scroll-pane field holds only the one its add method made most recently. If an add
     * method builds one without inserting it, or builds none, indexOfComponent returns -1 for that
     * field and the caller falls back to another tab.
     */
    protected JScrollPane evapScroll;

    protected ComponentPanel evapTablePanel;

    protected JScrollPane evapTableScroll;

// Surface Tabs
/** The panel for the first surface editor of the selected Subbasin. */
protected ProfileView flowPanel;

    protected JScrollPane profileScroll;
/**
 * This is the second surface editor. It is built only for a kinematic-wave SIMPLE surface.
 */
protected ProfileView diversionEditor;
/**
 * This scroll pane wraps diversionEditor. selectSurfaceTab looks it up for any surface node other
 * than SURFACE_TAB1.
 */
protected JScrollPane flowTableScroll;

    protected CanopyPanel baseflowPanel;

    protected JScrollPane baseflowScroll;

  protected CanopyPanel canopyTab2; /** second tab of the canopy method panel */

    protected JScrollPane canopyScroll2;

// LossRate Tab
/** The panel for the first loss editor of the selected Subbasin. */
protected RateView channelPanel;
/**
 * This scroll pane wraps channelPanel and is looked up for LOSS_TAB1 nodes.
 */
protected JScrollPane channelScroll;
/**
 * This is the second loss editor. It is built only for non-gridded loss methods under kinematic
 * wave.
 */
protected RateView exchangeTablePanel;
/**
 * This scroll pane wraps exchangeTablePanel and is looked up for loss nodes other than LOSS_TAB1.
 */
protected JScrollPane exchangeTableScroll;

    // Subbasin components

    // Transform
    protected BasinPanel sedimentPanel;

    protected JScrollPane sedimentScroll;

    // Baseflow
    protected BaseflowEditor baseflowEditor;

    protected JScrollPane baseflowScroll2;

    // Kinematic wave channel
    protected KinematicChannelEditor channelEditor;

    protected JScrollPane channelScroll2;

    // Collector
    protected KinematicCollectEditor collectEditor;

    protected JScrollPane collectScroll;

    // Subcollector
    protected KinematicCollectEditor leadingTabComponentB;

    protected JScrollPane leadingTabScrollB;

    // Plane 1
    protected KinematicPlaneEditor gridPanel;

    protected JScrollPane gridScroll;

    // Plane 2
    protected KinematicPlaneEditor gridEditPanel;

    protected JScrollPane gridEditScroll;

    // Erosion
    protected ErosionEditor erosionEditor;

    protected JScrollPane chartScroll2;

    // Water quality
    protected ChartView2 chartView;

    protected JScrollPane graphScroll2;


//******************************* DIVERSION TABS ***********************************************

    protected TableView2 controlPanel;
    /**
     * First tab of a diversion; its presence in tabs decides between closeProject and
     * closeDataTabs.
     */
    protected JScrollPane depthScroll;

  // Linked Tabs
  protected ComponentPanel diversionOptions;

    protected JScrollPane diversionOptionsScroll;

    // DIVERSION > DIVERT TAB

    protected ScheduleView divertEditor;
    /**
     * Reassigned only for divert methods that add a tab.
     */
    protected JScrollPane controlScroll2;

    // DIVERSION > SEDIMENT TAB

    protected LogView diversionSedimentEditor;

    protected JScrollPane diversionSedimentScroll;

//******************************** SOURCE TABS ***********************************************

    protected ReportView altPanel;
    /**
     * First tab of a source; its presence in tabs decides between closeProject and removeFlagTabs.
     */
    protected JScrollPane altScroll;

    // SOURCE > INFLOW TAB

    protected OverviewView graphPanel;

    protected JScrollPane graphScroll;

    // SOURCE > SEDIMENT TAB

    protected HistoryView basinPanel;

    protected JScrollPane basinTreeScrollPane;

    // SOURCE > QUALITY TAB

    protected HistogramView leadingTabComponentG;

    protected JScrollPane inflowScrollPane;

    // SOURCE > OPTIONS TAB

    protected ComponentPanel divertPanel;

    protected JScrollPane chartScroll;

    protected ExportView exportView;

    protected JScrollPane defaultScroll;

  // Export Tab
    protected ComponentPanel exportList;

    protected JScrollPane exportListScroll;

  // Scenario Tab
  protected ScenarioView conduitPanel;

    protected JScrollPane conduitScroll;

  // Rules Tab
  protected RuleSelector hydrologyPanel;

    protected JScrollPane hydrologyScroll;

    protected RuleTab[] gageEditors;

    protected JScrollPane[] gateScrolls;

  // Compare Tab
  protected CompareView2 compareView;

    protected JScrollPane compareScroll;

  // Secondary Tabs
  protected DataView dataView;

    protected JScrollPane pumpScroll;

    protected MetricView climatePanel;

    protected JScrollPane basinScroll;

  // Flow Chart Tab
  protected SummaryListView analysisEditor;

    protected JScrollPane aquiferScroll;

  // Alarm Tab
  protected EventView eventView;

    protected JScrollPane eventScroll;

  // Grid Tab
    protected FlowChartView evaporationPanel;

    protected JScrollPane gridScrollPane;

  // Thumb Tab
  protected GridPanel basinPanel3;

    protected JScrollPane controlScrollPane;

    protected AlarmView alarmView;

    protected JScrollPane alarmScroll;

    protected GridView gridEditorPanel;

    protected JScrollPane basinScroll2;

  // Code Listings Tab
    protected ComponentPanel basinPanel4;

    protected JScrollPane gagePanelScroll;

  // Legend Tab
  protected CodeView codeView;

    protected JScrollPane codeScroll;

  // Color Tab
    protected LegendView channelLossPanel;

    protected JScrollPane channelLossScroll;

    protected ColorView colorView;

    protected JScrollPane analysisScroll;


//**************************** REACH WATER QUALITY TAB **********************************

    protected DiversionPanel analysisPanel;
    /**
     * Water quality tab of a reach, looked up by showWaterQualityTab.
     */
    protected JScrollPane thumbScroll;

    /**
     * Most tab panels below come with the scroll pane that wraps them. The remove methods find the
     * tab by that scroll pane, so a panel field and its scroll field must be set and cleared
     * together.
     */
  protected ControlEditorPanel controlTab;

    protected JScrollPane controlScroll3;

    protected GageEditor bridgePanel;

    protected JScrollPane bridgeScroll;

    protected TimeSeriesData damPanel;

    protected JScrollPane damScroll;

    protected GageTablePanel basinOptimizerEditor;

    protected GridPanel2 breachHandler;

	protected PairedDataPanel auxPanel;

    protected JScrollPane browserScroll;

    protected TableView basinPanel2;

    protected GraphView controlDataPanel;

  protected ParameterGridPanel gridTab;

    protected JScrollPane gridScroll2;

    protected RunNnEditorPanel channelSectionPanel;

    protected JScrollPane channelSectionScroll;

    protected RatioEditorPanel basinDataPanel;

    protected JScrollPane bookmarkScroll;

    protected StartEditorPanel outflowEditor;

    protected JScrollPane outflowScroll;

    protected SaveEditorPanel lossEditor;

    protected JScrollPane lossScroll;


//*************************** MET MODEL TABS **********************************

    protected MetEditPanel detailView;
    /**
     * First tab of a meteorologic model; its presence in tabs decides between closeProject and
     * closeAllTabs.
     */
    protected JScrollPane detailScroll;

  // Footer Tab
  protected FooterView evapEditor;

    protected JScrollPane evapScroll2;

    protected MetOptionsPanel infiltrationPanel;

    protected JScrollPane infiltrationScroll;

    protected MapView depressionPanel;

    protected JScrollPane dataScroll;
    /**
     * frostEditor is paired with frostScroll2. frostPanel, further down, is paired with
     * frostScroll.
     */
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
    /**
     * The pairing does not follow the names. alertEditor is paired with fourthTabScroll, and
     * fifthTabComponent with alertScroll.
     */
    protected LogView2 alertEditor;

    protected JScrollPane fourthTabScroll;

    protected GridLongwavePanel fifthTabComponent;

    protected JScrollPane alertScroll;

    protected ReportTable satterlundPanel;

    protected JScrollPane satterlundScroll;
    /**
     * scsPrecipPanel is removed with reportScroll, and freqSubbasinPanel below with exportScroll.
     */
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

    protected InverseGagePanel inverseGagePanel;

    protected JScrollPane inverseGageScrollPane;

    protected AreaView inverseNodePanel;

    protected JScrollPane inverseNodeScroll;

    protected InverseLatPanel inverseLatPanel;

    protected JScrollPane inverseLatScroll;

    protected FlowView inverseLonPanel;

    protected JScrollPane inverseLonScroll;

	protected GageWeightsPanel flowPanel2;
/**
 * This scroll pane wraps flowPanel and is what selectSurfaceTab looks up among the tabs.
 */
protected JScrollPane flowScroll;

    protected FindView depthPanel;

    protected JScrollPane depthScroll2;

    protected CompareView gagesSelectionPanel;

    protected JScrollPane gagesSelectionScroll;

    protected GagesWeightsPanel gagesWeightsPanel;

    protected JScrollPane gagesWeightsScroll;

	protected TotalStormPanel massPanel;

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
    /**
     * constantEditor is paired with durationScroll.
     */
    protected ScatterView constantEditor;

    protected JScrollPane durationScroll;

    protected TempIndexPanel snowTempIndexPanel;

    protected JScrollPane snowTempIndexScrollPane;

    protected FilterPanel peakPanel;

    protected JScrollPane peakScroll;
    /**
     * energyBudgetPanel is an EnergyBudgetPanel2 kept in energyBudgetScroll. lagPanel is an
     * EnergyBudgetPanel kept in lagScroll.
     */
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

    protected ObjectivePanel objectiveTab;

    protected JScrollPane objectiveScroll;

  protected OptimizerParameterPanel paramTab;

    protected JScrollPane paramScroll;

    protected ForecastEditorPanel forecastTab;

    protected JScrollPane forecastScroll;

  protected DepthAreaPanel analysisTab;

    protected JScrollPane analysisScroll2;

  protected DepthPointsPanel losslessPanel;

    protected JScrollPane losslessScroll;

    // Run Results
    protected RunResultPanel resultPanel;

    protected JScrollPane controlTabScroll;

    protected JScrollPane flowGraphScroll;

  protected boolean verbose = false;

  protected ExplorerPanelA componentsPanel;

        protected JScrollPane runScroll;


    // Top level
    protected MainFrame2 mainWindow;

  protected ProjectTree editableTree;

	protected SummaryPanel algaePanel;

	protected JScrollPane algaeScroll;

    protected WaterQualityView waterQualityView;

    protected SummaryPanel summaryPanel;

    protected JScrollPane summaryScroll;

    protected hms.gui.cloud.CustomPanel customPanel;

    protected ComponentPanel junctionOptionsPanel;

    protected JScrollPane basinModelScroll;

    protected hms.gui.cloud.ParameterPanel parameterPanel;

    protected JScrollPane parameterScroll;

    protected hms.gui.cloud.PropertyPanel propertyPanel;

    protected javax.swing.JScrollPane propertyScroll;

    protected javax.swing.JScrollPane freqSubbasinScroll;

    protected hms.gui.cloud.ChartView chartPanel;

    protected javax.swing.JScrollPane spsScroll;

    protected hms.gui.cloud.SpsSubbasinsPanel spsPanel;

    protected javax.swing.JScrollPane findScroll;

    protected hms.gui.cloud.FindView findPanel;

    protected javax.swing.JScrollPane gridPrecipScroll;

    protected hms.gui.cloud.BarView gridPrecipPanel;

    protected javax.swing.JScrollPane specifiedEtScroll;

    protected hms.gui.cloud.SpecifiedEtPanel specifiedEtPanel;

    protected javax.swing.JScrollPane gridPriestleyScroll;

    protected hms.gui.cloud.GridPriestleyEtPanel gridPriestleyPanel;

    protected javax.swing.JScrollPane gridPenmanScroll;

    protected hms.gui.cloud.GridPenmanEtPanel gridPenmanPanel;

    protected javax.swing.JScrollPane gridTempIndexScroll;

    protected hms.gui.cloud.GridTempIndexPanel gridTempIndexPanel;

    protected hms.gui.cloud.CallView monthlyEtPanel;

    protected javax.swing.JScrollPane scatterScroll;

    protected hms.gui.cloud.ScatterView scatterPanel;

    protected javax.swing.JScrollPane errorScroll;

    protected hms.gui.cloud.ErrorView errorPanel;

	protected JScrollPane flowPanelScroll;

    protected JTabbedPane treeTabs;

    private int savedIndex;

    protected JScrollPane treeScroll;

    protected JScrollPane elementScroll;

    protected hms.gui.cloud.ElementEditor elementEditor;

	protected DiversionPanel centerPanel;

    protected ComponentPanel gagePanel;

  // Other tabs
  protected ComponentPanel componentPanel;

  protected JScrollPane componentScroll;

  protected ProfileView profileView;

  protected JScrollPane standaloneScroll;

    protected JScrollPane junctionScroll;

  protected JunctionPanel junctionPanel2;

  protected JScrollPane junctionScroll2;

  protected LegendView legendView;

  protected JScrollPane legendScroll;

  protected LegendView legendView2;

  protected JScrollPane legendScroll2;

  protected JScrollPane colorScroll;

  protected ColorView colorView2;

  protected JScrollPane colorScroll2;

  protected KinematicCollectEditor kinematicCollectEditor;

  protected JScrollPane kinematicCollectScroll;

  protected GraphView2 graphView;

  protected JScrollPane graphViewScroll;

  protected MetricView metricView;

  protected JScrollPane metricScroll;

  protected DiversionPanel diversionPanel;

  protected JScrollPane diversionScroll;

  protected DiversionPanel diversionPanel2;

  protected JScrollPane diversionScroll2;

  protected RuleTab ruleTab;

  protected JScrollPane ruleTabScroll;

  protected RuleTab ruleTab2;

  protected JScrollPane ruleTabScroll2;

  protected GridView gridView;

  protected JScrollPane gridViewScroll;

    protected FlowChartView flowChartView;

  protected JScrollPane flowChartScroll;

  protected ComponentPanel auxiliaryComponentPanel;

  // Unit Tabs
  protected RateView[] unitEditors;
  /**
   * Parallel arrays: unitEditors[i] is the view shown in unitScrolls[i]. Both are set to null
   * together when the Unit tabs close.
   */
  protected JScrollPane[] unitScrolls;

    protected SummaryChartPanel summaryChartPanel;

    protected MainFrame2 mainFrame;

  protected JTabbedPane explorerTabs;

  protected JScrollPane divertScrollPane;

    protected boolean adjusting = false;

    protected JScrollPane auxScroll;

    protected JScrollPane controlDataScroll;

    protected JScrollPane basinDataScroll;

    /**
     * Read without a null check by the run, optimization, analysis, forecast, grid and profile
     * branches. It must therefore be set before any of those nodes can be opened.
     */
    protected Project loadedProject;

    protected JTabbedPane contentTabbedPane;

    protected int tabPlacement;

    protected int index1 = -1;

    protected boolean canShowTree = false;

    protected BoundingBoxPanel bbox;

    protected JScrollPane mapScroll;

    protected JTabbedPane basinModelTabs;

    protected JScrollPane basinLossScroll;

    protected LossPanel lossPanel;

    protected RoutingPanel routingPanel;

    protected SourcePanel sourcePanel;

    protected ComponentPanel reservoirPanel;

    protected ParameterPanel metPanel;

    protected GraphView2 summaryView;

    protected RateView outflowPanel;

    protected BasinPanel reachPanel;

    protected KinematicChannelEditor reachEditor;

    protected ComponentPanel sinkPanel;

    protected RuleTab[] controlRulePanels;

    protected SubbasinMetPanel metGridPanel;

    protected JScrollPane linkedMapScroll;

    protected GraphView folderView;

    protected SummaryListView reportPanel;

    protected ResultsListPanel resultsListPanel;

    protected JScrollPane logPanelScroll;

    protected GageEditor gagePanel2;

    protected JScrollPane resultsContainerScroll;

    protected RatioEditorPanel ratioPanel;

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
        // The tree tabs sit below the trees. The editor pane further down has its tabs on
        // top.
        tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
        tabbedPane.setPreferredSize(new Dimension(200, 360));
        tabbedPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabbedPane.setName("watershed_explorer");
        // Both tab panes report to this panel's one stateChanged, so the event source is what
        // tells them apart.
        tabbedPane.addChangeListener(this);
        
        projectTree = new DraggableProjectTree(this);
        projectTree.addMouseListener(this);
        // DISCONTIGUOUS_TREE_SELECTION allows any set of nodes. The compute tree below allows
        // one node only.
        projectTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        projectTree.setEditable(true);
        projectTree.addTreeSelectionListener(this);
        
        runTree = new ProjectTree();
        runTree.addMouseListener(this);
        runTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        runTree.setEditable(true);
        runTree.addTreeSelectionListener(this);
        
        basinTree = new ExplorerTree();
        basinTree.addMouseListener(this);
        basinTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        // The results tree still gets a cell editor in loadProject, but with editing off here the
        // user cannot start an edit.
        basinTree.setEditable(false);
        basinTree.addTreeSelectionListener(this);
            
        tabs = new JTabbedPane(JTabbedPane.TOP);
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
        
        // VERTICAL_SPLIT stacks the trees on top and the
        // editors below.
        setOrientation(JSplitPane.VERTICAL_SPLIT);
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
    void loadProject(Project newProject)
    {
        adjustLock(true);
        
        project = newProject;
        loadedProject = newProject;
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
        ExplorerTreeNode rootNode2 = new ExplorerTreeNode(rootData2);
        ExplorerTreeModel2 treeModel2 = new ExplorerTreeModel2(rootNode2);
        runTree.setModel(treeModel2);
        SimpleTreeCellRenderer renderer2 = new SimpleTreeCellRenderer();
        runTree.setCellRenderer(renderer2);
        CancelableCellEditor cellEditor2 = new CancelableCellEditor(runTree, renderer2);
        runTree.setCellEditor(cellEditor2);
        addRootChildren(rootNode2);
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
        populateSecondaryTree(rootNode);
        JScrollPane scrollPane = new JScrollPane(basinTree);
        scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
                
        // These fill the trees only after all three models and roots are in place.
        loadRunLogs();
        loadOptimizers();
        loadAnalyses();
        loadForecasts();
        
        // The add order fixes the tab indices: 0 Project, 1 Compute, 2 Results, so the tabs of a
        // project loaded before go first.
        tabbedPane.removeAll();
        tabbedPane.add(hms.ResourceLoader.getString("Project_Tab"), projectScrollPane);
        tabbedPane.add(hms.ResourceLoader.getString("Compute_Tab"), scrollPane2);
        tabbedPane.add(hms.ResourceLoader.getString("Results_Tab"), scrollPane);
        // This releases the count raised at the start of the load. showProjectTab then runs with
        // the explorer no longer busy from this load.
        adjustLock(false);
        showProjectTab();
    }
    
    
     
    /**
     * Called when the main window closes: the same as dispose().
     */
    public void release()
    {
        dispose();
    }

    /**
     * Commits a name being typed in either tree, as Enter does, and the values typed into every
     * editor of the component editor tabs, as a tab change does for the tab being left. Editors in
     * a scroll pane's viewport count too.
     * @return false when an editor refused a value (its message says why)
     */
    public boolean commitEdits()
    {
        projectTree.stopEditing();
        runTree.stopEditing();
        boolean committed = true;
        int count = tabs.getTabCount();
        for (int i = 0; i < count; i++)
        {
            Component c = tabs.getComponentAt(i);
            if (c instanceof JScrollPane)
            {
                Component[] comps = ((JScrollPane) c).getViewport().getComponents();
                for (int j = 0; j < comps.length; j++)
                {
                    if (comps[j] instanceof ModelEditorPanel)
                    {
                        committed &= ((ModelEditorPanel) comps[j]).commitEdits();
                    }
                }
            }
            else if (c instanceof ModelEditorPanel)
            {
                committed &= ((ModelEditorPanel) c).commitEdits();
            }
        }
        return committed;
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
        unloadProject(project);
    }

    /**
     * The closed project leaves the explorer: its listeners are detached, its entries cleared,
     * its editor tabs closed and its trees taken away. A project loaded since is kept.
     */
    void unloadProject(Project closed)
    {
        if (closed != project)
            return;
        if (treeRefresher != null)
        {
            treeRefresher.unregister();
            treeRefresher = null;
        }

        if (runLogHandler != null)
        {
            runLogHandler.detach();
            runLogHandler = null;
        }
        
        if (optimizerHandler != null)
        {
            optimizerHandler.release();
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
        tabbedPane.removeAll();
        project = null;
        loadedProject = null;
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
     * Marks the panel as rebuilding tree nodes, or done with it.
     */
    protected void setUpdating(boolean updating)
    {
        this.updating = updating;
    }

    /**
     * The lock count: zero when no load or rebuild holds the explorer.
     */
    protected int getLoadState()
    {
        synchronized(busyLock)
        {
            return busyLock.value;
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

    /**
     * Adds a category node for each kind of project data that is present and fills it
     * with the nodes of that data
     *
     * @param node node to add the category nodes to
     */
    protected void populateCategories(DefaultMutableTreeNode node) {
        // Nodes are inserted through the model rather than added to the node directly, so the tree
        // is told about each new child.
        ProjectTreeModel model = (ProjectTreeModel) projectTree.getModel();

        // A category appears only when its source holds at least one entry. An empty list adds no
        // category and no child nodes.
        if (project.basinList().size() > 0) {
            // Basins
            hms.model.project.BasinRef basinRef = new hms.model.project.BasinRef();
            // The category node uses a BasinRef only to carry its display label from the string
            // resources; it refers to no basin in the project.
            basinRef.setName(hms.ResourceLoader.getString("PE1_Basin"));
            ProjectListTreeNode baseNode = new ProjectListTreeNode(new hms.NodeData(hms.NodeType.BASIN_CATEGORY, basinRef));
            // Appending at getChildCount keeps the categories in the order of these blocks:
            // basins, met, control, time series, paired data, grids. The category is inserted
            // before its children, so they have a parent already in the tree.
            model.insertNodeInto(baseNode, node, node.getChildCount());
            addBasinNodes(baseNode);
        }

        if (project.metList().size() > 0) {
            // Met
            hms.model.project.BasinRef basinRef = new hms.model.project.BasinRef();
            basinRef.setName(hms.ResourceLoader.getString("PE1_Met"));
            ProjectListTreeNode metNode = new ProjectListTreeNode(new hms.NodeData(hms.NodeType.MET_CATEGORY, basinRef));
            model.insertNodeInto(metNode, node, node.getChildCount());
            addMetNodes(metNode);
        }

        if (project.controlList().size() > 0) {
            // Control
            hms.model.project.BasinRef basinRef = new hms.model.project.BasinRef();
            basinRef.setName(hms.ResourceLoader.getString("PE1_Control"));
            ProjectListTreeNode controlNode = new ProjectListTreeNode(new hms.NodeData(hms.NodeType.CONTROL_CATEGORY, basinRef));
            model.insertNodeInto(controlNode, node, node.getChildCount());
            addProjectNodes(controlNode);
        }

        // The time series category depends on countInflowRecords() being positive. Once it exists,
        // every gage type below is passed to addTimeSeriesGageNodes in this fixed order, with
        // whatever list the store returns for it.
        if (countInflowRecords() > 0) {
            // Time Series
            hms.model.project.BasinRef basinRef = new hms.model.project.BasinRef();
            basinRef.setName(hms.ResourceLoader.getString("PE1_TS"));
            ProjectListTreeNode timeNode = new ProjectListTreeNode(new hms.NodeData(hms.NodeType.TIME_SERIES_CATEGORY, basinRef));
            model.insertNodeInto(timeNode, node, node.getChildCount());
            // One store serves all gage types; each getGages call below asks it for one type.
            hms.model.data.DataStore dataStore = hms.model.data.DataManager.getTimeSeriesGageManager();
            List gages;

            // Precip
            gages = dataStore.getGages(TimeSeriesGageType.PRECIP_GAGE);
            addTimeSeriesGageNodes(gages, TimeSeriesGageType.PRECIP_GAGE, hms.NodeType.PRECIP_GAGES, hms.ResourceLoader.getString("PE1_Precip"), timeNode);

            // Discharge
            gages = dataStore.getGages(TimeSeriesGageType.FLOW_GAGE);
            addTimeSeriesGageNodes(gages, TimeSeriesGageType.FLOW_GAGE, hms.NodeType.DISCHARGE_GAGES, hms.ResourceLoader.getString("PE1_Discharge"), timeNode);

            // Stage
            gages = dataStore.getGages(TimeSeriesGageType.STAGE_GAGE);
            addTimeSeriesGageNodes(gages, TimeSeriesGageType.STAGE_GAGE, hms.NodeType.STAGE_GAGES, hms.ResourceLoader.getString("PE1_Stage"), timeNode);

            // Temperature
            gages = dataStore.getGages(TimeSeriesGageType.TEMPERATURE_GAGE);
            addTimeSeriesGageNodes(gages, TimeSeriesGageType.TEMPERATURE_GAGE, hms.NodeType.TEMPERATURE_GAGES, hms.ResourceLoader.getString("PE1_Temp"), timeNode);

            // Solar Radiation
            gages = dataStore.getGages(TimeSeriesGageType.SOLAR_RADIATION);
            addTimeSeriesGageNodes(gages, TimeSeriesGageType.SOLAR_RADIATION, hms.NodeType.RADIATION_GAGES, hms.ResourceLoader.getString("PE1_Radiation"), timeNode);

            // Wind Speed
            gages = dataStore.getGages(TimeSeriesGageType.WINDSPEED);
            addTimeSeriesGageNodes(gages, TimeSeriesGageType.WINDSPEED, hms.NodeType.WINDSPEED_GAGES, hms.ResourceLoader.getString("PE1_Wind"), timeNode);

            // Atmospheric Pressure
            gages = dataStore.getGages(TimeSeriesGageType.AIR_PRESSURE);
            addTimeSeriesGageNodes(gages, TimeSeriesGageType.AIR_PRESSURE, hms.NodeType.AIR_PRESSURE_GAGES, hms.ResourceLoader.getString("PE1_AirPressure"), timeNode);

            // Humidity
            gages = dataStore.getGages(TimeSeriesGageType.HUMIDITY);
            addTimeSeriesGageNodes(gages, TimeSeriesGageType.HUMIDITY, hms.NodeType.HUMIDITY_GAGES, hms.ResourceLoader.getString("PE1_Humidity"), timeNode);

            // Altitude
            gages = dataStore.getGages(TimeSeriesGageType.ALTITUDE);
            addTimeSeriesGageNodes(gages, TimeSeriesGageType.ALTITUDE, hms.NodeType.ALTITUDE_GAGES, hms.ResourceLoader.getString("PE1_Altitude"), timeNode);

            // Crop Coefficient
            gages = dataStore.getGages(TimeSeriesGageType.CROP_COEFFICIENT);
            addTimeSeriesGageNodes(gages, TimeSeriesGageType.CROP_COEFFICIENT, hms.NodeType.CROP_COEFFICIENT_GAGES, hms.ResourceLoader.getString("PE1_Crop"), timeNode);

            // SWE Gage
            gages = dataStore.getGages(TimeSeriesGageType.SWE_GAGE);
            addTimeSeriesGageNodes(gages, TimeSeriesGageType.SWE_GAGE, hms.NodeType.SWE_GAGES, hms.ResourceLoader.getString("PE1_Swe"), timeNode);

            // Sediment Load
            gages = dataStore.getGages(TimeSeriesGageType.SEDIMENT_LOAD);
            addTimeSeriesGageNodes(gages, TimeSeriesGageType.SEDIMENT_LOAD, hms.NodeType.SEDIMENT_GAGES, hms.ResourceLoader.getString("PE1_Sediment"), timeNode);

            // Concentration
            gages = dataStore.getGages(TimeSeriesGageType.CONCENTRATION);
            addTimeSeriesGageNodes(gages, TimeSeriesGageType.CONCENTRATION, hms.NodeType.CONCENTRATION_GAGES, hms.ResourceLoader.getString("PE1_Concentration"), timeNode);

            // Percent
            gages = dataStore.getGages(TimeSeriesGageType.PERCENT);
            addTimeSeriesGageNodes(gages, TimeSeriesGageType.PERCENT, hms.NodeType.PERCENT_GAGES, hms.ResourceLoader.getString("PE1_Percent"), timeNode);

            // ET Gage
            gages = dataStore.getGages(TimeSeriesGageType.ET_GAGE);
            addTimeSeriesGageNodes(gages, TimeSeriesGageType.ET_GAGE, hms.NodeType.EVAPOTRANS_GAGES, hms.ResourceLoader.getString("PE1_Evapotrans"), timeNode);
        }

        // The paired data category depends on countDivertRecords() being positive. Its curve types
        // are then offered in the fixed order below.
        if (countDivertRecords() > 0) {
            // Paired Data
            hms.model.project.BasinRef basinRef = new hms.model.project.BasinRef();
            basinRef.setName(hms.ResourceLoader.getString("PE1_PD"));
            ProjectListTreeNode pdNode = new ProjectListTreeNode(new hms.NodeData(hms.NodeType.PAIRED_DATA_CATEGORY, basinRef));
            model.insertNodeInto(pdNode, node, node.getChildCount());
            hms.model.data.PairedDataStore store = hms.model.data.DataManager.getPairedDataManager();
            List pairedList;

            // Storage Discharge Curve
            pairedList = store.getPairedData(PairedDataType.STORAGE_OUTFLOW);
            addPairedDataNodes(pairedList, PairedDataType.STORAGE_OUTFLOW, hms.NodeType.STORAGE_DISCHARGE, hms.ResourceLoader.getString("PE1_StorDis"), pdNode);

            // Elevation Storage Curve
            pairedList = store.getPairedData(PairedDataType.ELEVATION_STORAGE);
            addPairedDataNodes(pairedList, PairedDataType.ELEVATION_STORAGE, hms.NodeType.ELEVATION_STORAGE, hms.ResourceLoader.getString("PE1_ElevStor"), pdNode);

            // Elevation Area Curve
            pairedList = store.getPairedData(PairedDataType.ELEVATION_AREA);
            addPairedDataNodes(pairedList, PairedDataType.ELEVATION_AREA, hms.NodeType.ELEVATION_AREA, hms.ResourceLoader.getString("PE1_ElevArea"), pdNode);

            // Elevation Discharge Curve
            pairedList = store.getPairedData(PairedDataType.STAGE_FLOW);
            addPairedDataNodes(pairedList, PairedDataType.STAGE_FLOW, hms.NodeType.ELEVATION_DISCHARGE, hms.ResourceLoader.getString("PE1_ElevDis"), pdNode);

            // Elevation Conveyance Curve
            pairedList = store.getPairedData(PairedDataType.ELEVATION_CONVEYANCE);
            addPairedDataNodes(pairedList, PairedDataType.ELEVATION_CONVEYANCE, hms.NodeType.ELEVATION_CONVEYANCE, hms.ResourceLoader.getString("PE1_ElevConvey"), pdNode);

            // Inflow/Diversion Curve
            pairedList = store.getPairedData(PairedDataType.INFLOW_DIVERSION);
            addPairedDataNodes(pairedList, PairedDataType.INFLOW_DIVERSION, hms.NodeType.INFLOW_DIVERSION, hms.ResourceLoader.getString("PE1_InfDiv"), pdNode);

            // Diameter
            pairedList = store.getPairedData(PairedDataType.DIAMETER_PERCENT_FINER);
            addPairedDataNodes(pairedList, PairedDataType.DIAMETER_PERCENT_FINER, hms.NodeType.DIAMETER_PERCENT, hms.ResourceLoader.getString("PE1_DiamPercent"), pdNode);

            // Distance/Elevation Curve
            pairedList = store.getPairedData(PairedDataType.DISTANCE_ELEVATION);
            addPairedDataNodes(pairedList, PairedDataType.DISTANCE_ELEVATION, hms.NodeType.CROSS_SECTION, hms.ResourceLoader.getString("PE1_Xsect"), pdNode);

            // Unit Hydrograph
            pairedList = store.getPairedData(PairedDataType.UNIT_HYDROGRAPH);
            addPairedDataNodes(pairedList, PairedDataType.UNIT_HYDROGRAPH, hms.NodeType.UNIT_HYDROGRAPH, hms.ResourceLoader.getString("PE1_Hydrographs"), pdNode);

            // Percent Graph
            pairedList = store.getPairedData(PairedDataType.PERCENT_GRAPH);
            addPairedDataNodes(pairedList, PairedDataType.PERCENT_GRAPH, hms.NodeType.PERCENT_GRAPH, hms.ResourceLoader.getString("PE1_PercentGraph"), pdNode);

            // Elevation-Potential Evapotranspiration
            pairedList = store.getPairedData(PairedDataType.ELEVATION_PERCENT_EVAPORATION);
            addPairedDataNodes(pairedList, PairedDataType.ELEVATION_PERCENT_EVAPORATION, hms.NodeType.ELEVATION_EVAPORATION, hms.ResourceLoader.getString("PE1_ElevEvap"), pdNode);

            // Temperature-Evaporation
            pairedList = store.getPairedData(PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION);
            addPairedDataNodes(pairedList, PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION, hms.NodeType.TEMPERATURE_EVAPORATION, hms.ResourceLoader.getString("PE1_TempEvap"), pdNode);

            // Precipitation-Evapotranspiration
            pairedList = store.getPairedData(PairedDataType.PRECIPITATION_PERCENT_EVAPORATION);
            addPairedDataNodes(pairedList, PairedDataType.PRECIPITATION_PERCENT_EVAPORATION, hms.NodeType.PRECIP_EVAPORATION, hms.ResourceLoader.getString("PE1_PrecipEvap"), pdNode);

            // Antecedent Temperature Index Melt Rate
            pairedList = store.getPairedData(PairedDataType.ATI_MELT_RATE);
            addPairedDataNodes(pairedList, PairedDataType.ATI_MELT_RATE, hms.NodeType.ATI_MELT_RATE, hms.ResourceLoader.getString("PE1_AtiMelt"), pdNode);

            // Antecedent Temperature Index Cold Rate
            pairedList = store.getPairedData(PairedDataType.ATI_COLD_RATE);
            addPairedDataNodes(pairedList, PairedDataType.ATI_COLD_RATE, hms.NodeType.ATI_COLD_RATE, hms.ResourceLoader.getString("PE1_AtiCold"), pdNode);

            // Percent Pattern - Ground Melt
            pairedList = store.getPairedData(PairedDataType.GROUNDMELT_PATTERN);
            addPairedDataNodes(pairedList, PairedDataType.GROUNDMELT_PATTERN, hms.NodeType.GROUNDMELT_PATTERN, hms.ResourceLoader.getString("PE1_GroundPattn"), pdNode);

            // Percent Pattern - Interception
            pairedList = store.getPairedData(PairedDataType.INTERCEPTION_PATTERN);
            addPairedDataNodes(pairedList, PairedDataType.INTERCEPTION_PATTERN, hms.NodeType.INTERCEPTION_PATTERN, hms.ResourceLoader.getString("PE1_IntercptPattn"), pdNode);

            // Percent Pattern - Evaporation
            pairedList = store.getPairedData(PairedDataType.EVAPORATION_PATTERN);
            addPairedDataNodes(pairedList, PairedDataType.EVAPORATION_PATTERN, hms.NodeType.EVAPORATION_PATTERN, hms.ResourceLoader.getString("PE1_EvapPattn"), pdNode);

            // Percent Pattern - Melt
            pairedList = store.getPairedData(PairedDataType.PERCENT_PATTERN);
            addPairedDataNodes(pairedList, PairedDataType.PERCENT_PATTERN, hms.NodeType.MELT_PATTERN, hms.ResourceLoader.getString("PE1_MeltPattn"), pdNode);
        }

        // The grid category depends on countReservoirRecords() being positive. Its grid types are
        // then offered in the fixed order below.
        if (countReservoirRecords() > 0) {
            // Grids
            hms.model.project.BasinRef basinRef = new hms.model.project.BasinRef();
            basinRef.setName(hms.ResourceLoader.getString("PE1_GRID"));
            ProjectListTreeNode gridNode = new ProjectListTreeNode(new hms.NodeData(hms.NodeType.GRID_CATEGORY, basinRef));
            model.insertNodeInto(gridNode, node, node.getChildCount());
            hms.model.data.ParameterGridObserver manager = hms.model.data.DataManager.getParameterGridManager();
            List records;

            // Precipitation
            records = manager.getGrids(ParameterGridType.PRECIPITATION);
            addParameterGridNodes(records, ParameterGridType.PRECIPITATION, hms.NodeType.PRECIP_GRID, hms.ResourceLoader.getString("PE1_Grid_Precip"), gridNode);

            // Temperature
            records = manager.getGrids(ParameterGridType.TEMPERATURE);
            addParameterGridNodes(records, ParameterGridType.TEMPERATURE, hms.NodeType.TEMPERATURE_GRID, hms.ResourceLoader.getString("PE1_Grid_Temp"), gridNode);

            // Solar Radiation
            records = manager.getGrids(ParameterGridType.SOLAR_RADIATION);
            addParameterGridNodes(records, ParameterGridType.SOLAR_RADIATION, hms.NodeType.RADIATION_GRID, hms.ResourceLoader.getString("PE1_Grid_Radiation"), gridNode);

            // Crops
            records = manager.getGrids(ParameterGridType.CROP_COEFFICIENT);
            addParameterGridNodes(records, ParameterGridType.CROP_COEFFICIENT, hms.NodeType.CROP_COEFFICIENT_GRID, hms.ResourceLoader.getString("PE1_Grid_Crops"), gridNode);

            // Storage Capacity
            records = manager.getGrids(ParameterGridType.STORAGE_CAPACITY);
            addParameterGridNodes(records, ParameterGridType.STORAGE_CAPACITY, hms.NodeType.STORAGE_CAPACITY_GRID, hms.ResourceLoader.getString("PE1_Grid_StorageCapacity"), gridNode);

            // Percolation Rate
            records = manager.getGrids(ParameterGridType.PERCOLATION_RATE);
            addParameterGridNodes(records, ParameterGridType.PERCOLATION_RATE, hms.NodeType.PERCOLATION_RATE_GRID, hms.ResourceLoader.getString("PE1_Grid_PercRate"), gridNode);

            // Storage Coefficient
            records = manager.getGrids(ParameterGridType.STORAGE_COEFFICIENT);
            addParameterGridNodes(records, ParameterGridType.STORAGE_COEFFICIENT, hms.NodeType.STORAGE_COEFFICIENT_GRID, hms.ResourceLoader.getString("PE1_Grid_StorageCoef"), gridNode);

            // Moisture Deficit
            records = manager.getGrids(ParameterGridType.MOISTURE_DEFICIT);
            addParameterGridNodes(records, ParameterGridType.MOISTURE_DEFICIT, hms.NodeType.MOISTURE_DEFICIT_GRID, hms.ResourceLoader.getString("PE1_Grid_MoistureDef"), gridNode);

            // Impervious Area
            records = manager.getGrids(ParameterGridType.IMPERVIOUS_AREA);
            addParameterGridNodes(records, ParameterGridType.IMPERVIOUS_AREA, hms.NodeType.IMPERVIOUS_AREA_GRID, hms.ResourceLoader.getString("PE1_Grid_Impervious"), gridNode);

            // SCS Curve Number
            records = manager.getGrids(ParameterGridType.SCS_CURVE_NUMBER);
            addParameterGridNodes(records, ParameterGridType.SCS_CURVE_NUMBER, hms.NodeType.CURVE_NUMBER_GRID, hms.ResourceLoader.getString("PE1_Grid_ScsCurve"), gridNode);

            // Elevation
            records = manager.getGrids(ParameterGridType.ELEVATION);
            addParameterGridNodes(records, ParameterGridType.ELEVATION, hms.NodeType.ELEVATION_GRID, hms.ResourceLoader.getString("PE1_Grid_Elev"), gridNode);

            // Cold Content
            records = manager.getGrids(ParameterGridType.COLD_CONTENT);
            addParameterGridNodes(records, ParameterGridType.COLD_CONTENT, hms.NodeType.COLD_CONTENT_GRID, hms.ResourceLoader.getString("PE1_Grid_Cold"), gridNode);

            // Cold Content ATI
            records = manager.getGrids(ParameterGridType.COLD_CONTENT_ATI);
            addParameterGridNodes(records, ParameterGridType.COLD_CONTENT_ATI, hms.NodeType.COLD_CONTENT_ATI_GRID, hms.ResourceLoader.getString("PE1_Grid_ColdAti"), gridNode);

            // Melt Rate ATI
            records = manager.getGrids(ParameterGridType.MELT_RATE_ATI);
            addParameterGridNodes(records, ParameterGridType.MELT_RATE_ATI, hms.NodeType.MELT_RATE_ATI_GRID, hms.ResourceLoader.getString("PE1_Grid_MeltAti"), gridNode);

            // Liquid Water Content
            records = manager.getGrids(ParameterGridType.LIQUID_WATER_CONTENT);
            addParameterGridNodes(records, ParameterGridType.LIQUID_WATER_CONTENT, hms.NodeType.LIQUID_WATER_GRID, hms.ResourceLoader.getString("PE1_Grid_LiquidWater"), gridNode);

            // Snow Water Equivalent
            records = manager.getGrids(ParameterGridType.SNOW_WATER_EQUIVALENT);
            addParameterGridNodes(records, ParameterGridType.SNOW_WATER_EQUIVALENT, hms.NodeType.SNOW_WATER_GRID, hms.ResourceLoader.getString("PE1_Grid_SnowWater"), gridNode);

            // Water Content
            records = manager.getGrids(ParameterGridType.WATER_CONTENT);
            addParameterGridNodes(records, ParameterGridType.WATER_CONTENT, hms.NodeType.WATER_CONTENT_GRID, hms.ResourceLoader.getString("PE1_Grid_WaterContent"), gridNode);

            // Water Potential
            records = manager.getGrids(ParameterGridType.WATER_POTENTIAL);
            addParameterGridNodes(records, ParameterGridType.WATER_POTENTIAL, hms.NodeType.WATER_POTENTIAL_GRID, hms.ResourceLoader.getString("PE1_Grid_WaterPotential"), gridNode);

            // Air Pressure
            records = manager.getGrids(ParameterGridType.AIR_PRESSURE);
            addParameterGridNodes(records, ParameterGridType.AIR_PRESSURE, hms.NodeType.AIR_PRESSURE_GRID, hms.ResourceLoader.getString("PE1_Grid_AirPressure"), gridNode);

            // Humidity
            records = manager.getGrids(ParameterGridType.HUMIDITY);
            addParameterGridNodes(records, ParameterGridType.HUMIDITY, hms.NodeType.HUMIDITY_GRID, hms.ResourceLoader.getString("PE1_Grid_Humidity"), gridNode);

            // Windspeed
            records = manager.getGrids(ParameterGridType.WIND_SPEED);
            addParameterGridNodes(records, ParameterGridType.WIND_SPEED, hms.NodeType.WINDSPEED_GRID, hms.ResourceLoader.getString("PE1_Grid_Windspeed"), gridNode);

            // Energy
            records = manager.getGrids(ParameterGridType.ENERGY);
            addParameterGridNodes(records, ParameterGridType.ENERGY, hms.NodeType.ENERGY_GRID, hms.ResourceLoader.getString("PE1_Grid_Energy"), gridNode);

            // Albedo
            records = manager.getGrids(ParameterGridType.ALBEDO);
            addParameterGridNodes(records, ParameterGridType.ALBEDO, hms.NodeType.ALBEDO_GRID, hms.ResourceLoader.getString("PE1_Grid_Albedo"), gridNode);

            // Snow Depth
            records = manager.getGrids(ParameterGridType.SNOW_DEPTH);
            addParameterGridNodes(records, ParameterGridType.SNOW_DEPTH, hms.NodeType.SNOW_DEPTH_GRID, hms.ResourceLoader.getString("PE1_Grid_SnowDepth"), gridNode);

        }

        // getFirstChild throws NoSuchElementException when node has no children. That happens when
        // every category check above failed. The exception is swallowed, so an empty project
        // leaves the tree unscrolled instead of failing. The scroll runs after all inserts, so the
        // path to the first category already exists in the model.
        try {
            // Scroll the tree to show the data nodes
            ProjectListTreeNode firstNode = (ProjectListTreeNode) node.getFirstChild();
            projectTree.scrollPathToVisible(new TreePath(firstNode.getPath()));
        } catch (NoSuchElementException noFirstNode) {
        }
    }

    /**
     * Creates a node for each basin record in the project's basin data list
     * and adds the node as a child of the given category node
     *
     * @param node category node to add the new nodes to
     */
    protected void addBasinNodes(DefaultMutableTreeNode node) {
        List basinList = project.basinList();
        ProjectTreeModel model = (ProjectTreeModel) projectTree.getModel();

        // Create a node for each basin record
        Iterator itr = basinList.iterator();
        Vector namelist = new Vector();
        java.util.Vector nodes = new java.util.Vector();
        while (itr.hasNext()) {
            hms.model.project.BasinRef basinRef = (hms.model.project.BasinRef) itr.next();
            namelist.add(basinRef.getName());
            // The node holds a new BasinRef constructed from the project's entry rather than the
            // entry itself. It is tagged BASIN so later type checks on the node recognise it.
            nodes.add(new ProjectListTreeNode(new hms.NodeData(hms.NodeType.BASIN, new hms.model.project.BasinRef(basinRef.getName(), basinRef.getDescription(), basinRef.getFileName()))));
        }
        // Only the names are sorted. The nodes stay in creation order, and the loop below pairs
        // each sorted name with its node. For refs named "b", "a", "c" the sorted list is a, b, c,
        // and the nodes are appended in that order, each at the current end of the category.
        Collections.sort(namelist, hms.model.data.DataSettings.nameComparator());

        // Loop through the list, order the nodes and add them to the tree
        for (int i = 0; i < namelist.size(); i++) {
            // See which node matches the item from the list
            String name = (String) namelist.elementAt(i);
            for (int n = 0; n < nodes.size(); n++) {
                ProjectListTreeNode childNode = (ProjectListTreeNode) nodes.elementAt(n);
                hms.NodeData data = (hms.NodeData) childNode.getUserObject();
                // The pairing uses the same comparator as the sort, not String.equals, so a name
                // finds its node by the same rule that ordered it. The inner search stops at the
                // first node that compares equal. The whole pass takes up to n × n comparisons for
                // n basins.
                if (hms.model.data.DataSettings.nameComparator().compare(data.getRef().getName(), name) == 0) {
                    model.insertNodeInto(childNode, node, node.getChildCount());
                    break;
                }
            }
        }
    }

    /**
     * Passes a status message to the event queue
     *
     * @param message message to show
     */
    protected void setStatusMessage(String message) {
        // invokeLater returns at once. The message appears when the event queue reaches the task,
        // and messages queued by successive calls are shown in call order.
        SwingUtilities.invokeLater(new SetStatusTask(this, message));
    }

    /**
     * Updates the node of the current basin on the event queue
     */
    protected void updateGageCell(int newName, int row, int col) {
        // findBasinNode runs here on the calling thread, using the current basin's name; only the
        // node update is deferred.
        ProjectListTreeNode parentNode = findBasinNode(project.basin().name());
        SwingUtilities.invokeLater(new UpdateGageTask(this, parentNode, row, newName, col));
    }

    /**
     * Reloads the project's current basin model on the event queue
     */
    protected void refreshBasin() {
        Basin basin = project.basin();
        // The basin and its tree node are both resolved before queuing. The task uses this basin
        // even if the project's current basin changes before it runs.
        ProjectListTreeNode parentNode = findBasinNode(basin.name());
        SwingUtilities.invokeLater(new ProjectNodeResorter(this, parentNode, basin));
    }

    /**
     * Updates the tree display for the basin component with the given name
     *
     * @param oldName name to identify the basin component
     */
    protected void refreshBasinElement(String oldName) {
        Basin basin = project.basin();
        ProjectListTreeNode parentNode = findBasinNode(basin.name());
        // The component is looked up by its old name before the task is queued. The task receives
        // the element object itself, not the name.
        BasinElement3 selBasinElem = basin.findComponent(oldName);
        SwingUtilities.invokeLater(new AddComponentNodeTask(this, parentNode, basin, selBasinElem));
    }

    /**
     * Renames a basin node on the event queue
     *
     * @param basin basin whose node is renamed
     * @param oldName current name of the basin
     * @param newName new name of the basin
     */
    protected void renameBasinNode(Basin basin,
                                   String oldName,
                                   String newName) {
        // The basin node is found by the basin's current name. The old and new names are passed
        // along for the task to apply.
        ProjectListTreeNode parentNode = findBasinNode(basin.name());
        SwingUtilities.invokeLater(new RenameNodeTask(this, parentNode, oldName, newName));
    }

    /**
     * Updates the basin node tree with the element's settings
     *
     * @param name name of the basin
     * @param basinElem basin element with updated values
     */
    protected void updateElementNode(String name, BasinElement3 basinElem) {
        ProjectListTreeNode parentNode = findBasinNode(name);
        String oldName = basinElem.getName();
        // The element's name and computation-point flag are read now, on the calling thread, and
        // handed to the task. The update therefore reflects the element as it was when this was
        // called, even if it changes before the task runs.
        boolean isPoint = basinElem.isComputationPoint();
        SwingUtilities.invokeLater(new SetNodeCheckedTask(this, parentNode, oldName, isPoint));
    }

    /**
     * Reloads a selected node on the event queue
     */
    protected void refreshNodeLabel(String selectedNode, String newPath) {
        SwingUtilities.invokeLater(new SelectNodeTask(this, selectedNode));
    }

    /**
     * Updates the display of a selected node on the event queue
     *
     * @param selectedNode node that is highlighted in the project tree
     */
    protected void refreshNodeDisplay(String selectedNode) {
        SwingUtilities.invokeLater(new RemoveNodeTask(this, true, selectedNode));
    }

    /**
     * Removes a selected node on the event queue
     *
     * @param selectedNode node that is highlighted in the project tree
     */
    protected void removeNode(String selectedNode) {
        SwingUtilities.invokeLater(new ReloadTask(this, selectedNode));
    }

    /**
     * Recognizes if the given node holds any model elements
     *
     * @param node node to inspect for model components
     * @return true if the node contains any children nodes holding model elements
     */
    boolean containsModelElements(ProjectListTreeNode node) {
        hms.NodeType type;
        ProjectListTreeNode childNode;
        hms.NodeData data;
        boolean hasElements = false;

        // Loop through the node's children and see if any are an element node type
        for (int i = 0; i < node.getChildCount(); i++) {
            childNode = (ProjectListTreeNode) node.getChildAt(i);
            data = (hms.NodeData) childNode.getUserObject();
            type = data.getType();

            // Returns true at the first direct child whose type matches any of the five element
            // groups. Grandchildren are not inspected, and a node with no children yields false.
            if (type.matches(hms.NodeType.BASIN_ELEMENTS)) {
                hasElements = true;
                break;
            } else if (type.matches(hms.NodeType.MET_ELEMENTS)) {
                hasElements = true;
                break;
            } else if (type.matches(hms.NodeType.CONTROL_ELEMENTS)) {
                hasElements = true;
                break;
            } else if (type.matches(hms.NodeType.ALL_BASIN_ELEMENTS)) {
                hasElements = true;
                break;
            } else if (type.matches(hms.NodeType.ALL_MET_ELEMENTS)) {
                hasElements = true;
                break;
            }
        }
        return hasElements;
    }

    /**
     * Recognizes if the given node holds any data elements
     *
     * @param node node to inspect for data components
     * @return true if the node contains any children nodes holding data elements
     */
    boolean containsDataElements(ProjectListTreeNode node) {
        hms.NodeType type;
        ProjectListTreeNode childNode;
        hms.NodeData data;
        boolean hasElements = false;

        // Loop through the node's children and see if any are an element node type
        for (int i = 0; i < node.getChildCount(); i++) {
            childNode = (ProjectListTreeNode) node.getChildAt(i);
            data = (hms.NodeData) childNode.getUserObject();
            type = data.getType();

            // Same scan as containsModelElements, but over the data, gage and grid groups. Only
            // direct children count, and a childless node yields false.
            if (type.matches(hms.NodeType.DATA_ELEMENTS)) {
                hasElements = true;
                break;
            } else if (type.matches(hms.NodeType.ALL_DATA_ELEMENTS)) {
                hasElements = true;
                break;
            } else if (type.matches(hms.NodeType.GAGE_ELEMENTS)) {
                hasElements = true;
                break;
            } else if (type.matches(hms.NodeType.GRID_ELEMENTS)) {
                hasElements = true;
                break;
            }
        }
        return hasElements;

    }

    /**
     * Clears the project tree selection; its caller runs on the event thread
     */
    protected void clearTreeSelection() {
        projectTree.clearSelection();
    }

    /**
     * Reloads the project's met data in the tree on the event queue
     */
    protected void refreshMetTree() {
        SwingUtilities.invokeLater(new RefreshMetTask(this));
    }

    /**
     * Reloads the project's control data in the tree on the event queue
     */
    protected void refreshControlTree() {
        SwingUtilities.invokeLater(new RefreshControlTask(this));
    }

    /**
     * Reloads the project's time series data in the tree on the event queue
     */
    protected void refreshTimeSeriesTree() {
        SwingUtilities.invokeLater(new RefreshTimeSeriesTask(this));
    }

    /**
     * Shows the node of a basin on the event queue
     *
     * @param newBasinName name of the basin to show the node for
     * @param tab tab to select
     */
    protected void showBasinNode(String newBasinName, String tab) {
        // The basin name and tab are handed over as given; the lookup and tab change happen when
        // the task runs on the event queue.
        SwingUtilities.invokeLater(new RemoveNamedNodeTask(this, newBasinName, tab));
    }

    /**
     * Selects the node that corresponds to the basin of the given name
     *
     * @param newBasinName user name of the basin
     * @param show true to adjust the current selection right away, false to select
     *             the basin on the event queue
     */
    public void setSelectedBasin(String newBasinName, boolean show) {
        if (show) {
            // The selection is adjusted here only while selectedTabIndex is 0. On any other tab, a
            // call with show set to true changes nothing.
            if (selectedTabIndex == 0) {
                // If a selected node lies below the basin node, select the basin's parent instead
                TreePath selPaths[] = projectTree.getSelectionPaths();
                if (selPaths != null && selPaths.length > 0) {
                    ProjectTreeModel model = (ProjectTreeModel) projectTree.getModel();
                    ProjectListTreeNode newNode = findBasinNode(newBasinName);
                    TreePath selTreePath = new TreePath(model.getPathToRoot(newNode));

                    // See if one of the selected tree elements is a descendant of the given basin
                    for (int n = 0; n < selPaths.length; n++) {
                        // TreePath.isDescendant is also true when the selected path is the basin
                        // path itself. So selecting the basin node, or anything under it, moves
                        // the selection up to the basin's parent node. The method returns after
                        // the first matching path.
                        if (selTreePath.isDescendant(selPaths[n])) {
                            ProjectListTreeNode selNode = (ProjectListTreeNode) newNode.getParent();
                            selTreePath = new TreePath(model.getPathToRoot(selNode));
                            projectTree.setSelectionPath(selTreePath);
                            return;
                        }
                    }
                }
            }
        } else {
            // With show false, the selection is deferred to the event queue. It takes effect after
            // the current event has been handled, not before this method returns.
            SwingUtilities.invokeLater(new SelectBasinTask(this, newBasinName));
        }
    }

    /**
     * Creates a node for each met record in the project's met data list
     * and adds the node as a child of the given category node
     *
     * @param node category node to add the new nodes to
     */
    protected void addMetNodes(ProjectListTreeNode node) {
        List metList = project.metList();
        ProjectTreeModel model = (ProjectTreeModel) projectTree.getModel();

        // Create a node for each met record
        Iterator itr = metList.iterator();
        Vector namelist = new Vector();
        java.util.Vector nodes = new java.util.Vector();
        while (itr.hasNext()) {
            hms.model.project.BasinRef metRef = (hms.model.project.BasinRef) itr.next();
            namelist.add(metRef.getName());
            // The node holds a new BasinRef built from the project's met entry and is tagged MET.
            nodes.add(new ProjectListTreeNode(new hms.NodeData(hms.NodeType.MET, new hms.model.project.BasinRef(metRef.getName(), metRef.getDescription(), metRef.getFileName()))));
        }
        // Only the names are sorted. Each sorted name is then paired with its node by the same
        // comparator, so met nodes go in alphabetically by that comparator's rule.
        Collections.sort(namelist, hms.model.data.DataSettings.nameComparator());

        // Loop through the list, order the nodes and add them to the tree
        for (int i = 0; i < namelist.size(); i++) {
            // See which node matches the item from the list
            String name = (String) namelist.elementAt(i);
            for (int n = 0; n < nodes.size(); n++) {
                ProjectListTreeNode childNode = (ProjectListTreeNode) nodes.elementAt(n);
                hms.NodeData data = (hms.NodeData) childNode.getUserObject();
                // The search stops at the first node whose name compares equal to the sorted name.
                if (hms.model.data.DataSettings.nameComparator().compare(data.getRef().getName(), name) == 0) {
                    model.insertNodeInto(childNode, node, node.getChildCount());
                    break;
                }
            }
        }

    }

    /**
     * Selects a met node on the event queue
     *
     * @param name name of the met node
     */
    protected void selectMetNode(String name) {
        SwingUtilities.invokeLater(new AddMetNodeTask(this, name));
    }

    /**
     * Updates the display of a met model node on the event queue
     *
     * @param oldName last name of the met model
     * @param newName new name of the met model
     */
    protected void updateMetNode(String oldName, String newName) {
        hms.model.met.MeteorologyManager mgr = project.met();
        // The precipitation, evapotranspiration and snow methods are fetched here and passed in
        // together with the manager. The task works with the methods that were set at the time of
        // this call.
        hms.model.met.freqhypstorm.PrecipMethod p = mgr.getPrecipMethod();
        EvapotransMethod e = mgr.getEvapMethod();
        SnowMethod s = mgr.getSnowMethod();
        SwingUtilities.invokeLater(new UpdateMethodNodesTask(this, mgr, oldName, newName, p, e, s));
    }

    /**
     * Selects a project tree node on the event queue
     *
     * @param userName user name of the project tree node
     * @param newPath path passed along with the name
     */
    protected void selectNode(String userName, String newPath) {
        SwingUtilities.invokeLater(new SelectTask(this, userName, newPath));
    }

    /**
     * Shows the element node for the given element on the event queue
     *
     * @param elemName user name of the element to find
     */
    protected void showElementNode(final String elemName) {
        // Only the element name is passed; the element is found when the task runs, not at the
        // time of this call.
        SwingUtilities.invokeLater(new ShowElementTask(this, elemName));
    }
	/**
	 * Appends one CONTROL_ITEM node per project control under node, in name order by
	 * DataSettings.stringComparator. The names are sorted apart from the nodes, and each sorted
	 * name is then matched back to a node, so the work grows with the square of the number of
	 * controls.
	 */
	protected void addProjectNodes(ProjectListTreeNode node)
	{
		List list = project.controlList();
		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
		Iterator iterator = list.iterator();
		Vector nodes = new Vector();
		Vector names = new Vector();
		while(iterator.hasNext())
		{
			BasinRef basinRef = (BasinRef)iterator.next();
			names.add(basinRef.getName());
			nodes.add(new ProjectListTreeNode(new NodeData(NodeType.CONTROL_ITEM, new BasinRef(basinRef.getName(), basinRef.getDescription(), basinRef.getFileName()))));
		}
		Collections.sort(names, DataSettings.stringComparator());
		for(int i = 0; i < names.size(); i++)
		{
			String name = (String)names.elementAt(i);
			for(int j = 0; j < nodes.size(); j++)
			{
				ProjectListTreeNode child = (ProjectListTreeNode)nodes.elementAt(j);
				NodeData childData = (NodeData)child.getUserObject();
				if(DataSettings.stringComparator().compare(childData.getRef().getName(), name) == 0)
				{
					model.insertNodeInto(child, node, node.getChildCount());
					// Stops at the first node whose name compares equal.
					break;
				}
			}

		}

	}
	/**
	 * Each schedule method only queues a task on the Swing event thread and returns. The tree
	 * changes happen after the caller returns, in the order the tasks were queued. The arguments
	 * are the values at call time.
	 */
	protected void scheduleProjectUpdate(String name)
	{
		SwingUtilities.invokeLater(new AddPE1ControlTask(this, name));
	}
	protected void scheduleNodeUpdate(String oldName, String newName)
	{
		SwingUtilities.invokeLater(new ReplaceControlItemTask(this, oldName, newName));
	}
	protected void scheduleNodeRefresh(String projectName)
	{
		SwingUtilities.invokeLater(new RenameProjectNodesTask(this, projectName));
	}
	protected void scheduleControlRemoval(String name)
	{
		SwingUtilities.invokeLater(new RemoveControlChildTask(this, name));
	}
	protected void scheduleNodeRemoval(String name)
	{
		SwingUtilities.invokeLater(new AddRunNodeTask(this, name));
	}
	protected void scheduleNodeSelect(String name)
	{
		SwingUtilities.invokeLater(new AddForecastNodeTask(this, name));
	}
	protected void scheduleNodeCollapse(String name)
	{
		SwingUtilities.invokeLater(new AddPE3ForecastTask(this, name));
	}
	protected void scheduleNodeExpand(String name)
	{
		SwingUtilities.invokeLater(new AddOptTrialNodeTask(this, name));
	}
	protected void scheduleChildrenRefresh(String trialName)
	{
		SwingUtilities.invokeLater(new AddParamNodeTask(this, trialName));
	}
	protected void scheduleChildrenExpand(String name)
	{
		SwingUtilities.invokeLater(new AddDepthAreaNodeTask(this, name));
	}
	protected void scheduleChildrenSelect(String name)
	{
		SwingUtilities.invokeLater(new InsertTrialNodeTask(this, name));
	}
	protected void scheduleChildrenCollapse(String name)
	{
		SwingUtilities.invokeLater(new RemoveOptTrialTask(this, name));
	}
	protected void scheduleChildrenRemoval(String name)
	{
		SwingUtilities.invokeLater(new RemoveForecastTask(this, name));
	}
	protected void scheduleChildrenUpdate(String name)
	{
		SwingUtilities.invokeLater(new InsertDepthAreaTask(this, name));
	}
	protected void scheduleChildrenReset(String name)
	{
		SwingUtilities.invokeLater(new RemoveDepthAreaTask(this, name));
	}
	protected void scheduleChildrenSync(String name)
	{
		SwingUtilities.invokeLater(new ClearFolderTask(this, name));
	}
	protected void scheduleNodePairUpdate(String folderName, String childName)
	{
		SwingUtilities.invokeLater(new ClearChildrenTask2(this, folderName, childName));
	}
	protected void scheduleNodeRename(String name)
	{
		SwingUtilities.invokeLater(new ClearBasinFolderTask(this, name));
	}
	protected void scheduleNodeTriple(String folderName, String parentName, String childName)
	{
		SwingUtilities.invokeLater(new ClearNestedChildrenTask(this, folderName, parentName, childName));
	}
	/**
	 * Queues the rename task, then also renames the node in the depth-area folder right away, so
	 * the tree shows the new name before the queued task runs.
	 * Names are matched with DataSettings.stringComparator, not equals.
	 */
	protected void updateProjectSelection(String oldName, String newName)
	{
		String fromName = oldName;
		String toName = newName;
		SwingUtilities.invokeLater(new RenameDepthAreaTask(this, fromName, toName));
		ExplorerTreeModel treeModel = (ExplorerTreeModel)basinTree.getModel();
		ExplorerNode renamedNode = null;
		boolean oldNameFound = false;
		ExplorerNode folder = findPe3Node(ResourceLoader.getString("PE3_DepthArea"));
		boolean selectionInFolder = false;
		TreePath treePath = basinTree.getSelectionPath();
		ExplorerNode selectedNode = null;
		if(treePath != null)
			selectedNode = (ExplorerNode)treePath.getLastPathComponent();
		// Take all children out, drop the old name and re-insert them sorted
		int i = folder.getChildCount();
		Vector children = new Vector();
		for(int j = 0; j < i; j++)
		{
			ExplorerNode child = (ExplorerNode)folder.getFirstChild();
			treeModel.removeNodeFromParent(child);
			// Removing a node drops it from the JTree selection, so this records whether the
			// selected node was one of these children, to reselect it afterwards. The match uses
			// compareTo, not identity.
			if(selectedNode != null && child.compareTo(selectedNode) == 0)
				selectionInFolder = true;
			NodeData childData = (NodeData)child.getUserObject();
			// A child that already carries the new name is kept and becomes the node to reveal.
			if(DataSettings.stringComparator().compare(childData.getRef().getName(), toName) == 0)
			{
				children.add(child);
				renamedNode = child;
				continue;
			}
			// The old-name node is dropped rather than renamed; a fresh node for the new name is
			// built below.
			if(DataSettings.stringComparator().compare(childData.getRef().getName(), fromName) == 0)
			{
				oldNameFound = true;
				continue;
			}
			children.add(child);
		}

		// A new DEPTH_AREA node is made only when the old name was found. If a child with the new
		// name was also there, both go back into the folder.
		if(oldNameFound)
		{
			BasinRef ref = new BasinRef();
			ref.setName(toName);
			NodeData newData = new NodeData(NodeType.DEPTH_AREA, ref);
			renamedNode = new ExplorerNode(newData);
			children.add(renamedNode);
		}
		// Sorting first and then appending one by one leaves the folder in ExplorerNodeComparator
		// order. For example, children B and A plus the renamed C go back as A, B, C.
		Collections.sort(children, new ExplorerNodeComparator());
		for(int l = 0; l < children.size(); l++)
			treeModel.insertNodeInto((ExplorerNode)children.elementAt(l), folder, folder.getChildCount());

		// renamedNode is the node carrying the new name, set by one of the branches above.
		TreePath renamedPath = new TreePath(treeModel.getPathToRoot(renamedNode));
		// Reselect only if the selection was inside this folder and tab 2 is showing. Otherwise
		// only expand the path, so the renamed node is visible without moving the selection.
		if(selectionInFolder && selectedTabIndex == 2)
		{
			basinTree.setSelectionPath(renamedPath);
		} else
		{
			basinTree.makeVisible(renamedPath);
		}
	}
	protected void scheduleMetUpdate(String name)
	{
		SwingUtilities.invokeLater(new InsertRunTask(this, name));
	}
	protected void scheduleNodePairRefresh(String oldName, String newName)
	{
		SwingUtilities.invokeLater(new InsertRunEntryTask(this, oldName, newName));
	}
	protected void scheduleNodePairRemoval(String oldName, String newName)
	{
		SwingUtilities.invokeLater(new InsertForecastEntryTask(this, oldName, newName));
	}
	protected void scheduleNodePairSelect(String oldName, String newName)
	{
		SwingUtilities.invokeLater(new InsertOptTrialEntryTask(this, oldName, newName));
	}
	protected void scheduleNodePairCollapse(String oldName, String newName)
	{
		SwingUtilities.invokeLater(new DepthAreaNodeRenamer(this, oldName, newName));
	}
	protected void scheduleNodePairExpand(String oldName, String newName)
	{
		SwingUtilities.invokeLater(new RunNodeRenamer(this, oldName, newName));
	}
	protected void scheduleNodePairChildren(String oldName, String newName)
	{
		SwingUtilities.invokeLater(new OptTrialNodeRenamer(this, oldName, newName));
	}
	protected void scheduleNodePairSync(String oldName, String newName)
	{
		SwingUtilities.invokeLater(new ForecastNodeRenamer(this, oldName, newName));
	}
	protected void scheduleBasinRefresh2(String name)
	{
		SwingUtilities.invokeLater(new Pe2RunNodeRemover(this, name));
	}
	protected void scheduleBasinRemoval(String name)
	{
		SwingUtilities.invokeLater(new Pe2ForecastNodeRemover(this, name));
	}
	protected void scheduleBasinUpdate(String name)
	{
		SwingUtilities.invokeLater(new Pe3RunNodeRemover(this, name));
	}
	protected void scheduleNodeIndexUpdate(String nodeName, int count)
	{
		SwingUtilities.invokeLater(new ParamNodeResizer(this, nodeName, count));
	}
	protected void scheduleBasinSelect(String name)
	{
		SwingUtilities.invokeLater(new Pe2DepthAreaNodeRemover(this, name));
	}
	protected void scheduleBasinCollapse(String name)
	{
		SwingUtilities.invokeLater(new Pe2OptTrialNodeRemover(this, name));
	}
	protected void scheduleBasinExpand(String name)
	{
		SwingUtilities.invokeLater(new ExtraNodeRemover(this, name));
	}
	/**
	 * Unchecks every child of the run node named runName. Clearing a child's children is queued, not
	 * done here, so this index loop walks a child list that does not change under it.
	 */
	protected void collapseBasinChildren(String runName)
	{
		ExplorerNode runNode = findPe3RunNode(runName);
		if(runNode != null)
		{
			int i = runNode.getChildCount();
			for(int j = 0; j < i; j++)
			{
				ExplorerNode child = (ExplorerNode)runNode.getChildAt(j);
				child.setChecked(false);
				if(child.isAnyLeafType() && child.getChildCount() > 0)
				{
					NodeData childData = (NodeData)child.getUserObject();
					BasinRef ref = childData.getRef();
					// Only leaf-type children that hold children at this moment get a clear
					// queued. It runs after this method returns.
					scheduleControlPairRemoval(runName, ref.getName());
				}
			}

		}
	}
	/**
	 * Both branches make the same call. Children of type M or any leaf type are refreshed; the
	 * others are left alone.
	 */
	protected void expandBasinChildren(String runName)
	{
		ExplorerNode runNode = findPe3RunNode(runName);
		if(runNode != null)
		{
			int i = runNode.getChildCount();
			for(int j = 0; j < i; j++)
			{
				ExplorerNode child = (ExplorerNode)runNode.getChildAt(j);
				if(child.isTypeM())
					child.refreshChecked();
				else
				if(child.isAnyLeafType())
					child.refreshChecked();
			}

		}
	}
	/**
	 * Refreshes the checked state of children of type Y, Z, B, A, W, X or any leaf type; every
	 * branch makes the same call.
	 */
	protected void expandBasinDeepChildren(String trialName)
	{
		ExplorerNode trialNode = findPe3OptTrialNode(trialName);
		if(trialNode != null)
		{
			int i = trialNode.getChildCount();
			for(int j = 0; j < i; j++)
			{
				ExplorerNode child = (ExplorerNode)trialNode.getChildAt(j);
				if(child.isTypeY())
					child.refreshChecked();
				else
				if(child.isTypeZ())
					child.refreshChecked();
				else
				if(child.isTypeB())
					child.refreshChecked();
				else
				if(child.isTypeA())
					child.refreshChecked();
				else
				if(child.isTypeW())
					child.refreshChecked();
				else
				if(child.isTypeX())
					child.refreshChecked();
				else
				if(child.isAnyLeafType())
					child.refreshChecked();
			}

		}
	}
	protected void scheduleControlUpdate(String nodeName)
	{
		SwingUtilities.invokeLater(new SelectedChildrenUpdater(this, nodeName));
	}
	protected void scheduleControlPairUpdate(String firstName, String secondName)
	{
		SwingUtilities.invokeLater(new NestedChildRefresher(this, firstName, secondName));
	}
	protected void scheduleControlRefresh(String nodeName)
	{
		SwingUtilities.invokeLater(new ChildNodesClearer(this, nodeName));
	}
	protected void scheduleControlPairRemoval(String parentName, String childName)
	{
		SwingUtilities.invokeLater(new ClearChildrenTask(this, parentName, childName));
	}
	/**
	 * Same pattern as collapseBasinChildren, but on the opt-trial node named trialName, and it queues
	 * scheduleGageUpdate for leaf children that hold children.
	 */
	protected void collapseControlChildren(String trialName)
	{
		ExplorerNode trialNode = findPe3OptTrialNode(trialName);
		if(trialNode != null)
		{
			int i = trialNode.getChildCount();
			for(int j = 0; j < i; j++)
			{
				ExplorerNode child = (ExplorerNode)trialNode.getChildAt(j);
				child.setChecked(false);
				if(child.isAnyLeafType() && child.getChildCount() > 0)
				{
					NodeData childData = (NodeData)child.getUserObject();
					BasinRef ref = childData.getRef();
					scheduleGageUpdate(trialName, ref.getName());
				}
			}

		}
	}
	/**
	 * Same pattern on the forecast node named forecastName; the queued work for each leaf child is
	 * scheduleNodePairUpdate.
	 */
	protected void expandSubbasinChildren(String forecastName)
	{
		ExplorerNode forecastNode = findPe3ForecastNode(forecastName);
		if(forecastNode != null)
		{
			int i = forecastNode.getChildCount();
			for(int j = 0; j < i; j++)
			{
				ExplorerNode child = (ExplorerNode)forecastNode.getChildAt(j);
				child.setChecked(false);
				if(child.isAnyLeafType() && child.getChildCount() > 0)
				{
					NodeData childData = (NodeData)child.getUserObject();
					BasinRef ref = childData.getRef();
					scheduleNodePairUpdate(forecastName, ref.getName());
				}
			}

		}
	}
	protected void selectSubbasinChildren(String forecastName)
	{
		ExplorerNode forecastNode = findPe3ForecastNode(forecastName);
		if(forecastNode != null)
		{
			int i = forecastNode.getChildCount();
			for(int j = 0; j < i; j++)
			{
				ExplorerNode child = (ExplorerNode)forecastNode.getChildAt(j);
				if(child.isAnyLeafType())
					child.refreshChecked();
			}

		}
	}
	/**
	 * E2 children refresh their own checked state. D2 children are not refreshed themselves; their
	 * children are, through selectReachChildren with the D2 child's name.
	 */
	protected void expandReachChildren(String analysisName)
	{
		ExplorerNode analysisNode = findPe3DepthAreaNode(analysisName);
		if(analysisNode != null)
		{
			int i = analysisNode.getChildCount();
			for(int j = 0; j < i; j++)
			{
				ExplorerNode child = (ExplorerNode)analysisNode.getChildAt(j);
				if(child.isTypeE2())
					child.refreshChecked();
				else
				if(child.isTypeD2())
				{
					NodeData childData = (NodeData)child.getUserObject();
					BasinRef ref = childData.getRef();
					selectReachChildren(analysisName, ref.getName());
				}
			}

		}
	}
	/**
	 * Does nothing when the lookup of child childName under depth-area node analysisName returns null.
	 */
	protected void selectReachChildren(String analysisName, String childName)
	{
		ExplorerNode parentNode = findDepthAreaChild(analysisName, childName);
		if(parentNode != null)
		{
			int i = parentNode.getChildCount();
			for(int j = 0; j < i; j++)
			{
				ExplorerNode child = (ExplorerNode)parentNode.getChildAt(j);
				if(child.isAnyLeafType())
					child.refreshChecked();
			}

		}
	}
	protected void scheduleMetRefresh(String trialName)
	{
		SwingUtilities.invokeLater(new ClearTrialChildrenTask(this, trialName));
	}
	/**
	 * Unchecks children 0 to 5 of the opt-trial node. It expects at least six children, because
	 * getChildAt throws for an index past the end.
	 */
	protected void collapseFirstSixChildren(String trialName)
	{
		ExplorerNode trialNode = findPe3OptTrialNode(trialName);
		if(trialNode != null && trialNode.getChildCount() > 0)
		{
			ExplorerNode child0 = (ExplorerNode)trialNode.getChildAt(0);
			child0.setChecked(false);
			ExplorerNode child1 = (ExplorerNode)trialNode.getChildAt(1);
			child1.setChecked(false);
			ExplorerNode child2 = (ExplorerNode)trialNode.getChildAt(2);
			child2.setChecked(false);
			ExplorerNode child3 = (ExplorerNode)trialNode.getChildAt(3);
			child3.setChecked(false);
			ExplorerNode child4 = (ExplorerNode)trialNode.getChildAt(4);
			child4.setChecked(false);
			ExplorerNode child5 = (ExplorerNode)trialNode.getChildAt(5);
			child5.setChecked(false);
		}
	}
	/**
	 * Only the first child is unchecked; a run node with no children is left as it is.
	 */
	protected void collapseFirstChild(String runName)
	{
		ExplorerNode runNode = findPe3RunNode(runName);
		if(runNode != null && runNode.getChildCount() > 0)
		{
			ExplorerNode firstChild = (ExplorerNode)runNode.getChildAt(0);
			firstChild.setChecked(false);
		}
	}
	protected void scheduleGageUpdate(String parentName, String childName)
	{
		SwingUtilities.invokeLater(new ClearNamedChildrenTask(this, parentName, childName));
	}
	protected void scheduleTimeSeriesGageUpdate(String gageName, TimeSeriesGageType gageType)
	{
		SwingUtilities.invokeLater(new AddTimeSeriesGageTask(this, gageType, gageName));
	}
	/**
	 * The gage name is read now, on the calling thread, and handed to the task together with the
	 * gage.
	 */
	protected void scheduleDataUpdate(String oldName, TimeSeriesGage gage)
	{
		String fromName = oldName;
		String newName = gage.getGageName();
		SwingUtilities.invokeLater(new ReplaceTimeSeriesNodeTask(this, gage, fromName, newName));
	}
	protected void scheduleTimeSeriesGageRefresh(String gageName, TimeSeriesGageType gageType)
	{
		SwingUtilities.invokeLater(new RemoveTimeSeriesGageTask(this, gageType, gageName));
	}
	protected void scheduleMetPairUpdate(String oldName, String newName)
	{
		String fromName = oldName;
		String toName = newName;
		// The meteorology manager is taken at call time, not when the task runs.
		MeteorologyManager met = project.met();
		SwingUtilities.invokeLater(new AddEntryUnderMethodTask(this, met, fromName, toName));
	}
	protected void scheduleMetPairRefresh(String metName, String childName)
	{
		SwingUtilities.invokeLater(new RemoveNodeTask2(this, metName, childName));
	}
	/**
	 * Queues nothing when the project has no meteorology manager. The three methods and the
	 * manager's name are read now, so the task gets them as they were at call time.
	 */
	protected void scheduleEvapotranspirationUpdate(String subbasinName)
	{
		MeteorologyManager met = project.met();
		if(met != null)
		{
			PrecipMethod precipMethod = met.getPrecipMethod();
			EvapotransMethod evapMethod = met.getEvapMethod();
			SnowMethod snowMethod = met.getSnowMethod();
			String metName = met.name();
			SwingUtilities.invokeLater(new AddMetStationTask(this, metName, subbasinName, precipMethod, evapMethod, snowMethod));
		}
	}
	protected void scheduleMetNameUpdate(String metName, String subbasinName)
	{
		SwingUtilities.invokeLater(new RemoveNamedChildTask(this, metName, subbasinName));
	}
	protected void schedulePairedDataUpdate(String name, PairedDataType dataType)
	{
		SwingUtilities.invokeLater(new AddPairedDataNodeTask(this, dataType, name));
	}
	protected void schedulePairedDataPairUpdate(String oldName, String newName, PairedDataType dataType)
	{
		SwingUtilities.invokeLater(new ReplacePairedDataNodeTask(this, dataType, oldName, newName));
	}
	protected void schedulePairedDataRefresh(String name, PairedDataType dataType)
	{
		SwingUtilities.invokeLater(new RefreshPairedDataNodeTask(this, dataType, name));
	}
	protected void scheduleParameterGridUpdate(String gridName, ParameterGridType gridType)
	{
		SwingUtilities.invokeLater(new UpdateGridNodeTask(this, gridType, gridName));
	}
	protected void scheduleParameterGridPairUpdate(String oldName, String newName, ParameterGridType gridType)
	{
		SwingUtilities.invokeLater(new UpdateGridPairNodeTask(this, gridType, oldName, newName));
	}
	protected void scheduleParameterGridRefresh(String gridName, ParameterGridType gridType)
	{
		SwingUtilities.invokeLater(new RemoveGridNodeTask(this, gridType, gridName));
	}
	/**
	 * Adds a folder node named folderName of type nodeType under node, with one TIME_SERIES node per gage
	 * in name order. The folder is created on the first gage, so an empty list adds nothing. Only
	 * the names come from list; each gage is fetched again from the manager by name and type.
	 */
	protected void addTimeSeriesGageNodes(List list, TimeSeriesGageType gageType, NodeType nodeType, String folderName, ProjectListTreeNode node)
	{
		int i = list.size();
		DataStore gageStore = DataManager.getTimeSeriesGageManager();
		ProjectListTreeNode folderNode = null;
		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
		if(list.size() > 0)
		{
			Vector names = new Vector();
			for(int k = 0; k < i; k++)
				names.add(((TimeSeriesGage)list.get(k)).getGageName());

			Collections.sort(names, DataSettings.stringComparator());
			for(int j = 0; j < i; j++)
			{
				if(folderNode == null)
				{
					BasinRef bf = new BasinRef();
					bf.setName(folderName);
					folderNode = new ProjectListTreeNode(new NodeData(nodeType, bf));
					model.insertNodeInto(folderNode, node, node.getChildCount());
				}
				TimeSeriesGage g = gageStore.getGage((String)names.elementAt(j), gageType);
				BasinRef ref = new BasinRef();
				ref.setName(g.getGageName());
				ref.setDescription(g.getDescription());
				ref.setFileName(g.getDssFileName());
				ProjectListTreeNode gageNode = new ProjectListTreeNode(new NodeData(NodeType.TIME_SERIES, ref));
				model.insertNodeInto(gageNode, folderNode, folderNode.getChildCount());
				// Gages that have intervals get one child per interval; the others get no children
				// here.
				if(g.getIntervals().size() > 0)
				{
					addDataChildNodes(g, gageNode);
				} else
				{
					// No intervals yet: set a default one-day time window
					HecTime startTime = new HecTime("01 jan 2000", "00:00");
					HecTime endTime = new HecTime("01 jan 2000", "24:00");
					// The window is written to the manager only; no TIME_WINDOW node is added for
					// it in this pass.
					DataManager.getTimeSeriesGageManager().setGageWindow(g.getGageName(), gageType, startTime, endTime);
				}

			}

		}
	}
	/**
	 * Adds one TIME_WINDOW child per interval, in TimeWindowComparator order. Sorting a separate
	 * list leaves the gage's own interval list in its order. Each node is named by the window's
	 * display string and holds a snapshot of the window.
	 */
	protected void addDataChildNodes(TimeSeriesGage gage, ProjectListTreeNode node)
	{
		List list = gage.getIntervals();
		int i = list.size();
		ArrayList sorted = new ArrayList(i);
		sorted.addAll(list);
		Collections.sort(sorted, new TimeWindowComparator());
		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
		for(int j = 0; j < i; j++)
		{
			TimeWindow window = (TimeWindow)sorted.get(j);
			BasinRef ref = new BasinRef();
			ref.setName(window.toDisplayString());
			ref.setTimeWindow(window.snapshot());
			ProjectListTreeNode windowNode = new ProjectListTreeNode(new NodeData(NodeType.TIME_WINDOW, ref));
			model.insertNodeInto(windowNode, node, node.getChildCount());
		}

	}
	/**
	 * Same layout as the gage folder. The folder is made on the first entry, entries go in name
	 * order, and each is fetched again from the paired-data manager by name and type.
	 */
	protected void addPairedDataNodes(List list, PairedDataType dataType, NodeType nodeType, String folderName, ProjectListTreeNode node)
	{
		int i = list.size();
		PairedDataStore pairedDataStore = DataManager.getPairedDataManager();
		ProjectListTreeNode folderNode = null;
		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
		if(list.size() > 0)
		{
			Vector names = new Vector();
			for(int k = 0; k < i; k++)
				names.add(((DataSource)list.get(k)).getName());

			Collections.sort(names, DataSettings.stringComparator());
			for(int j = 0; j < i; j++)
			{
				if(folderNode == null)
				{
					BasinRef bf = new BasinRef();
					bf.setName(folderName);
					folderNode = new ProjectListTreeNode(new NodeData(nodeType, bf));
					model.insertNodeInto(folderNode, node, node.getChildCount());
				}
				DataSource source = pairedDataStore.findPairedData((String)names.elementAt(j), dataType);
				BasinRef ref = new BasinRef();
				ref.setName(source.getName());
				// The node description is set to the DSS file name.
				ref.setDescription(source.getDssFileName());
				ProjectListTreeNode entryNode = new ProjectListTreeNode(new NodeData(NodeType.PAIRED_DATA, ref));
				model.insertNodeInto(entryNode, folderNode, folderNode.getChildCount());
			}

		}
	}
	/**
	 * Same layout for parameter grids. Each grid is fetched again by name and type, and its node
	 * carries only the grid name.
	 */
	protected void addParameterGridNodes(List list, ParameterGridType gridType, NodeType nodeType, String folderName, ProjectListTreeNode node)
	{
		int i = list.size();
		ParameterGridObserver gridManager = DataManager.getParameterGridManager();
		ProjectListTreeNode folderNode = null;
		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
		if(list.size() > 0)
		{
			Vector names = new Vector();
			for(int k = 0; k < i; k++)
				names.add(((ParameterGrid)list.get(k)).getName());

			Collections.sort(names, DataSettings.stringComparator());
			for(int j = 0; j < i; j++)
			{
				if(folderNode == null)
				{
					BasinRef bf = new BasinRef();
					bf.setName(folderName);
					folderNode = new ProjectListTreeNode(new NodeData(nodeType, bf));
					model.insertNodeInto(folderNode, node, node.getChildCount());
				}
				ParameterGrid grid = gridManager.findParameterGrid((String)names.elementAt(j), gridType);
				BasinRef ref = new BasinRef();
				ref.setName(grid.getName());
				ProjectListTreeNode gridNode = new ProjectListTreeNode(new NodeData(NodeType.PARAMETER_GRID, ref));
				model.insertNodeInto(gridNode, folderNode, folderNode.getChildCount());
			}

		}
	}

  // the tree updates below are deferred to the event dispatch thread
  protected void replaceTimeSeriesRecordLater(TimeSeriesGage gage, HecTime startTime,
      HecTime endTime, HecTime oldStartTime, HecTime oldEndTime) {
    // Name and type are read here, on the calling thread, and only these values reach the task.
    // The task therefore works from the values as they were at this call.
    String gageName = gage.getGageName();
    TimeSeriesGageType type = gage.getGageType();
    SwingUtilities.invokeLater(new ReplaceTimeSeriesRecordTask(this, gageName, type,
        oldStartTime, oldEndTime, startTime, endTime));
  }

  protected void removeTimeSeriesNodeLater(TimeSeriesGage gage, HecTime startTime,
      HecTime endTime) {
    String gageName = gage.getGageName();
    TimeSeriesGageType type = gage.getGageType();
    SwingUtilities.invokeLater(new RemoveTimeSeriesNodeTask(this, gageName, type,
        startTime, endTime));
  }

  protected void insertDataSetNodeLater(TimeSeriesGage gage, HecTime startTime,
      HecTime endTime) {
    // Unlike the two methods above, the task receives the gage itself. Anything it reads from the
    // gage is read when it runs on the event dispatch thread, not now.
    SwingUtilities.invokeLater(new InsertDataSetNodeTask(this, gage, startTime, endTime));
  }

  public void selectFirstTab() {
    // setSelectedIndex throws IndexOutOfBoundsException when the pane has fewer tabs than the
    // index needs.
    tabbedPane.setSelectedIndex(0);
  }

  public void selectSecondTab() {
    // Index 1 needs at least two tabs in the pane.
    tabbedPane.setSelectedIndex(1);
  }

  /**
   * Works in two modes. If the basin node already has children, it is reconciled against the
   * basin's components: components with no node go to refreshBasinElement, and node names with no
   * component go to showBasinNode. Nothing is built in that mode and the node is not expanded.
   * Otherwise one node per component is built, appended, and the node is expanded.
   */
  protected void buildBasinNodes(ProjectListTreeNode tni, Basin basin) {
    try {
      if (tni.getFirstChild() != null) {
        // loop through every component in the basin model

        List elements = basin
            .getComponents().getComponentsOfType(
                ComponentType.UNSPECIFIED);

        for (int i = 0; i < elements.size(); i++) {
          BasinElement3 oe = (BasinElement3) elements.get(i);
          // see if this node already exists
          ProjectListTreeNode basinNode = findNodeInBasin( basin.name(), oe
              .getName());
          if (basinNode == null) {
            // we've got a new component in the basin
            refreshBasinElement( oe.getName());
          }
        }

        // see if we need to remove any components now
        ArrayList nodeNames = new ArrayList();
        // Collect every child name, then strike out each current component name; what remains are
        // nodes with no matching component. Example: children A, B, C and components A, C, D leave
        // B, while D was handled by the loop above. remove() drops only the first match, so a name
        // that occurs twice among the children leaves one copy behind.
        for (int k = 0; k < tni.getChildCount(); k++) {
          ProjectListTreeNode tni4 = (ProjectListTreeNode) tni
              .getChildAt(k);
          NodeData objectNode2 = (NodeData) tni4.getUserObject();

          nodeNames.add(objectNode2.getRef().getName());
        }
        if (nodeNames.size() > 0) {
          for (int m = 0; m < elements.size(); m++) {
            String name3 = ((BasinElement3) elements.get(m))
                .getName();
            nodeNames.remove(name3);
          }
        }

        for (int m = 0; m < nodeNames.size(); m++) {
          String nodeName = (String) nodeNames.get(m);
          showBasinNode( basin.name(), nodeName);
        }
        return;
      }
      // else we're building the basin model for the first time and
      // we need to populate the basin tree from scratch
    } catch (NoSuchElementException e) {
      // thrown by getFirstChild() when the node has no children
    }

    ProjectListTreeNode newNode = null;
    List components = basin
        .getComponents().getComponentsOfType(
            ComponentType.UNSPECIFIED);
    int count = components.size();

    ProjectTreeModel model = (ProjectTreeModel) projectTree.getModel();

    // Child nodes are appended in the order getComponentsOfType returns them.
    for (int i = 0; i < count; i++) {
      BasinElement3 element = (BasinElement3) components.get(i);
      BasinRef ref = new BasinRef();
      ref.setName(element.getName());
      ref.setDescription(element.getDescription());

      // Junctions and sinks get no child nodes. A component of any type not listed here gets no
      // node at all.
      if (element.getComponentType().equals( ComponentType.SUB_BASIN)) {
        NodeData userData = new NodeData(NodeType.SUB_BASIN, ref);
        userData.setComputationPoint(element.isComputationPoint());
        newNode = new ProjectListTreeNode(userData);
        addSubbasinNodes(newNode, basin, element);
      } else if (element.getComponentType().equals( ComponentType.REACH)) {
        NodeData userData = new NodeData(NodeType.REACH, ref);
        userData.setComputationPoint(element.isComputationPoint());
        newNode = new ProjectListTreeNode(userData);
        addReachNodes(newNode, basin, element);
      } else if (element.getComponentType().equals( ComponentType.RESERVOIR)) {
        NodeData userData = new NodeData(NodeType.RESERVOIR, ref);
        userData.setComputationPoint(element.isComputationPoint());
        newNode = new ProjectListTreeNode(userData);
        addReservoirNodes(newNode, basin, element);
      } else if (element.getComponentType().equals( ComponentType.DIVERSION)) {
        NodeData userData = new NodeData(NodeType.DIVERSION, ref);
        userData.setComputationPoint(element.isComputationPoint());
        newNode = new ProjectListTreeNode(userData);
        addDiversionNodes(newNode, basin, element);
      } else if (element.getComponentType().equals( ComponentType.JUNCTION)) {
        NodeData userData = new NodeData(NodeType.JUNCTION, ref);
        userData.setComputationPoint(element.isComputationPoint());
        newNode = new ProjectListTreeNode(userData);
      } else if (element.getComponentType().equals( ComponentType.SOURCE)) {
        NodeData userData = new NodeData(NodeType.SOURCE, ref);
        userData.setComputationPoint(element.isComputationPoint());
        newNode = new ProjectListTreeNode(userData);
        addSourceNodes(newNode, basin, element);
      } else if (element.getComponentType().equals( ComponentType.SINK)) {
        NodeData userData = new NodeData(NodeType.SINK, ref);
        userData.setComputationPoint(element.isComputationPoint());
        newNode = new ProjectListTreeNode(userData);
      }

      if (newNode != null) {
        model.insertNodeInto(newNode, tni, tni.getChildCount());
      }
      // Reset so that a component of an unlisted type cannot insert again the node built for the
      // previous component.
      newNode = null;
    }
    // Only the full build expands the basin node; the reconcile path returned above without
    // expanding.
    TreePath path = new TreePath(model.getPathToRoot(tni));
    projectTree.expandPath(path);
  }

  /**
   * Same two modes as buildBasinNodes. When the node has children, only MET_SUBBASIN children are
   * compared with the manager's subbasins, and expand is ignored. Otherwise the method nodes
   * chosen by the manager's current methods are appended, then one MET_SUBBASIN node per subbasin.
   */
  @SuppressWarnings("unchecked")
  protected void buildMetNodes(ProjectListTreeNode tni, MeteorologyManager met, boolean expand) {
    try{
      if( tni.getFirstChild() != null){
        
        List elements = met.copyElements();
        
        ArrayList list = new ArrayList();
  
        // now see if we need to remove any
        for( int k = 0; k < tni.getChildCount(); k++){
          ProjectListTreeNode nn2 = (ProjectListTreeNode )tni.getChildAt( k ); 
          NodeData nd2 = (NodeData )nn2.getUserObject();
          // Method nodes such as shortwave or precipitation are not collected, so they are never
          // passed to scheduleMetNameUpdate.
          if( nd2.getType().isOfType(hms.NodeType.MET_SUBBASIN)){
            list.add( nd2.getRef().getName() );
          }
        }

        // Where the model's methods give subbasin nodes (the model's node holds some), a subbasin
        // with no node goes to scheduleEvapotranspirationUpdate; a node whose subbasin is gone
        // goes to scheduleMetNameUpdate below. Methods without subbasin nodes rebuild nothing, so
        // the selected method node stays selected.
        for( int i = 0; i < elements.size() && list.size() > 0; i++){
          MetSubbasin el = (MetSubbasin )elements.get( i );
          ProjectListTreeNode nn = findChildNode( met.name(), el.getSubbasinName ());
          if( nn == null){
            //new node
            scheduleEvapotranspirationUpdate( el.getSubbasinName());
  
          }
        }
        if(list.size() > 0){
          for( int g = 0; g < elements.size(); g++){
            list.remove( ((MetSubbasin )elements.get( g )).getSubbasinName ());
          }
        }
  
        for( int m = 0; m < list.size(); m++){
          String del = (String )list.get( m );
          scheduleMetNameUpdate( met.name(), del);
        }
  
        return;
  
      }
    } catch(NoSuchElementException nose){
      // thrown by getFirstChild() when the node has no children
    }


    ProjectListTreeNode newNode = null;

    RadiationMethod longWaveMethod = met.getLongWaveMethod();
    RadiationMethod shortWaveMethod = met.getShortWaveMethod();
    PrecipMethod precipMethod = met.getPrecipMethod();
    EvapotransMethod evapMethod = met.getEvapMethod();
    SnowMethod snowMethod = met.getSnowMethod();

    // Each flag below decides whether one node is inserted. Its label is chosen later by a second
    // chain of tests on the same method. Every value that sets a flag needs a matching label
    // branch, or the node is inserted with a BasinRef whose name was never set.
    boolean shortWaveObj = false;
    // The shortwave node depends on getShortWaveMethod(), and its label below reads that same
    // value. Keep the two chains in step.
    if(shortWaveMethod.equals (hms.model.met.radiation.RadiationMethod.GRID )){
      shortWaveObj = true;
    }
    else{
      if(shortWaveMethod.equals (hms.model.met.radiation.RadiationMethod.GAGE )){
        shortWaveObj = true;
      }
      else{
        if(shortWaveMethod.equals (hms.model.met.radiation.RadiationMethod.GRIDDED_BRISTOW_CAMPBELL)){
          shortWaveObj = true;
        }
      }
    }

    boolean longWaveObj = false;
    // The longwave node depends on getLongWaveMethod(), and its label below reads that same
    // value.
    if(longWaveMethod.equals (hms.model.met.radiation.RadiationMethod.GRID )){
      longWaveObj = true;
    }
    else{
      if(longWaveMethod.equals (hms.model.met.radiation.RadiationMethod.GAGE )){
        longWaveObj = true;
      }
      else{
        if(longWaveMethod.equals (hms.model.met.radiation.RadiationMethod.SATTERLUND)){
          longWaveObj = true;
        }
      }
    }

    boolean gridObj = false; 
    if(precipMethod.equals (hms.model.met.freqhypstorm.PrecipMethod.FREQUENCY )){
      gridObj = true;
    }
    else{
      if(precipMethod.equals (hms.model.met.freqhypstorm.PrecipMethod.GRIDDED )){
        gridObj = true;
      }
      else{
        if(precipMethod.equals (hms.model.met.freqhypstorm.PrecipMethod.SCS )){
          gridObj = true;
        }
        else{
          if(precipMethod.equals (hms.model.met.freqhypstorm.PrecipMethod.SPECIFIED_AVERAGE )){
            gridObj = true;
          }
          else{
            if(precipMethod.equals (hms.model.met.freqhypstorm.PrecipMethod.STANDARD_STORM )){
              gridObj = true;
            }
            else{
              // The cast runs only when the method is WEIGHTED_GAGES, because && skips the right
              // side otherwise. The precip controller must then be a WeightedGagesMethod, or a
              // ClassCastException is thrown. Weighted gages get the precip method node only when
              // indexing.
              if(precipMethod.equals (hms.model.met.freqhypstorm.PrecipMethod.WEIGHTED_GAGES ) && ((WeightedGagesMethod )met.getPrecipController()).isIndexing()){
                gridObj = true;
              }
            }
          }
        }
      }
    }

    boolean evapObj = false;
    if(evapMethod.equals (hms.model.met.evapotrans.EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR )){
      evapObj = true;
    }
    else{
      if(evapMethod.equals (hms.model.met.evapotrans.EvapotransMethod.SPECIFIED_ET )){
        evapObj = true;
      }
      else{
        if(evapMethod.equals (hms.model.met.evapotrans.EvapotransMethod.GRIDDED_PENMAN_MONTEITH)){
          evapObj = true;
        }
      }
    }

    boolean snowObj = false ;
    if(snowMethod.equals (hms.model.met.snow.SnowMethod.TEMPERATURE_INDEX )){
      snowObj = true;
    }
    else{
      if(snowMethod.equals (hms.model.met.snow.SnowMethod.GRIDDED_TEMPERATURE_INDEX)){
        snowObj = true;
      }
      else{
        if(snowMethod.equals( hms.model.met.snow.SnowMethod.ENERGY_BUDGET )){
          snowObj = true;
        }
        else{
          if(snowMethod.equals (hms.model.met.snow.SnowMethod.GRIDDED_ENERGY_BUDGET )){
            snowObj = true;
          }
        }
      }
    }
    // GRIDDED_BRISTOW_CAMPBELL sets both this flag and shortWaveObj. It therefore yields a
    // top-level node and a radiation settings node under every subbasin.
    boolean specObj = false;

    if(shortWaveMethod.equals (hms.model.met.radiation.RadiationMethod.BRISTOW_CAMPBELL )){
      specObj = true;
    }
    else{
      if(shortWaveMethod.equals (hms.model.met.radiation.RadiationMethod.GRIDDED_BRISTOW_CAMPBELL )){
        specObj = true;
      }
      else{
        if( shortWaveMethod.equals (hms.model.met.radiation.RadiationMethod.THREE_LAYER_CLOUD ) ){
          specObj = true;
        }
      }
    }

    boolean cloudSpecObject = false;
    boolean basinGrig = false;
    // FREQUENCY also set gridObj, so frequency storms get both a top-level precip node and
    // per-subbasin precip settings.
    if(precipMethod.equals (hms.model.met.freqhypstorm.PrecipMethod.INVERSE_DISTANCE )){
      basinGrig = true;
    }
    else{
      if(precipMethod.equals (hms.model.met.freqhypstorm.PrecipMethod.WEIGHTED_GAGES )){
        basinGrig = true;
      }
      else{
        if(precipMethod.equals (hms.model.met.freqhypstorm.PrecipMethod.FREQUENCY )){
          basinGrig = true;
        }
      }
    }
    boolean basinSpecObj = false;
    if(evapMethod.equals (hms.model.met.evapotrans.EvapotransMethod.MONTHLY_EVAP )){
      basinSpecObj = true;
    }
    else{
      if(evapMethod.equals (hms.model.met.evapotrans.EvapotransMethod.PRIESTLEY_TAYLOR )){
        basinSpecObj = true;
      }
      else{
        if(evapMethod.equals (hms.model.met.evapotrans.EvapotransMethod.PENMAN_MONTEITH)){
          basinSpecObj = true;
        }
      }
    }
    // Only the two non-gridded snow methods get per-subbasin snow settings; the gridded variants
    // get just the top-level snow method node.
    boolean basinForceObj = false;

    if(snowMethod.equals (hms.model.met.snow.SnowMethod.TEMPERATURE_INDEX )){
      basinForceObj = true;
    }
    else{
      if( snowMethod.equals( hms.model.met.snow.SnowMethod.ENERGY_BUDGET)){
        basinForceObj = true;
      }
    }
    // Inverse distance and weighted gages add a PRECIP_GAGES node; weighted gages does so whether
    // or not it is indexing.
    boolean netWorkObj = false;
    if(precipMethod.equals (hms.model.met.freqhypstorm.PrecipMethod.INVERSE_DISTANCE )){
      netWorkObj = true;
    }
    else{
      if(precipMethod.equals (hms.model.met.freqhypstorm.PrecipMethod.WEIGHTED_GAGES)){
        netWorkObj = true;
      }
    }


    // Top-level nodes are appended, so their tree order is the order of these blocks: shortwave,
    // longwave, precipitation, ET, snow, gages, then the subbasins.
    ProjectTreeModel model = (ProjectTreeModel) projectTree.getModel();
    
    // shortwave radiation components
    if( shortWaveObj){
      BasinRef ref = new BasinRef();
      if(shortWaveMethod.equals (hms.model.met.radiation.RadiationMethod.GAGE )){
        ref.setName(ResourceLoader.getString("SpecShortwave_Name"));
      }
      else{
        if( shortWaveMethod.equals (hms.model.met.radiation.RadiationMethod.GRID )){
          ref.setName(ResourceLoader.getString("GridShortwave_Name"));
        }
        else{
          if(shortWaveMethod.equals ( hms.model.met.radiation.RadiationMethod.GRIDDED_BRISTOW_CAMPBELL)){
            ref.setName(ResourceLoader.getString("GridBrisCamp_Name"));
          }
        }
      }
      NodeData nd = new NodeData(NodeType.SHORTWAVE_RADIATION, ref);
      newNode = new ProjectListTreeNode(nd);
      if (newNode != null) {
        model.insertNodeInto(newNode, tni, tni.getChildCount());
      }    
    }

    if( longWaveObj){
      BasinRef ref = new BasinRef();
      if( longWaveMethod.equals( hms.model.met.radiation.RadiationMethod.GAGE )){
        ref.setName(ResourceLoader.getString("SpecLongwave_Name"));
      }
      else{
        if( longWaveMethod.equals( hms.model.met.radiation.RadiationMethod.GRID )){
          ref.setName(ResourceLoader.getString("GridLongwave_Name"));
        }
        else{
          if( longWaveMethod.equals( hms.model.met.radiation.RadiationMethod.SATTERLUND )){
            ref.setName(ResourceLoader.getString("SatterlundLongwave_Name"));
          }
        }
      }
      NodeData nd = new NodeData(NodeType.LONGWAVE_RADIATION, ref);
      newNode = new ProjectListTreeNode(nd);
      if (newNode != null) {
        model.insertNodeInto(newNode, tni, tni.getChildCount());
      }    
    }

    if( gridObj){
      BasinRef ref = new BasinRef();
      if( precipMethod.equals( hms.model.met.freqhypstorm.PrecipMethod.FREQUENCY )){
        ref.setName(ResourceLoader.getString("Frequency_Name"));
      }
      else{
        if( precipMethod.equals( hms.model.met.freqhypstorm.PrecipMethod.GRIDDED )){
          ref.setName(ResourceLoader.getString("Grid_Name"));
        }
        else{
          if( precipMethod.equals( hms.model.met.freqhypstorm.PrecipMethod.SCS )){
            ref.setName(ResourceLoader.getString("SCS_Name"));
          }
          else{
            if( precipMethod.equals( hms.model.met.freqhypstorm.PrecipMethod.SPECIFIED_AVERAGE )){
              ref.setName(ResourceLoader.getString("Hyeto_Name"));
            }
            else{
              if( precipMethod.equals( hms.model.met.freqhypstorm.PrecipMethod.STANDARD_STORM )){
                ref.setName(ResourceLoader.getString("SPS_Name"));
              }
              else{
                if( precipMethod.equals( hms.model.met.freqhypstorm.PrecipMethod.WEIGHTED_GAGES )){
                  ref.setName(ResourceLoader.getString("Gages_Name"));
                }
              }
            }
          }
        }
      }
      NodeData nd = new NodeData(NodeType.PRECIP_METHOD, ref);
      newNode = new ProjectListTreeNode(nd);
      if (newNode != null) {
        model.insertNodeInto(newNode, tni, tni.getChildCount());
      }
    }
    if( evapObj){
      BasinRef ref = new BasinRef();
      if( evapMethod.equals( hms.model.met.evapotrans.EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR)){
        ref.setName(ResourceLoader.getString("GridPriestTaylorET_Name"));
      }
      else{
        if( evapMethod.equals( hms.model.met.evapotrans.EvapotransMethod.SPECIFIED_ET )){
          ref.setName(ResourceLoader.getString("SpecifiedET_Name"));
        }
        else{
          if( evapMethod.equals( hms.model.met.evapotrans.EvapotransMethod.GRIDDED_PENMAN_MONTEITH )){
            ref.setName(ResourceLoader.getString("GridPenmanMonteithET_Name"));
          }
        }
      }
      NodeData nd = new NodeData(NodeType.ET_METHOD, ref);
      newNode = new ProjectListTreeNode(nd);
      if (newNode != null) {
        model.insertNodeInto(newNode, tni, tni.getChildCount());
      }
    }

    if( snowObj){
      BasinRef ref = new BasinRef();
      if(snowMethod.equals(hms.model.met.snow.SnowMethod.TEMPERATURE_INDEX )){
        ref.setName(ResourceLoader.getString("TempIndex_Name"));
      }
      else{
        if( snowMethod.equals( hms.model.met.snow.SnowMethod.GRIDDED_TEMPERATURE_INDEX )){
          ref.setName(ResourceLoader.getString("GridTempIndex_Name"));
        }
        else{
          if( snowMethod.equals( hms.model.met.snow.SnowMethod.ENERGY_BUDGET )){
            ref.setName(ResourceLoader.getString("EnergyBudget_Name"));
          }
          else{
            if( snowMethod.equals( hms.model.met.snow.SnowMethod.GRIDDED_ENERGY_BUDGET )){
              ref.setName(ResourceLoader.getString("GridEnergyBudget_Name"));
            }
          }
        }
      }
      NodeData nd = new NodeData(NodeType.SNOW_METHOD, ref);
      newNode = new ProjectListTreeNode(nd);
      if (newNode != null) {
        model.insertNodeInto(newNode, tni, tni.getChildCount());
      }
    }
    if( netWorkObj){
      BasinRef ref = new BasinRef();
      ref.setName(ResourceLoader.getString("PE1_Met_GagesPrecip"));
      NodeData nd = new NodeData(NodeType.MET_TAB, ref);
      newNode = new ProjectListTreeNode(nd);
      if (newNode != null) {
        model.insertNodeInto(newNode, tni, tni.getChildCount());
      }
    }

    // subbasin method components
    if( specObj || cloudSpecObject || basinGrig || basinSpecObj || basinForceObj){
      // load all of the subbasin elements
      List subbasinList = met.copyElements();
      // Subbasin nodes are built only when a per-subbasin flag is set and the list is neither null
      // nor empty. Otherwise the met node holds only the method nodes above.
      if( subbasinList != null && subbasinList.size() > 0){
        // Sorted so subbasin nodes appear in StationComparator order.
        Collections.sort( subbasinList, new StationComparator());
        for( int y = 0; y < subbasinList.size(); y++){
          MetSubbasin el = (MetSubbasin )subbasinList.get( y );
          String name = new String( el.getSubbasinName());
          BasinRef ref = new BasinRef();
          ref.setName( name );
          NodeData nd = new NodeData(NodeType.MET_SUBBASIN, ref);
          newNode = new ProjectListTreeNode(nd);
          if (newNode != null) {
            model.insertNodeInto(newNode, tni, tni.getChildCount());
            // The subbasin node is inserted first, so its settings children are added under a node
            // already in the model.
            addMetMethodNodes( newNode, el, met, specObj, cloudSpecObject, basinGrig, basinSpecObj, basinForceObj );
          }
        }
      }
    }
    
    if (expand) {
      TreePath path = new TreePath(model.getPathToRoot(tni));
      projectTree.expandPath(path);
    }

  }

  /**
   * Appends settings nodes under one met subbasin node in a fixed order: radiation, cloud,
   * precipitation, evaporation, snow. The flags are taken as given from the caller; the labels are
   * read from the manager's current methods.
   */
  protected void addMetMethodNodes( ProjectListTreeNode subbasinNode, MetSubbasin subbasin, MeteorologyManager manager,
      boolean specObj, boolean cloudSpecObject, boolean basinGrig, boolean basinSpecObj, boolean basinForceObj ){
    ProjectListTreeNode newNode = null;
    ProjectTreeModel model = (ProjectTreeModel) projectTree.getModel();
    
    
    if( specObj ){
      BasinRef ref = new BasinRef();
      if( manager.getShortWaveMethod().equals(hms.model.met.radiation.RadiationMethod.BRISTOW_CAMPBELL) ){
        ref.setName( ResourceLoader.getString("BrisCamp_Name"));
      }
      else{
        if( manager.getShortWaveMethod().equals( hms.model.met.radiation.RadiationMethod.GRIDDED_BRISTOW_CAMPBELL )){
          ref.setName( ResourceLoader.getString("GridBrisCamp_Name"));
        }
        else{
          if( manager.getShortWaveMethod().equals( hms.model.met.radiation.RadiationMethod.THREE_LAYER_CLOUD )){
            ref.setName( ResourceLoader.getString("ThreeLayerCloud_Name"));
          }
        }
      }
      NodeData nd = new NodeData(NodeType.RADIATION_SETTINGS, ref);
      newNode = new ProjectListTreeNode(nd);
      if (newNode != null) {
        model.insertNodeInto(newNode, subbasinNode, subbasinNode.getChildCount());
      }    
      
    }
    if( cloudSpecObject ){
      BasinRef ref = new BasinRef();
      NodeData nd = new NodeData(NodeType.CLOUD_SETTINGS, ref);
      newNode = new ProjectListTreeNode(nd);
      if (newNode != null) {
        model.insertNodeInto(newNode, subbasinNode, subbasinNode.getChildCount());
      }    
    }
    if( basinGrig ){
      BasinRef ref = new BasinRef();
      if( manager.getPrecipMethod().equals( hms.model.met.freqhypstorm.PrecipMethod.INVERSE_DISTANCE ) ){
        ref.setName( ResourceLoader.getString("Inverse_Name"));
      }
      else{
        if( manager.getPrecipMethod().equals( hms.model.met.freqhypstorm.PrecipMethod.WEIGHTED_GAGES) ){
          ref.setName( ResourceLoader.getString("Gages_Name"));
        }
        else{
          if( manager.getPrecipMethod().equals( hms.model.met.freqhypstorm.PrecipMethod.FREQUENCY) ){
            ref.setName( ResourceLoader.getString("Frequency_Name"));
          }
        }
      }
      NodeData nd = new NodeData(NodeType.PRECIP_SETTINGS, ref);
      newNode = new ProjectListTreeNode(nd);
      if (newNode != null) {
        model.insertNodeInto(newNode, subbasinNode, subbasinNode.getChildCount());
      }    
    }
    if( basinSpecObj ){
      BasinRef ref = new BasinRef();
      if( manager.getEvapMethod().equals( hms.model.met.evapotrans.EvapotransMethod.MONTHLY_EVAP ) ){
        ref.setName( ResourceLoader.getString("MonthlyET_Name"));
      }
      else{
        if( manager.getEvapMethod().equals( hms.model.met.evapotrans.EvapotransMethod.PRIESTLEY_TAYLOR) ){
          ref.setName( ResourceLoader.getString("PriestTaylorET_Name"));
        }
        else{
          if( manager.getEvapMethod().equals( hms.model.met.evapotrans.EvapotransMethod.PENMAN_MONTEITH) ){
            ref.setName( ResourceLoader.getString("PenmanMonteithET_Name"));
          }
        }
      }
      NodeData nd = new NodeData(NodeType.EVAP_SETTINGS, ref);
      newNode = new ProjectListTreeNode(nd);
      if (newNode != null) {
        model.insertNodeInto(newNode, subbasinNode, subbasinNode.getChildCount());
      }    
    }
    if( basinForceObj ){
      BasinRef ref = new BasinRef();
      if( manager.getSnowMethod().equals( hms.model.met.snow.SnowMethod.TEMPERATURE_INDEX ) ){
        ref.setName( ResourceLoader.getString("TempIndex_Name"));
      }
      else{
        if( manager.getSnowMethod().equals( hms.model.met.snow.SnowMethod.ENERGY_BUDGET) ){
          ref.setName( ResourceLoader.getString("EnergyBudget_Name"));
        }
      }
      NodeData nd = new NodeData(NodeType.SNOW_SETTINGS, ref);
      newNode = new ProjectListTreeNode(nd);
      if (newNode != null) {
        model.insertNodeInto(newNode, subbasinNode, subbasinNode.getChildCount());
        List bandNames = null;
        // The cast follows the snow method: subbasin.getSnow() must be a TemperatureIndexSnow for
        // temperature index and an EnergyBudgetSnow for energy budget, or a ClassCastException is
        // thrown. basinForceObj is set only for these two methods in buildMetNodes, so one branch
        // applies when the flags come from there.
        if( manager.getSnowMethod().equals( hms.model.met.snow.SnowMethod.TEMPERATURE_INDEX )){
          bandNames = ((TemperatureIndexSnow )subbasin.getSnow()).getBandNames();
        }
        else{
          if( manager.getSnowMethod().equals( hms.model.met.snow.SnowMethod.ENERGY_BUDGET)){
            bandNames = ((EnergyBudgetSnow )subbasin.getSnow()).getBandNames();
          }
        }
        if( bandNames != null && bandNames.size() > 0){
          // Collections.sort reorders the list returned by getBandNames in place. The band nodes
          // are then appended in that sorted order under the snow settings node.
          Collections.sort( bandNames, hms.model.data.DataSettings.getNameComparator() ); // sort array
          for( int i = 0; i < bandNames.size(); i++){
            BasinRef sref = new BasinRef();
            sref.setName( (String )bandNames.get( i ));
            NodeData snd = new NodeData(NodeType.SNOW_BAND, sref);
            ProjectListTreeNode snode = new ProjectListTreeNode(snd);
            if( snode != null ){
              model.insertNodeInto( snode, newNode, newNode.getChildCount());
            }
          }
        }
      }    
    }
    
    
  }


        /**
         * Appends the Runs, optimization trial, Forecasts and Depth-Area folders to root, in that
         * order, each only when it has entries. All inserts go through the model, so the tree is
         * notified of every new node.
         */
        protected void addRootChildren(ExplorerTreeNode root) {
                ProjectTreeModel model = (ProjectTreeModel)this.runTree.getModel();

                // ---- Compute runs -----------------------------------------

                // get the list of runs from the project's run log,
                // and add each one to the project tree under the Runs node.
                hms.model.project.RunManager runs = this.project.runLog();
                // Both a missing run log and an empty one mean no Runs folder at all.
                if (runs != null && runs.getRuns().size()>0) {
                        
                        BasinRef runsElement = new BasinRef() ;
                        runsElement.setName(ResourceLoader.getString("PE2_Runs")) ;
                        ExplorerTreeNode runsElementNode = new ExplorerTreeNode(new NodeData(NodeType.FOLDER, runsElement)) ;
                        model.insertNodeInto(runsElementNode, root, root.getChildCount()) ;

                        // The runs are copied into a new list before sorting, so the sort never
                        // reorders the list the run log returned.
                        List children = new ArrayList(runs.getRuns()) ;
                        Collections.sort(children, new hms.model.project.RunComparator()) ;

                        for (int i = 0, count = children.size(); i < count; i++) {
                                hms.model.project.RunLogEntry run = (hms.model.project.RunLogEntry)children.get(i);

                                BasinRef runElement = new BasinRef() ;
                                runElement.setName(run.getName()) ;
                                runElement.setDescription(run.getDescription()) ;
                                ExplorerTreeNode runElementNode = new ExplorerTreeNode(new NodeData(NodeType.RUN, runElement)) ;
                                model.insertNodeInto(runElementNode, runsElementNode, runsElementNode.getChildCount()) ;

                                // Every run gets the same three children in a fixed order: Ratio,
                                // Start, Save. Code that reads children by position depends on
                                // this order.
                                BasinRef rce = new BasinRef();
                                rce.setName(ResourceLoader.getString("PE2_Ratio"));
                                ExplorerTreeNode rceNode = new ExplorerTreeNode(new NodeData(NodeType.RUN_RATIO, rce));
                                model.insertNodeInto(rceNode, runElementNode, runElementNode.getChildCount());

                                rce = new BasinRef();
                                rce.setName(ResourceLoader.getString("PE2_Start"));
                                rceNode = new ExplorerTreeNode(new NodeData(NodeType.RUN_START, rce));
                                model.insertNodeInto(rceNode, runElementNode, runElementNode.getChildCount());

                                rce = new BasinRef();
                                rce.setName(ResourceLoader.getString("PE2_Save"));
                                rceNode = new ExplorerTreeNode(new NodeData(NodeType.RUN_SAVE, rce));
                                model.insertNodeInto(rceNode, runElementNode, runElementNode.getChildCount());

                        }
                }

                // ----- Optimization trials --------------------------------

                // get the list of optimizer trials and add each one to the project tree
                // under the Optimizations node.
                hms.model.project.optimizer.TrialManager om = this.project.basinOptimizerManager();

                // No null check on the trial manager here, unlike the forecast and analysis
                // managers below.
                List children = new ArrayList(om.listTrials());
                Collections.sort(children,  new hms.model.project.optimizer.TrialComparator()) ;

                // The folder is created on the first pass of the loop, so zero trials leave no
                // empty folder. trialNode is non-null from then on.
                ExplorerTreeNode trialNode = null ;
                for (int i = 0, count = children.size(); i < count; i++) {
                        if ( i == 0 ) {
                                BasinRef trial = new BasinRef() ;
                                trial.setName(hms.ResourceLoader.getString("PE2_OptTrial"));
                                trialNode = new ExplorerTreeNode(new NodeData(NodeType.FOLDER, trial));
                                model.insertNodeInto(trialNode, root, root.getChildCount());                            
                        }
                        hms.model.project.optimizer.OptimizerTrial ot = (hms.model.project.optimizer.OptimizerTrial)children.get(i);
                        BasinRef r1 = new BasinRef() ;
                        r1.setName(ot.getTrialName());
                        model.insertNodeInto(new ExplorerTreeNode(new NodeData(NodeType.OPTIMIZATION_TRIAL, r1)), trialNode, trialNode.getChildCount()) ;                            
                }

                // ----- Forecast alternatives ------------------------------

                // get the list of forecast alternatives from the project's forecast manager,
                // and add each one to the project tree under the Forecasts node.
                hms.model.forecast.ForecastManager fm = this.project.getForecastManager();
                // A null manager and one with no alternatives are treated the same: no Forecasts
                // folder.
                if (fm != null && fm.count() > 0) {

                        BasinRef forecastsElement = new BasinRef() ;
                        forecastsElement.setName(ResourceLoader.getString("PE2_Forecasts")) ;
                        ExplorerTreeNode forecastsElementNode = new ExplorerTreeNode(new NodeData(NodeType.FOLDER, forecastsElement)) ;
                        model.insertNodeInto(forecastsElementNode, root, root.getChildCount()) ;

                        // The alternatives are copied before sorting, so the manager's own order
                        // is untouched. The folder is already inserted before this list is read.
                        children = new ArrayList(fm.getAlternatives()) ;
                        Collections.sort(children, new hms.model.forecast.ForecastComparator()) ;
                    
                        if (children != null && children.size() > 0) {
                                for (int i = 0, count = children.size(); i < count; i++) {
                                        hms.model.forecast.ForecastAlternative smbl = (hms.model.forecast.ForecastAlternative)children.get(i);
                                        BasinRef r1 = new BasinRef();
                                        r1.setName(smbl.getKey());
                                        NodeData nd = new NodeData(NodeType.FORECAST, r1);
                                        ExplorerTreeNode smblNode = new ExplorerTreeNode(nd);
                                        model.insertNodeInto(smblNode, forecastsElementNode, forecastsElementNode.getChildCount());
                                }
                        }

                }

                // ---- Depth-Area compute alternatives ----------------------

                // get the list of depth-area analyses from the project's
                // analysis manager, and add each one to the project tree as a child
                // of the DepthArea node.
                hms.model.project.compute.AnalysisManager am = this.project.getAnalysisManager();
                if (am != null && am.getCount(hms.model.project.compute.AnalysisType.DEPTH_AREA) > 0) {
                        ExplorerTreeNode daNode;
                        children = new ArrayList(am.getAnalyses(hms.model.project.compute.AnalysisType.DEPTH_AREA));
                        Collections.sort(children, new hms.model.project.compute.AnalysisComparator()) ;
                            
                        // The Depth-Area folder is inserted only after the sorted list is known to
                        // be non-empty.
                        if (children != null && children.size() > 0) {
                                BasinRef r1 = new BasinRef();
                                r1.setName(ResourceLoader.getString("PE2_DepthArea"));
                                daNode = new ExplorerTreeNode(new NodeData(NodeType.DEPTH_AREA_FOLDER, r1));
                                model.insertNodeInto(daNode, root, root.getChildCount());
                                for (int i = 0, count = children.size(); i < count; i++) {
                                        hms.model.project.compute.AlternativeElement das = (hms.model.project.compute.AlternativeElement)children.get(i);
                                        r1 = new BasinRef();
                                        r1.setName(das.getKey());
                                        NodeData nd = new NodeData(NodeType.DEPTH_AREA_ANALYSIS, r1);
                                        ExplorerTreeNode alternativeNode = new ExplorerTreeNode(nd);
                                        model.insertNodeInto(alternativeNode, daNode, daNode.getChildCount());
                                }
                        }

                }
                
                // getFirstChild throws NoSuchElementException when root has no children. That case
                // is caught, so a project with nothing to list is not an error.
                try {
                        ExplorerTreeNode n = (ExplorerTreeNode)root.getFirstChild() ;
                        runTree.scrollPathToVisible(new TreePath(n.getPath())) ;
                } catch (NoSuchElementException nee) {
                        // no children, nothing to scroll to
                }

        }        
        
        /**
         * Lazily adds the Objective Function node and one node per optimizer parameter under a
         * trial node. It is meant to be called on expansion and is a no-op once children exist.
         */
        protected void addObjectiveFunctionNodes(ExplorerTreeNode smblNode) {
                
                // The child-count guard keeps repeated expansions from adding duplicate nodes.
                if (smblNode.getChildCount() > 0)
                    return;
                
                ProjectTreeModel model = (ProjectTreeModel)this.runTree.getModel();

                ExplorerTreeNode elementNode = null;
                NodeData nd = null;
                BasinRef el = null;
                String alternativeName = null;
                hms.model.project.optimizer.TrialManager tm = null;
                List parms = null;

                nd = (NodeData)smblNode.getUserObject();
                // The node's display name is the trial name used for the lookup.
                alternativeName = nd.getRef().getName();
                tm = this.project.basinOptimizerManager();
                // The lookup runs before openSimulation, and that order is kept as written. Its
                // return value is not used.
                tm.findTrialByName(alternativeName);
                el = new BasinRef();
                el.setName(ResourceLoader.getString("PE2_ObjFun")) ;
                model.insertNodeInto(new ExplorerTreeNode(new NodeData(NodeType.OBJECTIVE_FUNCTION, el)), smblNode, smblNode.getChildCount()) ;

                // The objective function node is always added, even when no optimizer or no
                // parameters are available.
                hms.model.project.optimizer.Optimizer opt = tm.openSimulation();
                if (opt != null) {
                        parms = opt.getParameters();
                }

                if (parms != null && parms.size() > 0) {
    
                       for (int i = 0; i < parms.size(); i++) {
                            el = new BasinRef();
                            // Parameters are numbered from 1, so three parameters give "Param 1",
                            // "Param 2" and "Param 3" (localized prefix plus index + 1). The names
                            // carry no identity beyond that position.
                            el.setName(ResourceLoader.getString("PE2_Param") + " " + Integer.toString(i + 1));
                            elementNode = new ExplorerTreeNode(new NodeData(NodeType.OPTIMIZATION_PARAMETER, el));
                            if(elementNode != null)
                                model.insertNodeInto(elementNode, smblNode, smblNode.getChildCount());
                        }

                }

                // Scrolls to the Objective Function node, which is always the first child once the
                // guard above has passed.
                try {
                        ExplorerTreeNode n = (ExplorerTreeNode)smblNode.getFirstChild() ;
                        runTree.scrollPathToVisible(new TreePath(n.getPath())) ;
                } catch (NoSuchElementException nee) {
                        // no children, nothing to scroll to
                }

        }
        
        /**
         * Fills the explorer tree with top-level run, trial, forecast and depth-area nodes. Each
         * leaf's checked state is set by refreshChecked after it is in the model.
         */
        protected void populateSecondaryTree(ExplorerNode root) {

                ExplorerNode node = null ;
                BasinRef r = null ;
                // Unlike addRootChildren, this list is sorted as returned, with no copy made
                // first.
                List children = this.project.runLog().getRuns() ;
                Collections.sort(children, new hms.model.project.RunComparator()) ;
                ExplorerNode elementNode = null ;
                ExplorerTreeModel model = (ExplorerTreeModel)this.basinTree.getModel() ;
                
                if (children.size() > 0) {
                        for (int i = 0, count = children.size(); i < count; i++) {
                                // The Runs folder is created on the first entry only, so no runs
                                // means no folder. After that, elementNode is never null inside
                                // this loop.
                                if ( i == 0 ) {
                                        r = new BasinRef() ;
                                        r.setName(ResourceLoader.getString("PE3_Runs")) ;
                                        elementNode = new ExplorerNode(new NodeData(NodeType.FOLDER, r)) ;
                                        model.insertNodeInto(elementNode, root, root.getChildCount());                            
                                }
                                r = new BasinRef() ;
                                hms.model.project.RunLogEntry runEntry = (hms.model.project.RunLogEntry)children.get(i) ;
                                r.setName(runEntry.getName());
                                node = new ExplorerNode(new NodeData(NodeType.RUN, r)) ;
                                if ( elementNode == null ) {
                                        model.insertNodeInto(node, root, root.getChildCount()) ;                            
                                } else {
                                        model.insertNodeInto(node, elementNode, elementNode.getChildCount()) ;                            
                                }
                                node.refreshChecked() ;
                        }
                }

                // Optimizations
                elementNode = null ;
                // Trials are listed in manager order here, while the project tree sorts them with
                // TrialComparator.
                children = this.project.basinOptimizerManager().listTrials() ;
                for (int i = 0, l = children.size(); i < l; i++) {
                        if ( i == 0 ) {
                                r = new BasinRef() ;
                                r.setName(ResourceLoader.getString("PE3_OptTrial")) ;
                                elementNode = new ExplorerNode(new NodeData(NodeType.FOLDER, r)) ;
                                model.insertNodeInto(elementNode, root, root.getChildCount()) ;                            
                        }
                        r = new BasinRef() ;
                        OptimizerTrial trialIt = (OptimizerTrial)children.get(i) ;
                        r.setName(trialIt.getTrialName());
                        node = new ExplorerNode(new NodeData(NodeType.OPTIMIZATION_TRIAL, r)) ;
                        if ( elementNode == null ) {
                                model.insertNodeInto(node, root, root.getChildCount()) ;
                        } else {
                                model.insertNodeInto(node, elementNode, elementNode.getChildCount()) ;                            
                        }
                        node.refreshChecked() ;
                }

                // Forecasts
                ForecastManager fm = this.project.getForecastManager();
                // Here `node` is the Forecasts folder, and elementNode holds each alternative in
                // turn.
                if (fm != null && fm.count() > 0) {
                        elementNode = null;
                        r = new BasinRef() ;
                        r.setName(ResourceLoader.getString("PE3_Forecasts")) ;
                        node = new ExplorerNode(new NodeData(NodeType.FOLDER, r)) ;
                        model.insertNodeInto(node, root, root.getChildCount());                            
                        // Alternatives are not sorted in this tree. The folder is inserted even if
                        // this list turns out empty.
                        children = fm.getAlternatives();
                        if (children != null && children.size() > 0) {
                                for (int i = 0, count = children.size(); i < count; i++) {
                                        ForecastAlternative smbl = (ForecastAlternative)children.get(i);
                                        r = new BasinRef();
                                        r.setName(smbl.getKey());
                                        NodeData nd = new NodeData(NodeType.FORECAST, r);
                                        elementNode = new ExplorerNode(nd);
                                        model.insertNodeInto(elementNode, node, node.getChildCount());
                                        elementNode.refreshChecked();
                                }
                        }
                }

                // Depth-Area
                children = this.project.getAnalysisManager().getAnalyses(AnalysisType.DEPTH_AREA) ;
                // da is set on the first pass, so every analysis lands under the Depth-Area
                // folder.
                ExplorerNode da = null ;
                for (int i = 0, l = children.size(); i < l; i++) {
                        if ( i == 0 ) {
                                r = new BasinRef() ;
                                r.setName(ResourceLoader.getString("PE3_DepthArea")) ;
                                da = new ExplorerNode(new NodeData(NodeType.DEPTH_AREA_FOLDER, r)) ;
                                model.insertNodeInto(da, root, root.getChildCount()) ;                            
                        }
                        r = new BasinRef() ;
                        Analysis da1 = (Analysis)children.get(i) ;
                        r.setName(da1.getKey()) ;
                        node = new ExplorerNode(new NodeData(NodeType.DEPTH_AREA_ANALYSIS, r)) ;
                        if ( da != null ) {
                                model.insertNodeInto(node, da, da.getChildCount()) ;                            
                                node.refreshChecked() ;
                        }
                }
                
                // Same empty-root handling as in addRootChildren.
                try {
                        ExplorerNode n = (ExplorerNode)root.getFirstChild() ;
                        basinTree.scrollPathToVisible(new TreePath(n.getPath())) ;
                } catch (NoSuchElementException nee) {
                        // no children, nothing to scroll to
                }

        }

        /**
         * Adds a summary-table node and one node per basin element under a run node. It does
         * nothing if the run node is unchecked or already lists the run's elements; a node that
         * lists others (an element added to the basin since) is filled again.
         */
        protected void addRunSummaryNodes(String runID, ExplorerNode node) {
                ExplorerNode elementNode;

                if (node.getChildCount() > 0 && listsElements(node, DataManager.getTimeSeriesStore().getElementNames(runID, false)))
                       return;
                if (!node.getChecked())
                       return;
                if (node.getChildCount() > 0) {
                       node.removeAllChildren();
                       ((ExplorerTreeModel) this.basinTree.getModel()).nodeStructureChanged(node);
                }

                // A run with no stored results is unchecked so the node shows that nothing can be
                // listed. No children are added in that case.
                if(!hms.model.data.DataManager.getTimeSeriesStore().getRunResults(runID).hasResults()) {
                       node.setChecked(false);
                       return;
                }

                ExplorerTreeModel model = (ExplorerTreeModel) this.basinTree.getModel();

                // The summary table node appears only when at least one element name is stored for
                // the run.
                String[] ref = hms.model.data.DataManager.getTimeSeriesStore().getElementNames(runID, false);

                if (ref.length > 0) {
                        BasinRef r1 = new BasinRef();
                        r1.setName(ResourceLoader.getString("PE3_RunSummary_Table"));
                        NodeData nd = new NodeData(NodeType.RUN_SUMMARY_TABLE, r1);
                        elementNode = new ExplorerNode(nd);
                        elementNode.setChecked(true);
                        model.insertNodeInto(elementNode, node, node.getChildCount());

                        for (int j = 0; j < ref.length; j++) {
                                BasinElement3 el = DataManager.getTimeSeriesStore().getElement(runID, ref[j], false);
                                // Names with no stored element are skipped, so the node count can
                                // be below ref.length.
                                if (el==null) continue;

                                r1 = new BasinRef();
                                r1.setName(el.getName());
                                // Component types not listed below keep the FOLDER node type.
                                NodeType nt = NodeType.FOLDER;
                                if (el.getComponentType().equals(ComponentType.SUB_BASIN))
                                        nt = NodeType.SUBBASIN;
                                else if (el.getComponentType().equals(ComponentType.DIVERSION))
                                        nt = NodeType.DIVERSION;
                                else if (el.getComponentType().equals(ComponentType.JUNCTION))
                                        nt = NodeType.JUNCTION;
                                else if (el.getComponentType().equals(ComponentType.REACH))
                                        nt = NodeType.REACH;
                                else if (el.getComponentType().equals(ComponentType.RESERVOIR))
                                        nt = NodeType.RESERVOIR;
                                else if (el.getComponentType().equals(ComponentType.SINK))
                                        nt = NodeType.SINK;
                                else if (el.getComponentType().equals(ComponentType.SOURCE))
                                        nt = NodeType.SOURCE;

                                nd = new NodeData(nt, r1);
                                nd.setComputationPoint(el.isComputationPoint());
                                elementNode = new ExplorerNode(nd);
                                // Each element is checked only if the store holds results for it
                                // under this run.
                                if(DataManager.getTimeSeriesStore().hasElementResults(runID, el.getName())) {
                                        elementNode.setChecked(true);
                                } else {
                                        elementNode.setChecked(false);
                                }
                                // Element nodes are siblings of the summary table under the run
                                // node, not children of it.
                                model.insertNodeInto(elementNode, node, node.getChildCount());
                                // The same run-node path is expanded after every insert, so the
                                // run stays open while it fills.
                                TreePath tp = new TreePath(model.getPathToRoot(node));
                                this.basinTree.expandPath(tp);
                        }
                }
        }

        /** True when the run node holds the summary table and then a node for each element named. */
        private static boolean listsElements(ExplorerNode node, String[] names) {
                if (node.getChildCount() != names.length + 1)
                       return false;
                for (int j = 0; j < names.length; j++) {
                       if (!names[j].equals(node.getChildAt(j + 1).toString()))
                              return false;
                }
                return true;
        }

        /**
         * Fills an element node under a run with graph, summary and time-series views, followed by
         * hydrologic series and grouped sediment and quality series. The parent node's name is the
         * run ID.
         */
        protected void expandRunNode(ExplorerNode runNode) {

                ExplorerTreeModel model = (ExplorerTreeModel)this.basinTree.getModel();

                ExplorerNode elementNode;
                BasinRef el;
                NodeData nd;


                String elementKey = null ;
                String runID = null ;

                // For an element that is already filled, only its checked state is refreshed. If
                // it comes back false, the run/element pair is passed to
                // scheduleControlPairRemoval.
                if (runNode.getChildCount() > 0) {
                        // already populated: only re-check the node
                        if(!runNode.refreshChecked()) {
     
                           elementKey = ((NodeData)runNode.getUserObject()).getRef().getName() ;
                           // The run ID comes from the parent node, so a run-element node must sit
                           // directly under its run node.
                           runID = ((NodeData)((ExplorerNode)runNode.getParent()).getUserObject()).getRef().getName() ;
                           scheduleControlPairRemoval(runID, elementKey) ;
                      }
                      return ;
                }
                
                elementKey = ((NodeData)runNode.getUserObject()).getRef().getName() ;
                runID = ((NodeData)((ExplorerNode)runNode.getParent()).getUserObject()).getRef().getName() ;

                // A null result means nothing is stored for this element, and the node is
                // unchecked (see else branch).
                ElementResult results = hms.model.data.DataManager.getTimeSeriesStore().getElementResults(runID, elementKey, true);

                if (results!=null) {
                          el = new BasinRef();
                          el.setName(ResourceLoader.getString("PE3_RunElementGraph"));
                          nd = new NodeData(NodeType.RUN_ELEMENT_GRAPH, el);
                          elementNode = new ExplorerNode(nd);
                          elementNode.setChecked(runNode.getChecked());
                          model.insertNodeInto(elementNode, runNode, runNode.getChildCount());
                           
                           // The element's state (it has results under the run) is copied to
                           // every view and series node, so all children share one checked state.
                           boolean checked = runNode.getChecked();

                          el = new BasinRef();
                          el.setName(ResourceLoader.getString("PE3_RunElementSummary"));
                          nd = new NodeData(NodeType.RUN_ELEMENT_SUMMARY, el);
                          elementNode = new ExplorerNode(nd);
                          elementNode.setChecked(checked);
                          model.insertNodeInto(elementNode, runNode, runNode.getChildCount());
                        
                          el = new BasinRef();
                          el.setName(ResourceLoader.getString("PE3_RunElementTimeSeries"));
                          nd = new NodeData(NodeType.RUN_ELEMENT_TIME_SERIES, el);
                          elementNode = new ExplorerNode(nd);
                          elementNode.setChecked(checked);
                          model.insertNodeInto(elementNode, runNode, runNode.getChildCount());

                        // Hydrologic --------------------------------------------
                        List<HmsTimeSeries> children = results.getSeriesByCategory(TimeSeriesCategory.HYDRO);
                        // Hydrologic series go directly under the element node. Sediment and
                        // quality series each get a group node, added only when that category is
                        // non-empty.
                        for (int i = 0; i < children.size(); i++) {
                                TimeSeriesTypeItem t = children.get(i).getType();
                                el = new BasinRef();
                                el.setName(t.toString());
                                el.setTimeSeriesType(t);
                                nd = new NodeData(NodeType.RUN_TIME_SERIES, el);
                                elementNode = new ExplorerNode(nd);
                                elementNode.setChecked(checked);
                                model.insertNodeInto(elementNode, runNode, runNode.getChildCount());
                        }
                        // END Hydrologic ----------------------------------------

                        // Sediment ----------------------------------------------
                        children = results.getSeriesByCategory(TimeSeriesCategory.SEDIMENT);
                        if (children.size()>0) {
                                  el = new BasinRef();
                                  el.setName(ResourceLoader.getString("PE3_SedimentResults"));
                                  nd = new NodeData(NodeType.SEDIMENT_RESULTS, el);
                                  // The group node's checked state is not set here, only its
                                  // children's.
                                  ExplorerNode groupNode = new ExplorerNode(nd);
                                  model.insertNodeInto(groupNode, runNode, runNode.getChildCount());
                                  for (int i = 0; i < children.size(); i++) {
                                        TimeSeriesTypeItem t = children.get(i).getType();
                                        el = new BasinRef();
                                        el.setName(t.toString());
                                        el.setTimeSeriesType(t);
                                        nd = new NodeData(NodeType.RUN_TIME_SERIES, el);
                                        elementNode = new ExplorerNode(nd);
                                        elementNode.setChecked(checked);
                                        model.insertNodeInto(elementNode, groupNode, groupNode.getChildCount());
                                }
                        }
                        // END Sediment ------------------------------------------

                        // Water Quality -----------------------------------------
                        children = results.getSeriesByCategory(TimeSeriesCategory.QUALITY);
                        if (children.size()>0) {
                                  el = new BasinRef();
                                  el.setName(ResourceLoader.getString("PE3_WaterQualityResults"));
                                  nd = new NodeData(NodeType.WATER_QUALITY_RESULTS, el);
                                  ExplorerNode groupNode = new ExplorerNode(nd);
                                  model.insertNodeInto(groupNode, runNode, runNode.getChildCount());
                                  for (int i = 0; i < children.size(); i++) {
                                        TimeSeriesTypeItem t = children.get(i).getType();
                                        el = new BasinRef();
                                        el.setName(t.toString());
                                        el.setTimeSeriesType(t);
                                        nd = new NodeData(NodeType.RUN_TIME_SERIES, el);
                                        elementNode = new ExplorerNode(nd);
                                        elementNode.setChecked(checked);
                                        model.insertNodeInto(elementNode, groupNode, groupNode.getChildCount());
                                 }
                        }
                        // END Water Quality -------------------------------------

                        results.dispose() ;
                        // dispose has run by this point. The nodes built above hold only names and
                        // TimeSeriesTypeItem values taken before it.
                        results=null ;

                        TreePath tp = new TreePath(model.getPathToRoot(runNode));
                        this.basinTree.expandPath(tp);

                } else {
                     // No stored results: the element is unchecked and left without children.
                     runNode.setChecked(false) ;
                }

                
        }
        
        /**
         * Adds six fixed result views and one node per stored element under an optimizer trial
         * node. It does nothing if the node is already filled or unchecked.
         */
        protected void addOptimizerNodes(hms.model.project.optimizer.OptimizerTrial optimizerTrial, ExplorerNode node) {

                ExplorerNode elementNode;
                BasinRef el;
                NodeData nd;

                if (node.getChildCount() > 0)
                        return;

                if (!node.getChecked())
                        return;

                // needsRecompute(false) returning false unchecks the node and stops. The result
                // views below are added only when it returns true.
                if( !optimizerTrial.needsRecompute(false)) {
                        node.setChecked(false);
                        return;
                }

                ExplorerTreeModel model = (ExplorerTreeModel)this.basinTree.getModel();

                String trialName = optimizerTrial.getTrialName();
                // The six view nodes are current with the trial, as the guard above found it.
                boolean isChecked = optimizerTrial.needsRecompute(false);

                // View nodes come first, in this order: function table, parameters table,
                // hydrograph, flow, residuals, function graph. Element nodes follow them.
                el = new BasinRef();
                el.setName(ResourceLoader.getString("PE3_OptFunction_Table"));
                nd = new NodeData(NodeType.OPTIMIZATION_FUNCTION_TABLE, el);
                elementNode = new ExplorerNode(nd);
                elementNode.setChecked(isChecked);
                model.insertNodeInto(elementNode, node, node.getChildCount());

                el = new BasinRef();
                el.setName(ResourceLoader.getString("PE3_OptParms_Table"));
                nd = new NodeData(NodeType.OPTIMIZATION_PARAMETERS_TABLE, el);
                elementNode = new ExplorerNode(nd);
                elementNode.setChecked(isChecked);
                model.insertNodeInto(elementNode, node, node.getChildCount());

                el = new BasinRef();
                el.setName(ResourceLoader.getString("PE3_OptHydrograph_Graph"));
                nd = new NodeData(NodeType.OPTIMIZATION_HYDROGRAPH_GRAPH, el);
                elementNode = new ExplorerNode(nd);
                elementNode.setChecked(isChecked);
                model.insertNodeInto(elementNode, node, node.getChildCount());

                el = new BasinRef();
                el.setName(ResourceLoader.getString("PE3_OptFlow_Graph"));
                nd = new NodeData(NodeType.OPTIMIZATION_FLOW_GRAPH, el);
                elementNode = new ExplorerNode(nd);
                elementNode.setChecked(isChecked);
                model.insertNodeInto(elementNode, node, node.getChildCount());

                el = new BasinRef();
                el.setName(ResourceLoader.getString("PE3_OptResiduals_Graph"));
                nd = new NodeData(NodeType.OPTIMIZATION_RESIDUALS_GRAPH, el);
                elementNode = new ExplorerNode(nd);
                elementNode.setChecked(isChecked);
                model.insertNodeInto(elementNode, node, node.getChildCount());

                el = new BasinRef();
                el.setName(ResourceLoader.getString("PE3_OptFunction_Graph"));
                nd = new NodeData(NodeType.OPTIMIZATION_FUNCTION_GRAPH, el);
                elementNode = new ExplorerNode(nd);
                elementNode.setChecked(isChecked);
                model.insertNodeInto(elementNode, node, node.getChildCount());

                // The lock is taken around the grid-store lookup and the optimizer load and
                // released after the element loop. adjustLock(false) must stay paired with this
                // call.
                adjustLock(true) ;
                // Element names are keyed by trial name in the grid store, not by a run ID.
                String[] ref = hms.model.data.DataManager.getGridStore().getElementNames(trialName, false);

                hms.model.project.optimizer.Optimizer snap = optimizerTrial.loadOptimizer(true);

                // Each stored name is resolved against the loaded optimizer to get its component
                // type and display state.
                for (int j = 0; j < ref.length; j++) {
                        BasinElement3 el2 = snap.findComponent(ref[j]);

                        el = new BasinRef();
                        el.setName(el2.getName());

                        // Unrecognized component types fall back to FOLDER, the same mapping as in
                        // addRunSummaryNodes, only in a different test order.
                        NodeType nt = NodeType.FOLDER;
                        if (el2.getComponentType().equals(ComponentType.SUB_BASIN))
                                nt = NodeType.SUBBASIN;
                        else if (el2.getComponentType().equals(ComponentType.REACH))
                                nt = NodeType.REACH;
                        else if (el2.getComponentType().equals(ComponentType.RESERVOIR))
                                nt = NodeType.RESERVOIR;
                        else if (el2.getComponentType().equals(ComponentType.DIVERSION))
                                nt = NodeType.DIVERSION;
                        else if (el2.getComponentType().equals(ComponentType.JUNCTION))
                                nt = NodeType.JUNCTION;
                        else if (el2.getComponentType().equals(ComponentType.SOURCE))
                                nt = NodeType.SOURCE;
                        else if (el2.getComponentType().equals(ComponentType.SINK))
                                nt = NodeType.SINK;

                        nd = new NodeData(nt, el);
                        nd.setComputationPoint(el2.isComputationPoint());
                        elementNode = new ExplorerNode(nd);

                        // Element nodes are checked only when the grid store has results for that
                        // element under this trial.
                        if(hms.model.data.DataManager.getGridStore().hasElementResults(trialName, el2.getName())) {
                                elementNode.setChecked(true);
                        } else {
                                elementNode.setChecked(false);
                        }

                        model.insertNodeInto(elementNode, node, node.getChildCount());
                }

                adjustLock(false) ;

                // The trial node is expanded once, after all children are in place.
                TreePath tp = new TreePath(model.getPathToRoot(node));
                this.basinTree.expandPath(tp);
        }

  /**
   * Add the result nodes of one element of an optimizer trial to the tree.
   * If the node already has children and is not up to date, the results
   * are handed on for updating instead.
   *
   * @param optimizerTrial          An optimizer trial.
   * @param optElementSetNode The element node in the tree.
   */
  @SuppressWarnings("unchecked")
  protected void loadOptimizerElementResults(final OptimizerTrial optimizerTrial,
      final ExplorerNode optElementSetNode)
  {

    // Having children means this node was populated earlier. A stale node is handed to
    // scheduleGageUpdate, and a current one is left alone. Either way the method returns here, so
    // result nodes are never inserted twice.
    if (optElementSetNode.getChildCount() > 0)
    {
      if (!optElementSetNode.refreshChecked())
      {
        String elementName = ((NodeData) optElementSetNode.getUserObject())
            .getRef().getName();
        // The element node's parent is expected to be the optimizer trial node, and its ref name
        // is passed as the alternative name.
        ExplorerNode optimizerNode = (ExplorerNode) optElementSetNode.getParent();
        String alternativeName = ((NodeData) optimizerNode.getUserObject()).getRef().getName();
        scheduleGageUpdate(alternativeName,elementName);

      }
      return;
    }


    ExplorerTreeModel model = (ExplorerTreeModel) basinTree.getModel();

    String elementName = ((NodeData) optElementSetNode.getUserObject()).getRef().getName();


    // Optimizer results are read by trial name and element name.
    ElementResult summary = DataManager.getGridStore().readElementResult(
        optimizerTrial.getName(), elementName, true);

    if (summary != null)
    {

      BasinRef ref1 = new BasinRef();
      ref1.setName(ResourceLoader.getText("PE3_OptElementGraph"));
      ExplorerNode graphNode = new ExplorerNode(
          new NodeData(NodeType.OPT_ELEMENT_GRAPH, ref1
          ));
      model
          .insertNodeInto(graphNode, optElementSetNode,
              optElementSetNode.getChildCount());
      // isComputed is the up-to-date state of the graph node just created. The summary,
      // time-series, sediment and quality nodes below take their availability from it.
      boolean isComputed = graphNode.refreshChecked();


      BasinRef ref2 = new BasinRef();
      ref2.setName(ResourceLoader.getText("PE3_OptElementSummary"));
      ExplorerNode summaryNode = new ExplorerNode(
          new NodeData(NodeType.OPT_ELEMENT_SUMMARY, ref2));
      summaryNode.setValid(isComputed);
      model.insertNodeInto(summaryNode, optElementSetNode,
          optElementSetNode.getChildCount());

      BasinRef ref3 = new BasinRef();
      ref3.setName(ResourceLoader.getText("PE3_OptElementTimeSeries"));
      ExplorerNode timeseriesNode = new ExplorerNode(
          new NodeData(NodeType.OPT_ELEMENT_TIME_SERIES, ref3));
      timeseriesNode.setValid(isComputed);
      model.insertNodeInto(timeseriesNode, optElementSetNode,
          optElementSetNode.getChildCount());

      {
        // Hydrologic series go directly under the element node, after the graph, summary and
        // time-series nodes. Sediment and quality series go into their own folders below.
        List<HmsTimeSeries> list = summary.getTimeSeries(TimeSeriesCategory.HYDRO);
        for (int i = 0; i < list.size(); i++)
        {
          TimeSeriesTypeItem item = list.get(i).getTypeItem();
          BasinRef itemRef = new BasinRef();
          itemRef.setName(item.toString());
          itemRef.setTypeItem(item);
          ExplorerNode resultNode = new ExplorerNode(
              new NodeData(NodeType.OPTIMIZATION_TIME_SERIES, itemRef
              ));
          // Hydrologic result nodes are always made available, whatever isComputed says.
          resultNode.setValid(true);
          model.insertNodeInto(resultNode, optElementSetNode,
              optElementSetNode.getChildCount());
        }
      }

      List<HmsTimeSeries> list = summary.getTimeSeries(TimeSeriesCategory.SEDIMENT);
      // The sediment folder is added only when at least one sediment series exists; an empty list
      // adds no folder.
      if (list.size() > 0)
      {
        BasinRef ref7 = new BasinRef();
        ref7.setName(ResourceLoader.getText("PE3_SedimentResults"));
        ExplorerNode folderNode = new ExplorerNode(new NodeData(
            NodeType.SEDIMENT_RESULTS, ref7));
        model.insertNodeInto(folderNode, optElementSetNode,
            optElementSetNode.getChildCount());
        for (int i = 0; i < list.size(); i++)
        {
          TimeSeriesTypeItem item = list.get(i).getTypeItem();
          BasinRef itemRef = new BasinRef();
          itemRef.setName(item.toString());
          itemRef.setTypeItem(item);
          ExplorerNode resultNode = new ExplorerNode(
              new NodeData(NodeType.OPTIMIZATION_TIME_SERIES, itemRef
              ));
          resultNode.setValid(isComputed);
          model.insertNodeInto(resultNode, folderNode,
              folderNode.getChildCount());
        }
      }

      List<HmsTimeSeries> qualitySeries = summary.getTimeSeries(TimeSeriesCategory.QUALITY);
      // The quality folder is likewise added only when quality series exist.
      if (qualitySeries.size() > 0)
      {
        BasinRef ref8 = new BasinRef();
        ref8.setName(ResourceLoader.getText("PE3_WaterQualityResults"));
        ExplorerNode folderNode = new ExplorerNode(new NodeData(
            NodeType.QUALITY_RESULTS, ref8));
        model.insertNodeInto(folderNode, optElementSetNode,
            optElementSetNode.getChildCount());
        for (int i = 0; i < qualitySeries.size(); i++)
        {
          TimeSeriesTypeItem item = qualitySeries.get(i).getTypeItem();
          BasinRef itemRef = new BasinRef();
          itemRef.setName(item.toString());
          itemRef.setTypeItem(item);
          ExplorerNode resultNode = new ExplorerNode(
              new NodeData(NodeType.OPTIMIZATION_TIME_SERIES, itemRef
              ));
          resultNode.setValid(isComputed);
          model.insertNodeInto(resultNode, folderNode,
              folderNode.getChildCount());
        }
      }

      // The nodes keep only names and type items, so the result can be released once all nodes are
      // built.
      summary.release();
      summary = null;

      TreePath targetPath = new TreePath(model
          .getPathToRoot(optElementSetNode));
      // Expanding the element node shows the children just inserted.
      basinTree.expandPath(targetPath);
    }
    else
    {
      // No result was found, so the node is marked unavailable and stays childless. A later call
      // passes the child check and reads again.
      optElementSetNode.setValid(false);
    }


  }

  /**
   * Read elements in a forecast and create tree nodes for each one.
   *
   * @param forecast             A forecast.
   * @param fcPointSetNode The forecast node in the tree.
   */
  @SuppressWarnings("unchecked")
  protected void loadForecastElements(final ForecastAlternative forecast,
      final ExplorerNode fcPointSetNode)
  {
    // Population happens at most once. A populated or unavailable node is skipped. A forecast
    // without results marks the node unavailable, so later calls stop at the availability check.
    if (fcPointSetNode.getChildCount() > 0)
    {
      return;
    }

    if (!fcPointSetNode.getChecked())
    {
      return;
    }

    if (!forecast.hasResults(false))
    {
      fcPointSetNode.setValid(false);
      return;
    }

    ExplorerTreeModel model = (ExplorerTreeModel) basinTree.getModel();

    // Every insertion in this method happens between this call and adjustLock(false) after the
    // loop.
    adjustLock(true);
    // Names come from the forecast store and are then resolved through the forecast itself. Each
    // reported name must match an element of the forecast, or element is null below.
    String[] elements = DataManager.getForecastStore().getElementNames(forecast.getName(),
        false);
    for (int i = 0; i < elements.length; i++)
    {
      BasinElement3 element = forecast.getComponent(elements[i]);
      BasinRef ref1 = new BasinRef();
      ref1.setName(element.getName());
      // Component types not matched below fall back to the generic ELEMENT node type.
      NodeType type = NodeType.ELEMENT;
      if (element.getComponentType().equals(ComponentType.SUB_BASIN))
      {
        type = NodeType.SUB_BASIN;
      }
      else if (element.getComponentType().equals(ComponentType.REACH))
      {
        type = NodeType.REACH;
      }
      else if (element.getComponentType().equals(ComponentType.RESERVOIR))
      {
        type = NodeType.RESERVOIR;
      }
      else if (element.getComponentType().equals(ComponentType.DIVERSION))
      {
        type = NodeType.DIVERSION;
      }
      else if (element.getComponentType().equals(ComponentType.JUNCTION))
      {
        type = NodeType.JUNCTION;
      }
      else if (element.getComponentType().equals(ComponentType.SOURCE))
      {
        type = NodeType.SOURCE;
      }
      else if (element.getComponentType().equals(ComponentType.SINK))
      {
        type = NodeType.SINK;
      }

      NodeData nodeData = new NodeData(type, ref1);
      nodeData.setDescription(element.getDescription());
      ExplorerNode setNode = new ExplorerNode(nodeData);
      // Each element node is available only when the forecast store holds results for that
      // element.
      if (DataManager.getForecastStore().hasResults(forecast.getName(), element.getName()))
      {
        setNode.setValid(true);
      }
      else
      {
        setNode.setValid(false);
      }
      model.insertNodeInto(setNode, fcPointSetNode, fcPointSetNode
          .getChildCount());
    }


    adjustLock(false);

    TreePath targetPath = new TreePath(model
        .getPathToRoot(fcPointSetNode));
    basinTree.expandPath(targetPath);

  }

  /**
   * Add the result nodes of one element of a forecast to the tree.
   * If the node already has children and is not up to date, the results
   * are handed on for updating instead.
   *
   * @param forecast          A forecast.
   * @param fcElementSetNode The element node in the tree.
   */
  @SuppressWarnings("unchecked")
  protected void loadForecastElementResults(final ForecastAlternative forecast,
      final ExplorerNode fcElementSetNode)
  {
    // Same rule as for optimizer elements, except that stale nodes go to scheduleNodePairUpdate.
    if (fcElementSetNode.getChildCount() > 0)
    {
      if (!fcElementSetNode.refreshChecked())
      {
        String elementName = ((NodeData) fcElementSetNode.getUserObject())
            .getRef().getName();
        // The element node's parent is taken as the forecast node, and its ref name is passed as
        // the alternative name.
        ExplorerNode alternativeNode = (ExplorerNode) fcElementSetNode.getParent();
        String alternativeName = ((NodeData) alternativeNode.getUserObject()).getRef().getName();
        scheduleNodePairUpdate(alternativeName,elementName);

      }
      return;
    }


    ExplorerTreeModel model = (ExplorerTreeModel) basinTree.getModel();

    String elementName = ((NodeData) fcElementSetNode.getUserObject())
        .getRef().getName();


    // Forecast results are read by forecast name and element name.
    ElementResult summary = DataManager.getForecastStore().readElementResult(
        forecast.getName(), elementName, true);

    if (summary != null)
    {

      BasinRef ref1 = new BasinRef();
      ref1.setName(ResourceLoader.getText("PE3_ForElementGraph"));
      ExplorerNode graphNode = new ExplorerNode(
          new NodeData(NodeType.FORECAST_ELEMENT_GRAPH, ref1
          ));
      model
          .insertNodeInto(graphNode, fcElementSetNode,
              fcElementSetNode.getChildCount());
      boolean isComputed = graphNode.refreshChecked();


      BasinRef ref2 = new BasinRef();
      ref2.setName(ResourceLoader.getText("PE3_ForElementSummary"));
      ExplorerNode summaryNode = new ExplorerNode(
          new NodeData(NodeType.FORECAST_ELEMENT_SUMMARY, ref2));
      summaryNode.setValid(isComputed);
      model.insertNodeInto(summaryNode, fcElementSetNode,
          fcElementSetNode.getChildCount());

      BasinRef ref3 = new BasinRef();
      ref3.setName(ResourceLoader.getText("PE3_ForElementTimeSeries"));
      ExplorerNode timeseriesNode = new ExplorerNode(
          new NodeData(NodeType.FORECAST_ELEMENT_TIME_SERIES, ref3));
      timeseriesNode.setValid(isComputed);
      model.insertNodeInto(timeseriesNode, fcElementSetNode,
          fcElementSetNode.getChildCount());

      {
        List<HmsTimeSeries> list = summary.getTimeSeries(TimeSeriesCategory.HYDRO);
        for (int i = 0; i < list.size(); i++)
        {
          TimeSeriesTypeItem item = list.get(i).getTypeItem();
          BasinRef itemRef = new BasinRef();
          itemRef.setName(item.toString());
          itemRef.setTypeItem(item);
          ExplorerNode resultNode = new ExplorerNode(
              new NodeData(NodeType.FORECAST_TIME_SERIES, itemRef
              ));
          resultNode.setValid(true);
          model.insertNodeInto(resultNode, fcElementSetNode,
              fcElementSetNode.getChildCount());
        }
      }

      List<HmsTimeSeries> list = summary.getTimeSeries(TimeSeriesCategory.SEDIMENT);
      if (list.size() > 0)
      {
        BasinRef ref7 = new BasinRef();
        ref7.setName(ResourceLoader.getText("PE3_SedimentResults"));
        ExplorerNode folderNode = new ExplorerNode(new NodeData(
            NodeType.SEDIMENT_RESULTS, ref7));
        model.insertNodeInto(folderNode, fcElementSetNode,
            fcElementSetNode.getChildCount());
        for (int i = 0; i < list.size(); i++)
        {
          TimeSeriesTypeItem item = list.get(i).getTypeItem();
          BasinRef itemRef = new BasinRef();
          itemRef.setName(item.toString());
          itemRef.setTypeItem(item);
          ExplorerNode resultNode = new ExplorerNode(
              new NodeData(NodeType.FORECAST_TIME_SERIES, itemRef
              ));
          resultNode.setValid(isComputed);
          model.insertNodeInto(resultNode, folderNode,
              folderNode.getChildCount());
        }
      }

      List<HmsTimeSeries> qualitySeries = summary.getTimeSeries(TimeSeriesCategory.QUALITY);
      if (qualitySeries.size() > 0)
      {
        BasinRef ref8 = new BasinRef();
        ref8.setName(ResourceLoader.getText("PE3_WaterQualityResults"));
        ExplorerNode folderNode = new ExplorerNode(new NodeData(
            NodeType.QUALITY_RESULTS, ref8));
        model.insertNodeInto(folderNode, fcElementSetNode,
            fcElementSetNode.getChildCount());
        for (int i = 0; i < qualitySeries.size(); i++)
        {
          TimeSeriesTypeItem item = qualitySeries.get(i).getTypeItem();
          BasinRef itemRef = new BasinRef();
          itemRef.setName(item.toString());
          itemRef.setTypeItem(item);
          ExplorerNode resultNode = new ExplorerNode(
              new NodeData(NodeType.FORECAST_TIME_SERIES, itemRef
              ));
          resultNode.setValid(isComputed);
          model.insertNodeInto(resultNode, folderNode,
              folderNode.getChildCount());
        }
      }

      summary.release();
      summary = null;

      TreePath targetPath = new TreePath(model
          .getPathToRoot(fcElementSetNode));
      basinTree.expandPath(targetPath);
    }
    else
    {
      // No forecast result was found for this element. The node is marked unavailable and left
      // without children.
      fcElementSetNode.setValid(false);
    }
  }

  /**
   * Add the depth-area table node and one node per analysis point, with
   * its elements, of a depth-area alternative to the tree.
   *
   * @param alt          A depth-area alternative.
   * @param daaElementSetNode The alternative node in the tree.
   */
  @SuppressWarnings("unchecked")
  protected void loadDepthAreaElements(final AlternativeElement alt,
      final ExplorerNode daaElementSetNode)
  {
    // Same guards as loadForecastElements. The depth-area table node always comes first, followed
    // by one node per analysis point holding that point's elements.
    if (daaElementSetNode.getChildCount() > 0)
    {
      return;
    }

    if (!daaElementSetNode.getChecked())
    {
      return;
    }

    if (!alt.hasResults(false))
    {
      daaElementSetNode.setValid(false);
      return;
    }

    ExplorerTreeModel model = (ExplorerTreeModel) basinTree.getModel();

    // The gate above uses hasResults(false). The table node's availability uses hasResults(true),
    // so the node tree can exist while the table is unavailable.
    boolean daaComputed = alt.hasResults(true);

    BasinRef daaTableRef = new BasinRef();
    daaTableRef.setName(ResourceLoader.getText("PE3_DepthArea_Table"));
    ExplorerNode daaTableNode = new ExplorerNode(
        new NodeData(NodeType.DEPTH_AREA_TABLE, daaTableRef));
    daaTableNode.setValid(daaComputed);
    model
        .insertNodeInto(daaTableNode, daaElementSetNode, daaElementSetNode.getChildCount());


    List<BasinRunner> anPts = alt.getAnalysisPoints();
    // Analysis points are added in the order given by AnalysisPointComparator, not the order
    // returned by getAnalysisPoints.
    Collections.sort(anPts,new AnalysisPointComparator());

    for (int i = 0; i < anPts.size(); i++)
    {
      BasinRunner run = anPts.get(i);
      BasinRef ref1 = new BasinRef();
      ref1.setName(run.getName());

      NodeData apData = new NodeData(NodeType.ANALYSIS_POINT, ref1);

      ExplorerNode apNode = new ExplorerNode(apData);

      model
          .insertNodeInto(apNode, daaElementSetNode, daaElementSetNode.getChildCount());

      List<BasinElement3> elements = run.getElements();
      for (int j = 0; j < elements.size(); j++)
      {
        BasinElement3 element = elements.get(j);
        BasinRef ref2 = new BasinRef();
        ref2.setName(element.getName());
        NodeType type = NodeType.ELEMENT;
        if (element.getComponentType().equals(ComponentType.SUB_BASIN))
        {
          type = NodeType.SUB_BASIN;
        }
        else if (element.getComponentType().equals(ComponentType.REACH))
        {
          type = NodeType.REACH;
        }
        else if (element.getComponentType().equals(ComponentType.RESERVOIR))
        {
          type = NodeType.RESERVOIR;
        }
        else if (element.getComponentType().equals(ComponentType.DIVERSION))
        {
          type = NodeType.DIVERSION;
        }
        else if (element.getComponentType().equals(ComponentType.JUNCTION))
        {
          type = NodeType.JUNCTION;
        }
        else if (element.getComponentType().equals(ComponentType.SOURCE))
        {
          type = NodeType.SOURCE;
        }
        else if (element.getComponentType().equals(ComponentType.SINK))
        {
          type = NodeType.SINK;
        }


        NodeData nodeData = new NodeData(type, ref2);
        nodeData.setDescription(element.getDescription());
        ExplorerNode setNode = new ExplorerNode(nodeData);
        // Availability is keyed by alternative, analysis point and element name together.
        if (DataManager.getPairedDataStore().hasResults(alt.getName(), run.getName(),
            element.getName()))
        {
          setNode.setValid(true);
        }
        else
        {
          setNode.setValid(false);
        }
        model.insertNodeInto(setNode, apNode, apNode.getChildCount());

      }
    }
    TreePath targetPath = new TreePath(model
        .getPathToRoot(daaElementSetNode));
    basinTree.expandPath(targetPath);
  }

  /**
   * Add the result nodes of one element of a depth-area analysis point to
   * the tree. If the node already has children and is not up to date, the
   * results are handed on for updating instead.
   *
   * @param daaAlternative          A depth-area alternative.
   * @param daaElementSetNode The element node in the tree.
   */
  @SuppressWarnings("unchecked")
  protected void loadDepthAreaElementResults(final AlternativeElement daaAlternative,
      final ExplorerNode daaElementSetNode)
  {
    // A populated node that is not up to date is handed to scheduleNodeTriple. A populated node is
    // never rebuilt here.
    if (daaElementSetNode.getChildCount() > 0)
    {
      if (!daaElementSetNode.refreshChecked())
      {
        String pairedName = ((NodeData) daaElementSetNode.getUserObject())
            .getRef().getName();
        // This relies on the tree shape built by loadDepthAreaElements: the element node sits
        // under an analysis point node, which sits under the alternative node. The three names are
        // passed as alternative, point, element.
        ExplorerNode anPtNode = (ExplorerNode) daaElementSetNode.getParent();
        String ptName = ((NodeData) anPtNode.getUserObject()).getRef().getName();
        ExplorerNode alternativeNode = (ExplorerNode) anPtNode.getParent();
        String daatName = ((NodeData) alternativeNode.getUserObject()).getRef().getName();
        scheduleNodeTriple(daatName,ptName,pairedName);

      }
      return;
    }


    ExplorerTreeModel model = (ExplorerTreeModel) basinTree.getModel();

    String elementName = ((NodeData) daaElementSetNode.getUserObject()).getRef().getName();

    // The element node's parent is the analysis point node, so its name is the trigger name.
    // Results are read by the alternative, analysis point and element names together.
    String triggerName = ((NodeData) ((ExplorerNode) daaElementSetNode.getParent()).getUserObject()).getRef().getName();


    ElementResult summary = DataManager.getPairedDataStore().readElementResult(
        daaAlternative.getName(), triggerName, elementName, true);

    if (summary != null)
    {

      BasinRef ref1 = new BasinRef();
      ref1.setName(ResourceLoader.getText("PE3_DaaElementGraph"));
      ExplorerNode graphNode = new ExplorerNode(
          new NodeData(NodeType.DAA_ELEMENT_GRAPH, ref1
          ));
      // Every depth-area result node is made available without a computed check, unlike the
      // optimizer and forecast variants.
      graphNode.setValid(true);

      model
          .insertNodeInto(graphNode, daaElementSetNode,
              daaElementSetNode.getChildCount());

      BasinRef ref2 = new BasinRef();
      ref2.setName(ResourceLoader.getText("PE3_DaaElementSummary"));
      ExplorerNode summaryNode = new ExplorerNode(
          new NodeData(NodeType.DAA_ELEMENT_SUMMARY, ref2));
      summaryNode.setValid(true);
      model.insertNodeInto(summaryNode, daaElementSetNode,
          daaElementSetNode.getChildCount());

      BasinRef ref3 = new BasinRef();
      ref3.setName(ResourceLoader.getText("PE3_DaaElementTimeSeries"));
      ExplorerNode timeseriesNode = new ExplorerNode(
          new NodeData(NodeType.DAA_ELEMENT_TIME_SERIES, ref3));
      timeseriesNode.setValid(true);
      model.insertNodeInto(timeseriesNode, daaElementSetNode,
          daaElementSetNode.getChildCount());

      {
        // This uses the ALL category where the optimizer and forecast variants use HYDRO.
        List<HmsTimeSeries> list = summary.getTimeSeries(TimeSeriesCategory.ALL);
        for (int i = 0; i < list.size(); i++)
        {
          TimeSeriesTypeItem item = list.get(i).getTypeItem();
          BasinRef itemRef = new BasinRef();
          itemRef.setName(item.toString());
          itemRef.setTypeItem(item);
          ExplorerNode resultNode = new ExplorerNode(
              new NodeData(NodeType.DAA_TIME_SERIES, itemRef
              )); 
          resultNode.setValid(true);
          model.insertNodeInto(resultNode, daaElementSetNode,
              daaElementSetNode.getChildCount());
        }
      }

      List<HmsTimeSeries> list = summary.getTimeSeries(TimeSeriesCategory.SEDIMENT);
      if (list.size() > 0)
      {
        BasinRef ref7 = new BasinRef();
        ref7.setName(ResourceLoader.getText("PE3_SedimentResults"));
        ExplorerNode folderNode = new ExplorerNode(new NodeData(
            NodeType.SEDIMENT_RESULTS, ref7));
        model.insertNodeInto(folderNode, daaElementSetNode,
            daaElementSetNode.getChildCount());
        for (int i = 0; i < list.size(); i++)
        {
          TimeSeriesTypeItem item = list.get(i).getTypeItem();
          BasinRef itemRef = new BasinRef();
          itemRef.setName(item.toString());
          itemRef.setTypeItem(item);
          ExplorerNode resultNode = new ExplorerNode(
              new NodeData(NodeType.DAA_TIME_SERIES, itemRef
              ));
          resultNode.setValid(true);
          model.insertNodeInto(resultNode, folderNode,
              folderNode.getChildCount());
        }
      }

      List<HmsTimeSeries> qualitySeries = summary.getTimeSeries(TimeSeriesCategory.QUALITY);
      if (qualitySeries.size() > 0)
      {
        BasinRef ref8 = new BasinRef();
        ref8.setName(ResourceLoader.getText("PE3_WaterQualityResults"));
        ExplorerNode folderNode = new ExplorerNode(new NodeData(
            NodeType.QUALITY_RESULTS, ref8));
        model.insertNodeInto(folderNode, daaElementSetNode,
            daaElementSetNode.getChildCount());
        for (int i = 0; i < qualitySeries.size(); i++)
        {
          TimeSeriesTypeItem item = qualitySeries.get(i).getTypeItem();
          BasinRef itemRef = new BasinRef();
          itemRef.setName(item.toString());
          itemRef.setTypeItem(item);
          ExplorerNode resultNode = new ExplorerNode(
              new NodeData(NodeType.DAA_TIME_SERIES, itemRef
              ));
          resultNode.setValid(true);
          model.insertNodeInto(resultNode, folderNode,
              folderNode.getChildCount());
        }
      }

      summary.release();
      summary = null;

      TreePath targetPath = new TreePath(model
          .getPathToRoot(daaElementSetNode));
      basinTree.expandPath(targetPath);
    }
    else
    {
      // No paired-data result was found for this element at this analysis point, so the node is
      // marked unavailable.
      daaElementSetNode.setValid(false);
    }
  }

	
	/** 
	 * Adds the subnodes to subbasin elements in the project tree.
	 */
	protected void addSubbasinNodes(ProjectListTreeNode basinNode, Basin basin, BasinElement3 elem) {	
		/*
		 *  Canopy method
		 */
		BasinRef canopyNode = new BasinRef();
		// elem must be a BasinModel, or this cast throws ClassCastException. Each method value is
		// compared by calling equals on it, so a null method throws NullPointerException here and
		// at every later lookup in this method.
		CanopyMethod method = ((BasinModel)elem).getCanopyMethod();	 
		String canopyName = "";
		if (method.equals(CanopyMethod.SIMPLE)) {
			canopyName = ResourceLoader.getString("CSM_Name");
		} else if (method.equals(CanopyMethod.GRIDDED_SIMPLE)) {
			canopyName = ResourceLoader.getString("CSG_Name");
		} else if (method.equals(CanopyMethod.DYNAMIC)) {
			canopyName = ResourceLoader.getString("CDY_Name");
		} else { //none
			canopyName = ResourceLoader.getString("CNN_None");
		}

		canopyNode.setName(canopyName);
		ProjectListTreeNode canopyElement = new ProjectListTreeNode(new NodeData(NodeType.CANOPY, canopyNode));
		ProjectTreeModel model = (ProjectTreeModel)this.projectTree.getModel();		
		// Every node is appended at getChildCount(), so the order of the blocks in this method is
		// the order shown under the subbasin. Example: a kinematic wave transform with a
		// non-gridded loss method, and both sediment and quality enabled, gives ten children. They
		// are canopy, canopy-2, surface, surface-2, loss, loss-2, transform, baseflow, sediment
		// and quality. A non-kinematic-wave transform with neither feature enabled gives five.
		model.insertNodeInto(canopyElement, basinNode, basinNode.getChildCount());

		/*
		 * Canopy (kinematic wave)
		 */  		
		if (!((BasinModel)elem).getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)){
			; // add nothing
		} else {
			LossRateMethod lossDetail = ((BasinModel)elem).getLossRateMethod();

			// The second canopy node appears only for a kinematic wave transform with a
			// non-gridded loss method. Its label is the first canopy label with "-2" appended, so
			// the two always stay in step.
			if (lossDetail.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT) || 
					lossDetail.equals(LossRateMethod.GRIDDED_SCS_LOSS) ||
					lossDetail.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT) ||
					lossDetail.equals(LossRateMethod.GRIDDED_GREEN_AMPT)) {
				// gridded loss methods get no second node
			} else {
				BasinRef canopyTwoNode = new BasinRef();
				canopyTwoNode.setName(canopyName.concat("-2"));
				ProjectListTreeNode canopyTwoElement = new ProjectListTreeNode(new NodeData(NodeType.CANOPY_2, canopyTwoNode));
				model.insertNodeInto(canopyTwoElement, basinNode, basinNode.getChildCount());
			}

		}


		/*
		 *  Surface method
		 */  		
		SurfaceMethod surfaceMethod = ((BasinModel)elem).getSurfaceMethod();
		String surfaceName = "";	 
		if (surfaceMethod.equals(SurfaceMethod.SIMPLE)) {
			surfaceName = ResourceLoader.getString("USM_Name");
		} else if (surfaceMethod.equals(SurfaceMethod.GRIDDED_SIMPLE)) {
			surfaceName = ResourceLoader.getString("USG_Name");
		} else { // none
			surfaceName = ResourceLoader.getString("UNN_None");
		}

		/** Add the node to the tree */
		BasinRef surfaceNode = new BasinRef();
		surfaceNode.setName(surfaceName);
		ProjectListTreeNode surfaceElement = new ProjectListTreeNode(new NodeData(NodeType.SURFACE, surfaceNode));
		model.insertNodeInto(surfaceElement, basinNode, basinNode.getChildCount());

		/*
		 *  Surface (kinematic wave)
		 */  		
		if (!((BasinModel)elem).getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)){
			; // add nothing
		} else {
			LossRateMethod lossDetail = ((BasinModel)elem).getLossRateMethod();

			// This is the same rule as the second canopy node, with the same four gridded methods
			// excluded.
			if (lossDetail.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT) || 
					lossDetail.equals(LossRateMethod.GRIDDED_SCS_LOSS) ||
					lossDetail.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT) ||
					lossDetail.equals(LossRateMethod.GRIDDED_GREEN_AMPT)) {
				// gridded loss methods get no second node
			} else {
				BasinRef surfaceTwoNode = new BasinRef();
				surfaceTwoNode.setName(surfaceName.concat("-2"));
				ProjectListTreeNode surfaceTwoElement = new ProjectListTreeNode(new NodeData(NodeType.SURFACE_2, surfaceTwoNode));
				model.insertNodeInto(surfaceTwoElement, basinNode, basinNode.getChildCount());
			}

		}

		/*
		 *  Loss Rate method
		 */  		
		LossRateMethod lossDetail = ((BasinModel)elem).getLossRateMethod();
		String lossName = "";	 


		// Any loss method not matched by a branch is shown with the LNN_None label.
		if (lossDetail.equals(LossRateMethod.DEFICIT_CONSTANT)) {
			lossName = ResourceLoader.getString("LDC_Name");
		} else if (lossDetail.equals(LossRateMethod.GREEN_AMPT)) {
			lossName = ResourceLoader.getString("LAM_Name");
		} else if (lossDetail.equals(LossRateMethod.SMITH_PARLANGE)) {
			lossName = ResourceLoader.getString("SPG_Name");
		} // gridded methods
		else if (lossDetail.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT)) {
			lossName = ResourceLoader.getString("LGD_Name");
		} else if (lossDetail.equals(LossRateMethod.GRIDDED_SCS_LOSS)) {
			lossName = ResourceLoader.getString("LGS_Name");
		} else if (lossDetail.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
			lossName = ResourceLoader.getString("LGM_Name");
		} else if (lossDetail.equals(LossRateMethod.GRIDDED_GREEN_AMPT)) {
			lossName = ResourceLoader.getString("LAA_Name");
		}
		else if (lossDetail.equals(LossRateMethod.INITIAL_CONSTANT)) {
			lossName = ResourceLoader.getString("LIC_Name");
		} else if (lossDetail.equals(LossRateMethod.SCS_LOSS)) {
			lossName = ResourceLoader.getString("LSC_Name");
		} else if (lossDetail.equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT)) {
			lossName = ResourceLoader.getString("LSM_Name");
		} else if (lossDetail.equals(LossRateMethod.EXPONENTIAL)) {
			lossName = ResourceLoader.getString("LEX_Name");
		} else { // none
			lossName = ResourceLoader.getString("LNN_None");
		}

		/** Add the node to the tree */
		BasinRef lossNode = new BasinRef();
		lossNode.setName(lossName);
		ProjectListTreeNode lossElement = new ProjectListTreeNode(new NodeData(NodeType.LOSS_RATE, lossNode));
		model.insertNodeInto(lossElement, basinNode, basinNode.getChildCount());

		/*
		 *  Loss Rate (Kinematic Wave)
		 */  		
		if (!((BasinModel)elem).getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
			; // add nothing
		} else {
			// Only three gridded loss methods are excluded here. The canopy and surface checks
			// above also exclude GRIDDED_GREEN_AMPT. So gridded Green-Ampt with kinematic wave
			// adds a second loss node but no second canopy or surface node.
			if (lossDetail.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT) || 
					lossDetail.equals(LossRateMethod.GRIDDED_SCS_LOSS) ||
					lossDetail.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
				// these gridded loss methods get no second node
			} else {
				BasinRef lossNodeTwo = new BasinRef();
				lossNodeTwo.setName(lossName.concat("-2"));
				ProjectListTreeNode lossTwoElement = new ProjectListTreeNode(new NodeData(NodeType.LOSS_RATE_2, lossNodeTwo));
				model.insertNodeInto(lossTwoElement, basinNode, basinNode.getChildCount());
			}

		}


		/*
		 *  Transform method
		 */
		BasinRef transformNode = new BasinRef();
		TransformMethod transformMethod = ((BasinModel)elem).getTransformMethod();
		String transformName = "";
		if (transformMethod.equals(TransformMethod.CLARK)){
			transformName = ResourceLoader.getString("TCL_Name");
		} else if (transformMethod.equals(TransformMethod.KINEMATIC_WAVE)){
			transformName = ResourceLoader.getString("TKW_Name");
		} else if (transformMethod.equals(TransformMethod.MOD_CLARK)){
			transformName = ResourceLoader.getString("TMO_Name");
		} else if (transformMethod.equals(TransformMethod.SCS_TRANSFORM)){
			transformName = ResourceLoader.getString("TSC_Name");
		} else if (transformMethod.equals(TransformMethod.SNYDER)){
			transformName = ResourceLoader.getString("TSN_Name");
		} else if (transformMethod.equals(TransformMethod.S_GRAPH_TRANSFORM)){
			transformName = ResourceLoader.getString("TSG_Name");
		} else if (transformMethod.equals(TransformMethod.TABULAR_TRANSFORM)){
			transformName = ResourceLoader.getString("TUH_Name");
		} else { // none
			transformName = ResourceLoader.getString("TNN_None");
		}

		/** Add the node to the tree */
		transformNode.setName(transformName);
		ProjectListTreeNode transformElement = new ProjectListTreeNode(new NodeData(NodeType.TRANSFORM, transformNode));
		// The transform node is inserted before its children, so the kinematic-wave parts below
		// attach to a node already in the model. The test that follows compares the resolved
		// display name with the TKW_Name text, not the method value.
		model.insertNodeInto(transformElement, basinNode, basinNode.getChildCount());
		// Kinematic wave transform: add its channel and plane nodes
		if (transformName.compareTo(ResourceLoader.getString("TKW_Name")) == 0) {
			// channel node
			BasinRef channelNode = new BasinRef();
			channelNode.setName(ResourceLoader.getString("TKW_Channel_Name"));
			ProjectListTreeNode channelElement = new ProjectListTreeNode(new NodeData(NodeType.TRANSFORM, channelNode));
			// These children go under transformElement, not basinNode, so they sit one level
			// deeper. All five carry NodeType.TRANSFORM, the same as their parent, so the type
			// alone does not tell them apart. They are added in this order: channel, collection
			// plane, subcollection plane, plane 1, plane 2.
			model.insertNodeInto(channelElement, transformElement, transformElement.getChildCount());
			// collection plane node			
			BasinRef colPlaneNode = new BasinRef();
			colPlaneNode.setName(ResourceLoader.getString("TKW_Collect_Name"));
			ProjectListTreeNode colElement = new ProjectListTreeNode(new NodeData(NodeType.TRANSFORM, colPlaneNode));
			model.insertNodeInto(colElement, transformElement, transformElement.getChildCount());
			// subcollection plane node
			BasinRef subColPlaneNode = new BasinRef();
			subColPlaneNode.setName(ResourceLoader.getString("TKW_Subcollect_Name"));
			ProjectListTreeNode subColElement = new ProjectListTreeNode(new NodeData(NodeType.TRANSFORM, subColPlaneNode));
			model.insertNodeInto(subColElement, transformElement, transformElement.getChildCount());
			// plane 1 node
			BasinRef plane1Node = new BasinRef();
			// Plane labels are the TKW_Plane_Name text plus a space and a digit. The second
			// canopy, surface and loss nodes use a "-2" suffix instead.
			plane1Node.setName(ResourceLoader.getString("TKW_Plane_Name") + " 1");
			ProjectListTreeNode plane1Element = new ProjectListTreeNode(new NodeData(NodeType.TRANSFORM, plane1Node));
			model.insertNodeInto(plane1Element, transformElement, transformElement.getChildCount());
			// plane 2 node
			BasinRef plane2Node = new BasinRef();
			plane2Node.setName(ResourceLoader.getString("TKW_Plane_Name") + " 2");
			ProjectListTreeNode plane2Element = new ProjectListTreeNode(new NodeData(NodeType.TRANSFORM, plane2Node));
			model.insertNodeInto(plane2Element, transformElement, transformElement.getChildCount());			
		}

		/*
		 * Set baseflow method
		 */
		BasinRef flowNode = new BasinRef();
		BaseflowMethod flowMethod = ((BasinModel)elem).getBaseflowMethod();
		String flowName = "";
		if (flowMethod.equals(BaseflowMethod.BOUNDED_RECESSION)){
			flowName = ResourceLoader.getString("BBO_Name");
		} else if (flowMethod.equals(BaseflowMethod.MONTHLY_CONSTANT)){
			flowName = ResourceLoader.getString("BCM_Name");
		} else if (flowMethod.equals(BaseflowMethod.NL_BOUSSINESQ)){
			flowName = ResourceLoader.getString("BLB_Name");
		} else if (flowMethod.equals(BaseflowMethod.RECESSION)){
			flowName = ResourceLoader.getString("BRE_Name");
		} else if (flowMethod.equals(BaseflowMethod.SMA_GROUNDWATER)){
			flowName = ResourceLoader.getString("BLR_Name");
		} else { // none
			flowName = ResourceLoader.getString("BNN_None");
		}

		flowNode.setName(flowName);
		ProjectListTreeNode flowElement = new ProjectListTreeNode(new NodeData(NodeType.BASEFLOW, flowNode));
		model.insertNodeInto(flowElement, basinNode, basinNode.getChildCount());


		/*
		 * Set SED method (if sediment is enabled on basin)
		 */
		if (basin.isSedimentEnabled()) {
			BasinRef sedNode = new BasinRef();
			hms.model.basin.sediment.SedimentMethod sedDetail = ((BasinModel)elem).getErosionType();
			String sedName = "";
			if (sedDetail.equals(hms.model.basin.sediment.SedimentMethod.BUILDUP_WASHOFF)) {
				sedName = ResourceLoader.getString("EBW_Name");
			} else if (sedDetail.equals(hms.model.basin.sediment.SedimentMethod.MUSLE)) {
				sedName = ResourceLoader.getString("EMU_Name");
			} else { //none
				sedName = ResourceLoader.getString("ENN_None");
			}

			sedNode.setName(sedName);
			ProjectListTreeNode sedElement = new ProjectListTreeNode(new NodeData(NodeType.SUBBASIN_SEDIMENT, sedNode));
			model.insertNodeInto(sedElement, basinNode, basinNode.getChildCount());
		}
		
		/*
		 * Set Quality method (if water quality is enabled on basin)
		 */
		if (basin.isWaterQualityEnabled()) {
			BasinRef qualNode = new BasinRef();
			SubbasinQualityMethod qualDetail = ((BasinModel)elem).getWaterQualityMethod();
			String qualName = "";
			if (qualDetail.equals(SubbasinQualityMethod.UNIFORM)) {
				qualName = ResourceLoader.getString("QCC_Name");
			} else if (qualDetail.equals(SubbasinQualityMethod.GAGE)) {
				qualName = ResourceLoader.getString("QSC_Name");
			} else {//none
				qualName = ResourceLoader.getString("QNN_None");
			}

			qualNode.setName(qualName);
			ProjectListTreeNode qualElement = new ProjectListTreeNode(new NodeData(NodeType.SUBBASIN_QUALITY, qualNode));
			model.insertNodeInto(qualElement, basinNode, basinNode.getChildCount());
		}

	}
	
	/** 
	 * Adds the subnodes to reach elements in the project tree.
	 */
	protected void addReachNodes(ProjectListTreeNode reachNode, Basin basin, 
			BasinElement3 elem) {
		/*
		 * Sets the routing method
		 */
		ProjectTreeModel model = (ProjectTreeModel)this.projectTree.getModel();
		// elem must be a ReachComponent, or the cast throws ClassCastException.
		RouteMethod routingMethod = ((ReachComponent)elem).getRouteMethod();
		String routingName = "";
		if (routingMethod.equals(RouteMethod.KINEMATIC_WAVE_ROUTE)){
			routingName = ResourceLoader.getString("HKW_Name");
		} else if (routingMethod.equals(RouteMethod.LAG)){
			routingName = ResourceLoader.getString("HLG_Name");
		} else if (routingMethod.equals(RouteMethod.MODIFIED_PULS)){
			routingName = ResourceLoader.getString("HMP_Name");
		} else if (routingMethod.equals(RouteMethod.MUSKINGUM)){
			routingName = ResourceLoader.getString("HMU_Name");
		} else if (routingMethod.equals(RouteMethod.MUSKINGUM_CUNGE)){
			routingName = ResourceLoader.getString("HMC_Name");
		} else if (routingMethod.equals(RouteMethod.STRADDLE_STAGGER)){
			routingName = ResourceLoader.getString("HSS_Name");
		} else { // none
			routingName = ResourceLoader.getString("HNN_None");
		}

		BasinRef routingNode = new BasinRef();
		routingNode.setName(routingName);
		// add Routing node to display
		ProjectListTreeNode routingElement = new ProjectListTreeNode(new NodeData(NodeType.ROUTING, routingNode));
		model.insertNodeInto(routingElement, reachNode, reachNode.getChildCount());

		/*
		 * Sets the channel loss method
		 */
		ChannelLossMethod lossMethod = ((ReachComponent)elem).getChannelLossMethod();
		String lossName = ""; 	
		if (lossMethod.equals(ChannelLossMethod.CONSTANT)){
			lossName = ResourceLoader.getString("HCC_Name");
		} else if (lossMethod.equals(ChannelLossMethod.PERCOLATION)){
			lossName = ResourceLoader.getString("HPL_Name");
		} else {
			// Any channel loss method other than CONSTANT or PERCOLATION is shown with the
			// HCN_None label.
			lossName = ResourceLoader.getString("HCN_None");
		}
		//add channel loss method node to display
		BasinRef lossNode = new BasinRef();
		lossNode.setName(lossName);
		ProjectListTreeNode lossElement = new ProjectListTreeNode(new NodeData(NodeType.CHANNEL_LOSS, lossNode));
		model.insertNodeInto(lossElement, reachNode, reachNode.getChildCount());

		// SED method
		//if sediment is enabled on the basin, show sediment route method
		if (basin.isSedimentEnabled()) {
			BasinRef sedNode = new BasinRef();
			// If getSedimentData() or getRouting() returns null, the NullPointerException is
			// caught and the method stays UNSPECIFIED, which shows HSN_None. The catch also takes
			// any NullPointerException thrown inside getMethod().
			SedimentRouteMethod sedDetail = SedimentRouteMethod.UNSPECIFIED;
			try {
				sedDetail = ((ReachComponent)elem).getSedimentRouteMethod();
			} catch (NullPointerException npe) {
				sedDetail = SedimentRouteMethod.UNSPECIFIED; //default
			}
			String sedName = "";
			if (sedDetail.equals(SedimentRouteMethod.UNSPECIFIED)){
				sedName = ResourceLoader.getString("HSN_None");
			} else if (sedDetail.equals(SedimentRouteMethod.FISCHER)){
				sedName = ResourceLoader.getString("HFD_Name");
			} else if (sedDetail.equals(SedimentRouteMethod.LINEAR_RESERVOIR)){
				sedName = ResourceLoader.getString("HLR_Name");
			} else if (sedDetail.equals(SedimentRouteMethod.SWAT)){
				sedName = ResourceLoader.getString("HVR_Name");
			} else if (sedDetail.equals(SedimentRouteMethod.NONE)){
				sedName = ResourceLoader.getString("HUE_Name");
			}

			sedNode.setName(sedName);
			ProjectListTreeNode sedElement = new ProjectListTreeNode(new NodeData(NodeType.REACH_SEDIMENT, sedNode));
			model.insertNodeInto(sedElement, reachNode, reachNode.getChildCount());
		}

		// Quality method
		//if water quality is enabled on the basin, show reach quality
		if (basin.isWaterQualityEnabled()) {
			BasinRef qualNode = new BasinRef();
			// The reach quality node is added whenever the basin flag is set. hasWaterQuality only
			// picks between the HQQ_Name and HQN_None labels.
			boolean qualDetail = ((ReachComponent)elem).hasWaterQuality();
			String qualName = "";
			if (qualDetail) {
				qualName = ResourceLoader.getString("HQQ_Name");
			} else {
				qualName = ResourceLoader.getString("HQN_None");
			}

			qualNode.setName(qualName);
			ProjectListTreeNode qualElement = new ProjectListTreeNode(new NodeData(NodeType.REACH_QUALITY, qualNode));
			model.insertNodeInto(qualElement, reachNode, reachNode.getChildCount());
		}

	}
	
	/** 
	 * Adds the subnodes to diversion elements in the project tree.
	 */
	protected void addDiversionNodes(ProjectListTreeNode junctionNode, Basin basin, 
			BasinElement3 elem) {
		/*
		 * Sets the diversion method
		 */
		ProjectTreeModel model = (ProjectTreeModel)this.projectTree.getModel();
		// elem must be a Diversion, or the cast throws ClassCastException.
		DiversionMethod diversionMethod = ((Diversion)elem).findParentComputation();
		String diversionName = "";
		if (diversionMethod.equals(DiversionMethod.INFLOW_DIVERSION)){
			diversionName = ResourceLoader.getString("DIF_Name");
		} else if (diversionMethod.equals(DiversionMethod.LATERAL_WEIR)){
			diversionName = ResourceLoader.getString("DLW_Name");
		} else if (diversionMethod.equals(DiversionMethod.PUMP)){
			diversionName = ResourceLoader.getString("DPU_Name");
		} else if (diversionMethod.equals(DiversionMethod.SPECIFIED)){
			diversionName = ResourceLoader.getString("DSQ_Name");
		} else if (diversionMethod.equals(DiversionMethod.CONSTANT)){
			diversionName = ResourceLoader.getString("DCO_Name");
		} else { // none
			diversionName = ResourceLoader.getString("DNN_None");
		}

		BasinRef diversionNode = new BasinRef();
		diversionNode.setName(diversionName);
		// add Diversion node to display
		ProjectListTreeNode diversionElement = new ProjectListTreeNode(new NodeData(NodeType.DIVERSION_TAB, diversionNode));
		model.insertNodeInto(diversionElement, junctionNode, junctionNode.getChildCount());


		// SED diversion node
		//if sediment is enabled on the basin, show diversion sediment method
		if (basin.isSedimentEnabled()) {
			BasinRef sedDiversionNode = new BasinRef();
			// A null from getSedimentData() is caught and falls back to ZERO. ZERO and UNSPECIFIED
			// both show the DSN_None label, so the tree does not tell a missing setting from an
			// explicit zero.
			DiversionSedimentMethod sedDiversionDetail = DiversionSedimentMethod.ZERO;
			try {
				sedDiversionDetail = ((Diversion)elem).attachComputationSet().getMethod();
			} catch (NullPointerException npe) {
				sedDiversionDetail = DiversionSedimentMethod.ZERO; //default
			}
			String sedName = "";
			if (sedDiversionDetail.equals(DiversionSedimentMethod.UNSPECIFIED)){
				sedName = ResourceLoader.getString("DSN_None");
			} else if (sedDiversionDetail.equals(DiversionSedimentMethod.ZERO)){
				sedName = ResourceLoader.getString("DSN_None");
			} else if (sedDiversionDetail.equals(DiversionSedimentMethod.EFFICIENCY)){
				sedName = ResourceLoader.getString("DPE_Name");
			} else if (sedDiversionDetail.equals(DiversionSedimentMethod.SPECIFIED_LOAD)){
				sedName = ResourceLoader.getString("DSD_Name");
			}

			sedDiversionNode.setName(sedName);
			ProjectListTreeNode sedDiversionElement = new ProjectListTreeNode(new NodeData(NodeType.DIVERSION_SEDIMENT, sedDiversionNode));
			model.insertNodeInto(sedDiversionElement, junctionNode, junctionNode.getChildCount());
		}
	}	
	
	/** 
	 * Adds the subnodes to sourceSink elements in the project tree.
	 */
	protected void addSourceNodes(ProjectListTreeNode sourceSinkNode, Basin basin, 
			BasinElement3 elem) {
		ProjectTreeModel model = (ProjectTreeModel)this.projectTree.getModel();
		// elem must be a Source, or the cast throws ClassCastException. The flow node is always
		// added, whatever the sediment or quality flags are.
		SourceFlowMethod sourceFlowMethod = ((Source)elem).getFlowMethod();
		String sourceFlowName = "";
		if (sourceFlowMethod.equals(SourceFlowMethod.ZERO_FLOW)){
			sourceFlowName = ResourceLoader.getString("SFZ_None");
		} else if (sourceFlowMethod.equals(SourceFlowMethod.GAGE_FLOW)){
			sourceFlowName = ResourceLoader.getString("SFG_Name");
		} else if (sourceFlowMethod.equals(SourceFlowMethod.CONSTANT_FLOW)){
			sourceFlowName = ResourceLoader.getString("SFC_Name");
		}

		BasinRef sourceNode = new BasinRef();
		sourceNode.setName(sourceFlowName);
		// add source node to display
		ProjectListTreeNode sourceFlowElement = new ProjectListTreeNode(new NodeData(NodeType.SOURCE_FLOW, sourceNode));
		model.insertNodeInto(sourceFlowElement, sourceSinkNode, sourceSinkNode.getChildCount());

		// SED source node
		//if sediment is enabled on the basin, show sediment source method
		if (basin.isSedimentEnabled()) {
			BasinRef sedSourceNode = new BasinRef();
			// A null from getSedimentData() is caught and falls back to ZERO. ZERO and UNSPECIFIED
			// share the SSZ_None label.
			SourceSedimentMethod sedSourceDetail = SourceSedimentMethod.ZERO;
			try {
				sedSourceDetail = ((Source)elem).detachComputationSet().getMethodType();
			} catch (NullPointerException npe) {
				sedSourceDetail = SourceSedimentMethod.ZERO; //default
			}
			String sedSourceName = "";
			if (sedSourceDetail.equals(SourceSedimentMethod.UNSPECIFIED)){
				sedSourceName = ResourceLoader.getString("SSZ_None");
			} else if (sedSourceDetail.equals(SourceSedimentMethod.ZERO)){
				sedSourceName = ResourceLoader.getString("SSZ_None");
			} else if (sedSourceDetail.equals(SourceSedimentMethod.ANNUAL_LOAD)){
				sedSourceName = ResourceLoader.getString("SSA_Name");
			} else if (sedSourceDetail.equals(SourceSedimentMethod.GAGE_SEDIMENT)){
				sedSourceName = ResourceLoader.getString("SSG_Name");
			}

			sedSourceNode.setName(sedSourceName);
			ProjectListTreeNode sedSourceElement = new ProjectListTreeNode(new NodeData(NodeType.SOURCE_SEDIMENT, sedSourceNode));
			model.insertNodeInto(sedSourceElement, sourceSinkNode, sourceSinkNode.getChildCount());
		}
		
		// Quality source node
		//if water quality is enabled on the basin, show source quality method
		if (basin.isWaterQualityEnabled()) {
			BasinRef qualSourceNode = new BasinRef();
			// A null from getQualityData() is caught and falls back to ZERO. ZERO and UNSPECIFIED
			// share the SQZ_None label. This node follows the sediment node, so it is the last
			// child when both flags are set.
			SourceQualityMethod qualSourceDetail = SourceQualityMethod.ZERO;
			try {
				qualSourceDetail = ((Source)elem).getQualityComponent().getMethod();
			} catch (NullPointerException npe) {
				qualSourceDetail = SourceQualityMethod.ZERO; //default
			}
			String qualSourceName = "";
			if (qualSourceDetail.equals(SourceQualityMethod.UNSPECIFIED)){
				qualSourceName = ResourceLoader.getString("SQZ_None");
			} else if (qualSourceDetail.equals(SourceQualityMethod.ZERO)){
				qualSourceName = ResourceLoader.getString("SQZ_None");
			} else if (qualSourceDetail.equals(SourceQualityMethod.UNIFORM)){
				qualSourceName = ResourceLoader.getString("SQC_Name");
			} else if (qualSourceDetail.equals(SourceQualityMethod.GAGE)){
				qualSourceName = ResourceLoader.getString("SQS_Name");
			}

			qualSourceNode.setName(qualSourceName);
			ProjectListTreeNode qualSourceElement = new ProjectListTreeNode(new NodeData(NodeType.SOURCE_QUALITY, qualSourceNode));
			model.insertNodeInto(qualSourceElement, sourceSinkNode, sourceSinkNode.getChildCount());
		}
	}

	/**
	 * Appends child nodes under a reservoir node. Outlets, spillways, dam tops, pumps and the
	 * optional dam parts are added only for controlled outflow routing. Sediment and water quality
	 * nodes depend only on the basin flags, so they appear for any route method.
	 */
	protected void addReservoirNodes(ProjectListTreeNode node, Basin basin, BasinElement3 element) {
		ProjectTreeModel treeModel = (ProjectTreeModel) this.projectTree.getModel();
		// Without controlled outflow the reservoir model is never read, so the structure groups
		// are skipped entirely.
		if (((BasinElement2) element).getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
			ReservoirModel reservoir = (ReservoirModel) ((BasinElement2) element).getRouteElement();
			int outletCount = reservoir.getOutletCount();
			// A group node is added only when at least one item exists, so a reservoir with zero
			// outlets has no empty "outlets" folder.
			if (outletCount > 0) {
				BasinRef ref = new BasinRef();
				ref.setName(ResourceLoader.getString("ElementReservoir_Outlets"));
				// Each new node goes at index getChildCount(), so children keep the order they are
				// inserted in: outlets, spillways, dam tops, pumps, then the single items.
				ProjectListTreeNode group = new ProjectListTreeNode(new NodeData(NodeType.GROUP, ref));
				treeModel.insertNodeInto(group, node, node.getChildCount());
				for (int index = 0; index < outletCount; ++index) {
					BasinRef ref2 = new BasinRef();
					// The label is a prefix, a space and a 1-based number. The select methods
					// parse the number back out of this text, so the two formats must stay in
					// step. For example, with a six-character prefix, the label for index 2 is the
					// prefix plus " 3", and parsing from offset 7 gives 3.
					ref2.setName(ResourceLoader.getString("ElementReservoir_Outlet") + " " + Integer.toString(index + 1));
					treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(NodeType.OUTLET, ref2)), group, group.getChildCount());
				}
			}
			int spillwayCount = reservoir.getSpillwayCount();
			if (spillwayCount > 0) {
				BasinRef ref = new BasinRef();
				ref.setName(ResourceLoader.getString("ElementReservoir_Spillways"));
				ProjectListTreeNode group = new ProjectListTreeNode(new NodeData(NodeType.GROUP, ref));
				treeModel.insertNodeInto(group, node, node.getChildCount());
				for (int index = 0; index < spillwayCount; ++index) {
					BasinRef ref2 = new BasinRef();
					ref2.setName(ResourceLoader.getString("ElementReservoir_Spillway") + " " + Integer.toString(index + 1));
					ProjectListTreeNode spillwayNode = new ProjectListTreeNode(new NodeData(NodeType.SPILLWAY, ref2));
					treeModel.insertNodeInto(spillwayNode, group, group.getChildCount());
					// Spillways are numbered from 1 in the model, so loop index 0 asks for
					// spillway 1.
					AbstractSpillway spillway = reservoir.getSpillway(index + 1);
					// A spillway with no gates keeps its node but gets no gate children.
					if (spillway.getGateCount() <= 0) continue;
					int gateIndex = 0;
					while (gateIndex < spillway.getGateCount()) {
						BasinRef ref3 = new BasinRef();
						ref3.setName(ResourceLoader.getString("ElementReservoir_Gate_Tree") + " " + Integer.toString(gateIndex + 1));
						NodeData gateData = new NodeData(NodeType.GATE, ref3);
						// Gate nodes hang under their own spillway node rather than under the
						// group, so a gate's parent is a spillway node.
						treeModel.insertNodeInto(new ProjectListTreeNode(gateData), spillwayNode, spillwayNode.getChildCount());
						++gateIndex;
					}
				}
			}
			int damTopCount = reservoir.getDamTopCount();
			if (damTopCount > 0) {
				BasinRef ref = new BasinRef();
				ref.setName(ResourceLoader.getString("ElementReservoir_DamTops"));
				ProjectListTreeNode group = new ProjectListTreeNode(new NodeData(NodeType.GROUP, ref));
				treeModel.insertNodeInto(group, node, node.getChildCount());
				for (int index = 0; index < damTopCount; ++index) {
					BasinRef ref2 = new BasinRef();
					ref2.setName(ResourceLoader.getString("ElementReservoir_DamTop") + " " + Integer.toString(index + 1));
					treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(NodeType.DAM_TOP, ref2)), group, group.getChildCount());
				}
			}
			int pumpCount = reservoir.getPumpCount();
			if (pumpCount > 0) {
				BasinRef ref = new BasinRef();
				ref.setName(ResourceLoader.getString("ElementReservoir_Pumps"));
				ProjectListTreeNode group = new ProjectListTreeNode(new NodeData(NodeType.GROUP, ref));
				treeModel.insertNodeInto(group, node, node.getChildCount());
				for (int index = 0; index < pumpCount; ++index) {
					BasinRef ref2 = new BasinRef();
					ref2.setName(ResourceLoader.getString("ElementReservoir_Pump") + " " + Integer.toString(index + 1));
					treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(NodeType.PUMP, ref2)), group, group.getChildCount());
				}
			}
			if (reservoir.hasDamBreak()) {
				BasinRef ref = new BasinRef();
				ref.setName(ResourceLoader.getString("ElementReservoir_DamBreak"));
				treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(NodeType.DAM_BREAK, ref)), node, node.getChildCount());
			}
			if (reservoir.hasDamSeepage()) {
				BasinRef ref = new BasinRef();
				ref.setName(ResourceLoader.getString("ElementReservoir_DamSeepage"));
				treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(NodeType.DAM_SEEPAGE, ref)), node, node.getChildCount());
			}
			if (reservoir.hasAddRelease()) {
				BasinRef ref = new BasinRef();
				ref.setName(ResourceLoader.getString("ElementReservoir_AddRelease"));
				treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(NodeType.ADD_RELEASE, ref)), node, node.getChildCount());
			}
			if (reservoir.hasEvaporation()) {
				BasinRef ref = new BasinRef();
				ref.setName(ResourceLoader.getString("ElementReservoir_Evaporation"));
				treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(NodeType.EVAPORATION, ref)), node, node.getChildCount());
			}
		}
		if (basin.isSedimentEnabled()) {
			BasinRef ref = new BasinRef();
			String label = "";
			// The sediment label stays empty for any method not listed here.
			ReservoirSedimentMethod method = ((BasinElement2) element).getSedimentElement().getMethod();
			if (method.equals(ReservoirSedimentMethod.PASS_THROUGH)) {
				label = ResourceLoader.getString("RSZ_Name");
			} else if (method.equals(ReservoirSedimentMethod.SPECIFIED_RELEASE)) {
				label = ResourceLoader.getString("RSP_Name");
			} else if (method.equals(ReservoirSedimentMethod.ZERO)) {
				label = ResourceLoader.getString("RSC_Name");
			} else if (method.equals(ReservoirSedimentMethod.STEADY_STATE_VARIABLE_TRAP)) {
				label = ResourceLoader.getString("RSV_Name");
			}
			ref.setName(label);
			treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(NodeType.SEDIMENT_METHOD, ref)), node, node.getChildCount());
		}
		if (basin.isWaterQualityEnabled()) {
			BasinRef ref = new BasinRef();
			String label = "";
			label = ((BasinElement2) element).detachComputationSet() == null ? ResourceLoader.getString("RWQ_Name") : ResourceLoader.getString("RNSM_Name");
			ref.setName(label);
			treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(NodeType.WATER_QUALITY, ref)), node, node.getChildCount());
		}
	}

	/**
	 * Rebuilds the project tab only when it is not already in the tab set, so reselecting the
	 * project keeps the existing panel.
	 */
	protected void showProjectTab() {
		if (this.tabs.indexOfComponent(this.treeScrollPane) == -1) {
			this.closeProject();
			this.editorPanel2 = new ExplorerPanelA(this.project);
			this.treeScrollPane = new JScrollPane(this.editorPanel2);
			this.treeScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
			this.tabs.addTab(ResourceLoader.getString("Project_NN"), null, this.treeScrollPane, null);
			int position = this.tabs.indexOfComponent(this.treeScrollPane);
			this.tabs.setSelectedIndex(position);
		}
	}

	/**
	 * Returns false without touching the tabs if the basin cannot be loaded or its name does not
	 * match the node label under the configured name matcher.
	 */
	protected boolean selectBasin(ProjectListTreeNode node) {
		String basinName = ((NodeData) node.getUserObject()).getRef().getName();
		Basin basin = this.loadBasin(basinName);
		if (basin == null || !DataSettings.getNameMatcher().equals(basin.name(), basinName)) {
			return false;
		}
		this.buildBasinNodes(node, basin);
		// If the basin tab is not present, the tab set is closed first. Otherwise only the extra
		// tabs are removed before a new basin panel replaces the old one.
		if (this.tabs.indexOfComponent(this.basinScroll3) == -1) {
			this.closeProject();
		} else {
			this.removeExtraTabs();
		}
		this.basinPanel5 = new BasinPanel(basin);
		this.basinScroll3 = new JScrollPane(this.basinPanel5);
		this.basinScroll3.setBorder(new EmptyBorder(1, 1, 1, 1));
		this.tabs.addTab(ResourceLoader.getString("Basin_Model_NN"), IconResources.getIcon("EX_Basin"), this.basinScroll3, null);
		// The sediment and algae tabs are inserted after the basin tab is added, at the indexes
		// their helper methods compute.
		this.addSedimentTab(basin);
		this.addAlgaeTabs(basin);
		// The basin tab is selected last, so the inserted tabs do not leave another tab selected.
		int position = this.tabs.indexOfComponent(this.basinScroll3);
		this.tabs.setSelectedIndex(position);
		return true;
	}

	/**
	 * Adds a tab only when sediment is enabled for this basin. Otherwise basinEditor keeps
	 * whatever it held before.
	 */
	protected void addSedimentTab(Basin basin) {
		if (basin.isSedimentEnabled()) {
			this.basinEditor = new BasinSedimentPanel(basin);
			this.basinSedimentScroll = new JScrollPane(this.basinEditor);
			this.basinSedimentScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			this.tabs.insertTab(ResourceLoader.getString("BasinSed_NN"), null, this.basinSedimentScroll, null, this.countBasinTabs());
		}
	}

	/**
	 * Inserts five tabs in a fixed order when water quality is enabled: algae, DO, CBOD, nitrogen
	 * and phosphorus. Each one goes at the index its own method returns.
	 */
	protected void addAlgaeTabs(Basin basin) {
		if (basin.isWaterQualityEnabled()) {
			this.summaryPanel = new SummaryPanel(basin);
			this.summaryScroll = new JScrollPane(this.summaryPanel);
			this.summaryScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			this.tabs.insertTab(ResourceLoader.getString("BasinAlgae_NN"), null, this.summaryScroll, ResourceLoader.getString("BasinAlgae_TT"), this.countBasinSedimentTabs());
			this.basinDoPanel = new BasinDoPanel(basin);
			this.basinDoScroll = new JScrollPane(this.basinDoPanel);
			this.basinDoScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			this.tabs.insertTab(ResourceLoader.getString("BasinDO_NN"), null, this.basinDoScroll, ResourceLoader.getString("BasinDO_TT"), this.countBasinSummaryTabs());
			this.basinCbodPanel = new BasinEditor(basin);
			this.basinCbodScroll = new JScrollPane(this.basinCbodPanel);
			this.basinCbodScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			this.tabs.insertTab(ResourceLoader.getString("BasinCBOD_NN"), null, this.basinCbodScroll, ResourceLoader.getString("BasinCBOD_TT"), this.countBasinDoTabs());
			this.basinNitrogenPanel = new BasinNitrogenPanel(basin);
			this.reachScroll = new JScrollPane(this.basinNitrogenPanel);
			this.reachScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			this.tabs.insertTab(ResourceLoader.getString("BasinNitrogen_NN"), null, this.reachScroll, ResourceLoader.getString("BasinNitrogen_TT"), this.countBasinCbodTabs());
			this.basinModelPanel = new BasinPane(basin);
			this.basinPhosphorusScroll = new JScrollPane(this.basinModelPanel);
			this.basinPhosphorusScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			this.tabs.insertTab(ResourceLoader.getString("BasinPhosphorus_NN"), null, this.basinPhosphorusScroll, ResourceLoader.getString("BasinPhosphorus_TT"), this.countBasinReachTabs());
		}
	}

	/**
	 * The node's parent must be an element node. Its label is used as the basin name. The element
	 * found by the node's own label is cast to a sink, so it must be one.
	 */
	protected boolean openSinkTabs(ProjectListTreeNode node) {
		BasinElement3 element;
		Basin basin = null;
		String basinName = null;
		ProjectListTreeNode parent = (ProjectListTreeNode) node.getParent();
		NodeData data = (NodeData) parent.getUserObject();
		basinName = data.getRef().getName();
		if (data.getType().matches(NodeType.BASIN)) {
			basin = this.loadBasin(basinName);
			if (basin == null || !DataSettings.getNameMatcher().equals(basin.name(), basinName)) {
				return false;
			}
			element = basin.findComponent(((NodeData) node.getUserObject()).getRef().getName());
		} else {
			return false;
		}
		SinkElement sink = (SinkElement) element;
		// A missing sink tab means the tab set is closed. An existing one only has its time series
		// tabs removed before the panels are rebuilt.
		if (this.tabs.indexOfComponent(this.controlScroll) == -1) {
			this.closeProject();
		} else {
			this.removeTimeSeriesTabs();
		}
		this.editorPanel = new ParameterPanel(sink, basin);
		this.controlScroll = new JScrollPane(this.editorPanel);
		this.controlScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		this.tabs.addTab(ResourceLoader.getString("ElementSink_Tab"), IconResources.getIcon("EX_Sink"), this.controlScroll, null);
		this.dataPanel = new ComponentPanel(sink, basin);
		this.dataPanelScroll = new JScrollPane(this.dataPanel);
		this.dataPanelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		this.tabs.addTab(ResourceLoader.getString("ElementOptions_Tab"), null, this.dataPanelScroll, null);
		int position = this.tabs.indexOfComponent(this.controlScroll);
		this.tabs.setSelectedIndex(position);
		return true;
	}

	/**
	 * Same lookup as the sink case, but the element is cast to a reservoir and the reservoir and
	 * options tabs are rebuilt.
	 */
	protected boolean openReservoirTabs(ProjectListTreeNode node) {
		BasinElement3 element;
		Basin basin = null;
		String basinName = null;
		ProjectListTreeNode parent = (ProjectListTreeNode) node.getParent();
		NodeData data = (NodeData) parent.getUserObject();
		basinName = data.getRef().getName();
		if (data.getType().matches(NodeType.BASIN)) {
			basin = this.loadBasin(basinName);
			if (basin == null || !DataSettings.getNameMatcher().equals(basin.name(), basinName)) {
				return false;
			}
			element = basin.findComponent(((NodeData) node.getUserObject()).getRef().getName());
		} else {
			return false;
		}
		BasinElement2 reservoir = (BasinElement2) element;
		if (this.tabs.indexOfComponent(this.defaultScroll) == -1) {
			this.closeProject();
		} else {
			this.closeSecondaryTabs();
		}
		this.exportView = new ExportView(reservoir, basin);
		this.defaultScroll = new JScrollPane(this.exportView);
		this.defaultScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		this.tabs.addTab(ResourceLoader.getString("ElementReservoir_Tab"), IconResources.getIcon("EX_Reservoir"), this.defaultScroll, null);
		this.exportList = new ComponentPanel(reservoir, basin);
		this.exportListScroll = new JScrollPane(this.exportList);
		this.exportListScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		this.tabs.addTab(ResourceLoader.getString("ElementOptions_Tab"), null, this.exportListScroll, null);
		int position = this.tabs.indexOfComponent(this.defaultScroll);
		this.tabs.setSelectedIndex(position);
		return true;
	}

	/**
	 * Expects node, then group, then reservoir node. The reservoir tabs are reopened first, so the
	 * conduit tab can be inserted at position 1 of the rebuilt set.
	 */
	protected boolean selectOutletTab(ProjectListTreeNode node) {
		String reservoirName;
		ProjectListTreeNode parent = (ProjectListTreeNode) node.getParent();
		ProjectListTreeNode grandParent = (ProjectListTreeNode) parent.getParent();
		NodeData data = (NodeData) grandParent.getUserObject();
		if (data.getType().matches(NodeType.RESERVOIR)) {
			reservoirName = data.getRef().getName();
			if (!this.openReservoirTabs(grandParent)) {
				return false;
			}
		} else {
			return false;
		}
		// The reservoir is looked up in the project's current basin, not in a freshly loaded one.
		Basin basin = this.project.basin();
		BasinElement2 reservoir = (BasinElement2) basin.findComponent(reservoirName);
		String ref = ((NodeData) node.getUserObject()).getRef().getName();
		// The node label is the outlet prefix, a space and the outlet number
		this.addConduitTab(reservoir, basin, Integer.parseInt(ref.substring(ResourceLoader.getString("ElementReservoir_Outlet").length() + 1, ref.length())), 1);
		// Selects the conduit tab for outlet nodes and the main reservoir tab for any other node
		// type.
		if (((NodeData) node.getUserObject()).getType().matches(NodeType.OUTLET)) {
			int position = this.tabs.indexOfComponent(this.conduitScroll);
			// No conduit tab is added unless the route method is controlled outflow. The -1 check
			// keeps the current selection when the tab is not in the set.
			if (position > -1) {
				this.tabs.setSelectedIndex(position);
			}
		} else {
			int position = this.tabs.indexOfComponent(this.defaultScroll);
			if (position > -1) {
				this.tabs.setSelectedIndex(position);
			}
		}
		return true;
	}

	/**
	 * The index is the 1-based outlet number. It is used both for the panel and for the tab title.
	 */
	protected void addConduitTab(BasinElement2 reservoir, Basin basin, int index, int position) {
		if (reservoir.getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
			this.conduitPanel = new ScenarioView(basin, reservoir, index);
			this.conduitScroll = new JScrollPane(this.conduitPanel);
			this.conduitScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			String tabName = String.valueOf(ResourceLoader.getString("ElementReservoir_Conduit_Tab")) + " " + Integer.toString(index);
			this.tabs.insertTab(tabName, null, this.conduitScroll, null, position);
		}
	}

	/**
	 * Same path rules as outlets: node, then group, then reservoir node. Spillway and gate tabs
	 * are inserted starting at position 1.
	 */
	protected boolean selectSpillwayTab(ProjectListTreeNode node) {
		String reservoirName;
		ProjectListTreeNode parent = (ProjectListTreeNode) node.getParent();
		ProjectListTreeNode grandParent = (ProjectListTreeNode) parent.getParent();
		NodeData data = (NodeData) grandParent.getUserObject();
		if (data.getType().matches(NodeType.RESERVOIR)) {
			reservoirName = data.getRef().getName();
			if (!this.openReservoirTabs(grandParent)) {
				return false;
			}
		} else {
			return false;
		}
		Basin basin = this.project.basin();
		BasinElement2 reservoir = (BasinElement2) basin.findComponent(reservoirName);
		String ref = ((NodeData) node.getUserObject()).getRef().getName();
		this.addSpillwayTabs(reservoir, basin, Integer.parseInt(ref.substring(ResourceLoader.getString("ElementReservoir_Spillway").length() + 1, ref.length())), 1);
		if (((NodeData) node.getUserObject()).getType().matches(NodeType.SPILLWAY)) {
			int position = this.tabs.indexOfComponent(this.hydrologyScroll);
			if (position > -1) {
				this.tabs.setSelectedIndex(position);
			}
		} else {
			int position = this.tabs.indexOfComponent(this.defaultScroll);
			if (position > -1) {
				this.tabs.setSelectedIndex(position);
			}
		}
		return true;
	}

	/**
	 * The parent of a gate node is its spillway node, so that spillway's tabs are rebuilt first,
	 * including one tab per gate.
	 */
	protected boolean selectGateTab(ProjectListTreeNode node) {
		ProjectListTreeNode parent = (ProjectListTreeNode) node.getParent();
		boolean status = this.selectSpillwayTab(parent);
		if (status) {
			NodeData data = (NodeData) node.getUserObject();
			String ref = data.getRef().getName();
			int index = Integer.parseInt(ref.substring(ResourceLoader.getString("ElementReservoir_Gate_Tree").length() + 1));
			// Gate numbers are 1-based, so gate 1 is gateScrolls[0].
			int position = this.tabs.indexOfComponent(this.gateScrolls[index - 1]);
			this.tabs.setSelectedIndex(position);
		}
		return status;
	}

	/**
	 * The index is the 1-based spillway number and is passed straight to getSpillway. Nothing is
	 * added unless the route method is controlled outflow.
	 */
	protected void addSpillwayTabs(BasinElement2 reservoir, Basin basin, int index, int position) {
		if (reservoir.getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
			this.hydrologyPanel = new RuleSelector(basin, reservoir, index);
			this.hydrologyScroll = new JScrollPane(this.hydrologyPanel);
			this.hydrologyScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			String tabName = String.valueOf(ResourceLoader.getString("ElementReservoir_Spillway_Tab")) + " " + Integer.toString(index);
			this.tabs.insertTab(tabName, null, this.hydrologyScroll, null, position);
			AbstractSpillway spillway = ((ReservoirModel) reservoir.getRouteElement()).getSpillway(index);
			int count = spillway.getGateCount();
			// The gate arrays are sized to this spillway's gate count when it is above zero.
			if (count > 0) {
				this.gageEditors = new RuleTab[count];
				this.gateScrolls = new JScrollPane[count];
				// One tab per gate, placed right after the spillway tab
				for (int i = 0; i < count; ++i) {
					this.gageEditors[i] = new RuleTab(basin, reservoir, index, i + 1);
					this.gateScrolls[i] = new JScrollPane(this.gageEditors[i]);
					this.gateScrolls[i].setBorder(new EmptyBorder(1, 1, 1, 1));
					tabName = String.valueOf(ResourceLoader.getString("RXS_Gates_Tab")) + " " + Integer.toString(i + 1);
					// With position 1 and two gates, the spillway tab lands at 1 and the gate tabs
					// at 2 and 3.
					this.tabs.insertTab(tabName, null, this.gateScrolls[i], null, position + i + 1);
				}
			}
		}
	}

	/**
	 * Same path and parsing rules as outlets, using the dam top prefix. The dam top tab is
	 * inserted at position 1.
	 */
	protected boolean selectDamTopTab(ProjectListTreeNode node) {
		ProjectListTreeNode parent = (ProjectListTreeNode) node.getParent();
		ProjectListTreeNode grandParent = (ProjectListTreeNode) parent.getParent();
		String reservoirName = null;
		NodeData data = (NodeData) grandParent.getUserObject();
		if (data.getType().matches(NodeType.RESERVOIR)) {
			reservoirName = data.getRef().getName();
			if (!this.openReservoirTabs(grandParent)) {
				return false;
			}
		} else {
			return false;
		}
		Basin basin = this.project.basin();
		BasinElement2 reservoir = (BasinElement2) basin.findComponent(reservoirName);
		String ref = ((NodeData) node.getUserObject()).getRef().getName();
		this.addDamTopTab(reservoir, basin, Integer.parseInt(ref.substring(ResourceLoader.getString("ElementReservoir_DamTop").length() + 1, ref.length())), 1);
		if (((NodeData) node.getUserObject()).getType().matches(NodeType.DAM_TOP)) {
			int position = this.tabs.indexOfComponent(this.compareScroll);
			if (position > -1) {
				this.tabs.setSelectedIndex(position);
			}
		} else {
			int position = this.tabs.indexOfComponent(this.defaultScroll);
			if (position > -1) {
				this.tabs.setSelectedIndex(position);
			}
		}
		return true;
	}

	/**
	 * The index is the 1-based dam top number. No tab is added unless the route method is
	 * controlled outflow.
	 */
	protected void addDamTopTab(BasinElement2 reservoir, Basin basin, int index, int position) {
		if (reservoir.getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
			this.compareView = new CompareView2(basin, reservoir, index);
			this.compareScroll = new JScrollPane(this.compareView);
			this.compareScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			String tabName = String.valueOf(ResourceLoader.getString("ElementReservoir_DamTop_Tab")) + " " + Integer.toString(index);
			this.tabs.insertTab(tabName, null, this.compareScroll, null, position);
		}
	}

	/**
	 * Same path and parsing rules as outlets, using the pump prefix. The pump tab is inserted at
	 * position 1.
	 */
	protected boolean selectPumpTab(ProjectListTreeNode node) {
		String reservoirName;
		ProjectListTreeNode parent = (ProjectListTreeNode) node.getParent();
		ProjectListTreeNode grandParent = (ProjectListTreeNode) parent.getParent();
		NodeData data = (NodeData) grandParent.getUserObject();
		if (data.getType().matches(NodeType.RESERVOIR)) {
			reservoirName = data.getRef().getName();
			if (!this.openReservoirTabs(grandParent)) {
				return false;
			}
		} else {
			return false;
		}
		Basin basin = this.project.basin();
		BasinElement2 reservoir = (BasinElement2) basin.findComponent(reservoirName);
		String ref = ((NodeData) node.getUserObject()).getRef().getName();
		this.addPumpTab(reservoir, basin, Integer.parseInt(ref.substring(ResourceLoader.getString("ElementReservoir_Pump").length() + 1, ref.length())), 1);
		if (((NodeData) node.getUserObject()).getType().matches(NodeType.PUMP)) {
			// pumpScroll is not in the set when no pump tab was added, so the -1 check leaves the
			// current selection in place.
			int position = this.tabs.indexOfComponent(this.pumpScroll);
			if (position > -1) {
				this.tabs.setSelectedIndex(position);
			}
		} else {
			int position = this.tabs.indexOfComponent(this.defaultScroll);
			if (position > -1) {
				this.tabs.setSelectedIndex(position);
			}
		}
		return true;
	}

    protected void addPumpTab(BasinElement2 element, Basin basin, int r, int k) {
        // A tab is added only for CONTROLLED_OUTFLOW. Otherwise dataView and pumpScroll keep their
        // earlier values.
        if (element.getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
            dataView= new DataView(basin, element, r);
            pumpScroll = new JScrollPane(dataView);
            // One-pixel empty inset on each side. The other tab scroll panes use the same border.
            pumpScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            // The title is the label, a space, then r. For example, r = 3 gives the label followed
            // by " 3".
            String reservoirDamTab = ResourceLoader.getString("ElementReservoir_Pump_Tab") + " " + Integer.toString(r);
            // k must be between 0 and the tab count. At k = 1 the tab lands right after the first
            // tab.
            tabs.insertTab(reservoirDamTab, null, pumpScroll, null, k);

        }
    }
    protected boolean selectDamBreakNode(ProjectListTreeNode selectedNode) {

        // selectedNode must have a parent whose user object is NodeData. A root node has a null
        // parent and this line would throw.
        ProjectListTreeNode selectedParent =  (ProjectListTreeNode)selectedNode.getParent();
        NodeData nodeData = (NodeData)selectedParent.getUserObject();
        // Only children of a reservoir node are handled. Any other parent type returns false
        // before the tabs are touched.
        if (!nodeData.getType().is(NodeType.RESERVOIR)) return false;
 
        String reservoirName = nodeData.getItem().getName();
        // The reservoir tabs must open first, because the extra tab is inserted at index 1. That
        // insert needs at least one tab already present, or insertTab throws.
        boolean ready = openReservoirTabs(selectedParent);
        if (!ready) return false;

        Basin basin = project.basin();

        // The cast assumes reservoirName names an element of the project basin. A missing name
        // gives null, which fails in the add method.
        addDamBreakTab((BasinElement2)basin.findComponent(reservoirName), basin, 1);
        NodeData actualNodeInfo = (NodeData)selectedNode.getUserObject();


        // The matching node type selects the tab stored in the field. If that tab was not added,
        // the index is -1 and the default tab is chosen instead.
        if (actualNodeInfo.getType().is(NodeType.DAM_BREAK)) {
            int n = tabs.indexOfComponent(basinScroll);
            if (n > -1) tabs.setSelectedIndex(n);
        } else {
            int n = tabs.indexOfComponent(defaultScroll);
            if (n > -1) tabs.setSelectedIndex(n);
        }
        return true;
    }



    /**
     * Inserts the tab at k only when the outflow method is CONTROLLED_OUTFLOW and the model has a
     * dam break. The other reservoir add methods follow the same two-step test.
     */
    protected void addDamBreakTab(BasinElement2 element, Basin basin, int k) {

        if (element.getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
            // The cast runs only after the controlled-outflow check has passed.
            ReservoirModel reservoirModel = (ReservoirModel) element.getRouteElement();
            if (reservoirModel.hasDamBreak()) {
                climatePanel = new MetricView(basin, element);
                basinScroll = new JScrollPane(climatePanel);
                basinScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.insertTab(ResourceLoader.getString("ElementReservoir_DamBreak_Tab"), null, basinScroll, null, k);
            }
        }
    }

    protected boolean selectSeepageNode(ProjectListTreeNode selectedNode) {

        ProjectListTreeNode selectedParent =  (ProjectListTreeNode)selectedNode.getParent();
        NodeData nodeData = (NodeData)selectedParent.getUserObject();
        if (!nodeData.getType().is(NodeType.RESERVOIR)) return false;
 
        String reservoirName = nodeData.getItem().getName();
        boolean ready = openReservoirTabs(selectedParent);
        if (!ready) return false;

        Basin basin = project.basin();

        addSeepageTab((BasinElement2)basin.findComponent(reservoirName), basin, 1);
        NodeData actualNodeInfo = (NodeData)selectedNode.getUserObject();


        if (actualNodeInfo.getType().is(NodeType.DAM_SEEPAGE)) {
            int n = tabs.indexOfComponent(eventScroll);
            if (n > -1) tabs.setSelectedIndex(n);
        } else {
            int n = tabs.indexOfComponent(defaultScroll);
            if (n > -1) tabs.setSelectedIndex(n);
        }
        return true;
    }

    /**
     * Inserts the tab at k only when the outflow method is CONTROLLED_OUTFLOW and the model has
     * dam seepage. Otherwise eventScroll keeps its earlier value.
     */
    protected void addSeepageTab(BasinElement2 element, Basin basin, int k) {

        if (element.getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
            ReservoirModel reservoirModel = (ReservoirModel) element.getRouteElement();
            if (reservoirModel.hasDamSeepage()) {
                eventView = new EventView(basin, element);
                eventScroll = new JScrollPane(eventView);
                eventScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.insertTab(ResourceLoader.getString("ElementReservoir_DamSeepage_Tab"), null, eventScroll, null, k);
            }
        }
    }

    protected boolean selectEvaporationNode(ProjectListTreeNode selectedNode) {

        ProjectListTreeNode selectedParent =  (ProjectListTreeNode)selectedNode.getParent();
        NodeData nodeData = (NodeData)selectedParent.getUserObject();
        if (!nodeData.getType().is(NodeType.RESERVOIR)) return false;
 
        String reservoirName = nodeData.getItem().getName();
        boolean ready = openReservoirTabs(selectedParent);
        if (!ready) return false;

        Basin basin = project.basin();

        addEvaporationTab((BasinElement2)basin.findComponent(reservoirName), basin, 1);
        NodeData actualNodeInfo = (NodeData)selectedNode.getUserObject();


        if (actualNodeInfo.getType().is(NodeType.EVAPORATION)) {
            int n = tabs.indexOfComponent(gridScrollPane);
            if (n > -1) tabs.setSelectedIndex(n);
        } else {
            int n = tabs.indexOfComponent(defaultScroll);
            if (n > -1) tabs.setSelectedIndex(n);
        }
        return true;
    }



    /**
     * Inserts the tab at k only when the outflow method is CONTROLLED_OUTFLOW and the model has
     * evaporation. Otherwise gridScrollPane keeps its earlier value.
     */
    protected void addEvaporationTab(BasinElement2 element, Basin basin, int k) {

        if (element.getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
            ReservoirModel reservoirModel = (ReservoirModel) element.getRouteElement();
            if (reservoirModel.hasEvaporation()) {
                evaporationPanel = new FlowChartView(basin, element);
                gridScrollPane = new JScrollPane(evaporationPanel);
                gridScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.insertTab(ResourceLoader.getString("ElementReservoir_Evaporation_Tab"), null, gridScrollPane, null, k);
            }
        }
    }

    protected boolean selectReleaseNode(ProjectListTreeNode selectedNode) {

        ProjectListTreeNode selectedParent =  (ProjectListTreeNode)selectedNode.getParent();
        NodeData nodeData = (NodeData)selectedParent.getUserObject();
        if (!nodeData.getType().is(NodeType.RESERVOIR)) return false;
 
        String reservoirName = nodeData.getItem().getName();
        boolean ready = openReservoirTabs(selectedParent);
        if (!ready) return false;

        Basin basin = project.basin();

        addReleaseTab((BasinElement2)basin.findComponent(reservoirName), basin, 1);
        NodeData actualNodeInfo = (NodeData)selectedNode.getUserObject();


        if (actualNodeInfo.getType().is(NodeType.ADDITIONAL_RELEASE)) {
            int n = tabs.indexOfComponent(aquiferScroll);
            if (n > -1) tabs.setSelectedIndex(n);
        } else {
            int n = tabs.indexOfComponent(defaultScroll);
            if (n > -1) tabs.setSelectedIndex(n);
        }
        return true;
    }



    /**
     * Inserts the tab at k only when the outflow method is CONTROLLED_OUTFLOW and the model has an
     * additional release. Otherwise aquiferScroll keeps its earlier value.
     */
    protected void addReleaseTab(BasinElement2 element, Basin basin, int k) {

        if (element.getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
            ReservoirModel reservoirModel = (ReservoirModel) element.getRouteElement();
            if (reservoirModel.hasAdditionalRelease()) {
                analysisEditor = new SummaryListView(basin, element);
                aquiferScroll = new JScrollPane(analysisEditor);
                aquiferScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.insertTab(ResourceLoader.getString("ElementReservoir_AddRelease_Tab"), null, aquiferScroll, null, k);
            }
        }
    }


    protected boolean selectWaterQualityNode(ProjectListTreeNode selectedNode) {

        ProjectListTreeNode selectedParent =  (ProjectListTreeNode)selectedNode.getParent();
        NodeData nodeData = (NodeData)selectedParent.getUserObject();
        if (!nodeData.getType().is(NodeType.RESERVOIR)) return false;
 
        String reservoirName = nodeData.getItem().getName();
        boolean ready = openReservoirTabs(selectedParent);
        if (!ready) return false;

        Basin basin = project.basin();

        addReservoirSedimentTab((BasinElement2)basin.findComponent(reservoirName), basin, 1);
        NodeData actualNodeInfo = (NodeData)selectedNode.getUserObject();


        if (actualNodeInfo.getType().is(NodeType.RESERVOIR_SEDIMENT)) {
            int n = tabs.indexOfComponent(basinScroll2);
            if (n > -1) tabs.setSelectedIndex(n);
        } else {
            int n = tabs.indexOfComponent(defaultScroll);
            if (n > -1) tabs.setSelectedIndex(n);
        }
        return true;
    }


    /**
     * Inserts a sediment tab at k only for SPECIFIED_RELEASE and STEADY_STATE_VARIABLE_TRAP. Any
     * other method leaves the tabs unchanged.
     */
    protected void addReservoirSedimentTab(BasinElement2 element, Basin basin, int k) {

        ReservoirSedimentMethod method = element.getSedimentElement().getMethod();
        if (method.equals(ReservoirSedimentMethod.SPECIFIED_RELEASE)) {
            basinPanel3 = new SpecifiedReleaseSedimentPanel(element, basin);
            basinScroll2 = new JScrollPane(basinPanel3);
            basinScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));
            tabs.insertTab(ResourceLoader.getString("ElementReservoir_Sediment_Tab"), null, basinScroll2, null, k);
        } else if (method.equals(ReservoirSedimentMethod.PASS_THROUGH)) {
            basinPanel3 = new NoReservoirSedimentPanel(element, basin);
            basinScroll2 = new JScrollPane(basinPanel3);
        } else if (method.equals(ReservoirSedimentMethod.ZERO)) {
            basinPanel3 = new NoReservoirSedimentPanel(element, basin);
            basinScroll2 = new JScrollPane(basinPanel3);
        } else if (method.equals(ReservoirSedimentMethod.STEADY_STATE_VARIABLE_TRAP)) {
            basinPanel3 = new VariableTrapSedimentPanel(element, basin);
            basinScroll2 = new JScrollPane(basinPanel3);
            basinScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));
            tabs.insertTab(ResourceLoader.getString("ElementReservoir_Sediment_Tab"), null, basinScroll2, null, k);
        }

    }


    protected boolean selectSedimentRouteNode(ProjectListTreeNode selectedNode) {

        ProjectListTreeNode selectedParent =  (ProjectListTreeNode)selectedNode.getParent();
        NodeData nodeData = (NodeData)selectedParent.getUserObject();
        if (!nodeData.getType().is(NodeType.RESERVOIR)) return false;
 
        String reservoirName = nodeData.getItem().getName();
        boolean ready = openReservoirTabs(selectedParent);
        if (!ready) return false;

        Basin basin = project.basin();
        addWaterQualityTab((BasinElement2)basin.findComponent(reservoirName), basin, 1);
        NodeData actualNodeInfo = (NodeData)selectedNode.getUserObject();


        if (actualNodeInfo.getType().is(NodeType.RESERVOIR_WATER_QUALITY)) {
            int n = tabs.indexOfComponent(basinScroll3);
            if (n > -1) tabs.setSelectedIndex(n);
        } else {
            int n = tabs.indexOfComponent(defaultScroll);
            if (n > -1) tabs.setSelectedIndex(n);
        }
        return true;
    }



    /**
     * The cast requires any water-quality object on this element to be a WaterQualityElement.
     */
    protected void addWaterQualityTab(BasinElement2 element, Basin basin, int k) {

        // only whether the element has water quality matters here
        Object wqEle = element.getWaterQuality();
        // With no water-quality element, the panel and scroll pane are built but no tab is added,
        // so selection falls back to the default tab.
        if (wqEle == null) {
           waterQualityView = new NoWaterQualityPanel(element, basin);
           basinScroll3 = new JScrollPane(waterQualityView);
        } else {
           waterQualityView = new ReservoirWaterQualityPanel(element, basin);
           basinScroll3 = new JScrollPane(waterQualityView);
           basinScroll3.setBorder(new EmptyBorder(1, 1, 1, 1));
           tabs.insertTab(ResourceLoader.getString("ElementReservoir_WaterQuality_Tab"), null, basinScroll3, null, k);
        }
    }


    protected boolean selectReachNode(ProjectListTreeNode selectedNode) {

        String basinFileName = null;

        ProjectListTreeNode parent = (ProjectListTreeNode)selectedNode.getParent();
        NodeData modelNode = (NodeData)parent.getUserObject();
        basinFileName = modelNode.getItem().getName();

        

        // Only children of a basin node are handled here. Any other parent type returns false.
        if (!modelNode.getType().is(NodeType.BASIN)) return false;

        // A basin that fails to load returns false with the current tabs left as they are.
        Basin basin = loadBasin(basinFileName);
        if (basin == null) {
            return false;
        }

        String selectedBasinName = basin.name();
        // NameMatcher decides whether the loaded basin belongs to this node. On a mismatch the
        // method returns false before any tab is closed.
        if (!DataSettings.getNameMatcher().equals(selectedBasinName,basinFileName)) {
            return false;
        }

        String selectedReachName = ((NodeData)selectedNode.getUserObject()).getItem().getName();
        // The name must resolve to a reach in this basin. A null result would reach GridView and
        // the add methods.
        ReachComponent thisReach = (ReachComponent)basin.findComponent(selectedReachName);

        int n = tabs.indexOfComponent(reachScroll);

        // If the reach tab from an earlier selection is still in tabs, only closeTrendTabs runs.
        // Otherwise closeProject runs. In both cases, nothing is closed until the basin has loaded
        // and its name has matched.
        if (n == -1) closeProject();
        else closeTrendTabs();
 
        gridEditorPanel = new GridView(thisReach, basin);
        reachScroll = new JScrollPane(gridEditorPanel);
        reachScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs.addTab(ResourceLoader.getString("ElementReach_Tab"),
           IconResources.getIcon("EX_Reach"), reachScroll, null);
        // These helpers append when m is not positive, so the order is reach tab, then route,
        // channel loss and sediment tabs where their method adds one, then the options tab last.
        addRouteTab(thisReach, basin, -1);
        addChannelLossTab(thisReach, basin, -1);
        addSedimentRouteTab(thisReach, basin, -1);
        addWaterQualityTab(thisReach, basin, -1);
        
        basinPanel4 = new ComponentPanel(thisReach, basin);
        gagePanelScroll = new JScrollPane(basinPanel4);
        gagePanelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs.addTab(ResourceLoader.getString("ElementOptions_Tab"), null, gagePanelScroll, null);
        // The reach tab is selected last, so the reach tab is shown rather than the last tab
        // added.
        n = tabs.indexOfComponent(reachScroll);
        tabs.setSelectedIndex(n);
        return true;

    }

    /**
     * Rebuilds the tabs for the parent reach, then selects the route tab if one exists. Returns
     * false when the reach could not be shown.
     */
    protected boolean selectRouteNode(ProjectListTreeNode selectedNode) {

        ProjectListTreeNode parent = (ProjectListTreeNode)selectedNode.getParent();
        boolean ready = selectReachNode(parent);
        if (ready) {
           // When the route method added no tab, the index is -1 and the reach tab chosen by
           // selectReachNode stays selected.
           int n = tabs.indexOfComponent(codeScroll);
           if (n > -1) tabs.setSelectedIndex(n);
        }
        return ready;
    }

    protected void addRouteTab(ReachComponent reachElement, Basin basin, int m) {

        RouteMethod method = reachElement.getRouteMethod();
        // For ROUTE_NONE the panel is built but no scroll pane or tab is made, so codeScroll keeps
        // its earlier value. A method matching no branch changes nothing.
        if (method.equals(RouteMethod.ROUTE_NONE)) {
            codeView = new NoRoutePanel(reachElement, basin);
        } else if (method.equals(RouteMethod.KINEMATIC_WAVE_ROUTE)) {
            codeView = new KinematicWaveRoutePanel(reachElement, basin);
            codeScroll = new JScrollPane(codeView);
            codeScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            // A positive m inserts at that index, which must not exceed the tab count or
            // JTabbedPane throws IndexOutOfBoundsException. An m of zero or below appends. The
            // last argument is the tooltip text taken from the resources.
            if (m > 0)
                tabs.insertTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, codeScroll,
                   ResourceLoader.getString("HKW_Name"), m);
            else
                tabs.addTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, codeScroll,
                   ResourceLoader.getString("HKW_Name"));
        } else if (method.equals(RouteMethod.LAG)) {
            codeView = new LagRoutePanel(reachElement, basin);
            codeScroll = new JScrollPane(codeView);
            codeScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (m > 0)
                tabs.insertTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, codeScroll,
                   ResourceLoader.getString("HLG_Name"), m);
            else
                tabs.addTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, codeScroll,
                   ResourceLoader.getString("HLG_Name"));
        } else if (method.equals(RouteMethod.MODIFIED_PULS)) {
            codeView = new ModifiedPulsRoutePanel(reachElement, basin);
            codeScroll = new JScrollPane(codeView);
            codeScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (m > 0)
                tabs.insertTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, codeScroll,
                   ResourceLoader.getString("HMP_Name"), m);
            else
                tabs.addTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, codeScroll,
                   ResourceLoader.getString("HMP_Name"));
        } else if (method.equals(RouteMethod.MUSKINGUM)) {
            codeView = new MuskingumRoutePanel(reachElement, basin);
            codeScroll = new JScrollPane(codeView);
            codeScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (m > 0)
                tabs.insertTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, codeScroll,
                   ResourceLoader.getString("HMU_Name"), m);
            else
                tabs.addTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, codeScroll,
                   ResourceLoader.getString("HMU_Name"));
        } else if (method.equals(RouteMethod.MUSKINGUM_CUNGE)) {
            codeView = new MuskingumCungeRoutePanel(reachElement, basin);
            codeScroll = new JScrollPane(codeView);
            codeScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (m > 0)
                tabs.insertTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, codeScroll,
                   ResourceLoader.getString("HMC_Name"), m);
            else
                tabs.addTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, codeScroll,
                   ResourceLoader.getString("HMC_Name"));
        } else if (method.equals(RouteMethod.STRADDLE_STAGGER)) {
            codeView = new StraddleStaggerRoutePanel(reachElement, basin);
            codeScroll = new JScrollPane(codeView);
            codeScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (m > 0)
                tabs.insertTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, codeScroll,
                   ResourceLoader.getString("HSS_Name"), m);
            else
                tabs.addTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, codeScroll,
                   ResourceLoader.getString("HSS_Name"));
        }
    }

    protected boolean selectChannelLossNode(ProjectListTreeNode selectedNode) {

        ProjectListTreeNode parent = (ProjectListTreeNode)selectedNode.getParent();
        boolean ready = selectReachNode(parent);
        if (ready) {
           // Falls back to the reach tab when no channel-loss tab was added.
           int n = tabs.indexOfComponent(channelLossScroll);
           if (n > -1) tabs.setSelectedIndex(n);
        }
        return ready;
    }

    protected void addChannelLossTab(ReachComponent reachElement, Basin basin, int m) {

        ChannelLossMethod method = reachElement.getChannelLossMethod();

        // For NONE the panel is built but no tab is added, and channelLossScroll keeps its earlier
        // value.
        if (method.equals(ChannelLossMethod.NONE)) {
            channelLossPanel = new NoChannelLossPanel(reachElement, basin);

        } else if (method.equals(ChannelLossMethod.CONSTANT)) {
            channelLossPanel = new ConstantChannelLossPanel(reachElement, basin);
            channelLossScroll = new JScrollPane(channelLossPanel);
            channelLossScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (m > 0)
                tabs.insertTab(ResourceLoader.getString("ElementReach_ChannelLoss_Tab"), null, channelLossScroll,
                   ResourceLoader.getString("HCC_Name"), m);
            else
                tabs.addTab(ResourceLoader.getString("ElementReach_ChannelLoss_Tab"), null, channelLossScroll,
                   ResourceLoader.getString("HCC_Name"));
        } else if (method.equals(ChannelLossMethod.PERCOLATION)) {
            channelLossPanel = new EtForcingPanel(reachElement, basin);
            channelLossScroll = new JScrollPane(channelLossPanel);
            channelLossScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (m > 0)
                tabs.insertTab(ResourceLoader.getString("ElementReach_ChannelLoss_Tab"), null, channelLossScroll,
                   ResourceLoader.getString("HPL_Name"), m);
            else
                tabs.addTab(ResourceLoader.getString("ElementReach_ChannelLoss_Tab"), null, channelLossScroll,
                   ResourceLoader.getString("HPL_Name"));
        }

    }

    protected boolean selectSedimentRouteNodeFor(ProjectListTreeNode selectedNode) {

        ProjectListTreeNode parent = (ProjectListTreeNode)selectedNode.getParent();
        boolean ready = selectReachNode(parent);
        if (ready) {
           // Falls back to the reach tab when no sediment tab was added.
           int n = tabs.indexOfComponent(analysisScroll);
           if (n > -1) tabs.setSelectedIndex(n);
        }
        return ready;
    }

    /**
     * Chooses the sediment panel from the reach's sediment route method and adds a tab for every
     * method except UNSPECIFIED.
     */
    protected void addSedimentRouteTab(ReachComponent reachElement, Basin basin, int m) {

        SedimentRouteMethod method;

        // The whole call chain is inside the try, so a null at any step yields UNSPECIFIED.
        try {
            method = reachElement.detachComputationSet().getSedimentRoute().getMethod();
        } catch (java.lang.NullPointerException ex) {
            // a missing computation set or sediment route counts as unspecified
            method = SedimentRouteMethod.UNSPECIFIED;
        }

        // UNSPECIFIED builds a panel only. No scroll pane or tab is added, and analysisScroll
        // keeps its earlier value.
        if (method.equals(SedimentRouteMethod.UNSPECIFIED)) {
            colorView = new UnspecifiedSedimentRoutePanel(reachElement, basin);
        } else if (method.equals(SedimentRouteMethod.FISCHER)) {
            colorView = new FischerSedimentRoutePanel(reachElement, basin);
            analysisScroll = new JScrollPane(colorView);
            analysisScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (m > 0) 
                tabs.insertTab(ResourceLoader.getString("ElementReach_Sediment_Tab"), null, analysisScroll,
                   ResourceLoader.getString("HFD_Name"), m);
            else
                tabs.addTab(ResourceLoader.getString("ElementReach_Sediment_Tab"), null, analysisScroll,
                   ResourceLoader.getString("HFD_Name"));
        } else if (method.equals(SedimentRouteMethod.LINEAR_RESERVOIR)) {
            colorView = new LinearReservoirSedimentRoutePanel(reachElement, basin);
            analysisScroll = new JScrollPane(colorView);
            analysisScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (m > 0)
                tabs.insertTab(ResourceLoader.getString("ElementReach_Sediment_Tab"), null, analysisScroll,
                   ResourceLoader.getString("HLR_Name"), m);
            else
                tabs.addTab(ResourceLoader.getString("ElementReach_Sediment_Tab"), null, analysisScroll,
                   ResourceLoader.getString("HLR_Name"));
        } else if (method.equals(SedimentRouteMethod.SWAT)) {
            colorView = new SwatSedimentRoutePanel(reachElement, basin);
            analysisScroll = new JScrollPane(colorView);
            analysisScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (m > 0)
                tabs.insertTab(ResourceLoader.getString("ElementReach_Sediment_Tab"), null, analysisScroll,
                   ResourceLoader.getString("HVR_Name"), m);
            else
                tabs.addTab(ResourceLoader.getString("ElementReach_Sediment_Tab"), null, analysisScroll,
                   ResourceLoader.getString("HVR_Name"));
        } else if (method.equals(SedimentRouteMethod.NONE)) {
            colorView = new NoSedimentRoutePanel(reachElement, basin);
            analysisScroll = new JScrollPane(colorView);
            analysisScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (m > 0)
                tabs.insertTab(ResourceLoader.getString("ElementReach_Sediment_Tab"), null, analysisScroll,
                   ResourceLoader.getString("HUE_Name"), m);
            else
                tabs.addTab(ResourceLoader.getString("ElementReach_Sediment_Tab"), null, analysisScroll,
                   ResourceLoader.getString("HUE_Name"));
        }
    }
	

    /** Opens the reach of the given node's parent and selects its water quality tab.
     *
     * @return true if the reach was opened
     */
    protected boolean showWaterQualityTab(ProjectListTreeNode node )
    {
    	
        boolean result = false;


        // The given node is a child of the reach node, so the reach is opened from the parent.
        ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();

        result = selectReachNode( parent );


        if( result )
        {
            // Selects only if the tab is in tabs; indexOfComponent gives -1 when the reach built
            // no water quality tab.
            int first = tabs.indexOfComponent( thumbScroll );
            if( first > -1 ) {
                tabs.setSelectedIndex( first );
            }
        }

        return result;
    }


    /** Adds this reach's water quality tab to the tabbed pane, at the given index if it is positive.
     */
    protected void addWaterQualityTab( ReachComponent reach, Basin basin, int index )
    {
    	
        // The tab is built only when sortChildren returns true; otherwise analysisPanel and
        // thumbScroll keep their earlier values.
        if( reach.sortChildren() ){

            analysisPanel = new DiversionPanel( reach, basin );


            thumbScroll = new JScrollPane( analysisPanel );
            thumbScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));


            // Add the Scroll Pane and Data Panel.

            if( index > 0 ) {
                // Only a positive index inserts. Both 0 and -1 append, so no tab can be inserted
                // at the front, and callers pass -1 to add tabs in call order.
                tabs.insertTab(ResourceLoader.getString("ElementReach_WaterQuality_Tab"), null,
                    thumbScroll, ResourceLoader.getString("HQQ_Name"), index );
            }
            else {
                tabs.addTab(ResourceLoader.getString("ElementReach_WaterQuality_Tab"), null,
                    thumbScroll, ResourceLoader.getString("HQQ_Name") );
            }


        }



    }

//******************************************************************************************


    /** Opens the diversion of the given node and builds its editor tabs.
     *
     * @param node tree node of the diversion
     * @return true if its basin model was found and the tabs were built
     */
    protected boolean loadDiversion(ProjectListTreeNode node )
    {


        Diversion diversion = null;
        Basin basin = null;
        boolean result = false;


        // The diversion node sits directly under its basin node, so the basin name comes from the
        // parent.
        ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();
        NodeData nodedata = (NodeData)parent.getUserObject();
       

        String basin_name = nodedata.getReference().getName();

        // Only a BASIN parent is handled; any other type returns false with tabs unchanged.
        if( nodedata.getType().matches( NodeType.BASIN ))
        {
            basin = loadBasin( basin_name );

            // If no basin is loaded, false is returned and tabs are left alone.
            if( basin != null ) {// NOT NULL






            // The loaded basin must carry the node's name under the settings comparator; on a
            // mismatch false is returned and tabs are unchanged.
            if( DataSettings.nameComparator().equals( basin.name(), basin_name )) // names match?
            {


                // Load the requested Diversion into an Editor.
                diversion = (Diversion)basin.findComponent(((NodeData)node.getUserObject()).getReference().getName() );


                // Clear the previous editor tabs.
                int index = tabs.indexOfComponent( depthScroll );

               	// The marker is looked up before depthScroll is reassigned below. Doing it after
               	// would always give -1 and close the whole project.
               	if( index == -1 )
                    closeProject();
                else
                    closeDataTabs();


                // The diversion comes from a cast of findComponent's result; a component of
                // another type throws ClassCastException there. Whatever is found is passed as is
                // to every editor below.
                controlPanel = new TableView2( diversion, basin );
                depthScroll = new JScrollPane( controlPanel );
                depthScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));


                // Add the Diversion Tab.
				tabs.addTab( ResourceLoader.getString("ElementDiversion_Tab") , IconResources.getIcon("EX_Diversion"),
                                 depthScroll, null );


                // Add the Diversion Divert Tab.
                addDiversionMethodTab( diversion, basin, -1 );


                // Add the Diversion Sediment Tab.
                addDiversionSedimentTab( diversion, basin, -1 );



                // Add the Diversion component options editor.
                diversionOptions = new ComponentPanel( diversion, basin );
                diversionOptionsScroll = new JScrollPane ( diversionOptions );
                diversionOptionsScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

				tabs.addTab( ResourceLoader.getString("ElementOptions_Tab") , null , diversionOptionsScroll, null  );


                // The index is read again after all tabs are added, because tabs kept by
                // closeDataTabs can come before it, so it need not be 0.
                index = tabs.indexOfComponent( depthScroll );
            	tabs.setSelectedIndex( index );


                // True only once every tab above has been built.
                result = true;


            } // names match


            } // NOT NULL

        } // node type



        return result;
    }  // loadDiversion end


    /** Opens the diversion of the given node's parent and selects its divert tab.
     *
     * @return true if the diversion was opened
     */
    protected boolean selectDiversionTab(ProjectListTreeNode node )
    {
        boolean result = false;


        ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();

        // The given node is a child of the diversion node, so its parent is loaded, which rebuilds
        // all of the diversion's tabs.
        result = loadDiversion( parent );



        if( result )
        {
            // -1 when the divert method added no tab; the diversion tab then stays selected.
            int second = tabs.indexOfComponent( controlScroll2 );
            if( second > -1 ) {
                tabs.setSelectedIndex( second );
            }
        }

        return result;
    }
	
	
	/** Add this diversions's divert panel to the selected Tabbed Pane.
     *
     * @param divert, basin, & tab index
     */	
    protected void addDiversionMethodTab( Diversion diversion, Basin basin, int index ) {
        
        
        // Each divert method maps to one editor class and one tooltip key. NONE builds the editor
        // without a tab. A method not listed builds neither, so divertEditor and controlScroll2
        // keep their earlier values.
        DiversionMethod divertMethod = diversion.findParentComputation();

        
        if( divertMethod.equals( DiversionMethod.NONE ))
        {
            // NONE keeps an editor but wraps it in no scroll pane and adds no tab.
            divertEditor = new DiversionNonePanel( diversion, basin );
        
        }
        else if( divertMethod.equals( DiversionMethod.CONSTANT ))
        {
            divertEditor = new DiversionConstantPanel( diversion, basin );
            
            // Add the Scroll Pane and Data Panel.
            controlScroll2 = new JScrollPane( divertEditor );
            controlScroll2.setBorder( new EmptyBorder( 1, 1, 1, 1 ));
            
            // Only a positive index inserts; 0 or -1 appends after the existing tabs.
            if( index > 0 ) {
                tabs.insertTab( ResourceLoader.getString("ElementDiversion_Divert_Tab"), null,
                    controlScroll2, ResourceLoader.getString("DCO_Name"), index );
            }
            else {
                tabs.addTab( ResourceLoader.getString("ElementDiversion_Divert_Tab"), null,
                    controlScroll2, ResourceLoader.getString("DCO_Name"));
            }
                    
        }       
        else if( divertMethod.equals( DiversionMethod.INFLOW_DIVERSION ))
        {
            divertEditor = new DiversionInflowPanel( diversion, basin );
            
            // Add the Scroll Pane and Data Panel.
            controlScroll2 = new JScrollPane( divertEditor );
            controlScroll2.setBorder( new EmptyBorder( 1, 1, 1, 1 ));
            
            if( index > 0 ) {
                tabs.insertTab( ResourceLoader.getString("ElementDiversion_Divert_Tab"), null,
                    controlScroll2, ResourceLoader.getString("DIF_Name"), index );
            }
            else {
                tabs.addTab(ResourceLoader.getString("ElementDiversion_Divert_Tab"), null,
                    controlScroll2, ResourceLoader.getString("DIF_Name") );
            }
            
        }
          
        else if( divertMethod.equals( DiversionMethod.LATERAL_WEIR ))
        {
            divertEditor = new DiversionLateralWeirPanel( diversion, basin );
            
            // Add the Scroll Pane and Data Panel.
            controlScroll2 = new JScrollPane( divertEditor );
            controlScroll2.setBorder( new EmptyBorder( 1, 1, 1, 1 ));
            
            if( index > 0 ) {
                tabs.insertTab( ResourceLoader.getString("ElementDiversion_Divert_Tab"), null,
                    controlScroll2, ResourceLoader.getString("DLW_Name"), index );
            }
            else {
                tabs.addTab(ResourceLoader.getString("ElementDiversion_Divert_Tab"), null,
                    controlScroll2, ResourceLoader.getString("DLW_Name"));
            }
                    
        }
        
        
        else if( divertMethod.equals( DiversionMethod.PUMP ))
        {
            divertEditor = new DiversionPumpPanel( diversion, basin );
            
            // Add the Scroll Pane and Data Panel.
            controlScroll2 = new JScrollPane( divertEditor );
            controlScroll2.setBorder( new EmptyBorder( 1, 1, 1, 1 ));
            
            if( index > 0 ) {
                tabs.insertTab( ResourceLoader.getString("ElementDiversion_Divert_Tab"), null,
                    controlScroll2, ResourceLoader.getString("DPU_Name"), index );
            }
            else {
                tabs.addTab( ResourceLoader.getString("ElementDiversion_Divert_Tab"), null,
                    controlScroll2, ResourceLoader.getString("DPU_Name") );
            }
            
            
        }

        else if( divertMethod.equals( DiversionMethod.SPECIFIED ))
        {

            divertEditor = new DiversionSpecifiedPanel( diversion, basin );

            // Add the Scroll Pane and Data Panel.
            controlScroll2 = new JScrollPane( divertEditor );
            controlScroll2.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

            if( index > 0 ) {
                tabs.insertTab( ResourceLoader.getString("ElementDiversion_Divert_Tab"), null,
                    controlScroll2, ResourceLoader.getString("DSQ_Name"), index );
            }
            else {
                tabs.addTab( ResourceLoader.getString("ElementDiversion_Divert_Tab"), null,
                    controlScroll2, ResourceLoader.getString("DSQ_Name"));
            }
            
        }
         

          
   
    }  // Add Divert Panel end


    /** Opens the diversion of the given node's parent and selects its sediment tab.
     *
     * @return true if the diversion was opened
     */
    protected boolean selectDivertTab(ProjectListTreeNode node )
    {
        // This selects the diversion's sediment tab (diversionSedimentScroll).
        boolean result = false;


        ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();

        // The given node is a child of the diversion node; loading the parent rebuilds every tab.
        result = loadDiversion( parent );



        if( result )
        {
            // -1 when the sediment method added no tab; the diversion tab then stays selected.
            int third = tabs.indexOfComponent( diversionSedimentScroll );
            if( third > -1 ) {
                tabs.setSelectedIndex( third );
            }
        }

        return result;
    }


    /** Adds this diversion's sediment tab to the tabbed pane, at the given index if it is positive.
     */
    protected void addDiversionSedimentTab( Diversion diversion, Basin basin, int index )
    {

        // May be null; null is handled like UNSPECIFIED or ZERO below.
        DiverterBase diver = diversion.attachComputationSet();



        
        // The null check must come first; the short-circuit && keeps getSedimentMethod from
        // running on a null diver.
        if(  diver != null &&

                    ( !diver.getSedimentMethod().equals( DiversionSedimentMethod.UNSPECIFIED )) &&

                    ( !diver.getSedimentMethod().equals( DiversionSedimentMethod.ZERO )))
        {
                    // Only EFFICIENCY and SPECIFIED_LOAD build a tab. Any other method leaves
                    // diversionSedimentEditor and diversionSedimentScroll as they were.
                    if( diver.getSedimentMethod().equals( DiversionSedimentMethod.EFFICIENCY ))
                    {
                        diversionSedimentEditor = new DiversionEfficiencyPanel( diversion, basin );
                        diversionSedimentScroll = new JScrollPane( diversionSedimentEditor );
                        diversionSedimentScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

                        // Same index rule as the other tabs: only a positive value inserts.
                        if( index > 0 ) {
                            tabs.insertTab(ResourceLoader.getString("ElementDiversion_Sediment_Tab"), null,
                                diversionSedimentScroll, ResourceLoader.getString("DPE_Name"), index );
                        }
                        else {
                            tabs.addTab(ResourceLoader.getString("ElementDiversion_Sediment_Tab"), null,
                                diversionSedimentScroll, ResourceLoader.getString("DPE_Name") );
                        }
                    }
                    else if( diver.getSedimentMethod().equals( DiversionSedimentMethod.SPECIFIED_LOAD ))
                    {
                         diversionSedimentEditor = new DiversionLoadPanel( diversion, basin );
                         diversionSedimentScroll = new JScrollPane( diversionSedimentEditor );
                         diversionSedimentScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

                        if( index > 0 ) {
                            tabs.insertTab(ResourceLoader.getString("ElementDiversion_Sediment_Tab"), null,
                                    diversionSedimentScroll, ResourceLoader.getString("DSD_Name"), index );
                        }
                        else {
                            tabs.addTab(ResourceLoader.getString("ElementDiversion_Sediment_Tab"), null,
                                     diversionSedimentScroll, ResourceLoader.getString("DSD_Name"));
                        }
                    }


        }
        else {
                    // No sediment method: keep an editor but add no tab.
					diversionSedimentEditor = new DiversionSedimentNonePanel( diversion, basin );
        }



    }  //Sediment Tab End

    /** Opens the junction of the given node and builds its editor tabs.
     *
     * @param node tree node of the junction
     * @return true if its basin model was found and the tabs were built
     */
    protected boolean loadJunction( ProjectListTreeNode node  )
    {

        JunctionElement junction = null;
        Basin basin = null;
        boolean result = false;


        // The junction node sits directly under its basin node, so the basin name comes from the
        // parent.
        ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();
        NodeData nodedata = (NodeData)parent.getUserObject();
        

        String basin_name = nodedata.getReference().getName();


        // Only a BASIN parent is handled; any other type returns false with tabs unchanged.
        if( nodedata.getType().matches( NodeType.BASIN ))
        {
            basin = loadBasin( basin_name );

            if( basin != null ){ // NOT NULL


            // On a name mismatch false is returned and tabs are unchanged.
            if( DataSettings.nameComparator().equals( basin.name(), basin_name ))
            {

                // Load the requested Junction into an Editor.
                junction = (JunctionElement)basin.findComponent(((NodeData)node.getUserObject()).getReference().getName() );


                // Clear the previous editor tabs.
                int index = tabs.indexOfComponent( divertScroll );

                // The marker is looked up before divertScroll is reassigned below, or the lookup
                // would always give -1.
                if( index == -1 )
                    closeProject();
                else
                    removeStationTabs();


                junctionPanel = new JunctionPanel( junction, basin );
                divertScroll = new JScrollPane( junctionPanel );
                divertScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));


                // Add the Junction Tab.
				tabs.addTab( ResourceLoader.getString("ElementJunction_Tab") , IconResources.getIcon("EX_Junction"),
                                 divertScroll, null );


                // Add the Junction component options editor.
                gagePanel = new ComponentPanel( junction, basin );
                gageScroll = new JScrollPane ( gagePanel );
                gageScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

				tabs.addTab( ResourceLoader.getString("ElementOptions_Tab") , null	,
                                 gageScroll, null  );

                // The index is read again because tabs kept by removeStationTabs can come before
                // the junction tab.
                index = tabs.indexOfComponent( divertScroll );
            	tabs.setSelectedIndex( index );


                result = true;
            } // Names match end


            } // NOT NULL


        } // Node type end


        return result;
    } // Load Junction end


    /** Opens the source of the given node and builds its editor tabs.
     *
     * @param node tree node of the source
     * @return true if its basin model was found and the tabs were built
     */
    protected boolean loadSource( ProjectListTreeNode node )
    {
        Source source = null;
        Basin basin = null;
        boolean result = false;



        // The source node sits directly under its basin node, so the basin name comes from the
        // parent.
        ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();
        NodeData nodedata = (NodeData)parent.getUserObject();
        


        String basin_name = nodedata.getReference().getName();

        if( nodedata.getType().matches( NodeType.BASIN ))
        {

            basin = loadBasin( basin_name );

            if( basin != null ) { // NOT NULL


            // On a name mismatch false is returned and tabs are unchanged.
            if( DataSettings.nameComparator().equals( basin.name(), basin_name ))
            {


                // Load the requested Source into an Editor.
                source = (Source)basin.findComponent(((NodeData)node.getUserObject()).getReference().getName() );



                // Clear the previous editor tabs.
                int index = tabs.indexOfComponent( altScroll ); 

                // The marker is looked up before altScroll is reassigned below, or the lookup
                // would always give -1.
                if( index == -1 )
                    closeProject();
                else
                    removeFlagTabs();


                altPanel = new ReportView( source, basin );
                altScroll = new JScrollPane( altPanel );
                altScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));



				// The source tab comes first. The inflow, sediment and quality tabs follow with
				// -1, so they append in that order, and options comes last. Each of those three
				// may add no tab.
				tabs.addTab( ResourceLoader.getString("ElementSource_Tab") , IconResources.getIcon("EX_Source"),
                                 altScroll, null );



                // Add the Source Inflow Tab.
                addSourceInflowTab( source, basin, -1 );



                // Add the Source Sediment Tab.
                addSourceSedimentTab( source, basin, -1 );



                // Add the Source Quality Tab.
                addSourceQualityTab( source, basin, -1 );



                // Add the Source component options editor.
                divertPanel = new ComponentPanel( source, basin );
                chartScroll = new JScrollPane ( divertPanel );
                chartScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

				tabs.addTab( ResourceLoader.getString("ElementOptions_Tab") , null, chartScroll, null  );

                // The index is read again because tabs kept by removeFlagTabs can come before the
                // source tab.
                index = tabs.indexOfComponent( altScroll );
            	tabs.setSelectedIndex( index );


                result = true;


            } // names match
            } // NOT NULL
        } // node type


        return result;
    }


    /** Opens the source of the given node's parent and selects its inflow tab.
     *
     * @return true if the source was opened
     */
    protected boolean selectSourceInflowTab(ProjectListTreeNode node )
    {
        boolean result = false;


        ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();

        // The given node is a child of the source node; loading the parent rebuilds every source
        // tab.
        result = loadSource( parent );


        if( result )
        {
            // -1 for ZERO_FLOW or an unlisted method, since neither adds an inflow tab.
            int fourth = tabs.indexOfComponent( graphScroll );
            if( fourth > -1 ) {
                tabs.setSelectedIndex( fourth );
            }
        }

        return result;
    }


    protected void addSourceInflowTab( Source source, Basin basin, int index )
    {


        // The flow method picks the inflow editor.
        SourceFlowMethod sourceFlowMethod = source.getFlowMethod();

        // ZERO_FLOW builds the editor but adds no tab and leaves graphScroll unchanged.
        if( sourceFlowMethod.equals( SourceFlowMethod.ZERO_FLOW ))
        {
         graphPanel = new SourceZeroFlowPanel( source, basin );



        }
        else if( sourceFlowMethod.equals( SourceFlowMethod.GAGE_FLOW ))
        {

            graphPanel = new SourceGageFlowPanel( source, basin );


            // Add the Scroll Pane and Data Panel.
            graphScroll = new JScrollPane( graphPanel );
            graphScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

            // Only a positive index inserts; 0 or -1 appends.
            if( index > 0 ) {
                tabs.insertTab(ResourceLoader.getString("ElementSource_Inflow_Tab"), null,
                    graphScroll, ResourceLoader.getString("SFG_Name"), index );
            }
            else {
                tabs.addTab( ResourceLoader.getString("ElementSource_Inflow_Tab"), null,
                    graphScroll, ResourceLoader.getString("SFG_Name"));
            }


		} // GAGE FLOW ends
		else if( sourceFlowMethod.equals( SourceFlowMethod.CONSTANT_FLOW ))
        {

            graphPanel = new SourceConstantFlowPanel( source, basin );


            // Add the Scroll Pane and Data Panel.
            graphScroll = new JScrollPane( graphPanel );
            graphScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

            if( index > 0 ) {
                tabs.insertTab(ResourceLoader.getString("ElementSource_Inflow_Tab"), null,
                    graphScroll, ResourceLoader.getString("SFC_Name"), index );
            }
            else {
                tabs.addTab(ResourceLoader.getString("ElementSource_Inflow_Tab"), null,
                    graphScroll, ResourceLoader.getString("SFC_Name"));
            }


		} // CONSTANT FLOW ends


    }


    /** Opens the source of the given node's parent and selects its sediment tab.
     *
     * @return true if the source was opened
     */
    protected boolean selectSourceSedimentTab(ProjectListTreeNode node )
    {
        boolean result = false;


        ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();

        // The given node is a child of the source node; loading the parent rebuilds every source
        // tab.
        result = loadSource( parent );


        if( result )
        {
            // -1 when the sediment method is ZERO, since that adds no tab.
            int fifth = tabs.indexOfComponent( basinTreeScrollPane );
            if( fifth > -1 ) {
                tabs.setSelectedIndex( fifth );
            }
        }

        return result;
    }


	protected void addSourceSedimentTab( Source source, Basin basin, int index )
    {

        // May be null; the handler below covers that case.
        SedimentMethod divertMethod = source.detachComputationSet();
        
        
        // Used when no sediment method can be read.
        SourceSedimentMethod sedimentMethod = SourceSedimentMethod.ZERO;
		
        
        // A missing sediment method counts as zero.
        try{
            // A NullPointerException here, as from a null divertMethod, leaves ZERO in place.
            sedimentMethod = divertMethod.getMethodType();
        }catch( NullPointerException ex )  {
        	
        }
      
        
        
         // ZERO builds the editor but adds no tab and leaves basinTreeScrollPane unchanged.
         if( sedimentMethod.equals( SourceSedimentMethod.ZERO ))
        {
            basinPanel = new SourceZeroSedimentPanel( source, basin );

           
         }
          else if( sedimentMethod.equals( SourceSedimentMethod.ANNUAL_LOAD ))
        {

            basinPanel = new SourceAnnualLoadPanel( source, basin );


            // Add the Scroll Pane and Data Panel.
            basinTreeScrollPane = new JScrollPane( basinPanel );
            basinTreeScrollPane.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

            if( index > 0 ) {
                tabs.insertTab( ResourceLoader.getString("ElementSource_Sediment_Tab"), null,
                    basinTreeScrollPane, ResourceLoader.getString("SSA_Name"), index );
            }
            else {
                tabs.addTab(ResourceLoader.getString("ElementSource_Sediment_Tab"), null,
                    basinTreeScrollPane, ResourceLoader.getString("SSA_Name") );
            }


        } // ANNUAL LOAD ends
             else if( sedimentMethod.equals( SourceSedimentMethod.GAGE_SEDIMENT ))
        {
            basinPanel = new SourceGageSedimentPanel( source, basin );


            // Add the Scroll Pane and Data Panel.
            basinTreeScrollPane = new JScrollPane( basinPanel );
            basinTreeScrollPane.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

            if( index > 0 ) {
                tabs.insertTab(ResourceLoader.getString("ElementSource_Sediment_Tab"), null,
                    basinTreeScrollPane, ResourceLoader.getString("SSG_Name"), index );
            }
            else {
                tabs.addTab(ResourceLoader.getString("ElementSource_Sediment_Tab"), null,
                    basinTreeScrollPane, ResourceLoader.getString("SSG_Name"));
            }

        }


    }  //  Source Sediment Tab end

//****************************************************************************************************


    /** Opens the source of the given node's parent and selects its quality tab.
     *
     * @return true if the source was opened
     */
    protected boolean selectSourceQualityTab(ProjectListTreeNode node )
    {
        boolean result = false;


        ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();

        // The given node is a child of the source node; loading the parent rebuilds every source
        // tab.
        result = loadSource( parent );



        if( result )
        {
            // -1 when the quality method is ZERO, since that adds no tab.
            int sixth = tabs.indexOfComponent( inflowScrollPane  );
            if( sixth > -1 ) {
                tabs.setSelectedIndex( sixth );
            }
        }

        return result;
    }


    /** Adds this source's quality tab to the tabbed pane, at the given index if it is positive.
     */
    protected void addSourceQualityTab( Source source, Basin basin, int index )
    {


        // May be null; the handler below covers that case.
        QualityComponent qualityMethod = source.getQualityComponent();

        
        // Used when no quality method can be read.
        SourceQualityMethod quality = SourceQualityMethod.ZERO;
        
                
        // A missing quality method counts as zero.
		try{
            // A NullPointerException here, as from a null qualityMethod, leaves ZERO in place.
            quality = qualityMethod.getMethod();
        }catch( NullPointerException ex )  {
        	
        }
      
      
        // ZERO builds the editor but adds no tab and leaves inflowScrollPane unchanged.
        if( quality.equals( SourceQualityMethod.ZERO ))
        {
            leadingTabComponentG = new SourceZeroQualityPanel( source, basin );


       }
         else if( quality.equals( SourceQualityMethod.UNIFORM ))
        {

            leadingTabComponentG = new SourceUniformQualityPanel( source, basin );


            // Add the Scroll Pane and Data Panel.
            inflowScrollPane = new JScrollPane( leadingTabComponentG );
            inflowScrollPane.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

            if( index > 0 ) {
                tabs.insertTab(ResourceLoader.getString("ElementSource_Quality_Tab"), null,
                    inflowScrollPane, ResourceLoader.getString("SQC_Name"), index );
            }
            else {
                tabs.addTab( ResourceLoader.getString("ElementSource_Quality_Tab"), null,
                    inflowScrollPane, ResourceLoader.getString("SQC_Name"));
            }


        } // UNIFORM ends
			else if( quality.equals( SourceQualityMethod.GAGE ))
        {
            leadingTabComponentG = new SourceGageQualityPanel( source, basin );


            // Add the Scroll Pane and Data Panel.
            inflowScrollPane = new JScrollPane( leadingTabComponentG );
            inflowScrollPane.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

            if( index > 0 ) {
                tabs.insertTab(ResourceLoader.getString("ElementSource_Quality_Tab"), null,
                    inflowScrollPane, ResourceLoader.getString("SQS_Name"), index );
            }
            else {
                tabs.addTab( ResourceLoader.getString("ElementSource_Quality_Tab"), null,
                    inflowScrollPane, ResourceLoader.getString("SQS_Name"));
            }


        }


    }  // Source Quality Tab ends

//********************************************************************************************************************************
//                                                        SUBBASIN TABBED PANES BEGIN
//********************************************************************************************************************************

    /** Opens the subbasin of the given node and builds its editor tabs.
     *
     * @param node tree node of the subbasin
     * @return true if its basin model was found and the tabs were built
     */
    protected boolean loadSubbasin( ProjectListTreeNode node )
    {

        BasinModel subbasin = null;
        Basin basin = null;
        boolean result = false;



        // The subbasin node sits directly under its basin node, so the basin name comes from the
        // parent.
        ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();
        NodeData nodedata = (NodeData)parent.getUserObject();

        String basin_name = nodedata.getReference().getName();


        if( nodedata.getType().matches( NodeType.BASIN ))
        {

            basin = loadBasin( basin_name );

            if( basin != null ) {// NOT NULL

            // On a name mismatch false is returned and tabs are unchanged.
            if( DataSettings.nameComparator().equals( basin.name(), basin_name )) // names match?
            {


                // Load the requested Subbasin into an Editor.
                subbasin = (BasinModel)basin.findComponent(((NodeData)node.getUserObject()).getReference().getName() );



                // Clear the previous editor tabs.
                int index = tabs.indexOfComponent( evapScroll );
                // The marker is looked up before evapScroll is reassigned below, or the lookup
                // would always give -1.
                if( index == -1 )
                    closeProject();
                else
                    removeEvapTabs();


                dataPanel2 = new GraphView2( subbasin, basin );
                evapScroll = new JScrollPane( dataPanel2 );
                evapScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));



				// The subbasin tab comes first. Canopy, surface, loss, transform, baseflow,
				// erosion and quality follow with -1, so they append in call order, and options
				// comes last.
				tabs.addTab( ResourceLoader.getString("ElementSubbasin_Tab") , IconResources.getIcon("EX_Subbasin"),
                                 evapScroll, null );



                // Add the Subbasin CANOPY Tabs.
                showCanopyTabs( subbasin, basin, -1);



                // Add the Subbasin SURFACE Tabs.
                addSurfaceTabs( subbasin, basin, -1);

                // Add the Subbasin LOSS Tabs.
                addLossTabs( subbasin, basin, -1);

                // Add the Subbasin (UNIT HYDROGRAPH) Transform Tab.
                addTransformTabs( subbasin, basin, -1);

                // Add the Subbasin Baseflow Tabs.
                addBaseflowTab( subbasin, basin, -1);


                //Add the Subbasin Erosion Tab
                addErosionTab( subbasin, basin, -1);
	
                // Add the Subbasin Quality Tab
                addQualityTab( subbasin, basin, -1);



                // Add the Subbasin component options editor.
                evapTablePanel = new ComponentPanel( subbasin, basin );
                evapTableScroll = new JScrollPane ( evapTablePanel );
                evapTableScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

				tabs.addTab( ResourceLoader.getString("ElementOptions_Tab") , null	, evapTableScroll, null  );



                // The index is read again because tabs kept by removeEvapTabs can come before the
                // subbasin tab.
                index = tabs.indexOfComponent( evapScroll );
            	tabs.setSelectedIndex( index );


                result = true;

            } // names match
            } // NOT NULL
        } // node type

        return result;
    }
//********************************************************************************************************************************
//                                                        SUBBASIN TABBED PANES END
//********************************************************************************************************************************


//********************************************************************************************************************************
//                                                        SHOW METEOROLOGY MODEL TABBED PANES BEGIN
//********************************************************************************************************************************


    /** Opens the meteorologic model of the given node and builds its editor tabs.
     *
     * @param node tree node of the meteorologic model
     * @return true if the model was found and the tabs were built
     */
    protected boolean loadMetStation( ProjectListTreeNode node )
    {
        MeteorologyManager metModel = null;


        // Unlike the basin elements, the model is named by the node itself, not its parent.
        String m_name = ((NodeData)node.getUserObject()).getReference().getName();


        metModel = loadMet( m_name );


        // If no model is loaded, false is returned and tabs are unchanged.
        if( metModel != null ) // NOT NULL
        {



            // On a name mismatch false is returned and neither the tree nor tabs change.
            if( DataSettings.nameComparator().equals( metModel.name(), m_name )) // names match?
            {


                // The meteorology tree nodes are built before any tab is cleared.
                buildMetNodes( node, metModel, true );


                // Clear the previous editor tabs.
                int meteorology_index = tabs.indexOfComponent( detailScroll );
                // The marker is looked up before detailScroll is reassigned below, or the lookup
                // would always give -1.
                if( meteorology_index == -1 )
                    closeProject();
                else
                    closeAllTabs();



                detailView = new MetEditPanel( metModel );
                detailScroll = new JScrollPane( detailView );
                detailScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));



                // Tab order is model, basins, then options, and options appears only for gridded
                // precipitation.
                tabs.addTab( ResourceLoader.getString("Met_Model_NN") , IconResources.getIcon("EX_Meteorology"), detailScroll, null );



                // Add the Meteorology Basins Tab.

                evapEditor = new FooterView( project, metModel );

                evapScroll2 = new JScrollPane( evapEditor );
                evapScroll2.setBorder( new EmptyBorder( 1, 1, 1, 1 ));


                tabs.addTab( ResourceLoader.getString("MetBasins_NN"), null  , evapScroll2, null );



                // Add the Meteorology Options Tab.
                addMetOptionsTab(metModel);



                // The index is read again because the model tab need not be at 0 after clearing.
                meteorology_index = tabs.indexOfComponent( detailScroll );
            	tabs.setSelectedIndex( meteorology_index );


                return true;
            } 

        } // end not null



        return false;
    }   // Load Station end
    
    private void addMetOptionsTab(MeteorologyManager metModel){
    	// Without gridded precipitation no options tab is added, and infiltrationPanel and
    	// infiltrationScroll keep their earlier values.
    	if (metModel.isGriddedPrecip()){
    		infiltrationPanel = new MetOptionsPanel(metModel);
            infiltrationScroll = new JScrollPane( infiltrationPanel );
            infiltrationScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));


            tabs.addTab( ResourceLoader.getString("MetOptions_NN"), null  , infiltrationScroll, null );
    	}
    }

//********************************************************************************************************************************
//                                                        SHOW METEOROLOGY MODEL TABBED PANES END
//********************************************************************************************************************************


    
    /**
     * Opens the shortwave radiation editor for the met model whose node is the parent of node. The
     * parent must be a ProjectListTreeNode whose user object is NodeData naming the model. Returns
     * false when the model cannot be loaded or its name differs from that file name, and true
     * otherwise.
     */
    protected boolean addShortwaveTab(ProjectListTreeNode node) {
        ProjectListTreeNode parentNode = (ProjectListTreeNode) node.getParent();
        String metFileName = ((NodeData) parentNode.getUserObject()).getElement().getName();
        MeteorologyManager met = loadMet(metFileName);

        // The loaded model must carry the same name as the tree entry, as judged by DataSettings.
        // On a null model or a mismatch, false is returned with no nodes rebuilt and no tab added.
        if ((met != null) && (DataSettings.getInstance().equals(met.name(), metFileName))) {
            // This runs for every matching model, before the method is checked. It also runs when
            // the method has no editor here and no tab follows.
            buildMetNodes(parentNode, met, false);
            
            // getShortwaveMethod must not return null, since equals is called on its result.
            // Methods other than GAGE, GRID and GRIDDED_BRISTOW_CAMPBELL fall through, add no tab
            // and still return true.
            if (met.getShortWaveMethod().equals(RadiationMethod.GAGE)) {
                depressionPanel = new MapView(met);
                dataScroll = new JScrollPane(depressionPanel);
                // Replaces the scroll pane's default border with an empty inset of 1 pixel on each
                // side (top, left, bottom, right). Every editor below is wrapped the same way.
                dataScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("SpecShortwave_Tab_L"), null, dataScroll, null);

                // The index is looked up after addTab, so it is the position of the tab just
                // appended. Selecting it brings the new editor to the front.
                int index = tabs.indexOfComponent(dataScroll);
                tabs.setSelectedIndex(index);
            } else if (met.getShortWaveMethod().equals(RadiationMethod.GRID)) {
                frostEditor = new GridShortwavePanel(met);
                frostScroll2 = new JScrollPane(frostEditor);
                frostScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("GridShortwave_GridTab_L"), null, frostScroll2, null);

                int index = tabs.indexOfComponent(frostScroll2);
                tabs.setSelectedIndex(index);
            } else if (met.getShortWaveMethod().equals(RadiationMethod.GRIDDED_BRISTOW_CAMPBELL)) {
                channelEditor2 = new GriddedBristowPanel(met);
                channelScroll3 = new JScrollPane(channelEditor2);
                channelScroll3.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("GridBrisCamp_SubTab_L"), null, channelScroll3, null);

                int index = tabs.indexOfComponent(channelScroll3);
                tabs.setSelectedIndex(index);
            }

            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Same contract as addShortwaveTab, keyed on the longwave method. GAGE, GRID and SATTERLUND
     * each get one tab; any other method adds none but still returns true.
     */
    protected boolean addLongwaveTab(ProjectListTreeNode node) {
        ProjectListTreeNode parentNode = (ProjectListTreeNode) node.getParent();
        String metFileName = ((NodeData) parentNode.getUserObject()).getElement().getName();
        MeteorologyManager met = loadMet(metFileName);

        if ((met != null) && (DataSettings.getInstance().equals(met.name(), metFileName))) {
            buildMetNodes(parentNode, met, false);
            
            // getLongwaveMethod must not return null, since equals is called on its result.
            if (met.getLongWaveMethod().equals(RadiationMethod.GAGE)) {
                alertEditor = new LogView2(met);
                alertScroll = new JScrollPane(alertEditor);
                alertScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("SpecLongwave_Tab_L"), null, alertScroll, null);

                int index = tabs.indexOfComponent(alertScroll);
                tabs.setSelectedIndex(index);
            } else if (met.getLongWaveMethod().equals(RadiationMethod.GRID)) {
                fifthTabComponent = new GridLongwavePanel(met);
                fourthTabScroll = new JScrollPane(fifthTabComponent);
                fourthTabScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("GridLongwave_GridTab_L"), null, fourthTabScroll, null);

                int index = tabs.indexOfComponent(fourthTabScroll);
                tabs.setSelectedIndex(index);
            } else if (met.getLongWaveMethod().equals(RadiationMethod.SATTERLUND)) {
                satterlundPanel = new ReportTable(met);
                satterlundScroll = new JScrollPane(satterlundPanel);
                satterlundScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("SatterlundLongwave_Tab_L"), null, satterlundScroll, null);

                int index = tabs.indexOfComponent(satterlundScroll);
                tabs.setSelectedIndex(index);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Same contract as addShortwaveTab, keyed on the precipitation method. Six methods get tabs,
     * and standard storm gets two. Any other method adds nothing and still returns true.
     */
    protected boolean addPrecipTab(ProjectListTreeNode node) {
        ProjectListTreeNode parentNode = (ProjectListTreeNode) node.getParent();
        String metFileName = ((NodeData) parentNode.getUserObject()).getElement().getName();
        MeteorologyManager met = loadMet(metFileName);

        if ((met != null) && (DataSettings.getInstance().equals(met.name(), metFileName))) {
            buildMetNodes(parentNode, met, false);
            
            if (met.getPrecipMethod().equals(PrecipMethod.FREQUENCY)) {
                eighthTabComponent = new FrequencyPanel(met);
                eighthTabScroll = new JScrollPane(eighthTabComponent);
                eighthTabScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("Frequency_PrecipTab_L"), null, eighthTabScroll, null);

                int index = tabs.indexOfComponent(eighthTabScroll);
                tabs.setSelectedIndex(index);
            } else if (met.getPrecipMethod().equals(PrecipMethod.GRIDDED)) {
                gridPrecipPanel = new BarView(met);
                gridPrecipScroll = new JScrollPane(gridPrecipPanel);
                gridPrecipScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("Grid_PrecipTab_L"), null, gridPrecipScroll, null);

                int index = tabs.indexOfComponent(gridPrecipScroll);
                tabs.setSelectedIndex(index);
                
                // The path runs from the root of the tree model down to node, so node must still
                // belong to that model when this branch runs.
                ProjectTreeModel treeModel = (ProjectTreeModel)projectTree.getModel();
                TreePath selectionPath = new TreePath(treeModel.getPathToRoot(node));
                // The tree selection moves only while selectedTabIndex is 0, but the path is
                // scrolled into view either way. This is the only builder that touches the tree
                // after adding a tab.
                if (selectedTabIndex == 0) {
                    projectTree.setSelectionPath(selectionPath);
                }
                projectTree.scrollPathToVisible(selectionPath);
            } else if (met.getPrecipMethod().equals(PrecipMethod.SCS)) {   
                scsPrecipPanel = new DataTable(met);
                reportScroll = new JScrollPane(scsPrecipPanel);
                reportScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("SCS_PrecipTab_L"), null, reportScroll, null);

                int index = tabs.indexOfComponent(reportScroll);
                tabs.setSelectedIndex(index);
            } else if (met.getPrecipMethod().equals(PrecipMethod.SPECIFIED_AVERAGE)) {
                chartPanel = new ChartView(met);
                chartScroll = new JScrollPane(chartPanel);
                chartScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("Hyeto_Precip_Tab_L"), null, chartScroll, null);
                
                int index = tabs.indexOfComponent(chartScroll);
                tabs.setSelectedIndex(index);
            } else if (met.getPrecipMethod().equals(PrecipMethod.STANDARD_STORM)) {
                // the standard storm view is a met model tab, not a source overview: it is held
                // where removeTabSetC closes it
                ETPanel = new GraphView3(met);
                ETScroll = new JScrollPane(ETPanel);
                ETScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("SPS_PrecipTab_L"), null, ETScroll, null);
                
                // Standard storm gets two tabs, storm first and then subbasins. Only the second
                // one is selected.
                spsPanel = new SpsSubbasinsPanel(met);
                spsScroll = new JScrollPane(spsPanel);
                spsScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("SPS_SubbasinsTab_L"), null, spsScroll, null);
                int index = tabs.indexOfComponent(spsScroll);
                tabs.setSelectedIndex(index);
            } else if (met.getPrecipMethod().equals(PrecipMethod.WEIGHTED_GAGES)) {
                findPanel = new FindView(met);
                findScroll = new JScrollPane(findPanel);
                findScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("Gages_SubbasinsTab_L"), null, findScroll, null);
                
                int index = tabs.indexOfComponent(findScroll);
                tabs.setSelectedIndex(index);
            }

            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Same contract as addShortwaveTab, keyed on the evapotranspiration method. Only the gridded
     * Priestley-Taylor, specified and gridded Penman-Monteith methods get a tab here.
     */
    protected boolean addEvapTab(ProjectListTreeNode node) {
        ProjectListTreeNode parentNode = (ProjectListTreeNode) node.getParent();
        String metFileName = ((NodeData) parentNode.getUserObject()).getElement().getName();
        MeteorologyManager met = loadMet(metFileName);

        if ((met != null) && (DataSettings.getInstance().equals(met.name(), metFileName))) {
            buildMetNodes(parentNode, met, false);
            
            if (met.getEvapMethod().equals(EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR)) {
                gridPriestleyPanel = new GridPriestleyEtPanel(met);
                gridPriestleyScroll = new JScrollPane(gridPriestleyPanel);
                gridPriestleyScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("GridPriestTaylorET_Tab"), null, gridPriestleyScroll, null);
                int index = tabs.indexOfComponent(gridPriestleyScroll);
                tabs.setSelectedIndex(index);
            } else if(met.getEvapMethod().equals(EvapotransMethod.SPECIFIED_ET)) {
                specifiedEtPanel = new SpecifiedEtPanel(met);
                specifiedEtScroll = new JScrollPane(specifiedEtPanel);
                specifiedEtScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("SpecifiedEt_Tab"), null, specifiedEtScroll, null);
                int index = tabs.indexOfComponent(specifiedEtScroll);
                tabs.setSelectedIndex(index);
            } else if(met.getEvapMethod().equals(EvapotransMethod.GRIDDED_PENMAN_MONTEITH)) {
                gridPenmanPanel = new GridPenmanEtPanel(met);
                gridPenmanScroll = new JScrollPane(gridPenmanPanel);
                gridPenmanScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("GridPenmanMonteithET_Tab"), null, gridPenmanScroll, null);
                int index = tabs.indexOfComponent(gridPenmanScroll);
                tabs.setSelectedIndex(index);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Same contract as addShortwaveTab, keyed on the snow method. The gridded and plain forms of
     * temperature index and energy budget each get one tab.
     */
    protected boolean addSnowTab(ProjectListTreeNode node) {
        ProjectListTreeNode parentNode = (ProjectListTreeNode) node.getParent();
        String metFileName = ((NodeData) parentNode.getUserObject()).getElement().getName();
        MeteorologyManager met = loadMet(metFileName);

        if ((met != null) && (DataSettings.getInstance().equals(met.name(), metFileName))) {
            buildMetNodes(parentNode, met, false);
            
            if (met.getSnowMethod().equals(SnowMethod.GRIDDED_TEMPERATURE_INDEX)) {
                gridTempIndexPanel = new GridTempIndexPanel(met);
                gridTempIndexScroll = new JScrollPane(gridTempIndexPanel);
                gridTempIndexScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("GridTempIndex_SnowTab_L"), null, gridTempIndexScroll, null);
                int index = tabs.indexOfComponent(gridTempIndexScroll);
                tabs.setSelectedIndex(index);
            } else if (met.getSnowMethod().equals(SnowMethod.TEMPERATURE_INDEX)) {
                scatterPanel = new ScatterView(met);
                scatterScroll = new JScrollPane(scatterPanel);
                scatterScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("TempIndex_SnowTab_L"), null, scatterScroll, null);
                int index = tabs.indexOfComponent(scatterScroll);
                tabs.setSelectedIndex(index);
            } else if (met.getSnowMethod().equals(SnowMethod.GRIDDED_ENERGY_BUDGET)) {
                errorPanel = new ErrorView(met);
                errorScroll = new JScrollPane(errorPanel);
                errorScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("GridEnergyBudget_SnowTab_L"), null, errorScroll, null);
                int index = tabs.indexOfComponent(errorScroll);
                tabs.setSelectedIndex(index);
            } else if (met.getSnowMethod().equals(SnowMethod.ENERGY_BUDGET)) {
                energyBudgetPanel = new EnergyBudgetPanel2(met);
                energyBudgetScroll = new JScrollPane(energyBudgetPanel);
                energyBudgetScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("EnergyBudget_SnowTab_L"), null, energyBudgetScroll, null);
                int index = tabs.indexOfComponent(energyBudgetScroll);
                tabs.setSelectedIndex(index);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens a subbasin-level radiation editor. Here node's parent is a subbasin node and its
     * grandparent is the met node, so node must sit two levels below the model. The editor is
     * chosen by the shortwave method only.
     */
    protected boolean addRadiationSubTab(ProjectListTreeNode node) {
        ProjectListTreeNode subNode = (ProjectListTreeNode) node.getParent();
        String subbasinFileName = ((NodeData) subNode.getUserObject()).getElement().getName();
        // The met node is the subbasin node's parent. A node nested at any other depth resolves
        // the wrong element name or fails the cast.
        ProjectListTreeNode parentNode = (ProjectListTreeNode) subNode.getParent();
        String metFileName = ((NodeData) parentNode.getUserObject()).getElement().getName();
        MeteorologyManager met = loadMet(metFileName);

        if ((met != null) && (DataSettings.getInstance().equals(met.name(), metFileName))) {
            buildMetNodes(parentNode, met, false);
            // If the loaded model has no subbasin by this name, no tab is added and
            // scheduleMetNameUpdate is queued instead. The method still returns true because the
            // model itself matched.
            if (met.getSubbasin(subbasinFileName) != null) {
                RadiationMethod radiation = met.getShortWaveMethod();
                if (radiation.equals(RadiationMethod.BRISTOW_CAMPBELL)) {
                    brisCampPanel = new SubbasinMetPanel(met, subbasinFileName);
                    brisCampScroll = new JScrollPane(brisCampPanel);
                    brisCampScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                    tabs.addTab(ResourceLoader.getString("BrisCamp_SubTab_L"), null, brisCampScroll, null);
                    int index = tabs.indexOfComponent(brisCampScroll);
                    tabs.setSelectedIndex(index); 
                } else if (radiation.equals(RadiationMethod.GRIDDED_BRISTOW_CAMPBELL)) {
                    curvePanel = new ConfigView(met, subbasinFileName);
                    curveScroll = new JScrollPane(curvePanel);
                    curveScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                    tabs.addTab(ResourceLoader.getString("GridBrisCamp_SubTab_L"), null, curveScroll, null);
                    int index = tabs.indexOfComponent(curveScroll);
                    tabs.setSelectedIndex(index);
                } else if (radiation.equals(RadiationMethod.THREE_LAYER_CLOUD)) {
                    controlEditor = new ThreeLayerCloudPanel(met, subbasinFileName);
                    controlScroll4 = new JScrollPane(controlEditor);
                    controlScroll4.setBorder(new EmptyBorder(1, 1, 1, 1));
                    tabs.addTab(ResourceLoader.getString("ThreeLayerCloud_SubTab_L"), null, controlScroll4, null);

                    int index = tabs.indexOfComponent(controlScroll4);
                    tabs.setSelectedIndex(index);
                }
            } else {
                scheduleMetNameUpdate(metFileName, subbasinFileName);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Does the same lookup, name check and node rebuild as addRadiationSubTab but never adds a
     * tab. It returns true or false under the same rules.
     */
    protected boolean checkRadiationSubTab(ProjectListTreeNode node) {
        ProjectListTreeNode subNode = (ProjectListTreeNode) node.getParent();
        String subbasinFileName = ((NodeData) subNode.getUserObject()).getElement().getName();
        ProjectListTreeNode parentNode = (ProjectListTreeNode) subNode.getParent();
        String metFileName = ((NodeData) parentNode.getUserObject()).getElement().getName();
        MeteorologyManager met = loadMet(metFileName);

        if ((met != null) && (DataSettings.getInstance().equals(met.name(), metFileName))) {
            buildMetNodes(parentNode, met, false);

            if (met.getSubbasin(subbasinFileName) != null) {
                met.getLongWaveMethod();
            } else {
                scheduleMetNameUpdate(metFileName, subbasinFileName);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens the precipitation editors for one subbasin, two levels below the met node. Inverse
     * distance gets three tabs, weighted gages two and frequency one. Other methods add none.
     */
    protected boolean addPrecipSubbasinTabs(ProjectListTreeNode node) {
        ProjectListTreeNode subNode = (ProjectListTreeNode) node.getParent();
        String subbasinFileName = ((NodeData) subNode.getUserObject()).getElement().getName();
        ProjectListTreeNode parentNode = (ProjectListTreeNode) subNode.getParent();
        String metFileName = ((NodeData) parentNode.getUserObject()).getElement().getName();
        MeteorologyManager met = loadMet(metFileName);

        if ((met != null) && (DataSettings.getInstance().equals(met.name(), metFileName))) {
            buildMetNodes(parentNode, met, false);

            if (met.getSubbasin(subbasinFileName) != null) {
                PrecipMethod precip = met.getPrecipMethod();
                
                if(precip.equals(PrecipMethod.INVERSE_DISTANCE)) {
                    inverseNodePanel = new AreaView(met, subbasinFileName);
                    inverseNodeScroll = new JScrollPane(inverseNodePanel);
                    inverseNodeScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                    tabs.addTab(ResourceLoader.getString("Inverse_NodeTab_L"), null, inverseNodeScroll, null);
                    
                    inverseLatPanel = new InverseLatPanel(met, subbasinFileName);
                    inverseLatScroll = new JScrollPane(inverseLatPanel);
                    inverseLatScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                    tabs.addTab(ResourceLoader.getString("Inverse_LatTab_L"), null, inverseLatScroll, null);
                    
                    inverseLonPanel = new FlowView(met, subbasinFileName);
                    inverseLonScroll = new JScrollPane(inverseLonPanel);
                    inverseLonScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                    tabs.addTab(ResourceLoader.getString("Inverse_LonTab_L"), null, inverseLonScroll, null);
                    
                    // Three tabs are appended in order: node, latitude, longitude. The first one
                    // is selected, not the last one appended.
                    int index = tabs.indexOfComponent(inverseNodeScroll);
                    tabs.setSelectedIndex(index);
                }
                else if(precip.equals(PrecipMethod.WEIGHTED_GAGES)) {
                    gagesSelectionPanel = new CompareView(met, subbasinFileName);
                    gagesSelectionScroll = new JScrollPane(gagesSelectionPanel);
                    gagesSelectionScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                    tabs.addTab(ResourceLoader.getString("Gages_SelectionTab_L"), null, gagesSelectionScroll, null);
                    
                    gagesWeightsPanel = new GagesWeightsPanel(met, subbasinFileName);
                    gagesWeightsScroll = new JScrollPane(gagesWeightsPanel);
                    gagesWeightsScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                    tabs.addTab(ResourceLoader.getString("Gages_WeightsTab_L"), null, gagesWeightsScroll, null);
                    
                    // The selection tab is brought to the front even though the weights tab was
                    // appended after it.
                    int index = tabs.indexOfComponent(gagesSelectionScroll);
                    tabs.setSelectedIndex(index);
                }
                else if(precip.equals(PrecipMethod.FREQUENCY)) {
                    freqSubbasinPanel = new SubbasinFrequencyPanel(met, subbasinFileName);
                    freqSubbasinScroll = new JScrollPane(freqSubbasinPanel);
                    freqSubbasinScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                    tabs.addTab(ResourceLoader.getString("FreqSubbasin_Tab_L"), null, freqSubbasinScroll, null);
                    
                    int index = tabs.indexOfComponent(freqSubbasinScroll);
                    tabs.setSelectedIndex(index);
                }
            } else {
                // A subbasin the model does not contain yields no tabs, only the scheduled name
                // update.
                scheduleMetNameUpdate(metFileName, subbasinFileName);
            }

            return true;
        } else {
            return false;
        }       
    }

    /**
     * Opens the evapotranspiration editor for one subbasin, two levels below the met node. Only
     * monthly, Priestley-Taylor and Penman-Monteith have subbasin editors here.
     */
    protected boolean addEvapSubTab(ProjectListTreeNode node) {
        ProjectListTreeNode subNode = (ProjectListTreeNode) node.getParent();
        String subbasinFileName = ((NodeData) subNode.getUserObject()).getElement().getName();
        ProjectListTreeNode parentNode = (ProjectListTreeNode) subNode.getParent();
        String metFileName = ((NodeData) parentNode.getUserObject()).getElement().getName();
        MeteorologyManager met = loadMet(metFileName);

        if ((met != null) && (DataSettings.getInstance().equals(met.name(), metFileName))) {
            buildMetNodes(parentNode, met, false);
            
            // The subbasin is fetched once and the object is handed to the editors. The other
            // subbasin builders pass the subbasin name instead.
            MetSubbasin sub = met.getSubbasin(subbasinFileName);

            if (sub != null) {
                EvapotransMethod evapotrans = met.getEvapMethod();
                
                if(evapotrans.equals(EvapotransMethod.MONTHLY_EVAP)) {
                    monthlyEtPanel = new CallView(met, sub.getName());
                    monthlyEtScroll = new JScrollPane(monthlyEtPanel);
                    monthlyEtScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                    // The label string is also passed as the tab's tool tip. Unlike the other
                    // builders, this method leaves the selected tab as it is.
                    tabs.addTab(ResourceLoader.getString("MonthlyEt_Tab"), null, monthlyEtScroll, ResourceLoader.getString("MonthlyEt_Tab"));
                }
                else if(evapotrans.equals(EvapotransMethod.PRIESTLEY_TAYLOR)){
                    erosionPanel = new PriestTaylorEtEditor(met, sub);
                    erosionScroll = new JScrollPane(erosionPanel);
                    erosionScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                    tabs.addTab(ResourceLoader.getString("PriestTaylorET_Tab"), null, erosionScroll, ResourceLoader.getString("PriestTaylorET_Tab"));
                }
                else if(evapotrans.equals(EvapotransMethod.PENMAN_MONTEITH)){
                    depositionPanel = new PenmanMonteithEtPanel(met, sub);
                    depositionScroll = new JScrollPane(depositionPanel);
                    depositionScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                    tabs.addTab(ResourceLoader.getString("PenmanMonteithET_Tab"), null, depositionScroll, ResourceLoader.getString("PenmanMonteithET_Tab"));
                }
            } else {
                // A missing subbasin adds no tab and queues the name update, as in the other
                // subbasin builders.
                scheduleMetNameUpdate(metFileName, subbasinFileName);
            }

            return true;
        } else {
            return false;
        }
    }

	/**
	 * Shows the tab for the snow method of the meteorologic model above the
	 * given node.
	 * 
	 * @param node
	 *            the selected snow method node
	 * @return false if the meteorologic model is not the current one
	 */
	protected boolean showSnowTab(ProjectListTreeNode node) {
		// The selected node sits directly under the met model node, and that node sits under the
		// node whose name is passed to loadMet.
		ProjectListTreeNode metNode = (ProjectListTreeNode) node.getParent();
		String metName = ((NodeData) metNode.getUserObject()).getItem().getName();
		ProjectListTreeNode basinNode = (ProjectListTreeNode) metNode.getParent();
		String basinName = ((NodeData) basinNode.getUserObject()).getItem().getName();

		MeteorologyManager met = loadMet(basinName);
		// Only the model that DataSettings marks as current is shown. Otherwise the caller gets
		// false and no tab is touched.
		if (met == null || !DataSettings.current().equals(met.name(), basinName))
			return false;

		// The met child nodes are rebuilt from the loaded manager before any tab is added.
		buildMetNodes(basinNode, met, false);

		// When the name is not found in the manager, no tab is added. The name update is scheduled
		// instead, and the method still returns true.
		if (met.findElement(metName) == null) {
			scheduleMetNameUpdate(basinName, metName);
		} else {
			SnowMethod method = met.getSnowMethod();

			// Only temperature index and energy budget get a tab. Any other snow method adds
			// nothing and still returns true.
			if (method.equals(SnowMethod.TEMPERATURE_INDEX)) {
				snowTempIndexPanel = new TempIndexPanel(met, metName);
				snowTempIndexScrollPane = new JScrollPane(snowTempIndexPanel);
				snowTempIndexScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
				tabs.addTab(ResourceLoader.getString("TempIndex_SnowTab_L"),
						null, snowTempIndexScrollPane, null);
				// addTab appends after the tabs already shown, so the new tab's index is looked up
				// before it is selected.
				int tabNo = tabs.indexOfComponent(snowTempIndexScrollPane);
				tabs.setSelectedIndex(tabNo);
			} else if (method.equals(SnowMethod.ENERGY_BUDGET)) {
				lagPanel = new EnergyBudgetPanel(met, metName);
				lagScroll = new JScrollPane(lagPanel);
				lagScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
				tabs.addTab(ResourceLoader.getString("EnergyBudget_SnowTab_L"),
						null, lagScroll, null);
				int tabNo = tabs.indexOfComponent(lagScroll);
				tabs.setSelectedIndex(tabNo);
			}
		}
		return true;
	}

	/**
	 * Shows the snow method tab and then the tab for the selected snow gage. The gage node sits
	 * under a manager node, then the model node, then the node whose name is passed to loadMet.
	 * Returns false when that model is not the current one.
	 */
	protected boolean showSnowGageTab(ProjectListTreeNode node) {
		String gageName = ((NodeData) node.getUserObject()).getItem().getName();
		ProjectListTreeNode mgrNode = (ProjectListTreeNode) node.getParent();
		ProjectListTreeNode modelNameNode = (ProjectListTreeNode) mgrNode.getParent();
		String metName = ((NodeData) modelNameNode.getUserObject()).getItem().getName();
		ProjectListTreeNode metNode = (ProjectListTreeNode) modelNameNode.getParent();
		String projectName = ((NodeData) metNode.getUserObject()).getItem().getName();

		MeteorologyManager met = loadMet(projectName);
		if (met == null
				|| !DataSettings.current().equals(met.name(), projectName))
			return false;
		// The method tab is added first, so the gage tab lands after it and ends up selected. Its
		// return value can be ignored because showSnowTab repeats the current-model check that
		// just passed. If it scheduled a name update instead, the gage tab is still added.
		showSnowTab(mgrNode); // set snow method

		// show gage tab
		if (met.getSnowMethod().equals(SnowMethod.TEMPERATURE_INDEX)) {
			peakPanel = new FilterPanel(met, metName, gageName);
			peakScroll = new JScrollPane(peakPanel);
			peakScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs.addTab(gageName, null, peakScroll, null);
			int tabNo = tabs.indexOfComponent(peakScroll);
			tabs.setSelectedIndex(tabNo);
		} else if (met.getSnowMethod().equals(SnowMethod.ENERGY_BUDGET)) {
			snowEnergyBudgetGagePanel = new SnowPanel(
					met, metName, gageName);
			snowEnergyBudgetGageScrollPane = new JScrollPane(
					snowEnergyBudgetGagePanel);
			snowEnergyBudgetGageScrollPane.setBorder(new EmptyBorder(1, 1,
					1, 1));
			tabs.addTab(gageName, null, snowEnergyBudgetGageScrollPane, null);
			int tabNo = tabs.indexOfComponent(snowEnergyBudgetGageScrollPane);
			tabs.setSelectedIndex(tabNo);
		}
		return true;
	}

	/**
	 * Shows the tabs for the precipitation method of the meteorologic model
	 * above the given node.
	 * 
	 * @param node
	 *            the selected precipitation method node
	 * @return false if the meteorologic model is not the current one
	 */
	protected boolean showMetTab(ProjectListTreeNode node) {
		// Here the parent node's name is both the loadMet key and the name checked against
		// DataSettings.
		ProjectListTreeNode eleNode = (ProjectListTreeNode) node.getParent();
		String metName = ((NodeData) eleNode.getUserObject()).getItem().getName();

		MeteorologyManager met = loadMet(metName);
		if (met == null || !DataSettings.current().equals(met.name(), metName))
			return false;

		buildMetNodes(eleNode, met, false);

		// Only these two precipitation methods get tabs. Other methods leave the tabs unchanged
		// and still return true.
		if (met.getPrecipMethod().equals(PrecipMethod.INVERSE_DISTANCE)) {
			inverseGagePanel = new InverseGagePanel(met);
			inverseGageScrollPane = new JScrollPane(inverseGagePanel);
			inverseGageScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs.addTab(ResourceLoader.getString("Inverse_GageTab_L"), null,
					inverseGageScrollPane, null);
			int tabNo = tabs.indexOfComponent(inverseGageScrollPane);
			tabs.setSelectedIndex(tabNo);
		} else if (met.getPrecipMethod().equals(PrecipMethod.WEIGHTED_GAGES)) {
			// This cast holds only while WEIGHTED_GAGES always comes with a WeightedGagesMethod
			// controller. Any other controller throws ClassCastException here.
			WeightedGagesMethod wp = (WeightedGagesMethod) met.getPrecipController();
			// The gage weights tab is added only when depth override or indexing is on. The total
			// storm tab is always added.
			if (wp.isDepthOverride() || wp.isIndexing()) {
				flowPanel2 = new GageWeightsPanel(met);
				flowScroll = new JScrollPane(flowPanel2);
				flowScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
				tabs.addTab(ResourceLoader.getString("Gages_Gage_Tab_L"), null,
						flowScroll, null);
			}
			massPanel = new TotalStormPanel(met);
			massScroll = new JScrollPane(massPanel);
			massScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs.addTab(ResourceLoader.getString("Gages_TotalStorm_Tab_L"),
					null, massScroll, null);
			// The gage weights pane is preferred for selection when flowScroll holds one.
			// Otherwise the total storm tab is selected.
			if (flowScroll != null) {
				int tabNo = tabs.indexOfComponent(flowScroll);
				tabs.setSelectedIndex(tabNo);
			} else {
				int tabNo = tabs.indexOfComponent(massScroll);
				tabs.setSelectedIndex(tabNo);
			}
		}
		return true;
	}

	protected void clearTab(ProjectListTreeNode node) {
	}

	/**
	 * The parent node's label is compared with localized resource strings to pick the gage type.
	 * compareTo is zero only for identical strings, so the tree labels must come from the same
	 * resources. An unknown label returns before any tab is touched.
	 */
	protected void showGage(ProjectListTreeNode node) {
		String name = ((NodeData) node.getUserObject()).getItem().getName();
		DataStore tsm = DataManager.getTimeSeriesGageManager();
		ProjectListTreeNode parent = (ProjectListTreeNode) node.getParent();
		NodeData nodeData = (NodeData) parent.getUserObject();
		TimeSeriesGage tsg = null;
		String compareString = nodeData.getItem().getName();
		if (compareString.compareTo(ResourceLoader.getString("PE1_Temp")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.TEMPERATURE_GAGE);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Discharge")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.FLOW_GAGE);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Precip")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.PRECIP_GAGE);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Radiation")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.SOLAR_RADIATION);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Crop")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.CROP_COEFFICIENT);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Stage")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.STAGE_GAGE);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Swe")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.SWE_GAGE);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Wind")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.WINDSPEED);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_AirPressure")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.AIR_PRESSURE);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Humidity")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.HUMIDITY);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Sediment")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.SEDIMENT_LOAD);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Concentration")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.CONCENTRATION);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Altitude")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.ALTITUDE);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Percent")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.PERCENT);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Evapotrans")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.ET_GAGE);
		} else {
			return;
		}
		// If no gage tab is showing, the whole project view is closed. Otherwise only the basin
		// tabs are removed before the new gage tab goes in.
		if (tabs.indexOfComponent(bridgeScroll) == -1) {
			closeProject();
		} else {
			removeBasinTabs();
		}
		bridgePanel = new GageEditor(tsg, tsm);
		bridgeScroll = new JScrollPane(bridgePanel);
		bridgeScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		tabs.addTab(ResourceLoader.getString("Gage_NN"), IconResources
				.getIcon("EX_Gage"), bridgeScroll, null);
		int tabNo = tabs.indexOfComponent(bridgeScroll);
		tabs.setSelectedIndex(tabNo);
	}

	/**
	 * The node holds a TimeWindowValue. Its parent is the gage node, and the grandparent carries
	 * the gage-type label. showGage runs before any window tab is added, because it may close the
	 * project or remove tabs, which would drop tabs added earlier.
	 */
	protected void showGageTables(ProjectListTreeNode node) {
		TimeWindowValue twv = ((NodeData) node.getUserObject())
				.getItem().getValue();
		ProjectListTreeNode parent = (ProjectListTreeNode) node.getParent();
		String name = ((NodeData) parent.getUserObject()).getItem().getName();
		showGage(parent);

		ProjectListTreeNode streamNode = (ProjectListTreeNode) parent
				.getParent();
		NodeData twvNodeData = (NodeData) streamNode.getUserObject();
		String twvLongName = twvNodeData.getItem().getName();
		DataStore tsm = DataManager.getTimeSeriesGageManager();
		TimeSeriesGage dtsg = null;
		// Same label-to-type mapping as in showGage, read one level higher in the tree.
		if (twvLongName.compareTo(ResourceLoader.getString("PE1_Temp")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.TEMPERATURE_GAGE);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_Discharge")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.FLOW_GAGE);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_Precip")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.PRECIP_GAGE);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_Radiation")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.SOLAR_RADIATION);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_Crop")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.CROP_COEFFICIENT);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_Stage")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.STAGE_GAGE);
		} else if (twvLongName
				.compareTo(ResourceLoader.getString("PE1_Swe")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.SWE_GAGE);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_Wind")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.WINDSPEED);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_AirPressure")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.AIR_PRESSURE);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_Humidity")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.HUMIDITY);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_Sediment")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.SEDIMENT_LOAD);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_Concentration")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.CONCENTRATION);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_Altitude")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.ALTITUDE);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_Percent")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.PERCENT);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_Evapotrans")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.ET_GAGE);
		}
		TimeWindow tw = dtsg.getIntervalFor(twv);
		// removeBasinTabsExtra runs only when a window data tab is already showing. The first
		// window opened after showGage is added straight after the gage tab.
		if (tabs.indexOfComponent(damScroll) >= 0) {
			removeBasinTabsExtra();
		}
		damPanel = new TimeSeriesData(tsm, dtsg, tw);
		damScroll = new JScrollPane(damPanel);
		damScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		tabs.addTab(ResourceLoader.getString("GTW_Name"), null, damScroll, null);

		// The table and graph tabs share dtsg, tw and tsm with the data panel, and they are added
		// without a scroll pane.
		basinOptimizerEditor = new GageTablePanel(dtsg, tw, tsm);
		tabs.addTab(ResourceLoader.getString("GageTable_TableTab"), null,
				basinOptimizerEditor, null);
		breachHandler = new GridPanel2(dtsg, tw, tsm);
		tabs.addTab(ResourceLoader.getString("GageTable_GraphTab"), null,
				breachHandler, null);
		// The data tab is selected, not the last tab added.
		int tabNo = tabs.indexOfComponent(damScroll);
		tabs.setSelectedIndex(tabNo);
	}

	/**
	 * The parent node's label picks the PairedDataType, matched exactly against localized resource
	 * strings. An unknown label returns before any tab is touched.
	 */
	protected void showPairedData(ProjectListTreeNode node) {
		String name = ((NodeData) node.getUserObject()).getItem().getName();
		PairedDataStore pdm = DataManager.getPairedDataManager();
		ProjectListTreeNode parent = (ProjectListTreeNode) node.getParent();
		NodeData nodeData = (NodeData) parent.getUserObject();
		DataSource pd = null;
		String compareString = nodeData.getItem().getName();
		if (compareString.compareTo(ResourceLoader
				.getString("PE1_Hydrographs")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.UNIT_HYDROGRAPH);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_PercentGraph")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.PERCENT_GRAPH);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_DiamPercent")) == 0) {
			pd = pdm.findPairedData(name,
					PairedDataType.DIAMETER_PERCENT_FINER);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_StorDis")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.STORAGE_OUTFLOW);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_ElevStor")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.ELEVATION_STORAGE);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_ElevArea")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.ELEVATION_AREA);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_ElevDis")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.STAGE_FLOW);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_InfDiv")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.INFLOW_DIVERSION);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Xsect")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.DISTANCE_ELEVATION);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_ElevConvey")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.ELEVATION_CONVEYANCE);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_ElevEvap")) == 0) {
			pd = pdm.findPairedData(name,
					PairedDataType.ELEVATION_PERCENT_EVAPORATION);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_TempEvap")) == 0) {
			pd = pdm.findPairedData(name,
					PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_PrecipEvap")) == 0) {
			pd = pdm.findPairedData(name,
					PairedDataType.PRECIPITATION_PERCENT_EVAPORATION);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_AtiMelt")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.ATI_MELT_RATE);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_AtiCold")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.ATI_COLD_RATE);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_GroundPattn")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.GROUNDMELT_PATTERN);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_IntercptPattn")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.INTERCEPTION_PATTERN);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_EvapPattn")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.EVAPORATION_PATTERN);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_MeltPattn")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.PERCENT_PATTERN);
		} else {
			return;
		}
		// If no paired data tab is showing, the whole project view is closed. Otherwise only the
		// model tabs are removed before the new tabs are added.
		if (tabs.indexOfComponent(browserScroll) == -1) {
			closeProject();
		} else {
			removeModelTabs();
		}
		auxPanel = new PairedDataPanel(pd, pdm);
		browserScroll = new JScrollPane(auxPanel);
		browserScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		tabs.addTab(ResourceLoader.getString("PD_NN"), IconResources
				.getIcon("EX_PairedData"), browserScroll, null);
		// The table and graph tabs share pd and pdm with the paired data panel. Selection goes
		// back to that first tab below.
		basinPanel2 = new TableView(pd, pdm);
		tabs.addTab(ResourceLoader.getString("PDTE_TableTab"), null, basinPanel2,
				null);
		controlDataPanel = new GraphView(pd, pdm);
		tabs.addTab(ResourceLoader.getString("PDTE_GraphTab"), null,
				controlDataPanel, null);
		int tabNo = tabs.indexOfComponent(browserScroll);
		tabs.setSelectedIndex(tabNo);
	}

  /**
   * Shows the grid tab when a grid data node is selected.
   */
  protected void showGridTab(ProjectListTreeNode node)
  {
    String nodeGridName = ((NodeData) node.getUserObject()).getElement().getName();
    ParameterGridObserver gridManager = DataManager.getParameterGridManager();

    // Determine parent's user object
    NodeData data = (NodeData) ( (ProjectListTreeNode) node.getParent()).getUserObject();
    ParameterGrid grid = null;

    String nodeName = data.getElement().getName();

    // The grid type comes from the parent folder's display name, matched exactly against resource
    // strings, so parent node names must be built from these same resource keys. A parent that
    // matches none returns here before any tab is removed or added.
    if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_Precip")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.PRECIPITATION);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_Temp")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.TEMPERATURE);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_Radiation")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.SOLAR_RADIATION);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_Crops")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.CROP_COEFFICIENT);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_StorageCapacity")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.STORAGE_CAPACITY);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_PercRate")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.PERCOLATION_RATE);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_StorageCoef")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.STORAGE_COEFFICIENT);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_ScsCurve")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.SCS_CURVE_NUMBER);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_MoistureDef")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.MOISTURE_DEFICIT);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_Impervious")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.IMPERVIOUS_AREA);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_Elev")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.ELEVATION);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_ColdAti")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.COLD_CONTENT_ATI);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_Cold")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.COLD_CONTENT);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_MeltAti")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.MELT_RATE_ATI);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_LiquidWater")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.LIQUID_WATER_CONTENT);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_SnowWater")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.SNOW_WATER_EQUIVALENT);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_WaterContent")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.WATER_CONTENT);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_WaterPotential")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.WATER_POTENTIAL);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_AirPressure")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.AIR_PRESSURE);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_Windspeed")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.WIND_SPEED);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_Humidity")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.HUMIDITY);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_Albedo")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.ALBEDO);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_Energy")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.ENERGY);
    else if (nodeName.compareTo(ResourceLoader.getString("PE1_Grid_SnowDepth")) == 0)
      grid = gridManager.getGrid(nodeGridName, ParameterGridType.SNOW_DEPTH);
    else
      return;

    // insert view's tab
    if (tabs.indexOfComponent(gridScroll2) == -1)
      closeProject();
    else
      removeGraphTab();

    gridTab = new ParameterGridPanel(grid, gridManager);
    gridScroll2 = new JScrollPane(gridTab);
    gridScroll2.setBorder(new javax.swing.border.EmptyBorder(1, 1, 1, 1));
    tabs.addTab(ResourceLoader.getString("Grid_NN"),
                IconResources.getIcon("EX_GridData"), gridScroll2, null);

    // set the grid input tab there
    int indexOfComponent = tabs.indexOfComponent(gridScroll2);
    tabs.setSelectedIndex(indexOfComponent);
  }

  /**
   * Shows the control specifications tab for a selected control specification set.
   */
  protected boolean showControlTab(ProjectListTreeNode node) {
    String nodeControlName = ((NodeData) node.getUserObject()).getElement().
        getName();

    booleanContainer prompt = new booleanContainer();
    UnsavedChangesPrompt.confirmSaveControl(host,
                                                  prompt);

    // if accepted from the dialog
    if (prompt.value) {

      // open the control using the specified control name
      hms.model.project.ControlModel runData = project.
          openControl(nodeControlName);

      // load the data
      if (runData != null) {
        String controlName = runData.name();
        // Tabs are replaced only when the control returned by openControl has the requested name
        // under the DataSettings collator. Otherwise false is returned and the current tabs are
        // left in place.
        if (DataSettings.getCollator().equals(controlName, nodeControlName)) {
          if (tabs.indexOfComponent(controlScroll3) == -1)
            closeProject();
          else
            removeMetTab();

          // add control panel
          controlTab = new ControlEditorPanel(runData);
          controlScroll3 = new JScrollPane(controlTab);
          controlScroll3.setBorder(new javax.swing.border.EmptyBorder(1, 1, 1, 1));
          tabs.addTab(ResourceLoader.getString("Control_NN"),
                      IconResources.getIcon("EX_ControlSpecifications"),
                      controlScroll3, null);

          // set control tab selected
          int indexOfComponent = tabs.indexOfComponent(controlScroll3);
          tabs.setSelectedIndex(indexOfComponent);
          return true;
        }
        return false;
      }
      return false;
    }
    return false;
  }

  /**
   * Shows the Run tabs when a run is chosen.
   * @param node the run node
   * @param runName Name of the Run to show.
   */
  protected boolean showRunTabs(ExplorerTreeNode node, String runName)
  {
    booleanContainer prompt = new booleanContainer();
    //prompt the user to save any changes
    UnsavedChangesPrompt.confirmSaveAll( host, prompt );

    if( !prompt.value )
      return false;

    // The task is submitted before the old tabs are torn down below. future.get() then blocks this
    // thread until it ends, so the new panels read project.runData() only after the task has
    // completed.
    Future future = TaskExecutor.submitSerial(
        new EnableComputeTask( runName ) );

    // -1 also covers a null channelSectionScroll before any run was shown. In that case
    // closeProject() is used instead of removeSimulationTabs().
    if( tabs.indexOfComponent( channelSectionScroll ) == -1 )
      closeProject();
    else
      removeSimulationTabs();

    //get results from the future
    try
    {
      // On interruption or task failure this returns false after the previous tabs were already
      // removed, and no run tabs are added.
      future.get();
    }
    catch (InterruptedException ex) //the operation was cancelled
    {
      return false;
    }
    catch (java.util.concurrent.ExecutionException ex )
    {
      return false;
    }


    // All four run tabs share this runData. showRatioTab, showStartTab and showSaveTab find their
    // tab through bookmarkScroll, outflowScroll and lossScroll, so these fields must stay assigned
    // to the panes added here.
    RunLogEntry runData = project.runData();

    channelSectionPanel = new RunNnEditorPanel( runData, project );
    channelSectionScroll = new JScrollPane( channelSectionPanel );
    channelSectionScroll.setBorder( new javax.swing.border.EmptyBorder( 1, 1, 1, 1) );
    tabs.addTab( ResourceLoader.getString("Run_NN"), IconResources.getIcon( "EX_Run" ), channelSectionScroll, null );

    basinDataPanel = new RatioEditorPanel( runData, project );
    bookmarkScroll = new JScrollPane( basinDataPanel );
    bookmarkScroll.setBorder( new javax.swing.border.EmptyBorder( 1, 1, 1, 1) );
    tabs.addTab( ResourceLoader.getString("Run_Ratio_TabName_L"), null, bookmarkScroll, null );

    outflowEditor = new StartEditorPanel( runData, project );
    outflowScroll = new JScrollPane( outflowEditor );
    outflowScroll.setBorder( new javax.swing.border.EmptyBorder( 1, 1, 1, 1) );
    tabs.addTab( ResourceLoader.getString("Run_Start_TabName_L"), null, outflowScroll, null );

    lossEditor = new SaveEditorPanel( runData, project );
    lossScroll = new JScrollPane( lossEditor );
    lossScroll.setBorder( new javax.swing.border.EmptyBorder( 1, 1, 1, 1) );
    tabs.addTab( ResourceLoader.getString("Run_Save_TabName_L"), null, lossScroll, null );

    int indexOfComponent = tabs.indexOfComponent( channelSectionScroll );
    // The main run tab is selected. Callers that want another run tab select it afterwards.
    tabs.setSelectedIndex( indexOfComponent );

    return true;
  }

  /**
   * Called when the user has selected a Ratio node.
   * @param node the ratio node
   */
  protected boolean showRatioTab( ExplorerTreeNode node )
  {
    ExplorerTreeNode runNode = (ExplorerTreeNode)node.getParent();

    NodeData runData = (NodeData)runNode.getUserObject();

    // Only a node whose parent is a RUN node is handled. Any other parent returns false without
    // prompting or touching the tabs.
    if( runData.getType().is( NodeType.RUN ) )
    {
      boolean result = showRunTabs( runNode, runData.getElement().getName() );
      if( result ) //run tabs successfully shown
      {
        // indexOfComponent is checked because a failed lookup yields -1, and setSelectedIndex(-1)
        // would clear the selection instead.
        int indexOfComponent = tabs.indexOfComponent( bookmarkScroll );
        if( indexOfComponent > -1 )
          tabs.setSelectedIndex( indexOfComponent );

        //set the lead selection of the explorer
        ExplorerTreeModel2 model = (ExplorerTreeModel2)runTree.getModel();
        TreePath currentPath = runTree.getLeadSelectionPath();
        TreePath path = new TreePath( model.getPathToRoot( node ) );
        // The tree selection is moved only when it differs from this node's path, comparing the
        // path strings with the collator. path is always non-null here, so the else branch runs
        // only with a non-null currentPath.
        if( currentPath == null && path != null )
        {
          runTree.setSelectionPath( path );
        }
        else if( DataSettings.getCollator().compare( currentPath.toString(), path.toString() ) != 0 )
        {
          runTree.setSelectionPath( path );
        }

        return true;
      }
      return false;
    }
    return false;
  }

  /**
   * Called when the user has selected a Start node.
   * @param node the start node
   */
  protected boolean showStartTab( ExplorerTreeNode node )
  {
    ExplorerTreeNode runNode = (ExplorerTreeNode)node.getParent();

    NodeData runData = (NodeData)runNode.getUserObject();

    // Same rule as showRatioTab: the parent must be a RUN node, and the start tab is selected only
    // if showRunTabs succeeded.
    if( runData.getType().is( NodeType.RUN ) )
    {
      boolean result = showRunTabs( runNode, runData.getElement().getName() );
      if( result ) //run tabs successfully shown
      {
        int indexOfComponent = tabs.indexOfComponent( outflowScroll );
        if( indexOfComponent > -1 )
          tabs.setSelectedIndex( indexOfComponent );

        //set the lead selection of the explorer
        ExplorerTreeModel2 model = (ExplorerTreeModel2)runTree.getModel();
        TreePath currentPath = runTree.getLeadSelectionPath();
        TreePath path = new TreePath( model.getPathToRoot( node ) );
        if( currentPath == null && path != null )
        {
          runTree.setSelectionPath( path );
        }
        else if( DataSettings.getCollator().compare( currentPath.toString(), path.toString() ) != 0 )
        {
          runTree.setSelectionPath( path );
        }

        return true;
      }
      return false;
    }
    return false;
  }

  /**
   * Called when the user has selected a Save node.
   * @param node the save node
   */
  protected boolean showSaveTab( ExplorerTreeNode node )
  {
    ExplorerTreeNode runNode = (ExplorerTreeNode)node.getParent();

    NodeData runData = (NodeData)runNode.getUserObject();

    // Same rule as showRatioTab: the parent must be a RUN node, and the save tab is selected only
    // if showRunTabs succeeded.
    if( runData.getType().is( NodeType.RUN ) )
    {
      boolean result = showRunTabs( runNode, runData.getElement().getName() );
      if( result ) //run tabs successfully shown
      {
        int indexOfComponent = tabs.indexOfComponent( lossScroll );
        if( indexOfComponent > -1 )
          tabs.setSelectedIndex( indexOfComponent );

        //set the lead selection of the explorer
        ExplorerTreeModel2 model = (ExplorerTreeModel2)runTree.getModel();
        TreePath currentPath = runTree.getLeadSelectionPath();
        TreePath path = new TreePath( model.getPathToRoot( node ) );
        if( currentPath == null && path != null )
        {
          runTree.setSelectionPath( path );
        }
        else if( DataSettings.getCollator().compare( currentPath.toString(), path.toString() ) != 0 )
        {
          runTree.setSelectionPath( path );
        }

        return true;
      }
      return false;
    }
    return false;
  }


  /**
   * Shows the forecast alternative tab.
   * @param node the forecast node
   * @param runName String
   * @return boolean
   */
  protected boolean showForecastTab( ExplorerTreeNode node, String runName )
  {
    //prompt the user to save any changes
    booleanContainer prompt = new booleanContainer();

    UnsavedChangesPrompt.confirmSaveAll(host, prompt);
    if( !prompt.value )
      return false;

    // The task runs while the previous forecast or report tab is removed. The editor reads the
    // current alternative only after future.get() returns without error.
    Future future = TaskExecutor.submitSerial(
        new ComputeStartTask( runName ) );

    if( tabs.indexOfComponent( forecastScroll ) == -1 )
      closeProject();
    else
      removeReportTab();

    //get results from the future
    try
    {
      future.get();
    }
    catch (InterruptedException ex) //the operation was cancelled
    {
      return false;
    }
    catch (java.util.concurrent.ExecutionException ex )
    {
      return false;
    }

    ForecastAlternative forecastData = project.getForecastManager().getSelected();
    forecastTab = new ForecastEditorPanel( forecastData, project );
    forecastScroll = new JScrollPane( forecastTab );
    forecastScroll.setBorder( new javax.swing.border.EmptyBorder( 1, 1, 1, 1 ) );
    // The forecast tab is added but not selected, unlike the run, control and grid tabs.
    tabs.addTab( ResourceLoader.getString("ForecastAlt_NN"), IconResources.getIcon( "EX_ForecastAlternative" ), forecastScroll, null );

    return true;
  }

  /**
   * Shows the analysis tabs for requested analysis node in the project tree.
   * @param node the analysis node
   * @param analysisName String
   */
  /**
   * Asks on the event thread whether to save the changed models, before a task that may close
   * them waits here (their own prompt could not show then); false when the user cancels.
   */
  private boolean confirmSaveAll()
  {
    booleanContainer prompt = new booleanContainer();
    UnsavedChangesPrompt.confirmSaveAll(host, prompt);
    return prompt.value;
  }

  protected void showAnalysisTabs(ExplorerTreeNode node, String analysisName)
    {
      // As for runs and forecasts, unsaved models are settled here on the event thread: the task
      // may close the open met model, and its own prompt could not show while this thread waits.
      if (!confirmSaveAll())
        return;
      Future future = TaskExecutor.submitSerial(new SetDepthAreaCommand(
          analysisName));

      if (tabs.indexOfComponent(analysisScroll2) == -1)
        closeProject();
      else
        removeDataTabs();

      //get results from the future
      try
      {
        future.get();
      }
      catch (InterruptedException ex) //the operation was cancelled
      {
        // An interrupted or failed task returns after the previous tabs were already removed, and
        // no analysis tabs are added.
        return;
      }
      catch (java.util.concurrent.ExecutionException ex )
      {
        return;
      }

      // load the depth area analysis and show its table
      AlternativeElement depthArea = (AlternativeElement)project.getAnalysisManager().getAnalysis(analysisName,
          AnalysisType.DEPTH_AREA, true );
      // Both analysis tabs are built on the same depthArea object, so they edit one analysis.
      analysisTab = new DepthAreaPanel(depthArea, project);
      analysisScroll2 = new JScrollPane(analysisTab);

      // add analysis panel
      analysisScroll2.setBorder(new javax.swing.border.EmptyBorder(1, 1, 1, 1));
      tabs.addTab(ResourceLoader.getString("DepthArea_NN"),
                  IconResources.getIcon("EX_Analysis"),
                  analysisScroll2, null);

      // add depth points panel
      losslessPanel = new DepthPointsPanel(depthArea, project);
      losslessScroll = new JScrollPane(losslessPanel);
      losslessScroll.setBorder(new javax.swing.border.EmptyBorder(1, 1, 1, 1));
      tabs.addTab(ResourceLoader.getString("DepthPoints_Tab"), null,
                  losslessScroll, null);

      // set the analysis table selected
      int indexOfComponent = tabs.indexOfComponent(analysisScroll2);
      // The depth-area tab is selected, not the depth points tab that was added last.
      tabs.setSelectedIndex(indexOfComponent);

    }

    /**
     * Show the tabs associated with an optimizer trial.
     * @param node the optimizer trial node
     * @param optimizerTrialName String
     */
  protected void showOptimizerTabs(ExplorerTreeNode node,
                                   String optimizerTrialName)
  {
    // As for runs and analyses, unsaved models are settled here on the event thread: the task may
    // close the open met model, and its own prompt could not show while this thread waits. A
    // failed or interrupted task returns before addBasinNodes and before any optimizer tab is added.
    if (!confirmSaveAll())
      return;
    Future future = TaskExecutor.submitSerial(new ComputeFlagTask(optimizerTrialName));

        if( tabs.indexOfComponent( dischargeScroll ) == -1 )
          closeProject();
        else
          removeGageTabs();

        //get results from the future
        try
        {
          future.get();
        }
        catch (InterruptedException ex) //the operation was cancelled
        {
          return;
        }
        catch (java.util.concurrent.ExecutionException ex )
        {
          return;
        }

    // The objective function and parameter nodes are added under the trial node only after the
    // task finished without error.
    addObjectiveFunctionNodes(node);


    OptimizerTrial optimizerTrial = project.basinOptimizerManager()
        .getTrial(optimizerTrialName);

    dischargePanel = new OptimizerEditor(optimizerTrial, project);
    dischargeScroll = new JScrollPane(dischargePanel);
    dischargeScroll.setBorder(new javax.swing.border.EmptyBorder(1, 1, 1, 1));
    tabs.addTab(ResourceLoader.getString("OPT_NN"),
                IconResources.getIcon("EX_Optimize"),
                dischargeScroll, null);

    // set the optimizer tab selected
    int indexOfComponent = tabs.indexOfComponent(dischargeScroll);
    tabs.setSelectedIndex(indexOfComponent);
  }

  /**
   * Show the Objective function tab.
   * @param node the objective function node
   */
  protected void showObjectiveTab(ExplorerTreeNode node )
  {
    ExplorerTreeNode dischargeNode = (ExplorerTreeNode)node.getParent();
    String optimizerName = ((NodeData)dischargeNode.getUserObject()).getElement().getName();

    // showOptimizerTabs returns nothing. When its task fails, this method still looks up the trial
    // and may add the objective tab next to whatever tabs remain.
    this.showOptimizerTabs( dischargeNode, optimizerName );

    //get the OptimizerTrial
    OptimizerTrial optimizerTrial = null;
    // Linear search by collator name. optimizerTrial is reset after each miss, so it stays
    // non-null only on a match. An empty list or no match returns without adding a tab.
    ArrayList optTrials = (ArrayList)project.basinOptimizerManager().listTrials();
    for( int i = 0; i < optTrials.size(); i++ )
    {
      optimizerTrial = (OptimizerTrial)optTrials.get( i );
      if( DataSettings.getCollator().compare( optimizerTrial.getName(),
                                    optimizerName ) == 0 )
        break;
      optimizerTrial = null;
    }
    if( optimizerTrial == null )
      return;

    this.objectiveTab = new ObjectivePanel( optimizerTrial, project );
    objectiveScroll = new JScrollPane( this.objectiveTab );
    objectiveScroll.setBorder( new javax.swing.border.EmptyBorder( 1, 1, 1, 1 ) );
    tabs.addTab( ResourceLoader.getString( "OBJ_Tab_Title" ), null, objectiveScroll, null );

    // set the objective tab selected
    tabs.setSelectedIndex( tabs.indexOfComponent( objectiveScroll ) );
  }

  /**
   * Show the parameter functions tab.
   * @param node the parameter node
   */
  protected void showOptimizerParamTab(ExplorerTreeNode node )
  {
    ExplorerTreeNode dischargeNode = (ExplorerTreeNode)node.getParent();
    String optimizerName = ((NodeData)dischargeNode.getUserObject()).getElement().getName();

    // As in showObjectiveTab, the optimizer tabs are rebuilt first and the trial is looked up
    // again by name.
    this.showOptimizerTabs( dischargeNode, optimizerName );

    //get the OptimizerTrial
    OptimizerTrial optimizerTrial = null;
    ArrayList optTrials = (ArrayList)project.basinOptimizerManager().listTrials();
    for( int i = 0; i < optTrials.size(); i++ )
    {
      optimizerTrial = (OptimizerTrial)optTrials.get( i );
      if( DataSettings.getCollator().compare( optimizerTrial.getName(),
                                    optimizerName ) == 0 )
        break;
      optimizerTrial = null;
    }
    if( optimizerTrial == null )
      return;

    //get the request parameter function number
    String nodeParamName = ((NodeData)node.getUserObject()).getElement().getName();
    // Node names are expected to be the PE2_Param label, one separator character, then a 1-based
    // number. If the label were "Param", the name "Param 3" gives "3". A shorter name throws
    // StringIndexOutOfBoundsException, and a non-numeric tail makes parseInt throw
    // NumberFormatException.
    nodeParamName = nodeParamName.substring(
                                  ( ResourceLoader.getString( "PE2_Param" )).length()+1,
                                  nodeParamName.length() );
    int parameterFunctionNumber = Integer.parseInt( nodeParamName );

    // The panel takes a 0-based index, so node number 3 opens function index 2. The tab title
    // keeps the 1-based number.
    paramTab = new OptimizerParameterPanel( optimizerTrial, project, parameterFunctionNumber - 1 );
    paramScroll = new JScrollPane( paramTab );
    paramScroll.setBorder( new javax.swing.border.EmptyBorder( 1, 1, 1, 1 ) );

    String title = ResourceLoader.getString( "OptParm_Tab_Title" ).concat(" ").concat( Integer.toString(parameterFunctionNumber) );
    tabs.addTab( title, null, paramScroll, null );

    // set the parameter tab selected
    tabs.setSelectedIndex( tabs.indexOfComponent( paramScroll ) );

  }

  /* Loads the parent element and selects the tab matching the node
  * @param node ProjectListTreeNode
  */
  protected boolean selectNodeTab(ProjectListTreeNode node)
  {
    // Tab selection happens only when loadSubbasin on the parent returns true, and that result is
    // passed back unchanged.
    boolean result = loadSubbasin((ProjectListTreeNode) node.getParent());
    if (result)
    {
      if (((NodeData)node.getUserObject()).getType().is(NodeType.CANOPY_TAB1))
      {
        int indexOfComponent = tabs.indexOfComponent(baseflowScroll);
        if (indexOfComponent > -1)
          tabs.setSelectedIndex(indexOfComponent);
      }
      else
      {
        // Any node type other than CANOPY_TAB1 selects the second canopy tab. The check skips
        // selection when canopyScroll2 is not among the tabs, for example when only one canopy tab
        // was made.
        int indexOfComponent = tabs.indexOfComponent(canopyScroll2);
        if (indexOfComponent > -1)
          tabs.setSelectedIndex(indexOfComponent);
      }
    }
    return result;
  }

  /**
   * Shows the canopy method tabs of the given element.
   */

  protected void showCanopyTabs(BasinModel parent, Basin parentElement, int tabPosition)
  {
    TransformMethod transformMethod = parent.getTransformMethod();
    CanopyMethod canopyMethod = parent.getCanopyMethod();

    // With a kinematic wave transform, SIMPLE and DYNAMIC canopies get two tabs with numbered
    // titles, built as panel pages 1 and 2. Otherwise there is a single tab. GRIDDED_SIMPLE is
    // handled only without kinematic wave. Any other combination adds no tab and leaves
    // baseflowScroll and canopyScroll2 at their previous values.
    if (transformMethod.equals(TransformMethod.KINEMATIC_WAVE)) {
      if ( canopyMethod.equals(CanopyMethod.SIMPLE)) {
        baseflowPanel = new SimpleCanopyPanel(parent, 1, parentElement);
        baseflowScroll = new JScrollPane(baseflowPanel);
        baseflowScroll.setBorder(new javax.swing.border.EmptyBorder(1, 1, 1, 1));
        // A tabPosition of 0 or less appends at the end instead of inserting at index 0. insertTab
        // throws IndexOutOfBoundsException when tabPosition is greater than the tab count.
        if (tabPosition > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab1"), null, baseflowScroll, ResourceLoader.getString("CSM_Name"), tabPosition);
        else
          tabs.addTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab1"), null, baseflowScroll, ResourceLoader.getString("CSM_Name"));

        canopyTab2 = new SimpleCanopyPanel(parent, 2, parentElement);
        canopyScroll2 = new JScrollPane(canopyTab2);
        canopyScroll2.setBorder(new javax.swing.border.EmptyBorder(1, 1, 1, 1));
        // The second tab goes right after the first: position 3 puts the tabs at 3 and 4.
        // tabPosition + 1 is valid because the first insert has just raised the tab count.
        if (tabPosition > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab2"), null, canopyScroll2, ResourceLoader.getString("CSM_Name"), tabPosition + 1);
        else
          tabs.addTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab2"), null, canopyScroll2, ResourceLoader.getString("CSM_Name"));
      }
      else if (canopyMethod.equals(CanopyMethod.DYNAMIC)) {
        baseflowPanel = new CanopyPanel(parent, 1, parentElement);
        baseflowScroll = new JScrollPane(baseflowPanel);
        baseflowScroll.setBorder(new javax.swing.border.EmptyBorder(1, 1, 1, 1));
        if (tabPosition > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab1"), null, baseflowScroll, ResourceLoader.getString("CDY_Name"), tabPosition);
        else
          tabs.addTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab1"), null, baseflowScroll, ResourceLoader.getString("CDY_Name"));

        canopyTab2 = new CanopyPanel(parent, 2, parentElement);
        canopyScroll2 = new JScrollPane(canopyTab2);
        canopyScroll2.setBorder(new javax.swing.border.EmptyBorder(1, 1, 1, 1));
        if (tabPosition > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab2"), null, canopyScroll2, ResourceLoader.getString("CDY_Name"), tabPosition + 1);
        else
          tabs.addTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab2"), null, canopyScroll2, ResourceLoader.getString("CDY_Name"));
      }
    }
    else { // Not kinematic wave
      if (canopyMethod.equals(CanopyMethod.SIMPLE)) {
        baseflowPanel = new SimpleCanopyPanel(parent, 1, parentElement);
        baseflowScroll = new JScrollPane(baseflowPanel);
        baseflowScroll.setBorder(new javax.swing.border.EmptyBorder(1, 1, 1, 1));
        // With no kinematic wave there is only one tab, so canopyScroll2 is not reassigned and
        // keeps whatever pane it held before.
        if (tabPosition > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab"), null, baseflowScroll, ResourceLoader.getString("CSM_Name"), tabPosition);
        else
          tabs.addTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab"), null, baseflowScroll, ResourceLoader.getString("CSM_Name"));
      }
      else if (canopyMethod.equals(CanopyMethod.GRIDDED_SIMPLE)) {
        baseflowPanel = new GriddedCanopyPanel(parent, 1, parentElement);
        baseflowScroll = new JScrollPane(baseflowPanel);
        baseflowScroll.setBorder(new javax.swing.border.EmptyBorder(1, 1, 1, 1));
        if (tabPosition > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab"), null, baseflowScroll, ResourceLoader.getString("CSG_Name"), tabPosition);
        else
          tabs.addTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab"), null, baseflowScroll, ResourceLoader.getString("CSG_Name"));
      }
      else if (canopyMethod.equals(CanopyMethod.DYNAMIC)) {
        baseflowPanel = new CanopyPanel(parent, 1, parentElement);
        baseflowScroll = new JScrollPane(baseflowPanel);
        baseflowScroll.setBorder(new javax.swing.border.EmptyBorder(1, 1, 1, 1));
        if (tabPosition > 0)
          tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab"), null, baseflowScroll, ResourceLoader.getString("CDY_Name"), tabPosition);
        else
          tabs.addTab(ResourceLoader.getString("ElementSubbasin_Canopy_Tab"), null, baseflowScroll, ResourceLoader.getString("CDY_Name"));
      }
    }
  }

/**
 * Selects the "surface" tab of the editor.
 */
protected boolean selectSurfaceTab(ProjectListTreeNode node)
{
    boolean result;

    // The tab node's parent is the subbasin node. Loading it first is what builds the tabs looked
    // up below. If loading fails, no tab is selected and false is passed back.
    result = loadSubbasin((ProjectListTreeNode)node.getParent());

    if(result)
	{
	// The node's own type chooses between the two surface editors of the subbasin that was just
	// loaded.
	if(((NodeData)node.getUserObject()).getType().is(NodeType.SURFACE_TAB1))
	    {
            int i = tabs.indexOfComponent(flowScroll);
            // indexOfComponent gives -1 when the scroll pane is not among the tabs.
            // setSelectedIndex(-1) would clear the selection, so the guard keeps the current tab
            // selected instead.
            if(i > -1)
		tabs.setSelectedIndex(i);
	    }
	else
	    {
            // Any node type other than SURFACE_TAB1 lands here. flowTableScroll is only reassigned
            // for a kinematic-wave SIMPLE surface, so in other cases it holds a scroll pane from
            // an earlier call, or null.
            int i = tabs.indexOfComponent(flowTableScroll);
            if(i > -1)
		tabs.setSelectedIndex(i);
	    }
	}
    // This is true only when the subbasin loaded, whether or not a matching tab was found.
    return(result);
}

/**
 * Adds the "surface" tabs of the editor.
 */
protected void addSurfaceTabs(BasinModel basin, Basin canvasObj, int aIndex)
{
    // Both methods are compared by calling equals on them, so a null transform or surface method
    // throws NullPointerException before any tab is added.
    TransformMethod m = basin.getTransformMethod();

    SurfaceMethod s = basin.getSurfaceMethod();
    // Only the kinematic-wave transform splits the surface editor into two tabs titled Tab1 and
    // Tab2. Every other transform gets a single tab with an unnumbered title. A surface method not
    // matched below adds no tab and leaves the surface fields holding whatever they held before.
    if(m.equals(TransformMethod.KINEMATIC_WAVE))
	{
	if(s.equals(SurfaceMethod.SIMPLE))
	    {
	    // The first editor is numbered 1. The fourth tab argument is the tooltip, which names the
	    // surface method.
	    flowPanel = new SimpleSurfacePanel(basin, 1, canvasObj);
	    flowScroll = new JScrollPane(flowPanel);
	    // The one-pixel empty border replaces the scroll pane's default border. Every editor tab
	    // uses the same border.
	    flowScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    // A positive aIndex inserts the pair at aIndex and aIndex + 1, so the two tabs stay side
	    // by side. For example, with aIndex 3 the tabs land at 3 and 4, and the tab that was at 3
	    // moves to 5. An aIndex of 0 or less appends at the end instead, so 0 never means "first".
	    // insertTab throws if aIndex is greater than the current tab count.
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Surface_Tab1"), null, flowScroll, ResourceLoader.getString("USM_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Surface_Tab1"), null, flowScroll, ResourceLoader.getString("USM_Name"));
	    // The second surface editor is numbered 2 to match the Tab2 title. It is inserted directly
	    // after the first at aIndex + 1.
	    diversionEditor = new SimpleSurfacePanel(basin, 2, canvasObj);
	    flowTableScroll = new JScrollPane(diversionEditor);
	    flowTableScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Surface_Tab2"), null, flowTableScroll, ResourceLoader.getString("USM_Name"), aIndex + 1);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Surface_Tab2"), null, flowTableScroll, ResourceLoader.getString("USM_Name"));
	    }
	}
    else
	{
	// SIMPLE and GRIDDED_SIMPLE differ only in panel class and tooltip. Each adds one tab under
	// the shared unnumbered surface title.
	if(s.equals(SurfaceMethod.SIMPLE))
	    {
	    flowPanel = new SimpleSurfacePanel(basin, 1, canvasObj);
	    flowScroll = new JScrollPane(flowPanel);
	    flowScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Surface_Tab"), null, flowScroll, ResourceLoader.getString("USM_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Surface_Tab"), null, flowScroll, ResourceLoader.getString("USM_Name"));
	    }
	else if(s.equals(SurfaceMethod.GRIDDED_SIMPLE))
	    {
	    flowPanel = new GriddedSimpleSurfacePanel(basin, 1, canvasObj);
	    flowScroll = new JScrollPane(flowPanel);
	    flowScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Surface_Tab"), null, flowScroll, ResourceLoader.getString("USG_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Surface_Tab"), null, flowScroll, ResourceLoader.getString("USG_Name"));
	    }
	}
}

/**
 * Selects the "loss" tab of the editor.
 */
protected boolean selectLossTab(ProjectListTreeNode node)
{
    boolean result;

    // The loss tab node also sits directly under its subbasin node, which must be loaded before
    // its tabs can be found.
    result = loadSubbasin((ProjectListTreeNode)node.getParent());

    if(result)
	{
	// The node's own type chooses between the two loss editors of the subbasin that was just
	// loaded.
	if(((NodeData)node.getUserObject()).getType().is(NodeType.LOSS_TAB1))
	    {
            int i = tabs.indexOfComponent(channelScroll);
            if(i > -1)
		tabs.setSelectedIndex(i);
	    }
	else
	    {
            // Any node type other than LOSS_TAB1 selects the second loss editor. If its scroll
            // pane is not among the tabs, the current selection is kept.
            int i = tabs.indexOfComponent(exchangeTableScroll);
            if(i > -1)
		tabs.setSelectedIndex(i);
	    }
	}
    // This is true only when the subbasin loaded, whether or not a matching tab was found.
    return(result);
}

/**
 * Adds the "loss" tabs of the editor.
 */
protected void addLossTabs(BasinModel basin, Basin canvasObj, int aIndex)
{
    // A null transform or loss method throws NullPointerException at the first equals call.
    TransformMethod m = basin.getTransformMethod();

    LossRateMethod l = basin.getLossRateMethod();
    // This follows the same rule as the surface tabs: under kinematic wave, non-gridded loss
    // methods get two numbered tabs, while the gridded methods further down get only one. A loss
    // method matched by no branch adds no tab.
    if(m.equals(TransformMethod.KINEMATIC_WAVE))
	{
	if(l.equals(LossRateMethod.DEFICIT_CONSTANT))
	    {
	    // The first loss editor is numbered 1 and titled Tab1. Its tooltip names the loss method.
	    channelPanel = new DeficitConstantLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("LDC_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("LDC_Name"));
	    // The second editor is built with number 2 and goes at aIndex + 1, right after the first.
	    // Both tabs share the same method tooltip.
	    exchangeTablePanel = new DeficitConstantLossPanel(basin, 2, canvasObj);
	    exchangeTableScroll = new JScrollPane(exchangeTablePanel);
	    exchangeTableScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("LDC_Name"), aIndex + 1);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("LDC_Name"));
	    }
	else if(l.equals(LossRateMethod.GREEN_AMPT))
	    {
	    channelPanel = new GreenAmptLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("LAM_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("LAM_Name"));
	    exchangeTablePanel = new GreenAmptLossPanel(basin, 2, canvasObj);
	    exchangeTableScroll = new JScrollPane(exchangeTablePanel);
	    exchangeTableScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("LAM_Name"), aIndex + 1);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("LAM_Name"));
	    }
	else if(l.equals(LossRateMethod.SMITH_PARLANGE))
	    {
	    channelPanel = new SmithParlangeLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("SPG_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("SPG_Name"));
	    exchangeTablePanel = new SmithParlangeLossPanel(basin, 2, canvasObj);
	    exchangeTableScroll = new JScrollPane(exchangeTablePanel);
	    exchangeTableScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("SPG_Name"), aIndex + 1);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("SPG_Name"));
	    }
	else if(l.equals(LossRateMethod.EXPONENTIAL))
	    {
	    channelPanel = new ExponentialLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("LEX_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("LEX_Name"));
	    exchangeTablePanel = new ExponentialLossPanel(basin, 2, canvasObj);
	    exchangeTableScroll = new JScrollPane(exchangeTablePanel);
	    exchangeTableScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("LEX_Name"), aIndex + 1);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("LEX_Name"));
	    }
	else if(l.equals(LossRateMethod.INITIAL_CONSTANT))
	    {
	    channelPanel = new InitialConstantLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("LIC_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("LIC_Name"));
	    exchangeTablePanel = new InitialConstantLossPanel(basin, 2, canvasObj);
	    exchangeTableScroll = new JScrollPane(exchangeTablePanel);
	    exchangeTableScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("LIC_Name"), aIndex + 1);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("LIC_Name"));
	    }
	else if(l.equals(LossRateMethod.SCS_LOSS))
	    {
	    channelPanel = new ScsLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("LSC_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("LSC_Name"));
	    exchangeTablePanel = new ScsLossPanel(basin, 2, canvasObj);
	    exchangeTableScroll = new JScrollPane(exchangeTablePanel);
	    exchangeTableScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("LSC_Name"), aIndex + 1);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("LSC_Name"));
	    }
	else if(l.equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT))
	    {
	    channelPanel = new SoilMoistureAccountLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("LSM_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab1"), null, channelScroll, ResourceLoader.getString("LSM_Name"));
	    exchangeTablePanel = new SoilMoistureAccountLossPanel(basin, 2, canvasObj);
	    exchangeTableScroll = new JScrollPane(exchangeTablePanel);
	    exchangeTableScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("LSM_Name"), aIndex + 1);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab2"), null, exchangeTableScroll, ResourceLoader.getString("LSM_Name"));
	    }
	else if(l.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT))
	    {
	    // Gridded loss panels take no editor number and fill only one unnumbered tab.
	    // exchangeTablePanel and exchangeTableScroll are left untouched here, so selecting the
	    // second loss tab afterwards finds an earlier pane or nothing.
	    channelPanel = new GriddedDeficitConstantLossPanel(basin, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LGD_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LGD_Name"));
	    }
	else if(l.equals(LossRateMethod.GRIDDED_SCS_LOSS))
	    {
	    channelPanel = new GriddedScsLossPanel(basin, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LGS_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LGS_Name"));
	    }
	else if(l.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT))
	    {
	    channelPanel = new GriddedSoilMoistureAccountLossPanel(basin, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LGM_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LGM_Name"));
	    }
	else if(l.equals(LossRateMethod.GRIDDED_GREEN_AMPT))
	    {
	    channelPanel = new GriddedGreenAmptLossPanel(basin, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LAA_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LAA_Name"));
	    }
	}
    else
	{
	// Outside kinematic wave, every loss method gets exactly one unnumbered tab. Only channelPanel
	// and channelScroll are reassigned, so the exchange fields keep earlier values. Each branch
	// tests a single value, so the order of the branches does not change which one runs.
	if(l.equals(LossRateMethod.DEFICIT_CONSTANT))
	    {
	    channelPanel = new DeficitConstantLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LDC_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LDC_Name"));
	    }
	else if(l.equals(LossRateMethod.GREEN_AMPT))
	    {
	    channelPanel = new GreenAmptLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LAM_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LAM_Name"));
	    }
	else if(l.equals(LossRateMethod.SMITH_PARLANGE))
	    {
	    channelPanel = new SmithParlangeLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("SPG_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("SPG_Name"));
	    }
	else if(l.equals(LossRateMethod.EXPONENTIAL))
	    {
	    channelPanel = new ExponentialLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LEX_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LEX_Name"));
	    }
	else if(l.equals(LossRateMethod.GRIDDED_SCS_LOSS))
	    {
	    channelPanel = new GriddedScsLossPanel(basin, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LGS_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LGS_Name"));
	    }
	else if(l.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT))
	    {
	    channelPanel = new GriddedSoilMoistureAccountLossPanel(basin, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LGM_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LGM_Name"));
	    }
	else if(l.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT))
	    {
	    channelPanel = new GriddedDeficitConstantLossPanel(basin, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LGD_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LGD_Name"));
	    }
	else if(l.equals(LossRateMethod.GRIDDED_GREEN_AMPT))
	    {
	    channelPanel = new GriddedGreenAmptLossPanel(basin, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LAA_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LAA_Name"));
	    }
	else if(l.equals(LossRateMethod.INITIAL_CONSTANT))
	    {
	    channelPanel = new InitialConstantLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LIC_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LIC_Name"));
	    }
	else if(l.equals(LossRateMethod.SCS_LOSS))
	    {
	    channelPanel = new ScsLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LSC_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LSC_Name"));
	    }
	else if(l.equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT))
	    {
	    channelPanel = new SoilMoistureAccountLossPanel(basin, 1, canvasObj);
	    channelScroll = new JScrollPane(channelPanel);
	    channelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
	    if(aIndex > 0)
		tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LSM_Name"), aIndex);
	    else
		tabs.addTab(ResourceLoader.getString("ElementSubbasin_Loss_Tab"), null, channelScroll, ResourceLoader.getString("LSM_Name"));
	    }
	}
}

    /**
     * Loads the subbasin behind a transform-related tree node and selects the matching tab.
     * Returns loadSubbasin's result, or false when the parent node is neither a subbasin nor a
     * transform.
     */
    protected boolean selectTransformTab(ProjectListTreeNode node) {
        ProjectListTreeNode treeNode2 = (ProjectListTreeNode) node.getParent();
        hms.NodeData userObject = (hms.NodeData) treeNode2.getUserObject();

        // The parent is the subbasin itself. Show its single transform tab, or, for kinematic
        // wave, which builds no such tab, its channel tab.
        if (userObject.getType().is(hms.NodeType.SUBBASIN)) {
            boolean z = loadSubbasin(treeNode2);

            if (z == true) {
                int i = tabs.indexOfComponent(sedimentScroll);

                if (i > -1) {
                    tabs.setSelectedIndex(i);
                } else {
                    int i2 = tabs.indexOfComponent(channelScroll2);

                    if (i2 > -1) {
                        tabs.setSelectedIndex(i2);
                    }
                }
            }

            return z;
        }

        // The node is one kinematic wave component under the transform node, so the subbasin is
        // the grandparent.
        if (userObject.getType().is(hms.NodeType.TRANSFORM)) {
            ProjectListTreeNode subbasinNode = (ProjectListTreeNode) treeNode2.getParent();
            boolean z = loadSubbasin(subbasinNode);

            if (z == true) {
                // Matching relies on element names being equal to the tab titles built in
                // addTransformTabs, including the " 1" and " 2" plane suffixes. A name matching
                // none of them leaves the current selection as it is.
                String name = ((hms.NodeData) node.getUserObject()).getElement().getName();

                if (name.compareTo(ResourceLoader.getString("TKW_Channel_Name")) == 0) {
                    int i = tabs.indexOfComponent(channelScroll2);

                    if (i > -1) {
                        tabs.setSelectedIndex(i);
                    }
                } else if (name.compareTo(ResourceLoader.getString("TKW_Collect_Name")) == 0) {
                    int i = tabs.indexOfComponent(collectScroll);

                    if (i > -1) {
                        tabs.setSelectedIndex(i);
                    }
                } else if (name.compareTo(ResourceLoader.getString("TKW_Subcollect_Name")) == 0) {
                    int i = tabs.indexOfComponent(leadingTabScrollB);

                    if (i > -1) {
                        tabs.setSelectedIndex(i);
                    }
                } else if (name.compareTo(new String(ResourceLoader.getString("TKW_Plane_Name") + " 1")) == 0) {
                    int i = tabs.indexOfComponent(gridScroll);

                    if (i > -1) {
                        tabs.setSelectedIndex(i);
                    }
                } else if (name.compareTo(new String(ResourceLoader.getString("TKW_Plane_Name") + " 2")) == 0) {
                    int i = tabs.indexOfComponent(gridEditScroll);

                    if (i > -1) {
                        tabs.setSelectedIndex(i);
                    }
                }
            }

            return z;
        }

        return false;
    }

    /**
     * Adds the tab or tabs for the basin model's transform method. When i > 0 the tab is inserted
     * at that index; when i is 0 or less it is appended. A method not listed here adds nothing and
     * leaves every transform field with its previous value.
     */
    protected void addTransformTabs(BasinModel basinModel, Basin basin, int i) {
        TransformMethod transformMethod = basinModel.getTransformMethod();

        if (transformMethod.equals(TransformMethod.CLARK)) {
            sedimentPanel = new ClarkTransformEditor(basinModel, basin);
            sedimentScroll = new JScrollPane(sedimentPanel);
            sedimentScroll.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, sedimentScroll, ResourceLoader.getString("TCL_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, sedimentScroll, ResourceLoader.getString("TCL_Name"));
            }
        } else if (transformMethod.equals(TransformMethod.KINEMATIC_WAVE)) {
            // Kinematic wave adds five tabs in consecutive slots starting at i. With i = 2, the
            // channel lands at 2, the collector at 3, the subcollector at 4, plane 1 at 5 and
            // plane 2 at 6. The order of the blocks below must stay in step with the i + n
            // offsets, or tabs end up out of order.
            channelEditor = new KinematicChannelEditor(basinModel, 3, basin);
            channelScroll2 = new JScrollPane(channelEditor);
            channelScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("TKW_Channel_Name"), null, channelScroll2, null, i);
            } else {
                tabs.addTab(ResourceLoader.getString("TKW_Channel_Name"), null, channelScroll2, null);
            }

            collectEditor = new KinematicCollectEditor(basinModel, 2, basin);
            collectScroll = new JScrollPane(collectEditor);
            collectScroll.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("TKW_Collect_Name"), null, collectScroll, null, i + 1);
            } else {
                tabs.addTab(ResourceLoader.getString("TKW_Collect_Name"), null, collectScroll, null);
            }

            leadingTabComponentB = new KinematicCollectEditor(basinModel, 1, basin);
            leadingTabScrollB = new JScrollPane(leadingTabComponentB);
            leadingTabScrollB.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("TKW_Subcollect_Name"), null, leadingTabScrollB, null, i + 2);
            } else {
                tabs.addTab(ResourceLoader.getString("TKW_Subcollect_Name"), null, leadingTabScrollB, null);
            }

            gridPanel = new KinematicPlaneEditor(basinModel, 1, basin);
            gridScroll = new JScrollPane(gridPanel);
            gridScroll.setBorder(new EmptyBorder(1, 1, 1, 1));

            // This title must stay identical to the string selectTransformTab builds for its
            // comparison, or the plane tab is never selected from the tree.
            String planeOneTitle = new String(ResourceLoader.getString("TKW_Plane_Name") + " 1");

            if (i > 0) {
                tabs.insertTab(planeOneTitle, null, gridScroll, null, i + 3);
            } else {
                tabs.addTab(planeOneTitle, null, gridScroll, null);
            }

            gridEditPanel = new KinematicPlaneEditor(basinModel, 2, basin);
            gridEditScroll = new JScrollPane(gridEditPanel);
            gridEditScroll.setBorder(new EmptyBorder(1, 1, 1, 1));

            String planeTwoTitle = new String(ResourceLoader.getString("TKW_Plane_Name") + " 2");

            if (i > 0) {
                tabs.insertTab(planeTwoTitle, null, gridEditScroll, null, i + 4);
            } else {
                tabs.addTab(planeTwoTitle, null, gridEditScroll, null);
            }
        } else if (transformMethod.equals(TransformMethod.MOD_CLARK)) {
            sedimentPanel = new ModClarkTransformEditor(basinModel, basin);
            sedimentScroll = new JScrollPane(sedimentPanel);
            sedimentScroll.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, sedimentScroll, ResourceLoader.getString("TMO_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, sedimentScroll, ResourceLoader.getString("TMO_Name"));
            }
        } else if (transformMethod.equals(TransformMethod.SCS_TRANSFORM)) {
            sedimentPanel = new ScsTransformEditor(basinModel, basin);
            sedimentScroll = new JScrollPane(sedimentPanel);
            sedimentScroll.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, sedimentScroll, ResourceLoader.getString("TSC_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, sedimentScroll, ResourceLoader.getString("TSC_Name"));
            }
        } else if (transformMethod.equals(TransformMethod.SNYDER)) {
            sedimentPanel = new SnyderTransformEditor(basinModel, basin);
            sedimentScroll = new JScrollPane(sedimentPanel);
            sedimentScroll.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, sedimentScroll, ResourceLoader.getString("TSN_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, sedimentScroll, ResourceLoader.getString("TSN_Name"));
            }
        } else if (transformMethod.equals(TransformMethod.S_GRAPH_TRANSFORM)) {
            sedimentPanel = new SGraphTransformEditor(basinModel, basin);
            sedimentScroll = new JScrollPane(sedimentPanel);
            sedimentScroll.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, sedimentScroll, ResourceLoader.getString("TSG_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, sedimentScroll, ResourceLoader.getString("TSG_Name"));
            }
        } else if (transformMethod.equals(TransformMethod.TABULAR_TRANSFORM)) {
            sedimentPanel = new TabularTransformEditor(basinModel, basin);
            sedimentScroll = new JScrollPane(sedimentPanel);
            sedimentScroll.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, sedimentScroll, ResourceLoader.getString("TUH_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, sedimentScroll, ResourceLoader.getString("TUH_Name"));
            }
        }
    }

    /**
     * The node's parent is the subbasin. Its baseflow tab is selected only when loadSubbasin
     * succeeds, and the result of that load is returned.
     */
    protected boolean selectBaseflowTab(ProjectListTreeNode treeNode2) {
        treeNode2 = (ProjectListTreeNode) treeNode2.getParent();

        boolean z = loadSubbasin(treeNode2);

        if (z == true) {
            int i = tabs.indexOfComponent(baseflowScroll2);

            if (i > -1) {
                tabs.setSelectedIndex(i);
            }
        }

        return z;
    }

    /**
     * Uses the same placement rule as addTransformTabs: insert at i when it is positive, otherwise
     * append. At most one baseflow tab is added, and its tooltip names the method. An unlisted
     * method leaves baseflowScroll2 unchanged.
     */
    protected void addBaseflowTab(BasinModel basinModel, Basin basin, int i) {
        BaseflowMethod baseflowMethod = basinModel.getBaseflowMethod();

        if (baseflowMethod.equals(BaseflowMethod.BOUNDED_RECESSION)) {
            baseflowEditor = new hms.gui.cloud.BoundedRecessionEditor(basinModel, basin);
            baseflowScroll2 = new JScrollPane(baseflowEditor);
            baseflowScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, baseflowScroll2, ResourceLoader.getString("BBO_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, baseflowScroll2, ResourceLoader.getString("BBO_Name"));
            }
        } else if (baseflowMethod.equals(BaseflowMethod.MONTHLY_CONSTANT)) {
            baseflowEditor = new MonthlyConstantEditor(basinModel, basin);
            baseflowScroll2 = new JScrollPane(baseflowEditor);
            baseflowScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, baseflowScroll2, ResourceLoader.getString("BCM_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, baseflowScroll2, ResourceLoader.getString("BCM_Name"));
            }
        } else if (baseflowMethod.equals(BaseflowMethod.NL_BOUSSINESQ)) {
            baseflowEditor = new NlBoussinesqEditor(basinModel, basin);
            baseflowScroll2 = new JScrollPane(baseflowEditor);
            baseflowScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, baseflowScroll2, ResourceLoader.getString("BLB_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, baseflowScroll2, ResourceLoader.getString("BLB_Name"));
            }
        } else if (baseflowMethod.equals(BaseflowMethod.RECESSION)) {
            baseflowEditor = new RecessionBaseflowEditor(basinModel, basin);
            baseflowScroll2 = new JScrollPane(baseflowEditor);
            baseflowScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, baseflowScroll2, ResourceLoader.getString("BRE_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, baseflowScroll2, ResourceLoader.getString("BRE_Name"));
            }
        } else if (baseflowMethod.equals(BaseflowMethod.SMA_GROUNDWATER)) {
            baseflowEditor = new SmaGroundwaterEditor(basinModel, basin);
            baseflowScroll2 = new JScrollPane(baseflowEditor);
            baseflowScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, baseflowScroll2, ResourceLoader.getString("BLR_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, baseflowScroll2, ResourceLoader.getString("BLR_Name"));
            }
        }
    }

    /**
     * The node's parent is the subbasin. Its erosion tab is selected only when loadSubbasin
     * succeeds.
     */
    protected boolean selectErosionTab(ProjectListTreeNode parent) {
        ProjectListTreeNode treeNode2;

        treeNode2 = (ProjectListTreeNode) parent.getParent();

        boolean z = loadSubbasin(treeNode2);

        if (z == true) {
            int i = tabs.indexOfComponent(chartScroll2);

            if (i > -1) {
                tabs.setSelectedIndex(i);
            }
        }

        return z;
    }

    protected void addErosionTab(BasinModel basinModel, Basin basin, int i) {

        // The erosion tab depends on the basin's sediment flag. When the flag is off, nothing is
        // added and chartScroll2 is not reassigned. selectErosionTab then selects only if that
        // pane is still among the tabs.
        if (!basin.isSedimentEnabled()) {
            return;
        }

        hms.model.basin.sediment.SedimentMethod erosionType = basinModel.getErosionType();

        // Only bank width and MUSLE get an editor. Any other method adds no tab.
        if (erosionType.equals(hms.model.basin.sediment.SedimentMethod.BUILDUP_WASHOFF)) {
            erosionEditor = new ErosionBankWidthEditor(basinModel, basin);
            chartScroll2 = new JScrollPane(erosionEditor);
            chartScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Erosion_Tab"), null, chartScroll2, ResourceLoader.getString("EBW_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Erosion_Tab"), null, chartScroll2, ResourceLoader.getString("EBW_Name"));
            }
        } else if (erosionType.equals(hms.model.basin.sediment.SedimentMethod.MUSLE)) {
            erosionEditor = new ErosionMusleEditor(basinModel, basin);
            chartScroll2 = new JScrollPane(erosionEditor);
            chartScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Erosion_Tab"), null, chartScroll2, ResourceLoader.getString("EMU_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Erosion_Tab"), null, chartScroll2, ResourceLoader.getString("EMU_Name"));
            }
        }
    }

    /**
     * The node's parent is the subbasin. Its quality tab is selected only when loadSubbasin
     * succeeds.
     */
    protected boolean selectQualityTab(ProjectListTreeNode parent) {
        ProjectListTreeNode treeNode2;

        treeNode2 = (ProjectListTreeNode) parent.getParent();

        boolean z = loadSubbasin(treeNode2);

        if (z == true) {
            int i = tabs.indexOfComponent(graphScroll2);

            if (i > -1) {
                tabs.setSelectedIndex(i);
            }
        }

        return z;
    }

    protected void addQualityTab(BasinModel basinModel, Basin basin, int i) {
        // The quality tab depends on the basin's isWaterQualityEnabled flag. When the flag is off,
        // nothing is added and graphScroll2 is not reassigned.
        if (!basin.isWaterQualityEnabled()) {
            return;
        }

        SubbasinQualityMethod qualityMethod = basinModel.getWaterQualityMethod();

        if (qualityMethod.equals(SubbasinQualityMethod.UNIFORM)) {
            chartView = new UniformQualityEditor(basinModel, basin);
            graphScroll2 = new JScrollPane(chartView);
            graphScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Quality_Tab"), null, graphScroll2, ResourceLoader.getString("QCC_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Quality_Tab"), null, graphScroll2, ResourceLoader.getString("QCC_Name"));
            }
        } else if (qualityMethod.equals(SubbasinQualityMethod.GAGE)) {
            chartView = new GageQualityEditor(basinModel, basin);
            graphScroll2 = new JScrollPane(chartView);
            graphScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Quality_Tab"), null, graphScroll2, ResourceLoader.getString("QSC_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Quality_Tab"), null, graphScroll2, ResourceLoader.getString("QSC_Name"));
            }
        }
    }

    /**
     * The value of i picks the store and the display kind: 1 for time series, 2 for grid, 4 for
     * basin. Kind 3 is handled by showPairedResult. Before anything is shown, a dataset the store
     * no longer finds has its run-tree handle marked invalid and a follow-up scheduled for it.
     */
    protected void showTimeSeriesResult(hms.NodeData ownerNode, hms.NodeData pathNode, hms.NodeData runNode, int i) {
        int index = tabs.indexOfComponent(resultPanel);

        if (i == 1) {
            ExplorerNode treeNode2;

            if (hms.model.data.DataManager.getTimeSeriesStore().find(runNode.getElement().getName(), pathNode.getElement().getName(), true) == null) {
                treeNode2 = findRunChild(runNode.getElement().getName(), pathNode.getElement().getName());

                if (treeNode2 != null) {
                    treeNode2.setValid(false);
                    scheduleControlPairRemoval(runNode.getElement().getName(), pathNode.getElement().getName());
                }
            }
        } else if (i == 2) {
            ExplorerNode treeNode2;

            if (hms.model.data.DataManager.getGridStore().find(runNode.getElement().getName(), pathNode.getElement().getName(), true) == null) {
                treeNode2 = findOptTrialChild(runNode.getElement().getName(), pathNode.getElement().getName());

                if (treeNode2 != null) {
                    treeNode2.setValid(false);
                    scheduleGageUpdate(runNode.getElement().getName(), pathNode.getElement().getName());
                }
            }
        } else if (i == 4) {
            ExplorerNode treeNode2;

            if (hms.model.data.DataManager.getBasinStore().find(runNode.getElement().getName(), pathNode.getElement().getName(), true) == null) {
                treeNode2 = findForecastChild(runNode.getElement().getName(), pathNode.getElement().getName());

                if (treeNode2 != null) {
                    treeNode2.setValid(false);
                    scheduleNodePairUpdate(runNode.getElement().getName(), pathNode.getElement().getName());
                }
            }
        }

        // The result panel is created and added as a tab only when it is not already among the
        // tabs. Later calls reuse it and only swap its display info. An i other than 1, 2 or 4
        // passes null display info.
        if (index == -1) {
            resultPanel = new RunResultPanel(this.project);

            DataDisplayInfo DataDisplayInfo = null;

            if (i == 1) {
                DataDisplayInfo = new DataDisplayInfo(1, runNode.getElement().getName(), pathNode.getElement().getName(), (hms.model.data.TimeSeriesTypeItem) ownerNode.getElement().getData());
            } else if (i == 2) {
                DataDisplayInfo = new DataDisplayInfo(2, runNode.getElement().getName(), pathNode.getElement().getName(), (hms.model.data.TimeSeriesTypeItem) ownerNode.getElement().getData());
            } else if (i == 4) {
                DataDisplayInfo = new DataDisplayInfo(4, runNode.getElement().getName(), pathNode.getElement().getName(), (hms.model.data.TimeSeriesTypeItem) ownerNode.getElement().getData());
            }

            resultPanel.setDisplayInfo(DataDisplayInfo);
            tabs.add(ResourceLoader.getString("RunResult_Tab"), resultPanel);
        } else {
            DataDisplayInfo DataDisplayInfo = null;

            if (i == 1) {
                DataDisplayInfo = new DataDisplayInfo(1, runNode.getElement().getName(), pathNode.getElement().getName(), (hms.model.data.TimeSeriesTypeItem) ownerNode.getElement().getData());
            } else if (i == 2) {
                DataDisplayInfo = new DataDisplayInfo(2, runNode.getElement().getName(), pathNode.getElement().getName(), (hms.model.data.TimeSeriesTypeItem) ownerNode.getElement().getData());
            } else if (i == 4) {
                DataDisplayInfo = new DataDisplayInfo(4, runNode.getElement().getName(), pathNode.getElement().getName(), (hms.model.data.TimeSeriesTypeItem) ownerNode.getElement().getData());
            }

            resultPanel.setDisplayInfo(DataDisplayInfo);
        }

        resultPanel.updateDisplay();
        // Re-read the index, because the panel may have just been appended and the value taken at
        // the start would then be -1.
        index = tabs.indexOfComponent(resultPanel);
        tabs.setSelectedIndex(index);
    }

    /**
     * Paired-data counterpart of showTimeSeriesResult, keyed by three names instead of two. Only i
     * == 3 is handled. Any other value passes null display info.
     */
    protected void showPairedResult(hms.NodeData ownerNode, hms.NodeData pathNode, hms.NodeData runNode, hms.NodeData ComputeNode, int i) {
        int index = tabs.indexOfComponent(resultPanel);

        // Get the correct ExplorerNode to proceed.
        if (i == 3) {
            ExplorerNode treeNode2;

            // When the paired store no longer holds the dataset, the tree leaf for it is marked
            // invalid before the panel is updated.
            if (hms.model.data.DataManager.getPairedDataStore().find(ComputeNode.getElement().getName(), runNode.getElement().getName(), pathNode.getElement().getName()) == null) {
                treeNode2 = findDepthAreaLeaf(ComputeNode.getElement().getName(), runNode.getElement().getName(), pathNode.getElement().getName());

                if (treeNode2 != null) {
                    treeNode2.setValid(false);
                    scheduleNodeTriple(ComputeNode.getElement().getName(), runNode.getElement().getName(), pathNode.getElement().getName());
                }
            }
        }

        if (index == -1) {
            resultPanel = new RunResultPanel(this.project);

            DataDisplayInfo DataDisplayInfo = null;

            if (i == 3) {
                DataDisplayInfo = new DataDisplayInfo(3, ComputeNode.getElement().getName(), runNode.getElement().getName(), pathNode.getElement().getName(), (hms.model.data.TimeSeriesTypeItem) ownerNode.getElement().getData());
            }

            resultPanel.setDisplayInfo(DataDisplayInfo);
            tabs.add(ResourceLoader.getString("RunResult_Tab"), resultPanel);
        } else {
            DataDisplayInfo DataDisplayInfo = null;

            if (i == 3) {
                DataDisplayInfo = new DataDisplayInfo(3, ComputeNode.getElement().getName(), runNode.getElement().getName(), pathNode.getElement().getName(), (hms.model.data.TimeSeriesTypeItem) ownerNode.getElement().getData());
            }

            resultPanel.setDisplayInfo(DataDisplayInfo);
        }

        resultPanel.updateDisplay();
        index = tabs.indexOfComponent(resultPanel);
        tabs.setSelectedIndex(index);
    }

    /**
     * Refreshes the editor shown in every tab. A tab's editor is either the tab component itself
     * or the first child of a scroll pane's viewport. The tab count is read once, so tabs must not
     * be added or removed by a refresh.
     */
    public void refreshEditors() {
        int count = tabs.getTabCount();

        for (int i = 0; i < count; i++) {
            Component componentAt = tabs.getComponentAt(i);
            ModelEditorPanel ModelEditorPanel = null;

            if (componentAt instanceof JScrollPane) {
                // The view of every scroll-pane tab is expected to be a ModelEditorPanel. Any
                // other view makes this cast throw ClassCastException, which the catch below does
                // not handle.
                ModelEditorPanel = (ModelEditorPanel) ((JScrollPane) tabs.getComponentAt(i)).getViewport().getComponent(0);
            } else if (componentAt instanceof ModelEditorPanel) {
                ModelEditorPanel = (ModelEditorPanel) componentAt;
            }

            // A tab holding neither kind of component leaves the reference null. The
            // NullPointerException is swallowed so that tab is skipped. A NullPointerException
            // thrown inside refresh() is swallowed the same way.
            try {
                ModelEditorPanel.refresh();
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Returns true as soon as any editor reports changes for the node type, without asking the
     * remaining editors. Returns false when none does or when there are no tabs.
     */
    public boolean checkEditors(hms.NodeType NodeType) {

        boolean z = false;

        // Editing in both trees is stopped before any editor is asked for changes.
        projectTree.stopEditing();
        runTree.stopEditing();

        int count = tabs.getTabCount();

        for (int i = 0; i < count; i++) {
            Component componentAt = tabs.getComponentAt(i);
            ModelEditorPanel ModelEditorPanel = null;

            if (componentAt instanceof JScrollPane) {
                ModelEditorPanel = (ModelEditorPanel) ((JScrollPane) tabs.getComponentAt(i)).getViewport().getComponent(0);
            } else if (componentAt instanceof ModelEditorPanel) {
                ModelEditorPanel = (ModelEditorPanel) componentAt;
            }

            // Tabs without a ModelEditorPanel leave the reference null and are skipped through the
            // swallowed NullPointerException.
            try {
                if ((z = ModelEditorPanel.hasChanges(NodeType)) == true) {
                    return z;
                }
            } catch (NullPointerException e) {
            }
        }

        return z;
    }

    /**
     * True when an open editor holds changes for the node type: the same as checkEditors.
     */
    public boolean isEditing(hms.NodeType nodeType) {
        return checkEditors(nodeType);
    }

    /**
     * Passes false so validation does not stop at the first failing editor. Every editor is then
     * refreshed, whatever the result.
     */
    public boolean saveAllEditors() {
        boolean rc = validateAllEditors(false);

        refreshEditors();

        return rc;
    }

    /**
     * The result comes from canClose. Editors are refreshed even when it returns false.
     */
    public boolean applyEditorChanges(hms.NodeType NodeType) {
        boolean rc = canClose(NodeType);

        refreshEditors();

        return rc;
    }

    /**
     * When stopAtFirst is true, the loop stops at the first editor whose validateData returns
     * false. When stopAtFirst is false, every editor is validated. Returns true without validating
     * anything while isBusy() reports true.
     */
    private boolean validateAllEditors(boolean stopAtFirst) {
        if (isBusy()) {
            return true;
        }

        // adjustLock(true) and adjustLock(false) bracket the loop. The break only leaves the loop,
        // so the unlock below still runs after it.
        adjustLock(true);
        projectTree.stopEditing();
        runTree.stopEditing();
        int count = tabs.getTabCount();

        boolean allValid = true;

        for (int i = 0; i < count; i++) {
            Component componentAt = tabs.getComponentAt(i);
            ModelEditorPanel ModelEditorPanel = null;

            if (componentAt instanceof JScrollPane) {
                ModelEditorPanel = (ModelEditorPanel) ((JScrollPane) tabs.getComponentAt(i)).getViewport().getComponent(0);
            } else if (componentAt instanceof ModelEditorPanel) {
                ModelEditorPanel = (ModelEditorPanel) componentAt;
            }

            try {
                // allValid starts true, so with no tabs, or only tabs skipped as null, the result is
                // true; one tab that refuses its values makes it false.
                if (!ModelEditorPanel.validateData()) {
                    allValid = false;
                    if (stopAtFirst)
                        break;
                }
            } catch (NullPointerException e) {
            }
        }

        adjustLock(false);

        return allValid;
    }

	private boolean canClose(NodeType source) {
		// While busy, this reports that closing may go ahead without asking any editor and without
		// ending edits in either tree.
		if (this.isBusy()) {
			return true;
		}

		adjustLock(true);

		// Both trees leave edit mode before any editor tab is asked, and source is passed to every
		// editor unchanged.
		projectTree.stopEditing();
		runTree.stopEditing();
		
		boolean closeTabs = true;

		int count = tabs.getTabCount();
		for (int i = 0; i < count; i++) {
			// Stays null for a tab holding neither a scroll pane nor an editor.
			ModelEditorPanel modelEditorPanel = null;
			
			// an editor sits either inside a scroll pane or directly in the tab
			if(tabs.getComponentAt(i) instanceof JScrollPane)
				modelEditorPanel = (ModelEditorPanel) 
				((JScrollPane) tabs.getComponentAt(i)).getViewport().getComponent(0);
			else if(tabs.getComponentAt(i) instanceof ModelEditorPanel){
				modelEditorPanel = (ModelEditorPanel) tabs.getComponentAt(i);
			}
			
			try {
				// When neither branch found an editor, this call throws before closeTabs is
				// assigned, so the catch below skips that tab and keeps the earlier result. A
				// NullPointerException thrown inside an editor's own canClose is swallowed the
				// same way.
				closeTabs = modelEditorPanel.canClose(source);
				// The first editor that refuses ends the scan, so later tabs are never asked and
				// false is returned.
				if (!closeTabs) {
					break;
				}
			} catch (NullPointerException nerr) {}
		}

		adjustLock(false);
		return closeTabs;

	}

	public void closeProject() {
		// While busy, the request is ignored and every tab stays open.
		if (this.isBusy()) {
			return;
		}
		adjustLock(true);
		try {
		// The main tab removal runs first, and it also clears every editor group before the tree
		// tab goes.
		removeMainTab();
		removeAllTabs();
		removeTableTab();
		// A tab that no closer above knows (the reservoir's, a met method's) goes too.
		tabs.removeAll();
		// The selection is reset only after all tabs are gone, while the lock is still held.
		selectedIndex = -1;
		host.clearClipboardHandler();
		} finally {
		// Released also when a tab fails to close, so later selections are not ignored.
		adjustLock(false);
		}
	}

	protected void removeMainTab() {
		removeExtraTabs();
		closeAllTabs();
		removeMetTab();
		removeBasinTabs();
		removeModelTabs();
		removeGraphTab();

		// The tree tab goes last, after every editor tab and tab group has been removed and
		// disposed.
		int index = tabs.indexOfComponent(treeScrollPane);
		if (index != -1) {
			tabs.removeTabAt(index);
			// Disposing the panel and clearing both fields means a repeated call finds no tab and
			// never disposes the panel twice.
			editorPanel2.dispose();
			editorPanel2 = null;
			treeScrollPane = null;
		}
	}

	protected void removeExtraTabs() {
		removeEvapTabs();
		removeStationTabs();
		removeTimeSeriesTabs();
		removeFlagTabs();
		closeTrendTabs();
		closeDataTabs();
		closeSecondaryTabs();

		removePrecipTab();
		removeSnowTab();
		removeGageTab();

		removeStreamTab();
		removeLakeTab();
		removeReservoirTab();
		removeDiversionTab();

		// The basin manager tab is removed only after all the record and component tabs above are
		// gone.
		int index = tabs.indexOfComponent(basinScroll3);
		if (index != -1) {
			tabs.removeTabAt(index);
			// The tab holds a reservoir's water quality view instead when one was shown last.
			if (basinPanel5 != null)
				basinPanel5.dispose();
			basinPanel5 = null;
			basinScroll3 = null;
		}
	}

	/**
	 * Closes only the tabs whose panel reports parent. Each panel type is checked through its own
	 * getter: parent, owner, data, record or source name. Name matching is left to
	 * DataSettings.equals.
	 */
	protected void removeProjectTabs(final String parent) {
		// Only this branch takes the lock. A call from another thread returns at once, and the
		// removal runs later on the event dispatch thread. Unlike closeProject, there is no busy
		// check here.
		if (SwingUtilities.isEventDispatchThread()) {

			adjustLock(true);

			removeEvapTabsFor(parent);
			removeStationTabsFor(parent);
			removeTimeSeriesTabsFor(parent);
			removeFlagTabsFor(parent);
			closeTrendTabsFor(parent);
			closeDataTabsFor(parent);
			closeSecondaryTabsFor(parent);

			removePrecipTabFor(parent);
			// This covers the same reachScroll tab that removeSnowTab closes in removeExtraTabs.
			removeNitrogenTabFor(parent);
			removeGageTabFor(parent);
			removeStreamTabFor(parent);
			removeLakeTabFor(parent);
			removeReservoirTabFor(parent);
			removeDiversionTabFor(parent);

			// A basin manager tab that belongs to another parent stays open.
			int index = tabs.indexOfComponent(basinScroll3);
			if (index != -1 && basinPanel5 != null
					&& DataSettings.getInstance().equals(basinPanel5.getParentName(),
							parent)) {
				tabs.removeTabAt(index);
				basinPanel5.dispose();
				basinPanel5 = null;
				basinScroll3 = null;
			}

			adjustLock(false);
		}
		else {
			// tabs may only be changed on the event dispatch thread
			SwingUtilities.invokeLater(new CloseRecordTabsTask(this,
					parent));
		}
	}

	protected int removePrecipTab() {
		int index = tabs.indexOfComponent(basinSedimentScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			basinEditor.dispose();
			basinEditor = null;
			basinSedimentScroll = null;
		}

		return index;
	}

	protected int removePrecipTabFor(String parent) {
		int index = tabs.indexOfComponent(basinSedimentScroll);
		// The name is read only when the tab exists, because the && short-circuits, so basinEditor
		// is set here as long as it is cleared together with its scroll pane. The found index is
		// returned even when the names differ and the tab stays open.
		if (index != -1
				&& DataSettings.getInstance().equals(
						basinEditor.getParentName(), parent)) {
			tabs.removeTabAt(index);
			basinEditor.dispose();
			basinEditor = null;
			basinSedimentScroll = null;
		}

		return index;
	}

	protected int removeSnowTab() {
		int index = tabs.indexOfComponent(reachScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			// The tab holds a reach's routing view instead when a reach was shown last.
			if (basinNitrogenPanel != null)
				basinNitrogenPanel.dispose();
			basinNitrogenPanel = null;
			reachScroll = null;
		}

		return index;
	}

	protected int removeNitrogenTabFor(String parent) {
		int index = tabs.indexOfComponent(reachScroll);
		if (index != -1 && basinNitrogenPanel != null
				&& DataSettings.getInstance().equals(
						basinNitrogenPanel.getOwnerName(), parent)) {
			tabs.removeTabAt(index);
			basinNitrogenPanel.dispose();
			basinNitrogenPanel = null;
			reachScroll = null;
		}

		return index;
	}

	protected int removeGageTab() {
		int index = tabs.indexOfComponent(basinPhosphorusScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			basinModelPanel.dispose();
			basinModelPanel = null;
			basinPhosphorusScroll = null;
		}

		return index;
	}

	protected int removeGageTabFor(String parent) {
		int index = tabs.indexOfComponent(basinPhosphorusScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						basinModelPanel.getOwnerName(), parent)) {
			tabs.removeTabAt(index);
			basinModelPanel.dispose();
			basinModelPanel = null;
			basinPhosphorusScroll = null;
		}

		return index;
	}

	protected int removeStreamTab() {
		int index = tabs.indexOfComponent(basinDoScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			basinDoPanel.dispose();
			basinDoPanel = null;
			basinDoScroll = null;
		}

		return index;
	}

	protected int removeStreamTabFor(String parent) {
		int index = tabs.indexOfComponent(basinDoScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(basinDoPanel.getOwnerName(),
						parent)) {
			tabs.removeTabAt(index);
			basinDoPanel.dispose();
			basinDoPanel = null;
			basinDoScroll = null;
		}

		return index;
	}

	protected int removeLakeTab() {
		int index = tabs.indexOfComponent(basinCbodScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			basinCbodPanel.dispose();
			basinCbodPanel = null;
			basinCbodScroll = null;
		}

		return index;
	}

	protected int removeLakeTabFor(String parent) {
		int index = tabs.indexOfComponent(basinCbodScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						basinCbodPanel.getOwnerName(), parent)) {
			tabs.removeTabAt(index);
			basinCbodPanel.dispose();
			basinCbodPanel = null;
			basinCbodScroll = null;
		}

		return index;
	}

	protected int removeReservoirTab() {
		int index = tabs.indexOfComponent(summaryScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			summaryPanel.dispose();
			summaryPanel = null;
			summaryScroll = null;
		}

		return index;
	}

	protected int removeReservoirTabFor(String parent) {
		int index = tabs.indexOfComponent(summaryScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(summaryPanel.getParentName(),
						parent)) {
			tabs.removeTabAt(index);
			summaryPanel.dispose();
			summaryPanel = null;
			summaryScroll = null;
		}

		return index;
	}

	protected int removeDiversionTab() {
		int index = tabs.indexOfComponent(centerScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			centerPanel.dispose();
			centerPanel = null;
			centerScroll = null;
		}

		return index;
	}

	protected int removeDiversionTabFor(String parent) {
		int index = tabs.indexOfComponent(centerScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(centerPanel.getParentName(), parent)) {
			tabs.removeTabAt(index);
			centerPanel.dispose();
			centerPanel = null;
			centerScroll = null;
		}

		return index;
	}

	protected int removeEvapTabs() {
		int index = tabs.indexOfComponent(evapScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			dataPanel2.dispose();
			dataPanel2 = null;
			evapScroll = null;
		}

		// index is reused here, so the first tab's position is dropped from the result.
		index = tabs.indexOfComponent(evapTableScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			evapTablePanel.dispose();
			evapTablePanel = null;
			evapTableScroll = null;
		}

		removeSourceTabs();
		removeFlowTabs();
		removeExchangeTabs();
		removeSedimentTabs();
		removeQualityTab();
		removeSoilTab();
		removeVegetationTab();

		// Only the second lookup's index is returned. The nested group removals below never change
		// it.
		return index;
	}

	protected int removeEvapTabsFor(String parent) {
		int index = tabs.indexOfComponent(evapScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						dataPanel2.getOwnerName(), parent)) {
			tabs.removeTabAt(index);
			dataPanel2.dispose();
			dataPanel2 = null;
			evapScroll = null;
		}

		index = tabs.indexOfComponent(evapTableScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						evapTablePanel.getParentName(), parent)) {
			tabs.removeTabAt(index);
			evapTablePanel.dispose();
			evapTablePanel = null;
			evapTableScroll = null;
		}

		removeSourceTabsFor(parent);
		removeFlowTabsFor(parent);
		removeExchangeTabsFor(parent);
		removeSedimentTabsFor(parent);
		removeQualityTabFor(parent);
		removeSoilTabFor(parent);
		removeVegetationTabFor(parent);

		return index;
	}

	protected int removeSourceTabs() {
		int index = tabs.indexOfComponent(baseflowScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			baseflowPanel.dispose();
			baseflowPanel = null;
			baseflowScroll = null;
		}

		int index2 = tabs.indexOfComponent(canopyScroll2);
		if (index2 != -1) {
			tabs.removeTabAt(index2);
			canopyTab2.dispose();
			canopyTab2 = null;
			canopyScroll2 = null;
		}

		// index2 is looked up after the first tab is gone, so it is already shifted. With tabs at
		// 2 and 5, the first removal moves the second to 4, and 4 is returned. If only the first
		// tab existed its index is returned, and -1 if neither did.
		return (index2 < 0) ? index : index2;
	}

	protected int removeSourceTabsFor(String parent) {
		int index = tabs.indexOfComponent(baseflowScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						baseflowPanel.getParentName(), parent)) {
			tabs.removeTabAt(index);
			baseflowPanel.dispose();
			baseflowPanel = null;
			baseflowScroll = null;
		}

		int index2 = tabs.indexOfComponent(canopyScroll2);
		if (index2 != -1
				&& DataSettings.getInstance().equals(
						canopyTab2.getParentName(), parent)) {
			tabs.removeTabAt(index2);
			canopyTab2.dispose();
			canopyTab2 = null;
			canopyScroll2 = null;
		}

		// The second tab's index is returned whenever that tab exists, even if its name did not
		// match and it stayed open. Otherwise the first lookup's index is returned, matched or
		// not.
		return (index2 < 0) ? index : index2;
	}

	protected int removeFlowTabs() {
		int index = tabs.indexOfComponent(flowScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			flowPanel.dispose();
			flowPanel = null;
			flowScroll = null;
		}

		int index2 = tabs.indexOfComponent(flowTableScroll);
		if (index2 != -1) {
			tabs.removeTabAt(index2);
			diversionEditor.dispose();
			diversionEditor = null;
			flowTableScroll = null;
		}

		return (index2 < 0) ? index : index2;
	}

	protected int removeFlowTabsFor(String parent) {
		int index = tabs.indexOfComponent(flowScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						flowPanel.getDataName(), parent)) {
			tabs.removeTabAt(index);
			flowPanel.dispose();
			flowPanel = null;
			flowScroll = null;
		}

		int index2 = tabs.indexOfComponent(flowTableScroll);
		if (index2 != -1
				&& DataSettings.getInstance().equals(
						diversionEditor.getDataName(), parent)) {
			tabs.removeTabAt(index2);
			diversionEditor.dispose();
			diversionEditor = null;
			flowTableScroll = null;
		}

		return (index2 < 0) ? index : index2;
	}

	protected int removeExchangeTabs() {
		int index = tabs.indexOfComponent(channelScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			channelPanel.dispose();
			channelPanel = null;
			channelScroll = null;
		}

		int index2 = tabs.indexOfComponent(exchangeTableScroll);
		if (index2 != -1) {
			tabs.removeTabAt(index2);
			exchangeTablePanel.dispose();
			exchangeTablePanel = null;
			exchangeTableScroll = null;
		}

		return (index2 < 0) ? index : index2;
	}

	protected int removeExchangeTabsFor(String parent) {
		int index = tabs.indexOfComponent(channelScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						channelPanel.getRecordName(), parent)) {
			tabs.removeTabAt(index);
			channelPanel.dispose();
			channelPanel = null;
			channelScroll = null;
		}

		int index2 = tabs.indexOfComponent(exchangeTableScroll);
		if (index2 != -1
				&& DataSettings.getInstance().equals(
						exchangeTablePanel.getRecordName(), parent)) {
			tabs.removeTabAt(index2);
			exchangeTablePanel.dispose();
			exchangeTablePanel = null;
			exchangeTableScroll = null;
		}

		return (index2 < 0) ? index : index2;
	}

	protected int removeSedimentTabs() {
		int index;
		int result = -1;

		index = tabs.indexOfComponent(sedimentScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			sedimentPanel.dispose();
			sedimentPanel = null;
			sedimentScroll = null;
			result = index;
		}

		index = tabs.indexOfComponent(channelScroll2);
		if (index != -1) {
			tabs.removeTabAt(index);
			channelEditor.dispose();
			channelEditor = null;
			channelScroll2 = null;
			result = index;
		}

		index = tabs.indexOfComponent(collectScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			collectEditor.dispose();
			collectEditor = null;
			collectScroll = null;
		}

		index = tabs.indexOfComponent(leadingTabScrollB);
		if (index != -1) {
			tabs.removeTabAt(index);
			leadingTabComponentB.dispose();
			leadingTabComponentB = null;
			leadingTabScrollB = null;
		}

		index = tabs.indexOfComponent(gridScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			gridPanel.dispose();
			gridPanel = null;
			gridScroll = null;
		}

		index = tabs.indexOfComponent(gridEditScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			gridEditPanel.dispose();
			gridEditPanel = null;
			gridEditScroll = null;
		}

		// result reflects only the first two tabs, the later one when both were removed. The other
		// four tabs never change it.
		return result;
	}

	protected int removeSedimentTabsFor(String parent) {
		int index;
		int result = -1;

		index = tabs.indexOfComponent(sedimentScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						sedimentPanel.getSourceName(), parent)) {
			tabs.removeTabAt(index);
			sedimentPanel.dispose();
			sedimentPanel = null;
			sedimentScroll = null;
			result = index;
		}

		index = tabs.indexOfComponent(channelScroll2);
		if (index != -1
				&& DataSettings.getInstance().equals(
						channelEditor.getSourceName(), parent)) {
			tabs.removeTabAt(index);
			channelEditor.dispose();
			channelEditor = null;
			channelScroll2 = null;
			result = index;
		}

		index = tabs.indexOfComponent(collectScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						collectEditor.getSourceName(), parent)) {
			tabs.removeTabAt(index);
			collectEditor.dispose();
			collectEditor = null;
			collectScroll = null;
		}

		index = tabs.indexOfComponent(leadingTabScrollB);
		if (index != -1
				&& DataSettings.getInstance().equals(
						leadingTabComponentB.getSourceName(), parent)) {
			tabs.removeTabAt(index);
			leadingTabComponentB.dispose();
			leadingTabComponentB = null;
			leadingTabScrollB = null;
		}

		index = tabs.indexOfComponent(gridScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						gridPanel.getSourceName(), parent)) {
			tabs.removeTabAt(index);
			gridPanel.dispose();
			gridPanel = null;
			gridScroll = null;
		}

		index = tabs.indexOfComponent(gridEditScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						gridEditPanel.getSourceName(), parent)) {
			tabs.removeTabAt(index);
			gridEditPanel.dispose();
			gridEditPanel = null;
			gridEditScroll = null;
		}

		// As in removeSedimentTabs, only the first two tabs can set result, and only when their
		// source name matched.
		return result;
	}

	protected int removeQualityTab() {
		int index = tabs.indexOfComponent(baseflowScroll2);
		if (index != -1) {
			tabs.removeTabAt(index);
			baseflowEditor.dispose();
			baseflowEditor = null;
			baseflowScroll2 = null;
		}

		return index;
	}

	protected int removeQualityTabFor(String parent) {
		int index = tabs.indexOfComponent(baseflowScroll2);
		if (index != -1
				&& DataSettings.getInstance().equals(
						baseflowEditor.getParentName(), parent)) {
			tabs.removeTabAt(index);
			baseflowEditor.dispose();
			baseflowEditor = null;
			baseflowScroll2 = null;
		}

		return index;
	}

	protected int removeSoilTab() {
		int index = tabs.indexOfComponent(chartScroll2);
		if (index != -1) {
			tabs.removeTabAt(index);
			erosionEditor.dispose();
			erosionEditor = null;
			chartScroll2 = null;
		}

		return index;
	}

	protected int removeSoilTabFor(String parent) {
		int index = tabs.indexOfComponent(chartScroll2);
		if (index != -1
				&& DataSettings.getInstance().equals(
						erosionEditor.getSourceName(), parent)) {
			tabs.removeTabAt(index);
			erosionEditor.dispose();
			erosionEditor = null;
			chartScroll2 = null;
		}

		return index;
	}

	protected int removeVegetationTab() {
		int index = tabs.indexOfComponent(graphScroll2);
		if (index != -1) {
			tabs.removeTabAt(index);
			chartView.dispose();
			chartView = null;
			graphScroll2 = null;
		}

		return index;
	}

	protected int removeVegetationTabFor(String parent) {
		int index = tabs.indexOfComponent(graphScroll2);
		if (index != -1
				&& DataSettings.getInstance().equals(
						chartView.getOwnerName(), parent)) {
			tabs.removeTabAt(index);
			chartView.dispose();
			chartView = null;
			graphScroll2 = null;
		}

		return index;
	}

	protected int removeStationTabs() {
		int index = tabs.indexOfComponent(divertScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			junctionPanel.dispose();
			junctionPanel = null;
			divertScroll = null;
		}

		int index2 = tabs.indexOfComponent(gageScroll);
		if (index2 != -1) {
			tabs.removeTabAt(index2);
			gagePanel.dispose();
			gagePanel = null;
			gageScroll = null;
		}

		// Only the second tab's index is returned. It is -1 when that tab was absent, even if the
		// first one was removed.
		return index2;
	}

	protected int removeStationTabsFor(String parent) {
		int index = tabs.indexOfComponent(divertScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						junctionPanel.getOwnerName(), parent)) {
			tabs.removeTabAt(index);
			junctionPanel.dispose();
			junctionPanel = null;
			divertScroll = null;
		}

		int index2 = tabs.indexOfComponent(gageScroll);
		if (index2 != -1
				&& DataSettings.getInstance().equals(
						gagePanel.getParentName(), parent)) {
			tabs.removeTabAt(index2);
			gagePanel.dispose();
			gagePanel = null;
			gageScroll = null;
		}

		return index2;
	}

	protected int removeTimeSeriesTabs() {
		int index = tabs.indexOfComponent(controlScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			editorPanel.dispose();
			editorPanel = null;
			controlScroll = null;
		}

		int index2 = tabs.indexOfComponent(dataPanelScroll);
		if (index2 != -1) {
			tabs.removeTabAt(index2);
			dataPanel.dispose();
			dataPanel = null;
			dataPanelScroll = null;
		}

		return index2;
	}

	protected int removeTimeSeriesTabsFor(String parent) {
		int index = tabs.indexOfComponent(controlScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						editorPanel.getOwnerName(), parent)) {
			tabs.removeTabAt(index);
			editorPanel.dispose();
			editorPanel = null;
			controlScroll = null;
		}

		int index2 = tabs.indexOfComponent(dataPanelScroll);
		if (index2 != -1
				&& DataSettings.getInstance().equals(
						dataPanel.getParentName(), parent)) {
			tabs.removeTabAt(index2);
			dataPanel.dispose();
			dataPanel = null;
			dataPanelScroll = null;
		}

		// Only the second tab's index is returned, and it is returned even when the name did not
		// match and the tab stayed open.
		return index2;
	}

	protected int removeFlagTabs() {
		int index = tabs.indexOfComponent(altScroll);
		if (index != -1) {
			tabs.removeTabAt(index);
			altPanel.dispose();
			altPanel = null;
			altScroll = null;
		}

		int index2 = tabs.indexOfComponent(chartScroll);
		if (index2 != -1) {
			tabs.removeTabAt(index2);
			// The tab holds a met model's precipitation chart instead when one was shown last.
			if (divertPanel != null)
				divertPanel.dispose();
			else if (chartPanel != null)
				chartPanel.dispose();
			divertPanel = null;
			chartPanel = null;
			chartScroll = null;
		}

		// The summary, overview and history tabs are closed on every call, whatever the two
		// lookups above found.
		closeSummaryTab();
		closeOverviewTab();
		closeHistoryTab();

		// Only the second tab's index is returned. The first lookup and the three closes above do
		// not affect it.
		return index2;
	}

	protected int removeFlagTabsFor(String parent) {
		int index = tabs.indexOfComponent(altScroll);
		if (index != -1
				&& DataSettings.getInstance().equals(
						altPanel.getOwnerName(), parent)) {
			tabs.removeTabAt(index);
			altPanel.dispose();
			altPanel = null;
			altScroll = null;
		}

		int index2 = tabs.indexOfComponent(chartScroll);
		if (index2 != -1 && divertPanel != null
				&& DataSettings.getInstance().equals(
						divertPanel.getParentName(), parent)) {
			tabs.removeTabAt(index2);
			divertPanel.dispose();
			divertPanel = null;
			chartScroll = null;
		}

		closeSummaryTabFor(parent);
		closeOverviewTabFor(parent);
		closeHistoryTabFor(parent);

		return index2;
	}

  /**
   * Closes the Summary tab.
   */
  protected int closeSummaryTab()
  {
    // indexOfComponent gives -1 when the pane is not a tab, including after the field has been set
    // to null below. Closing an already closed tab therefore does nothing and returns -1.
    int index = tabs.indexOfComponent(graphScroll);
    if (index != -1)
    {
      // The tab leaves the pane before cleanup runs, and the fields are cleared last so that the
      // closed state is recorded only after both steps.
      tabs.removeTabAt(index);

      graphPanel.cleanup();
      graphPanel = null;
      graphScroll = null;
    }
    return index;
  }

  /**
   * Closes the Summary tab if its item has the given name.
   */
  protected int closeSummaryTabFor(String name)
  {
    int index = tabs.indexOfComponent(graphScroll);
    // The && skips getItemName when the tab is not open, so graphPanel is never dereferenced while
    // it is null.
    if (index != -1 && DataSettings.getInstance().equals(graphPanel.getItemName(), name))
    {
      tabs.removeTabAt(index);

      graphPanel.cleanup();
      graphPanel = null;
      graphScroll = null;
    }
    // The tab's index is returned even when the name differs and the tab stays open. Only -1 tells
    // the caller that no such tab exists.
    return index;
  }

  /**
   * Closes the Overview tab.
   */
  protected int closeOverviewTab()
  {
    int index = tabs.indexOfComponent(basinTreeScrollPane);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      basinPanel.cleanup();
      basinPanel = null;
      basinTreeScrollPane = null;
    }
    return index;
  }

  /**
   * Closes the Overview tab if its item has the given name.
   */
  protected int closeOverviewTabFor(String name)
  {
    int index = tabs.indexOfComponent(basinTreeScrollPane);
    if (index != -1 && DataSettings.getInstance().equals(basinPanel.getItemName(), name))
    {
      tabs.removeTabAt(index);

      basinPanel.cleanup();
      basinPanel = null;
      basinTreeScrollPane = null;
    }
    return index;
  }

  /**
   * Closes the History tab.
   */
  protected int closeHistoryTab()
  {
    int index = tabs.indexOfComponent(inflowScrollPane);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      leadingTabComponentG.cleanup();
      leadingTabComponentG = null;
      inflowScrollPane = null;
    }
    return index;
  }

  /**
   * Closes the History tab if its item has the given name.
   */
  protected int closeHistoryTabFor(String name)
  {
    int index = tabs.indexOfComponent(inflowScrollPane);
    if (index != -1 && DataSettings.getInstance().equals(leadingTabComponentG.getItemName(), name))
    {
      tabs.removeTabAt(index);

      leadingTabComponentG.cleanup();
      leadingTabComponentG = null;
      inflowScrollPane = null;
    }
    return index;
  }

  /**
   * Closes the Trend tabs and the tabs that depend on them.
   */
  protected int closeTrendTabs()
  {
    int index = tabs.indexOfComponent(gridScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      gridPanel.cleanup();
      gridPanel = null;
      gridScroll = null;
    }
    // The second tab is looked up again rather than derived from the first index, because
    // removeTabAt shifts every later tab down by one.
    int indexB = tabs.indexOfComponent(leadingTabScrollB);
    if (indexB != -1)
    {
      tabs.removeTabAt(indexB);

      leadingTabComponentB.cleanup();
      leadingTabComponentB = null;
      leadingTabScrollB = null;
    }
    // The dependent tabs are closed whether or not either Trend tab was open.
    closeExportTab();
    closeScenarioTab();
    closeRuleTab();
    closeAnalysisTab();

    // Only the second Trend tab's index is returned. This is -1 when that tab was not open, even
    // if the first one was removed.
    return indexB;
  }

  /**
   * Closes the Trend tabs and the tabs that depend on them if their item has the given name.
   */
  protected int closeTrendTabsFor(String name)
  {
    int index = tabs.indexOfComponent(gridScroll);
    if (index != -1 && DataSettings.getInstance().equals(gridPanel.getItemName(), name))
    {
      tabs.removeTabAt(index);

      gridPanel.cleanup();
      gridPanel = null;
      gridScroll = null;
    }
    int indexB = tabs.indexOfComponent(leadingTabScrollB);
    if (indexB != -1 && DataSettings.getInstance().equals(leadingTabComponentB.getItemName(), name))
    {
      tabs.removeTabAt(indexB);

      leadingTabComponentB.cleanup();
      leadingTabComponentB = null;
      leadingTabScrollB = null;
    }
    // Each dependent tab compares its own item name with the same name, so some dependents may
    // close while others stay open.
    closeExportTabFor(name);
    closeScenarioTabFor(name);
    closeRuleTabFor(name);
    // closeCompareTabFor works on thumbScroll and analysisPanel, the same tab that
    // closeAnalysisTab closes in closeTrendTabs.
    closeCompareTabFor(name);

    return indexB;
  }

  /**
   * Closes the Export tab.
   */
  protected int closeExportTab()
  {
    int index = tabs.indexOfComponent(exportListScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      exportList.cleanup();
      exportList = null;
      exportListScroll = null;
    }
    return index;
  }

  /**
   * Closes the Export tab if its item has the given name.
   */
  protected int closeExportTabFor(String name)
  {
    int index = tabs.indexOfComponent(exportListScroll);
    if (index != -1 && DataSettings.getInstance().equals(exportList.getItemName(), name))
    {
      tabs.removeTabAt(index);

      exportList.cleanup();
      exportList = null;
      exportListScroll = null;
    }
    return index;
  }

  /**
   * Closes the Scenario tab.
   */
  protected int closeScenarioTab()
  {
    int index = tabs.indexOfComponent(conduitScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      conduitPanel.cleanup();
      conduitPanel = null;
      conduitScroll = null;
    }
    return index;
  }

  /**
   * Closes the Scenario tab if its item has the given name.
   */
  protected int closeScenarioTabFor(String name)
  {
    int index = tabs.indexOfComponent(conduitScroll);
    if (index != -1 && DataSettings.getInstance().equals(conduitPanel.getItemName(), name))
    {
      tabs.removeTabAt(index);

      conduitPanel.cleanup();
      conduitPanel = null;
      conduitScroll = null;
    }
    return index;
  }

  /**
   * Closes the Rule tab.
   */
  protected int closeRuleTab()
  {
    int index = tabs.indexOfComponent(hydrologyScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      hydrologyPanel.cleanup();
      hydrologyPanel = null;
      hydrologyScroll = null;
    }
    return index;
  }

  /**
   * Closes the Rule tab if its item has the given name.
   */
  protected int closeRuleTabFor(String name)
  {
    int index = tabs.indexOfComponent(hydrologyScroll);
    if (index != -1 && DataSettings.getInstance().equals(hydrologyPanel.getItemName(), name))
    {
      tabs.removeTabAt(index);

      hydrologyPanel.cleanup();
      hydrologyPanel = null;
      hydrologyScroll = null;
    }
    return index;
  }

  /**
   * Closes the Analysis tab.
   */
  protected int closeAnalysisTab()
  {
    int index = tabs.indexOfComponent(thumbScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      analysisPanel.cleanup();
      analysisPanel = null;
      thumbScroll = null;
    }
    return index;
  }

  /**
   * Closes the Analysis tab if its item has the given name.
   */
  protected int closeCompareTabFor(String name)
  {
    // This works on thumbScroll and analysisPanel, the Analysis tab, and is the name-checked form
    // of closeAnalysisTab.
    int index = tabs.indexOfComponent(thumbScroll);
    if (index != -1 && DataSettings.getInstance().equals(analysisPanel.getItemName(), name))
    {
      tabs.removeTabAt(index);

      analysisPanel.cleanup();
      analysisPanel = null;
      thumbScroll = null;
    }
    return index;
  }

  /**
   * Closes the Metric tabs and the tabs that depend on them.
   */
  protected int closeDataTabs()
  {
    int index = tabs.indexOfComponent(depthScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      controlPanel.cleanup();
      controlPanel = null;
      depthScroll = null;
    }
    // This is a fresh lookup, because the removal above shifts later tab indices.
    int indexB = tabs.indexOfComponent(diversionOptionsScroll);
    if (indexB != -1)
    {
      tabs.removeTabAt(indexB);

      diversionOptions.cleanup();
      diversionOptions = null;
      diversionOptionsScroll = null;
    }
    // The dependent tabs are closed regardless of whether either Metric tab was open.
    closeMetricTab();
    closeEventTab();

    // Only the index of the second Metric tab is returned, or -1 when that tab was not open.
    return indexB;
  }

  /**
   * Closes the Metric tabs and the tabs that depend on them if their item has the given name.
   */
  protected int closeDataTabsFor(String name)
  {
    int index = tabs.indexOfComponent(depthScroll);
    if (index != -1 && DataSettings.getInstance().equals(controlPanel.getItemName(), name))
    {
      tabs.removeTabAt(index);

      controlPanel.cleanup();
      controlPanel = null;
      depthScroll = null;
    }
    int indexB = tabs.indexOfComponent(diversionOptionsScroll);
    // The && keeps diversionOptions from being dereferenced when its tab is not open.
    if (indexB != -1 && DataSettings.getInstance().equals(diversionOptions.getItemName(), name))
    {
      tabs.removeTabAt(indexB);

      diversionOptions.cleanup();
      diversionOptions = null;
      diversionOptionsScroll = null;
    }
    closeMetricTabFor(name);
    closeEventTabFor(name);

    return indexB;
  }

  /**
   * Closes the Metric tab.
   */
  protected int closeMetricTab()
  {
    int index = tabs.indexOfComponent(diversionSedimentScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      diversionSedimentEditor.cleanup();
      diversionSedimentEditor = null;
      diversionSedimentScroll = null;
    }
    return index;
  }

  /**
   * Closes the Metric tab if its item has the given name.
   */
  protected int closeMetricTabFor(String name)
  {
    int index = tabs.indexOfComponent(diversionSedimentScroll);
    if (index != -1 && DataSettings.getInstance().equals(diversionSedimentEditor.getItemName(), name))
    {
      tabs.removeTabAt(index);

      diversionSedimentEditor.cleanup();
      diversionSedimentEditor = null;
      diversionSedimentScroll = null;
    }
    return index;
  }

  /**
   * Closes the diversion method tab.
   */
  protected int closeDiversionMethodTab()
  {
    int index = tabs.indexOfComponent(controlScroll2);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      divertEditor.cleanup();
      divertEditor = null;
      controlScroll2 = null;
    }
    return index;
  }

  /**
   * Closes the Event tab.
   */
  protected int closeEventTab()
  {
    int index = tabs.indexOfComponent(altScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      altPanel.cleanup();
      altPanel = null;
      altScroll = null;
    }
    return index;
  }

  /**
   * Closes the Event tab if its item has the given name.
   */
  protected int closeEventTabFor(String name)
  {
    int index = tabs.indexOfComponent(altScroll);
    if (index != -1 && DataSettings.getInstance().equals(altPanel.getItemName(), name))
    {
      tabs.removeTabAt(index);

      altPanel.cleanup();
      altPanel = null;
      altScroll = null;
    }
    return index;
  }

  /**
   * Closes the Secondary tabs and the tabs that depend on them.
   */
  protected int closeSecondaryTabs()
  {
    int index = tabs.indexOfComponent(pumpScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      dataView.cleanup();
      dataView = null;
      pumpScroll = null;
    }
    // This is a fresh lookup, because the removal above shifts later tab indices.
    int indexB = tabs.indexOfComponent(evapTableScroll);
    if (indexB != -1)
    {
      tabs.removeTabAt(indexB);

      dataPanel2.cleanup();
      dataPanel2 = null;
      evapTableScroll = null;
    }
    // All dependent tabs are closed even if neither Secondary tab was open.
    closeSummaryListTab();
    closeFlowChartTab();
    closeAlarmTab();
    closeGridTab();
    closeCodeTab();
    closeLegendTab();
    closeColorTab();
    closeThumbTab();
    closeDetailTab();
    closeFooterTab();

    // Only the index of the second Secondary tab is returned.
    return indexB;
  }

  /**
   * Closes the Secondary tabs and the tabs that depend on them if their item has the given name.
   */
  protected int closeSecondaryTabsFor(String name)
  {
    int index = tabs.indexOfComponent(pumpScroll);
    if (index != -1 && DataSettings.getInstance().equals(dataView.getItemName(), name))
    {
      tabs.removeTabAt(index);

      dataView.cleanup();
      dataView = null;
      pumpScroll = null;
    }
    int indexB = tabs.indexOfComponent(evapTableScroll);
    // The && keeps dataPanel2 from being dereferenced when its tab is not open.
    if (indexB != -1 && DataSettings.getInstance().equals(dataPanel2.getItemName(), name))
    {
      tabs.removeTabAt(indexB);

      dataPanel2.cleanup();
      dataPanel2 = null;
      evapTableScroll = null;
    }
    // Each dependent tab checks its own item name independently.
    closeSummaryListTabFor(name);
    closeFlowChartTabFor(name);
    closeAlarmTabFor(name);
    closeGridTabFor(name);
    closeCodeTabFor(name);
    closeLegendTabFor(name);
    closeColorTabFor(name);
    closeThumbTabFor(name);
    closeDetailTabFor(name);
    closeFooterTabFor(name);

    return indexB;
  }

  /**
   * Closes the Compare tab.
   */
  protected int closeSummaryListTab()
  {
    // This works on compareScroll and compareView. analysisEditor is closed by closeFlowChartTab.
    int index = tabs.indexOfComponent(compareScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      compareView.cleanup();
      compareView = null;
      compareScroll = null;
    }
    return index;
  }

  /**
   * Closes the Compare tab if its item has the given name.
   */
  protected int closeSummaryListTabFor(String name)
  {
    int index = tabs.indexOfComponent(compareScroll);
    if (index != -1 && DataSettings.getInstance().equals(compareView.getItemName(), name))
    {
      tabs.removeTabAt(index);

      compareView.cleanup();
      compareView = null;
      compareScroll = null;
    }
    return index;
  }

  /**
   * Closes the FlowChart tab and the Unit tabs.
   */
  protected int closeFlowChartTab()
  {
    int index = tabs.indexOfComponent(aquiferScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      analysisEditor.cleanup();
      analysisEditor = null;
      aquiferScroll = null;
    }
    // The Unit tabs are closed even when the FlowChart tab was not open. The returned index
    // reflects only the FlowChart tab.
    closeUnitTabs();
    return index;
  }

  /**
   * Closes the FlowChart tab and the Unit tabs if their item has the given name.
   */
  protected int closeFlowChartTabFor(String name)
  {
    int index = tabs.indexOfComponent(aquiferScroll);
    if (index != -1 && DataSettings.getInstance().equals(analysisEditor.getItemName(), name))
    {
      tabs.removeTabAt(index);

      analysisEditor.cleanup();
      analysisEditor = null;
      aquiferScroll = null;
    }
    // The Unit tabs compare their own first editor's name, not analysisEditor's.
    closeUnitTabsFor(name);
    return index;
  }

  /**
   * Closes the Unit tabs.
   */
  protected int closeUnitTabs()
  {
    try
    {
      // unitScrolls must be null or hold at least one pane. A null array throws
      // NullPointerException here, which the catch below turns into -1. A zero-length array throws
      // ArrayIndexOutOfBoundsException instead, and that is not caught.
      int index = tabs.indexOfComponent(unitScrolls[0]);
      if (index != -1)
      {
        int length = unitScrolls.length;
        // Tabs are removed from the last unit to the first, so the index kept after the loop
        // belongs to unitScrolls[0]. For example, units at tabs 5, 6 and 7 are removed as 7, 6, 5,
        // and the method returns 5.
        for (int i = length - 1; i >= 0; i--)
        {
          // Every unit scroll pane must still be a tab whenever the first one is. A missing pane
          // gives -1 here, and removeTabAt(-1) then throws IndexOutOfBoundsException.
          index = tabs.indexOfComponent(unitScrolls[i]);
          tabs.removeTabAt(index);
        }
        // Cleanup runs only after every unit tab has left the pane. unitEditors must be at least
        // as long as unitScrolls, because it is indexed with the same length.
        for (int i = 0; i < length; i++)
        {
          unitEditors[i].cleanup();
        }
        unitEditors = null;
        unitScrolls = null;
        // The returned value is the position the first unit tab had before removal.
        return index;
      }
      return index;
    }
    catch (NullPointerException e)
    {
      // no Unit tabs are open
      return -1;
    }
  }

  /**
   * Closes the Unit tabs if their item has the given name.
   */
  protected int closeUnitTabsFor(String name)
  {
    try
    {
      int index = tabs.indexOfComponent(unitScrolls[0]);
      // Only the first editor's item name is compared. On a match the whole group of Unit tabs is
      // closed, and otherwise none of them are.
      if (index != -1 && DataSettings.getInstance().equals(unitEditors[0].getItemName(), name))
      {
        // The length is taken from unitScrolls and also used to index unitEditors, so the two
        // arrays must match in length.
        int length = unitScrolls.length;
        for (int i = length - 1; i >= 0; i--)
        {
          index = tabs.indexOfComponent(unitScrolls[i]);
          tabs.removeTabAt(index);
        }
        for (int i = 0; i < length; i++)
        {
          unitEditors[i].cleanup();
        }
        unitEditors = null;
        unitScrolls = null;
        return index;
      }
      // When the name differs, this still returns the first unit tab's index although nothing was
      // removed.
      return index;
    }
    catch (NullPointerException e)
    {
      // no Unit tabs are open
      return -1;
    }
  }

  /**
   * Closes the Alarm tab.
   */
  protected int closeAlarmTab()
  {
    int index = tabs.indexOfComponent(eventScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      eventView.cleanup();
      eventView = null;
      eventScroll = null;
    }
    return index;
  }

  /**
   * Closes the Alarm tab if its item has the given name.
   */
  protected int closeAlarmTabFor(String name)
  {
    int index = tabs.indexOfComponent(eventScroll);
    if (index != -1 && DataSettings.getInstance().equals(eventView.getItemName(), name))
    {
      tabs.removeTabAt(index);

      eventView.cleanup();
      eventView = null;
      eventScroll = null;
    }
    return index;
  }

  /**
   * Closes the Grid tab.
   */
  protected int closeGridTab()
  {
    int index = tabs.indexOfComponent(gagePanelScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      basinPanel4.cleanup();
      basinPanel4 = null;
      gagePanelScroll = null;
    }
    return index;
  }

  /**
   * Closes the Grid tab if its item has the given name.
   */
  protected int closeGridTabFor(String name)
  {
    int index = tabs.indexOfComponent(gagePanelScroll);
    if (index != -1 && DataSettings.getInstance().equals(basinPanel4.getItemName(), name))
    {
      tabs.removeTabAt(index);

      basinPanel4.cleanup();
      basinPanel4 = null;
      gagePanelScroll = null;
    }
    return index;
  }

  /**
   * Closes the Code Listings tab.
   */
  protected int closeCodeTab()
  {
    int index = tabs.indexOfComponent(basinScroll2);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      basinPanel3.cleanup();
      basinPanel3 = null;
      basinScroll2 = null;
    }
    return index;
  }

  /**
   * Closes the Code Listings tab if its item has the given name.
   */
  protected int closeCodeTabFor(String name)
  {
    int index = tabs.indexOfComponent(basinScroll2);
    if (index != -1 && DataSettings.getInstance().equals(basinPanel3.getItemName(), name))
    {
      tabs.removeTabAt(index);

      basinPanel3.cleanup();
      basinPanel3 = null;
      basinScroll2 = null;
    }
    return index;
  }

  /**
   * Closes the Legend tab.
   */
  protected int closeLegendTab()
  {
    int index = tabs.indexOfComponent(codeScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      codeView.cleanup();
      codeView = null;
      codeScroll = null;
    }
    return index;
  }

  /**
   * Closes the Legend tab if its item has the given name.
   */
  protected int closeLegendTabFor(String name)
  {
    int index = tabs.indexOfComponent(codeScroll);
    if (index != -1 && DataSettings.getInstance().equals(codeView.getItemName(), name))
    {
      tabs.removeTabAt(index);

      codeView.cleanup();
      codeView = null;
      codeScroll = null;
    }
    return index;
  }

  /**
   * Closes the Color tab.
   */
  protected int closeColorTab()
  {
    int index = tabs.indexOfComponent(channelLossScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      channelLossPanel.cleanup();
      channelLossPanel = null;
      channelLossScroll = null;
    }
    return index;
  }

  /**
   * Closes the Color tab if its item has the given name.
   */
  protected int closeColorTabFor(String name)
  {
    int index = tabs.indexOfComponent(channelLossScroll);
    if (index != -1 && DataSettings.getInstance().equals(channelLossPanel.getItemName(), name))
    {
      tabs.removeTabAt(index);

      channelLossPanel.cleanup();
      channelLossPanel = null;
      channelLossScroll = null;
    }
    return index;
  }

  /**
   * Closes the Thumb tab.
   */
  protected int closeThumbTab()
  {
    int index = tabs.indexOfComponent(gridScrollPane);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      evaporationPanel.cleanup();
      evaporationPanel = null;
      gridScrollPane = null;
    }
    return index;
  }

  /**
   * Closes the Thumb tab if its item has the given name.
   */
  protected int closeThumbTabFor(String name)
  {
    int index = tabs.indexOfComponent(gridScrollPane);
    if (index != -1 && DataSettings.getInstance().equals(evaporationPanel.getItemName(), name))
    {
      tabs.removeTabAt(index);

      evaporationPanel.cleanup();
      evaporationPanel = null;
      gridScrollPane = null;
    }
    return index;
  }

  /**
   * Closes the Detail tab.
   */
  protected int closeDetailTab()
  {
    int index = tabs.indexOfComponent(detailScroll);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      detailView.cleanup();
      detailView = null;
      detailScroll = null;
    }
    return index;
  }

  /**
   * Closes the Detail tab if its item has the given name.
   */
  protected int closeDetailTabFor(String name)
  {
    int index = tabs.indexOfComponent(detailScroll);
    if (index != -1 && DataSettings.getInstance().equals(detailView.getItemName(), name))
    {
      tabs.removeTabAt(index);

      detailView.cleanup();
      detailView = null;
      detailScroll = null;
    }
    return index;
  }

  /**
   * Closes the Footer tab.
   */
  protected int closeFooterTab()
  {
    int index = tabs.indexOfComponent(evapScroll2);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      evapEditor.cleanup();
      evapEditor = null;
      evapScroll2 = null;
    }
    return index;
  }

  /**
   * Closes the Footer tab if its item has the given name.
   */
  protected int closeFooterTabFor(String name)
  {
    int index = tabs.indexOfComponent(evapScroll2);
    if (index != -1 && DataSettings.getInstance().equals(evapEditor.getItemName(), name))
    {
      tabs.removeTabAt(index);

      evapEditor.cleanup();
      evapEditor = null;
      evapScroll2 = null;
    }
    return index;
  }

  /**
   * Closes all individual tabs that have not been closed yet.
   */
  protected void closeAllTabs()
  {
    // Unlike closeAllTabsFor, this neither checks the thread nor calls adjustLock, so callers must
    // already be on the event dispatch thread.
    int index = tabs.indexOfComponent(chartScroll2);
    if (index != -1)
    {
      tabs.removeTabAt(index);

      erosionEditor.cleanup();
      erosionEditor = null;
      chartScroll2 = null;
    }
    // The second tab is looked up again after the first removal, because indices after it have
    // shifted.
    int indexB = tabs.indexOfComponent(baseflowScroll2);
    if (indexB != -1)
    {
      tabs.removeTabAt(indexB);

      baseflowEditor.cleanup();
      baseflowEditor = null;
      baseflowScroll2 = null;
    }
    refreshTab(true);
    removeTabSetA();
    removeTabSetB();
    removeTabSetC();
    removeTabSetD();
    removeTabSetE();
    removeResultTabs();
    clearSelectionTabs();
  }

  /**
   * Closes all tabs whose item has the given name, on the event dispatch thread.
   */
  protected void closeAllTabsFor(String name)
  {
    // Swing components are to be changed only on the event dispatch thread. Calls from any other
    // thread are handed to it below.
    if (SwingUtilities.isEventDispatchThread()) {
      adjustLock(true);
      // Everything from here to adjustLock(false) runs between the two adjustLock calls.
      int index = tabs.indexOfComponent(chartScroll2);
      if (index != -1 && DataSettings.getInstance().equals(erosionEditor.getItemName(), name))
      {
        tabs.removeTabAt(index);

        erosionEditor.cleanup();
        erosionEditor = null;
        chartScroll2 = null;
      }
      int indexB = tabs.indexOfComponent(baseflowScroll2);
      // The && keeps baseflowEditor from being dereferenced when its tab is not open.
      if (indexB != -1 && DataSettings.getInstance().equals(baseflowEditor.getItemName(), name))
      {
        tabs.removeTabAt(indexB);

        baseflowEditor.cleanup();
        baseflowEditor = null;
        baseflowScroll2 = null;
      }
      refreshTabFor(name, true);
      removeMatchingTabSetA(name);
      removeMatchingTabSetB(name);
      removeMatchingTabSetC(name);
      removeMatchingTabSetD(name);
      removeMatchingTabSetE(name);
      removeResultTabsFor(name);
      clearSelectionTabsFor(name);
      adjustLock(false);
    } else {
      // invokeLater returns at once, so the tabs are still open when this method returns on a
      // thread other than the event dispatch thread.
      SwingUtilities.invokeLater(new CloseTabsRunnable(this, name));
    }
  }

    // Each open tab of the group is closed and its editor released.
    protected void removeTabSetA() {
        // The index is looked up again for every slot, because removeTabAt shifts every later tab
        // down by one. An index saved earlier could point at the wrong tab.
        int idx = tabs.indexOfComponent(dataScroll);
        // A pane that is set but not in tabs leaves both fields untouched, so its editor gets no
        // cleanup() here.
        if (idx != -1) {
            // The tab is removed while both fields are still set. If this was the selected tab,
            // JTabbedPane reports the selection change to its ChangeListeners before cleanup()
            // runs.
            tabs.removeTabAt(idx);
            depressionPanel.cleanup();
            // Clearing both fields marks the slot empty. A later lookup of the null pane finds no
            // tab as long as every tab has a component, so calling the method twice is harmless.
            depressionPanel = null;
            dataScroll = null;
        }
        idx = tabs.indexOfComponent(frostScroll2);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            frostEditor.cleanup();
            frostEditor = null;
            frostScroll2 = null;
        }
        idx = tabs.indexOfComponent(channelScroll3);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            channelEditor2.cleanup();
            channelEditor2 = null;
            channelScroll3 = null;
        }
        // Closing this group also closes every tab of group F.
        removeTabSetF();
    }

    /**
     * Closes the three tabs of group B, then calls the onTabSetBRemoved() hook.
     */
    protected void removeTabSetB() {
        int idx = tabs.indexOfComponent(alertScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            alertEditor.cleanup();
            alertEditor = null;
            alertScroll = null;
        }
        idx = tabs.indexOfComponent(fourthTabScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            fifthTabComponent.cleanup();
            fifthTabComponent = null;
            fourthTabScroll = null;
        }
        idx = tabs.indexOfComponent(satterlundScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            satterlundPanel.cleanup();
            satterlundPanel = null;
            satterlundScroll = null;
        }
        // The hook runs even when none of the three tabs was open. It does nothing here and exists
        // for subclasses to override.
        onTabSetBRemoved();
    }

    /**
     * Closes the eight tabs of group C, then every tab of group G.
     */
    protected void removeTabSetC() {
        int idx = tabs.indexOfComponent(reportScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            scsPrecipPanel.cleanup();
            scsPrecipPanel = null;
            reportScroll = null;
        }
        idx = tabs.indexOfComponent(eighthTabScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            eighthTabComponent.cleanup();
            eighthTabComponent = null;
            eighthTabScroll = null;
        }
        idx = tabs.indexOfComponent(exportScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            freqSubbasinPanel.cleanup();
            freqSubbasinPanel = null;
            exportScroll = null;
        }
        idx = tabs.indexOfComponent(ETScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            ETPanel.cleanup();
            ETPanel = null;
            ETScroll = null;
        }
        idx = tabs.indexOfComponent(eleventhTabScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            eleventhTabComponent.cleanup();
            eleventhTabComponent = null;
            eleventhTabScroll = null;
        }
        idx = tabs.indexOfComponent(frostScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            frostPanel.cleanup();
            frostPanel = null;
            frostScroll = null;
        }
        idx = tabs.indexOfComponent(depthScroll2);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            depthPanel.cleanup();
            depthPanel = null;
            depthScroll2 = null;
        }

        idx = tabs.indexOfComponent(energyScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            energyPanel.cleanup();
            energyPanel = null;
            energyScroll = null;
        }

        removeTabSetG();
    }

    // Only the tabs whose editor belongs to the given project are closed.
    protected void removeMatchingTabSetA(String project) {
        int idx = tabs.indexOfComponent(dataScroll);
        // The && short-circuits, so an editor's name is read only when its tab is open. The editor
        // of a closed slot may be null. Tabs of other projects stay open and keep their fields.
        if (idx != -1 && DataSettings.nameMatcher().equals(depressionPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            depressionPanel.cleanup();
            depressionPanel = null;
            dataScroll = null;
        }
        idx = tabs.indexOfComponent(frostScroll2);
        if (idx != -1 && DataSettings.nameMatcher().equals(frostEditor.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            frostEditor.cleanup();
            frostEditor = null;
            frostScroll2 = null;
        }
        idx = tabs.indexOfComponent(channelScroll3);
        if (idx != -1 && DataSettings.nameMatcher().equals(channelEditor2.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            channelEditor2.cleanup();
            channelEditor2 = null;
            channelScroll3 = null;
        }
        // Group F is filtered by the same argument, although some of its slots compare a model or
        // subbasin name rather than a project name.
        removeMatchingTabSetF(project);
    }

    /**
     * Closes only those group B tabs whose editor reports the given project name, then calls the
     * matching hook with that name.
     */
    protected void removeMatchingTabSetB(String project) {
        int idx = tabs.indexOfComponent(alertScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(alertEditor.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            alertEditor.cleanup();
            alertEditor = null;
            alertScroll = null;
        }
        idx = tabs.indexOfComponent(fourthTabScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(fifthTabComponent.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            fifthTabComponent.cleanup();
            fifthTabComponent = null;
            fourthTabScroll = null;
        }
        idx = tabs.indexOfComponent(satterlundScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(satterlundPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            satterlundPanel.cleanup();
            satterlundPanel = null;
            satterlundScroll = null;
        }
        // Runs whether or not any tab matched. It does nothing here.
        onMatchingTabSetBRemoved(project);
    }

    /**
     * Closes the matching tabs of group C, then filters group G by the same argument.
     */
    protected void removeMatchingTabSetC(String project) {
        int idx = tabs.indexOfComponent(reportScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(scsPrecipPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            scsPrecipPanel.cleanup();
            scsPrecipPanel = null;
            reportScroll = null;
        }
        idx = tabs.indexOfComponent(eighthTabScroll);
        // This slot is matched on getMetName(), not on a project name. Passing a project name
        // closes it only if the met name compares equal to it under the matcher.
        if (idx != -1
                && DataSettings.nameMatcher().equals(
                eighthTabComponent.getMetName(), project)) {
            tabs.removeTabAt(idx);
            eighthTabComponent.cleanup();
            eighthTabComponent = null;
            eighthTabScroll = null;
        }
        idx = tabs.indexOfComponent(exportScroll);
        // This slot is matched on getSubbasinName().
        if (idx != -1
                && DataSettings.nameMatcher().equals(freqSubbasinPanel.getSubbasinName(),
                project)) {
            tabs.removeTabAt(idx);
            freqSubbasinPanel.cleanup();
            freqSubbasinPanel = null;
            exportScroll = null;
        }
        idx = tabs.indexOfComponent(ETScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(ETPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            ETPanel.cleanup();
            ETPanel = null;
            ETScroll = null;
        }
        idx = tabs.indexOfComponent(eleventhTabScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(eleventhTabComponent.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            eleventhTabComponent.cleanup();
            eleventhTabComponent = null;
            eleventhTabScroll = null;
        }
        idx = tabs.indexOfComponent(frostScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(frostPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            frostPanel.cleanup();
            frostPanel = null;
            frostScroll = null;
        }
        idx = tabs.indexOfComponent(depthScroll2);
        if (idx != -1 && DataSettings.nameMatcher().equals(depthPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            depthPanel.cleanup();
            depthPanel = null;
            depthScroll2 = null;
        }
        idx = tabs.indexOfComponent(energyScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(energyPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            energyPanel.cleanup();
            energyPanel = null;
            energyScroll = null;
        }
        removeMatchingTabSetG(project);
    }


    /**
     * Closes the three tabs of group D, then every tab of group H.
     */
    protected void removeTabSetD() {
        int idx = tabs.indexOfComponent(fifteenthTabScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            fifteenthTabComponent.cleanup();
            fifteenthTabComponent = null;
            fifteenthTabScroll = null;
        }
        idx = tabs.indexOfComponent(damageMetricScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            damageMetricPanel.cleanup();
            damageMetricPanel = null;
            damageMetricScroll = null;
        }
        idx = tabs.indexOfComponent(exceedanceScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            exceedancePanel.cleanup();
            exceedancePanel = null;
            exceedanceScroll = null;
        }
        removeTabSetH();
    }

    /**
     * Closes the matching tabs of group D, then filters group H by the same argument.
     */
    protected void removeMatchingTabSetD(String project) {
        int idx = tabs.indexOfComponent(fifteenthTabScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(fifteenthTabComponent.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            fifteenthTabComponent.cleanup();
            fifteenthTabComponent = null;
            fifteenthTabScroll = null;
        }
        idx = tabs.indexOfComponent(damageMetricScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(damageMetricPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            damageMetricPanel.cleanup();
            damageMetricPanel = null;
            damageMetricScroll = null;
        }
        idx = tabs.indexOfComponent(exceedanceScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(exceedancePanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            exceedancePanel.cleanup();
            exceedancePanel = null;
            exceedanceScroll = null;
        }
        removeMatchingTabSetH(project);
    }

    /**
     * Closes the four tabs of group E, then every tab of group I.
     */
    protected void removeTabSetE() {
        int idx = tabs.indexOfComponent(eighteenthTabScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            eighteenthTabComponent.cleanup();
            eighteenthTabComponent = null;
            eighteenthTabScroll = null;
        }
        idx = tabs.indexOfComponent(durationScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            constantEditor.cleanup();
            constantEditor = null;
            durationScroll = null;
        }
        idx = tabs.indexOfComponent(energyBudgetScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            energyBudgetPanel.cleanup();
            energyBudgetPanel = null;
            energyBudgetScroll = null;
        }
        idx = tabs.indexOfComponent(balanceScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            balancePanel.cleanup();
            balancePanel = null;
            balanceScroll = null;
        }
        removeTabSetI();
    }

    /**
     * Closes the matching tabs of group E. It ends by passing the same argument to
     * removeProjectTabs2.
     */
    protected void removeMatchingTabSetE(String project) {
        int idx = tabs.indexOfComponent(eighteenthTabScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(eighteenthTabComponent.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            eighteenthTabComponent.cleanup();
            eighteenthTabComponent = null;
            eighteenthTabScroll = null;
        }
        idx = tabs.indexOfComponent(durationScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(constantEditor.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            constantEditor.cleanup();
            constantEditor = null;
            durationScroll = null;
        }
        idx = tabs.indexOfComponent(energyBudgetScroll);
        // This slot is matched on getMetName().
        if (idx != -1
                && DataSettings.nameMatcher().equals(
                energyBudgetPanel.getMetName(), project)) {
            tabs.removeTabAt(idx);
            energyBudgetPanel.cleanup();
            energyBudgetPanel = null;
            energyBudgetScroll = null;
        }
        idx = tabs.indexOfComponent(balanceScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(balancePanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            balancePanel.cleanup();
            balancePanel = null;
            balanceScroll = null;
        }
        removeProjectTabs2(project);
    }

    /**
     * Closes the three tabs of group F. removeTabSetA calls this, and it can also be called on its
     * own.
     */
    protected void removeTabSetF() {
        int idx = tabs.indexOfComponent(brisCampScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            brisCampPanel.cleanup();
            brisCampPanel = null;
            brisCampScroll = null;
        }
        idx = tabs.indexOfComponent(curveScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            curvePanel.cleanup();
            curvePanel = null;
            curveScroll = null;
        }
        idx = tabs.indexOfComponent(controlScroll4);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            controlEditor.cleanup();
            controlEditor = null;
            controlScroll4 = null;
        }
    }

    /**
     * Each slot here is compared on a different name: model, project and subbasin.
     */
    protected void removeMatchingTabSetF(String project) {
        int idx = tabs.indexOfComponent(brisCampScroll);
        // Compares the panel's model name, not a project name.
        if (idx != -1 && DataSettings.nameMatcher().equals(brisCampPanel.getModelName(), project)) {
            tabs.removeTabAt(idx);
            brisCampPanel.cleanup();
            brisCampPanel = null;
            brisCampScroll = null;
        }
        idx = tabs.indexOfComponent(curveScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(curvePanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            curvePanel.cleanup();
            curvePanel = null;
            curveScroll = null;
        }
        idx = tabs.indexOfComponent(controlScroll4);
        // Compares the panel's subbasin name.
        if (idx != -1
                && DataSettings.nameMatcher().equals(
                controlEditor.getSubbasinName(), project)) {
            tabs.removeTabAt(idx);
            controlEditor.cleanup();
            controlEditor = null;
            controlScroll4 = null;
        }
    }

    /**
     * Called after group B's tabs are closed. It is empty here and is meant to be overridden.
     */
    protected void onTabSetBRemoved() {
    }

    /**
     * Called after the filtered removal of group B with the same argument. It is empty here.
     */
    protected void onMatchingTabSetBRemoved(String project) {
    }

    /**
     * Closes the five tabs of group G. removeTabSetC calls this, and it can also be called on its
     * own.
     */
    protected void removeTabSetG() {
        int idx = tabs.indexOfComponent(inverseNodeScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            inverseNodePanel.cleanup();
            inverseNodePanel = null;
            inverseNodeScroll = null;
        }
        idx = tabs.indexOfComponent(inverseLatScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            inverseLatPanel.cleanup();
            inverseLatPanel = null;
            inverseLatScroll = null;
        }
        idx = tabs.indexOfComponent(inverseLonScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            inverseLonPanel.cleanup();
            inverseLonPanel = null;
            inverseLonScroll = null;
        }
        idx = tabs.indexOfComponent(gagesSelectionScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            gagesSelectionPanel.cleanup();
            gagesSelectionPanel = null;
            gagesSelectionScroll = null;
        }
        idx = tabs.indexOfComponent(gagesWeightsScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            gagesWeightsPanel.cleanup();
            gagesWeightsPanel = null;
            gagesWeightsScroll = null;
        }
    }

    /**
     * Filtered form of group G. Every slot here compares getProjectName().
     */
    protected void removeMatchingTabSetG(String project) {
        int idx = tabs.indexOfComponent(inverseNodeScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(inverseNodePanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            inverseNodePanel.cleanup();
            inverseNodePanel = null;
            inverseNodeScroll = null;
        }
        idx = tabs.indexOfComponent(inverseLatScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(inverseLatPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            inverseLatPanel.cleanup();
            inverseLatPanel = null;
            inverseLatScroll = null;
        }
        idx = tabs.indexOfComponent(inverseLonScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(inverseLonPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            inverseLonPanel.cleanup();
            inverseLonPanel = null;
            inverseLonScroll = null;
        }
        idx = tabs.indexOfComponent(gagesSelectionScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(gagesSelectionPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            gagesSelectionPanel.cleanup();
            gagesSelectionPanel = null;
            gagesSelectionScroll = null;
        }
        idx = tabs.indexOfComponent(gagesWeightsScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(gagesWeightsPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            gagesWeightsPanel.cleanup();
            gagesWeightsPanel = null;
            gagesWeightsScroll = null;
        }
    }

    /**
     * Closes the three tabs of group H. removeTabSetD calls this.
     */
    protected void removeTabSetH() {
        int idx = tabs.indexOfComponent(monthlyEtScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            monthlyEtPanel.cleanup();
            monthlyEtPanel = null;
            monthlyEtScroll = null;
        }
        idx = tabs.indexOfComponent(erosionScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            erosionPanel.cleanup();
            erosionPanel = null;
            erosionScroll = null;
        }
        idx = tabs.indexOfComponent(depositionScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            depositionPanel.cleanup();
            depositionPanel = null;
            depositionScroll = null;
        }
    }

    /**
     * Filtered form of group H. Its slots compare a project, a method and a met name in turn.
     */
    protected void removeMatchingTabSetH(String project) {
        int idx = tabs.indexOfComponent(monthlyEtScroll);
        if (idx != -1 && DataSettings.nameMatcher().equals(monthlyEtPanel.getProjectName(), project)) {
            tabs.removeTabAt(idx);
            monthlyEtPanel.cleanup();
            monthlyEtPanel = null;
            monthlyEtScroll = null;
        }
        idx = tabs.indexOfComponent(erosionScroll);
        // Compares getMethodName(), not a project name.
        if (idx != -1
                && DataSettings.nameMatcher().equals(erosionPanel.getMethodName(), project)) {
            tabs.removeTabAt(idx);
            erosionPanel.cleanup();
            erosionPanel = null;
            erosionScroll = null;
        }
        idx = tabs.indexOfComponent(depositionScroll);
        // Compares getMetName().
        if (idx != -1
                && DataSettings.nameMatcher().equals(depositionPanel.getMetName(), project)) {
            tabs.removeTabAt(idx);
            depositionPanel.cleanup();
            depositionPanel = null;
            depositionScroll = null;
        }
    }

    /**
     * Closes the four tabs of group I. removeTabSetE calls this.
     */
    protected void removeTabSetI() {
        int idx = tabs.indexOfComponent(snowTempIndexScrollPane);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            snowTempIndexPanel.cleanup();
            snowTempIndexPanel = null;
            snowTempIndexScrollPane = null;
        }
        idx = tabs.indexOfComponent(peakScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            peakPanel.cleanup();
            peakPanel = null;
            peakScroll = null;
        }
        idx = tabs.indexOfComponent(lagScroll);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            lagPanel.cleanup();
            lagPanel = null;
            lagScroll = null;
        }
        idx = tabs.indexOfComponent(snowEnergyBudgetGageScrollPane);
        if (idx != -1) {
            tabs.removeTabAt(idx);
            snowEnergyBudgetGagePanel.cleanup();
            snowEnergyBudgetGagePanel = null;
            snowEnergyBudgetGageScrollPane = null;
        }
    }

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
     * The named run's results went out of date: the result tabs of that run and the result panel
     * close. The trial, forecast and depth-area forms below close the result panel, the one tab
     * their results are shown in.
     */
    protected void closeRunTabs(String runName) {
        removeResultTabsFor(runName);
        removeTableTab();
    }

    protected void closeOptTrialTabs(String trialName) {
        removeTableTab();
    }

    protected void closeForecastTabs(String forecastName) {
        removeTableTab();
    }

    protected void closeDepthAreaTabs(String analysisName) {
        removeTableTab();
    }

    /**
     * The named run's results are current again: an open result panel reads them again. The
     * trial, forecast and depth-area forms below do the same.
     */
    protected void refreshRunTabs(String runName) {
        if (this.resultPanel != null) {
            this.resultPanel.updateDisplay();
        }
    }

    protected void refreshOptTrialTabs(String trialName) {
        refreshRunTabs(trialName);
    }

    protected void refreshForecastTabs(String forecastName) {
        refreshRunTabs(forecastName);
    }

    protected void refreshDepthAreaTabs(String analysisName) {
        refreshRunTabs(analysisName);
    }

    /**
     * Redraws the node of the named basin model, whose label shows its state; an unknown name
     * changes nothing.
     */
    protected void refreshNode(String basinName) {
        if (findRootChild(ResourceLoader.getString("PE1_Basin")) == null) {
            return;
        }
        ProjectListTreeNode node = findBasinNode(basinName);
        if (node != null) {
            ((ProjectTreeModel) projectTree.getModel()).nodeChanged(node);
        }
    }

    /**
     * Selects the node of the basin in the project tree and scrolls to it; a null basin or one
     * with no node changes nothing.
     */
    protected void restoreSelection(Basin basin) {
        if (basin == null || findRootChild(ResourceLoader.getString("PE1_Basin")) == null) {
            return;
        }
        ProjectListTreeNode node = findBasinNode(basin.name());
        if (node != null) {
            TreePath path = new TreePath(((ProjectTreeModel) projectTree.getModel()).getPathToRoot(node));
            projectTree.setSelectionPath(path);
            projectTree.scrollPathToVisible(path);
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

        Source subModel = (Source) model;
        Basin b = this.project.basin();
        SwingUtilities.invokeLater(new SubbasinUpdateTask(this, subModel, b));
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
        SwingUtilities.invokeLater(new JunctionNodeRefresher(this, reachModel, b));
    }

    protected void showReservoirLater(BasinElement3 model) {
        if(model == null) {
            return;
        }

        ReachComponent reachModel = (ReachComponent) model;
        Basin b = this.project.basin();
        SwingUtilities.invokeLater(new BasinNodeRefresher(this, reachModel, b));
    }

    protected void showDiversionLater(BasinElement3 model) {
        if(model == null) {
            return;
        }

        ReachComponent reachModel = (ReachComponent) model;
        Basin b = this.project.basin();
        SwingUtilities.invokeLater(new ReachNodeRefresher2(this, reachModel, b));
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
        SwingUtilities.invokeLater(new ElementNodeRefresher(this, reachModel, b));
    }

    protected void showSourceLater(BasinElement3 model) {
        if(model == null) {
            return;
        }

        Diversion reachModel = (Diversion) model;
        Basin b = this.project.basin();
        SwingUtilities.invokeLater(new ElementNodeReloader(this, reachModel, b));
    }

    protected void showGageLater(BasinElement3 model) {
        if(model == null) {
            return;
        }

        Source gageModel = (Source) model;
        Basin b = this.project.basin();
        SwingUtilities.invokeLater(new ComponentNodeRefresher(this, gageModel, b));
    }

    protected void showPrecipLater(BasinElement3 model) {
        if(model == null) {
            return;
        }

        Source precipModel = (Source) model;
        Basin b = this.project.basin();
        SwingUtilities.invokeLater(new BasinUpdateTask(this, precipModel, b));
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

    /** Opens the editor of the named basin model by selecting its node. */
    public void showBasinEditor(String basinName) {
        selectNode(basinName);
    }

    /** Opens the editor of the named meteorologic model by selecting its node. */
    public void showMetEditor(String metName) {
        selectNodeByName(metName);
    }

    /** Shows the named simulation run by selecting its node in the run tree. */
    public void showSimRun(String runName) {
        selectProjectNode(runName);
    }

    /**
     * Run nodes live in the second tab's run tree, so that tab is selected first. It stays
     * selected even when no run node has this name, and then the tree selection is left unchanged.
     */
    public void selectProjectNode(String name) {
        this.selectSecondTab();

        ExplorerTreeNode runNode = findPe2RunNode(name);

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
        ExplorerTreeNode node = null;

        if(selectedPath != null) {
            node = (ExplorerTreeNode) selectedPath.getLastPathComponent();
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


  /**
   * Find the basin node given its basin name
   */
  final ProjectListTreeNode findBasinNode(String basinName) {
    // The basin list is located by its localized label, so this lookup works only while that
    // resource string matches the list node's display name. The result is dereferenced without a
    // check, so the list node must already exist.
    ProjectListTreeNode listNode = findRootChild(ResourceLoader.getString("PE1_Basin"));
    int listNodeCount = listNode.getChildCount();
    for (int i=0; i<listNodeCount; i++) {
      ProjectListTreeNode node = (ProjectListTreeNode)listNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      // Names are matched with the shared name comparator rather than equals, so whatever that
      // comparator treats as equal counts as a hit. If two children match, the first in child
      // order wins.
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), basinName)==0) {
        return node;
      }
    }
    // Null means no basin by that name. Callers must handle it, as findNodeInBasin does.
    return null;
  }

  /**
   * Find the control node given its name
   */
  final ProjectListTreeNode findControlNode(String controlName) {
    // Same rule as for basins: the control list node must exist under the root under its localized
    // label.
    ProjectListTreeNode controlListNode = findRootChild(ResourceLoader.getString("PE1_Control"));
    int listNodeCount = controlListNode.getChildCount();
    for (int i=0; i<listNodeCount; i++) {
      ProjectListTreeNode node = (ProjectListTreeNode)controlListNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), controlName)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find a basin's child node given their names
   */
  final ProjectListTreeNode findNodeInBasin(String basinName, String nodeName) {
    // This is a two-level search. If the basin is missing, the result is null instead of searching
    // any other list.
    ProjectListTreeNode basinNode = findBasinNode(basinName);
    if (basinNode!=null) {
      int listNodeCount = basinNode.getChildCount();
      for (int i=0; i<listNodeCount; i++) {
        ProjectListTreeNode node = (ProjectListTreeNode)basinNode.getChildAt(i);
        NodeData nodeData = (NodeData)node.getUserObject();
        if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), nodeName)==0) {
          return node;
        }
      }
    }
    return null;
  }

  /**
   * Find the met node given its name
   */
  final ProjectListTreeNode findMetNode(String metName) {
    // The met list node must exist under the root under its localized label; it is used without a
    // null check.
    ProjectListTreeNode list_node = findRootChild(ResourceLoader.getString("PE1_Met"));
    int listNodeCount = list_node.getChildCount();
    for (int i=0; i<listNodeCount; i++) {
      ProjectListTreeNode node = (ProjectListTreeNode)list_node.getChildAt(i);
      NodeData node_data = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(node_data.getIdentifier().getName(), metName)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Helper function to find a top level node of the run tree given its user string
   */
  final ExplorerTreeNode findRootNode(String userStr) {
    // Only the direct children of the run tree root are searched, never deeper levels.
    ExplorerTreeModel2 model = (ExplorerTreeModel2)runTree.getModel();
    ExplorerTreeNode list_node = (ExplorerTreeNode)model.getRoot();
    int listNodeCount = list_node.getChildCount();
    for (int i=0; i<listNodeCount; i++) {
      ExplorerTreeNode node = (ExplorerTreeNode)list_node.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), userStr)==0) {
        return node;
      }
    }
    return null;
  }
  /**
   * Find a PE2 Run given its name
   */
  final ExplorerTreeNode findPe2RunNode(String runName) {
    // A null or empty name returns before touching the tree, so the comparator never sees such a
    // name here.
    if (   runName==null
       || runName.length()<1) {
      return null;
    }

    // A null here means the run tree has no top-level list with that localized label. That is
    // treated as "not found", not as an error.
    ExplorerTreeNode runListNode = findRootNode(ResourceLoader.getString("PE2_Runs"));
    if (runListNode==null) {
      return null;
    }
    int runListNodeCount = runListNode.getChildCount();
    for (int i=0; i<runListNodeCount; i++) {
      ExplorerTreeNode node = (ExplorerTreeNode)runListNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), runName)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find a PE2 forecast given its name
   */
  final ExplorerTreeNode findPe2ForecastNode(String forecastName) {
    if (   forecastName==null
       || forecastName.length()<1) {
      return null;
    }

    // The forecast list is a top-level run tree child found by its localized label; if it is
    // absent, the result is null.
    ExplorerTreeNode forecastListNode = findRootNode(ResourceLoader.getString("PE2_Forecasts"));
    if (forecastListNode==null) {
      return null;
    }

    int forecastListNodeCount = forecastListNode.getChildCount();
    for (int i=0; i<forecastListNodeCount; i++) {
      ExplorerTreeNode node = (ExplorerTreeNode)forecastListNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), forecastName)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find a PE2 optimization trial given its name
   */
  final ExplorerTreeNode findPe2OptTrialNode(String optName) {
    if (   optName==null
       || optName.length()<1) {
      return null;
    }

    // The optimization trial list is likewise optional in the run tree; if it is absent, the
    // result is null.
    ExplorerTreeNode listNode = findRootNode(ResourceLoader.getString("PE2_OptTrial"));
    if (listNode==null) {
      return null;
    }

    int listNodeCount = listNode.getChildCount();
    for (int i=0; i<listNodeCount; i++) {
      ExplorerTreeNode node = (ExplorerTreeNode)listNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), optName)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find a PE3 basic tree node given its name
   */
  final ExplorerNode findPe3Node(String nodeName) {
    if (   nodeName==null
       || nodeName.length()<1) {
      return null;
    }

    // Only the direct children of the basic tree root are searched. Every PE3 lookup below starts
    // from one of these top-level nodes.
    ExplorerTreeModel model = (ExplorerTreeModel)basinTree.getModel();
    ExplorerNode listNode = (ExplorerNode)model.getRoot();
    int listNodeCount = listNode.getChildCount();
    for (int i=0; i<listNodeCount; i++) {
      ExplorerNode node = (ExplorerNode)listNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), nodeName)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find a PE3 Run given its name
   */
  final ExplorerNode findPe3RunNode(String runName) {
    if (   runName==null
       || runName.length()<1) {
      return null;
    }

    // The PE3 run list is a top-level basic tree node; a null here stops the search.
    ExplorerNode runListNode = findPe3Node(ResourceLoader.getString("PE3_Runs"));
    if (runListNode==null) {
      return null;
    }
    int runListNodeCount = runListNode.getChildCount();
    for (int i=0; i<runListNodeCount; i++) {
      ExplorerNode node = (ExplorerNode)runListNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), runName)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find a PE3 basic tree node given its run name and node name
   */
  final ExplorerNode findRunChild(String runName, String nodeName) {
    // Both names are checked up front. An empty run or node name gives null without walking the
    // tree.
    if (   runName==null
       || runName.length()<1) {
      return null;
    }
    if (   nodeName==null
       || nodeName.length()<1) {
      return null;
    }

    // The run node found here is the parent whose direct children are compared against nodeName.
    ExplorerNode runListNode = findPe3RunNode(runName);
    if (runListNode==null) {
      return null;
    }
    int runListNodeCount = runListNode.getChildCount();
    for (int i=0; i<runListNodeCount; i++) {
      ExplorerNode node = (ExplorerNode)runListNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), nodeName)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find a PE3 basic tree node given its optimization trial name and node name
   */
  final ExplorerNode findOptTrialChild(String optTrialName, String nodeName) {
    if (   optTrialName==null
       || optTrialName.length()<1) {
      return null;
    }
    if (   nodeName==null
       || nodeName.length()<1) {
      return null;
    }

    // The search goes down through the named optimization trial. Only its direct children are
    // compared.
    ExplorerNode optTrialListNode = findPe3OptTrialNode(optTrialName);
    if (optTrialListNode==null) {
      return null;
    }
    int optTrialListNodeCount = optTrialListNode.getChildCount();
    for (int optTrialListNodeIndex=0; optTrialListNodeIndex<optTrialListNodeCount; optTrialListNodeIndex++) {
      ExplorerNode node = (ExplorerNode)optTrialListNode.getChildAt(optTrialListNodeIndex);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), nodeName)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find the depth area node in the basic tree given its alias name
   */
  ExplorerNode findPe3DepthAreaNode(String name) {
    if (   name==null
       || name.length()<1) {
      return null;
    }

    // The depth-area list is a top-level basic tree node, and its children are the alias nodes.
    ExplorerNode listNode = findPe3Node(ResourceLoader.getString("PE3_DepthArea"));
    if (listNode==null) {
      return null;
    }
    int listNodeNodeCount = listNode.getChildCount();
    for (int i=0; i<listNodeNodeCount; i++) {
      ExplorerNode node = (ExplorerNode)listNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), name)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find a PE3 Forecast given its name
   */
  final ExplorerNode findPe3ForecastNode(String forecastName) {
    if (   forecastName==null
       || forecastName.length()<1) {
      return null;
    }

    ExplorerNode forecastListNode = findPe3Node(ResourceLoader.getString("PE3_Forecasts"));
    if (forecastListNode==null) {
      return null;
    }

    int forecastListNodeCount = forecastListNode.getChildCount();
    for (int i=0; i<forecastListNodeCount; i++) {
      ExplorerNode node = (ExplorerNode)forecastListNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), forecastName)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find a PE3 basic tree node given its forecast name and node name
   */
  final ExplorerNode findForecastChild(String forecastName, String nodeName) {
    if (   forecastName==null
       || forecastName.length()<1) {
      return null;
    }
    if (   nodeName==null
       || nodeName.length()<1) {
      return null;
    }

    // The search goes down through the named forecast. Only its direct children are compared.
    ExplorerNode listNode = findPe3ForecastNode(forecastName);
    if (listNode==null) {
      return null;
    }
    int listNodeCount = listNode.getChildCount();
    for (int i=0; i<listNodeCount; i++) {
      ExplorerNode node = (ExplorerNode)listNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), nodeName)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find the depth area node in the basic tree given its alias name
   */
  final ExplorerNode findDepthAreaAlias(String alias) {
    if (   alias==null
       || alias.length()<1) {
      return null;
    }

    // Aliases are the direct children of the depth-area list, matched by name with the shared
    // comparator.
    ExplorerNode listNode = findPe3Node(ResourceLoader.getString("PE3_DepthArea"));
    if (listNode==null) {
      return null;
    }
    int listNodeNodeCount = listNode.getChildCount();
    for (int i=0; i<listNodeNodeCount; i++) {
      ExplorerNode node = (ExplorerNode)listNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), alias)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find a depth area
   */
  final ExplorerNode findDepthAreaChild(String parentName, String name) {
    // Only parentName is checked for null or empty, through findDepthAreaAlias. The name argument
    // goes to the comparator unchecked.
    ExplorerNode depthAreaAliasNode = findDepthAreaAlias(parentName);
    if (depthAreaAliasNode==null) {
      return null;
    }
    int depthAreaAliasNodeCount = depthAreaAliasNode.getChildCount();
    for (int i=0; i<depthAreaAliasNodeCount; i++) {
      ExplorerNode node = (ExplorerNode)depthAreaAliasNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), name)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find a node below a depth area given the alias, parent and node names
   */
  ExplorerNode findDepthAreaLeaf(String parentName, String parentnodeName, String name) {
    // This is a three-level path: alias, then child, then leaf. A null at any level ends the
    // search with null.
    ExplorerNode depthAreaChild = findDepthAreaChild(parentName, parentnodeName);
    if (depthAreaChild==null) {
      return null;
    }
    int depthAreaChildCount = depthAreaChild.getChildCount();
    for (int i=0; i<depthAreaChildCount; i++) {
      ExplorerNode node = (ExplorerNode)depthAreaChild.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), name)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find a PE3 optimization trial given its name
   */
  final ExplorerNode findPe3OptTrialNode(String name) {
    if (   name==null
       || name.length()<1) {
      return null;
    }

    ExplorerNode listNode = findPe3Node(ResourceLoader.getString("PE3_OptTrial"));
    if (listNode==null) {
      return null;
    }
    int listNodeNodeCount = listNode.getChildCount();
    for (int i=0; i<listNodeNodeCount; i++) {
      ExplorerNode node = (ExplorerNode)listNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), name)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Get the number of records held by the time-series gage manager
   */
  private int countInflowRecords() {
    int toolTipCount = 0;
    // The count comes straight from the time-series gage manager. No other manager is added in.
    toolTipCount += DataManager.getTimeSeriesGageManager().getCount();
    return toolTipCount;
  }

  /**
   * Get the number of records held by the paired data manager
   */
  private int countDivertRecords() {
    int toolTipCount = 0;
    // The count comes straight from the paired data manager alone.
    toolTipCount += DataManager.getPairedDataManager().getCount();
    return toolTipCount;
  }

  /**
   * Get the number of records held by the parameter grid manager
   */
  private int countReservoirRecords() {
    int toolTipCount = 0;
    // The count comes straight from the parameter grid manager alone.
    toolTipCount += DataManager.getParameterGridManager().getCount();
    return toolTipCount;
  }


  /**
   * Select route tab underlying node
   */
  void selectRouteTabNode(ProjectListTreeNode root_node, boolean show_tree) {
    int tabIndex = -1;
    // A negative index means no editor tab is selected, so the method does nothing.
    int sel_index = tabs.getSelectedIndex();
    if (sel_index<0) {
      return;
    }
    // Tabs are identified by their localized title, not by position. Renaming a resource string
    // changes which branch runs.
    String tt = tabs.getTitleAt(sel_index);
    ProjectListTreeNode basinNode2 = null;
    String[] allBasinNames = DataManager.getBasinNames();
    // The tab order is mapped onto the node's child order: Route is child 0 and Channel Loss is
    // child 1. The children of root_node must keep that order.
    if (tt.compareTo(ResourceLoader.getString("ElementReach_Route_Tab"))==0) {
      tabIndex = 0;
    }
    else if (tt.compareTo(ResourceLoader.getString("ElementReach_ChannelLoss_Tab"))==0) {
      tabIndex = 1;
    }

    if (tabIndex>=0) {
      // The child at the tab's position is the node that gets scrolled to and possibly selected.
      basinNode2 = (ProjectListTreeNode)root_node.getChildAt(tabIndex);
      // Select (basins only) and scroll to the node
      ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
      TreePath path = new TreePath(model.getPathToRoot(basinNode2));
      // Selection is limited to selectedTabIndex 0 and to nodes whose name is a basin name. In
      // every other case the code only scrolls.
      if (this.selectedTabIndex==0) {
        boolean selectPath = false;
        ProjectListTreeNode pNode = root_node;
        NodeData nodeData = (NodeData)pNode.getUserObject();
        String pName = nodeData.getIdentifier().getName();
        for (int i=0;i<allBasinNames.length;i++) {
          // Basin membership is tested with equalsIgnoreCase, not the shared name comparator, so
          // the two tests can disagree on some names.
          if (allBasinNames[i].equalsIgnoreCase(pName)) {
            selectPath = true;//node is a basin
            break;
          }
        }
        if (selectPath) {
          // addSelectionPath adds to the current tree selection and does not replace it.
          projectTree.addSelectionPath(path);
        }
      }
      // Scrolling happens whether or not the node was selected.
      projectTree.scrollPathToVisible(path);
    }
    else {
      // For an unrecognized tab, child 0 is read even when show_tree is false, so root_node must
      // have at least one child.
      basinNode2 = (ProjectListTreeNode)root_node.getChildAt(0);
      // Select (basins only) and scroll to the node
      ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
      TreePath path = null;
      // Making the first child visible expands root_node, showing all of its children.
      if (show_tree) {
        path = new TreePath(model.getPathToRoot(basinNode2));
        projectTree.makeVisible(path);
      }
      // In this branch the path targets root_node itself, not a child. Any selection and the
      // scroll therefore land on the parent.
      path = new TreePath(model.getPathToRoot(root_node));
      if (this.selectedTabIndex==0) {
        boolean selectPath = false;
        ProjectListTreeNode pNode = root_node;
        NodeData nodeData = (NodeData)pNode.getUserObject();
        String pName = nodeData.getIdentifier().getName();
        for (int i=0;i<allBasinNames.length;i++) {
          if (allBasinNames[i].equalsIgnoreCase(pName)) {
            selectPath = true;//node is a basin
            break;
          }
        }
        if (selectPath) {
          projectTree.addSelectionPath(path);
        }
      }
      projectTree.scrollPathToVisible(path);
    }
  }

  /**
   * Select diversion node
   */
  void selectDivertTabNode(ProjectListTreeNode root_node, boolean show_tree) {
    int tabIndex = -1;
    int sel_index = tabs.getSelectedIndex();
    if (sel_index<0) {
      return;
    }
    String tt = tabs.getTitleAt(sel_index);
    ProjectListTreeNode basinNode2 = null;
    String[] allBasinNames = DataManager.getBasinNames();
    // Divert is child 0 and Sediment is child 1. Child order must follow the tab order.
    if (tt.compareTo(ResourceLoader.getString("ElementDiversion_Divert_Tab"))==0) {
      tabIndex = 0;
    }
    else if (tt.compareTo(ResourceLoader.getString("ElementDiversion_Sediment_Tab"))==0) {
      tabIndex = 1;
    }

    if (tabIndex>=0) {
      // This uses the same tab-position-to-child mapping as the route tabs.
      basinNode2 = (ProjectListTreeNode)root_node.getChildAt(tabIndex);
      // Select (basins only) and scroll to the node
      ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
      TreePath path = new TreePath(model.getPathToRoot(basinNode2));
      if (this.selectedTabIndex==0) {
        boolean selectPath = false;
        ProjectListTreeNode pNode = root_node;
        NodeData nodeData = (NodeData)pNode.getUserObject();
        String pName = nodeData.getIdentifier().getName();
        for (int i=0;i<allBasinNames.length;i++) {
          if (allBasinNames[i].equalsIgnoreCase(pName)) {
            selectPath = true;//node is a basin
            break;
          }
        }
        if (selectPath) {
          projectTree.addSelectionPath(path);
        }
      }
      projectTree.scrollPathToVisible(path);
    }
    else {
      // For an unrecognized tab, root_node must still have a child 0, which is read whether or not
      // the tree is shown.
      basinNode2 = (ProjectListTreeNode)root_node.getChildAt(0);
      // Select (basins only) and scroll to the node
      ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
      TreePath path = null;
      if (show_tree) {
        path = new TreePath(model.getPathToRoot(basinNode2));
        projectTree.makeVisible(path);
      }
      path = new TreePath(model.getPathToRoot(root_node));
      if (this.selectedTabIndex==0) {
        boolean selectPath = false;
        ProjectListTreeNode pNode = root_node;
        NodeData nodeData = (NodeData)pNode.getUserObject();
        String pName = nodeData.getIdentifier().getName();
        for (int i=0;i<allBasinNames.length;i++) {
          if (allBasinNames[i].equalsIgnoreCase(pName)) {
            selectPath = true;//node is a basin
            break;
          }
        }
        if (selectPath) {
          projectTree.addSelectionPath(path);
        }
      }
      projectTree.scrollPathToVisible(path);
    }
  }

  /**
   * Select source node
   */
  void selectSourceTabNode(ProjectListTreeNode root_node, boolean show_tree) {
    int tabIndex = -1;
    int sel_index = tabs.getSelectedIndex();
    if (sel_index<0) {
      return;
    }
    String tt = tabs.getTitleAt(sel_index);
    ProjectListTreeNode basinNode2 = null;
    String[] allBasinNames = DataManager.getBasinNames();
    // Inflow is child 0, Sediment is child 1, and Quality is child 2. A node with fewer children
    // than the matched tab's position makes getChildAt throw.
    if (tt.compareTo(ResourceLoader.getString("ElementSource_Inflow_Tab"))==0) {
      tabIndex = 0;
    }
    else if (tt.compareTo(ResourceLoader.getString("ElementSource_Sediment_Tab"))==0) {
      tabIndex = 1;
    }
    else if (tt.compareTo(ResourceLoader.getString("ElementSource_Quality_Tab"))==0) {
      tabIndex = 2;
    }

    if (tabIndex>=0) {
      // The child at the tab's position is the target. For Quality, that means root_node must have
      // at least three children.
      basinNode2 = (ProjectListTreeNode)root_node.getChildAt(tabIndex);
      // Select (basins only) and scroll to the node
      ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
      TreePath path = new TreePath(model.getPathToRoot(basinNode2));
      if (this.selectedTabIndex==0) {
        boolean selectPath = false;
        ProjectListTreeNode pNode = root_node;
        NodeData nodeData = (NodeData)pNode.getUserObject();
        String pName = nodeData.getIdentifier().getName();
        for (int i=0;i<allBasinNames.length;i++) {
          if (allBasinNames[i].equalsIgnoreCase(pName)) {
            selectPath = true;//node is a basin
            break;
          }
        }
        if (selectPath) {
          projectTree.addSelectionPath(path);
        }
      }
      projectTree.scrollPathToVisible(path);
    }
    else {
      // Child 0 is read for any tab title not matched above.
      basinNode2 = (ProjectListTreeNode)root_node.getChildAt(0);
      // Select (basins only) and scroll to the node
      ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
      TreePath path = null;
      if (show_tree) {
        path = new TreePath(model.getPathToRoot(basinNode2));
        projectTree.makeVisible(path);
      }
      path = new TreePath(model.getPathToRoot(root_node));
      if (this.selectedTabIndex==0) {
        boolean selectPath = false;
        ProjectListTreeNode pNode = root_node;
        NodeData nodeData = (NodeData)pNode.getUserObject();
        String pName = nodeData.getIdentifier().getName();
        for (int i=0;i<allBasinNames.length;i++) {
          if (allBasinNames[i].equalsIgnoreCase(pName)) {
            selectPath = true;//node is a basin
            break;
          }
        }
        if (selectPath) {
          projectTree.addSelectionPath(path);
        }
      }
      projectTree.scrollPathToVisible(path);
    }
  }

  /**
   * Select reservoir node
   */
  void selectReservoirTabNode(ProjectListTreeNode root_node, boolean show_tree) {
    int tabIndex = -1;
    int sel_index = tabs.getSelectedIndex();
    if (sel_index<0) {
      return;
    }
    String tt = tabs.getTitleAt(sel_index);
    ProjectListTreeNode basinNode2 = null;
    String[] allBasinNames = DataManager.getBasinNames();
    // Only the Sediment tab maps to a child. Any other reservoir tab falls through to the branch
    // that targets the node itself.
    if (tt.compareTo(ResourceLoader.getString("ElementReservoir_Sediment_Tab"))==0) {
      // The child is found by its node type rather than a fixed position. With children [A,
      // SEDIMENT, B], tabIndex becomes 1.
      for (int i=0; i<root_node.getChildCount(); i++) {
        ProjectListTreeNode tnode = (ProjectListTreeNode)root_node.getChildAt(i);
        NodeData tnodeData = (NodeData)tnode.getUserObject();
        // The first sediment-typed child wins. If there is none, tabIndex stays -1 and the else
        // branch runs.
        if (tnodeData.getType().isType(NodeType.SEDIMENT)) {
          tabIndex = i;
          break;
        }
      }
    }

    if (tabIndex>=0) {
      // tabIndex here is a child position found by type, not a tab position.
      basinNode2 = (ProjectListTreeNode)root_node.getChildAt(tabIndex);
      // Select (basins only) and scroll to the node
      ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
      TreePath path = new TreePath(model.getPathToRoot(basinNode2));
      if (this.selectedTabIndex==0) {
        boolean selectPath = false;
        ProjectListTreeNode pNode = root_node;
        NodeData nodeData = (NodeData)pNode.getUserObject();
        String pName = nodeData.getIdentifier().getName();
        for (int i=0;i<allBasinNames.length;i++) {
          if (allBasinNames[i].equalsIgnoreCase(pName)) {
            selectPath = true;//node is a basin
            break;
          }
        }
        if (selectPath) {
          projectTree.addSelectionPath(path);
        }
      }
      projectTree.scrollPathToVisible(path);
    }
    else {
      // This branch also covers the Sediment tab when no sediment child exists. Child 0 must still
      // exist.
      basinNode2 = (ProjectListTreeNode)root_node.getChildAt(0);
      // Select (basins only) and scroll to the node
      ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
      TreePath path = null;
      if (show_tree) {
        path = new TreePath(model.getPathToRoot(basinNode2));
        projectTree.makeVisible(path);
      }
      path = new TreePath(model.getPathToRoot(root_node));
      if (this.selectedTabIndex==0) {
        boolean selectPath = false;
        ProjectListTreeNode pNode = root_node;
        NodeData nodeData = (NodeData)pNode.getUserObject();
        String pName = nodeData.getIdentifier().getName();
        for (int i=0;i<allBasinNames.length;i++) {
          if (allBasinNames[i].equalsIgnoreCase(pName)) {
            selectPath = true;//node is a basin
            break;
          }
        }
        if (selectPath) {
          projectTree.addSelectionPath(path);
        }
      }
      projectTree.scrollPathToVisible(path);
    }
  }



    /**
     * Brings the project tree to the child of node that matches the selected tab, and also selects
     * it when the selection mode is 0. The child is picked by tab title and, for some tabs, by the
     * title of the tab after it. If no child matches, node itself is used. The tree is scrolled in
     * every mode, but selection only happens in mode 0.
     */
    void selectTabNode(ProjectListTreeNode node, boolean makeVisible) {
        ProjectListTreeNode childNode;
        TreePath path;
        int i;
        ProjectListTreeNode primaryNode;
        // getSelectedIndex returns -1 when there are no tabs or none is selected. In that case
        // nothing is selected or scrolled.
        int tabIndex = tabs.getSelectedIndex();
        if (tabIndex < 0) {
            return;
        }

        int nodeIndex;
        boolean makeChildSelected;
        String tabTitle;
        String[] basinNames;
        tabTitle = tabs.getTitleAt(tabIndex);
        nodeIndex = -1;
        makeChildSelected = false;
        // Read once per call. Used only to decide whether a path may be added to the selection.
        basinNames = DataManager.getBasinNames();

        // Get the index of the project tree node to select using the tab title
        // to look for specific tabs
        if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Canopy_Tab")) == 0) {
            // compareTo == 0 is an exact, case-sensitive match on the title. The same kind of tab
            // maps to different child positions depending on which title variant is shown. For
            // example, Surface_Tab gives 1 but Surface_Tab1 gives 2.
            nodeIndex = 0;
        } else if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Canopy_Tab1")) == 0) {
            nodeIndex = 0;
        } else if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Canopy_Tab2")) == 0) {
            nodeIndex = 1;
        } else if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Surface_Tab")) == 0) {
            nodeIndex = 1;
        } else if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Surface_Tab1")) == 0) {
            nodeIndex = 2;
        } else if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Surface_Tab2")) == 0) {
            nodeIndex = 3;
        } else if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Loss_Tab")) == 0) {
            nodeIndex = 2;
        } else if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Loss_Tab1")) == 0) {
            nodeIndex = 4;
        } else if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Loss_Tab2")) == 0) {
            nodeIndex = 5;
        } else if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Tran_Tab")) == 0) {
            nodeIndex = 3;
        } else if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Base_Tab")) == 0) {
            // The index is counted from the end and depends on the tab that follows
            nodeIndex = node.getChildCount() - 1;
            // Reads the title of the tab after this one, so this branch expects another tab to
            // follow. JTabbedPane.getTitleAt throws IndexOutOfBoundsException for an index past
            // the last tab.
            String nextTabTitle = tabs.getTitleAt(tabIndex + 1);
            if (nextTabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Erosion_Tab")) == 0) {
                if (nextTabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_SurfaceQuality_Tab")) == 0) {
                    nodeIndex = node.getChildCount() - 3;
                } else {
                    nodeIndex = node.getChildCount() - 2;
                }
            } else if (nextTabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_SurfaceQuality_Tab")) == 0) {
                // Worked example with 8 children: a Base tab followed by SurfaceQuality gets 6,
                // one followed by Erosion also gets 6, and one followed by anything else gets 7.
                nodeIndex = node.getChildCount() - 2;
            }
        } else if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Erosion_Tab")) == 0) {
            // The index is counted from the end and depends on the tab that follows
            nodeIndex = node.getChildCount() - 1;
            // Also reads the next tab's title, so the same rule applies: another tab must follow
            // the Erosion tab.
            String nextTabTitle = tabs.getTitleAt(tabIndex + 1);
            if (nextTabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_SurfaceQuality_Tab")) == 0) {
                // With 8 children, an Erosion tab followed by SurfaceQuality gets 6, and any other
                // Erosion tab gets 7.
                nodeIndex = node.getChildCount() - 2;
            }
        } else if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_SurfaceQuality_Tab")) == 0) {
            // This tab should always be last
            nodeIndex = node.getChildCount() - 1;
        }

        // This is a separate if rather than part of the chain above, so it is checked for every
        // tab title. When it matches, makeChildSelected turns the nodeIndex branches below into a
        // no-op, whatever index the chain chose.
        if (tabTitle.compareTo(ResourceLoader.getString("TKW_Channel_Name")) == 0) {
            makeChildSelected = true;
            childNode = (ProjectListTreeNode) node.getChildAt(3);
            NodeData data1 = (NodeData) childNode.getUserObject();
            if (data1.getCategorizedName().getName().indexOf("2") > 0) {
                // The name holds a "2" past its start, so use the later child instead
                childNode = (ProjectListTreeNode) node.getChildAt(6);
            }
            // getFirstChild throws NoSuchElementException when the chosen child has no children.
            // The empty catch then leaves the tree's selection and scroll position as they were.
            // Because makeChildSelected is already true, no fallback to node happens either.
            try {
                primaryNode = (ProjectListTreeNode) childNode.getFirstChild();
                ProjectTreeModel treeModel = (ProjectTreeModel) projectTree.getModel();
                path = new TreePath(treeModel.getPathToRoot(primaryNode));
                // This branch calls setSelectionPath, which replaces the whole current selection.
                // The other two branches call addSelectionPath, which keeps what was already
                // selected. Scrolling below happens whatever the mode.
                if (selectedTabIndex == 0) {
                    // Select the node if on the explorer window
                    projectTree.setSelectionPath(path);
                }
                // This scrolls the path to just within view of the bottom
                projectTree.scrollPathToVisible(path);
            } catch (NoSuchElementException nsex) { }
        }

        // An index counted from the end can go below zero when node has fewer children than the
        // offset. For example, 1 child with an offset of 2 gives -1. Such values fail the
        // nodeIndex >= 0 test and end up in the last branch, which uses node itself.
        if (makeChildSelected) {
            // Do nothing here because the child node has already been selected
        } else if (nodeIndex >= 0) {
            // nodeIndex is known to be at least 0 here, but it can still be at or past the child
            // count for short nodes. The fixed indices from the title chain assume enough children
            // are present.
            childNode = (ProjectListTreeNode) node.getChildAt(nodeIndex);
            ProjectTreeModel treeModel = (ProjectTreeModel) projectTree.getModel();
            path = new TreePath(treeModel.getPathToRoot(childNode));
            if (selectedTabIndex == 0) {
                // Select the node if on the explorer window
                boolean okToSelect = false;
                String basinName = ((NodeData)node.getUserObject()).getCategorizedName().getName();
                // Compares the name of node, not the chosen child, against the basin names from
                // DataManager, ignoring case. If nothing matches, no selection is added, but the
                // path is still scrolled into view below.
                for (i = 0; i < basinNames.length; i++) {
                    if (basinNames[i].equalsIgnoreCase(basinName)) {
                        okToSelect = true;
                        break;
                    }
                }
                if (okToSelect) {
                    projectTree.addSelectionPath(path);
                }
            }
            // This scrolls the path to just within view of the bottom
            projectTree.scrollPathToVisible(path);
        } else {
            // No child node found that the node corresponds to.  Use the node
            // itself.  Make its first child visible if requested.
            childNode = (ProjectListTreeNode) node.getChildAt(0);
            // The first child is read before makeVisible is checked, so this branch needs node to
            // have at least one child even when makeVisible is false.
            ProjectTreeModel treeModel = (ProjectTreeModel) projectTree.getModel();
	        path = null;
            if (makeVisible) {
                path = new TreePath(treeModel.getPathToRoot(childNode));
                // Expanding the path to the first child opens node itself. The path is then
                // replaced by node's own path, so selection and scrolling apply to node rather
                // than its child.
                projectTree.makeVisible(path);
            }
            path = new TreePath(treeModel.getPathToRoot(node));
            if (selectedTabIndex == 0) {
                // Select the node if on the explorer window
                boolean okToSelect = false;
                // Same basin-name test as the branch above, here applied to the path of node
                // itself.
                String basinName = ((NodeData)node.getUserObject()).getCategorizedName().getName();
                for (i = 0; i < basinNames.length; i++) {
                    if (basinNames[i].equalsIgnoreCase(basinName)) {
                        okToSelect = true;
                        break;
                    }
                }
                if (okToSelect) {
                    projectTree.addSelectionPath(path);
                }
            }
            // This scrolls the path to just within view of the bottom
            projectTree.scrollPathToVisible(path);
        }
    }

    /**
     * Returns the selection mode that is currently active.
     * @return The selection mode that is currently active
     */
    public int getSelectionMode() {
        // Values 0, 1 and 2 correspond to the project, run and basin trees returned by getTree.
        return selectedTabIndex;
    }

    /**
     * Returns one of the trees depending on the selection mode given.
     * @param selectionMode The selection mode indicating which tree should be
     * returned
     * @return One of the trees depending on the selection mode specified
     */
    public JTree getTree(int selectionMode) {
        // Any selection mode other than 0, 1 or 2 returns null, so callers passing another value
        // must handle null.
        JTree tree = null;
        if (selectionMode == 0) {
            tree = projectTree;
        } else if (selectionMode == 1) {
            tree = runTree;
        } else if (selectionMode == 2) {
            tree = basinTree;
        }
        return tree;
    }

    /**
     * Returns the child position under the time-series root where a node with this label belongs.
     * This keeps the fixed order Precip, Discharge, Stage, Temp, Radiation, Wind, AirPressure,
     * Humidity, Altitude, Crop, Swe, Sediment, Concentration, Percent, Evapotrans. If the label
     * before this one is missing, the method recurses to ask for that label's own position. The
     * result therefore equals the position right after the nearest earlier label that is present.
     * For example, with only Precip and Temp present (at 0 and 1), Radiation gets 2. Wind, with
     * Radiation absent, recurses to Radiation and also gets 2. The recursion always ends, because
     * each step names an earlier label and the first two cases never recurse.
     */
    final int getTimeSeriesIndex(String label) {
        ProjectListTreeNode node;
        ProjectListTreeNode testNode;
        int childIndex = -1;
        // node is used only when a predecessor is found. The Precip and Discharge cases never
        // touch it.
        node = findRootChild(ResourceLoader.getString("PE1_TS"));
        if (label.compareTo(ResourceLoader.getString("PE1_Precip")) == 0) {
            // Goes first always
            childIndex = 0;
        } else if (label.compareTo(ResourceLoader.getString("PE1_Discharge")) == 0) {
            // Right after Precipitation.  If Precipitation isn't found, it
            // goes where Precipitation would be
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Precip"));
            // Returns 1 rather than the Precip node's index plus one. This relies on Precip always
            // being at index 0.
            if (testNode == null) {
                // Precipitation node isn't found so assign this node first
                childIndex = 0;
            } else {
                // Precipitation is found so assign this node right after that node
                childIndex = 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Stage")) == 0) {
            // Right after Discharge.  If Discharge isn't found, it
            // goes just after where Discharge should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Discharge"));
            // A null result from findTimeSeriesNode is treated as "not present".
            if (testNode == null) {
                // Discharge node isn't found so assign this node as if
                // Discharge node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_Discharge"));
            } else {
                // Discharge is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Temp")) == 0) {
            // Right after Stage.  If Stage isn't found, it
            // goes just after where Stage should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Stage"));
            if (testNode == null) {
                // Stage node isn't found so assign this node as if Stage
                // node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_Stage"));
            } else {
                // Stage is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Radiation")) == 0) {
            // Right after Temperature.  If Temperature isn't found, it
            // goes just after where Temperature should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Temp"));
            if (testNode == null) {
                // Temperature node isn't found so assign this node as if
                // Temperature node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_Temp"));
            } else {
                // Temperature is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Wind")) == 0) {
            // Right after Radiation.  If Radiation isn't found, it
            // goes just after where Radiation should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Radiation"));
            if (testNode == null) {
                // Radiation node isn't found so assign this node was if
                // Radiation node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_Radiation"));
            } else {
                // Radiation is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_AirPressure")) == 0) {
            // Right after Wind.  If Wind isn't found, it
            // goes just after where Wind should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Wind"));
            if (testNode == null) {
                // Wind node isn't found so assign this node was if
                // Wind node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_Wind"));
            } else {
                // Wind is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Humidity")) == 0) {
            // Right after Air pressure.  If Air pressure isn't found, it
            // goes just after where Air pressure should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_AirPressure"));
            if (testNode == null) {
                // Air pressure node isn't found so assign this node was if
                // Air pressure node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_AirPressure"));
            } else {
                // Air pressure is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Altitude")) == 0) {
            // Right after Humidity.  If Humidity isn't found, it
            // goes just after where Humidity should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Humidity"));
            if (testNode == null) {
                // Humidity node isn't found so assign this node was if
                // Humidity node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_Humidity"));
            } else {
                // Humidity is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Crop")) == 0) {
            // Right after Altitude.  If Altitude isn't found, it
            // goes just after where Altitude should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Altitude"));
            if (testNode == null) {
                // Altitude node isn't found so assign this node was if
                // Altitude node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_Altitude"));
            } else {
                // Altitude is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Swe")) == 0) {
            // Right after Crop.  If Crop isn't found, it
            // goes just after where Crop should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Crop"));
            if (testNode == null) {
                // Crop node isn't found so assign this node was if
                // Crop node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_Crop"));
            } else {
                // Crop is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Sediment")) == 0) {
            // Right after Swe.  If Swe isn't found, it
            // goes just after where Swe should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Swe"));
            if (testNode == null) {
                // Swe node isn't found so assign this node was if
                // Swe node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_Swe"));
            } else {
                // Swe is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Concentration")) == 0) {
            // Right after Sediment.  If Sediment isn't found, it
            // goes just after where Sediment should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Sediment"));
            if (testNode == null) {
                // Sediment node isn't found so assign this node was if
                // Sediment node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_Sediment"));
            } else {
                // Sediment is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Percent")) == 0) {
            // Right after Concentration.  If Concentration isn't found, it
            // goes just after where Concentration should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Concentration"));
            if (testNode == null) {
                // Concentration node isn't found so assign this node was if
                // Concentration node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_Concentration"));
            } else {
                // Concentration is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Evapotrans")) == 0) {
            // Right after Percent.  If Percent isn't found, it
            // goes just after where Percent should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Percent"));
            if (testNode == null) {
                // Percent node isn't found so assign this node was if
                // Percent node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_Percent"));
            } else {
                // Percent is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        }
        // Stays -1 for any label outside the chain above, so callers must allow for a negative
        // index.
        return childIndex;
    }

    /**
     * Same scheme as getTimeSeriesIndex, applied under the paired-data root in the order StorDis,
     * ElevStor, ElevArea, ElevDis, ElevConvey, InfDiv, DiamPercent, Xsect, Hydrographs,
     * PercentGraph, ElevEvap, TempEvap, PrecipEvap, AtiMelt, AtiCold, GroundPattn, IntercptPattn,
     * EvapPattn, MeltPattn. Worked example: with StorDis and ElevArea present at 0 and 1, ElevDis
     * gets 2. ElevConvey, with ElevDis absent, recurses through ElevDis and also gets 2.
     */
    final int getPondIndex(String label) {
        ProjectListTreeNode node;
        ProjectListTreeNode testNode;
        int childIndex = -1;
        // node is used only when a predecessor is found. The StorDis and ElevStor cases never
        // touch it.
        node = findRootChild(ResourceLoader.getString("PE1_PD"));
        if (label.compareTo(ResourceLoader.getString("PE1_StorDis")) == 0) {
            // Goes first always
            childIndex = 0;
        } else if (label.compareTo(ResourceLoader.getString("PE1_ElevStor")) == 0) {
            // Right after Storage vs Discharge.  If Storage vs Discharge isn't found, it
            // goes where Storage vs Discharge would be
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_StorDis"));
            // Returns 1 rather than the StorDis node's index plus one. This relies on StorDis
            // always being at index 0.
            if (testNode == null) {
                // Storage Discharge node isn't found so assign this node first
                childIndex = 0;
            } else {
                // Storage Discharge is found so assign this node right after that node
                childIndex = 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_ElevArea")) == 0) {
            // Right after Elevation vs Storage.  If Elevation vs Storage isn't found, it
            // goes just after where Elevation vs Storage should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevStor"));
            // A null result from findPairedDataNode is treated as "not present", and the position
            // that label would have is used instead.
            if (testNode == null) {
                // Elevation Storage node isn't found so assign this node as if
                // Elevation Storage node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_ElevStor"));
            } else {
                // Elevation Storage is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_ElevDis")) == 0) {
            // Right after Elevation vs Area.  If Elevation vs Area isn't found, it
            // goes just after where Elevation vs Area should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevArea"));
            if (testNode == null) {
                // Elevation Area node isn't found so assign this node as if
                // Elevation Area node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_ElevArea"));
            } else {
                // Elevation Area is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_ElevConvey")) == 0) {
            // Right after Elevation vs Discharge.  If Elevation vs Discharge isn't found, it
            // goes just after where Elevation vs Discharge should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevDis"));
            if (testNode == null) {
                // Elevation Discharge node isn't found so assign this node as if
                // Elevation Discharge node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_ElevDis"));
            } else {
                // Elevation Discharge is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_InfDiv")) == 0) {
            // Right after Elevation versus Convenyance.  If Elevation versus Convenyance isn't found, it
            // goes just after where Elevation versus Convenyance should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevConvey"));
            if (testNode == null) {
                // Elevation Convenyance node isn't found so assign this node as if
                // Elevation Convenyance node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_ElevConvey"));
            } else {
                // Elevation Convenyance is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_DiamPercent")) == 0) {
            // Right after Infiltration Diversion Curve.  If Infiltration Diversion Curve isn't found, it
            // goes just after where Infiltration Diversion Curve should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_InfDiv"));
            if (testNode == null) {
                // Infiltration Diversion Curve node isn't found so assign this node as if
                // Infiltration Diversion Curve node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_InfDiv"));
            } else {
                // Infiltration Diversion Curve is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Xsect")) == 0) {
            // Right after Diameter Percent.  If Diameter Percent isn't found, it
            // goes just after where Diameter Percent should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_DiamPercent"));
            if (testNode == null) {
                // Diameter Percent node isn't found so assign this node as if
                // Diameter Percent node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_DiamPercent"));
            } else {
                // Diameter Percent is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Hydrographs")) == 0) {
            // Right after Cross Section.  If Cross Section isn't found, it
            // goes just after where Cross Section should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_Xsect"));
            if (testNode == null) {
                // Cross Section node isn't found so assign this node as if
                // Cross Section node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_Xsect"));
            } else {
                // Cross Section is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_PercentGraph")) == 0) {
            // Right after Hydrographs.  If Hydrographs isn't found, it
            // goes just after where Hydrographs should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_Hydrographs"));
            if (testNode == null) {
                // Hydrographs node isn't found so assign this node as if
                // Hydrographs node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_Hydrographs"));
            } else {
                // Hydrographs is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_ElevEvap")) == 0) {
            // Right after Graph Percent.  If Graph Percent isn't found, it
            // goes just after where Graph Percent should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_PercentGraph"));
            if (testNode == null) {
                // Graph Percent node isn't found so assign this node as if
                // Graph Percent node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_PercentGraph"));
            } else {
                // Graph Percent is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_TempEvap")) == 0) {
            // Right after Elevation Evaportation.  If Elevation Evaportation isn't found, it
            // goes just after where Elevation Evaportation should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevEvap"));
            if (testNode == null) {
                // Elevation Evaportation node isn't found so assign this node as if
                // Elevation Evaportation node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_ElevEvap"));
            } else {
                // Elevation Evaportation is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_PrecipEvap")) == 0) {
            // Right after Temperature Evaportation.  If Temperature Evaportation isn't found, it
            // goes just after where Temperature Evaportation should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_TempEvap"));
            if (testNode == null) {
                // Temperature Evaportation node isn't found so assign this node as if
                // Temperature Evaportation node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_TempEvap"));
            } else {
                // Temperature Evaportation is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_AtiMelt")) == 0) {
            // Right after Precipitation Evaportation.  If Precipitation Evaportation isn't found, it
            // goes just after where Precipitation Evaportation should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_PrecipEvap"));
            if (testNode == null) {
                // Precipitation Evaportation node isn't found so assign this node as if
                // Precipitation Evaportation node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_PrecipEvap"));
            } else {
                // Precipitation Evaportation is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_AtiCold")) == 0) {
            // Right after Antecedent Ti per Melt.  If Antecedent Ti per Melt isn't found, it
            // goes just after where Antecedent Ti per Melt should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_AtiMelt"));
            if (testNode == null) {
                // Antecedent Ti per Melt node isn't found so assign this node as if
                // Antecedent Ti per Melt node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_AtiMelt"));
            } else {
                // Antecedent Ti per Melt is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_GroundPattn")) == 0) {
            // Right after Antecedent Ti per Cold Rain.  If Antecedent Ti per Cold Rain isn't found, it
            // goes just after where Antecedent Ti per Cold Rain should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_AtiCold"));
            if (testNode == null) {
                // Antecedent Ti per Cold Rain node isn't found so assign this node as if
                // Antecedent Ti per Cold Rain node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_AtiCold"));
            } else {
                // Antecedent Ti per Cold Rain is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_IntercptPattn")) == 0) {
            // Right after Ground Pattern.  If Ground Pattern isn't found, it
            // goes just after where Ground Pattern should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_GroundPattn"));
            if (testNode == null) {
                // Ground Pattern node isn't found so assign this node as if
                // Ground Pattern node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_GroundPattn"));
            } else {
                // Ground Pattern is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_EvapPattn")) == 0) {
            // Right after Canopy Interception Pattern.  If Canopy Interception Pattern isn't found, it
            // goes just after where Canopy Interception Pattern should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_IntercptPattn"));
            if (testNode == null) {
                // Canopy Interception Pattern node isn't found so assign this node as if
                // Canopy Interception Pattern node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_IntercptPattn"));
            } else {
                // Canopy Interception Pattern is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_MeltPattn")) == 0) {
            // Right after Evaporation Pattern.  If Evaporation Pattern isn't found, it
            // goes just after where Evaporation Pattern should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_EvapPattn"));
            if (testNode == null) {
                // Evaporation Pattern node isn't found so assign this node as if
                // Evaporation Pattern node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_EvapPattn"));
            } else {
                // Evaporation Pattern is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        }
        // Stays -1 for any label outside the chain above.
        return childIndex;
    }

    // Returns the position at which the parameter grid of the given name is inserted, keeping the fixed grid order
    final int parameterGridIndex(String name) {
        // Stays -1 when the name matches none of the grids listed below, so callers get -1 for an
        // unknown grid name.
        int index = -1; // the location of the grid in the parameter grid branch
        // Get the root the grids are in
        ProjectListTreeNode node = findRootChild(ResourceLoader.getString("PE1_GRID"));
        // The name must not be null because compareTo is called on it; a compareTo result of 0
        // means the two strings are equal.
        if (name.compareTo(ResourceLoader.getString("PE1_Grid_Precip")) == 0) {
            // The precipitation grid always goes first, whatever else is in the branch.
            index = 0;
        } else if (name.compareTo(ResourceLoader.getString("PE1_Grid_Temp")) == 0) { // if there is no precip grid, then insert temp in 0
            // Index 1 assumes the precipitation grid sits at index 0, which holds as long as grids
            // are only inserted at positions this method returns.
            if (findParameterGridNode(ResourceLoader.getString("PE1_Grid_Precip")) == null) {
                index = 0;
            } else {
                index = 1;
            }
        } else if (name.compareTo(ResourceLoader.getString("PE1_Grid_Radiation")) == 0) {
            // Every grid from here on follows one fixed predecessor, in the order Radiation,
            // Crops, StorageCapacity, PercRate, StorageCoef, MoistureDef, Impervious, ScsCurve,
            // Elev, Cold, ColdAti, MeltAti, LiquidWater, SnowWater, WaterContent, WaterPotential,
            // AirPressure, Humidity, Windspeed, Energy, Albedo, SnowDepth.
            ProjectListTreeNode previousNode = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Temp"));
            if (previousNode == null) { // the previous grid is missing, so use the position that grid would take
                // The recursion always ends, because each call moves one grid earlier in the chain
                // and precipitation and temperature never recurse; SnowDepth in a branch with no
                // other grids walks back through the whole chain to temperature's position.
                index = parameterGridIndex(ResourceLoader.getString("PE1_Grid_Temp"));
            } else { // there is the previous grid in the list, so we insert this one after it
                // For example, if the branch holds only precipitation at 0 and temperature at 1, a
                // new Radiation grid gets 1 + 1 = 2.
                index = node.getIndex(previousNode) + 1;
            }
        } else if (name.compareTo(ResourceLoader.getString("PE1_Grid_Crops")) == 0) {
            ProjectListTreeNode previousNode = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Radiation"));
            if (previousNode == null) { // the previous grid is missing, so use the position that grid would take
                // For example, with only precipitation and temperature present, Crops finds no
                // Radiation and takes Radiation's would-be index, so it also gets 2.
                index = parameterGridIndex(ResourceLoader.getString("PE1_Grid_Radiation"));
            } else { // there is the previous grid in the list, so we insert this one after it
                index = node.getIndex(previousNode) + 1;
            }
        } else if (name.compareTo(ResourceLoader.getString("PE1_Grid_StorageCapacity")) == 0) {
            ProjectListTreeNode previousNode = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Crops"));
            if (previousNode == null) { // the previous grid is missing, so use the position that grid would take
                index = parameterGridIndex(ResourceLoader.getString("PE1_Grid_Crops"));
            } else { // there is the previous grid in the list, so we insert this one after it
                index = node.getIndex(previousNode) + 1;
            }
        } else if (name.compareTo(ResourceLoader.getString("PE1_Grid_PercRate")) == 0) {
            ProjectListTreeNode previousNode = findParameterGridNode(ResourceLoader.getString("PE1_Grid_StorageCapacity"));
            if (previousNode == null) { // the previous grid is missing, so use the position that grid would take
                index = parameterGridIndex(ResourceLoader.getString("PE1_Grid_StorageCapacity"));
            } else { // there is the previous grid in the list, so we insert this one after it
                index = node.getIndex(previousNode) + 1;
            }
        } else if (name.compareTo(ResourceLoader.getString("PE1_Grid_StorageCoef")) == 0) {
            ProjectListTreeNode previousNode = findParameterGridNode(ResourceLoader.getString("PE1_Grid_PercRate"));
            if (previousNode == null) { // the previous grid is missing, so use the position that grid would take
                index = parameterGridIndex(ResourceLoader.getString("PE1_Grid_PercRate"));
            } else { // there is the previous grid in the list, so we insert this one after it
                index = node.getIndex(previousNode) + 1;
            }
        } else if (name.compareTo(ResourceLoader.getString("PE1_Grid_MoistureDef")) == 0) {
            ProjectListTreeNode previousNode = findParameterGridNode(ResourceLoader.getString("PE1_Grid_StorageCoef"));
            if (previousNode == null) { // the previous grid is missing, so use the position that grid would take
                index = parameterGridIndex(ResourceLoader.getString("PE1_Grid_StorageCoef"));
            } else { // there is the previous grid in the list, so we insert this one after it
                index = node.getIndex(previousNode) + 1;
            }
        } else if (name.compareTo(ResourceLoader.getString("PE1_Grid_Impervious")) == 0) {
            ProjectListTreeNode previousNode = findParameterGridNode(ResourceLoader.getString("PE1_Grid_MoistureDef"));
            if (previousNode == null) { // the previous grid is missing, so use the position that grid would take
                index = parameterGridIndex(ResourceLoader.getString("PE1_Grid_MoistureDef"));
            } else { // there is the previous grid in the list, so we insert this one after it
                index = node.getIndex(previousNode) + 1;
            }
        } else if (name.compareTo(ResourceLoader.getString("PE1_Grid_ScsCurve")) == 0) {
            ProjectListTreeNode previousNode = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Impervious"));
            if (previousNode == null) { // the previous grid is missing, so use the position that grid would take
                index = parameterGridIndex(ResourceLoader.getString("PE1_Grid_Impervious"));
            } else { // there is the previous grid in the list, so we insert this one after it
                index = node.getIndex(previousNode) + 1;
            }
        } else if (name.compareTo(ResourceLoader.getString("PE1_Grid_Elev")) == 0) {
            ProjectListTreeNode previousNode = findParameterGridNode(ResourceLoader.getString("PE1_Grid_ScsCurve"));
            if (previousNode == null) { // the previous grid is missing, so use the position that grid would take
                index = parameterGridIndex(ResourceLoader.getString("PE1_Grid_ScsCurve"));
            } else { // there is the previous grid in the list, so we insert this one after it
                index = node.getIndex(previousNode) + 1;
            }
        } else if (name.compareTo(ResourceLoader.getString("PE1_Grid_Cold")) == 0) {
            ProjectListTreeNode previousNode = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Elev"));
            if (previousNode == null) { // the previous grid is missing, so use the position that grid would take
                index = parameterGridIndex(ResourceLoader.getString("PE1_Grid_Elev"));
            } else { // there is the previous grid in the list, so we insert this one after it
                index = node.getIndex(previousNode) + 1;
            }
        } else if (name.compareTo(ResourceLoader.getString("PE1_Grid_ColdAti")) == 0) {
            ProjectListTreeNode previousNode = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Cold"));
            if (previousNode == null) { // the previous grid is missing, so use the position that grid would take
                index = parameterGridIndex(ResourceLoader.getString("PE1_Grid_Cold"));
            } else { // there is the previous grid in the list, so we insert this one after it
                index = node.getIndex(previousNode) + 1;
            }
        } else if (name.compareTo(ResourceLoader.getString("PE1_Grid_MeltAti")) == 0) {
            ProjectListTreeNode previousNode = findParameterGridNode(ResourceLoader.getString("PE1_Grid_ColdAti"));
            if (previousNode == null) { // the previous grid is missing, so use the position that grid would take
                index = parameterGridIndex(ResourceLoader.getString("PE1_Grid_ColdAti"));
            } else { // there is the previous grid in the list, so we insert this one after it
                index = node.getIndex(previousNode) + 1;
            }
        } else if (name.compareTo(ResourceLoader.getString("PE1_Grid_LiquidWater")) == 0) {
            ProjectListTreeNode previousNode = findParameterGridNode(ResourceLoader.getString("PE1_Grid_MeltAti"));
            if (previousNode == null) { // the previous grid is missing, so use the position that grid would take
                index = parameterGridIndex(ResourceLoader.getString("PE1_Grid_MeltAti"));
            } else { // there is the previous grid in the list, so we insert this one after it
                index = node.getIndex(previousNode) + 1;
            }
        } else if (name.compareTo(ResourceLoader.getString("PE1_Grid_SnowWater")) == 0) {
            ProjectListTreeNode previousNode = findParameterGridNode(ResourceLoader.getString("PE1_Grid_LiquidWater"));
            if (previousNode == null) { // the previous grid is missing, so use the position that grid would take
                index = parameterGridIndex(ResourceLoader.getString("PE1_Grid_LiquidWater"));
            } else { // there is the previous grid in the list, so we insert this one after it
                index = node.getIndex(previousNode) + 1;
            }
        } else if (name.compareTo(ResourceLoader.getString("PE1_Grid_WaterContent")) == 0) {
            ProjectListTreeNode previousNode = findParameterGridNode(ResourceLoader.getString("PE1_Grid_SnowWater"));
            if (previousNode == null) { // the previous grid is missing, so use the position that grid would take
                index = parameterGridIndex(ResourceLoader.getString("PE1_Grid_SnowWater"));
            } else { // there is the previous grid in the list, so we insert this one after it
                index = node.getIndex(previousNode) + 1;
            }
        } else if (name.compareTo(ResourceLoader.getString("PE1_Grid_WaterPotential")) == 0) {
            ProjectListTreeNode previousNode = findParameterGridNode(ResourceLoader.getString("PE1_Grid_WaterContent"));
            if (previousNode == null) { // the previous grid is missing, so use the position that grid would take
                index = parameterGridIndex(ResourceLoader.getString("PE1_Grid_WaterContent"));
            } else { // there is the previous grid in the list, so we insert this one after it
                index = node.getIndex(previousNode) + 1;
            }
        } else if (name.compareTo(ResourceLoader.getString("PE1_Grid_AirPressure")) == 0) {
            ProjectListTreeNode previousNode = findParameterGridNode(ResourceLoader.getString("PE1_Grid_WaterPotential"));
            if (previousNode == null) { // the previous grid is missing, so use the position that grid would take
                index = parameterGridIndex(ResourceLoader.getString("PE1_Grid_WaterPotential"));
            } else { // there is the previous grid in the list, so we insert this one after it
                index = node.getIndex(previousNode) + 1;
            }
        } else if (name.compareTo(ResourceLoader.getString("PE1_Grid_Humidity")) == 0) {
            ProjectListTreeNode previousNode = findParameterGridNode(ResourceLoader.getString("PE1_Grid_AirPressure"));
            if (previousNode == null) { // the previous grid is missing, so use the position that grid would take
                index = parameterGridIndex(ResourceLoader.getString("PE1_Grid_AirPressure"));
            } else { // there is the previous grid in the list, so we insert this one after it
                index = node.getIndex(previousNode) + 1;
            }
        } else if (name.compareTo(ResourceLoader.getString("PE1_Grid_Windspeed")) == 0) {
            ProjectListTreeNode previousNode = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Humidity"));
            if (previousNode == null) { // the previous grid is missing, so use the position that grid would take
                index = parameterGridIndex(ResourceLoader.getString("PE1_Grid_Humidity"));
            } else { // there is the previous grid in the list, so we insert this one after it
                index = node.getIndex(previousNode) + 1;
            }
        } else if (name.compareTo(ResourceLoader.getString("PE1_Grid_Energy")) == 0) {
            ProjectListTreeNode previousNode = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Windspeed"));
            if (previousNode == null) { // the previous grid is missing, so use the position that grid would take
                index = parameterGridIndex(ResourceLoader.getString("PE1_Grid_Windspeed"));
            } else { // there is the previous grid in the list, so we insert this one after it
                index = node.getIndex(previousNode) + 1;
            }
        } else if (name.compareTo(ResourceLoader.getString("PE1_Grid_Albedo")) == 0) {
            ProjectListTreeNode previousNode = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Energy"));
            if (previousNode == null) { // the previous grid is missing, so use the position that grid would take
                index = parameterGridIndex(ResourceLoader.getString("PE1_Grid_Energy"));
            } else { // there is the previous grid in the list, so we insert this one after it
                index = node.getIndex(previousNode) + 1;
            }
        } else if (name.compareTo(ResourceLoader.getString("PE1_Grid_SnowDepth")) == 0) {
            ProjectListTreeNode previousNode = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Albedo"));
            if (previousNode == null) { // the previous grid is missing, so use the position that grid would take
                index = parameterGridIndex(ResourceLoader.getString("PE1_Grid_Albedo"));
            } else { // there is the previous grid in the list, so we insert this one after it
                index = node.getIndex(previousNode) + 1;
            }
        }

        return index;
    }

    // Shows the editor for the selected node; returns whether a node was selected
    boolean processTreeSelection(TreePath treePath, ProjectListTreeNode selected) {
        boolean treeSelect = true;
        // Nodes without a root type leave the tabs and the lock untouched and make the method
        // return false.
        if (hasRootType((DefaultMutableTreeNode) selected)) {

            NodeType typeA = null;
            int tabCount = 0;
            int sIndex = -1;
            boolean locked = false;

            // The old node type, tab count and selected tab are read before closeProject runs, so
            // the restore step below compares the earlier layout with the one built for the new
            // node. With a null path none of this is captured, and the restore step never runs.
            if (treePath != null) {
                // The last path component must be a ProjectListTreeNode holding NodeData, or the
                // casts throw ClassCastException.
                typeA = ((NodeData) ((ProjectListTreeNode) treePath.getLastPathComponent()).getUserObject()).getType();
                tabCount = tabs.getTabCount();
                sIndex = tabs.getSelectedIndex();
                // When the given path leads to the node being selected, locked skips the tab
                // restore, so the new tabs keep whatever selection the editor call below leaves.
                if (treePath.equals(new TreePath(selected.getPath()))) { // the node is the one at the given path
                    locked = true;
                }
            }

            closeProject();
            // The lock set here is released after the dispatch, also when an editor call fails.
            adjustLock(true);
            boolean nodeSelected = true; // flag to indicate if a true node selection was made
            try {

            //*****Show the correct editor for the selected node*******
            NodeData data = (NodeData) selected.getUserObject();

            // nodeSelected stays true for the project, gage, parameter grid, gage table, paired
            // data and blank branches, which return no result, and for a type that no branch
            // matches.
            // Only the first branch whose matches() returns true runs, so the order of the
            // branches decides which editor a type gets when more than one test would accept it.
            if (data.getType().matches(NodeType.PROJECT)) {
                showProjectTab();
            }

            else if (data.getType().matches(NodeType.BASIN)) {
                nodeSelected = selectBasin(selected);
            }

            //Start junction
            else if (data.getType().matches(NodeType.JUNCTION)) {
                nodeSelected = loadJunction(selected);
            }

            else if (data.getType().matches(NodeType.SINK)) {
                nodeSelected = openSinkTabs(selected);
            }

            //Start Sub-basin
            else if (data.getType().matches(NodeType.SUBBASIN)) {
                nodeSelected = loadSubbasin(selected);
            }

            //Start Diversion
            else if (data.getType().matches(NodeType.DIVERSION)) {
                nodeSelected = loadDiversion(selected);
            }

            //Start Reach
            else if (data.getType().matches(NodeType.REACH)) {
                nodeSelected = selectReachNode(selected);
            }

            //Start Reservoir
            else if (data.getType().matches(NodeType.RESERVOIR)) {
                nodeSelected = openReservoirTabs(selected);
            }

            //Start Pump
            else if (data.getType().matches(NodeType.PUMP)) {
                nodeSelected = selectPumpTab(selected);
            }

            //Start Dam Break
            else if (data.getType().matches(NodeType.DAM_BREAK)) {
                nodeSelected = selectDamBreakNode(selected);
            }

            //Start Evaporation
            else if (data.getType().matches(NodeType.EVAPORATION)) {
                nodeSelected = selectEvaporationNode(selected);
            }

            //Start Dam Break
            else if (data.getType().matches(NodeType.DAM_BREAK)) {
                // Any node that could reach this branch has already been handled by the identical
                // DAM_BREAK test above.
                nodeSelected = selectDamBreakNode(selected);
            }

            //Start Dam
            else if (data.getType().matches(NodeType.DAM)) {
                nodeSelected = selectDamTopTab(selected);
            }

            //Start Pump
            else if (data.getType().matches(NodeType.RESERVOIR_PUMP)) {
                nodeSelected = selectPumpTab(selected);
            }

            //Start Outlet
            else if (data.getType().matches(NodeType.OUTLET)) {
                nodeSelected = selectOutletTab(selected);
            }

            //Start Spillway
            else if (data.getType().matches(NodeType.SPILLWAY)) {
                nodeSelected = selectSpillwayTab(selected);
            }

            //Start Gate
            else if (data.getType().matches(NodeType.GATE)) {
                nodeSelected = selectGateTab(selected);
            }

            //Start Seepage
            else if (data.getType().matches(NodeType.SEEPAGE)) {
                nodeSelected = selectSeepageNode(selected);
            }

            //Start Release
            else if (data.getType().matches(NodeType.RELEASE)) {
                nodeSelected = selectReleaseNode(selected);
            }

            //Start Reservoir Water Quality
            else if (data.getType().matches(NodeType.RESERVOIR_QUALITY)) {
                nodeSelected = selectWaterQualityNode(selected);
            }

            //Start Source
            else if (data.getType().matches(NodeType.SOURCE)) {
                nodeSelected = loadSource(selected);
            }

            else if (data.getType().matches(NodeType.CANOPY) || data.getType().matches(NodeType.CANOPY_GRIDDED)) {
                nodeSelected = selectNodeTab(selected);
            }

            else if (data.getType().matches(NodeType.SURFACE) || data.getType().matches(NodeType.SURFACE_GRIDDED)) {
                nodeSelected = selectSurfaceTab(selected);
            }

            else if (data.getType().matches(NodeType.LOSS) || data.getType().matches(NodeType.LOSS_GRIDDED)) {
                nodeSelected = selectLossTab(selected);
            }

            //Transform
            else if (data.getType().matches(NodeType.TRANSFORM)) {
                nodeSelected = selectTransformTab(selected);
            }

            //Baseflow
            else if (data.getType().matches(NodeType.BASEFLOW)) {
                nodeSelected = selectBaseflowTab(selected);
            }
            //Sediment Erosion
            else if (data.getType().matches(NodeType.EROSION)) {
                nodeSelected = selectErosionTab(selected);
            } else if (data.getType().matches(NodeType.SUBBASIN_QUALITY)) { // water quality tab node
                nodeSelected = selectQualityTab(selected);
            }

            // Start channel routing
            else if (data.getType().matches(NodeType.ROUTE)) {
                nodeSelected = selectRouteNode(selected);
            }

            //Start channel Loss
            else if (data.getType().matches(NodeType.CHANNEL_LOSS)) {
                nodeSelected = selectChannelLossNode(selected);
            }

            // Start reach channel sediment routing
            else if (data.getType().matches(NodeType.SEDIMENT_ROUTE)) {
                nodeSelected = selectSedimentRouteNode(selected);
            }

            // Reach Channel Water Quality
            else if (data.getType().matches(NodeType.REACH_QUALITY)) {
                nodeSelected = showWaterQualityTab(selected);
            }



            //Start Diversion
            else if (data.getType().matches(NodeType.DIVERSION_TAB)) {
                nodeSelected = selectDiversionTab(selected);
            }
            else if (data.getType().matches(NodeType.DIVERT_TAB)) {
                nodeSelected = selectDivertTab(selected);
            }

            //Start Source
            else if (data.getType().matches(NodeType.SOURCE_INFLOW)) {
                nodeSelected = selectSourceInflowTab(selected);
            }

            else if (data.getType().matches(NodeType.SOURCE_SEDIMENT)) {
                nodeSelected = selectSourceSedimentTab(selected);
            }
            else if (data.getType().matches(NodeType.SOURCE_QUALITY)) {
                nodeSelected = selectSourceQualityTab(selected);
            }
            // control tabs
            else if (data.getType().matches(NodeType.CONTROL)) {
                nodeSelected = showControlTab(selected);
            } else if (data.getType().matches(NodeType.GAGE)) {

                // This branch and the three after it leave nodeSelected at true, whatever the call
                // does.
                showGage(selected); // show the gage tabs here
            } else if (data.getType().matches(NodeType.PARAMETER_GRID)) {

                showGridTab(selected); // show the parameter grid tab

            } else if (data.getType().matches(NodeType.GAGE_TABLE)) {
                showGageTables(selected);
            } else if (data.getType().matches(NodeType.PAIRED_DATA)) {
                showPairedData(selected);
            } else if (data.getType().matches(NodeType.MET_STATION)) {
                nodeSelected = loadMetStation(selected); // Starts the Meteorology Tabs

            } else if (data.getType().matches(NodeType.SHORTWAVE)) {
                // adds the shortwave tab
                nodeSelected = addShortwaveTab(selected);
            } else if (data.getType().matches(NodeType.LONGWAVE)) {
                // adds the longwave tab
                nodeSelected = addLongwaveTab(selected);
            } else if (data.getType().matches(NodeType.PRECIPITATION)) {
                // adds the precipitation tab
                nodeSelected = addPrecipTab(selected);
            } else if (data.getType().matches(NodeType.EVAPOTRANSPIRATION)) {
                // adds the potential ET tab
                nodeSelected = addEvapTab(selected);
            } else if (data.getType().matches(NodeType.SNOW)) {
                // adds the snow tab
                nodeSelected = addSnowTab(selected);
            } else if (data.getType().matches(NodeType.RADIATION)) {
                nodeSelected = addRadiationSubTab(selected);
            } else if (data.getType().matches(NodeType.RADIATION_SUB)) {
                nodeSelected = checkRadiationSubTab(selected);
            } else if (data.getType().matches(NodeType.PRECIPITATION_SUBBASIN)) {
                nodeSelected = addPrecipSubbasinTabs(selected);
            } else if (data.getType().matches(NodeType.EVAPOTRANSPIRATION_SUBBASIN)) {
                nodeSelected = addEvapSubTab(selected);

            } else if (data.getType().matches(NodeType.SNOW_SUBBASIN)) {
                nodeSelected = showSnowTab(selected);
            } else if (data.getType().matches(NodeType.SNOW_BAND)) {
                nodeSelected = showSnowGageTab(selected);
            } else if (data.getType().matches(NodeType.MET_SUBBASIN)) {
                nodeSelected = showMetTab(selected);
            } else if (data.getType().matches(NodeType.MET_TAB)) {
                nodeSelected = showMetTab(selected); // show existing met tabs
            } else if (data.getType().matches(NodeType.BLANK)) {
                clearTab(selected);
            }

            //*********************************************************************
            // keep the previously selected tab when a node of the same kind is selected
            if (!locked && typeA != null && typeA.matches(data.getType())) {
                // the tab counts do not differ, ensures that the same selection takes place after a selection event occurs
                if (tabCount == tabs.getTabCount()) {
                    tabs.setSelectedIndex(sIndex);
                }
            }

            } finally {
            // reset lock boolean
            adjustLock(false);
            }
            // False here means an editor call reported that no real node selection took place.
            treeSelect = nodeSelected;
        } else {
            treeSelect = false; // no selection
        }
        return treeSelect;
    }

    /**
     * Each count method returns how many of its listed scroll-pane fields are non-null; it
     * reflects whether a field is set, not whether that pane is currently added to the tabs. Here
     * the result is 0 or 1.
     */
    private int countBasinTabs() {
        int tabCount = 0;
        if (basinScroll3 != null) {
            tabCount++;
        }
        return tabCount;
    }

    /**
     * Counts basinScroll3 plus basinSedimentScroll, so it is never less than countBasinTabs; range
     * 0 to 2.
     */
    private int countBasinSedimentTabs() {
        int tabCount = 0;
        if (basinScroll3 != null) {
            tabCount++;
        }
        if (basinSedimentScroll != null) {
            tabCount++;
        }
        return tabCount;
    }

    /**
     * Extends the sediment count with summaryScroll; range 0 to 3.
     */
    private int countBasinSummaryTabs() {
        int tabCount = 0;
        if (basinScroll3 != null) {
            tabCount++;
        }
        if (basinSedimentScroll != null) {
            tabCount++;
        }
        if (summaryScroll != null) {
            tabCount++;
        }
        return tabCount;
    }

    /**
     * Extends the summary count with basinDoScroll; range 0 to 4.
     */
    private int countBasinDoTabs() {
        int tabCount = 0;
        if (basinScroll3 != null) {
            tabCount++;
        }
        if (basinSedimentScroll != null) {
            tabCount++;
        }
        if (summaryScroll != null) {
            tabCount++;
        }
        if (basinDoScroll != null) {
            tabCount++;
        }
        return tabCount;
    }

    /**
     * Extends the DO count with basinCbodScroll; range 0 to 5.
     */
    private int countBasinCbodTabs() {
        int tabCount = 0;
        if (basinScroll3 != null) {
            tabCount++;
        }
        if (basinSedimentScroll != null) {
            tabCount++;
        }
        if (summaryScroll != null) {
            tabCount++;
        }
        if (basinDoScroll != null) {
            tabCount++;
        }
        if (basinCbodScroll != null) {
            tabCount++;
        }
        return tabCount;
    }

    /**
     * Extends the CBOD count with reachScroll; range 0 to 6, and never less than any of the basin
     * counts above.
     */
    private int countBasinReachTabs() {
        int tabCount = 0;
        if (basinScroll3 != null) {
            tabCount++;
        }
        if (basinSedimentScroll != null) {
            tabCount++;
        }
        if (summaryScroll != null) {
            tabCount++;
        }
        if (basinDoScroll != null) {
            tabCount++;
        }
        if (basinCbodScroll != null) {
            tabCount++;
        }
        if (reachScroll != null) {
            tabCount++;
        }

        return tabCount;
    }


    /**
     * Counts only evapScroll; range 0 to 1.
     */
    final int countEvapTabs() {
        int tabCount = 0;
        if (evapScroll != null) {
            tabCount++;
        }
        return tabCount;
    }

    /**
     * Counts evapScroll, baseflowScroll and canopyScroll2; range 0 to 3.
     */
    final int countCanopyTabs() {
        int tabCount = 0;
        if (evapScroll != null) {
            tabCount++;
        }
        if (baseflowScroll != null) {
            tabCount++;
        }
        if (canopyScroll2 != null) {
            tabCount++;
        }
        return tabCount;
    }

    /**
     * Same three panes as the canopy count plus flowTableScroll and flowScroll; range 0 to 5.
     */
    final int countFlowTabs() {
        int tabCount = 0;
        if (canopyScroll2 != null) {
            tabCount++;
        }
        if (baseflowScroll != null) {
            tabCount++;
        }
        if (flowTableScroll != null) {
            tabCount++;
        }
        if (flowScroll != null) {
            tabCount++;
        }
        if (evapScroll != null) {
            tabCount++;
        }

        return tabCount;
    }

    /**
     * Flow count plus exchangeTableScroll and channelScroll; range 0 to 7.
     */
    final int countExchangeTabs() {
        int tabCount = 0;
        if (canopyScroll2 != null) {
            tabCount++;
        }
        if (baseflowScroll != null) {
            tabCount++;
        }
        if (flowTableScroll != null) {
            tabCount++;
        }
        if (flowScroll != null) {
            tabCount++;
        }
        if (exchangeTableScroll != null) {
            tabCount++;
        }
        if (channelScroll != null) {
            tabCount++;
        }

        if (evapScroll != null) {
            tabCount++;
        }
        return tabCount;
    }

    /**
     * Exchange count plus channelScroll2, collectScroll, leadingTabScrollB, gridEditScroll,
     * gridScroll and sedimentScroll; range 0 to 13.
     */
    final int countGridTabs() {
        int tabCount = 0;
        if (channelScroll2 != null) {
            tabCount++;
        }
        if (collectScroll != null) {
            tabCount++;
        }
        if (leadingTabScrollB != null) {
            tabCount++;
        }
        if (gridEditScroll != null) {
            tabCount++;
        }
        if (gridScroll != null) {
            tabCount++;
        }
        if (sedimentScroll != null) {
            tabCount++;
        }
        if (exchangeTableScroll != null) {
            tabCount++;
        }
        if (channelScroll != null) {
            tabCount++;
        }
        if (flowTableScroll != null) {
            tabCount++;
        }
        if (flowScroll != null) {
            tabCount++;
        }
        if (canopyScroll2 != null) {
            tabCount++;
        }
        if (baseflowScroll != null) {
            tabCount++;
        }
        if (evapScroll != null) {
            tabCount++;
        }

        return tabCount;
    }

    /**
     * Grid count plus baseflowScroll2; range 0 to 14.
     */
    final int countBaseflowTabs() {
        int tabCount = 0;
        if (baseflowScroll2 != null) {
            tabCount++;
        }
        if (channelScroll2 != null) {
            tabCount++;
        }
        if (collectScroll != null) {
            tabCount++;
        }
        if (leadingTabScrollB != null) {
            tabCount++;
        }
        if (gridEditScroll != null) {
            tabCount++;
        }
        if (gridScroll != null) {
            tabCount++;
        }
        if (sedimentScroll != null) {
            tabCount++;
        }
        if (exchangeTableScroll != null) {
            tabCount++;
        }
        if (channelScroll != null) {
            tabCount++;
        }
        if (flowTableScroll != null) {
            tabCount++;
        }
        if (flowScroll != null) {
            tabCount++;
        }
        if (canopyScroll2 != null) {
            tabCount++;
        }
        if (baseflowScroll != null) {
            tabCount++;
        }
        if (evapScroll != null) {
            tabCount++;
        }

        return tabCount;
    }

    // Number of sub tabs; the kinematic wave transform adds three more
    int countSubTabs(BasinModel model) {
        // Four sub tabs by default, seven for the kinematic wave transform. The model and its
        // transform method must not be null, since equals is called on the method.
        int subTabCount = 4;
        if (model.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
            subTabCount += 3;
        }
        return subTabCount;
    }


    /**
     * Baseflow count plus chartScroll2; range 0 to 15, the widest of these counts.
     */
    final int countChartTabs() {
        int tabCount = 0;
        if (baseflowScroll2 != null) {
            tabCount++;
        }
        if (channelScroll2 != null) {
            tabCount++;
        }
        if (collectScroll != null) {
            tabCount++;
        }
        if (leadingTabScrollB != null) {
            tabCount++;
        }
        if (gridEditScroll != null) {
            tabCount++;
        }
        if (gridScroll != null) {
            tabCount++;
        }
        if (sedimentScroll != null) {
            tabCount++;
        }
        if (exchangeTableScroll != null) {
            tabCount++;
        }
        if (channelScroll != null) {
            tabCount++;
        }
        if (flowTableScroll != null) {
            tabCount++;
        }
        if (flowScroll != null) {
            tabCount++;
        }
        if (canopyScroll2 != null) {
            tabCount++;
        }
        if (baseflowScroll != null) {
            tabCount++;
        }
        if (evapScroll != null) {
            tabCount++;
        }
        if (chartScroll2 != null) {
            tabCount++;
        }
        return tabCount;
    }

    /**
     * Counts only basinScroll2; range 0 to 1.
     */
    final int countSecondaryBasinTabs() {
        int tabCount = 0;
        if (basinScroll2 != null) {
            tabCount++;
        }
        return tabCount;
    }

    /**
     * basinScroll2 plus codeScroll; range 0 to 2, never less than countSecondaryBasinTabs.
     */
    final int countCodeTabs() {
        int tabCount = 0;
        if (basinScroll2 != null) {
            tabCount++;
        }
        if (codeScroll != null) {
            tabCount++;
        }
        return tabCount;
    }

    /**
     * Counts how many of the three basin-related scroll panes have been created, so the result is
     * always 0 to 3.
     */
    final int countBasinScrollPanes() {
        int count = 0;
        if(basinScroll2 != null) {
            count++;
        }
        if(codeScroll != null) {
            count++;
        }
        if(channelLossScroll != null) {
            count++;
        }
        
        return count;
    }
    
    /**
     * Same three panes as countBasinScrollPanes plus analysisScroll, so this is never less than
     * that count and at most 4.
     */
    final int countBasinAndSummaryPanes() {
        int count = 0;
        if(basinScroll2 != null) {
            count++;
        }
        if(codeScroll != null) {
            count++;
        }
        if(channelLossScroll != null) {
            count++;
        }
        if(analysisScroll != null) {
            count++;
        }
        
        return count;
    }
    
    /**
     * Each count only looks at whether the field is non-null, not whether the pane is currently
     * shown in a tab.
     */
    final int countMetScrollPanes() {
        int count = 0;
        if(depthScroll != null) {
            count++;
        }
        return count;
    }
    
    /**
     * Adds controlScroll2 to the met count, giving 0 to 2.
     */
    final int countMetAndControlPanes() {
        int count = 0;
        if(depthScroll != null) {
            count++;
        }
        if(controlScroll2 != null) {
            count++;
        }
        return count;
    }
    
    final int countTsScrollPanes() {
        int count = 0;
        if(altScroll != null) {
            count++;
        }
        return count;
    }
    
    /**
     * Adds graphScroll to the time-series count, giving 0 to 2.
     */
    final int countTsAndPdPanes() {
        int count = 0;
        if(altScroll != null) {
            count++;
        }
        if(graphScroll != null) {
            count++;
        }
        return count;
    }
    
    /**
     * Extends countTsAndPdPanes with basinTreeScrollPane, giving 0 to 3.
     */
    final int countGridPanes() {
        int count = 0;
        if(altScroll != null) {
            count++;
        }
        if(graphScroll != null) {
            count++;
        }
        if(basinTreeScrollPane != null) {
            count++;
        }
        return count;
    }
    
    final int countRunsScrollPanes() {
        int count = 0;
        if(defaultScroll != null) {
            count++;
        }
        return count;
    }
    
    /**
     * Top-level project nodes keep the fixed order Basin, Met, Control, TS, PD, GRID. Each branch
     * walks back through the earlier types and inserts after the nearest one present. For example,
     * with Basin at 0 and Met at 1 and no Control, a new TS node gets index 2. A name matching
     * none of the six keys returns -1.
     */
    final int findProjectNodeInsertIndex(String name) {
        int index = -1;
        //find the correct index for a new node of the given type: right after the nearest preceding node that exists
        ProjectListTreeNode root = (ProjectListTreeNode)((ProjectTreeModel)projectTree.getModel()).getRoot();
        // Names are compared exactly against the localized resource strings, so a name in another
        // locale or with different case falls through to -1.
        if(name.compareTo(ResourceLoader.getString("PE1_Basin")) == 0) {
            index = 0;
        } else if(name.compareTo(ResourceLoader.getString("PE1_Met")) == 0) {
            // Met looks back only at Basin, because Basin is its only possible predecessor.
            ProjectListTreeNode basinNode = findRootChild(ResourceLoader.getString("PE1_Basin"));
            if(basinNode == null) {
                // With no earlier type present the node goes first. If only Basin exists it is
                // taken to sit at index 0, so the new node goes to 1.
                index = 0;
            } else {
                index = 1;
            }
        } else if(name.compareTo(ResourceLoader.getString("PE1_Control")) == 0) {
            ProjectListTreeNode metNode = findRootChild(ResourceLoader.getString("PE1_Met"));
            if(metNode == null) {
                ProjectListTreeNode basinNode = findRootChild(ResourceLoader.getString("PE1_Basin"));
                if(basinNode == null) {
                    index = 0;
                } else {
                    index = 1;
                }
            } else {
                index = root.getIndex(metNode) + 1;
            }
        } else if(name.compareTo(ResourceLoader.getString("PE1_TS")) == 0) {
            ProjectListTreeNode controlNode = findRootChild(ResourceLoader.getString("PE1_Control"));
            if(controlNode == null) {
                ProjectListTreeNode metNode = findRootChild(ResourceLoader.getString("PE1_Met"));
                if(metNode == null) {
                    ProjectListTreeNode basinNode = findRootChild(ResourceLoader.getString("PE1_Basin"));
                    if(basinNode == null) {
                        index = 0;
                    } else {
                        index = 1;
                    }
                } else {
                    index = root.getIndex(metNode) + 1;
                }
            } else {
                index = root.getIndex(controlNode) + 1;
            }
        } else if(name.compareTo(ResourceLoader.getString("PE1_PD")) == 0) {
            ProjectListTreeNode tsNode = findRootChild(ResourceLoader.getString("PE1_TS"));
            if(tsNode == null) {
                ProjectListTreeNode controlNode = findRootChild(ResourceLoader.getString("PE1_Control"));
                if(controlNode == null) {
                    ProjectListTreeNode metNode = findRootChild(ResourceLoader.getString("PE1_Met"));
                    if(metNode == null) {
                        ProjectListTreeNode basinNode = findRootChild(ResourceLoader.getString("PE1_Basin"));
                        if(basinNode == null) {
                            index = 0;
                        } else {
                            index = 1;
                        }
                    } else {
                        index = root.getIndex(metNode) + 1;
                    }
                } else {
                    index = root.getIndex(controlNode) + 1;
                }
            } else {
                index = root.getIndex(tsNode) + 1;
            }
        } else if(name.compareTo(ResourceLoader.getString("PE1_GRID")) == 0) {
            ProjectListTreeNode pdNode = findRootChild(ResourceLoader.getString("PE1_PD"));
            if(pdNode == null) {
                ProjectListTreeNode tsNode = findRootChild(ResourceLoader.getString("PE1_TS"));
                if(tsNode == null) {
                    ProjectListTreeNode controlNode = findRootChild(ResourceLoader.getString("PE1_Control"));
                    if(controlNode == null) {
                        ProjectListTreeNode metNode = findRootChild(ResourceLoader.getString("PE1_Met"));
                        if(metNode == null) {
                            ProjectListTreeNode basinNode = findRootChild(ResourceLoader.getString("PE1_Basin"));
                            if(basinNode == null) {
                                index = 0;
                            } else {
                                index = 1;
                            }
                        } else {
                            index = root.getIndex(metNode) + 1;
                        }
                    } else {
                        index = root.getIndex(controlNode) + 1;
                    }
                } else {
                    index = root.getIndex(tsNode) + 1;
                }
            } else {
                index = root.getIndex(pdNode) + 1;
            }
        }
        return index;
    }

    /**
     * Returns false without changing anything when busy or when the node does not belong to this
     * tree's root type. Otherwise it returns whether the tab change was empty.
     */
    private boolean processTreeSelection(TreePath path, ExplorerTreeNode node) {
        if(this.isBusy() == true) {
            return false;
        }
        
        //check if the selected node is appropriate to this selection unit
        if(hasRootType((DefaultMutableTreeNode)node) == false) {
            return false;
        }
        
        NodeType oldType = null;
        int oldTabCount = 0;
        int oldIndex = -1;
        boolean isNodeReselected = false;
        // A null path means there was no previous selection, so no tab is restored afterwards.
        if(path != null) {
            //check if this is the same node as before
            oldType = ((NodeData)((ExplorerTreeNode)path.getLastPathComponent()).getUserObject()).getType();
            oldTabCount = tabs.getTabCount();
            oldIndex = tabs.getSelectedIndex();
            if(path.equals(new TreePath(node.getPath())) == true) {
                isNodeReselected = true;
            }
        }
        
        closeProject();
        // The lock is held while tabs are rebuilt and released only after the previous tab index
        // has been restored.
        adjustLock(true);
        // Stays true for node types whose show method returns no result, such as ROOT, OPTIMIZER
        // and ANALYSIS.
        boolean isTabChangeEmpty = true;
        NodeData userObject = (NodeData)node.getUserObject();
        if(userObject.getType().matches(NodeType.ROOT) == true) {
            showProjectTab();
        } else if(userObject.getType().matches(NodeType.RUN) == true) {
            isTabChangeEmpty = showRunTabs(node, userObject.toString());
        } else if(userObject.getType().matches(NodeType.RATIO) == true) {
            isTabChangeEmpty = showRatioTab(node);
        } else if(userObject.getType().matches(NodeType.START) == true) {
            isTabChangeEmpty = showStartTab(node);
        } else if(userObject.getType().matches(NodeType.SAVE) == true) {
            isTabChangeEmpty = showSaveTab(node);
        } else if(userObject.getType().matches(NodeType.OPTIMIZER) == true) {
            showOptimizerTabs(node, userObject.toString());
        } else if(userObject.getType().matches(NodeType.OPTIMIZER_PARAM) == true) {
            showOptimizerParamTab(node);
        } else if(userObject.getType().matches(NodeType.OBJECTIVE) == true) {
            showObjectiveTab(node);
        } else if(userObject.getType().matches(NodeType.ANALYSIS) == true) {
            showAnalysisTabs(node, userObject.toString());
        } else if(userObject.getType().matches(NodeType.FORECAST) == true) {
            showForecastTab(node, userObject.toString());
        }

        //keep the previously selected tab when switching between nodes of the same type
        if(isNodeReselected == false && oldType != null && oldType.matches(userObject.getType()) == true && oldTabCount == tabs.getTabCount()) {
            tabs.setSelectedIndex(oldIndex);
        }
        adjustLock(false);
        return isTabChangeEmpty;
    }
    
    /**
     * Top-level run nodes keep the fixed order Runs, OptTrial, Forecasts, DepthArea. A new node
     * goes after the nearest earlier one present, or at 0 if none is present. For example, with
     * Runs at 0 and OptTrial at 1, a new Forecasts node gets 2. Unknown names return -1.
     */
    final int findRunNodeInsertIndex(String name) {
        int index = -1;
        //find the correct index for a new node of the given type: right after the nearest preceding node that exists
        ExplorerTreeNode root = (ExplorerTreeNode)((ExplorerTreeModel2)runTree.getModel()).getRoot();
        if(name.compareTo(ResourceLoader.getString("PE2_Runs")) == 0) {
            index = 0;
        } else if(name.compareTo(ResourceLoader.getString("PE2_OptTrial")) == 0) {
            ExplorerTreeNode runsNode = findRootNode(ResourceLoader.getString("PE2_Runs"));
            if(runsNode == null) {
                index = 0;
            } else {
                index = 1;
            }
        } else if(name.compareTo(ResourceLoader.getString("PE2_Forecasts")) == 0) {
            // The lookup looks back to OptTrial, the type that comes just before Forecasts, then
            // to Runs.
            ExplorerTreeNode optTrialNode = findRootNode(ResourceLoader.getString("PE2_OptTrial"));
            if(optTrialNode == null) {
                ExplorerTreeNode runsNode = findRootNode(ResourceLoader.getString("PE2_Runs"));
                if(runsNode == null) {
                    index = 0;
                } else {
                    index = 1;
                }
            } else {
                index = root.getIndex(optTrialNode) + 1;
            }
        } else if(name.compareTo(ResourceLoader.getString("PE2_DepthArea")) == 0) {
            // DepthArea looks back first to Forecasts, then OptTrial, then Runs.
            ExplorerTreeNode forecastsNode = findRootNode(ResourceLoader.getString("PE2_Forecasts"));
            if(forecastsNode == null) {
                ExplorerTreeNode optTrialNode = findRootNode(ResourceLoader.getString("PE2_OptTrial"));
                if(optTrialNode == null) {
                    ExplorerTreeNode runsNode = findRootNode(ResourceLoader.getString("PE2_Runs"));
                    if(runsNode == null) {
                        index = 0;
                    } else {
                        index = 1;
                    }
                } else {
                    index = root.getIndex(optTrialNode) + 1;
                }
            } else {
                index = root.getIndex(forecastsNode) + 1;
            }
        }
        return index;
    }
    
    /**
     * The DepthArea root node must already exist, because daNode is dereferenced without a null
     * check. The method returns the first child whose record name matches under the DataSettings
     * name comparator, or null if no child matches.
     */
    final ExplorerTreeNode findDepthAreaChildNode(String name) {
        ExplorerTreeNode daNode = this.findRootNode(ResourceLoader.getString("PE2_DepthArea"));
        int count = daNode.getChildCount();
        ExplorerTreeNode foundNode = null;
        for(int i = 0; i < count; i++) {
            ExplorerTreeNode child = (ExplorerTreeNode)daNode.getChildAt(i);
            NodeData userObject = (NodeData)child.getUserObject();
            // Matching uses the shared name comparator rather than equals, so names that the
            // comparator treats as equal count as a match.
            if(DataSettings.getNameComparator().compare(userObject.getRecord().getName(), name) == 0) {
                foundNode = child;
                break;
            }
        }
        return foundNode;
    }

    // Opens, or expands, whatever the selected explorer nodes stand for.
    void openSelectedNodes(TreePath[] paths) {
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
        // The lock is released by the final adjustLock(false), also when an open or expand call
        // fails.
        adjustLock(true);
        try {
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
                if (parentNode.isTypeJ()) {
                    showTimeSeriesResult(nodeData, controlData, parentData, 1);
                } else if (parentNode.isTypeK()) {
                    showTimeSeriesResult(nodeData, controlData, parentData, 2);
                } else if (parentNode.isForecastNode()) {
                    showTimeSeriesResult(nodeData, controlData, parentData, 4);
                } else if (parentNode.isTypeBasin()) {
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
            } else if (nodeType.matches(NodeType.RUN_SUMMARY_TABLE)) {
                // The run's global summary table, the window the Results menu opens for a run.
                app.gui.WindowOpener.openGlobalSummaryWindow(((NodeData) ((ExplorerNode) node.getParent()).getUserObject()).getItem().getName(), null, new ArrayList(), true);
            } else if (nodeType.matches(NodeType.DEPTH_AREA_TABLE) && node.getChecked()) {
                // The analysis's depth-area table: each point's area and computed peak flow.
                app.gui.EditorFactory.openDepthAreaResults(((NodeData) ((ExplorerNode) node.getParent()).getUserObject()).getItem().getName(), null, true);
            } else if (nodeType.matches(NodeType.RUN)) {
                // A run node is filled from the run's name, taken from the node's own item, when
                // its results are current now (a compute's events may have left the node and the
                // element nodes it already holds unchecked: they read their state again too).
                node.setValid(node.refreshChecked());
                addRunSummaryNodes(nodeData.getItem().getName(), node);
            } else if (nodeType.matches(NodeType.OPTIMIZATION)) {
                // The optimizer found by name is passed straight to addOptimizerNodes, with no
                // check on the lookup result; its view and element nodes take its state, as a run's do.
                node.setValid(node.refreshChecked());
                addOptimizerNodes(loadedProject.basinOptimizerManager().getTrial(nodeData.getItem().getName()), node);
            } else if ((nodeType.matches(NodeType.OPTIMIZATION_FUNCTION_TABLE) || nodeType.matches(NodeType.OPTIMIZATION_PARAMETERS_TABLE)
                    || nodeType.matches(NodeType.OPTIMIZATION_HYDROGRAPH_GRAPH) || nodeType.matches(NodeType.OPTIMIZATION_FLOW_GRAPH)
                    || nodeType.matches(NodeType.OPTIMIZATION_RESIDUALS_GRAPH) || nodeType.matches(NodeType.OPTIMIZATION_FUNCTION_GRAPH))
                    && node.getChecked()) {
                // A trial's six views open the windows of the Results menu's trial items.
                String name = ((NodeData) ((ExplorerNode) node.getParent()).getUserObject()).getItem().getName();
                if (nodeType.matches(NodeType.OPTIMIZATION_FUNCTION_TABLE))
                    app.gui.EditorFactory.openOptimizerResultSummary(name, null, true);
                else if (nodeType.matches(NodeType.OPTIMIZATION_PARAMETERS_TABLE))
                    app.gui.EditorFactory.openOptimizerParameterSummary(name, null, true);
                else
                    app.gui.EditorFactory.openOptimizerGraphResults(name, nodeType.matches(NodeType.OPTIMIZATION_FLOW_GRAPH) ? 0
                        : nodeType.matches(NodeType.OPTIMIZATION_RESIDUALS_GRAPH) ? 1 : nodeType.matches(NodeType.OPTIMIZATION_HYDROGRAPH_GRAPH) ? 2 : 3, null, true);
            } else if (nodeType.matches(NodeType.ANALYSIS)) {
                // The analysis is looked up by the node's name as a DEPTH_AREA analysis with
                // false, then cast. If the returned object is not an AlternativeElement, the cast
                // throws here while the lock is held.
                AlternativeElement element = (AlternativeElement) loadedProject.getAnalysisManager().getAnalysis(nodeData.getItem().getName(), AnalysisType.DEPTH_AREA, false);
                node.refreshChecked();
                loadDepthAreaElements(element, node);
            } else if (nodeType.matches(NodeType.FORECAST)) {
                // The forecast found by name is passed straight on, the same as for optimizers;
                // its element nodes take its state, as a run's do.
                node.setValid(node.refreshChecked());
                loadForecastElements(loadedProject.getForecastManager().findAlternative(nodeData.getItem().getName()), node);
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
                    loadOptimizerElementResults(loadedProject.basinOptimizerManager().getTrial(name), node);
                } else if (parentData.getType().matches(NodeType.FORECAST)) {
                    loadForecastElementResults(loadedProject.getForecastManager().findAlternative(name), node);
                } else if (parentData.getType().matches(NodeType.ANALYSIS_RESULTS)) {
                    // Under analysis results, the name passed to getAnalysis comes from two levels
                    // up, not from the parent. It goes in the same DEPTH_AREA lookup used for
                    // ANALYSIS nodes.
                    NodeData grandParentData = (NodeData) ((ExplorerNode) parentNode.getParent()).getUserObject();
                    String basinName = grandParentData.getItem().getName();
                    AlternativeElement element = (AlternativeElement) loadedProject.getAnalysisManager().getAnalysis(basinName, AnalysisType.DEPTH_AREA, false);
                    loadDepthAreaElementResults(element, node);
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
                    loadOptimizerElementResults(loadedProject.basinOptimizerManager().getTrial(name), node);
                } else if (parentData.getType().matches(NodeType.FORECAST)) {
                    loadForecastElementResults(loadedProject.getForecastManager().findAlternative(name), node);
                } else if (parentData.getType().matches(NodeType.ANALYSIS_RESULTS)) {
                    NodeData grandParentData = (NodeData) ((ExplorerNode) parentNode.getParent()).getUserObject();
                    String basinName = grandParentData.getItem().getName();
                    AlternativeElement element = (AlternativeElement) loadedProject.getAnalysisManager().getAnalysis(basinName, AnalysisType.DEPTH_AREA, false);
                    loadDepthAreaElementResults(element, node);
                }
            } else if (nodeType.matches(NodeType.JUNCTION_ELEMENT)) {
                // Junction elements expand the same way as subbasins and reaches.
                ExplorerNode parentNode = (ExplorerNode) node.getParent();
                NodeData parentData = (NodeData) parentNode.getUserObject();
                String name = parentData.getItem().getName();
                if (parentData.getType().matches(NodeType.RUN)) {
                    expandRunNode(node);
                } else if (parentData.getType().matches(NodeType.OPTIMIZATION)) {
                    loadOptimizerElementResults(loadedProject.basinOptimizerManager().getTrial(name), node);
                } else if (parentData.getType().matches(NodeType.FORECAST)) {
                    loadForecastElementResults(loadedProject.getForecastManager().findAlternative(name), node);
                } else if (parentData.getType().matches(NodeType.ANALYSIS_RESULTS)) {
                    NodeData grandParentData = (NodeData) ((ExplorerNode) parentNode.getParent()).getUserObject();
                    String basinName = grandParentData.getItem().getName();
                    AlternativeElement element = (AlternativeElement) loadedProject.getAnalysisManager().getAnalysis(basinName, AnalysisType.DEPTH_AREA, false);
                    loadDepthAreaElementResults(element, node);
                }
            } else if (nodeType.matches(NodeType.SINK_ELEMENT)) {
                // Sink elements expand the same way as the other element types.
                ExplorerNode parentNode = (ExplorerNode) node.getParent();
                NodeData parentData = (NodeData) parentNode.getUserObject();
                String name = parentData.getItem().getName();
                if (parentData.getType().matches(NodeType.RUN)) {
                    expandRunNode(node);
                } else if (parentData.getType().matches(NodeType.OPTIMIZATION)) {
                    loadOptimizerElementResults(loadedProject.basinOptimizerManager().getTrial(name), node);
                } else if (parentData.getType().matches(NodeType.FORECAST)) {
                    loadForecastElementResults(loadedProject.getForecastManager().findAlternative(name), node);
                } else if (parentData.getType().matches(NodeType.ANALYSIS_RESULTS)) {
                    NodeData grandParentData = (NodeData) ((ExplorerNode) parentNode.getParent()).getUserObject();
                    String basinName = grandParentData.getItem().getName();
                    AlternativeElement element = (AlternativeElement) loadedProject.getAnalysisManager().getAnalysis(basinName, AnalysisType.DEPTH_AREA, false);
                    loadDepthAreaElementResults(element, node);
                }
            } else if (nodeType.matches(NodeType.RESERVOIR_ELEMENT)) {
                // Reservoir elements expand the same way as the other element types.
                ExplorerNode parentNode = (ExplorerNode) node.getParent();
                NodeData parentData = (NodeData) parentNode.getUserObject();
                String name = parentData.getItem().getName();
                if (parentData.getType().matches(NodeType.RUN)) {
                    expandRunNode(node);
                } else if (parentData.getType().matches(NodeType.OPTIMIZATION)) {
                    loadOptimizerElementResults(loadedProject.basinOptimizerManager().getTrial(name), node);
                } else if (parentData.getType().matches(NodeType.FORECAST)) {
                    loadForecastElementResults(loadedProject.getForecastManager().findAlternative(name), node);
                } else if (parentData.getType().matches(NodeType.ANALYSIS_RESULTS)) {
                    NodeData grandParentData = (NodeData) ((ExplorerNode) parentNode.getParent()).getUserObject();
                    String basinName = grandParentData.getItem().getName();
                    AlternativeElement element = (AlternativeElement) loadedProject.getAnalysisManager().getAnalysis(basinName, AnalysisType.DEPTH_AREA, false);
                    loadDepthAreaElementResults(element, node);
                }
            } else if (nodeType.matches(NodeType.SOURCE_ELEMENT)) {
                // Source elements expand the same way as the other element types.
                ExplorerNode parentNode = (ExplorerNode) node.getParent();
                NodeData parentData = (NodeData) parentNode.getUserObject();
                String name = parentData.getItem().getName();
                if (parentData.getType().matches(NodeType.RUN)) {
                    expandRunNode(node);
                } else if (parentData.getType().matches(NodeType.OPTIMIZATION)) {
                    loadOptimizerElementResults(loadedProject.basinOptimizerManager().getTrial(name), node);
                } else if (parentData.getType().matches(NodeType.FORECAST)) {
                    loadForecastElementResults(loadedProject.getForecastManager().findAlternative(name), node);
                } else if (parentData.getType().matches(NodeType.ANALYSIS_RESULTS)) {
                    NodeData grandParentData = (NodeData) ((ExplorerNode) parentNode.getParent()).getUserObject();
                    String basinName = grandParentData.getItem().getName();
                    AlternativeElement element = (AlternativeElement) loadedProject.getAnalysisManager().getAnalysis(basinName, AnalysisType.DEPTH_AREA, false);
                    loadDepthAreaElementResults(element, node);
                }
            } else if (nodeType.matches(NodeType.DIVERSION_ELEMENT)) {
                // Diversion elements expand the same way as the other element types.
                ExplorerNode parentNode = (ExplorerNode) node.getParent();
                NodeData parentData = (NodeData) parentNode.getUserObject();
                String name = parentData.getItem().getName();
                if (parentData.getType().matches(NodeType.RUN)) {
                    expandRunNode(node);
                } else if (parentData.getType().matches(NodeType.OPTIMIZATION)) {
                    loadOptimizerElementResults(loadedProject.basinOptimizerManager().getTrial(name), node);
                } else if (parentData.getType().matches(NodeType.FORECAST)) {
                    loadForecastElementResults(loadedProject.getForecastManager().findAlternative(name), node);
                } else if (parentData.getType().matches(NodeType.ANALYSIS_RESULTS)) {
                    NodeData grandParentData = (NodeData) ((ExplorerNode) parentNode.getParent()).getUserObject();
                    String basinName = grandParentData.getItem().getName();
                    AlternativeElement element = (AlternativeElement) loadedProject.getAnalysisManager().getAnalysis(basinName, AnalysisType.DEPTH_AREA, false);
                    loadDepthAreaElementResults(element, node);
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
        } finally {
        // The early returns above never took the lock, so they have nothing to release.
        adjustLock(false);
        }
    }

	/**
	 * Returns the position at which the section named arg belongs among the root's children, so
	 * the sections stay in the order Runs, OptTrial, Forecasts, DepthArea. The index is one past
	 * the nearest earlier section that findPe3Node finds, or 0 when none is found. A name matching
	 * none of the four returns -1. Example: for Forecasts, with the OptTrial node at index 1, the
	 * result is 2.
	 */
	final int findSectionIndex(String arg)
	{
		int index = -1;

		ExplorerNode root = (ExplorerNode) ((ExplorerTreeModel)basinTree.getModel()).getRoot();
		if (arg.compareTo(ResourceLoader.getString("PE3_Runs")) == 0)
		{
			index = 0;
		}
		else if (arg.compareTo(ResourceLoader.getString("PE3_OptTrial")) == 0)
		{
			ExplorerNode rd = findPe3Node(ResourceLoader.getString("PE3_Runs"));
			if (rd == null)
			{
				index = 0;
			}
			else
			{
				// Runs is taken to sit at index 0 here, so OptTrial goes directly after it.
				index = 1;
			}
		}
		else if (arg.compareTo(ResourceLoader.getString("PE3_Forecasts")) == 0)
		{
			ExplorerNode tn = findPe3Node(ResourceLoader.getString("PE3_OptTrial"));
			if (tn == null)
			{
				ExplorerNode rd = findPe3Node(ResourceLoader.getString("PE3_Runs"));
				if (rd == null)
				{
					index = 0;
				}
				else
				{
					index = 1;
				}
			}
			else
			{
				// Uses the real position of the OptTrial node rather than assuming Runs precedes
				// it at 0.
				index = root.getIndex(tn) + 1;
			}
		}
		else if (arg.compareTo(ResourceLoader.getString("PE3_DepthArea")) == 0)
		{
			ExplorerNode fn = findPe3Node(ResourceLoader.getString("PE3_Forecasts"));
			if (fn == null)
			{
				ExplorerNode tn = findPe3Node(ResourceLoader.getString("PE3_OptTrial"));
				if (tn == null)
				{
					ExplorerNode rd = findPe3Node(ResourceLoader.getString("PE3_Runs"));
					if (rd == null)
					{
						index = 0;
					}
					else
					{
						index = 1;
					}
				}
				else
				{
					index = root.getIndex(tn) + 1;
				}
			}
			else
			{
				index = root.getIndex(fn) + 1;
			}
		}

		return index;
	}

	/**
	 * Returns the first child of the station's met node whose name equals gageName under the
	 * DataSettings collator, or null if none does. Collator equality can differ from
	 * String.equals.
	 */
	final ProjectListTreeNode findChildNode(String stationName, String gageName)
	{
		ProjectListTreeNode den = null;
		ProjectListTreeNode met = findMetNode(stationName);
		int size = met.getChildCount();
		for (int i = 0; i < size; ++i)
		{
			ProjectListTreeNode node = (ProjectListTreeNode) met.getChildAt(i);
			NodeData data = (NodeData) node.getUserObject();
			int result = DataSettings.getCollator().compare(data.getItem().getName(),
					gageName);
			if (result == 0)
			{
				den = node;
				break;
			}
		}

		return den;
	}

	/**
	 * stationName is looked up as a child of the open met's node, not of a met of that name. The
	 * gage is then searched under the first child named TempIndex_Name or EnergyBudget_Name,
	 * whichever comes first in child order. Returns null if the station, the budget node or the
	 * gage is absent.
	 */
	final ProjectListTreeNode findBudgetChildNode(String stationName, String gageName)
	{
		ProjectListTreeNode den = null;
		ProjectListTreeNode met = findChildNode(project.met().name(), stationName);
		ProjectListTreeNode budget = null;
		if (met != null)
		{
			int size = met.getChildCount();
			for (int i = 0; i < size; ++i)
			{
				ProjectListTreeNode node = (ProjectListTreeNode) met.getChildAt(i);
				NodeData data = (NodeData) node.getUserObject();
				// The budget names are matched exactly and case-sensitively, while station and
				// gage names go through the collator.
				if (data.getItem().getName().compareTo(ResourceLoader.getString("TempIndex_Name")) == 0)
				{
					budget = node;
					break;
				}
				if (data.getItem().getName().compareTo(ResourceLoader.getString("EnergyBudget_Name")) == 0)
				{
					budget = node;
					break;
				}
			}

			if (budget != null)
			{
				size = budget.getChildCount();
				for (int i = 0; i < size; ++i)
				{
					ProjectListTreeNode node = (ProjectListTreeNode) budget.getChildAt(i);
					NodeData data = (NodeData) node.getUserObject();
					int result = DataSettings.getCollator().compare(data.getItem().getName(),
							gageName);
					if (result == 0)
					{
						den = node;
						break;
					}
				}
			}
		}

		return den;
	}

	/**
	 * Searches only the direct children of the PE1_TS root node. The first collator match wins.
	 */
	final ProjectListTreeNode findTimeSeriesNode(String name)
	{
		ProjectListTreeNode prn = findRootChild(ResourceLoader.getString("PE1_TS"));
		int size = prn.getChildCount();
		ProjectListTreeNode den = null;
		for (int i = 0; i < size; ++i)
		{
			ProjectListTreeNode node = (ProjectListTreeNode) prn.getChildAt(i);
			NodeData data = (NodeData) node.getUserObject();
			int result = DataSettings.getCollator().compare(data.getItem().getName(),
					name);
			if (result == 0)
			{
				den = node;
				break;
			}
		}

		return den;
	}

	/**
	 * Maps the gage type to its category node. Returns null without searching when the type has no
	 * mapping or the category node is missing.
	 */
	ProjectListTreeNode findGageNode(String name, TimeSeriesGageType gageType)
	{
		ProjectListTreeNode pirn = null;
		if (gageType.equals(TimeSeriesGageType.PRECIP_GAGE))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Precip"));
		}
		else if (gageType.equals(TimeSeriesGageType.FLOW_GAGE))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Discharge"));
		}
		else if (gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Temp"));
		}
		else if (gageType.equals(TimeSeriesGageType.SOLAR_RADIATION))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Radiation"));
		}
		else if (gageType.equals(TimeSeriesGageType.CROP_COEFFICIENT))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Crop"));
		}
		else if (gageType.equals(TimeSeriesGageType.STAGE_GAGE))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Stage"));
		}
		else if (gageType.equals(TimeSeriesGageType.SWE_GAGE))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Swe"));
		}
		else if (gageType.equals(TimeSeriesGageType.WINDSPEED))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Wind"));
		}
		else if (gageType.equals(TimeSeriesGageType.AIR_PRESSURE))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_AirPressure"));
		}
		else if (gageType.equals(TimeSeriesGageType.HUMIDITY))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Humidity"));
		}
		else if (gageType.equals(TimeSeriesGageType.SEDIMENT_LOAD))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Sediment"));
		}
		else if (gageType.equals(TimeSeriesGageType.CONCENTRATION))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Concentration"));
		}
		else if (gageType.equals(TimeSeriesGageType.ALTITUDE))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Altitude"));
		}
		else if (gageType.equals(TimeSeriesGageType.PERCENT))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Percent"));
		}
		else if (gageType.equals(TimeSeriesGageType.ET_GAGE))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Evapotrans"));
		}

		ProjectListTreeNode den = null;
		if (pirn != null)
		{
			int size = pirn.getChildCount();
			for (int i = 0; i < size; ++i)
			{
				ProjectListTreeNode node = (ProjectListTreeNode) pirn.getChildAt(i);
				NodeData data = (NodeData) node.getUserObject();
				int result = DataSettings.getCollator().compare(data.getItem().getName(), name);
				if (result == 0)
				{
					den = node;
					break;
				}
			}
		}

		return den;
	}

	final ProjectListTreeNode findPairedDataNode(String name)
	{
		ProjectListTreeNode prn = findRootChild(ResourceLoader.getString("PE1_PD"));
		int size = prn.getChildCount();
		ProjectListTreeNode den = null;
		for (int i = 0; i < size; ++i)
		{
			ProjectListTreeNode node = (ProjectListTreeNode) prn.getChildAt(i);
			NodeData data = (NodeData) node.getUserObject();
			int result = DataSettings.getCollator().compare(data.getItem().getName(), name);
			if (result == 0)
			{
				den = node;
				break;
			}
		}

		return den;
	}

	/**
	 * Child names here are matched with equalsIgnoreCase, not with the collator used by the
	 * category lookup.
	 */
	ProjectListTreeNode findPairedDataChildNode(String name, PairedDataType pairedType)
	{
		ProjectListTreeNode pirn = null;
		if (pairedType.equals(PairedDataType.ATI_COLD))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_AtiCold"));
		}
		else if (pairedType.equals(PairedDataType.ATI_MELT))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_AtiMelt"));
		}
		else if (pairedType.equals(PairedDataType.DIAMETER_PERCENT))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_DiamPercent"));
		}
		else if (pairedType.equals(PairedDataType.CROSS_SECTION))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_Xsect"));
		}
		else if (pairedType.equals(PairedDataType.ELEVATION_AREA))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_ElevArea"));
		}
		else if (pairedType.equals(PairedDataType.ELEVATION_CONVEYANCE))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_ElevConvey"));
		}
		else if (pairedType.equals(PairedDataType.ELEVATION_EVAPORATION))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_ElevEvap"));
		}
		else if (pairedType.equals(PairedDataType.ELEVATION_STORAGE))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_ElevStor"));
		}
		else if (pairedType.equals(PairedDataType.EVAPORATION_PATTERN))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_EvapPattn"));
		}
		else if (pairedType.equals(PairedDataType.GROUNDWATER_PATTERN))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_GroundPattn"));
		}
		else if (pairedType.equals(PairedDataType.INFLOW_DIVERSION))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_InfDiv"));
		}
		else if (pairedType.equals(PairedDataType.INTERCEPTION_PATTERN))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_IntercptPattn"));
		}
		else if (pairedType.equals(PairedDataType.MELT_PATTERN))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_MeltPattn"));
		}
		else if (pairedType.equals(PairedDataType.PRECIP_EVAPORATION))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_PrecipEvap"));
		}
		else if (pairedType.equals(PairedDataType.ELEVATION_DISCHARGE))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_ElevDis"));
		}
		else if (pairedType.equals(PairedDataType.STORAGE_DISCHARGE))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_StorDis"));
		}
		else if (pairedType.equals(PairedDataType.PERCENT_GRAPH))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_PercentGraph"));
		}
		else if (pairedType.equals(PairedDataType.TEMPERATURE_EVAPORATION))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_TempEvap"));
		}
		else if (pairedType.equals(PairedDataType.HYDROGRAPHS))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_Hydrographs"));
		}

		ProjectListTreeNode den = null;
		for (int i = 0; i < pirn.getChildCount(); ++i)
		{
			ProjectListTreeNode node = (ProjectListTreeNode) pirn.getChildAt(i);
			NodeData data = (NodeData) node.getUserObject();
			if (data.getItem().getName().equalsIgnoreCase(name))
			{
				den = node;
				break;
			}
		}

		return den;
	}

	final ProjectListTreeNode findParameterGridNode(String name)
	{
		ProjectListTreeNode prn = findRootChild(ResourceLoader.getString("PE1_GRID"));
		int size = prn.getChildCount();
		ProjectListTreeNode den = null;
		for (int i = 0; i < size; ++i)
		{
			ProjectListTreeNode node = (ProjectListTreeNode) prn.getChildAt(i);
			NodeData data = (NodeData) node.getUserObject();
			int result = DataSettings.getCollator().compare(data.getItem().getName(),
					name);
			if (result == 0)
			{
				den = node;
				break;
			}
		}

		return den;
	}

	/**
	 * As with paired data, the category is found with the collator and the child with
	 * equalsIgnoreCase.
	 */
	private ProjectListTreeNode findParameterGridChildNode(String name, ParameterGridType parameterGridType)
	{
		ProjectListTreeNode pirn = null;
		if (parameterGridType.equals(ParameterGridType.PRECIPITATION))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Precip"));
		}
		else if (parameterGridType.equals(ParameterGridType.TEMPERATURE))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Temp"));
		}
		else if (parameterGridType.equals(ParameterGridType.SOLAR_RADIATION))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Radiation"));
		}
		else if (parameterGridType.equals(ParameterGridType.CROP_COEFFICIENT))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Crops"));
		}
		else if (parameterGridType.equals(ParameterGridType.STORAGE_CAPACITY))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_StorageCapacity"));
		}
		else if (parameterGridType.equals(ParameterGridType.PERCOLATION_RATE))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_PercRate"));
		}
		else if (parameterGridType.equals(ParameterGridType.STORAGE_COEFFICIENT))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_StorageCoef"));
		}
		else if (parameterGridType.equals(ParameterGridType.SCS_CURVE_NUMBER))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_ScsCurve"));
		}
		else if (parameterGridType.equals(ParameterGridType.MOISTURE_DEFICIT))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_MoistureDef"));
		}
		else if (parameterGridType.equals(ParameterGridType.IMPERVIOUS_AREA))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Impervious"));
		}
		else if (parameterGridType.equals(ParameterGridType.ELEVATION))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Elev"));
		}
		else if (parameterGridType.equals(ParameterGridType.COLD_CONTENT))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Cold"));
		}
		else if (parameterGridType.equals(ParameterGridType.COLD_CONTENT_ATI))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_ColdAti"));
		}
		else if (parameterGridType.equals(ParameterGridType.MELT_RATE_ATI))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_MeltAti"));
		}
		else if (parameterGridType.equals(ParameterGridType.LIQUID_WATER_CONTENT))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_LiquidWater"));
		}
		else if (parameterGridType.equals(ParameterGridType.SNOW_WATER_EQUIVALENT))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_SnowWater"));
		}
		else if (parameterGridType.equals(ParameterGridType.WATER_CONTENT))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_WaterContent"));
		}
		else if (parameterGridType.equals(ParameterGridType.WATER_POTENTIAL))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_WaterPotential"));
		}
		else if (parameterGridType.equals(ParameterGridType.AIR_PRESSURE))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_AirPressure"));
		}
		else if (parameterGridType.equals(ParameterGridType.HUMIDITY))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Humidity"));
		}
		else if (parameterGridType.equals(ParameterGridType.WIND_SPEED))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Windspeed"));
		}
		else if (parameterGridType.equals(ParameterGridType.ENERGY))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Energy"));
		}
		else if (parameterGridType.equals(ParameterGridType.ALBEDO))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Albedo"));
		}
		else if (parameterGridType.equals(ParameterGridType.SNOW_DEPTH))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_SnowDepth"));
		}

		ProjectListTreeNode den = null;
		for (int i = 0; i < pirn.getChildCount(); ++i)
		{
			ProjectListTreeNode node = (ProjectListTreeNode) pirn.getChildAt(i);
			NodeData dModel = (NodeData) node.getUserObject();
			if (dModel.getItem().getName().equalsIgnoreCase(name))
			{
				den = node;
				break;
			}
		}

		return den;
	}

	/**
	 * With forInfil true, the infiltration tab is always removed when present. Otherwise it is
	 * kept while the panel's own met uses a hypothetical, frequency or standard storm.
	 */
	protected void refreshTab(boolean forInfil)
	{
		if (forInfil)
		{
			int index = tabs.indexOfComponent(infiltrationScroll);
			if (index == -1)
			{
				return;
			}
			// The tab is removed before the panel is disposed, and both fields are then nulled so
			// later calls do not reach the disposed panel.
			tabs.removeTabAt(index);
			infiltrationPanel.dispose();
			infiltrationPanel = null;
			infiltrationScroll = null;
		}
		else
		{
			int index = tabs.indexOfComponent(infiltrationScroll);
			if (index == -1)
			{
				return;
			}
			boolean remove = true;
			PrecipMethod method = infiltrationPanel.getMet().getPrecipMethod();
			if (method.equals(PrecipMethod.SCS) || method.equals(PrecipMethod.FREQUENCY) || method.equals(PrecipMethod.STANDARD_STORM))
			{
				remove = false;
			}
			if (remove)
			{
				tabs.removeTabAt(index);
				infiltrationPanel.dispose();
				infiltrationPanel = null;
				infiltrationScroll = null;
			}
		}
	}

	/**
	 * Acts only when the infiltration panel belongs to the met named name, compared ignoring case.
	 * In the non-infil branch, the storm check reads project.met(), not the panel's met.
	 */
	protected void refreshTabFor(String name, boolean forInfil)
	{
		if (forInfil)
		{
			int index = tabs.indexOfComponent(infiltrationScroll);
			if (index == -1)
			{
				return;
			}
			if (infiltrationPanel.getMetName().equalsIgnoreCase(name))
			{
				tabs.removeTabAt(index);
				infiltrationPanel.dispose();
				infiltrationPanel = null;
				infiltrationScroll = null;
			}
		}
		else
		{
			boolean remove = true;
			PrecipMethod method = project.met().getPrecipMethod();
			if (method.equals(PrecipMethod.SCS) || method.equals(PrecipMethod.FREQUENCY) || method.equals(PrecipMethod.STANDARD_STORM))
			{
				remove = false;
			}
			if (remove)
			{
				int index = tabs.indexOfComponent(infiltrationScroll);
				if (index == -1)
				{
					return;
				}
				if (infiltrationPanel.getMetName().equalsIgnoreCase(name))
				{
					tabs.removeTabAt(index);
					infiltrationPanel.dispose();
					infiltrationPanel = null;
					infiltrationScroll = null;
				}
			}
		}
	}

	/**
	 * The argument is not used. The reload is queued with invokeLater so it runs after the current
	 * event has finished.
	 */
	protected void metChanged(MeteorologyManager met)
	{
		javax.swing.SwingUtilities.invokeLater(new ReloadNodeTask(this));
	}

	/**
	 * If the requested met is already open, it is returned without a save prompt. Its listeners
	 * are rebuilt only when they are bound to no name or to another name.
	 */
	private MeteorologyManager loadMet(String name)
	{
		MeteorologyManager open = project.met();
		// Starts true, so going ahead is the default unless confirmSaveMet clears it.
		booleanContainer cd = new booleanContainer(true);
		if (open != null && DataSettings.getCollator().equals(open.name(), name))
		{
			if (metController != null && (metController.getMetName() == null || !DataSettings.getCollator().equals(metController.getMetName(), name)))
			{
				disposeMetControllers();
			}
			ensureMetControllers();
			return open;
		}

		UnsavedChangesPrompt.confirmSaveMet(host, cd);
		// When cd.value is false, the current met stays open and is returned unchanged.
		if (cd.value)
		{
			// The old listeners are disposed before openMet, and new ones are built after it, so
			// they attach to whatever project.met() now returns.
			disposeMetControllers();
			MeteorologyManager m = project.openMet(name);
			open = m;
			ensureMetControllers();
		}
		return open;
	}

	/**
	 * Does nothing while metController exists. The aux handler is added only for the
	 * frequency-storm method and only if none is present.
	 */
	private void ensureMetControllers()
	{
		if (metController == null)
		{
			MeteorologyManager m = project.met();
			if (m != null)
			{
				metController = new MetStationListener(m, this);
				// Only the gage-weights precipitation has an indexing state to follow.
				if (m.getPrecipController() instanceof WeightedGagesMethod && metAuxController == null)
				{
					metAuxController = new ExplorerSelectionHandler((WeightedGagesMethod) m.getPrecipController(), this);
				}
			}
		}
	}

	/**
	 * Both fields are nulled after dispose so ensureMetControllers will build fresh ones and a
	 * second call is a no-op.
	 */
	private void disposeMetControllers()
	{
		if (metController != null)
		{
			metController.dispose();
			metController = null;
		}

		if (metAuxController != null)
		{
			metAuxController.dispose();
			metAuxController = null;
		}
	}

	/**
	 * Same pattern as loadMet, but the desktop is also pointed at the basin. On the already-open
	 * path this happens every call.
	 */
	final Basin loadBasin(String name)
	{
		Basin open = project.basin();
		booleanContainer cd = new booleanContainer(true);
		if (open != null && DataSettings.getCollator().equals(open.name(), name))
		{
			if (basinController != null && (basinController.getBasinName() == null || !DataSettings.getCollator().equals(basinController.getBasinName(), name)))
			{
				disposeBasinControllers();
			}
			ensureBasinControllers();
			showBasin(open);
			return open;
		}

		UnsavedChangesPrompt.confirmSaveBasin(host, cd);
		if (cd.value)
		{
			disposeBasinControllers();
			Basin b = project.openBasin(name);
			open = b;
			// Runs even when openBasin returned null, so the desktop receives null. Listeners are
			// built only for a non-null basin.
			showBasin(open);
			if(open != null)
				ensureBasinControllers();
		}

		return open;
	}

	/**
	 * basinEntries is created lazily so addBasinEntry always has a list. Listeners and entries are
	 * built only while basinController is null. Each reservoir element of the open basin gets one
	 * entry.
	 */
	private void ensureBasinControllers()
	{
		if (basinEntries == null)
		{
			basinEntries = new Vector();
		}

		if (basinController == null)
		{
			Basin b = project.basin();
			if (b != null)
			{
				basinController = new BasinEventListener(b, this);
				basinListController = new BasinSimulationListener(b, this);
				List<BasinElement2> list = b.getElements(ComponentType.RESERVOIR);
				for (BasinElement2 bediv : list)
				{
					addBasinEntry(b, bediv);
				}
			}
		}
	}

	void showBasin(Basin b)
	{
		host.getDesktop().setBasin(b);
	}

	/**
	 * Entries are cleared together with the listeners, so they are rebuilt from the next basin's
	 * reservoirs.
	 */
	private void disposeBasinControllers()
	{
		if (basinController != null)
		{
			basinController.dispose();
			basinController = null;
		}

		if (basinListController != null)
		{
			basinListController.dispose();
			basinListController = null;
		}

		clearBasinEntries();
	}

	/**
	 * Deferred with invokeLater so the task runs after the current listener returns. The same
	 * applies to the two methods below.
	 */
	protected void notifyTabChanged(String name, boolean selectionOnly)
	{
		javax.swing.SwingUtilities.invokeLater(new RemoveNodeTask(this, selectionOnly, name));
	}

	protected void scheduleRunRefresh(String name)
	{
		javax.swing.SwingUtilities.invokeLater(new ClearSelectionTask(this, name));
	}

	protected void scheduleBasinRefresh(String name)
	{
		javax.swing.SwingUtilities.invokeLater(new ClearSelectionOnRemoveTask(this, name));
	}

	/**
	 * mode is the explorer tab index. For 0, 1 and 2 the other trees' selections are cleared so
	 * only one tree holds a selection. Modes 1 and 2 also pass null to DataManager.setBasins. Any
	 * other value is only stored.
	 */
	protected void setExplorerMode(int mode)
	{
		selectedTabIndex = mode;
		if (selectedTabIndex == 0)
		{
			runTree.clearSelection();
			basinTree.clearSelection();
		}
		else if (selectedTabIndex == 1)
		{
			projectTree.clearSelection();
			DataManager.setBasins(null, ExplorerPanel.class);
			basinTree.clearSelection();
		}
		else if (selectedTabIndex == 2)
		{
			projectTree.clearSelection();
			DataManager.setBasins(null, ExplorerPanel.class);
			runTree.clearSelection();
			// Runs, trials and forecasts whose models changed since they computed are drawn stale
			// with their nodes (their tests open no model).
			for (java.util.Enumeration e = ((DefaultMutableTreeNode) basinTree.getModel().getRoot()).breadthFirstEnumeration(); e.hasMoreElements(); )
			{
				Object node = e.nextElement();
				if (node instanceof ExplorerNode && (((ExplorerNode) node).isTypeJ() || ((ExplorerNode) node).isTypeK() || ((ExplorerNode) node).isForecastNode())
						&& !((ExplorerNode) node).refreshChecked())
					((ExplorerNode) node).setValid(false);
			}
			basinTree.repaint();
		}
	}

	/**
	 * Walks up to the topmost ancestor. Returns true only if that node's NodeData type matches
	 * ROOT or PROJECT. Every node on the path must carry a NodeData user object.
	 */
	private boolean hasRootType(DefaultMutableTreeNode node)
	{
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
		if (parent == null)
		{
			NodeType type = ((NodeData) node.getUserObject()).getType();
			return type.matches(NodeType.ROOT) || type.matches(NodeType.PROJECT);
		}
		else
		{
			return hasRootType(parent);
		}
	}

	/**
	 * Schedules a {@link SelectNodeTask} for the topic unless the explorer is busy.
	 *
	 * @param topic the topic name
	 */
	public void scheduleSelectPath(String topic)
	{
		if (isBusy())
		{
			return;
		}

		javax.swing.SwingUtilities.invokeLater(new SelectNodeTask(this, topic));
	}

	/**
	 * Ignored while busy. Otherwise the trial's name becomes the topic of a task queued on the
	 * event thread.
	 */
	public void onOptimizerEdited(OptimizerTrial trial)
	{
		if (isBusy())
		{
			return;
		}

		String topic = trial.getName();
		javax.swing.SwingUtilities.invokeLater(new SelectNodeAfterRenameTask(this, topic));
	}

	/**
	 * Ignored while busy. Otherwise the alternative's name is passed to a ShowBasinNode task
	 * queued on the event thread.
	 */
	public void onForecastEdited(ForecastAlternative alternative)
	{
		if (isBusy())
		{
			return;
		}

		String topic = alternative.getName();
		javax.swing.SwingUtilities.invokeLater(new ShowBasinNode(this, topic));
	}
	  
	/**
	 * A null analysisType throws here. Events are dropped while busy and for every type but
	 * DEPTH_AREA. Showing the node is deferred to the Swing event thread.
	 */
	public void onEvent(final String nodeName, final AnalysisType analysisType) {
		if(isBusy())
			return;
		if(!analysisType.equals(AnalysisType.DEPTH_AREA))
			return;
		ShowProjectNode runner = new ShowProjectNode(this, nodeName);
		SwingUtilities.invokeLater(runner);
	}

	private void loadRunLogs() {
		if(project == null)
			return;
		// The first call creates the list. Later calls release the old entries before reloading,
		// so none is dropped unreleased.
		if(this.nodeListB == null)
			this.nodeListB = new Vector();
		else if(this.nodeListB.size() > 0)
			this.clearRunLogEntries();

		RunManager runLog = project.runLog();
		if(runLog == null)
			return;
		List runList = runLog.getRuns();
		if(runList == null || runList.size() <= 0)
			return;
		
		for(Iterator it = runList.iterator(); it.hasNext(); ) {
			RunLogEntry entry = (RunLogEntry)it.next();
			if(entry == null)
				continue;
			String oid = entry.getName();
			// Log entries whose run data cannot be opened are skipped, so the list can be shorter
			// than the run log.
			Run run = runLog.openRunData(oid);
			if(run == null)
				continue;
			ProjectSelectionListener subject = new ProjectSelectionListener(run, this);
			if(subject != null)
				this.nodeListB.add(subject);
		}
	}
	
	/**
	 * Adds a run entry only if none with this name is listed, so repeated calls do not duplicate
	 * it. addRunLogEntry itself never checks. nodeListB must already exist, and its entries must
	 * be non-null.
	 */
	protected void ensureRunLogEntry(String analysisOID) {
		boolean foundIt = false;
		for(Iterator it = this.nodeListB.iterator(); it.hasNext(); ) {
			ProjectSelectionListener subject = (ProjectSelectionListener)it.next();
			if(DataSettings.getComparator().equals(subject.currentName(), analysisOID)) {
				foundIt = true;
				break;
			}
		}
		if(!foundIt)
			addRunLogEntry(analysisOID);
	}
	
	final void addRunLogEntry(String analysisOID) {
		if(project == null)
			return;
		RunManager runLog = project.runLog();
		if(runLog == null)
			return;
		Run run = runLog.openRunData(analysisOID);
		if(run == null)
			return;
		ProjectSelectionListener subject = new ProjectSelectionListener(run, this);
		if(subject != null)
			this.nodeListB.add(subject);
	}
	
	protected void removeRunLogEntry(String analysisOID) {
		if(analysisOID == null || analysisOID.length() <= 0)
			return;
		if(this.nodeListB == null || this.nodeListB.size() <= 0)
			return;
		ProjectSelectionListener subject;
		for(Iterator it = this.nodeListB.iterator(); it.hasNext(); ) {
			subject = (ProjectSelectionListener)it.next();
			if(subject != null && DataSettings.getComparator().compare(subject.currentName(), analysisOID) == 0) {
				subject.release();
				// Removing straight from the Vector is only sound because the method returns at
				// once and the iterator is never advanced again. The same holds for the other
				// remove methods.
				this.nodeListB.remove(subject);
				return;
			}
		}
	}
	
	final void clearRunLogEntries() {
		if(this.nodeListB == null)
			return;
		ProjectSelectionListener subject;
		for(Iterator it = this.nodeListB.iterator(); it.hasNext(); ) {
			subject = (ProjectSelectionListener)it.next();
			subject.release();
		}
		this.nodeListB.clear();
	}
	
	protected void addBasinEntry(Basin basin, BasinElement3 element) {
		if(basin == null || element == null)
			return;
		// The element must also be a BasinElement2, or this cast throws. basinEntries must already
		// exist.
		BasinModelListener listener = new BasinModelListener(this, (BasinElement2)element);
		this.basinEntries.add(listener);
	}
	
	protected void removeBasinEntry(Basin basin, BasinElement3 element) {
		if(basin == null || element == null)
			return;
		BasinModelListener listener;
		for(Iterator it = this.basinEntries.iterator(); it.hasNext(); ) {
			listener = (BasinModelListener)it.next();
			if(listener != null && listener.getElement().equals(element)) {
				listener.release();
				this.basinEntries.remove(listener);
				return;
			}
		}
	}
	
	final void clearBasinEntries() {
		if(this.basinEntries == null)
			return;
		for(Iterator it = this.basinEntries.iterator(); it.hasNext(); ) {
			BasinModelListener listener = (BasinModelListener)it.next();
			listener.release();
		}
		this.basinEntries.clear();
	}
	
	private void loadOptimizers() {
		if(this.project == null)
			return;
		if(this.nodeListC == null)
			this.nodeListC = new Vector();
		else if(this.nodeListC.size() > 0)
			this.clearOptimizerEntries();
		// Must run before the loop: it guarantees nodeListD exists, because addOptimizerRun
		// synchronizes on it and would throw if it were null.
		clearOptimizerRuns();
		TrialManager trials = this.project.basinOptimizerManager();
		if(trials == null)
			return;
		List trialList = trials.listTrials();
		if(trialList == null || trialList.size() <= 0)
			return;
		for(Iterator it = trialList.iterator(); it.hasNext(); ) {
			OptimizerTrial trial = (OptimizerTrial)it.next();
			if(trial == null)
				continue;
			OptimizerNodeEditor editor = new OptimizerNodeEditor(trial, this);
			if(editor != null)
				this.nodeListC.add(editor);
			addOptimizerRun(trial);
		}
	}
	
	final void addOptimizerEntry(String optName) {
		if(this.project == null)
			return;
		TrialManager trials = this.project.basinOptimizerManager();
		if(trials == null)
			return;
		OptimizerTrial trial = trials.findTrialByName(optName);
		if(trial == null)
			return;
		OptimizerNodeEditor editor = new OptimizerNodeEditor(trial, this);
		// nodeListC and nodeListD must already exist, which loadOptimizers guarantees. Duplicate
		// editors are not filtered here, only duplicate run listeners.
		this.nodeListC.add(editor);
		addOptimizerRun(trial);
	}
	
	protected void removeOptimizerEntry(String optName) {
		if(optName == null || optName.length() <= 0)
			return;
		if(this.nodeListC == null || this.nodeListC.size() <= 0)
			return;
		OptimizerNodeEditor editor2;
		for(Iterator it = this.nodeListC.iterator(); it.hasNext(); ) {
			editor2 = (OptimizerNodeEditor)it.next();
			if(editor2 != null && DataSettings.getComparator().compare(editor2.getName(), optName) == 0) {
				editor2.release();
				this.nodeListC.remove(editor2);
				removeOptimizerRun(optName);
				return;
			}
		}
	}
	
	/**
	 * Unlike clearRunLogEntries, a null list is replaced with an empty one rather than left null.
	 * Entries must be non-null.
	 */
	final void clearOptimizerEntries() {
		if(this.nodeListC == null)
			this.nodeListC = new Vector();
		OptimizerNodeEditor listener;
		for(Iterator it = this.nodeListC.iterator(); it.hasNext(); ) {
			listener = (OptimizerNodeEditor)it.next();
			listener.release();
		}
		this.nodeListC.clear();
	}
	
	/**
	 * Releases run against a snapshot taken under the lock, so no listener's release() is called
	 * while nodeListD is locked. The list itself is only read and cleared under its own monitor. A
	 * null list is replaced with an empty one, so addOptimizerRun can lock on it afterwards.
	 */
	final void clearOptimizerRuns() {
		if(this.nodeListD == null)
			this.nodeListD = new Vector();
		Vector copy;
		synchronized(this.nodeListD) {
			copy = new Vector(this.nodeListD);
		}
		OptimizerEventListener listener;
		for(Iterator it = copy.iterator(); it.hasNext(); ) {
			listener = (OptimizerEventListener)it.next();
			listener.release();
		}
		synchronized(this.nodeListD) {
			this.nodeListD.clear();
		}
	}
	
	/**
	 * Keeps at most one listener per trial name. The lock on nodeListD is held across the search
	 * and the add, so two callers cannot both add one for the same name. A trial whose
	 * loadOptimizer(false) returns null gets no listener.
	 */
	protected void addOptimizerRun(OptimizerTrial trial) {
		synchronized(this.nodeListD) {
			Iterator it = this.nodeListD.iterator();
			OptimizerEventListener listener = null;
			while(it.hasNext()) {
				listener = (OptimizerEventListener)it.next();
				if(DataSettings.getComparator().equals(listener.getOptimizerName(), trial.getTrialName()))
					break;
				// Reset on every non-matching step, so after the loop a non-null listener means a
				// name match was found.
				listener = null;
			}
			if(listener == null) {
				Optimizer optimizer = trial.loadOptimizer(false);
				if(optimizer != null)
					this.nodeListD.add(new OptimizerEventListener(trial, optimizer, this));
			}
		}
	}
	
	protected void removeOptimizerRun(String optName) {
		synchronized(this.nodeListD) {
			Iterator it = this.nodeListD.iterator();
			while(it.hasNext()) {
				OptimizerEventListener listener = (OptimizerEventListener)it.next();
				if(listener != null && DataSettings.getComparator().equals(listener.getOptimizerName(), optName)) {
					// Removes through the iterator rather than the Vector, so the ongoing
					// iteration stays valid. Only the first matching listener is removed and
					// released.
					it.remove();
					listener.release();
					listener = null;
					break;
				}
			}
		}
	}
	
	private void loadForecasts() {
		if(this.project == null)
			return;
		if(this.forecastEntries == null)
			this.forecastEntries = new Vector();
		else if(this.forecastEntries.size() > 0)
			this.clearForecastEntries();
		ForecastManager forecasts = this.project.getForecastManager();
		if(forecasts == null)
			return;
		List forecastList = forecasts.getAlternatives();
		if(forecastList == null || forecastList.size() <= 0)
			return;
		for(Iterator it = forecastList.iterator(); it.hasNext(); ) {
			ForecastAlternative forecast = (ForecastAlternative)it.next();
			if(forecast == null)
				continue;
			ForecastListener listener = new ForecastListener(forecast, this);
			if(listener != null)
				this.forecastEntries.add(listener);
		}
	}
	
	final void addForecastEntry(String name) {
		if(this.project == null)
			return;
		ForecastManager forecasts = this.project.getForecastManager();
		if(forecasts == null)
			return;
		ForecastAlternative forecast = forecasts.findAlternative(name);
		if(forecast == null)
			return;
		ForecastListener listener = new ForecastListener(forecast, this);
		if(listener != null)
			this.forecastEntries.add(listener);
	}
	
	protected void removeForecastEntry(String name) {
		if(name == null || name.length() <= 0)
			return;
		if(this.forecastEntries == null || this.forecastEntries.size() <= 0)
			return;
		ForecastListener listener;
		for(Iterator it = this.forecastEntries.iterator(); it.hasNext(); ) {
			listener = (ForecastListener)it.next();
			if(listener != null && DataSettings.getComparator().compare(listener.getName(), name) == 0) {
				listener.release();
				this.forecastEntries.remove(listener);
				return;
			}
		}
	}
	
	final void clearForecastEntries() {
		if(this.forecastEntries == null)
			this.forecastEntries = new Vector();
		ForecastListener listener;
		for(Iterator it = this.forecastEntries.iterator(); it.hasNext(); ) {
			listener = (ForecastListener)it.next();
			listener.release();
		}
		this.forecastEntries.clear();
	}
	
	private void loadAnalyses() {
		if(this.project == null)
			return;
		if(this.analysisEntries == null)
			this.analysisEntries = new Vector();
		else if(this.analysisEntries.size() > 0)
			this.clearAnalysisEntries();
		AnalysisManager analyses = this.project.getAnalysisManager();
		if(analyses == null)
			return;
		// Only DEPTH_AREA analyses are listed, the same type onEvent reacts to.
		List analysisList = analyses.getAnalyses(AnalysisType.DEPTH_AREA);
		if(analysisList == null || analysisList.size() <= 0)
			return;
		for(Iterator it = analysisList.iterator(); it.hasNext(); ) {
			AlternativeElement analysis = (AlternativeElement)it.next();
			if(analysis == null)
				continue;
			ProjectOptionListener listener = new ProjectOptionListener(analysis, this);
			if(listener != null)
				this.analysisEntries.add(listener);
		}
	}
	
	final void addAnalysisEntry(String name) {
		if(this.project == null)
			return;
		AnalysisManager analyses = this.project.getAnalysisManager();
		if(analyses == null)
			return;
		AlternativeElement analysis = (AlternativeElement)analyses.findAnalysis(name, AnalysisType.DEPTH_AREA, false);
		if(analysis == null)
			return;
		ProjectOptionListener listener = new ProjectOptionListener(analysis, this);
		if(listener != null)
			this.analysisEntries.add(listener);
	}
	
	protected void removeAnalysisEntry(String name) {
		if(name == null || name.length() <= 0)
			return;
		if(this.analysisEntries == null || this.analysisEntries.size() <= 0)
			return;
		ProjectOptionListener listener;
		for(Iterator it = this.analysisEntries.iterator(); it.hasNext(); ) {
			listener = (ProjectOptionListener)it.next();
			if(listener != null && DataSettings.getComparator().compare(listener.getName(), name) == 0) {
				listener.release();
				this.analysisEntries.remove(listener);
				return;
			}
		}
	}
	
	final void clearAnalysisEntries() {
		if(this.analysisEntries == null)
			return;
		for(Iterator it = this.analysisEntries.iterator(); it.hasNext(); ) {
			ProjectOptionListener listener = (ProjectOptionListener)it.next();
			listener.release();
		}
		this.analysisEntries.clear();
	}
	
	protected void showPopupMenu(MouseEvent e) {
		Point point = e.getPoint();
		JPopupMenu menu = null;
		int n = this.tabbedPane.getSelectedIndex();
		if(n == 0) {
			// An empty tree yields a null path, which makes the next line throw.
			TreePath path = this.projectTree.getClosestPathForLocation(point.x, point.y);
			ProjectListTreeNode node = (ProjectListTreeNode)path.getLastPathComponent();
			// Right-clicking a node that is not selected first selects it and switches the
			// explorer mode to this tab, so the menu is built for the clicked node.
			if(!this.projectTree.isPathSelected(path)) {
				this.projectTree.setSelectionPath(path);
				setExplorerMode(0);
			}
			// The basin, meteorology or control data for the node is loaded before the menu is
			// built.
			if(node.isBasinScoped())
				loadBasin(ProjectListTreeNode.getBasinName(node));
			else if(node.isProjectScoped())
				loadMet(ProjectListTreeNode.getProjectName(node));
			else if(node.isDivisionNode()) {
				String divisionId = ((NodeData)node.getUserObject()).getControl().getName();
				this.project.openControl(divisionId);
			}
			menu = menuBuilder.buildMenu(node, 0);
		} else if(n == 1) {
			TreePath path = this.runTree.getClosestPathForLocation(point.x, point.y);
			ExplorerTreeNode node = (ExplorerTreeNode)path.getLastPathComponent();
			if(!this.runTree.isPathSelected(path)) {
				this.runTree.setSelectionPath(path);
				setExplorerMode(1);
			}
			menu = menuBuilder.buildMenu(node, 1);
		}else if(n == 2) {
			TreePath path = this.basinTree.getClosestPathForLocation(point.x, point.y);
			ExplorerNode node = (ExplorerNode)path.getLastPathComponent();
			if(!this.basinTree.isPathSelected(path)) {
				this.basinTree.setSelectionPath(path);
				setExplorerMode(2);
			}
			menu = menuBuilder.buildMenu(node, 2);
		}
		// A tab index other than 0, 1 or 2 leaves menu null, and nothing is shown.
		if(menu != null)
			menu.show(e.getComponent(), point.x, point.y);
	}
  
	/**
	 * The refresh is queued on the Swing event thread instead of running in the caller.
	 */
	protected void updateSelection(List selectedNodes) {
		RefreshSelectionTask runner = new RefreshSelectionTask(this, selectedNodes);
		SwingUtilities.invokeLater(runner);
	}

    /** Puts the tree's selection back on path without taking it as a new selection. */
    private void keepSelection(JTree tree, TreePath path) {
        tree.removeTreeSelectionListener(this);
        tree.setSelectionPath(path);
        tree.addTreeSelectionListener(this);
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        TreePath newLeadPath;
        TreePath oldLeadPath;
        TreePath[] selectedPaths;
        NodeData userObject;
        TreePath[] paths;
        ProjectListTreeNode oldLeadNode;

        if (!e.getSource().equals(projectTree)) {
            if (!e.getSource().equals(runTree)) {
                if (!e.getSource().equals(basinTree)) {
                    return;
                }

                // When the lead path has not moved, the event is skipped only if the result panel
                // already shows as many items as the tree has selected; a count change still
                // triggers a refresh.
                if ((e.getOldLeadSelectionPath() != null) && (e.getNewLeadSelectionPath() != null) &&
                    (e.getNewLeadSelectionPath().equals(e.getOldLeadSelectionPath()))) {
                    // The cast requires the basin tree to use a DefaultTreeSelectionModel,
                    // otherwise this throws ClassCastException.
                    int oldSelectionCount = ((DefaultTreeSelectionModel) basinTree.getSelectionModel()).getSelectionCount();
                    int resultCount = 0;

                    if (this.resultPanel != null) {
                        resultCount = resultPanel.getSelectedCount();
                    }

                    // the selection is already shown
                    if (resultCount == oldSelectionCount)
                        return;
                }

                // The open editors are committed; a value they refuse has shown its own message,
                // and the selection change still goes ahead.
                validateAllEditors(false);


                if (e.getNewLeadSelectionPath() == null)
                    return;
                setExplorerMode(2);

                DefaultTreeSelectionModel model = (DefaultTreeSelectionModel) basinTree.getSelectionModel();

                int currentSelectionCount = model.getSelectionCount();

                boolean raiseChange = false;

                paths = model.getSelectionPaths();

                // A single node outside the subbasin, reach, junction and reservoir types is
                // enough to mark the whole selection as mixed.
                for (int i = 0; i < currentSelectionCount; i++) {
                    userObject = (NodeData) ((ExplorerNode) paths[i].getLastPathComponent()).getUserObject();
                    NodeType type = userObject.getType();

                    if (type.is(NodeType.BASIN_SUBBASIN)||type.is(NodeType.BASIN_REACH)||type.is(NodeType.BASIN_JUNCTION)||type.is(NodeType.BASIN_RESERVOIR)) {
                        continue;
                    }
                    raiseChange = true;
                    break;
                }

                // mixed selections fall back to the lead node only
                if (raiseChange) {
                    oldLeadPath = model.getLeadSelectionPath();
                    // Setting the selection fires this listener again with a single path before
                    // the code below runs.
                    basinTree.setSelectionPath(oldLeadPath);
                }


                // Reread after a possible reduction so the deferred task gets the final selection.
                paths = model.getSelectionPaths();

                if (paths == null)
                    return;
                else
                    SwingUtilities.invokeLater(new PathsUpdateTask(this, paths));


            } else {
                oldLeadPath = e.getOldLeadSelectionPath();
                newLeadPath = e.getNewLeadSelectionPath();

                if ((oldLeadPath != null) && (newLeadPath != null) && (newLeadPath.equals(oldLeadPath)))
                    return;

                // Whichever run node is left, its open editors are committed; a value they refuse
                // keeps that node selected, with the typed text in its editor.
                if (oldLeadPath != null) {
                    ExplorerTreeNode oldRunNode = (ExplorerTreeNode) oldLeadPath.getLastPathComponent();

                    if (oldRunNode != null)
                        if (!validateAllEditors(false)) {
                            keepSelection(runTree, oldLeadPath);
                            return;
                        }
                }

                if (newLeadPath == null)
                    return;
                setExplorerMode(1);

                ExplorerTreeNode selectedRunNode = (ExplorerTreeNode) runTree.getLastSelectedPathComponent();

                if (selectedRunNode == null)
                    return;

                // When the new run node cannot be selected, a task is queued with the previous
                // lead path, which may be null.
                if (!processTreeSelection(oldLeadPath, selectedRunNode)) {
                    SwingUtilities.invokeLater(new SelectPathTask(this, oldLeadPath));
                }
            }
        } else {
            oldLeadPath = e.getOldLeadSelectionPath();
            newLeadPath = e.getNewLeadSelectionPath();

            if ((oldLeadPath != null) && (newLeadPath != null) && (newLeadPath.equals(oldLeadPath)))
                return;

            if (oldLeadPath != null) {
                oldLeadNode = (ProjectListTreeNode) oldLeadPath.getLastPathComponent();

                // Whichever node is left, its open editors are committed; a value they refuse
                // keeps that node selected, with the typed text in its editor.
                if (oldLeadNode != null)
                    if (!validateAllEditors(false)) {
                        keepSelection(projectTree, oldLeadPath);
                        return;
                    }

            }

            // Clearing the project selection releases the shared basin filter only if the old lead
            // was a sediment node and the panel is not locked.
            if (newLeadPath == null) {
                if (oldLeadPath != null) {
                    oldLeadNode = (ProjectListTreeNode) oldLeadPath.getLastPathComponent();
                    if ((oldLeadNode != null) && (oldLeadNode.isSedimentNode()) && (!isLocked())) {
                        DataManager.setBasins(null, ExplorerPanel.class);
                    }
                }
            } else {
                setExplorerMode(0);

                DefaultTreeSelectionModel model = (DefaultTreeSelectionModel) projectTree.getSelectionModel();
                int oldSelectionCount = model.getSelectionCount();

                boolean raiseChange = false;
                int i = 0;
                String componentName = null;
                paths = model.getSelectionPaths();

                // only elements of the same parent may be selected together
                for (i = 0; i < oldSelectionCount; i++) {
                    oldLeadNode = (ProjectListTreeNode) paths[i].getLastPathComponent();
                    userObject = (NodeData) oldLeadNode.getUserObject();
                    NodeType type = userObject.getType();

                    if ((type.is(NodeType.SUBBASIN)) || (type.is(NodeType.REACH)) || (type.is(NodeType.SINK)) || (type.is(NodeType.JUNCTION))||(type.is(NodeType.RESERVOIR))||(type.is(NodeType.DIVERSION))||(type.is(NodeType.SOURCE))) {
                        if (i == 0) {
                            oldLeadNode = (ProjectListTreeNode) oldLeadNode.getParent();
                            userObject = (NodeData) oldLeadNode.getUserObject();

                            componentName = userObject.getAlias().getName();
                            continue;
                        } else {
                            oldLeadNode = (ProjectListTreeNode) oldLeadNode.getParent();
                            userObject = (NodeData) oldLeadNode.getUserObject();

                            if (DataSettings.getNameComparator().compare(userObject.getAlias().getName(), componentName) == 0) {
                                continue;
                            }
                            raiseChange = true;
                            break;
                        }
                    }

                    raiseChange = true;
                    break;
                }

                if (raiseChange) {
                    model.setSelectionPath(model.getLeadSelectionPath());

                }

                projectTree.setSelectionModel(model);
                selectedPaths = model.getSelectionPaths();
                // Names of the elements touched by the selection, used to filter the basin shown
                // by the data manager; duplicates are not removed.
                java.util.List<String> componentNames = new ArrayList<>();
                if (selectedPaths != null) {
                    for (TreePath path : selectedPaths) {
                        oldLeadNode = (ProjectListTreeNode) path.getLastPathComponent();
                        userObject = (NodeData) oldLeadNode.getUserObject();
                        NodeType type = userObject.getType();

                        if ((type.is(NodeType.SUBBASIN)) || (type.is(NodeType.REACH)) || (type.is(NodeType.SINK)) || (type.is(NodeType.JUNCTION))||(type.is(NodeType.RESERVOIR))||(type.is(NodeType.DIVERSION))||(type.is(NodeType.SOURCE))) {
                            componentNames.add(((NodeData) oldLeadNode.getUserObject()).getAlias().getName());
                        } else if ((type.is(NodeType.CANOPY)) || (type.is(NodeType.SURFACE)) || (type.is(NodeType.LOSS)) || (type.is(NodeType.TRANSFORM)) || (type.is(NodeType.BASEFLOW)) || (type.is(NodeType.EROSION)) || (type.is(NodeType.WATER_QUALITY)) || (type.is(NodeType.NUTRIENTS)) || (type.is(NodeType.TEMPERATURE)) || (type.is(NodeType.GROUNDWATER)) || (type.is(NodeType.ROUTING)) || (type.is(NodeType.LOSS_GAIN)) || (type.is(NodeType.REACH_SEDIMENT)) || (type.is(NodeType.REACH_WATER_QUALITY)) || (type.is(NodeType.DIVERSION_METHOD)) || (type.is(NodeType.DIVERSION_SEDIMENT))|| (type.is(NodeType.RESERVOIR_ROUTING)) || (type.is(NodeType.RESERVOIR_SEDIMENT)) || (type.is(NodeType.RESERVOIR_WATER_QUALITY))|| (type.is(NodeType.SOURCE_FLOW))||(type.is(NodeType.SOURCE_SEDIMENT))||(type.is(NodeType.JUNCTION_SEDIMENT))||(type.is(NodeType.SOURCE_WATER_QUALITY))||(type.is(NodeType.SINK_WATER_QUALITY))) {
                            // method nodes belong to the element above them
                            ProjectListTreeNode parent = ((ProjectListTreeNode) oldLeadNode.getParent());

                            userObject = (NodeData) parent.getUserObject();

                            // Methods nested under a water quality node sit one level deeper, so
                            // the element is the grandparent, for example nutrients under water
                            // quality under a subbasin.
                            if ((userObject.getType().is(NodeType.WATER_QUALITY))) {
                                userObject = (NodeData) ((ProjectListTreeNode) parent.getParent()).getUserObject();
                            }
                            componentNames.add(userObject.getAlias().getName());
                        } else if ((type.is(NodeType.SOIL_LAYER))||(type.is(NodeType.GRAIN_CLASS))||(type.is(NodeType.CONSTITUENT))||(type.is(NodeType.BED_LAYER))) {
                            // Layer, grain class, constituent and bed layer nodes sit two levels
                            // below their element.
                            ProjectListTreeNode parent = ((ProjectListTreeNode) oldLeadNode.getParent());
                            parent = (ProjectListTreeNode) parent.getParent();
                            componentNames.add(((NodeData) parent.getUserObject()).getAlias().getName());
                        } else if (type.is(NodeType.LAYER_PARAMETER)) {
                            // Layer parameters sit one level deeper still, three levels below
                            // their element.
                            ProjectListTreeNode parent = ((ProjectListTreeNode) oldLeadNode.getParent());
                            parent = (ProjectListTreeNode) parent.getParent();
                            parent = (ProjectListTreeNode) parent.getParent();
                            componentNames.add(((NodeData) parent.getUserObject()).getAlias().getName());
                        }

                    }
                }
                // The variable is reused here to hold the new lead node.
                oldLeadNode = (ProjectListTreeNode) newLeadPath.getLastPathComponent();

                if (oldLeadNode == null) {
                    return;
                }

                // The deferred selection is skipped while the panel is busy, but the basin loading
                // and filtering below still run.
                if (!isBusy()) {
                    DeferredSelectTask deferredSelectTask = new DeferredSelectTask(this, oldLeadPath, oldLeadNode);

                    SwingUtilities.invokeLater(deferredSelectTask);
                }


                // Nothing below runs while the panel is locked.
                if ((newLeadPath != null) && (!isLocked())) {
                    oldLeadNode = ((ProjectListTreeNode) oldLeadNode.getParent());

                    if (oldLeadNode != null) {
                        userObject = (NodeData) oldLeadNode.getUserObject();

                        // Selecting a direct child of a basin model loads that basin by name.
                        if ((userObject.getType().is(NodeType.BASIN_MODEL))) {
                            loadBasin(userObject.getAlias().getName());
                        }
                    }
                    // With no collected names, or no basin loaded in the project, the shared
                    // filter is cleared instead of set to an empty selection.
                    if ((componentNames.size() > 0)&&(getProject().basin() != null)) {
                        DataManager.setBasins(getProject().basin().filterComponents(componentNames), ExplorerPanel.class);
                    } else {
                        DataManager.setBasins(null, ExplorerPanel.class);
                    }
                }


            }
        }

    }


	/** Used to perform one of many actions
	*/
	@Override
	public void actionPerformed(ActionEvent e) {
    	String cmd = e.getActionCommand();
    	// Commands are matched by exact, case-sensitive string comparison. An unknown command
    	// falls through every branch and does nothing.
    	if(cmd . compareTo("save_component") == 0) {
    		// Save validates the editors and then refreshes them; revert refreshes without
    		// validating.
    		validateAllEditors(false);
    		refreshEditors();
    	} else if(cmd . compareTo("revert_component") == 0) {
    		refreshEditors();
    	} else if(cmd . compareTo("close_component") == 0) {
    		// Closing validates the editors first; close_component_nosave closes without that
    		// step.
    		validateAllEditors(false);
    		closeProject();
    	} else if(cmd . compareTo("close_component_nosave") == 0) {
    		closeProject();
    	} else if(cmd . compareTo("compute_run") == 0) {
    		// The dialog manager is marked busy before any work starts, and nothing in this
    		// handler clears the flag.
    		Hms.hmsDialogManager().setBusy(true);
    		// compute_run uses the project's current run data, not the run tree selection.
    		RunLogEntry run = project.runData();
    		Future f = TaskExecutor.submit(new EnableComputeTask(run.getName()));
    		try {
    			// f.get() blocks the event dispatch thread until EnableComputeTask finishes, so
    			// the progress dialog never opens before it. An interrupt or an exception from the
    			// task returns here with no dialog and no compute.
    			f.get();
    		} catch(InterruptedException iEx) {
    			return;
    		} catch(ExecutionException exEx) {
    			return;
    		}
    		// The dialog is opened before the compute task is submitted, so it already exists when
    		// the task starts.
    		ComputeProgressDialog dlg = new ComputeProgressDialog(host, run.getName(),
    				run.getBasinName(), run.getMetName(), run.getControl(), host);
    		dlg.setLocationRelativeTo(host);
    		dlg.open();
    		ComputeRunTask task = null;
    		// Holding Ctrl when the action fires passes true as the task's second argument, and a
    		// plain trigger passes false. The optimizer, forecast and depth-area computes follow
    		// the same convention.
    		if((e.getModifiers() & ActionEvent.CTRL_MASK) == 0) {
    			task = new ComputeRunTask(run.getName(), false);
    		} else {
    			task = new ComputeRunTask(run.getName(), true);
    		}
    		TaskExecutor.submit(task);
    	} else if(cmd . compareTo("compute_optimization") == 0) {
    		// The flag task may close a changed met model: its save is asked here first.
    		if (!confirmSaveAll())
    			return;
    		Hms.hmsDialogManager().setBusy(true);
    		// The trial is the one selected in the run tree, as for depth-area analyses. Its name
    		// keys both the flag task and the compute task.
    		OptimizerTrial trial = project.basinOptimizerManager().findByName(getSelectedResultName());
    		Future f = TaskExecutor.submit(new ComputeFlagTask(trial.getTrialName()));
    		try {
    			// As with runs, the wait blocks this thread, and a failed or interrupted flag task
    			// stops the optimization before any view opens.
    			f.get();
    		} catch(InterruptedException iEx) {
    			return;
    		} catch(ExecutionException exEx) {
    			return;
    		}
			ProcessView pv = new ProcessView(host, trial.getTrialName(),
					trial.getBasinName(), trial.getMetName(), host);
			pv.setLocationRelativeTo(host);
            // The view is started before the compute task is submitted.
            pv.start();
            ComputeOptimizerTask task = null;
    		if((e.getModifiers() & ActionEvent.CTRL_MASK) == 0) {
    			task = new ComputeOptimizerTask(trial.getTrialName(), false);
    		} else {
    			task = new ComputeOptimizerTask(trial.getTrialName(), true);
    		}
    		TaskExecutor.submit(task);
    	} else if(cmd.compareTo("compute_forecast_alt") == 0) {
    		// The forecast alternative is the forecast manager's current one and is keyed by
    		// getKey(), not by name, for both the start task and the compute.
    		ForecastAlternative alt = project.getForecastManager().getSelected();
    		// The forecast's compute opens its basin and met models in place of changed open ones:
    		// their save is asked here first (No reloads them, which lets the forecast go; the
    		// start task chooses it again).
    		if (!confirmSaveAll())
    			return;
    		Hms.hmsDialogManager().setBusy(true);
    		Future f = TaskExecutor.submit(new ComputeStartTask(alt.getKey()));
    		try {
    			f.get();
    		} catch(InterruptedException iEx) {
    			return;
    		} catch(ExecutionException exEx) {
    			return;
    		}

    		ForecastProgressDialog dlg = new ForecastProgressDialog(host, alt.getKey(),
    		        alt.getBasinModelName(), alt.getMetModelName(), host);
    		dlg.setLocationRelativeTo(host);
    		// The dialog's forecast display starts before the compute task is submitted.
    		dlg.startForecast();
    		ComputeRunTask2 task = null;
    		if((e.getModifiers() & ActionEvent.CTRL_MASK) == 0) {
    			task = new ComputeRunTask2(alt.getKey(), false);
    		} else {
    			task = new ComputeRunTask2(alt.getKey(), true);
    		}
    		TaskExecutor.submit(task);
    	} else if(cmd.compareTo("compute_depth_area") == 0) {
    		if (!confirmSaveAll())
    			return;
    		Hms.hmsDialogManager().setBusy(true);
    		// Unlike the other computes, depth-area uses the name selected in the run tree. The
    		// analysis is fetched before SetDepthAreaCommand runs, and that same object goes to
    		// the dialog.
    		String id = getSelectedResultName();
    		Analysis a = project.getAnalysisManager().getAnalysis(id, AnalysisType.DEPTH_AREA, true);
    		Future f = TaskExecutor.submit(new SetDepthAreaCommand(id));
    		try {
    			f.get();
    		} catch(InterruptedException iEx) {
    			return;
    		} catch(ExecutionException exEx) {
    			return;
    		}

    		AnalysisDialog dlg = new AnalysisDialog(host, project, a, host);
    		dlg.setLocationRelativeTo(host);
    		dlg.start();
    		ComputeDepthAreaTask task = null;
    		if((e.getModifiers() & ActionEvent.CTRL_MASK) == 0) {
    			task = new ComputeDepthAreaTask(id, false);
    		} else {
    			task = new ComputeDepthAreaTask(id, true);
    		}
    		TaskExecutor.submit(task);
    	} else if(cmd.compareTo("basin_delete") == 0) {
    		String selected = getSelectedName();
    		// With confirm-before-delete off, the delete command is submitted at once without a
    		// prompt. Every delete branch in this method follows the same rule.
    		if(projectManager.programSettings().isConfirmBeforeDelete()) {
    			String msg = ResourceLoader.getString("PE1_DeleteMessage_Basin");
    			Object[] args = new Object[1];
    			args[0] = selected;
    			// The prompt is titled with the project name and formats the selected name into
    			// the localized message as argument {0}.
    			int result = JOptionPane.showConfirmDialog(this,
    			    MessageFormat.format(msg, args), project.name(),
    				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
    			if(result == JOptionPane.OK_OPTION) {
    				// Basins are deleted through DeleteGageCommand with NodeType.BASIN. The same
    				// command class serves met, control, gage, paired data and grid deletes, told
    				// apart only by node type.
    				DeleteGageCommand command = new DeleteGageCommand(NodeType.BASIN, selected);
    				TaskExecutor.submit(command);
   				}
    		} else {
    			DeleteGageCommand command = new DeleteGageCommand(NodeType.BASIN, selected);
    			TaskExecutor.submit(command);
    		}
		} else if(cmd.compareTo("basin_copy") == 0) {
			validateAllEditors(false);
			String name = getSelectedName();
			// The basin is opened first, so the save prompt and the copy dialog both act on the
			// selected basin.
			project.openBasin(name);
			booleanContainer completed = new booleanContainer();
			UnsavedChangesPrompt.confirmSaveBasin(host, completed);
			// The copy dialog opens only when the prompt sets completed.value to true; otherwise
			// nothing is copied.
			if(completed.value == true) {
				CopyGageDialog dlg = new CopyGageDialog(host, project.basin());
				dlg.showDialog();
			}
		} else if(cmd.compareTo("basin_rename") == 0) {
			// Rename starts in-place editing of the selected node; with no selection nothing
			// happens. All rename branches do the same on their own tree.
			TreePath selectionPath = projectTree.getSelectionPath();
			if(selectionPath != null)
				projectTree.startEditingAtPath(selectionPath);
		} else if(cmd.compareTo("basin_sort_elements") == 0) {
			Basin basin = project.basin();
			basin.getComponents().sort();
			refreshBasin();
		} else if(cmd.compareTo("basin_element_move_up") == 0) {
			DefaultTreeSelectionModel selectionModel = (DefaultTreeSelectionModel)projectTree.getSelectionModel();
			// getMinSelectionRow returns -1 when nothing is selected, and getPathForRow(-1)
			// returns null, so this action expects at least one selected row.
			int minRow = selectionModel.getMinSelectionRow();
			int maxRow = selectionModel.getMaxSelectionRow();
			// count is the number of rows spanned after the first, not the number of selected
			// nodes: selecting rows 4 through 6 gives 2. The move treats the selection as one
			// contiguous run of siblings that starts at the first selected row.
			int count = maxRow - minRow;
			TreePath path = projectTree.getPathForRow(minRow);
			ProjectListTreeNode node = (ProjectListTreeNode)path.getLastPathComponent();
			ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();
			ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
			// pos is the first selected node's index among its siblings, and the component list is
			// moved by that index. Tree order under the parent and component order in the basin
			// must therefore agree for the right elements to move.
			int pos = model.getIndexOfChild(parent, node);
			Basin basin = project.basin();
			// Worked example: a first selected child at index 3 with count 2 calls moveUp(3, 5,
			// 2), the range 3..5 with the slot just above it as target. With pos 0 the target is
			// -1.
			basin.getComponents().moveUp(pos, pos + count, pos-1);
			SwingUtilities.invokeLater(new MoveNodesTask(this, parent, pos + count, pos, pos - 1));
		} else if(cmd.compareTo("basin_element_move_dn") == 0) {
			DefaultTreeSelectionModel selectionModel = (DefaultTreeSelectionModel)projectTree.getSelectionModel();
			int minRow = selectionModel.getMinSelectionRow();
			int maxRow = selectionModel.getMaxSelectionRow();
			int count = maxRow - minRow;
			TreePath path = projectTree.getPathForRow(minRow);
			ProjectListTreeNode node = (ProjectListTreeNode)path.getLastPathComponent();
                        ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();
                        ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
			int pos = model.getIndexOfChild(parent, node);
			Basin basin = project.basin();
			// Same range as move up, but the target is the slot just past the block: pos 3 with
			// count 2 calls moveDown(3, 5, 6).
			basin.getComponents().moveDown(pos, pos + count, pos+count+1);
			SwingUtilities.invokeLater(new MoveNodesTask(this, parent, pos + count, pos, pos + 1));
		} else if(cmd.compareTo("basin_element_cut") == 0) {
		    List<TreePath> selectionPaths =
		        Arrays.asList(projectTree.getSelectionPaths());
		    int count = selectionPaths.size();
		    Vector<BasinElement> elements = new Vector<BasinElement>();
		    // proj keeps one project reference for the whole action, so every command submitted
		    // here is bound to the same project.
		    Project proj = project;
		    Basin basin = proj.basin();
		    if(basin != null) {
                for(int i = 0; i < count; i++) {
                    TreePath path = selectionPaths.get(i);
                    ProjectListTreeNode node = (ProjectListTreeNode)path.getLastPathComponent();
                    NodeData userObject = (NodeData)node.getUserObject();
                    String name = userObject.getPayload().getName();
                    BasinElement element = basin.findComponent(name);
                    // Selected nodes whose names are not components of the open basin are skipped,
                    // so only basin elements are cut. If none match, nothing is copied, deleted or
                    // asked.
                    if(element != null)
                        elements.add(element);
                }
                if(elements.size() > 0 ) {
                   	// Cut deletes, so the confirm-before-delete setting governs it too. With the
                   	// setting off, the copy and the deletes are submitted without a prompt.
                   	if(projectManager.programSettings().isConfirmBeforeDelete()) {
                   		int result = JOptionPane.showConfirmDialog(this,
                   				ResourceLoader.getString("PE1_CutMessage_Element"),
                   				basin.name(), JOptionPane.YES_NO_OPTION,
                   				JOptionPane.QUESTION_MESSAGE);
                   		// Answering anything but Yes returns before anything is submitted, so a
                   		// declined cut neither copies nor deletes.
                   		if(result == JOptionPane.YES_OPTION) {
                   			// A cut is a copy followed by one delete per element, and the copy
                   			// is made here, before any delete is submitted (in the task pool a
                   			// delete could dispose an element before the copy read it).
                   			CopyElementsCommand command = new CopyElementsCommand(elements);
                   			command.setProject(proj);
                   			command.execute();
                    	for(int i = 0; i < elements.size(); i++) {
                        	BasinElement element = elements.get(i);
                    		// One delete action per element, each bound to the same project and to
                    		// the basin name as read at this moment.
                    		DeleteElementAction command2 = new DeleteElementAction(element.getName());
                    		command2.setProject(proj);
                    		command2.setBasinName(basin.name());
                    		TaskExecutor.submit(command2);
                    	}
                  }
                   		else
                   			return;
                    }
                   	else {
                   		CopyElementsCommand command = new CopyElementsCommand(elements);
               			command.setProject(proj);
               			command.execute();
		                for(int i = 0; i < elements.size(); i++) {
		                	BasinElement element = elements.get(i);
                			DeleteElementAction command2 = new DeleteElementAction(element.getName());
                			command2.setProject(proj);
                			command2.setBasinName(basin.name());
                			TaskExecutor.submit(command2);
                		}
                   	}
                }
            }
        } else if(cmd.compareTo("basin_element_copy") == 0) {
		    List<TreePath> selectionPaths =
		        Arrays.asList(projectTree.getSelectionPaths());
		    int count = selectionPaths.size();
		    Vector<BasinElement> elements = new Vector<BasinElement>();
		    Project proj = project;
		    Basin basin = proj.basin();
		    if(basin != null) {
                for(int i = 0; i < count; i++) {
                    TreePath path = selectionPaths.get(i);
                    ProjectListTreeNode node = (ProjectListTreeNode)path.getLastPathComponent();
                    NodeData userObject = (NodeData)node.getUserObject();
                    String name = userObject.getPayload().getName();
                    BasinElement element = basin.findComponent(name);
                    if(element != null)
                        elements.add(element);
                }
                if(elements.size() > 0 ) {
					// Copy submits one command for all matched elements; it deletes nothing and
					// never prompts.
					CopyElementsCommand command = new CopyElementsCommand(elements);
					command.setProject(proj);
					TaskExecutor.submit(command);
       			}
            }
		} else if(cmd.compareTo("basin_element_paste") == 0) {
      		PasteElementsCommand command = new PasteElementsCommand(0.0, 0.0);
			command.setProject(project);
			TaskExecutor.submit(command);
		} else if(cmd.compareTo("basin_element_delete") == 0) {
			String selected = getSelectedName();
			// Every selected path is collected by name, while selected holds only the primary
			// selection's name for the single-element message. node ends as the last selected
			// path's node, and its parent becomes the new selection. getSelectionPaths returns
			// null with nothing selected, so at least one selection is expected.
			TreePath[] paths = projectTree.getSelectionPaths();
			Vector<java.lang.Object> elements = new Vector<java.lang.Object>();
			ProjectListTreeNode node = null;
			for(int i = 0; i < paths.length; i++) {
				node = (ProjectListTreeNode)paths[i].getLastPathComponent();
				NodeData userObject = (NodeData)node.getUserObject();
				elements.add(userObject.getPayload().getName());
			}


			if(projectManager.programSettings().isConfirmBeforeDelete()) {
				String msg = "";
				// With several elements the plural message is shown without any name. A single
				// element has its name formatted into the message as argument {0}.
				if(elements.size() > 1) {
					msg = ResourceLoader.getString("PE1_DeleteMessage_Elements");
				} else {
					msg = ResourceLoader.getString("PE1_DeleteMessage_Element");
					Object[] args = new Object[1];
					args[0] = selected;
					msg = MessageFormat.format(msg, args);
				}
				int result = JOptionPane.showConfirmDialog(this, msg, project.name(),
					    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				// elements are only deleted from the Project Tree Explorer
				if(result == JOptionPane.OK_OPTION && selectedTabIndex == 0) {
					// Before the deletes are submitted, the selection moves to the parent of the
					// last selected node, so the tree is no longer focused on a node being
					// removed.
					ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					ProjectListTreeNode par = (ProjectListTreeNode)node.getParent();
					Object[] treePath = model.getPathToRoot(par);
					TreePath path = new TreePath(treePath);
					projectTree.setSelectionPath(path);
					for(int i = 0; i < elements.size(); i++) {
						DeleteElementAction command = new DeleteElementAction((String)elements.get(i));
						Project proj = project;
						command.setProject(proj);
						// The basin name is read from project.basin() when each command is built,
						// so every delete targets the basin open now.
						command.setBasinName(project.basin().name());
						TaskExecutor.submit(command);
					}
		    	} else
		    		return;
			} else {
				ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				// Without the prompt, the parent of the primary selection becomes the new
				// selection, and this branch runs whichever tab is active.
				ProjectListTreeNode currentNode = (ProjectListTreeNode)projectTree.getSelectionPath().getLastPathComponent();
				ProjectListTreeNode par = (ProjectListTreeNode)currentNode.getParent();
				Object[] treePath = model.getPathToRoot(par);
				TreePath path = new TreePath(treePath);
				projectTree.setSelectionPath(path);
				for(int i = 0; i < elements.size(); i++) {
					DeleteElementAction command = new DeleteElementAction((String)elements.get(i));
					Project proj = project;
					command.setProject(proj);
					command.setBasinName(project.basin().name());
					TaskExecutor.submit(command);
				}
			}
		} else if(cmd.compareTo("basin_element_rename") == 0) {
			TreePath selectionPath = projectTree.getSelectionPath();
			if(selectionPath != null)
				projectTree.startEditingAtPath(selectionPath);
		} else if(cmd.compareTo("met_delete") == 0) {
			String selected = getSelectedName();
			if(projectManager.programSettings().isConfirmBeforeDelete()) {
				String msg = ResourceLoader.getString("PE1_DeleteMessage_Met");
				Object[] args = new Object[1];
				args[0] = selected;
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(msg, args), project.name(),
				    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(result == JOptionPane.OK_OPTION) {
					// On the project tree tab, the selection moves to the Met group before the
					// delete is submitted. On any other tab, the delete runs without touching the
					// tree selection.
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode parentNode = findRootChild(ResourceLoader.getString("PE1_Met"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(parentNode);
		    			TreePath treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.MET, selected);
					TaskExecutor.submit(command);
		    	}
			} else {
				if(selectedTabIndex == 0) { // Project Tree Explorer
					ProjectListTreeNode parentNode = findRootChild(ResourceLoader.getString("PE1_Met"));
		    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
			    	Object[] path = model.getPathToRoot(parentNode);
		    		TreePath treePath = new TreePath(path);
		    		projectTree.setSelectionPath(treePath);
				}
				DeleteGageCommand command = new DeleteGageCommand(NodeType.MET, selected);
				TaskExecutor.submit(command);
			}
		} else if(cmd.compareTo("met_copy") == 0) {
			validateAllEditors(false);
			String name = getSelectedName();
			// As with basins, the met model is opened first so the save prompt and the copy dialog
			// see the selected one.
			project.openMet(name);
			booleanContainer completed = new booleanContainer();
			UnsavedChangesPrompt.confirmSaveMet(host, completed);
			if(completed.value == true) {
				CopyGageDialog dlg = new CopyGageDialog(host, project.met());
				dlg.showDialog();
			}
		} else if(cmd.compareTo("met_rename") == 0) {
			TreePath selectionPath = projectTree.getSelectionPath();
			if(selectionPath != null)
				projectTree.startEditingAtPath(selectionPath);
		} else if(cmd.compareTo("snow_band_add") == 0) {
			// get selected tree node
			ProjectListTreeNode node = getSelectedNode();
			NodeData userObject = (NodeData)node.getUserObject();
			// A snow band sits two levels below its variable node, and any other selection is
			// expected one level below it. A selected band therefore takes one extra step up
			// before the variable name is read.
			if(userObject.getNodeType().isType(NodeType.SNOW_BAND)) {
				// go up a level
				node = (ProjectListTreeNode)node.getParent();
			}
			// variable name
			node = (ProjectListTreeNode)node.getParent();
			userObject = (NodeData)node.getUserObject();
			String variable = userObject.getPayload().getName();
			// met file name
			ProjectListTreeNode metNode = (ProjectListTreeNode)node.getParent();
			userObject = (NodeData)metNode.getUserObject();
			String metFile = userObject.getPayload().getName();
			// Only the met name and the variable name are passed; which band was selected does not
			// matter for the add.
			SnowResultCheckTask command = new SnowResultCheckTask(metFile, variable);
			TaskExecutor.submit(command);
		} else if(cmd.compareTo("snow_band_delete") == 0) {
			// band name
			String band = getSelectedName();
			// variable name
			ProjectListTreeNode varNode = (ProjectListTreeNode)getSelectedNode().getParent();
			// The band's grandparent is the variable and its great-grandparent is the met file,
			// the same shape snow_band_add expects.
			varNode = (ProjectListTreeNode)varNode.getParent();
			NodeData userObject = (NodeData)varNode.getUserObject();
			String variable = userObject.getPayload().getName();
			// met file name
			ProjectListTreeNode metNode = (ProjectListTreeNode)varNode.getParent();
			userObject = (NodeData)metNode.getUserObject();
			String metFile = userObject.getPayload().getName();
			// Band deletes follow the confirm-before-delete setting but never move the tree
			// selection.
			if(projectManager.programSettings().isConfirmBeforeDelete()) {
				String msg = ResourceLoader.getString("PE1_DeleteMessage_SnowBand");
				Object[] args = new Object[1];
				args[0] = band;
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(msg, args), project.name(),
				    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(result == JOptionPane.OK_OPTION) {
					SnowResultSetTask command = new SnowResultSetTask(metFile, variable, band);
					TaskExecutor.submit(command);
				}
			} else {
				SnowResultSetTask command = new SnowResultSetTask(metFile, variable, band);
				TaskExecutor.submit(command);
			}
		} else if(cmd.compareTo("control_delete") == 0) {
			String selected = getSelectedName();
			if(projectManager.programSettings().isConfirmBeforeDelete()) {
				String msg = ResourceLoader.getString("PE1_DeleteMessage_Control");
				Object[] args = new Object[1];
				args[0] = selected;
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(msg, args), project.name(),
				    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(result == JOptionPane.OK_OPTION) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	// Control deletes follow the same pattern as met deletes: the group node
				    	// comes from findRootChild and is selected only on tab 0.
				    	ProjectListTreeNode parentNode = findRootChild(ResourceLoader.getString("PE1_Control"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(parentNode);
		    			TreePath treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.CONTROL, selected);
					TaskExecutor.submit(command);
		    	}
			} else {
				if(selectedTabIndex == 0) { // Project Tree Explorer
					ProjectListTreeNode parentNode = findRootChild(ResourceLoader.getString("PE1_Control"));
		    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
			    	Object[] path = model.getPathToRoot(parentNode);
		    		TreePath treePath = new TreePath(path);
		    		projectTree.setSelectionPath(treePath);
				}
				DeleteGageCommand command = new DeleteGageCommand(NodeType.CONTROL, selected);
				TaskExecutor.submit(command);
			}
		} else if(cmd.compareTo("control_copy") == 0) {
			validateAllEditors(false);
			String name = getSelectedName();
			// The control spec is opened before the save prompt, so the prompt and the copy see
			// the selected one.
			project.openControl(name);
			booleanContainer completed = new booleanContainer();
			UnsavedChangesPrompt.confirmSaveControl(host, completed);
			if(completed.value == true) {
				CopyGageDialog dlg = new CopyGageDialog(host, project.control());
				dlg.showDialog();
			}
		} else if(cmd.compareTo("control_rename") == 0) {
			TreePath selectionPath = projectTree.getSelectionPath();
			if(selectionPath != null)
				projectTree.startEditingAtPath(selectionPath);
		} else if(cmd.compareTo("run_delete") == 0) {
			String selected = getSelectedResultName();
			if(projectManager.programSettings().isConfirmBeforeDelete()) {
				String msg = ResourceLoader.getString("PE2_DeleteMessage_Run");
				Object[] args = new Object[1];
				args[0] = selected;
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(msg, args), project.name(),
				    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(result == JOptionPane.OK_OPTION) {
					// Run-side items live in the run tree on tab 1, so the selection moves to the
					// Runs group only when that tab is active.
					if(selectedTabIndex == 1) { // Run Tree Explorer
				    	ExplorerTreeNode runsNode = findRootNode(ResourceLoader.getString("PE2_Runs"));
			    		ExplorerTreeModel2 model = (ExplorerTreeModel2)runTree.getModel();
				    	Object[] path = model.getPathToRoot(runsNode);
		    			TreePath treePath = new TreePath(path);
		    			runTree.setSelectionPath(treePath);
					}
					// Run deletes submit DeleteRunTask. Forecast alternative, optimization and
					// depth-area deletes submit ForecastQueryTask, BasinOptimizerStatusTask and
					// AnalysisStatusTask in their own branches.
					DeleteRunTask command = new DeleteRunTask(selected);
					TaskExecutor.submit(command);
		    	}
			} else {
				if(selectedTabIndex == 1) { // Run Tree Explorer
					ExplorerTreeNode runsNode = findRootNode(ResourceLoader.getString("PE2_Runs"));
		    		ExplorerTreeModel2 model = (ExplorerTreeModel2)runTree.getModel();
			    	Object[] path = model.getPathToRoot(runsNode);
		    		TreePath treePath = new TreePath(path);
		    		runTree.setSelectionPath(treePath);
				}
				DeleteRunTask command = new DeleteRunTask(selected);
				TaskExecutor.submit(command);
			}
		} else if(cmd.compareTo("run_copy") == 0) {
			validateAllEditors(false);
			String name = getSelectedResultName();
			// The run is looked up by the name selected in the run tree and passed straight to the
			// copy dialog.
			RunLogEntry run = project.runLog().findRun(name);
			CopyGageDialog dlg = new CopyGageDialog(host, run);
			dlg.showDialog();
		} else if(cmd.compareTo("run_rename") == 0) {
			// Run-side renames edit in runTree, not projectTree, because those nodes exist only in
			// the run tree.
			TreePath selectionPath = runTree.getSelectionPath();
			if(selectionPath != null)
				runTree.startEditingAtPath(selectionPath);
		} else if(cmd.compareTo("forecast_alt_delete") == 0) {
			String selected = getSelectedResultName();
			if(projectManager.programSettings().isConfirmBeforeDelete()) {
				String msg = ResourceLoader.getString("PE2_DeleteMessage_ForecastAlt");
				Object[] args = new Object[1];
				args[0] = selected;
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(msg, args), project.name(),
				    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(result == JOptionPane.OK_OPTION) {
					if(selectedTabIndex == 1) { // Run Tree Explorer
				    	ExplorerTreeNode forecastNode = findRootNode(ResourceLoader.getString("PE2_Forecasts"));
			    		ExplorerTreeModel2 model = (ExplorerTreeModel2)runTree.getModel();
				    	Object[] path = model.getPathToRoot(forecastNode);
		    			TreePath treePath = new TreePath(path);
		    			runTree.setSelectionPath(treePath);
					}
					ForecastQueryTask command = new ForecastQueryTask(selected);
					TaskExecutor.submit(command);
		    	}
			} else {
				if(selectedTabIndex == 1) { // Run Tree Explorer
					ExplorerTreeNode forecastNode = findRootNode(ResourceLoader.getString("PE2_Forecasts"));
		    		ExplorerTreeModel2 model = (ExplorerTreeModel2)runTree.getModel();
			    	Object[] path = model.getPathToRoot(forecastNode);
		    		TreePath treePath = new TreePath(path);
		    		runTree.setSelectionPath(treePath);
				}
				ForecastQueryTask command = new ForecastQueryTask(selected);
				TaskExecutor.submit(command);
			}
		} else if(cmd.compareTo("forecast_alt_copy") == 0) {
			validateAllEditors(false);
			String name = getSelectedResultName();
			ForecastAlternative alternative =
			    project.getForecastManager().findAlternative(name);
			CopyGageDialog dlg = new CopyGageDialog(host, alternative);
			dlg.showDialog();
		} else if(cmd.compareTo("forecast_alt_rename") == 0) {
			TreePath selectionPath = runTree.getSelectionPath();
			if(selectionPath != null)
				runTree.startEditingAtPath(selectionPath);
		} else if(cmd.compareTo("optimization_delete") == 0) {
			String selected = getSelectedResultName();
			if(projectManager.programSettings().isConfirmBeforeDelete()) {
				String msg = ResourceLoader.getString("PE2_DeleteMessage_OptTrial");
				Object[] args = new Object[1];
				args[0] = selected;
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(msg, args), project.name(),
				    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(result == JOptionPane.OK_OPTION) {
					if(selectedTabIndex == 1) { // Run Tree Explorer
				    	ExplorerTreeNode optNode = findRootNode(ResourceLoader.getString("PE2_OptTrial"));
			    		ExplorerTreeModel2 model = (ExplorerTreeModel2)runTree.getModel();
				    	Object[] path = model.getPathToRoot(optNode);
		    			TreePath treePath = new TreePath(path);
		    			runTree.setSelectionPath(treePath);
					}
					BasinOptimizerStatusTask command = new BasinOptimizerStatusTask(selected);
					TaskExecutor.submit(command);
		    	}
			} else {
				if(selectedTabIndex == 1) { // Run Tree Explorer
					ExplorerTreeNode optNode = findRootNode(ResourceLoader.getString("PE2_OptTrial"));
		    		ExplorerTreeModel2 model = (ExplorerTreeModel2)runTree.getModel();
			    	Object[] path = model.getPathToRoot(optNode);
		    		TreePath treePath = new TreePath(path);
		    		runTree.setSelectionPath(treePath);
				}
				BasinOptimizerStatusTask command = new BasinOptimizerStatusTask(selected);
				TaskExecutor.submit(command);
			}
		} else if(cmd.compareTo("optimization_copy") == 0) {
			validateAllEditors(false);
			String name = getSelectedResultName();
			// The trial is found by the selected name, as compute_optimization finds it.
			OptimizerTrial trial = project.basinOptimizerManager().findByName(name);
			CopyGageDialog dlg = new CopyGageDialog(host, trial);
			dlg.showDialog();
		} else if(cmd.compareTo("optimization_rename") == 0) {
			TreePath selectionPath = runTree.getSelectionPath();
			if(selectionPath != null)
				runTree.startEditingAtPath(selectionPath);
		} else if(cmd.compareTo("optimization_add_parameter") == 0) {
			// getSelectionPath returns null when nothing is selected, so this branch expects a
			// selection in the run tree.
			ExplorerTreeNode node = (ExplorerTreeNode)runTree.getSelectionPath().getLastPathComponent();
			NodeData userObject = (NodeData)node.getUserObject();
			String trialName = "";
			// Either a parameter node or the trial node itself may be selected. For a parameter,
			// the trial is its parent. A null or empty trial name submits nothing.
			if(userObject.getNodeType().isType(NodeType.OPT_PARAMETER)) {
				// trial name
				ExplorerTreeNode trialNode = (ExplorerTreeNode)node.getParent();
				userObject = (NodeData)trialNode.getUserObject();
				trialName = userObject.getPayload().getName();
			} else {
				trialName = userObject.getPayload().getName();
			}
			if(trialName != null && trialName.length() > 0) {
				RunOptimizerTask command = new RunOptimizerTask(trialName);
				TaskExecutor.submit(command);
			}
		} else if(cmd.compareTo("optimization_remove_parameter") == 0) {
			ExplorerTreeNode node = (ExplorerTreeNode)runTree.getSelectionPath().getLastPathComponent();
			// The selected node must be a parameter node; its parent supplies the trial name and
			// its own label supplies the row.
			ExplorerTreeNode trialNode = (ExplorerTreeNode)node.getParent();
			NodeData userObject = (NodeData)trialNode.getUserObject();
			String trialName = userObject.getPayload().getName();
			String text = ((NodeData)node.getUserObject()).getPayload().getName();
			// The parameter node label is the "PE2_Param" resource text, one separator character,
			// then a 1-based number, so parsing starts after length plus one. For example, a
			// 5-character prefix in a 7-character label gives substring(6, 7), the digit "3", and
			// row index 2 is passed. A label with no trailing integer makes parseInt throw
			// NumberFormatException.
			String paramText = text.substring(ResourceLoader.getString("PE2_Param").length()+1, text.length());
			int row = Integer.parseInt(paramText);
			// The task takes a 0-based row, hence row - 1: parameter 1 in the tree becomes row 0.
			OptimizerComputeTask command = new OptimizerComputeTask(trialName, row-1);
			TaskExecutor.submit(command);
		} else if(cmd.compareTo("depth_area_copy") == 0) {
			validateAllEditors(false);
			String name = getSelectedResultName();
			// The analysis is fetched here with false as the last argument, where the compute
			// branch passes true.
			Analysis a = project.getAnalysisManager().getAnalysis(name, AnalysisType.DEPTH_AREA, false);
			CopyGageDialog dlg = new CopyGageDialog(host, a);
			dlg.showDialog();
		} else if(cmd.compareTo("depth_area_rename") == 0) {
			TreePath selectionPath = runTree.getSelectionPath();
			if(selectionPath != null)
				runTree.startEditingAtPath(selectionPath);
		} else if(cmd.compareTo("depth_area_delete") == 0) {
			String selected = getSelectedResultName();
			if(projectManager.programSettings().isConfirmBeforeDelete()) {
				String msg = ResourceLoader.getString("PE2_DeleteMessage_DepthArea");
				Object[] args = new Object[1];
				args[0] = selected;
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(msg, args), project.name(),
				    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(result == JOptionPane.OK_OPTION) {
					if(selectedTabIndex == 1) { // Run Tree Explorer
				    	ExplorerTreeNode depthNode = findRootNode(ResourceLoader.getString("PE2_DepthArea"));
			    		ExplorerTreeModel2 model = (ExplorerTreeModel2)runTree.getModel();
				    	Object[] path = model.getPathToRoot(depthNode);
		    			TreePath treePath = new TreePath(path);
		    			runTree.setSelectionPath(treePath);
					}
					// The depth-area delete passes AnalysisType.DEPTH_AREA along with the name, so
					// the status task knows which kind of analysis the name refers to.
					AnalysisStatusTask command = new AnalysisStatusTask(selected, AnalysisType.DEPTH_AREA);
					TaskExecutor.submit(command);
		    	}
			} else {
				if(selectedTabIndex == 1) { // Run Tree Explorer
					ExplorerTreeNode depthNode = findRootNode(ResourceLoader.getString("PE2_DepthArea"));
		    		ExplorerTreeModel2 model = (ExplorerTreeModel2)runTree.getModel();
			    	Object[] path = model.getPathToRoot(depthNode);
		    		TreePath treePath = new TreePath(path);
		    		runTree.setSelectionPath(treePath);
				}
				AnalysisStatusTask command = new AnalysisStatusTask(selected, AnalysisType.DEPTH_AREA);
				TaskExecutor.submit(command);
			}
		} else if(cmd.compareTo("gage_delete") == 0) {
			// get selected node
			TreePath treePath = projectTree.getSelectionPath();
			// The gage type comes from the parent node's display label, not from a stored type, so
			// the group labels in the tree must equal the resource strings compared below. The
			// first matching branch wins.
			ProjectListTreeNode treeNode = (ProjectListTreeNode) treePath.getLastPathComponent();
			NodeData userObject = (NodeData)treeNode.getUserObject();
			String selected = userObject.getPayload().getName();
			String gageType = "";
			// get parent node
			ProjectListTreeNode par = (ProjectListTreeNode)treeNode.getParent();
			userObject = (NodeData)par.getUserObject();
			gageType = userObject.getPayload().getName();
			if(projectManager.programSettings().isConfirmBeforeDelete()) {
				String msg = ResourceLoader.getString("PE1_DeleteMessage_Gage");
				Object[] args = new Object[1];
				args[0] = selected;
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(msg, args), project.name(),
				    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(result == JOptionPane.OK_OPTION) {
					// For each matched type, when the project tree tab is active, the selection
					// moves to that type's group node before the delete is submitted. A label that
					// matches no branch means OK does nothing.
					if(gageType.compareTo(ResourceLoader.getString("PE1_Precip")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	// findTimeSeriesNode finds the group node by its localized label. The
					    	// full path to the root is then rebuilt from the model, because
					    	// setSelectionPath needs a complete path.
					    	ProjectListTreeNode precNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Precip"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(precNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.PRECIP_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Discharge")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode discNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Discharge"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(discNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.FLOW_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Temp")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode temperatureNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Temp"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(temperatureNode);
							treePath = new TreePath(path);
							projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.TEMP_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Radiation")) == 0) {
						ProjectListTreeNode radiationNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Radiation"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						if(selectedTabIndex == 0) { // Project Tree Explorer
							Object[] path = model.getPathToRoot(radiationNode);
							treePath = new TreePath(path);
							projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.RADIATION_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Crop")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode cropNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Crop"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(cropNode);
							treePath = new TreePath(path);
							projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.CROP_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Stage")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode stageNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Stage"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(stageNode);
							treePath = new TreePath(path);
							projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.STAGE_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Swe")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode sweNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Swe"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(sweNode);
							treePath = new TreePath(path);
					    	projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.SWE_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Wind")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode sweNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Wind"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(sweNode);
							treePath = new TreePath(path);
					    	projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.WIND_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_AirPressure")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode sweNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_AirPressure"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(sweNode);
							treePath = new TreePath(path);
					    	projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.AIR_PRESSURE_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Humidity")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode sweNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Humidity"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(sweNode);
							treePath = new TreePath(path);
					    	projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.HUMIDITY_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Sediment")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode sedNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Sediment"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(sedNode);
							treePath = new TreePath(path);
					    	projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.SEDIMENT_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Concentration")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode sedNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Concentration"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(sedNode);
							treePath = new TreePath(path);
					    	projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.CONCENTRATION_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_AirPressure")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode sedNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_AirPressure"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(sedNode);
							treePath = new TreePath(path);
					    	projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.AIR_PRESSURE_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Evapotrans")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode evapNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Evapotrans"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(evapNode);
							treePath = new TreePath(path);
					    	projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.EVAP_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Altitude")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode altNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Altitude"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(altNode);
							treePath = new TreePath(path);
					    	projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.ALTITUDE_GAGE, selected);
						TaskExecutor.submit(command);
					} else if(gageType.compareTo(ResourceLoader.getString("PE1_Percent")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode percentNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Percent"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(percentNode);
							treePath = new TreePath(path);
					    	projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.PERCENT_GAGE, selected);
						TaskExecutor.submit(command);
					}
				}
			} else {
				// The same label-to-NodeType mapping as the confirmed branch, submitted without a
				// prompt.
				if(gageType.compareTo(ResourceLoader.getString("PE1_Precip")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode precNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Precip"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(precNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.PRECIP_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Discharge")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode discNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Discharge"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(discNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.FLOW_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Temp")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode temperatureNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Temp"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(temperatureNode);
						treePath = new TreePath(path);
						projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.TEMP_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Radiation")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode radiationNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Radiation"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(radiationNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.RADIATION_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Crop")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode cropNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Crop"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(cropNode);
						treePath = new TreePath(path);
						projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.CROP_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Stage")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode stageNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Stage"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(stageNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.STAGE_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Swe")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode sweNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Swe"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(sweNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.SWE_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Wind")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode windNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Wind"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(windNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.WIND_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_AirPressure")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode pressureNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_AirPressure"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(pressureNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.AIR_PRESSURE_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Humidity")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode humidityNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Humidity"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(humidityNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.HUMIDITY_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Sediment")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode sedNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Sediment"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(sedNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.SEDIMENT_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Concentration")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode concNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Concentration"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(concNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.CONCENTRATION_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_AirPressure")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode pressureNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_AirPressure"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(pressureNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.AIR_PRESSURE_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Evapotrans")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode evapNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Evapotrans"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(evapNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.EVAP_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Altitude")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode altNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Altitude"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(altNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.ALTITUDE_GAGE, selected);
					TaskExecutor.submit(command);
				} else if(gageType.compareTo(ResourceLoader.getString("PE1_Percent")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode percentNode =	findTimeSeriesNode(ResourceLoader.getString("PE1_Percent"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(percentNode);
						treePath = new TreePath(path);
				    	projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.PERCENT_GAGE, selected);
					TaskExecutor.submit(command);
				}
			}
		} else if(cmd.compareTo("gage_copy") == 0) {
			validateAllEditors(false);
			TreePath treePath = projectTree.getSelectionPath();
			ProjectListTreeNode treeNode = (ProjectListTreeNode)treePath.getLastPathComponent();
			NodeData userObject = (NodeData)treeNode.getUserObject();
			String selected = userObject.getPayload().getName();
			String gageType = "";
			// get parent node
			ProjectListTreeNode par = (ProjectListTreeNode)treeNode.getParent();
			userObject = (NodeData)par.getUserObject();
			gageType = userObject.getPayload().getName();
			// gage_copy maps the same parent labels to TimeSeriesGageType constants, while
			// gage_delete maps them to NodeType constants. Both tables need an entry when a gage
			// type is added.
			DataStore dataStore = DataManager.getTimeSeriesGageManager();
			TimeSeriesGage gage = null;
			if(gageType.compareTo(ResourceLoader.getString("PE1_Precip")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.PRECIP_GAGE);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Discharge")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.FLOW_GAGE);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Temp")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.TEMPERATURE_GAGE);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Radiation")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.SOLAR_RADIATION);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Crop")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.CROP_COEFFICIENT);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Stage")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.STAGE_GAGE);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Swe")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.SWE_GAGE);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Wind")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.WINDSPEED);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_AirPressure")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.AIR_PRESSURE);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Humidity")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.HUMIDITY);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Sediment")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.SEDIMENT_LOAD);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Concentration")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.CONCENTRATION);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Altitude")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.ALTITUDE);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Percent")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.PERCENT);
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Evapotrans")) == 0) {
				gage = dataStore.getGage(selected, TimeSeriesGageType.ET_GAGE);
			}
			// An unmatched label, or a gage missing from the store, leaves gage null and no dialog
			// opens.
			if(gage != null) {
				CopyGageDialog dlg = new CopyGageDialog(host, gage);
				dlg.showDialog();
			}
		} else if(cmd.compareTo("gage_rename") == 0) {
			TreePath selectionPath = projectTree.getSelectionPath();
			if(selectionPath != null)
				projectTree.startEditingAtPath(selectionPath);
		} else if(cmd.compareTo("time_window_create") == 0) {
			// get selected node
			TreePath treePath = projectTree.getSelectionPath();
			ProjectListTreeNode treeNode = (ProjectListTreeNode)treePath.getLastPathComponent();
			NodeData userObject = (NodeData)treeNode.getUserObject();
			ProjectListTreeNode grandparent = (ProjectListTreeNode)null;
			String gageName = null;
			// Two selections are handled. A time window's parent is the gage and its grandparent
			// is the gage-type group. A time-window group node carries the gage name itself and
			// its parent is the gage-type group. grandparent stays null for any other node type,
			// so only these two may be selected when this command fires.
			if(userObject.getNodeType().isType(NodeType.TIME_WINDOW)) {
				// go up to the parent and get the gage's name
				ProjectListTreeNode parent = (ProjectListTreeNode)treeNode.getParent();
				userObject = (NodeData)parent.getUserObject();
				gageName = userObject.getPayload().getName();
				grandparent = (ProjectListTreeNode)parent.getParent();
			} else if(userObject.getNodeType().isType(NodeType.TIME_WINDOW_GROUP)) {
				// get gage's name
				gageName = userObject.getPayload().getName();
				grandparent = (ProjectListTreeNode)treeNode.getParent();
			}
			userObject = (NodeData)grandparent.getUserObject();
			String gageType = userObject.getPayload().getName();
			// The gage-type group's label is matched to a type. An unmatched label keeps UNKNOWN,
			// which is passed to the lookup unchanged.
			TimeSeriesGageType type = TimeSeriesGageType.UNKNOWN;
			if(gageType.compareTo(ResourceLoader.getString("PE1_Precip")) == 0) {
				type = TimeSeriesGageType.PRECIP_GAGE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Discharge")) == 0) {
				type = TimeSeriesGageType.FLOW_GAGE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Temp")) == 0) {
				type = TimeSeriesGageType.TEMPERATURE_GAGE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Radiation")) == 0) {
				type = TimeSeriesGageType.SOLAR_RADIATION;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Crop")) == 0) {
				type = TimeSeriesGageType.CROP_COEFFICIENT;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Stage")) == 0) {
				type = TimeSeriesGageType.STAGE_GAGE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Swe")) == 0) {
				type = TimeSeriesGageType.SWE_GAGE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Wind")) == 0) {
				type = TimeSeriesGageType.WINDSPEED;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_AirPressure")) == 0) {
				type = TimeSeriesGageType.AIR_PRESSURE;
			}  else if(gageType.compareTo(ResourceLoader.getString("PE1_Humidity")) == 0) {
				type = TimeSeriesGageType.HUMIDITY;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Sediment")) == 0) {
				type = TimeSeriesGageType.SEDIMENT_LOAD;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Concentration")) == 0) {
				type = TimeSeriesGageType.CONCENTRATION;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Altitude")) == 0) {
				type = TimeSeriesGageType.ALTITUDE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Percent")) == 0) {
				type = TimeSeriesGageType.PERCENT;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Evapotrans")) == 0) {
				type = TimeSeriesGageType.ET_GAGE;
			}
			// If no gage is found by name and type, no dialog opens.
			TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, type);
			if(gage != null) {
				// The dialog is owned by the main HMS frame but centred on this panel.
				TimeWindowDialog dlg = new TimeWindowDialog(Hms.hmsFrame(), gage);
				dlg.setLocationRelativeTo(this);
				dlg.buildAndShow();
			}
		} else if(cmd.compareTo("time_window_delete") == 0) {
			// get selected node
			TreePath treePath = projectTree.getSelectionPath();
			ProjectListTreeNode treeNode = (ProjectListTreeNode)treePath.getLastPathComponent();
			NodeData userObject = (NodeData)treeNode.getUserObject();
			// The selected node is the time window, its parent is the gage and its grandparent is
			// the gage-type group.
			String selected = userObject.getPayload().getName();
			// parent node is gageName
			ProjectListTreeNode par = (ProjectListTreeNode)treeNode.getParent();
			userObject = (NodeData)par.getUserObject();
			String gageName = userObject.getPayload().getName();
			// grandparent node is gageType
			ProjectListTreeNode parent = (ProjectListTreeNode)par.getParent();
			userObject = (NodeData)parent.getUserObject();
			String gageType = userObject.getPayload().getName();
			// An unmatched gage-type label keeps UNKNOWN, and the delete below is still submitted
			// with it.
			TimeSeriesGageType type = TimeSeriesGageType.UNKNOWN;
			if(gageType.compareTo(ResourceLoader.getString("PE1_Precip")) == 0) {
				type = TimeSeriesGageType.PRECIP_GAGE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Discharge")) == 0) {
				type = TimeSeriesGageType.FLOW_GAGE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Temp")) == 0) {
				type = TimeSeriesGageType.TEMPERATURE_GAGE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Radiation")) == 0) {
				type = TimeSeriesGageType.SOLAR_RADIATION;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Crop")) == 0) {
				type = TimeSeriesGageType.CROP_COEFFICIENT;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Stage")) == 0) {
				type = TimeSeriesGageType.STAGE_GAGE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Swe")) == 0) {
				type = TimeSeriesGageType.SWE_GAGE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Wind")) == 0) {
				type = TimeSeriesGageType.WINDSPEED;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_AirPressure")) == 0) {
				type = TimeSeriesGageType.AIR_PRESSURE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Humidity")) == 0) {
				type = TimeSeriesGageType.HUMIDITY;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Sediment")) == 0) {
				type = TimeSeriesGageType.SEDIMENT_LOAD;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Concentration")) == 0) {
				type = TimeSeriesGageType.CONCENTRATION;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Altitude")) == 0) {
				type = TimeSeriesGageType.ALTITUDE;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Percent")) == 0) {
				type = TimeSeriesGageType.PERCENT;
			} else if(gageType.compareTo(ResourceLoader.getString("PE1_Evapotrans")) == 0) {
				type = TimeSeriesGageType.ET_GAGE;
			}
			if(projectManager.programSettings().isConfirmBeforeDelete()) {
				String msg = ResourceLoader.getString("PE1_DeleteMessage_TimeWin");
				Object[] args = new Object[1];
				args[0] = selected;
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(msg, args), project.name(),
				    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(result == JOptionPane.OK_OPTION) {
					// The command names the gage by name and type, and the window by the label set
					// on the next line.
					TimeSeriesLabelTask command = new TimeSeriesLabelTask(gageName, type);
					command.setLabel(selected);
					TaskExecutor.submit(command);
				}
			} else {
				TimeSeriesLabelTask command = new TimeSeriesLabelTask(gageName, type);
				command.setLabel(selected);
				TaskExecutor.submit(command);
			}
		} else if(cmd.compareTo("paireddata_delete") == 0) {
			// get selected node
			TreePath treePath = projectTree.getSelectionPath();
			ProjectListTreeNode treeNode = (ProjectListTreeNode)treePath.getLastPathComponent();
			NodeData userObject = (NodeData)treeNode.getUserObject();
			String selected = userObject.getPayload().getName();
			String groupType = "";
			// get parent node
			ProjectListTreeNode par = (ProjectListTreeNode)treeNode.getParent();
			userObject = (NodeData)par.getUserObject();
			// The paired data group is the parent node's display label, so it must equal one of
			// the resource strings below to act on anything.
			groupType = userObject.getPayload().getName();
			if(projectManager.programSettings().isConfirmBeforeDelete()) {
				String msg = ResourceLoader.getString("PE1_DeleteMessage_PairedData");
				Object[] args = new Object[1];
				args[0] = selected;
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(msg, args), project.name(),
				    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(result == JOptionPane.OK_OPTION) {
					// Paired data deletes use the same scheme as gage deletes: the parent label
					// selects both the group node found by findPairedDataNode and the NodeType
					// passed to DeleteGageCommand.
					if(groupType.compareTo(ResourceLoader.getString("PE1_AtiCold")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode coldAtiNode =	findPairedDataNode(ResourceLoader.getString("PE1_AtiCold"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(coldAtiNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.ATI_COLD, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_AtiMelt")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode atiMeltNode =	findPairedDataNode(ResourceLoader.getString("PE1_AtiMelt"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(atiMeltNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.ATI_MELT, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_DiamPercent")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode diamPercentNode = findPairedDataNode(ResourceLoader.getString("PE1_DiamPercent"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(diamPercentNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.DIAM_PERCENT, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_Xsect")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode xsectNode = findPairedDataNode(ResourceLoader.getString("PE1_Xsect"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(xsectNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.XSECTION, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_ElevArea")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode elevAreaNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevArea"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(elevAreaNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.ELEV_AREA, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_ElevConvey")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode elevConveyNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevConvey"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(elevConveyNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.ELEV_CONVEY, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_ElevEvap")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode elevEvapNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevEvap"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(elevEvapNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.ELEV_EVAP, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_ElevStor")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode elevStorNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevStor"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(elevStorNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.ELEV_STORAGE, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_EvapPattn")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode evapPatternNode = findPairedDataNode(ResourceLoader.getString("PE1_EvapPattn"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(evapPatternNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
				    	}
				    	DeleteGageCommand command = new DeleteGageCommand(NodeType.EVAP_PATTERN, selected);
				    	TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_GroundPattn")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode groundPatternNode = findPairedDataNode(ResourceLoader.getString("PE1_GroundPattn"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(groundPatternNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GROUND_PATTERN, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_InfDiv")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode infDivNode = findPairedDataNode(ResourceLoader.getString("PE1_InfDiv"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(infDivNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.INF_DIVERSION, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_IntercptPattn")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode interceptPatternNode = findPairedDataNode(ResourceLoader.getString("PE1_IntercptPattn"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(interceptPatternNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.INTERCEPT_PATTERN, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_MeltPattn")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode meltNode = findPairedDataNode(ResourceLoader.getString("PE1_MeltPattn"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(meltNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.MELT_PATTERN, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_PrecipEvap")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode precEvapNode = findPairedDataNode(ResourceLoader.getString("PE1_PrecipEvap"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(precEvapNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.PRECIP_EVAP, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_ElevDis")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode elevDisNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevDis"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(elevDisNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.ELEV_DIVERSION, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_StorDis")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode storDisNode = findPairedDataNode(ResourceLoader.getString("PE1_StorDis"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(storDisNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.STORAGE_DIVERSION, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_PercentGraph")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode percentGraphNode = findPairedDataNode(ResourceLoader.getString("PE1_PercentGraph"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(percentGraphNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.PERCENT_GRAPH, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_TempEvap")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode tempEvapNode = findPairedDataNode(ResourceLoader.getString("PE1_TempEvap"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(tempEvapNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.TEMP_EVAP, selected);
						TaskExecutor.submit(command);
					} else if(groupType.compareTo(ResourceLoader.getString("PE1_Hydrographs")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
							ProjectListTreeNode hydrographsNode = findPairedDataNode(ResourceLoader.getString("PE1_Hydrographs"));
							ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
							Object[] path = model.getPathToRoot(hydrographsNode);
							treePath = new TreePath(path);
				    		projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.HYDROGRAPHS, selected);
						TaskExecutor.submit(command);
					}
				}
			} else {
				// The same paired data mapping as the confirmed branch, submitted without a
				// prompt.
				if(groupType.compareTo(ResourceLoader.getString("PE1_AtiCold")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode coldAtiNode =	findPairedDataNode(ResourceLoader.getString("PE1_AtiCold"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(coldAtiNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.ATI_COLD, selected);
					TaskExecutor.submit(command);
				}else if(groupType.compareTo(ResourceLoader.getString("PE1_AtiMelt")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode atiMeltNode =	findPairedDataNode(ResourceLoader.getString("PE1_AtiMelt"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(atiMeltNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.ATI_MELT, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_DiamPercent")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode diamPercentNode = findPairedDataNode(ResourceLoader.getString("PE1_DiamPercent"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(diamPercentNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.DIAM_PERCENT, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_Xsect")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode xsectNode = findPairedDataNode(ResourceLoader.getString("PE1_Xsect"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(xsectNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.XSECTION, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_ElevArea")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode elevAreaNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevArea"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(elevAreaNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.ELEV_AREA, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_ElevConvey")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode elevConveyNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevConvey"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(elevConveyNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.ELEV_CONVEY, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_ElevEvap")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode elevEvapNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevEvap"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(elevEvapNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
			    	DeleteGageCommand command = new DeleteGageCommand(NodeType.ELEV_EVAP, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_ElevStor")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode elevStorNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevStor"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(elevStorNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
			    	DeleteGageCommand command = new DeleteGageCommand(NodeType.ELEV_STORAGE, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_EvapPattn")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode evapPatternNode = findPairedDataNode(ResourceLoader.getString("PE1_EvapPattn"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(evapPatternNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
			    	}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.EVAP_PATTERN, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_GroundPattn")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode groundPatternNode = findPairedDataNode(ResourceLoader.getString("PE1_GroundPattn"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(groundPatternNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GROUND_PATTERN, selected);
					TaskExecutor.submit(command);
				}  else if(groupType.compareTo(ResourceLoader.getString("PE1_InfDiv")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode infDivNode = findPairedDataNode(ResourceLoader.getString("PE1_InfDiv"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(infDivNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.INF_DIVERSION, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_DiamPercent")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode diamPercentNode = findPairedDataNode(ResourceLoader.getString("PE1_DiamPercent"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(diamPercentNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.DIAM_PERCENT, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_IntercptPattn")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode interceptPatternNode = findPairedDataNode(ResourceLoader.getString("PE1_IntercptPattn"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(interceptPatternNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.INTERCEPT_PATTERN, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_MeltPattn")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode meltNode = findPairedDataNode(ResourceLoader.getString("PE1_MeltPattn"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(meltNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.MELT_PATTERN, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_PrecipEvap")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode precEvapNode = findPairedDataNode(ResourceLoader.getString("PE1_PrecipEvap"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(precEvapNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.PRECIP_EVAP, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_ElevDis")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode elevDisNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevDis"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(elevDisNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.ELEV_DIVERSION, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_StorDis")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode storDisNode = findPairedDataNode(ResourceLoader.getString("PE1_StorDis"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(storDisNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.STORAGE_DIVERSION, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_PercentGraph")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode percentGraphNode = findPairedDataNode(ResourceLoader.getString("PE1_PercentGraph"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(percentGraphNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.PERCENT_GRAPH, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_TempEvap")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode tempEvapNode = findPairedDataNode(ResourceLoader.getString("PE1_TempEvap"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(tempEvapNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.TEMP_EVAP, selected);
					TaskExecutor.submit(command);
				} else if(groupType.compareTo(ResourceLoader.getString("PE1_Hydrographs")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode hydrographsNode = findPairedDataNode(ResourceLoader.getString("PE1_Hydrographs"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(hydrographsNode);
						treePath = new TreePath(path);
			    		projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.HYDROGRAPHS, selected);
					TaskExecutor.submit(command);
				}
			}
		} else if(cmd.compareTo("paireddata_copy") == 0) {
			validateAllEditors(false);
			TreePath treePath = projectTree.getSelectionPath();
			ProjectListTreeNode treeNode = (ProjectListTreeNode)treePath.getLastPathComponent();
			NodeData userObject = (NodeData)treeNode.getUserObject();
			String selected = userObject.getPayload().getName();
			String pairedDataType = "";
			// get parent node
			ProjectListTreeNode par = (ProjectListTreeNode)treeNode.getParent();
			userObject = (NodeData)par.getUserObject();
			pairedDataType = userObject.getPayload().getName();
			// The copy maps the parent label to a PairedDataType and fetches the data by the
			// selected name and that type.
			PairedDataStore pairedDataStore = DataManager.getPairedDataManager();
			DataSource pairedData = (DataSource)null;
			if(pairedDataType.compareTo(ResourceLoader.getString("PE1_AtiCold")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.ATI_COLD_RATE);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_AtiMelt")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.ATI_MELT_RATE);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_DiamPercent")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.DIAMETER_PERCENT_FINER);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_Xsect")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.DISTANCE_ELEVATION);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_ElevArea")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.ELEVATION_AREA);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_ElevConvey")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.ELEVATION_CONVEYANCE);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_ElevEvap")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.ELEVATION_PERCENT_EVAPORATION);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_ElevStor")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.ELEVATION_STORAGE);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_EvapPattn")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.EVAPORATION_PATTERN);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_GroundPattn")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.GROUNDMELT_PATTERN);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_InfDiv")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.INFLOW_DIVERSION);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_IntercptPattn")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.INTERCEPTION_PATTERN);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_MeltPattn")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.PERCENT_PATTERN);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_PrecipEvap")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected,
				    PairedDataType.PRECIPITATION_PERCENT_EVAPORATION);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_ElevDis")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.STAGE_FLOW);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_StorDis")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.STORAGE_OUTFLOW);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_PercentGraph")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.PERCENT_GRAPH);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_TempEvap")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION);
			} else if(pairedDataType.compareTo(ResourceLoader.getString("PE1_Hydrographs")) == 0) {
				pairedData = pairedDataStore.getPairedData(selected, PairedDataType.UNIT_HYDROGRAPH);
			}
			// An unmatched label, or data missing from the store, leaves pairedData null and no
			// dialog opens.
			if(pairedData != null) {
				CopyGageDialog dlg = new CopyGageDialog(host, pairedData);
				dlg.showDialog();
			}
		} else if(cmd.compareTo("paireddata_rename") == 0) {
			TreePath selectionPath = projectTree.getSelectionPath();
			if(selectionPath != null)
				projectTree.startEditingAtPath(selectionPath);
		} else if(cmd.compareTo("griddata_delete") == 0) {
			// get selected node
			TreePath treePath = projectTree.getSelectionPath();
			ProjectListTreeNode treeNode = (ProjectListTreeNode)treePath.getLastPathComponent();
			NodeData userObject = (NodeData)treeNode.getUserObject();
			String selected = userObject.getPayload().getName();
			String gridType = "";
			// get parent node
			ProjectListTreeNode par = (ProjectListTreeNode)treeNode.getParent();
			userObject = (NodeData)par.getUserObject();
			// The grid type is the parent node's display label and is matched against the grid
			// resource strings.
			gridType = userObject.getPayload().getName();
			if(projectManager.programSettings().isConfirmBeforeDelete()) {
				String msg = ResourceLoader.getString("PE1_DeleteMessage_Grid");
				Object[] args = new Object[1];
				args[0] = selected;
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(msg, args), project.name(),
				    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(result == JOptionPane.OK_OPTION) {
					// Grid deletes mirror gage deletes: the parent label chooses both the group
					// node found by findParameterGridNode and the GRID_ NodeType passed to
					// DeleteGageCommand.
					if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Precip")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode precNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Precip"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(precNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_PRECIP, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Temp")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode tempNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Temp"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(tempNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_TEMP, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Radiation")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode radNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Radiation"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(radNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_RADIATION, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Crops")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode cropNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Crops"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(cropNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_CROPS, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_StorageCapacity")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode sedNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_StorageCapacity"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(sedNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_STORAGE_CAP, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_PercRate")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode cropNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_PercRate"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(cropNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_PERC_RATE, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_StorageCoef")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode stageNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_StorageCoef"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(stageNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_STORAGE_COEF, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_ScsCurve")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode sweNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_ScsCurve"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(sweNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_SCS_CURVE, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_MoistureDef")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode windNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_MoistureDef"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(windNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_MOISTURE_DEF, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Impervious")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode windNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Impervious"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(windNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_IMPERVIOUS, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Elev")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode airNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Elev"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(airNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_ELEV, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Cold")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode humidNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Cold"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(humidNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_COLD, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_ColdAti")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode sedNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_ColdAti"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(sedNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_COLD_ATI, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_MeltAti")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode concNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_MeltAti"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(concNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_MELT_ATI, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_LiquidWater")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode airNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_LiquidWater"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(airNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_LIQUID_WATER, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_SnowWater")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode pressureNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_SnowWater"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(pressureNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_SNOW_WATER, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_WaterContent")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode humidityNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_WaterContent"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(humidityNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_WATER_CONTENT, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_WaterPotential")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode sedNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_WaterPotential"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(sedNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_WATER_POTENTIAL, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Energy")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode concNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Energy"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(concNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_ENERGY, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Albedo")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode evapNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Albedo"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(evapNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_ALBEDO, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_SnowDepth")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode altNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_SnowDepth"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(altNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_SNOW_DEPTH, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Humidity")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode percentNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Humidity"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(percentNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_HUMIDITY, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_AirPressure")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode concNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_AirPressure"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(concNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_AIR_PRESSURE, selected);
						TaskExecutor.submit(command);
					} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Windspeed")) == 0) {
						if(selectedTabIndex == 0) { // Project Tree Explorer
					    	ProjectListTreeNode windNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Windspeed"));
				    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
					    	Object[] path = model.getPathToRoot(windNode);
			    			treePath = new TreePath(path);
			    			projectTree.setSelectionPath(treePath);
						}
						DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_WINDSPEED, selected);
						TaskExecutor.submit(command);
					}
				}
			} else {
				// The same grid mapping as the confirmed branch, submitted without a prompt.
				if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Precip")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode precNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Precip"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(precNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_PRECIP, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Temp")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
						ProjectListTreeNode tempNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Temp"));
						ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
						Object[] path = model.getPathToRoot(tempNode);
						treePath = new TreePath(path);
						projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_TEMP, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Radiation")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode radNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Radiation"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(radNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_RADIATION, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Crops")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode cropNode =	findParameterGridNode( ResourceLoader.getString("PE1_Grid_Crops"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(cropNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_CROPS, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_StorageCapacity")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode sedNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_StorageCapacity"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(sedNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_STORAGE_CAP, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_PercRate")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode cropNode =	findParameterGridNode( ResourceLoader.getString("PE1_Grid_PercRate"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(cropNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_PERC_RATE, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_StorageCoef")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode stageNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_StorageCoef"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(stageNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_STORAGE_COEF, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_ScsCurve")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode sweNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_ScsCurve"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(sweNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_SCS_CURVE, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_MoistureDef")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode windNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_MoistureDef"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(windNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_MOISTURE_DEF, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Impervious")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode windNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Impervious"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(windNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_IMPERVIOUS, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Elev")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode airNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Elev"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(airNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_ELEV, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Cold")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode humidNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Cold"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(humidNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_COLD, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_ColdAti")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode sedNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_ColdAti"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(sedNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_COLD_ATI, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_MeltAti")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode concNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_MeltAti"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(concNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_MELT_ATI, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_LiquidWater")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode airNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_LiquidWater"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(airNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_LIQUID_WATER, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_SnowWater")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode pressureNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_SnowWater"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(pressureNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_SNOW_WATER, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_WaterContent")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode humidityNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_WaterContent"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(humidityNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_WATER_CONTENT, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_WaterPotential")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode sedNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_WaterPotential"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(sedNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_WATER_POTENTIAL, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Energy")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode concNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Energy"));
			    		ProjectTreeModel model = ( ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(concNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_ENERGY, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Albedo")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode evapNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Albedo"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(evapNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_ALBEDO, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_SnowDepth")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode altNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_SnowDepth"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(altNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_SNOW_DEPTH, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Humidity")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode percentNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Humidity"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(percentNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_HUMIDITY, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_AirPressure")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode concNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_AirPressure"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(concNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_AIR_PRESSURE, selected);
					TaskExecutor.submit(command);
				} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Windspeed")) == 0) {
					if(selectedTabIndex == 0) { // Project Tree Explorer
				    	ProjectListTreeNode windNode =	findParameterGridNode(ResourceLoader.getString("PE1_Grid_Windspeed"));
			    		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
				    	Object[] path = model.getPathToRoot(windNode);
		    			treePath = new TreePath(path);
		    			projectTree.setSelectionPath(treePath);
					}
					DeleteGageCommand command = new DeleteGageCommand(NodeType.GRID_WINDSPEED, selected);
					TaskExecutor.submit(command);
				}
			}
		} else if(cmd.compareTo("griddata_copy") == 0) {
			validateAllEditors(false);
			TreePath treePath = projectTree.getSelectionPath();
			ProjectListTreeNode treeNode = (ProjectListTreeNode)treePath.getLastPathComponent();
			NodeData userObject = (NodeData)treeNode.getUserObject();
			String selected = userObject.getPayload().getName();
			String gridType = "";
			// get parent node
			ProjectListTreeNode par = (ProjectListTreeNode)treeNode.getParent();
			userObject = (NodeData)par.getUserObject();
			gridType = userObject.getPayload().getName();
			// The copy looks the grid up by the selected name and a ParameterGridType chosen from
			// the parent label.
			ParameterGridObserver paramGridMgr = DataManager.getParameterGridManager();
			ParameterGrid grid = (ParameterGrid)null;
			if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Precip")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.PRECIPITATION);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Temp")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.TEMPERATURE);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Radiation")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.SOLAR_RADIATION);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Crops")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.CROP_COEFFICIENT);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_StorageCapacity")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.STORAGE_CAPACITY);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_PercRate")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.PERCOLATION_RATE);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_StorageCoef")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.STORAGE_COEFFICIENT);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_ScsCurve")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.SCS_CURVE_NUMBER);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_MoistureDef")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.MOISTURE_DEFICIT);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Impervious")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.IMPERVIOUS_AREA);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Elev")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.ELEVATION);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Cold")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.COLD_CONTENT);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_ColdAti")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.COLD_CONTENT_ATI);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_MeltAti")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.MELT_RATE_ATI);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_LiquidWater")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.LIQUID_WATER_CONTENT);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_SnowWater")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.SNOW_WATER_EQUIVALENT);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_WaterContent")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.WATER_CONTENT);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_WaterPotential")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.WATER_POTENTIAL);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_AirPressure")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.AIR_PRESSURE);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Energy")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.ENERGY);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Albedo")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.ALBEDO);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Humidity")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.HUMIDITY);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_SnowDepth")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.SNOW_DEPTH);
			} else if(gridType.compareTo(ResourceLoader.getString("PE1_Grid_Windspeed")) == 0) {
				grid = paramGridMgr.getGrid(selected, ParameterGridType.WIND_SPEED);
			}
			// An unmatched label, or a grid missing from the manager, leaves grid null and no
			// dialog opens.
			if(grid != null) {
				CopyGageDialog dlg = new CopyGageDialog(host, grid);
				dlg.showDialog();
			}
		} else if(cmd.compareTo("griddata_rename") == 0) {
			TreePath selectionPath = projectTree.getSelectionPath();
			if(selectionPath != null)
				projectTree.startEditingAtPath(selectionPath);
		}
    } // end actionPerformed()
	

	// *************************************************************
	// MouseListener interface
	// *************************************************************
	
	/**
	 * Implemented as part of the MouseListener interface.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		// Some systems (X11) report the pop-up trigger on the press, others on the release.
		mouseReleased(e);
	} // *** END mousePressed ()
	
	/**
	 * Show the pop-up menu on a pop-up trigger.
	 */
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			showPopupMenu(e);
		} // *** END if
	} // *** END mouseReleased ()
	
	/**
	 * Implemented as part of the MouseListener interface.
	 */
	public void mouseClicked(MouseEvent e) { } // *** END mouseClicked ()
	
	/**
	 * Implemented as part of the MouseListener interface.
	 */
	public void mouseEntered(MouseEvent e) { } // *** END mouseEntered ()
	
	
	/**
	 * Implemented as part of the MouseListener interface.
	 */
	public void mouseExited(MouseEvent e) { } // *** END mouseExited ()
	
	
	// *************************************************************
	// ChangeListener interface
	// *************************************************************
	
	/**
	 * Detects changes in the explorer and component editor tabbed panes.
	 * 
	 * @param e		The change event.
	 */
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() instanceof SingleSelectionModel) {
			SingleSelectionModel sm = (SingleSelectionModel) e.getSource();
			setExplorerMode(sm.getSelectedIndex());
		} else if (e.getSource() instanceof JTabbedPane) {
			JTabbedPane pane = (JTabbedPane) e.getSource();

			// Process the editors on the previously selected component editor tab.
			if (pane.getName().compareTo("component_editor") == 0) {
				// selectedIndex starts at -1, so the first tab change has no previous tab to
				// commit. Nothing is committed while isBusy() is true.
				if ((!isBusy()) && (selectedIndex >= 0)) {
					Component c = pane.getComponentAt(selectedIndex);
					if (c instanceof JScrollPane) {
						JScrollPane sp = (JScrollPane) c;
						// A scroll pane may hold several editor panels in its viewport, so each
						// ModelEditorPanel found there is committed and validated.
						int numComponents = sp.getViewport().getComponentCount();
						Component[] comps = sp.getViewport().getComponents();
						
						for (int i = 0; i < numComponents; i++) {
							Component comp = comps[i];
							if (comp instanceof ModelEditorPanel) {
								ModelEditorPanel mep = (ModelEditorPanel) comp;
								// Edits are committed before validating, so validateData sees the
								// values just entered rather than the stored ones.
								mep.commitEdits();
								mep.validateData();
							} // *** END if	
						} // *** END for
					} else if (c instanceof ModelEditorPanel) {
						ModelEditorPanel mep = (ModelEditorPanel) c;
						mep.commitEdits();
						mep.validateData();
					} // *** END if
				} // *** END if
			} // *** END if
			
			// This must stay after the commit block above, because that block relies on
			// selectedIndex still holding the tab being left. Updating it first would commit the
			// newly shown tab instead.
			if (pane.getName().compareTo("component_editor") == 0) {
				selectedIndex = pane.getSelectedIndex();
				// The tab brought to the front shows the rows the tab left has given it (a gage
				// chosen on the Selection tab is a row of the Weights tab).
				Component shown = pane.getSelectedComponent();
				if (shown instanceof JScrollPane && ((JScrollPane) shown).getViewport().getView() instanceof ModelTargetTab)
					((ModelTargetTab) ((JScrollPane) shown).getViewport().getView()).refreshRows();
			} else if (pane.getName().compareTo("watershed_explorer") == 0) {
				// Leaving the explorer tab validates all editors and then closes the project, in
				// that order. This is skipped when no tab is selected (index -1).
				if ((!isBusy()) && (pane.getSelectedIndex() >= 0)) {
					validateAllEditors(true);
					closeProject();
				} // *** END if
				
				setExplorerMode(pane.getSelectedIndex());
			} // *** END if
		} // *** END if
	} // *** END stateChanged ()
}
