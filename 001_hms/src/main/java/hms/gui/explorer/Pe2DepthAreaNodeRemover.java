package hms.gui.explorer;

import hms.NodeData;
import hms.ResourceLoader;
import hms.model.data.DataSettings;

/*
 *  Used to remove a depth area node in the Explorer jtree in pe-2....
 */
class Pe2DepthAreaNodeRemover implements Runnable
{
   final ExplorerPanel owner;
   private final String nodeName;

   Pe2DepthAreaNodeRemover(ExplorerPanel anExplorerPanel, String name)
   {
      owner = anExplorerPanel;
      nodeName = name;
   }

   public void run()
   {
      ExplorerTreeNode parent;
      ExplorerTreeModel2 explorerTreeModel = (ExplorerTreeModel2) owner.runTree.getModel();
      parent = null;
      parent = owner.findRootNode(ResourceLoader.getString("PE2_DepthArea"));

      // Nothing happens when the PE2 depth area root is absent. Otherwise the project is closed
      // whenever tab 1 is shown, whether or not a node matched.
      if (parent != null)
      {
         // drill down and remove the depth area node
         int depthCount = parent.getChildCount();
         // depthCount is taken before removal, so a value of 1 means the parent is left empty and
         // is removed as well.
         for (int i = 0; i < depthCount; i++)
         {
            ExplorerTreeNode node = (ExplorerTreeNode) parent.getChildAt(i);
            NodeData data = (NodeData) node.getUserObject();
            String optName = data.getRef().getName();
            // Only the first child with a matching name is removed, and the lock is held just
            // around that removal.
            if (DataSettings.getNameComparator().compare(nodeName, optName) == 0)
            {
               owner.adjustLock(true);
               explorerTreeModel.removeNodeFromParent(node);
               owner.adjustLock(false);
               break;
            }
         }

         // if there is only the depth area node - remove its parent...
         if (depthCount == 1)
            explorerTreeModel.removeNodeFromParent(parent);

         // If on the run tab - close the project...
         if (owner.selectedTabIndex == 1)
            owner.closeProject();
      }
   }

}
