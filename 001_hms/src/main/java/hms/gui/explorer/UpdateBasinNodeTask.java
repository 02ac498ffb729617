/*
 * Rebuilds the children of the project-tree node that represents basinEntry within the given basin
 * model. If no baseflow panel exists, or the panel shows this same basin model, the explorer's
 * tabs are refreshed first. The node's children are then removed and re-added from the basin
 * entry, and the node is reselected with its previous expansion state. The whole update runs
 * inside an adjustLock pair and does nothing when the node cannot be found.
 */
package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * A <code>Runnable</code> task that updates the child nodes of a basinNode.
 */
class UpdateBasinNodeTask implements Runnable {
    ExplorerPanel explorer;
    private final BasinModel basin;
    private final Basin basinEntry;

    UpdateBasinNodeTask(ExplorerPanel explorer, BasinModel basin, Basin basinEntry) {
        this.explorer = explorer;
        this.basin = basin;
        this.basinEntry = basinEntry;
    }

    public void run() {
        int j;
        int count;
        ProjectListTreeNode node;
        boolean bUpdateSelTab = false;

        // Tabs are refreshed only when no baseflow panel exists or when the panel's basin model
        // equals this basin.
        if(this.explorer.baseflowPanel != null)
        {
            if(this.explorer.baseflowPanel.getBasinModel().equals(this.basin))
                bUpdateSelTab = true;
        }
        else
        {
            bUpdateSelTab = true;
        }

        // find basin node
        node = this.explorer.findNodeInBasin(this.basinEntry.name(), this.basin.getName());
        if(node != null)
        {
            this.explorer.adjustLock(true);

            // update selected tab if needed
            if(bUpdateSelTab)
            {
                // update selected tab
                int modelInd = this.explorer.removeSourceTabs();
                if(modelInd < 0)
                    modelInd = this.explorer.countEvapTabs();
                this.explorer.showCanopyTabs(this.basin, this.basinEntry, modelInd);
            }

            // remove children
            count = node.getChildCount();
            ProjectTreeModel model = (ProjectTreeModel)this.explorer.projectTree.getModel();
            TreePath parentPath = new TreePath(model.getPathToRoot(node));
            // Expansion is recorded before the children are removed, because emptying the node can
            // collapse it. It is passed to selectTabNode so the state can be restored.
            boolean bExpanded = this.explorer.projectTree.isExpanded(parentPath);
            // count is captured first and the first child is removed each time, as every removal
            // shifts the remaining children down.
            for(j=0; j<count; j++)
            {
                model.removeNodeFromParent((ProjectListTreeNode) node.getFirstChild());
            }

            // restore children
            this.explorer.addSubbasinNodes(node, this.basinEntry, this.basin);

            this.explorer.selectTabNode(node, bExpanded);

            // The lock is released only on this path, since it is taken only after the node has
            // been found.
            this.explorer.adjustLock(false);

            // redraw tree
            this.explorer.projectTree.repaint();
        }
    }


}
