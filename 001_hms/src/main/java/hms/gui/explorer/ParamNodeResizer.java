package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.project.BasinRef;

/*
 *  Used to resize the number of Parameter nodes for the Explorer jtree in pe-2....
 */
class ParamNodeResizer implements Runnable
{
   final ExplorerPanel owner;
   private final String nodeName;
   private final int count;

   ParamNodeResizer(ExplorerPanel anExplorerPanel, String nodeName, int count)
   {
      owner = anExplorerPanel;
      this.nodeName = nodeName;
      this.count = count;
   }

   public void run()
   {
      ExplorerTreeModel2 explorerTreeModel = (ExplorerTreeModel2) owner.runTree.getModel();
      ExplorerTreeNode parent = owner.findPe2OptTrialNode(nodeName);
      // The first child is the Goal node, so a parent with no children at all is left alone.
      if ((parent == null) || (parent.getChildCount() < 1))
         return;

      // don't do anything if the paramCount hasn't changed (the first child is the Goal node)...
      if ((parent.getChildCount() - 1) == count)
         return;

      // remove the current parameters (keeping the first Goal node)...
      while (parent.getChildCount() > 1)
      {
         // Index 1 is removed every time because each removal shifts the next parameter into that
         // slot.
         ExplorerTreeNode paramNode = (ExplorerTreeNode) parent.getChildAt(1);
         explorerTreeModel.removeNodeFromParent(paramNode);
      }

      // add 'paramCount' new parameters...
      for (int i = 0; i < count; i++)
      {
         // populate a new node
         final BasinRef ref = new BasinRef();
         // Labels are numbered from 1. For example, a count of 3 gives the localized label
         // followed by 1, 2 and 3. A count of 0 or less leaves only the Goal node.
         ref.setName(ResourceLoader.getString("PE2_Param") + " " + Integer.toString(i + 1));
         NodeData data = new NodeData(NodeType.PE2_PARAM, ref);

         ExplorerTreeNode paramNode = new ExplorerTreeNode(data);
         if (paramNode != null)
            explorerTreeModel.insertNodeInto(paramNode, parent, parent.getChildCount());
      }
   }

}
