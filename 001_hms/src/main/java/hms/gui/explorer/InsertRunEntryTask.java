/*
 * Renames a run entry in the run tree by replacing its node. It removes the node under the old
 * name and any node already under the new name, noting whether either was selected. It then
 * inserts a RUN node in name order under the PE2 runs root and gives it three fixed children. When
 * the selected tab index is 1, the new node is scrolled into view and reselected if one of the
 * removed nodes had been selected.
 */
package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.data.DataSettings;
import hms.model.project.BasinRef;

/**
 * A <code>Runnable</code> task that updates the name of a PE2run node.
 */
class InsertRunEntryTask implements Runnable
{
    ExplorerPanel explorer;
    private final String oldName;
    private final String newName;

    InsertRunEntryTask(ExplorerPanel explorer, String oldName, String newName)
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
        ExplorerTreeNode child;
        ExplorerTreeNode rootNode;
        ExplorerTreeNode newNode;
        ExplorerTreeNode runNode;
        NodeData nodeData;
        BasinRef basinRef;

        ExplorerTreeModel2 model = (ExplorerTreeModel2)explorer.runTree.getModel();

        // remove old Basin reference
        rootNode = this.explorer.findRootNode(ResourceLoader.getString("PE2_Runs"));
        runNode = this.explorer.findPe2RunNode(this.oldName);
        boolean bBasinSelected = false;
        if(runNode != null)
        {
            // The path is taken while the node is still attached, since after removeNodeFromParent
            // it no longer reaches the root.
            TreePath myPath = new TreePath(model.getPathToRoot(runNode));
            if(this.explorer.runTree.isPathSelected(myPath))
                bBasinSelected = true;

            model.removeNodeFromParent(runNode);
        }

        // check to see if reference already exists
        runNode = this.explorer.findPe2RunNode(this.newName);
        if(runNode != null)
        {
            TreePath myPath = new TreePath(model.getPathToRoot(runNode));
            if(this.explorer.runTree.isPathSelected(myPath))
                bBasinSelected = true;

            model.removeNodeFromParent(runNode);
        }

        // add new basinRef
        size = rootNode.getChildCount();
        index = size;
        // index starts at the child count, appending the node, and is lowered to the first child
        // whose name sorts after the new name. With children A and C and the name B, index becomes
        // 1.
        for(i = 0; i < size; i++)
        {
            child = (ExplorerTreeNode)rootNode.getChildAt(i);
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

        nodeData = new NodeData(NodeType.RUN, basinRef);
        newNode = new ExplorerTreeNode(nodeData);
        model.insertNodeInto(newNode, rootNode, index);

        // Each fixed child is appended at the current child count, so they appear in the order
        // ratio, start, save beneath the new run node.
        BasinRef basinRef4 = new BasinRef();
        basinRef4.setName(ResourceLoader.getString("PE2_Ratio"));
        NodeData nodeData4 = new NodeData(NodeType.RUN_RATIO, basinRef4);
        ExplorerTreeNode newNode4 = new ExplorerTreeNode(nodeData4);
        model.insertNodeInto(newNode4, newNode, newNode.getChildCount());

        BasinRef basinRef2 = new BasinRef();
        basinRef2.setName(ResourceLoader.getString("PE2_Start"));
        NodeData nodeData2 = new NodeData(NodeType.RUN_START, basinRef2);
        ExplorerTreeNode newNode2 = new ExplorerTreeNode(nodeData2);
        model.insertNodeInto(newNode2, newNode, newNode.getChildCount());

        BasinRef basinRef3 = new BasinRef();
        basinRef3.setName(ResourceLoader.getString("PE2_Save"));
        NodeData nodeData3 = new NodeData(NodeType.RUN_SAVE, basinRef3);
        ExplorerTreeNode newNode3 = new ExplorerTreeNode(nodeData3);
        model.insertNodeInto(newNode3, newNode, newNode.getChildCount());

        // Selection follows the renamed entry only if the old or duplicate node was selected.
        // Scrolling happens whenever tab 1 is showing.
        if(this.explorer.selectedTabIndex == 1)
        {
            TreePath path = new TreePath(model.getPathToRoot(newNode));
            if(bBasinSelected)
                this.explorer.runTree.setSelectionPath(path);
            this.explorer.runTree.scrollPathToVisible(path);
        }
    }

}
