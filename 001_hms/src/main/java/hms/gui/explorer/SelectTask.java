package hms.gui.explorer;

import javax.swing.tree.TreePath;

/**
 * Selects the element node named elementName under the basin node basinName in the project tree
 * and scrolls to it. Only on the project tab; an unknown name changes nothing.
 */
class SelectTask implements Runnable {
    final ExplorerPanel explorer;
    private final String basinName;
    private final String elementName;

    SelectTask(ExplorerPanel explorer, String basinName, String elementName) {
        this.explorer = explorer;
        this.basinName = basinName;
        this.elementName = elementName;
    }

    @Override
    public void run() {
        if (this.explorer.selectedTabIndex != 0) {
            return;
        }
        ProjectListTreeNode node = this.explorer.findNodeInBasin(this.basinName, this.elementName);
        if (node != null) {
            ProjectTreeModel model = (ProjectTreeModel) this.explorer.projectTree.getModel();
            TreePath path = new TreePath(model.getPathToRoot(node));
            this.explorer.projectTree.setSelectionPath(path);
            this.explorer.projectTree.scrollPathToVisible(path);
        }
    }
}
