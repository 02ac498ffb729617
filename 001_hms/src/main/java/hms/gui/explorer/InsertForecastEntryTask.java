/*
 * Renames a forecast entry in the run tree by replacing its node. The node under the old name is
 * removed, any node already carrying the new name is removed as well, and a fresh FORECAST node is
 * inserted in name order under the PE2 forecasts root. If either removed node was selected,
 * selection moves to the new node when the selected tab index is 1. On that tab the new node is
 * scrolled into view either way.
 */
package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.data.DataSettings;
import hms.model.project.BasinRef;

/**
 * A <code>Runnable</code> task that updates the name of a PE2 forecast node.
 */
class InsertForecastEntryTask implements Runnable {
    ExplorerPanel explorer;
    private final String oldName;
    private final String newName;


    InsertForecastEntryTask(ExplorerPanel explorer, String oldName, String newName) {
        this.explorer = explorer;
        this.oldName = oldName;
        this.newName = newName;
    }

    public void run() {
        int i;
        int index;
        int size;
        ExplorerTreeNode child;
        ExplorerTreeNode rootNode;
        ExplorerTreeNode newNode;
        ExplorerTreeNode forecastNode;
        NodeData nodeData;
        BasinRef basinRef;

        ExplorerTreeModel2 model = (ExplorerTreeModel2)explorer.runTree.getModel();

        // remove old Basin reference
        rootNode = this.explorer.findRootNode(ResourceLoader.getString("PE2_Forecasts"));
        forecastNode = this.explorer.findPe2ForecastNode(this.oldName);
        boolean bBasinSelected = false;
        if(forecastNode != null) {
            // The path is built and tested before removal, because a detached node no longer leads
            // back to the root.
            TreePath myPath = new TreePath(model.getPathToRoot(forecastNode));
            if(this.explorer.runTree.isPathSelected(myPath))
                bBasinSelected = true;

            model.removeNodeFromParent(forecastNode);
        }

        // check to see if reference already exists
        forecastNode = this.explorer.findPe2ForecastNode(this.newName);
        if(forecastNode != null) {
            TreePath myPath = new TreePath(model.getPathToRoot(forecastNode));
            if(this.explorer.runTree.isPathSelected(myPath))
                bBasinSelected = true;

            model.removeNodeFromParent(forecastNode);
        }

        // add new basinRef
        size = rootNode.getChildCount();
        index = size;
        // index defaults to the child count, appending at the end, and moves to the first child
        // whose name sorts after the new one.
        for(i=0; i<size; i++)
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

        NodeData nodeData2 = new NodeData(NodeType.FORECAST, basinRef);
        newNode = new ExplorerTreeNode(nodeData2);
        model.insertNodeInto(newNode, rootNode, index);

        // bBasinSelected carries the selection over from either removed node. Selection and
        // scrolling happen only while tab 1 is showing.
        if(this.explorer.selectedTabIndex == 1)
        {
            TreePath path = new TreePath(model.getPathToRoot(newNode));
            if(bBasinSelected)
                this.explorer.runTree.setSelectionPath(path);
            this.explorer.runTree.scrollPathToVisible(path);
        }
    }
}
