/*
 * Combo box that widens its popup list to fit its widest item. Widener runs each time the popup is
 * about to open and sets the popup's preferred width from getPopupWidth, keeping its height.
 */
package rma.swing;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A combo box whose popup list is as wide as its widest item, even when the
 * box itself is narrower.
 */
public class RmaSteppedComboBox extends RmaJComboBox {

    public RmaSteppedComboBox(Vector items) {
        super(items);
        addPopupMenuListener(new Widener(this));
    }

    /** the width of the widest item */
    public int getPopupWidth() {
        ListCellRenderer r = getRenderer();
        JList list = new JList();
        // Starting from the box's own width means the popup is never narrower than the box; with
        // no items it is exactly that width.
        int width = getWidth();
        for (int i = 0; i < getItemCount(); i++) {
            java.awt.Component c = r.getListCellRendererComponent(list, getItemAt(i), i, false, false);
            // Each item is rendered through the box's renderer into a throwaway JList, and 20
            // pixels are added to its preferred width. Example: a 100-pixel box whose widest item
            // wants 140 gives 160.
            width = Math.max(width, c.getPreferredSize().width + 20);
        }
        return width;
    }

    /**
     * Widens the popup as it opens.
     */
    static class Widener implements javax.swing.event.PopupMenuListener {
        final RmaSteppedComboBox box;

        Widener(RmaSteppedComboBox b) {
            box = b;
        }

        public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent e) {
            Object child = box.getAccessibleContext().getAccessibleChild(0);
            // When the first accessible child is not a ComboPopup, the popup keeps its normal
            // size.
            if (child instanceof javax.swing.plaf.basic.ComboPopup) {
                javax.swing.JComponent popup = (javax.swing.JComponent) child;
                Dimension d = popup.getPreferredSize();
                popup.setPreferredSize(new Dimension(box.getPopupWidth(), d.height));
            }
        }

        public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent e) {
        }

        public void popupMenuCanceled(javax.swing.event.PopupMenuEvent e) {
        }
    }
}
