/*
 * Walks the direct children of the current basin's node in the project tree and gives each
 * subbasin, reach, source or reservoir node one child naming that element's water-quality method.
 * A node gets this child only when it already has children and the panel's containsDataElements
 * check is false for it. The new node's label is a resource string chosen from the element's
 * state. That element is found in the project's basin by the tree node's name.
 * RemoveAddedQualityNodesTask takes out nodes of the same four quality-method types.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.ReachComponent;
import hms.model.basin.Source;
import hms.model.basin.SourceQualityMethod;
import hms.model.basin.SubbasinQualityMethod;
import hms.model.basin.waterquality.WaterQualityElement;
import hms.model.project.BasinRef;

/**
 * Helper class that adds the quality method nodes to the basin elements in the ExplorerPanel projectTree
 */
class AddQualityNodesTask implements Runnable {
   final ExplorerPanel explorer;

   AddQualityNodesTask(ExplorerPanel explorer) {
      super();
      this.explorer = explorer;
   }

   public void run() {
      String name;
      String result;
      // The basin node is looked up by the project's basin name and used at once without a null
      // check, so the basin must already be shown in the tree.
      final ProjectListTreeNode basinNode = this.explorer.findBasinNode(this.explorer.project.basin().name());
      // The count is read once; the loop only inserts grandchildren, so the basin node's own
      // children and their indices stay fixed during the walk.
      final int nc = basinNode.getChildCount();
      final ProjectTreeModel model = (ProjectTreeModel) this.explorer.projectTree.getModel();

      for (int i = 0; i < nc; i++) {
         ProjectListTreeNode basinChildNode;
         int dex;
         NodeData nd;
         basinChildNode = (ProjectListTreeNode) basinNode.getChildAt(i);
         nd = (NodeData) basinChildNode.getUserObject();

         // Element nodes without children are skipped, so only nodes that already show sub-nodes
         // receive a quality node.
         if (nd.getType().matches(NodeType.SUBBASIN) && basinChildNode.getChildCount() > 0) {
            // Change quality in subbasin
            if (this.explorer.containsDataElements(basinChildNode)
                  == false) {
               // Reached only when containsDataElements is false for this element node; the tree
               // node's name is the key used to fetch the matching element from the project's
               // basin.
               name = nd.getItem().getName();
               final BasinModel basin = (BasinModel) this.explorer.project.basin().getElement(name);

               final BasinRef ref = new BasinRef();
               final SubbasinQualityMethod method = basin.getWaterQualityMethod();
               // A UNIFORM method labels the node with the QCC_Name string; any other method gets
               // QNN_None.
               if (method.equals(SubbasinQualityMethod.UNIFORM)) {
                  result = ResourceLoader.getString("QCC_Name");
               }
               else {
                  result = ResourceLoader.getString("QNN_None");
               }
               ref.setName(result);

               final NodeData reachNodeData = new NodeData(NodeType.SUBBASIN_QUALITY_METHOD, ref);

               // Get index of insert and insert new node in subbasin item entry
               dex = basinChildNode.getChildCount();
               // The subbasin quality node is appended after all existing children.
               model.insertNodeInto(new ProjectListTreeNode(reachNodeData), basinChildNode, dex
                     );
            }
         }
         else if (nd.getType().matches(NodeType.REACH) && basinChildNode.getChildCount() > 0) {
            // Change quality in reach
            if (this.explorer.containsDataElements(basinChildNode)
                  == false) {
               name = nd.getItem().getName();
               final ReachComponent reach = (ReachComponent) this.explorer.project.basin().getElement(name);

               final BasinRef ref = new BasinRef();
               // The label depends only on the boolean that sortChildren returns: true gives
               // HQQ_Name, false gives HQN_None.
               final boolean sorted = reach.sortChildren();
               if (sorted) {
                  result = ResourceLoader.getString("HQQ_Name");
               }
               else {
                  result = ResourceLoader.getString("HQN_None");
               }
               ref.setName(result);

               final NodeData channelPropNodeData = new NodeData(NodeType.REACH_QUALITY_METHOD, ref);

               // Get index of insert and insert new node into reach entry
               dex = 2;
               // The reach quality node goes at a fixed position among the reach's existing
               // children: index 2, or 3 when sediment is enabled for the basin, so with sediment
               // on it becomes the fourth child.
               if (this.explorer.project.basin().isSedimentEnabled()) {
                  dex += 1;
               }

               model.insertNodeInto(new ProjectListTreeNode(channelPropNodeData), basinChildNode, dex
                     );
            }
         }
         else if (nd.getType().matches(NodeType.SOURCE) && basinChildNode.getChildCount() > 0) {
            // Change source
            if (this.explorer.containsDataElements(basinChildNode)
                  == false) {
               name = nd.getItem().getName();
               final Source source = (Source) this.explorer.project.basin().getElement(name);

               final BasinRef ref = new BasinRef();
               SourceQualityMethod method = SourceQualityMethod.ZERO;
               // A NullPointerException in this chain, such as from a null quality component,
               // leaves the method at ZERO, the same value set just above.
               try {
                  method = source.getQualityComponent().getQualityMethod();
               }
               catch (final NullPointerException ne) {
                  method = SourceQualityMethod.ZERO;
               }
               result = "";
               // UNSPECIFIED and ZERO share the SQZ_None label; a method that matches none of the
               // four branches keeps the name assigned just above.
               if (method.equals(SourceQualityMethod.UNSPECIFIED)) {
                  result = ResourceLoader.getString("SQZ_None");
               }
               else if (method.equals(SourceQualityMethod.ZERO)) {
                  result = ResourceLoader.getString("SQZ_None");
               }
               else if (method.equals(SourceQualityMethod.UNIFORM)) {
                  result = ResourceLoader.getString("SQC_Name");
               }
               else if (method.equals(SourceQualityMethod.GAGE)) {
                  result = ResourceLoader.getString("SQS_Name");
               }
               ref.setName(result);

               final NodeData sourceWQZeroNodeData = new NodeData(NodeType.SOURCE_QUALITY_METHOD, ref);

               // Get index of insert and insert new node into source entry
               dex = 1;
               // The source quality node goes at index 1, or at index 2 when sediment is enabled.
               if (this.explorer.project.basin().isSedimentEnabled()) {
                  dex += 1;
               }
               model.insertNodeInto(new ProjectListTreeNode(sourceWQZeroNodeData), basinChildNode, dex
                     );
            }
         }
         else if (nd.getType().matches(NodeType.RESERVOIR) && basinChildNode.getChildCount() > 0) {
            // Change quality in reservoir
            if (this.explorer.containsDataElements(basinChildNode)
                  == false) {
               name = nd.getItem().getName();
               final BasinElement2 basinElement = (BasinElement2) this.explorer.project.basin().getElement(name);

               final BasinRef ref = new BasinRef();
               // A null result selects RWQ_Name and any other result selects RNSM_Name; the
               // returned element is used only for this choice.
               final WaterQualityElement wqEl = basinElement.detachComputationSet();
               if (wqEl == null) {
                  result = ResourceLoader.getString("RWQ_Name");
               }
               else {
                  result = ResourceLoader.getString("RNSM_Name");
               }
               ref.setName(result);

               final NodeData detachNodeData = new NodeData(NodeType.RESERVOIR_QUALITY_METHOD, ref);

               // Get index of insert and insert new node into reservoir entry
               dex = basinChildNode.getChildCount();
               // The reservoir quality node is appended after the existing children.
               model.insertNodeInto(new ProjectListTreeNode(detachNodeData), basinChildNode, dex
                     );
            }
         }
      }
   }
}
