/*
 * Removes the depth-area alias node whose reference name matches name from the PE3 depth-area
 * folder in the basin tree. Only the first match is removed, inside an adjustLock pair. If that
 * leaves the folder empty, the folder is removed too, and its parent as well when the parent is
 * then childless. The project is closed whenever the folder exists and the selected tab index is
 * 2.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.ResourceLoader;
import hms.model.data.DataSettings;

/**
 * A <code>Runnable</code> task that removes a depth-area analysis Entry.
 */
class RemoveDepthAreaTask implements Runnable
{
    ExplorerPanel explorer;
    private final String name;

    RemoveDepthAreaTask(ExplorerPanel explorer, String name)
    {
        this.explorer = explorer;
        this.name = name;
    }

    public void run()
    {
        int i;
        int size;
        ExplorerNode child;
        NodeData nodeData;

        ExplorerTreeModel model = (ExplorerTreeModel)explorer.basinTree.getModel();

        // remove child depth-area node
        ExplorerNode depthAreaNode = this.explorer.findPe3Node(ResourceLoader.getString("PE3_DepthArea"));
        if(depthAreaNode != null)
        {
            size = depthAreaNode.getChildCount();

            // find depth-area node to remove
            for(i = 0; i < size; i++)
            {
                child = (ExplorerNode)depthAreaNode.getChildAt(i);
                nodeData = (NodeData)child.getUserObject();

                // compare values
                if(DataSettings.nameComparator().compare(this.name, nodeData.getReference().getName()) == 0)
                {
                    this.explorer.adjustLock(true);

                    model.removeNodeFromParent(child);

                    this.explorer.adjustLock(false);
                    break;
                }
            }

            // size is the count before removal. The folder is dropped only when it held exactly
            // one child and that child was just removed; a non-matching single child keeps the
            // count at 1.
            if(size == 1 && depthAreaNode.getChildCount() == 0)
            {
                ExplorerNode parent = (ExplorerNode)depthAreaNode.getParent();

                model.removeNodeFromParent(depthAreaNode);

                // The parent is read before the folder is detached, and it is removed only when
                // nothing else remains beneath it.
                if(parent.getChildCount() < 1)
                {
                    model.removeNodeFromParent(parent);
                }
            }

            if(this.explorer.selectedTabIndex == 2)
            {
                this.explorer.closeProject();
            }

        }
    }

}
