package hms.gui.explorer;

/*
 *  Used to clear the child nodes of a run node in the Explorer jtree....
 */
class ChildNodesClearer implements Runnable
{
   final ExplorerPanel owner;
   private final String nodeName;

   ChildNodesClearer(ExplorerPanel anExplorerPanel, String thePath)
   {
      owner = anExplorerPanel;
      nodeName = thePath;
   }

   public void run()
   {
      // Lookup the named node...
      final ExplorerTreeModel explorerTreeModel = (ExplorerTreeModel) owner.basinTree.getModel();
      final ExplorerNode parent = owner.findPe3RunNode(nodeName);
      if (parent != null)
      {
         parent.setChecked(false);

         // Detach all the existing children from this named node...
         int count = parent.getChildCount();
         // count is fixed before the loop and the first child is removed each time, so every child
         // is detached.
         for (int i = 0; i < count; i++)
         {
            ExplorerNode child = (ExplorerNode) parent.getFirstChild();
            explorerTreeModel.removeNodeFromParent(child);
         }
      }

      // This runs even when the named node was not found.
      if (owner.selectedTabIndex == 2)
         owner.closeProject();
   }
}
