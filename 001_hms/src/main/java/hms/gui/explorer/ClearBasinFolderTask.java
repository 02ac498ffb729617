/*
 * Empties the depth-area alias node found under the given name in the basin tree. It unchecks the
 * node, removes each child through the tree model so the tree is notified, and closes the project
 * when the explorer's selected tab index is 2. If no node is found, nothing changes.
 */
package hms.gui.explorer;

/**
 * A <code>Runnable</code> task that clears the child entries from a
 * depth-area folder.
 */
class ClearBasinFolderTask implements Runnable
{
    ExplorerPanel explorer;
    private final String name;

    ClearBasinFolderTask(ExplorerPanel explorer, String name)
    {
        this.explorer = explorer;
        this.name = name;
    }

    public void run()
    {
        int i;
        int size;
        ExplorerNode basinNode;

        ExplorerTreeModel model = (ExplorerTreeModel)explorer.basinTree.getModel();

        // find basinNode
        basinNode = this.explorer.findDepthAreaAlias(this.name);

        // remove basinNode's children
        if(basinNode != null)
        {
            basinNode.setChecked(false);
            size = basinNode.getChildCount();
            // The count is read once before the loop because each removal shrinks it. Always
            // taking the first child drains the node; indexing by i would skip children as the
            // remaining ones shift down.
            for(i = 0; i < size; i++)
            {
                model.removeNodeFromParent((ExplorerNode)basinNode.getFirstChild());
            }

            if(this.explorer.selectedTabIndex == 2)
            {
                this.explorer.closeProject();
            }
        }

    }

}
