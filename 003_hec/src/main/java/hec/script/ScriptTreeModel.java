package hec.script;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The script editor's tree: under its root, the folders of the current watershed's scripts and
 * of all watersheds' scripts.
 */
public class ScriptTreeModel extends DefaultTreeModel
{
    public ScriptTreeModel(AbstractScriptEditor editor)
    {
        super(new FolderNode(editor, "Scripts"));
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();
        root.add(new FolderNode(editor, ScriptConstants.CURRENT_WATERSHED));
        root.add(new FolderNode(editor, ScriptConstants.ALL_WATERSHEDS));
    }

    /** the first node, breadth first, whose text is the name; null if none */
    public DefaultMutableTreeNode findNode(String name)
    {
        Enumeration e = ((DefaultMutableTreeNode)getRoot()).breadthFirstEnumeration();
        while (e.hasMoreElements())
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
            if (name != null && name.equals(node.toString()))
                return node;
        }
        return null;
    }
}
