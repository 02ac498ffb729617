package hms.gui.explorer;

import hms.NodeData;
import hms.ResourceLoader;
import hms.model.data.DataSettings;

/*
 *  Used to remove a run node in the Explorer jtree in pe-3....
 */
class Pe3RunNodeRemover implements Runnable
{
   final ExplorerPanel owner;
   private final String nodeName;

   Pe3RunNodeRemover(ExplorerPanel anExplorerPanel, String name)
   {
      owner = anExplorerPanel;
      nodeName = name;
   }

   public void run()
   {
      ExplorerTreeModel explorerTreeModel = (ExplorerTreeModel) owner.basinTree.getModel();
      final ExplorerNode parent = owner.findPe3Node(ResourceLoader.getString("PE3_Runs"));

      // Nothing happens when the PE3 runs node is absent. Otherwise the project is closed whenever
      // tab 2 is shown, whether or not a node matched.
      if (parent != null)
      {
         // Drill down and remove the run node...
         int runCount = parent.getChildCount();
         // runCount is taken before removal, so a value of 1 means the parent is left empty and is
         // removed as well.
         for (int i = 0; i < runCount; i++)
         {
            ExplorerNode node = (ExplorerNode) parent.getChildAt(i);
            NodeData data = (NodeData) node.getUserObject();

            String runName = data.getRef().getName();
            // Only the first child with a matching name is removed, and the lock is held just
            // around that removal.
            if (DataSettings.getNameComparator().compare(nodeName, runName) == 0)
            {
               owner.adjustLock(true);
               explorerTreeModel.removeNodeFromParent(node);
               owner.adjustLock(false);
               break;
            }
         }

         // If there is only the run node - remove its parent...
         if (runCount == 1)
            explorerTreeModel.removeNodeFromParent(parent);

         // If on the basin tab - close the project...
         if (owner.selectedTabIndex == 2)
            owner.closeProject();
      }
   }
}
