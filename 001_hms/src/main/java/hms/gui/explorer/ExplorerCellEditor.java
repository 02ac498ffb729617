package hms.gui.explorer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * This class controls the editing of the final object of the <code>TreeSelectionPath</code> when
 * editing is invoked.<br> The icon used during editing is the icon for that final object's type.
 * The components used for display during editing are determined by the
 * <code>ProjectTreeCellRenderer</code>.
 */
public class ExplorerCellEditor extends DefaultTreeCellEditor
{
    /**
     * The user object's render used to manufacture the <code>Component</code> that is to be
     * displayed as the editor
     */
    protected ProjectTreeCellRenderer renderer;

    public ExplorerCellEditor(JTree tree, DefaultTreeCellRenderer renderer)
    {
        super(tree, renderer);

        // The renderer must be a ProjectTreeCellRenderer, or construction throws
        // ClassCastException.
        this.renderer = (ProjectTreeCellRenderer) renderer;
    }

    /**
     * Called before the editing process begins to construct offset used during the editing process
     * on the <code>Object</code> you wish to edit
     *
     * @param tree the JTree that is asking the editor to edit
     *
     * @param value the value of the cell to be edited
     *
     * @param isSelected true is the cell is to be rendered with selection highlighting
     *
     * @param expanded true if the node (value) is expanded
     *
     * @param leaf true if the node (value) is a leaf node
     *
     * @param row the row index of the node being edited
     */
    protected void determineOffset(JTree tree, Object value,
            boolean isSelected, boolean expanded, boolean leaf, int row)

    {
        super.determineOffset(tree, value, isSelected, expanded, leaf, row);

        // The superclass picks a generic leaf or folder icon. This asks the project renderer for
        // the icon it draws for this node, so the editor shows the type-specific icon. The
        // renderer returns itself, so this call reconfigures the shared renderer until the next
        // cell is painted.
        Component c = renderer.getTreeCellRendererComponent(
                tree, value, isSelected, expanded,
                leaf, row, true);

        // Only a JLabel has an icon to copy. Any other component keeps the superclass's icon.
        if (c instanceof JLabel)
            editingIcon = ((JLabel) c).getIcon();
    }
}
