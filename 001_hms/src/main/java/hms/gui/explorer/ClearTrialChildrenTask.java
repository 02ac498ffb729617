/*
 * Finds the trial named trialName under the basinTree node labelled by the PE3_OptTrial resource,
 * unchecks it and removes all of its children. The tree is repainted when selectedTabIndex is 2 so
 * that the new check state shows. When the trial root is missing, nothing happens. When no trial
 * matches, only the repaint step can run.
 */
package hms.gui.explorer;

import hms.ResourceLoader;
import hms.NodeData;
import hms.model.data.DataSettings;

/**
 * Unchecks a trial node and removes its children from the tree.
 */
class ClearTrialChildrenTask implements Runnable
{
	final ExplorerPanel explorer;
	private final String trialName;

	/**
	 * Instantiate a new ClearTrialChildrenTask object.
	 */
	ClearTrialChildrenTask(ExplorerPanel explorer_, String tName)
	{
		explorer = explorer_;
		trialName = tName;
	}

	public void run()
	{
		ExplorerTreeModel model = (ExplorerTreeModel)explorer.basinTree.getModel();
		ExplorerNode child;
		ExplorerNode trialNode = null;
		ExplorerNode trialRoot = explorer.findPe3Node(ResourceLoader.getString
									("PE3_OptTrial"));

		if (trialRoot != null)
		{
			for (int i = 0, size = trialRoot.getChildCount(); i < size; i++)
			{
				child = (ExplorerNode)trialRoot.getChildAt(i);

				NodeData rnData = (NodeData)child.getUserObject();

				// Names are compared with the DataSettings comparator, and the first match wins.
				if (DataSettings.getNameComparator().compare(trialName, rnData.getItem().getName()) == 0)
				{
					trialNode = child;

					break;
				}
			}

			if (trialNode != null)
			{
				// The node is unchecked before its children are removed.
				trialNode.setChecked(false);

				for (int i = 0, sz = trialNode.getChildCount(); i < sz; i++)
				{
					child = (ExplorerNode)trialNode.getFirstChild();
					model.removeNodeFromParent(child);
				}
			}

			// This runs whether or not a trial matched, but only while tab index 2 is selected.
			if (explorer.selectedTabIndex == 2)
			{
				explorer.basinTree.repaint();
			}
		}
	}
}
