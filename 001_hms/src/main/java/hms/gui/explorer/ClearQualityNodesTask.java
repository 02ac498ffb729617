/*
 * Removes the water-quality child from each subbasin, reach, junction, source and reservoir node
 * directly under the current basin's node in the project tree. Each element type is paired with
 * its own water-quality node type, and removal goes through the tree model. Per element, at most
 * the first matching child is removed, and nodes of other types are left alone.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;

/**
 * Helper class that removes the water quality nodes of the basin elements from the ExplorerPanel projectTree
 *
 */
class ClearQualityNodesTask implements Runnable {
   final ExplorerPanel explorer;
   
   ClearQualityNodesTask(final ExplorerPanel explorer) {
      super();
      this.explorer = explorer;
   }

   public void run() {
      // The basin node is looked up by the project's basin name and must exist, since the result
      // is used without a null check.
      final ProjectListTreeNode basinNode = this.explorer.findBasinNode(this.explorer.project.basin().name());
      final int nc = basinNode.getChildCount();
      final ProjectTreeModel model = (ProjectTreeModel) this.explorer.projectTree.getModel();

      // Only grandchildren are removed, so the child count and indices read before this loop stay
      // valid throughout.
      for (int i = 0; i < nc; i++) {
         ProjectListTreeNode basinChildNode;
         NodeData nd;
         basinChildNode = (ProjectListTreeNode) basinNode.getChildAt(i);
         nd = (NodeData) basinChildNode.getUserObject();
         // Each branch below scans one element's children for the single water-quality type that
         // belongs to that element type.
         if (nd.getType().matches(NodeType.SUBBASIN)) {
            // clear WQ nodes in subbasin
            final int nc1 = basinChildNode.getChildCount();
            for (int i1 = 0; i1 < nc1; i1++) {
               final ProjectListTreeNode basinChildChildNode = (ProjectListTreeNode) basinChildNode.getChildAt(i1);
               final NodeData basinChildChildNodeData = (NodeData) basinChildChildNode.getUserObject();
               if (basinChildChildNodeData.getType().matches(NodeType.SUBBASIN_WATER_QUALITY)) {
                  // Removal shifts the later children down by one, so the scan stops here rather
                  // than continuing with the count nc1 read before it; a second node of the same
                  // type would stay in the tree.
                  model.removeNodeFromParent(basinChildChildNode);
                  break;
               }
            }
         }
         else if (nd.getType().matches(NodeType.REACH)) {
            // clear WQ nodes in reach
            final int nc1 = basinChildNode.getChildCount();
            for (int i1 = 0; i1 < nc1; i1++) {
               final ProjectListTreeNode basinChildChildNode = (ProjectListTreeNode) basinChildNode.getChildAt(i1);
               final NodeData basinChildChildNodeData = (NodeData) basinChildChildNode.getUserObject();
               if (basinChildChildNodeData.getType().matches(NodeType.REACH_WATER_QUALITY)) {
                  model.removeNodeFromParent(basinChildChildNode);
                  break;
               }
            }
         }
         else if (nd.getType().matches(NodeType.JUNCTION)) {
            // clear WQ nodes in junction
            final int nc1 = basinChildNode.getChildCount();
            // Junctions are cleared here, although neither AddQualityNodesTask nor
            // RemoveAddedQualityNodesTask handles a junction quality-method node.
            for (int i1 = 0; i1 < nc1; i1++) {
               final ProjectListTreeNode basinChildChildNode = (ProjectListTreeNode) basinChildNode.getChildAt(i1);
               final NodeData basinChildChildNodeData = (NodeData) basinChildChildNode.getUserObject();
               if (basinChildChildNodeData.getType().matches(NodeType.JUNCTION_WATER_QUALITY)) {
                  model.removeNodeFromParent(basinChildChildNode);
                  break;
               }
            }
         }
         else if (nd.getType().matches(NodeType.SOURCE)) {
            // clear WQ nodes in source
            final int nc1 = basinChildNode.getChildCount();
            for (int i1 = 0; i1 < nc1; i1++) {
               final ProjectListTreeNode basinChildChildNode = (ProjectListTreeNode) basinChildNode.getChildAt(i1);
               final NodeData basinChildChildNodeData = (NodeData) basinChildChildNode.getUserObject();
               if (basinChildChildNodeData.getType().matches(NodeType.SOURCE_WATER_QUALITY)) {
                  // The source and reservoir branches follow the same stop-after-first-removal
                  // rule.
                  model.removeNodeFromParent(basinChildChildNode);
                  break;
               }
            }
         }
         else if (nd.getType().matches(NodeType.RESERVOIR)) {
            // clear WQ nodes in Reservoir
            final int nc1 = basinChildNode.getChildCount();
            for (int i1 = 0; i1 < nc1; i1++) {
               final ProjectListTreeNode basinChildChildNode = (ProjectListTreeNode) basinChildNode.getChildAt(i1);
               final NodeData basinChildChildNodeData = (NodeData) basinChildChildNode.getUserObject();
               if (basinChildChildNodeData.getType().matches(NodeType.RESERVOIR_WATER_QUALITY)) {
                  model.removeNodeFromParent(basinChildChildNode);
                  break;
               }
            }
         }
      }
   }
}
