package hec.client;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * A list cell renderer for a list of shortcuts.  This list cell renderer
 * knows how to render shortcuts.  This renderer relies on the shortcuts to
 * provide the correct display of the shortcut.
 */
class ShortcutListCellRenderer extends JLabel implements ListCellRenderer
{
    /**
     * Constructor
     */
    public ShortcutListCellRenderer() {
        super();
        // Opaque is required: a JLabel is transparent by default and would not paint the
        // backgrounds set below.
        setBorder(new EmptyBorder(0, 3, 0, 3));
        setOpaque(true);
    }
    
    /**
     * Renders the provided Shortcut with its display name, icon and color.
     */
    @Override
    public Component getListCellRendererComponent (
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus
    )
    {
        // One label is reused for every cell, so text, icon and colors are reset on every call. A
        // value that is not a Shortcut throws here.
        Shortcut selectedShortcut = (Shortcut)value;
        setText(selectedShortcut.getDisplayName());
        if (selectedShortcut.isDirectory())
            setIcon(UIManager.getIcon("FileView.directoryIcon"));
        else
            setIcon(UIManager.getIcon("FileView.fileIcon"));

        // The shortcut's own color is used only for unselected cells. Selected cells use the
        // list's selection colors.
        if (!isSelected)
        {
            setBackground(list.getBackground());
            setForeground(selectedShortcut.getColor());
        }
        else
        {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        }
        return this;
    }
}
