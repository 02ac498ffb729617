package hms.gui.explorer;

import hms.NodeData;
import hms.ResourceLoader;
import hms.model.data.DataSettings;

/**
 * A <code>Runnable</code> task that removes a PE3 forecast Entry.
 */
class RemoveForecastTask implements Runnable {
    ExplorerPanel explorer;
    private final String name;


    RemoveForecastTask(ExplorerPanel explorer, String name) {
        this.explorer = explorer;
        this.name = name;
    }

    public void run() {
        int i;
        int size1;
        ExplorerNode child;
        NodeData nodeData;

        ExplorerTreeModel model = (ExplorerTreeModel)explorer.basinTree.getModel();

        // remove child forecast node
        ExplorerNode forecastParentNode = this.explorer.findPe3Node(ResourceLoader.getString("PE3_Forecasts"));
        // Does nothing when no PE3_Forecasts folder exists.
        if(forecastParentNode != null) {
            size1 = forecastParentNode.getChildCount();

            // find forecast node to remove
            for(i=0; i<size1; i++) {
                child = (ExplorerNode)forecastParentNode.getChildAt(i);
                nodeData = (NodeData)child.getUserObject();

                // compare values
                if(DataSettings.nameComparator().compare(this.name, nodeData.getReference().getName()) ==0) {
                    // The lock surrounds only the removal, so a name that matches nothing never
                    // takes it.
                    this.explorer.adjustLock(true);

                    model.removeNodeFromParent(child);

                    this.explorer.adjustLock(false);
                    break;
                }
            }

            // size1 is the child count before removal. A value of 1 removes the PE3_Forecasts
            // folder once its only entry was removed.
            if(size1 == 1 && forecastParentNode.getChildCount() == 0)
            {
                // remove PE3 forecast parent folder
                model.removeNodeFromParent(forecastParentNode);
            }

            // The tree is changed first; only then is the project closed, and only when tab index
            // 2 is selected.
            if (this.explorer.selectedTabIndex == 2)
            {
                this.explorer.closeProject();
            }

        }
    }
}
