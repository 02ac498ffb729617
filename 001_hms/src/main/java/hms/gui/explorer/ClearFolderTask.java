/*
 * Empties the PE3 forecast node found under the given name in the basin tree. It unchecks the
 * node, removes its children through the model, and closes the project when the selected tab index
 * is 2. If the lookup finds nothing, no change is made.
 */
package hms.gui.explorer;

/**
 * A <code>Runnable</code> task that clears the child entries from a
 * PE3 forecast folder.
 */
class ClearFolderTask implements Runnable {
    ExplorerPanel explorer;
    private final String name;

    ClearFolderTask(ExplorerPanel explorer, String name) {
        this.explorer = explorer;
        this.name = name;
    }

    public void run() {
        int i;
        int size;
        ExplorerNode forecastNode;

        ExplorerTreeModel model = (ExplorerTreeModel)explorer.basinTree.getModel();

        // find analysis forecastNode
        forecastNode = this.explorer.findPe3ForecastNode(this.name);

        // remove forecastNode's children
        if(forecastNode != null) {
            forecastNode.setChecked(false);
            size = forecastNode.getChildCount();
            // The size is captured before removal and the first child is taken each time, because
            // every removal shifts the remaining children to lower indices.
            for(i=0; i< size; i++)
            {
                model.removeNodeFromParent((ExplorerNode)forecastNode.getFirstChild());
            }

            if (explorer.selectedTabIndex == 2)
            {
                explorer.closeProject();
            }
        }

    }

}
