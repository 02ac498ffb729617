/*
 * Walks two levels below the depth-area alias named folderName. It first finds the child whose
 * reference name matches parentName, then finds that node's child matching childName, and removes
 * every child of the second match through the basin tree model. A name matches when the
 * data-settings comparator returns 0, and the first match at each level wins. If either level has
 * no match, nothing is removed.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.model.data.DataSettings;

/**
 * A <code>Runnable</code> task that clears the nested (level 2) child from a
 * depth-area folder.
 */
class ClearNestedChildrenTask implements Runnable
{
    ExplorerPanel explorer;
    private final String folderName;
    private final String parentName;
    private final String childName;

    ClearNestedChildrenTask(ExplorerPanel explorer, String folderName, String parentName, String childName)
    {
        this.explorer = explorer;
        this.folderName = folderName;
        this.parentName = parentName;
        this.childName = childName;
    }

    public void run()
    {
        int i;
        int size1, size2;
        ExplorerNode analysisNode, parentNode = null, childNode = null;
        NodeData nodeData;

        ExplorerTreeModel model = (ExplorerTreeModel)explorer.basinTree.getModel();

        // find analysis node
        analysisNode = this.explorer.findDepthAreaAlias(this.folderName);
        size1 = analysisNode.getChildCount();
        // parentNode is nulled after each pass that does not match, so it survives the loop only
        // when the break fired on a matching name.
        for(i = 0; i < size1; i++)
        {
            parentNode = (ExplorerNode)analysisNode.getChildAt(i);
            nodeData = (NodeData)parentNode.getUserObject();

            if(DataSettings.nameComparator().compare(this.parentName, nodeData.getReference().getName()) == 0)
                break;

            parentNode = null;
        }

        if(parentNode != null)
        {
            size1 = parentNode.getChildCount();
            // size1 is reused for the second level. childNode ends non-null only on a match, by
            // the same reset-to-null pattern.
            for(i = 0; i < size1; i++)
            {
                childNode = (ExplorerNode)parentNode.getChildAt(i);
                nodeData = (NodeData)childNode.getUserObject();

                if(DataSettings.nameComparator().compare(this.childName, nodeData.getReference().getName()) == 0)
                    break;

                childNode = null;
            }

            if(childNode != null)
            {
                size2 = childNode.getChildCount();
                // The child count is fixed before the loop and the first child is removed each
                // time, since removals shift the rest down.
                for(i = 0; i < size2; i++)
                {
                    model.removeNodeFromParent((ExplorerNode)childNode.getFirstChild());
                }
            }
        }
    }
}
