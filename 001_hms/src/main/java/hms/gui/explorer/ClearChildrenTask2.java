/*
 * Looks up the PE3 forecast folder named folderName and scans its children for the one whose
 * reference name matches childName under the data-settings name comparator. It then removes every
 * child of that match through the basin tree model. Unlike the folder-level clear, it neither
 * unchecks the node nor closes the project.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.model.data.DataSettings;

/**
 * A <code>Runnable</code> task that clears the child from a
 * PE3 analysis forecast folder.
 */
class ClearChildrenTask2 implements Runnable {
    ExplorerPanel explorer;
    private final String folderName;
    private final String childName;

    ClearChildrenTask2(ExplorerPanel explorer, String folderName, String childName) {
        this.explorer = explorer;
        this.folderName = folderName;
        this.childName = childName;
    }

    public void run() {
        int i;
        int size;
        ExplorerNode analysisNode;
        ExplorerNode forecastNode = null;
        NodeData nodeData;


        ExplorerTreeModel model = (ExplorerTreeModel)explorer.basinTree.getModel();

        // find forecast node
        analysisNode = this.explorer.findPe3ForecastNode(this.folderName);
        size = analysisNode.getChildCount();
        // forecastNode is reset to null at the end of each pass that does not match, so after the
        // loop it is non-null only if the break fired. With no children or no match, the removal
        // below is skipped.
        for(i=0; i< size; i++)
        {
            forecastNode = (ExplorerNode)analysisNode.getChildAt(i);
            nodeData = (NodeData)forecastNode.getUserObject();

            if(DataSettings.nameComparator().compare(this.childName, nodeData.getReference().getName()) ==0 )
                break;

            forecastNode = null;
        }

        if(forecastNode != null)
        {

            size = forecastNode.getChildCount();
            // Same drain pattern as the folder clear: the count is fixed first, then the first
            // child is removed that many times.
            for(i=0; i< size; i++)
            {
                model.removeNodeFromParent((ExplorerNode)forecastNode.getFirstChild());
            }
        }
    }
}
