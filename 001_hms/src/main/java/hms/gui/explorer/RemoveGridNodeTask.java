/*
 * Removes one named grid node from the project tree and prunes folders left empty. The grid type
 * is mapped to the resource label of its type folder, and findParameterGridNode finds that folder
 * by the label. The first child whose name matches under the shared name comparator is removed.
 * Then the type folder goes if it became empty, and after it the grid root if that has no folders
 * left. A type with no branch below, or a folder not found, ends the task with the tree unchanged.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.ResourceLoader;
import hms.model.data.DataSettings;
import hms.model.data.ParameterGridType;

class RemoveGridNodeTask implements Runnable {
  final ExplorerPanel explorer;
  private final ParameterGridType gridType;
  private final String gridName;

  RemoveGridNodeTask(ExplorerPanel explorer, ParameterGridType gridType, String gridName) {
    this.explorer=explorer;
    this.gridType = gridType;
    this.gridName = gridName;
  }

  @Override
  public void run() {
    ProjectTreeModel treeModel = (ProjectTreeModel)this.explorer.projectTree.getModel();
    ProjectListTreeNode typeNode = null;
    // Each supported type maps to one resource key, and the folder is found by the text that key
    // resolves to. A type matching none of the branches leaves typeNode null.
    if (this.gridType.equals(ParameterGridType.PRECIPITATION)) {
      typeNode = this.explorer.findParameterGridNode(ResourceLoader.getString("PE1_Grid_Precip"));
    } else if (this.gridType.equals(ParameterGridType.TEMPERATURE)) {
      typeNode = this.explorer.findParameterGridNode(ResourceLoader.getString("PE1_Grid_Temp"));
    } else if (this.gridType.equals(ParameterGridType.SOLAR_RADIATION)) {
      typeNode = this.explorer.findParameterGridNode(ResourceLoader.getString("PE1_Grid_Radiation"));
    } else if (this.gridType.equals(ParameterGridType.CROP_COEFFICIENT)) {
      typeNode = this.explorer.findParameterGridNode(ResourceLoader.getString("PE1_Grid_Crops"));
    } else if (this.gridType.equals(ParameterGridType.STORAGE_CAPACITY)) {
      typeNode = this.explorer.findParameterGridNode(ResourceLoader.getString("PE1_Grid_StorageCapacity"));
    } else if (this.gridType.equals(ParameterGridType.PERCOLATION_RATE)) {
      typeNode = this.explorer.findParameterGridNode(ResourceLoader.getString("PE1_Grid_PercRate"));
    } else if (this.gridType.equals(ParameterGridType.STORAGE_COEFFICIENT)) {
      typeNode = this.explorer.findParameterGridNode(ResourceLoader.getString("PE1_Grid_StorageCoef"));
    } else if (this.gridType.equals(ParameterGridType.SCS_CURVE_NUMBER)) {
      typeNode = this.explorer.findParameterGridNode(ResourceLoader.getString("PE1_Grid_ScsCurve"));
    } else if (this.gridType.equals(ParameterGridType.MOISTURE_DEFICIT)) {
      typeNode = this.explorer.findParameterGridNode(ResourceLoader.getString("PE1_Grid_MoistureDef"));
    } else if (this.gridType.equals(ParameterGridType.IMPERVIOUS_AREA)) {
      typeNode = this.explorer.findParameterGridNode(ResourceLoader.getString("PE1_Grid_Impervious"));
    } else if (this.gridType.equals(ParameterGridType.ELEVATION)) {
      typeNode = this.explorer.findParameterGridNode(ResourceLoader.getString("PE1_Grid_Elev"));
    } else if (this.gridType.equals(ParameterGridType.COLD_CONTENT)) {
      typeNode = this.explorer.findParameterGridNode(ResourceLoader.getString("PE1_Grid_Cold"));
    } else if (this.gridType.equals(ParameterGridType.COLD_CONTENT_ATI)) {
      typeNode = this.explorer.findParameterGridNode(ResourceLoader.getString("PE1_Grid_ColdAti"));
    } else if (this.gridType.equals(ParameterGridType.MELT_RATE_ATI)) {
      typeNode = this.explorer.findParameterGridNode(ResourceLoader.getString("PE1_Grid_MeltAti"));
    } else if (this.gridType.equals(ParameterGridType.LIQUID_WATER_CONTENT)) {
      typeNode = this.explorer.findParameterGridNode(ResourceLoader.getString("PE1_Grid_LiquidWater"));
    } else if (this.gridType.equals(ParameterGridType.SNOW_WATER_EQUIVALENT)) {
      typeNode = this.explorer.findParameterGridNode(ResourceLoader.getString("PE1_Grid_SnowWater"));
    } else if (this.gridType.equals(ParameterGridType.WATER_CONTENT)) {
      typeNode = this.explorer.findParameterGridNode(ResourceLoader.getString("PE1_Grid_WaterContent"));
    } else if (this.gridType.equals(ParameterGridType.WATER_POTENTIAL)) {
      typeNode = this.explorer.findParameterGridNode(ResourceLoader.getString("PE1_Grid_WaterPotential"));
    } else if (this.gridType.equals(ParameterGridType.AIR_PRESSURE)) {
      typeNode = this.explorer.findParameterGridNode(ResourceLoader.getString("PE1_Grid_AirPressure"));
    } else if (this.gridType.equals(ParameterGridType.HUMIDITY)) {
      typeNode = this.explorer.findParameterGridNode(ResourceLoader.getString("PE1_Grid_Humidity"));
    } else if (this.gridType.equals(ParameterGridType.WIND_SPEED)) {
      typeNode = this.explorer.findParameterGridNode(ResourceLoader.getString("PE1_Grid_Windspeed"));
    } else if (this.gridType.equals(ParameterGridType.ENERGY)) {
      typeNode = this.explorer.findParameterGridNode(ResourceLoader.getString("PE1_Grid_Energy"));
    } else if (this.gridType.equals(ParameterGridType.ALBEDO)) {
      typeNode = this.explorer.findParameterGridNode(ResourceLoader.getString("PE1_Grid_Albedo"));
    } else if (this.gridType.equals(ParameterGridType.SNOW_DEPTH)) {
      typeNode = this.explorer.findParameterGridNode(ResourceLoader.getString("PE1_Grid_SnowDepth"));
    }
    // No folder means nothing to remove, and returning here keeps the code below from reading
    // children of a null node.
    if (typeNode == null) {
      return;
    }
    // The count is taken before any removal; the pruning test below compares it with the count
    // afterwards.
    int childCount = typeNode.getChildCount();

    int index = 0;
    while (index < childCount) {
      ProjectListTreeNode childNode = (ProjectListTreeNode)typeNode.getChildAt(index);
      NodeData nodeData = (NodeData)childNode.getUserObject();
      // A compare result of zero counts as a match, so names the comparator treats as equal are
      // removed even if their text differs.
      if (DataSettings.getNameComparator().compare(this.gridName, nodeData.getItem().getName()) == 0) {
        // Only the removal of the child node is inside the lock; the folder removals further down
        // run outside it.
        this.explorer.adjustLock(true);
        treeModel.removeNodeFromParent(childNode);
        this.explorer.adjustLock(false);
        // The loop stops at the first match, so at most one child is removed and no index past the
        // shrunk list is read.
        break;
      }
      index++;
    }

    // the removed grid was the last one of its type, so drop the empty type folder too
    if (childCount == 1 && typeNode.getChildCount() == 0) {
      // Example: a folder holding one matching grid had childCount 1 and now has 0, so it is
      // removed. A folder whose single child did not match still has 1 and stays.
      treeModel.removeNodeFromParent(typeNode);
      // The grid root is found by its own resource label and removed only when no other type
      // folder remains under it.
      ProjectListTreeNode gridRoot = this.explorer.findRootChild(ResourceLoader.getString("PE1_GRID"));
      if (gridRoot.getChildCount() == 0)
        treeModel.removeNodeFromParent(gridRoot);
    }
  }
}
