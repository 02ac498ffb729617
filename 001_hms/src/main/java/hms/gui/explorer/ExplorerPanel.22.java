package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import app.gui.MainFrame2;
import hms.gui.cloud.BaseflowEditor;
import hms.gui.cloud.BasinEditor;
import hms.gui.cloud.BasinEditorPanel;
import hms.gui.cloud.BasinPane;
import hms.gui.cloud.BasinPanel;
import hms.gui.cloud.CenterPanel;
import hms.gui.cloud.CompareView2;
import hms.gui.cloud.ComponentPanel;
import hms.gui.cloud.DataView;
import hms.gui.cloud.ExplorerPanelA;
import hms.gui.cloud.ExportView;
import hms.gui.cloud.GageTablePanel;
import hms.gui.cloud.GraphView2;
import hms.gui.cloud.JunctionPanel;
import hms.gui.cloud.KinematicChannelEditor;
import hms.gui.cloud.KinematicCollectEditor;
import hms.gui.cloud.MetricView;
import hms.gui.cloud.NitrogenPanel;
import hms.gui.cloud.OverviewView;
import hms.gui.cloud.ParameterPanel;
import hms.gui.cloud.ProfileView;
import hms.gui.cloud.RateView;
import hms.gui.cloud.ReportView;
import hms.gui.cloud.RuleSelector;
import hms.gui.cloud.RuleTab;
import hms.gui.cloud.ScenarioView;
import hms.gui.cloud.SummaryPanel;
import hms.model.basin.BasinModel;
import hms.model.basin.transform.TransformMethod;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Split pane that handles action, mouse, tab change and tree selection events for the project
 * explorer; it keeps one field per editor panel and scroll pane so the count methods below can
 * tell which tabs exist.
 */
public class ExplorerPanel extends JSplitPane implements ActionListener, MouseListener, ChangeListener, TreeSelectionListener {
    protected MainFrame2 host;

    protected JTabbedPane tabbedPane;

    protected EditableTable projectTree;

    protected EditableTree runTree;

    protected int selectedTabIndex;

    protected int selectedIndex = -1;

    protected boolean updating = false;


    protected ExplorerPanelA editorPanel2;
    protected javax.swing.JScrollPane treeScrollPane;

    protected JTabbedPane tabs;
    protected JScrollPane basinScroll3;
    protected BasinEditorPanel basinEditor;
    protected JScrollPane basinSedimentScroll;
    protected NitrogenPanel basinNitrogenPanel;
    protected JScrollPane reachScroll;
    protected BasinPane basinModelPanel;
    protected JScrollPane basinDoScroll;
    protected BasinEditor basinCbodPanel;
    protected JScrollPane basinCbodScroll;
    protected SummaryPanel summaryPanel;
    protected JScrollPane summaryScroll;
    protected CenterPanel centerPanel;
    protected JScrollPane centerScroll;
    protected JScrollPane divertScroll;
    protected ComponentPanel gagePanel;
    protected JScrollPane gageScroll;
    protected ParameterPanel editorPanel;
    protected JScrollPane controlScroll;

    protected ComponentPanel dataPanel;
    protected JScrollPane dataPanelScroll;
    protected GraphView2 dataPanel2;
    protected JScrollPane evapScroll;
    protected JScrollPane evapTableScroll;
    protected ProfileView flowPanel;
    protected JScrollPane flowScroll;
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
    protected JScrollPane collectScroll;
    protected KinematicCollectEditor leadingTabComponentB;
    protected JScrollPane leadingTabScrollB;


    protected JScrollPane gridScroll;
    protected JScrollPane gridEditScroll;
    protected JScrollPane chartScroll2;
    protected JScrollPane diversionSedimentScroll;
    protected ReportView altPanel;
    protected OverviewView graphPanel;
    protected ExportView exportView;
    protected JScrollPane defaultScroll;
    protected ComponentPanel exportList;
    protected JScrollPane exportListScroll;


    protected ScenarioView conduitPanel;
    protected JScrollPane conduitScroll;
    protected RuleSelector hydrologyPanel;
    protected JScrollPane hydrologyScroll;
    protected RuleTab gageEditors[];
    protected JScrollPane gateScrolls[];
    protected CompareView2 compareView;
    protected JScrollPane compareScroll;
    protected DataView dataView;
    protected JScrollPane pumpScroll;
    protected MetricView climatePanel;
    protected JScrollPane gridScrollPane;
    protected JScrollPane basinScroll2;
    protected JScrollPane codeScroll;
    protected JScrollPane thumbScroll;
    protected JScrollPane controlScroll3;

    protected GageTablePanel basinOptimizerEditor;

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
    private boolean processTreeSelection(TreePath treePath, ProjectListTreeNode selected) {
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
            // The lock set here is released only by adjustLock(false) after the dispatch; nothing
            // guards the calls in between, so an exception from an editor call leaves the lock
            // set.
            adjustLock(true);

            //*****Show the correct editor for the selected node*******
            NodeData data = (NodeData) selected.getUserObject();

            // This stays true for the project, gage, parameter grid, gage table, paired data and
            // blank branches, which return no result, and for a type that no branch matches.
            boolean nodeSelected = true; // flag to indicate if a true node selection was made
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
                nodeSelected = selectPumpNode(selected);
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
            } else if (data.getType().matches(NodeType.MET_SUBBASIN)) {
                nodeSelected = showMetSubbasinTab(selected);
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

            // reset lock boolean
            adjustLock(false);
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
    private int countSubTabs(BasinModel model) {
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


}
