/*
 * Replaces a method-group child of the met node found by the station's name. The group named
 * oldName gives way to a new group named newName whose children list the chosen precipitation,
 * evapotranspiration and snow methods. First the old group and any group already named newName are
 * removed, and the task notes whether either was selected. It then builds the new group off the
 * tree and inserts it among the groups in name order. If none of the three methods yields a child,
 * no new group is inserted at all.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.data.DataSettings;
import hms.model.met.MeteorologyManager;
import hms.model.met.evapotrans.EvapotransMethod;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.snow.SnowMethod;
import hms.model.project.BasinRef;

import java.util.Collections;
import java.util.Vector;

import javax.swing.tree.TreePath;

/**
 * Helper class that replaces a method group node under a met node of the ExplorerPanel projectTree
 *
 */
class UpdateMethodNodesTask implements Runnable {
   private final MeteorologyManager station;
   private final String oldName;
   private final String newName;
   /**
    * Only INVERSE_DISTANCE and WEIGHTED_GAGES give the new group a precipitation child; other
    * values add none.
    */
   private final PrecipMethod interpolationMethod;
   /**
    * Only MONTHLY_EVAP and PRIESTLEY_TAYLOR give the new group an evapotranspiration child.
    */
   private final EvapotransMethod evapotransMethod;
   /**
    * Only TEMPERATURE_INDEX gives the new group a snow child.
    */
   private final SnowMethod snowMethod;
   final ExplorerPanel explorer;

   /**
    * Create the class instance initialized with the passed in information
    * @param explorer The ExplorerPanel instance
    * @param station The Meteorology Manager instance
    * @param oldName The previous name of the method group node
    * @param newName The new name of the method group node
    * @param interpolationMethod The precipitation interpolation method
    * @param evapotransMethod The evapotranspiration method
    * @param snowMethod The snow method
    */
   UpdateMethodNodesTask(final ExplorerPanel explorer, final MeteorologyManager station, final String oldName,
         final String newName, final PrecipMethod interpolationMethod, final EvapotransMethod evapotransMethod,
         final SnowMethod snowMethod) {
      super();
      this.explorer = explorer;
      this.station = station;
      this.oldName = oldName;
      this.newName = newName;
      this.interpolationMethod = interpolationMethod;
      this.evapotransMethod = evapotransMethod;
      this.snowMethod = snowMethod;
   }

   public void run() {
      NodeData nd;
      final ProjectTreeModel model = (ProjectTreeModel) this.explorer.projectTree.getModel();
      int addIndt;
      ProjectListTreeNode metNode = null;
      ProjectListTreeNode oldMetNode = null;
      String treeName;
      ProjectListTreeNode treeNode;
      boolean selected = false;

      // Get the met node
      metNode = this.explorer.findMetNode(this.station.name());

      // remove the old Met node
      for (int i = 0; i < metNode.getChildCount(); i++) {
         // Group names are matched here without regard to case, while the insert position further
         // down uses the DataSettings name comparator.
         final ProjectListTreeNode modelNode = (ProjectListTreeNode) metNode.getChildAt(i);
         nd = (NodeData) modelNode.getUserObject();
         if (nd.getType().matches(NodeType.MET_METHOD_GROUP)) {
            //tree name is the oldName
            treeName = nd.getItem().getName();
            if (treeName.equalsIgnoreCase(this.oldName)) {
               oldMetNode = modelNode;
               break;
            }
         }
      }

      // Whether the old group was selected must be read before removal, since its path is gone
      // from the tree afterwards.
      if (oldMetNode != null) {
         final TreePath oldNodePath = new TreePath(oldMetNode.getPath());
         if (this.explorer.projectTree.isPathSelected(oldNodePath)) {
            selected = true;
         }

         model.removeNodeFromParent(oldMetNode);
      }

      // remove the node that already has the new name
      treeNode = null;
      // A second scan drops any group already named newName, so the new group takes its place
      // instead of sitting beside it; when oldName and newName differ only in case, the first scan
      // has already removed that node.
      for (int i = 0; i < metNode.getChildCount(); i++) {
         final ProjectListTreeNode modelNode = (ProjectListTreeNode) metNode.getChildAt(i);
         nd = (NodeData) modelNode.getUserObject();
         if (nd.getType().matches(NodeType.MET_METHOD_GROUP)) {
            //tree name is the newName
            treeName = nd.getItem().getName();
            if (treeName.equalsIgnoreCase(this.newName)) {
               treeNode = modelNode;
               break;
            }
         }
      }

      if (treeNode != null) {
         final TreePath oldNodePath = new TreePath(treeNode.getPath());
         if (this.explorer.projectTree.isPathSelected(oldNodePath)) {
            selected = true;
         }

         model.removeNodeFromParent(treeNode);
      }

      // Create node for the new name

      BasinRef ref = new BasinRef();
      ref.setName(this.newName);
      NodeData newNodeData = new NodeData(NodeType.MET_METHOD_GROUP, ref);
      // The new group is built detached from the tree, and its method children are added to it
      // before it is attached.
      final ProjectListTreeNode newMetParentNode = new ProjectListTreeNode(newNodeData);

      boolean hasPrecip = false;
      if (this.interpolationMethod.equals(PrecipMethod.INVERSE_DISTANCE)) {
         hasPrecip = true;
      }
      else if (this.interpolationMethod.equals(PrecipMethod.WEIGHTED_GAGES)) {
         hasPrecip = true;
      }

      boolean hasEvapo = false;
      if (this.evapotransMethod.equals(EvapotransMethod.MONTHLY_EVAP)) {
         hasEvapo = true;
      }
      else if (this.evapotransMethod.equals(EvapotransMethod.PRIESTLEY_TAYLOR)) {
         hasEvapo = true;
      }

      boolean hasSnow = false;
      if (this.snowMethod.equals(SnowMethod.TEMPERATURE_INDEX)) {
         hasSnow = true;
      }

      // Add the new method node
      // Precip
      if (hasPrecip) {
         ref = new BasinRef();
         if (this.interpolationMethod.equals(PrecipMethod.INVERSE_DISTANCE)) {
            ref.setName(ResourceLoader.getString("Inverse_Name"));
         }
         else if (this.interpolationMethod.equals(PrecipMethod.WEIGHTED_GAGES)) {
            ref.setName(ResourceLoader.getString("Gages_Name"));
         }

         newNodeData = new NodeData(NodeType.PRECIP_METHOD,
               ref);
            final ProjectListTreeNode newNode = new ProjectListTreeNode(newNodeData);

            if (newNode != null) {
               // Children are appended in a fixed order: precipitation, then evapotranspiration,
               // then snow.
               model.insertNodeInto(newNode, newMetParentNode, newMetParentNode.getChildCount()
                     );
            }
      }

      // Evapo
      if (hasEvapo) {
         ref = new BasinRef();
         if (this.evapotransMethod.equals(EvapotransMethod.MONTHLY_EVAP)) {
            ref.setName(ResourceLoader.getString("MonthlyET_Name"));
         }
         else if (this.evapotransMethod.equals(EvapotransMethod.PRIESTLEY_TAYLOR)) {
            ref.setName(ResourceLoader.getString("PriestTaylorET_Name"));
         }

         newNodeData = new NodeData(NodeType.EVAPOTRANS_METHOD, ref);
         final ProjectListTreeNode newNode1 = new ProjectListTreeNode(newNodeData);
         if (newNode1 != null) {
            model.insertNodeInto(newNode1, newMetParentNode, newMetParentNode.getChildCount()
                  );
         }
      }

      // Snow
      if (hasSnow) {
         ref = new BasinRef();
         if (this.snowMethod.equals(SnowMethod.TEMPERATURE_INDEX)) {
            ref.setName(ResourceLoader.getString("TempIndex_Name"));
         }

         newNodeData = new NodeData(NodeType.SNOW_METHOD,
               ref);
         final ProjectListTreeNode newNode = new ProjectListTreeNode(newNodeData);
         if (newNode != null) {
            model.insertNodeInto(newNode, newMetParentNode, newMetParentNode.getChildCount()
                  );
         }
      }

      // If there is anything to insert add the new metParent
      if (hasPrecip || hasEvapo || hasSnow) {
         // Reached only when at least one method child exists; otherwise the removed groups are
         // not replaced and the met node simply loses them.
         final int rc = metNode.getChildCount();
         final Vector metMethodNames = new Vector();
         addIndt = -1;
         // addIndt ends as the index of the last non-group child, or -1 when every child is a
         // group, so groups are placed after all other children.
         for (int i = 0; i < rc; i++) {
            nd = (NodeData) ((ProjectListTreeNode) metNode.getChildAt(i)).getUserObject();
            if (nd.getType().matches(NodeType.MET_METHOD_GROUP)) {
               metMethodNames.add(nd.getItem().getName());
            }
            else {
               // Remember the index of the last other node
               addIndt = i;
            }
         }
         metMethodNames.add(this.newName);
         // Sorting the existing group names together with newName gives the new group's rank i
         // among the groups, and it is inserted at addIndt + i + 1. Example: children [P, groupA,
         // groupC] and newName B give addIndt 0, the sorted list [A, B, C] and i 1, so the index
         // is 2, between A and C.
         Collections.sort(metMethodNames, DataSettings.getNameComparator());
         final int ic = metMethodNames.size();
         for (int i = 0; i < ic; i++) {
            treeName = (String) metMethodNames.get(i);
            // The first name that the comparator rates equal to newName fixes the rank.
            if (DataSettings.getNameComparator().compare(treeName, this.newName) == 0) {
               // Insert the new node, select it, and scroll to bring it into view
               model.insertNodeInto(newMetParentNode, metNode, addIndt + i + 1
                     );
               final TreePath newNodePath = new TreePath(newMetParentNode.getPath());
               // Scrolling happens on any tab, but selection moves only on the first tab and only
               // if a removed group had been selected.
               this.explorer.projectTree.scrollPathToVisible(newNodePath);

               if (this.explorer.selectedTabIndex == 0) {
                  if (selected) {
                     // Select the met method
                     this.explorer.projectTree.setSelectionPath(newNodePath);
                  }
               }

               // Only one insert is made, even if several sorted names compare equal to newName.
               break;
            }
         }
      }
   }
}
