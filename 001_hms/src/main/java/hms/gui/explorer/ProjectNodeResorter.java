package hms.gui.explorer;

import hms.NodeData;
import hms.model.basin.Basin;
import hms.model.data.DataSettings;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreePath;

/*
 * Re-sorts the child nodes of a project tree node into the basin's order...
 */
class ProjectNodeResorter implements Runnable
{
   final ExplorerPanel owner;
   private final ProjectListTreeNode node;
   private final Basin basinModel;

   ProjectNodeResorter(ExplorerPanel anExplorerPanel, ProjectListTreeNode aNode, Basin aBasinModel)
   {
      owner = anExplorerPanel;
      node = aNode;
      basinModel = aBasinModel;
   }

   public void run()
   {
      // Both flags are raised for the whole rebuild and released in reverse order at the end.
      owner.adjustLock(true);
      owner.setUpdating(true);

      final ProjectTreeModel explorerTreeModel = (ProjectTreeModel) owner.projectTree.getModel();

      // Remove all child nodes...

      TreePath path = new TreePath(explorerTreeModel.getPathToRoot(node));
      // Expansion is read before the children are removed, so it can be restored afterwards.
      boolean nodeExpanded = owner.projectTree.isExpanded(path);
      int childCount = node.getChildCount();
      List removed = new ArrayList(childCount);
      while (node.getChildCount() > 0)
      {
         ProjectListTreeNode child = (ProjectListTreeNode) node.getFirstChild();
         explorerTreeModel.removeNodeFromParent(child);
         removed.add(child);
      }

      // Retrieve the basin paths and add back in sorted order...

      // The basin's elements in the basin's order.
      List paths = new ArrayList();
      for (java.util.Iterator it = basinModel.getComponents().getElements().iterator(); it.hasNext(); )
      {
         paths.add(((hms.model.basin.BasinElement3) it.next()).getName());
      }
      // Each child is re-added at the end in the basin's order; children the basin does not
      // list are re-added after them, so no node is lost.
      for (int i = 0; i < paths.size(); i++)
      {
         String relPath = (String) paths.get(i);

         for (int j = 0; j < removed.size(); j++)
         {
            ProjectListTreeNode child = (ProjectListTreeNode) removed.get(j);
            NodeData nodeData = (NodeData) child.getUserObject();
            String name = nodeData.getRef().getName();

            if (DataSettings.getNameComparator().equals(relPath, name))
            {
               // Dropping the matched child means a repeated name takes the next node with that
               // name.
               removed.remove(child);
               explorerTreeModel.insertNodeInto(child, node, node.getChildCount());
               break;
            }
         }
      }
      for (int j = 0; j < removed.size(); j++)
      {
         explorerTreeModel.insertNodeInto((ProjectListTreeNode) removed.get(j), node, node.getChildCount());
      }

      if (nodeExpanded)
      {
         path = new TreePath(explorerTreeModel.getPathToRoot(node));
         owner.projectTree.expandPath(path);
      }

      owner.setUpdating(false);
      owner.adjustLock(false);
   }
}
