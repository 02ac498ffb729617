package hms.gui.explorer;

import hms.NodeData;

/*
 * Used to schedule an update for each matching child node of a named node in the Explorer jtree....
 */
class SelectedChildrenUpdater implements Runnable
{
   final ExplorerPanel owner;
   private final String nodeName;

   SelectedChildrenUpdater(ExplorerPanel anExplorerPanel, String thePath)
   {
      owner = anExplorerPanel;
      nodeName = thePath;
   }

   public void run()
   {
      // Find the named node...
      ExplorerNode parent = owner.findDepthAreaAlias(nodeName);
      // Nothing is scheduled when the named node is absent.
      if (parent == null)
         return;

      // For each of the child nodes...
      int count = parent.getChildCount();
      for (int i = 0; i < count; i++)
      {
         ExplorerNode child = (ExplorerNode) parent.getChildAt(i);
         // Only D2 type children are scheduled. Each one gets its own update keyed by the parent
         // name and the child's name.
         if (!child.isTypeD2())
            continue;

         // Schedule the update for this child node...
         NodeData data = (NodeData) child.getUserObject();
         String name = data.getRef().getName();
         owner.scheduleControlPairUpdate(nodeName, name);
      }
   }
}
