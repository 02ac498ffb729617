/*
 * Removes every child of the node that explorer.findRunChild(parentName, childName) finds in
 * basinTree. Each removal goes through ExplorerTreeModel so that tree listeners are told. Nothing
 * happens when no node is found.
 */
package hms.gui.explorer;

/**
 * Removes all children of a node in the results tree.
 */
class ClearChildrenTask implements Runnable
{
	final ExplorerPanel explorer;
	private final String parentName;
	private final String childName;

	/**
	 * Instantiate a new ClearChildrenTask object.
	 */
	ClearChildrenTask(ExplorerPanel explorer_, String parent, String child)
	{
		explorer = explorer_;
		parentName = parent;
		childName = child;
	}

	public void run()
	{
		ExplorerTreeModel model = (ExplorerTreeModel)explorer.basinTree.getModel();
		ExplorerNode child;
		ExplorerNode runNode = explorer.findRunChild(parentName, childName);

		if (runNode != null)
		{
			// The size is read once, and the first child is removed on each pass. Indexing with
			// getChildAt(i) would skip nodes as the remaining ones shift down.
			for (int i = 0, size = runNode.getChildCount(); i < size; i++)
			{
				child = (ExplorerNode)runNode.getFirstChild();
				model.removeNodeFromParent(child);
			}
		}
	}
}
