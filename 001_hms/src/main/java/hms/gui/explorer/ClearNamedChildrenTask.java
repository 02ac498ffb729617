/*
 * Under the node that findPe3OptTrialNode(parentName) returns, finds the first child whose name
 * matches childName under the DataSettings name comparator. It then removes all of that child's
 * children through the basinTree model. When no child matches, the tree is left as it is.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.model.data.DataSettings;

/**
 * Removes all children of a named node in the results tree.
 */
class ClearNamedChildrenTask implements Runnable
{
	final ExplorerPanel explorer;
	private final String parentName;
	private final String childName;

	/**
	 * Instantiate a new ClearNamedChildrenTask object.
	 */
	ClearNamedChildrenTask(ExplorerPanel explorer_, String parent, String child)
	{
		explorer = explorer_;
		parentName = parent;
		childName = child;
	}

	public void run()
	{
		ExplorerTreeModel model = (ExplorerTreeModel)explorer.basinTree.getModel();
		ExplorerNode child;
		ExplorerNode parentNode;
		ExplorerNode targetNode = null;
		// parentNode is used without a null check, so the named node must exist when this task
		// runs.
		parentNode = explorer.findPe3OptTrialNode(parentName);

		for (int i = 0, size = parentNode.getChildCount(); i < size; i++)
		{
			child = (ExplorerNode)parentNode.getChildAt(i);

			NodeData rnData = (NodeData)child.getUserObject();

			// The first match ends the search, so a later child with an equal name is never
			// cleared.
			if (DataSettings.getNameComparator().compare(childName, rnData.getItem().getName()) == 0)
			{
				targetNode = child;

				break;
			}
		}

		if (targetNode != null)
		{
			// Always removing the first child empties the node, even as the indices shift.
			for (int i = 0, size = targetNode.getChildCount(); i < size; i++)
			{
				child = (ExplorerNode)targetNode.getFirstChild();
				model.removeNodeFromParent(child);
			}
		}
	}
}
