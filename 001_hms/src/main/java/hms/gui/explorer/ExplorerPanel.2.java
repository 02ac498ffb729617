package hms.gui.explorer;
import app.gui.MainFrame2;
import hms.gui.cloud.AnalysisPanel;
import hms.gui.cloud.ComponentPanel;
import hms.gui.cloud.DiversionPanel;
import hms.gui.cloud.GridPanel;
import hms.gui.cloud.JunctionPanel;
import hms.gui.cloud.KinematicChannelEditor;
import hms.gui.cloud.MetricView;
import hms.gui.cloud.OverviewView;
import hms.gui.cloud.RateView;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.evapotrans.EvapotransMethod;
import hms.model.met.snow.SnowMethod;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Explorer panel holding the project tree and its tabs.
 */
public class ExplorerPanel extends JSplitPane implements ActionListener, MouseListener, ChangeListener, TreeSelectionListener {

    protected MainFrame2 host;
    protected Project project;
    protected JTabbedPane tabbedPane;
    protected DraggableProjectTree projectTree;
    protected ProjectTree runTree;
    /**
     * setSelectedBasin adjusts the tree selection directly only while this is 0.
     */
    protected int selectedTabIndex;
    protected int selectedIndex = -1;
    protected boolean updating = false;
    protected JScrollPane treeScrollPane;
    protected JScrollPane basinCbodScroll;
    protected JScrollPane controlScroll;
    protected JScrollPane controlTabScroll;
    protected DiversionPanel controlTab;
    protected JScrollPane flowGraphScroll;
    protected JunctionPanel diversionEditor;
    protected JScrollPane flowTableScroll;
    protected JunctionPanel baseflowPanel;
    protected JScrollPane baseflowScroll;
    protected JScrollPane channelScroll;
    protected RateView exchangeTablePanel;
    protected KinematicChannelEditor channelEditor;
    protected JScrollPane channelScroll2;
    protected JScrollPane collectScroll;
    protected JScrollPane graphScroll2;
    protected OverviewView graphPanel;
    protected JScrollPane inflowScrollPane;
    protected ComponentPanel divertPanel;
    protected JScrollPane chartScroll;
    protected JScrollPane exportListScroll;
    protected MetricView climatePanel;
    protected GridPanel basinPanel3;
    protected JScrollPane alarmScroll;
    protected AnalysisPanel analysisPanel;

    /**
     * Adds a category node for each kind of project data that is present and fills it
     * with the nodes of that data
     *
     * @param node node to add the category nodes to
     */
    protected void populateCategories(ProjectListTreeNode node) {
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
    protected void addBasinNodes(ProjectListTreeNode node) {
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
            nodes.add(new ProjectListTreeNode(new hms.NodeData(hms.NodeType.BASIN, new hms.model.project.BasinRef(basinRef))));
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
        SwingUtilities.invokeLater(new RefreshBasinTask(this, parentNode, basin));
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
        SwingUtilities.invokeLater(new RefreshElementTask(this, parentNode, basin, selBasinElem));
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
        SwingUtilities.invokeLater(new UpdateNodeTask(this, parentNode, oldName, isPoint));
    }

    /**
     * Reloads a selected node on the event queue
     */
    protected void refreshNodeLabel(String selectedNode, String newPath) {
        SwingUtilities.invokeLater(new SelectNodeTask(this, selectedNode, newPath));
    }

    /**
     * Updates the display of a selected node on the event queue
     *
     * @param selectedNode node that is highlighted in the project tree
     */
    protected void refreshNodeDisplay(String selectedNode) {
        SwingUtilities.invokeLater(new RemoveNodeTask(this, selectedNode));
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
    private boolean containsModelElements(ProjectListTreeNode node) {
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
    private boolean containsDataElements(ProjectListTreeNode node) {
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
     * Clears the project tree selection on the event queue
     */
    protected void clearTreeSelection() {
        SwingUtilities.invokeLater(new ClearSelectionTask(this));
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
        SwingUtilities.invokeLater(new ShowBasinTask(this, newBasinName, tab));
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
            nodes.add(new ProjectListTreeNode(new hms.NodeData(hms.NodeType.MET, new hms.model.project.BasinRef(metRef))));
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
        SwingUtilities.invokeLater(new SelectMetTask(this, name));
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
        SwingUtilities.invokeLater(new UpdateMetTask(this, mgr, oldName, newName, p, e, s));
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

}
