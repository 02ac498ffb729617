/*
 * Selects, in the project tree, the element nodes of the current basin whose names are in the
 * given list, or clears a selection inside that basin when the list is empty. The panel's updating
 * flag is set for the whole run and cleared at its end. The basin's element nodes are built on
 * demand when the basin node has none yet.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.model.data.DataSettings;

import java.util.List;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

class RefreshSelectionTask
implements Runnable {
    private final List names;
    final ExplorerPanel panel;

    RefreshSelectionTask(ExplorerPanel explorerPanel, List list) {
        this.panel = explorerPanel;
        this.names = list;
    }

    public void run() {
        int count;
        this.panel.setUpdating(true);
        // A non-empty list first switches the explorer to its first tab.
        if (this.panel.selectedTabIndex != 0 && this.names.size() > 0) {
            this.panel.selectFirstTab();
        }
        if ((count = this.names.size()) > 0) {
            ProjectListTreeNode basinNode = this.panel.findBasinNode(this.panel.project.basin().name());
            ProjectTreeModel projectTreeModel = (ProjectTreeModel)this.panel.projectTree.getModel();
            int childCount = basinNode.getChildCount();
            // A basin node with no children gets them built here, so the names below have nodes to
            // match.
            if (childCount == 0) {
                this.panel.buildBasinNodes(basinNode, this.panel.project.basin());
                childCount = basinNode.getChildCount();
            }
            ProjectListTreeNode matchedNode = null;
            // One slot per name; a name that matches no child leaves its slot null.
            TreePath[] paths = new TreePath[count];
            DefaultTreeSelectionModel selectionModel = (DefaultTreeSelectionModel)this.panel.projectTree.getSelectionModel();
            for (int i = 0; i < count; ++i) {
                String name = (String)this.names.get(i);
                matchedNode = null;
                // Linear search of the basin's direct children with the name comparator; the first
                // match wins.
                for (int j = 0; j < childCount; ++j) {
                    ProjectListTreeNode childNode = (ProjectListTreeNode)basinNode.getChildAt(j);
                    NodeData nodeData = (NodeData)childNode.getUserObject();
                    if (DataSettings.getNameComparator().compare(nodeData.getRef().getName(), name) != 0) continue;
                    matchedNode = childNode;
                    break;
                }
                if (matchedNode == null) continue;
                TreePath path = new TreePath(projectTreeModel.getPathToRoot(matchedNode));
                TreePath[] selectionPaths = selectionModel.getSelectionPaths();
                if (selectionPaths != null) {
                    // keep an existing deeper selection below the matched element
                    for (int k = 0; k < selectionPaths.length; ++k) {
                        // A selected path with more than three components that lies below the
                        // matched element replaces the element's own path. A component node
                        // already selected under that element therefore stays selected, instead of
                        // being lifted to the element.
                        if (selectionPaths[k].getPathCount() <= 3 || !path.isDescendant(selectionPaths[k])) continue;
                        path = selectionPaths[k];
                        break;
                    }
                }
                paths[i] = path;
            }
            // Applied only when the first tab is active after the switch above.
            if (this.panel.selectedTabIndex == 0) {
                selectionModel.setSelectionPaths(paths);
            }
            this.panel.projectTree.scrollPathToVisible(selectionModel.getLeadSelectionPath());
        } else {
            // An empty list clears the selection only when its lead node lies inside a populated
            // basin node; selections elsewhere in the tree are kept.
            DefaultTreeSelectionModel selectionModel = (DefaultTreeSelectionModel)this.panel.projectTree.getSelectionModel();
            TreePath leadPath = selectionModel.getLeadSelectionPath();
            if (leadPath != null) {
                ProjectListTreeNode leadNode = (ProjectListTreeNode)leadPath.getLastPathComponent();
                ProjectListTreeNode basinNode = this.panel.findBasinNode(this.panel.project.basin().name());
                if (basinNode != null && basinNode.getChildCount() > 0 && basinNode.isNodeDescendant(leadNode)) {
                    selectionModel.clearSelection();
                }
            }
        }
        this.panel.setUpdating(false);
    }
}
