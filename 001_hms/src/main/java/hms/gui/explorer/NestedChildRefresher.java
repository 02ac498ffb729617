package hms.gui.explorer;

import hms.NodeData;

/*
 * Used to put the child nodes into an unselected state...
 */
class NestedChildRefresher implements Runnable
{
   final ExplorerPanel owner;
   private final String firstName;
   private final String secondName;

   NestedChildRefresher(ExplorerPanel anExplorerPanel, String firstName, String secondName)
   {
      owner = anExplorerPanel;
      this.firstName = firstName;
      this.secondName = secondName;
   }

   public void run()
   {
      // Find the named node...
      ExplorerNode parent = owner.findDepthAreaChild(firstName, secondName);
      // Returns early, without closing the project, when the node is absent.
      if (parent == null)
         return;

      // For each of the child nodes...
      int count = parent.getChildCount();
      // Only direct children are unchecked here. Leaf-type children that have children of their
      // own are scheduled by name instead.
      for (int i = 0; i < count; i++)
      {
         ExplorerNode child = (ExplorerNode) parent.getChildAt(i);

         // Force the check box for this child node to an unselected state...
         child.setChecked(false);

         // If it has children of its own, schedule those as well...
         if (child.isAnyLeafType())
         {
            if (child.getChildCount() > 0)
            {
               NodeData data = (NodeData) child.getUserObject();
               String nestedName = data.getRef().getName();
               owner.scheduleNodeTriple(firstName, secondName, nestedName);
            }
         }
      } // end_for...

      // The project is closed while tab 2 is shown, after every child has been handled.
      if (owner.selectedTabIndex == 2)
         owner.closeProject();
   }
}
