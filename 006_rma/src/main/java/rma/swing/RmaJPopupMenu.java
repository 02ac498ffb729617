package rma.swing;

import javax.swing.JPopupMenu;

/**
 * A popup menu whose label is shown as its first, disabled item.
 */
public class RmaJPopupMenu extends JPopupMenu {

    public RmaJPopupMenu() {
        super();
    }

    public RmaJPopupMenu(String label) {
        super(label);
        javax.swing.JMenuItem title = new javax.swing.JMenuItem(label);
        title.setEnabled(false);
        add(title);
        addSeparator();
    }
}
