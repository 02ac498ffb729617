/*
 * Runnable that trims a named optimizer trial node in the run tree by removing its last child,
 * keeping at least one. When tab 1 is showing, it then selects the first child and scrolls it into
 * view.
 */
package hms.gui.explorer;

import javax.swing.tree.TreePath;

/*
 *  Used to remove the last child of an optimizer node in the Explorer jtree in pe-2....
 */
class ExtraNodeRemover implements Runnable
{
   final ExplorerPanel owner;
   private final String nodeName;

   ExtraNodeRemover(ExplorerPanel anExplorerPanel, String name)
   {
      owner = anExplorerPanel;
      nodeName = name;
   }

   public void run()
   {
      ExplorerTreeModel2 explorerTreeModel = null;
      TreePath path = null;
      ExplorerTreeNode parent = owner.findPe2OptTrialNode(nodeName);
      if (parent != null)
      {
         explorerTreeModel = (ExplorerTreeModel2) owner.runTree.getModel();
         // Requiring more than one child keeps the first child, which tab 1 then selects, from
         // ever being removed.
         if (parent.getChildCount() > 1)
         {
            ExplorerTreeNode node = (ExplorerTreeNode) parent.getLastChild();
            explorerTreeModel.removeNodeFromParent(node);
         }

         // select the first (Goal) node
         if (owner.selectedTabIndex == 1)
         {
            ExplorerTreeNode goalNode = (ExplorerTreeNode) parent.getFirstChild();
            path = new TreePath(explorerTreeModel.getPathToRoot(goalNode));
            owner.runTree.setSelectionPath(path);
            owner.runTree.scrollPathToVisible(path);
         }
      }
   }
}
