package hec.script;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A folder of the script editor's tree: a watershed, its modules, a module (mode) or an object
 * of a mode; the scripts of its folder are its leaves.
 */
public class FolderNode extends DefaultMutableTreeNode
{
    private final AbstractScriptEditor _editor;

    public FolderNode(AbstractScriptEditor editor, String name)
    {
        super(name, true);
        _editor = editor;
    }

    public AbstractScriptEditor getEditor()
    {
        return _editor;
    }
}
