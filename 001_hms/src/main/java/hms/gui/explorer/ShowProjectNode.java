package hms.gui.explorer;

import hms.NodeData;
import hms.model.data.DataSettings;

import javax.swing.tree.TreePath;

class ShowProjectNode
implements Runnable {
    private final String nodeName;
    final ExplorerPanel panel;

    ShowProjectNode(ExplorerPanel explorerPanel, String name) {
        this.panel = explorerPanel;
        this.nodeName = name;
    }

    /**
     * Brings the run-tree node named by nodeName into view, and only while tab 1 is selected. If
     * the current selection already ends in an isTypeJCopy node with that name, the tree just
     * scrolls to it. Otherwise findDepthAreaChildNode looks the node up; a found node becomes the
     * selection and is scrolled into view, and a miss changes nothing.
     */
    public void run() {
        if (this.panel.selectedTabIndex != 1) {
            return;
        }
        TreePath treePath = this.panel.runTree.getSelectionPath();
        if (treePath != null) {
            ExplorerTreeNode selectedNode = (ExplorerTreeNode)treePath.getLastPathComponent();
            // Both the node type and the name must match; a same-named node of another type is
            // searched for again.
            if (selectedNode.isTypeJCopy() && DataSettings.getNameComparator().equals(((NodeData)selectedNode.getUserObject()).getRef().getName(), this.nodeName)) {
                this.panel.runTree.scrollPathToVisible(treePath);
                return;
            }
        }
        ExplorerTreeNode foundNode = this.panel.findDepthAreaChildNode(this.nodeName);
        if (foundNode != null) {
            ExplorerTreeModel2 explorerTreeModel2 = (ExplorerTreeModel2)this.panel.runTree.getModel();
            treePath = new TreePath(explorerTreeModel2.getPathToRoot(foundNode));
            this.panel.runTree.setSelectionPath(treePath);
            this.panel.runTree.scrollPathToVisible(treePath);
        }
    }
}
