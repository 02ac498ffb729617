package hms.gui.explorer;

import hms.NodeData;
import hms.ResourceLoader;
import hms.model.data.DataSettings;

/*
 *  Used to remove a run node in the Explorer jtree in pe-2....
 */
class Pe2RunNodeRemover implements Runnable
{
   final ExplorerPanel owner;
   private final String nodeName;

   Pe2RunNodeRemover(ExplorerPanel anExplorerPanel, String name)
   {
      owner = anExplorerPanel;
      nodeName = name;
   }

   public void run()
   {
      ExplorerTreeModel2 explorerTreeModel = (ExplorerTreeModel2) owner.runTree.getModel();
      ExplorerTreeNode runParent = owner.findRootNode(ResourceLoader.getString("PE2_Runs"));

      // Nothing happens when the PE2 runs root is absent. Otherwise the project is closed whenever
      // tab 1 is shown, whether or not a node matched.
      if (runParent != null)
      {
         // drill down and remove the run node
         int runCount = runParent.getChildCount();
         // runCount is taken before removal, so a value of 1 means the parent is left empty and is
         // removed as well.
         for (int i = 0; i < runCount; i++)
         {
            ExplorerTreeNode node = (ExplorerTreeNode) runParent.getChildAt(i);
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

         // if there is only the run node - remove its parent...
         if (runCount == 1)
            explorerTreeModel.removeNodeFromParent(runParent);

         // If on the run tab - close the project...
         if (owner.selectedTabIndex == 1)
            owner.closeProject();
      }
   }
}
