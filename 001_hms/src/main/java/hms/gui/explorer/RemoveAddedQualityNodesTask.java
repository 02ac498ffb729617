/*
 * Removes the quality-method nodes that AddQualityNodesTask inserts. For each subbasin, reach,
 * source and reservoir node directly under the current basin's node, it removes the first child
 * whose type is that element's quality-method type. The scan mirrors ClearQualityNodesTask, but it
 * targets quality-method nodes instead of water-quality nodes and leaves junctions untouched.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;

/**
 * Helper class that removes the quality method nodes of the basin elements from the ExplorerPanel projectTree
 *
 */
class RemoveAddedQualityNodesTask implements Runnable {
   final ExplorerPanel explorer;
   
   RemoveAddedQualityNodesTask(final ExplorerPanel explorer) {
      super();
      this.explorer = explorer;
   }

   public void run() {
      // The basin node must already be in the tree, because the lookup result is used without a
      // null check.
      final ProjectListTreeNode basinNode = this.explorer.findBasinNode(this.explorer.project.basin().name());
      final int nc = basinNode.getChildCount();
      final ProjectTreeModel model = (ProjectTreeModel) this.explorer.projectTree.getModel();

      // Only grandchildren are removed, so the outer loop's child count and indices stay valid.
      for (int i = 0; i < nc; i++) {
         ProjectListTreeNode basinChildNode;
         NodeData nd;
         basinChildNode = (ProjectListTreeNode) basinNode.getChildAt(i);
         nd = (NodeData) basinChildNode.getUserObject();
         if (nd.getType().matches(NodeType.SUBBASIN)) {
            // remove the quality method node in subbasin
            final int nc1 = basinChildNode.getChildCount();
            for (int i1 = 0; i1 < nc1; i1++) {
               final ProjectListTreeNode basinChildChildNode = (ProjectListTreeNode) basinChildNode.getChildAt(i1);
               final NodeData basinChildChildNodeData = (NodeData) basinChildChildNode.getUserObject();
               if (basinChildChildNodeData.getType().matches(NodeType.SUBBASIN_QUALITY_METHOD)) {
                  // Stopping after one removal keeps the scan from indexing past the shortened
                  // child list with the count nc1 read before the loop.
                  model.removeNodeFromParent(basinChildChildNode);
                  break;
               }
            }
         }
         else if (nd.getType().matches(NodeType.REACH)) {
            // The reach, source and reservoir branches repeat the same scan with their own
            // quality-method type.
            final int nc1 = basinChildNode.getChildCount();
            for (int i1 = 0; i1 < nc1; i1++) {
               final ProjectListTreeNode basinChildChildNode = (ProjectListTreeNode) basinChildNode.getChildAt(i1);
               final NodeData basinChildChildNodeData = (NodeData) basinChildChildNode.getUserObject();
               if (basinChildChildNodeData.getType().matches(NodeType.REACH_QUALITY_METHOD)) {
                  model.removeNodeFromParent(basinChildChildNode);
                  break;
               }
            }
         }
         else if (nd.getType().matches(NodeType.SOURCE)) {
            final int nc1 = basinChildNode.getChildCount();
            for (int i1 = 0; i1 < nc1; i1++) {
               final ProjectListTreeNode basinChildChildNode = (ProjectListTreeNode) basinChildNode.getChildAt(i1);
               final NodeData basinChildChildNodeData = (NodeData) basinChildChildNode.getUserObject();
               if (basinChildChildNodeData.getType().matches(NodeType.SOURCE_QUALITY_METHOD)) {
                  model.removeNodeFromParent(basinChildChildNode);
                  break;
               }
            }
         }
         else if (nd.getType().matches(NodeType.RESERVOIR)) {
            final int nc1 = basinChildNode.getChildCount();
            for (int i1 = 0; i1 < nc1; i1++) {
               final ProjectListTreeNode basinChildChildNode = (ProjectListTreeNode) basinChildNode.getChildAt(i1);
               final NodeData basinChildChildNodeData = (NodeData) basinChildChildNode.getUserObject();
               if (basinChildChildNodeData.getType().matches(NodeType.RESERVOIR_QUALITY_METHOD)) {
                  model.removeNodeFromParent(basinChildChildNode);
                  break;
               }
            }
         }
      }
   }
}
