package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.data.DataSettings;
import hms.model.project.BasinRef;

/**
 * Helper class that adds a named node under the met node of the ExplorerPanel projectTree
 *
 */
class AddMetNodeTask implements Runnable {
   private final String name;
   final ExplorerPanel explorer;

   AddMetNodeTask(final ExplorerPanel explorer, final String name) {
      super();
      this.explorer = explorer;
      this.name = name;
   }

   /**
    * Adds a MET_MODEL node for name under the root's met node, creating the met node first if it
    * is absent. Siblings keep the name comparator's order.
    */
   public void run() {
      int treeNodeIndt;
      int addIndt;
      NodeData nd;
      String treeName;

      final ProjectTreeModel model = (ProjectTreeModel) this.explorer.projectTree.getModel();
      final ProjectListTreeNode projectRoot = (ProjectListTreeNode) model.getRoot();
      final int childCount = projectRoot.getChildCount();

      // See if we need to expand the root if this is the first item put in the
      // root
      boolean expandRoot = false;
      // An empty root before the insert means row 0 must be expanded afterwards, or the new node
      // stays hidden.
      if (childCount == 0) {
         expandRoot = true;
      }

      // See if the met node has already been added
      final ProjectListTreeNode oldChildNode = this.explorer.findRootChild(ResourceLoader.getString("PE1_Met"));
      ProjectListTreeNode metNode = null;
      if (oldChildNode == null) {
         // Add the met node
         final BasinRef metBasinRef = new BasinRef();
         metBasinRef.setName(ResourceLoader.getString("PE1_Met"));
         final int elemLoc = this.explorer.findProjectNodeInsertIndex(metBasinRef.getName());
         metNode = new ProjectListTreeNode(new NodeData(NodeType.MET_CATEGORY,
               metBasinRef));
         model.insertNodeInto(metNode, projectRoot, elemLoc);
         // After the insert the met node is looked up again by name, and the result is used as the
         // parent.
         metNode = this.explorer.findRootChild(ResourceLoader.getString("PE1_Met"));
      }
      else {
         // Get the met node
         metNode = oldChildNode;
      }

      // Find the sorted insert position
      treeNodeIndt = metNode.getChildCount();
      addIndt = 0;
      // The loop leaves addIndt at the first child that sorts after name, or at the child count if
      // none does. For children A and C with name B, it gives 1. Because the test is strict, an
      // equal name goes after the existing one.
      for (addIndt = 0; addIndt < treeNodeIndt; addIndt++) {
         final ProjectListTreeNode metChildNode = (ProjectListTreeNode) metNode.getChildAt(addIndt);
         nd = (NodeData) metChildNode.getUserObject();
         treeName = nd.getItem().getName();

         // Put the new entry before the first existing entry that sorts after it; a model that
         // has its node already gets no second one
         if (DataSettings.getNameComparator().compare(this.name, treeName) == 0) {
            return;
         }
         if (DataSettings.getNameComparator().compare(this.name, treeName)
               < 0) {
            break;
         }
      }

      // Insert the new node under the met node
      final BasinRef ref = new BasinRef();
      ref.setName(this.name);
      final NodeData newNodeData = new NodeData(NodeType.MET_MODEL, ref);
      model.insertNodeInto(new ProjectListTreeNode(newNodeData), metNode, addIndt
            );

      if (expandRoot) {
         this.explorer.projectTree.expandRow(0);
      }
   }
}
