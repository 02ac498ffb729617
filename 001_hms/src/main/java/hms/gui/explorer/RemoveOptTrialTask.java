package hms.gui.explorer;

import hms.NodeData;
import hms.ResourceLoader;
import hms.model.data.DataSettings;

/**
 * A <code>Runnable</code> task that removes a PE3 Trial Entry.
 */
class RemoveOptTrialTask implements Runnable {
    ExplorerPanel explorer;
    private final String name;


    RemoveOptTrialTask(ExplorerPanel explorer, String name) {
        this.explorer = explorer;
        this.name = name;
    }

    public void run() {
        int i;
        int size;
        ExplorerNode child;
        NodeData nodeData;

        ExplorerTreeModel model = (ExplorerTreeModel)explorer.basinTree.getModel();

        // remove trial node
        ExplorerNode optTrialNode = this.explorer.findPe3Node(ResourceLoader.getString("PE3_OptTrial"));
        if(optTrialNode != null) {
            size = optTrialNode.getChildCount();

            // find trial node to remove
            for(i=0; i<size; i++) {
                child = (ExplorerNode)optTrialNode.getChildAt(i);
                nodeData = (NodeData)child.getUserObject();

                // compare values
                if(DataSettings.nameComparator().compare(this.name, nodeData.getReference().getName()) == 0) {
                    // The lock is held only around the removal of the matched node.
                    this.explorer.adjustLock(true);

                    model.removeNodeFromParent(child);
                    this.explorer.adjustLock(false);
                    break;
                }
            }

            // size was counted before the removal, so a count of 1 means the folder held one
            // entry. Once that entry has been removed here, the empty folder is dropped as well.
            if(size == 1 && optTrialNode.getChildCount() == 0)
            {
                // remove PE3 trial parent folder
                model.removeNodeFromParent(optTrialNode);
            }
            // While tab index 2 is selected, the project is closed after the tree change.
            if (this.explorer.selectedTabIndex == 2)
            {
                this.explorer.closeProject();
            }
        }
    }


}
