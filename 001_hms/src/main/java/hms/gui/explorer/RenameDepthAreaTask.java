/*
 * Renames a depth-area alias in the basin tree by replacing its node. It removes the alias under
 * the old name and any alias already under the new name, remembering whether either was selected.
 * It then inserts a new DEPTH_AREA node in name order under the PE3 depth-area folder. When the
 * selected tab index is 2, the new node is scrolled into view and reselected if one of the removed
 * nodes had been selected.
 */
package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.data.DataSettings;
import hms.model.project.BasinRef;

/**
 * A <code>Runnable</code> task that updates the name of a depth-area node.
 */
class RenameDepthAreaTask implements Runnable
{
    ExplorerPanel explorer;
    private final String oldName;
    private final String newName;

    RenameDepthAreaTask(ExplorerPanel explorer, String oldName, String newName)
    {
        this.explorer = explorer;
        this.oldName = oldName;
        this.newName = newName;
    }

    public void run()
    {
        int i;
        int index;
        int size;
        ExplorerNode child;
        ExplorerNode basinNode;
        ExplorerNode newNode, daNode;
        NodeData nodeData;
        BasinRef basinRef;

        ExplorerTreeModel model = (ExplorerTreeModel)explorer.basinTree.getModel();

        // remove old Basin reference
        daNode = this.explorer.findPe3Node(ResourceLoader.getString("PE3_DepthArea"));
        basinNode = this.explorer.findDepthAreaAlias(this.oldName);
        boolean bBasinSelected = false;
        if(basinNode != null)
        {
            // The path is built while the node is still attached, since a removed node no longer
            // leads back to the root.
            TreePath myPath = new TreePath(model.getPathToRoot(basinNode));
            if(this.explorer.basinTree.isPathSelected(myPath))
                bBasinSelected = true;

            model.removeNodeFromParent(basinNode);
        }

        // check to see if reference already exists
        basinNode = this.explorer.findDepthAreaAlias(this.newName);
        if(basinNode != null)
        {
            TreePath myPath = new TreePath(model.getPathToRoot(basinNode));
            if(this.explorer.basinTree.isPathSelected(myPath))
                bBasinSelected = true;

            model.removeNodeFromParent(basinNode);
        }

        // add new basinRef
        size = daNode.getChildCount();
        index = size;
        // index defaults to the child count, appending the node, and becomes the position of the
        // first child whose name sorts after the new one.
        for(i = 0; i < size; i++)
        {
            child = (ExplorerNode)daNode.getChildAt(i);
            nodeData = (NodeData)child.getUserObject();

            // compare values
            if(DataSettings.nameComparator().compare(this.newName, nodeData.getReference().getName()) < 0)
            {
                index = i;
                break;
            }
        }

        // create NodeData for new node
        basinRef = new BasinRef();
        basinRef.setName(this.newName);

        basinNode = null;
        nodeData = new NodeData(NodeType.DEPTH_AREA, basinRef);
        newNode = new ExplorerNode(nodeData);
        model.insertNodeInto(newNode, daNode, index);

        // Tab 2 is the basin tree's tab. Selection moves only if a removed node had been selected,
        // while scrolling happens whenever that tab is showing.
        if(this.explorer.selectedTabIndex == 2)
        {
            TreePath path = new TreePath(model.getPathToRoot(newNode));
            if(bBasinSelected)
                this.explorer.basinTree.setSelectionPath(path);
            this.explorer.basinTree.scrollPathToVisible(path);
        }
    }

}
