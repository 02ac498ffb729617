/*
 * Runnable that renames, in place, the child of a given tree node whose name matches the old name
 * under the DataSettings name comparator. Only the first match is changed. The child keeps its
 * position among its siblings, so sorted order is not restored here. When no child matches, the
 * tree is left untouched.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.model.data.DataSettings;

class RenameNodeTask implements Runnable {
	final ExplorerPanel explorer;
	private final ProjectListTreeNode node;
	private final String oldName;
	private final String newName;

	RenameNodeTask(ExplorerPanel explorer, ProjectListTreeNode node, String oldName, String newName) {
		this.explorer = explorer;
		this.node = node;
		this.oldName = oldName;
		this.newName = newName;
	}

	/**
	 * Give the child of the node that carries the old name the new name.
	 */
	@Override
	public void run() {
		ProjectListTreeNode childNode = null;
		NodeData childData = null;
		for (int i = 0; i < this.node.getChildCount(); i++) {
			final ProjectListTreeNode testNode = (ProjectListTreeNode) this.node.getChildAt(i);
			final NodeData testData = (NodeData) testNode.getUserObject();
			// Matching uses the comparator's equals, so any name it treats as equal to oldName
			// counts as a match.
			if (DataSettings.getNameComparator().equals(testData.getItem().getName(), this.oldName)) {
				childNode = testNode;
				childData = testData;
				break;
			}
		}
		if (null != childNode && null != childData) {
			// The child gets a new NodeData built from the old one before the name is set. The
			// tree is then revalidated and repainted to show the new label.
			final NodeData nodeData = new NodeData(childData);
			nodeData.getItem().setName(this.newName);

			childNode.setUserObject(nodeData);

			// redraw the tree
			this.explorer.projectTree.revalidate();
			this.explorer.projectTree.repaint();
		}
	}
}
