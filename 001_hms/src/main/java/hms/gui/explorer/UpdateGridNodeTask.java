package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.data.DataSettings;
import hms.model.data.ParameterGridType;
import hms.model.project.BasinRef;

/**
 * Adds the node of a new parameter grid to the project tree: the Grid Data folder under the root,
 * the folder of the grid's type under it, and the grid under that folder at its sorted place. A
 * missing folder is created on the way.
 */
class UpdateGridNodeTask implements Runnable {
    /** The grid types with a folder, in the order the project tree lists them. */
    static final ParameterGridType[] TYPES = {
        ParameterGridType.PRECIPITATION,
        ParameterGridType.TEMPERATURE,
        ParameterGridType.SOLAR_RADIATION,
        ParameterGridType.CROP_COEFFICIENT,
        ParameterGridType.STORAGE_CAPACITY,
        ParameterGridType.PERCOLATION_RATE,
        ParameterGridType.STORAGE_COEFFICIENT,
        ParameterGridType.MOISTURE_DEFICIT,
        ParameterGridType.IMPERVIOUS_AREA,
        ParameterGridType.SCS_CURVE_NUMBER,
        ParameterGridType.ELEVATION,
        ParameterGridType.COLD_CONTENT,
        ParameterGridType.COLD_CONTENT_ATI,
        ParameterGridType.MELT_RATE_ATI,
        ParameterGridType.LIQUID_WATER_CONTENT,
        ParameterGridType.SNOW_WATER_EQUIVALENT,
        ParameterGridType.WATER_CONTENT,
        ParameterGridType.WATER_POTENTIAL,
        ParameterGridType.AIR_PRESSURE,
        ParameterGridType.HUMIDITY,
        ParameterGridType.WIND_SPEED,
        ParameterGridType.ENERGY,
        ParameterGridType.ALBEDO,
        ParameterGridType.SNOW_DEPTH
    };

    /** The node type of each type's folder, by the index in TYPES. */
    static final NodeType[] FOLDER_TYPES = {
        NodeType.PRECIP_GRID,
        NodeType.TEMPERATURE_GRID,
        NodeType.RADIATION_GRID,
        NodeType.CROP_COEFFICIENT_GRID,
        NodeType.STORAGE_CAPACITY_GRID,
        NodeType.PERCOLATION_RATE_GRID,
        NodeType.STORAGE_COEFFICIENT_GRID,
        NodeType.MOISTURE_DEFICIT_GRID,
        NodeType.IMPERVIOUS_AREA_GRID,
        NodeType.CURVE_NUMBER_GRID,
        NodeType.ELEVATION_GRID,
        NodeType.COLD_CONTENT_GRID,
        NodeType.COLD_CONTENT_ATI_GRID,
        NodeType.MELT_RATE_ATI_GRID,
        NodeType.LIQUID_WATER_GRID,
        NodeType.SNOW_WATER_GRID,
        NodeType.WATER_CONTENT_GRID,
        NodeType.WATER_POTENTIAL_GRID,
        NodeType.AIR_PRESSURE_GRID,
        NodeType.HUMIDITY_GRID,
        NodeType.WINDSPEED_GRID,
        NodeType.ENERGY_GRID,
        NodeType.ALBEDO_GRID,
        NodeType.SNOW_DEPTH_GRID
    };

    /** The resource key of each type's folder label, by the index in TYPES. */
    static final String[] FOLDER_KEYS = {
        "PE1_Grid_Precip",
        "PE1_Grid_Temp",
        "PE1_Grid_Radiation",
        "PE1_Grid_Crops",
        "PE1_Grid_StorageCapacity",
        "PE1_Grid_PercRate",
        "PE1_Grid_StorageCoef",
        "PE1_Grid_MoistureDef",
        "PE1_Grid_Impervious",
        "PE1_Grid_ScsCurve",
        "PE1_Grid_Elev",
        "PE1_Grid_Cold",
        "PE1_Grid_ColdAti",
        "PE1_Grid_MeltAti",
        "PE1_Grid_LiquidWater",
        "PE1_Grid_SnowWater",
        "PE1_Grid_WaterContent",
        "PE1_Grid_WaterPotential",
        "PE1_Grid_AirPressure",
        "PE1_Grid_Humidity",
        "PE1_Grid_Windspeed",
        "PE1_Grid_Energy",
        "PE1_Grid_Albedo",
        "PE1_Grid_SnowDepth"
    };

    final ExplorerPanel explorer;
    private final ParameterGridType gridType;
    private final String gridName;

    UpdateGridNodeTask(ExplorerPanel explorer, ParameterGridType gridType, String gridName) {
        this.explorer = explorer;
        this.gridType = gridType;
        this.gridName = gridName;
    }

    /** The index of the type in TYPES, or -1 for a type with no folder. */
    static int typeIndex(ParameterGridType type) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(type)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void run() {
        int index = typeIndex(this.gridType);
        if (index < 0) {
            return;
        }
        ProjectTreeModel model = (ProjectTreeModel) this.explorer.projectTree.getModel();
        String rootLabel = ResourceLoader.getString("PE1_GRID");
        ProjectListTreeNode gridRoot = this.explorer.findRootChild(rootLabel);
        if (gridRoot == null) {
            BasinRef ref = new BasinRef();
            ref.setName(rootLabel);
            gridRoot = new ProjectListTreeNode(new NodeData(NodeType.GRID_CATEGORY, ref));
            model.insertNodeInto(gridRoot, (ProjectListTreeNode) model.getRoot(),
                    this.explorer.findProjectNodeInsertIndex(rootLabel));
        }
        String typeLabel = ResourceLoader.getString(FOLDER_KEYS[index]);
        ProjectListTreeNode typeNode = this.explorer.findParameterGridNode(typeLabel);
        if (typeNode == null) {
            BasinRef ref = new BasinRef();
            ref.setName(typeLabel);
            typeNode = new ProjectListTreeNode(new NodeData(FOLDER_TYPES[index], ref));
            int at = this.explorer.parameterGridIndex(typeLabel);
            model.insertNodeInto(typeNode, gridRoot, at < 0 ? gridRoot.getChildCount() : at);
        }
        insertSorted(this.explorer, typeNode, this.gridName);
    }

    /**
     * Inserts a grid node named name under the type folder before the first sibling that sorts
     * after it, and returns it.
     */
    static ProjectListTreeNode insertSorted(ExplorerPanel explorer, ProjectListTreeNode typeNode, String name) {
        ProjectTreeModel model = (ProjectTreeModel) explorer.projectTree.getModel();
        int insertAt = typeNode.getChildCount();
        for (int j = 0; j < typeNode.getChildCount(); j++) {
            NodeData childData = (NodeData) ((ProjectListTreeNode) typeNode.getChildAt(j)).getUserObject();
            if (DataSettings.getNameComparator().compare(name, childData.getItem().getName()) < 0) {
                insertAt = j;
                break;
            }
        }
        BasinRef ref = new BasinRef();
        ref.setName(name);
        ProjectListTreeNode node = new ProjectListTreeNode(new NodeData(NodeType.PARAMETER_GRID, ref));
        model.insertNodeInto(node, typeNode, insertAt);
        if (explorer.selectedTabIndex == 0) {
            explorer.projectTree.scrollPathToVisible(new TreePath(model.getPathToRoot(node)));
        }
        return node;
    }
}
