/*
 * Draws each tree row as a check box beside a label, both held in one panel that is returned for
 * every row. getItem finds the CheckableListItem behind a node, if there is one.
 * NodeSelectionListener uses the same lookup to toggle that item on a click, and this renderer
 * only shows the item's state.
 */
package rma.swing.tree;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import rma.swing.list.CheckableListItem;

/**
 * Shows a tree node as a check box and a label. The node is checked when it,
 * or its user object, is a selected CheckableListItem.
 */
public class CheckBoxTreeRenderer extends JPanel implements TreeCellRenderer {

    protected JCheckBox _checkBox = new JCheckBox();
    protected JLabel _label = new JLabel();
    private final DefaultTreeCellRenderer _defaultRenderer = new DefaultTreeCellRenderer();

    public CheckBoxTreeRenderer() {
        super(new BorderLayout());
        // The check box and panel are not opaque, so the tree's background shows around them; only
        // the label paints a selection background.
        _checkBox.setOpaque(false);
        add(_checkBox, BorderLayout.WEST);
        add(_label, BorderLayout.CENTER);
        setOpaque(false);
    }

    /** the renderer of nodes without a check box */
    public DefaultTreeCellRenderer getDefaultRenderer() {
        return _defaultRenderer;
    }

    /**
     * Returns the check box item of the node, or null.
     */
    public static CheckableListItem getItem(Object node) {
        if (node instanceof CheckableListItem) {
            return (CheckableListItem) node;
        }
        // A DefaultMutableTreeNode counts when its user object is the item, so items can be
        // wrapped in ordinary nodes.
        if (node instanceof DefaultMutableTreeNode
                && ((DefaultMutableTreeNode) node).getUserObject() instanceof CheckableListItem) {
            return (CheckableListItem) ((DefaultMutableTreeNode) node).getUserObject();
        }
        return null;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        // The same components draw every row, so each property is set on every call. A node
        // without an item must clear a check mark left by the row drawn before it.
        CheckableListItem item = getItem(value);
        _checkBox.setSelected(item != null && item.isSelected());
        _checkBox.setEnabled(tree.isEnabled());
        _label.setText(tree.convertValueToText(value, sel, expanded, leaf, row, hasFocus));
        _label.setFont(tree.getFont());
        _label.setEnabled(tree.isEnabled());
        // The label is opaque only when its row is selected, so the selection background fills the
        // selected row's label alone.
        _label.setOpaque(sel);
        _label.setBackground(UIManager.getColor("Tree.selectionBackground"));
        _label.setForeground(UIManager.getColor(sel ? "Tree.selectionForeground" : "Tree.textForeground"));
        return this;
    }
}
