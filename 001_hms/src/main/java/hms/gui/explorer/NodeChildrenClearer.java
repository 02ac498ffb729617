/*
 * Removes all children of the basin node that findBasinNode finds for the stored name; a null
 * result does nothing.
 */
package hms.gui.explorer;

class NodeChildrenClearer implements Runnable {
    final ExplorerPanel owner;

    private final String nodeName;

    NodeChildrenClearer(ExplorerPanel view, String pathName) {
        this.owner = view;
        nodeName = pathName;
    }

    @Override
    public void run() {
        ProjectListTreeNode node = owner.findBasinNode(nodeName);
        if (node != null) {
            ProjectTreeModel model = (ProjectTreeModel)owner.projectTree.getModel();
            // The count is read once, because each removal of the first child shrinks it.
            int children = node.getChildCount();
            for (int i = 0; i < children; i++)
                model.removeNodeFromParent((ProjectListTreeNode)node.getFirstChild());
        }
    }
}
