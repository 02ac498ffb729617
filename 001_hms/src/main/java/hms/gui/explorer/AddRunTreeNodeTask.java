/*
 * Subclasses fix the folder key, the folder and node types, and optionally the new node's
 * children. run looks up the folder name from resources, finds or builds the folder, inserts the
 * node at its sorted index, and lets addChildren fill it. It expands the root row when the tree
 * began empty.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.data.DataSettings;
import hms.model.project.BasinRef;

/**
 * Inserts a named node into a folder of the compute (run) tree, creating the folder at its
 * section position when it is absent. Siblings keep the name comparator's order.
 */
class AddRunTreeNodeTask implements Runnable {
    final ExplorerPanel explorer;
    /**
     * A resource key, not the display name; the name is looked up each time run executes.
     */
    private final String folderKey;
    private final NodeType folderType;
    private final NodeType nodeType;
    private final String name;

    AddRunTreeNodeTask(ExplorerPanel explorer, String folderKey, NodeType folderType, NodeType nodeType, String name) {
        this.explorer = explorer;
        this.folderKey = folderKey;
        this.folderType = folderType;
        this.nodeType = nodeType;
        this.name = name;
    }

    public void run() {
        ExplorerTreeModel2 model = (ExplorerTreeModel2)explorer.runTree.getModel();
        ExplorerTreeNode root = (ExplorerTreeNode)model.getRoot();
        // Read before the folder insert: an empty root means everything added here is new, so row
        // 0 is expanded at the end.
        boolean expandRoot = root.getChildCount() == 0;

        String folderName = ResourceLoader.getString(folderKey);
        ExplorerTreeNode folder = explorer.findRootNode(folderName);
        if (folder == null) {
            BasinRef folderRef = new BasinRef();
            folderRef.setName(folderName);
            folder = new ExplorerTreeNode(new NodeData(folderType, folderRef));
            model.insertNodeInto(folder, root, explorer.findRunNodeInsertIndex(folderName));
        }

        int size = folder.getChildCount();
        // Append by default; the first sibling whose name sorts after the new one gives up its
        // index. For example, A and C with B give 1. Equal names fall after the existing ones.
        int index = size;
        for (int i = 0; i < size; i++) {
            NodeData data = (NodeData)((ExplorerTreeNode)folder.getChildAt(i)).getUserObject();
            if (DataSettings.getNameComparator().compare(name, data.getRef().getName()) < 0) {
                index = i;
                break;
            }
        }
        BasinRef ref = new BasinRef();
        ref.setName(name);
        ExplorerTreeNode node = new ExplorerTreeNode(new NodeData(nodeType, ref));
        model.insertNodeInto(node, folder, index);
        // Called once the node is in the model; the base hook adds nothing.
        addChildren(model, node);

        if (expandRoot) {
            explorer.runTree.expandRow(0);
        }
    }

    /** Children the new node gets; runs override this. */
    protected void addChildren(ExplorerTreeModel2 model, ExplorerTreeNode node) {
    }

    /** Adds one child node with the name of the resource key. */
    protected void addChild(ExplorerTreeModel2 model, ExplorerTreeNode node, String key, NodeType type) {
        BasinRef ref = new BasinRef();
        ref.setName(ResourceLoader.getString(key));
        // Inserting at the current child count keeps successive addChild calls in their call
        // order.
        model.insertNodeInto(new ExplorerTreeNode(new NodeData(type, ref)), node, node.getChildCount());
    }
}
