/*
 * Creates popups with their usual owner only when that owner's window is active. Otherwise the
 * popup is parented to the shared root frame from JOptionPane.
 */
package hec.client;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

final class RootFramePopupFactory extends PopupFactory {
    public Popup getPopup(Component owner, Component contents, int x, int y) {
        // The owner must sit inside a window, because getWindowAncestor returns null otherwise.
        if (SwingUtilities.getWindowAncestor(owner).isActive()) {
            return super.getPopup(owner, contents, x, y);
        }

        return super.getPopup(JOptionPane.getRootFrame(), contents, x, y);
    }
}
