package app.gui;

import hms.Hms;
import hms.ResourceLoader;
import hms.async.BackupProjectTask;
import hms.async.CreateProjectTask;
import hms.async.HecImportTask;
import hms.async.ImportRunTask;
import hms.async.ImportTask;
import hms.async.OpenProjectTask;
import hms.async.ProjectCopyTask;
import hms.async.RestoreProjectTask;
import hms.async.SaveProjectTask;
import hms.gui.dialogs.AEDialog;
import hms.gui.dialogs.AJDialog;
import hms.gui.dialogs.ATDialog;
import hms.gui.explorer.ExplorerPanel;
import hec.map.MousePanAdapter;
import hec.map.MouseZoomAdapter;
import hec.map.PointerMouseAdapter;
import hms.map.BasinMapFrame;
import hms.map.DiversionMouseAdapter;
import hms.map.JunctionMouseAdapter;
import hms.map.MapView;
import hms.map.SelectionMouseAdapter;
import hms.map.SinkMouseAdapter;
import hms.map.ReachMouseAdapter;
import hms.map.ReservoirMouseAdapter;
import hms.map.SourceMouseAdapter;
import hms.map.SubbasinMouseAdapter;
import hms.model.ComputationMethod;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.ReachComponent;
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
import hms.model.data.DataRegistrant;
import hms.model.ViewSettings;
import hms.model.project.ComponentType;
import hms.model.project.RunLogEntry;
import hms.model.project.compute.Analysis;
import hms.model.project.compute.AnalysisType;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.forecast.ForecastAlternative;
import hms.util.TaskExecutor;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * The main window: menus, the compute tool bar with its selector, the watershed explorer (Project,
 * Compute and Results tabs) on the left and the desktop with its message area on the right.
 * MainFrameStarter shows it; closing it runs MainFrameCloser.
 */
public class MainFrame2 extends JFrame implements ActionListener, InternalFrameListener {

    /**
     * The engine that holds the project and the program settings.
     */
    ProjectManager projectManager;

    /**
     * True when closing this window ends the program.
     */
    private final boolean standalone;

    private final String baseTitle;

    /**
     * The desktop (top) and message area (bottom).
     */
    WorkspaceSplitPane desktop2;

    /**
     * The watershed explorer.
     */
    ExplorerPanel explorer;

    /**
     * Explorer on the left, desktop on the right.
     */
    JSplitPane mainSplitPane;

    JToolBar runToolBar;

    JMenuBar menuBar;

    JMenu fileMenu;

    JMenuItem recentProjectItem1, recentProjectItem2, recentProjectItem3, recentProjectItem4;

    private JMenuItem openProjectItem;

    /**
     * The backup menu's items: back up the open project, restore it from its backup.
     */
    private JMenuItem backupItem, restoreItem;

    /**
     * Opens the forecast alternative editor window.
     */
    private JMenuItem forecastEditorItem;

    /**
     * Observers of the engine, the project and its parts; MainFrameCloser releases each once.
     */
    ProjectManagerListener2 mapEditor;
    ProjectEventListener basinController;
    BasinEventListener basinEditor;
    ProjectModelListener meteorologyEditor;
    ForecastItemListener forecastEditor;
    OptimizerListener chartEditor;
    AnalysisEventListener analysisController;
    ProjectNameListener basinTreeListener;
    AnalysisItemListener analysisManagerView;
    ProjectStateListener statusModel;

    /**
     * Menus, items and tool bar buttons that the menu and tool bar tasks enable and fill.
     */
    JMenu analysisMenu, analysisResultsMenu, backupMenu, baseflowMenu, canopyMenu, channelLossMenu, computeQueueMenu, createMenu, dataSubMenu, editMenu2, elementEditorsMenu, forecastResultsMenu, gainLossMenu, globalEditorsMenu, lossMenu, optimizationResultsMenu, routeMenu, sedimentMenu, simulationResultsMenu, surfaceMenu, toolMenu, transformMenu, windowMenu;
    JMenuItem aboutItem, addBasinItem, addMetItem, analysisComputeItem, analysisCreateItem, analysisManageItem, analysisResultItem1, analysisResultItem2, analysisResultItem3, analysisResultItem4, analysisResultsItem, auxiliaryItem1, auxiliaryItem2, baseflowGlobalEditorItem, basinExhibitItem, basinItem, basinListItem, basinOptionsItem, boundedRecessionItem, canopyGlobalEditorItem, canopySaveItem, changeReachLossItem, changeReachRouteItem, changeReachSedimentItem, changeSubbasinBaseflowItem, changeSubbasinLossItem, changeSubbasinMethodItem, changeSubbasinSedimentItem, changeSubbasinSurfaceItem, changeSubbasinTransformItem, channelLossGlobalEditorItem, checkItem, clarkItem, clarkTransformItem, closeItem3, closeProjectItem, componentItem1, componentItem10, componentItem11, componentItem12, componentItem13, componentItem2, componentItem3, componentItem4, componentItem5, componentItem6, componentItem7, componentItem9, computeAllItem, computeBasinItem, computeCheckItem, computeItem, computeMultipleItem, computeNoneItem, computePerformItem, constantLossItem, controlExhibitItem, copyBasinItem, copyItem, copyMenuItem, cutItem, cutMenuItem, dataCreateItem, dataEditItem, dataExportItem, deficitConstantLossItem, deleteBasinItem, dynamicCanopyItem, editBasinItem, editMetItem, elementGraphItem, elementItem, elementSummaryItem, elementTableItem, exitItem, exponentialLossItem, extendedSedimentItem, fileOpenItem, firstGainLossItem, fischerItem, forecastResultsItem, fourthGainLossItem, gageExhibitItem, gainLossGlobalEditorItem, greenAmptLossItem, griddedDeficitConstantLossItem, griddedGreenAmptLossItem, griddedScsLossItem, griddedSimpleCanopyItem, griddedSimpleSurfaceItem, griddedSoilMoistureLossItem, importBasinItem, initialConstantLossItem, kinematicWaveRouteItem, kinematicWaveTransformItem, lagItem, layoutItem, linearItem, logItem, lossGlobalEditorItem, lossRateSaveItem, mapPanItem, menuToggleItem, meteorologyExhibitItem, modClarkItem, modClarkTransformItem, modifiedPulsItem, monthlyConstantItem, muskingumCungeItem, muskingumItem, newProjectItem, nlBoussinesqItem, noneItem, optimizationResultsItem, optimizerCreateItem, optimizerManageItem, optionsItem, otherResultItem1, otherResultItem2, otherResultItem3, pasteItem, pasteMenuItem, percolationLossItem, recessionItem, removeMetItem, renameBasinItem, reportItem, routeGlobalEditorItem, runAnalysisItem, runComputeItem, runItem, runResultItem1, runResultItem2, runResultItem3, sGraphTransformItem, saveAsItem, saveItem, saveItem2, saveProjectItem, scsLossItem, scsTransformItem, secondGainLossItem, sedimentGlobalEditorItem, selectAllItem, settingsItem, simpleCanopyItem, simpleSurfaceItem, simulationResultsItem, smaGroundwaterItem, smithParlangeLossItem, snyderItem, snyderTransformItem, soilMoistureLossItem, standardSedimentItem, straddleStaggerItem, subBasinItem, surfaceGlobalEditorItem, surfaceSaveItem, swatItem, tabularTransformItem, thirdGainLossItem, transformGlobalEditorItem, trialItem1, trialItem2, trialItem3, trialItem4, trialItem5, trialItem6, trialResultItem1, trialResultItem2, trialResultItem3, userGraphTransformItem, userHydrographTransformItem;
    JCheckBoxMenuItem backgroundItem, componentItem8, elementIconsItem, elementNamesItem, firstSeasonItem, flagFiveItem, flagFourItem, flagOneItem, flagSixItem, flagThreeItem, flagTwoItem, flowDirectionItem, gridItem, legendItem, secondSeasonItem, settingOneItem, settingThreeItem, settingTwoItem;
    JButton analysisResultsButton, computeButton, elementButton1, elementButton2, elementButton3, elementButton4, elementButton5, elementButton6, elementButton7, forecastResultsButton, groupButton1, groupButton2, groupButton3, groupButton4, groupButton5, groupButton6, groupButton7, optimizationResultsButton, resultButton1, resultButton2, resultButton3, runButton, runLogButton, simulationResultsButton, toolButton1, toolButton2, toolButton3, toolbarButton1, toolbarButton2, toolbarButton3;
    JComboBox computeCombo, selectionCombo, zoneConfigComboBox;
    JToolBar secondToolBar, toolBar, toolbar, toolbarComponent;
    JPanel headerPanel, toolBarPanel, toolbarPanel;
    JMenuBar headerBar;
    String description, selectedElementName;
    WorkspaceSplitPane mapManager;
    KeyEventDispatcher blockingKeyDispatcher;
    MouseListener blockingMouseListener;
    ClipboardTarget clipboardTarget;
    AEDialog aeDialog;
    AJDialog ajDialog;
    ATDialog atDialog;

    /**
     * What the compute selector lists: 1 runs, 2 optimization trials, 3 analyses, 4 forecasts.
     */
    private int computeType = 1;
    private final Vector runNames = new Vector();
    private final Vector optimizerNames = new Vector();
    private final Vector analysisNames = new Vector();
    private final Vector forecastNames = new Vector();

    /**
     * Keys (kind, component, analysis, element) of the open graph, summary and table windows.
     */
    final Set openKeys = new HashSet();
    final Set summaryKeys = new HashSet();
    final Set tableKeys = new HashSet();
    final Set resultTitles = new HashSet();
    private int activeKind = 0;

    /**
     * The kind of the tool menu now shown.
     */
    private int toolMenuKind = 1;

    /**
     * The map tools by number: the mouse adapter the active basin map is handed.
     */
    static final String[] MAP_TOOLS = {
        PointerMouseAdapter.class.getName(),
        SelectionMouseAdapter.class.getName(),
        MouseZoomAdapter.class.getName(),
        MousePanAdapter.class.getName(),
        SubbasinMouseAdapter.class.getName(),
        JunctionMouseAdapter.class.getName(),
        DiversionMouseAdapter.class.getName(),
        SourceMouseAdapter.class.getName(),
        SinkMouseAdapter.class.getName(),
        ReachMouseAdapter.class.getName(),
        ReservoirMouseAdapter.class.getName()
    };

    /**
     * The File > Import items by ImportTask kind (0 basin, 1 meteorologic, 2 control), then the
     * run's item, with the extension of the file each reads.
     */
    static final String[] IMPORT_ITEMS = { "importBasinFileItem", "importMetFileItem", "importControlFileItem", "importRunItem" };
    static final String[] IMPORT_EXTENSIONS = { "basin", "met", "control", "run" };

    /**
     * The number of the map tool in use.
     */
    private int mapTool = 1;

    /**
     * Deletes the selected map elements; its title heads the confirmation.
     */
    final DeleteSelectionAction deleteAction = new DeleteSelectionAction(this);

    private boolean busy = false;
    private boolean computing = false;

    /**
     * Creates the main window over the engine; it is shown by the Runnable from createStarter().
     * @param projectManager the engine
     * @param standalone true when closing the window ends the program
     */
    public MainFrame2(ProjectManager projectManager, boolean standalone) {
        super(ResourceLoader.getString("MainFrame_Title"));
        this.projectManager = projectManager;
        this.standalone = standalone;
        this.baseTitle = getTitle();
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        blockingKeyDispatcher = new TypedKeyBlocker(this);
        blockingMouseListener = new BeepMouseAdapter(this);
        menuBar = new JMenuBar();
        headerBar = menuBar;
        fileMenu = menu("fileMenu");
        openProjectItem = item("openProjectItem");
        analysisMenu = menu("analysisMenu");
        analysisResultsMenu = menu("analysisResultsMenu");
        backupMenu = menu("backupMenu");
        baseflowMenu = menu("baseflowMenu");
        canopyMenu = menu("canopyMenu");
        channelLossMenu = menu("channelLossMenu");
        computeQueueMenu = menu("computeQueueMenu");
        createMenu = menu("createMenu");
        dataSubMenu = menu("dataSubMenu");
        editMenu2 = menu("editMenu2");
        elementEditorsMenu = menu("elementEditorsMenu");
        forecastResultsMenu = menu("forecastResultsMenu");
        gainLossMenu = menu("gainLossMenu");
        globalEditorsMenu = menu("globalEditorsMenu");
        lossMenu = menu("lossMenu");
        optimizationResultsMenu = menu("optimizationResultsMenu");
        routeMenu = menu("routeMenu");
        sedimentMenu = menu("sedimentMenu");
        simulationResultsMenu = menu("simulationResultsMenu");
        surfaceMenu = menu("surfaceMenu");
        toolMenu = menu("toolMenu");
        transformMenu = menu("transformMenu");
        windowMenu = menu("windowMenu");
        aboutItem = item("aboutItem");
        addBasinItem = item("addBasinItem");
        addMetItem = item("addMetItem");
        analysisComputeItem = item("analysisComputeItem");
        analysisCreateItem = item("analysisCreateItem");
        analysisManageItem = item("analysisManageItem");
        analysisResultItem1 = item("analysisResultItem1");
        analysisResultItem2 = item("analysisResultItem2");
        analysisResultItem3 = item("analysisResultItem3");
        analysisResultItem4 = item("analysisResultItem4");
        analysisResultsItem = item("analysisResultsItem");
        auxiliaryItem1 = item("auxiliaryItem1");
        auxiliaryItem2 = item("auxiliaryItem2");
        baseflowGlobalEditorItem = item("baseflowGlobalEditorItem");
        basinExhibitItem = item("basinExhibitItem");
        basinItem = item("basinItem");
        basinListItem = item("basinListItem");
        basinOptionsItem = item("basinOptionsItem");
        boundedRecessionItem = item("boundedRecessionItem");
        canopyGlobalEditorItem = item("canopyGlobalEditorItem");
        canopySaveItem = item("canopySaveItem");
        changeReachLossItem = item("changeReachLossItem");
        changeReachRouteItem = item("changeReachRouteItem");
        changeReachSedimentItem = item("changeReachSedimentItem");
        changeSubbasinBaseflowItem = item("changeSubbasinBaseflowItem");
        changeSubbasinLossItem = item("changeSubbasinLossItem");
        changeSubbasinMethodItem = item("changeSubbasinMethodItem");
        changeSubbasinSurfaceItem = item("changeSubbasinSurfaceItem");
        changeSubbasinTransformItem = item("changeSubbasinTransformItem");
        channelLossGlobalEditorItem = item("channelLossGlobalEditorItem");
        checkItem = item("checkItem");
        clarkItem = item("clarkItem");
        clarkTransformItem = item("clarkTransformItem");
        closeItem3 = item("closeItem3");
        closeProjectItem = item("closeProjectItem");
        componentItem1 = item("componentItem1");
        componentItem10 = item("componentItem10");
        componentItem11 = item("componentItem11");
        componentItem12 = item("componentItem12");
        componentItem13 = item("componentItem13");
        componentItem2 = item("componentItem2");
        componentItem3 = item("componentItem3");
        componentItem4 = item("componentItem4");
        componentItem5 = item("componentItem5");
        componentItem6 = item("componentItem6");
        componentItem7 = item("componentItem7");
        componentItem9 = item("componentItem9");
        computeAllItem = item("computeAllItem");
        computeBasinItem = item("computeBasinItem");
        computeCheckItem = item("computeCheckItem");
        computeItem = item("computeItem");
        computeMultipleItem = item("computeMultipleItem");
        computeNoneItem = item("computeNoneItem");
        computePerformItem = item("computePerformItem");
        constantLossItem = item("constantLossItem");
        controlExhibitItem = item("controlExhibitItem");
        copyBasinItem = item("copyBasinItem");
        copyItem = item("copyItem");
        copyMenuItem = item("copyMenuItem");
        cutItem = item("cutItem");
        cutMenuItem = item("cutMenuItem");
        dataCreateItem = item("dataCreateItem");
        dataEditItem = item("dataEditItem");
        dataExportItem = item("dataExportItem");
        deficitConstantLossItem = item("deficitConstantLossItem");
        deleteBasinItem = item("deleteBasinItem");
        dynamicCanopyItem = item("dynamicCanopyItem");
        editBasinItem = item("editBasinItem");
        editMetItem = item("editMetItem");
        elementGraphItem = item("elementGraphItem");
        elementItem = item("elementItem");
        elementSummaryItem = item("elementSummaryItem");
        elementTableItem = item("elementTableItem");
        exitItem = item("exitItem");
        exponentialLossItem = item("exponentialLossItem");
        extendedSedimentItem = item("extendedSedimentItem");
        fileOpenItem = item("fileOpenItem");
        firstGainLossItem = item("firstGainLossItem");
        fischerItem = item("fischerItem");
        forecastResultsItem = item("forecastResultsItem");
        fourthGainLossItem = item("fourthGainLossItem");
        gageExhibitItem = item("gageExhibitItem");
        gainLossGlobalEditorItem = item("gainLossGlobalEditorItem");
        greenAmptLossItem = item("greenAmptLossItem");
        griddedDeficitConstantLossItem = item("griddedDeficitConstantLossItem");
        griddedGreenAmptLossItem = item("griddedGreenAmptLossItem");
        griddedScsLossItem = item("griddedScsLossItem");
        griddedSimpleCanopyItem = item("griddedSimpleCanopyItem");
        griddedSimpleSurfaceItem = item("griddedSimpleSurfaceItem");
        griddedSoilMoistureLossItem = item("griddedSoilMoistureLossItem");
        importBasinItem = item("importBasinItem");
        initialConstantLossItem = item("initialConstantLossItem");
        kinematicWaveRouteItem = item("kinematicWaveRouteItem");
        kinematicWaveTransformItem = item("kinematicWaveTransformItem");
        lagItem = item("lagItem");
        layoutItem = item("layoutItem");
        linearItem = item("linearItem");
        logItem = item("logItem");
        lossGlobalEditorItem = item("lossGlobalEditorItem");
        lossRateSaveItem = item("lossRateSaveItem");
        mapPanItem = item("mapPanItem");
        menuToggleItem = item("menuToggleItem");
        meteorologyExhibitItem = item("meteorologyExhibitItem");
        modClarkItem = item("modClarkItem");
        modClarkTransformItem = item("modClarkTransformItem");
        modifiedPulsItem = item("modifiedPulsItem");
        monthlyConstantItem = item("monthlyConstantItem");
        muskingumCungeItem = item("muskingumCungeItem");
        muskingumItem = item("muskingumItem");
        newProjectItem = item("newProjectItem");
        nlBoussinesqItem = item("nlBoussinesqItem");
        noneItem = item("noneItem");
        optimizationResultsItem = item("optimizationResultsItem");
        optimizerCreateItem = item("optimizerCreateItem");
        optimizerManageItem = item("optimizerManageItem");
        optionsItem = item("optionsItem");
        otherResultItem1 = item("otherResultItem1");
        otherResultItem2 = item("otherResultItem2");
        otherResultItem3 = item("otherResultItem3");
        pasteItem = item("pasteItem");
        pasteMenuItem = item("pasteMenuItem");
        percolationLossItem = item("percolationLossItem");
        recessionItem = item("recessionItem");
        removeMetItem = item("removeMetItem");
        renameBasinItem = item("renameBasinItem");
        reportItem = item("reportItem");
        routeGlobalEditorItem = item("routeGlobalEditorItem");
        runAnalysisItem = item("runAnalysisItem");
        runComputeItem = item("runComputeItem");
        runItem = item("runItem");
        runResultItem1 = item("runResultItem1");
        runResultItem2 = item("runResultItem2");
        runResultItem3 = item("runResultItem3");
        sGraphTransformItem = item("sGraphTransformItem");
        saveAsItem = item("saveAsItem");
        saveItem = item("saveItem");
        saveItem2 = item("saveItem2");
        saveProjectItem = item("saveProjectItem");
        scsLossItem = item("scsLossItem");
        scsTransformItem = item("scsTransformItem");
        secondGainLossItem = item("secondGainLossItem");
        sedimentGlobalEditorItem = item("sedimentGlobalEditorItem");
        selectAllItem = item("selectAllItem");
        settingsItem = item("settingsItem");
        simpleCanopyItem = item("simpleCanopyItem");
        simpleSurfaceItem = item("simpleSurfaceItem");
        simulationResultsItem = item("simulationResultsItem");
        smaGroundwaterItem = item("smaGroundwaterItem");
        smithParlangeLossItem = item("smithParlangeLossItem");
        snyderItem = item("snyderItem");
        snyderTransformItem = item("snyderTransformItem");
        soilMoistureLossItem = item("soilMoistureLossItem");
        standardSedimentItem = item("standardSedimentItem");
        straddleStaggerItem = item("straddleStaggerItem");
        subBasinItem = item("subBasinItem");
        surfaceGlobalEditorItem = item("surfaceGlobalEditorItem");
        surfaceSaveItem = item("surfaceSaveItem");
        swatItem = item("swatItem");
        tabularTransformItem = item("tabularTransformItem");
        thirdGainLossItem = item("thirdGainLossItem");
        transformGlobalEditorItem = item("transformGlobalEditorItem");
        trialItem1 = item("trialItem1");
        trialItem2 = item("trialItem2");
        trialItem3 = item("trialItem3");
        trialItem4 = item("trialItem4");
        trialItem5 = item("trialItem5");
        trialItem6 = item("trialItem6");
        trialResultItem1 = item("trialResultItem1");
        trialResultItem2 = item("trialResultItem2");
        trialResultItem3 = item("trialResultItem3");
        userGraphTransformItem = item("userGraphTransformItem");
        userHydrographTransformItem = item("userHydrographTransformItem");
        backgroundItem = checkItem("backgroundItem");
        componentItem8 = checkItem("componentItem8");
        elementIconsItem = checkItem("elementIconsItem");
        elementNamesItem = checkItem("elementNamesItem");
        firstSeasonItem = checkItem("firstSeasonItem");
        flagFiveItem = checkItem("flagFiveItem");
        flagFourItem = checkItem("flagFourItem");
        flagOneItem = checkItem("flagOneItem");
        flagSixItem = checkItem("flagSixItem");
        flagThreeItem = checkItem("flagThreeItem");
        flagTwoItem = checkItem("flagTwoItem");
        flowDirectionItem = checkItem("flowDirectionItem");
        gridItem = checkItem("gridItem");
        legendItem = checkItem("legendItem");
        secondSeasonItem = checkItem("secondSeasonItem");
        settingOneItem = checkItem("settingOneItem");
        settingThreeItem = checkItem("settingThreeItem");
        settingTwoItem = checkItem("settingTwoItem");
        analysisResultsButton = button("analysisResultsButton");
        computeButton = button("computeButton");
        elementButton1 = button("elementButton1");
        elementButton2 = button("elementButton2");
        elementButton3 = button("elementButton3");
        elementButton4 = button("elementButton4");
        elementButton5 = button("elementButton5");
        elementButton6 = button("elementButton6");
        elementButton7 = button("elementButton7");
        forecastResultsButton = button("forecastResultsButton");
        groupButton1 = button("groupButton1");
        groupButton2 = button("groupButton2");
        groupButton3 = button("groupButton3");
        groupButton4 = button("groupButton4");
        groupButton5 = button("groupButton5");
        groupButton6 = button("groupButton6");
        groupButton7 = button("groupButton7");
        optimizationResultsButton = button("optimizationResultsButton");
        resultButton1 = button("resultButton1");
        resultButton2 = button("resultButton2");
        resultButton3 = button("resultButton3");
        runButton = button("runButton");
        runLogButton = button("runLogButton");
        simulationResultsButton = button("simulationResultsButton");
        toolButton1 = button("toolButton1");
        toolButton2 = button("toolButton2");
        toolButton3 = button("toolButton3");
        toolbarButton1 = button("toolbarButton1");
        toolbarButton2 = button("toolbarButton2");
        toolbarButton3 = button("toolbarButton3");
        computeCombo = new JComboBox();
        selectionCombo = computeCombo;
        zoneConfigComboBox = new JComboBox(new String[] { ResourceLoader.getString("MainFrame_CurrentZoneConfig_None") });
        zoneConfigComboBox.addPopupMenuListener(new ZoneConfigComboFiller(this));
        zoneConfigComboBox.addActionListener(new ZoneConfigSelectionListener(this));
        runToolBar = new JToolBar();
        runToolBar.setFloatable(false);
        toolBar = runToolBar;
        toolbar = new JToolBar();
        toolbar.setFloatable(false);
        secondToolBar = toolbar;
        toolbarComponent = toolbar;
        toolbarPanel = new JPanel(new BorderLayout());
        toolBarPanel = toolbarPanel;
        // The header holds the menu bar above the tool bars; RecentMenuRefreshTask puts the bar
        // back at its top.
        headerPanel = new JPanel();
        headerPanel.setLayout(new javax.swing.BoxLayout(headerPanel, javax.swing.BoxLayout.Y_AXIS));
        // Items that the first commit's menu tasks reach under a second name are the same item:
        // the save and close items, the delete item that is enabled with a project, and
        // the six basin display flags, which are the View menu's check items.
        saveItem2 = saveProjectItem;
        closeItem3 = closeProjectItem;
        JMenuItem quitItem = exitItem;
        exitItem = item("projectManagerItem");
        flagOneItem = backgroundItem;
        flagTwoItem = legendItem;
        flagThreeItem = flowDirectionItem;
        flagFourItem = elementNamesItem;
        flagFiveItem = elementIconsItem;
        flagSixItem = gridItem;
        // The transform updater and disabler name five of the Transform menu's items differently.
        clarkItem = clarkTransformItem;
        modClarkItem = modClarkTransformItem;
        snyderItem = snyderTransformItem;
        userGraphTransformItem = sGraphTransformItem;
        userHydrographTransformItem = tabularTransformItem;
        menuBar.add(fileMenu);
        fileMenu.add(newProjectItem);
        fileMenu.add(openProjectItem);
        fileMenu.add(saveProjectItem);
        fileMenu.add(saveAsItem);
        fileMenu.add(closeProjectItem);
        fileMenu.add(exitItem);
        JMenuItem projectPropertiesItem = item("projectPropertiesItem");
        projectPropertiesItem.addActionListener(new ShowProjectDialogListener(this, this));
        fileMenu.add(projectPropertiesItem);
        fileMenu.addSeparator();
        fileMenu.add(backupMenu);
        backupItem = item("backupItem");
        backupMenu.add(backupItem);
        restoreItem = item("restoreItem");
        backupMenu.add(restoreItem);
        fileMenu.add(importBasinItem);
        JMenu importMenu = menu("importMenu");
        for (int kind = 0; kind < IMPORT_ITEMS.length; kind++) {
            importMenu.add(item(IMPORT_ITEMS[kind]));
        }
        fileMenu.add(importMenu);
        fileMenu.add(dataExportItem);
        fileMenu.addSeparator();
        fileMenu.add(quitItem);
        menuBar.add(editMenu2);
        editMenu2.add(deleteAction);
        editMenu2.add(selectAllItem);
        JMenu scaleMenu = menu("scaleMenu");
        JMenuItem scaleItem = item("scaleQuarterItem");
        scaleItem.addActionListener(new ScaleQuarterListener(this));
        scaleMenu.add(scaleItem);
        scaleItem = item("scaleHalfItem");
        scaleItem.addActionListener(new ScaleHalfListener(this));
        scaleMenu.add(scaleItem);
        scaleItem = item("scaleOneAndHalfItem");
        scaleItem.addActionListener(new ScaleOneAndHalfListener(this));
        scaleMenu.add(scaleItem);
        scaleItem = item("scaleDoubleItem");
        scaleItem.addActionListener(new ScaleDoubleListener(this));
        scaleMenu.add(scaleItem);
        editMenu2.add(scaleMenu);
        JMenu viewMenu = menu("viewMenu");
        menuBar.add(viewMenu);
        viewMenu.add(mapPanItem);
        JMenuItem refreshMapItem = item("refreshMapItem");
        refreshMapItem.addActionListener(new RefreshMapListener(this));
        viewMenu.add(refreshMapItem);
        viewMenu.add(elementItem);
        viewMenu.addSeparator();
        // The legend and season flags are read by no map: their items stay out of the menu.
        viewMenu.add(backgroundItem);
        viewMenu.add(flowDirectionItem);
        viewMenu.add(elementNamesItem);
        viewMenu.add(elementIconsItem);
        viewMenu.add(gridItem);
        JMenu mapToolMenu = menu("mapToolMenu");
        for (int tool = 0; tool < MAP_TOOLS.length; tool++) {
            JMenuItem toolItem = item("mapTool" + tool);
            toolItem.addActionListener(tool == 1 ? (ActionListener) new MapToolActionListener(this)
                    : new MapToolItemListener(this, tool));
            mapToolMenu.add(toolItem);
        }
        viewMenu.add(mapToolMenu);
        JMenu componentsMenu = menu("componentsMenu");
        menuBar.add(componentsMenu);
        componentsMenu.add(componentItem1);
        componentsMenu.add(componentItem2);
        componentsMenu.add(componentItem7);
        componentsMenu.add(componentItem3);
        componentsMenu.add(componentItem4);
        componentsMenu.add(componentItem5);
        componentsMenu.add(componentItem10);
        componentsMenu.add(componentItem11);
        componentsMenu.add(componentItem12);
        componentsMenu.add(componentItem13);
        componentsMenu.add(componentItem6);
        JMenu parametersMenu = menu("parametersMenu");
        menuBar.add(parametersMenu);
        parametersMenu.add(canopyMenu);
        parametersMenu.add(surfaceMenu);
        parametersMenu.add(lossMenu);
        parametersMenu.add(transformMenu);
        parametersMenu.add(baseflowMenu);
        parametersMenu.add(routeMenu);
        parametersMenu.add(channelLossMenu);
        parametersMenu.add(sedimentMenu);
        parametersMenu.add(globalEditorsMenu);
        JMenuItem diversionGlobalEditorItem = item("diversionGlobalEditorItem");
        diversionGlobalEditorItem.addActionListener(new DiversionTableListener(this));
        globalEditorsMenu.add(gainLossGlobalEditorItem);
        globalEditorsMenu.add(diversionGlobalEditorItem);
        JMenuItem zoneConfigItem = item("zoneConfigItem");
        zoneConfigItem.addActionListener(new ZoneConfigManagerListener(this));
        parametersMenu.add(zoneConfigItem);
        JMenuItem computationPointsItem = item("computationPointsItem");
        computationPointsItem.addActionListener(new ComputationPointsListener(this));
        parametersMenu.add(computationPointsItem);
        parametersMenu.addSeparator();
        changeSubbasinSedimentItem = item("changeSubbasinSedimentItem");
        parametersMenu.add(changeSubbasinMethodItem);
        parametersMenu.add(changeSubbasinSurfaceItem);
        parametersMenu.add(changeSubbasinLossItem);
        parametersMenu.add(changeSubbasinBaseflowItem);
        parametersMenu.add(changeSubbasinSedimentItem);
        parametersMenu.add(changeReachRouteItem);
        parametersMenu.add(changeReachLossItem);
        parametersMenu.add(changeReachSedimentItem);
        canopyMenu.add(simpleCanopyItem);
        canopyMenu.add(dynamicCanopyItem);
        canopyMenu.add(griddedSimpleCanopyItem);
        canopyMenu.add(canopyGlobalEditorItem);
        surfaceMenu.add(simpleSurfaceItem);
        surfaceMenu.add(griddedSimpleSurfaceItem);
        surfaceMenu.add(surfaceGlobalEditorItem);
        lossMenu.add(initialConstantLossItem);
        lossMenu.add(deficitConstantLossItem);
        lossMenu.add(exponentialLossItem);
        lossMenu.add(greenAmptLossItem);
        lossMenu.add(scsLossItem);
        lossMenu.add(smithParlangeLossItem);
        lossMenu.add(soilMoistureLossItem);
        lossMenu.add(griddedDeficitConstantLossItem);
        lossMenu.add(griddedGreenAmptLossItem);
        lossMenu.add(griddedScsLossItem);
        lossMenu.add(griddedSoilMoistureLossItem);
        lossMenu.add(lossGlobalEditorItem);
        transformMenu.add(clarkTransformItem);
        transformMenu.add(kinematicWaveTransformItem);
        transformMenu.add(modClarkTransformItem);
        transformMenu.add(sGraphTransformItem);
        transformMenu.add(scsTransformItem);
        transformMenu.add(snyderTransformItem);
        transformMenu.add(tabularTransformItem);
        transformMenu.add(transformGlobalEditorItem);
        baseflowMenu.add(boundedRecessionItem);
        baseflowMenu.add(monthlyConstantItem);
        baseflowMenu.add(nlBoussinesqItem);
        baseflowMenu.add(recessionItem);
        baseflowMenu.add(smaGroundwaterItem);
        baseflowMenu.add(baseflowGlobalEditorItem);
        routeMenu.add(kinematicWaveRouteItem);
        routeMenu.add(lagItem);
        routeMenu.add(modifiedPulsItem);
        routeMenu.add(muskingumItem);
        routeMenu.add(muskingumCungeItem);
        routeMenu.add(straddleStaggerItem);
        routeMenu.add(routeGlobalEditorItem);
        channelLossMenu.add(constantLossItem);
        channelLossMenu.add(percolationLossItem);
        channelLossMenu.add(channelLossGlobalEditorItem);
        standardSedimentItem.addActionListener(new SedimentBListener(this));
        extendedSedimentItem.addActionListener(new SedimentCListener(this));
        sedimentMenu.add(standardSedimentItem);
        sedimentMenu.add(extendedSedimentItem);
        sedimentMenu.addSeparator();
        sedimentMenu.add(fischerItem);
        sedimentMenu.add(swatItem);
        sedimentMenu.add(linearItem);
        sedimentMenu.add(noneItem);
        JMenu computeMenu = menu("computeMenu");
        menuBar.add(computeMenu);
        computeMenu.add(computeNoneItem);
        computeMenu.add(computeMultipleItem);
        JMenuItem initialConditionsItem = item("initialConditionsItem");
        initialConditionsItem.addActionListener(new InitialConditionsActionListener(this));
        computeMenu.add(initialConditionsItem);
        computeMenu.addSeparator();
        computeMenu.add(optimizerCreateItem);
        computeMenu.add(optimizerManageItem);
        computeMenu.add(analysisCreateItem);
        computeMenu.add(analysisManageItem);
        forecastEditorItem = item("forecastEditorItem");
        computeMenu.add(forecastEditorItem);
        // The forecast menu holds the parameter items of the selected forecast alternative's
        // methods (BuildForecastMenuTask); it is enabled once it has some.
        computeQueueMenu.setEnabled(false);
        menuBar.add(computeQueueMenu);
        menuBar.add(analysisMenu);
        JMenu resultsMenu = menu("resultsMenu");
        menuBar.add(resultsMenu);
        resultsMenu.add(runResultItem1);
        resultsMenu.add(elementGraphItem);
        resultsMenu.add(elementSummaryItem);
        resultsMenu.add(elementTableItem);
        resultsMenu.addSeparator();
        resultsMenu.add(trialItem1);
        resultsMenu.add(trialItem4);
        resultsMenu.add(trialItem3);
        resultsMenu.add(trialItem2);
        resultsMenu.add(trialItem6);
        resultsMenu.add(trialItem5);
        menuBar.add(toolMenu);
        toolMenu.add(basinExhibitItem);
        toolMenu.add(reportItem);
        toolMenu.addSeparator();
        toolMenu.add(optionsItem);
        JMenu helpMenu = menu("helpMenu");
        menuBar.add(helpMenu);
        JMenuItem userHelpItem = item("userHelpItem");
        userHelpItem.addActionListener(new UserHelpListener(this));
        helpMenu.add(userHelpItem);
        JMenuItem quickHelpItem = item("quickHelpItem");
        quickHelpItem.addActionListener(new QuickHelpListener(this));
        helpMenu.add(quickHelpItem);
        JMenuItem techHelpItem = item("techHelpItem");
        techHelpItem.addActionListener(new TechHelpListener(this));
        helpMenu.add(techHelpItem);
        JMenuItem appHelpItem = item("appHelpItem");
        appHelpItem.addActionListener(new AppHelpListener(this));
        helpMenu.add(appHelpItem);
        JMenuItem sampleProjectsItem = item("sampleProjectsItem");
        sampleProjectsItem.addActionListener(new SampleProjectsListener(this));
        helpMenu.add(sampleProjectsItem);
        JMenuItem termsItem = item("termsItem");
        termsItem.addActionListener(new ShowTermsDialogListener(this));
        helpMenu.add(termsItem);
        helpMenu.add(aboutItem);
        runToolBar.add(elementButton1);
        runToolBar.add(elementButton2);
        runToolBar.add(elementButton3);
        runToolBar.add(elementButton4);
        runToolBar.add(elementButton5);
        runToolBar.add(elementButton6);
        runToolBar.add(elementButton7);
        runToolBar.addSeparator();
        runToolBar.add(toolButton1);
        runToolBar.add(toolButton2);
        runToolBar.add(toolButton3);
        runToolBar.addSeparator();
        runToolBar.add(computeCombo);
        runToolBar.add(computeButton);
        runToolBar.add(resultButton1);
        runToolBar.add(resultButton2);
        runToolBar.add(resultButton3);
        runToolBar.addSeparator();
        runToolBar.add(zoneConfigComboBox);
        aboutItem.addActionListener(new ShowAboutDialogListener(this));
        optionsItem.addActionListener(new OptionsDialogActionListener(this));
        reportItem.addActionListener(new RunSecondQueryListener(this, this));
        basinExhibitItem.addActionListener(new RunFirstQueryListener(this, this));
        runResultItem1.addActionListener(new ShowRunResultsActionListener(this));
        computeNoneItem.addActionListener(new ValidateAndRunListener(this));
        computeButton.addActionListener(new SubmitRunListener(this));
        initialConstantLossItem.addActionListener(new LossInitialConstantListener(this));
        deficitConstantLossItem.addActionListener(new LossDeficitConstantListener(this));
        exponentialLossItem.addActionListener(new LossExponentialListener(this));
        greenAmptLossItem.addActionListener(new LossGreenAmptListener(this));
        scsLossItem.addActionListener(new LossScsListener(this));
        smithParlangeLossItem.addActionListener(new LossSmithParlangeListener(this));
        soilMoistureLossItem.addActionListener(new LossSoilMoistureAccountListener(this));
        griddedDeficitConstantLossItem.addActionListener(new LossGriddedDeficitConstantListener(this));
        griddedGreenAmptLossItem.addActionListener(new LossGriddedGreenAmptListener(this));
        griddedScsLossItem.addActionListener(new LossGriddedScsListener(this));
        griddedSoilMoistureLossItem.addActionListener(new LossGriddedSoilMoistureListener(this));
        clarkTransformItem.addActionListener(new ClarkTransformListener(this));
        kinematicWaveTransformItem.addActionListener(new KinematicWaveTransformListener(this));
        modClarkTransformItem.addActionListener(new ModClarkTransformListener(this));
        sGraphTransformItem.addActionListener(new SGraphTransformListener(this));
        scsTransformItem.addActionListener(new ScsTransformListener(this));
        snyderTransformItem.addActionListener(new SnyderTransformListener(this));
        tabularTransformItem.addActionListener(new TabularTransformListener(this));
        lagItem.addActionListener(new LagRouteListener(this));
        kinematicWaveRouteItem.addActionListener(new KinematicWaveRouteListener(this));
        modifiedPulsItem.addActionListener(new ModifiedPulsRouteListener(this));
        muskingumItem.addActionListener(new MuskingumRouteListener(this));
        muskingumCungeItem.addActionListener(new MuskingumCungeRouteListener(this));
        straddleStaggerItem.addActionListener(new StraddleStaggerRouteListener(this));
        boundedRecessionItem.addActionListener(new BoundedRecessionListener(this));
        monthlyConstantItem.addActionListener(new MonthlyConstantListener(this));
        nlBoussinesqItem.addActionListener(new BaseflowNlBoussinesqListener(this));
        recessionItem.addActionListener(new BaseflowRecessionListener(this));
        smaGroundwaterItem.addActionListener(new SmaGroundwaterListener(this));
        linearItem.addActionListener(new LinearReservoirSedimentActionListener(this));
        constantLossItem.addActionListener(new ConstantLossActionListener(this));
        percolationLossItem.addActionListener(new PercolationLossActionListener(this));
        simpleCanopyItem.addActionListener(new CanopySimpleListener(this));
        dynamicCanopyItem.addActionListener(new CanopyDynamicListener(this));
        griddedSimpleCanopyItem.addActionListener(new CanopyGriddedSimpleListener(this));
        simpleSurfaceItem.addActionListener(new SurfaceSimpleListener(this));
        griddedSimpleSurfaceItem.addActionListener(new SurfaceGriddedSimpleListener(this));
        fischerItem.addActionListener(new FischerSedimentActionListener(this));
        swatItem.addActionListener(new SwatSedimentActionListener(this));
        noneItem.addActionListener(new NoSedimentRouteActionListener(this));
        lossGlobalEditorItem.addActionListener(new LossRateTableListener(this));
        transformGlobalEditorItem.addActionListener(new TransformTableListener(this));
        baseflowGlobalEditorItem.addActionListener(new BaseflowTableListener(this));
        routeGlobalEditorItem.addActionListener(new RoutingTableListener(this));
        canopyGlobalEditorItem.addActionListener(new CanopyTableListener(this));
        surfaceGlobalEditorItem.addActionListener(new SurfaceTableListener(this));
        channelLossGlobalEditorItem.addActionListener(new LossGainTableListener(this));
        gainLossGlobalEditorItem.addActionListener(new ReservoirTableListener(this));
        flagOneItem.addActionListener(new BasinFlagOneListener(this));
        flagTwoItem.addActionListener(new BasinFlagTwoListener(this));
        flagThreeItem.addActionListener(new BasinFlagThreeListener(this));
        flagFourItem.addActionListener(new BasinFlagFourListener(this));
        flagFiveItem.addActionListener(new BasinFlagFiveListener(this));
        flagSixItem.addActionListener(new BasinFlagSixListener(this));
        firstSeasonItem.addActionListener(new BasinModeZeroListener(this));
        secondSeasonItem.addActionListener(new BasinModeOneListener(this));
        elementButton2.addActionListener(new ToolBar9Listener(this));
        elementButton7.addActionListener(new ToolBar8Listener(this));
        toolButton1.addActionListener(new ZoomInListener(this));
        toolButton2.addActionListener(new ZoomOutListener(this));
        toolButton3.addActionListener(new FullExtentListener(this));
        mapPanItem.addActionListener(new ZoomToSelectionListener(this));
        selectAllItem.addActionListener(new BasinSelectionListener(this));
        trialItem1.addActionListener(new ShowOptimizerTableActionListener(this));
        trialItem2.addActionListener(new ShowOptimizerChartActionListener(this));
        trialItem3.addActionListener(new ShowOptimizerSeriesActionListener(this));
        trialItem4.addActionListener(new ShowOptimizerDetailActionListener(this));
        trialItem5.addActionListener(new ShowOptimizerTrendActionListener(this));
        trialItem6.addActionListener(new ShowOptimizerLossActionListener(this));
        elementItem.addActionListener(new RefreshViewListener(this));
        computeCombo.addActionListener(this);
        toolbarPanel.add(runToolBar, BorderLayout.WEST);
        toolbarPanel.add(toolbar, BorderLayout.CENTER);
        mapEditor = new ProjectManagerListener2(this, this, projectManager);
        selectionWatcher = new SelectionWatcher();
        mapElementButtons();
    }

    /**
     * Hears the selection of basin elements, which decides what the method and result items
     * apply to; MainFrameCloser unregisters it.
     */
    DataRegistrant selectionWatcher;

    private class SelectionWatcher extends DataRegistrant {
        @Override
        public void onBasinsChanged(BasinElement3[] elements, Class filter) {
            SwingUtilities.invokeLater(new UpdateProjectMenuTask(MainFrame2.this));
            SwingUtilities.invokeLater(new RunStateButtonUpdater(MainFrame2.this, computeType));
        }
    }

    /**
     * An element selected on the Results tab is one the element result items show.
     */
    private class ResultSelectionWatcher implements javax.swing.event.TreeSelectionListener {
        public void valueChanged(javax.swing.event.TreeSelectionEvent event) {
            SwingUtilities.invokeLater(new RunStateButtonUpdater(MainFrame2.this, computeType));
        }
    }

    /**
     * The run and element whose results the element result items show: the first element
     * selected on the map or the Project tab, of the run chosen in the selector; else the element
     * of a run selected on the Results tab (its node or a node under it), of that run.
     * @return the run's and the element's names, or null
     */
    String[] resultElement() {
        String[] names = DataManager.getBasinNames();
        if (names != null && names.length > 0) {
            String runName = getSelectedRunnerName();
            return computeType != 1 || runName == null ? null : new String[] { runName, names[0] };
        }
        javax.swing.tree.TreePath path = explorer == null ? null : explorer.getTree(2).getSelectionPath();
        for (int i = path == null ? 0 : path.getPathCount() - 1; i > 0; i--) {
            hms.NodeData run = (hms.NodeData) ((javax.swing.tree.DefaultMutableTreeNode) path.getPathComponent(i - 1)).getUserObject();
            hms.NodeData element = (hms.NodeData) ((javax.swing.tree.DefaultMutableTreeNode) path.getPathComponent(i)).getUserObject();
            if (run.getType().matches(hms.NodeType.RUN)) {
                return element.getType().matches(hms.NodeType.RUN_SUMMARY_TABLE) ? null
                        : new String[] { run.getRef().getName(), element.getRef().getName() };
            }
        }
        return null;
    }

    /**
     * The element tool bar's subbasin, reservoir, junction, diversion and source buttons, to the
     * map tools (see MAP_TOOLS) that place those elements; the reach and sink buttons have their
     * own listeners.
     */
    private final Map elementTools = new HashMap();

    private void mapElementButtons() {
        JButton[] buttons = { elementButton1, elementButton3, elementButton4, elementButton5, elementButton6 };
        int[] tools = { 4, 10, 5, 6, 7 };
        for (int i = 0; i < buttons.length; i++) {
            elementTools.put(buttons[i], Integer.valueOf(tools[i]));
        }
    }

    private JMenu menu(String name) {
        JMenu menu = new JMenu(ResourceLoader.getString("MainFrame_" + name));
        menu.setName(name);
        return menu;
    }

    private JMenuItem item(String name) {
        JMenuItem item = new JMenuItem(ResourceLoader.getString("MainFrame_" + name));
        item.setName(name);
        item.addActionListener(this);
        return item;
    }

    private JCheckBoxMenuItem checkItem(String name) {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(ResourceLoader.getString("MainFrame_" + name));
        item.setName(name);
        item.addActionListener(this);
        return item;
    }

    private JButton button(String name) {
        JButton button = new JButton(ResourceLoader.getString("MainFrame_" + name));
        button.setName(name);
        button.setFocusPainted(false);
        button.addActionListener(this);
        return button;
    }

    /**
     * @return the task that sets up and shows this window on the event thread
     */
    public Runnable createStarter() {
        return new MainFrameStarter(this);
    }

    /**
     * Builds the explorer, the desktop and the split pane that holds them.
     */
    void buildLayout() {
        explorer = new ExplorerPanel(projectManager, this);
        explorer.getTree(2).addTreeSelectionListener(new ResultSelectionWatcher());
        desktop2 = new WorkspaceSplitPane(projectManager, this);
        // The empty desktop prefers no height: the space above the messages goes to it.
        desktop2.setResizeWeight(1.0);
        mapManager = desktop2;
        mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, explorer, desktop2);
        mainSplitPane.setDividerSize(5);
        mainSplitPane.setDividerLocation(250);
        menuBar.setAlignmentX(LEFT_ALIGNMENT);
        toolbarPanel.setAlignmentX(LEFT_ALIGNMENT);
        headerPanel.add(menuBar);
        headerPanel.add(toolbarPanel);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(headerPanel, BorderLayout.NORTH);
        getContentPane().add(mainSplitPane, BorderLayout.CENTER);
        setSize(new Dimension(1240, 760));
        setLocationRelativeTo(null);
        initialize();
    }

    // ---------------------------------------------------------------- project and engine

    /**
     * @return the open project, or null
     */
    public Project getProject() {
        return projectManager == null ? null : projectManager.project();
    }

    public Project getActiveProject() {
        return getProject();
    }

    /**
     * @return the project whose basin the basin view shows, or null
     */
    public Project basinView() {
        return getProject();
    }

    public Project getSelectedBasinModel() {
        return getProject();
    }

    public ProjectManager getProjectManager() {
        return projectManager;
    }

    public boolean isProjectOpen() {
        return getProject() != null;
    }

    public boolean hasActiveBasin() {
        return getProject() != null && getProject().basin() != null;
    }

    public boolean isBasinActive() {
        return hasActiveBasin();
    }

    /**
     * Re-reads the whole window from the engine: title, compute list, menus and tool bars.
     */
    public void initialize() {
        setProject(getProject());
    }

    /**
     * Attaches the window to a newly opened project (or none) and refreshes every part.
     * @param project the project, or null
     */
    public void setProject(Project project) {
        if (basinController != null) {
            basinController.detach();
            basinController = null;
        }
        if (meteorologyEditor != null) {
            meteorologyEditor.release();
            meteorologyEditor = null;
        }
        if (chartEditor != null) {
            chartEditor.dispose();
            chartEditor = null;
        }
        if (analysisController != null) {
            analysisController.detach();
            analysisController = null;
        }
        if (forecastEditor != null) {
            forecastEditor.detach();
            forecastEditor = null;
        }
        clearRunLogs();
        clearOptimizers();
        clearAnalyses();
        clearForecasts();
        if (project != null) {
            basinController = new ProjectEventListener(this, this, project);
            // The runs, trials, analyses and forecasts loaded with the project fill the compute
            // selector; their listeners keep it in step from here on.
            if (project.runLog() != null) {
                meteorologyEditor = new ProjectModelListener(this, this, project.runLog());
                for (Object entry : project.runLog().getEntries()) {
                    runNames.add(((RunLogEntry) entry).getName());
                }
            }
            chartEditor = new OptimizerListener(this, this, project.basinOptimizerManager());
            for (Object trial : project.basinOptimizerManager().listTrials()) {
                optimizerNames.add(((OptimizerTrial) trial).getTrialName());
            }
            analysisController = new AnalysisEventListener(this, this, project.getAnalysisManager());
            List analyses = project.getAnalysisManager().findByType(AnalysisType.Type_DEPTH_AREA);
            for (int i = 0; analyses != null && i < analyses.size(); i++) {
                analysisNames.add(((Analysis) analyses.get(i)).getKey());
            }
            forecastEditor = new ForecastItemListener(this, this, project.getForecastManager());
            for (Object alternative : project.getForecastManager().getAlternatives()) {
                forecastNames.add(((ForecastAlternative) alternative).getKey());
            }
        }
        if (desktop2 != null) {
            desktop2.setProject(project);
        }
        reinitListeners();
        refresh();
    }

    /**
     * Observers of the project's parts are dropped and made again by the next project event.
     */
    public void reinitListeners() {
        if (basinEditor != null) {
            basinEditor.detach();
            basinEditor = null;
        }
        Project project = getProject();
        if (project != null && project.basin() != null) {
            basinEditor = new BasinEventListener(this, this, project.basin());
        }
    }

    public void refresh() {
        refreshWindowTitle();
        SwingUtilities.invokeLater(getProject() == null ? (Runnable) new ClearProjectStateTask(this)
                : new UpdateProjectStateTask(this));
        SwingUtilities.invokeLater(new UpdateProjectMenuTask(this));
        SwingUtilities.invokeLater(new MapButtonsRefreshTask());
        SwingUtilities.invokeLater(new RunStateButtonUpdater(this, computeType));
        refreshProjectMenus();
    }

    public void refreshView() {
        repaint();
        refreshBasinDisplay();
    }

    public void resetView() {
        refresh();
    }

    public void updateProjectList() {
        refreshProjectMenus();
        refreshRecentMenus();
    }

    /**
     * The engine's project list changed: the window drops its project state.
     */
    public void closeWindow() {
        Hms.hmsDialogManager().closeAll();
        setProject(getProject());
    }

    public void discard() {
        Hms.hmsDialogManager().closeAll();
    }

    /**
     * Asks whether the open project's changes are to be saved, when it has any; a yes saves
     * every changed model file. What is typed in the open editors and windows and not yet handed
     * on reaches the models first, as at File > Save Project and a compute, so it is asked about
     * too and a yes keeps it; a no drops it with the other changes.
     * @return false when the user cancels, or when an explorer editor refuses a typed value
     * (its message says why), as leaving its node is refused then
     */
    public boolean confirmSaveChanges() {
        Project project = getProject();
        if (project == null) {
            return true;
        }
        if (!getExplorer().commitEdits()) {
            return false;
        }
        // The table editors and the element windows, without the project's save, which the
        // question below makes (runEngine(true) would wait for the task thread from this, the
        // event thread).
        Hms.hmsDialogManager().runEngine(false);
        if (!project.modelDirty()) {
            return true;
        }
        int answer = JOptionPane.showConfirmDialog(this, ResourceLoader.getString("MainFrame_SaveChanges"),
                getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
        if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION) {
            return false;
        }
        if (answer == JOptionPane.YES_OPTION) {
            project.saveAll();
        }
        return true;
    }

    public boolean canOpen() {
        return isProjectOpen() && !busy;
    }

    public boolean canNavigate() {
        return isProjectOpen() && !busy;
    }

    public boolean canChangePage() {
        return !busy;
    }

    public boolean isReady() {
        return isProjectOpen() && !busy && !computing;
    }

    public boolean isReadyToRun() {
        return isReady() && computeCombo.getSelectedItem() != null;
    }

    // ---------------------------------------------------------------- title and description

    public void refreshWindowTitle() {
        SwingUtilities.invokeLater(getProject() == null ? (Runnable) new UpdateTitleTask(this)
                : new UpdateTitleWithProjectTask(this));
    }

    public void updateTitle() {
        refreshWindowTitle();
    }

    public void setDescription(String text) {
        description = text;
        setTitle(getProject() == null ? baseTitle : baseTitle + " - " + getProject().getName() + " - " + text);
    }

    public void refreshProjectName(String name) {
        selectedElementName = name;
        setTitle(getProject() == null ? baseTitle : baseTitle + " - " + getProject().getName() + " [" + name + "]");
    }

    public void clearProjectName(String name) {
        if (name != null && name.equals(selectedElementName)) {
            selectedElementName = null;
        }
        refreshWindowTitle();
    }

    // ---------------------------------------------------------------- desktop, explorer, maps

    public WorkspaceSplitPane getDesktop() {
        return desktop2;
    }

    public ExplorerPanel getExplorer() {
        return explorer;
    }

    public ExplorerPanel editorPanel() {
        return explorer;
    }

    public ExplorerPanel getResultSet() {
        return explorer;
    }

    public JSplitPane getMainSplitPane() {
        return mainSplitPane;
    }

    /**
     * @return the map view of the active basin map, or null
     */
    public MapView getMapPanel() {
        return desktop2 == null ? null : desktop2.getMapView();
    }

    public boolean hasMapFrame() {
        return desktop2 != null && desktop2.getActiveMap() != null;
    }

    public boolean isMapFrameActive() {
        return hasMapFrame() && desktop2.getActiveMap().isSelected();
    }

    private JInternalFrame selectedFrame() {
        return desktop2 == null ? null : desktop2.getDesktopPane().getSelectedFrame();
    }

    public boolean isBasinViewActive() {
        return isMapFrameActive();
    }

    public boolean isDataViewActive() {
        JInternalFrame frame = selectedFrame();
        return frame != null && !(frame instanceof BasinMapFrame);
    }

    public boolean isResultViewActive() {
        JInternalFrame frame = selectedFrame();
        return frame != null && frame.getTitle() != null && resultTitles.contains(frame.getTitle());
    }

    public boolean isSummaryFrameActive() {
        return isResultViewActive() && activeKind == 1;
    }

    public boolean isTableFrameActive() {
        return isResultViewActive() && activeKind == 2;
    }

    /**
     * Adds a frame to the desktop and selects it.
     */
    public void addFrame(JInternalFrame frame) {
        desktop2.getDesktopPane().add(frame);
        frame.setVisible(true);
        try {
            frame.setSelected(true);
        } catch (java.beans.PropertyVetoException e) {
            // the frame stays unselected
        }
    }

    public void basinMapClosed(String basinName, boolean immediate) {
        refresh();
    }

    public void refreshActiveFrame() {
        JInternalFrame frame = selectedFrame();
        if (frame != null) {
            frame.revalidate();
            frame.repaint();
        }
    }

    public void refreshActiveResults() {
        refreshActiveFrame();
    }

    public void scheduleRepaint() {
        SwingUtilities.invokeLater(new RefreshLaterTask(new RefreshLaterListener(this)));
    }

    public void refreshBasinDisplay() {
        if (getMapPanel() != null) {
            getMapPanel().repaint();
        }
    }

    public void setGridsLater(boolean showGrids) {
        if (getMapPanel() != null) {
            getMapPanel().setDrawGrids(showGrids);
        }
    }

    public void showBasinTab(int index) {
        ((JTabbedPane) explorer.getTopComponent()).setSelectedIndex(index);
    }

    public void showTab(int index) {
        showBasinTab(index);
    }

    public void selectPage(int index) {
        JTabbedPane tabs = (JTabbedPane) explorer.getBottomComponent();
        if (index < tabs.getTabCount()) {
            tabs.setSelectedIndex(index);
        }
    }

    public void navigateTo(int index) {
        selectPage(index);
    }

    // ---------------------------------------------------------------- result windows

    /**
     * Brings forward the open desktop frame whose title starts with the given key, if any.
     * @return true when such a frame was found
     */
    private boolean activateByTitle(String key) {
        if (desktop2 == null || key == null) {
            return false;
        }
        JInternalFrame[] frames = desktop2.getDesktopPane().getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            String title = frames[i].getTitle();
            if (title != null && title.indexOf(key) >= 0) {
                try {
                    frames[i].setIcon(false);
                    frames[i].setSelected(true);
                } catch (java.beans.PropertyVetoException e) {
                    return false;
                }
                frames[i].toFront();
                return true;
            }
        }
        return false;
    }

    private static String key(int kind, String component, String analysis, String element) {
        return kind + ":" + component + ":" + (analysis == null ? "" : analysis) + ":" + element;
    }

    public boolean activateFrameByKeys(int kind, String component, String analysis, String element) {
        activeKind = 0;
        return openKeys.contains(key(kind, component, analysis, element)) && activateByTitle(element);
    }

    public boolean activateSummaryFrameByKeys(int kind, String component, String analysis, String element) {
        activeKind = 1;
        return summaryKeys.contains(key(kind, component, analysis, element)) && activateByTitle(element);
    }

    public boolean activateTimeSeriesFrameByKeys(int kind, String component, String analysis, String element) {
        activeKind = 2;
        return tableKeys.contains(key(kind, component, analysis, element)) && activateByTitle(element);
    }

    public boolean isOpen(int kind, String component, String analysis, String element) {
        return openKeys.contains(key(kind, component, analysis, element));
    }

    public boolean isSummaryOpen(int kind, String component, String analysis, String element) {
        return summaryKeys.contains(key(kind, component, analysis, element));
    }

    public boolean isTimeSeriesOpen(int kind, String component, String analysis, String element) {
        return tableKeys.contains(key(kind, component, analysis, element));
    }

    public boolean activateBiFrame(String name, int kind) {
        return activateByTitle(name);
    }

    public boolean activateGridFrame(String name) {
        return activateByTitle(name);
    }

    public boolean activateLinkFrame(String name) {
        return activateByTitle(name);
    }

    public boolean activateNodeFrame(String name) {
        return activateByTitle(name);
    }

    public boolean activateProfileFrame(String name) {
        return activateByTitle(name);
    }

    // ---------------------------------------------------------------- compute selection

    /**
     * @return 1 for simulation runs, 2 for optimization trials, 3 for analyses, 4 for forecasts
     */
    public int getComputeType() {
        return computeType;
    }

    public void updateComputeView(int type) {
        computeType = type;
        populateComputeList();
        selectCompute();
    }

    /**
     * The project's compute target changed (the explorer chose a run, trial, analysis or
     * forecast): the selector lists the targets of that kind with the chosen one selected.
     */
    public void computeChanged(String name, int type) {
        if (type < 1 || type > 4) {
            return;
        }
        // A target chosen in the selector shows already: the Compute menu item names it all the same.
        if (type == computeType && name.equals(getSelectedRunnerName())) {
            SwingUtilities.invokeLater(new ComputeStateUpdater(this));
            refreshTimeMenus();
            return;
        }
        computeType = type;
        computeCombo.removeActionListener(this);
        computeCombo.setModel(new DefaultComboBoxModel(new Vector(computeNames())));
        computeCombo.setSelectedItem(name);
        computeCombo.addActionListener(this);
        populateComputeList();
        SwingUtilities.invokeLater(new ComputeStateUpdater(this));
        refreshTimeMenus();
    }

    public void runCommand(int type) {
        updateComputeView(type);
    }

    public void performStep(int type) {
        updateComputeView(type);
    }

    public void changeMethods(int type) {
        updateComputeView(type);
    }

    private Vector computeNames() {
        switch (computeType) {
        case 2:
            return optimizerNames;
        case 3:
            return analysisNames;
        case 4:
            return forecastNames;
        default:
            return runNames;
        }
    }

    /**
     * Fills the compute selector with the runs, trials, analyses or forecasts of the compute type.
     */
    public void populateComputeList() {
        // A run or analysis a task adds is listed on the event thread: refilled from both threads
        // at once, the selector kept this window as its listener twice, so each later refill chose
        // again (SelectComputeTask) and switched the project's target under a running compute.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new ComputeListRefreshTask());
            return;
        }
        Object previous = computeCombo.getSelectedItem();
        Project project = getProject();
        // The project's own target of this kind stays chosen, and only a project with none takes the
        // selector's: a refill writes no stale choice back into the project (a queued refill and
        // the project's notices undid each other endlessly).
        // (read once: a task may let the target go meanwhile)
        hms.model.Simulation current = project == null ? null : project.getCurrentSimulation();
        if (project != null && project.getComputeType() == computeType && current != null
                && computeNames().contains(current.getKey())) {
            previous = current.getKey();
        }
        // the refill selects no target of another kind (an analysis computing its run refills it)
        computeCombo.removeActionListener(this);
        DefaultComboBoxModel model = new DefaultComboBoxModel(new Vector(computeNames()));
        computeCombo.setModel(model);
        computeCombo.setEnabled(model.getSize() > 0);
        boolean kept = previous != null && model.getIndexOf(previous) >= 0;
        if (kept) {
            computeCombo.setSelectedItem(previous);
        } else {
            computeCombo.setSelectedIndex(model.getSize() > 0 ? 0 : -1);
        }
        computeCombo.addActionListener(this);
        // A choice the refill makes goes to a project with no target; one it keeps, which the project
        // let go as a model of it closed, waits for Compute (startCompute): handed back here, it would
        // open that model again over the one the user chose.
        if (project != null && project.getComputeType() == 0 && !kept) {
            selectCompute();
        }
        refreshCombo();
        // The compute buttons follow the refilled selector (a project's first run enables them).
        SwingUtilities.invokeLater(new ComputeButtonsRefreshTask());
    }

    public void refreshCombo() {
        updateComboWidth(getDefaultSelection());
    }

    public String getDefaultSelection() {
        Object selected = computeCombo.getSelectedItem();
        return selected == null ? "" : selected.toString();
    }

    void updateComboWidth(String text) {
        int width = computeCombo.getFontMetrics(computeCombo.getFont()).stringWidth(text) + 40;
        Dimension size = new Dimension(Math.max(width, 150), computeCombo.getPreferredSize().height);
        computeCombo.setPreferredSize(size);
        computeCombo.setMaximumSize(size);
    }

    public void clearComputeSelection() {
        computeCombo.setSelectedIndex(-1);
    }

    public void applySelection(boolean keep) {
        if (!keep) {
            clearComputeSelection();
        }
        SwingUtilities.invokeLater(new ComputeStateUpdater(this));
    }

    public void synchTrialCheck(String trialName) {
        if (computeType == 2 && trialName != null && !trialName.equals(computeCombo.getSelectedItem())) {
            computeCombo.setSelectedItem(trialName);
        }
    }

    public void synchCheck(String runName) {
        if (computeType == 1 && runName != null && !runName.equals(computeCombo.getSelectedItem())) {
            computeCombo.setSelectedItem(runName);
        }
    }

    public void synchAnalysisCheck(String analysisName) {
        if (computeType == 3 && analysisName != null && !analysisName.equals(computeCombo.getSelectedItem())) {
            computeCombo.setSelectedItem(analysisName);
        }
    }

    public void synchForecastAltCheck(String alternativeName) {
        if (computeType == 4 && alternativeName != null && !alternativeName.equals(computeCombo.getSelectedItem())) {
            computeCombo.setSelectedItem(alternativeName);
        }
    }

    public String getSelectedRunnerName() {
        Object selected = computeCombo.getSelectedItem();
        return selected == null ? null : selected.toString();
    }

    public String getAnalysisName() {
        return computeType == 3 ? getSelectedRunnerName() : null;
    }

    public void onAnalysisSelected(String name) {
        computeType = 3;
        populateComputeList();
        computeCombo.setSelectedItem(name);
    }

    private void addName(Vector names, String name, int type) {
        if (name != null && !names.contains(name)) {
            names.add(name);
            if (computeType == type) {
                populateComputeList();
            }
        }
    }

    private void removeName(Vector names, String name, int type) {
        if (names.remove(name) && computeType == type) {
            populateComputeList();
        }
    }

    public void addRunLog(String name) {
        addName(runNames, name, 1);
    }

    /**
     * A renamed run keeps its place in the selector under its new name, and stays chosen if it was.
     */
    public void renameRunLog(final String oldName, final String newName) {
        // On the event thread, as populateComputeList: the selector's listener is taken off and
        // put back here, and from two threads at once it could be put back twice.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    renameRunLog(oldName, newName);
                }
            });
            return;
        }
        int index = runNames.indexOf(oldName);
        if (index >= 0 && !runNames.contains(newName)) {
            Object chosen = computeCombo.getSelectedItem();
            runNames.set(index, newName);
            if (computeType == 1) {
                computeCombo.removeActionListener(this);
                computeCombo.setModel(new DefaultComboBoxModel(new Vector(runNames)));
                computeCombo.setSelectedItem(oldName.equals(chosen) ? newName : chosen);
                computeCombo.addActionListener(this);
                refreshCombo();
            }
        }
        addRunLog(newName);
    }

    public void removeRunLog(String name) {
        removeName(runNames, name, 1);
    }

    /** The selector lists plain run names, so the deleted run's name is taken out as removeRunLog does. */
    public void runDeleted(String name) {
        removeRunLog(name);
    }

    public void clearRunLogs() {
        runNames.clear();
    }

    public void addOptimizer(String name) {
        addName(optimizerNames, name, 2);
    }

    public void ensureOptimizer(String name) {
        addName(optimizerNames, name, 2);
    }

    public void removeOptimizer(String name) {
        removeName(optimizerNames, name, 2);
    }

    public void optimizerDeleted(String name) {
        removeOptimizer(name);
    }

    public void clearOptimizers() {
        optimizerNames.clear();
    }

    public void addAnalysis(String name) {
        addName(analysisNames, name, 3);
    }

    public void ensureAnalysis(String name) {
        addName(analysisNames, name, 3);
    }

    public void removeAnalysis(String name) {
        removeName(analysisNames, name, 3);
    }

    public void analysisDeleted(String name) {
        removeAnalysis(name);
    }

    public void clearAnalyses() {
        analysisNames.clear();
    }

    public void addForecast(String name) {
        addName(forecastNames, name, 4);
    }

    public void ensureForecast(String name) {
        addName(forecastNames, name, 4);
    }

    public void removeForecast(String name) {
        removeName(forecastNames, name, 4);
    }

    /** The selector lists plain forecast names, so the deleted forecast's name is taken out as removeForecast does. */
    public void forecastDeleted(String name) {
        removeForecast(name);
    }

    public void clearForecasts() {
        forecastNames.clear();
    }

    // ---------------------------------------------------------------- compute

    /**
     * Computes the selected run, trial, analysis or forecast (the tool bar's and the Compute menu's
     * Compute), with its progress window open, whose Cancel stops the compute.
     */
    public void startCompute(int type) {
        String name = getSelectedRunnerName();
        Project project = getProject();
        // A project that let its target go (a model of it closed) computes the one the selector shows.
        if (project != null && name != null && project.getCurrentSimulation() == null) {
            selectCompute();
        }
        if (project == null || name == null || project.getCurrentSimulation() == null) {
            return;
        }
        computing = true;
        updateComputeActions(false);
        new SimulationRunAction(null).run();
        // Queued behind the compute: the compute actions come back when it has ended.
        TaskExecutor.submitSerial(new java.util.concurrent.Callable() {
            public Object call() {
                SwingUtilities.invokeLater(new ComputeEndTask());
                return null;
            }
        });
    }

    /**
     * Brings the map buttons in line once a closed map has left the desktop.
     */
    private class MapButtonsRefreshTask implements Runnable {
        public void run() {
            refreshMapButtons();
        }
    }

    /**
     * Brings the compute buttons in line with the window's state.
     */
    private class ComputeButtonsRefreshTask implements Runnable {
        public void run() {
            refreshComputeState();
        }
    }

    /**
     * Refills the compute selector.
     */
    private class ComputeListRefreshTask implements Runnable {
        public void run() {
            populateComputeList();
        }
    }

    /**
     * Makes the selector's choice the project's current compute.
     */
    private class SelectComputeTask implements Runnable {
        public void run() {
            selectCompute();
        }
    }

    /**
     * Ends the compute state on the event thread.
     */
    private class ComputeEndTask implements Runnable {
        public void run() {
            updateStoppedState(true);
        }
    }

    /**
     * Stops the running trial: the trial's progress window's Cancel and close box call this.
     */
    public void optimizeBasin() {
        stopCompute();
    }

    public void stopCompute() {
        Project project = getProject();
        if (project != null) {
            project.setStopCompute(true);
        }
        computing = false;
        updateComputeActions(true);
    }

    public void stopComputation() {
        stopCompute();
    }

    public void cancelCompute() {
        stopCompute();
    }

    public void setAnalysisRunning(boolean running) {
        computing = running;
        updateComputeActions(!running);
    }

    public void updateComputeActions(boolean enable) {
        computeButton.setEnabled(enable && isProjectOpen());
        runButton.setEnabled(enable && isProjectOpen());
        computeCombo.setEnabled(enable && computeCombo.getItemCount() > 0);
        if (enable) {
            SwingUtilities.invokeLater(new ComputeStateUpdater(this));
        }
    }

    public void updateStoppedState(boolean stopped) {
        computing = !stopped;
        updateComputeActions(stopped);
    }

    public void updateViewState(boolean enabled) {
        windowMenu.setEnabled(enabled);
    }

    /**
     * The compute buttons follow the window's state: enabled with a project, a choice in the
     * selector and no compute running; the element result items, while the selected elements
     * have results of the chosen run. (ComputeStateUpdater calls this after it has set the
     * selection, so it does not schedule that updater again.)
     */
    public void refreshComputeState() {
        boolean ready = isReadyToRun();
        computeButton.setEnabled(ready);
        runButton.setEnabled(ready);
        new RunStateButtonUpdater(this, computeType).run();
    }

    /**
     * Compute turns to its none state only while nothing is chosen to compute; otherwise the file
     * menus follow the state ComputeStateUpdater set.
     */
    public void refreshComputeMenus() {
        SwingUtilities.invokeLater(getSelectedRunnerName() == null ? (Runnable) new ComputeNoneStateUpdater(this) : new UpdateProjectStateTask(this));
    }

    // ---------------------------------------------------------------- busy state

    /**
     * Blocks mouse and key input over the window while busy.
     */
    public void setBusy(boolean busy) {
        this.busy = busy;
        SwingUtilities.invokeLater(busy ? (Runnable) new GlassPaneEnableTask(this) : new GlassPaneDisableTask(this));
        // A compute's progress window closed: the compute buttons follow the window again.
        if (!busy) {
            SwingUtilities.invokeLater(new ComputeButtonsRefreshTask());
        }
    }

    // ---------------------------------------------------------------- menus

    /**
     * Refills the recent-project items of the file menu.
     */
    public void refreshProjectMenus() {
        new RecentProjectMenuUpdater(this).run();
    }

    public void refreshRecentMenus() {
        SwingUtilities.invokeLater(new RecentMenuRefreshTask(this));
    }

    public void refreshAnalysisMenus() {
        SwingUtilities.invokeLater(new AnalysisMenuRefreshTask(this));
    }

    public void refreshLinkMenus() {
        SwingUtilities.invokeLater(new AnalysisMenuUpdater(this));
    }

    public void refreshChartMenus() {
        SwingUtilities.invokeLater(new OptimizerMenuUpdater(this));
    }

    public void refreshTextMenus() {
        SwingUtilities.invokeLater(new OptimizerMenuUpdater(this));
    }

    public void refreshSnapshotMenus() {
        SwingUtilities.invokeLater(new BuildForecastMenuTask(this));
    }

    public void refreshTimeMenus() {
        SwingUtilities.invokeLater(new UpdateForecastMenuTask(this));
    }

    public void refreshOptionMenus() {
        SwingUtilities.invokeLater(new BuildForecastMenuTask(this));
    }

    public void refreshEditMenus2() {
        SwingUtilities.invokeLater(new ClipboardButtonUpdater(this));
    }

    public void refreshFileMenus2() {
        SwingUtilities.invokeLater(new UpdateProjectStateTask(this));
    }

    public void refreshStatusMenus() {
        SwingUtilities.invokeLater(new UpdateRunLogItemTask(this));
    }

    public void refreshExportMenus() {
        SwingUtilities.invokeLater(new UpdateBasinMetMenuTask(this));
    }

    public void refreshTableMenus() {
        SwingUtilities.invokeLater(new UpdateRunLogItemTask(this));
    }

    public void refreshRunNameMenus() {
        SwingUtilities.invokeLater(new CurrentRunSelectionTask(this));
    }

    public void refreshToolbarMenus() {
        SwingUtilities.invokeLater(new RunLogButtonUpdateTask(this));
    }

    public void refreshBasinMenus() {
        SwingUtilities.invokeLater(new UpdateBasinRecordTask(this));
        SwingUtilities.invokeLater(new BasinCountMenuUpdater(this));
    }

    public void refreshMetMenus() {
        SwingUtilities.invokeLater(new UpdateBasinMetMenuTask(this));
    }

    public void refreshSeriesMenus() {
        SwingUtilities.invokeLater(new UpdateBasinMetMenuSimpleTask(this));
    }

    public void refreshDataMenus() {
        new ComponentMenuUpdater(this).run();
    }

    public void refreshHelpMenus() {
        aboutItem.setEnabled(true);
    }

    public void refreshGlobalMenus() {
        SwingUtilities.invokeLater(new ToolbarEnabler(this));
    }

    public void refreshWindowMenus() {
        windowMenu.setEnabled(desktop2 != null && desktop2.getDesktopPane().getAllFrames().length > 0);
    }

    public void refreshFlagMenus() {
        SwingUtilities.invokeLater(new BasinDataRefreshTask(this));
    }

    public void refreshFrameMenusE() {
        new SubBasinButtonDisabler(this).run();
    }

    public void refreshFrameMenusF() {
        new SubBasinButtonUpdater(this).run();
    }

    public void refreshFrameMenusG() {
        new DisableCanopyButtonsTask(this).run();
    }

    public void refreshFrameMenusH() {
        new CanopyButtonUpdater(this).run();
    }

    public void refreshFrameMenusI() {
        new DisableSurfaceButtonsTask(this).run();
    }

    public void refreshFrameMenusJ() {
        new SurfaceButtonUpdater(this).run();
    }

    public void refreshFrameMenusK() {
        new DisableLossRateButtonsTask(this).run();
    }

    public void refreshFrameMenusL() {
        new LossRateButtonUpdater(this).run();
    }

    public void refreshFrameMenusM() {
        new DisableTimeSeriesButtonsTask(this).run();
    }

    public void refreshFrameMenusN() {
        new BaseflowButtonDisabler(this).run();
    }

    public void refreshFrameMenusO() {
        new TransformButtonUpdater(this).run();
    }

    public void refreshFrameMenusP() {
        new BaseflowButtonUpdater(this).run();
    }

    public void refreshFrameMenusQ() {
        new RouteButtonDisabler(this).run();
    }

    public void refreshFrameMenusR() {
        new RouteButtonUpdater(this).run();
    }

    public void refreshFrameMenusS() {
        new ChannelLossButtonDisabler(this).run();
    }

    public void refreshFrameMenusT() {
        new SedimentButtonDisabler(this).run();
    }

    public void refreshFrameMenusV() {
        new ChannelLossButtonUpdater(this).run();
    }

    public void refreshFrameMenusW() {
        new SedimentButtonUpdater(this).run();
        new SedimentRouteMenuUpdater(this).run();
    }

    public void updateSubBasinActions() {
        new SubBasinAndReachButtonUpdater(this).run();
    }

    public void disableSubBasinActions() {
        new SubBasinButtonDisabler(this).run();
    }

    public void updateGlobalEditorActions() {
        new UnspecifiedButtonUpdater(this).run();
    }

    public void disableGlobalEditorActions() {
        new UnspecifiedButtonDisabler(this).run();
    }

    public void updateElementActions() {
        new ButtonVisibilityUpdater(this).run();
    }

    public void disableElementActions() {
        new DisableMainButtonsTask(this).run();
    }

    public void updateViewActions() {
        refreshWindowMenus();
    }

    public void updateToolActions() {
        new ComponentMenuUpdater(this).run();
    }

    public void updateBasinState(boolean enabled) {
        SwingUtilities.invokeLater(enabled ? (Runnable) new ToolbarEnabler(this) : new ToolbarDisabler(this));
    }

    public void handleSubBasinAdded() {
        updateBasinState(true);
    }

    public void handleSubBasinRemoved() {
        updateBasinState(true);
    }

    public void handleReachAdded() {
        updateBasinState(true);
    }

    public void handleReachRemoved() {
        updateBasinState(true);
    }

    public void handleDiversionAdded() {
        updateBasinState(true);
    }

    public void handleDiversionRemoved() {
        updateBasinState(true);
    }

    public void handleSourceAdded() {
        updateBasinState(true);
    }

    public void handleSourceRemoved() {
        updateBasinState(true);
    }

    public void handleFlagChanged() {
        refreshFlagMenus();
    }

    public void updateBackgroundItem() {
        new BackgroundCheckboxSyncTask(this).run();
    }

    public void updateLegendItem() {
        new LegendCheckboxSyncTask(this).run();
    }

    public void updateFlowDirectionItem() {
        new FlowDirectionCheckboxSyncTask(this).run();
    }

    public void updateElementNamesItem() {
        new ElementNamesCheckboxSyncTask(this).run();
    }

    public void updateElementIconsItem() {
        new ElementIconsCheckboxSyncTask(this).run();
    }

    public void updateGridItem() {
        new GridCheckboxSyncTask(this).run();
    }

    public void updateSeasonItems() {
        new SeasonCheckboxSyncTask(this).run();
    }

    public void clearClipboardHandler() {
        clipboardTarget = null;
        refreshEditMenus2();
    }

    // ---------------------------------------------------------------- parameter tables of the selection

    /**
     * @return the selected basin elements of the given type, in selection order
     */
    private List selectedElements(ComponentType type) {
        List elements = new ArrayList();
        Project project = getProject();
        String[] names = DataManager.getBasinNames();
        if (project == null || project.basin() == null || names == null) {
            return elements;
        }
        for (int i = 0; i < names.length; i++) {
            BasinElement3 element = project.basin().findElement(names[i]);
            if (element != null && element.getComponentType().equals(type)) {
                elements.add(element);
            }
        }
        return elements;
    }

    /*
     * The Parameters menu's method items open the parameter table of that method for the
     * selected elements that use it, or for every element using it when none is selected; the
     * method updaters enable an item only while such an element exists. The methods themselves
     * are changed through the Change ... Method dialogs.
     */
    public void setLossRateMethod(LossRateMethod method) {
        Hms.hmsDialogManager().openMethodEditor(method);
    }

    public void setTransformMethod(TransformMethod method) {
        Hms.hmsDialogManager().openMethodEditor(method);
    }

    public void changeTransformMethod(TransformMethod method) {
        setTransformMethod(method);
    }

    public void setBaseflowMethod(BaseflowMethod method) {
        Hms.hmsDialogManager().openMethodEditor(method);
    }

    public void changeBaseflowMethod(BaseflowMethod method) {
        setBaseflowMethod(method);
    }

    public void setSurfaceMethod(SurfaceMethod method) {
        Hms.hmsDialogManager().openMethodEditor(method);
    }

    public void setRouteMethod(RouteMethod method) {
        Hms.hmsDialogManager().openMethodEditor(method);
    }

    public void changeChannelLossMethod(ChannelLossMethod method) {
        Hms.hmsDialogManager().openMethodEditor(method);
    }

    public void changeSedimentRouteMethod(SedimentRouteMethod method) {
        Hms.hmsDialogManager().openMethodEditor(method);
    }

    public void setSedimentMethod(SedimentMethod method) {
        Hms.hmsDialogManager().openMethodEditor(method);
    }

    public void setCanopyMethod(CanopyMethod method) {
        Hms.hmsDialogManager().openMethodEditor(method);
    }

    // ---------------------------------------------------------------- global parameter tables

    /*
     * Each global editor item opens one parameter table for every method that the selected
     * elements use.
     */
    public void showLossRateTable() {
        for (Object method : Basin.collectLossRateMethods(selectedElements(ComponentType.SUB_BASIN))) {
            Hms.hmsDialogManager().openMethodEditor((LossRateMethod) method);
        }
    }

    public void showTransformTable() {
        for (Object method : Basin.collectTransformMethods(selectedElements(ComponentType.SUB_BASIN))) {
            Hms.hmsDialogManager().openMethodEditor((TransformMethod) method);
        }
    }

    public void showBaseflowTable() {
        for (Object method : Basin.collectBaseflowMethods(selectedElements(ComponentType.SUB_BASIN))) {
            Hms.hmsDialogManager().openMethodEditor((BaseflowMethod) method);
        }
    }

    public void showCanopyTable() {
        for (Object method : Basin.collectCanopyMethods(selectedElements(ComponentType.SUB_BASIN))) {
            Hms.hmsDialogManager().openMethodEditor((CanopyMethod) method);
        }
    }

    public void showSurfaceTable() {
        for (Object method : Basin.collectSurfaceMethods(selectedElements(ComponentType.SUB_BASIN))) {
            Hms.hmsDialogManager().openMethodEditor((SurfaceMethod) method);
        }
    }

    public void showRoutingTable() {
        List methods = new ArrayList();
        for (Object reach : selectedElements(ComponentType.REACH)) {
            RouteMethod method = ((ReachComponent) reach).getRouteMethod();
            if (!methods.contains(method)) {
                methods.add(method);
                Hms.hmsDialogManager().openMethodEditor(method);
            }
        }
    }

    public void showLossGainTable() {
        List methods = new ArrayList();
        for (Object reach : selectedElements(ComponentType.REACH)) {
            ChannelLossMethod method = ((ReachComponent) reach).getChannelLossMethod();
            if (!methods.contains(method)) {
                methods.add(method);
                Hms.hmsDialogManager().openMethodEditor(method);
            }
        }
    }

    /**
     * Reservoirs and diversions have no method tables: their items open the editor of each
     * selected reservoir or diversion, or of every one in the basin when none is selected.
     */
    public void showReservoirTable() {
        openElementEditors(ComponentType.RESERVOIR);
    }

    public void showDiversionTable() {
        openElementEditors(ComponentType.DIVERSION);
    }

    private void openElementEditors(ComponentType type) {
        List elements = selectedElements(type);
        if (elements.isEmpty() && hasActiveBasin()) {
            elements = getProject().basin().getComponentsOfType(type);
        }
        for (Object element : elements) {
            Hms.hmsDialogManager().openComponentEditor(getProject().basin().name(), ((BasinElement3) element).getName(), null);
        }
    }

    // ---------------------------------------------------------------- dialogs

    /**
     * Opens the program options over the engine's program settings.
     */
    public void showOptionsDialog() {
        new ProgramOptionsDialog(this, projectManager.programSettings()).setVisible(true);
    }

    /**
     * Opens the calibration aids (the element settings) of the first selected element.
     */
    public void openCalibrationAids() {
        SwingUtilities.invokeLater(new BasinDialogShowTask(this));
    }

    /*
     * The optimization result items open the results of the trial chosen in the compute selector,
     * or, when the selector lists no trials, of the one the user picks: the results summary, the
     * optimized parameters, and the graphs (0 computed against observed flow, 1 residual flow,
     * 2 hydrograph, 3 objective function by iteration).
     */
    public void showOptimizerTable() {
        String trial = chooseName(optimizerNames, 2, "MainFrame_componentItem11");
        if (trial != null) {
            EditorFactory.openOptimizerResultSummary(trial, null, true);
        }
    }

    public void showOptimizerDetail() {
        String trial = chooseName(optimizerNames, 2, "MainFrame_componentItem11");
        if (trial != null) {
            EditorFactory.openOptimizerParameterSummary(trial, null, true);
        }
    }

    private void showOptimizerGraph(int type) {
        String trial = chooseName(optimizerNames, 2, "MainFrame_componentItem11");
        if (trial != null) {
            EditorFactory.openOptimizerGraphResults(trial, type, null, true);
        }
    }

    public void showOptimizerChart() {
        showOptimizerGraph(0);
    }

    public void showOptimizerLoss() {
        showOptimizerGraph(1);
    }

    public void showOptimizerSeries() {
        showOptimizerGraph(2);
    }

    public void showOptimizerTrend() {
        showOptimizerGraph(3);
    }

    /**
     * @return the name chosen in the compute selector when it lists that kind, else the one the
     * user picks from the names, or null
     */
    private String chooseName(Vector names, int type, String titleKey) {
        Object name = computeType == type ? getSelectedRunnerName() : null;
        if (name == null && names.size() > 0) {
            name = JOptionPane.showInputDialog(this, ResourceLoader.getString("MainFrame_ChooseComponent"),
                    ResourceLoader.getString(titleKey), JOptionPane.QUESTION_MESSAGE, null, names.toArray(),
                    names.get(0));
        }
        return name == null ? null : name.toString();
    }

    /**
     * Opens the global summary of the run chosen in the compute selector, for the whole basin.
     */
    public void showRunResults() {
        String runName = getSelectedRunnerName();
        if (computeType == 1 && runName != null) {
            WindowOpener.openGlobalSummaryWindow(runName, null, new ArrayList(), true);
        }
    }

    /**
     * Opens the graph (0), the summary table (1) or the time-series table (2) of the element
     * resultElement names, for its run.
     * @param kind the result window to open
     */
    public void showElementResult(int kind) {
        String[] shown = resultElement();
        if (shown == null) {
            return;
        }
        if (kind == 0) {
            WindowOpener.openGraphWindow(shown[0], shown[1], null, true);
        } else if (kind == 1) {
            WindowOpener.openSummaryWindow(shown[0], shown[1], null, true);
        } else {
            WindowOpener.openTimeSeriesWindow(shown[0], shown[1], null, true);
        }
    }

    public void showCurrentResult() {
        refreshActiveResults();
    }

    /**
     * Records the kind of window in front (1 project, 2 basin, 3 analysis, 4 meteorologic). The
     * menus stay as built: the File items are not moved into another menu for a kind.
     */
    public void setToolMenuKind(int kind) {
        toolMenuKind = kind;
    }

    /**
     * @return the kind of window last recorded by setToolMenuKind
     */
    public int getMenuState() {
        return toolMenuKind;
    }

    /**
     * Records the kind of window in front and refreshes the project menus.
     */
    public void updateMenuBar(int kind) {
        setToolMenuKind(kind);
        refreshProjectMenus();
    }

    /**
     * Opens the user's manual.
     */
    public void openHelp() {
        new UserHelpListener(this).actionPerformed(null);
    }

    /**
     * Opens a file of the program's settings folder with the program the system gives its type;
     * an empty name opens the program settings file (hms.settings).
     * @param fileName the file, or an empty string
     */
    public void openSrdFile(String fileName) {
        File file = (fileName == null || fileName.length() == 0)
                ? new File(ViewSettings.settingsDirectory(), "hms.settings") : new File(fileName);
        try {
            Desktop.getDesktop().open(file);
        } catch (IOException | IllegalArgumentException | UnsupportedOperationException e) {
            JOptionPane.showMessageDialog(this, ResourceLoader.getString("OnlineHelp_NoFileError"),
                    ResourceLoader.getString("OnlineHelp_ErrorTitle"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Opens the run editor of the selected simulation run, where its start and save states are
     * set.
     */
    public void addInitialConditionsFrame() {
        String runName = getSelectedRunnerName();
        if (getProject() == null || computeType != 1 || runName == null) {
            return;
        }
        RunLogEntry entry = getProject().runLog().getEntry(runName);
        if (entry != null) {
            Hms.hmsDialogManager().showRunEditor(entry, null);
        }
    }

    // ---------------------------------------------------------------- map tools

    /**
     * Hands the active basin map's mouse to the tool of that number (see MAP_TOOLS); a number
     * out of range is ignored.
     * @param tool the tool number
     */
    public void setMapTool(int tool) {
        MapView map = getMapPanel();
        if (map == null || tool < 0 || tool >= MAP_TOOLS.length) {
            return;
        }
        if (map.getMapMouseAdapter() != null) {
            map.getMapMouseAdapter().abort();
        }
        if (map.setMouseAdapter(MAP_TOOLS[tool])) {
            mapTool = tool;
        }
    }

    /**
     * Selects a map tool from the tool bar; the map, if any is open, is brought forward.
     * @param tool the tool number
     */
    public void selectTool(int tool) {
        if (hasMapFrame() && !isMapFrameActive()) {
            desktop2.getDesktopPane().setSelectedFrame(desktop2.getActiveMap());
        }
        setMapTool(tool);
    }

    /**
     * @return the number of the map tool in use
     */
    public int getMapTool() {
        return mapTool;
    }

    /**
     * Drops what the current map tool is doing and returns to the selection tool.
     */
    public void resetAction() {
        setMapTool(1);
    }

    /**
     * @return the action that deletes the selected map elements
     */
    public DeleteSelectionAction getDeleteAction() {
        return deleteAction;
    }

    /**
     * @return the desktop, which holds the basin map the map tools act on
     */
    public WorkspaceSplitPane getMapControl() {
        return desktop2;
    }

    public void updateIcons2(boolean refresh) {
        if (explorer != null) {
            explorer.repaint();
        }
        if (refresh) {
            refreshBasinDisplay();
        }
    }

    // ---------------------------------------------------------------- closing

    /**
     * @return this window, for callers that hold it as the main window
     */
    public MainFrame2 getMainWindow() {
        return this;
    }

    /**
     * Closes the window through MainFrameCloser on the event thread.
     * @param closeEngine true to stop background tasks and close the engine too
     */
    public void close(boolean closeEngine) {
        SwingUtilities.invokeLater(new MainFrameCloser(this, closeEngine));
    }

    @Override
    protected void processWindowEvent(WindowEvent event) {
        super.processWindowEvent(event);
        if (event.getID() == WindowEvent.WINDOW_CLOSING) {
            // Exit asks about unsaved changes, as closing the project does.
            if (confirmSaveChanges()) {
                close(standalone);
            }
        } else if (event.getID() == WindowEvent.WINDOW_CLOSED && standalone) {
            System.exit(0);
        }
    }

    /**
     * Handles the file menu's own items (new, open, recent projects, save, save as, close, backup
     * and restore, exit), the data export, and the items that open the basin model, meteorologic
     * model, simulation run and multiple compute managers.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        Object source = event.getSource();
        if ("forecast_set_parameters".equals(command)) {
            setForecastParameters(((JMenuItem) source).getText());
        } else if ("recent_project".equals(command) && source instanceof JMenuItem) {
            JMenuItem item = (JMenuItem) source;
            if (confirmSaveChanges()) {
                TaskExecutor.submitSerial(new OpenProjectTask(new File(item.getToolTipText()), new HashMap()));
            }
        } else if (source == newProjectItem) {
            if (confirmSaveChanges()) {
                createProject();
            }
        } else if (source == openProjectItem) {
            if (confirmSaveChanges()) {
                new OpenProjectDialog(this, projectManager).display();
            }
        } else if (source instanceof JMenuItem && "exitItem".equals(((JMenuItem) source).getName())) {
            // exitItem names the Delete Project item (see the constructor); Exit is the item named exitItem.
            processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        } else if (source == closeProjectItem && getProject() != null) {
            if (confirmSaveChanges()) {
                projectManager.closeProject();
            }
        } else if (source instanceof JMenuItem && "projectManagerItem".equals(((JMenuItem) source).getName()) && getProject() != null) {
            new ProjectManagerDialog(this, projectManager).display();
        } else if (source == saveProjectItem && getProject() != null) {
            TaskExecutor.submitSerial(new SaveProjectTask(getProject()));
        } else if (source == saveAsItem && getProject() != null) {
            saveProjectAs();
        } else if (source == backupItem && getProject() != null) {
            TaskExecutor.submitSerial(new BackupProjectTask());
        } else if (source == restoreItem && getProject() != null) {
            // The backup's files replace the project's: the project closes and opens again.
            if (JOptionPane.showConfirmDialog(this, ResourceLoader.getString("MainFrame_RestoreProject"), getTitle(),
                    JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
                TaskExecutor.submitSerial(new RestoreProjectTask());
            }
        } else if (source == dataExportItem && getProject() != null) {
            new ExportDialog(this, getProject()).display();
        } else if (source == forecastEditorItem && getProject() != null) {
            editForecast();
        } else if (source == computeCombo) {
            // Later, so that a selection made while listeners fill the selector does not change
            // the project under them.
            SwingUtilities.invokeLater(new SelectComputeTask());
        } else if (hasActiveBasin() && showMethodDialog(source)) {
            return;
        } else if (source == computeMultipleItem && getProject() != null) {
            new MultiComputeDialog(this, getProject()).showDialog();
        } else if (source == componentItem1) {
            Hms.hmsDialogManager().showReportWindow(this);
        } else if (source == componentItem2) {
            Hms.hmsDialogManager().showOptionsWindow(this);
        } else if (source == componentItem3) {
            Hms.hmsDialogManager().showTableWindow(this);
        } else if (source == componentItem4) {
            Hms.hmsDialogManager().showChartWindow(this);
        } else if (source == componentItem5) {
            Hms.hmsDialogManager().showSeriesWindow(this);
        } else if (source == componentItem6) {
            Hms.hmsDialogManager().showCompareWindow(this);
        } else if (source == componentItem7) {
            Hms.hmsDialogManager().showGraphWindow(this);
        } else if (source == componentItem10) {
            Hms.hmsDialogManager().showSimulationWindow(this);
        } else if (source == componentItem11) {
            Hms.hmsDialogManager().showDataWindow(this);
        } else if (source == componentItem12) {
            Hms.hmsDialogManager().showInputWindow(this);
        } else if (source == componentItem13 || source == analysisCreateItem || source == analysisManageItem) {
            Hms.hmsDialogManager().showOptimizerDialog(this);
        } else if (source == optimizerCreateItem || source == optimizerManageItem) {
            Hms.hmsDialogManager().showDataWindow(this);
        } else if (source == importBasinItem && getProject() != null) {
            importHec1File();
        } else if (source instanceof JMenuItem && getProject() != null
                && java.util.Arrays.asList(IMPORT_ITEMS).contains(((JMenuItem) source).getName())) {
            importFile(java.util.Arrays.asList(IMPORT_ITEMS).indexOf(((JMenuItem) source).getName()));
        } else if (elementTools.containsKey(source)) {
            selectTool(((Integer) elementTools.get(source)).intValue());
        } else if (source == elementGraphItem || source == resultButton1) {
            showElementResult(0);
        } else if (source == elementSummaryItem || source == resultButton2) {
            showElementResult(1);
        } else if (source == elementTableItem || source == resultButton3) {
            showElementResult(2);
        }
    }

    /**
     * Opens the forecast parameter dialog of the selected forecast alternative for the loss,
     * transform or baseflow method whose item label (see BuildForecastMenuTask) was chosen.
     */
    private void setForecastParameters(String label) {
        ForecastAlternative forecast = getProject() == null ? null : getProject().getForecastManager().getSelected();
        if (forecast == null) {
            return;
        }
        List methods = new ArrayList();
        List labels = new ArrayList();
        for (Object method : Basin.collectLossRateMethods(forecast.getComponents())) {
            methods.add(method);
            labels.add(ResourceLoader.getString("CO_ForecastSetParameters_Loss") + " " + ((LossRateMethod) method).getDisplayString());
        }
        for (Object method : Basin.collectTransformMethods(forecast.getComponents())) {
            methods.add(method);
            labels.add(ResourceLoader.getString("CO_ForecastSetParameters_Transform") + " " + ((TransformMethod) method).getDisplayString());
        }
        for (Object method : Basin.collectBaseflowMethods(forecast.getComponents())) {
            methods.add(method);
            labels.add(ResourceLoader.getString("CO_ForecastSetParameters_Baseflow") + " " + ((BaseflowMethod) method).getDisplayString());
        }
        int index = labels.indexOf(label);
        if (index >= 0) {
            Hms.hmsDialogManager().openRouteView(forecast, (ComputationMethod) methods.get(index));
        }
    }

    /**
     * Opens the forecast editor window on the forecast chosen in the compute selector, or, when
     * the selector lists no forecasts, on the one the user picks.
     */
    private void editForecast() {
        String name = chooseName(forecastNames, 4, "MainFrame_forecastEditorItem");
        ForecastAlternative alternative = name == null ? null
                : getProject().getForecastManager().findAlternative(name);
        if (alternative != null) {
            Hms.hmsDialogManager().showRouteWindow(alternative, null);
        }
    }

    /**
     * The compute selector's choice becomes the project's current run, trial, analysis or
     * forecast, which the Compute button computes.
     */
    private void selectCompute() {
        String name = getSelectedRunnerName();
        if (getProject() != null && name != null) {
            getProject().setCompute(name, computeType);
        }
    }

    /**
     * Opens the method dialog of a Parameters menu change item for the selected elements, or for
     * every element of that kind when none is selected.
     * @return false when the source is no such item
     */
    private boolean showMethodDialog(Object source) {
        Basin basin = getProject().basin();
        String[] names = DataManager.getBasinNames();
        List elements = names == null ? new ArrayList() : new ArrayList(java.util.Arrays.asList(names));
        if (source == changeSubbasinMethodItem) {
            new CanopyMethodDialog(this, basin, elements).showDialog();
        } else if (source == changeSubbasinSurfaceItem) {
            new SurfaceMethodDialog(this, basin, elements).showDialog();
        } else if (source == changeSubbasinLossItem) {
            new LossRateMethodDialog(this, basin, elements).showDialog();
        } else if (source == changeSubbasinBaseflowItem) {
            new BaseflowMethodDialog(this, basin, elements).showDialog();
        } else if (source == changeSubbasinSedimentItem) {
            new SedimentMethodDialog(this, basin, elements).showDialog();
        } else if (source == changeReachRouteItem) {
            new RoutingMethodDialog(this, basin, elements).showDialog();
        } else if (source == changeReachLossItem) {
            new ChannelLossMethodDialog(this, basin, elements).showDialog();
        } else if (source == changeReachSedimentItem) {
            new SedimentRouteMethodDialog(this, basin, elements).showDialog();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Asks for the copy's name and folder, then copies the open project there in the background
     * and opens the copy.
     */
    private void saveProjectAs() {
        String name = JOptionPane.showInputDialog(this, ResourceLoader.getString("SaveAsPrj_Name"),
                ResourceLoader.getString("MainFrame_saveAsItem"), JOptionPane.QUESTION_MESSAGE);
        if (name == null || !isProjectNameFree(name)) {
            return;
        }
        JFileChooser chooser = new JFileChooser(projectManager.programSettings().getDefaultDirectory());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle(ResourceLoader.getString("NewPrj_Location"));
        if (chooser.showDialog(this, ResourceLoader.getString("MainFrame_saveAsItem")) == JFileChooser.APPROVE_OPTION) {
            ProjectCopyTask task = new ProjectCopyTask(getProject().name(), name.trim(), chooser.getSelectedFile().getPath());
            task.setCopyOptions(true, false);
            TaskExecutor.submitSerial(task);
        }
    }

    /**
     * Asks for a card-deck input file and imports it in the background into a new basin model,
     * meteorologic model and control specifications named after the file.
     */
    private void importHec1File() {
        JFileChooser chooser = new JFileChooser(getProject().projectDirectory());
        chooser.setDialogTitle(ResourceLoader.getString("MainFrame_importBasinItem"));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            TaskExecutor.submitSerial(new HecImportTask(chooser.getSelectedFile().getPath(), "", "", "", ""));
        }
    }

    /**
     * Asks for a basin model, meteorologic model, control specifications or run file and imports
     * it in the background: a model under the name typed (a blank name, or one the project holds, is refused),
     * a run chosen among the file's runs with the models it names.
     * @param kind the ImportTask kind, or 3 for a run
     */
    private void importFile(int kind) {
        Project project = getProject();
        String title = ResourceLoader.getString("MainFrame_" + IMPORT_ITEMS[kind]);
        JFileChooser chooser = new JFileChooser(project.projectDirectory());
        chooser.setDialogTitle(title);
        chooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter(title, IMPORT_EXTENSIONS[kind]));
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        String path = chooser.getSelectedFile().getPath();
        if (kind == 3) {
            List runs = new ArrayList();
            List records = hms.util.NameUtil.readRecords(null, path);
            for (int i = 0; records != null && i < records.size(); i++) {
                hms.util.ParameterRecord record = (hms.util.ParameterRecord) records.get(i);
                if ("Run".equalsIgnoreCase(record.key)) {
                    runs.add(record.value);
                }
            }
            if (runs.isEmpty()) {
                JOptionPane.showMessageDialog(this, java.text.MessageFormat.format(ResourceLoader.getString("MainFrame_ImportNoRun"), path),
                        title, JOptionPane.ERROR_MESSAGE);
                return;
            }
            Object run = JOptionPane.showInputDialog(this, ResourceLoader.getString("MainFrame_ImportRun"), title,
                    JOptionPane.QUESTION_MESSAGE, null, runs.toArray(), runs.get(0));
            if (run != null) {
                ImportRunTask task = new ImportRunTask(path);
                task.setRunNameAndDescription(run.toString(), "");
                TaskExecutor.submitSerial(task);
            }
            return;
        }
        Object name = JOptionPane.showInputDialog(this, ResourceLoader.getString("MainFrame_ImportName"), title,
                JOptionPane.QUESTION_MESSAGE, null, null, hms.util.NameUtil.removeExtension(chooser.getSelectedFile().getName()));
        if (name == null) {
            return;
        }
        String trimmed = name.toString().trim();
        if (trimmed.length() == 0 || (kind == 0 ? project.isBasinInList(trimmed) : kind == 1 ? project.isMetInList(trimmed) : project.isControlInList(trimmed))) {
            JOptionPane.showMessageDialog(this, java.text.MessageFormat.format(ResourceLoader.getString(trimmed.length() == 0 ? "MainFrame_ImportNameBlank" : "MainFrame_ImportNameUsed"), trimmed),
                    title, JOptionPane.ERROR_MESSAGE);
            return;
        }
        TaskExecutor.submitSerial(new ImportTask(kind, path, trimmed));
    }

    /**
     * Tells the user why a blank name, or the name of a project already known, is refused.
     * @return true when a project may take the name
     */
    public boolean isProjectNameFree(String name) {
        hms.model.project.BasinRef known = projectManager.findProject(name.trim());
        String refusal = name.trim().length() == 0 ? ResourceLoader.getString("NewPrj_NameBlank")
                : known == null ? null
                : java.text.MessageFormat.format(ResourceLoader.getString("NewPrj_NameUsed"), known.getName(), known.getFileName());
        if (refusal != null) {
            JOptionPane.showMessageDialog(this, refusal, getTitle(), JOptionPane.ERROR_MESSAGE);
        }
        return refusal == null;
    }

    /**
     * Asks for the new project's name and folder and creates it in the background.
     */
    private void createProject() {
        String name = JOptionPane.showInputDialog(this, ResourceLoader.getString("NewPrj_Name"),
                ResourceLoader.getString("NewPrj_Title"), JOptionPane.QUESTION_MESSAGE);
        if (name == null || !isProjectNameFree(name)) {
            return;
        }
        JFileChooser chooser = new JFileChooser(projectManager.programSettings().getDefaultDirectory());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle(ResourceLoader.getString("NewPrj_Location"));
        if (chooser.showDialog(this, ResourceLoader.getString("NewPrj_Create")) == JFileChooser.APPROVE_OPTION) {
            TaskExecutor.submitSerial(new CreateProjectTask(name.trim(), chooser.getSelectedFile().getPath(), "", 0));
        }
    }

    /**
     * A basin map frame closing or being activated changes which map the tools act on.
     */
    /**
     * The element and zoom buttons act on a basin map: they are enabled while one is open; the
     * View menu's display items show the open basin's settings.
     */
    void refreshMapButtons() {
        boolean map = hasMapFrame();
        new BasinDataRefreshTask(this).run();
        new ElementButtonsUpdater(this, map).run();
        new ToolButton1Updater(this, map).run();
        new ToolButton2Updater(this, map).run();
        new ToolButton3Updater(this, map).run();
    }

    @Override
    public void internalFrameActivated(InternalFrameEvent event) {
        refreshMapButtons();
        refreshWindowMenus();
        SwingUtilities.invokeLater(new UpdateProjectMenuTask(this));
    }

    @Override
    public void internalFrameDeactivated(InternalFrameEvent event) {
        SwingUtilities.invokeLater(new UpdateProjectMenuTask(this));
    }

    @Override
    public void internalFrameClosed(InternalFrameEvent event) {
        SwingUtilities.invokeLater(new MapButtonsRefreshTask());
        refreshWindowMenus();
        SwingUtilities.invokeLater(new UpdateProjectMenuTask(this));
    }

    @Override
    public void internalFrameOpened(InternalFrameEvent event) {
        refreshWindowMenus();
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent event) {
    }

    @Override
    public void internalFrameIconified(InternalFrameEvent event) {
    }

    @Override
    public void internalFrameDeiconified(InternalFrameEvent event) {
    }
}
